package com.rennemex.util;

/**
 * Class providing customized rounding.
 */
public class Rounding {

	public Rounding() {
	}

	/**
	 * Provides a method for converting a double to a fixed decimal places string
	 * @param d Double to convert to String representation
	 * @param place int representing the number of decimal places
	 * @return String representation of the double with requested decimal places
	 */
	public static String toString(double d, int place) {
		if (place <= 0) {
			return ""+(int)(d + (d>0 ? .5 : -.5));
		}
		String s = "";
		if (d < 0) {
			s += "-";
			d = -d;
		}

		// add rounding-up value
		d += .5 * Math.pow(10,-place);
		if (d >= 1) {
			int i = (int)d;
			s += ""+i;
			d -= i;
		} else {
			s += "0";
		}

		if (d > 0) {
			// Keeps zeros after the point: 0.05 becomes 1.05, giving "105", then "05".
			d++; // so we can remove the leading 1
			String f = ""+ (int)(d*Math.pow(10,place));
			s += "." + f.substring(1);
		}

		return s;
	}
}
