package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.ZoneMember;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

/*
 * Create a selection object for Zone Member operations.  This is used
 * for supporting drag and drop actions.
 */
public class ZoneMemberSelection implements Transferable {
    private DataFlavor memberListFlavor;
    private DataFlavor zoneFlavor;
    private DataFlavor aliasFlavor;
    private DataFlavor[] flavors;
    public static final int ZONE_TYPE = 0;
    public static final int ZONE_ALIAS_TYPE = 1;

    /*
     * Used to distinguish between Zones and ZoneAliases
     */
    public final static String ALIAS_TAG = "Alias:";
    /**
     * Both flavors carry a plain String, so this prefix is what tells a zone from an alias; for
     * example, ZONE_TAG + "z1" gives "Zone:z1".
     */
    public final static String ZONE_TAG = "Zone:";

    Vector list = new Vector();
    String data;


    public ZoneMemberSelection(Vector list)  {
        try {
            memberListFlavor = new DataFlavor(Class.forName("java.util.Vector"), "Zone Members");
            zoneFlavor = new DataFlavor(Class.forName("java.lang.String"), "Zone");
            // DataFlavor equality ignores the human-readable name, so zoneFlavor and aliasFlavor
            // compare equal.
            aliasFlavor = new DataFlavor(Class.forName("java.lang.String"), "ZoneAlias");
        } catch(ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
        // Set up the flavors that are supported.  For this instance,
        // only a single type of data flavor is supported.
        //
        flavors = new DataFlavor[1];
        // Only a non-empty list whose first element is a ZoneMember gets a flavor. Otherwise
        // flavors becomes null and no flavor is reported as supported.
        this.list = list;
        if (this.list.size() > 0 && this.list.firstElement() instanceof ZoneMember)
            flavors[0]=memberListFlavor;

        if(flavors[0] == null)
            flavors = null;
    }

    /*
     * Construct the selection transferable object.  One of ZONE_TYPE or
     * ZONE_ALIAS_TYPE may be specified for the type field.
     *
     */
    public ZoneMemberSelection(String str, int type)  {
        try {
            memberListFlavor = new DataFlavor(Class.forName("java.util.Vector"), "Zone Members");
            zoneFlavor = new DataFlavor(Class.forName("java.lang.String"), "Zone");
            aliasFlavor = new DataFlavor(Class.forName("java.lang.String"), "Zone");
        } catch(ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
        // Set up the flavors that are supported.  For this instance,
        // only a single type of data flavor is supported.
        //
        flavors = new DataFlavor[1];
        // Only these two type values set data and a flavor.
        switch(type){
            case ZONE_TYPE:
                data=ZONE_TAG + str;
                flavors[0]=zoneFlavor;
                break;
            case ZONE_ALIAS_TYPE:
                data=ALIAS_TAG + str;
                flavors[0]=aliasFlavor;
                break;
        }
    }

    // Methods for the Transferable interface.
    //
    /*
     * Return the flavor(s) of the object store in the transferable
     * object.
     */
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    /*
     * Check to see if the data type passed in as "data flavor" is a
     * type accepted for the drag operation.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Only the first entry is checked, since the array never holds more than one.
        if(flavors != null)
            return flavors[0].equals(flavor);
        else
            return false;
    }

    /*
     * Return the data stored in the transferable object if there are
     * more than one object then it is the responsibility of the calling
     * function to know the data type and cast to a vector.
     */
    public Object getTransferData (DataFlavor flavor)   {
        // A String flavor matches zoneFlavor first, and that branch returns the same data as the
        // alias branch. Any other flavor yields null rather than an exception.
        if (memberListFlavor.equals(flavor)) {
               return list;
           }
        if (zoneFlavor.equals(flavor)) {
               return data;
           }
        if (aliasFlavor.equals(flavor)) {
               return data;
        }
           return null;
    }


}
