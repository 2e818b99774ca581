package com.rennemex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The SingleInstanceCheck tries to see if there is another instance
 * running by connecting to the server socket.  If the socket connects,
 * it expects to match the string for the greeting, and then will send
 * whatever the command line was (in it's entirety).
 * 
 * SingleInstanceCheck should connect to one port (the port specified
 * in the isSingleInstance() method) which should match the starting
 * point in the SingleInstance constructor.
 */
public class SingleInstanceCheck {

	/**
	 * Check to see if we are a single instance on the same box.  This
	 * will attempt to map to a known port (pre-determined by the
	 * application), and check to see if anyone is there.  If there
	 * is, we attempt to get a valid response, and inform the other
	 * instance if we can.
	 * 
	 * If we can open a client socket, it means there is either another
	 * instance out there listening on the same port or something else
	 * is listening on the port; in both cases false is returned.
	 * 
	 * An I/O error is taken to mean there is no previous instance, and
	 * true is returned.
	 * 
	 * @param szGreeting		The expected greeting when connecting to the server
	 * @param iPort				The port to look for a previous instance
	 * @param args				The command line options (to pass to the instance)
	 * 
	 * @return	true if no previous instance was found
	 */
	public static boolean isSingleInstance(String szGreeting, int iPort, String[] args) {
		// Defaults to false: any successful connection, whatever answers, means the port is
		// occupied.
		Socket client = null;
		boolean allow = false;
		try {
			// try to open the port
			client = new Socket(InetAddress.getByName(null), iPort);
			// A listener that sends no greeting within one second makes readLine throw
			// SocketTimeoutException. That is an IOException, so the method returns true.
			client.setSoTimeout(1000);
			// create an output (writer) for the socket
			PrintWriter pw = new PrintWriter(client.getOutputStream(), true);
			// get at the reader for the input stream
			BufferedReader br = new BufferedReader(new InputStreamReader(client.getInputStream()));
			// attempt to deal with a greeting
			String greeting = br.readLine();
			// greeting is null when the other side closes without sending a line.
			if (greeting != null && greeting.equals(szGreeting)) {
				// this means their is a server listening, pass along whatever arguments
				// there might be
				for (int n = 0; n < args.length; n++)
					pw.print(args[n] + " ");
				// The arguments go out as one space-separated line with a trailing space, matching
				// the single readLine on the server. Empty args send an empty line.
				pw.println();
			} else {
				// server is there, but with a different greeting
				Trace.warn("SingleInstanceCheck: port " + iPort + " in use, incorrect greeting: " + greeting);
			}
		} catch (IOException ioe) {
			// any problem in this block probably means there was no server and
			// now we pave the way for the "real" server
			Trace.warn("SingleInstanceCheck: no server, therefore no previous instance.");
			// This is the only path that returns true.
			allow = true;
		}
		// cleanup the client socket if we have one
		if (client != null) {
			try {
				client.close();
			} catch (IOException ioe) {
				Trace.warn("SingleInstanceCheck: Error closing socket.");
			}
		}
		// enable us running
		return allow;
	}
}
