/*
 * Checks that a SingleInstance serving a free port refuses a second one on that port and hands a
 * later start's arguments to its interpreter.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SingleInstanceTest {

	/** The way Application joins them: the first start serves the port, a second start finds it and hands on its arguments. */
	@Test(timeout = 20000)
	public void secondStartHandsItsArgumentsToTheRunningOne() throws Exception {
		// Binding port 0 lets the system choose a free port; it is closed again so that
		// SingleInstance can take it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		BlockingQueue<String> commands = new ArrayBlockingQueue<>(1);
		SingleInstance running = new SingleInstance("app", port, new CommandInterpreter[] { commands::add });
		running.setDaemon(true);
		running.start();
		try {
			new SingleInstance("app", port, null);
			fail("a second start took the port");
		} catch (IOException expected) {
		}

		assertFalse(SingleInstanceCheck.isSingleInstance("app", port, new String[] { "-lan", "fr" }));
		// The arguments arrive joined, each one followed by a space; they are queued on the
		// running instance's thread, so the poll waits up to ten seconds.
		assertEquals("-lan fr ", commands.poll(10, TimeUnit.SECONDS));
	}
}
