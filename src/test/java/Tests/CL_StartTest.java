/*
 * Starts the program through main and walks its first start: the launch command shown for a folder
 * without the marker, the language dialog, the licence dialog, the trial and a trial that is over.
 * Tests 2 and 3 share one running program, so test 3 finds the licence dialog that test 2 left
 * showing. The fresh preferences root from CL_TestSupport makes this a first start with a new
 * trial.
 */
package Tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;
import Licence.CL_Registry;

import Options.CL_StartLangDialog;

import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The start, the first-start language, the trial. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CL_StartTest extends CL_TestSupport
{
	/** Runs main in its own thread, as the launcher does. */
	private static Thread start(String _sFolder)
	{
		Thread t = new Thread(() -> {
			// A trapped exit throws CL_ExitException, which is swallowed here so the thread ends
			// quietly while s_iExit keeps the status.
			try
			{
				CL_Application.main(new String[] { _sFolder });
			}
			catch (CL_ExitException e)
			{
			}
		});
		t.start();
		return t;
	}

	@Test
	@Order(1)
	void withoutTheMarkerTheLaunchCommandIsShownAndTheProgramExits() throws Exception
	{
		// A new empty folder lacks the marker, so main shows the launch command instead of
		// starting.
		Thread t = start(Files.createTempDirectory("nomarker").toString() + "/");
		assertTrue(answer(JOptionPane.OK_OPTION).contains("java -jar"));
		// The trapped exit is caught by init's own handler, which shows the command again.
		answer(JOptionPane.OK_OPTION);
		// Waits up to 10 seconds for main's thread to end.
		t.join(10000);
		assertEquals(0, s_iExit);
		// Points DEFAULT_JAR back at the prepared install folder and clears the exit status before
		// the next test starts the program there.
		CL_Application.DEFAULT_JAR = INSTALL;
		s_iExit = null;
	}

	@Test
	@Order(2)
	void theFirstStartAsksTheLanguageThenShowsTheLicenceDialog() throws Exception
	{
		start(INSTALL);
		CL_StartLangDialog dlg = waitWindow(CL_StartLangDialog.class);
		onEdt(() -> {
			JComboBox<?> cbo = find(dlg, JComboBox.class).get(0);
			// Picks English by its shown name rather than by index.
			for (int i = 0; i < cbo.getItemCount(); i++)
				if (cbo.getItemAt(i).toString().equals("English"))
					cbo.setSelectedIndex(i);
			button(dlg, "OK").doClick();
		});
		CL_LicenceDialog licence = waitWindow(CL_LicenceDialog.class);
		// Choosing English stores LANG as ENG and marks the first start as done.
		assertEquals("ENG", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		assertEquals("ENG", CL_Application.m_strLang);
		assertEquals("Licence", licence.getTitle());
	}

	@Test
	@Order(3)
	void theTrialButtonOpensTheMainWindow()
	{
		CL_LicenceDialog licence = waitWindow(CL_LicenceDialog.class);
		JButton demo = get(licence, "m_btnDemo");
		// With fresh preferences the trial button's text starts with 30.
		assertTrue(demo.getText().startsWith("30 "));
		onEdt(() -> demo.doClick());
		assertNotNull(CL_Application.m_controller);
		assertTrue(CL_Application.m_controller.isShowing());
		assertFalse(licence.isShowing());
		JMenuBar bar = CL_Application.m_controller.getJMenuBar();
		// The main window must have three menus, the two file tables and a second tab titled LOG.
		assertEquals(3, bar.getMenuCount());
		assertEquals(2, find(CL_Application.m_controller.getView(), JTable.class).size());
		JTabbedPane tabs = find(CL_Application.m_controller.getView(), JTabbedPane.class).get(0);
		assertEquals("LOG", tabs.getTitleAt(1));
	}

	@Test
	@Order(4)
	void aTrialThatIsOverShowsItsMessageAndExits()
	{
		// block is called before a new licence dialog is built, so the trial button meets a trial
		// that is over.
		CL_Registry.block();
		CL_LicenceDialog licence = new CL_LicenceDialog(new CL_Application());
		click(licence, "m_btnDemo");
		// The pane must mention the trial, and once it is answered the program exits with status
		// 0.
		assertTrue(answer(JOptionPane.OK_OPTION).contains("trial"));
		waitFor("the exit", () -> s_iExit != null);
		assertEquals(0, s_iExit);
	}
}
