/*
 * Describes, per switch model, what the management UI offers for a Chassis: enabled menus and
 * tabs, tree icon, node type, faceplate and renderer. factoryChassisUI picks a subclass from the
 * chassis type code, caches one per Chassis object by identity, and reruns setHaves on every call
 * so the conditional flags are recomputed from the chassis each time. Callers then test has() with
 * the tag constants below and fetch the lazily built faceplate and renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Director;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.tree.DefaultTreeCellRenderer;

public abstract class ChassisUI {
	AbstractFaceplate faceplate = null;
	FcSwitchRenderer switchRenderer;
	Chassis sw = null;
	
    // Features this UI supports, keyed by the tag objects below
    private Map hasTable = Collections.synchronizedMap(new IdentityHashMap());
    /**
     * True stores the sentinel and false removes the key, so the last call for a tag wins;
     * subclasses call super.setHaves() first and then override, e.g. Sanbox2UI_Amber clears the
     * 10G flag that Sanbox2UI_Amazon set.
     */
    protected void setHas(Object feature, boolean has)
    {
        if (has)
            hasTable.put(feature, hasObject);
        else
            hasTable.remove(feature);
    }
    /**
     * Run by factoryChassisUI on every lookup, after construction, so subclass fields are already
     * set when it runs.
     */
    protected abstract void setHaves();
    public boolean has(Object feature)
    {
        // Tags never set, or last set false, have no entry, so this returns false for them.
        return hasTable.get(feature) != null;
    }
    
    public Chassis getChassis()
    {
        return sw;
    }
    
    public abstract int getSansurferNodeType();
    
    public abstract void renderSwitchStatus(DefaultTreeCellRenderer renderer);
    
    /**
     * Returns the cached UI for this exact Chassis instance or builds one from getChassisType();
     * either way setHaves() is rerun before returning. For example, types 35 and 36 both yield
     * Sanbox2UI_Amazon.
     */
    public static ChassisUI factoryChassisUI(Chassis sw)
    {
        ChassisUI ui = (ChassisUI)uiTable.get(sw);
        if (ui == null) {
            switch (sw.getChassisType()) {
                // Each cast assumes the type code matches the object's class; otherwise a
                // ClassCastException is thrown before anything is cached.
                case 2: ui = new SanboxUI_8((Sanbox)sw); break;
                case 0: ui = new SanboxUI_16((Sanbox)sw); break;
                case 16: ui = new Sanbox2UI_16((Sanbox2)sw); break;  
                case 8: ui = new Sanbox2UI_8((Sanbox2)sw); break;
                case 30: ui = new Sanbox2UI_8C((Sanbox2)sw); break;
                case 26: ui = new Sanbox2UI_Jupiter((Jupiter)sw); break;
                case 35: 
                case 36: ui = new Sanbox2UI_Amazon((Amazon)sw); break;
                case 44: ui = new Sanbox2UI_SwitchBlade20((SwitchBlade)sw); break;  
                case 46: ui = new Sanbox2UI_SwitchBladeT20((SwitchBlade)sw); break;  
                case 38: ui = new Sanbox2UI_SwitchBladeGeneric((SwitchBlade)sw); break;
                case 33: ui = new Sanbox2UI_SwitchBlade((SwitchBlade)sw); break;  
              case 42: ui = new Sanbox2UI_SwitchBladeTGeneric((SwitchBlade)sw); break;
              case 41: ui = new Sanbox2UI_SwitchBladeT((SwitchBlade)sw); break;
              case 39: ui = new Sanbox2UI_Laguna8((Amazon)sw); break;
              case 40: ui = new Sanbox2UI_Laguna16((Amazon)sw); break;
              case 49: ui = new Sanbox2UI_AmazonHA((Amazon)sw); break;
              case 50: ui= new Sanbox2UI_Amazon4((Amazon)sw); break;
              case 51: ui= new Sanbox2UI_Amazon4HA((Amazon)sw); break;
              case 43: ui = new Sanbox2UI_Amber((Amazon)sw); break;
              case 53: ui= new Sanbox2UI_GalpinHA((Amazon) sw); break;
              // Unlisted codes fall back on the object's class; any other chassis leaves ui null.
              default: 
                  if (sw instanceof Director)
                      ui = new DirectorUI((Director)sw); 
                  else if (sw instanceof ForeignSwitch)
                      ui = new ForeignUI((ForeignSwitch)sw);
                  break;
            }
            // Only built UIs are cached, so an unsupported chassis is logged and rejected again on
            // each call.
            if (ui != null) {
                uiTable.put(sw, ui);
            }
        }
        if (ui == null) {
            String msg = "Switch type not support by ChassisUI classes. Class="+sw.getClass().toString()+" ChassisType="+sw.getChassisType();
            FabricUtilities.logMessage(msg);
            // An Error, not an Exception, so catch (Exception) blocks in callers do not stop it.
            throw new Error(msg);
        }
        ui.setHaves();
        return ui;
    }
    
    /**
     * To allow garbage collection.
     * @param sw Chassis being forgotten
     */
    public static void removeSwitch(Chassis sw)
    {
        // Matches by identity, so pass the same Chassis object given to factoryChassisUI; a later
        // lookup then builds a fresh UI with a new faceplate and renderer.
        uiTable.remove(sw);
    }
    
    private static Map uiTable = Collections.synchronizedMap(new IdentityHashMap());
    
    public ChassisUI(Chassis sw) {
        this.sw = sw;
    }
    
    /**
     * Only its non-null presence matters to has().
     */
    private static final Object hasObject = new Object();
    public static final Object ExtCreditWizardMenuItem = new Object();
    public static final Object ExtCreditDialogMenuItem = new Object();
    public static final Object RadiusMenuItem = new Object();
    public static final Object PortNameMenuItem = new Object();
    public static final Object TenGPortPropertiesMenuItem = new Object();
    public static final Object UserAccountsMenuItem = new Object();
    public static final Object SnmpPropertiesMenuItem = new Object();
    public static final Object DateTimeMenuItem = new Object();
    public static final Object TempThresholdMenuItem = new Object();
    public static final Object TrapMenuItems = new Object();
    public static final Object AlarmThresholdMenuItem = new Object();
    public static final Object FirmwareMenuItems = new Object();
    public static final Object LoadFirmwareMenuItem = new Object();
    public static final Object ResetMenuItems = new Object();
    public static final Object SoftResetMenuItems = new Object();
    public static final Object HotswapWizardMenuItem = new Object();
    public static final Object ViewMenu = new Object();
    
    public static final Object InternalPorts = new Object();
    
    public static final Object DevicesTab = new Object();
    public static final Object SwitchDisplayTab = new Object();
    public static final Object SwitchCountersTab = new Object();
    public static final Object PortCountersTab = new Object();
    public static final Object PortInfoTab = new Object();
    public static final Object BladeInfoTab = new Object();
    public static final Object ZoningConfigTab = new Object();
    public static final Object SecurityConfigTab = new Object();
    public static final Object SecurityActiveTab = new Object();
    public static final Object TrapLogTab = new Object();
    
    public static final Object ZoningWizardMenuItem = new Object();

    /**
     * Built on the first call and reused; if createFaceplate returns null, as DirectorUI's does,
     * each call tries again.
     */
    public AbstractFaceplate getFaceplate() {
    	if (faceplate == null)
    		faceplate = createFaceplate();
    	return faceplate;
    }
    public abstract AbstractFaceplate createFaceplate();

	public FcSwitchRenderer getSwitchRenderer() {
		if (switchRenderer == null)
			switchRenderer = createSwitchRenderer();
		return switchRenderer;
	} 
    public abstract FcSwitchRenderer createSwitchRenderer();
    /**
     * Null unless a subclass supplies a zoning help key, as Sanbox2UI and Sanbox2UI_Jupiter do.
     */
    public String getZoningDialogHelpContext() {
        return null;
    }
    
    
}
