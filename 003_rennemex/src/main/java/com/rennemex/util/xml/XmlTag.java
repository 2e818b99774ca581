/*
 * Represents one XML element, built by hand or parsed recursively from an XmlScanner, and writes
 * it back out through an XmlFormatter. Attributes live in attributeList, and children (XmlTag and
 * XmlText objects, in document order) in elementList; a null elementList marks a self-closing tag.
 * Parsing descends into nested tags by calling the scanner constructor again, and formatting walks
 * elementList recursively, either inline or with an indent that grows by three spaces per level.
 */
package com.rennemex.util.xml;

import java.io.IOException;
import java.util.Vector;

public class XmlTag {
  private static final String INDENT_STRING = "   ";

  public static final boolean SELF_CLOSING = true;

  public String name;

  private Vector attributeList = new Vector();

  /**
   * Null for self-closing tags; add, addText and the child lookups dereference it, so they need a
   * tag that has a body.
   */
  public Vector elementList;

  /**
   * Passing SELF_CLOSING (true) leaves elementList null, making the tag empty.
   */
  public XmlTag(String name, boolean selfClosing) {
    this.name = name;
    if (!selfClosing)
      elementList = new Vector();
  }

  public XmlTag(String name) {
    this(name, false);
  }

  public XmlTag(String name, String value) {
    this(name, false);
    add(new XmlText(value));
  }

  public void addAttribute(XmlAttribute attr) {
    attributeList.add(attr);
  }

  /**
   * Linear search returning the first attribute with this name, or null when there is none.
   */
  public XmlAttribute getAttribute(String name) {
    for (int i = 0; i < attributeList.size(); i++) {
      XmlAttribute a = (XmlAttribute)attributeList.elementAt(i); 
      if (a.getName().equals(name))
        return( a );
    }
    return( null );
  }

  /**
   * Expects the caller to have consumed the opening '<', as the nested-tag branch below does
   * before recursing; reading ends after the matching close tag's '>'.
   */
  public XmlTag(XmlScanner scanner)
      throws IOException {
    name = scanner.scanIdentifier();
    scanner.scanWhiteSpace();
    // scan attributeList
    while(!scanner.scanChar('>')){
      if (scanner.scanEOF())
        throw new IOException("unexpected end of input");
      // Seeing "/>" inside the open tag returns before elementList is created, so the parsed tag
      // counts as self-closing.
      if (scanner.scanPattern("/>"))
        return;
      attributeList.addElement(new XmlAttribute(scanner));
      scanner.scanWhiteSpace();
    }
    elementList = new Vector();
    // scan elementList
    scanner.scanWhiteSpace();
    // Each child is a skipped comment, a nested tag parsed recursively, or a text run; whitespace
    // between children is dropped.
    while(!scanner.scanPattern("</")){
      if(scanner.scanEOF())
        throw new IOException("unexpected end of input");
      if (scanner.scanPattern("<!--")) {
        scanner.scanComment( );
      } else if (scanner.scanChar('<')) {
        elementList.addElement(new XmlTag(scanner));
      } else {
        elementList.addElement(new XmlText(scanner));
      }
      scanner.scanWhiteSpace();
    }
    // scan close tag
    String closeName = scanner.scanIdentifier();
    // For <a><b></a>, the nested b reads "</" and then "a", so this check throws inside b.
    if (!name.equals(closeName))
      throw new IOException("mismatched closing tag \"</"
          + closeName + ">\"");
    if (scanner.scanEOF())
        throw new IOException("unexpected end of input");
    if (!scanner.scanChar('>'))
      throw new IOException("unexpected character '" + (char)scanner.scanChar() + "'");
  }

  public boolean isSelfClosing() {
    return( elementList == null );
  }

  public void addText(String value) {
    elementList.addElement(new XmlText(value));
  }

  public void add(XmlText xmltext) {
    elementList.addElement(xmltext);
  }

  public void add(XmlTag tag) {
    elementList.addElement(tag);
  }

  public Object getElementAt(int index) {
    return( elementList.elementAt(index) );
  }

  public XmlTag getElement(String name) {
    for (int i = 0; i < elementList.size(); i++) {
      Object e = elementList.elementAt(i); 
      if (e instanceof XmlTag) {
       XmlTag t = (XmlTag)e;
       if( t.name.equals(name) )
        return( t );
      }
    }
    return( null );
  }

  /**
   * Finds the next sibling after cur with the same name, or null; indexOf uses equals, which
   * XmlTag does not override, so cur must be the very object in the list. For children a, b, a,
   * the first a yields the third child.
   */
  public XmlTag getNextElement(XmlTag cur) {
    int pos = elementList.indexOf((Object)cur);
    if (pos < 0)
      return( null );
    for (pos++; pos < elementList.size(); pos++) {
      Object e = elementList.elementAt(pos); 
      if (e instanceof XmlTag)  {
        XmlTag t = (XmlTag)e;
        if( t.name.equals(cur.name) ) return( t );
      }
    }
    return( null );
  }

  private void formatOpenTag(XmlFormatter formatter)
      throws IOException {
      formatter.put('<');
      formatter.put(name);
      // format attributeList
      if (!attributeList.isEmpty())
          for (int i=0; i < attributeList.size(); i++) {
              formatter.put(' ');
              ((XmlAttribute)attributeList.elementAt(i)).format(formatter);
          }
      if (isSelfClosing())
        formatter.put("/>");
      else
        formatter.put('>');
    }

  private void formatCloseTag(XmlFormatter formatter)
      throws IOException {
      formatter.put("</");
      formatter.put(name);
      formatter.put('>');
    }

  public void format(XmlFormatter formatter)
      throws IOException {
    /* formatOpenTag first */
    formatOpenTag(formatter);
    if (isSelfClosing())
        return;
      // format elementList
      for (int i=0; i < elementList.size(); i++) {
          Object e = elementList.elementAt(i);
          if (e instanceof XmlTag) {
              ((XmlTag)e).format(formatter);
          } else if (e instanceof XmlText) {
              ((XmlText)e).format(formatter);
          } else {
              // Only XmlTag and XmlText children can be written; anything else stops formatting
              // with an IOException.
              throw( new IOException("<" + name + "> elementList contains " + e.getClass().toString()));
          }
      }    
      formatCloseTag(formatter);
    }


  /**
   * Open and close tags get this indent and children get it plus INDENT_STRING, so grandchildren
   * under an empty indent start with six spaces.
   */
  public void format(XmlFormatter formatter, String indent)
      throws IOException {
      /* formatOpenTag first */
      formatter.put(indent);
      formatOpenTag(formatter);
      formatter.putEOL();

      if (isSelfClosing())
          return;

      // format elementList
      for (int i=0; i < elementList.size(); i++) {
          Object e = elementList.elementAt(i);
          if (e instanceof XmlTag) {
              ((XmlTag)e).format(formatter, indent + INDENT_STRING);
          } else if (e instanceof XmlText) {
              ((XmlText)e).format(formatter, indent + INDENT_STRING);
          } else {
              throw( new IOException("<" + name + "> elementList contains " + e.getClass().toString()));
          }
      }    
      formatter.put(indent);
      formatCloseTag(formatter);
      formatter.putEOL();
    }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName());
    sb.append('<');
    sb.append(name);
    sb.append(' ');
    if (attributeList.size() > 0)
      sb.append(attributeList.toString());
    if (elementList == null)
      sb.append("/>");
    else {
      sb.append('>');
      sb.append(elementList.toString());
      sb.append("</");
      sb.append(name);
      sb.append('>');
    }
    return( sb.toString() );
  }
}
