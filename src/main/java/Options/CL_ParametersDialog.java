/*
 * Edits the application's settings and its list of ASCII extensions in one modal dialog. load()
 * reads each setting from PARAMETERS.XML through CL_Parameters into private fields and into the
 * widgets. Save writes the widgets back key by key, then calls load() again, so the getters always
 * answer what was last stored. Cancel and closing the window also call load(), which discards
 * unsaved edits. The extension buttons act on the file at once through CL_Extensions, and
 * refreshExtensions() rebuilds the list after each change. m_alExtensions and m_alLanguages are
 * kept index-aligned with the list and the language combo, which is how a selected row is mapped
 * back to a record.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Extensions;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanExtension;
import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog of the settings stored in PARAMETERS.XML, and of the list of extensions
 * transferred in ASCII. The getters answer the values last saved, not the widgets being edited.
 */
public class CL_ParametersDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -2318496075207763140L;

	private JButton                   m_btnAdd = null;
	private JButton                   m_btnCancel = null;
	private JButton                   m_btnDelete = null;
	private JButton                   m_btnModify = null;
	private JButton                   m_btnSave = null;

	private JCheckBox                 m_chkAutoPassiveIP = null;
	private JCheckBox                 m_chkConnectionAlive = null;
	private JCheckBox                 m_chkDateFR = null;
	private JCheckBox                 m_chkPassive = null;
	private JCheckBox                 m_chkProxy = null;

	private JComboBox<String>         m_cboLang = null;
	private JComboBox<String>         m_cboProxyType = null;
	private JComboBox<String>         m_cboStyle = null;
	private JComboBox<String>         m_cboTransferType = null;

	private JTextField                m_txtExtension = null;
	private JTextField                m_txtProxyAddress = null;
	private JTextField                m_txtProxyLogin = null;
	private JPasswordField            m_txtProxyPassword = null;
	private JTextField                m_txtProxyPort = null;

	private JList<String>             m_lstExtensions = null;
	private DefaultListModel<String>  m_mdlExtensions = null;

	/**
	 * Same order as m_mdlExtensions: list row i is element i, which is how a selected row finds
	 * the ID to modify or the bean to delete.
	 */
	private ArrayList<CL_BeanExtension> m_alExtensions = null;
	/**
	 * Same order as the language combo: combo index i is element i, which is how a selected
	 * country finds its language code and the stored code finds its row.
	 */
	private ArrayList<CL_BeanLanguage>  m_alLanguages = null;

	// Values last saved, answered by the getters
	private boolean                   m_bAutoPassiveIP = false;
	private boolean                   m_bConnectionAlive = false;
	private boolean                   m_bDateFR = false;
	private boolean                   m_bPassive = false;
	private boolean                   m_bProxy = false;
	/**
	 * Null until load() runs; the constructor calls load(), so they hold the stored strings once
	 * construction ends.
	 */
	private String                    m_strProxyAddress = null;
	private String                    m_strProxyLogin = null;
	private String                    m_strProxyPassword = null;
	private String                    m_strProxyPort = null;
	private String                    m_strProxyType = null;
	private String                    m_strTransferType = null;

	public CL_ParametersDialog(CL_Controller _controller) {
		// Settings
		super();

		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByIndex(25, CL_Application.m_strLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easyftpclient.gif"));
		setModal(true);

		// ********************************************************************
		// CENTRE
		// ********************************************************************
		JPanel pnlCenter = new JPanel();

		pnlCenter.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		// Labels go in column 0 and widgets in column 1. Rows 4, 11 and 16 hold blank labels as
		// spacers between groups.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;

		// Passive mode
		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(202, CL_Application.m_strLang)), c);
		c.gridx = 1;
		pnlCenter.add(m_chkPassive = CL_AWT.createCheckBox(), c);

		// Transfer type
		c.gridx = 0;
		c.gridy = 1;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(203, CL_Application.m_strLang)), c);
		c.gridx = 1;
		m_cboTransferType = CL_AWT.createCombo200();
		// These texts are saved as the TRANSFERTYPE value and reselected by the same text in
		// load(), so the items and the stored values must match exactly; getTransferType answers
		// them.
		m_cboTransferType.addItem("ASCII");
		m_cboTransferType.addItem("BINARY");
		pnlCenter.add(m_cboTransferType, c);

		// Keep the connection alive
		c.gridx = 0;
		c.gridy = 2;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(204, CL_Application.m_strLang)), c);
		c.gridx = 1;
		pnlCenter.add(m_chkConnectionAlive = CL_AWT.createCheckBox(), c);

		// Automatic passive IP substitution
		c.gridx = 0;
		c.gridy = 3;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(205, CL_Application.m_strLang)), c);
		c.gridx = 1;
		pnlCenter.add(m_chkAutoPassiveIP = CL_AWT.createCheckBox(), c);

		c.gridx = 0;
		c.gridy = 4;
		pnlCenter.add(new JLabel(" "), c);

		// Proxy
		c.gridx = 0;
		c.gridy = 5;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(206, CL_Application.m_strLang)), c);
		c.gridx = 1;
		pnlCenter.add(m_chkProxy = CL_AWT.createCheckBox(), c);

		c.gridx = 0;
		c.gridy = 6;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(207, CL_Application.m_strLang)), c);
		c.gridx = 1;
		m_cboProxyType = CL_AWT.createCombo200();
		// Saved as PROXYTYPE and reselected by text in load(), so the stored value must match one
		// of these items exactly.
		m_cboProxyType.addItem("HTTP");
		m_cboProxyType.addItem("SOCKS4");
		m_cboProxyType.addItem("SOCKS5");
		pnlCenter.add(m_cboProxyType, c);

		c.gridx = 0;
		c.gridy = 7;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(18, CL_Application.m_strLang)), c);
		c.gridx = 1;
		pnlCenter.add(m_txtProxyAddress = CL_AWT.createTextField200(), c);

		c.gridx = 0;
		c.gridy = 8;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(19, CL_Application.m_strLang)), c);
		c.gridx = 1;
		pnlCenter.add(m_txtProxyPort = CL_AWT.createDecimal50("0", "1080"), c);

		c.gridx = 0;
		c.gridy = 9;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(20, CL_Application.m_strLang)), c);
		c.gridx = 1;
		pnlCenter.add(m_txtProxyLogin = CL_AWT.createTextField200(), c);

		c.gridx = 0;
		c.gridy = 10;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(21, CL_Application.m_strLang)), c);
		c.gridx = 1;
		pnlCenter.add(m_txtProxyPassword = CL_AWT.createPasswordField150(), c);

		c.gridx = 0;
		c.gridy = 11;
		pnlCenter.add(new JLabel(" "), c);

		// Dates
		c.gridx = 0;
		c.gridy = 12;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(208, CL_Application.m_strLang)), c);
		c.gridx = 1;
		pnlCenter.add(m_chkDateFR = CL_AWT.createCheckBox(), c);

		// Style
		c.gridx = 0;
		c.gridy = 13;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(201, CL_Application.m_strLang)), c);
		c.gridx = 1;
		m_cboStyle = CL_AWT.createCombo200();
		// Saved as STYLE and reselected by text. Unlike the other settings, the style is not kept
		// in a field, so it has no getter.
		m_cboStyle.addItem("Windows");
		m_cboStyle.addItem("Motif");
		m_cboStyle.addItem("GTK");
		m_cboStyle.addItem("MacOS");
		m_cboStyle.addItem("Kunststoff");
		m_cboStyle.addItem("Java");
		pnlCenter.add(m_cboStyle, c);

		// Language: the combo shows the countries, in the order of m_alLanguages
		c.gridx = 0;
		c.gridy = 14;
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(200, CL_Application.m_strLang)), c);
		c.gridx = 1;
		m_cboLang = CL_AWT.createCombo200();
		// Languages are read once, at build time; the combo shows each country, while LANG stores
		// the matching code.
		m_alLanguages = CL_Languages.selectAll();
		for (int i = 0; i < m_alLanguages.size(); i++) {
			m_cboLang.addItem(m_alLanguages.get(i).getCountry());
		}
		pnlCenter.add(m_cboLang, c);

		c.gridx = 0;
		c.gridy = 15;
		// Spans both columns for this row only; gridwidth goes back to 1 so the later rows keep
		// one cell per column.
		c.gridwidth = 2;
		pnlCenter.add(CL_AWT.createLabel(CL_Translations.translateByIndex(214, CL_Application.m_strLang)), c);
		c.gridwidth = 1;

		c.gridx = 0;
		c.gridy = 16;
		pnlCenter.add(new JLabel(" "), c);

		// ASCII extensions
		c.gridx = 0;
		c.gridy = 17;
		c.gridwidth = 2;
		pnlCenter.add(CL_AWT.createLabelB(CL_Translations.translateByIndex(209, CL_Application.m_strLang)), c);
		c.gridwidth = 1;

		JPanel pnlExtensions = new JPanel();

		pnlExtensions.setLayout(new GridBagLayout());

		GridBagConstraints ce = new GridBagConstraints();

		ce.fill = GridBagConstraints.NONE;
		ce.anchor = GridBagConstraints.NORTHWEST;
		ce.gridx = 0;
		ce.gridy = 0;
		// The list spans four rows, beside the text field and the three buttons; gridheight goes
		// back to 1 before those are added.
		ce.gridheight = 4;
		m_mdlExtensions = new DefaultListModel<String>();
		m_lstExtensions = new JList<String>(m_mdlExtensions);
		m_lstExtensions.setFont(FONT_ARIAL_PLAIN_12);
		// One row at a time, so Modify and Delete always refer to a single extension.
		m_lstExtensions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The selected extension is copied into the text field, where Modify takes its new name.
		m_lstExtensions.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// The listener also fires when the selection is cleared, for instance when
				// refreshExtensions empties the model; the null check keeps the text field from
				// being set to null then.
				if (m_lstExtensions.getSelectedValue() != null) {
					m_txtExtension.setText(m_lstExtensions.getSelectedValue());
				}
			}
		});
		JScrollPane scroll = new JScrollPane(m_lstExtensions);
		scroll.setPreferredSize(new Dimension(200, 100));
		pnlExtensions.add(scroll, ce);
		ce.gridheight = 1;
		ce.gridx = 1;
		ce.gridy = 0;
		pnlExtensions.add(m_txtExtension = CL_AWT.createTextField120(), ce);
		ce.gridy = 1;
		pnlExtensions.add(m_btnAdd = CL_AWT.createButton120(this, CL_Translations.translateByIndex(210, CL_Application.m_strLang)), ce);
		ce.gridy = 2;
		pnlExtensions.add(m_btnModify = CL_AWT.createButton120(this, CL_Translations.translateByIndex(211, CL_Application.m_strLang)), ce);
		ce.gridy = 3;
		pnlExtensions.add(m_btnDelete = CL_AWT.createButton120(this, CL_Translations.translateByIndex(15, CL_Application.m_strLang)), ce);

		c.gridx = 0;
		c.gridy = 18;
		c.gridwidth = 2;
		pnlCenter.add(pnlExtensions, c);
		c.gridwidth = 1;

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

		// Closing the window drops the unsaved changes, like Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				load();
			}
		});

		// Must follow the creation of every widget and the filling of m_alLanguages, since load()
		// writes into both. refreshExtensions() then fills the extension list and empties the text
		// field.
		load();
		refreshExtensions();

		// Draw
		pack();
		setResizable(false);
		setLocationRelativeTo(_controller);
		// The dialog is built hidden, and the caller decides when to show it.
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			// Each setting is written as its own key. Booleans become "true" or "false" through
			// string concatenation, which Boolean.parseBoolean reads back in load().
			CL_Parameters.set("PASSIVE", "" + m_chkPassive.isSelected());
			CL_Parameters.set("TRANSFERTYPE", m_cboTransferType.getSelectedItem().toString());
			CL_Parameters.set("CONNECTIONALIVE", "" + m_chkConnectionAlive.isSelected());
			CL_Parameters.set("AUTOPASSIVEIP", "" + m_chkAutoPassiveIP.isSelected());
			CL_Parameters.set("PROXY", "" + m_chkProxy.isSelected());
			CL_Parameters.set("PROXYTYPE", m_cboProxyType.getSelectedItem().toString());
			CL_Parameters.set("PROXYADDRESS", m_txtProxyAddress.getText());
			CL_Parameters.set("PROXYPORT", m_txtProxyPort.getText());
			CL_Parameters.set("PROXYLOGIN", m_txtProxyLogin.getText());
			// The password field's characters are turned into a string and stored as they are.
			CL_Parameters.set("PROXYPASSWORD", new String(m_txtProxyPassword.getPassword()));
			CL_Parameters.set("DATEFORMAT_IS_FR", "" + m_chkDateFR.isSelected());
			// Style and language take effect at the next start.
			CL_Parameters.set("STYLE", m_cboStyle.getSelectedItem().toString());
			// The combo's selected index picks the bean at the same position in m_alLanguages, and
			// its code is what is stored, not the country shown.
			CL_Parameters.set("LANG", m_alLanguages.get(m_cboLang.getSelectedIndex()).getCode());

			// Rereads what was just written, so the getters and the widgets reflect the stored
			// values.
			load();
			setVisible(false);
		} else if (e.getSource() == m_btnCancel) {
			load();
			setVisible(false);
		} else if (e.getSource() == m_btnAdd) {
			// An empty text field adds nothing; otherwise a new record is written at once, before
			// Save is pressed.
			if (!m_txtExtension.getText().equals("")) {
				CL_BeanExtension be = new CL_BeanExtension();

				be.setName(m_txtExtension.getText());
				CL_Extensions.addRecord(be);
				refreshExtensions();
			}
		} else if (e.getSource() == m_btnModify) {
			// Needs both a new name and a selected row. For example, with the list showing "txt"
			// and "html" and row 1 selected, the record with the ID of the "html" bean is renamed
			// to the text in the field.
			if (!m_txtExtension.getText().equals("") && m_lstExtensions.getSelectedIndex() >= 0) {
				CL_BeanExtension be = new CL_BeanExtension();

				be.setID(m_alExtensions.get(m_lstExtensions.getSelectedIndex()).getID());
				be.setName(m_txtExtension.getText());
				CL_Extensions.updateRecord(be);
				refreshExtensions();
			}
		} else if (e.getSource() == m_btnDelete) {
			if (m_lstExtensions.getSelectedIndex() >= 0) {
				// Deletes the bean at the selected row; with nothing selected the index is -1 and
				// nothing happens.
				CL_Extensions.deleteRecord(m_alExtensions.get(m_lstExtensions.getSelectedIndex()));
				refreshExtensions();
			}
		}
	}

	/**
	 * Reads the saved values from PARAMETERS.XML into the fields answered by the getters, and
	 * into the widgets.
	 */
	private void load() {
		// Boolean.parseBoolean answers true only for "true", ignoring case; any other text,
		// including null, gives false.
		m_bPassive = Boolean.parseBoolean(CL_Parameters.get("PASSIVE"));
		m_strTransferType = CL_Parameters.get("TRANSFERTYPE");
		m_bConnectionAlive = Boolean.parseBoolean(CL_Parameters.get("CONNECTIONALIVE"));
		m_bAutoPassiveIP = Boolean.parseBoolean(CL_Parameters.get("AUTOPASSIVEIP"));
		m_bProxy = Boolean.parseBoolean(CL_Parameters.get("PROXY"));
		m_strProxyType = CL_Parameters.get("PROXYTYPE");
		m_strProxyAddress = CL_Parameters.get("PROXYADDRESS");
		m_strProxyPort = CL_Parameters.get("PROXYPORT");
		m_strProxyLogin = CL_Parameters.get("PROXYLOGIN");
		m_strProxyPassword = CL_Parameters.get("PROXYPASSWORD");
		m_bDateFR = Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR"));

		m_chkPassive.setSelected(m_bPassive);
		m_cboTransferType.setSelectedItem(m_strTransferType);
		m_chkConnectionAlive.setSelected(m_bConnectionAlive);
		m_chkAutoPassiveIP.setSelected(m_bAutoPassiveIP);
		m_chkProxy.setSelected(m_bProxy);
		m_cboProxyType.setSelectedItem(m_strProxyType);
		m_txtProxyAddress.setText(m_strProxyAddress);
		m_txtProxyPort.setText(m_strProxyPort);
		m_txtProxyLogin.setText(m_strProxyLogin);
		m_txtProxyPassword.setText(m_strProxyPassword);
		m_chkDateFR.setSelected(m_bDateFR);
		m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE"));

		String strLang = CL_Parameters.get("LANG");
		// No early exit, so if two languages share a code the last one is selected; if none
		// matches, the combo keeps its current selection.
		for (int i = 0; i < m_alLanguages.size(); i++) {
			if (m_alLanguages.get(i).getCode().equals(strLang)) {
				m_cboLang.setSelectedIndex(i);
			}
		}
	}

	/**
	 * Reloads the list of ASCII extensions from the file and empties the text field.
	 */
	private void refreshExtensions() {
		// Reassigned on every reload, so the list rows line up with the beans again after an add,
		// modify or delete.
		m_alExtensions = CL_Extensions.selectAll();

		m_mdlExtensions.clear();
		for (int i = 0; i < m_alExtensions.size(); i++) {
			m_mdlExtensions.addElement(m_alExtensions.get(i).getName());
		}
		// Emptied after each reload, so the next Add starts from a blank field.
		m_txtExtension.setText("");
	}

	/**
	 * Answers the proxy address last stored; getLogin, getPassword and getPort below likewise
	 * answer the proxy's stored strings, the port as typed.
	 */
	public String getAddress() {
		return m_strProxyAddress;
	}

	public boolean getAutoPassiveIPSubstitution() {
		return m_bAutoPassiveIP;
	}

	public boolean getConnectionAlive() {
		return m_bConnectionAlive;
	}

	public String getLogin() {
		return m_strProxyLogin;
	}

	public boolean getPassiveMode() {
		return m_bPassive;
	}

	public String getPassword() {
		return m_strProxyPassword;
	}

	public String getPort() {
		return m_strProxyPort;
	}

	public boolean getProxy() {
		return m_bProxy;
	}

	/**
	 * @return "HTTP", "SOCKS4" or "SOCKS5"
	 */
	public String getSocket() {
		// Answers the proxy type last stored under PROXYTYPE.
		return m_strProxyType;
	}

	/**
	 * @return "ASCII" or "BINARY"
	 */
	public String getTransferType() {
		return m_strTransferType;
	}

	public boolean isDateFR() {
		return m_bDateFR;
	}
}
