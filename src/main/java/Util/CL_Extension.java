package Util;

import java.io.File;

/*
 * Extension of a file, as shown in the local pane and looked up for ASCII transfers
 */
public class CL_Extension
{
	/*
	 * Text after the last dot of the file name, "" when there is no dot
	 */
	public static String getExtension(File _file)
	{
		String strName = _file.getName();
		int i = strName.lastIndexOf('.');

		if (i < 0)
			return "";
		return strName.substring(i + 1);
	}
}
