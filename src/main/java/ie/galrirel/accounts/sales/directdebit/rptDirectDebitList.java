/*
 * Produces the direct debit list report from a table of payments. The constructor sets the XML
 * layout and builds an empty four-column table. It also adds the company name and address lines as
 * report properties when a company record is found. generateReport then copies one row per payment
 * into that table and hands it to the report.
 */
package ie.galrirel.accounts.sales.directdebit;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.sales.ProcessPayment;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

public class rptDirectDebitList extends DCSReportJfree8
{
	private static final String MS_Chequelist = "rptRemittanceRun.MS_CHEQUELIST"; 
	
	private DCSTableModel transTable = null;
	private DCSTableModel thisPaymentTM = null;
	
	public rptDirectDebitList()
	{
		super();
		setXMLFile("DirectDebitList.xml");
		abbreviation = "DDLIST";			
		transTable = buildTableModel();

		Company myCompany = Company.findbyPK(null);
		if(myCompany != null)
		{
			addProperty("Company Name", myCompany.getNam());
			addProperty("Company1", myCompany.getAdd1());
			addProperty("Company2", myCompany.getAdd2());
			addProperty("Company3", myCompany.getAdd3());
			addProperty("Company4", myCompany.getAdd4());
		}
		myCompany = null;
	}
	
	public String getReportName()
	{
		return "Remittance Cheque List Report";
	}
	
	private DCSTableModel buildTableModel()
	{
		ListMap cols = new ListMap();		
		cols.put("Reference Number",String.class);
		cols.put("Customer Code",String.class);
		cols.put("Customer Name",String.class);
		cols.put("Payment",String.class);				
		return new DCSTableModel(cols);
	}
	
	public void generateReport(DCSTableModel paymentsTM)
	{
		thisPaymentTM = paymentsTM;
		Object[] trans = new Object[4];		
		for(int i=0; i < thisPaymentTM.getRowCount();i++)
		{
			// Column 4 of each payment row holds its ProcessPayment in the shadow data; the
			// reference, customer code, customer name and payment amount are all taken from it.
			ProcessPayment pp = (ProcessPayment)thisPaymentTM.getShadowValueAt(i, 4);
			trans[0] = pp.getCurrentReference();
			trans[1] = pp.getCurrentCustomer().getCod();
			trans[2] = pp.getCurrentCustomer().getNam();
			trans[3] = pp.getCurrentPayment();								
			transTable.addRow(trans);		
		}			
		setTableModel(transTable);		
	}
}
