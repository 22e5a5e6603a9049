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
		String strExtension = CL_File.getExtension(_file);

		if (strExtension == null)
			return "";
		return strExtension;
	}
}
