package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JPanel;

/**
 * The MiniFaceplatePanel class displays a miniature representation of the control panel of mercury 
 * or laguna switches. 
 */
public class MiniFaceplatePanel extends JPanel implements ChassisEventListener {

    /**
     * TARGET and INITIATOR are the per-port values stored in the arrays built by makeDevArray.
     */
    protected static final int TARGET = 0;
    protected static final int INITIATOR = 1;

    /**
     * Zoning option constants double as indices into zoningOptions, and ZOPT_COUNT equals the
     * length of the array built by makeZoningOptions.
     */
    public static final int ZOPT_NONE = 0;
    public static final int ZOPT_STD = 1;
    public static final int ZOPT_1 = 2;
    public static final int ZOPT_2 = 3;
    public static final int ZOPT_3 = 4;
    public static final int ZOPT_4 = 5;
    public static final int ZOPT_5 = 6;
    public static final int ZOPT_COUNT = 7;
    
    // A list of all the zoning Options for the switch that will be used by this panel.
    private ZoningOption[] zoningOptions = makeZoningOptions(null);

    /** 
     *  Creates new MiniFaceplatePanel
     */
    public MiniFaceplatePanel() {
    }
    
    /**
     * Creates new MiniFaceplatePanel
     * @param isDoubleBuffered  Indicates whether or not this JComponent should use a buffer to paint
     */
    public MiniFaceplatePanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }
    
    /** 
     * Creates new MiniFaceplatePanel
     * @param layout The LayoutManager to use for this MiniFaceplatePanel
     */
    public MiniFaceplatePanel(LayoutManager layout) {
        super(layout);
    }
    
    /** 
     * Creates new MiniFaceplatePanel
     * @param layout The layout manager to use for this MiniFaceplatePanel
     * @param isDoubleBuffered  Indicates whether or not this JComponent should use a buffer to paint
     */
    public MiniFaceplatePanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }
    

    /**
     * Set the switch device this panel will represent. This method should be called once for this object 
     * to get it operating. 
     * 
     * @param sw    the Sanbox2 representing the switch
     */
    public void setSwitch(Sanbox2 sw) {
        setSwitch(sw, false);
    }
    
    
    /**
    * Set the switch device this panel will represent. This method should be called to change the device the panel represents
    * or to get the panel operating, i.e. the panel must be associated with a device. 
    * 
    * @param sw        the Sanbox2 representing the switch
    * @param inAdvMode    flag indicating whether or not we want to display the switch in advanced mode
    */
    public void setSwitch(Sanbox2 sw, boolean inAdvMode) {

        // Cleanup the listener on old device
        if (this.sw != null) {
            this.sw.removeChassisEventListener(this);
        }
        
        // Save the switch
        this.sw = sw;
        // Get a Faceplate panel from the Factory
        faceplate = MiniFaceplate.instance(sw, inAdvMode);
        // Strip off existing faceplate panel 
        this.removeAll();
        
        // make the faceplate panel the first component in the FaceplatePanel 
        this.add(faceplate); 
        
        // This must run after this.sw is assigned, because makeDevArray reads the chassis type of
        // sw. For the same reason sw must not be null.
        zoningOptions = makeZoningOptions(sw);
        for (int i = 0; i < zoningOptions.length; i++) {
            // ZOPT_NONE gets an empty array. Every other option gets one entry per port.
            zoningOptions[i].setExpectedDeviceTypes(makeDevArray(i));
        }
        
        // Add a listener for the new device
        sw.addChassisEventListener(this);
    }

    
    /**
     * Resets this MiniFaceplate panel to its initialized state.
     */
    public void reset() {
        
        // Cleanup the listener on old device
        if (sw != null) {
            sw.removeChassisEventListener(this);
            sw = null;
        }
        
        this.removeAll();
        // After reset, getZoningOption, getZoningOptions and the faceplate delegates fail until
        // setSwitch is called again.
        zoningOptions = null;
        faceplate = null;
    }

    /**
     * Returns the specified ZoningOption
     *
     * @param option         a zero-base index (**not** an option choice variable) that identifies 
     *                       a particular zoning option
     *
     * @return zoningOption  the selected ZoningOption object
     */
    public ZoningOption getZoningOption(int option) {
        // option must be 0 to ZOPT_COUNT-1. Any other value throws ArrayIndexOutOfBoundsException.
        return zoningOptions[option];
    }
    
    /**
     * Returns an array of all the ZoningOptions used by this MiniFaceplatePanel
     *
     * @return a ZoningOption array containing all the Zoning Options allowed for this device.
     */
    public ZoningOption[] getZoningOptions() {
        // Callers get a copy of the array, so they cannot replace entries. The ZoningOption
        // objects themselves are shared.
        ZoningOption[] opts = new ZoningOption[zoningOptions.length];
        System.arraycopy(zoningOptions, 0, opts, 0, opts.length);
        return opts;
    }
    
    /**
     * Returns the switch the panel represents
     *
     * @return Sanbox2 object is returned.  the switch we represent.
     */
    public Sanbox2 getSwitch() {
        return sw;
    }


    /**
     * Creates an ZoningOption[] array that represents the options the panel will enable/disable
     */
    private static ZoningOption[] makeZoningOptions(Sanbox2 theswitch) {
        // There is one option per ZOPT_ constant, and 7 equals ZOPT_COUNT.
        ZoningOption[] opts = new ZoningOption[7];
        for (int i = 0; i < opts.length; i++) {
            String suffix;
            switch (i) {
            case ZOPT_NONE: 
                suffix = "None";
                break;
            case ZOPT_STD: 
                suffix = "Std";
                break;
            default:
                // Options past Std use a key suffix one less than the index. For example, ZOPT_3
                // (4) reads "CfgWiz.zoningOpt3Name".
                suffix = String.valueOf(i - 1);
                break;
            }
            String name = FabricTreeControl.getResource("CfgWiz.zoningOpt" + suffix
                    + "Name");
            String title = FabricTreeControl.getResource("CfgWiz.zoningOpt" + suffix
                    + "Ttl");
            String descKey = "CfgWiz.zoningOpt" + suffix + "Desc";
            // Chassis type 43 uses its own description text.
            if (theswitch != null && theswitch.getChassisType() == 43) {
                // Only the description key changes. Name and title keys are the same for every
                // chassis.
                descKey += "Amber";
            }
            String desc = FabricTreeControl.getResource(descKey);

            // Zoning option 2 requires 2 attached initiator ports.  All
            // others require 1
            int numInitiatorPortsRequired = (i == ZOPT_2) ? 2 : 1;

            opts[i] = new ZoningOption(name, title, desc, numInitiatorPortsRequired);
        }
        return opts;
    }


    /**
     * Creates an int array that represents the device types that should be enabled/disabled for 
     * a the given zoning option.  
     */
    private int[] makeDevArray(int option) {
    
        if (option < ZOPT_NONE || option > ZOPT_COUNT) {
            throw new IllegalArgumentException("Unknown zoning option");
        }
        
        // ZOPT_NONE expects no particular device types, so it gets an empty array.
        if (option == ZOPT_NONE) {
            return new int [ 0 ];
        }
        
        // There is one entry per port: 10 for chassis type 43, 16 otherwise. Every port starts as
        // INITIATOR.
        int[] devTypeArray = new int[sw.getChassisType() == 43 ? 10 : 16];
        Arrays.fill(devTypeArray, INITIATOR);
        
        if (option == ZOPT_2 || option == ZOPT_5) {
            // For zoning options 2 and 5 
            // Ports at the top and bottom ends of the device will be target devices
            int firstInitiator = (option == ZOPT_2) ? 2 : 4;
            int lastInitiator = sw.getChassisType() == 43 ? 10 : 16;
            // Ports at both ends become TARGET. With ZOPT_2 on 16 ports, 0-1 and 14-15 are targets
            // and 2-13 are initiators. With ZOPT_5 on 10 ports, only 4-5 stay initiators.
            Arrays.fill(devTypeArray, TARGET, firstInitiator, TARGET);
            Arrays.fill(devTypeArray, lastInitiator - firstInitiator, lastInitiator, TARGET);
            
        } else {
            

            // For the other options, the ports at the beginning 
            // of the device will be target ports 
            int firstInitiatorPort = 0;
            switch (option) {
                case ZOPT_STD : 
                    firstInitiatorPort = 2;
                    break;
                case ZOPT_1 : 
                    firstInitiatorPort = 3;
                    break;
                case ZOPT_3 :
                    firstInitiatorPort = 4;
                    break;
                default :
                    firstInitiatorPort = 5;
                    break;
            }

            // Ports 0 to firstInitiatorPort-1 become targets: Std 0-1, ZOPT_1 0-2, ZOPT_3 0-3,
            // ZOPT_4 0-4.
            Arrays.fill(devTypeArray, 0, firstInitiatorPort, TARGET);
        }
        
        return devTypeArray;
    }

    /**
     * Set the attach types to be displayed on this faceplate 
     * 
     * @param fakeTypes -- an array of int where each entry corresponds to a port
     */
    public void setFakeAttachTypes(int[] fakeTypes) {
        // This delegates to the faceplate, which exists only between setSwitch and reset.
        faceplate.setFakeAttachTypes(fakeTypes);
    }
    
    /**
     * Set the expected attach types to be used by this panel to determine if the Target/Initiator
     * status of this port is what is expected.
     * 
     * @param expectedDeviceTypes -- an array of int where each entry corresponds to the expected 
     *  device type of a port
     */
    public void setExpectedAttachTypes(int[] expectedDeviceTypes) {
        faceplate.setExpectedAttachTypes(expectedDeviceTypes);
    }

    
    /**
     * Returns the location of the given port on the faceplate.
     */
    public Point getPortPoint(int portNum) {
        return faceplate.getPortPoint(portNum);
    }
    
    /**
     * Returns the bounds of the given port on the faceplate.
     */
    public Rectangle getPortRect(int portNum) {
        return faceplate.getPortRect(portNum);
    }

    
    /**
     * Receive a <code>ChassisEvent</code> from the underlying chassis object.
     */
    public void receiveEvent(ChassisEvent evt) {
        // Only these two event types trigger a repaint. All other events are ignored.
        if (evt.getEventType() == 269 || 
                evt.getEventType() == 219) {
           // Repaint the panel for these event types.
           repaint(); 
        }
 
    } 
    
    // Switch we are displaying in this panel;
    private Sanbox2 sw;
    
    // The Faceplate panel that we use the display the actual faceplate for 
    // the selected device
    private MiniFaceplate faceplate;
}
