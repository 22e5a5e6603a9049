/*
 * Shows a non-resizable window that paints the shared static splash image at its top-left corner,
 * but only once imageLoaded is set; positionAtCenter sizes the window and centres it on the
 * screen.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants {

	private static final long serialVersionUID = -5734243938589578280L;

	public static boolean imageLoaded = false;

	public static Image splashImage = null;

	public CL_SplashScreen()	{
		setTitle("EasyFtpClient");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path
				.getDefault()
				+ "Images/easyftpclient.gif"));
		setUndecorated(false);
		setResizable(false);
	}

	@Override
	public void paint(Graphics g) {
		if (imageLoaded) {
			g.drawImage(splashImage, 0, 0, null);
		}
	}

	public void positionAtCenter(int width, int height) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// For example, a 400x300 window on a 1920x1080 screen lands at (760, 390).
		setBounds((screenSize.width-width)/2, (screenSize.height-height)/2, width,height);
	}

	@Override
	public void update(Graphics g) {
		paint(g);
	}
}
