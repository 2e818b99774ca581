/*
 * Static helpers that read typed values from a CIM instance's properties, each returning a fixed
 * default when the property is absent or has no value. Each property getter first calls
 * checkPropMustExist, which scans the property list for a name match that ignores case. The getter
 * then parses the property's text as a decimal number, a hexadecimal number, a boolean or a date.
 * Parse failures reach the caller as runtime exceptions.
 */
package com.rennemex.qms.smis;

import com.rennemex.util.Trace;

import java.util.Date;
import java.util.Vector;

import org.snia.wbem.cim.CIMDateTime;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;

public class CIMUtil
{
    /**
     * Static Method: checkPropMustExist<br>
     * Purpose: check that a property exists on the CIM instance and has a
     * value.
     *
     * @param cimInstance
     * @param propName
     * @return boolean
     */
    public static boolean checkPropMustExist(CIMInstance cimInstance,
                                             String propName)
    {
        // Linear scan in which the first property matching by name and holding a non-null value
        // decides; a matching name with a null value counts as missing.
        Vector properties = cimInstance.getProperties();

        for (int i = 0; i < properties.size(); i++)
        {
            final CIMProperty cp = (CIMProperty) (properties.elementAt(i));

            if (cp.getName().equalsIgnoreCase(propName) && cp.getValue() != null)
            {
                return true;
            }
        }
        return false;
    }

    public static boolean checkStorageArray(CIMValue dedicated)
    {
        // Compares the value's printed text with a fixed string, so it matches only when the
        // entries, their order and their spacing print exactly that way.
        if (dedicated.getValue().toString().equalsIgnoreCase("[3, 15]"))
        {
            return true;
        }
        return false;
    }

    public static int getOperationalStatus(CIMInstance instance)
    {
        int i;

        // A missing status returns 6 without reading anything.
        if (!checkPropMustExist(instance, "OperationalStatus"))
        {
            return 6;
        }

        CIMValue s = instance.getProperty("OperationalStatus").getValue();
        Vector v = (Vector) s.getValue();
        // The -1 stays when the list is empty, and that also triggers the warning below.
        i = -1;

        if (v.size() > 0)
        {
            // Only the first entry is used; for example, a list [2, 5] yields 2.
            i = Integer.parseInt(v.elementAt(0).toString());
        }

        // Any value other than 2 is logged as not OK but still returned.
        if (i != 2)
        {
            Trace.warn("OperationalStatus is not OK " + i);
        }

        return i;
    }

    public static int[] getExtentStatus(CIMInstance instance)
    {
        int[] status;

        if (!checkPropMustExist(instance, "ExtentStatus"))
        {
            // A missing property yields the one-element array {6}, so in that case callers still
            // get an entry.
            status = new int[1];
            status[0] = 6;
            return status;
        }

        CIMValue s = instance.getProperty("ExtentStatus").getValue();
        Vector v = (Vector) s.getValue();
        // An empty list gives an empty array.
        status = new int[v.size()];

        for (int i = 0; i < v.size(); i++)
        {
            status[i] = Integer.parseInt(v.elementAt(i).toString());
        }

        return status;
    }

    public static int getInt(CIMInstance cimInstance, String propName)
    {
        int ret = 0;

        if (checkPropMustExist(cimInstance, propName))
        {
            String value = cimInstance.getProperty(propName).getValue()
                    .toString();
            // Decimal parse: "12" gives 12, while non-numeric text throws NumberFormatException to
            // the caller.
            ret = Integer.parseInt(value);
        }
        return ret;
    }

    public static int getIntHexBased(CIMInstance cimInstance, String propName)
    {
        int ret = 0;

        if (checkPropMustExist(cimInstance, propName))
        {
            String value = cimInstance.getProperty(propName).getValue()
                    .toString();
            // Base-16 parse: "1F" gives 31, and "0x1F" throws because the prefix is not accepted.
            ret = Integer.parseInt(value, 16);
        }
        return ret;
    }

    public static boolean getBoolean(CIMInstance cimInstance, String propName)
    {
        boolean ret = false;

        if (checkPropMustExist(cimInstance, propName))
        {
            String value = cimInstance.getProperty(propName).getValue()
                    .toString();
            // Boolean.valueOf gives true only for "true" in any letter case; any other text,
            // including "1", gives false.
            ret = Boolean.valueOf(value).booleanValue();
        }
        return ret;
    }

    public static java.util.Date getDate(CIMInstance cimInstance,
                                         String propName)
    {
        long value;

        if (checkPropMustExist(cimInstance, propName))
        {
            // 13 is the datetime data type
            if (cimInstance.getProperty(propName).getType().getType() == 13)
            {
                CIMDateTime cimDate = (CIMDateTime) (cimInstance.getProperty(
                        propName).getValue().getValue());
                return cimDate.getCalendar().getTime();
            }
            else
            {
                String str = cimInstance.getProperty(propName).getValue()
                        .toString();
                // Takes the first 13 characters as milliseconds since the epoch, so
                // "1000000000000xyz" gives 1000000000000 ms; shorter text throws
                // StringIndexOutOfBoundsException.
                value = Long.parseLong(str.substring(0, 13));
                return new Date(value);
            }
        }
        else
        {
            // A missing property gives the current time rather than null.
            return new Date();
        }
    }

}
