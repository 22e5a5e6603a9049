/*
 * Shows a modal dialog where the user picks a saved FTP connection profile, then opens that
 * profile on a worker thread. The Connect button or reconnect() disables the controls and starts a
 * reconnectThread. That thread builds an FTPClient in numbered steps and moves the progress bar
 * from 0 to 10 as it goes, so after a failure the bar's value picks the error message. The dialog
 * and the thread share m_ftp, m_sPassword, m_alConnections and the combo's selected index. On
 * success the thread hides the dialog and starts a CL_ConnectionThread, which getConnection
 * returns; refresh() reloads the profiles but keeps passwords already held in memory.
 */
package Connection;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Connections;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanConnection;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPFileFactory;
import com.enterprisedt.net.ftp.FTPMessageCollector;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.enterprisedt.net.ftp.UnixFileParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * This dialog contains the dialog to select connection profile to use.
 * 
 */
public class CL_ConnectionDialog extends JDialog implements CL_Constants, ActionListener {

	/****************************************************************************/

	private class reconnectThread extends Thread {

		/**
		 * Set only once every step has finished without throwing; this ends the loop below. An
		 * exception leaves the loop straight away for the catch blocks, so the loop runs at most
		 * three passes and in practice stops after the first success or failure.
		 */
		private boolean isSuccess = false;

		/**
		 * Runs on its own thread, so any Swing update that must happen on the event thread is
		 * wrapped in invokeLater.
		 */
		public void run() {
			try {
				isSuccess = false;
				int t = 0;
				while (!isSuccess && (t < 3)) {
					t++;
					// Cleared first, so getFTP returns null from the start of each attempt until
					// the new client is created.
					m_ftp = null;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							m_controller.setMenusEnabled(false);
						}
					});
					// If a different one is selected
					if (!m_cboConnections.getSelectedItem().toString().equals(m_controller.getSelectedItem())) {
						// actionPerformed stores the selected item before starting this thread, so
						// this branch is reached only through reconnect() after the user has
						// changed the combo selection.
						m_controller.setReconnectEnabled(false);
					}
					// The bar's value doubles as a step marker: a catch block reads it to tell
					// which step failed.
					m_pb.setValue(0);
					/**
					 * m_ftp steps Step 1 : New FTPClient Initialisation Step 2 : Setting address Step 3 : SOCKS Configuration
					 * Step 4 : Connection Step 5 : Setting login Step 6 : Setting mode Step 7 : Setting type Step 8 : Setting FTP
					 * directory Step 9 : Initializing DOS and UNIX listings
					 */
					// Step 1
					m_ftp = new FTPClient();
					// FTP Message Listener
					m_ftp.setMessageListener(new FTPMessageCollector());
					// A failure from here on, before step 2 finishes, is reported with message 104
					// followed by the profile's address.
					m_pb.setValue(1);
					// Properties
					m_controller.setTheTitle(m_alConnections.get(m_cboConnections.getSelectedIndex()).getName(), 0, 0, 0, 0, 0);
					// Step 2
					if (m_alConnections.get(m_cboConnections.getSelectedIndex()).getAddress() != null) {
						// A null or empty address leaves the host and port unset, so connect()
						// uses whatever the client already holds.
						if (!m_alConnections.get(m_cboConnections.getSelectedIndex()).getAddress().equals("")) {
							m_ftp.setRemoteHost(m_alConnections.get(m_cboConnections.getSelectedIndex()).getAddress());
							m_ftp.setRemotePort(m_alConnections.get(m_cboConnections.getSelectedIndex()).getPort());
						}
					}
					m_pb.setValue(2);
					// Copied from the parameters dialog before connect(), so it applies to this
					// session.
					m_ftp.setAutoPassiveIPSubstitution(m_controller.getParametersDialog().getAutoPassiveIPSubstitution());
					// Step 3
					if (m_controller.getParametersDialog().getProxy()) {
						// Value 3 is set only when a proxy is used; without one the bar jumps from
						// 2 to 4.
						m_pb.setValue(3);
						// HTTP and SOCKS4 make the same initSOCKS call, and any other socket
						// string is treated as SOCKS5. These are static calls on FTPClient, not on
						// m_ftp.
						if (m_controller.getParametersDialog().getSocket().equals("HTTP")) {
							FTPClient.initSOCKS(m_controller.getParametersDialog().getPort(), m_controller.getParametersDialog()
									.getAddress());
						} else if (m_controller.getParametersDialog().getSocket().equals("SOCKS4")) {
							FTPClient.initSOCKS(m_controller.getParametersDialog().getPort(), m_controller.getParametersDialog()
									.getAddress());
						} else { // SOCKS5
							// Proxy credentials are registered before the proxy host and port are
							// set.
							FTPClient.initSOCKSAuthentication(m_controller.getParametersDialog().getLogin(), m_controller
									.getParametersDialog().getPassword());
							FTPClient.initSOCKS(m_controller.getParametersDialog().getPort(), m_controller.getParametersDialog()
									.getAddress());
						}
					}
					m_pb.setValue(4);
					// Step 4
					m_ftp.connect();
					// A failure inside connect() leaves the bar at 4, which maps to message 106.
					m_pb.setValue(5);
					// Step 5
					if (m_alConnections.get(m_cboConnections.getSelectedIndex()).getPassword().equals("")) {
						if (m_sPassword.equals("")) {
							m_popup.setVisible(true);
						}
					} else {
						// A stored password overwrites any password held from earlier.
						m_sPassword = m_alConnections.get(m_cboConnections.getSelectedIndex()).getPassword();
					}
					// A rejected login leaves the bar at 5, which maps to message 97.
					m_ftp.login(m_alConnections.get(m_cboConnections.getSelectedIndex()).getLogin(), m_sPassword);
					m_pb.setValue(6);
					// Step 6
					if (m_controller.getParametersDialog().getPassiveMode()) {
						// Passive mode is chosen when the parameters ask for it; otherwise active
						// mode is used.
						m_ftp.setConnectMode(FTPConnectMode.PASV);
					} else {
						m_ftp.setConnectMode(FTPConnectMode.ACTIVE);
					}
					m_pb.setValue(7);
					// Step 7
					if (m_controller.getParametersDialog().getTransferType().equals("ASCII")) {
						m_ftp.setType(FTPTransferType.ASCII);
					} else if (m_controller.getParametersDialog().getTransferType().equals("BINARY")) {
						m_ftp.setType(FTPTransferType.BINARY);
					}
					m_pb.setValue(8);
					// Step 8
					if (m_controller.getPathFTP().equals("")) {
						if (!m_alConnections.get(m_cboConnections.getSelectedIndex()).getDirFtp().equals("")) {
							try {
								m_ftp.chdir(m_alConnections.get(m_cboConnections.getSelectedIndex()).getDirFtp());
							} catch (Exception e) {
								// The error is shown and the attempt continues, so a wrong start
								// directory does not abort the connection.
								CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations
										.translateByIndex(99, CL_Application.m_strLang)
										+ " " + m_alConnections.get(m_cboConnections.getSelectedIndex()).getDirFtp()),
										"EasyFtpClient", JOptionPane.ERROR_MESSAGE);
								m_ftp.chdir("/");
							}
						}
					} else {
						m_ftp.chdir(m_controller.getPathFTP());
					}
					// Step 9
					if (m_ftp.system().substring(0, 4).equals("UNIX")) {
						UnixFileParser unixFileParser = new UnixFileParser();
						unixFileParser.setLocale(Locale.ENGLISH);
						m_ftp.setFTPFileFactory(new FTPFileFactory(unixFileParser));
					}
					// Applied whatever the system type, so listings are always parsed with English
					// month names.
					m_ftp.setParserLocale(Locale.ENGLISH);
					m_pb.setValue(9);
					// Same pattern for the local side: an empty controller path falls back to the
					// profile's local directory, if the profile has one.
					if (m_controller.getPathFILE().equals("")) {
						if (!m_alConnections.get(m_cboConnections.getSelectedIndex()).getDirLocal().equals("")) {
							if (new File(m_alConnections.get(m_cboConnections.getSelectedIndex()).getDirLocal())
									.exists()) {
								// The path is set on this worker thread, while the two table
								// refreshes are queued on the event thread.
								m_controller.getView().setPathFILE(m_alConnections.get(m_cboConnections.getSelectedIndex()).getDirLocal());
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										m_controller.getView().refreshFILE();
										m_controller.getView().refreshFTP();
									}
								});
							} else { // Can't find this directory
								// If the stored local directory no longer exists, the user is
								// asked to choose another one.
								File file = CL_OptionOpenPane.showOpenDialogDirectory(m_this, new JFileChooser(), CL_Translations
										.translateByIndex(35, CL_Application.m_strLang), CL_Translations.translateByIndex(64,
										CL_Application.m_strLang), null);
								// Cancel
								if (file == null) {
									// Cancelling ends the session and throws with the bar at 9.
									// The catch block then shows message 98 with the old local
									// directory.
									if (m_ftp != null) {
										// The session logged in above is closed before it is
										// dropped.
										m_ftp.quit();
										m_ftp = null;
									}
									throw new IOException();
								}
								// Else the directory is selected
								m_alConnections.get(m_cboConnections.getSelectedIndex()).setDirLocal(file.getPath());
								// The chosen directory is written back to the profile and saved,
								// so the next connection finds it without asking.
								CL_Connections.updateRecord(m_alConnections.get(m_cboConnections.getSelectedIndex()));
								m_controller.getView().setPathFILE(file.getPath());
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										m_controller.getView().refreshFILE();
										m_controller.getView().refreshFTP();
									}
								});
							}
						}
					} else {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								m_controller.getView().refreshFILE();
								m_controller.getView().refreshFTP();
							}
						});
					}
					// Reached only when no step threw.
					isSuccess = true;
				}
				// 10 marks completion; no error message is mapped to it.
				m_pb.setValue(10);
				// Tables enabled
				m_controller.getView().setTablesEnabled(true);
				m_controller.setMenusEnabled(false);
				// Connection thread
				m_connectionThread = new CL_ConnectionThread(m_controller);
				m_connectionThread.start();
				// Hiding the modal dialog lets the code that opened it continue.
				setVisible(false);
				// re-active buttons
				m_btnConnect.setEnabled(true);
				m_btnCancel.setEnabled(true);
				m_cboConnections.setEnabled(true);
			} catch (java.io.IOException e) {
				// The client connected above is closed, so a failed attempt leaves no session
				// open.
				if (m_ftp != null && m_ftp.connected()) {
					try {
						m_ftp.quit();
					} catch (Exception e1) {
					}
				}
				// Cleared so a profile without a stored password asks for it again on the next
				// attempt (see the empty check in step 5).
				m_sPassword = "";
				// Maps the step reached to a message: 1 gives 104 plus the address, 2 gives 105, 3
				// gives 96, 4 gives 106, 5 gives 97, 6 gives 99, 7 gives 107, and 9 gives 98 plus
				// the local directory. Values 0, 8 and 10 show nothing. For example, a refused
				// password leaves the bar at 5, so message 97 is shown.
				if (m_pb.getValue() == 1) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(104,
							CL_Application.m_strLang)
							+ " " + m_alConnections.get(m_cboConnections.getSelectedIndex()).getAddress()),
							"EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 2) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(105,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 3) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(96,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 4) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(106,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 5) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(97,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 6) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(99,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 7) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(107,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				}
				// No "STEP 8"
				else if (m_pb.getValue() == 9) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(98,
							CL_Application.m_strLang)
							+ " " + m_alConnections.get(m_cboConnections.getSelectedIndex()).getDirLocal()),
							"EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				}
				// re-active buttons
				m_btnConnect.setEnabled(true);
				m_btnCancel.setEnabled(true);
				m_cboConnections.setEnabled(true);
				// Unlike the success path, a failure re-enables the menus so the user can try
				// again.
				m_controller.setMenusEnabled(true);
			} catch (FTPException e) {
				// The client connected above is closed, so a failed attempt leaves no session
				// open.
				if (m_ftp != null && m_ftp.connected()) {
					try {
						m_ftp.quit();
					} catch (Exception e1) {
					}
				}
				m_sPassword = "";
				if (m_pb.getValue() == 1) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(104,
							CL_Application.m_strLang)
							+ " " + m_alConnections.get(m_cboConnections.getSelectedIndex()).getAddress()),
							"EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 2) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(105,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 3) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(96,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 4) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(106,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 5) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(97,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 6) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(99,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} else if (m_pb.getValue() == 7) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(107,
							CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				}
				// No "STEP 8"
				else if (m_pb.getValue() == 9) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(98,
							CL_Application.m_strLang)
							+ " " + m_alConnections.get(m_cboConnections.getSelectedIndex()).getDirLocal()),
							"EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				}
				// re-active buttons
				m_btnConnect.setEnabled(true);
				m_btnCancel.setEnabled(true);
				m_cboConnections.setEnabled(true);
				m_controller.setMenusEnabled(true);
			}
		}
	}

	/****************************************************************************/

	private static final long serialVersionUID = 5418525412421770441L;
	/**
	 * Kept in the same order as the combo's items, because the thread finds a profile by the
	 * combo's selected index.
	 */
	private ArrayList<CL_BeanConnection> m_alConnections = null;
	private JButton m_btnCancel = null;
	private JButton m_btnConnect = null;
	private JComboBox m_cboConnections = null;
	private CL_ConnectionThread m_connectionThread = null;
	private CL_Controller m_controller = null;
	private FTPClient m_ftp = null;
	/**
	 * Range 0 to 10; its value records the last step the connection reached.
	 */
	private JProgressBar m_pb = null;
	private CL_ConnectionPwdDialog m_popup = null;
	/**
	 * Password for the next login. It is filled from the profile, the popup or setPassword, and
	 * cleared after a failed attempt.
	 */
	private String m_sPassword = "";
	/**
	 * Lets the anonymous and inner classes refer to the dialog itself.
	 */
	private CL_ConnectionDialog m_this = null;

	/****************************************************************************/

	/**
	 * Constructor.
	 * 
	 * @param _controller
	 */
	public CL_ConnectionDialog(final CL_Controller _controller) {
		// Builds the layout and loads every profile from CL_Connections into the combo. The dialog
		// starts hidden; the controller shows it later.
		super();
		this.setFont(FONT_ARIAL_PLAIN_12);
		// Properties
		this.setTitle("EasyFtpClient");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easyftpclient.gif"));
		// The window's close button does nothing, so the dialog is hidden only by Cancel or by a
		// successful connection.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setModal(true);
		// Init m_controller & m_this
		this.m_controller = _controller;
		this.m_this = this;
		// The popup is created once and reused for every connection that needs a password.
		this.m_popup = new CL_ConnectionPwdDialog(this.m_this);
		JPanel pnlConnections = new JPanel();
		pnlConnections.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Connection
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		pnlConnections.add(CL_AWT.createLabel200(CL_Translations.translateByIndex(36, CL_Application.m_strLang)), c);
		c.gridx = 1;
		c.gridy = 0;
		this.m_cboConnections = CL_AWT.createCombo200();
		// The list and the combo are filled in the same loop order, which keeps the two indexes
		// aligned.
		m_alConnections = CL_Connections.selectAll();
		for (int i = 0; i < m_alConnections.size(); i++) {
			this.m_cboConnections.addItem(m_alConnections.get(i).getName());
		}
		// Select the startup one
		this.m_cboConnections.setSelectedItem(CL_Parameters.get("STARTCONNECTION"));
		pnlConnections.add(this.m_cboConnections, c);
		// Empty line
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		pnlConnections.add(new JLabel(" "), c);
		// ProgressBar
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;
		// Ten steps: 0 is idle and 10 means connected.
		this.m_pb = new JProgressBar(0, 10);
		this.m_pb.setPreferredSize(new Dimension(400, 12));
		pnlConnections.add(this.m_pb, c);
		// Empty line
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 2;
		pnlConnections.add(new JLabel(" "), c);
		// This dialog
		this.getContentPane().add(pnlConnections, BorderLayout.CENTER);
		JPanel pnlS = new JPanel();
		// --- Connect button ---
		pnlS.add(this.m_btnConnect = CL_AWT.createButton120(this, CL_Translations.translateByIndex(41, CL_Application.m_strLang)), c);
		// --- Cancel button ---
		pnlS.add(this.m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByIndex(16, CL_Application.m_strLang)), c);
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);
		// Sized to its content, then made fixed-size by the next line.
		pack();
		setResizable(false);
		// Position
		this.setLocationRelativeTo(_controller);
		// Display
		setVisible(false);
	}

	/****************************************************************************/

	public void actionPerformed(ActionEvent e) {
		// Connect
		if (e.getSource() == this.m_btnConnect) {
			// The chosen profile becomes the startup profile, so the constructor and refresh()
			// select it next time.
			CL_Parameters.set("STARTCONNECTION", this.m_cboConnections.getSelectedItem().toString());
			// The controller learns the selection before the thread starts, so the thread's
			// comparison sees a match.
			this.m_controller.setSelectedItem(this.m_cboConnections.getSelectedItem().toString());
			this.m_controller.setReconnectEnabled(true);
			// The controls stay disabled until the thread re-enables them, which stops a second
			// connect from starting meanwhile.
			this.m_btnConnect.setEnabled(false);
			this.m_btnCancel.setEnabled(false);
			this.m_cboConnections.setEnabled(false);
			new reconnectThread().start();
		}
		// Cancel
		else if (e.getSource() == this.m_btnCancel) {
			// Cancel only hides the dialog; it does not stop a thread that is already running.
			this.setVisible(false);
		}
	}

	/****************************************************************************/

	/**
	 * Returns the thread connection.
	 * 
	 * @return
	 */
	public CL_ConnectionThread getConnection() {
		// Null until the first successful connection.
		return this.m_connectionThread;
	}

	/****************************************************************************/

	/**
	 * Returns the selected connection ftp.
	 * 
	 * @return
	 */
	public FTPClient getFTP() {
		// Can be null while an attempt is starting, or after the user cancels the local directory
		// choice.
		return this.m_ftp;
	}

	/****************************************************************************/

	/**
	 * Sets the ftp.
	 */
	public void setFTP(FTPClient _ftp) {
		// Replaces the client that getFTP returns.
		this.m_ftp = _ftp;
	}

	/****************************************************************************/

	/**
	 * Initializes and opens a connection.
	 */
	public void reconnect() {
		// Same as the Connect button, but it does not change the startup profile, the controller's
		// selected item or the reconnect flag.
		this.m_btnConnect.setEnabled(false);
		this.m_btnCancel.setEnabled(false);
		this.m_cboConnections.setEnabled(false);
		new reconnectThread().start();
	}

	/****************************************************************************/

	/**
	 * Refresh datas.
	 */
	public void refresh() {
		// Save passwords
		ArrayList<CL_BeanConnection> alOldConnections = new ArrayList<CL_BeanConnection>();
		// Copies the old profile objects so their in-memory passwords survive the reload.
		for (int i = 0; i < m_alConnections.size(); i++) {
			alOldConnections.add(m_alConnections.get(i));
		}
		// Database datas
		this.m_cboConnections.removeAllItems();
		// The profiles are replaced before the combo is refilled, which keeps the two indexes
		// aligned.
		this.m_alConnections = CL_Connections.selectAll();
		// Connection
		for (int i = 0; i < m_alConnections.size(); i++) {
			this.m_cboConnections.addItem(m_alConnections.get(i).getName());
		}
		// Passwords
		for (int i = 0; i < m_alConnections.size(); i++) {
			// A reloaded profile with an empty password takes the password of an old profile with
			// the same name. For example, an old profile "srv" holding "x" gives a reloaded "srv"
			// with password "x". If several old profiles share a name, the last one wins.
			if (m_alConnections.get(i).getPassword().equals("")) {
				for (int j = 0; j < alOldConnections.size(); j++) {
					if (m_alConnections.get(i).getName().equals(alOldConnections.get(j).getName())) {
						m_alConnections.get(i).setPassword(alOldConnections.get(j).getPassword());
					}
				}
			}
		}
		// Clears any step value left over from an earlier attempt.
		this.m_pb.setValue(0);
		// Select the startup one
		this.m_cboConnections.setSelectedItem(CL_Parameters.get("STARTCONNECTION"));
	}

	/****************************************************************************/

	/**
	 * Reset the progress bar.
	 */
	public void reset() {
		this.m_pb.setValue(0);
		// Repaints right away instead of waiting for the normal repaint.
		this.m_pb.update(this.m_pb.getGraphics());
	}

	/****************************************************************************/

	public void setPassword(String _s) {
		// Stored for the next login; step 5 uses it whenever the profile has no stored password.
		this.m_sPassword = _s;
	}

	/****************************************************************************/

}
