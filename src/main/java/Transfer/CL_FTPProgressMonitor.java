package Transfer;

import Application.Controller.CL_Controller;

import com.enterprisedt.net.ftp.FTPProgressMonitor;

/**
 * Passes transfer progress to the controller's view.
 */
public class CL_FTPProgressMonitor implements FTPProgressMonitor  {

    private long        m_lTotalSize = 0;
    private long      	m_lCurrentSize;
    private byte      	m_bytLastPercent;
    private CL_Controller m_controller = null;

    /**
     * Create transfer monitor.
     * 
     * @param p_totalSize	total size of transfer
     */
    public CL_FTPProgressMonitor(long p_totalSize, CL_Controller _controller)
    {
    	m_controller = _controller;
        m_lTotalSize    = p_totalSize;
        m_lCurrentSize  = 0;
        m_bytLastPercent   = -1;
    }


    /**
     * As data is transferred, update the percentage and
     * size of file transferred in the view.
     * 
     * @param p_curSize	current position in the file
     */
    public void bytesTransferred (long p_curSize) 
    {
        m_lCurrentSize   = p_curSize - m_lCurrentSize;
        // Assumes p_curSize never exceeds the total, so the percentage stays between 0 and 100 and
        // fits in a byte.
        byte curPercent  = (byte)(p_curSize * 100 / m_lTotalSize);
        // We may get more than one notification per 1%, ignore if so
        if (curPercent != m_bytLastPercent) 
        {
        	// The view is updated once per whole percent, never on every notification.
        	m_controller.getView().setProgress((int)(p_curSize * 100 / m_lTotalSize));
        	m_controller.getView().setTransferLenght(p_curSize);
        }
        m_lCurrentSize   = p_curSize;
        m_bytLastPercent = curPercent;
    }

}
