/*
 * Runs a Solaris HBA driver update from the GUI. It is both the Runnable that starts the work and
 * the callback for the asynchronous Com replies that follow. In full mode, run() asks
 * SolarisDriverUpdate to begin, passing itself as the reply target, then blocks on a modal
 * progress box. response() takes the version reply, packs the driver package and install script
 * into a DriverUpdateRequest_V2, asks the user to confirm on the Swing event thread, posts the
 * update, and finally reports its result. In check-only mode, run() only records the file that
 * SolarisDriverUpdate located. The progress dialog is state shared by both methods: run() opens
 * it, and response() hides it to let run() return.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DriverData_V2;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The class is handed to the update helper as a ComResponse, so the same object that started the
 * work also receives every reply it causes.
 */
public class SolarisDriverUpdateRunnable implements Runnable, ComResponse, DriverUpdateStatus
{
  private  Adapter m_Adapter  = null;
  private  Host    m_Host     = null;
  /**
   * The progress pane and its dialog are created in run() and hidden from response(); several
   * response() branches hide m_DialogBox without a check, so they rely on run() having opened it
   * first.
   */
  JOptionPane      m_MessageBox = null;
  JDialog          m_DialogBox = null;
          
  /**
   * A shared singleton that locates the driver file and starts the request sequence.
   */
  SolarisDriverUpdate driverUpdate = SolarisDriverUpdate.getInstance();

  /**
   * Kept so the anonymous Runnable in response() can pass this outer object as the Com callback,
   * since inside that Runnable "this" is the Runnable itself.
   */
  SolarisDriverUpdateRunnable m_Instance = null;

  /**
   * Set only by a check-only run: the located file on success, null on failure.
   */
  File m_File = null;
  boolean m_bCheckOnly = false;

  public SolarisDriverUpdateRunnable (Host host, Adapter adapter, boolean bCheckOnly)
  {
    m_Host      = host;
    m_Adapter   = adapter;
    m_bCheckOnly = bCheckOnly;
    m_Instance = this;
  }

  /**
   * Returns null until a check-only run() has succeeded.
   */
  public File getFile()
  {
    return m_File;
  }

  public void run()
  {
    if( !m_bCheckOnly )
    {
      // Passing this routes the asynchronous replies to response(), which continues the flow from
      // there; a status of 0 means the sequence started.
      int iStatus = driverUpdate.installNetworkHBADriver( this, m_Host, m_Adapter, false );
      if ( iStatus == 0 )
      {
        // The option list holds one invisible button, so the pane offers no usable choice.
        // Together with DO_NOTHING_ON_CLOSE, the user cannot dismiss the box; only response() can
        // hide it.
        JButton button = new JButton("");
        Object[] option = { button };

        button.setVisible(false);
        m_MessageBox = new JOptionPane( HBAConstants.getString("driver_update_in_progress"), 
                                        JOptionPane.INFORMATION_MESSAGE, 
                                        JOptionPane.DEFAULT_OPTION, 
                                        null, option, option[0] );
        m_DialogBox = m_MessageBox.createDialog( MainFrame.instance(), HBAConstants.getString("driver_update") );
        m_DialogBox.setModal( true );
        m_DialogBox.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        // Because the dialog is modal, this call blocks run() until response() hides the box on a
        // failure, a cancel or the final update reply.
        m_DialogBox.setVisible( true );
      }
      else
      {
        // Non-zero start status: no requests were posted, so no progress box is opened.
        JOptionPane.showMessageDialog( MainFrame.instance(), "Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
      }
    }
    else
    {
      // This overload takes no callback and runs only the check, so no replies reach response() in
      // this mode.
      int iStatus = driverUpdate.installNetworkHBADriver( m_Host, m_Adapter, true );
     
      if ( iStatus != 0 )
      {
        m_File = null;
      }
      else
      {
        m_File = driverUpdate.getFile();
      }
    }
  }
          
  /** The interface method response of ComResponse.      This call is made in order
   *  to return a Com transaction request           
   *  @param com             The Com transaction request that was initiated.
   */          
  public void response( Com com )
  {
    // driver update requests
    if ((com.getRequest() == 40) || (com.getRequest() == 63) || (com.getErrorCode() != 0) || (com.getOutputObject() == null))
    {
      // For an update result or any failed reply, the progress box is closed before any message
      // is shown, even when the result carries an error code or no output.
      m_DialogBox.setVisible( false );
    }

    // Only a reply with no error code and a non-null output is parsed; everything else falls to
    // the warning branch at the end.
    if (( com.getErrorCode() == 0    ) && 
        ( com.getOutputObject() != null )        )
    {
      final PStatus status;

      switch ( com.getRequest() )
      {
        // driver version requests
        case 44 :
        // Version replies: the status text holds the version read from the compressed package.
        case 60 :
        {
          // The installed version is captured now, as a final local, for the comparison that runs
          // later on the event thread.
          final String curVerString = m_Adapter.getDeviceDriverVersion();
          status = (PStatus) com.getOutputObject();
     
          // A missing status value gives an empty string, but that case then fails the check below
          // and reports that the version could not be read.
          String fileVersion = status.value != null ? new String( status.value.acStatus ).trim() : ""; 
          
          if( status.value != null && ComUtil.isGoodStatus( status.value ) )
          {
            // The reply text gets a fixed prefix before it is compared, so a reply of "x.y" is
            // compared as "qla-x.y".
            fileVersion = "qla-" + fileVersion;
            final String verString = fileVersion;
            // The file attached to the original request as its context object is the driver
            // package that gets uploaded.
            File driverZIPName = (File) com.getContextObject();

	    try
            {
              final DriverUpdateRequest_V2   driverUpdateRequest = new DriverUpdateRequest_V2();  

              File file = driverZIPName;

              String name = null;
              
              // The package name sent to the host depends only on whether it is a SPARC host;
              // every other Solaris host gets the i386 name.
              if( m_Host.isSolarisSparcHost() )
              {
                name = "qla2300.v5.sparc_pkg.Z";
              }
              else
              {
                name = "qla2300.v5.i386_pkg.Z";
              }

              // Copies the name character by character into the request's fixed array, which must
              // be at least as long as the name.
              for( int i = 0; i < name.toCharArray().length; i++ )
              {
                driverUpdateRequest.acDriverName[i] = name.toCharArray()[i];
              }
          
              FileInputStream FIS = new FileInputStream(file);
              int iOffset = 0;
              DriverData_V2 prelist;
              DriverData_V2 data = new DriverData_V2();

              driverUpdateRequest.DriverData = data;
              prelist = driverUpdateRequest.DriverData;
              // Splits the file into a linked list of chunks of at most 65536 bytes. A 150000-byte
              // file yields three nodes of 65536, 65536 and 18928 bytes, with traced totals of
              // 65536, 131072 and 150000.
              while( FIS.available() > 0 )
              {
                int    iSysReadSize = 0;
                     
                iSysReadSize = FIS.read( data.data, 0, 65536 );
                data.iSize = iSysReadSize;
                iOffset += iSysReadSize;

                Trace.traceAt( Trace.LEVEL_LOW, "Read " + iOffset + " bytes." );

                // A new node is linked only while bytes remain, so the list never ends with an
                // unfilled node.
                if (FIS.available() > 0)
                {
                  data = new DriverData_V2();
                  prelist.next = data;
                  prelist = prelist.next;
                }
              }
              FIS.close();
              driverUpdateRequest.iSize = 0;
              String scriptName = "qlai.tar.Z";
              for( int i = 0; i < scriptName.toCharArray().length; i++ )
              {
                driverUpdateRequest.acScriptName[i] = scriptName.toCharArray()[i];
              }

              // The install script is read from update/solaris under the process's working
              // directory, using the platform separator, and is chunked the same way into
              // ScriptData.
              FIS = new FileInputStream(new File("update" + System.getProperty("file.separator") +
                                                 "solaris" + System.getProperty("file.separator") +
                                                 "qlai.tar.Z"));
              iOffset = 0;
              data = new DriverData_V2();
              driverUpdateRequest.ScriptData = data;
              prelist = driverUpdateRequest.ScriptData;
              while( FIS.available() > 0 )
              {
                int    iSysReadSize = 0;
                     
                iSysReadSize = FIS.read( data.data, 0, 65536 );
                data.iSize = iSysReadSize;
                iOffset += iSysReadSize;

                Trace.traceAt( Trace.LEVEL_LOW, "Read " + iOffset + " bytes." );

                if (FIS.available() > 0)
                {
                  data = new DriverData_V2();
                  prelist.next = data;
                  prelist = prelist.next;
                }
              }
              FIS.close();
              driverUpdateRequest.iControl = 0;

              // The prompts and the post happen on the Swing event thread. The progress box is
              // still open, so the confirm dialog appears over it.
              SwingUtilities.invokeLater(new Runnable() 
              {
                public void run() 
                {
                  String intVerString = verString;
                  String intCurVerString = curVerString;

                  String OriIntVerString = intVerString;
                  String OriIntCurVerString = intCurVerString;

                  if (intVerString != null)
                  {
                    intVerString = intVerString.trim();
                    int option = 0;

                    // The first argument is true only for a Solaris host whose adapter is not on a
                    // QLC driver version. If the package is not judged newer, the older-version
                    // warning is added to the prompt.
                    if (!SupportedVersions.isSolarisDriverVersionNewer(m_Host.isSolarisHost() &&
                                                                       !SupportedVersions.isQLCDriverVersion( m_Host, 
                                                                                                              m_Adapter ),
                                                                       m_Adapter.getHardwareType(),
                                                                       intVerString,
                                                                       intCurVerString))
                    {
                      String message = HBAConstants.getString("driver_version_check_message_1") +
                                                            intVerString + ".\n" +
                                       HBAConstants.getString("driver_version_check_message_2") +
                                                            intCurVerString + ".\n\n" +
                                       HBAConstants.getString("driver_version_check_message_3") + "\n" +
                                       HBAConstants.getString("driver_version_older_warning") + "\n";

                      // The pkill warning depends on the adapter's currently installed driver
                      // version, not on the package version.
                      if (SupportedVersions.isSolarisDriverPKillVersion( m_Host.isSolarisHost(),
                                                                         m_Adapter.getHardwareType(),
                                                                         m_Adapter.getDeviceDriverVersion() ))
                      {
                        message = message + "\n" + HBAConstants.getString("driver_version_pkill_warning") + "\n";
                      }

                      option = JOptionPane.showConfirmDialog( MainFrame.instance(), 
                                                              message,
                                                              HBAConstants.getString("driver_version_check_title"),
                                                              JOptionPane.YES_NO_OPTION,
                                                              JOptionPane.QUESTION_MESSAGE );
                    }
                    else
                    {
                      String message = HBAConstants.getString("driver_version_check_message_1") +
                                                            intVerString + ".\n" +
                                       HBAConstants.getString("driver_version_check_message_2") +
                                                            intCurVerString + ".\n\n" +
                                       HBAConstants.getString("driver_version_check_message_3");

                      if (SupportedVersions.isSolarisDriverPKillVersion( m_Host.isSolarisHost(),
                                                                         m_Adapter.getHardwareType(),
                                                                         m_Adapter.getDeviceDriverVersion() ))
                      {
                        message = message + "\n" + HBAConstants.getString("driver_version_pkill_warning") + "\n";
                      }

                      option = JOptionPane.showConfirmDialog( MainFrame.instance(), 
                                                              message,
                                                              HBAConstants.getString("driver_version_check_title"),
                                                              JOptionPane.YES_NO_OPTION,
                                                              JOptionPane.QUESTION_MESSAGE );
                    }
                    // No, Cancel or closing the dialog stops here, and it hides the progress box so
                    // the blocked run() can return. Only Yes posts the update.
                    if ((option == JOptionPane.NO_OPTION) || (option == JOptionPane.CANCEL_OPTION) || (option == JOptionPane.CLOSED_OPTION))
                    {
                      m_DialogBox.setVisible( false );
                    }
                    else
                    {
                      // The update request is posted with m_Instance as the callback, so its reply
                      // arrives back in response().
                      Com com = new Com( m_Instance,
                                         Com.DRIVER_UPDATE_V2,
                                         3,
                                         driverUpdateRequest,
                                         0 );

                      PasswordDialog dlg = null;

                      // With no cached security context, a modal password dialog is shown and must
                      // close before the post; otherwise the cached context is copied into the
                      // request.
                      if( m_Host.getSecurityContext() == null )
                      {
                        dlg = new PasswordDialog( m_Host,
                                                  MainFrame.instance(), 
                                                  HBAConstants.getString("secure_check_title"), 
                                                  true, driverUpdateRequest.security );

                        dlg.setLocationRelativeTo( MainFrame.instance() ); 
                        dlg.setVisible( true );
                      }
                      else
                      {
                        driverUpdateRequest.security = m_Host.getSecurityContext();
                      }

                      // The progress box stays open here; the update reply hides it at the top of
                      // response().
                      m_Host.getCOM().postRequest( com );
                    }
                  }
                  else
                  {
                    m_DialogBox.setVisible( false );
                    JOptionPane.showMessageDialog( MainFrame.instance(),
                                                   HBAConstants.getString("unable_to_get_version_from_compressed_file"), 
                                                   HBAConstants.getString("driver_update_title"), 
                                                   JOptionPane.ERROR_MESSAGE);
                  }
                }
              });
            }
            catch( Exception ex )
            {
              // Any failure while opening or reading the driver or script file ends the flow: the
              // progress box is released and an error is shown.
              Trace.warn("Com request " + com.getRequest() + " Failed: " + ex);
              m_DialogBox.setVisible( false );
              JOptionPane.showMessageDialog( MainFrame.instance(), 
                                             HBAConstants.getString("unable_to_update_driver"),
                                             HBAConstants.getString("driver_update_title"), 
                                             JOptionPane.ERROR_MESSAGE);
            }
          }
          else
          {
            // A bad or missing status means the package version is unknown, so the update is not
            // offered.
            m_DialogBox.setVisible( false );
            JOptionPane.showMessageDialog( MainFrame.instance(), 
                                           HBAConstants.getString("unable_to_get_version_from_compressed_file"), 
                                           HBAConstants.getString("driver_update_title"), 
                                           JOptionPane.ERROR_MESSAGE);
          }
          break;
        } 

        // driver update requests
        case 40 :
        case 63 :
        {
                                             
          // Update replies: the status text is the host's result message.
          status = (PStatus) com.getOutputObject();
          if( status.value != null )
          {
            final String responseString = new String( status.value.acStatus ); 
            if( ComUtil.isGoodStatus( status.value ) )
            {
              Trace.traceAt( Trace.LEVEL_COM, "Driver Update Complete, message:  " + responseString + "." );
              // A good status shows the message only when it contains one of these phrases; a good
              // status with any other text shows nothing to the user.
              if ((responseString.indexOf("reboot not needed") != -1 ) ||
                  (responseString.indexOf("reboot needed") != -1 )     ||
                  (responseString.indexOf("check console") != -1 ))
              {
                SwingUtilities.invokeLater(new Runnable()
                {
                  public void run()
                  {
                    JOptionPane.showMessageDialog( MainFrame.instance(), responseString.trim(), "Update Driver", JOptionPane.INFORMATION_MESSAGE );
                  }
                });
              }
            }
            else
            {
              // security failure: drop the cached security context
              if( status.value.iStatus == -3 )
              {
                // With the context cleared, the next confirmed update takes the null branch above
                // and prompts for a password again.
                m_Host.setSecurityContext( null );
              }
              SwingUtilities.invokeLater(new Runnable() 
              {
                public void run() 
                {
                  JOptionPane.showMessageDialog( MainFrame.instance(), 
                                                 HBAConstants.getString("unable_to_update_driver") + responseString.trim(),
                                                 HBAConstants.getString("driver_update_title"), 
                                                 JOptionPane.ERROR_MESSAGE);
                }
              });
              Trace.warn("Com request " + com.getRequest() + " Failed.");
            }
          }
          else
          {
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned." );
          }
          break;
        }

        // Any other request code is only traced; the progress box is hidden here only if the top
        // check already caught it.
        default :
          Trace.warn("Unhandled Com Response!" );  
          break;
      }
    }
    else
    {
      // A non-zero error code with a non-null output is only traced, with no message to the user.
      if ( com.getErrorCode() != 0 )
      {
        Trace.warn("Com request " + com.getRequest() +
                   " Failed with error code:  " + com.getErrorCode() + "." );  
      }

      // A missing output shows the console warning whether or not an error code was also set.
      if ( com.getOutputObject() == null )
      {
        JOptionPane.showMessageDialog( MainFrame.instance(), 
                                       HBAConstants.getString("Check_Console_Update_Driver"),
                                       HBAConstants.getString("driver_update_title"), 
                                       JOptionPane.WARNING_MESSAGE);

        Trace.warn("Com request " + com.getRequest() +
                   " Failed with no data returned.");  
      }
    }
  }
}
