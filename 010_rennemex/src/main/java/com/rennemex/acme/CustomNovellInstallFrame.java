/*
 * Builds a window that lists the Netware SYS volumes found on local drive letters, plus one
 * editable row for a custom letter, and on OK appends agent start-up lines to each chosen volume's
 * SYSTEM\AUTOEXEC.NCF. Detection runs once during construction: findNovellDisks probes each
 * letter, reads ETC\HOSTNAME for the IP and host name, and stores one read-only panel per distinct
 * host in m_HostList. The OK handler walks that same list and validates custom rows. It uses
 * fileGrep to learn which of the two lines already exist and passes those findings to fileInsert,
 * so that only the missing lines are written.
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
     * Holds CustomNovellHostPanel objects in display order; it is filled before the layout is
     * sized and read again by the OK handler.
     */
    Vector m_HostList = new Vector();
    JPanel descriptionPanel = new JPanel();
    JLabel descriptionLabel1 = new JLabel();
    JLabel descriptionLabel2 = new JLabel();
    JLabel descriptionLabel3 = new JLabel();

    /**
     * Drive letters probed in this order during detection; A and B are not in the list.
     */
    public final static String[] letters = { "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    JPanel m_ButtonjPanel = new JPanel();
    JButton m_OKjButton = new JButton();

    public CustomNovellInstallFrame() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setTitle("Custom Netware Agent Uninstall");

        descriptionLabel1.setText("Select the autodetected Netware SYS drive");
        descriptionLabel2.setText("and/or enter in a custom SYS drive letter");
        descriptionLabel3.setText("to uninstall the Novell Netware Agent.");

        descriptionPanel.setLayout(new GridLayout(3, 1));
        descriptionPanel.add(descriptionLabel1);
        descriptionPanel.add(descriptionLabel2);
        descriptionPanel.add(descriptionLabel3);

        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().add(descriptionPanel, BorderLayout.NORTH);

        m_OKjButton.setText("OK");
        m_OKjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_OKjButton_actionPerformed(e);
            }
        });

        this.getContentPane().add(m_NovelljScrollPane, BorderLayout.CENTER);
        this.getContentPane().add(m_ButtonjPanel, BorderLayout.SOUTH);

        m_ButtonjPanel.add(m_OKjButton, null);
        m_NovelljScrollPane.getViewport().add(m_NovelljPanel, null);

        // Detection must run before the grid is sized, because the row count comes from the list
        // length.
        findNovellDisks();
        // The custom row is added after detection, so it is always the last panel; it starts with
        // placeholder name and IP and drive letter C.
        m_HostList.add(new CustomNovellHostPanel(new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", "C"), true));
        
        // One more row than panels is reserved, e.g. two detected hosts plus the custom row give a
        // four-row grid holding three panels.
        m_NovelljPanel.setLayout(new GridLayout(m_HostList.size() + 1, 1));
        for (int i=0;i < m_HostList.size();i++) {
            m_NovelljPanel.add((CustomNovellHostPanel)m_HostList.elementAt(i));
        }

        this.pack();
    }

    /**
     * A letter counts as a Netware volume only when SYSTEM\AUTOEXEC.NCF exists on it. The optional
     * ETC\HOSTNAME then supplies the IP and host name, and a missing file or any read error falls
     * back to the placeholder values.
     */
    private void findNovellDisks() {
        File fileAUTOEXEC = null;
        File fileHOSTNAME = null;
        
        for (int i=0;i < letters.length;i++) {
            fileAUTOEXEC = new File(letters[i] + ":\\SYSTEM\\AUTOEXEC.NCF");
            if (fileAUTOEXEC.exists()) {
                System.out.println("Found Netware Drive:  " + letters[i] + "!");
                fileHOSTNAME = new File(letters[i] + ":\\ETC\\HOSTNAME");
                CustomNovellHost host = null;

                if (fileHOSTNAME.exists()) {
                    try {
                        FileInputStream fis = new FileInputStream(fileHOSTNAME);
                        BufferedInputStream bfis = new BufferedInputStream(fis);
                        int iLocation = 0;
                        // The buffer is sized from available() and filled by a single read call.
                        int iSize = bfis.available();
                        byte[] buffer = new byte[iSize];
                    
                        bfis.read(buffer,iLocation,iSize);
                        bfis.close();
                
                        String delims = "\n\r\t ";
                        String hostName = new String("UNKNOWN Host");
                        String hostIP = new String("UNKNOWN IP");
                
                        StringTokenizer tokenizer = new StringTokenizer(new String(buffer), delims);
                
                        if (tokenizer.hasMoreTokens()) {
                            hostIP = tokenizer.nextToken(delims);

                            if (tokenizer.hasMoreTokens()) {
                                hostName = tokenizer.nextToken(delims);
                            }
                        }
                        host = new CustomNovellHost(hostName, hostIP, letters[i]);
                    } catch (Exception ex) {
                        System.out.println("Unable to read HOSTNAME file!");
                        host = new CustomNovellHost("UNKNOWN Host","UNKNOWN IP",letters[i]);
                    }
                } else {
                    host = new CustomNovellHost("UNKNOWN Host","UNKNOWN IP",letters[i]);
                }                

                boolean bFound = false;
                
                // Each detected host is compared with equals against every panel already listed,
                // and it is dropped when any of them matches.
                for (int j=0;j < m_HostList.size();j++) {
                    CustomNovellHostPanel compareHostPanel = (CustomNovellHostPanel)m_HostList.elementAt(j);
                    CustomNovellHost compareHost = compareHostPanel.getHost();

                    if (compareHost.equals(host)) {
                        System.out.println("Host:  " + host.getHostName() + " at Letter:  " + letters[i] + " is a duplicate!");
                        bFound = true;
                        break;
                    }
                }

                if (!bFound) {
                    m_HostList.add(new CustomNovellHostPanel(host, false));
                }
            } else {
                System.out.println("The file:  " + fileAUTOEXEC.toString() + " does not exist.");
            }
        }
    }

    public static void main(String[] args) {
        CustomNovellInstallFrame customNovellInstallFrame = new CustomNovellInstallFrame();
        customNovellInstallFrame.show();
    }

    /**
     * Returns true when the text look occurs anywhere in the letter's SYSTEM\AUTOEXEC.NCF, read as
     * one string. A missing or unreadable file and any read error all give false. The buffer is
     * sized from the file length and filled in chunks of whatever available() reports, until it
     * reports zero.
     */
    public boolean fileGrep(String letter, String look) {
        boolean bFound = false;
        FileInputStream fs = null;
        BufferedInputStream bfs = null;
        File autoexec = new File(letter + ":\\SYSTEM\\AUTOEXEC.NCF");

        if ((autoexec.exists()) && (autoexec.canRead())) {
            try {
                fs = new FileInputStream(autoexec);
                bfs = new BufferedInputStream(fs);

                int iSize = 0;
                int iLocation = 0;
                byte[] buffer = new byte[(int)autoexec.length()];

                while((iSize=bfs.available()) > 0) {
                    bfs.read(buffer,iLocation,iSize);
                    iLocation+=iSize;
                }

                if (bfs != null) {
                    bfs.close();
                }

                if (fs != null) {
                    fs.close();
                }

                bfs = null;
                fs = null;

                String search = new String(buffer);
            
                if (search.indexOf(look) != -1) {
                    return(true);
                } else {
                    return(false);
                }
            } catch (Exception ex) {
                System.out.println("Unable to process AUTOEXEC.NCF.  " + "Exception:  " + ex.toString() + ".");
                try {
                    if (bfs != null) {
                        bfs.close();
                    }

                    if (fs != null) {
                        fs.close();
                    }

                    bfs = null;
                    fs = null;

                    return(false);
                } catch (Exception exc) {
                    System.out.println("Unable to close input streams.  " + "Exception:  " + exc.toString() + ".");
                    bfs = null;
                    fs = null;
                    return(false);
                }
            }
        }

        return(false);
    }

    /**
     * Appends a block framed by begin and end REM lines that holds whichever start-up lines the
     * flags mark as absent. Both flags false writes RPCSTART.NCF and LOAD QLREMOTE.NLM, bRPC true
     * writes only the agent line, and bAgent true writes only RPCSTART.NCF. The OK handler calls
     * it only when at least one flag is false.
     */
    public boolean fileInsert(String letter,boolean bRPC, boolean bAgent) {
        File autoexec = new File(letter + ":\\SYSTEM\\AUTOEXEC.NCF");
        RandomAccessFile rf = null;

        // A missing or read-only file returns false without opening anything.
        if ((autoexec.exists()) && (autoexec.canWrite())) {
            try {
                rf = new RandomAccessFile(autoexec,"rw");
                // Seeking to the current length turns every write into an append and leaves the
                // existing content untouched.
                rf.seek(rf.length());
            
                if ((!bRPC) && (!bAgent)) {
                    String header = new String("REM *** Begin RenneMex Agent Section ***\n");
                    rf.write(header.getBytes());

                    String rpc = new String("RPCSTART.NCF\n");
                    rf.write(rpc.getBytes());
                
                    String agent = new String("LOAD QLREMOTE.NLM\n");
                    rf.write(agent.getBytes());

                    String footer = new String("REM *** End RenneMex Agent Section ***\n");
                    rf.write(footer.getBytes());
                } else if ((bRPC) && (!bAgent)) {
                    String header = new String("REM *** Begin RenneMex Agent Section ***\n");
                    rf.write(header.getBytes());

                    String agent = new String("LOAD QLREMOTE.NLM\n");
                    rf.write(agent.getBytes());

                    String footer = new String("REM *** End RenneMex Agent Section ***\n");
                    rf.write(footer.getBytes());
                } else if ((!bRPC) && (bAgent)) {
                    String header = new String("REM *** Begin RenneMex Agent Section ***\n");
                    rf.write(header.getBytes());
                
                    String rpc = new String("RPCSTART.NCF\n");
                    rf.write(rpc.getBytes());

                    String footer = new String("REM *** End RenneMex Agent Section ***\n");
                    rf.write(footer.getBytes());
                }

                if (rf != null) {
                    rf.close();
                    rf = null;
                }
                return(true);
            } catch (Exception ex) {
                System.out.println("Unable to process AUTOEXEC.NCF.  " + "Exception:  " + ex.toString() + ".");
                try {
                    if (rf != null) {
                        rf.close();
                        rf = null;
                    }
                
                } catch (Exception exc) {
                    System.out.println("Unable to close input streams.  " + "Exception:  " + exc.toString() + ".");
                    rf = null;
                }
            }
            // Reached only after a write or close failure, once the handle has been closed where
            // possible.
            return(false);
        }
    
        return(false);
    }

    public boolean copyFiles(String letter) {
        return(true);
    }

    /**
     * Only selected panels are processed, each on its own, so one invalid custom entry does not
     * stop the others.
     */
    void m_OKjButton_actionPerformed(ActionEvent e) {
        for (int i=0;i < m_HostList.size();i++) {
            CustomNovellHostPanel hostPanel = (CustomNovellHostPanel)m_HostList.elementAt(i);
            CustomNovellHost host = hostPanel.getHost();
        
            if (hostPanel.isSelected()) {
                boolean bCustom = false;
                boolean bValid = true;
            
                bCustom = hostPanel.isCustom();

                // A custom letter is accepted only if both SYSTEM\CLIB.NLM and SYSTEM\AUTOEXEC.NCF
                // exist on it; otherwise the row is skipped with a log message.
                if (bCustom) {
                    // hostPanel.getDriveLetter() runs first because it copies the typed letter
                    // into the host, so host.getDriveLetter() on the next line already sees the
                    // new value.
                    File fileCLIB = new File(hostPanel.getDriveLetter() + ":\\SYSTEM\\CLIB.NLM");
                    File fileAUTOEXEC = new File(host.getDriveLetter() + ":\\SYSTEM\\AUTOEXEC.NCF");
                    if ((!fileCLIB.exists()) || (!fileAUTOEXEC.exists())) {
                        bValid = false;
                        System.out.println("The custom Novell Netware entry specified is invalid!");
                    }
                }

                if (bValid) {
                    // The two greps report which lines are already present, and the results go
                    // straight to fileInsert as its bRPC and bAgent flags.
                    boolean bRPCExists = fileGrep(host.getDriveLetter(),"RPCSTART.NCF");
                    boolean bAgentExists = fileGrep(host.getDriveLetter(),"LOAD QLREMOTE.NLM");

                    System.out.println("Host:  " + host.getHostName() + ", RPCSTART.NCF Statement exists:  " + bRPCExists + ", Agent Statement Exists:  " + bAgentExists + ".");

                    if ((!bRPCExists) || (!bAgentExists)) {
                        fileInsert(host.getDriveLetter(),bRPCExists,bAgentExists);
                    }

                    copyFiles(host.getDriveLetter());
                }
            }
        }
    }
}
