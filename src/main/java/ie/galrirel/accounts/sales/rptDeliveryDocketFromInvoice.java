/*
 * Invoice report variant that swaps in the delivery docket template and abbreviation, reuses the
 * invoice table model layout, marks itself not internal and reports no head id.
 */
package ie.galrirel.accounts.sales;

public class rptDeliveryDocketFromInvoice extends rptInvoice
{
  	public rptDeliveryDocketFromInvoice()
    {
        init() ;
        setXMLFile();
        setReportAbbreviatedName();

        transTable = rptInvoice.getReportableTM();        
       
        setInternal(false);
    }
  	
	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/accounts/sales/DeliveryDocketFromInvoice.jrxml");
	}
	
	
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "DELIVERYDOCKETFROMINVOICE";
	}
	
	@Override
	protected boolean gotHmHeadId()
	{
		return false;
	}
}
