/*
 * Splits the adapter properties file into one string per adapter entry. init reads the whole file,
 * strips # comments, joins the lines and cuts the text before each dev_id. getNextAdapterEntry
 * then hands out the pieces in order and returns null once all are used. init must run first,
 * since it fills the vector.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class LocalSupportedAdapterFileParser {
    // input
    File m_adapterPropertiesFile;
    // output
    Vector m_adapterEntryVector;
    int m_currEntry = 0;

    /**
     * An entry begins at dev_id, so dev_id must be its first key. Any key written before the first
     * dev_id is discarded, and one before a later dev_id lands in the previous entry.
     */
    static final String ADAPTER_ENTRY_SEPARATOR = "dev_id";
    static final String COMMENT_LINE = "#";
    static final String NEW_LINE = "\n";

    public LocalSupportedAdapterFileParser(File adapterFile) {
        m_adapterPropertiesFile = adapterFile;
    }

    public void init() {
        String fileContentsString = readFileContents(m_adapterPropertiesFile);
        fileContentsString = removeComments(fileContentsString);

        // Lines are joined with no separator, so a line ending a=1 followed by a line b=2 becomes
        // a=1b=2, giving key a the value 1b unless a comma ends the first line.
        fileContentsString = removeNewLines(fileContentsString);
        m_adapterEntryVector = parseAdapterEntries(fileContentsString);
        m_currEntry = 0;
    }

    String readFileContents(File fileToRead) {
        try {
            FileReader asciiReader = new FileReader(fileToRead);
            // Reads 1000-char chunks until read returns -1. Any exception returns "", which leaves
            // the entry list empty.
            char[] charBuff = new char[1000];
            String wholeFileString = "";
            int read;
            while ((read = asciiReader.read(charBuff)) > 0) {
                wholeFileString = wholeFileString + String.valueOf(charBuff, 0, read);
            }
            asciiReader.close();
            return wholeFileString;
        } catch (Exception e) {
            e.printStackTrace();
            Trace.warn("readFileContents() - Exception" + e.toString());
            return "";
        }
    }

    String removeComments(String contentsString) {
        // # and newline are returned as tokens. Text from # up to the newline is dropped but the
        // newline is kept, so "a=1 # x\nb" becomes "a=1 \nb". A # inside a value also starts a
        // comment.
        String delims = COMMENT_LINE + NEW_LINE;
        StringTokenizer tokenizer = new StringTokenizer(contentsString, delims, true);
        String reply = "";
        while (tokenizer.hasMoreTokens()) {
            String currString = tokenizer.nextToken();
            if (currString.equals(COMMENT_LINE)) {
                // skip everything up to the end of the line
                while (tokenizer.hasMoreTokens()) {
                    String currCommentString = tokenizer.nextToken();
                    if (currCommentString.equals(NEW_LINE)) {
                        reply = reply + NEW_LINE;
                        break;
                    }
                }
                continue;
            } else {
                reply = reply + currString;
            }
        }
        return reply;
    }

    String removeNewLines(String contentsString) {
        String delims = NEW_LINE;
        StringTokenizer tokenizer = new StringTokenizer(contentsString, delims);
        String reply = "";
        while (tokenizer.hasMoreTokens()) {
            reply = reply + tokenizer.nextToken();
        }
        return reply;
    }

    Vector parseAdapterEntries(String contentsString) {
        Vector reply = new Vector();
        String remainderString = contentsString;
        String currString = null;

        int nextIdx = remainderString.indexOf(ADAPTER_ENTRY_SEPARATOR);
        if (nextIdx != -1) {
            remainderString = remainderString.substring(nextIdx);
            while (remainderString != null) {
                // Searching from index 1 skips the dev_id at the start of the remainder.
                // "dev_id=1,x=a,dev_id=2,x=b" therefore yields "dev_id=1,x=a," and "dev_id=2,x=b".
                nextIdx = remainderString.indexOf(ADAPTER_ENTRY_SEPARATOR, 1);
                if (nextIdx == -1) {
                    currString = remainderString;
                    remainderString = null;
                } else {
                    currString = remainderString.substring(0, nextIdx);
                    remainderString = remainderString.substring(nextIdx);
                }
                reply.add(currString);
            }
        }
        return reply;
    }

    public String getNextAdapterEntry() {
        String retVal = null;
        // The cursor only advances; only init resets it to the first entry.
        if (m_currEntry < m_adapterEntryVector.size()) {
            retVal = (String) (m_adapterEntryVector.get(m_currEntry));
            m_currEntry++;
        }
        return retVal;
    }

}
