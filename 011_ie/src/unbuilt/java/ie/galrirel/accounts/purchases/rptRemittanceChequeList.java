/*
 * Builds a cheque list report from a table of purchase payments. The constructor fixes the XML
 * layout and abbreviation, creates an empty four-column model and adds the company name and
 * address properties. generateReport then fills that model from the payments and hands it to the
 * base report.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

public class rptRemittanceChequeList extends DCSReportJfree8
{
	private final static String MS_Chequelist = "rptRemittanceRun.MS_CHEQUELIST";

	private DCSTableModel transTable;
	private DCSTableModel thisPaymentTM;

	public rptRemittanceChequeList()
	{
		super();

		// set the file name for the xml file
		super.setXMLFile("RemittanceChequeList.xml");

		// set the abbreviated name of the report
		super.abbreviation = "CHQLIST";

		transTable = buildTableModel();

		Company myCompany = null;
		// If the company lookup returns null, the report carries no company name or address
		// properties.
		myCompany = Company.findbyPK(null);

		if (myCompany != null)
		{
			super.addProperty("Company Name", myCompany.getNam());
			super.addProperty("Company1", myCompany.getAdd1());
			super.addProperty("Company2", myCompany.getAdd2());
			super.addProperty("Company3", myCompany.getAdd3());
			super.addProperty("Company4", myCompany.getAdd4());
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

		cols.put("Cheque Number", String.class);
		cols.put("Supplier Code", String.class);
		cols.put("Supplier Name", String.class);
		cols.put("Payment", String.class);

		return new DCSTableModel(cols);
	}

	public void generateReport(DCSTableModel paymentsTM)
	{
		thisPaymentTM = paymentsTM;

		// One array is filled per payment row, in the column order set in buildTableModel: cheque
		// reference, supplier code, supplier name and current payment.
		Object[] trans =
		{ null, null, null, null };
		
		for (int i = 0; i < thisPaymentTM.getRowCount(); i++)
		{
			// Column 4 of every payments row must hold a ProcessPurchasePayment as its shadow
			// value, or this cast fails.
			ProcessPurchasePayment pp = (ProcessPurchasePayment) thisPaymentTM.getShadowValueAt(i, 4);

			trans[0] = pp.getRef();
			trans[1] = pp.getCurrentSupplier().getCod();
			trans[2] = pp.getCurrentSupplier().getNam();
			trans[3] = pp.getCurrentPayment();

			transTable.addRow(trans);
		}

		super.setTableModel(transTable);
	}

}
