/*
 * Builds an invoice report from invoice header rows and their three kinds of detail lines, then
 * hands the rows to the report base class. The public getInvoice overloads build a header query.
 * The private getInvoice loads the formatted VAT rates for codes 1 to 3, runs that query, calls
 * generateReport and sorts the result. For each header row, generateReport sets report properties,
 * queries hire lines, sales lines and product lines, and passes each line to addItemToReport.
 * addItemToReport writes a 41-column row into transTable, while calculateVatAndGoods adds the line
 * to one of four VAT buckets. The fields act as shared working state: header fields are
 * overwritten per header row, and line fields per line, before each row is added.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

public class rptInvoice extends DCSReportJfree8 
{

	
	/**
	 * Rows are Object arrays whose positions must match the column order added in createColumns.
	 * addItemToReport fills them by index.
	 */
	private DCSTableModel transTable = new DCSTableModel();
	private String cust = "";
	private String add1 = "";
	private String add2 = "";
	private String add3 = "";
	private String add4 = "";
	private String reportDesc = "";
	private int ref;
	private String rDate = "";
	private int contract;
	private int loc;
	private String custCode = "";
	private double goodsTotal;
	private double vat;
	private double total;
	private String vatCode;
	private String orderNo = "";
	private String contractDate;
	private String contractTime;
	private String contractRef;
	private Integer operatorNum ;
	private Integer returnNum ;
	
	private String siteDesc = "";
	
	/**
	 * Formatted rates for VAT codes 1 to 3; for example, a rate of 13.5 becomes "13.50%". They
	 * stay empty if the rate query returns no row, and become "N/A" on an SQL error. vrate4 is a
	 * fixed label for the catch-all bucket.
	 */
	private String vrate1 = "";
	private String vrate2 = "";
	private String vrate3 = "";
	private String vrate4 = "Other";
	
	
	
	private String plantItem ;
	private String desc ;
	private String dateOut = "";
	private String dateIn = "";
	private String timeCharged = "";
	private String chargePeriod = "";
	private String rate = "";
	private String hireStatus = "";
	private String qty ;
	private String vCode;
	private String goods ;
	private String returnDocket = "";
	private String timeIn = "";
	private String discount;
	private Integer extContract  = null ;
	private Integer extDocketNumber = null ;
	private Integer extManualRef = null ;
	private String extOrderNumber =null ;
	
	
	/**
	 * Bucket sums per VAT code, 1 to 3, with 4 for any other code. initialiseVatAndGoods zeroes
	 * the vat and goods sums for each header row. The totals are recomputed as vat plus goods
	 * whenever a line is added to their bucket.
	 */
	double vat1;
	double vat2;
	double vat3;
	double vat4;
	double goods1;
	double goods2;
	double goods3;
	double goods4;
	double total1 = 0.0;
	double total2 = 0.0;
	double total3 = 0.0;
	double total4 = 0.0;
	
	
	/**
	 * Becomes true after the first header row, so the customer, company, depot and site properties
	 * are filled once per report object.
	 */
	boolean headerDetailsSet = false; 
	
	
	/**
	 * The layout file and the columns are set here, before any row can be added.
	 * setInternal(false) is passed through to the base class.
	 */
	public rptInvoice()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
		createColumns();
		
		setInternal(false);
	}
	
	public String getReportName()
	{
		return "Invoice";
	}

	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/accounts/sales/Invoice.xml");		
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "INVOICE";
	}
	
	private void createColumns()
	{
		
		transTable.addColumn("Customer Name", String.class);
		transTable.addColumn("Address1", String.class);
		transTable.addColumn("Address2", String.class);
		transTable.addColumn("Address3", String.class);
		transTable.addColumn("Address4", String.class);
		transTable.addColumn("Report Desc", String.class);	
		transTable.addColumn("InvoiceDate", String.class);	
		transTable.addColumn("Contract", String.class);
		transTable.addColumn("Account", String.class);
		transTable.addColumn("Plant Item", String.class);
		transTable.addColumn("Qty", String.class);
		transTable.addColumn("PDesc Desc", String.class);
		transTable.addColumn("Date Out", String.class);
		transTable.addColumn("Date In", String.class);
		transTable.addColumn("Time Charged", String.class);
		transTable.addColumn("Rate", BigDecimal.class);
		transTable.addColumn("VCode", String.class);	
		transTable.addColumn("Goods", BigDecimal.class);
		transTable.addColumn("Goods Total", BigDecimal.class);
		transTable.addColumn("Vat", BigDecimal.class);
		transTable.addColumn("Total", BigDecimal.class);
		transTable.addColumn("Hire Status", String.class);
		transTable.addColumn("VType1", String.class);
		transTable.addColumn("VType2", String.class);
		transTable.addColumn("VType3", String.class);
		transTable.addColumn("VType4", String.class);
		transTable.addColumn("OrderNo", String.class);
		transTable.addColumn("ContractDate", String.class);
		transTable.addColumn("ContractTime", String.class);
		transTable.addColumn("ContractRef", String.class);
		transTable.addColumn("Discount", String.class);
		transTable.addColumn("Document Number", Integer.class);
		transTable.addColumn("Operator Number", Integer.class);
		transTable.addColumn("Return Number", Integer.class);
		transTable.addColumn("Site Description", String.class);
		transTable.addColumn("CustDepot", Integer.class);
		transTable.addColumn("ExtContract", Integer.class);
		transTable.addColumn("ExtDocketNumber", Integer.class);
		transTable.addColumn("ExtManualRef", Integer.class);
		transTable.addColumn("ExtOrderNumber", Integer.class);
		transTable.addColumn("Time In", String.class);
		
	}

	
	/**
	 * Matches the document type as well as location, customer and reference. Values are placed in
	 * double-quoted literals with embedded double quotes doubled, and custsite is joined with the
	 * OUTER table syntax, so a header with no site still returns a row.
	 */
	public void getInvoice(String typ, int aloc, String cod, int reference)
	{
		String sql = "SELECT C.nam, C.add1, C.add2, C.add3, C.add4, doc_type, "
			+ "ihead.cust, ihead.ref, ihead.location "
			+ ", ihead.dat "
			+ ", contract, tot, goods, vat, "
			+ "ihead.order_no, ihead.operator, ihead.return_docket, cs.description, ihead.typ, cs.site csnumber, ihead.ac_location custdepot "
			+ " FROM ihead, cust C, OUTER custsite cs "
			+ "WHERE ihead.doc_type = \"" + typ.replace("\"", "\"\"") + "\" "
			+ "AND ihead.location = " + aloc + " "
			+ "AND ihead.cust = \"" + cod.replace("\"", "\"\"") + "\" "
			+ "AND ihead.ref = " + reference + " "
			+ "AND ihead.cust = C.cod "
			+ "AND ihead.ac_location = C.depot "
			+ "AND C.depot = cs.depot "
			+ "AND C.cod  = cs.cust "
			+ "AND ihead.site = cs.site "
			+ "ORDER BY ihead.ref";
		getInvoice(sql);
	}
	
	/**
	 * Has no document-type filter, so every document type with this location, customer and
	 * reference is returned. Single quotes in the customer code are doubled for the single-quoted
	 * literal, and custsite is joined with LEFT OUTER JOIN.
	 */
	public void getInvoice(int aloc, String cod, int reference)
	{
		String sql = "SELECT C.nam, C.add1, C.add2, C.add3, C.add4, "  
			+ " doc_type, ihead.cust, ihead.ref, ihead.location, "  
			+ "  ihead.dat , contract, tot, goods, vat, "  
			+ " ihead.order_no, ihead.operator, ihead.return_docket, "  
			+ " cs.description, ihead.typ, cs.site AS csnumber, ihead.ac_location AS custdepot " 
			+ " FROM ihead LEFT OUTER JOIN custsite cs " 
			+ " ON ( cs.depot = ihead.ac_location AND cs.cust = ihead.cust AND cs.site = ihead.site)"
			+ ", cust C "
			+ "WHERE ihead.location = " + aloc + " "
			+ "AND ihead.cust = '" + cod.replace("'", "''") + "'"
			+ " AND ihead.ref = " + reference + " "
			+ "AND ihead.cust = C.cod"
			+ " AND ihead.ac_location = C.depot "
			+ "ORDER BY ihead.ref";
		getInvoice(sql);
	}
	
	
	private void getInvoice(String myQuery)
	{
		
		// Cross-joins the vat table with itself three times. This gives one row with the rates for
		// codes 1, 2 and 3 as columns A, B and C, which are read back by label below.
		String sql = "SELECT a.rate AS A, b.rate AS B, c.rate AS C FROM vat a, vat b, vat c WHERE a.cod = 1 AND b.cod = 2 AND c.cod = 3";
		ResultSet rsVat = DCSUtils.getRecords(sql);
		
		try{
			while(rsVat.next())
			{		
					// new BigDecimal(double) is rounded half-up to two decimals; for example, 21
					// becomes "21.00%".
					vrate1 = new BigDecimal(rsVat.getDouble("a")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
					vrate2 = new BigDecimal(rsVat.getDouble("b")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
					vrate3 = new BigDecimal(rsVat.getDouble("c")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
			}		
		}catch(SQLException s){
			vrate1 = "N/A";
			vrate2 = "N/A";
			vrate3 = "N/A";
		}
		
		ResultSet rs = DCSUtils.getRecords(myQuery);
		
		generateReport(rs);
		TableSorter ts = new TableSorter(transTable);
		// Column 36 is ExtContract, so rows are ordered by the external contract number.
		ts.sortByColumn(36);
		setTableModel(ts);
		
	}
	
	private void generateReport(ResultSet rsIHead)
	{
		try
		{
	
		// rentalCount, declared below, counts hire lines for one header and chooses its layout.
		// overallRentalCount covers all headers and controls the status legend. lastTyp keeps the
		// last header's typ for that legend check.
		int blankRowCount = 0 ;
		// Nothing in this method sets this flag to true, so the layout check below runs for every
		// header row and the last row's choice stands.
		boolean xmlOverwritten = false ;
		int overallRentalCount = 0 ;
		String lastTyp = null ;

		while(rsIHead.next())
		{
			
			int rentalCount = 0 ;
			lastTyp = rsIHead.getString("typ");
			
			blankRowCount = 0 ;
			orderNo = "";
			siteDesc = "";
			cust = "";
			
			add1 = "";			
			add2 = "";			
			add3 = "";			
			add4 = "";			
			rDate = "";
			loc = rsIHead.getInt("location");
			custCode = rsIHead.getString("cust").trim();
			ref = rsIHead.getInt("ref");
			int custDepot = rsIHead.getInt("custdepot");
			String docType = rsIHead.getString("doc_type").trim();
			// The VAT bucket sums restart for each header row, so the bucket properties written
			// after the lines describe only that header.
			initialiseVatAndGoods();
			
			if( headerDetailsSet == false )
			{
				// -1 marks a header with no matching custsite row, since the outer join leaves
				// csnumber null. In that case the Site properties are not set.
				short site = -1;
		
				if   ( rsIHead.getObject("csnumber") != null)
				{
						site  = rsIHead.getShort("csnumber");
				
				}
			
				cust = rsIHead.getString("nam").trim();	
				if (rsIHead.getObject("add1")!=null)
				{
					addProperty("Customer1",rsIHead.getString("add1").trim());
					add1 = rsIHead.getString("add1").trim();							
				}	
				if (rsIHead.getObject("add2")!=null)
				{
					addProperty("Customer2",rsIHead.getString("add2").trim());
					add2 = rsIHead.getString("add2").trim();	
				}	
				if (rsIHead.getObject("add3")!=null)   
				{
					addProperty("Customer3",rsIHead.getString("add3").trim());
					add3 = rsIHead.getString("add3").trim();	
				}								
				if (rsIHead.getObject("add4")!=null)
				{
					addProperty("Customer4",rsIHead.getString("add4").trim());
					add4 = rsIHead.getString("add4").trim();	
				}	
				
				// The company is looked up with a null key. Its properties are added only if a row
				// is found.
				Company myCompany =  Company.findbyPK(null);
				if ( myCompany != null)
				{
					addProperty("Company Name",myCompany.getNam());
					addProperty("Company1",myCompany.getAdd1());
					addProperty("Company2",myCompany.getAdd2());
					addProperty("Company3",myCompany.getAdd3());
					addProperty("Company4",myCompany.getAdd4());
					addProperty("CompanyPhone",myCompany.getPhone());
					addProperty("CompanyFax",myCompany.getFax());
				}
				myCompany = null;
				
				Depot myDepot = Depot.findbyPK((short)loc);
				addProperty("Depot Name",myDepot.getDescr());
				addProperty("Depot1",myDepot.getAdd1());
				addProperty("Depot2",myDepot.getAdd2());
				addProperty("Depot3",myDepot.getAdd3());
				addProperty("Depot4",myDepot.getAdd4());
				
				if(site != -1)
				{			
					try{
						// The site is looked up by the customer's depot, code and site number. A
						// missing site is ignored, and the Site properties stay unset.
						CustomerSite mySite = CustomerSite.findbyDepotCustSite((short)custDepot,custCode,site);
						addProperty("Site1",mySite.getName());
						addProperty("Site2",mySite.getAddress());					
					}
					catch(JDataNotFoundException jdnfe)
					{
					}
				}
				
				if (rsIHead.getObject("order_no")!=null)
				{
					orderNo = rsIHead.getString("order_no");
				}
	
				if ( rsIHead.getObject("dat") != null )
				{
					rDate = rsIHead.getString("dat").trim();
				}
				
				headerDetailsSet = true;
			}
			
			
			contract = rsIHead.getInt("contract");
			goodsTotal = rsIHead.getDouble("goods");
			vat = rsIHead.getDouble("vat");
			total = rsIHead.getDouble("tot");	
					
			// operatorNum keeps its previous value when the column is null. Any exception while
			// looking up the name shows "Operator NOT on file." in the report.
			if (rsIHead.getObject("operator")!=null)
			{
				operatorNum  = new Integer(rsIHead.getInt("operator"));
				try
				{
					addProperty("Operator Name",Operator.getOperatorName(operatorNum));
				}
				catch(Exception ex)
				{
					addProperty("Operator Name","Operator NOT on file.");
				}
			}
	
			if (rsIHead.getObject("return_docket")!=null)
			{
				// A return docket of 99999999 is treated the same as a null one: no return number
				// is shown.
				if ("99999999".equals(rsIHead.getString("return_docket")))
				{
					returnNum = null ;
				}
				else
				{															
					returnNum = new Integer(rsIHead.getInt("return_docket"));
				}
			}
			else
			{
				returnNum = null ;
			}
			
	
			// Builds the title from the document type; for example, type IN with reference 135453
			// gives "INVOICE:  135453". Unknown types get an empty title.
			if( docType.equals("IN") )
				reportDesc = "INVOICE:  " + (ref);
			else if( docType.equals("CA") )
				reportDesc = "CASH INVOICE:  " + (ref);
			else if( docType.equals("CR") )
				reportDesc = "CREDIT NOTE:  " + (ref);
			else
				reportDesc = "";
				
			String sql =	
				"select * from chead where contract = " + contract; 
			
			ResultSet rsContract = DCSUtils.getRecords(sql);
			// If no chead row matches, contractDate, contractTime and contractRef keep the values
			// they had for the previous header, or null at first.
			while( rsContract.next() )
			{
				if (rsContract.getObject("dat")!=null)
					contractDate = rsContract.getString("dat");
				else
					contractDate = "";
			
				if (rsContract.getObject("tim")!=null)
					contractTime= rsContract.getString("tim");
				else
					contractTime= "";
										
				if (rsContract.getObject("manual_ref")!=null)
					contractRef = rsContract.getString("manual_ref");
				else
					contractRef = "";			
			} // end contract while
			DCSUtils.killResultSet(rsContract);
	
		// Hire lines for this header. inv_details is joined by line nsuk with type 'H' so the
		// external reference columns can be empty. The inner join to pdesc leaves out lines whose
		// plant_desc has no pdesc row.
		sql =
			"SELECT " +
			"  ihd.plant_desc, ihd.plant_ref, ihd.qty, pd.desc1, ihd.date_out, " + 
			" ihd.date_in, ihd.time_charged, ihd.charge_period, ihd.rate, " +  
			" ihd.vcode AS vcode, ihd.goods, ihd.return_docket, " +  
			" ihd.time_in, ihd.line_number, ihd.vat, ihd.discount, ihd.note, " +
			" invd.contract AS extContract, invd.docket_number AS extDocketNumber, " + 
			" invd.manual_ref AS extManualRef, invd.order_no AS extOrderNumber " + 
			" FROM ihdetail ihd LEFT OUTER JOIN inv_details invd " + 
			" on ( invd.idetail_line = ihd.nsuk  " +    
			"     AND invd.idetail_type ='H' ), pdesc pd " + 
			"WHERE ihd.doc_type = '" + docType + "'" 
			+ " AND ihd.location = " + loc
			+ " AND ihd.cust = '" + custCode + "'"
			+ " AND ihd.ref = " + ref 
			+ " AND ihd.plant_desc = pd.cod"
			+ " ORDER BY ihd.line_number";
			
			ResultSet rsItems = DCSUtils.getRecords(sql);
	
			while(rsItems.next())
			{
				plantItem = "";
				desc = "";
				dateOut = "";
				dateIn = "";
				timeCharged = "";
				hireStatus = "";
				rate = "";
				qty = "";
				goods = "";
				vCode = "";
			
				
				// Shows plant code and reference as "code/ref"; for example, plant_desc "EXC " and
				// ref 12 give "EXC/12". Without a reference, only "EXC/" is shown.
				if (rsItems.getObject("plant_ref")!= null)
					plantItem = rsItems.getString("plant_desc").trim() + "/" + rsItems.getString("plant_ref");
				else
					plantItem = rsItems.getString("plant_desc").trim() + "/";

				if (rsItems.getObject("desc1") != null)
					desc = rsItems.getString("desc1").trim();
					
				if(desc == null)
					desc = "";
					
				// The note text from NoteDB is appended to the description after a space.
				if( rsItems.getObject("note") != null)
				{
					int note = rsItems.getInt("note");
					desc = new String(desc +" " + NoteDB.GetNote(note));
				}
	
				dateOut = rsItems.getString("date_out");
				dateIn = rsItems.getString("date_in");
				// Maps the charge-period code to a word; any code other than S, W, H or F shows as
				// DAYS. For example, time_charged 3 with W gives "3 WEEKS".
				chargePeriod = rsItems.getString("charge_period").trim();
				if (chargePeriod.equals("S") ){
					chargePeriod = "SAME";
				}else if (chargePeriod.equals("W")){
					chargePeriod = "WEEKS";
				}else if (chargePeriod.equals("H")){
					chargePeriod = "HOURS";
				}else if (chargePeriod.equals("F")){
					chargePeriod = "HALF";
				}else{
					chargePeriod = "DAYS";	
				}
				timeCharged = rsItems.getString("time_charged") + " " + chargePeriod;
				

				
				// The hire status comes from the header's typ. Manual invoices (M) show none.
				// Otherwise a line is A, and it becomes B once its return docket is anything other
				// than 99999999.
				if ( "M".equals(rsIHead.getString("typ")) ) //means Manual Invoice, and does not have Hire Status
				{				
					hireStatus ="";
				}
				else
				{
					hireStatus = "A";
					if(  (!"99999999".equals(rsItems.getString("return_docket")))  )
						hireStatus = "B";
				}		
				
				
				
				rate = new BigDecimal(rsItems.getDouble("rate")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			
				qty = new Integer(rsItems.getInt("qty")).toString();
			
				vCode = new Integer(rsItems.getInt("vcode")).toString();	
			
				goods = new BigDecimal(rsItems.getDouble("goods")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			
				returnDocket = rsItems.getString("return_docket");
			
				timeIn = rsItems.getString("time_in");
				
				if (SystemConfiguration.hideInvoiceDiscount() )
					discount = "";
				else
					discount = rsItems.getString("discount") + "%";
								
				// Must run before addItemToReport, because it also sets vatCode, which fills the
				// VCode column of the row.
				calculateVatAndGoods(rsItems.getInt("vcode"), rsItems.getDouble("vat"),rsItems.getDouble("goods"));	
				
				// Reset for every line, so a line with no inv_details row does not carry over the
				// previous line's external references.
				extContract = null;
				extDocketNumber = null ;
				extManualRef = null ;
				extOrderNumber = null ;
				
				if( rsItems.getObject("extContract") != null)
					extContract = new Integer(rsItems.getInt("extContract"));
				if( rsItems.getObject("extDocketNumber") != null)
					extDocketNumber = new Integer(rsItems.getInt("extDocketNumber"));
				if( rsItems.getObject("extManualRef") != null)
					extManualRef = new Integer(rsItems.getInt("extManualRef"));
				if( rsItems.getObject("extOrderNumber") != null)
					extOrderNumber = rsItems.getString("extOrderNumber");
					
				addItemToReport(plantItem,desc,dateOut,dateIn,timeCharged,hireStatus,rate,qty,goods,vCode,timeIn);							
			
				// rentalCount chooses between the rental and non-rental layouts for this header.
				// overallRentalCount decides the status legend at the end.
				rentalCount++; 
				overallRentalCount++;
			}
			
			
			 // Sales lines, joined to inv_details with type 'D'. They appear with "Plant Sold" as
			 // the date-out text and carry no hire status or time-in.
			 sql = "SELECT desc1, pdesc, reg, qty, unit_sell, "  
			 + " idd.vcode AS vcode, goods, idd.line_number, vat, "
			 + " invd.contract AS extContract, invd.docket_number AS extDocketNumber, " 
			 + " invd.manual_ref AS extManualRef, invd.order_no AS extOrderNumber " 
			 + " FROM iddetail idd LEFT OUTER JOIN inv_details invd " 
			  + " ON ( invd.idetail_line = idd.nsuk " 
			  + "     AND invd.idetail_type = 'D'  ), pdesc "
			+ " WHERE idd.doc_type = '" + docType + "'"
			+ " AND idd.location = " + loc
			+ " AND idd.cust = '" + custCode + "'"	
			+ " AND idd.ref = " + ref 
			+ " AND pdesc = cod "
			+ " ORDER BY line_number";
			  
			 rsItems = DCSUtils.getRecords(sql);
										 
			 while(rsItems.next())
			 {
			 
				if (rsItems.getObject("reg") != null)
					 plantItem = rsItems.getString("pdesc").trim() + "/" + rsItems.getString("reg").trim();
				else
					 plantItem = rsItems.getString("pdesc").trim() + "/";
					 
				if (rsItems.getObject("desc1") != null)
					desc = rsItems.getString("desc1").trim();					
	
				dateOut = "Plant Sold";					
				dateIn = "";					
				timeCharged = "";					
				hireStatus = "";											
				timeIn = null;
					
				rate =  new BigDecimal(rsItems.getDouble("unit_sell")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				qty =  new Integer(rsItems.getInt("qty")).toString();					
				vCode = new Integer(rsItems.getInt("vcode")).toString();					
				goods =  new BigDecimal(rsItems.getDouble("goods")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();				
				// "0%" is shown as an empty Discount column by addItemToReport.
				discount = "0%";
					
				calculateVatAndGoods(rsItems.getInt("vcode"), rsItems.getDouble("vat"),rsItems.getDouble("goods"));	
					
					
				extContract = null;
				extDocketNumber = null ;
				extManualRef = null ;
				extOrderNumber = null ;
				
				if( rsItems.getObject("extContract") != null)
					extContract = new Integer(rsItems.getInt("extContract"));
				if( rsItems.getObject("extDocketNumber") != null)
					extDocketNumber = new Integer(rsItems.getInt("extDocketNumber"));
				if( rsItems.getObject("extManualRef") != null)
					extManualRef = new Integer(rsItems.getInt("extManualRef"));
				if( rsItems.getObject("extOrderNumber") != null)
					extOrderNumber = rsItems.getString("extOrderNumber");
					
				addItemToReport(plantItem,desc,dateOut,dateIn,timeCharged,hireStatus,rate,qty,goods,vCode,timeIn);
					
			 }
			 
			 
			 
			// The real line nsuk is selected only when POS is in use. Otherwise the literal -1
			// takes its place, and the serial-number lookups below query with that value.
			String nsukCol = SystemConfiguration.isPosInUse() ? "iod.nsuk AS nsuk" : "-1 AS nsuk";
			 
			 // Product lines, joined to inv_details with type 'S' and to product for the
			 // description.
			 sql = "SELECT "+nsukCol+", iod.discount, iod.product, iod.price, "
				 +" iod.qty, iod.goods, product.description, "
				 +" iod.line_number, iod.vcode, iod.vat, iod.note, "
				 +" invd.contract AS extContract, invd.docket_number AS extDocketNumber, "
				 +" invd.manual_ref AS extManualRef, invd.order_no AS extOrderNumber" 
				 +" FROM iodetail iod LEFT OUTER JOIN inv_details invd" 
				 +" ON ( invd.idetail_line = iod.nsuk" 
				 +"  AND invd.idetail_type ='S' ), product" 
				 +" WHERE iod.doc_type = '" + docType + "'"
				 +" AND iod.location = " + loc + " "
				 +" AND iod.cust = '" + custCode + "'"
				 +" AND iod.ref = " + ref 
				 +" AND iod.product = product.cod "
				 +" ORDER BY iod.line_number";
				 
			rsItems = DCSUtils.getRecords(sql);				
	
			while(rsItems.next())
			{
				plantItem = rsItems.getString("product").trim();
				dateOut = "";
				dateIn = "";
				timeCharged = "";
				hireStatus = "";
				timeIn = null;
				rate = new BigDecimal(rsItems.getDouble("price")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();	
				
				
				// The quantity keeps two decimals; for example, 1.5 becomes "1.50".
				BigDecimal bdQty = rsItems.getBigDecimal("qty");
				qty = bdQty.setScale(2, BigDecimal.ROUND_HALF_UP).toString();								
				vCode = new Integer(rsItems.getInt("vcode")).toString();	
				goods = new BigDecimal(rsItems.getDouble("goods")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();	
				
				if (SystemConfiguration.hideInvoiceDiscount() )
					discount = "";
				else
					discount =rsItems.getString("discount") + "%";				
				
				calculateVatAndGoods(rsItems.getInt("vcode"), rsItems.getDouble("vat"),rsItems.getDouble("goods"));
				
				// A note value of 0 means the line has no note, so the product description is used
				// as the text.
				if ( rsItems.getInt("note") == 0 )
				{
					desc = rsItems.getString("description");
					
					if (desc != null)
						desc = desc.trim();
					
					if( SystemConfiguration.isStockInUse() )
					{
						// Serial numbers allocated to this line are appended on a new line,
						// separated by " - ", and the last separator is then cut off. For example,
						// "Drill" with serials A1 and B2 becomes "Drill\nA1 - B2".
						sql = "SELECT serial_no FROM pt_serial, iod_allocation "
						+ "WHERE pt_serial.nsuk = iod_allocation.pt_serial "
						+ "  AND iod_allocation.detail = "
						+ rsItems.getInt("nsuk") + " ";
					
						ResultSet rsSerial = DCSUtils.getRecords(sql);
						boolean firstTimeInLoop = true ;
						while( rsSerial.next() )
						{
							if( firstTimeInLoop )
							{
								desc = desc + "\n";			
								firstTimeInLoop = false ;
							}
							if (desc.equals(""))
							{
								desc = desc + rsSerial.getString("serial_no").trim() + " - ";
							}
							
							else		
							{
								desc = desc  + rsSerial.getString("serial_no").trim() + " - ";
							}
							
						} // end serial while
						DCSUtils.killResultSet(rsSerial);
						
						//get rid of trailing ' - '
						if( firstTimeInLoop == false )
							desc = desc.substring(0, desc.length() - 3 );						
					
					}// end if stock in use
					
					
					extContract = null;
					extDocketNumber = null ;
					extManualRef = null ;
					extOrderNumber = null ;
					
					if( rsItems.getObject("extContract") != null)
						extContract = new Integer(rsItems.getInt("extContract"));
					if( rsItems.getObject("extDocketNumber") != null)
						extDocketNumber = new Integer(rsItems.getInt("extDocketNumber"));
					if( rsItems.getObject("extManualRef") != null)
						extManualRef = new Integer(rsItems.getInt("extManualRef"));
					if( rsItems.getObject("extOrderNumber") != null)
						extOrderNumber = rsItems.getString("extOrderNumber");
					
					
					addItemToReport(plantItem,desc,dateOut,dateIn,timeCharged,hireStatus,rate,qty,goods,vCode,timeIn);								
				}
				else
				{
					desc = "";
					// Note lines are joined in lin order. The first gets a leading space and the
					// rest are appended with no separator; for example, "abc" and "def" give "
					// abcdef", which the trim below turns into "abcdef". A blank result falls back
					// to the product description.
					sql = "SELECT lin, txt FROM note WHERE seq = " + rsItems.getInt("note") + " "
						+ "ORDER BY lin";
					ResultSet rsNote = DCSUtils.getRecords(sql);
					while( rsNote.next() )
					{
						if (!desc.equals(""))
							desc += rsNote.getString("txt").trim();
						else
							desc += " " + rsNote.getString("txt").trim();					
					}
					DCSUtils.killResultSet(rsNote);
					if(desc.trim().length() == 0)
						desc = rsItems.getString("description");
					
					if (desc != null)
						desc = desc.trim();

					if( SystemConfiguration.isStockInUse() )
					{
						sql = "SELECT serial_no FROM pt_serial, iod_allocation "
							+ "WHERE pt_serial.nsuk = iod_allocation.pt_serial "
							+ "  AND iod_allocation.detail = "
							+ rsItems.getInt("nsuk") + " ";
						ResultSet rsSerial = DCSUtils.getRecords(sql);
						boolean firstTimeInLoop = true ;
						while( rsSerial.next() )
						{
							if( firstTimeInLoop )
							{
								desc = desc + "\n";			
								firstTimeInLoop = false ;
							}
							if (!desc.equals(""))
								desc = desc  + rsSerial.getString("serial_no").trim() + " - ";
							else
								desc = desc + " " + rsSerial.getString("serial_no").trim() + " - ";	
						} // end serial while
						DCSUtils.killResultSet(rsSerial);
						//get rid of trailing ' - '
						if( firstTimeInLoop == false )
							desc = desc.substring(0, desc.length() - 3 );						
					}
					
					// Only this noted-line path passes the description through
					// DCSUtils.fixReturnCarraigeFromDB before the row is added.
					desc = replaceLineFeeds(desc);
					
					extContract = null;
					extDocketNumber = null ;
					extManualRef = null ;
					extOrderNumber = null ;
					
					if( rsItems.getObject("extContract") != null)
						extContract = new Integer(rsItems.getInt("extContract"));
					if( rsItems.getObject("extDocketNumber") != null)
						extDocketNumber = new Integer(rsItems.getInt("extDocketNumber"));
					if( rsItems.getObject("extManualRef") != null)
						extManualRef = new Integer(rsItems.getInt("extManualRef"));
					if( rsItems.getObject("extOrderNumber") != null)
						extOrderNumber = rsItems.getString("extOrderNumber");
					
					addItemToReport(plantItem,desc,dateOut,dateIn,timeCharged,hireStatus,rate,qty,goods,vCode,timeIn);			
				}
				
		//blank line			
				blankRowCount += lineFeedCount(desc);
			} // end product while		
			
	
			// The bucket sums are written as report properties after each header row. Later
			// headers overwrite them, so the last header's values are the ones printed.
			addProperty("Vat1",new Double(vat1));
			addProperty("Vat2",new Double(vat2));
			addProperty("Vat3",new Double(vat3));
			addProperty("Vat4",new Double(vat4));
			addProperty("Goods1",new Double(goods1));
			addProperty("Goods2",new Double(goods2));
			addProperty("Goods3",new Double(goods3));
			addProperty("Goods4",new Double(goods4));
			addProperty("Total1",new Double(total1));
			addProperty("Total2",new Double(total2));
			addProperty("Total3",new Double(total3));
			addProperty("Total4",new Double(total4));

	
			
			// Uses RentalInvoice.xml when this header had any hire line, and NonRentalInvoice.xml
			// otherwise. The switch happens only if xmlFileExists confirms the file; otherwise the
			// layout set in the constructor stays.
			if( xmlOverwritten == false )
			{
				String xmlFileToTry = null ;
				if( rentalCount > 0 )
					xmlFileToTry = "RentalInvoice.xml";
				else
					xmlFileToTry = "NonRentalInvoice.xml";
				
				if( xmlFileExists( xmlFileToTry ) )
					super.setXMLFile( xmlFileToTry );				
			}
			
		}// End of main resultset while
		
		
		// The hire-status legend is added only if some header had hire lines and the last header
		// was not a manual invoice.
		if( overallRentalCount > 0 && ("M".equals(lastTyp) == false))
		{
			addProperty("Stat Title","** STAT ** : A = Hire Continuing B = Hire Complete");
		}
		
		}catch (SQLException rsErr){
					// An SQL error stops the loop and is only printed. Rows and properties added
					// before it remain in the report.
					System.out.println(rsErr.getMessage());
		}

	}
	
	
	private String replaceLineFeeds(String value)
	{
		String result = DCSUtils.fixReturnCarraigeFromDB(value);
		return result;
	}	
	
	
	/**
	 * Counts "\n" characters and moves two positions past each one, to step over a "\r" that may
	 * follow. For example, "a\n\rb\n" gives 2.
	 */
	private int lineFeedCount(String value)
	{
		int li_Start = 0;
		int li_Found = 0;
		int li_Count = 0;
		
		if(value != null) 
		{
			while(li_Start < value.length()) 
			{
				li_Found = value.indexOf("\n", li_Start);
				if(li_Found > 0)  
				{
					li_Count++;
					li_Start = li_Found + 2;   //set to skip "\r"
				}
				else
							li_Start = value.length();
			}
		}
		
		return li_Count;
	}

	
	private void initialiseVatAndGoods()
	{
		vat1 = 0.0;
		vat2 = 0.0;
		vat3 = 0.0;
		vat4 = 0.0;
		goods1 = 0.0;
		goods2 = 0.0;
		goods3 = 0.0;
		goods4 = 0.0;
	}
	
	/**
	 * Builds one row from the current header fields and the given line values, in the column order
	 * set up in createColumns. The array size must stay equal to the column count.
	 */
	private void addItemToReport(String plantItem,String desc,String dateOut,String dateIn,String timeCharged,String hireStatus,String rate,String qty,String goods,String vCode, String timeIn)
	{

		Object [] transItem = new Object[41];
					

		transItem[0] = cust;
		transItem[1] = add1;
		transItem[2] = add2;
		transItem[3] = add3;
		transItem[4] = add4;
		transItem[5] = reportDesc;
		transItem[6] = rDate;
		transItem[7] = new Integer(contract);	
		transItem[8] = custCode;
		transItem[9] = plantItem;
		transItem[10] = qty;
		transItem[11] = desc;
		transItem[12] = dateOut;
		transItem[13] = dateIn;
		transItem[14] = timeCharged;
		transItem[15] = rate;
		// Takes the rate label set by the most recent calculateVatAndGoods call.
		transItem[16] = vatCode;
		transItem[17] = goods;
		transItem[18] = new Double(goodsTotal);
		transItem[19] = new Double(vat);
		transItem[20] = new Double(total);
		transItem[21] = hireStatus;
		transItem[22] = vrate1;
		transItem[23] = vrate2;
		transItem[24] = vrate3;
		transItem[25] = vrate4;
		if (orderNo!=null) transItem[26] = orderNo.trim();
		else transItem[26] = "";
		
		transItem[27] = contractDate;
		transItem[28] = contractTime;
		transItem[29] = contractRef;
		
		// A discount of "0.00%" or "0%" is shown as an empty cell. discount must be non-null at
		// this point.
		if (discount.equals("0.00%") || discount.equals("0%"))
			transItem[30] = "";
		else
			transItem[30] = discount;
		
		transItem[31] = new Integer(ref);
		transItem[32] = operatorNum;
		transItem[33] = returnNum;
		
		transItem[34] = siteDesc;
		transItem[35] = new Integer(loc);
		
		transItem[36] = extContract;
		transItem[37] = extDocketNumber;
		transItem[38] = extManualRef;
		transItem[39] = extOrderNumber;

		// date_out
		if( "Time In: ".equals(transItem[12]) )
		{
			transItem[16] = null;
			transItem[17] = null;
			transItem[30] = null;
			transItem[36] = null;
			transItem[37] = null;
			transItem[38] = null;
			transItem[39] = null;
		}
		
		// The Time In column combines date out, date in and the first five characters of timeIn;
		// for example, a time of "14:30:00" contributes "14:30". timeIn must have at least five
		// characters. Sales and product lines pass null, which leaves the column empty.
		if( timeIn != null )
			transItem[40] = dateOut.trim() + "  to  " + dateIn.trim() +  "  " + timeIn.substring(0, 5) ;
		else
			transItem[40] =  timeIn ;
			
		transTable.addRow(transItem);

	}
		
	/**
	 * Codes 1 to 3 go to their own buckets and take their rate label. Any other code goes to
	 * bucket 4 with the label "N/A". For example, code 2 with vat 4.60 and goods 20.00 adds to
	 * vat2 and goods2, then sets total2 to their new sum.
	 */
	private void calculateVatAndGoods(int aVatCode, double aVatValue, double aGoodsValue)
	{
		switch( aVatCode )
		{
			case 1:
				vatCode = vrate1;
				vat1 += aVatValue;
				goods1 += aGoodsValue;
				total1 = vat1 + goods1;
				break;
			case 2:
				vatCode = vrate2;
				vat2 += aVatValue;
				goods2 += aGoodsValue;
				total2 = vat2 + goods2;				
				break;
			case 3:
				vatCode = vrate3;
				vat3 += aVatValue;
				goods3 += aGoodsValue;
				total3 = vat3 + goods3;
				break;
			default:
				vatCode = "N/A";
				vat4 += aVatValue;
				goods4 += aGoodsValue;
				total4 = vat4 + goods4;
				break;
		}
		
	}
	
	
	
	
	/**
	 * Builds the invoice for the ledger entry's document type, location and reference with the
	 * given customer's code, and saves it as a PDF in the spooler folder under the configured
	 * default directory. Year, month and day are appended without padding, and Calendar.MONTH
	 * counts from 0 for January. The method returns the full file path.
	 */
	public static String savePDF(Sledger sledger, Customer cust)
	{
		String ret = null;
		rptInvoice rpt = new rptInvoice();
		
		//get the sledger data fields
		int location = new Short(sledger.getLocation()).intValue();
		String cod = cust.getCod();
		int docket = new Integer(sledger.getRef());
		String docType = sledger.getMyDocType();
		
		rpt.getInvoice(docType, location, cod, docket);
		
		Calendar date = Calendar.getInstance();
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);

		String fileName = docType + "_" + docket + "_[" + location + "-" + cod + "]" + year + month + day + ".pdf"; 
		fileName = Configuration.DCS_CONFIG_DEFAULTDIR + "/spooler/" + fileName;
		
		rpt.savePDF(fileName);
		ret = fileName;
		
		return ret;
	}	
	
	/**
	 * Standalone run: reads config.ini, opens the named connection, and previews the invoice for
	 * location 1, customer "TR 0002" and reference 135453. This uses the overload without a
	 * document type.
	 */
	public static void main(String[] args)
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("navan");
	
		rptInvoice rpt = new rptInvoice();
		
		rpt.getInvoice(1, "TR 0002", 135453);
		rpt.previewPDF();
		
		System.out.println("finished");
	}
	
}
