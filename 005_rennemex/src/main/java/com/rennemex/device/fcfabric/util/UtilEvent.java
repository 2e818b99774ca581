/*
 * Declares an empty event class that carries no data or behavior.
 */
package com.rennemex.device.fcfabric.util;

public class UtilEvent
{
}
