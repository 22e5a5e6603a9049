package Licence;

import Constants.CL_Constants;

import java.util.prefs.Preferences;

/**
 * Registry de acesso de utilizador
 */
public class CL_RegistryUser implements CL_Constants
{
	/**
	 * Recolhe a licença
	 * 
	 * @return
	 */
    public static String getLicence()
    {
		// Licence KEY
		Preferences		allNodes = Preferences.userRoot();

		// Retorna a licença
		return allNodes.get("EFLICENCEKEY","");
    }

	/**
	 * Recolhe o nome do utilizador
	 * 
	 * @return
	 */
    public static String getName()
    {
		// Licence KEY
		Preferences		allNodes = Preferences.userRoot();

		// Retorna o nome
		return allNodes.get("EFNAMEKEY","");
    }

	/**
     * Grava o nome do utilizador
     * e a licença no registry.
	 * 
	 * @param _strName
	 * @param _strLicence
	 */
    public static void insertKEYS(String _strName, String _strLicence)
    {
		// Controle de licenças
		Preferences		allNodes = Preferences.userRoot();
		
		// Nome do utilizador
		allNodes.put("EFNAMEKEY", _strName);

		// Chave sem cripto
		allNodes.put("EFLICENCEKEY", _strLicence);
    }

	/**
     * Verifica a licença gravada
 	 * do utilizador.
 	 * 
 	 * @return
	 */
    public static boolean verifyKEYS()
    {
		// Controle de licenças
		Preferences		allNodes = Preferences.userRoot();

		// Controle licença
		return CL_Licence.controlLicence(
			null, 
			allNodes.get("EFNAMEKEY",""), 
			allNodes.get("EFLICENCEKEY", ""));
    }
}
