/*
 * Modal about box showing the version, the registered user name, a translated text and two link
 * labels, with one button that hides it. The constructor builds and sizes the whole dialog but
 * leaves it hidden, so the caller must call setVisible(true); because the dialog is modal, that
 * call blocks until the button hides it. Texts are looked up by index in CL_Translations for
 * CL_Application.m_strLang at construction time, so a later change of language needs a new dialog.
 */
package Help;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_AboutDialog extends JDialog implements ActionListener,CL_Constants {
	private static final long serialVersionUID = -7821497888177722419L;

	public CL_AboutDialog(CL_Controller _controller) {
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByIndex(30,CL_Application.m_strLang));		
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easyftpclient.gif"));
		setModal(true);
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		
		// One constraints object is reused for every row. Only gridy changes from row to row,
		// giving one component per row from 0 to 4 in a single column.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipadx = 15;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByIndex(34,CL_Application.m_strLang) + " " + VERSION),c);
		
		c.ipadx = 15;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 1;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByIndex(33,CL_Application.m_strLang) + " " + CL_RegistryUser.getName()),c);
		
		c.ipadx = 15;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 2;
		// The area is read-only and wraps its lines, and it sits in a 400 by 100 scroll pane, so a
		// long text scrolls instead of enlarging the dialog.
		JTextArea txtArea = new JTextArea(CL_Translations.translateByIndex(9,CL_Application.m_strLang));
		txtArea.setFont(FONT_ARIAL_PLAIN_12);
		JScrollPane scroll = new JScrollPane(txtArea);
		scroll.setPreferredSize(new Dimension(400,100));
		txtArea.setLineWrap(true);
		txtArea.setEditable(false);
		pnl.add(scroll,c);
		 
		c.ipadx = 15;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(new CL_LinkLabel("http://www.vendor.example/",URL_EUROPESOFTWARES + CL_Application.m_strLang),c); 
		
		c.ipadx = 15;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(new CL_LinkLabel("support@vendor.example","mailto:support@vendor.example"),c); 
		
		getContentPane().add(pnl,BorderLayout.CENTER);
		
		JPanel buttonPane = new JPanel();
	    buttonPane.add(CL_AWT.createButton120(this,CL_Translations.translateByIndex(32,CL_Application.m_strLang)));
	    getContentPane().add(buttonPane, BorderLayout.SOUTH);  

		// pack() runs before centring, so the final size is known when the position is worked out
		// relative to the controller window.
		pack();
		setResizable(false);
		setLocationRelativeTo(_controller);
		setVisible(false);		
	}
	
	@Override 
	public void actionPerformed(ActionEvent e) {
		// The dialog is hidden rather than disposed, so the same instance can be shown again.
		setVisible(false);	
	}
}
