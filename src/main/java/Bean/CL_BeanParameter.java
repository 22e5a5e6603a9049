/*
 * Holds a parameter as a name and a value. Both start as "", so a field never set reads as an
 * empty string rather than null.
 */
package Bean;

/**
 * A named parameter (one record of PARAMETERS.XML).
 */
public class CL_BeanParameter {
	private String m_strName = "";
	private String m_strValue = "";

	public String getName() {
		return m_strName;
	}

	public void setName(String _strName) {
		m_strName = _strName;
	}

	public String getValue() {
		return m_strValue;
	}

	public void setValue(String _strValue) {
		m_strValue = _strValue;
	}
}
