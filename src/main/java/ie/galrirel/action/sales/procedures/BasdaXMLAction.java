/*
 * Generates BASDA XML for a single sales invoice header. It builds the invoice factory with
 * company details, loads one Ihead record by a fixed key and passes that record to the factory.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.action.BaseAction;
import ie.torletec.util.basdaxml.manager.BASDAInvoiceFactory;
import ie.torletec.util.basdaxml.manager.CompanyDetailsForXML;

import java.awt.event.ActionEvent;

public class BasdaXMLAction extends BaseAction {

	public BasdaXMLAction(){
			
	}
	
	@Override
	public void doAction(ActionEvent e) {
		BASDAInvoiceFactory basdaInvoiceFactory = new BASDAInvoiceFactory(new CompanyDetailsForXML());
		Ihead ihead = Ihead.findbyPK((short)1, "HA 0164", "184348", "IN");
		basdaInvoiceFactory.generateXML(ihead);
	}
}
