package com.rennemex.qms.iscsi.alarms;

import com.rennemex.qms.iscsi.model.HBA;

import java.util.EventListener;

/**
 * Told by the AlarmServer when an alarm changed an adapter's status.
 */
public interface AlarmStatusListener extends EventListener
{
    void statusChanged(HBA adapter);
}
