/*
 * Tests the profile dialogs and the export and import of the stored profile list on the shared
 * main window, with a CL_TestServer for the one test that connects. The tests are ordered, and
 * most begin with only, which replaces every stored profile and refreshes the controller so its
 * dialogs list the same names. Checks go through CL_Connections, through the combo of the
 * connection dialog and, for export, through the file bytes. The last test checks that rewriting
 * the XML files does not change their length.
 */
package Tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Connections;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanConnection;

import Connection.CL_ConnectionAddDialog;
import Connection.CL_ConnectionDeleteDialog;
import Connection.CL_ConnectionModifyDialog;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The connection profiles (add, modify, delete, export, import), and their XML files. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CL_ProfilesTest extends CL_TestSupport
{
	/**
	 * Used only by the final connect test; every other profile points at port 1.
	 */
	static CL_TestServer s_server;
	static CL_Controller s_controller;
	static File s_local;

	@BeforeAll
	static void setUp() throws Exception
	{
		s_server = new CL_TestServer();
		s_local = Files.createTempDirectory("local").toFile();
		s_controller = mainWindow();
	}

	@AfterAll
	static void tearDown()
	{
		s_server.stop();
	}

	/** Leaves exactly these profiles stored (port 1, nothing listens there). */
	static void only(String... _names)
	{
		// Deletes each profile by name, then stores the given names in order with the same login,
		// password and folders.
		for (CL_BeanConnection bc : CL_Connections.selectAll())
			CL_Connections.deleteRecord(bc.getName());
		for (String s : _names)
			profile(s, 1, PASSWORD, s_local.getPath(), "/");
		// refresh rebuilds the controller's lists, so it runs on the event thread.
		onEdt(() -> s_controller.refresh());
	}

	static List<String> stored()
	{
		List<String> l = new ArrayList<String>();
		for (CL_BeanConnection bc : CL_Connections.selectAll())
			l.add(bc.getName());
		return l;
	}

	/** The names the connection dialog offers. */
	static List<String> offered()
	{
		// The combo's items as strings, in display order.
		JComboBox<?> cbo = get(s_controller.getConnectionDialog(), "m_cboConnections");
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < cbo.getItemCount(); i++)
			l.add(cbo.getItemAt(i).toString());
		return l;
	}

	/** Runs a menu action later, for it opens a modal dialog. */
	static void run(String _sAction)
	{
		CL_Controller.FileAction a = get(s_controller, _sAction);
		later(() -> a.actionPerformed(new ActionEvent(s_controller, 0, "")));
	}

	/** Sets text fields of a dialog: field name, text, field name, text... (on the EDT). */
	static void fill(Object _dlg, String... _fieldsAndTexts)
	{
		// Arguments come in pairs of field name and text.
		for (int i = 0; i < _fieldsAndTexts.length; i += 2)
			((JTextComponent) get(_dlg, _fieldsAndTexts[i])).setText(_fieldsAndTexts[i + 1]);
	}

	static void press(Object _dlg, String _sButton)
	{
		((AbstractButton) get(_dlg, _sButton)).doClick();
	}

	static String latin1(File _file) throws Exception
	{
		// ISO-8859-1 maps every byte to one char, so contains can find a plain name inside a
		// serialized binary file.
		return new String(Files.readAllBytes(_file.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	@Order(1)
	void addWithTheTrialShowsMessage108AndNoDialog()
	{
		// Here the action refuses with message 108, and the add dialog stays hidden.
		run("m_actConnectAdd");
		assertTrue(answer(JOptionPane.OK_OPTION).contains(CL_Translations.translateByIndex(108, CL_Application.m_strLang)));
		assertFalse(((Window) get(s_controller, "m_dlgConnectionAddDialog")).isShowing());
	}

	@Test
	@Order(2)
	void theAddDialogRefusesEmptyFieldsAndATakenNameThenStoresANewProfile()
	{
		only("kept");
		CL_ConnectionAddDialog dlg = get(s_controller, "m_dlgConnectionAddDialog");
		// The dialog is shown directly, bypassing the refusing action.
		later(() -> dlg.setVisible(true));
		waitWindow(CL_ConnectionAddDialog.class);
		// An empty save turns each required field red, port and password not among them, and
		// stores nothing.
		onEdt(() -> press(dlg, "m_btnSave"));
		for (String s : new String[] { "m_txtName", "m_txtAddress", "m_txtLogin", "m_txtDirLocal", "m_txtDirFtp" })
			assertEquals(Color.RED, ((JTextComponent) get(dlg, s)).getBackground(), s);
		assertEquals(List.of("kept"), stored());
		onEdt(() -> {
			// Every field is valid except the name, which is already taken.
			fill(dlg, "m_txtName", "kept", "m_txtAddress", "ftp.example", "m_txtPort", "2121", "m_txtLogin", USER,
					"m_txtPassword", " pw ", "m_txtDirLocal", s_local.getPath(), "m_txtDirFtp", "/pub");
			press(dlg, "m_btnSave");
		});
		// Only the taken name is flagged; kept still has the address it was stored with, and the
		// dialog stays open.
		assertEquals(Color.RED, ((JTextComponent) get(dlg, "m_txtName")).getBackground());
		assertEquals(Color.WHITE, ((JTextComponent) get(dlg, "m_txtAddress")).getBackground());
		assertEquals("127.0.0.1", CL_Connections.get("kept").getAddress());
		assertTrue(dlg.isShowing());
		onEdt(() -> {
			fill(dlg, "m_txtName", "new");
			press(dlg, "m_btnSave");
		});
		assertFalse(dlg.isShowing());
		CL_BeanConnection bc = CL_Connections.get("new");
		assertEquals("ftp.example", bc.getAddress());
		assertEquals(2121, bc.getPort());
		// Leading and trailing spaces of the password are trimmed, and the port text is parsed to
		// 2121.
		assertEquals("pw", bc.getPassword());
		assertEquals("/pub", bc.getDirFtp());
		// The new profile appears in the connection dialog after kept.
		assertEquals(List.of("kept", "new"), offered());
	}

	@Test
	@Order(3)
	void modifyUpdateSavesTheChosenProfileOnly()
	{
		only("alpha", "beta");
		run("m_actConnectModify");
		CL_ConnectionModifyDialog dlg = waitWindow(CL_ConnectionModifyDialog.class);
		onEdt(() -> {
			((JComboBox<?>) get(dlg, "m_cboConnections")).setSelectedItem("beta");
			// Only the address and port change; the login and password shown for the chosen
			// profile must be saved unchanged.
			fill(dlg, "m_txtAddress", "localhost", "m_txtPort", "2121");
			press(dlg, "m_btnUpdate");
		});
		assertFalse(dlg.isShowing());
		CL_BeanConnection bc = CL_Connections.get("beta");
		assertEquals("localhost", bc.getAddress());
		assertEquals(2121, bc.getPort());
		assertEquals(USER, bc.getLogin());
		assertEquals(PASSWORD, bc.getPassword());
		// alpha keeps port 1, which shows only the selected profile was written.
		assertEquals(1, CL_Connections.get("alpha").getPort());
	}

	@Test
	@Order(4)
	void deleteRemovesTheChosenProfiles()
	{
		only("d1", "d2", "d3");
		run("m_actConnectDelete");
		CL_ConnectionDeleteDialog dlg = waitWindow(CL_ConnectionDeleteDialog.class);
		JList<?> lst = get(dlg, "m_lstConnections");
		// Rows 0 and 2 are d1 and d3, which leaves d2.
		onEdt(() -> lst.setSelectedIndices(new int[] { 0, 2 }));
		click(dlg, "m_btnDelete");
		waitFor("the dialog to close", () -> !dlg.isShowing());
		// The controller's refresh runs on the event thread right after the dialog hides.
		onEdt(() -> {
		});
		assertEquals(List.of("d2"), stored());
		assertEquals(List.of("d2"), offered());
	}

	@Test
	@Order(5)
	void deletingTheProfileThatReconnectUsesTurnsReconnectOff()
	{
		only("solo");
		// As the main window starts with exactly one profile stored.
		onEdt(() -> {
			s_controller.setSelectedItem("solo");
			s_controller.setReconnectEnabled(true);
			s_controller.setMenusEnabled(true);
		});
		CL_Controller.FileAction reconnect = get(s_controller, "m_actReconnect");
		assertTrue(reconnect.isEnabled());
		run("m_actConnectDelete");
		CL_ConnectionDeleteDialog dlg = waitWindow(CL_ConnectionDeleteDialog.class);
		onEdt(() -> ((JList<?>) get(dlg, "m_lstConnections")).setSelectedIndex(0));
		click(dlg, "m_btnDelete");
		waitFor("the dialog to close", () -> !dlg.isShowing());
		onEdt(() -> {
		});
		assertEquals(List.of(), stored());
		// With the profile Reconnect used gone, Reconnect turns off while Connect stays on.
		assertFalse(reconnect.isEnabled());
		assertTrue(((CL_Controller.FileAction) get(s_controller, "m_actConnect")).isEnabled());
	}

	@Test
	@Order(6)
	void exportAddsTheExtensionAndAsksBeforeOverwriting() throws Exception
	{
		only("e1");
		File file = new File(Files.createTempDirectory("export").toFile(), "list.ftp");
		run("m_actExport");
		// Given without an extension, the export is written as list.ftp.
		choose(new File(file.getParentFile(), "list"));
		assertTrue(latin1(file).contains("e1"));
		byte[] first = Files.readAllBytes(file.toPath());
		only("e2");
		run("m_actExport");
		choose(new File(file.getParentFile(), "list"));
		// Exporting to an existing name asks first, and the question names the file; No leaves the
		// earlier bytes unchanged.
		assertTrue(answer(JOptionPane.NO_OPTION).contains("list"));
		assertArrayEquals(first, Files.readAllBytes(file.toPath()));
		run("m_actExport");
		// Choosing list.ftp itself and answering Yes overwrites it with e2.
		choose(file);
		answer(JOptionPane.YES_OPTION);
		assertTrue(latin1(file).contains("e2"));
	}

	@Test
	@Order(7)
	void importReplacesAllStoredProfilesWithTheFiles() throws Exception
	{
		only("i1", "i2");
		File file = new File(Files.createTempDirectory("import").toFile(), "saved.ftp");
		run("m_actExport");
		choose(file);
		// i1 is in both lists, i3 and i4 only in the stored one; after the import only the file's
		// i1 and i2 remain, password included.
		only("i1", "i3", "i4");
		run("m_actImport");
		choose(file);
		assertEquals(List.of("i1", "i2"), stored());
		assertEquals(PASSWORD, CL_Connections.get("i2").getPassword());
		assertEquals(List.of("i1", "i2"), offered());
	}

	@Test
	@Order(8)
	void aBadFileShowsItsErrorAndAFileBrokenPartwayKeepsTheStoredProfiles() throws Exception
	{
		only("b1");
		File dir = Files.createTempDirectory("bad").toFile();
		File bad = new File(dir, "bad.ftp");
		// Not an object stream at all, so reading fails at the header and that error text is
		// shown.
		Files.writeString(bad.toPath(), "not a list");
		run("m_actImport");
		choose(bad);
		assertTrue(answer(JOptionPane.OK_OPTION).contains("invalid stream header"));
		assertEquals(List.of("b1"), stored());
		File broken = new File(dir, "broken.ftp");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(broken)))
		{
			// A count of 2, then one full record of eight strings, then a second record that stops
			// at its fourth string, "port", where the first record has "21"; parsing it fails and
			// the message quotes it.
			for (String s : new String[] { "2", "r1", "127.0.0.1", "", "21", USER, PASSWORD, s_local.getPath(), "/", "r2", "127.0.0.1", "", "port" })
				out.writeObject(s);
		}
		run("m_actImport");
		choose(broken);
		assertTrue(answer(JOptionPane.OK_OPTION).contains("\"port\""));
		// The failure comes after the first record was read, yet b1 is still the only profile, so
		// nothing is replaced unless the whole file reads.
		assertEquals(List.of("b1"), stored());
	}

	@Test
	@Order(9)
	void modifyConnectSavesAndConnects()
	{
		only("alpha");
		run("m_actConnectModify");
		CL_ConnectionModifyDialog dlg = waitWindow(CL_ConnectionModifyDialog.class);
		onEdt(() -> {
			((JComboBox<?>) get(dlg, "m_cboConnections")).setSelectedItem("alpha");
			// Only the port changes, to the server's; Connect must save it before connecting.
			fill(dlg, "m_txtPort", "" + s_server.m_iPort);
		});
		click(dlg, "m_btnConnect");
		waitConnected(s_controller);
		assertEquals(s_server.m_iPort, CL_Connections.get("alpha").getPort());
		// The connected profile is also stored as STARTCONNECTION.
		assertEquals("alpha", CL_Parameters.get("STARTCONNECTION"));
		assertTrue(s_controller.getFTP().connected());
	}

	@Test
	@Order(10)
	void rewritingTheXmlFilesKeepsTheirSizeAndTheRecordsApart()
	{
		only("x1", "x2");
		File par = new File(INSTALL + "XML/PARAMETERS.XML");
		File con = new File(INSTALL + "XML/CONNECTIONS.XML");
		// Set once before measuring, so the sizes are taken after this value has already been
		// written.
		CL_Parameters.set("PROXYPORT", "1080");
		long lPar = par.length();
		long lCon = con.length();
		// Each of two rounds rewrites the same value and adds then removes x3; both files must
		// keep the lengths measured before.
		for (int i = 0; i < 2; i++)
		{
			CL_Parameters.set("PROXYPORT", "1080");
			profile("x3", 1, PASSWORD, s_local.getPath(), "/");
			CL_Connections.deleteRecord("x3");
			assertEquals(lPar, par.length());
			assertEquals(lCon, con.length());
		}
		// deleteAll must leave no profile stored.
		CL_Connections.deleteAll();
		assertEquals(List.of(), stored());
	}
}
