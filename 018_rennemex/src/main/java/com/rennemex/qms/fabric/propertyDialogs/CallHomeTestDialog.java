/*
 * A modal dialog lists the switch's call home profiles and runs a test on the ones the user
 * selects. Pressing Test registers the dialog as a chassis event listener, asks the switch to test
 * each selected profile, and keeps the accepted ones in a pending list while the controls are
 * disabled and a timeout timer runs. Each result event is moved onto the Swing thread, where it
 * removes the named profile from the pending list and shows a message. When that list empties, the
 * timer is cancelled, the controls are re-enabled and the listener is removed; if the timer fires
 * first, the switch's call home testing is cleared.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.CallHomeProfile;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QList;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CallHomeTestDialog extends QDialog implements ChassisEventListener, ListSelectionListener
{

    QButton		testButton;
    QButton		closeButton;
    QList		profileList;
    /**
     * Created for each test run and sized to the number of pending profiles; cancelled and set to
     * null when the last result arrives.
     */
    Timer		timer;
    Sanbox2		sb2;
    /**
     * Profiles whose test the switch accepted and whose result event has not yet arrived; when
     * this list is empty, the dialog unlocks.
     */
    ArrayList	profilesTesting = new ArrayList();

    public CallHomeTestDialog(Frame parent, Sanbox2 sb2)
    {
		super(parent, FabricTreeControl.getResource("CallHomeTestDialog.title"), true);
		this.sb2 = sb2;
		
		// A failure while building or filling the dialog is only printed, so the dialog is still
		// constructed.
		try
		{
		    jbInit();
		    fillData();
		    this.pack();
	    	QUIUtils.center(this);
		}
		
		catch(Exception e)
		{
		    e.printStackTrace();
		}
    }
    
    public void valueChanged(ListSelectionEvent event)
    {
    	// The event argument is ignored; Test is enabled only while at least one profile is
    	// selected.
    	testButton.setEnabled(profileList.getSelectedValue() != null);
    }
    
    private void fillData()
    {
		Vector profiles = sb2.getCallHomeProfiles();
		profileList.setListData(new Vector(profiles));
	
		// Called with null just to set the initial Test button state from the empty selection.
		valueChanged(null);
    }
    
    /**
     * Matching events are queued with invokeLater so ApplyComplete runs on the event dispatch
     * thread, where it changes the pending list and the controls.
     */
    public void receiveEvent(ChassisEvent event)
    {
		// 522: call home test result event
		if (event.getEventType() == 522)
			SwingUtilities.invokeLater(new ApplyComplete(event));
    }
    
    private void setEnables(boolean enable)
    {
    	testButton.setEnabled(enable);
    	closeButton.setEnabled(enable);
		profileList.setEnabled(enable);
    }
    
    public void processWindowEvent(WindowEvent e)
    {
    	// While a test is pending, Close is disabled, so a window-closing request is dropped and
    	// the dialog stays open until results arrive.
    	if ((e.getID() == WindowEvent.WINDOW_CLOSING) && (!closeButton.isEnabled()))
    		return;
    	
    	super.processWindowEvent(e);
    }
    
    
    class ApplyComplete implements Runnable
    {
        ChassisEvent	evt;

        ApplyComplete(ChassisEvent evt)
        {
            this.evt = evt;
        }

        public void run()
        {
	    	// The event value is expected to be a string array holding the profile name first and
	    	// the status text second.
	    	String[] args = (String[])evt.getValue();
	    	String name = args[0];
	    	String msg = args[1];
	    	String titleText;
	    	String completeText;
	    	// The error icon is the default; only a "Passed" status switches it to the information
	    	// icon.
	    	int		icon = JOptionPane.ERROR_MESSAGE;
	    	boolean wasCleared = false;

            if (evt.isSuccessful())
            {
            	// A status other than Passed, Failed or Cleared is shown as received.
            	String status = msg;
            	
            	if (msg.equals("Passed"))
    	    	{
    	    		status = FabricTreeControl.getResource("CallHomeTestDialog.passed");
    	    		icon = JOptionPane.INFORMATION_MESSAGE;
    	    	}
    	
		    	else if (msg.equals("Failed"))
    	    		status = FabricTreeControl.getResource("CallHomeTestDialog.failed");
    	
    	    	else if (msg.equals("Cleared"))
			    	wasCleared = true;
			    	
		    	if (!wasCleared)
		    	{
				    completeText = StringUtilities.formatString(FabricTreeControl.getResource("CallHomeTestDialog.testRunMessage"), 
															new Object[] {name, status});
				    titleText = FabricTreeControl.getResource("CallHomeTestDialog.testComplete");
				}
				
				else
				{
				    completeText = StringUtilities.formatString(FabricTreeControl.getResource("CallHomeTestDialog.testClearedMessage"), 
															new Object[] {name});
				    titleText = FabricTreeControl.getResource("CallHomeTestDialog.testCleared");
				}
		    }

		    else // failed to run
		    {
				String errText = FabricTreeControl.translateErrorType(evt.getErrorType());
			    completeText = StringUtilities.formatString(FabricTreeControl.getResource("CallHomeTestDialog.testFailedToRunMessage"), 
														new Object[] {name, errText});
			    titleText = FabricTreeControl.getResource("CallHomeTestDialog.testNotRun");
			}
			
			// Only the first profile with a matching name is removed, so each result event settles
			// one pending entry.
			for(int i = 0; i < profilesTesting.size(); i++)
			{
				if (((CallHomeProfile)profilesTesting.get(i)).getName().equals(name))
				{
					profilesTesting.remove(i);
					break;
				}
			}
			
			if (profilesTesting.isEmpty())
			{
				if (timer != null)
					timer.cancel();
				timer = null;
				setEnables(true);
				sb2.getEventHandler().removeChassisEventListener(CallHomeTestDialog.this);
			}
			
			// The state is restored before this modal message blocks, so the controls are usable
			// again once it is dismissed.
			JOptionPane.showMessageDialog(CallHomeTestDialog.this, completeText, titleText, icon);
		}
    }

    private void jbInit() throws Exception
    {
		this.setTitle(FabricTreeControl.getResource("CallHomeTestDialog.title"));
		JPanel main = new JPanel();
		main.setLayout(new GridBagLayout());

		profileList = new QList();
		profileList.setBorder(BorderFactory.createTitledBorder(new LineBorder(
        	Color.black), ""));
		// Multiple selection lets one Test press start tests on several profiles at once.
		profileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		profileList.addListSelectionListener(this);
		JScrollPane sp = new JScrollPane(profileList);
    	sp.setPreferredSize(new Dimension(160, 84));
		main.add(sp,
	       new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				      GridBagConstraints.BOTH, new Insets(10, 10, 0, 10),
				      0, 0));

		testButton = new QButton(new TestAction());
		closeButton = new QButton(new CloseAction());
		JPanel cmdPanel = QUIUtils.createCmdBtnPanel(new QButton[] 
	    				{testButton, closeButton, helpContextButton});
				
		// Grid row 14 places the buttons below the list in row 0.
		main.add(cmdPanel,
	       new GridBagConstraints(0, 14, 2, 1, 1.0, 0, GridBagConstraints.EAST,
				      GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
				      0, 0));

    	String helpFile = QHelpUtilities.getResource("QDialog.CallHomeTestDialogHelp");
    	setContextHelpFile(helpFile);

		this.getContentPane().add(main);
    }
    
    private class TestAction extends AbstractAction
    {
		TestAction()
		{
	    	super(FabricTreeControl.getResource("CallHomeTestDialog.testButton"));
		}
	
		public void actionPerformed(ActionEvent ae)
		{
			if (profileList.getSelectedValues() == null)
				return;

			Object[] values = profileList.getSelectedValues();
		
	    	if (values == null || values.length <= 0)
				return;
			
			// The listener is added before any test starts, so an early result event is not
			// missed.
			sb2.getEventHandler().addChassisEventListener(CallHomeTestDialog.this);
			
			for(int i = 0; i < values.length; i++)
			{
				CallHomeProfile profile = (CallHomeProfile)values[i];
				// Only profiles the switch accepted are tracked; rejected ones produce no pending
				// entry.
				if (sb2.applyCallHomeTest(profile))
					profilesTesting.add(profile);
			}
			
			// If no test started, the listener is removed at once and the controls stay enabled.
			if (!profilesTesting.isEmpty())
			{
				setEnables(false);
				timer = new Timer();
				// The timeout allows one minute per pending profile, for example three profiles
				// give 1000 * 60 * 3 = 180000 ms.
				timer.schedule(new TimeOutTask(), 1000 * 60 * profilesTesting.size());
			}
			else
				sb2.getEventHandler().removeChassisEventListener(CallHomeTestDialog.this);
		}

		// Nested Class
		class TimeOutTask extends TimerTask
		{
			public TimeOutTask()
			{
			}

			public void run()
			{
				// Runs on the Timer's own thread and touches only the switch, not the Swing
				// controls.
				sb2.clearCallHomeTesting();
			}
	    }
    }
    
    private class CloseAction extends AbstractAction
    {
		CloseAction()
		{
	    	super(FabricTreeControl.getResource("CallHomeTestDialog.close"));
		}
	
		public void actionPerformed(ActionEvent event)
		{
	    	// The dialog is only hidden here, not disposed.
	    	setVisible(false);
		}
    }
}
