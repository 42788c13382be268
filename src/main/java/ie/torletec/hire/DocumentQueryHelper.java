/*
 * Builds SQL text for finding hire documents: one header query plus separate rental, sale and
 * disposal line queries, each assembled from the filters the setters have stored.
 * buildWhereClauses turns those filters into a header clause over alias h and line clauses over
 * aliases r, s and d. It also records in tables which tables the clauses need. The build methods
 * then join header to lines and store the text in the query fields that the getters return.
 * Clauses, tables and query strings are instance fields shared between calls, so setters must run
 * before a build.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;

import java.util.Date;
import java.util.HashMap;

public class DocumentQueryHelper implements QueryHelper
{
	private BusinessDocument thisDocument = null;
	private Customer thisCustomer = null;
	private Project thisProject = null;
	private CustomerSite thisCustomerSite = null;
	private SaleLine thisSaleLine = null;
	private RentalLine thisRentalLine = null;
	private ContractDisposal thisDocumentDisposal = null;
	private Depot thisDepot = null;
	private Depot thisDocumentLocation = null;
	private PlantDesc thisPlantDesc = null;
	private SingleItem thisSingleItem = null;
    private AssetRegister thisAssetRegister = null;
	private Integer thisDocumentNumber = null;
	private HireCalculation thisHireCalculation = null;
	private HireDept thisHireDept = null;
	private HireDeptGroup thisHireDeptGroup = null;
	private Department thisDepartment = null;
	private DepartmentGroup thisDeptGroup = null;
	private ProductType thisProductType = null;
	private Date dateFrom = null;
	private Date dateTo = null;
	private Driver thisDriver = null;
	private SingleItem thisTruck = null;
    private Supplier thisSupplier = null;
    private Integer thisDocketType = null;
	/**
	 * When true, buildQueries builds only the rental query, and the two-column builders may join
	 * the contract_suspend table.
	 */
	private boolean scaffoldingQuery = false;

	/**
	 * Extra comma-separated table names added to the FROM list of buildDocumentQuery1 only.
	 */
	protected String extraTables = "";
	protected String extraWhere = "";
	/**
	 * Used only as a set of table names: every value put is null and only containsKey is
	 * consulted. A table name present here makes the build methods join or union that table.
	 */
	protected HashMap tables = new HashMap();

	/**
	 * Header conditions on alias h, each joined to the previous one with " and ". The document
	 * builders later overwrite this field with a combined header-and-line clause.
	 */
	protected String whereClause = "";
	protected String fromClause = "";
	/**
	 * Conditions on the rental, disposal and sale lines, using aliases r, d and s. Rental and
	 * disposal clauses are always extended together, so they carry the same filters.
	 */
	protected String rentalWhereClause = "";
	protected String disposalWhereClause = "";
	protected String saleWhereClause = "";

	/**
	 * Finished SQL text returned by the getters; each stays "" until its builder runs.
	 */
	protected String saleQuery = "";
	protected String rentalQuery = "";
	protected String disposalQuery = "";
	protected String documentQuery = "";

	/**
	 * Table names written straight into the SQL. The no-argument constructor leaves them empty, so
	 * the setters must fill them before any build.
	 */
	protected String headerTable = "";
	protected String rentalTable = "";
	protected String saleTable = "";
	protected String disposalTable = "";

	/**
	 * An empty value means the column is unused. The dispatchers test joinColumn3 first, then
	 * joinColumn2, to pick the three-, two- or one-column builders.
	 */
	protected String joinColumn1 = "";
	protected String joinColumn2 = "";
    protected String joinColumn3 = "";

	protected String giHeaderTable = "gi_head";

	public DocumentQueryHelper()
	{
	}

	/**
	 * Only joinColumn1 is set, so every dispatcher picks the one-column builders. These join the
	 * line's joinColumn1 to the header's nsuk column.
	 */
	public DocumentQueryHelper(String hTable, String rTable, String sTable, String dTable, String jCol)
	{
		headerTable = hTable;
		rentalTable = rTable;
		saleTable = sTable;
		disposalTable = dTable;

		joinColumn1 = jCol;
	}

    /**
     * All three join columns are set, so the three-column builders run. They join each line to the
     * header on equal values in all three same-named columns.
     */
    public DocumentQueryHelper(String hTable, String rTable, String sTable, String dTable, String jCol1, String jCol2, String jCol3)
    {
        headerTable = hTable;
        rentalTable = rTable;
        saleTable = sTable;
        disposalTable = dTable;

        joinColumn1 = jCol1;
        joinColumn2 = jCol2;
        joinColumn3 = jCol3;
    }


    /**
     * joinColumn3 stays empty, so the two-column builders run, joining on two same-named columns.
     */
    public DocumentQueryHelper(String hTable, String rTable, String sTable, String dTable, String jCol1, String jCol2)
	{
		headerTable = hTable;
		rentalTable = rTable;
		saleTable = sTable;
		disposalTable = dTable;

		joinColumn1 = jCol1;
		joinColumn2 = jCol2;
	}

	public void setHeaderTable(String aTable)
	{
		headerTable = aTable;
	}

	public void setRentalTable(String aTable)
	{
		rentalTable	= aTable;
	}

	public void setSaleTable(String aTable)
	{
		saleTable = aTable;
	}

	public void setDisposalTable(String aTable)
	{
		disposalTable = aTable;
	}

    /**
     * buildWhereClauses replaces this value with the single item's register whenever a single item
     * is set.
     */
    public void setAssetRegister(AssetRegister aRegister)
    {
        thisAssetRegister = aRegister;
    }

    /**
     * A set single item overrides this value during buildWhereClauses. The value from that lookup
     * stays in place for later calls.
     */
    public void setPlantDesc(PlantDesc aPlantDesc)
	{
		thisPlantDesc = aPlantDesc;
	}

	/**
	 * When set, buildWhereClauses filters rental and disposal lines by this item's code. It also
	 * loads thisPlantDesc and thisAssetRegister from the item.
	 */
	public void setSingleItem(SingleItem aSingleItem)
	{
		thisSingleItem = aSingleItem;
	}

	public void setDateFrom(Date d)
	{
		dateFrom = d;
	}

	public void setDateTo(Date d)
	{
		dateTo = d;
	}

	public void setCustomer(Customer theCustomer)
	{
		thisCustomer = theCustomer;
	}

	public void setCustomerSite(CustomerSite aSite)
	{
		thisCustomerSite = aSite;
	}

	public void setProductType(ProductType aProductType)
	{
		thisProductType = aProductType;
	}

	/**
	 * Filters headers by location when no document number is set. Its code is also needed whenever
	 * a document number is set.
	 */
	public void setDocumentLocation(Depot aDepot)
	{
		thisDocumentLocation = aDepot;
	}

	public void setDocumentNumber(Integer aNumber)
	{
		thisDocumentNumber = aNumber;
	}
    /**
     * Adds a condition only when the header table is hmhead.
     */
    public void setDocketType(Integer aNumber)
    {
        thisDocketType = aNumber;
    }

	/**
	 * Resets the clause and line-query fields, rebuilds the clauses, then picks which line queries
	 * to build. documentQuery is not reset here; only buildDocumentQuery changes it.
	 */
	public void buildQueries()
	{
		whereClause = "";
		fromClause = "";

		rentalWhereClause = "";
		disposalWhereClause = "";
		saleWhereClause = "";

		saleQuery = "";
		rentalQuery = "";
		disposalQuery = "";

		// The line builders read the clause fields, so this call must come first. It can also load
		// thisPlantDesc from a single item, and the plant-description tests below then see that
		// value.
		buildWhereClauses();

		// Sale and disposal queries stay "" in this mode.
		if (scaffoldingQuery)
		{
			buildRentalQuery();

			return;
		}

		// A document number builds all three line queries. Branches below may rebuild some of
		// them, which gives the same text because the clause fields do not change.
		if (thisDocumentNumber != null)
		{
			buildSaleQuery();
			buildRentalQuery();
			buildDisposalQuery();
		}

		// With a customer: no product type and no plant description builds rental, disposal and
		// sale queries. A plant description alone drops the sale query. A product type alone keeps
		// only the sale query. Both together build all three.
		if (thisCustomer != null)
		{
			if (thisProductType == null)
			{
				if (thisPlantDesc != null)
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
			else
			{
				if (thisPlantDesc != null)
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
		}
		else
		{
			// Without a customer, a product type builds the sale query and a plant description
			// builds rental and disposal. With neither, nothing is built here, so the line queries
			// stay "" unless the document-number branch ran.
			if (thisProductType != null)
			{
				buildSaleQuery();
			}

			if (thisPlantDesc != null)
			{
				buildRentalQuery();
				buildDisposalQuery();
			}
		}
	}

	/**
		Builds a where clause for use in queries
	**/

	public void buildWhereClauses()
	{
		// Rebuilds whereClause and the three line clauses from the stored filters. Header
		// conditions build up in this order: document number or location, customer and site,
		// dates, then the hmhead-only driver, truck and docket type.
		whereClause = "";

		rentalWhereClause = "";
		saleWhereClause = "";
		disposalWhereClause = "";
		tables.remove(headerTable);

		// Document Number

		if (thisDocumentNumber != null)
		{
			// Only the keys of tables are used. The header is registered again only when this call
			// sets a header condition; a line table registered by an earlier call stays registered
			// in later calls and still affects which joins and unions are emitted.
			if (!tables.containsKey(headerTable))
			{
				tables.put(headerTable, null);
			}

			if (!whereClause.equals(""))
			{
				whereClause = whereClause + " and ";
			}

			if (headerTable.equals("chead"))
			{
				// thisDocumentLocation must be set whenever a document number is, since its code
				// is read without a null check. The chead header keys documents by contract, ihead
				// by ref, the other headers by number.
				whereClause = whereClause + " h.location" + " = " + thisDocumentLocation.getCod() + " " +
							   "and h.contract" + " = " + thisDocumentNumber.intValue() + " ";
				}
			else
			{
				// Example: headerTable "ihead", location code 2 and number 15 give " h.location =
				// 2 and h.ref = 15 ". Any header other than ihead or chead uses h.number instead.
				whereClause = whereClause + " h.location" + " = " + thisDocumentLocation.getCod() + " " +
							   "and h." + (headerTable.equals("ihead") ? "ref" : "number") + " = " + thisDocumentNumber.intValue() + " ";
			}
		}

		// If no document number entered, check for document location

		else if (thisDocumentLocation != null)
		{
			// Without a number, a location alone limits headers to that location; both branches
			// produce the same text.
			if (!tables.containsKey(headerTable))
			{
				tables.put(headerTable, null);
			}

			if (!whereClause.equals(""))
			{
				whereClause = whereClause + " and ";
			}

			if (headerTable.equals("chead"))
			{
				whereClause = whereClause + " h.location" + " = " + thisDocumentLocation.getCod() + " ";
			}
			else
			{
				whereClause = whereClause + " h.location" + " = " + thisDocumentLocation.getCod() + " ";
			}
		}

		// Check for customer

		if (thisCustomer != null)
		{
			if (!tables.containsKey(headerTable))
			{
				tables.put(headerTable, null);
			}

			if (!whereClause.equals(""))
			{
				whereClause = whereClause + " and ";
			}

			// chead and hmhead name the customer column cust, ihead cust (its depot ac_location),
			// other headers customer. Every form also matches the customer's depot.
			if (headerTable.equals("chead") || headerTable.equals("hmhead"))
			{
				// Example: chead, depot 1 and customer code ABC give " h.depot = 1 and h.cust =
				// "ABC" ". The depot is written unquoted and the code through quoted.
				whereClause = whereClause + " h.depot" + " = " + thisCustomer.getDepot() + " " +
							   "and h.cust" + " = " + quoted(thisCustomer.getCod()) + " ";
			}
			else
			{
			    whereClause = whereClause + " h." + (headerTable.equals("ihead") ? "ac_location" : "depot") + " = " + thisCustomer.getDepot() + " " +
							   "and h." + (headerTable.equals("ihead") ? "cust" : "customer") + " = " + quoted(thisCustomer.getCod()) + " ";
			}

			// The site is added only inside the customer branch, so a site set without a customer
			// adds nothing. It is never added for hmhead.
			if (!headerTable.equals("hmhead"))
			{
				if (thisCustomerSite != null)
				{
					if (!whereClause.equals(""))
					{
						whereClause = whereClause + " and ";
					}

					whereClause = whereClause + " h.site" + " = " + quoted(thisCustomerSite.getSite()) + " ";
				}
			}
		}

		// Check for dateFrom

		if (dateFrom != null)
		{
			// Every header type registers the header here, but only chead and hmhead receive date
			// text. For other headers, the dates register the header table and nothing more.
			if (!tables.containsKey(headerTable))
			{
				tables.put(headerTable, null);
			}

			if (headerTable.equals("chead") || headerTable.equals("hmhead"))
			{
				if (!whereClause.equals(""))
				{
					whereClause = whereClause + " and ";
				}

				// The date is written in the form Helper.formatUKDate produces, inside single
				// quotes. The >= here and the <= below let a date equal to either bound pass.
				whereClause = whereClause + " h.dat" + " >= \'" + Helper.formatUKDate(dateFrom) + "\' ";
			}
		}

		// Check for dateTo

		if (dateTo != null)
		{
			if (!tables.containsKey(headerTable))
			{
				tables.put(headerTable, null);
			}

			if (headerTable.equals("chead") || headerTable.equals("hmhead"))
			{
				if (!whereClause.equals(""))
				{
					whereClause = whereClause + " and ";
				}

				whereClause = whereClause + " h.dat" + " <= \'" + Helper.formatUKDate(dateTo) + "\' ";
			}
		}

		// The line clauses are assigned rather than appended because they were reset to "" above.
		// Only the rental table is registered here.
		if (thisSingleItem != null)
		{
			if (!tables.containsKey(rentalTable))
			{
				tables.put(rentalTable, null);
			}

			rentalWhereClause = " r.reg = " + quoted(thisSingleItem.getCod()) + " ";
			disposalWhereClause = " d.reg = " + quoted(thisSingleItem.getCod()) + " ";
			// These lookups overwrite the two fields, and the values persist into later calls.
			// Because of this, the branches below also add the item's plant description and, for
			// permitted tables, its asset register. Example: item X with description P gives
			// rental clause " r.reg = "X"  and  r.pdesc = "P" ".
			thisPlantDesc = PlantDesc.findbyPK(thisSingleItem.getPdesc());
            thisAssetRegister = AssetRegister.findbyPK(thisSingleItem.getAssetReg());
        }

		// Only one of plant description, hire department group or hire department adds line
		// conditions, checked in that order.
		if (thisPlantDesc != null)
		{
			if (!tables.containsKey(rentalTable))
			{
				tables.put(rentalTable, null);
			}

			if (!rentalWhereClause.equals(""))
			{
				rentalWhereClause = rentalWhereClause + " and ";
				disposalWhereClause = disposalWhereClause + " and ";
			}

			rentalWhereClause = rentalWhereClause + " r.pdesc = " + quoted(thisPlantDesc.getCod()) + " ";
			disposalWhereClause = disposalWhereClause + " d.pdesc = " + quoted(thisPlantDesc.getCod()) + " ";
		}
		else if (thisHireDeptGroup != null)
		{
			if (!tables.containsKey(rentalTable))
			{
				tables.put(rentalTable, null);
			}

			// These names are recorded in tables only. The conditions below refer to pdesc and
			// pdesc_ext by table name.
			tables.put("pdesc", null);
			tables.put("pdesc_ext", null);


			if (!rentalWhereClause.equals(""))
			{
				rentalWhereClause = rentalWhereClause + " and ";
				disposalWhereClause = disposalWhereClause + " and ";
			}

			// The chain goes from the line's pdesc to pdesc.cod, then to pdesc_ext.pdesc, then to
			// the group number. Only lines whose description belongs to the group match.
			rentalWhereClause = rentalWhereClause + " r.pdesc = pdesc.cod " +
															"and pdesc.cod = pdesc_ext.pdesc " +
															"and pdesc_ext.dept_group = " + thisHireDeptGroup.getNsuk() + " ";

			disposalWhereClause = disposalWhereClause + " d.pdesc = pdesc.cod " +
														"and pdesc.cod = pdesc_ext.pdesc " +
														"and pdesc_ext.dept_group = " + thisHireDeptGroup.getNsuk() + " ";


		}
		else if (thisHireDept != null)
		{
			if (!tables.containsKey(rentalTable))
			{
				tables.put(rentalTable, null);
			}

			tables.put("pdesc", null);
			tables.put("pdesc_ext", null);
			tables.put("hire_dept_group", null);

			if (!rentalWhereClause.equals(""))
			{
				rentalWhereClause = rentalWhereClause + " and ";
				disposalWhereClause = disposalWhereClause + " and ";
			}

			// One step further than the group case: the group row's hire_dept must equal the
			// department's number.
			rentalWhereClause = rentalWhereClause + " r.pdesc = pdesc.cod " +
															"and pdesc.cod = pdesc_ext.pdesc " +
															"and pdesc_ext.dept_group = hire_dept_group.nsuk " +
															"and hire_dept_group.hire_dept = " + thisHireDept.getNsuk() + " ";

			disposalWhereClause = disposalWhereClause + " d.pdesc = pdesc.cod " +
														"and pdesc.cod = pdesc_ext.pdesc " +
														"and pdesc_ext.dept_group = hire_dept_group.nsuk " +
														"and hire_dept_group.hire_dept = " + thisHireDept.getNsuk() + " ";
		}

        // The asset-register condition is skipped for the four named line tables. For any other
        // rental table it filters both rental and disposal lines.
        if (thisAssetRegister != null &&
                !rentalTable.equals("chdetail") &&
                !rentalTable.equals("ihdetail") &&
                !rentalTable.equals("hmdetail") &&
                !rentalTable.equals("ioh_chdetail"))
        {
            // The disposal table is registered only when the rental table was not already present.
            // It is therefore not registered when a single item or plant description registered
            // the rental table first.
            if (!tables.containsKey(rentalTable))
            {
                tables.put(rentalTable, null);
                tables.put(disposalTable, null);
            }

            if (!rentalWhereClause.equals(""))
            {
                rentalWhereClause = rentalWhereClause + " and ";
                disposalWhereClause = disposalWhereClause + " and ";
            }

            rentalWhereClause = rentalWhereClause +
                                                            " r.asset_reg = " + quoted(thisAssetRegister.getCod()) + " ";
            disposalWhereClause = disposalWhereClause +
                                                            " d.asset_reg = " + quoted(thisAssetRegister.getCod()) + " ";
        }

// Sale Line Where Clauses

		if (thisProductType != null)
		{
			// Sale filters follow the same priority: product type, else sale department group,
			// else department. The product-type text has no trailing space.
			if (!tables.containsKey(saleTable))
			{
				tables.put(saleTable, null);
			}

			saleWhereClause = " s.product_type = " + thisProductType.getNsuk();
		}
		else if (thisDeptGroup != null)
		{
			if (!tables.containsKey(saleTable))
			{
				tables.put(saleTable, null);
			}
			tables.put("product", null);
			tables.put("product_type", null);

			if (!saleWhereClause.equals(""))
			{
				saleWhereClause = saleWhereClause + " and ";
			}

			// The chain goes from the sale line's product_type to the product, then to its
			// dept_group number.
			saleWhereClause = saleWhereClause + " s.product_type = product_type.nsuk " +
												" and product_type.product = product.nsuk " +
												" and product.dept_group = " + thisDeptGroup.getNsuk() + " ";
		}
		else if (thisDepartment != null)
		{
			if (!tables.containsKey(saleTable))
			{
				tables.put(saleTable, null);
			}

			tables.put("product", null);
			tables.put("product_type", null);
			tables.put("dept_group", null);

			if (!saleWhereClause.equals(""))
			{
				saleWhereClause = saleWhereClause + " and ";
			}

			// One step further than the group case: dept_group.dept must equal the department's
			// number.
			saleWhereClause = saleWhereClause + " s.product_type = product_type.nsuk " +
												" and product_type.product = product.nsuk " +
												" and product.dept_group = dept_group.nsuk " +
												"and dept_group.dept = " + thisDepartment.getNsuk() + " ";
		}

		// Check for driver
		if (thisDriver != null && headerTable.equals("hmhead"))
			{
				// Driver, truck and docket-type conditions are added only when the header table is
				// hmhead.
				if (!tables.containsKey(headerTable))
				{
					tables.put(headerTable, null);
				}

				if (!whereClause.equals(""))
				{
					whereClause = whereClause + " and ";
				}

				whereClause = whereClause + " h.driver" + " = " + thisDriver.getNsuk() + " ";
				}

				if (thisTruck != null && headerTable.equals("hmhead"))
				{
					if (!tables.containsKey(headerTable))
					{
						tables.put(headerTable, null);
					}

					if (!whereClause.equals(""))
					{
						whereClause = whereClause + " and ";
					}

					// The truck matches on three header columns together: its asset register,
					// plant description and code, each quoted.
					whereClause = whereClause + " h.asset_reg = " + quoted(thisTruck.getAssetReg()) + " " +
								   "AND h.pdesc = " + quoted(thisTruck.getPdesc()) + " " +
								   "AND h.cod = " + quoted(thisTruck.getCod()) + " ";
					}
					// Check for Docket Type
					if (thisDocketType != null && headerTable.equals("hmhead"))
					{
						if (!tables.containsKey(headerTable))
						{
							tables.put(headerTable, null);
						}

						if (!whereClause.equals(""))
						{
							whereClause = whereClause + " and ";
						}

						// The docket type is written as plain integer text.
						whereClause = whereClause + " h.doc_type" + " = " + thisDocketType + " ";
					}
	}

	/**
	 * Builds the header query for the one-column join, where a line's joinColumn1 holds the
	 * header's nsuk. It rebuilds the clauses first, so it does not depend on buildQueries having
	 * run.
	 */
	public void buildDocumentQuery1()
	{
		buildWhereClauses();
		// This keeps the header conditions alone, because the union parts below need them apart
		// from the combined clause that whereClause becomes.
		String headerWhereClause = whereClause;

		// This local hides the field of the same name, so the fromClause field keeps whatever
		// buildQueries left in it.
		String fromClause = headerTable + " h";

		if (extraTables.length() > 0)
		{
			fromClause = fromClause + ", " + extraTables;
		}

		if (tables.containsKey(rentalTable))
		{
			fromClause = fromClause + ", " + rentalTable + " r ";

			if (!rentalWhereClause.equals(""))
			{
				if (!whereClause.equals(""))
				{
					// Example: rental clause A and header clause B give "A and B and
					// r.<joinColumn1> = h.nsuk". This stays in whereClause after the method
					// returns and is what a later line build reads unless the clauses are rebuilt.
					whereClause = rentalWhereClause + " and " + whereClause + " and r." + this.joinColumn1 + " = h.nsuk";
				}
				else
				{
					whereClause = rentalWhereClause +  " and r." + this.joinColumn1 + " = h.nsuk";
				}
			}
		}

		if (tables.containsKey(saleTable))
		{
			fromClause = fromClause + ", " + saleTable + " s ";

			if (!saleWhereClause.equals(""))
			{
				if (!whereClause.equals(""))
				{
					whereClause = saleWhereClause  + " and " + whereClause + " and s." + this.joinColumn1 + " = h.nsuk";
				}
				else
				{
					whereClause = saleWhereClause  +  " and s." + this.joinColumn1 + " = h.nsuk";
				}
			}
		}

		documentQuery = "";

		// Example with header H, rental R, disposal D and join column c: "select h.* from H h, R r
		// where <rental and header> and h.nsuk = r.c union select h.* from H h, D d where
		// <disposal and header> and h.nsuk = d.c". The union drops headers repeated by several
		// matching lines.
		if (tables.containsKey(rentalTable))
		{
			documentQuery = "select h.* from " + headerTable + " h" + ", " + rentalTable + " r " +
							 " where " + joinWhere(rentalWhereClause, headerWhereClause) + " and h.nsuk" + " = " + "r." + this.joinColumn1 +
							 " union " +
							 "select h.* from " + headerTable + " h" + ", " + disposalTable + " d " +
							 " where " + joinWhere(disposalWhereClause, headerWhereClause) + " and h.nsuk" + " = " + "d." + this.joinColumn1;
		}
		// The sale part is added with another union, or stands alone when no rental table is
		// registered.
		if (tables.containsKey(saleTable))
		{
			if (!documentQuery.equals(""))
			{
				documentQuery = documentQuery + " union ";
			}

			documentQuery = documentQuery + " select h.* from " + headerTable + " h" + ", " + saleTable + " s " +
							 " where " + joinWhere(saleWhereClause, headerWhereClause) + " and h.nsuk  = " + "s." + this.joinColumn1;
		}

		// Header-only query. Here whereClause still holds the header conditions, because the
		// branches that rewrite it need a registered line table.
		if (!tables.containsKey(saleTable) && !tables.containsKey(rentalTable))
		{
			documentQuery = "select h.* from " + headerTable + " h";

			if (whereClause.trim().length() > 0)
			{
				documentQuery = documentQuery + " where " + whereClause;
			}
		}
        // Each finished query is written to standard output.
        System.out.println(documentQuery);
	}

	/**
	 * Builds the rental line query for the one-column join. The header table is added to FROM only
	 * when registered, and the h.nsuk join condition is added only when header conditions exist.
	 */
	public void buildRentalQuery1()
	{
		String fromClause = rentalTable + " r ";

		if (tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}

		if (!rentalWhereClause.equals(""))
		{
			if (!whereClause.equals(""))
			{
				rentalQuery = "select r.* from " + fromClause +  " where " + rentalWhereClause + " and " + whereClause + " and r." + this.joinColumn1 + " = h.nsuk";
			}
			else
			{
				// With line conditions but no header conditions, the query filters lines alone and
				// adds no join condition.
				rentalQuery = "select r.* from " + fromClause +  " where " + rentalWhereClause;
			}
		}
		else if (!whereClause.equals(""))
		{
			rentalQuery = "select r.* from " + fromClause +  " where " + whereClause + " and r." + this.joinColumn1 + " = h.nsuk";
		}
		else
		{
			// With no conditions at all, every row of the rental table is selected.
			rentalQuery = "select r.* from " + fromClause;
		}
        System.out.println(rentalQuery);
	}

	/**
	 * The same four cases as the rental builder, applied to sale lines and saleWhereClause.
	 */
	public void buildSaleQuery1()
	{
		String fromClause = saleTable + " s ";

		if (tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}

		if (!saleWhereClause.equals(""))
		{
			if (!whereClause.equals(""))
			{
				saleQuery = "select s.* from " + fromClause +  " where " + saleWhereClause + " and " + whereClause + " and s." + this.joinColumn1 + " = h.nsuk";
			}
			else
			{
				saleQuery = "select s.* from " + fromClause +  " where " + saleWhereClause;
			}
		}
		else if (!whereClause.equals(""))
		{
			saleQuery = "select s.* from " + fromClause +  " where " + whereClause + " and s." + this.joinColumn1 + " = h.nsuk";
		}
		else
		{
			saleQuery = "select s.* from " + fromClause;
		}
        System.out.println(saleQuery);

	}
	/**
	 * The same four cases as the rental builder, applied to disposal lines and
	 * disposalWhereClause.
	 */
	public void buildDisposalQuery1()
	{
		String fromClause = disposalTable + " d ";

		if (tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}

			if (!disposalWhereClause.equals(""))
		{
			if (!whereClause.equals(""))
			{
				disposalQuery = "select d.* from " + fromClause +  " where " + disposalWhereClause + " and " + whereClause + " and d." + this.joinColumn1 + " = h.nsuk";
			}
			else
			{
				disposalQuery = "select d.* from " + fromClause +  " where " + disposalWhereClause;
			}
		}
		else if (!whereClause.equals(""))
		{
			disposalQuery = "select d.* from " + fromClause +  " where " + whereClause + " and d." + this.joinColumn1 + " = h.nsuk";
		}
		else
		{
			disposalQuery = "select d.* from " + fromClause;
		}
        System.out.println(disposalQuery);
	}


	/**
	 * Like buildDocumentQuery1, but lines and header are joined on two same-named columns rather
	 * than on h.nsuk. It can also add the suspend table, and it ignores extraTables. It has no
	 * disposal union.
	 */
	public void buildDocumentQuery2()
	{
		buildWhereClauses();
		String headerWhereClause = whereClause;

		String fromClause = headerTable + " h";

		if (tables.containsKey(rentalTable))
		{
			fromClause = fromClause + ", " + rentalTable + " r ";

			if (!rentalWhereClause.equals(""))
			{
				if (!whereClause.equals(""))
				{
					whereClause = rentalWhereClause + " and " + whereClause + " and r." + this.joinColumn1 + " = h." + this.joinColumn1 + " and r." + this.joinColumn2 + " = h." + this.joinColumn2;
				}
				else
				{
					whereClause = rentalWhereClause + " and r." + this.joinColumn1 + " = h." + this.joinColumn1 + " and r." + this.joinColumn2 + " = h." + this.joinColumn2;
				}
			}
		}

		if (tables.containsKey(saleTable))
		{
			fromClause = fromClause + ", " + saleTable + " s ";

			if (!saleWhereClause.equals(""))
			{
				if (!whereClause.equals(""))
				{
					whereClause = saleWhereClause  + " and " + whereClause + " and s." + this.joinColumn1 + " = h." + this.joinColumn1  + " and s." + this.joinColumn2 + " = h." + this.joinColumn2 ;
				}
				else
				{
					whereClause = saleWhereClause  +  " and s." + this.joinColumn1 + " = h." + this.joinColumn1 + " and s." + this.joinColumn2 + " = h." + this.joinColumn2 ;
				}
			}
		}

		documentQuery = "";

		// usingChead is true when the system is not using the new contract style. Only then, and
		// only for scaffolding queries, are headers limited to those with a contract_suspend row
		// for the same depot and contract.
		boolean usingChead = !SystemConfiguration.usingNewContractStyle();
		String extraFrom = "";
		String extraClause = "";
		//Add the suspend table to the headers
		if (scaffoldingQuery && usingChead){
			extraFrom = ", contract_suspend susp";
			extraClause = " and h.location=susp.depot" +
						  " and h.contract=susp.contract";
			}

		if (tables.containsKey(rentalTable))
		{

			// Example with join columns a and b: "select h.* from H h, R r , contract_suspend susp
			// where ... and h.a = r.a and h.b = r.b and h.location=susp.depot and
			// h.contract=susp.contract". Without the suspend join, extraFrom and extraClause are
			// both empty.
			documentQuery = "select h.* from " + headerTable + " h, " + rentalTable + " r " + extraFrom +
							 " where " + joinWhere(rentalWhereClause, headerWhereClause) +
							 " and h." + this.joinColumn1 + " = r." + this.joinColumn1 + " and h." + this.joinColumn2 + " = r." + this.joinColumn2 +
							  extraClause;
		}
		if (tables.containsKey(saleTable))
		{
			if (!documentQuery.equals(""))
			{
				documentQuery = documentQuery + " union ";
			}

			documentQuery = documentQuery + " select h.* from " + headerTable + " h, " + saleTable + " s " + extraFrom +
							 " where " + joinWhere(saleWhereClause, headerWhereClause) + " and h." + this.joinColumn1 + " = s." + this.joinColumn1 + " and h." + this.joinColumn2 + " = s." + this.joinColumn2 +
							 extraClause;
		}

		if (!tables.containsKey(saleTable) && !tables.containsKey(rentalTable))
		{
			documentQuery = "select h.* from " + headerTable + " h";
			if (whereClause.trim().length() > 0)
			{
				documentQuery = documentQuery + " where " + whereClause;
			}
		}
        System.out.println(documentQuery);
	}

	/**
	 * Rental line query for the two-column join. It uses the same suspend rule as
	 * buildDocumentQuery2, so scaffolding queries under the older contract style return only lines
	 * of suspended contracts.
	 */
	public void buildRentalQuery2()
	{
		String fromClause = rentalTable + " r ";
		boolean usingChead = !SystemConfiguration.usingNewContractStyle();
		String extraFrom = "";
		String extraClause = "";
		//Add the suspend table to the headers
		if (scaffoldingQuery && usingChead){
			extraFrom = ", contract_suspend susp";
			extraClause = " and h.location=susp.depot" +
						  " and h.contract=susp.contract";
			}

		if (tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}

		if (!rentalWhereClause.equals(""))
		{
			if (!whereClause.equals(""))
			{
				rentalQuery = "select r.* from " + fromClause + extraFrom +  " where " + rentalWhereClause + " and " + whereClause + " and r." + this.joinColumn1 + " = h." + this.joinColumn1  + " and r." + this.joinColumn2 + " = h." + this.joinColumn2 +
							  extraClause;
			}
			else
			{
				// extraClause names alias h here, so this form depends on the header being
				// registered.
				rentalQuery = "select r.* from " + fromClause + extraFrom + " where " + rentalWhereClause + extraClause;
			}
		}
		else if (!whereClause.equals(""))
		{
			rentalQuery = "select r.* from " + fromClause + extraFrom +  " where " + whereClause + " and r." + this.joinColumn1 + " = h." + this.joinColumn1 + " and r." + this.joinColumn2 + " = h." + this.joinColumn2 +
						  extraClause;
		}
		else
		{
			rentalQuery = "select r.* from " + fromClause + extraFrom;
			if (extraClause.length() > 0){
				// The suspend conditions name the header, so the header is joined to the lines.
				if (!tables.containsKey(headerTable))
				{
					rentalQuery = rentalQuery + ", " + headerTable + " h ";
				}
				rentalQuery = rentalQuery + " where r." + this.joinColumn1 + " = h." + this.joinColumn1 + " and r." + this.joinColumn2 + " = h." + this.joinColumn2 + extraClause;
			}
		}
        System.out.println(rentalQuery);
	}

	/**
	 * Sale line query for the two-column join, with the same four cases as the other line
	 * builders. It never adds the suspend join.
	 */
	public void buildSaleQuery2()
	{
		String fromClause = saleTable + " s ";

		if (tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}

		if (!saleWhereClause.equals(""))
		{
			if (!whereClause.equals(""))
			{
				saleQuery = "select s.* from " + fromClause +  " where " + saleWhereClause + " and " + whereClause +
						   " and s." + this.joinColumn1 + " = h." + this.joinColumn1  +
						   " and s." + this.joinColumn2 + " = h." + this.joinColumn2;
			}
			else
			{
				saleQuery = "select s.* from " + fromClause +  " where " + saleWhereClause;
			}
		}
		else if (!whereClause.equals(""))
		{
			saleQuery = "select s.* from " + fromClause +  " where " + whereClause +
							" and s." + this.joinColumn1 + " = h." + this.joinColumn1 +
							" and s." + this.joinColumn2 + " = h." + this.joinColumn2;
		}
		else
		{
			saleQuery = "select s.* from " + fromClause;
		}
        System.out.println(saleQuery);
	}
	/**
	 * Disposal line query for the two-column join, with the same four cases and no suspend join.
	 */
	public void buildDisposalQuery2()
	{
		String fromClause = disposalTable + " d ";

		if (tables.containsKey(headerTable))
		{
			fromClause = fromClause + ", " + headerTable + " h ";
		}

			if (!disposalWhereClause.equals(""))
		{
			if (!whereClause.equals(""))
			{
				disposalQuery = "select d.* from " + fromClause +  " where " + disposalWhereClause + " and " + whereClause +
							    " and d." + this.joinColumn1 + " = h." + this.joinColumn1 +
							    " and d." + this.joinColumn2 + " = h." + this.joinColumn2;
			}
			else
			{
				disposalQuery = "select d.* from " + fromClause +  " where " + disposalWhereClause;
			}
		}
		else if (!whereClause.equals(""))
		{
			disposalQuery = "select d.* from " + fromClause +  " where " + whereClause + " and d." +
						     this.joinColumn1 + " = h." + this.joinColumn1 +
						     " and d." + this.joinColumn2 + " = h." + this.joinColumn2;
		}
		else
		{
			disposalQuery = "select d.* from " + fromClause;
		}
        System.out.println(disposalQuery);
	}


		/**
		 * Three-column form of the document query: every join compares three same-named columns.
		 * There is no suspend join, no extraTables and no disposal union.
		 */
		public void buildDocumentQuery3()
		{
			buildWhereClauses();
			String headerWhereClause = whereClause;

			String fromClause = headerTable + " h";

			if (tables.containsKey(rentalTable))
			{
				fromClause = fromClause + ", " + rentalTable + " r ";

				if (!rentalWhereClause.equals(""))
				{
					if (!whereClause.equals(""))
					{
						whereClause = rentalWhereClause + " and " + whereClause + " and r." + this.joinColumn1 + " = h." + this.joinColumn1 + " and r." + this.joinColumn2 + " = h." + this.joinColumn2 + " and r." + this.joinColumn3 + " = h." + this.joinColumn3;
					}
					else
					{
						whereClause = rentalWhereClause + " and r." + this.joinColumn1 + " = h." + this.joinColumn1 + " and r." + this.joinColumn2 + " = h." + this.joinColumn2 + " and r." + this.joinColumn3 + " = h." + this.joinColumn3;
					}
				}
			}

			if (tables.containsKey(saleTable))
			{
				fromClause = fromClause + ", " + saleTable + " s ";

				if (!saleWhereClause.equals(""))
				{
					if (!whereClause.equals(""))
					{
						whereClause = saleWhereClause  + " and " + whereClause + " and s." + this.joinColumn1 + " = h." + this.joinColumn1  + " and s." + this.joinColumn2 + " = h." + this.joinColumn2  + " and s." + this.joinColumn3 + " = h." + this.joinColumn3 ;
					}
					else
					{
						whereClause = saleWhereClause  +  " and s." + this.joinColumn1 + " = h." + this.joinColumn1 + " and s." + this.joinColumn2 + " = h." + this.joinColumn2 + " and s." + this.joinColumn3 + " = h." + this.joinColumn3;
					}
				}
			}

			documentQuery = "";

			if (tables.containsKey(rentalTable))
			{

				// The third equality is written line-side first, which gives the same condition as
				// the other two.
				documentQuery = "select h.* from " + headerTable + " h, " + rentalTable + " r " +
								 " where " + joinWhere(rentalWhereClause, headerWhereClause) +
								 " and h." + this.joinColumn1 + " = r." + this.joinColumn1 + " and h." + this.joinColumn2 + " = r." + this.joinColumn2 + " and r." + this.joinColumn3 + " = h." + this.joinColumn3;
			}
			if (tables.containsKey(saleTable))
			{
				if (!documentQuery.equals(""))
				{
					documentQuery = documentQuery + " union ";
				}

				documentQuery = documentQuery + " select h.* from " + headerTable + " h, " + saleTable + " s " +
								 " where " + joinWhere(saleWhereClause, headerWhereClause) + " and h." + this.joinColumn1 + " = s." + this.joinColumn1 + " and h." + this.joinColumn2 + " = s." + this.joinColumn2 + " and s." + this.joinColumn3 + " = h." + this.joinColumn3;
			}

			if (!tables.containsKey(saleTable) && !tables.containsKey(rentalTable))
			{
				documentQuery = "select h.* from " + headerTable + " h";
				if (whereClause.trim().length() > 0)
				{
					documentQuery = documentQuery + " where " + whereClause;
				}
			}
            System.out.println(documentQuery);
		}

		/**
		 * Rental line query joined on three same-named columns, with the usual four cases.
		 */
		public void buildRentalQuery3()
		{
			String fromClause = rentalTable + " r ";

			if (tables.containsKey(headerTable))
			{
				fromClause = fromClause + ", " + headerTable + " h ";
			}

			if (!rentalWhereClause.equals(""))
			{
				if (!whereClause.equals(""))
				{
					rentalQuery = "select r.* from " + fromClause +  " where " + rentalWhereClause + " and " + whereClause + " and r." + this.joinColumn1 + " = h." + this.joinColumn1  + " and r." + this.joinColumn2 + " = h." + this.joinColumn2 + " and r." + this.joinColumn3 + " = h." + this.joinColumn3;
				}
				else
				{
					rentalQuery = "select r.* from " + fromClause +  " where " + rentalWhereClause;
				}
			}
			else if (!whereClause.equals(""))
			{
				rentalQuery = "select r.* from " + fromClause +  " where " + whereClause + " and r." + this.joinColumn1 + " = h." + this.joinColumn1 + " and r." + this.joinColumn2 + " = h." + this.joinColumn2 + " and r." + this.joinColumn3 + " = h." + this.joinColumn3;
			}
			else
			{
				rentalQuery = "select r.* from " + fromClause;
			}
            System.out.println(rentalQuery);
		}

		/**
		 * Sale line query joined on three same-named columns, with the usual four cases.
		 */
		public void buildSaleQuery3()
		{
			String fromClause = saleTable + " s ";

			if (tables.containsKey(headerTable))
			{
				fromClause = fromClause + ", " + headerTable + " h ";
			}

			if (!saleWhereClause.equals(""))
			{
				if (!whereClause.equals(""))
				{
					saleQuery = "select s.* from " + fromClause +  " where " + saleWhereClause + " and " + whereClause +
							   " and s." + this.joinColumn1 + " = h." + this.joinColumn1  +
							   " and s." + this.joinColumn2 + " = h." + this.joinColumn2 +
                               " and s." + this.joinColumn3 + " = h." + this.joinColumn3;
				}
				else
				{
					saleQuery = "select s.* from " + fromClause +  " where " + saleWhereClause;
				}
			}
			else if (!whereClause.equals(""))
			{
				saleQuery = "select s.* from " + fromClause +  " where " + whereClause +
								" and s." + this.joinColumn1 + " = h." + this.joinColumn1 +
								" and s." + this.joinColumn2 + " = h." + this.joinColumn2 +
                                " and s." + this.joinColumn3 + " = h." + this.joinColumn3;
			}
			else
			{
				saleQuery = "select s.* from " + fromClause;
			}
            System.out.println(saleQuery);
		}
		/**
		 * Disposal line query joined on three same-named columns, with the usual four cases.
		 */
		public void buildDisposalQuery3()
		{
			String fromClause = disposalTable + " d ";

			if (tables.containsKey(headerTable))
			{
				fromClause = fromClause + ", " + headerTable + " h ";
			}

				if (!disposalWhereClause.equals(""))
			{
				if (!whereClause.equals(""))
				{
					disposalQuery = "select d.* from " + fromClause +  " where " + disposalWhereClause + " and " + whereClause +
									" and d." + this.joinColumn1 + " = h." + this.joinColumn1 +
									" and d." + this.joinColumn2 + " = h." + this.joinColumn2 +
                                    " and d." + this.joinColumn3 + " = h." + this.joinColumn3;
				}
				else
				{
					disposalQuery = "select d.* from " + fromClause +  " where " + disposalWhereClause;
				}
			}
			else if (!whereClause.equals(""))
			{
				disposalQuery = "select d.* from " + fromClause +  " where " + whereClause + " and d." +
								this.joinColumn1 + " = h." + this.joinColumn1 +
								" and d." + this.joinColumn2 + " = h." + this.joinColumn2 +
                                " and d." + this.joinColumn3 + " = h." + this.joinColumn3;
			}
			else
			{
				disposalQuery = "select d.* from " + fromClause;
			}

            System.out.println(disposalQuery);
		}

        /**
         * Picks the variant from the join columns set. Example: the two-column constructor with
         * "a" and "b" leaves joinColumn3 empty, so buildDocumentQuery2 runs.
         */
        public void buildDocumentQuery()
        {
            if (!this.joinColumn3.equals(""))
            {
                buildDocumentQuery3();
            }
            else if (!this.joinColumn2.equals(""))
            {
                buildDocumentQuery2();
            }
            else
            {
                buildDocumentQuery1();
            }
        }

        /**
         * The same selection as buildDocumentQuery. Unlike the document builders, the line
         * builders do not rebuild the clauses, so buildWhereClauses or buildQueries must run
         * first.
         */
        public void buildRentalQuery()
        {
            if (!this.joinColumn3.equals(""))
            {
                buildRentalQuery3();
            }
            else if (!this.joinColumn2.equals(""))
            {
                buildRentalQuery2();
            }
            else
            {
                buildRentalQuery1();
            }
        }

        public void buildSaleQuery()
        {
            if (!this.joinColumn3.equals(""))
            {
                buildSaleQuery3();
            }
            else if (!this.joinColumn2.equals(""))
            {
                buildSaleQuery2();
            }
            else
            {
                buildSaleQuery1();
            }
        }

        public void buildDisposalQuery()
        {
            if (!this.joinColumn3.equals(""))
            {
                buildDisposalQuery3();
            }
            else if (!this.joinColumn2.equals(""))
            {
                buildDisposalQuery2();
            }
            else
            {
                buildDisposalQuery1();
            }
        }





	/**
	 * Returns "" when this query was not built by the last buildQueries call, since that call
	 * resets the line queries.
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
	public String getDocumentQuery()
	{
		return documentQuery;
	}
	public void setHireDept(HireDept aHireDept)
	{
		thisHireDept = aHireDept;
	}

	public void setHireDeptGroup(HireDeptGroup aHireDeptGroup)
	{
		thisHireDeptGroup = aHireDeptGroup;
	}

	public void setSaleDept(Department aDepartment)
	{
		thisDepartment = aDepartment;
	}

	public void setSaleDeptGroup(DepartmentGroup aDepartmentGroup)
	{
		thisDeptGroup = aDepartmentGroup;
	}

	public void setDriver(Driver aDriver)
	{
		thisDriver = aDriver;
	}

	public void setTruck(SingleItem aTruck)
	{
		thisTruck = aTruck;
	}

	public void setSupplier(Supplier aSupplier)
	{
		thisSupplier = aSupplier;
	}

/**
 * Also changes the two-column builders, which add the contract_suspend join when the system uses
 * the older contract style.
 */
public void setScaffoldingQuery(boolean sq)
{
	scaffoldingQuery = sq;
}

	/**
	 * Wraps the value's text in double quotes and doubles any double quote inside it. Example:
	 * ab"c becomes "ab""c". A null value becomes "null" in quotes, as String.valueOf gives.
	 */
	private static String quoted(Object value)
	{
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Joins two conditions with " and ", dropping whichever side is empty. Example: ("",
	 * "h.location = 3") returns "h.location = 3".
	 */
	private String joinWhere(String first, String second)
	{
		if (first.equals(""))
			return second;
		if (second.equals(""))
			return first;
		return first + " and " + second;
	}


}
