package com.rennemex.qms.hba;

import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.ui.ApplicationCheckSchedulableItem;
import com.rennemex.qms.hba.ui.FCManagerApplicationUpdate;
import com.rennemex.qms.hba.ui.FibreConfigurationDialog;
import com.rennemex.qms.hba.ui.LUNTabs;
import com.rennemex.qms.hba.ui.MultiAdapterTabs;
import com.rennemex.qms.hba.ui.PortTabs;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.qms.hba.ui.V1FibreConfigurationDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Event_HBAFilter;
import com.rennemex.util.Event_HBAFilterSource;
import com.rennemex.util.Trace;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Tree control for the host tree. It keeps two caches keyed by tree node, the node's domain object
 * and its tab panel. Web-update calls are passed on to the shared FCManagerApplicationUpdate
 * instance.
 */
public class HBATreeControl 
	implements TreeControl, TreeSelectionListener,
		       ConnectionListener,
		       StatusListener,
		       ActionListener, CommandInterpreter, UpdateBeacon, UpdatedFeatures, WebUpdatable
{
    private JTree m_HostTree = null;
    private JSplitPane m_SplitPane = null;
	private Hashtable m_NodeToObjectHash = null;
	private Hashtable m_NodeToTabHash = null;
	/**
	 * Shared by every instance. ConfigureAction stops it around each configuration dialog and
	 * restarts it afterwards, but only if it was running beforehand.
	 */
	public static Timer m_PingTimer = null ;
	AlarmServer m_Server = null;
	private Host m_Host = null;
	FCManagerApplicationUpdate m_Update = FCManagerApplicationUpdate.getInstance() ;	
	
	/**
	 * Shows the tab panel for Node in the right half of the split pane. Panels are built once per
	 * node and reused, except for type 20 nodes, which get a new panel on every call. If Node is
	 * null, an empty JPanel is shown.
	 */
	private void setTabPanel(QMSTreeNode Node, boolean bMultipleAdapter)
	{
		JComponent panelSet = new JPanel(); ;
		
		if(Node!=null)
		{
			panelSet = (JTabbedPane)m_NodeToTabHash.get(Node);
			// For a type 20 node the new panel replaces the cached one.
			if(panelSet==null || Node.getType() == 20)
			{
			    panelSet = createTabPanel( Node ) ;
			    // If createTabPanel returns null, nothing is cached and panelSet stays null, so
			    // the right pane keeps its current panel.
			    if(panelSet != null)
			    {
				    	m_NodeToTabHash.put( Node, panelSet ) ;
			    	
			    }
			}
		}
		
		JTabbedPane tabs = (JTabbedPane) m_SplitPane.getLeftComponent() ;
		if( m_SplitPane!=null )
		{
			if( tabs != null )
			{
				// The swap happens only while this tree's own tab is selected on the left.
				// Otherwise another tree's panel is on the right and must not be replaced.
				if( tabs.getTitleAt( tabs.getSelectedIndex() ).equalsIgnoreCase( getTreeName() ) )
				{
					// This is an identity check, so selecting the node that is already shown does
					// nothing.
					if(m_SplitPane.getRightComponent() != panelSet)
					{						
						if(panelSet!=null)
						{
							// The divider position is read before the swap and applied again
							// afterwards. A value of 0 or less means no position is known yet, so
							// 175 is used instead.
							int iDivLocation = m_SplitPane.getDividerLocation() ;
							if(iDivLocation <=0) //fall back to a default divider position
							{
								iDivLocation = 175 ;
							}
							
							// Before the outgoing panel is replaced, it may show a warning. This
							// happens only when the tab it had selected is one that holds editable
							// settings and m_Host reports a save context.
							Component previousPanel = m_SplitPane.getRightComponent() ;
							
							if(previousPanel != null)
							{
								if(previousPanel instanceof PortTabs)
								{
									Trace.warn("PREVIOUS JTabbedPane is instance of PortTabs");
									
									JTabbedPane m_PreviousTabbedPane = (PortTabs) previousPanel;
									
									if( m_PreviousTabbedPane!=null)
									{												
										if((m_PreviousTabbedPane).getSelectedIndex() == PortTabs.HBA_PARAMETERS_SELECTED_INDEX)
										{
											Trace.warn("HBA Parameters TAB was selected last...");
											
											if((m_Host!=null) &&(m_Host.getSaveContext()))
											{												
												((PortTabs) m_PreviousTabbedPane).showWarningHBAParameters();
											}
										}
										else if((m_PreviousTabbedPane).getSelectedIndex() == PortTabs.TARGET_PB_SELECTED_INDEX)
										{
											Trace.warn("Target Persistent Binding TAB was selected last...");
											
											if((m_Host!=null) &&(m_Host.getSaveContext()))
											{	
												((PortTabs) m_PreviousTabbedPane).showWarningTargetPersistentBinding();							
											}
										}
									}
								}
								else if(previousPanel instanceof MultiAdapterTabs)
								{
									Trace.warn("Previous pane is instance of MultiAdapterTabs...");
									JTabbedPane m_PreviousTabbedPane = (MultiAdapterTabs) previousPanel;
									
									if((m_PreviousTabbedPane)!=null)
									{
										if((m_PreviousTabbedPane).getSelectedIndex() == MultiAdapterTabs.HBA_PARAMETERS_SELECTED_INDEX)
										{
											Trace.warn("HBA Parameters TAB was selected last...");
											
											if((m_Host!=null) &&(m_Host.getSaveContext()))
											{
												((MultiAdapterTabs) m_PreviousTabbedPane).showWarningHBAParameters();
											}
										}
									}
								}
								else if(previousPanel instanceof LUNTabs)
								{
									Trace.warn("Previous pane is instance of LUNTabs...");
									JTabbedPane m_PreviousTabbedPane = (LUNTabs) previousPanel;
									
									if((m_PreviousTabbedPane)!=null)
									{
										if((m_PreviousTabbedPane).getSelectedIndex() == LUNTabs.LUN_PARAMETERS_SELECTED_INDEX)
										{
											Trace.warn("LUN Persistent Names TAB was selected last...");
											
											if((m_Host!=null) &&(m_Host.getSaveContext()))
											{
												((LUNTabs) m_PreviousTabbedPane).showWarningPersistentNames();
											}
										}
									}
								}
							}
							
							// The order matters: set the panel, restore the divider, then validate
							// the split pane before the main frame.
							m_SplitPane.setRightComponent( panelSet ) ;
							m_SplitPane.setDividerLocation( iDivLocation ) ;
							m_SplitPane.validate() ;
							MainFrame.instance().validate() ;
						}
					}
				}
			}
		}
	}

    /**
     * Starts the alarm server thread first. Then it runs the application version check right away
     * if that check is enabled.
     */
    public void startup()
    {
		AlaramServerThread stopper = new AlaramServerThread(this,m_Server); 
		stopper.start() ;
		
		ApplicationCheckSchedulableItem appVersionCheck = new ApplicationCheckSchedulableItem() ;
		if(appVersionCheck.isEnabled())
		{
			appVersionCheck.action();
		}
    }

	/**
	 * currentVersionString is not used here. The lookup runs with a null path and returns the
	 * patch versions it found; comparing them is left to compareVersion.
	 */
	public String [] checkForUpdates(String currentVersionString)
	{
		m_Update.queryApplicationUpdateWebInformation(null) ;
 
		String [] versions = m_Update.getPatchVersions() ;										 
		return versions ;
	}

	public String [] checkForUpdates(String PathToLookup , String currentVersionString)
	{
		m_Update.queryApplicationUpdateWebInformation(PathToLookup) ;
		String [] versions = m_Update.getPatchVersions() ;
										 
		return versions ;
	}
	
	/**
	 * Returns 1 if latest is newer than current, -1 if it is older, and 0 if they are equal or
	 * latest is null. Fields are compared in order: major, mid, minor, then build.
	 */
	public int compareVersion(String currentVersionString , String latestVersionString)
	{
		int iCompare = 0 ;

		String junkString = null ;
		String currentMajorString = null ;
		String currentMidString = null ;
		String currentMinorString = null ;
		String currentBuildString = null ;
		int iCurrentMajor = 0 ;
		int iCurrentMid = 0 ;
		int iCurrentMinor = 0 ;
		int iCurrentBuild = 0 ;
		String latestMajorString = null ;
		String latestMidString = null ;
		String latestMinorString = null ;
		String latestBuildString = null ;
		int iLatestMajor = 0 ;
		int iLatestMid = 0 ;
		int iLatestMinor = 0 ;
		int iLatestBuild = 0 ;
		
		// StringTokenizer treats every character of the delimiter string as a separator. So
		// "4.1b7" yields the tokens 4, 1 and 7. 'v' is a separator only for the current string.
		StringTokenizer cst = new StringTokenizer(currentVersionString, ".,b,Build,v, ");
		if(cst.hasMoreTokens())
		{
			currentMajorString = cst.nextToken() ;
		}
		
		if(cst.hasMoreTokens())
		{
			currentMidString = cst.nextToken() ;
		}
		
		if(cst.hasMoreTokens())
		{
			currentMinorString = cst.nextToken() ;
		}
		
		if(cst.hasMoreTokens())
		{
			currentBuildString = cst.nextToken() ;
		}
		
		// A null latest string skips all parsing, and the method returns 0.
		if(latestVersionString!=null)
		{
			StringTokenizer lst = new StringTokenizer(latestVersionString, ".,b,Build, ");

			if(lst.hasMoreTokens())
			{
				latestMajorString = lst.nextToken() ;
			}
		
			if(lst.hasMoreTokens())
			{
				latestMidString = lst.nextToken() ;
			}
		
			if(lst.hasMoreTokens())
			{
				latestMinorString = lst.nextToken() ;
			}
		
			if(lst.hasMoreTokens())
			{
				latestBuildString = lst.nextToken() ;
			}
		
			// Parsing stops at the first field that fails, and the fields not yet parsed stay 0.
			// For example, "4.2.1" has no build token, so parseInt(null) throws and the values
			// become 4, 2, 1 and build 0.
			try
			{
				iCurrentMajor = Integer.parseInt(currentMajorString) ;
				iCurrentMid = Integer.parseInt(currentMidString) ;
				iCurrentMinor = Integer.parseInt(currentMinorString) ;
				iCurrentBuild = Integer.parseInt(currentBuildString) ;
			}
		
			catch(Exception ex)
			{
				Trace.warn("Could not parse current version.") ;
				// The comparison below still decides the result, so this 0 is overwritten.
				iCompare = 0 ;
			}

			try
			{
				iLatestMajor = Integer.parseInt(latestMajorString) ;
				iLatestMid = Integer.parseInt(latestMidString) ;
				iLatestMinor = Integer.parseInt(latestMinorString) ;
				iLatestBuild = Integer.parseInt(latestBuildString) ;
			}
		
			catch(Exception ex)
			{
				Trace.warn("Could not parse latest version.") ;
				iCompare = 0 ;
			}
			
			if(iLatestMajor > iCurrentMajor )
			{
				iCompare = 1 ;
			}
			else if(iLatestMajor < iCurrentMajor)
			{
				iCompare = -1 ;
			}
			else if(iLatestMid > iCurrentMid )
			{
				iCompare = 1 ;
			}
			else if(iLatestMid < iCurrentMid)
			{
				iCompare = -1 ;
			}
			else if(iLatestMinor > iCurrentMinor )
			{
				iCompare = 1 ;
			}
			else if(iLatestMinor < iCurrentMinor)
			{
				iCompare = -1 ;
			}
			else if(iLatestBuild > iCurrentBuild )
			{
				iCompare = 1 ;
			}
			else if(iLatestBuild < iCurrentBuild)
			{
				iCompare = -1 ;
			}
			else 
			{
				iCompare = 0 ;
			}
		}
		
		return iCompare ;
	}

	public WebUpdatesPatchInfo getPatchInfo(String versionString)
	{
		
		WebUpdatesPatchInfo patchInfo = m_Update.getPatchInfo(versionString) ;
		
		return patchInfo ;
	}

	public String downloadPatch(String VersionString)
	{
		return m_Update.downloadPatch(VersionString) ;
	}

	public boolean update(String absolePatchPathString)
	{
		return m_Update.updatePatch(absolePatchPathString) ;
	}

	/**
	 * Builds the event filter from the selected node: a host name plus adapter names. As a side
	 * effect it acknowledges alarms on every adapter the filter covers. If nothing is selected, or
	 * the type is not listed, both values stay null.
	 */
	private class FilterSource implements Event_HBAFilterSource
	{
		public Event_HBAFilter getCurrentFilter()
		{
			Event_HBAFilter filter = null ;
		
			QMSTreeNode node = (QMSTreeNode) getSelectedNode() ;
		
			int iType ;
			int iCount ;
			QMSTreeNode hostNode = null ;
			String hostName = null ;
			QMSTreeNode adapNode = null ;
			String [] adapterNames = null ;
			Adapter adapter = null ;
		
			if( node!= null )
			{
				iType = node.getType() ;
			
				
					switch( iType )
					{
						// For a type 1 node, adapter names stay null and only the host name is
						// set.
						case  1:
							hostName = ((Host) node.getObject()).getHostName() ;
							adapterNames = null ;
							break ;
					
						case  2:
							// A type 2 node with no children gives an empty array, not null.
							iCount = node.getChildCount() ;
							adapterNames = new String[iCount] ;
							for(int i=0 ;i<iCount ; i++)
							{
								QMSTreeNode tempNode = (QMSTreeNode) node.getChildAt(i) ;
								adapter = (Adapter) tempNode.getObject() ;
								adapterNames[i] = adapter.getAdapterNameString() ;
								adapter.acknowledgeAlarms() ;
							}
					
							hostNode = (QMSTreeNode) node.getParent() ;
							hostName = ((Host) hostNode.getObject()).getHostName() ;
							break ;
					
						case  3:
							adapter = (Adapter) node.getObject() ;
							adapter.acknowledgeAlarms() ;
							adapterNames = new String[1] ;
							adapterNames[0] = adapter.getAdapterNameString() ;
					
							// An adapter node sits two levels below its host node.
							hostNode = (QMSTreeNode) node.getParent().getParent() ;
							hostName = ((Host) hostNode.getObject()).getHostName() ;
							break ;
					
						case  4:
						case  5:
						case  6:
						case  7:
							// For types 4 to 7 the parent is the adapter node, and the host node
							// is two levels above that.
							adapNode = (QMSTreeNode) node.getParent() ;
							hostNode = (QMSTreeNode) adapNode.getParent().getParent() ;
						
							adapter = (Adapter) adapNode.getObject() ;
							adapter.acknowledgeAlarms() ;
							adapterNames = new String[1] ;
							adapterNames[0] = adapter.getAdapterNameString() ;
						
							hostName = ((Host) hostNode.getObject()).getHostName() ;
							break ;
					
						case  8:
							// For type 8 the adapter node is two levels above the parent, and the
							// host node is the adapter node's parent.
							QMSTreeNode devNode = (QMSTreeNode) node.getParent() ;
							adapNode = (QMSTreeNode) devNode.getParent().getParent() ;
							hostNode = (QMSTreeNode) adapNode.getParent() ;

							adapter = (Adapter) adapNode.getObject() ;
							adapter.acknowledgeAlarms() ;
							adapterNames = new String[1] ;
							adapterNames[0] = adapter.getAdapterNameString() ;

							hostName = ((Host) hostNode.getObject()).getHostName() ;
							break ;
					} 
				}
		
			filter = new HBAEvent_HBAFilter( hostName , adapterNames ) ;	
			return filter ;
		}
	}

	/**
	 * Static nested action that keeps an explicit owner so it can reach the tree and the
	 * node-to-object cache.
	 */
	private static class ConfigureAction extends AbstractAction
	{
		private final HBATreeControl owner ;		

		public ConfigureAction(HBATreeControl owner)
		{
			super(HBAConstants.getString("config"));
			this.owner = owner ;
			putValue("ShortDescription",  
				 HBAConstants.getString("Configure_Device_and"));
		}

		/**
		 * Finds the host of the selection and collects its fibre adapters, leaving out QLC and
		 * Linux IOCTL-module drivers. It then requires at least one such adapter and at least one
		 * device. Based on the first adapter's driver version and the miniport checks, it opens
		 * the V1 dialog, the port-name dialog, or an error.
		 */
		public void actionPerformed(ActionEvent e)
		{						
			Vector adapterList = new Vector() ;
			Adapter[] adapters = null ;
			Host host = null ;
			boolean bFibreAdapter = false ;
			Adapter adapter ;
			QMSTreeNode node = null ;
			int iTotalDevice ;
			int nodeType = 0 ;
			boolean nodeIsHost = false ;
			
			TreePath path = owner.m_HostTree.getSelectionPath() ;

			if( path != null )
			{
				node = (QMSTreeNode) path.getLastPathComponent() ;
			}

			if( node != null )
			{
				nodeType = node.getType() ;

				if( nodeType != 0 )
				{
					
					// Types 1 and 10 both count as host nodes.
					nodeIsHost = ( (nodeType == 1) || (nodeType == 10) )
						   ? true
						   : false ;
					
					if( nodeIsHost )
					{
						// The host is taken from m_NodeToObjectHash. If the node is not in the
						// cache, host is null and the Must_have_Host1 error is shown.
						host = (Host) owner.m_NodeToObjectHash.get(node) ;
					}
					else
					{
						// walk up the tree until the owning host node is reached
						while( ( node != null ) && !nodeIsHost )
						{
							node = (QMSTreeNode) node.getParent() ;
							nodeType = node.getType() ;
							nodeIsHost = ( (nodeType == 1) || (nodeType == 10) )
									   ? true
									   : false ;
						}

						if( node != null )
						{
							host = (Host) owner.m_NodeToObjectHash.get(node) ;
						}
					}

					if( host != null )
					{
						adapters = host.getAdapterList() ;
				
						for( int i = 0 ; i < adapters.length; i++)
						{
							adapter = (Adapter) adapters[i] ;
							if( adapter.isFibreAdapter() && !SupportedVersions.isQLCDriverVersion(host,adapter) && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host,adapter))
							{
								adapterList.add(adapter) ;
								bFibreAdapter = true ;
							}
						}
					
						if( bFibreAdapter )
						{
							iTotalDevice = 0 ;
							for( int j = 0 ; j < adapterList.size(); j++)
							{
								adapter  = (Adapter) adapterList.elementAt(j) ;
								iTotalDevice += adapter.getDeviceCount() ;
							}
					
							// Adapters with zero devices in total give the Must_have_Fibre error,
							// and no dialog opens.
							if( iTotalDevice > 0 )
							{
								adapter  = (Adapter) adapterList.elementAt(0) ;
								// Only the first collected adapter's driver version decides which
								// branch runs.
								if( SupportedVersions.checkDriverVersion(adapter.getDeviceDriverVersion())) //driver version of the first adapter
								{
									if( !SupportedVersions.isMixedMiniportVersions(host) ) //check host for mixed miniport versions
									{
										if( host.hasOldMiniportVersion() )//in this case its v1 host
										{
											boolean bStopped = false ;
											// adapterList is not empty here, so this copy always
											// has at least one entry.
											Vector newAdapterList = new Vector() ;
											Adapter newAdapter = null ;
							
											for( int j = 0 ; j < adapterList.size(); j++)
											{
												newAdapter  = (Adapter) adapterList.elementAt(j) ;												
												newAdapterList.add(newAdapter) ;
											}

											if ( newAdapterList.size() > 0 )
											{
												// The timer is stopped before the dialog and
												// restarted once show() returns, but only if this
												// code stopped it.
												if( HBATreeControl.m_PingTimer.isRunning() )
												{
													HBATreeControl.m_PingTimer.stop() ;
													bStopped=true ;
												}

												V1FibreConfigurationDialog dlg = new V1FibreConfigurationDialog( MainFrame.instance(), true, host, newAdapterList, host.isViewByPortName() ) ;
												dlg.setLocationRelativeTo( MainFrame.instance() ) ;
												dlg.show() ;

												if( bStopped )
												{
													HBATreeControl.m_PingTimer.start() ;
												}
											}
											else
											{
												JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
											}
										}

										else if( host.isViewByPortName() )//v2 host
										{
											boolean bStopped = false ;
											Vector newAdapterList = new Vector() ;
											Adapter newAdapter = null ;

											for( int j = 0 ; j < adapterList.size(); j++)
											{
												newAdapter  = (Adapter) adapterList.elementAt(j) ;
												boolean bFibreLite = false ;
												newAdapterList.add(newAdapter) ;
											}			

											if ( newAdapterList.size() > 0 )
											{
												if( HBATreeControl.m_PingTimer.isRunning() )
												{
													HBATreeControl.m_PingTimer.stop() ;
													bStopped=true ;
												}
												FibreConfigurationDialog dlg = new FibreConfigurationDialog( MainFrame.instance(), true, host, newAdapterList ) ;
												dlg.setLocationRelativeTo( MainFrame.instance() ) ;
												dlg.show() ;

												if( bStopped )
												{
													HBATreeControl.m_PingTimer.start() ;
												}
											}
											else
											{
												JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
											}
										}
										else
										{
											JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("device_driver_error"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
										}
										// Repaints after either dialog or error message in the
										// supported-driver branch.
										MainFrame.instance().repaint() ;
									}
									else
									{
										JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("driver_mix_error"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
										return ;
									}
								}
								else
								{
									// When the version check fails, a warning is shown and
									// configuration goes on. The adapter lists built below also
									// drop StorPort drivers, so they can end up empty and give
									// Must_have_Fibre_Supported_Driver.
									JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("driver_version_error"),HBAConstants.getString("Configure_Warning"), JOptionPane.WARNING_MESSAGE );
									
									if( host.hasOldMiniportVersion() )
									{
										boolean bStopped = false ;
										Vector newAdapterList = new Vector() ;
										Adapter newAdapter = null ;
						
										for( int j = 0 ; j < adapterList.size(); j++)
										{
											newAdapter  = (Adapter) adapterList.elementAt(j) ;
						
											if( ( !SupportedVersions.isStorPortDriverVersion(host,newAdapter)) && !SupportedVersions.isQLCDriverVersion(host,newAdapter) && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host,newAdapter))
											{
												newAdapterList.add(newAdapter) ;
											}
										}
						
										if ( newAdapterList.size() > 0 )
										{
											if( HBATreeControl.m_PingTimer.isRunning() )
											{
												HBATreeControl.m_PingTimer.stop() ;
												bStopped=true ;
											}

											V1FibreConfigurationDialog dlg = new V1FibreConfigurationDialog( MainFrame.instance(), true, host, newAdapterList, host.isViewByPortName() ) ;
											dlg.setLocationRelativeTo( MainFrame.instance() ) ;
											dlg.show() ;
			
											if( bStopped )
											{
												HBATreeControl.m_PingTimer.start() ;
											}
										}
										else
										{
											JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre_Supported_Driver"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
										}
									}	
									else if( host.isViewByPortName() )
									{
										boolean bStopped = false ;
										Vector newAdapterList = new Vector() ;
										Adapter newAdapter = null ;
						
										for( int j = 0 ; j < adapterList.size(); j++)
										{
											newAdapter  = (Adapter) adapterList.elementAt(j) ;
										
											if( (!SupportedVersions.isStorPortDriverVersion(host,newAdapter)) 
											   && !SupportedVersions.isQLCDriverVersion(host,newAdapter)
											   && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host,newAdapter) )
											{		
												newAdapterList.add(newAdapter) ;
											}
										}
										
										if ( newAdapterList.size() > 0 )
										{
											if( HBATreeControl.m_PingTimer.isRunning() )
											{
												HBATreeControl.m_PingTimer.stop() ;
												bStopped=true ;
											}
											
											FibreConfigurationDialog dlg = new FibreConfigurationDialog( MainFrame.instance(), true, host, newAdapterList ) ;
											dlg.setLocationRelativeTo( MainFrame.instance() ) ;
											dlg.show() ;
											
											if( bStopped )
											{
												HBATreeControl.m_PingTimer.start() ;
											}											
										}
										else
										{
											JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre_Supported_Driver"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
										}
									}
									else
									{										
										JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("device_driver_error"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
									}
									MainFrame.instance().repaint() ;
								}
							}
							else
							{
								JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
								return ;
							}
						}
						else
						{
							JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre1"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
							return ;
						}
					}
					else
					{
						JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Host1"), HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE ) ;
					}
				}
				else
				{
					// A type 0 node gets the same message as having no selection.
					JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Host1"), HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE ) ;
				}
			}
			else
			{
				JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Host1"), HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE ) ;
			}			
		}
	}
}
