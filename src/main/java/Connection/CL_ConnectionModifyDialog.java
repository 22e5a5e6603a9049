/*
 * Edits a stored connection in a modal dialog. The combo lists connection names from
 * CL_Connections after a blank first entry, and picking a name copies that record into the text
 * fields. Update and Connect both check the fields with controls(), build a bean from them, write
 * it with CL_Connections.updateRecord, hide the dialog and call the controller's refresh. Connect
 * also stores the chosen name under the STARTCONNECTION parameter and asks the controller's
 * connection dialog to reconnect. refresh() empties the fields and rebuilds the combo from the
 * store in sorted order.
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
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CL_ConnectionModifyDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = 4658672787871099756L;
	
	/**
	 * Holds the dialog itself and is used as the parent of the directory chooser.
	 */
	private CL_ConnectionModifyDialog m_this = null;
	private CL_Controller             m_controller = null;

	private JComboBox                 m_cboConnections = null;
	private JButton                   m_btnCancel = null;
	private JButton                   m_btnPath = null;
	private JButton                   m_btnUpdate = null;
	private JButton                   m_btnConnect = null;
	
	private JTextField                m_txtAddress = null;
	private JTextField                m_txtDirFtp = null;
	private JTextField                m_txtDirLocal = null;
	private JTextField                m_txtLogin = null;
	private JPasswordField            m_txtPassword = null;
	private JTextField                m_txtPort = null;

	public CL_ConnectionModifyDialog(CL_Controller _controller) {
		// Settings
		super();
		
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByIndex(3, CL_Application.m_strLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easyftpclient.gif"));
		// Being modal, showing the dialog blocks the caller until a button hides it.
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
					
		// One constraints object is reused for every cell. Column 0 holds the labels, column 1 the
		// inputs, and column 2 only the path button on row 6. WEST aligns each cell to the left.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(17, CL_Application.m_strLang)), c);
		c.gridx = 1;
		c.gridy = 0;
		
		// Connections
		ArrayList<CL_BeanConnection> alConnections = CL_Connections.selectAll();
		
		m_cboConnections = CL_AWT.createCombo220B16();
		m_cboConnections.addActionListener(this);
		// Index 0 is the blank entry, which controls() rejects as no connection chosen. Names
		// added here keep the order of selectAll, while refresh() sorts them.
		m_cboConnections.addItem("");
		
		for (int i = 0; i < alConnections.size(); i++) {
			m_cboConnections.addItem(alConnections.get(i).getName());
		}
		
		pnlCenter.add(m_cboConnections, c);
		c.gridx = 0;
		c.gridy = 1;
		// An empty label fills row 1 as a spacer between the combo and the fields.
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
		
		// The port text is read with Integer.parseInt when a connection is saved.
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
		// This button sits in column 2 beside the local directory field and opens a directory
		// chooser.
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
		
		m_btnUpdate = CL_AWT.createButton120(this, CL_Translations.translateByIndex(14, CL_Application.m_strLang));
		pnlSouth.add(m_btnUpdate);
		m_btnConnect = CL_AWT.createButton120(this, CL_Translations.translateByIndex(41, CL_Application.m_strLang));
		pnlSouth.add(m_btnConnect);
		m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByIndex(16, CL_Application.m_strLang));
		pnlSouth.add(m_btnCancel);
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		// Draw
		pack();
		setResizable(false);
		setLocationRelativeTo(_controller);
		// The dialog stays hidden after construction; the caller shows it.
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnPath) {
			File file = CL_OptionOpenPane.showOpenDialogDirectory(m_this, new JFileChooser(), CL_Translations.translateByIndex(35, CL_Application.m_strLang), CL_Translations.translateByIndex(64, CL_Application.m_strLang), null);
			// A null result leaves the local directory field unchanged.
			if (file != null) {
				m_txtDirLocal.setText(file.getPath());
			}
  	   } else if (e.getSource() == m_btnUpdate) {
			if (controls()) {
  			   CL_BeanConnection bc = new CL_BeanConnection();
  			   
  			   // The bean takes its name from the combo selection, so the record written is the
  			   // one already stored under that name. The IP is always saved as an empty string.
  			   bc.setName(m_cboConnections.getSelectedItem().toString());
  			   bc.setAddress(m_txtAddress.getText());
  			   bc.setIP("");
  			   bc.setPort(Integer.parseInt(m_txtPort.getText()));
  			   bc.setLogin(m_txtLogin.getText());
  			   // Only the password is trimmed at both ends; the other fields are stored as typed.
  			   // controls() does not check the password, so an empty one can be saved.
  			   bc.setPassword(CL_Blank.lrtrim(new String(m_txtPassword.getPassword())));
  			   bc.setDirLocal(m_txtDirLocal.getText());
  			   bc.setDirFtp(m_txtDirFtp.getText());

				CL_Connections.updateRecord(bc);				

				setVisible(false);
				m_controller.refresh();
			}
  	   } else if (e.getSource() == m_btnConnect) {
			// Runs the same save steps as Update, then starts a connection.
			if (controls()) {
  			   CL_BeanConnection bc = new CL_BeanConnection();
  			   
  			   bc.setName(m_cboConnections.getSelectedItem().toString());
  			   bc.setAddress(m_txtAddress.getText());
  			   bc.setIP("");
  			   bc.setPort(Integer.parseInt(m_txtPort.getText()));
  			   bc.setLogin(m_txtLogin.getText());
  			   bc.setPassword(CL_Blank.lrtrim(new String(m_txtPassword.getPassword())));
  			   bc.setDirLocal(m_txtDirLocal.getText());
  			   bc.setDirFtp(m_txtDirFtp.getText());

				CL_Connections.updateRecord(bc);				

				setVisible(false);
				
				// Start connection
			   CL_Parameters.set("STARTCONNECTION", m_cboConnections.getSelectedItem().toString());
			   
			   m_controller.refresh();
			   m_controller.getConnectionDialog().reconnect();
			}
  	   } else if (e.getSource() == m_btnCancel) {
  		   // Close
  		   setVisible(false);
  	   } else if (e.getSource() == m_cboConnections && m_cboConnections.getSelectedItem() != null) {
  		   // refresh() empties the list with removeAllItems, which leaves no selection and fires
  		   // this listener. The null check above skips those events. Otherwise the selected name
  		   // is looked up.
  		   CL_BeanConnection bc = CL_Connections.get(m_cboConnections.getSelectedItem().toString());
  		   
  		   // If no record is found, the fields keep their previous contents.
  		   if (bc != null) {
	  		   m_txtAddress.setText(bc.getAddress());
	  		   // Concatenating with an empty string turns the int port into text, for example 21
	  		   // becomes "21".
	  		   m_txtPort.setText("" + bc.getPort());
	  		   m_txtLogin.setText(bc.getLogin());
	  		   m_txtPassword.setText(bc.getPassword());
	  		   m_txtDirLocal.setText(bc.getDirLocal());
	  		   m_txtDirFtp.setText(bc.getDirFtp());
  		   }
  		}
	}

	/**
	 * First resets every checked component to white, then turns each failing one red. Every test
	 * runs even after a failure, so all bad fields are marked at once. For example, with an empty
	 * address and an empty login, both turn red and the method returns false. The password field
	 * is neither checked nor recoloured.
	 */
	private boolean controls() {
		boolean ok = true;
		
  	   m_cboConnections.setBackground(Color.WHITE);
  	   m_txtAddress.setBackground(Color.WHITE);
  	   m_txtPort.setBackground(Color.WHITE);
		m_txtLogin.setBackground(Color.WHITE);
		m_txtDirLocal.setBackground(Color.WHITE);
		m_txtDirFtp.setBackground(Color.WHITE);

  	   // The blank first entry names no stored connection.
  	   if (m_cboConnections.getSelectedIndex() <= 0) {
  		   ok = false;
  		   m_cboConnections.setBackground(Color.RED);
  	   }
  	   // Only an exactly empty string fails, so text made only of spaces passes.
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
  
	/**
	 * Clears all fields, then rebuilds the combo list from the store. The events fired while the
	 * list is emptied reach actionPerformed with no selection and are skipped there.
	 */
	public void refresh() {
		// Init
		m_txtAddress.setText("");
		m_txtPort.setText("");
		m_txtLogin.setText("");
		m_txtPassword.setText("");
		m_txtDirLocal.setText("");
		m_txtDirFtp.setText("");		

		// Refresh
  	   m_cboConnections.removeAllItems();
  	   ArrayList<CL_BeanConnection> alConnections = CL_Connections.selectAll();

		// Sorting uses CL_BeanConnection's own ordering, so the combo order follows that ordering
		// rather than the order selectAll returns.
		Collections.sort(alConnections);
  	   m_cboConnections.addItem("");
		
  	   for (int i = 0; i < alConnections.size(); i++) {
  	  		m_cboConnections.addItem(alConnections.get(i).getName());
  	   }
	}	
}
