package Util;

import Application.Model.CL_Parameters;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/*
 * All date formats
 */
public class CL_DATEFORMAT
{
	/*
	 * Date format, French or US order depending on DATEFORMAT_IS_FR
	 */
	public static DateFormat getddMMyyyy()
	{
		// parseBoolean is true only for "true" in any case. A missing or other value gives
		// month-first order, so day 05 of month 03 shows as 03/05.
		if (Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")))
			return new SimpleDateFormat("dd/MM/yyyy");
		else return new SimpleDateFormat("MM/dd/yyyy");
	}

	/*
	 * Date format with hours and minuts, French or US order depending on DATEFORMAT_IS_FR
	 */
	public static DateFormat getddMMyyyyHHmm()
	{
		if (Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")))
			return new SimpleDateFormat("dd/MM/yyyy HH:mm");
		else return new SimpleDateFormat("MM/dd/yyyy HH:mm");
	}

	/*
	 * Date format with hours, minuts and seconds, French or US order depending on DATEFORMAT_IS_FR
	 */
	public static DateFormat getddMMyyyyHHmmss()
	{
		if (Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")))
			return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		else return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	}

	/*
	 * hours,minuts date format
	 */
	public static DateFormat getHHmm()
	{
		// Every getter returns a new SimpleDateFormat. Instances are not thread-safe, so callers
		// must not share one across threads.
		return new SimpleDateFormat("HH:mm");
	}

	/*
	 * hours,minuts, seconds format
	 */
	public static DateFormat getHHmmss()
	{
		return new SimpleDateFormat("HH:mm:ss");
	}
	
	/*
	 * Month,year format
	 */
	public static DateFormat getMMyyyy()
	{
		// There is no separator, so month 03 of a year prints as 03 followed directly by the
		// four-digit year.
		return new SimpleDateFormat("MMyyyy");
	}
	
	/*
	 * Compact year,month,day format
	 */
	public static DateFormat getyyyyMMdd()
	{
		return new SimpleDateFormat("yyyyMMdd");
	}

	/*
	 * Compact year,month,day format with hours and minuts
	 */
	public static DateFormat getyyyyMMddHHmm()
	{
		return new SimpleDateFormat("yyyyMMddHHmm");
	}

	/*
	 * Compact year,month,day format with hours, minuts and seconds
	 */
	public static DateFormat getyyyyMMddHHmmss()	{
		return new SimpleDateFormat("yyyyMMddHHmmss");
	}

}
