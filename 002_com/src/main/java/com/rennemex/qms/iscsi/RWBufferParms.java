/*
 * Holds read/write buffer test settings in public fields. The constructor turns its two boolean
 * flags into 1, or leaves the default 0 when they are false.
 */
package com.rennemex.qms.iscsi;

public class RWBufferParms
{
   public int         iNumberOfTest;
   public int         iStopOnError            = 0;
   public char[]      acTestPattern           = new char[8];
   public int         iPatternLength;
   public int         iTestContinuous         = 0;
   public int         iTestPatternType;
   public int         iTestIncrement;
   
   public String      TestStatusLabel;
   
   public RWBufferParms()
   {
   }
   
   public RWBufferParms(int numTests, boolean stopOnError,
                        char[] testPattern, int patternLength,
                        boolean testContinuous, int testIncrement)
   {
       iNumberOfTest = numTests;
       
       if ( stopOnError )
           iStopOnError = 1;
       
       // Copies exactly eight characters, so testPattern must hold at least eight. patternLength
       // is stored separately and does not limit the copy.
       System.arraycopy(testPattern, 0, acTestPattern, 0, 8);
               
       iPatternLength = patternLength;
       
       if ( testContinuous )
           iTestContinuous = 1;
       
       iTestIncrement = testIncrement;         
   }
}
