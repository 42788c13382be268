/*
 * Combines the business-object, detail-line, describable and sale-line contracts into one type
 * that can also produce an invoice product detail.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.accounts.sales.InvoiceProductDetail;
import ie.galrirel.beans.Describable;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.SaleLine;

public interface SalesParent extends BusinessObject
	, DetailLine
	, Describable
	,SaleLine {

	public InvoiceProductDetail generateInvoiceProductDetail();
}
