package com.rennemex.device.fcfabric;

/**
 * Marks the telco blade models, whose ports from 15 up are internal.
 */
public interface Telco {
}
