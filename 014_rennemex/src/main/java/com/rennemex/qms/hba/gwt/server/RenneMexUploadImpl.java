package com.rennemex.qms.hba.gwt.server;

import gwtupload.server.UploadAction;
import gwtupload.server.exceptions.UploadActionException;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FilenameUtils;

/**
 * Server-side implementation class that handles the saving of an uploaded file
 * to our server. Most of the functionality we need is already implemented in the
 * gwtupload abstract class UploadAction.
 *
 */
public class RenneMexUploadImpl extends UploadAction
{

	Hashtable<String, File> receivedFiles = new Hashtable<String, File>();
	Hashtable<String, String> receivedContentTypes = new Hashtable<String, String>();

	/**
	 * Override executeAction to save the received files and remember them
	 * by session and field name for later querying by other tasks/modules.
	 */
	@Override
	public String executeAction(HttpServletRequest request, List<FileItem> sessionFiles) throws UploadActionException
	{
		String response = "";
		for (FileItem item : sessionFiles) 
		{
			if (false == item.isFormField())
			{
				try 
				{
					// Create the image file with a unique name based on the one specified by the client, saved in the current working directory of the application
					// Create a local variable with the new file and pass that to item.write()
					String baseName = FilenameUtils.getBaseName(item.getName());
					String extension = FilenameUtils.getExtension(item.getName());
					String fileName = baseName + "." + extension;
					
					String prefix = (baseName.length() >= 3) ? baseName + "_" : baseName + "___";
					File newFile = File.createTempFile(prefix, "." + extension, new File(System.getProperty("user.dir")));
					if (newFile.exists())
					{
						newFile.delete();
					}
					item.write(newFile);

					/* Save a list of the received files for later use. */
					String fieldName = item.getFieldName();
					String contentType = item.getContentType();
					
					if(contentType == null)
					{
						System.out.println("[RenneMexUploadImpl]  Fixed null content type.");
						contentType = "application/octet-stream";
					}
					
					receivedFiles.put(sessionKey(request, fieldName), newFile);
					receivedContentTypes.put(sessionKey(request, fieldName), contentType);

					response = newFile.getAbsolutePath() + ";" + fileName;
					
				} 
				catch (Exception e) 
				{
					System.out.println("[RenneMexUploadImpl]  Got Upload Action Exception:  " +e.toString() + ".");
					throw new UploadActionException(e.getMessage());
				}
			}

			/* Remove files from session because we have processed them. */
			removeSessionFileItems(request);
		}

		return response;
	}

	public void removeItem(HttpServletRequest request, String fieldName)  throws UploadActionException 
	{
		 String key = sessionKey( request, fieldName );
		 File file = receivedFiles.get( key );
		 receivedFiles.remove( key );
		 receivedContentTypes.remove( key );
		 if (file != null)
		 {
		      file.delete();
		 }
	}

	private String sessionKey(HttpServletRequest request, String fieldName)
	{
		return request.getSession().getId() + ":" + fieldName;
	}

}
