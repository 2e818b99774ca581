/*
 * Lets the user pick NetWare SYS drives, then installs an agent on them by appending startup lines
 * to SYSTEM\AUTOEXEC.NCF and copying agent files. setupUI reads installer variables to set the 4.2
 * and 5.x flags, scans drive letters through findNovellDisks, appends an editable C entry, lays
 * out one row per host and reads local.properties to set m_bRemEntries. okToContinue calls
 * copyFiles, which, for each selected row, uses fileGrep and fileInsert on AUTOEXEC.NCF and then
 * transferFiles, which calls copyFile for each file. The proxy, flags and host list that setupUI
 * stores are read by everything after it, so setupUI must run before okToContinue.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Overrides the CustomCodePanel hooks: setupUI builds the panel and its state, okToContinue
 * performs the install work, and getTitle supplies the heading.
 */
public class CustomNovellInstallPanel extends CustomCodePanel {
	/**
	 * Proxy stored by setupUI; transferFiles reads the install directory through it again, so it
	 * is null until setupUI has run.
	 */
	CustomCodePanelProxy ip = null;
	/**
	 * Holds CustomNovellHostPanel rows in display order: detected drives first, then the C
	 * default. setupUI replaces it with a new Vector on every call.
	 */
	Vector m_HostList = null;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel m_NovelljPanel = new JPanel();
    JPanel descriptionPanel = new JPanel();
    JLabel descriptionLabel1 = new JLabel();
    JLabel descriptionLabel2 = new JLabel();
    JLabel descriptionLabel3 = new JLabel();
    /**
     * These two flags are set from the chosen install set or its bundles; findNovellDisks uses
     * them to filter detected drives, and copyFiles uses them to accept or reject custom drives.
     */
    boolean m_b42Selected = false;
    boolean m_b5xSelected = false;
    /**
     * True only when local.properties sets the autostart property to "false", in any case;
     * fileInsert then prefixes its startup lines with REM.
     */
    boolean m_bRemEntries = false;
    
   /**
    * This Array contains the single letter representing the disk drive
    * where there might possibly be Novell Netware disk drives mounted.  We
    * skip the A and B drive letters.
    */
	public static final String[] letters = {"C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","R","S","T","U","V","W","X","Y","Z"};

	/**
	 * Builds the panel and gathers all shared state, returning false when neither agent flag ends
	 * up set and true otherwise. The host rows are added before local.properties is read, so a
	 * failed read leaves the rows in place and only leaves m_bRemEntries at its prior value.
	 */
	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
		ip = customCodePanelProxy;
		setLayout(new BorderLayout());
		
		descriptionLabel1.setText("Select the autodetected Netware SYS drive");
		descriptionLabel2.setText("and/or enter in a custom SYS drive letter");
		descriptionLabel3.setText("to install the Novell Netware Agent.");
		descriptionPanel.setLayout(new GridLayout(3, 1));
		descriptionPanel.add(descriptionLabel1);
		descriptionPanel.add(descriptionLabel2);
		descriptionPanel.add(descriptionLabel3);
		add(descriptionPanel, BorderLayout.NORTH);
		add(m_NovelljPanel, BorderLayout.CENTER);
		// Clears rows left by an earlier call, so running setupUI again does not duplicate host
		// panels.
		m_NovelljPanel.removeAll();
		m_HostList = new Vector();
		
        Object userSelectedInstallSet = null;
	    Object userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
        userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
       	// toString is called without a null check, so the chosen install set variable must be set
       	// by this point or a NullPointerException ends setupUI.
       	String userSelectedInstallSetString = userSelectedInstallSet.toString();
       	System.out.println("The User selected install set is:  " + userSelectedInstallSetString + ".");
       	// Both flags are reset so that only the current selection counts.
       	m_b42Selected = m_b5xSelected = false;
       	// Plain substring tests: a set name that contains both markers sets both flags.
       	if (userSelectedInstallSetString.indexOf("QMSJ_42_") != -1)
       	{
       		m_b42Selected = true;
       		System.out.println("QMSJ 4.2 Novell Netware Agent install set selected!");
       	}
       	if (userSelectedInstallSetString.indexOf("QMSJ_5X_") != -1)
       	{
       		m_b5xSelected = true;
       		System.out.println("QMSJ 5.x Novell Netware Agent install set selected!");
       	}
       	
       	// For a custom set, the flags also come from each chosen bundle. This block only turns
       	// flags on, so any flag set from the set name above stays set.
       	if (userSelectedInstallSetString.indexOf("Custom") != -1)
       	{
       		Object numBundles = null;
        	numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
        	// parseInt throws NumberFormatException if the bundle count is not an integer string,
        	// and nothing in setupUI catches it.
        	int iNumBundles = Integer.parseInt(numBundles.toString());
        	System.out.println(iNumBundles + " selected bundles exist!");

        	// Sized count plus one so that each bundle sits at its 1-based variable index and slot
        	// 0 stays null. For example, a count of 3 gives slots 0..3, of which 1..3 are used.
        	String[] selectedBundles = new String[iNumBundles + 1];
        	Object bundle = null;
        	for (int i = 1; i <= iNumBundles; i++)
        	{
        		bundle = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
                // A missing bundle variable leaves its slot null, and the second loop skips that
                // slot.
                if (bundle != null)
                {
                	selectedBundles[i] = bundle.toString();
                	System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
                }
        	}
        	for (int i = 1; i <= iNumBundles; i++)
        	{
        		if (selectedBundles[i] != null)
        		{
        			if (selectedBundles[i].indexOf("QMSJ_42_") != -1)
        			{
        		       	m_b42Selected = true;
        		       	System.out.println("QMSJ 4.2 Novell Netware Agent install set selected!");
        			}
        	       	if (selectedBundles[i].indexOf("QMSJ_5X_") != -1)
        	       	{
        	       		m_b5xSelected = true;
        	       		System.out.println("QMSJ 5.x Novell Netware Agent install set selected!");
        	       	}
        		}
        	}
       	}
       	// Must come after the flags are set, because findNovellDisks decides which drives to list
       	// from m_b42Selected and m_b5xSelected.
       	findNovellDisks();
       	System.out.println("The Host List Size after findNovellDisks is:  " + m_HostList.size() + ".");
       	// The C entry is appended on every call, even when C was already detected. It passes true
       	// as the second constructor argument, while detected drives pass false.
       	m_HostList.add(new CustomNovellHostPanel(new CustomNovellHost("UNKNOWN", "UNKNOWN", "C"), true));
       	System.out.println("The Host List Size after adding default C drive is:  " + m_HostList.size() + ".");
       	// One grid row per list entry; for example, two detected drives plus the default give a
       	// 3-by-1 grid.
       	m_NovelljPanel.setLayout(new GridLayout(m_HostList.size(), 1));
       	for (int i = 0; i < m_HostList.size(); i++)
       	{
       		m_NovelljPanel.add((CustomNovellHostPanel)m_HostList.elementAt(i));
       	}
       	/**
       	 * Read the local.properties file in the user install directory, and read it for this
       	 * property:
       	 * 
       	 *  node.install.enable.netware.autostart
       	 * 
       	 * IF the value is true, then autostart QLremote and RPCStart on netware boot up
       	 * IF the value is false, then just comment out QLremote and RPCStart on netware boot up
       	 * ELSE autostart QLremote and RPCStart on netware boot up
       	 */
      	System.out.println("Checking for the value of:  node.install.enable.netware.autostart");
      	try
      	{
      		// Built on the JVM system properties and then loaded from local.properties in the
      		// install directory.
      		ThruProperties properties = new ThruProperties(System.getProperties());
      		BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
      		// The finally block closes the stream even when load throws.
      		try { properties.load(in); } finally { in.close(); }
      		String valueString = properties.getProperty("node.install.enable.netware.autostart");
      		System.out.println("got value of:  '" + valueString + "' for propertiy node.install.enable.netware.autostart");
      		// A missing property leaves m_bRemEntries unchanged; only the value "false", ignoring
      		// case, sets it to true, and any other value sets it to false.
      		if (valueString != null)
      		{
      			if (valueString.equalsIgnoreCase("false"))
      			{
      				System.out.println("Setting to REM out RPCStart and QLremote start on boot.");
      				m_bRemEntries = true;
      			} else {
      				System.out.println("Setting to REM out RPCStart and QLremote start on boot.");
      				m_bRemEntries = false;
      			}
      		}
		} catch (Exception ex)	{
			// Any failure, such as a missing local.properties, is logged, and setupUI still
			// returns its normal result.
			System.out.println("Unable to read local.properties, Exception:  " + ex.toString() + ".");
		}
		// false is returned when neither the 4.2 nor the 5.x agent was chosen.
		if ((!m_b5xSelected) && (!m_b42Selected))
			return false;
		return true;	
	}

	/**
	 * Probes each letter in letters for SYSTEM\AUTOEXEC.NCF and, when it exists, builds a host
	 * from ETC\HOSTNAME. It marks the host as 5.x if a JAVA directory exists at the drive root,
	 * and appends a row only for a host that is not already listed and matches a chosen version.
	 */
	private void findNovellDisks()
	{
		File fileAUTOEXEC = null;
		File fileHOSTNAME = null;
		
		for (int i = 0; i < letters.length; i++)
		{
			// Each letter becomes a path such as D:\SYSTEM\AUTOEXEC.NCF; a drive without that file
			// is skipped.
			fileAUTOEXEC = new File(letters[i] + ":\\SYSTEM\\AUTOEXEC.NCF");
			System.out.println("Trying drive letter:  " + letters[i] + ".");
			if (fileAUTOEXEC.exists())
			{
				System.out.println("Found Netware Drive:  " + letters[i] + "!");
				fileHOSTNAME = new File(letters[i] + ":\\ETC\\HOSTNAME");
				CustomNovellHost host = null;
				if (fileHOSTNAME.exists())
				{
					try
					{	            
			            System.out.println("trying to find the hostname of the netware server.");
						FileInputStream fis = new FileInputStream(fileHOSTNAME);
						BufferedInputStream bfis = new BufferedInputStream(fis);
						int iLocation = 0;
						// The value from available() is taken as the file size, and a single read
						// fills the buffer.
						int iSize = bfis.available();
						byte[] buffer = new byte[iSize];
						bfis.read(buffer, 0, iSize);
						bfis.close();
						String delims = "\n\r\t ";
						String hostName = new String("UNKNOWN Host");
						String hostIP = new String("UNKNOWN IP");
						StringTokenizer tokenizer = new StringTokenizer(new String(buffer), delims);
						if (tokenizer.hasMoreTokens())
						{
							hostIP = tokenizer.nextToken(delims);
							if (tokenizer.hasMoreTokens())
							{
								hostName = tokenizer.nextToken(delims);
								
							} 
						} 
						host = new CustomNovellHost(hostName, hostIP, letters[i]);							
					} catch (Exception ex) {
						System.out.println("Unable to read HOSTNAME file!");
						host = new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", letters[i]);
					}
				} else {
					host = new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", letters[i]);
				}
				boolean bFound = false;
				// Each listed row's host is compared with equals; a match sets bFound, and the
				// host is then not added.
				for (int j = 0; j < m_HostList.size(); j++)
				{
					CustomNovellHostPanel compareHostPanel = (CustomNovellHostPanel)m_HostList.elementAt(j);
					CustomNovellHost compareHost = compareHostPanel.getHost();
					if (compareHost.equals(host))
					{
						System.out.println("Host:  " + host.getHostName() + " at Letter:  " + letters[i] + " is a duplicate!");
						bFound = true;
						break;
					}
				}	
				System.out.println("Checking to see if Host:  " + host.getHostName() + " at Letter:  " + letters[i] + " is a 4.2 or 5.x o/s version.");
				File javaFile = new File(letters[i] + ":\\JAVA");
				// The version test runs before bFound is checked, so it also runs for duplicates
				// that are skipped later.
				if (javaFile.exists() && javaFile.isDirectory())
				{
					host.set5xSystem(true);
					System.out.println("The Host:  " + host.getHostName() + " at Letter:  " + letters[i] + " is a 5.x o/s version.");
				} else {
					host.set5xSystem(false);
					System.out.println("The Host:  " + host.getHostName() + " at Letter:  " + letters[i] + " is a 4.2 o/s version.");
				}
				if (!bFound)
				{
					// The log line names 5.x whenever that flag is set, even when 4.2 is chosen as
					// well.
					if (m_b5xSelected)
					{
						System.out.println("requesting a 5.x agent install.");
					} else if (m_b42Selected)
					{
						System.out.println("requesting a 4.2 agent install.");
					}
					// With both flags set, a 5.x host is added through the first branch and a 4.2
					// host through the second. With one flag set, hosts of the other version are
					// not added.
					if ((m_b5xSelected) && (host.is5xSystem()))
					{
						System.out.println("Adding Host:  " + host.getHostName() + " at Letter:  " + letters[i]);
						m_HostList.add(new CustomNovellHostPanel(host, false));
					} else if ((m_b42Selected) && (!host.is5xSystem()))
					{
						System.out.println("Adding Host:  " + host.getHostName() + " at Letter:  " + letters[i]);
						m_HostList.add(new CustomNovellHostPanel(host, false));
					} else {
						System.out.println("Not Adding Host:  " + host.getHostName() + " at Letter:  " + letters[i]);
					}
				} else {
					System.out.println("Not Adding Host:  " + host.getHostName() + " at Letter:  " + letters[i] + " because the host already exists.");
				}
			} else {
				System.out.println("The file:  " + fileAUTOEXEC.toString() + " does not exist.");
			}
		}
	}
	
	/**
	 * Reads the whole AUTOEXEC.NCF on the given drive and returns true when look appears anywhere
	 * in it as a substring, including inside REM lines. A missing or unreadable file, or any
	 * exception, gives false.
	 */
	public boolean fileGrep(String letter, String look)
	{
		boolean bFound = false;
		FileInputStream fs = null;
		BufferedInputStream bfs = null;
		File autoexec = new File(letter + ":\\SYSTEM\\AUTOEXEC.NCF");
		if (autoexec.exists() && autoexec.canRead())
		{
			try
			{				
				fs = new FileInputStream(autoexec);
				bfs = new BufferedInputStream(fs);
				int iSize = 0;
				int iLocation = 0;
	            // The buffer is sized from the file length, and the loop fills it in pieces of
	            // whatever available() reports, advancing iLocation by each piece.
	            byte[] buffer = new byte[(int)autoexec.length()];

				while ((iSize = bfs.available()) > 0)
				{
	                bfs.read(buffer, iLocation, iSize);
	                iLocation += iSize;
				}
				if (bfs != null)
				{
					bfs.close();
				}
				if (fs != null)
				{
					fs.close();
				}
				bfs = null;
				fs = null;
				// The bytes are decoded with the platform default charset before the substring
				// search.
				String search= new String(buffer);
				if (search.indexOf(look) != -1)
				{
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
				System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + ex.toString() + ".");
				// On failure both streams are closed if they were opened, and any close error is
				// only logged.
				try {
					if (bfs != null)
					{
						bfs.close();
					}
					if (fs != null)
					{
						fs.close();
					}
					bfs = null;
					fs = null;
				} catch (Exception exc) {
					System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					bfs = null;
					fs = null;
				}
 			}
		}
		return false;
	}
	
	/**
	 * Appends a block to the end of AUTOEXEC.NCF that holds only the startup lines not yet
	 * present; bRPC and bAgent say which lines fileGrep already found. Returns true after the
	 * block is written, and false when the file is missing, not writable, or a write throws.
	 */
	public boolean fileInsert(String letter, boolean bRPC, boolean bAgent)
	{
		File autoexec = new File(letter + ":\\SYSTEM\\AUTOEXEC.NCF");
		RandomAccessFile rf = null;
		
		if (autoexec.exists() && autoexec.canWrite())
		{
			try {
				rf = new RandomAccessFile(autoexec, "rw");
				// Seeking to the end keeps the existing content and appends the block after it.
				rf.seek(rf.length());
				// Neither line is present, so both are written. For example, with m_bRemEntries
				// false the block is a header, RPCSTART.NCF, LOAD QLREMOTE.NLM and a footer, each
				// ending in CRLF.
				if ((!bRPC) && (!bAgent))
				{
					if (!m_bRemEntries)
					{
						String header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
						rf.write(header.getBytes());
						String rpc = new String("RPCSTART.NCF\r\n");
						rf.write(rpc.getBytes());
						String agent = new String("LOAD QLREMOTE.NLM\r\n");
						rf.write(agent.getBytes());
						String footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
					} else {
						String header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
						rf.write(header.getBytes());
						String rpc = new String("REM RPCSTART.NCF\r\n");
						rf.write(rpc.getBytes());
						String agent = new String("REM LOAD QLREMOTE.NLM\r\n");
						rf.write(agent.getBytes());
						String footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
					}
				} else if ((bRPC) && (!bAgent))
				{
					if (!m_bRemEntries)
					{
						String header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
						rf.write(header.getBytes());
						String agent = new String("LOAD QLREMOTE.NLM\r\n");
						rf.write(agent.getBytes());
						String footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
					} else {
						String header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
						rf.write(header.getBytes());
						String agent = new String("REM LOAD QLREMOTE.NLM\r\n");
						rf.write(agent.getBytes());
						String footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
					}					
				} else if ((!bRPC) && (bAgent))
				{
					if (!m_bRemEntries)
					{
						String header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
						rf.write(header.getBytes());
						String rpc = new String("RPCSTART.NCF\r\n");
						rf.write(rpc.getBytes());						
						String footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
					} else {
						String header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
						rf.write(header.getBytes());
						String rpc = new String("REM RPCSTART.NCF\r\n");
						rf.write(rpc.getBytes());						
						String footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
					}
				}
				// The file is closed before returning, so the appended bytes are on disk when true
				// comes back.
				if (rf != null)
				{
					rf.close();
					rf = null;
				}
				return true;
			} catch (Exception ex) {
				System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + ex.toString() + ".");
				try {
					if (rf != null)
					{
						rf.close();
						rf = null;
					}
				} catch (Exception exc) {
					System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					rf = null;
				} 
			}
		}
		return false;
	}
	

	
	/**
	 * Copies source over dest in pieces of at most 512 bytes and gives dest the source's
	 * modification time. bStatus starts true and is never cleared, so a missing, unreadable or
	 * directory source also returns true; false comes only from an exception or a destination that
	 * stays read-only.
	 */
	public boolean copyFile(File source, File dest)
	{
		boolean bStatus = true;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		System.out.println("Trying to copy src file:  " + source.toString() + ", to dest file:  " + dest.toString() + ".");
	    if (source.exists() && source.canRead() && !source.isDirectory())
	    {
			try {
				System.out.println("Copying new file no matter what.");
				// createNewFile leaves an existing file alone, and the FileOutputStream below then
				// truncates and rewrites it.
				dest.createNewFile();
				if (dest.canWrite())
				{
					fis = new FileInputStream(source);					
					fos = new FileOutputStream(dest);					
					BufferedInputStream bis = new BufferedInputStream(fis);					
					BufferedOutputStream bos = new BufferedOutputStream(fos);					
		            byte[] buffer = new byte[512];
		            int iSize = 0;
		            int iLocation = 0;
		            
		            // Each pass copies the smaller of available() and 512 bytes; for example, 1300
		            // bytes go as 512, 512 and then 276.
		            while ((bis.available() > 0))
		            {
		            	iSize = bis.available();
		            	if (iSize > 512)
		            	{
		            		iSize = 512;
		            	}
		            	System.out.println("The read and write buffer size is:  " + iSize + ".");
		            	System.out.println("The file location is:  " + iLocation + ".");
		            	bis.read(buffer, 0, iSize);
		            	bos.write(buffer, 0, iSize);
		            	iLocation += iSize;
		            }
		            // The buffered output is closed before the file stream, so its last partial
		            // buffer is flushed into dest.
		            bis.close();
		            bos.close();
		            fos.close();
		            fis.close();				
		            // A failed timestamp update is only logged; the copy still counts as
		            // successful.
		            if( !dest.setLastModified(source.lastModified()) )
		            {
		            	System.out.println("Unable to modify last modified date on file:  " + dest + ".");
		            }
				} else {
					// A read-only destination is cleared by running the attrib -r command through
					// run, then tested again; if it is still not writable, false is returned.
					System.out.println("trying to make file:  " + dest + " writable.");
					run("attrib -r " + dest.getAbsoluteFile());
					if (!dest.canWrite())
					{
						System.out.println("The destination file:  " + dest + " is not writable.");
						return false;
					}
					fis = new FileInputStream(source);
					fos = new FileOutputStream(dest);
					BufferedInputStream bis = new BufferedInputStream(fis);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
		            byte[] buffer = new byte[512];
		            int iSize = 0;
		            int iLocation = 0;
		            
		            while ((bis.available() > 0))
		            {
		            	iSize = bis.available();
		            	if (iSize > 512)
		            	{
		            		iSize = 512;
		            	}
		            	System.out.println("The read and write buffer size is:  " + iSize + ".");
		            	System.out.println("The file location is:  " + iLocation + ".");
		            	bis.read(buffer, 0, iSize);
		            	bos.write(buffer, 0, iSize);
		            	iLocation += iSize;
		            }
		            bis.close();
		            bos.close();
		            fos.close();
		            fis.close();
		            // Here the result of setLastModified is not checked.
		            dest.setLastModified(source.lastModified());
				}
			} catch (Exception ex)	{
				// Any I/O error quietly closes both file streams and returns false, which makes
				// transferFiles stop.
				System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
				try { if (fis != null) fis.close(); } catch (Exception e) { }
				try { if (fos != null) fos.close(); } catch (Exception e) { }
				return false;
			}
	    } else {
	    	System.out.println("The source des not exist, or we can't read the source, or the source is a directory.");
	    }
    	System.out.println("Returning status:  " + bStatus + " from CopyFile.");
	    return bStatus;
	} 
	
	/**
	 * Copies the agent files for one drive from the 5.x or 4.2 subfolder of the install directory;
	 * QLREMOTE.CFG comes from the install directory root in both cases. The first failed copy or
	 * directory creation returns false, and files already copied stay in place.
	 */
	public boolean transferFiles(String driveLetter, boolean b5xSystem)
	{
		boolean bStatus = true;
		File source = null;
		File dest = null;
		Object userInstallDir = null;
	    // The install directory is read through ip on every call, so setupUI must have stored the
	    // proxy first.
	    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
		String location42 = new String("\\4.2\\");
		String location5x = new String("\\5.x\\");
		
		// Both branches copy the same file list in the same order and differ only in the source
		// subfolder.
		if (b5xSystem)
		{
			source = new File(userInstallDir + "\\QLREMOTE.CFG");
			dest = new File(driveLetter + ":\\QLREMOTE.CFG");			
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "system\\qlremote.nlm");
			dest = new File(driveLetter + ":\\system\\qlremote.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "system\\rpcstart.ncf");
			dest = new File(driveLetter + ":\\system\\rpcstart.ncf");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "system\\rpcstop.ncf");
			dest = new File(driveLetter + ":\\system\\rpcstop.ncf");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "system\\tirpc.nlm");
			dest = new File(driveLetter + ":\\system\\tirpc.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "system\\netdir.nlm");
			dest = new File(driveLetter + ":\\system\\netdir.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "system\\local_nd.nlm");
			dest = new File(driveLetter + ":\\system\\local_nd.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "system\\tcp_nd.nlm");
			dest = new File(driveLetter + ":\\system\\tcp_nd.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "system\\spx_nd.nlm");
			dest = new File(driveLetter + ":\\system\\spx_nd.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "system\\rpcbstub.nlm");
			dest = new File(driveLetter + ":\\system\\rpcbstub.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "etc\\rpc");
			dest = new File(driveLetter + ":\\etc\\rpc");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location5x + "etc\\rpcnet.cfg");
			dest = new File(driveLetter + ":\\etc\\rpcnet.cfg");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			// etc\net and etc\net\netware are created one level at a time with mkdir, and only if
			// missing. Both must exist before the services file can be copied into the innermost
			// one.
			File net = new File(driveLetter + ":\\etc\\net");
			if (!net.exists())
			{
				if (!net.mkdir())
				{
					System.out.println("Could not create directory " + driveLetter + ":\\etc\net.");
					return false;		
				}
			}
			File netware = new File(driveLetter + ":\\etc\\net\\netware");
			if (!netware.exists())
			{
				if (!netware.mkdir())
				{
					System.out.println("Could not create directory " + driveLetter + ":\\etc\net\\netware.");
					return false;		
				}
			}
			source = new File(userInstallDir + location5x + "etc\\net\\netware\\services");
			dest = new File(driveLetter + ":\\etc\\net\\netware\\services");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
		} else {
			// The 4.2 sequence mirrors the 5.x one above, so a change to the file list normally
			// needs to be made in both branches.
			source = new File(userInstallDir + "\\QLREMOTE.CFG");
			dest = new File(driveLetter + ":\\QLREMOTE.CFG");			
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
			return false;
			}
			source = new File(userInstallDir + location42 + "system\\qlremote.nlm");
			dest = new File(driveLetter + ":\\system\\qlremote.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location42 + "system\\rpcstart.ncf");
			dest = new File(driveLetter + ":\\system\\rpcstart.ncf");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location42 + "system\\rpcstop.ncf");
			dest = new File(driveLetter + ":\\system\\rpcstop.ncf");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location42 + "system\\tirpc.nlm");
			dest = new File(driveLetter + ":\\system\\tirpc.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location42 + "system\\netdir.nlm");
			dest = new File(driveLetter + ":\\system\\netdir.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location42 + "system\\local_nd.nlm");
			dest = new File(driveLetter + ":\\system\\local_nd.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location42 + "system\\tcp_nd.nlm");
			dest = new File(driveLetter + ":\\system\\tcp_nd.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location42 + "system\\spx_nd.nlm");
			dest = new File(driveLetter + ":\\system\\spx_nd.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location42 + "system\\rpcbstub.nlm");
			dest = new File(driveLetter + ":\\system\\rpcbstub.nlm");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location42 + "etc\\rpc");
			dest = new File(driveLetter + ":\\etc\\rpc");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			source = new File(userInstallDir + location42 + "etc\\rpcnet.cfg");
			dest = new File(driveLetter + ":\\etc\\rpcnet.cfg");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
			File net = new File(driveLetter + ":\\etc\\net");
			if (!net.exists())
			{
				if (!net.mkdir())
				{
					System.out.println("Could not create directory " + driveLetter + ":\\etc\net.");
					return false;		
				}
			}
			File netware = new File(driveLetter + ":\\etc\\net\\netware");
			if (!netware.exists())
			{
				if (!netware.mkdir())
				{
					System.out.println("Could not create directory " + driveLetter + ":\\etc\net\\netware.");
					return false;		
				}
			}
			source = new File(userInstallDir + location42 + "etc\\net\\netware\\services");
			dest = new File(driveLetter + ":\\etc\\net\\netware\\services");
			System.out.println("copying " + source + " to " + dest + ".");
			if (!copyFile(source, dest))
			{
				return false;
			}
		}
		return bStatus;
	}
	
	/**
	 * Handles every selected row in list order. A custom row must have SYSTEM\CLIB.NLM and
	 * SYSTEM\AUTOEXEC.NCF, is reclassified by the JAVA directory test, and is skipped without
	 * failing when it is invalid. Returns false as soon as one transferFiles call fails, leaving
	 * later rows untouched.
	 */
	public boolean copyFiles()
	{
		for (int i = 0; i < m_HostList.size(); i++)
		{
			CustomNovellHostPanel hostPanel = (CustomNovellHostPanel)m_HostList.elementAt(i);
			CustomNovellHost host = hostPanel.getHost();
			if (hostPanel.isSelected())
			{
				boolean bCustom = false;
				boolean bValid = true;
				bCustom = hostPanel.isCustom();
				if (bCustom)
				{
					File fileCLIB = new File(hostPanel.getDriveLetter() + ":\\SYSTEM\\CLIB.NLM");
					File fileAUTOEXEC = new File(hostPanel.getDriveLetter() + ":\\SYSTEM\\AUTOEXEC.NCF");
					System.out.println("The Custom Driver Letter is:  " + hostPanel.getDriveLetter() + ".");
					// A custom letter without both files is marked invalid and skipped, not
					// treated as an error.
					if (fileCLIB.exists() && fileAUTOEXEC.exists())
					{
						File javaFile = new File(hostPanel.getDriveLetter() + ":\\JAVA");
						if (javaFile.exists() && javaFile.isDirectory())
						{
							host.set5xSystem(true);
							System.out.println("The Custom Driver Letter selected is a 5.x machine.");
						} else {
							host.set5xSystem(false);
							System.out.println("The Custom Driver Letter selected is a 4.2 machine.");
						}
						// A custom drive is rejected as a mismatch only when exactly one version
						// flag is set; with both flags set, any valid custom drive passes.
						if ((m_b5xSelected) && (!host.is5xSystem()) && (!m_b42Selected))
						{
							bValid = false;
							System.out.println("The Custom Novell Netware entry specified does not match the selected install set!");
						} else if ((m_b42Selected) && (host.is5xSystem()) && (!m_b5xSelected)) 
						{
							bValid = false;
							System.out.println("The Custom Novell Netware entry specified does not match the selected install set!");
						}
					} else {
						bValid = false;
						System.out.println("The Custom Novell Netware entry specified is invalid!");
					}
				} 
				if (bValid)
				{
					// Both lines are checked first, so fileInsert appends only the missing ones,
					// and a drive that already has both gets no new block. Because fileGrep
					// matches anywhere, REM-prefixed lines also count as present.
					boolean bRPCExists = fileGrep(host.getDriveLetter(), "RPCSTART.NCF");
					boolean bAgentExists = fileGrep(host.getDriveLetter(), "LOAD QLREMOTE.NLM");
					System.out.println("Host:  " + host.getHostName() + ", RPCSTART.NCF Statement exists:  " + bRPCExists + ", Agent Statement Exists:  " + bAgentExists + ".");  
					// The result of fileInsert is not checked, so file copying continues even if
					// the append fails.
					if ((!bRPCExists) || (!bAgentExists))
					{
						// must add one or both of these statements
						fileInsert(host.getDriveLetter(), bRPCExists, bAgentExists);
					} 
					System.out.println("Starting to copy files to driver letter:  " + host.getDriveLetter() + "!");
					// The version flag chosen for the host, whether detected or custom, selects
					// the source subfolder.
					if (!transferFiles(host.getDriveLetter(), host.is5xSystem()))
					{
						return false;
					}
				} 
			} 
		}
		
		return true;
	} 
	
	/**
	 * Executes the command line, echoes each line of its standard output to the console, and
	 * returns the exit code, or -1 if starting or waiting throws.
	 */
	public static int run(String commandLineString)
	{
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
		
		try {
		  process = rt.exec(commandLineString);
		  BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
		  try	{		
		    String s;
		    // The output is read to the end before waitFor, so the child process cannot stall on a
		    // full output pipe.
		    for (s = pOut.readLine(); s != null; s = pOut.readLine())
		      System.out.println(s);
		  }
		  
		  catch (IOException e)
		  {
		    System.out.println("Got Exception:  " + e + ".");
		  }
		  // Blocks until the process exits; this method is static and keeps no state between
		  // calls.
		  iExitCode = process.waitFor();
		}
		catch (Exception e) {
		  System.out.println(e.toString());
		  iExitCode = -1;
		}
		return(iExitCode);
	}
	
	/**
	 * Runs the whole install through copyFiles when the user moves on. If that fails, it shows an
	 * error dialog and returns false; otherwise it returns true.
	 */
	public boolean okToContinue()
	{
		if (!copyFiles())
		{
			JOptionPane.showMessageDialog(this, "Unable to copy Novell Netware Files.", "QMSJ Novel Netware", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	} 
	
	/**
	 * Fixed heading text for this panel.
	 */
	public String getTitle()
	{
	    return "Novell Netware Disk Selection";
	}
}
