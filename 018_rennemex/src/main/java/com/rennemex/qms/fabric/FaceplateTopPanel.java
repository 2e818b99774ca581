/*
 * Shows a switch chassis's faceplate or backplate image beside a status panel, with an alerts
 * panel below them. setSwitch does most of the work. It adds this panel as a listener on the
 * chassis's fabric. On a chassis's first visit it builds that chassis's plates and caches them. It
 * then detaches the plate shown before and attaches the one picked by the two View radio items.
 * Those items call actionPerformed, which shows the switch again so setSwitch picks again. Fabric
 * events of type 2003 drop a chassis from both caches. Most other public methods pass the call to
 * the plate on show, or return a fallback when none is shown.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QRadioButtonMenuItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelListener;

public class FaceplateTopPanel extends JPanel implements SwingConstants, FabricEventListener, ActionListener {
    private QRadioButtonMenuItem viewFaceplateItem =
        new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewFaceplate"));
    private QRadioButtonMenuItem viewBackplateItem =
        new QRadioButtonMenuItem(FabricTreeControl.getResource("AbstractFaceplate.viewBackplate"));
    private ButtonGroup faceplateViewButtonGroup = new ButtonGroup();

    /**
     * Returns true when the faceplate item is selected, or when the chassis UI has no backplate
     * item. So a chassis without a backplate shows its front even if the backplate item was left
     * selected for an earlier chassis.
     */
    public boolean isViewingFrontPlate() {
        ChassisUI chassisUI = ChassisUI.factoryChassisUI(fcSwitch);
        return viewFaceplateItem.isSelected() ||
               ! chassisUI.has(ChassisUI.BackplateItem);
    }

    /**
     * Used as the left inset between the plate and the status panel in jbInit.
     */
    private static final int SCROLLPANE_PADDING = 4;
    // Currently displayed faceplate
    private AbstractFaceplate      faceplate;
    // Persistent cache of faceplates
    private Map                    faceplateTable = Collections.synchronizedMap(new IdentityHashMap());
    /**
     * Gets an entry only for chassis whose UI has a backplate item, and always in the same step
     * that fills faceplateTable.
     */
    private Map                    backplateTable = Collections.synchronizedMap(new IdentityHashMap());
    private FaceplateListener      topListener;
    private FaceplateStatusPanel   statusPanel;
    private FaceplateAlertsPanel   alertsPanel;

    private Chassis fcSwitch;

    public FaceplateTopPanel(Chassis newSwitch, FaceplateListener listener) {
        initTopPanel(newSwitch, listener);
    }

    /**
     * The status and alerts panels must exist before jbInit adds them to the layout. jbInit
     * creates faceplatePanel, which setSwitch needs, so setSwitch runs last. An exception from
     * jbInit is printed and construction goes on.
     */
    private void initTopPanel(Chassis newSwitch, FaceplateListener listener) {
        statusPanel = new FaceplateStatusPanel(newSwitch);
        alertsPanel = new FaceplateAlertsPanel(newSwitch);

        topListener = listener;

        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        setSwitch(newSwitch);
    }

    /**
     * Adds a View menu holding both radio items to the plate's own menu vector when the chassis
     * has a backplate. Returns null when no plate is shown.
     */
    public Vector getMenuBarExtension() {
        if (faceplate != null) {
            Vector v = faceplate.getMenuBarExtension();
            ChassisUI chassisUI = ChassisUI.factoryChassisUI(fcSwitch);
            if (chassisUI.has(ChassisUI.BackplateItem)) {
                QMenu m = new QMenu(FabricTreeControl.getResource("AbstractFaceplate.view"));
                m.add(viewFaceplateItem);
                m.add(viewBackplateItem);
                v.add(m);
            }
            return v;
        }
        return null;
    }

    public void selectAll() {
        if (faceplate != null)
            faceplate.selectAllPorts();
    }

    public void doZoning() {
        if (faceplate != null) {
            faceplate.doZoning();
        }
    }

    /**
     * Like securityAllowed and placeFaceplateOnLeft, this reports false when no plate is shown.
     */
    public boolean zoningAllowed() {
        if (faceplate != null) {
            return faceplate.zoningAllowed();
        }
        return false;
    }

    public void doSecurity() {
        if (faceplate != null) {
            faceplate.doSecurity();
        }
    }

    public boolean securityAllowed() {
        if (faceplate != null) {
            return faceplate.securityAllowed();
        }
        return false;
    }

    public boolean placeFaceplateOnLeft() {
        if (faceplate != null) {
            return faceplate.placeFaceplateOnLeft();
        }
        return false;
    }

    /**
     * Holds at most one plate, because setSwitch removes the old plate before adding the new one.
     */
    private JPanel faceplatePanel;
    public void setSwitch(Chassis newSwitch) {
        // Listen to fabric events for this switch
        fcSwitch = newSwitch;
        if (fcSwitch != null) {
            Fabric fabric = FabricList.getFabric(fcSwitch);
            if (fabric != null) {
                fabric.addEventListener(this);
            }

            // Look in cache for faceplate & backplate
            AbstractFaceplate plate = (AbstractFaceplate)faceplateTable.get(fcSwitch);
            AbstractFaceplate backplate = null;

            ChassisUI chassisUI = ChassisUI.factoryChassisUI(fcSwitch);

            // Both plates are built only when the front plate is missing from the cache. A cached
            // chassis therefore reuses its plates, along with their listener and tooltip set-up.
            if (plate == null) {
                // Nothing in the cache, so create the faceplate

                plate = chassisUI.getFaceplate();
                // Tooltips are registered with the shared manager only for Sanbox2 chassis.
                if (fcSwitch instanceof Sanbox2) {
                    ToolTipManager.sharedInstance().registerComponent(plate);
                }
                plate.setFaceplateListener(topListener);

                faceplateTable.put(fcSwitch, plate);

                if (chassisUI.has(ChassisUI.BackplateItem)) {
                    backplate = chassisUI.getBackplate();
                    if (fcSwitch instanceof Sanbox2) {
                        ToolTipManager.sharedInstance().registerComponent(backplate);
                    }
                    backplate.setFaceplateListener(topListener);
                    backplateTable.put(fcSwitch, backplate);
                }
            }

            // If there is a current faceplate, take care of it first
            if (faceplate != null) {
                // Remove it from the display
                faceplatePanel.remove(faceplate);
                // Turn off any time-intensive listening
                faceplate.unregisterToListen();
                // The old plate stays in the caches, and it is only detached and marked as not
                // shown, so returning to that chassis reuses it.
                faceplate.setCurrentlyDisplayed(false);
            }

            // Set the new faceplate to display
            if (isViewingFrontPlate()) {
                faceplate = plate;
                FabricTreeControl.instance().resetTitleBarString(FabricTreeControl.getResource("FabricTreeControl.faceplate"));
            } else {
                // This branch runs only when the chassis has a backplate item and the backplate
                // item is selected. The backplate was cached in the same block that cached the
                // front plate, so the lookup finds it.
                faceplate = (AbstractFaceplate)backplateTable.get(fcSwitch);
                FabricTreeControl.instance().resetTitleBarString(FabricTreeControl.getResource("FabricTreeControl.backplate"));
            }

            // The new plate is marked as shown and its listeners are switched on before it joins
            // the panel. Menu items and a selection event follow, so the rest of the window
            // reflects this plate.
            faceplate.setCurrentlyDisplayed(true);
            faceplate.setOutOfStack();

            // Turn on time intensive listeners
            faceplate.registerToListen();
            // Add it to the display
            faceplatePanel.add(faceplate);
            faceplate.setMenuItems();
            // Display something on the status bar

            faceplate.fireSelectionChanged();

        } else {
            // A null switch clears the display and leaves both caches untouched.
            if (faceplate != null) {
                faceplatePanel.remove(faceplate);
                // Turn off any time-intensive listening
                faceplate.unregisterToListen();
                faceplate.setCurrentlyDisplayed(false);
            }
            faceplate = null;
        }

        // The status and alerts panels always follow the same chassis, null included.
        statusPanel.setSwitch(fcSwitch);
        alertsPanel.setSwitch(fcSwitch);
    }

    // GUI
    private void jbInit() {
        faceplateViewButtonGroup.add(viewFaceplateItem);
        faceplateViewButtonGroup.add(viewBackplateItem);
        viewFaceplateItem.setSelected(true);
        viewFaceplateItem.addActionListener(this);
        viewBackplateItem.addActionListener(this);

        // Row 0 puts the plate at its preferred size on the left, and the status panel takes all
        // spare width with 4 and 8 pixel side gaps. Row 1 lets the alerts panel span both columns,
        // take the spare height, and fill only horizontally, anchored to the top.
        this.setLayout(new GridBagLayout());
        faceplatePanel = new JPanel();
        this.add
            ( faceplatePanel
            , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0)
            );
        this.add
            ( statusPanel
            , new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, SCROLLPANE_PADDING, 0, 8), 0, 0)
            );
        this.add
            ( alertsPanel
            , new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0)
            );
    }

    // Faceplate listens for removed switches so that it can clear them from its cache
    public void receiveEvent(FabricEvent eventObject) {
        switch(eventObject.getEventType()) {
        // For this event type the event value is cast to Chassis, and its plates leave both
        // caches. The next setSwitch on that chassis then builds fresh ones. Other event types are
        // ignored.
        case 2003:
            {
                Chassis removedSwitch = (Chassis)eventObject.getValue();
                faceplateTable.remove(removedSwitch);
                backplateTable.remove(removedSwitch);
                break;
            }
        default:
            break;
        }
    }

    public void addAlertsListener(TableModelListener listener) {
        alertsPanel.addAlertsListener(listener);
    }

    /**
     * Passes the status to the plate on show, and clearWatermark sends null through the same call.
     */
    public void setWatermark(String status) {
        faceplate.setWatermark(status);
    }
    public void clearWatermark() {
        setWatermark(null);
    }


    /**
     * Both view items share this handler and do not read which one fired. Showing the switch again
     * lets setSwitch pick the plate through isViewingFrontPlate. The element manager shows this
     * panel in its own frame, without the switch tree, so the plate is swapped here.
     */
    public void actionPerformed(ActionEvent ev) {
        if (DeviceUtilities.isElementManager()) {
            // The plate in faceplatePanel has just been swapped, so layout and painting are redone
            // here.
            setSwitch(fcSwitch);
            revalidate();
            repaint();
        } else
            FabricTreeControl.instance().showSwitch(fcSwitch);
    }

    void setDividerLocation(int dl) {
        if (faceplate != null) {
            faceplate.setDividerLocation(dl);
        }
    }

    /**
     * Returns -1 when no plate is shown, while setDividerLocation silently does nothing in that
     * case.
     */
    int getDividerLocation() {
        if (faceplate != null) {
            return faceplate.getDividerLocation();
        }
        return -1;
    }

}
