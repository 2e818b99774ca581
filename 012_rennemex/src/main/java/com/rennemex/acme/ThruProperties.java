/*
 * Keeps the raw text of a loaded properties file so that store can write it back with its layout
 * intact. load buffers the input once and parses it three ways: into this table, into a frozen
 * copy of the loaded values, and into raw lines. store walks the raw lines and compares each
 * entry's current value with the frozen copy to keep, replace or drop the line, then appends keys
 * no line named. keyOf and endsWithOddBackslashes find where entries start and where continuation
 * lines end.
 */
package com.rennemex.acme;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that pass a loaded file through on store: comments, order and the lines of
 * unchanged keys are written back as they were read; a changed key's line takes the new value,
 * a removed key's line is dropped and new keys follow at the end. The installer uses it on .lax
 * launcher files and local.properties, which must keep their comments.
 */
public class ThruProperties extends Properties
{
    /**
     * Raw lines from every load call, in order, decoded as ISO-8859-1 to match how Properties
     * reads bytes.
     */
    private final List<String> m_Lines = new ArrayList<String>();
    /**
     * Values as loaded; store treats a key as changed when its current value differs from this
     * copy.
     */
    private final Properties m_Loaded = new Properties();

    public ThruProperties(Properties defaults)
    {
        super(defaults);
    }

    public synchronized void load(InputStream in) throws IOException
    {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The stream is buffered in full so the same bytes can be parsed three times.
        for (int n; (n = in.read(buf)) > 0;)
            data.write(buf, 0, n);
        super.load(new ByteArrayInputStream(data.toByteArray()));
        m_Loaded.load(new ByteArrayInputStream(data.toByteArray()));
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data.toByteArray()), "ISO-8859-1"));
        for (String line; (line = reader.readLine()) != null;)
            m_Lines.add(line);
    }

    public synchronized void store(OutputStream out, String comments) throws IOException
    {
        // With nothing loaded there is no layout to keep, so the standard format, header comment
        // included, is written.
        if (m_Lines.isEmpty()) {
            super.store(out, comments);
            return;
        }
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "ISO-8859-1"));
        Set<String> written = new HashSet<String>();
        // continued is true while a line continues the previous entry; keep then carries that
        // entry's decision, so its continuation lines are kept or dropped with it.
        boolean continued = false, keep = true;
        for (String line : m_Lines) {
            if (!continued) {
                String key = keyOf(line);
                keep = true;
                if (key != null) {
                    String value = (String) get(key);
                    // A second line for a key already handled is always dropped.
                    keep = value != null && value.equals(m_Loaded.getProperty(key)) && !written.contains(key);
                    // A changed value is written once, in place of the first line of its entry; a
                    // removed key has a null value and writes nothing.
                    if (!keep && value != null && written.add(key))
                        writer.println(key + "=" + escape(value));
                    written.add(key);
                }
            }
            if (keep)
                writer.println(line);
            // Comment and blank lines never start a continuation.
            continued = keyOf(line) != null || continued ? endsWithOddBackslashes(line) : false;
        }
        // Only this table's own keys are appended, not those of the defaults.
        for (Object key : keySet())
            if (!written.contains(key))
                writer.println(key + "=" + escape((String) get(key)));
        writer.flush();
    }

    /** The key of a line that starts an entry, null for a blank or comment line. */
    private static String keyOf(String line)
    {
        String s = line.trim();
        if (s.length() == 0 || s.charAt(0) == '#' || s.charAt(0) == '!')
            return null;
        Properties one = new Properties();
        try {
            // A trailing lone backslash is cut so the single line parses on its own, e.g. the line
            // a=b\ gives key a with value b.
            one.load(new ByteArrayInputStream((endsWithOddBackslashes(s) ? s.substring(0, s.length() - 1) : s).getBytes("ISO-8859-1")));
        } catch (IOException e) {
            return null;
        }
        return one.isEmpty() ? null : (String) one.keys().nextElement();
    }

    private static boolean endsWithOddBackslashes(String line)
    {
        int n = 0;
        for (int i = line.length() - 1; i >= 0 && line.charAt(i) == '\\'; i--)
            n++;
        // Pairs of backslashes are literal, so a line ending in two backslashes does not continue
        // but one ending in three does.
        return n % 2 == 1;
    }

    private static String escape(String value)
    {
        // Backslashes are doubled first so the escapes added after them are not doubled again.
        String s = value.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 0xFF)
                sb.append(String.format("\\u%04X", (int) c));
            else
                sb.append(c);
        }
        return sb.toString();
    }
}
