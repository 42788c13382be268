package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

/**
 * Lists cheque payments, giving cheque number, supplier code and name, and amount.
 */
public class rptRemittanceChequeList extends DCSReportJfree8
{

	private static final String MS_Chequelist = "rptRemittanceRun.MS_CHEQUELIST";
	private DCSTableModel transTable;
	private DCSTableModel thisPaymentTM;
	
	/**
	 * Constructor
	 */
	public rptRemittanceChequeList() 
	{
		super();
		setXMLFile("RemittanceChequeList.xml");
		abbreviation = "CHQLIST";
		transTable = buildTableModel();
		
		Company myCompany = Company.findbyPK(null);
		if ( myCompany != null )
		{
			this.addProperty("Company Name", myCompany.getNam());
			this.addProperty("Company1", myCompany.getAdd1());
			this.addProperty("Company2", myCompany.getAdd2());
			this.addProperty("Company3", myCompany.getAdd3());		
			this.addProperty("Company4", myCompany.getAdd4());		
		}
		myCompany = null;
	}
	public String getReportName()
	{
		return "Remittance Cheque List Report";
	}
	/**
	 * Takes the column definitions for the columns in the report table
	 * and sets them up in a DCSTableModel which will be used to add all our rows to.
	 * @return DCSTableModel
	 */	
	private DCSTableModel buildTableModel()
	{
		final ListMap cols = new ListMap();
		cols.put("Cheque Number", String.class);
		cols.put("Supplier Code", String.class);
		cols.put("Supplier Name", String.class);
		cols.put("Payment", String.class);
		return new DCSTableModel(cols);
	}
	/**
	 * Adds a row for every cheque payment ("C") in the given payments model.
	 */
	public void generateReport(DCSTableModel paymentsTM )
	{
		// Keeps a reference to the caller's model; rows are read from it, not copied.
		thisPaymentTM = paymentsTM;

		Object[] trans = new Object[4];
		
		for(int i=0; i < thisPaymentTM.getRowCount(); i++) 
		{
			
			// Column 1 of the shadow values must be non-null. Only rows whose value is "C" are
			// listed, and for those column 4 must hold a ProcessPurchasePayment.
			if (thisPaymentTM.getShadowValueAt(i,1).toString().equals("C")) {
				ProcessPurchasePayment pp = (ProcessPurchasePayment)thisPaymentTM.getShadowValueAt(i,4);
				
				trans[0] = pp.getRef();
				trans[1] = pp.getCurrentSupplier().getCod();
				trans[2] = pp.getCurrentSupplier().getNam();
				trans[3] = pp.getCurrentPayment();
	
				transTable.addRow(trans);
			}
			
		}
		// Set even when no cheque rows were found.
		setTableModel(transTable);
	}
	/**
	 * main to run a test
	 */
	public static void main(String[] args)
	{
		// Sets up configuration and a connection only; no report is built or shown.
		Configuration.create("config.ini");
		DBConnection.newConnection("meenagh");
	}
}
