/*
 * Exercises browsing in the local and remote tables of the main window against CL_TestServer,
 * after setUp stores a single profile whose folders are a temp folder and the server root. The
 * tests are ordered and share state: the folder shown, the sort order one test leaves, and the Fix
 * and Mirror boxes, which each test that ticks one unticks at its end. Helpers act on the event
 * thread through onEdt and then wait for the controller with idle, so each assert sees the
 * refreshed listing.
 */
package Tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Controller.CL_Controller;
import Application.View.CL_View;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Browsing the local and the remote panes, after a Reconnect at start. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CL_PanesTest extends CL_TestSupport
{
	static CL_TestServer s_server;
	static CL_Controller s_controller;
	static CL_View s_view;
	static JTable s_file;
	static JTable s_ftp;
	/**
	 * s_local holds the same tree as the server home; s_other is a second folder used as a Browse
	 * target.
	 */
	static File s_local;
	static File s_other;

	@BeforeAll
	static void setUp() throws Exception
	{
		s_server = new CL_TestServer();
		s_local = Files.createTempDirectory("local").toFile();
		s_other = Files.createTempDirectory("other").toFile();
		// Both trees get the same d1 folder, so Mirror can move the other side into it.
		for (File dir : new File[] { s_server.m_home, s_local })
		{
			new File(dir, "d1").mkdir();
			Files.writeString(new File(dir, "d1/inner.txt").toPath(), "i");
		}
		// Written out of order, and each file holds its own name, so all three are 5 bytes long
		// and a size sort cannot tell them apart.
		for (String s : new String[] { "b.txt", "a.txt", "c.bin" })
		{
			Files.writeString(new File(s_server.m_home, s).toPath(), s);
			Files.writeString(new File(s_local, s).toPath(), s);
		}
		Files.writeString(new File(s_other, "other.txt").toPath(), "o");
		// A single stored profile, which the first test relies on to find Reconnect enabled.
		profile("local", s_server.m_iPort, PASSWORD, s_local.getPath(), "/");
		s_controller = mainWindow();
		s_view = s_controller.getView();
		s_file = get(s_view, "m_tabFILE");
		s_ftp = get(s_view, "m_tabFTP");
	}

	@AfterAll
	static void tearDown()
	{
		s_server.stop();
	}

	/** Double-clicks the row of that name, in that column. */
	static void doubleClick(JTable _tab, String _sName, int _iCol)
	{
		onEdt(() -> {
			// The row is found by name in the current order. The event is a two-click
			// MOUSE_CLICKED two pixels inside that cell, handed straight to each listener rather
			// than dispatched.
			int iRow = names(_tab).indexOf(_sName);
			Rectangle r = _tab.getCellRect(iRow, _iCol, true);
			MouseEvent evt = new MouseEvent(_tab, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false);
			for (MouseListener l : _tab.getMouseListeners())
				l.mouseClicked(evt);
		});
		idle(s_controller);
	}

	/** Browse: picks that folder in the folder chooser. */
	static void browse(File _dir)
	{
		click(s_view, "m_btnPath");
		choose(_dir);
		idle(s_controller);
	}

	/** Types a name filter and presses V, or presses X when null. */
	static void filter(String _sSide, String _sText)
	{
		onEdt(() -> {
			// _sSide is FILE or FTP and completes the field and button names; V applies the typed
			// filter and X clears it.
			if (_sText != null)
				((JTextField) get(s_view, "m_txtFiltre" + _sSide)).setText(_sText);
			((AbstractButton) get(s_view, "m_btnFiltre" + _sSide + (_sText == null ? "X" : "V"))).doClick();
		});
		idle(s_controller);
	}

	static void tick(String _sBox, boolean _b)
	{
		onEdt(() -> ((JCheckBox) get(s_view, _sBox)).setSelected(_b));
	}

	@Test
	@Order(0)
	void withOneStoredProfileReconnectIsOfferedAtStartAndConnects()
	{
		Action reconnect = get(s_controller, "m_actReconnect");
		assertTrue(reconnect.isEnabled());
		onEdt(() -> reconnect.actionPerformed(new ActionEvent(s_controller, 0, "")));
		waitConnected(s_controller);
		assertEquals("/", s_controller.getPathFTP());
		// Reconnect opens the profile's stored folders on both sides.
		assertEquals(s_local.getPath(), s_controller.getPathFILE());
	}

	@Test
	@Order(1)
	void browseListsTheChosenFolder()
	{
		browse(s_other);
		assertEquals(s_other.getPath(), s_controller.getPathFILE());
		// ".." is always the first row; back in s_local the listing has 5 rows: "..", d1 and the
		// three files.
		assertEquals(List.of("..", "other.txt"), names(s_file));
		browse(s_local);
		assertEquals(s_local.getPath(), s_controller.getPathFILE());
		assertEquals(5, names(s_file).size());
	}

	@Test
	@Order(2)
	void localFoldersAreEnteredAndLeft()
	{
		doubleClick(s_file, "d1", 1);
		// Entering joins the name with File.separator, and ".." returns to the parent.
		assertEquals(s_local.getPath() + File.separator + "d1", s_controller.getPathFILE());
		assertEquals(List.of("..", "inner.txt"), names(s_file));
		doubleClick(s_file, "..", 1);
		assertEquals(s_local.getPath(), s_controller.getPathFILE());
	}

	@Test
	@Order(3)
	void theLocalNameFilterKeepsMatchingNames()
	{
		filter("FILE", "a");
		// Only a.txt contains "a"; ".." stays in the list.
		assertEquals(List.of("..", "a.txt"), names(s_file));
		filter("FILE", null);
		assertEquals(5, names(s_file).size());
	}

	@Test
	@Order(4)
	void aDoubleClickOnALocalFileSortsByNameThenReverses()
	{
		doubleClick(s_file, "c.bin", 1);
		// A name sort keeps ".." and the folder ahead of the files and orders the files by name.
		assertEquals(List.of("..", "d1", "a.txt", "b.txt", "c.bin"), names(s_file));
		// The three files have the same size: a sort by size keeps their order.
		doubleClick(s_file, "c.bin", 2);
		assertEquals(List.of("..", "d1", "a.txt", "b.txt", "c.bin"), names(s_file));
		// After the size sort, the first click on the name column sorts ascending and the second
		// reverses the files, while ".." and d1 stay on top.
		doubleClick(s_file, "c.bin", 1);
		doubleClick(s_file, "c.bin", 1);
		assertEquals(List.of("..", "d1", "c.bin", "b.txt", "a.txt"), names(s_file));
	}

	@Test
	@Order(5)
	void fixKeepsTheLocalFolder()
	{
		tick("m_chkFix", true);
		// With Fix ticked, neither entering d1 nor Browse changes the local folder, and the
		// descending order from the previous test stays.
		doubleClick(s_file, "d1", 1);
		assertEquals(s_local.getPath(), s_controller.getPathFILE());
		browse(s_other);
		assertEquals(s_local.getPath(), s_controller.getPathFILE());
		assertEquals(List.of("..", "d1", "c.bin", "b.txt", "a.txt"), names(s_file));
		tick("m_chkFix", false);
	}

	@Test
	@Order(6)
	void mirrorMovesTheOtherSideToo()
	{
		// Mirror works here because both sides have d1 at the same place.
		tick("m_chkMirror", true);
		doubleClick(s_file, "d1", 1);
		assertEquals("/d1", s_controller.getPathFTP());
		doubleClick(s_file, "..", 1);
		assertEquals("/", s_controller.getPathFTP());
		doubleClick(s_ftp, "d1", 1);
		assertEquals(s_local.getPath() + File.separator + "d1", s_controller.getPathFILE());
		doubleClick(s_ftp, "..", 1);
		assertEquals(s_local.getPath(), s_controller.getPathFILE());
		tick("m_chkMirror", false);
	}

	@Test
	@Order(7)
	void remoteFoldersAreEnteredAndLeft()
	{
		doubleClick(s_ftp, "d1", 1);
		assertEquals("/d1", s_controller.getPathFTP());
		assertEquals(List.of("..", "inner.txt"), names(s_ftp));
		// Without Mirror, the local folder stays where it was.
		assertEquals(s_local.getPath(), s_controller.getPathFILE());
		doubleClick(s_ftp, "..", 1);
		assertEquals("/", s_controller.getPathFTP());
	}

	@Test
	@Order(8)
	void theRemoteNameFilterKeepsMatchingNames()
	{
		filter("FTP", "b");
		// c.bin is kept too, since it contains "b"; d1 does not.
		assertEquals(List.of("..", "b.txt", "c.bin"), names(s_ftp));
		filter("FTP", null);
		assertEquals(5, names(s_ftp).size());
	}

	@Test
	@Order(9)
	void aDoubleClickOnARemoteFileSortsByNameAndRefreshKeepsIt() throws Exception
	{
		doubleClick(s_ftp, "c.bin", 1);
		assertEquals(List.of("..", "d1", "a.txt", "b.txt", "c.bin"), names(s_ftp));
		doubleClick(s_ftp, "c.bin", 1);
		assertEquals(List.of("..", "d1", "c.bin", "b.txt", "a.txt"), names(s_ftp));
		// Written straight into the server home, so only Refresh can show it; the descending order
		// stays, which puts d.txt first among the files.
		Files.writeString(new File(s_server.m_home, "d.txt").toPath(), "d");
		onEdt(() -> ((JMenuItem) get(s_view, "m_mnuFTPRefresh")).doClick());
		assertEquals(List.of("..", "d1", "d.txt", "c.bin", "b.txt", "a.txt"), names(s_ftp));
	}

	@Test
	@Order(10)
	void theLocalParentAtTheRootLeavesTheFolderAndTheViewIdle()
	{
		// At the root, ".." must leave the folder at "/" and must not leave the table disabled or
		// the connection actions off.
		browse(new File("/"));
		doubleClick(s_file, "..", 1);
		assertEquals("/", s_controller.getPathFILE());
		assertTrue(s_file.isEnabled());
		assertTrue(((Action) get(s_controller, "m_actDisConnect")).isEnabled());
	}
}
