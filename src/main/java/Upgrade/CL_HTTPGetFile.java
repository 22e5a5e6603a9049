package Upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a file over HTTP and stores it at a local path.
 */
public class CL_HTTPGetFile
{
	/**
	 * GETs the URL and stores the body at the path, creating its folder. Returns true only when
	 * the whole file arrived; on any failure no partial file is left.
	 */
	public static boolean getFile(String _sURL, String _sPath)
	{
		File file = new File(_sPath);
		InputStream in = null;
		OutputStream out = null;
		try
		{
			URLConnection myConnection = new URL(_sURL).openConnection();
			if (myConnection instanceof HttpURLConnection && ((HttpURLConnection) myConnection).getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			long lExpected = myConnection.getContentLengthLong();
			in = myConnection.getInputStream();
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			long lRead = in.transferTo(out);
			out.close();
			out = null;
			if (lExpected >= 0 && lRead != lExpected)
			{
				file.delete();
				return false;
			}
			return true;
		}
		catch (IOException e)
		{
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException ioe)
			{
			}
			out = null;
			file.delete();
			return false;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException ioe)
			{
			}
		}
	}
}
