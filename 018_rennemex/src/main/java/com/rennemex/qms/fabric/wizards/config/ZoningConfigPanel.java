package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Wizard page for choosing a zoning option; the faceplate and description below the list follow
 * whatever option is selected.
 */
public class ZoningConfigPanel extends WizardPanel implements ActionListener {

	// title for the wizard panel
	private String title = FabricTreeControl.getResource("CfgWiz.zoningTtl");

	private MiniFaceplatePanel faceplatePanel = new MiniFaceplatePanel(); 
									// panel with mini faceplate
	private JComboBox zoningOpts;	// drop down combo of zoning options
	private JLabel zOptionTtl = new JLabel(); 
									// selected zoning option title
	private JEditorPane zoningDesc;	// editor for zoning desc
	private JScrollPane descPane;	// scroller for desc ecitor
	ConfigWizard cfgWiz;			// config wizard panel is part of

	/**
	 * The whole UI is built here, so the combo box and description editor exist before fillPanel
	 * or savePanel can run.
	 */
	public ZoningConfigPanel (ConfigWizard cfgWiz, Sanbox2 theSwitch) {
		super(cfgWiz, theSwitch);
		this.cfgWiz = cfgWiz;
		buildPanel();
	}


	@Override
	public void buildPanel () {
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;

		// title - static text
		JLabel label = new JLabel(title);
		// put in first row, spanning... label is static
		gridBagConstraints = new GridBagConstraints(); 
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1; 	// strech horizontally, 
        								// leaving labels at top-left
        add(label, gridBagConstraints);

        // now choice of zoning options
        JPanel qpanel = makeChoicePanel();
        // Reuses the title's constraints, so REMAINDER width and weightx 1 carry over and each
        // component gets a row of its own.
        gridBagConstraints.insets = new Insets(16, 0, 0, 0); // space above, 
        										// none below, to be close 
        										// to desc
		gridBagConstraints.anchor = GridBagConstraints.NORTH; // top
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL; // fill width
        add(qpanel, gridBagConstraints);

        // use rest of panel for faceplate
        gridBagConstraints.insets = new Insets(0, 0, 0, 0); // no space
		gridBagConstraints.fill = GridBagConstraints.BOTH; // fill available
		// Only this last row has weighty, so it takes all spare height and the rows above stay at
		// the top.
		gridBagConstraints.weighty = 1; 	// strech vertically, leaving 
											// labels at top-left.

        add(makeFaceplatePanel(), gridBagConstraints);

	}

	
	private JPanel makeChoicePanel () {
		// makes the drop down list (combo box) of zoning choices
		// list consists entirely of items in the same order as the art buttons
		
		// make combo box, populate from faceplate panel array.  This avoids
		// having two tables to keep in sync.
        zoningOpts = new JComboBox(faceplatePanel.getZoningOptions());
        // set default selection
        ZoningOption firstZO = faceplatePanel.getZoningOption(1);
        // Index 1 is the default rather than index 0, because savePanel saves index 0 as no option
        // (null).
        zoningOpts.setSelectedItem(firstZO);
        zoningOpts.addActionListener(this);

        // make label to the left of list.
		String label = FabricTreeControl.getResource("CfgWiz.zoningChoiceLbl");
		QLabel q2 = new QLabel(label);
		q2.setLabelFor(zoningOpts);
		q2.setVerticalTextPosition(SwingConstants.BOTTOM);	// text at bottom, 
														// relative to list

        JPanel qpanel = new JPanel(); // make panel to hold combo and its label
		qpanel.setLayout(new BoxLayout(qpanel, BoxLayout.X_AXIS));
        // Glue on both sides centres the label and combo as a pair.
        qpanel.add(Box.createHorizontalGlue());
        qpanel.add(q2);

		qpanel.add(Box.createRigidArea(new Dimension(6, 0)));
        qpanel.add(zoningOpts);

        qpanel.add(Box.createHorizontalGlue());

        return qpanel;
	} 

	private JPanel makeFaceplatePanel () {
		// returns a panel containing updatable faceplate and description fields
		JPanel fpPanel = new JPanel();
		fpPanel.setLayout(new BorderLayout());

		// The faceplate keeps its preferred height at the top; the description fills the rest.
		fpPanel.add(faceplatePanel, BorderLayout.NORTH);
		fpPanel.add(makeDescPanel(), BorderLayout.CENTER);

		fpPanel.setBorder(BorderFactory.createEmptyBorder(11, 0, 0, 0));
		// extra space above panel to separate from drop down
		return fpPanel;
	}


	private JPanel makeDescPanel () {
		JPanel descPanel = new JPanel(new BorderLayout());
		zOptionTtl.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 0)); 
								// space above and below
		descPanel.add(zOptionTtl, BorderLayout.NORTH);

		// set up html editor for desc
		zoningDesc = new JEditorPane();
		// The editor takes the panel's background so the description reads as plain text.
		zoningDesc.setBackground(this.getBackground()); 
									// make same as panel background, 
									// so it is invisible

		// description is read-only
		zoningDesc.setEditable(false);
		
		// make it an html editor.
		zoningDesc.setContentType("text/html");

		// put it into a scroll pane for the panel
		descPane = new JScrollPane(zoningDesc);
		descPanel.add(descPane, BorderLayout.CENTER);
		descPanel.setBorder(BorderFactory.createEmptyBorder(8, 15, 8, 15));

		return descPanel;
	}


	@Override
	public void fillPanel () {
		// called each time panel is to be displayed.

		// fill with the selected/defined switch, in case this is 
		// a reused panel
		theSwitch = cfgWiz.getTheSwitch();
		
		// This is a reference comparison, so the list is rebuilt only for a different switch
		// object; showing the page again for the same switch keeps the user's earlier choice.
		if (theSwitch != faceplatePanel.getSwitch()) {
			// a change has been made. remake the switchpanel and rename the
			// faceplate buttons to match.
			faceplatePanel.setSwitch(theSwitch);
			
			// Emptying and refilling the combo can fire selection events with no item selected,
			// which is why updateFields checks for null.
			zoningOpts.removeAllItems(); // clear it out.

			// reload with zoning options for this count of ports.
			for (int j = 0; j < 7; ++j) {
				zoningOpts.addItem(faceplatePanel.getZoningOption(j));
			}
			// set defaults as in constructor
	        ZoningOption firstZO = faceplatePanel.getZoningOption(1);
	        zoningOpts.setSelectedItem(firstZO);
	        // update desc etc
			updateFields();
		}
	}

	@Override
	public void savePanel () {
		// Storing null also clears any option saved on an earlier pass through this page.
		if (zoningOpts.getSelectedIndex() == 0) {
			cfgWiz.setZoningOpt(null);
			// might be leftover from a previous selection
		} else {
			cfgWiz.setZoningOpt( 
					(ZoningOption)(zoningOpts.getSelectedItem()));
		}

	}

	// method required by ActionListener
	public void actionPerformed (ActionEvent e) {
		Object source = e.getSource();

		// Only combo selection changes refresh the page; other sources are ignored.
		if (source == zoningOpts) {
			updateFields();
		}

	}

	private void updateFields () {
		// get the selected ZoningOption and put it ui
		ZoningOption zopt = (ZoningOption)zoningOpts.getSelectedItem();
		// The selection can be null while the combo is being reloaded.
		if (zopt != null) {
			zoningDesc.setText(zopt.getDescription());
			// Puts the caret at the start so the scroll pane shows the top of the new description.
			zoningDesc.setCaretPosition(0); // start at beginning
			zOptionTtl.setText(zopt.getName() + " - " + zopt.getTitle());  

			// show the faceplate for this option
			faceplatePanel.setFakeAttachTypes(zopt.getExpectedDeviceTypes());
		}
	}

} // ZoningConfigPanel
