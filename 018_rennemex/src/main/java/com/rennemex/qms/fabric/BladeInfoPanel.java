/*
 * Shows a table of status values for the blades selected in a fabric view, with one column per
 * blade and one titled row per property. setSelectedBlades picks the Jupiter or Thunder layout
 * from the first blade, moves chassis-event listening from the old blades' switches to the new
 * ones, rebuilds the columns and row titles, and then fills the cells. The fill methods find each
 * blade's column by its header text, which getColumnName builds in both passes, so setup and fill
 * must produce the same names. Some chassis events post FillTableClass to the Swing event thread,
 * which refreshes the values inside the existing layout without rebuilding it.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Blade;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *
 * Class BladeInfoPanel
 *
 * This panel shows blade information. Can change information based on the type of blade.
 *
 */

public class BladeInfoPanel extends JPanel implements ChassisEventListener, OrderedTab {

    /**
     * Backing store for the table. The setup methods rebuild its columns and rows. The fill
     * methods write cells by a row index counted from 0 and by the column index found for each
     * blade.
     */
    FabricTableModel model = new FabricTableModel();  //this is the data
    JTable table = new SmartScrollingTable( model );
    /**
     * Holds the distinct switches of the current selection, each registered once as a
     * chassis-event source. They are kept so the next selection can unregister exactly these
     * switches before registering its own.
     */
    Vector switchList = new Vector();
    /**
     * Holds the current selection. Every element is cast to Blade, and also to the subclass chosen
     * from element 0. A list that mixes blade kinds therefore throws ClassCastException during
     * setup or fill.
     */
    Vector bladeList;
    /**
     * Stays -1 until a non-empty selection arrives whose first element is a JupiterBlade or
     * ThunderBlade. While it is -1, setSelectedBlades and FillTableClass skip both setup and fill.
     * A null or empty selection leaves the previous value in place.
     */
    int bladeType = -1;
    /**
     * These values are only compared against bladeType to pick which setup, fill and header cast
     * to use.
     */
    private static final int JUPITER_BLADE = 1;
    private static final int THUNDER_BLADE = 2;

    public BladeInfoPanel() {

        // Starts from zero rows and columns, so the placeholder column added below is the only
        // column shown before any selection.
        this.setEmptyTable();

        //Laying Out the Components

        this.setLayout( new GridLayout( 1, 1 ) );

        //Setting tabel's properties
        this.table.getColumnModel().setColumnSelectionAllowed( false );     //column selection not allowed
        // Asks for a preferred viewport height of only 10 pixels. The scroll pane is the only
        // child of a 1x1 GridLayout, so it is stretched to the panel's size anyway.
        this.table.setPreferredScrollableViewportSize( new Dimension( 500, 10 ) ); //preferred viewport size
        this.table.getTableHeader().setReorderingAllowed( false );            //can't reorder column
        this.table.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );       //only the last column is resized

        // This table is empty by default. Will change when blade(s) are selected
        this.model.addColumn( FabricTreeControl.getResource( "BladeInfoPanel.noBladesSelected" ) );

        // The scroll pane puts the header above the cells and scrolls when many blade columns, or
        // the 26 Thunder rows, do not fit in the panel.
        JScrollPane scrollPane = new JScrollPane( this.table );
        scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        // As the single component in a 1x1 GridLayout, the scroll pane takes up the whole panel.
        this.add( scrollPane );
    }

    /**
     * Returns a constant ordering value for the OrderedTab interface; it does not depend on the
     * current selection.
     */
    public int getTabOrder() {
        return 90;
    }

    //This will setup the table with correct number of columns and data elements.
    public void setSelectedBlades( Vector bladeList ) {

        // Only a non-empty list can change bladeType, and only when element 0 is one of the two
        // known subclasses. For example, if a Thunder list follows a Jupiter one, bladeType moves
        // to THUNDER_BLADE. If an empty list follows, bladeType stays THUNDER_BLADE, and the
        // Thunder setup then shows the no-blades column.
        if ( bladeList != null && bladeList.size() >= 1 ) {
            if ( bladeList.elementAt( 0 ) instanceof JupiterBlade ) {
                bladeType = JUPITER_BLADE;
            }
            else if ( bladeList.elementAt( 0 ) instanceof ThunderBlade ) {
                bladeType = THUNDER_BLADE;
            }
        }

        //remove listener from the previous bladeList's switch
        for ( int i = 0; i < switchList.size(); i++ ) {
            // This cast needs no check, because switchList only ever receives values returned by
            // Blade.getSwitch in the loop further down.
            Sanbox2 mSwitch = ( Sanbox2 ) switchList.get( i );
            if ( mSwitch != null ) {
                mSwitch.removeChassisEventListener( this );
            }
        }
        // The vector is cleared right after unregistering, so the next selection never removes a
        // listener twice and never keeps listening to a switch it no longer shows.
        switchList.clear();        //reset the switch vector

        //store new blade reference
        this.bladeList = bladeList;

        //add listener to new blade's switch if it's not already there
        if ( bladeList == null || bladeList.size() <= 0 ) {
            //bladeList is null or empty, don't need to add listener
        }
        else {
            // Example: blades on switches A, A and B register A once and B once, because contains
            // finds A on its second visit; switchList ends as [A, B]. Each switch therefore calls
            // receiveEvent once per event, not once per blade.
            for ( int i = 0; i < this.bladeList.size(); i++ ) {
                Sanbox2 mSwitch = ( ( Blade ) this.bladeList.get( i ) ).getSwitch();
                if ( !( switchList.contains( mSwitch ) ) ) {
                    switchList.add( mSwitch );
                    // Registering makes the switch call receiveEvent on this panel, and some event
                    // types trigger a refresh of the table.
                    mSwitch.addChassisEventListener( this );
                }
            }
        }

        // Setup must run before fill. The fill methods look up columns by header text and write
        // into rows that setup has just created; without a fresh setup, they would write into the
        // previous selection's layout.
        if ( bladeType == JUPITER_BLADE ) {
            setupJupiterTable();
            fillJupiterTableData();
        }
        else if ( bladeType == THUNDER_BLADE ) {
            setupThunderTable();
            fillThunderTableData();
        }

        // Requests a redraw once the model has been rebuilt and filled.
        repaint();
    }

    /**
     * Drops every column and every row, leaving an empty model. Each setup method starts here, so
     * repeated selections never pile up columns or rows.
     */
    public void setEmptyTable() {
        this.model.setColumnCount( 0 );
        this.model.setRowCount( 0 );
    }

    /**
     * Builds the Jupiter layout. Column 0 is headed by the chassis name when all blades share one
     * switch, or is left blank otherwise. One column per blade follows in list order, then eight
     * titled rows whose order fillJupiterTableData must follow row for row.
     */
    public void setupJupiterTable() {
        this.setEmptyTable();

        if ( bladeList != null && bladeList.size() > 0 ) {
            if ( moreThanOnceSwitch() == false ) {
                Sanbox2 mSwitch = ( ( Blade ) bladeList.get( 0 ) ).getSwitch();
                // With a single switch, the chassis name heads column 0, and getColumnName adds no
                // switch suffix to the blade headers.
                this.model.addColumn( mSwitch.getChassisName() );
            }
            else {
                // When the blades span several switches, no single chassis name fits column 0, so
                // it stays blank. Each blade header then carries its own switch in parentheses.
                this.model.addColumn( "" );
            }

            //First set number of columns
            for ( int i = 0; i < bladeList.size(); i++ ) {
                // This cast throws if the element is not a JupiterBlade. The header text produced
                // here is the exact key that fillJupiterTableData searches for.
                String colName = getColumnName( ( JupiterBlade ) bladeList.elementAt( i ) );
                this.model.addColumn( colName );
            }

            //Now set row titles
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.state" ) );
            // The fill writes row n when its counter equals n. The eight rows added here are
            // state, config admin, oper admin, diagnostic, temperature, credit pool, serial and
            // version, in that order. Adding or moving a row here needs the same change in the
            // fill.
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.configAdminState" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.operAdminState" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.diagnosticStatus" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.tempStatus" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.creditPool" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.serialNumber" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.zirconVersion" ) );
        }
        else {
            // With no selection, the table has a single column headed by the no-blades text and no
            // rows, which matches the constructor's starting view.
            this.model.addColumn( FabricTreeControl.getResource( "BladeInfoPanel.noBladesSelected" ) );
        }

        // The minimum width is applied after the new columns exist, so the first column, which
        // carries the row titles, does not shrink below 150 pixels.
        TableColumnModel cm = table.getColumnModel();

        TableColumn tc;
        // Both branches above add at least one column, so column index 0 always exists at this
        // point.
        tc = cm.getColumn( 0 );
        if ( tc != null ) {
            tc.setMinWidth( 150 );
        }
        for ( int i = 1; i < table.getColumnCount(); i++ ) {
            tc = cm.getColumn( i );
        }
    }

    /**
     * Builds the Thunder layout with the same column rules as setupJupiterTable: a blank or
     * chassis-named column 0, then one column per blade. It adds 26 titled rows, and
     * fillThunderTableData writes values in exactly this row order.
     */
    public void setupThunderTable() {
        this.setEmptyTable();

        if ( bladeList != null && bladeList.size() > 0 ) {
            if ( moreThanOnceSwitch() == false ) {
                Sanbox2 mSwitch = ( ( Blade ) bladeList.get( 0 ) ).getSwitch();
                this.model.addColumn( mSwitch.getChassisName() );
            }
            else {
                this.model.addColumn( "" );
            }

            //First set number of columns
            for ( int i = 0; i < bladeList.size(); i++ ) {
                // This cast throws if the element is not a ThunderBlade. The header text must
                // match what fillThunderTableData computes for the same blade.
                String colName = getColumnName( ( ThunderBlade ) bladeList.elementAt( i ) );
                this.model.addColumn( colName );
            }

            //Now set row titles
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.configAdminState" ) );
			// Of the 26 rows, both branches of the Thunder fill write the first 22. Beacon,
			// logging, latch and presence are then written after the branch for every blade.
			model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.operState" ) );                    
			model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.operAdminState" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.statusReason" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.operFruType" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.configFruType" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.primaryCPU" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.macAddress" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.serialNumber" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.planarPartNumber" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.bootVersion" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.bootVersionCode" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.bootTimestamp" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.diagFaultCode" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.diagStatus" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.testFaultCode" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.testStatus" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.tempStatus" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.voltageStatus" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.resetReason" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.faultStatus" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.currentFaults" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.beacon" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.logging" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.latchStatus" ) );
            model.addRow( FabricTreeControl.getResource( "BladeInfoPanel.presenceIndicator" ) );
        }
        else {
            // When no blades are selected, this is the same single placeholder column that the
            // Jupiter setup and the constructor show.
            this.model.addColumn( FabricTreeControl.getResource( "BladeInfoPanel.noBladesSelected" ) );
        }

        TableColumnModel cm = table.getColumnModel();

        TableColumn tc;
        // Column 0 exists here because one of the two branches above always adds a column.
        tc = cm.getColumn( 0 );
        if ( tc != null ) {
            tc.setMinWidth( 150 );
        }
        for ( int i = 1; i < table.getColumnCount(); i++ ) {
            tc = cm.getColumn( i );
        }
    }

    /**
     * Builds the header text for one blade: the blade's toString, plus the switch's toString in
     * parentheses when the selection spans more than one switch. For example, a blade whose text
     * is B3 on switch S1, in a selection spanning two switches, becomes B3(S1). Setup and fill
     * both call this method, and a column is found only when the two results match.
     */
    private String getColumnName( Object blade ) {
        String tmp;

        // The cast follows bladeType, not the element's own class, so every element must be of the
        // kind chosen from element 0.
        if ( bladeType == JUPITER_BLADE ) {
            tmp = ( ( JupiterBlade ) blade ).toString();
        }
        else {
            tmp = ( ( ThunderBlade ) blade ).toString();
        }

        // moreThanOnceSwitch scans the whole list on every call. Building n headers therefore
        // costs about n times n switch comparisons.
        if ( moreThanOnceSwitch() ) {
            Sanbox2 mSwitch = ( ( Blade ) blade ).getSwitch();
            tmp += "(" + mSwitch.toString() + ")";
        }
        return tmp;
    }

    /**
     * Keeps the first blade's switch and returns true as soon as a later blade has a different
     * switch object. The comparison is by reference, not equals. A null, empty or single-blade
     * list returns false. Example: switches A, A, B return true at index 2; A, A return false.
     */
    private boolean moreThanOnceSwitch() {
        if ( bladeList == null ) {
            return false;
        }

        Sanbox2 mSwitch = null;

        for ( int i = 0; i < bladeList.size(); i++ ) {
            Blade b = ( Blade ) bladeList.get( i );
            if ( i == 0 ) {
                mSwitch = b.getSwitch();
            }
            else if ( mSwitch != b.getSwitch() ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes eight values per Jupiter blade into that blade's column, in the row order set by
     * setupJupiterTable. A blade whose header is not found is skipped. A null list returns at
     * once, and an empty list writes nothing.
     */
    public void fillJupiterTableData() {
        if ( bladeList == null ) {
            return;
        }

        int cols, counter;
        JupiterBlade currentBlade;

        cols = bladeList.size();

        for ( int i = 0; i < cols; i++ ) {
            // The row counter restarts at 0 for each blade, so every column is written from the
            // top row down.
            counter = 0;
            currentBlade = ( JupiterBlade ) bladeList.elementAt( i );
            String name = getColumnName( currentBlade );

            int j;
            // Linear search that starts at column 1 to skip the title column. If no header
            // matches, j ends equal to getColumnCount(). If two blades produce the same header,
            // both find the first matching column, and the later blade's values overwrite the
            // earlier ones.
            for ( j = 1; j < model.getColumnCount() && !model.getColumnName( j ).equals( name ); j++ ) {
                // do nothing, just look for column
            }

            // only fill the column if the blade was found
            if ( j < model.getColumnCount() ) {

                String val;

                //State
                val = translateJupiterBladeState( currentBlade.getBladeState() );
                // Row 0 gets the translated state. State 3 shows the no-blade text both here and,
                // through the check below, in the six rows that follow.
                model.setValueAt( val, counter++, j );

                //ConfigAdminState
                val = translateJupiterBladeOperState( currentBlade.getBladeConfigState() );
                // The config state goes through the same oper-state translation as the oper admin
                // state below, so both rows use one vocabulary.
                model.setValueAt( val, counter++, j );

                //If blade isn't in slot, some of the rows have to display "na" for not
                // applicable
                if ( currentBlade.getBladeState() != 3 ) {
                    //Blade is in the slot
                    //OperAdminState
                    val = translateJupiterBladeOperState( currentBlade.getBladeOperState() );
                    // This branch runs when getBladeState() is not 3. For 3, the remaining six
                    // rows show the no-blade-in-slot text instead of querying the blade. Both
                    // branches write six values so the rows stay aligned.
                    model.setValueAt( val, counter++, j );

                    //Diagnostic Status
                    val = translateDiagStatus( currentBlade.getDiagStatus() );
                    model.setValueAt( val, counter++, j );

                    //Temp Status
                    val = translateBladeTempStatus( currentBlade.getTempStatus() );
                    model.setValueAt( val, counter++, j );

                    //Credit pool
                    val = Integer.toString( currentBlade.getUnusedCreditPool() );
                    // The credit pool is an int, so it is always written as a number and needs no
                    // null fallback.
                    model.setValueAt( val, counter++, j );

                    //Serial number
                    val = currentBlade.getSerialNumber();
                    // A missing serial number shows the general N/A text. A blade that is out of
                    // its slot shows the separate no-blade text instead.
                    if ( val == null ) {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na" );    //set it as "N/A" if value is null
                    }
                    model.setValueAt( val, counter++, j );

                    //Zircon Version
                    val = currentBlade.getZirconVersion();
                    if ( val == null ) {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na" );
                    }
                    model.setValueAt( val, counter++, j );

                }
                else {
                    //Blade isn't in the slot
                    //OperAdminState
                    val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    model.setValueAt( val, counter++, j );

                    //Diagnostic Status
                    val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    model.setValueAt( val, counter++, j );

                    //Temp Status
                    val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    model.setValueAt( val, counter++, j );

                    //Credit pool
                    val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    model.setValueAt( val, counter++, j );

                    //Serial number
                    val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    model.setValueAt( val, counter++, j );

                    //Zircon Version
                    val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    model.setValueAt( val, counter++, j );
                }
            }
        }   //end-for(i)
    }

    /**
     * Writes 26 values per Thunder blade, in the row order set by setupThunderTable. Slots 10 to
     * 13 take a reduced layout in which most rows show N/A. Other slots read every value, but an
     * absent blade gets the no-blade text in the rows that depend on what is in the slot. A null
     * list returns at once, and a blade whose header is not found is skipped.
     */
    public void fillThunderTableData() {
        if ( bladeList == null ) {
            return;
        }

        int cols, counter;
        ThunderBlade currentBlade;
        String val;

        // The N/A text is looked up once and reused for every not-applicable cell of every blade.
        String notAvailable = FabricTreeControl.getResource( "BladeInfoPanel.na" );

        cols = bladeList.size();

        for ( int i = 0; i < cols; i++ ) {
            counter = 0;
            currentBlade = ( ThunderBlade ) bladeList.elementAt( i );
            String name = getColumnName( currentBlade );

            int j;

            // Same header search as in the Jupiter fill: it starts at column 1, and j equals
            // getColumnCount() when nothing matches.
            for ( j = 1; j < model.getColumnCount() && !model.getColumnName( j ).equals( name ); j++ ) {
                // do nothing, just look for column
            }

            if ( j < model.getColumnCount() ) {
                boolean isInSlot = true;
                // Oper state 5 is the value that translateThunderBladeState shows as no blade in
                // slot. Here it marks the blade as absent for every row that reads the blade's own
                // data.
                if ( currentBlade.getBladeOperState() == 5 ) {
                    isInSlot = false;
                }

                int thisSlot = currentBlade.getBladeNumber();
                // Slots 10, 11, 12 and 13 take the reduced layout. Example: a blade numbered 12
                // gets its config admin state, oper FRU type, fault status and current faults from
                // the blade, and N/A in the other 18 of the first 22 rows.
                boolean isFanOrPowerSupply = thisSlot == 12 || thisSlot == 13 || thisSlot == 10 ||
                        thisSlot == 11;

                counter = 0;
                if ( isFanOrPowerSupply ) {    //if it's fan or power supply blade
                    //ConfigAdminState
                    val = translateThunderBladeState( currentBlade.getBladeConfigState() );
                    model.setValueAt( val, counter++, j );

                    //OperState
                    model.setValueAt( notAvailable, counter++, j );

                    //OperAdminState
                    model.setValueAt( notAvailable, counter++, j );

                    //Status Reason
                    model.setValueAt( notAvailable, counter++, j );

                    //Oper Fru Type
                    if ( isInSlot ) {
                        // In the reduced layout, only this row checks whether the blade is
                        // present.
                        val = translateThunderFruType( currentBlade.getOperFruType() );
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    //Config Fru Type
                    model.setValueAt( notAvailable, counter++, j );

                    // Primary CPU
                    model.setValueAt( notAvailable, counter++, j );

                    // MAC Address
                    model.setValueAt( notAvailable, counter++, j );

                    // Serial Number
                    model.setValueAt( notAvailable, counter++, j );

                    // Planar Part Number
                    model.setValueAt( notAvailable, counter++, j );

                    // Boot Version
                    model.setValueAt( notAvailable, counter++, j );

                    // Boot Version Code
                    model.setValueAt( notAvailable, counter++, j );

                    // Boot Timestamp
                    model.setValueAt( notAvailable, counter++, j );

                    // Diag Fault Code
                    model.setValueAt( notAvailable, counter++, j );

                    // Diagnostic Status
                    model.setValueAt( notAvailable, counter++, j );

                    // Test Fault Code
                    model.setValueAt( notAvailable, counter++, j );

                    // Test Status
                    model.setValueAt( notAvailable, counter++, j );

                    //Temp Status
                    model.setValueAt( notAvailable, counter++, j );

                    // voltageStatus
                    model.setValueAt( notAvailable, counter++, j );

                    // Reset Reason
                    model.setValueAt( notAvailable, counter++, j );

                    // Fault Status
                    val = currentBlade.getFaultStatus();
                    // Fault status and current faults are read from the blade even when it is
                    // absent, and are written without translation.
                    model.setValueAt( val, counter++, j );

                    // Current Faults
                    val = currentBlade.getCurrentFaults();
                    model.setValueAt( val, counter++, j );
                }
                else {    // it is a FibreChannel or Gateway blade
                    //ConfigAdminState
                    val = translateThunderBladeState( currentBlade.getBladeConfigState() );
                    // From here on, every other slot follows the 22-row sequence, and most rows
                    // check isInSlot before reading from the blade.
                    model.setValueAt( val, counter++, j );
					
					//OperState
					val = translateThunderBladeState( currentBlade.getBladeOperState() );
                    // The oper state is shown even for an absent blade; the value 5 then appears
                    // as the no-blade text through translateThunderBladeState.
                    model.setValueAt( val, counter++, j );

                    //OperAdminState
                    if ( isInSlot ) {
                        val = translateThunderBladeState( currentBlade.getOperAdminBladeState() );
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    //StatusReason
                    if ( isInSlot ) {
                        val = currentBlade.getStatusReason();
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    //Oper Fru Type
                    if ( isInSlot ) {
                        val = translateThunderFruType( currentBlade.getOperFruType() );
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    //Config Fru Type
                    if ( currentBlade.getBladeType() == 1 ) {
                        val = translateThunderFruType( currentBlade.getConfigFruType() );
                    }
                    else {
                        val = notAvailable;
                    }

                    model.setValueAt( val, counter++, j );

                    // Is blade the primary CPU?
                    if ( currentBlade.getBladeType() == 2 ) {
                        // For blade type 2, the row is true or false depending on whether this
                        // blade's slot number equals the chassis' primary CPU slot. Other types
                        // get a separate not-applicable text.
                        if ( currentBlade.getSlotNumber() == currentBlade.getChassis().getPrimaryCPUSlot() ) {
                            val = FabricTreeControl.getResource( "BladeInfoPanel.primaryCPU.true" );
                        }
                        else {
                            val = FabricTreeControl.getResource( "BladeInfoPanel.primaryCPU.false" );
                        }
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.primaryCPU.na" );
                    }
                    model.setValueAt( val, counter++, j );

                    // MAC
                    if ( currentBlade.getBladeType() == 2 ) {
                        if ( isInSlot ) {
                            Thunder chassis = currentBlade.getChassis();
                            // Slot 8 reads the chassis' CPU 0 address, and any other type-2 slot
                            // reads the CPU 1 address. Both go through the chassis'
                            // delimitMacAddress formatting.
                            if ( currentBlade.getSlotNumber() == 8 ) {
                                val = chassis.delimitMacAddress( chassis.getCpu0MacAddress() );
                            }
                            else {
                                val = chassis.delimitMacAddress( chassis.getCpu1MacAddress() );
                            }
                        }
                        else {
                            val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                        }
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.macAddress.na" );
                    }
                    model.setValueAt( val, counter++, j );

                    // SerialNumber
                    if ( isInSlot ) {
                        val = currentBlade.getSerialNumber();

                        // Unlike the Jupiter fill, a missing serial number shows the unknown text
                        // here rather than N/A.
                        if ( val == null ) {
                            val = FabricTreeControl.getResource( "BladeInfoPanel.unknown" );
                        }
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // Planar Part Number
                    if ( isInSlot ) {
                        val = currentBlade.getPlanarPartNumber();

                        // A missing planar part number also falls back to the unknown text, which
                        // keeps it consistent with the serial row above.
                        if ( val == null ) {
                            val = FabricTreeControl.getResource( "BladeInfoPanel.unknown" );
                        }
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // Boot Version
                    if ( isInSlot ) {
                        val = currentBlade.getBootVersion();
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // Boot Version Code
                    if ( isInSlot ) {
                        val = currentBlade.getBootVersionCode();
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // Boot Timestamp
                    if ( isInSlot ) {
                        val = currentBlade.getBootTimestamp();
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // Diag Fault Code
                    if ( isInSlot ) {
                        val = currentBlade.getDiagFaultCode();
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // Diagnostic Status
                    if ( isInSlot ) {
                        // Uses the same diagnostic translation as the Jupiter fill, so both blade
                        // kinds show identical wording.
                        val = translateDiagStatus( currentBlade.getDiagStatus() );
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // Test Fault Code
                    if ( isInSlot ) {
                        val = currentBlade.getTestFaultCode();
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // Test Status
                    if ( isInSlot ) {
                        val = translateTestStatus( currentBlade.getTestStatus() );
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // TempStatus
                    if ( isInSlot ) {
                        // The temperature code goes through translateBladeTempStatus, the same
                        // mapping the Jupiter fill uses; code 1 there shows the no-blade text.
                        val = translateBladeTempStatus( currentBlade.getTempStatus() );
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // Voltage Status
                    if ( isInSlot ) {
                        val = translateBladeVoltageStatus( currentBlade.getVoltageStatus() );
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    //Reset Reason
                    if ( isInSlot ) {
                        val = currentBlade.getResetReason();
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // FaultStatus
                    if ( isInSlot ) {
                        val = currentBlade.getFaultStatus();
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );

                    // CurrentFaults
                    if ( isInSlot ) {
                        val = currentBlade.getCurrentFaults();
                    }
                    else {
                        val = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                    }
                    model.setValueAt( val, counter++, j );
                }

                // Beacon
                int beaconStatus = currentBlade.getBeaconStatus();
                // The beacon row defaults to unknown; 1 shows on, 0 shows off, and any other value
                // keeps the default.
                val = FabricTreeControl.getResource( "BladeInfoPanel.unknown" );

                if ( beaconStatus == 1 ) {
                    val = FabricTreeControl.getResource( "BladeInfoPanel.on" );
                }
                else if ( beaconStatus == 0 ) {
                    val = FabricTreeControl.getResource( "BladeInfoPanel.off" );
                }

                model.setValueAt( val, counter++, j );

                // Logging
                int loggingStatus = currentBlade.getLoggingStatus();
                // The logging codes map the other way round from the beacon codes: 0 shows on and
                // 1 shows off. Any other value stays unknown.
                val = FabricTreeControl.getResource( "BladeInfoPanel.unknown" );
                if ( loggingStatus == 0 ) {
                    val = FabricTreeControl.getResource( "BladeInfoPanel.on" );
                }
                else if ( loggingStatus == 1 ) {
                    val = FabricTreeControl.getResource( "BladeInfoPanel.off" );
                }
                model.setValueAt( val, counter++, j );

                // Latch status is read only for type-2 blades outside slots 10 to 13; everything
                // else shows N/A.
                if ( !isFanOrPowerSupply && currentBlade.getBladeType() == 2 ) {  //LatchStatus
                    val = translateLatchStatus( currentBlade.getLatchStatus() );
                }
                else {
                    val = notAvailable;
                }

                model.setValueAt( val, counter++, j );

                // presence indicator
                if ( isFanOrPowerSupply ) {
                    val = notAvailable;
                }
                else {
                    // The presence indicator is read even for an absent blade, since its own code
                    // 0 shows the no-blade text.
                    val = translatePresenceIndicator( currentBlade.getPresenceIndicator() );
                }
                model.setValueAt( val, counter++, j );

            }   // if (j < model.getColumnCount())
        }   //end-for(i)
    }

    /**
     * Maps a Jupiter state code to display text: 1 is good, 2 is bad, 3 is the no-blade text, and
     * any other code is unknown. Code 3 is the same value fillJupiterTableData tests to fill the
     * rest of a column with the no-blade text.
     */
    private String translateJupiterBladeState( int bladeState ) {
        String retVal = "";

        switch ( bladeState ) {
            case 1:
                retVal += FabricTreeControl.getResource( "BladeState.good" );
                break;
            case 2:
                retVal += FabricTreeControl.getResource( "BladeState.bad" );
                break;
            case 3:
                retVal += FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                break;
            default:
                retVal += FabricTreeControl.getResource( "BladeState.unknown" );
                break;
        }
        return retVal;
    }

    /**
     * Maps a Jupiter oper-state code to display text: 0 online, 1 offline, 2 diag, 3 downed, 5 the
     * no-blade text. Code 4, negative codes and codes above 5 fall to unknown.
     */
    private String translateJupiterBladeOperState( int operState ) {
        String retVal = "";

        switch ( operState ) {
            case 0:
                retVal += FabricTreeControl.getResource( "BladeOperState.online" );
                break;
            case 1:
                retVal += FabricTreeControl.getResource( "BladeOperState.offline" );
                break;
            case 2:
                retVal += FabricTreeControl.getResource( "BladeOperState.diag" );
                break;
            case 3:
                retVal += FabricTreeControl.getResource( "BladeOperState.downed" );
                break;
            case 5:
                retVal += FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                break;
            default:
                retVal += FabricTreeControl.getResource( "BladeOperState.unknown" );
        }
        return retVal;
    }

    /**
     * Maps a Thunder state code to display text, covering codes 0 to 6. Code 5 gives the no-blade
     * text that matches the isInSlot test. Code 7 and every other value give unknown.
     */
    private String translateThunderBladeState( int state ) {
        String ship;

        switch ( state ) {
            case 0:
                ship = FabricTreeControl.getResource( "BladeState.online" );
                break;
            case 1:
                ship = FabricTreeControl.getResource( "BladeState.offline" );
                break;
            case 2:
                ship = FabricTreeControl.getResource( "BladeState.diag" );
                break;
            case 3:
                ship = FabricTreeControl.getResource( "BladeState.downed" );
                break;
            case 4:
                ship = FabricTreeControl.getResource( "BladeState.poweredOff" );
                break;
            case 5:
                ship = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                break;
            case 6:
                ship = FabricTreeControl.getResource( "BladeState.pending" );
                break;
            case 7:
                ship = FabricTreeControl.getResource( "BladeState.unknown" );
                break;
            default:
                ship = FabricTreeControl.getResource( "BladeState.unknown" );
                break;
        }
        return ship;
    }

    /**
     * Maps a temperature code to display text: 2 normal, 3 warm, 4 overheating, 1 the no-blade
     * text. Code 0 and any other value give unknown. Both fill methods use this mapping.
     */
    private String translateBladeTempStatus( int bladeTempStatus ) {
        String tempStatus = "";
        switch ( bladeTempStatus ) {
            case 0:
                tempStatus = FabricTreeControl.getResource( "BladeTempStatus.unknown" );
                break;
            case 2:
                tempStatus = FabricTreeControl.getResource( "BladeTempStatus.normal" );
                break;
            case 3:
                tempStatus = FabricTreeControl.getResource( "BladeTempStatus.warm" );
                break;
            case 4:
                tempStatus = FabricTreeControl.getResource( "BladeTempStatus.overheating" );
                break;
            case 1:
                tempStatus = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                break;
            default:
                tempStatus = FabricTreeControl.getResource( "BladeTempStatus.unknown" );
        }
        return tempStatus;
    }

    /**
     * Maps a voltage code to display text: 2 good, 3 bad, 1 the no-blade text. Code 0 and any
     * other value give unknown.
     */
    private String translateBladeVoltageStatus( int voltageStatus ) {
        String voltageStatusString = "";
        switch ( voltageStatus ) {
            case 0:
                voltageStatusString = FabricTreeControl.getResource( "BladeVoltageStatus.unknown" );
                break;
            case 1:
                voltageStatusString = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
                break;
            case 2:
                voltageStatusString = FabricTreeControl.getResource( "BladeVoltageStatus.good" );
                break;
            case 3:
                voltageStatusString = FabricTreeControl.getResource( "BladeVoltageStatus.bad" );
                break;
            default:
                voltageStatusString = FabricTreeControl.getResource( "BladeVoltageStatus.unknown" );
        }
        return voltageStatusString;
    }

    /**
     * Like translateBladeTempStatus, but with no case 1, so 1 falls to the default. The default
     * reads the BladeDiagStatus.unknown key rather than a temperature key.
     */
    private String translateThunderBladeTempStatus( int bladeTempStatus ) {
        String retStatus = "";
        switch ( bladeTempStatus )
        {
            case 0: {
                retStatus = FabricTreeControl.getResource( "BladeTempStatus.unknown" );
                break;
            }
            case 2: {
                retStatus = FabricTreeControl.getResource( "BladeTempStatus.normal" );
                break;
            }
            case 3: {
                retStatus = FabricTreeControl.getResource( "BladeTempStatus.warm" );
                break;
            }
            case 4: {
                retStatus = FabricTreeControl.getResource( "BladeTempStatus.overheating" );
                break;
            }
            default: {
                retStatus = FabricTreeControl.getResource( "BladeDiagStatus.unknown" );
                break;
            }
        }
        return retStatus;
    }

    /**
     * Maps a FRU type code to display text. The codes handled are 1 to 8, 10 and 11; code 9, zero,
     * negative codes and codes above 11 fall to the unknown FRU text.
     */
    private String translateThunderFruType( int fruType ) {
        String retStatus = "";
        switch ( fruType )
        {
            case 4:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_cpu" );
                break;
            case 5:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_psfb" );
                break;
            case 6:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_psbf" );
                break;
            case 7:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_fanfb" );
                break;
            case 8:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_fanbf" );
                break;
            case 1:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_fc4G16" );
                break;
            case 2:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_fc10G4" );
                break;
            case 11:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_fc8G16" );
                break;
            case 3:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_GW4G8I1G2" );
                break;
            case 10:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_auto" );
                break;
            default:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.fru_unknown" );
                break;
        }
        return retStatus;
    }

    /**
     * Maps a diagnostic code to display text: 0 failed, 1 compromised, 2 passed, 3 not installed,
     * 4 N/A, 6 pending. Code 5 and any other value give unknown.
     */
    public String translateDiagStatus( int diagStatus ) {
        String retStatus = "";
        switch ( diagStatus )
        {
            case 4:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.na" );
                break;
            case 0:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.failed" );
                break;
            case 2:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.passed" );
                break;
            case 1:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.compromised" );
                break;
            case 6:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.pending" );
                break;
            case 3:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.notInstalled" );
                break;
            default:
                retStatus = FabricTreeControl.getResource( "BladeInfoPanel.unknown" );
                break;
        }
        return retStatus;
    }

    /**
     * Maps a test code from 1 to 9 to its own display text; 0 and any other value give unknown.
     * Every path assigns str, so the method never returns its initial null.
     */
    public String translateTestStatus( int testStatus ) {

        String str = null;
        switch ( testStatus )
        {
            case 1:
                str = FabricTreeControl.getResource( "BladeInfoPanel.neverRun" );
                break;
            case 2:
                str = FabricTreeControl.getResource( "BladeInfoPanel.pending" );
                break;
            case 3:
                str = FabricTreeControl.getResource( "BladeInfoPanel.running" );
                break;
            case 4:
                str = FabricTreeControl.getResource( "BladeInfoPanel.passed" );
                break;
            case 5:
                str = FabricTreeControl.getResource( "BladeInfoPanel.failed" );
                break;
            case 6:
                str = FabricTreeControl.getResource( "BladeInfoPanel.stoppedOnError" );
                break;
            case 7:
                str = FabricTreeControl.getResource( "BladeInfoPanel.cancelling" );
                break;
            case 8:
                str = FabricTreeControl.getResource( "BladeInfoPanel.cancelled" );
                break;
            case 9:
                str = FabricTreeControl.getResource( "BladeInfoPanel.aborted" );
                break;
            default:
                str = FabricTreeControl.getResource( "BladeInfoPanel.unknown" );
                break;
        }
        return str;
    }

    /**
     * Maps a presence code to display text: 1 fully seated, 2 partially seated and running, 3
     * partially seated and not running, 4 N/A. Any value other than 0 to 4 gives unknown.
     */
    public String translatePresenceIndicator( int presenceIndicator ) {
        String tmp;

        // no blade in slot (display N/A since a blade is NOT in the slot)
        if ( presenceIndicator == 0 ) {

            tmp = FabricTreeControl.getResource( "BladeInfoPanel.na.noBladeInSlot" );
        }
        else if ( presenceIndicator == 1 ) {

            tmp = FabricTreeControl.getResource( "BladeInfoPanel.fullySeated" );
        }

        else if ( presenceIndicator == 2 ) {

            tmp = FabricTreeControl.getResource(
                    "BladeInfoPanel.partiallySeatedRunning" );
        }

        else if ( presenceIndicator == 3 ) {

            tmp = FabricTreeControl.getResource(
                    "BladeInfoPanel.partiallySeatedNotRunning" );
        }
        else if ( presenceIndicator == 4 ) {

            tmp = FabricTreeControl.getResource( "BladeInfoPanel.na" );
        }
        else {

            tmp = FabricTreeControl.getResource( "BladeInfoPanel.unknown" );
        }
        return tmp;
    }

    /**
     * Maps a latch code to display text: 1 open, 2 closed, 3 N/A, and any other value unknown.
     */
    public String translateLatchStatus( int status ) {
        String tmp;

        if ( status == 1 ) {
            tmp = FabricTreeControl.getResource( "BladeInfoPanel.open" );
        }

        else if ( status == 2 ) {
            tmp = FabricTreeControl.getResource( "BladeInfoPanel.closed" );
        }

        else if ( status == 3 ) {
            tmp = FabricTreeControl.getResource( "BladeInfoPanel.na" );
        }

        else {
            tmp = FabricTreeControl.getResource( "BladeInfoPanel.unknown" );
        }
        return tmp;
    }

    //receive all chassis related events here
    public void receiveEvent( ChassisEvent sEvent ) {
        // Only five event type codes trigger a refresh, and all others are ignored. The refresh is
        // posted with invokeLater, so the table model is changed on the Swing event thread
        // whichever thread delivered the event.
        switch ( sEvent.getEventType() )
        {
            case 225:
            case 330:
            case 467:
            case 480:
            case 482: {
                // A new task is queued for each event, so several events in a row each cause a
                // full refresh.
                SwingUtilities.invokeLater( new FillTableClass() );
                break;
            }
            default:
                break;
        }
    }

    /**
     * Refreshes the cell values from the current bladeList and bladeType without rebuilding
     * columns or rows. Because it reads the outer fields when it runs, it uses the selection
     * current at that moment, not the one current when the event arrived. A setSelectedBlades call
     * made in between has already built the matching layout.
     */
    class FillTableClass implements Runnable {
        public void run() {
            if ( bladeType == JUPITER_BLADE ) {
                fillJupiterTableData();
            }
            else if ( bladeType == THUNDER_BLADE ) {
                fillThunderTableData();
            }
            // Requests a redraw after the values change, just as setSelectedBlades does after a
            // full rebuild.
            repaint();
        }
    }
}
