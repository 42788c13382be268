/*
 * Holds a single SpreadsheetModel reference, null until set, with no other behaviour.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.spreadsheet.SpreadsheetModel;

public class ImportCustomersProcess {

	private SpreadsheetModel model = null;

	public SpreadsheetModel getModel() {
		return model;
	}

	public void setModel(SpreadsheetModel model) {
		this.model = model;
	}
	
	
}
