package com.rennemex.util;

import java.util.Vector;

/********************************************************************************************************************************************/
/**
This class contains the data that is associated with a Windows Registry element.

*/
public class WindowsRegistryElement
{
   // These correspond to the value type settings in WinReg.h (and the WinReg class)
   public static final int REG_NONE= 0;
   public static final int REG_SZ= 1;
   public static final int REG_EXPAND_SZ= 2;
   public static final int REG_BINARY= 3;
   public static final int REG_DWORD= 4;
   public static final int REG_MULTI_SZ= 7;

   int m_elementType= 0;
   Object m_Value= null;

   /********************************************************************************************************************************************/
   /**
   Constructor.  Nothing special, here.
   */
   public WindowsRegistryElement()
   {
   }

   /********************************************************************************************************************************************/
   /**
   This function returns the appropriate Java object for the given element type.
   The value type must be one of those shown in this class, and the object
   should be appropriately casted based on that value type.  This will be the
   value found when using WinReg.
   */
   public Object getValue()
   {
      Object o= null;
      switch (m_elementType)
      {
         // REG_NONE and any type never set both return null.
         case REG_NONE:
            break;
         case REG_SZ:
         case REG_EXPAND_SZ:
         case REG_DWORD:
         case REG_MULTI_SZ:
            o= m_Value;
            break;
         case REG_BINARY:
            o= m_Value;
            break;
      }

      return(o);
   }  // end method

   /********************************************************************************************************************************************/
   /**
   This function sets the appropriate Java object for the type of data we are currently dealing with.
   this is the same type of data that will be found when using WinReg to read elements.
   */
   public void setValue(int valueType, Object value)
   {
      switch (valueType)
      {
         case REG_NONE:
            m_Value= null;
            break;
         case REG_SZ:
         case REG_EXPAND_SZ:
            if (value instanceof byte[])
            {
               // trim() also strips the trailing zero bytes padding a registry string.
               m_Value= new String((byte[]) value).trim();
            }
            else if (value instanceof String)
            {
               m_Value= (String) value;
            }
            else
            {
               // A value of the wrong Java type leaves both the stored value and the type
               // unchanged.
               return;
            }
            break;
         case REG_DWORD:
            if (value instanceof Integer)
            {
               m_Value= (Integer) value;
            }
            else
            {
               return;
            }
            break;
         case REG_MULTI_SZ:
            if (value instanceof byte[])
            {
               m_Value= translate_MULTI_SZ_ToStringArray((byte[]) value);
            }
            else if (value instanceof String[])
            {
               m_Value= (String[]) value;
            }
            else
            {
               return;
            }
            break;
         case REG_BINARY:
            if (value instanceof byte[])
            {
               m_Value= (byte[]) value;
            }
            else
            {
               return;
            }
            break;
         // The type codes 5 and 6 fall through to here and are rejected.
         default:
            // unknown type, just exit out
            return;
      }
      // The type is set only after a value is accepted, so getValue and toByteArray never see a
      // type whose value has the wrong class.
      m_elementType= valueType;
   }

   /********************************************************************************************************************************************/
   /**
   This function gets the type of this element (expressed by one of the values in this class).
   */
   public int getType()
   {
      return(m_elementType);
   }

   /********************************************************************************************************************************************/
   /**
   This function turns a multi-sz string into a string array
   */
   public static String[] translate_MULTI_SZ_ToStringArray(byte[] byteArr)
   {
      Vector<Integer> posVector= new Vector<Integer>();
      Integer tmpInt;
      int numberOfStrings= 0;
      int idx;

      // The loop stops one byte short so that byteArr[idx + 1] stays in bounds. An empty array
      // skips it and yields an empty result, and text after the last zero byte is dropped.
      for (idx= 0; idx < (byteArr.length - 1); idx++)
      {
         // Each zero byte ends one string. For "a\0bc\0\0" the positions recorded are 1 and 4,
         // giving {"a", "bc"}.
         if (byteArr[idx] == 0)
         {
            numberOfStrings++;
            tmpInt= new Integer(idx);
            posVector.add(tmpInt);
            // A second zero straight after a terminator marks the end of the whole list.
            if (byteArr[idx + 1] == 0)
            {
               // found the end of the entire entry as well
               break;
            }
         }
      }

      // now for each of these strings, let's start pulling out the pieces that we need
      String[] retVal= new String[numberOfStrings];
      int nextByte;
      int currByte= 0;
      String tmp;

      for (idx= 0; idx < numberOfStrings; idx++)
      {
         nextByte= posVector.get(idx).intValue();
         // Bytes are decoded with the platform default charset. The length excludes the zero at
         // nextByte.
         tmp= new String(byteArr, currByte, nextByte - currByte);
         retVal[idx]= tmp.trim();
         // The next string starts just past this terminator.
         currByte= nextByte + 1;
      }
      return(retVal);
   }  // end method

   /********************************************************************************************************************************************/
   /**
   This function converts the current value into an array of bytes that will match what
   would be stored in the registry currently.
   */
   public byte[] toByteArray()
   {
      // REG_NONE, REG_EXPAND_SZ and REG_DWORD produce null here.
      byte[] retVal= null;
      String tmp;
      switch (m_elementType)
      {
         case REG_SZ:
            tmp= (String) m_Value;
            // No trailing zero byte is added to a REG_SZ value.
            retVal= tmp.getBytes();
            break;
         case REG_MULTI_SZ:
            // this is convoluted
            String[] strArr= (String[]) m_Value;
            // Starting at 1 reserves the final list terminator. Each string then adds its bytes
            // plus one zero, so {"a", "bc"} needs 1 + 2 + 3 = 6 bytes: "a\0bc\0\0".
            int totalLen= 1;
            int idx;
            for (idx= 0; idx < strArr.length; idx++)
            {
               totalLen+= strArr[idx].getBytes().length + 1;
            }
            retVal= new byte[totalLen];
            int loc= 0;
            byte[] bytes;
            for (idx= 0; idx < strArr.length; idx++)
            {
               bytes= strArr[idx].getBytes();
               System.arraycopy(bytes, 0, retVal, loc, bytes.length);
               loc+= bytes.length + 1;
               retVal[loc - 1]= 0;
            }
            retVal[totalLen - 1]= (byte) 0;

            break;
         case REG_BINARY:
            retVal= (byte[]) getValue();
            break;
      }
      return(retVal);
   }  // end method
}
