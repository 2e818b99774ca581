package com.rennemex.qms.hba;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.report.ReportableDialog;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.ui.FOWizardDialog;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class HBATreeControl implements TreeControl,
                                       TreeSelectionListener,
                                       ConnectionListener,
                                       StatusListener,
                                       ActionListener,
                                       CommandInterpreter,
                                       UpdateBeacon,
                                       UpdatedFeatures,
                                       WebUpdatable {

    /**
     * Nested actions are static and reach these private fields through their treeControl
     * reference, so the fields must be set before any action fires.
     */
    private JTree m_HostTree = null;
    private QMSTreeNode m_Root = null;
    private DefaultTreeModel m_HostTreeModel = null;

    /**
     * Maps tree nodes to their model objects: host nodes, types 1 and 10, to Host, and adapter
     * nodes, type 3, to Adapter.
     */
    private Hashtable m_NodeToObjectHash = null;

    private HostSortNameAction m_HostSortNameMenuAction = null;
    private HostSortTypeAction m_HostSortTypeMenuAction = null;

    /**
     * Opens the report dialog for the host enclosing the selection. With no selection, a type 0
     * node, or no host found, it opens without a host.
     */
    private static class ReportAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public ReportAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "report" ) );
            this.treeControl = treeControl;
            putValue( SHORT_DESCRIPTION, HBAConstants.getString( "report" ) );
        }//end constructor

        public void actionPerformed ( ActionEvent e ) {
            Host host = null;
            TreePath path = treeControl.m_HostTree.getSelectionPath( );
            QMSTreeNode node = null;
            int type = 0;
            boolean isHost = false;

            // get the current node, if any, as a starting place to search for host nodes
            if ( path != null )
                node = ( QMSTreeNode ) path.getLastPathComponent( );

            // if a node is selected search for the host node associated with that node
            if ( node != null ) {
                type = node.getType( );
                
                // node type 0: don't search for a host, open the dialog without one
                if ( type == 0 ) {
                	ReportableDialog dlg = new ReportableDialog( MainFrame.instance( ), "Generate Reports", false, null, null );
                    dlg.setLocationRelativeTo( MainFrame.instance( ) );
                    dlg.show( );
                    MainFrame.instance( ).repaint( );
                    
                    return;
                }//end if

                // search for host
                isHost = ( type == 1 || type == 10 );
                if ( isHost ) {
                    host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                } else {
                    // Walks up the parents until a node of host type 1 or 10 is reached, then
                    // looks up its Host in the hash.
                    while ( node != null && !isHost ) {
                        node = ( QMSTreeNode ) node.getParent( );
                        type = node.getType( );
                        isHost = ( type == 1 || type == 10 );
                    }//end while
                    if ( node != null )
                        host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                }//end else

                // if a host was found out of the selected node, open the report dialog for it, otherwise without one
                if ( host != null ) {
                	// The first entry of the host's adapter list is passed as the starting
                	// adapter.
                	ReportableDialog dlg = new ReportableDialog( MainFrame.instance( ), "Generate Reports", false, host, host.getAdapterList( )[ 0 ] );
                	dlg.setLocationRelativeTo( MainFrame.instance( ) );
                    dlg.show( );
                    MainFrame.instance( ).repaint( );
                }//end if
                else {
                	ReportableDialog dlg = new ReportableDialog( MainFrame.instance( ), "Generate Reports", false, null, null );
                	dlg.setLocationRelativeTo( MainFrame.instance( ) );
                    dlg.show( );
                    MainFrame.instance( ).repaint( );
                }//end else
            }//end if
            else {
            	ReportableDialog dlg = new ReportableDialog( MainFrame.instance( ), "Generate Reports", false, null, null );
            	dlg.setLocationRelativeTo( MainFrame.instance( ) );
                dlg.show( );
                MainFrame.instance( ).repaint( );
            }//end else
        }//end actionPerformed
    }//end class ReportAction

    /**
     * Opens the failover wizard for the host enclosing the selection, limited to adapters whose
     * drivers the wizard handles. Each way of failing shows its own error dialog.
     */
    private static class FOWizardAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public FOWizardAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "failover_wizard" ) );
            this.treeControl = treeControl;
            putValue( SHORT_DESCRIPTION, HBAConstants.getString( "FO_Masking_Wizard" ) );
        }//end constructor

        public void actionPerformed ( ActionEvent e ) {
            FOWizardDialog dlg = null;
            Vector adapterList = new Vector( );
            Adapter[] adapters = null;
            Host host = null;

            boolean bFibreAdapter = false;

            TreePath path = treeControl.m_HostTree.getSelectionPath( );
            QMSTreeNode node = null;
            int type = 0;
            boolean isHost = false;

            // get the current node, if any, as a starting place to search for host nodes
            if ( path != null )
                node = ( QMSTreeNode ) path.getLastPathComponent( );

            // if a node is selected search for the host node associated with that node
            if ( node != null ) {
                type = node.getType( );
                
                // node type 0: don't search for a host, report the error
                if ( type == 0 ) {
                    JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                   HBAConstants.getString( "Must_have_Host1" ),
                                                   HBAConstants.getString( "Configure_Error" ),
                                                   JOptionPane.ERROR_MESSAGE );
                    return;
                }//end if

                // search for host
                isHost = ( type == 1 || type == 10 );
                if ( isHost ) {
                    host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                } else {
                    while ( node != null && !isHost ) {
                        node = ( QMSTreeNode ) node.getParent( );
                        type = node.getType( );
                        isHost = ( type == 1 || type == 10 );
                    }//end while
                    if ( node != null )
                        host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                }//end else

                // if a host was found out of the selected node, open the failover wizard, otherwise report the error
                if ( host != null ) {
                	adapterList = host.getRealAdapterList( );
                	Vector newAdapterList = new Vector( );
                	Adapter adapter = null;
                	int targetCount = 0;
                	int iStorportAdapters = 0;
                	int iNonFibreLiteAdapters = 0;
                	
                	// adapter list excludes adapters with StorPort, QLC or Linux IOCTL module drivers
                	for ( int i = 0; i < adapterList.size( ); i++ ) {
                	    adapter = ( Adapter ) adapterList.elementAt( i );
                	    
                	    // count adapters whose driver is not supported by the wizard
                	    if ( SupportedVersions.isStorPortDriverVersion( host, adapter ) ||
                	         SupportedVersions.isQLCDriverVersion( host, adapter ) ||
                	         SupportedVersions.isLinuxIOCTLModuleDriverVersion( host, adapter ) == true ) {
                	        iStorportAdapters++;
                	    }//end if
                	    else {
                	        newAdapterList.add( adapter );
                	        targetCount += adapter.getDeviceCount( );
                	    }//end else
                	}//end for
                	
                	// At least one adapter must remain, and together the remaining adapters must
                	// have at least one device.
                	if ( newAdapterList.size( ) > 0 ) {
                	    // the wizard needs at least one target on the remaining adapters
                	    if ( targetCount > 0 ) {
                	        dlg = new FOWizardDialog( MainFrame.instance( ), HBAConstants.getString( "Failover_Wizard_Title" ), true, host, newAdapterList );
                            dlg.setLocationRelativeTo( MainFrame.instance( ) );
                            dlg.show( );
                            MainFrame.instance( ).repaint( );
                	    }//end if
                	    else {
                	        JOptionPane.showMessageDialog( MainFrame.instance( ),
				                                           HBAConstants.getString( "Must_have_Fibre_Target_Failover" ),
				                                           HBAConstants.getString( "Configure_Error" ),
				                                           JOptionPane.ERROR_MESSAGE );
                	        return;
                	    }//end else
                	}//end if
                	else {
                	    // An empty kept list with no excluded adapters means the host had no real
                	    // adapters at all. An empty list with some excluded means every adapter
                	    // had an unsupported driver, and each case gets its own message.
                	    if ( iStorportAdapters == 0 ) {
                	        JOptionPane.showMessageDialog( MainFrame.instance( ),
				                                           HBAConstants.getString( "Must_have_Fibre_Non_Fibre_Lite_Failover" ),
				                                           HBAConstants.getString( "Configure_Error" ),
				                                           JOptionPane.ERROR_MESSAGE );
				            return;
                	    }//end if
                	    else {
                	        JOptionPane.showMessageDialog( MainFrame.instance( ),
				                                           HBAConstants.getString( "Must_have_Fibre_Supported_Driver" ),
				                                           HBAConstants.getString( "Configure_Error" ),
				                                           JOptionPane.ERROR_MESSAGE );
				            return;
                	    }//end else
                	}//end else
                }//end if
                else {
                    JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                   HBAConstants.getString( "Must_have_Host1" ),
                                                   HBAConstants.getString( "Configure_Error" ),
                                                   JOptionPane.ERROR_MESSAGE );
                }//end else
            }//end if
            else {
                JOptionPane.showMessageDialog( MainFrame.instance( ),
                                               HBAConstants.getString( "Must_have_Host1" ),
                                               HBAConstants.getString( "Configure_Error" ),
                                               JOptionPane.ERROR_MESSAGE );
            }//end else
        }//end actionPerformed
    }//end class FOWizardAction

    /**
     * Posts a configuration refresh to the host enclosing the selection and reports the result
     * when the response arrives.
     */
    private static class RefreshAction extends AbstractAction implements ComResponse {
        private final HBATreeControl treeControl;

        public RefreshAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "refresh" ) );
            this.treeControl = treeControl;
            putValue( SHORT_DESCRIPTION, HBAConstants.getString( "refresh" ) );
        }//end constructor

        public void actionPerformed ( ActionEvent e ) {
            // Unlike the other actions, the host comes from the node's own object rather than from
            // m_NodeToObjectHash.
            QMSTreeNode hostNode = treeControl.getHostForComponent( treeControl.getSelectedNode( ) );
            if ( hostNode != null ) {
                Host host = ( Host ) hostNode.getObject( );
                RefreshConfigurationParams params = new RefreshConfigurationParams( );
                // Request code 25 must match the case in response(), which this action receives
                // because it passes itself as the ComResponse.
                Com com = new Com( this, 25, 2, params );
                host.getCOM( ).postRequest( com );
            }//end if
            else {
                JOptionPane.showMessageDialog( MainFrame.instance( ),
                                               HBAConstants.getString( "Refresh_Must_have_Host1" ),
                                               HBAConstants.getString( "Refresh_Error" ),
                                               JOptionPane.ERROR_MESSAGE );
            }//end else
        }//end actionPerformed

        public void response ( Com com ) {
            PStatus pstatus = null;

            // Failures here are only traced, with no dialog. The user sees a dialog only when a
            // status arrives and ComUtil does not accept it.
            if ( com.getErrorCode( ) != 0 || com.getOutputObject( ) == null ) { // request failed or returned no data
                if ( com.getErrorCode( ) != 0 )
                    Trace.warn( "Com request " + com.getRequest( ) + " Failed with error code:  " +
                                com.getErrorCode( ) + "." );
                if ( com.getOutputObject( ) == null )
                    Trace.warn( "Com request " + com.getRequest( ) + " Failed with no data returned." );
                return;
            }//end if

            switch ( com.getRequest( ) ) {
                case 25:
                    pstatus = ( PStatus ) com.getOutputObject( );
                    // A status object whose value is null is traced as no data rather than
                    // reported as a failure to the user.
                    if ( pstatus.value != null ) {
                        if ( ComUtil.isGoodStatus( pstatus.value ) )
                            Trace.traceAt( 500, "Refresh Configuration Complete" );
                        else {
                        	JOptionPane.showMessageDialog( MainFrame.instance( ), HBAConstants.getString( "Unable_To_Refresh_Message" ), HBAConstants.getString( "refresh" ), JOptionPane.ERROR_MESSAGE );
                            Trace.warn( "Com request " + com.getRequest( ) + " Failed." );
                        }//end else
                    }//end if
                    else
                        Trace.warn( "Com request " + com.getRequest( ) + " Failed with no data returned." );
                    break;
                default:
                    Trace.warn( "Unhandled Com Response!" );
                    break;
            }//end switch
        }//end response

        /**
         * The item gets this action as its listener but takes only the label, not the tooltip set
         * in the constructor.
         */
        public JMenuItem createMenuItem ( ) {
            JMenuItem mi = new JMenuItem( HBAConstants.getString( "refresh" ) );
            mi.addActionListener( this );
            return mi;
        }//end createMenuItem
    }//end class RefreshAction

    private static class DisconnectAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public DisconnectAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "Disconnect_Host" ) );
            this.treeControl = treeControl;
        }//end constructor

        public void actionPerformed ( ActionEvent e ) {
            StopHostThread thread = null;
            QMSTreeNode node = treeControl.getSelectedNode( );
            Host host = null;

            if ( node != null ) {
                // Walks up from the selection to the enclosing host node, type 1 or 10. The null
                // check inside ends the walk past the root.
                while ( node.getType( ) != 1 && node.getType( ) != 10 ) {
                    node = ( QMSTreeNode ) node.getParent( );
                    if ( node == null )
                        break;
                }//end while

                if ( node != null && ( node.getType( ) == 1 || node.getType( ) == 10 ) ) {
                    host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                    if ( host != null ) {
                        Trace.warn( "Stopping Host Thread." );
                        // The host is stopped on its own thread, so this handler returns without
                        // waiting for the disconnect to finish.
                        thread = new StopHostThread( host );
                        thread.start( );
                    }//end if
                    else
                        JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                       HBAConstants.getString( "Invalid_Host_Node" ),
                                                       HBAConstants.getString( "Disconnect_Error" ),
                                                       JOptionPane.ERROR_MESSAGE );
                }//end if
                else
                    JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                   HBAConstants.getString( "Must_have_Host" ),
                                                   HBAConstants.getString( "Disconnect_Error" ),
                                                   JOptionPane.ERROR_MESSAGE );
            }//end if
            else
                JOptionPane.showMessageDialog( MainFrame.instance( ),
                                               HBAConstants.getString( "Invalid_Selection_Node" ),
                                               HBAConstants.getString( "Disconnect_Error" ),
                                               JOptionPane.ERROR_MESSAGE );
        }//end actionPerformed
    }//end class DisconnectAction

    /**
     * Re-sorts the host nodes under the root by name. All hosts are detached, then reinserted one
     * by one, and each host and its children are expanded again.
     */
    private static class HostSortNameAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public HostSortNameAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "Host_Sort_Name" ) );
            this.treeControl = treeControl;
        }//end constructor

        public void actionPerformed ( ActionEvent e ) {
            Utilities.setProperty( HBAConstants.getString( "node_option_host_sort_type" ), "0" );

            // The two sort actions are exclusive: the one for the current order is disabled and
            // the other enabled. Both fields must be set before either action runs.
            treeControl.m_HostSortNameMenuAction.setEnabled( false );
            treeControl.m_HostSortTypeMenuAction.setEnabled( true );

            int iChildCount = treeControl.m_Root.getChildCount( );
            QMSTreeNode[] hosts = new QMSTreeNode[ iChildCount ];
            QMSTreeNode host = null;

            // Children are copied into an array before any removal, because removing from the
            // model shifts the remaining indices and a loop over getChildAt would skip nodes.
            for ( int i = 0; i < iChildCount; i++ )
                hosts[ i ] = ( QMSTreeNode ) treeControl.m_Root.getChildAt( i );

            for ( int i = 0; i < iChildCount; i++ )
                treeControl.m_HostTreeModel.removeNodeFromParent( hosts[ i ] );

            // Make sure we show the root.
            treeControl.m_HostTree.scrollPathToVisible( new TreePath( ( ( QMSTreeNode )
                                                                       treeControl.m_HostTreeModel.getRoot( ) ).getPath( ) ) );

            treeControl.m_HostTree.updateUI( );
            for ( int i = 0; i < iChildCount; i++ ) {
                host = hosts[ i ];

                // See where this node should go
                int iIndex = 0;
                QMSTreeNode node = null;
                Host insertHost = null;
                Host insertionPointHost = null;

                // Each host is placed before the first node already reinserted whose key is equal
                // or greater, so ties land in reverse of their earlier order. Names b, a, c give
                // [b], then a before b as [a, b], then c matching nothing so iIndex reaches 2 and
                // it is appended as [a, b, c].
                for ( int j = 0; j < treeControl.m_Root.getChildCount( ); j++ ) {
                    node = ( QMSTreeNode ) treeControl.m_Root.getChildAt( j );
                    String nodeName = node.toString( );

                    // Get the host for this node.
                    insertionPointHost = ( Host ) node.getObject( );

                    String sNewHostName = host.toString( );
                    insertHost = ( Host ) host.getObject( );

                    // Compare by OS type or by host name, depending on the sort type.
                    if ( Utilities.getProperty( HBAConstants.getString( "node_option_host_sort_type" ) ).equalsIgnoreCase( "1" ) ) {
	                    if ( insertHost.getOSType( ).compareTo( insertionPointHost.getOSType( ) ) <= 0 ) {
	                        // Found the place to drop the host
	                        iIndex = j;
	                        break;
	                    }//end if
                    }//end if
                    else {
                        // String.compareTo is case-sensitive and compares UTF-16 code units, so in
                        // ASCII names every upper-case letter sorts before any lower-case one.
                        if ( sNewHostName.compareTo( nodeName ) <= 0 ) {
                            // Found the place to drop the host
                            iIndex = j;
                            break;
                        }//end if
                    }//end else
                    // Reaching the end without a match leaves iIndex equal to the current child
                    // count, which appends the host as the last child.
                    iIndex++;
                }//end for

                // Drop the node in the hierarchy.
                treeControl.m_HostTreeModel.insertNodeInto( host, treeControl.m_Root, iIndex );

                // Expand the path to the host node.
                TreePath path = new TreePath( host.getPath( ) );
                treeControl.m_HostTree.expandPath( path );

                // Only the host's direct children are expanded. Deeper levels keep whatever state
                // JTree gives them.
                int iAdapters = host.getChildCount( );
                for ( int k = 0; k < iAdapters; k++ ) {
                    TreeNode newChild = host.getChildAt( k );
                    treeControl.m_HostTree.expandPath( new TreePath( ( ( QMSTreeNode ) newChild ).getPath( ) ) );
                }//end for

                // The tab panel and selection are updated only when the main frame title contains
                // one of the three configured names.
                if ( ( MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "RenneMex_Management_Suite_Name" ) ) != -1 ||
                       MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "IBM_FAStT_Name" ) ) != -1 ||
                       MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "SAN_Name" ) ) != -1 ) ) { // update the tab panel
                    // The tab panel and selection follow each host as it is reinserted, so the
                    // host reinserted last ends up selected.
                    treeControl.setTabPanel( host, false );
                    treeControl.m_HostTree.setSelectionPath( path );
                    treeControl.m_HostTree.scrollPathToVisible( path );
                }//end if
            }//end for

            treeControl.m_HostTree.updateUI( );
        }//end actionPerformed
    }//end class HostSortNameAction

    /**
     * Re-sorts the host nodes under the root by OS type, using the same remove-and-reinsert pass
     * as the name sort.
     */
    private static class HostSortTypeAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public HostSortTypeAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "Host_Sort_Type" ) );
            this.treeControl = treeControl;
        }//end constructor

        public void actionPerformed ( ActionEvent e ) {
            Utilities.setProperty( HBAConstants.getString( "node_option_host_sort_type" ), "1" );

            treeControl.m_HostSortNameMenuAction.setEnabled( true );
            treeControl.m_HostSortTypeMenuAction.setEnabled( false );

            int iChildCount = treeControl.m_Root.getChildCount( );
            QMSTreeNode[] hosts = new QMSTreeNode[ iChildCount ];
            QMSTreeNode host = null;

            // Children are copied into an array before any removal, because removing from the
            // model shifts the remaining indices and a loop over getChildAt would skip nodes.
            for ( int i = 0; i < iChildCount; i++ )
                hosts[ i ] = ( QMSTreeNode ) treeControl.m_Root.getChildAt( i );

            for ( int i = 0; i < iChildCount; i++ )
                treeControl.m_HostTreeModel.removeNodeFromParent( hosts[ i ] );

            // Make sure we show the root.
            treeControl.m_HostTree.scrollPathToVisible( new TreePath( ( ( QMSTreeNode )
                                                                       treeControl.m_HostTreeModel.getRoot( ) ).getPath( ) ) );

            treeControl.m_HostTree.updateUI( );

            for ( int i = 0; i < iChildCount; i++ ) {
                host = hosts[ i ];

                // See where this node should go
                int iIndex = 0;
                QMSTreeNode node = null;
                Host insertHost = null;
                Host insertionPointHost = null;

                for ( int j = 0; j < treeControl.m_Root.getChildCount( ); j++ ) {
                    node = ( QMSTreeNode ) treeControl.m_Root.getChildAt( j );
                    String nodeName = node.toString( );

                    // Get the host for this node.
                    insertionPointHost = ( Host ) node.getObject( );

                    String sNewHostName = host.toString( );
                    insertHost = ( Host ) host.getObject( );

                    // Compare by OS type or by host name, depending on the sort type.
                    if ( Utilities.getProperty( HBAConstants.getString( "node_option_host_sort_type" ) ).equalsIgnoreCase( "1" ) ) {
                        if ( insertHost.getOSType( ).compareTo( insertionPointHost.getOSType( ) ) <= 0 ) {
                            // Found the place to drop the host
                            iIndex = j;
                            break;
                        }//end if
                    }//end if
                    else {
                        if ( sNewHostName.compareTo( nodeName ) <= 0 ) {
                            // Found the place to drop the host
                            iIndex = j;
                            break;
                        }//end if
                    }//end else

                    // Reaching the end without a match leaves iIndex equal to the current child
                    // count, which appends the host as the last child.
                    iIndex++;
                }//end for

                // Drop the node in the hierarchy.
                treeControl.m_HostTreeModel.insertNodeInto( host, treeControl.m_Root, iIndex );

                // Expand the path to the host node.
                TreePath path = new TreePath( host.getPath( ) );
                treeControl.m_HostTree.expandPath( path );

                int iAdapters = host.getChildCount( );
                for ( int k = 0; k < iAdapters; k++ ) {
                    TreeNode newChild = host.getChildAt( k );
                    treeControl.m_HostTree.expandPath( new TreePath( ( ( QMSTreeNode ) newChild ).getPath( ) ) );
                }//end for

                if ( ( MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "RenneMex_Management_Suite_Name" ) ) != -1 ||
                       MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "IBM_FAStT_Name" ) ) != -1 ||
                       MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "SAN_Name" ) ) != -1 ) ) { // update the tab panel
                    treeControl.setTabPanel( host, false );
                    treeControl.m_HostTree.setSelectionPath( path );
                    treeControl.m_HostTree.scrollPathToVisible( path );
                }//end if
            }//end for

            treeControl.m_HostTree.updateUI( );
        }//end actionPerformed
    }//end class HostSortTypeAction

    /**
     * Starts a stop thread for every host node directly under the root, with no selection needed
     * and no confirmation.
     */
    private static class DisconnectAllAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public DisconnectAllAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "Disconnect_All" ) );
            this.treeControl = treeControl;
        }//end constructor

        public void actionPerformed ( ActionEvent e ) {
            StopHostThread thread = null;
            QMSTreeNode node = null;
            QMSTreeNode[] nodes = null;
            Host host = null;
            int iCount = treeControl.m_Root.getChildCount( );

            // Root children are copied first so starting stop threads cannot disturb the
            // iteration. Each host gets its own thread.
            nodes = new QMSTreeNode[ iCount ];
            for ( int i = 0; i < iCount; i++ )
                nodes[ i ] = ( QMSTreeNode ) treeControl.m_Root.getChildAt( i );

            for ( int i = 0; i < iCount; i++ ) {
                node = nodes[ i ];

                if ( node != null && node.getType( ) == 1 || node.getType( ) == 10 ) {
                    // Root children with no Host entry in the hash are skipped without a message,
                    // unlike DisconnectAction.
                    host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                    if ( host != null ) {
                        Trace.warn( "Stopping Host Thread." );
                        thread = new StopHostThread( host );
                        thread.start( );
                    }//end if
                }//end if
            }//end for
        }//end actionPerformed
    }//end class DisconnectAllAction

    /**
     * Clears the selected flag on every device of the adapter enclosing the selection.
     */
    private static class DisableAllAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public DisableAllAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "Disable_All_Devices" ) );
            this.treeControl = treeControl;
        }//end constructor

        public void actionPerformed ( ActionEvent e ) {
            QMSTreeNode node = treeControl.getSelectedNode( );
            Adapter adapter = null;

            if ( node != null ) {
                // Walks up from the selection to the enclosing adapter node, type 3. The node
                // itself is used when it is already an adapter.
                while ( node.getType( ) != 3 ) {
                    node = ( QMSTreeNode ) node.getParent( );
                    if ( node == null )
                        break;
                }//end while

                // The loop can end on null at the root, so both null and type are checked before
                // the hash lookup.
                if ( node != null && node.getType( ) == 3 ) {
                    adapter = ( Adapter ) treeControl.m_NodeToObjectHash.get( node );
                    if ( adapter != null ) {
                        // Deselects every device under the adapter. An empty device list still
                        // refreshes the tree and reselects the adapter.
                        Device[] dl = adapter.getDeviceList( );
                        for ( int i = 0; i < dl.length; i++ )
                            dl[ i ].setSelected( false );

                        treeControl.m_HostTree.updateUI( );
                        // Clearing first makes the reselection of the adapter path a real change,
                        // so selection listeners run even if the adapter was already selected.
                        treeControl.m_HostTree.clearSelection( );
                        treeControl.m_HostTree.setSelectionPath( new TreePath( node.getPath( ) ) );
                    }//end if
                    else
                        JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                       HBAConstants.getString( "Invalid_Adapter_Node" ),
                                                       HBAConstants.getString( "Disable_All_Error" ),
                                                       JOptionPane.ERROR_MESSAGE );
                }//end if
                else
                    JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                   HBAConstants.getString( "Disable_Must_have_Adapter" ),
                                                   HBAConstants.getString( "Disable_All_Error" ),
                                                   JOptionPane.ERROR_MESSAGE );
            }//end if
            else
                JOptionPane.showMessageDialog( MainFrame.instance( ),
                                               HBAConstants.getString( "Invalid_Selection_Node" ),
                                               HBAConstants.getString( "Disable_All_Error" ),
                                               JOptionPane.ERROR_MESSAGE );
        }//end actionPerformed
    }//end class DisableAllAction
   
}//end class HBATreeControl
