package com.rennemex.qms.iscsi.model;

import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class CHAPTableEntry
   implements Serializable
{
   /**
    * Changing this stops previously serialized entries from being read.
    */
   static final long serialVersionUID = -4140345590473618471L;
   
   public final static int CHAP_FLAG_PRIMARY_BOOTABLE = 0x200;
   public final static int CHAP_FLAG_SECOND_BOOTABLE = 0x100;
   public final static int CHAP_FLAG_LOCAL = 0x80;
   public final static int CHAP_FLAG_PEER = 0x40;

   public final static byte CHAP_MAX_SECRET_LENGTH = 100;

   public final static int CHAP_TABLE_SIZE = 128;  // Maximum number of chap entries

   /**
    * setFlashIndexNext never assigns an index below this.
    */
   public final static int FLASH_INDEX_START = 5; // Starting index for writting and reading chap entries

   public final static int DEFAULT_CHAP_INDEX = 0; // Defines the index of the "default" chap entry

   private int m_Flags;
   /**
    * Transient, so it reads back as 0 after deserialization.
    */
   private transient int m_Link;
   private int m_ChapSecretLength;
   private short[] m_ChapSecret;
   private String m_ChapSecretStr = "";
   private String m_ChapName = "";
   /**
    * Transient, so it reads back as false after deserialization.
    */
   private transient boolean m_HasChanged; // Records if entry needs flushing to Flash
   private int m_FlashIndex; 

   private transient boolean m_DisplayAsHex = false; // Defines if Secret should be displayed in hex when getDisplaySecret() is called


   // Constructor
   public CHAPTableEntry()
   {
      super();
      // Fixed capacity of 100. Every setter clamps the length to this.
      m_ChapSecret = new short[CHAP_MAX_SECRET_LENGTH];
      m_ChapSecretStr = "";
      m_ChapName = "";

      // Set FlashIndex to tag entry as un-allocated
      m_FlashIndex = -1;
   }

   public void copy(CHAPTableEntry newEntry)
   {
      m_Flags = newEntry.getFlags();
      m_Link = newEntry.getLink();
      m_DisplayAsHex = newEntry.getDisplayAsHex();

      m_ChapSecretLength = newEntry.getChapSecretLength();
      // Clamps to the capacity of m_ChapSecret so the arraycopy below stays in bounds.
      if( m_ChapSecretLength > CHAP_MAX_SECRET_LENGTH )
      {
         Trace.warn("***Limiting CHAP Secret from - " + newEntry.getChapSecretLength() +
            ", to - " + CHAP_MAX_SECRET_LENGTH);
         m_ChapSecretLength = CHAP_MAX_SECRET_LENGTH;
      }
      // Only the first m_ChapSecretLength elements are copied. Later elements keep their previous
      // values.
      System.arraycopy(newEntry.getChapSecret(), 0, m_ChapSecret, 0, 
         m_ChapSecretLength);
      
      m_ChapSecretStr = newEntry.getChapSecretStr();
      m_ChapName = newEntry.getChapName();
      m_HasChanged = newEntry.getHasChanged();
      m_FlashIndex = newEntry.getFlashIndex();
   }

   // Copies everything except the link, display mode and raw secret array
   public void copyPartial(CHAPTableEntry newEntry)
   {
      m_Flags = newEntry.getFlags();
      m_ChapSecretLength = newEntry.getChapSecretLength();

      m_ChapSecretStr = newEntry.getChapSecretStr();

      m_ChapName = newEntry.getChapName();
      m_FlashIndex = newEntry.getFlashIndex();
      m_HasChanged = newEntry.getHasChanged();
    
   }
   
   /**
    * Determines whether this entry has identical values
    * to the input entry.  Comparison excludes the FlashIndex value
    */
   public boolean equals(CHAPTableEntry chap)
   {
      boolean returnValue = false;

      if(chap != null &&
         m_Flags == chap.getFlags() &&
         m_Link == chap.getLink() &&
         m_ChapSecretStr.equals(chap.getChapSecretStr()) &&
         m_ChapName.equals(chap.getChapName()))
      {
         returnValue = true;
      }

      return returnValue;
   }

   /**
    * Checks the same fields as the overload above. Here the argument's static type is Object.
    */
   public boolean equals(Object anObject)
   {
      if(anObject == this)
      { return true; }
      else if(anObject instanceof CHAPTableEntry)
      {
         CHAPTableEntry chapEntry = (CHAPTableEntry)anObject;
         if (chapEntry.getChapName().equals(m_ChapName) &&
            chapEntry.getChapSecretStr().equals(m_ChapSecretStr) &&
            chapEntry.getFlags() == m_Flags &&
            chapEntry.getLink() == m_Link )
         { return true; }
      }
      return false;
   }

   /**
    * Compares two CHAP Entries to see if the values that are
    * human visable within the interface are the same.
    */
   public boolean compareEquals(Object anObject)
   {
      if(anObject == this)
      { return true; }
      else if(anObject instanceof CHAPTableEntry)
      {
         CHAPTableEntry chapEntry = (CHAPTableEntry)anObject;
         if (chapEntry.getChapName().equals(m_ChapName) &&
            chapEntry.getChapSecretStr().equals(m_ChapSecretStr) &&
            chapEntry.getFlags() == m_Flags )
         { return true; }
      }
      return false;
   }
   
   /**
    * Returns a chap with the searched for index, returns null if it cannot find one.
    */
   public static CHAPTableEntry getChapWithIndex(Vector chapEntries, int index)
   {
      CHAPTableEntry thisChapEntry = null;

      int i=0;
      for(i=0; i<chapEntries.size(); i++)
      {
         thisChapEntry = (CHAPTableEntry) chapEntries.get(i);
         if(thisChapEntry.getFlashIndex() == index) break;
      }
      
      // Reaching the end of the loop means no element matched.
      if(i == chapEntries.size()) thisChapEntry = null;

      return thisChapEntry;
   }

   public int getFlags()
   { return m_Flags; }

   /**
    * True if any bit of testFlag is set. For example, CHAP_FLAG_LOCAL | CHAP_FLAG_PEER tests for
    * either.
    */
   public boolean testFlag(int testFlag)
   {
      int test=  testFlag & m_Flags;
      if(test !=0) {return true;}
      else {return false;}
   }
   public void setFlags(int value)
   { m_Flags = value; }

   public void setFlag(int value)
   { m_Flags = m_Flags | value; }

   public void unSetFlag(int value)
   { m_Flags = m_Flags & ~value; }

   public int getLink()
   { return m_Link; }

   public void setLink(int value)
   { m_Link = value; }

   public void setDisplayAsHex(boolean bool)
   { m_DisplayAsHex = bool; }

   // Determines whether or not the secret has any hex chars in it
   public boolean isHexSecret()
   {
      boolean hasHexChars = false;
      if(m_ChapSecretLength > 0)
      {
         char tempChar;

         for(int ii=0; ii<m_ChapSecretLength; ii++)
         {
            try
            {
               // Each element is taken as a character code. Any element whose character is not a
               // letter or digit makes this true.
               tempChar = (char) m_ChapSecret[ii];
               if(!Character.isLetterOrDigit(tempChar))
                  hasHexChars = true;         
            }
            catch(Exception e)
            { hasHexChars = true; }
         }
      }
      if(hasHexChars)
         Trace.traceAt(Trace.LEVEL_TRACE, "Is Hex secret: " + hasHexChars);
         
      return hasHexChars;
   }

   public boolean getDisplayAsHex()
   { return m_DisplayAsHex; }

   public int getChapSecretLength()
   { return m_ChapSecretLength; }

   public void setChapSecretLength(int length)
   {
      // Clamps to 0..100 without touching the array or the secret string.
      if(length < 0)
      { m_ChapSecretLength = 0; }
      else if(length > CHAP_MAX_SECRET_LENGTH) 
         m_ChapSecretLength = CHAP_MAX_SECRET_LENGTH; 
      
      else m_ChapSecretLength = length;
   }

   public short[] getChapSecret()
   { return m_ChapSecret; }

   public String getDisplaySecret()
   {
      String outString;

      if(m_DisplayAsHex)
         outString = getChapSecretHexString();
      else
         outString = getChapSecretStr();

      return outString;
   }

   // Returns the chap secret as a hex formatted string
   public String getChapSecretHexString()
   {
      StringBuffer outHexString = new StringBuffer();

      if(m_ChapSecretLength > 0)
      {
         for(int jj=0; jj<m_ChapSecretLength; jj++)
         {
            // Each element always yields exactly two hex digits, so the output is 2 *
            // m_ChapSecretLength characters long. For example, 10 gives "0A" and 300 gives "00".
            if((m_ChapSecret[jj] < 256) && (m_ChapSecret[jj] > 0))
            {
               if(m_ChapSecret[jj] > 15)
                  outHexString.append(Integer.toHexString(m_ChapSecret[jj]));
               else
               { outHexString.append("0" + Integer.toHexString(m_ChapSecret[jj])); }
            }
            else
               outHexString.append("00");
         }
      }

      return outHexString.toString().toUpperCase();
   }

   public void setChapSecretHexString(String secretHexStr)
   {
      short[] secret = hexStringToShortArray(secretHexStr);
      setChapSecret(secret, Math.min(secretHexStr.length()/2, secret.length));
   }

   private short[] hexStringToShortArray(String strHexToConvert)
   {
      // Integer division drops a trailing odd character. For example, "4A6B7" yields two values.
      int iShortArrayLength = strHexToConvert.length()/2;
      // Sized to the maximum rather than to the parsed length, so the caller can read up to that
      // length.
      short[] shortArray = new short[CHAP_MAX_SECRET_LENGTH];

      int validLength=0;
      try
      {
         for (int iter=0; iter<iShortArrayLength; iter++)
         {
            // Integer.decode reads the "0x" prefix as hexadecimal, so "4A" becomes 74. A non-hex
            // pair throws and lands in the catch below.
            String strChar = "0x" + strHexToConvert.substring(iter*2, iter*2+2);
            short shortValue = (short)(Integer.decode(strChar)).intValue();
            shortArray[iter] = shortValue;
            validLength = iter + 1;
         }
      } catch (Exception e)
      {
         short[] shortTemp = new short[validLength];
         System.arraycopy(shortArray, 0, shortTemp, 0, validLength);
         shortArray = shortTemp;
         e.printStackTrace();
      }

      return shortArray;
   }

   public void setChapSecret(short[] chapSecret)
   {
      // The length comes from the array itself. Arrays longer than 100 are truncated to 100.
      setChapSecret(chapSecret, chapSecret.length);
   }

   public void setChapSecret(int secretLength, short[] chapSecret)
   {
      Trace.traceAt(Trace.LEVEL_TRACE, "called setChapSecret(I[S)");
      setChapSecret(chapSecret, secretLength);
   }

   public void setChapSecret(short[] chapSecret, int length)
   {
      Trace.traceAt(Trace.LEVEL_TRACE, "called setChapSecret([SI)");
      
      // A null array or a length of zero or less clears the length, the string and every element.
      if((chapSecret != null) && (length > 0))
      {
         if(length <= CHAP_MAX_SECRET_LENGTH) m_ChapSecretLength = length;
         else m_ChapSecretLength = CHAP_MAX_SECRET_LENGTH;

         char[] tempCharSecret = new char[m_ChapSecretLength];

         for(int i=0; i<m_ChapSecretLength; i++)
         {
            m_ChapSecret[i] = chapSecret[i];
            // Each short is cast to a char, so the string and the raw array hold the same values.
            tempCharSecret[i] = (char)chapSecret[i];
         }
         m_ChapSecretStr = new String(tempCharSecret);
      }
      else
      {
         m_ChapSecretLength = 0;
         m_ChapSecretStr = "";
         for(int i=0; i<m_ChapSecret.length; i++)
            m_ChapSecret[i] = 0;
      }
   }

   public String getChapName()
   { return m_ChapName; }

   public void setChapName(String chapName)
   {
      // A null name throws NullPointerException here.
      if(chapName.length() != 0)
         m_ChapName = chapName;
      else
         m_ChapName = "";
   }

   public String getChapSecretStr()
   { return m_ChapSecretStr; }

   // Copies this entry into the given entry
   public void getData(CHAPTableEntry newEntry)
   { 
      newEntry.copy(this); 
   }

   public void setData(CHAPTableEntry newEntry)
   { copy(newEntry); }

   public void setChapSecretStr(String secret)
   {
      try
      {
         if(secret != null && secret.length() > 0)
         {
            // Does some error checking for the secret's length
            if(secret.length() <= CHAP_MAX_SECRET_LENGTH)
               m_ChapSecretLength = secret.length();
            else
               m_ChapSecretLength = CHAP_MAX_SECRET_LENGTH;

            // A secret of 150 characters keeps its first 100. Elements past the new length are not
            // cleared.
            char[] tempCharSecret = secret.substring(0,m_ChapSecretLength).toCharArray();

            for(int i=0; i<m_ChapSecretLength; i++)
               m_ChapSecret[i] = (short) tempCharSecret[i];

            m_ChapSecretStr = secret.substring(0,m_ChapSecretLength);
         }
         else
         {
            m_ChapSecretLength = 0;
            m_ChapSecretStr = "";
            for(int i=0; i<m_ChapSecret.length; i++)
               m_ChapSecret[i] = 0;
         }
      }
      catch(Exception e)
      {
         Trace.warn("Error in CHAPTableEntry setting CHAP Secret");
         e.printStackTrace();
      }
   }

   public void setHasChanged(boolean hasChanged)
   { m_HasChanged = hasChanged; }

   public boolean getHasChanged()
   { return m_HasChanged; }

   public void setFlashIndex(int index)
   { m_FlashIndex = index; }

   public int getFlashIndex()
   { return m_FlashIndex; }

   public boolean setFlashIndexNext(Vector sortVector, ArrayList primaryCHAPtar)
   {
      CHAPTableEntry[] chapArray = new CHAPTableEntry[sortVector.size()];
      for(int i=0; i<chapArray.length; i++)
         chapArray[i] = (CHAPTableEntry)sortVector.get(i);

      // Call original method with new array input.
      return setFlashIndexNext(chapArray, primaryCHAPtar);
   }

   /**
    * This method is responsible for calculating the next available flash index
    * based on the CHAP Table Vector.  If the CHAP Table is empty, the method
    * assigns the next available index to be FLASH_INDEX_START (5)
    */
   public boolean setFlashIndexNext(CHAPTableEntry[] sortArray, ArrayList primaryCHAPtar)
   {
      int i=0, j=0;
      CHAPTableEntry thisEntry;

      int[] indexes = new int[sortArray.length + 
         (primaryCHAPtar == null ? 0 : primaryCHAPtar.size())];

      for(i=0; i<sortArray.length; i++)
      {
         int tempIndex = sortArray[i].getFlashIndex();
         // Indexes below FLASH_INDEX_START, including -1 for unallocated entries, become 1000000.
         // They then sort after every real index and never match k in the gap scan.
         if(tempIndex >= CHAPTableEntry.FLASH_INDEX_START)
            indexes[i] = tempIndex;   
         else
            indexes[i] = 1000000;
      }

      int k=0;

      if( primaryCHAPtar != null )
      {
         // i carries on from the first loop, so the primary entries fill the tail of the indexes
         // array.
         for(j=0; j<primaryCHAPtar.size(); j++,i++)
         {
            thisEntry = (CHAPTableEntry)primaryCHAPtar.get(j);
            int tempIndex = thisEntry.getFlashIndex();
            if(tempIndex >= CHAPTableEntry.FLASH_INDEX_START)
               indexes[i] = tempIndex;   
            else
               indexes[i] = 1000000;
         }
      }

      // When the two lists together hold CHAP_TABLE_SIZE (128) or more entries, this returns false
      // and leaves this entry's flash index and changed flag untouched.
      if( indexes.length >= CHAP_TABLE_SIZE )
      { return false; }

      // Sorts the collected flash indexes
      Arrays.sort(indexes);

      // First gap in the sorted indexes is the next free slot
      k=FLASH_INDEX_START;
      // Stops at the first slot number not taken in the sorted list. For example, sorted indexes
      // {5, 6, 8, 1000000} match 5 and 6, then 7 differs from 8, so k ends at 7. If every index is
      // contiguous from 5, k ends one past the last.
      for(j=0; (j<indexes.length) && (k==indexes[j]); j++,k++) {}

      m_FlashIndex = k;

      // Marks the entry as needing to be flushed to Flash with its new index.
      m_HasChanged = true;

      return true;
   }

   /**
    * Returns a String containing the index, name, and secret string.
    */
   public String getNameSecret(int index)
   {
      // The index is shown one-based. Index 0, name "a" and secret "b" give "1) a/b".
      return new String("" + (index + 1) + ") " +
         getChapName() + "/" + getChapSecretStr());
   }

   /** The choice that binds a target to no CHAP entry. */
   public final static String NO_CHAP_CHOICE = "N/A";

   /**
    * Choices for a target's CHAP column: "N/A", then the name of each CHAP entry of the HBA (none
    * while no HBA is shown yet).
    */
   public static String[] getJComboBoxStringArray(HBA hba)
   {
      CHAPTableEntry[] entries = hba == null ? null : hba.getCHAPEntries();
      String[] choices = new String[1 + (entries == null ? 0 : entries.length)];
      choices[0] = NO_CHAP_CHOICE;
      for (int i = 1; i < choices.length; i++)
         choices[i] = entries[i - 1].getChapName();
      return choices;
   }

   /**
    * The choice shown for a CHAP name: the name when one of the entries (the HBA's when entries is
    * null) carries it, else "N/A".
    */
   public static String ChapTableString(String chapName, CHAPTableEntry[] entries, HBA hba)
   {
      if (entries == null && hba != null)
         entries = hba.getCHAPEntries();
      for (int i = 0; entries != null && i < entries.length; i++)
         if (entries[i].getChapName().equals(chapName))
            return chapName;
      return NO_CHAP_CHOICE;
   }

   /** Binds the target to the CHAP entry chosen in the column, or to none for "N/A". */
   public static void setJComboBoxChapTableIndex(String choice, DevDBEntry target, HBA hba)
   {
      CHAPTableEntry[] entries = hba == null ? null : hba.getCHAPEntries();
      for (int i = 0; entries != null && i < entries.length; i++)
      {
         if (entries[i].getChapName().equals(choice))
         {
            target.setChapIndex(entries[i].getFlashIndex());
            target.setChapTableIndex(i);
            target.setGUIChapName(choice);
            return;
         }
      }
      target.setChapIndex(-1);
      target.setChapTableIndex(-1);
      target.setGUIChapName("");
   }
}
