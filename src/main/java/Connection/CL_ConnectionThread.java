package Connection;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import com.enterprisedt.net.ftp.FTPException;

import java.io.IOException;

/**
 * Background loop that keeps the FTP session alive while the option is enabled.
 */
public class CL_ConnectionThread extends Thread implements CL_Constants {
	/*********************************
	 *  I      N       I       T       
	 *********************************/
	// Connection
	private volatile boolean   m_bAlive = false;
	
	// Controller
	private CL_Controller      m_controller = null;


	/*********************************
	 *  C     O     N     S     T
	 *********************************/
	public CL_ConnectionThread(CL_Controller _controller) {
		// Controller
		m_controller = _controller;
	}	
	
	/*********************************
	 *  R      U       N       
	 *********************************/
	public void run() {
		// The setting is read once at start. If it is off, the loop never runs.
		m_bAlive = m_controller.getParametersDialog().getConnectionAlive();
	   while (m_bAlive) {
			// The loop repeats every 25 seconds until the FTP object is gone, an error occurs, or
			// stopConnectionAlive() is called.
			try {
	   		if (m_controller.getFTP() != null) {
					// The NOOP is skipped while the view reports work in progress.
					if (! m_controller.getView().isWorking()) {
		   			m_controller.getFTP().noOperation();
					}
		   	} else {
				   // With no FTP object there is nothing to keep alive, so the loop ends and the
				   // tables are cleared.
				   m_bAlive = false;
				   m_controller.getView().clearTables();
			   }

				// Wait keep alive
				Thread.sleep(25000L);
			} catch (IOException _io) {
				m_bAlive = false;
				m_controller.getView().clearTables();
			} catch (FTPException _ftp) {
				m_bAlive = false;
				m_controller.getView().clearTables();
			} catch (InterruptedException _is) {
			}
		}
	}

	/**
	 * The loop sees this only at its next check, after the current sleep of up to 25 seconds ends.
	 */
	public void stopConnectionAlive() {
		m_bAlive = false;
	}
}
