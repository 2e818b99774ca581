package com.rennemex.device.fcfabric;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Static helpers and process-wide state shared by every caller; the app type and user role are set
 * once and read everywhere.
 */
public class DeviceUtilities {

    // Values for app type
    public static final int STAND_ALONE_APP_TYPE    = 1;
    public static final int PERFORMANCE_VIEW_APP_TYPE  = 2;
    public static final int ELEMENT_MANAGER_APP_TYPE = 3;
    public static final int QUICK_TOOLS_APP_TYPE    = 4;
    public static final int TRANSPARENT_MODE_APP_TYPE = 5;

    /**
     * Stays stand-alone until setAppType is called, so every is* check below returns false until
     * then.
     */
    private static int appType = STAND_ALONE_APP_TYPE;

    private static int elementManagerUserRole;

    private static final ResourceBundle resources;

    static {
      // Loaded once when the class initializes; if no "Device" bundle exists, getBundle throws and
      // the class fails to initialize.
      resources = ResourceBundle.getBundle("Device", Locale.getDefault());
    }

    public static String getResource(String key) {
        try {
            // A missing key is reported on the console and returns null instead of throwing, so
            // callers must handle null.
            return resources.getString(key);
        } catch (MissingResourceException e) {
            System.out.println("Trying to get  \"" + key + "\"");
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Using the passed in element, search for a subelement which has
     * tag "tag".  The first occurrence of the subelement found in the DOM tree
     * will be the one returned.
     * <p>Returns an Element, or null if a subelement with the specified tag is
     * not found.
     */
    public static Element getSubElement(Element e, String tag) {
	    return getSubElement(e, tag, 0);
    }

    /**
     * Using the passed in element, search for a subelement which has
     * tag "tag".
     * The "occurrence" the subelement found in the DOM tree
     * will be the one returned.
     * <p>Returns an Element, or null if a subelement with the specified tag is
     * not found.
     */
    public static Element getSubElement(Element e, String tag, int occurrence) {
        // getElementsByTagName searches all descendants in document order, not only direct
        // children.
        NodeList nl = e.getElementsByTagName(tag);

        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element) {
                // The occurrence counts from zero: 0 returns the first match and 1 the second. A
                // negative value also returns the first match, and too large a value returns null.
                if (--occurrence < 0)
                    return (Element)nl.item(i);
            }
        }

        return null;
    }

    /**
     * Using the passed in element, search for a subelement which has
     * tag "tag".
     * The first occurence the subelement found in the DOM tree
     * will be the one returned.
     *
     * Returns a string (trimmed of whitespace), or null if the subelement
     * contains no text. String will never be emptyString (i.e. the zero length string)
     * Throws an IOException if a subelement with the specified tag is not found.
     */
    public static String getData(Element e, String tag) throws IOException {
	    return getData(e, tag, 0);
    }

    /**
     * Using the passed in element, search for a subelement which has
     * tag "tag".
     * The "occurrence" the subelement found in the DOM tree
     * will be the one returned.
     *
     * Returns a string (trimmed of whitespace), or null if the subelement
     * contains no text. String will never be emptyString (i.e. the zero length string)
     * Throws an IOException if a subelement with the specified tag is not found.
     */
    public static String getData(Element e, String tag, int occurrence) throws IOException {
	    Element ee = getSubElement(e, tag, occurrence);
	    if (ee == null)
	        throw new IOException("failed parsing <" + tag + "> tag");

        int nodeType = ee.getNodeType();

	    NodeList nd = ee.getChildNodes();

	    for (int i=0;i<nd.getLength(); i++) {
	        // Only the first text child is used, even if it is all whitespace. For "<a>\n
	        // <b/>x</a>" the first text is "\n ", so null is returned and "x" is never reached.
	        // CDATA children are not TEXT_NODE and are skipped.
	        if (nd.item(i).getNodeType() == Node.TEXT_NODE) {
	            return DeviceUtilities.stripWhiteSpace(nd.item(i).getNodeValue());
	        }
	    }
	    return null;
    }

    /**
     * Using the passed element as the tag, return the data of its first
     * text child, stripped of whitespace.  Return null if there is no
     * text inside.
     */
    public static String getData(Element e) throws IOException {

        for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.TEXT_NODE) {
                // Same rule as above: the first text child decides, and whitespace-only text gives
                // null.
                return DeviceUtilities.stripWhiteSpace(((Text)node).getNodeValue());
            }
        }
        return null;
    }

    /**
     * Strip the whitespace and newlines from a string
     */
    private static String stripWhiteSpace(String string) {

        int first_good_char = -1;           // Position of first character which isn't whitespace
        int last_good_char = -1;            // Position of the last character which isn't whitespace

        for (int i = 0; i < string.length(); i++) {
            char ch = string.charAt(i);

            // Only space and newline count as whitespace; tabs and carriage returns are kept, so "
            // \tab\n" gives "\tab".
            if ((ch != ' ') && (ch != '\n')) {
        	    if (first_good_char < 0)
                    first_good_char = i;

        	    last_good_char = i;
            }
        }

        // Nothing but whitespace
        if (first_good_char < 0)
            return null;

        // The end index is exclusive, so one is added. For "  ab \n", first is 2 and last is 3,
        // giving "ab".
        return string.substring(first_good_char, last_good_char + 1);
    }

    public static int getElementManagerUserRole() {
        return elementManagerUserRole;
    }

    public static void setElementManagerUserRole(int role) {
        elementManagerUserRole = role;
    }

    public static void setAppType(int type) {
        appType = type;
    }

    public static boolean isElementManager() {
        return (appType == DeviceUtilities.ELEMENT_MANAGER_APP_TYPE);
    }

    public static boolean isQuickTools() {
        return (appType == DeviceUtilities.QUICK_TOOLS_APP_TYPE);
    }

    public static boolean isTransparentApplet() {
        return (appType == DeviceUtilities.TRANSPARENT_MODE_APP_TYPE);
    }

    public static boolean isPerformanceViewer() {
        return (appType == DeviceUtilities.PERFORMANCE_VIEW_APP_TYPE);
    }
}
