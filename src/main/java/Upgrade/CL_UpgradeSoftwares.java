/*
 * Reads a version string from a file, tells whether it is greater than a given version, and keeps
 * the value it read for display.
 */
package Upgrade;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CL_UpgradeSoftwares
{
	public static String VERSIONUPGRADE = null;
	 
	private static String readFile( String fileName )
	{
		File file = new File(fileName);
		FileReader in = null;
		int size = (int) file.length();
		int chars_read = 0;
		char[] data=new char[size];
		try
		{
		  in = new FileReader(file);
		  // Reading stops as soon as the reader reports no ready data, and the returned string
		  // holds only the characters actually read.
		  while(in.ready())
		  {
		    chars_read += in.read(data, chars_read, size - chars_read);
		  }
		} 
		catch (IOException e) 
		{
		  e.printStackTrace();
		}
		finally
		{
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		return new String(data, 0, chars_read);
	} 
	
	public static boolean versionIsHigher(String _sPath,String _strOLDversion) 
	{
		// Side effect: the file text, without the blanks and line ends around it, is kept in
		// VERSIONUPGRADE for callers.
		VERSIONUPGRADE = readFile(_sPath).trim();
		// This is a plain lexicographic String comparison: an old "2.1" against a file value of
		// "2.2" gives a negative result, so the method returns true.
		if (_strOLDversion.compareTo(VERSIONUPGRADE) >= 0) 
			return false;
        else return true;
	}
}
