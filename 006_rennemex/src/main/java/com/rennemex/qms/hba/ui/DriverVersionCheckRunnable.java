/*
 * Posts one driver-version request, with code 60, to a host's Com channel on behalf of a given
 * ComResponse. The selected file and the adapter are attached to the request as context objects.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;

import java.io.File;

/**
 * The class declares no interface, so run() is called as an ordinary method.
 */
class DriverVersionCheckRunnable
{
    ComResponse comResp;
    DriverVersionRequest_V2 request;
    File selectFile;
    Adapter adapter;
    Host host;

    public DriverVersionCheckRunnable(ComResponse comResp, File selectFile,Host host, Adapter adapter, DriverVersionRequest_V2 request)
    {
        this.comResp=comResp;
        this.selectFile=selectFile;
        this.host=host;
        this.adapter=adapter;
        this.request=request;
    }

    public void run()
    {
        Com com = new Com( comResp,
                   60,
                   3, request);

        System.out.println("Posting com request for driver version retrieval");
        // The reply reaches comResp with the file and the adapter attached as context objects.
        com.setContextObject( selectFile );
        com.setNextContextObject(adapter);
        host.getCOM().postRequest( com);

    }

}
