/*
 * Maps each Chassis object to one cached UI helper that tells, per switch model, which menu items
 * and tabs apply, which tree icon to show, and what draws its faceplate, backplate and renderer.
 * factoryChassisUI picks a subclass from the chassis type and caches it by object identity. It
 * then runs setHaves, which fills hasTable through setHas, and callers query has with the marker
 * objects declared at the bottom. Faceplate, backplate and renderer are built lazily on first
 * request and kept for each UI instance. removeSwitch drops the cached UI, so the next factory
 * call builds a new one.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.Amber;
import com.rennemex.device.fcfabric.Arrowhead;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Cobra;
import com.rennemex.device.fcfabric.CobraBCS;
import com.rennemex.device.fcfabric.CobraHT;
import com.rennemex.device.fcfabric.CobraTelco;
import com.rennemex.device.fcfabric.Cube;
import com.rennemex.device.fcfabric.Director;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.Glacier;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.Mustang;
import com.rennemex.device.fcfabric.MustangE;
import com.rennemex.device.fcfabric.MustangHT;
import com.rennemex.device.fcfabric.MustangTelco;
import com.rennemex.device.fcfabric.Mystic;
import com.rennemex.device.fcfabric.Phantom;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.Vermillion;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.util.ImageLoader;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Subclasses must supply setHaves, getSansurferNodeType and createSwitchRenderer; createFaceplate
 * and createBackplate throw unless overridden.
 */
public abstract class ChassisUI
{
    // tree node icons, indexed by the switch's overall status
    private static final ImageIcon edgeSwitchNodeIcon[] = 
    {
        new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_EdgeSwitch_Green.gif")),
        new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_EdgeSwitch_Amber.gif")),
        new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_EdgeSwitch_Red.gif")),
        new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_EdgeSwitch_Red.gif")),
        new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_EdgeSwitch_Blue.gif"))
    };
    /**
     * Same layout as the edge icons: index 0 green, 1 amber, 2 and 3 red, 4 blue. A status outside
     * 0 to 4 makes renderSwitchStatus throw ArrayIndexOutOfBoundsException.
     */
    private static final ImageIcon coreSwitchNodeIcon[] = 
    {
        new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_CoreSwitch_Green.gif")),
        new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_CoreSwitch_Amber.gif")),
        new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_CoreSwitch_Red.gif")),
        new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_CoreSwitch_Red.gif")),
        new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_CoreSwitch_Blue.gif"))
    };

    /**
     * Filled by getFaceplate on first request; backplate below is filled the same way by
     * getBackplate.
     */
    AbstractFaceplate faceplate=null;
    AbstractFaceplate backplate=null;
    FcSwitchRenderer switchRenderer;
    Chassis sw=null;

    /**
     * Keys are the marker objects below, compared by reference, so only those exact instances
     * match. The value is always hasObject, so an entry's presence alone means the item is
     * enabled.
     */
    private Map hasTable=Collections.synchronizedMap(new IdentityHashMap());
    public ChassisUI(Chassis chassis)
    {
        sw=chassis;
    }
    /**
     * True stores the item and false removes it; storing the same item twice still leaves one
     * entry.
     */
    protected void setHas(Object obj,boolean value)
    {
        if(value)
            hasTable.put(obj,hasObject);
        else
            hasTable.remove(obj);
    }
    /**
     * Called by factoryChassisUI after construction and again on every later lookup. The overrides
     * here call super.setHaves first, then add their own items.
     */
    protected abstract void setHaves();
    /**
     * False for any item never enabled, including objects that are not one of the markers.
     */
    public boolean has(Object obj)
    {
        return hasTable.get(obj)!=null;
    }

    public Chassis getChassis()
    {
        return sw;
    }

    /**
     * A fixed value for each subclass, for example 15 in DirectorUI and 99 in ForeignUI.
     */
    public abstract int getSansurferNodeType();

    public boolean isCoreSwitch()
    {
        return false;
    }

    /**
     * Reads the status on each call, so the icon follows the latest state; for example, status 1
     * on an edge switch shows the amber edge icon.
     */
    public void renderSwitchStatus(DefaultTreeCellRenderer renderer)
    {
        if(isCoreSwitch()) 
            renderer.setIcon(coreSwitchNodeIcon[sw.getOverallStatus()]);
        else
            renderer.setIcon(edgeSwitchNodeIcon[sw.getOverallStatus()]);
    }
    //
    // static factory method for creating ChassisUIs 
    //
    private static Map uiTable=Collections.synchronizedMap(new IdentityHashMap());
    /**
     * Returns the UI cached for this exact object and builds one on a miss. setHaves runs even on
     * a cache hit, and since the shown overrides only add items, anything enabled on an earlier
     * call stays enabled.
     */
    public static ChassisUI factoryChassisUI(Chassis sw)
    {
        ChassisUI cui=(ChassisUI)uiTable.get(sw);
        if(cui==null)
        {
            // Each case casts to the model class its UI needs, so a chassis whose type number and
            // Java class disagree fails with ClassCastException.
            switch (sw.getChassisType())
            {
                // Types not listed land here. Only Director and ForeignSwitch instances get a UI;
                // anything else leaves cui null.
                default:
                {
                    if(sw instanceof Director)
                        cui = new DirectorUI((Director)sw);
                    else if (sw instanceof ForeignSwitch)
                        cui = new ForeignUI((ForeignSwitch) sw);
                    break;
                }
                case 8:
                    cui=new Sanbox2UI_8((Sanbox2)sw);
                    break;
                case 16:
                    cui=new Sanbox2UI_16((Sanbox2)sw);
                    break;
                case 64:
                    cui=new Sanbox2UI_Mystic((Mystic)sw);
                    break;
                case 35:
                    cui=new Sanbox2UI_Amazon((Amazon)sw);
                    break;
                case 39:
                    cui=new Sanbox2UI_Laguna8((Amazon)sw);
                    break;
                case 40:
                    cui=new Sanbox2UI_Laguna16((Amazon)sw);
                    break;
                case 30:
                    cui=new Sanbox2UI_8C((Sanbox2)sw);
                    break;
                case 33:
                    cui=new Sanbox2UI_SwitchBlade((SwitchBlade)sw);
                    break;
                case 38:
                    cui=new Sanbox2UI_SwitchBladeGeneric((SwitchBlade)sw);
                    break;
                case 41:
                    cui=new Sanbox2UI_SwitchBladeT((SwitchBlade)sw);
                    break;
                case 42:
                    cui=new Sanbox2UI_SwitchBladeTGeneric((SwitchBlade)sw);
                    break;
                case 43:
                    cui=new Sanbox2UI_Amber((Amber)sw);
                    break;
                case 48:
                    cui=new Sanbox2UI_Glacier((Glacier)sw);
                    break;
                case 36:
                    cui=new Sanbox2UI_Amazon((Amazon)sw);
                    break;
                case 49:
                    cui=new Sanbox2UI_AmazonHA((Amazon)sw);
                    break;
                case 65:
                    cui=new Sanbox2UI_Voldemort((Amazon)sw);
                    break;
                case 53:
                    cui=new Sanbox2UI_GalpinHA((Amazon)sw);
                    break;
                case 50:
                    cui=new Sanbox2UI_Amazon4((Amazon)sw);
                    break;
                case 51:
                    cui=new Sanbox2UI_Amazon4HA((Amazon)sw);
                    break;  
                case 44:
                    cui=new Sanbox2UI_SwitchBlade20((SwitchBlade)sw);
                    break;
                case 58:
                    cui=new Sanbox2UI_SwitchBlade20_4Gb((SwitchBlade)sw);
                    break;
                case 46:
                    cui=new Sanbox2UI_SwitchBladeT20((SwitchBlade)sw);
                    break;
                case 60:
                    cui=new Sanbox2UI_SwitchBladeT20_4Gb((SwitchBlade)sw);
                    break;  
                case 26: 
                    cui=new Sanbox2UI_Jupiter((Jupiter)sw);
                    break;  
                case 55:
                    cui=new Sanbox2UI_Vermillion((Vermillion)sw);
                    break;  
                case 56:
                    cui=new ThunderUI((Thunder)sw);
                    break;
                case 62:
                    cui=new Sanbox2UI_Cube((Cube)sw);
                    break;
                case 66:
                    cui=new Sanbox2UI_Phantom((Phantom)sw);
                    break;
                case 68:
                    cui=new MustangUI((Mustang)sw);
                    break;
                case 72:
                    cui=new Mustang_E_UI((MustangE)sw);
                    break;
                case 69:
                    cui=new Mustang_T_UI((MustangTelco)sw);
                    break;
                case 70:
                    cui=new Mustang_HT_UI((MustangHT)sw);
                    break;
                // Four chassis types share ArrowheadUI, which later picks its backplate from the
                // same type number.
                case 71:
                case 81:
                case 82:
                case 73:
                    cui=new ArrowheadUI((Arrowhead)sw);
                    break;
                case 74:
                case 77:
                    cui=new CobraUI((Cobra)sw);
                    break;
                case 75:
                    cui=new Cobra_T_UI((CobraTelco)sw);
                    break;
                case 76:
                    cui=new Cobra_HT_UI((CobraHT)sw);
                    break;
                case 78:
                    cui=new Cobra_BCS_UI((CobraBCS)sw);
                    break;
            }
            // Only successful builds are cached, so an unsupported switch is looked up and
            // rejected again on every call.
            if(cui!=null)
                uiTable.put(sw,cui);
        }
        // An unsupported switch is logged, then thrown as an Error rather than an Exception, so
        // catch (Exception) blocks do not stop it.
        if(cui==null)
        {
            String msg="Switch type not support by ChassisUI classes. Class="+sw.getClass().toString()
                        + " ChassisType=" + sw.getChassisType();
            FabricUtilities.logMessage(msg);
            throw new Error(msg);
        }
        // Runs for cached and new UIs alike, so every setHaves must tolerate being called many
        // times.
        cui.setHaves();
        return cui;
    }
    /**
     * Removes by identity. The dropped UI takes its cached faceplate, backplate and renderer with
     * it, so a later factory call starts fresh.
     */
    public static void removeSwitch(Chassis sw)
    {
        uiTable.remove(sw);
    }
    //
    // faceplate
    //
    public AbstractFaceplate getFaceplate()
    {
        // A null result is not cached, so a subclass whose createFaceplate returns null is asked
        // again on every call.
        if(faceplate==null)
            faceplate=createFaceplate();
        return faceplate;
    }
    /**
     * Default for models without a faceplate class; getFaceplate passes this exception on to its
     * caller.
     */
    public AbstractFaceplate createFaceplate()
    {
        throw new UnsupportedOperationException();
    }
    //
    // backplate
    //
    public AbstractFaceplate getBackplate()
    {
        // Same lazy pattern as getFaceplate; the backplate is built only when first requested.
        if(backplate==null)
            backplate=createBackplate();
        return backplate;
    }
    /**
     * ArrowheadUI both enables BackplateItem and overrides this method; classes that keep the
     * default throw from getBackplate.
     */
    public AbstractFaceplate createBackplate()
    {
        throw new UnsupportedOperationException();
    }
    public FcSwitchRenderer getSwitchRenderer()
    {
        if(switchRenderer==null)
            switchRenderer=createSwitchRenderer();
        return switchRenderer;
    }
    /**
     * getSwitchRenderer calls this once per UI instance, unless it returns null.
     */
    public abstract FcSwitchRenderer createSwitchRenderer();

    public String getZoningDialogHelpContext()
    {
        return null;
    }

    //
    // command item names
    //
    public static final Object ExtCreditWizardMenuItem = new Object();
    /**
     * Each marker, like ExtCreditWizardMenuItem above, is a fresh Object used only as an identity
     * key in hasTable.
     */
    public static final Object PortNameMenuItem = new Object();
    public static final Object UserAccountsMenuItem = new Object();
    public static final Object SnmpPropertiesMenuItem = new Object();
    public static final Object DateTimeMenuItem = new Object();

    public static final Object TempThresholdMenuItem = new Object();
    public static final Object AlarmThresholdMenuItem = new Object();

    public static final Object FirmwareMenuItems = new Object();
    public static final Object LoadFirmwareMenuItem = new Object();

    public static final Object ResetMenuItems = new Object();
    public static final Object SoftResetMenuItems = new Object();
    public static final Object HotswapWizardMenuItem = new Object();

    public static final Object ViewMenu = new Object();
    public static final Object InternalPorts = new Object();    
    public static final Object InternalPortsDialog = new Object();  

    public static final Object DevicesTab = new Object();
    public static final Object IndexedSwitchDisplayTab = new Object();
    public static final Object SwitchCountersTab = new Object();
    public static final Object PortCountersTab = new Object();
    public static final Object PortInfoTab = new Object();
    public static final Object BladeInfoTab = new Object();
    public static final Object ZoningConfigTab = new Object();
    public static final Object ZoningActiveTab = new Object();
    public static final Object SecurityConfigTab = new Object();
    public static final Object SecurityActiveTab = new Object();
    public static final Object ZoningWizardMenuItem = new Object();
    public static final Object MediaTab = new Object();

    /**
     * ArrowheadUI always enables this item; MustangUI enables it only when the feature set reports
     * enhanced diagnostics.
     */
    public static final Object SwitchTestMenuItem = new Object();
    public static final Object BackplateItem = new Object();
    public static final Object PortViewItem= new Object();
    public static final Object MovePortMenuItem= new Object();
    /**
     * Enabled by every Mustang and Cobra UI class.
     */
    public static final Object MapPortsMenuItem = new Object(); 
    public static final Object ShowTHMapMenuItem = new Object();
    public static final Object SecondaryCpuItem = new Object();
    //
    // hasObject - the value stored in hasTable for every item enabled
    // through setHas.
    //
    private static final Object hasObject=new Object();
}
