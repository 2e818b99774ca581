package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.RWBufferParms;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.TargetInfo;

/**
 * Send command to JNI layer to kick off Test R/W Buffer test, keep HBA locked
    throughout the test
 */
public class RWBufferOperation extends Operation
{
    public static final int SUCCESSFUL = 0;
    public static final int ERROR      = 1;
    public static final int ABORTED    = 2;

    public static final int PATTERN_BLOCK_SIZE = 8;

    private int     m_TestCount;
    private int     m_TestIncrement;
    private boolean m_TestCont;
    private String  m_OnError;
    private HBA     m_Hba;

    char[]      m_Pattern;
    int[]       m_TargetList;

    /**
     * Passes finished in the current count. It drives getTestCount and is reset to 0 once no tests
     * remain.
     */
    int       m_NumberPassesComplete;

    boolean     m_TestAllLuns;

    RWBufferParms m_RWBParms;

    FullHost      m_Rhost;

    private static final String TEST_COMPLETE_STRING
      = iSCSIConstants.getExtString(
          "iscsi.hba.diagnostics.rwbuffer.results.totaltests.message",
          ", Number of Total Tests Completed: ");

    public RWBufferOperation( HBA hba,
                              int testCount,
                              int testIncrement,
                              boolean testCont,
                              String OnError,
                              int patternLength,
                              char[] pattern,
                              int[] targetList,
                              FullHost rhost )
    {
        //
        // Create default parms, then set the Pattern array from user
        // supplied values.
        //

        m_Pattern  = new char[patternLength];

        m_Hba          = hba;
        m_TestCount    = testCount;
        m_TestIncrement = testIncrement;
        // pattern must hold at least patternLength chars, or arraycopy throws.
        System.arraycopy( pattern, 0, m_Pattern, 0, patternLength );
        m_TestCont      = testCont;
        // In continuous mode the HBA's earlier test status is cleared before the new parameters
        // are built.
        if( m_TestCont )
        {
            m_Hba.clearTestStatus();
        }
        m_OnError       = OnError;
        // With no passes complete, the count here is the increment in continuous mode. Otherwise
        // it is the smaller of count and increment, or -1 when the count is 0 or less. OnError
        // must not be null.
        m_RWBParms      =
              new RWBufferParms( getTestCount(),            //func internally
                                                            //determines the count
                                 m_OnError.equals("Stop"), //iStopOnError
                                 pattern,
                                 patternLength,
                                 testCont,
                                 -1);

        // execute updates iNumberOfTest on this same parameter object after each pass.
        m_Hba.setRunningRWBufferParms( m_RWBParms );

        // A null list means every target is tested. Otherwise the IDs are copied.
        if( targetList != null )
        {
            m_TargetList = new int[ targetList.length ];
            for( int i = 0; i < targetList.length; i++ )
            {
                m_TargetList[ i ] = targetList[ i ];
            }
        }
        else
        {
            m_TargetList = null;
        }
        m_Rhost = rhost;
    }

    public void execute()
    {
        int iRet = 0;
        int iTestResult;
        int iLoopCount = 1;                                                 // init to 1st loop
        Target             Targets[];
        DevDBEntry         DDBEntry;
        TargetInfo         pTargetInfo;

        notifyStarted("Running R/W Buffer Test...: ", OperationEvent
                .NORMAL_SEVERITY);

        boolean bStatus=true;

        synchronized(m_Rhost.getHost())
        {
            // The flag stays set for the whole test and is cleared only at the end of execute.
            m_Hba.setOperationState( 1024 );
            FullHostRepository.getInstance().addFullHost( m_Rhost );
        }

        Targets = m_Hba.getTargetList();
        //
        // Loop thru the targets and mark which ones need to be tested
        //
        boolean bFound;
        for( int i = 0 ; i < Targets.length; i++ )
        {
             // Targets are matched by the device database entry's target ID, so each listed target
             // needs an entry.
             DDBEntry = m_Hba.findDeviceDataBaseEntry( Targets[i].getInstance() );
             pTargetInfo = Targets[i].getTargetInfo();
             if( m_TargetList != null )
             {
                bFound = false;
                for( int j = 0; j < m_TargetList.length; j++ )
                {
                    if( DDBEntry.getTargetID() == m_TargetList[j] )
                    {
                        bFound = true;
                        break;
                    }
                }
                if( bFound == true )
                {
                    //
                    // Target was selected, include it in the Buffer Test
                    //
                    pTargetInfo.setPerformBufferTest( true );
                }
                else
                {
                    //
                    // Set flag to indicate NOT to do Buffer Test
                    //
                    pTargetInfo.setPerformBufferTest( false );
                }
             }
             else
             {
                //
                // No target list given, include every target in the Buffer Test
                //
                pTargetInfo.setPerformBufferTest( true );
             }
        }
        //
        // Now go test Buffers
        //
        do                      // loop until destroy or stop on error
        {
           // A negative result means the host call itself failed. The loop ends, and completion
           // reports a JNI or RPC failure according to the active interface.
           iRet = HostInfoAPI.getInstance().readWriteBufferTest( m_Hba, m_Rhost );
           if( iRet < 0 )
           {
              //
              // Something terribly wrong to have occurred.  Report it and leave
              //
              bStatus = false;
              break;
           }
           //
           // Count this pass; reset the count when no tests remain
           //
           bStatus = false;
           m_NumberPassesComplete++;
           // Example with count 10 and increment 4: after pass 1 the next run is 4 tests, and
           // after pass 2 it is 2. After pass 3 nothing remains and the counter resets to 0.
           if( getTestCount() < 0 )
           {
               m_NumberPassesComplete = 0;
           }
           else
           {
              /*
              **********************************************************************
              * Set the number of tests to run in the next pass
              **********************************************************************
              */
              m_Hba.getRunningRWBufferParms().iNumberOfTest = getTestCount();
              //
              // more tests to go
              //
              bStatus = true;         // will force 1 more run
           }
           /*
           *************************************************************************
           * Now add the results to the object stored in the HBA
           *************************************************************************
           */
           m_Hba.addToCumRWBufferResults();
           // Result bands: 0 passed, above 200, 101 to 200, and anything else is reported as a
           // program error.
           iTestResult = m_Hba.getRWBufferStatus();

           if( iTestResult == 0 )
           {
               // A counter of 0 here means the last counted pass just finished.
               if( m_NumberPassesComplete == 0 )
               {
                notifyUpdate("Finished Test Iteration " + iLoopCount, OperationEvent
                        .NORMAL_SEVERITY);
               }
               else
               {
                   notifyUpdate("Iteration " + iLoopCount + " in progress.", OperationEvent
                        .NORMAL_SEVERITY);
               }

               /*
               ******************************************************************
               * Keep running if continuous testing was requested
               ******************************************************************
               */
               if( m_TestCont )
               {
                  bStatus = true;
               }
           }
           else if( iTestResult > 200 )
           {
              // The status recorded is the host call's return, not the test result.
              setStatus( iRet );
              notifyUpdate("Failure during Test Iteration " + iLoopCount, OperationEvent
                        .NORMAL_SEVERITY);

              /*
              ******************************************************************
              * Determine if we stop or continue testing on an error.  If we
              * were previous told to 'test-cont' then we should continue on
              * error, if not, we behave the same as always.
              ******************************************************************
              */
              if( m_OnError.equals("Loop") )
              {
                 bStatus = true;
              }
              else if( m_OnError.equals("Ignore") && (m_TestCont || (m_NumberPassesComplete != 0)) )
              {
                 bStatus = true;
              }
              else
              {
                 bStatus = false;
              }
           }
           else if( iTestResult > 100 )
           {
              setStatus( iRet );
              notifyUpdate("Buffer Test Failed: ", OperationEvent
                        .NORMAL_SEVERITY);

               /*
              ******************************************************************
              * Determine if we stop or continue testing on an error.  If we
              * were previous told to 'test-cont' then we should continue on
              * error, if not, we behave the same as always.
              ******************************************************************
              */
              if( m_OnError.equals("Ignore") && (m_TestCont || (m_NumberPassesComplete != 0)) )
              {
                 bStatus = true;
              }
              else
              {
                 bStatus = false;
              }
           }
           else
           {
              setStatus( -1 );
              notifyUpdate("Test Failed, program error", OperationEvent
                        .NORMAL_SEVERITY);
                /*
              ******************************************************************
              * Determine if we stop or continue testing on an error.  If we
              * were previous told to 'test-cont' then we should continue on
              * error, if not, we behave the same as always.
              ******************************************************************
              */
              if( m_TestCont )
              {
                 bStatus = true;
              }
              else
              {
                 bStatus = false;
              }
           }
           //
           // Sleep for 250 milliseconds
           //
           try{ Thread.sleep( 250 ); } catch(Exception e){}
           iLoopCount++;                // increment for next iteration
           // The cap of 2,000,000,000 keeps iLoopCount below Integer.MAX_VALUE (2,147,483,647).
           if( iLoopCount > ((2 * 1000) * 1000000) )    // 2 billion
           {
              bStatus = false;
           }
           //
           // determine if we need to stop
           //
           if( !m_Hba.getTestStatus().getTestStatus() )
           {
              bStatus = false;
           }
        } while( bStatus );

        // the host call itself failed
        if( iRet < 0 )
        {
            if( m_Rhost.getActiveInterface() == 0 )
              notifyComplete("JNI Call Failed", OperationEvent
                .NORMAL_SEVERITY);
            else
              notifyComplete("RPC Call Failed", OperationEvent
                .NORMAL_SEVERITY);

            setStatus( -1 );
        }
        else
        {
           //
           // Test Finished without early termination either complete, user ended
           // or error.  Now overall status is contained in HBA status. So, copy both
           // values out.
           //
           setStatus( m_Hba.getRWBufferStatus() );
           int iTestCount = 0;
           if( m_TestCount >= 0 ) //count was specified
           {
              // Example: count 10, increment 4, 3 iterations gives min(10, 12) = 10. Without a
              // count, 5 iterations give 5 × 4 = 20.
              iTestCount = Math.min( m_TestCount,
                                     ( (iLoopCount - 1) * m_TestIncrement) );
           }
           else
           {
             iTestCount = ( (iLoopCount - 1) * m_TestIncrement);
           }

           notifyComplete("" + (iLoopCount - 1) + TEST_COMPLETE_STRING + iTestCount, OperationEvent
                .NORMAL_SEVERITY);
        }

        synchronized(m_Rhost.getHost())
        {
            // The flag is cleared only after listeners have been told of completion.
            m_Hba.clearOperationState( 1024 );
            FullHostRepository.getInstance().addFullHost( m_Rhost );
        }
    } // execute()

    /**
     * In continuous mode this always returns the increment. Otherwise it returns the tests
     * remaining, capped at the increment, or -1 when none remain. Example: count 10, increment 4,
     * 2 passes done returns 2.
     */
    private int getTestCount()
    {
        //
        // Internal routine to figure out how many tests remaining.
        //
        int iTempCnt;
        if( m_TestCont )
        {
            return m_TestIncrement;
        }
        else                        // not continuous case, ie. run specified #
        {
            iTempCnt = m_TestCount  -  (m_NumberPassesComplete * m_TestIncrement);
            if( iTempCnt <=0 )
            {
                return -1;           // we are done
            }
            else
            {
                if( iTempCnt < m_TestIncrement )
                {
                    // This is the same value as iTempCnt.
                    return ( m_TestCount - (m_NumberPassesComplete * m_TestIncrement));
                }
                else
                {
                    return m_TestIncrement;
                }
            }
        }
    }
    public HBA getHBA()
    {
        return m_Hba;
    }
}
