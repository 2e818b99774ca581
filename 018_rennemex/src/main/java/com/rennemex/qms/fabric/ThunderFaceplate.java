/*
 * Draws and drives the front panel of an eight-slot I/O-blade chassis. It computes a rectangle for
 * each blade slot, places a port area and login and activity LED renderers for each port of
 * physical type 1 or 2, and adds the chassis, CPU and blade LED renderers and tooltip areas at
 * fixed pixel positions. paintFaceplate draws each installed blade with one status or FRU-type
 * badge and outlines the selected blades. Mouse releases update the shared selectedBlades vector
 * and bladeAnchor, and each change goes through fireBladeSelectionChanged, which refreshes menu
 * enables and notifies the faceplate listener; menu and popup actions read the same selection to
 * open the properties or test dialogs or to reset blades. Port layouts are rebuilt for all slots
 * before event registration and on two chassis event types.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.qms.fabric.propertyDialogs.BladeDialogThunder;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.EnhancedBladeTestDialog;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.TooltipArea;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Painting, hit-testing and tooltip placement all index the same eight-entry bladeLocations array,
 * so I/O slot numbers used with it must stay in 0..7.
 */
public class ThunderFaceplate extends AbstractFaceplate {
    /**
     * Menu-bar items, created in initMenus and attached to the blade menu each time
     * getMenuBarExtension runs.
     */
    protected QMenuItem bladePropertiesMenuItem;
    protected QMenu testBladeMenu;
    protected QMenuItem onlineBladeTestsMenuItem;
    protected QMenuItem offlineBladeTestsMenuItem;
    protected QMenu resetBladeMenu;
    protected QMenuItem resetBladeMenuItem;
    protected QMenuItem hardResetBladeMenuItem;

    /**
     * Popup-menu counterparts: bladePropertiesItem and selectAllBladesItem are created once in
     * setupPopmenu, while the test submenu and its items are created anew on every setupPopmenu
     * call.
     */
    protected QMenu testBladePopupMenu;
    protected QMenuItem bladePropertiesItem;
    protected QMenuItem selectAllBladesItem;
    protected QMenuItem onlineBladeTestsItem;
    protected QMenuItem offlineBladeTestsItem;

    /**
     * Created on first use by the test actions and reused through resetDialog afterwards; a field
     * stays null if its constructor throws DialogCreateException.
     */
    protected EnhancedBladeTestDialog onlineBladeTestDialog = null;
    protected EnhancedBladeTestDialog offlineBladeTestDialog = null;

    protected final static int IO_BLADE_COUNT = 8;
    /**
     * One rectangle per slot, built in initBlades; used for painting, for hit-testing in getBlade
     * and as the origin for port and LED positions.
     */
    protected java.awt.Rectangle[] bladeLocations;
    protected Icon[] bladeRenderers;
    /**
     * Slot x is FIRST_BLADE_X + slot * BLADE_OFFSET, plus BLADE_GAP from slot 4 on: slot 3 starts
     * at 4 + 183 = 187, slot 4 at 4 + 244 + 44 = 292.
     */
    protected final static int FIRST_BLADE_X = 4;
    protected final static int FIRST_BLADE_Y = 4;
    protected final static int BLADE_OFFSET = 61;
    protected final static int BLADE_GAP = 44;
    protected final static int IO_STATUS_ICON_OFFSET_X = 40;
    protected final static int IO_STATUS_ICON_OFFSET_Y = 2;
    protected final static int IO_TOOLTIP_OFFSET_X = 5;
    protected final static int IO_TOOLTIP_OFFSET_Y = 4;
    protected final static int IO_TOOLTIP_WIDTH = 51;
    protected final static int IO_TOOLTIP_HEIGHT = 14;
    /**
     * Blade LED positions are offsets from the blade origin, laid out as two rows of three LEDs.
     */
    protected final static java.awt.Point BLADE_GOOD_LED_POINT = new java.awt.Point(6, 5);
    protected final static java.awt.Point BLADE_FAULT_LED_POINT = new java.awt.Point(14, 5);
    protected final static java.awt.Point BLADE_BEACON_LED_POINT = new java.awt.Point(22, 5);
    protected final static java.awt.Point BLADE_POWER_LED_POINT = new java.awt.Point(6, 12);
    protected final static java.awt.Point BLADE_SPARE_LED_POINT = new java.awt.Point(14, 12);
    protected final static java.awt.Point BLADE_HOTSWAP_LED_POINT = new java.awt.Point(22, 12);

    protected java.awt.Rectangle[] sfpPortLocations;
    /**
     * 4G ports sit in two columns of eight: column = index / 8 steps by PORT_SFP_H_OFFSET, row =
     * index % 8 steps by PORT_SFP_V_OFFSET, and rows 4 to 7 drop by a further PORT_SFP_GAP_Y.
     */
    protected final static int FIRST_SFP_PORT_X = 7;
    protected final static int FIRST_SFP_PORT_Y = 20;
    protected final static int PORT_SFP_H_OFFSET = 28;
    protected final static int PORT_SFP_V_OFFSET = 19;
    protected final static int PORT_SFP_GAP_Y = 4;

    /**
     * LED offsets from a 4G port origin: login LED at (18, 4), activity LED PORT_SFP_LED_GAP_Y
     * lower at (18, 12).
     */
    protected final static int PORT_SFP_LED_OFFSET_X = 18;
    protected final static int PORT_SFP_LOGIN_LED_OFFSET_Y = 4;
    protected final static int PORT_SFP_LED_GAP_Y = 8;

    protected static final int FC4G16_SFP_PORT_COUNT = 16;

    /**
     * 10G ports sit in a two-by-two grid: column = index / 2 steps by PORT_XPAK_GAP_X, row = index
     * % 2 steps by PORT_XPAK_GAP_Y; their LEDs sit 10 pixels above the port, side by side.
     */
    protected final static int FIRST_XPAK_PORT_X = 8;
    protected final static int FIRST_XPAK_PORT_Y = 35;
    protected final static int PORT_XPAK_GAP_X = 27;
    protected final static int PORT_XPAK_GAP_Y = 82;
    protected final static int PORT_XPAK_LED_OFFSET_Y = -10;
    protected final static int PORT_XPAK_LOGIN_LED_OFFSET_X = 1;
    protected final static int PORT_XPAK_LED_GAP_X = 9;
    protected static final int FC10G4_SFP_PORT_COUNT = 4;
    protected static final int GW4G8I1G2_SFP_PORT_COUNT = 8;
    /**
     * The three per-blade-type port-count constants, followed by 0.
     */
    protected static int[] bladeFcPortCount = {FC4G16_SFP_PORT_COUNT, FC10G4_SFP_PORT_COUNT,
            GW4G8I1G2_SFP_PORT_COUNT, 0};

    /**
     * Chassis and CPU LED points are absolute faceplate coordinates, not offsets from a blade
     * rectangle.
     */
    protected static final java.awt.Point CHASSIS_GOOD_LED_POINT = new java.awt.Point(261, 22);
    protected static final java.awt.Point CHASSIS_BEACON_LED_POINT = new java.awt.Point(270, 22);
    protected static final java.awt.Point CHASSIS_POWER_GOOD_LED_POINT = new java.awt.Point(261, 30);
    protected static final java.awt.Point CHASSIS_FAULT_LED_POINT = new java.awt.Point(270, 30);

    protected static final java.awt.Point CPU0_GOOD_LED_POINT = new java.awt.Point(261, 77);
    protected static final java.awt.Point CPU0_PRIMARY_LED_POINT = new java.awt.Point(261, 85);
    protected static final java.awt.Point CPU0_HEARTBEAT_LED_POINT = new java.awt.Point(270, 85);
    protected static final java.awt.Point CPU1_GOOD_LED_POINT = new java.awt.Point(261, 142);
    protected static final java.awt.Point CPU1_PRIMARY_LED_POINT = new java.awt.Point(261, 150);
    protected static final java.awt.Point CPU1_HEARTBEAT_LED_POINT = new java.awt.Point(270, 150);
    /**
     * One tooltip size and x are shared by the chassis tooltip and both CPU tooltips; only their y
     * differs.
     */
    protected static final int HEARTBEAT_TOOLTIP_X = 251;
    protected static final int HEARTBEAT_TOOLTIP_Y = 17;
    protected static final int HEARTBEAT_TOOLTIP_WIDTH = 36;
    protected static final int HEARTBEAT_TOOLTIP_HEIGHT = 22;

    protected static final int CPU_0_TOOLTIP_Y = 73;
    protected static final int CPU_1_TOOLTIP_Y = 139;

    /**
     * Origins of the two Ethernet port renderers, for CPU index 0 and index 1.
     */
    protected static final java.awt.Point CPU_0_ENET_LOCATION = new java.awt.Point(260, 43);
    protected static final java.awt.Point CPU_1_ENET_LOCATION = new java.awt.Point(260, 108);

    /**
     * Five-entry image array whose last two entries are null, so any index 3 or 4 lookup yields no
     * image.
     */
    protected static Icon[] thunderEmptyIOBlades = {new ImageIcon(ImageLoader
            .getImage("Faceplate/Thunder_4G_Ghost_Blade.gif")), new ImageIcon(ImageLoader
            .getImage("Faceplate/Thunder_10G_Ghost_Blade.gif")), new ImageIcon(ImageLoader
            .getImage("Faceplate/Thunder_ISCSI_Ghost_Blade.gif")), null, null};

    /**
     * Drawn for every installed slot; its width and height also size each slot rectangle,
     * including empty ones.
     */
    protected static Icon thunderInstalledIOBlade = new ImageIcon(ImageLoader
            .getImage("Faceplate/Thunder_IO_Blade.gif"));

    /**
     * Overlay badges drawn on a blade with no warning, fault or critical status, chosen by FRU
     * type in paintFaceplate.
     */
    protected static Icon iconFC4G16 = new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_4G.png"));
    protected static Icon iconFC8G164V = new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_4V.png"));
    protected static Icon iconFC8G16 = new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_8G.png"));
    protected static Icon iconFC8G168V = new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_8V.png"));
    protected static Icon iconFC10G4 = new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_10G.png"));

    /**
     * Chooses the faceplate image once: a vendor name containing a specific substring, matched
     * after lowercasing, gets the alternate image; every other name gets the default one.
     */
    public ThunderFaceplate(Thunder sw) {
        super(sw);
        if (sw.getMfgVendorName().toLowerCase().indexOf("sun") != -1) {
            setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/Thunder_Faceplate-sun.gif")));
        } else {
            setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/Thunder_Faceplate.gif")));
        }
    }

    /**
     * Narrows the inherited fcSwitch; the cast holds because the constructor accepts only a
     * Thunder.
     */
    protected Thunder thunderSw() {
        return (Thunder) fcSwitch;
    }

    /**
     * Adds a Blade menu only for writable switches and sets its enables from the current selection
     * with the same rules as setBladeMenuItemEnables.
     */
    public Vector getMenuBarExtension() {
        Vector menubar = super.getMenuBarExtension();
        // read-only switches get no blade menu
        if (!fcSwitch.isReadOnly()) {
            QMenu bladeMenu = new QMenu(FabricTreeControl.getResource("ThunderFaceplate.blade"));

            bladeMenu.add(bladePropertiesMenuItem);

            bladeMenu.add(resetBladeMenu);
            resetBladeMenu.add(resetBladeMenuItem);
            resetBladeMenu.add(hardResetBladeMenuItem);

            bladeMenu.add(testBladeMenu);
            testBladeMenu.add(onlineBladeTestsMenuItem);
            testBladeMenu.add(offlineBladeTestsMenuItem);

            // enabled ends true only when at least one blade is selected and none is in oper state
            // 5; for states [1, 5] the loop sets true, then false, and stops.
            boolean enabled = false;

            if (selectedBlades != null) {
                for (int x = 0; x < selectedBlades.size(); x++) {
                    if (((ThunderBlade) selectedBlades.elementAt(x)).getBladeOperState() != 5) {
                        enabled = true;
                    } else {
                        enabled = false;
                        break;
                    }
                }
                // Properties needs any non-empty selection; reset needs every selected blade
                // outside state 5.
                bladePropertiesItem.setEnabled(selectedBlades.size() > 0);
                resetBladeMenu.setEnabled(enabled);

                // Tests run on a single blade, so the test menu needs exactly one selected blade
                // that is not in state 5.
                if (selectedBlades.size() == 1) {
                    if (((ThunderBlade) selectedBlades.firstElement()).getBladeOperState() != 5) {
                        testBladeMenu.setEnabled(true);
                    } else {
                        testBladeMenu.setEnabled(false);
                    }
                } else {
                    testBladeMenu.setEnabled(false);
                }
            }

            // The blade menu becomes the second entry; the superclass vector needs at least one
            // element, otherwise insertElementAt throws.
            menubar.insertElementAt(bladeMenu, 1);
        }
        return menubar;
    }

    /**
     * Order matters: blade rectangles must exist before the port layout, which reads them through
     * getBladeLocation.
     */
    protected void initComponents() {
        super.initComponents();

        initBlades();
        initFcPorts();
        initEthernet();
        initStatusInfo();
    }

    /**
     * Creates the menu-bar items and binds their actions, then applies the initial enables.
     */
    protected void initMenus() {
        super.initMenus();
        bladePropertiesMenuItem = new QMenuItem();
        bladePropertiesMenuItem.setAction(new BladePropertiesAction());
        testBladeMenu = new QMenu(FabricTreeControl.getResource("ThunderFaceplate.bladeTest"));
        onlineBladeTestsMenuItem = new QMenuItem();
        offlineBladeTestsMenuItem = new QMenuItem();
        resetBladeMenu = new QMenu(FabricTreeControl.getResource("ThunderFaceplate.resetBlade"));
        resetBladeMenuItem = new QMenuItem();
        resetBladeMenuItem.setAction(new ResetBladeAction());
        hardResetBladeMenuItem = new QMenuItem();
        hardResetBladeMenuItem.setAction(new HardResetBladeAction());
        testBladePopupMenu = new QMenu();
        onlineBladeTestsItem = new QMenuItem();
        onlineBladeTestsMenuItem.setAction(new OnlineBladeTestAction());
        offlineBladeTestsItem = new QMenuItem();
        offlineBladeTestsMenuItem.setAction(new OfflineBladeTestAction());

        // Reads selectedBlades, which is only created in initBlades, so that must have run before
        // this point.
        setBladeMenuItemEnables();
    }

    /**
     * Resets selection and anchor, then builds each slot's rectangle, its tooltip area and its six
     * LED renderers, numbered 0 to 5.
     */
    protected void initBlades() {
        selectedBlades = new Vector();
        // -1 means no anchor yet; a range click then selects only the clicked blade and makes it
        // the anchor.
        bladeAnchor = -1;
        bladesToReset = 0;

        // create our clipping regions, assuming an 8-slot chassis
        bladeLocations = new java.awt.Rectangle[IO_BLADE_COUNT];

        for (int slotNum = 0; slotNum < IO_BLADE_COUNT; slotNum++) {
            int bladeX = FIRST_BLADE_X + slotNum * BLADE_OFFSET;
            // insert gap between slots 4 and 5
            if (slotNum >= 4)
                bladeX += BLADE_GAP;

            int bladeY = FIRST_BLADE_Y;
            // Every slot uses the installed-blade icon size, so empty slots have the same hit area
            // and outline as filled ones.
            int bladeWidth = thunderInstalledIOBlade.getIconWidth();
            int bladeHeight = thunderInstalledIOBlade.getIconHeight();
            bladeLocations[slotNum] = new java.awt.Rectangle(bladeX, bladeY, bladeWidth, bladeHeight);

            // now add the blade tooltip area
            addTooltip(new IOLedTooltipArea(slotNum, bladeX + IO_TOOLTIP_OFFSET_X, bladeY + IO_TOOLTIP_OFFSET_Y,
                    IO_TOOLTIP_WIDTH, IO_TOOLTIP_HEIGHT));

            // now add all six LEDs
            addLedRenderer(new FruLedRenderer(slotNum, 0, new java.awt.Point(bladeX
                    + BLADE_GOOD_LED_POINT.x, bladeY + BLADE_GOOD_LED_POINT.y)));
            addLedRenderer(new FruLedRenderer(slotNum, 1, new java.awt.Point(bladeX
                    + BLADE_FAULT_LED_POINT.x, bladeY + BLADE_FAULT_LED_POINT.y)));
            addLedRenderer(new FruLedRenderer(slotNum, 2, new java.awt.Point(bladeX
                    + BLADE_BEACON_LED_POINT.x, bladeY + BLADE_BEACON_LED_POINT.y)));
            addLedRenderer(new FruLedRenderer(slotNum, 3, new java.awt.Point(bladeX
                    + BLADE_POWER_LED_POINT.x, bladeY + BLADE_POWER_LED_POINT.y)));
            addLedRenderer(new FruLedRenderer(slotNum, 4, new java.awt.Point(bladeX
                    + BLADE_SPARE_LED_POINT.x, bladeY + BLADE_SPARE_LED_POINT.y)));
            addLedRenderer(new FruLedRenderer(slotNum, 5, new java.awt.Point(bladeX
                    + BLADE_HOTSWAP_LED_POINT.x, bladeY + BLADE_HOTSWAP_LED_POINT.y)));
        }
    }

    /**
     * Lays out every port the switch reports at this time; ports of a physical type other than 1
     * or 2 get no area and no LEDs.
     */
    protected void initFcPorts() {
        setPortCount(thunderSw().getPhysicalPortCount());
        FCPort port = thunderSw().getFirstPort();
        // add the port tooltips
        while (port != null) {
            if (port.getPhysicalType() == 1) {
                initFc4gPort(port);
            } else if (port.getPhysicalType() == 2) {
                initFc10gPort(port);
            }

            // The walk ends when getNextPort returns null.
            port = thunderSw().getNextPort(port);
        }
    }

    /**
     * Rebuilds the ports of slots 0 to 7, the same range as IO_BLADE_COUNT.
     */
    protected void reinitAllBladeFcPorts() {
        for (int slot = 0; slot <= 7; slot++) {
            reinitBladeFcPorts((ThunderBlade) thunderSw().getBlade(slot));
        }
    }

    /**
     * First drops the areas and LED renderers of all 16 port positions from the blade's first FC
     * port index, the largest per-blade count, then recreates them from the ports the blade
     * reports now; a slot that changes from a 16-port blade to a 4-port blade thus keeps no
     * leftover LEDs.
     */
    protected void reinitBladeFcPorts(ThunderBlade blade) {
        // Holds the renderer-list lock for the whole clear and rebuild, so code synchronizing on
        // the same list sees either the old set or the new one.
        synchronized (ledRendererList) {
            for (int x = 0; x < FC4G16_SFP_PORT_COUNT; x++) {
                FCPort port = thunderSw().getPort(blade.getFirstFcPortIndex() + x);
                clearPortLedRenderers(port);
                clearPortArea(port);
            }

            FCPort port = blade.getFirstFcPort();
            while (port != null) {
                if (port.getPhysicalType() == 1) {
                    initFc4gPort(port);
                } else if (port.getPhysicalType() == 2) {
                    initFc10gPort(port);
                }
                port = blade.getNextFcPort(port);
            }
        }
    }

    /**
     * Places a 4G port: the blade slot is portNum / 16 and the index within the blade is portNum %
     * 16.
     */
    protected void initFc4gPort(FCPort port) {
        int portNum = port.getPortNumber();
        int bladeRelativePortIndex = portNum % 16;
        Point bladeLocation = getBladeLocation(portNum / 16);

        // Example port 37: slot 2 at (126, 4), index 5, column 0 and row 5, so portX = 126 + 7 =
        // 133 and portY = 4 + 20 + 95 = 119.
        int portX = bladeLocation.x + FIRST_SFP_PORT_X + PORT_SFP_H_OFFSET * (bladeRelativePortIndex / 8);
        int portY = bladeLocation.y + FIRST_SFP_PORT_Y + PORT_SFP_V_OFFSET * (bladeRelativePortIndex % 8);

        // Rows 4 to 7 drop by PORT_SFP_GAP_Y, so port 37 ends at y 123.
        if ((bladeRelativePortIndex % 8) > 3)
            portY += PORT_SFP_GAP_Y;

        // The port area is registered before the LEDs, and clearPortArea later removes it by
        // matching its port.
        setPortArea(port, portX, portY);

        // add the port LEDs
        int portLedX = portX + PORT_SFP_LED_OFFSET_X;
        // For port 37 the login LED lands at (151, 127).
        int portLedY = portY + PORT_SFP_LOGIN_LED_OFFSET_Y;

        // login LED
        addLedRenderer(new ThunderPortLoginLedRenderer(new java.awt.Point(portLedX, portLedY), portNum));

        // The activity LED lies PORT_SFP_LED_GAP_Y below the login LED, (151, 135) for port 37.
        portLedY += PORT_SFP_LED_GAP_Y;
        // activity LED
        addLedRenderer(new ThunderPortActivityLedRenderer(new java.awt.Point(portLedX, portLedY), portNum));

    }

    /**
     * Places a 10G port using the same slot and index split as the 4G case.
     */
    protected void initFc10gPort(FCPort port) {
        int portNum = port.getPortNumber();
        int bladeRelativePortIndex = portNum % 16;
        Point bladeLocation = getBladeLocation(portNum / 16);

        // Example index 3 on slot 0 at (4, 4): column 1 and row 1, so portX = 4 + 8 + 27 = 39 and
        // portY = 4 + 35 + 82 = 121.
        int portX = bladeLocation.x + FIRST_XPAK_PORT_X + (PORT_XPAK_GAP_X * (bladeRelativePortIndex / 2));
        int portY = bladeLocation.y + FIRST_XPAK_PORT_Y + (PORT_XPAK_GAP_Y * (bladeRelativePortIndex % 2));

        setPortArea(port, portX, portY);

        // LEDs sit above the port: for that example the login LED is at (40, 111).
        int portLedX = portX + PORT_XPAK_LOGIN_LED_OFFSET_X;
        int portLedY = portY + PORT_XPAK_LED_OFFSET_Y;
        addLedRenderer(new ThunderPortLoginLedRenderer(new java.awt.Point(portLedX, portLedY), portNum));

        // The activity LED is PORT_XPAK_LED_GAP_X to the right, (49, 111) in the example.
        portLedX += PORT_XPAK_LED_GAP_X;
        addLedRenderer(new ThunderPortActivityLedRenderer(new java.awt.Point(portLedX, portLedY), portNum));
    }

    /**
     * Both CPU Ethernet ports take their direction from getEnetPortDirection, which gives 3 for
     * each.
     */
    protected void initEthernet() {
        setEnetPortArea(new EnetRenderer(thunderSw(), 0, CPU_0_ENET_LOCATION.x, CPU_0_ENET_LOCATION.y,
                getEnetPortDirection(0)));

        setEnetPortArea(new EnetRenderer(thunderSw(), 1, CPU_1_ENET_LOCATION.x, CPU_1_ENET_LOCATION.y,
                getEnetPortDirection(1)));
    }

    /**
     * Adds the fixed chassis and CPU LEDs: each FruLedRenderer here takes 14 as its first
     * argument, with LED indexes 0 to 3 for the chassis, 4 to 6 for CPU 0 and 7 to 9 for CPU 1.
     */
    protected void initStatusInfo() {
        // first add the heartbeat LED tooltip
        addTooltip(new HeartbeatTooltipArea(HEARTBEAT_TOOLTIP_X, HEARTBEAT_TOOLTIP_Y, HEARTBEAT_TOOLTIP_WIDTH,
                HEARTBEAT_TOOLTIP_HEIGHT));

        addLedRenderer(new FruLedRenderer(14, 0, CHASSIS_GOOD_LED_POINT));

        addLedRenderer(new FruLedRenderer(14, 1, CHASSIS_BEACON_LED_POINT));

        addLedRenderer(new FruLedRenderer(14, 2, CHASSIS_POWER_GOOD_LED_POINT));

        addLedRenderer(new FruLedRenderer(14, 3, CHASSIS_FAULT_LED_POINT));

        // The CPU tooltips query getBlade(8) and getBlade(9), the slot numbers just past the eight
        // I/O slots.
        addTooltip(new CPULedTooltipArea(8, HEARTBEAT_TOOLTIP_X, CPU_0_TOOLTIP_Y,
                HEARTBEAT_TOOLTIP_WIDTH, HEARTBEAT_TOOLTIP_HEIGHT));
        addLedRenderer(new FruLedRenderer(14, 4, CPU0_GOOD_LED_POINT));
        addLedRenderer(new FruLedRenderer(14, 5, CPU0_PRIMARY_LED_POINT));
        addLedRenderer(new FruLedRenderer(14, 6, CPU0_HEARTBEAT_LED_POINT));

        addTooltip(new CPULedTooltipArea(9, HEARTBEAT_TOOLTIP_X, CPU_1_TOOLTIP_Y,
                HEARTBEAT_TOOLTIP_WIDTH, HEARTBEAT_TOOLTIP_HEIGHT));
        addLedRenderer(new FruLedRenderer(14, 7, CPU1_GOOD_LED_POINT));
        addLedRenderer(new FruLedRenderer(14, 8, CPU1_PRIMARY_LED_POINT));
        addLedRenderer(new FruLedRenderer(14, 9, CPU1_HEARTBEAT_LED_POINT));
    }

    /**
     * Paints the base faceplate first, then each slot; installed blades get the blade icon and at
     * most one badge, while selection outlines are drawn for installed and empty slots alike.
     */
    protected void paintFaceplate(Graphics g) {
        super.paintFaceplate(g);
        Rectangle rect = null;
        // paint the blades
        for (int slot = 0; slot < IO_BLADE_COUNT; slot++) {
            ThunderBlade blade = (ThunderBlade) thunderSw().getBlade(slot);
            rect = bladeLocations[slot];

            if (blade.isInstalled()) {
                thunderInstalledIOBlade.paintIcon(this, g, rect.x, rect.y);

                // if there are any errors, paint the error badge over the blade
                int errorState = blade.getOverallStatus();
                int iconX = rect.x + IO_STATUS_ICON_OFFSET_X;
                int iconY = rect.y + IO_STATUS_ICON_OFFSET_Y;
                // Badge priority: status 3 gives the fault icon, 2 critical and 1 warning; any
                // other status shows the FRU-type overlay (1 is 4G, 2 is 10G, 11 is 8G), and other
                // FRU types get no badge.
                if (errorState == 3) {
                    FAULT_ICON.paintIcon(this, g, iconX, iconY);
                } else if (errorState == 2) {
                    CRITICAL_ICON.paintIcon(this, g, iconX, iconY);
                } else if (errorState == 1) {
                    WARNING_ICON.paintIcon(this, g, iconX, iconY);
                } else {
                    // paint icon based on blade FRU type
                    int fruType = blade.getFruType();
                    if (fruType == 1) {
                        iconFC4G16.paintIcon(this, g, iconX, iconY);
                    } else if (fruType == 2) {
                        iconFC10G4.paintIcon(this, g, iconX, iconY);
                    } else if (fruType == 11) {
                        iconFC8G16.paintIcon(this, g, iconX, iconY);
                    }
                }
            }

            // now check for selection
            boolean paintSelection = selectedBlades.contains(blade);

            // When a stack top panel is present, its selection replaces the local one for
            // outlining.
            if (stackTopPanel != null) {
                paintSelection = stackTopPanel.isBladeSelected(blade);
            }

            if (paintSelection) {
                // outline the selected blade
                java.awt.Color saved = g.getColor();
                g.setColor(SELECTION_COLOR);
                // note: g.drawRect (x, y, width, height) draws a rectangle width+1
                // and height+1 pixels high. Therefore, paint a rectangle of 1 pixel
                // smaller in each dimension
                g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
                g.setColor(saved);
            }

        }
    }

    /**
     * Get the number of I/O blade slots in the chassis.
     */
    public int getBladeCount() {
        return IO_BLADE_COUNT;
    }

    /**
     * Returns a new Point with the slot's top-left corner; a bladeNum outside 0..7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public java.awt.Point getBladeLocation(int bladeNum) {
        return bladeLocations[bladeNum].getLocation();
    }

    /**
     * Maps the port's physical type to a direction through getPortDirectionForMedia.
     */
    protected int getPortDirection(int portNum) {
        return getPortDirectionForMedia(thunderSw().getPort(portNum).getPhysicalType());
    }

    /**
     * Type 1 maps to direction 3 and type 2 to direction 1; any other type throws
     * IllegalArgumentException carrying the type number.
     */
    protected int getPortDirectionForMedia(int physicalType) {
        switch (physicalType) {
            case 1:
                return 3;
            case 2:
                return 1;
            default:
                throw new IllegalArgumentException(Integer.toString(physicalType));
        }

    }

    /**
     * Always throws, so callers must not ask this faceplate for a power-supply direction.
     */
    protected int getPowerSupplyDirection(int supplyIndex) {
        throw new UnsupportedOperationException("SANbox-128 has no power supplies on the faceplate");
    }

    /**
     * Every Ethernet port index gets direction 3.
     */
    protected int getEnetPortDirection(int enetPortIndex) {
        return 3;
    }

    /**
     * Adds blade entries to the popup on each call: Select All always, properties and the test
     * submenu only for writable switches.
     */
    protected void setupPopmenu() {
        super.setupPopmenu();
        // Created on the first call and reused by every later call.
        if (bladePropertiesItem == null) {
            bladePropertiesItem = new QMenuItem(new BladePropertiesAction());
            selectAllBladesItem = new QMenuItem(new SelectAllBladesAction());
        }
        popupMenu.add(selectAllBladesItem);

        // read-only switches get no blade properties or tests
        if (!fcSwitch.isReadOnly()) {
            popupMenu.add(bladePropertiesItem);

            // The test submenu and its two items are rebuilt on every call.
            testBladePopupMenu = new QMenu(FabricTreeControl.getResource("ThunderFaceplate.bladeTest"));
            onlineBladeTestsItem = new QMenuItem(FabricTreeControl
                    .getResource("ThunderFaceplate.nondisruptiveBladeTest"));
            onlineBladeTestsItem.setAction(new OnlineBladeTestAction());
            offlineBladeTestsItem = new QMenuItem(FabricTreeControl
                    .getResource("ThunderFaceplate.disruptiveBladeTest"));
            offlineBladeTestsItem.setAction(new OfflineBladeTestAction());
            testBladePopupMenu.add(onlineBladeTestsItem);
            testBladePopupMenu.add(offlineBladeTestsItem);
            popupMenu.add(testBladePopupMenu);

            boolean enabled = false;

            if (selectedBlades != null) {
                // Enabled only for exactly one selected blade not in oper state 5, the same rule
                // as the menu-bar test menu.
                if (selectedBlades.size() == 1) {
                    if (((ThunderBlade) selectedBlades.firstElement()).getBladeOperState() != 5) {
                        enabled = true;
                    }
                }
            }
            testBladePopupMenu.setEnabled(enabled);
            onlineBladeTestsItem.setEnabled(enabled);
            offlineBladeTestsItem.setEnabled(enabled);

        }

    }

    protected void setCurrentlyDisplayed(boolean currentlyDisplayed) {
        super.setCurrentlyDisplayed(currentlyDisplayed);
        if (currentlyDisplayed) {
            // fire a blade selection changed event as well so that any objects
            // listening to it can update themselves appropriately.
            fireBladeSelectionChanged();
        }
    }

    /**
     * Single properties dialog shared by the menu-bar and popup actions, built on first use.
     */
    private BladeDialogThunder bladeDialog = null;

    public class BladePropertiesAction extends AbstractAction {
        public BladePropertiesAction() {
            super(FabricTreeControl.getResource("ThunderFaceplate.bladeProperties"));
        }

        public void actionPerformed(ActionEvent ae) {
            // The first use creates the dialog with the switch and the selection; later uses pass
            // the current ones to resetDialog.
            if (bladeDialog == null) {
                Frame frame = SbmUtilities.getFrame(ThunderFaceplate.this);
                bladeDialog = new BladeDialogThunder(frame, true, thunderSw(), selectedBlades);
            } else
                bladeDialog.resetDialog(thunderSw(), selectedBlades);
            // clearReferences runs after setVisible returns.
            bladeDialog.setVisible(true);
            bladeDialog.clearReferences();
        }
    }

    public class OnlineBladeTestAction extends AbstractAction {
        public OnlineBladeTestAction() {
            super(FabricTreeControl.getResource("ThunderFaceplate.nondisruptiveBladeTest"));
        }

        /**
         * Opens the test dialog for the first selected blade; both menus enable this action only
         * for a single selection.
         */
        public void actionPerformed(ActionEvent ae) {
            Frame frame = SbmUtilities.getFrame(ThunderFaceplate.this);
            // An unreachable switch only shows a message, and no dialog opens.
            if (!thunderSw().isReachable()) {
                PopupDialog.showDialog(frame, 3, FabricTreeControl
                        .getResource("BladeTest.switchUnreachable"));
                return;
            }
            // When the switch is not registered, registration is started and the user is told; the
            // dialog does not open on this invocation, so the action has to be run again.
            if (!thunderSw().areRegisteredForNotifications()) {
                thunderSw().registerForNotifications();
                PopupDialog.showDialog(frame, 3, FabricTreeControl
                        .getResource("ThunderFaceplate.notRegisteredForNotifications"));
                return;
            }

            // The constructor receives true as its last argument here and false in the offline
            // action, which is the only difference between the two actions.
            if (onlineBladeTestDialog == null) {
                try {
                    onlineBladeTestDialog = new EnhancedBladeTestDialog(frame, thunderSw(),
                            (ThunderBlade) selectedBlades.elementAt(0), true, true);
                } catch (DialogCreateException dce) {
                    // A failed creation shows the exception message in a multi-line label and
                    // returns; the field stays null, so the next attempt tries to create the
                    // dialog again.
                    String message = dce.getMessage();
                    PopupDialog.showDialog(frame, 2, new QMultiLineLabel(frame, message, 35), true);
                    return;
                }
            } else {
                // Reuse path: the existing dialog is pointed at the current first selected blade,
                // and a failure leaves it hidden.
                try {
                    onlineBladeTestDialog.resetDialog(thunderSw(), (ThunderBlade) selectedBlades.elementAt(0));
                } catch (DialogCreateException dce) {
                    String message = dce.getMessage();
                    PopupDialog.showDialog(frame, 2, new QMultiLineLabel(frame, message, 35), true);
                    return;
                }
            }
            onlineBladeTestDialog.setVisible(true);
            onlineBladeTestDialog.clearReferences();
        }
    }

    public class OfflineBladeTestAction extends AbstractAction {
        public OfflineBladeTestAction() {
            super(FabricTreeControl.getResource("ThunderFaceplate.disruptiveBladeTest"));
        }

        /**
         * Same reachability and registration checks and the same dialog flow as the online test,
         * using offlineBladeTestDialog.
         */
        public void actionPerformed(ActionEvent ae) {
            Frame frame = SbmUtilities.getFrame(ThunderFaceplate.this);
            if (!thunderSw().isReachable()) {
                PopupDialog.showDialog(frame, 3, FabricTreeControl
                        .getResource("BladeTest.switchUnreachable"));
                return;
            }
            if (!thunderSw().areRegisteredForNotifications()) {
                thunderSw().registerForNotifications();
                PopupDialog.showDialog(frame, 3, FabricTreeControl
                        .getResource("ThunderFaceplate.notRegisteredForNotifications"));
                return;
            }
            if (offlineBladeTestDialog == null) {
                try {
                    offlineBladeTestDialog = new EnhancedBladeTestDialog(frame, thunderSw(),
                            (ThunderBlade) selectedBlades.elementAt(0), true, false);
                } catch (DialogCreateException dce) {
                    String message = dce.getMessage();
                    PopupDialog.showDialog(frame, 2, new QMultiLineLabel(frame, message, 35), true);
                    return;
                }
            } else {
                try {
                    offlineBladeTestDialog.resetDialog(thunderSw(), (ThunderBlade) selectedBlades.elementAt(0));
                } catch (DialogCreateException dce) {
                    String message = dce.getMessage();
                    PopupDialog.showDialog(frame, 2, new QMultiLineLabel(frame, message, 35), true);
                    return;
                }
            }
            offlineBladeTestDialog.setVisible(true);
            offlineBladeTestDialog.clearReferences();
        }
    }

    public class ResetBladeAction extends AbstractAction {
        public ResetBladeAction() {
            super(FabricTreeControl.getResource("ThunderFaceplate.reset"));
        }

        /**
         * Only a YES answer resets, and every selected blade is passed in one call; NO or closing
         * the dialog does nothing.
         */
        public void actionPerformed(ActionEvent ae) {
            int result = JOptionPane.showConfirmDialog(SbmUtilities.getFrame(ThunderFaceplate.this), FabricTreeControl
                    .getResource("ThunderFaceplate.resetBladeWarning"), FabricTreeControl
                    .getResource("ThunderFaceplate.resetBladeTitle"), JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION)
                thunderSw().resetBlades(selectedBlades);
        }
    }

    public class HardResetBladeAction extends AbstractAction {
        public HardResetBladeAction() {
            super(FabricTreeControl.getResource("ThunderFaceplate.hardReset"));
        }

        /**
         * Uses the same confirmation text as the soft reset; YES hard-resets every selected blade.
         */
        public void actionPerformed(ActionEvent ae) {
            int result = JOptionPane.showConfirmDialog(SbmUtilities.getFrame(ThunderFaceplate.this), FabricTreeControl
                    .getResource("ThunderFaceplate.resetBladeWarning"), FabricTreeControl
                    .getResource("ThunderFaceplate.resetBladeTitle"), JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION)
                thunderSw().hardResetBlades(selectedBlades);
        }
    }

    private int bladesToReset;

    /**
     * Recomputes menu enables from selectedBlades; every selection change reaches this through
     * fireBladeSelectionChanged.
     */
    private void setBladeMenuItemEnables() {
        boolean enable = false;
        // Both properties items follow a non-empty selection.
        bladePropertiesMenuItem.setEnabled(!selectedBlades.isEmpty());

        // Reset needs a non-empty selection with no blade in oper state 5; an empty selection
        // leaves enable false.
        for (int x = 0; x < selectedBlades.size(); x++) {
            if (((ThunderBlade) selectedBlades.elementAt(x)).getBladeOperState() != 5) {
                enable = true;
            } else {
                enable = false;
                break;
            }
        }
        bladePropertiesItem.setEnabled(selectedBlades.size() > 0);
        resetBladeMenu.setEnabled(enable);

        // The test menu needs exactly one selected blade outside state 5.
        if (selectedBlades.size() == 1) {
            if (((ThunderBlade) selectedBlades.firstElement()).getBladeOperState() != 5) {
                testBladeMenu.setEnabled(true);
            } else {
                testBladeMenu.setEnabled(false);
            }
        } else {
            testBladeMenu.setEnabled(false);
        }

    }

    /**
     * Current blade selection, shared by painting, menus, actions and the listener; the mouse
     * handlers and Select All keep it in slot order.
     */
    private Vector selectedBlades;
    /**
     * Slot of the last plain or toggle click on a blade; range clicks extend from it without
     * moving it.
     */
    private int bladeAnchor;

    public class SelectAllBladesAction extends AbstractAction {
        public SelectAllBladesAction() {
            super(FabricTreeControl.getResource("ThunderFaceplate.selectAllBlades"));
        }

        /**
         * Replaces the selection with blades 0 through getNumberOfIOBlades() - 1 in slot order,
         * then notifies and repaints.
         */
        public void actionPerformed(ActionEvent e) {
            selectedBlades.clear();
            for (int x = 0; x < thunderSw().getNumberOfIOBlades(); x++) {
                selectedBlades.add(thunderSw().getBlade(x));
            }
            fireBladeSelectionChanged();
            repaint();
        }
    }

    /**
     * Menu enables are refreshed before the listener is called, and the listener receives the
     * selectedBlades vector itself.
     */
    public void fireBladeSelectionChanged() {
        setBladeMenuItemEnables();
        if (faceplateListener != null) {
            faceplateListener.bladeSelectionChanged(selectedBlades);
        }
    }

    /**
     * Blade listeners are notified before the superclass selection event.
     */
    public void fireSelectionChanged() {
        fireBladeSelectionChanged();
        super.fireSelectionChanged();
    }

    void registerToListen() {
        // rebuild the blade port areas before the superclass registers for events
        reinitAllBladeFcPorts();
        super.registerToListen();
    }

    /**
     * Respond to a ChassisEvent. Events from a chassis other than this switch's unregister this listener from that
     * chassis.
     */
    public void receiveEvent(ChassisEvent e) {
        // If it's receiving events from a chassis that isn't in the hierarchy any
        // more, unregister.
        if (e.getChassis() != this.fcSwitch) {
            // Detaches from a chassis other than this switch and returns without passing the event
            // to the superclass.
            e.getChassis().getEventHandler().removeChassisEventListener(this);
            return;
        }

        // Event types 269 and 467 rebuild every slot's port layout; every event for this switch
        // still reaches the superclass afterwards.
        switch (e.getEventType()) {
            case 269:
            case 467:
                reinitAllBladeFcPorts();
                break;
        }
        super.receiveEvent(e);
    }

    /**
     * Port hits go to the superclass; otherwise the release is handled in stack mode or in normal
     * mode, and only normal mode may show the popup afterwards.
     */
    public void mouseReleased(MouseEvent mouseEvent) {
        try {
            int x = mouseEvent.getX();
            int y = mouseEvent.getY();

            // Ports lie inside blade rectangles, so a port hit takes priority over the blade under
            // it.
            if (getPort(x, y) != null) {
                // note that this super-class may side effect the selectedBlades vector!
                super.mouseReleased(mouseEvent);
                return;
            }

            ThunderBlade blade = getBlade(x, y);
            // Stack mode: the stack top panel handles blade selection, and this method returns
            // without showing a popup.
            if ((stackTopPanel != null)) {
                if (blade == null) {
                    super.mouseReleased(mouseEvent);
                } else if (QUIUtils.isActivationClick(mouseEvent)) {
                    // if you click on a blade when the panel is in the "stack" position
                    // pull it out of the "stack" position and switch to focused mode
                    Fabric fabric = FabricList.getFabric(fcSwitch);
                    // Focuses the switch only when it belongs to a known fabric and
                    // element-manager mode is off.
                    if (fabric != null && !DeviceUtilities.isElementManager()) {
                        FabricTreeControl.instance().focusSwitch(fabric, fcSwitch);
                    }
                } else {
                    stackTopPanel.bladeSelection(this, mouseEvent, blade);
                }
                return;
            }

            // Normal mode with no blade hit: a left release lets the superclass act first, then
            // clears the blade selection; other buttons leave the selection and go on to the popup
            // check.
            if (blade == null) {
                if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                    super.mouseReleased(mouseEvent);
                    selectedBlades.clear();
                    fireBladeSelectionChanged();
                    repaint();
                }
            } else {
                // A toggle click adds or removes the blade and moves the anchor to it in both
                // cases.
                if (QUIUtils.isSelectMultipleClick(mouseEvent)) {
                    bladeAnchor = blade.getSlotNumber();
                    if (selectedBlades.contains(blade)) {
                        selectedBlades.remove(blade);
                    } else {
                        // Inserts after the last selected blade with a lower slot, keeping slot
                        // order: with slots [1, 5] selected, clicking slot 3 gives insertPoint 1
                        // and [1, 3, 5].
                        int insertPoint = 0;
                        for (int it = 0; it < selectedBlades.size(); it++) {
                            if (((ThunderBlade) selectedBlades.elementAt(it)).getSlotNumber() < blade.getSlotNumber()) {
                                insertPoint = it + 1;
                            }
                        }
                        selectedBlades.insertElementAt(blade, insertPoint);
                    }
                } else if (QUIUtils.isSelectRangeClick(mouseEvent)) {
                    // A range click replaces the selection with every slot from the anchor to the
                    // clicked blade inclusive, e.g. anchor 2 and click 6 select slots 2 to 6.
                    int bladeIdx = blade.getSlotNumber();
                    int start, end;
                    // With no anchor, only the clicked blade is selected and it becomes the
                    // anchor.
                    if (bladeAnchor < 0) {
                        start = end = bladeIdx;
                        bladeAnchor = bladeIdx;
                    } else {
                        if (bladeIdx < bladeAnchor) {
                            start = bladeIdx;
                            end = bladeAnchor;
                        } else {
                            start = bladeAnchor;
                            end = bladeIdx;
                        }
                    }
                    selectedBlades.clear();
                    for (int slot = start; slot <= end; slot++) {
                        selectedBlades.add(thunderSw().getBlade(slot));
                    }
                } else if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                    // A plain left click selects only this blade and makes it the anchor.
                    selectedBlades.clear();
                    selectedBlades.add(blade);
                    bladeAnchor = blade.getSlotNumber();
                } else if (!selectedBlades.contains(blade)) {
                    // Other buttons on an unselected blade select it alone; on an already selected
                    // blade they keep the whole selection, so the popup acts on all of it.
                    selectedBlades.clear();
                    selectedBlades.add(blade);
                }
                // Each blade-hit branch notifies and repaints, even when the selection did not
                // change.
                fireBladeSelectionChanged();
                repaint();
            }

            // The popup comes after the selection update, so setupPopmenu sees the new selection.
            if (QUIUtils.isContextMenuClick(mouseEvent))
                doPopupMenu(mouseEvent);
        } catch (IllegalComponentStateException ex) {
            // ignore
        }
    }

    /**
     * Get the ThunderBlade displayed at the x,y coordinate.
     */
    protected ThunderBlade getBlade(int x, int y) {
        // Returns the blade of the first slot rectangle containing the point, skipping null
        // entries, or null when the point lies in no slot.
        for (int it = 0; it < bladeLocations.length; it++) {
            java.awt.Rectangle r = bladeLocations[it];
            if ((r != null) && (r.contains(x, y)))
                return (ThunderBlade) thunderSw().getBlade(it);
        }
        return null;
    }

    /**
     * Remove the port's tooltip area from the port area set and the tooltip list.
     */
    protected void clearPortArea(FCPort port) {
        // Stops at the first match, since each port has one area; removing through the iterator
        // avoids ConcurrentModificationException.
        for (Iterator itPort = portAreaSet.iterator(); itPort.hasNext();) {
            PortTooltipArea ptPort = (PortTooltipArea) itPort.next();
            if (port.equals(ptPort.port)) {
                tooltipList.remove(ptPort);
                itPort.remove();
                break;
            }
        }
    }

    /**
     * Remove all of the port's LED renderers from the LED renderer list.
     */
    protected void clearPortLedRenderers(FCPort port) {
        // Removes every LED renderer of the port, both login and activity, and drops each from
        // tooltipList as well; Iterator.remove avoids ConcurrentModificationException during the
        // walk.
        for (Iterator itPort = ledRendererList.iterator(); itPort.hasNext();) {
            LedRenderer lr = (LedRenderer) itPort.next();
            if ((lr instanceof PortLedRenderer) && (port.equals((((PortLedRenderer) lr).port)))) {
                tooltipList.remove(lr);
                itPort.remove();
            }
        }
    }

    /**
     * Login LED that shows no image when the port's blade is missing or not installed.
     */
    protected class ThunderPortLoginLedRenderer extends PortLoginLedRenderer {
        public ThunderPortLoginLedRenderer(java.awt.Point ledOrigin, int portNum) {
            super(ledOrigin, portNum);
        }

        public void prepareRenderer() {
            // The blade is looked up from the port object itself; a null result counts as no
            // blade.
            ThunderBlade blade = (ThunderBlade) thunderSw().getBlade(port);
            if ((blade == null) || (!blade.isInstalled())) {
                setImage(null);
            } else {
                super.prepareRenderer();
            }
        }
    }

    /**
     * Activity LED that shows no image while its blade is not installed.
     */
    protected class ThunderPortActivityLedRenderer extends PortActivityLedRenderer {
        public ThunderPortActivityLedRenderer(java.awt.Point ledOrigin, int portNum) {
            super(ledOrigin, portNum);
        }

        public void prepareRenderer() {
            // The slot is portIndex / 16, e.g. port 37 is in slot 2.
            ThunderBlade blade = (ThunderBlade) thunderSw().getBlade(portIndex / 16);
            if (!blade.isInstalled()) {
                setImage(null);
            } else {
                super.prepareRenderer();
            }
        }
    }

    protected class IOLedTooltipArea extends TooltipArea {
        int slot;

        public IOLedTooltipArea(int slot, int x, int y, int width, int height) {
            super(x, y, width, height);
            this.slot = slot;
        }

        /**
         * Empty string for an empty slot; otherwise the slot name, an optional speed text and the
         * status reason.
         */
        public String getTooltip() {
            ThunderBlade blade = (ThunderBlade) thunderSw().getBlade(slot);
            if (!blade.isInstalled()) {
                return "";
            }

            // Speed text by FRU type: 1 is 4G, 11 is 8G and 2 is 10G; any other type uses the
            // two-argument message without a speed.
            String extraInfo = null;
            if (blade.getFruType() == 1)
                extraInfo = DeviceUtilities.getResource("Speed.4G");
            else if (blade.getFruType() == 11)
                extraInfo = DeviceUtilities.getResource("Speed.8G");
            else if (blade.getFruType() == 2)
                extraInfo = DeviceUtilities.getResource("Speed.10G");

            if (extraInfo != null) {
                return StringUtilities.formatString3(DeviceUtilities.getResource("Thunder.slotReason2"),
                        blade.toString(), extraInfo, blade.getReasonForStatus());
            } else {
                return StringUtilities.formatString2(DeviceUtilities.getResource("Thunder.slotReason"),
                        blade.toString(), blade.getReasonForStatus());
            }

        }
    }

    protected class CPULedTooltipArea extends TooltipArea {
        int slot;

        public CPULedTooltipArea(int slot, int x, int y, int width, int height) {
            super(x, y, width, height);
            this.slot = slot;
        }

        /**
         * Builds the CPU text: a primary or secondary label, then a slash and the combined reasons
         * if any were found.
         */
        public String getTooltip() {
            // Reason keys collected here are turned into one message by
            // FabricUtilities.reasonToMsg.
            List reasons = new ArrayList();
            ThunderBlade blade = (ThunderBlade) thunderSw().getBlade(slot);
            if (!blade.isInstalled()) {
                return Status.toString("notInstalled"); // don't localize
            }

            // LED 0 in state 0 adds notOperational.
            if (blade.getLedState(0) == 0) {
                reasons.add("notOperational"); // don't localize
            }

            // a blinking heartbeat LED carries a blink code
            if (blade.getLedState(5) == 2) {
                // A blink count of 0 adds no reason.
                int blinkCount = blade.getLedBlinkCount(5);
                if (blinkCount != 0)
                    reasons.add(Status.getBlinkCodeReason(blinkCount));
            }

            // A presence indicator above 1 adds notFullyInserted.
            if (blade.getPresenceIndicator() > 1) {
                reasons.add("notFullyInserted"); // don't localize
            }

            StringBuffer buf = new StringBuffer();
            // The switch decides primary or secondary for this slot, which is 8 or 9 for these
            // tooltip areas.
            if (thunderSw().isPrimaryCPU(slot)) {
                buf.append(DeviceUtilities.getResource("Thunder.primaryCPU"));
            } else {
                buf.append(DeviceUtilities.getResource("Thunder.secondaryCPU"));
            }

            if (!reasons.isEmpty()) {
                buf.append("/");
                buf.append(FabricUtilities.reasonToMsg(reasons));
            }
            return StringUtilities.formatString2(DeviceUtilities.getResource("Thunder.slotReason"), blade.toString(),
                    buf.toString());
        }
    }
}
