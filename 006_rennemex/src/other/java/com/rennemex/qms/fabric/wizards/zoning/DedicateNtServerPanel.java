/*
 * Builds a wizard page that asks a yes/no question about dedicating to NT servers and keeps the
 * answer in an int state field. jbInit lays out a title, a read-only explanation, the question and
 * two mutually exclusive check boxes, and disables the button panel's next button. actionPerformed
 * enables it once either box is clicked. saveData copies the selection into the state field,
 * fillDataControls pushes that state back into the boxes, and getDedicateToNtServers reads it.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

public class DedicateNtServerPanel extends JPanel implements ActionListener, ZoningPanel {
	String yesStr = FabricTreeControl.getResource("ZoningWizard.yes");
	String noStr = FabricTreeControl.getResource("ZoningWizard.no");
	ButtonPanel buttonPanel;
	JCheckBox dedicateToNtServerYes = new JCheckBox(yesStr);
	JCheckBox dedicateToNtServerNo = new JCheckBox(noStr);
	
	private static final int	YES = 1;
	private static final int	NO = 2;
	/**
	 * UNKNOWN holds until saveData succeeds, so getDedicateToNtServers returns false for both NO
	 * and UNKNOWN.
	 */
	private static final int	UNKNOWN = 3;
	int dedicateNtServers = UNKNOWN;

	public DedicateNtServerPanel() {
		try {
			// Any Throwable is printed and swallowed, so a failure leaves the panel partly built.
			jbInit();
		}
		catch(Throwable t) {t.printStackTrace();}
	}

	public boolean getDedicateToNtServers(){
		return dedicateNtServers == YES;
	}
	
	public boolean saveData(){
		// With neither box selected, this returns false and leaves the previous state untouched.
		// The ButtonGroup lets at most one of the two assignments below apply.
		if(!dedicateToNtServerYes.isSelected() && !dedicateToNtServerNo.isSelected()) return false;
		if(dedicateToNtServerYes.isSelected()) dedicateNtServers = YES;
		if(dedicateToNtServerNo.isSelected()) dedicateNtServers = NO;
		return true;
	}
	
	public void fillDataControls(){
		dedicateToNtServerYes.setSelected(dedicateNtServers==YES);
		dedicateToNtServerNo.setSelected(dedicateNtServers==NO);
	}

	/* (non-Javadoc)
	 * @see com.rennemex.qms.fabric.wizards.zoning.ZoningPanel#getButtonPanel()
	 */
	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	public void jbInit(){
		buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
	    // Next stays disabled until actionPerformed sees a click on either box.
	    buttonPanel.nextButton.setEnabled(false);
		setLayout(new BorderLayout());
	    JLabel title = new JLabel(FabricTreeControl.getResource("DedicateNtServerPanel.title"));
		add(title,BorderLayout.NORTH);
		JPanel tmp = new JPanel();
		tmp.setLayout(new GridBagLayout());
		ButtonGroup bg = new ButtonGroup();
		bg.add(dedicateToNtServerYes);
		bg.add(dedicateToNtServerNo);
		dedicateToNtServerYes.addActionListener(this);
		dedicateToNtServerNo.addActionListener(this);
	    JTextPane tp = new JTextPane();
		Document doc = tp.getDocument();
	    SimpleAttributeSet style = new SimpleAttributeSet();
		String ss = FabricTreeControl.getResource("DedicateNtServerPanel.explaination");
		try{
			doc.insertString(doc.getLength(),ss,style);
		}catch(BadLocationException ble){
			// If inserting into the document fails, the text is set directly instead.
			tp.setText(ss);
		}
		// Matching the panel background and making the pane read-only lets the explanation read
		// like a label.
		tp.setBackground(this.getBackground());
		tp.setEditable(false);
		// With horizontal scrolling off, long text wraps to the panel width.
		JScrollPane sp = new JScrollPane(tp,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setBorder(BorderFactory.createEmptyBorder());
		tmp.setBorder(BorderFactory.createEmptyBorder(8,4,4,4));
		tmp.add(sp,new GridBagConstraints(0,0,3,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0));
		tmp.add(new JLabel(FabricTreeControl.getResource("DedicateNtServerPanel.question")),new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,5,1,1),0,0));
		tmp.add(dedicateToNtServerYes,new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0));
		// A weightx of 1.0 on the last column absorbs extra width, keeping the question and both
		// boxes packed to the left.
		tmp.add(dedicateToNtServerNo,new GridBagConstraints(2,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0));
		// This empty label's weighty of 1.0 absorbs extra height, pinning the content to the top.
		tmp.add(new JLabel(),new GridBagConstraints(0,2,3,1,0.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0));
		add(tmp,BorderLayout.CENTER);
		this.setBackground(this.getBackground());
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Nothing in this class disables next again after this.
		if(e.getSource()==dedicateToNtServerYes||e.getSource()==dedicateToNtServerNo) buttonPanel.nextButton.setEnabled(true);
	}

}
