/*
 * Declares a status contract: an implementer reports one of four status codes and can check for
 * and acknowledge new alarms.
 */
package com.rennemex.qms.iscsi;

public interface StatusElement {
    public static final int BAD = 0;
    public static final int WARN = 1;
    public static final int GOOD = 2;
    public static final int UNKNOWN = 3;

    public int getStatus();

    public boolean newAlarmsExist();

    public void acknowledgeAlarms();

}
