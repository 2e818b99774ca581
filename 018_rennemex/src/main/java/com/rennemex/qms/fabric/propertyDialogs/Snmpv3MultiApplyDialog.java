/*
 * Shows a dialog that applies one set of SNMPv3 settings (security flag plus user list) to several
 * switches of one fabric in a single request, then reports which switches passed and which failed.
 * The user moves switches from an available list to a selected list with arrow buttons; switches
 * that are unreachable or lack the SNMPv3 feature are greyed out and cannot be selected. Save
 * registers the dialog as a fabric event listener, sends one multi-switch apply, and disables the
 * controls. The reply event is moved onto the Swing thread, where the results are written to the
 * output area and Close is enabled again.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Snmpv3Info;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.switchAttributes.Snmpv3Attr;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QList;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as a fabric event listener only between Save and closing, so the listener must be removed
 * on every close path and before switching fabrics in resetDialog.
 */
public class Snmpv3MultiApplyDialog extends QDialog
          implements FabricEventListener
{
    /**
     * The switch the dialog was opened for; its fabric supplies the list of candidate switches.
     */
    protected Sanbox2 sanbox2 = null;
    protected Fabric fabric = null;

    protected JPanel switchSelectPanel = null;
    protected JPanel outputPanel = null;
    protected JPanel buttonPanel = null;

    protected JTextArea outputText = new JTextArea(10, 60);
    protected QList availSwitchList = null;
    protected QList selectedSwitchList = null;

    protected QButton saveButton;
    protected QButton cancelButton;
    protected QButton leftButton;
    protected QButton rightButton;

    protected int prefWidth = 500;

    /**
     * Set true when Save sends the request and false when the result event arrives.
     */
    protected boolean waitingOnSnmpv3Change = false;
    /**
     * Maps each failed switch to the ChassisEvent that describes its error, as read by
     * getFailedSwitchString.
     */
    protected Map applyFailedList = null;
    protected List applyPassedList = null;
    /**
     * Becomes true as soon as Save is pressed, whether or not any result has come back; it decides
     * whether Close asks for confirmation.
     */
    protected boolean saveAttempted = false;
    /**
     * The settings to push, built once from the constructor or resetDialog arguments and wrapped
     * for the request when Save runs.
     */
    protected Snmpv3Info newSnmpv3Info = null;


    public Snmpv3MultiApplyDialog(JDialog dialogParent, boolean isModal,
                              Sanbox2 sanbox2, int newSnmpv3Security, Vector newSnmpv3UserList)
    {
	// The panels must exist before pack and before the enable methods run, because both enable
	// methods read the lists and buttons built in buildPanel. With no selection and an empty
	// selected list, both arrows and Save start out disabled.
	super(dialogParent, isModal);

	setTitle(FabricTreeControl.getResource("Snmpv3MultiApply.title"));

        this.sanbox2 = sanbox2;
        this.fabric = FabricList.getFabric(this.sanbox2);
        newSnmpv3Info = new Snmpv3Info();
        newSnmpv3Info.setSnmpv3SecurityEnabled(newSnmpv3Security);
        newSnmpv3Info.setSnmpv3UserList(newSnmpv3UserList);
        saveAttempted = false;

        buildPanel();
	setContextHelpFile(QHelpUtilities.getResource("QDialog.Snmpv3MultiApplyHelp"));
	this.pack();
	this.validate();
        this.enableLeftRightButtons();
        this.enableApplyButton();

	QUIUtils.center(this);
    }

    /**
     * Reuses an existing dialog for a new switch and new settings. The panel getters only build a
     * panel while its field is null, so buildPanel here re-adds the same components, and the lists
     * and output text must be cleared explicitly below.
     */
    public void resetDialog(Sanbox2 sanbox2, int newSnmpv3Security, Vector newSnmpv3UserList)
    {
        // Detaches from the old fabric before the fabric field is replaced, or the old fabric
        // would keep delivering events to this dialog.
        if(this.fabric != null)
          this.fabric.removeEventListener(this);

        this.sanbox2 = sanbox2;
        this.fabric = FabricList.getFabric(this.sanbox2);
        newSnmpv3Info = new Snmpv3Info();
        newSnmpv3Info.setSnmpv3SecurityEnabled(newSnmpv3Security);
        newSnmpv3Info.setSnmpv3UserList(newSnmpv3UserList);
        saveAttempted = false;

        buildPanel();

        availSwitchList.setListData(new Vector(getSwitches(sanbox2)));
        selectedSwitchList.setListData(new Vector());

	outputText.setText( "" );

	this.pack();
	this.validate();
        this.enableLeftRightButtons();
        this.enableApplyButton();
        // Save disables both lists, so they must be turned back on for the new session.
        this.availSwitchList.setEnabled(true);
	this.selectedSwitchList.setEnabled(true);

	QUIUtils.center(this);
    }


    /**
     * Lays out the three panels in one column: output in rows 0 to 2, switch selection in rows 3
     * to 5, buttons in row 9. Constraint values not reset between adds carry over, so the button
     * panel keeps gridx 0, gridwidth 1 and weighty 1.0.
     */
    private void buildPanel()
    {
  
	outputPanel = getOutputPanel();
        outputPanel.setPreferredSize(new Dimension(prefWidth, 150));  


	//Build switch select panel
	switchSelectPanel = getSwitchSelectPanel();


//	Build button panel
	buttonPanel = getButtonPanel();

	// removeAll lets this run again from resetDialog without adding the same panels twice.
	getContentPane().removeAll();
	getContentPane().setLayout( new GridBagLayout());
	GridBagConstraints cst = new GridBagConstraints();

        cst.gridx       = 0;
	cst.gridy       = 0;
	cst.gridwidth   = 1;
	cst.gridheight  = 3;
	cst.weightx     = 2.0;
	cst.weighty     = 1.0;
	cst.anchor      = GridBagConstraints.WEST;
	cst.fill        = GridBagConstraints.BOTH;
	cst.insets      = new Insets( 12, 12, 2, 11 );
	getContentPane().add( outputPanel, cst );


//	Add box to select switches
        cst.gridy       = 3;
	cst.gridwidth   = 1;
	cst.gridheight  = 3;
	cst.weightx     = 2.0;
	cst.weighty     = 1.0;
	cst.anchor      = GridBagConstraints.WEST;
	cst.fill        = GridBagConstraints.BOTH;
	cst.insets      = new Insets( 12, 12, 2, 11 );
	getContentPane().add( switchSelectPanel, cst );

	cst.gridy       = 9;
	cst.gridheight  = 1;
	cst.anchor      = GridBagConstraints.SOUTHEAST;
	cst.fill        = GridBagConstraints.HORIZONTAL;
	cst.insets      = new Insets( 0, 0, 0, 0 );
	getContentPane().add( buttonPanel, cst );
    }

    private JPanel getSwitchSelectPanel()
    {
	if( switchSelectPanel == null )
	    switchSelectPanel = createSwitchSelectPanel();
	return( switchSelectPanel );
    }

    /**
     * Builds a three-column grid: labels in row 1 and lists in rows 2 to 5 of columns 0 and 2,
     * with the arrow panel in column 1, row 3.
     */
    private JPanel createSwitchSelectPanel()
    {
	GridBagConstraints cst;

	JPanel panel    = new JPanel();
	panel.setLayout( new GridBagLayout() );
	cst = new GridBagConstraints();  

//Create Labels
//-----------------------------------------
	JLabel availLabel  = new JLabel(FabricTreeControl.getResource("Snmpv3MultiApply.availSwitches"));	
	JLabel selectedLabel  = new JLabel(FabricTreeControl.getResource("Snmpv3MultiApply.selectedSwitches"));	

//Create Lists
//----------------------------------------------------
	List fullList = getSwitches(this.sanbox2);
	// The cast requires the fabric's switch list to be a Vector; any other List type throws
	// ClassCastException here.
	availSwitchList = new QList((Vector)fullList);
	availSwitchList.setCellRenderer(new AvailSwitchListCellRenderer());
	selectedSwitchList = new QList();


//Create List Slide Panels
//---------------------------------------------------
	JScrollPane availPanel      = new JScrollPane( availSwitchList );
	JScrollPane selectPanel   = new JScrollPane( selectedSwitchList );

	availPanel.setPreferredSize(new Dimension(150, 120));
	selectPanel.setPreferredSize(new Dimension(150, 120));
	
	// The available list filters out disallowed switches as they are selected; the selected list
	// only needs to refresh the left arrow.
	availSwitchList.addListSelectionListener(new AvailListSelectionListener());
	selectedSwitchList.addListSelectionListener(new SelectedListSelectionListener());


//Create right and left buttons
//-----------------------------------------------------
	rightButton           = new QButton( FabricTreeControl.getResource("Snmpv3MultiApply.rightArrow")  );
	leftButton            = new QButton( FabricTreeControl.getResource("Snmpv3MultiApply.leftArrow")   );


	rightButton.getFontMetrics(rightButton.getFont()).getHeight();
	// A fixed 55 by 35 size keeps both arrow buttons the same size whatever their label text.
	rightButton.setPreferredSize( new Dimension( 55, 35));
	leftButton.setPreferredSize( new Dimension( 55, 35));

	rightButton.addActionListener(new RightButtonListener());
        leftButton.addActionListener(new LeftButtonListener());

	cst.gridx       = 0;
	cst.gridy       = 1;
	cst.gridwidth   = 1;
	cst.gridheight  = 1;
	cst.weightx     = 1.0;
	cst.weighty     = 1.0;
	cst.anchor      = GridBagConstraints.WEST;
	cst.fill        = GridBagConstraints.BOTH;
	cst.insets      = new Insets( 12, 2, 2, 2 ); //top, left, bottom, right
	panel.add( availLabel, cst );

	cst.gridx       = 2;
	cst.gridy       = 1;

	panel.add( selectedLabel, cst );
	           
	cst.gridx       = 0;
	cst.gridy       = 2;
	cst.gridheight  = 4;
	cst.weightx     = 2.0;
	cst.weighty     = 2.0;
	cst.insets      = new Insets( 2, 2, 2, 2 );
	panel.add( availPanel, cst );
	
	cst.gridx       = 2;
	cst.gridy       = 2;
        panel.add( selectPanel, cst );


// Create panel to hold the arrows between select lists
//--------------------------------------------------------
	JPanel arrowPanel = new JPanel();
	arrowPanel.setLayout( new GridBagLayout() );
	GridBagConstraints cst2 = new GridBagConstraints();  

	cst2.gridx       = 0;
	cst2.gridy       = 1;
	cst2.gridwidth   = 1;
	cst2.gridheight  = 1;
	cst2.weightx     = 0.5;
	cst2.weighty     = 0.5;
	cst2.anchor      = GridBagConstraints.CENTER;
	cst2.fill        = GridBagConstraints.BOTH;
	cst2.insets      = new Insets( 12, 2, 2, 2 );
	arrowPanel.add( rightButton, cst2);

	cst2.gridy       = 2;
	cst2.insets      = new Insets( 2, 2, 12, 2 );
	arrowPanel.add( leftButton, cst2);


	cst.gridx       = 1;
	cst.gridy       = 3;
	cst.gridheight  = 1;
	cst.weightx     = 1;
	cst.weighty     = 1;
	cst.anchor      = GridBagConstraints.CENTER;
	cst.insets      = new Insets( 2, 2, 2, 2 );
	panel.add( arrowPanel, cst );

	return( panel );
    }

    private JPanel getButtonPanel()
    {
	if( buttonPanel == null )
	    buttonPanel = createButtonPanel();
	return( buttonPanel );
    }


    /**
     * The help button comes from QDialog; Save and Close are Actions so their labels come from the
     * resource bundle.
     */
    private JPanel createButtonPanel()
    {
	Action saveAction = new SaveAction(this);
	saveButton             = new QButton( saveAction );

	Action cancelAction = new CancelAction(this);
	cancelButton           = new QButton( cancelAction );

	return( QUIUtils.createCmdBtnPanel( new QButton[]
		  { saveButton, cancelButton, helpContextButton }));
    }

    private JPanel getOutputPanel()
    {
	if( outputPanel == null )
	    outputPanel = createOutputPanel();
	return( outputPanel );
     }

    private JPanel createOutputPanel()
    {
	JPanel panel    = new JPanel();
	panel.setLayout( new BorderLayout() );

	JScrollPane listPanel   = new JScrollPane( outputText );
	outputText.setEditable(false);
	listPanel.setPreferredSize(new Dimension(prefWidth, 100));  
	panel.add( listPanel, BorderLayout.CENTER );
	 panel.setBorder( BorderFactory.createTitledBorder(
         FabricTreeControl.getResource("Snmpv3MultiApply.resultsBorderTitle")));
	return( panel );
    }


    /**
     * Returns every switch in the fabric of the dialog's current switch, including unreachable
     * ones; the renderer and selection listener handle those.
     */
    private List getSwitches(Sanbox2 aSwitch)
    {
        List tmpList = FabricList.getFabric(sanbox2).getSwitches();
	return(tmpList);
    }

    /**
     * A switch qualifies only if it is reachable and its feature set reports SNMPv3 support; the
     * reachability test comes first, so the feature set is not checked for an unreachable switch.
     */
    private boolean isApplyAllowedForSwitch(Sanbox2 inSwitch)
    {
        if( inSwitch.isReachable() )
        {
            if(inSwitch.getFeatureSet().getSNMPv3Feature())
            {
                return(true);
            }
        }
        return(false);
    }

    /**
     * Starts from the generic message and appends one reason. An unreachable switch gets only the
     * unreachable text, even if it also lacks SNMPv3; a switch that passes both checks gets the
     * prefix alone.
     */
    private String getToolTipReason(Sanbox2 inSwitch)
    {
        StringBuffer rsrcString = new StringBuffer( FabricTreeControl.getResource("Snmpv3MultiApply.cannotApply"));    

        if( !inSwitch.isReachable() )
          rsrcString.append(FabricTreeControl.getResource("Snmpv3MultiApply.switchUnreachable"));

        else
        {
          if( !inSwitch.getFeatureSet().getSNMPv3Feature())
            rsrcString.append(FabricTreeControl.getResource("Snmpv3MultiApply.snmpv3NotSupported"));
        }

        return( rsrcString.toString());
    }

    /**
     * Lists the event types this dialog handles; 544 is the same type code that Save passes to
     * applyMulti.
     */
    protected Vector getEventList()
    {
	Vector vEvents = new Vector();
	vEvents.add( new Integer(544));  
	return( vEvents );
    }


    protected void processWindowEvent(WindowEvent evt)
    {
	// Window closing is ignored while Close is disabled, which is from Save until the result
	// arrives, so the dialog cannot vanish with a request still outstanding.
	if((evt.getID() == WindowEvent.WINDOW_CLOSING)&&( cancelButton.isEnabled()))
	{
            if(fabric != null)
	      fabric.removeEventListener( this );
	    this.setVisible( false );
	}
    }

    public void disableButtons()
    {
	saveButton.setEnabled(false);
	cancelButton.setEnabled(false);
	leftButton.setEnabled(false);
	rightButton.setEnabled(false);
    }

    /**
     * The arrows are not simply enabled; they follow the current selection in each list.
     */
    public void enableButtons()
    {
	saveButton.setEnabled( true );
	cancelButton.setEnabled( true );
	enableLeftRightButtons();
    }


    /**
     * Fabric events may arrive off the Swing thread, so handling is queued with invokeLater, which
     * keeps every component update on the event dispatch thread.
     */
    public void receiveEvent( FabricEvent e )
    {
	SwingUtilities.invokeLater( new ApplyFabricResponseHandler(this, e));
    }


    /**
     * A null argument clears the output instead of appending; text is appended as is, so callers
     * add their own newlines.
     */
    public void addMessage(String str)
    {
	if( str != null )
	  outputText.append(str);
	else
	  outputText.setText("");

	repaint();
    }

    /**
     * Reports true once Save has been pressed, not once results have arrived.
     */
    public boolean hasApplyCompleted()
    {
	return saveAttempted;
    }



    /**
     * Strips disallowed switches from the selection as soon as they are chosen. For a selection of
     * indices 0, 1 and 2 where switch 1 is unreachable, index 1 is removed and 0 and 2 stay.
     */
    class AvailListSelectionListener implements ListSelectionListener
    {

        public void valueChanged(ListSelectionEvent lse)
        {
	    QList tmp = (QList)lse.getSource();

	   //Examine the selected indicies to determine if they can really be selected.
	    int[] selectedIndexArr = tmp.getSelectedIndices();

	    for(int i=0; i<selectedIndexArr.length; i++)
	    {
		Sanbox2 sb = (Sanbox2)tmp.getModel().getElementAt(selectedIndexArr[i]);

		// Removing an interval may fire this listener again; that pass finds only allowed
		// switches, so no further removal happens.
		if(!isApplyAllowedForSwitch(sb))
		  tmp.getSelectionModel().removeSelectionInterval( selectedIndexArr[i], selectedIndexArr[i]);
	    }
	    enableLeftRightButtons();
	}
    }

    class SelectedListSelectionListener implements ListSelectionListener
    {

        public void valueChanged(ListSelectionEvent lse)
        {
   	  enableLeftRightButtons();
	}
    }

    /**
     * Save is allowed only while the selected list holds at least one switch.
     */
    private void enableApplyButton()
    {
	if(selectedSwitchList.getModel().getSize() == 0)   
	  saveButton.setEnabled(false);
	  else
	  saveButton.setEnabled(true);

    }


    /**
     * getSelectedIndex returns -1 when nothing is selected, so each arrow is enabled only when its
     * source list has a selection.
     */
    private void enableLeftRightButtons()
    {
	int indexAvailSelected = availSwitchList.getSelectedIndex();
	if( indexAvailSelected == -1 )
	  rightButton.setEnabled(false);
	else
	  rightButton.setEnabled(true);

	int indexSelSelected = selectedSwitchList.getSelectedIndex();
	if( indexSelSelected == -1 )
	  leftButton.setEnabled(false);
	else
	  leftButton.setEnabled(true);
    }


  //Action Listeners.
//---------------------------------------------------------------
    class LeftButtonListener implements ActionListener
    {
      /**
       * Moves the selected switches back to the available list. Both lists are rebuilt as new
       * Vectors, because setListData replaces the model instead of editing it.
       */
      public void actionPerformed(ActionEvent ae)
      {
	  // The moved values are captured before setListData, which clears the selection.
	  Object[] selectedItems = selectedSwitchList.getSelectedValues();	   

	  ListModel tmp = selectedSwitchList.getModel();
	  Vector newSelectedSwitchList     = new Vector();
	  for(int i=0; i<tmp.getSize(); i++)
          {
	    if(!selectedSwitchList.isSelectedIndex(i))   //if it is NOT selected then put it in the list.
	      newSelectedSwitchList.add(tmp.getElementAt(i));
	  }
	  selectedSwitchList.setListData(newSelectedSwitchList);


	  ListModel availSel = availSwitchList.getModel();
	  Vector newAvailSelectedSwitchList = new Vector();
	  for(int i=0; i<availSel.getSize(); i++)
          {
	    newAvailSelectedSwitchList.add(availSel.getElementAt(i));
	  }

	  // Moved switches are appended after the existing entries, not returned to their earlier
	  // positions.
	  for(int j=0; j<selectedItems.length; j++)
	  {
	    newAvailSelectedSwitchList.add(selectedItems[j]);
	  }
	  availSwitchList.setListData(newAvailSelectedSwitchList);

	  enableApplyButton();
      }
    }

    /**
     * Mirror of LeftButtonListener: removes the selected available switches and appends them to
     * the end of the selected list. Only allowed switches can be selected here, so only those can
     * be moved.
     */
    class RightButtonListener implements ActionListener
    {
      public void actionPerformed(ActionEvent ae)
      {
	  Object[] selectedItems = availSwitchList.getSelectedValues();	   

	  ListModel tmp = availSwitchList.getModel();
	  Vector newAvailSwitchList     = new Vector();
	  for(int i=0; i<tmp.getSize(); i++)
          {
	    if(!availSwitchList.isSelectedIndex(i))   //if it is NOT selected then put it in the list.
	      newAvailSwitchList.add(tmp.getElementAt(i));
	  }
	  availSwitchList.setListData(newAvailSwitchList);

	  ListModel selSel = selectedSwitchList.getModel();
	  Vector newSelSelectedSwitchList = new Vector();
	  for(int i=0; i<selSel.getSize(); i++)
          {
	    newSelSelectedSwitchList.add(selSel.getElementAt(i));
	  }

	  for(int j=0; j<selectedItems.length; j++)
	  {
	    newSelSelectedSwitchList.add(selectedItems[j]);
	  }
	  selectedSwitchList.setListData(newSelSelectedSwitchList);

	  enableApplyButton();
      }
    }


/**
 *------------------------- SELECT SWITCH LIST CELL RENDERING -------------------------------------
**/
public class AvailSwitchListCellRenderer extends DefaultListCellRenderer
{

  /**
   * The renderer returns itself, so every property set here persists into the next cell and must
   * be set on both branches.
   */
  public Component getListCellRendererComponent    //Component method
  (
      JList aList,        //the JList
      Object obj,         //the Object being rendered
      int index,          //the index of the cell
      boolean isSelected, //whether the object is selected
      boolean cellHasFocus //whether the cell has focus
  )
 {
   Component cell = super.getListCellRendererComponent    //default rendering, colours and tool tip are adjusted below
   (
    aList,
    obj,
    index,
    isSelected,
    cellHasFocus
   );

   boolean canApplyCallHomeToSwitch = true;
   if(obj instanceof Sanbox2)
   {
     Sanbox2 inSwitch = (Sanbox2) obj;
     canApplyCallHomeToSwitch = isApplyAllowedForSwitch(inSwitch);  

     if( !canApplyCallHomeToSwitch )
     {
       // A disallowed switch always uses the normal list background, so it never looks selected;
       // the selection listener removes such selections anyway.
       this.setBackground(aList.getBackground());  
       this.setForeground(Color.lightGray); 
       this.setBorder(new LineBorder(Color.GRAY, 0));
       this.setToolTipText(getToolTipReason(inSwitch));
     }
     else
     {
       if( isSelected )
       {
         this.setBackground(aList.getSelectionBackground());  
         this.setForeground(aList.getSelectionForeground());
       }
       else
       {
         this.setBackground(aList.getBackground());
         this.setForeground(aList.getForeground());
       }    

       // Clears the tooltip left by an earlier disallowed cell, since this component is reused for
       // every row.
       this.setToolTipText(null);
     }
    }
    return cell;
 }
}
/**
 *------------------ END SELECT SWITCH LIST CELL RENDERING --------------------------
**/



//-------------------------START INNER CLASSES ---- ----------------------//


    class CancelAction extends AbstractAction
    {
	Snmpv3MultiApplyDialog theDialog = null;

     	public CancelAction(Snmpv3MultiApplyDialog aDialog)
        {
	    super( FabricTreeControl.getResource("Snmpv3MultiApply.close"));
	    theDialog = aDialog;
	}
	
	/**
	 * Closing before any Save first asks for confirmation; if showDialog returns false the dialog
	 * stays open. After a Save, it closes at once.
	 */
	public void actionPerformed(ActionEvent e) 
	{
	    if(!saveAttempted)
	    {
		String msg = FabricTreeControl.getResource("Snmpv3MultiApply.exitWarning");
		QMultiLineLabel ta = new QMultiLineLabel( theDialog, msg, 35 );
		if( !PopupDialog.showDialog( theDialog, 2, ta ))
		  return; 
	    }

            // Detaches from the fabric so a late result cannot reach a hidden dialog.
            if(fabric != null)
	      fabric.removeEventListener( theDialog );
	    setVisible(false);
	}
    }

    class SaveAction extends AbstractAction
    {
	Snmpv3MultiApplyDialog theDialog = null;

     	public SaveAction(Snmpv3MultiApplyDialog aDialog)
        {
	    super( FabricTreeControl.getResource("Snmpv3MultiApply.ok"));
	    theDialog = aDialog;
	}

	public SaveAction(Snmpv3MultiApplyDialog aDialog, String tooltip, String imageHref)
        {
		super(tooltip, new ImageIcon(ImageLoader.getImage(imageHref)));
		theDialog = aDialog;
	}

	public SaveAction(Snmpv3MultiApplyDialog aDialog, Image imageHref)
        {
		theDialog = aDialog;
		putValue(SMALL_ICON, new ImageIcon(imageHref));
	}

	/**
	 * Locks the buttons and both lists so the target set cannot change while the request is in
	 * flight; Close is re-enabled by the response handler.
	 */
	public void actionPerformed(ActionEvent e) 
	{
	  applyFailedList = null;
	  waitingOnSnmpv3Change = true;
	  disableButtons();
	  availSwitchList.setEnabled(false);
	  selectedSwitchList.setEnabled(false);

	  //Collect the switches from the selected switch list and send out the SNMPv3 changes
	  ListModel fullSwitchList = selectedSwitchList.getModel();
	  Vector applyState = new Vector();
	  for(int i=0; i<fullSwitchList.getSize(); i++)
          {
	      if(!selectedSwitchList.isSelectedIndex(i))
	      {
		  applyState.add((Sanbox2)(fullSwitchList.getElementAt(i)));
	      }
	  }
	  // Marked before the send, so Close skips its confirmation even when no request goes out.
	  saveAttempted = true;

          if(!applyState.isEmpty())
          {
    	      // The listener is added before applyMulti so the reply event cannot arrive before
    	      // the dialog is listening. One call carries all target switches.
    	      fabric.addEventListener( theDialog );
	      Snmpv3Attr.MultiVal mv = new Snmpv3Attr.MultiVal(newSnmpv3Info);
	      fabric.applyMulti(applyState, 544, mv);
	  }
	}//end actionPerformed()
    }//end SaveAction Class

    /**
     * Shows a string in a message box over this dialog when run, for example through
     * SwingUtilities.
     */
    public class DisplayMessage implements Runnable
    {
      String str = null;

      DisplayMessage(String strIn)
      {
	this.str = strIn;
      }

      public void run()
      {
	JOptionPane.showMessageDialog(Snmpv3MultiApplyDialog.this, str);
      }
    }

    /**
     * Runs on the Swing thread. Event type 2027 carries a MultiResult with passed and failed
     * switches; any other type is ignored.
     */
    class ApplyFabricResponseHandler implements Runnable
    {
      FabricEvent evt = null;
      Snmpv3MultiApplyDialog dialog = null;

      public ApplyFabricResponseHandler(Snmpv3MultiApplyDialog dialog, FabricEvent evt)
      {
	this.dialog = dialog;
	this.evt = evt;
      }

      public void run()
      {
	switch(evt.getEventType())
        {
	  case 2027:   
	  {
	    waitingOnSnmpv3Change = false;
	    MultiResult tmpResp = ((MultiResult)evt.getValue());
	    applyPassedList = tmpResp.getPassed();
	    applyFailedList = tmpResp.getFailed();
	    // If passed and failed are both empty, none of these branches matches and nothing is
	    // written.
	    if( tmpResp.anyPassed() && tmpResp.anyFailed())    //show what passed and what failed
	    { 
	      addMessage(getPassedSwitchString(applyPassedList));
              addMessage("\n");
	      addMessage(getFailedSwitchString(applyFailedList));
	    }
	    else if( tmpResp.anyPassed() && !tmpResp.anyFailed())    //everything passed
	    {
	      addMessage(FabricTreeControl.getResource("Snmpv3MultiApply.allChangesSuccessful"));
	    }
	    else if( !tmpResp.anyPassed() && tmpResp.anyFailed())
	    {
	      addMessage(getFailedSwitchString(applyFailedList));
	    }

	    // Only Close is re-enabled; Save, the arrows and both lists stay disabled until the dialog
	    // is closed or reset.
	    cancelButton.setEnabled(true);
	    break;
	  }
	  default:
	     break;
        }
      }

      private void closeItDown()
      {
	enableButtons();
        if(fabric != null)
	  fabric.removeEventListener( dialog );
	dialog.setVisible( false );
      }
    }


    /**
     * Starts with the heading text and appends one formatted entry per failed switch, filling
     * argument 0 with the chassis name and argument 1 with the translated error. The entries
     * follow the map's iteration order.
     */
    public String getFailedSwitchString(Map failedMap)
    {
	MessageFormat mf = new MessageFormat(FabricTreeControl.getResource("Snmpv3MultiApply.failedList"));

	StringBuffer tmpBuff = new StringBuffer(FabricTreeControl.getResource("Snmpv3MultiApply.changesFailed"));
	Set tmpSet = failedMap.keySet();
	Iterator sbIterator = tmpSet.iterator();

	while(sbIterator.hasNext())
        {
	   Sanbox2 aSwitch = (Sanbox2)sbIterator.next();
	   // Each value must be a ChassisEvent; any other type throws ClassCastException here.
	   ChassisEvent failedEvent = (ChassisEvent)failedMap.get(aSwitch);

	   String error = FabricTreeControl.translateErrorType(failedEvent.getErrorType());
	   mf.format(new Object[] { aSwitch.getChassisName(), error }, tmpBuff, null);
    	}

        return( tmpBuff.toString() );
    }

    /**
     * Appends a tab, the chassis name and a newline for each switch; passed switches named A and B
     * give the heading followed by "\tA\n\tB\n".
     */
    public String getPassedSwitchString(List passedList)
    {
	StringBuffer tmpBuff = new StringBuffer(FabricTreeControl.getResource("Snmpv3MultiApply.changesSuccessful"));

	Iterator sbIterator = passedList.iterator();
	while(sbIterator.hasNext())
        {
	   Sanbox2 aSwitch = (Sanbox2)sbIterator.next();
	   tmpBuff.append("\t"+aSwitch.getChassisName()+"\n");
    	}

        return( tmpBuff.toString() );
    }


}
