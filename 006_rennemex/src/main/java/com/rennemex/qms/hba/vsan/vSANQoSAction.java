/*
 * A Swing action that lets the user pick a Virtual Fabric QoS priority from 0 to 7 on a slider in
 * an OK/Cancel dialog, then posts request 2007 with a RemoteQoS to the host's Com queue.
 * actionPerformed fills the request from the adapter and vSAN, stores the chosen value on the vSAN
 * first, and asks for a password when the host has no security context. The reply comes back
 * through response, which applies or cancels the pending QoS on the vSAN and reports the outcome
 * on the Swing event thread. MySliderUI shows the slider's value in a small popup while the mouse
 * is pressed or dragged.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RemoteQoS;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Dictionary;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Action that sets the QoS priority of a Virtual Fabric.
 */
public class vSANQoSAction extends AbstractAction implements ComResponse {
	/**
	 * Only printed in actionPerformed; nothing else in this class reads it.
	 */
	Object m_Obj = null;		
	String portName;
	Host m_Host = null;
	Adapter m_Adapter = null;
	VirtualTopology m_VirtualTopology = null;
	vSAN m_vSAN = null;
	vSANLxGroup m_lxGroup = null;

	public vSANQoSAction(VirtualTopology virtualTopology, vSANLxGroup lxGroup, Host host, Adapter adapter, vSAN vSAN, Object object) {
		super("Set QoS Priority");
		m_VirtualTopology = virtualTopology;
		m_lxGroup = lxGroup;
		m_Obj = object;
		m_Host = host;
		m_Adapter = adapter;
		m_vSAN = vSAN;
	}

	/**
	 * Builds a slider whose listener copies its settled value into the pane's input value; the
	 * pressed button is still read separately through getValue.
	 */
	public JSlider getSlider(final JOptionPane optionPane) {
		JSlider slider = new JSlider();
		// The constructor attaches the popup listeners to the slider, so the returned object need
		// not be kept.
		new MySliderUI(this, slider);

		slider.setMajorTickSpacing(1);
		slider.setPaintLabels(true);
		
		ChangeListener changeListener = new ChangeListener() {
			public void stateChanged(ChangeEvent changeEvent) {
				JSlider theSlider = (JSlider) changeEvent.getSource();
				// Skips events raised mid-drag so only the value the user stops on is stored.
				if (!theSlider.getValueIsAdjusting()) {
					optionPane.setInputValue(new Integer(theSlider.getValue()));
				}
			}
		};
		
		slider.addChangeListener(changeListener);
		
		return slider;
	}
	
	private static class MySliderUI extends BasicSliderUI
    implements MouseMotionListener, MouseListener
	{
	    final JPopupMenu pop;
	    JMenuItem item;
	    JSlider m_Slider;
	    
	    private final vSANQoSAction qosAction;
		public MySliderUI( vSANQoSAction qosAction, JSlider slider )
		{
		    super( slider );
		    this.qosAction = qosAction;
		    pop = new JPopupMenu();
		    item = new JMenuItem();
		    m_Slider = null;

		    m_Slider = slider;
		    slider.addMouseMotionListener( this );
		    slider.addMouseListener( this );
		    pop.add( item );
		    pop.setDoubleBuffered( true );
		}
	
		/**
		 * Shows the current value in the popup, clamping x to within half the component's width of
		 * its left edge; for bounds x=0, width=200, a mouse x of 150 becomes 100 and -150 becomes
		 * -100, then the popup sits 5 pixels left and 30 above.
		 */
		public void showToolTip( MouseEvent me )
		{
		    item.setText( m_Slider.getValue() + "" );
		    Rectangle b = me.getComponent().getBounds();
		    int x = me.getX();
		    x = ( x > (b.x + b.width / 2) ) ? ((b.x + b.width/2)) : ( ( x < (b.x - b.width / 2) ) ? ( (b.x - b.width / 2) ) : x );
		    pop.show( me.getComponent(), x-5, -30 );
		    // Clears the armed state so the lone menu item is not drawn highlighted.
		    item.setArmed( false );
		}
	
		public void mouseDragged( MouseEvent me )
		{
		    showToolTip( me );
		}
	
		public void mouseMoved( MouseEvent me ){}
		public void mousePressed( MouseEvent me )
		{
		    showToolTip( me );
		}
		public void mouseClicked( MouseEvent me ){}
		/**
		 * Hides the value popup once the mouse button is released.
		 */
		public void mouseReleased( MouseEvent me )
		{
		    pop.setVisible( false );
		}
		public void mouseEntered( MouseEvent me ){}
		public void mouseExited( MouseEvent me ){}
	}

	public void actionPerformed(ActionEvent e) {
		Object obj = null;
		
		System.out.println("Got object:  " + m_Obj + ".");
		
		RemoteQoS remoteQoS = new RemoteQoS();
		remoteQoS.iAdapterNumber = m_Adapter.getAdapterNumber();
		// The fabric handle identifies the target fabric, and the first bound vPort goes with it
		// in iQoSTypeValue.
		remoteQoS.iType = 1;
		remoteQoS.iTypeValue = m_vSAN.getFabricHandle();
		remoteQoS.iQoSTypeValue = m_vSAN.getFirstvPortBound();
		
		JOptionPane optionPane = new JOptionPane();
		final JSlider slider = getSlider(optionPane);
		slider.setMinimum(0);
		slider.setMaximum(7);
		// The label table maps Integer slider values to labels, so replacing the entries at the
		// minimum and maximum shows "low" and "high" in place of 0 and 7.
		Dictionary table = slider.getLabelTable();

		JLabel minLabel = new JLabel("low");
		JLabel maxLabel = new JLabel("high");
		table.put(new Integer(slider.getMinimum()), minLabel);
		table.put(new Integer(slider.getMaximum()), maxLabel);
		slider.setLabelTable(table);

		slider.setMinorTickSpacing(1);
		slider.setPaintLabels(true);

		// Starts the slider at the vSAN's current priority.
		slider.setValue(m_vSAN.getQoS());
		Object[] msg = { "Select VF QoS Priority:", slider };
		optionPane.setMessage(msg);
		optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
		optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = optionPane.createDialog(m_VirtualTopology, "Select QoS");
		// The dialog is modal, so getValue below returns only after the user closes it.
		dialog.show();
		Object value = optionPane.getValue();

		if (value != null && (value instanceof Integer)) {
			Integer selectedValue = (Integer) value;
			// Cancel and closed both set -1, which the check below treats as send nothing; OK
			// records the value on the vSAN before the host confirms it.
			if (selectedValue.intValue() == JOptionPane.CANCEL_OPTION) {
				remoteQoS.iQoSValue = -1;
			} else if (selectedValue.intValue() == JOptionPane.OK_OPTION) {
				remoteQoS.iQoSValue = slider.getValue();
				m_vSAN.setQoS(remoteQoS.iQoSValue);
			} else if (selectedValue.intValue() == JOptionPane.CLOSED_OPTION) {
				remoteQoS.iQoSValue = -1;
			}
		} else {
			System.out.println("Closed");
		}
		
		if(remoteQoS.iQoSValue != -1) {				
			//build password dialog if needed
			if(m_Host.getSecurityContext()==null){
				// Without a cached security context the user is prompted; otherwise the host's
				// stored context is reused.
				PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),HBAConstants.getString("secure_check_title_")+m_Host.getHostName(),true,remoteQoS.security);
				dlg.setLocationRelativeTo(MainFrame.instance());
				dlg.setVisible(true);
			}else{
				remoteQoS.security=m_Host.getSecurityContext();
			}
			//send it off
			Com com = new Com(this, 2007, 1, remoteQoS);
			// The request goes out asynchronously; its reply is delivered to response on this
			// object.
			m_Host.getCOM().postRequest(com);
		}
	}

	/**
	 * Handles replies to request 2007; any failure undoes the pending QoS with cancelQoS, and
	 * dialogs are raised through invokeLater.
	 */
	public synchronized void response(Com com) {
		Com hostCom = com;
		if (com.getErrorCode() == 0 && com.getOutputObject()!=null)
		{
			switch (com.getRequest()) {
			case 2007:
				// The input object is the RemoteQoS sent in actionPerformed; the output is the
				// host's PStatus.
				final RemoteQoS remoteQoS = (RemoteQoS) com.getInputObject();
				final PStatus status = (PStatus) com.getOutputObject();
		        if(status.value!=null){
					if (status.value.iStatus == 0)
					{
						// The vSAN is updated on the calling thread, while the graph refresh and
						// message run on the event thread.
						m_vSAN.applyQoS();
						javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
							m_lxGroup.updatevSANName();
							m_VirtualTopology.getGraphComps().validateAll();
							m_VirtualTopology.validate();
							Trace.warn("VF QoS Priority Setting completed with good status for VF:  " + remoteQoS.iTypeValue + ".");
							JOptionPane.showMessageDialog(MainFrame.instance(), "VF QoS Priority Setting completed with good status for VF:  " + remoteQoS.iTypeValue + ".", "VF QoS Priority", JOptionPane.INFORMATION_MESSAGE);
						}});
					}
					else
					{
						// Any nonzero status rolls back the value stored when OK was pressed.
						m_vSAN.cancelQoS();
						// -3: the security context was rejected
						if(status.value.iStatus==-3){
							// Clearing it makes actionPerformed ask for a password again on the
							// next attempt.
							m_Host.setSecurityContext(null);
						}
						javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
							if (status.value.iStatus==-3){
								JOptionPane.showMessageDialog(MainFrame.instance(),HBAConstants.getString("vsan_qos_unable_to_save"),"VF QoS Priority",JOptionPane.ERROR_MESSAGE);
							}else{
								JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to set VF  " + remoteQoS.iTypeValue + " QoS Priority.\n" + "Error:  " + status.value.iStatus + ".", "VF QoS Priority", JOptionPane.ERROR_MESSAGE );
							}
							Trace.warn("VF QoS Priority invalid status:  " + status.value.iStatus + ".");
						}});
					}
		        } else {
		        	m_vSAN.cancelQoS();
		        	javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
						JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to set VF  " + remoteQoS.iTypeValue + " QoS Priority.\n", "VF QoS Priority", JOptionPane.ERROR_MESSAGE );
						Trace.warn("VF QoS no value returned");
		        	}});
		        }
				break;
			default:
				Trace.warn("Unhandled Com Response!");
				break;
			}
		} else {
			// A nonzero error code and a missing output can both hold, in which case both warnings
			// are logged.
			m_vSAN.cancelQoS();
			 if  (com.getErrorCode() != 0) {
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}
			if  (com.getOutputObject() == null) {
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
		}
	}
}
