package Application.View;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Bar at the bottom of the main window, showing the name and version of the FTP client.
 */
public class CL_StatusBar extends JPanel implements CL_Constants {
	private static final long serialVersionUID = 3920547718125406682L;

	public CL_StatusBar() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 4, 1));
		setBorder(BorderFactory.createLoweredBevelBorder());
		add(CL_AWT.createLabel(SOFTWARE + " " + VERSION));
	}
}
