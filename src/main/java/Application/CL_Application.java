/*
 * Starts the desktop client in a fixed order, entered through main, which builds one instance and
 * calls init. init exits unless a marker file exists under CL_Path.getDefault(), then records a
 * trace and merges any XMLNEW configuration files into XML. It then reads LANG and STYLE, runs the
 * BASE date check, shows the CL_PiratesDlg screen and exits when TRYS is true, and shows a splash.
 * Control then passes to either CL_StartLangDialog or start(), which hands off to
 * CL_LicenceDialog. The static fields are shared state: m_strLang and m_strStyle are set in init,
 * and m_controller stays null until initApp runs.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Translations;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IPPirates;
import IP.CL_IPTraces;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Util.CL_AWT;
import Util.CL_Base;
import Util.CL_CopyFiles;
import Util.CL_Crypto;
import Util.CL_Path;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Classe principale de l'application
 */
public class CL_Application implements CL_Constants
{
    /** Nom du jar par défaut */
    public static String DEFAULT_JAR = null;
    /** Le controleur de l'application */
     public static CL_Controller m_controller = null;
     
    /** Code de la langue pour les traductions dans la base */ 
    public static String m_strLang = "FRA";
    /** Style d'affichage des fenêtres */ 
    public static String m_strStyle = null;
    
    /** Méthode main vers laquelle est redirigée le lancement
     * @param args arguments
     */
    public static void main(String[] args) {
    	// The main thread drops to the lowest priority before any startup work runs on it.
    	Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // Only a single argument is taken as DEFAULT_JAR; with zero or several arguments it stays
        // null.
        if ( args.length == 1 ) {
        	DEFAULT_JAR = args[0];
        }
        CL_Application theApp = new CL_Application();
        theApp.init();
    }
    
    /** Récupère le contrôleur de l'application
     * @return le contrôleur de l'application
     */
    public CL_Controller getController() {
        return m_controller;
    } 	    
    
    /** Initialisation de l'application */
    public void init() {    	
    	
    	// GERE LE FICHIER D'INDICATION
    	try { 
	        // The marker file is the only proof that the default path points at the install
	        // folder; without it nothing else in init can find its XML files.
	        boolean bExist = new File(CL_Path.getDefault()+"XML/EASYFTPCLIENT.HERE").exists();
	        if ( !bExist ) {
	        	JOptionPane.showMessageDialog(null, "java -jar 'INSTALL_PATH/src/easyftpclient.jar' 'INSTALL_PATH/src/'", 
	        			"EasyFtpClient", JOptionPane.ERROR_MESSAGE); 
	        	// Exit status is 0 even though an error dialog was just shown.
	        	System.exit(0);
	        }
    	}
    	catch( Exception e ) {
    		// Any exception while checking the marker ends the same way as a missing marker: the
    		// usage hint, then exit.
    		JOptionPane.showMessageDialog(null, "java -jar 'INSTALL_PATH/src/easyftpclient.jar' 'INSTALL_PATH/src/'", 
        			"EasyFtpClient", JOptionPane.ERROR_MESSAGE); 
        	System.exit(0);
    	}
    	
    	// INSERT THE TRACE IN IP TABLE
    	CL_IPTraces.insertTrace(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());    	
    	
        // UPDATE CONNECTIONS.XML
    	if (!new File(CL_Path.getDefault()+"XML/CONNECTIONS.XML").exists()) {
            // A connections file from XMLNEW is installed only when XML has none, so an existing
            // user file is never overwritten; the source is deleted after copying.
            if (new File(CL_Path.getDefault()+"XMLNEW/CONNECTIONS.XML").exists()) {
                CL_CopyFiles.copyFile(new File(CL_Path.getDefault()+"XMLNEW/CONNECTIONS.XML"), new File(CL_Path.getDefault()+"XML/CONNECTIONS.XML"));
                new File(CL_Path.getDefault()+"XMLNEW/CONNECTIONS.XML").delete();
            }            
        }
        
        // UPDATE EXTENSIONS.XML
        if (!new File(CL_Path.getDefault()+"XML/EXTENSIONS.XML").exists()) {
            // Same rule as for connections: install the extensions file only if absent, then
            // remove the source.
            if (new File(CL_Path.getDefault()+"XMLNEW/EXTENSIONS.XML").exists()) {
                CL_CopyFiles.copyFile(new File(CL_Path.getDefault()+"XMLNEW/EXTENSIONS.XML"), new File(CL_Path.getDefault()+"XML/EXTENSIONS.XML"));
                new File(CL_Path.getDefault()+"XMLNEW/EXTENSIONS.XML").delete();
            }            
        }
        
        // UPDATE PARAMETERS.XML
        if (new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML").exists()) {
            // Clears any PARAMETERS3.XML left from an earlier run before it is used as scratch
            // space below.
            new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML").delete();
        }  
        if (new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").exists()) {
        	if (new File(CL_Path.getDefault()+"XML/PARAMETERS.XML").exists()) {
	        	// Merge path: the new defaults go to PARAMETERS3.XML, every name/value pair from
	        	// CL_Parameters.selectAll() is written into it through
	        	// CL_Parameters3.updateRecord, and the result is copied over PARAMETERS.XML. New
	        	// names keep their defaults while existing names keep the user's values.
	        	CL_CopyFiles.copyFile(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"));
	            new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
	            ArrayList<CL_BeanParameter> al = CL_Parameters.selectAll();
	            for (int i=0; i<al.size(); i++) {
	            	CL_Parameters3.updateRecord(al.get(i).getName(), al.get(i).getValue());
	            }
	            CL_CopyFiles.copyFile(new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));
        	}
        	else {
        		// With no existing parameters file, the new one is installed unchanged.
        		CL_CopyFiles.copyFile(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));
	            new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
        	}
            
        }
        
        // UPDATE TRANSLATIONS.XML
        if (new File(CL_Path.getDefault()+"XMLNEW/TRANSLATIONS.XML").exists()) {
            // Translations are always replaced by the new file, with no merge.
            CL_CopyFiles.copyFile(new File(CL_Path.getDefault()+"XMLNEW/TRANSLATIONS.XML"), new File(CL_Path.getDefault()+"XML/TRANSLATIONS.XML"));
            new File(CL_Path.getDefault()+"XMLNEW/TRANSLATIONS.XML").delete();
        }
        
        // PATCH
        if (new File(CL_Path.getDefault()+"XMLNEW").exists()) {
            // A BASE value starting with "20" is passed through CL_Crypto.cr with 29 and stored
            // back. The later check reads BASE through CL_Crypto.decr with the same 29.
            String sBase = CL_Parameters.get("BASE");
            if (sBase.startsWith("20")) {
                CL_Parameters.set("BASE", CL_Crypto.cr(sBase, 29));
            }
            // Clears out whatever remains in XMLNEW and the folder itself, so this block and the
            // merges above run only once per update. It also deletes CONFIGURATIONS.XML from XML.
            new File(CL_Path.getDefault()+"XMLNEW/CONNECTIONS.XML").delete();    
            new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete(); 
            new File(CL_Path.getDefault()+"XMLNEW/TRANSLATIONS.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/EXTENSIONS.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW").delete();
            new File(CL_Path.getDefault()+"XML/CONFIGURATIONS.XML").delete();    
        }
    	
    	// LANGUE (code code de la lang)
    	m_strLang = CL_Parameters.get("LANG");
    	
    	// STYLE
        m_strStyle = CL_Parameters.get("STYLE");
        // Look and feel is chosen before any window is created, since Swing components take the
        // look and feel active when they are built. A failure only prints a stack trace and leaves
        // the default in place.
        if (m_strStyle.equals("Windows")) {
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); 
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedLookAndFeelException e) {
                e.printStackTrace();
            }
        } 
        else if (m_strStyle.equals("Motif")) {
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedLookAndFeelException e) {
                e.printStackTrace();
            }
        }
        else if (m_strStyle.equals("GTK")) {
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedLookAndFeelException e) {
                e.printStackTrace();
            }
        }
        else if (m_strStyle.equals("MacOS")) {
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.macos.MacOsLookAndFeel");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedLookAndFeelException e) {
                e.printStackTrace();
            }
        }
        else if (m_strStyle.equals("Kunststoff")) {
            try {
                UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedLookAndFeelException e) {
                e.printStackTrace();
            }
        } 
        else if (m_strStyle.equals("Java")) {
            // The "Java" style keeps the default look and feel but has frames and dialogs draw
            // their own decorations, which must be set before they are created.
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
        }
    	
    	// CHECK THE BASE DATE
    	if (!CL_Crypto.decr(CL_Parameters.get("BASE"), 29).equals("20090101")) {
	        try {			        
				Calendar cal = Calendar.getInstance();
				cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"), 29)));
				cal.add(Calendar.DAY_OF_YEAR, 7);
			    if ((cal.getTime()).before(CL_Base.getMaxDate())) {
			    	int result = CL_IPPirates.forceTest(CL_RegistryUser.getName());
			    	// Result 0 writes the encoded "20090101" literal into BASE, so later starts
			    	// skip this check. Any result other than 0, 1 or 2 leaves BASE and TRYS
			    	// unchanged.
			    	if (result == 0) {
			    		CL_Parameters.set("BASE", CL_Crypto.cr("20090101", 29));
			    	}
			    	else if (result == 1) {		
						// Relies on m_strLang having been read above, so message 15000 comes in
						// the user's language.
						JOptionPane.showMessageDialog(null, 
								CL_AWT.createLabel(CL_Translations.translateByIndex(15000, m_strLang)), 
								"EasyFtpClient", JOptionPane.INFORMATION_MESSAGE);
						System.exit(0);
			    	}
			    	else if (result == 2) {
			    		// Result 2 both resets BASE and sets TRYS, so the dialog below is shown on
			    		// this start.
			    		CL_Parameters.set("TRYS", "true");
			    		CL_Parameters.set("BASE", CL_Crypto.cr("20090101", 29));
			    	}
			    }
			} catch ( ParseException e ) {		
				// A decoded BASE that DATEFORMATyyyyMMdd cannot parse is treated the same as
				// result 2 for TRYS, but BASE is left unchanged.
				CL_Parameters.set("TRYS", "true");
			}
        }
        // SHOW THE PIRATE'S DIALOG
        if ( Boolean.parseBoolean(CL_Parameters.get("TRYS")) ) {
	        // The dialog stays visible for 30 seconds while this thread sleeps. An interrupt cuts
	        // the wait short, but the dialog is still hidden and the program still exits.
	        CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
	    	piratesDlg.setVisible(true);
	    	try {
				Thread.sleep(1000*30);
		    } catch (InterruptedException e) {				
			}
	    	piratesDlg.setVisible(false);
	        System.exit(0);
	    }           
    	
        // SPLASH CREATION
        CL_SplashScreen splashScreen = new CL_SplashScreen();
        splashScreen.setUndecorated(true);
        splashScreen.positionAtCenter(1, 1);
        splashScreen.setVisible(true);
        // The image loads on its own thread while this thread holds the splash for a fixed 3
        // seconds, however long the load takes.
        CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splashScreen, CL_Path.getDefault()+"Images/splashimage.gif");
        loader.start();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        splashScreen.setVisible(false);
        
        // START-UP
        if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"))) {
        	// On a first start the language dialog receives this instance and takes over. start()
        	// is not called here.
        	CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
        	startDlg.setVisible(true);
        }
        else {
        	this.start();
        }
    }
    
    
    /**
     * Sets the shared controller that getController returns; until this runs, getController
     * returns null.
     */
    public void initApp() {
    	m_controller = new CL_Controller(this);
    }
    
    
    /**
	 * Start the application
	 */
	public void start() {	
		// LANG is read again because a value stored after init's read, such as one chosen in the
		// start-up language dialog, must be picked up before the licence dialog is shown.
		m_strLang = CL_Parameters.get("LANG");
	    // LICENCE DIALOG
	    CL_LicenceDialog licenceDialog = new CL_LicenceDialog(this);
	    licenceDialog.start();
	}
}
