/*
 * Asks one or more fabrics to close their sessions and reports each fabric's answer in a modal
 * dialog. The closeSessions methods register the dialog as a listener, mark each fabric as pending
 * and start the close before showing the dialog, and receiveEvent turns each answer of type 2019
 * into status lines while counting down fabricsClosing. When the count reaches zero with no
 * failure, the dialog hides itself after two seconds. Otherwise the OK button hides it, first
 * waiting three seconds if answers are still due, and then stops listening to fabrics that never
 * answered.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.ui.QDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//==============================================================
// A modal dialog which closes the sessions of one or more fabrics and
//    shows the result for each. If all sessions were closed, it hides
//    itself after a short delay.
//==============================================================
public class CloseSessionsDialog
    extends QDialog
    implements FabricEventListener
{

    /**
     * The title is the dialog's own resource text joined to the vendor frame title by a hyphen.
     */
    private static final String titleTxt = FabricTreeControl
        .getResource("CloseSessionsDialog.title") + "-"+
        VendorProperties.getFrameTitle();
    private static final String okTxt = FabricTreeControl
        .getResource("CloseSessionsDialog.okButton");
    private static final String closingSessionsTxt = FabricTreeControl
        .getResource("CloseSessionsDialog.closingSessions");
    private static final String statusTitleTxt = FabricTreeControl
        .getResource("CloseSessionsDialog.statusTitle");
    private static final String failText = FabricTreeControl
        .getResource("CloseSessionsDialog.failedClosing");
    private static final String closeText = FabricTreeControl
        .getResource("CloseSessionsDialog.closed");

    private JButton okButton = new JButton( okTxt );
    private JLabel message = new JLabel( closingSessionsTxt );
    private JTextArea status = new JTextArea(9,32);
    private JScrollPane statusPane = new JScrollPane( status,
                    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );

    private Container contentPane;
    private FabricList fabricList;
    /**
     * Answers still expected; set by each closeSessions call and decremented once per answer.
     */
    private int fabricsClosing;
    /**
     * Fabrics asked to close that have not answered yet, kept so that finishClosing can stop
     * listening to them.
     */
    private Vector pendingFabrics = new Vector();
    /**
     * Set by any failed answer; it keeps the dialog open so that the failures can be read.
     */
    private boolean sessionCloseFailed;

    public CloseSessionsDialog( Frame parent ) {
        super( parent, true );
        buildDialog();
    }

    private void buildDialog() {
        contentPane = this.getContentPane();
        contentPane.setLayout( new GridBagLayout() );
        okButton.addActionListener ( new ButtonListener() );
        status.setEditable( false );
        statusPane.setBorder(
            BorderFactory.createTitledBorder(statusTitleTxt) );

        this.setTitle ( titleTxt  );

        contentPane.add( message,
            new GridBagConstraints(0,0,1,1,0,0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(4,4,4,4), 0,0) );

        contentPane.add( statusPane,
            new GridBagConstraints(0,1,1,1,0,0,
                               GridBagConstraints.NORTH,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0,4,0,4), 0,0) );

        contentPane.add( okButton,
            new GridBagConstraints(0,2,1,1,0,0,
                               GridBagConstraints.NORTH,
                               GridBagConstraints.NONE,
                               new Insets(4,0,4,0), 0,0) );

        pack();
        this.setResizable(false);
        // Centers the packed dialog: on a 1024-pixel-wide screen, a 400-pixel dialog gets x =
        // (1024 - 400) / 2 = 312.
        Dimension dSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(
            (dSize.width - getWidth()) / 2,
            (dSize.height - getHeight()) / 2);
    }

    public void closeSessions(Fabric fabric) {
        fabricsClosing = 1;
        status.setText("");
        // The listener is added before the close starts so that an early answer is not missed, and
        // show() comes last because a modal show does not return until the dialog is hidden.
        fabric.addEventListener(this);
        pendingFabrics.add(fabric);
        fabric.closeSessions();
        show();
    }

    public void closeSessions(FabricList fabricList) {
        fabricsClosing = fabricList.size();
        status.setText("");
        Fabric fabric = null;
        while ((fabric=FabricList.getNextFabric(fabric)) != null) {
            fabric.addEventListener(this);
            pendingFabrics.add(fabric);
            fabric.closeSessions();
        }
        show();
    }

    public void receiveEvent(FabricEvent event) {
        if (event.getEventType() != 2019)
            return; // only do something for this event type
        // The answer's value lists the chassis whose sessions failed to close; null or empty means
        // the whole fabric closed.
        Fabric fabric = (Fabric)event.getFabric();
        Vector vector = (Vector)event.getValue();
        // Each fabric answers once, so it is dropped from both the listeners and the pending set.
        fabric.removeEventListener(this);
        pendingFabrics.remove(fabric);
        if (vector == null || vector.size() <= 0) {
            status.append(closeText + "  " + fabric.getFabricName() + "\n");
        } else {
            sessionCloseFailed = true;
            Iterator ii = vector.iterator();
            while(ii.hasNext()) {
                Chassis chassis = (Chassis) ii.next();
                status.append(failText + "   " + fabric.getFabricName() + " - " +
                    chassis.toString() + "\n");
            }
        }
        // close dialog after 2-second delay
        if (--fabricsClosing == 0 && !sessionCloseFailed) {
            try {
                Thread.sleep(2000);  // sessions may need time to be closed...
            } catch (InterruptedException e) {
            }
            hide();
        }
    }

    private class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == okButton) {
                if (fabricsClosing != 0) { // wait before finalizing closing
                    // A one-shot Swing timer gives outstanding answers three seconds to arrive,
                    // and those answers still update the status before the dialog closes anyway.
                    javax.swing.Timer timer = new javax.swing.Timer(3000, new ActionListener() {
                        public void actionPerformed(ActionEvent te) {
                            finishClosing();
                        }
                    });
                    timer.setRepeats(false);
                    timer.start();  // sessions may need time to be closed...
                    return;
                }
                finishClosing();
            }
        }

        private void finishClosing() {
            // Fabrics that have not answered are no longer listened to, so a late answer
            // cannot count toward the next run.
            Object[] pending = pendingFabrics.toArray();
            // The pending fabrics are copied into an array first because clearing empties the
            // vector that the loop needs.
            pendingFabrics.clear();
            for (int i = 0; i < pending.length; i++)
                ((Fabric)pending[i]).removeEventListener(CloseSessionsDialog.this);
            // Zeroing the count means a later OK press hides the dialog at once, without starting
            // another timer.
            fabricsClosing = 0;
            hide();
        }
    }

}
