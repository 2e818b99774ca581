/*
 * Supplies the LogFilter that LogAction passes to LogDialog on each click.
 */
package com.rennemex.qms.bridge.util;

public interface LogFilterSource
{
	public LogFilter getCurrentFilter();
}
