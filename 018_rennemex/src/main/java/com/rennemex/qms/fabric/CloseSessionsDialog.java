/*
 * Shows a modal dialog while sessions are closed on one fabric or on every listed fabric, and
 * writes each fabric's answer into a status text area. A closeSessions call registers the dialog
 * as event listener on each fabric it asks, records that fabric in pendingFabrics and counts it in
 * fabricsClosing, then shows the dialog. receiveEvent counts each reply down and hides the dialog
 * when the count reaches zero, unless a failure occurred and autoClose is off. The OK button hides
 * it and detaches from fabrics that have not answered.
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
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public 
class CloseSessionsDialog extends QDialog
	implements FabricEventListener
{
	
	private static final String titleTxt =FabricTreeControl.getResource("CloseSessionsDialog.title");
	private static final String okTxt = FabricTreeControl.getResource("CloseSessionsDialog.okButton");
	private static final String closingSessionsTxt = FabricTreeControl.getResource("CloseSessionsDialog.closingSessions");
	private static final String statusTitleTxt = FabricTreeControl.getResource("CloseSessionsDialog.statusTitle");
	private static final String failText = FabricTreeControl.getResource("CloseSessionsDialog.failedClosing");
	private static final String closeText = FabricTreeControl.getResource("CloseSessionsDialog.closed");
		
	private JButton okButton = new JButton(okTxt);
	private JLabel message = new JLabel(closingSessionsTxt);
	private JTextArea status = new JTextArea(9, 32);
	private JScrollPane statusPane;
	
	private Container contentPane;
	
	private Rectangle parentBounds;
	private FabricList fabricList;
	/**
	 * Number of fabrics whose reply is still awaited; only when receiveEvent brings it to zero can
	 * the dialog hide itself.
	 */
	private int fabricsClosing;
	
	/**
	 * Set once any fabric reports chassis it could not close; with autoClose false this keeps the
	 * dialog open.
	 */
	private boolean sessionCloseFailed;
	
	private boolean autoClose;
	/**
	 * Fabrics this dialog still listens to that have not answered yet; finishClosing drains it and
	 * unregisters from each.
	 */
	private Vector pendingFabrics = new Vector();
	
	public CloseSessionsDialog(Frame frame)
	{	
		super(frame, true);
		parentBounds = frame.getBounds();
		statusPane = new JScrollPane(status,
									 JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
									 JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		buildDialog();
	}

	private void buildDialog()
	{
		contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		okButton.addActionListener(new ButtonListener());
		
		status.setEditable(false);
		
		statusPane.setBorder(BorderFactory.createTitledBorder(statusTitleTxt));
		
		setTitle(titleTxt);
		
		contentPane.add(message, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
					          GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		
		contentPane.add(statusPane, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH,
	          GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 4), 0, 0));
		
		contentPane.add(okButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTH,
				          GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));
		setResizable(false);
		pack();
		pack();
		// Centers on the parent: an 800 pixel wide parent and a 400 pixel wide dialog give deltaX
		// 200, added to the parent's x.
		int deltaX = (int)(parentBounds.getWidth() - this.getWidth()) / 2;
		int deltaY = (int)(parentBounds.getHeight() - this.getHeight()) / 2;
		setLocation(parentBounds.x + deltaX, parentBounds.y + deltaY);
	}
	
	public void closeSessions(Fabric fabric, boolean autoClose)
	{
		this.autoClose = autoClose;
		fabricsClosing = 1;
		sessionCloseFailed = false;
		status.setText(""); //To clear info
		// The listener is registered before the request is sent so the reply can be counted;
		// show() then blocks the caller, because the dialog is modal, until hide() is called.
		fabric.addEventListener(this);
		pendingFabrics.add(fabric);
		fabric.closeSessions();
		this.show();
	}

	public void closeSessions(FabricList fabricList)
	{
		// Counting starts at the full list size; autoClose is not set here and keeps the value
		// from any earlier single-fabric call, false on a new dialog.
		fabricsClosing = fabricList.size();
		sessionCloseFailed = false;
		status.setText(""); //To clear info		
		Fabric fabric = null;
		while( (fabric = FabricList.getNextFabric(fabric)) != null)
		{
			// Only fabrics passing hasSanbox2 are asked; each other fabric is taken off the count
			// at once.
			if(fabric.hasSanbox2())
			{
				fabric.addEventListener(this);
				pendingFabrics.add(fabric);
				fabric.closeSessions();	
			}
			else
				fabricsClosing--; //no close event will arrive for this fabric
		}

		this.show();
	}
	
	public void receiveEvent(FabricEvent event)
	{
		// only handle the close sessions event
		if(event.getEventType() != 2019)
			return;
		
		Fabric fabric = event.getFabric();
		// The event value lists the chassis that failed to close; null or empty means the fabric
		// closed cleanly.
		Vector chasses = (Vector) event.getValue();
		
		fabric.removeEventListener(this);
		pendingFabrics.remove(fabric);
		
		if(chasses!=null && chasses.size()>0)
		{
			sessionCloseFailed = true;
			for(Enumeration e = chasses.elements(); e.hasMoreElements(); )
			{
				status.append(StringUtilities.formatString(failText, new Object[]{fabric.getFabricName(), ((Chassis)e.nextElement()).toString()}));
			}
		}
		else
		{
			status.append(StringUtilities.formatString(closeText, new Object[]{fabric.getFabricName()}));		
		}
		fabricsClosing--;
		// With three fabrics asked and one reporting a failed chassis, the count reaches zero on
		// the third reply, but the dialog stays open unless autoClose is true, so the user can
		// read the status.
		if(fabricsClosing==0 && (autoClose || !sessionCloseFailed))
		{
			try {Thread.sleep(2000);}
			catch (InterruptedException e) {}
			this.hide();
		}
	}
	
			

	private class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			if(ae.getSource() == okButton)
			{
				// While replies are still outstanding, a one-shot 3 second Swing timer delays
				// finishClosing; until it fires the listeners stay attached and replies are still
				// added to the status.
				if(fabricsClosing!=0)
				{
					javax.swing.Timer timer = new javax.swing.Timer(3000, new ActionListener()
					{
						public void actionPerformed(ActionEvent te)
						{
							finishClosing();
						}
					});
					timer.setRepeats(false);
					timer.start();
					return;
				}
				finishClosing();
			}
		}

		private void finishClosing()
		{
			// Fabrics that have not answered are no longer listened to, so a late answer
			// cannot count toward the next run.
			Object[] pending = pendingFabrics.toArray();
			pendingFabrics.clear();
			for (int i = 0; i < pending.length; i++)
				((Fabric)pending[i]).removeEventListener(CloseSessionsDialog.this);
			fabricsClosing = 0;
			hide();
		}
	}
}
