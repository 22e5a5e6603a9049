package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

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
 * This class opens and manages an XML file containing recordset of parameters.
 */
public class CL_Parameters implements CL_Constants {
    /**
     * Resolved once when the class loads; every call reparses the file.
     */
    private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS.XML";
    
    /**
     * Returns the value of the parameter
     * 
     * @return a value of parameter
     */
    public static String get( String _sName ) {
        // Returns the PAR_VALUE text of the first record whose PAR_NAME equals the name. An empty
        // value gives "", not null. Returns null when no record matches or the file cannot be
        // read.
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
                    // The flag is reset for each record, so a name match never lends its state to
                    // the next record's PAR_VALUE.
                    ok1=false;
                    
                    // on parcourt les champs de l'enregistrement
                    for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                        // on vérifie le nom du tag

                        if( recordChildren.item( l ).getNodeName().equals( "PAR_NAME" ) ) {
                            if( recordChildren.item( l ).getTextContent().equals( _sName ) ) ok1=true;
                        }
                        // PAR_VALUE is seen only when it comes after PAR_NAME in the same record.
                        // A record with the value first is passed over.
                        if( ok1 ) {
                            if( recordChildren.item( l ).getNodeName().equals( "PAR_VALUE" ) ) {
                                return recordChildren.item( l ).getTextContent();
                            }
                        }
                        
                    }
                }
            }
            return null;
        } catch( SAXException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        }
        return null;
    }
    
    /**
     * Returns an arrayList containing every parameter in the file
     * 
     * @return an arrayList containing every parameter
     */
    public static ArrayList<CL_BeanParameter> selectAll() {
        // Returns one bean per record in file order, and an empty list, never null, on a read or
        // parse error.
        ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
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
                    
                    CL_BeanParameter bm = new CL_BeanParameter();
                    // on parcourt les champs de l'enregistrement
                    for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                        // on vérifie le nom du tag
                        if( recordChildren.item( l ).getNodeName().equals( "PAR_NAME" ) ) {
                            bm.setName( recordChildren.item( l ).getTextContent() );
                        }
                        if( recordChildren.item( l ).getNodeName().equals( "PAR_VALUE" ) ) {
                            bm.setValue( recordChildren.item( l ).getTextContent() );
                        }
                    }
                    al.add(bm);
                }
            }
            return al;
            
        } catch( SAXException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        }
        return al;
    }
    
    /**
     * Defines the value of a parameter
     * 
     */
    public static void set( String _sName, String _sValue ) {
        // Only changes parameters that already exist. An unknown name adds no record, but the file
        // is still rewritten. A null value is stored as "", so a later get returns "" rather than
        // null.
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
                            // The match is exact and case-sensitive. The loop does not stop at the
                            // first match, so every record with this name is updated.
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
            // Nothing is written before this point, so a parse error leaves the file unchanged.
            transformXml( doc );
            
        } catch( SAXException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        }
    }
    
    /**
     * Writes the XML document back to the parameters file
     * 
     */
    public static void transformXml( Document _document ) {
        // Replaces the whole parameters file with the serialized document. Every exception is
        // caught and shown in a dialog, so callers cannot tell whether the write succeeded.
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
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } 
    }
    
}
