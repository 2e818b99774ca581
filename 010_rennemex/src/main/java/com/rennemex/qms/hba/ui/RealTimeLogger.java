package com.rennemex.qms.hba.ui;

import java.io.File;

/**
 * A log file that real-time statistics are written to, one row of data items at a time.
 */
public interface RealTimeLogger
{
	public boolean openLoggerFile(File loggerFile, boolean bAppend);

	public boolean closeLoggerFile();

	public boolean logRowOfData(String[] dataItemsString);
}
