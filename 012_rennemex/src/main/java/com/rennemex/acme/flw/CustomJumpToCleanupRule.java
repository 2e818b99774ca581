package com.rennemex.acme.flw;

import com.zerog.ia.api.pub.CustomCodeRule;

// Rule that evaluates true once the wizard has been asked to jump to cleanup
public class CustomJumpToCleanupRule
	extends CustomCodeRule
{
	/**
	 * Static, so it is shared by every panel in the JVM. It stays false until a Finish press sets
	 * it.
	 */
	static boolean m_bJumpToCleanup = false;
	public static void setJumpToCleanup(boolean jmp)
	{
		m_bJumpToCleanup = jmp;
		System.out.print( "CustomJumpToCleanupRule: setting" + m_bJumpToCleanup + "\n");
	}
	
	public boolean evaluateRule()
	{			
		System.out.print( "CustomJumpToCleanupRule: returning" + m_bJumpToCleanup + "\n");
		return (m_bJumpToCleanup);
	}	
}
