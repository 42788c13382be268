/*
 * Builds the SQL query for an enquiry on delivery dockets and defines the typed table that holds
 * its result rows. buildSQL starts from a fixed join of docket, contract, sales line, product,
 * department and invoice tables, then adds one condition for each filter property that is set and
 * sorts by customer code. getTM creates the 18-column model on first use, and addDataRow appends
 * each result row to it, so getTM must run before any rows are added. Quoted text values pass
 * through escape before they go into the query.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessDeliveryDocketAnalysis extends AbstractEnquiryProcess
{
	/** The sorted view of thisTM handed to the enquiry screen. */
	private TableSorter thisTS = null;

	/**
	 * Filter keys read in buildSQL. Some are used only together: register with pdesc and cod,
	 * deliveryFrom with deliveryTo, and depot with customer and site.
	 */
	public static final String PROPERTY_REGISTER = "register";
	public static final String PROPERTY_PDESC = "pdesc";
	public static final String PROPERTY_COD = "cod";
	public static final String PROPERTY_DEPT = "dept";
	public static final String PROPERTY_DEPT_GROUP = "deptGroup";
	public static final String PROPERTY_LOCATION = "location";
	public static final String PROPERTY_DELIVERY_FROM = "deliveryFrom";
	public static final String PROPERTY_DELIVERY_TO = "deliveryTo";
	public static final String PROPERTY_DRIVER = "driver";
	public static final String PROPERTY_CUST_DEPOT = "depot";
	public static final String PROPERTY_CUST_COD = "customer";
	public static final String PROPERTY_CUST_SITE = "site";
	public static final String PROPERTY_PRODUCT = "product";
	public static final String PROPERTY_SUPPLIER = "supplier";
			
	public ProcessDeliveryDocketAnalysis()
	{
		super();
	}


	protected String buildSQL()
	{
		// Docket headers of doc_type 1 are joined to their contract header, customer, depot, sales
		// lines, product, department and group, and to invoice detail lines of type 'S'. Driver
		// and gi_head are outer tables, so dockets without a driver or goods-in header still
		// appear.
		String result = "select c.cod, c.nam, c.add1, l.descr, hmh.doc_number, hmh.manual_ref, " +
		"ch.dat,  drv.name[1,15], hmh.pdesc || hmh.cod, d.descr[1,15], dg.descr[1,15], hms.product, " +
		"p.description[1,20], hms.qty, gih.supplier, iod.goods, iod.vat, (iod.goods + iod.vat) total  " +
		"from cust c, depot l, hmhead hmh, chead ch, hmsales hms, product p, dept d, dept_group dg,  " +
		"outer driver drv, inv_details invd, iodetail iod, outer gi_head gih " + 
		"where (hmh.depot = c.depot and hmh.cust = c.cod) and " +
		"(hmh.location = l.cod)  and " +
		"(hmh.doc_type = hms.doc_type and " +
		"hmh.doc_number = hms.doc_number and " +
		" hmh.location = hms.location) and " +
		"(hms.product = p.cod) and  " +
		"hmh.location = invd.contract_location and " + 
		"hmh.doc_type = invd.docket_type and hmh.doc_number = invd.docket_number and " +
		" invd.idetail_type = 'S' and " +
		"invd.idetail_line = iod.nsuk and " +
		" hmh.location = ch.location and hmh.doc_type = 1 " +
		"and hmh.doc_number = ch.contract  " +
		"and (hmh.location = gih.chead_location and hmh.doc_number = gih.chead_contract)  " +
		"and (hmh.driver = drv.nsuk) " +
		"and (dg.dept = d.nsuk) " + 
		"and (p.dept_group = dg.nsuk)";


		// Only register is tested here; pdesc and cod are read alongside it and all three must
		// match.
		if (isValueSet(PROPERTY_REGISTER))
		{
			String reg = getString(PROPERTY_REGISTER);
			String pdesc = getString(PROPERTY_PDESC);
			String cod = getString(PROPERTY_COD);
			
			result += " and (hmh.asset_reg = \"" + escape(reg) + "\" and hmh.pdesc = \"" 
			+ escape(pdesc) + "\" and hmh.cod = \"" + escape(cod) + "\") ";
		}
		
		// Department group takes precedence: when both are set, only the group condition is added.
		if (isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			result += " and (dg.nsuk = " + deptGroup + ") ";
		}
		else if (isValueSet(PROPERTY_DEPT))
		{
			Integer dept = getInt(PROPERTY_DEPT);
			result += " and (d.nsuk = " + dept + ") ";
		}
		
		if (isValueSet(PROPERTY_DRIVER))
		{
			Integer driver = getInt(PROPERTY_DRIVER);
			result += " and (drv.nsuk = " + driver + ") ";
		}
		
		if (isValueSet(PROPERTY_PRODUCT))
		{
			String product = getString(PROPERTY_PRODUCT);
			result += " and (p.cod = \"" + escape(product) + "\") ";
		}
		
		// Only deliveryFrom is tested, but deliveryTo is also used. The between range is inclusive
		// at both ends, with the dates formatted by Helper.formatUKDate.
		if (isValueSet(PROPERTY_DELIVERY_FROM))
		{
			Date deliveryFrom = getDate(PROPERTY_DELIVERY_FROM);
			Date deliveryTo = getDate(PROPERTY_DELIVERY_TO);
			result += " and (ch.dat between \"" + Helper.formatUKDate(deliveryFrom) 
			+ "\" and \"" + Helper.formatUKDate(deliveryTo) + "\") ";
		}

		// The customer filter matches the depot and the code together. Site is checked only inside
		// this block, so a site given without a depot is ignored.
		if (isValueSet(PROPERTY_CUST_DEPOT))
		{
			Short depot = getShort(PROPERTY_CUST_DEPOT);
			String cod = getString(PROPERTY_CUST_COD);
			result += " and (hmh.depot = " + depot + " and hmh.cust = \"" + escape(cod) + "\" )";
			if (isValueSet(PROPERTY_CUST_SITE))
			{
				Short site = getShort(PROPERTY_CUST_SITE);
				result += " and (hmh.site = " + site + " )";
			}
		}
		if (isValueSet(PROPERTY_SUPPLIER))
		{
			String supplier = getString(PROPERTY_SUPPLIER);
			result += " and (hmh.doc_type = 1 and gih.supplier = \"" + escape(supplier) +"\" )";
		}
		result += " order by cod";
		System.out.println(result);
		return result;

	}

	// Doubles embedded double quotes so a value stays inside its quoted SQL literal
	private static String escape(String value)
	{
		// Null passes through as null; a value like a"b becomes a""b.
		return value == null ? null : value.replace("\"", "\"\"");
	}
	
	
	/**
	 * Builds the model only once and reuses it afterwards, but wraps it in a new TableSorter on
	 * every call. The columns follow the order of the 18 select expressions in buildSQL.
	 */
	public TableModel getTM()
	{
		if (thisTM == null)
		{
			Class stringType = (stringClass == null ? (stringClass = classForName("java.lang.String")): stringClass);
			Class decimalType = (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")): bigDecimalClass);
			Class integerType = (integerClass == null ? (integerClass = classForName("java.lang.Integer")): integerClass);
			String[] columns = new String[]
			{
				"Customer",
				"Name",
				"Address",
				"Location",
				"Docket No",
				"Manual",
				"Date",
				"Driver",
				"Vehicle",
				"Dept",
				"Group",
				"Code",
				"Description",
				"Quantity",
				"Supplier",
				"Goods",
				"VAT",
				"Total"
			};
			// The column types must line up with the columns and the select list. For example, the
			// fifth and sixth entries are Integer for the docket and manual numbers, and the last
			// three are BigDecimal for goods, VAT and total.
			Class[] classes = new Class[]
			{
				stringType,
				stringType,
				stringType,
				stringType,
				integerType,
				integerType,
				(dateClass == null ? (dateClass = classForName("java.util.Date")): dateClass),
				stringType,
				stringType,
				stringType,
				stringType,
				stringType,
				stringType,
				decimalType,
				stringType,
				decimalType,
				decimalType,
				decimalType
			};

			thisTM = new DCSTableModel(columns, classes);
		}

		thisTS = new TableSorter(thisTM);

		return thisTS;
	}

	private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb, " AND ", add);
	}
	
	/**
	 * @param resultSetRowData java.lang.Object[]
	 * @param metaData java.sql.ResultSetMetaData
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Appends the row unchanged, so it depends on thisTM already existing, which getTM
		// ensures.
		thisTM.addDataRow(resultSetRowData);;
	}

	// Loads a class by name, reporting a missing class as NoClassDefFoundError
	static Class classForName(String string)
	{
		try
		{
			return Class.forName(string);
		}
		catch(ClassNotFoundException ex)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}

	/**
	 * Class objects cached for getTM; each stays null until getTM first loads it through
	 * classForName.
	 */
	static Class stringClass;
	static Class bigDecimalClass;
	static Class integerClass;
	static Class dateClass;
}
