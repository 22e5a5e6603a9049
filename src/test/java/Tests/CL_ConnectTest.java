package Tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Controller.CL_Controller;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J12: connecting lists both panes. */
class CL_ConnectTest extends CL_TestSupport
{
	static CL_TestServer s_server;
	static CL_Controller s_controller;
	static File s_local;

	@BeforeAll
	static void setUp() throws Exception
	{
		s_server = new CL_TestServer();
		new File(s_server.m_home, "pub").mkdir();
		Files.writeString(new File(s_server.m_home, "pub/readme.txt").toPath(), "hello");
		s_local = Files.createTempDirectory("local").toFile();
		Files.writeString(new File(s_local, "a.bin").toPath(), "abc");
		profile("local", s_server.m_iPort, PASSWORD, s_local.getPath(), "/pub");
		s_controller = mainWindow();
	}

	@AfterAll
	static void tearDown()
	{
		s_server.stop();
	}

	@Test
	void connectingListsTheFtpFolderAndTheLocalFolder()
	{
		connect(s_controller, "local");
		assertEquals("/pub", s_controller.getPathFTP());
		assertEquals(s_local.getPath(), s_controller.getPathFILE());
		JTable ftp = get(s_controller.getView(), "m_tabFTP");
		JTable file = get(s_controller.getView(), "m_tabFILE");
		assertEquals(java.util.List.of("..", "readme.txt"), names(ftp));
		assertEquals(java.util.List.of("..", "a.bin"), names(file));
		assertTrue(s_controller.getFTP().connected());
	}
}
