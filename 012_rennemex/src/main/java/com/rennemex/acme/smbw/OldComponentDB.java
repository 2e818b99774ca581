/*
 * Keeps a per-component table of install count, version and location for a fixed list of four
 * components, filled from installer variables while this custom action runs. Components are
 * addressed either by index or by a key that may be a feature name or a component ID, and
 * getCompIdx turns the key into an index. Each install or uninstall call reads the variable naming
 * the component to look up, stores the count, version and location variables in that component's
 * slot, and writes the next component ID back so that a later call handles the next component. All
 * table state is static, so every instance and caller shares it.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

class OldComponentDB extends CustomCodeAction {
   public static final String VdsGuiFeature           = "VdsGuiFeature";   
   public static final String DriverQLremoteFeature   = "DriverQLremoteFeature";      
   public static final String HpVdsProviderFeature    = "HpVdsProviderFeature";
   public static final String Uninstaller             = "Uninstaller";         
   
   /**
    * FeatureKeys, ShowFeatureForSelection, IDs and the per-component tables are parallel arrays
    * that share one index, so index 2 means the third feature key and the third ID.
    */
   private static final String FeatureKeys[] = { 
        VdsGuiFeature,
        DriverQLremoteFeature,
        HpVdsProviderFeature,
        Uninstaller };

   /**
    * Holds only three entries, so getFeatureName returns null for index 3 (Uninstaller), while the
    * other arrays accept that index.
    */
   private static final String FeatureLongNameKeys[] = { 
        "vds_gui_feature_name",
        "driver_qlremote_feature_name",
        "hp_vds_provider_feature_name" };

   private static final boolean ShowFeatureForSelection[] = {
       true,
       true,
       true,
       false};
       
   // comp ids       
   private static final String IDs[] = {
       "d5f415d5-1ece-11b2-87da-f2f408d531a2",
       "d5f43b6e-1ece-11b2-87db-f2f408d531a2",
       "d67fd140-1ece-11b2-887a-f2f408d531a2",
       "bd53128e-1ece-11b2-86f3-f2f408d531a2" };
       
       
   /**
    * Sized to IDs.length in the static block so that every valid index has a slot; counts start at
    * 0, and versions and locations start at null, until readValues fills them.
    */
   private static int ComponentCountArray[] = null;       
   static String ComponentVersionArray[] = null;
   static String ComponentLocationsArray[] = null;
   static boolean UserSelectedComponentArray[] = null;
   
   static {
        ComponentCountArray = new int[IDs.length];
        ComponentVersionArray = new String[IDs.length];       
        ComponentLocationsArray = new String[IDs.length];
        UserSelectedComponentArray = new boolean[IDs.length];              
   }

   /**
    * A component counts as installed only after readValues has stored a non-null location and a
    * positive count for it; an unknown key resolves to -1 and gives false.
    */
   public static boolean featureIsInstalled(int i) {
        String l = getComponentLocation(i);
        int ct = getComponentCount(i);
        if ((l != null) && (ct > 0)) {
            return true;
        }
        return false;
   }
   
   public static boolean featureIsInstalled(String initialFileKey) {
        return featureIsInstalled(getCompIdx(initialFileKey));
   }

   public static int getComponentCount(String compKey) {
        return getComponentCount(getCompIdx(compKey));
   }
    
   public static int getComponentCount(int idx) {
        int ret = 0;

        if ((idx >= 0) && (ComponentCountArray != null)) {
            ret = ComponentCountArray[idx];
        }

        return ret;
   }
   
   /**
    * Matches either the feature key or the component ID at each position and returns the first
    * match. retVal is reset to -1 after each miss, so a key found nowhere yields -1, which every
    * caller treats as out of range.
    */
   private static int getCompIdx(String compKey) {
        int i = 0;
        int retVal = 0;
            
        for (i = 0; i < FeatureKeys.length; i++) {
            if (FeatureKeys[i].equals(compKey) || (IDs[i].equals(compKey))) {
                retVal = i;
                break;
            }

            retVal = -1;
        }
        
        return retVal;
   }
   
   public static String getComponentVersion(String compKey) {
        int idx = getCompIdx(compKey);
        String ret = null;

        if ((idx >= 0) && (ComponentVersionArray != null)) {
            ret = ComponentVersionArray[idx];
        }

        return ret;
   }

   
   
   public static String getComponentLocation(String compKey) {
        return getComponentLocation(getCompIdx(compKey));
   }
   

   public static String getComponentLocation(int idx) {
        String ret = null;

        if ((idx >= 0) && (ComponentLocationsArray != null)) {
            ret = ComponentLocationsArray[idx];
        }

        return ret;
   }

  public static void setUserSelectedComponent(int idx, boolean selection) {
        if (UserSelectedComponentArray == null) {
            return;
        }

        if ((idx < 0) || (idx >= UserSelectedComponentArray.length)) {
            return;
        }
        
        UserSelectedComponentArray[idx] = selection;
   }
   
   public static boolean getUserSelectedComponent(int idx) {
        boolean ret = false;
        if (UserSelectedComponentArray == null) {
            return ret;
        }
        
        if ((idx < 0) || (idx >= UserSelectedComponentArray.length)) {
            return ret;
        }
        
        ret = UserSelectedComponentArray[idx];    
        
        return ret;
   }
  
   public static String getCompKey(int idx) {
        String ret = null;
        
        if ((idx >= 0) && (idx < FeatureKeys.length)) {
            ret = FeatureKeys[idx];
        }
        
        return ret;
   }  
   
   // Installer variables that carry component info      
   public static final String REG_COMPONENT_COUNT         = "$REG_COMPONENT_COUNT$";
   public static final String REG_COMPONENT_VERSIONS      = "$REG_COMPONENT_VERSIONS$";
   public static final String REG_COMPONENT_LOCATIONS     = "$REG_COMPONENT_LOCATIONS$"; 
   public static final String SearchComponentID           = "$SearchComponentID$"; 
       
   /**
    * Performs one step of a walk over IDs driven through the SearchComponentID variable. For
    * example, if the variable holds the second ID, the count, version and location variables are
    * stored at index 1 and the variable is set to the third ID. After the fourth ID it becomes
    * "0", which matches no key, so the following call starts again at IDs[0], as it does for a
    * missing or unknown value.
    */
   private void readValues(Object iaproxy) {
        Object myIDOb = readFromProxy(iaproxy, SearchComponentID);
        System.out.print("Read Object: " + myIDOb + "\n");
       
        if (myIDOb != null) {
            int idx;
            if ((idx = getCompIdx(myIDOb.toString())) >= 0) {
                Object myint = readFromProxy(iaproxy, REG_COMPONENT_COUNT);

                // A count that is not an Integer leaves the previous count in place, whereas
                // version and location are always overwritten, possibly with null.
                if (myint instanceof Integer) {
                    ComponentCountArray[idx] = ((Integer)myint).intValue();
                }

                ComponentVersionArray[idx] = (String)readFromProxy(iaproxy, REG_COMPONENT_VERSIONS);
                ComponentLocationsArray[idx] = (String)readFromProxy(iaproxy, REG_COMPONENT_LOCATIONS);
                
                idx++;
                if (idx >= IDs.length) {
                    setToProxy(iaproxy, SearchComponentID, "0");
                }else {
                    setToProxy(iaproxy, SearchComponentID, IDs[idx]);
                }
            } else {
                setToProxy(iaproxy, SearchComponentID, IDs[0]);
            }
        } else {
            setToProxy(iaproxy, SearchComponentID, IDs[0]);
        }
   }
    
   public static int getNumberOfComponents() {
        return IDs.length;
   }

   public static boolean getShowFeatureForSelection(int idx) {
        boolean showIt = false;
        
        if (idx >= 0 && idx < ShowFeatureForSelection.length) {
            showIt = ShowFeatureForSelection[idx];
        }
        
        return showIt;
   }

   public static String getFeatureName(int idx) {
        String name = null;

        if ((idx >= 0) && (idx < FeatureLongNameKeys.length)) {
            name = SMBWConstants.getString(FeatureLongNameKeys[idx]);
        }
        
        return name;
   }

  public static String getFeatureName(String compKey) {
    return getFeatureName(getCompIdx(compKey));
  }


   /**
    * Returns null for any proxy that is neither an UninstallerProxy nor an InstallerProxy,
    * including null.
    */
   private Object readFromProxy(Object iaproxy, String key) {
       if (iaproxy instanceof UninstallerProxy) {
	      return ((UninstallerProxy)iaproxy).getVariable(key);
	   } else if (iaproxy instanceof InstallerProxy) {
	      return ((InstallerProxy)iaproxy).getVariable(key);
	   } // if
       
	   return null;
   }

   
  
   /**
    * Writes nothing for other proxy types; iaproxy must not be null, because its class name is
    * read before the type check.
    */
   private void setToProxy(Object iaproxy, String key, Object value) {
	   String o = iaproxy.getClass().getName();
                   
	   System.out.print("Setting: "+o+";"+key+";"+value+"\n");
	   if (iaproxy instanceof UninstallerProxy) {
	      ((UninstallerProxy)iaproxy).setVariable(key, value);
      } else if (iaproxy instanceof InstallerProxy) {
          ((InstallerProxy)iaproxy).setVariable(key, value);
	  } // if
   }
   
   /**
    * Both entry points perform the same single readValues step, for uninstall and install
    * respectively.
    */
   public void uninstall(UninstallerProxy upro)
      throws InstallException
      {
      readValues(upro);
   }
   
   public void install(InstallerProxy ipro)
      throws InstallException
      {
      System.out.print("Inside ComponentDB.install\n");
      readValues(ipro);
   }
   
   public String getUninstallStatusMessage()
      {
      return "";
   }
   
   public String getInstallStatusMessage()
      {
      return "";
   }
}
