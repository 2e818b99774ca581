package com.rennemex.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream suitable for writing text data, in particular, it
 * translates {CR}, {LF} and {CR}{LF} to the end-of-line sequence
 * for the platform using the system property "line.separator".
 */

public class EolBufferedOutputStream extends BufferedOutputStream {
	/**
	 * Shared by all instances and filled from line.separator by the first constructor. An absent
	 * or empty property falls back to "\n".
	 */
	static volatile byte [] EOL;
	
	/** Keep track of the previous character, so we can handle {CR}{LF} sequences. */
	protected int prevChar = -1; 

	public EolBufferedOutputStream(OutputStream out) {
		super(out);
		
		if (EOL == null) {
			String eolStr = System.getProperty("line.separator");
			if (eolStr == null || eolStr.length() <= 0) {
				eolStr = "\n";
			}
			
			EOL = new byte[eolStr.length()];
			System.arraycopy(eolStr.getBytes(), 0, EOL, 0, eolStr.length());
		}
	}

	/**
	 * CR emits EOL at once. An LF directly after a CR is dropped, so CR LF yields one EOL. Bytes
	 * go straight to the wrapped stream, not through the inherited buffer.
	 */
	public void write(int c) throws IOException {
		if (c == '\r') {
			out.write(EOL);
		} else if (c == '\n') {
			if (prevChar != '\r') {
				out.write(EOL);
			}
		} else {
			out.write(c);
		}

		prevChar = c;
	}

	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		for (int i = 0; i < len; i++) {
			// Routed byte by byte so prevChar persists. A CR LF split across two write calls still
			// collapses to one EOL.
			write(b[off + i]);
		}
	}

}
