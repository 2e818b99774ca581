/*
 * Uploads a FRU image file to a bridge in batches and shows progress and status in a table. The
 * Start button asks for a file if none is chosen. buildImageChuck then reads up to 64 KB from
 * offset 0 and posts it as request 42, with this dialog as the listener for the reply. Each good
 * reply to request 42 arrives in response(), which updates progress from the request's next
 * position and posts the next batch, so each reply triggers one more read and send. The password
 * is asked for once per update, guarded by m_Asked, and then copied forward from each answered
 * request. The final reply stores the bridge's new sequence number and offers a reboot (request
 * 40), after which the bridge is recreated on a new thread.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionManager;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeFactory;
import com.rennemex.qms.bridge.rpc.QAPI_DATA_CHUNK;
import com.rennemex.qms.bridge.rpc.QAPI_FLASH_DATA;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.rpc.qbrpcUtils;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Implements ComResponse so that every Com built with this dialog as its first argument returns
 * its result through response().
 */
public class BridgeFRUUpdateDialog extends JDialog implements ComResponse   
{
  JPanel m_MainjPanel = new JPanel();
  BorderLayout m_MainBorderLayout = new BorderLayout();
  JPanel m_ButtonjPanel = new JPanel();
  GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
  JButton m_CanceljButton = new JButton();
  JButton m_StartjButton = new JButton();
  JPanel m_IntervaljPanel = new JPanel();
  JLabel m_SelectedFileljLabel = new JLabel();
  JTextField m_SelectedFilejTextField = new JTextField();
  /**
   * The bridge being updated. It supplies the COM channel, the sequence number and the name, and
   * it receives progress values.
   */
  Bridge m_Bridge = null;
  /**
   * Percent done, from 0 to 100, kept as a float so the chunk ratio keeps its fraction until it is
   * cast to int for the bridge.
   */
  float m_Progress = 0;
  private BridgeConnectionManager m_Connections = BridgeConnectionManager.instance();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JButton m_SelectionjButton = new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable m_StatusjTable = new JTable();
  JLabel m_UploadjLabel = new JLabel();
  /**
   * Status table model holding the status string and percentage. It is built in jbInit, after
   * m_Bridge has been assigned.
   */
  BridgeFWUpdateTableModel m_BridgeFRUUpdateTableModel = null;
  /**
   * The image chosen in validateFile. It stays null until a readable file is picked and is reset
   * to null when the chooser is cancelled.
   */
  File m_File = null;
  /**
   * True once the password dialog has been shown for the current update. While true, later batches
   * copy the password from the previous request instead of asking again. Every failure and
   * completion path resets it to false.
   */
  boolean m_Asked = false;
  ButtonGroup m_RestoreOptionsGroup = null;
  private JRadioButton m_FullRestoreButton = new JRadioButton();
  private JRadioButton m_TargetRestoreButton = new JRadioButton();

  public BridgeFRUUpdateDialog(Frame frame, String title, boolean modal, Bridge bridge) 
  {
    super(frame, title, modal);
    
    m_Bridge = bridge;

    // An exception from jbInit is only printed, so the dialog is still created even if the form
    // was not fully built.
    try 
    {
      jbInit();
      pack();
    } 
    catch (Exception ex) 
    {
      ex.printStackTrace();
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  void jbInit() throws Exception 
  {
    m_FullRestoreButton.setText( BridgeConstants.getString("Full_Restore_") );
    m_FullRestoreButton.setEnabled(true);
    m_TargetRestoreButton.setText( BridgeConstants.getString("Target_Restore_") );
    // Only the full-restore option can be chosen. The ButtonGroup keeps the two options mutually
    // exclusive, and neither is selected at start.
    m_TargetRestoreButton.setEnabled(false);
      
    m_RestoreOptionsGroup = new ButtonGroup();
    m_RestoreOptionsGroup.add(m_FullRestoreButton);
    m_RestoreOptionsGroup.add(m_TargetRestoreButton);
    
    m_FullRestoreButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_FullRestoreButton_actionPerformed(e);
      }
    });
    m_TargetRestoreButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_TargetRestoreButton_actionPerformed(e);
      }
    });      
      
    m_MainjPanel.setLayout(m_MainBorderLayout);
    m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);

    m_CanceljButton.setText(BridgeConstants.getString("Cancel"));
    m_CanceljButton.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        m_CanceljButton_actionPerformed(e);
      }
    });
    m_StartjButton.setToolTipText("");
    m_StartjButton.setText(BridgeConstants.getString("Start"));
    m_StartjButton.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        m_StartjButton_actionPerformed(e);
      }
    });
    m_SelectedFileljLabel.setToolTipText("");
    m_SelectedFileljLabel.setText(BridgeConstants.getString("FRU_File_Selection_"));
    m_SelectedFilejTextField.setEditable(false);
    m_SelectedFilejTextField.setColumns(3);
    m_IntervaljPanel.setLayout(gridBagLayout1);
    m_SelectionjButton.setToolTipText("");
    m_SelectionjButton.setText("Browse");
    m_SelectionjButton.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        m_SelectionjButton_actionPerformed(e);
      }
    });
    m_UploadjLabel.setToolTipText("");
    m_UploadjLabel.setText("Upload");
    jScrollPane1.setMinimumSize(new Dimension(200, 50));
    jScrollPane1.setPreferredSize(new Dimension(400, 50));
    jScrollPane1.setRequestFocusEnabled(true);
    getContentPane().add(m_MainjPanel);
    m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
    // In the south panel, Start sits in grid column 0 and Cancel in column 1, both with a 10-pixel
    // bottom inset.
    m_ButtonjPanel.add(m_CanceljButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_ButtonjPanel.add(m_StartjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_MainjPanel.add(m_IntervaljPanel, BorderLayout.CENTER);
    // The file label, text field and Browse button share row 0. The restore options sit below in
    // column 1, and the status table spans columns 1 to 2 from row 5.
    m_IntervaljPanel.add(m_SelectedFileljLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 20, 0), 0, 0));
    m_IntervaljPanel.add(m_SelectedFilejTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 20, 0), 0, 0));
    m_IntervaljPanel.add(m_SelectionjButton, new GridBagConstraints(2, 0, 1, 5, 0.0, 0.0
            , GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 5, 20, 0), 0, 0));
    m_IntervaljPanel.add(m_UploadjLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    m_IntervaljPanel.add(m_FullRestoreButton, new GridBagConstraints(1, 2, 1, 2, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    m_IntervaljPanel.add(m_TargetRestoreButton, new GridBagConstraints(1, 3, 1, 2, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    m_IntervaljPanel.add(jScrollPane1, new GridBagConstraints(1, 5, 2, 2, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 7, 0), 0, 0));
  
    // Must run after m_Bridge is set in the constructor, because the model is given the bridge at
    // creation.
    m_BridgeFRUUpdateTableModel = new BridgeFWUpdateTableModel(m_StatusjTable, m_Bridge);
    
    // Cells whose column class is JLabel are drawn by this renderer. All other columns keep the
    // table defaults.
    m_StatusjTable.setDefaultRenderer(JLabel.class, new BridgeConfigWizardConfiguredCellRenderer());
    
    m_StatusjTable.setModel(m_BridgeFRUUpdateTableModel);
    
    jScrollPane1.getViewport().add(m_StatusjTable, null);      
  }

  /**
   * Reads one batch of the image, starting at the absolute file offset, and posts it. Returns 0,
   * or -1 if any exception is caught or no request is posted. For example, a 150000-byte file from offset 0 needs 147
   * buffers, is capped to 64 and sends 65536 bytes. The next call starts at 65536. The third call
   * sends the last 18928 bytes and reaches the end of the file.
   */
  private int buildImageChuck(int offset, char[] password)
  {
    int iStatus = 0;
    FileInputStream stream = null;
    
    try
    {
      stream = new FileInputStream(m_File);
      int iReadSize = 0;
      // The image length is held as an int, and every offset and position sent to the bridge uses
      // that same int range.
      int iSize = (int)m_File.length();
      Trace.warn("The total File size is:  "+iSize+".");
      // Ceiling division: the number of 1024-byte buffers left from the offset. A remainder of 1
      // to 1023 bytes adds one more buffer.
      int iBuffers = (iSize - offset)/ 1024;
      if ((iSize - offset) % 1024 > 0)
        iBuffers++;
      
      QAPI_FLASH_DATA data = new QAPI_FLASH_DATA();
      data.pNext = new QAPI_DATA_CHUNK();
      QAPI_DATA_CHUNK nextData = data.pNext;
      Trace.warn("The total buffers needed is:  "+iBuffers+".");
      // One request carries at most 64 buffers, so each batch is no larger than 65536 bytes.
      if (iBuffers > 64)
        iBuffers = 64;
      
      // The request carries both its start offset and the full image length. response() reads
      // these back to work out progress and whether another batch is due.
      data.iOffset = offset;
      data.iImageLength = iSize;
       
      int iTotalSize = 0;
      byte[] buffer = new byte[1024];
      // skip bytes prior to the offset given.
      stream.skip(offset);
      
      // Each iteration fills the current chunk from one read. A new chunk is linked only when
      // another iteration follows, so the list holds exactly iBuffers chunks starting at
      // data.pNext.
      for (int i = 0; i < iBuffers; i++)
      {
        iReadSize = stream.read(buffer, 0, 1024);
        
        for (int j = 0; j < iReadSize; j++)
          nextData.acData[j] = (char)buffer[j];
        
        iTotalSize += iReadSize;
        
        if (i+1 != iBuffers)
        {
          nextData.pNext = new QAPI_DATA_CHUNK();
          nextData = nextData.pNext;
        }
      }
      
      // iPosition is the absolute offset just past this batch. The reply handler passes it back as
      // the offset of the next call.
      data.iPosition = iTotalSize + offset;
      
      Trace.warn("Read "+iTotalSize+" bytes.");
      
      Com com = null;
      boolean bChecked = true;
      
      // Request code 42 is the code that response() matches for flash-chunk replies. The Com is
      // built before the password is known, but it is posted only after the header is filled in.
      com = new Com(this, 42, 2, data, 3);
      
      if (bChecked == true)
      {
        // On the first batch of an update, a modal password dialog is shown with this request's
        // header, and that header's password is tested next. Later batches copy in the password
        // passed from the previous request, copying the full length of the source array.
        if (m_Asked == false)
        {
          m_Asked = true;
          
          BridgePasswordDialog dlg = null;
          
          dlg = new BridgePasswordDialog(MainFrame.instance(),
                                         BridgeConstants.getString("secure_check_title"),
                                         true,
                                         data.sHeader);
          dlg.setLocationRelativeTo(this);
          
          dlg.setVisible(true);
        }  
        else
          System.arraycopy(password,0,data.sHeader.acPassWord,0,password.length);
          
        // A first password character of zero means no password is present. In that case nothing is
        // posted and -1 is returned, so the caller marks the update incomplete.
        if (data.sHeader.acPassWord[0] != 0)
        {
          // Every batch is stamped with the bridge's current sequence number just before posting.
          data.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
          
          // When this batch reaches the end of the file, iLastDataChunk is set to -1 to mark it as
          // the final one. In the example above, this happens only on the third call.
          if (iSize == data.iPosition)
          {
            Trace.warn("***The Last chunck is being set.");
            data.iLastDataChunk = -1;
          }
          m_Bridge.getCOM().postRequest(com);
        }
        else
          iStatus = -1;
      }
    }
    catch (Exception ex)
    {
      // Resetting m_Asked means the next attempt asks for the password again. The caller sees -1
      // even if the failure came from a read rather than the open.
      m_Asked = false;
      iStatus = -1;
      
      Trace.warn("Unable to open selected file '"+m_File+"'.  Exception ex:  "+ex.toString()+".");
    }
    finally
    {
      // The stream is reopened on every call and closed here whether or not the batch was posted.
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (Exception ex)
        {
          Trace.warn("Unable to close selected file '"+m_File+"'.  Exception ex:  "+ex.toString()+".");
        }
      }
    }
    
    return(iStatus);
  }
  
  void m_FullRestoreButton_actionPerformed(ActionEvent e)
  {
  }
  void m_TargetRestoreButton_actionPerformed(ActionEvent e)
  {
  }  
  
  /**
   * Starts an update: resets progress to 0, makes sure a file is chosen, and posts the first
   * batch. The rest of the batches are driven by response().
   */
  void m_StartjButton_actionPerformed(ActionEvent e) 
  {
    m_Progress = 0;
    m_Bridge.setFWUpdateProgress((int)m_Progress);
    
    // With no file chosen yet, the chooser opens here. Cancelling it leaves m_File null, which
    // leads to the error dialog below.
    if( m_File == null )
      validateFile();
    
    if( m_File != null )
    {
      m_BridgeFRUUpdateTableModel.updateStatusString("In Progress");
    
      // The first batch passes a null password because m_Asked is expected to be false here, so
      // the dialog supplies the password instead.
      if (buildImageChuck(0, null) != 0)
      {
        m_Asked = false;
        m_Progress = 100F;
        m_Bridge.setFWUpdateProgress((int)m_Progress);
        m_BridgeFRUUpdateTableModel.updateStatusString("Incomplete Update");
        return;
      }
      
      // Start stays disabled while batches are in flight. Completion and every failure path in
      // response() turn it back on.
      m_StartjButton.setEnabled(false);
    }
    else
    {
      // This error appears both when the chooser was cancelled and when the chosen file could not
      // be read.
      JOptionPane.showMessageDialog(MainFrame.instance(),
                                    BridgeConstants.getString("invalid_fru_file_name_part_one")+
                                    BridgeConstants.getString("invalid_fru_file_name_part_two"),
                                    BridgeConstants.getString("invalid_fru_file_name_part_title")+
                                    m_Bridge.getBridgeName(),
                                    JOptionPane.ERROR_MESSAGE); 
    }
  }
  
  /**
   * Handles replies to requests 42 and 40. A transport error or a missing output object skips both
   * cases and marks the update incomplete. A good transport status with a bad device status is
   * split into wrong password (13), bad sequence number (8) and other errors.
   */
  public void response(Com com)
  {
    if (qbrpcUtils.isGoodStatus(com.getErrorCode()) && (com.getOutputObject() != null))
    {
      pqapiStatus_t response;
      
      switch ( com.getRequest() )
      {
        // flash chunk written
        case 42 :
        {
          // The original request is read back to get this batch's position, the image length and
          // the password to carry forward.
          QAPI_FLASH_DATA request = (QAPI_FLASH_DATA)com.getInputObject();
          
          response = (pqapiStatus_t)com.getOutputObject();
          if( qbrpcUtils.isGoodStatus(response.value.iStatus) )
          {
            Trace.warn("Got Flash Reponse next Offset:  "+request.iPosition+".");
            // A position short of the image length means more data remains: update progress and
            // send the next batch from that position.
            if (request.iPosition < request.iImageLength)
            {
              // Both counts use ceiling division by 1024, the same way buildImageChuck counts
              // buffers.
              int iChucksLeft = (request.iImageLength - request.iPosition)/1024;
         
              if ((request.iImageLength - request.iPosition)%1024 > 0)
                iChucksLeft++;
              
              int iTotalChucks = request.iImageLength/1024;
              
              if (request.iImageLength%1024 > 0)
                iTotalChucks++;
              
              Trace.warn("The Total Chucks are:  "+iTotalChucks+".");
              Trace.warn("The Left Chucks are:  "+iChucksLeft+".");
              
              // Progress is the share of chunks already sent. For example, with a 150000-byte
              // image the total is 147 chunks. After the first batch (position 65536), 83 chunks
              // are left, giving 64/147 = 43.5, sent to the bridge as 43. After the second batch
              // (position 131072), 19 are left, giving 87.
              m_Progress = (((float)iTotalChucks-(float)iChucksLeft)/(float)iTotalChucks)*100F;
              
              Trace.warn("The Progress is:  "+m_Progress+".");
              m_Bridge.setFWUpdateProgress((int)m_Progress);
              m_BridgeFRUUpdateTableModel.updatePercentage();
              // The password from the answered request is passed on, so the dialog is not shown
              // again during this update.
              if (buildImageChuck(request.iPosition, request.sHeader.acPassWord) != 0)
              {
                // Failure cleanup is queued onto the Swing event thread, because it changes
                // components and shows a dialog.
                SwingUtilities.invokeLater(new Runnable() 
                {
                  public void run() 
                  {
                    m_Asked = false;
                    m_StartjButton.setEnabled(true);
                    m_Progress = 100F;
                    m_Bridge.setFWUpdateProgress((int)m_Progress);
                    m_BridgeFRUUpdateTableModel.updateStatusString("Incomplete Update");
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                  BridgeConstants.getString("Unable_to_save_bridge_fru_"),
                                                  BridgeConstants.getString("FRU_Bridge_Info"),
                                                  JOptionPane.ERROR_MESSAGE);  
                  }        
                });
              }
              
              break;
            }
            
            // The position has reached the image length, so the final batch has been accepted and
            // the update is finished.
            m_Asked = false;
            
            m_Progress = 100F;
            m_Bridge.setFWUpdateProgress((int)m_Progress);
            m_BridgeFRUUpdateTableModel.updatePercentage();
            
            m_BridgeFRUUpdateTableModel.updateStatusString("Update Complete");
            
            // save new bridge sequence number
            m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
            
            // re-enable 'Start' button for additional updating
            m_StartjButton.setEnabled(true);

            // The update dialog is disposed before the reboot question is shown, so the question
            // appears over the main frame on its own.
            dispose();
            
            int res = JOptionPane.showOptionDialog(MainFrame.instance(),
                                                   BridgeConstants.getString("update_success"),
                                                   BridgeConstants.getString("update_success_title"),
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE,
                                                   null,
                                                   null,
                                                   null);
             
            // Only a Yes answer sends the reboot request. A No answer, or closing the question,
            // leaves the bridge running with the new image.
            if (res == JOptionPane.YES_OPTION)
            {
              // reboot bridge
              QAPI_SECURITY_UPDATE rebootRequest = new QAPI_SECURITY_UPDATE();
              // The sequence number just saved from the reply is used here, together with the
              // password from the last flash request.
              rebootRequest.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
              
              System.arraycopy(request.sHeader.acPassWord,0,
                               rebootRequest.sHeader.acPassWord,0,
                               request.sHeader.acPassWord.length);
              
              // Request code 40 matches the reboot case below. Its reply arrives back in
              // response().
              com = new Com(this, 40, 2, rebootRequest);
             
              m_Bridge.getCOM().postRequest(com);
            }    
            break;
          }
          else if (response.value.iStatus == 13)
          {
            // wrong password
            SwingUtilities.invokeLater(new Runnable() 
            {
              public void run() 
              {
                m_Asked = false;
                m_StartjButton.setEnabled(true);
                m_Progress = 100F;
                m_Bridge.setFWUpdateProgress((int)m_Progress);
                m_BridgeFRUUpdateTableModel.updateStatusString("Incomplete Update");
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              BridgeConstants.getString("basic_fru_fail_invalid_pwd"),
                                              BridgeConstants.getString("FRU_Bridge_Info"),
                                              JOptionPane.ERROR_MESSAGE);      
              }        
            });        
          }
          else if (response.value.iStatus == 8)
          {
            // invalid sequence number
            SwingUtilities.invokeLater(new Runnable() 
            {
              public void run() 
              {
                m_Asked = false;
                m_StartjButton.setEnabled(true);
                m_Progress = 100F;
                m_Bridge.setFWUpdateProgress((int)m_Progress);
                m_BridgeFRUUpdateTableModel.updateStatusString("Incomplete Update");
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              BridgeConstants.getString("basic_fru_fail_invalid_seq"),
                                              BridgeConstants.getString("FRU_Bridge_Info"),
                                              JOptionPane.ERROR_MESSAGE);          
              }        
            });        
          }
          else
          {
            SwingUtilities.invokeLater(new Runnable() 
            {
              public void run() 
              {
                m_Asked = false;
                m_StartjButton.setEnabled(true);
                m_Progress = 100F;
                m_Bridge.setFWUpdateProgress((int)m_Progress);
                m_BridgeFRUUpdateTableModel.updateStatusString("Incomplete Update");
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              BridgeConstants.getString("Unable_to_save_bridge_fru_"),
                                              BridgeConstants.getString("FRU_Bridge_Info"),
                                              JOptionPane.ERROR_MESSAGE);  
              }        
            });         
          }
        }   
        break;
        
        // reboot request answered
        case 40 :
        {
          response = (pqapiStatus_t)com.getOutputObject();
          // Only a device status of 0 leads to reconnection. Any other status on the reboot reply
          // is ignored.
          if( response.value.iStatus == 0 )
          {
            // The bridge is dropped from the connected set and the main frame is revalidated
            // before the bridge is recreated by name.
            BridgeConnectionManager.instance().removeConnected(m_Bridge);
            
            MainFrame ui = MainFrame.instance();
            ui.validate();
            
            // The bridge is recreated by name on a new thread, so the thread that delivers this
            // reply does not wait for it.
            Thread reconnect = new Thread(new Runnable(){
              public void run(){
                BridgeFactory.createBridge( m_Bridge.getBridgeName() );
              }
            });
            
            reconnect.start();
          }  
          break;
        }
      }
    } 
    else
    {
      // Either condition is logged on its own, so a reply that has both an error code and no data
      // logs two lines.
      if(com.getErrorCode() != 0)
      {
        Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+".");      
      }
      if(com.getOutputObject() == null )
      {
        Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
      }
      
      // The same reset as the other failure paths: the password will be asked for again, Start is
      // enabled, progress shows 100 and the status reads Incomplete Update.
      m_Asked = false;
      m_StartjButton.setEnabled(true);
      m_Progress = 100F;
      m_Bridge.setFWUpdateProgress((int)m_Progress);
      
      m_BridgeFRUUpdateTableModel.updateStatusString("Incomplete Update");
    }
  } 
  
  /**
   * Cancel only disposes the dialog. Any request already posted can still reach response()
   * afterwards.
   */
  void m_CanceljButton_actionPerformed(ActionEvent e) 
  {
    dispose();
  }
  
  void validateFile()
  {
    // The chooser opens in the directory named by the system property whose key comes from
    // BridgeConstants.
    JFileChooser chooser = new JFileChooser(System.getProperty(BridgeConstants.getString("user_home")));
    FileFilter[] fileFilters = null;

    // build file filter for FRU image files.
    fileFilters = new FileFilter[]
    {	
      new ExtensionFilter(BridgeConstants.getString("Rennemex_FRU_File_bin"),new String[] {
                          BridgeConstants.getString("_bin"),
                          BridgeConstants.getString("upper_bin")})
    };

    chooser.resetChoosableFileFilters();

    for(int i = 0; i < fileFilters.length; i++)
      chooser.addChoosableFileFilter(fileFilters[i]);

    // The image filter is added and also made the active one, so the chooser opens already limited
    // to the two listed extensions.
    chooser.setFileFilter(fileFilters[0]);

    chooser.setMultiSelectionEnabled(false);

    int result = chooser.showOpenDialog(this);
    if(result == JFileChooser.APPROVE_OPTION)
    {
      File file = null;

      file = chooser.getSelectedFile();
      
      // validate the selected file is readable.
      if( !file.canRead() )
      {
        // An unreadable choice shows an error but leaves m_File and the text field as they were,
        // so a file chosen earlier stays selected.
        Trace.warn(" Error: File "+file.getName()+" is unreadable.");

        JOptionPane.showMessageDialog(MainFrame.instance(),
                                      BridgeConstants.getString("invalid_fru_file_name_part_one")+
                                      file.getName()+                                          
                                      BridgeConstants.getString("invalid_fru_file_name_part_two"),
                                      BridgeConstants.getString("invalid_fru_file_name_part_title")+
                                      m_Bridge.getBridgeName(),
                                      JOptionPane.ERROR_MESSAGE);          
      }
      else
      {
        m_SelectedFilejTextField.setText(file.getAbsolutePath());
        
        m_File = file;
      }
    }
    else
    {
      // Any result other than approve, such as cancel or an error, clears the chosen file even if
      // one was picked before.
      m_File = null;
    }
  }
  
  /**
   * bContinue is always true, so Browse always opens the chooser through validateFile.
   */
  void m_SelectionjButton_actionPerformed(ActionEvent e) 
  {
    boolean bContinue = true;
    
    if (bContinue)
      validateFile();
    
  }
}
