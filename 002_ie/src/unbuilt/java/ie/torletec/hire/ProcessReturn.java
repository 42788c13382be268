/*
 * Handles a hire return in two steps: loadInvoiceDetails collects the chosen contract lines and
 * turns them into invoice details, and completeProcess then records the return. Each line is added
 * once, and when every rental line on a contract is picked, that contract's other sale and
 * disposal lines are invoiced too. completeProcess runs in one database transaction. It writes a
 * return movement header with one record per line, logs plant movements for rentals, finishes the
 * invoice, and then reduces or deletes the contract lines. The current contract, policy and
 * customer are shared fields that each step overwrites, so the contract location must be set
 * before completeProcess runs.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.HirePolicy;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ProcessReturn extends AbstractBusinessProcess
{
	/**
	 * Contract for the line being handled now; addContract, addOtherLines and every
	 * setCurrentDetail overload overwrite it, so its value is whatever the last of these calls
	 * set.
	 */
	protected BusinessDocument thisContract = null;

	/**
	 * Read only by setCurrentDetail(DetailLine) for old-style lookups; setLocation narrows the
	 * value to short.
	 */
	protected short thisLocation;

	/**
	 * Its code is read in completeProcess and in the new-style lookups of setCurrentDetail, so it
	 * must be set through setContractLocation before either runs, or getCod is called on null.
	 */
	protected Depot thisContractLocation = null;

	protected Integer thisContractNumber = null;

	protected Ihead thisIhead = null;

	protected ProcessCreateInvoices thisInvoiceProcess = null;

	protected ProductType thisProductType = null;

	protected DetailLine currentDetail = null;

	protected BusinessDocument currentContract = null;

	protected DCSTableModel thisContractDetailTM = null;

	protected InvoiceTableManager thisContractTableManager = null;

	/**
	 * Rental lines already taken; addContractLine checks contains here to drop duplicates, and
	 * addOtherLines checks it to tell picked lines from the rest.
	 */
	protected List selectedRentalLines = new Vector();

	protected List selectedSaleLines = new Vector();

	protected List selectedDisposalLines = new Vector();

	/**
	 * Contracts whose rental lines were all picked; only addOtherLines adds to it.
	 */
	protected List concludedContracts = new Vector();

	/**
	 * Keys are maps holding "location" and "contract" Integers; HashMap keys compare by content,
	 * so two maps with equal entries reach the same Chead.
	 */
	protected HashMap selectedContracts = new HashMap();

	/**
	 * Hire policies keyed by policy name, so each one is looked up only once per process.
	 */
	protected HashMap selectedPolicies = new HashMap();

	/**
	 * Defaults to the time this object was built; it is the return date on invoice details and on
	 * the movement header.
	 */
	protected Date dateReturned = new Date();

	protected HirePolicy thisPolicy = null;

	/**
	 * Chooses the Contract or Chead find process by configuration and takes its detail model and
	 * query helper, then gives the invoice process its own table manager.
	 */
	public ProcessReturn()
	{
		// Create the TM to process a return
		thisContractTableManager = new InvoiceTableManager();

		if (SystemConfiguration.usingNewContractStyle())
		{
			thisFindProcess = new Contract().getFindProcess();
		}
		else
		{
			thisFindProcess = new Chead().getFindProcess();
		}

		// Get the DetailTM for the process
		thisContractDetailTM = thisFindProcess.getDetailTM();

		thisQueryHelper = thisFindProcess.getQueryHelper();

		thisInvoiceProcess = new ProcessCreateInvoices();
		thisInvoiceTableManager = new InvoiceTableManager();
		thisInvoiceProcess.setInvoiceTM(thisInvoiceTableManager);
		// The document and hire calculation come from the invoice table manager, so the report and
		// the pricing refer to the same invoice.
		thisDocument = thisInvoiceProcess.getDocument();
		thisHireCalculation = thisInvoiceTableManager.getHireCalculation();
	}

	public void setDateReturned(Date theDat)
	{
		dateReturned = theDat;
	}

	public Date getDateReturned()
	{
		return dateReturned;
	}

	public void setContractLocation(Depot aDepot)
	{
		thisContractLocation = aDepot;
	}

	public void setContractNumber(Integer aNumber)
	{
		thisContractNumber = aNumber;
	}

	/**
	 * Returns the invoice process's detail model, not thisContractDetailTM; completeProcess reads
	 * column 3 of its rows as contract lines and column 0 as invoice lines.
	 */
	public DCSTableModel getDetailTM()
	{
		return thisInvoiceProcess.getDetailTM();
	}

	/**
	 * Reads the shadow value in column 0 of each contract detail row. The first rental line fixes
	 * the customer and depot, and a later rental line for another customer throws. Sale and
	 * disposal lines use thisCustomer as already set. A line that addContractLine has seen before
	 * gets no second invoice detail.
	 */
	public void loadInvoiceDetails()
	{
		// Build a list of the contract lines and put them in the correct
		// location in the detailTM
		for (int i = 0; i < thisContractDetailTM.getRowCount(); i++)
		{
			if (thisContractDetailTM.getShadowValueAt(i, 0) instanceof RentalLine)
			{
				RentalLine aContractLine = (RentalLine) thisContractDetailTM.getShadowValueAt(i, 0);

				// Add the details for the customer
				if (thisCustomer == null)
				{
					// Customer is taken from the rental line's account location and customer code.
					thisCustomer = Customer.findbyLocationCust(aContractLine.getAcLocation(),
							aContractLine.getCust());
					thisInvoiceProcess.setCustomer(thisCustomer);
					setDepot(aContractLine.getLocation());
				}
				else if (thisCustomer.getDepot() != aContractLine.getAcLocation()
						|| !thisCustomer.getCod().equals(aContractLine.getCust()))
				{
					throw new JDataRuntimeException("Items must be from the same customer");
				}

				// addContractLine also sets thisContract and thisPolicy, which this
				// createInvoiceDetails call then uses.
				if (addContractLine(aContractLine))
				{
					thisInvoiceProcess.createInvoiceDetails((Chead) thisContract, (Chdetail) aContractLine,
							dateReturned, thisPolicy, thisCustomer);
				}
			}

			if (thisContractDetailTM.getShadowValueAt(i, 0) instanceof SaleLine)
			{
				SaleLine aContractLine = (SaleLine) thisContractDetailTM.getShadowValueAt(i, 0);
				if (addContractLine(aContractLine))
				{
					thisInvoiceProcess.createInvoiceDetails((Chead) thisContract, aContractLine,
							dateReturned, thisCustomer);
				}
			}

			if (thisContractDetailTM.getShadowValueAt(i, 0) instanceof DisposalLine)
			{
				DisposalLine aContractLine = (DisposalLine) thisContractDetailTM.getShadowValueAt(i, 0);
				if (addContractLine(aContractLine))
				{
					thisInvoiceProcess.createInvoiceDetails((Chead) thisContract, aContractLine,
							dateReturned, thisCustomer);
				}
			}
		}

		addOtherLines();
	}

	/**
	 * For each chosen contract, checks whether all its rental lines were picked. If so, the
	 * contract is concluded and its unpicked sale and disposal lines are invoiced too. Example:
	 * with rentals R1, R2 and sale S1, picking R1 and R2 concludes the contract and invoices S1;
	 * picking only R1 leaves it open and S1 uninvoiced.
	 */
	private void addOtherLines()
	{
		Iterator contractIter = selectedContracts.values().iterator();
		while (contractIter.hasNext())
		{
			thisContract = (Chead) contractIter.next();

			// Each contract is priced under its own cached policy, not the one left over from the
			// last addContractLine.
			thisPolicy = (HirePolicy) selectedPolicies.get(thisContract.getPolicy());
			boolean ignore = false;

			Iterator rentalIter = thisContract.getRentalLines().iterator();
			while (rentalIter.hasNext())
			{
				RentalLine hireLine = (RentalLine) rentalIter.next();
				// A single unpicked rental line keeps the contract open.
				if (!selectedRentalLines.contains(hireLine))
				{
					ignore = true;
					break;
				}
			}

			if (!ignore)
			{
				concludedContracts.add(thisContract);
				Iterator saleIter = thisContract.getSaleLines().iterator();
				while (saleIter.hasNext())
				{
					SaleLine thisLine = (SaleLine) saleIter.next();
					if (!selectedSaleLines.contains(thisLine))
					{
						thisInvoiceProcess.createInvoiceDetails((Chead) thisContract, thisLine,
								dateReturned, thisCustomer);
					}
				}

				Iterator disposalIter = thisContract.getDisposalLines().iterator();
				while (disposalIter.hasNext())
				{
					DisposalLine thisLine = (DisposalLine) disposalIter.next();
					if (!selectedDisposalLines.contains(thisLine))
					{
						thisInvoiceProcess.createInvoiceDetails((Chead) thisContract, thisLine,
								dateReturned, thisCustomer);
					}
				}
			}
		}
	}

	/**
	 * Loads the Chead with findbyPK the first time a key is seen and reuses the cached one after
	 * that; either way it becomes thisContract and its policy becomes thisPolicy.
	 */
	public void addContract(HashMap aMap)
	{
		if (selectedContracts.isEmpty() || !selectedContracts.containsKey(aMap))
		{
			thisContract = Chead.findbyPK(aMap);
			selectedContracts.put(aMap, thisContract);
		}
		else
		{
			thisContract = (Chead) selectedContracts.get(aMap);
		}

		addPolicy(thisContract.getPolicy());
	}

	public void addPolicy(String policyName)
	{
		if (selectedPolicies.isEmpty() || !selectedPolicies.containsKey(policyName))
		{
			thisPolicy = HirePolicy.findbyPK(thisContract.getPolicy());
			selectedPolicies.put(thisContract.getPolicy(), thisPolicy);
		}
		else
		{
			thisPolicy = (HirePolicy) selectedPolicies.get(policyName);
		}
	}

	/**
	 * Builds the contract key from the line's location and document number and registers that
	 * contract. Returns true only the first time the line is seen, judged by the line's equals
	 * through contains.
	 */
	public boolean addContractLine(RentalLine thisContractRental)
	{
		HashMap keyMap = new HashMap();
		keyMap.put("location", new Integer(thisContractRental.getLocation()));
		keyMap.put("contract", new Integer(thisContractRental.getDocumentNo()));
		addContract(keyMap);

		if (selectedRentalLines.isEmpty() || !selectedRentalLines.contains(thisContractRental))
		{
			selectedRentalLines.add(thisContractRental);
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean addContractLine(SaleLine thisContractSale)
	{
		HashMap keyMap = new HashMap();
		keyMap.put("location", new Integer(thisContractSale.getLocation()));
		keyMap.put("contract", new Integer(thisContractSale.getDocumentNumber()));
		addContract(keyMap);

		if (selectedSaleLines.isEmpty() || !selectedSaleLines.contains(thisContractSale))
		{
			selectedSaleLines.add(thisContractSale);
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean addContractLine(DisposalLine thisContractDisposal)
	{
		HashMap keyMap = new HashMap();
		keyMap.put("location", new Integer(thisContractDisposal.getLocation()));
		keyMap.put("contract", new Integer(thisContractDisposal.getDocumentNumber()));
		addContract(keyMap);

		if (selectedDisposalLines.isEmpty()
				|| !selectedDisposalLines.contains(thisContractDisposal))
		{
			selectedDisposalLines.add(thisContractDisposal);
			return true;
		}
		else
		{
			return false;
		}
	}

	public void loadDetailTable()
	{
	}

	/**
	 * In new style, the contract number is read from row 0, column 0 of the invoice detail model,
	 * not from the line itself. In old style, the lookup uses thisLocation with the line's
	 * document number.
	 */
	public void setCurrentDetail(DetailLine aDetailLine)
	{
		currentDetail = aDetailLine;

		if (SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(thisContractLocation.getCod(), new Integer(
					getDetailTM().getValueAt(0, 0).toString()));
		}
		else
		{
			thisContract = Chead.findbyLocationContract(thisLocation, currentDetail
					.getDocumentNumber());
		}
	}

	/**
	 * Unlike the other overloads, new style takes the contract number from the rental line's own
	 * document number; old style uses the line's location.
	 */
	public void setCurrentDetail(RentalLine aDetailLine)
	{
		currentDetail = (DetailLine) aDetailLine;

		if (SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(thisContractLocation.getCod(), new Integer(
					aDetailLine.getDocumentNo()));
		}
		else
		{
			thisContract = Chead.findbyLocationContract(aDetailLine.getLocation(), currentDetail
					.getDocumentNumber());
		}
	}

	/**
	 * Same lookup as the DetailLine overload in new style; old style takes the location from the
	 * line instead of thisLocation.
	 */
	public void setCurrentDetail(SaleLine aDetailLine)
	{
		currentDetail = (DetailLine) aDetailLine;

		if (SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(thisContractLocation.getCod(), new Integer(
					getDetailTM().getValueAt(0, 0).toString()));
		}
		else
		{
			thisContract = Chead.findbyLocationContract(aDetailLine.getLocation(), currentDetail
					.getDocumentNumber());
		}
	}

	public void setCurrentDetail(DisposalLine aDetailLine)
	{
		currentDetail = (DetailLine) aDetailLine;

		if (SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(thisContractLocation.getCod(), new Integer(
					getDetailTM().getValueAt(0, 0).toString()));
		}
		else
		{
			thisContract = Chead.findbyLocationContract(aDetailLine.getLocation(), currentDetail
					.getDocumentNumber());
		}
	}

	/**
	 * Builds the return movement header from the invoice document. A first pass over the rows logs
	 * plant movements and adds movement records; the invoice is then completed with the header
	 * attached, and a second pass updates the contract lines. Any Throwable rolls back and is
	 * rethrown, so commit runs only when every step has succeeded.
	 */
	public void completeProcess()
	{
		DBConnection.startTransaction();
		try
		{
			thisDocument = thisInvoiceProcess.getDocument();

			Hmhead thisHmhead = new Hmhead();

			thisHmhead.setCust(thisDocument.getCustomer());
			thisHmhead.setDat(dateReturned);
			thisHmhead.setDepot((short) thisDocument.getDepot());
			thisHmhead.setDocType((short) Hmhead.DOCTYPE_RETURN);
			thisHmhead.setLocation((short) thisDocument.getLocation());
			thisHmhead.setManualRef(thisDocument.getManualDocket());
			thisHmhead.setNotes((short) thisDocument.getNote());
			thisHmhead.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			thisHmhead.setTim(getDate());

			// Driver and truck details are recorded only for delivery dockets.
			if (isDeliveryDocket())
			{
				thisHmhead.setDriver(getDriver().getNsuk());
				thisHmhead.setPdesc(getTruck().getPdesc());
				thisHmhead.setAssetReg(getTruck().getAssetReg());
				thisHmhead.setCod(getTruck().getCod());
			}

			for (int i = 0; i < getDetailTM().getRowCount(); i++)
			{
				DetailLine aDetailLine = (DetailLine) getDetailTM().getShadowValueAt(i, 3);

				if (aDetailLine instanceof RentalLine)
				{
					RentalLine aContractLine = (RentalLine) getDetailTM().getShadowValueAt(i, 3);
					// setDepot and setCurrentDetail must run first so thisContract gives this
					// row's own contract ref and site for the plant movement.
					setDepot(aContractLine.getLocation());
					setCurrentDetail(aContractLine);
					int processLocation = thisContractLocation.getCod();
					int processCustDepot = thisCustomer.getDepot();
					String processCod = thisCustomer.getCod();
					String processRef = "";
					processRef = new Integer(thisContract.getRef()).toString();
					int processSite = thisContract.getSite();
					ProcessPlantMovement.processReturn(processLocation, aContractLine,
							processCustDepot, processCod, processRef, processSite);

				}

				if (aDetailLine instanceof SaleLine)
				{
					SaleLine aContractLine = (SaleLine) getDetailTM().getShadowValueAt(i, 3);
					setCurrentDetail(aContractLine);
				}

				if (aDetailLine instanceof DisposalLine)
				{
					DisposalLine aContractLine = (DisposalLine) getDetailTM().getShadowValueAt(i, 3);
					setCurrentDetail(aContractLine);
				}

				addToHmhead(thisHmhead, aDetailLine);
			}

			// The header and its details are saved before the invoice is completed and before
			// saveIOH, which uses thisHmhead.getDocNumber().
			thisHmhead.saveAllDetails();

			thisInvoiceProcess.setHmhead(thisHmhead);

			// Finish processing the invoice
			thisInvoiceProcess.completeInvoiceProcessing();

			// update the contract lines
			for (int i = 0; i < getDetailTM().getRowCount(); i++)
			{
				DetailLine aDetailLine = (DetailLine) getDetailTM().getShadowValueAt(i, 3);

				if (aDetailLine instanceof RentalLine)
				{
					RentalLine aContractLine = (RentalLine) getDetailTM().getShadowValueAt(i, 3);
					setCurrentDetail(aContractLine);

					RentalLine anInvoiceLine = (RentalLine) getDetailTM().getShadowValueAt(i, 0);

					// Example: contract qty 5 and invoice qty 2 keeps the contract line with qty 3
					// and an IOH record of qty 2; invoice qty 5 counts as a full return and
					// deletes the line.
					boolean fullReturn = anInvoiceLine.getQty() == aContractLine.getQty();
					if (anInvoiceLine.getQty() != aContractLine.getQty())
					{
						aContractLine.setQty(aContractLine.getQty() - anInvoiceLine.getQty());
					}

					// The IOH record gets the returned quantity from the invoice line; the
					// contract line passed in already holds the reduced quantity.
					saveIOH(aContractLine, thisHmhead.getDocNumber(), anInvoiceLine.getQty());

					// Single-item plant is deleted whatever quantity came back.
					if (aContractLine.getMyPlantDesc().getTyp().equals(PlantDesc.SINGLE_ITEM))
					{
						aContractLine.setDeleted();
					}
					else if (fullReturn)
					{
						aContractLine.setDeleted();
					}

					aContractLine.save();
				}

				// Sale and disposal lines are always deleted from the contract once they are on
				// the return.
				if (aDetailLine instanceof SaleLine)
				{
					SaleLine aContractLine = (SaleLine) getDetailTM().getShadowValueAt(i, 3);
					setCurrentDetail(aContractLine);
					aContractLine.setDeleted();
					aContractLine.save();
				}

				if (aDetailLine instanceof DisposalLine)
				{
					DisposalLine aContractLine = (DisposalLine) getDetailTM().getShadowValueAt(i, 3);
					setCurrentDetail(aContractLine);
					aContractLine.setDeleted();
					aContractLine.save();
				}
			}

			// Any cash payment completes inside the same transaction, so its failure also rolls
			// back the return.
			if (thisCashPaymentProcess != null)
			{
				thisCashPaymentProcess.completeProcess();
			}
		}
		catch (Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing New SalesInvoice", e);
		}

		DBConnection.commit();
	}

	/**
	 * Adds one movement record for the line's type. A rental record copies quantity, charge
	 * period, registration and time out; a sale record copies product and quantity; a disposal
	 * record holds only the contract reference. A line of any other type adds nothing.
	 */
	public void addToHmhead(Hmhead thisHmhead, DetailLine aDetailLine)
	{
		if (aDetailLine instanceof RentalLine)
		{
			RentalLine aRentalLine = (RentalLine) aDetailLine;

			Hmdetail hireMovement = thisHmhead.newRentalLine();

			// Each rental record is marked as a contract movement, while the header it belongs to
			// is marked as a return.
			hireMovement.setDocType((short) Hmhead.DOCTYPE_CONTRACT);
			hireMovement.setContractLine(aRentalLine.getLineNumber());
			hireMovement.setContractLocation(new Integer(aRentalLine.getLocation()).shortValue());
			hireMovement.setDat(getDate());
			hireMovement.setDocNumber(aRentalLine.getDocumentNo());
			hireMovement.setLocation(new Integer(aRentalLine.getLocation()).shortValue());
			hireMovement.setChargePeriod(aRentalLine.getChargePeriod());
			hireMovement.setContract(aRentalLine.getDocumentNo());
			hireMovement.setPdesc(aRentalLine.getPdesc());
			hireMovement.setQty(aRentalLine.getQty());
			hireMovement.setNotes(aRentalLine.getNote());
			hireMovement.setReg(aRentalLine.getReg());
			hireMovement.setTim(aRentalLine.getTimeOut());
		}

		if (aDetailLine instanceof SaleLine)
		{
			SaleLine aSaleLine = (SaleLine) aDetailLine;
			Hmsales thisHmsales = thisHmhead.newSaleLine();
			thisHmsales.setContract(aSaleLine.getDocumentNumber());
			thisHmsales.setContractLine((short) aSaleLine.getLineNumber());
			thisHmsales.setContractLocation(new Integer(aSaleLine.getLocation()).shortValue());
			thisHmsales.setProduct(aSaleLine.getMyProduct().getCod());
			thisHmsales.setQty(aSaleLine.getQty());
		}

		if (aDetailLine instanceof DisposalLine)
		{
			DisposalLine aDisposalLine = (DisposalLine) aDetailLine;
			Hmdisposal thisHmdisposal = thisHmhead.newDisposalLine();
			thisHmdisposal.setContract(aDisposalLine.getDocumentNumber());
			thisHmdisposal.setContractLine((short) aDisposalLine.getLineNumber());
			thisHmdisposal.setContractLocation(new Integer(aDisposalLine.getLocation())
					.shortValue());
		}
	}

	/**
	 * Copies every column of the contract line's row into a new IohChdetail, then sets the
	 * returned quantity and return docket number. The line must be a Chdetail; a failed cast, like
	 * any other error here, rolls back and is rethrown.
	 */
	public void saveIOH(RentalLine aDetailLine, int returnDocketNumber, int returnQty)
	{
		try
		{
			IohChdetail thisIoh = new IohChdetail();
			Chdetail thisChd = (Chdetail) aDetailLine;

			// Prime iohChdetail with all columns from chdetail
			Map chdRow = thisChd.getRow().getColumns();
			Iterator it = chdRow.values().iterator();
			while (it.hasNext())
			{
				JDataRow.ColumnData chdCol = (JDataRow.ColumnData) it.next();
				thisIoh.getRow().setColumnValue(chdCol.colInfo.getName(), chdCol.currentValue);
			}

			thisIoh.setQty(returnQty);
			thisIoh.setReturnDocket(returnDocketNumber);

			thisIoh.save();
		}
		catch (Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException(
					"Rollback completing New SalesInvoice Saving IOHdetails.", e);
		}
	}

	/**
	 * Delegates to thisDocument, which completeProcess refreshes from the invoice process.
	 */
	public DCSReportJfree8 getReport()
	{
		return thisDocument.getReport();
	}

	public String getReportName()
	{
		return thisDocument.getReportName();
	}

	/**
	 * The hire module does not use customer documents
	 */
	public boolean showCustomerDocuments()
	{
		return false;
	}

	/**
	 * return the processes findProcess
	 * 
	 * @return ProcessFindDocument
	 */
	public ProcessFindDocument getFindProcess()
	{
		return thisFindProcess;
	}

	public void printDocket(boolean printIt)
	{
	}

	/**
	 * Filled only by addOtherLines; callers get the live list itself.
	 */
	public List getConcludedContracts()
	{
		return concludedContracts;
	}

	public List getInvoiceList()
	{
		return thisInvoiceProcess.getInvoiceList();
	}

	public void setRealInvoice(boolean aFlag)
	{
		thisInvoiceProcess.setRealInvoice(aFlag);
	}

	public short getLocation()
	{
		return thisLocation;
	}

	/**
	 * The int is narrowed to short, so values outside the short range wrap.
	 */
	public void setLocation(int loc)
	{
		this.thisLocation = (short) loc;
	}

}
