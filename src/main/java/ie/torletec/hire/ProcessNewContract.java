/*
 * Drives the creation of a hire contract or delivery docket. Lines are added through the save
 * hooks, and completeProcess then writes the document and everything tied to it inside one
 * database transaction. Within that transaction it saves the document, marks a manual docket used,
 * links and reduces customer order lines, and moves items and puts them on hire. It then fills and
 * saves the docket header, completes the deposit payment, raises goods inwards per supplier and
 * saves the queued workshop jobs. The rental, sale and disposal hooks share the job list from
 * getJobs, which handleCompletingJobs saves at the end; updateDeposit reposts a changed deposit to
 * the sales and nominal ledgers.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
import ie.galrirel.PointOfHireUI.Payment;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.SalesOrder.SOToDD;
import ie.galrirel.SalesOrder.SOToDDDisposal;
import ie.galrirel.SalesOrder.SOToDDRental;
import ie.galrirel.SalesOrder.SOToDDSale;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.AgeingTouched;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.ProcessDeposit;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.Touched;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.Fuel;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.dao.CheadToPersonMapDAO;
import ie.torletec.hire.calc.Day;
import ie.torletec.hire.contract.report.process.PrintContract;
import ie.torletec.hire.docket.data.UsedDocket;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ScannedDocketType;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobTemplate;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.hire.workshop.process.ProcessWsJobSpecial;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Business process for a new open contract (delivery docket).
 */
public class ProcessNewContract extends AbstractBusinessProcess
{

	/**
	 * Used only when a manual docket cannot be found, to log the message before the
	 * ApplicationException is thrown.
	 */
	private static final Log log = LogFactory.getLog(ProcessNewContract.class);

	/** The real contract that this process has representation to*/
	protected BusinessDocument thisContract = null;
	/** The TableModel for invoice detail */
	protected DCSTableModel thisContractDetailTM = null;
	/** The tableModel manager for this invoice process*/
	protected InvoiceTableManager invoiceTableManager = null;

	/**
	 * A list of Orders (quotes) chosen by user to be actioned by this Contract
	 */
	protected List selectedOrders = new Vector();

	/**
	 * A list of Rental Lines selected for fuel claims
	 */
	protected List selectedClaims = new Vector();
	
	protected Integer _barcodeImageRef = null;
	
	/** true if this document was on a suspended account when it was created*/
	protected boolean suspended = false;

	
	/**
	 * Default Constructor.
	 */
	public ProcessNewContract()
	{
		// The document class follows the contract-style setting. setDeliveryDocket() and
		// getContract() switch on the same setting, while getNextProcess, handleGIList and
		// updateDeposit cast the document to Chead.
		if(SystemConfiguration.usingNewContractStyle())
			thisDocument = new Contract();
			else
		thisDocument = new Chead();
		// These flags are set only by this constructor. The constructor that wraps an existing
		// Chead leaves them at their inherited values.
		isDeliveryDocket = true;
		driverRequired = true;
		pickable = true;
		nextProcessLabel = null;
	}

	
	/**
	 * Creates the process for an existing contract.
	 */
	public ProcessNewContract(Chead c)
	{
		// Wraps an existing contract as a Chead whatever the contract-style setting is, and leaves
		// the delivery, driver and pick flags untouched.
		thisDocument = c;
	}

	/**
	 *  A specific item is always required on a contract.
	 */
	public boolean isSpecificItemRequired()
	{
		return true;
	}
	

	
	/**
	 * This will also flag isDeliveryDocket to true
	 */
	public void setDeliveryDocket()
	{
		// The cast follows the same configuration switch that chose the document class in the
		// default constructor. Besides renaming the document, this also turns on showDocuments,
		// which the boolean overload does not do.
		if(SystemConfiguration.usingNewContractStyle())
		{
			Contract aContract = (Contract) thisDocument;
			aContract.setDocumentName("Delivery");
		}
		else
		{
		Chead aChead = (Chead) thisDocument;
		aChead.setDocumentName("Delivery");
		}
		isDeliveryDocket = true;
		showDocuments = true;
	}
	
	/**
	 * Only changes the flag. Unlike the no-argument version, it neither renames the document to
	 * "Delivery" nor sets showDocuments.
	 */
	public void setDeliveryDocket(boolean aFlag)
	{
		isDeliveryDocket = aFlag;
	}
	
	/**
	 * Recomputes nextProcessLabel on each call. It becomes "Invoice" only when the document holds
	 * sales alone and is invoiceable, and null otherwise, overwriting whatever the constructor
	 * left there.
	 */
	public String getNextLabel()
	{
		if(thisDocument.isSaleOnly() && isInvoiceable())
		{
			nextProcessLabel = "Invoice";
		}
		else nextProcessLabel = null;
		return nextProcessLabel;		
	}

	
	
	/**
	 * Sets the contract document only if no document has been set yet.
	 */	
	public void setContract(BusinessDocument theContract)
	{
		// Has no effect once a document is present, so after the default constructor, or after the
		// Chead constructor with a non-null contract, the argument is ignored.
		if(thisDocument == null)
			thisDocument = theContract;
	}

	/**
	 * Returns a reference to the underlying contract, creating one if none exists.
	 * @return the Document
	 */
	public BusinessDocument getContract()
	{
		// Lazily creates an empty document of the configured class, so callers never receive null.
		if(thisDocument == null)
		{
			if(SystemConfiguration.usingNewContractStyle())
			thisDocument = new Contract();
			else
			thisDocument = new Chead();
		}
		return thisDocument;
	}



	/**
	 * Returns the docket header, creating one if it is null.
	 */
	public Hmhead getDeliveryDocket()
	{
		// Creates the header with doc type 1 on first use. completeProcess and getBarcode go
		// through this method, so the header exists before they fill or read it.
		if(hmhead == null)
		{
			hmhead = new Hmhead();
			hmhead.setDocType((short) 1);
		}
		return hmhead;
	}

	public void setDeliveryDocket(Hmhead aHmhead)
	{
		hmhead = aHmhead;
	}

	protected UsedDocket getUsedDocket()
	{
		// Returns null when docket books are off, or when the manual docket number is null or 0.
		// Otherwise it looks the docket up by getManualDocketType and that number.
		if(!SystemConfiguration.usingDocketBooks()) return null;
		
		if(!thisDocument.isnullManualDocket() && thisDocument.getManualDocket() != 0)
		{
			try
            {
	            return UsedDocket.findByTypeReference(getManualDocketType(), thisDocument.getManualDocket());
            }
            catch (JDataNotFoundException e)
            {
            	// A missing docket is logged and turned into an ApplicationException. Inside
            	// completeProcess this leaves success false, so the whole transaction is rolled
            	// back.
            	String msg = "Manual contract docket  #" + thisDocument.getManualDocket() + " not found";
            	log.error(msg);
            	throw new ApplicationException(msg);
            }
		}
		return null;
	}
	
	
	public int getManualDocketType()
	{
		// Fixed docket type passed to the UsedDocket lookup in getUsedDocket.
		return 1;
	}

	public boolean allowProFormaInvoicePrint()
	{
		return SystemConfiguration.allowProFormaInvoicePrint();
	}


	/**
	 * Saves the contract and all related records in one transaction.
	 */
	public void completeProcess()
	{
		DBConnection.isInTransaction();
		String transDesc = "ProcessNewContract";

		// Every write from here until success is set to true belongs to this transaction. Any
		// runtime exception leaves success false, so the finally block rolls the work back, while
		// a JDataUserException is first wrapped.
		DBConnection.startTransaction(transDesc);

		boolean success = false;
		try
		{
			// Checked before any write, so a missing driver or truck aborts with nothing saved.
			if (isDriverRequired() && (getDriver() == null || getTruck() == null)) throw new ApplicationException("Driver or Truck is required!");

			// Any payment process is treated as a deposit. Its note is copied onto the document
			// before saveAllDetails so that the note is saved with it, but only when the note is
			// non-empty and the setting allows it.
			Payment pay = getPaymentProcess();

			ProcessDeposit pDeposit = null;
			if (pay != null)
			{
				pDeposit = (ProcessDeposit) pay;
				if (!pDeposit.getNote().isEmpty() && SystemConfiguration.putNoteFromDepositDialogOntoContract())
					thisDocument.setNoteText(pDeposit.getNote());
			}
			// The document and its lines are saved before the order links, docket header and
			// deposit below record its number and line keys.
			thisDocument.saveAllDetails();

			UsedDocket d = getUsedDocket();
			if (d != null)
			{
				// Marks the manual docket book entry with status 1, inside the same transaction as
				// the contract.
				d.setStatus(1);
				d.save();
			}

			// Lines without a source order line are skipped. For each linked line, a link record
			// keeps the order line's quantity as it was before delivery, and then the order line
			// is reduced by the delivered quantity, floored at zero. For example, ordered 10 and
			// delivered 4 leaves 6, while delivered 12 leaves 0.
			if (SystemConfiguration.isSOPInUse())
			{

				List detailLines = new ArrayList();
				detailLines.addAll(thisDocument.getRentalLines());
				detailLines.addAll(thisDocument.getSaleLines());
				detailLines.addAll(thisDocument.getDisposalLines());
				if (detailLines != null)
				{
					Iterator i = detailLines.iterator();
					while (i.hasNext())
					{
						DetailLine myDetail = (DetailLine) i.next();
						DetailLine mySourceDetail = myDetail.getSourceDetail();
						if (mySourceDetail == null) continue;

						if (mySourceDetail instanceof CustOrderSale)
						{
							// Sale quantities are BigDecimal and are compared with Helper.ZERO.
							// The line number and location are narrowed to short for the link
							// record.
							Codetail myCurrentDetail = (Codetail) myDetail;
							SOToDDSale myItem = new SOToDDSale();
							myItem.setOSale(mySourceDetail.getNsuk());
							myItem.setCodContract(myCurrentDetail.getContract());
							myItem.setCodLin((short) myCurrentDetail.getLineNumber());
							myItem.setCodLocation((short) myCurrentDetail.getLocation());
							myItem.setOriginalQty(mySourceDetail.getBDQty());
							myItem.save();
							CustOrderSale myOrig = (CustOrderSale) mySourceDetail;
							BigDecimal diffQty = myOrig.getQty().subtract(myCurrentDetail.getQty());
							if (diffQty.compareTo(Helper.ZERO) > 0)
								myOrig.setQty(diffQty);
							else
								myOrig.setQty(Helper.ZERO);
							myOrig.save();
						}
						if (mySourceDetail instanceof CustOrderRental)
						{
							// Rental quantities are int, and here the line number and location are
							// stored without narrowing.
							Chdetail myCurrentDetail = (Chdetail) myDetail;
							CustOrderRental myOrig = (CustOrderRental) mySourceDetail;
							SOToDDRental myItem = new SOToDDRental();
							myItem.setORental(mySourceDetail.getNsuk());
							myItem.setChdContract(myCurrentDetail.getContract());
							myItem.setChdLin(myCurrentDetail.getLineNumber());
							myItem.setChdLocation(myCurrentDetail.getLocation());
							myItem.setOriginalQty(myOrig.getQty());
							myItem.save();
							int diffQty = myOrig.getQty() - myCurrentDetail.getQty();
							if (diffQty > 0)
								myOrig.setQty(diffQty);
							else
								myOrig.setQty(0);
							myOrig.save();
						}
						if (mySourceDetail instanceof CustOrderDisposal)
						{
							// Disposal quantities are int as well. As with sales, the line number
							// and location are narrowed to short.
							Cdisposal myCurrentDetail = (Cdisposal) myDetail;
							CustOrderDisposal myOrig = (CustOrderDisposal) mySourceDetail;
							SOToDDDisposal myItem = new SOToDDDisposal();
							myItem.setODisposal(mySourceDetail.getNsuk());
							myItem.setCdContract(myCurrentDetail.getContract());
							myItem.setCdLin((short) myCurrentDetail.getLineNumber());
							myItem.setCdLocation((short) myCurrentDetail.getLocation());
							myItem.setOriginalQty(myOrig.getQty());
							myItem.save();
							int diffQty = myOrig.getQty() - myCurrentDetail.getQty();
							if (diffQty > 0)
								myOrig.setQty(diffQty);
							else
								myOrig.setQty(0);
							myOrig.save();
						}
					}
				}

				// Header-level work applies only to a Chead. When the source is a customer order,
				// its status is reset and saved, and a header link records the order's key against
				// this contract and location.
				if (thisDocument instanceof Chead)
				{
					Chead aContract = (Chead) thisDocument;
					BusinessDocument mySourceDocument = aContract.getSourceDocument();
					if (mySourceDocument != null && mySourceDocument instanceof CustOrder)
					{
						CustOrder mySource = (CustOrder) mySourceDocument;
						mySource.resetStatus();
						mySource.save();
						SOToDD myItem = new SOToDD();
						myItem.setCustOrder(mySource.getNsuk());
						myItem.setChContract(aContract.getContract());
						myItem.setChLocation((short) aContract.getLocation());
						myItem.save();
					}

					// A non-zero patient replaces the person on the contract's person map. The map
					// is saved only when the id actually differs, so an unchanged id causes no
					// write.
					if(patient !=0 )
					{
						CheadToPersonMapDAO map =  aContract.getMyCheadToPersonMap();
						if(map.getPersonId() != patient)
						{
							map.setPersonId(patient);
							map.save();
						}
					}
				}
			}

			// The docket header takes the document's number, so the header is written only after
			// the document has been saved above.
			hmhead = getDeliveryDocket();
			hmhead.setDocNumber(thisDocument.getNumber());

			List rentalLines = thisDocument.getRentalLines();
			if (rentalLines != null)
			{
				Iterator i = rentalLines.iterator();
				while (i.hasNext())
				{
					RentalLine rentalLine = (RentalLine) i.next();
					// A line is processed when it is persistent or not deleted, so a deleted line
					// that was already saved still passes. A zero-quantity line is skipped only
					// when the no-zero-quantity setting is on; for example, a new line with qty 0
					// and the setting on is left out.
					if ((rentalLine.isPersistent() || !rentalLine.isDeleted()) && !(rentalLine.getQty() == 0 && SystemConfiguration.isNoZeroQtyContractLinesAdded()))
					{
						if (rentalLine.isLoan())
						{
							// Loan lines get status 11 and have their rates zeroised, which
							// requires this rental line to be a Chdetail.
							rentalLine.setStatus(11);
							((Chdetail) rentalLine).zeroiseRates();
						}
						// An item sitting at another location is moved to the document's location
						// first, so putOnHire below sees it at the contract's location.
						int current = thisDocument.getLocation();
						SingleItem single = rentalLine.getMySingleItem();
						if (single != null && (single.getLocation() != current))
							ProcessPlantMovement.processLocationChange(single, current, true);

						// When handover is true, the || short-circuits and putOnHire is never
						// called. A false result from putOnHire throws, which rolls back the whole
						// contract.
						if (handover || ProcessPlantMovement.putOnHire(thisDocument.getLocation(), rentalLine, thisDocument.getDepot(), thisDocument.getCustomer(), "ref", thisDocument.getSite()))
						{
							if (SystemConfiguration.usingPreDeliveryInspection())
							{
								// WsJobTemplate.findbyEquipJobType throws JDataNotFoundException
								// when no template exists. The empty catch turns that into a skip
								// of the inspection job without aborting the contract.
								try
								{
									// Only raise the inspection job when a template exists for this equipment type
									WsJobTemplate.findbyEquipJobType(rentalLine.getMyPlantDesc().getEquipmentType().getNsuk(),
											WsJobType.getJobType(4).getNsuk());
									ProcessWsJob newProcess = new ProcessWsJob(single);
									newProcess.setJobType(WsJobType.getJobType(4));
									newProcess.getJob().setDepot(thisDocument.getDepot());
									newProcess.getJob().setCust(thisDocument.getCustomer());
									newProcess.getJob().setSite(thisDocument.getSite());
									newProcess.getJob().setManualRef(thisDocument.getNumber());
									newProcess.saveJob(false);
								}
								catch (JDataNotFoundException e)
								{

								}
							}
							// A rental reaches the docket only after it has been put on hire or
							// handed over.
							addRentalToHmhead(hmhead, rentalLine);
						}
						else throw new JDataRuntimeException("Error updating rental item.");
					}
				}
			}

			List saleLines = thisDocument.getSaleLines();
			if (saleLines != null)
			{
				Iterator i = saleLines.iterator();
				while (i.hasNext())
				{
					SaleLine saleLine = (SaleLine) i.next();
					// Sale lines use the same persistent-or-not-deleted test as rentals but have
					// no zero-quantity check, and only the docket is updated here.
					if (saleLine.isPersistent() || !saleLine.isDeleted()) addSaleToHmhead(hmhead, saleLine);
				}
			}

			List disposalLines = thisDocument.getDisposalLines();
			if (disposalLines != null)
			{
				Iterator i = disposalLines.iterator();
				while (i.hasNext())
				{
					DisposalLine disposalLine = (DisposalLine) i.next();
					if (disposalLine.isPersistent() || !disposalLine.isDeleted())
					{
						// Disposals are added to the docket and also passed to
						// ProcessPlantMovement for the disposal movement.
						addDisposalToHmhead(hmhead, disposalLine);
						ProcessPlantMovement.processContractDisposal(thisDocument, disposalLine);
					}
				}
			}

			// Saved after every rental, sale and disposal line has been added to the header.
			saveDocket(hmhead);

			if (pDeposit != null)
			{
				// The deposit is completed only after the document number is final. The reference
				// defaults to that number as text; for example, contract 1234 gives the reference
				// "1234".
				pDeposit.setContractNumber(thisDocument.getNumber());
				if (pDeposit.getReference().isEmpty()) pDeposit.setReference(new Integer(thisDocument.getNumber()).toString());
				pDeposit.setCustomer(thisDocument.getMyCustomer());
				pDeposit.complete();
				if (pDeposit.getNote().isEmpty()) { }
			}

			/*
			 * If the Contract is the result of a Customer order process than
			 * force the creation of a GI
			 */
			if (thisDocument instanceof Chead)
			{
				// Goods inward is raised only for a Chead whose source is a customer order, and
				// only when the auto goods inward setting is on.
				if (SystemConfiguration.isAutoGoodsInwardFromDeliveryDocket())
				{
					BusinessDocument mySourceDocument = thisDocument.getSourceDocument();
					if (mySourceDocument != null && mySourceDocument instanceof CustOrder) 
					{
						completeDeliveryDocketToGoodsInward();
					}
				}
			}

			// Queued workshop jobs are saved last, still inside this transaction.
			handleCompletingJobs();

			/* Set success flag to true to perform commit */
			success = true;

		}
		catch (JDataUserException a)
		{
			throw new WrappedException(a);
		}
		finally
		{
			DBConnection.commitOrRollback(transDesc, success);
		}
	}

	protected void handleCompletingJobs()
	{
		// Saves every queued job. When isJob() is false, each job is also given the document date
		// as its completion date and then completed.
		Iterator<WsJob> iterator = getJobs().iterator();
		while(iterator.hasNext())
		{
			WsJob aWsJob = iterator.next();
			ProcessWsJob jobSaver = new ProcessWsJob(aWsJob);
			jobSaver.saveJob(false);
			if(!isJob())
			{
				jobSaver.getJob().setCompletedDate(getDocument().getDate());
				jobSaver.completeJob(false);
			}
		}
	}


	protected void completeDeliveryDocketToGoodsInward()
	{
		// Runs inside completeProcess's transaction. Sale lines are cast to Codetail and their
		// source to CustOrderSale.
		List mySalesLines = thisDocument.getSaleLines();
		HashMap myGIList = new HashMap();
		for(int i=0;i<mySalesLines.size();i++)
		{
			Codetail mySaleItem = (Codetail) mySalesLines.get(i);
			CustOrderSale myOrderLine = (CustOrderSale) mySaleItem.getSourceDetail();
			if(myOrderLine != null)
			{
				PoDetail myPoDetail = null;
				PoHead myPoHead = null;
				Supplier mySupplier = null;
				try
				{
					// A sale line with no linked purchase order detail, head lookup or supplier
					// raises JDataNotFoundException and is skipped.
					myPoDetail = PoDetail.findbyCustOrderLine(myOrderLine.getNsuk());
					myPoHead = myPoDetail.getMyHead();
					mySupplier = Supplier.findbyPK(myPoHead.getSupplier());
				}
				catch(JDataNotFoundException a)
				{
					continue;
				}
				handleGIList(myGIList,mySupplier,mySaleItem,myPoDetail,myPoHead);
			}
		}
		// One goods inward is completed per supplier. HashMap iteration gives no fixed order
		// across suppliers.
		Iterator it = myGIList.values().iterator();
		while(it.hasNext())
		{
			ProcessGoodsInward gi = (ProcessGoodsInward) it.next();
			gi.completeProcess();
		}
	}

	/**
	 * Groups lines by supplier code. For example, three lines from suppliers A, A and B produce
	 * two goods inward processes, and A's process receives both of its PO details.
	 */
	private void handleGIList(HashMap aGIList, Supplier aSupplier, Codetail aSaleItem, PoDetail aPoDetail, PoHead aPoHead)
	{
		ProcessGoodsInward myGI = null;
		Chead myDD = (Chead) thisDocument;
		if(aGIList.containsKey(aSupplier.getCod()))
		{
			myGI = (ProcessGoodsInward) aGIList.get(aSupplier.getCod());
		}
		else
		{
			// The first line for a supplier creates the goods inward, tied to this docket's
			// contract and location, the session depot, and the operator when one is logged in.
			myGI = new ProcessGoodsInward();
			myGI.setGoodsInward(new GoodsInward());
			myGI.getGoodsInward().setCheadContract(myDD.getContract());
			myGI.getGoodsInward().setCheadLocation((short) myDD.getLocation());
			myGI.setDepot(SystemInfo.getDepot());
			myGI.setSupplier(aSupplier);
			Operator myOperator = SystemInfo.getOperator();
			if(myOperator != null)
				myGI.getGoodsInward().setOperator(myOperator.getCod());
			aGIList.put(aSupplier.getCod(), myGI);
		}
		// The current order is set per line, so each PO detail is added against its own head, with
		// the delivered sale quantity.
		myGI.setCurrentOrder(aPoHead);
		myGI.addPoDetail(aPoDetail, aSaleItem.getQty());
	}

	public DCSReportJfree8 getReport()
	{
		// Builds the delivery docket report from the contract number and its location narrowed to
		// short.
		return new rptDelDocket(getContract().getNumber(), (short) getContract().getLocation());
	}

	
	/**
	 * Adapts a Chead to the reportable interface. The anonymous DocumentReport routes both preview
	 * and print to PrintContract with the same rate choice.
	 */
	public static class ContractReportable extends AbstractReportable
	{
		private Chead contract = null;
		
		public ContractReportable(Chead a_contract)
		{
			this.contract = a_contract;
		}
		
		public DCSReportJfree8 getReport()
		{
			// Computed once per getReport call, so any rates prompt is shown once and reused for
			// both preview and print.
			final Integer promptStatus = getAnswer();
			DCSReportJfree8 report = new DocumentReport(contract, promptStatus.intValue())
			{
				public void previewPDFDialog(int ps, int ar)
				{
					PrintContract.preview(ContractReportable.this.contract, promptStatus.intValue());
				}

				public boolean printPDF(boolean arg0)
				{
					PrintContract.print(ContractReportable.this.contract, promptStatus.intValue());
					return true;
				}
			};
			return report;
		}

		public int getAnswer()
		{
			// Starts at 1 when the print-rates setting is on, otherwise 2. With the prompt setting
			// on, the reply replaces it: 0 gives 1 and any other reply gives 2, regardless of the
			// default.
			int ps = 0;
			if(SystemConfiguration.isPrintRatesOnContract())
				ps = 1;
			else ps = 2;

			if(SystemConfiguration.isUsingPromptForRates())
			{
				if(Messages.question("Print rates on contract?") == 0)
					ps = 1;
				else
					ps = 2;
			}
			return ps;
		}
	}

	public String getReportName()
	{
		throw new RuntimeException("ie.torletec.hire.ProcessNewContract.getReportName() not Coded Yet!");
	}

	
	public void previewDocket()
	{
		// These docket methods use hmhead directly without lazy creation. getDeliveryDocket,
		// setDeliveryDocket(Hmhead) or completeProcess must therefore have set it first.
		hmhead.previewDocket();
	}

	public void printDocket(boolean printIt) throws PrintException
	{
		hmhead.printDocket(printIt);
	}
	public void previewDocket(int promptStatus)
	{
		hmhead.previewDocket(promptStatus);
	}

	public void printDocket(int promptStatus) throws PrintException
	{
		hmhead.printDocket(promptStatus);
	}

	public void saveDocket()
	{
		hmhead.saveDocket();
	}

	public void saveDocket(String attachment)
	{
		hmhead.saveDocket(attachment);
	}


	/**
	 * Returns true if this contract has no rental lines.
	 * @return boolean
	 */
	public boolean isConsumableOnlyContract()
	{
		// Counts every entry in the rental list, including deleted ones, so one deleted unsaved
		// rental still makes this return false.
		if(thisDocument.getRentalLines().size() > 0)
			return false;
		return true;
	}
	
	
	public boolean isSuspended()
	{
		return suspended;
	}
	
	public void setSuspended(boolean susp)
	{
		suspended = susp;
	}
	
	/**
	 * Saves a new rental line, adding a fuel charge and job certificate where configured.
	 * @param thisInvoiceRental
	 */
	public void saveNewRental(RentalLine thisInvoiceRental)
	{
		// The base save runs first. With fuel auto-charging on and a customer charged for fuel, a
		// sale line is added using the fuel record keyed by the plant code, with its capacity as
		// the quantity; a plant with no fuel record adds nothing.
		super.saveNewRental(thisInvoiceRental);
		if(SystemConfiguration.autoChargeFuel() && thisCustomer.isChargedForFuel())
		{
			try
			{
				Fuel fuel = Fuel.findbyPK(thisInvoiceRental.getMyPlantDesc().getCod());
				addSaleLine(fuel.getFuelType(), new BigDecimal(fuel.getCapacity()));
			}
			catch (JDataNotFoundException e)
			{
			}
		}
		handleJobCertificate(thisInvoiceRental);
	}


	public ProcessWsJob addNewJob()
	{
		// Replaces any earlier myProcessWsJob. The job is not added to getJobs here, so
		// handleCompletingJobs does not save it.
		myProcessWsJob = new ProcessWsJobSpecial();
		myProcessWsJob.setCustomer(getCustomer());
		myProcessWsJob.setCustomerContact(getMyCustomerContact());
		myProcessWsJob.getJob().setSite(getDocument().getSite());
		myProcessWsJob.setBusinessProcess(this);
		return myProcessWsJob;
	}
	
	public void handleJobCertificate(RentalLine thisInvoiceRental)
	{
		// Queues a job for the hired single item when job certificates are in use and the item
		// code is not "9".
		if(SystemConfiguration.usingJobCertificates() && thisInvoiceRental.getMySingleItem() != null
				&& !thisInvoiceRental.getMySingleItem().getCod().equals("9"))
		{
			// The job is only queued here. handleCompletingJobs saves it when completeProcess
			// runs, so nothing is written if the contract is never completed.
			ProcessWsJobSpecial jobProcess = new ProcessWsJobSpecial();
			jobProcess.setCustomer(getCustomer());
			jobProcess.setCustomerContact(getMyCustomerContact());
			jobProcess.getJob().setSite(getDocument().getSite());
			jobProcess.getJob().setSingleItem(thisInvoiceRental.getMySingleItem());
			if(SystemConfiguration.isBusinessLogicServicesJobCertificateUsed())
			{				
				handleFindingBusinessLogicCertificate(thisInvoiceRental.getMySingleItem(), jobProcess);
			}
			else
				getJobs().add(jobProcess.getJob());
		}
	}
	
	private void handleFindingBusinessLogicCertificate(SingleItem singleItem, ProcessWsJobSpecial jobProcess)
    { 	
		List<WsJob> jobs = WsJob.listCompletedJobsForSingleItem(singleItem);
		boolean foundCertificate = false;
		if(!foundCertificate)
			getJobs().add(jobProcess.getJob());
    }
	

	public boolean isDepositRequired()
	{
		// All three conditions must hold. For example, an account customer on a contract with
		// rentals needs a deposit only when the configuration flag is on.
		return SystemConfiguration.usingCashDeposits()
		&& thisDocument.getRentalLines().size() > 0
		&& (getCustomer().isCashCustomer() || ConfigurationManager.isDontPaymentDialogForNonZeroCreditDayAccountCustomers());	
	}	
	

	public BusinessProcess getNextProcess()
	{

		// Builds the follow-on process at most once, so later calls return null. Documents that
		// are not sale-only get null as well.
		if(myNextProcess != null) return null;
		if( ( (Chead) thisDocument ).isSaleOnly() == false) return null;

		ProcessReturn returnProcess = new ProcessReturn();
		returnProcess.setCustomer(getCustomer());
		// When invoiceDocument returns false, myNextProcess stays null, and so does the result.
		if(returnProcess.invoiceDocument(thisDocument) )
			myNextProcess = returnProcess.getInvoiceProcess();
		return myNextProcess;

	}
	
	
	public void updateDeposit(BigDecimal a_originalDeposit)
	{
		Chead originalChead = (Chead) thisDocument;
		Sledger depositSledger = new Sledger(); 
		
		
		// A contract number of 0 has no deposit entry to adjust, so nothing is done.
		if(originalChead.getContract() == 0)
			return;
		
		
		// Finds the unvoided deposit entry, typ 11, for this customer, location and contract,
		// whose amount is the negated original deposit; for example, an original deposit of 100
		// matches amount -100. The contract number is compared as text.
		String sql = "select * from sledger where typ = 11 " +
		"and contract not matches '*VOID*' " +
		"and cod = :custCode and location = :location and contract = :contract and amount = :amount ";		
		MappedStatement.registerMS("sledger.SELECT_DEPOSIT", sql);
		HashMap hmap = new HashMap();
		hmap.put("custCode", originalChead.getCust());
		hmap.put("location", originalChead.getLocation());
		hmap.put("contract", new Integer(originalChead.getContract()).toString());
		hmap.put("amount", a_originalDeposit.negate() );
		
		try
		{
			depositSledger = Sledger.findbyHashMap(hmap,"sledger.SELECT_DEPOSIT");
		}		
		catch (JDataNotFoundException nerr)
		{
			// With no matching deposit entry, nothing is written and the not-found error
			// propagates wrapped.
			throw new WrappedException(nerr);
		}
		updateDeposit(depositSledger,(Chead) thisDocument, a_originalDeposit);			
	}	
	
	public void updateDeposit(Sledger a_sled, Chead a_chead, BigDecimal original_deposit)
	{
		// difference between desired and actual	
		BigDecimal diff = original_deposit.subtract(a_chead.getDeposit());	
		// diff is the original deposit minus the current one. A zero diff returns before any
		// write. This method opens no transaction of its own, and each failed save is rethrown
		// wrapped.
		String contractNumber = new Integer(a_chead.getContract()).toString().trim();
		
		if(diff.compareTo(BigDecimal.ZERO)== 0)
			return;

		// Every ledger and nominal entry below carries this batch's number, and the batch is
		// completed only at the end.
		NominalBatch nlbatch = new NominalBatch("CI", "S", a_chead.getLocation());
		nlbatch.setDat(SystemInfo.getOperatingDate());
		
		
		//find the customer
		Customer cust = Customer.findbyLocationCust((short) a_chead.getDepot(), a_chead.getCust());
		System.out.println("Before");
		System.out.println("Cust Balance " + cust.getBalance().toString());
		System.out.println("Cust Unallocated " + cust.getUnallocated().toString());
		
		
		//adjust cust balance and unallocated balance
		cust.setLastPay(a_chead.getDeposit());
		cust.setLastPaid(SystemInfo.getOperatingDate());
		// Balance moves by diff itself. Unallocated moves by minus diff: 100 to 60 adds -40, and
		// 100 to 150 adds 50.
		cust.setBalance(cust.getBalance().add(diff));
		if(a_chead.getDeposit().compareTo(original_deposit) == -1)// if deposit reduced
			cust.setUnallocated(cust.getUnallocated().add(diff.negate()));
		else
			cust.setUnallocated(cust.getUnallocated().add(diff.negate()));
		System.out.println("After");
		System.out.println("Cust Balance " + cust.getBalance().toString());
		System.out.println("Cust Unallocated " + cust.getUnallocated().toString());
		try
		{
			cust.save();
		}
		catch (JDataUserException uerr)
		{
			throw new WrappedException(uerr);
		}
		
		// Touch the customer ledger
		if (SystemConfiguration.isShadowLedgersUsed())
		{
			Touched touch = new Touched();
			touch.setDepot((short) a_chead.getDepot());
			touch.setCust(a_chead.getCust());
			
			try
			{
				touch.save();
			}
			catch (JDataUserException uerr)
			{
				throw new WrappedException(uerr);
			}
		}
			
		// Touch the customer ageing
		
		AgeingTouched ageingTouch;
		try
		{
			// Whether or not an ageing record exists, it is given this customer and depot and
			// saved.
			ageingTouch = AgeingTouched.findByCustDepot(cust.getCod(), new Short(cust.getDepot()).intValue());
		}
		catch (JDataNotFoundException nerr)
		{
			ageingTouch = new AgeingTouched();
		}
		if (ageingTouch == null)
		{
			ageingTouch = new AgeingTouched();
		}
		ageingTouch.setCust(a_chead.getCust());
		ageingTouch.setDepot((short) a_chead.getDepot());
		try
		{
			ageingTouch.save();
		}
		catch (JDataUserException jerr)
		{
			throw new WrappedException(jerr);
		}
		
		//adjust the contract
		try
		{
			// Persists the contract as passed in, including its current deposit value.
			a_chead.save();
		}
		catch (JDataUserException uerr)
		{
			throw new WrappedException(uerr);
		}
		
		//Create a sledger entry for the void deposit of a VOID type of 3
		
		Sledger sled = new Sledger();
		// Voiding entry, typ 3. Its amount is the full original deposit, it has zero outstanding,
		// and it reuses the original entry's cash invoice. The " VOID" suffix, for example "1234
		// VOID", keeps it out of the lookup query above.
		sled.setDepot((short) a_chead.getDepot());
		sled.setCod(a_chead.getCust());
		sled.setDat(SystemInfo.getOperatingDate());
		sled.setPeriod(Dparams.getCurrentPeriod());
		sled.setTyp((short) 3);
		sled.setVat(BigDecimal.ZERO);
		sled.setLocation((short) a_chead.getDepot());
		sled.setRef(""); // blank
		sled.setContract(contractNumber + " VOID");
		sled.setAmount(original_deposit); //VOID deposit parameter value
		sled.setOs(BigDecimal.ZERO);
		sled.setSource("CI");
		sled.setBatch(nlbatch.getBatchNumber());
		sled.setDescription("Refund Deposit");
		sled.setTxt(null);
		sled.setLodgement(null);
		sled.setOperator(SystemInfo.getOperator().getCod());
		sled.setInvtype("A");
		sled.setTim(new java.util.Date());
		sled.setCashNominal(SystemInfo.getCashAccount());
		sled.setCashInvoice(a_sled.getCashInvoice());
		try
		{
			sled.save();
		}
		catch (JDataUserException uerr)
		{
			throw new WrappedException(uerr);
		}
		
		System.out.println("updating sledger " );
		//Correct the original deposit sledger entry
		System.out.println("OS =  " + a_sled.getOs().toString());
		System.out.println("- " + original_deposit.toString());
		// The original entry's outstanding amount is reduced by the full original deposit, and its
		// contract text gains " VOID" so later lookups skip it.
		a_sled.setOs(a_sled.getOs().subtract(original_deposit));
		a_sled.setDescription("Void Deposit");
		a_sled.setContract(contractNumber + " VOID");
		System.out.println("OS =  " + a_sled.getOs().toString());
		try
		{
			a_sled.saveNoControlUpdate();
		}
		catch (JDataUserException uerr)
		{
			throw new WrappedException(uerr);
		}
	
		
		
		// cash refund entry
		NominalTransaction nltrans = new NominalTransaction();
		// Refund pair: cash takes the negated void amount and debtors the amount itself. For an
		// original deposit of 100 this gives cash -100 and debtors +100, so the batch balances.
		nltrans.setCod(SystemInfo.getCashAccount());
		nltrans.setCc(null);
		nltrans.setDat(SystemInfo.getOperatingDate());
		nltrans.setSource(nlbatch.getSource());
		nltrans.setBatch(nlbatch.getBatchNumber());
		nltrans.setRef(sled.getCod());
		nltrans.setAmount(sled.getAmount().negate());
		nltrans.setDescription("Debtors Refund");
		nltrans.setNotes(null);
		nltrans.setAccrual("N");
		nltrans.setTmp("Y");
		nltrans.setLocation(nlbatch.getLocation());
		nltrans.setCleared(null);
		nltrans.setCurrency(SystemConfiguration.getHomeCurrency());
		nltrans.setCurrencyAmount(sled.getAmount().negate());
		nlbatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		
		// nominal ledger control entry
		nltrans = new NominalTransaction();
		nltrans.setCod(Nparams.getMyNparams().getDebtors());
		nltrans.setCc(null);
		nltrans.setDat(SystemInfo.getOperatingDate());
		nltrans.setSource(nlbatch.getSource());
		nltrans.setBatch(nlbatch.getBatchNumber());
		nltrans.setRef("");
		nltrans.setAmount(sled.getAmount());
		nltrans.setDescription("Batch Total");
		nltrans.setNotes(null);
		nltrans.setAccrual("N");
		nltrans.setTmp("Y");
		nltrans.setLocation(nlbatch.getLocation());
		nltrans.setCleared(null);
		nltrans.setCurrency(SystemConfiguration.getHomeCurrency());
		nltrans.setCurrencyAmount(sled.getAmount());
		nlbatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		
		//create a new deposit entry for the current deposit
		sled = new Sledger();
		// New deposit entry for the current value, dated with the contract date. With a deposit of
		// 60 it has amount -60 and outstanding 60, so a later call with an original of 60 finds
		// it.
		sled.setDepot((short) a_chead.getDepot());
		sled.setCod(a_chead.getCust());
		sled.setDat(a_chead.getDat());
		sled.setPeriod(Dparams.getCurrentPeriod());
		sled.setTyp((short) 11);
		sled.setVat(BigDecimal.ZERO);
		sled.setLocation((short) a_chead.getDepot());
		sled.setRef(new Integer(a_chead.getContract()).toString());
		sled.setContract(contractNumber);
		sled.setAmount(a_chead.getDeposit().negate());
		sled.setOs(a_chead.getDeposit());
		sled.setSource("CI");
		sled.setBatch(nlbatch.getBatchNumber());
		sled.setDescription("Deposit");
		sled.setTxt(null);
		sled.setLodgement(null);
		sled.setOperator(SystemInfo.getOperator().getCod());
		sled.setInvtype("A");
		sled.setTim(new java.util.Date());
		sled.setCashNominal(SystemInfo.getCashAccount());
		sled.setCashInvoice(null);
		try
		{
			sled.save();
		}
		catch (JDataUserException uerr)
		{
			throw new WrappedException(uerr);
		}
		
		//cash deposit entry
		nltrans = new NominalTransaction();
		// Deposit pair: cash receives the negated entry amount and debtors the amount itself. For
		// a deposit of 60 this gives cash +60 and debtors -60.
		nltrans.setCod(SystemInfo.getCashAccount());
		nltrans.setCc(null);
		nltrans.setDat(SystemInfo.getOperatingDate());
		nltrans.setSource(nlbatch.getSource());
		nltrans.setBatch(nlbatch.getBatchNumber());
		nltrans.setRef(sled.getCod());
		nltrans.setAmount(sled.getAmount().negate());
		nltrans.setDescription("Debtors Deposit");
		nltrans.setNotes(null);
		nltrans.setAccrual("N");
		nltrans.setTmp("Y");
		nltrans.setLocation(nlbatch.getLocation());
		nltrans.setCleared(null);
		nltrans.setCurrency(SystemConfiguration.getHomeCurrency());
		nltrans.setCurrencyAmount(sled.getAmount().negate());
		nlbatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		
		// nominal ledger control entry
		nltrans = new NominalTransaction();
		nltrans.setCod(Nparams.getMyNparams().getDebtors());
		nltrans.setCc(null);
		nltrans.setDat(SystemInfo.getOperatingDate());
		nltrans.setSource(nlbatch.getSource());
		nltrans.setBatch(nlbatch.getBatchNumber());
		nltrans.setRef("");
		nltrans.setAmount(sled.getAmount());
		nltrans.setDescription("Batch Total");
		nltrans.setNotes(null);
		nltrans.setAccrual("N");
		nltrans.setTmp("Y");
		nltrans.setLocation(nlbatch.getLocation());
		nltrans.setCleared(null);
		nltrans.setCurrency(SystemConfiguration.getHomeCurrency());
		nltrans.setCurrencyAmount(sled.getAmount());
		nlbatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				
		// Complete the nominal batch
		nlbatch.CompleteBatch();
	}
	
	
	


	@Override
    public boolean isLocationEditable()
    {
	    // The location can be changed only until the document has been saved.
	    return !getDocument().isPersistent();
    }

	@Override
    public boolean requiresCreditCheck()
    {
	    return true;
    }
	
	/**
	 * Called when the source document should be "updated" by completing our current process.
	 * A persistent customer order source is marked as closed.
	 */
	public void setSourceDocumentComplete()
	{
		// Only a persistent customer order is closed, with status 4, in its own transaction. Other
		// source documents are left as they are.
		sourceDocument = getSourceDocument();
		if (sourceDocument != null && sourceDocument.isPersistent() && sourceDocument instanceof CustOrder)
		{
			boolean success = false;
			String transDesc = "SourceDocumentComplete";

			DBConnection.startTransaction(transDesc);
			try
			{
				CustOrder myOrder = (CustOrder) sourceDocument;
				myOrder.setStatus(4);
				myOrder.save();
				success = true;
			}
			catch (JDataUserException a)
			{
				throw new WrappedException(a);
			}
			finally
			{
				DBConnection.commitOrRollback(transDesc, success);
			}
		}
	}
	
	public BusinessProcess getModifyProcess()
	{
		// Creates the modify process only once, so later calls return null.
		if(myModifyProcess != null) return null;
		
		myModifyProcess = new ProcessModifyContract();
		myModifyProcess.setDocument(getDocument());
		myModifyProcess.setCustomer(getCustomer());
		return myModifyProcess;
	}
	
	/**
	 * Create a deposit payment process for a contract
	 */
	@Override
	public Payment getNewPaymentProcess()
	{
		// Built once and then reused. The contract number taken here is set again by
		// completeProcess after the document is saved.
		if (paymentProcess == null)
		{
			paymentProcess = new ProcessDeposit(this);
			ProcessDeposit pDeposit = (ProcessDeposit)paymentProcess;
			pDeposit.setContractNumber(thisDocument.getNumber());
			pDeposit.setLocationNumber(thisDocument.getLocation());
			pDeposit.setCustomer(thisDocument.getMyCustomer());
			pDeposit.setDate(SystemInfo.getOperatingDate());
		}
		return paymentProcess;
	}
	


	@Override
    public boolean isDocumentImagingSupported()
    {
	    return SystemConfiguration.isPOHImagingActive();
    }

    public ScannedDocketType getScannedDocketType()
    {
	    return ScannedDocketType.CONTRACT;
    }
	
	public ImagingBarcode getBarcode()
	{
		// Goes through getDeliveryDocket, so a header is created if none exists yet.
		return getDeliveryDocket().getBarcode();
	}

	
	/**
	 * @return true if this instance is a Sales only contract
	 */
	public boolean isSaleOnlyContract()
	{
		return getDocument().isSaleOnly();
	}

	@Override
	public void saveNewSale(SaleLine thisInvoiceSale)
	{
		super.saveNewSale(thisInvoiceSale);
		// Only sale lines that are not yet saved, with job certificates in use, queue jobs, one
		// per serial. For example, a line with three serials queues three jobs.
		if(!thisInvoiceSale.isPersistent() && SystemConfiguration.usingJobCertificates())
		{
			List<PtSerial> mySerials = thisInvoiceSale.getMyPtSerials();
			if(mySerials.size() > 0)
			{
				Iterator<PtSerial> iterator = mySerials.iterator();
				while(iterator.hasNext())
				{
					PtSerial aPTSerial = iterator.next();
					ProcessWsJobSpecial jobProcess = new ProcessWsJobSpecial();
					jobProcess.setCustomer(getCustomer());
					jobProcess.setCustomerContact(getMyCustomerContact());
					jobProcess.getJob().setSite(getDocument().getSite());
					jobProcess.getJob().setServiceable(aPTSerial);
					getJobs().add(jobProcess.getJob());
				}
			}
		}
	}

	@Override
	public void saveNewDisposal(DisposalLine thisInvoiceDisposal)
	{
		super.saveNewDisposal(thisInvoiceDisposal);
		// Uses the same job certificate rules as handleJobCertificate, applied to the disposed
		// single item.
		if(SystemConfiguration.usingJobCertificates() && thisInvoiceDisposal.getMySingleItem() != null
				&& !thisInvoiceDisposal.getMySingleItem().getCod().equals("9"))
		{
			ProcessWsJobSpecial jobProcess = new ProcessWsJobSpecial();
			jobProcess.setCustomer(getCustomer());
			jobProcess.setCustomerContact(getMyCustomerContact());
			jobProcess.getJob().setSite(getDocument().getSite());
			jobProcess.getJob().setSingleItem(thisInvoiceDisposal.getMySingleItem());
			if(SystemConfiguration.isBusinessLogicServicesJobCertificateUsed())
			{				
				handleFindingBusinessLogicCertificate(thisInvoiceDisposal.getMySingleItem(), jobProcess);
			}
			else
				getJobs().add(jobProcess.getJob());
		}
	}
	
	@SuppressWarnings("unchecked")
    public BigDecimal getAdditionalDeposit()
	{
		// Sums over rental lines that are persistent or not deleted: weekly rate times quantity,
		// valued with the line's VAT code. For example, a weekly rate of 50 with qty 2 gives 100
		// net before VAT. An empty list gives zero.
		BigDecimal addDeposit = BigDecimal.ZERO;
		
		if( thisDocument.getRentalLines() != null )
		{
			Iterator i = thisDocument.getRentalLines().iterator();
			while (i.hasNext())
			{
				RentalLine rentalLine = (RentalLine) i.next();
				if ((rentalLine.isPersistent() || !rentalLine.isDeleted()) )
				{
					BigDecimal rate = rentalLine.getChargeLines().getWeek();
					Day startDay = new Day(rentalLine.getDateStarted());
					Day dueBack = new Day(rentalLine.getDateDueBack());
					Money moneyObj = new Money(rate.multiply(new BigDecimal(rentalLine.getQty())));
					moneyObj.setVat(Vat.findbyPK(rentalLine.getVcode()));				
					addDeposit = addDeposit.add(moneyObj.getForeignValueIncVat());				
				}
			}
		}
		return addDeposit;
	}
	
	
	@SuppressWarnings("unchecked")
    public void updateDateDueBack()
	{	
		// Pushes each qualifying rental's due-back date on by 7 days, so a line due on the 10th
		// becomes due on the 17th. All saves share one transaction, so one failure rolls every
		// line back.
		if( thisDocument.getRentalLines() != null )
		{
			boolean success = false;
			String transDesc = "UpdateDateDueBack";
			DBConnection.startTransaction(transDesc);
	
			try
			{
				Iterator i = thisDocument.getRentalLines().iterator();
				while (i.hasNext())
				{
					RentalLine rentalLine = (RentalLine) i.next();
					if ((rentalLine.isPersistent() || !rentalLine.isDeleted()) )
					{
						Day startDay = new Day(rentalLine.getDateStarted());
						Day dueBack = new Day(rentalLine.getDateDueBack());
						dueBack = dueBack.addDays(7);
						rentalLine.setDateDueBack(dueBack.getDate());

						rentalLine.save();
					}
				}
				success = true;
			}
			catch (JDataUserException a)
			{
				throw new WrappedException(a);
			}
			finally
			{
				DBConnection.commitOrRollback(transDesc, success);
			}
		}
	}
}
