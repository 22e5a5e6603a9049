package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanExtension;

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

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class opens and manages a file in XML containing a recordset of types of file extensions.
 */
public class CL_Extensions implements CL_Constants {
    /**
     * Resolved once when the class loads, so later changes to the default path are not picked up.
     * Every method reparses this file instead of keeping a document in memory, so each call sees
     * what is currently on disk.
     */
    private static String XMLFILE = CL_Path.getDefault()+"XML/EXTENSIONS.XML";

    /**
     * Adds a new extension type in the file of extensions
     * 
     */
    public static void addRecord( CL_BeanExtension _bc ) {
        try {
            // on ouvre le fichier xml
            InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
            // on initialise le parser d'Apache
            DOMParser prsr = new DOMParser();
            // on parse le fichier xml
            prsr.parse( src );
            // on récupère le document
            Document doc = prsr.getDocument();
            
            // on crée le noeud record
            Node itemChild = doc.createElement("RECORD");
            // EXT_ID is written before EXT_NAME on purpose: updateRecord only rewrites an EXT_NAME
            // that comes after the matching EXT_ID in the same record.
            Node item = doc.createElement( "EXT_ID" );
            itemChild.appendChild(item);
            // nextID parses the file again on its own. Nothing is written until transformXml, so
            // it sees the same records as this document, and the new ID is one more than the
            // largest existing one.
            Node value = doc.createTextNode( nextID() );
            item.appendChild(value);
            
            item = doc.createElement( "EXT_NAME" );
            itemChild.appendChild(item);
            value = doc.createTextNode( _bc.getName() );
            item.appendChild(value);
            
            // The record goes under the document's first child. This assumes the root element is
            // the first node in the file, with no comment or processing instruction before it.
            Node recordChild = doc.getFirstChild();
            recordChild.appendChild(itemChild);
            
            // Merges adjacent text nodes so the saved file holds one text node per field.
            doc.getDocumentElement().normalize();
            // Nothing reaches disk before this call, so a parse error earlier leaves the file as
            // it was.
            transformXml( doc );
            
        } catch( SAXException e ) {
            // Errors are shown in a dialog and not rethrown, so the caller gets no signal that the
            // record was not added.
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        }
    }
    
    /**
     * Deletes an extension type in the file of extensions
     * 
     */
    public static void deleteRecord( CL_BeanExtension _bc ) {
        // Records are matched by ID only. The EXT_ID text is compared with the decimal form of the
        // bean's ID.
        try {
          // on ouvre le fichier xml
                InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
          // on initialise le parser d'Apache
                DOMParser prsr = new DOMParser();
          // on parse le fichier xml
                prsr.parse( src );
          // on récupère le document
                Document doc = prsr.getDocument();
                
                NodeList extensionsChildren = doc.getDocumentElement().getChildNodes();
                for( int k=0 ; k<extensionsChildren.getLength() ; k++ ) {
                    // on vérifie le nom de l'element
                    if( extensionsChildren.item( k ).getNodeName().equals( "RECORD" ) ) {
                        Node recordNode = extensionsChildren.item( k );
                        NodeList recordChildren = recordNode.getChildNodes();
                        
                        // on parcourt les champs de l'enregistrement
                        for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                            // on vérifie le nom du tag
                            if( recordChildren.item( l ).getNodeName().equals( "EXT_ID" ) ) {
                                // This is a text comparison, so a stored "07" does not match an ID
                                // of 7.
                                if( recordChildren.item( l ).getTextContent().equals( ""+_bc.getID() ) ) {
                                    extensionsChildren.item( k ).getParentNode().removeChild( extensionsChildren.item( k ) );
                                }                            
                            }
                        }
                    }
                }
                
                // The file is rewritten even when no record matched.
                transformXml( doc );
            
        } catch( SAXException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * Determines whether an extension type is present in the file
     * 
     * @return boolean true if the extension type is found
     */
    public static boolean exists( String _strName ) {
        // get also returns null when the file cannot be read or parsed, so exists reports false in
        // that case too.
        if( get( _strName ) != null ) return true;
        else return false;
    }
    
    /**
     * Returns a record from the file of extensions matching the given name
     * 
     * @return a bean corresponding to the given extension name, or null if none matches
     */
    public static CL_BeanExtension get( String _strName ) {
        CL_BeanExtension bc = new CL_BeanExtension();
        
        try {
          // on ouvre le fichier xml
                InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
          // on initialise le parser d'Apache
                DOMParser prsr = new DOMParser();
          // on parse le fichier xml
                prsr.parse( src );
          // on récupère le document
                Document doc = prsr.getDocument();
                
                NodeList extensionsChildren = doc.getDocumentElement().getChildNodes();
                for( int k=0 ; k<extensionsChildren.getLength() ; k++ ) {
                    // on vérifie le nom de l'element
                    if( extensionsChildren.item( k ).getNodeName().equals( "RECORD" ) ) {
                        Node recordNode = extensionsChildren.item( k );
                        NodeList recordChildren = recordNode.getChildNodes();
                        boolean ok = false;
                        
                        // on parcourt les champs de l'enregistrement
                        for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                            // on vérifie le nom du tag
                            
                            if( recordChildren.item( l ).getNodeName().equals( "EXT_ID" ) ) {
                                // A non-numeric EXT_ID throws NumberFormatException, which is not
                                // among the caught exceptions and reaches the caller.
                                bc.setID( Integer.parseInt( recordChildren.item( l ).getTextContent() ) );
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "EXT_NAME" ) ) {
                                bc.setName( recordChildren.item( l ).getTextContent() );
                                // The match is exact and case-sensitive. The bean is returned only
                                // after the whole record has been read, so its ID is set even when
                                // EXT_ID follows EXT_NAME.
                                if( recordChildren.item( l ).getTextContent().equals(_strName) ) ok = true;
                            }
                        }

                        if( ok ) return bc;
                    }
                }
                return null;
            
        } catch( SAXException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } catch( DOMException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        }
        return null;
    }
    
    /**
     * Returns the next ID that can be used
     * 
     * @return an unused ID
     */
    public static String nextID() {
        // Starting at 0 means a file with no records gives "1", and IDs of 0 or below never raise
        // the maximum.
        long lMaxID=0;
        
        try {
            // on ouvre le fichier xml
            InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
            // on initialise le parser d'Apache
            DOMParser prsr = new DOMParser();
            // on parse le fichier xml
            prsr.parse( src );
            // on récupère le document
            Document doc = prsr.getDocument();
            
            NodeList extensionsChildren = doc.getDocumentElement().getChildNodes();
            for( int k=0 ; k<extensionsChildren.getLength() ; k++ ) {
                // on vérifie le nom de l'element
                if( extensionsChildren.item( k ).getNodeName().equals("RECORD") ) {
                    Node recordNode = extensionsChildren.item( k );
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    // on parcourt les champs de l'enregistrement
                    for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                        // on vérifie le nom du tag

                        if( recordChildren.item( l ).getNodeName().equals( "EXT_ID" ) ) {
                            // With IDs 3, 12 and 7 the maximum ends at 12 and "13" is returned. A
                            // non-numeric EXT_ID throws NumberFormatException out of this method.
                            if( lMaxID < Long.parseLong(recordChildren.item( l ).getTextContent()) ) {
                                lMaxID = Long.parseLong( recordChildren.item( l ).getTextContent() );
                            }
                        }
                    }
                }
            }
        } catch( SAXException e ) {
            // After a read or parse failure the maximum stays 0, so "1" is still returned.
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        }
        return ""+(lMaxID+1);
    }
    
    /**
     * Returns an array list containing every extension type in the extensions file
     * 
     * @return an array list containing every extension type
     */
    public static ArrayList<CL_BeanExtension> selectAll() {
        // Returns an empty list, never null, when the file cannot be read; the error is shown in a
        // dialog.
        ArrayList<CL_BeanExtension> al = new ArrayList<CL_BeanExtension>();

        try {
          // on ouvre le fichier xml
                InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
          // on initialise le parser d'Apache
                DOMParser prsr = new DOMParser();
          // on parse le fichier xml
                prsr.parse( src );
          // on récupère le document
                Document doc = prsr.getDocument();
                
                NodeList extensionsChildren = doc.getDocumentElement().getChildNodes();
                for( int k=0 ; k<extensionsChildren.getLength() ; k++ ) {
                    // on vérifie le nom de l'element
                    if( extensionsChildren.item( k ).getNodeName().equals( "RECORD" ) ) {
                        Node recordNode = extensionsChildren.item( k );
                        NodeList recordChildren = recordNode.getChildNodes();
                        
                        // A fresh bean is made per record, so a missing field keeps the bean's
                        // default instead of a value from another record.
                        CL_BeanExtension bc = new CL_BeanExtension();
                        // on parcourt les champs de l'enregistrement
                        for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                            // on vérifie le nom du tag

                            if( recordChildren.item( l ).getNodeName().equals( "EXT_ID" ) ) {
                                bc.setID( Integer.parseInt( recordChildren.item( l ).getTextContent() ) );
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "EXT_NAME" ) ) {
                                bc.setName( recordChildren.item( l ).getTextContent() );
                            }
                        }
                        // Records are added in file order, not sorted by ID.
                        al.add(bc);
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
     * Writes the XML document back to the extensions file
     * 
     */
    public static void transformXml( Document _document ) {
        try {
            // Replaces the whole extensions file with the serialized document. Every exception is
            // caught and shown in a dialog, so callers cannot tell whether the write succeeded.
            Source source = new DOMSource( _document );
            
            File file = new File(XMLFILE);
            Result resultat = new StreamResult( file );
            TransformerFactory fabrique = TransformerFactory.newInstance();
            Transformer transformer = fabrique.newTransformer();

            transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
            // UTF-8 is both declared in the XML header and used for the bytes written.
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
    
    /**
     * Updates an extension type from the file of extensions
     * 
     */
    public static void updateRecord( CL_BeanExtension _bc ) {
        // Only EXT_NAME is changed; the ID of a record never changes here.
        try {
          // on ouvre le fichier xml
                InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
          // on initialise le parser d'Apache
                DOMParser prsr = new DOMParser();
          // on parse le fichier xml
                prsr.parse( src );
          // on récupère le document
                Document doc = prsr.getDocument();
                
                NodeList extensionsChildren = doc.getDocumentElement().getChildNodes();
                for( int k=0 ; k<extensionsChildren.getLength() ; k++ ) {
                    // on vérifie le nom de l'element
                    if( extensionsChildren.item( k ).getNodeName().equals( "RECORD" ) ) {
                        Node recordNode = extensionsChildren.item( k );
                        NodeList recordChildren = recordNode.getChildNodes();
                        boolean ok = false;
                        
                        // on parcourt les champs de l'enregistrement
                        for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                            // on vérifie le nom du tag
                            if( recordChildren.item( l ).getNodeName().equals( "EXT_ID" ) && recordChildren.item( l ).getTextContent().equals( ""+_bc.getID() ) ) ok = true;
                            // The flag is set only by an earlier EXT_ID in the same record, so
                            // EXT_NAME must come after EXT_ID, as addRecord writes it. The flag is
                            // declared per record, so a match never carries into the next one.
                            if( ok && recordChildren.item( l ).getNodeName().equals( "EXT_NAME" ) ) recordChildren.item( l ).setTextContent( _bc.getName() );
                        }
                    }
                }
                // The file is rewritten even when no record matched the ID.
                transformXml( doc );
            
            
        } catch( SAXException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        }
    }
    
}
