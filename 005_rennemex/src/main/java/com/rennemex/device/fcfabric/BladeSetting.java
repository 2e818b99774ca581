/*
 * Fixed set of blade setting keys: the private constructor limits instances to BLADE_STATE, which
 * wraps 0, and FRU_TYPE, which wraps 1.
 */
package com.rennemex.device.fcfabric;

public class BladeSetting {
    private final Integer value;

    private BladeSetting(final int value) {
        this.value = new Integer(value);
    }

    public Integer getValue() {
        return value;
    }

    public static final BladeSetting BLADE_STATE = new BladeSetting(0);
    public static final BladeSetting FRU_TYPE = new BladeSetting(1);
}
