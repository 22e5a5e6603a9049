/*
 * Wraps JOptionPane for message, confirmation and one-line input dialogs. The first two pass their
 * arguments straight through and return what JOptionPane returns.
 */
package Util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 * Message, confirmation and input dialogs
 */
public class CL_OptionPane
{
	public static void showMessageDialog(Component _parent, Object _message, String _strTitle, int _iType)
	{
		JOptionPane.showMessageDialog(_parent, _message, _strTitle, _iType);
	}

	public static int showConfirmDialog(Component _parent, Object _message, String _strTitle, int _iOptionType)
	{
		return JOptionPane.showConfirmDialog(_parent, _message, _strTitle, _iOptionType);
	}

	/*
	 * The label and a text field holding _strInitial. Returns the text on OK, else null.
	 */
	public static String showInputDialog(Component _parent, String _strTitle, JLabel _lbl, String _strInitial, int _iColumns)
	{
		JPanel pnl = new JPanel();
		JTextField txt = new JTextField(_strInitial, _iColumns);

		pnl.add(_lbl);
		pnl.add(txt);
		// Cancel, closing the window or any result other than OK gives null. OK returns the
		// field's text, which may be empty.
		if (JOptionPane.showConfirmDialog(_parent, pnl, _strTitle, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
			return txt.getText();
		return null;
	}
}
