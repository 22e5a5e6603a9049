package Util;

import java.io.File;

/*
 * File names
 */
public class CL_File
{
	/*
	 * Text after the last dot of the file name, null when there is no dot
	 */
	public static String getExtension(File _file)
	{
		String strName = _file.getName();
		int i = strName.lastIndexOf('.');

		if (i < 0)
			return null;
		return strName.substring(i + 1);
	}
}
