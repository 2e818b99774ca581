/*
 * Fixed set of typed constants, each wrapping an Integer code from 0 to 8, naming a port setting;
 * the private constructor limits instances to these nine.
 */
package com.rennemex.device.fcfabric;

public class PortSetting {

    /**
     * Boxed once at construction, so getValue returns the same Integer object on every call.
     */
    private final Integer value;

    private PortSetting(int v) {
        value = new Integer(v);
    }

    public Integer getValue() {
        return value;
    }

    public static final PortSetting PORT_STATE = new PortSetting(0);
    public static final PortSetting PORT_SPEED = new PortSetting(1);
    public static final PortSetting PORT_TYPE = new PortSetting(2);
    public static final PortSetting IO_STREAM_GUARD = new PortSetting(3);
    public static final PortSetting DEVICE_SCAN = new PortSetting(4);
    public static final PortSetting AUTO_PERF_TUNING = new PortSetting(5);
    public static final PortSetting AL_FAIRNESS = new PortSetting(6);
    public static final PortSetting PORT_TAP = new PortSetting(7);
    public static final PortSetting TAP_TYPE = new PortSetting(8);
}
