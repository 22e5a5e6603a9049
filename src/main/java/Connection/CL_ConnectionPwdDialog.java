/*
 * Asks for a password in a modal dialog and passes it to the connection dialog's setPassword. Save
 * hides the dialog only when the field is not empty; otherwise the field turns red and the dialog
 * stays open.
 */
package Connection;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class CL_ConnectionPwdDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = 4658672787871099756L;
	
	private JButton                   m_btnSave = null;

	private CL_ConnectionDialog       m_connectionDialog = null;

	private JPasswordField            m_txtPassword = null;

	public CL_ConnectionPwdDialog(CL_ConnectionDialog _connectionDialog) {
		// Settings
		super();

		setFont(FONT_ARIAL_PLAIN_12);
		setTitle("EasyFtpClient");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easyftpclient.gif"));
		// Clicking the window's close button does nothing, so Save is the only way to leave the
		// dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setModal(true);

		m_connectionDialog =  _connectionDialog;

  	   // ********************************************************************
  	   // PASSWORD PANEL
		// ********************************************************************
  	   JPanel pnl = new JPanel();
        
  	   pnl.setLayout(new GridBagLayout());
        
  	   GridBagConstraints c = new GridBagConstraints();
					
       	c.fill = GridBagConstraints.NONE;
  	   c.gridx = 0;
  	   c.gridy = 0;
		// The two trailing spaces add a gap between the label and the field.
		pnl.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(21, CL_Application.m_strLang) + "  "), c);
  	   c.gridx = 1;
  	   c.gridy = 0;
  	   
  	   // Password
  	   m_txtPassword = CL_AWT.createPasswordField200();

  	   pnl.add(m_txtPassword, c);

  	   getContentPane().add(pnl, BorderLayout.CENTER);
		
		// ********************************************************************
  	   // BUTTONS PANEL
		// ********************************************************************
  	   JPanel pnlButtons = new JPanel();
  	   
  	   m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByIndex(60, CL_Application.m_strLang));
  	   pnlButtons.add(m_btnSave);

  	   getContentPane().add(pnlButtons, BorderLayout.SOUTH);

  	   // Draw
		pack();
		setResizable(false);
		setLocationRelativeTo(_connectionDialog);
		setVisible(false);
	}

  	public void actionPerformed(ActionEvent e) {
		// Because of &&, controls() runs only for the Save button, so field colours change only on
		// that click.
		if (e.getSource() == m_btnSave && controls()) {
  	   		// The password is passed exactly as typed, without trimming.
  	   		m_connectionDialog.setPassword(new String(m_txtPassword.getPassword()));
  	   		
  	   		setVisible(false);
  	   }
	}

  	private boolean controls() {
		boolean ok = true;

  	   m_txtPassword.setBackground(Color.WHITE);

  	   // Only an exactly empty password fails; one made only of spaces is accepted.
  	   if (new String(m_txtPassword.getPassword()).equals("")) {
  		   ok = false;
  		   m_txtPassword.setBackground(Color.RED);
  	   }
  		
  	   return ok;
	}
}
