package com.rennemex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The single instance class is the server for the instance checking.
 * The class recieves a socket to connect to.  It will first send its
 * greeting, and then listen for incoming data from the client which
 * will be interpreted as commands to be sent to our list of command
 * interpreters.
 * 
 * SingleInstance should only be started on one port (the port specified
 * in the constructor).  SingleInstanceCheck must be used with the same
 * port.
 */
public class SingleInstance extends Thread {
	/** The greeting this instance sends the client */
	private String m_Greeting = null;
	/** The set of command interpreters for this instance checker */
	private CommandInterpreter[] m_Interpreters = null;
	/** The server socket that waits for clients */
	private ServerSocket m_ServerSocket = null;

	/**
	 * Constructs and instance of the instance checker, opening the
	 * server socket on the given port.
	 * 
	 * @param szGreeting		The greeting string to respond with
	 * @param iPort				The port to listen on
	 * @param interpreters		array of CommandInterpreter objects
	 * 
	 * @throws IOException
	 * 		If the port fails to be created (likely already in use)
	 */
	public SingleInstance(String szGreeting, int iPort, CommandInterpreter[] interpreters) throws IOException {
		// attempt to construct the socket
		m_ServerSocket = new ServerSocket(iPort, 50, InetAddress.getByName(null));
		// The socket above is bound to the loopback address, so only local processes can connect.
		// If the port is already taken the constructor throws, and a second instance stops there.
		m_Interpreters = interpreters;
		m_Greeting = szGreeting;
	}

	/**
	 * Runs a single instance: the socket listens for conections,
	 * talks to the client, and executes any commands it was asked to.
	 */
	public void run() {
		// serve clients until the server socket fails
		try {
			// Clients are served one at a time on this thread, and no read timeout is set. A
			// client that never sends a line keeps later clients waiting in the backlog of 50.
			while (true) {
				// handle the client
				handleRequest(m_ServerSocket.accept());
			}
		} catch (IOException ioe) {
			// Once accept fails the socket is closed and the thread ends; nothing listens on the
			// port afterwards.
			Trace.warn("SingleInstance: server terminated.");
			Trace.warn(ioe.toString());
			try {
				m_ServerSocket.close();
				m_ServerSocket = null;
			} catch (IOException ioee) {
				m_ServerSocket = null;
				Trace.warn("SingleInstance: error closing server socket.");
			}
		}
	}

	/**
	 * Handle a request over this client socket.  This connects to
	 * the client, sends the greeting, and looks for response (which
	 * is presumed to be a command).
	 * 
	 * @param client		The socket describing the current client
	 */
	private void handleRequest(Socket client) {
		// connect to the client
		PrintWriter output;
		BufferedReader input;
		String request = null;
		boolean valid = false;
		try {
			// attempt to connect to the client
			output = new PrintWriter(client.getOutputStream(), true);
			input = new BufferedReader(new InputStreamReader(client.getInputStream()));
			// send the greeting
			output.println(m_Greeting);
			// get the command percolating
			request = input.readLine();
			// request is null if the client closed without sending a line, and it is still passed
			// on. The |= does not short-circuit, so every interpreter sees the command even after
			// one accepts it.
			if (m_Interpreters != null) {
				// send the command to the interpreters
				for (int n = 0; n < m_Interpreters.length; n++)
					valid |= m_Interpreters[n].processCommand(request);
			}
		} catch (IOException ioe) {
			// error getting to the client, assume bad command
			Trace.warn("SingleInstance: error reading/writing to client.");
		}
		// cleanup this client
		try {
			// The client is closed whether or not the exchange succeeded. valid stays false when
			// reading failed or no interpreter accepted the command.
			client.close();
		} catch (IOException ioe) {
			Trace.warn("SingleInstance: error closing client socket.");
		}
		// complain about incorrectly formatted command
		if (!valid)
			Trace.warn("SingleInstance: bad command " + request);
	}
}
