/*
 * Supplies a Schedulable whose methods do nothing: action and setContext have no effect,
 * setEnabled is ignored so isEnabled always reports false, and both descriptions are empty
 * strings.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

/**
 * SchedulableItem
 *   Empty default implementation of Schedulable
 * 
 */
public class SchedulableItem implements Schedulable {
    public void action() {
    }

    public boolean isEnabled() {
        return false;
    }

    public void setEnabled(boolean bEnabled) {
    }

    public void setContext(Host host, Adapter adapter) {
    }

    public String getBriefDescription() {
        return "";
    }

    public String getDetailedDescription() {
        return "";
    }

}
