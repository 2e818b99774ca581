/*
 * Builds a Swing window that scans drive letters for a NetWare SYS volume, which it recognizes by
 * the presence of SYSTEM\AUTOEXEC.NCF. It then shows one panel per detected host, followed by an
 * extra entry. Detection reads ETC\HOSTNAME on each such drive for an IP and host name, and skips
 * hosts that equal one already listed. The host list Vector is filled once during initialization
 * and read again by the OK handler. For each selected panel, the handler checks AUTOEXEC.NCF for
 * the RPCSTART.NCF and LOAD QLREMOTE.NLM statements, appends a marked section holding whichever
 * are missing, and then calls copyFiles.
 */
package com.rennemex.acme;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CustomNovellInstallFrame extends JFrame {
	JScrollPane m_NovelljScrollPane = new JScrollPane();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel m_NovelljPanel = new JPanel();
	/**
	 * Holds CustomNovellHostPanel elements: the detected hosts in scan order, then one extra entry
	 * appended last in jbInit.
	 */
	Vector m_HostList = new Vector();
	JPanel descriptionPanel = new JPanel();
	JLabel descriptionLabel1 = new JLabel();
	JLabel descriptionLabel2 = new JLabel();
	JLabel descriptionLabel3 = new JLabel();
	/**
	 * Drive letters probed in this order by findNovellDisks; A and B are never probed.
	 */
	public final static String letters[] = { "C", "D", "E", "F",
		 									 "G", "H", "I", "J",
		 									 "K", "L", "M", "N",
		 									 "O", "P", "Q", "R", 
		 									 "R", "S", "T", "U", 
		 									 "V", "W", "X", "Y", 
		 									 "Z" };
	JPanel m_ButtonjPanel = new JPanel();
	JButton m_OKjButton = new JButton();
	
	//Construct the frame
	public CustomNovellInstallFrame() {
		try {
			// Any exception during layout or disk scanning is only printed, so the frame may be
			// shown partly built.
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	//Component initialization
	private void jbInit() throws Exception  {
		setTitle("Custom Netware Agent Uninstall");
		descriptionLabel1.setText("Select the autodetected Netware SYS drive");
		descriptionLabel2.setText("and/or enter in a custom SYS drive letter");
		descriptionLabel3.setText("to uninstall the Novell Netware Agent.");
		descriptionPanel.setLayout(new GridLayout(3,1));
		descriptionPanel.add(descriptionLabel1);
		descriptionPanel.add(descriptionLabel2);
		descriptionPanel.add(descriptionLabel3);
		getContentPane().setLayout(borderLayout1);
		getContentPane().add(descriptionPanel, "North");
		m_OKjButton.setText("OK");
		m_OKjButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_OKjButton_actionPerformed(e);
			}
		});
		getContentPane().add(m_NovelljScrollPane, "Center");
		getContentPane().add(m_ButtonjPanel, "South");
		m_ButtonjPanel.add(m_OKjButton, null);
		m_NovelljScrollPane.getViewport().add(m_NovelljPanel, null);	
		// Detection must run before the extra entry is added and before the grid is sized, because
		// the row count comes from the list size.
		findNovellDisks();
		// Added after detection, so it is always the last panel; it is passed true where detected
		// hosts get false, with drive C and UNKNOWN name and IP.
		m_HostList.add(new CustomNovellHostPanel(new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", "C"), true));
		// Rows are the panel count plus one. For example, two detected drives plus the extra entry
		// give three panels in a four-row grid.
		m_NovelljPanel.setLayout(new GridLayout((m_HostList.size() + 1), 1));
		for (int i = 0; i < m_HostList.size(); i++) {
			m_NovelljPanel.add((CustomNovellHostPanel) m_HostList.elementAt(i));
		}
		pack();
	}
	
	private void findNovellDisks() {
		File fileAUTOEXEC = null;
		File fileHOSTNAME = null;
	
		for (int i = 0; i < letters.length; i++) {
			// For letter "F" this probes F:\SYSTEM\AUTOEXEC.NCF; only drives where that file
			// exists are treated as SYS volumes.
			fileAUTOEXEC = new File(letters[i] + ":\\SYSTEM\\AUTOEXEC.NCF");
				
			if (fileAUTOEXEC.exists() == true) {
				System.out.println("Found Netware Drive:  " + letters[i] + "!");
				fileHOSTNAME = new File(letters[i] + ":\\ETC\\HOSTNAME");
				CustomNovellHost host = null; 
				
				if (fileHOSTNAME.exists() == true) {
					try {
						FileInputStream fis = new FileInputStream(fileHOSTNAME);
						BufferedInputStream bfis = new BufferedInputStream(fis);
						int iLocation = 0;
						// The buffer is sized from available() and filled by a single read call.
						int iSize = bfis.available();
						int iActReadSize = 0;
						byte buffer[] = new byte[iSize];
						
						iActReadSize = bfis.read(buffer, 0, iSize);
						bfis.close();
						String delims = "\n\r\t ";
						String hostName = "UNKNOWN Host"; 
						String hostIP = "UNKNOWN IP";
	    				// Splits on newline, carriage return, tab and space. The first token
	    				// becomes the IP and the second the host name, so a file holding an
	    				// address, a space and a name fills both. Missing tokens keep the UNKNOWN
	    				// defaults.
	    				StringTokenizer tokenizer = new StringTokenizer(new String(buffer), delims);
	    				
	    				if (tokenizer.hasMoreTokens() == true) {
	    					hostIP = tokenizer.nextToken(delims);
	    				
	    					if (tokenizer.hasMoreTokens() == true) {
	    						hostName = tokenizer.nextToken(delims);
	    					}
	    				}
	    				
	    				host = new CustomNovellHost(hostName, hostIP, CustomNovellInstallFrame.letters[i]);
					} catch (Exception ex) {
						System.out.println("Unable to read HOSTNAME file!");
						host = new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", CustomNovellInstallFrame.letters[i]);
					}
				} else {
					host = new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", CustomNovellInstallFrame.letters[i]);
				}
					
				boolean bFound = false;
					
				// Linear scan of the panels added so far. A host that equals an earlier one is
				// logged and not added.
				for (int j = 0; j < m_HostList.size(); j++) {
					CustomNovellHostPanel compareHostPanel = (CustomNovellHostPanel) m_HostList.elementAt(j);
					CustomNovellHost compareHost = compareHostPanel.getHost();
						
					if (compareHost.equals(host) == true) {
						System.out.println("Host:  " + host.getHostName() + " at Letter:  " + CustomNovellInstallFrame.letters[i] + " is a duplicate!");
						bFound = true;
						break;
					}
				}
					
				if (bFound == false) {
					m_HostList.add(new CustomNovellHostPanel(host, false));
				}
			} else {
				System.out.println("The file:  " + fileAUTOEXEC.toString() + " does not exist.");
			}
		}
	}
	
	public static void main(String args[]) {
		CustomNovellInstallFrame customNovellInstallFrame = new CustomNovellInstallFrame();
		customNovellInstallFrame.show();
	}
	
	// Checks whether the AUTOEXEC.NCF on the given drive contains the given text.
	public boolean fileGrep(String letter, String look) {
		// Stays false when the file is missing or unreadable; every other path returns directly.
		boolean bFound = false;
		FileInputStream fs = null;
		BufferedInputStream bfs = null;
		File autoexec = new File(letter + ":\\SYSTEM\\AUTOEXEC.NCF");
			
		if ((autoexec.exists() == true) && (autoexec.canRead() == true)) {
			try {
				fs = new FileInputStream(autoexec);
				bfs = new BufferedInputStream(fs);
			
				int iSize = 0;
				int iActReadSize = 0;
				int iLocation = 0;
				// The buffer is sized from the file length, and the loop reads whatever
				// available() reports at an advancing offset until nothing remains.
				byte buffer[] = new byte[(int) autoexec.length()];
										
				while ((iSize = bfs.available()) > 0) {
					iActReadSize = bfs.read(buffer, iLocation, iSize);
					iLocation += iActReadSize;
				}
				
				if (bfs != null) {
					bfs.close();
				}
					
				if (fs != null) {
					fs.close();
				}
					
				bfs = null;
				fs = null;
				// The bytes are decoded with the platform default charset and searched as a plain,
				// case-sensitive substring.
				String search = new String(buffer);
										
				if (search.indexOf(look) != -1) {
					bFound = true;
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
				System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + ex.toString() + ".");
				
				try
				{
					if (bfs != null) {
						bfs.close();
					}
										
					if (fs != null) {
						fs.close();
					}
				
					bfs = null;
					fs = null;
					return false;
				} catch (Exception exc) {
					System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					bfs = null;
					fs = null;
					return false;
				}
			}
		}
		
		return bFound;
	}
	
	/**
	 * Appends to the end of AUTOEXEC.NCF, keeping the existing content. bRPC and bAgent say which
	 * statements already exist. The result is true whenever the file was writable and no exception
	 * occurred, even if nothing was written.
	 */
	public boolean fileInsert(String letter, boolean bRPC, boolean bAgent) {
		boolean bSuccess = false;
		File autoexec = new File(letter + ":\\SYSTEM\\AUTOEXEC.NCF");
		RandomAccessFile rf = null;
				
		if ((autoexec.exists() == true) && (autoexec.canWrite() == true)) {
			try {
				rf = new RandomAccessFile(autoexec, "rw");
				// Seeking to the current length makes every write an append instead of an
				// overwrite.
				rf.seek(rf.length());
					
				// Each branch writes the header, only the missing statements, then the footer. For
				// example, bRPC false and bAgent true writes header, RPCSTART.NCF, footer. When
				// both flags are true, no branch matches and nothing is written.
				if ((bRPC == false) && (bAgent == false)) {
					String header = "REM *** Begin RenneMex Agent Section ***\n";
					rf.write(header.getBytes());
					String rpc = "RPCSTART.NCF\n";
					rf.write(rpc.getBytes());
					String agent = "LOAD QLREMOTE.NLM\n";
					rf.write(agent.getBytes());
					String footer = "REM *** End RenneMex Agent Section ***\n";;
					rf.write(footer.getBytes());
				} else if ((bRPC == true) && (bAgent == false)) {
					String header = "REM *** Begin RenneMex Agent Section ***\n";
					rf.write(header.getBytes());
					String agent = "LOAD QLREMOTE.NLM\n";
					rf.write(agent.getBytes());
					String footer = "REM *** End RenneMex Agent Section ***\n";;
					rf.write(footer.getBytes());
				} else if ((bRPC == false) && (bAgent == true)) {
					String header = "REM *** Begin RenneMex Agent Section ***\n";
					rf.write(header.getBytes());
					String rpc = "RPCSTART.NCF\n";
					rf.write(rpc.getBytes());
					String footer = "REM *** End RenneMex Agent Section ***\n";;
					rf.write(footer.getBytes());
				}
					
				// Closed inside the try so that bSuccess is set only after the close succeeds.
				if (rf != null) {
					rf.close();
					rf = null;
				}
				bSuccess = true;
			} catch (Exception ex) {
				System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + ex.toString() + ".");
				
				try {
					if (rf != null) {
						rf.close();
						rf = null;
					}
				} catch (Exception exc) {
					System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					rf = null;
				}
			}
		}
			
		return bSuccess;
	}
	
	public boolean copyFiles(String letter) {
		return true;
	}
	
	/**
	 * Walks every panel in list order; unselected panels are skipped entirely.
	 */
	void m_OKjButton_actionPerformed(ActionEvent e) {
		for (int i = 0; i < m_HostList.size(); i++) {
			CustomNovellHostPanel hostPanel = (CustomNovellHostPanel) m_HostList.elementAt(i);
			CustomNovellHost host = hostPanel.getHost();
				
			if (hostPanel.isSelected() == true) {
				boolean bCustom = false;
				boolean bValid = true;
					
				// Only the entry that reports isCustom must pass the file check below; detected
				// hosts are already known to have AUTOEXEC.NCF.
				bCustom = hostPanel.isCustom();
					
				if (bCustom == true) {
					//we need to check to make sure that the selected SYS volume is valid.
					File fileCLIB = new File(hostPanel.getDriveLetter() + ":\\SYSTEM\\CLIB.NLM");
					File fileAUTOEXEC = new File(host.getDriveLetter() + ":\\SYSTEM\\AUTOEXEC.NCF");
					
					// The entry is valid only when both CLIB.NLM and AUTOEXEC.NCF exist; otherwise
					// it is logged and neither edited nor copied.
					if ((fileCLIB.exists() == false) || (fileAUTOEXEC.exists() == false)) {
						bValid = false;
						System.out.println("The custom Novell Netware entry specified is invalid!");
					}
				}
					
				if (bValid == true) {
					// Add any missing statements to AUTOEXEC.NCF, then copy the agent files.
					boolean bRPCExists = fileGrep(host.getDriveLetter(), "RPCSTART.NCF");
					boolean bAgentExists = fileGrep(host.getDriveLetter(), "LOAD QLREMOTE.NLM");
					System.out.println("Host:  " + host.getHostName() + 
									   ", RPCSTART.NCF Statement exists:  " + bRPCExists +
									   ", Agent Statement Exists:  " + bAgentExists + ".");
					
					// Insertion is skipped when both statements are present, which avoids
					// appending an empty marked section.
					if ((bRPCExists == false) || (bAgentExists == false)) {
						fileInsert(host.getDriveLetter(), bRPCExists, bAgentExists);
					}
					
					// Called for every valid selected host, whether or not the file was edited.
					copyFiles(host.getDriveLetter());
				}
			}
		}
	}	
}
