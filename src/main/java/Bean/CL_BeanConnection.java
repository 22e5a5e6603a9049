package Bean;

/**
 * A stored FTP connection (one record of CONNECTIONS.XML).
 * Strings start empty, so a field missing from a record reads as "".
 * The natural order is by name, used to sort the lists of connections.
 */
public class CL_BeanConnection implements Comparable<CL_BeanConnection> {
	private int m_iID = 0;
	private String m_strName = "";
	private String m_strAddress = "";
	private String m_strIP = "";
	private int m_iPort = 0;
	private String m_strLogin = "";
	private String m_strPassword = "";
	private String m_strDirLocal = "";
	private String m_strDirFtp = "";

	public void setID(int _iID) {
		m_iID = _iID;
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String _strName) {
		m_strName = _strName;
	}

	public String getAddress() {
		return m_strAddress;
	}

	public void setAddress(String _strAddress) {
		m_strAddress = _strAddress;
	}

	public String getIP() {
		return m_strIP;
	}

	public void setIP(String _strIP) {
		m_strIP = _strIP;
	}

	public int getPort() {
		return m_iPort;
	}

	public void setPort(int _iPort) {
		m_iPort = _iPort;
	}

	public String getLogin() {
		return m_strLogin;
	}

	public void setLogin(String _strLogin) {
		m_strLogin = _strLogin;
	}

	public String getPassword() {
		return m_strPassword;
	}

	public void setPassword(String _strPassword) {
		m_strPassword = _strPassword;
	}

	public String getDirLocal() {
		return m_strDirLocal;
	}

	public void setDirLocal(String _strDirLocal) {
		m_strDirLocal = _strDirLocal;
	}

	public String getDirFtp() {
		return m_strDirFtp;
	}

	public void setDirFtp(String _strDirFtp) {
		m_strDirFtp = _strDirFtp;
	}

	/**
	 * Compares two connections by name.
	 */
	public int compareTo(CL_BeanConnection _bc) {
		return m_strName.compareTo(_bc.getName());
	}
}
