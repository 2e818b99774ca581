/*
 * Shows a modal prompt that resets a group of Sanbox2 switches through the fabric of the first
 * switch, waits for the fabric's result event and then replaces itself with a report dialog.
 * reset() loads the switch list, reset type and text, and then shows the dialog. With
 * confirmation, the Yes action registers the dialog as a fabric listener and calls resetMulti,
 * while No unregisters it and hides. receiveEvent passes matching result events to
 * handleResetComplete, which builds the report, unregisters, clears the fabric, hides this dialog
 * and shows the report.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.ui.InactivityWindowEvent;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StackResetDialog extends QDialog
    implements FabricEventListener
{
    /**
     * Owner frame, kept so the result dialog and its message label are created against the same
     * frame as this dialog.
     */
    Container parent;
    private JLabel icon = new JLabel(QUIUtils.getStdIcon(2));
    private QButton yesButton, noButton;
    private QMultiLineLabel msg;
    /**
     * Passed to resetMulti and checked against the event type in receiveEvent; the value 1 also
     * selects the hot-reset success text.
     */
    private int resetType;
    /**
     * Set in reset() and set to null after a result or after No, so it is non-null only while a
     * reset is pending or awaiting confirmation.
     */
    private Fabric fabric;
    private Collection swList;
    
    public StackResetDialog(Frame parent)
    {
        super(parent, true);
        this.parent=parent;
        Container c = getContentPane();
        c.setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.anchor = GridBagConstraints.NORTHWEST;
        g.gridwidth = 1;
        // RELATIVE height puts the icon and message in the next-to-last row, so the button panel
        // (height 1, width still REMAINDER from the message) lands in the last row across the full
        // width.
        g.gridheight = GridBagConstraints.RELATIVE;
        g.weighty = 1.0;
        g.weightx = 0.0;
        g.fill = GridBagConstraints.NONE;
        g.insets = new Insets(8, 16, 8, 0);
        c.add(icon, g);
        
        g.gridwidth = GridBagConstraints.REMAINDER;
        g.gridheight = GridBagConstraints.RELATIVE;
        g.weighty = 1.0;
        g.weightx = 1.0;
        g.insets = new Insets(8, 16, 8, 16);
        g.fill = GridBagConstraints.BOTH;
        msg = new QMultiLineLabel(parent, FabricTreeControl.getResource("StackResetDialog.resetWarning"), 28);
        c.add(msg, g);
        
        g.gridheight = 1;
        g.weightx = 1.0;
        g.weighty = 0.0;
        g.insets = new Insets(0, 0, 0, 0);
        g.fill = GridBagConstraints.HORIZONTAL;
        c.add(createButtonPanel(), g);
        
        setResizable(false);
        QUIUtils.setSizeOfComponents(this);
        this.pack();
        this.pack();
        QUIUtils.center(this);
    }
    
    /**
     * Glue on both sides centres the two buttons, and equalizing makes them the same size whatever
     * their label lengths.
     */
    private JPanel createButtonPanel()
    {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.setBorder(BorderFactory.createEmptyBorder(17, 12, 11, 11));
        p.add(Box.createHorizontalGlue());
        yesButton = new QButton(new YesButtonAction());
        p.add(yesButton);
        p.add(Box.createRigidArea(new Dimension(5, 0)));
        noButton = new QButton(new NoButtonAction());
        p.add(noButton);
        p.add(Box.createHorizontalGlue());
        QUIUtils.equalizeComponentSizes(new JComponent[]{yesButton, noButton});
        return p;
    }
    
    /**
     * Always asks for confirmation.
     */
    public void reset(Collection list, String msg, String dialogTitle, int type)
    {
        reset(list, msg, dialogTitle, type, true);
    }
    
    public void reset(Collection swList,
                      String msg, String dialogTitle,
                      int type,
                      boolean confirmationNeeded)
    {
        // An empty list returns before any state changes, so nothing is shown or reset. A null
        // list is not allowed, and the first element must be a Sanbox2 because of the cast
        // below.
        if (swList.isEmpty()) {
            return;
        }
        
        // Hiding both buttons also makes processWindowEvent ignore close requests other than
        // inactivity ones, so an unconfirmed reset cannot be dismissed before its result.
        yesButton.setVisible(confirmationNeeded);
        noButton.setVisible(confirmationNeeded);
        this.swList = swList;
        // Only the first switch's fabric is used, for listening and for resetting the whole list.
        fabric = FabricList.getFabric((Sanbox2)this.swList.iterator().next());
        resetType = type;
        // Clearing before appending replaces text left from an earlier use of the same dialog
        // instance.
        this.msg.setText("");
        
        this.msg.append(msg);
        setTitle(dialogTitle);
        QUIUtils.setSizeOfComponents(getRootPane().getLayeredPane());
        pack();
        pack();
        QUIUtils.center(this);
        // Without confirmation, the reset is sent from the event queue once show() has made this
        // modal dialog visible, so a fast result event is not ignored. This path registers the
        // dialog as a fabric listener before starting the reset, as the Yes action does.
        if (!confirmationNeeded) {
            fabric.addEventListener(this);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fabric.resetMulti(swList, resetType);
                }
            });
        }
        // Because the dialog is modal, this call returns only after hide() in handleResetComplete
        // or in the No action.
        show();
    }
    
    /**
     * Drops the switch list and fabric so that a caller that keeps this dialog does not keep them
     * alive; meant for after reset() returns.
     */
    public void clearReferences()
    {
        swList = null;
        fabric = null;
    }
    
    /**
     * Events that arrive while the dialog is hidden are dropped, including those sent before
     * show() or after a result was handled.
     */
    public void receiveEvent(FabricEvent ev)
    {
        if (!isVisible()) {
            return;
        }
        
        switch (ev.getEventType()) {
        // Event 2030 is handled only for reset type 0 and 2032 only for type 2, while 2031 reaches
        // handleResetComplete for any reset type.
        case 2030:
            if (resetType != 0) {
                return;
            }
            handleResetComplete(ev);
            break;
        case 2031:
            if (resetType != 1) {
                handleResetComplete(ev);
                return;
            }
            handleResetComplete(ev);
            break;
        case 2032:
            if (resetType != 2) {
                return;
            }
            handleResetComplete(ev);
            break;
        }
    }
    
    private void handleResetComplete(FabricEvent ev)
    {
        // Builds the report: success text if any switch passed, then the failure text and
        // per-switch lines if any failures remain after filtering.
        MultiResult res = (MultiResult)ev.getValue();
        StringBuffer resultsReport = new StringBuffer();
        if (res.anyPassed()) {
            if (resetType == 1) {
                resultsReport.append(FabricTreeControl.getResource("StackResetDialog.hotResetOK"));
            } else {
                resultsReport.append(FabricTreeControl.getResource("StackResetDialog.resetOK"));
            }
        }
        // Stays an information message unless a failure survives the code-107 filter below.
        int msgType = JOptionPane.INFORMATION_MESSAGE;
        if (res.anyFailed()) {
            Map failedMap = res.getFailed();
            
            // Failures reported as UtilError with code 107 are not listed as failed switches.
            Iterator itr = failedMap.keySet().iterator();
            while (itr.hasNext()) {
                Sanbox2 chs = (Sanbox2)itr.next();
                ChassisEvent chsEv = (ChassisEvent)failedMap.get(chs);
                ErrorType type = chsEv.getErrorType();                    
                if (type instanceof UtilError) {
                    int errorCode = ((UtilError)type).getError();
                    if (errorCode == 107) {
                        // Removing through the key-set iterator drops the entry from failedMap, so
                        // the isEmpty check and the failure list below only see the failures that
                        // remain.
                        itr.remove();
                    }
                }
            }
            // Example: three switches pass and one fails with another code, giving the success
            // text, a blank line, the failure text, three newlines and one formatted line. If none
            // pass and every failure is code 107, the report is empty and is shown as information.
            if (!failedMap.isEmpty()) {                
                msgType = JOptionPane.ERROR_MESSAGE;
                if (resultsReport.length() != 0) {
                    resultsReport.append("\n\n");
                }
                resultsReport.append(FabricTreeControl.getResource("StackResetDialog.someFailed"));
                resultsReport.append("\n\n\n" + getFailedSwitchString(failedMap));
            }
        }
        
        QMultiLineLabel resultsMsg = new QMultiLineLabel(parent, resultsReport.toString(), 32);        
        String title = FabricTreeControl.getResource("StackResetDialog.warmResetTitle");
        JDialog jdlg = new JOptionPane(resultsMsg, msgType).createDialog(parent, title);
        QUIUtils.setSizeOfComponents(jdlg.getRootPane().getLayeredPane());
        jdlg.pack();
        jdlg.pack();
        QUIUtils.center(jdlg);
        // Unregisters and clears the fabric before hiding, so a later event cannot reach a dialog
        // that has no fabric.
        fabric.removeEventListener(this);
        fabric = null;
        hide();
        jdlg.show();
    }
    
    /**
     * Close requests are honoured only for inactivity events or while both buttons are showing, so
     * the dialog cannot be closed while waiting for a result.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (e instanceof InactivityWindowEvent || (yesButton.isVisible() && noButton.isVisible())) {
                super.processWindowEvent(e);
            }
        } else {
            super.processWindowEvent(e);
        }
    }
    
    /**
     * Formats one resource pattern per failed switch, with the chassis name and translated error
     * type as arguments, appending each result to one buffer; the pattern decides how entries are
     * separated.
     */
    private String getFailedSwitchString(Map failed)
    {
        MessageFormat mf = new MessageFormat(FabricTreeControl.getResource("StackResetDialog.failedList"));
        StringBuffer sb = new StringBuffer();
        Iterator<Sanbox2> swIter = failed.keySet().iterator();
        while (swIter.hasNext()) {
            Sanbox2 sanbox = (Sanbox2)swIter.next();
            ChassisEvent ev = (ChassisEvent)failed.get(sanbox);
            String errorType = FabricTreeControl.translateErrorType(ev.getErrorType());
            mf.format(new Object[] { sanbox.getChassisName(), errorType }, sb, null);
        }
        return sb.toString();
    }
    
    /**
     * Shows the waiting text and hides the buttons, which also blocks closing. It repacks for the
     * new text and registers before calling resetMulti, so a result event is not missed.
     */
    public class YesButtonAction extends AbstractAction
    {
        public YesButtonAction()
        {
            super(FabricTreeControl.getResource("StackResetDialog.yesButton"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            String waitMsg = FabricTreeControl.getResource("StackResetDialog.waiting");
            msg.setText(waitMsg);
            yesButton.setVisible(false);
            noButton.setVisible(false);
            QUIUtils.setSizeOfComponents(getRootPane().getLayeredPane());
            pack();
            pack();
            invalidate();
            fabric.addEventListener(StackResetDialog.this);
            fabric.resetMulti(swList, resetType);
        }
    }
    
    /**
     * Cancels without resetting: unregisters and clears the fabric, then hide() lets reset()
     * return.
     */
    public class NoButtonAction extends AbstractAction
    {
        public NoButtonAction()
        {
            super(FabricTreeControl.getResource("StackResetDialog.noButton"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            fabric.removeEventListener(StackResetDialog.this);
            fabric = null;
            hide();
        }
    }
}
