/*
 * Builds the main panel of a Swing FTP client: local and remote file tables side by side, transfer
 * buttons between them, two progress bars, a status label and a log tab. Transfer, delete, rename,
 * mode and create-folder actions set an m_is... flag and start an FTPThread, whose run acts on the
 * first flag set through recursive helpers, then re-enables the controls and queues refreshes on
 * the event thread. refreshFILE and refreshFTP rebuild each table as '..', then directories, then
 * files, with m_iDirFILE and m_iDirFTP marking the first file row; sorting, painting and
 * navigation rely on that split. A lost connection or a Cancel drops the controller's FTPClient.
 */
package Application.View;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Extensions;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Transfer.CL_FTPProgressMonitor;

import Util.CL_AWT;
import Util.CL_DATEFORMAT;
import Util.CL_Extension;
import Util.CL_FileProperties;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPFile;
import com.enterprisedt.net.ftp.FTPMessageCollector;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * View of EasyFtpClient
 */
public class CL_View extends JPanel implements CL_Constants, ActionListener {

	private static final long serialVersionUID = 286511418482815512L;
	/**
	 * Preferred widths of the local table's icon column and four text columns. refreshFILE copies
	 * the current widths back into these fields before each reload, so a column the user has
	 * resized keeps its width after the columns are rebuilt.
	 */
	private int FILECOL0 = 170;
	private int FILECOL1 = 50;
	private int FILECOL2 = 40;
	private int FILECOL3 = 105;
	private int FILECOLICON = 20;
	/**
	 * Same width bookkeeping for the remote table's icon column and five text columns, updated by
	 * refreshFTP.
	 */
	private int FTPCOL0 = 170;
	private int FTPCOL1 = 65;
	private int FTPCOL2 = 50;
	private int FTPCOL3 = 40;
	private int FTPCOL4 = 105;
	private int FTPCOLICON = 20;
	/**
	 * Set by FTPThread.run when an operation starts. Both progress-bar listeners subtract it from
	 * the current time to pass the elapsed milliseconds to the controller's title.
	 */
	private Date m_dStartTransfer = null;

	/**
	 * Orders rows by a date column, parsing each cell with the day-month-year pattern from
	 * CL_DATEFORMAT. With ascending true it compares the second value to the first, so later dates
	 * come first; with false, earlier dates come first. Any cell that fails to parse makes the
	 * comparison return 1.
	 */
	public class ColumnSorterDate implements Comparator<Object> {
		int colIndex;
		boolean ascending;

		ColumnSorterDate(int colIndex, boolean ascending) {
			this.colIndex = colIndex;
			this.ascending = ascending;
		}

		@Override
		public int compare(Object a, Object b) {
			Vector<Object> v1 = (Vector<Object>) a;
			Vector<Object> v2 = (Vector<Object>) b;
			Object o1 = v1.get(colIndex);
			Object o2 = v2.get(colIndex);
			// Treat empty strings like nulls
			if (o1 instanceof String && ((String) o1).length() == 0) {
				o1 = null;
			}
			if (o2 instanceof String && ((String) o2).length() == 0) {
				o2 = null;
			}
			try {
				if (ascending) {
					return CL_DATEFORMAT.getddMMyyyyHHmm().parse(o2.toString()).compareTo(CL_DATEFORMAT.getddMMyyyyHHmm().parse(o1.toString()));
				} else {
					return CL_DATEFORMAT.getddMMyyyyHHmm().parse(o1.toString()).compareTo(CL_DATEFORMAT.getddMMyyyyHHmm().parse(o2.toString()));
				}
			} catch (ParseException e) {
				return 1;
			}
		}
	}

	/**
	 * Orders rows by the name column. Empty or null cells go last in both directions. Names are
	 * Strings and so Comparable, which means they follow String.compareTo by character code:
	 * ascending puts 'Zeta' before 'alpha' because uppercase letters have lower codes. The
	 * toString branches serve only cells that are not Comparable.
	 */
	public class ColumnSorterName implements Comparator<Object> {
		int colIndex;
		boolean ascending;

		ColumnSorterName(int colIndex, boolean ascending) {
			this.colIndex = colIndex;
			this.ascending = ascending;
		}

		@Override
		public int compare(Object a, Object b) {
			Vector<Object> v1 = (Vector<Object>) a;
			Vector<Object> v2 = (Vector<Object>) b;
			Object o1 = v1.get(colIndex);
			Object o2 = v2.get(colIndex);
			// Treat empty strings like nulls
			if (o1 instanceof String && ((String) o1).length() == 0) {
				o1 = null;
			}
			if (o2 instanceof String && ((String) o2).length() == 0) {
				o2 = null;
			}
			if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == null) { // If o1 is null then it is > o2
				return 1;
			} else if (o2 == null) { // If o2 is null then o1<o2
				return -1;
			} else { // Both are non-null
				if (o1 instanceof Comparable) {
					if (ascending) {
						return ((Comparable)o1).compareTo(o2);
					} else {
						return ((Comparable)o2).compareTo(o1);
					}
				} else if (ascending) {
					return o2.toString().compareTo(o1.toString());
				} else {
					return o1.toString().compareTo(o2.toString());
				}
			}
		}
	}

	/**
	 * General comparator, used for the local extension column and the remote permission and
	 * extension columns. It keeps the null-last rule of ColumnSorterName, and here the toString
	 * fallback runs in the same direction as the Comparable branch.
	 */
	public class ColumnSorter implements Comparator<Object> {
		int colIndex;
		boolean ascending;

		ColumnSorter(int colIndex, boolean ascending) {
			this.colIndex = colIndex;
			this.ascending = ascending;
		}

		@Override
		public int compare(Object a, Object b) {
			Vector<Object> v1 = (Vector<Object>) a;
			Vector<Object> v2 = (Vector<Object>) b;
			Object o1 = v1.get(colIndex);
			Object o2 = v2.get(colIndex);
			// Treat empty strings like nulls
			if (o1 instanceof String && ((String) o1).length() == 0) {
				o1 = null;
			}
			if (o2 instanceof String && ((String) o2).length() == 0) {
				o2 = null;
			}
			if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == null) { // If o1 is null then it is > o2
				return 1;
			} else if (o2 == null) { // If o2 is null then o1<o2
				return -1;
			} else { // Both are non-null
				if (o1 instanceof Comparable) {
					if (ascending) {
						return ((Comparable)o1).compareTo(o2);
					} else {
						return ((Comparable)o2).compareTo(o1);
					}
				} else if (ascending) {
					return o1.toString().compareTo(o2.toString());
				} else {
					return o2.toString().compareTo(o1.toString());
				}
			}
		}
	}

	/**
	 * Orders rows by the formatted size text, converting each cell back to bytes with invGiga.
	 * This way '1.5 Mo' (1500000) sorts above '900.0 Ko' (900000), where plain text order would
	 * put it below. Empty cells, such as the blank size of a directory row, go last.
	 */
	public class ColumnSorterLength implements Comparator<Object> {
		int colIndex;
		boolean ascending;

		ColumnSorterLength(int colIndex, boolean ascending) {
			this.colIndex = colIndex;
			this.ascending = ascending;
		}

		@Override
		public int compare(Object a, Object b) {
			Vector<Object> v1 = (Vector<Object>) a;
			Vector<Object> v2 = (Vector<Object>) b;
			Object o1 = v1.get(colIndex);
			Object o2 = v2.get(colIndex);
			// Treat empty strings like nulls
			if (o1 instanceof String && ((String) o1).length() == 0) {
				o1 = null;
			}
			if (o2 instanceof String && ((String) o2).length() == 0) {
				o2 = null;
			}
			if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == null) { // If o1 is null then it is > o2
				return 1;
			} else if (o2 == null) { // If o2 is null then o1<o2
				return -1;
			} else { // Both are non-null
				// Equal sizes compare as equal, so the sort keeps their order.
				if (invGiga(o1.toString()) == invGiga(o2.toString())) {
					return 0;
				}
				if (ascending) {
					// Ascending returns 1 when the first size is larger, so smaller files come
					// first; descending reverses that.
					if (invGiga(o1.toString()) > invGiga(o2.toString())) {
						return 1;
					} else {
						return -1;
					}
				} else {
					if (invGiga(o1.toString()) < invGiga(o2.toString())) {
						return 1;
					} else {
						return -1;
					}				
				}
			}
		}
	}

	/**
	 * Sort direction for each table. m_bAscFix holds the local direction saved when Fix is ticked,
	 * and refreshFILE restores it from there.
	 */
	private boolean m_bAscFILE = true;
	private boolean m_bAscFix = true;
	private boolean m_bAscFTP = true;
	/**
	 * m_lTransferLenght is the byte count shown in the status label and is set from outside
	 * through setTransferLenght. m_lTotalTransferLenght is a running sum that the helpers add each
	 * file's size to; it is passed to the window title.
	 */
	private long m_lTransferLenght = 0;
	private long m_lTotalTransferLenght = 0;

	/**
	 * Tracks the enabled state of both tables. The double-click handlers read it so that clicks
	 * are ignored while an operation runs.
	 */
	private boolean m_bTablesEnabled = true;
	private JButton m_btnCancel = null;
	private JButton m_btnDownload = null;
	private JButton m_btnEmpty = null;
	private JButton m_btnPath = null;
	private JButton m_btnRefreshLog = null;
	private JButton m_btnUpload = null;
	private JButton m_btnUploadTimed = null;
	private JCheckBox m_chkFix = null;
	private JCheckBox m_chkMirror = null;
	private CL_Controller m_controller = null;
	private JTextField m_txtFiltreFILE = null;
	private JTextField m_txtFiltreFTP = null;
	private JButton m_btnFiltreFILEV = null;
	private JButton m_btnFiltreFTPV = null;
	private JButton m_btnFiltreFILEX = null;
	private JButton m_btnFiltreFTPX = null;
	/**
	 * Local path of the file currently being downloaded. The error dialog names it if the download
	 * fails.
	 */
	private String m_dFile = ""; // Downloaded file
	/**
	 * Last folder chosen with Browse; the chooser opens there next time.
	 */
	private File m_filPath = null;
	/**
	 * Index of the first file row in each table. Row 0 is '..', and rows 1 to m_iDirFILE - 1 are
	 * directories. The renderers, sorting, double-click handling and the delete and download
	 * helpers all use this index to tell directories from files.
	 */
	private int m_iDirFILE = 0;
	private int m_iDirFTP = 0;
	/**
	 * Local row indices that were selected when Fix was last toggled. While Fix stays ticked,
	 * refreshFILE selects these rows again.
	 */
	private int[] m_iFixs = null;
	/**
	 * m_iCounter counts the files done in the current operation; the static m_iCount holds the
	 * expected total. m_iCount stays 0 for downloads, which makes the labels show 'n/?'.
	 */
	private int m_iCounter = 0;
	private static int m_iCount = 0;
	/**
	 * Set by the Cancel button. The next FTPThread checks it before any operation flag.
	 */
	private boolean m_isTransferCancelled = false;
	// The session that the last Cancel quit, so that the cancelled operation leaves the panes to
	// the reconnection.
	private volatile FTPClient m_ftpCancelled = null;
	/**
	 * The m_is... flags below mark the operation in progress. actionPerformed or a double-click
	 * sets one, FTPThread.run picks the first set in its else-if order and clears it, and
	 * isWorking reports true while any of them is set.
	 */
	private boolean m_isClick = false;
	private boolean m_isDelete = false;
	private boolean m_isDownload = false;
	private boolean m_isFileCreateDir = false;
	private boolean m_isFILERefresh = false;
	private boolean m_isFileRename = false;
	private boolean m_isFTPCreateDir = false;
	private boolean m_isFTPDelete = false;
	private boolean m_isFTPMode = false;
	private boolean m_isFTPRefresh = false;
	private boolean m_isFTPRename = false;
	/**
	 * Column index each table is sorted by. The value 99 means no sort, so a refresh keeps the
	 * listing order.
	 */
	private int m_iSortFILE = 99;
	private int m_iSortFix = 99;
	private int m_iSortFTP = 99;
	private boolean m_isUpload = false;
	private boolean m_isUploadTimed = false;
	private JLabel m_lblInfos = null;
	private JLabel m_lblLocal = null;
	private JLabel m_lblServer = null;
	private JMenuItem m_mnuFileCreateDir = null;
	private JMenuItem m_mnuFileDelete = null;
	private JMenuItem m_mnuFileEdit = null;
	private JMenuItem m_mnuFileOpen = null;
	private JMenuItem m_mnuFileRefresh = null;
	private JMenuItem m_mnuFileRename = null;
	private JMenuItem m_mnuFileSelectAll = null;
	private JMenuItem m_mnuFileSelectNothing = null;
	private JMenuItem m_mnuFTPCreateDir = null;
	private JMenuItem m_mnuFTPDelete = null;
	private JMenuItem m_mnuFTPMode = null;
	private JMenuItem m_mnuFTPRefresh = null;
	private JMenuItem m_mnuFTPRename = null;
	private JMenuItem m_mnuFTPSelectAll = null;
	private JMenuItem m_mnuFTPSelectNothing = null;
	/**
	 * Each refresh builds a new Object[][] into m_oDatasFILE or m_oDatasFTP and loads it into
	 * these read-only models.
	 */
	private DefaultTableModel m_ModelFILE = null;
	private DefaultTableModel m_ModelFTP = null;
	/**
	 * Header labels, translated once when the view is built. The first column has no title because
	 * it holds the icon.
	 */
	private final Object[] m_oColumnsFILE = { "",
			CL_Translations.translateByIndex(43, CL_Application.m_strLang),
			CL_Translations.translateByIndex(38, CL_Application.m_strLang),
			CL_Translations.translateByIndex(39, CL_Application.m_strLang),
			CL_Translations.translateByIndex(40, CL_Application.m_strLang) }; // Files headers
	private final Object[] m_oColumnsFTP = { "",
			CL_Translations.translateByIndex(43, CL_Application.m_strLang),
			CL_Translations.translateByIndex(42, CL_Application.m_strLang),
			CL_Translations.translateByIndex(38, CL_Application.m_strLang),
			CL_Translations.translateByIndex(39, CL_Application.m_strLang),
			CL_Translations.translateByIndex(40, CL_Application.m_strLang) }; // FTP headers
	private Object[][] m_oDatasFILE = null;
	private Object[][] m_oDatasFTP = null;
	private JProgressBar m_pb = null;
	private JProgressBar m_pbAll = null;
	private JPopupMenu m_popupMenuFILE = null;
	private JPopupMenu m_popupMenuFTP = null;
	private JScrollPane m_scrollFILE = null;
	private JScrollPane m_scrollFTP = null;
	/**
	 * Local path saved when Fix is ticked. While Fix stays ticked, every refreshFILE returns to
	 * this path.
	 */
	private String m_sPathFix = null;
	private JTable m_tabFILE = null;
	private JTable m_tabFTP = null;
	private JTextArea m_taLog = null;
	private JTextField m_txtPathFILE = null;
	private JTextField m_txtPathFTP = null;
	private String m_uFile = ""; // Uploaded file

	/**
	 * Creates a new View.
	 * 
	 * @param _controller
	 *            : The controller
	 */
	public CL_View(final CL_Controller _controller) {
		super();
		m_controller = _controller;
		m_filPath = null;

		///////////////////////////////////////////////////////////////
		// Personal Menu
		///////////////////////////////////////////////////////////////
		// FILE
		m_popupMenuFILE = new JPopupMenu();
		// Each menu item is created with this view as its listener, and actionPerformed tells the
		// items apart by comparing the event source.
		m_popupMenuFILE.add(m_mnuFileOpen = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(75, CL_Application.m_strLang))); // Open
		m_popupMenuFILE.add(m_mnuFileEdit = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(8001, CL_Application.m_strLang))); // Edit
		m_popupMenuFILE.addSeparator();
		m_popupMenuFILE.add(m_mnuFileRefresh = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(62, CL_Application.m_strLang))); // Refresh
		m_popupMenuFILE.addSeparator();
		m_popupMenuFILE.add(m_mnuFileSelectAll = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(54, CL_Application.m_strLang)));  // Select all
		m_popupMenuFILE.add(m_mnuFileSelectNothing = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(55, CL_Application.m_strLang))); // Select nothing
		m_popupMenuFILE.addSeparator();
		m_popupMenuFILE.add(m_mnuFileRename = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(48, CL_Application.m_strLang))); // Rename
		m_popupMenuFILE.add(m_mnuFileDelete = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(15, CL_Application.m_strLang))); // Delete
		m_popupMenuFILE.addSeparator();
		m_popupMenuFILE.add(m_mnuFileCreateDir = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(61, CL_Application.m_strLang))); // Create dir
		m_mnuFileOpen.setIcon(new ImageIcon(CL_Path.getDefault() + "images/open.png")); // Open
		m_mnuFileEdit.setIcon(new ImageIcon(CL_Path.getDefault() + "images/edit.png")); // Edit
		m_mnuFileRefresh.setIcon(new ImageIcon(CL_Path.getDefault() + "images/refresh.png")); // Refresh
		m_mnuFileDelete.setIcon(new ImageIcon(CL_Path.getDefault() + "images/delete.png")); // Delete
		// FTP
		m_popupMenuFTP = new JPopupMenu();
		m_popupMenuFTP.add(m_mnuFTPMode = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(81, CL_Application.m_strLang))); // Mode
		m_popupMenuFTP.addSeparator();
		m_popupMenuFTP.add(m_mnuFTPRefresh = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(62, CL_Application.m_strLang))); // Refresh
		m_popupMenuFTP.addSeparator();
		m_popupMenuFTP.add(m_mnuFTPSelectAll = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(54, CL_Application.m_strLang))); // Select all
		m_popupMenuFTP.add(m_mnuFTPSelectNothing = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(55, CL_Application.m_strLang))); // Select nothing
		m_popupMenuFTP.addSeparator();
		m_popupMenuFTP.add(m_mnuFTPRename = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(48, CL_Application.m_strLang))); // Rename
		m_popupMenuFTP.add(m_mnuFTPDelete = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(15, CL_Application.m_strLang))); // Delete
		m_popupMenuFTP.addSeparator();
		m_popupMenuFTP.add(m_mnuFTPCreateDir = CL_AWT.createMenuItem(this, CL_Translations.translateByIndex(61, CL_Application.m_strLang))); // Create dir
		m_mnuFTPRefresh.setIcon(new ImageIcon(CL_Path.getDefault() + "images/refresh.png")); // Refresh
		m_mnuFTPDelete.setIcon(new ImageIcon(CL_Path.getDefault() + "images/delete.png")); // Delete

		///////////////////////////////////////////////////////////////
		// Files
		///////////////////////////////////////////////////////////////
		m_ModelFILE = new myTableModel();
		// The models start with null data and only the headers. setDataVector fixes the column
		// count, which must exist before the preferred widths below can be set.
		m_ModelFILE.setDataVector(m_oDatasFILE, m_oColumnsFILE);
		m_tabFILE = new JTable(m_ModelFILE);
		// With auto-resize off, each column keeps its own width, and the scroll pane scrolls
		// sideways when the columns are wider than the view.
		m_tabFILE.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_tabFILE.setFont(FONT_ARIAL_PLAIN_12);
		m_tabFILE.setGridColor(Color.white);
		m_tabFILE.getColumnModel().getColumn(0).setPreferredWidth(FILECOLICON);
		m_tabFILE.getColumnModel().getColumn(1).setPreferredWidth(FILECOL0);
		m_tabFILE.getColumnModel().getColumn(2).setPreferredWidth(FILECOL1);
		m_tabFILE.getColumnModel().getColumn(3).setPreferredWidth(FILECOL2);
		m_tabFILE.getColumnModel().getColumn(4).setPreferredWidth(FILECOL3);
		m_tabFILE.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Double-click only. Row 0 goes to the parent directory, if any, and rows below
				// m_iDirFILE enter that directory. Any file row sorts by the clicked column, toggling the
				// direction when the same column is clicked again. Nothing happens while Fix is
				// ticked or the tables are disabled.
				if (e.getClickCount() == 2) {
					// m_isClick makes isWorking report busy for the whole handler, even when no
					// other flag is set.
					m_isClick = true;
					if (!m_chkFix.isSelected() && m_bTablesEnabled) {
						// Disabling both tables first makes any further double-click during the
						// remote call fail the m_bTablesEnabled test.
						setTablesEnabled(false);
						int intRow = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
						if (intRow == 0 && new File(m_txtPathFILE.getText()).getParent() == null) {
							// At the file system's root, ".." leaves the local folder, and the
							// mirrored remote one, as they are.
						} else if (intRow == 0) {
							if (m_chkMirror.isSelected()) {
								try {
									// With Mirror ticked, the remote side moves up as well. A
									// failed cdup is ignored unless the connection has dropped, in
									// which case clearTables resets the view.
									m_controller.getFTP().cdup();
								} catch (IOException e1) {
									if (!isConnected()) {
										clearTables();
									}
								} catch (FTPException e1) {
									if (!isConnected()) {
										clearTables();
									}
								}
								refreshFTP();
							}
							m_txtPathFILE.setText(new File(m_txtPathFILE.getText()).getParent());
							refreshFILE();
						} else if (intRow < m_iDirFILE) {
							if (m_chkMirror.isSelected()) {
								try {
									// The remote chdir uses the local folder's name. If the server
									// has no folder by that name, the FTPException is swallowed
									// while the connection holds, and the remote table simply
									// stays where it was.
									m_controller.getFTP().chdir(m_tabFILE.getValueAt(intRow, 1).toString());
								} catch (IOException e1) {
									if (!isConnected()) {
										clearTables();
									}
								} catch (FTPException e1) {
									if (!isConnected()) {
										clearTables();
									}
								}
								refreshFTP();
							}
							m_txtPathFILE.setText(m_txtPathFILE.getText() + File.separator + m_tabFILE.getValueAt(intRow, 1).toString());
							refreshFILE();
						} else {
							// Clicking the same column again flips the direction, while a new
							// column starts ascending. Example: two double-clicks on column 2 sort
							// by size ascending, then descending.
							if (m_tabFILE.columnAtPoint(e.getPoint()) == m_iSortFILE) {
								m_bAscFILE = !m_bAscFILE;
							} else {
								m_bAscFILE = true;
							}
							m_iSortFILE = m_tabFILE.columnAtPoint(e.getPoint());
							sortFILEAllRowsBy(m_ModelFILE, m_iSortFILE, m_bAscFILE);
						}
						// Re-enabling also clears the remote selection, and the local one unless
						// Fix is ticked.
						setTablesEnabled(true);
					}
					m_isClick = false;
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// The popup trigger is tested on both press and release because platforms differ
				// in which of the two events reports it.
				if (e.isPopupTrigger()) {
					m_popupMenuFILE.show((Component) e.getSource(), e.getX(), e.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					m_popupMenuFILE.show((Component) e.getSource(), e.getX(), e.getY());
				}
			}
		});
		m_scrollFILE = new JScrollPane(m_tabFILE);
		m_scrollFILE.setPreferredSize(new Dimension(415, 430));

		///////////////////////////////////////////////////////////////
		// FTP
		///////////////////////////////////////////////////////////////
		m_ModelFTP = new myTableModel();
		m_tabFTP = new JTable(m_ModelFTP);
		m_ModelFTP.setDataVector(m_oDatasFTP, m_oColumnsFTP);
		m_tabFTP.setFont(FONT_ARIAL_PLAIN_12);
		m_tabFTP.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_tabFTP.setGridColor(Color.white);
		m_tabFTP.getColumnModel().getColumn(0).setPreferredWidth(FTPCOLICON);
		m_tabFTP.getColumnModel().getColumn(1).setPreferredWidth(FTPCOL0);
		m_tabFTP.getColumnModel().getColumn(2).setPreferredWidth(FTPCOL1);
		m_tabFTP.getColumnModel().getColumn(3).setPreferredWidth(FTPCOL2);
		m_tabFTP.getColumnModel().getColumn(4).setPreferredWidth(FTPCOL3);
		m_tabFTP.getColumnModel().getColumn(5).setPreferredWidth(FTPCOL4);
		m_tabFTP.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Same row layout as the local table, but here the remote side always moves. With
				// Mirror ticked, the local path follows the remote one. It follows up to the
				// parent unless it is the root, and into a subdirectory only when a local entry
				// with that name exists.
				if (e.getClickCount() == 2) {
					m_isClick = true;
					if (m_bTablesEnabled) {
						setTablesEnabled(false);
						int intRow = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
						if (intRow == 0) {
							setTablesEnabled(false);
							try {
								m_controller.getFTP().cdup();
							} catch (IOException e1) {
								if (!isConnected()) {
									clearTables();
								}
							} catch (FTPException e1) {
								if (!isConnected()) {
									clearTables();
								}
							}
							if (m_chkMirror.isSelected() && new File(m_txtPathFILE.getText()).getParent() != null) {
								m_txtPathFILE.setText(new File(m_txtPathFILE.getText()).getParent());
								refreshFILE();
							}
							refreshFTP();
						} else if (intRow < m_iDirFTP) {
							setTablesEnabled(false);
							try {
								m_controller.getFTP().chdir(m_tabFTP.getValueAt(intRow, 1).toString());
							} catch (IOException e1) {
								if (!isConnected()) {
									clearTables();
								}
							} catch (FTPException e1) {
								if (!isConnected()) {
									clearTables();
								}
							}
							if (m_chkMirror.isSelected() && new File(m_txtPathFILE.getText() + File.separator + m_tabFTP.getValueAt(intRow, 1).toString()).exists()) {
								m_txtPathFILE.setText(m_txtPathFILE.getText() + File.separator+ m_tabFTP.getValueAt(intRow, 1).toString());
								refreshFILE();
							}
							refreshFTP();
						} else {
							if (m_tabFTP.columnAtPoint(e.getPoint()) == m_iSortFTP) {
								m_bAscFTP = !m_bAscFTP;
							} else {
								m_bAscFTP = true;
							}
							m_iSortFTP = m_tabFTP.columnAtPoint(e.getPoint());
							sortFTPAllRowsBy(m_ModelFTP, m_iSortFTP, m_bAscFTP);
						}
						setTablesEnabled(true);
					}
					m_isClick = false;
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					m_popupMenuFTP.show((Component) e.getSource(), e.getX(), e.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					m_popupMenuFTP.show((Component) e.getSource(), e.getX(), e.getY());
				}
			}
		});
		m_scrollFTP = new JScrollPane(m_tabFTP);
		m_scrollFTP.setPreferredSize(new Dimension(485, 430));

		///////////////////////////////////////////////////////////////
		// MAIN PANEL
		///////////////////////////////////////////////////////////////
		// PANEL
		JPanel pnl = new JPanel();
		// The FTP tab uses a three-column grid: local controls in column 0, transfer buttons in
		// column 1, remote controls in column 2. The rows hold the filters, paths, tables and
		// entry counts, followed by the two progress bars and the status label, which span all
		// three columns.
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;

		// FILTER FILE
		c.gridx = 0;
		c.gridy = 0;
		JPanel pnlFiltreFILE = new JPanel();
		pnlFiltreFILE.setLayout(new FlowLayout());
		// Filter field with V to apply it and X to clear it. refreshFILE keeps only names
		// containing this text, so an empty field shows every entry.
		m_txtFiltreFILE = CL_AWT.createTextField120();
		pnlFiltreFILE.add(m_txtFiltreFILE);
		pnlFiltreFILE.add(m_btnFiltreFILEV = CL_AWT.createButton40(this, "V"));
		pnlFiltreFILE.add(m_btnFiltreFILEX = CL_AWT.createButton40(this, "X"));
		pnlFiltreFILE.add(CL_AWT.createLabel175(CL_Translations.translateByIndex(65, CL_Application.m_strLang))); // Name filter :
		pnl.add(pnlFiltreFILE, c);
		c.gridx = 2;
		c.gridy = 0;

		// FILTER FTP
		JPanel pnlFiltreFTP = new JPanel();
		pnlFiltreFTP.setLayout(new FlowLayout());
		m_txtFiltreFTP = CL_AWT.createTextField120();
		pnlFiltreFTP.add(m_txtFiltreFTP);
		pnlFiltreFTP.add(m_btnFiltreFTPV = CL_AWT.createButton40(this, "V"));
		pnlFiltreFTP.add(m_btnFiltreFTPX = CL_AWT.createButton40(this, "X"));
		pnlFiltreFTP.add(CL_AWT.createLabel175(CL_Translations.translateByIndex(66, CL_Application.m_strLang))); // Name filter :
		pnl.add(pnlFiltreFTP, c);
		c.gridx = 0;
		c.gridy = 1;

		// PATH FILE AND MIRROR
		JPanel pnl5 = new JPanel();
		pnl5.setLayout(new GridBagLayout());
		GridBagConstraints c5 = new GridBagConstraints();
		c5.fill = GridBagConstraints.NONE;
		c5.anchor = GridBagConstraints.WEST;
		m_txtPathFILE = CL_AWT.createTextField275();
		// The path fields are read-only. The local one changes only through Browse, navigation and
		// Fix; the remote one is set by refreshFTP from pwd().
		m_txtPathFILE.setEditable(false);
		c5.gridx = 0;
		c5.gridy = 0;
		pnl5.add(m_txtPathFILE, c5);
		c5.gridx = 1;
		c5.gridy = 0;
		pnl5.add(m_btnPath = CL_AWT.createButton120(this, CL_Translations.translateByIndex(35, CL_Application.m_strLang)), c5); // Browse
		c5.gridx = 2;
		c5.gridy = 0;
		pnl5.add(m_chkFix = CL_AWT.createCheckBox(), c5);
		m_chkFix.setBackground(Color.WHITE);
		// Ticking Fix while a path is shown records the path, sort column and direction that
		// refreshFILE will keep returning to. Both ticking and unticking record the currently
		// selected rows, which refreshFILE selects again while Fix stays ticked.
		m_chkFix.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (m_chkFix.isSelected()) {
					m_chkFix.setBackground(Color.ORANGE);
					if (!m_txtPathFILE.getText().equals("")) {
						m_sPathFix = m_txtPathFILE.getText();
						m_bAscFix = m_bAscFILE;
						m_iSortFix = m_iSortFILE;
					}
				} else {
					m_chkFix.setBackground(Color.WHITE);
				}
				m_iFixs = new int[m_tabFILE.getSelectedRowCount()];
				for (int i = 0; i < m_tabFILE.getSelectedRowCount(); i++) {
					m_iFixs[i] = m_tabFILE.getSelectedRows()[i];
				}
			}
		});
		pnl.add(pnl5, c);
		c.gridx = 2;
		c.gridy = 1;
		m_txtPathFTP = CL_AWT.createTextField485();
		m_txtPathFTP.setEditable(false);
		pnl.add(m_txtPathFTP, c);
		c.gridx = 1;
		c.gridy = 2;

		// BUTTONS
		JPanel pnlButtons = new JPanel();
		pnlButtons.setLayout(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.NONE;
		c1.anchor = GridBagConstraints.CENTER;
		c1.gridx = 0;
		c1.gridy = 0;
		pnlButtons.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 1;
		pnlButtons.add(m_btnDownload = CL_AWT.createButton6060(this, ""), c1);
		m_btnDownload.setIcon(new ImageIcon(CL_Path.getDefault() + "images/arrowright.png"));
		c1.gridx = 0;
		c1.gridy = 2;
		pnlButtons.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 3;
		pnlButtons.add(m_chkMirror = CL_AWT.createCheckBox(), c1);
		m_chkMirror.setBackground(Color.WHITE);
		// The Mirror state is stored under the MIRROR parameter at each toggle and only changes
		// the box colour here; the navigation and filter code reads isSelected directly.
		m_chkMirror.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				CL_Parameters.set("MIRROR", "" + m_chkMirror.isSelected());
				if (m_chkMirror.isSelected()) {
					m_chkMirror.setBackground(Color.ORANGE);
				} else {
					m_chkMirror.setBackground(Color.WHITE);
				}
			}
		});
		// This is set after the listener is attached, so a box that comes back ticked fires the
		// listener and is coloured orange.
		m_chkMirror.setSelected(Boolean.parseBoolean(CL_Parameters.get("MIRROR")));
		c1.gridx = 0;
		c1.gridy = 4;
		pnlButtons.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 5;
		pnlButtons.add(m_btnUpload = CL_AWT.createButton6060(this, ""), c1);
		m_btnUpload.setIcon(new ImageIcon(CL_Path.getDefault() + "images/arrowleft.png"));
		c1.gridx = 0;
		c1.gridy = 6;
		pnlButtons.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 7;
		pnlButtons.add(m_btnUploadTimed = CL_AWT.createButton6060(this, ""), c1);
		m_btnUploadTimed.setIcon(new ImageIcon(CL_Path.getDefault() + "images/arrowlefttimed.png"));
		c1.gridx = 0;
		c1.gridy = 8;
		pnlButtons.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 9;
		pnlButtons.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 10;
		pnlButtons.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 11;
		pnlButtons.add(m_btnCancel = CL_AWT.createButton6060(this, ""), c1);
		m_btnCancel.setIcon(new ImageIcon(CL_Path.getDefault() + "images/cancel.png"));
		pnl.add(pnlButtons, c);
		c.gridx = 0;
		c.gridy = 2;
		pnl.add(m_scrollFILE, c);
		c.gridx = 2;
		c.gridy = 2;
		pnl.add(m_scrollFTP, c);
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(m_lblLocal = CL_AWT.createLabel300("..."), c);
		c.gridx = 2;
		c.gridy = 3;
		pnl.add(m_lblServer = CL_AWT.createLabel300("..."), c);

		// PROGRESS BAR
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.NONE;
		pnl.add(new JLabel(" "), c);
		c.gridx = 0;
		c.gridy = 5;
		// Per-file bar running from 0 to 100. setProgress drives it, and setInformation and
		// setDeleteInformation reset it to 0 for each new entry.
		pnl.add(m_pb = new JProgressBar(0, 100), c);
		m_pb.setPreferredSize(new Dimension(960, 12));
		m_pb.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Only a label with a " - " after its first character is rewritten. The text before
				// the first " - " is kept, and the counter, byte count and per-file percentage are
				// rebuilt.
				if (m_lblInfos.getText().indexOf(" - ") > 0) {
					// Example: with m_iCounter 3, m_iCount 8, a byte count of 1500000 and 42%
					// done, 'file.txt - 2/8' becomes 'file.txt - 3/8 - 1.5 Mo - 42%'.
					if (m_iCount == 0) {
						m_lblInfos.setText(m_lblInfos.getText().substring(0, m_lblInfos.getText().indexOf(" - ")) + " - " + m_iCounter + "/?" + " - " + giga(m_lTransferLenght + "") + " - " + (int) (m_pb.getPercentComplete() * 100) + "%");
					} else {
						m_lblInfos.setText(m_lblInfos.getText().substring(0, m_lblInfos.getText().indexOf(" - ")) + " - " + m_iCounter + "/" + m_iCount + " - " + giga(m_lTransferLenght + "") + " - " + (int) (m_pb.getPercentComplete() * 100) + "%");
					}
				} 
				// Every change also updates the window title with the overall percentage, the
				// counters, the total bytes and the elapsed milliseconds.
				m_controller.setTheTitle(null, (int) (m_pbAll.getPercentComplete() * 100), m_iCounter, m_iCount, m_lTotalTransferLenght, new Date().getTime() - m_dStartTransfer.getTime());
			}
		});
		c.gridx = 0;
		c.gridy = 6;
		// Overall bar, set by setProgressAll from the ratio m_iCounter / m_iCount.
		pnl.add(m_pbAll = new JProgressBar(0, 100), c);
		m_pbAll.setPreferredSize(new Dimension(960, 12));
		m_pbAll.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				m_controller.setTheTitle(null, (int) (m_pbAll.getPercentComplete() * 100), m_iCounter, m_iCount, m_lTotalTransferLenght, new Date().getTime() - m_dStartTransfer.getTime());
			}
		});
		c.gridx = 0;
		c.gridy = 7;
		c.gridwidth = 3;
		pnl.add(m_lblInfos = CL_AWT.createLabelB("..."), c);

		///////////////////////////////////////////////////////////////
		// LOG PANEL
		///////////////////////////////////////////////////////////////
		JPanel pnlLog = new JPanel();
		pnlLog.setLayout(new GridBagLayout());
		GridBagConstraints cLog = new GridBagConstraints();
		cLog.fill = GridBagConstraints.NONE;
		// The log area is disabled so it cannot be edited. It shows the FTP message log only when
		// the refresh-log button is pressed or setLog is called.
		m_taLog = new JTextArea();
		m_taLog.setFont(FONT_COURIER_PLAIN_12);
		m_taLog.setEnabled(false);
		JScrollPane scrLog = new JScrollPane(m_taLog);
		scrLog.setPreferredSize(new Dimension(960, 520));
		cLog.gridx = 0;
		cLog.gridy = 0;
		pnlLog.add(scrLog, cLog);
		cLog.gridx = 0;
		cLog.gridy = 1;
		JPanel pnlLogButtons = new JPanel();
		pnlLogButtons.add(m_btnRefreshLog = CL_AWT.createButton300(this, CL_Translations.translateByIndex(80, CL_Application.m_strLang)));
		pnlLogButtons.add(m_btnEmpty = CL_AWT.createButton300(this, CL_Translations.translateByIndex(212, CL_Application.m_strLang)));
		pnlLog.add(pnlLogButtons, cLog);

		///////////////////////////////////////////////////////////////
		// Main panel
		///////////////////////////////////////////////////////////////
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.add(pnl, "FTP");
		tabPane.add(pnlLog, "LOG");
		add(tabPane, "Center");
		// setTablesEnabled(true) enables everything and disables Cancel. The lines after it then
		// switch off the transfer buttons, filters and Fix, leaving the tables, the path field and
		// Browse usable before any connection.
		setTablesEnabled(true);
		m_btnDownload.setEnabled(false);
		m_btnUpload.setEnabled(false);
		m_btnUploadTimed.setEnabled(false);
		m_btnFiltreFILEV.setEnabled(false);
		m_btnFiltreFTPV.setEnabled(false);
		m_btnFiltreFILEX.setEnabled(false);
		m_btnFiltreFTPX.setEnabled(false);
		m_txtFiltreFILE.setEnabled(false);
		m_txtFiltreFTP.setEnabled(false);
		m_chkFix.setEnabled(false);
		m_controller.setMenusEnabled(true);
	}


	/**
	 * Buttons and menu actions
	 * 
	 * @param e :
	 *            The event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Applying a local filter. A non-empty filter turns the field orange and, with Mirror
		// ticked, is copied to the remote side. The refreshes are queued with invokeLater so they
		// run after this event, with the new text in place. An empty filter just refreshes.
		if (e.getSource() == m_btnFiltreFILEV) {
			if (!m_txtFiltreFILE.getText().equals("")) {
				m_txtFiltreFILE.setBackground(Color.ORANGE);
				if (m_chkMirror.isSelected()) {
					m_txtFiltreFTP.setText(m_txtFiltreFILE.getText());
					m_txtFiltreFTP.setBackground(Color.ORANGE);
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							refreshFTP();
						}
					});
				}
			}
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					refreshFILE();
				}
			});
		} else if (e.getSource() == m_btnFiltreFTPV) {
			if (!m_txtFiltreFTP.getText().equals("")) {
				m_txtFiltreFTP.setBackground(Color.ORANGE);
				if (m_chkMirror.isSelected()) {
					m_txtFiltreFILE.setText(m_txtFiltreFTP.getText());
					m_txtFiltreFILE.setBackground(Color.ORANGE);
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							refreshFILE();
						}
					});
				}
			}
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					refreshFTP();
				}
			});
		} else if (e.getSource() == m_btnFiltreFILEX) {
			// Clearing a filter whitens the field and, with Mirror ticked, clears the other side's
			// filter too.
			m_txtFiltreFILE.setText("");
			m_txtFiltreFILE.setBackground(Color.WHITE);
			if (m_chkMirror.isSelected()) {
				m_txtFiltreFTP.setText("");
				m_txtFiltreFTP.setBackground(Color.WHITE);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						refreshFTP();
					}
				});
			}
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					refreshFILE();
				}
			});
		} else if (e.getSource() == m_btnFiltreFTPX) {
			m_txtFiltreFTP.setText("");
			m_txtFiltreFTP.setBackground(Color.WHITE);
			if (m_chkMirror.isSelected()) {
				m_txtFiltreFILE.setText("");
				m_txtFiltreFILE.setBackground(Color.WHITE);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						refreshFILE();
					}
				});
			}
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					refreshFTP();
				}
			});
		} else if (e.getSource() == m_btnCancel) {
			// Cancel runs in its own FTPThread. That thread sees m_isTransferCancelled before any
			// operation flag and tears down the session that the running operation is using.
			m_lblInfos.setText(CL_Translations.translateByIndex(10016, CL_Application.m_strLang)); // Canceling...
			m_isTransferCancelled = true;
			new FTPThread().start();
		} else if (e.getSource() == m_btnDownload) {
			// Each transfer starts only when at least one row is selected. A separate thread does
			// the work so the event thread stays responsive.
			if (m_tabFTP.getSelectedRows().length > 0) {
				m_isDownload = true;
				new FTPThread().start();
			}
		} else if (e.getSource() == m_btnUpload) {
			if (m_tabFILE.getSelectedRows().length > 0) {
				m_isUpload = true;
				new FTPThread().start();
			}
		} else if (e.getSource() == m_btnUploadTimed) {
			if (m_tabFILE.getSelectedRows().length == 0) {
				// With nothing selected, every row except ".." is selected, so a timed upload
				// covers the whole directory. A folder showing only ".." selects nothing.
				if (m_tabFILE.getRowCount() > 1) {
					m_tabFILE.addRowSelectionInterval(1, m_tabFILE.getRowCount() - 1);
				}
			}
			if (m_tabFILE.getSelectedRows().length > 0) {
				m_isUploadTimed = true;
				new FTPThread().start();
			}
		} else if (e.getSource() == m_mnuFileSelectAll) { // File menu
			if (m_tabFILE.getRowCount() > 1) {
				m_tabFILE.addRowSelectionInterval(1, m_tabFILE.getRowCount() - 1);
			}
		} else if (e.getSource() == m_mnuFileSelectNothing) {
			m_tabFILE.clearSelection();
		} else if (e.getSource() == m_mnuFileDelete) {
			if (m_tabFILE.getSelectedRows().length > 0) {
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_Translations.translateByIndex(10005, CL_Application.m_strLang), CL_Translations.translateByIndex(10006, CL_Application.m_strLang), JOptionPane.YES_NO_OPTION); // Do you really want to delete those files/folders ?
				// Only Yes starts the deletion.
				if (n == JOptionPane.YES_OPTION) {
					m_isDelete = true;
					new FTPThread().start();
				}
			} else {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(10011, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // You have to select at least one file.
			}
		} else if (e.getSource() == m_mnuFileRename) {
			// Rename, Open, Edit and Mode require exactly one selected row; otherwise they show
			// the single-selection error.
			if (m_tabFILE.getSelectedRows().length == 1) {
				m_isFileRename = true;
				new FTPThread().start();
			} else {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(10012, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // Rename only supports one selected element.
			}
		} else if (e.getSource() == m_mnuFileCreateDir) {
			// Creating a folder needs no selection; the thread asks for the name.
			m_isFileCreateDir = true;
			new FTPThread().start();
		} else if (e.getSource() == m_mnuFTPSelectAll) { // FTP menu
			if (m_tabFTP.getRowCount() > 1) {
				m_tabFTP.addRowSelectionInterval(1, m_tabFTP.getRowCount() - 1);
			}
		} else if (e.getSource() == m_mnuFTPSelectNothing) {
			m_tabFTP.clearSelection();
		} else if (e.getSource() == m_mnuFTPDelete) {
			if (m_tabFTP.getSelectedRows().length > 0) {
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_Translations.translateByIndex(10005, CL_Application.m_strLang), CL_Translations.translateByIndex(10006, CL_Application.m_strLang), JOptionPane.YES_NO_OPTION); // Do you really want to delete those files/folders ?
				if (n == JOptionPane.YES_OPTION) {
					m_isFTPDelete = true;
					new FTPThread().start();
				}
			} else {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(10011, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // You have to select at least one file.
			}
		} else if (e.getSource() == m_mnuFTPRename) {
			if (m_tabFTP.getSelectedRows().length == 1) {
				m_isFTPRename = true;
				new FTPThread().start();
			} else {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(10012, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // Rename only supports one selected element.
			}
		} else if (e.getSource() == m_mnuFTPCreateDir) {
			m_isFTPCreateDir = true;
			new FTPThread().start();
		} else if (e.getSource() == m_mnuFileRefresh) {
			refreshFILE();
		} else if (e.getSource() == m_mnuFTPRefresh) {
			refreshFTP();
		} else if (e.getSource() == m_mnuFileOpen) {
			if (m_tabFILE.getSelectedRows().length == 1) {
				// Open and Edit hand the selected local file to the desktop's default application.
				// When the platform lacks that action nothing happens, and an IOException shows an
				// error naming the path.
				if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
					try {
						Desktop.getDesktop().open(new File(m_txtPathFILE.getText() + File.separator + m_tabFILE.getValueAt(m_tabFILE.getSelectedRows()[0], 1).toString()));
					} catch (IOException e1) {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(100, CL_Application.m_strLang) + " " + m_txtPathFILE.getText() + File.separator + m_tabFILE.getValueAt(m_tabFILE.getSelectedRows()[0], 1).toString()), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
					}
				}
			} else {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(10012, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // Rename only supports one selected element.
			}
		} else if (e.getSource() == m_mnuFileEdit) {
			if (m_tabFILE.getSelectedRows().length == 1) {
				if (Desktop.getDesktop().isSupported(Desktop.Action.EDIT)) {
					try {
						Desktop.getDesktop().edit(new File(m_txtPathFILE.getText() + File.separator + m_tabFILE.getValueAt(m_tabFILE.getSelectedRows()[0], 1).toString()));
					} catch (IOException e1) {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(101, CL_Application.m_strLang) + " " + m_txtPathFILE.getText() + File.separator + m_tabFILE.getValueAt(m_tabFILE.getSelectedRows()[0], 1).toString()), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
					}
				}
			} else {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(10012, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // Rename only supports one selected element.
			}
		} else if (e.getSource() == m_btnPath) {
			// Browse opens a directory chooser at the last folder picked. Cancelling it returns
			// null and leaves the path unchanged.
			File file = CL_OptionOpenPane.showOpenDialogDirectory(m_controller, new JFileChooser(), CL_Translations.translateByIndex(65, CL_Application.m_strLang), CL_Translations.translateByIndex(64, CL_Application.m_strLang), m_filPath);
			if (file != null) {
				m_filPath = file;
				m_txtPathFILE.setText(file.getPath());
				refreshFILE();
			}
		} else if (e.getSource() == m_btnEmpty) {
			m_taLog.setText("");
		} else if (e.getSource() == m_btnRefreshLog) {
			// The log is read from the client's message listener, cast to FTPMessageCollector.
			// With no client or no listener, the log area stays as it is.
			if (m_controller.getFTP() != null && m_controller.getFTP().getMessageListener() != null) {
				m_taLog.setText(((FTPMessageCollector) m_controller.getFTP().getMessageListener()).getLog());
			}
		} else if (e.getSource() == m_mnuFTPMode) {
			if (m_tabFTP.getSelectedRows().length == 1) {
				m_isFTPMode = true;
				new FTPThread().start();
			} else {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(10012, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * To clear display files
	 */
	public void clearTables() {
		// Tears down the session before resetting the view. It calls stopConnectionAlive, cancels
		// any transfer, quits while ignoring errors, and drops the client, so refreshFTP and
		// isConnected then see no client.
		m_controller.getConnectionDialog().getConnection().stopConnectionAlive();
		if (m_controller.getFTP() != null) {
			m_controller.getFTP().cancelTransfer();
			try {
				m_controller.getFTP().quit();
			} catch (IOException e) {
			} catch (FTPException e) {
			}
			m_controller.setFTP(null);
		}
		m_iSortFILE = 99;
		m_iSortFTP = 99;
		m_txtPathFILE.setText("");
		m_txtPathFTP.setText("");
		m_txtFiltreFILE.setText("");
		m_txtFiltreFTP.setText("");
		m_txtFiltreFILE.setBackground(Color.WHITE);
		m_txtFiltreFTP.setBackground(Color.WHITE);
		m_lblLocal.setText("...");
		m_lblServer.setText("...");
		((DefaultTableModel) m_tabFTP.getModel()).getDataVector().removeAllElements();
		((DefaultTableModel) m_tabFTP.getModel()).fireTableDataChanged();
		((DefaultTableModel) m_tabFILE.getModel()).getDataVector().removeAllElements();
		((DefaultTableModel) m_tabFILE.getModel()).fireTableDataChanged();
		// Order matters here. setTablesEnabled(false) enables Cancel and passes true to
		// setDisconnected, so the lines after it must disable Cancel again and pass false last.
		setTablesEnabled(false);
		m_btnDownload.setEnabled(false);
		m_btnUpload.setEnabled(false);
		m_btnUploadTimed.setEnabled(false);
		m_btnCancel.setEnabled(false);
		m_btnFiltreFILEV.setEnabled(false);
		m_btnFiltreFTPV.setEnabled(false);
		m_btnFiltreFILEX.setEnabled(false);
		m_btnFiltreFTPX.setEnabled(false);
		m_txtFiltreFILE.setEnabled(false);
		m_txtFiltreFTP.setEnabled(false);
		m_controller.setDisconnected(false);
		m_controller.setMenusEnabled(true);
	}


	/**
	 * To recursively count files and folders
	 * 
	 * @param _sDirectory : The directory
	 */
	public void countAll(String _sDirectory) {
		// Adds the number of plain files beneath a path to m_iCount. A directory adds nothing
		// itself, and an empty one ends its branch. Example: a folder holding two files and a
		// subfolder with one file adds 3. m_iCount is not reset here; count does that.
		if (CL_FileProperties.isDirectory(_sDirectory) == 1) {
			String[] sSelectedFiles = new File(_sDirectory).list();
			if (sSelectedFiles.length == 0) {
				return;
			} else {
				// Children are visited from last to first, the same order uploadAll uses.
				for (int k = sSelectedFiles.length - 1; k >= 0; k--) {
					if (!sSelectedFiles[k].equals("..")) {
						countAll(_sDirectory + File.separator + sSelectedFiles[k].toString());
					}
				}
				return;
			}
		} else {
			m_iCount++;
		}
	}


	/**
	 * To count all files
	 */
	public void count() {
		// Resets m_iCount, then counts the files under each selected local row except '..'. This
		// gives the overall bar and the 'n/m' labels their total before an upload.
		m_iCount = 0;
		int[] intFiles = m_tabFILE.getSelectedRows();
		for (int i = 0; i < intFiles.length; i++) {
			if (!m_tabFILE.getValueAt(intFiles[i], 1).toString().equals("..")) {
				countAll(m_txtPathFILE.getText() + File.separator + m_tabFILE.getValueAt(intFiles[i], 1).toString());
			}
		}
	}


	/**
	 * To recursively delete files and folders
	 * 
	 * @param _sPath : The directory
	 */
	private boolean deleteFiles(String _sPath) {
		// Deletes depth-first, so a directory's entries go before the directory itself. bOK
		// records whether every delete returned 1. Once it is false, the && short-circuit skips
		// the remaining recursive calls and deletes, so the first failure ends the walk. Only
		// files advance m_iCounter and the title.
		boolean bOK = true;

		if (CL_FileProperties.isDirectory(_sPath) == 1) {
			String[] files = new File(_sPath).list();

			for (int i = 0; i < files.length; i++) {
				bOK = bOK && deleteFiles(_sPath + File.separator + files[i]);
			}

			setDeleteInformation(CL_Translations.translateByIndex(76, CL_Application.m_strLang) + " " + _sPath); // Deleting...
			bOK = bOK && CL_FileProperties.delete(_sPath) == 1;
			return bOK;
		} else {
			setDeleteInformation(CL_Translations.translateByIndex(76, CL_Application.m_strLang) + " " + _sPath); // Deleting...
			bOK = bOK && CL_FileProperties.delete(_sPath) == 1;
			m_iCounter++;
			m_controller.setTheTitle(null, 0, m_iCounter, m_iCount, 0, 0);
		}

		return bOK;
	}


	/**
	 * To recursively delete files and folders on FTP
	 * 
	 * @param _sFTPPath : The FTP path
	 * @param _isDir : A boolean meaning that if the element is a directory or not
	 */
	public void deleteFTPFiles(String _sFTPPath, boolean _isDir) throws IOException, FTPException, ParseException {
		// The number of entries the server lists for the name decides the case. None means an
		// empty directory, which is removed at once. One entry is either that file or a directory
		// with a single child, told apart by _isDir. More than one means a directory. Each
		// directory is emptied by chdir into it, a recursive call per entry, then cdup and rmdir,
		// so the remote working directory is back where it started when the call returns.
		FTPFile[] FTPList = m_controller.getFTP().dirDetails(_sFTPPath);
		if (FTPList.length == 0) { // An empty directory !
			setDeleteInformation(CL_Translations.translateByIndex(76, CL_Application.m_strLang) + " " + _sFTPPath); // Deleting...
			m_controller.getFTP().rmdir(_sFTPPath);
		}
		if (FTPList.length == 1) { // A single element
			if (_isDir) {
				m_controller.getFTP().chdir(_sFTPPath);
				// After chdir the listing uses '.', so each entry name is relative to the folder
				// just entered.
				FTPFile[] FTPList2 = m_controller.getFTP().dirDetails(".");
				for (int i = 0; i < FTPList2.length; i++) {
					if (!FTPList2[i].getName().equals(".") && !FTPList2[i].getName().equals("..")) {
						deleteFTPFiles(FTPList2[i].getName(), FTPList2[i].isDir());
					}
				}
				m_controller.getFTP().cdup();
				setDeleteInformation(CL_Translations.translateByIndex(76, CL_Application.m_strLang) + " " + _sFTPPath); // Deleting...
				m_controller.getFTP().rmdir(_sFTPPath);
			} else {
				setDeleteInformation(CL_Translations.translateByIndex(76, CL_Application.m_strLang) + " " + _sFTPPath); // Deleting...
				m_controller.getFTP().delete(_sFTPPath);
				// Only files count toward m_iCounter; m_iCount stays 0 during a remote delete.
				m_iCounter++;
				m_controller.setTheTitle(null, 0, m_iCounter, m_iCount, 0, 0);
			}
		}
		if (FTPList.length > 1) {
			m_controller.getFTP().chdir(_sFTPPath);
			FTPFile[] FTPList2 = m_controller.getFTP().dirDetails(".");
			for (int i = 0; i < FTPList2.length; i++) {
				if (!FTPList2[i].getName().equals(".") && !FTPList2[i].getName().equals("..")) {
					deleteFTPFiles(FTPList2[i].getName(), FTPList2[i].isDir());
				}
			}
			m_controller.getFTP().cdup();
			setDeleteInformation(CL_Translations.translateByIndex(76, CL_Application.m_strLang) + " " + _sFTPPath); // Deleting...
			m_controller.getFTP().rmdir(_sFTPPath);
		}
	}


	/**
	 * To recursively download files and folders
	 * 
	 * @param _sPath : The directory
	 * @param _isDir : A boolean meaning that if the element is a directory or not
	 * @throws ParseException  
	 */
	public void downloadAll(String _sPath, boolean _isDir) throws IOException, FTPException, ParseException {
		// Lists the entry by its last path component, relative to the current remote folder, and
		// chooses the case from the count. None is an empty folder, created locally. One is a
		// file, or, with _isDir, a folder holding a single entry. More than one is a folder.
		// Folders are mirrored by a local mkdir, a remote chdir, a recursive call per child with
		// the local child path, and a cdup back.
		FTPFile[] FTPList = m_controller.getFTP().dirDetails(new File(_sPath).getName());
		if (FTPList.length == 0) { // An empty folder
			CL_FileProperties.mkdir(_sPath);
		}
		if (FTPList.length == 1) { // A single element
			if (_isDir) {
				m_controller.getFTP().chdir(new File(_sPath).getName());
				CL_FileProperties.mkdir(_sPath);
				FTPFile[] FTPList2 = m_controller.getFTP().dirDetails(".");
				for (int i = 0; i < FTPList2.length; i++) {
					// isDirectChild drops any remote name that would resolve outside _sPath, such
					// as '../x'.
					if (!FTPList2[i].getName().equals(".") && !FTPList2[i].getName().equals("..") && isDirectChild(_sPath, FTPList2[i].getName())) {
						downloadAll(_sPath + File.separator + FTPList2[i].getName(), FTPList2[i].isDir());
					}
				}
				m_controller.getFTP().cdup();
			} else {
				// setInformation shows the name and gives the file size to a new progress monitor
				// before the transfer starts.
				setInformation(CL_Translations.translateByIndex(77, CL_Application.m_strLang) + " " + FTPList[0].getName(), FTPList[0].size());
				boolean bTypeModified = false;
				// Files whose extension is listed in CL_Extensions are transferred in ASCII mode.
				// The type is set back to BINARY afterwards only when this code changed it.
				if (CL_Extensions.exists(CL_Extension.getExtension(new File(FTPList[0].getName())))) {
					FTPTransferType type = m_controller.getFTP().getType();
					if (type == FTPTransferType.BINARY) {
						m_controller.getFTP().setType(FTPTransferType.ASCII);
						bTypeModified = true;
					}
				}
				m_dFile = _sPath;
				// An empty remote file skips get, so no local file is written for it, but it still
				// counts as one file done.
				if (FTPList[0].size() > 0) {
					m_controller.getFTP().get(_sPath, FTPList[0].getName());
				}
				m_lTotalTransferLenght += FTPList[0].size();
				m_iCounter++;
				if (bTypeModified) {
					m_controller.getFTP().setType(FTPTransferType.BINARY);
				}
			}
		}
		if (FTPList.length > 1) {
			m_controller.getFTP().chdir(new File(_sPath).getName());
			CL_FileProperties.mkdir(_sPath);
			FTPFile[] FTPList2 = m_controller.getFTP().dirDetails(".");
			for (int i = 0; i < FTPList2.length; i++) {
				if (!FTPList2[i].getName().equals(".") && !FTPList2[i].getName().equals("..") && isDirectChild(_sPath, FTPList2[i].getName())) {
					downloadAll(_sPath + File.separator + FTPList2[i].getName(), FTPList2[i].isDir());
				}
			}
			m_controller.getFTP().cdup();
		}
	}


	/**
	 * To check that a name denotes an entry directly inside a local directory
	 * 
	 * @param _sDir : The local directory
	 * @param _sName : The entry name
	 * @return a boolean meaning that if the entry lies directly inside the directory
	 */
	private boolean isDirectChild(String _sDir, String _sName) {
		// Normalises both paths to absolute form so that '.' and '..' segments are resolved before
		// the comparison. Example: dir '/data/dl' with name '../etc' gives child '/data/etc',
		// whose parent '/data' differs, so the result is false. Name 'a.txt' gives
		// '/data/dl/a.txt', whose parent is '/data/dl', so the result is true. A name that cannot
		// form a path returns false.
		try {
			java.nio.file.Path dir = new File(_sDir).toPath().toAbsolutePath().normalize();
			java.nio.file.Path child = new File(_sDir + File.separator + _sName).toPath().toAbsolutePath().normalize();
			return dir.equals(child.getParent());
		} catch (java.nio.file.InvalidPathException e) {
			return false;
		}
	}


	/**
	 * To recursively upload files and folders
	 * 
	 * @param _sPath : The directory
	 */
	public void uploadAll(String _sPath) throws IOException, FTPException {
		// Walks the local tree in step with the remote working directory. For a directory it
		// enters the remote folder of the same name, creating it when chdir fails with an
		// FTPException, uploads each child, then does cdup back. Each file is sent under its own
		// name into the current remote folder.
		if (CL_FileProperties.isDirectory(_sPath) == 1) {
			try {
				m_controller.getFTP().chdir(new File(_sPath).getName());
			} catch (IOException e) {
				// A failed connection ends the upload before anything is sent to the wrong folder.
				throw e;
			} catch (FTPException e) {
				// If mkdir or the second chdir fails, the FTPException leaves the method and ends
				// the upload.
				m_controller.getFTP().mkdir(new File(_sPath).getName());
				m_controller.getFTP().chdir(new File(_sPath).getName());
			}
			String[] sSelectedFiles = new File(_sPath).list();
			if (sSelectedFiles.length == 0) {
				m_controller.getFTP().cdup();
				return;
			} else {
				for (int k = sSelectedFiles.length - 1; k >= 0; k--) {
					if (!sSelectedFiles[k].equals("..")) {
						uploadAll(_sPath + File.separator + sSelectedFiles[k].toString());
					}
				}
				m_controller.getFTP().cdup();
				return;
			}
		} else {
			setInformation(CL_Translations.translateByIndex(77, CL_Application.m_strLang) + " " + _sPath, CL_FileProperties.length(_sPath));
			boolean bTypeModified = false;
			if (CL_Extensions.exists(CL_Extension.getExtension(new File(_sPath)))) {
				FTPTransferType type = m_controller.getFTP().getType();
				if (type == FTPTransferType.BINARY) {
					m_controller.getFTP().setType(FTPTransferType.ASCII);
					bTypeModified = true;
				}
			}
			m_uFile = _sPath;
			// A zero-length file is never sent, so no remote copy is made, but it still counts as
			// done.
			if (new File(_sPath).length() > 0) {
				m_controller.getFTP().put(_sPath, new File(_sPath).getName());
			}
			m_lTotalTransferLenght += new File(_sPath).length();
			m_iCounter++;
			if (bTypeModified) {
				m_controller.getFTP().setType(FTPTransferType.BINARY);
			}
			// The overall bar advances after each file.
			setProgressAll();
		}
	}


	/**
	 * To upload files and folders
	 */
	public void uploadTimedAll(String _sPath) throws IOException, FTPException {
		// Same walk as uploadAll, but a file is sent only when the server has no entry for it or
		// the local copy is newer.
		if (CL_FileProperties.isDirectory(_sPath) == 1) {
			try {
				m_controller.getFTP().chdir(new File(_sPath).getName());
			} catch (IOException e) {
				// A failed connection ends the upload before anything is sent to the wrong folder.
				throw e;
			} catch (FTPException e) {
				m_controller.getFTP().mkdir(new File(_sPath).getName());
				m_controller.getFTP().chdir(new File(_sPath).getName());
			}
			String[] sSelectedFiles = new File(_sPath).list();
			if (sSelectedFiles.length == 0) {
				m_controller.getFTP().cdup();
				return;
			} else {
				for (int k = sSelectedFiles.length - 1; k >= 0; k--) {
					if (!sSelectedFiles[k].equals("..")) {
						uploadTimedAll(_sPath + File.separator + sSelectedFiles[k].toString());
					}
				}
				m_controller.getFTP().cdup();
				return;
			}
		} else {
			try { // Look if the local file is newer than the one on the FTP Server
				// The local modification time is compared with the time of the first listed entry.
				// Example: a local time of 10:05 against a remote 10:00 uploads; an equal or older
				// local time leaves the remote file alone.
				FTPFile[] FTPList = m_controller.getFTP().dirDetails(new File(_sPath).getName());
				if (FTPList != null) {
					if (FTPList.length > 0) {
						if (new File(_sPath).lastModified() > FTPList[0].lastModified().getTime()) {
							setInformation(CL_Translations.translateByIndex(77, CL_Application.m_strLang) + " " + _sPath, CL_FileProperties.length(_sPath));
							boolean bTypeModified = false;
							if (CL_Extensions.exists(CL_Extension.getExtension(new File(_sPath)))) {
								FTPTransferType type = m_controller.getFTP().getType();
								if (type == FTPTransferType.BINARY) {
									m_controller.getFTP().setType(FTPTransferType.ASCII);
									bTypeModified = true;
								}
							}
							m_uFile = _sPath;
							if (new File(_sPath).length() > 0) {
								m_controller.getFTP().put(_sPath, new File(_sPath).getName());
							}
							m_lTotalTransferLenght += new File(_sPath).length();
							m_iCounter++;
							if (bTypeModified) {
								m_controller.getFTP().setType(FTPTransferType.BINARY);
							}
						}
					} else {
						// The server listed nothing for the name, so the file is treated as new
						// there and sent.
						setInformation(CL_Translations.translateByIndex(77, CL_Application.m_strLang) + " " + _sPath, CL_FileProperties.length(_sPath));
						boolean bTypeModified = false;
						if (CL_Extensions.exists(CL_Extension.getExtension(new File(_sPath)))) {
							FTPTransferType type = m_controller.getFTP().getType();
							if (type == FTPTransferType.BINARY) {
								m_controller.getFTP().setType(FTPTransferType.ASCII);
								bTypeModified = true;
							}
						}
						m_uFile = _sPath;
						if (new File(_sPath).length() > 0) {
							m_controller.getFTP().put(_sPath, new File(_sPath).getName());
						}
						m_lTotalTransferLenght += new File(_sPath).length();
						m_iCounter++;
						if (bTypeModified) {
							m_controller.getFTP().setType(FTPTransferType.BINARY);
						}
					} 
				} else {
					// A null listing is handled the same way as an empty one.
					setInformation(CL_Translations.translateByIndex(77, CL_Application.m_strLang) + " " + _sPath, CL_FileProperties.length(_sPath));
					boolean bTypeModified = false;
					if (CL_Extensions.exists(CL_Extension.getExtension(new File(_sPath)))) {
						FTPTransferType type = m_controller.getFTP().getType();
						if (type == FTPTransferType.BINARY) {
							m_controller.getFTP().setType(FTPTransferType.ASCII);
							bTypeModified = true;
						}
					}
					m_uFile = _sPath;
					if (new File(_sPath).length() > 0) {
						m_controller.getFTP().put(_sPath, new File(_sPath).getName());
					}
					m_lTotalTransferLenght += new File(_sPath).length();
					m_iCounter++;
					if (bTypeModified) {
						m_controller.getFTP().setType(FTPTransferType.BINARY);
					}
				}
			} catch (Exception e) {
				// Any exception raised in the try, such as a listing failure for a name the server
				// does not have, also sends the file.
				setInformation(CL_Translations.translateByIndex(77, CL_Application.m_strLang) + " " + _sPath, CL_FileProperties.length(_sPath));
				boolean bTypeModified = false;
				if (CL_Extensions.exists(CL_Extension.getExtension(new File(_sPath)))) {
					FTPTransferType type = m_controller.getFTP().getType();
					if (type == FTPTransferType.BINARY) {
						m_controller.getFTP().setType(FTPTransferType.ASCII);
						bTypeModified = true;
					}
				}
				m_uFile = _sPath;
				if (new File(_sPath).length() > 0) {
					m_controller.getFTP().put(_sPath, new File(_sPath).getName());
				}
				m_lTotalTransferLenght += new File(_sPath).length();
				m_iCounter++;
				if (bTypeModified) {
					m_controller.getFTP().setType(FTPTransferType.BINARY);
				}
			}
			setProgressAll();
		}
	}


	/**
	 * To download files and folders
	 * 
	 * @throws ParseException 
	 */
	public void download() throws IOException, FTPException, ParseException {
		// Resets the counters. m_iCount stays 0 because remote folders are not counted first, so
		// the labels show 'n/?'. Rows below m_iDirFTP are passed as directories; this still holds
		// after sorting because only file rows move.
		m_iCounter = 0;
		m_iCount = 0;
		m_controller.setTheTitle(null, 0, 0, 0, 0, 0);
		int[] intFiles = m_tabFTP.getSelectedRows();
		for (int i = 0; i < intFiles.length; i++) {
			if (!m_tabFTP.getValueAt(intFiles[i], 1).toString().equals("..") && isDirectChild(m_txtPathFILE.getText(), m_tabFTP.getValueAt(intFiles[i], 1).toString())) {
				downloadAll(m_txtPathFILE.getText() + File.separator + m_tabFTP.getValueAt(intFiles[i], 1).toString(), (intFiles[i] < m_iDirFTP));
			}
		}
	}


	/**
	 * To upload files and folders
	 */
	public void upload() throws IOException, FTPException {
		// count must run before the loop so the total is known. m_iCounter is reset after it, and
		// setProgressAll shows 0 of that total before the first file.
		count();
		m_iCounter = 0;
		m_controller.setTheTitle(null, 0, 0, m_iCount, 0, 0);
		setProgressAll();
		int[] iSelected = m_tabFILE.getSelectedRows();
		for (int i = 0; i < iSelected.length; i++) {
			if (!m_tabFILE.getValueAt(iSelected[i], 1).toString().equals("..")) {
				uploadAll(m_txtPathFILE.getText() + File.separator + m_tabFILE.getValueAt(iSelected[i], 1).toString());
			}
		}
	}


	/**
	 * To upload files and folders
	 */
	public void uploadTimed() throws IOException, FTPException {
		// Same preparation as upload. Files skipped as up to date do not advance m_iCounter, so
		// the overall bar can end below 100%.
		count();
		m_iCounter = 0;
		m_controller.setTheTitle(null, 0, 0, m_iCount, 0, 0);
		setProgressAll();
		int[] iSelected = m_tabFILE.getSelectedRows();
		for (int i = 0; i < iSelected.length; i++) {
			if (!m_tabFILE.getValueAt(iSelected[i], 1).toString().equals("..")) {
				uploadTimedAll(m_txtPathFILE.getText() + File.separator + m_tabFILE.getValueAt(iSelected[i], 1).toString());
			}
		}
	}


	/**
	 * To get the local path
	 * 
	 * @return The local path
	 */
	public String getPathFILE() {
		return m_txtPathFILE.getText();
	}


	/**
	 * To get the FTP path
	 * 
	 * @return The FTP path
	 */
	public String getPathFTP() {
		return m_txtPathFTP.getText();
	}


	/**
	 * Paints local cells: column 0 shows the icon, the other columns their text. Unselected
	 * directory rows are light grey, file rows white and selected rows cyan. Row 0, the '..' row,
	 * is always a darker grey, even when selected. refreshFILE gives each column its own instance,
	 * so an icon set in one column never shows in another.
	 */
	class FilesAttributiveCellRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = -6021478807915090L;

		public FilesAttributiveCellRenderer() {
			setOpaque(true);
		} 

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {    
			if (value instanceof ImageIcon) {
				ImageIcon imge = (ImageIcon) value;
				setText(null);
				setIcon(imge);
			} else {
				setFont(FONT_ARIAL_PLAIN_12);
				if (value != null) {
					setText(value.toString());
				}
			}
			if (!isSelected) {
				if (row < m_iDirFILE) {
					setBackground(Color.LIGHT_GRAY);
				} else {
					setBackground(Color.WHITE);
				}
			} else {
				setBackground(Color.CYAN);
			}
			if (row == 0) {
				setBackground(new Color(153, 153, 153));
			}
			return this;
		}
	}


	/**
	 * Same painting for the remote table, using m_iDirFTP as the directory boundary.
	 */
	class FTPAttributiveCellRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = 2871120209159693402L;

		public FTPAttributiveCellRenderer() {
			setOpaque(true);
		} 

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {    
			if (value instanceof ImageIcon) {
				ImageIcon imge = (ImageIcon) value;
				setText(null);
				setIcon(imge);
			} else {
				setFont(FONT_ARIAL_PLAIN_12);
				if (value != null) {
					setText(value.toString());
				}
			}
			if (!isSelected) {
				if (row < m_iDirFTP) {
					setBackground(Color.LIGHT_GRAY);
				} else {
					setBackground(Color.WHITE);
				}
			} else {
				setBackground(Color.CYAN);
			}
			if (row == 0) {
				setBackground(new Color(153, 153, 153));
			}
			return this;
		}
	}


	/**
	 * To convert a float to a string with 1 digit after the point
	 * 
	 * @param _s : The float
	 */
	private String dec(float _s) {
		// Truncates rather than rounds to one decimal: 1.536 becomes '1.5' and 2.99 becomes '2.9'.
		// Text with no point, or with at most one digit after it, is returned unchanged.
		String s = _s + "";
		if (s.indexOf(".") > 0) {
			if (s.substring(s.indexOf(".")).length() > 2) {
				return s.substring(0, s.indexOf(".") + 2);
			}
			return s;
		}
		return s;
	}


	/**
	 * To convert a formated size to a long
	 * 
	 * @param _sText : The text
	 */
	private long invGiga(String _sText) {
		// Turns giga output back into bytes by dropping the unit and the space before it.
		// Examples: '1.5 Mo' gives 1.5 * 1000000 = 1500000, '12.0 Ko' gives 12000, and '0 o' gives
		// 0. The bare 'o' test comes last because 'Go', 'Mo' and 'Ko' also end in 'o'. Any other
		// text, such as a directory's blank size, gives 0.
		if (_sText.endsWith("Go")) {
			return (long) (Float.parseFloat(_sText.substring(0, _sText.indexOf("Go") - 1)) * 1000000000);
		} else if (_sText.endsWith("Mo")) {
			return (long) (Float.parseFloat(_sText.substring(0, _sText.indexOf("Mo") - 1)) * 1000000);
		} else if (_sText.endsWith("Ko")) {
			return (long) (Float.parseFloat(_sText.substring(0, _sText.indexOf("Ko") - 1)) * 1000);
		} else if (_sText.endsWith("o")) {
			return (long) (Float.parseFloat(_sText.substring(0, _sText.indexOf("o") - 1)) * 1);
		} else {
			return 0;
		}
	}


	/**
	 * To convert file size
	 * 
	 * @param _sValue : The size as a string
	 * @return : The formated size
	 */
	private String giga(String _sValue) {
		// Formats bytes with decimal units and one truncated decimal. Examples: 1536000 is above
		// 1000001, so 1536000 / 1000000 = 1.536, shown as '1.5 Mo'; 2048 gives '2.0 Ko'; 500 gives
		// '500.0 o', because the float prints its point; 0 or less gives '0 o'. Since the limits
		// are 1000001 and 1001, 1000000 shows as '1000.0 Ko'.
		float f = Long.parseLong(_sValue);
		if (f > 1000000000) {
			return  dec(f / 1000000000) + " Go";
		} else if (f > 1000001) {
			return  dec(f / 1000000) + " Mo";
		} else if (f > 1001) {
			return  dec(f / 1000) + " Ko";
		} else if (f > 0) {
			return f + " o";
		} else {
			return "0 o";
		}
	}


	/**
	 * To look if FTP client is connected or not
	 * 
	 * @return a boolean meaning that if FTP client is connected or not
	 */
	public boolean isConnected() {
		// With no client, as after clearTables or a Cancel, this reports false without asking the
		// server.
		if (m_controller.getFTP() != null) {
			return m_controller.getFTP().connected();
		}
		return false;
	}


	/**
	 * To look if FTP is working or not
	 * 
	 * @return a boolean meaning that if FTP is working or not
	 */
	public boolean isWorking() {
		// True while a double-click, a refresh or any thread operation is in progress. These flags
		// are plain fields, set and cleared from both the event thread and FTPThread.
		if (m_isClick || m_isFTPRefresh || m_isFILERefresh
		|| m_isDownload || m_isUploadTimed || m_isUpload
		|| m_isFTPMode
		|| m_isFTPDelete || m_isDelete
		|| m_isFTPRename || m_isFileRename
		|| m_isFTPCreateDir || m_isFileCreateDir) {
			return true;
		} else { 
			return false;
		}
	}


	/**
	 * To refresh files
	 */
	public void refreshFILE() {
		// m_isFILERefresh marks the refresh for isWorking and is cleared on every return path.
		m_isFILERefresh = true;
		// Collapses a doubled separator, such as the one produced when a name is appended to a
		// root path that already ends in one.
		m_txtPathFILE.setText(m_txtPathFILE.getText().replace(File.separator + File.separator, File.separator));
		m_txtPathFILE.setBackground(Color.WHITE);
		if (!m_txtPathFILE.getText().equals("")) {
			// A non-empty path that is not a folder turns the field red and leaves the table as it
			// is.
			if (!new File(m_txtPathFILE.getText()).isDirectory()) {
				m_txtPathFILE.setBackground(Color.RED);
				m_isFILERefresh = false;
				return;
			}
		}
		// With Fix ticked, the table always shows the saved folder and sort, whatever path was set
		// before this call.
		if (m_chkFix.isSelected()) {
			m_txtPathFILE.setText(m_sPathFix);
			m_bAscFILE = m_bAscFix;
			m_iSortFILE = m_iSortFix;
		}
		File myDir = new File(m_txtPathFILE.getText());
		File[] files = myDir.listFiles();
		// The empty path left by clearTables() names no folder, and the tables stay as they are.
		if (files == null) {
			m_isFILERefresh = false;
			return;
		}
		int s = 0;
		// The first pass counts the visible entries that match the filter, to size the array. The
		// later passes fill in directories and then files, in the order listFiles returns them.
		for (int i = 0; i < files.length; i++) {
			if (!files[i].isHidden()) {
				if (files[i].isDirectory()) {
					if (!files[i].getName().equals(".") && !files[i].getName().equals("..")) {
						if (files[i].getName().contains(m_txtFiltreFILE.getText())) {
							s++;
						}
					}
				} else {
					if (files[i].getName().contains(m_txtFiltreFILE.getText())) {
						s++;
					}
				}
			}
		}
		// Example: a folder with 2 matching directories and 3 matching files gives s = 5 and a
		// 6-row array. m_iDirFILE is 3 after the directory pass, intLine is 6 at the end, and the
		// label reads 2 dirs and 3 files.
		m_iDirFILE = 1;
		m_oDatasFILE = new Object[s + 1][5];
		m_oDatasFILE[0][0] = new ImageIcon(CL_Path.getDefault() + "images/back.png");
		m_oDatasFILE[0][1] = "..";
		m_oDatasFILE[0][2] = "";
		m_oDatasFILE[0][3] = "";
		m_oDatasFILE[0][4] = "";
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory() && !files[i].isHidden() && files[i].getName().contains(m_txtFiltreFILE.getText())) {
				m_oDatasFILE[m_iDirFILE][0] = new ImageIcon(CL_Path.getDefault() + "images/folder.png");
				m_oDatasFILE[m_iDirFILE][1] = files[i].getName();
				m_oDatasFILE[m_iDirFILE][2] = "";
				m_oDatasFILE[m_iDirFILE][3] = "";
				if (m_controller.getParametersDialog().isDateFR()) {
					m_oDatasFILE[m_iDirFILE][4] = DATEFORMATddMMyyyyHHmm.format(Long.valueOf(files[i].lastModified()));
				} else {
					m_oDatasFILE[m_iDirFILE][4] = DATEFORMATMMddyyyyHHmm.format(Long.valueOf(files[i].lastModified()));
				}
				m_iDirFILE++;
			}
		}
		int intLine = m_iDirFILE;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile() && !files[i].isHidden() && files[i].getName().contains(m_txtFiltreFILE.getText())) {
				m_oDatasFILE[intLine][0] = new ImageIcon(CL_Path.getDefault() + "images/file.png");
				m_oDatasFILE[intLine][1] = files[i].getName();
				m_oDatasFILE[intLine][2] = giga(files[i].length() + "");
				m_oDatasFILE[intLine][3] = CL_Extension.getExtension(files[i]);
				if (m_controller.getParametersDialog().isDateFR()) {
					m_oDatasFILE[intLine][4] = DATEFORMATddMMyyyyHHmm.format(Long.valueOf(files[i].lastModified()));
				} else {
					m_oDatasFILE[intLine][4] = DATEFORMATMMddyyyyHHmm.format(Long.valueOf(files[i].lastModified()));
				}
				intLine++;
			}
		}
		// The count label names only the parts that are non-zero and joins them with ' - ' when
		// both are present; an empty folder shows an empty label.
		String sLocal = "";
		if (m_iDirFILE - 1 > 0) {
			sLocal = (m_iDirFILE - 1) + " " + CL_Translations.translateByIndex(68, CL_Application.m_strLang); // Dirs
		}
		if (m_iDirFILE - 1 > 0 && intLine - m_iDirFILE > 0) {
			sLocal += " - ";
		}
		if (intLine - m_iDirFILE > 0) {
			sLocal += (intLine - m_iDirFILE) + " " + CL_Translations.translateByIndex(67, CL_Application.m_strLang); // Files
		}
		m_lblLocal.setText(sLocal);
		// Widths are read before setDataVector, which rebuilds the table's columns and so drops
		// their widths and renderers; both are set again below.
		FILECOLICON = m_tabFILE.getColumnModel().getColumn(0).getWidth();
		FILECOL0 = m_tabFILE.getColumnModel().getColumn(1).getWidth();
		FILECOL1 = m_tabFILE.getColumnModel().getColumn(2).getWidth();
		FILECOL2 = m_tabFILE.getColumnModel().getColumn(3).getWidth();
		FILECOL3 = m_tabFILE.getColumnModel().getColumn(4).getWidth();
		m_ModelFILE.setDataVector(m_oDatasFILE, m_oColumnsFILE);
		// Reapplies the current sort so a reload does not lose it; 99 keeps the listing order.
		if (m_iSortFILE != 99) {
			sortFILEAllRowsBy(m_ModelFILE, m_iSortFILE, m_bAscFILE);
		}
		m_tabFILE.getColumnModel().getColumn(0).setCellRenderer(new FilesAttributiveCellRenderer()); 
		m_tabFILE.getColumnModel().getColumn(1).setCellRenderer(new FilesAttributiveCellRenderer()); 
		m_tabFILE.getColumnModel().getColumn(2).setCellRenderer(new FilesAttributiveCellRenderer()); 
		m_tabFILE.getColumnModel().getColumn(3).setCellRenderer(new FilesAttributiveCellRenderer()); 
		m_tabFILE.getColumnModel().getColumn(4).setCellRenderer(new FilesAttributiveCellRenderer());
		m_tabFILE.getColumnModel().getColumn(0).setPreferredWidth(FILECOLICON);
		m_tabFILE.getColumnModel().getColumn(1).setPreferredWidth(FILECOL0);
		m_tabFILE.getColumnModel().getColumn(2).setPreferredWidth(FILECOL1);
		m_tabFILE.getColumnModel().getColumn(3).setPreferredWidth(FILECOL2);
		m_tabFILE.getColumnModel().getColumn(4).setPreferredWidth(FILECOL3);
		// Reselection uses the row indices saved when Fix was toggled, so it matches the same
		// entries only while the folder's rows stay in the same order.
		if (m_chkFix.isSelected()) {
			for (int i = 0; i < m_iFixs.length; i++) {
				m_tabFILE.addRowSelectionInterval(m_iFixs[i], m_iFixs[i]);
			}
		}
		m_isFILERefresh = false;
	}


	/**
	 * To refresh FTP
	 */
	public void refreshFTP() {
		// After clearTables() there is no FTP client left to list.
		if (m_controller.getFTP() == null) {
			return;
		}
		try {
			m_isFTPRefresh = true;
			// The remote table always lists pwd(), so after any chdir or cdup it is a refresh that
			// brings the table in line.
			m_txtPathFTP.setText(m_controller.getFTP().pwd());
			// Unlike the local listing, the remote entries '.' and '..' are left out explicitly
			// here, and no hidden-file test applies.
			FTPFile[] FTPList = m_controller.getFTP().dirDetails(m_txtPathFTP.getText());
			int s = 0;
			for (int i = 0; i < FTPList.length; i++) {
				if (FTPList[i].isDir()) {
					if (!FTPList[i].getName().equals(".") && !FTPList[i].getName().equals("..")) {
						if (FTPList[i].getName().contains(m_txtFiltreFTP.getText())) {
							s++;
						}
					}
				} else {
					if (FTPList[i].getName().contains(m_txtFiltreFTP.getText())) {
						s++;
					}
				}
			}
			m_iDirFTP = 1;
			m_oDatasFTP = new Object[s + 1][6];
			m_oDatasFTP[0][0] = new ImageIcon(CL_Path.getDefault() + "images/back.png");
			m_oDatasFTP[0][1] = "..";
			m_oDatasFTP[0][2] = "";
			m_oDatasFTP[0][3] = "";
			m_oDatasFTP[0][4] = "";
			m_oDatasFTP[0][5] = "";
			for (int i = 0; i < FTPList.length; i++) {
				if (FTPList[i].isDir() && !FTPList[i].getName().equals(".") && !FTPList[i].getName().equals("..") && FTPList[i].getName().contains(m_txtFiltreFTP.getText())) {
					m_oDatasFTP[m_iDirFTP][0] = new ImageIcon(CL_Path.getDefault() + "images/folder.png");
					m_oDatasFTP[m_iDirFTP][1] = FTPList[i].getName();
					// Directory rows carry permissions and a date but no size or extension.
					m_oDatasFTP[m_iDirFTP][2] = FTPList[i].getPermissions();
					m_oDatasFTP[m_iDirFTP][3] = "";
					m_oDatasFTP[m_iDirFTP][4] = "";
					if (m_controller.getParametersDialog().isDateFR()) {
						m_oDatasFTP[m_iDirFTP][5] = DATEFORMATddMMyyyyHHmm.format(FTPList[i].lastModified());
					} else {
						m_oDatasFTP[m_iDirFTP][5] = DATEFORMATMMddyyyyHHmm.format(FTPList[i].lastModified());
					}
					m_iDirFTP++;
				}
			}
			int intLine = m_iDirFTP;
			for (int i = 0; i < FTPList.length; i++) {
				if (!FTPList[i].isDir() && !FTPList[i].getName().equals(".") && !FTPList[i].getName().equals("..") && FTPList[i].getName().contains(m_txtFiltreFTP.getText())) {
					m_oDatasFTP[intLine][0] = new ImageIcon(CL_Path.getDefault() + "images/file.png");
					m_oDatasFTP[intLine][1] = FTPList[i].getName();
					m_oDatasFTP[intLine][2] = FTPList[i].getPermissions();
					m_oDatasFTP[intLine][3] = giga(FTPList[i].size() + "");
					// The extension is everything after the first dot: 'archive.tar.gz' gives
					// 'tar.gz', while '.profile', whose dot is at index 0, gives ''.
					if (FTPList[i].getName().indexOf(".") > 0) {
						m_oDatasFTP[intLine][4] = FTPList[i].getName().substring(FTPList[i].getName().indexOf(".") + 1, FTPList[i].getName().length()).toString();
					} else {
						m_oDatasFTP[intLine][4] = "";
					}					
					if (m_controller.getParametersDialog().isDateFR()) {
						m_oDatasFTP[intLine][5] = DATEFORMATddMMyyyyHHmm.format(FTPList[i].lastModified());
					} else {
						m_oDatasFTP[intLine][5] = DATEFORMATMMddyyyyHHmm.format(FTPList[i].lastModified());
					}
					intLine++;
				}
			}
			String sFTP = "";
			if (m_iDirFTP - 1 > 0) {
				sFTP = (m_iDirFTP - 1) + " " + CL_Translations.translateByIndex(68, CL_Application.m_strLang); // Dirs
			}
			if (m_iDirFTP - 1 > 0 && intLine - m_iDirFTP > 0) {
				sFTP += " - ";
			}
			if (intLine - m_iDirFTP > 0) {
				sFTP += (intLine - m_iDirFTP) + " " + CL_Translations.translateByIndex(67, CL_Application.m_strLang); // Files
			}
			m_lblServer.setText(sFTP);
			FTPCOLICON = m_tabFTP.getColumnModel().getColumn(0).getWidth();
			FTPCOL0 = m_tabFTP.getColumnModel().getColumn(1).getWidth();
			FTPCOL1 = m_tabFTP.getColumnModel().getColumn(2).getWidth();
			FTPCOL2 = m_tabFTP.getColumnModel().getColumn(3).getWidth();
			FTPCOL3 = m_tabFTP.getColumnModel().getColumn(4).getWidth();
			FTPCOL4 = m_tabFTP.getColumnModel().getColumn(5).getWidth();
			m_ModelFTP.setDataVector(m_oDatasFTP, m_oColumnsFTP);
			if (m_iSortFTP != 99) {
				sortFTPAllRowsBy(m_ModelFTP, m_iSortFTP, m_bAscFTP);
			}
			m_tabFTP.getColumnModel().getColumn(0).setCellRenderer(new FTPAttributiveCellRenderer()); 
			m_tabFTP.getColumnModel().getColumn(1).setCellRenderer(new FTPAttributiveCellRenderer()); 
			m_tabFTP.getColumnModel().getColumn(2).setCellRenderer(new FTPAttributiveCellRenderer()); 
			m_tabFTP.getColumnModel().getColumn(3).setCellRenderer(new FTPAttributiveCellRenderer()); 
			m_tabFTP.getColumnModel().getColumn(4).setCellRenderer(new FTPAttributiveCellRenderer());
			m_tabFTP.getColumnModel().getColumn(5).setCellRenderer(new FTPAttributiveCellRenderer());
		} catch (IOException e) {
			// Any listing or date-parsing failure ends the session through clearTables. The widths
			// below are restored either way, and the flag is cleared.
			clearTables();
		} catch (FTPException e) {
			clearTables();
		} catch (ParseException e) {
			clearTables();
		}
		m_tabFTP.getColumnModel().getColumn(0).setPreferredWidth(FTPCOLICON);
		m_tabFTP.getColumnModel().getColumn(1).setPreferredWidth(FTPCOL0);
		m_tabFTP.getColumnModel().getColumn(2).setPreferredWidth(FTPCOL1);
		m_tabFTP.getColumnModel().getColumn(3).setPreferredWidth(FTPCOL2);
		m_tabFTP.getColumnModel().getColumn(4).setPreferredWidth(FTPCOL3);
		m_tabFTP.getColumnModel().getColumn(5).setPreferredWidth(FTPCOL4);
		m_isFTPRefresh = false;
	}


	/**
	 * To reset progress bars
	 */
	public void reset() {
		// Zeroes both bars and puts both sort columns back to 99, so the next refreshes keep the
		// listing order.
		m_pb.setValue(0);
		m_pbAll.setValue(0);
		m_lblInfos.setText("...");
		m_iSortFTP = 99;
		m_bAscFTP = false;
		m_iSortFILE = 99;
		m_bAscFILE = false;
	}


	/**
	 * To set delete informations
	 * 
	 * @param _sText : The text
	 */
	public void setDeleteInformation(String _sText) {
		// Backslashes become '/' so that Windows paths shorten the same way. Text longer than 60
		// characters keeps everything up to the first '/' at or after index 30, then ' ... ', then
		// the part from the last '/'. If no '/' lies at or after index 30, the head is empty.
		_sText = _sText.replace("\\", "/");
		if (_sText.length() > 60) {
			m_lblInfos.setText(_sText.substring(0, _sText.indexOf("/", 30) + 1) + " ... " + _sText.substring(_sText.lastIndexOf("/"), _sText.length()));
		} else {
			m_lblInfos.setText(_sText);
		}
		setProgress(0);
	}


	/**
	 * To set information on label
	 * 
	 * @param _sText : The text
	 */
	public void setInformation(String _sText, long _lngSize) {
		// Reformat text for limiting its size
		_sText = _sText.replace("\\", "/");
		// Shortened the same way as in setDeleteInformation, then followed by the file counter,
		// with '?' when no total is known; long text also gets the byte count. Example: 'a/b.txt'
		// with 2 of 5 files done reads 'a/b.txt - 2/5'.
		if (_sText.length() > 60) {
			if (m_iCount == 0) {
				m_lblInfos.setText(_sText.substring(0, _sText.indexOf("/", 30) + 1) + " ... " + _sText.substring(_sText.lastIndexOf("/"), _sText.length()) + " - " + m_iCounter + "/?" + " - " + giga(m_lTransferLenght + ""));
			} else {
				m_lblInfos.setText(_sText.substring(0, _sText.indexOf("/", 30) + 1) + " ... " + _sText.substring(_sText.lastIndexOf("/"), _sText.length()) + " - " + m_iCounter + "/" + m_iCount + " - " + giga(m_lTransferLenght + ""));
			}
		} else {
			if (m_iCount == 0) {
				m_lblInfos.setText(_sText + " - " + m_iCounter + "/?");
			} else {
				m_lblInfos.setText(_sText + " - " + m_iCounter + "/" + m_iCount);
			}
		}
		// Each file restarts the per-file bar and gets its own progress monitor sized to _lngSize,
		// so percentages refer to that file alone.
		setProgress(0);
		m_controller.getFTP().setProgressMonitor(new CL_FTPProgressMonitor(_lngSize, m_controller));
	}


	/**
	 * To set the log
	 * 
	 * @param _sValue : The log
	 */
	public void setLog(String _sValue) {
		m_taLog.setText(_sValue);
	}


	/**
	 * To set transfer lenght
	 * 
	 * @param _l : The transfer lenght
	 */
	public void setTransferLenght(long _l) {
		m_lTransferLenght = _l;
	}


	/**
	 * To set path files
	 * 
	 * @param _s : The path
	 */
	public void setPathFILE(String _s) {
		m_txtPathFILE.setText(_s);
	}


	/**
	 * To set progress bar value
	 * 
	 * @param _intPercent : The new value
	 */
	public void setProgress(int _intPercent) {
		m_pb.setValue(_intPercent);
	}


	/**
	 * Set the progress bar for all transferred files
	 */
	public void setProgressAll() {
		// Integer percentage of files done: 3 of 8 gives 300 / 8 = 37. With m_iCount at 0 the bar
		// stays at 0.
		if (m_iCount > 0) {
			m_pbAll.setValue(m_iCounter * 100 / m_iCount);
		} else {
			m_pbAll.setValue(0);
		}
		m_pbAll.setString("(" + m_iCounter + "/" + m_iCount + ")");
	}


	/**
	 * To control content from FILE and FTP tables
	 * 
	 * @param _isEnabled : A boolean meaning that if contents are enabled or not
	 */
	public void setTablesEnabled(boolean _isEnabled) {
		// Switches the whole work area at once, with Cancel always in the opposite state, so
		// Cancel is usable only while an operation runs. Enabling clears the remote selection, and
		// the local one unless Fix is ticked, since Fix keeps its rows selected. The controller
		// receives the inverse flag through setDisconnected.
		m_tabFILE.setEnabled(_isEnabled);
		m_tabFTP.setEnabled(_isEnabled);
		m_bTablesEnabled = _isEnabled;
		m_btnPath.setEnabled(_isEnabled);
		m_txtPathFILE.setEnabled(_isEnabled);
		m_txtPathFTP.setEnabled(_isEnabled);
		m_btnDownload.setEnabled(_isEnabled);
		m_btnUpload.setEnabled(_isEnabled);
		m_btnUploadTimed.setEnabled(_isEnabled);
		m_btnCancel.setEnabled(!_isEnabled);
		m_btnFiltreFILEV.setEnabled(_isEnabled);
		m_btnFiltreFTPV.setEnabled(_isEnabled);
		m_btnFiltreFILEX.setEnabled(_isEnabled);
		m_btnFiltreFTPX.setEnabled(_isEnabled);
		m_txtFiltreFILE.setEnabled(_isEnabled);
		m_txtFiltreFTP.setEnabled(_isEnabled);
		if (_isEnabled) {
			if (!m_chkFix.isSelected()) {
				m_tabFILE.clearSelection();
			}
			m_tabFTP.clearSelection();
		}
		m_chkFix.setEnabled(_isEnabled);
		m_controller.setDisconnected(!_isEnabled);
	}


	/** 
	 * For sort Table Files
	 * @param model : The model
	 * @param colIndex : The index
	 * @param ascending : A boolean meaning that if it is ascending or not
	 */
	public void sortFILEAllRowsBy(DefaultTableModel model, int colIndex, boolean ascending) {
		// Only the file rows, from m_iDirFILE on, are copied out, sorted and written back, so '..'
		// and the directories keep their places. Example: with '..' and 2 folders, m_iDirFILE is
		// 3, and rows 3 onward are sorted.
		Vector<Object> dataPartial = new Vector<Object>();
		Vector<Object> data = (Vector) model.getDataVector();
		for (int i = m_iDirFILE; i < data.size(); i++) {
			dataPartial.add(data.get(i));
		}
		// The comparator is chosen from m_iSortFILE, not colIndex; callers pass that same field,
		// so the two agree. Local columns are 1 name, 2 size, 3 extension and 4 date. Column 0 or
		// any other value leaves the order unchanged.
		switch (m_iSortFILE) {
		case 1 :
			Collections.sort(dataPartial, new ColumnSorterName(colIndex, ascending));
			break;
		case 2 : 
			Collections.sort(dataPartial, new ColumnSorterLength(colIndex, ascending));
			break;
		case 3 : 
			Collections.sort(dataPartial, new ColumnSorter(colIndex, ascending));
			break;
		case 4 :
			Collections.sort(dataPartial, new ColumnSorterDate(colIndex, ascending));
			break;
		default :
			break;
		}
		for (int i = 0; i < dataPartial.size(); i++) {
			data.set(i + m_iDirFILE, dataPartial.get(i));
		}
		model.fireTableDataChanged();
	}


	/** 
	 * For sort Table FTP
	 * @param model : The model
	 * @param colIndex : The index
	 * @param ascending : A boolean meaning that if it is ascending or not
	 */
	public void sortFTPAllRowsBy(DefaultTableModel model, int colIndex, boolean ascending) {
		Vector<Object> dataPartial = new Vector<Object>();
		Vector<Object> data = (Vector) model.getDataVector();
		for (int i = m_iDirFTP; i < data.size(); i++) {
			dataPartial.add(data.get(i));
		}
		// Remote columns are 1 name, 2 permissions, 3 size, 4 extension and 5 date. As for the
		// local table, the choice reads m_iSortFTP.
		switch (m_iSortFTP) {
		case 1 :
			Collections.sort(dataPartial, new ColumnSorterName(colIndex, ascending));
			break;
		case 2 : 
			Collections.sort(dataPartial, new ColumnSorter(colIndex, ascending));
			break;
		case 3 : 
			Collections.sort(dataPartial, new ColumnSorterLength(colIndex, ascending));
			break;
		case 4 :
			Collections.sort(dataPartial, new ColumnSorter(colIndex, ascending));
			break;
		case 5 :
			Collections.sort(dataPartial, new ColumnSorterDate(colIndex, ascending));
			break;
		default :
			break;
		}
		for (int i = 0; i < dataPartial.size(); i++) {
			data.set(i + m_iDirFTP, dataPartial.get(i));
		}
		model.fireTableDataChanged();
	} 


	/**
	 * Reports every cell as read-only, so a double-click reaches the mouse listeners for
	 * navigation and sorting instead of opening a cell editor.
	 */
	class myTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 8978872185985240302L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}


	/**
	 * Transfers and file operations
	 */
	public class FTPThread extends Thread implements Runnable {


		/**
		 * Runs one operation off the event thread per start. It resets the counters, handles a
		 * lost connection, then a pending Cancel, then the first operation flag set, in the order
		 * download, upload, timed upload, mode, remote delete, local delete, renames and folder
		 * creation. Each branch clears its own flag and queues the table refreshes with
		 * invokeLater because they touch Swing models.
		 */
		@Override
		public void run() {
			// The counters are reset here and again in the helpers; download leaves m_iCount at 0.
			m_lTotalTransferLenght = 0;
			CL_View.m_iCount = 0;
			m_iCounter = 0;
			m_controller.setTheTitle(null, (int) (m_pb.getPercentComplete() * 100), 0, 0, 0, 0);

			// If not connected
			if (!isConnected()) {
				// Without a connection, every pending flag is dropped and the view is reset, so no
				// operation starts on a dead session.
				m_isDownload = false;
				m_isUpload = false;
				m_isUploadTimed = false;
				m_isFTPMode = false;
				m_isFTPDelete = false;
				m_isDelete = false;
				m_isFTPRename = false;
				m_isFileRename = false;
				m_isFTPCreateDir = false;
				m_isFileCreateDir = false;
				m_isTransferCancelled = false;
				clearTables();
				return;
			}

			// The session this operation runs on.
			final FTPClient ftp = m_controller.getFTP();

			// The session captured just above lets the end of run, and the upload refresh, tell
			// whether a Cancel has since quit it. m_ftpCancelled is volatile because the Cancel
			// thread writes it while the operation's thread reads it.
			m_dStartTransfer = new Date();

			///////////////////////////
			// Cancel ?
			///////////////////////////
			if (m_isTransferCancelled) {
				// Cancel clears its flag, records the session it ends, aborts the running
				// transfer, quits, drops the client and asks the connection dialog to reconnect.
				// The thread still running the aborted operation then finds its session equal to
				// m_ftpCancelled and skips clearTables.
				m_isTransferCancelled = false;
				m_ftpCancelled = ftp;
				m_controller.getFTP().cancelTransfer();
				try {
					m_controller.getFTP().quit();
				} catch (FTPException e) {
				} catch (IOException e) {
				}
				m_controller.setFTP(null);
				m_controller.getConnectionDialog().reconnect();
				return;
			}

			///////////////////////////
			// DOWNLOAD 
			///////////////////////////
			if (m_isDownload) { // If download is true
				// The tables stay disabled for the whole transfer, which also makes Cancel usable.
				setTablesEnabled(false);
				try {
					download();
					// On success the status text becomes Completed. Any failure shows a dialog
					// naming the last file begun, m_dFile.
					m_lblInfos.setText(CL_Translations.translateByIndex(16002, CL_Application.m_strLang)); // Completed
				} catch (IOException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(88, CL_Application.m_strLang) + m_dFile), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} catch (FTPException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(88, CL_Application.m_strLang) + m_dFile), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} catch (ParseException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(88, CL_Application.m_strLang) + m_dFile), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				}
				setTablesEnabled(true);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						refreshFTP();
						refreshFILE();
					}
				});
				m_isDownload = false;
			}

			///////////////////////////
			// UPLOAD 
			///////////////////////////
			else if (m_isUpload) { // If upload is true
				setTablesEnabled(false);
				try {
					upload();
					m_lblInfos.setText(CL_Translations.translateByIndex(16002, CL_Application.m_strLang)); // Completed
				} catch (IOException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(88, CL_Application.m_strLang) + m_uFile), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} catch (FTPException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(88, CL_Application.m_strLang) + m_uFile), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				}
				setTablesEnabled(true);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						// After a Cancel, the reconnection lists both panes once its session is
						// built.
						if (ftp != m_ftpCancelled) {
							refreshFTP();
						}
						refreshFILE();
					}
				});
				m_isUpload = false;
			}

			///////////////////////////
			// UPLOAD TIMED
			///////////////////////////
			else if (m_isUploadTimed) { // If upload timed is true
				setTablesEnabled(false);
				try {
					uploadTimed();
					m_lblInfos.setText(CL_Translations.translateByIndex(16002, CL_Application.m_strLang)); // Completed
				} catch (IOException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(88, CL_Application.m_strLang) + m_uFile), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} catch (FTPException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(88, CL_Application.m_strLang) + m_uFile), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				}
				setTablesEnabled(true);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						refreshFTP();
						refreshFILE();
					}
				});
				m_isUploadTimed = false;
			}

			//////////////////////
			// CHANGE MODE
			//////////////////////
			else if (m_isFTPMode) { // If change mode is true
				setTablesEnabled(false);
				String n = null;
				try {
					// The text entered is placed as given into "SITE CHMOD <mode> <name>" for each
					// selected row except "..".
					n = CL_OptionPane.showInputDialog(m_controller, CL_Translations.translateByIndex(82, CL_Application.m_strLang), CL_AWT.createLabel("+r, +w, +x, +rwx"), "+rwx", 4);
					// A cancelled input dialog returns null and ends with the error dialog; no
					// command is sent.
					if (n != null) {
						for (int i = 0; i < m_tabFTP.getSelectedRows().length; i++) {
							if (!m_tabFTP.getValueAt(m_tabFTP.getSelectedRows()[i], 1).toString().equals("..")) {
								// The size cell is passed to the progress monitor; a directory's
								// blank size gives 0.
								setInformation(CL_Translations.translateByIndex(81, CL_Application.m_strLang) + " : " + m_tabFTP.getValueAt(m_tabFTP.getSelectedRows()[i], 1).toString(), invGiga(m_tabFTP.getValueAt(m_tabFTP.getSelectedRows()[i], 3).toString())); // Mode
								m_controller.getFTP().quote("SITE CHMOD " + n + " " + m_tabFTP.getValueAt(m_tabFTP.getSelectedRows()[i], 1).toString(), null);
							}
						}
						m_lblInfos.setText(CL_Translations.translateByIndex(16002, CL_Application.m_strLang)); // Completed
					} else {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(10011, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // You have to select at least one file.
					}
				} catch (IOException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(102, CL_Application.m_strLang) + " " + n), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} catch (FTPException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(102, CL_Application.m_strLang) + " " + n), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				}
				setTablesEnabled(true);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						refreshFTP();
						refreshFILE();
					}
				});
				m_isFTPMode = false;
			}

			//////////////////////
			// DELETE ON FTP
			//////////////////////
			else if (m_isFTPDelete) {
				String sFTPPath = m_txtPathFTP.getText();
				setTablesEnabled(false);
				String sDir = null;
				try {
					m_iCounter = 0;
					m_iCount = 0;
					// Each selected row except '..' is deleted, with row < m_iDirFTP passed as the
					// directory flag. sDir is set before the call, so the dialog after a failure
					// names the entry that stopped the loop.
					for (int i = 0; i < m_tabFTP.getSelectedRows().length; i++) {
						if (!m_tabFTP.getValueAt(m_tabFTP.getSelectedRows()[i], 1).toString().equals("..")) {
							sDir = m_tabFTP.getValueAt(m_tabFTP.getSelectedRows()[i], 1).toString();
							deleteFTPFiles(m_tabFTP.getValueAt(m_tabFTP.getSelectedRows()[i], 1).toString(), m_tabFTP.getSelectedRows()[i] < m_iDirFTP);
						}
					}
					m_lblInfos.setText(CL_Translations.translateByIndex(16002, CL_Application.m_strLang)); // Completed
				} catch (IOException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(92, CL_Application.m_strLang) + " " + sDir), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} catch (FTPException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(92, CL_Application.m_strLang) + " " + sDir), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				} catch (ParseException e) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(92, CL_Application.m_strLang) + " " + sDir), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
				}
				setTablesEnabled(true);
				m_txtPathFTP.setText(sFTPPath);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						refreshFTP();
						refreshFILE();
					}
				});
				m_isFTPDelete = false;
			}

			//////////////////////
			// DELETE
			//////////////////////
			else if (m_isDelete) {
				// Every selected row except '..' goes to deleteFiles. Once it returns false, the
				// && short-circuit skips the remaining rows, and a single dialog reports that
				// something could not be deleted.
				setTablesEnabled(false);
				boolean bOK = true;
				m_iCounter = 0;
				m_iCount = 0;
				for (int i = 0; i < m_tabFILE.getSelectedRows().length; i++) {
					if (!m_tabFILE.getValueAt(m_tabFILE.getSelectedRows()[i], 1).toString().equals("..")) {
						bOK = bOK && deleteFiles(m_txtPathFILE.getText() + File.separator + m_tabFILE.getValueAt(m_tabFILE.getSelectedRows()[i], 1).toString());
					}
				}
				m_lblInfos.setText(CL_Translations.translateByIndex(16002, CL_Application.m_strLang)); // Completed
				if (!bOK) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(103, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // Some files cannot be deleted. They are maybe use by an active process !
				}
				setTablesEnabled(true);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						refreshFTP();
						refreshFILE();
					}
				});
				m_isDelete = false;
			}

			//////////////////////
			// RENAME FILE
			//////////////////////
			else if (m_isFileRename) { // If file rename is true
				// '..' and an empty or cancelled name end the rename without a message.
				String sFile = m_tabFILE.getValueAt(m_tabFILE.getSelectedRows()[0], 1).toString();
				if (!sFile.equals("..")) {
					String n = CL_OptionPane.showInputDialog(m_controller, CL_Translations.translateByIndex(10007, CL_Application.m_strLang), CL_AWT.createLabel(""), sFile, 50); // New name
					if (n != null && !n.equals("")) {
						// CL_FileProperties.rename returns 0 on failure, which shows an error; in
						// either case both tables are refreshed.
						if (CL_FileProperties.rename(m_txtPathFILE.getText() + File.separator + sFile, m_txtPathFILE.getText() + File.separator + n) == 0) {
							CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(93, CL_Application.m_strLang) + " " + m_txtPathFILE.getText() + File.separator + sFile), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // Unable to rename file :
						} else {
							m_lblInfos.setText(CL_Translations.translateByIndex(16002, CL_Application.m_strLang)); // Completed
						} 
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								refreshFTP();
								refreshFILE();
							}
						});
					}
				}

				m_isFileRename = false;
			}

			//////////////////////
			// RENAME FTP
			//////////////////////
			else if (m_isFTPRename) { // If FTP rename is true
				String sFile = m_tabFTP.getValueAt(m_tabFTP.getSelectedRows()[0], 1).toString();
				if (!sFile.equals("..")) {
					String n = CL_OptionPane.showInputDialog(m_controller, CL_Translations.translateByIndex(10007, CL_Application.m_strLang), CL_AWT.createLabel(""), sFile, 50); // New name
					if (n != null && !n.equals("")) {
						try {
							// The server renames within its current folder, using both names as
							// given.
							m_controller.getFTP().rename(sFile, n);
							m_lblInfos.setText(CL_Translations.translateByIndex(16002, CL_Application.m_strLang)); // Completed
						} catch (IOException e) {
							CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(93, CL_Application.m_strLang) + " " + m_txtPathFILE.getText() + File.separator + sFile), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // Unable to rename file :
						} catch (FTPException e) {
							CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(93, CL_Application.m_strLang) + " " + m_txtPathFILE.getText() + File.separator + sFile), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // Unable to rename file :
						} 
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								refreshFTP();
								refreshFILE();
							}
						});
					}
				}
				m_isFTPRename = false;
			}

			//////////////////////
			// MAKE DIR FTP
			//////////////////////
			else if (m_isFTPCreateDir) { // If make directory on FTP is true
				// After mkdir the session moves into the new folder, so the refreshed remote table
				// shows its empty content.
				m_tabFTP.clearSelection();
				String n = CL_OptionPane.showInputDialog(m_controller, CL_Translations.translateByIndex(10009, CL_Application.m_strLang), CL_AWT.createLabel(""), "", 30); // Directory name
				if (n != null && !n.equals("")) {
					try {
						m_controller.getFTP().mkdir(n);
						m_controller.getFTP().chdir(n);
						m_lblInfos.setText(CL_Translations.translateByIndex(16002, CL_Application.m_strLang)); // Completed
					} catch (IOException e) {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(94, CL_Application.m_strLang) + " " + n), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
					} catch (FTPException e) {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(94, CL_Application.m_strLang) + " " + n), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
					}
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							refreshFTP();
							refreshFILE();
						}
					});
				}
				m_isFTPCreateDir = false;
			}

			//////////////////////
			// MAKE DIR FILE
			//////////////////////
			else if (m_isFileCreateDir) { // If make directory on local drive is true
				 m_tabFILE.clearSelection();
				String n = CL_OptionPane.showInputDialog(m_controller, CL_Translations.translateByIndex(10009, CL_Application.m_strLang), CL_AWT.createLabel(""), "", 30); // Directory name
				if (n != null && !n.equals("")) {
						// The local folder is created under the shown path; the local table does
						// not move into it.
						if (CL_FileProperties.mkdir(m_txtPathFILE.getText() + File.separator + n) == 0) {
							CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(94, CL_Application.m_strLang) + " " + m_txtPathFILE.getText() + File.separator + n), "EasyFtpClient", JOptionPane.ERROR_MESSAGE); // Unable to create directory :
						} else {
							m_lblInfos.setText(CL_Translations.translateByIndex(16002, CL_Application.m_strLang)); // Completed
						} 
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								refreshFTP();
								refreshFILE();
							}
						});
					
				}
				m_isFileCreateDir = false;
			}

			// A final check catches a connection lost during the operation and resets the view.
			// After a Cancel, the reconnection does that.
			if (ftp != m_ftpCancelled && !isConnected()) {
				clearTables();
			}
		}
	}
}
