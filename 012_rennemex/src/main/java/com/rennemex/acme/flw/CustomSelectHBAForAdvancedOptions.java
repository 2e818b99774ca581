package com.rennemex.acme.flw;

import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SubsystemId;
import com.rennemex.qms.hba.flw.UpdateOptionRomDB;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.ui.UiUtils;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
*
* Used to select one or more HBAs.  Currently used for
* updating option rom and performing diagnostics.<br>
* 
* Expects a '$JUMP_TO_SEQUENCE$' variable to be set.  This
* should be set to the seq. name which points to seq. to be
* executed next.<br>
*
*/
public class CustomSelectHBAForAdvancedOptions
  extends CustomCodePanel
{

/**
  * The OSServer instance used by this panel. <br>
  *
  **/
  private OSServer osserver=null;

  private CustomCodePanelProxy m_ip=null;
  private GUIAccess            gui=null;

 /**
   * Maintains adapter entries given to us by OSServer.<br>
   *
   */
   AdapterEntry[]      m_Adapters;

 /**
   * JTable model for the selection table.  Basically
   * we give it the column arrays and it does the rest.  Using
   * this allows us to use a checkbox in the table.<br>
   *
   */
   DefaultTableModel   m_TableModel;

 /**
   * The selection table.<br>
   *
   */
   JTable              m_Table;

 /**
   * The checkbox column.  JTable handles displaying
   * and checking whereas we need to know when/if the
   * user changes one field here.<br>
   *
   */
   Boolean              m_SelectedAdapters[];


/**
   * Height of one adapter entry in the table.
   */
   public static final int ADAPTER_ENTRY_TABLE_HEIGHT =16;

/**
   * We will only list so many adapters at a time.
   */
   public static final int MAX_ADAPTERS_VIEWABLE_IN_TABLE =4;


/**
   * The action this panel is being used to prepare for.  Currently
   * this can be updating option rom or performing diagnostics.
   * This value is needed so we know what data needs to be used
   * to populate this panel.
   */
   public static final int UPDATE_OPTION_ROM_ACTION              =1;
   public static final int PERFORM_DIAGNOSTICS_ACTION            =2;
   public static final int UNKNOWN_ACTION                        =-1;

   public static final int MAX_COLUMNS=5;
/**
  * If we display extra columns based on the user's action (i.e.
  * current option rom version), then here we can maintain
  * the actual width of the columns.  The order is:
  * 
  *     Checkbox column
  *     WWN/Port column
  *     Adapter Type  column
  * 
  */
   Vector  m_ColumnWidth = null;
   
   
    /**
     * Builds the panel for the action named by $JUMP_TO_SEQUENCE$. Returns false without building
     * a table when no adapters are found. The listener is added last, so the columns added during
     * setup raise no handleTableChanged call.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
    {
        //
        // Cache the OSServer instance so we can
        // use osserver instead of
        // OSServer.getInstance().
        //
        osserver =OSServer.getInstance();        
            
            
            
        osserver.mytrace();

        m_ip =ip;
       
        // Create the GUIAccess service for interactions with the installer's GUI
        //
        gui =(GUIAccess)m_ip.getService(GUIAccess.class);
        // Next stays off until handleTableChanged finds at least one checked row.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(true);
        gui.getFrame().repaint();
        
        
        // Clears earlier components, so a repeated setup does not add a second label and table.
        this.removeAll();
        
        setLayout(new GridBagLayout());
        //
        // Add the description label.  This changes based on
        // the current action to perform
        //
        JLabel descLabel =new JLabel(getDescLabelText());
        add(descLabel,
            new GridBagConstraints(
                          0,
                          0,
                          1,
                          1,
                          1,
                          1,
                          GridBagConstraints.NORTHWEST,
                          GridBagConstraints.NONE,
                          new Insets(0,0,0,0),
                          0,0));


        //
        // Create the Adapter Select/Table model object
        //
        m_TableModel =new HBASelectTableModel();
        
       
        //
        // Get a list of adapters.  If none found 
        // then exit
        //
        m_Adapters =osserver.getAdapters();
        // An empty or null adapter list ends setup here, before the table exists.
        if(m_Adapters==null || m_Adapters.length<=0)
        {
         osserver.logMessage(600,
                             "did not find any adapters");
         return false;
        }
        
       
        //
        // Create our adapter data vectors
        //
        m_SelectedAdapters  =new Boolean[m_Adapters.length];
       
       
        //
        // Create data for each adapter.
        //
        String              adapterPIDs[];
        String              adapterDisplayName[];
        //
        // We initialize it.
        //
        adapterPIDs         =new String [m_SelectedAdapters.length];
        adapterDisplayName  =new String [m_SelectedAdapters.length];
        //
        // We get the current selected list so we know what to
        // check.
        //
        Vector selectedHBAs =getSelectedHBAsPortIdVector();
        //
        // Now we check if we we are to check the
        // adapter
        //
	for(int idx =0;idx<m_SelectedAdapters.length;idx++)
	{
	    // This display-form port ID is the key everywhere: it is matched against the saved
	    // selection here, and it is read back from the port column when the selection is saved.
	    adapterPIDs[idx]   =OSServer.getPortIDToDisplay(m_Adapters[idx].acPortName);
	    m_SelectedAdapters[idx]=new Boolean(getCheckAdapterEntry(adapterPIDs[idx],
    	    							     selectedHBAs));
	   
	   // The display name comes from the subsystem ID lookup and falls back to the "n_a" string
	   // when either lookup step gives nothing.
	   SubsystemId t1ssid = null;
	   AdapterSubSystemID  t2ssid =null;
	   t1ssid = osserver.getAdapterSubsystemId(m_Adapters[idx]);
	   if(t1ssid != null)
    	     t2ssid = AdapterSubSystemIDs.instance().findAdapterSubSystemID(t1ssid.m_device,t1ssid.m_vendor);
	   if(t2ssid != null)
    	    adapterDisplayName[idx] = t2ssid.getDisplayName();
	   if(adapterDisplayName[idx] == null)
	       adapterDisplayName[idx] = FLWConstants.getString("n_a");
	   if(t1ssid != null)
	       OSServer.getInstance().traceMessage(425,"SSID is: "+t1ssid.m_device+" "+t1ssid.m_vendor + "display name: " + adapterDisplayName[idx] +"\n");
    	       
	   {
        adapterDisplayName[idx]=new String(m_Adapters[idx].acHardwareType).trim()+" ("+adapterDisplayName[idx]+")";
		}
   	   }

      
        //
        // Now we can setup and add all the columns.
        // We create a column to hold selection chaeckboxes.
        // We add this column for all cases
        //
        m_ColumnWidth =new Vector ();
        // Columns must be added in this order, select then port, to match
        // HBASelectTableModel.SELECT_COLUMN and HBA_PORT_COLUMN. Each column adds one width, so
        // m_ColumnWidth stays parallel to the column indexes.
        m_TableModel.addColumn(FLWConstants.getString("select"),
			       m_SelectedAdapters);
        m_ColumnWidth.add(new Integer(40));
	    
        m_TableModel.addColumn(FLWConstants.getString("port_name"),
			       adapterPIDs);
        m_ColumnWidth.add(new Integer(130));
        
        // Both branches add the same column and differ only in width, because the option ROM case
        // adds a 90-wide version column afterwards. The totals are 40+130+80+90=340 for option ROM
        // and 40+130+120=290 otherwise.
        if(getCurrAction()  ==UPDATE_OPTION_ROM_ACTION ) {
		m_TableModel.addColumn(FLWConstants.getString("adapter_type"),adapterDisplayName);
		m_ColumnWidth.add(new Integer(80));
        }
        else {
		m_TableModel.addColumn(FLWConstants.getString("adapter_type"),adapterDisplayName);
		m_ColumnWidth.add(new Integer(120));
        }

        //
        // if we are to add more columns, then
        // they can be added here.
        //
        addColumnsToTableModel();
        
        
        
        
        //
        // Create the jtable.
        //
        m_Table =new JTable(m_TableModel){
    	    public String getToolTipText(MouseEvent e) {
        	return UiUtils.getToolTipText(e, this);
	    }

	    public JTableHeader createDefaultTableHeader() {
        	System.out.print("Creating header\n");
		return new JTableHeader(
		    getColumnModel()){
		    // Header tooltip is the column's header text. The index is negative past the last
		    // column, which gives an empty tip.
		    public String getToolTipText(MouseEvent e){
			java.awt.Point p = e.getPoint();
			int index = getColumnModel().getColumnIndexAtX(p.x);
			if (index < 0)
			  return "";
			return getColumnModel().getColumn(index).
			    getHeaderValue().toString();
	    
		    };
		}
	    ;
    	}
    };
        
        m_Table.setColumnSelectionAllowed(true);
        m_Table.setRowSelectionAllowed(true);
        m_Table.setBorder(null);
        
        
        
        //
        // Create a scroll pane which will be used to
        // view the table.
        //
        JScrollPane scrollPane =new JScrollPane(m_Table);
        scrollPane.setBorder(null);


        //
        // Set the preferred size of the
        // viewport.  This is number of adapters*
        // table entry height.
        //
        int numberOfColumns =m_ColumnWidth.size();
        int nWidth=0;
        int nTableWidth =0;
        // Widths are applied by position, so m_ColumnWidth must hold exactly one entry per column
        // in column order.
        for(int idx=0; idx<numberOfColumns; idx++)
        {
             nWidth =((Integer)m_ColumnWidth.get(idx)).intValue();
             m_Table.getColumnModel().getColumn(idx).setMinWidth(nWidth);
             nTableWidth +=nWidth;
        }
        // Height is capped by getTableViewportHeight. For example, 6 adapters give 4*16=64 and a
        // scrollbar covers the rest.
        m_Table.setPreferredScrollableViewportSize(
              new Dimension(nTableWidth,
                            getTableViewportHeight(m_Adapters.length)));
        scrollPane.setSize(
              new Dimension(nTableWidth,
                            60));




        add(scrollPane,
        new GridBagConstraints(
                               0,
                               1,
                               1,
                               1,
                               1,
                               2,
                               GridBagConstraints.NORTH,
                               GridBagConstraints.NONE,
                               new Insets(0,0,0,0),
                               0,0));



        //
        // Setup a listener for checkbox clicks
        // and set button enables/disablesz.
        //
        m_TableModel.addTableModelListener(
                           new TableModelListener(){
                                                    public void tableChanged( TableModelEvent tableModelEvent)
                                                    {
                                                             handleTableChanged(tableModelEvent);
                                                    }
                                                   });
                                        
                                
          
       

        return true;
    }//-----------------------------------------------------------------------------------------
    // public boolean setupUI(CustomCodePanelProxy ip)



    public void panelIsDisplayed()
    {
	     // A null event skips the per-click branch. The selection and the Next button are then
	     // rebuilt from the rows checked at setup. In single-select mode the first checked row is
	     // kept and later ones are cleared.
	     handleTableChanged(null);
	     m_Table.setFocusable(true);
	     m_Table.requestDefaultFocus();
    }//-----------------------------------------------------------------------------------
    //public void panelIsDisplayed()
    
    
    
    
   void handleTableChanged( TableModelEvent te)
    {
		try
		{
		         int     nChangedRow;
		         int tmprow;
                 
                 
		         nChangedRow =-1;
		         // if the user selected an HBA and we only
		         // permit a single HBA checked at a time then
		         // we must uncheck all others and only
		         // check the one clicked.
		         //
		         if(!getMultipleSelectionPermitted() &&
		             te !=null &&
		             te.getType() == TableModelEvent.UPDATE)
		         {
                     //
                     // The event may carry a row of -1, so
                     // we check the row before reading the
                     // checkbox value.
                     //
                     tmprow =te.getFirstRow();
                     // Only a check makes the event row the one to keep. An uncheck leaves
                     // nChangedRow at -1.
                     if(tmprow >=0 &&
                        ((Boolean)m_TableModel.getValueAt(tmprow,
		            				                  HBASelectTableModel.SELECT_COLUMN)).booleanValue() )
		               nChangedRow =tmprow;
		         }
        
        
		         //
		         // Due to the fact that the checkbox may be unchecked,
		         // we maintain a vector of all the adapters here.
		         //
		         Vector setVector =new Vector();
                 
                 
		         int nNumberOfRows =m_TableModel.getRowCount();
		         for(int row=0;row<nNumberOfRows;row++)
		         {
		             // Get the value from the columns checkbox
		             boolean valueAtRow =
				     ((Boolean)m_TableModel.getValueAt(row,
		            				                  HBASelectTableModel.SELECT_COLUMN)).booleanValue();
		             //
		             // If we do not permit multiple selection and
		             // there has not yet been a checked row, then
		             // this row becomes the checked one; any other
		             // checked row gets unchecked.
		             //
		             if(valueAtRow &&
		                 !getMultipleSelectionPermitted() &&   
		                 (row  !=nChangedRow) )
		             {
		               // With no clicked row, for example on a null event, the first checked row
		               // in table order is the one kept.
		               if(nChangedRow ==-1)
		                   nChangedRow =row;
		               else
		               {
		                     // setValueAt fires an update event, so this method is re-entered
		                     // through the listener before the loop finishes.
		                     m_TableModel.setValueAt(new Boolean(false),
		                                        row,
		                                        HBASelectTableModel.SELECT_COLUMN);
		                     valueAtRow =false;
		               }
		             }
		    
		             //
		             // If checked save out adapter's PID.
		             //
		             if(valueAtRow)
		             {
		                                  // The stored ID is the port column's display form, which
		                                  // getCheckAdapterEntry compares against on the next
		                                  // setup.
		                                  String portId =(String)
                                   m_TableModel.getValueAt(row,
		            				                    HBASelectTableModel.HBA_PORT_COLUMN );
		                              setVector.add(portId);
		             }
		         }//for(int row...)
                 
        
		         //
		         // Save the adapters which have been selected.
		         //
		         setSelectedHBAsPortIdVector(setVector);
                 
                 
		         // Next is enabled only while at least one row is checked.
		         if(setVector.size() ==0)
		              gui.setNextButtonEnabled(false);
		         else
		              gui.setNextButtonEnabled(true);
        
        
		    }//try
            
        
            catch(Exception e)
            {
                // Any failure is logged and swallowed. The stored selection and the Next button
                // then stay as they were before this call.
                e.printStackTrace();
                osserver.logMessage(600, 
                                      "handleTableChanged(), failed");
            }
    }//-----------------------------------------------------------------------------------
    //void handleTableChanged(TableModelEvent te)
    

    static boolean getCheckAdapterEntry(String  hbaPort,
				    Vector  hbaPortList )
    {
	    //
        // If the there is no list then must not be
        // any saved adapters
        //
        if(hbaPortList ==null)
                return false;
		
	
        //
        // Search to see if the adapter is there.
        //
        try
        {
               for(int idx =0; idx<hbaPortList.size(); idx++)
               {
        	    if(hbaPort.equals(hbaPortList.get(idx)))
        		    return true;
			
	        }
	    }
	    catch(Exception e)
	    {
        	e.printStackTrace();
	    }

        return false;
    
    }//-----------------------------------------------------------------------------------
    //static boolean getCheckAdapterEntry(String  hbaPort,
    //				                Vector  hbaPortList )
    
    
   String getDescLabelText()
   {
            // An unknown action gives an empty description label.
            switch(getCurrAction())
            {
                case UPDATE_OPTION_ROM_ACTION:
                    return FLWConstants.getString("select_hbas_to_update");
                case PERFORM_DIAGNOSTICS_ACTION:
			return  FLWConstants.getString("select_hbas_to_test");
                default:
                    break;
            }
            
            return "";
    }//-----------------------------------------------------------------------------------
    //String getDescLabelText()
    
    Vector getSelectedHBAsPortIdVector()
    {
        switch(getCurrAction())
        {
                case UPDATE_OPTION_ROM_ACTION:
                    //
                    // Get the update option rom db object.
                    // If it or its list is missing then we
                    // return an empty vector.
                    //
                    UpdateOptionRomDB db =osserver.getUpdateOptionRomDB();
                    if(db ==null ||
                    db.m_SelectedAdapters ==null)
                      return new Vector();
                    // This is the stored vector itself, not a copy.
                    return db.m_SelectedAdapters;
                case PERFORM_DIAGNOSTICS_ACTION:
			Vector tempRet = null;
		    tempRet=OSServer.getInstance().getSelectedAdapters();
		    if( tempRet == null )
			    return new Vector();
                    return tempRet;
                default:
                    break;
            }
            
            return null;
    }//-----------------------------------------------------------------------------------
    //Vector getSelectedHBAsPortIdVector()

    
    void setSelectedHBAsPortIdVector(Vector set)
    {
        switch(getCurrAction())
        {
                case UPDATE_OPTION_ROM_ACTION:
                    //
                    // Get the update option rom db object.
                    // If it is null then we create a new
                    // one.
                    //
                    UpdateOptionRomDB db =osserver.getUpdateOptionRomDB();
                    // A missing option ROM record is created, so the selection is never lost for
                    // that action.
                    if(db ==null)
                      db =new UpdateOptionRomDB();
                    //
                    // Set the vector then set the object.
                    //
                    db.m_SelectedAdapters =set;
                    OSServer.getInstance().setUpdateOptionRomDB(db);
                    break;
                case PERFORM_DIAGNOSTICS_ACTION:
                    OSServer.getInstance().setSelectedAdapters(set);
                    break;
                default:
                    break;
            }
    }//-----------------------------------------------------------------------------------
    //void setSelectedHBAsPortIdVector(Vector set)
    
    
    
    int getCurrAction()
    {
        //
        // The variable in question tells us what sequence
        // will be next
        //
        Object currAction =m_ip.getVariable("$JUMP_TO_SEQUENCE$");
            
            
        // If the variable is not set the action is unknown
        if( currAction == null )
            return UNKNOWN_ACTION;
            
        if(currAction.equals("UPDATE_OPTION_ROM"))
          return UPDATE_OPTION_ROM_ACTION;
        if(currAction.equals("PERFORM_DIAGNOSTICS"))
          return PERFORM_DIAGNOSTICS_ACTION;
        
        
        
        return UNKNOWN_ACTION;
        
    }//-----------------------------------------------------------------------------------
    //int getCurrAction()
 
 
 


    public static int getTableViewportHeight(int numberOfAdapters)
    {
        //
        // We will only show up to
        // a certain number of adapters.
        // so make sure we dont extend past that point.
        //
        if(numberOfAdapters>MAX_ADAPTERS_VIEWABLE_IN_TABLE)
          numberOfAdapters =MAX_ADAPTERS_VIEWABLE_IN_TABLE;
        return numberOfAdapters *ADAPTER_ENTRY_TABLE_HEIGHT;
    }//-----------------------------------------------------------------------------------
    //public static int getTableViewportHeight(int numberOfAdapters)
    
    
    
    public String getTitle()
    {
        return FLWConstants.getString("select_hba");
    }//-----------------------------------------------------------------------------------
    //public String getTitle()
    
    
    void addColumnsToTableModel()
    {
     	String OptionRomVersion[];
		int idx;
        switch(getCurrAction())
        {
                case UPDATE_OPTION_ROM_ACTION:
                    OptionRomVersion =new String[m_Adapters.length];
                    for(idx=0;idx<m_Adapters.length;idx++)
                    {
                     OptionRomVersion[idx]=new String(m_Adapters[idx].acBIOSVersion);
                     System.out.println("#########################################################################################OptionRomVersion ="+OptionRomVersion[idx]);
                    }
                    //
                    // Create
                    //
                    m_TableModel.addColumn(FLWConstants.getString("current_version"), OptionRomVersion);
                    m_ColumnWidth.add(new Integer(90));
                    break;
                default:
                    break;
            }
    }//-----------------------------------------------------------------------------------
    //void addColumnsToTableModel()

    
    
   boolean getMultipleSelectionPermitted()
    {
        // Option ROM update allows one adapter at a time. Diagnostics and the unknown action allow
        // several.
        if(getCurrAction() ==UPDATE_OPTION_ROM_ACTION )
          return false;
        return true;
    }//-----------------------------------------------------------------------------------
    //boolean getMultipleSelectionPermitted()
    
}
