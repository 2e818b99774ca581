/*
 * Modal dialog that lists the switches of a stack, shows the zoning of whichever one is selected,
 * and records the chosen switch when OK is pressed. The constructor turns the stack into an array
 * and calls jbinit, which builds the list, the zone tree and the buttons. Each selection change in
 * the list calls valueChanged, which reloads the tree for that switch. OK copies the current
 * selection into selectedSwitch and hides the dialog; Cancel sets it to null, and
 * getSelectedSwitch returns whichever value is stored.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QList;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Lets the user pick a source switch from the stack and shows
 * the zoning of the selected switch.
 */
public class SelectSourceDialog extends QDialog implements ListSelectionListener{
    /*
     * Private Members
     */
    private Stack theStack;
    /**
     * Stays null until OK is pressed; Cancel resets it to null.
     */
    private Sanbox2 selectedSwitch;
    /**
     * Elements of the stack, used as the list model; valueChanged and the OK action cast each
     * selected element to Sanbox2, so any other element type would fail with a ClassCastException.
     */
    private Object[] sb2s;

    /*
     * Create the UI elements displayed in this dialog.
     */
    private JLabel switchLabel = new JLabel(FabricTreeControl.getResource("SelectSourceDialog.switchLabel"));
    private QList switchList;
    QButton okButton = new QButton(new SaveAndQuitAction());
    QButton cancelButton = new QButton(new CancelAction());
    private JLabel treeLabel = new JLabel(FabricTreeControl.getResource("SelectSourceDialog.treeLabel"));
    private ZoneSetTree displayTree;

    public SelectSourceDialog(Frame parent, Stack inSb2s) throws IllegalArgumentException {
        super(parent,true);
        this.setTitle(FabricTreeControl.getResource("SelectSourceDialog.titleBarText"));
        theStack = inSb2s;
        sb2s = theStack.toArray();
        try{
            // Any exception from building the UI is only printed, so construction still completes
            // with whatever parts were built.
            jbinit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * When the selection in the list box changes
     * update the display list.
     */
    public void valueChanged(ListSelectionEvent e) {
        Sanbox2 sb = (Sanbox2)switchList.getSelectedValue();
        if (sb != null) {
            // The third argument is true for any implicit hard zoning value other than 1. The
            // fabric is looked up from the selected switch itself, not from the stack.
            displayTree.setZones(FabricList.getFabric(sb), sb.getEportZoningDb(), (sb.getZoningConfig().getImplicitHardZoning() != 1));
        } else {
            // With no selection the tree is emptied instead of keeping the previous switch's
            // zones.
            displayTree.setZones(null,null, false);
        }
    }

    public Sanbox2 getSelectedSwitch(){
        return selectedSwitch;
    }

    public void jbinit(){
        this.getContentPane().setLayout(new GridBagLayout());
        JPanel dlgPanel = new JPanel();
        // The tree must exist before the listener is added and index 0 is selected below, because
        // that selection calls valueChanged, which uses displayTree.
        displayTree = new ZoneSetTree(null,FabricList.getFabric(theStack),null, false,false,null, new JLabel(), false);
        displayTree.setPreferredSize(new Dimension(400,400));
        dlgPanel.setLayout(new GridBagLayout());
        switchList = new QList(sb2s);
        switchList.getSelectionModel().addListSelectionListener(this);
        // Selecting the first entry fires valueChanged right away, so the dialog opens showing the
        // first switch's zones.
        switchList.setSelectedIndex(0);
        JScrollPane scroll = new JScrollPane();
        scroll.setViewportView(switchList);
        scroll.setPreferredSize(new Dimension(425,100));

        dlgPanel.add(switchLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        dlgPanel.add(scroll,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        dlgPanel.add(treeLabel,  new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        dlgPanel.add(displayTree,   new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));

        this.getContentPane().add(dlgPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));

        JPanel buttonPanel = QUIUtils.createCmdBtnPanel(new QButton[] { okButton, cancelButton, helpContextButton });
        this.setContextHelpFile(QHelpUtilities.getResource("QDialog.selectSourceDialogHelp"));
        this.getContentPane().add(buttonPanel,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        /*
         * Make ok default button.
         */
        this.getRootPane().setDefaultButton(okButton);


        this.setResizable(false);
        // Packing sizes the dialog from the preferred sizes set above, which include the 400x400
        // tree and the 425x100 list; the dialog cannot be resized afterwards.
        this.pack();
        /*
         * Center the dialog.
         */
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // This must follow pack, since the width and height are zero before it; for example, a
        // 1920-pixel-wide screen and a 600-pixel-wide dialog give x = (1920 - 600) / 2 = 660.
        this.setLocation((d.width - this.getWidth())/2, (d.height - this.getHeight())/2);
    } /* jbinit() */

    /*
     * Cancel button
     */
    class CancelAction extends AbstractAction {
       public CancelAction() {
           super(FabricTreeControl.getResource("SelectSourceDialog.cancelButton"));
       }

       public void actionPerformed(ActionEvent e) {
           selectedSwitch = null;
           setVisible(false);
       }
    }
    /*
     * OK Button
     */
    class SaveAndQuitAction extends AbstractAction {
       public SaveAndQuitAction() {
           super(FabricTreeControl.getResource("SelectSourceDialog.okButton"));
       }

       public void actionPerformed(ActionEvent e) {
           // This is null if nothing is selected, so pressing OK then has the same result as
           // Cancel.
           selectedSwitch = (Sanbox2)switchList.getSelectedValue();
           setVisible(false);
       }
    }

}  /* SelectSourceDialog */
