/*
 * Shows a dialog that closes sessions on one fabric, or on every fabric that has a Sanbox2, and
 * logs each fabric's result as completion events arrive. Both closeSessions methods reset the
 * counters, register the dialog as a listener on each fabric before asking it to close, record the
 * fabric in pendingFabrics and then show the dialog. receiveEvent handles type 2019 completion
 * events: it unregisters the fabric, appends a closed or failed line and counts fabricsClosing
 * down. Once the count reaches zero the dialog hides after a two-second pause, unless a failure
 * occurred and auto-close is off. In that case the OK button hides it and drops any listeners
 * still pending.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.ui.QDialog;
import com.rennemex.util.StringUtilities;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CloseSessionsDialog extends QDialog implements FabricEventListener
{
	private static final String titleTxt            = FabricTreeControl.getResource("CloseSessionsDialog.title");
	private static final String okTxt               = FabricTreeControl.getResource("CloseSessionsDialog.okButton");
	private static final String closingSessionsTxt  = FabricTreeControl.getResource("CloseSessionsDialog.closingSessions");
	private static final String statusTitleTxt      = FabricTreeControl.getResource("CloseSessionsDialog.statusTitle");
	private static final String failText            = FabricTreeControl.getResource("CloseSessionsDialog.failedClosing");
	private static final String closeText           = FabricTreeControl.getResource("CloseSessionsDialog.closed");
	
	private JButton      okButton = new JButton(okTxt);
	private JLabel       message  = new JLabel(closingSessionsTxt);
	private JTextArea    status   = new JTextArea(9, 32);
	private JScrollPane  statusPane  = new JScrollPane(status, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	private Container    contentPane;
	private Rectangle    parentBounds;
	private FabricList   fabricList;
	/**
	 * Number of fabrics still expected to report; reaching zero in receiveEvent may hide the
	 * dialog, and any other value makes OK wait before closing.
	 */
	private int          fabricsClosing;
	private boolean      sessionCloseFailed;
	/**
	 * Set only by the single-fabric closeSessions; the list version keeps whatever value an
	 * earlier call left, which is false on a new dialog.
	 */
	private boolean      autoClose;
	/**
	 * Fabrics this dialog is still listening to, kept so that finishClosing can unregister them.
	 */
	private Vector       pendingFabrics = new Vector();
		
	
	
    public CloseSessionsDialog(Frame parent)
    {
        super(parent, true);
        parentBounds = parent.getBounds();
        buildDialog();
    }
    
	private void buildDialog() {
	    contentPane = getContentPane();
	    contentPane.setLayout(new GridBagLayout());
	    
	    okButton.addActionListener(new ButtonListener());
	    
	    status.setEditable(false);
	    
	    // Make the status area have a cute title:
	    statusPane.setBorder(BorderFactory.createTitledBorder(statusTitleTxt));
	    //x,y,w,h,wx,wy,anchor,fill,insets,ipadx,ipady
	    
	    setTitle(titleTxt);
	    
	    contentPane.add(message, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(4,4,4,4), 0,0));
	    contentPane.add(statusPane, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, new Insets(0,4,0,4), 0,0));
	    contentPane.add(okButton, new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE, new Insets(4,0,4,0), 0,0));
	    
	    setResizable(false);
	    
	    pack();
	    pack();
	    
	    // We need a reference to the parent's height and width
	    // so that we can center this dialog.
	    int deltaWidth = (int)(parentBounds.getWidth() - getWidth())/2;
	    // Centres the dialog on its parent by offsetting half the size difference: an 800 px
	    // parent and a 400 px dialog give a 200 px offset. A dialog larger than its parent gets a
	    // negative offset.
	    int deltaHeight = (int)(parentBounds.getHeight() - getHeight())/2;
	    
	    setLocation(parentBounds.x + deltaWidth, parentBounds.y + deltaHeight);
	}
	
	
	public void closeSessions(Fabric fabric, boolean auto) {
		autoClose = auto;
		fabricsClosing = 1;
		sessionCloseFailed = false;
		status.setText("");
		// Registering before the close request means a completion event raised during the call
		// still reaches this dialog.
		fabric.addEventListener(this);
		pendingFabrics.add(fabric);
		fabric.closeSessions();
		show();
	}
	
	
	public void closeSessions( FabricList fabricList ) {
		fabricsClosing = fabricList.size();
		sessionCloseFailed = false;
		status.setText("");
		Fabric fabric = null;
		// Walks the fabrics with the static FabricList.getNextFabric, starting from null. The
		// count starts at the list size, and each fabric without a Sanbox2 is subtracted because
		// no event will come from it. If no fabric has a Sanbox2, the count ends at zero with no
		// event pending, so only OK closes the dialog.
		while ((fabric = FabricList.getNextFabric(fabric) ) != null) {
			if (fabric.hasSanbox2()) {
				fabric.addEventListener(this);
				pendingFabrics.add(fabric);
				fabric.closeSessions();
			} else {
				fabricsClosing--;
			}
		}
		show();
	}
	
	
	public void receiveEvent( FabricEvent fEvt ) {
		switch (fEvt.getEventType()) {
			case 2019:
				Fabric fabric = fEvt.getFabric();
				// For this event the value is a Vector of chassis that failed to close; null or
				// empty means the fabric closed cleanly.
				Vector failedChassis = (Vector)fEvt.getValue();
				fabric.removeEventListener(this);
				pendingFabrics.remove(fabric);
				if (failedChassis != null && failedChassis.size() > 0) {
					Chassis theSwitch = null;
					sessionCloseFailed = true;
					for (Iterator it = failedChassis.iterator(); it.hasNext(); ) {
						theSwitch = (Chassis)it.next();
						status.append(StringUtilities.formatString(failText, 
								new Object [] {fabric.getFabricName(), 
										       theSwitch.toString()}));
					}
				} else {					
					status.append(StringUtilities.formatString(closeText,
							        new Object [] {fabric.getFabricName()}));
				}
				fabricsClosing--;
				// With auto-close on, or with no failures, the dialog hides after a 2 s pause on
				// the calling thread. Otherwise it stays open so the failures can be read until OK
				// is pressed.
				if (fabricsClosing == 0 && (autoClose || !sessionCloseFailed)) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException ie) {
					}
					hide();
				}
				break;
			default:
				break;
		}
	}
	
	
	private class ButtonListener implements ActionListener {
		
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == okButton) {
				// Pressing OK while fabrics are still pending waits 3 s, on a timer, before hiding.
				// Otherwise the dialog hides at once.
				if (fabricsClosing != 0) {
					// Wait a little bit for the user to see the message 
					javax.swing.Timer timer = new javax.swing.Timer(3000, new ActionListener() {
						public void actionPerformed(ActionEvent te) {
							finishClosing();
						}
					});
					// Fires once, on the Swing event thread, three seconds after start.
					timer.setRepeats(false);
					timer.start();
					return;
				}
				finishClosing();
			}			
		}		
		
		private void finishClosing() {
			// Copies the list before clearing it, then unregisters each fabric so that late
			// completion events no longer update the dialog. Zeroing the count makes a later OK
			// hide the dialog at once.
			Object[] pending = pendingFabrics.toArray();
			pendingFabrics.clear();
			for (int i = 0; i < pending.length; i++) {
				((Fabric)pending[i]).removeEventListener(CloseSessionsDialog.this);
			}
			fabricsClosing = 0;
			hide();				
		}		
	}
    
}
