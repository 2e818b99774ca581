/*
 * Rewrites line endings as bytes are written: CR, LF and CRLF each become the platform line
 * separator.
 */
package com.rennemex.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;


public class EolBufferedOutputStream extends BufferedOutputStream {

    static volatile byte [] EOL = null; 
    protected int prevChar = -1;

    public EolBufferedOutputStream(OutputStream out) {
        super(out);
        // EOL is static and filled once, by the first instance, from line.separator, with "\n" as
        // the fallback.
        if (EOL == null) {
            String tmp = System.getProperty("line.separator");
            if (null == tmp  || tmp.length() <= 0) tmp = "\n";
            EOL = new byte[tmp.length()];
            System.arraycopy(tmp.getBytes(), 0, EOL, 0, tmp.length());
        }
    }

    public void write(int c) throws IOException {
        if (c == 13) {
            out.write(EOL);
        } else 
        if (c == 10) {
            // a LF directly after a CR belongs to the EOL already written
            if (prevChar != 13)
                out.write(EOL);
        } else {
            out.write(c);
        }
        // prevChar persists across calls, so a CRLF split between writes still yields one EOL;
        // e.g. "a\r\nb\n" with EOL "\r\n" gives "a\r\nb\r\n".
        prevChar = c;
    }
 
    public void write(byte[] buf) throws IOException{
        write(buf, 0, buf.length);
    }

    public void write(byte[] buf, int off, int len) throws IOException {
        for(int i=0; i < len; i++){
            write(buf[off + i]);
        }
    }
}
