/*
 * Holds the table of known adapter models, keyed by subsystem device and vendor ID, and loads it
 * asynchronously once. instance() creates the single object, whose constructor asks the
 * FlashValidator service to decrypt the properties file; the decryption callback fetches the
 * decrypted file over HTTP, the request callback parses each line into an AdapterSubSystemID and
 * sets bReady, then deletes the decrypted file, and the delete callback schedules a timer. Lookups
 * see nothing until the response is parsed.
 */
package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AdapterSubSystemIDs implements Serializable, IsSerializable {

	private static AdapterSubSystemIDs m_instance = null;

	/**
	 * Entries in file order; findAdapterSubSystemID returns the first that matches, so an earlier
	 * line wins over a later duplicate.
	 */
	public Vector m_AdapterIDVector = new Vector();
	
	/**
	 * A line must split into exactly six comma-separated fields: device ID, vendor ID, ISP,
	 * description, enable flag and native VI flag.
	 */
	private static int TOKEN_COUNT = 6;
	
	public static final int FILE_ADAPTERS_PROP_DEC = 8;
	

    /// Has the instance of the configuration settings info been read yet.
	public boolean bReady = false;
	
	/**
	 * Builds an empty table and starts no load; only the private constructor reached through
	 * instance() reads the file.
	 */
	public AdapterSubSystemIDs()
	{
	}
 
	private AdapterSubSystemIDs(boolean dummy)
	{
		String adaptersFileString = HBAConstants.getString("adapters_properties_file_name");
		String decryptedFile = HBAConstants.getString("adapters_properties_decrypted_file_name");
		// Field initializers run before this body, so callbackdecryption already exists when
		// passed here. The call returns at once and the table fills later.
		FlashValidator.getService().decryptFile(adaptersFileString, decryptedFile, callbackdecryption);
	}
	
	public static AdapterSubSystemIDs instance()
	{
		// Not synchronized; the first call starts the load and every later call gets the same
		// object, loaded or not.
		if (m_instance == null)
		{
			m_instance = new AdapterSubSystemIDs(true);
		}
		return m_instance;
	}

	public int countAdapterEntries()
	{
	   return m_AdapterIDVector.size();
	}
	
	
	/// <summary>
	/// Find the AdapterSubSystemID that is associated with the passed
	/// parameters.
	/// </summary>
	public AdapterSubSystemID findAdapterSubSystemID(int iSubSystemDeviceID, int iSubSystemVendorID)
	{
		int iSize = m_AdapterIDVector.size();

		AdapterSubSystemID adapterSubSystemIDEntry = null;

		boolean bFound = false;
		for(int i = 0; i < iSize; i++)
		{
			adapterSubSystemIDEntry = (AdapterSubSystemID)(m_AdapterIDVector.elementAt(i));
			
			if(adapterSubSystemIDEntry.isMatch(iSubSystemDeviceID, iSubSystemVendorID))
			{
				bFound = true;
				break;
			}
		}

		// bFound keeps the last non-matching entry from being returned when the loop runs out.
		if(bFound)
		{
			return adapterSubSystemIDEntry;
		}
		else
		{
			return null;
		}
	}

	
	transient RequestCallback requestCallback = new RequestCallback()
	{
		// Logged. bReady stays false, and the decrypted file is deleted.
		public void onError(Request request, Throwable exception)
		{
			FlashValidator.getService().warn("Unable to read properties file. Request failed: " + exception, CallBackUtil.callBackTrace);
			String decryptedFile = HBAConstants.getString("adapters_properties_decrypted_file_name");
			FlashValidator.getService().deleteAppFile(FlashValidator.baseDir, decryptedFile, FILE_ADAPTERS_PROP_DEC, callbackDeleteFile);
			
		}

		public void onResponseReceived(Request request, Response response)
		{
			String delims = "\n";

			// A null response returns before bReady is set or the decrypted file is deleted, so
			// the delete callback's timer is not scheduled.
			if(response == null)
			{
				return ;
			}
			
			FlashValidator.getService().warn("got adapters.properties response data.  Starting the parsing process.", CallBackUtil.callBackTrace);

			// StringTokenizer skips empty tokens, so blank lines are dropped; a trailing carriage
			// return stays on the last field, which trim removes.
			StringTokenizer firsttokenizer = new StringTokenizer(response.getText(), delims);
			String lineString = null;
			lineString = firsttokenizer.hasMoreTokens() ? firsttokenizer.nextToken() : null;

			// These keep values across lines; a failed parse leaves the previous line's value, but
			// bValid then stops the entry from being added.
			int iSubSystemDeviceID = 0;
			int iSubSystemVendorID = 0;
			boolean bEnable = false;
			boolean bNativeVI = false;

			while(lineString != null)
			{
				boolean bValid = true;
				String nextDelims = ",";
				StringTokenizer tokenizer = new StringTokenizer(lineString, nextDelims);

				// Consecutive commas count as one delimiter, so an empty field lowers the count
				// and the line is logged and skipped.
				if(tokenizer.countTokens() == TOKEN_COUNT)
				{
					String numberString = "";
					
					try
					{
						numberString = tokenizer.nextToken().trim();
						// Drops the first two characters, such as a 0x prefix, and reads the rest
						// as hex: "0x1A" gives 26. A field under two characters throws
						// StringIndexOutOfBoundsException; "0x" alone leaves an empty string that
						// parseInt rejects.
						numberString = numberString.substring(2, numberString.length());
						iSubSystemDeviceID = Integer.parseInt(numberString, 16);
					}
					catch(NumberFormatException nfe1)
					{
						FlashValidator.getService().warn("Failed to parse Subsystem Device ID: "+nfe1.toString(), CallBackUtil.callBackTrace);
						bValid = false;
					}
					catch(StringIndexOutOfBoundsException nfe1)
					{
						FlashValidator.getService().warn("Failed to parse Subsystem Device ID: "+nfe1.toString(), CallBackUtil.callBackTrace);
						bValid = false;
					}
					
					try
					{
						numberString = tokenizer.nextToken().trim();
						numberString = numberString.substring(2, numberString.length());
						iSubSystemVendorID = Integer.parseInt(numberString, 16);
					}
					catch(NumberFormatException nfe2)
					{
						FlashValidator.getService().warn("Failed to parse Subsystem Vendor ID: "+nfe2.toString(), CallBackUtil.callBackTrace);
						bValid = false;
					}
					catch(StringIndexOutOfBoundsException nfe2)
					{
						FlashValidator.getService().warn("Failed to parse Subsystem Vendor ID: "+nfe2.toString(), CallBackUtil.callBackTrace);
						bValid = false;
					}
					
					String ispString = tokenizer.nextToken().trim();
					String descriptionString = tokenizer.nextToken().trim();
					
					try
					{
						String enableString = tokenizer.nextToken().trim();
						// Any text other than the True_Upper constant, compared without case,
						// gives false rather than an error.
						if(enableString.equalsIgnoreCase(HBAConstants.getString("True_Upper")))
						{
							bEnable = true;
						}
						else
						{
							bEnable = false;
						}
					}
					catch(NumberFormatException nfe3)
					{
						FlashValidator.getService().warn("Failed to parse Enable flag: "+nfe3.toString(), CallBackUtil.callBackTrace);
						bValid = false;
					}
					
					try
					{
						String nativeVI = tokenizer.nextToken().trim();
						if(nativeVI.equalsIgnoreCase(HBAConstants.getString("True_Upper")))
						{
							bNativeVI = true;
						}
						else
						{
							bNativeVI = false;
						}
					}
					catch(NumberFormatException nfe4)
					{
						FlashValidator.getService().warn("Failed to parse NativeVI flag: "+nfe4.toString(), CallBackUtil.callBackTrace);
						bValid = false;
					}

					if(bValid == true)
					{
						m_AdapterIDVector.add(new AdapterSubSystemID(iSubSystemDeviceID,iSubSystemVendorID,
						ispString, descriptionString, bEnable, bNativeVI));
					}
				}
				else
				{
					FlashValidator.getService().warn("Invalid adapters.properties entry (invalid token count) encountered and ignored.  Line:  '" + lineString
							+ "'.", CallBackUtil.callBackTrace);
				}

				try
				{
					// nextToken throws at the end of input; the catch turns that into null to end
					// the loop.
					lineString = firsttokenizer.nextToken();
				}
				catch(Exception ex)
				{
					lineString = null;
				}
			}

			// Set even when no line was valid; it marks that parsing finished, not that the table
			// has entries.
			bReady = true;

			//delete the decrypted file.
			String decryptedFile = HBAConstants.getString("adapters_properties_decrypted_file_name");
			FlashValidator.getService().deleteAppFile(FlashValidator.baseDir, decryptedFile, FILE_ADAPTERS_PROP_DEC, callbackDeleteFile);
		}
	};

	/**
	 * The decryption result is used as the URL of a GET whose reply goes to requestCallback. A
	 * null result or any failure is only logged, with no retry here, leaving the table empty.
	 */
	private transient AsyncCallback<String> callbackdecryption = new AsyncCallback<String>() {
		public void onSuccess(String result) {
			if (result != null) {
				try {
					RequestBuilder rb = new RequestBuilder(RequestBuilder.GET, result);
					rb.sendRequest(result, requestCallback);
				} catch (Exception ex) {
					FlashValidator.getService().warn("Unable to read properties file. RequestBuilder failed", CallBackUtil.callBackTrace);

				}
			} else {
				FlashValidator.getService().warn("Unable to read properties file. callbackdecryption failed", CallBackUtil.callBackTrace);
			}
		}

		public void onFailure(Throwable caught) {
			FlashValidator.getService().warn("Unable to read properties file. callbackdecryption threw an unexpected error", CallBackUtil.callBackTrace);
		}
	};
	
	/**
	 * Runs after both the parse path and the error path delete the file; only a successful delete
	 * schedules FlashValidator's autoConnectURLParmTimer, 3000 ms later.
	 */
	transient AsyncCallback<Integer> callbackDeleteFile = new AsyncCallback<Integer>() {
		public void onSuccess(Integer result) {
			FlashValidator.instance().autoConnectURLParmTimer.schedule(3000);
			FlashValidator.getService().warn("callbackDeleteFile success", CallBackUtil.callBackTrace);
		}
		public void onFailure(Throwable caught) {
			FlashValidator.getService().warn("callbackDeleteFile failed", CallBackUtil.callBackTrace);
		}
	};

}
