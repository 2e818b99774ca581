package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.util.StringUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Read-only wizard page for one donor group. It shows how many donor ports the group has, how many
 * are free, how many the request needs, and how many candidate ports have nothing logged in.
 */
public class DonorPortAvailabilityCheckPanel extends WizardPanel 
{
	protected ExtCreditWizard wizard;
	protected int donorGroup;

	protected JTextField currentDonorPortCountText;
	protected JTextField freeDonorPortCountText;
	protected JTextField requiredDonorPortCountText;
	protected JTextField inactivePortCountText;
	
	public DonorPortAvailabilityCheckPanel(QWizard aWizard, Sanbox2 aSwitch, int aDonorGroup)
	{
		super(aWizard, aSwitch);
		
		this.donorGroup = aDonorGroup;
		// The wizard must be an ExtCreditWizard, or this cast throws ClassCastException. fillPanel
		// reads the donor group array and warning flags through it.
		wizard = (ExtCreditWizard)aWizard;
		
		// donorGroup must be set before this call because the title uses it. fillPanel writes into
		// the text fields created here, so it must not run before this.
		this.buildPanel();
	}
	
	/**
	 * Nothing to store: every field on this page is computed and not editable.
	 */
	public void savePanel() {}
	
	/**
	 * Recomputes all four counts from the donor group each time the page is shown, then records
	 * that the availability counts were shown for this group.
	 */
	public void fillPanel() {
		
		// get the donor group shown by this panel
		DonorGroup dg = wizard.donorGroupArray[donorGroup];
		
		// Counts candidate ports with nothing logged in, leaving out ports that already carry an
		// extended-credit request.
		int numFreeEndPorts = 0;
		
		// Determine how many ports we will need to satisfy the request for credits
		int numNeededDonorPorts;
		int requestedExtCreditsTotal = dg.getRequestedExtCreditsTotal();
		int numOfCreditsToDonatePerPort = dg.getNumOfCreditsToDonatePerPort();
			
		// probe all the available donor ports and check to see if they are offline or available.  
		Vector availableDonorPorts = dg.getAvailableDonorPortVector();
		Iterator iter = availableDonorPorts.iterator();
		while ( iter.hasNext() ) {
			FCPort port = (FCPort) iter.next();
			int portNumber = port.getPortNumber();
			PortStates portStates = port.getPortStates();
				
			// Check if the user has already requested extended credits for this port
			if (dg.areExtCreditsRequestedForPort(portNumber)) {
				// A port that is itself asking for extended credits is not counted as a free end
				// port.
				continue;
			}
				
			// Only a logged-in value of exactly 0 counts; any other value leaves the port out of
			// the count.
			if (portStates.getLoggedIn() == 0) {
				numFreeEndPorts++;
			} 
		}  // while ( iter.hasNext() )
			

		int numOfExistingExtCreditPorts = dg.getCurrentDonorPorts().size();

		// Determine how many donor ports we need, how many we have and how many we are short
		int numOfCreditFreeForAll_DG = dg.getFreeDonorPorts();

		// Set each field
		currentDonorPortCountText.setText(  Integer.toString(numOfExistingExtCreditPorts) );
		freeDonorPortCountText.setText( Integer.toString(numOfCreditFreeForAll_DG) );
		
		// The division rounds up: 100 requested credits at 30 per port shows 4. A per-port count
		// of 0 throws ArithmeticException, so the group must hold a nonzero value before this page
		// is filled.
		numNeededDonorPorts = (requestedExtCreditsTotal + numOfCreditsToDonatePerPort - 1)/numOfCreditsToDonatePerPort;
		requiredDonorPortCountText.setText(Integer.toString(numNeededDonorPorts));
		inactivePortCountText.setText(  Integer.toString(numFreeEndPorts) );
		

		// remember that the port availability has been shown for this group
     	wizard.alreadyWarnedAboutPortsAvailable[donorGroup] = true;

	}
	
	public void buildPanel() {
		GridBagConstraints con = new GridBagConstraints();
		this.setLayout(new GridBagLayout());

		// build the title
		con.gridx = 0;
		con.gridy = 0;
		// The title spans both the label column and the value column.
		con.gridwidth = 2;
		con.gridheight = 1;
		con.weightx = 1;
		con.weighty = 1;
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		// The 20-pixel bottom inset separates the title from the explanation text.
		con.insets = new java.awt.Insets(2, 2, 20, 2);
		String title = StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortAvailPageDG"), new Object[] { Integer.toString(donorGroup)});
		JLabel titleLabel = new JLabel(title);
		add(titleLabel, con);
		
		// build some strings for the explainations of what the numbers in the table mean
		QMultiLineLabel explainMLL1;
		QMultiLineLabel explainMLL2;
		QMultiLineLabel explainMLL3;
		QMultiLineLabel explainMLL4;
		
		explainMLL1 = new QMultiLineLabel(this, FabricTreeControl
				.getResource("ExtCreditWizard.avail.1"));
		explainMLL2 = new QMultiLineLabel(this, FabricTreeControl
				.getResource("ExtCreditWizard.avail.2"));
		explainMLL3 = new QMultiLineLabel(this, FabricTreeControl
				.getResource("ExtCreditWizard.avail.3"));
		explainMLL4 = new QMultiLineLabel(this, FabricTreeControl
				.getResource("ExtCreditWizard.avail.4"));

		JLabel currentDonorPortCountLabel = new JLabel(FabricTreeControl
				.getResource("ExtCreditWizard.curCount"));
		JLabel freeDonorPortCountLabel = new JLabel(FabricTreeControl
				.getResource("ExtCreditWizard.freeCount"));
		JLabel requiredDonorPortCountLabel = new JLabel(FabricTreeControl
				.getResource("ExtCreditWizard.reqCount"));
		JLabel inactivePortCountLabel = new JLabel(FabricTreeControl
				.getResource("ExtCreditWizard.inactiveCount"));


		currentDonorPortCountText = new JTextField();
		freeDonorPortCountText = new JTextField();
		requiredDonorPortCountText = new JTextField();
		inactivePortCountText = new JTextField();

		// These fields only display computed counts.
		currentDonorPortCountText.setEditable(false);
		freeDonorPortCountText.setEditable(false);
		requiredDonorPortCountText.setEditable(false);
		inactivePortCountText.setEditable(false);

		con.gridx = 0;
		con.gridy = 1;
		con.gridwidth = 2;
		con.gridheight = 1;
		con.weightx = 1;
		con.weighty = 1;
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new java.awt.Insets(2, 2, 5, 2);
		add(explainMLL1, con);
		con.gridy = 2;
		con.insets = new java.awt.Insets(2, 2, 2, 2);
		add(explainMLL2, con);

		con.gridy = 3;
		// From here the rows use two columns: the label goes in column 0 and its value in column
		// 1.
		con.gridwidth = 1;
		con.insets = new java.awt.Insets(20, 2, 2, 2);
		// A zero x-weight keeps the label column at its natural width, so any extra width goes to
		// the value column.
		con.weightx = 0;
		con.weighty = 1;
		add(currentDonorPortCountLabel, con);

		con.gridy = 4;
		con.insets = new java.awt.Insets(2, 2, 2, 2);
		add(freeDonorPortCountLabel, con);

		con.gridy = 5;
		con.insets = new java.awt.Insets(2, 2, 2, 2);
		add(requiredDonorPortCountLabel, con);

		con.gridy = 6;
		con.insets = new java.awt.Insets(2, 2, 10, 2);
		add(inactivePortCountLabel, con);


		con.gridx = 1;
		con.gridy = 3;
		// The 80-pixel right inset keeps the value fields narrow even though they take the extra
		// width. The top inset of 20 matches the label in the same row.
		con.insets = new java.awt.Insets(20, 2, 2, 80);
		con.weightx = 1;
		con.weighty = 1;
		add(currentDonorPortCountText, con);

		con.gridy = 4;
		con.insets = new java.awt.Insets(2, 2, 2, 80);
		add(freeDonorPortCountText, con);
		
		con.gridy = 5;
		con.insets = new java.awt.Insets(2, 2, 2, 80);
		add(requiredDonorPortCountText, con);
		
		con.gridy = 6;
		con.insets = new java.awt.Insets(2, 2, 10, 80);
		add(inactivePortCountText, con);
		

		// The constraints object is reused, so gridx, gridwidth and the weights are reset before
		// the closing text spans both columns again.
		con.gridx = 0;
		con.gridy = 7;
		con.gridwidth = 2;
		con.weightx = 1;
		con.weighty = 1;
		con.insets = new java.awt.Insets(2, 2, 2, 2);
		add(explainMLL3, con);

		con.gridy = 8;
		add(explainMLL4, con);

	}
}
