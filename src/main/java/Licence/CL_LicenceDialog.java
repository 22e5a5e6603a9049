package Licence;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;
import IP.CL_IPPirates;

import Pirates.CL_PiratesDlg;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialogo de inserção de licença
 * de uso do programa !
 */
public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants
{
	/**
	 * Serial Version ID   
	 */
	private static final long serialVersionUID = 8774626589910221950L;
	
	private JButton 				m_btnDemo = null;
	private JButton 				m_btnSave = null;
	private CL_LicenceDialog		m_licenceDlg = null;
	private CL_Application			m_theApp = null;
	
	private JTextField				m_TxtCode = null;
	private JTextField				m_TxtUser = null;
	
	/**
	 * Construtor principal da fenêtra 
	 * de segurança inicial do programa
	 * 
	 * @param _theApp
	 */
	public CL_LicenceDialog(CL_Application _theApp)
	{
		// Fixa o tipo de letra
		setFont(FONT_ARIAL_PLAIN_12);
		
		// Titulo da janela
		setTitle(CL_Translations.translateByIndex(47,CL_Application.m_strLang));
		
		// Iconifica
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() +  "Images/easyftpclient.gif"));
		
		// Insere as chaves
		CL_Registry.insertKEYS();

		// App
		m_theApp = _theApp;
		m_licenceDlg = this;		
	
		// Painel de utilizador e código
        JPanel	licencePane = new JPanel();
        
        // Grid Layout
        licencePane.setLayout(new GridLayout(2, 2, 3, 3));
        licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(45,CL_Application.m_strLang)));
        licencePane.add(m_TxtUser = CL_AWT.createTextField300L());

        licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(46,CL_Application.m_strLang)));
        licencePane.add(m_TxtCode = CL_AWT.createTextField300L());

        getContentPane().add(licencePane, BorderLayout.CENTER);        

		// Bottom Buttons
        JPanel		pnlS = new JPanel();
        pnlS.add(m_btnDemo = CL_AWT.createButton200(this, (CL_Registry.verifyKEYS() + " " + CL_Translations.translateByIndex(44,CL_Application.m_strLang))));
        pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByIndex(60,CL_Application.m_strLang)));
        getContentPane().add(pnlS, BorderLayout.SOUTH);        

        // Listener for window closing
		class WindowHandler extends WindowAdapter
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);	
			}
		}

		// Listener
		addWindowListener(new WindowHandler());
		
        // Pack
		pack();
		
		// Janela não dimensionavel
		setResizable(false);

		// Center
		setLocationRelativeTo(null);
		
		// Início invisível
		setVisible(false);
	}
	
	/**
	* Acções sobre os botões
	* 
	* @param ae
	**/
	public void actionPerformed(ActionEvent ae)
	{
	   	// Demo button
	   	if(ae.getSource() == m_btnDemo)
	    {
			// Invisible !
			setVisible(false);
			
			// Demo time
   			if (CL_Registry.verifyKEYS() > 0)
   			{
				// App init
				m_theApp.initApp();
   			}
   			else
   			{
    			// Demo finito !
    			CL_OptionPane.showMessageDialog(
    					CL_Application.m_controller,
    					CL_AWT.createLabel(CL_Translations.translateByIndex(10002,CL_Application.m_strLang)),
    					"EasyFtpClient",
    					JOptionPane.INFORMATION_MESSAGE);
    			// Exit !
    			System.exit(0);
   			}
	    }
		else if(ae.getSource() == m_btnSave)
		{
		   	int	intResult = 0;
		   	
		   	// Verifica campos !
		   	m_TxtUser.setText(m_TxtUser.getText().trim());
		   	m_TxtCode.setText(m_TxtCode.getText().trim());
            
		   	// Campos vazios
   			if(m_TxtUser.getText().equals("") || m_TxtCode.getText().equals(""))
   			{
                return ;   			
   			}
   			
   			// Pirata ?
   			intResult = CL_IPPirates.forceTest(m_TxtUser.getText());
   			
   			// 1.- Resultado 0: verifica a licença
   			if(intResult == 0)
   			{
       			// Registry check
    			if(CL_Licence.controlLicence(m_licenceDlg,  m_TxtUser.getText(), m_TxtCode.getText()))
    			{
   	 			   	// User
    				CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
		   		
   	 			   	// IP
    				CL_IP.insertIP(m_TxtUser.getText(), m_TxtCode.getText());
    				CL_Parameters.set("BASE", CL_Crypto.cr(DATEFORMATyyyyMMdd.format((new Date())), 29));

    				// Autorização para utilização do programa !
                CL_OptionPane.showMessageDialog(
                        CL_Application.m_controller,
                        CL_AWT.createLabel(CL_Translations.translateByIndex(10004,CL_Application.m_strLang)),
                        "EasyFtpClient",
                        JOptionPane.INFORMATION_MESSAGE);
                // Invisible !
                setVisible(false);
                
                // App init
                m_theApp.initApp();
    			}
    			else
    			{
   					// Autorização acesso não permitido !
   					CL_OptionPane.showMessageDialog(
   							CL_Application.m_controller,
   							CL_AWT.createLabel(CL_Translations.translateByIndex(10003,CL_Application.m_strLang)),
   							"EasyFtpClient",
   							JOptionPane.INFORMATION_MESSAGE);
    			}
   			}
   			// 2.- Demais resultados
   			else
   			{
   		   		if(intResult == 1)
   		   		{
   	   	   			// Mostra mensagem
   	   				CL_OptionPane.showMessageDialog(
   	   						CL_Application.m_controller,
   	   						CL_AWT.createLabel(CL_Translations.translateByIndex(15000,CL_Application.m_strLang)),
   	   						"EasyFtpClient",
   	   						JOptionPane.INFORMATION_MESSAGE);
   	   				// Sai do programa
   	   				System.exit(0);
   		   		}
   		   		else
   	   			{
   	   				if(intResult == 2)
   	   				{
   	   			   		// Pirata !
   	   		    		setVisible(false);
   	   				   	CL_Parameters.set("TRYS", "true");
   	   					// Pirates dialog...
   	   					CL_PiratesDlg	piratesDlg = new CL_PiratesDlg();
   	   					piratesDlg.setVisible(true);
   	   					piratesDlg.update(piratesDlg.getGraphics());
   	   					try
   	   					{ 
   	   						Thread.sleep(30000); 
   	   					} 
   	   					catch(InterruptedException ie)
   	   					{
   	   					}
   	   					piratesDlg.setVisible(false);
   	   				   			
   	   				   	// Sai do programa
   	   					System.exit(0);
   	   				}
   	   			}
   			}   		
	    }
	}

	/**
	 * Vai de encontro à verificação
	 * da necessidade ou não de acessa
	 * o registry. este método simula
	 * a função start da thread java
	 */
	public void start()
	{
	   	// Determina acesso com ou sem dialog
	   	if (!CL_Registry.verifyPirate())
	   	{
			// Pede user e código ao utilizador
			if(!CL_RegistryUser.verifyKEYS())
			{			
				// Entre 0 e 30 dias restantes, abre a página de registo a cada 5 dias
				if(
					(CL_Registry.verifyKEYS() >= 0) &&
					(CL_Registry.verifyKEYS() < 31) &&
					(CL_Registry.verifyKEYS() % 5 == 0) &&
					Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
					try
					{
							Desktop.getDesktop().browse(new URI("http://www.registration.example/easyftpclient/easyftpclient.aspx?l=" + CL_Application.m_strLang));
					}
					catch(IOException ie)
					{
					}
					catch(URISyntaxException ue)
					{
					}
				}
				
				// Visible !
				this.setVisible(true);
			}
			else
			{
				// Licença válida
				m_theApp.initApp();
			}
	   	}
	   	else
	   	{
			// Abre a página de registo
			if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{					
				try
				{
					Desktop.getDesktop().browse(new URI("http://www.registration.example/easyftpclient/easyftpclient.aspx?l=" + CL_Application.m_strLang));
				}
				catch(IOException ie)
				{
				}
				catch(URISyntaxException ue)
				{
				}
			}
			
			// Indica que tem que assinar o Registry
			CL_OptionPane.showMessageDialog(
					CL_Application.m_controller,
					CL_AWT.createLabel(CL_Translations.translateByIndex(8000,CL_Application.m_strLang)),
					"EasyFtpClient",
					JOptionPane.INFORMATION_MESSAGE);
		
	   		// Dialog
	   		this.setVisible(true);
	   	}
	}
}
