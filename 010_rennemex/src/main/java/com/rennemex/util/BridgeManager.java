package com.rennemex.util;

import com.rennemex.QConstants;
import com.rennemex.qms.iscsi.host.HostEntry;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * BridgeManager (implements a Singleton Pattern) manages the actual reading
 * and writing to a file.
 *
 **/
public class BridgeManager extends EntryManager {

    public static final int TOKEN_COUNT                 =    1;

    private static BridgeManager m_Instance = new BridgeManager();

    /**
     * Restrict constructor so that one and only one instance of this class is ever
     * created.
     */
    private BridgeManager() {
    }

    /*
     * Returns the instance.
     */
    public static BridgeManager instance() {
	return m_Instance;
    }


    /**
     * True only when some line in the file matches the name, ignoring case. False when the manager
     * is disabled or not open, or when the file is empty.
     */
    public synchronized boolean exists(String hostNameString) {
        boolean     bExists         = false;

        Trace.traceAt(Trace.LEVEL_TRACE, "BridgeManager.addEntry()");

        if (!m_enabled || !m_open)
            return bExists;

	// getEntries rereads the whole file on each call, so this check also sees names that addEntry
	// has just written.
	HostEntry    hosts[]         = getEntries();

	if (hosts == null)
	    return bExists;

	// For each entry in the file, loop thru and stop at the first
	// case-insensitive match.
	for (int i = 0; i < hosts.length; i++) {
	    HostEntry hostentry = hosts[i];
	    if (hostentry.getHost().equalsIgnoreCase(hostNameString)) {
		bExists = true;
		break;
	    }
	}
	return bExists;
    }

    public synchronized void addEntry(String hostNameString) {

        Trace.traceAt(Trace.LEVEL_TRACE, "BridgeManager.addEntry()");

        if (!m_enabled || !m_open)
            return;

	try {

	    boolean	bExists		= false;

	    HostEntry    hosts[]         = getEntries();

	    if (hosts != null) {

		// For each entry in the file, loop thru and stop at the first
		// case-insensitive match.
		for (int i = 0; i < hosts.length; i++) {
		    HostEntry hostentry = hosts[i];
		    if (hostentry.getHost().equalsIgnoreCase(hostNameString)) {
			bExists = true;
			break;
		    }
		}
	    }

	    // getEntries has read up to the end of the file, so this write goes after the last line,
	    // on a line of its own.
	    // Names are stored lower-cased, and the case-insensitive check above stops "Host1" being
	    // written when "host1" is already there.
	    if (!bExists) {
		long fileLength = m_file.length();
		if (fileLength > 0) {
		    m_file.seek(fileLength - 1);
		    int lastByte = m_file.read();
		    if (lastByte != '\n' && lastByte != '\r')
			m_file.write(System.getProperty(QConstants.getString(
							"line_separator")).getBytes());
		}
		hostNameString = hostNameString.toLowerCase();
		m_file.write(hostNameString.getBytes());
		m_file.write(System.getProperty(QConstants.getString(
							"line_separator")).getBytes());
	    }

	} catch (IOException ex) {
	    Trace.warn("Add of Entry failed.  Exception " + ex.toString() +".");
	    ex.printStackTrace();
	}

    }


    /**
     * Gets the host entries in an array
     */
    public synchronized HostEntry[] getEntries() {

        // Returns null when the manager is disabled, not open or the file is empty. Returns an
        // empty array when every line is rejected. If an exception occurs partway through the
        // read, it returns the entries gathered up to that point.
        String			lineString	= null;
	String			host	= null;
        String			delims          = QConstants.getString(
										"tab_delims");

        // The vector is cleared before the enabled check, so a disabled or closed manager also
        // drops entries left from the last read.
        entryVector.removeAllElements();

	if (!m_enabled || !m_open)
	    return null;

	try
            {
                if (m_file.length() == 0)
		    return null;

                m_file.seek(0);
                while (true) {
                    lineString = m_file.readLine();
                    if (lineString == null)
                        break;

                    // Only lines that split into exactly one token are kept. Blank lines give zero
                    // tokens and are skipped.
                    StringTokenizer tokenizer = new StringTokenizer(lineString, delims);
                    //verify one value on this line
                    if (tokenizer.countTokens() != TOKEN_COUNT) {
                        //invalid entry
                        Trace.traceAt(Trace.LEVEL_LOW, "BridgeManager.getEntries (): Invalid entry encountered and ignored.");
                        continue;
                    }

                    while (tokenizer.hasMoreTokens()) {
			host = tokenizer.nextToken().trim();
                        entryVector.add(new HostEntry(host));
                    }
                }
            } catch (Exception ex) {
		ex.printStackTrace();
	    }

        Trace.traceAt(Trace.LEVEL_LOW, "Returning " + entryVector.size() + " Events.");
        HostEntry[] entries = new HostEntry [entryVector.size()];
        entryVector.copyInto(entries);

        return entries;
    }


    /**
     * Finalize to help catch if this doesn't get called before the app goes away.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "In BridgeManager.finalize()");
        Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");

        m_Instance = null;
        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "Out BridgeManager.finalize()");
    }

}
