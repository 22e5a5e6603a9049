package Util;

/*
 * Reversible encoding of stored passwords and dates
 */
public class CL_Crypto
{
	/*
	 * Each char c becomes 4 uppercase hex digits of (c + key) & 0xFFFF
	 */
	public static String cr(String _str, int _iKey)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _str.length(); i++)
			sb.append(String.format("%04X", (_str.charAt(i) + _iKey) & 0xFFFF));
		return sb.toString();
	}

	/*
	 * Reverses cr. A text that is not a whole run of 4 hex digit groups is returned unchanged.
	 */
	public static String decr(String _str, int _iKey)
	{
		if (!_str.matches("([0-9A-Fa-f]{4})*"))
			return _str;

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _str.length(); i += 4)
			sb.append((char)((Integer.parseInt(_str.substring(i, i + 4), 16) - _iKey) & 0xFFFF));
		return sb.toString();
	}
}
