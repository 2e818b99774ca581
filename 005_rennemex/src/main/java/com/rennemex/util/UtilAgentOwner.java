package com.rennemex.util;

/**
 * The owner of a switch connection: its name and session number are shown
 * when a certificate or a plain connection must be accepted.
 */
public interface UtilAgentOwner {

    public String getName();

    public int getSessionNumber();
}
