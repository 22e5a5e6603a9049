package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/*
 * File copy
 */
public class CL_CopyFiles
{
	/*
	 * Copies the bytes of _from into _to, which is overwritten. Errors are printed.
	 */
	public static void copyFile(File _from, File _to)
	{
		try
		{
			Files.copy(_from.toPath(), _to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
