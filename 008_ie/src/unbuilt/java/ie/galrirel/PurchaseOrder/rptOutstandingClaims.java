/*
 * Lists credit claim lines with supplier, product, claimed and credited quantities and amounts,
 * either for one supplier or for all, ordered by supplier name and then claim number.
 * generateReport adds the company name and passes the model from modelReport to the report. That
 * model works out a unit cost and an outstanding amount for each line.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;

public class rptOutstandingClaims extends DCSReportJfree8
{
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);


	public rptOutstandingClaims()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
		

	public String getReportName()
	{
		return "Outstanding Credit Claims";
	}

	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/OutstandingCreditClaims.xml");
	}

	public void setReportAbbreviatedName()
	{
		super.abbreviation = "OSCLAIMS";
	}
	
	public void generateReport(Supplier supplier)
	{
		Company thisCompany = Company.findbyPK(null);
		addProperty("Company", thisCompany.getNam());
		
		setTableModel(modelReport(supplier));
	}

	
	private DCSTableModel modelReport(Supplier supplier)
	{
		String sql = "select S.nam, CCH.claim_number, CCH.date_entered, "
		+ "PT.plu, PT.descr AS product, "
		+ "  CCD.qty, CCD.qty_absorbed, CCD.claim_value, CCD.claim_absorbed "
		+ "  from cc_head CCH, cc_detail CCD, supplier S, "
		+ "product_type PT "
		+ " where CCD.cc_head = CCH.nsuk"
		+ " and S.cod = CCH.supplier"
		+ " and PT.nsuk = CCD.product_type";
	
		// A null supplier keeps every supplier; otherwise the supplier code is escaped with dbSafe
		// before it is quoted into the SQL.
		if ( supplier != null)
			sql +=  " and CCH.supplier = '" + HelperText.dbSafe(supplier.getCod()) + "'";

		sql += " order by S.nam, CCH.claim_number";

		// execute the query		
		ResultSet rs = Helper.executeQuery(sql);

		// Model indexes follow this array, not the select order: 5 qty, 7 claim_value, 8
		// qty_absorbed, 9 claim_absorbed; the "<U>" slots at 6 and 10 are filled in the loop.
		String[] strCols	= {"nam", "claim_number", "date_entered", "plu", "product", "qty",
								"<U>", "claim_value", "qty_absorbed", "claim_absorbed", "<U>"};
		String[] strHeadings = {"Supplier", "Claim", "Date", "Product", "Description", "Qty Claimed",
								"Unit Cost", "Claimed Total", "Qty Credited", "Amount", "Amount O/S"};
		String[] strShadows = {"nam"};
		// build the table from the result set
		DCSTableModel tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);
		
		for (int row = 0; row < tm.getRowCount(); row++)
		{
			BigDecimal qtyclaimed			= (BigDecimal) tm.getValueAt(row,5);
			BigDecimal valclaimed		= (BigDecimal) tm.getValueAt(row,7);
			BigDecimal qtyabsorbed		= (BigDecimal) tm.getValueAt(row,8);
			BigDecimal valabsorbed	= (BigDecimal) tm.getValueAt(row,9);
			BigDecimal unitcost = ZERO;
			
			// A zero claimed quantity leaves unit cost at zero, because divide would throw on a
			// zero divisor; for example, 10.00 over a quantity of 3 gives 3.33, rounded half-up to
			// two places.
			if ( qtyclaimed.compareTo(ZERO) != 0)
				unitcost = valclaimed.divide(qtyclaimed, 2, BigDecimal.ROUND_HALF_UP);

			// The outstanding amount is claimed value minus credited value, for example 10.00 -
			// 4.00 = 6.00, placed under "Amount O/S".
			BigDecimal valos = valclaimed.subtract(valabsorbed);
			
			tm.setValueAt(unitcost, row, 6);
			tm.setValueAt(valos, row, 10);
		}

		return tm;
	}

}
