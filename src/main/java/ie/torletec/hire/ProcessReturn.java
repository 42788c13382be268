/*
 * Runs the return of hired goods from a customer's contracts. Contract lines are first selected
 * (rental, sale and disposal, each kept in its own map by line key), and selection loads and
 * caches the line's contract and hire policy and charges rental lines up to the return date.
 * completeProcess then builds invoice details through ProcessCreateInvoices and, in one
 * transaction, writes a return docket, records plant movements, completes the invoice, and reduces
 * or deletes the returned contract lines while keeping a copy of each returned rental line. A
 * return can also be built from an off-hire or collection docket chosen by number and, optionally,
 * location.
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessReturn extends ProcessNewContract
{
	/**
	 * The contract last touched. addContract, addOtherLines and setCurrentDetail all overwrite it,
	 * and loadInvoiceDetails and completeProcess read whichever contract the latest of those calls
	 * left.
	 */
	protected BusinessDocument thisContract = null;
	/**
	 * Location used for the old-style contract lookup in setCurrentDetail(DetailLine). setLocation
	 * casts it to short.
	 */
	protected short thisLocation;

	/**
	 * Depot used to find contracts in the new contract style, and as the movement location in
	 * completeProcess. It must be set before either runs, or getCod fails on null.
	 */
	protected Depot thisContractLocation = null;
	protected Integer thisContractNumber = null;
	protected Ihead thisIhead = null;
	/**
	 * Invoice process, set up in the constructor as a return. loadInvoiceDetails feeds it details
	 * and completeProcess completes it.
	 */
	protected ProcessCreateInvoices thisInvoiceProcess = null;
	protected ProductType thisProductType = null;
	protected DetailLine currentDetail = null;
	protected BusinessDocument currentContract = null;

	//Process TM
	protected DCSTableModel thisContractDetailTM = null;
	/**
	 * The invoice table, separate from the inherited thisInvoiceTableManager that holds the picked
	 * contract lines. completeProcess reads shadow column 3 of each row as the contract line and
	 * column 0 as the invoiced line.
	 */
	protected InvoiceTableManager invoiceTableManager = null;

	/**
	 * Selected lines, keyed by line key with the line as value. A key being present means the line
	 * is selected, and addContractLine(DetailLine) will not select it a second time.
	 */
	protected HashMap selectedRentalLines = new HashMap();
	protected HashMap selectedSaleLines = new HashMap();
	protected HashMap selectedDisposalLines = new HashMap();
	/**
	 * Contracts whose every rental line is selected, keyed by contract key.
	 */
	protected HashMap concludedContracts = new HashMap();
	/**
	 * Keyed by the line's head-key map, so lines whose head-key maps are equal share one loaded
	 * contract.
	 */
	protected HashMap selectedContracts = new HashMap();
	/**
	 * Loaded hire policies, keyed by policy name.
	 */
	protected HashMap selectedPolicies = new HashMap();

	protected Date dateReturned = new Date();

	protected HirePolicy thisPolicy = null;

	/**
	 * setDate runs while dateReturned still holds the construction time. Since Date equality is to
	 * the millisecond, it almost always goes on to set the operating date and recharge the
	 * document's rental lines.
	 */
	public ProcessReturn()
	{
		pickable = false;
		setDate(ie.galrirel.accounts.common.SystemInfo.getOperatingDate());

		// The find process and query helper come from the document and are bound back to this
		// process.
		thisFindProcess = thisDocument.getFindProcess();
		thisFindProcess.setBusinessProcess(this);

		thisQueryHelper = thisFindProcess.getQueryHelper();
		thisInvoiceTableManager = new InvoiceTableManager();
		thisInvoiceTableManager.setBusinessProcess(this);

		// Source "CI" and invoice type "C" are passed on as they stand.
		thisInvoiceProcess = new ProcessCreateInvoices();
		thisInvoiceProcess.setReturn(true);
		invoiceTableManager = new InvoiceTableManager();
		thisInvoiceProcess.setInvoiceTM(invoiceTableManager);
		thisInvoiceProcess.setSource("CI");
		thisInvoiceProcess.setInvType("C");
	}

	/**
	 * addContractLine returns true only when the line is newly selected, so the charge is worked
	 * out once, on first selection; re-adding a selected line only passes it on to super. An
	 * off-hire line is charged to its own date in. For example, a line off-hired on the 3rd and
	 * returned on the 10th is charged to the 3rd.
	 */
	public void addDetailLine(DetailLine thisDetailLine)
	{
		if (addContractLine(thisDetailLine) && thisDetailLine instanceof RentalLine)
		{
			RentalLine thisRentalLine = (RentalLine) thisDetailLine;
			if (thisRentalLine.getStatus() != Chdetail.STATUS_OFFHIRE)
				calcTimeCharged(thisRentalLine, dateReturned);
			else
				calcTimeCharged(thisRentalLine, thisRentalLine.getDateIn());
		}
		super.addDetailLine(thisDetailLine);
	}

	/**
	 * Returns early for an equal date, so repeating a date recharges nothing.
	 */
	public void setDate(Date aDate)
	{
		if (aDate.equals(dateReturned))
			return;
		dateReturned = aDate;

		if (thisDocument.getRentalLines().size() > 0)
		{
			Iterator rentalIter = thisDocument.getRentalLines().iterator();
			while (rentalIter.hasNext())
			{
				// held records whether the line was selected before this call. If it was not,
				// addDetailLine selects it and charges it to the new date itself; if it was,
				// addDetailLine skips the charge, so the next step recharges it. Every rental line
				// on the document ends up selected.
				RentalLine aDetail = (RentalLine) rentalIter.next();
				boolean held = isSelectedContractLine(aDetail);
				addDetailLine((DetailLine) aDetail);
				if (held && aDetail.getStatus() != Chdetail.STATUS_OFFHIRE)
					calcTimeCharged(aDetail, dateReturned);
			}
		}
		super.setDate(aDate);
	}

	/**
	 * Unlike setDate, this charges nothing again. createReturnFromOffHire calls it before adding
	 * lines, so those lines are charged to the docket's date.
	 */
	public void setDateReturned(Date theDat)
	{
		dateReturned = theDat;
	}

	public Date getDateReturned()
	{
		return dateReturned;
	}

	/** A return charges its lines to the return day (as its off-hire and collection do). */
	public boolean isReturn()
	{
		return true;
	}

	/** The process date is the date returned, which setDate sets. */
	public Date getDate()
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
	 * The table of picked contract lines, read by loadInvoiceDetails. getInvoiceTM is the table of
	 * invoiced lines.
	 */
	public DCSTableModel getDetailTM()
	{
		return thisInvoiceTableManager.getDetailTM();
	}

	public DCSTableModel getInvoiceTM()
	{
		return invoiceTableManager.getDetailTM();
	}

	/**
	 * Each row's shadow column 0 holds a contract line. addContract runs before each
	 * createInvoiceDetails call because it sets thisContract and thisPolicy, which that call
	 * takes. Sale and disposal lines use whatever thisCustomer holds at that point.
	 */
	public void loadInvoiceDetails()
	{
		thisContractDetailTM = thisInvoiceTableManager.getDetailTM();

		for (int i = 0; i < thisContractDetailTM.getRowCount(); i++)
		{
			if (thisContractDetailTM.getShadowValueAt(i, 0) instanceof RentalLine)
			{
				RentalLine aContractLine = (RentalLine) thisContractDetailTM.getShadowValueAt(i, 0);

				// The first rental line fixes the customer, hands it to the invoice process and
				// sets the depot. Every later rental line must match on account location and
				// customer code, or the whole load stops with an exception.
				if (thisCustomer == null)
				{
					thisCustomer = Customer.findbyLocationCust(aContractLine.getAcLocation(), aContractLine.getCust());
					thisInvoiceProcess.setCustomer(thisCustomer);
					setDepot(aContractLine.getLocation());
				}
				else
				{
					if (!((thisCustomer.getDepot() == aContractLine.getAcLocation()) &&
						 thisCustomer.getCod().equals(aContractLine.getCust())))
					{
						throw new JDataRuntimeException("Items must be from the same customer");
					}
				}
				//Invoice the Rental Items
				addContract((DetailLine) aContractLine);
				thisInvoiceProcess.createInvoiceDetails((Chead) thisContract, (Chdetail) aContractLine,
														dateReturned, thisPolicy, thisCustomer);
			}
			if (thisContractDetailTM.getShadowValueAt(i, 0) instanceof SaleLine)
			{
				SaleLine aContractLine = (SaleLine) thisContractDetailTM.getShadowValueAt(i, 0);
				addContract((DetailLine) aContractLine);
				thisInvoiceProcess.createInvoiceDetails((Chead) thisContract, aContractLine,
														dateReturned, thisCustomer);
			}
			if (thisContractDetailTM.getShadowValueAt(i, 0) instanceof DisposalLine)
			{
				DisposalLine aContractLine = (DisposalLine) thisContractDetailTM.getShadowValueAt(i, 0);
				addContract((DetailLine) aContractLine);
				thisInvoiceProcess.createInvoiceDetails((Chead) thisContract, aContractLine,
														dateReturned, thisCustomer);
			}

		}
	}

	/**
	 * A selected contract is concluded only when every one of its rental lines is selected; its
	 * sale and disposal lines are then selected too. For example, with rental lines A and B and
	 * only A selected, the contract and its other lines are left alone. A contract with no rental
	 * lines counts as concluded. thisContract is left at the last contract visited.
	 */
	public void addOtherLines()
	{
		Iterator contractIter = selectedContracts.values().iterator();
		while (contractIter.hasNext())
		{
			thisContract = (Chead) contractIter.next();
			boolean ignore = false;

			Iterator rentalIter = thisContract.getRentalLines().iterator();
			while (rentalIter.hasNext())
			{
				DetailLine hireLine = (DetailLine) rentalIter.next();
				if (!selectedRentalLines.containsKey(hireLine.getKey()))
				{
					ignore = true;
					break;
				}
			}

			if (!ignore)
			{
				concludedContracts.put(thisContract.getKey(), thisContract);
				Iterator saleIter = thisContract.getSaleLines().iterator();
				while (saleIter.hasNext())
				{
					DetailLine thisLine = (DetailLine) saleIter.next();
					addContractLine(thisLine);
				}
				Iterator disposalIter = thisContract.getDisposalLines().iterator();
				while (disposalIter.hasNext())
				{
					DetailLine thisLine = (DetailLine) disposalIter.next();
					addContractLine(thisLine);
				}
			}
		}
	}

	/**
	 * The contract is loaded by primary key only the first time its head key is seen, and reused
	 * after that. The policy is then loaded or reused the same way.
	 */
	public void addContract(DetailLine aDetail)
	{
		HashMap aMap = aDetail.getHeadKey();
		if (selectedContracts.isEmpty() ||
		    !selectedContracts.containsKey(aMap))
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

	/**
	 * The cache is filled under thisContract's policy, so call this only after addContract has set
	 * thisContract. The result in thisPolicy is used for rental invoice details.
	 */
	public void addPolicy(String policyName)
	{
		if (selectedPolicies.isEmpty() ||
		    !selectedPolicies.containsKey(policyName))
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
	 * The casts make Java pick the typed overload at compile time; without them this call would
	 * resolve to this method again. Any other line type counts as not selected.
	 */
	public boolean isSelectedContractLine(DetailLine thisDetailLine)
	{
		if (thisDetailLine instanceof RentalLine)
		{
			return isSelectedContractLine((RentalLine) thisDetailLine);
		}
		else
		if (thisDetailLine instanceof SaleLine)
		{
			return isSelectedContractLine((SaleLine) thisDetailLine);
		}
		else
		if (thisDetailLine instanceof DisposalLine)
		{
			return isSelectedContractLine((DisposalLine) thisDetailLine);
		}
		return false;
	}

	/**
	 * Returns true only when the line is newly selected. A line already selected, or of another
	 * type, gives false and changes nothing.
	 */
	public boolean addContractLine(DetailLine thisDetailLine)
	{
		if (thisDetailLine instanceof RentalLine)
		{
			if (!isSelectedContractLine((RentalLine) thisDetailLine))
				return addContractLine((RentalLine) thisDetailLine);
			else
				return false;
		}
		else
		if (thisDetailLine instanceof SaleLine)
		{
			if (!isSelectedContractLine((SaleLine) thisDetailLine))
				return addContractLine((SaleLine) thisDetailLine);
			else
				return false;
		}
		else
		if (thisDetailLine instanceof DisposalLine)
		{
			if (!isSelectedContractLine((DisposalLine) thisDetailLine))
				return addContractLine((DisposalLine) thisDetailLine);
			else
				return false;
		}
		return false;
	}

	public boolean isSelectedContractLine(RentalLine thisContractLine)
	{
		DetailLine thisDetail = (DetailLine) thisContractLine;
		if (selectedRentalLines.isEmpty() ||
		    !selectedRentalLines.containsKey(thisDetail.getKey()))
			return false;
		else
			return true;
	}

	public boolean isSelectedContractLine(SaleLine thisContractLine)
	{
		DetailLine thisDetail = (DetailLine) thisContractLine;
		if (selectedRentalLines.isEmpty() ||
		    !selectedSaleLines.containsKey(thisDetail.getKey()))
			return false;
		else
			return true;
	}

	public boolean isSelectedContractLine(DisposalLine thisContractLine)
	{
		DetailLine thisDetail = (DetailLine) thisContractLine;
		if (selectedRentalLines.isEmpty() ||
		    !selectedDisposalLines.containsKey(thisDetail.getKey()))
			return false;
		else
			return true;
	}

	/**
	 * The contract is added first, so thisContract and thisPolicy match this line. put replaces
	 * any entry under the same key.
	 */
	public boolean addContractLine(RentalLine thisContractRental)
	{
		DetailLine thisDetail = (DetailLine) thisContractRental;
		addContract(thisDetail);
		selectedRentalLines.put(thisDetail.getKey(), thisContractRental);
		return true;
	}

	public boolean addContractLine(SaleLine thisContractSale)
	{
		DetailLine thisDetail = (DetailLine) thisContractSale;
		addContract(thisDetail);
		selectedSaleLines.put(thisDetail.getKey(), thisContractSale);
		return true;
	}

	public boolean addContractLine(DisposalLine thisContractDisposal)
	{
		DetailLine thisDetail = (DetailLine) thisContractDisposal;
		addContract(thisDetail);
		selectedDisposalLines.put(thisDetail.getKey(), thisContractDisposal);
		return true;
	}

	public void loadDetailTable()
	{}

	/**
	 * Java picks overloads by static type, so a caller holding a plain DetailLine reaches this
	 * version, which uses thisLocation for the old style. The typed versions use the line's own
	 * location instead.
	 */
	public void setCurrentDetail(DetailLine aDetailLine)
	{
		currentDetail = aDetailLine;
		// In the new contract style the contract comes from thisContractLocation and the line's
		// document number, so setContractLocation must have been called first.
		if (SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(thisContractLocation.getCod(),
				currentDetail.getDocumentNumber());
		}
		else
		{
			thisContract = Chead.findbyLocationContract(thisLocation,
				currentDetail.getDocumentNumber());
		}
	}

	/**
	 * In the old style the contract is found by the line's own location.
	 */
	public void setCurrentDetail(RentalLine aDetailLine)
	{
		currentDetail = (DetailLine) aDetailLine;
		if (SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(thisContractLocation.getCod(),
				currentDetail.getDocumentNumber());
		}
		else
		{
			thisContract = Chead.findbyLocationContract(aDetailLine.getLocation(),
				currentDetail.getDocumentNumber());
		}
	}

	public void setCurrentDetail(SaleLine aDetailLine)
	{
		currentDetail = (DetailLine) aDetailLine;
		if (SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(thisContractLocation.getCod(),
				currentDetail.getDocumentNumber());
		}
		else
		{
			thisContract = Chead.findbyLocationContract(aDetailLine.getLocation(),
				currentDetail.getDocumentNumber());
		}
	}

	public void setCurrentDetail(DisposalLine aDetailLine)
	{
		currentDetail = (DetailLine) aDetailLine;
		if (SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(thisContractLocation.getCod(),
				currentDetail.getDocumentNumber());
		}
		else
		{
			thisContract = Chead.findbyLocationContract(aDetailLine.getLocation(),
				currentDetail.getDocumentNumber());
		}
	}

	/**
	 * Invoice details are built before the transaction opens, so a customer mismatch throws before
	 * any database work starts. Any Throwable inside rolls back and is rethrown wrapped. Listeners
	 * hear "Finished" only after the commit.
	 */
	public void completeProcess()
	{
		loadInvoiceDetails();
		DBConnection.startTransaction("ProcessReturn");
		try
		{
			// From here thisDocument is the invoice process's document, so getReport and
			// getReportName refer to it.
			thisDocument = thisInvoiceProcess.getDocument();

			hmhead = new Hmhead();
			hmhead.setCust(thisDocument.getCustomer());
			hmhead.setDat(dateReturned);
			hmhead.setDepot((short) thisDocument.getDepot());
			hmhead.setDocType((short) Hmhead.DOCTYPE_RETURN);
			hmhead.setLocation((short) thisDocument.getLocation());
			hmhead.setManualRef(thisDocument.getManualDocket());
			hmhead.setNotes((short) thisDocument.getNote());
			hmhead.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			hmhead.setTim(getDate());

			// Without a driver required (the server's documents) the docket may have none, as in
			// saveDocket.
			if (isDeliveryDocket() && getDriver() != null && getTruck() != null)
			{
				hmhead.setDriver(getDriver().getNsuk());
				hmhead.setPdesc(getTruck().getPdesc());
				hmhead.setAssetReg(getTruck().getAssetReg());
				hmhead.setCod(getTruck().getCod());
			}

			// First pass: every contract line becomes a docket line. A rental line also records a
			// plant movement with the contract location, customer, contract ref (as text) and
			// site, and a false result aborts the whole return.
			for (int i = 0; i < getInvoiceTM().getRowCount(); i++)
			{
				DetailLine aDetailLine = (DetailLine) getInvoiceTM().getShadowValueAt(i, 3);
				if (aDetailLine instanceof RentalLine)
				{
					RentalLine aContractLine = (RentalLine) getInvoiceTM().getShadowValueAt(i, 3);
					setDepot(aContractLine.getLocation());

					setCurrentDetail(aContractLine);
					int processLocation = thisContractLocation.getCod();
					int processCustDepot = thisCustomer.getDepot();
					String processCod = thisCustomer.getCod();
					String processRef = "";
					processRef = new Integer(thisContract.getRef()).toString();
					int processSite = thisContract.getSite();
					if (!ProcessPlantMovement.processReturn(processLocation,
															aContractLine,
															processCustDepot,
															processCod,
															processRef,
															processSite))
					{
						throw new JDataRuntimeException("Error updating rental item.");
					}
				}
				if (aDetailLine instanceof SaleLine)
				{
					SaleLine aContractLine = (SaleLine) getInvoiceTM().getShadowValueAt(i, 3);
					setCurrentDetail(aContractLine);
				}
				if (aDetailLine instanceof DisposalLine)
				{
					DisposalLine aContractLine = (DisposalLine) getInvoiceTM().getShadowValueAt(i, 3);
					setCurrentDetail(aContractLine);
				}
				addToHmhead(hmhead, aDetailLine);
			}
			// The docket is saved and handed to the invoice process before the invoice is
			// completed.
			hmhead.saveAllDetails();

			thisInvoiceProcess.setHmhead(hmhead);
			thisInvoiceProcess.completeInvoiceProcessing(true);

			// Second pass, run after the docket is saved so that its number can go on each line's
			// saved copy.
			for (int i = 0; i < getInvoiceTM().getRowCount(); i++)
			{
				DetailLine aDetailLine = (DetailLine) getInvoiceTM().getShadowValueAt(i, 3);
				if (aDetailLine instanceof RentalLine)
				{
					RentalLine aContractLine = (RentalLine) getInvoiceTM().getShadowValueAt(i, 3);
					setCurrentDetail(aContractLine);
					RentalLine anInvoiceLine = (RentalLine) getInvoiceTM().getShadowValueAt(i, 0);
					// Partial return: the contract line keeps the remainder. For example 5 on hire
					// with 2 returned leaves 3 on the contract. The quantity on hire is the stored
					// one: the line picked for return holds the quantity returned.
					int qtyOnHire = ((Chdetail) aContractLine).getRow().getOrigInt("qty");
					// The quantity is reduced only on a partial return. saveIOH then copies the
					// line, with the returned quantity in the copy.
					if (anInvoiceLine.getQty() != qtyOnHire)
					{
						aContractLine.setQty(qtyOnHire - anInvoiceLine.getQty());
					}
					saveIOH(aContractLine, hmhead.getDocNumber(), anInvoiceLine.getQty());
					// A single-item line is always deleted. Any other line is deleted only when
					// all of it came back: with 5 on hire, returning 5 deletes the line and
					// returning 2 leaves it at 3.
					if (aContractLine.getMyPlantDesc().getTyp().equals(PlantDesc.SINGLE_ITEM))
					{
						aContractLine.setDeleted();
					}
					else
					{
						if (anInvoiceLine.getQty() == qtyOnHire)
						{
							aContractLine.setDeleted();
						}
					}
					aContractLine.save();
				}
				if (aDetailLine instanceof SaleLine)
				{
					SaleLine aContractLine = (SaleLine) getInvoiceTM().getShadowValueAt(i, 3);
					setCurrentDetail(aContractLine);
					// Sale and disposal lines leave the contract whole.
					aContractLine.setDeleted();
					aContractLine.save();
				}
				if (aDetailLine instanceof DisposalLine)
				{
					DisposalLine aContractLine = (DisposalLine) getInvoiceTM().getShadowValueAt(i, 3);
					setCurrentDetail(aContractLine);
					aContractLine.setDeleted();
					aContractLine.save();
				}
			}

			// A cash payment, if present (handed on as the process's payment, as ReturnManager does), is
			// completed inside the same transaction.
			if (getPaymentProcess() instanceof ProcessCashPayment)
				((ProcessCashPayment) getPaymentProcess()).complete();
		}
		catch (Throwable e)
		{
			DBConnection.rollback("ProcessReturn");
			throw new JDataRuntimeException("Rollback completing New SalesInvoice", e);
		}
		DBConnection.commit("ProcessReturn");
		propertyChangeSupport.firePropertyChange("Finished", false, true);

	}

	public Hmhead getReturnDocket()
	{
		return hmhead;
	}

	/**
	 * Adds one docket line per contract line, by type. A rental movement carries the contract
	 * location, number and line, the charge period, quantity, registration and time out, dated
	 * with the return date. A sale movement carries the product code and quantity, and a disposal
	 * movement only the contract reference. Lines of any other type add nothing.
	 */
	public void addToHmhead(Hmhead thisHmhead, DetailLine aDetailLine)
	{
		if (aDetailLine instanceof RentalLine)
		{
			RentalLine aRentalLine = (RentalLine) aDetailLine;

			Hmdetail hireMovement = thisHmhead.newRentalLine();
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
			thisHmdisposal.setContractLocation(new Integer(aDisposalLine.getLocation()).shortValue());
		}
	}

	/**
	 * Copies every column of the contract line's row by name, using current values (so after any
	 * quantity change), then overwrites the quantity with the returned amount and stamps the
	 * return docket number. A failure rolls back and throws, and completeProcess's own catch then
	 * rolls back its transaction too.
	 */
	public void saveIOH(RentalLine aDetailLine, int returnDocketNumber, int returnQty)
	{
		try
		{
			IohChdetail thisIoh = new IohChdetail();
			Chdetail thisChd = (Chdetail)aDetailLine;
			Map chdRow = thisChd.getRow().getColumns();
			Iterator it = chdRow.values().iterator();
			while (it.hasNext())
			{
				JDataRow.ColumnData chdCol = (JDataRow.ColumnData)it.next();
				thisIoh.getRow().setColumnValue(chdCol.colInfo.getName(), chdCol.currentValue);
			}
			thisIoh.setQty(returnQty);
			thisIoh.setReturnDocket(returnDocketNumber);
			thisIoh.save();
		}
		catch (Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing New SalesInvoice Saving IOHdetails.", e);
		}
	}

	/**
	 * Comes from thisDocument, which completeProcess replaces with the invoice document.
	 */
	public DCSReportJfree8 getReport()
	{
		return thisDocument.getReport();
	}

	public String getReportName()
	{
		return thisDocument.getReportName();
	}

	public boolean showCustomerDocuments()
	{
		return false;
	}

	public ProcessFindDocument getFindProcess()
	{
		return thisFindProcess;
	}

	public void printDocket(boolean printIt)
	{
	}

	/**
	 * The concluded contracts; one added here (a workshop job's linked contract) is kept under its
	 * key, as addOtherLines keeps them.
	 */
	public Collection getConcludedContracts()
	{
		// A live view of the map: iterator and size read it at call time, and removing through the
		// iterator removes from the map. add returns false only when this very object was already
		// stored under its key. An equal but distinct contract replaces the old one and returns
		// true.
		return new java.util.AbstractCollection()
		{
			public Iterator iterator()
			{
				return concludedContracts.values().iterator();
			}

			public int size()
			{
				return concludedContracts.size();
			}

			public boolean add(Object aContract)
			{
				return concludedContracts.put(((BusinessDocument) aContract).getKey(), aContract) != aContract;
			}
		};
	}

	public List getInvoiceList()
	{
		return thisInvoiceProcess.getInvoiceList();
	}

	public void setRealInvoice(boolean aFlag)
	{
		thisInvoiceProcess.setRealInvoice(aFlag);
	}

	public void setRealInvoice()
	{
		thisInvoiceProcess.setRealInvoice();
	}

	public short getLocation()
	{
		return thisLocation;
	}

	/**
	 * The cast keeps the low 16 bits, so 70000 becomes 4464.
	 */
	public void setLocation(int loc)
	{
		thisLocation = (short) loc;
	}

	public boolean isDepositRequired()
	{
		return false;
	}

	public boolean isRealInvoice()
	{
		return thisInvoiceProcess.isRealInvoice();
	}


	// ------------------------------------------------------------------ return from an off-hire or collection docket

	public static final int DOCTYPE_OFFHIRE = 7;
	public static final int DOCTYPE_REVERSE_OFFHIRE = 17;
	public static final int DOCTYPE_COLLECTION = 27;

	/**
	 * Zero means the docket is found by number alone.
	 */
	protected int docketLocation = 0;
	protected int docketNumber = 0;
	protected Hmhead offhireDocket = null;
	protected boolean showSelectDetailsPanel = true;
	/**
	 * Although declared down here, this field, like every field initialiser, is set before the
	 * constructor body runs.
	 */
	protected java.beans.PropertyChangeSupport propertyChangeSupport = new java.beans.PropertyChangeSupport(this);

	/**
	 * Listeners hear "Finished" once the return has been completed.
	 */
	public java.beans.PropertyChangeSupport getPropertyChangeSupport()
	{
		return propertyChangeSupport;
	}

	public void setDocketLocation(int location)
	{
		docketLocation = location;
	}

	public void setDocketNumber(int number)
	{
		docketNumber = number;
	}

	/**
	 * A null number fails on intValue.
	 */
	public void setDocketNumber(Integer number)
	{
		docketNumber = number.intValue();
	}

	/**
	 * Whether the editor shows the panel for picking contract lines; off for a return made from a
	 * docket, whose lines are set.
	 */
	public void setShowSelectDetailsPanel(boolean show)
	{
		showSelectDetailsPanel = show;
	}

	public boolean isShowSelectDetailsPanel()
	{
		return showSelectDetailsPanel;
	}

	/**
	 * The docket the return is made from: the collection docket with the number when there is one,
	 * else the off-hire docket. With no location set, the docket is found by number alone.
	 */
	public Hmhead getOffhireDocket()
	{
		// Cached after the first find, so later changes to the docket number or location do not
		// change the result. Ordering by doc_type descending puts the collection code (27) before
		// the off-hire code (7), so a docket number found with both types gives the collection
		// docket. No match throws.
		if (offhireDocket == null)
		{
			java.util.List dockets = listDockets("select * from hmhead where doc_type in (" + DOCTYPE_COLLECTION + ", " + DOCTYPE_OFFHIRE + ")");
			if (dockets.isEmpty())
				throw new ie.galrirel.JData.JDataNotFoundException("No off-hire docket " + docketNumber);
			offhireDocket = (Hmhead) dockets.get(0);
		}
		return offhireDocket;
	}

	/**
	 * Dockets of the given selection with this docket number (and location, when set), highest
	 * type first.
	 */
	private java.util.List listDockets(String select)
	{
		// The select passed in must already end in a where clause, since conditions are appended
		// with "and". The second parameter is bound only when the location clause was added. The
		// statement is closed in every case, and an SQLException is wrapped.
		String sql = select + " and doc_number = ?" + (docketLocation != 0 ? " and location = ?" : "") + " order by doc_type desc";
		java.sql.PreparedStatement ps = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement(sql);
			ps.setInt(1, docketNumber);
			if (docketLocation != 0)
				ps.setInt(2, docketLocation);
			return Hmhead.getET().buildListFromPS(ps);
		}
		catch (java.sql.SQLException e)
		{
			throw new JDataRuntimeException("Failed to find docket " + docketNumber, e);
		}
		finally
		{
			ie.galrirel.JData.Helper.killPreparedStatement(ps);
		}
	}

	/**
	 * False once the off-hire of this docket has been reversed.
	 */
	public boolean okToReverse()
	{
		// True when no docket with the reverse code exists for this number and location.
		return listDockets("select * from hmhead where doc_type = " + DOCTYPE_REVERSE_OFFHIRE).isEmpty();
	}

	/**
	 * Selects for return the contract lines on the docket, each with the quantity the docket
	 * moved and its contract, returned on the docket's date.
	 */
	public void createReturnFromOffHire()
	{
		// The customer comes from the docket only if none is set yet. The date is set before any
		// line is added, so each line is charged to the docket's date.
		Hmhead docket = getOffhireDocket();
		if (thisCustomer == null)
			setCustomer(Customer.findbyLocationCust(docket.getDepot(), docket.getCust()));
		if (docket.getDat() != null)
			setDateReturned(docket.getDat());
		Iterator i = docket.getRentalLines().iterator();
		while (i.hasNext())
		{
			Hmdetail docketLine = (Hmdetail) i.next();
			// The line's quantity is cut to what the docket moved, when that is above zero and
			// below the contract's. For 5 on hire and 2 on the docket, the line carries 2 while
			// its stored quantity stays 5, which is how completeProcess leaves 3 on the contract.
			// The contract location and number are reset per line, so the last line's stay.
			Chdetail contractLine = Chdetail.findbyLocationContractLin(docketLine.getContractLocation(), docketLine.getContract(), docketLine.getContractLine());
			if (docketLine.getQty() > 0 && docketLine.getQty() < contractLine.getQty())
				contractLine.setQty(docketLine.getQty());
			setContractLocation(Depot.findbyPK(docketLine.getContractLocation()));
			setContractNumber(Integer.valueOf(docketLine.getContract()));
			addDetailLine(contractLine);
		}
	}

	/**
	 * Selects for return every line of the customer's contracts; the return document holds them
	 * (its rental and sale lines, as setDate reads them).
	 */
	public void addAllDetailLines()
	{
		// Needs thisCustomer set. Only contracts that had a line to select have their rental and
		// sale lines copied to the document; disposal lines are selected but not copied.
		Iterator i = getCustomerContracts().iterator();
		while (i.hasNext())
		{
			BusinessDocument aContract = (BusinessDocument) i.next();
			if (invoiceDocument(aContract))
			{
				if (aContract.getRentalLines() != null)
					thisDocument.getRentalLines().addAll(aContract.getRentalLines());
				if (aContract.getSaleLines() != null)
					thisDocument.getSaleLines().addAll(aContract.getSaleLines());
			}
		}
	}

	/**
	 * The customer's contracts, by location and number.
	 */
	public List getCustomerContracts()
	{
		// Needs thisCustomer, and orders by location and then contract number.
		java.sql.PreparedStatement ps = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement("select * from chead where cust = ? and depot = ? order by location, contract");
			ps.setString(1, thisCustomer.getCod());
			ps.setInt(2, thisCustomer.getDepot());
			return Chead.getET().buildListFromPS(ps);
		}
		catch (java.sql.SQLException e)
		{
			throw new JDataRuntimeException("Failed to list the contracts of " + thisCustomer.getCod(), e);
		}
		finally
		{
			ie.galrirel.JData.Helper.killPreparedStatement(ps);
		}
	}

	/**
	 * Selects every line of the document for return, so that it is invoiced by this process.
	 *
	 * @return true when the document had a line to select
	 */
	public boolean invoiceDocument(BusinessDocument aDocument)
	{
		// A null list is skipped. added turns true for any line passed on, even one that was
		// already selected.
		boolean added = false;
		List[] lines = { aDocument.getRentalLines(), aDocument.getSaleLines(), aDocument.getDisposalLines() };
		for (int l = 0; l < lines.length; l++)
		{
			if (lines[l] == null)
				continue;
			Iterator i = lines[l].iterator();
			while (i.hasNext())
			{
				addDetailLine((DetailLine) i.next());
				added = true;
			}
		}
		return added;
	}

	/**
	 * This return process, which invoices the lines selected on it.
	 */
	public BusinessProcess getInvoiceProcess()
	{
		return this;
	}

	/**
	 * A return invoices its own lines, so no invoice follows it (as for an off-hire or collection).
	 */
	public String getNextLabel()
	{
		return null;
	}

	/**
	 * The rental lines selected for return.
	 */
	public List getRentalLines()
	{
		// A copy in the map's iteration order, so changing the list leaves the selection as it
		// was.
		return new java.util.ArrayList(selectedRentalLines.values());
	}

	/**
	 * Adds a docket line for the returned line; the original line (as it stood before this
	 * return) is not needed for a return docket.
	 */
	public void addToHmhead(Hmhead thisHmhead, DetailLine aDetailLine, DetailLine anOriginalLine)
	{
		// The original line is ignored; the docket line is built from the returned line alone.
		addToHmhead(thisHmhead, aDetailLine);
	}
}
