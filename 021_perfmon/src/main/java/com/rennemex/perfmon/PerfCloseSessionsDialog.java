/*
 * Shows progress while one fabric, or every fabric reached through FabricList, closes its
 * sessions. Either closeSessions overload sets how many answers are awaited, listens to each
 * fabric, records it in pendingFabrics, asks it to close its sessions and then shows the dialog.
 * Each event of type 2019 stops listening to that fabric, appends a success line or one failure
 * line per chassis, and lowers the count. When the count reaches zero with no failure seen, the
 * dialog hides after a pause. OK hides it at once, or after three seconds if answers are still
 * due, and stops listening to fabrics that have not answered.
 */
package com.rennemex.perfmon;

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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PerfCloseSessionsDialog extends QDialog implements FabricEventListener {

    /**
     * Resource text is looked up once when the class loads and shared by every instance.
     */
    private static final String titleTxt = PerfFabricTreeControl.getResource("CloseSessionsDialog.title") +
                                                "-" + VendorProperties.getFrameTitle();
    private static final String okTxt = PerfFabricTreeControl.getResource("CloseSessionsDialog.okButton");
    private static final String closingSessionsTxt = PerfFabricTreeControl.getResource("CloseSessionsDialog.closingSessions");
    private static final String statusTitleTxt = PerfFabricTreeControl.getResource("CloseSessionsDialog.statusTitle");
    private static final String failText = PerfFabricTreeControl.getResource("CloseSessionsDialog.failedClosing");
    private static final String closeText = PerfFabricTreeControl.getResource("CloseSessionsDialog.closed");

    private JButton okButton = new JButton(okTxt);
    private JLabel message = new JLabel(closingSessionsTxt);
    /**
     * Nine rows by 32 columns fixes the status area's preferred size, and with both scrollbars
     * always shown the pane keeps that size as lines are added.
     */
    private JTextArea status = new JTextArea(9,32);
    private JScrollPane statusPane = new JScrollPane(status,
                                                     JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                                     JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    private Container contentPane;
    private FabricList fabricList;
    /**
     * Answers still awaited: set by closeSessions, lowered once per answering fabric, and forced
     * to 0 by finishClosing.
     */
    private int fabricsClosing;
    /**
     * Only ever set to true in this class, so once any fabric reports a failure, later runs on
     * this instance also stay open until OK is pressed.
     */
    private boolean sessionCloseFailed;
    /**
     * Fabrics listened to that have not yet answered; finishClosing uses it to stop listening to
     * stragglers.
     */
    private Vector pendingFabrics = new Vector();


    public PerfCloseSessionsDialog(Frame frame)  {
        super(frame, true);
        buildDialog();
    }


    private void buildDialog() {
        contentPane = getContentPane();
        contentPane.setLayout( new GridBagLayout() );

        okButton.addActionListener( new ButtonListener() );
        status.setEditable( false );

        statusPane.setBorder(BorderFactory.createTitledBorder( statusTitleTxt ));
        setTitle( titleTxt );

        contentPane.add( message, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE,
                                                          new Insets(4, 4, 4, 4),
                                                          0, 0 ) );
        contentPane.add( statusPane, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
                                                             GridBagConstraints.NORTH,
                                                             GridBagConstraints.HORIZONTAL,
                                                             new Insets( 0, 4, 0, 4 ),
                                                             0, 0 ));
        contentPane.add( okButton, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
                                                           GridBagConstraints.NORTH,
                                                           GridBagConstraints.NONE,
                                                           new Insets( 4, 0, 4, 0),
                                                           0, 0) );
        pack();
        // Size and position are fixed after pack(), centred on the screen the same way as the
        // fabric dialog.
        setResizable( false );
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2,
                    (screenSize.height - getHeight()) / 2);
    }

    /**
     *  Closes sessions for a single fabric.
     */
    public void closeSessions( Fabric fabric )  {
        // The count and listener are in place before the close request, so an answer delivered
        // during closeSessions() is still counted.
        fabricsClosing = 1;
        status.setText("");
        fabric.addEventListener(this);
        pendingFabrics.add(fabric);
        fabric.closeSessions();
        this.show();
    }

    /**
     *  Closes sessions for every existing fabric.
     */
    public void closeSessions( FabricList fabricList )  {
        // The expected count comes from the parameter's size, while the loop walks
        // FabricList.getNextFabric from null until it returns null; automatic hiding needs these
        // two to agree. For an empty list the count is 0, no fabric is asked, and only OK hides
        // the dialog.
        fabricsClosing = fabricList.size();
        status.setText("");

        Fabric fabric = null;
        while ((fabric = FabricList.getNextFabric(fabric)) != null) {
           fabric.addEventListener(this);   // Register to listen to this fabric
           pendingFabrics.add(fabric);
           fabric.closeSessions();          // Go ask the fabric to close its sessions
        }
        show();
    }

    public void receiveEvent(FabricEvent SANEvent) {
        // Only type 2019 is counted; its value is a Vector of chassis that failed, where null or
        // empty means the fabric closed cleanly.
        if ( SANEvent.getEventType() != 2019)
            return;

        // Get the event specific values
        Fabric fabric = SANEvent.getFabric();
        Vector failedChassis = (Vector) SANEvent.getValue();

        // Unregister ourselves so we don't get further events for this fabric
        fabric.removeEventListener( this );
        pendingFabrics.remove(fabric);

        if (failedChassis != null  &&  failedChassis.size() > 0)  {
            sessionCloseFailed = true;
            for (Chassis chassis: (Vector<Chassis>)failedChassis)  {
                // chassis names is close enough
                status.append( failText +"   "+ fabric.getFabricName() + " - " + chassis.toString() + "\n" );
            }
        }
        else {
            status.append( closeText +"  "+ fabric.getFabricName() + "\n" );
        }

        // With two fabrics, the first answer leaves 1 and the second 0; if neither reported a
        // failure, the thread that delivered the event pauses two seconds and then hides the
        // dialog.
        --fabricsClosing;
        if ((fabricsClosing == 0)  &&  (!sessionCloseFailed))  {
            try { Thread.sleep( 2000 ); } catch (InterruptedException e) { }
            hide();
        }
    }

    private class ButtonListener implements ActionListener {
        public void actionPerformed( ActionEvent evt ) {
            if (evt.getSource() == okButton) {
                // With answers still due, a one-shot Swing timer fires finishClosing on the event
                // thread three seconds later, leaving time for late answers to be shown first.
                if (fabricsClosing != 0)  {
                    javax.swing.Timer timer = new javax.swing.Timer( 3000, new ActionListener() {
                        public void actionPerformed( ActionEvent te ) { finishClosing(); }
                    });
                    timer.setRepeats( false );
                    timer.start();
                    return;
                }
                finishClosing();
            }
        }

        private void finishClosing() {
            // Fabrics that have not answered are no longer listened to, so a late answer
            // cannot count toward the next run.
            Object[] pending = pendingFabrics.toArray();
            // The listeners are removed from a snapshot taken before clearing the list.
            pendingFabrics.clear();
            for (int i = 0; i < pending.length; i++)
                ((Fabric)pending[i]).removeEventListener(PerfCloseSessionsDialog.this);
            // Resetting to 0 means the next closeSessions starts from its own count.
            fabricsClosing = 0;
            hide();
        }
    }
}
