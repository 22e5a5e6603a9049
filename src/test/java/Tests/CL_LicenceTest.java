/*
 * Drives the licence checks through the licence dialog, through CL_Application.init with different
 * stored BASE values, and through CL_Licence.controlLicence directly. Code that ends the program
 * runs on a daemon thread started by run, and cutSleeps interrupts its sleeps so the waits end
 * quickly. Each test then reads the exit status from s_iExit and sets it back to null. The ordered
 * tests share CL_Parameters, so a test that changes TRYS restores it; the test without @Order runs
 * after them, since JUnit places such methods last.
 */
package Tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import Licence.CL_Licence;
import Licence.CL_LicenceDialog;
import Licence.CL_Registry;

import Pirates.CL_PiratesDlg;

import Util.CL_Crypto;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The licence entry and the start checks. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CL_LicenceTest extends CL_TestSupport
{
	/**
	 * Part of the refusal text, expected both from the licence dialog and from the start-up check.
	 */
	private static final String MSG_15000 = "La licence n'a pas pu être vérifiée";

	@BeforeAll
	static void setUp()
	{
		CL_Parameters.set("FIRSTSTART", "false");
	}

	/** Runs the program's code in its own thread; the trapped exit ends it. */
	private static Thread run(Runnable _r)
	{
		// Swallowing the RuntimeException keeps the thread's end away from the default handler;
		// the outcome is read from s_iExit instead.
		Thread t = new Thread(() -> {
			try
			{
				_r.run();
			}
			catch (RuntimeException e)
			{
			}
		});
		// Daemon, so a thread left blocked, as in the pirate-key test that never joins its thread,
		// does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Interrupts each Thread.sleep of that thread until the condition holds. */
	private static void cutSleeps(Thread _t, BooleanSupplier _until)
	{
		waitFor("the end of the sleeps", () -> {
			StackTraceElement[] st = _t.getStackTrace();
			// Only a thread whose top frame is sleep is interrupted; any other timed wait is left
			// alone. The state is checked before the frame, so a running thread is never
			// interrupted.
			if (_t.getState() == Thread.State.TIMED_WAITING && st.length > 0 && st[0].getMethodName().equals("sleep"))
				_t.interrupt();
			return _until.getAsBoolean();
		});
	}

	@Test
	@Order(1)
	void theLicenceEntryIgnoresEmptyFieldsThenRefusesWhenThePirateListCannotBeRead() throws Exception
	{
		CL_LicenceDialog dlg = new CL_LicenceDialog(new CL_Application());
		onEdt(() -> dlg.setVisible(true));
		JTextField user = get(dlg, "m_TxtUser");
		JTextField code = get(dlg, "m_TxtCode");
		JButton save = get(dlg, "m_btnSave");
		// The first pair has a blank user and the second a blank code; either way Save must do
		// nothing: no message, no exit, and the dialog stays open.
		for (String[] fields : new String[][] { { "  ", "1-2-3-4" }, { "SOMEUSER-123456", " " } })
		{
			later(() -> {
				user.setText(fields[0]);
				code.setText(fields[1]);
				save.doClick();
			});
			// An empty task on the event thread returns only after the queued click has run, so
			// the asserts see its effects.
			onEdt(() -> {
			});
			assertTrue(dlg.isShowing());
			assertNull(optionPane());
			assertNull(s_iExit);
		}
		// The user field still holds the value from the second pair, so both fields are now
		// filled.
		onEdt(() -> code.setText("1-2-3-4"));
		// Called from a separate thread rather than the event thread, because this path sleeps and
		// ends in the trapped exit.
		Thread t = run(() -> call(dlg, "actionPerformed", new ActionEvent(save, 0, "")));
		cutSleeps(t, () -> optionPane() != null);
		assertTrue(answer(JOptionPane.OK_OPTION).contains(MSG_15000));
		t.join(10000);
		assertEquals(0, s_iExit);
		// A refused licence must not write the configuration file.
		assertFalse(new File(INSTALL + "XML/CONFIGURATIONS.XML").exists());
		onEdt(() -> dlg.dispose());
		s_iExit = null;
	}

	@Test
	@Order(2)
	void aBaseThatDoesNotParseSetsTrysAndThePirateDialogShowsThenTheProgramExits() throws Exception
	{
		// An unparseable BASE must mark the copy as blocked: TRYS becomes "true" and the pirate
		// dialog shows before any exit.
		CL_Parameters.set("BASE", "not a date");
		Thread t = run(() -> new CL_Application().init());
		CL_PiratesDlg dlg = waitWindow(CL_PiratesDlg.class);
		assertEquals("true", CL_Parameters.get("TRYS"));
		assertTrue(texts(dlg.getContentPane()).contains("Copie bloquée"));
		assertNull(s_iExit);
		// The program exits only after its sleeps, which is why s_iExit was still null while the
		// dialog showed.
		cutSleeps(t, () -> s_iExit != null);
		t.join(10000);
		assertEquals(0, s_iExit);
		assertFalse(dlg.isShowing());
		// Restored so the later ordered tests start without the blocked flag.
		CL_Parameters.set("TRYS", "false");
		s_iExit = null;
	}

	@Test
	@Order(3)
	void aRegisteredDateSevenDaysOldRunsThePirateListCheckWhichRefuses() throws Exception
	{
		// The base is stored in the form CL_Crypto.cr gives; init then refuses with the same
		// message as the dialog.
		String sOld = CL_Crypto.cr("20200101", 29);
		CL_Parameters.set("BASE", sOld);
		Thread t = run(() -> new CL_Application().init());
		cutSleeps(t, () -> optionPane() != null);
		assertTrue(answer(JOptionPane.OK_OPTION).contains(MSG_15000));
		t.join(10000);
		assertEquals(0, s_iExit);
		// The refusal leaves the stored base as it was.
		assertEquals(sOld, CL_Parameters.get("BASE"));
		s_iExit = null;
	}

	@Test
	@Order(4)
	void aPirateKeyAsksForTheRegistrationThenShowsTheLicenceDialog() throws Exception
	{
		CL_Parameters.set("BASE", CL_Crypto.cr("20090101", 29));
		CL_Registry.block();
		// The thread is not joined, because it stays in the licence dialog.
		run(() -> new CL_Application().init());
		assertTrue(answer(JOptionPane.OK_OPTION).contains("Vous devez vous enregistrer"));
		CL_LicenceDialog dlg = waitWindow(CL_LicenceDialog.class);
		assertEquals("Licence", dlg.getTitle());
		// No exit while the licence dialog waits for input.
		assertNull(s_iExit);
	}

	@Test
	void theLicenceRefusesShortUsersAndWrongCodes()
	{
		for (String sUser : new String[] { "", "EF1-123456", "EF1-1234567", "EFGR-15062013", "EFGR-15062012", "PW3-15XYZ" })
		{
			// Each user must fail both with an empty code and with a four-part code.
			assertFalse(CL_Licence.controlLicence(null, sUser, ""), sUser);
			assertFalse(CL_Licence.controlLicence(null, sUser, "1-2-3-4"), sUser);
		}
	}
}
