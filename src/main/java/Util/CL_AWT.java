/*
 * Creates Swing widgets with the CL_Constants fonts and, for most, a fixed preferred size. The
 * number in a public name is the width in pixels. Buttons are 25 high, and labels, fields and most
 * combos 22. Public factories hand off to the private createButton, createLabel(String,int),
 * createPasswordField and createTextField, which set font and Dimension, so changing one of those
 * changes every size built on it. createMenuItem(JMenu, Action) adds the item to the menu itself,
 * while createMenuItem(ActionListener, String) leaves placement to the caller.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/*
 * Widgets with the project's font, the number in the name giving the width
 */
public class CL_AWT implements CL_Constants
{
	/*
	 * Buttons
	 */
	private static JButton createButton(ActionListener _listener, String _strText, int _iWidth, int _iHeight)
	{
		JButton btn = new JButton(_strText);
		btn.setFont(FONT_ARIAL_PLAIN_12);
		btn.setPreferredSize(new Dimension(_iWidth, _iHeight));
		// The 2 pixel margins leave room for the caption on narrow sizes such as the 40 pixel
		// button.
		btn.setMargin(new Insets(2, 2, 2, 2));
		btn.addActionListener(_listener);
		return btn;
	}

	public static JButton createButton40(ActionListener _listener, String _strText)
	{
		return createButton(_listener, _strText, 40, 25);
	}

	public static JButton createButton120(ActionListener _listener, String _strText)
	{
		return createButton(_listener, _strText, 120, 25);
	}

	public static JButton createButton200(ActionListener _listener, String _strText)
	{
		return createButton(_listener, _strText, 200, 25);
	}

	public static JButton createButton300(ActionListener _listener, String _strText)
	{
		return createButton(_listener, _strText, 300, 25);
	}

	public static JButton createButton6060(ActionListener _listener, String _strText)
	{
		// Square 60 by 60 button; the name gives both width and height.
		return createButton(_listener, _strText, 60, 60);
	}

	/*
	 * Check box and combos
	 */
	public static JCheckBox createCheckBox()
	{
		JCheckBox chk = new JCheckBox();
		chk.setFont(FONT_ARIAL_PLAIN_12);
		return chk;
	}

	public static JComboBox<String> createCombo200()
	{
		JComboBox<String> cbo = new JComboBox<String>();
		cbo.setFont(FONT_ARIAL_PLAIN_12);
		cbo.setPreferredSize(new Dimension(200, 22));
		return cbo;
	}

	/**
	 * Bold 16 font, 220 wide and 25 high.
	 */
	public static JComboBox<String> createCombo220B16()
	{
		JComboBox<String> cbo = new JComboBox<String>();
		cbo.setFont(FONT_ARIAL_BOLD_16);
		cbo.setPreferredSize(new Dimension(220, 25));
		return cbo;
	}

	/*
	 * Number field of 50 px. Only digits can be typed (_strDecimals is "0": no decimals).
	 */
	public static JTextField createDecimal50(String _strDecimals, String _strText)
	{
		JTextField txt = createTextField(50);
		((AbstractDocument)txt.getDocument()).setDocumentFilter(new DocumentFilter()
		{
			// Typed or pasted text is inserted only when every character is a digit, so pasting
			// 12a inserts nothing, not 12; an empty string matches and passes.
			public void insertString(FilterBypass _fb, int _iOffset, String _str, AttributeSet _attr) throws BadLocationException
			{
				if (_str.matches("[0-9]*"))
					super.insertString(_fb, _iOffset, _str, _attr);
			}

			public void replace(FilterBypass _fb, int _iOffset, int _iLength, String _str, AttributeSet _attr) throws BadLocationException
			{
				// A null or empty replacement is a plain deletion, for example selecting digits
				// and pressing Delete, so it is let through.
				if (_str == null || _str.matches("[0-9]*"))
					super.replace(_fb, _iOffset, _iLength, _str, _attr);
			}
		});
		// setText replaces the document content through the filter above, so an initial text such
		// as 1.5 is rejected and the field stays empty.
		txt.setText(_strText);
		return txt;
	}

	/*
	 * Labels
	 */
	public static JLabel createLabel(String _strText)
	{
		JLabel lbl = new JLabel(_strText);
		lbl.setFont(FONT_ARIAL_PLAIN_12);
		return lbl;
	}

	private static JLabel createLabel(String _strText, int _iWidth)
	{
		// Uses the one-argument createLabel for the font, then fixes the width with a 22 pixel
		// height.
		JLabel lbl = createLabel(_strText);
		lbl.setPreferredSize(new Dimension(_iWidth, 22));
		return lbl;
	}

	public static JLabel createLabel120(String _strText)
	{
		return createLabel(_strText, 120);
	}

	public static JLabel createLabel175(String _strText)
	{
		return createLabel(_strText, 175);
	}

	public static JLabel createLabel200(String _strText)
	{
		return createLabel(_strText, 200);
	}

	public static JLabel createLabel300(String _strText)
	{
		return createLabel(_strText, 300);
	}

	public static JLabel createLabelB(String _strText)
	{
		JLabel lbl = new JLabel(_strText);
		// Bold 12 font with no preferred size, so the label takes the width of its text.
		lbl.setFont(FONT_ARIAL_BOLD_12);
		return lbl;
	}

	public static JLabel createLabelB24(String _strText)
	{
		JLabel lbl = new JLabel(_strText);
		lbl.setFont(FONT_ARIAL_BOLD_24);
		return lbl;
	}

	/*
	 * Menus
	 */
	public static JMenu createMenu(String _strText)
	{
		JMenu mnu = new JMenu(_strText);
		mnu.setFont(FONT_ARIAL_PLAIN_12);
		return mnu;
	}

	/*
	 * Adds an item for the action to the menu
	 */
	public static JMenuItem createMenuItem(JMenu _mnu, Action _action)
	{
		JMenuItem mnu = new JMenuItem(_action);
		mnu.setFont(FONT_ARIAL_PLAIN_12);
		// The item goes into _mnu at once and is also returned, so the caller can keep it.
		_mnu.add(mnu);
		return mnu;
	}

	/*
	 * New item, the caller adds it to its popup
	 */
	public static JMenuItem createMenuItem(ActionListener _listener, String _strText)
	{
		// Unlike the Action variant, the text and listener are set here, and the item is not added
		// anywhere.
		JMenuItem mnu = new JMenuItem(_strText);
		mnu.setFont(FONT_ARIAL_PLAIN_12);
		mnu.addActionListener(_listener);
		return mnu;
	}

	/*
	 * Password fields
	 */
	private static JPasswordField createPasswordField(int _iWidth)
	{
		JPasswordField txt = new JPasswordField();
		txt.setFont(FONT_ARIAL_PLAIN_12);
		// Password fields share the 22 pixel height of text fields, so they line up in forms.
		txt.setPreferredSize(new Dimension(_iWidth, 22));
		return txt;
	}

	public static JPasswordField createPasswordField150()
	{
		return createPasswordField(150);
	}

	public static JPasswordField createPasswordField200()
	{
		return createPasswordField(200);
	}

	/*
	 * Text fields
	 */
	private static JTextField createTextField(int _iWidth)
	{
		JTextField txt = new JTextField();
		txt.setFont(FONT_ARIAL_PLAIN_12);
		txt.setPreferredSize(new Dimension(_iWidth, 22));
		return txt;
	}

	public static JTextField createTextField120()
	{
		return createTextField(120);
	}

	public static JTextField createTextField200()
	{
		return createTextField(200);
	}

	public static JTextField createTextField275()
	{
		return createTextField(275);
	}

	public static JTextField createTextField300L()
	{
		// Built exactly like the other text fields, at 300 pixels.
		return createTextField(300);
	}

	public static JTextField createTextField400()
	{
		return createTextField(400);
	}

	public static JTextField createTextField485()
	{
		return createTextField(485);
	}
}
