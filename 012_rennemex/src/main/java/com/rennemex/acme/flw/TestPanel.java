package com.rennemex.acme.flw;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Panel showing the boot port name and boot LUN ID of an HBA, with a save button.
 */
class TestPanel extends JPanel
{
	// Data Fields
	private JTextArea textArea = new JTextArea();
	private JLabel bootPortLabel = new JLabel("Boot Port Name: ");
	private JComboBox bootPortComboBox = new JComboBox();	
	private JLabel bootLunIDLabel = new JLabel("Boot LUN ID:    ");
	private JComboBox bootLunIDComboBox = new JComboBox();	
	private JButton saveButton = new JButton("Save");


    public TestPanel()
    {
        super();
		setLayout(new BorderLayout());  // all of the GUI goes into the BorderLayout 

		// Setup The TextArea;
		String textAreaString = 
			"The following boot parameters can be changed for HBA-" +
				" Please make any changes necessary and click the " + "'" +
			"Save" + "'" + " button to save the new parameters.";
		textArea.setText(textAreaString);
		textArea.setEditable(false);
		// The background matches the panel so the read-only text reads as a label, not an input
		// field.
		textArea.setBackground(getBackground());
		textArea.setBorder(null);
		// Word wrapping keeps the long message within the panel width instead of one wide line.
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		add(textArea, BorderLayout.NORTH);
		
		// Setup The Vertical Panel
		Box bv = Box.createVerticalBox();
		
		// BootPort HBox
		Box bh1 = Box.createHorizontalBox();
		// Glue on both sides centres the label and combo box pair in the row.
		bh1.add(Box.createGlue());
		bh1.add(bootPortLabel);
		bh1.add(Box.createHorizontalStrut(5));
		bh1.add(bootPortComboBox);
		bh1.add(Box.createGlue());
		
		// BootLunID HBox
		Box bh2 = Box.createHorizontalBox();
		bh2.add(Box.createGlue());
		bh2.add(bootLunIDLabel);
		bh2.add(Box.createHorizontalStrut(5));
		bh2.add(bootLunIDComboBox);
		bh2.add(Box.createGlue());
		
		// Add both rows to the vertical box
		bv.add(Box.createVerticalStrut(20));
		bv.add(bh1);
		bv.add(Box.createVerticalStrut(5));
		bv.add(bh2);
		// Trailing glue takes the spare height so both rows stay near the top.
		bv.add(Box.createGlue());
		add(bv, BorderLayout.CENTER);
		
		// add the save button just south of the center
		Box bh3 = Box.createHorizontalBox();
		// Leading glue pushes the Save button to the right edge.
		bh3.add(Box.createGlue());
		bh3.add(saveButton);
		add(bh3, BorderLayout.SOUTH);
    }
};
