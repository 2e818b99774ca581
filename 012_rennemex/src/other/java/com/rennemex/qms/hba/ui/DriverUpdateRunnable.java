/*
 * Runs a driver update for one host adapter as a two-step exchange of asynchronous Com requests,
 * with Swing dialogs shown while the requests are in flight. run() starts the install through the
 * DriverUpdate singleton, passing this object as the callback, and then blocks on a modal progress
 * dialog. Each reply comes back through response(): a version reply (44 or 60) zips the adapter's
 * driver directory, asks the user to confirm, and posts request 40 carrying the archive. The reply
 * to 40 reports the outcome. The progress dialog is shared state: run() must create it before any
 * reply reaches response(), which hides it first. copyFile and fileGrep are file helpers used
 * while the archive is prepared.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Implementing ComResponse is what lets this object be handed to DriverUpdate and to new Com
 * requests, so that their replies arrive in response().
 */
public class DriverUpdateRunnable implements Runnable, ComResponse, DriverUpdateStatus
{
  private Adapter                           m_Adapter     = null;
  private Host                              m_Host        = null;
  /**
   * Built in run() and kept as a field so that response() can reach the option pane that owns the
   * progress dialog.
   */
  JOptionPane                               m_MessageBox  = null;
  /**
   * Shared between run(), which shows it, and response() and its posted Runnables, which hide it;
   * each exit path of the update flow calls setVisible(false) on it.
   */
  JDialog                                   m_DialogBox   = null;
  DriverUpdate                              driverUpdate  = DriverUpdate.getInstance();
  /**
   * Inside the anonymous Runnables below, "this" means the Runnable, so this copy of the outer
   * object is what gets passed as the callback of the follow-up Com request.
   */
  DriverUpdateRunnable                      m_Instance    = null;

  public DriverUpdateRunnable(Host host, 
                              Adapter adapter)
  {
    m_Host = host;
    m_Adapter = adapter;
    m_Instance = this;
  }

  /**
   * The false argument and the meaning of each status come from DriverUpdate. Here 0 is the only
   * value treated as "request started" and leads to the progress dialog; any other value shows an
   * error and no reply is waited for.
   */
  public void run()
  {
    int iStatus = driverUpdate.installNetworkHBADriver(this, m_Host, m_Adapter, false);
    if (iStatus == 0)
    {
      // Progress dialog with a hidden button, closed when the response arrives.
      JButton button  = new JButton("");
      // JOptionPane needs at least one option to build its button row, so one invisible button is
      // supplied and the dialog has no visible way to be dismissed.
      Object[] option = { button };
      button.setVisible(false);
      m_MessageBox =  new JOptionPane(
        HBAConstants.getString("driver_update_in_progress"), 
        JOptionPane.INFORMATION_MESSAGE, 
        -1, 
        null, 
        option,
        option[0]);
      // The dialog is centred on the main frame and titled from the resource bundle.
      m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), 
                        HBAConstants.getString("driver_update"));
      // Being modal, setVisible(true) below blocks the thread running run() until response() or a
      // posted Runnable hides the dialog.
      m_DialogBox.setModal(true);
      // Closing from the title bar is ignored, so the dialog only goes away when the update flow
      // hides it.
      m_DialogBox.setDefaultCloseOperation(m_DialogBox.DO_NOTHING_ON_CLOSE);
      m_DialogBox.setVisible(true);
    }
    else
      JOptionPane.showMessageDialog(MainFrame.instance(), 
          "Unable to update driver.\n", 
          "Update Driver",
          JOptionPane.ERROR_MESSAGE);
  }
 
//----------------------------------------------------------------
  public boolean copyFile(File source, File dest)                        
  {                                                                      
    // Nothing below sets bStatus to false, so the method returns true whenever it reaches the end,
    // including when the source is missing, unreadable or a directory. Only the
    // unwritable-destination path and the exception path return false, and the caller at 378 logs
    // only on false.
    boolean bStatus = true;                                              
    FileInputStream fis = null;
    FileOutputStream fos = null;
                                                                         
    System.out.println("Trying to copy src file:  " + source.toString() +
                       ", to dest file:  " + dest.toString() + "."); 
                                                                         
      // A directory or unreadable source skips the copy entirely and falls through to the final
      // return.
      if(source.exists() && source.canRead() && !source.isDirectory())   
      {                                                                  
        try                                                              
        {                                                                
          System.out.println("Copying new file no matter what."); 
          // createNewFile makes an empty destination if none exists, so that canWrite() below
          // tests a real file. If the file already exists it is left in place and overwritten by
          // the copy.
          dest.createNewFile();                                          
          if(dest.canWrite())                                            
          {                                                              
            fis = new FileInputStream(source);           
            fos = new FileOutputStream(dest);           
            BufferedInputStream bis = new BufferedInputStream(fis);      
            BufferedOutputStream bos = new BufferedOutputStream(fos);    
            // Each pass asks available() how many bytes remain, caps the count at the 512-byte
            // buffer, and writes exactly that many. A 1300-byte file, for which available()
            // reports the remaining count, is copied as 512, 512 and then 276 bytes.
            byte[] buffer = new byte[512];                               
            int iSize = 0;                                               
            int iLocation = 0;                                           
            // The loop ends when available() reports 0. iLocation is used only in the trace output
            // and does not drive the copy.
            while (bis.available() > 0)                                  
            {                                                            
              iSize = bis.available();                                   
              if(iSize > 512)                                            
                iSize = 512;                                             
              System.out.println("The read and write buffer "       + 
                                 "size is:  " + iSize + ".");          
              System.out.println("The file location is:  " + 
                                 iLocation + ".");                     
              bis.read(buffer, 0, iSize);                                
              bos.write(buffer, 0, iSize);                               
              iLocation += iSize;                                        
            }                                                            
            // The destination takes the source's timestamp. A failure here is only logged and does
            // not change the result.
            if(!dest.setLastModified(source.lastModified()))             
              System.out.println("Unable to modify last modified "  +   
                                 "date on file:  " + dest + ".");
            // The buffered output must be closed before the raw FileOutputStream so that its last
            // partial buffer is flushed into the file.
            bis.close();           
            bos.close();           
            fos.close();           
            fis.close();           
          }                                                                
          else                                                             
          {                                                                
            System.out.println("trying to make file:  " + dest 
                + " writable.");    
            // On Windows, attrib -r clears the read-only attribute. canWrite() is checked again
            // afterwards because the command's outcome is not otherwise inspected.
            Utilities.run("attrib -r " + dest.getAbsoluteFile()); 
            if(!dest.canWrite()) 
            { 
              System.out.println("The destination file:  " + dest 
                  + " is not writable.");                                   
              // The destination stays read-only even after attrib, so nothing is copied.
              return false;                   
            }                                                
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
              if(iSize > 512)                                            
                iSize = 512;                                             
              System.out.println("The read and write buffer "       + 
                                 "size is:  " + iSize + ".");          
              System.out.println("The file location is:  " + 
                                 iLocation + ".");                     
              bis.read(buffer, 0, iSize);                                
              bos.write(buffer, 0, iSize);                               
              iLocation += iSize;                                        
            }                                                            

            // Unlike the first branch, the result of setLastModified is ignored here.
            dest.setLastModified(source.lastModified()); 
            bis.close(); 
            bos.close(); 
            fos.close(); 
            fis.close(); 
          }                                                      
        }                                                                                                       
        catch(Exception ex)                                              
        {                                                                
          // Any I/O error in either branch logs the destination and returns false. The raw streams
          // are closed one by one, each in its own try, so that a failure closing one does not
          // skip the other.
          System.out.println("Unable to copy file:  " + dest +          
                     ", Exception:  " + ex.toString() + ".");  
          try { if(fis != null) fis.close(); } catch(Exception exc) { }
          try { if(fos != null) fos.close(); } catch(Exception exc) { }
          return false;                                                  
        }                                                                
      }                                                                  
      else                                                               
      {                                                                  
System.out.println("The source des not exist, or we can't read" + 
" the source, or the source is a directory.");
      }                                                                  
    System.out.println("Returning status:  " + bStatus + " from CopyFile.");
    // Reached only when no exception occurred and the destination was writable or the source was
    // skipped.
    return bStatus;                                                      
  } 
//----------------------------------------------------------------  
  public String fileGrep(String path, String look)
  {
    // Reads a whole text file and returns the value after the first comma following key "look". It
    // returns null when the file is absent or unreadable, when the key is missing, or when any
    // exception occurs.
    String valueString = null;

    FileInputStream fs = null;                                           
    BufferedInputStream bfs = null;                                      
    File file = new File(path);                                          
                                                                         
    if(file.exists() && file.canRead())                                  
    {                                                                    
      try                                                                
      {                                                                  
        int iSize = 0;                                                   
        int iLocation = 0;                                               
        fs = new FileInputStream(file);                                  
        bfs = new BufferedInputStream(fs);                               
        // The buffer is sized once from file.length(). The loop then fills it at increasing
        // offsets for as long as available() reports remaining bytes.
        byte[] buffer = new byte[(int)file.length()];                   
                                                                         
        while ((iSize = bfs.available()) > 0)                            
        {                                                                
          bfs.read(buffer, iLocation, iSize);                            
          iLocation += iSize;                                            
        }                                                                
                                                                         
        // The streams are closed and nulled before parsing, so the catch block below only closes
        // them if reading itself failed.
        if(bfs != null)                                                  
          bfs.close();                                                   
        if(fs != null)                                                   
          fs.close();                                                    
        bfs = null;                                                      
        fs = null;  

String search = new String(buffer);
int iIndex = 0;                                                      

// The key is matched first as "key=" and then as "key = ". Only the first match in the whole file
// text is used, wherever it appears.
if((iIndex = search.indexOf(look + "=")) == -1)         
{                                                                    
  if((iIndex = search.indexOf(look + " = ")) == -1)     
  {                                                                  
    Trace.warn("Unable to find Sting:  " + look + " in string:  "
                  + search + ".");                    
    // The streams are already closed at this point, so returning directly leaks nothing.
    return null;                                          
  }                                                                
}                                                            
                                                             
String delims = ",\n"; 
// Parsing starts at the key itself, so the first token always begins with the key name.
String versionString = search.substring(iIndex);       

String token = null;                                   

StringTokenizer tokenizer = new                        
                     StringTokenizer(versionString,    
                     delims);                          

// The value is the token after the first ',' following the key.
token = tokenizer.nextToken(delims);                   
// For text "Key=A,B" followed by a newline, the tokens are "Key=A" and "B", so "B" is returned.
// Because '\r' is not a delimiter, a CRLF file leaves a trailing '\r' on the value. If no second
// token exists, nextToken throws, the catch logs it, and null is returned.
token = tokenizer.nextToken(delims);                   

valueString = token;  

      } 
      catch(Exception ex)
      {
        // valueString is still null here, so any exception during reading or parsing makes the
        // method return null after logging.
        Trace.warn("Unable to process file:  " + file + ".  Exception:  " +
                   ex.toString() + "."); 
        try                                                              
        {                                                                
          if(bfs != null)                                                
            bfs.close();                                                 
          if(fs != null)                                                 
            fs.close();                                                  
          bfs = null;                                                    
          fs = null;                                                     
        }                                                                
        catch(Exception exc)                                             
        {                                                                
          Trace.warn("Unable to close input streams.  " + 
                     "Exception:  " + exc.toString() + ".");  
          bfs = null;                                                  
          fs = null;                                                   
        }                                                                
      }
    } 
    else                                                                    
      return null;                                                         
    // Holds the parsed token only if parsing ran to completion.
    return valueString;                                                                   
  }                        
//----------------------------------------------------------------
  public void response(Com com)
  {
    // The progress dialog is hidden first for every reply, whatever its request code or outcome.
    m_DialogBox.setVisible(false);
    // A non-zero error code or a missing output object stops handling with only log warnings. No
    // dialog tells the user, and the switch below is skipped.
    if((com.getErrorCode() != 0) ||
       (com.getOutputObject() == null))
    {
      if(com.getErrorCode() != 0)
        Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " +
                   com.getErrorCode() + ".");
      if(com.getOutputObject() == null)
        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
    }
    else
      switch (com.getRequest())
      {
        // Result of the driver update request.
        case 40:
          // Request 40 returns a PStatus whose acStatus chars carry a text message for the user.
          final PStatus updateStatus = (PStatus)com.getOutputObject();
          if(updateStatus.value != null)
          {
            // acStatus is converted whole, so the string may carry padding. It is trimmed only
            // when shown.
            final String responseString = 
              new String(updateStatus.value.acStatus); 
            // A good status shows the message only when it contains one of the three phrases
            // checked below; any other success text is only traced.
            if (ComUtil.isGoodStatus(updateStatus.value))
            {
              Trace.traceAt(500, "Driver Update Complete, message:  " +
                            responseString + ".");
              // These phrases are matched as substrings anywhere in the message.
              if((responseString.indexOf("reboot not needed") != -1) ||
                 (responseString.indexOf("reboot needed") != -1) ||
                 (responseString.indexOf("check console") != -1))
              {
                SwingUtilities.invokeLater(new Runnable()
                {
                  public void run()
                  {
                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                        responseString.trim(), 
                        "Update Driver",
                        JOptionPane.INFORMATION_MESSAGE);
                  }
                });
              }
            }
            else
            {
              // Status -3 clears the host's security context, so the next update attempt reaches
              // the PasswordDialog branch at 561 and asks for credentials again.
              if(updateStatus.value.iStatus == -3) 
                m_Host.setSecurityContext(null);
              // The error dialog is posted to the event thread; response() itself does not wait
              // for the user to dismiss it.
              SwingUtilities.invokeLater(new Runnable()
              {
                public void run()
                {
                  JOptionPane.showMessageDialog(MainFrame.instance(), 
                      HBAConstants.getString("unable_to_update_driver") + 
                      responseString.trim(), 
                      HBAConstants.getString("driver_update_title"), 
                      JOptionPane.ERROR_MESSAGE);
                }
              });

              Trace.warn("Com request " + com.getRequest() + " Failed.");
              // This break leaves the switch early, so the outer "no data" branch and the break at
              // 330 are not reached on failure.
              break;
            }
          }
          else
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
          
          // Reached after a successful status, or after logging a reply whose PStatus value was
          // null.
          break;
        // Driver version reply: build the driver archive and confirm the update.
        case 44:
        case 60:
          // Version replies use the same PStatus layout as request 40. A null value ends handling
          // with a warning and no further dialog.
          if(((PStatus)com.getOutputObject()).value == null)
          {
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            break;
          }
          // The installed driver version is taken from the adapter and compared below against the
          // version of the archive about to be sent.
          String curVerString = m_Adapter.getDeviceDriverVersion(); 
          // acStatus holds the archive's driver version as text. An empty reply falls back to
          // reading it from the .inf files further down.
          String fileVersion = 
            new String(((PStatus)com.getOutputObject()).value.acStatus).trim();

          boolean b23xx = false;
          boolean b22xx = false;
          boolean b21xx = false;

          // The path and the zip name share the prefix built from the host's raw name, and both
          // get a hardware suffix below. For host "hostA" with a 22xx adapter they become
          // "\driver_hostA_2200" and "driver_hostA_2200.zip".
          String driverPath = "\\driver_" + m_Host.getRawHostName() + "_";
          String driverZIPName = "driver_" + m_Host.getRawHostName() + "_"; 
          
          // The hardware type is checked against the 22xx name first and then the 21xx name.
          // Anything matching neither, including an unrecognised type, is treated as 2300.
          if ( m_Adapter.getHardwareType().indexOf(
                          HBAConstants.getString("Adapter_Hardware_Type_22xx_Full"))
                              != -1 )
          {
             b22xx = true;
             driverPath += "2200";
             driverZIPName += "2200.zip";
          }
          else if ( m_Adapter.getHardwareType().indexOf(
                          HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) 
                           != -1)
          {
            b21xx = true;
            driverPath += "2100";
            driverZIPName += "2100.zip";
          }
          else
          {
            b23xx = true;
            driverPath += "2300";
            driverZIPName += "2300.zip";
          }
          // The driver directory lies under the JVM working directory, and the path is built with
          // Windows backslash separators.
          File newInfFile = new File(System.getProperty("user.dir") + 
                                     driverPath + "\\ql2x00.inf");
          File oldInfFile = new File(System.getProperty("user.dir") + 
                                     driverPath + "\\oemsetup.inf");
          
          // When ql2x00.inf exists, it is copied over oemsetup.inf so that both names hold the
          // same contents. A failed copy is only logged, and the update goes on.
          if(newInfFile.exists())
            if(!copyFile(newInfFile, oldInfFile))
              Trace.warn("Unable to copy ql2x00.inf to oemsetup.inf.");

          // Only an empty reported version triggers the .inf lookup. Otherwise the reply's string
          // is used as it stands.
          if((fileVersion == null) || 
             (fileVersion.length() == 0))
          {
            Trace.warn("Getting oemsetup file from path:  " + 
                System.getProperty("user.dir") + driverPath + "\\oemsetup.inf" + ".");
            
            // DriverVer is read from oemsetup.inf first and from ql2x00.inf second. Both may yield
            // null, which leads to the error at 583.
            fileVersion =  fileGrep(System.getProperty("user.dir") +
                driverPath + "\\oemsetup.inf", "DriverVer");
            if(fileVersion == null)
              fileVersion = fileGrep(System.getProperty("user.dir") +
                  driverPath + "\\ql2x00.inf", "DriverVer");
            Trace.warn("Got Version:  " + fileVersion + ".");  
          }
          final String verString = fileVersion;

		// The driver directory is zipped into driverZIPName, which is relative and so is written
		// to the current directory. The following steps read the archive back from there.
		boolean compressOk = 
            Utilities.compress_files(
                                       driverZIPName, 
                                       System.getProperty("user.dir") + driverPath,
                                       false);

      // A failed compression hides the progress dialog, shows an error here directly rather than
      // through invokeLater, and ends the flow.
      if (!compressOk)
        {
          m_DialogBox.setVisible(false);
          JOptionPane.showMessageDialog(
                          MainFrame.instance(),
                          HBAConstants.getString("driver_archive_compress_failure"),
                          HBAConstants.getString("driver_update_title"),
                          JOptionPane.ERROR_MESSAGE);
          break;
        }
        FileInputStream stream = null;
        try
        {
          // This is the same relative name given to compress_files, so it resolves against the
          // current directory.
          File file = new File(driverZIPName);
          stream = new FileInputStream(file);
          int iReadSize = 0;
          final DriverUpdateRequest driverUpdateRequest = new DriverUpdateRequest();

          // The file name is copied character by character into acDriverName. A name longer than
          // that array throws an index exception, which the catch at 595 handles.
          for(int i = 0; i < file.getName().toCharArray().length; i++)
            driverUpdateRequest.acDriverName[i] = file.getName().toCharArray()[i];

          // The whole archive is read with a single read call into driverData, sized from
          // file.length().
          iReadSize = stream.read(driverUpdateRequest.driverData, 0, (int)file.length());
          // iSize records the count actually returned by read, not the file length, so the request
          // describes exactly what was loaded.
          driverUpdateRequest.iSize = iReadSize;
          driverUpdateRequest.iControl = 0;
          System.out.println("ZIP Read " + iReadSize + " bytes.");
          stream.close();

          // The version comparison and the confirmation dialog run on the event thread. They
          // capture the prepared request and both version strings.
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              String intVerString   = verString;
              String intCurVerString = curVerString;
              // These copies keep the unprefixed versions for isDriverVersionNewer, because
              // intVerString and intCurVerString are changed below for display.
              final String OriIntVerString = intVerString;
              final String OriIntCurVerString = intCurVerString;
              boolean bNewStor = false;
              boolean bOldStor = false;

              int option;
              // A null archive version cannot be compared, so the else branch at 583 ends the flow
              // with an error.
              if ( intVerString != null )
              {
                intVerString=intVerString.trim();
                // Only on Windows hosts are the versions prefixed with the port-driver name and
                // the StorPort flags set. On other hosts both flags stay false, so only the
                // same-type branches can run.
                if ( m_Host.isWindowsHost() )
                {
                  // bNewStor marks the archive version as a StorPort driver. For display, it gets
                  // the StorPort name prefixed; otherwise it gets the SCSIport name.
                  if ( SupportedVersions.isStorPortDriverVersion(true, 
                           m_Adapter.getHardwareType(), intVerString) )
                  {
                    intVerString = HBAConstants.getString("STORport_Name") + intVerString;
                    bNewStor = true;
                    
                  }
                  else
                  {
                    intVerString = HBAConstants.getString("SCSIport_Name") + intVerString;
                  }
                  // bOldStor classifies the installed version in the same way, tested against the
                  // untrimmed curVerString.
                  if ( SupportedVersions.isStorPortDriverVersion(true, 
                           m_Adapter.getHardwareType(), curVerString) )
                  {
                    intCurVerString = HBAConstants.getString("STORport_Name") + intCurVerString;
                    bOldStor = true;
                  }
                  else
                  {
                    intCurVerString = HBAConstants.getString("SCSIport_Name") + intCurVerString;
                  }
                  // This error is shown only for a StorPort archive on a host whose OS prefix is
                  // "w2k", and it ends the flow without the confirmation dialog.
                  if(DriverUpdate.getInstance().getOSNamePrefix(m_Host, null).
                     equalsIgnoreCase("w2k") && 
                     SupportedVersions.isStorPortDriverVersion(true, 
                     m_Adapter.getHardwareType(), verString))
                  {
                    m_DialogBox.setVisible(false);
                    JOptionPane.showMessageDialog(
                          MainFrame.instance(),
                          HBAConstants.getString("driver_version_check_message_stor_w2k"),
                          HBAConstants.getString("driver_version_check_title"),
                          JOptionPane.ERROR_MESSAGE);
                    return;
                  }
                }

//---------------
                if(bNewStor != bOldStor)
                {
                  // Different flags mean the port-driver type would change, so the type-change
                  // warning is always added. When isDriverVersionNewer returns true for (current,
                  // archive), the older-version warning is added as well.
                  if(SupportedVersions.isDriverVersionNewer(true, 
                                                            bNewStor,
                                                            bOldStor, 
                                                            m_Adapter.getHardwareType(),
                                                            OriIntCurVerString,
                                                            OriIntVerString))

                  {
                    option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                             HBAConstants.getString("driver_version_check_message_1") 
                             + intVerString + ".\n" + 
                             HBAConstants.getString("driver_version_check_message_2") 
                             + intCurVerString + ".\n\n" + 
                             HBAConstants.getString("driver_version_check_message_3") + "\n" +
                             HBAConstants.getString("driver_type_change_warning") + "\n" +
                             HBAConstants.getString("driver_version_older_warning") + "\n",
                             HBAConstants.getString("driver_version_check_title"),
                             JOptionPane.YES_NO_OPTION, 
                             JOptionPane.QUESTION_MESSAGE);
                  }
                  else      
                  {
                    option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                             HBAConstants.getString("driver_version_check_message_1") 
                             + intVerString + ".\n" + 
                             HBAConstants.getString("driver_version_check_message_2") 
                             + intCurVerString + ".\n\n" + 
                             HBAConstants.getString("driver_version_check_message_3") + "\n" +
                             HBAConstants.getString("driver_type_change_warning") + "\n",
                             HBAConstants.getString("driver_version_check_title"),
                             JOptionPane.YES_NO_OPTION, 
                             JOptionPane.QUESTION_MESSAGE);
                  }
                }
                else if(SupportedVersions.isDriverVersionNewer(true, 
                                                          bNewStor,
                                                          bOldStor, 
                                                          m_Adapter.getHardwareType(),
                                                            OriIntCurVerString,
                                                            OriIntVerString))
                {
                    // Same driver type, but isDriverVersionNewer returned true, so only the
                    // older-version warning is appended.
                    option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                             HBAConstants.getString("driver_version_check_message_1") 
                             + intVerString + ".\n" + 
                             HBAConstants.getString("driver_version_check_message_2") 
                             + intCurVerString + ".\n\n" + 
                             HBAConstants.getString("driver_version_check_message_3") + "\n" +
                             HBAConstants.getString("driver_version_older_warning"),
                             HBAConstants.getString("driver_version_check_title"),
                             JOptionPane.YES_NO_OPTION, 
                             JOptionPane.QUESTION_MESSAGE);
                }
                else
                {
                    // Same driver type and no version warning, so only the two versions and the
                    // question are shown.
                    option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                             HBAConstants.getString("driver_version_check_message_1") 
                             + intVerString + ".\n" + 
                             HBAConstants.getString("driver_version_check_message_2") 
                             + intCurVerString + ".\n\n" + 
                             HBAConstants.getString("driver_version_check_message_3"),
                             HBAConstants.getString("driver_version_check_title"),
                             JOptionPane.YES_NO_OPTION, 
                             JOptionPane.QUESTION_MESSAGE);
                }
//------
                if((option == JOptionPane.NO_OPTION) || (option == JOptionPane.CANCEL_OPTION) ||
                   (option == JOptionPane.CLOSED_OPTION))
                  m_DialogBox.setVisible(false);
                else
                {
                  // Confirming builds request 40 with this object as the callback, so its outcome
                  // comes back through the case 40 handler above. The arguments 3 and 0 are passed
                  // through to Com unchanged.
                  Com com2 = new Com(m_Instance, 40, 3, 
                                     driverUpdateRequest, 0);
                  PasswordDialog dlg = null;
                  
                  // Without a stored security context, a modal PasswordDialog is shown and given
                  // the request's security field. With a stored context, that context is copied
                  // into the request and no prompt appears.
                  if(m_Host.getSecurityContext() == null)
                  {
                    dlg = new PasswordDialog(m_Host, 
                                             MainFrame.instance(),
                                             HBAConstants
                                               .getString("secure_check_title"),
                                             true,
                                             driverUpdateRequest.security);
                    
                    dlg.setLocationRelativeTo(MainFrame.instance());
                    dlg.setVisible(true);
                  }
                  else
                  {
                    // The context reused here is the same one that a -3 status clears at 309.
                    driverUpdateRequest.security = m_Host.getSecurityContext();
                  }

                  // The request is posted through the host's Com channel and answered
                  // asynchronously. Nothing re-shows the progress dialog while it is pending.
                  m_Host.getCOM().postRequest(com2);
                }              
              }
              else
              {
                // No version could be found in the reply or either .inf file, so the progress
                // dialog is hidden and an error is shown.
                m_DialogBox.setVisible(false);

                JOptionPane.showMessageDialog(MainFrame.instance(),
                  HBAConstants.getString("unable_to_get_version_from_sys_file"),
                  HBAConstants.getString("driver_update_title"),
                  JOptionPane.ERROR_MESSAGE);
              }
            }
          });
        }
        catch(Exception ex)
        {
          // Any failure while reading the archive or filling the request closes the stream and
          // shows an error. No request 40 is posted.
          try { if(stream != null) stream.close(); } catch(Exception exc) { }
          JOptionPane.showMessageDialog(MainFrame.instance(), 
                    HBAConstants.getString("unable_to_update_driver"), 
                    HBAConstants.getString("driver_update_title"), 
                    JOptionPane.ERROR_MESSAGE);        
        }
        // Reached both after posting the Runnable and after the catch. The confirmation itself
        // happens later on the event thread.
        break;
      default:
        // Any other request code is only logged. The progress dialog was already hidden at the top
        // of the method.
        Trace.warn("Unhandled Com Response!");
        break;
    }
  }
}
