package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;

/**
 * Class to generate the Outstanding Credit Claims Report
 * Extends DCSReportJfree8
 */
public class rptOutstandingClaims extends DCSReportJfree8
{
    private static final BigDecimal ZERO = BigDecimal.valueOf(0L);

	// *************************************************
	//	Constructor
	// *************************************************
	public rptOutstandingClaims()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}

	// *************************************************
	//	Define report
	// *************************************************
	public java.lang.String getReportName()
	{
		return "Outstanding Credit Claims";		
	}


	// *************************************************
	//	link report to its XML definition
	// *************************************************
	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/OutstandingCreditClaims.xml");
	}

	// ************************************************
    //	Associate Report Abbreviation with this Report
	// ************************************************
	public void setReportAbbreviatedName()
	{
		abbreviation = "OSCLAIMS";	
	}

	
	// ************************************************
	//	Generate the Report
	//		if supplier not supplied on call
	//		it will be null - include all suppliers with OS claims
	//		else only that supplier
	// ************************************************
	public void generateReport( Supplier supplier )
	{
			Company thisCompany = Company.findbyPK( null ); // Company first PK
			addProperty("Company", thisCompany.getNam());	// Set Company Name
			setTableModel(modelReport(supplier)); 					// Create report model

	}

	private DCSTableModel modelReport(Supplier smsupplier)
	{
		String sql =  "select S.nam, CCH.claim_number, "					// supplier name, claim number + date claim entered
					+ "CCH.date_entered, "
					+ "PT.plu, "								// product plu
					+ "PT.descr product, "						// product description
					+ "CCD.qty, CCD.qty_absorbed, "									// claimed and credited quantities
					+ "CCD.claim_value, CCD.claim_absorbed "									// claimed and credited values
					+ "from "
					+ "cc_head CCH, "							// claim header record
					+ "cc_detail CCD, "							// claim detail record
					+ "supplier S, "							// supplier master record
					+ "product_type PT "						// product type master record
					+ "where " 
					+ "CCD.cc_head = CCH.nsuk "					// claim detail to header
					+ "and S.cod = CCH.supplier "				// supplier PK
					+ "and PT.nsuk = CCD.product_type";			// product PK
			
			if (smsupplier != null)
				// Double any quotes in the code so it stays inside the literal
				sql = sql + " and CCH.supplier = \"" + String.valueOf(smsupplier.getCod()).replace("\"", "\"\"") + "\"";
			
			sql = sql + " order by S.nam, CCH.claim_number";
			ResultSet rs = Helper.executeQuery(sql);
			
			String[] strCols = {"nam", "claim_number", "date_entered",
					"plu", "product", "qty", "<U>", "claim_value", 
					"qty_absorbed", "claim_absorbed", "<U>"};
			String[] strHeadings = {"Supplier", "Claim", "Date", 
					"Product", "Description", "Qty Claimed", "Unit Cost", "Claimed Total", 
					"Qty Credited", "Amount", "Amount O/S"};
			String[] strShadows = {"nam"};
			
			// Utilise useful Help utility to build table model
			DCSTableModel tm;
			tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);
			
			// Need to calculate Unit cost and outstanding amount
			for (int row = 0; row < tm.getRowCount(); row++)
			{
				BigDecimal qtyclaimed = (BigDecimal)tm.getValueAt(row, 5);
				BigDecimal valclaimed = (BigDecimal)tm.getValueAt(row, 7);
				BigDecimal qtyabsorbed = (BigDecimal)tm.getValueAt(row, 8);
				BigDecimal valabsorbed = (BigDecimal)tm.getValueAt(row, 9);
				BigDecimal unitcost = ZERO;
				if(qtyclaimed.compareTo(ZERO) != 0)
					unitcost = valclaimed.divide(qtyclaimed, 2, BigDecimal.ROUND_HALF_UP);
				BigDecimal valos = valclaimed.subtract(valabsorbed);
				
				tm.setValueAt(unitcost, row, 6);
				tm.setValueAt(valos, row, 10);
			}
			
			return tm;
	}


	public static void main(String[] args)
	{
		System.out.println("Executing TEST");
		Configuration.create("config.ini");
		DBConnection.newConnection( "podevelop" );

		Supplier.findbyPK("TAB003");
		
		rptOutstandingClaims rpt = new rptOutstandingClaims();
		rpt.generateReport(null);
		rpt.previewPDF();
	}
}
