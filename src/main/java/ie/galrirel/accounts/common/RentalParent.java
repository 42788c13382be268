/*
 * Combines the business-object, detail-line, description and rental-line roles, and adds
 * generating an invoice hire detail.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.accounts.sales.InvoiceHireDetail;
import ie.galrirel.beans.Describable;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.RentalLine;

public interface RentalParent extends BusinessObject, DetailLine, Describable, RentalLine
{
	public InvoiceHireDetail generateInvoiceHireDetail();

}
