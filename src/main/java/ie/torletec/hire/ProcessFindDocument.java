/*
 * Finds hire contracts and their rental, sale and disposal lines by handing search criteria to a
 * query helper, running the queries it builds and turning each result row into an entity. Results
 * take one of two routes: a finder built with a business process passes documents and lines to
 * that process and shows its invoice table model, while one built from table names has no process
 * and fills its own document table manager. Criteria must be set before loadDocumentTable or
 * loadDetailTable, since each load asks the helper to rebuild its queries first.
 * setBusinessProcess switches a finder to the first route after construction.
 */
package ie.torletec.hire;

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
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Base class to find a document either from UI or scripted process.
 */
public class ProcessFindDocument
{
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

	private BusinessDocument currentDocument = null;
	private DetailLine currentDetail = null;
	private Contract currentContract = null;

	private InvoiceTableManager thisInvoiceTableManager = null;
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
	
	protected int rowsloaded = 0;

	/**
	 * Takes the invoice table manager and query helper from the process, so criteria set through
	 * this finder go to the helper the process returned. A separate document table manager is
	 * still made for documents and lines routed to it directly.
	 */
	public ProcessFindDocument(BusinessProcess aBusinessProcess)
	{
		thisBusinessProcess = aBusinessProcess;
		thisInvoiceTableManager = aBusinessProcess.getInvTM();
		thisDocumentTableManager = getTableManagerInstance();
		thisQueryHelper = thisBusinessProcess.getQueryHelper();
	}

	/**
	 * With no business process, documents and detail lines go to this finder's own table manager,
	 * and getDetailTM shows its model. Passing null for the last two join columns picks the
	 * one-join-column helper.
	 */
	public ProcessFindDocument(String hTable, String rTable, String sTable, String dTable, String jCol)
	{
		thisDocumentTableManager = getTableManagerInstance();
		thisQueryHelper = getQueryHelperInstance(hTable, rTable, sTable, dTable, jCol, null, null);
	}

	/**
	 * Same stand-alone routing as the other table-name constructors, with three join columns.
	 */
	public ProcessFindDocument(String hTable, String rTable, String sTable, String dTable, String jCol1, String jCol2, String jCol3)
	{
		thisDocumentTableManager = getTableManagerInstance();
		thisQueryHelper = getQueryHelperInstance(hTable, rTable, sTable, dTable, jCol1, jCol2, jCol3);
	}

	/**
	 * Passes null as the third join column, so the two-join-column helper is built.
	 */
	public ProcessFindDocument(String hTable, String rTable, String sTable, String dTable, String jCol1, String jCol2)
	{
		thisDocumentTableManager = getTableManagerInstance();
		thisQueryHelper = getQueryHelperInstance(hTable, rTable, sTable, dTable, jCol1, jCol2, null);
	}

	public DocumentTableManager getTableManagerInstance()
	{
		return new DocumentTableManager();
	}

	/**
	 * Picks the helper constructor by testing jCol3 first. When jCol3 is set, the three-column
	 * form is used even if jCol2 is null. When only jCol1 and jCol2 are set, the two-column form
	 * is used, and otherwise the one-column form.
	 */
	protected DocumentQueryHelper getQueryHelperInstance(String hTable, String rTable, String sTable, String dTable, String jCol1, String jCol2, String jCol3)
	{
		if (jCol3 == null)
		{
			if (jCol2 == null)
			{
				return new DocumentQueryHelper(hTable, rTable, sTable, dTable, jCol1);
			}
			else
			{
				return new DocumentQueryHelper(hTable, rTable, sTable, dTable, jCol1, jCol2);
			}
		}
		else
		{
			return new DocumentQueryHelper(hTable, rTable, sTable, dTable, jCol1, jCol2, jCol3);
		}
	}

	public void setLoadHistory(boolean aFlag)
	{
		loadHistory = aFlag;
	}
	public void setCustomer(Customer theCustomer)
	{
		thisQueryHelper.setCustomer(theCustomer);
	}

	/**
	 * Sets the same criterion as setDocumentLocation, since both forward to the helper's
	 * setDocumentLocation, so the later of the two calls wins.
	 */
	public void setDepot(Depot theDepot)
	{
		thisQueryHelper.setDocumentLocation(theDepot);
	}

	public void setManualDocket(int theManualDocket)
	{

	}

	/**
	 * dateModified starts as the time the finder was made. It is only stored here and is not
	 * passed to the query helper.
	 */
	public void setDate(Date theDat)
	{
		dateModified = theDat;
	}

	public Date getDate()
	{
		return dateModified;
	}

	public void setOperator(short Operator)
	{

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

	public void setCustomerSite(CustomerSite aSite)
	{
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

	public void setDocumentNumber(Integer aNumber)
	{
		thisQueryHelper.setDocumentNumber(aNumber);
	}

	/**
	 * Looks the contract up directly by location and number, ignoring any criteria set on the
	 * query helper.
	 */
	public BusinessDocument findbyLocationNumber(int location, int docNumber)
	{
		return Contract.findbyLocationNumber(location, docNumber);
	}
	public void loadDocumentTable()
	{
		// Building first makes the query reflect criteria set since the last load. An empty query
		// string means no search is run and nothing is added.
		thisQueryHelper.buildDocumentQuery();
		String documentQuery = thisQueryHelper.getDocumentQuery();

		if (!documentQuery.equals(""))
		{
			ResultSet documentRS = Helper.executeQuery(documentQuery);
			
			try
			{
				while (documentRS.next())
				{
					EntityTable et = Contract.getET();
					// Each row becomes a Contract; the cast assumes the document query returns
					// contract header rows.
					Contract aContract = (Contract)et.generateBOfromRS(documentRS);
					if (thisBusinessProcess == null)
						thisDocumentTableManager.addDocument((BusinessDocument)aContract);
					else
						thisBusinessProcess.setDocument(aContract);		
					
				}
			}
			catch (SQLException e)
			{
				// The SQLException is wrapped as a runtime exception. Documents already passed on
				// before the failure stay where they were added.
				throw new JDataRuntimeException("SQLError:",e);
			}
			finally
			{
				// Runs on success and on failure, so the result set and statement are released
				// even when a row fails to load.
				Helper.killResultSetandStatement(documentRS);
			}	
		}
	}
	
	public void loadDetailTable()
	{
		// All three queries are rebuilt together, and any that is left empty is skipped. Lines are
		// added rentals first, then sales, then disposals, and a failure in one query stops the
		// later ones from running.
		thisQueryHelper.buildQueries();
		String myRentalQuery = thisQueryHelper.getRentalQuery();
		String mySaleQuery = thisQueryHelper.getSaleQuery();
		String myDisposalQuery = thisQueryHelper.getDisposalQuery();

		if (!myRentalQuery.equals(""))
		{
			ResultSet rentalRS = Helper.executeQuery(myRentalQuery);
			
			try
			{
				while (rentalRS.next())
				{
					EntityTable et = ContractRental.getET();
					ContractRental aRentalLine = (ContractRental)et.generateBOfromRS(rentalRS);
					// Routed through addDetailLine, so the line goes to the business process when
					// there is one.
					addDetailLine(aRentalLine);		
					
				}
			}
			catch (SQLException e)
			{
				throw new JDataRuntimeException("SQLError:",e);
			}
			finally
			{
				Helper.killResultSetandStatement(rentalRS);
			}	
		}

		if (!mySaleQuery.equals(""))
		{
			ResultSet saleRS = Helper.executeQuery(mySaleQuery);
			
			try
			{
				while (saleRS.next())
				{
					EntityTable et = ContractSale.getET();
					ContractSale aSaleLine = (ContractSale)et.generateBOfromRS(saleRS);
					addDetailLine(aSaleLine);
					
				}
			}
			catch (SQLException e)
			{
				throw new JDataRuntimeException("SQLError:",e);
			}
			finally
			{
				Helper.killResultSetandStatement(saleRS);
			}				
		}

		if (!myDisposalQuery.equals(""))
		{
			ResultSet disposalRS = Helper.executeQuery(myDisposalQuery);
			
			try
			{
				while (disposalRS.next())
				{
					EntityTable et = ContractDisposal.getET();
					ContractDisposal aDisposalLine = (ContractDisposal)et.generateBOfromRS(disposalRS);
					addDetailLine(aDisposalLine);
					
				}
			}
			catch (SQLException e)
			{
				throw new JDataRuntimeException("SQLError:",e);
			}
			finally
			{
				Helper.killResultSetandStatement(disposalRS);
			}				
		}

	}
	

	public void addDocument(BusinessDocument addDocument)
	{
		thisDocumentTableManager.addDocument(addDocument);
	}

	/**
	 * Both addDocument overloads go to the document table manager even when a business process is
	 * set, unlike documents found by loadDocumentTable.
	 */
	public void addDocument(Hmhead addDocument)
	{
		thisDocumentTableManager.addDocument(addDocument);
	}
	
	public void addDetailLine(DetailLine thisDetailLine)
	{
		// A stand-alone finder (a document's own, as the contract finder) lists the line itself.
		if (thisBusinessProcess == null)
			thisDocumentTableManager.addDetailLine(thisDetailLine);
		else
			thisBusinessProcess.addDetailLine(thisDetailLine);
	}

	/**
	 * Chosen when the argument's static type is DocketDetailLine. It always lists the line in this
	 * finder's own table manager and never in the business process.
	 */
	public void addDetailLine(DocketDetailLine thisDetailLine)
	{
		thisDocumentTableManager.addDetailLine(thisDetailLine);
	}

	/**
	 * aDetailLine must not be null, because its head key is used at once to load the owning
	 * contract into currentContract.
	 */
	public void setCurrentDetail(DetailLine aDetailLine)
	{
		currentDetail = aDetailLine;
		currentContract = Contract.findbyPK(currentDetail.getHeadNsuk());
	}
	/**
	 * The document must be a Contract, or the cast throws ClassCastException. currentDetail is
	 * left unchanged.
	 */
	public void setCurrentDocument(BusinessDocument aDocument)
	{
		currentContract = (Contract)aDocument;
	}

	public Contract getCurrentContract()	
	{
		return currentContract;
	}
			
	public DCSTableModel getDetailTM()
	{
		// A finder made for a business process shows the process's lines; a stand-alone one, such
		// as the docket finder, the lines it loaded itself.
		if (thisInvoiceTableManager == null)
			return thisDocumentTableManager.getDetailTM();
		return thisInvoiceTableManager.getDetailTM();
	}

	public DCSTableModel getDocumentTM()
	{
		return thisDocumentTableManager.getDocumentTM();
	}

	/**
	 * Replaces the document table manager's detail model with six visible columns and two shadow
	 * columns holding each row's document and an editable flag. When the finder has a business
	 * process, getDetailTM returns the invoice model instead, so this model is shown only for a
	 * stand-alone finder.
	 */
	public void buildDetailTM()
	{
		Class[] dataTypes =
		{ Integer.class, String.class, String.class, String.class, String.class, Date.class };
		String[] headings =
		{ "Location", "Document", "Customer", "Site", "Contact", "Date" };

		Class[] shadowDataTypes =
		{ BusinessDocument.class, Boolean.class };
		String[] shadowHeadings =
		{ "contract", "editable" };
		thisDocumentTableManager.setDetailTM(new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes));

	}

	public BusinessDocument getDocument()
	{
		return thisContract;
	}
	
	public void setDateEntered(Date theDat)
	{
	
	}
	public void setDepot(short depot)
	{
		
	}
	public QueryHelper getQueryHelper()
	{
		return thisQueryHelper;
	}

	public void setQueryHelper(QueryHelper qh)
	{
		thisQueryHelper = qh;
	}

	public BusinessProcess getBusinessProcess()
	{
		return thisBusinessProcess;
	}

	/**
	 * aProcess must not be null. The new document table manager discards rows loaded into the old
	 * one, and the finder's own query helper is kept if the process returns none.
	 */
	public void setBusinessProcess(BusinessProcess aProcess)
	{
		thisBusinessProcess = aProcess;
		thisInvoiceTableManager = thisBusinessProcess.getInvTM();
		thisDocumentTableManager = getTableManagerInstance();
		if (thisBusinessProcess.getQueryHelper() != null)
		{
			thisQueryHelper = thisBusinessProcess.getQueryHelper();
		}
	}
	
	/**
	 * Needs a business process. A finder built from table names has none unless setBusinessProcess
	 * was called first, so this call throws NullPointerException.
	 */
	public void clearInvTM()
	{
		thisBusinessProcess.clearInvTM();
	}
	
	
}
