package com.rennemex.qms.iscsi;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.IscsiConnectionDialog;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.ui.IscsiManagerApplicationUpdate;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;
import com.rennemex.util.Trace;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/*******************************************************************************
* File Name:		MainWindow.java
*
* Description:		This class is the main window of iSCSI Manager GUI
*
*******************************************************************************/
public class MainWindow extends JPanel implements WindowListener, ActionListener, TreeSelectionListener, ChangeListener {

	/*************************************************************************
	* Global Resources
	*************************************************************************/
	//Keyboard and menu accelerator mnemonic keys
	protected static final Integer			ActionKey_R					= new Integer(KeyEvent.VK_R);
	/**
	 * Shared by the Reset HBA action constructors.
	 */
	protected static final Integer			ActionKey_E					= new Integer(KeyEvent.VK_E);
	/**
	 * Shared by both the HBA save and HBA port save actions.
	 */
	protected static final Integer			ActionKey_A					= new Integer(KeyEvent.VK_A);
	
	//Button and menu titles
	private static final String				HBA_SAVE_BUTTON_TITLE		= iSCSIConstants.getExtString("iscsi.main.menu.action.savehba");
	private static final String				HBA_RESET_BUTTON_TITLE		= iSCSIConstants.getExtString("iscsi.main.menu.action.resethba");
	private static final String				PORT_SAVE_BUTTON_TITLE		= iSCSIConstants.getExtString("iscsi.main.menu.action.savehbaport");

	/*************************************************************************
    * Global Variables
    *************************************************************************/
    //Objects representing the non-GUI portion of this application
	private iConnectionManager	m_Connections								= iConnectionManager.instance();

    //Information pertaining to the iSCSI model
	private Hashtable			m_NodeToObjectHash							= null;	//Maps nodes to corresponding object
    /**
     * Kept in step with m_NodeToObjectHash; the save and reset actions re-put both directions
     * together.
     */
    private Hashtable			m_ObjectToNodeHash							= null;	//Maps objects to tree node
    
	/**
	 * Volatile because the count is read and written from different threads without a lock.
	 */
	private volatile int		m_ContinuousRefreshCount					= 0;
	IscsiManagerApplicationUpdate m_Update									= IscsiManagerApplicationUpdate.getInstance();	
    /***********************************************************************************************************
    ** Public Methods
    ***********************************************************************************************************/  
	/************************************************************************
	* Method Name:	hostDisconnectOnEventThread( FullHost )
	*
	* @param	FullHost - full host object associated to the host
	*
	* @return	void
	*
	* Description:	Disconnects the host directly when in the event thread, otherwise
	* 				posts the disconnect to the event thread
	*
	************************************************************************/
	public void hostDisconnectOnEventThread( FullHost fhost ) {
		try {
			String threadName = Thread.currentThread().getName();
			Trace.warn("\n\nhostDisconnectOnEventThread\nThread=\"" + threadName + "\"\n\n");

			// On the event thread the disconnect finishes before this returns. From any other
			// thread it is only queued, and this returns before the host is disconnected.
			if(SwingUtilities.isEventDispatchThread()) {
				Trace.traceAt(500, "Start Disconnect Host ON EVENT THREAD");
				hostDisconnectRequireEventThread(fhost);
				Trace.traceAt(500, "Finished Disconnect Host ON EVENT THREAD");
			} else {
				SwingUtilities.invokeLater(new disconnectHostRunnable(fhost));
			}	
		} catch( Exception e ) {
			Trace.warn("Error in IscsiTreeControl.showMessageDialogWithSyncLater - " + e.getMessage());
		}
	}
	
	/************************************************************************
	* Class Name:	disconnectHostRunnable
	*
	* Description:	Disconnects a host on the event thread
	************************************************************************/
	private class disconnectHostRunnable implements Runnable {
		/*********************************************************************
		* Global Variables
		*********************************************************************/
		private FullHost m_Fhost 					= null;

		/*********************************************************************
		* Constructor
		*********************************************************************/
		public disconnectHostRunnable( FullHost fhost ) {
			m_Fhost = fhost;
		}
		
		/*********************************************************************
		* Method:				run
		*
		* Description:		disconnects the host 
		*********************************************************************/
		public void run( ) {
			Trace.traceAt(500, "Start Disconnect Host with Thread Sync");
			hostDisconnectRequireEventThread(m_Fhost);
			Trace.traceAt(500, "Finished with  Disconnect Host e with Thread Sync");
		}
	}
  
	/**
	 * Must run on the event thread because the null-host path opens a modal dialog. The host is
	 * flagged as disconnecting before its poll thread is stopped, and the stop itself runs on a
	 * separate thread so the event thread is not blocked.
	 */
	public void hostDisconnectRequireEventThread( FullHost fhost ) {
		try {
			if( fhost != null ) {
				//Signals that host is being explicitly disconnected
				fhost.setHostDisconnecting(true);
				fhost.stopPollThread();
				Trace.traceAt(500, "Stopping Host Thread.");
				iStopHostThread istop = new iStopHostThread(fhost);
				istop.start();
				//Remove from the connected list	
				Trace.traceAt(500, "Removing Connection.");
				// The host is removed from the connected list before it is added to the deleted
				// list, so it is never in both.
				m_Connections.removeConnected(fhost);
				Trace.traceAt(500, "Added To The Deleted Host.");
				m_Connections.addDeleted(fhost);
			} else {
				JOptionPane.showMessageDialog( MainFrame.instance(),
							iSCSIConstants.getMsgString("iscsi.mainwindow.invalid_host_node"),
							iSCSIConstants.getMsgString("iscsi.mainwindow.disconnect_error"),
							JOptionPane.ERROR_MESSAGE);
			}
		} catch( Exception ex ) {
			Trace.warn("Error in MainWinodow.hostDisconnectOnEventThread() - " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	  
	//Access to the global variable that trigger continous refresh
	public void setContinuousRefreshCount( int continuousRefreshCount ) {
		m_ContinuousRefreshCount = continuousRefreshCount;
	}

	public int getContinuousRefreshCount() {
		return m_ContinuousRefreshCount;
	}

    /***********************
    * Update Functionality
    ***********************/
    public String[] checkForUpdates( String currentVersionString ) {
	    m_Update.queryApplicationUpdateWebInformation(null);
	    String[] versions = m_Update.getPatchVersions();
	    return versions;
	}

    public String[] checkForUpdates( String pathToLookup, String currentVersionString ) {
	    m_Update.queryApplicationUpdateWebInformation(pathToLookup);
	    String[] versions = m_Update.getPatchVersions();
	    return versions;
	}

	public int compareVersion( String currentVersionString, String latestVersionString ) {
	    int iCompare = 0;
	    String junkString = null;
	    String currentMajorString = null;
	    String currentMidString = null;
	    String currentMinorString = null;
	    String currentBuildString = null;
	    int iCurrentMajor = 0;
	    int iCurrentMid = 0;
	    int iCurrentMinor = 0;
	    int iCurrentBuild = 0;
	    String latestMajorString = null;
	    String latestMidString = null;
	    String latestMinorString = null;
	    String latestBuildString = null;
	    int iLatestMajor = 0;
	    int iLatestMid = 0;
	    int iLatestMinor = 0;
	    int iLatestBuild = 0;
	  
	    // StringTokenizer treats the delimiter string as a set of single characters, not words, so
	    // '.', ',', ' ', 'v' and each letter of "Build" all split. For example, "4.1.2 Build 15"
	    // gives 4, 1, 2, 15. currentVersionString must not be null or the tokenizer throws.
	    StringTokenizer cst = new StringTokenizer(currentVersionString, ".,b,Build,v, ");
	    if (cst.hasMoreTokens()) 
	        currentMajorString = cst.nextToken();
	    if (cst.hasMoreTokens()) 
	        currentMidString = cst.nextToken();
	    if (cst.hasMoreTokens()) 
	        currentMinorString = cst.nextToken();
	    if (cst.hasMoreTokens()) 
	        currentBuildString = cst.nextToken();
	    
	    // With no latest version the result stays 0, meaning "no newer version".
	    if (latestVersionString != null) {
		    // This delimiter set has no 'v', so a leading 'v' in the latest string stays in the
		    // major token and makes it fail to parse.
		    StringTokenizer lst = new StringTokenizer(latestVersionString, ".,b,Build, ");
		    if (lst.hasMoreTokens()) 
		        latestMajorString = lst.nextToken();
		    if (lst.hasMoreTokens()) 
		        latestMidString = lst.nextToken();
		    if (lst.hasMoreTokens()) 
		        latestMinorString = lst.nextToken();
		    if (lst.hasMoreTokens()) 
		        latestBuildString = lst.nextToken();
      
		    // If a field fails to parse, the fields before it keep their values, the rest stay 0,
		    // and the comparison below still runs.
		    try {
		        iCurrentMajor = Integer.parseInt(currentMajorString);
		        iCurrentMid = Integer.parseInt(currentMidString);
		        iCurrentMinor = Integer.parseInt(currentMinorString);
		        iCurrentBuild = Integer.parseInt(currentBuildString);
		    } catch (Exception ex) {
		  	  	Trace.warn("Could not parse current version.");
		        iCompare = 0;
		    }
      
		    try {
		        iLatestMajor = Integer.parseInt(latestMajorString);
		        iLatestMid = Integer.parseInt(latestMidString);
		        iLatestMinor = Integer.parseInt(latestMinorString);
		        iLatestBuild = Integer.parseInt(latestBuildString);
		    } catch (Exception ex) {
		  	  	Trace.warn("Could not parse latest version.");
		        iCompare = 0;
		    }
      
		    if (iLatestMajor > iCurrentMajor) 
		        iCompare = +1;
		    else if (iLatestMajor < iCurrentMajor) 
		        iCompare = -1;
		    else if (iLatestMid > iCurrentMid) 
		        iCompare = +1;
		    else if (iLatestMid < iCurrentMid) 
		        iCompare = -1;
		    else if (iLatestMinor > iCurrentMinor) 
		        iCompare = +1;
		    else if (iLatestMinor < iCurrentMinor) 
		        iCompare = -1;
		    else if (iLatestBuild > iCurrentBuild) 
		        iCompare = +1;
		    else if (iLatestBuild < iCurrentBuild) 
		        iCompare = -1;
		    else 
		        iCompare = 0;
	    }

	    return iCompare;
	}
  
  	public WebUpdatesPatchInfo getPatchInfo( String versionString ) {
  		WebUpdatesPatchInfo patchInfo = m_Update.getPatchInfo(versionString);
  		return patchInfo;
	}

	public String downloadPatch( String VersionString ) {
		return m_Update.downloadPatch(VersionString);
	}
  
	public boolean update( String absolePatchPathString ) {
		return m_Update.updatePatch(absolePatchPathString);
	}
    /***********************************************************************************************************
    ** Private Classes
    ***********************************************************************************************************/
	/*************************************
	* Private Class: SetTabPanelRunnable
	**************************************/
	private class SetTabPanelRunnable implements Runnable {
		iSCSITreeNode m_Node;
		boolean m_ResetPanel;

		public SetTabPanelRunnable(iSCSITreeNode node, boolean resetPanel) {
			m_Node = node;
			m_ResetPanel = resetPanel;
		}

		public void run() {
			try {
				setTabPanel(m_Node, m_ResetPanel);
			} catch (Exception ex) {
				Trace.warn("Exception in SetTabRunnable; " + ex.getMessage());
				ex.printStackTrace();
			}
		}
	}

	
	/*******************************************
	 * Private Class: ConnectRunnable
	 ******************************************/
	private class ConnectRunnable implements Runnable {
		
		IscsiConnectionDialog m_HbaConnect = null;
		/**
		 * Dialogs default to modal unless the two-argument constructor is used.
		 */
		boolean m_bModal = true;
		public ConnectRunnable(IscsiConnectionDialog hbaConnect) {
			m_HbaConnect = hbaConnect;
		}
		
		public ConnectRunnable(IscsiConnectionDialog hbaConnect, boolean modal) {
			m_HbaConnect = hbaConnect;
			m_bModal = modal;
		}

		/**
		 * Shows the dialog only once the main frame is visible and the splash window is gone.
		 * Until then it sleeps 100 ms on the event thread and re-posts a copy of itself with the
		 * same modality, so it keeps retrying until those conditions hold.
		 */
		public void run() {
			m_HbaConnect.setLocationRelativeTo(MainFrame.instance());
			if ( MainFrame.instance().isVisible() && !SplashWindow.instance().isVisible() ) {	
				m_HbaConnect.setLocationRelativeTo(MainFrame.instance());
				m_HbaConnect.setModal(m_bModal);
				m_HbaConnect.setVisible(true);
				m_HbaConnect.toFront();
			} else {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {}
				SwingUtilities.invokeLater(new ConnectRunnable(m_HbaConnect, m_bModal));
			}
		}
	}
	
	
	/****************************
    * Abstract Action: Download
    ****************************/
    private class DownloadAction extends AbstractAction {
        public DownloadAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.downloadfw"));
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
        }

        public void actionPerformed(ActionEvent e) {
            IscsiTreeControl.instance().showDownload();
        }
    }


    /****************************
    * Abstract Action: Refresh
    ****************************/
    private class RefreshAction extends AbstractAction {

        private volatile FullHost m_Rhost = null; 
        protected volatile Runnable m_refreshWithGUISynch = null;

        public RefreshAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.refresh"));
            putValue(MNEMONIC_KEY, ActionKey_R);
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        }

        public synchronized void actionPerformed(ActionEvent e) {
            refreshHost();
        }

        public void refreshHost() {
            try{
                m_Rhost = getSelectedFullHost();
                if (m_Rhost != null) {
                    if (!m_Rhost.getHostRefreshInProgress()) {   
                        // The in-progress flag is set while holding the host object's lock, and
                        // the repository is updated with the flagged host, so other code sees the
                        // refresh as started before the worker thread exists.
                        synchronized(m_Rhost.getHost()) {
                            m_Rhost.setHostRefreshInProgress(true);
                            m_Rhost.setRefreshIgnorePrompt(true);
                            FullHostRepository.getInstance().addFullHost(m_Rhost);
                        }
                        try {
                            RefreshHostThread refreshHost = new RefreshHostThread(m_Rhost);
                            // Daemon, so a refresh that is still running does not keep the JVM
                            // alive on exit. The thread is named after the host to make traces
                            // readable.
                            refreshHost.setDaemon(true);
                            refreshHost.setName("RefreshHostThread_" + m_Rhost.getHost().getHostName());
                            refreshHost.start();
                        } catch (Exception e) {
                            // If the thread cannot be started, the flags are cleared again.
                            // Otherwise the host would stay marked as refreshing and every later
                            // refresh would be skipped.
                            if (m_Rhost != null) {
                                synchronized(m_Rhost.getHost()) {
                                    m_Rhost.setHostRefreshInProgress(false);
                                    m_Rhost.setRefreshIgnorePrompt(false);
                                    FullHostRepository.getInstance().addFullHost(m_Rhost);
                                }
                            }
                            Trace.warn("Error in RefreshAction - " + e.getMessage());
                        }
                    }
                } 
                else {
                    if (m_Rhost == null)
                        Trace.warn("No Host Selected to Refresh. ");
                    else
                        Trace.warn("Refresh Operation Already in Progress for Host - " + m_Rhost.getHost().getHostName());
                }
            } catch(Exception e1) {
                Trace.warn("Error refreshinging " + e1.getMessage());
                e1.printStackTrace();
            }
        } 

        class RefreshHostThread extends Thread {
            private FullHost m_FullHost = null;
            public RefreshHostThread(FullHost fhost) {
                m_FullHost = fhost;
            }
   
            public synchronized void run() {
                boolean errorStatus = false;
                try{
                    if (m_FullHost != null) {
                        // The refresh RPC is only sent for this interface value. Other interfaces
                        // go straight to the poll.
                        if (m_FullHost.getActiveInterface() == 1) {
                            Trace.traceAt(500, "Posted RPC_RefreshConfigCmd()");
                            errorStatus = m_FullHost.getRpcHost().RPC_RefreshConfigCmd();
                            Trace.traceAt(500, "Response RPC_RefreshConfigCmd()");
                        }
                        // A true errorStatus means the RPC failed. In that case no poll is
                        // triggered and the error dialog below is shown instead.
                        if (!errorStatus) {
                            // Waits 700 ms after the refresh command before forcing a host poll.
                            Thread.sleep(700);
                            m_FullHost.triggerHostPoll(true);	
                        }
                    }
    
                    if (m_FullHost == null) {
                        JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants.getMsgString("iscsi.Refresh_Must_have_Host1"), iSCSIConstants.getMsgString("iscsi.Refresh_Error"),                                                    
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                    else if( errorStatus ) {
                        JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants.getMsgString("iscsi.Refresh_Host_Error")+ " - " + m_FullHost.getHost().getHostName(),
                                                      iSCSIConstants.getMsgString("iscsi.Refresh_Error"),                                                    
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                } catch( Exception exc ) {
                    Trace.warn("Error - " + exc.getMessage());
                    exc.printStackTrace();
                }
                // Drops the host reference once the run is over.
                m_FullHost = null;
            }                          
        } 
    }


    /**************************************
    * Abstract Action: Cancel Auto Refresh
    **************************************/
    private class CancelRefreshAction extends AbstractAction {

        private volatile FullHost m_Rhost = null; 

        public CancelRefreshAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.cancelrefresh"));
            // Shift+F5 pairs with F5 for Refresh.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.SHIFT_MASK));
        }

        public synchronized void actionPerformed( ActionEvent e ) {
            try{ 
                m_Rhost = getSelectedFullHost();
                if (m_Rhost != null) {
                    // The running refresh timer is cancelled and replaced with a new one, rather
                    // than just stopped.
                    m_Rhost.cancelRefreshTimer();
                    m_Rhost.createRefreshTimer(10L);
                }
            } catch( Exception e1 ) {
                Trace.warn("Error in CancelRefreshAction - " + e1.getMessage());
            }
        }
    }


    /**********************************
    * Abstract Action: Reset HBA Option
    **********************************/
    private class ResetHBAOptionsAction extends AbstractAction {
    
        public ResetHBAOptionsAction() {
            super(HBA_RESET_BUTTON_TITLE);
	        putValue(MNEMONIC_KEY, ActionKey_E);
        }
        public ResetHBAOptionsAction( String name ) {
            super(name);
	        putValue(MNEMONIC_KEY, ActionKey_E);
        }
	    
        public void actionPerformed(ActionEvent e) {
	        SuperHBA superHBA = getSelectedSuperHBA();
	        if( superHBA != null ) {
                FullHost rhost = getSelectedFullHost();	            
	            HBA primeHBA = superHBA.getPrimaryHBA();
	            iSCSITreeNode node = (iSCSITreeNode)m_ObjectToNodeHash.get(superHBA);
	            // The selected host must have a tree node, because hostNode is dereferenced below
	            // without a null check.
	            iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(rhost);
	            	            
	            boolean forceMessage = false;
	            boolean saveFullHBA = true;
	            int result = IscsiTreeControl.instance().showResetWarning(primeHBA, (FullHost)hostNode.getObject(), forceMessage);	            
	            // Only a result of 0 from the warning proceeds. Any other answer leaves the HBA
	            // untouched.
	            if (result == 0) {
                    boolean passwordCancel = setSecurityPrompting(rhost);
                    // A true result from the security prompt aborts the reset and shows the cancel
                    // or bad-password message instead.
                    if (!passwordCancel) {
                        boolean refreshFlag = true; 
                        boolean exitAfter = false;
                        boolean message = true;
                        
		                IscsiTreeControl.instance().resetHBA(rhost, primeHBA, refreshFlag, exitAfter,
		                                                      message);
	
		                //Repopulate with updated information
		                m_NodeToObjectHash.put(node, superHBA);
		                m_ObjectToNodeHash.put(superHBA, node);
		            
                    } else {
    	                IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
                    }
	            }
	        } else {
	            Trace.warn("An HBA Adapter Must be Selected To Reset");
	        }
	    }
	}


    /**********************************
    * Abstract Action: Save HBA Option
    **********************************/
    private class SaveHBAOptionsAction extends AbstractAction {
      public SaveHBAOptionsAction() {
          super(HBA_SAVE_BUTTON_TITLE);
	      putValue(MNEMONIC_KEY, ActionKey_A);
      }
      public SaveHBAOptionsAction( String name) {
          super(name);
	      putValue(MNEMONIC_KEY, ActionKey_A);
	    }
          
      public void actionPerformed(ActionEvent e) {
	      SuperHBA superHBA = getSelectedSuperHBA();
	      if( superHBA != null ) {
              FullHost rhost = getSelectedFullHost();

	          // Looked up before the save so the same node is re-mapped afterwards.
	          iSCSITreeNode node = (iSCSITreeNode)m_ObjectToNodeHash.get(superHBA);
	          iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(rhost);

	          boolean hbaForceSave = true;
	          boolean targetForceSave = true;
	          boolean refreshFlag = true;
	          boolean waitForSave = false;		//For HBA Option change don't wait for change to happen and refresh
	          boolean targetOnly = false;		//HBA Option change is being performed
	          boolean saveACB = false;		    //Save actual ACB if on sP
	          
	          // Saves every HBA of the SuperHBA in one request, unlike the port save, which sends
	          // only the selected port.
	          HBA[] hbaList = superHBA.getHBAList();
                  
                  //Request for saving the HBA options
	          confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag, hbaForceSave, targetForceSave, 
	                                 waitForSave, targetOnly, saveACB);

              //Re-populate with updated information on Save operation
              m_NodeToObjectHash.put(node, superHBA);
              m_ObjectToNodeHash.put(superHBA, node);
	      } else {
	        Trace.warn("An HBA Adapter Must be Selected To Save");
	      }
      }
    }
    
    /**********************************
     * Abstract Action: Save HBA Port Option
     **********************************/
     private class SaveHBAPortOptionsAction extends AbstractAction {
       public SaveHBAPortOptionsAction() {
           super(PORT_SAVE_BUTTON_TITLE);
     	  putValue(MNEMONIC_KEY, ActionKey_A);
       }
       public SaveHBAPortOptionsAction( String name) {
           super(name);
     	  putValue(MNEMONIC_KEY, ActionKey_A);
     	}
           
       public void actionPerformed(ActionEvent e) {
     	  HBA hba = getSelectedHBAPortInPath();
     	  if( hba != null ) {
             FullHost fhost = getSelectedFullHost();

             iSCSITreeNode node = (iSCSITreeNode)m_ObjectToNodeHash.get(hba);
             iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(fhost);
             
             //Check if other port has changes that are not committed.  If it does the user
             //is warned before the save is done
         	boolean unSavedChanges = hba.getSuperHBA().isOtherPortUnsavedChanges(hba);
         	int result = 0;
         	if(unSavedChanges) {
         		result = IscsiTreeControl.instance().showOtherPortUnsavedWarning(hba, fhost);
         	}

         	if(!unSavedChanges || (result == 0)) {
         		boolean hbaForceSave = true;
                boolean targetForceSave = true;
                boolean refreshFlag = true;
                boolean waitForSave = false;		//For HBA Option change don't wait for change to happen and refresh
                boolean targetOnly = false;		//HBA Option change is being performed
                boolean saveACB = false;		//Save actual ACB if on sP
	          
         		// A one-element list so only this port is saved through the shared save routine.
         		HBA[] hbaList = new HBA[1];
         		hbaList[0] = hba;

         		confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag, hbaForceSave, targetForceSave, 
         				waitForSave, targetOnly, saveACB);
         	}

             //Re-populate with updated information on Save operation
             m_NodeToObjectHash.put(node, hba);
             m_ObjectToNodeHash.put(hba, node);
     	  } else {
     	    Trace.warn("An HBA Port Must be Selected To Save");
     	  }
       }
     }

}
