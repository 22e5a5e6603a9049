package Util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/*
 * Label shown as a link, opening its uri (web page or mail) on click
 */
public class CL_LinkLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	private String m_strUri = null;

	public CL_LinkLabel(String _strText, String _strUri)
	{
		super("<html><u>" + _strText + "</u></html>");
		m_strUri = _strUri;
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				open();
			}
		});
	}

	/*
	 * "mailto:" uris go to the mail client, the others to the browser
	 */
	private void open()
	{
		if (!Desktop.isDesktopSupported())
			return;
		try
		{
			Desktop desktop = Desktop.getDesktop();
			if (m_strUri.startsWith("mailto:"))
			{
				if (desktop.isSupported(Desktop.Action.MAIL))
					desktop.mail(new URI(m_strUri));
			}
			else if (desktop.isSupported(Desktop.Action.BROWSE))
				desktop.browse(new URI(m_strUri));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
