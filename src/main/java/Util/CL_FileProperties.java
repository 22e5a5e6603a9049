package Util;

import java.io.File;

/*
 * Local file operations on paths, results as 1 (done) or 0 (not done)
 */
public class CL_FileProperties
{
	/*
	 * 1 for a folder, else 0
	 */
	public static int isDirectory(String _strPath)
	{
		return new File(_strPath).isDirectory() ? 1 : 0;
	}

	/*
	 * 1 when deleted, else 0
	 */
	public static int delete(String _strPath)
	{
		return new File(_strPath).delete() ? 1 : 0;
	}

	/*
	 * 1 when the folder is created, else 0
	 */
	public static int mkdir(String _strPath)
	{
		return new File(_strPath).mkdir() ? 1 : 0;
	}

	/*
	 * 1 when renamed, else 0
	 */
	public static int rename(String _strFrom, String _strTo)
	{
		return new File(_strFrom).renameTo(new File(_strTo)) ? 1 : 0;
	}

	/*
	 * Size in bytes
	 */
	public static long length(String _strPath)
	{
		return new File(_strPath).length();
	}
}
