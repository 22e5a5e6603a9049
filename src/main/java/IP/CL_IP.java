package IP;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Reports installations and expiring licences to the vendor, in the manner of CL_IPTraces.
 */
public class CL_IP implements CL_Constants {

	/** Reports a user with a value (a licence code, or "PIRATE") to URL_INSTALLED. */
	public static void insertIP(String _sUser, String _sValue) {
		try {
			send(new URL(URL_INSTALLED + "us=" + URLEncoder.encode(_sUser, "UTF-8") + "&li=" + URLEncoder.encode(_sValue, "UTF-8")));
		} catch (IOException ioe) {
		}
	}

	/** Reports a dated licence in its last month to URL_EXPIRES. */
	public static void insertIP2(String _sUser) {
		try {
			send(new URL(URL_EXPIRES + "us=" + URLEncoder.encode(_sUser, "UTF-8")));
		} catch (IOException ioe) {
		}
	}

	private static void send(URL _url) {
		BufferedReader in = null;

		try {
			URLConnection myConnection = _url.openConnection();
			in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
		}

		catch (MalformedURLException me) {
		}

		catch (IOException ioe) {
		}

		finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException ioe) {
			}
		}
	}
}
