/*
 * Tests the parameters dialog and the Help menu on the shared main window returned by mainWindow.
 * Menu actions are read from controller fields by name and run later, so the test thread stays
 * free to find the modal dialog they open. Widgets are driven through the press, check, pick and
 * type helpers inside onEdt. Saved values are checked both through the dialog's getters and
 * through CL_Parameters or the XML file in the install folder. The upgrade tests check that a
 * version file that cannot be fetched ends quietly, and how a fetched version is compared.
 */
package Tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Extensions;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanExtension;
import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Options.CL_ParametersDialog;

import Upgrade.CL_HigherThread;
import Upgrade.CL_UpgradeSoftwares;

import Util.CL_Path;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The parameters and the Help menu. */
class CL_OptionsHelpTest extends CL_TestSupport
{
	/**
	 * Set once in setUp and used by every test of the class.
	 */
	static CL_Controller s_controller;

	@BeforeAll
	static void setUp()
	{
		s_controller = mainWindow();
	}

	static void run(String _sAction)
	{
		// The action is a controller field looked up by name; running it later keeps the test
		// thread free while the modal dialog it opens is showing.
		CL_Controller.FileAction a = get(s_controller, _sAction);
		later(() -> a.actionPerformed(new ActionEvent(s_controller, 0, "")));
	}

	/**
	 * This helper and the three after it reach a widget through its field name and cast it; they
	 * change Swing state, so they are called inside onEdt.
	 */
	static void press(Object _dlg, String _sButton)
	{
		((AbstractButton) get(_dlg, _sButton)).doClick();
	}

	static void check(Object _dlg, String _sBox, boolean _b)
	{
		((JCheckBox) get(_dlg, _sBox)).setSelected(_b);
	}

	static void pick(Object _dlg, String _sCombo, String _sItem)
	{
		((JComboBox<?>) get(_dlg, _sCombo)).setSelectedItem(_sItem);
	}

	static void type(Object _dlg, String _sField, String _sText)
	{
		((JTextComponent) get(_dlg, _sField)).setText(_sText);
	}

	static List<String> extensions()
	{
		// Names in the order CL_Extensions returns them, which the dialog's list model must match.
		List<String> l = new ArrayList<String>();
		for (CL_BeanExtension be : CL_Extensions.selectAll())
			l.add(be.getName());
		return l;
	}

	@Test
	void parametersSaveEveryWidgetAndTheExtensionListChangesAtOnce()
	{
		run("m_actParameters");
		CL_ParametersDialog dlg = waitWindow(CL_ParametersDialog.class);
		JList<?> lst = get(dlg, "m_lstExtensions");
		// Built before any edit: the stored list without txt, with cmd appended. Add puts bat at
		// the end and Modify renames it in place to cmd, so cmd ends up at the end, where bat was.
		List<String> expected = extensions();
		expected.remove("txt");
		expected.add("cmd");
		onEdt(() -> {
			check(dlg, "m_chkPassive", false);
			pick(dlg, "m_cboTransferType", "ASCII");
			check(dlg, "m_chkConnectionAlive", true);
			check(dlg, "m_chkAutoPassiveIP", false);
			check(dlg, "m_chkProxy", true);
			pick(dlg, "m_cboProxyType", "SOCKS5");
			type(dlg, "m_txtProxyAddress", "proxy.example");
			type(dlg, "m_txtProxyPort", "3128");
			type(dlg, "m_txtProxyLogin", "plogin");
			type(dlg, "m_txtProxyPassword", "ppass");
			check(dlg, "m_chkDateFR", false);
			pick(dlg, "m_cboStyle", "Motif");
			pick(dlg, "m_cboLang", "English");
			type(dlg, "m_txtExtension", "bat");
			press(dlg, "m_btnAdd");
			lst.setSelectedValue("bat", false);
			type(dlg, "m_txtExtension", "cmd");
			press(dlg, "m_btnModify");
			lst.setSelectedValue("txt", false);
			press(dlg, "m_btnDelete");
		});
		// Each list button stores its change at once, before Save, and the dialog's list model
		// shows the same order.
		assertEquals(expected, extensions());
		assertEquals(expected, Collections.list(((DefaultListModel<?>) lst.getModel()).elements()));
		// Although the box was unticked, the getter still returns the saved passive mode until
		// Save is pressed.
		assertTrue(dlg.getPassiveMode());
		onEdt(() -> press(dlg, "m_btnSave"));
		assertFalse(dlg.isShowing());
		assertFalse(dlg.getPassiveMode());
		assertEquals("ASCII", dlg.getTransferType());
		assertTrue(dlg.getConnectionAlive());
		assertFalse(dlg.getAutoPassiveIPSubstitution());
		assertTrue(dlg.getProxy());
		assertEquals("SOCKS5", dlg.getSocket());
		assertEquals("proxy.example", dlg.getAddress());
		assertEquals("3128", dlg.getPort());
		assertEquals("plogin", dlg.getLogin());
		assertEquals("ppass", dlg.getPassword());
		assertFalse(dlg.isDateFR());
		// Key and value pairs, read two at a time; picking English stores LANG as ENG.
		String[] saved = { "PASSIVE", "false", "TRANSFERTYPE", "ASCII", "CONNECTIONALIVE", "true", "AUTOPASSIVEIP", "false",
				"PROXY", "true", "PROXYTYPE", "SOCKS5", "PROXYADDRESS", "proxy.example", "PROXYPORT", "3128", "PROXYLOGIN", "plogin",
				"PROXYPASSWORD", "ppass", "DATEFORMAT_IS_FR", "false", "STYLE", "Motif", "LANG", "ENG" };
		for (int i = 0; i < saved.length; i += 2)
			assertEquals(saved[i + 1], CL_Parameters.get(saved[i]), saved[i]);
	}

	@Test
	void parametersCancelSavesNothingAndReloadsTheWidgets() throws Exception
	{
		Path file = Path.of(CL_Path.getDefault() + "XML/PARAMETERS.XML");
		// The raw file is kept to prove Cancel writes nothing.
		String before = Files.readString(file);
		// The dialog is taken from the controller; waitWindow below only waits for it to show.
		CL_ParametersDialog dlg = s_controller.getParametersDialog();
		boolean bPassive = dlg.getPassiveMode();
		run("m_actParameters");
		waitWindow(CL_ParametersDialog.class);
		onEdt(() -> {
			check(dlg, "m_chkPassive", !bPassive);
			type(dlg, "m_txtProxyAddress", "other.example");
			press(dlg, "m_btnCancel");
		});
		assertFalse(dlg.isShowing());
		assertEquals(before, Files.readString(file));
		// Cancel restores the getter state, and the widgets are reloaded from the stored values.
		assertEquals(bPassive, dlg.getPassiveMode());
		assertEquals(bPassive, ((JCheckBox) get(dlg, "m_chkPassive")).isSelected());
		assertEquals(CL_Parameters.get("PROXYADDRESS"), ((JTextComponent) get(dlg, "m_txtProxyAddress")).getText());
	}

	@Test
	void latestVersionEndsWithoutADialogWhenTheVersionFileCannotBeFetched() throws Exception
	{
		File pirates = new File(CL_Constants.PATH_PIRATES);
		// An empty pirate list at PATH_PIRATES; the action must delete it before returning on the
		// event thread.
		Files.writeString(pirates.toPath(), "<PIRATES></PIRATES>");
		CL_Controller.FileAction a = get(s_controller, "m_actLastVersion");
		onEdt(() -> a.actionPerformed(new ActionEvent(s_controller, 0, "")));
		assertFalse(pirates.exists());
		// Any CL_HigherThread the action started is joined for up to a minute and must have ended
		// by then.
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			if (t instanceof CL_HigherThread)
			{
				t.join(60000);
				assertFalse(t.isAlive());
			}
		}
		// Flushes anything that thread queued on the event thread before checking that no dialog
		// appeared and no upgrade file was written.
		onEdt(() -> {
		});
		assertNull(optionPane());
		assertFalse(new File(CL_Constants.PATH_UPGRADE).exists());
	}

	@Test
	void aVersionFileIsHigherOnlyWhenItSortsAfterTheRunningVersion() throws Exception
	{
		File file = Files.createTempFile("version", ".txt").toFile();
		Files.writeString(file.toPath(), "2014.0.0");
		// A version that sorts after the running one counts as higher and is kept in
		// VERSIONUPGRADE.
		assertTrue(CL_UpgradeSoftwares.versionIsHigher(file.getPath(), CL_Constants.VERSION));
		assertEquals("2014.0.0", CL_UpgradeSoftwares.VERSIONUPGRADE);
		Files.writeString(file.toPath(), CL_Constants.VERSION);
		assertFalse(CL_UpgradeSoftwares.versionIsHigher(file.getPath(), CL_Constants.VERSION));
		// The same version is not higher even with a trailing newline, so the line end plays no
		// part in the comparison.
		Files.writeString(file.toPath(), CL_Constants.VERSION + "\n");
		assertFalse(CL_UpgradeSoftwares.versionIsHigher(file.getPath(), CL_Constants.VERSION));
	}

	@Test
	void theHelpPageOfEachShippedLanguageIsInTheInstallFolder()
	{
		List<CL_BeanLanguage> langs = CL_Languages.selectAll();
		// Exactly two languages are expected, and each must have help_<code>.htm in the Help
		// folder of the install folder.
		assertEquals(2, langs.size());
		for (CL_BeanLanguage l : langs)
			assertTrue(new File(CL_Path.getDefault() + "Help/help_" + l.getCode() + ".htm").isFile(), l.getCode());
	}

	@Test
	void aboutShowsTheVersionAndItsButtonClosesIt()
	{
		run("m_actAbout");
		CL_AboutDialog dlg = waitWindow(CL_AboutDialog.class);
		assertTrue(dlg.isModal());
		// Label 34 of the current language, followed by a space and the version; the button
		// labelled with label 32 closes the modal dialog.
		assertTrue(texts(dlg).contains(CL_Translations.translateByIndex(34, CL_Application.m_strLang) + " " + CL_Constants.VERSION));
		onEdt(() -> button(dlg, CL_Translations.translateByIndex(32, CL_Application.m_strLang)).doClick());
		assertFalse(dlg.isShowing());
	}

	@Test
	void buyIsInTheHelpMenuOfTheTrial()
	{
		JMenu help = get(s_controller, "m_mnuHelp");
		Object buy = get(s_controller, "m_actBuy");
		JMenuItem item = null;
		// JMenu.getItem returns null for a separator, hence the null check; the Buy item is found
		// by its action, not by its text.
		for (int i = 0; i < help.getItemCount(); i++)
			if (help.getItem(i) != null && help.getItem(i).getAction() == buy)
				item = help.getItem(i);
		assertNotNull(item);
	}
}
