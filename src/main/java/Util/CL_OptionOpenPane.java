package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/*
 * Open dialogs for a file or a folder
 */
public class CL_OptionOpenPane
{
	/*
	 * Chosen file, or null when cancelled
	 */
	public static File showOpenDialogFile(Component _parent, JFileChooser _chooser, CL_Filter _filter, String _strTitle, String _strApproveText, File _filPreselected)
	{
		_chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		_chooser.setDialogTitle(_strTitle);
		_chooser.setApproveButtonText(_strApproveText);
		_chooser.setFileFilter(_filter);
		_chooser.setSelectedFile(_filPreselected);
		if (_chooser.showDialog(_parent, null) == JFileChooser.APPROVE_OPTION)
			return _chooser.getSelectedFile();
		return null;
	}

	/*
	 * Chosen folder, or null when cancelled. A null _filCurrent opens the default folder.
	 */
	public static File showOpenDialogDirectory(Component _parent, JFileChooser _chooser, String _strTitle, String _strApproveText, File _filCurrent)
	{
		_chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		_chooser.setDialogTitle(_strTitle);
		_chooser.setApproveButtonText(_strApproveText);
		_chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		_chooser.setCurrentDirectory(_filCurrent);
		if (_chooser.showDialog(_parent, null) == JFileChooser.APPROVE_OPTION)
			return _chooser.getSelectedFile();
		return null;
	}
}
