/*
 * Checks a user name and licence code pair and enforces what follows from the result. For a name
 * longer than ten characters, four running sums over the name's character codes are built, using
 * formulas chosen by the name's ending. The sums are joined with hyphens and compared with the
 * entered code. A matching name is then checked by its prefix and type, either against a MMyyyy
 * date at its end or against a positive number. Failures go through `CL_Registry.block()`, a
 * 30-second pirates dialog and `System.exit`, while valid names depend on `CL_IPTraces.isExpired`.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;
import IP.CL_IPTraces;

import Pirates.CL_PiratesDlg;

import Util.CL_Base;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holds only the static check; implementing `CL_Constants` gives it `DATEFORMATMMyyyy` for parsing
 * the date suffix.
 */
public class CL_Licence implements CL_Constants
{
	/**
	* Controle de licença de cada utilizador.
	* O código esperado é calculado a partir do nome do utilizador
	* e comparado com o código introduzido.
	* 
	* @param _licenceDlg
 	* @param _user
 	* @param _code
 	* @return
	*/
	public static boolean controlLicence(
		CL_LicenceDialog _licenceDlg, 
		String _user, 
		String _code)
	{
		// Each accumulator starts at zero and gains one term per character of the name, so an
		// empty sum cannot occur because names of ten characters or fewer are rejected first.
		int			intCodeEntered1 = 0;
		int			intCodeEntered2 = 0;
		int			intCodeEntered3 = 0;
		int			intCodeEntered4 = 0;
		String		strCodeEntered	= "";
		
		// 1.- Verifica tamanho do utilizador !
		if(_user.length() > 10)
		{
			// 1.- Utilizadores terminados em 2013 !
			if(_user.endsWith("2013"))
			{
				// Calcula o código
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					// `key % 4` lies in 0..3, so each character adds between 69 and 78; for
					// example 'A' (65) gives 65 % 4 = 1 and adds 1*3+69 = 72.
					intCodeEntered1 = intCodeEntered1 + ((key % 4) * 3) + 69;
				}
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					intCodeEntered2 = intCodeEntered2 + ((key % 6) * 7) + 94;
				}
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					intCodeEntered3 = intCodeEntered3 + ((key % 7) * 8) + 62;
				}
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					intCodeEntered4 = intCodeEntered4 + ((key % 8) * 3) + 76;
				}				
			}
			// 2.- Utilizadores terminados entre 062012 e 122012 !
			else if(_user.endsWith("062012") ||
					_user.endsWith("072012") ||
					_user.endsWith("082012") ||
					_user.endsWith("092012") ||
					_user.endsWith("102012") ||
					_user.endsWith("112012") ||
					_user.endsWith("122012"))
			{
				// Calcula o código
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					// Together with the following subtraction each character adds key*12-13, so
					// 'A' (65) adds 767 here against 775 in the final branch.
					intCodeEntered1 = intCodeEntered1 + (key * 12) - 5;
					
					intCodeEntered1 = intCodeEntered1 - 8;
				}
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					intCodeEntered2 = intCodeEntered2 + (key * 9) + 49;
					
					intCodeEntered2 = intCodeEntered2 - 7;
				}
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					intCodeEntered3 = intCodeEntered3 + (key * 7) + 104;
					
					intCodeEntered3 = intCodeEntered3 - 6;
				}
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					// With the subtraction below each character adds key*2+4, so 'A' (65) adds
					// 134.
					intCodeEntered4 = intCodeEntered4 + (key * 2) + 9;
					
					intCodeEntered4 = intCodeEntered4 - 5;
				}				
			}
			// 3.- Demais versões !
			else
			{
				// Calcula o código
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					// Names matching neither date ending use the same terms as the 2012 branch but
					// without the extra subtractions.
					intCodeEntered1 = intCodeEntered1 + (key * 12) - 5;
				}
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					intCodeEntered2 = intCodeEntered2 + (key * 9) + 49;
				}
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					intCodeEntered3 = intCodeEntered3 + (key * 7) + 104;
				}
				for(int i = 0; i < _user.length(); i++)
				{
					char		pos = _user.charAt(i);
					int			key = (int)pos;
					
					intCodeEntered4 = intCodeEntered4 + (key * 2) + 9;
				}				
			}

			// 3.- Determina resultado !
			strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
			
			// 4.- Compara !
			String	strCode = "" + _code;
			// The comparison is exact text, so the code must be the four decimal sums separated by
			// single hyphens, with no spaces.
			if(strCode.equals(strCodeEntered))
			{
				// Any exception in this block, such as a name without '-' making `indexOf` return
				// -1 and `substring` throw, or a non-numeric type, falls to the catch below and is
				// treated as a malformed name.
				try
				{
					// The type is the text between index 2 and the first hyphen, so "EFGR-..." has
					// type GR.
					if(_user.startsWith("EF") || _user.startsWith("PW"))
					{
						// Tipos GR, EN e SI: licença com data MMyyyy no fim do utilizador
						if(_user.substring(2, _user.indexOf("-")).equals("GR") ||
						   _user.substring(2, _user.indexOf("-")).equals("EN") ||
						   _user.substring(2, _user.indexOf("-")).equals("SI"))
						{
							
				   			GregorianCalendar	gCal = new GregorianCalendar();
				   			try
				   			{
				   				// The last six characters are read as MMyyyy; if they do not
				   				// parse, the method returns true without any expiry check.
				   				gCal.setTime(DATEFORMATMMyyyy.parse(_user.substring(_user.length() - 6)));
				   			}
				   			catch(Exception _exc)
				   			{
				   				return true;
				   			}
				   			// Avança ano a ano até passar a data máxima
				   			while(gCal.getTime().before(CL_Base.getMaxDate()))
				   			{
				   				// Steps the licence date forward one year at a time until it is no
				   				// longer before `CL_Base.getMaxDate()`; for example, 06/2012
				   				// against a maximum of 03/2014 stops at 06/2014.
				   				gCal.add(Calendar.YEAR, 1);
				   			}
				   			// After moving back one month, 06/2014 becomes 05/2014, which is not
				   			// before 03/2014, so `insertIP2` is skipped; it runs only when the
				   			// maximum date falls within that last month.
				   			gCal.add(Calendar.MONTH, -1);
				   			if(gCal.getTime().before(CL_Base.getMaxDate()))
				   			{
				   				CL_IP.insertIP2(_user);
				   			}
				   			
				   			// An expired name writes BLOCK to both preference keys and is refused.
				   			if(CL_IPTraces.isExpired(_user))
				   			{
				   				// Bloqueia
				   				CL_Registry.block();
				   				return false;
				   			}
				   			else
				   			{
				   				return true;
				   			}								
						}
						// Demais tipos: número após o prefixo tem de ser > 0
						else
						{
				   			// A '0' at index 3 means the number is read from index 3 on; for
				   			// example, "EFX012-..." parses "012" as 12, which is positive and
				   			// accepted.
				   			if(_user.substring(3, _user.indexOf("-")).startsWith("0"))
				   			{
				   				if(Integer.parseInt(_user.substring(3, _user.indexOf("-"))) > 0)
				   				{
					   				if(CL_IPTraces.isExpired(_user))
					   				{
						   				// Bloqueia
										CL_Registry.block();
					   					return false;
					   				}
					   				else
					   				{
					   					return true;
					   				}
				   				}
				   				else
				   				{
				   					// Regista como pirata
									CL_Parameters.set("TRYS", "true");
				   					// Marks the name as a pirate, blocks the preference keys and
				   					// hides the licence dialog, which is null when called from
				   					// `CL_RegistryUser.verifyKEYS`.
				   					CL_IP.insertIP(_user, "PIRATE");

				   					// Bloqueia
									CL_Registry.block();
									
									// LIcence Dialog...
									if(_licenceDlg != null)
										_licenceDlg.setVisible(false);
									
									// Pirates dialog...
									CL_PiratesDlg	piratesDlg = new CL_PiratesDlg();
									piratesDlg.setVisible(true);
									// The dialog is painted explicitly before the calling thread
									// sleeps for 30 seconds, because that thread is blocked until
									// the sleep ends.
									piratesDlg.update(piratesDlg.getGraphics());
									try
									{ 
										Thread.sleep(30000); 
									} 
									catch(InterruptedException ie)
									{
									}
									piratesDlg.setVisible(false);
									
									// Sai do programa
									System.exit(0);
									
									// `System.exit` does not return normally, so this return is
									// only reached if the exit is prevented.
									return true;
				   				}
				   			}
				   			else
				   			{
				   				// Without a leading zero the number is read from index 2, right
				   				// after the prefix; a value of 0 takes the pirate path.
				   				if(Integer.parseInt(_user.substring(2, _user.indexOf("-"))) > 0)
				   				{
					   				if(CL_IPTraces.isExpired(_user))
					   				{
					   					// Bloqueia
										CL_Registry.block();
					   					return false;
					   				}
					   				else
					   				{
					   					return true;
					   				}
				   				}
				   				else
				   				{
				   				
				   					// Regista como pirata
									CL_Parameters.set("TRYS", "true");
				   					CL_IP.insertIP(_user, "PIRATE");

				   					// Bloqueia
									CL_Registry.block();

									// LIcence Dialog...
									if(_licenceDlg != null)
										_licenceDlg.setVisible(false);
									
									// Pirates dialog...
									CL_PiratesDlg	piratesDlg = new CL_PiratesDlg();
									piratesDlg.setVisible(true);
									piratesDlg.update(piratesDlg.getGraphics());
									try
									{ 
										Thread.sleep(30000); 
									} 
									catch(InterruptedException ie)
									{
									}
									piratesDlg.setVisible(false);
									
									// Sai do programa
									System.exit(0);
									
									return true;
				   				}
				   			}
						}
			   		}
			   		else
			   		{
			   			// Prefixo desconhecido: regista como pirata
						CL_Parameters.set("TRYS", "true");
	   					// Any prefix other than EF or PW takes the same pirate path.
	   					CL_IP.insertIP(_user, "PIRATE");

	   					// Bloqueia
						CL_Registry.block();

						// LIcence Dialog...
						if(_licenceDlg != null)
							_licenceDlg.setVisible(false);
						
						// Pirates dialog...
						CL_PiratesDlg	piratesDlg = new CL_PiratesDlg();
						piratesDlg.setVisible(true);
						piratesDlg.update(piratesDlg.getGraphics());
						try
						{ 
							Thread.sleep(30000); 
						} 
						catch(InterruptedException ie)
						{
						}
						piratesDlg.setVisible(false);
						
						// Sai do programa
						System.exit(0);
						
			   			return true;
			   		}
				}
				catch(Exception ex)
				{
					// Utilizador mal formado: regista como pirata
					CL_Parameters.set("TRYS", "true");
					// Reached for malformed names that matched the code, not for a wrong code.
					CL_IP.insertIP(_user, "PIRATE");

					// Bloqueia
					CL_Registry.block();

					// LIcence Dialog...
					if(_licenceDlg != null)
						_licenceDlg.setVisible(false);
					
					// Pirates dialog...
					CL_PiratesDlg	piratesDlg = new CL_PiratesDlg();
					piratesDlg.setVisible(true);
					piratesDlg.update(piratesDlg.getGraphics());
					try
					{ 
						Thread.sleep(30000); 
					} 
					catch(InterruptedException ie)
					{
					}
					piratesDlg.setVisible(false);
				   			
				   	// Sai do programa
					System.exit(0);
					
					return true;
				}
			}
			else
			{
				// A wrong code is refused without blocking or recording anything.
				return false;
			}
		}
		else
		{
			// Names of ten characters or fewer are refused before any code is computed.
			return false;
		}
	}
}
