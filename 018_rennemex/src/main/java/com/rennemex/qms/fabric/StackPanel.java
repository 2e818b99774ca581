/*
 * Shows one Stack as a Swing panel: a StackStatusPanel sits at the top, and a vertical split pane
 * holds a scrollable StackTopPanel above a StackTabPanel. All three sub-panels are built from the
 * current stack in jbInit, and the split pane's contents are rebuilt by placePanels.
 * setSelectedStack hands a new stack to the tab and top panels, rebuilds their menus and then
 * rebuilds the split. The toolbar extension and statusChanged keep the zoning button's enabled
 * state in step with whether the stack's zoning has been read in, and the button's action forwards
 * to the top panel.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class StackPanel extends JPanel {
    private Stack stack = null;
    private JSplitPane splitPane   = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private StackTabPanel stackTabPanel;
    private StackTopPanel stackTopPanel;
    private StackStatusPanel stackStatusPanel;
    private JScrollPane stackPane;
    /**
     * The button's action reaches the top panel only when it fires, so building it here, before
     * jbInit has run, is allowed.
     */
    public JButton zoningButton = new JButton(new ZoningAction(FabricTreeControl.getResource("toolbar.zoning"), "Zone24Disabled.gif") );
  
    /**
     * Create a StackPanel
     * @param aStack Stack to display
     */
    public StackPanel(    Stack aStack   ){
        zoningButton.setToolTipText(FabricTreeControl.getResource("StackPanel.zoningToolTip"));
        zoningButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Zone24.gif")));        
      	SbmUtilities.setButtonParameters(zoningButton);

        stack = aStack;
        try {
            // If jbInit throws, the exception is only printed, and the sub-panels that were not
            // yet built stay null.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean isFrontPlateView(){
        if( stackTopPanel != null ){
            return stackTopPanel.isFrontPlateView();
        }
        // If there is no top panel, the front-plate view is reported as the default.
        return true;
    }

    private void jbInit() throws Exception {

    	stackTabPanel    = new StackTabPanel(stack,this);
        stackStatusPanel = new StackStatusPanel(stack);
    	// The top panel takes the tab and status panels as arguments, so it must be built after
    	// both of them.
    	stackTopPanel = new StackTopPanel( stack, this, stackTabPanel, stackStatusPanel );
    	
        setLayout( new BorderLayout() );
        add(stackStatusPanel, BorderLayout.NORTH );
        add(splitPane, BorderLayout.CENTER );
        // placePanels needs both stackTopPanel and stackTabPanel, so it must come after they are
        // built.
        placePanels();
    }
    
    /**
     * Action that opens zoning for the displayed stack.
     */
    class ZoningAction extends AbstractAction{
        public ZoningAction(){
            super( FabricTreeControl.getResource("StackPanel.zoning") );
        }
        public ZoningAction(final String text, final String icon ){
            super( text, new ImageIcon(ImageLoader.getImage(icon)) );
        }
        public ZoningAction(final Image i){
            putValue( Action.SMALL_ICON, new ImageIcon(i));
        }
        public void actionPerformed(final ActionEvent e) {
            // This forwards to the top panel, so it depends on jbInit having built that panel.
            stackTopPanel.doZoning();
        }
    }
    
    public Vector getToolBarExtension(){
        Vector extras = new Vector();
        
        // Make sure zoning button is correct
        zoningButton.setEnabled( stack.isZoningReadIn() );
        
        // The button is hidden unless a fabric is present and its connection switch is not marked
        // read-only. With no fabric, the flag stays true and the button is hidden. With a fabric
        // whose connection switch is null, the flag becomes false and the button is shown.
        boolean isReadOnlyDB = true;
        Fabric aFabric = stack.getFabric();
        if( aFabric != null ){
            Sanbox2 aConSwitch = aFabric.getConnectionSwitch();
            isReadOnlyDB = aConSwitch != null && aConSwitch.isReadOnly() ;
        }
        
        if( ! isReadOnlyDB ){
            extras.addElement(zoningButton);
        }
        
        return extras;   
    }
    
    public Vector getMenuBarExtension(){
        return stackTopPanel.getMenuBarExtension();
    }
    public void statusChanged(){
        if( zoningButton != null ){
            // Make sure zoning button is correct
            zoningButton.setEnabled( stack.isZoningReadIn() );
        }
    }
    public void cleanupPopup(){
        repaint();
        stackTabPanel.repaint();
    }
    public void bladeSelectionChanged( Vector v ){
    }
    public void doRefresh(){
        refresh();
    }
    public void refresh(){
        stack.getFabric().refresh( stack );
    }
    public void resetSwitch(){
        setSelectedStack(stack);
    }
    /**
     * Set the selected stack
     * @param aStack Stack to display
     */
    public void setSelectedStack(Stack aStack){
        stack = aStack;
        stackTabPanel.setStack(stack);
        stackTopPanel.setStack(stack);
        stackTopPanel.setupMenu();
        stackTopPanel.setupPopmenu();
        // The split pane is rebuilt last, so the new scroll pane wraps a top panel that already
        // holds the new stack.
        numberOfSwitchesChanged();
    }
    
    /**
     * Stop receiving updates for the devices in this panel
     */
    public void unregisterForDDMNotifications(){
        stackTabPanel.unregisterForDDMNotifications();
    }

    /**
     * When the number of devices changes the split panes need to be setup again
     */
    public void numberOfSwitchesChanged(){
        // placePanels wraps the top panel in a fresh scroll pane each time it runs, so the old
        // scroll pane and the tab panel must come out of the split first.
        splitPane.remove(stackPane);
        splitPane.remove(stackTabPanel);
        placePanels();
        splitPane.doLayout();
        invalidate();
        repaint();
    }
    
    /**
     * Put the two panels into the split pane
     */
    public void placePanels(){
        stackPane = new JScrollPane( stackTopPanel );
        
        stackPane.setPreferredSize(  stackTopPanel.getPreferredScrollableViewportSize() );
        stackPane.setMinimumSize(  stackTopPanel.getPreferredScrollableViewportSize() );

        stackPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        // The divider position is saved before the components are swapped and restored afterwards,
        // so the user's split survives a rebuild.
        int divider = splitPane.getDividerLocation();
        splitPane.setTopComponent(    stackPane );
        
        // The tab panel is kept at least 75 pixels high, and its preferred size is set equal to
        // that minimum.
        stackTabPanel.setMinimumSize( new Dimension(0,75) );
        stackTabPanel.setPreferredSize( stackTabPanel.getMinimumSize());
        splitPane.setBottomComponent( stackTabPanel );
        splitPane.setDividerLocation(divider);
        splitPane.doLayout();
        splitPane.validate();
        splitPane.repaint();
        // The minimum size set earlier from the viewport is used only for this layout pass. After
        // that it is replaced by the top panel's minimum with zero width, so the pane can shrink
        // horizontally.
        Dimension minDim = stackTopPanel.getPreferredMinSize();
        minDim.width = 0; // Allow this to be made small
        stackPane.setMinimumSize(  minDim );
    }
}
