/*
 * Runs the client's main window against a local FTP server and checks downloads, uploads, timed
 * uploads and cancels through the Swing buttons. setUp starts the server, adds a rate-limited
 * user, saves a profile and connects once; every test then shares that server, controller and
 * view. Each test writes its files on the server side or in a new local folder, then calls
 * localDir so both panes show them. It selects table rows, clicks a button, waits, and checks the
 * files on disk, the FTP log or the new connection.
 */
package Tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;
import Application.View.CL_View;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPMessageCollector;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;

import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Download, upload, timed upload and cancel. */
class CL_TransferTest extends CL_TestSupport
{
	static CL_TestServer s_server;
	static CL_Controller s_controller;
	static CL_View s_view;
	static File s_root;
	static File s_pub;

	@BeforeAll
	static void setUp() throws Exception
	{
		s_server = new CL_TestServer();
		// The server's pub folder is the remote start directory, and tests write their remote
		// files there directly.
		s_pub = new File(s_server.m_home, "pub");
		s_pub.mkdir();
		s_root = Files.createTempDirectory("transfer").toFile();
		new File(s_root, "local").mkdir();
		// Transfers limited to 4 MB/s, so that a cancel comes while a large file is moving.
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(s_server.m_home.getPath());
		user.setAuthorities(List.of(new WritePermission(), new TransferRatePermission(4000000, 4000000)));
		((DefaultFtpServer) get(s_server, "m_server")).getServerContext().getUserManager().save(user);
		// Saves a profile named trans for the server's port, starting in the temporary local
		// folder and in /pub; connect opens it in the main window.
		profile("trans", s_server.m_iPort, PASSWORD, new File(s_root, "local").getPath(), "/pub");
		s_controller = mainWindow();
		connect(s_controller, "trans");
		s_view = s_controller.getView();
	}

	@AfterAll
	static void tearDown()
	{
		s_server.stop();
	}

	/** A fresh local folder shown in the local pane, and the remote pane refreshed. */
	static File localDir(String _sName)
	{
		File dir = new File(s_root, _sName);
		dir.mkdir();
		// Pane changes run on the event dispatch thread; refreshFTP makes files just written into
		// pub appear in the remote table.
		onEdt(() -> {
			s_view.setPathFILE(dir.getPath());
			s_view.refreshFILE();
			s_view.refreshFTP();
		});
		return dir;
	}

	static void write(File _f, String _s) throws Exception
	{
		// Creates missing parents so nested names such as tree/sub/c.bin can be written in one
		// call.
		_f.getParentFile().mkdirs();
		Files.writeString(_f.toPath(), _s);
	}

	static String read(File _f) throws Exception
	{
		return Files.readString(_f.toPath());
	}

	/** The last TYPE command sent before that command in the FTP log, or the first after it. */
	static String type(String _sLog, String _sCommand, boolean _bBefore)
	{
		int i = _sLog.indexOf("---> " + _sCommand + "\n");
		// Searches back from the command for the mode in force, or forward for the next switch.
		i = _bBefore ? _sLog.lastIndexOf("---> TYPE ", i) : _sLog.indexOf("---> TYPE ", i);
		// Skips the five-character arrow prefix and keeps six characters, e.g. "---> TYPE A" gives
		// "TYPE A".
		return _sLog.substring(i + 5, i + 11);
	}

	@Test
	void downloadCopiesFilesAndFoldersAndMovesListedExtensionsInAscii() throws Exception
	{
		write(new File(s_pub, "tree/a.bin"), "a\r\nbin");
		write(new File(s_pub, "tree/b.txt"), "text");
		write(new File(s_pub, "tree/sub/c.bin"), "c");
		// An empty remote folder must still be created locally.
		new File(s_pub, "tree/empty").mkdirs();
		// A .txt file is expected to come down in ASCII with CRLF turned into LF, while data.bin
		// keeps its CRLF bytes in binary.
		write(new File(s_pub, "crlf.txt"), "one\r\ntwo\r\n");
		write(new File(s_pub, "data.bin"), "x\r\ny\r\n");
		File dl = localDir("dl");
		JTable ftp = get(s_view, "m_tabFTP");
		select(ftp, "tree", "crlf.txt", "data.bin");
		click(s_view, "m_btnDownload");
		idle(s_controller);

		assertEquals("a\r\nbin", read(new File(dl, "tree/a.bin")));
		assertEquals("text", read(new File(dl, "tree/b.txt")));
		assertEquals("c", read(new File(dl, "tree/sub/c.bin")));
		assertTrue(new File(dl, "tree/empty").isDirectory());
		assertEquals("x\r\ny\r\n", read(new File(dl, "data.bin")));
		assertEquals("one\ntwo\n", read(new File(dl, "crlf.txt")));
		String sLog = ((FTPMessageCollector) s_controller.getFTP().getMessageListener()).getLog();
		assertEquals("TYPE A", type(sLog, "RETR crlf.txt", true));
		// After the ASCII file the client returns to binary, and files inside tree are fetched in
		// binary too.
		assertEquals("TYPE I", type(sLog, "RETR crlf.txt", false));
		assertEquals("TYPE I", type(sLog, "RETR data.bin", true));
		assertEquals("TYPE I", type(sLog, "RETR a.bin", true));
		// The info label must hold translation 16002 in the application language once the work
		// ends.
		assertEquals(CL_Translations.translateByIndex(16002, CL_Application.m_strLang), ((JLabel) get(s_view, "m_lblInfos")).getText());
		// The title must carry the profile name, a value starting with a digit, a time and a
		// percentage; the title is also the failure message.
		assertTrue(s_controller.getTitle().matches("EasyFtpClient : \\[trans\\] - [0-9].* - \\d\\d:\\d\\d:\\d\\d - \\d+%"), s_controller.getTitle());
	}

	@Test
	void aRemoteNameLeavingTheLocalFolderIsNotDownloaded() throws Exception
	{
		write(new File(s_pub, "escape.bin"), "in");
		File dir = localDir("guard");
		JTable ftp = get(s_view, "m_tabFTP");
		// Renames the row so the download target would resolve one level above the guard folder.
		onEdt(() -> {
			for (int i = 0; i < ftp.getRowCount(); i++)
				if (ftp.getValueAt(i, 1).equals("escape.bin"))
					ftp.setValueAt("../escape.bin", i, 1);
		});
		select(ftp, "../escape.bin");
		click(s_view, "m_btnDownload");
		idle(s_controller);
		// Neither the parent folder nor the guard folder may receive the file.
		assertFalse(new File(s_root, "escape.bin").exists());
		assertEquals(0, dir.list().length);
	}

	@Test
	void uploadSendsFilesAndFoldersRecursively() throws Exception
	{
		File up = localDir("up");
		write(new File(up, "folder/x.bin"), "x\r\n");
		write(new File(up, "folder/deep/y.txt"), "y");
		write(new File(up, "top.bin"), "top");
		// The files were written after localDir listed the folder, so the local pane is listed
		// again.
		onEdt(() -> s_view.refreshFILE());
		select(get(s_view, "m_tabFILE"), "folder", "top.bin");
		click(s_view, "m_btnUpload");
		idle(s_controller);
		assertEquals("x\r\n", read(new File(s_pub, "folder/x.bin")));
		assertEquals("y", read(new File(s_pub, "folder/deep/y.txt")));
		assertEquals("top", read(new File(s_pub, "top.bin")));
	}

	@Test
	void timedUploadTakesEveryRowAndSendsOnlyNewerFiles() throws Exception
	{
		File timed = localDir("timed");
		for (String s : new String[] { "old.bin", "new.bin", "fresh.bin" })
			write(new File(timed, s), "LOCAL");
		write(new File(s_pub, "old.bin"), "SERVER");
		write(new File(s_pub, "new.bin"), "SERVER");
		// The remote old.bin is dated a year ahead, so the local copy is older and skipped;
		// new.bin is a year old, so it is replaced; fresh.bin does not exist remotely, so it is
		// sent.
		long lYear = TimeUnit.DAYS.toMillis(365);
		new File(s_pub, "old.bin").setLastModified(System.currentTimeMillis() + lYear);
		new File(s_pub, "new.bin").setLastModified(System.currentTimeMillis() - lYear);
		onEdt(() -> s_view.refreshFILE());
		// With no selection, the timed upload is expected to take every row of the local table.
		onEdt(() -> ((JTable) get(s_view, "m_tabFILE")).clearSelection());
		click(s_view, "m_btnUploadTimed");
		idle(s_controller);
		assertEquals("SERVER", read(new File(s_pub, "old.bin")));
		assertEquals("LOCAL", read(new File(s_pub, "new.bin")));
		assertEquals("LOCAL", read(new File(s_pub, "fresh.bin")));
	}

	@Test
	void cancelAbortsTheTransferAndReconnects() throws Exception
	{
		// 20 MiB at 4,000,000 bytes per second takes about 5.2 seconds, leaving time to cancel
		// after the first bytes arrive.
		byte[] big = new byte[20 * 1024 * 1024];
		Files.write(new File(s_pub, "big.bin").toPath(), big);
		File dir = localDir("cancel");
		FTPClient before = s_controller.getFTP();
		select(get(s_view, "m_tabFTP"), "big.bin");
		click(s_view, "m_btnDownload");
		waitFor("the transfer", () -> new File(dir, "big.bin").length() > 0);
		click(s_view, "m_btnCancel");
		// A cancel must leave a different, connected FTPClient in the controller.
		waitFor("the reconnection", () -> s_controller.getFTP() != null && s_controller.getFTP() != before && s_controller.getFTP().connected());
		waitFor("the download to end", () -> !s_view.isWorking() || optionPane() != null);
		// An error dialog may follow the abort; the first option closes it.
		if (optionPane() != null)
			answer(0);
		waitConnected(s_controller);
		assertNotSame(before, s_controller.getFTP());
		// The partial local file must be shorter than the remote one.
		assertTrue(new File(dir, "big.bin").length() < big.length, "" + new File(dir, "big.bin").length());
	}

	@Test
	void cancellingAnUploadOfSeveralFilesLeavesTheSessionToTheReconnection() throws Exception
	{
		File dir = localDir("cancelup");
		Files.writeString(new File(dir, "u1.bin").toPath(), "u1");
		// 8 MiB at the rate limit takes about two seconds, so the cancel reaches the second file
		// mid-transfer.
		Files.write(new File(dir, "u2.bin").toPath(), new byte[8 * 1024 * 1024]);
		onEdt(() -> s_view.refreshFILE());
		FTPClient before = s_controller.getFTP();
		// The reconnection is held once connected, before its login, while the upload's error
		// is answered and the upload ends.
		JProgressBar pb = get(s_controller.getConnectionDialog(), "m_pb");
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		ChangeListener hold = e -> {
			// The count check blocks only the first time the bar reaches 5; the thread that fires
			// the change waits until release.
			if (pb.getValue() == 5 && held.getCount() > 0)
			{
				held.countDown();
				try
				{
					release.await();
				}
				catch (InterruptedException e1)
				{
				}
			}
		};
		pb.addChangeListener(hold);
		try
		{
			select(get(s_view, "m_tabFILE"), "u1.bin", "u2.bin");
			click(s_view, "m_btnUpload");
			waitFor("the second file", () -> new File(s_pub, "u2.bin").length() > 0);
			click(s_view, "m_btnCancel");
			// Proves the reconnection reached the held step within 30 seconds.
			assertTrue(held.await(30, TimeUnit.SECONDS));
			// The upload's error dialog must name the interrupted file.
			assertTrue(answer(0).contains("u2.bin"));
			idle(s_controller);
		}
		finally
		{
			// Releasing and removing the listener in finally lets the reconnection finish and
			// keeps later changes from blocking, even when an assertion fails.
			release.countDown();
			pb.removeChangeListener(hold);
		}
		waitConnected(s_controller);
		assertNotSame(before, s_controller.getFTP());
		// The local pane must still show the cancelled upload's folder after the reconnection.
		assertEquals(dir.getPath(), s_controller.getPathFILE());
	}
}
