/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: library-wide settings. */
package com.loox.jloox;

public class Lx
{
    static boolean defaultDoubleClickActionActive = true;

    public static void setDefaultDoubleClickActionActive(boolean active)
    {
        defaultDoubleClickActionActive = active;
    }
}
