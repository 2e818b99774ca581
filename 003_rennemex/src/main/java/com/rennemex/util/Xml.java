package com.rennemex.util;

import com.rennemex.util.xml.XmlFormatter;
import com.rennemex.util.xml.XmlScanner;

import java.io.CharArrayReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * Static entry points that parse XML into an XmlDocument and write one back out.
 */
public class Xml{

	/**
	 * Pushback buffer size for the reader. Unreading more than this many characters makes
	 * PushbackReader throw an IOException.
	 */
	private static final int MAX_LOOK_AHEAD = 100;

	/**
	 * parse a Xml file
	 * @param fileName the name of the File to be parsed
	 * @return the XmlDocument created
	 */
public static XmlDocument parse(String fileName)
    throws IOException {
    return parse(new File(fileName));
  }

/**
 * parse a Xml file
 * @param file the java.io.File to be parsed
 * @return the XmlDocument created
 */
public static XmlDocument parse(File file)
    throws IOException {
    // FileReader decodes with the platform default charset.
    return parse(new FileReader(file));
  }

/**
 * parse a Xml file
 * @return the XmlDocument created
 */
public static XmlDocument parse(Reader reader)
    throws IOException {
    return parse(new PushbackReader(reader, MAX_LOOK_AHEAD));
  }

/**
 * parse a Xml file
 * @return the XmlDocument created
 */
public static XmlDocument parse(char[] charArray)
    throws IOException {
    return parse(new CharArrayReader(charArray));
  }

/**
 * parse a Xml file
 * @return the XmlDocument created
 */
public static XmlDocument parse(PushbackReader reader)
    throws IOException {
    XmlScanner scanner = new XmlScanner(reader);
    XmlDocument doc = new XmlDocument(scanner);
    // Closing the PushbackReader also closes the reader it wraps, so a Reader passed in cannot be
    // reused afterwards.
    reader.close();
    return doc;
  }


/**
 * format a XML Document
 * @param doc XmlDocument the Document to be formatted.
 * @param file String the name of the file to which the document should be written.
 */
public static void format(XmlDocument doc, String file)
    throws IOException{
    // The null indent is passed through unchanged. XmlPI, for one, writes no line break when
    // indent is null.
    format(doc, file, null);
}
/**
 * format a XML Document
 * @param doc XmlDocument the Document to be formatted.
 * @param file String the name of the file to which the document should be written.
 * @param indent String the string of spaces or tabs to put at the beginning of the line.
 */
public static void format(XmlDocument doc, String file, String indent)
    throws IOException{
    format(doc, new File(file), indent);
}

/**
 * format a XML Document
 * @param doc XmlDocument the Document to be formatted.
 * @param file java.io.File the file to which the document should be written.
 */
public static void format(XmlDocument doc, File file)
    throws IOException{
    format(doc, file, null);
}
/**
 * format a XML Document
 * @param doc XmlDocument the Document to be formatted.
 * @param file java.io.File the file to which the document should be written.
 * @param indent String the string of spaces or tabs to put at the beginning of the line.
 */
public static void format(XmlDocument doc, File file, String indent)
    throws IOException{
    // FileOutputStream creates the file or truncates an existing one.
    format(doc, new FileOutputStream(file), indent);
}


/**
 * format a XML Document
 * @param doc XmlDocument the Document to be formatted.
 * @param fos the java.io.FileOutputStream to use for output.
 */
public static void  format(XmlDocument doc, FileOutputStream fos)
    throws IOException{
    format(doc, fos, null);
}
/**
 * format a XML Document
 * @param doc XmlDocument the Document to be formatted.
 * @param fos the java.io.FileOutputStream to use for output.
 * @param indent String the string of spaces or tabs to put at the beginning of the line.
 */
public static void  format(XmlDocument doc, FileOutputStream fos, String indent)
    throws IOException{
    // PrintStream swallows write errors, so they only show up through checkError after formatting.
    format(doc, new PrintStream(fos), indent);
}

/**
 * format a XML Document
 * @param doc XmlDocument the Document to be formatted.
 * @param stream the java.io.PrintStream to use for output.
 */
public static void format(XmlDocument doc, PrintStream stream)
    throws IOException{
    format(doc, stream, null);
}
/**
 * format a XML Document
 * @param doc XmlDocument the Document to be formatted.
 * @param stream the java.io.PrintStream to use for output.
 * @param indent String the string of spaces or tabs to put at the beginning of the line.
 */
public static void format(XmlDocument doc, PrintStream stream, String indent)
    throws IOException{
    doc.format(new XmlFormatter(stream), indent);
    // checkError flushes and reports any earlier write failure. When it throws, the stream is not
    // closed here.
    if (stream.checkError()) throw new IOException();
    // This also closes the underlying stream, including one the caller passed in.
    stream.close();
}

}
