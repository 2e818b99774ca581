package com.rennemex.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A collection of useful static String utility methods.
 */
public class StringUtilities {
    /**
     * Created on first use and shared. Each call applies its pattern and formats while holding the
     * lock on this object, because the pattern is stored in the formatter between those two steps.
     */
    private static MessageFormat formatter;

    /**
     * NumberFormat to format a number for I18N.
     */
    private static NumberFormat numberFormatter;

    /**
     * Not instantiable.
     */
    private StringUtilities() {

    }

    /**
     * Format a number with zero padding assuming a given number of hex digits.
     *
     * @param num    the number to format
     * @param digits the number of digits
     * @return the formatted string
     */
    public static String padHex(int num, int digits) {
        // Example: padHex(255, 4) gives "00ff". Negative numbers produce all 8 hex digits, so the
        // digit count must be at least 8 for them.
        return zeroPad(Integer.toHexString(num), digits);
    }

    /**
     * Format a number with zero padding assuming a given number of hex digits.
     *
     * @param num    the number to format
     * @param digits the number of digits
     * @return the formatted string
     */
    public static String padHex(long num, int digits) {
        return zeroPad(Long.toHexString(num), digits);
    }

    /**
     * Pad a string with zeroes to make it the given length.
     *
     * @param str    the string to pad
     * @param digits the length
     * @return the zero padded string
     */
    public static String zeroPad(String str, int digits) {
        return padString(str, digits, '0');
    }

    /**
     * Pad a string on the left with the given character to make it the given length.
     *
     * @param str    the string to pad
     * @param digits the length
     * @param pad    the pad character
     * @return the padded string
     */

    public static String padString(String str, int digits, char pad) {
        // The target length must be at least str.length(). A shorter length makes getChars throw
        // instead of truncating. Example: padString("7f", 4, '0') gives "007f".
        int strLen = str.length();
        if (digits == strLen) {
            return str;
        }
        char[] buffer = new char[digits];
        Arrays.fill(buffer, pad);
        str.getChars(0, strLen, buffer, digits - strLen);
        return new String(buffer);
    }

    /**
     * Format a byte array into a string such as "123456789abcdef", or
     * "12,34,56,78,9a,bc,de,f".
     *
     * @param array         the array to format
     * @param start         the index of the array to start at
     * @param count         the number of bytes to format
     * @param sepString separator to put between bytes, or null for none
     * @return the formatted string
     */
    public static String byteArrayToString(byte[] array, int start, int count, String sepString) {
        StringBuffer result = new StringBuffer();
        for (int i = start; i < start + count; ++i) {
            // toHexString sign-extends the byte to an int, so (byte)0x9a gives "ffffff9a" and only
            // the last two digits are kept. Values 0 to 15 give one digit and get a leading zero.
            String str = Integer.toHexString(array[i]);
            switch (str.length()) {
            case 0:
            case 2:
                break;
            case 1:
                str = "0" + str;
                break;
            default:
                str = str.substring(str.length() - 2);
                break;
            }
            result.append(str);
            // The separator goes only between bytes. Example: bytes 0x12, 0x0f, 0x9a with "," give
            // "12,0f,9a".
            if (i != start + count - 1 && sepString != null) {
                result.append(sepString);
            }
        }
        return result.toString();
    }

    /**
     * Parse a string of hex digits into a "long".  This exists because
     * Long.parseLong ("ffffffffffffffff") gives "out of range" error.
     *
     * @param str the string to convert
     * @return the number
     */
    public static long parseLongHexString(String str) {
        // An empty string fails the pattern. More than 16 digits, a sign or a "0x" prefix also
        // throw NumberFormatException.
        if (str.length() > 16 || !str.matches("[0-9a-fA-F]+")) {
            throw new NumberFormatException();
        }
        long result;
        // Sixteen digits can exceed Long.parseLong's positive range, so the top two digits are
        // shifted into the high byte and the remaining 14 digits always fit. Example:
        // "ffffffffffffffff" gives (0xff << 56) | 0xffffffffffffff, which is -1.
        if (str.length() == 16) {
            String high = str.substring(0, 2);
            String low = str.substring(2);
            result = (Long.parseLong(high, 16) << 56) | Long.parseLong(low, 16);
        } else {
            result = Long.parseLong(str, 16);
        }
        return result;
    }

    /**
     * Parse a string of hex digits into a "long".  This exists because
     * Long.parseLong ("ffffffffffffffff") gives "out of range" error.
     *
     * @param str  the string to convert
     * @param size the required number of digits
     * @return the number
     */
    public static long parseLongHexString(String str, int size) {
        if (str.length() != size) {
            throw new NumberFormatException(str.length() + " != " + size);
        }
        return parseLongHexString(str);
    }

    /**
     * Remove HTML tags from a string.  This is very simple-minded, and
     * assumes there is no ">" inside an HTML tag.
     *
     * @param original the string to clean up
     * @return the string with tags removed
     */
    public static String removeHtml(String original) {
        String result = original;
        // Each pass removes the first "<" through the first ">" after it. The loop stops when no
        // ">" follows that "<", leaving the rest unchanged. Example: "a<b>c" becomes "ac".
        while (result.indexOf('<') >= 0) {
            int start = result.indexOf('<');
            int end = result.indexOf('>', start);
            if (end <= start) {
                break;
            }
            result = result.substring(0, start) + result.substring(end + 1);
        }
        return result;
    }

    /**
     * Format a report out of a String that might have parameter substitutions,
     * such as {0} and {1}.
     *
     * @param base the formatting string
     * @param args the arguments to substitute
     * @return the formatted string
     */
    public static String formatString(String base, Object[] args) {
        synchronized (StringUtilities.class) {
            if (formatter == null) {
                formatter = new MessageFormat("", Locale.getDefault());
            }
        }
        synchronized (formatter) {
            formatter.applyPattern(base);
            return formatter.format(args);
        }
    }

    /**
     * Format a report out of a String that might have parameter substitutions,
     * such as {0} and {1}.
     *
     * @param base the formatting string
     * @param s0   the first argument
     * @return the formatted string
     */
    public static String formatString1(String base, Object s0) {
        return formatString(base, new Object[] {s0});
    }

    public static String formatString2(String base, Object s0, Object s1) {
        return formatString(base, new Object[] {s0, s1});
    }

    public static String formatString3(String base, Object s0, Object s1, Object s2) {
        return formatString(base, new Object[] {s0, s1, s2});
    }

    /**
     * Format a double for I18N.
     *
     * @param number the number to format
     * @return the formatted number
     */
    public static String formatNumber(double number) {
        // The formatter is shared, so formatting happens under its lock.
        synchronized (StringUtilities.class) {
            if (numberFormatter == null) {
                numberFormatter = NumberFormat.getInstance(Locale.getDefault());
            }
        }
        synchronized (numberFormatter) {
            return numberFormatter.format(new Double(number));
        }
    }

    /**
     * Format a long for I18N.
     *
     * @param number the number to format
     * @return the formatted number
     */
    public static String formatNumber(long number) {
        // The long is widened to double, so values beyond 2^53 can lose their low digits.
        return formatNumber((double)number);
    }


    /**
     * Translate a file into a URL string.
     *
     * @param file the file to process
     * @return the URL
     * @throws IOException on parse error
     */
    public static URL fileToURL(File file) throws IOException {

        StringBuffer buf = new StringBuffer();

        // Windows filenames have backslashes in them.  For the URL,
        // convert the backslashes to slashes.
        String fn = file.getAbsolutePath();
        if (File.separatorChar != '/') {
            fn = fn.replace(File.separatorChar, '/');
        }

        // The filename usually starts with a slash, but if it doesn't,
        // add one.
        if (!fn.startsWith("/")) {
            // Windows has the drive letter at the beginning of the filename.
            buf.append('/');
        }

        // Step through the filename one character at a time, converting
        // some of them to %xx.  Multibyte characters are left as they are.
        for (int i = 0; i < fn.length(); i++) {
            // Only the listed characters are escaped. "%" is escaped so that existing percent
            // signs are not read as escapes, and every other character, including non-ASCII, is
            // kept. Example: "C:\My Docs\a#1" becomes "/C:/My%20Docs/a%231".
            char ch = fn.charAt(i);
            if (ch == ' ') {
                buf.append("%20");
            } else if (ch == '#') {
                buf.append("%23");
            } else if (ch == '%') {
                buf.append("%25");
            } else if (ch == '&') {
                buf.append("%26");
            } else if (ch == ';') {
                buf.append("%3B");
            } else if (ch == '<') {
                buf.append("%3C");
            } else if (ch == '=') {
                buf.append("%3D");
            } else if (ch == '>') {
                buf.append("%3E");
            } else if (ch == '?') {
                buf.append("%3F");
            } else if (ch == '~') {
                buf.append("%7E");
            } else {
                buf.append(ch);
            }
        }

        // Identify the file as a directory
        if (!fn.endsWith("/") && file.isDirectory()) {
            // The trailing slash is added only when the path exists on disk as a directory.
            buf.append('/');
        }

        // Generate the URL
        try {
            // An empty host yields the "file:/path" form. A MalformedURLException is rethrown as
            // an IOException.
            return new URL("file", "", buf.toString());
        } catch (MalformedURLException ex) {
            throw new IOException("Unparsable file name " + fn);
        }
    }

    /**
     * Format an int for I18N.
     *
     * @param number the number to format
     * @return the formatted number
     */
    public static String formatNumber(int number) {
        return formatNumber((double)number);
    }

    /**
     * Convert a List of objects into a ", " separated String.
     *
     * @param list - List object to convert to a String.
     * @return String representation of the list separated by ", ".
     */
    public static String listToString(List list) {
        // The capacity is only a starting size. A null element throws NullPointerException, and an
        // empty list gives "".
        StringBuffer str = new StringBuffer(list.size() + 1);
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Object elem = iter.next();
            str.append(elem.toString() + ", ");
        }
        // There is always one too many ", ", so remove it.
        if (str.length() >= 2) {
            // Removes the trailing ", ". Example: [a, b] gives "a, b".
            str.delete((str.length() - 2), str.length());
        }
        return str.toString();
    }

    /**
     * Format an date.
     *
     * @param month    the month number
     * @param day      the day number
     * @param hour     the hour number
     * @param minute   the minute number
     * @param year     the year number
     * @return the formatted string
     */
    public static String formatDate(int month, int day, int hour, int minute, int year) {
        // The output order is minute, hour, month, day and then year, with no separators. Each of
        // the first four is two digits and the year is four digits, so in-range values give 12
        // characters.
        Object[] messageArguments = {
                new Integer(minute), new Integer(hour), new Integer(month),
                new Integer(day), new Integer(year)};

        return MessageFormat.format("{0,number,00}{1,number,00}{2,number,00}{3,number,00}{4,number,0000}", messageArguments);
    }

    /**
     * Convert an ArrayList to a String[].
     *
     * @param input - input to convert
     * @return converted output
     */
    public static String[] arrayListToStringArray(ArrayList input) {
        String[] output;
        int size = input.size();
        output = new String[size];
        for (int i = 0; i < size; i++) {
            // Every element must be a String, or the cast throws ClassCastException.
            output[i] = (String)input.get(i);
        }
        return output;
    }

    /**
     * Rejects non-alphanumeric characters and the letters G to Z in either case. Any other
     * character that Character.isLetterOrDigit accepts passes, and an empty string returns true.
     */
    public static boolean isStringHexDigits(String val) {
        for (int i = 0; i < val.length(); i++) {
            char ch = Character.toUpperCase(val.charAt(i));
            if (!Character.isLetterOrDigit(ch)) {
                return false;
            } else if (ch > 'F' && ch <= 'Z') {
                return false;
            }
        }
        return true;
    }
}
