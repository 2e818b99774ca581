package com.rennemex.acme.flw;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Copies a resource of the installer (a file inside the installer archive) to a file on disk.
 */
public class ExtractToFile
{
    public static void extractResource(URL source, String destination) throws IOException
    {
        if (source == null)
            throw new IOException("No resource for " + destination);
        InputStream in = source.openStream();
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;)
                    out.write(buf, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
