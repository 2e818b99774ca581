/*
 * Downloads one fixed URL to a fixed local file, copying in 200-byte chunks until read reports end
 * of stream. Any failure is printed and rethrown as a RuntimeException naming the URL.
 */
package com.rennemex.qms.hba.flw;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class FileLoader 
{
	public void downloadFile()
	{
		String fileUrlName="http://download.example/drivers/13435/q23w32ScsiV82311.exe";
		try{
			URL url=new URL(fileUrlName);
			File outFile=new File("c:\\sample_docs\\temp\\driverUrl.exe");
			byte[] buffer=new byte[200];
			try (InputStream inStream=url.openStream();
					FileOutputStream outStream=new FileOutputStream(outFile)){
				int bytesRead=0;
				while ((bytesRead=inStream.read(buffer))>0){
					outStream.write(buffer, 0, bytesRead);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException("Download failed: "+fileUrlName, e);
		}
	}
}
