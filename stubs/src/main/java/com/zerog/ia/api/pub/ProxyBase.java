/* Stand-in for the installer API (com.zerog.ia.api.pub): the variable map, services and resources that the installer host
 * stand-in (InstallerHost) shares among the proxies it hands to actions, panels and rules of one run. */
package com.zerog.ia.api.pub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProxyBase
{
    static class Session
    {
        final Map<String, Object> variables = new HashMap<String, Object>();
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        GUIAccess gui;
        Integer abortCode;
    }

    private static final Pattern VARIABLE = Pattern.compile("\\$([^$\\s]*)\\$");

    final Session session;

    /** A new run: the path separators are predefined, as installer variables $/$ and $;$. */
    public ProxyBase()
    {
        session = new Session();
        setVariable("/", File.separator);
        setVariable(";", File.pathSeparator);
        setVariable("TEMP_DIR", System.getProperty("java.io.tmpdir"));
    }

    ProxyBase(ProxyBase shared) { session = shared.session; }

    private static String key(String name)
    {
        return name.length() > 1 && name.startsWith("$") && name.endsWith("$") ? name.substring(1, name.length() - 1) : name;
    }

    public Object getVariable(String name) { return session.variables.get(key(name)); }

    public void setVariable(String name, Object value) { session.variables.put(key(name), value); }

    /** An installer property, such as Installer.user.selected.language, as text; null when unset. */
    public String getValue(String key)
    {
        Object value = getVariable(key);
        return value == null ? null : value.toString();
    }

    /** Replaces each $NAME$ by the variable's value; an unset variable becomes the empty string. */
    public String substitute(String text)
    {
        Matcher m = VARIABLE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object value = session.variables.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public Object getService(Class service)
    {
        if (service == GUIAccess.class)
            return session.gui;
        if (service == InstallerResources.class)
            return new InstallerResources(this);
        return null;
    }

    /** A file of the installer's resources: a path under the folder named by -Dinstaller.resources, else on the class path. */
    public URL getResource(String path)
    {
        File file = new File(System.getProperty("installer.resources", "."), path);
        try {
            if (file.exists())
                return file.toURI().toURL();
        } catch (MalformedURLException e) {
        }
        return getClass().getClassLoader().getResource(path.replace(File.separatorChar, '/'));
    }

    /** The host ends the run after the step that asked for it; a panel on screen is left at once. */
    public void abortInstallation(int exitCode)
    {
        session.abortCode = exitCode;
        if (session.gui instanceof InstallerHost)
            ((InstallerHost) session.gui).pressed.offer("exit");
    }

    public Integer getAbortCode() { return session.abortCode; }
}
