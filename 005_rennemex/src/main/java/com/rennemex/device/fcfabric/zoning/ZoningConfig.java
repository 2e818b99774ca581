/*
 * Holds a set of zoning settings and turns them into localized display strings. mergeMode and
 * defaultVisibility are integer indexes into static label arrays, with negative values meaning
 * unknown. defaultZone, discardInactive and implicitHardZoning use a three-state encoding: TRUE,
 * FALSE or NOTAPP_UNKNOWN. The copy constructor, equals and hashCode all cover the same seven
 * fields.
 */
package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.DeviceUtilities;

/**
  * <code>ZoningConfig</code> holds the zoning configuration parameters.
  *
  */

public class ZoningConfig {
    
    /**
     * The labels are looked up once, when the class loads. Each position must match the
     * MERGE_MODE_ constant with that value: 0, 1, 2.
     */
    public static final String [] mergeModeLongStrings = { DeviceUtilities.getResource("ZoningConfig.sw2"),
                                                  DeviceUtilities.getResource("ZoningConfig.non-sw2"),       
                                                  DeviceUtilities.getResource("ZoningConfig.interop2") };
    
    /**
     * Position 0 matches VISIBILITY_DEFAULT_ALL and position 1 matches VISIBILITY_DEFAULT_NONE.
     */
    public static final String [] defaultVisibilityStrings = { DeviceUtilities.getResource("ZoningConfig.all"),
                                                 DeviceUtilities.getResource("ZoningConfig.none") };

    /**
     * These values double as indexes into mergeModeLongStrings, so changing one also changes which
     * label it shows.
     */
    public static final int MERGE_MODE_SW2 = 0;
    public static final int MERGE_MODE_BROCADE = 1;
    public static final int MERGE_MODE_MCDATA = 2;

    public static final int VISIBILITY_DEFAULT_ALL = 0;
    public static final int VISIBILITY_DEFAULT_NONE = 1;

    /**
     * These form the three-state encoding decoded by getTFString and getADString.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;
    public static final int NOTAPP_UNKNOWN = -1;
                                  

    private boolean autoSave;
    private int mergeMode;
    private int defaultVisibility;
    private boolean nonSw2Legacy;
    private int defaultZone;
    private int discardInactive;
    private int implicitHardZoning;

    /**
     * Every numeric field starts as -1, which the string getters report as unknown or not
     * applicable.
     */
    public ZoningConfig () {
        autoSave = false;
        mergeMode = -1;
        defaultVisibility = -1;
        nonSw2Legacy = false;
        defaultZone = ZoningConfig.NOTAPP_UNKNOWN;
        discardInactive = ZoningConfig.NOTAPP_UNKNOWN;
        implicitHardZoning = ZoningConfig.NOTAPP_UNKNOWN;
    }
    
    /**
     * Copies all seven fields through the getters. The argument must not be null.
     */
    public ZoningConfig (ZoningConfig copy) {
        autoSave = copy.getAutoSave();
        mergeMode = copy.getMergeMode();
        defaultVisibility = copy.getDefaultVisibility();
        nonSw2Legacy = copy.getNonSw2Legacy();
        defaultZone = copy.getDefaultZone();
        discardInactive = copy.getDiscardInactive();
        implicitHardZoning = copy.getImplicitHardZoning();
    }

    /**
      * Returns whether the object is equal to the this ZoningConfig.
      * This method straightforwardly compares data.
      *
      * @param other an Object.
      * @return true if the two ZoningConfig's are identical, false otherwise.
     **/
    @Override
    public boolean equals (Object other) {
        if (other == null || !(other instanceof ZoningConfig)) {
            return false;
        }

        ZoningConfig zc = (ZoningConfig)other;
        // Each field is compared directly. A field added to the class must be added here and in
        // hashCode to keep the two consistent.
        if (zc.autoSave != autoSave) return false;
        if (zc.defaultVisibility != defaultVisibility) return false;
        if (zc.defaultZone != defaultZone) return false;
        if (zc.discardInactive != discardInactive) return false;
        if (zc.implicitHardZoning != implicitHardZoning) return false;
        if (zc.mergeMode != mergeMode) return false;
        if (zc.nonSw2Legacy != nonSw2Legacy) return false;

        return true;
    }
    
    @Override
    public int hashCode () {
        // The fields are mixed in the same order as in equals. For a default instance the result
        // goes 0, -1, -32, -993, -30784, -954305 and ends at -29583455.
        int result = autoSave ? 1 : 0;
        result = 31 * result + defaultVisibility;
        result = 31 * result + defaultZone;
        result = 31 * result + discardInactive;
        result = 31 * result + implicitHardZoning;
        result = 31 * result + mergeMode;
        result = 31 * result + (nonSw2Legacy ? 1 : 0);
        return result;
    }

    public int getImplicitHardZoning(){
        return implicitHardZoning; 
    }
    
    /**
     * The setters here and below accept any int without checking the range.
     */
    public void setImplicitHardZoning(int value){
       implicitHardZoning = value; 
    }
    
    public int getDiscardInactive(){
       return discardInactive; 
    }
    
    public void setDiscardInactive(int value){
       discardInactive = value; 
    }
    
    public int getDefaultZone(){
       return defaultZone; 
    }
    
    public void setDefaultZone(int value){
        defaultZone = value; 
    }
    
    public boolean getNonSw2Legacy(){
      return nonSw2Legacy;  
    }
    
    public void setNonSw2Legacy(boolean value){
       nonSw2Legacy = value; 
    }
    
    public boolean getAutoSave(){
       return autoSave; 
    }
         
    /**
     * Maps a boolean to the localized true or false label.
     */
    public static String getBooleanString(boolean value){
         if (value) 
            return DeviceUtilities.getResource("ZoningConfig.true");
         else 
            return DeviceUtilities.getResource("ZoningConfig.false");
    }
        
    /**
     * Any value other than TRUE or FALSE, including NOTAPP_UNKNOWN, yields the localized
     * not-applicable label.
     */
    public static String getTFString(int value){
        switch(value){
            case FALSE:
               return DeviceUtilities.getResource("ZoningConfig.false"); 
            case TRUE:
               return DeviceUtilities.getResource("ZoningConfig.true"); 
            default:
               return DeviceUtilities.getResource("ZoningConfig.na");
        }
    }

    /**
     * Uses the same three-state encoding as getTFString but shows TRUE as allow and FALSE as deny.
     */
    public static String getADString(int value){
        switch(value){
            case FALSE:
               return DeviceUtilities.getResource("ZoningConfig.deny"); 
            case TRUE:
               return DeviceUtilities.getResource("ZoningConfig.allow"); 
            default:
               return DeviceUtilities.getResource("ZoningConfig.na");
        }
    }

    public int getMergeMode() {
        return mergeMode;
    }
    
    public int getDefaultVisibility() {
        return defaultVisibility;
    }

    public void setAutoSave (boolean value) {
        autoSave = value;
    }
    
    public void setMergeMode(int value){
        mergeMode = value;
    }
    
    public String getMergeModeLongString() {
        if (mergeMode < 0) {
           // This literal is returned as is and is not looked up as a localized resource.
           return "Unknown";
        }
        // Only 0 to 2 index the array; a stored value of 3 or more throws
        // ArrayIndexOutOfBoundsException.
        return mergeModeLongStrings[mergeMode];
    }    

    public void setDefaultVisibility(int value){
        defaultVisibility = value;
    }
    
    public String getDefaultVisibilityString() {
        if (defaultVisibility < 0) {
           return "Unknown";
        }
        // Only 0 and 1 index the array; a stored value of 2 or more throws
        // ArrayIndexOutOfBoundsException.
        return defaultVisibilityStrings[defaultVisibility];
    }

    
}
