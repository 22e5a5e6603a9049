/*
 * Lists the names of the stored connections in a modal dialog and deletes the selected ones
 * through CL_Connections.deleteRecord. refresh() loads the names, sorted, into the list model; the
 * constructor calls it once and then leaves the dialog hidden. On Delete, every selected name is
 * removed from the file. If the connection currently selected in the controller is among them, its
 * reconnect action is disabled and the menus are re-enabled, and then the controller refreshes.
 * Cancel only hides the dialog.
 */
package Connection;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Connections;
import Application.Model.CL_Translations;

import Bean.CL_BeanConnection;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog for deleting one or several saved connections.
 */
public class CL_ConnectionDeleteDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = 2975018736408257113L;

	private CL_Controller             m_controller = null;

	private JButton                   m_btnCancel = null;
	private JButton                   m_btnDelete = null;

	/**
	 * Holds names only, so deletion goes by name, and the stored names are what identify the
	 * records to delete.
	 */
	private JList<String>             m_lstConnections = null;
	private DefaultListModel<String>  m_mdlConnections = null;

	public CL_ConnectionDeleteDialog(CL_Controller _controller) {
		// Settings
		super();

		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByIndex(4, CL_Application.m_strLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easyftpclient.gif"));
		setModal(true);

		// ********************************************************************
		// CONTROLLER
		// ********************************************************************
		m_controller = _controller;

		// ********************************************************************
		// CENTRE
		// ********************************************************************
		JPanel pnlCenter = new JPanel();

		pnlCenter.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByIndex(17, CL_Application.m_strLang)), c);
		c.gridx = 1;
		c.gridy = 0;

		// Connections
		m_mdlConnections = new DefaultListModel<String>();
		m_lstConnections = new JList<String>(m_mdlConnections);
		m_lstConnections.setFont(FONT_ARIAL_PLAIN_12);
		// Several connections, in one or more ranges, can be removed in a single press of Delete.
		m_lstConnections.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JScrollPane scroll = new JScrollPane(m_lstConnections);
		scroll.setPreferredSize(new Dimension(220, 200));
		pnlCenter.add(scroll, c);

		getContentPane().add(pnlCenter, BorderLayout.CENTER);

		// ********************************************************************
		// SOUTH
		// ********************************************************************
		JPanel pnlSouth = new JPanel();

		m_btnDelete = CL_AWT.createButton120(this, CL_Translations.translateByIndex(15, CL_Application.m_strLang));
		pnlSouth.add(m_btnDelete);
		m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByIndex(16, CL_Application.m_strLang));
		pnlSouth.add(m_btnCancel);
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		// Fills the list once at build time. Because the dialog is hidden rather than disposed,
		// the list stays as loaded until refresh() is called again.
		refresh();

		// Draw
		pack();
		setResizable(false);
		setLocationRelativeTo(_controller);
		// The dialog is built hidden, and the caller decides when to show it.
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnDelete) {
			List<String> names = m_lstConnections.getSelectedValuesList();

			// With nothing selected, Delete does nothing and the dialog stays open.
			if (names.isEmpty()) {
				return;
			}

			// One deleteRecord call per selected name, in the list's order.
			for (int i = 0; i < names.size(); i++) {
				CL_Connections.deleteRecord(names.get(i));
			}
			// Reconnect is no longer offered once the profile it reconnects to is deleted.
			if (names.contains(m_controller.getSelectedItem())) {
				m_controller.setReconnectEnabled(false);
				m_controller.setMenusEnabled(true);
			}

			setVisible(false);
			m_controller.refresh();
		} else if (e.getSource() == m_btnCancel) {
			// Close
			setVisible(false);
		}
	}

	/**
	 * Reloads the names of the stored connections, sorted like the modify dialog sorts them.
	 */
	public void refresh() {
		// Rereads the file on every call, so the list reflects the stored records, not earlier
		// state.
		ArrayList<CL_BeanConnection> alConnections = CL_Connections.selectAll();

		// Sorts with the beans' compareTo, which compares names as Java strings, so the order is
		// case-sensitive. For example, "Zeta" comes before "alpha" because uppercase letters sort
		// first.
		Collections.sort(alConnections);

		// Cleared before refilling, so calling refresh() again replaces the names instead of
		// adding duplicates.
		m_mdlConnections.clear();
		for (int i = 0; i < alConnections.size(); i++) {
			m_mdlConnections.addElement(alConnections.get(i).getName());
		}
	}
}
