package Application.Model;

import Application.CL_Application;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class fetches the texts of the user interface from an XML file. Each record holds one
 * index (TRA_INDEX) and one field per language, named TRA_ followed by the language code
 * (TRA_FRA, TRA_ENG).
 */
public class CL_Translations implements CL_Constants {
    /**
     * Resolved once when the class loads; every call reparses the file.
     */
    private static String XMLFILE = CL_Path.getDefault()+"XML/TRANSLATIONS.XML";
    
    /**
     * Returns the text of an index in a language
     * 
     * @param _iIndex the index of the text
     * @param _sLang the language code
     * @return the text, or "" when the index or the language is not found
     */
    public static String translateByIndex( int _iIndex, String _sLang ) {
        try {
            // on ouvre le fichier xml
            InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
            // on initialise le parser d'Apache
            DOMParser prsr = new DOMParser();
            // on parse le fichier xml
            prsr.parse( src );
            // on récupère le document
            Document doc = prsr.getDocument();
            
            NodeList translationsChildren = doc.getDocumentElement().getChildNodes();
            for( int k=0 ; k<translationsChildren.getLength() ; k++ ) {
                // on vérifie le nom de l'element
                if( translationsChildren.item( k ).getNodeName().equals( "RECORD" ) ) {
                    Node recordNode = translationsChildren.item( k );
                    NodeList recordChildren = recordNode.getChildNodes();
                    boolean ok = false;
                    String sText = "";
                    
                    // on parcourt les champs de l'enregistrement
                    for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                        // on vérifie le nom du tag
                        if( recordChildren.item( l ).getNodeName().equals( "TRA_INDEX" ) ) {
                            if( recordChildren.item( l ).getTextContent().equals( ""+_iIndex ) ) ok = true;
                        }
                        if( recordChildren.item( l ).getNodeName().equals( "TRA_"+_sLang ) ) {
                            sText = recordChildren.item( l ).getTextContent();
                        }
                    }
                    // The whole record is read first, so the fields may come in any order.
                    if( ok ) return sText;
                }
            }
            return "";
        } catch( SAXException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE );
        }
        return "";
    }
    
}
