/*
 * Builds a hidden, fixed-size dialog with a language combo and an OK button, and preselects the
 * entry whose code equals CL_Application.m_strLang. m_alLanguages and the combo are filled in the
 * same loop, so combo index i always names the bean at list index i. On OK, actionPerformed uses
 * that shared index to turn the chosen country back into a code before saving it and starting the
 * application.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Non-modal dialog shown at the first start, where the user picks the language. OK stores it,
 * clears FIRSTSTART and starts the application. Closing the window quits.
 */
public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = 6902137745918450213L;

	private JButton                    m_btnOK = null;
	private JComboBox<String>          m_cboLang = null;
	/**
	 * Holds the beans in combo order, so actionPerformed can map the selected index back to a
	 * language code.
	 */
	private ArrayList<CL_BeanLanguage> m_alLanguages = null;
	private CL_Application             m_theApp = null;

	public CL_StartLangDialog(CL_Application _theApp) {
		// Settings
		super();

		setFont(FONT_ARIAL_PLAIN_12);
		// The title and the label below both show translation 215 in the current language.
		setTitle(CL_Translations.translateByIndex(215, CL_Application.m_strLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easyftpclient.gif"));

		m_theApp = _theApp;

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
		pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByIndex(215, CL_Application.m_strLang)), c);
		// The combo reuses c, so it keeps the NONE fill and WEST anchor and sits in column 1 of
		// the label's row.
		c.gridx = 1;
		c.gridy = 0;

		// Languages: the combo shows the countries, in the order of m_alLanguages
		m_cboLang = CL_AWT.createCombo200();
		m_alLanguages = CL_Languages.selectAll();
		for (int i = 0; i < m_alLanguages.size(); i++) {
			m_cboLang.addItem(m_alLanguages.get(i).getCountry());
			// If no code matches, the combo keeps its first item, which JComboBox selects on the
			// first addItem; with duplicate codes the last match wins. Example: codes en, fr, de
			// with m_strLang fr select index 1.
			if (m_alLanguages.get(i).getCode().equals(CL_Application.m_strLang)) {
				m_cboLang.setSelectedIndex(i);
			}
		}
		pnlCenter.add(m_cboLang, c);

		getContentPane().add(pnlCenter, BorderLayout.CENTER);

		// ********************************************************************
		// SOUTH
		// ********************************************************************
		JPanel pnlSouth = new JPanel();

		// Passing this registers actionPerformed as the button's listener.
		m_btnOK = CL_AWT.createButton120(this, CL_Translations.translateByIndex(213, CL_Application.m_strLang));
		pnlSouth.add(m_btnOK);
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		// Closing the window quits the application.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		// Draw
		pack();
		// pack runs first so the final size is known when setLocationRelativeTo(null) centres the
		// dialog on the screen.
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnOK) {
			// This relies on the combo and m_alLanguages sharing one order.
			CL_Parameters.set("LANG", m_alLanguages.get(m_cboLang.getSelectedIndex()).getCode());
			CL_Parameters.set("FIRSTSTART", "false");

			// The dialog is hidden before start() so it does not stay on screen over the
			// application.
			setVisible(false);
			// start() reads LANG again from the file.
			m_theApp.start();
		}
	}
}
