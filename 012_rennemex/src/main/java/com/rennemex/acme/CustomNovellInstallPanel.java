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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Installer panel that lists NetWare SYS drives found through "net use" plus one custom drive
 * entry. For each selected drive it adds the agent start statements to SYSTEM\AUTOEXEC.NCF and
 * copies the 4.2 or 5.x agent files.
 */
public class CustomNovellInstallPanel extends CustomCodePanel {
    
	/**
	 * This proxy is set in setupUI. transferFiles reads the install directory through it, so
	 * setupUI must run before copyFiles.
	 */
	CustomCodePanelProxy ip = null;
	/**
	 * Holds CustomNovellHostPanel entries: the detected drives first, with the custom entry always
	 * last.
	 */
	Vector m_HostList = null;
	BorderLayout borderLayout1 = new BorderLayout();
    JPanel m_NovelljPanel = new JPanel();
    JPanel	descriptionPanel = new JPanel();
	JLabel 	descriptionLabel1 = new JLabel();
	JLabel 	descriptionLabel2 = new JLabel();
	JLabel 	descriptionLabel3 = new JLabel();
	
	boolean		m_b42Selected = false;	// so we'll know which agent to install.
	boolean		m_b5xSelected = false;	// so we'll know which agent to install.
	boolean		m_bRemEntries = false; 	// Whether the RPCStart and Agent start entries
										// should be REMed out or not.

    public boolean setupUI(CustomCodePanelProxy ip){
    
    	this.ip = ip;
    	

		this.setLayout(new BorderLayout());
		descriptionLabel1.setText("Select the autodetected Netware SYS drive");
		descriptionLabel2.setText("and/or enter in a custom SYS drive letter");
		descriptionLabel3.setText("to install the Novell Netware Agent.");
		descriptionPanel.setLayout(new GridLayout(3,1));
		descriptionPanel.add(descriptionLabel1);
		descriptionPanel.add(descriptionLabel2);
		descriptionPanel.add(descriptionLabel3);
		this.add(descriptionPanel,BorderLayout.NORTH);
		this.add(m_NovelljPanel,BorderLayout.CENTER); 
		
		
        m_NovelljPanel.removeAll();
		m_HostList = new Vector();
		Object userSelectedInstallSet = null;
        
		Object userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
		userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
		String userSelectedInstallSetString = userSelectedInstallSet.toString();
		System.out.println("The User selected install set is:  " + userSelectedInstallSetString + ".");
		
		// Get if the selection is a 42 or 5x install
		m_b42Selected = m_b5xSelected = false;
		if (userSelectedInstallSetString.indexOf("QMSJ_42_") != -1) {
			m_b42Selected = true;
			System.out.println("QMSJ 4.2 Novell Netware Agent install set selected!");
		}
		
		if (userSelectedInstallSetString.indexOf("QMSJ_5X_") != -1) {
			m_b5xSelected = true;
			System.out.println("QMSJ 5.x Novell Netware Agent install set selected!");
		}
		
		// if it's a custom install set, check to see if any of it has a 
		// 4.2 or 5.x Agent selected.  Other installation sets do not need
		// to be cheked, as we know them already.
		if (userSelectedInstallSetString.indexOf("Custom") != -1)
		{
			Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
			// A null or non-numeric bundle count throws out of setupUI, because this parse is
			// outside the try block below.
			int iNumBundles = Integer.parseInt(numBundles.toString());
			System.out.println(iNumBundles + " selected bundles exist!");
			
			// Bundles are numbered from 1, so the array has one extra slot and index 0 stays
			// unused. For example, 3 bundles need indices 1..3 and an array of length 4.
			String [] selectedBundles = new String [iNumBundles + 1];
			Object tempObject = null;
			
			for (int i = 1; i <= iNumBundles; i++)
			{
				// each chosen bundle is held in $CHOSEN_INSTALL_BUNDLE_<i>$
				tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
				if (tempObject != null)
				{
					selectedBundles[i] = tempObject.toString();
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
		
		findNovellDisks();
		System.out.println("The Host List Size after findNovellDisks is:  " + 
							m_HostList.size() + ".");
		
		// add the default custom driver letter text field
		m_HostList.add(new CustomNovellHostPanel( 
		               new CustomNovellHost("UNKNOWN","UNKNOWN","C"), true));
		System.out.println("The Host List Size after adding default C drive is:  " + 
							m_HostList.size() + ".");
							
	  	// One grid row per panel. This must come after the list is complete, or rows would be
	  	// missing.
	  	m_NovelljPanel.setLayout(new GridLayout(m_HostList.size(),1));
	  	
		for (int i = 0; i < m_HostList.size(); i++)
		{
			m_NovelljPanel.add((CustomNovellHostPanel)m_HostList.elementAt(i));
		}
		
		// now check the node.install.enable.netware.autostart value.
		// if it's false, then REM out the RPCStart and agent statements.
		System.out.println("Checking for the value of:  node.install.enable.netware.autostart");
		
		try 
		{
			Properties properties;
			// System properties are the defaults here. A key missing from local.properties falls
			// back to a JVM system property of the same name before getProperty returns null.
			properties = new Properties(System.getProperties());
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
			try { properties.load(in); } finally { in.close(); }
			String valueString = properties.getProperty("node.install.enable.netware.autostart");
			System.out.println("got value of:  '" + valueString + "' for propertiy node.install.enable.netware.autostart");
			// If the key is absent, m_bRemEntries keeps its false default, so the start statements
			// are written active rather than REMed out.
			if (valueString != null) 
			{
				if (valueString.equalsIgnoreCase("false")) 
				{
					System.out.println("Setting to REM out RPCStart and QLremote start on boot.");
					m_bRemEntries = true;
				}
				else
				{
					System.out.println("Setting to REM out RPCStart and QLremote start on boot.");
					m_bRemEntries = false;
				}
			}
		} 
		catch (Exception ex)
		{
			System.out.println("Unable to read local.properties, Exception:  " +
			                   ex.toString() + ".");
		}
		
		// we check here if no QMSJ 42 or 5x install set was selected.  If one wasn't
		// then skip this panel.
		if (m_b5xSelected ||  m_b42Selected ) {
			return true;
		}
		
        return false;
    }
    
    /**
     * Fills m_HostList with one panel per mapped drive that has SYSTEM\AUTOEXEC.NCF and matches a
     * selected agent version. It must run after the agent flags are set in setupUI.
     */
    private void findNovellDisks() {
    // We find all the Novell Disks available to us by using
    // the net use command.  We branch off what is available and
    // choose the proper disks by checking the type of install it is.
    
    	File fileAUTOEXEC = null;
    	File fileHOSTNAME = null;
    	
    	Runtime runTime = Runtime.getRuntime();
    
    	try
    	{
    	Process process = runTime.exec("net use");
    	
    	// get the output of the command just ran in order to parse it for
    	// usable data.
    	InputStream inStream = process.getInputStream();
    	InputStreamReader inputStreamReader = new InputStreamReader(inStream);
    	BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    	String line = null;
    	String [] components = null;
    	
    	// Read each line and operate.
    	while (null != (line = bufferedReader.readLine())) {
    		
    		// Splitting on runs of whitespace puts the drive letter at index 1 in both line
    		// shapes. For example, "OK  Z:  \\srv\sys" gives ["OK","Z:","\\srv\sys"]. A line with
    		// a blank status column starts with whitespace, so it gives ["","Z:","\\srv\sys"].
    		components = line.split("\\s+");
    		System.out.println("Got line: " + line + ".");
    		
    		// now we have an array of the line data
    		// at index 1, the drive letter to be checked.
    		// we check to make sure that the drive letter
    		// is good by ensuring that the array is larger than
    		// 2 elements.
    		if ((2 < components.length) && components[1].indexOf(":") != -1) {
    			if ((components[1].indexOf("Unavailable") == -1)) {
    			
    			// we filter all drives by seeing if the following file
    			// exists.
    				System.out.println("This is the drive to check: " + 
    								   components[1] + ".");
    							   
    			File file = new File(components[1] + "\\SYSTEM\\AUTOEXEC.NCF");
  
    			if (file.exists()) {
    				fileAUTOEXEC = 
    					new File(components[1] + "\\SYSTEM\\AUTOEXEC.NCF");
    				System.out.println("Trying drive letter:  " + components[1] + ".");
    				if (fileAUTOEXEC.exists())
    				{
    					// we found the file, so this is a Netware drive.
    					System.out.println("Found Netware Drive:  " + components[1] + "!");
    					
    					fileHOSTNAME = 
    						new File(components[1] + "\\ETC\\HOSTNAME");
    					CustomNovellHost host = null;
    					
    					if (fileHOSTNAME.exists()) 
    					{
    						try 
    						{
		    					System.out.println("trying to find the hostname of the netware server.");
    							FileInputStream fis = new FileInputStream(fileHOSTNAME);
    							BufferedInputStream bfis = new BufferedInputStream(fis);
		    					int iLocation = 0;
    							int iSize = bfis.available();
		    					byte buffer [] = new byte [iSize];
		    					bfis.read(buffer, 0, iSize);
		    					bfis.close();
		    					
		    					String delims = "\n\r\t ";
		    					String hostName = new String("UNKNOWN Host");
		    					String hostIP = new String("UNKNOWN IP");
		    					StringTokenizer tokenizer = new StringTokenizer(new String(buffer),delims);
		    					if (tokenizer.hasMoreTokens())
		    					{
		    						hostIP = tokenizer.nextToken(delims);
		    						if (tokenizer.hasMoreTokens())
		    							hostName = tokenizer.nextToken(delims);
		    					}
		    					
		    					host = new CustomNovellHost(hostName,hostIP,components[1]);
    						}
    						catch (Exception ex)
    						{
    							System.out.println("Unable to read HOSTNAME file!");
    							// A HOSTNAME read failure still yields an entry with unknown name
    							// and IP, so the drive is still offered.
    							host = new CustomNovellHost(
    							                            "UNKNOWN Host",
    							                            "UNKNOWN IP",
    							                            components[1]);
    						}
    					}
    					else
    					{
    						host = new CustomNovellHost(
    						                            "UNKNOWN Host",
    						                            "UNKNOWN IP",
    						                            components[1]);
    					}
    					
    					
    					// check here to see that we haven't yet added this 
    					// novell host / disk to the disk vector.
    					boolean bFound = false;
    					// Duplicates are decided by equals on the host object. The panels already
    					// listed are compared, not the drive letters.
    					for (int j = 0; j < m_HostList.size(); j++)
    					{
    						CustomNovellHostPanel compareHostPanel =
    							(CustomNovellHostPanel)m_HostList.elementAt(j);
    						CustomNovellHost compareHost = compareHostPanel.getHost();
    						if (compareHost.equals(host))
    						{
    							System.out.println("Host:  " + 
    							                   host.getHostName() +
    							                   " at Letter:  " +
    							                   components[1] +
    							                   " is a duplicate!");
    							bFound = true;
    							break;
    						}
    					}
    					
    					// now check to see if the host is a 4.2 or a 5.x 
    					// machine.
    					System.out.println("Checking to see if Host:  " +
    					                   host.getHostName() +
    					                   " at Letter:  " +
    					                   components[1] +
    					                   " is a 4.2 or 5.x o/s version.");
    					
    					// A JAVA directory at the drive root marks the host as 5.x. Anything else,
    					// including a plain file named JAVA, is treated as 4.2.
    					File javaFile = new File(components[1] + "\\JAVA");
    					
    					if (javaFile.exists() && javaFile.isDirectory())
    					{
    						host.set5xSystem(true);
    						System.out.println("The Host:  " +
    						                   host.getHostName() +
    						                   " at Letter:  " +
    						                   components[1] + 
    						                   " is a 5.x o/s version.");
    					}
    					else
    					{
    						host.set5xSystem(false);
    						System.out.println("The Host:  " +
    						                   host.getHostName() +
    						                   " at Letter:  " +
    						                   components[1] + 
    						                   " is a 4.2 o/s version.");
    					}
    					
    					if (!bFound) {
    						// we only add the drive letter if it is unique
    						// that is, has not yet been added to the vector
    						// Check here to see that we are installing a 
    						// 5.x agent and that we found a 5.x o/s host.
    						// or, check to see that we are installing a 4.2 agent
    						// and that we have found a 4.2 o/s host.
    						// if those conditions are met, then we add to the 
    						// host panel list.
    						if (m_b5xSelected)
    							System.out.println("requesting a 5.x agent install.");
    						else if (m_b42Selected)
    							System.out.println("requesting a 4.2 agent install.");
    							
    						// A host is listed only when its version matches a selected agent. If
    						// both agents are selected, every non-duplicate host is listed.
    						if ((m_b5xSelected && host.is5xSystem()))
    						{
    							System.out.println("Adding Host:  " +
    							                   host.getHostName() +
    							                   " at Letter:  " +
    							                   components[1]);
    							m_HostList.add(new CustomNovellHostPanel(
    										host ,false));
    						}
    						else if ((m_b42Selected && !host.is5xSystem()))
    						{
    							System.out.println("Adding Host:  " +
    							                   host.getHostName() +
    							                   " at Letter:  " +
    							                   components[1]);    						
    							m_HostList.add(new CustomNovellHostPanel(
      										host , false));
    						}
    						else
    						{
    							System.out.println("Not Adding Host:  " +
    							                   host.getHostName() +
    							                   " at Letter:  " +
    							                   components[1]);    						
    								                   
    						}
    							
    					} 
    					else
    					{
    						        System.out.println("Not Adding Host:  " +
    						                           host.getHostName() +
													   " at Letter:  " +
													   components[1] + 
													   " because the host already exists.");
   						}
    						
    				}
    				else
    					System.out.println("The file:  " + fileAUTOEXEC.toString() + " does not exist.");
    					
    			} 
    		}   // if not unavailable
    	    } // if more than 2 items etc.
    	} // while on lines
    	
    	bufferedReader.close();
    	process.waitFor();
    	}
    	catch (Exception ex)
    	{
    		// Any exception ends the whole scan. Hosts found before the failure stay in
    		// m_HostList.
    		System.out.println("Failed to RUN the \"net use\" command.");
    	}
    }

    /**
     * Reports whether the text look occurs anywhere in SYSTEM\AUTOEXEC.NCF on the given drive.
     */
    public boolean fileGrep (String letter, String look) {
    /* we pass through what to look for in the autoexec.ncf
       on that letter */
       
		boolean bFound = false;
    	FileInputStream fs = null;
    	BufferedInputStream bfs = null;
    	File autoexec = new File(letter + "\\SYSTEM\\AUTOEXEC.NCF");
    	// A missing or unreadable file returns false, which copyFiles treats as "statement absent"
    	// and passes on to fileInsert.
    	if (autoexec.exists() && autoexec.canRead()) {
    		
    		try 
    		{
				fs = new FileInputStream(autoexec);
    			bfs = new BufferedInputStream(fs);
    			
    			// now that we have the file open, lets read it until we've finally
    			// have run out of data
    			int iSize = 0;
    			int iLocation = 0;
    			// The buffer is sized to the file length, and the loop below fills it in order
    			// from offset 0.
    			byte buffer [] = new byte[(int)autoexec.length()];
                
                while ((iSize = bfs.available()) > 0) 
                {
                	bfs.read(buffer,iLocation,iSize);
                	iLocation += iSize;
                }
                
                if (bfs != null)
                	bfs.close();
					
				if (fs != null)
					fs.close();
					
				bfs = null;
				fs = null;
                
				// we've finally read the file, now perform the seartching function
				// passed to this method:
				String search = new String(buffer);
				// This is a plain case-sensitive substring match on the whole file. A line like
				// "REM RPCSTART.NCF" still contains "RPCSTART.NCF" and counts as present, so a
				// REMed-out statement is not appended again.
				if (search.indexOf(look) != -1)
					return true;
				else
					return false;
					
    		}
    		catch (Exception ex)
    		{
    			System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + 
    							   ex.toString() + ".");
    				try
    				{
    					if (bfs != null)
    						bfs.close();
					
						if (fs != null)
							fs.close();
					
						bfs = null;
						fs = null;
						return false;
					}
					catch (Exception exc)
					{
						System.out.println("Unable to close input streams.  Exception:  " +
						                   exc.toString() + ".");
						bfs = null;
						fs = null;
						return false;
					}
			}
    	}
    	else
    	// the file does not exist or can't be read.
    	{
    		return false;
    	}
    }
    
    /**
     * Appends a marked section holding whichever of the RPC and agent start statements are flagged
     * as missing.
     */
    public boolean fileInsert(String letter, boolean bRPC, boolean bAgent) {
    /* we append the missing start statements to the autoexec.ncf
       on that letter */
       
		File autoexec = new File(letter + "\\SYSTEM\\AUTOEXEC.NCF");
		RandomAccessFile rf = null;
		if (autoexec.exists() && autoexec.canWrite()) 
    	{
    		
    		try 
    		{
    			rf = new RandomAccessFile(autoexec, "rw");
    			// Writing starts at the current end, so existing AUTOEXEC.NCF content is never
    			// overwritten. Each call adds one more marked section.
    			rf.seek(rf.length()); // seek to the end of the file.
    			// this is where we write the bits
    			String header;
    			String rpc;
    			String agent;
    			String footer;
    			
    			// Each branch writes only the statement that is missing, wrapped in the Begin/End
    			// REM marker lines. m_bRemEntries decides whether that statement is itself written
    			// as a REM line. With both flags true no branch matches and nothing is written.
    			if ((bRPC == false) && (bAgent == false))
    			{
    				if (m_bRemEntries == false) {
    					header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
    					rf.write(header.getBytes());
    					rpc = new String("RPCSTART.NCF\r\n");
    					rf.write(rpc.getBytes());
    					agent = new String("LOAD QLREMOTE.NLM\r\n");
    					rf.write(agent.getBytes());
    					footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
    				} else {
    					header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
    					rf.write(header.getBytes());
    					rpc = new String("REM RPCSTART.NCF\r\n");
    					rf.write(rpc.getBytes());
    					agent = new String("REM LOAD QLREMOTE.NLM\r\n");
    					rf.write(agent.getBytes());
    					footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
    				}
    				
    			} else if ((bRPC == true) && (bAgent == false))
    			{
    				if (m_bRemEntries == false) {
    					header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
    					rf.write(header.getBytes());
    					agent = new String("LOAD QLREMOTE.NLM\r\n");
    					rf.write(agent.getBytes());
    					footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
    				} else {
    					header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
    					rf.write(header.getBytes());
    					agent = new String("REM LOAD QLREMOTE.NLM\r\n");
    					rf.write(agent.getBytes());
    					footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
    				}
    				
    			}
    			else if ((bRPC == false) && (bAgent == true))
    			{
    				if (m_bRemEntries == false) {
    					header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
    					rf.write(header.getBytes());
    					rpc = new String("RPCSTART.NCF\r\n");
    					rf.write(rpc.getBytes());
    					footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
    				} else {
    					header = new String("REM *** Begin RenneMex Agent Section ***\r\n");
    					rf.write(header.getBytes());
    					rpc = new String("REM RPCSTART.NCF\r\n");
    					rf.write(rpc.getBytes());
    					footer = new String("REM *** End RenneMex Agent Section ***\r\n");
						rf.write(footer.getBytes());
    				}
    				
    			}
    			
    			
    			if (rf != null)
    			{
    				rf.close();
    				rf = null;
    			}
    			return true;
    		}
    		catch (Exception ex)
    		{
    			System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + 
    							   ex.toString() + ".");
    			try
    			{
    				if (rf != null)
    				{
    					rf.close();
    					rf = null;
    				}
    			}
    			catch (Exception exc)
    			{
    				System.out.println("Unable to close input streams.  Exception:  " +
    								exc.toString() + ".");
    				rf = null;
    			}
    		}
    		return false;
    	}
    	else
    	// the file does not exist or can't be written.
    	{
    		return false;
    	}
    }
    
    
    /**
     * Copies source over dest and carries over the source's last-modified time.
     */
    public boolean copyFile(File source, File dest) {
    
    	// read all of the file and store it into the buffer
    	boolean bStatus = true;
    	FileInputStream fis = null;
    	FileOutputStream fos = null;
     
    	System.out.println("Trying to copy src file:  " + source.toString() +
    					   ", to dest file:  " + dest.toString() + ".");
        if (source.exists() && source.canRead() && !source.isDirectory())
        {
        	
        	try
        	{
				/* We Always Add The File, No Matter What. */
				
					System.out.println("Copying new file no matter what.");
	        		// createNewFile leaves an existing file alone. The FileOutputStream below then
	        		// truncates it, so the destination is always fully replaced.
	        		dest.createNewFile();
    	        
    	        	// A read-only destination gets one retry after clearing its read-only
    	        	// attribute with "attrib -r". If it is still not writable, the copy fails.
    	        	if (dest.canWrite()) {
    	        		fis = new FileInputStream(source);
    	        		fos = new FileOutputStream(dest);
		        		BufferedInputStream bis = new BufferedInputStream(fis);
		        		BufferedOutputStream bos = new BufferedOutputStream(fos);
		        		// Copies in chunks of at most 512 bytes. For example, a 1300-byte file
		        		// goes as 512, 512, then 276.
		        		byte buffer [] = new byte[512];
		        		int iSize = 0;
		        		int iLocation = 0;
		        		while (bis.available() > 0)
		        		{
	    	    			iSize = bis.available();
	    	    			if (iSize > 512)
	    	    				iSize = 512;
	    	    			System.out.println("The read and write buffer size is:  " +
	    	    							 iSize + ".");
	    	    			System.out.println("The file location is:  " + iLocation + ".");
	    	    			bis.read(buffer, 0, iSize);
	    	    			bos.write(buffer, 0, iSize);
	    	    			iLocation += iSize;
	    	    		}
	    	    	
		        		bis.close();
		        		bos.close();
		        		
		        		fos.close();
		        		fis.close();
	    	    	
	    	    		// change the last modified date of the remote disk file 
	    	    		// to match the source file.
	    	    		if (dest.setLastModified(source.lastModified()) == false)
                            System.out.println(
                                "Unable to modify last modified date on file:  " +
                                dest + "."); 
		        	} else {
		        	// we need to make the file writable.
		        	
		        	System.out.println("trying to make file:  " + dest +
								   " writable.");
		        	run("attrib -r " + dest.getAbsoluteFile());
		        	
		        		/* We now redo the steps just done to copy the file */
			        	        		
						if (dest.canWrite()) {
	    	    			fis = new FileInputStream(source);
	    	    			fos = new FileOutputStream(dest);
			        		BufferedInputStream bis = new BufferedInputStream(fis);
			        		BufferedOutputStream bos = new BufferedOutputStream(fos);
			        		byte buffer [] = new byte[512];
			        		int iSize = 0;
			        		int iLocation = 0;
			        		
			        		while (bis.available() > 0)
			        		{
	    	    				iSize = bis.available();
	    	    				if (iSize > 512)
	    	    					iSize = 512;
	    	    				System.out.println("The read and write buffer size is:  " +
	    	    							 iSize + ".");
	    	    				System.out.println("The file location is:  " + iLocation + ".");
	    	    				bis.read(buffer, 0, iSize);
	    	    				bos.write(buffer, 0, iSize);
	    	    				iLocation += iSize;
	    	    			}
	    	    	
			        		bis.close();
			        		bos.close();
		        		
			        		fos.close();
			        		fis.close();
	    	    	
	    	    			// change the last modified date of the remote disk file 
	    	    			// to match the source file.
	    	    			dest.setLastModified(source.lastModified());
			        	} else {
			        		/* Could NOT Make File Writable */
					  	 		
			        		System.out.println("The destination file:  " + dest +
					  	 		               " is not writable.");
					  	 	return false;	
			        	}
		        	}

	        } catch (Exception ex) {
	        	System.out.println("Unable to copy file:  " + dest +
				                   ", Exception:  " + ex.toString() + ".");
		        try { if (fis != null) fis.close(); } catch (IOException e) { }
		        try { if (fos != null) fos.close(); } catch (IOException e) { }
		        return false;
		    }
		    
        } else { // The source does not exist, or we can't read the source
        	// or the source is a directory
        	
			System.out.println("The source des not exist, or we can't read the " +
			                   "source, or the source is a directory.");
	  		
	  		// we're just not going to copy the file.  don't cancel
	  		// the install.
	  		
        }
        
        System.out.println("Returning status:  " + bStatus + " from CopyFile.");
        return bStatus;
    }
    
    /**
     * Copies the agent files for one drive. b5xSystem picks the 5.x or 4.2 source tree.
     */
    public boolean transferFiles(String driveLetter, boolean b5xSystem) {
    // The routine is passed a drive letter as a driver letter and if
    // that is a 5.x novell system.
    
    	boolean bStatus = true;
    	Object userInstallDir = null;
    	
        userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
    	
    	// These strings are joined directly with the relative paths below. For example, "<install
    	// dir>" + "\\5.x\\" + "system\\qlremote.nlm".
    	String location42 = "\\4.2\\"; // location of files for the build.
    	String location5x = "\\5.x\\"; // location of files for the build.
    	
    	// are installing a 5.x agent?
    	if (b5xSystem)
    	{
    		// standard files to place for all agents.
    		File source = new File(userInstallDir + "\\QLREMOTE.CFG");
    		File dest = new File(driveLetter + "\\QLREMOTE.CFG");
    		
    		System.out.println("copying " + source + " to " + dest + ".");
    		// The first failed copy returns false, and files copied before it stay on the drive.
    		// The 4.2 and 5.x lists differ only in the source subfolder. QLREMOTE.CFG always comes
    		// from the install directory root.
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		// 5 x files
    		source = new File(userInstallDir + location5x + "system\\qlremote.nlm");
    		dest = new File(driveLetter + "\\system\\qlremote.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location5x + "system\\rpcstart.ncf");
    		dest = new File(driveLetter + "\\system\\rpcstart.ncf");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location5x + "system\\rpcstop.ncf");
    		dest = new File(driveLetter + "\\system\\rpcstop.ncf");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location5x + "system\\tirpc.nlm");
    		dest = new File(driveLetter + "\\system\\tirpc.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location5x + "system\\netdir.nlm");
    		dest = new File(driveLetter + "\\system\\netdir.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location5x + "system\\local_nd.nlm");
    		dest = new File(driveLetter + "\\system\\local_nd.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location5x + "system\\tcp_nd.nlm");
    		dest = new File(driveLetter + "\\system\\tcp_nd.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location5x + "system\\spx_nd.nlm");
    		dest = new File(driveLetter + "\\system\\spx_nd.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location5x + "system\\rpcbstub.nlm");
    		dest = new File(driveLetter + "\\system\\rpcbstub.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location5x + "etc\\rpc");
    		dest = new File(driveLetter + "\\etc\\rpc");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location5x + "etc\\rpcnet.cfg");
    		dest = new File(driveLetter + "\\etc\\rpcnet.cfg");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		// we must create the etc\net\netware directory, if it does not exist
    		File net = new File(driveLetter + "\\etc\\net"); 
    		if (!net.exists()) {
    			// directory does not exist, create it.
    			if (!net.mkdir()) {
    				System.out.println("Could not create directory " + driveLetter +
    								   "\\etc\\net.");
    				return false;
    			}
    		}
    		
    		File netware = new File(driveLetter + "\\etc\\net\\netware");
    		if (!netware.exists()) {
    			// directory does not exist, create it.
				if (!netware.mkdir()) {
					System.out.println("Could not create directory " + driveLetter +
								   "\\etc\\net\\netware.");
					return false;
				}
			}
    		
    		source = new File(userInstallDir + location5x + "etc\\net\\netware\\services");
    		dest = new File(driveLetter + "\\etc\\net\\netware\\services");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    	}
    	else
    	{
    		// standard files to place for all agents.
    		File source = new File(userInstallDir + "\\QLREMOTE.CFG");
    		File dest = new File(driveLetter + "\\QLREMOTE.CFG");
    		
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
 
    		// 4.2 files
    		source = new File(userInstallDir + location42 + "system\\qlremote.nlm");
    		dest = new File(driveLetter + "\\system\\qlremote.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location42 + "system\\rpcstart.ncf");
    		dest = new File(driveLetter + "\\system\\rpcstart.ncf");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location42 + "system\\rpcstop.ncf");
    		dest = new File(driveLetter + "\\system\\rpcstop.ncf");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}     		

    		source = new File(userInstallDir + location42 + "system\\tirpc.nlm");
    		dest = new File(driveLetter + "\\system\\tirpc.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location42 + "system\\netdir.nlm");
    		dest = new File(driveLetter + "\\system\\netdir.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location42 + "system\\local_nd.nlm");
    		dest = new File(driveLetter + "\\system\\local_nd.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location42 + "system\\tcp_nd.nlm");
    		dest = new File(driveLetter + "\\system\\tcp_nd.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location42 + "system\\spx_nd.nlm");
    		dest = new File(driveLetter + "\\system\\spx_nd.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location42 + "system\\rpcbstub.nlm");
    		dest = new File(driveLetter + "\\system\\rpcbstub.nlm");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location42 + "etc\\rpc");
    		dest = new File(driveLetter + "\\etc\\rpc");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    		
    		source = new File(userInstallDir + location42 + "etc\\rpcnet.cfg");
    		dest = new File(driveLetter + "\\etc\\rpcnet.cfg");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    	
    		// we must create the etc\net\netware directory, if it does not exist
    		File net = new File(driveLetter + "\\etc\\net"); 
    		if (!net.exists()) {
    			// directory does not exist, create it.
    			if (!net.mkdir()) {
    				System.out.println("Could not create directory " + driveLetter +
    								   "\\etc\\net.");
    				return false;
    			}
    		}
    		
    		File netware = new File(driveLetter + "\\etc\\net\\netware");
    		if (!netware.exists()) {
    			// directory does not exist, create it.
				if (!netware.mkdir()) {
					System.out.println("Could not create directory " + driveLetter +
								   "\\etc\\net\\netware.");
					return false;
				}
			}
    		
    		source = new File(userInstallDir + location42 + "etc\\net\\netware\\services");
    		dest = new File(driveLetter + "\\etc\\net\\netware\\services");
    		System.out.println("copying " + source + " to " + dest + ".");
    		if (!copyFile(source, dest)) {
    			return false;
    		}
    	}
    
    	return bStatus;
    }
    
    /**
     * Edits AUTOEXEC.NCF and copies agent files for every selected entry. Returns false as soon as
     * one drive's transfer fails.
     */
    public boolean copyFiles() {
    // This method is called to copy the files to all of the correct host
    // disk locations.
    // we check here if any of the drive letters selected are a 5.x o/s, and
    // if so copy a 5.x agent to that location.
    // If it's a 4.2 o/s, copy a 4.2 agent to that location.

		for (int i=0; i < m_HostList.size(); i++)
		{
			CustomNovellHostPanel hostPanel =
				(CustomNovellHostPanel)m_HostList.elementAt(i);
    		CustomNovellHost host = hostPanel.getHost();
    		
    		// if the host is selected, process for copying.
    		if (hostPanel.isSelected() == true)
    		{
    		
    			boolean bCustom = false;
    			boolean bValid = true;
    		
    			bCustom = hostPanel.isCustom(); // get if it's the custom entry
    													// on the panel
    			if (bCustom) 
    			{
    				// Check to see if the custom Disk location is a Novell Netware Disk
    				File fileCLIB = new File(hostPanel.getDriveLetter() +
							  			"\\SYSTEM\\CLIB.NLM");
				
    				File fileAUTOEXEC = new File(hostPanel.getDriveLetter() +
							  			"\\SYSTEM\\AUTOEXEC.NCF");
							  			
			
					System.out.println("The Custom Driver Letter is:  " +
							   			hostPanel.getDriveLetter() + ".");
					// A custom letter counts as a NetWare SYS drive only if both CLIB.NLM and
					// AUTOEXEC.NCF exist under SYSTEM. Otherwise it is skipped, not reported as a
					// failure.
					if (fileCLIB.exists() && fileAUTOEXEC.exists()) 
					{
						// we found the Netware files, now check the o/s version.
						
						File javaFile = new File(hostPanel.getDriveLetter() + "\\JAVA");
    					
    					if (javaFile.exists() && javaFile.isDirectory())
    					{
    						host.set5xSystem(true);
    						System.out.println("The Custom Driver Letter selected is " +
    											"a 5.x machine.");
    					}
    					else
    					{
    						host.set5xSystem(false);
    						System.out.println("The Custom Driver Letter selected is " +
    											"a 4.2 machine.");
   						}
					
						// next check to see if the custom disk matches the
						// installation set chosen by the user.  If it doesn't,
						// skip copying the files to this disk.  A mismatch only
						// counts when the other agent's install set wasn't selected too.
						if (m_b5xSelected && !host.is5xSystem() && !m_b42Selected)
						{
							bValid = false; // Cancel due to 5.x mismatch.
							
							System.out.println("The Custom Novell Netware entry " +
											   "specified does not match the " +
											   "selected install set!");
									   		
						}
						else if (m_b42Selected && host.is5xSystem() && !m_b5xSelected)
						{
							bValid = false; // Cancel due to mismatch
							
							System.out.println("The Custom Novell Netware entry " +
											   "specified does not match the " +
											   "selected install set!");
						}
					} else {
						bValid = false; // Cancel due to invalid path selected.
						System.out.println("The Custom Novell Netware entry specified is " +
											"invalid!");
					}
					
				} // if custom entry
				
				if (bValid)
				{
						
					boolean bRPCExists = false;
					boolean bAgentExists = false;
					
					bRPCExists =
						fileGrep(host.getDriveLetter(),
								 "RPCSTART.NCF");
								 
					bAgentExists =
						fileGrep(host.getDriveLetter(),
								 "LOAD QLREMOTE.NLM");
						 
					System.out.println("Host:  " + host.getHostName() +
									   ", RPCSTART.NCF Statement exists:  " +
									   bRPCExists + ", Agent Statement Exists:  " +
									   bAgentExists + ".");
									   
					// AUTOEXEC.NCF is edited before any agent file is copied to the drive.
					if (bRPCExists==false || bAgentExists==false)
					{
						// Passing the two existence flags makes fileInsert append only the
						// statements still missing. When both statements are already present this
						// call is skipped, so AUTOEXEC.NCF is left untouched.
						fileInsert(host.getDriveLetter(),bRPCExists , bAgentExists);
					} 
											  
					System.out.println("Starting to copy files to driver letter:  " +
						               host.getDriveLetter() + "!");
					
					// now call the routine to transfer the files to the
					// different driver letters
					if (!transferFiles(host.getDriveLetter(), host.is5xSystem())) {
						// The first host that fails stops the loop. Later selected hosts are not
						// processed, and earlier hosts keep their edited AUTOEXEC.NCF and copied
						// files.
						return false;
					}
			    	
				} // if valid it is a Valid Path.
			} // if host.isSelected
		} // for
    	
    	return true;
    
    }
    
    public static int run(String commandLineString) {
    // returns the status of the command executed by 
    // this method.
    
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		
		int 	    iExitCode = 0;
		
		try {
			process = rt.exec(commandLineString);
			BufferedReader pOut = 
				new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				// The command's standard output is echoed line by line until the stream ends.
				String s = pOut.readLine();
				while (s != null) {
					System.out.println(s);
					s = pOut.readLine();
				}
			}
			catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".");
			}
			iExitCode = process.waitFor();
		}
		catch (Exception e) {
			System.out.println(e.toString());
			// -1 marks that the command could not be started or its exit code could not be read.
			// Otherwise the process's own exit code is returned.
			iExitCode = -1; // indicate no good fork.
		}
		return(iExitCode);
    }
    
    public boolean okToContinue() {
    
    	// Returning false keeps the installer on this panel after the error dialog, so the user
    	// can change the selection.
    	if (!copyFiles()) {
    		JOptionPane.showMessageDialog(
    			this,
    			"Unable to copy Novell Netware Files.",
    			"QMSJ Novel Netware",
    			JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
    	
        return true;
    }

    public String getTitle() {
    
        // this string will be used as the label for the button on the group
        // and the title of the panel
        return "Novell Netware Disk Selection";
    }
}
