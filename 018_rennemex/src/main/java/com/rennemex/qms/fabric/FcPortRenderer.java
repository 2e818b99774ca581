/*
 * Builds one Swing icon for a single FCPort from two layers: a base picture (the underlay) and an
 * optional smaller picture (the overlay) centred on top of it. A caller first runs one of the
 * prepare methods for the view it wants: mode, state, speed, media or unmanageable. That method
 * reads numbers from the port and sets both layers through setOverlay and setUnderlay. paintIcon
 * then draws the layers, and adds a frame after setSelected(true). Every picture comes from static
 * arrays that are built once, when the class is initialised, shared by all instances, and indexed
 * by a status, state, speed or mode number and an orientation number. A prepare method must run
 * before the icon is sized or drawn as selected, because the reported size is the underlay's.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Keeps mutable layer state per instance, so one instance shows one port's current view. Calling
 * another prepare method replaces both layers.
 */
public class FcPortRenderer implements Icon {

    private static final Color SELECTION_COLOR = Color.cyan;

    /**
     * Base picture, which also sets the icon's width and height. It stays null until a prepare
     * method runs.
     */
    private Icon underlay;
    /**
     * Picture drawn centred on the underlay. Null means nothing is drawn on top.
     */
    private Icon overlay;
    /**
     * Horizontal offset of the overlay from the icon's left edge. setOverlay recomputes it
     * whenever both layers are present. It keeps its old value while the overlay is null, which
     * has no effect because paintIcon then skips the overlay.
     */
    private int overlayDX;
    private int overlayDY;
    /**
     * When true, paintIcon draws a one-pixel frame around the icon's bounds after both layers.
     */
    private boolean selected;

    /**
     * Gets the mode number used to index the mode overlay arrays. It takes the port type from the
     * port's PortStates and falls back to the configured type when that is 0. With no PortStates
     * it returns 0, which selects Unknown.png for a licensed port and Inverted_Port_Down.png for
     * an unlicensed one. The result must lie between 0 and 13, the range of both mode arrays.
     */
    private int getPortRenderedType(FCPort port) {
        int type = 0;
        PortStates states = port.getPortStates();
        if (states != null) {
            type = states.getPortType();
            // A reported type of 0 gives way to the configured type. For example, type 0 with
            // configured type 7 returns 7, which selects E.png.
            if (type == 0) {
                type = states.getConfigPortType();
            }
        }
        return type;
    }

    /**
     * Gets the state number used to index the state overlay arrays, valid from 0 to 7. For
     * example, operational state 4 is returned unchanged and selects Port_Down.png. Operational
     * state 2 with admin state 3 returns 3, which selects Port_Diagnostics.png.
     */
    private int getPortRenderedState(FCPort port) {
        int state = port.getOperationalState();
        // For operational states 5 and 2 the admin state is shown instead
        if (state == 5 || state == 2) {
            state = port.getAdminState();
        }
        return state;
    }

    /**
     * Gets the speed number used to index the speed overlay arrays, valid from 0 to 8. For
     * example, operational speed 5 is returned unchanged and selects 10G.png. Operational speed 0
     * with admin speed 3 returns 3, which selects Auto_Speed.png.
     */
    private int getPortRenderedSpeed(FCPort port) {
        int speed = port.getOperationalPortSpeed();
        // For operational speeds 4 and 0 the admin speed is shown instead
        if (speed == 4 || speed == 0) {
            speed = port.getAdminPortSpeed();
        }
        return speed;
    }

    /**
     * Picks the underlay shared by the mode, state and speed views. The checks run in a fixed
     * order, and operational state 5 comes before the licence check. So an unlicensed port in that
     * state still gets the ghost picture, and only a licensed port outside state 5 gets the
     * coloured blank picture. Physical type 2 selects XPAK artwork and any other value selects SFP
     * artwork. XPAK arrays hold two orientations, so their branches accept only orientation 0 or
     * 1; SFP branches accept 0 to 3.
     */
    protected void setDefaultUnderlay(FCPort port, int orientation) {
        if (port.getOperationalState() == 5) {
            if (port.getPhysicalType() == 2) {
                setUnderlay(getGhostXpakIcon(orientation));
            } else {
                setUnderlay(getGhostSfpIcon(orientation));
            }
        } else if (!port.isLicensed()) {
            if (port.getPhysicalType() == 2) {
                setUnderlay(getUnlicensedXpakIcon(orientation));
            } else {
                setUnderlay(getUnlicensedSfpIcon(orientation));
            }
        } else {
            // The port status is the colour row of the blank arrays, so it must be 0 to 6. For
            // example, status 3 selects the second red row, which holds the same pictures as row
            // 2.
            int portStatus = port.getPortStatus();
            if (port.getPhysicalType() == 2) {
                setUnderlay(getBlankXpakIcon(portStatus, orientation));
            } else {
                setUnderlay(getBlankSfpIcon(portStatus, orientation));
            }
        }
    }

    /**
     * Shows the port with no overlay and a blank ghost underlay. The overlay is cleared first, so
     * setUnderlay has nothing to centre and nothing is drawn on top.
     */
    protected void prepareUnmanageableRenderer(FCPort port, int orientation) {
        setOverlay(null);
        if (port.getPhysicalType() == 2) {
            setUnderlay(getBlankGhostXpakIcon(orientation));
        } else {
            setUnderlay(getBlankGhostSfpIcon(orientation));
        }
    }

    /**
     * Mode view: the overlay comes from the port type and the underlay from setDefaultUnderlay.
     * Setting the overlay before the underlay still works, because setUnderlay re-applies the
     * current overlay and so recentres it on the new underlay.
     */
    protected void prepareModeRenderer(FCPort port, int orientation) {
        setOverlay(getPortModeOverlay(port.isLicensed(), getPortRenderedType(port)));
        setDefaultUnderlay(port, orientation);
    }

    /**
     * State view. When the operational state is 5 or 2 and the admin state that replaces it is 1,
     * no overlay is drawn. For example, operational 2 with admin 1 shows the bare underlay, while
     * operational 2 with admin 6 shows Port_Isolated.png. If the admin state that replaces
     * operational state 5 is itself 5, a licensed port reaches the null entry at index 5.
     * getPortStateOverlay then throws IllegalArgumentException.
     */
    protected void prepareStateRenderer(FCPort port, int orientation) {
        int state = port.getOperationalState();
        if ((state == 5
                || state == 2) && getPortRenderedState(port) == 1) {
            setOverlay(null);
        } else {
            setOverlay(getPortStateOverlay(port.isLicensed(), getPortRenderedState(port)));
        }
        setDefaultUnderlay(port, orientation);
    }

    /**
     * Speed view: the overlay comes from the operational speed or the admin speed that replaces
     * it, and the underlay from setDefaultUnderlay. A speed outside 0 to 8 throws
     * ArrayIndexOutOfBoundsException at the array lookup, before the null check in
     * getPortSpeedOverlay is reached.
     */
    protected void prepareSpeedRenderer(FCPort port, int orientation) {
        setOverlay(getPortSpeedOverlay(port.isLicensed(), getPortRenderedSpeed(port)));
        setDefaultUnderlay(port, orientation);
    }

    /**
     * Media view: no overlay, and an underlay chosen by what the port holds. The checks run in
     * this order: operational state 5 gives a blank ghost, an unlicensed port gives the unlicensed
     * picture, and an internal port gives the blank SFP picture whatever its physical type. After
     * those, a gbic type of 99 gives the empty picture, and any other port gives the coloured
     * picture for its port status.
     */
    protected void prepareMediaRenderer(FCPort port, int orientation) {
        setOverlay(null);
        // Read once here and used by both the internal-port branch and the coloured branch.
        int portStatus = port.getPortStatus();
        if (port.getOperationalState() == 5) {
            if (port.getPhysicalType() == 2) {
                setUnderlay(getBlankGhostXpakIcon(orientation));
            } else {
                setUnderlay(getBlankGhostSfpIcon(orientation));
            }
        } else if (!port.isLicensed()) {
            if (port.getPhysicalType() == 2) {
                setUnderlay(getUnlicensedXpakIcon(orientation));
            } else {
                setUnderlay(getUnlicensedSfpIcon(orientation));
            }
        } else if (port.isInternalPort()) {
            setUnderlay(getBlankSfpIcon(portStatus, orientation));
        } else  if (port.getGbicType() == 99) {
            if (port.getPhysicalType() == 2) {
                // Indexes the array directly rather than through a getter. An orientation of 2 or
                // 3 therefore throws ArrayIndexOutOfBoundsException, and no null test is made on
                // the entry.
                setUnderlay(emptyXpakIcon[orientation]);
            } else {
                setUnderlay(getEmptySfpIcon(orientation));
            }
        } else {
            if (port.getPhysicalType() == 2) {
                setUnderlay(getXpakIcon(portStatus, orientation));
            } else {
                setUnderlay(getSfpIcon(portStatus, orientation));
            }
        }
    }

    /**
     * Replaces the base picture and then re-applies the current overlay, so the centring offsets
     * are measured against the new underlay. Without that call, the offsets from the previous
     * underlay would remain.
     */
    private void setUnderlay(Icon icon) {
        this.underlay = icon;
        setOverlay(this.overlay);
    }

    /**
     * Stores the overlay and, when both layers exist, centres it using integer division. For
     * example, a 30×14 underlay and a 10×10 overlay give offsets 10 and 2. An odd difference is
     * truncated, so widths 15 and 10 give 2. An overlay larger than the underlay gives negative
     * offsets and extends past the top-left corner.
     */
    protected void setOverlay(Icon icon) {
        this.overlay = icon;
        if ((overlay != null) && (underlay != null)) {
            overlayDX = (underlay.getIconWidth() - overlay.getIconWidth()) / 2;
            overlayDY = (underlay.getIconHeight() - overlay.getIconHeight()) / 2;
        }
    }

    /*
     * (non-Javadoc) @see javax.swing.Icon#paintIcon(java.awt.Component,
     * java.awt.Graphics, int, int)
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Layers are painted in the order underlay, overlay, frame, so each later layer is drawn
        // over the earlier ones.
        if (underlay != null) {
            underlay.paintIcon(c, g, x, y);
        }
        if (overlay != null) {
            // The overlay is shifted by the offsets that setOverlay last computed for the current
            // pair of layers.
            overlay.paintIcon(c, g, x + overlayDX, y + overlayDY);
        }
        if (selected) {
            // The caller's colour is saved and restored, so the Graphics object is handed back
            // with the colour it came in with.
            Color color = g.getColor();
            g.setColor(AbstractFaceplate.SELECTION_COLOR);
            // drawRect covers width+1 by height+1 pixels, so subtracting 1 keeps the frame inside
            // the icon. The size is read from the underlay, so drawing a selected icon before any
            // prepare method has run throws NullPointerException.
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            g.setColor(color);
        }
    }

    /*
     * (non-Javadoc) @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight() {
        // The height is always the underlay's, so the overlay never enlarges the icon. This throws
        // NullPointerException while no underlay is set.
        return underlay.getIconHeight();
    }

    /*
     * (non-Javadoc) @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth() {
        // The width follows the same rule as the height: it comes from the underlay only.
        return underlay.getIconWidth();
    }

    /**
     * Only records the flag. The frame appears on the next paintIcon call, which the caller has to
     * trigger.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Icon for displaying an inactive port
     */
    protected Icon inactivePortIcon = new ImageIcon(ImageLoader.getImage("PortOverlay/Port_Down.png"));

    /** SFP Icons */
    protected static Icon[][] sfpIcons = { 
            // Green
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Green_N.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Green_E.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Green_S.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Green_W.gif")), },
            // Amber
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Amber_N.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Amber_E.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Amber_S.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Amber_W.gif")), },
            // Red
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_N.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_E.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_S.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_W.gif")), },
            // Red - same as above
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_N.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_E.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_S.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_W.gif")), },
            // Blue
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Blue_N.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Blue_E.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Blue_S.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Blue_W.gif")), },
            // Gray
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_N.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_E.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_S.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_W.gif")), },
            // Gray - same as above
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_N.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_E.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_S.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_W.gif")), }, };

    /** Empty (with no SFP in port) Icons*/
    protected static Icon[] emptySfpIcons = { new ImageIcon(ImageLoader.getImage("SFP/SFP_Empty_N.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Empty_E.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Empty_S.gif")),
            new ImageIcon(ImageLoader.getImage("SFP/SFP_Empty_W.gif")), };

    /** SFP Blank Icons */
    protected static Icon[][] blankSfpIcons = { 
            // Green - Horizontal, Vertical, Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Green_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Green_Blank_V.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Green_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Green_Blank_V.gif")), },
            // Amber - Horizontal, Vertical, Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Amber_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Amber_Blank_V.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Amber_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Amber_Blank_V.gif")), },
            // Red - Horizontal, Vertical, Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_Blank_V.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_Blank_V.gif")), },
            // Red - Horizontal, Vertical, Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_Blank_V.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Red_Blank_V.gif")), },
            // Blue - Horizontal, Vertical, Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Blue_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Blue_Blank_V.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Blue_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Blue_Blank_V.gif")), },
            // Gray - Horizontal, Vertical, Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_Blank_V.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_Blank_V.gif")), },
            // Gray - Horizontal, Vertical, Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_Blank_V.gif")),
                    new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Gray_Blank_V.gif")), }, };

    /** SFP Ghost Icons. */
    protected static Icon[] ghostSfpIcon = { new ImageIcon(ImageLoader.getImage("SFP/SFP_Ghost_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Ghost_V.gif")),
            new ImageIcon(ImageLoader.getImage("SFP/SFP_Ghost_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Ghost_V.gif")), };
    /**
     * Four entries indexed by orientation: 0 and 2 share the horizontal picture, and 1 and 3 share
     * the vertical one, as in the other SFP ghost arrays.
     */
    protected static Icon[] blankGhostSfpIcon = { new ImageIcon(ImageLoader.getImage("SFP/SFP_Blank_Ghost_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Blank_Ghost_V.gif")),
            new ImageIcon(ImageLoader.getImage("SFP/SFP_Blank_Ghost_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Blank_Ghost_V.gif")), };
    /**
     * Indexed by orientation 0 to 3 with the same horizontal/vertical pairing as the SFP ghost
     * arrays.
     */
    protected static Icon[] unlicensedSfpIcon = { new ImageIcon(ImageLoader.getImage("SFP/SFP_Unlicensed_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Unlicensed_V.gif")),
            new ImageIcon(ImageLoader.getImage("SFP/SFP_Unlicensed_H.gif")), new ImageIcon(ImageLoader.getImage("SFP/SFP_Unlicensed_V.gif")), };

    /** XPAK Icons */
    protected static Icon[][] xpakIcons = { 
            // Green - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Green_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Green_V.gif")), },
            // Amber - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Amber_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Amber_V.gif")), },
            // Red - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Red_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Red_V.gif")), },
            // Red - same as above
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Red_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Red_V.gif")), },
            // Blue - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Blue_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Blue_V.gif")), },
            // Gray - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Gray_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Gray_V.gif")), },
            // Gray - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Gray_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Gray_V.gif")), }, };

    /** Empty (with no XPAK in port) Icons */
    protected static Icon[] emptyXpakIcon = { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Empty_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Empty_V.gif")), };

    /** XPAK Blank Icons */
    protected static Icon[][] blankXpakIcons = { 
            // Green - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Green_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Green_Blank_V.gif")), },
            // Amber - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Amber_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Amber_Blank_V.gif")), },
            // Red - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Red_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Red_Blank_V.gif")), },
            // Red - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Red_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Red_Blank_V.gif")), },
            // Blue - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Blue_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Blue_Blank_V.gif")), },
            // Gray - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Gray_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Gray_Blank_V.gif")), },
            // Gray - Horizontal, Vertical
            { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Gray_Blank_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Gray_Blank_V.gif")), }, };

    /** XPAK Ghost Icons. */
    protected static Icon[] ghostXpakIcon = { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Ghost_H.gif")), new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Ghost_V.gif")), };
    /**
     * Only two entries, horizontal then vertical, like every XPAK array, so XPAK lookups accept
     * orientation 0 or 1 only.
     */
    protected static Icon[] blankGhostXpakIcon = { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Blank_Ghost_H.gif")),
            new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Blank_Ghost_V.gif")), };
    /**
     * Returned by getUnlicensedXpakIcon, indexed by orientation 0 or 1.
     */
    protected static Icon[] unlicensedXpakIcon = { new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Unlicensed_H.gif")),
            new ImageIcon(ImageLoader.getImage("XPAK/XPAK_Unlicensed_V.gif")), };

    /** Port Speed Overlay Icons. */
    protected static Icon[] portSpeedOverlay = {
        new ImageIcon(ImageLoader.getImage("PortOverlay/Unknown.png")),
        new ImageIcon(ImageLoader.getImage("PortOverlay/1G.png")),
        new ImageIcon(ImageLoader.getImage("PortOverlay/2G.png")),
        new ImageIcon(ImageLoader.getImage("PortOverlay/Auto_Speed.png")),
        new ImageIcon(ImageLoader.getImage("PortOverlay/Unknown.png")),
        new ImageIcon(ImageLoader.getImage("PortOverlay/10G.png")),
        new ImageIcon(ImageLoader.getImage("PortOverlay/4G.png")),
        new ImageIcon(ImageLoader.getImage("PortOverlay/8G.png")),
        new ImageIcon(ImageLoader.getImage("PortOverlay/20G.png")),
    };

    /** Port State Overlay Icons. */
    protected static Icon[] portStateOverlay = { new ImageIcon(ImageLoader.getImage("PortOverlay/Unknown.png")),
            new ImageIcon(ImageLoader.getImage("PortOverlay/Port_Online.png")), new ImageIcon(ImageLoader.getImage("PortOverlay/Port_Offline.png")),
            new ImageIcon(ImageLoader.getImage("PortOverlay/Port_Diagnostics.png")), new ImageIcon(ImageLoader.getImage("PortOverlay/Port_Down.png")), null,
            new ImageIcon(ImageLoader.getImage("PortOverlay/Port_Isolated.png")), new ImageIcon(ImageLoader.getImage("PortOverlay/Port_Down.png")), };     

    /** Port INACTIVE Overlay Icons. */
    protected static Icon portInactiveOverlay = new ImageIcon(ImageLoader.getImage("PortOverlay/Port_Inactive.png"));
    
    /** Port Mode Overlay Icons. */
    protected static Icon[] portModeOverlay = { new ImageIcon(ImageLoader.getImage("PortOverlay/Unknown.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/F.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/FL.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/Unknown.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/Unknown.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/Unknown.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/Port_Donor.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/E.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/G.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/GL.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/TF.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/TH.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/Tap.png")),
                                                new ImageIcon(ImageLoader.getImage("PortOverlay/TR.png"))
            };

    // The following are for unlicensed ports...
    /** Unlicensed Port Speed Overlay Icons. */
    protected static Icon[] unlicensedPortSpeedOverlay = {
                                                            new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Down.png")),
                                                            new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_1G.png")),
                                                            new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_2G.png")),
                                                            new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Auto_Speed.png")),
                                                            new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Down.png")),
                                                            new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_10G.png")),
                                                            new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_4G.png")),
                                                            new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_8G.png")),
                                                            new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_20G.png")),
                                                         };
       

    /** Unlicensed Port State Overlay Icons. */
    protected static Icon[] unlicensedPortStateOverlay = {
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Down.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Online.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Offline.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Diagnostics.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Down.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Down.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Isolated.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Down.png")),
                                                      };
    /** Unlicensed Port Mode Overlay Icons. */
    protected static Icon[] unlicensedPortModeOverlay = { 
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Down.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_F.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_FL.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Down.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Down.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Down.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Port_Donor.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_E.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_G.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_GL.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_TF.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_TH.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_Tap.png")),
                                                          new ImageIcon(ImageLoader.getImage("PortOverlay/Inverted_TR.png"))
                                                      };    
    

    /**
     * Returns the coloured SFP picture. sfpIcons has seven colour rows: rows 2 and 3 are both red,
     * and rows 5 and 6 are both gray. So state numbers 0 to 6 are valid, and some pairs of numbers
     * look the same. Each row holds four orientations, in the order of the N, E, S and W files. An
     * index outside these ranges throws ArrayIndexOutOfBoundsException at the lookup, before the
     * null check can raise IllegalArgumentException.
     */
    public static Icon getSfpIcon(int state, int orientation) {
        if (sfpIcons[state][orientation] == null) {
            throw new IllegalArgumentException("No SFP icon for state " + state
                    + ", direction " + orientation);
        }
        return sfpIcons[state][orientation];
    }

    /**
     * Returns the SFP picture for a port with nothing plugged in, one per orientation from 0 to 3.
     */
    public static Icon getEmptySfpIcon(int orientation) {
        if (emptySfpIcons[orientation] == null) {
            throw new IllegalArgumentException("No empty SFP icon for direction "
                    + orientation);
        }
        return emptySfpIcons[orientation];
    }

    /**
     * Returns the blank coloured SFP picture. It uses the same seven colour rows as getSfpIcon,
     * but each row alternates horizontal and vertical pictures, so orientations 0 and 2 look
     * alike, as do 1 and 3.
     */
    public static Icon getBlankSfpIcon(int state, int orientation) {
        if (blankSfpIcons[state][orientation] == null) {
            throw new IllegalArgumentException("No blank SFP icon for state " + state
                    + ", direction " + orientation);
        }
        return blankSfpIcons[state][orientation];
    }

    /**
     * Returns the ghost SFP picture for orientation 0 to 3; even and odd orientations share the
     * horizontal and vertical images respectively.
     */
    public static Icon getGhostSfpIcon(int orientation) {
        if (ghostSfpIcon[orientation] == null) {
            throw new IllegalArgumentException("No ghost SFP icon for direction "
                    + orientation);
        }
        return ghostSfpIcon[orientation];
    }

    /**
     * Returns the blank ghost SFP entry for orientation 0 to 3. The media and unmanageable views
     * use it.
     */
    public static Icon getBlankGhostSfpIcon(int orientation) {
        if (ghostSfpIcon[orientation] == null) {
            throw new IllegalArgumentException("No ghost SFP icon for direction "
                    + orientation);
        }
        return blankGhostSfpIcon[orientation];
    }

    /**
     * Gives a picture's width without building a renderer. Bad indices throw exactly as in
     * getSfpIcon.
     */
    public static int getSfpIconWidth(int state, int orientation) {
        return getSfpIcon(state, orientation).getIconWidth();
    }

    /**
     * Gives a picture's height without building a renderer. Bad indices throw exactly as in
     * getSfpIcon.
     */
    public static int getSfpIconHeight(int state, int orientation) {
        return getSfpIcon(state, orientation).getIconHeight();
    }

    /**
     * Returns the unlicensed SFP picture for orientation 0 to 3. An orientation outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    public static Icon getUnlicensedSfpIcon(int orientation) {
        if (ghostXpakIcon == null) {
            throw new IllegalArgumentException("No ghost XPAK icon");
        }
        return unlicensedSfpIcon[orientation];
    }

    /**
     * Returns the coloured XPAK picture. It has the same seven colour rows as sfpIcons, with the
     * red and gray rows doubled, but only two orientations, so the orientation must be 0 or 1. The
     * exception message names only the state.
     */
    public static Icon getXpakIcon(int state, int orientation) {
        if (xpakIcons[state][orientation] == null) {
            throw new IllegalArgumentException("No XPAK icon for state " + state);
        }
        return xpakIcons[state][orientation];
    }

    /**
     * Returns the blank coloured XPAK picture, with the same row and orientation ranges as
     * getXpakIcon.
     */
    public static Icon getBlankXpakIcon(int state, int orientation) {
        if (blankXpakIcons[state][orientation] == null) {
            throw new IllegalArgumentException("No XPAK icon for state " + state);
        }
        return blankXpakIcons[state][orientation];
    }

    /**
     * Returns the ghost XPAK picture for orientation 0 or 1.
     */
    public static Icon getGhostXpakIcon(int orientation) {
        if (ghostXpakIcon[orientation] == null) {
            throw new IllegalArgumentException("No ghost XPAK icon");
        }
        return ghostXpakIcon[orientation];
    }

    /**
     * Returns the blank ghost XPAK picture for orientation 0 or 1. Both the media and unmanageable
     * views use it.
     */
    public static Icon getBlankGhostXpakIcon(int orientation) {
        if (ghostXpakIcon[orientation] == null) {
            throw new IllegalArgumentException("No ghost XPAK icon");
        }
        return blankGhostXpakIcon[orientation];
    }

    /**
     * Returns the unlicensed XPAK picture for orientation 0 or 1.
     */
    public static Icon getUnlicensedXpakIcon(int orientation) {
        if (ghostXpakIcon[orientation] == null) {
            throw new IllegalArgumentException("No ghost XPAK icon");
        }
        return unlicensedXpakIcon[orientation];
    }

    /**
     * Gives the size of an XPAK picture without building a renderer, with the same index limits as
     * getXpakIcon.
     */
    public static int getXpakIconWidth(int state, int orientation) {
        return getXpakIcon(state, orientation).getIconWidth();
    }

    public static int getXpakIconHeight(int state, int orientation) {
        return getXpakIcon(state, orientation).getIconHeight();
    }

    /**
     * Chooses the normal or the inverted speed array according to the licence. Both arrays have
     * nine entries, and each index means the same speed in both; for example, index 7 is 8G.png or
     * Inverted_8G.png. Indices 0 and 4 give Unknown.png when licensed and Inverted_Port_Down.png
     * when unlicensed. No entry is null, so for speeds 0 to 8 the IllegalArgumentException branch
     * is never taken.
     */
    public static Icon getPortSpeedOverlay(boolean licensed, int speed) {
        
        Icon icon = licensed ? portSpeedOverlay[speed] : unlicensedPortSpeedOverlay[speed];
        
        if (icon == null) {
            throw new IllegalArgumentException("No port speed icon for speed " + speed);
        }
        return icon;
    }

    /**
     * Width of the chosen speed overlay. The same index limits apply as in getPortSpeedOverlay.
     */
    public static int getPortSpeedOverlayWidth(boolean licensed, int speed) {
        return getPortSpeedOverlay(licensed, speed).getIconWidth();
    }

    public static int getPortSpeedOverlayHeight(boolean licensed, int speed) {
        return getPortSpeedOverlay(licensed, speed).getIconHeight();
    }

    /**
     * The state arrays have eight entries. Index 5 is null only in the licensed array, so a
     * licensed port with state 5 throws IllegalArgumentException, while an unlicensed one gets
     * Inverted_Port_Down.png. Indices 4 and 7 both show a down picture in either array.
     */
    public static Icon getPortStateOverlay(boolean licensed, int state) {
        
        Icon icon = licensed ? portStateOverlay[state] : unlicensedPortStateOverlay[state];
        
        if (icon == null) {
            throw new IllegalArgumentException("No port state icon for state " + state);
        }
        return icon;
    }

    /**
     * Width of the chosen state overlay. A licensed state of 5 throws here too.
     */
    public static int getPortStateOverlayWidth(boolean licensed, int state) {
        return getPortStateOverlay(licensed, state).getIconWidth();
    }

    public static int getPortStateOverlayHeight(boolean licensed, int state) {
        return getPortStateOverlay(licensed, state).getIconHeight();
    }

    /**
     * The mode arrays have fourteen entries. Indices 0, 3, 4 and 5 give Unknown.png when licensed
     * and Inverted_Port_Down.png when unlicensed. Indices 1, 2, 7 and 8 give F, FL, E and G. No
     * entry is null, so only an index outside 0 to 13 fails, with ArrayIndexOutOfBoundsException.
     */
    public static Icon getPortModeOverlay(boolean licensed, int mode) {
               
        Icon icon = licensed ? portModeOverlay[mode] : unlicensedPortModeOverlay[mode];
        
        if (icon == null) {
            throw new IllegalArgumentException("No port mode icon for mode " + mode);
        }
        return icon;
    }

    /**
     * Width of the chosen mode overlay, with the same index limits as getPortModeOverlay.
     */
    public static int getPortModeOverlayWidth(boolean licensed, int mode) {
        return getPortModeOverlay(licensed, mode).getIconWidth();
    }

    public static int getPortModeOverlayHeight(boolean licensed, int mode) {
        return getPortModeOverlay(licensed, mode).getIconHeight();
    }
}
