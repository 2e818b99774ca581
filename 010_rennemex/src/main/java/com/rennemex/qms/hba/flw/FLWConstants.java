/*
 * Looks up localized strings in two ResourceBundles: a default bundle under
 * com.rennemex.qms.hba.flw.Res and an optional primary bundle whose base name comes from
 * setPrimaryResourcePath. Both are loaded lazily in English and cached in static fields, and
 * setLocale replaces them with bundles for another locale. getString and getObject try the primary
 * bundle first and fall back to the default, and getKeys merges both key sets. main lists, for a
 * fixed set of locales, the English keys that each translation lacks.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.Application;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class FLWConstants
{
    /**
     * A failed load leaves this null, so the next call retries; if the retry also fails, lookups
     * throw NullPointerException.
     */
    private static ResourceBundle BUNDLE = null;

    private static ResourceBundle PRIMARY_BUNDLE = null;

    private static String PrimaryResPath = null;

    public static void setPrimaryResourcePath(String path)
    {
        // The next access loads the new path in English, even if setLocale chose another locale
        // earlier.
        PrimaryResPath = path;
        // clear the primary bundle
        PRIMARY_BUNDLE = null;
    }

    private static ResourceBundle getBundle()
    {
        if (BUNDLE == null)
        {
            try
            {
                BUNDLE = ResourceBundle.getBundle(
                        "com.rennemex.qms.hba.flw.Res", Locale.ENGLISH);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return BUNDLE;
    }

    private static ResourceBundle getPrimaryBundle()
    {
        if ((PRIMARY_BUNDLE == null) && (PrimaryResPath != null))
        {
            try
            {
                PRIMARY_BUNDLE = ResourceBundle.getBundle(PrimaryResPath,
                        Locale.ENGLISH);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return PRIMARY_BUNDLE;
    }

    public static void setLocale(String localeString)
    {
        try
        {
            System.out.print("We are in setLocale");
            // Only the exact string en skips reloading, so it does not restore English after an
            // earlier switch. A null or empty argument throws inside the try and is only printed.
            if (!localeString.equals("en"))
            {
                Locale newLocale = calculateLocale(localeString);
                System.out.print("Attempting to use Locale: " + localeString
                        + "Local display String is: "
                        + newLocale.getDisplayName() + ".\n");
                // The default bundle is replaced first. If the primary load then fails, the two
                // bundles are left in different locales and the Portuguese override is skipped.
                BUNDLE = ResourceBundle.getBundle(
                        "com.rennemex.qms.hba.flw.Res", newLocale);
                if (PrimaryResPath != null)
                {
                    PRIMARY_BUNDLE = ResourceBundle.getBundle(PrimaryResPath,
                            newLocale);
                }
                // Handles the pt_BR translation override
                Application.handlePortugueseBROverride();
            }
            else
            {
                System.out.print("Passed Locale is english, sticking to default.");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.print("Failed to get localized bundle, sticking to the default");
        }
    }

    public static Enumeration getKeys()
    {
        if (getPrimaryBundle() == null)
        {
            return getBundle().getKeys();
        }
        // The Hashtable removes duplicate keys, so a key defined in both bundles appears once; the
        // order returned is the table's.
        Hashtable retHash = new Hashtable();
        for (int idx = 0; idx < 2; idx++)
        {
            Enumeration e;
            if (idx == 0)
            {
                e = getBundle().getKeys();
            }
            else
            {
                e = getPrimaryBundle().getKeys();
            }
            Object temp = null;
            while (e.hasMoreElements())
            {
                temp = e.nextElement();
                retHash.put(temp, temp);
            }
        }
        return retHash.keys();
    }

    public static Locale calculateLocale(String localeString)
    {
        // Keeps at most three tokens: zh_CN gives idx 2 and Locale(zh, CN), while a_b_c_d stops at
        // idx 3 and drops d. An empty or all-underscore string leaves idx 0 and returns null.
        StringTokenizer tokenizer = new StringTokenizer(localeString, "_");
        String[] strings = new String[3];
        int idx;
        for (idx = 0; tokenizer.hasMoreElements() && (idx < 3); idx++)
        {
            strings[idx] = tokenizer.nextToken();
        }
        // Now we have x strings built. We should create the appropriate locale.
        switch (idx)
        {
        case 3:
                return new Locale(strings[0], strings[1], strings[2]);
        case 2:
                return new Locale(strings[0], strings[1]);
        case 1:
                return new Locale(strings[0]);
        default:
                return null;
        }
    }

    public static String getString(String key)
    {
        String retval = null;
        if (getPrimaryBundle() != null)
        {
            try
            {
                // A key missing from the primary bundle throws here and is swallowed. A key
                // missing from both bundles throws MissingResourceException from the default
                // bundle.
                retval = getPrimaryBundle().getString(key);
            }
            catch (Exception e)
            {
            }
        }
        if (retval != null)
        {
            return retval;
        }
        return getBundle().getString(key);
    }

    public static Object getObject(String key)
    {
        if (getPrimaryBundle() != null)
        {
            try
            {
                return getPrimaryBundle().getObject(key);
            }
            catch (Exception e)
            {
            }
        }
        return getBundle().getObject(key);
    }

    public static void main(String[] prm)
    {
        validate();
    }

    static void validate()
    {
        String[] localeStrings = { "de", "es", "fr", "it", "ja", "ko", "pt", "zh_CN" };
        ResourceBundle englishBundle = ResourceBundle
                .getBundle("com.rennemex.qms.hba.flw.Res");
        for (int idx = 0; idx < localeStrings.length; idx++)
        {
            validateLocale(englishBundle, localeStrings[idx]);
        }
    }

    static void validateLocale(ResourceBundle englishBundle, String localeString)
    {
        System.out.print("****************************************************\n");
        System.out.print("Checking Locale: " + localeString + "\n"
                + "Missing Strings:\n");
        // Loading under the suffixed base name keeps the English bundle out of the parent chain,
        // so a missing key throws instead of being filled from English.
        ResourceBundle otherBundle = ResourceBundle
                .getBundle("com.rennemex.qms.hba.flw.Res_" + localeString);
        Enumeration engKeys = englishBundle.getKeys();
        String currKey;
        while (engKeys.hasMoreElements())
        {
            currKey = (String) engKeys.nextElement();
            try
            {
                // A key counts as present only if getString returns non-null without throwing; any
                // other outcome prints it as missing.
                otherBundle.getString(currKey);
                if (otherBundle.getString(currKey) != null)
                {
                    continue;
                }
            }
            catch (Exception e)
            {
            }
            System.out.print(currKey + "\n");
        }
    }
}
