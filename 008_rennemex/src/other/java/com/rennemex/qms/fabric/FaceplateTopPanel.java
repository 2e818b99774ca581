package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixEvent;
import com.rennemex.device.fcfabric.event.SymmetrixEventListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

/**
 * Subclass of JPanel, it implements the top panel of a switch review/edit
 * window.  This includes the faceplate and the status panel.
 */

public class FaceplateTopPanel extends JPanel implements ChassisEventListener, Scrollable,
	SwingConstants, FabricEventListener, SymmetrixEventListener
{
	public static final int VIEW_PORT_TYPE = 0;
	public static final int VIEW_PORT_MODE = 1;
	public static final int VIEW_PORT_SPEED = 2;
	public static final int VIEW_GBIC_TYPE = 3;

	private static final int SCROLLPANE_PADDING = 4;	// pixels
	private AbstractFaceplate faceplate;
	// Used faceplates for this switch. Maps Chassis->Faceplate.
	private Hashtable faceplateTable = new Hashtable();
	private FaceplateListener topListener;
	private FaceplateStatusPanel statusPanel;
	private Chassis fcSwitch;
	private int viewMode;
	private boolean topPanelSetup = false;

	private JPanel faceplatePanel;

	/**
	 * Constructor for this class.
	 * @param chassis the switch for which we are displaying a faceplate.
	 * @param listener the FaceplateListener to which faceplate events
	 * are reported.
	 * @param statusPanel the FaceplateStatusPanel which displays status
	 * of the switch.
	 */

	public FaceplateTopPanel(Chassis chassis, FaceplateListener listener,
		FaceplateStatusPanel statusPanel)
	{
		super();

		this.statusPanel = statusPanel;
		topListener = listener;

		try
		{
			// jbInit must run before setSwitch, because setSwitch adds the faceplate to
			// faceplatePanel, which jbInit creates.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		setSwitch(chassis);
	}

	/**
	 * Method to return the AbstractFaceplate currently in use.
	 * @return AbstractFaceplate the AbstractFaceplate currently in use.
	 */

	public AbstractFaceplate getFaceplate()
	{
		return faceplate;
	}

	/**
	 * Method to return the menu bar extensions, if any, provided by the
	 * currently installed faceplate.
	 * @return Vector the list of menus, null if none.
	 */

	public Vector getMenuBarExtension()
	{
		// After construction this.faceplate is never null, since setSwitch falls back to
		// UnsupportedSwitchFaceplate, so these delegates need no null check.
		return faceplate.getMenuBarExtension();
	}

	public void selectAll()
	{
		faceplate.selectAllPorts();
	}

	public void doZoning()
	{
		faceplate.doZoning();
	}

	public boolean zoningAllowed()
	{
		return faceplate.zoningAllowed();
	}

	public boolean placeFaceplateOnLeft()
	{
		return faceplate.placeFaceplateOnLeft();
	}

	/**
	 * Method to set the switch to the given _switch.
	 * The faceplate is set of the switch. The FaceplateStatusPanel
	 * is also updated.
	 * @param _switch the new Chassis.
	 */

	public void setSwitch(Chassis _switch)
	{
		// Detach from the previous chassis first so its events no longer update this panel's
		// status.
		if(fcSwitch != null)
		{
			fcSwitch.getEventHandler().removeChassisEventListener(this);
		}
		fcSwitch = _switch;
		if(fcSwitch != null)
		{
			fcSwitch.getEventHandler().addChassisEventListener(this);

			// Register as a listener for the appropriate fabric,
			// to pick up on the possible removal of the switch
			Fabric fabric = FabricList.getFabric(fcSwitch);
			if(fabric != null)
			{
				fabric.addEventListener(this);
			}

			// Also as a symmetrix listener.
			Symmetrix symm = SymmetrixList.getSymmetrix(fcSwitch);
			if(symm != null)
			{
				symm.addEventListener(this);
			}
		}

		// Faceplates are cached per chassis, so switching back to a switch reuses the same
		// instance with its listener already attached. The switch must be non-null, because
		// Hashtable rejects null keys.
		AbstractFaceplate faceplate = null;
		faceplate = (AbstractFaceplate)faceplateTable.get(fcSwitch);
		if(faceplate == null)
		{
			//
			// Determine the switch type.
			//
			if(fcSwitch instanceof Sanbox)
			{
				if(fcSwitch instanceof Spider)
				{
					switch(fcSwitch.getPortCount())
					{
						case 16:
							faceplate = new Spider1Faceplate((Spider)fcSwitch);
						break;
						default:
							break;
					}
				}
				else
				{
					switch(fcSwitch.getPortCount())
					{
						case 8:
							faceplate = new Sanbox8Faceplate((Sanbox)fcSwitch);
							break;
						case 16:
							faceplate = new Sanbox16Faceplate((Sanbox)fcSwitch);
							break;
						default:
							break;
					}
				}
			}
			if(fcSwitch instanceof Sanbox2)
			{
				if(fcSwitch instanceof Sanbox8000)
				{
					faceplate = new Sanbox8000Faceplate((Sanbox8000)fcSwitch);
				}
				else if(fcSwitch instanceof SwitchBlade)
				{
					faceplate = new SwitchBladeFaceplate((SwitchBlade)fcSwitch);
				}
				else if(fcSwitch instanceof Spider)
				{
					switch(fcSwitch.getPortCount())
					{
						case 24:
							faceplate = new Spider2_24Faceplate((Spider)fcSwitch);
						break;
						default:
							break;
					}
				}
				else
				{
					switch(fcSwitch.getPortCount())
					{
						case 8:
							// An 8-port Sanbox2 is further split by chassis type 8 or 30. Any
							// other chassis type stays unsupported.
							if(fcSwitch.getChassisType() == 8)
							{
								faceplate = new Sanbox2_8Faceplate((Sanbox2)fcSwitch);
							}
							if(fcSwitch.getChassisType() == 30)
							{
								faceplate = new Sanbox2_8C_Faceplate((Sanbox2)fcSwitch);
							}
							break;
						case 16:
							faceplate = new Sanbox2_16Faceplate((Sanbox2)fcSwitch);
							break;
						default:
							break;
					}
				}
			}
			// Only recognised faceplates are registered with the ToolTipManager.
			if(faceplate == null)
			{
				faceplate = new UnsupportedSwitchFaceplate(fcSwitch);
			}
			else
			{
				ToolTipManager.sharedInstance().registerComponent(faceplate);
			}
			// The listener is added once, when the faceplate is created. Cached faceplates keep
			// it, so it must not be added again on reuse.
			faceplate.addListener(topListener);

			// Add this faceplate to the list of faceplates for this switch.
			faceplateTable.put(fcSwitch, faceplate);
		}

		//
		// Unregister the old faceplate (if it exists).
		//
		if(this.faceplate != null)
		{
			// Only the displayed faceplate stays registered to listen. The old one is taken out of
			// the panel and stopped before the new one is installed.
			faceplatePanel.remove(this.faceplate);
			this.faceplate.unregisterToListen();
		}

		this.faceplate = faceplate;
		this.faceplate.registerToListen();
		faceplatePanel.add(this.faceplate);

		// Pin the panel's size to the faceplate's preferred size.
		// getPreferredScrollableViewportSize reads the minimum size set here.
		Dimension prefSize = this.faceplate.getPreferredSize();
		faceplatePanel.setMaximumSize(prefSize);
		faceplatePanel.setMinimumSize(prefSize);

		// Fire a selection change so listeners see the new faceplate's selection rather than the
		// old one's.
		this.faceplate.fireSelectionChanged();

		// statusPanel must be non-null, since every switch change and name or status event writes
		// to it.
		statusPanel.setSwStatus(fcSwitch);
		statusPanel.setSwName(fcSwitch);
		statusPanel.validate();

		doLayout();
		validate();
	}

	private void jbInit()
	{
		setLayout(new BorderLayout());
		faceplatePanel = new JPanel();

		add(faceplatePanel, BorderLayout.WEST);
	}

	/**
	 * Method called when event occurs for a symmetrix
	 */

	public void receiveEvent(SymmetrixEvent evt)
	{
		Chassis _switch;

		switch(evt.getEventType())
		{
			// Only the cache entry is dropped. If the removed chassis is the one on display,
			// this.faceplate stays shown.
			case 3003:
				_switch = (Chassis)evt.getValue();
				// Switch has been removed, remove it from our table so it
				// can be reclaimed by the garbage collector.
				faceplateTable.remove(_switch);
			break;
		}
	}

	/**
	 * Method called when fabric-related event occurs.
	 * This is interested only in when a switch has left the fabric.
	 * @param evt the FabricEvent indicating what event occurred.
	 */

	public void receiveEvent(FabricEvent evt)
	{
		Chassis _switch;

		switch(evt.getEventType())
		{
			// Other fabric event types are ignored.
			case 2003:
				_switch = (Chassis)evt.getValue();
				// Switch has been removed, remove it from our table so it
				// can be reclaimed by the garbage collector.
				faceplateTable.remove(_switch);
			break;
		}
	}

	/**
	 * Method called when events occur for the switch.
	 * Updates the status panel's name or status and repaints.
	 * @param evt indicating what is happening
	 */

	public void receiveEvent(ChassisEvent evt)
	{
		// Events that failed, or that concern another chassis, change nothing.
		boolean repaint = false;
		Chassis sw;

		// If unsuccessful, don't worry about it.
		if(evt.isSuccessful() == false)
		{
			return;
		}

		// If the switch in question is not this one,
		// don't worry about it.
		sw = evt.getChassis();
		if(sw.equals(fcSwitch) == false)
		{
			return;
		}

		sw = evt.getChassis();
		switch(evt.getEventType())
		{
			// Event types 200 and 230 both refresh the name, and 208 refreshes the status. A
			// repaint happens only for these types.
			case 200:
			case 230:
				statusPanel.setSwName(fcSwitch);
				repaint = true;
			break;

			case 208:
				statusPanel.setSwStatus(fcSwitch);
				repaint = true;
			break;

			default:
				break;
		}
		if(repaint)
		{
			repaint();
		}
	}

	class RepaintFaceplateClass implements Runnable
	{
		public void run()
		{
			invalidate();
			repaint();
		}
	}

	/**
	 * Method to set the current faceplate's mode.
	 * @param mode the new mode for the faceplate.
	 */

	public void setFaceplateMode(int mode)
	{
		// The mode is applied only to the current faceplate. Cached faceplates keep whatever mode
		// they last had.
		if(faceplate != null)
		{
			faceplate.setMode(mode);
		}
	}

	/**
	 * Method to return the minimum size of the panel that the owning
	 * scrollpane needs in order to display all the faceplate.
	 * @return Dimension the minimum size for the viewport size.
	 */

	public Dimension getPreferredScrollableViewportSize()
	{
		// For now, allow as wide as our faceplate if needed.
		Dimension dim;
		// The viewport is as wide as the faceplate panel plus padding and one pixel, for example
		// 300 + 4 + 1 = 305. The height is left unchanged.
		dim = faceplatePanel.getMinimumSize();
		dim = new Dimension((int)dim.getWidth() + SCROLLPANE_PADDING + 1,
			(int)dim.getHeight());
		return dim;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect,
		int orientation,
		int direction)
	{
		// The scroll step is a fixed 10 pixels for both orientations, and the block step is the
		// same.
		return 10;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
		int orientation,
		int direction)
	{
		return 10;
	}

	public boolean getScrollableTracksViewportWidth()
	{
		// Not tracking the viewport in either direction lets scrollbars appear when the viewport
		// is smaller than the faceplate.
		return false;
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return false;
	}
}
