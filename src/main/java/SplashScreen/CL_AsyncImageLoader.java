package SplashScreen;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

/**
 * Loads the splash image in the background, then sizes the splash window to it and repaints
 * it. An image that fails to load leaves the splash as it is.
 */
public class CL_AsyncImageLoader extends Thread {
	private CL_SplashScreen m_splash = null;
	private String          m_sPath = null;

	public CL_AsyncImageLoader(CL_SplashScreen _splash, String _sPath) {
		m_splash = _splash;
		m_sPath = _sPath;
	}

	@Override
	public void run() {
		Image image = Toolkit.getDefaultToolkit().getImage(m_sPath);
		MediaTracker tracker = new MediaTracker(m_splash);

		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			return;
		}
		if (tracker.isErrorID(0)) {
			return;
		}

		CL_SplashScreen.splashImage = image;
		CL_SplashScreen.imageLoaded = true;
		m_splash.positionAtCenter(image.getWidth(null), image.getHeight(null));
		m_splash.repaint();
	}
}
