/*
 * Draws one Fibre Channel switch in a JLoox graph as a group made of an image, a grid of small
 * white port rectangles and a text label, and gives it a popup and a double-click dialog of switch
 * actions. init builds the pieces in a fixed order: the image first, then the ports, then the
 * label. setSwitchType and setSwitchOpName later find the ports and the label by those group
 * indexes, so the order matters. A right press calls handlePopup, which builds a JPopupMenu and
 * sets it on the group; a double click gathers the cached actions into a TopologyPortDialog. The
 * action fields are cached across popups, and setHost clears the host-bound ones so they are
 * rebuilt.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Besides drawing the switch, the group answers getObject with its Switch so beacon support can
 * reach the switch model.
 */
public class SwitchLxGroup extends LxAbstractGroup implements BeaconSupport {
    /**
     * Taken from the GraphicComponents in init; the image and each port rectangle are added both
     * to it and to this group.
     */
    LxGraph _graph;
    Switch m_FCSwitch = null;
    /**
     * Drives how many port rectangles exist and, through 2 * (switchPortNum / 2) + 1, the group
     * index of the label.
     */
    int switchPortNum = 0;
    EditLaunchAction edtLnchActn = null;
    InfoAction infoActn = null;
    AdminPasswordAction passwordActn = null;
    SwitchSettingsAction switchSettingsActn = null;
    final String SwitchManagerFileName = "SANsurfer_Performance_Viewer.exe";
    /**
     * Starts as the static path from LaunchTreeControl; init appends the executable name and
     * clears it if no such file exists, and handlePopup later replaces it with the launch action's
     * path.
     */
    String fabricViewPath = LaunchTreeControl.HBApathValue;
    GraphicComponents _graphicComps = null;
    Host m_Host = null;
    boolean m_bIsLaunchEnabled = true; /* launch action is offered in the popup only if true */
    /**
     * Kept so setSwitchType can swap the picture and read its location and size after init.
     */
    LxImage m_SwitchImage = null;
    /**
     * Lets the anonymous mouse listener pass this group, since inside the adapter "this" is the
     * adapter.
     */
    SwitchLxGroup m_SwitchLxGroup = this;

    /**
     * bLaunch decides whether the edit-launch action is put on the popup.
     */
    public SwitchLxGroup(GraphicComponents graphicComps, Host host, double locX, double locY, Switch _fcswitch, boolean bLaunch) {
        _graphicComps = graphicComps;
        m_bIsLaunchEnabled = bLaunch;
        init(host, locX, locY, _fcswitch);
    }

    /**
     * Leaves m_bIsLaunchEnabled at its default of true.
     */
    public SwitchLxGroup(GraphicComponents graphicComps, Host host, double locX, double locY, Switch _fcswitch) {
        _graphicComps = graphicComps;
        init(host, locX, locY, _fcswitch);
    }

    /**
     * Builds the switch image, its ports and its label.
     */
    public void init(Host host, double locX, double locY, Switch _fcswitch) {
        m_Host = host;
        double locXPort = locX;
        double locYPort = locY;
        switchPortNum = _fcswitch.getSwitchPort();
        String switchName = _fcswitch.getSwitchName();
        _fcswitch.getSwitchModel();
        _fcswitch.getSwitchSymbolicName();
        _fcswitch.getSwitchSerialNumber();
        if (fabricViewPath != null) {
            // Adds a backslash only when one is missing, so "C:\Tools" and "C:\Tools\" both end in
            // "\" plus the executable name.
            fabricViewPath += fabricViewPath.endsWith("\\") ? SwitchManagerFileName : "\\" + SwitchManagerFileName;
            File f = new File(fabricViewPath);
            if (f.exists()) {
                System.out.println("***************** SANsurfer Switch Manager exe file exists.");
            } else {
                fabricViewPath = null;
            }
        }
        // As the first component added, the image sits at group index 0, which is why port lookups
        // elsewhere add 1.
        LxImage switchImage = new LxImage(((ImageIcon) SkinConstants.TOPO_SWITCH_ICON).getImage());
        m_SwitchImage = switchImage;
        _graph = _graphicComps.getGraph();
        m_FCSwitch = _fcswitch;
        System.out.println("switch image: locX is: " + locX);
        System.out.println("switch image: locY is: " + locY);
        switchImage.setLocation(locX, locY);
        System.out.println("switchImage.getX: " + switchImage.getX());
        System.out.println("switchImage.getY: " + switchImage.getY());
        System.out.println("switchImage.getWidth()" + switchImage.getWidth());
        _graph.add(switchImage);
        add(switchImage); // add the appropriate switch  icon image to  the switch group

        int portWidth = 2;
        int portHeight = 3;
        int betweenPortSpace = 2;
        int switchRowNum = 2;
        double switchPortOffset = 32;
        double centerOfSwitchImage = 50;
        // Integer arithmetic, so for 16 ports ((2*16 + 2*15) / 2) / 2 gives 62 / 2 = 31, then 31 /
        // 2 = 15, replacing the 32 set above.
        switchPortOffset = ((portWidth * switchPortNum + betweenPortSpace * (switchPortNum - 1)) / switchRowNum) / 2;
        System.out.println("switchPortOffset is: " + switchPortOffset);
        double switchInitPortLocX = locXPort + switchPortOffset;
        // With two rows, 3 * 2 - 6 is 0, so the first port row starts at the vertical middle of
        // the image.
        double switchInitPortLocY = locYPort + m_SwitchImage.getHeight() / 2.0 + (portHeight * switchRowNum - 6);
        double switchPortLocX = switchInitPortLocX;
        double switchPortLocY = switchInitPortLocY;

        double switchImagePortDisplayOffset = 7;
        // Replaces the x set a few lines up; for 16 ports it is locX + 50 + 7 - 15, that is locX +
        // 42.
        switchInitPortLocX = locXPort + centerOfSwitchImage + switchImagePortDisplayOffset - switchPortOffset;
        switchPortLocX = switchInitPortLocX;
        // create each port of the switch
        for (int i = 0; i < switchRowNum; i++) {
            // Each of the two rows gets switchPortNum / 2 rectangles, so an odd count such as 17
            // yields 8 per row and 16 rectangles in all, at group indexes 1 to 16.
            for (int j = 0; j < switchPortNum / 2; j++) {
                LxRectangle _switchPort = new LxRectangle();
                _switchPort.setSize(portWidth, portHeight);
                _switchPort.setPaint(Color.white);
                _switchPort.setLocation(switchPortLocX, switchPortLocY);
                _switchPort.setSelectable(false);
                _graph.add(_switchPort);
                this.add(_switchPort);
                // Each port steps 4 units right: 2 for its width and 2 for the gap.
                switchPortLocX += portWidth + betweenPortSpace;
            }
            // Back to the row start, then down 5 units (height 3 plus gap 2) for the next row.
            switchPortLocX = switchInitPortLocX;
            switchPortLocY += portHeight + betweenPortSpace;
        }
        // create the text displayed under the switch
        LxText switchTypeText = new LxText();
        switchTypeText.setText("Switch" + " (WWN:" + switchName + ")");
        // The label is added to the group only, not to the graph, and lands right after the last
        // port rectangle.
        switchTypeText.setLocation(locX + 35, locY + 50);
        switchTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
        add(switchTypeText);
        setName(switchName);

        // hide the group's handles so they don't show when the mouse hovers over it
        LxHandle[] groupHandles = this.getHandles();
        // Hiding every handle keeps the group from showing selection handles on hover.
        for (int index = 0; index < groupHandles.length; index++) {
            groupHandles[index].setVisible(false);
        }
        Trace.warn("The FC switch: " + " " + _fcswitch.getSwitchName() + " has beacon control flags of: " + " "
                + _fcswitch.getBeaconControlFlags() + ".");
        // Flag value 1 makes each LxRectangle in the group blink; any other value stops blinking
        // and shows again any rectangle left hidden.
        if (_fcswitch.getBeaconControlFlags() == 1) {
            for (int i = 0; i < this.getComponentCount(); i++) {
                if (this.getComponent(i) instanceof LxRectangle) {
                    ((LxRectangle) this.getComponent(i)).setBlinkingEnabled(true);
                }
            }
        } else {
            for (int i = 0; i < this.getComponentCount(); i++) {
                if (this.getComponent(i) instanceof LxRectangle) {
                    ((LxRectangle) this.getComponent(i)).setBlinkingEnabled(false);
                    if (!((LxRectangle) this.getComponent(i)).isVisible()) {
                        ((LxRectangle) this.getComponent(i)).setVisible(true);
                    }
                }
            }
        }

        addMouseListener(new MouseAdapter() {
            // A right press builds this switch's popup, which the view then shows.
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    // Passes the group itself, so the popup is attached to the whole switch
                    // drawing rather than to one part.
                    handlePopup(m_SwitchLxGroup, e.getX(), e.getY());
                }
            }

            public void mouseClicked(MouseEvent e) {
                // The item list starts with the group itself, followed by the actions; Mac OS X
                // hosts get no info, IP address, settings or beacon entries.
                if (e.getClickCount() == 2) {
                    Vector items = new Vector();
                    items.add(m_SwitchLxGroup);
                    if (!m_Host.isMacOSXHost()) {
                        items.add(infoActn);
                    }
                    items.add(edtLnchActn);
                    if (!m_Host.isMacOSXHost()) {
                        items.add(new IPAddressAction(m_Host, "Switch", m_SwitchLxGroup));
                    }
                    items.add(passwordActn);
                    if (!m_Host.isMacOSXHost() && switchSettingsActn != null) {
                        items.add(switchSettingsActn);
                    }
                    // Same beacon condition as the popup: the flags are not 100 and the switch is
                    // connected.
                    if (!m_Host.isMacOSXHost() && m_FCSwitch.getBeaconControlFlags() != 100
                            && m_FCSwitch.isSwitchConnected()) {
                        // the component is this group, so the beacon action can reach its port rectangles
                        items.add(new BeaconAction(m_Host, "Switch", m_SwitchLxGroup));
                    }
                    // The dialog gets the item list and the switch; it is shown as soon as it is
                    // built.
                    TopologyPortDialog _dlg = new TopologyPortDialog("Switch Actions", items, null, m_FCSwitch);
                    _dlg.setVisible(true);
                }
            }
        });
    }

    /**
     * Sets the switch image for the given type and re-lays out its ports.
     */
    public void setSwitchType(String type) {
        // Keeps the image where it is and repositions the port rectangles already in the group. No
        // rectangle is added or removed, so the loop below stops at the rectangles the group
        // already holds.
        double locX = m_SwitchImage.getLocation().getX();
        double locY = m_SwitchImage.getLocation().getY();
        double locXPort = locX;
        double locYPort = locY;
        // defaults, overridden per switch type below
        double switchPortOffset = 32;
        double centerOfSwitchImage = 0;
        int firstRowLength = 16;
        int heightFactorLength = 7;
        boolean bHas10GPorts = false;
        int switchRowNum = 2;
        // The branches are tested in order and the first substring match wins, so "sanbox2-64"
        // takes the sanbox2 branch, not the "-64" one; a null type throws on indexOf.
        if (type.indexOf("sanbox2") != -1) {
            m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_SANBOX2_ICON).getImage());
            switchRowNum = 2;
            switchPortOffset = 32;
            firstRowLength = 10;
            heightFactorLength = 7;
        } else if (type.indexOf("3200") != -1) {
            m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_3200_ICON).getImage());
            switchRowNum = 1;
            switchPortOffset = 25;
            firstRowLength = 10;
            heightFactorLength = 4;
        } else if (type.indexOf("5200") != -1) {
            m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_5200_ICON).getImage());
            switchRowNum = 2;
            switchPortOffset = 25;
            firstRowLength = 18;
            bHas10GPorts = true;
            heightFactorLength = 4;
        } else if (type.indexOf("5600") != -1 || type.indexOf("5602") != -1) {
            m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_5600_ICON).getImage());
            switchRowNum = 2;
            switchPortOffset = 25;
            firstRowLength = 18;
            bHas10GPorts = true;
            heightFactorLength = 4;
        } else if (type.indexOf("1400") != -1) {
            m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_1400_ICON).getImage());
            switchRowNum = 1;
            switchPortOffset = 20;
            firstRowLength = 10;
            heightFactorLength = 3;
        } else if (type.indexOf("-64") != -1) {
            m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_SANBOX2_64_ICON).getImage());
            switchRowNum = 8;
            switchPortOffset = 5;
            firstRowLength = 8;
            heightFactorLength = 7;
        } else {
            //Catch All
            m_SwitchImage.setImage(((ImageIcon) SkinConstants.TOPO_SWITCH_SANBOX2_ICON).getImage());
            switchRowNum = 2;
            switchPortOffset = 32;
            firstRowLength = 10;
            heightFactorLength = 7;
        }
        System.out.println("switch image: locX is: " + locX);
        System.out.println("switch image: locY is: " + locY);
        System.out.println("switchImage.getX: " + m_SwitchImage.getX());
        System.out.println("switchImage.getY: " + m_SwitchImage.getY());
        System.out.println("switchImage.getWidth()" + m_SwitchImage.getWidth());
        int portWidth = 2;
        int portHeight = 3;
        int betweenPortSpace = 2;
        // Unlike init's fixed 50, the center now comes from the width of the newly set image.
        centerOfSwitchImage = m_SwitchImage.getWidth() / 2.0;
        System.out.println("switchPortOffset is: " + switchPortOffset);
        double switchInitPortLocX = locXPort + switchPortOffset;
        // The last term shifts the rows vertically per type: sanbox2 gives 3*2-7 = -1, 3200 gives
        // 3-4 = -1, 5200 gives 6-4 = 2, 1400 gives 0 and "-64" gives 24-7 = 17.
        double switchInitPortLocY = locYPort + m_SwitchImage.getHeight() / 2.0
                + (portHeight * switchRowNum - heightFactorLength);
        double switchPortLocX = switchInitPortLocX;
        double switchPortLocY = switchInitPortLocY;
        double switchImagePortDisplayOffset = 7;
        switchInitPortLocX = locXPort + centerOfSwitchImage + switchImagePortDisplayOffset - switchPortOffset;
        switchPortLocX = switchInitPortLocX;
        int iTotalPort = 0;
        int iPorts = 0;
        // create each port of the switch
        for (int i = 0; i < switchRowNum; i++) {
            // determine how many ports in the row
            if (switchRowNum == 2) {
                if (i == 0) {
                    iPorts = Math.min(firstRowLength, switchPortNum);
                } else {
                    iPorts = switchPortNum - firstRowLength;
                }
            } else {
                iPorts = switchPortNum / switchRowNum;
            }
            // reconfigure the ports
            for (int j = 0; j < iPorts && iTotalPort < (switchPortNum / 2) * 2; j++) {
                // FIXME: if the number of total ports changed, need to remove
                // the existed ones and re-add the new ones.
                LxRectangle _switchPort = (LxRectangle) getComponent(iTotalPort + 1);
                _switchPort.setSize(portWidth, portHeight);
                _switchPort.setLocation(switchPortLocX, switchPortLocY);
                _switchPort.setSelectable(false);
                // On 10G types the first row runs left to right and each later row runs right to
                // left.
                if (!bHas10GPorts) {
                    switchPortLocX += portWidth + betweenPortSpace;
                } else {
                    // on switches with 10G ports the rows after the first run right to left
                    if (i > 0) {
                        switchPortLocX -= (portWidth + betweenPortSpace);
                    } else {
                        switchPortLocX += (portWidth + betweenPortSpace);
                    }
                }
                iTotalPort++;
            }

            if (!bHas10GPorts) {
                switchPortLocX = switchInitPortLocX;
            } else {
                // Steps back one pitch so the next row starts under the last port of this row;
                // with 20 ports the first row ends at start + 68, and the second row places ports
                // at start + 68 and start + 64.
                switchPortLocX = switchPortLocX - (portWidth + betweenPortSpace);
            }
            // Rows are 5 units apart whatever the type.
            switchPortLocY += portHeight + betweenPortSpace;
        }
    }

    /**
     * Hands the group the host object of a reconnected host; the popup's actions are made again
     * for it.
     */
    public void setHost(Host host) {
        m_Host = host;
        // Clearing these makes handlePopup build them again with the new host; edtLnchActn is kept
        // because it is not built with a host.
        infoActn = null;
        passwordActn = null;
        switchSettingsActn = null;
    }

    /**
     * Passes the connection state straight to the switch, which the popup and dialog read through
     * isSwitchConnected when deciding on the settings and beacon actions.
     */
    public void setSwitchMode(boolean bSwitchConnected) {
        m_FCSwitch.setSwitchMode(bSwitchConnected);
    }

    public void setSwitchOpName(String switchModel, String switchSerialNumber, String switchSymbolicName) {
        // update actual storage
        m_FCSwitch.setSwitchModel(switchModel);
        m_FCSwitch.setSwitchSerialNumber(switchSerialNumber);
        m_FCSwitch.setSwitchSymbolicName(switchSymbolicName);

        // update display
        LxText switchImageGroupText = (LxText) this.getComponent(2 * (switchPortNum / 2) + 1);
        // The label follows the 2 * (switchPortNum / 2) rectangles init made, one fewer than
        // switchPortNum for an odd port count. Both names must be non-null because equals is
        // called on them. An empty model or alias shows a fixed placeholder; otherwise the text reads like
        // "M (alias) ID:123 Port#:16".
        if (switchSymbolicName.equals("") || switchModel.equals("")) {
            switchImageGroupText.setText("SwitchModel(No Alias)");
        } else {
            switchImageGroupText.setText(switchModel + " (" + switchSymbolicName + ")" + " ID:" + switchSerialNumber + " Port#:"
                    + switchPortNum);
        }
    }

    public void handlePopup(LxComponent comp, int iX, int iY) {
        final String sprop = "node_option_new_topology_switch_enable";
        JPopupMenu popup = new JPopupMenu();
        // The constant is mapped to a property name, with "false" as the default; when it is
        // false, only the info action is offered, and Mac OS X hosts get an empty popup.
        String newTopoEnabled = Utilities.getProperty(HBAConstants.getString(sprop), "false");
        if (newTopoEnabled.equalsIgnoreCase("false")) {
            if (infoActn == null)
                infoActn = new InfoAction(m_Host, "Switch", m_FCSwitch);
            if (!m_Host.isMacOSXHost()) {
                popup.add(infoActn);
            }
            comp.setPopupMenu(popup);
            return;
        }
        if (infoActn == null)
            infoActn = new InfoAction(m_Host, "Switch", m_FCSwitch);
        if (!m_Host.isMacOSXHost()) {
            popup.add(infoActn);
        }

        // The two branches build the same menu. This one first creates the launch action and binds
        // it to the switch.
        if (edtLnchActn == null) {    // the launch action is created only once
            edtLnchActn = new EditLaunchAction();
            edtLnchActn.setComponent(m_FCSwitch);
            if (m_bIsLaunchEnabled)
                popup.add(edtLnchActn);
            if (!m_Host.isMacOSXHost()) {
                popup.add(new IPAddressAction(m_Host, "Switch", comp));
            }
            if (passwordActn == null)
                passwordActn = new AdminPasswordAction(m_Host, "Switch", comp);
            if (!m_Host.isMacOSXHost()) {
                popup.add(passwordActn);
            }
            // The settings action is created only while the switch is connected; once made, it
            // stays on later popups even after a disconnect, until setHost clears it.
            if (switchSettingsActn == null && m_FCSwitch.isSwitchConnected())
                switchSettingsActn = new SwitchSettingsAction(m_Host, "Switch", comp);
            if (switchSettingsActn != null && !m_Host.isMacOSXHost()) {
                popup.add(switchSettingsActn);
            }
            /**
             * Add the Beacon action on the popup menu unless the beacon control flags are 100, in which case it is
             * invalid, or the switch is disconnected
             */
            if (!m_Host.isMacOSXHost() && m_FCSwitch.getBeaconControlFlags() != 100 && m_FCSwitch.isSwitchConnected()) {
                popup.add(new BeaconAction(m_Host, "Switch", comp));
            }
            comp.setPopupMenu(popup);
            // Overwrites the path that init checked with the one the launch action now holds.
            fabricViewPath = edtLnchActn.getAbsolutePathFileName();
            System.out.println("@@@@@@@@@@ SwitchLxGroup: handlePopup(NEW): fabricViewPath set: " + fabricViewPath);
        } else {
            // Reuses the cached launch action; the IP address and beacon actions are created anew
            // on every popup.
            if (m_bIsLaunchEnabled)
                popup.add(edtLnchActn);
            if (!m_Host.isMacOSXHost()) {
                popup.add(new IPAddressAction(m_Host, "Switch", comp));
            }
            if (passwordActn == null)
                passwordActn = new AdminPasswordAction(m_Host, "Switch", comp);
            if (!m_Host.isMacOSXHost()) {
                popup.add(passwordActn);
            }
            if (switchSettingsActn == null && m_FCSwitch.isSwitchConnected())
                switchSettingsActn = new SwitchSettingsAction(m_Host, "Switch", comp);
            if (switchSettingsActn != null && !m_Host.isMacOSXHost()) {
                popup.add(switchSettingsActn);
            }
            /**
             * Add the Beacon action on the popup menu unless the beacon control flags are 100, in which case it is
             * invalid, or the switch is disconnected
             */
            if (!m_Host.isMacOSXHost() && m_FCSwitch.getBeaconControlFlags() != 100 && m_FCSwitch.isSwitchConnected()) {
                popup.add(new BeaconAction(m_Host, "Switch", comp));
            }
            comp.setPopupMenu(popup);
            fabricViewPath = edtLnchActn.getAbsolutePathFileName();
            System.out.println("@@@@@@@@@@ SwitchLxGroup: handlePopup(ELSE): fabricViewPath set: " + fabricViewPath);
        }
    }

    /**
     * Returns the switch model, not the drawing, to callers of the BeaconSupport interface.
     */
    public Object getObject() {
        return m_FCSwitch;
    }
}
