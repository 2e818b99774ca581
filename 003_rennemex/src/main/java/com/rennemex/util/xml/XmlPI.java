/*
 * Holds the text of an XML processing instruction, read from a scanner or given directly, and
 * writes it back between <? and ?> delimiters.
 */
package com.rennemex.util.xml;

import java.io.IOException;

/* Processing instructions in Xml are written as <? ... ?>.
 */
public class XmlPI {
  public String piString;

    public XmlPI(XmlScanner scanner)
	throws IOException {
      StringBuffer piStringBuffer = new StringBuffer();
	// Characters are copied one at a time until "?>" is matched, so piString holds everything
	// before the delimiter but not the delimiter itself.
	while(!scanner.scanPattern("?>")){
	    if(scanner.scanEOF()) {
		throw new IOException("unexpected end of input");
	    }
	    piStringBuffer.append((char)scanner.scanChar());	    
	}
	piString = piStringBuffer.toString();
    }

  public XmlPI(String ps) {
      piString = ps;
  }

  public void format(XmlFormatter formatter)
      throws IOException {
      formatter.put("<?");
      formatter.put(piString);
      formatter.put("?>");
	}

  public void format(XmlFormatter formatter, String indent)
      throws IOException {
      formatter.put("<?");
      formatter.put(piString);
      formatter.put("?>");
      // A null indent means unindented output, so no line break follows.
      if(indent != null) formatter.putEOL();
    }

  public String toString() {
    return( getClass().getName() + " <?" + piString + ">");
  }
}
