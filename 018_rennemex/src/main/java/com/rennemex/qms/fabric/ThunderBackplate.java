/*
 * Draws the rear panel of a Thunder switch chassis and turns mouse clicks on it into blade and ICC
 * port selections. Six slots are drawn at fixed pixel origins: two power supplies (slots 10 and
 * 11), two fans (12 and 13) and two CPU modules (8 and 9), with two ICC ports on each installed
 * CPU. initComponents builds the hit areas, LED renderers and tooltips from the switch's current
 * state, and receiveEvent re-runs it on the Swing thread when certain chassis events arrive. Blade
 * selection lives in selectedBlades and bladeAnchor unless a stackTopPanel is present, in which
 * case that panel owns the selection. Slots are ordered for range selection as 10, 11, 12, 13, 8,
 * 9.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Blade;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.ICCPort;
import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.TooltipArea;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 *  The faceplate display for the backplate portion of a Thunder switch.
 */
public class ThunderBackplate extends AbstractFaceplate {
	/**
	 * Created lazily by setupPopmenu and reused on later calls, so the menu holds the same item
	 * each time.
	 */
	protected QMenuItem selectAllBladesItem;
	/**
	 * Panel-relative top-left corners of each module image; the LED, tooltip and status-icon
	 * offsets below are added to these. POWER_1, FAN_1 and CPU_1 share x = 270, so each right-hand
	 * module is its left-hand one shifted 265 pixels.
	 */
	protected final static Point POWER_0 = new Point(5, 3);
	protected final static Point POWER_1 = new Point(270, 3);
	protected final static Point FAN_0   = new Point(5, 54);
	protected final static Point FAN_1   = new Point(270, 54);
	protected final static Point CPU_0   = new Point(5, 138);
	protected final static Point CPU_1   = new Point(270, 138);
	/**
	 * ICC port positions relative to a CPU module origin, so the same pair serves both CPU slots.
	 */
	protected final static Point ICC_0   = new Point(84, 9);
	protected final static Point ICC_1   = new Point(165, 9);

	/**
	 * Offset of the Ethernet port area inside a CPU module; slot 8 gives (5+53, 138+5) = (58,
	 * 143).
	 */
	protected final static Point CPU_ENET_OFFSET = new Point(53, 5);

	/**
	 * CPU LED positions relative to CPU_0 or CPU_1, in two rows of four spaced 8 pixels apart.
	 */
	protected final static Point CPU_GOOD_LED = new Point(10, 24);
	protected final static Point CPU_FAULT_LED = new Point(18, 24);
	protected final static Point CPU_PRIMARY_LED = new Point(26, 24);
	protected final static Point CPU_BEACON_LED = new Point(34, 24);
	protected final static Point CPU_POWER_LED = new Point(10, 32);
	protected final static Point CPU_HEARTBEAT_LED = new Point(18, 32);
	protected final static Point CPU_SPARE_LED = new Point(26, 32);
	protected final static Point CPU_HOTSWAP_LED = new Point(34, 32);
	/**
	 * Positions of the two ICC port LEDs on a CPU module, relative to its origin, one per ICC port
	 * number.
	 */
	protected final static Point ICC_LED_0 = new Point(250, 17);
	protected final static Point ICC_LED_1 = new Point(250, 25);

	/**
	 * Tooltip rectangle over the CPU LED block, relative to the CPU origin; for slot 9 it spans
	 * (278, 160) with size 34x16.
	 */
	protected final static int CPU_TOOLTIP_X_OFF = 8;
	protected final static int CPU_TOOLTIP_Y_OFF = 22;
	protected final static int CPU_TOOLTIP_WIDTH = 34;
	protected final static int CPU_TOOLTIP_HEIGHT = 16;

	/**
	 * Shared by both CPU slots; its size also sets the CPU hit rectangles in getBlade.
	 */
	private static final Icon CPU_MODULE_IMAGE = new ImageIcon(ImageLoader.getImage("Faceplate/Thunder_CPU_Module.gif"));
	/**
	 * Indexed directly by ICCPort.getPortStatus(), so port status must lie in 0..6. Statuses 2 and
	 * 3 share one image, as do 5 and 6; setPortArea sizes every port hit area from entry 0.
	 */
	private static final Icon[] ICC_PORT_IMAGES = {
			new ImageIcon(ImageLoader.getImage("ICC/Thunder_ICCPortNormal.gif")),
			new ImageIcon(ImageLoader.getImage("ICC/Thunder_ICCPortWarning.gif")),
			new ImageIcon(ImageLoader.getImage("ICC/Thunder_ICCPortCritical.gif")),
			new ImageIcon(ImageLoader.getImage("ICC/Thunder_ICCPortCritical.gif")),
			new ImageIcon(ImageLoader.getImage("ICC/Thunder_ICCPortUnknown.gif")),
			new ImageIcon(ImageLoader.getImage("ICC/Thunder_ICCPortNotInstalled.gif")),
			new ImageIcon(ImageLoader.getImage("ICC/Thunder_ICCPortNotInstalled.gif"))
	};

	/**
	 * Fan LED positions relative to FAN_0 or FAN_1, on one row 20 pixels apart.
	 */
	protected final static Point FAN_GOOD_LED = new Point(210, 73);
	protected final static Point FAN_FAULT_LED = new Point(230, 73);
	protected final static Point FAN_BEACON_LED = new Point(250, 73);

	/**
	 * Tooltip rectangle over the fan LEDs, relative to the fan origin; fan 0 gives (214, 123) with
	 * size 38x10.
	 */
	protected final static int FAN_TOOLTIP_X_OFF = 209;
	protected final static int FAN_TOOLTIP_Y_OFF = 69;
	protected final static int FAN_TOOLTIP_WIDTH = 38;
	protected final static int FAN_TOOLTIP_HEIGHT = 10;

	// Fan modules are slots 12 and 13, the image is chosen by vendor in the constructor
	private Icon FAN_MODULE_IMAGE;

	/**
	 * Offset of the power supply area inside a power module; supply 0 gets its area at (5+151,
	 * 3+5) = (156, 8).
	 */
	protected final static Point POWER_OFFSET = new Point(151, 5);
	protected final static Point POWER_GOOD_LED = new Point(194, 10);
	protected final static Point POWER_FAULT_LED = new Point(194, 22);
	protected final static Point POWER_BEACON_LED = new Point(194, 34);
	
	/**
	 * Tooltip rectangle over the power LEDs, relative to the power origin; supply 0 gives (188, 9)
	 * with size 15x38.
	 */
	protected final static int PS_TOOLTIP_X_OFF = 183;
	protected final static int PS_TOOLTIP_Y_OFF = 6;
	protected final static int PS_TOOLTIP_WIDTH = 15;
	protected final static int PS_TOOLTIP_HEIGHT = 38;

	/**
	 * Where the fault, critical or warning overlay is drawn inside a module image.
	 */
	protected final static int STATUS_ICON_OFFSET_X = 17;
	protected final static int STATUS_ICON_OFFSET_Y = 4;

	// Power supply modules are slots 10 and 11, the image is chosen by vendor in the constructor
	private Icon POWER_MODULE_IMAGE;

	/**
	 * Every Thunder-specific call goes through this cast, so it relies on fcSwitch holding the
	 * Thunder passed to the constructor.
	 */
	Thunder thunderSw() {
		return (Thunder) fcSwitch;
	}

	/**
	 * Blades selected when no stackTopPanel is present; doMultipleSelection keeps it sorted by
	 * slot number, while range and select-all fill it in placement order.
	 */
	private Vector selectedBlades = new Vector();
	/**
	 * Slot number of the last single or multiple-select click; -1 until then, which makes a range
	 * click select just the clicked blade.
	 */
	private int bladeAnchor = -1;

	/**
	 * Creates the backplate for the given switch.
	 */
	public ThunderBackplate(Thunder faceplateSw) {
		// Marks this faceplate as a backplate before any of its own drawing state is built.
		super(faceplateSw);
		isBackplate = true;

		setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/Thunder_Backplate.gif")));
		
		// The power and fan images are chosen once per instance from the vendor name, matched
		// case-insensitively as a substring; getBlade then sizes the power and fan hit rectangles
		// from whichever images were picked.
		if (faceplateSw.getMfgVendorName().toLowerCase().indexOf("sun") != -1) {
			POWER_MODULE_IMAGE = new ImageIcon(ImageLoader.getImage("Faceplate/Thunder_Power_Module_Sun.gif"));
			FAN_MODULE_IMAGE = new ImageIcon(ImageLoader.getImage("Faceplate/Thunder_Fan_Module_Sun.gif"));
		}
		else {
			POWER_MODULE_IMAGE = new ImageIcon(ImageLoader.getImage("Faceplate/Thunder_Power_Module.gif"));
			FAN_MODULE_IMAGE = new ImageIcon(ImageLoader.getImage("Faceplate/Thunder_Fan_Module.gif"));
		}
	}

	/**
	 * Initialize the UI components.
	 */
	protected void initComponents() {
		// Old renderers and tooltips are dropped first, so re-running this after a chassis event
		// does not keep entries from the previous layout beside the new ones.
		clearLedRenderers();
		clearTooltips();
		super.initComponents();

		// Each init step reads live status from the switch, so modules reported absent get no
		// renderers or tooltips until the next re-initialization.
		initPowerSupplies();
		initFanModules();
		initCpuModules();
		initIccPorts();
	}

	/**
	 * Sizes the port bookkeeping from the physical port count, then registers a hit area for each
	 * ICC port the switch lists.
	 */
	protected void initIccPorts() {
		setPortCount(thunderSw().getPhysicalPortCount());
		for (ICCPort iccPort = thunderSw().getFirstICCPort(); iccPort != null; iccPort = thunderSw().getNextICCPort(iccPort))
			initICCPort(iccPort);
	}

	protected void initICCPort(ICCPort iccPort) {
		setPortArea(iccPort);
	}

	/**
	 * Draws the base faceplate first, then each module over it in a fixed order: power, fans,
	 * CPUs, then ICC ports.
	 */
	public void paintFaceplate(Graphics gfx)
	{
		// Cyan is set once here and used for every selection outline drawn by paintModule and
		// drawICCPort.
		super.paintFaceplate(gfx);

		// Draw the power supply modules
		gfx.setColor(Color.CYAN);
		paintModule(gfx, 10, POWER_MODULE_IMAGE, POWER_0);
		paintModule(gfx, 11, POWER_MODULE_IMAGE, POWER_1);

		// Draw the fan modules
		paintModule(gfx, 12, FAN_MODULE_IMAGE, FAN_0);
		paintModule(gfx, 13, FAN_MODULE_IMAGE, FAN_1);

		// Draw the CPU modules
		paintModule(gfx, 8, CPU_MODULE_IMAGE, CPU_0);
		paintModule(gfx, 9, CPU_MODULE_IMAGE, CPU_1);

		// ICC ports are drawn only on installed CPU blades; the cast assumes slots 8 and 9 always
		// return a ThunderBlade.
		if (((ThunderBlade) thunderSw().getBlade(8)).isInstalled()
			) {
			drawICCPort(gfx, CPU_0, ICC_0, thunderSw().getICCPort(8, 0));
			drawICCPort(gfx, CPU_0, ICC_1, thunderSw().getICCPort(8, 1));
		}
		if (((ThunderBlade) thunderSw().getBlade(9)).isInstalled()
			) {
			drawICCPort(gfx, CPU_1, ICC_0, thunderSw().getICCPort(9, 0));
			drawICCPort(gfx, CPU_1, ICC_1, thunderSw().getICCPort(9, 1));
		}
	}

	/**
	 * Draws the module image and a status overlay only when the blade in the slot is installed,
	 * but the selection outline is drawn either way, so a selected empty slot still shows its
	 * frame.
	 */
	protected void paintModule(Graphics gfx, int slot, Icon image, Point org) {
		ThunderBlade blade = (ThunderBlade) thunderSw().getBlade(slot);
		if (blade.isInstalled()) {
			image.paintIcon(this, gfx, org.x, org.y);
			// Any status other than 1, 2 or 3 draws no overlay.
			final int status = blade.getOverallStatus();
			int x = org.x + STATUS_ICON_OFFSET_X;
			int y = org.y + STATUS_ICON_OFFSET_Y;
			// 3 = faulted, 2 = critical, 1 = warning
			if (status == 3)
				FAULT_ICON.paintIcon(this, gfx, x, y);
			else if (status == 2)
				CRITICAL_ICON.paintIcon(this, gfx, x, y);
			else if (status == 1)
				WARNING_ICON.paintIcon(this, gfx, x, y);
		}
		// The outline uses the icon's full size at the module origin, in the colour set by
		// paintFaceplate.
		if (isBladeSelected(blade)) {
			gfx.drawRect(org.x, org.y, image.getIconWidth(), image.getIconHeight());
		}
	}

	/**
	 * Walks the switch's ICC ports in its own order and keeps those the base selection reports as
	 * selected; only ICCPort objects are ever added.
	 */
	protected Vector getSelectedPorts() {
		Vector selected = new Vector();
		for (ICCPort iccPort = thunderSw().getFirstICCPort(); iccPort != null; iccPort = thunderSw().getNextICCPort(iccPort)) {
			if (isSelected(iccPort))
				selected.addElement(iccPort);
		}
		return selected;
	}

	/**
	 * The image is chosen from the port's current status, and a selected port is framed with the
	 * same image's size at the blade origin plus the port offset.
	 */
	private void drawICCPort(Graphics gfx, Point bladeOrg, Point portOrg, ICCPort iccPort) {
		ICC_PORT_IMAGES[iccPort.getPortStatus()].paintIcon(this, gfx, bladeOrg.x + portOrg.x, bladeOrg.y + portOrg.y);
		if (isSelected(iccPort))
			gfx.drawRect(bladeOrg.x + portOrg.x, bladeOrg.y + portOrg.y, ICC_PORT_IMAGES[iccPort.getPortStatus()].getIconWidth(), ICC_PORT_IMAGES[iccPort.getPortStatus()].getIconHeight());
	}

	/**
	 * Defers to stackTopPanel when one is attached, so the outline matches that panel's selection
	 * rather than the local vector.
	 */
	private boolean isBladeSelected(ThunderBlade blade) {
		if (stackTopPanel != null)
			return stackTopPanel.isBladeSelected(blade);
		else
			return selectedBlades.contains(blade);

	}

	/**
	 * Left empty so the base class draws no Fibre Channel ports here; only ICC ports appear on
	 * this panel, drawn in paintFaceplate.
	 */
	protected void paintFcPorts(Graphics gfx)
	{
	}

	/**
	 * Supplies 0 and 1 map to slots 10 and 11; each present supply gets a hit area, one tooltip
	 * and three LEDs (good, fault, beacon).
	 */
	protected void initPowerSupplies()
	{
		// set up the power supply modules, unless status is 5
		if (thunderSw().getPowerSupplyStatus(0) != 5) {
			// The supply area starts at the module origin plus POWER_OFFSET.
			setPowerSupplyArea(0, POWER_0.x + POWER_OFFSET.x, POWER_0.y + POWER_OFFSET.y);

			// The tooltip is keyed by slot number, not supply index, since getTooltip looks the
			// blade up by slot.
			addTooltip(new PowerLedTooltipArea(10, POWER_0.x + PS_TOOLTIP_X_OFF, POWER_0.y + PS_TOOLTIP_Y_OFF, PS_TOOLTIP_WIDTH, PS_TOOLTIP_HEIGHT));

			// Renderer state numbers 0 and 1 select the good and fault LEDs of slot 10.
			addLedRenderer(new FruLedRenderer(
								10,
								0,
								new Point(POWER_0.x + POWER_GOOD_LED.x, POWER_0.y + POWER_GOOD_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								10,
								1,
								new Point(POWER_0.x + POWER_FAULT_LED.x, POWER_0.y + POWER_FAULT_LED.y)
								));
			addLedRenderer(new BeaconLedRenderer(
								10,
								new Point(POWER_0.x + POWER_BEACON_LED.x, POWER_0.y + POWER_BEACON_LED.y)
								));
		}

		// Same layout as supply 0, shifted to POWER_1 and bound to slot 11.
		if (thunderSw().getPowerSupplyStatus(1) != 5) {
			setPowerSupplyArea(1, POWER_1.x + POWER_OFFSET.x, POWER_1.y + POWER_OFFSET.y);

			addTooltip(new PowerLedTooltipArea(11, POWER_1.x + PS_TOOLTIP_X_OFF, POWER_1.y + PS_TOOLTIP_Y_OFF, PS_TOOLTIP_WIDTH, PS_TOOLTIP_HEIGHT));

			addLedRenderer(new FruLedRenderer(
								11,
								0,
								new Point(POWER_1.x + POWER_GOOD_LED.x, POWER_1.y + POWER_GOOD_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								11,
								1,
								new Point(POWER_1.x + POWER_FAULT_LED.x, POWER_1.y + POWER_FAULT_LED.y)
								));
			addLedRenderer(new BeaconLedRenderer(
								11,
								new Point(POWER_1.x + POWER_BEACON_LED.x, POWER_1.y + POWER_BEACON_LED.y)
								));
		}
	}

	/**
	 * Fans 0 and 1 map to slots 12 and 13; unlike power supplies they get no hit area, only a
	 * tooltip and three LEDs each.
	 */
	public void initFanModules()
	{
		// set up the fan modules, unless status is 5
		if (thunderSw().getFanStatus(0) != 5) {
			// The tooltip rectangle for fan 0 starts at (5+209, 54+69) = (214, 123).
			addTooltip(new FanLedTooltipArea(12, FAN_0.x + FAN_TOOLTIP_X_OFF, FAN_0.y + FAN_TOOLTIP_Y_OFF, FAN_TOOLTIP_WIDTH, FAN_TOOLTIP_HEIGHT));

			addLedRenderer(new FruLedRenderer(
								12,
								0,
								new Point(FAN_0.x + FAN_GOOD_LED.x, FAN_0.y + FAN_GOOD_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								12,
								1,
								new Point(FAN_0.x + FAN_FAULT_LED.x, FAN_0.y + FAN_FAULT_LED.y)
								));
			addLedRenderer(new BeaconLedRenderer(
								12,
								new Point(FAN_0.x + FAN_BEACON_LED.x, FAN_0.y + FAN_BEACON_LED.y)
								));
		}

		// Same layout as fan 0, shifted to FAN_1 and bound to slot 13.
		if (thunderSw().getFanStatus(1) != 5) {
			addTooltip(new FanLedTooltipArea(13, FAN_1.x + FAN_TOOLTIP_X_OFF, FAN_1.y + FAN_TOOLTIP_Y_OFF, FAN_TOOLTIP_WIDTH, FAN_TOOLTIP_HEIGHT));

			addLedRenderer(new FruLedRenderer(
								13,
								0,
								new Point(FAN_1.x + FAN_GOOD_LED.x, FAN_1.y + FAN_GOOD_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								13,
								1,
								new Point(FAN_1.x + FAN_FAULT_LED.x, FAN_1.y + FAN_FAULT_LED.y)
								));
			addLedRenderer(new BeaconLedRenderer(
								13,
								new Point(FAN_1.x + FAN_BEACON_LED.x, FAN_1.y + FAN_BEACON_LED.y)
								));
		}
	}

	/**
	 * A CPU slot is set up when it is the primary slot or when the secondary CPU status is not 5.
	 * For example, with primary in slot 9 and secondary status 5 only slot 9 gets renderers; with
	 * any other secondary status both slots do.
	 */
	public void initCpuModules()
	{
		// set up the CPU modules (slots 8 and 9)
		// if primary should be drawn, or secondary is installed
		if (thunderSw().getPrimaryCPUSlot() == 8 ||
			(thunderSw().getSecondaryCPUStatus() != 5)) {
			// Ethernet areas 2 and 3 belong to CPU slots 8 and 9 respectively.
			setEnetPortArea(new EnetRenderer(thunderSw(), 2, CPU_0.x + CPU_ENET_OFFSET.x, CPU_0.y + CPU_ENET_OFFSET.y, getEnetPortDirection(2)));
			addTooltip(new CPULedTooltipArea(8, CPU_0.x + CPU_TOOLTIP_X_OFF, CPU_0.y + CPU_TOOLTIP_Y_OFF, CPU_TOOLTIP_WIDTH, CPU_TOOLTIP_HEIGHT));

			addLedRenderer(new FruLedRenderer(
							8,
							0,
							new Point(CPU_0.x + CPU_GOOD_LED.x, CPU_0.y + CPU_GOOD_LED.y)
							));
			addLedRenderer(new FruLedRenderer(
								8,
								1,
								new Point(CPU_0.x + CPU_FAULT_LED.x, CPU_0.y + CPU_FAULT_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								8,
								2,
								new Point(CPU_0.x + CPU_PRIMARY_LED.x, CPU_0.y + CPU_PRIMARY_LED.y)
								));
			addLedRenderer(new BeaconLedRenderer(
								8,
								new Point(CPU_0.x + CPU_BEACON_LED.x, CPU_0.y + CPU_BEACON_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								8,
								4,
								new Point(CPU_0.x + CPU_POWER_LED.x, CPU_0.y + CPU_POWER_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								8,
								5,
								new Point(CPU_0.x + CPU_HEARTBEAT_LED.x, CPU_0.y + CPU_HEARTBEAT_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								8,
								6,
								new Point(CPU_0.x + CPU_SPARE_LED.x, CPU_0.y + CPU_SPARE_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								8,
								7,
								new Point(CPU_0.x + CPU_HOTSWAP_LED.x, CPU_0.y + CPU_HOTSWAP_LED.y)
								));
			// Each CPU gets one LED per ICC port; ICCPortLedRenderer hides it when the blade is
			// not installed.
			addLedRenderer(new ICCPortLedRenderer(
								thunderSw().getICCPort(8, 0),
								new Point(CPU_0.x + ICC_LED_0.x, CPU_0.y + ICC_LED_0.y)
								));
			addLedRenderer(new ICCPortLedRenderer(
								thunderSw().getICCPort(8, 1),
								new Point(CPU_0.x + ICC_LED_1.x, CPU_0.y + ICC_LED_1.y)
								));
		}
		// if primary should be drawn, or secondary is installed
		if (thunderSw().getPrimaryCPUSlot() == 9 ||
			(thunderSw().getSecondaryCPUStatus() != 5)) {
			// Mirrors the slot 8 setup at CPU_1, with Ethernet index 3 and ICC ports (9, 0) and
			// (9, 1).
			setEnetPortArea(new EnetRenderer(thunderSw(), 3, CPU_1.x + CPU_ENET_OFFSET.x, CPU_1.y + CPU_ENET_OFFSET.y, getEnetPortDirection(3)));
			addTooltip(new CPULedTooltipArea(9, CPU_1.x + CPU_TOOLTIP_X_OFF, CPU_1.y + CPU_TOOLTIP_Y_OFF, CPU_TOOLTIP_WIDTH, CPU_TOOLTIP_HEIGHT));

			addLedRenderer(new FruLedRenderer(
								9,
								0,
								new Point(CPU_1.x + CPU_GOOD_LED.x, CPU_1.y + CPU_GOOD_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								9,
								1,
								new Point(CPU_1.x + CPU_FAULT_LED.x, CPU_1.y + CPU_FAULT_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								9,
								2,
								new Point(CPU_1.x + CPU_PRIMARY_LED.x, CPU_1.y + CPU_PRIMARY_LED.y)
								));
			addLedRenderer(new BeaconLedRenderer(
								9,
								new Point(CPU_1.x + CPU_BEACON_LED.x, CPU_1.y + CPU_BEACON_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								9,
								4,
								new Point(CPU_1.x + CPU_POWER_LED.x, CPU_1.y + CPU_POWER_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								9,
								5,
								new Point(CPU_1.x + CPU_HEARTBEAT_LED.x, CPU_1.y + CPU_HEARTBEAT_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								9,
								6,
								new Point(CPU_1.x + CPU_SPARE_LED.x, CPU_1.y + CPU_SPARE_LED.y)
								));
			addLedRenderer(new FruLedRenderer(
								9,
								7,
								new Point(CPU_1.x + CPU_HOTSWAP_LED.x, CPU_1.y + CPU_HOTSWAP_LED.y)
								));
			addLedRenderer(new ICCPortLedRenderer(
								thunderSw().getICCPort(9, 0),
								new Point(CPU_1.x + ICC_LED_0.x, CPU_1.y + ICC_LED_0.y)
								));
			addLedRenderer(new ICCPortLedRenderer(
								thunderSw().getICCPort(9, 1),
								new Point(CPU_1.x + ICC_LED_1.x, CPU_1.y + ICC_LED_1.y)
								));
		}
	}

	/**
	 * Power supplies always use the same orientation.
	 */
	protected int getPowerSupplyDirection(int index) {
		// Fixed value handed to the base class for every supply index.
		return 1;
	}

	/**
	 * Ethernet ports always use the same orientation.
	 */
	protected int getEnetPortDirection(int index)
	{
		// Also passed explicitly by initCpuModules when it builds Ethernet areas 2 and 3.
		return 0;
	}

	/**
	 * @see com.rennemex.device.fcfabric.event.ChassisEventListener#receiveEvent(ChassisEvent)
	 */
	public void receiveEvent(final ChassisEvent cevt) {
		// Events for other chassis unregister this faceplate and stop; events for this switch
		// reach the base handler after any re-initialization has been queued.
		VendorProperties.getFrameTitle();

		// Compared by reference, so only the exact switch object this faceplate was built for is
		// accepted.
		if (cevt.getChassis() != fcSwitch) { // not our switch: stop listening to it
			cevt.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}

		// Only these three event types trigger a rebuild; any other type goes straight to
		// super.receiveEvent.
		switch (cevt.getEventType()) {
		case 200:
		case 467:
		case 484:
			// The rebuild is queued on the Swing event thread because initComponents changes
			// renderer and tooltip state used while painting.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					initComponents();		/* re-initialize content */
				}
			});
			break;
		}
		// Runs after the rebuild is only queued, so the base handler sees the old layout.
		super.receiveEvent(cevt);
	}

	/**
	 * Set the area of an ICC port from its CPU slot and ICC port number.
	 */
	protected void setPortArea(ICCPort port)
	{
		// Every port area uses the size of the status-0 image, regardless of current status.
		int portHeight = ICC_PORT_IMAGES[0].getIconHeight();
		int portWidth  = ICC_PORT_IMAGES[0].getIconWidth();

		// Only CPU slots 8 and 9 with ICC port numbers 0 or 1 get an area; any other port is
		// silently skipped and getPort will never return it. Example: slot 9, port 1 lands at
		// (270+165, 138+9) = (435, 147).
		switch (port.getBladeNumber()) {
		case 8:
			switch (port.getICCPortNumber()) {
			case 0:
				setPortArea(port, CPU_0.x + ICC_0.x, CPU_0.y + ICC_0.y, portWidth, portHeight);
				break;
			case 1:
				setPortArea(port, CPU_0.x + ICC_1.x, CPU_0.y + ICC_1.y, portWidth, portHeight);
				break;
			}
			break;
		case 9:
			switch (port.getICCPortNumber()) {
			case 0:
				setPortArea(port, CPU_1.x + ICC_0.x, CPU_1.y + ICC_0.y, portWidth, portHeight);
				break;
			case 1:
				setPortArea(port, CPU_1.x + ICC_1.x, CPU_1.y + ICC_1.y, portWidth, portHeight);
				break;
			}
			break;
		}
	}

	/**
	 * Return the area of a port.
	 */
	protected Rectangle getPortArea(SwitchPort port) {
		// Scans the port tooltip areas for one whose port equals the given one and returns it as
		// its own rectangle; null means no area, including when none has been registered yet.
		if (portAreaSet == null)
			return null;
		// The set is iterated without a lock, so a change made during the scan can throw; that
		// case is caught and treated as not found.
		try {
			// Avoid synchronizing to iterate.
			for (Iterator iter = portAreaSet.iterator(); iter.hasNext(); ) {
				AbstractFaceplate.PortTooltipArea tooltip = (AbstractFaceplate.PortTooltipArea)iter.next();
				if (port.equals(tooltip.port))
					return (Rectangle)tooltip;
			}
		}
		catch (ConcurrentModificationException e){
			// Returning null here makes a click that races a rebuild hit nothing rather than fail.
			return null;
		}
		return null;
	}

	/**
	 * Hit-tests only selectable ICC ports, returning the first whose area contains the point; null
	 * when the point is over no port.
	 */
	protected SwitchPort getPort(int x, int y)
	{
		for (ICCPort iccPort = thunderSw().getFirstICCPort(); iccPort != null; iccPort = thunderSw().getNextICCPort(iccPort)) {
			if (isPortSelectable(iccPort)) {
				Rectangle portLoc = getPortArea(iccPort);
				if (portLoc != null && portLoc.contains(x, y))
					return iccPort;
			}
		}
		return null;
	}

	/**
	 * A port hit goes to the base class first; otherwise the blade under the pointer drives either
	 * stackTopPanel handling or local selection and the context menu.
	 */
	public void mouseReleased(MouseEvent mevt)
	{
		int x, y;

		try {
			x = mevt.getX();
			y = mevt.getY();

			// Null when the click falls outside every module rectangle.
			ThunderBlade blade = (ThunderBlade) getBlade(x, y);

			// See if we finished clicking for a one-to-one mapping.
			if (getPort(x, y) != null) {
				// Port clicks are left wholly to the base class, so they never change the blade
				// selection.
				super.mouseReleased(mevt);
				return;
			}

			// If the fabric is not being displayed (we're using a stacktoppanel),
			// provide normal click capability.
			if (stackTopPanel != null) {
				// With a stackTopPanel, an activation click on a blade focuses the switch in the
				// fabric tree and any other blade click is passed to the panel; clicks off any
				// blade go to the base class.
				if (blade == null)
					super.mouseReleased(mevt);
				else {
					if (QUIUtils.isActivationClick(mevt)) {
						Fabric fabric = FabricList.getFabric(fcSwitch);
						// Skipped when the switch has no fabric or when running as an element
						// manager.
						if (fabric != null && !DeviceUtilities.isElementManager())
							FabricTreeControl.instance().focusSwitch(fabric, fcSwitch);
			        }
					else
						stackTopPanel.bladeSelection(this, mevt, blade);
				}
			}

			// plain simple selection, empty backplate context menu, or faceplate context menu
			else if (! QUIUtils.isContextMenuClick(mevt)) {
				// A click on empty panel area clears the local selection, then listeners are
				// notified and the panel repaints.
				if (blade == null)
					selectedBlades.clear();
				else {
					     // Multiple-select takes precedence over range-select when both modifiers
					     // match.
					     if (QUIUtils.isSelectMultipleClick(mevt))         doMultipleSelection(blade);
					else if (QUIUtils.isSelectRangeClick(mevt))            doRangeSelection(blade);
					else                                                   doSingleSelection(blade);
				}
				fireSelectionChanged();
				repaint();
			}
			else if (QUIUtils.isContextMenuClick(mevt))
				doPopupMenu(mevt);
				
		}
		catch (IllegalComponentStateException e) {
			// The exception is swallowed, so the release is simply ignored.
			;
		}
	}

    /**
     * Toggles one blade, keeping the vector ordered by slot number, and always moves the anchor to
     * it, even when it is being deselected.
     */
    void doMultipleSelection(Blade blade) {
        bladeAnchor = blade.getSlotNumber(); // remember selection
        // Vector.remove(Object) drops the first equal element; at most one copy exists because
        // insertion happens only when absent.
        if (selectedBlades.contains(blade))
            selectedBlades.remove(blade);
        else {
            // insert in sorted order by slot
            int i = 0;
            // Finds the index after the last blade with a lower slot number. Example: with slots
            // [8, 10] selected, adding 12 gives i = 2 and the result [8, 10, 12].
            for (int x = 0; x < selectedBlades.size(); x++)
                if (((ThunderBlade) selectedBlades.elementAt(x)).getSlotNumber() < blade.getSlotNumber())
                    i = x+1;
            selectedBlades.insertElementAt(blade, i);
        }
    }

    /**
     * Replaces the selection with every slot between the anchor and the clicked blade in placement
     * order, leaving the anchor unchanged so later range clicks pivot on the same blade.
     */
    void doRangeSelection(Blade blade) {
        // determine range of boards between anchor and current selection
        int low, high;
        // Placements, not slot numbers, bound the range, so CPUs (8 and 9) come after fans.
        int last = getVirtualSlotPlacement(blade.getSlotNumber());
        int anchor = getVirtualSlotPlacement(bladeAnchor);
        // With no anchor yet, getVirtualSlotPlacement(-1) returns -1 and only the clicked blade is
        // selected.
        if (anchor < 0) {
            low = high = last;
        } else if (last < anchor) {
            low = last;
            high = anchor;
        } else {
            low = anchor;
            high = last;
        }
        // Example: anchor slot 12 (placement 2) and click slot 8 (placement 4) select placements 2
        // to 4, giving slots 12, 13 and 8 in that order.
        selectedBlades.clear();
        for (int i = low; i <= high; i++) {
            int slot = virtualPlacementToRealSlot(i);
            selectedBlades.add(thunderSw().getBlade(slot));
        }
    }

    /**
     * Replaces the selection with the clicked blade and makes it the anchor for later range
     * clicks.
     */
    void doSingleSelection(Blade blade) {
        selectedBlades.clear();
        selectedBlades.add(blade);
        bladeAnchor = blade.getSlotNumber();
    }

    /**
     * Map a display placement to a slot; CPU blades are placed last.
     */
    protected int virtualPlacementToRealSlot(int i) {
        // Inverse of getVirtualSlotPlacement for placements 0 to 5; anything else gives -1.
        if (i == 0) return 10;
        else if (i == 1) return 11;
        else if (i == 2) return 12;
        else if (i == 3) return 13;
        else if (i == 4) return 8;
        else if (i == 5) return 9;
        else return -1;
    }

    /**
     * Map a slot to its display placement; CPU blades are placed last.
     */
    protected int getVirtualSlotPlacement(int slot) {
        // Slots outside 8 to 13 map to -1, which doRangeSelection treats as having no anchor.
        int result = -1;
        switch (slot) {
            case 10: result = 0; break;
            case 11: result = 1; break;
            case 12: result = 2; break;
            case 13: result = 3; break;
            case 8: result = 4; break;
            case 9: result = 5; break;
        }
        return result;
    }

	/**
	 * Tests the six module rectangles in turn, half-open on the right and bottom edges, and
	 * returns the first match or null. The blade is returned whether or not it is installed, so
	 * empty slots can still be selected.
	 */
	protected Blade getBlade(int x, int y)
	{
		// Power and fan rectangles use the vendor-chosen images, so their clickable size follows
		// that choice.
		if (POWER_0.x <= x && POWER_0.y <= y &&
			x < POWER_0.x + POWER_MODULE_IMAGE.getIconWidth() &&
			y < POWER_0.y + POWER_MODULE_IMAGE.getIconHeight()) {
			return thunderSw().getBlade(10);
		}
		if (POWER_1.x <= x && POWER_1.y <= y &&
			x < POWER_1.x + POWER_MODULE_IMAGE.getIconWidth() &&
			y < POWER_1.y + POWER_MODULE_IMAGE.getIconHeight()) {
			return thunderSw().getBlade(11);
		}
		if (FAN_0.x <= x && FAN_0.y <= y &&
			x < FAN_0.x + FAN_MODULE_IMAGE.getIconWidth() &&
			y < FAN_0.y + FAN_MODULE_IMAGE.getIconHeight()) {
			return thunderSw().getBlade(12);
		}
		if (FAN_1.x <= x && FAN_1.y <= y &&
			x < FAN_1.x + FAN_MODULE_IMAGE.getIconWidth() &&
			y < FAN_1.y + FAN_MODULE_IMAGE.getIconHeight()) {
			return thunderSw().getBlade(13);
		}
		if (CPU_0.x <= x && CPU_0.y <= y &&
			x < CPU_0.x + CPU_MODULE_IMAGE.getIconWidth() &&
			y < CPU_0.y + CPU_MODULE_IMAGE.getIconHeight()) {
			return thunderSw().getBlade(8);
		}
		if (CPU_1.x <= x && CPU_1.y <= y &&
			x < CPU_1.x + CPU_MODULE_IMAGE.getIconWidth() &&
			y < CPU_1.y + CPU_MODULE_IMAGE.getIconHeight()) {
			return thunderSw().getBlade(9);
		}
		return null;
	}

	/**
	 * Fire an event when the table selection changes.
	 *
	 * @see AbstractFaceplate#fireSelectionChanged
	 */
	public void fireSelectionChanged() {
		// The listener receives the selectedBlades vector itself, not a copy, before the base
		// class fires its own notification.
		if (faceplateListener != null) {
			faceplateListener.bladeSelectionChanged(selectedBlades);
		}
		super.fireSelectionChanged();
	}

	/**
	 * @see AbstractFaceplate#isICCPortFaceplate
	 */
	public boolean isICCPortFaceplate() {
		// Always true for this faceplate, whose ports are all ICC ports.
		return true;
	}

	/**
	 * Return true if there are enabled /licensed ports selected.
	 */
	protected boolean areLicensedPortsSelected() {
		// True whenever any ICC port is selected; no license or enabled state is checked here.
		return getSelectedPorts() .size() > 0;
	}

	/**
	 * Return true if there are installed ports selected.
	 */
	protected boolean areInstalledPortsSelected() {
		// getSelectedPorts only ever holds ICCPort objects, so this returns true exactly when that
		// list is non-empty.
		for (Iterator iter = getSelectedPorts().iterator(); iter.hasNext();) {
			SwitchPort port = (SwitchPort)iter.next();
			if (port instanceof ICCPort)
				return true;
		}
		return false;
	}

	/**
	 * Define custom popup menu item.
	 */
	protected void setupPopmenu() {
		// Builds the base menu, hides two port-specific entries and appends the select-all-blades
		// item.
		super.setupPopmenu();
		portPropertiesItem.setVisible(false);
		enhancedPortTestPopupMenu.setVisible(false);
		if (selectAllBladesItem == null)
			selectAllBladesItem = new QMenuItem(new SelectAllBladesAction());
		// Adds the cached item each time this runs, so it is not rebuilt per call.
		popupMenu.add(selectAllBladesItem);
		if (!fcSwitch.isReadOnly()) {
		}
	}

	/**
	 * Re-fires the selection when the panel becomes visible, so listeners pick up this panel's
	 * blade selection.
	 */
	protected void setCurrentlyDisplayed(boolean visible) {
		super.setCurrentlyDisplayed(visible);
		if (visible) fireSelectionChanged();
	}

	/**
	 * Menu action that selects all six slots, installed or not.
	 */
	public class SelectAllBladesAction extends AbstractAction {
		public SelectAllBladesAction() {
			// The label comes from a resource key looked up through FabricTreeControl.
			super(FabricTreeControl.getResource("ThunderFaceplate.selectAllBlades"));
		}

		public void actionPerformed(ActionEvent ev) {
			// Fills the selection in placement order and leaves bladeAnchor unchanged, then
			// notifies and repaints.
			selectedBlades.clear();
			selectedBlades.add(thunderSw().getBlade(10));
			selectedBlades.add(thunderSw().getBlade(11));
			selectedBlades.add(thunderSw().getBlade(12));
			selectedBlades.add(thunderSw().getBlade(13));
			selectedBlades.add(thunderSw().getBlade(8));
			selectedBlades.add(thunderSw().getBlade(9));
			fireSelectionChanged();
			repaint();
		}
	}

	/**
	 *	Select all selectable ICC ports.
	 */
	public void selectAllPorts() {
		// Selects each selectable ICC port as a single-index interval keyed by its port number in
		// the shared selection model, then fires one notification for the whole batch.
		for (ICCPort port = thunderSw().getFirstICCPort(); port != null; port = thunderSw().getNextICCPort(port)) {
			if (isPortSelectable(port)) {
				m_SelectionModel.addSelectionInterval(port.getPortNumber(),port.getPortNumber());
			}
		}
		fireSelectionChanged();
	}
	
	
	/**********************************************************************************************/
	/*** Faceplate Specific Inner Classes                                                       ***/
	/**********************************************************************************************/

	/**
	 * Renderer for the primary CPU LED
	 */
	class PrimaryCpuLedRenderer extends LedRenderer
	{
		/**
		 * CPU slot whose primary status chooses the LED image.
		 */
		int slot;
		
		/**
		 * Takes the slot and LED location; the image is chosen later in prepareRenderer.
		 */
		public PrimaryCpuLedRenderer(int s, Point loc) {
			super(loc);
			slot = s;
		}

		public void prepareRenderer()
		{
			// Green when the switch reports this slot as the primary CPU, gray otherwise; the
			// check runs on each prepare, so a failover is reflected on repaint.
			setImage(thunderSw().isPrimaryCPU(slot) ? greenLedImage : grayLedImage);
		}
	}

	/**
	 * TooltipArea for the CPU LEDs
	 */
	protected class CPULedTooltipArea extends TooltipArea {
		/**
		 * CPU slot number, 8 or 9, looked up anew on each tooltip request.
		 */
		int slot;

		public CPULedTooltipArea(int s, int x, int y, int width, int height) {
			super(x, y, width, height);
			slot = s;
		}

		/**
		 * Builds the text from live blade state: empty when not installed, otherwise a primary or
		 * secondary label followed by any reason messages.
		 */
		public String getTooltip() {
			List reasons = new ArrayList();
			ThunderBlade blade = (ThunderBlade)thunderSw().getBlade(slot);

			// An uninstalled slot gives an empty string rather than a status text.
			if (!blade.isInstalled())
				return "";
			// LED state 0 of the blade is checked against 0 for the not-operational reason.
			if (blade.getLedState(0) == 0)
				reasons.add("notOperational");
			// blink codes 2 to 5 are reported
			switch (blade.getLedBlinkCount(5)) {
			// Other blink counts add no reason.
			case 2: reasons.add("blinkCode2"); break;
			case 3: reasons.add("blinkCode3"); break;
			case 4: reasons.add("blinkCode4"); break;
			case 5: reasons.add("blinkCode5"); break;
			}
			// Reasons are added in a fixed order, which decides their order in the message.
			if (blade.getLedState(1) == 1)
				reasons.add("faultLedOn");
			// Any presence value above 1 counts as not fully inserted.
			if (blade.getPresenceIndicator() > 1)
				reasons.add("notFullyInserted");
			if (blade.getBeaconStatus() == 1) reasons.add("beaconOn");
			// The label is always present, so the tooltip is never just the slot name.
			StringBuffer sb = new StringBuffer();
			// Primary status is read from the switch per slot, not from the blade.
			if (thunderSw().isPrimaryCPU(slot))
				sb.append(DeviceUtilities.getResource("Thunder.primaryCPU"));
			else
				sb.append(DeviceUtilities.getResource("Thunder.secondaryCPU"));
			// The separator and reason text are appended only when at least one reason was found.
			if (!reasons.isEmpty()) {
				sb.append("/");
				sb.append(FabricUtilities.reasonToMsg(reasons));
			}
			// The slot-reason resource pattern is filled with the blade's text and the combined
			// label.
			return StringUtilities.formatString2(DeviceUtilities.getResource("Thunder.slotReason"), blade.toString(), sb.toString());
		}
	}

	/**
	 * TooltipArea for the fan LEDs
	 */
	protected class FanLedTooltipArea extends TooltipArea {
		/**
		 * Fan slot number, 12 or 13.
		 */
		int slot;

		public FanLedTooltipArea(int s, int x, int y, int width, int height) {
			super(x, y, width, height);
			slot = s;
		}

		/**
		 * Builds the fan tooltip from live state, or an empty string when the fan is not
		 * installed.
		 */
		public String getTooltip() {
			ThunderBlade blade = (ThunderBlade)thunderSw().getBlade(slot);
			// An uninstalled fan gives an empty string.
			if (!blade.isInstalled()) return "";
			List reasons = new ArrayList();
			if (blade.getLedState(0) == 0)
				reasons.add("notOperational");
			if (blade.getLedState(1) == 1)
				reasons.add("faultLedOn");
			if (blade.getPresenceIndicator() > 1)
				reasons.add("notFullyInserted");
			// Airflow direction is looked up by blade instance, and one of the two direction
			// reasons is always added, so the reason list is never empty.
			if (thunderSw().getFanDirection(blade.getBladeInstance()) == 0)
				reasons.add("fanFrontToBack");
			else
				reasons.add("fanBackToFront");
			if (blade.getBeaconStatus() == 1) reasons.add("beaconOn");
			// Fills the slot-reason pattern with the blade's text and the joined reasons.
			return StringUtilities.formatString2(DeviceUtilities.getResource("Thunder.slotReason"), blade.toString(), FabricUtilities.reasonToMsg(reasons));
		}
	}

	/**
	 * TooltipArea for the power supply LEDs
	 */
	protected class PowerLedTooltipArea extends TooltipArea {
		/**
		 * Power supply slot number, 10 or 11.
		 */
		int slot;

		public PowerLedTooltipArea(int s, int x, int y, int width, int height) {
			super(x, y, width, height);
			slot = s;
		}

		/**
		 * Same checks as the fan tooltip without direction; the empty-string rule for an
		 * uninstalled supply also applies here.
		 */
		public String getTooltip() {
			ThunderBlade blade = (ThunderBlade)thunderSw().getBlade(slot);
			if (!blade.isInstalled()) return "";
			List reasons = new ArrayList();
			if (blade.getLedState(0) == 0)
				reasons.add("notOperational");
			if (blade.getLedState(1) == 1)
				reasons.add("faultLedOn");
			if (blade.getPresenceIndicator() > 1)
				reasons.add("notFullyInserted");
			if (blade.getBeaconStatus() == 1) reasons.add("beaconOn");
			// Falls back to a normal reason so the message always lists something.
			if (reasons.size() == 0) reasons.add("normal");
			// Fills the slot-reason pattern with the blade's text and the joined reasons.
			return StringUtilities.formatString2(DeviceUtilities.getResource("Thunder.slotReason"), blade.toString(), FabricUtilities.reasonToMsg(reasons));
		}
	}

	/**
	 * Renderer for the CPU port LEDs.
	 * Only draw when associated CPU is installed.
	 */
	protected class ICCPortLedRenderer extends AbstractFaceplate.PortLoginLedRenderer {

		/**
		 * Bound to one ICC port and an LED location taken from the CPU origin.
		 */
		public ICCPortLedRenderer(ICCPort port, Point loc) {
			super(port, loc);
		}

		public void prepareRenderer()
		{
			// Looks up the blade that holds the port; a null image hides the LED, so nothing is
			// drawn when the blade is missing or not installed, and the inherited logic otherwise
			// decides the image.
			ThunderBlade blade = (ThunderBlade)thunderSw().getBlade(port);

			// If the blade isn't installed, don't draw this. Otherwise draw normally.
			if (blade == null || !blade.isInstalled())
				setImage(null);
			else
				super.prepareRenderer();
		}
	}
}
