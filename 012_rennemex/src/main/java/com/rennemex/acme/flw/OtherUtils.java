/*
 * Copies an input stream to an output stream through a byte buffer until end of stream, then
 * flushes the output and returns the byte count. The two-argument form shares one 64 KiB buffer
 * that is allocated on first use.
 */
package com.rennemex.acme.flw;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OtherUtils
{
	private static final int BUFFER_SIZE = 65536;
	private static byte[] BUFFER = null;

	public static long bufStreamCopy(InputStream is, OutputStream os,
			int bufferSizeInBytes) throws IOException {
		byte[] b = new byte[bufferSizeInBytes];
		return bufStreamCopy(is, os, b);
	}

	public static long bufStreamCopy(InputStream is, OutputStream os)
			throws IOException {
		synchronized (OtherUtils.class) {
			if (null == BUFFER) {
				// do not allocate buffer until first use
				BUFFER = new byte[BUFFER_SIZE];
			}
		}
		// Locking the shared buffer lets only one two-argument copy use it at a time. Neither
		// stream is closed by these methods.
		synchronized (BUFFER) {
			return bufStreamCopy(is, os, BUFFER);
		}
	}

	public static long bufStreamCopy(InputStream is, OutputStream os, byte[] b)
			throws IOException {
		long bytes = 0;
		int read = is.read(b, 0, b.length);
		while (read != -1) {
			os.write(b, 0, read);
			bytes += read;
			read = is.read(b, 0, b.length);
		}
		os.flush();
		return bytes;
	}
}
