/*
 * Shared constants for any class that implements this interface: stored key names, date formats,
 * fonts, local paths, web addresses and the version string. Implementing classes such as the about
 * dialog, the pirate check and the trace sender use these names without qualification. The two
 * path constants are built once, when the interface is initialised, from CL_Path.getDefault(), so
 * they keep the value it returned at that moment.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public interface CL_Constants {
	/**
	 * Names under which values are stored; each one starts with the same two letters as PREFIX1.
	 */
	public final static String DECLAREDKEY              	= "EFDECLAREDKEY";
	public final static String KEY                      	= "EFKEY";
	public final static String LICENCEKEY               	= "EFLICENCEKEY";
	public final static String NAMEKEY                  	= "EFNAMEKEY";
	public final static String OKKEY                    	= "EFOKKEY";
	public final static String PIRATEKEY                	= "EFPIRATEKEY";
	public final static String YEARKEY                  	= "EFYEARKEY";
	
	/**
	 * Pattern letters follow SimpleDateFormat: dd is day of month, MM month, yyyy four-digit year,
	 * HH hour from 0 to 23, mm minutes and ss seconds. Each instance is a single object shared by
	 * every class that uses the constant.
	 */
	public final static DateFormat DATEFORMATddMMyyyy			    = new SimpleDateFormat("dd/MM/yyyy");
	public final static DateFormat DATEFORMATddMMyyyyHHmm		    = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public final static DateFormat DATEFORMATddMMyyyyHHmmss			= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public final static DateFormat DATEFORMATHHmm				    = new SimpleDateFormat("HH:mm");
	public final static DateFormat DATEFORMATHHmmss			        = new SimpleDateFormat("HH:mm:ss");
	public final static DateFormat DATEFORMATMMddyyyy			    = new SimpleDateFormat("MM/dd/yyyy");
	public final static DateFormat DATEFORMATMMddyyyyHHmm		    = new SimpleDateFormat("MM/dd/yyyy HH:mm");
	public final static DateFormat DATEFORMATMMddyyyyHHmmss			= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	/**
	 * Month and year only, giving six digits with no separator.
	 */
	public final static DateFormat DATEFORMATMMyyyy				    = new SimpleDateFormat("MMyyyy");
	public final static DateFormat DATEFORMATyyyyddMM			    = new SimpleDateFormat("yyyyddMM");
	public final static DateFormat DATEFORMATyyyyddMMHHmm		    = new SimpleDateFormat("yyyyddMMHHmm");
	public final static DateFormat DATEFORMATyyyyddMMHHmmss    	    = new SimpleDateFormat("yyyyddMMHHmmss");
	/**
	 * With the year first and every field zero-padded, strings in these forms compare as text in
	 * time order.
	 */
	public final static DateFormat DATEFORMATyyyyMMdd           	= new SimpleDateFormat("yyyyMMdd");
	public final static DateFormat DATEFORMATyyyyMMddHHmm			= new SimpleDateFormat("yyyyMMddHHmm");
	public final static DateFormat DATEFORMATyyyyMMddHHmmss			= new SimpleDateFormat("yyyyMMddHHmmss");
	
	public final static String DEFAULT_FILENAME				= "easyFtpClient.ftp";

	/**
	 * Fonts are named by style and point size; when the named family is not installed, AWT falls
	 * back to a default family rather than failing.
	 */
	public final static Font FONT_ARIAL_BOLD_11				= new Font("Arial Unicode MS",Font.BOLD,11);
	public final static Font FONT_ARIAL_BOLD_12				= new Font("Arial Unicode MS",Font.BOLD,12);
	public final static Font FONT_ARIAL_BOLD_14				= new Font("Arial Unicode MS",Font.BOLD,14);
	public final static Font FONT_ARIAL_BOLD_16				= new Font("Arial Unicode MS",Font.BOLD,16);
	public final static Font FONT_ARIAL_BOLD_18				= new Font("Arial Unicode MS",Font.BOLD,18);
	public final static Font FONT_ARIAL_BOLD_20				= new Font("Arial Unicode MS",Font.BOLD,20);
	public final static Font FONT_ARIAL_BOLD_24				= new Font("Arial Unicode MS",Font.BOLD,24);
	public final static Font FONT_ARIAL_PLAIN_8    			= new Font("Arial Unicode MS",Font.PLAIN,8);
	public final static Font FONT_ARIAL_PLAIN_11    		= new Font("Arial Unicode MS",Font.PLAIN,11);
	public final static Font FONT_ARIAL_PLAIN_12   			= new Font("Arial Unicode MS",Font.PLAIN,12);
	public final static Font FONT_ARIAL_PLAIN_14   			= new Font("Arial Unicode MS",Font.PLAIN,14);
	public final static Font FONT_ARIAL_PLAIN_16   			= new Font("Arial Unicode MS",Font.PLAIN,16);
	public final static Font FONT_COURIER_PLAIN_12			= new Font("Courier",Font.PLAIN,12);
	
	/**
	 * The relative part is appended with no separator, so these paths depend on
	 * CL_Path.getDefault() returning a value that already ends with one.
	 */
	public final static String PATH_PIRATES				= CL_Path.getDefault() + "XML/CONFIGURATIONS.XML";
	public final static String PATH_UPGRADE				= CL_Path.getDefault() + "Upgrade/easyftpclient.txt";

	public final static String PREFIX1					= "EF";
    public final static String PREFIX2					= "PW";
    
	public final static String SOFTWARE					= "EasyFtpClient"; 

    /**
     * Addresses ending in "l=" expect a language code to be appended, as the about dialog does
     * with CL_Application.m_strLang; those ending in "?" expect query parameters to follow.
     */
    public final static String URL_DOWNLOADS_EUROPESOFTWARES	= "http://www.vendor.example/downloads.aspx?l=";
	public final static String URL_EUROPESOFTWARES				= "http://www.vendor.example/default.aspx?l=";
    public final static String URL_EXPIRES				       	= "http://www.vendor-ip.example/IP/expires.aspx?"; 
	public final static String URL_INSTALLED					= "http://www.vendor-ip.example/IP/installations.aspx?"; 
    public final static String URL_PIRATES				      	= "http://www.vendor-ip.example/PIRATES/EFPIRATES.XML"; 
	public final static String URL_SOFTWARE						= "http://www.vendor.example/easyftpclient/easyftpclient.aspx?l=";
    public final static String URL_UPGRADE						= "http://www.vendor.example/UPGRADE/easyftpclient.txt";
	
	/**
	 * The about dialog shows this after a translated label.
	 */
	public final static String VERSION                      	= "2013.0.0";
}
