package com.rennemex.acme.flw;

public class OpenWebBrowser {
/**
 * Failures, such as a missing executable, are only printed and the constructor returns normally. A
 * null url is passed as "null".
 */
public OpenWebBrowser(String url){
    try {
        String WIN_PATH = "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE";		//IExplorer
        String WIN_FLAG = "";
		            
		// pass the url as a single argument so it cannot add further arguments
		String[] cmd = WIN_FLAG.length() == 0
				? new String[]{WIN_PATH, String.valueOf(url)}
				: new String[]{WIN_PATH, WIN_FLAG, String.valueOf(url)};
		Runtime.getRuntime().exec(cmd);
	    }catch(Exception e) {
			System.out.println(e);
	    }
	}
}
