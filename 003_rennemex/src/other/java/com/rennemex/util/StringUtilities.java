/*
 * Static text helpers: hex output for byte ranges, hex parsing into a long, tag stripping, and
 * locale-aware message and number formatting with shared formatters created on first use.
 */
package com.rennemex.util;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class StringUtilities {

	// Helper method to convert a byte array to a hex character string.
	public static String byteArrayToString(byte[] value, int offset, int count, String separator) {
		StringBuffer buffer = new StringBuffer();
		for(int i = offset; i < offset + count; i++) {
			// A negative byte is sign-extended, so -1 gives ffffffff and only the last two digits
			// are kept, while 10 gives a and is padded to 0a.
			String str = Integer.toHexString(value[i]);
            switch (str.length()) {
				case 0:
				case 2:
				    break;
				case 1:
	                str = "0" + str;
		            break;
		        default:
		            str = str.substring(str.length()-2);
	    		    break;
	    	}
	    	buffer.append(str);
	        // The separator goes only between bytes, never after the last one.
	        if (i != offset + count - 1 && separator != null)
	            buffer.append(separator);
        }
        return buffer.toString();
    }

	
	public static long parseLongHexString(String content) throws NumberFormatException{
		if(content.length() > 16) {
			throw new NumberFormatException();
		}
		
		// For ffffffffffffffff, the low 14 digits fit in a positive long, and ff shifted left 56
		// bits supplies the top byte.
		if(content.length() == 16){
			// decode the top byte separately so the full 64-bit value does not overflow Long.decode
			String high = content.substring(0, 2);
			String low = content.substring(2);
			long temp = Long.decode("0x" + low).longValue();
			return Long.decode("0x" + high).longValue() << 56 | temp;
		}
		
		return Long.decode("0x" + content).longValue();
	}
	
	public static String removeHtml(String str){
		int filter, filter1;
		
		// Repeatedly removes the first '<' through the next '>' after it, so a<b>c becomes ac. A
		// '<' with no later '>' ends the loop and stays in the text.
		while((str.indexOf('<') >= 0) && (str.indexOf('>', str.indexOf('<')) >= 0) ){
			filter = str.indexOf('<');
			filter1 = str.indexOf('>', filter);
			str = str.substring(0, filter) + str.substring(filter1+1);
		}
		
		return str;
	}
	
	
	private static MessageFormat formatter = null;
	
	/*
	 * Quick switch for format using MessageFormat.  Can be used for single
	 * use calls. 
	 */
	public static synchronized String formatString (String format, Object[] args) {
		// Every call reuses one formatter, which is why the method is synchronized.
		if (formatter == null) {
			formatter = new MessageFormat("");
			formatter.setLocale(Locale.getDefault());
		}
		formatter.applyPattern(format);
		return formatter.format(args);
	}
	
	private static NumberFormat numberFormatter = null;
	
	public static synchronized String formatNumber(double n){
		if(numberFormatter == null){
			numberFormatter = NumberFormat.getInstance(Locale.getDefault());
		}
		
		return numberFormatter.format(new Double(n));
	}
	
	public static String formatNumber(long n){
		return formatNumber((double)n);
	}
	
	public static String formatNumber(int n){
		return formatNumber((double)n);
	}
	
}
