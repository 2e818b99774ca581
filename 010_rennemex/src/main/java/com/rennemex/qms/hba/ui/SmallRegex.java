/*
 * Matches a string against a sequence of pattern segments, in order, by recursive backtracking,
 * and records the text and start offset each segment consumed. Each segment has a type, a shortest
 * and longest bound, and optionally a match string. Call setRegexToCheck first, then match;
 * getString and getStartIndex read the captures left by the last match call.
 */
package com.rennemex.qms.hba.ui;

public class SmallRegex
{
	/**
	 * Segments are matched in order, one per recursion level; while this is null, match returns
	 * false.
	 */
	protected RegexIf[]			m_tRegexIf;
	/**
	 * Holds the text consumed by each segment, written only once every later segment has also
	 * matched.
	 */
	protected String[]			m_capturedStringArray;
	/**
	 * Holds the start offset of each segment; it is written on every attempt, so after a failed
	 * match it keeps offsets from the last try.
	 */
	protected int[]				m_capturedStringIndexArray;

	public SmallRegex()
	{
		m_tRegexIf = null;
		m_capturedStringArray = null;
		m_capturedStringIndexArray = null;
	}

	void setRegexToCheck(RegexIf[] tRegexIf)
	{
		m_tRegexIf = tRegexIf;
	}

	boolean match(String stringToMatch)
	{

		if (m_tRegexIf == null)

			return false;

		// The arrays are rebuilt on each call, sized to the segment count, so captures from an
		// earlier match are dropped.
		m_capturedStringArray = new String[m_tRegexIf.length];
		m_capturedStringIndexArray = new int[m_tRegexIf.length];
		return match(0, 0, stringToMatch);
	}

	String getString(int capIndex)
	{
		// Returns null before any match, or for an index at or past the segment count.
		if (m_capturedStringArray != null && capIndex < m_capturedStringArray.length)
			return m_capturedStringArray[capIndex];
		return null;
	}

	int getStartIndex(int capIndex)
	{
		if (m_capturedStringIndexArray != null && capIndex < m_capturedStringIndexArray.length)
			return m_capturedStringIndexArray[capIndex];
		return -1;
	}

	protected boolean match(int level, int indexToStartInString, String stringToMatch)
	{
		// Past the last segment, the match succeeds only if all input was consumed, so trailing
		// text makes it fail.
		if (level >= m_tRegexIf.length)
		{
			if (indexToStartInString == stringToMatch.length())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		if (!m_tRegexIf[level].validate())
			return false;
		// A longest of -1 means unbounded, and either way it is clamped to the characters left;
		// e.g. longest 5 at index 8 of a 10-character string becomes 2.
		int longest = m_tRegexIf[level].m_longest;
		if (longest == -1)
		{
			longest = stringToMatch.length();
		}
		if ((longest + indexToStartInString) > stringToMatch.length())
		{
			longest = stringToMatch.length() - indexToStartInString;
		}
		m_capturedStringIndexArray[level] = indexToStartInString;
		int myLastIndex = stringToMatch.length();
		int nTempIdx = 0;
		String subStr =null;
		switch (m_tRegexIf[level].m_typeToMatch)
		{
		case 0: // any characters
			if (myLastIndex > (longest + indexToStartInString))
				myLastIndex = longest + indexToStartInString;
			// The search is greedy: it tries the farthest end first and backs off one character
			// per failure down to start plus shortest; e.g. longest 3 at index 2 with shortest 0
			// tries ends 5, 4, 3 and 2.
			for (; myLastIndex >= (indexToStartInString + Math.max(0, m_tRegexIf[level].m_shortest)); myLastIndex--)
			{

				if (match(level + 1, myLastIndex, stringToMatch) == true)
				{
					m_capturedStringArray[level] = stringToMatch.substring(indexToStartInString, myLastIndex);
					return true;
				}
			}
			return false;
		case 1: // repeated exact string
			// Counts consecutive copies of m_matchString starting exactly here, stopping at the
			// first gap or after longest copies.
			for (nTempIdx = 0; nTempIdx < longest; nTempIdx++)
			{
				if (stringToMatch.indexOf(m_tRegexIf[level].m_matchString,
						(indexToStartInString + (nTempIdx * m_tRegexIf[level].m_matchString.length()))) == (indexToStartInString + (nTempIdx * m_tRegexIf[level].m_matchString
						.length())))
							continue;
				break;
			}
			// Tries each copy count from the largest down to shortest, each advancing by count
			// times the string's length.
			for (; nTempIdx >= Math.max(0, m_tRegexIf[level].m_shortest); nTempIdx--)
			{
				if (match(level + 1, (indexToStartInString + (nTempIdx * m_tRegexIf[level].m_matchString.length())), stringToMatch) == true)
				{
					m_capturedStringArray[level] = stringToMatch.substring(indexToStartInString,
							(indexToStartInString + (nTempIdx * m_tRegexIf[level].m_matchString.length())));
					return true;
				}
			}
			return false;
		case 2: // digits
			// Cases 2 to 4 fall through into one loop, and subStr is set only by the case first
			// entered.
			if (subStr == null)
			{
				subStr = new String("0123456789");
			}
		case 3: // characters from the match string
			if (subStr == null)
			{
				subStr = m_tRegexIf[level].m_matchString;
			}
		case 4: // white space
			if (subStr == null)
			{
				subStr = new String(" \t\n\f\r");
			}

			// Counts leading characters found in subStr, up to longest, then backtracks as the
			// other cases do.
			for (nTempIdx = 0; nTempIdx < longest; nTempIdx++)
			{
				if (subStr.indexOf(stringToMatch.charAt(indexToStartInString + nTempIdx)) != -1)
					continue;
				break;
			}
			for (; nTempIdx >= Math.max(0, m_tRegexIf[level].m_shortest); nTempIdx--)
			{
				if (match(level + 1, indexToStartInString + nTempIdx, stringToMatch) == true)
				{
					m_capturedStringArray[level] = stringToMatch.substring(indexToStartInString, indexToStartInString + nTempIdx);
					return true;
				}
			}
			return false;
			
		}
		return false;

	}
}
