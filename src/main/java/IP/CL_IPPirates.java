/*
 * Downloads a list of blocked user names and checks one name against it. It returns 0 when the
 * list was fetched and the name is absent, 1 when every download attempt failed, and 2 when the
 * name was found. Any earlier copy of the list file is deleted before downloading.
 */
package IP;

import Application.Model.CL_Pirates;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Licence.CL_Registry;

import Upgrade.CL_HTTPGetFile;

import java.io.File;
import java.util.ArrayList;

public class CL_IPPirates implements CL_Constants {
	public static int forceTest(String _sText) {
		if (new File(PATH_PIRATES).exists()) {
			new File(PATH_PIRATES).delete();
		}
		
		// download the list, up to three attempts
		boolean bOK = false;
		int iCount = 0;
		// Each attempt is followed by a five-second pause, whether it succeeded or not, so three
		// failed attempts take at least fifteen seconds.
		while(!bOK && iCount < 3) {
			bOK = CL_HTTPGetFile.getFile(URL_PIRATES,PATH_PIRATES);
			++iCount;
			
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
			}
		}

		if (!bOK) {
			if (new File(PATH_PIRATES).exists()) {
				new File(PATH_PIRATES).delete();
			}
			return 1;
		}
		
		ArrayList <CL_BeanPirate> alPirates = CL_Pirates.selectAll();

		for(int i=0;i<alPirates.size();i++) {
        	// A match blocks the registry, records the name with the PIRATE tag and clears bOK, so
        	// the method ends by returning 2.
        	if	(alPirates.get(i).getUser().equals(_sText)) {			
				CL_Registry.block();
                CL_IP.insertIP(_sText,"PIRATE");
				bOK = false;
			}
		}
		
		if	(bOK) {
			CL_Registry.resetPirate();
			return 0;
		}
		
		CL_Registry.block();
		
		return 2;
	}
}
