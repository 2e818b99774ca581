/*
 * Lazily builds a shared holder whose JNIFabricThread is created and started on the first
 * instance() call; later calls return the same holder and thread.
 */
package com.rennemex.qms.launch;

import com.rennemex.qms.hba.com.JNIFabricThread;

public class JNIFabricSingletonThread
{
	static JNIFabricSingletonThread	singleton	= null;

	JNIFabricThread	m_Thread	= null;

	private JNIFabricSingletonThread()
	{
		m_Thread = new JNIFabricThread();
		// Started here, so getComm returns an already running thread.
		m_Thread.start();
	}

	public static JNIFabricSingletonThread instance()
	{

		if (singleton == null)
		{
			singleton = new JNIFabricSingletonThread();
		}
		return singleton;
	}

	public JNIFabricThread getComm()
	{
		return m_Thread;
	}
}
