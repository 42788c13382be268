package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.SalesOrder.SOToDD;
import ie.galrirel.SalesOrder.SOToDDDisposal;
import ie.galrirel.SalesOrder.SOToDDRental;
import ie.galrirel.SalesOrder.SOToDDSale;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.Fuel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessNewContract extends AbstractBusinessProcess {

	// The Contract being created or viewed
	private Chead thisChead = null;
	
	// The Delivery Docket generated for the contract.
	protected Hmhead 		hmhead 			= null;
	
	private List 			selectedOrders 	= new Vector();
	
	private List 			selectedClaims 	= new Vector();
	
	private boolean			suspended		= false;

	
	
	/**
	 * Construct a new Process for creating a new contract.
	 */
	public ProcessNewContract()
	{
		if (SystemConfiguration.usingNewContractStyle())
			thisDocument = new Contract();
		else
			thisDocument = new Chead();
		
		isDeliveryDocket = true;
		pickable = true;
		
		thisChead = (Chead)this.thisDocument;
	}
	
	/**	Ctor
		@param c  -  c is a Chead
	 */
	public ProcessNewContract( Chead c )
	{
		thisDocument = c;
		thisChead = c;
	}
	
	/**
	 * Handle a new Delivery Docket.
	 */
	@Override
	public void setDeliveryDocket()
	{
		if (SystemConfiguration.usingNewContractStyle())
		{
			Contract aContract = (Contract)thisDocument;
			aContract.setDocumentName("Delivery");
		}
		else
		{
			Chead aChead = (Chead)thisDocument;
			aChead.setDocumentName("Delivery");
		}
		
		this.isDeliveryDocket = true;
		showDocuments = true;
	}

	@Override
	public void setDeliveryDocket( boolean aFlag )
	{
		this.isDeliveryDocket = aFlag;
	}

	/**
	 * Set the Contract, if none is set yet.
	 */
	public void setContract(Contract theContract) {
		if (thisDocument == null)
			thisDocument = theContract;
	}
	
	/**
	 * Get the Contract.
	 */
	public BusinessDocument getContract() 
	{
		if (thisDocument == null)
		{
			if (SystemConfiguration.usingNewContractStyle())
				thisDocument = new Contract();
			else
				thisDocument = new Chead();
		}
		return thisDocument;
	}

	/**
	 * Get the Delivery Docket.
	 */
	public Hmhead getDeliveryDocket() {
		if ( hmhead == null )
			hmhead = new Hmhead();			// Delivery Docket Hmhead
		return hmhead;
	}

	/**
	 * Set the Delivery Docket.
	 */
	public void setDeliveryDocket(Hmhead aHmhead) 
	{
		hmhead = aHmhead;
	}

	/**
	 * Save and complete the Contract.
	 */
	@Override
	public void completeProcess() {
		// Everything up to the commit below shares this one transaction, including the goods
		// inward step that runs after the catch block.
		DBConnection.startTransaction("ProcessNewContract");
		try {
			
			// A Delivery Docket needs both a driver and a truck
			if ( this.isDeliveryDocket()
			&&   ( getDriver() == null || getTruck() == null ) )
				throw new JDataRuntimeException(
						"Driver or Truck not set on Delivery Docket");
					
			// Save the Contract
			thisDocument.saveAllDetails();
			
			// Link rows tie the new contract back to the sales order it came from; they are
			// written only when sales order processing is in use.
			if (SystemConfiguration.isSOPInUse())
			{
				// We source direct from the SO, create a record
				// for the link TABLE.
				if ( thisDocument instanceof Chead )
				{
					Chead aContract = (Chead)thisDocument;
					// Header
					if (aContract.getSourceDocument() != null)
					{
						CustOrder mySource = (CustOrder)aContract.getSourceDocument();
						SOToDD myItem = new SOToDD();
						myItem.setCustOrder(mySource.getNsuk());
						myItem.setChContract(aContract.getContract());
						myItem.setChLocation((short)aContract.getLocation());
						myItem.save();
					}
				}
					
				// HOWEVER, if part of the original of the contract is
				// a partial delivery, we also have the
				// SOURCEDOCUMENT located within the details, we
				// can trace this back to the SOURCE SO through
				// the details.
				DCSTableModel myModel = thisInvoiceTableManager.getDetailTM();
				// Walks the detail table model rather than the document's line lists, because the
				// source detail is held on each table row.
				for (int i=0; i < myModel.getRowCount(); i++)
				{
					DetailLine myDetail = (DetailLine)myModel.getShadowValueAt(i,0);
					DetailLine mySourceDetail = myDetail.getSourceDetail();
					if (mySourceDetail != null)
					{
						// A line sourced from a CustOrderSale must be a Codetail; any other type
						// throws here and the whole contract is rolled back.
						if (mySourceDetail instanceof CustOrderSale)
						{
							Codetail myCurrentDetail = (Codetail)myDetail;
							SOToDDSale myItem = new SOToDDSale();
							myItem.setOSale(mySourceDetail.getNsuk());
							myItem.setCodContract(myCurrentDetail.getContract());
							myItem.setCodLin((short)myCurrentDetail.getLineNumber());
							myItem.setCodLocation((short)myCurrentDetail.getLocation());
							// The link keeps the order quantity as it was before the reduction
							// below, so the original amount can still be traced.
							myItem.setOriginalQty(mySourceDetail.getBDQty());
							myItem.save();
							
							// Adjust the values of the source
							// to remove existing value.
							CustOrderSale myOrig = (CustOrderSale)mySourceDetail;
							// The order line keeps only what is still undelivered, never below
							// zero. For example, ordered 10 and delivered 4 leaves 6; delivered 12
							// leaves 0.
							BigDecimal diffQty = myOrig.getQty().subtract(myCurrentDetail.getQty());
							if (diffQty.compareTo(Helper.ZERO) > 0)
								myOrig.setQty(diffQty);
							else
								myOrig.setQty(Helper.ZERO);
							// Save the Order Sale line
							myOrig.save();
						}
						
						// Rental sources need a Chdetail line, and the rental quantity is a whole
						// number rather than a BigDecimal.
						if (mySourceDetail instanceof CustOrderRental)
						{
							Chdetail myCurrentDetail = (Chdetail)myDetail;
							CustOrderRental myOrig = (CustOrderRental)mySourceDetail;
							SOToDDRental myItem = new SOToDDRental();
							myItem.setORental(mySourceDetail.getNsuk());
							myItem.setChdContract(myCurrentDetail.getContract());
							myItem.setChdLin(myCurrentDetail.getLineNumber());
							myItem.setChdLocation(myCurrentDetail.getLocation());
							myItem.setOriginalQty(myOrig.getQty());
							myItem.save();
							
							int diffQty = myOrig.getQty()-myCurrentDetail.getQty();
							if (diffQty > 0)
								myOrig.setQty(diffQty);
							else
								myOrig.setQty((int)0);						
							// Save the Order Rental
							myOrig.save();
						}

						// Disposal sources need a Cdisposal line and follow the same rule as the
						// other sources: the remaining quantity is clamped at zero.
						if (mySourceDetail instanceof CustOrderDisposal)
						{
							Cdisposal myCurrentDetail = (Cdisposal)myDetail;
							CustOrderDisposal myOrig = (CustOrderDisposal)mySourceDetail;
							SOToDDDisposal myItem = new SOToDDDisposal();
							myItem.setODisposal(mySourceDetail.getNsuk());
							myItem.setCdContract(myCurrentDetail.getContract());
							myItem.setCdLin((short)myCurrentDetail.getLineNumber());
							myItem.setCdLocation((short)myCurrentDetail.getLocation());
							myItem.setOriginalQty(myOrig.getQty());
							myItem.save();
															
							// Adjust the values of the source
							// to remove existing value.
							
							int diffQty = myOrig.getQty()-myCurrentDetail.getQty();
							if (diffQty > 0)
								myOrig.setQty(diffQty);
							else
								myOrig.setQty((int)0);						
							// Save the Order Disposal
							myOrig.save();
						}
					}
				}
			}
			
			
			// Delivery Docket
			hmhead = getDeliveryDocket();
				
			hmhead.setCust( thisDocument.getCustomer());
			hmhead.setDat(  thisDocument.getDate());
			// Depot, location and note are narrowed to short, so they must fit in a short or the
			// stored value wraps.
			hmhead.setDepot((short) thisDocument.getDepot());
			hmhead.setDocType( (short)Hmhead.DOCTYPE_CONTRACT );
			hmhead.setDocNumber( thisDocument.getNumber());
			hmhead.setLocation((short) thisDocument.getLocation());
			hmhead.setManualRef( thisDocument.getManualDocket());
			
			if ( ! thisDocument.isnullNote() )
				hmhead.setNotes( (short)thisDocument.getNote());

			hmhead.setOperator( (short)SystemInfo.OPERATOR_LOGGED_IN);
			hmhead.setTim( thisDocument.getTimeEntered());
			// Driver and truck are set only for a delivery docket; the check at the top guarantees
			// both are present.
			if ( isDeliveryDocket() )
			{
				hmhead.setDriver(getDriver().getNsuk());
				hmhead.setPdesc( getTruck().getPdesc());
				hmhead.setAssetReg( getTruck().getAssetReg());
				hmhead.setCod( getTruck().getCod());
			}
			
			// The header is saved before any detail lines are added to it, and the details are
			// saved together at the end.
			hmhead.save();
			
			List rentalLines = thisDocument.getRentalLines();
			
			if ( rentalLines != null )
			{
				for ( Iterator i = rentalLines.iterator(); i.hasNext(); )
				{
					RentalLine rentalLine = (RentalLine)i.next();
					// Update Plant Stock
					// Product moved on hire
					if ( !
						ProcessPlantMovement.putOnHire( 
								   thisDocument.getLocation(), rentalLine
								 , thisDocument.getDepot()
								 , thisDocument.getCustomer(), "ref"
								 , thisDocument.getSite()))
						throw new JDataRuntimeException("Error updating rental item.");
				
					Hmdetail thisHmdetail = hmhead.newRentalLine();
					
					thisHmdetail.setContract( rentalLine.getDocumentNo());
					thisHmdetail.setContractLine( rentalLine.getLineNumber());
					thisHmdetail.setContractLocation(
							new Integer( rentalLine.getLocation()).shortValue());
					thisHmdetail.setDat( rentalLine.getDateFrom());
					thisHmdetail.setChargePeriod( rentalLine.getChargePeriod());
					thisHmdetail.setPdesc( rentalLine.getPdesc());
					thisHmdetail.setQty( rentalLine.getQty());
					thisHmdetail.setNotes( rentalLine.getNote());
					thisHmdetail.setReg( rentalLine.getReg());
					thisHmdetail.setTim( rentalLine.getTimeOut());
				}
			}
			
			List saleLines = thisDocument.getSaleLines();
			
			if ( saleLines != null )
			{
				for ( Iterator i = saleLines.iterator(); i.hasNext(); )
				{
					SaleLine saleLine = (SaleLine)i.next();
					
					Hmsales thisHmsales = hmhead.newSaleLine();
					
					thisHmsales.setContract( saleLine.getDocumentNumber());	
					thisHmsales.setContractLine( (short)saleLine.getLineNumber());
					thisHmsales.setContractLocation(
					 		new Integer( saleLine.getLocation()).shortValue());
					thisHmsales.setProduct( saleLine.getMyProduct().getCod());
					thisHmsales.setQty( saleLine.getQty());
				}
			}
			
			List disposalLines = thisDocument.getDisposalLines();
			
			if ( disposalLines != null )
			{
				for ( Iterator i = disposalLines.iterator(); i.hasNext(); )
				{
					DisposalLine disposalLine = (DisposalLine)i.next();
					
					Hmdisposal thisHmdisposal = hmhead.newDisposalLine();
					
					thisHmdisposal.setContract( disposalLine.getDocumentNumber());
					thisHmdisposal.setContractLine( (short)disposalLine.getLineNumber());
					thisHmdisposal.setContractLocation(
							new Integer( disposalLine.getLocation()).shortValue());
				}
			}
			
			hmhead.saveAllDetails();

		} catch ( Throwable ex ) {
			DBConnection.rollback("ProcessNewContract");
			throw new JDataRuntimeException("Rollback completing New Contract", ex );
		}
		
		
		// Handle the special instances where a 'Delivery Docket'
		// is being used and is set up to manage the creation of
		// stock items held in 'consignment'.
		// 
		if ( (thisDocument instanceof Chead) && (SystemConfiguration.isAutoGoodsInwardFromDeliveryDocket()) )
		{
			try {
				this.completeDeliveryDocketToGoodsInward();
			} catch ( Throwable ex ) {
				DBConnection.rollback("ProcessNewContract");
				throw new JDataRuntimeException("Rollback completing New Contract", ex );
			}
		}
		
		DBConnection.commit("ProcessNewContract");
	}

	
	/*
	 * 		-- Handle the special instances when a SO is converted to an inward goods.
	 */
	private void completeDeliveryDocketToGoodsInward() 
	{
		
		// Deal with the sales lines
		List mySalesLines = thisDocument.getSaleLines();
		HashMap myGIList = new HashMap();
		for (int i = 0; i < mySalesLines.size(); i++)
		{
			// The sale lines must be Codetail here; a line with no sales-order source is skipped.
			Codetail mySaleItem = (Codetail)mySalesLines.get(i);
			CustOrderSale myOrderLine = (CustOrderSale)mySaleItem.getSourceDetail();
			if (myOrderLine != null)
			{
				// Ensure that we have a valid order line for our stuff...
				PoDetail myPoDetail = null;
				PoHead myPoHead = null;
				Supplier mySupplier = null;

				try
				{
					myPoDetail = PoDetail.findbyCustOrderLine(myOrderLine.getNsuk());
					myPoHead = myPoDetail.getMyHead();
					mySupplier = Supplier.findbyPK(myPoHead.getSupplier());
				}
				catch (Throwable ex)
				{
					// A line with no purchase order detail, head or supplier is left out of goods
					// inward without an error.
					continue;
				}
				
				this.handleGIList(myGIList, mySupplier, mySaleItem, myPoDetail, myPoHead);
			}
		}
		
		
		// OK, so we have a list of the items for processing and a new goods inward
		// list.  Now we turn them loose for processing
		for (Iterator it = myGIList.values().iterator(); it.hasNext(); )
		{
			ProcessGoodsInward gi = (ProcessGoodsInward)it.next();
			gi.completeProcess();
		}
	}
	
	/**
	 * Adds one line to the supplier's goods inward and creates that goods inward the first time
	 * the supplier is seen, keyed by supplier code.
	 */
	private void handleGIList(HashMap aGIList, Supplier aSupplier, Codetail aSaleItem, PoDetail aPoDetail, PoHead aPoHead)
	{
		// See if there is a goods inward for the supplier
		ProcessGoodsInward myGI = null;
		Chead myDD = (Chead)this.thisDocument;
		
		if (aGIList.containsKey(aSupplier.getCod()))
		{
			myGI = (ProcessGoodsInward)aGIList.get(aSupplier.getCod());
		}
		else
		{
			// Start a new GI for the supplier specified...
			myGI = new ProcessGoodsInward();
			myGI.setGoodsInward(new GoodsInward());
			myGI.getGoodsInward().setCheadContract(myDD.getContract());
			myGI.getGoodsInward().setCheadLocation((short)myDD.getLocation());
			myGI.setDepot(SystemInfo.getDepot());
			myGI.setSupplier(aSupplier);

			Operator myOperator = SystemInfo.getOperator();
			if (myOperator != null)
				myGI.getGoodsInward().setOperator(myOperator.getCod());
			aGIList.put(aSupplier.getCod(), myGI);
		}

		// Set up the heading temporarily for the add - this wont be 
		// active until it is SAVED in the processGI.
		myGI.setCurrentOrder(aPoHead);
		myGI.addPoDetail(aPoDetail, aSaleItem.getQty());
	}

	
	
	
	/**
	 * Build the delivery docket report.
	 */
	@Override
	public DCSReportJfree8 getReport() 
	{
		// The report is keyed by contract number and location, not by the docket.
		rptDelDocket rpt = new rptDelDocket( getContract().getNumber(),
				  (short)getContract().getLocation());
		
		return rpt;
	}
	
	@Override
	public String getReportName()
	{
		throw new RuntimeException("ie.torletec.hire.ProcessNewContract.getReportName() not Coded Yet!");
	}

	@Override
	public void printDocket(boolean printIt) {
		
		hmhead.printDocket(printIt);
	}
	
	// A contract can contain consumable items as well
	public boolean isConsumableOnlyContract() 
	{
		List rentalLines = thisDocument.getRentalLines();
		if ( rentalLines.size() > 0 )
			return false;
		
		List disposalLines = thisDocument.getDisposalLines();
		if ( disposalLines.size() > 0 )
			return false;
		
		List saleLines = thisDocument.getSaleLines();
		if ( saleLines.size() > 0 )
			return true;
		
		return false;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean susp) {
		this.suspended = susp;
	}

	/**
	 * Perform any post save activity
	 */
	@Override
	public void saveNewRental( RentalLine thisInvoiceRental )
	{
		// The rental is saved first; a fuel sale line then follows for plant that has a Fuel
		// record, with the tank capacity as its quantity.
		super.saveNewRental(thisInvoiceRental);
		if (SystemConfiguration.autoChargeFuel())
		{
			try
			{
				Fuel fuel = Fuel.findbyPK(thisInvoiceRental.getMyPlantDesc().getCod());
				this.addSaleLine(fuel.getFuelType(), new BigDecimal(fuel.getCapacity()));
			}
			catch (JDataNotFoundException ex)
			{
				// nothing to do here...we simply cannot charge for fuel as we 
				// have no details for it.
			}
		}
	}
	
	/**
	 * 	Deposits not required for contracts.
	 */
	@Override
	public boolean isDepositRequired()
	{
		return false;
	}

	/**
	 * Establish and return the next process required for the system
	 */
	@Override
	public BusinessProcess getNextProcess()
	{
		// A next process is handed out only once; later calls return null.
		if (myNextProcess != null)
			return null;
		
		// The only 'nextprocess' for a CONTRACT occurs if the
		// contract is for consumables, then we auto-generate
		// the simple invoice.
		if (!thisChead.isConsOnly())
			return null;
		
		// Its consumables, we return the simple invoice process for
		// the caller to handle.
		myNextProcess = new ProcessInvoiceSimple();
		// Copy the Contract over into the new process for data extraction
		// by the new invoice process.
		myNextProcess.copyDocument(this.thisDocument);
		myNextProcess.setCustomer(this.getCustomer());
		return myNextProcess;

	}
}
