/*
 * Asks in the zoning wizard whether targets and initiators should be grouped, using a Yes box and
 * a No box in one ButtonGroup. Next starts disabled and becomes enabled the first time either box
 * fires an action. saveData turns the selection into YES or NO, getGroupTargetsAndInitatiators is
 * true only for YES, and fillDataControls shows the stored choice. Before a successful save the
 * value stays UNKNOWN and the getter returns false.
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

public class DoYouWishToGroupTargetsAndInitiatorsPanel extends JPanel implements ActionListener, ZoningPanel {
    String yesStr = FabricTreeControl.getResource("ZoningWizard.yes");
	String noStr = FabricTreeControl.getResource("ZoningWizard.no");
	ButtonPanel buttonPanel;
	JCheckBox groupYes = new JCheckBox(yesStr);
	JCheckBox groupNo = new JCheckBox(noStr);
	
	/**
	 * The codes are YES 1, NO 2 and UNKNOWN 3; only YES makes the getter return true.
	 */
	private static final int	YES = 1;
	private static final int	NO = 2;
	private static final int	UNKNOWN = 3;
	int groupTargetsAndInitiators = UNKNOWN;

	public DoYouWishToGroupTargetsAndInitiatorsPanel() {
		// Failures in jbInit are printed and swallowed, so the caller still receives a panel.
		try {
			jbInit();
		}
		catch(Throwable t) {t.printStackTrace();}
	}

	public boolean getGroupTargetsAndInitatiators(){
		return groupTargetsAndInitiators == YES;
	}
	
	public boolean saveData(){
		// Returns false without changing the stored answer when neither box is selected, which
		// lets the caller stay on this page.
		if(!groupYes.isSelected() && !groupNo.isSelected()) return false;
		if(groupYes.isSelected()) groupTargetsAndInitiators = YES;
		if(groupNo.isSelected()) groupTargetsAndInitiators = NO;
		return true;
	}
	
	public void fillDataControls(){
		// This reflects the saved answer rather than what the user last clicked.
		groupYes.setSelected(groupTargetsAndInitiators==YES);
		groupNo.setSelected(groupTargetsAndInitiators==NO);
	}

	/* (non-Javadoc)
	 * @see com.rennemex.qms.fabric.wizards.zoning.ZoningPanel#getButtonPanel()
	 */
	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	public void jbInit(){
		buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
	    // Next is disabled until a choice has been clicked.
	    buttonPanel.nextButton.setEnabled(false);
		setLayout(new BorderLayout());
	    JLabel title = new JLabel(FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.title"));
		add(title,BorderLayout.NORTH);
		JPanel tmp = new JPanel();
		tmp.setLayout(new GridBagLayout());
		ButtonGroup bg = new ButtonGroup();
		bg.add(groupYes);
		bg.add(groupNo);
		groupYes.addActionListener(this);
		groupNo.addActionListener(this);
	    JTextPane tp = new JTextPane();
		Document doc = tp.getDocument();
	    SimpleAttributeSet style = new SimpleAttributeSet();
		String ss = FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.explaination");
		try{
			// If the insert fails, the explanation is set with setText instead.
			doc.insertString(doc.getLength(),ss,style);
		}catch(BadLocationException ble){
			tp.setText(ss);
		}
		tp.setBackground(this.getBackground());
		tp.setEditable(false);
		JScrollPane sp = new JScrollPane(tp,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setBorder(BorderFactory.createEmptyBorder());
		tmp.setBorder(BorderFactory.createEmptyBorder(8,4,4,4));
		// The text pane itself goes into the grid with fill BOTH across all three columns, so the
		// explanation widens with the panel.
		tmp.add(tp,new GridBagConstraints(0,0,3,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(1,1,1,1),0,0));
		tmp.add(new JLabel(FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.question")),new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,5,1,1),0,0));
		tmp.add(groupYes,new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0));
		tmp.add(groupNo,new GridBagConstraints(2,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0));
		// The empty label in row 2 has weighty 1 so it takes the spare height and keeps the
		// question near the top.
		tmp.add(new JLabel(),new GridBagConstraints(0,2,3,1,0.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0));
		add(tmp,BorderLayout.CENTER);
		this.setBackground(this.getBackground());
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Next is only ever enabled here, never disabled again.
		if(e.getSource()==groupYes||e.getSource()==groupNo) buttonPanel.nextButton.setEnabled(true);
	}
	
}
