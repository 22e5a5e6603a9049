/*
 * Two network checks keyed by a user name. insertTrace sends the user, the licence, the local
 * account name and the host name, but only when a per-user file can be opened on the server.
 * isExpired reports whether a per-user file can be opened in a different folder. Both methods
 * swallow every network error: insertTrace then sends nothing, and isExpired returns false.
 */
package IP;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class CL_IPTraces implements CL_Constants {  
	static String URL_END   = "http://www.vendor.example/XMLEXPIRED/";
	static String URL_TRACE = "http://www.vendor-ip.example/IP/traces.aspx?";
	static String URL_TRACE_IF = "http://www.vendor.example/XMLTRACES/";

	public static void insertTrace(String _sUser,String _sLicence) {
		BufferedReader in = null;
				
		try {
		    // the trace is only sent when a trace file exists for this user
		    URL homepage = new URL(URL_TRACE_IF + URLEncoder.encode(URLEncoder.encode(_sUser,"UTF-8"),"UTF-8") + ".XML");
		    URLConnection myConnection = homepage.openConnection();

		    in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
		    in.close();

		    // The request is sent when its input stream is opened. The response is never read, and
		    // the reader is closed in the finally block.
		    homepage = new URL(URL_TRACE +
		    					"us=" + URLEncoder.encode(_sUser,"UTF-8") + 
		    					 "&li=" + URLEncoder.encode(_sLicence,"UTF-8") + 
		    					 "&un=" + URLEncoder.encode(System.getProperty("user.name"),"UTF-8") +
		    					 "&cn=" + URLEncoder.encode(InetAddress.getLocalHost().getHostName(),"UTF-8"));
		    
		    myConnection = homepage.openConnection();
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
	
	public static boolean isExpired(String _sUser) {
		boolean ok = true;
		BufferedReader in = null;
				
		try {
		    // expired when the user's file can be read from the server
		    URL homepage = new URL(URL_END + URLEncoder.encode(URLEncoder.encode(_sUser,"UTF-8"),"UTF-8") + ".XML");
		    URLConnection myConnection = homepage.openConnection();

		    in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
		} 
		
		catch (MalformedURLException me) {
			ok = false;
		}
		
		catch (IOException ioe) {
			ok = false;
		} 
		
		finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException ioe) {
			}
		}
		
		return ok;
	}
}
