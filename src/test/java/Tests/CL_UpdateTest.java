/*
 * Checks what the application start does with an XMLNEW folder next to XML under the install
 * folder. The test puts new connection, extension, parameter and translation files there, changes
 * the current ones, then starts the application on a daemon thread. Once the language dialog is
 * shown, it checks which files and parameters were replaced, kept or merged, and that XMLNEW and
 * CONFIGURATIONS.XML are gone.
 */
package Tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import Options.CL_StartLangDialog;

import Util.CL_Crypto;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The update from XMLNEW/ at the start. */
class CL_UpdateTest extends CL_TestSupport
{
	private static Path file(String _sName)
	{
		return Path.of(INSTALL, _sName);
	}

	@Test
	void theStartTakesTheNewFilesFromXmlNewThenRemovesIt() throws Exception
	{
		String sParameters = Files.readString(file("XML/PARAMETERS.XML"));
		String sExtensions = Files.readString(file("XML/EXTENSIONS.XML"));
		String sConnections = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CONNECTIONS><RECORD><CON_NAME>new</CON_NAME></RECORD></CONNECTIONS>\n";
		String sTranslations = Files.readString(file("XML/TRANSLATIONS.XML")).replace("Choisissez votre langue", "Langue mise à jour");
		Files.createDirectory(file("XMLNEW"));
		Files.writeString(file("XMLNEW/CONNECTIONS.XML"), sConnections);
		// The new extensions list is empty, yet the current XML/EXTENSIONS.XML is expected to stay
		// unchanged.
		Files.writeString(file("XMLNEW/EXTENSIONS.XML"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<EXTENSIONS></EXTENSIONS>\n");
		Files.writeString(file("XMLNEW/PARAMETERS.XML"), sParameters.replace("</PARAMETERS>",
				"\t<RECORD><PAR_NAME>NEWNAME</PAR_NAME><PAR_VALUE>new</PAR_VALUE></RECORD>\n</PARAMETERS>"));
		Files.writeString(file("XMLNEW/TRANSLATIONS.XML"), sTranslations);
		// This file must be removed by the start.
		Files.writeString(file("XML/CONFIGURATIONS.XML"), "<PIRATES></PIRATES>");
		// With no current connections file, the one from XMLNEW is expected to be copied as is.
		Files.delete(file("XML/CONNECTIONS.XML"));
		// The current PROXYPORT must survive the update, while BASE is expected stored as
		// CL_Crypto.cr of this value with 29.
		CL_Parameters.set("PROXYPORT", "2121");
		CL_Parameters.set("BASE", "20090101");

		// init blocks on the language dialog, so it runs on a daemon thread; waitWindow returns
		// once the dialog is shown, after the update.
		Thread t = new Thread(() -> new CL_Application().init());
		t.setDaemon(true);
		t.start();
		CL_StartLangDialog dlg = waitWindow(CL_StartLangDialog.class);

		assertEquals(sConnections, Files.readString(file("XML/CONNECTIONS.XML")));
		assertEquals(sExtensions, Files.readString(file("XML/EXTENSIONS.XML")));
		assertEquals("2121", CL_Parameters.get("PROXYPORT"));
		assertEquals("new", CL_Parameters.get("NEWNAME"));
		assertEquals(CL_Crypto.cr("20090101", 29), CL_Parameters.get("BASE"));
		assertEquals("false", CL_Parameters.get("TRYS"));
		assertEquals(sTranslations, Files.readString(file("XML/TRANSLATIONS.XML")));
		// The dialog title proves the updated translations were loaded.
		assertEquals("Langue mise à jour", dlg.getTitle());
		assertFalse(Files.exists(file("XMLNEW")));
		assertFalse(Files.exists(file("XML/CONFIGURATIONS.XML")));
	}
}
