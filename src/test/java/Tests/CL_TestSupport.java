package Tests;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Connections;
import Application.Model.CL_Parameters;

import Bean.CL_BeanConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Test support of the FTP client. Each test class runs in its own JVM (see pom.xml) and extends
 * this class, whose static part runs first: a fresh copy of the built install folder becomes
 * CL_Application.DEFAULT_JAR, a fresh preferences root gives a fresh trial, and System.exit from
 * the program's code is trapped and recorded.
 */
public abstract class CL_TestSupport
{
	/** The install folder of this JVM, ending with a separator. */
	public static final String INSTALL;
	/** The status of the last System.exit asked by the program, or null. */
	public static volatile Integer s_iExit = null;

	/** Thrown in place of System.exit. */
	public static class CL_ExitException extends SecurityException
	{
		private static final long serialVersionUID = 1L;

		public CL_ExitException(int _iStatus)
		{
			super("exit " + _iStatus);
		}
	}

	static
	{
		try
		{
			Path tmp = Files.createTempDirectory("ftpclient");
			Path install = tmp.resolve("install");
			copy(Path.of(System.getProperty("install.dir", "target/install")), install);
			INSTALL = install.toString() + File.separator;
			System.setProperty("java.util.prefs.userRoot", tmp.resolve("prefs").toString());
			System.setProperty("java.util.prefs.systemRoot", tmp.resolve("sysprefs").toString());
			CL_Application.DEFAULT_JAR = INSTALL;
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission _p)
			{
			}

			@Override
			public void checkPermission(Permission _p, Object _ctx)
			{
			}

			@Override
			public void checkExit(int _iStatus)
			{
				for (StackTraceElement e : Thread.currentThread().getStackTrace())
				{
					if (!e.getClassName().startsWith("Tests.") && Character.isUpperCase(e.getClassName().charAt(0)) && e.getClassName().indexOf('.') > 0)
					{
						s_iExit = _iStatus;
						throw new CL_ExitException(_iStatus);
					}
				}
			}
		});
	}

	private static void copy(Path _from, Path _to) throws IOException
	{
		try (Stream<Path> s = Files.walk(_from))
		{
			for (Path p : (Iterable<Path>) s::iterator)
			{
				Path target = _to.resolve(_from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	// ------------------------------------------------------------------ waiting and answering

	/** Polls until the condition holds, for 30 s at most. */
	public static void waitFor(String _sWhat, BooleanSupplier _cond)
	{
		long end = System.currentTimeMillis() + 30000;
		while (!_cond.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + _sWhat);
			sleep(50);
		}
	}

	public static void sleep(long _lMs)
	{
		try
		{
			Thread.sleep(_lMs);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Runs on the event thread and waits for it. */
	public static void onEdt(Runnable _r)
	{
		try
		{
			if (SwingUtilities.isEventDispatchThread())
				_r.run();
			else
				SwingUtilities.invokeAndWait(_r);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Runs on the event thread later, for actions that open a modal dialog. */
	public static void later(Runnable _r)
	{
		SwingUtilities.invokeLater(_r);
	}

	/**
	 * Showing and, for a modal dialog, inside its modal loop. A dialog that a worker thread shows
	 * and that is closed sooner leaves that thread blocked, and an option pane answered sooner has
	 * its value reset as it is shown.
	 */
	public static boolean shown(Window _w)
	{
		return _w.isShowing() && (!(_w instanceof Dialog) || !((Dialog) _w).isModal() || get(_w, "secondaryLoop") != null);
	}

	/** The showing window of that class, waited for. */
	public static <T extends Window> T waitWindow(Class<T> _class)
	{
		final List<T> found = new ArrayList<T>();
		waitFor("a showing " + _class.getSimpleName(), () -> {
			for (Window w : Window.getWindows())
			{
				if (_class.isInstance(w) && shown(w))
				{
					found.add(_class.cast(w));
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}

	/** Answers the showing file chooser with that file. */
	public static void choose(File _file)
	{
		waitFor("a file chooser", () -> chooser() != null);
		JFileChooser fc = chooser();
		onEdt(() -> {
			fc.setSelectedFile(_file);
			fc.approveSelection();
		});
		onEdt(() -> {
		});
	}

	public static JFileChooser chooser()
	{
		for (Window w : Window.getWindows())
			for (JFileChooser fc : find(w, JFileChooser.class))
				if (shown(w))
					return fc;
		return null;
	}

	/** The showing option pane, or null. */
	public static JOptionPane optionPane()
	{
		for (Window w : Window.getWindows())
		{
			if (w instanceof JDialog && shown(w))
			{
				List<JOptionPane> panes = find((Container) w, JOptionPane.class);
				if (!panes.isEmpty())
					return panes.get(0);
			}
		}
		return null;
	}

	/**
	 * Waits for an option pane, gives its texts, and answers it: a String fills its text field and
	 * presses OK, an Integer is the option chosen.
	 */
	public static String answer(Object _answer)
	{
		waitFor("an option pane", () -> optionPane() != null);
		final JOptionPane pane = optionPane();
		String sText = texts(pane);
		onEdt(() -> {
			if (_answer instanceof String)
			{
				find(pane, JTextField.class).get(0).setText((String) _answer);
				pane.setValue(JOptionPane.OK_OPTION);
			}
			else
				pane.setValue(_answer);
		});
		waitFor("the option pane to close", () -> !pane.isShowing());
		// An action that showed the pane on the event thread ends before the test goes on.
		onEdt(() -> {
		});
		return sText;
	}

	/** All the texts that a component shows. */
	public static String texts(Container _c)
	{
		StringBuilder sb = new StringBuilder();
		if (_c instanceof JOptionPane && ((JOptionPane) _c).getMessage() instanceof String)
			sb.append(((JOptionPane) _c).getMessage()).append('\n');
		for (JLabel l : find(_c, JLabel.class))
			sb.append(l.getText()).append('\n');
		for (JTextArea t : find(_c, JTextArea.class))
			sb.append(t.getText()).append('\n');
		return sb.toString();
	}

	/** The components of that class inside a container, in order. */
	public static <T> List<T> find(Container _c, Class<T> _class)
	{
		List<T> l = new ArrayList<T>();
		for (Component c : _c.getComponents())
		{
			if (_class.isInstance(c))
				l.add(_class.cast(c));
			if (c instanceof Container)
				l.addAll(find((Container) c, _class));
		}
		return l;
	}

	/** The button showing that text inside a container. */
	public static AbstractButton button(Container _c, String _sText)
	{
		for (AbstractButton b : find(_c, AbstractButton.class))
			if (_sText.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + _sText);
	}

	// ------------------------------------------------------------------ reflection

	@SuppressWarnings("unchecked")
	public static <T> T get(Object _o, String _sField)
	{
		try
		{
			return (T) field(_o.getClass(), _sField).get(_o);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void set(Object _o, String _sField, Object _value)
	{
		try
		{
			field(_o.getClass(), _sField).set(_o, _value);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> _c, String _sField)
	{
		for (Class<?> c = _c; c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(_sField);
				f.setAccessible(true);
				return f;
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new AssertionError("no field " + _sField);
	}

	public static Object call(Object _o, String _sMethod, Object... _args)
	{
		for (Class<?> c = _o.getClass(); c != null; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				if (m.getName().equals(_sMethod) && m.getParameterCount() == _args.length)
				{
					try
					{
						m.setAccessible(true);
						return m.invoke(_o, _args);
					}
					catch (Exception e)
					{
						throw new IllegalStateException(e);
					}
				}
			}
		}
		throw new AssertionError("no method " + _sMethod);
	}

	/** Clicks the button held in that field, on the event thread, without waiting. */
	public static void click(Object _o, String _sField)
	{
		final AbstractButton b = get(_o, _sField);
		later(() -> b.doClick());
	}

	// ------------------------------------------------------------------ the program

	/** The main window, built behind the licence dialog as the trial button builds it. */
	public static CL_Controller mainWindow()
	{
		CL_Application.m_strLang = CL_Parameters.get("LANG");
		final CL_Application app = new CL_Application();
		onEdt(() -> app.initApp());
		return CL_Application.m_controller;
	}

	/** Stores a connection profile. */
	public static CL_BeanConnection profile(String _sName, int _iPort, String _sPassword, String _sDirLocal, String _sDirFtp)
	{
		CL_BeanConnection bc = new CL_BeanConnection();
		bc.setName(_sName);
		bc.setAddress("127.0.0.1");
		bc.setIP("");
		bc.setPort(_iPort);
		bc.setLogin(USER);
		bc.setPassword(_sPassword);
		bc.setDirLocal(_sDirLocal);
		bc.setDirFtp(_sDirFtp);
		CL_Connections.addRecord(bc);
		return bc;
	}

	/** Connects through the connection dialog with the profile chosen, and waits for both panes. */
	public static void connect(CL_Controller _controller, String _sName)
	{
		final Object dlg = _controller.getConnectionDialog();
		onEdt(() -> {
			_controller.refresh();
			JComboBox<?> cbo = get(dlg, "m_cboConnections");
			cbo.setSelectedItem(_sName);
		});
		click(dlg, "m_btnConnect");
		waitConnected(_controller);
	}

	public static void waitConnected(CL_Controller _controller)
	{
		waitFor("the connection", () -> _controller.getFTP() != null && _controller.getView().isConnected()
				&& !_controller.getPathFTP().equals("") && !_controller.getPathFILE().equals(""));
		idle(_controller);
	}

	/** Waits until the view reports no work and the event queue is empty. */
	public static void idle(CL_Controller _controller)
	{
		sleep(100);
		// The event thread first ends the action that a closed dialog returned to.
		onEdt(() -> {
		});
		waitFor("the view to be idle", () -> !_controller.getView().isWorking());
		onEdt(() -> {
		});
	}

	/** The names shown in a pane, row 0 ("..") included. */
	public static List<String> names(JTable _tab)
	{
		final List<String> l = new ArrayList<String>();
		onEdt(() -> {
			for (int i = 0; i < _tab.getRowCount(); i++)
				l.add(_tab.getValueAt(i, 1).toString());
		});
		return l;
	}

	/** Selects the rows of those names in a pane. */
	public static void select(JTable _tab, String... _sNames)
	{
		onEdt(() -> {
			_tab.clearSelection();
			for (String s : _sNames)
			{
				for (int i = 0; i < _tab.getRowCount(); i++)
					if (_tab.getValueAt(i, 1).toString().equals(s))
						_tab.addRowSelectionInterval(i, i);
			}
		});
	}

	// ------------------------------------------------------------------ FTP server

	public static final String USER = "tester";
	public static final String PASSWORD = "secret";

	/** An FTP server on 127.0.0.1 whose user's home is a new folder. */
	public static class CL_TestServer
	{
		public final File m_home;
		public final int m_iPort;
		private final FtpServer m_server;

		public CL_TestServer() throws Exception
		{
			m_home = Files.createTempDirectory("ftphome").toFile();
			FtpServerFactory serverFactory = new FtpServerFactory();
			ListenerFactory factory = new ListenerFactory();
			factory.setServerAddress("127.0.0.1");
			factory.setPort(0);
			DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
			dc.setPassiveAddress("127.0.0.1");
			factory.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
			serverFactory.addListener("default", factory.createListener());
			ConnectionConfigFactory ccf = new ConnectionConfigFactory();
			ccf.setMaxLogins(0);
			ccf.setMaxLoginFailures(0);
			serverFactory.setConnectionConfig(ccf.createConnectionConfig());
			PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
			File users = new File(m_home.getParentFile(), m_home.getName() + ".properties");
			users.createNewFile();
			umf.setFile(users);
			BaseUser user = new BaseUser();
			user.setName(USER);
			user.setPassword(PASSWORD);
			user.setHomeDirectory(m_home.getAbsolutePath());
			List<Authority> auths = new ArrayList<Authority>();
			auths.add(new WritePermission());
			user.setAuthorities(auths);
			serverFactory.setUserManager(umf.createUserManager());
			serverFactory.getUserManager().save(user);
			m_server = serverFactory.createServer();
			m_server.start();
			m_iPort = serverFactory.getListener("default").getPort();
		}

		public void stop()
		{
			m_server.stop();
		}
	}
}
