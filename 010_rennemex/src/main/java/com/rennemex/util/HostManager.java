package com.rennemex.util;

import com.rennemex.QConstants;
import com.rennemex.qms.iscsi.host.HostEntry;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * HostManager (implements a Singleton Pattern) manages the actual reading
 * and writing to a file.
 *
 **/
public class HostManager extends EntryManager {

    public static final int TOKEN_COUNT                 =    1;

    private static HostManager m_Instance = new HostManager();

    /**
     * Restrict constructor so that one and only one instance of this class is ever
     * created.
     */
    private HostManager() {
    }

    /*
     * Returns the instance.
     */
    public static HostManager instance() {
	return m_Instance;
    }


    /**
     * True only when some line in the file equals the name, ignoring case. It returns false when
     * the manager is disabled or not open, or the file is empty.
     */
    public synchronized boolean exists(String hostNameString) {
        boolean     bExists         = false;

        Trace.traceAt(Trace.LEVEL_TRACE, "HostManager.addEntry()");

        if (!m_enabled || !m_open)
            return bExists;

	// The file is reread on every call, so entries added through addEntry are seen at once.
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

        Trace.traceAt(Trace.LEVEL_TRACE, "HostManager.addEntry()");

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

	    // The preceding read stopped at the end of the file, so the new name is written after the
	    // last line. It is written lower-cased. The case-insensitive match above keeps one host
	    // from being written twice in different case.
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

        // Returns null for a disabled or closed manager or an empty file. Returns an empty array
        // when no line is valid. An exception during the read still returns the hosts collected
        // before it.
        String			lineString	= null;
	String			host	= null;
        String			delims          = QConstants.getString(
										"tab_delims");

        // Cleared first, so that no call ever returns hosts from an earlier read.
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

                    // Any line that splits into something other than one token, for example "a b"
                    // or a blank line, is ignored.
                    StringTokenizer tokenizer = new StringTokenizer(lineString, delims);
                    //verify one value on this line
                    if (tokenizer.countTokens() != TOKEN_COUNT) {
                        //invalid entry
                        Trace.traceAt(Trace.LEVEL_LOW, "HostManager.getEntries (): Invalid entry encountered and ignored.");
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
        Trace.traceAt(Trace.LEVEL_MEM, "In HostManager.finalize()");
        Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");

        m_Instance = null;
        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "Out HostManager.finalize()");
    }

}
