/*
 * Collects search criteria in a query helper, runs the queries it builds, and loads the matching
 * contracts and their rental, sale and disposal lines into a document table manager, which then
 * supplies the table models and price totals. The constructor chosen decides where the criteria
 * come from: one takes the query helper of a business process, and the others build a
 * DocumentQueryHelper from preset strings or report ranges. The setters pass each criterion to
 * that helper, so they must be called before loadDocumentTable or loadDetailTable, which rebuild
 * their queries on every call. A current contract is picked from a selected detail line or
 * document, and new lines are created on it.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
* Process Find Document!  
* 
 */
public class ProcessFindDocument
{
	/**
	 * Set only by the constructor that takes a business process; the other constructors leave it
	 * null, so getBusinessProcess then returns null.
	 */
	private BusinessProcess thisBusinessProcess = null;

	private BusinessDocument thisDocument = null;
	/**
	 * Holds every find criterion; the setters write to it and the load methods read the queries it
	 * builds from it.
	 */
	private QueryHelper thisQueryHelper = null;

	// Local Data members
	private Contract thisContract = null;
	private Customer thisCustomer = null;
	private Project thisProject = null;
	private CustomerSite thisCustomerSite = null;
	private SaleLine thisSaleLine = null;
	private RentalLine thisRentalLine = null;
	private ContractDisposal thisContractDisposal = null;
	private Depot thisDepot = null;
	private Depot thisContractLocation = null;
	private HireDept thisHireDept = null;
	private HireDeptGroup thisHireDeptGroup = null;
	private PlantDesc thisPlantDesc = null;
	private SingleItem thisSingleItem = null;
	private AssetRegister thisAssetRegister = null;
	private Integer thisContractNumber = null;

	private Department thisDepartment = null;
	private DepartmentGroup thisDeptGroup = null;
	private ProductType thisProductType = null;

	//	Current Document in focus displayed in the Detail lines 
	private BusinessDocument currentDocument = null;
	private DetailLine currentDetail = null;
	/**
	 * Set by setCurrentDetail or setCurrentDocument; addNewSale, addNewRental and addNewDisposal
	 * dereference it, so one of those setters must run first or a NullPointerException follows.
	 */
	private Contract currentContract = null;
	/**
	 * Owns the loaded documents and detail lines and derives the table models and all price totals
	 * from them.
	 */
	private DocumentTableManager thisDocumentTableManager = null;
	
	private List selectedDetails = new Vector();
	private List selectedContracts = new Vector();
	
	private Date dateModified	= new Date();
	protected boolean loadHistory = true;
	/**
	 * Cached by loadPriceItem; getPriceItem refreshes it on every call.
	 */
	private PriceItem totalPriceItem = null;

	HashMap tables = new HashMap();
	String whereClause = "";
	String rentalWhereClause = "";
	String disposalWhereClause = "";
	String saleWhereClause = "";
	String saleQuery = "";
	String rentalQuery = "";
	String disposalQuery = "";
	/*
	*  Constructor
	*/
	public ProcessFindDocument(BusinessProcess aBusinessProcess)
	{
		super();
		thisBusinessProcess = aBusinessProcess;
		thisDocumentTableManager = new DocumentTableManager();
		// The helper is shared with the process, so criteria set through either object affect the
		// same queries.
		thisQueryHelper = thisBusinessProcess.getQueryHelper();
	}
	/*
	*  Constructor 
	*/
	public ProcessFindDocument(String preSetCustomerDetails,
		String preSetCustomerSiteDetails,
		String preSetContactDetails,
		String preSetDepotDetails,
		String preSetContractLocation)
	{
		super();
		thisDocumentTableManager = new DocumentTableManager();
		// The constructors that take only Strings differ only in how many they take (five, seven
		// or six), so the argument count alone selects which helper setup is used.
		thisQueryHelper = new DocumentQueryHelper(preSetCustomerDetails,
										preSetCustomerSiteDetails,
										preSetContactDetails,
										preSetDepotDetails,
										preSetContractLocation );
	}
	/*
	* Constructor for daily detail report
	* @param deptRange Selected Department range
	* @param deptGroupRange Selected Department Group range
	* @param headDateRange Contract Date Range
	* @param issueDateRange Issue Date Range
	* @param deliverToFlag Delivery Method Flag
	*/
	public ProcessFindDocument(String deptRange,
		String deptGroupRange,
		String headDateRange,
		String issueDateRange,
		String deliverToFlag,
		String statusFlag,
		String loadFlag)
	{
		super();
		thisDocumentTableManager = new DocumentTableManager();
		thisQueryHelper = new DocumentQueryHelper(deptRange,
												deptGroupRange,
												headDateRange,
												issueDateRange,
												deliverToFlag,
												statusFlag,
												loadFlag);

	}
	
	/*
	* Constructor for Rentals By Customer report
	* @param customerRange  - Selected Customer/s
	* @param productRange - Selected Product Range
	* @param deptRange Selected Department Range
	* @param rentalFlag Selected Rental Flag Range
	* @param rentalStatus Total -if Only Current On Rental -if Likely Return Rental Items
	*/
	public ProcessFindDocument(String customerRange,
		String productRange,
		String deptRange,
		String rentalFlag,
		String rentalStatus,
		String loadFlag)
	{
		super();
		thisDocumentTableManager = new DocumentTableManager();
		thisQueryHelper = new DocumentQueryHelper(customerRange,
											productRange,
											deptRange,
											rentalFlag,
											rentalStatus,
											loadFlag);
	}

	public void setLoadHistory ( boolean aBool ) 
	{
		loadHistory = aBool;
	}
	public void setCustomer(Customer aCustomer)
	{
		thisQueryHelper.setCustomer(aCustomer);
	}

	public void setDepot(Depot aDepot)
	{
		thisQueryHelper.setDocumentLocation(aDepot);
	}


	public void setManualDocket(int aDocketNo)
	{
		//	Not Coded Yet!!
	}

	/**
	 * Defaults to the time this object was constructed until a caller replaces it.
	 */
	public void setDate( Date ai_dateModified )
	{
		dateModified = ai_dateModified;
	}

	public Date getDate()
	{
		return dateModified;

	}

	public void setOperator(short anOperator)
	{
		//  Not coded yet!!
	}

	public void setAssetRegister(AssetRegister asetReg)
	{
		thisQueryHelper.setAssetRegister(asetReg);
	}
	public void setPlantDesc(PlantDesc plantDesc)
	{
		thisQueryHelper.setPlantDesc(plantDesc);
	}
	
	public void setSingleItem(SingleItem singleItem)
	{
		thisQueryHelper.setSingleItem(singleItem);
	}
	
	/**
	* Customer Site
	* @param CustomerSite aCustomerSite
	*/
	public void setCustomerSite(CustomerSite aCustomerSite)
	{
		thisQueryHelper.setCustomerSite( aCustomerSite );
	}
	
	/**
	* Product Type
	* @param ProductType aProductType
	*/
	public void setProductType(ProductType aProductType)
	{
		thisQueryHelper.setProductType(aProductType);
	}	

	/**
	* Document Location
	* @param Depot aDepot
	*/
	public void setDocumentLocation(Depot aDepot)
	{
		thisQueryHelper.setDocumentLocation(aDepot);
	}

	/**
	* Document Number
	* @param Integer aDocNo
	*/
	public void setDocumentNumber(Integer aDocNo)
	{
		thisQueryHelper.setDocumentNumber(aDocNo);
	}
/*
* Method to load a document using location and document id.
* @ param Docket Location
* @ param Docket Number
*/
	public BusinessDocument findbyLocationNumber(int location, int number)
	{
		BusinessDocument doc = null;
		// Static lookup by location and number; it ignores every criterion set on this object.
		doc = Contract.findbyLocationNumber(location, number);
		return doc;
	}
	public void loadDocumentTable()
	{
		// The query must be rebuilt before it is read so that it reflects the criteria set since
		// the last load.
		thisQueryHelper.buildDocumentQuery();
		String query = thisQueryHelper.getDocumentQuery();
		Contract doc = null;
		
		// An empty query skips the database call, so the document table is left as it was.
		if ( !query.equals(""))
		{
			ResultSet rs = Helper.executeQuery(query);
			try
			{
				// Each row becomes a Contract through the entity type and is appended; nothing is
				// cleared first, and a SQLException is rethrown unchecked as a
				// JDataRuntimeException.
				while ( rs.next() )			
				{
					doc = (Contract)Contract.getET().generateBOfromRS(rs);
					thisDocumentTableManager.addDocument(doc);
				}
			}
			catch(SQLException e) {	throw new JDataRuntimeException("SQLError:",e); }
			
		}
		
	}
	
	public void loadDetailTable()
	{
		// Builds all three queries at once; each empty one is skipped on its own, and the line
		// types load in a fixed order: rentals, sales, then disposals.
		thisQueryHelper.buildQueries();
		// These locals shadow the fields of the same names, so the fields keep their initial empty
		// strings.
		String rentalQuery = thisQueryHelper.getRentalQuery();
		String saleQuery = thisQueryHelper.getSaleQuery();
		String disposalQuery = thisQueryHelper.getDisposalQuery();
		ResultSet rs = null;
		if ( ! rentalQuery.equals(""))
		{
			rs = Helper.executeQuery(rentalQuery);
			try
			{	
				while ( rs.next() )
				{
					ContractRental rl = (ContractRental)ContractRental.getET().generateBOfromRS(rs);
					addDetailLine(rl);
				}
			}
			catch(SQLException e) {	throw new JDataRuntimeException("SQLError:",e); }
		}
		
		if ( ! saleQuery.equals(""))
		{
			rs = Helper.executeQuery(saleQuery);
			try
			{	
				while ( rs.next() )
				{
					ContractSale sl = (ContractSale)ContractSale.getET().generateBOfromRS(rs);								
					addDetailLine(sl);
				}			
			}
			catch(SQLException e) {	throw new JDataRuntimeException("SQLError:",e); }
		}
		
		if ( ! disposalQuery.equals(""))
		{
			rs = Helper.executeQuery(disposalQuery);
			try
			{	
				while ( rs.next() )
				{
					ContractDisposal dl = (ContractDisposal)ContractDisposal.getET().generateBOfromRS(rs);								
					addDetailLine(dl);
				}			
			}
			catch(SQLException e) {	throw new JDataRuntimeException("SQLError:",e); }
		}
		
	}
	
	public void addDocument( BusinessDocument aDocument )
	{
		thisDocumentTableManager.addDocument(aDocument);
	}

	public void addDocument( Hmhead aHmhead )
	{
		thisDocumentTableManager.addDocument(aHmhead);
	}
	
	public void addDetailLine( DetailLine aDetailLine )
	{
		// Keyed by the line's document number so the manager can group each line under its
		// document.
		thisDocumentTableManager.addDetailLine(aDetailLine.getDocumentNumber(), aDetailLine);
	}
	
	public void addDetailLine( DocketDetailLine aDocketDetailLine )
	{
		// Docket lines are handed over whole, without a document number key.
		thisDocumentTableManager.addDetailLine(aDocketDetailLine);
	}


	
	public void setCurrentDetail(DetailLine aDetail)
	{
		currentDetail = aDetail;
		// The contract is fetched by the detail's head key, so aDetail must not be null.
		currentContract = (Contract)Contract.findbyPK(currentDetail.getHeadNsuk());
		
	}
	
	public void setCurrentDocument(BusinessDocument aDocument)
	{
		// A document that is not a Contract throws ClassCastException here.
		currentContract = (Contract)aDocument;
		
	}

	public Contract getCurrentContract()
	{
		return currentContract;
	}

	public DCSTableModel getDetailTM()
	{
		return thisDocumentTableManager.getDetailTM();
	}
	
	public DCSTableModel getDocumentTM()
	{
		return thisDocumentTableManager.getDocumentTM();
	}

	public void buildDetailTM()
	{
		//  Create table Vectors and Columns
		Vector columnNames = new Vector();
		Class[] columnClasses;

		// Six visible columns are paired with two hidden code columns, "contract" and "editable",
		// which hold the row's document and a Boolean.
		String[] DETAIL_COL_NAMES = {
			"Location", "Document", "Customer", "Site","Contact","Date"};
		
		// Each class must line up by index with the column name above it, for example index 5
		// "Date" with Date.class.
		columnClasses =	new Class[]	{
			Integer.class, String.class, String.class, String.class, String.class,Date.class
		};

		String[]
			DETAIL_TABLE_CODE_NAMES = {
			"contract","editable"};
		Class[] INVISIBLE_CLASSES = {
			BusinessDocument.class, Boolean.class};


		//  Instantiate the TableModel and set it to the detailTM
		DCSTableModel detailTM = new DCSTableModel(DETAIL_COL_NAMES, columnClasses, DETAIL_TABLE_CODE_NAMES, INVISIBLE_CLASSES);
		// Replaces whatever detail model the manager held before.
		thisDocumentTableManager.setDetailTM(detailTM);
		
	}

	public SaleLine addNewSale()
	{

		SaleLine sl = currentContract.newSaleLine();
		return sl;
	}

	public RentalLine addNewRental()
	{
		RentalLine rl = currentContract.newRentalLine();
		return rl;
	}
	
	public DisposalLine addNewDisposal()
	{
		DisposalLine dl = currentContract.newDisposalLine();
		return dl;
	}

	public void completeProcess()
    	{
    		// Starts a transaction and commits it with no work in between, then tells the user the
    		// contract was updated.
    		DBConnection.startTransaction();
			DBConnection.commit();
			DCSUtils.displayInformationMessage("Contract Updated");
		    
    	}

	/**
	*	Return the Document created/modified
	*/
	public BusinessDocument getDocument()
	{
		return thisContract;
	}

 	public void setDateEntered(Date aDate)
 	{
 		
 	}
 	
 	public void setDepot(short aDepotNo)
 	{
 		
 	}

 	public void setDocument(BusinessDocument aDocument)
 	{
 		
 	}

 	public void validQtyReceived ( int columnIndex, BigDecimal theValue )
 	{
 		
 	}
 	public QueryHelper getQueryHelper()
	{
		return thisQueryHelper;
	}
	
	public BusinessProcess getBusinessProcess()
	{
		return thisBusinessProcess;
	}
	public void setChargeLine(RentalLine aDetail, ChargeLines aLines)
	{
		
	}

	  /*
    * Not implemented; always throws.
    */
    public DCSReportJfree8 getReport()
    {
   		throw new RuntimeException("ie.torletec.hire.ProcessModifyContract.getReport() not Coded Yet!");
    }
	
    /*
    * Not implemented; always throws.
    */
    
    public String getReportName()
	{
		throw new RuntimeException("ie.torletec.hire.ProcessModifyContract.getReportName() not Coded Yet!");
		
	}
    
    public void loadPriceItem()
	{
		totalPriceItem = thisDocumentTableManager.getPriceItem();
	}

    public BigDecimal getListPrice()
    {
    	return thisDocumentTableManager.getListPrice();
    }
    
    public BigDecimal getSellExVat()
    {
    	return thisDocumentTableManager.getSellExVat();
    }

    public BigDecimal getSellIncVat()
    {
    	return thisDocumentTableManager.getSellIncVat();
    }
    
	public BigDecimal getVatAmount()
	{
		return thisDocumentTableManager.getVatAmount();
	}

	public PriceItem getPriceItem()
	{
		// Reloaded on each call, so the result includes lines added since the previous call.
		loadPriceItem();
		return totalPriceItem;
	}

   
}
