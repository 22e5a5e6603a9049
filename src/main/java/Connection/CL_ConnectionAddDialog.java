/*
 * Collects the fields of a new FTP connection in a modal dialog and, once they pass controls(),
 * stores them as a CL_BeanConnection through CL_Connections.addRecord. The constructor builds the
 * form with every label fetched by index from CL_Translations in the current language, then leaves
 * the dialog hidden. actionPerformed routes the three buttons: the browse button fills the local
 * folder; Save checks, writes, clears the form, hides and asks the controller to refresh; Cancel
 * only hides. The same instance is hidden rather than disposed, so the form keeps what was typed
 * between showings, except after a successful save.
 */
package Connection;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Connections;
import Application.Model.CL_Translations;

import Bean.CL_BeanConnection;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Blank;
import Util.CL_OptionOpenPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal dialog for saving a new connection under a name not used yet.
 */
public class CL_ConnectionAddDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -6174308815262093547L;

	/**
	 * The dialog itself, passed as the parent of the folder chooser.
	 */
	private CL_ConnectionAddDialog    m_this = null;
	/**
	 * Told to refresh after a save, so its views pick up the new connection.
	 */
	private CL_Controller             m_controller = null;

	private JButton                   m_btnCancel = null;
	private JButton                   m_btnPath = null;
	private JButton                   m_btnSave = null;

	private JTextField                m_txtAddress = null;
	private JTextField                m_txtDirFtp = null;
	private JTextField                m_txtDirLocal = null;
	private JTextField                m_txtLogin = null;
	private JTextField                m_txtName = null;
	private JPasswordField            m_txtPassword = null;
	private JTextField                m_txtPort = null;

	/**
	 * Lays the form out on a grid with labels in column 0 and fields in column 1. The browse
	 * button sits in column 2 on the local folder's row, and row 1 holds a blank label as a spacer
	 * under the name.
	 */
	public CL_ConnectionAddDialog(CL_Controller _controller) {
		// Settings
		super();

		setFont(FONT_ARIAL_PLAIN_12);
		// Each translateByIndex call reparses the translations file and answers "" when the index
		// is not found, so a missing text leaves an empty title or label rather than failing.
		setTitle(CL_Translations.translateByIndex(2, CL_Application.m_strLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easyftpclient.gif"));
		setModal(true);

		// ********************************************************************
		// CONTROLLER
		// ********************************************************************
		m_controller = _controller;

		m_this = this;

		// ********************************************************************
		// CENTRE
		// ********************************************************************
		JPanel pnlCenter = new JPanel();

		pnlCenter.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(17, CL_Application.m_strLang)), c);
		c.gridx = 1;
		c.gridy = 0;

		// Name
		m_txtName = CL_AWT.createTextField200();

		pnlCenter.add(m_txtName, c);
		c.gridx = 0;
		c.gridy = 1;
		pnlCenter.add(new JLabel(" "), c);
		c.gridx = 0;
		c.gridy = 2;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(18, CL_Application.m_strLang)), c);
		c.gridx = 1;
		c.gridy = 2;

		// Address
		m_txtAddress = CL_AWT.createTextField200();

		pnlCenter.add(m_txtAddress, c);
		c.gridx = 0;
		c.gridy = 3;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(19, CL_Application.m_strLang)), c);
		c.gridx = 1;
		c.gridy = 3;

		// Port
		m_txtPort = CL_AWT.createDecimal50("0", "21");

		pnlCenter.add(m_txtPort, c);
		c.gridx = 0;
		c.gridy = 4;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(20, CL_Application.m_strLang)), c);
		c.gridx = 1;
		c.gridy = 4;

		// Login
		m_txtLogin = CL_AWT.createTextField200();

		pnlCenter.add(m_txtLogin, c);
		c.gridx = 0;
		c.gridy = 5;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(21, CL_Application.m_strLang)), c);
		c.gridx = 1;
		c.gridy = 5;

		// Password
		m_txtPassword = CL_AWT.createPasswordField150();

		pnlCenter.add(m_txtPassword, c);
		c.gridx = 0;
		c.gridy = 6;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(22, CL_Application.m_strLang)), c);
		c.gridx = 1;
		c.gridy = 6;

		// Local dir
		m_txtDirLocal = CL_AWT.createTextField400();

		pnlCenter.add(m_txtDirLocal, c);
		c.gridx = 2;
		c.gridy = 6;
		m_btnPath = CL_AWT.createButton120(this, CL_Translations.translateByIndex(35, CL_Application.m_strLang));
		pnlCenter.add(m_btnPath, c);
		c.gridx = 0;
		c.gridy = 7;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(23, CL_Application.m_strLang)), c);
		c.gridx = 1;
		c.gridy = 7;

		// Ftp dir
		m_txtDirFtp = CL_AWT.createTextField200();

		pnlCenter.add(m_txtDirFtp, c);

		getContentPane().add(pnlCenter, BorderLayout.CENTER);

		// ********************************************************************
		// SOUTH
		// ********************************************************************
		JPanel pnlSouth = new JPanel();

		m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByIndex(60, CL_Application.m_strLang));
		pnlSouth.add(m_btnSave);
		m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByIndex(16, CL_Application.m_strLang));
		pnlSouth.add(m_btnCancel);
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		// Draw
		pack();
		setResizable(false);
		setLocationRelativeTo(_controller);
		// The dialog is built hidden, and the caller decides when to show it.
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnPath) {
			// The chooser answers null when the user closes it without choosing, and then the
			// local folder field keeps its text.
			File file = CL_OptionOpenPane.showOpenDialogDirectory(m_this, new JFileChooser(), CL_Translations.translateByIndex(35, CL_Application.m_strLang), CL_Translations.translateByIndex(64, CL_Application.m_strLang), null);
			if (file != null) {
				m_txtDirLocal.setText(file.getPath());
			}
		} else if (e.getSource() == m_btnSave) {
			// Nothing is built or stored unless every check passes. The port text is parsed only
			// after controls() has confirmed it is not empty.
			if (controls()) {
				CL_BeanConnection bc = new CL_BeanConnection();

				bc.setName(m_txtName.getText());
				bc.setAddress(m_txtAddress.getText());
				// A new connection is stored with an empty IP; only the address typed by the user
				// is kept.
				bc.setIP("");
				bc.setPort(Integer.parseInt(m_txtPort.getText()));
				bc.setLogin(m_txtLogin.getText());
				// Only the password is trimmed, as in the modify dialog.
				bc.setPassword(CL_Blank.lrtrim(new String(m_txtPassword.getPassword())));
				bc.setDirLocal(m_txtDirLocal.getText());
				bc.setDirFtp(m_txtDirFtp.getText());

				// Written before the form is cleared, so the bean holds the typed values and not
				// the reset ones.
				CL_Connections.addRecord(bc);

				// Init
				m_txtName.setText("");
				m_txtAddress.setText("");
				m_txtPort.setText("21");
				m_txtLogin.setText("");
				m_txtPassword.setText("");
				m_txtDirLocal.setText("");
				m_txtDirFtp.setText("");

				// Hidden before the controller refreshes, so the refresh works on the main window
				// with the modal dialog out of the way.
				setVisible(false);
				m_controller.refresh();
			}
		} else if (e.getSource() == m_btnCancel) {
			// Close
			setVisible(false);
		}
	}

	/**
	 * Checks the required fields as the modify dialog does, plus the name, which must be filled
	 * and not used by a stored connection yet. Every wrong field is marked red.
	 */
	private boolean controls() {
		// Every check runs, with no early return, so one press of Save marks all the wrong fields
		// at once.
		boolean ok = true;

		// Resets every checked field to white first, so a field corrected since the last attempt
		// loses its red mark. The password is not among them, since it is never checked and may be
		// empty.
		m_txtName.setBackground(Color.WHITE);
		m_txtAddress.setBackground(Color.WHITE);
		m_txtPort.setBackground(Color.WHITE);
		m_txtLogin.setBackground(Color.WHITE);
		m_txtDirLocal.setBackground(Color.WHITE);
		m_txtDirFtp.setBackground(Color.WHITE);

		// The name fails when it is empty or already stored. For example, with a connection named
		// "home" on file, typing "home" turns the name red even if every other field is filled.
		if (m_txtName.getText().equals("") || CL_Connections.exist(m_txtName.getText())) {
			ok = false;
			m_txtName.setBackground(Color.RED);
		}
		if (m_txtAddress.getText().equals("")) {
			ok = false;
			m_txtAddress.setBackground(Color.RED);
		}
		if (m_txtPort.getText().equals("")) {
			ok = false;
			m_txtPort.setBackground(Color.RED);
		}
		if (m_txtLogin.getText().equals("")) {
			ok = false;
			m_txtLogin.setBackground(Color.RED);
		}
		if (m_txtDirLocal.getText().equals("")) {
			ok = false;
			m_txtDirLocal.setBackground(Color.RED);
		}
		if (m_txtDirFtp.getText().equals("")) {
			ok = false;
			m_txtDirFtp.setBackground(Color.RED);
		}

		return ok;
	}
}
