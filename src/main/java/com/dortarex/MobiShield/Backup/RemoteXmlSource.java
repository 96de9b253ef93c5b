package com.dortarex.MobiShield.Backup;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * The server's list of backups: Item elements read by BackupXmlHandler.
 */
final class RemoteXmlSource
{
  final String url;
  
  RemoteXmlSource(String url)
  {
    this.url = url;
  }
  
  /**
   * Parses the list's XML text; a reply that is no XML throws.
   */
  static List<BackupEntry> parseXml(String xml)
    throws Exception
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // BackupXmlHandler reads local names, which a parser gives only with namespaces on.
    factory.setNamespaceAware(true);
    BackupXmlHandler handler = new BackupXmlHandler();
    factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
    return handler.getItems();
  }
}
