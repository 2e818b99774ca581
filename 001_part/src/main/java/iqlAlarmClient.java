/*
 * Sends alarm notifications through an RPC client bound to program IQLALARM, version 1, at the
 * given host. The constructor records the local IPv4 address once, and callers set the alarm type
 * and adapter number before calling issueAlarm. issueAlarm turns the type into a parameter code
 * and calls procedure alarmNotify.
 */
import JRPC.RPCError;
import JRPC.clnt_create;

import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.rpc.ALARM;
import com.rennemex.qms.iscsi.rpc.PStatus;

import java.io.IOException;
import java.net.InetAddress;

public class iqlAlarmClient extends clnt_create
{
   public final static int IQLALARM = 351503;
   public final static int IQLALARMVERS = 1;
   int m_AlarmType = -1;
   int m_AdapterNumber = -1;
   short[] m_wIPAddress;
   final static public int ALARM_TYPE_RESET_COMPLETE = 0;
   final static public int ALARM_TYPE_RESET_START = 1;
   final static public int ALARM_TYPE_REBOOT_NEEDED = 2;
   final static public int ALARM_TYPE_REFRESHING = 3;
   final public static int alarmNotify = 1;

   public iqlAlarmClient(InetAddress host, String stream) throws RPCError
   {
      super(host, IQLALARM, IQLALARMVERS, stream);
      // the agent's own address, by which the GUI finds the connected host the alarm is from
      byte tempAddr[] = HostInfoAPI.getLocalIPv4HostAddress().getAddress();
      // There are 16 slots, but an IPv4 address fills only the first four, so the rest stay zero.
      m_wIPAddress = new short[16];

      for(int i=0; i<tempAddr.length; i++)
      {
         m_wIPAddress[i] = (short)tempAddr[i];
         // Java bytes are signed, so an octet of 192 reads as -64, and adding 256 restores 192.
         if(m_wIPAddress[i] < 0)
            m_wIPAddress[i] += 256;
      }
   }
   
   public void setAlarmType(int alarmType)
   {
      m_AlarmType = alarmType;
   }

   public void setAdapterNumber(int adapterNumber)
   {
      m_AdapterNumber = adapterNumber;
   }

   public void issueAlarm()
   {
      //Sleep for 100 mSec
      try{ Thread.sleep(100); } catch (Exception E){};

      PStatus retval = new PStatus();
      ALARM newAlarm = new ALARM();
      // Any type other than the four constants leaves iParam unset here.
      switch(m_AlarmType)
      {
         case ALARM_TYPE_RESET_COMPLETE:
            newAlarm.iParam = 3;
            break;
         case ALARM_TYPE_RESET_START:
            newAlarm.iParam = 0x100;
            break;
         case ALARM_TYPE_REBOOT_NEEDED:
            newAlarm.iParam = 0x20;
            break;
         case ALARM_TYPE_REFRESHING:
            newAlarm.iParam = 0x08;
            break;
      }
      // If setAdapterNumber was never called, -1 is sent.
      newAlarm.iAdapterNumber = m_AdapterNumber;
      newAlarm.iType = 0;
      newAlarm.wAgentIPAddress = m_wIPAddress;

      try
      {
         // RPC and I/O failures are only printed, and the reply in retval is not read.
         GetClient().Call(alarmNotify, newAlarm, retval);
      }
      catch (RPCError rpcE) 
      {
         System.out.println("Alarm notification: RPCError = " + rpcE.getMessage());
      }
      catch (IOException ioE)
      {
         System.out.println("Alarm notification: IO Exception = " + ioE.getMessage());
      }
   }
}
