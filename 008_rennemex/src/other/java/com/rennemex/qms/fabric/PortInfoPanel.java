/*
 * Shows a table of status and configuration values for a set of selected Fibre Channel ports, with
 * column 0 holding row labels and one column per port. setSelectedPorts stores the port list,
 * registers the panel as a listener on the chassis of the first port, then calls setupTable to
 * build the headings and labels and fillTableData to write the cell text. fillTableData writes
 * each port's values into its column in a fixed row order that has to match the labels setupTable
 * adds. receiveEvent reacts to certain chassis event codes by running fillTableData again on the
 * Swing event thread, and the model is only reloaded when a cell's text has changed.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Acts as a ChassisEventListener so it can redraw when the chassis it is registered on reports
 * port changes.
 */
public class PortInfoPanel extends JPanel implements ChassisEventListener
{
    /**
     * Holds both the row labels in column 0 and the per-port cell strings. fillTableData edits its
     * data vector directly.
     */
    FabricTableModel      model = new FabricTableModel();
    JTable                table = new SmartScrollingTable( model );    
    /**
     * The chassis of the first selected port, or null when no ports are selected. The panel is
     * registered as a listener on exactly this chassis.
     */
    Chassis               theSwitch = null;
    /**
     * Elements are cast to FCPort everywhere, so the list may only hold FCPort objects.
     */
    Vector                portList = null;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    public PortInfoPanel( )
    {
        super ();
        // The table starts with no rows or columns until setSelectedPorts is called.
        setEmptyTable();
        setLayout( new GridLayout( 1, 1 ) );

        // configure the table
	table.getColumnModel().setColumnSelectionAllowed( false );
        // The 10-pixel preferred height only sets a small starting viewport. The GridLayout(1,1)
        // below stretches the scroll pane to fill the panel.
        table.setPreferredScrollableViewportSize( new Dimension( 500, 10 ) );
        table.getTableHeader().setReorderingAllowed( false );
        // Only the last column absorbs width changes, so the label column and the port columns
        // keep their sizes when the panel is resized.
        table.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );

        // set up the panel with all its big toys
        JScrollPane scrollpane = new JScrollPane( table );
        scrollpane.setHorizontalScrollBarPolicy( 
		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
	add( scrollpane );
    }

    /**
     * Replaces the displayed selection. The chassis is taken from element 0 only, so every port in
     * the list is assumed to belong to that same chassis. For a null list, setupTable adds a "no
     * ports selected" column and fillTableData then clears it again. For an empty list that column
     * stays, because the fill loop has nothing to do.
     */
    public void setSelectedPorts( Vector portList2 )
    {
        // Unregisters from the previous chassis first so that events from a switch that is no
        // longer shown do not trigger refreshes.
        if ( theSwitch != null )
            theSwitch.removeChassisEventListener( this );

        portList = portList2 ;
        if ( portList2 == null || portList2.size() < 1 ) 
            theSwitch = null;
        else
        {
            // Throws a ClassCastException if element 0 is not an FCPort.
            theSwitch = ((FCPort)portList.elementAt(0)).getChassis();
            theSwitch.addChassisEventListener( this );
        }
        // The order matters: setupTable must create the rows and columns before fillTableData can
        // write into cells. setValueAt silently ignores cells that do not exist yet.
        setupTable();
        fillTableData();
    }

    /**
     * Clears both dimensions so that setupTable can rebuild headings and row labels from scratch
     * for each new selection.
     */
    public void setEmptyTable()
    {
	model.setColumnCount( 0 );
        model.setRowCount( 0 );
    }

    /**
     * Builds the table shape: column headings and one labelled row per displayed attribute. Which
     * rows appear depends on the chassis type (Sanbox2, Sanbox, Spider). fillTableData writes
     * values in the same sequence, so any row added, removed or reordered here must be matched
     * there.
     */
    public void setupTable()
    {
        // first set the table to an empty state
        setEmptyTable();

        Object defaultObject = null;

        // fill in the cells in this table
	if ( theSwitch == null || !( theSwitch instanceof SanboxChassis ) )
	{
            // Any chassis that is not a SanboxChassis, including null, gets a single message
            // column and no rows.
            model.addColumn( FabricTreeControl.getResource( "PortInfoPanel.noPortsSelected" ) );
        }
	else
	{
            SanboxChassis  theSanbox = (SanboxChassis)theSwitch;
            FCPort theport = null;

            // first fill in the column headings (the chassis name, then one
            // column per selected port)
	    model.addColumn( theSanbox.getChassisName() );
            for ( int ii = 0; ii < portList.size(); ii++ )
            {
                theport = ((FCPort)portList.elementAt ( ii ) );
                if ( theport.getStats() != null )
                {
                    theport.getStats();
                }

                // The heading text is what fillTableData later uses to find each port's column, so
                // it must stay identical to the port's toString.
                String  columnname = getColumnName( theport );

                model.addColumn( columnname );
            }
            // Each addRow call supplies the label for column 0 of one row. Rows are numbered 0
            // upward in call order, and that number is the rrow index fillTableData writes to.
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.portAddress" ) );
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.adminPortMode" ) );
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.operPortMode" ) );
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.adminPortState" ) );
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.operPortState" ) );
            // Only Sanbox2 chassis get the pending admin-state row, so every row below shifts down
            // by one on those switches.
            if( theSwitch instanceof Sanbox2 )
                model.addRow( FabricTreeControl.getResource( "PortInfoPanel.configuredAdminPortState" ) );
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.loggedIn" ) );
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.ePortConnectionStatus" ) );
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.ePortIsolationReason" ) );
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.mfsMode" ) );
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.ioStreamGuard" ) );
            // Sanbox2 adds four rows here (two speeds, TL mode, BB credits), while a plain Sanbox
            // adds only TL mode. This mirrors the S16Port and S43Port branches in fillTableData.
            if ( theSwitch instanceof Sanbox2 )
            {
                model.addRow( FabricTreeControl.getResource( "PortInfoPanel.adminPortSpeed" ) );
                model.addRow( FabricTreeControl.getResource( "PortInfoPanel.operPortSpeed" ) );

                model.addRow( FabricTreeControl.getResource( "PortInfoPanel.tlMode" ) );
                model.addRow( FabricTreeControl.getResource( "PortInfoPanel.bbCredits" ) );
            }
            else if ( theSwitch instanceof Sanbox )
                model.addRow( FabricTreeControl.getResource( "PortInfoPanel.tlMode" ) );
	    // The same row position is labelled "credits requested" on Sanbox2 and "credit mode"
	    // elsewhere. getExtCreditString fills either one.
	    if ( theSwitch instanceof Sanbox2 )
                model.addRow( FabricTreeControl.getResource( "PortInfoPanel.extCreditsRequested" ) );
            else
                model.addRow( FabricTreeControl.getResource( "PortInfoPanel.extCreditMode" ) );
            model.addRow( FabricTreeControl.getResource( "PortInfoPanel.medium" ) );
 
            // These two rows come last, and only for Spider chassis, matching the final block in
            // fillTableData.
            if ( theSwitch instanceof Spider )
            {
                model.addRow( FabricTreeControl.getResource( "PortInfoPanel.portLocation" ) );
                model.addRow( FabricTreeControl.getResource( "PortInfoPanel.islSecurity" ) );
            }
        }

        // setup the actual size of the table columns
	TableColumnModel   columnmodel = table.getColumnModel();

        // first set the size of the 0th (headers) column
        TableColumn  column = columnmodel.getColumn( 0 );
        // Column 0 holds the row labels and gets a 150-pixel minimum so they stay readable. When
        // no ports are selected it is the message column instead.
        if ( column != null )
            column.setMinWidth( 150 );
   
        // now, size the columns to fit into the visible table area
        int  cols = table.getColumnCount();
	for ( int ii = 1; ii < cols; ii++ )
	{
	    column = columnmodel.getColumn( ii );
	}
    }

    //-------------------------------------------------------------------------
    // A helper routine to get a name for a port (usually useful in setting up
    // headers for tables.
    //-------------------------------------------------------------------------
    private String  getColumnName( FCPort fcport )
    {
        // Both setupTable and fillTableData identify a port by this string. Two ports with the
        // same toString would share one column, and the first match would win.
        return( fcport.toString() );
    }
    
    //-------------------------------------------------------------------------
    // This method simply sets up and "fills" the table with data.  The "guts"
    // of this method are called every time that the table data changes and
    // that the panel needs to be repainted (and thus, redrawn).
    //-------------------------------------------------------------------------
    public void fillTableData()
    {
        // A null selection empties the table entirely. This includes removing the message column
        // that setupTable added.
        if( portList == null )
        {
            setEmptyTable();
            return;
        }

        int           size = portList.size();
        FCPort        fcport = null;
	PortStates    portStates = null;
        int           columnnumber = 0;
        boolean       tablehasbeenchanged = false;
        // The cells are edited in this vector in place. The model is only reloaded with
        // setDataVector further down, and only if at least one cell changed.
        Vector        datavector = model.getDataVector();
        // The headings are copied out before any editing so that setDataVector can be given the
        // same column names back.
        Vector        colNames = getColumnNames();
        String        temp = "<html><Font color=#ff0000>";
        // Placeholder text shown in rows that cannot be filled because the port returned no
        // PortStates.
        String        failureColor = "??";
        // Shown in rows that do not apply to the port, such as the configured type of a non-S16
        // port.
        String        NA = FabricTreeControl.getResource( "PortInfoPanel.na" );
        
        //*******
        // go through all of the ports to get statistics and status information
        //*******
	for ( int ii = 0; ii < size; ii++ )
	{
            // first get this first port in the list
            fcport = (FCPort)portList.elementAt( ii );
            String portname = fcport.toString();

            // get the right column that this texts sits in
            for ( columnnumber = 1; columnnumber < model.getColumnCount(); columnnumber++ )
            {
                // The search starts at column 1 because column 0 holds the labels. It picks the
                // first heading equal to the port's toString.
                if ( colNames.get(columnnumber).equals( portname ) )
                    break;
            }
            // If a port has no matching column, the whole method returns here. Ports later in the
            // list are not filled, and cells already changed for earlier ports are not pushed to
            // the model or repainted.
            if ( columnnumber >= model.getColumnCount() )
                return;
           
            // The row cursor for this port. Each changeString call uses the current value and then
            // advances it, so the write order defines which labelled row each value lands in.
            int rrow = 0; 

            portStates = fcport.getPortStates();
            if ( portStates != null )
            {
                tablehasbeenchanged |= changeString( datavector, fcport.delimitFCAddress(), rrow++, columnnumber);

                String confType;

                // Only S16 ports report a configured port type. Any other port shows the NA string
                // in this row.
                if( fcport instanceof S16Port )
                   confType=SbmUtilities.getPortTypeLongNameString( portStates.getConfigPortType() );
                else
                   confType=NA;

                tablehasbeenchanged |= changeString( datavector, confType,   rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, SbmUtilities.getPortTypeLongNameString( portStates.getPortType() ),       rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector,  SbmUtilities.getPortStateString( portStates.getActiveAdminState() ),      rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector,  SbmUtilities.getPortStateString( portStates.getOperationalAdminState() ), rrow++, columnnumber);
                if( fcport instanceof S16Port )
                    tablehasbeenchanged |= changeString( datavector,  SbmUtilities.getPortStateString( portStates.getPendingAdminState() ),  rrow++, columnnumber);
                    
                String loggedInStr;
                // Only a value of exactly 1 counts as logged in. Any other value is shown as
                // inactive.
                if ( portStates.getLoggedIn() == 1 )
                    loggedInStr = FabricTreeControl.getResource( "PortInfoPanel.loggedIn" );
                else
                    loggedInStr = FabricTreeControl.getResource( "PortInfoPanel.inactive" );
                tablehasbeenchanged |= changeString( datavector,     loggedInStr, rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, SbmUtilities.getEPortConnString(fcport),              rrow++, columnnumber);
               
                // the isolation reason only applies to isolated E-ports
                String isolatedReason;
                if( fcport.getEPortConnState() == 3 )
                    isolatedReason = fcport.getEPortIsolatedReason();
                else
                    isolatedReason=NA;
                tablehasbeenchanged |= changeString( datavector,  isolatedReason,	rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, MfsModeStr( portStates.getMfsMode() ),       rrow++, columnnumber);
                            
                String guardStr; 
                // Both rows read "IO stream guard". For an S16Port the RSCN-enable flag is
                // inverted first, so an enabled RSCN is shown as disabled. Any port that is not an
                // S16Port is cast to S43Port, and other port types would throw here.
                if( fcport instanceof S16Port )
                    guardStr = translateRscnEnableString( !((S16Port)fcport).getRscnEnable() );
                else
                    guardStr  = translateRscnEnableString( ((S43Port)fcport).isRscnSuppressed() );
                
                tablehasbeenchanged |= changeString( datavector, guardStr,     rrow++, columnnumber);
                
            }
            else 
            {
                // Without PortStates, the first four rows get the strings those lookups return for
                // 0 and the following rows get "??". The extra row is added for S16 ports to cover
                // their pending-state row. Writing continues from the resulting rrow.
                tablehasbeenchanged |= changeString( datavector, SbmUtilities.getPortTypeLongNameString( 0 ), rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector,  SbmUtilities.getPortTypeLongNameString( 0 ), rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector,  SbmUtilities.getPortStateString( 0 ),     rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector,  SbmUtilities.getPortStateString( 0 ),     rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector,  failureColor,     rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, failureColor,      rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, failureColor,      rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, failureColor,      rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, failureColor,      rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, failureColor,      rrow++, columnnumber);
                if( fcport instanceof S16Port )
                    tablehasbeenchanged |= changeString( datavector, failureColor,  rrow++, columnnumber);
            }

            // These four values follow the Sanbox2 rows in setupTable: admin speed, operational
            // speed, TL mode and BB credits.
            if( fcport instanceof S16Port )
            {
                S16Port  S16port = (S16Port) fcport;
                tablehasbeenchanged |= changeString( datavector, AbstractFaceplate.getLongAdminPortSpeedString(S16port),      rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, AbstractFaceplate.getLongOperPortSpeedString(S16port),   rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, translateTLModeString( S16port.getTLMode() ),   rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, Integer.toString( S16port.getBBCredits() ) ,              rrow++, columnnumber);
            }
            else if( fcport instanceof S43Port )
            {
                // An S43Port has a single TL-mode row, filled from its auto-learn flag. True is
                // shown as target and false as initiator.
                tablehasbeenchanged |= changeString( datavector, translateTLModeString( ((S43Port)fcport).isAutoLearnEnabled() ) ,  rrow++, columnnumber);
            }

            // Each port writes to the credit row whatever its type. The row label differs by
            // chassis, but the text comes from the same helper.
            String extCreditString=getExtCreditString( fcport );
            tablehasbeenchanged |= changeString( datavector, extCreditString ,   rrow++, columnnumber);
            tablehasbeenchanged |= changeString( datavector, SbmUtilities.getGbicModeString( fcport ),   rrow++, columnnumber);

            // This branch depends on the chassis type, not the port type, so it lines up with the
            // last two rows setupTable adds for Spider.
            if ( theSwitch instanceof Spider ) 
            {
                String portLocation;
                FCPort fcPort = (FCPort) fcport;
                if (fcPort.isBackPlanePort()) {
                     portLocation = FabricTreeControl.getResource( "PortInfoPanel.backPort" );
                } else {
                    portLocation = FabricTreeControl.getResource( "PortInfoPanel.frontPort" );
                }
                tablehasbeenchanged |= changeString( datavector, portLocation,   rrow++, columnnumber);
                tablehasbeenchanged |= changeString( datavector, getIslSecurityString( fcport ),    rrow++, columnnumber);

            }
        }
            

        //*******
        // change the apprearance of the table and also, repaint the diplayed panel
        //*******
        if ( tablehasbeenchanged )
        {
            // save the old column sizes in a set of values so that they can later be
            // preserved.
            int[]  columnsizes = new int[ model.getColumnCount() ];
            
            // store the current widths
	    TableColumnModel  columnmodel = table.getColumnModel();
            // Column widths are recorded in column-model order before setDataVector, since
            // reloading the data can rebuild the columns and reset their widths.
            Enumeration  enumeration = columnmodel.getColumns();
            int          index = 0;
            while ( enumeration.hasMoreElements() )
            {
                TableColumn  column = (TableColumn)enumeration.nextElement();
                columnsizes[ index++ ] =  column.getWidth();
            }
            
            // most important, load in the new values to the table
            model.setDataVector( datavector, colNames );

            // set the widths back to their original values
            enumeration = columnmodel.getColumns();
            // Each width is restored as a preferred width wherever it now differs. With
            // AUTO_RESIZE_LAST_COLUMN in effect, the last column still absorbs any remaining
            // space.
            int   colnum = 0;
            while ( enumeration.hasMoreElements() )
            {
                TableColumn  column = (TableColumn)enumeration.nextElement();
                if ( column.getWidth() != columnsizes[colnum] )
                    column.setPreferredWidth( columnsizes[colnum] );
                colnum++;
            }
            
            // now, redraw the table to show the new data
            this.repaint();
        }
    }
    
    /**
     * Returns true only when the cell's text actually changes, and fillTableData ORs these results
     * to decide whether to reload. Comparing first means an unchanged refresh, such as an event
     * that altered nothing shown, causes no reload or repaint. A null old value is always treated
     * as changed.
     */
    private boolean changeString( Vector v, String newValue, int rrow, int ccol )
    {
        String oldValue = (String) getValueAt( v, rrow, ccol );
        if ( oldValue == null || !oldValue.equals(newValue) )
        {
            setValueAt( v, newValue, rrow, ccol );
            return true;
        }
        return false;
    }

    /**
     * Writes into the row-vector structure of the data vector. A row or column index outside the
     * current bounds is ignored rather than throwing.
     */
    private void setValueAt( Vector v, Object newvalue, int row, int col )
    {
        if( (row) < v.size() )
        {
            Vector columns = (Vector) v.get(row);
            if( col < columns.size() )
            {
                columns.set( col, newvalue );
            }
        }
    }

    /**
     * The read-side counterpart of setValueAt. It returns null for any index outside the current
     * rows or columns.
     */
    private Object getValueAt( Vector v, int row , int col)
    {
        if ( row < v.size() )
        {
            Vector columns = (Vector) v.get(row);
            if( col < columns.size() )
            {
                return columns.get( col );
            }
        }
        return null;
    }
    
    /**
     * Rebuilds the heading list from the model in column order. For example, a chassis heading
     * plus two ports gives a three-element vector.
     */
    private Vector getColumnNames()
    {
        Vector names = new Vector();
        int cnt = model.getColumnCount();
        for( int i = 0; i < cnt; i++ )
            names.add( model.getColumnName( i ) );

        return names;
    }


//******************************************************************************
//
//                               SUPPORT routines (below this point)
//
//******************************************************************************
    protected String getIslSecurityString( FCPort fcport )
    {
         String islSecurityString;
         // "Any" is the default. It is kept for every non-Spider chassis and for any security
         // value other than 0 or 1. For example, a Spider port with security 1 shows "in box",
         // while one with security 2 shows "any".
         islSecurityString = FabricTreeControl.getResource( "PortInfoPanel.any" );        
         if ( fcport.getChassis() instanceof Spider ) {
             switch (fcport.getEPortSecurity()){
               case 0: 
                      islSecurityString = FabricTreeControl.getResource( "PortInfoPanel.none" );
                      break;
               case 1:
                      islSecurityString = FabricTreeControl.getResource( "PortInfoPanel.inBox" );
                      break;
             } 
         }
         return ( islSecurityString );    
                
    }
    
    /**
     * Builds the extended-credit text. On an S16Port, a positive credit count is shown as the
     * number (12 gives "12"). A count of 0 or less shows "donor" if the configured port type is 6,
     * and "none" otherwise.
     */
    protected String getExtCreditString( FCPort fcport )
    {
        String temp = FabricTreeControl.getResource( "PortInfoPanel.none" );

        if ( fcport instanceof S16Port) {
            int n=((S16Port)fcport).getExtCredits();
            if( n > 0 ) temp = new Integer( n).toString( );
            else {
                PortStates portStates = fcport.getPortStates();
                if( portStates !=null && portStates.getConfigPortType() == 6 ) {
                    temp = FabricTreeControl.getResource( "PortInfoPanel.donor" );
                }
            }
        } else {
            // For other ports the chassis is cast to Sanbox and the port to S43Port, so this
            // branch expects S43 ports on a Sanbox chassis.
            SanboxChassis sbox=fcport.getChassis();
            int portNum = fcport.getPortNumber();
    
            // the extended credit mode is kept on every fourth port
            if( portNum == 0 || portNum % 4 == 0 ) {
                // Ports 0, 4, 8 and so on show the mode stored for their group: 1, 2 and 3 map to
                // ext16, ext24 and ext32, and any other value leaves "none". For example, port 8
                // with mode 2 shows ext24.
                switch( ((Sanbox)sbox).getExtCreditMode( portNum ) ) {
    					
                    case 1:
                        temp = FabricTreeControl.getResource( "PortInfoPanel.ext16" );
                        break;
    					
                    case 2:
                        temp = FabricTreeControl.getResource( "PortInfoPanel.ext24" );
                        break;
    					
                    case 3:
                        temp = FabricTreeControl.getResource( "PortInfoPanel.ext32" );
                        break;
    					
                    default:
                        break;
    			}
    		} else if( ((S43Port)fcport).isDonorPort() ) {
                    // The other three ports in each group of four only report whether they give
                    // their credits away as a donor.
                    temp = FabricTreeControl.getResource( "PortInfoPanel.donor" );
            }	
        }
        return temp;

    }

    //-------------------------------------------------------------------------
    // A helper routine to return the mfs string given the mfs mode
    //-------------------------------------------------------------------------

    private String MfsModeStr(byte mfs)
    {
       // Maps the MFS mode byte to a resource string. For example, 5 gives frameLimit32.
       switch(mfs)
       {
          case 1:
             return  (FabricTreeControl.getResource( "PortInfoPanel.nonInterleaved" ));
          case 2:
             return (FabricTreeControl.getResource( "PortInfoPanel.minimizedInterleaved" ));
          case 3:
             return (FabricTreeControl.getResource( "PortInfoPanel.frameLimit8" ));
          case 4:
             return (FabricTreeControl.getResource( "PortInfoPanel.frameLimit16" ));
          case 5:
             return (FabricTreeControl.getResource( "PortInfoPanel.frameLimit32" ));
          case 6:
             return (FabricTreeControl.getResource( "PortInfoPanel.frameLimit128" ));
          case 64:
             return (FabricTreeControl.getResource( "PortInfoPanel.enabled" ));
       }
       // Any value not listed above, including 0 and negative bytes, is shown as normal.
       return(FabricTreeControl.getResource( "PortInfoPanel.normal" ));
    }


    //-------------------------------------------------------------------------
    // Helper routines to return a TL mode string
    //-------------------------------------------------------------------------

    private String translateTLModeString( int tlmode )
    {
        // Values 1 and 2 map to target and initiator. Every other value, including 0, is shown as
        // unknown.
        if ( tlmode == 1 )
            return (FabricTreeControl.getResource( "PortInfoPanel.tlTarget" ) );
        else if( tlmode == 2 )
            return (FabricTreeControl.getResource( "PortInfoPanel.tlInitiator" ) );
        else
            return (FabricTreeControl.getResource( "PortInfoPanel.unknown" ) );
    }

    private String translateTLModeString( boolean isTarget )
    {
            // The boolean overload has no unknown case: true is target and false is initiator.
            if ( isTarget )
                return (FabricTreeControl.getResource( "PortInfoPanel.tlTarget" ) );
            else
                return (FabricTreeControl.getResource( "PortInfoPanel.tlInitiator" ) );
    }

    //-------------------------------------------------------------------------
    // A helper routine to return a ioStreamGuard string given the rscn enable 
    // parameter
    //-------------------------------------------------------------------------

    private String translateRscnEnableString( boolean rscn )
    {
        // The flag is taken as already meaning "guard on". Callers pass the inverted RSCN-enable
        // value for S16 ports and the suppressed flag for S43 ports.
        if( !rscn )
            return (FabricTreeControl.getResource( "PortInfoPanel.disabled" ) );
        else
            return (FabricTreeControl.getResource( "PortInfoPanel.enabled" ) );
    }

    /**
     * Chassis events with one of the listed type codes schedule a refresh, and all other codes are
     * ignored. The refresh is queued with invokeLater so that the table model is only changed on
     * the Swing event thread, whichever thread delivers the event. Several events in a row each
     * queue a full refresh, but changeString keeps unchanged passes from reloading the model.
     */
    public void receiveEvent( ChassisEvent e )
    {
        // refresh the table for the chassis events that affect the displayed port data
        switch ( e.getEventType() )
        {
            case 210:
            case 225:
            case 228:
            case 232:
            case 246:
            case 255:
            case 257:
            case 259:
            case 265:
            case 269:
            case 282:
            case 288:
            case 289:
            case 291:
            case 300:
            case 303:
            case 314:

                SwingUtilities.invokeLater( new FillTableClass()); 
                break;
        }
    }

    /**
     * An inner class so that its run method can call the enclosing panel's fillTableData. It holds
     * no state of its own.
     */
    class FillTableClass implements Runnable
    {
        public void run()
        {
            fillTableData();
        }
    }
}
