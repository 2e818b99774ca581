package com.rennemex.qms.hba.gwt.client.ui;

/**
 * One line of the CNA MPI configuration .dat file; the file has the same
 * line format as the serdes table .dat file.
 */
class CNAMPIConfigDatFileEntry extends SerdesTableDatFileEntry {
}
