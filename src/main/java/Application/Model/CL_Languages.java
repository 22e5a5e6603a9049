package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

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
 * This class fetches from a file the languages available to the user
 */
public class CL_Languages implements CL_Constants {
    /**
     * Resolved once when the class loads. This class only reads the file; nothing here writes it
     * back.
     */
    private static String XMLFILE = CL_Path.getDefault()+"XML/LANGUAGES.XML";
    
    /**
     * Returns an array list containing every language in the file
     * 
     * @return an array list containing every language
     */
    public static ArrayList<CL_BeanLanguage> selectAll() {
        // Returns an empty list, never null, when the file cannot be read or parsed; the error is
        // shown in a dialog.
        ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
        
        try {
          // on ouvre le fichier xml
                InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
          // on initialise le parser d'Apache
                DOMParser prsr = new DOMParser();
          // on parse le fichier xml
                prsr.parse( src );
          // on récupère le document
                Document doc = prsr.getDocument();
                
                NodeList languagesChildren = doc.getDocumentElement().getChildNodes();
                for( int k=0 ; k<languagesChildren.getLength() ; k++ ) {
                    // on vérifie le nom de l'element
                    if( languagesChildren.item( k ).getNodeName().equals( "RECORD" ) ) {
                        Node recordNode = languagesChildren.item( k );
                        NodeList recordChildren = recordNode.getChildNodes();
                        
                        // A new bean is made per record, so fields missing from a record keep the
                        // bean's defaults.
                        CL_BeanLanguage bm = new CL_BeanLanguage();
                        // on parcourt les champs de l'enregistrement
                        for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                            // on vérifie le nom du tag

                            if( recordChildren.item( l ).getNodeName().equals( "LAN_INDEX" ) ) {
                                // A non-numeric LAN_INDEX throws NumberFormatException. It is not
                                // caught here, so the whole call fails instead of skipping that
                                // record.
                                bm.setIndex( Integer.parseInt( recordChildren.item( l ).getTextContent() ) );
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_ENCODING" ) ) {
                                bm.setEncoding( recordChildren.item( l ).getTextContent() );
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_CODE" ) ) {
                                bm.setCode( recordChildren.item( l ).getTextContent() );
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_COUNTRY" ) ) {
                                bm.setCountry( recordChildren.item( l ).getTextContent() );
                            }
                        }
                        // List positions follow record order in the file, not the LAN_INDEX
                        // values.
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
     * Returns a language involving its code
     * 
     * @param _sCode the language code
     * @return a language involving its code
     */
    public static CL_BeanLanguage selectByCode( String _sCode ) {
        // Returns the first record whose LAN_CODE equals the code exactly, with case counting.
        // Returns null when none matches or the file cannot be read.
        try {
          // on ouvre le fichier xml
                InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
          // on initialise le parser d'Apache
                DOMParser prsr = new DOMParser();
          // on parse le fichier xml
                prsr.parse( src );
          // on récupère le document
                Document doc = prsr.getDocument();
                
                NodeList languagesChildren = doc.getDocumentElement().getChildNodes();
                for( int k=0 ; k<languagesChildren.getLength() ; k++ ) {
                    // on vérifie le nom de l'element
                    if( languagesChildren.item( k ).getNodeName().equals( "RECORD" ) ) {
                        Node recordNode = languagesChildren.item( k );
                        NodeList recordChildren = recordNode.getChildNodes();
                        boolean ok = false;
                        
                        // The bean is rebuilt for every record, so the one returned holds only the
                        // matching record's fields.
                        CL_BeanLanguage bl = new CL_BeanLanguage();
                        // on parcourt les champs de l'enregistrement
                        for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                            // on vérifie le nom du tag
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_INDEX" ) ) {
                                bl.setIndex( Integer.parseInt( recordChildren.item( l ).getTextContent() ) );
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_ENCODING" ) ) {
                                bl.setEncoding( recordChildren.item( l ).getTextContent() );
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_CODE" ) ) {
                                bl.setCode( recordChildren.item( l ).getTextContent() );
                                // The flag is checked only after the loop, so the returned bean is
                                // complete whatever order the fields appear in.
                                if( recordChildren.item( l ).getTextContent().equals( _sCode ) ) ok = true;
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_COUNTRY" ) ) {
                                bl.setCountry( recordChildren.item( l ).getTextContent() );
                            }
                            
                        }
                        if( ok ) return bl;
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
     * Returns a language involving its index
     * 
     * @param _iIndex the language index
     * @return a language involving its index
     */
    public static CL_BeanLanguage selectByIndex( int _iIndex ) {
        // Returns the first record whose LAN_INDEX text matches, or null when none does or the
        // file cannot be read.
        try {
          // on ouvre le fichier xml
                InputSource src = new InputSource( new FileInputStream( new File( XMLFILE ) ) );
          // on initialise le parser d'Apache
                DOMParser prsr = new DOMParser();
          // on parse le fichier xml
                prsr.parse( src );
          // on récupère le document
                Document doc = prsr.getDocument();
                
                NodeList languagesChildren = doc.getDocumentElement().getChildNodes();
                for( int k=0 ; k<languagesChildren.getLength() ; k++ ) {
                    // on vérifie le nom de l'element
                    if( languagesChildren.item( k ).getNodeName().equals( "RECORD" ) ) {
                        Node recordNode = languagesChildren.item( k );
                        NodeList recordChildren = recordNode.getChildNodes();
                        boolean ok = false;
                        
                        CL_BeanLanguage bl = new CL_BeanLanguage();
                        // on parcourt les champs de l'enregistrement
                        for( int l=0 ; l<recordChildren.getLength() ; l++ ) {
                            // on vérifie le nom du tag
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_INDEX" ) ) {
                                bl.setIndex( Integer.parseInt( recordChildren.item( l ).getTextContent() ) );
                                // This compares the stored text, not the parsed number. A stored
                                // "01" sets the index to 1 but does not match an argument of 1.
                                if( recordChildren.item( l ).getTextContent().equals( ""+_iIndex ) ) ok = true;
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_ENCODING" ) ) {
                                bl.setEncoding( recordChildren.item( l ).getTextContent() );
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_CODE" ) ) {
                                bl.setCode( recordChildren.item( l ).getTextContent() );
                            }
                            if( recordChildren.item( l ).getNodeName().equals( "LAN_COUNTRY" ) ) {
                                bl.setCountry( recordChildren.item( l ).getTextContent() );
                            }
                            
                        }
                        if( ok ) return bl;
                    }
                }
                // No record matched the index.
                return null;
            
        } catch( SAXException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        } catch( IOException e ) {
            CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
        }
        return null;
    }
    
}
