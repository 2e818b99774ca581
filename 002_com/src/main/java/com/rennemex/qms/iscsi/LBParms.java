/*
 * Holds settings for a test run as public fields. The five-argument constructor copies the test
 * type, count and increment, and stores its two boolean flags as 1 or 0. Both constructors
 * allocate an empty eight-char pattern buffer.
 */
package com.rennemex.qms.iscsi;

public class LBParms {
    public LBParms() {
        iStopOnError = 0;
        iTestContinuous = 0;
        acTestPattern = new char[8];
    }
    
    public LBParms(int TestType, int NumTest, int TestIncrement, boolean StopOnError, boolean TestContinuous) {
        iStopOnError = 0;
        iTestContinuous = 0;
        acTestPattern = new char[8];
        iTestType = TestType;
        iNumberOfTest = NumTest;
        iTestIncrement = TestIncrement;
        // A true flag becomes 1. A false flag keeps the 0 set just above.
        if (StopOnError == true)
            iStopOnError = 1;
        if (TestContinuous == true)
            iTestContinuous = 1;
    }
    
    public int iTestType;
    public int iNumberOfTest;
    public int iTestIncrement;
    public int iStopOnError;
    public int iTestContinuous;
    public java.lang.String TestStatusLabel;
    public int iDataPattern;
    public char acTestPattern[];
}
