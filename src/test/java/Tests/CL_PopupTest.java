/*
 * Tests each item of the local and remote popup menus against a CL_TestServer, with the remote
 * side starting in /pub and the local side in a temp folder. The tests are not ordered, so each
 * works on names of its own, and the one that enters a new remote folder returns to /pub. Items
 * that open a dialog are clicked later with menu, answered with answer, and then idle waits for
 * the controller. Other items are clicked with menuNow, which returns once the click has run.
 * Results are checked both on disk and in the table listings.
 */
package Tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;
import Application.View.CL_View;

import com.enterprisedt.net.ftp.FTPMessageCollector;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The local and the remote popup menus. */
class CL_PopupTest extends CL_TestSupport
{
	static CL_TestServer s_server;
	static CL_Controller s_controller;
	static CL_View s_view;
	static File s_local;
	static File s_pub;
	static JTable s_tabFILE;
	static JTable s_tabFTP;

	@BeforeAll
	static void setUp() throws Exception
	{
		s_server = new CL_TestServer();
		// The remote start folder, created before the profile points at it.
		s_pub = new File(s_server.m_home, "pub");
		s_pub.mkdir();
		s_local = Files.createTempDirectory("popup").toFile();
		profile("popup", s_server.m_iPort, PASSWORD, s_local.getPath(), "/pub");
		s_controller = mainWindow();
		// Connected once, before any test.
		connect(s_controller, "popup");
		s_view = s_controller.getView();
		s_tabFILE = get(s_view, "m_tabFILE");
		s_tabFTP = get(s_view, "m_tabFTP");
	}

	@AfterAll
	static void tearDown()
	{
		s_server.stop();
	}

	/** Clicks a popup item later, for items that open a dialog. */
	static void menu(String _sItem)
	{
		JMenuItem item = get(s_view, _sItem);
		later(() -> item.doClick());
	}

	/** Clicks a popup item and waits for it. */
	static void menuNow(String _sItem)
	{
		JMenuItem item = get(s_view, _sItem);
		onEdt(() -> item.doClick());
	}

	static File write(File _f) throws Exception
	{
		// Creates missing parent folders, so a nested path can be written in one call.
		_f.getParentFile().mkdirs();
		Files.writeString(_f.toPath(), "data");
		return _f;
	}

	static String t(int _iIndex)
	{
		return CL_Translations.translateByIndex(_iIndex, CL_Application.m_strLang);
	}

	static int[] selected(JTable _tab)
	{
		// A one-element array lets the lambda hand the selection back from the event thread.
		int[][] rows = new int[1][];
		onEdt(() -> rows[0] = _tab.getSelectedRows());
		return rows[0];
	}

	@Test
	void aPopupTriggerPressOpensThePopupOfEachPane()
	{
		for (String s : new String[] { "FILE", "FTP" })
		{
			JTable tab = get(s_view, "m_tab" + s);
			JPopupMenu popup = get(s_view, "m_popupMenu" + s);
			// A MOUSE_PRESSED with the popup-trigger flag and button 3, dispatched through the
			// table so its own listeners decide to open the popup; the popup is hidden again
			// before the next pane.
			onEdt(() -> tab.dispatchEvent(new MouseEvent(tab, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
			assertTrue(popup.isVisible());
			onEdt(() -> popup.setVisible(false));
		}
	}

	// ------------------------------------------------------------------ local popup

	@Test
	void localOpenAndEditNeedExactlyOneRow()
	{
		// With no row selected, both items must refuse with message 10012 instead of opening
		// anything.
		onEdt(() -> s_tabFILE.clearSelection());
		menu("m_mnuFileOpen");
		assertTrue(answer(0).contains(t(10012)));
		menu("m_mnuFileEdit");
		assertTrue(answer(0).contains(t(10012)));
	}

	@Test
	void localRefreshAndSelectAllOrNone() throws Exception
	{
		write(new File(s_local, "seen.bin"));
		menuNow("m_mnuFileRefresh");
		assertTrue(names(s_tabFILE).contains("seen.bin"));
		menuNow("m_mnuFileSelectAll");
		// Select all leaves row 0 unselected, so the count is one less than the rows listed.
		assertEquals(names(s_tabFILE).size() - 1, selected(s_tabFILE).length);
		assertFalse(s_tabFILE.isRowSelected(0));
		menuNow("m_mnuFileSelectNothing");
		assertArrayEquals(new int[0], selected(s_tabFILE));
	}

	@Test
	void localRenameTakesTheNewName() throws Exception
	{
		File old = write(new File(s_local, "old.bin"));
		menuNow("m_mnuFileRefresh");
		select(s_tabFILE, "old.bin");
		menu("m_mnuFileRename");
		// Types the new name into the input dialog the item opened.
		answer("newname");
		idle(s_controller);
		assertFalse(old.exists());
		assertTrue(new File(s_local, "newname").isFile());
		assertTrue(names(s_tabFILE).contains("newname"));
	}

	@Test
	void localDeleteIsConfirmedAndRecursive() throws Exception
	{
		// A download first leaves the progress bar full, and the name holds a hyphen.
		write(new File(s_pub, "got.bin"));
		menuNow("m_mnuFTPRefresh");
		select(s_tabFTP, "got.bin");
		click(s_view, "m_btnDownload");
		idle(s_controller);
		File dir = new File(s_local, "gone-dir");
		write(new File(dir, "a.bin"));
		write(new File(dir, "sub/b.bin"));
		menuNow("m_mnuFileRefresh");
		select(s_tabFILE, "gone-dir");
		menu("m_mnuFileDelete");
		// Option 1 declines, so the nested file must survive; option 0 then confirms and the whole
		// tree goes. The row stays selected between the two attempts.
		answer(1);
		idle(s_controller);
		assertTrue(new File(dir, "sub/b.bin").isFile());
		menu("m_mnuFileDelete");
		answer(0);
		idle(s_controller);
		assertFalse(dir.exists());
		assertFalse(names(s_tabFILE).contains("gone-dir"));
	}

	@Test
	void localCreateFolder()
	{
		menu("m_mnuFileCreateDir");
		answer("dir");
		idle(s_controller);
		assertTrue(new File(s_local, "dir").isDirectory());
		assertTrue(names(s_tabFILE).contains("dir"));
	}

	// ------------------------------------------------------------------ remote popup

	@Test
	void remoteChangeModeSendsSiteChmod() throws Exception
	{
		write(new File(s_pub, "photo"));
		menuNow("m_mnuFTPRefresh");
		select(s_tabFTP, "photo");
		menu("m_mnuFTPMode");
		answer("+rwx");
		idle(s_controller);
		// The command line the client sent is searched in the collector's log; the name is sent
		// bare, relative to /pub.
		String sLog = ((FTPMessageCollector) s_controller.getFTP().getMessageListener()).getLog();
		assertTrue(sLog.contains("---> SITE CHMOD +rwx photo"), sLog);
	}

	@Test
	void remoteRefreshAndSelectAllOrNone() throws Exception
	{
		write(new File(s_pub, "seen.bin"));
		menuNow("m_mnuFTPRefresh");
		assertTrue(names(s_tabFTP).contains("seen.bin"));
		menuNow("m_mnuFTPSelectAll");
		assertEquals(names(s_tabFTP).size() - 1, selected(s_tabFTP).length);
		assertFalse(s_tabFTP.isRowSelected(0));
		menuNow("m_mnuFTPSelectNothing");
		assertArrayEquals(new int[0], selected(s_tabFTP));
	}

	@Test
	void remoteRenameTakesTheNewName() throws Exception
	{
		File old = write(new File(s_pub, "r.bin"));
		menuNow("m_mnuFTPRefresh");
		select(s_tabFTP, "r.bin");
		menu("m_mnuFTPRename");
		answer("renamed.bin");
		idle(s_controller);
		assertFalse(old.exists());
		assertTrue(new File(s_pub, "renamed.bin").isFile());
		assertTrue(names(s_tabFTP).contains("renamed.bin"));
	}

	@Test
	void remoteDeleteIsRecursive() throws Exception
	{
		File dir = new File(s_pub, "tree");
		write(new File(dir, "a.bin"));
		write(new File(dir, "b.bin"));
		write(new File(dir, "sub/c.bin"));
		menuNow("m_mnuFTPRefresh");
		select(s_tabFTP, "tree");
		menu("m_mnuFTPDelete");
		answer(0);
		idle(s_controller);
		assertFalse(dir.exists());
		// After a recursive remote delete, the remote folder is still /pub.
		assertEquals("/pub", s_controller.getPathFTP());
		assertFalse(names(s_tabFTP).contains("tree"));
	}

	@Test
	void remoteCreateFolderEntersIt() throws Exception
	{
		menu("m_mnuFTPCreateDir");
		answer("newdir");
		idle(s_controller);
		assertTrue(new File(s_pub, "newdir").isDirectory());
		// Creating a remote folder also enters it; the chdir and the Refresh put the client back
		// in /pub for the other tests, whose order is not fixed.
		assertEquals("/pub/newdir", s_controller.getPathFTP());
		s_controller.getFTP().chdir("/pub");
		menuNow("m_mnuFTPRefresh");
	}
}
