/*
 * Keeps the saved FTP connections in one XML file, as RECORD elements under the root, each holding
 * CONNECTIONID, CONNECTIONNAME, address, IP, port, login, password and two directory fields. Every
 * public method parses the whole file again from disk, and nothing is cached between calls.
 * Lookup, update and delete find a record by exact CONNECTIONNAME text, while new records get an
 * ID one above the largest stored one. Methods that change records edit the parsed DOM and then
 * hand it to transformXml, which overwrites the file. Parse and I/O errors are shown in an error
 * dialog rather than thrown.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanConnection;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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

//**********************************
// Stored FTP connections (XML file)
//**********************************
public class CL_Connections implements CL_Constants
{   
   /**
    * Shared by every method as both the file to parse and the file that transformXml overwrites,
    * so changing it moves reads and writes together; the file must already exist, because no
    * method here creates it.
    */
   private static String XMLFILE = CL_Path.getDefault()+"XML/CONNECTIONS.XML"; 
   
   //******************************************
   // Prevents the parser from loading external
   // entities and DTDs
   //******************************************
   private static void disableExternalEntities(DOMParser _prsr) throws SAXException
   {
      // Each method calls this between creating the parser and parsing, so no external entity or
      // DTD is fetched while the connection file is read.
      _prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      _prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      _prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
   }
   
   //******************************
   // Retrieves next connectionid
   //******************************
   public static String nextID()
   {
      // Starts at 0, so a file with no RECORD elements, or no CONNECTIONID children, yields "1".
      long lMaxID = 0;
      try
       {
          InputSource src           = new InputSource(new FileInputStream(new File(XMLFILE)));
          DOMParser   prsr          = new DOMParser();
          disableExternalEntities(prsr);
          prsr.parse(src); 
          Document    doc           = prsr.getDocument();
          NodeList    connectionsChildren = doc.getDocumentElement().getChildNodes();
          for(int k=0 ; k< connectionsChildren.getLength(); k++)
          {
             // Only direct RECORD children of the root are scanned; whitespace text nodes and
             // other elements between them are skipped by the name test.
             if (connectionsChildren.item(k).getNodeName().equals("RECORD")) 
              {
                 // (1) : Record identification
                 Node recordNode = connectionsChildren.item(k);
                 // (2) : Record fields
                 NodeList recordChildren = recordNode.getChildNodes();
                 for(int l=0;l<recordChildren.getLength();l++)
                 {
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONID"))
                    {
                        // The ID text must parse as a long; text that doesn't raises
                        // NumberFormatException, which none of the catch blocks here handle, so it
                        // reaches the caller.
                        if ( lMaxID < Long.parseLong(recordChildren.item(l).getTextContent()) )
                           lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
                    }
                 }
              }
          }
       }
       catch(SAXException e)
       {
          // The dialog reports the parse error and the method carries on to its return with
          // whatever maximum was found before the failure.
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }  
       catch(IOException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }
       // Example: stored IDs 3, 7 and 5 give lMaxID 7 and the string "8"; if the file cannot be
       // opened, the result is "1".
       return (lMaxID+1)+"";
   }
   
   //*****************
   // Add a record
   //*****************
   public static void addRecord(CL_BeanConnection _bc)
   {
       try
       {
          InputSource src           = new InputSource(new FileInputStream(new File(XMLFILE)));
          DOMParser   prsr          = new DOMParser();
          disableExternalEntities(prsr);
          prsr.parse(src); 
          Document    doc           = prsr.getDocument();
          // (1) : <record> 
          Node itemChild = doc.createElement("RECORD");  
          // (2) : <connectionid> data </connectionid>
          Node item = doc.createElement("CONNECTIONID");
          itemChild.appendChild(item); 
          // nextID parses the file from disk on its own, so the new ID comes from the saved
          // records, not from the record being built in this document.
          Node value = doc.createTextNode(nextID());
          item.appendChild(value);
          // (3) : <connectionname> data </connectionname>
          item = doc.createElement("CONNECTIONNAME"); 
          itemChild.appendChild(item);
          value = doc.createTextNode(_bc.getName());
          item.appendChild(value); 
          // (4) : <connectionaddress> data </connectionaddress> 
          item = doc.createElement("CONNECTIONADDRESS");
          itemChild.appendChild(item);
          value = doc.createTextNode(_bc.getAddress());
          item.appendChild(value);
          // (5) : <connectionip> data </connectionip>  
          item = doc.createElement("CONNECTIONIP");
          itemChild.appendChild(item);
          value = doc.createTextNode(_bc.getIP());
          item.appendChild(value);
          // (6) : <connectionport> data </connectionport>  
          item = doc.createElement("CONNECTIONPORT");
          itemChild.appendChild(item);
          value = doc.createTextNode(_bc.getPort()+"");
          item.appendChild(value);
          // (7) : <connectionlogin> data </connectionlogin>  
          item = doc.createElement("CONNECTIONLOGIN");
          itemChild.appendChild(item);
          value = doc.createTextNode(_bc.getLogin());
          item.appendChild(value);
          // (8) : <connectionpassword> data </connectionpassword>  
          item = doc.createElement("CONNECTIONPASSWORD");
          itemChild.appendChild(item);
          // The password is stored encoded with CL_Crypto.cr using 23; get and selectAll decode it
          // with CL_Crypto.decr and the same 23, so both sides must change together or stored
          // passwords will not read back.
          value = doc.createTextNode(CL_Crypto.cr(_bc.getPassword(),23));
          item.appendChild(value);
          // (9) : <connectiondirlocal> data </connectiondirlocal>
          item = doc.createElement("CONNECTIONDIRLOCAL");
          itemChild.appendChild(item);
          value = doc.createTextNode(_bc.getDirLocal());
          item.appendChild(value);
          // (10): <connectiondirftp> data </connectiondirftp>  
          item = doc.createElement("CONNECTIONDIRFTP");
          itemChild.appendChild(item);
          value = doc.createTextNode(_bc.getDirFtp());
          item.appendChild(value);
          // (11): retrieves the root node
          Node recordChild = doc.getFirstChild();
          // (12): appends the record to the root node
          recordChild.appendChild(itemChild);
          // (13): Saves the new XML
          doc.getDocumentElement().normalize();
          // Normalizing merges adjacent text nodes before the whole document, with the new record
          // appended, is written back over the file.
          transformXml(doc);
       }
       catch(SAXException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }
       catch(IOException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }
   }
   
   //*****************
   // Delete a record
   //*****************
   public static void deleteRecord(CL_BeanConnection _bc)
   {
       try
       {
          InputSource src           = new InputSource(new FileInputStream(new File(XMLFILE)));
          DOMParser   prsr          = new DOMParser();
          disableExternalEntities(prsr);
          prsr.parse(src); 
          Document    doc           = prsr.getDocument();
          NodeList    connectionsChildren = doc.getDocumentElement().getChildNodes();
          for(int k=0 ; k< connectionsChildren.getLength(); k++)
          {
             if (connectionsChildren.item(k).getNodeName().equals("RECORD")) 
              {
                 // (1) : Record identification
                 Node recordNode = connectionsChildren.item(k);
                 // (2) : Record fields
                 NodeList recordChildren = recordNode.getChildNodes();
                 for(int l=0;l<recordChildren.getLength();l++)
                 {
                    // The name comparison is exact and case-sensitive, so "Home" and "home" are
                    // different connections.
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONNAME") && 
                        recordChildren.item(l).getTextContent().equals( _bc.getName() ) )
                    {
                        // The RECORD is detached from the root; the loop over its fields keeps
                        // running on the detached node's own child list.
                        connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
                    }
                 }
              }
          }
          // The file is rewritten even when no record matched, in which case its content is
          // unchanged apart from the formatting done by transformXml.
          transformXml(doc);
       }
       catch(SAXException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }  
       catch(IOException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }
   }

   //********************
   // Delete all records
   //********************
   public static void deleteAll()
   {
       try
       {
          InputSource src           = new InputSource(new FileInputStream(new File(XMLFILE)));
          DOMParser   prsr          = new DOMParser();
          disableExternalEntities(prsr);
          prsr.parse(src); 
          Document    doc           = prsr.getDocument();
          NodeList    connectionsChildren = doc.getDocumentElement().getChildNodes();
          for(int k=0 ; k< connectionsChildren.getLength(); k++)
          {
             if (connectionsChildren.item(k).getNodeName().equals("RECORD")) 
              {
                 connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
                 // The live list closes up, so the next node now stands at k.
                 k--;
              }
          }
          // Only RECORD elements are removed, so the saved file keeps its root element with no
          // records, and nextID will then return "1".
          transformXml(doc);
       }
       catch(SAXException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }  
       catch(IOException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }
   }

   //*****************
   // Delete a record
   //*****************
   public static void deleteRecord(String _strConnexionName)
   {
       try
       {
          InputSource src           = new InputSource(new FileInputStream(new File(XMLFILE)));
          DOMParser   prsr          = new DOMParser();
          disableExternalEntities(prsr);
          prsr.parse(src); 
          Document    doc           = prsr.getDocument();
          NodeList    connectionsChildren = doc.getDocumentElement().getChildNodes();
          for(int k=0 ; k< connectionsChildren.getLength(); k++)
          {
             if (connectionsChildren.item(k).getNodeName().equals("RECORD")) 
              {
                 // (1) : Record identification
                 Node recordNode = connectionsChildren.item(k);
                 // (2) : Record fields
                 NodeList recordChildren = recordNode.getChildNodes();
                 for(int l=0;l<recordChildren.getLength();l++)
                 {
                    // Same matching as the bean overload, but on a bare name, for callers that do
                    // not hold a CL_BeanConnection.
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONNAME") && 
                        recordChildren.item(l).getTextContent().equals( _strConnexionName ) )
                    {
                        connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
                    }
                 }
              }
          }
          transformXml(doc);
       }
       catch(SAXException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }  
       catch(IOException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }
   }
   //**************
   // Exist name ?
   //**************
   public static boolean exist(String _strName)
   {
       // Because get also returns null after a read error, a file that cannot be parsed shows the
       // error dialog and then reports the name as absent.
       if (get(_strName)!=null)
           return true;
       return false;
   }
   //*********************************
   // Retrieves a connection by name
   //*********************************
   public static CL_BeanConnection get(String _strName)
   {
       // One bean is reused across records: each record overwrites its fields in turn, and the
       // bean is returned only once a record whose name matches has been read through.
       CL_BeanConnection bc = new CL_BeanConnection();
       try
       {
          InputSource src           = new InputSource(new FileInputStream(new File(XMLFILE)));
          DOMParser   prsr          = new DOMParser();
          disableExternalEntities(prsr);
          prsr.parse(src); 
          Document    doc           = prsr.getDocument();
          NodeList    connectionsChildren = doc.getDocumentElement().getChildNodes();
          for(int k=0 ; k< connectionsChildren.getLength(); k++)
          {
             if (connectionsChildren.item(k).getNodeName().equals("RECORD")) 
              {
                 // (1) : Record identification
                 Node recordNode = connectionsChildren.item(k);
                 // (2) : Record fields
                 NodeList recordChildren = recordNode.getChildNodes();
                 // Reset for every record, so a match in an earlier record cannot leak into a
                 // later one.
                 boolean ok = false;
                 for(int l=0;l<recordChildren.getLength();l++)
                 {
                    // Retrieves data
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONID"))
                    {
                        // A non-numeric ID or port raises NumberFormatException, which is not
                        // among the caught exceptions and so reaches the caller.
                        bc.setID( Integer.parseInt( recordChildren.item(l).getTextContent() ) );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONNAME"))
                    {
                        bc.setName( recordChildren.item(l).getTextContent() );
                        if ( recordChildren.item(l).getTextContent().equals(_strName) )
                            ok=true;
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONADDRESS"))
                    {
                        bc.setAddress( recordChildren.item(l).getTextContent() );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONIP"))
                    {
                        bc.setIP( recordChildren.item(l).getTextContent() );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONPORT"))
                    {
                        bc.setPort( Integer.parseInt( recordChildren.item(l).getTextContent() ) );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONLOGIN"))
                    {
                        bc.setLogin( recordChildren.item(l).getTextContent() );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONPASSWORD"))
                    {
                        // Decoding uses the same 23 passed to CL_Crypto.cr when the record was
                        // written.
                        bc.setPassword( CL_Crypto.decr(recordChildren.item(l).getTextContent(),23 ) );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONDIRLOCAL"))
                    {
                        bc.setDirLocal( recordChildren.item(l).getTextContent() );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONDIRFTP"))
                    {
                        bc.setDirFtp( recordChildren.item(l).getTextContent() );
                    }
                 }
                 // The first matching record wins; later records with the same name are never
                 // read.
                 if ( ok )
                     return bc;
              }
          }
       }
       catch(SAXException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }  
       catch(IOException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }
       catch(DOMException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }
       // Reached when no record has the name or when an error was reported above; callers such as
       // exist treat null as "not found".
       return null;
   }
   //***********************
   // Lists all connections
   //***********************
   public static ArrayList<CL_BeanConnection> selectAll()
   {
       ArrayList<CL_BeanConnection> al = new ArrayList<>();
       try
       {
          InputSource src           = new InputSource(new FileInputStream(new File(XMLFILE)));
          DOMParser   prsr          = new DOMParser();
          disableExternalEntities(prsr);
          prsr.parse(src); 
          Document    doc           = prsr.getDocument();
          NodeList    connectionsChildren = doc.getDocumentElement().getChildNodes();
          for(int k=0 ; k< connectionsChildren.getLength(); k++)
          {
             if (connectionsChildren.item(k).getNodeName().equals("RECORD")) 
              {
                 // (1) : Record identification
                 Node recordNode = connectionsChildren.item(k);
                 // (2) : Record fields
                 NodeList recordChildren = recordNode.getChildNodes();
                 // A fresh bean per record, unlike get, so fields absent from one record are left
                 // at the bean's defaults rather than taken from the previous record.
                 CL_BeanConnection bc = new CL_BeanConnection();
                 // (3) : Check node values
                 for(int l=0;l<recordChildren.getLength();l++)
                 {
                    // Retrieves data
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONID"))
                    {
                        bc.setID( Integer.parseInt( recordChildren.item(l).getTextContent() ) );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONNAME"))
                    {
                        bc.setName( recordChildren.item(l).getTextContent() );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONADDRESS"))
                    {
                        bc.setAddress( recordChildren.item(l).getTextContent() );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONIP"))
                    {
                        bc.setIP( recordChildren.item(l).getTextContent() );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONPORT"))
                    {
                        bc.setPort( Integer.parseInt( recordChildren.item(l).getTextContent() ) );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONLOGIN"))
                    {
                        bc.setLogin( recordChildren.item(l).getTextContent() );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONPASSWORD"))
                    {
                        bc.setPassword( CL_Crypto.decr(recordChildren.item(l).getTextContent(),23 ) );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONDIRLOCAL"))
                    {
                        bc.setDirLocal( recordChildren.item(l).getTextContent() );
                    }
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONDIRFTP"))
                    {
                        bc.setDirFtp( recordChildren.item(l).getTextContent() );
                    }
                 }
                 // Every RECORD yields an entry, whatever its field values.
                 al.add(bc);
              }
          }   
       }
       catch(SAXException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }  
       catch(IOException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }
       // Sorts by CL_BeanConnection's own natural ordering; after a parse or I/O error the records
       // collected before the failure are still sorted and returned, possibly none.
       Collections.sort(al);
       return al;
   }
   //********************
   // Update a record
   //******************** 
   public static void updateRecord(CL_BeanConnection _bc)
   {
       try
       {
          InputSource src           = new InputSource(new FileInputStream(new File(XMLFILE)));
          DOMParser   prsr          = new DOMParser();
          disableExternalEntities(prsr);
          prsr.parse(src); 
          Document    doc           = prsr.getDocument();
          NodeList    connectionsChildren = doc.getDocumentElement().getChildNodes();
          for(int k=0 ; k< connectionsChildren.getLength(); k++)
          {
             if (connectionsChildren.item(k).getNodeName().equals("RECORD")) 
              {
                 // (1) : Record identification
                 Node recordNode = connectionsChildren.item(k);
                 // (2) : Record fields
                 NodeList recordChildren = recordNode.getChildNodes();
                 // (3) : Updates only the record with the connection name
                 boolean ok = false;
                 // The flag turns on only when CONNECTIONNAME is reached, so only fields after it
                 // in the record are replaced; in the order addRecord writes, that is every field
                 // except CONNECTIONID.
                 for(int l=0;l<recordChildren.getLength();l++)
                 {
                    // The name and ID themselves are never written, so a connection cannot be
                    // renamed through this method; every record carrying the name is updated.
                    if (recordChildren.item(l).getNodeName().equals("CONNECTIONNAME"))
                        if (recordChildren.item(l).getTextContent().equals(_bc.getName()))
                            ok = true;
                    if (ok && recordChildren.item(l).getNodeName().equals("CONNECTIONADDRESS"))
                        recordChildren.item(l).setTextContent(_bc.getAddress());
                    if (ok && recordChildren.item(l).getNodeName().equals("CONNECTIONIP"))
                        recordChildren.item(l).setTextContent(_bc.getIP());
                    if (ok && recordChildren.item(l).getNodeName().equals("CONNECTIONPORT"))
                        recordChildren.item(l).setTextContent(_bc.getPort()+"");
                    if (ok && recordChildren.item(l).getNodeName().equals("CONNECTIONLOGIN"))
                        recordChildren.item(l).setTextContent(_bc.getLogin());
                    if (ok && recordChildren.item(l).getNodeName().equals("CONNECTIONPASSWORD"))
                        recordChildren.item(l).setTextContent(CL_Crypto.cr(_bc.getPassword(),23));
                    if (ok && recordChildren.item(l).getNodeName().equals("CONNECTIONDIRLOCAL"))
                        recordChildren.item(l).setTextContent(_bc.getDirLocal());
                    if (ok && recordChildren.item(l).getNodeName().equals("CONNECTIONDIRFTP"))
                        recordChildren.item(l).setTextContent(_bc.getDirFtp());
                 }
              }
          }
          // Saves the whole document back, even when no record matched the name.
          transformXml(doc);
       }
       catch(SAXException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }  
       catch(IOException e)
       {
          CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
       }
   }
   //****************************************************************************
   // Writes the document to the connections XML file
   //****************************************************************************
   public static void transformXml(Document _document)
   {
      try
      {
         // DOMSource wraps the same document, so the whitespace removed below is already gone when
         // transform runs.
         Source source = new DOMSource(_document);
         File   file   = new File(XMLFILE);
         Result resultat = new StreamResult(file);
         TransformerFactory fabrique = TransformerFactory.newInstance();
         Transformer transformer = fabrique.newTransformer();   
         // Indentation adds line breaks and spaces between elements on output, and the file is
         // written in UTF-8.
         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
         // Drops the whitespace read between elements, since indenting writes its own
         _document.normalize();
         // Selects whitespace-only text nodes whose parent has element children, such as the
         // breaks between RECORD elements; a leaf field like CONNECTIONNAME holding only spaces
         // has no element child and keeps its text.
         NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath().evaluate("//*[*]/text()[normalize-space()='']", _document, XPathConstants.NODESET);
         // Works from the last match back to the first, detaching each node from its parent;
         // without this step, old line breaks and new indentation would both be written, and the
         // file would grow extra blank lines with each save.
         for (int i = blanks.getLength() - 1; i >= 0; i--)
            blanks.item(i).getParentNode().removeChild(blanks.item(i));
         // Overwrites XMLFILE with the serialized document.
         transformer.transform(source, resultat);
     }
     catch (Exception e)
     {
         // Any failure while building the transformer, querying or writing is reported in an error
         // dialog and not passed on to the caller.
         CL_OptionPane.showMessageDialog( CL_Application.m_controller, e.getMessage(), "EasyFtpClient", JOptionPane.ERROR_MESSAGE );
     }   
   }
}
