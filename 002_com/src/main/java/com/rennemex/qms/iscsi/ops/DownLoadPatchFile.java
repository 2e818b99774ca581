/*
 * Downloads a patch from a URL or local path into a local file and shows a progress dialog while
 * it does. execute opens the source, builds a Swing panel with a label, the file name and a
 * progress bar, and then copies the bytes through the inner classReadThread. That copy sets the
 * progress bar, records the absolute output path and the result status, and, when running in the
 * operation thread, reports the outcome to WebUpdateSelectionFrame. The static busy flag is
 * cleared when an instance is built and set again once the copy ends or fails, so isNotBusy tells
 * callers whether a download is still in progress.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.ui.WebUpdateSelectionFrame;
import com.rennemex.util.Trace;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This operation performs the operation for DownLoadPatchFile function.
 *
 */
public class DownLoadPatchFile
    extends Operation {


    /**
     * Status codes passed to setStatus. SAVE_SUCCESSFUL is 0, which matches the starting value of
     * the local status in the copy loop, so an error-free copy compares equal to it.
     */
    public final static int SAVE_SUCCESSFUL     = 0; // save successful
    public final static int SAVE_FAILED         = 1; // error while downloading
    public final static int NO_RECORD           = 2; // nothing was read



    /**
     * Static, so it is shared by every instance: the newest constructor sets it to false, and any
     * finished or failed download sets it back to true.
     */
    protected static boolean m_isNotBusy = true;
    protected String     m_InputFilename_URL;
    protected String     m_OutputFilename;
    protected String     m_AbsoluteFilename;
    protected long       m_BytesRead = 0;
    /**
     * When true, execute sends the start and completion notices, shows the progress dialog and
     * reports the result to the update frame; when false, none of these happen.
     */
    private   boolean    m_InOpThread;

    protected BufferedInputStream m_inData ;
    protected FileOutputStream m_outData ;

    /**
     * Set by ShowConfirmDialogRunnable on the Swing event thread, so it stays null until that
     * posted task has run.
     */
    protected  JDialog dialogBox = null;
    protected InputStream urlInStream;
    protected File tempInstallFile;
    protected FileOutputStream outStream ;
    protected JProgressBar pb;
    protected long fileLengthInK = 0;
    protected String m_VersionString = "";
    protected WebUpdateSelectionFrame m_parentFrame = null;

    /** Creates a new instance of DownLoadPatchFile */
    public DownLoadPatchFile(String inFileURL, String patchLocalFilename, boolean opThread, String versionString) {
        super();
        m_isNotBusy = false;
        m_InputFilename_URL = inFileURL;
        m_OutputFilename    = patchLocalFilename;
        m_InOpThread        = opThread;
        m_VersionString = versionString;
    } // end DownLoadPatchFile()
    
    /**
     * Synchronized, so two calls on the same instance cannot run their downloads at the same time.
     */
    public synchronized void execute() {

        if (m_InOpThread) {
            notifyStarted(null, 0);
        } // end if operation is occurring in thread loop

        int status  = 0;

        try {
            
            tempInstallFile = new File(m_OutputFilename );
            long fileLength = 0;
            fileLengthInK = 0;
            String displayFilename = "";
            //set file
            
            if ((m_InputFilename_URL.indexOf("http:") < 0) &&
                (m_InputFilename_URL.indexOf("https:") < 0) &&
                (m_InputFilename_URL.indexOf("ftp:") < 0) &&
                (m_InputFilename_URL.indexOf("file:") < 0))   // not url, it's a file
            {
                File thisFile = new File(m_InputFilename_URL);
                URL fileURL = thisFile.toURI().toURL();
                m_InputFilename_URL = fileURL.toString();
                
            }

            URL hiddenFileUrl = new URL (m_InputFilename_URL);
            displayFilename = hiddenFileUrl.getFile();
            URLConnection conn = hiddenFileUrl.openConnection();
            // URLConnection returns -1 when the length is unknown; -1 / 1024 is 0, so the check
            // below raises it to 1 and the progress division never divides by zero.
            fileLength = conn.getContentLength(); // in bytes
            urlInStream = conn.getInputStream();
            // For example, a 10240-byte file gives 10, and anything under 1024 bytes gives 0 and
            // is then raised to 1.
            fileLengthInK = (int) (fileLength / 1024);
            if (fileLengthInK == 0)
                fileLengthInK = 1;

            // Outside the operation thread the parent frame stays null, so any error dialog has no
            // owner window.
            if (m_InOpThread) {
                m_parentFrame = WebUpdateSelectionFrame.instance();
            } // end if in operation thread

            // The label, the file name and the progress bar are stacked in one column by raising
            // gridy after each add.
            JPanel thisPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            
            gbc.insets = new java.awt.Insets(5, 5, 5, 5);
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridx = 0;
            gbc.gridy = 0;
            JLabel thisLabel = new JLabel("Downloading patch...");
            thisPanel.add(thisLabel, gbc);
            gbc.gridy++;
            
            // Only the text after the last '/' is shown, so a/b/patch.zip is shown as patch.zip;
            // names without a '/' are shown in full.
            displayFilename  = m_InputFilename_URL.trim();
            if ((displayFilename.trim().length() <= 0) || (displayFilename.trim().indexOf("/") < 0)) {
                
            } else {
                // does have folder reference in the input url name so strip
                // off all but last part of the input filename.
                
                int startIndex = m_InputFilename_URL.lastIndexOf('/') + 1;
                displayFilename = displayFilename.substring(startIndex, displayFilename.length());
            } // end if name contains a path
            
            JLabel thisLabel2 = new JLabel(displayFilename);
            thisPanel.add(thisLabel2, gbc);
            gbc.gridy++;
            pb = new JProgressBar();
            pb.setIndeterminate(false);
            pb.setMinimum(0);
            pb.setMaximum(100);
            thisPanel.add(pb,gbc);
            if (m_InOpThread) {
                // Posted with invokeLater so the dialog is built on the Swing event thread;
                // execute does not wait for it and goes straight on to the copy.
                ShowConfirmDialogRunnable progressDialog = new ShowConfirmDialogRunnable(m_parentFrame, thisPanel, "Update", JOptionPane.INFORMATION_MESSAGE);
                SwingUtilities.invokeLater(progressDialog);
            }

            m_inData = new BufferedInputStream(urlInStream) ;
            m_outData = new FileOutputStream(tempInstallFile) ;
            classReadThread thisThread = new classReadThread();
            // run is called directly, not through start, so the copy runs on the calling thread
            // and finishes before execute continues.
            thisThread.run();
            
        } catch (Exception e) {
            
            if (dialogBox != null){   // hide progress dialog
                dialogBox.setVisible(false);
            }
            
            IscsiTreeControl.instance().
                showMessageDialogWithSyncLater(m_parentFrame,
                                               "Error Accessing Patch File:\n" + m_InputFilename_URL + "\n",
                                               "Download Error",
                                               JOptionPane.INFORMATION_MESSAGE);

            Trace.warn("Error in DownLoadPatchFile.execute(): " + e.getMessage());

            e.printStackTrace();

            // On failure the status becomes SAVE_FAILED, the streams are closed and the busy flag
            // is cleared, so another download can start.
            status = -1;
            setStatus(DownLoadPatchFile.SAVE_FAILED);
            closeStreams();
            m_isNotBusy = true;
            
            if (m_InOpThread) {
                // Passing null for both the path and the version tells the update frame that no
                // file was produced.
                WebUpdateSelectionFrame.instance().downLoadComplete(null, null);
            }
        } // catch error in reading file
        
        if (m_InOpThread) {
            notifyComplete(null, 0);
        }
    } // end execute()
    
    /**
     * Null until a copy finishes without error, and null again after a failed copy.
     */
    public String getAbsoluteFilename() {
        return m_AbsoluteFilename;
    } // end getAbsoluteFilename()
    
    public long getBytesRead() {
        return m_BytesRead;
    } // end getBytesRead()

    public static boolean isNotBusy() {
        return m_isNotBusy;
    }

    /**
     * Each close sits in its own try, so one failure does not stop the other streams from closing;
     * the null checks cover streams that were never opened.
     */
    private void closeStreams() {
        try { if (m_inData != null) m_inData.close(); } catch (Exception e) { }
        try { if (m_outData != null) m_outData.close(); } catch (Exception e) { }
        try { if (urlInStream != null) urlInStream.close(); } catch (Exception e) { }
    }

    /**
     * Hides and disposes the dialog on the Swing event thread; if the dialog was never created,
     * nothing happens.
     */
    private void hideProgressDialog() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (dialogBox != null) {
                    dialogBox.setVisible(false);
                    dialogBox.dispose();
                }
            }
        });
    }

    class classReadThread extends Thread {
        
        public void run() {
            int status = 0;
            try {
                byte [] buf	 = new byte [1024];
                int progressRead = 0;
                m_BytesRead = 0;
                int numberOfBytesRead ;
                
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
                // bytes is written straight to the output file.
                while (  (numberOfBytesRead = m_inData.read(buf)) > 0 ) {
                    
                    m_outData.write(buf,0,numberOfBytesRead);
                    m_BytesRead += numberOfBytesRead;
                    // The copy fills the bar only up to 85; for example, 5120 of 10240 bytes gives
                    // 85*5120/(1024*10) = 42.
                    progressRead = (int) (85* (m_BytesRead) / (1024*fileLengthInK));
                    pb.setValue(progressRead);
            
                } // end while there is more data to read
                
                Trace.warn("m_BytesRead="+m_BytesRead+", progressRead="+progressRead+", fileLenghtInK=" + fileLengthInK);
                
                // Closing each stream moves the bar on to 90, 95 and then 100, and the one-second
                // pause keeps the full bar visible before the dialog is hidden.
                m_inData.close() ;
                Trace.warn("m_inData Closed");
                pb.setValue(90);
                m_outData.close();
                Trace.warn("m_outData closed");
                pb.setValue(95);
                urlInStream.close();
                Trace.warn("urlInStream closed");
                pb.setValue(100);
                Thread.sleep(1000);
                
                hideProgressDialog();


            } catch (Exception e) {

                if (dialogBox != null){   // hide progress dialog
                    dialogBox.setVisible(false);
                }

                Trace.warn("Error in DownLoadPatchFile.execute(): " + e.getMessage());

                e.printStackTrace();

                // -1 never equals SAVE_SUCCESSFUL, so the code below records SAVE_FAILED and
                // leaves the absolute path null.
                status = -1;
                closeStreams();

            }
                
            m_AbsoluteFilename = (status == DownLoadPatchFile.SAVE_SUCCESSFUL) ? tempInstallFile.getAbsolutePath() : null;
            if (status == DownLoadPatchFile.SAVE_SUCCESSFUL){
                // An error-free copy that wrote no bytes is reported as NO_RECORD rather than
                // SAVE_SUCCESSFUL.
                if (m_BytesRead > 0)
                    setStatus(DownLoadPatchFile.SAVE_SUCCESSFUL);
                else
                    setStatus(DownLoadPatchFile.NO_RECORD);
            } else{
                setStatus(DownLoadPatchFile.SAVE_FAILED);
            }
            if (m_InOpThread) {
                // The frame receives the saved path, or null on failure, together with the version
                // string given to the constructor.
                m_parentFrame.downLoadComplete(m_AbsoluteFilename, m_VersionString);
            }

            m_isNotBusy = true;
        }
    }
    
    /**
     * private innerclass
     *
     */
    private class ShowConfirmDialogRunnable
        implements Runnable {

        /**
         * These fields hold the arguments for building the option pane when run is later called on
         * the Swing event thread.
         */
        private Component m_WindowComponent = null;
        private Object    m_MessageObject   = null;
        private String    m_Title           = null;
        private int       m_OptionPaneType  = 0;

        private int       m_selection        = -1;

        public ShowConfirmDialogRunnable(Component windowComponent,
                                         Object    messageObject,
                                         String    title,
                                         int       optionPaneType) {

            m_WindowComponent = windowComponent;
            m_MessageObject = messageObject;
            m_Title           = title;
            m_OptionPaneType = optionPaneType;
        } // end ShowConfirmDialogRunnable()

        public void run() {

            Trace.traceAt(Trace.LEVEL_COM, "Start show Progress Dialog with Thread Sync");
            
            // a hidden button keeps the option pane from showing its default buttons
            JButton button = new JButton("");
            // The only option is a hidden button, so the pane shows no usable buttons and the user
            // cannot dismiss the dialog from it.
            Object[] option = {button};
            button.setVisible(false);

            JOptionPane messageBox = new JOptionPane(this.m_MessageObject,
                                                     m_OptionPaneType,
                                                     JOptionPane.DEFAULT_OPTION,
                                                     null,
                                                     option,
                                                     option[0]);
            dialogBox = messageBox.createDialog(this.m_WindowComponent, m_Title);
            // Non-modal, so it does not block the event thread while the copy updates the progress
            // bar; closing from the window frame is also turned off.
            dialogBox.setModal(false);
            dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        
            dialogBox.pack();
            dialogBox.setVisible(true);
            Trace.traceAt(Trace.LEVEL_COM, "Finished with show Progress Dialog with Thread Sync");
        } // end run()
    } // end internal class

} // end class DownLoadPatchFile
