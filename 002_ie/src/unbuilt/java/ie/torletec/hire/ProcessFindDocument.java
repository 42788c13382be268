/*
 * Searches for contracts and their detail lines and loads the results into a document table
 * manager, which also supplies the price totals. The setters pass search criteria on to a query
 * helper. loadDocumentTable and loadDetailTable then ask that helper to build SQL, run each query
 * that is not empty, turn each row into a contract or into a rental, sale or disposal line, and
 * hand it to the table manager. One constructor takes its helper from a business process; the
 * others build a DocumentQueryHelper from table and join-column names. A current contract, set
 * directly or found from a selected detail line, is the target of addNewSale, addNewRental and
 * addNewDisposal.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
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
 * Finds contracts and their detail lines through a query helper
 * and loads them into the document table manager.
 */

public class ProcessFindDocument {

	private BusinessProcess thisBusinessProcess = null;
	private BusinessDocument thisDocument = null;
	private QueryHelper thisQueryHelper = null;
	private Contract thisContract = null;

	private Customer thisCustomer = null;
	private Project thisProject = null;
	private CustomerSite thisCustomerSite = null;
		
	private SaleLine thisSaleLine = null;
	private RentalLine thisRentalLine = null;
	private ContractDisposal thisContractDisposal = null;
	
	private Depot thisDepot = null;
	private Depot	thisContractLocation = null;
	private HireDept thisHireDept = null;
	private HireDeptGroup thisHireDeptGroup = null;
	
	private PlantDesc thisPlantDesc = null;
	private SingleItem thisSingleItem = null;
	private AssetRegister thisAssetRegister = null;

	private Integer thisContractNumber = null;
	
	private Department thisDepartment = null;
	private DepartmentGroup thisDeptGroup = null;
	private ProductType thisProductType = null;
	
	private BusinessDocument currentDocument = null;
	private DetailLine currentDetail = null;
	private Contract currentContract = null;
	private DocumentTableManager thisDocumentTableManager = null;
	
	private List selectedDetails = new Vector();
	private List selectedContracts = new Vector();
	private Date dateModified = new Date();
	
	protected boolean loadHistory = true;
	
	private PriceItem totalPriceItem = null;

	HashMap tables = new HashMap();
	String whereClause = "";
	String rentalWhereClause = "";
	String disposalWhereClause = "";
	String saleWhereClause = "";
	String saleQuery = "";
	String rentalQuery = "";
	String disposalQuery = "";
	


	/**
	 * Takes the query helper from the business process and keeps the process for
	 * getBusinessProcess; the other constructors leave that field null.
	 */
	public ProcessFindDocument(BusinessProcess aBusinessProcess){
		thisBusinessProcess = aBusinessProcess;
		thisDocumentTableManager = getTableManagerInstance();
		thisQueryHelper = thisBusinessProcess.getQueryHelper();
	}

	
	/**
	 * Builds a helper with one join column; the six- and seven-argument forms below pass two or
	 * three.
	 */
	public ProcessFindDocument(String hTable, String rTable, 
			String sTable, String dTable, String jCol){
		thisDocumentTableManager = getTableManagerInstance();
		thisQueryHelper = getQueryHelperInstance(hTable, rTable, sTable, dTable, jCol , null, null);
	}


	public ProcessFindDocument(String hTable, String rTable, 
								String sTable, String dTable, String jCol1, String jCol2, String jCol3){
		thisDocumentTableManager = getTableManagerInstance();
		thisQueryHelper = getQueryHelperInstance(hTable, rTable, sTable, dTable, jCol1 , jCol2, jCol3);
	}

	public ProcessFindDocument(String hTable, String rTable, 
			String sTable, String dTable, String jCol1, String jCol2){
		thisDocumentTableManager = getTableManagerInstance();
		thisQueryHelper = getQueryHelperInstance(hTable, rTable, sTable, dTable, jCol1 , jCol2, null);
	}

	/**
	 * Factory hook called from every constructor before the query helper is set, so a subclass can
	 * supply a different manager.
	 */
	protected DocumentTableManager getTableManagerInstance(){
		return new DocumentTableManager();
	}
	/**
	 * Picks the DocumentQueryHelper constructor by which trailing join columns are non-null; for
	 * example, (h, r, s, d, "a", null, null) uses the five-argument form, while any non-null jCol3
	 * uses the seven-argument form even when jCol2 is null.
	 */
	protected DocumentQueryHelper getQueryHelperInstance(String hTable, String rTable, 
			String sTable, String dTable, String jCol1, String jCol2, String jCol3){
	
		if(jCol3==null){
			if(jCol2==null)
				return new DocumentQueryHelper(hTable, rTable, sTable, dTable, jCol1);
			else
				return new DocumentQueryHelper(hTable, rTable, sTable, dTable, jCol1 , jCol2);
		}

		return new DocumentQueryHelper(hTable, rTable, sTable, dTable, jCol1 , jCol2, jCol3);
		
	}

	public void setLoadHistory(boolean aFlag){
		loadHistory = aFlag;
	}
	
	/**
	 * These setters only record criteria on the query helper; they take effect when the next load
	 * method rebuilds its queries.
	 */
	public void setCustomer(Customer theCustomer){
		thisQueryHelper.setCustomer(theCustomer);
	}

	/**
	 * Sets the same helper criterion as setDocumentLocation.
	 */
	public void setDepot(Depot theDepot){
		thisQueryHelper.setDocumentLocation(theDepot);
	}

	public void setManualDocket(int theManualDocket){
	}

	/**
	 * Kept locally and not passed to the query helper; it defaults to the time this object was
	 * built.
	 */
	public void setDate(Date theDat){
		dateModified = theDat;
	}	
	public Date getDate(){
		return dateModified;
	}	


	public void setOperator(short Operator){
	}

	public void setAssetRegister(AssetRegister aRegister)
	{
		thisQueryHelper.setAssetRegister(aRegister);
	}

	public void setPlantDesc(PlantDesc aPlantDesc)
	{
		thisQueryHelper.setPlantDesc(aPlantDesc);
	}

	public void setSingleItem(SingleItem aSingleItem)
	{
		thisQueryHelper.setSingleItem(aSingleItem);
	}

	public void setCustomerSite(CustomerSite aSite){
		thisQueryHelper.setCustomerSite(aSite);
	}

	public void setProductType(ProductType aProductType)
	{
		thisQueryHelper.setProductType(aProductType);
	}

	public void setDocumentLocation(Depot aDepot)
	{
		thisQueryHelper.setDocumentLocation(aDepot);
	}

	
	public void setDocumentNumber(Integer aNumber){
		thisQueryHelper.setDocumentNumber(aNumber);
	}
	
	/**
	 * Static lookup that ignores any criteria set on this instance.
	 */
	public BusinessDocument findbyLocationNumber(int location, int docNumber) {
		return Contract.findbyLocationNumber(location, docNumber);
	}

	public void loadDocumentTable(){
		// the query helper builds the query
		thisQueryHelper.buildDocumentQuery();
		String documentQuery = thisQueryHelper.getDocumentQuery();
		// An empty string means the helper built no query, so nothing is run.
		if(!documentQuery.equals("")){
			ResultSet documentRS = Helper.executeQuery(documentQuery);
				try {
					while (documentRS.next()){
						// Each row becomes a Contract through the contract entity table and is
						// appended; the manager's existing documents are not cleared here.
						EntityTable et = Contract.getET();
						Contract aContract = (Contract) et.generateBOfromRS(documentRS); 
						thisDocumentTableManager.addDocument(aContract);
					}	
				}catch (SQLException e) {
					// SQL errors are rethrown unchecked, so a failure part-way leaves the rows
					// already added in the manager.
					throw new JDataRuntimeException("SQLError:"  , e);
				}
		}
	}

	public void loadDetailTable(){
		// One call builds all three detail queries; they then run in the order rental, sale,
		// disposal, each skipped when empty.
		thisQueryHelper.buildQueries();
		
		String myRentalQuery = thisQueryHelper.getRentalQuery();
		String mySaleQuery = thisQueryHelper.getSaleQuery();
		String myDisposalQuery = thisQueryHelper.getDisposalQuery();
		
		if(!myRentalQuery.equals("")){
			ResultSet rentalRS = Helper.executeQuery(myRentalQuery);
				try {
					while (rentalRS.next()){
						EntityTable et = ContractRental.getET();
						ContractRental aRentalLine = (ContractRental) et.generateBOfromRS(rentalRS); 
						// Each rental row is mapped through its own entity table and passed to
						// addDetailLine, like the sale and disposal rows below.
						addDetailLine(aRentalLine);
					}	
					
				}
				catch (SQLException e) {
					throw new JDataRuntimeException("SQLError:"  , e);
				}
		}
		if(!mySaleQuery.equals("")){
			ResultSet saleRS = Helper.executeQuery(mySaleQuery);
				try {
					while (saleRS.next()){
						EntityTable et = ContractSale.getET();
						ContractSale aSaleLine = (ContractSale) et.generateBOfromRS(saleRS);
						addDetailLine(aSaleLine);
					}
					
				}
				catch (SQLException e) {
					throw new JDataRuntimeException("SQLError:"  , e);
				}
		}
		if(!myDisposalQuery.equals("")){
			ResultSet disposalRS = Helper.executeQuery(myDisposalQuery);
				try {
					while (disposalRS.next()){
						EntityTable et = ContractDisposal.getET();
						ContractDisposal aDisposalLine = (ContractDisposal) et.generateBOfromRS(disposalRS); 
						addDetailLine(aDisposalLine);
					}	
					
				}catch (SQLException e) {
					throw new JDataRuntimeException("SQLError:"  , e);
				}
		}
	}
	
	public void addDocument(BusinessDocument addDocument){
			thisDocumentTableManager.addDocument(addDocument);
	}

	public void addDocument(Hmhead addDocument){
			thisDocumentTableManager.addDocument(addDocument);
	}
	
	public void addDetailLine(DetailLine thisDetailLine){
			// Files the line under its document number so the manager can group lines by document;
			// the DocketDetailLine overload passes the line on its own.
			thisDocumentTableManager.addDetailLine(thisDetailLine.getDocumentNumber(), thisDetailLine);
	}

	public void addDetailLine(DocketDetailLine thisDetailLine){
		thisDocumentTableManager.addDetailLine(thisDetailLine);
	}

	public void setCurrentDetail(DetailLine aDetailLine){
		currentDetail = aDetailLine; 
		// The current contract is looked up from the detail's header key, so aDetailLine must not
		// be null.
		currentContract = Contract.findbyPK(currentDetail.getHeadNsuk());
	}

	public void setCurrentDocument(BusinessDocument aDocument){
		// The cast throws ClassCastException for any document that is not a Contract.
		currentContract = (Contract)aDocument; 
	}
	
	public Contract getCurrentContract(){
		return currentContract;
	}
	
	public DCSTableModel getDetailTM(){
		return thisDocumentTableManager.getDetailTM();
	}

	public DCSTableModel getDocumentTM(){ 
		return thisDocumentTableManager.getDocumentTM();
	}
	
	/**
	 * Replaces the manager's detail model with a new one holding six visible columns and two
	 * shadow columns, the document object and an editable flag.
	 */
	public void buildDetailTM() {
		Vector selectedDocuments = new Vector();
		Class dataTypes[] = {Integer.class, String.class, String.class, String.class, String.class, Date.class};
		String headings[] = {"Location", "Document", "Customer", "Site", "Contact", "Date"};
		Class shadowDataTypes[] = {BusinessDocument.class, Boolean.class};
		String shadowHeadings[] = {"contract", "editable"};

		DCSTableModel detailTM =new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
		thisDocumentTableManager.setDetailTM(detailTM);
	}
	
	
	 public SaleLine addNewSale() {
		 // Needs a current contract from setCurrentDetail or setCurrentDocument first; otherwise
		 // this throws NullPointerException, as do the two methods below.
		 SaleLine thisContractSale = currentContract.newSaleLine();
		 
		 return thisContractSale;
	 }
	 
	 public RentalLine addNewRental() {
		 RentalLine thisContractRental = currentContract.newRentalLine();
		 
		 return thisContractRental;
	 }

	 public DisposalLine addNewDisposal() {
		 return currentContract.newDisposalLine();

	 }

	public void completeProcess(){
		DBConnection.startTransaction();
		DBConnection.commit();
		DCSUtils.displayInformationMessage("Contract Updated");
	}

	public BusinessDocument getDocument() {
		return thisContract;
	}

	public void setDateEntered(Date theDat) {
		
	}
	

	public void setDepot(short depot) {
		
	}

	public void setDocument(BusinessDocument theDocument) {
		
	}

	public void validQtyReceived(int row, BigDecimal qtyReceived) {
		
	}

	public QueryHelper getQueryHelper() {
		return thisQueryHelper;
	}

	/**
	 * A new helper starts without the criteria set on the old one, so the setters must be called
	 * again.
	 */
	public void setQueryHelper(QueryHelper qh) {
		thisQueryHelper = qh;
	}

	/**
	 * @return Returns the thisBusinessProcess.
	 */
	public BusinessProcess getBusinessProcess() {
		return thisBusinessProcess;
	}

	public void setChargeLine(RentalLine rental, ChargeLines chargeLines) {
	}


	public DCSReportJfree8 getReport() {
		throw new RuntimeException("ie.torletec.hire.ProcessModifyContract.getReport() not Coded Yet!");
	}


	public String getReportName() {
		throw new RuntimeException("ie.torletec.hire.ProcessModifyContract.getReportName() not Coded Yet!");
	}

	public void loadPriceItem(){
		// Caches the manager's current price item; getPriceItem calls this every time, so it never
		// returns a stale total.
		totalPriceItem = thisDocumentTableManager.getPriceItem();
	}
	public BigDecimal getListPrice(){
		// The totals come straight from the table manager, reflecting whatever lines it holds at
		// the time of the call.
		return thisDocumentTableManager.getListPrice();
	}
 	public BigDecimal getSellExVat(){
		return thisDocumentTableManager.getSellExVat();
	}
	public BigDecimal getSellIncVat(){
		return thisDocumentTableManager.getSellIncVat();
	}
	public BigDecimal getVatAmount(){
		return thisDocumentTableManager.getVatAmount();
	}

	public PriceItem getPriceItem(){
		loadPriceItem();
		return totalPriceItem;
	}
}
