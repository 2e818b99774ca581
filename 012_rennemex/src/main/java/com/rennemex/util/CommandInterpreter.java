package com.rennemex.util;

/**
 * Takes a command line handed to the running program (at start or from a
 * second instance) and answers whether it understood it.
 */
public interface CommandInterpreter
{
	public boolean processCommand(String commandLine);
}
