package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;
import com.rennemex.util.IpAddress;

import java.net.InetAddress;
import java.net.UnknownHostException;

/*****
/**
 * SNMP Configuration Message
 * Use this class to set and get the parameters
 * needed for the SNMP agent.
 *
 **********/
public class UtilMsgSnmpConfig extends UtilMessage
{

   String name;      
   String contact;   
   String location;  
   int doAuthTrap;   
   InetAddress snmpTrapAddress;
   
   /**
    * Layout: name at 0, contact at 64 and location at 128, each 64 bytes. doAuthTrap sits at 192
    * and the trap address at 196, 4 bytes each, for 200 bytes in total.
    */
   private static final int SC_NAME_OFFSET = 0;
   private static final int SC_CONTACT_OFFSET = SC_NAME_OFFSET+64;
   private static final int SC_LOCATION_OFFSET = SC_CONTACT_OFFSET+64;
   private static final int SC_DO_AUTH_TRAP_OFFSET = SC_LOCATION_OFFSET+64;
   private static final int SC_TRAP_ADDRESS_OFFSET = 4+SC_DO_AUTH_TRAP_OFFSET;
   
   private static final int SC_REQ_DATA_LENGTH = 0;
   private static final int SC_SET_DATA_LENGTH = SC_TRAP_ADDRESS_OFFSET+4;
   private static final int SC_RESP_DATA_LENGTH = SC_SET_DATA_LENGTH;
   
   private static final int UM_GET_SNMP_CONFIG = 0x86;
   private static final int UM_SET_SNMP_CONFIG = 0x87;

   /**
    * The no-argument form builds a 200-byte set with no destination or listener. The other form
    * builds a get with an empty request.
    */
   public UtilMsgSnmpConfig()
   {
      super(null, UM_SET_SNMP_CONFIG, null, SC_SET_DATA_LENGTH);
   }
   
   public UtilMsgSnmpConfig(UtilDestination d,
                             UtilEventListener mem)
   {
      super(d, UM_GET_SNMP_CONFIG, mem, SC_REQ_DATA_LENGTH);
   }

   /*******
    /
   *  sets command:data length to set command
   *
*********/
   public boolean setSetCommand()
   {
      command = UM_SET_SNMP_CONFIG;
      setDataLength(SC_SET_DATA_LENGTH);
      return true;
   }
   
   /********
   /**
   * set command:data length to get command
   *
******/
   public boolean setGetCommand()
   {
      command = UM_GET_SNMP_CONFIG;
      setDataLength(SC_REQ_DATA_LENGTH);
      return true;
   }

   /*******
   /**
   * 
   *
   * @return true if this a set command
   *
   */
   public boolean getIsSetCommand()
   {
      return (command == UM_SET_SNMP_CONFIG);
   }

   /*******
   /** 
    * pack configuration
    *
   ********/
   public boolean pack()
   {
      if (!super.pack())
         return false;
      
      // Fields are written, and the checksum computed, only for a set and only after the base
      // pack. A get carries no payload.
      if (command == UM_SET_SNMP_CONFIG)
      {
        int off = getSendPayloadDataOffset();
         
        encodeString(name,         dataBuffer, off+SC_NAME_OFFSET, 64);
        encodeString(contact,      dataBuffer, off+SC_CONTACT_OFFSET, 64);
        encodeString(location,     dataBuffer, off+SC_LOCATION_OFFSET,64);

        encodeInt(doAuthTrap, dataBuffer, off+SC_DO_AUTH_TRAP_OFFSET);

        // Ip Address (32 bit)
        int ip = inetToIp(snmpTrapAddress);
        encodeInt(ip, dataBuffer, off+SC_TRAP_ADDRESS_OFFSET);

        encodeAndCalcCheckSum();
      }
      return true;
   }

   /*************
    * unpack the data from the response to this
    * request
    *
   *******
    @return true if success
   *
  *********/
   public boolean unpack()
   {
      if (!super.unpack())
         return false;
      
      byte[] tmp = getResponsePayloadData();
      // At least 200 bytes are needed, and extra bytes are ignored. A set with a shorter reply
      // returns true without touching the fields. A get with a shorter reply sets status 105 and
      // returns false.
      if (tmp != null && tmp.length >= SC_RESP_DATA_LENGTH)
      {
         // Success
      }
      else
      {
       if (getIsSetCommand())
        return true;// valid - a set need not return the configuration
       setStatus(105);
       return false;
      }

      name = decodeString(tmp, SC_NAME_OFFSET, 64);
      contact = decodeString(tmp, SC_CONTACT_OFFSET, 64);
      location = decodeString(tmp, SC_LOCATION_OFFSET, 64);
      
      doAuthTrap  = decodeInt(tmp, SC_DO_AUTH_TRAP_OFFSET);
      
      // IpAddress (32 bit)
      int ipaddr = decodeInt(tmp, SC_TRAP_ADDRESS_OFFSET); 
      try
      {
        // An address that cannot be resolved leaves snmpTrapAddress null rather than failing the
        // unpack.
        snmpTrapAddress = InetAddress.getByName(IpAddress.intToIPv4(ipaddr));
      }
      catch(UnknownHostException e)
      {
        snmpTrapAddress = null;
      }
      return true;
   }

   /**************
   /**
    * getName()
    *
    * @return  Name - null if no value
   *
***************/
   public String getName()
   {
      return name;
   }
   
   /********
    /**
    * setName
    *
    * @param input name - set null for no value
    *
   **********/
   public void setName(String input)
   {
      name = input;
   }
   
   /*******
   /**
    * getLocation
    *
    * @return location - null if no value
    *
  *********/
    public String getLocation()
   {
      return location;
   }
   
   /********
   /**
   /* setLocation
   /*
   /* @param loc location - set null for no value
   *
***********/
   public void setLocation(String loc)
   {
      location = loc;
   }

   /*********
   /**
    * getContact
    *
    * @return contact - null if no value
    *
               *******/
      public String getContact()
   {
      return contact;
   }
   
   /*
   /* setContact
    *
    * @param c contact - set null for no value
    *
   ********/
   public void setContact(String c)
   {
      contact = c;
   }

   /*********
   /**
    * getDoAuthTrap
    *
    * @return doAuthTrap
    *
    ********/
    public long getDoAuthTrap()
   {
      // The int field is widened to long here, while setDoAuthTrap takes an int.
      return doAuthTrap;
   }
   
   /*************
   /**
    * setDoAuthTrap
    *
    * @param d doAuthTrap
    *
   **********/
   public void setDoAuthTrap(int d)
   {
      doAuthTrap = d;
   }
   
   /*********
   /**
    * getTrapAddress
    *
    * @return trapAddress
    *
  ********/
   public InetAddress getTrapAddress()
   {
      return snmpTrapAddress;
   }
   
   /******
    /**
    * setTrapAddress
    *
    * @param tip trapAddress
    *
*********/
    public void setTrapAddress(InetAddress tip)
   {
      snmpTrapAddress = tip;
   }

   /********
    /**
    * debug toString()
    *
  ********/
   public String toString()
   {
      return (super.toString() + 
              new String(	"SNMP CONFIG " + getIsSetCommand() + "\n" +
      		            "name = " + name + "\n" +
      		            "contact = " + contact + "\n" +
      		            "location = " + location + "\n" +
      		            "doAuthTrap = " + doAuthTrap + "\n" +
      		            "snmpTrapAddress = " + (snmpTrapAddress==null?"null":snmpTrapAddress.getHostAddress()) + "\n"));
   }
}
