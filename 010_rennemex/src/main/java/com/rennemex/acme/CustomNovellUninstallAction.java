/*
 * Runs as an installer custom action that does nothing on install and, on uninstall under Windows,
 * finds network-mapped drives that hold SYSTEM\AUTOEXEC.NCF and removes agent files from them. The
 * uninstall path runs "net use", then findNovellDisks fills m_HostList with one host panel per
 * distinct server, and uninstall appends a hand-editable panel, shows them in a frame and blocks
 * until the frame is hidden. Pressing OK runs deleteFiles, which for each selected panel greps
 * AUTOEXEC.NCF, rewrites it through fileRemove when agent lines are present, then deletes files
 * through removeFiles. m_HostList and m_Frame are shared between the blocking uninstall thread and
 * the button handlers, which end the wait by hiding the frame.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Uninstall-only custom action. On Windows it finds Netware volumes among the mapped drives, lists
 * one panel per server plus a hand-entered one, and on OK removes the RenneMex agent files and
 * AUTOEXEC.NCF lines from the selected servers.
 */
public class CustomNovellUninstallAction extends CustomCodeAction
{
    /**
     * Holds CustomNovellHostPanel objects in display order; it is rebuilt on each uninstall call,
     * and the hand-entered panel is always the last element.
     */
    Vector m_HostList = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel m_NovelljPanel = new JPanel();
    /**
     * Created once with the action, so every uninstall call reuses the same frame and content
     * pane.
     */
    JFrame m_Frame = new JFrame("Novell Netware Custom Uninstaller");
    JPanel m_ButtonPanel = new JPanel();
    JButton m_OKjButton = new JButton("OK");
    JButton m_CanceljButton = new JButton("Cancel");
    /**
     * Kept from the last uninstall call; no shown method reads it afterwards.
     */
    UninstallerProxy m_Up = null;
    
    public CustomNovellUninstallAction()
    {
    }
    
    /**
     * Nothing is done at install time; all work happens in uninstall.
     */
    public void install(InstallerProxy ip) throws InstallException
    {
    }
    
    /**
     * Blocks the calling installer thread until the user closes the panel frame, so removal is
     * finished before uninstall returns; on non-Windows systems it returns at once.
     */
    public void uninstall(UninstallerProxy up) throws InstallException
    {
        m_Up = up;
        
        // Drive scanning relies on "net use" and drive-letter paths, so the whole flow is limited
        // to Windows hosts.
        if (System.getProperty("os.name").startsWith("Windows"))
        {
            m_Frame.getContentPane().setLayout(new BorderLayout());
            m_Frame.getContentPane().add(m_NovelljPanel, "Center");
            
            // Clearing the panel and the list first keeps host panels from an earlier call from
            // being shown twice.
            m_NovelljPanel.removeAll();
            // Must exist before findNovellDisks, which adds to it and checks it for duplicates.
            m_HostList = new Vector();
            
            // Fills m_HostList with detected servers; if the command fails, the list stays empty
            // and only the hand-entered panel follows.
            this.findNovellDisks();
            
            // Now add the fake last panel so the user can define the host instead of relying on \ETC\HOSTNAME
            m_HostList.add(new CustomNovellHostPanel(new CustomNovellHost("UNKNOWN", "UNKNOWN", "C"), true));
            
            // One row per list element, so three found servers plus the hand-entered panel give a
            // 4 x 1 grid.
            m_NovelljPanel.setLayout(new GridLayout(m_HostList.size(), 1));
            
            for (int i = 0; i < m_HostList.size(); i++)
            {
                m_NovelljPanel.add((CustomNovellHostPanel)m_HostList.elementAt(i));
            }
            
            m_ButtonPanel.add(m_OKjButton);
            m_ButtonPanel.add(m_CanceljButton);
            
            m_Frame.getContentPane().add(m_ButtonPanel, "South");
            
            // Each call registers new adapters on the same buttons, which route events back to
            // this instance's handlers.
            m_OKjButton.addActionListener(new m_OKjButton_actionAdapter(this));
            m_CanceljButton.addActionListener(new m_CanceljButton_actionAdapter(this));
            
            // A size of 1 means no server was found and only the hand-entered panel exists, so
            // nothing is shown and uninstall returns without deleting anything.
            if (m_HostList.size() > 1)
            {
                // The frame is packed first so its preferred size is known before it is clamped to
                // the screen and centred.
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                m_Frame.pack();
                Dimension frameSize = m_Frame.getSize();
            
                // Clamping keeps the centring offsets below from going negative when the frame is
                // larger than the screen.
                if (frameSize.height > screenSize.height) 
                {
                    frameSize.height = screenSize.height;
                }
            
                if (frameSize.width > screenSize.width) 
                {
                    frameSize.width = screenSize.width;
                }
            
                // Centres the frame; for a 1024 x 768 screen and a 400 x 300 frame it is placed at
                // (312, 234).
                m_Frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
                m_Frame.pack();
                m_Frame.setVisible(true);
            
                // Polls once per second; the loop ends when either button handler hides the frame
                // on the event thread.
                while (m_Frame.isVisible())
                {
                    try
                    {
                        // wait must hold this object's monitor or it throws
                        // IllegalMonitorStateException; no shown code calls notify, so each wait
                        // ends by its one-second timeout.
                        synchronized(this)
                        {
                            System.out.println("Waiting for the user to complete the novell netware uninstall.");
                            this.wait(1000); // wait for 1 second (1000 milli seconds)
                        }
                    }
                    catch (java.lang.Exception ex)
                    {
                        System.out.println("Got interrupted while waiting for the novell netware uninstall to complete.");
                        System.out.println("Exception ex:  " + ex.toString() + ".");
                    }
                }
            }
            else
            {
                // The vector only holds the custom "UNKNOWN" panel added above,
                // so just leave, don't display anything
            }
        }       
    }

    /**
     * Runs on the event thread; the frame stays open when deletion fails so the user can change
     * the selection and retry or cancel.
     */
    public void m_OKjButton_actionPerformed(ActionEvent e)
    {
        boolean bStatus = true;
        
        // deleteFiles may already have changed some servers before it returns false, so a retry
        // can run against partly cleaned drives.
        bStatus = deleteFiles();
        
        if (false == bStatus)
        {
            JOptionPane.showMessageDialog(m_Frame, "Unable to delete Novell Netware Files.", "QMSJ Novel Netware", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            // Hiding the frame is what lets the polling loop in uninstall finish.
            m_Frame.setVisible(false);
            m_Frame.dispose();
        }
    }
    
    /**
     * Closes the frame without deleting anything; uninstall then returns normally.
     */
    public void m_CanceljButton_actionPerformed(ActionEvent e)
    {
        m_Frame.setVisible(false);
        m_Frame.dispose();
    }
    
    /**
     * Parses "net use" output line by line and, for each mapped drive that has
     * SYSTEM\AUTOEXEC.NCF, builds a host from ETC\HOSTNAME, tags it by the presence of a JAVA
     * directory, and adds a panel unless an equal host is already listed.
     */
    private void findNovellDisks()
    {
        File fileAUTOEXEC = null;
        File fileHOSTNAME = null;
        String netUseCommand = "net use";
        Runtime runTime = Runtime.getRuntime();
        
        try
        {
            // Any failure to start or read the command is caught below and only logged, leaving
            // m_HostList as filled so far.
            Process process = runTime.exec(netUseCommand);
            InputStream inStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            String[] components = null;
            
            while(null != (line = bufferedReader.readLine()))
            {
                // Splitting on whitespace makes the second field the local drive; a line "OK Z:
                // \\srv\vol ..." gives components[1] = "Z:", and a line starting with blanks
                // yields a leading empty field, so the drive still lands at index 1.
                components = line.split("\\s+");
                System.out.println("Got line: " + line + ".");
                
                // Needs at least three fields and a colon in the second one, which skips header,
                // separator and wrapped lines, and a second field containing "Unavailable".
                if ((2 < components.length) && (components[1].indexOf(":") != -1) && (components[1].indexOf("Unavailable") == -1))
                {
                    System.out.println("This is the drive to check: " + components[1] + ".");
                    
                    // Only drives holding this file are treated as server volumes; for "Z:" the
                    // path is Z:\SYSTEM\AUTOEXEC.NCF.
                    File file = new File(components[1] + "\\SYSTEM\\AUTOEXEC.NCF");
                    if (file.exists())
                    {
                        fileAUTOEXEC = new File(components[1] + "\\SYSTEM\\AUTOEXEC.NCF");
                        System.out.println("Trying drive letter:  " + components[1] + ".");
                        if(fileAUTOEXEC.exists())
                        {
                            System.out.println("Found Netware Drive:  " + components[1] + "!");
                            
                            // read in the "\ETC\HOSTNAME" file if it exists
                            fileHOSTNAME = new File(components[1] + "\\ETC\\HOSTNAME");

                            // Stays null only until one of the branches below assigns it; every
                            // branch assigns it, so later dereferences always have a host.
                            CustomNovellHost host = null;
                            if (fileHOSTNAME.exists())
                            {
                                try
                                {
                                    System.out.println("trying to find the hostname of the netware server.");
                                    FileInputStream fis = new FileInputStream(fileHOSTNAME);
                                    BufferedInputStream bfis = new BufferedInputStream(fis);
                                    int iLocation = 0;
                                    // The whole file is read in one read sized by available();
                                    // bytes beyond that count are not seen.
                                    int iSize = bfis.available();
                                    byte[] buffer = new byte[iSize];
                                    bfis.read(buffer, 0, iSize);
                                    bfis.close();
                                    String delims = "\n\r\t ";
                                    String hostName = new String("UNKNOWN Host");
                                    String hostIP = new String("UNKNOWN IP");
                                    
                                    // Splitting on newline, carriage return, tab and space means
                                    // the first two tokens anywhere in the file become address and
                                    // name; a file with a single token keeps hostName as "UNKNOWN
                                    // Host".
                                    StringTokenizer tokenizer = new StringTokenizer(new String(buffer), delims);
                                    
                                    if (tokenizer.hasMoreTokens()) 
                                    {
                                        hostIP = tokenizer.nextToken(delims); // first token is the IP address of the server
                                        
                                        if (tokenizer.hasMoreTokens()) 
                                        {
                                            hostName = tokenizer.nextToken(delims); // second token is the host name of the server
                                        }
                                    }
                                    
                                    // The host keeps the drive letter it was found on, which
                                    // deleteFiles later uses as the path prefix.
                                    host = new CustomNovellHost(hostName, hostIP, components[1]);
                                }
                                catch (Exception ex)
                                {
                                    System.out.println("Unable to read HOSTNAME file!");
                                    // A read error still yields a host for the drive, with the
                                    // same placeholder values as a missing HOSTNAME file.
                                    host = new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", components[1]);
                                }
                            }
                            else
                            {
                                host = new CustomNovellHost("UNKNOWN Host", "UNKNOWN IP", components[1]);
                            }
                            
                        
                            // here we need to insure that we don't add the Novell Host more than once to support the
                            // case where the Novell Host has multiple mapped drive letters
                            boolean bFound = false;
                            // Duplicates are found through CustomNovellHost.equals, so two drive
                            // letters only collapse into one panel when equals treats their hosts
                            // as equal; the first letter found wins.
                            CustomNovellHost compareHost = null;
                            CustomNovellHostPanel compareHostPanel = null;
                            for (int j = 0; j < m_HostList.size(); j++)
                            {
                                compareHostPanel = (CustomNovellHostPanel)m_HostList.elementAt(j);
                                compareHost = compareHostPanel.getHost();
                                
                                if (compareHost.equals(host))
                                {
                                    System.out.println("Host:  " + host.getHostName() + " at Letter:  " + components[1] + " is a duplicate!");
                                    bFound = true;
                                    break;
                                }
                            }
                            
                            System.out.println("Checking to see if Host:  " + host.getHostName() + " at Letter:  " + components[1] + " is a 4.2 or 5.x o/s version.");
                            // A JAVA directory at the drive root marks the host as 5.x, otherwise
                            // it is marked 4.2; this is set even on a duplicate host that is then
                            // discarded.
                            File javaFile = new File(components[1] + "\\JAVA");
                            if (javaFile.exists() && javaFile.isDirectory())
                            {
                                host.set5xSystem(true);
                                System.out.println("The Host:  " + host.getHostName() + " at Letter:  " + components[1] + " is a 5.x o/s version.");
                            }
                            else
                            {
                                host.set5xSystem(false);
                                System.out.println("The Host:  " + host.getHostName() + " at Letter:  " + components[1] + " is a 4.2 o/s version.");
                            }
                        
                            // Both branches below add the same kind of panel, so every
                            // non-duplicate host is added whatever its version flag.
                            if (false == bFound)
                            {
                                if (true == host.is5xSystem())
                                {
                                    System.out.println("Adding Host:  " + host.getHostName() + " at Letter:  " + components[1]);
                                    m_HostList.add(new CustomNovellHostPanel(host, false));
                                }
                                else if (false == host.is5xSystem())
                                {
                                    System.out.println("Adding Host:  " + host.getHostName() + " at Letter:  " + components[1]);
                                    m_HostList.add(new CustomNovellHostPanel(host, false));
                                }
                                else
                                {
                                    System.out.println("Not Adding Host:  " + host.getHostName() + " at Letter:  " + components[1]);
                                }
                            }
                            else
                            {
                                System.out.println("Not Adding Host:  " + host.getHostName() + " at Letter:  " + components[1] + " because the host already exists.");
                            }
                        }
                        else
                        {
                            System.out.println("The file:  " + fileAUTOEXEC.toString() + " does not exist.");
                    
                        }
                    }
                }
            }
            
            // Reading until end of stream before waitFor lets the child process finish writing
            // without blocking on a full output pipe.
            bufferedReader.close();
            // The exit code of the command is not checked; only the parsed lines matter.
            process.waitFor();
        }
        catch (Exception ex)
        {
            System.out.println("Failed to RUN the \"net use\" command.");
        }
    }
    
    /**
     * Returns true only when the text of AUTOEXEC.NCF on the given drive contains look as an
     * exact, case-sensitive substring; a missing or unreadable file, or any read error, gives
     * false.
     */
    public boolean fileGrep(String letter, String look)
    {
        
        boolean bFound = false;
        FileInputStream fs = null;
        BufferedInputStream bfs = null;
        // letter is used as a path prefix, so "Z:" resolves to Z:\SYSTEM\AUTOEXEC.NCF.
        File autoexec = new File(letter + "\\SYSTEM\\AUTOEXEC.NCF");
        
        if (autoexec.exists() && autoexec.canRead())
        {
            try
            {
                System.out.println("Creating File Input Stream.");
                fs = new FileInputStream(autoexec);
                System.out.println("Creating Buffered Input Stream.");
                bfs = new BufferedInputStream(fs);
                int iSize = 0;
                int iLocation = 0;
                System.out.println("Creating Buffered Length is:  " + (int)autoexec.length() + '.');
                // The buffer is sized from the file length, so a file that grows while being read
                // can overflow it and end in the catch below with false.
                byte[] buffer = new byte[(int)autoexec.length()];
                // Reads whatever available() reports and advances the offset; for a 3000-byte file
                // reported as 2048 then 952 bytes, the reads land at offsets 0 and 2048.
                while ((iSize = bfs.available()) > 0)
                {
                    System.out.println("Reading Data:  Location:  " + iLocation + ",iSize:  " + iSize + '.');
                    bfs.read(buffer, iLocation, iSize);
                    iLocation = iSize + iLocation;
                }
                
                if (null != bfs)
                {
                    bfs.close();
                }
                
                if (null != fs)
                {
                    fs.close();
                }
                
                bfs = null;
                fs = null;
                
                // Decodes with the platform default charset, which is enough for the ASCII
                // statements searched for.
                String search = new String(buffer);
                if (-1 != search.indexOf(look))
                {
                    return(true);
                }
                
                return(false);
            }
            catch (java.lang.Exception ex)
            {
                System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + ex.toString() + ".");
                
                // Closing is best effort; the result is false on this path whether or not the
                // close succeeds.
                try
                {
                    if (null != bfs)
                    {
                        bfs.close();
                    }
                    
                    if (null != fs)
                    {
                        fs.close();
                    }
                }
                catch (Exception exc)
                {
                    System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + '.');
                    bfs = null;
                    fs = null;
                    return(false);
                }
                
                bfs = null;
                fs = null;
                
                return(false);
            }
        }
        
        return false;
    }
    
    /**
     * Copies source over dest and returns true on success or when no copy is needed; returns false
     * when the source is missing, unreadable or a directory, when dest cannot be written, or on
     * any I/O error.
     */
    public boolean copyFile(File source, File dest)
    {
        boolean bStatus = true;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        System.out.println("Trying to copy src file:  " + source.toString() + ", to dest file:  " + dest.toString() + '.');
        
        // Rejecting a directory here keeps the stream code below from failing on a non-file
        // source.
        if (!source.exists() || !source.canRead() || source.isDirectory())
        {
            System.out.println("Source file:  " + source + " not found, not readable, or a directory specified.");
            return false;
        }
        
        // A new dest is created empty and then filled; an existing one goes through the
        // newer-or-different-size check instead.
        if (!dest.exists())
        {
            try
            {
                System.out.println("Dest Does Not Exist Creating new Dest File:  " + dest.toString() + '.');
                // createNewFile makes sure the file exists so canWrite can be checked before any
                // stream is opened.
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

                    // Each pass copies at most 512 bytes; a 1300-byte source with all bytes
                    // reported available goes in chunks of 512, 512 and 276.
                    while (bis.available() > 0)
                    {
                        iSize = bis.available();
                        if (512 < iSize)
                        {
                            iSize = 512;
                        }

                        System.out.println("The read and write buffer size is:  " + iSize + '.');
                        System.out.println("The file location is:  " + iLocation + '.');
                        bis.read(buffer, 0, iSize);
                        bos.write(buffer, 0, iSize);
                        iLocation = iLocation + iSize;
                    }
                    
                    bis.close();
                    bos.close();
                    fos.close();
                    fis.close();
                }
                else
                {
                    System.out.println("The destination file:  " + dest + " is not writable.");
                    return(false);
                }
            }
            catch (Exception ex)
            {
                System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + '.');
                ex.printStackTrace();
                closeStreams(fis, fos);
                return(false);
            }
        }
        else
        {
            // dest file already exists, check which one is newer
            if ((source.lastModified() > dest.lastModified()) || 
                (source.length() != dest.length())
               )
            {
                // the source file that we are trying to copy is newer than the dest file or they 
                // are different in size, so, copy and overwrite the dest file
                try
                {
                    // Reached when the source is newer than dest or the sizes differ; equal sizes
                    // with an older or same-age source skip the copy.
                    System.out.println("Dest Exists Creating new Dest File:  " + dest.toString() + '.');
                    // A failed delete is only logged; the copy still proceeds and writes over the
                    // existing file.
                    if (!dest.delete())
                    {
                        System.out.println("Unable to delete File:  " + dest.toString() + ".");
                    }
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

                        while (bis.available() > 0)
                        {
                            iSize = bis.available();
                            if (512 < iSize)
                            {
                                iSize = 512;
                            }

                            System.out.println("The read and write buffer size is:  " + iSize + '.');
                            System.out.println("The file location is:  " + iLocation + '.');
                            bis.read(buffer, 0, iSize);
                            bos.write(buffer, 0, iSize);
                            iLocation = iLocation + iSize;
                        }
                        
                        bis.close();
                        bos.close();
                        fos.close();
                        fis.close();
                    }
                    else
                    {
                        System.out.println("The destination file:  " + dest + " is not writable.");
                        return(false);
                    }
                }
                catch (Exception ex)
                {
                    System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + '.');
                    ex.printStackTrace();
                    closeStreams(fis, fos);
                    return(false);
                }
            }
            else
            {
                // No bytes are written here and the method still reports success, so callers
                // cannot tell a skipped copy from a real one.
                System.out.println("The destination file:  " + dest + " is newer.  No copy needed");
            }
        }
        
        // bStatus never changes from true, so every failure leaves through an earlier return.
        return(bStatus);
    }
    
    /**
     * Rewrites AUTOEXEC.NCF without the RenneMex agent section lines. Every kept line is written
     * back with a CRLF ending. Lines are matched by substring, case-sensitively.
     */
    public boolean fileRemove(String letter, boolean bDMIAgentExist, boolean bRPC, boolean bAgent)
    {
        // Built from the drive prefix, so "Z:" targets Z:\SYSTEM\AUTOEXEC.NCF; read and write
        // permission are both required before anything is touched.
        File f = new File(letter + "\\SYSTEM\\AUTOEXEC.NCF");
        // The backup name sits beside the original in SYSTEM and is written through copyFile, so
        // an existing backup is only replaced when the original is newer or differs in size.
        File bf = new File(letter + "\\SYSTEM\\AUTOEXEC.QMS");
        File tf = null;
        FileReader fr = null;
        FileWriter fw = null;
        LineNumberReader lnr = null;
        
        if (f.exists() && f.canRead() && f.canWrite())
        {
            try
            {
                // The filtered text is staged in a temporary file in the same SYSTEM directory, so
                // the original is replaced only after the whole file has been read and written.
                tf = File.createTempFile("qms", "qms", new File(letter + "\\SYSTEM\\"));
                fr = new FileReader(f);
                fw = new FileWriter(tf);
                lnr = new LineNumberReader(fr);
                
                String line = null;
                
                int iSize = 0;
                
                // readLine strips line endings, which is why each kept line gets its own ending
                // when written.
                while ((line = lnr.readLine()) != null)
                {
                    // A line is dropped when any enabled check matches; for example, with bRPC and
                    // bDMIAgentExist both true and bAgent true, the section header, footer and
                    // LOAD QLREMOTE.NLM lines are dropped but the RPCSTART.NCF line is kept.
                    boolean writeLine = true;
                    
                    // drop the RenneMex RPC lines only when no DMI agent is left that still needs them
                    if (bRPC && !bDMIAgentExist)
                    {
                        String header = new String("REM *** Begin RenneMex Agent Section ***");
                        String rpc = new String("RPCSTART.NCF");
                        String footer = new String("REM *** End RenneMex Agent Section ***");
                        
                        if (-1 != line.indexOf(header))
                        {
                            System.out.println("Not writing out line:  " + line + '.');
                            writeLine = false;
                        }
                        
                        if (-1 != line.indexOf(rpc))
                        {
                            System.out.println("Not writing out line:  " + line + '.');
                            writeLine = false;
                        }
                        
                        if (-1 != line.indexOf(footer))
                        {
                            System.out.println("Not writing out line:  " + line + '.');
                            writeLine = false;
                        }
                    }
                    
                    // The agent check is independent of the DMI flag, so the section markers are
                    // removed whenever the agent load line was found.
                    if (bAgent)
                    {
                        String header = new String("REM *** Begin RenneMex Agent Section ***");
                        String agent = new String("LOAD QLREMOTE.NLM");
                        String footer = new String("REM *** End RenneMex Agent Section ***");
                        
                        if (-1 != line.indexOf(header))
                        {
                            System.out.println("Not writing out line:  " + line + '.');
                            writeLine = false;
                        }
                        
                        if (-1 != line.indexOf(agent))
                        {
                            System.out.println("Not writing out line:  " + line + '.');
                            writeLine = false;
                        }
                        
                        if (-1 != line.indexOf(footer))
                        {
                            System.out.println("Not writing out line:  " + line + '.');
                            writeLine = false;
                        }
                    }
                    
                    // Flushing after each line keeps the temporary file current even if a later
                    // step throws.
                    if (writeLine)
                    {
                        System.out.println("Writing out line:  " + line + '.');
                        fw.write(line);
                        fw.write("\r\n");
                        fw.flush();
                    }
                }
                
                lnr.close();
                fr.close();
                fw.close();
                
                // Now copy AUTOEXEC.NCF to AUTOEXEC.QMS (backup).  If the backup operation fails, then do not overwrite
                // the AUTOEXEC.NCF.
                System.out.println("creating backup AUTOEXEC.NCF file:  copying " + tf + " to " + f + '.');
                // The backup is taken before the original is overwritten, so on a failed backup
                // AUTOEXEC.NCF is left unchanged and false is returned.
                if (!copyFile(f, bf))
                {
                    fr.close();
                    fw.close();
                    lnr.close();
                    
                    if (tf != null && tf.exists())
                    {
                        tf.delete(); // if it fails to delete, tough luck, it will delete on exit
                        tf.deleteOnExit();
                    }
                    
                    return(false);
                }
                
                // Now copy the new AUTOEXEC.NCF file over the one existing in the SYSTEM directory
                System.out.println("overwriting AUTOEXEC.NCF file copying " + tf + " to " + f + '.');
                // Overwrites AUTOEXEC.NCF with the filtered text; if the sizes match and the
                // temporary file is not newer, copyFile skips the copy and returns true.
                if (!copyFile(tf, f))
                {
                    fr.close();
                    fw.close();
                    lnr.close();
                    
                    if (tf != null && tf.exists())
                    {
                        tf.delete(); // if it fails to delete, tough luck, it will delete on exit
                        tf.deleteOnExit();
                    }
                    
                    return(false);
                }
                
                // These streams were already closed after the read loop; closing a closed reader
                // or writer again has no effect.
                fr.close();
                fw.close();
                lnr.close();
                
                // deleteOnExit is registered as well, so the temporary file is removed when the
                // JVM exits if the immediate delete fails.
                if (null != tf)
                {
                    if (tf.exists())
                    {
                        tf.delete(); // if it fails to delete, tough luck, it will delete on exit
                        tf.deleteOnExit();
                    }
                }
                
                return(true);
            }
            catch (Exception ex)
            {
                System.out.println("Unable to process AUTOEXEC.NCF.  Exception:  " + ex.toString() + '.');
                
                // The nested try keeps a failure while closing from escaping; both paths report
                // false.
                try
                {
                    fr.close();
                    fw.close();
                    lnr.close();
                    
                    if (tf != null && tf.exists())
                    {
                        tf.delete(); // if it fails to delete, tough luck, it will delete on exit
                        tf.deleteOnExit();
                    }
                }
                catch (Exception exc)
                {
                    System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + '.');
                    fr = null;
                    fw = null;
                    lnr = null;
                    return(false);
                }
                
                return(false);
            }
        }
        else
        {
            System.out.println("Permission Problem with AUTOEXEC.NCF");
            return(false);
        }
    }
    
    /**
     * Deletes agent files under the given drive prefix, skipping any that do not exist, and stops
     * with false at the first file that exists but cannot be deleted, leaving the remaining files
     * in place.
     */
    public boolean removeFiles(String driveLetter, boolean bDMIAgentExist)
    {
        boolean bStatus = true;
        File userInstallDir = null;
        
        // With no DMI agent present, the shared RPC and network files are removed too; otherwise
        // only the agent config and module go.
        if (false == bDMIAgentExist)
        {
            File dest = new File(driveLetter + "\\QLREMOTE.CFG");
            System.out.println("deleteing file " + dest + ".");
            // The exists check lets a file that was never installed count as already removed.
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\system\\qlremote.nlm");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\system\\rpcstart.ncf");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\system\\rpcstop.ncf");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\system\\tirpc.nlm");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\system\\netdir.nlm");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\system\\local_nd.nlm");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\system\\tcp_nd.nlm");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\system\\spx_nd.nlm");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\system\\rpcbstub.nlm");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\etc\\rpc");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\etc\\rpcnet.cfg");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\etc\\net\\netware\\services");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            // File.delete removes a directory only when it is empty, so leftover files in it make
            // this branch run and return false.
            File netware = new File(driveLetter + "\\etc\\net\\netware");
            if (netware.exists() && !netware.delete())
            {
                // retry the removal when the JVM exits
                netware.deleteOnExit();
                System.out.println("Could not delete directory " + driveLetter + "\\etc\\net\\netware.");
                return(false);
            }
            
            File net = new File(driveLetter + "\\etc\\net");
            if (net.exists() && !net.delete())
            {
                // retry the removal when the JVM exits
                net.deleteOnExit();
                System.out.println("Could not delete directory " + driveLetter + "\\etc\\net.");
                return(false);
            }
        }
        else
        {
            // The RPC files are kept because the DMI agent found by deleteFiles still uses them.
            File dest = new File(driveLetter + "\\QLREMOTE.CFG");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
            
            dest = new File(driveLetter + "\\system\\qlremote.nlm");
            System.out.println("deleteing file " + dest + ".");
            if (dest.exists() && !dest.delete())
            {
                return(false);
            }
        }
        
        return(bStatus);
    }
    
    /**
     * Processes each selected panel in list order and returns false at the first server whose file
     * removal fails; failures to rewrite AUTOEXEC.NCF are only printed and do not change the
     * result.
     */
    public boolean deleteFiles()
    {
        File fileCLIB = null;
        File fileAUTOEXEC = null;
        
        // m_HostList includes the hand-entered panel, so a selected custom entry is processed like
        // a found server once it passes validation.
        for (int i = 0; i < m_HostList.size(); i++)
        {
            CustomNovellHostPanel hostPanel = (CustomNovellHostPanel)m_HostList.elementAt(i);
            CustomNovellHost host = hostPanel.getHost();
                
            // Unselected panels are skipped entirely, so nothing is read or changed on their
            // drives.
            if (hostPanel.isSelected())
            {
                boolean bCustom = false;
                boolean bValid = true;
                bCustom = hostPanel.isCustom();
                
                // The hand-entered drive is only accepted when both SYSTEM\CLIB.NLM and
                // SYSTEM\AUTOEXEC.NCF exist under it; otherwise the entry is skipped without
                // failing the run.
                if (bCustom)
                {
                    // need to check and see that the drive letter is valid
                    fileCLIB = new File(hostPanel.getDriveLetter() + "\\SYSTEM\\CLIB.NLM");
                    fileAUTOEXEC = new File(host.getDriveLetter() + "\\SYSTEM\\AUTOEXEC.NCF");
                    
                    if (!fileCLIB.exists() || !fileAUTOEXEC.exists())
                    {
                        bValid = false;
                        System.out.println("The custom Novell Netware entry specified is invalid!");
                    }
                }
                
                if (bValid)
                {
                    // remove AUTOEXEC.NCF change
                    boolean bRPCExists = false;
                    boolean bAgentExists = false;
                    boolean bDMIAgentExists = false;
                    
                    // The two greps decide which AUTOEXEC.NCF lines fileRemove drops; a file with
                    // neither statement is not rewritten at all.
                    bRPCExists = fileGrep(host.getDriveLetter(), "RPCSTART.NCF");
                    bAgentExists = fileGrep(host.getDriveLetter(), "LOAD QLREMOTE.NLM");
                    
                    File ConfigAgent = new File(host.getDriveLetter() + "\\system\\qlcagent.nlm");
                    File ViewAgent = new File(host.getDriveLetter() + "\\system\\qlfvagent.nlm");
                    
                    // Either DMI agent module on the drive keeps the RPC lines in AUTOEXEC.NCF and
                    // the RPC files on disk.
                    if (ConfigAgent.exists() || ViewAgent.exists())
                    {
                        bDMIAgentExists = true;
                    }
                    
                    System.out.println("Host:  " + host.getHostName() + ", RPCSTART.NCF Statement exists:  " + bRPCExists + ", Agent Statement Exists:  " + bAgentExists + '.');
                    
                    // Skipping fileRemove when neither statement is present avoids creating a
                    // temporary file and a backup for an unchanged file.
                    if (bRPCExists || bAgentExists)
                    {
                        if (!fileRemove(host.getDriveLetter(), bDMIAgentExists, bRPCExists, bAgentExists))
                        {
                            System.out.print("Unable to remove AUTOEXEC.NCF modifications!");
                        }
                    }
                    
                    // remove QLREMOTE and all RPC qms files
                    System.out.println("Starting to remove files to driver letter:  " + host.getDriveLetter() + "!");
                    // File removal runs even when the AUTOEXEC.NCF rewrite failed, so lines can
                    // remain that point at deleted files.
                    if(!removeFiles(host.getDriveLetter(), bDMIAgentExists))
                    {
                        return(false);
                    }
                }
            }
        }
        
        // Also returned when no panel is selected, so OK with nothing selected just closes the
        // frame.
        return(true);
    }
    
    /**
     * Closes each stream in its own try so a failure on the input side still lets the output be
     * closed; all exceptions are swallowed.
     */
    private void closeStreams(InputStream in, OutputStream out)
    {
        try
        {
            if (null != in)
            {
                in.close();
            }
        }
        catch (Exception ex)
        {
        }
        
        try
        {
            if (null != out)
            {
                out.close();
            }
        }
        catch (Exception ex)
        {
        }
    }
    
    /**
     * Progress text requested by the installer framework during install; install itself does
     * nothing.
     */
    public String getInstallStatusMessage()
    {
        return "adding custom Novell Netware uninstaller of QMSJ Services...";
    }
    
    /**
     * Progress text requested by the installer framework while uninstall runs.
     */
    public String getUninstallStatusMessage()
    {
        return "removing QMSJ Novell Netware Files...";
    }
}

/**
 * Forwards OK button events to the action instance that created it, so the handler can read that
 * instance's host list and frame.
 */
class m_OKjButton_actionAdapter implements java.awt.event.ActionListener
{

    CustomNovellUninstallAction adaptee;

    m_OKjButton_actionAdapter(CustomNovellUninstallAction adaptee)
    {
        this.adaptee = adaptee;
    }

    /**
     * Called on the event thread, so the handler and the deletion it starts run there while
     * uninstall keeps polling.
     */
    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_OKjButton_actionPerformed(e);
    }
}

/**
 * Forwards Cancel button events to the owning action, whose handler hides the frame and ends the
 * wait in uninstall.
 */
class m_CanceljButton_actionAdapter implements java.awt.event.ActionListener
{
    CustomNovellUninstallAction adaptee;

    m_CanceljButton_actionAdapter(CustomNovellUninstallAction adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_CanceljButton_actionPerformed(e);
    }
}
