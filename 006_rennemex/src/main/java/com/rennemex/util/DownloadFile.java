/*
 * Copies the content of a URL or local file path into a local file, showing a non-modal progress
 * dialog and reporting the outcome to a completion callback. Callers obtain an object from
 * createInstance, chain the setters and then call downLoadFile. That call resolves a callback by
 * reflection when needed and creates a DownloadFileThread. The worker either runs at once on the
 * calling thread or is handed to SimpleWorkThreadSequencer. It opens the connection, builds the
 * dialog and performs the copy through classReadThread, whose run is called directly on the same
 * thread; that copy step sets the status, the absolute path and fires the callback, while the
 * outer run handles failures while opening.
 */
package com.rennemex.util;

import com.rennemex.ui.WebUpdateSelectionFrame;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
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
 * DownloadFile.java
 *
 * Downloads a file from a URL or local path to a local file, showing
 * a progress dialog and notifying a callback when the download is done.
 */
public class DownloadFile extends Thread {

	

	/**
	 * Status codes returned by DownloadFileThread.getStatus; the value stays UNINITIALIZED unless
	 * the copy step runs and sets one of the other three.
	 */
	public static final int 			UNINITIALIZED =  -1;
	public static final int 			SAVE_SUCCESSFUL = 0;
	public static final int 			SAVE_FAILED = 1;
	public static final int 			NO_DATA = 2;
	
	protected String               		m_DisplayMessage		= "Downloading patch...";
	protected String                    m_DisplayTitle	   		= "Update";
	protected Component					m_parentFrame			= null;
	protected String                    m_MethodCallBackName	= "downLoadComplete"; // The default Call back Method
	protected Method					m_CallBackMethod		= null;	// The Call back method
	protected String                    m_ClassCallBackName		= "com.rennemex.ui.WebUpdateSelectionFrame"; // The default Call back Method class name
	protected Object                    m_CallBackClassObject	= null;	// The Call back method class object
	/**
	 * Signature of the resolved callback: 0 for no arguments, 1 for a single DownloadFile, 2 for
	 * two Strings (path, version); it selects how the callback is invoked.
	 */
	protected int						m_NumberCallBackParameters	= 0;
	/**
	 * Set by the copy step: the absolute path of the output file on success, null on failure; it
	 * stays empty until then.
	 */
	protected String					m_AbsoluteFilename		= "";
	protected boolean					m_WebUpdateMode			= true; // Call WebUpdateSelectionFrame when done download
	/**
	 * False makes downLoadFile run the download on the caller's thread, with no progress dialog
	 * and no callback.
	 */
	protected boolean					m_RunDownloadInThread	= true;
	DownloadFileThread					m_DownloadFileThread	;
	/**
	 * Points back to this object and is set only by createInstance; every setter returns it so
	 * calls can be chained.
	 */
	private volatile DownloadFile       m_Instance              = null;

	
	/**
	 * Protect the contructor	
	 */
	private DownloadFile() {
		
	}
	
	/**
	 * Create an instance
	 * 
	 * @return
	 */
	public static DownloadFile createInstance() {
		DownloadFile newInstance		= new DownloadFile();
		
		// Must be set here because the setters and the one-argument callback hand out this field
		// rather than this.
		newInstance.m_Instance		= newInstance;
		return newInstance;
	}
	
	/**
	 * Set the download message in the progress bar dialog	
	 * 
	 * @param message
	 * @return
	 */
	public DownloadFile setDisplayMessage(String message) {
		m_DisplayMessage = message;
		return m_Instance;
	}
	
	/**
	 * Set the progress bar dailog title	
	 * 
	 * @param title
	 * @return
	 */
	public DownloadFile setDisplayTitle (String title) {
		m_DisplayTitle = title;
		return m_Instance;
	}
		
	/**
	 * Set the application in web update mode or not	
	 * 
	 * @param webUpdateModeOn flag
	 * @return
	 */
	public DownloadFile setAppWebUpdateMode (boolean webUpdateModeOn) {
		m_WebUpdateMode = webUpdateModeOn;
		return m_Instance;
	}
	
	/**
	 * Set the parent frame where the progress bar ia created
	 *  
	 * @param parentFrameComponent
	 * @return
	 */
	public DownloadFile setParentFrameObject(Component parentFrameComponent) {
		m_parentFrame = parentFrameComponent;
		return m_Instance;
	}
		
	/**
	 * Set the Callback name for this method call
	 * 
	 * @param methodCallBackName
	 * @return
	 */
	public DownloadFile setCallbackMethodName(String methodCallBackName) {
		m_MethodCallBackName = methodCallBackName;
		return m_Instance;
	}

	/**
	 *  Set the Callback Class name for this method 
	 *  
	 * @param classCallBackName
	 * @return
	 */
	public DownloadFile setCallbackClassName(String classCallBackName) {
		m_ClassCallBackName = classCallBackName;
		return m_Instance;
	}

	/**
	 * Set thread flag to be true or false
	 * 
	 * @param downloadInThreadFlagOn
	 * @return
	 */
	public DownloadFile setDownloadInThread(boolean downloadInThreadFlagOn) {
		m_RunDownloadInThread = downloadInThreadFlagOn;
		return m_Instance;
	}
	
	/**
	 * Get the absolute path of the file
	 * 
	 * @return
	 */
	public String getAbsoluteFilename() {
		return m_AbsoluteFilename;
	}
	
	/**
	 * Get the progress for bytes read
	 * 
	 * @return
	 */
	public long getBytesRead() {
		// Dereferences the worker without a null check, so this and getFileLengthInKBytes may only
		// be called after downLoadFile has run.
		return m_DownloadFileThread.getBytesRead();
	}
	
	/**
	 * Get the patch file lenght 
	 * 
	 * @return
	 */
	public long getFileLengthInKBytes() {
		return m_DownloadFileThread.getFileLengthInKBytes();
	}
	
	/**
	 * Get the output file name
	 * @return
	 */
	public String getOutputFilename() {
		// Unlike getBytesRead, this getter and the two below return an empty string before
		// downLoadFile has created a worker.
		String returnStr = "";
		if (m_DownloadFileThread != null) {
			returnStr = m_DownloadFileThread.getOutputFilename();
		}
		return returnStr;
	}
	
	/**
	 * Get the URL of the patch file
	 * @return
	 */
	public String getInputFilename_URL() {
		String returnStr = "";
		if (m_DownloadFileThread != null) {
			returnStr = m_DownloadFileThread.getInputFilename_URL();
		}
		return returnStr;
	}
	
	/**
	 * Get the version string
	 * 
	 * @return
	 */
	public String getVersionString() {
		String returnStr = "";
		if (m_DownloadFileThread != null) {
			returnStr = m_DownloadFileThread.getVersionString();
		}
		return returnStr;
	}

	/**
	 * Start the download file execution.
	 * 
	 * @param inFileURL
	 * @param outputLocalFilename
	 * @return
	 */
	public synchronized DownloadFile downLoadFile(String inFileURL, String outputLocalFilename, String versionString  ) {
		String				returnAbsoluteLocalPath = null;
		
		// if we have no parent frame and we call from webUpdate, get WebUpdate frame as parent
		if( m_parentFrame == null && m_WebUpdateMode ) {
			m_parentFrame = WebUpdateSelectionFrame.instance();
		}
		
		// A call back method must be passed in anything running a thread and not from the WebUpdateSelectionFrame
		if( m_RunDownloadInThread && !m_WebUpdateMode && m_ClassCallBackName != null && m_ClassCallBackName.length() > 0 &&
			m_MethodCallBackName != null && m_MethodCallBackName.length() > 0 )  {
			try {
				// Loads the callback class by name and requires a static no-argument method named
				// instance, whose result is the object the callback is invoked on; if either is
				// missing, the outer catch prints the trace and the lookups below are skipped.
				Class callbackClass = Class.forName( m_ClassCallBackName );
				Method instanceMethod = callbackClass.getDeclaredMethod("instance", null);
				
				// Cleared before the lookups so each later attempt can test for null to know
				// whether an earlier one matched.
				m_CallBackMethod = null;
				m_NumberCallBackParameters = 0;
				
				// Signatures are tried in a fixed order: no arguments, then one DownloadFile, then
				// two Strings; the first match wins, and getDeclaredMethod requires the method to
				// be declared in that class itself, not inherited.
				try {
					// WithOut parameters
					m_CallBackMethod = callbackClass.getDeclaredMethod(m_MethodCallBackName, null );
					m_CallBackClassObject =  instanceMethod.invoke(null,null);
				}
				catch( Exception ex ) {	
					m_CallBackMethod = null;
				}
				
				if( m_CallBackMethod == null) {
					try {																
						Class[] pType = new Class[1];
						
						// DownloadFile.class is resolved through classForName on first use and
						// cached in the static field for later calls.
						pType[0] = (classDownloadFile != null) ?  classDownloadFile      : 
												 (classDownloadFile = classForName("com.rennemex.util.DownloadFile"));
						// With a DownloadFile parameter
						m_CallBackMethod = callbackClass.getDeclaredMethod(m_MethodCallBackName, pType);
						m_CallBackClassObject =  instanceMethod.invoke(null,null);
						m_NumberCallBackParameters = 1;
					}
					catch( Exception ex ) {
						m_CallBackMethod = null;
					}
				}
				
				// With two String parameters
                if( m_CallBackMethod == null) {
                    try {                                                               
                        Class[] pType = new Class[2];
                        
                        pType[0] = (classString != null) ?  classString      : 
                                                 (classString = classForName("java.lang.String"));
                        // Both parameter slots use the same cached String class, so the second
                        // test always finds it already set.
                        pType[1] = (classString != null) ?  classString      : 
                            (classString = classForName("java.lang.String"));
                                                                     
                        m_CallBackMethod = callbackClass.getDeclaredMethod(m_MethodCallBackName, pType);
                        m_CallBackClassObject =  instanceMethod.invoke(null,null);
                        m_NumberCallBackParameters = 2;
                    }
                    catch( Exception ex ) {
                        m_CallBackMethod = null;
                    }
                }
			}
			catch( Exception ex ) {
				ex.printStackTrace();
			}
		}

		// Synchronous mode: run is called directly, so the copy has ended before
		// getAbsoluteFilename is read; the path is still empty if the source could not be opened.
		if( !m_RunDownloadInThread ) {
			// Run no thread
			m_DownloadFileThread = new DownloadFileThread( this, inFileURL, outputLocalFilename, versionString  );
			m_DownloadFileThread.run();		
			returnAbsoluteLocalPath = getAbsoluteFilename();
		}
		else {
			// Run in thread
			m_DownloadFileThread = new DownloadFileThread( this, inFileURL, outputLocalFilename, versionString  );
			// Threaded mode: the worker is queued, and this method does not wait for the copy;
			// results reach the callback when the copy step ends.
			SimpleWorkThreadSequencer.instance().addThread( m_DownloadFileThread );
			returnAbsoluteLocalPath = null;
		}
		
		return m_Instance;
	}
	
	
	
	//unshared method to workaround Java limitations
	static Class classForName(String s) {
		// Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so
		// callers need not declare or catch it.
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException exception) {
			// this can't happen
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

	/**
	 * Lazily filled caches of the parameter types used for the callback lookups, shared by all
	 * instances.
	 */
	static Class classDownloadFile; 
    static Class classString;
	
	/**
	 * Performs one download; its fields hold the streams, dialog and progress counters shared with
	 * classReadThread and the dialog runnables.
	 */
	public static class DownloadFileThread extends Thread {
		
	    /**
	     * Running count of bytes copied, reset to 0 when the copy starts.
	     */
	    protected long                      m_BytesRead;
	    protected BufferedInputStream       m_inData;
	    protected FileOutputStream          m_outData;
	    /**
	     * Progress dialog, assigned on the event dispatch thread by ShowConfirmDialogRunnable; it
	     * stays null in synchronous mode.
	     */
	    protected JDialog                   dialogBox;
	    protected InputStream               urlInStream;
	    protected File                      tempInstallFile;
	    protected FileOutputStream          outStream;
	    protected JProgressBar              pb;
	    /**
	     * Expected size in KB, at least 1 once the connection is open; it is the divisor of the
	     * progress formula.
	     */
	    protected long                      m_FileLengthInK;
	    /**
	     * Lock that makes calls to showMessageDialogWithSyncLater through this worker run one at a
	     * time.
	     */
	    private Object                      m_syncLaterObject;
	    /**
	     * Set true when the copy step ends, or at the end of run in synchronous mode.
	     */
	    protected boolean                   m_Complete;
	    private volatile int				m_Status;
	    protected String                	m_InputFilename_URL;
	    protected String                    m_OutputFilename;
	    protected String                	m_VersionString;

	    private final DownloadFile downloadFile;
	    
	    public DownloadFileThread( DownloadFile downloadFile, String inputFilename_URL, String outputFilename, String versionString ) {
	    	this.downloadFile = downloadFile;
	        m_BytesRead             = 0L;
	        dialogBox               = null;
	        m_FileLengthInK         = 0;
	        m_syncLaterObject       = new Object();
	        m_Complete              = false;
	        m_Status                = UNINITIALIZED;
	        m_VersionString			= "";
	        
	        m_InputFilename_URL		= inputFilename_URL;
	        m_OutputFilename		= outputFilename;
	        m_VersionString			= versionString;
	    }
	    
	    
	    /**
	     * Download the file
	     */
	    public void run() {	        
	        int status = 0;
	        
	        try {
	            // Only a path at this point; the file itself is created later by the
	            // FileOutputStream.
	            tempInstallFile = new File( m_OutputFilename );
	                        
	            long fileLength = 0;
	            m_FileLengthInK = 0;
	            
	            String displayFilename = "";
	                
	            URL hiddenFileUrl = null;
	            URLConnection conn = null;
	            // Text containing none of the four scheme markers is treated as a local path and
	            // turned into a file: URL, e.g. /tmp/p.zip becomes file:/tmp/p.zip; a marker found
	            // anywhere in the string, not only at its start, skips the conversion.
	            if( m_InputFilename_URL.indexOf("http:") < 0 && m_InputFilename_URL.indexOf("https:") < 0 && m_InputFilename_URL.indexOf("ftp:") < 0 &&
	                m_InputFilename_URL.indexOf("file:") < 0 ) 
	            {
	                File thisFile = new File( m_InputFilename_URL );
	                URL fileURL = thisFile.toURI().toURL();
	                m_InputFilename_URL = fileURL.toString();
	            }
	            
	            hiddenFileUrl = new URL( m_InputFilename_URL );
	            displayFilename = hiddenFileUrl.getFile();
	            
	            conn = hiddenFileUrl.openConnection();
	            fileLength = conn.getContentLength();
	            urlInStream = conn.getInputStream();

	            // getContentLength gives -1 when no length is known, and -1/1024 is 0, as is
	            // 500/1024; both are clamped to 1 KB so the progress formula never divides by
	            // zero, while 3000 bytes gives 2.
	            m_FileLengthInK = (int) (fileLength/1024);
	            if( m_FileLengthInK == 0 ) {
	                m_FileLengthInK = 1;
	            }
	                                            	    	         
		        JPanel  thisPanel = new JPanel(new GridBagLayout());
		        GridBagConstraints      gbc               = new GridBagConstraints();
		        
		        gbc.insets          = new Insets(5,5,5,5);
		        gbc.anchor          = GridBagConstraints.NORTHWEST;
		        gbc.gridx           =   0;
		        gbc.gridy           =   0;	    	
		        
		        JLabel thisLabel = new JLabel( downloadFile.m_DisplayMessage );
		        thisPanel.add(thisLabel,gbc);
		        gbc.gridy++;
		        
		        // Strip out the filename only
		        displayFilename = m_InputFilename_URL.trim();              
		        // Keeps only the text after the last slash for the label, e.g. file:/tmp/p.zip
		        // shows p.zip; this replaces the value taken from getFile above.
		        if( displayFilename.trim().length() > 0 && displayFilename.trim().indexOf("/") >= 0 ) {
                    int startIndex = m_InputFilename_URL.lastIndexOf('/')+1;
                    displayFilename = displayFilename.substring(startIndex, displayFilename.length() );
                }
		        
		        JLabel thisLabel2 = new JLabel( displayFilename );
		        thisPanel.add(thisLabel2,gbc);
		        gbc.gridy++;
		        
		        // Percent scale: the copy loop fills it up to about 85, and the closing steps set
		        // 90, 95 and 100.
		        pb                      = new JProgressBar();
		        pb.setIndeterminate(false);        
		        pb.setMinimum(0);
		        pb.setMaximum(100);
		        
		        thisPanel.add(pb,gbc);        	        
		        
		        // maybe this should be the thread that we have synced with our thread?? - we may be 
		        // updating the parent thread from this thread...
		        if( downloadFile.m_RunDownloadInThread ) {
		            // Only queued; the dialog appears later on the event dispatch thread, which
		            // also sets dialogBox, and the copy below starts without waiting for it.
		            ShowConfirmDialogRunnable progressDialog = new ShowConfirmDialogRunnable( downloadFile.m_parentFrame, thisPanel, downloadFile.m_DisplayTitle, JOptionPane.INFORMATION_MESSAGE );
		            SwingUtilities.invokeLater(progressDialog);
		        }
		        
	            m_inData  = new BufferedInputStream( urlInStream );
	            // Creates or truncates the output file; an error here goes to the catch below,
	            // like an error while opening the source.
	            m_outData = new FileOutputStream( tempInstallFile );
	                                    
	            classReadThread thisThread = new classReadThread(this);
	            // run is called directly instead of start, so the copy runs on this same thread
	            // and returns only after the copy step, including its callback, has finished.
	            thisThread.run();

	        } catch (Exception e) {
	            // Failures while opening the source or the output: the URL stream is closed, an
	            // error dialog is shown, and in threaded mode the callback is told of the failure.
	            closeQuietly( urlInStream );
	            if( dialogBox != null ) {
	                dialogBox.setVisible(false);
	            }
	            
	            showMessageDialogWithSyncLater( downloadFile.m_parentFrame, "Error Accessing File:\n"+m_InputFilename_URL+"\n" , "Download Error", JOptionPane.INFORMATION_MESSAGE);
	                        
	            Trace.warn("Error in DownloadFile.execute(): " + e.getMessage());
	            e.printStackTrace();
	            status = 1;
	            if( downloadFile.m_RunDownloadInThread ) {
	                if( downloadFile.m_WebUpdateMode ) {
	                    // Reports the failure with null for both the path and the version.
	                    WebUpdateSelectionFrame.instance().downLoadComplete(null, null);
	                }
	                else {
	                    try {
	                        if( downloadFile.m_CallBackMethod != null && downloadFile.m_CallBackClassObject != null ) {
	                            // Give parameters or not 
                                if( downloadFile.m_NumberCallBackParameters == 2 ) {                                    
                                    // The argument shape follows m_NumberCallBackParameters as
                                    // resolved in downLoadFile, with null in every slot.
                                    String[] args = new String[2];
                                    args[0] = null;
                                    args[1] = null;
                                    downloadFile.m_CallBackMethod.invoke( downloadFile.m_CallBackClassObject, args );
                                }
	                            else if( downloadFile.m_NumberCallBackParameters == 1 ) {
	                                DownloadFile[] args = new DownloadFile[1];
	                                args[0] = null;                              
	                                downloadFile.m_CallBackMethod.invoke( downloadFile.m_CallBackClassObject, args );
	                            }
	                            else {
	                                downloadFile.m_CallBackMethod.invoke( downloadFile.m_CallBackClassObject, null );
	                            }
	                        }
	                    }
	                    catch( Exception ex ) {
	                        ex.printStackTrace();
	                    }	                
	                }
	            }
	        }
	                        
	        // Only the synchronous path marks completion here; in threaded mode the copy step sets
	        // m_Complete itself.
	        if( !downloadFile.m_RunDownloadInThread ) {
	            m_Complete = true;
	        }
	    }
	    
	    
	    
	    
	    
	    public long getBytesRead() {
	        return m_BytesRead;
	    }

	    public long getFileLengthInKBytes() {
	        return m_FileLengthInK;
	    }
	    
	    public String getOutputFilename() {
	        return m_OutputFilename;
	    }
	    
	    public String getInputFilename_URL() {
	        return m_InputFilename_URL;
	    }
	    
	    public String getVersionString() {
	        return m_VersionString;
	    }
	        
	    public int getStatus() {
	        return m_Status;
	    }
	    
	    public void setStatus(int status) {
	        m_Status = status;
	    }
	    
	    /**
	     * Ignores null streams and any error raised by close.
	     */
	    private static void closeQuietly(Closeable stream) {
	        if( stream != null ) {
	            try {
	                stream.close();
	            }
	            catch( Exception ignore ) {
	            }
	        }
	    }
	    
	    private void showMessageDialog(Component windowComponent, Object messageObject, String title, int typeMessage ) {
	        JOptionPane.showMessageDialog( windowComponent, messageObject, title , typeMessage  );
	    }

	    /**
	     * On the event dispatch thread the message dialog is shown at once and blocks until it is
	     * dismissed; from any other thread it is queued with invokeLater and this returns
	     * immediately.
	     */
	    public void showMessageDialogWithSyncLater(Component windowComponent, Object messageObject, String title, int typeMessage ) {
	        String threadName ="";
	        synchronized( m_syncLaterObject ) {
	            try {
	                threadName = Thread.currentThread().getName();
	                // A null message throws here, and the catch below only logs it.
	                Trace.warn("\n\nshowMessageDialogWithSyncLater, Message="+messageObject.toString()+"\nThread=\""+threadName+"\"\n\n");
	                if (SwingUtilities.isEventDispatchThread()) {
	                    Trace.traceAt(Trace.LEVEL_COM, "Start Show Message ON EVENT THREAD");
	                    showMessageDialog(windowComponent, messageObject, title, typeMessage);
	                    Trace.traceAt(Trace.LEVEL_COM, "Finished with Show Message ON EVENT THREAD");
	                }
	                else {
	                    SwingUtilities.invokeLater(new ShowMessageDialogRunnable( windowComponent, messageObject, title, typeMessage ) );
	                }
	            }
	            catch( Exception e ) {
	                Trace.warn("Error in showMessageDialogWithSyncLater - " + e.getMessage());
	            }
	        }
	    }
	        
	    private void setComplete(boolean complete) {
	        m_Complete = complete;
	    }
	    
	    public boolean isComplete() {
	        return m_Complete;
	    }
	    
	    /**
	     * Copy step; it extends Thread but is run by a direct call to run, so it executes on the
	     * worker's thread and uses the worker's streams and progress bar directly.
	     */
	    static class classReadThread extends Thread {
	        private final DownloadFileThread downloadFileThread;
	        
	        classReadThread(DownloadFileThread downloadFileThread) {
	        	this.downloadFileThread = downloadFileThread;
	        }
	        
			public void run() {

	            int status = 0;
	            
	            try {
	                int     read;
	                int     progressRead        = 0;
	                // 1 KB buffer; the loop stops on -1 at end of stream and also on a read that
	                // returns 0.
	                byte []  buf                 = new byte[1024];
	                
	                downloadFileThread.m_BytesRead = 0;

	                while (  (read=downloadFileThread.m_inData.read( buf ) ) > 0 ) {
	                    downloadFileThread.m_outData.write( buf, 0, read );
	                    downloadFileThread.m_BytesRead += read;
	                    
	                    // Scales the copy to 85 percent of the bar, e.g. with 2 KB expected, after
	                    // 1024 bytes 85*1024/2048 gives 42; both products are computed as long
	                    // before the cast, so large files do not overflow.
	                    progressRead = (int) ( ( 85*downloadFileThread.m_BytesRead ) / (1024* downloadFileThread.m_FileLengthInK ) );

	                    downloadFileThread.pb.setValue( progressRead );
	                }
	                Trace.warn("m_BytesRead="+downloadFileThread.m_BytesRead+", progressRead="+progressRead+", fileLenghtInK="+downloadFileThread.m_FileLengthInK);

	                downloadFileThread.m_inData.close();
	                Trace.warn("m_inData Closed");
	                downloadFileThread.pb.setValue( 90 );
	                
	                downloadFileThread.m_outData.close();
	                Trace.warn("m_outData closed");
	                downloadFileThread.pb.setValue( 95 );
	                
	                downloadFileThread.urlInStream.close();
	                Trace.warn("urlInStream closed");
	                downloadFileThread.pb.setValue( 100 );
	                                    
	                // End
	                Thread.sleep( 1000 );       

	                // Posted after the runnable that shows the dialog, so the event queue runs
	                // that one first and dialogBox is set when this checks it; the one-second
	                // sleep before it leaves the full bar visible.
	                SwingUtilities.invokeLater(new Runnable() {
	                    public void run() {
	                        if( downloadFileThread.dialogBox != null ) {
	                            downloadFileThread.dialogBox.setVisible(false);
	                            downloadFileThread.dialogBox.dispose();
	                        }
	                    }
	                });

	            } catch (Exception e) {
	                // Copy failures close all three streams and hide the dialog; status 1 then
	                // selects SAVE_FAILED below.
	                closeQuietly( downloadFileThread.m_inData );
	                closeQuietly( downloadFileThread.m_outData );
	                closeQuietly( downloadFileThread.urlInStream );
	                if( downloadFileThread.dialogBox != null )
	                    downloadFileThread.dialogBox.setVisible(false);
	                
	                Trace.warn("Error in DownloadFile.execute(): " + e.getMessage());
	                e.printStackTrace();
	                status = 1;
	            }
	            
	            
	            // Stored on the shared DownloadFile before any callback runs, so
	            // getAbsoluteFilename returns it from inside the callback.
	            downloadFileThread.downloadFile.m_AbsoluteFilename = ( status == 0 ) ? downloadFileThread.tempInstallFile.getAbsolutePath() : null;
	            
	            // Set the status
	            if( status == 0 ) {
	                // A copy that succeeds with zero bytes is reported as NO_DATA rather than
	                // success.
	                if( downloadFileThread.m_BytesRead > 0 ) {
	                    downloadFileThread.setStatus( SAVE_SUCCESSFUL );
	                }
	                else {
	                    downloadFileThread.setStatus( NO_DATA );
	                }

	            }
	            else {
	                downloadFileThread.setStatus( SAVE_FAILED );
	            }
	            
	            downloadFileThread.m_Complete = true;

	            if( downloadFileThread.downloadFile.m_RunDownloadInThread ) {
	                try {
	                    if( downloadFileThread.downloadFile.m_WebUpdateMode ) {
	                        // Web-update mode bypasses the reflected callback and passes the path
	                        // and version straight to WebUpdateSelectionFrame.
	                        WebUpdateSelectionFrame.instance().downLoadComplete(downloadFileThread.downloadFile.m_AbsoluteFilename, downloadFileThread.m_VersionString);               
	                    }
	                    else {
	                        try {
	                            if( downloadFileThread.downloadFile.m_CallBackMethod != null && downloadFileThread.downloadFile.m_CallBackClassObject != null ) {
	                                // Give parameters or not 
                                    if( downloadFileThread.downloadFile.m_NumberCallBackParameters == 2 ) {                                    
                                        // The two-String form receives the absolute path, null on
                                        // failure, followed by the version string.
                                        String[] args = new String[2];
                                        args[0] = downloadFileThread.downloadFile.m_AbsoluteFilename;
                                        args[1] = downloadFileThread.m_VersionString;
                                        downloadFileThread.downloadFile.m_CallBackMethod.invoke( downloadFileThread.downloadFile.m_CallBackClassObject, args );
                                    }
                                    else if( downloadFileThread.downloadFile.m_NumberCallBackParameters == 1 ) {
	                                    DownloadFile[] args = new DownloadFile[1];
	                                    // The one-argument form receives the DownloadFile itself,
	                                    // whose getters give the path, URL and version.
	                                    args[0] = downloadFileThread.downloadFile.m_Instance;                              
	                                    downloadFileThread.downloadFile.m_CallBackMethod.invoke( downloadFileThread.downloadFile.m_CallBackClassObject, args );
	                                }	                                
	                                else {
	                                    downloadFileThread.downloadFile.m_CallBackMethod.invoke( downloadFileThread.downloadFile.m_CallBackClassObject, null );
	                                }
	                            }
	                        }
	                        catch( Exception ex ) {
	                            ex.printStackTrace();
	                        }
	                    }            
	                }
	                catch(Exception ex) {
	                    ex.printStackTrace();
	                }
	            }
			}
	    }
	    
	    /**
	     * Builds and shows the progress dialog on the event dispatch thread and stores it in the
	     * enclosing worker's dialogBox so the copy step can close it.
	     */
	    private class ShowConfirmDialogRunnable implements Runnable {
	        private Component   m_WindowComponent = null;
	        private Object      m_MessageObject  = null;
	        private String      m_Title              = null;
	        private int         m_selection      = -1;
	        private int         m_OptionPaneType = 0;

	        public ShowConfirmDialogRunnable(Component windowComponent, Object messageObject, String title, int optionPaneType ) {
	            m_WindowComponent = windowComponent;
	            m_MessageObject = messageObject;
	            m_Title = title;
	            m_OptionPaneType = optionPaneType;
	        }

	        public void run() {
	            Trace.traceAt(Trace.LEVEL_COM, "Start show Progress Dialog with Thread Sync");
	            // A single invisible button is the only option, so the option pane shows no usable
	            // button to dismiss it.
	            JButton button = new JButton("");
	            Object option[] = { button };
	            button.setVisible(false);
	            JOptionPane messageBox = new JOptionPane( m_MessageObject, m_OptionPaneType,JOptionPane.DEFAULT_OPTION, null, option, option[0]);
	            
	            dialogBox = messageBox.createDialog( m_WindowComponent, m_Title );
	            // Non-modal, so setVisible returns and the event thread keeps running;
	            // DO_NOTHING_ON_CLOSE keeps the window's close control from hiding it, leaving the
	            // copy step to close it.
	            dialogBox.setModal(false);
	            dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	            
	            dialogBox.pack();
	            dialogBox.setVisible(true);
	            Trace.traceAt(Trace.LEVEL_COM, "Finished with show Progress Dialog with Thread Sync");
	        }
	    }

	    
	    /**
	     * Carries the arguments of a message dialog to the event dispatch thread for
	     * showMessageDialogWithSyncLater.
	     */
	    private class ShowMessageDialogRunnable implements Runnable {
	        private Component m_WindowComponent = null;
	        private Object m_MessageObject = null;
	        private String m_Title = null;
	        private int     m_TypeMessage;

	        public ShowMessageDialogRunnable(Component windowComponent, Object messageObject, String title,int typeMessage ) {
	            m_WindowComponent = windowComponent;
	            m_MessageObject = messageObject;
	            m_Title = title;
	            m_TypeMessage = typeMessage;
	        }

	        public void run() {
	            Trace.traceAt(Trace.LEVEL_COM, "Start Show Message with Thread Sync");
	            showMessageDialog(m_WindowComponent, m_MessageObject, m_Title, m_TypeMessage);
	            Trace.traceAt(Trace.LEVEL_COM, "Finished with Show Message with Thread Sync");
	        }
	    }
	}   
}
