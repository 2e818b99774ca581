/*
 * Rear view of the HA variant. It builds on AmazonBackplate, sets port and Ethernet counts to 0,
 * and shows up to two power supply slots at fixed positions. Each slot's status decides what
 * appears: 5 shows nothing, 6 paints a blank cover, and any other value paints a power module
 * along with its area, power LED and status LED. An event of type 200 clears and rebuilds the LEDs
 * and tooltips on the Swing event thread, then repaints.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.util.ImageLoader;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class AmazonHABackplate extends AmazonBackplate
{
	/**
	 * Loaded once per class and shared by all instances.
	 */
	private static final Icon powerModuleImage = new ImageIcon(ImageLoader.getImage("Faceplate/AmazonHA_Power_Module.gif"));
	private static final Icon blankModuleImage = new ImageIcon(ImageLoader.getImage("Faceplate/AmazonHA_Blank_Module.gif"));

	protected static final int POWER_0_X = 7;
	protected static final int POWER_0_Y = 1;
	protected static final int POWER_1_X = 282;
	protected static final int POWER_1_Y = 1;
	protected static final int POWER_X_OFFSET = 191;
	protected static final int POWER_Y_OFFSET = 12;

	protected static final int STATUS_LED_X = 36;
	protected static final int STATUS_LED_Y = 15;
	protected static final int POWER_LED_X = 36;
	protected static final int POWER_LED_Y = 31;

	public AmazonHABackplate(Sanbox2 sanbox)
	{
		super(sanbox);
		isBackplate=true;

		setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/AmazonHA_Backplate.gif")));
	}

	protected void initComponents()
	{
		super.initComponents();

		// Set after super.initComponents, so this view ends with port and Ethernet counts of 0.
		setPortCount(0);
		setEnetPortCount(0);

		initPowerSupplies();
	}

	protected void reinitComponents()
	{
		// initComponents adds the LED renderers and tooltip again, so clearing first keeps one set
		// per rebuild.
		clearLedRenderers();
		clearTooltips();

		initComponents();
	}

	protected void initPowerSupplies()
	{
		// Statuses 5 and 6 mean no power module is installed in the slot.
		int status = fcSwitch.getPowerSupplyStatus(0);
		if (status != 5
		    && status != 6)
		{
			// Slot 0's area is at (7 + 191, 1 + 12) = (198, 13); its power LED is at (43, 32) and
			// its status LED at (43, 16).
			setPowerSupplyArea(0, POWER_0_X + POWER_X_OFFSET, POWER_0_Y + POWER_Y_OFFSET);
			addLedRenderer(new SimplePowerSupplyLedRenderer(new Point(POWER_0_X + POWER_LED_X, POWER_0_Y + POWER_LED_Y), 0));
			addLedRenderer(new PowerSupplyStatusLedRenderer(new Point(POWER_0_X + STATUS_LED_X, POWER_0_Y + STATUS_LED_Y), 0));
		}

		status = fcSwitch.getPowerSupplyStatus(1);
		if (status != 5
		    && status != 6)
		{
			// Slot 1 uses the same offsets from (282, 1): the area at (473, 13) and the LEDs at
			// (318, 32) and (318, 16).
			setPowerSupplyArea(1, POWER_1_X + POWER_X_OFFSET, POWER_1_Y + POWER_Y_OFFSET);
			addLedRenderer(new SimplePowerSupplyLedRenderer(new Point(POWER_1_X + POWER_LED_X, POWER_1_Y + POWER_LED_Y), 1));
			addLedRenderer(new PowerSupplyStatusLedRenderer(new Point(POWER_1_X + STATUS_LED_X, POWER_1_Y + STATUS_LED_Y), 1));
		}
	}

	protected void paintFaceplate(Graphics g)
	{
		super.paintFaceplate(g);

		// Drawn after super.paintFaceplate so the module images cover the base image; status 5
		// leaves the slot as the base image shows it.
		switch (fcSwitch.getPowerSupplyStatus(0))
		{
			case 5:
				break;

			case 6:
				blankModuleImage.paintIcon(this, g, POWER_0_X, POWER_0_Y);
				break;

			default:
				powerModuleImage.paintIcon(this, g, POWER_0_X, POWER_0_Y);
				break;
		}

		switch (fcSwitch.getPowerSupplyStatus(1))
		{
			case 5:
				break;

			case 6:
				blankModuleImage.paintIcon(this, g, POWER_1_X, POWER_1_Y);
				break;

			default:
				powerModuleImage.paintIcon(this, g, POWER_1_X, POWER_1_Y);
				break;
		}
	}

	/**
	 * The empty override draws no FC ports on this view.
	 */
	protected void paintFcPorts(Graphics g)
	{
	}

	protected int getPowerSupplyDirection(int index)
	{
		return 2;
	}

	/**
	 * Chassis event handler.
	 */
    public void receiveEvent(ChassisEvent event)
    {
		VendorProperties.getFrameTitle();

		if (event.getChassis()!=fcSwitch)
		{
    		event.getChassis().getEventHandler().removeChassisEventListener(this);
    		return;
		}

		switch (event.getEventType())
		{
			case 200:
				// invokeLater defers the rebuild, so super.receiveEvent below handles the event
				// before reinitComponents runs.
				SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							reinitComponents();
							repaint();
						}
					});
				break;

			default:
				break;
		}

        super.receiveEvent(event);
    }
}
