/*
 * Holds the call-home notification settings: primary and secondary SMTP servers with enable flags
 * and ports, contact details, the sender and reply-to addresses, and a duplicate-throttling flag,
 * plus the SMTP server currently in use. Setters check their input: ports must be 0 to 65535,
 * email strings are parsed into Email objects, and phone numbers are screened. A rejected value
 * raises IllegalArgumentException with a resource-formatted message that names the value. equals
 * compares the configuration but not the active server. The two active-server queries match the
 * active address and port against the configured servers, so the active values must be set before
 * they are called.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

/**
 * This class defines call home setup items
 */

public class CallHomeSetup {

    // fields
    boolean primaryEnabled;
    /**
     * Port values are kept within 0 to 65535 by their setters; until a setter runs they hold the
     * int default of 0.
     */
    String  primarySmtpServerAddr;
    int     primarySmtpServerPort;
    boolean secondaryEnabled;
    String  secondarySmtpServerAddr;
    int     secondarySmtpServerPort;

    Email   emailAddress;
    String  phoneNumber;
    String  streetAddress;
    Email   fromAddress;
    Email   replyToAddress;

    boolean throttleDupsEnabled;

    // call home state fields

    String  activeSmtpServerAddr;
    /**
     * The active address and port describe the current runtime state, not configuration, so equals
     * leaves them out.
     */
    int     activeSmtpServerPort;

    public void setPrimaryEnabled (boolean primaryEnabledParam)
    {
        primaryEnabled = primaryEnabledParam;
    }

    public boolean getPrimaryEnabled ()
    {
        return primaryEnabled;
    }

    public void setSecondaryEnabled (boolean secondaryEnabledParam)
    {
        secondaryEnabled = secondaryEnabledParam;
    }

    public boolean getSecondaryEnabled ()
    {
        return secondaryEnabled;
    }

    /**
     * Compares the six server settings, the five contact and address fields and the throttle flag.
     * It returns on the first difference and expects every String and Email field of this object
     * to be set, because each is the receiver of an equals call.
     */
    public boolean equals (Object o)
    {
        if (!(o instanceof CallHomeSetup))
        {
            return false;
        }
        CallHomeSetup other = (CallHomeSetup)o;

        if (primaryEnabled != other.getPrimaryEnabled ())
        {
            return false;
        }
        // String and Email fields are compared by value through equals, not by reference, so
        // separately built but identical setups are equal.
        if (!primarySmtpServerAddr.equals(other.getPrimarySmtpServerAddr ()))
        {
            return false;
        }
        if (primarySmtpServerPort != other.getPrimarySmtpServerPort ())
        {
            return false;
        }
        if (secondaryEnabled != other.getSecondaryEnabled ())
        {
            return false;
        }
        if (!secondarySmtpServerAddr.equals(other.getSecondarySmtpServerAddr ()))
        {
            return false;
        }
        if (secondarySmtpServerPort != other.getSecondarySmtpServerPort ())
        {
            return false;
        }
        if (!emailAddress.equals(other.getEmailAddress ()))
        {
            return false;
        }
        if (!phoneNumber.equals(other.getPhoneNumber ()))
        {
            return false;
        }
        if (!streetAddress.equals(other.getStreetAddress ()))
        {
            return false;
        }
        if (!fromAddress.equals(other.getFromAddress ()))
        {
            return false;
        }
        if (!replyToAddress.equals(other.getReplyToAddress ()))
        {
            return false;
        }
        if (throttleDupsEnabled != other.getThrottleDupsEnabled ())
        {
            return false;
        }

        return true;
    }

    public void setPrimarySmtpServerAddr (String primarySmtpServerAddrParam)
    {
        primarySmtpServerAddr = primarySmtpServerAddrParam;
    }

    public String getPrimarySmtpServerAddr ()
    {
        return primarySmtpServerAddr;
    }

    public void setPrimarySmtpServerPort (int primarySmtpServerPortParam)
    {
        // The bounds match the TCP port range, so 0 and 65535 are accepted while -1 or 70000 throw
        // before the field changes.
        if (primarySmtpServerPortParam < 0
            || primarySmtpServerPortParam > 65535)
        {
            // The resource text for this key is filled with the rejected port, boxed as an Integer
            // so that formatString can take it in its argument array.
            throw new IllegalArgumentException (StringUtilities.formatString (DeviceUtilities.getResource ("CallHomeSetup.badPrimaryPort"),
                                                                              new Object[]{new Integer (primarySmtpServerPortParam)}));
        }
        primarySmtpServerPort = primarySmtpServerPortParam;
    }

    public int getPrimarySmtpServerPort ()
    {
        return primarySmtpServerPort;
    }

    public void setSecondarySmtpServerAddr (String secondarySmtpServerAddrParam)
    {
        secondarySmtpServerAddr = secondarySmtpServerAddrParam;
    }

    public String getSecondarySmtpServerAddr ()
    {
        return secondarySmtpServerAddr;
    }

    public void setSecondarySmtpServerPort (int secondarySmtpServerPortParam)
    {
        if (secondarySmtpServerPortParam < 0
            || secondarySmtpServerPortParam > 65535)
        {
            throw new IllegalArgumentException (StringUtilities.formatString (DeviceUtilities.getResource ("CallHomeSetup.badSecondaryPort"),
                                                                              new Object[]{new Integer (secondarySmtpServerPortParam)}));
        }
        secondarySmtpServerPort = secondarySmtpServerPortParam;
    }

    public int getSecondarySmtpServerPort ()
    {
        return secondarySmtpServerPort;
    }

    public void setEmailAddress (String emailAddressParam)
    {
        // The Email constructor does the parsing; if it throws, the assignment never happens and
        // the previous address is kept.
        try {
            emailAddress = new Email (emailAddressParam);
        }
        catch (IllegalArgumentException e)
        {
            // The Email constructor's error is replaced with a message keyed to this field, so the
            // caller sees which address was bad.
            throw new IllegalArgumentException (StringUtilities.formatString (DeviceUtilities.getResource ("CallHomeSetup.badEmailAddress"),
                                                                              new Object[]{emailAddressParam}));
        }
    }

    public Email getEmailAddress ()
    {
        return emailAddress;
    }

    /**
     * A number is valid when it has at most 64 characters and contains none of '#', ';' or ','.
     * For example, "555-0100" passes, while "555,0100" fails on the comma check. The method is
     * static, so callers can test a value without a setup object.
     */
    public static boolean isPhoneNumberValid (String phoneNumberParam)
    {
        if (phoneNumberParam.length () > 64)
        {
            return false;
        }
        if (phoneNumberParam.indexOf ('#') >= 0)
        {
            return false;
        }
        if (phoneNumberParam.indexOf (';') >= 0)
        {
            return false;
        }
        if (phoneNumberParam.indexOf (',') >= 0)
        {
            return false;
        }
        return true;
    }

    public void setPhoneNumber (String phoneNumberParam)
    {
        if (!isPhoneNumberValid (phoneNumberParam))
        {
            throw new IllegalArgumentException (StringUtilities.formatString (DeviceUtilities.getResource ("CallHomeSetup.badPhoneNumber"),
                                                                              new Object[]{phoneNumberParam}));
        }
        // The field is assigned only after validation passes, so a rejected number leaves the old
        // value in place.
        phoneNumber = phoneNumberParam;
    }

    public String getPhoneNumber ()
    {
        return phoneNumber;
    }

    public void setStreetAddress (String streetAddressParam)
    {
        // Unlike the other contact fields, the street address is stored without any check.
        streetAddress = streetAddressParam;
    }

    public String getStreetAddress ()
    {
        return streetAddress;
    }

    public void setFromAddress (String fromAddressParam)
    {
        try {
            fromAddress = new Email (fromAddressParam);
        }
        catch (IllegalArgumentException e)
        {
            // Uses its own resource key, so a bad sender address reports differently from the main
            // email address.
            throw new IllegalArgumentException (StringUtilities.formatString (DeviceUtilities.getResource ("CallHomeSetup.badFromEmailAddress"),
                                                                              new Object[]{fromAddressParam}));
        }
    }

    public Email getFromAddress ()
    {
        return fromAddress;
    }

    public void setReplyToAddress (String replyToAddressParam)
    {
        try {
            replyToAddress = new Email (replyToAddressParam);
        }
        catch (IllegalArgumentException e)
        {
            // Same parse-and-rewrap pattern as the other email setters, with a reply-to specific
            // message.
            throw new IllegalArgumentException (StringUtilities.formatString (DeviceUtilities.getResource ("CallHomeSetup.badReplyToEmailAddress"),
                                                                              new Object[]{replyToAddressParam}));
        }
    }

    public Email getReplyToAddress ()
    {
        return replyToAddress;
    }

    public void setThrottleDupsEnabled (boolean throttleDupsEnabledParam)
    {
        throttleDupsEnabled = throttleDupsEnabledParam;
    }

    public boolean getThrottleDupsEnabled ()
    {
        return throttleDupsEnabled;
    }

    // call home state fields

    public void setActiveSmtpServerAddr (String activeSmtpServerAddrParam)
    {
        activeSmtpServerAddr = activeSmtpServerAddrParam;
    }

    public String getActiveSmtpServerAddr ()
    {
        return activeSmtpServerAddr;
    }

    public void setActiveSmtpServerPort (int activeSmtpServerPortParam)
    {
        if (activeSmtpServerPortParam < 0
            || activeSmtpServerPortParam > 65535)
        {
            throw new IllegalArgumentException (StringUtilities.formatString (DeviceUtilities.getResource ("CallHomeSetup.badActivePort"),
                                                                              new Object[]{new Integer (activeSmtpServerPortParam)}));
        }
        activeSmtpServerPort = activeSmtpServerPortParam;
    }

    public int getActiveSmtpServerPort ()
    {
        return activeSmtpServerPort;
    }

    public boolean isPrimarySMTPServerActive ()
    {
        // The primary server counts as active only when it is enabled and both the address and the
        // port match. For example, if the active server is at port 25 and the primary at port 587
        // on the same host, the result is false.
        if (primaryEnabled
            && activeSmtpServerAddr.equals (primarySmtpServerAddr)
            && activeSmtpServerPort == primarySmtpServerPort)
        {
            return true;
        }
        return false;
    }

    public boolean isSecondarySMTPServerActive ()
    {
        // A disabled secondary server is never reported as active, even if the active values match
        // it.
        if (!secondaryEnabled)
        {
            return false;
        }
        // The primary server takes precedence: if both servers are configured identically and the
        // primary is enabled, only the primary is reported as active.
        if (isPrimarySMTPServerActive ())
        {
            return false;
        }
        // Reached only when the secondary server is enabled and the primary is not the match; both
        // the address and the port must equal the secondary server's settings.
        if (activeSmtpServerAddr.equals (secondarySmtpServerAddr)
            && activeSmtpServerPort == secondarySmtpServerPort)
        {
            return true;
        }
        return false;
    }
}
