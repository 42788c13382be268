/*
 * Sets up the purchase control details report from PurchaseControl.xml, writing the abbreviation
 * PRCHCTRL directly into the base field.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

public class rptPurchaseControl extends DCSReportJfree8 {
	
	public rptPurchaseControl() {
		this.setXMLFile("PurchaseControl.xml");
		super.abbreviation = "PRCHCTRL";
	}
	
	public String getReportName() {
		return "Purchase Control Details";
	}
	
}
