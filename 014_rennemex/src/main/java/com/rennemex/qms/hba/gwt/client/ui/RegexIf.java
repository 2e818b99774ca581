/*
 * One element of a SmallRegex pattern: what a run matches and its shortest and longest count, with
 * NO_LIMIT leaving the longest open.
 */
package com.rennemex.qms.hba.gwt.client.ui;

public class RegexIf
{
	static final int ANYTHING = 0;
	static final int STRING = 1;
	static final int DIGIT= 2;
	static final int CHAR= 3;
	static final int WHITE_SPACE= 4;
	
	static final int NO_LIMIT = -1;
	
	int m_typeToMatch;
	String m_matchString;
	int m_shortest;
	int m_longest;
	
	RegexIf(int typeToMatch, String matchString, int shortest, int longest)
	{
		m_typeToMatch = typeToMatch;
		m_matchString = matchString;
		m_shortest = shortest;
		m_longest = longest;
	}

	/**
	 * STRING and CHAR need a match string; an unknown type fails.
	 */
	boolean validate()
	{
		switch (m_typeToMatch)
		{
			case DIGIT: 	// fall thru
			case WHITE_SPACE: 	// fall thru
			case ANYTHING:  return true;
	
			case STRING: 	// fall thru
			case CHAR: if (m_matchString == null) return false; else return true;
		}
		return false;
	}
}
