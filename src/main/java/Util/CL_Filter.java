package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*
 * File chooser filter on one extension
 */
public class CL_Filter extends FileFilter
{
	private String m_strExtension = null;
	private String m_strDescription = null;

	public CL_Filter(String _strExtension, String _strDescription)
	{
		m_strExtension = _strExtension;
		m_strDescription = _strDescription;
	}

	/*
	 * Folders and files with the extension, in any case
	 */
	public boolean accept(File _file)
	{
		return _file.isDirectory() || m_strExtension.equalsIgnoreCase(CL_File.getExtension(_file));
	}

	public String getDescription()
	{
		return m_strDescription;
	}
}
