package Util;

import Application.CL_Application;

import java.io.File;

/*
 * Install folder of the FTP client
 */
public class CL_Path
{
	/*
	 * The folder given as the program's argument, or the current folder when there is none,
	 * always ending with a separator
	 */
	public static String getDefault()
	{
		String strPath = CL_Application.DEFAULT_JAR;

		if (strPath == null)
			strPath = System.getProperty("user.dir");
		if (!strPath.endsWith(File.separator))
			strPath = strPath + File.separator;
		return strPath;
	}
}
