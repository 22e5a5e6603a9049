package Bean;

/**
 * A file extension transferred in ASCII (one record of EXTENSIONS.XML).
 */
public class CL_BeanExtension {
	private int m_iID = 0;
	private String m_strName = "";

	public int getID() {
		return m_iID;
	}

	public void setID(int _iID) {
		m_iID = _iID;
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String _strName) {
		m_strName = _strName;
	}
}
