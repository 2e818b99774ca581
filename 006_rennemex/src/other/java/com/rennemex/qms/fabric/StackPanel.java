/*
 * Builds the view of a Stack: a status panel at the top and, below it, a vertical split with a
 * scrollable StackTopPanel above a StackTabPanel. The three subpanels are created once and share
 * the stack. setSelectedStack hands them a new stack and rebuilds the split. A zoning toolbar
 * button, enabled only once the stack reports that its zoning has been read in, calls
 * StackTopPanel.doZoning through ZoningAction.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class StackPanel extends JPanel {
    private Stack stack = null;

    private JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    private StackTabPanel stackTabPanel;

    private StackTopPanel stackTopPanel;

    private StackStatusPanel stackStatusPanel;

    private JScrollPane stackPane;

    /**
     * The button is built during field initialization, before the constructor runs. Its action
     * reaches stackTopPanel only when clicked, which happens after jbInit has set that field.
     */
    public JButton zoningButton = new JButton(new ZoningAction(FabricTreeControl.
							       getResource("toolbar.zoning"),
							       "Zone24Disabled.gif"));

    public StackPanel (Stack stackIn) {
        zoningButton.setToolTipText(FabricTreeControl.getResource("StackPanel.zoningToolTip"));
        zoningButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Zone24.gif")));
	SbmUtilities.setButtonParameters(zoningButton);
	stack = stackIn;
	try {
	    jbInit();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void jbInit() throws Exception {
        // The tab and status panels are created first because StackTopPanel receives both in its
        // constructor.
        stackTabPanel = new StackTabPanel(stack, this);
        stackStatusPanel = new StackStatusPanel(stack);
	stackTopPanel = new StackTopPanel(stack, this,
					  stackTabPanel,
					  stackStatusPanel); 
	this.setLayout(new BorderLayout());
        this.add(stackStatusPanel, BorderLayout.NORTH);
	this.add(splitPane, BorderLayout.CENTER);
	placePanels();
    }

    public Vector getToolBarExtension() {
        Vector v = new Vector();
	// The enabled state is read again from the stack each time the toolbar extension is requested,
	// and also in statusChanged.
	zoningButton.setEnabled(stack.isZoningReadIn());
        v.add(zoningButton);
        return v;
    }

    public Vector getMenuBarExtension() {
        return stackTopPanel.getMenuBarExtension();
    }
    
    public void statusChanged() {
	if (zoningButton != null)
	    zoningButton.setEnabled(stack.isZoningReadIn());
    }

    public void cleanupPopup() {
        this.repaint();
        stackTabPanel.repaint();
    }

    public void bladeSelectionChanged(Vector items) {
    }

    public void doRefresh() {
        refresh();
    }

    /**
     * For each element of the stack, cast to Chassis, looks up its fabric through FabricList and
     * refreshes that chassis. An element that is not a Chassis throws ClassCastException.
     */
    public void refresh() {
        Iterator it = stack.iterator();
	while (it.hasNext()) {
	    Chassis ch = (Chassis)it.next();
	    FabricList.getFabric(ch).refresh(ch);
	}
    }

    public void resetSwitch() {
        setSelectedStack(stack);
    }

    public void setSelectedStack(Stack theSelectedStack) {
        stack = theSelectedStack;
        stackTabPanel.setStack(stack);
	stackTopPanel.setStack(stack);
	numberOfSwitchesChanged();
    }

    public void numberOfSwitchesChanged() {
        // The old scroll pane and tab panel are removed before placePanels wraps stackTopPanel in
        // a new scroll pane and puts both back into the split.
        splitPane.remove(stackPane);
        splitPane.remove(stackTabPanel);
	placePanels();
        splitPane.doLayout();
	invalidate();
        repaint();
    }

    public void placePanels() {
        // A new scroll pane is built on each call. Its preferred and minimum sizes start from the
        // top panel's preferred viewport size, and the minimum is lowered at the end of this
        // method.
        stackPane = new JScrollPane(stackTopPanel);
	stackPane.setPreferredSize(stackTopPanel.getPreferredScrollableViewportSize());
	stackPane.setMinimumSize(stackTopPanel.getPreferredScrollableViewportSize());
        stackPane.
	    setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	splitPane.setTopComponent(stackPane);
	// Define the minimum size of the window (the bottom that show
	// chassis) so it will not disapear.
	stackTabPanel.setMinimumSize(new Dimension(0, 75));
	stackTabPanel.setPreferredSize(stackTabPanel.getMinimumSize());
	splitPane.setBottomComponent(stackTabPanel);
	splitPane.doLayout();
	splitPane.validate();
	splitPane.repaint();
        // Define the minimum size of the window
	Dimension dim = stackTopPanel.getPreferredMinSize();
	// The width is zeroed so that only the height limits how far the divider can shrink the top
	// pane.
	dim.width = 0;
	stackPane.setMinimumSize(dim);
    }
    
    /**
     * zoningButton uses the name-and-icon constructor. Whichever constructor is used, the action
     * calls doZoning on the enclosing panel's stackTopPanel.
     */
    class ZoningAction extends AbstractAction {
	public ZoningAction() {
	    super(FabricTreeControl.getResource("StackPanel.zoning"));
	}

	public ZoningAction(String name, String iconFileName) {
	    super(name, new ImageIcon(ImageLoader.getImage(iconFileName)));
	}

	public ZoningAction(Image image) {
	    putValue(SMALL_ICON, new ImageIcon(image));
	}
	
	public void actionPerformed(ActionEvent e) {
	    stackTopPanel.doZoning();
	}
    }

}
