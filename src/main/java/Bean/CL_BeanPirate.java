package Bean;

/**
 * A user name from the downloaded list of blocked licences.
 */
public class CL_BeanPirate {
	private String m_strUser = "";

	public String getUser() {
		return m_strUser;
	}

	public void setUser(String _strUser) {
		m_strUser = _strUser;
	}
}
