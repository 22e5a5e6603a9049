/*
 * Drives one FTP session of the main window against a local test server, through tests run in a
 * fixed order that share the static server, controller and local folder. setUp stores six
 * connection profiles and then builds the main window. Each test picks a profile through the
 * connection dialog with start or connect, waits for the panes and checks them. Tests 5, 7 and 9
 * leave the session open for the test after them, and each option change made through the
 * parameters dialog is put back before its test ends.
 */
package Tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Connections;
import Application.Model.CL_Translations;

import Connection.CL_ConnectionPwdDialog;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPMessageCollector;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The FTP session, from connecting to closing the program. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CL_SessionTest extends CL_TestSupport
{
	/**
	 * Started once in setUp and stopped in tearDown; its user's home holds pub/readme.txt.
	 */
	static CL_TestServer s_server;
	static CL_Controller s_controller;
	/**
	 * The local folder the profiles point to; it holds only a.bin, so the local pane lists ".."
	 * and a.bin.
	 */
	static File s_local;

	@BeforeAll
	static void setUp() throws Exception
	{
		s_server = new CL_TestServer();
		new File(s_server.m_home, "pub").mkdir();
		Files.writeString(new File(s_server.m_home, "pub/readme.txt").toPath(), "hello");
		s_local = Files.createTempDirectory("local").toFile();
		Files.writeString(new File(s_local, "a.bin").toPath(), "abc");
		// Binds a free port and releases it before use, so the badport profile targets a port the
		// test server is not on.
		int iClosed;
		try (ServerSocket s = new ServerSocket(0))
		{
			iClosed = s.getLocalPort();
		}
		// Five of the profiles differ from ok in one value each: no stored password, a local
		// folder that does not exist, an FTP folder the server lacks, the released port, and a
		// password the server rejects.
		profile("ok", s_server.m_iPort, PASSWORD, s_local.getPath(), "/pub");
		profile("nopwd", s_server.m_iPort, "", s_local.getPath(), "/pub");
		profile("nolocal", s_server.m_iPort, PASSWORD, s_local.getPath() + "/gone", "/pub");
		profile("nodir", s_server.m_iPort, PASSWORD, s_local.getPath(), "/nope");
		profile("badport", iClosed, PASSWORD, s_local.getPath(), "/pub");
		profile("badpwd", s_server.m_iPort, "wrong", s_local.getPath(), "/pub");
		s_controller = mainWindow();
	}

	@AfterAll
	static void tearDown()
	{
		s_server.stop();
	}

	/** Starts connecting with that profile, without waiting. */
	static void start(String _sName)
	{
		// After a failed attempt the Connect button may still be disabled, so the next start waits
		// for it before selecting a profile.
		final Object dlg = s_controller.getConnectionDialog();
		waitFor("the Connect button", () -> ((AbstractButton) get(dlg, "m_btnConnect")).isEnabled());
		onEdt(() -> {
			// refresh runs on the event thread before the profile is selected, in the same order
			// that connect uses.
			s_controller.refresh();
			((JComboBox<?>) get(dlg, "m_cboConnections")).setSelectedItem(_sName);
		});
		// click queues the press with invokeLater and returns, so the caller can answer the
		// password dialog, file chooser or option pane that the connect opens.
		click(dlg, "m_btnConnect");
	}

	static void act(String _sAction)
	{
		// Fires the controller's Action held in that field on the event thread and waits for it,
		// with the controller as the event source.
		final Action a = get(s_controller, _sAction);
		onEdt(() -> a.actionPerformed(new ActionEvent(s_controller, 0, "")));
	}

	/** Sets the options through the parameters dialog and saves them. */
	static void options(boolean _bPassive, String _sType, boolean _bAlive)
	{
		final Object par = s_controller.getParametersDialog();
		// All four changes and Save run in one event-thread task, so Save reads the new values.
		onEdt(() -> {
			((JCheckBox) get(par, "m_chkPassive")).setSelected(_bPassive);
			((JComboBox<?>) get(par, "m_cboTransferType")).setSelectedItem(_sType);
			((JCheckBox) get(par, "m_chkConnectionAlive")).setSelected(_bAlive);
			((AbstractButton) get(par, "m_btnSave")).doClick();
		});
	}

	static String log(FTPClient _ftp)
	{
		// Works only on clients whose listener is an FTPMessageCollector; the tests search this
		// log for commands such as QUIT and NOOP.
		return ((FTPMessageCollector) _ftp.getMessageListener()).getLog();
	}

	static int logins()
	{
		// Reads the server's current login count through its private m_server field; tests compare
		// it with a count taken before a session ends.
		return ((DefaultFtpServer) get(s_server, "m_server")).getServerContext().getFtpStatistics().getCurrentLoginNumber();
	}

	static String text(int _i)
	{
		// Matches assertions against the message at that index in the current language.
		return CL_Translations.translateByIndex(_i, CL_Application.m_strLang);
	}

	static JTable ftpTable()
	{
		return get(s_controller.getView(), "m_tabFTP");
	}

	@Test
	@Order(1)
	void aPasswordNotStoredIsAskedAndAnEmptyOneRefused()
	{
		start("nopwd");
		CL_ConnectionPwdDialog pwd = waitWindow(CL_ConnectionPwdDialog.class);
		AbstractButton save = get(pwd, "m_btnSave");
		// Save with the password field still empty must leave the dialog showing; onEdt waits for
		// the click, so the assertion sees the result.
		onEdt(() -> save.doClick());
		assertTrue(pwd.isShowing());
		onEdt(() -> {
			((JPasswordField) get(pwd, "m_txtPassword")).setText(PASSWORD);
			save.doClick();
		});
		waitConnected(s_controller);
		// No option has been changed yet, so this checks the connect mode the client uses by
		// default.
		assertEquals(FTPConnectMode.PASV, s_controller.getFTP().getConnectMode());
		assertEquals(List.of("..", "readme.txt"), names(ftpTable()));
		// Disconnecting here frees the Connect button for the next test.
		act("m_actDisConnect");
	}

	@Test
	@Order(2)
	void theOptionsSetActiveModeAndTheTransferType()
	{
		// The options are saved before connecting so that the client uses active mode and the
		// ASCII type.
		options(false, "ASCII", false);
		connect(s_controller, "ok");
		assertEquals(FTPConnectMode.ACTIVE, s_controller.getFTP().getConnectMode());
		assertEquals(FTPTransferType.ASCII, s_controller.getFTP().getType());
		assertTrue(s_controller.getFTP().connected());
		assertEquals("/pub", s_controller.getPathFTP());
		assertEquals(List.of("..", "readme.txt"), names(ftpTable()));
		assertEquals(s_local.getPath(), s_controller.getPathFILE());
		assertEquals(List.of("..", "a.bin"), names(get(s_controller.getView(), "m_tabFILE")));
		act("m_actDisConnect");
		// Restores passive BINARY without keep-alive for the later tests.
		options(true, "BINARY", false);
	}

	@Test
	@Order(3)
	void aMissingLocalFolderIsAskedAndStored()
	{
		start("nolocal");
		// The nolocal profile's folder does not exist, so the program opens a file chooser, which
		// choose answers with the real folder.
		choose(s_local);
		waitConnected(s_controller);
		assertEquals(s_local.getPath(), s_controller.getPathFILE());
		// The chosen folder is written back into the stored profile as well as used for this
		// session.
		assertEquals(s_local.getPath(), CL_Connections.get("nolocal").getDirLocal());
		act("m_actDisConnect");
	}

	@Test
	@Order(4)
	void aMissingFtpFolderIsNamedThenTheRootIsListed()
	{
		start("nodir");
		// The pane shows message 99 followed by the missing folder; answering OK lets the
		// connection go on at the server root.
		assertTrue(answer(JOptionPane.OK_OPTION).contains(text(99) + " /nope"));
		waitConnected(s_controller);
		assertEquals("/", s_controller.getPathFTP());
		// The root of the user's home holds only pub.
		assertEquals(List.of("..", "pub"), names(ftpTable()));
		act("m_actDisConnect");
	}

	@Test
	@Order(5)
	void aFailureNamesItsStep()
	{
		// Each failed attempt shows an option pane, which must hold message 106 for the released
		// port and message 97 for the wrong password.
		start("badport");
		assertTrue(answer(JOptionPane.OK_OPTION).contains(text(106)));
		start("badpwd");
		assertTrue(answer(JOptionPane.OK_OPTION).contains(text(97)));
		// Ends connected with ok, and the next test disconnects that session.
		start("ok");
		waitConnected(s_controller);
		assertEquals("/pub", s_controller.getPathFTP());
	}

	@Test
	@Order(6)
	void disconnectQuitsTheSessionAndClearsThePanes()
	{
		// The client and the login count are read first, since getFTP returns null after the
		// disconnect.
		FTPClient ftp = s_controller.getFTP();
		int iBefore = logins();
		act("m_actDisConnect");
		assertNull(s_controller.getFTP());
		assertTrue(log(ftp).contains("QUIT"));
		// The server's count may drop only after a delay, so it is polled instead of asserted.
		waitFor("the server to end the session", () -> logins() == iBefore - 1);
		assertEquals(List.of(), names(ftpTable()));
		assertEquals(List.of(), names(get(s_controller.getView(), "m_tabFILE")));
		assertEquals("", s_controller.getPathFTP());
		// The pane popups still open on the disabled panes, and their Refresh leaves the view idle.
		for (String s : new String[] { "m_mnuFTPRefresh", "m_mnuFileRefresh" })
			onEdt(() -> ((AbstractButton) get(s_controller.getView(), s)).doClick());
		assertFalse(s_controller.getView().isWorking());
	}

	@Test
	@Order(7)
	void reconnectConnectsAgainWithTheLastProfile()
	{
		// Reconnect is enabled after the disconnect and uses ok, the last profile connected.
		assertTrue(((Action) get(s_controller, "m_actReconnect")).isEnabled());
		act("m_actReconnect");
		waitConnected(s_controller);
		assertEquals("/pub", s_controller.getPathFTP());
		assertEquals(List.of("..", "readme.txt"), names(ftpTable()));
	}

	@Test
	@Order(8)
	void keepAliveSendsNoopOnlyWhenSet() throws Exception
	{
		// The previous connection had keep-alive off, so its thread must end and its log must hold
		// no NOOP.
		waitFor("the keep-alive thread to end", () -> !s_controller.getConnectionDialog().getConnection().isAlive());
		assertFalse(log(s_controller.getFTP()).contains("NOOP"));
		act("m_actDisConnect");
		options(true, "BINARY", true);
		// The event thread is held, so the first NOOP goes out before the panes are listed.
		CountDownLatch edt = new CountDownLatch(1);
		// This queued task blocks the event thread on the latch until the test releases it; an
		// interrupt also lets it go.
		later(() -> {
			try
			{
				edt.await();
			}
			catch (InterruptedException e)
			{
			}
		});
		// Called directly from the test thread, because act would wait on the held event thread
		// and never return.
		s_controller.getConnectionDialog().reconnect();
		try
		{
			// getFTP is checked for null first, as the client may not be set yet.
			waitFor("a NOOP", () -> s_controller.getFTP() != null && log(s_controller.getFTP()).contains("NOOP"));
		}
		finally
		{
			// Released in finally, so a timed-out wait does not leave the event thread blocked for
			// the later tests.
			edt.countDown();
		}
		waitConnected(s_controller);
		// With keep-alive on, the connection thread is still alive after the panes are listed.
		assertTrue(s_controller.getConnectionDialog().getConnection().isAlive());
		act("m_actDisConnect");
		options(true, "BINARY", false);
	}

	@Test
	@Order(9)
	void theLogTabShowsTheFtpDialogueAndEmptyClearsIt()
	{
		// A fresh session makes the log hold the USER line with the test login and a PASS line,
		// which Refresh copies into the tab.
		connect(s_controller, "ok");
		JTextArea ta = get(s_controller.getView(), "m_taLog");
		onEdt(() -> ((AbstractButton) get(s_controller.getView(), "m_btnRefreshLog")).doClick());
		assertTrue(ta.getText().contains("USER " + USER) && ta.getText().contains("PASS"), ta.getText());
		onEdt(() -> ((AbstractButton) get(s_controller.getView(), "m_btnEmpty")).doClick());
		assertEquals("", ta.getText());
	}

	@Test
	@Order(10)
	void closeAndClosingTheWindowQuitTheSessionAndExit()
	{
		// The count includes the session left open by the previous test; each half waits for it to
		// drop by one.
		int iBefore = logins();
		onEdt(() -> {
			// The trapped System.exit throws CL_ExitException out of the action; catching it lets
			// the event-thread task end normally while s_iExit keeps the status.
			try
			{
				((Action) get(s_controller, "m_actClose")).actionPerformed(new ActionEvent(s_controller, 0, ""));
			}
			catch (CL_ExitException e)
			{
			}
		});
		assertEquals(0, s_iExit);
		assertNull(s_controller.getFTP());
		waitFor("the server to end the session", () -> logins() == iBefore - 1);
		// Cleared so that the second check sees only the exit caused by closing the window.
		s_iExit = null;
		// Close ended the first session, so a new one is opened and the login count is back at
		// iBefore.
		connect(s_controller, "ok");
		onEdt(() -> {
			// Every window listener gets windowClosing as the frame would send it; any of them may
			// exit, so each call is guarded.
			for (WindowListener l : s_controller.getWindowListeners())
			{
				try
				{
					l.windowClosing(new WindowEvent(s_controller, WindowEvent.WINDOW_CLOSING));
				}
				catch (CL_ExitException e)
				{
				}
			}
		});
		assertEquals(0, s_iExit);
		assertNull(s_controller.getFTP());
		waitFor("the server to end the session", () -> logins() == iBefore - 1);
	}
}
