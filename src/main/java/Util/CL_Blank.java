package Util;

/*
 * Blanks in strings
 */
public class CL_Blank
{
	/*
	 * Text without its leading and trailing blanks
	 */
	public static String lrtrim(String _str)
	{
		return _str.trim();
	}
}
