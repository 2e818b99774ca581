package com.rennemex.qms.hba.ui;

/**
 * The flash layout table descriptor (FLTDS) header of a flash image; the
 * same structure the web flash validator reads.
 */
public class FLTDS extends com.rennemex.qms.hba.gwt.client.ui.FLTDS
{
}
