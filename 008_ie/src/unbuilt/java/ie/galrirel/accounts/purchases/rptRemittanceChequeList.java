/*
 * Builds a four-column cheque list report (cheque number, supplier code, supplier name, payment)
 * from a payments table and hands it to the report base class.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

public class rptRemittanceChequeList extends DCSReportJfree8
{
	private static final String			MS_Chequelist = "rptRemittanceRun.MS_CHEQUELIST";


	private DCSTableModel transTable;
	/**
	 * Holds the payments table most recently passed to generateReport.
	 */
	private DCSTableModel thisPaymentTM;


	public rptRemittanceChequeList()
	{
		super();		
		setXMLFile("RemittanceChequeList.xml");
		abbreviation = "CHQLIST";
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
		cols.put("Cheque Number",String.class);
		cols.put("Supplier Code",String.class);
		cols.put("Supplier Name",String.class);
		cols.put("Payment", String.class);

		return new DCSTableModel(cols);
	}


	/**
	 * Adds one row for each payment whose shadow value in column 1 is "C". For such rows, the
	 * shadow value in column 4 must be a ProcessPurchasePayment. It supplies the reference shown
	 * as the cheque number, the current supplier and the payment amount.
	 */
	public void generateReport(DCSTableModel paymentsTM)
	{
		thisPaymentTM = paymentsTM;
		Object[] trans = new Object[4];
		for (int i = 0 ; i < thisPaymentTM.getRowCount(); i++)
		{	
			// only cheque payments are listed
			if(thisPaymentTM.getShadowValueAt(i, 1).toString().equals("C"))
			{
				ProcessPurchasePayment pp = (ProcessPurchasePayment)thisPaymentTM.getShadowValueAt(i, 4);				
				trans[0] = pp.getRef();
				trans[1] = pp.getCurrentSupplier().getCod();
				trans[2] = pp.getCurrentSupplier().getNam();
				trans[3] = pp.getCurrentPayment();
				transTable.addRow(trans);
			}	
		}
		setTableModel(transTable);
	}


}
