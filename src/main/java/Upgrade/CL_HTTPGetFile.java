package Upgrade;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file over HTTP and stores it at a local path.
 */
public class CL_HTTPGetFile
{
	/**
	 * GETs the URL and stores the body at the path. Returns false when the URL cannot be read
	 * or the file cannot be written.
	 */
	public static boolean getFile(String _sURL, String _sPath)
	{
		try (InputStream in = new URL(_sURL).openStream(); OutputStream out = new FileOutputStream(_sPath))
		{
			in.transferTo(out);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
