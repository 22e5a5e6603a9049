/*
 * Checks in the background whether a newer release is published. The constructor deletes the
 * PATH_PIRATES file and starts the thread itself, so creating the object is enough. run downloads
 * the upgrade file and compares its text with VERSION, then either offers to open the downloads
 * page and quit, or reports that there is no newer version.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

public class CL_HigherThread extends Thread implements CL_Constants
{
	public CL_HigherThread()
	{
		// Delete pirates if exists
		if ((new File(PATH_PIRATES)).exists())
			(new File(PATH_PIRATES)).delete();
		
		start();
	}
	
	@Override
	public void run()
	{
		// If the download fails, nothing is shown to the user.
		if (CL_HTTPGetFile.getFile(URL_UPGRADE,PATH_UPGRADE))
  		{
  			if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, VERSION))
  			{
  				int result = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(536, CL_Application.m_strLang)), CL_Translations.translateByIndex(34, CL_Application.m_strLang) + " " + CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.YES_NO_OPTION);
    			if (result == JOptionPane.YES_OPTION)
    			{
    				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) 
    				{
    		              try 
    		              {
    		            	  Desktop.getDesktop().browse(new URI(URL_DOWNLOADS_EUROPESOFTWARES+ CL_Application.m_strLang ));
    		              } 
    		              catch (IOException e1) 
    		              {
    		                    e1.printStackTrace();
    		              } 
    		              catch (URISyntaxException e1) 
    		              {
    		                    e1.printStackTrace();
    		              }
    		        }
    		        // After a yes answer the program exits, even when browsing is unsupported or
    		        // fails.
    		        System.exit( 0 );
    			}

  			}
  			else
  				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(540, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
  		}
	}
}
