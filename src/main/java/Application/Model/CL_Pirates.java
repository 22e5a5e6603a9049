package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_OptionPane;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class reads the downloaded list of blocked users (one RECORD per user, field PIR_USER).
 */
public class CL_Pirates implements CL_Constants {
    
    /**
     * Returns an array list containing every user in the downloaded list
     * 
     * @return an array list containing every user
     */
    public static ArrayList<CL_BeanPirate> selectAll() {
        // Returns an empty list, never null, when the file cannot be read or parsed; the error is
        // shown in a dialog.
        ArrayList<CL_BeanPirate> al = new ArrayList<CL_BeanPirate>();
        
        try {
            // on ouvre le fichier xml
            InputSource src = new InputSource( new FileInputStream( new File( PATH_PIRATES ) ) );
            // on initialise le parser d'Apache
            DOMParser prsr = new DOMParser();
            // on parse le fichier xml
            prsr.parse( src );
            // on récupère le document
            Document doc = prsr.getDocument();
            
            NodeList piratesChildren = doc.getDocumentElement().getChildNodes();
            for( int k=0 ; k<piratesChildren.getLength() ; k++ ) {
                // on vérifie le nom de l'element
                if( piratesChildren.item( k ).getNodeName().equals( "RECORD" ) ) {
                    Node recordNode = piratesChildren.item( k );
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    CL_BeanPirate bp = new CL_BeanPirate();
                    // on parcourt les champs de l'enregistrement
                    for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                        // on vérifie le nom du tag
                        if( recordChildren.item( l ).getNodeName().equals( "PIR_USER" ) ) {
                            bp.setUser( recordChildren.item( l ).getTextContent() );
                        }
                    }
                    al.add(bp);
                }
            }
            return al;
            
        } catch( SAXException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE );
        }
        return al;
    }
    
}
