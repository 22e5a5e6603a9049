/*
 * Builds a fixed-size dialog on a two-column grid: a translated heading, a pirate image, and a
 * read-only, wrapping translated message beside the image. The constructor packs and centres the
 * dialog but does not show it, so callers must make it visible.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class CL_PiratesDlg extends JDialog implements CL_Constants {

	private static final long serialVersionUID = 1L;

	public CL_PiratesDlg()
    {
		// Changer la fonte
		this.setFont(FONT_ARIAL_PLAIN_12);
		
		// Titre
		this.setTitle("xxx PIRATE xxx");
		
		// Icone de la fenetre
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easyftpclient.gif"));

		// Pas de fermeture par la croix
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		// Panneau principal
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for every cell and only gridx and gridy change, so all
		// three components get the horizontal fill and 10-pixel internal padding.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipadx = 10;
		c.ipady = 10;

		// Colonne0 ligne0
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB24(CL_Translations.translateByIndex(16000, CL_Application.m_strLang)), c);

		// Colonne0 ligne1
		c.gridx = 0;
		c.gridy = 1;
		JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/pirate.gif")));
		lblImg.setPreferredSize(new Dimension(130, 130));
		pnl.add(lblImg, c);
		
		// Colonne1 ligne1
		c.gridx = 1;
		c.gridy = 1;
		JTextArea taa = new JTextArea(CL_Translations.translateByIndex(16001, CL_Application.m_strLang));
		// Arabic text runs right to left; every other language keeps the default orientation.
		if (CL_Application.m_strLang.equals("ARA"))
			taa.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		taa.setFont(FONT_ARIAL_PLAIN_12);
		taa.setEditable(false);
		taa.setLineWrap(true);
		JScrollPane scroll = new JScrollPane(taa);
		scroll.setPreferredSize(new Dimension(500, 100));
		pnl.add(scroll, c);
		
		// Ajout du panneau
		this.getContentPane().add(pnl);

		// pack must run before centring, because setLocationRelativeTo(null) uses the packed size
		// to place the dialog in the middle of the screen.
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
    }
}
