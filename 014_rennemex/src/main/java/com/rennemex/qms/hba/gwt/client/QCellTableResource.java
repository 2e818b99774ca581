package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.user.cellview.client.CellTable;

/**
 * The look of the flash validator's tables: the default cell table resources.
 */
public interface QCellTableResource extends CellTable.Resources
{
}
