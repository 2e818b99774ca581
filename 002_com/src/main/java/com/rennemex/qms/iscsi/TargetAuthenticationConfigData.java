/*
 * Wraps CHAP settings in one held CHAPTableEntry, and every getter and setter delegates to it.
 * setData calls copy on the held entry with the argument, and getData calls copy on the argument
 * with the held entry.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.CHAPTableEntry;

public class TargetAuthenticationConfigData 
{

    /**
     * Created at construction, so getters work on an empty entry even before setData is called.
     */
    private CHAPTableEntry m_ChapEntry = new CHAPTableEntry();
    

    public TargetAuthenticationConfigData()
    {

    }

    public void setData(CHAPTableEntry chapEntry)
    {
        m_ChapEntry.copy(chapEntry);
    }

    public void getData(CHAPTableEntry chapEntry)
    {
        chapEntry.copy(m_ChapEntry);
    }

    public String getCHAPName()
    {
        return m_ChapEntry.getChapName();
    }


    public String getCHAPSecret()
    {
        return m_ChapEntry.getChapSecretStr();
    }
    
    public int getCHAPSecretLen()
    {
        return m_ChapEntry.getChapSecretLength();
    }
    
    public int getFlags()
    {
        return m_ChapEntry.getFlags();
    }

    /**
     * Returns the held instance itself, so changes made through it show up in every getter here.
     */
    public CHAPTableEntry getCHAPEntry()
    {
        return m_ChapEntry;
    }
    

    public void setCHAPName(String name)
    {
        m_ChapEntry.setChapName(name);
    }
    
    public void setCHAPSecret(String secret)
    {
        m_ChapEntry.setChapSecretStr(secret);
    }

    public void setChapSecretHexString(String secret)
    {
        m_ChapEntry.setChapSecretHexString(secret);
    }

    
    public void setCHAPSecretLen(int secretLen)
    {
        m_ChapEntry.setChapSecretLength(secretLen);
    }

    
    public void setFlags(int flags)
    {
        m_ChapEntry.setFlags(flags);
    }
    

}
