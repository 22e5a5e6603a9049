/*
 * Decodes and parses the date stored in the BASE parameter and compares it with the current time,
 * returning the later or the earlier of the two.
 */
package Util;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import java.text.ParseException;
import java.util.Date;

public class CL_Base implements CL_Constants
{
	public static Date getMaxDate()
	{
		Date d_base = null;
		Date d_today = new Date();

		try
		{
			d_base = DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"),29));
		}
		catch(ParseException e)
		{
			// If the stored value cannot be parsed, the method falls back to the current time.
			return d_today;
		}

		if (d_base.after(d_today))
			return d_base;
		else return d_today;
	}

	public static Date getMinDate()
	{
		Date d_base = null;
		Date d_today = new Date();

		try
		{
			d_base = DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"),29));
		}
		catch(ParseException e)
		{
			return d_today;
		}

		if (d_base.before(d_today))
			return d_base;
		else return d_today;
	}

}
