package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.util.Md5Crypt;

public class UtilMsgLoginRequest extends UtilMsgConfig
{
	String userName;
	byte passNotEncrypted[];	
	byte passEncrypted[];
	int magicNumber;
	byte loginLevel;
	byte loginStatus;
	UtilAgent agent;
	
	private static final int LR_MAGIC_NUMBER_OFFSET = 0;
	private static final int LR_MAGIC_NUMBER_COMPATIBILITY_OFFSET = 6;
	private static final int LR_USER_NAME_OFFSET = 0x08;
	private static final int LR_PASSWORD_OFFSET = 0x48;
	private static final int LR_LOGIN_LEVEL_OFFSET = 0x00;
	private static final int LR_LOGIN_STATUS_OFFSET = 0x01;
	private static final int LR_REQ_DATA_LENGTH = 0x88;
	private static final int LR_RESP_DATA_LENGTH = 4;
	private static final int LR_USER_NAME_DATA_LENGTH = 64;
	private static final int LR_PASSWORD_DATA_LENGTH = 64;
	private static final int LR_EXT_COMMAND = 0x502;

	// Constructors
	public UtilMsgLoginRequest
		(
			UtilDestination dest, 
			UtilEventListener listener,
			String userName,
			String password,
			int magicNumber,
			UtilAgent agt
		)
	{
		super(dest, listener, LR_REQ_DATA_LENGTH, LR_EXT_COMMAND);
		this.userName = userName;
		this.magicNumber = magicNumber;
		passNotEncrypted = new byte[password.length()];
		char[] passChars = password.toCharArray();
		for (int i = 0; i < passNotEncrypted.length; ++i)
		{
			passNotEncrypted[i] = (byte)passChars[i];
		}
		passEncrypted = Md5Crypt.crypt(password);		 
		agent = agt;
	}
	
	// Determine what command to use when calling sendRequest(). Every
	// command must override those matched to its command type.
	public boolean setSetCommand()
	{
		return false;
	}

	public boolean setGetCommand()
	{
		return true;
	}

	// Find out if the message is a get or set command
	public boolean getIsSetCommand()
	{
		return false; // this command is always a get
	}

	public boolean sendEvenIfUnreachable()
	{
		return true;
	}
	
	// Pack the message and make ready to send
	public boolean pack()
	{
		if (!super.pack())
		{
			return false;
		}

		int dataOffset = getSendPayloadDataOffset();
		encodeInt(magicNumber, dataBuffer, dataOffset + LR_MAGIC_NUMBER_OFFSET);
		dataBuffer[dataOffset + LR_MAGIC_NUMBER_COMPATIBILITY_OFFSET] = 1; 
		encodeString(userName, dataBuffer, dataOffset + LR_USER_NAME_OFFSET, LR_USER_NAME_DATA_LENGTH + 1);
		// The plain password is only sent over an SSL connection
		if (agent.isSslConnection())
		{
			System.arraycopy(passNotEncrypted, 0, dataBuffer, dataOffset + LR_PASSWORD_OFFSET, Math.min(passNotEncrypted.length, LR_PASSWORD_DATA_LENGTH));
		}
		else
		{
			System.arraycopy(passEncrypted, 0, dataBuffer, dataOffset + LR_PASSWORD_OFFSET, passEncrypted.length);
		}		
		
		encodeAndCalcCheckSum();

		return true;
	}

	// unpack the message after receipt and parse the data
	public boolean unpack()
	{
		if (!super.unpack())
		{
			return false;
		}

		byte respData[] = getResponsePayloadData();
		if ( respData != null)
		{
			if (respData.length == LR_RESP_DATA_LENGTH)
			{
				// Parse the data 
				loginLevel = respData[LR_LOGIN_LEVEL_OFFSET];
				loginStatus = respData[LR_LOGIN_STATUS_OFFSET];
			}
			else
			{
				setStatus(105);
				return false;
			}
		}
		else
		{
			setStatus(105);
			return false;
		}
		return true;
	}

	public byte getLoginLevel() 
	{
		return loginLevel;
	}

	public byte getLoginStatus() 
	{
		return loginStatus;
	}

	public String getUserName() 
	{
		return userName;
	}
}
