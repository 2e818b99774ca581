/*
 * Shows the decoded event log of one selected switch, headed by the switch name, in a read-only
 * text area. setSelectedSwitch moves the listener from the old switch to the new one, and each
 * log-entries event schedules a refresh on the event dispatch thread.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class TrapLogPanel extends JPanel implements ChassisEventListener, OrderedTab{

	JTextArea textArea = new JTextArea();
	Sanbox sanbox = null;

	public TrapLogPanel() {
	    this.setLayout( new GridLayout(1,1) );
		textArea.setVisible( true );
		textArea.setEditable(false);
		this.add( new JScrollPane(textArea) );
	}

	public int getTabOrder() {
		return 110;
	}

	public void setSelectedSwitch( Chassis chassis )
	{
		// Unregistering from the previous switch stops its log events from refreshing this panel
		// once the selection moves.
		if( sanbox!=null )
			((Sanbox)sanbox).getEventHandler().removeChassisEventListener(this);
		sanbox = (Sanbox)chassis;
		// A null chassis leaves the panel unregistered, and fillLog then returns without changing
		// the text.
		if( sanbox!=null )
			((Sanbox)sanbox).getEventHandler().addChassisEventListener(this);
		SwingUtilities.invokeLater( new RepaintClass() );
	}


	private void fillLog()
	{
		if( sanbox==null )
		  return;
		String text = sanbox.getChassisName() + "\n";
		text += sanbox.decodeLog();
		// The text is replaced only when it differs, so an unchanged log leaves the text area
		// untouched.
		if( !text.equals(textArea.getText()) )
		  textArea.setText(text);
	}


	public void receiveEvent( ChassisEvent zoneEvent ){
		// 274: new log entries are available
		if( zoneEvent.getEventType() == 274 )
		{
			SwingUtilities.invokeLater( new RepaintClass() );
		}
	}

	class RepaintClass implements Runnable{
		public void run( ){
			fillLog();
			repaint();
		}
	}
}
