package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

/**
 * Registry de acesso 
 */
public class CL_Registry implements CL_Constants
{
	/**
	 * Bloqueia o acesso
	 * (pirate)
	 */
    public static void block()
    {
		// OK KEY
		Preferences		allNodes = Preferences.userRoot();

		allNodes.put("EFOKKEY","BLOCK");
		allNodes.put("EFPIRATEKEY", "BLOCK");
    }

	/**
	 * Insere as chaves de registry
	 * no sistema - operativo: o dia
	 * e o ano de início do demo.
	 */
    public static void insertKEYS()
    {
		// Data actual
		GregorianCalendar	NowTime = new GregorianCalendar();
		
		// Controle de licenças
		Preferences			allNodes = Preferences.userRoot();
		
		// Chave de start de demo versão
		if(allNodes.get("EFKEY", "").equals(""))
		{
			// Insere
			allNodes.put("EFKEY", "" + NowTime.get(Calendar.DAY_OF_YEAR));
		}

		// Chave com o ano de início do demo
		if(allNodes.get("EFYEARKEY", "").equals(""))
		{
			// Insere
			allNodes.put("EFYEARKEY", "" + NowTime.get(Calendar.YEAR));
		}

    }

	/**
	 * Insere a chave de pirata
	 * no registry operativo
	 * a coloca a OK
	 */
    public static void resetPirate()
    {
		// Pirate KEY
		Preferences	allNodes = Preferences.userRoot();

		allNodes.put("EFPIRATEKEY", "OK");
    }

	/**
     * Verifica as chaves na
 	 * versão demo.
 	 * 
 	 * @return dias restantes do demo
	 */
    public static int verifyKEYS()
    {
		// Data actual
		GregorianCalendar	NowTime = new GregorianCalendar();
		
		// Jour
		int					NowDay = NowTime.get(Calendar.DAY_OF_YEAR);
		
		// Controle de licenças
		Preferences			allNodes = Preferences.userRoot();

		// Se BLOCK entao não entra no demo
		if(allNodes.get("EFOKKEY","").equals("BLOCK"))
			return 0;
		else
		{
			if((NowTime.get(Calendar.YEAR) == Integer.parseInt(allNodes.get("EFYEARKEY", ""))) &&
			   ((30 - NowDay + Integer.parseInt(allNodes.get("EFKEY", ""))) > 0))
				return (30 - NowDay + Integer.parseInt(allNodes.get("EFKEY", "")));
			else
			{
				if((NowTime.get(Calendar.YEAR) > Integer.parseInt(allNodes.get("EFYEARKEY", ""))) &&
				   ((30 - (NowDay + 365) + Integer.parseInt(allNodes.get("EFKEY", ""))) > 0))
					return (30 - (NowDay + 365) + Integer.parseInt(allNodes.get("EFKEY", "")));
				else
				{
					allNodes.put("EFOKKEY", "BLOCK");
					return 0;
				}
			}
		}
    }

	/**
 	 * Verifica o status de pirata
 	 * 
 	 * @return
	 */
    public static boolean verifyPirate()
    {
		// Pirate KEY
		Preferences		allNodes = Preferences.userRoot();

		// Se BLOCK é PIRATE
		if(allNodes.get("EFPIRATEKEY","").equals("BLOCK"))
			return true;
		else
			return false;
    }
}
