/*
 * Runs the HBA loopback test repeatedly as an operation reported to the UI, in batches whose size
 * getTestCount works out from the total count, the batch size and the passes done so far. The
 * constructor stores the first batch's parameters on the HBA. execute marks the HBA busy with
 * state bit 2048 and loops over HostInfoAPI.loopbackTest, adding each pass to the HBA's cumulative
 * results. After each pass it decides from the loopback status and the on-error mode whether to go
 * on. Finally it reports iterations and total tests, clears the busy bit and asks the host to
 * refresh its GUI.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.LBParms;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.LoopbackTestResults;

public class LoopbackOperation extends Operation
{
    private int m_Handle;

    private boolean m_Stop;
    private int m_TestCount;
    private boolean m_TestCont;
    private String m_OnError;
    private HBA m_Hba;
    FullHost m_RHost;
    int m_Mode;
    int m_TestIncrement;
    int m_NumberPassesComplete;
    LBParms m_LBParms;




    private static final String TEST_COMPLETE_STRING = iSCSIConstants.getExtString("iscsi.hba.diagnostics.rwbuffer.results.totaltests.message", ", Number of Total Tests Completed: ");


    /**
     * The on-error text is later compared with "Loop" and "Ignore"; here only "Stop" sets the stop
     * flag in the parameters stored on the HBA.
     */
    public LoopbackOperation(HBA hba, int mode, int testCount, int iteratonCount, boolean testCont, String onError, FullHost rhost)
    {
        m_Hba = hba;
        m_TestCount = testCount;
        m_TestCont = testCont;
        m_OnError = onError;
        m_RHost = rhost;
        m_TestIncrement = iteratonCount;
        m_Mode = mode;

        m_LBParms = new LBParms(m_Mode,
                                getTestCount(),
                                iteratonCount,
                                m_OnError.equals("Stop"),
                                testCont);

        m_Hba.setRunningLoopbackParams(m_LBParms);
    }

    public void stopTest()
    {
    }

    public void execute()
    {
        int ret;
        int iterationCount;
        boolean loopOk;

        notifyStarted("Running Test...:", 0);
        synchronized (m_RHost.getHost())
        {
            m_Hba.setOperationState(2048);
            FullHostRepository.getInstance().addFullHost(m_RHost);

            iterationCount = 1;
        }

        do
        {
            loopOk = false;

            ret = HostInfoAPI.getInstance().loopbackTest(m_Hba, m_RHost);


            if (ret <0)
            {
                break;
            }

            m_NumberPassesComplete = m_NumberPassesComplete + 1;

            // A negative count means all requested tests are done, so the pass count is reset to 0
            // and loopOk stays false unless continuous mode or the error handling below sets it.
            // Otherwise the next batch size is stored on the HBA and looping continues by default.
            if (getTestCount() < 0)
            {
                m_NumberPassesComplete = 0;
            }
            else
            {
                m_Hba.getRunningLoopbackParms().iNumberOfTest = getTestCount();
                loopOk = true;
            }

            m_Hba.addToCumLoopbackResults();

            int testResult = m_Hba.getLoopbackStatus();

            if (testResult  == 0)
            {

                // A pass count of 0 here means the requested tests have just finished.
                if (m_NumberPassesComplete==0)
                    notifyUpdate("Finished Test Iteration " + iterationCount, 0);
                else
                    notifyUpdate("Iteration " + iterationCount + " in progress.", 0);

                if (m_TestCont)
                    loopOk = true;
            }
            else if (testResult > 200)
            {
                setStatus(ret);
                notifyUpdate("Failure during Test Iteration " + iterationCount, 0);
                // For a status above 200, Loop always continues, Ignore continues while tests
                // remain or in continuous mode, and any other mode stops.
                if (m_OnError.equals("Loop"))
                    loopOk = true;
                else if (m_OnError.equals("Ignore") && (m_TestCont || m_NumberPassesComplete != 0))
                    loopOk = true;
                else
                    loopOk = false;
            }
            else if (testResult > 100)
            {
                setStatus(ret);
                notifyUpdate("Buffer Test Failed: ", 0);

                // A status of 101 to 200 continues while tests remain or in continuous mode.
                if (m_TestCont || m_NumberPassesComplete  != 0)
                    loopOk = true;
                else
                    loopOk = false;

            }
            else
            {
                // Any other nonzero status, 1 to 100 or negative, counts as a program error and
                // continues only in continuous mode.
                setStatus(-1);
                notifyUpdate("Test Failed, program error", 0);
                if (m_TestCont)
                    loopOk = true;
                else
                    loopOk= false;
            }

            //allow the GUI to recover
            try
            {
                Thread.sleep(250);
            }
            catch (Exception ex) { }

            iterationCount++;

            // The loop also ends once the iteration counter passes 2,000,000,000 or the HBA's test
            // status reports false.
            if (iterationCount > 2000000000 || !m_Hba.getTestStatus().getTestStatus())
                loopOk = false;

        }while (loopOk);

        if (ret < 0)
        {
            setStatus(-1);

            if (m_RHost.getActiveInterface() == 0)
                notifyComplete("JNI Call Failed",0);
            else
                notifyComplete("RPC Call Failed",0);

        }
        else
        {
            setStatus(m_Hba.getLoopbackStatus());
        }

        LoopbackTestResults thisLoopbackTestResults = m_Hba.getCumLoopbackResults();

        int testsCompleted = thisLoopbackTestResults.getLoopbackSuccessCount() +
                             thisLoopbackTestResults.getLoopbackFailCount();

        // iterationCount-1 is the number of finished iterations, since the counter is bumped after
        // each one and a failed call breaks out before the bump.
        notifyComplete("" + (iterationCount-1) + TEST_COMPLETE_STRING + testsCompleted,0);

        synchronized (m_RHost.getHost())
        {
            m_Hba.clearOperationState(2048);
            FullHostRepository.getInstance().addFullHost(m_RHost);
        }

        m_RHost.setGUIRefreshNeeded();
        m_RHost.refreshGuiforHost();
    }

    /**
     * Returns the increment in continuous mode, otherwise the remaining count capped at the
     * increment, or -1 once nothing remains. With a count of 25 and an increment of 10, passes 0,
     * 1, 2 and 3 give 10, 10, 5 and -1.
     */
    private int getTestCount()
    {
        if (m_TestCont)
            return m_TestIncrement;
        else
        {
            int testsLeft = 0;

            testsLeft = m_TestCount - (m_NumberPassesComplete * m_TestIncrement);

            if (testsLeft <= 0 )
            {
                return -1;
            }
            else if (testsLeft < m_TestIncrement)
                return m_TestCount - (m_NumberPassesComplete * m_TestIncrement);
            else
                return m_TestIncrement;
        }
    }

    public HBA getHBA()
    {
        return m_Hba;
    }

}
