/*
 * Builds SQL select strings for documents and for their rental, sale and disposal lines, using
 * whichever filter objects the caller has set. The setters store filters in fields.
 * buildWhereClauses turns them into separate condition strings for the header alias h and the line
 * aliases r, s and d, and records each table it needs as a key in the tables map. The dispatcher
 * methods pick a one-, two- or three-column join variant, and each variant combines header and
 * line conditions into a query field that the getters return. All builders share the clause
 * fields, so the text a builder produces depends on which build methods ran before it.
 */
package ie.torletec.hire;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;

import java.util.HashMap;

/**
 * Nothing here runs SQL: callers set table names and filters, call buildQueries or
 * buildDocumentQuery, then read the getters. Each builder also prints its query to standard output
 * as it stores it.
 */
public class DocumentQueryHelper implements QueryHelper
{
	private BusinessDocument 	thisDocument = null;
	private Customer 			thisCustomer = null;
	private Project				thisProject = null;
	private CustomerSite		thisCustomerSite = null;
	private SaleLine 			thisSaleLine = null;
	private RentalLine			thisRentalLine = null;
	private ContractDisposal	thisDocumentDisposal = null;
	private Depot				thisDepot = null;
	private Depot 				thisDocumentLocation = null;
	private PlantDesc			thisPlantDesc = null;
	private SingleItem			thisSingleItem = null;
	private AssetRegister		thisAssetRegister = null;
	/**
	 * A document number selects a single header. Whenever it is set, thisDocumentLocation must be
	 * set too, because buildWhereClauses calls getCod on the location without a null check.
	 */
	private Integer				thisDocumentNumber = null;
	
	private HireCalculation 	thisHireCalculation = null;
	private HireDept			thisHireDept = null;
	private HireDeptGroup		thisHireDeptGroup = null;
	private Department			thisDepartment	   = null;
	private DepartmentGroup		thisDeptGroup	   = null;
	private ProductType			thisProductType	   = null;
	private Driver				thisDriver	   = null;
	private SingleItem			thisTruck	   = null;
	private Supplier			thisSupplier	   = null;
	private Integer				thisDocketType	= null;
	
	/**
	 * Used as a set: only the keys matter and every value put is null. Keys are added by
	 * buildWhereClauses and nothing in this class removes them, so tables registered by an earlier
	 * build stay present in later ones.
	 */
	HashMap						tables = new HashMap();
	
	/**
	 * Header conditions on alias h. The buildDocumentQuery variants overwrite this field with line
	 * conditions and join terms placed in front of the header conditions.
	 */
	String						whereClause = "";
	String						fromClause = "";
	/**
	 * Line conditions for each alias: r for rental, d for disposal and s for sale. Each one is
	 * empty when no filter applies to that kind of line.
	 */
	String						rentalWhereClause = "";
	String						disposalWhereClause = "";
	String						saleWhereClause	= "";
	String						saleQuery		= "";
	String						rentalQuery		= "";
	String						disposalQuery	= "";
	String						documentQuery	= "";
	
	/**
	 * Table names substituted straight into the SQL. headerTable is also compared against chead
	 * and hmhead to choose column names and to gate the driver, truck and docket filters.
	 */
	String						headerTable		= "";
	String						rentalTable		= "";
	String						saleTable 		= "";
	String						disposalTable	= "";
	
	/**
	 * An empty string marks a join column as unused. The dispatchers check joinColumn3 first and
	 * then joinColumn2 to choose the query variant.
	 */
	String						joinColumn1		= "";
	String						joinColumn2		= "";
	String						joinColumn3		= "";
	
	String                      giHeaderTable   = "gi_head";
	
	public DocumentQueryHelper()
	{
	}
	
	/**
	 * With three join columns, each line row is matched to its header on all three columns, using
	 * the same column name on both sides.
	 */
	public DocumentQueryHelper(String headerTable, String rentalTable, String saleTable, String disposalTable, String joinColumn1,
										String joinColumn2, String joinColumn3)
	{
		this.headerTable = headerTable;
		this.rentalTable = rentalTable;
		this.saleTable   = saleTable;
		this.disposalTable   = disposalTable;
		this.joinColumn1 = joinColumn1;
		this.joinColumn2 = joinColumn2;
		this.joinColumn3 = joinColumn3;
	}
	
	/**
	 * With one join column, the line's joinColumn1 is compared with h.nsuk rather than with a
	 * header column of the same name.
	 */
	public DocumentQueryHelper(String headerTable, String rentalTable, String saleTable, String disposalTable, String joinColumn1)
	{
		this.headerTable = headerTable;
		this.rentalTable = rentalTable;
		this.saleTable   = saleTable;
		this.disposalTable   = disposalTable;
		this.joinColumn1 = joinColumn1;
	}

	/**
	 * With two join columns, lines match headers on joinColumn1 and joinColumn2, with the same
	 * names on both sides.
	 */
	public DocumentQueryHelper(String headerTable, String rentalTable, String saleTable, String disposalTable, String joinColumn1,
										String joinColumn2)
	{
		this.headerTable = headerTable;
		this.rentalTable = rentalTable;
		this.saleTable   = saleTable;
		this.disposalTable   = disposalTable;
		this.joinColumn1 = joinColumn1;
		this.joinColumn2 = joinColumn2;
	}
	
	public void setHeaderTable(String headerTable)
	{
		this.headerTable = headerTable;
	}
	
	public void setRentalTable(String rentalTable)
	{
		this.rentalTable = rentalTable;
	}
	
	public void setSaleTable(String saleTable)
	{
		this.saleTable = saleTable;
	}

	public void setDisposalTable(String disposalTable)
	{
		this.disposalTable = disposalTable;
	}
	
	public void setAssetRegister(AssetRegister thisAssetRegister)
	{
		this.thisAssetRegister = thisAssetRegister;
	}
	
	public void setPlantDesc(PlantDesc thisPlantDesc)
	{
		this.thisPlantDesc = thisPlantDesc;
	}	
	
	/**
	 * A single item also makes buildWhereClauses replace the plant description and asset register
	 * filters with values looked up from the item.
	 */
	public void setSingleItem(SingleItem thisSingleItem)
	{
		this.thisSingleItem = thisSingleItem;
	}

	public void setCustomer(Customer thisCustomer)
	{
		this.thisCustomer = thisCustomer;
	}
	
	public void setCustomerSite(CustomerSite thisCustomerSite)
	{
		this.thisCustomerSite = thisCustomerSite;
	}	
	
	public void setProductType(ProductType thisProductType)
	{
		this.thisProductType 	= thisProductType;
	}
	
	/**
	 * Required whenever a document number is set; used alone, it filters headers by h.location.
	 */
	public void setDocumentLocation(Depot thisDocumentLocation)
	{
		this.thisDocumentLocation = thisDocumentLocation;
	}

	public void setDocumentNumber(Integer thisDocumentNumber)
	{
		this.thisDocumentNumber = thisDocumentNumber;
	}	
	
	/**
	 * Applied only when the header table is hmhead.
	 */
	public void setDocketType(Integer thisDocketType)
	{
		this.thisDocketType = thisDocketType;
	}
	
	// Builds the line queries that fit the filters that were set
	public void buildQueries()
	{
		// Everything is cleared first, so a filter removed since the last call leaves no stale
		// condition behind. The tables map is not cleared here.
		whereClause = "";
		fromClause  = "";
		
		rentalWhereClause 	= "";
		disposalWhereClause 	= "";
		saleWhereClause		= "";

		saleQuery			= "";
		rentalQuery			= "";
		disposalQuery		= "";
		
		buildWhereClauses();

		// The builders only read state and write their own query field. A query that is built
		// again by the customer branches below therefore comes out with the same text.
		if(thisDocumentNumber != null)
		{
			buildSaleQuery(); 
			buildRentalQuery();
			buildDisposalQuery();
		}
		
		// Case trace with a customer set: no product type with a plant description gives rental
		// and disposal; no product type and no plant description gives all three; both set gives
		// all three; a product type alone gives sale only.
		if(thisCustomer != null)
		{
			if(thisProductType == null)
			{
				if(thisPlantDesc != null)
				{
					buildRentalQuery();
					buildDisposalQuery();
				}
				else
				{
					buildRentalQuery();
					buildDisposalQuery();
					buildSaleQuery();
				}
			}
			else if(thisPlantDesc != null)
			{
				buildRentalQuery();
				buildDisposalQuery();
				buildSaleQuery();
			}
			else
			{
				buildSaleQuery();
			}
		}
		else
		{
			// Without a customer, each line kind is built only when its own filter exists. With no
			// filters and no document number, all three query fields stay empty.
			if(thisProductType != null)
			{
				buildSaleQuery();
			}
			if(thisPlantDesc != null)
			{
				buildRentalQuery();
				buildDisposalQuery();
			}
		}
	}

/**
 * Derives the four condition strings from the current filter fields. Each block registers its
 * table in tables before writing conditions, and the builders rely on that to decide which tables
 * to join.
 */
public void buildWhereClauses()
{
	whereClause			= "";
	rentalWhereClause 	= "";
	saleWhereClause		= "";
	disposalWhereClause 	= "";
	
	// A document number takes priority over a bare location, and both write h.location. The number
	// column is contract for chead and number otherwise. For example, location code 4, number 120
	// and header chead give ' h.location = 4 and h.contract = 120 '.
	if(thisDocumentNumber != null)
	{
		if(!tables.containsKey(headerTable))
		{
			tables.put(headerTable, null);
		}
	
		// whereClause is always empty at this point because it was reset above. The same guard in
		// later blocks adds ' and ' only when an earlier block has written something.
		if(!whereClause.equals(""))
		{
			whereClause = whereClause + " and ";
		}

		if(headerTable.equals("chead"))
		{
			whereClause = 	whereClause 
							+ " h.location = " + thisDocumentLocation.getCod() + " "
							+ "and h.contract = " + thisDocumentNumber.intValue() + " ";
		}
		else
		{
			whereClause = 	whereClause + " h.location = " + thisDocumentLocation.getCod() + " "
							+ "and h.number = " + thisDocumentNumber.intValue() + " ";
		}
			
	}
	
	else if(thisDocumentLocation != null)
	{
		if(!tables.containsKey(headerTable))
		{
			tables.put(headerTable, null);
		}
	
		if(!whereClause.equals(""))
		{
			whereClause = whereClause + " and ";
		}

		if(headerTable.equals("chead"))
		{
			whereClause = 	whereClause 
							+ " h.location = " + thisDocumentLocation.getCod() + " ";
		}
		else
		{
			whereClause = 	whereClause
							+ " h.location = " + thisDocumentLocation.getCod() + " ";
		}
			
	}

	// A customer filter always matches both depot and code. chead and hmhead name the code column
	// cust, and other headers name it customer. The code goes through escapeLiteral because it is
	// placed inside quotes.
	if(thisCustomer != null)
	{
			if(!tables.containsKey(headerTable))
			{
				tables.put(headerTable, null);
			}
		
			if(!whereClause.equals(""))
			{
				whereClause = whereClause + " and ";
			}

			if(headerTable.equals("chead") || headerTable.equals("hmhead"))
			{
				whereClause = 	whereClause 
								+ " h.depot = " + thisCustomer.getDepot() + " "
								+ "and h.cust = '" + escapeLiteral(thisCustomer.getCod()) + "' ";
			}
			else
			{
				whereClause = 	whereClause
								+ " h.depot = " + thisCustomer.getDepot() + " "
								+ "and h.customer = '" + escapeLiteral(thisCustomer.getCod()) + "' ";
			}
	
		// The site condition is applied only together with a customer, and never when the header
		// table is hmhead.
		if(!this.headerTable.equals("hmhead"))
		{
		
			if(thisCustomerSite != null)
			{
				if(!whereClause.equals(""))
				{
					whereClause = whereClause + " and ";
				}
			
				whereClause = 	whereClause 
								+ " h.site = '" + escapeLiteral(thisCustomerSite.getSite()) + "' ";
		
			}
			
		}
			
	}

	// The item's registration filters both rental and disposal lines. The two lookups below
	// overwrite thisPlantDesc and thisAssetRegister, so those fields keep the item's values after
	// this call. The plant description block that follows then appends its own condition, for
	// example ' r.reg = 'A1'  and  r.pdesc = 'P' '.
	if(thisSingleItem != null)
	{
		if(!tables.containsKey(rentalTable))
		{
			tables.put(rentalTable, null);
		}	
		
		rentalWhereClause =   " r.reg = '" + escapeLiteral(thisSingleItem.getCod()) + "' ";
		disposalWhereClause =   " d.reg = '" + escapeLiteral(thisSingleItem.getCod()) + "' ";
			
		thisPlantDesc		= PlantDesc.findbyPK(thisSingleItem.getPdesc());
		thisAssetRegister 	= AssetRegister.findbyPK(thisSingleItem.getAssetReg());
	}
	
	// Plant description, hire department group and hire department are alternatives, and only the
	// first one set is applied.
	if(thisPlantDesc != null)
	{
		if(!tables.containsKey(rentalTable))
		{
			tables.put(rentalTable, null);
		}
		
		if(!rentalWhereClause.equals(""))
		{
			rentalWhereClause = rentalWhereClause + " and ";
			disposalWhereClause = disposalWhereClause + " and ";
		}
			
		rentalWhereClause = rentalWhereClause + " r.pdesc = '"  + escapeLiteral(thisPlantDesc.getCod()) + "' ";
		disposalWhereClause = disposalWhereClause + " d.pdesc = '"  + escapeLiteral(thisPlantDesc.getCod()) + "' ";
	}
	else if(thisHireDeptGroup != null)
	{
		if(!tables.containsKey(rentalTable))
			{
				tables.put(rentalTable, null);
			}
		// The group filter goes through pdesc to pdesc_ext, whose dept_group must equal the
		// group's key. Both helper tables are registered so they appear in the table set.
		tables.put("pdesc", null);
		tables.put("pdesc_ext", null);
		
		if(!rentalWhereClause.equals(""))
		{
			rentalWhereClause = rentalWhereClause + " and ";
			disposalWhereClause = disposalWhereClause + " and ";
		}

		rentalWhereClause = rentalWhereClause + " r.pdesc = pdesc.cod ";
		disposalWhereClause = disposalWhereClause + " d.pdesc = pdesc.cod ";
							
		rentalWhereClause = rentalWhereClause 		
							+  "and pdesc.cod = pdesc_ext.pdesc and pdesc_ext.dept_group = "
							+  thisHireDeptGroup.getNsuk() + " ";
		disposalWhereClause = disposalWhereClause 		
								+  "and pdesc.cod = pdesc_ext.pdesc and pdesc_ext.dept_group = "
								+  thisHireDeptGroup.getNsuk() + " ";
	}	
	else if(thisHireDept != null)
	{
		if(!tables.containsKey(rentalTable))
			{
				tables.put(rentalTable, null);
			}
		// This goes one level further than the group case: through hire_dept_group, whose
		// hire_dept must equal the department's key.
		tables.put("pdesc", null);
		tables.put("pdesc_ext", null);
		tables.put("hire_dept_group", null);
		
		if(!rentalWhereClause.equals(""))
		{
			rentalWhereClause = rentalWhereClause + " and ";
			disposalWhereClause = disposalWhereClause + " and ";
		}

		rentalWhereClause = rentalWhereClause + " r.pdesc = pdesc.cod ";
		disposalWhereClause = disposalWhereClause + " d.pdesc = pdesc.cod ";
							
		rentalWhereClause = rentalWhereClause 		
							+  "and pdesc.cod = pdesc_ext.pdesc and pdesc_ext.dept_group = hire_dept_group.nsuk "
							+  "and hire_dept_group.hire_dept = " + thisHireDept.getNsuk() + " ";

		disposalWhereClause = disposalWhereClause 		
								+  "and pdesc.cod = pdesc_ext.pdesc and pdesc_ext.dept_group = hire_dept_group.nsuk "
								+  "and hire_dept_group.hire_dept = " + thisHireDept.getNsuk() + " ";
	}

	// Detail tables without an asset register column are left out
	if(thisAssetRegister != null && !rentalTable.equals("chdetail") && !rentalTable.equals("ihdetail") 
			&& !rentalTable.equals("hmdetail") && !rentalTable.equals("ioh_chdetail"))
	{			
		// The disposal table is registered here only if the rental table was not already present.
		if(!tables.containsKey(rentalTable))
		{
			tables.put(rentalTable, null);
			tables.put(disposalTable, null);
		}
			
		if(!rentalWhereClause.equals(""))
		{
			rentalWhereClause = rentalWhereClause + " and ";
			disposalWhereClause = disposalWhereClause + " and ";
		}
			
		rentalWhereClause = rentalWhereClause + " r.asset_reg = '" + escapeLiteral(thisAssetRegister.getCod()) + "' ";
		disposalWhereClause = disposalWhereClause + " d.asset_reg = '" + escapeLiteral(thisAssetRegister.getCod()) + "' ";
	}

	// Product type, sale department group and sale department are alternatives for sale lines, and
	// only the first one set applies. The product type branch assigns instead of appending,
	// because saleWhereClause is still empty here.
	if(thisProductType != null)
	{
		if(!tables.containsKey(saleTable))
		{
			tables.put(saleTable, null);
		}
		
		saleWhereClause = " s.product_type = " + thisProductType.getNsuk();
	}
	else if(thisDeptGroup != null)
	{
		if(!tables.containsKey(saleTable))
		{
			tables.put(saleTable, null);
		}		
		// The chain runs from the sale line's product_type to product_type, then to product, whose
		// dept_group must equal the group's key.
		tables.put("product", null);
		tables.put("product_type", null);
			
		if(!saleWhereClause.equals(""))
		{
			saleWhereClause = saleWhereClause + " and ";
		}
			
		saleWhereClause =  saleWhereClause 
							+ " s.product_type = " + "product_type.nsuk "
							+ " and product_type.product = product.nsuk "
							+ " and product.dept_group = " + thisDeptGroup.getNsuk() + " ";
	}
	else if(thisDepartment != null)
	{
		if(!tables.containsKey(saleTable))
		{
			tables.put(saleTable, null);
		}		
		// This adds dept_group as one more hop, so the product's group must belong to the chosen
		// department.
		tables.put("product", null);
		tables.put("product_type", null);
		tables.put("dept_group", null);
			
		if(!saleWhereClause.equals(""))
		{
			saleWhereClause = saleWhereClause + " and ";
		}
			
		saleWhereClause =  saleWhereClause 
							+ " s.product_type = " + "product_type.nsuk "
							+ " and product_type.product = product.nsuk "	
							+ " and product.dept_group = dept_group.nsuk and dept_group.dept = "
							+ thisDepartment.getNsuk() + " ";
	}
	
	
	// The driver, truck and docket type conditions are added only when the header table is hmhead;
	// for any other header they are ignored.
	if(thisDriver != null && this.headerTable.equals("hmhead"))
	{
		if(!tables.containsKey(headerTable))
		{
			tables.put(headerTable, null);
		}
		if(!whereClause.equals(""))
		{
			whereClause = whereClause + " and ";
		}
		
		whereClause = whereClause
							+ " h.driver = " + thisDriver.getNsuk() + " ";	 
	}
	
	if(thisTruck != null && this.headerTable.equals("hmhead"))
	{
		if(!tables.containsKey(headerTable))
		{
			tables.put(headerTable, null);
		}
		if(!whereClause.equals(""))
		{
			whereClause = whereClause + " and ";
		}
		
		// A truck matches on its asset register, plant description and code together, and each
		// value is escaped as a quoted literal.
		whereClause = whereClause
							+ " h.asset_reg = '" + escapeLiteral(thisTruck.getAssetReg()) + "' "	
							+ "AND h.pdesc = '" + escapeLiteral(thisTruck.getPdesc()) + "' "	
							+ "AND h.cod = '" + escapeLiteral(thisTruck.getCod()) + "' ";	
	}
	
	if(thisDocketType != null && this.headerTable.equals("hmhead"))
	{
		if(!tables.containsKey(headerTable))
		{
			tables.put(headerTable, null);
		}
		if(!whereClause.equals(""))
		{
			whereClause = whereClause + " and ";
		}
		
		whereClause = whereClause
							+ " h.doc_type = " + thisDocketType + " ";	 
	}
}

/**
 * Builds the header-row query for the one-column join, where each line's joinColumn1 holds the
 * header's nsuk. It reruns buildWhereClauses itself, so it does not depend on buildQueries having
 * run.
 */
public void buildDocumentQuery1()
{
		buildWhereClauses();
		// This is saved before whereClause is rewritten below. The union parts use this copy, so
		// they get the header conditions without the line terms.
		String headerWhereClause = whereClause;
		
		String fromClause = headerTable + " h";
		
			// These blocks rewrite the shared whereClause. A line query built after this call,
			// without buildQueries in between, sees the combined text.
			if(tables.containsKey(rentalTable))
			{
				fromClause = fromClause + ", " + rentalTable + " r ";

				if(!rentalWhereClause.equals(""))
				{
					if(!whereClause.equals(""))
					{
						whereClause = rentalWhereClause + " and " + whereClause 
														+ " and r." + joinColumn1 + " = h.nsuk";
					}
					else
					{
						whereClause = rentalWhereClause
													+ " and r." + joinColumn1 + " = h.nsuk";
					}
				}
			}
			if(tables.containsKey(saleTable))
			{
				fromClause = fromClause + ", " + saleTable + " s ";

				if(!saleWhereClause.equals(""))
				{
					if(!whereClause.equals(""))
					{
						whereClause = saleWhereClause + " and " + whereClause 
														+ " and s." + joinColumn1 + " = h.nsuk";
					}
					else
					{
						whereClause = saleWhereClause 
													+ " and s." + joinColumn1 + " = h.nsuk";
					}
				}
			}
			documentQuery = "";
			
			// Example with joinColumn1 c, rental condition ' r.reg = 'X' ' and header condition '
			// h.location = 2 ': the rental part becomes select h.* from <header> h, <rental> r
			// where  r.reg = 'X'  and  h.location = 2  and h.nsuk = r.c. The disposal part repeats
			// this with d.
			if(tables.containsKey(rentalTable))
			{
				// The rental part and the disposal part are joined by UNION,
				// which also drops duplicate header rows when a document has both kinds of line.
				// The disposal part is only added together with the rental table. Each part takes
				// its own line conditions with the header conditions.
				documentQuery 	= 	"select h.* from " + headerTable + " h, " + rentalTable + " r "
									+ " where " + joinWhere(rentalWhereClause, headerWhereClause) 
													+ " and h.nsuk = " + "r." + joinColumn1
													+ " union select h.* from " + headerTable + " h, " + disposalTable + " d "
													+ " where " + joinWhere(disposalWhereClause, headerWhereClause) 
													+ " and h.nsuk = " + "d." + joinColumn1;
			}
			// Sale rows join on s.joinColumn1 and are appended with union after any rental and
			// disposal part.
			if(tables.containsKey(saleTable))
			{
				if(!documentQuery.equals(""))
				{
					documentQuery = documentQuery + " union ";
				}
				
				documentQuery = documentQuery
							   		+ " select h.* from " + headerTable + " h, " + saleTable + " s "
							   		+ " where " + joinWhere(saleWhereClause, headerWhereClause) 
							   			+ " and h.nsuk  = " + "s." + joinColumn1;
			}
			// When no line table is registered, whereClause was not rewritten above and still
			// holds only the header conditions. The where keyword is left out when it is blank.
			if(!tables.containsKey(saleTable) && !tables.containsKey(rentalTable))
			{
				documentQuery	=	"select h.* from " + headerTable + " h";
				
				if(whereClause.trim().length() > 0)
				{
				documentQuery = documentQuery
							  + " where " + whereClause;
				}
			}
			System.out.println(documentQuery);
}

/**
 * Four cases: line and header conditions give both, plus the join to h.nsuk; line conditions alone
 * filter the rental table by themselves; header conditions alone join to h; neither returns every
 * rental row. The header enters the from list only when it is registered and whereClause is
 * non-empty.
 */
public void buildRentalQuery1()
{
		String	fromClause = rentalTable + " r ";
		
		if(tables.containsKey(headerTable) && !whereClause.equals(""))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}
		if(!rentalWhereClause.equals(""))
		{
			if(!whereClause.equals(""))
			{
				rentalQuery =	"select r.* from " + fromClause
							+ " where " + rentalWhereClause
							+ " and " + whereClause
							+ " and r." + joinColumn1 + " = h.nsuk";
			}
			else
			{
				rentalQuery =	"select r.* from " + fromClause
								+ " where " + rentalWhereClause;
			}
		}
		else if(!whereClause.equals(""))
		{
				rentalQuery =	"select r.* from " + fromClause
								+ " where " + whereClause 
								+ " and r." + joinColumn1 + " = h.nsuk";
		}
		else
		{
			rentalQuery = "select r.* from " + fromClause;
		}
		
		System.out.println(rentalQuery);
}

/**
 * This follows the same four cases as the rental builder with alias s. Here the header table joins
 * the from list whenever it is registered. For example, sale condition ' s.product_type = 7' with
 * empty header conditions gives select s.* from <sale> s  where  s.product_type = 7.
 */
public void buildSaleQuery1()
{
		String	fromClause = saleTable + " s ";

		if(tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}
		if(!saleWhereClause.equals(""))
		{
			if(!whereClause.equals(""))
			{
				saleQuery =	"select s.* from " + fromClause
							+ " where " + saleWhereClause 
								+ " and " + whereClause 
								+ " and s." + joinColumn1 + " = h.nsuk";
			}
			else
			{
				saleQuery =	"select s.* from " + fromClause
							+ " where " + saleWhereClause;
			}
		}
		else if(!whereClause.equals(""))
		{
			saleQuery =	"select s.* from " + fromClause
						+ " where " + whereClause 
								+ " and s." + joinColumn1 + " = h.nsuk";
		}
		else
		{
			saleQuery = "select s.* from " + fromClause;
		}						
		System.out.println(saleQuery);
}

/**
 * The disposal counterpart, with alias d and the one-column join to h.nsuk. The header table is
 * added whenever it is registered.
 */
public void buildDisposalQuery1()
{
		String	fromClause = disposalTable + " d ";

		if(tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}
		if(!disposalWhereClause.equals(""))
		{
			if(!whereClause.equals(""))
			{
				disposalQuery =	"select d.* from " + fromClause
								+ " where " + disposalWhereClause 
								+ " and " + whereClause
								+ " and d." + joinColumn1 + " = h.nsuk";
			}
			else
			{
				disposalQuery =	"select d.* from " + fromClause
								+ " where " + disposalWhereClause;
			}
		}
		else if(!whereClause.equals(""))
		{
			disposalQuery =	"select d.* from " + fromClause
							+ " where " + whereClause
							+ " and d." + joinColumn1 + " = h.nsuk";
		}
		else
		{
			disposalQuery = "select d.* from " + fromClause;
		}						
		System.out.println(disposalQuery);
}

/**
 * Two-column variant: lines and header are matched on joinColumn1 and joinColumn2, with the same
 * names on both sides. In this variant the rental part has no disposal union.
 */
public void buildDocumentQuery2()
{
		buildWhereClauses();
		// This keeps the header-only conditions for the union parts before whereClause is
		// rewritten below.
		String headerWhereClause = whereClause;
		
		String fromClause = headerTable + " h";
		
			if(tables.containsKey(rentalTable))
			{
				fromClause = fromClause + ", " + rentalTable + " r ";

				if(!rentalWhereClause.equals(""))
				{
					if(!whereClause.equals(""))
					{
						whereClause = rentalWhereClause + " and " + whereClause 
														+ " and r." + joinColumn1 + " = h." 
													 	+ joinColumn1 + " and r." + joinColumn2 
													 	+ " = h." + joinColumn2;
					}
					else
					{
						whereClause = rentalWhereClause
													+ " and r." + joinColumn1 + " = h." 
													 	+ joinColumn1 + " and r." + joinColumn2 
													 	+ " = h." + joinColumn2;
					}
				}
			}
			if(tables.containsKey(saleTable))
			{
				fromClause = fromClause + ", " + saleTable + " s ";

				if(!saleWhereClause.equals(""))
				{
					if(!whereClause.equals(""))
					{
						whereClause = saleWhereClause + " and " + whereClause 
														+ " and s." + joinColumn1 + " = h." 
													 	+ joinColumn1 + " and s." + joinColumn2 
													 	+ " = h." + joinColumn2;
					}
					else
					{
						whereClause = saleWhereClause 
													+ " and s." + joinColumn1 + " = h." 
													 	+ joinColumn1 + " and s." + joinColumn2 
													 	+ " = h." + joinColumn2;
					}
				}
			}
			documentQuery = "";
			
			// Each union part combines its own line conditions with the saved header conditions
			// through joinWhere and then adds the two join equalities.
			if(tables.containsKey(rentalTable))
			{
				documentQuery 	= 	"select h.* from " + headerTable + " h, " + rentalTable + " r "
									+ " where " + joinWhere(rentalWhereClause, headerWhereClause) 
													+ " and h." + joinColumn1 
													+ " = r." + joinColumn1
													+ " and h." + joinColumn2 
													+ " = r." + joinColumn2;
			}
			if(tables.containsKey(saleTable))
			{
				if(!documentQuery.equals(""))
				{
					documentQuery = documentQuery + " union ";
				}
				
				documentQuery = documentQuery
							   		+ " select h.* from " + headerTable + " h, " + saleTable + " s "
							   		+ " where " + joinWhere(saleWhereClause, headerWhereClause) 
							   			+ " and h." + joinColumn1 
							   			+ " = s." + joinColumn1
							   			+ " and h." + joinColumn2 
							   			+ " = s." + joinColumn2;
			}
			if(!tables.containsKey(saleTable) && !tables.containsKey(rentalTable))
			{
				documentQuery	=	"select h.* from " + headerTable + " h";
				
				if(whereClause.trim().length() > 0)
				{
				documentQuery = documentQuery
							  + " where " + whereClause;
				}
				
				}
			System.out.println(documentQuery);
			}			


/**
 * Same case split as buildRentalQuery1, but the join uses two same-named columns and the header
 * table is added whenever it is registered.
 */
public void buildRentalQuery2()
{
	
		String	fromClause = rentalTable + " r ";
		
		if(tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}
		if(!rentalWhereClause.equals(""))
		{
			if(!whereClause.equals(""))
			{
				rentalQuery =	"select r.* from " + fromClause
							+ " where " + rentalWhereClause
							+ " and " + whereClause
							+ " and r." + joinColumn1 + " = h." 
										+ joinColumn1
										+ " and r." + joinColumn2 
										+ " = h." + joinColumn2;
			}
			else
			{
				rentalQuery =	"select r.* from " + fromClause
								+ " where " + rentalWhereClause;
			}
		}
		else if(!whereClause.equals(""))
		{
				rentalQuery =	"select r.* from " + fromClause
								+ " where " + whereClause 
								+ " and r." + joinColumn1 
								+ " = h." + joinColumn1
								+ " and r." + joinColumn2 
								+ " = h." + joinColumn2;
		}
		else
		{
			rentalQuery = "select r.* from " + fromClause;
		}
		
		System.out.println(rentalQuery);
		}

/**
 * Sale counterpart of buildRentalQuery2, joining s to h on joinColumn1 and joinColumn2.
 */
public void buildSaleQuery2()
{
		String	fromClause = saleTable + " s ";

		if(tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}
		if(!saleWhereClause.equals(""))
		{
			if(!whereClause.equals(""))
			{
			
				saleQuery =	"select s.* from " + fromClause
							+ " where " + saleWhereClause 
								+ " and " + whereClause 
								+ " and s." + joinColumn1 
								+ " = h." + joinColumn1
								+ " and s." + joinColumn2 
								+ " = h." + joinColumn2;
			}
			else
			{
				saleQuery =	"select s.* from " + fromClause
							+ " where " + saleWhereClause;
			}
		}
		else if(!whereClause.equals(""))
		{
			saleQuery =	"select s.* from " + fromClause
						+ " where " + whereClause 
								+ " and s." + joinColumn1 
								+ " = h." + joinColumn1
								+ " and s." + joinColumn2 
								+ " = h." + joinColumn2;
		}
		else
		{
			saleQuery = "select s.* from " + fromClause;
		}						
		System.out.println(saleQuery);
}

/**
 * Disposal counterpart of buildRentalQuery2, joining d to h on joinColumn1 and joinColumn2.
 */
public void buildDisposalQuery2()
{
		String	fromClause = disposalTable + " d ";

		if(tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}
		if(!disposalWhereClause.equals(""))
		{
			if(!whereClause.equals(""))
			{
			
				disposalQuery =	"select d.* from " + fromClause
								+ " where " + disposalWhereClause 
								+ " and " + whereClause
								+ " and d." + joinColumn1 
								+ " = h." + joinColumn1
								+ " and d." + joinColumn2 
								+ " = h." + joinColumn2;
			}
			else
			{
				disposalQuery =	"select d.* from " + fromClause
								+ " where " + disposalWhereClause;
			}
		}
		else if(!whereClause.equals(""))
		{
			disposalQuery =	"select d.* from " + fromClause
							+ " where " + whereClause
							+ " and d." + joinColumn1 
							+ " = h." + joinColumn1
							+ " and d." + joinColumn2 
							+ " = h." + joinColumn2;
		}
		else
		{
			disposalQuery = "select d.* from " + fromClause;
		}						
		System.out.println(disposalQuery);
	}

/**
 * Three-column variant of the document query: every line-to-header match compares joinColumn1,
 * joinColumn2 and joinColumn3. As in the two-column form, there is no disposal union.
 */
public void buildDocumentQuery3()
{
		buildWhereClauses();
		// This copy of the header conditions feeds joinWhere in the union parts, because
		// whereClause is overwritten by the blocks that follow.
		String headerWhereClause = whereClause;
		
		String fromClause = headerTable + " h";
		
		if(tables.containsKey(rentalTable))
		{
			fromClause = fromClause + ", " + rentalTable + " r ";

			if(!rentalWhereClause.equals(""))
			{
				if(!whereClause.equals(""))
				{
					whereClause = rentalWhereClause + " and " + whereClause 
													+ " and r." + joinColumn1 + " = h." 
												 	+ joinColumn1 + " and r." + joinColumn2 
												 	+ " = h." + joinColumn2
												 	+ " and r." + joinColumn3 
												 	+ " = h." + joinColumn3;
				}
				else
				{
					whereClause = rentalWhereClause 
												+ " and r." + joinColumn1 + " = h." 
												 	+ joinColumn1 + " and r." + joinColumn2 
												 	+ " = h." + joinColumn2
				 									+ " and r." + joinColumn3 
				 									+ " = h." + joinColumn3;
				}
			}
		}
		if(tables.containsKey(saleTable))
		{
			fromClause = fromClause + ", " + saleTable + " s ";

			if(!saleWhereClause.equals(""))
			{
				if(!whereClause.equals(""))
				{
					whereClause = saleWhereClause + " and " + whereClause 
													+ " and s." + joinColumn1 + " = h." 
												 	+ joinColumn1 + " and s." + joinColumn2 
												 	+ " = h." + joinColumn2
												 	+ " and s." + joinColumn3 
												 	+ " = h." + joinColumn3;
				}
				else
				{
					whereClause = saleWhereClause 
												+ " and s." + joinColumn1 + " = h." 
												 	+ joinColumn1 + " and s." + joinColumn2 
												 	+ " = h." + joinColumn2
												 	+ " and s." + joinColumn3 
												 	+ " = h." + joinColumn3;
				}
			}
		}
			documentQuery = "";
			
			if(tables.containsKey(rentalTable))
			{
				documentQuery 	= 	"select h.* from " + headerTable + " h, " + rentalTable + " r "
									+ " where " + joinWhere(rentalWhereClause, headerWhereClause) 
													+ " and h." + joinColumn1 				
													+ " = r." + joinColumn1
													+ " and h." + joinColumn2 				
													+ " = r." + joinColumn2
													+ " and r." + joinColumn3
													+ " = h." + joinColumn3;
			}
			if(tables.containsKey(saleTable))
			{
				if(!documentQuery.equals(""))
				{
					documentQuery = documentQuery + " union ";
				}
				
				documentQuery = documentQuery
							   		+ " select h.* from " + headerTable + " h, " + saleTable + " s "
							   		+ " where " + joinWhere(saleWhereClause, headerWhereClause) 
							   			+ " and h." + joinColumn1  				
							   			+ " = s." + joinColumn1
							   			+ " and h." + joinColumn2 				
										+ " = s." + joinColumn2
							   			+ " and s." + joinColumn3 
										+ " = h." + joinColumn3;
			}
			if(!tables.containsKey(saleTable) && !tables.containsKey(rentalTable))
			{
				documentQuery	=	"select h.* from " + headerTable + " h";
				
				if(whereClause.trim().length() > 0)
				{
				documentQuery = documentQuery
							  + " where " + whereClause;
				}
			}
			System.out.println(documentQuery);
			
}			

/**
 * Rental query with all three join columns; the cases are the same as in the one- and two-column
 * forms.
 */
public void buildRentalQuery3()
{
	String	fromClause = rentalTable + " r ";

	if(tables.containsKey(headerTable))
	{
		fromClause = fromClause + ", " + headerTable + " h ";
	}
	if(!rentalWhereClause.equals(""))
	{
		if(!whereClause.equals(""))
		{
			rentalQuery =	"select r.* from " + fromClause
						+ " where " + rentalWhereClause
						+ " and " + whereClause
						+ " and r." + joinColumn1 + " = h." 
									+ joinColumn1
									+ " and r." + joinColumn2 
									+ " = h." + joinColumn2
									+ " and r." + joinColumn3 
									+ " = h." + joinColumn3;
		}
		else
		{
			rentalQuery =	"select r.* from " + fromClause
						+ " where " + rentalWhereClause;
		}
	}
	else if(!whereClause.equals(""))
	{
			rentalQuery =	"select r.* from " + fromClause
							+ " where " + whereClause 
							+ " and r." + joinColumn1 
							+ " = h." + joinColumn1
							+ " and r." + joinColumn2 
							+ " = h." + joinColumn2
							+ " and r." + joinColumn3 
							+ " = h." + joinColumn3;
	}
	else
	{
		rentalQuery = "select r.* from " + fromClause;
	}
	System.out.println(rentalQuery);
	}

/**
 * Sale query with all three join columns, built by the same four-case split.
 */
public void buildSaleQuery3()
{
	String	fromClause = saleTable + " s ";

	if(tables.containsKey(headerTable))
	{
		fromClause = fromClause + ", " + headerTable + " h ";
	}
	if(!saleWhereClause.equals(""))
	{
		if(!whereClause.equals(""))
		{
		
			saleQuery =	"select s.* from " + fromClause
						+ " where " + saleWhereClause 
							+ " and " + whereClause 
							+ " and s." + joinColumn1 
							+ " = h." + joinColumn1
							+ " and s." + joinColumn2 
							+ " = h." + joinColumn2
							+ " and s." + joinColumn3 
							+ " = h." + joinColumn3;
		}
		else
		{
			saleQuery =	"select s.* from " + fromClause
						+ " where " + saleWhereClause;
		}
	}
	else if(!whereClause.equals(""))
	{
		saleQuery =	"select s.* from " + fromClause
					+ " where " + whereClause 
							+ " and s." + joinColumn1 
							+ " = h." + joinColumn1
							+ " and s." + joinColumn2 
							+ " = h." + joinColumn2
							+ " and s." + joinColumn3 
							+ " = h." + joinColumn3;
	}
	else
	{
		saleQuery = "select s.* from " + fromClause;
	}						
	System.out.println(saleQuery);
}

/**
 * Disposal query with all three join columns, built by the same four-case split.
 */
public void buildDisposalQuery3()
{
	String	fromClause = disposalTable + " d ";

	if(tables.containsKey(headerTable))
	{
		fromClause = fromClause + ", " + headerTable + " h ";
	}
	if(!disposalWhereClause.equals(""))
	{
		if(!whereClause.equals(""))
		{
		
			disposalQuery =	"select d.* from " + fromClause
							+ " where " + disposalWhereClause 
							+ " and " + whereClause
							+ " and d." + joinColumn1 
							+ " = h." + joinColumn1
							+ " and d." + joinColumn2 
							+ " = h." + joinColumn2
							+ " and d." + joinColumn3 
							+ " = h." + joinColumn3;
		}
		else
		{
			disposalQuery =	"select d.* from " + fromClause
							+ " where " + disposalWhereClause;
		}
	}
	else if(!whereClause.equals(""))
	{
		disposalQuery =	"select d.* from " + fromClause
						+ " where " + whereClause
						+ " and d." + joinColumn1 
						+ " = h." + joinColumn1
						+ " and d." + joinColumn2 
						+ " = h." + joinColumn2
						+ " and d." + joinColumn3 
						+ " = h." + joinColumn3;
	}
	else
	{
		disposalQuery = "select d.* from " + fromClause;
	}						
	System.out.println(disposalQuery);
}

/**
 * joinColumn3 is checked first, so a non-empty third column selects the three-column form even
 * when joinColumn2 is empty. For example, columns ("a", "", "c") would use buildDocumentQuery3.
 */
public void buildDocumentQuery()
{

	if(!joinColumn3.equals(""))
	{
		buildDocumentQuery3();
	}
	else if(!joinColumn2.equals(""))
	{
		buildDocumentQuery2();
	}
	else
	{
		buildDocumentQuery1();
	}
}

/**
 * Uses the same selection rule as buildDocumentQuery.
 */
public void buildRentalQuery()
{
	if(!joinColumn3.equals(""))
	{
		buildRentalQuery3();
	}
	else if(!joinColumn2.equals(""))
	{
		buildRentalQuery2();
	}
	else
	{
		buildRentalQuery1();
	}
}

/**
 * Uses the same selection rule as buildDocumentQuery.
 */
public void buildSaleQuery()
{
	if(!joinColumn3.equals(""))
	{
		buildSaleQuery3();
	}
	else if(!joinColumn2.equals(""))
	{
		buildSaleQuery2();
	}
	else
	{
		buildSaleQuery1();
	}
}

/**
 * Uses the same selection rule as buildDocumentQuery.
 */
public void buildDisposalQuery()
{
	if(!joinColumn3.equals(""))
	{
		buildDisposalQuery3();
	}
	else if(!joinColumn2.equals(""))
	{
		buildDisposalQuery2();
	}
	else
	{
		buildDisposalQuery1();
	}
}

/**
 * Returns the text from the last rental build, or an empty string if buildQueries reset it and no
 * rental query was built.
 */
public String getRentalQuery()
{
	return rentalQuery;
}

public String getSaleQuery()
{
	return saleQuery;
}

public String getDisposalQuery()
{
	return disposalQuery;
}

/**
 * Set only by the buildDocumentQuery variants; buildQueries does not touch it.
 */
public String getDocumentQuery()
{
	return documentQuery;
}

/**
 * Applied only when neither a plant description nor a hire department group is set.
 */
public void setHireDept(HireDept thisHireDept)
{
	this.thisHireDept = thisHireDept;
}

/**
 * Applied only when no plant description is set, directly or through a single item.
 */
public void setHireDeptGroup(HireDeptGroup thisHireDeptGroup)
{
	this.thisHireDeptGroup = thisHireDeptGroup;
}

/**
 * Applied to sale lines only when neither a product type nor a sale department group is set.
 */
public void setSaleDept(Department thisDepartment)
{
	this.thisDepartment = thisDepartment;
}

/**
 * Applied only when no product type is set.
 */
public void setSaleDeptGroup(DepartmentGroup thisDeptGroup)
{
	this.thisDeptGroup = thisDeptGroup;
}

public void setDriver(Driver thisDriver)
{
	this.thisDriver = thisDriver;
}

public void setTruck(SingleItem thisTruck)
{
	this.thisTruck = thisTruck;
}

public void setSupplier(Supplier thisSupplier)
{
	this.thisSupplier = thisSupplier;
}

/**
 * Doubles each single quote so the value can sit inside a quoted SQL literal; for example, a'b
 * becomes a''b. A null value becomes the text null through String.valueOf.
 */
private static String escapeLiteral(Object value)
{
	return String.valueOf(value).replace("'", "''");
}

/**
 * Joins two condition strings with ' and ', or returns the other one alone when either is empty.
 * For example, ' r.reg = 'X' ' and an empty string give ' r.reg = 'X' '.
 */
private String joinWhere(String first, String second)
{
	if(first.equals(""))
		return second;
	if(second.equals(""))
		return first;
	return first + " and " + second;
}
}
