package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Connections;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;
import Application.View.CL_View;

import Bean.CL_BeanConnection;

import Connection.CL_ConnectionAddDialog;
import Connection.CL_ConnectionDeleteDialog;
import Connection.CL_ConnectionDialog;
import Connection.CL_ConnectionModifyDialog;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_ParametersDialog;

import Upgrade.CL_HigherThread;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Main application window. It builds the menus, the toolbar, the connection dialogs and the view,
 * routes every menu action, imports and exports the connection list, and shows transfer progress
 * in the title bar.
 */
public class CL_Controller
    extends JFrame implements CL_Constants
{
    /** Default serial version UID */
    private static final long serialVersionUID = 5121184787445969818L;
    
    /**
     * D&eacute;finition des actions de traitement des menus d'actions disponibles.
     */
    public class FileAction extends AbstractAction 
    {
        /** Default serial version UID */
        private static final long serialVersionUID = -5401948103402060774L;
        /**
         * Label the action was created with. actionPerformed compares it with each action's NAME
         * to pick a branch, so two actions with the same translated label would both run the first
         * matching branch.
         */
        private String m_strName = null;
        
        /**
         * Cr&eacute;&eacute; une nouvelle action &agrave; partir d'un nom et d'un raccourci clavier avec un texte d'information.
         * 
         * @param _strName Nom de l'action.
         * @param _keyStroke Raccourci clavier.
         * @param _strTooltip Informations sur l'action.
         */
        FileAction(String _strName, KeyStroke _keyStroke, String _strTooltip)
        {
            // The two-argument constructor already sets the tooltip. This one only adds the
            // accelerator when it is not null.
            this(_strName, _strTooltip);
            
            if (_keyStroke != null)
            {
                putValue(ACCELERATOR_KEY, _keyStroke);
            }
            
            if (_strTooltip != null)
            {
                putValue(SHORT_DESCRIPTION, _strTooltip);
            }
        }

        /**
         * Cr&eacute;&eacute; une nouvelle action &agrave; partir d'un nom et d'un texte d'information.
       * 
         * @param _strName Nom de l'action.
         * @param _strTooltip Informations sur l'action.
         */
        FileAction(String _strName, String _strTooltip) 
        {
            super(_strName);
            m_strName = _strName;
            
            if (_strTooltip != null) {
        putValue(SHORT_DESCRIPTION, _strTooltip);
      }
        }
        
        /**
     * M&eacute;thode de traitement de l'action.
         * 
         * @param _e Evenement sur l'action.
         */
        public void actionPerformed(ActionEvent _e)
        {
            File l_File = null;

            // Dispatch relies on every m_act* field being set, and the constructor assigns all of
            // them before the frame becomes visible.
            if (m_strName.equals(m_actAbout.getValue(NAME)))
            {
                m_dlgAbout.setLocationRelativeTo(m_theApp.getController());
                m_dlgAbout.setVisible(true);
            } else if (m_strName.equals(m_actReconnect.getValue(NAME)))
            {
                m_dlgConnectionPopup.reconnect();
            } else if (m_strName.equals(m_actOnLine.getValue(NAME)))
            {
                // When the desktop cannot open files, the online help does nothing and shows no
                // message.
                if ( Desktop.getDesktop().isSupported( Desktop.Action.OPEN))
                {
                    try
                    {
                        // The help page is a local HTML file picked by the current language, e.g.
                        // "Help/help_" + lang + ".htm" under the default path.
                        Desktop.getDesktop().open(new File(CL_Path.getDefault() + "Help/help_"+CL_Application.m_strLang+".htm"));
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            } else if (m_strName.equals(m_actClose.getValue(NAME)))
            {
                // Closing cancels any running transfer, then quits the FTP session and waits for
                // the server's reply. Errors from either call are ignored before the exit.
                if (m_theApp.getController().getFTP() != null)
                {
                    try
                    {
                        m_theApp.getController().getFTP().cancelTransfer();
                        m_theApp.getController().getFTP().quit();
                        m_theApp.getController().setFTP(null);
                    } catch (IOException ioe)
                    {
                    } catch (FTPException fe)
                    {
                    }
                    m_theApp.getController().getView().clearTables();
                }
                System.exit(0);
            } else if (m_strName.equals(m_actBuy.getValue(NAME)))
            {
                // The purchase page opens in the browser, in the current language.
                if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                {
                    try
                    {
                        Desktop.getDesktop().browse(new URI(URL_SOFTWARE + CL_Application.m_strLang));
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    } catch (URISyntaxException e)
                    {
                        e.printStackTrace();
                    }
                }
            } else if (m_strName.equals(m_actLastVersion.getValue(NAME)))
            {
                // Creating CL_HigherThread is the whole action; nothing here keeps a reference to
                // it.
                new CL_HigherThread();
            } else if (m_strName.equals(m_actConnect.getValue(NAME)))
            {
                // The view is reset before the connection dialog opens, so earlier listings are
                // cleared whatever the user picks.
                m_theApp.getController().getView().reset();
                m_dlgConnectionPopup.setLocationRelativeTo(m_theApp.getController());
                m_dlgConnectionPopup.refresh();
                m_dlgConnectionPopup.setVisible(true);
            } else if (m_strName.equals(m_actDisConnect.getValue(NAME)))
            {
                // Disconnect uses the same cancel-then-quit sequence as Close. The tables are
                // cleared even when no FTP client exists.
                if (m_theApp.getController().getFTP() != null)
                {
                    try
                    {
                        m_theApp.getController().getFTP().cancelTransfer();
                        m_theApp.getController().getFTP().quit();
                        m_theApp.getController().setFTP(null);
                    } catch (IOException ioe)
                    {
                    } catch (FTPException fe)
                    {
                    }
                }
                m_theApp.getController().getView().clearTables();
            } else if (m_strName.equals(m_actConnectAdd.getValue(NAME)))
            {
                // Adding a connection is allowed only when CL_RegistryUser.verifyKEYS() returns
                // true. Otherwise message 108 is shown and the add dialog never opens.
                if (!CL_RegistryUser.verifyKEYS()) { 
                    CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByIndex(108, CL_Application.m_strLang)), "EasyFtpClient", JOptionPane.INFORMATION_MESSAGE);
                    return ;
                } 
                m_dlgConnectionAddDialog.setLocationRelativeTo(m_theApp.getController());
                m_dlgConnectionAddDialog.setVisible(true);
            } else if (m_strName.equals(m_actConnectModify.getValue(NAME)))
            {
                m_dlgConnectionModifyDialog.setLocationRelativeTo(m_theApp.getController());
                // Modify and Delete refresh their dialogs before showing them, so they list the
                // connections stored at that moment.
                m_dlgConnectionModifyDialog.refresh();
                m_dlgConnectionModifyDialog.setVisible(true);
            } else if (m_strName.equals(m_actConnectDelete.getValue(NAME)))
            {
                m_dlgConnectionDeleteDialog.setLocationRelativeTo(m_theApp.getController());
                m_dlgConnectionDeleteDialog.refresh();
                m_dlgConnectionDeleteDialog.setVisible(true);
            } else if (m_strName.equals(m_actParameters.getValue(NAME)))
            {
                m_dlgParameters.setLocationRelativeTo(m_theApp.getController());
                m_dlgParameters.setVisible(true);
            } else if (m_strName.equals(m_actExport.getValue(NAME)))
            {
                l_File = CL_OptionSavePane.showSaveDialogFile(m_theApp.getController(), new JFileChooser(), new CL_Filter("ftp", "*.ftp - EasyFtpClient"),
                                                              CL_Translations.translateByIndex(12, CL_Application.m_strLang), CL_Translations.translateByIndex(69, CL_Application.m_strLang),
                                                              new File(m_strFilename));
                // A cancelled save dialog returns null and nothing is written.
                if ( l_File==null ) return;
                // A name without extension is written with ".ftp" added, so that file is the one
                // asked about.
                if (l_File.exists() || (CL_File.getExtension(l_File) == null && new File(l_File + ".ftp").exists()))
                {
                    int l_iOption = CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
                                                                    CL_AWT.createLabel((l_File.getName() + " " + CL_Translations.translateByIndex(73, CL_Application.m_strLang))),
                                                                    CL_Translations.translateByIndex(10010, CL_Application.m_strLang), JOptionPane.YES_NO_OPTION);
                    // Only an explicit No stops the export. Any other answer, including closing
                    // the confirmation, goes on to overwrite the file.
                    if (l_iOption == JOptionPane.NO_OPTION) return;
                }
                exportFile(l_File);
            } else if (m_strName.equals(m_actImport.getValue(NAME)))
            { 
                l_File = CL_OptionOpenPane.showOpenDialogFile(m_theApp.getController(), new JFileChooser(), new CL_Filter("ftp", "*.ftp - EasyFtpClient"),
                                                              CL_Translations.translateByIndex(11, CL_Application.m_strLang), CL_Translations.translateByIndex(70, CL_Application.m_strLang),
                                                              new File(m_strFilename));
                // refresh() runs only after an import attempt, so the connection dialogs show the
                // list as it stands after loading.
                if( l_File!=null )
                {
                    importFile(l_File);
                    refresh();
                }
            }
        }
    };

    /**
     * Gestionnaire de la fermeture de la fen&ecirc;tre.
     */
    class WindowHandler extends WindowAdapter 
    {
        /**
         * Ferme la connexion FTP en cours puis quitte l'application.
         * 
         * @param _evt Ev&eacute;nement sur la fen&ecirc;tre.
         */
        public void windowClosing(WindowEvent _evt) 
        {
            // Same shutdown as the Close action, except that the tables are not cleared before
            // exit.
            if (m_theApp.getController().getFTP() != null)
            {
                try 
                {
                    m_theApp.getController().getFTP().cancelTransfer();
                    m_theApp.getController().getFTP().quit();
                    m_theApp.getController().setFTP(null);
                } catch (IOException ioe)
                { } catch (FTPException fe) { }
            }
            System.exit(0);
        }
    };
    
    /** Action propri&eacute;taire du bouton &#34;A Propos&#34;. */
    private FileAction m_actAbout = null;

    /** Action propri&eacute;taire du bouton &#34;Acheter&#34;. */
    private FileAction m_actBuy = null;

    /** Action propri&eacute;taire du bouton &#34;Fermer&#34;. */
     private FileAction m_actClose = null;

    /** Action propri&eacute;taire du bouton &#34;Connecter&#34;. */
    private FileAction m_actConnect = null;

    /** Action propri&eacute;taire du bouton &#34;Ajouter une connexion&#34;. */
    private FileAction m_actConnectAdd = null;

    /** Action propri&eacute;taire du bouton &#34;Supprimer des connexions&#34;. */
    private FileAction m_actConnectDelete = null;

    /** Action propri&eacute;taire du bouton &#34;Modifier des connexions&#34;. */
     private FileAction m_actConnectModify = null;

    /** Action propri&eacute;taire du bouton &#34;D&eacute;connecter&#34;. */
    private FileAction m_actDisConnect = null;

    /** Action propri&eacute;taire du bouton &#34;Exporter&#34;. */
    private FileAction m_actExport = null;

    /** Action propri&eacute;taire du bouton &#34;Importer&#34;. */
    private FileAction m_actImport = null;
       
    /** Action propri&eacute;taire du bouton &#34;Derni&egrave;re version&#34;. */
    private FileAction m_actLastVersion = null;

    /** Action propri&eacute;taire du bouton &#34;Aide en ligne&#34;. */
    private FileAction m_actOnLine = null;

    /** Action propri&eacute;taire du bouton &#34;Param&egrave;tres&#34;. */
    private FileAction m_actParameters = null;

    /** Action propri&eacute;taire du bouton &#34;Reconnecter&#34;. */
    private FileAction m_actReconnect = null;

    /** Bean actif de la connection. */
    private CL_BeanConnection m_BeanConnection = null;

    /** Bool&eacute;en de reconnection activ&eacute; ou pas. */
    private boolean m_bReconnect = false;

    /** Dialogue d'informations sur l'&eacute;diteur. */
  private CL_AboutDialog m_dlgAbout = null;

  /** Dialogue de connexion pour la saisie d'un nouvel alias. */
  private CL_ConnectionAddDialog m_dlgConnectionAddDialog = null;

  /** Dialogue de connexion pour la suppression d'alias. */
  private CL_ConnectionDeleteDialog m_dlgConnectionDeleteDialog = null;

  /** Dialogue de connexion pour la modification d'un alias. */
  private CL_ConnectionModifyDialog m_dlgConnectionModifyDialog = null;

  /** Dialogue de connexion pour la s&eacute;l&eacute;ction d'un alias. */
  private CL_ConnectionDialog m_dlgConnectionPopup = null;

  /** Dialogue des param&egrave;tres du logiciel. */
  private CL_ParametersDialog m_dlgParameters = null;

  /** Barre de <I><B>menus</B></I> positionn&eacute;e en haut de l'application. */
    private JMenuBar m_menuBar = new JMenuBar();
    
    /** Menu de gestion des connexions avec le serveur. */
    private JMenu m_mnuConnect = null;

    /** Menu d'aide sur l'application. */
    private JMenu m_mnuHelp = null;

    /** Menu des options du logiciel. */
    private JMenu m_mnuOption = null;
    
  /** Item selectionne de la ListBox des connections. */
    private String m_sSelectedItem = null;

  /** Texte affich&eacute; entre crochets dans le titre de la fen&ecirc;tre. */
  private String m_sTitle = "";
    
  /** Nom du fichier d'import et d'export des connections. */
    private String m_strFilename = DEFAULT_FILENAME;
      
  /** Instance de l'&eacute;diteur. */
    private CL_Application m_theApp = null;

  /** Gestionnaire de la barre d'outil. */
    private JToolBar m_toolbar = new JToolBar();

  /** Composant d'affichage de l'application. */
    private CL_View m_view = null;

  /**
   * Constructeur de la classe <CODE>CL_Controller</CODE>.
   * 
   * @param _theApp L'interface de d&eacute;marrage de l'&eacute;diteur.
   */
    public CL_Controller(CL_Application _theApp)
    {
        setFont(FONT_ARIAL_PLAIN_12);
        setTitle("EasyFtpClient");
        // Icons and images are loaded from paths relative to CL_Path.getDefault().
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easyftpclient.gif"));
        addWindowListener(new WindowHandler());
        setJMenuBar(m_menuBar);

        m_theApp = _theApp;
        m_mnuConnect = CL_AWT.createMenu(CL_Translations.translateByIndex(1, CL_Application.m_strLang));
        m_mnuOption = CL_AWT.createMenu(CL_Translations.translateByIndex(24, CL_Application.m_strLang));
        m_mnuHelp = CL_AWT.createMenu(CL_Translations.translateByIndex(27, CL_Application.m_strLang));

        // Each action uses its translated label as both name and tooltip. The name is the key that
        // FileAction.actionPerformed compares.
        m_actConnect = new FileAction(CL_Translations.translateByIndex(5, CL_Application.m_strLang), null, CL_Translations.translateByIndex(5, CL_Application.m_strLang));
        m_actReconnect = new FileAction(CL_Translations.translateByIndex(10, CL_Application.m_strLang), null, CL_Translations.translateByIndex(10, CL_Application.m_strLang));
        m_actDisConnect = new FileAction(CL_Translations.translateByIndex(6, CL_Application.m_strLang), null, CL_Translations.translateByIndex(6, CL_Application.m_strLang));
        m_actConnectAdd = new FileAction(CL_Translations.translateByIndex(2, CL_Application.m_strLang), null, CL_Translations.translateByIndex(2, CL_Application.m_strLang));
        m_actConnectModify = new FileAction(CL_Translations.translateByIndex(3, CL_Application.m_strLang), null, CL_Translations.translateByIndex(3, CL_Application.m_strLang));
        m_actConnectDelete = new FileAction(CL_Translations.translateByIndex(4, CL_Application.m_strLang), null, CL_Translations.translateByIndex(4, CL_Application.m_strLang));
        m_actClose = new FileAction(CL_Translations.translateByIndex(7, CL_Application.m_strLang), null, CL_Translations.translateByIndex(7, CL_Application.m_strLang));
        m_actImport = new FileAction(CL_Translations.translateByIndex(11, CL_Application.m_strLang), null, CL_Translations.translateByIndex(11, CL_Application.m_strLang));
        m_actExport = new FileAction(CL_Translations.translateByIndex(12, CL_Application.m_strLang), null, CL_Translations.translateByIndex(12, CL_Application.m_strLang));
        m_actLastVersion = new FileAction(CL_Translations.translateByIndex(539, CL_Application.m_strLang), null, CL_Translations.translateByIndex(539, CL_Application.m_strLang));

        m_actImport.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/import.png"));
        m_actExport.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/export.png"));

        m_actConnect.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/connect.png"));
        m_actReconnect.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/reconnect.png"));
        m_actDisConnect.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/disconnect.png"));
        m_actConnectAdd.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/cadd.png"));
        m_actConnectModify.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/cmodify.png"));
        m_actConnectDelete.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/cdelete.png"));
        m_actClose.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/close.png"));
        m_actLastVersion.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/telechargement.png"));

        CL_AWT.createMenuItem(m_mnuConnect, m_actConnect);
        CL_AWT.createMenuItem(m_mnuConnect, m_actReconnect);
        CL_AWT.createMenuItem(m_mnuConnect, m_actDisConnect);
        m_mnuConnect.addSeparator();
        CL_AWT.createMenuItem(m_mnuConnect, m_actConnectAdd);
        CL_AWT.createMenuItem(m_mnuConnect, m_actConnectModify);
        CL_AWT.createMenuItem(m_mnuConnect, m_actConnectDelete);
        m_mnuConnect.addSeparator();
        CL_AWT.createMenuItem(m_mnuConnect, m_actImport);
        CL_AWT.createMenuItem(m_mnuConnect, m_actExport);
        m_mnuConnect.addSeparator();
        CL_AWT.createMenuItem(m_mnuConnect, m_actClose);

        m_actParameters = new FileAction(CL_Translations.translateByIndex(25, CL_Application.m_strLang), null, CL_Translations.translateByIndex(25, CL_Application.m_strLang));
        m_actParameters.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/parameters.png"));
        CL_AWT.createMenuItem(m_mnuOption, m_actParameters);
        
        m_actBuy = new FileAction(CL_Translations.translateByIndex(28, CL_Application.m_strLang), null, CL_Translations.translateByIndex(28, CL_Application.m_strLang));
        m_actOnLine = new FileAction(CL_Translations.translateByIndex(29, CL_Application.m_strLang), null, CL_Translations.translateByIndex(29, CL_Application.m_strLang));
        m_actAbout = new FileAction(CL_Translations.translateByIndex(30, CL_Application.m_strLang), null, CL_Translations.translateByIndex(30, CL_Application.m_strLang));
        m_actBuy.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/buy.png"));
        m_actOnLine.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/help.png"));
        m_actAbout.putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/version.png"));

        CL_AWT.createMenuItem(m_mnuHelp, m_actLastVersion);
        m_mnuHelp.addSeparator();     
        // The Buy entry and its separator appear only when the registry check fails. The check
        // runs once, at construction.
        if (!CL_RegistryUser.verifyKEYS())
        {
            CL_AWT.createMenuItem(m_mnuHelp, m_actBuy);
            m_mnuHelp.addSeparator();     
        }
        CL_AWT.createMenuItem(m_mnuHelp, m_actOnLine);
        CL_AWT.createMenuItem(m_mnuHelp, m_actAbout);

        m_menuBar.add(m_mnuConnect);
        m_menuBar.add(m_mnuOption);
        m_menuBar.add(m_mnuHelp);
        
        addToolBarButton(m_actConnect);
        addToolBarButton(m_actReconnect);
        addToolBarButton(m_actDisConnect);
        m_toolbar.addSeparator();
        addToolBarButton(m_actConnectAdd);
        addToolBarButton(m_actConnectModify);
        addToolBarButton(m_actConnectDelete);
        m_toolbar.addSeparator ();
        addToolBarButton(m_actImport);
        addToolBarButton(m_actExport);
        m_toolbar.addSeparator ();
        addToolBarButton(m_actParameters);
        m_toolbar.addSeparator ();
        addToolBarButton(m_actOnLine);
        // The toolbar is fixed under the menu bar. The compound border draws a dark line with 2
        // pixels of padding and 4 pixels at the bottom.
        m_toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray), BorderFactory.createEmptyBorder(2,2,4,2)));
        m_toolbar.setFloatable(false);
        getContentPane().add(m_toolbar, BorderLayout.NORTH);

        // Creer le dialogue pour chaque bouton du menu.
        m_dlgConnectionPopup = new CL_ConnectionDialog(this);
        m_dlgAbout = new CL_AboutDialog(this);
        m_dlgParameters = new CL_ParametersDialog(this);
        m_dlgConnectionAddDialog = new CL_ConnectionAddDialog(this);
        m_dlgConnectionModifyDialog = new CL_ConnectionModifyDialog(this);
        m_dlgConnectionDeleteDialog = new CL_ConnectionDeleteDialog(this);
        // The view is built after the dialogs, which it may reach through this controller.
        m_view = new CL_View(this);
        getContentPane().add(m_view, BorderLayout.CENTER);
        CL_StatusBar statusBar = new CL_StatusBar();
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        
        // Reconnect is offered only when exactly one connection is stored. That connection's name
        // becomes the selected item. With zero or several connections, none is preselected.
        if (CL_Connections.selectAll().size() != 1)
        {
            setReconnectEnabled(false);
        } else
        {
            setSelectedItem(CL_Connections.selectAll().get(0).getName());
            setReconnectEnabled(true);
        }
        m_actReconnect.setEnabled(m_bReconnect);
        
        // pack() comes before centering, so setLocationRelativeTo(null) centres the frame at its
        // final size.
        pack();
        setLocationRelativeTo(null);
        setResizable(false);
        setVisible(true);
    }

    /**
   * Ajouter un bouton dans la barre d'outil.
   * 
   * @param _action Action du bouton.
   * @return Bouton ajout&eacute;.
   */
    private JButton addToolBarButton( Action _action )
    {
        JButton button = m_toolbar.add(_action);
        button.setBorder(BorderFactory.createRaisedBevelBorder());
        button.setFont(FONT_ARIAL_PLAIN_12);
        // Toolbar buttons show only the action's icon. The label text is removed and the tooltip
        // comes from SHORT_DESCRIPTION.
        button.setText(null);

        return button;
    }
    
    /**
   * Exporter la liste des connexions vers un fichier.
     *
   * @param _outFile Objet contenant les m&eacute;thodes d'acc&egrave;s aux informations d'un fichier.
     */
    private void exportFile(File _outFile)
    {
        try
        {
            File  l_File = _outFile;
            String extension = CL_File.getExtension(_outFile);
            
            // When the chosen name has no extension, ".ftp" is appended. The new name becomes the
            // default for the next import or export dialog. A name that already has an extension
            // is used as is and not remembered.
            if (extension == null)
            {
                l_File = new File (_outFile.toString() + ".ftp");
        m_strFilename = _outFile.toString() + ".ftp";
            }

            try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(l_File))))
            {
                writeObject(out);
            }
        } catch (Exception ex)
        {
            // Any write failure, including an unwritable path, is reported in a message box with
            // the exception's message.
            JOptionPane.showMessageDialog(this, CL_AWT.createLabel(ex.getMessage()), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Accesseur sur la propri&eacute;t&eacute; <I>m_BeanConnection</I> de la classe d'information du serveur selectionn&eacute;.
   * 
     * @return Bean actif de la connection.
     */
    public CL_BeanConnection getActiveConnection()
    {
        return m_BeanConnection;
    }

    /**
     * Accesseur sur la propri&eacute;t&eacute; <I>m_dlgConnectionPopup</I> de la fen&ecirc;tre du dialogue de connection.
     * 
     * @return Dialogue de connexion pour la s&eacute;l&eacute;ction d'un alias.
   */
    public CL_ConnectionDialog getConnectionDialog()
    {
        return m_dlgConnectionPopup;
    }

  /**
   * Accesseur sur le client FTP du dialogue de connexion.
   * 
   * @return Objet de la gestion de FTP.
   */
  public FTPClient getFTP() 
  {
    return m_dlgConnectionPopup.getFTP();
  }
    
    /**
     * Accesseur sur la fen&ecirc;tre du dialogue des param&egrave;tres du logiciel.
     * 
     * @return Dialogue des param&egrave;tres du logiciel.
     */
    public CL_ParametersDialog getParametersDialog()
    {
        return m_dlgParameters;
    }

    /** 
     * Accesseur sur la propri&eacute;t&eacute; <I>m_sSelectedItem</I> de la zone de selection des connexions.
     *
     * @return Item selectionne de la ListBox des connections.
     */
    public String getSelectedItem()
    {
        return m_sSelectedItem;
    }

    /**
     * Retourne le composant d'affichage de l'application.
   * 
     * @return Composant d'affichage de l'application.
     */
    public CL_View getView()
    {
        return m_view;
    }
    
    /**
     * Importer la liste des connexions &agrave; partir d'un fichier d&eacute;fini en param&egrave;tre.
   * 
     * @param _inFile Objet contenant les m&eacute;thodes d'acc&egrave;s aux informations d'un fichier.
   */
    private void importFile(File _inFile)
    {
    try
      {
      // The stream accepts only java.lang.String and rejects every other class and all proxy
      // classes. writeObject writes nothing but strings, so a file written by it reads back
      // unchanged.
      try (FileInputStream fin = new FileInputStream(_inFile); ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fin))
      {
        protected Class<?> resolveClass(ObjectStreamClass _desc) throws IOException, ClassNotFoundException
        {
          if (!String.class.getName().equals(_desc.getName()))
          {
            throw new InvalidClassException(_desc.getName(), "Unexpected class");
          }
          return super.resolveClass(_desc);
        }

        protected Class<?> resolveProxyClass(String[] _interfaces) throws IOException, ClassNotFoundException
        {
          throw new InvalidClassException("Unexpected proxy class");
        }
      })
      {
        readObject(in);
      }
      } catch (Exception exIO)
      {
        JOptionPane.showMessageDialog(this, CL_AWT.createLabel(exIO.getMessage()), "EasyFtpClient", JOptionPane.ERROR_MESSAGE);
      }
    }
    
    /**
     * Lecture des connexions s&eacute;rialis&eacute;es dans le fichier.
     * 
     * @param _in Objet qui permet de lire un fichier.
     * @exception IOException Erreur lors de l'entr&eacute;e ou de la sortie d'information.
     * @exception ClassNotFoundException Probl&egrave;me de classe.
     */
    private void readObject(ObjectInputStream _in) throws IOException, ClassNotFoundException
    {
        // The records are read first. The stored connections are replaced only once the whole
        // file has been read, so a file that fails partway leaves them as they were.
        ArrayList<CL_BeanConnection> alRead = new ArrayList<CL_BeanConnection>();
        CL_BeanConnection bc = null;
    // The first string is the record count in decimal text. Text that is not a number throws
    // NumberFormatException, and a zero or negative count imports nothing.
    int n = Integer.parseInt((java.lang.String)_in.readObject());
    
        for (int i=0 ; i<n ; i++)
        {
            bc = new CL_BeanConnection();
            
            // Each record is eight strings in this fixed order. The order must match writeObject
            // exactly, or the fields land in the wrong properties.
            bc.setName((java.lang.String)_in.readObject());
            bc.setAddress((java.lang.String)_in.readObject());
            bc.setIP((java.lang.String)_in.readObject());
            // The port is stored as text and parsed back, so a non-numeric port aborts the import
            // at this record.
            bc.setPort(Integer.parseInt((java.lang.String)_in.readObject()));
            bc.setLogin((java.lang.String)_in.readObject());
            bc.setPassword((java.lang.String)_in.readObject());
            bc.setDirLocal((java.lang.String)_in.readObject());
            bc.setDirFtp((java.lang.String)_in.readObject());
            
            alRead.add(bc);
        }
        CL_Connections.deleteAll();
        for (CL_BeanConnection bcRead : alRead)
            CL_Connections.addRecord(bcRead);
    }

    /**
     * Rafraichir les dialogues de gestion des connexions.
   */
    public void refresh()
    {
        m_dlgConnectionDeleteDialog.refresh();
        m_dlgConnectionModifyDialog.refresh();
        m_dlgConnectionPopup.refresh();
    }

    /**
     * Accesseur sur la propri&eacute;t&eacute; <I>m_BeanConnection</I> de la classe d'information du serveur selectionn&eacute;.
   * 
     * @param _bc Bean actif de la connection.
     */
    public void setActiveConnection(CL_BeanConnection _bc)
    {
        m_BeanConnection = _bc;
    }

    /**
     * D&eacute;finir l'&eacute;tat d'activit&eacute; du bouton <B>D&eacute;connecter</B>.
     * 
     * @param _b <CODE>true</CODE> pour d&eacute;sactiver le bouton, <CODE>false</CODE> pour l'activer.
     */
    public void setDisconnected(boolean _b)
    {
        // The flag is inverted. true means disconnected, which disables the Disconnect action.
        m_actDisConnect.setEnabled(!_b);
    }
    
  /**
   * D&eacute;finir le client FTP du dialogue de connexion.
   * 
   * @param _ftp Objet de la gestion de FTP.
   */
  public void setFTP(FTPClient _ftp) 
  {
    m_dlgConnectionPopup.setFTP(_ftp);
  }

    /**
     * D&eacute;finir l'&eacute;tat d'activit&eacute; des actions de connexion, de gestion des connexions, d'import, d'export et des param&egrave;tres.
     * Le bouton <B>D&eacute;connecter</B> prend l'&eacute;tat inverse.
     * 
     * @param _b <CODE>true</CODE>, si l'action est activ&eacute;, <CODE>false</CODE> sinon.
     */
    public void setMenusEnabled(boolean _b)
    {
        // Connect and Disconnect are always set to opposite states.
        m_actConnect.setEnabled(_b);
        m_actDisConnect.setEnabled(!_b);
        if (!_b)
        {    
            // Reconnect is enabled only when menus are enabled and the flag stored by
            // setReconnectEnabled is true.
            m_actReconnect.setEnabled(false);
        } else
        {
            m_actReconnect.setEnabled(m_bReconnect);
        }
        m_actConnectAdd.setEnabled(_b);
        m_actConnectModify.setEnabled(_b);
        m_actConnectDelete.setEnabled(_b);
        m_actImport.setEnabled(_b);
        m_actExport.setEnabled(_b);
        m_actParameters.setEnabled(_b);
    }

    /**
   * D&eacute;finir l'&eacute;tat d'activit&eacute; du bouton <B>Reconnecter</B>.
   * 
   * @param _b <CODE>true</CODE>, si l'action est activ&eacute;, <CODE>false</CODE> sinon.
   */
    public void setReconnectEnabled(boolean _b)
    {
        // This only stores the flag. The Reconnect action changes state at the next
        // setMenusEnabled call.
        m_bReconnect = _b;
    }

    /**
     * D&eacute;finir la propri&eacute;t&eacute; <I>m_sSelectedItem</I> de la zone de selection des connexions.
   * 
     * @param _s Item selectionne de la ListBox des connections.
     */
    public void setSelectedItem(String _s)
    {
        m_sSelectedItem = _s;
    }
    
    /**
     * Mis &agrave; jour du format de la valeur, limit&eacute;e &agrave; une d&eacute;cimale.
     * 
     * @param _f La valeur &agrave; formater.
     * @return La chaine modifiee.
     */
    private String dec(float _f)
    {
        // Truncates, without rounding, to one digit after the point. For example 2.56f gives "2.5"
        // and 3.0f stays "3.0".
        String s = ""+_f;
        if (s.indexOf(".") > 0)
        {
            if (s.substring(s.indexOf(".")).length() > 2)
            {
                return s.substring(0, s.indexOf(".")+2);
            }
            return s;
        }
        return s;
    }

    /**
     * Mis &agrave; jour de la taille en Go, Mo, Ko ou o de la chaine.
     * 
     * @param _sValue La chaine &agrave; formater.
     * @return La chaine modifiee.
     */
    private String giga(String _sValue)
    {
        // Sizes use decimal units of 1000. For example 1500 gives "1.5 Ko" and 2500000 gives "2.5
        // Mo". Values from 1 up to 1001 are shown as the float text in bytes, e.g. "512.0 o", and
        // zero or negative values give "0 o".
        float f = Long.parseLong(_sValue);

        if (f > 1000000000)
        {
            return dec(f / 1000000000) + " Go";
        } else if (f > 1000001)
        {
            return dec(f / 1000000) + " Mo";
        } else if (f > 1001)
        {
            return dec(f / 1000) + " Ko";
        } else if (f > 0)
        {
            return f + " o";
        }
        return "0 o";
    }
    /**
     * D&eacute;finir le titre de la fen&ecirc;tre.
     * 
     * @param _sTitle Titre de la fenetre.
     * @param _iPourcent Pourcentage de l'action en cours.
     * @param _iCurrent Valeur courante de l'action en cours.
     * @param _iTotal Valeur total de l'action en cours.
     * @param _lTotalTransferLenght Total du transfert de donne.
     * @param _lTime Total de temps pour effectue le transfert par rapport au debit de transmission.
     */
    public void setTheTitle(String _sTitle, int _iPourcent, int _iCurrent, int _iTotal, long _lTotalTransferLenght, long _lTime)
    {
        // A null title keeps the text from the previous call, so progress updates can pass null
        // and keep the current label.
        if (_sTitle != null) 
        {
        m_sTitle = _sTitle;
        }
        if ( _iTotal==0 )
        { 
            // A total length of zero is shown as "? o" instead of a size.
            if ( _lTotalTransferLenght == 0 )
            {
                setTitle("EasyFtpClient : [" + m_sTitle + "] - ? o" +
                         " - " + lTos(_lTime) + " - " + _iPourcent + "%" );
            } else
            {
                // For example title "Upload", length 1500, time 3725000 and 40 gives
                // "EasyFtpClient : [Upload] - 1.5 Ko - 01:02:05 - 40%".
                setTitle("EasyFtpClient : [" + m_sTitle + "] - " + giga(""+ _lTotalTransferLenght ) +
                         " - " + lTos(_lTime) + " - " + _iPourcent + "%" );
            }
        } else
        {
            if ( _lTotalTransferLenght == 0 )
            {
                setTitle("EasyFtpClient : [" + m_sTitle + "] - ? o" +
                         " - " + lTos(_lTime) + " - " + _iPourcent + "%" );
            } else
            {
                setTitle("EasyFtpClient : [" + m_sTitle + "] - " + giga(""+ _lTotalTransferLenght ) +
                         " - " + lTos(_lTime) + " - " + _iPourcent + "%" );
            }
        }
    }

    /**
     * M&eacute;thode de traitement du temps.
     * 
     * @param _l Temps &agrave; traiter.
     * @return Conversion du temps en format (HH:MM:SS).
     */
    private String lTos(long _l)
    {
        // The input is in milliseconds. For example 3725000 gives h=1, m=62-60=2,
        // s=3725-120-3600=5, which is "01:02:05". Hours are not capped at 24.
        long h = _l / 1000 / 60 / 60;
        long m = _l / 1000 / 60 - h * 60;
        long s = _l / 1000 - m * 60 - h * 60 * 60;
        
        return addZero(h) + ":" + 
               addZero(m) + ":" + 
               addZero(s);
    }
    
    /**
     * M&eacute;thode d'ajout du z&eacute;ro devant les heures, minutes et secondes.
     * 
     * @param _l Temps &agrave; traiter.
     * @return Valeur pr&eacute;c&eacute;d&eacute;e du z&eacute;ro.
     */
    private String addZero(long _l)
    {
        // Pads values below 10 to two digits, e.g. 5 gives "05". Values of 100 or more keep all
        // their digits.
        if (_l<10)
        {
            return "0"+_l;
        } else
        {
            return ""+_l;
        }
    }

  /**
   * Ecrire les connexions dans un objet/fichier.
   * 
   * @param _out Objet qui permet d'&eacute;crire un fichier.
   * @exception IOException Erreur lors de l'entr&eacute;e ou de la sortie d'information.
   */
  private void writeObject(ObjectOutputStream _out) throws IOException
  {
        // The stored connections are written in list order, with the count first as decimal text.
        ArrayList<CL_BeanConnection> al = CL_Connections.selectAll();

    // Every value is written as a String so that importFile's String-only filter accepts the file.
    _out.writeObject (""+al.size());
        for (int i=0 ; i<al.size() ; i++)
      {
      // String concatenation turns a null field into the text "null", which comes back as that
      // text on import.
      _out.writeObject(""+al.get(i).getName());
      _out.writeObject(""+al.get(i).getAddress());
      _out.writeObject(""+al.get(i).getIP());
      _out.writeObject(""+al.get(i).getPort());
      _out.writeObject(""+al.get(i).getLogin());
      _out.writeObject(""+al.get(i).getPassword());
      _out.writeObject(""+al.get(i).getDirLocal());
      _out.writeObject(""+al.get(i).getDirFtp());
      }
  }

  /**
   * Retourner le chemin du fichier.
   * 
   * @return Chemin locale du fichier.
   */
  public String getPathFILE()
  {
    return m_view.getPathFILE();
  }

  /**
   * Retourner le chemin du dossier.
   * 
   * @return Chemin distant du dossier.
   */
  public String getPathFTP()
  {
    return m_view.getPathFTP();
  }
}
