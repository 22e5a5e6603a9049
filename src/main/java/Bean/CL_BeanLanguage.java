/*
 * Holds one language as plain fields: its index, encoding, code and country. The strings start
 * empty and the index at 0, so a field the reader never sets reads as "" or 0, not null.
 */
package Bean;

/**
 * A language offered to the user (one record of LANGUAGES.XML).
 */
public class CL_BeanLanguage {
	private int m_iIndex = 0;
	private String m_strEncoding = "";
	private String m_strCode = "";
	private String m_strCountry = "";

	public void setIndex(int _iIndex) {
		m_iIndex = _iIndex;
	}

	public void setEncoding(String _strEncoding) {
		m_strEncoding = _strEncoding;
	}

	public String getCode() {
		return m_strCode;
	}

	public void setCode(String _strCode) {
		m_strCode = _strCode;
	}

	public String getCountry() {
		return m_strCountry;
	}

	public void setCountry(String _strCountry) {
		m_strCountry = _strCountry;
	}
}
