/*
 * Applet exposing the running Java version from the system property.
 */
package com.rennemex.util;

import java.applet.Applet;

/**
 * Determine the JRE version.
 */
public class JreVersion extends Applet
{
    public String getVersion()
    {
        return System.getProperty("java.version");
    }
}
