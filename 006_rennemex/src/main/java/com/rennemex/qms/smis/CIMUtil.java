/*
 * Static helpers that read typed values out of a CIM instance's properties. Each getter first
 * calls checkPropMustExist, and when the property is absent or has a null value it returns a
 * default instead of parsing: 0, false, the current time, or a status of 6 for the two status
 * readers. Parse failures from Integer, Long or substring are not caught and reach the caller.
 */
package com.rennemex.qms.smis;

import com.rennemex.util.Trace;

import java.util.Date;
import java.util.Vector;

import org.snia.wbem.cim.CIMDateTime;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.cim.UnsignedInt16;

public class CIMUtil {

    /**
     * Names match ignoring case, and a property counts as present only when its value is non-null;
     * an instance with no properties gives false.
     */
    public static boolean checkPropMustExist(CIMInstance cimInstance, String propName) {
        Vector properties = cimInstance.getProperties();
        for (int i = 0; i < properties.size(); i++) {
            CIMProperty cp = (CIMProperty) properties.elementAt(i);
            if (cp.getName().equalsIgnoreCase(propName) && cp.getValue() != null) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkStorageArray(CIMValue dedicated) {
        // True only when the value's string form is exactly "[3, 15]" ignoring case, so a vector
        // holding 3 and 15 in that order and nothing else.
        if (dedicated.getValue().toString().equalsIgnoreCase("[3, 15]")) {
            return true;
        }
        return false;
    }

    public static int getOperationalStatus(CIMInstance instance) {
        // A missing or null OperationalStatus yields 6 without a warning.
        if (!checkPropMustExist(instance, "OperationalStatus")) {
            return 6;
        }
        CIMValue s = instance.getProperty("OperationalStatus").getValue();
        Vector v = (Vector)s.getValue();
        // Stays -1 for an empty status list; only the first entry is read, so [2, 10] returns 2.
        int i = -1;
        if (v.size() > 0) {
            i = Integer.parseInt(v.elementAt(0).toString());
        }
        // Any result other than 2 from a present property, including -1 for an empty list, is
        // logged as a warning but still returned.
        if (i != 2) {

            Trace.warn("OperationalStatus is not OK " + i);
        }
        return i;
    }

    public static int[] getExtentStatus(CIMInstance instance) {
        // An absent status gives the one-element array {6}, while a present but empty list gives a
        // zero-length array.
        if (!checkPropMustExist(instance, "ExtentStatus")) {
            int[] status = new int[1];
            status[0] = 6;
            return status;
        }
        CIMValue s = instance.getProperty("ExtentStatus").getValue();
        Vector v = (Vector)s.getValue();
        int[] status = new int[v.size()];

        for (int i = 0; i < v.size(); i++) {
            status[i] = Integer.parseInt(v.elementAt(i).toString());
        }
        return status;
    }

    public static int getInt(CIMInstance cimInstance, String propName) {
        int ret = 0;
        if (checkPropMustExist(cimInstance, propName)) {
            String value = cimInstance.getProperty(propName).getValue().toString();
            ret = Integer.parseInt(value);
        }
        return ret;
    }

    public static int getIntHexBased(CIMInstance cimInstance, String propName) {
        int ret = 0;
        if (checkPropMustExist(cimInstance, propName)) {
            String value = cimInstance.getProperty(propName).getValue().toString();
            // Parses the text as base 16, so "1f" gives 31.
            ret = Integer.parseInt(value, 16);
        }
        return ret;
    }

    public static boolean getBoolean(CIMInstance cimInstance, String propName) {
        boolean ret = false;
        if (checkPropMustExist(cimInstance, propName)) {
            String value = cimInstance.getProperty(propName).getValue().toString();
            // Boolean.valueOf is true only for "true" in any letter case; any other text gives
            // false.
            ret = Boolean.valueOf(value).booleanValue();
        }
        return ret;
    }

    public static Date getDate(CIMInstance cimInstance, String propName) {
        if (checkPropMustExist(cimInstance, propName)) {
            // 13 is the CIM datetime type
            if(cimInstance.getProperty(propName).getType().getType() == 13) {
                CIMDateTime cimDate = (CIMDateTime)cimInstance.getProperty(propName).getValue().getValue();
                return cimDate.getCalendar().getTime();
            }
            else {
                String str = cimInstance.getProperty(propName).getValue().toString();
                // Otherwise the first 13 characters are read as milliseconds since the epoch, e.g.
                // "1000000000000" gives new Date(1000000000000L); text shorter than 13 characters
                // throws.
                long value = Long.parseLong(str.substring(0,13));
                return new Date(value);
            }
        }
        // A missing property yields the current time, not null.
        return new Date();
    }

    public static long getLong(CIMInstance cimInstance, String propName) {
        long ret = 0;
        if (checkPropMustExist(cimInstance, propName)) {
            String value = cimInstance.getProperty(propName).getValue().toString();
            ret = Long.parseLong(value);
        }
        return ret;
    }

    public static boolean containsInt(CIMValue value, int val) {
        Vector aValues = (Vector) value.getValue();
        for (int i = 0; i < aValues.size(); i++) {
            // Every element must be an UnsignedInt16; the first matching intValue ends the scan.
            if( ((UnsignedInt16)aValues.get(i)).intValue() == val) {
                return true;
            }
        }
        return false;
    }

}
