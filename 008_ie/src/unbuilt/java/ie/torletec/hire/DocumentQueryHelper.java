/*
 * Builds SQL text that selects business document headers (alias h) and their rental (r), sale (s)
 * and disposal (d) lines from criteria given through setters. A constructor or the table setters
 * name the tables and the columns that link lines to headers. buildWhereClauses turns each
 * criterion into header, rental, sale and disposal condition strings and records the tables each
 * one needs in the tables map. The per-kind builders then combine those strings with link
 * conditions on one, two or three columns, chosen by how many join-column fields are non-empty.
 * The clause fields are shared state, so buildWhereClauses must run before the line builders;
 * buildQueries and the document builders call it themselves, and each builder prints its SQL to
 * standard output.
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

/**
 * One instance holds both the criteria and the generated SQL strings in mutable fields, so its
 * set, build and get calls share that state and must run in that order on the same object.
 */
public class DocumentQueryHelper implements QueryHelper
{
    
    //document selection fields prefaced with this
    private BusinessDocument thisDocument = null;
    
    /**
     * When set, buildWhereClauses adds a header filter on depot and customer code, and
     * buildQueries uses it to choose which line queries to build.
     */
    private Customer thisCustomer = null;
    private Project thisProject = null;
    
    /**
     * Read only when thisCustomer is also set, and never for the hmhead header table.
     */
    private CustomerSite thisCustomerSite = null;
    
    private SaleLine thisSaleLine = null;
    private RentalLine thisRentalLine = null;
    private ContractDisposal thisDocumentDisposal = null;
    private Depot thisDepot = null;
    
    /**
     * Its getCod value is the header location filter. It is required whenever thisDocumentNumber
     * is set, because the document-number clause reads it without a null check.
     */
    private Depot thisDocumentLocation = null;
    /**
     * Filters rental and disposal lines by pdesc. buildWhereClauses overwrites it from the single
     * item's pdesc whenever a single item is set.
     */
    private PlantDesc thisPlantDesc = null;
    /**
     * Filters rental and disposal lines by reg. It also fills in thisPlantDesc and
     * thisAssetRegister through PlantDesc.findbyPK and AssetRegister.findbyPK.
     */
    private SingleItem thisSingleItem = null;
    /**
     * Adds an asset_reg filter, except when the rental table is one of the four detail tables
     * listed in buildWhereClauses.
     */
    private AssetRegister thisAssetRegister = null;
    
    /**
     * When set, the header is matched on both location and document number, and buildQueries
     * builds all three line queries.
     */
    private Integer thisDocumentNumber = null;
    
    private HireCalculation thisHireCalculation = null;
    /**
     * Used only when no plant desc is set, and only after thisHireDeptGroup is checked, so if both
     * are set only the group applies.
     */
    private HireDept thisHireDept = null;
    /**
     * Used for the rental and disposal filter only when thisPlantDesc is null; it outranks
     * thisHireDept.
     */
    private HireDeptGroup thisHireDeptGroup = null;
    /**
     * Sale filter used only when neither a product type nor a sale department group is set.
     */
    private Department thisDepartment = null;
    /**
     * Sale filter used only when no product type is set; it outranks thisDepartment.
     */
    private DepartmentGroup thisDeptGroup = null;
    /**
     * Filters sale lines by product_type and steers buildQueries toward the sale query.
     */
    private ProductType thisProductType = null;
    
    //transport
    private Date dateFrom = null;
    /**
     * Like dateFrom, applied only for the chead and hmhead headers as an inclusive bound on h.dat,
     * formatted with Helper.formatUKDate.
     */
    private Date dateTo = null;
    /**
     * Applied only when the header table is hmhead, compared against h.driver by its getNsuk
     * value.
     */
    private Driver thisDriver = null;
    /**
     * Applied only for hmhead, matching the header's asset_reg, pdesc and cod against the item's
     * values.
     */
    private SingleItem thisTruck = null;
    private Supplier thisSupplier = null;
    
    /**
     * Inserted without quotes into the h.doc_type condition, and only for the hmhead or ihead
     * header tables.
     */
    private String thisDocketType = null;
    
    /**
     * When true, buildQueries builds only the rental query. With old-style contracts, the
     * two-column rental and document queries also join contract_suspend.
     */
    private boolean scaffoldingQuery = false;
    
    /**
     * extraTables is appended only to the local from list in buildDocumentQuery1.
     */
    protected String extraTables = "";
    protected String extraWhere = "";
    
    /**
     * Used as a set of table names; every value put is null, and only containsKey is read. The
     * builders test it to decide whether to join the header or include rental and sale parts.
     * Nothing in this class removes keys, so entries carry over to later builds on the same
     * instance.
     */
    protected HashMap tables = new HashMap();
    
    /**
     * Header conditions on alias h, joined with " and ". The document builders overwrite it with
     * the combined line-plus-header text.
     */
    protected String whereClause = "";
    /**
     * buildQueries resets this field, but the builders keep their from lists in local variables of
     * the same name.
     */
    protected String fromClause = "";
    
    /**
     * Line conditions use the aliases r, d and s. Rental and disposal clauses are built in step
     * with matching conditions, so one emptiness check covers both.
     */
    protected String rentalWhereClause = "";
    protected String disposalWhereClause = "";
    protected String saleWhereClause = "";
    /**
     * Generated line queries; they stay "" for any kind buildQueries did not choose.
     */
    protected String saleQuery = "";
    protected String rentalQuery = "";
    protected String disposalQuery = "";    
    
    /**
     * Header selection produced by the buildDocumentQuery variants.
     */
    protected String documentQuery = "";
    
    protected String headerTable = "";
    protected String rentalTable = "";
    protected String saleTable = "";
    protected String disposalTable = "";

    /**
     * Columns that link line rows to header rows. With one column, the line's column is matched to
     * h.nsuk; with two or three, each column is matched to the header column of the same name. The
     * dispatchers pick the variant from which of these fields are non-empty.
     */
    protected String joinColumn1 = "";
    protected String joinColumn2 = "";
    protected String joinColumn3 = "";
    
    protected String giHeaderTable = "gi_head";
    
    /**
     * Defaults for the header column names; setHeaderTable replaces them for chead, ihead and
     * hmhead.
     */
    protected String headerDepotColumn = "depot";
    protected String headerCustColumn = "customer";
    protected String headerLocationColumn = "location";
    protected String headerDocumentColumn = "number";
    
    /**
     * Leaves the table names and join columns empty, so the tables must be set through the
     * setters. With every join column empty, the dispatchers fall back to the single-column
     * variants.
     */
    public DocumentQueryHelper()
    {
    }
    
    /**
     * Single join column: each line's jCol is matched to the header's nsuk.
     */
    public DocumentQueryHelper(String hTable, String rTable, String sTable, String dTable, String jCol)
    {
        setHeaderTable(hTable);
        rentalTable = rTable;
        saleTable = sTable;
        disposalTable = dTable;
        
        joinColumn1 = jCol;
    }

    /**
     * Three join columns: the three-column builders match each of them between line and header.
     */
    public DocumentQueryHelper(String hTable, String rTable, String sTable, String dTable, String jCol1, String jCol2, String jCol3)
    {
        setHeaderTable(hTable);
        rentalTable = rTable;
        saleTable = sTable;
        disposalTable = dTable;
        
        joinColumn1 = jCol1;
        joinColumn2 = jCol2;
        joinColumn3 = jCol3;
    }
    
    /**
     * Two join columns, which also enable the contract_suspend restriction for scaffolding
     * queries.
     */
    public DocumentQueryHelper(String hTable, String rTable, String sTable, String dTable, String jCol1, String jCol2)
    {
        setHeaderTable(hTable);
        rentalTable = rTable;
        saleTable = sTable;
        disposalTable = dTable;

        joinColumn1 = jCol1;
        joinColumn2 = jCol2;        
    }
    
    /**
     * Maps the known header tables to their column names. For example, "ihead" gives ref for the
     * document, ac_location for the depot and cust for the customer, so a customer filter becomes
     * h.ac_location = depot and h.cust = "code". Any other name keeps the column names left by the
     * defaults or an earlier call. A null name throws NullPointerException at the first equals.
     */
    public void setHeaderTable(String aTable)
    {
        headerTable = aTable;
        if (headerTable.equals("chead"))
        {
            headerLocationColumn = "location";
            headerDocumentColumn = "contract";
            headerDepotColumn = "depot";
            headerCustColumn = "cust";
        }
        
        if (headerTable.equals("ihead"))
        {
            headerLocationColumn = "location";
            headerDocumentColumn = "ref";
            headerDepotColumn = "ac_location";
            headerCustColumn = "cust";
        }
        
        if (headerTable.equals("hmhead"))
        {
            headerLocationColumn = "location";
            headerDocumentColumn = "ref";
            headerDepotColumn = "depot";
            headerCustColumn = "cust";
        }        
    }
    
    public void setRentalTable(String aTable)
    {
        rentalTable = aTable;
    }

    public void setSaleTable(String aTable)
    {
        saleTable = aTable;
    }

    public void setDisposalTable(String aTable)
    {
        disposalTable = aTable;
    }
    
    public void setAssetRegister(AssetRegister aRegister)
    {
        thisAssetRegister = aRegister;
    }
    
    public void setPlantDesc(PlantDesc aPlantDesc)
    {
        thisPlantDesc = aPlantDesc;
    }
    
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
    
    public void setDocumentLocation(Depot aDepot)
    {
        thisDocumentLocation = aDepot;
    }
    
    public void setDocumentNumber(Integer aNumber)
    {
        thisDocumentNumber = aNumber;
    }
    
    /**
     * The string becomes part of the SQL exactly as given.
     */
    public void setDocketType(String aNumber)
    {
        thisDocketType = aNumber;
    }
    
    public void setDocketType(Integer aNumber)
    {        
    }
    
    /**
     * Clears every clause and query, rebuilds the where clauses, and then builds only the line
     * queries the criteria call for. For example, a customer with no product type but with a plant
     * desc builds the rental and disposal queries, and saleQuery stays "". When a document number
     * and a customer are both set, the same kinds can be built twice; each rebuild recomputes the
     * same string from the same clauses.
     */
    public void buildQueries()
    {
        // Resetting here is what makes the getters return "" for any kind not built in this pass.
        whereClause = "";        
        fromClause = "";
                
        rentalWhereClause = "";
        disposalWhereClause = "";        
        saleWhereClause = "";
        saleQuery = "";
        rentalQuery = "";
        disposalQuery = "";        
         
        // Must run before any line builder, because the builders only read the clause fields and
        // the tables map.
        buildWhereClauses();
        
        //scaffolding queries only produce a rental query
        if (scaffoldingQuery)
        {
            buildRentalQuery();
            return;
        }
        
        // A specific document is searched through all three kinds of line.
        if (thisDocumentNumber != null)
        {
            buildSaleQuery();
            buildRentalQuery();
            buildDisposalQuery();
        }

        // A plant desc is dropped from the sale side, since sale lines are filtered by product
        // type rather than pdesc.
        if (thisCustomer != null)
        {
            //search for all docs of this cust
            if (thisProductType == null)
            {      
                // thisPlantDesc may have been filled in by buildWhereClauses from a single item,
                // so a single item alone also takes this branch.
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
            //search for all docs that involve this cust. and prod.
            //therefore do relative sales queries for that product
            //and the plantdesc rental/disposal queries if a plantdesc is given            
            else
            {
                if (thisPlantDesc != null)
                {
                    buildRentalQuery();
                    buildDisposalQuery();
                    buildSaleQuery();
                }
                else
                    buildSaleQuery();
            }
        }
        else
        {
            // With no customer, no product type and no plant desc, only the document-number block
            // above can build anything; otherwise all three getters return "".
            if (thisProductType != null)
            {
                //search for all docs of this prod
                buildSaleQuery();                
            }
            
            // Reached as well when only a single item was set, because buildWhereClauses derived
            // thisPlantDesc from it.
            if (thisPlantDesc != null)
            {
                buildRentalQuery();
                buildDisposalQuery();
            }
        }
    }
    
    /**
     * Rebuilds the four clause strings from the current criteria. Each fragment is preceded by "
     * and " when its clause already has text, and the tables each condition needs are registered.
     * This method has side effects beyond the clauses: for a single item it replaces thisPlantDesc
     * and thisAssetRegister with database lookups.
     */
    public void buildWhereClauses()
    {
        whereClause = "";        
        rentalWhereClause = "";
        saleWhereClause = "";
        disposalWhereClause = "";
                
        // For example, with chead, location code 3 and number 1042, the clause is " h.location = 3
        // and h.contract = 1042 ". thisDocumentLocation must be non-null here.
        if (thisDocumentNumber != null)
        {
            if (!tables.containsKey(headerTable))
                tables.put(headerTable,null);
            
            if(!whereClause.equals(""))
                whereClause += " and ";
            
            whereClause += " h." + headerLocationColumn + " = " + thisDocumentLocation.getCod() + " " + 
                           "and h." + headerDocumentColumn + " = " + thisDocumentNumber.intValue() + " ";

        }
        else if (thisDocumentLocation != null)
        {
            
            if (!tables.containsKey(headerTable))
                tables.put(headerTable,null);

            if(!whereClause.equals(""))
                whereClause += " and ";            
            
            // The location alone is used only when no document number is set, so the location is
            // never added twice.
            whereClause += " h." + headerLocationColumn + " = " + thisDocumentLocation.getCod() + " ";
        }
        
        // The depot is inserted as a number and the customer code inside double quotes. For
        // example, chead with depot 2 and code AB01 gives " h.depot = 2 and h.cust = "AB01" ".
        if (thisCustomer != null)
        {
            if (!tables.containsKey(headerTable))
                tables.put(headerTable,null);            

            if (!whereClause.equals(""))
                whereClause += " and ";
            
            whereClause += " h." + headerDepotColumn + " = " + thisCustomer.getDepot() + " " + 
                           "and h." + headerCustColumn + " = \"" + thisCustomer.getCod() + "\" ";

            // hmhead headers get no site condition, even when a site is set.
            if (!headerTable.equals("hmhead") && thisCustomerSite != null)
            {            

                if (!whereClause.equals(""))
                    whereClause += " and ";
            
                whereClause += " h." + "site" + " = \"" + thisCustomerSite.getSite() + "\" ";
            }                                   
        }
        
        // The header table is registered even for other headers, but no condition is added for
        // them, so the date range has no effect there.
        if (dateFrom != null)
        {
            if (!tables.containsKey(headerTable))
                tables.put(headerTable,null);            
            
            if (headerTable.equals("chead") || headerTable.equals("hmhead"))
            {
                if (!whereClause.equals(""))
                    whereClause += " and ";
            
                whereClause += " h." + "dat" + " >= '" + Helper.formatUKDate(dateFrom) + "' ";
            }
        }

        if (dateTo != null)
        {
            if (!tables.containsKey(headerTable))
                tables.put(headerTable,null);            
            
            if (headerTable.equals("chead") || headerTable.equals("hmhead"))
            {
                if (!whereClause.equals(""))
                    whereClause += " and ";
            
                whereClause += " h." + "dat" + " <= '" + Helper.formatUKDate(dateTo) + "' ";          
            }
        }        
    
        // The reg conditions are assigned rather than appended, so they always start the rental
        // and disposal clauses. The lookups then make the blocks below add pdesc and asset_reg
        // conditions as well; for example, reg X1 with pdesc P gives " r.reg = "X1"  and  r.pdesc
        // = "P" ".
        if (thisSingleItem != null)
        {
            if (!tables.containsKey(rentalTable))
                tables.put(rentalTable,null);                        
                        
            rentalWhereClause = " r.reg = \"" + thisSingleItem.getCod() + "\" ";
            disposalWhereClause = " d.reg = \"" + thisSingleItem.getCod() + "\" ";
            
            thisPlantDesc = PlantDesc.findbyPK(thisSingleItem.getPdesc());
            
            thisAssetRegister = AssetRegister.findbyPK(thisSingleItem.getAssetReg());
        }
        
        // Plant desc, hire department group and hire department are checked in that order, and
        // only the first non-null one adds a condition.
        if (thisPlantDesc != null)
        {
            if (!tables.containsKey(rentalTable))
                tables.put(rentalTable,null);                        

            if (!rentalWhereClause.equals(""))
            {
                rentalWhereClause += " and ";
                disposalWhereClause += " and ";
            }
            
            rentalWhereClause += " r.pdesc = \"" + thisPlantDesc.getCod() + "\" ";
            disposalWhereClause += " d.pdesc = \"" + thisPlantDesc.getCod() + "\" ";
        }
        else if (thisHireDeptGroup != null)
        {
            if (!tables.containsKey(rentalTable))
                tables.put(rentalTable,null);                                    
            
            // Plain put is enough for these names, since each value is null and a repeat leaves
            // the map unchanged.
            tables.put("pdesc",null);
            tables.put("pdesc_ext",null);
            
            if (!rentalWhereClause.equals(""))
            {
                rentalWhereClause += " and ";
                disposalWhereClause += " and ";                
            }
            
            // The line is linked to pdesc_ext through pdesc, and the group is compared by its
            // getNsuk value.
            rentalWhereClause += " r.pdesc = pdesc.cod " + 
                  "and pdesc.cod = pdesc_ext.pdesc and pdesc_ext.dept_group = " + thisHireDeptGroup.getNsuk() + " ";
            disposalWhereClause += " d.pdesc = pdesc.cod " + 
                  "and pdesc.cod = pdesc_ext.pdesc and pdesc_ext.dept_group = " + thisHireDeptGroup.getNsuk() + " ";
        }
        else if (thisHireDept != null)
        {
            // Like the group case, with one more hop through hire_dept_group to reach the
            // department.
            if (!tables.containsKey(rentalTable))
                tables.put(rentalTable,null);                                    
            
            tables.put("pdesc",null);            
            tables.put("pdesc_ext",null);
            tables.put("hire_dept_group",null);
            
            if (!rentalWhereClause.equals(""))
            {
                rentalWhereClause += " and ";
                disposalWhereClause += " and ";                
            }            
            
            rentalWhereClause += " r.pdesc = pdesc.cod " + 
                  "and pdesc.cod = pdesc_ext.pdesc and pdesc_ext.dept_group = hire_dept_group.nsuk " + 
                  "and hire_dept_group.hire_dept = " + thisHireDept.getNsuk() + " ";
            disposalWhereClause += " d.pdesc = pdesc.cod " + 
                  "and pdesc.cod = pdesc_ext.pdesc and pdesc_ext.dept_group = hire_dept_group.nsuk " + 
                  "and hire_dept_group.hire_dept = " + thisHireDept.getNsuk() + " ";            
        }
        
        // Skipped for the chdetail, ihdetail, hmdetail and ioh_chdetail line tables. The disposal
        // table is registered only when the rental table was not already present.
        if (thisAssetRegister != null && !rentalTable.equals("chdetail") && !rentalTable.equals("ihdetail") && !rentalTable.equals("hmdetail") && !rentalTable.equals("ioh_chdetail"))
        {
            if (!tables.containsKey(rentalTable))
            {
                tables.put(rentalTable,null);                                    
                tables.put(disposalTable,null);                                    
            }
            
            if (!rentalWhereClause.equals(""))
            {
                rentalWhereClause += " and ";
                disposalWhereClause += " and ";                
            }
            
            rentalWhereClause += " r.asset_reg = \"" + thisAssetRegister.getCod() + "\" ";
            disposalWhereClause += " d.asset_reg = \"" + thisAssetRegister.getCod() + "\" ";
        }
        
        // Product type, sale department group and sale department are checked in that order. The
        // product-type condition is assigned because saleWhereClause is still empty at this point.
        if (thisProductType != null)
        {
            if (!tables.containsKey(saleTable))
                tables.put(saleTable,null);                                    
            
            saleWhereClause = " s.product_type = " + thisProductType.getNsuk();
        }
        else if (thisDeptGroup != null)
        {
            if (!tables.containsKey(saleTable))
                tables.put(saleTable,null);                                    
            
            tables.put("product",null);            
            tables.put("product_type",null);

            if (!saleWhereClause.equals(""))
                saleWhereClause += " and ";                
            
            // The sale line is linked through product_type to product, and product.dept_group is
            // compared with the group's getNsuk value.
            saleWhereClause += " s.product_type = product_type.nsuk " +
                               " and product_type.product = product.nsuk " +
                               " and product.dept_group = " + thisDeptGroup.getNsuk() + " ";
        }
        else if (thisDepartment != null)
        {
            if (!tables.containsKey(saleTable))
                tables.put(saleTable,null);                                    
            
            tables.put("product",null);
            tables.put("product_type",null);            
            tables.put("dept_group",null);
    
            if (!saleWhereClause.equals(""))
                saleWhereClause += " and ";
            
            // Like the group case, with one more hop through dept_group to reach the department.
            saleWhereClause += " s.product_type = product_type.nsuk " + 
                               " and product_type.product = product.nsuk " + 
                               " and product.dept_group = dept_group.nsuk and dept_group.dept = " + thisDepartment.getNsuk() + " ";
        }
        
        // A driver filter is applied only for hmhead headers; for any other header table it is
        // ignored.
        if (thisDriver != null && headerTable.equals("hmhead"))
        {
            if (!tables.containsKey(headerTable))
                tables.put(headerTable,null);            

            if (!whereClause.equals(""))
                whereClause += " and ";
               
            whereClause += " h.driver = " + thisDriver.getNsuk() + " ";
        }
        
        // All three item fields are quoted and must match together.
        if (thisTruck != null && headerTable.equals("hmhead"))
        {
            if (!tables.containsKey(headerTable))
                tables.put(headerTable,null);            

            if (!whereClause.equals(""))
                whereClause += " and ";            
            
            whereClause += " h.asset_reg = \"" + thisTruck.getAssetReg() + "\" AND " + 
                           "h.pdesc = \"" + thisTruck.getPdesc() + "\" AND " + 
                           "h.cod = \"" + thisTruck.getCod() + "\" ";
        }        
        
        // Accepted only for hmhead and ihead headers.
        if (thisDocketType != null && (headerTable.equals("hmhead") || headerTable.equals("ihead")))
        {
            if (!tables.containsKey(headerTable))
                tables.put(headerTable,null);                                    
            
            if (!whereClause.equals(""))
                whereClause += " and ";            
            
            whereClause += " h.doc_type = " + thisDocketType + " ";
        }
    }
        
    /**
     * Single-column variant: a line's joinColumn1 is matched to h.nsuk. It builds a union of
     * header selections: rental plus disposal when the rental table is registered, then sale. With
     * plant desc P and no header conditions, the result is "select h.* from H h, R r where r.pdesc
     * = "P" and h.nsuk = r.J union select h.* from H h, D d where d.pdesc = "P" and h.nsuk = d.J".
     */
    public void buildDocumentQuery1()
    {
        buildWhereClauses();
        // whereClause is saved first, because the blocks below overwrite it with combined text.
        String headerWhereClause = whereClause;
        
        String fromClause = headerTable + " h";
        
        if (extraTables.length() > 0)
            fromClause += ", " + extraTables;
        
        // whereClause is rewritten only when the rental table is registered. The header-only
        // branch below runs only when neither line table is registered, so it always sees the
        // plain header clause. Line builders called later without buildWhereClauses would see the
        // combined text instead.
        if (tables.containsKey(rentalTable))
        {
            fromClause += ", " + rentalTable + " r ";
            
            if (!rentalWhereClause.equals(""))
            {
                if (!whereClause.equals(""))
                    whereClause = rentalWhereClause + " and " + whereClause + " and r." + joinColumn1 + " = h.nsuk"; 
                else
                    whereClause = rentalWhereClause + " and r." + joinColumn1 + " = h.nsuk"; 
            }
        }
        
        if (tables.containsKey(saleTable))
        {
            fromClause += ", " + saleTable + " s ";
            
            if (!saleWhereClause.equals(""))
            {
                if (!whereClause.equals(""))
                    whereClause = saleWhereClause + " and " + whereClause + " and s." + joinColumn1 + " = h.nsuk"; 
                else
                    whereClause = saleWhereClause + " and s." + joinColumn1 + " = h.nsuk"; 
            }
        }
        
        documentQuery = "";
        // Registering the rental table always brings in the disposal half as well, because the
        // disposal conditions mirror the rental ones.
        if (tables.containsKey(rentalTable))
            documentQuery = "select h.* from " + headerTable + " h, " + rentalTable + " r " +
                            " where " + joinWhere(rentalWhereClause, headerWhereClause) + " and h.nsuk = " + "r." + joinColumn1 +
                            " union select h.* from " + headerTable + " h, " + disposalTable + " d " +
                            " where " + joinWhere(disposalWhereClause, headerWhereClause) + " and h.nsuk = " + "d." + joinColumn1;
        
        if (tables.containsKey(saleTable))
        {
            if (!documentQuery.equals(""))
                documentQuery += " union ";
            
            documentQuery += " select h.* from " + headerTable + " h, " + saleTable + " s " +
                             " where " + joinWhere(saleWhereClause, headerWhereClause) + " and h.nsuk  = " + "s." + joinColumn1;
        }
        
        // With no line criteria, headers are selected directly, and the where keyword is added
        // only when some header condition exists.
        if (!tables.containsKey(saleTable) && !tables.containsKey(rentalTable))
        {
            documentQuery = "select h.* from " + headerTable + " h";            
            
            if (whereClause.trim().length() > 0)
                documentQuery += " where " + whereClause;
        }
        
        System.out.println(documentQuery);
    }
    
    /**
     * Reads the clause fields left by buildWhereClauses. The header is added to the from list only
     * when it is registered in tables, and the link condition on joinColumn1 and h.nsuk is added
     * only when header conditions exist. It produces one of four shapes, depending on which of the
     * two clauses are empty.
     */
    public void buildRentalQuery1()
    {
        String fromClause = rentalTable + " r ";
        
        if (tables.containsKey(headerTable))
            fromClause += ", " + headerTable + " h ";
        
        if (!rentalWhereClause.equals(""))
        {
            if (!whereClause.equals(""))
                rentalQuery = "select r.* from " + fromClause + " where " + rentalWhereClause + 
                              " and " + whereClause + " and r." + joinColumn1 + " = h.nsuk";
            else
                rentalQuery = "select r.* from " + fromClause + " where " + rentalWhereClause;
        }
        else
        {
            if (!whereClause.equals(""))
                rentalQuery = "select r.* from " + fromClause + " where " + whereClause + " and r." + joinColumn1 + " = h.nsuk";
            else
                rentalQuery = "select r.* from " + fromClause;
        }
        
        System.out.println(rentalQuery);
    }    
    
    /**
     * Same four-case structure as buildRentalQuery1, using alias s and saleWhereClause.
     */
    public void buildSaleQuery1()
    {
        String fromClause = saleTable + " s ";
        
        if (tables.containsKey(headerTable))
            fromClause += ", " + headerTable + " h ";        
        
        if (!saleWhereClause.equals(""))
        {
            if (!whereClause.equals(""))
                saleQuery = "select s.* from " + fromClause + " where " + saleWhereClause +
                              " and " + whereClause + " and s." + joinColumn1 + " = h.nsuk";
            else
                saleQuery = "select s.* from " + fromClause + " where " + saleWhereClause;
        }
        else
        {
            if (!whereClause.equals(""))
                saleQuery = "select s.* from " + fromClause + " where " + whereClause + " and s." + joinColumn1 + " = h.nsuk";
            else
                saleQuery = "select s.* from " + fromClause;       
        }
        
        System.out.println(saleQuery);
    }
    
    /**
     * Same four-case structure, using alias d and the disposal clause. The header is joined only
     * when it is registered in tables.
     */
    public void buildDisposalQuery1()
    {
        String fromClause = disposalTable + " d ";
        
        if (tables.containsKey(headerTable))
            fromClause += ", " + headerTable + " h ";                
        
        if (!disposalWhereClause.equals(""))
        {
            if (!whereClause.equals(""))
                disposalQuery = "select d.* from " + fromClause + " where " + disposalWhereClause + 
                              " and " + whereClause + " and d." + joinColumn1 + " = h.nsuk";
            else
                disposalQuery = "select d.* from " + fromClause + " where " + disposalWhereClause;
        }
        else
        {
            if (!whereClause.equals(""))
                disposalQuery = "select d.* from " + fromClause + " where " + whereClause + " and d." + joinColumn1 + " = h.nsuk";
            else
                disposalQuery = "select d.* from " + fromClause;            
        }
        
        System.out.println(disposalQuery);
    }
    
    /**
     * Two-column variant: joinColumn1 and joinColumn2 on the line must each equal the header
     * column of the same name. Apart from this, it follows buildDocumentQuery1 but has no disposal
     * half, and it can restrict scaffolding queries to suspended contracts.
     */
    public void buildDocumentQuery2()
    {
        buildWhereClauses();
        String headerWhereClause = whereClause;
        
        String fromClause = headerTable + " h";
        
        if (tables.containsKey(rentalTable))
        {
            fromClause += ", " + rentalTable + " r ";
            
            if (!rentalWhereClause.equals(""))
            {
                if (!whereClause.equals(""))
                    whereClause = rentalWhereClause + " and " + whereClause + " and r." + joinColumn1 + " = h." + joinColumn1 + " and r." + joinColumn2 + " = h." + joinColumn2; 
                else
                    whereClause = rentalWhereClause + " and r." + joinColumn1 + " = h." + joinColumn1 + " and r." + joinColumn2 + " = h." + joinColumn2; 
            }
        }
        
        if (tables.containsKey(saleTable))
        {
            fromClause += ", " + saleTable + " s ";
            
            if (!saleWhereClause.equals(""))
            {
                if (!whereClause.equals(""))
                    whereClause = saleWhereClause + " and " + whereClause + " and s." + joinColumn1 + " = h." + joinColumn1 + " and s." + joinColumn2 + " = h." + joinColumn2; 
                else
                    whereClause = saleWhereClause + " and s." + joinColumn1 + " = h." + joinColumn1 + " and s." + joinColumn2 + " = h." + joinColumn2; 
            }
        }
        
        documentQuery = "";
        
        // usingNewContractStyle returning false means old-style contracts, for which the
        // suspension join applies.
        boolean usingChead = !SystemConfiguration.usingNewContractStyle();
        String extraFrom = "";
        String extraClause = "";
        
        //old style contracts: restrict scaffolding queries to suspended contracts
        if (scaffoldingQuery && usingChead)
        {
            extraFrom = ", contract_suspend susp";
            extraClause = " and h.location=susp.depot and h.contract=susp.contract";
        }
        
        // extraFrom comes after the rental alias and extraClause is appended last, so the
        // suspension restriction applies to the rental and sale halves alike.
        if (tables.containsKey(rentalTable))
            documentQuery = "select h.* from " + headerTable + " h, " + rentalTable + " r " + extraFrom +
                            " where " + joinWhere(rentalWhereClause, headerWhereClause) + " and h." + joinColumn1 + " = " + "r." + joinColumn1 +
                            " and h." + joinColumn2 + " = " + "r." + joinColumn2 + extraClause;

        if (tables.containsKey(saleTable))
        {
            if (!documentQuery.equals(""))
                documentQuery += " union ";

            documentQuery += " select h.* from " + headerTable + " h, " + saleTable + " s " + extraFrom +
                             " where " + joinWhere(saleWhereClause, headerWhereClause) + " and h." + joinColumn1 + " = " + "s." + joinColumn1 + 
                             " and h." + joinColumn2 + " = " + "s." + joinColumn2 + extraClause;
        }

        if (!tables.containsKey(saleTable) && !tables.containsKey(rentalTable))
        {
            documentQuery = "select h.* from " + headerTable + " h";            

            if (whereClause.trim().length() > 0)
                documentQuery += " where " + whereClause;
        }
        
        System.out.println(documentQuery);
    }
    
    /**
     * Two-column rental query. Like buildRentalQuery1, it has four shapes, and for old-style
     * scaffolding queries it also joins contract_suspend through the header's location and
     * contract.
     */
    public void buildRentalQuery2()
    {
        String fromClause = rentalTable + " r ";
        
        boolean usingChead = !SystemConfiguration.usingNewContractStyle();
        String extraFrom = "";
        String extraClause = "";
        
        //old style contracts: restrict scaffolding queries to suspended contracts
        if (scaffoldingQuery && usingChead)
        {
            extraFrom = ", contract_suspend susp";
            extraClause = " and h.location=susp.depot and h.contract=susp.contract";
        }
    	
        if (tables.containsKey(headerTable))
            fromClause += ", " + headerTable + " h ";        
        
        if (!rentalWhereClause.equals(""))
        {
            if (!whereClause.equals(""))
                rentalQuery = "select r.* from " + fromClause + extraFrom + " where " + rentalWhereClause + 
                              " and " + whereClause + " and r." + joinColumn1 + " = h." + joinColumn1 + " and r." + joinColumn2 + " = h." + joinColumn2  + extraClause;
            else
                rentalQuery = "select r.* from " + fromClause + extraFrom + " where " + rentalWhereClause + extraClause;
        }
        else
        {
            if (!whereClause.equals(""))
                rentalQuery = "select r.* from " + fromClause + extraFrom + " where " + whereClause + " and r." + joinColumn1 + " = h." + joinColumn1 + " and r." + joinColumn2 + " = h." + joinColumn2 + extraClause;
            else
            {
                // With no conditions at all, the suspension join still needs the header, so the
                // header is appended after contract_suspend when it is not registered, together
                // with both column links. The result reads "from R r , contract_suspend susp, H h
                // where r.c1 = h.c1 ...".
                rentalQuery = "select r.* from " + fromClause + extraFrom;
                if(extraClause.length() > 0)
                {
                    if (!tables.containsKey(headerTable))
                        rentalQuery += ", " + headerTable + " h ";
                    rentalQuery += " where r." + joinColumn1 + " = h." + joinColumn1 + " and r." + joinColumn2 + " = h." + joinColumn2 + extraClause;
                }
            }
        }
                
        System.out.println(rentalQuery);        
    }
    
    /**
     * Two-column sale query, with no suspension restriction, even for scaffolding queries.
     */
    public void buildSaleQuery2()
    {
        String fromClause = saleTable + " s ";
        
        if (tables.containsKey(headerTable))
            fromClause += ", " + headerTable + " h ";        
        
        if (!saleWhereClause.equals(""))
        {
            if (!whereClause.equals(""))
                saleQuery = "select s.* from " + fromClause + " where " + saleWhereClause +
                              " and " + whereClause + " and s." + joinColumn1 + " = h." + joinColumn1 + " and s." + joinColumn2 + " = h." + joinColumn2;
            else
                saleQuery = "select s.* from " + fromClause + " where " + saleWhereClause;
        }
        else
        {
            if (!whereClause.equals(""))
                saleQuery = "select s.* from " + fromClause + " where " + whereClause + " and s." + joinColumn1 + " = h." + joinColumn1 + " and s." + joinColumn2 + " = h." + joinColumn2;
            else
                saleQuery = "select s.* from " + fromClause;       
        }
                
        System.out.println(saleQuery);
    }
    
    /**
     * Two-column disposal query, also without any suspension restriction.
     */
    public void buildDisposalQuery2()
    {
        String fromClause = disposalTable + " d ";
        
        if (tables.containsKey(headerTable))
            fromClause += ", " + headerTable + " h ";                
        
        if (!disposalWhereClause.equals(""))
        {
            if (!whereClause.equals(""))
                disposalQuery = "select d.* from " + fromClause + " where " + disposalWhereClause + 
                              " and " + whereClause + " and d." + joinColumn1 + " = h." + joinColumn1 + " and d." + joinColumn2 + " = h." + joinColumn2;
            else
                disposalQuery = "select d.* from " + fromClause + " where " + disposalWhereClause;
        }
        else
        {
            if (!whereClause.equals(""))
                disposalQuery = "select d.* from " + fromClause + " where " + whereClause + " and d." + joinColumn1 + " = h." + joinColumn1 + " and d." + joinColumn2 + " = h." + joinColumn2;
            else
                disposalQuery = "select d.* from " + fromClause;            
        }
                
        System.out.println(disposalQuery);
    }
    
    /**
     * Three-column variant of buildDocumentQuery2, without the scaffolding restriction. Rental and
     * sale halves are combined with union, and each matches all three join columns.
     */
    public void buildDocumentQuery3()
    {
        buildWhereClauses();
        String headerWhereClause = whereClause;
        
        String fromClause = headerTable + " h";
        
        if (tables.containsKey(rentalTable))
        {
            fromClause += ", " + rentalTable + " r ";
            
            if (!rentalWhereClause.equals(""))
            {
                if (!whereClause.equals(""))
                    whereClause = rentalWhereClause + " and " + whereClause + " and r." + joinColumn1 + " = h." + joinColumn1 + " and r." + joinColumn2 + " = h." + joinColumn2 + " and r." + joinColumn3 + " = h." + joinColumn3; 
                else
                    whereClause = rentalWhereClause + " and r." + joinColumn1 + " = h." + joinColumn1 + " and r." + joinColumn2 + " = h." + joinColumn2 + " and r." + joinColumn3 + " = h." + joinColumn3; 
            }
        }
        
        if (tables.containsKey(saleTable))
        {
            fromClause += ", " + saleTable + " s ";
            
            if (!saleWhereClause.equals(""))
            {
                if (!whereClause.equals(""))
                    whereClause = saleWhereClause + " and " + whereClause + " and s." + joinColumn1 + " = h." + joinColumn1 + " and s." + joinColumn2 + " = h." + joinColumn2 + " and s." + joinColumn3 + " = h." + joinColumn3; 
                else
                    whereClause = saleWhereClause + " and s." + joinColumn1 + " = h." + joinColumn1 + " and s." + joinColumn2 + " = h." + joinColumn2 + " and s." + joinColumn3 + " = h." + joinColumn3; 
            }
        }
        
        documentQuery = "";
        if (tables.containsKey(rentalTable))
            documentQuery = "select h.* from " + headerTable + " h, " + rentalTable + " r " +
                            " where " + joinWhere(rentalWhereClause, headerWhereClause) + 
                            " and h." + joinColumn1 + " = r." + joinColumn1 +
                            " and h." + joinColumn2 + " = r." + joinColumn2 +
                            " and r." + joinColumn3 + " = h." + joinColumn3;
        
        if (tables.containsKey(saleTable))
        {
            if (!documentQuery.equals(""))
                documentQuery += " union ";
            
            documentQuery += " select h.* from " + headerTable + " h, " + saleTable + " s " +
                             " where " + joinWhere(saleWhereClause, headerWhereClause) + 
                             " and h." + joinColumn1 + " = s." + joinColumn1 +
                             " and h." + joinColumn2 + " = s." + joinColumn2 + 
                             " and s." + joinColumn3 + " = h." + joinColumn3;
        }
        
        if (!tables.containsKey(saleTable) && !tables.containsKey(rentalTable))
        {
            documentQuery = "select h.* from " + headerTable + " h";            
            
            if (whereClause.trim().length() > 0)
                documentQuery += " where " + whereClause;
        }
        
        System.out.println(documentQuery);
    }

    /**
     * Three-column rental query with the same four shapes. Every join column appears only when
     * header conditions exist.
     */
    public void buildRentalQuery3()
    {
        String fromClause = rentalTable + " r ";
        
        
        if (tables.containsKey(headerTable))                    
            fromClause += ", " + headerTable + " h ";
        
        if (!rentalWhereClause.equals(""))
        {
            if (!whereClause.equals(""))
                rentalQuery = "select r.* from " + fromClause + " where " + rentalWhereClause + 
                              " and " + whereClause + " and r." + joinColumn1 + " = h." + joinColumn1 +
                              " and r." + joinColumn2 + " = h." + joinColumn2 + 
                              " and r." + joinColumn3 + " = h." + joinColumn3;
            else
                rentalQuery = "select r.* from " + fromClause + " where " + rentalWhereClause;
        }
        else
        {
            if (!whereClause.equals(""))
                rentalQuery = "select r.* from " + fromClause + " where " + whereClause + " and r." + joinColumn1 + " = h." + joinColumn1 +
                              " and r." + joinColumn2 + " = h." + joinColumn2 + 
                              " and r." + joinColumn3 + " = h." + joinColumn3;
            else
                rentalQuery = "select r.* from " + fromClause;
        }
                
        System.out.println(rentalQuery);        
    }
    
    /**
     * Three-column sale query, shaped like buildRentalQuery3.
     */
    public void buildSaleQuery3()
    {
        String fromClause = saleTable + " s ";
        
        if (tables.containsKey(headerTable))        
            fromClause += ", " + headerTable + " h ";
            
        if (!saleWhereClause.equals(""))
        {
            if (!whereClause.equals(""))
                saleQuery = "select s.* from " + fromClause + " where " + saleWhereClause +
                              " and " + whereClause + " and s." + joinColumn1 + " = h." + joinColumn1 + 
                              " and s." + joinColumn2 + " = h." + joinColumn2 + 
                              " and s." + joinColumn3 + " = h." + joinColumn3;
            else
                saleQuery = "select s.* from " + fromClause + " where " + saleWhereClause;
        }
        else
        {
            if (!whereClause.equals(""))
                saleQuery = "select s.* from " + fromClause + " where " + whereClause + " and s." + joinColumn1 + " = h." + joinColumn1 + 
                              " and s." + joinColumn2 + " = h." + joinColumn2 + 
                              " and s." + joinColumn3 + " = h." + joinColumn3;
            else
                saleQuery = "select s.* from " + fromClause;       
        }
                
        System.out.println(saleQuery);
    }
    
    /**
     * Three-column disposal query, shaped like buildRentalQuery3.
     */
    public void buildDisposalQuery3()
    {
        String fromClause = disposalTable + " d ";
        
        if (tables.containsKey(headerTable))        
            fromClause += ", " + headerTable + " h ";
        
        if (!disposalWhereClause.equals(""))
        {
            if (!whereClause.equals(""))
                disposalQuery = "select d.* from " + fromClause + " where " + disposalWhereClause + 
                              " and " + whereClause + " and d." + joinColumn1 + " = h." + joinColumn1 + 
                              " and d." + joinColumn2 + " = h." + joinColumn2 + 
                              " and d." + joinColumn3 + " = h." + joinColumn3;
            else
                disposalQuery = "select d.* from " + fromClause + " where " + disposalWhereClause;
        }
        else
        {
            if (!whereClause.equals(""))
                disposalQuery = "select d.* from " + fromClause + " where " + whereClause + " and d." + joinColumn1 + " = h." + joinColumn1 +
                             " and d." + joinColumn2 + " = h." + joinColumn2 + 
                             " and d." + joinColumn3 + " = h." + joinColumn3;
            else
                disposalQuery = "select d.* from " + fromClause;            
        }
                
        System.out.println(disposalQuery);
    }
    
    /**
     * joinColumn3 is tested first, so a non-empty third column selects the three-column variant
     * even when joinColumn2 is empty.
     */
    public void buildDocumentQuery()
    {
        if (!joinColumn3.equals(""))
        {
            buildDocumentQuery3();
            return;
        }
        
        if (!joinColumn2.equals(""))
        {
            buildDocumentQuery2();
            return;
        }
        
        buildDocumentQuery1();
    }
    
    /**
     * Uses the same precedence as buildDocumentQuery. It does not rerun buildWhereClauses, so that
     * must already have run.
     */
    public void buildRentalQuery()
    {
        if (!joinColumn3.equals(""))
        {
            buildRentalQuery3();
            return;
        }
        
        if (!joinColumn2.equals(""))
        {
            buildRentalQuery2();
            return;
        }
        
        buildRentalQuery1();        
    }
    
    /**
     * Same dispatch rule as buildRentalQuery, for sale lines.
     */
    public void buildSaleQuery()
    {
        if (!joinColumn3.equals(""))
        {
            buildSaleQuery3();
            return;
        }
        
        if (!joinColumn2.equals(""))
        {
            buildSaleQuery2();
            return;
        }
            
        buildSaleQuery1();                    
    }
    
    /**
     * Same dispatch rule as buildRentalQuery, for disposal lines.
     */
    public void buildDisposalQuery()
    {
        if (!joinColumn3.equals(""))
        {
            buildDisposalQuery3();
            return;
        }
        
        if (!joinColumn2.equals(""))
        {
            buildDisposalQuery2();
            return;
        }
        
        buildDisposalQuery1();
    }
    
    /**
     * Returns "" until the rental query is built, and again after any buildQueries pass that does
     * not choose it.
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
     * Filled only by the buildDocumentQuery variants; buildQueries does not touch it.
     */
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
     * True makes buildQueries build only the rental query. With old-style contracts, the
     * two-column rental and document queries are also limited to suspended contracts.
     */
    public void setScaffoldingQuery(boolean sq)
    {
        scaffoldingQuery = sq;
    }

    /**
     * Joins two condition strings with " and ", leaving out whichever is empty. For example,
     * ("r.pdesc = P", "") returns "r.pdesc = P", and two non-empty strings return "A and B".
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
