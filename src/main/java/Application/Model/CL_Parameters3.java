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
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class updates the new parameters file (PARAMETERS3.XML) while the current parameters are
 * merged into it at start-up.
 */
public class CL_Parameters3 implements CL_Constants {
    /**
     * Resolved once when the class loads; every call reparses the file.
     */
    private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS3.XML";
    
    /**
     * Defines the value of a parameter of the new parameters file
     * 
     */
    public static void updateRecord( String _sName, String _sValue ) {
        // Only changes parameters that already exist in the new file. An unknown name adds no
        // record. A null value is stored as "".
        boolean ok1=false;
        try {
            // on ouvre le fichier xml
            InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
            // on initialise le parser d'Apache
            DOMParser prsr = new DOMParser();
            // on parse le fichier xml
            prsr.parse( src );
            // on récupère le document
            Document doc = prsr.getDocument();
            
            NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
            for( int k=0 ; k<parameterChildren.getLength() ; k++ ) {
                // on vérifie le nom de l'element
                if( parameterChildren.item( k ).getNodeName().equals( "RECORD" ) ) {
                    Node recordNode = parameterChildren.item( k );
                    NodeList recordChildren = recordNode.getChildNodes();
                    ok1=false;
                    
                    // on parcourt les champs de l'enregistrement
                    for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                        // on vérifie le nom du tag
                        if( recordChildren.item( l ).getNodeName().equals( "PAR_NAME" ) ) {
                            if( recordChildren.item( l ).getTextContent().equals( _sName ) ) ok1=true;
                        }
                        if( ok1 ) {
                            if( recordChildren.item( l ).getNodeName().equals( "PAR_VALUE" ) ) {
                                if( _sValue == null ) recordChildren.item( l ).setTextContent( "" );
                                else recordChildren.item( l ).setTextContent( _sValue );
                            }
                        }
                    }
                }
            }
            transformXml( doc );
            
        } catch( SAXException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE );
        }
    }
    
    /**
     * Writes the XML document back to the new parameters file
     * 
     */
    private static void transformXml( Document _document ) {
        try {
            Source source = new DOMSource( _document );
            
            File file = new File(XMLFILE);
            Result resultat = new StreamResult( file );
            TransformerFactory fabrique = TransformerFactory.newInstance();
            Transformer transformer = fabrique.newTransformer();
            
            transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
            transformer.setOutputProperty( OutputKeys.ENCODING, "UTF-8" );
            
            // Drops the whitespace read between elements, since indenting writes its own
            _document.normalize();
            NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath().evaluate( "//*[*]/text()[normalize-space()='']", _document, XPathConstants.NODESET );
            for( int i = blanks.getLength() - 1; i >= 0; i-- )
                blanks.item( i ).getParentNode().removeChild( blanks.item( i ) );
            transformer.transform( source, resultat );
        } catch( Exception e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), SOFTWARE, JOptionPane.ERROR_MESSAGE );
        } 
    }
    
}
