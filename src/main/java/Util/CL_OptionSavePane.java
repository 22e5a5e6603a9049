/*
 * Sets up the caller's JFileChooser as a save dialog and returns the chosen file, or null.
 */
package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/*
 * Save dialog for a file
 */
public class CL_OptionSavePane
{
	/*
	 * Chosen file, or null when cancelled
	 */
	public static File showSaveDialogFile(Component _parent, JFileChooser _chooser, CL_Filter _filter, String _strTitle, String _strApproveText, File _filPreselected)
	{
		_chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		_chooser.setDialogTitle(_strTitle);
		_chooser.setApproveButtonText(_strApproveText);
		_chooser.setFileFilter(_filter);
		_chooser.setSelectedFile(_filPreselected);
		// A null approve text keeps the text set just above; all these settings stay on the shared
		// chooser after it closes.
		if (_chooser.showDialog(_parent, null) == JFileChooser.APPROVE_OPTION)
			return _chooser.getSelectedFile();
		return null;
	}
}
