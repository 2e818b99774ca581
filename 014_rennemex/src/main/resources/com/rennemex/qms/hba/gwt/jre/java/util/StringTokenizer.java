package java.util;

/**
 * Browser version of java.util.StringTokenizer for the flash validator page (the GWT compiler's
 * JRE emulation has none): splits a string into runs of characters that are not delimiters.
 */
public class StringTokenizer {

	private final String str;
	private String delimiters;
	private int position = 0;

	public StringTokenizer(String str, String delim) {
		this.str = str;
		this.delimiters = delim;
	}

	public boolean hasMoreTokens() {
		return skipDelimiters(position) < str.length();
	}

	public String nextToken() {
		int start = skipDelimiters(position);
		if (start >= str.length()) {
			throw new NoSuchElementException();
		}
		int end = start;
		while (end < str.length() && delimiters.indexOf(str.charAt(end)) < 0) {
			end++;
		}
		position = end;
		return str.substring(start, end);
	}

	public String nextToken(String delim) {
		delimiters = delim;
		return nextToken();
	}

	public int countTokens() {
		int count = 0;
		int saved = position;
		while (hasMoreTokens()) {
			nextToken();
			count++;
		}
		position = saved;
		return count;
	}

	private int skipDelimiters(int from) {
		while (from < str.length() && delimiters.indexOf(str.charAt(from)) >= 0) {
			from++;
		}
		return from;
	}
}
