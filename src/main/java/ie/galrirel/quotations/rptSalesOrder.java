/*
 * Builds the data for a printed sales order as one table row per order line. The constructor picks
 * the SalesOrder.xml layout and creates a 32-column table model. getSalesOrder first reads the
 * labels for VAT codes 1 to 3, then reads the order header joined to its customer. generateReport
 * walks each header row, queries its lines, works out the discounted unit price and VAT per line,
 * and calls addItemToReport to add a row. Header values are held in fields and copied into every
 * line row, and the finished table is passed to the base class.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptSalesOrder extends DCSReportJfree8
{

	/**
	 * Filled with one row per order line, then handed to the base class with setTableModel at the
	 * end of generateReport.
	 */
	private DCSTableModel transTable; // final report
	/**
	 * The customer and address fields start as "" and are overwritten only by non-null header
	 * columns, so a null column keeps the previous value.
	 */
	private String cust = "";
	private String add1 = "";
	private String add2 = "";
	private String add3 = "";
	private String add4 = "";
	private String reportDesc;
	private String qDate = "";
	private String custCode;		// needed to display customer login account
	private String vrate1 = "";
	private String vrate2 = "";
	private String vrate3 = "";
	/**
	 * A fixed label for the fourth VAT slot, which takes every line whose VAT code is not 1, 2 or
	 * 3.
	 */
	private String vrate4 = "Other";
	/**
	 * Per-line slots. initialiseVatAndGoods zeroes them before each line, so only the slot for
	 * that line's VAT code is non-zero in its row.
	 */
	double vat1, vat2, vat3, vat4;	
	BigDecimal goods1, goods2, goods3, goods4;
	
	public rptSalesOrder() 
	{
		super();
		// Left null until initialiseVatAndGoods runs. addItemToReport calls setScale on these, so
		// it relies on that reset running first for each line.
		goods1 = null;		// subtotal for vat rate 1
		goods2 = null;		// subtotal for vat rate 2
		goods3 = null;		// subtotal for vat rate 3
		goods4 = null;		// subtotal for vat rate 4
		
		setXMLFile();  // dc orientated
		setReportAbbreviatedName();
		// The table must exist before getSalesOrder runs, because addItemToReport appends straight
		// to it.
		createTable();
		setInternal(false);
	}
	
	public void setXMLFile(){
		super.setXMLFile("SalesOrder.xml");  // dc orientated
	}

	public void setReportAbbreviatedName() {
		super.abbreviation = "SALESORDER";
	}	

	private void createTable(){
		// Table headings and data type of each heading		
		String[] headers = new String[]{"Customer Name", "Address1", "Address2", "Address3", "Address4", "Report Desc", "Account", "Plant Item", "Qty", "Desc", "Goods", "GoodsTotal", "Vat",
			"VType1", "VType2", "VType3", "VType4", "Vat1", "Vat2", "Vat3", "Vat4", "Goods1", "Goods2", "Goods3", "Goods4", "VatTotal", "QDate", "Note1", "Note2",
			"ValidDate", "Discount", "UsersEmail"};
		// Column types line up by index with the 32 headers and with the 32-slot row array built
		// in addItemToReport.
		Class[] dTypes = new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class,
			String.class, Integer.class, String.class, Double.class, Double.class, Double.class, String.class, String.class, String.class, String.class,
			Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, String.class,
			String.class, String.class, String.class, Double.class, String.class} ;		
		
				
		// A second, identical set of names and types, passed as the shadow pair to DCSTableModel.
		String[] shadowHeaders = new String[]{"Customer Name", "Address1", "Address2", "Address3", "Address4", "Report Desc", "Account", "Plant Item", "Qty", "Desc", "Goods", "GoodsTotal", "Vat",
			"VType1", "VType2", "VType3", "VType4", "Vat1", "Vat2", "Vat3", "Vat4", "Goods1", "Goods2", "Goods3", "Goods4", "VatTotal", "QDate", "Note1", "Note2", "ValidDate", "Discount", "UsersEmail"};
		Class[] shadowDTypes = new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class,
			String.class, Integer.class, String.class, Double.class, Double.class, Double.class, String.class, String.class, String.class, String.class, Double.class, Double.class, Double.class, 
			Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, String.class, String.class, String.class, String.class, Double.class, String.class} ;		
				
		this.transTable = new DCSTableModel(headers, dTypes, shadowHeaders, shadowDTypes);
	}


	/**
	 * loc and sorder are joined into the SQL text as integers. Call this once per order to fill
	 * the table.
	 */
	public void getSalesOrder(int loc, int sorder)
	{
		String sql;
		// work out the vat rates that we are going to use on this report
		sql = "SELECT a.rate AS A, b.rate AS B, c.rate AS C FROM vat a, vat b, vat c " +
			"WHERE a.cod = 1 AND b.cod = 2 AND c.cod = 3";
		
		ResultSet rsVat = getRecords(sql);
		
		try{
			// A null result means getRecords failed. Throwing here sends it to the catch, which
			// sets all three labels to "N/A".
			if (rsVat == null) throw new SQLException("VAT rates could not be read");
			while(rsVat.next()){
				// The double is rounded half-up to 2 places. For example, 23 becomes "23.00%" and
				// 13.5 becomes "13.50%". JDBC column label lookup ignores case, so "a" matches the
				// A alias.
				vrate1 = new BigDecimal(rsVat.getDouble("a")).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + "%";
				vrate2 = new BigDecimal(rsVat.getDouble("b")).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + "%";
				vrate3 = new BigDecimal(rsVat.getDouble("c")).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + "%";
			}
		}catch(SQLException s){
			vrate1 = "N/A";
			vrate2 = "N/A";
			vrate3 = "N/A";
		}
		
		rsVat = null;
			
		// Joins the order header to its customer by cust = cod, at the customer depot matching the
		// order location. nsuk is aliased to sorder for generateReport.
		sql = "SELECT nam, add1, add2, add3, add4, nsuk AS sorder, cust, so_head.location AS location, so_head.dat AS dat, " +
			"note, valid_from, valid_to, so_head.operator AS operator FROM so_head, cust WHERE " +
			"so_head.location = " +  loc + " AND nsuk = " + sorder + " AND cust = cod" +
			" AND so_head.location = cust.depot";
		
		ResultSet rs = getRecords(sql);	
		
		generateReport(rs);
	}
	
	/**
	 * Returns null when getting the connection or running the query throws, so every caller checks
	 * for null before calling next().
	 */
	private ResultSet getRecords(String sql){
		ResultSet r = null;
		
		try{
			Connection obj_Connection = ConnectDB.getConnection();
			Statement obj_ST = obj_Connection.createStatement();
			obj_ST.executeQuery(sql);
			r = obj_ST.getResultSet();
		}catch(SQLException s){
		}
				
		return r;
	}
	
	// this method puts together the content for the report
	private void generateReport(ResultSet rsQHead)
	{ 
		try
		{
			// The null check covers a failed header query. Each header row adds all of its own
			// lines to the table.
			while(rsQHead != null && rsQHead.next())
			{
				
				int loc  = rsQHead.getInt("location");
				// Shown in the Account column of every row.
				custCode = rsQHead.getString("cust").trim();	
				int sorder = rsQHead.getInt("sorder");				
				String fromDate = "";
				String toDate = "";
				
				this.cust = rsQHead.getString("nam").trim();
				if (rsQHead.getObject("add1") != null) this.add1 = rsQHead.getString("add1").trim();
				if (rsQHead.getObject("add2") != null) this.add2 = rsQHead.getString("add2").trim();
				if (rsQHead.getObject("add3") != null) this.add3 = rsQHead.getString("add3").trim();
				if (rsQHead.getObject("add4") != null) this.add4 = rsQHead.getString("add4").trim();
				if (rsQHead.getObject("dat") != null) this.qDate = rsQHead.getString("dat").trim();
				if (rsQHead.getObject("valid_from") != null) fromDate = rsQHead.getString("valid_from").trim();
				if (rsQHead.getObject("valid_to") != null) toDate = rsQHead.getString("valid_to").trim();
				
								
				try
				{
					
					// Looks up the operator name. A null operator or a JDataNotFoundException
					// gives the same blank, padded "Prepared By" text.
					if (rsQHead.getObject("operator") != null){
						reportDesc = "SALES ORDER:  " + sorder + "          Prepared By: " + Operator.getOperatorName(rsQHead.getInt("operator")).trim();
					}else{
						reportDesc = "SALES ORDER:  " + sorder + "          Prepared By:              ";
					}
				}catch(JDataNotFoundException dce){
					reportDesc = "SALES ORDER:  " + sorder + "          Prepared By:              ";
					
				}
				
				
				// read the order lines with their product code and description
				String sql = "SELECT plu, qty, unit_sell, descr, lin, so_detail.vcode AS vcode, discount FROM so_detail, product_type, " +
						"product " +
						" WHERE so_detail.location = " + loc +
						" AND so_detail.order_number = " + sorder +
						" AND so_detail.product_type = product_type.nsuk " +
						" AND product_type.product = product.nsuk" +
						" ORDER BY lin";
						
				// Lines are joined through product_type to product to get plu and descr, and
				// sorted by lin so rows follow the order's line sequence.
				ResultSet rsItems = getRecords(sql);
				
				while(rsItems != null && rsItems.next()){
					// Reset for each line so the subtotal slots carry only this line's values.
					initialiseVatAndGoods();
					
					String plantItem = rsItems.getString("plu").trim();
					double qty = rsItems.getDouble("qty");
					int vCode = rsItems.getInt("vcode");
					double discount = rsItems.getDouble("discount");
					
					// The unit price is rounded half-up to 2 places, so for example 9.996 becomes
					// 10.00.
					double goods = (new BigDecimal(rsItems.getDouble("unit_sell")).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue(); 
					
					BigDecimal discGoods = null;
					
					// The discount is a percentage. Zero or a negative value leaves the price as
					// it is.
					if(discount > 0){
						discGoods = calcDiscountAmt(discount, goods);
					}else{
						discGoods = new BigDecimal(goods);
					}
					
					// VAT per unit is worked out on the discounted price, not on the list price.
					BigDecimal vat = getVatAmt(vCode, discGoods);
										
					// Example: a code 2 line with qty 3, discounted unit 8.00 and unit VAT 1.84
					// sets goods2 to 24.00 and vat2 to 5.52. Code 0 or any code above 3 goes to
					// slot 4.
					switch(vCode){
						case 1 : 
							goods1 = discGoods.multiply(new BigDecimal(qty));
							vat1 = vat.multiply(new BigDecimal(qty)).doubleValue();
							break;
						case 2 : 
							goods2 = discGoods.multiply(new BigDecimal(qty));
							vat2 = vat.multiply(new BigDecimal(qty)).doubleValue();
							break;						
						case 3 : 
							goods3 = discGoods.multiply(new BigDecimal(qty));
							vat3 = vat.multiply(new BigDecimal(qty)).doubleValue();
							break;
							
							
						default: 
							goods4 = discGoods.multiply(new BigDecimal(qty));
							vat4 = vat.multiply(new BigDecimal(qty)).doubleValue();
							break;
					}
						
					
					String desc = rsItems.getString("descr");
					
					String note = "";
					// The note comes from the header row, so every line of the order carries the
					// same note. A null or 0 id means no note.
					if (rsQHead.getObject("note") != null && rsQHead.getInt("note") != 0){
						note = NoteDB.GetNote(rsQHead.getInt("note"));
					}
					
					// goods is the rounded price before discount. discGoods is the discounted
					// price, not rounded.
					addItemToReport(plantItem, desc, qty, goods, vat, note, fromDate, toDate, discount, discGoods.doubleValue());							
				}
				
				rsItems = null;						
			}
			
		}
		catch(SQLException rsErr ){
		}
		
		// Runs even after an SQLException or when there are no rows, so the base class always
		// receives the table, which may be empty.
		setTableModel(this.transTable);   // Pass current transTable to DCSReport
	}

    /**
     * The VAT-inclusive amount minus the net amount, for example 123 - 100 = 23. A zero gross
     * returns 0 instead of minus the net.
     */
    private BigDecimal getVatAmt(int vcode, BigDecimal amt)
    {
        BigDecimal dbl_VatIncl = Vat.vatInclusive( (short) vcode, amt);
        if (dbl_VatIncl.doubleValue() == 0.0)
        {
            return new BigDecimal(0);
        }
        return dbl_VatIncl.subtract(amt);
    }

	/**
	 * amt less rate percent of amt, in double arithmetic and not rounded. For example, rate 10 on
	 * 50 gives 45.
	 */
	private BigDecimal calcDiscountAmt(double rate, double amt){
		return new BigDecimal(amt - ((rate/100)*amt));
	}
	
	private void initialiseVatAndGoods(){
		vat1 = 0; vat2 = 0; vat3 = 0; vat4 = 0; 
		goods1 = new BigDecimal(0); 
		goods2 = new BigDecimal(0); 
		goods3 = new BigDecimal(0); 
		goods4 = new BigDecimal(0);
	}
		
	private void addItemToReport(String plantItem, String desc, double qty, 
			double goods, BigDecimal vat, String note, String fromDate, String toDate, double discount, double discGoods){
		
		BigDecimal bd_Total = null;  // utility object
		// Slot indexes match the header order set up in createTable.
		Object[] transItem = new Object[32];
		
		transItem[0]  = this.cust ; 
		transItem[1]  = this.add1 ; 
		transItem[2]  = this.add2 ; 
		transItem[3]  = this.add3 ; 
		transItem[4]  = this.add4 ; 
		transItem[5]  = this.reportDesc; 
		transItem[6]  = "Account:  " + this.custCode; 
		transItem[7]  = plantItem; 
		transItem[8]  = new Double(qty); 
		transItem[9]  = desc; 
		transItem[10] = new Double(goods); 
		// GoodsTotal is discounted unit × qty rounded to 2 places. For example, 4.5 × 3 gives
		// 13.50.
		bd_Total = new BigDecimal(discGoods * qty).setScale(2,BigDecimal.ROUND_HALF_UP);
		transItem[11] = bd_Total;
		
		// Vat holds VAT per unit. VatTotal, in slot 25, is that amount × qty and is not rounded.
		transItem[12] = new Double(vat.doubleValue());
		
		transItem[13] = this.vrate1; 
		transItem[14] = this.vrate2; 
		transItem[15] = this.vrate3; 
		transItem[16] = this.vrate4;
		transItem[17] = new Double(this.vat1);
		transItem[18] = new Double(this.vat2);
		transItem[19] = new Double(this.vat3);
		transItem[20] = new Double(this.vat4);
		transItem[21] = this.goods1.setScale(2,BigDecimal.ROUND_HALF_UP); 
		transItem[22] = this.goods2.setScale(2,BigDecimal.ROUND_HALF_UP); 
		transItem[23] = this.goods3.setScale(2,BigDecimal.ROUND_HALF_UP); 
		transItem[24] = this.goods4.setScale(2,BigDecimal.ROUND_HALF_UP); 
		
		bd_Total = vat.multiply(new BigDecimal(qty));
		transItem[25] = bd_Total;
		
		transItem[26] = "Date:  "+ this.qDate ; 
		
		// The "NOTE:" label appears only when there is note text.
		if (!note.equals("")){
			transItem[27] = "NOTE:"; 
			transItem[28] = note; 
		}else{
			transItem[27] = ""; 
			transItem[28] = note; 
		}

		// Missing validity dates are printed as underscores so the line can be filled in by hand.
		if(fromDate.equals("")){
			fromDate = "__________";
		}
		if(toDate.equals("")){
			toDate = "__________";
		}
		transItem[29] = "Valid From:  "+ fromDate + "   To:  " + toDate;
		
		// Slot 30 is left null when there is no discount. For example, 12.5 prints as "12.5%".
		if(discount > 0){
			transItem[30] = new Double(discount).toString() + "%";
		}
		
		// Every row shows the sender address from DCSJavaMail.
		transItem[31] = "Email : " + DCSJavaMail.getFromEmail();
				
		this.transTable.addRow(transItem);
	}
	
	
}
