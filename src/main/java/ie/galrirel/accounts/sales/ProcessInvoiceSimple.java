package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AbstractBusinessProcess;
import ie.torletec.hire.AbstractDetailLine;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.Chead;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Business process that creates an invoice and, for a real invoice, updates
 * the customer balance and creates the sales ledger transaction.
 */

public class ProcessInvoiceSimple extends AbstractBusinessProcess 
{
	private String thisSource = "MI";
	private String thisInvType = "M";
	private Sledger trans = null;
	private Ihead thisInvoice = null;
	
	public ProcessInvoiceSimple()
	{
	    super();
		thisDocument = new Ihead();
		thisInvoice = (Ihead) thisDocument;
		thisDocument.setDocType("IN");
		thisDocument.setTyp("M");
		
	}
	
    public void setType(String aType) 
    {
		thisInvType = aType;
		thisDocument.setTyp(aType);
	}

	
	public void setSource(String aSource) {
		thisSource = aSource;
	}

	public Sledger getSledger() {
		return trans;
	}
	

	/**
	 * Links the invoice to the given return docket.
	 * @param aHmhead
	 */
	public void setHmhead(Hmhead aHmhead)
	{
		thisInvoice.setHmhead(aHmhead);
		thisInvoice.setReturnDocket(aHmhead.getDocNumber());
	}

	public void setRealInvoice() 
	{
		if (thisDocument.isPersistent() == false) // New Invoice
		{
			if (SystemConfiguration.isConsolidating())
			{
				if (thisCustomer.isCashCustomer())
				{
					thisInvoice.setRealInvoice(true);
				}
				else if (thisCustomer.getConsolidate() != 0)
				{
					thisInvoice.setRealInvoice(false);
				}
				else
				{
					thisInvoice.setRealInvoice(true);
				}
			}
			else
			{
				thisInvoice.setRealInvoice(true);
			}
		}
		else
		{
			thisInvoice.setRealInvoice(true);
		}
	}

	/**
	 * completeProcess - do final processing associated with completing the
	 * invoice
	 */
	public void completeProcess() 
	{
		String tranName = "ProcessInvoice";
		DBConnection.startTransaction(tranName);
		boolean success = false;
		try
		{
			// Set the document type
			if (thisCustomer.isCashCustomer())
			{
				thisInvoice.setDocType("CA");
				setType("C");
			}
			else
			{
				thisInvoice.setDocType("IN");
				if (thisInvoice.isConsOnly())
				{
					setType("S");
				}
				else
				{
					setType("A");
				}
			}

			// save the main invoice attributes
			thisDocument.saveAllDetails();

			if (thisInvoice.isRealInvoice()) // not consolidated
			{
				// update customer details
				Customer cust = Customer.findbyLocationCust((short)thisDocument.getDepot(), thisDocument.getCustomer());
				cust.setBalance(cust.getBalance().add(thisDocument.getTot()));
				try
				{
					cust.save();
				}
				catch (JDataUserException jue)
				{
					throw new JDataRuntimeException("Error updating customer account", jue);
				}
				
				// Create the sales ledger transaction
				trans = new Sledger(SalesType.INVOICE);
				trans.setDepot((short)thisDocument.getDepot());
				trans.setCod(thisDocument.getCustomer());
				trans.setDat(thisDocument.getDate());
				trans.setPeriod(thisDocument.getPeriod());
				trans.setAmount(thisDocument.getTot());
				trans.setVat(thisDocument.getVat());
				trans.setLocation((short)thisDocument.getLocation());
				trans.setRef(String.valueOf(thisDocument.getRef()));
				trans.setContract(String.valueOf(thisInvoice.getContract()));
				trans.setOs(thisDocument.getTot());
				trans.setSource(thisSource);
				trans.setInvtype(thisInvType);
				trans.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
				trans.setTim(new java.util.Date());
				try
				{
					trans.save();
				}
				catch (JDataUserException jue)
				{
					throw new JDataRuntimeException("Error creating sales ledger transaction", jue);
				}
			}
			success = true;
		}
		finally
		{
			if (success) DBConnection.commit(tranName);
			else DBConnection.rollback(tranName);
		}
	}
	
	/**
	 * @return Returns the report.
	 */
	public DCSReportJfree8 getReport() {
		return thisDocument.getReport();
	}

	
	/**
	 * @return Returns the reportName.
	 */
	public String getReportName() {
		return thisDocument.getReportName();
	}

	public DisposalLine createInvoiceLine(DisposalLine thisContractDisposal) 
	{
		DisposalLine newDisposalLine = thisDocument.newDisposalLine();
		newDisposalLine.setAssetReg(thisContractDisposal.getAssetReg());
		newDisposalLine.setPdesc(thisContractDisposal.getPdesc());
		newDisposalLine.setReg(thisContractDisposal.getReg());
		newDisposalLine.setDiscount(thisContractDisposal.getDiscount());
		
		newDisposalLine.setNote(thisContractDisposal.getNote());
		newDisposalLine.setQty(thisContractDisposal.getQty());

		return newDisposalLine;

	}
	
	/**
	 * 
	 * @param thisContractRental Detail Line
	 * @return new Detail Line with same attributes as thisContractRental.
	 */
	public DisposalLine createDisposalLine(RentalLine thisContractRental)
	{
		DisposalLine newDisposalLine = thisDocument.newDisposalLine();
		newDisposalLine.setAssetReg(thisContractRental.getAssetReg());
		newDisposalLine.setPdesc(thisContractRental.getPdesc());
		newDisposalLine.setReg(thisContractRental.getReg());
		newDisposalLine.setQty(thisContractRental.getQty());

		return newDisposalLine;
	}
	
	public SaleLine createInvoiceLine(SaleLine thisContractSale)
	{
		SaleLine thisSaleLine = thisDocument.newSaleLine();
		thisSaleLine.setProductType(thisContractSale.getProductType());
		thisSaleLine.setVcode(thisContractSale.getVcode());
		thisSaleLine.setVrate(thisContractSale.getVrate());
		thisSaleLine.setDiscount(thisContractSale.getDiscount());
		thisSaleLine.setGoods(thisContractSale.getGoods());
		thisSaleLine.setInvoiceWhen(thisContractSale.getInvoiceWhen());
		thisSaleLine.setListPrice(thisContractSale.getListPrice());
		thisSaleLine.setMyGiDetails(thisContractSale.getMyGiDetails());
		thisSaleLine.setMyPtSerials(thisContractSale.getMyPtSerials());
		thisSaleLine.setMyAllocations(thisContractSale.getMyAllocations());
		thisSaleLine.setNote(thisContractSale.getNote());
		thisSaleLine.setStdPrice(thisContractSale.getStdPrice());
		thisSaleLine.setUnitCost(thisContractSale.getUnitCost());
		thisSaleLine.setUnitSell(thisContractSale.getUnitSell());
		thisSaleLine.setNominal(thisContractSale.getNominal());
		thisSaleLine.setBarcode(thisContractSale.getBarcode());
		thisSaleLine.setQty(thisContractSale.getQty());
		thisSaleLine.setGoods(thisContractSale.getGoods());
		Vat vatCode = Vat.findbyPK((short) thisSaleLine.getVcode());
		BigDecimal vatRate = vatCode.getRate();
		thisSaleLine.setVat(thisSaleLine.getGoods().multiply(
								vatRate.divide(new BigDecimal("100"))));
		thisSaleLine.setVrate(vatRate);
		return thisSaleLine;
	}
	
	public boolean isContractLineOnInvoice(RentalLine thisContractRental)
	{
		return thisInvoiceTableManager.isContractLineOnInvoice(thisContractRental);
	}
	
	public boolean isContractLineOnInvoice(SaleLine thisContractSale)
	{
		return thisInvoiceTableManager.isContractLineOnInvoice(thisContractSale);
	}
	
	public boolean isContractLineOnInvoice(DisposalLine thisContractDisposal)
	{
		return thisInvoiceTableManager.isContractLineOnInvoice(thisContractDisposal);
	}
	
	/**
	 * 
	 * @param thisContractRental Detail Line
	 * @return new Detail Line with same attributes as thisContractRental, except
	 * that the Rental Period calculated will be different to that originally set
	 * up on the contract.
	 */
	public RentalLine createInvoiceLine(RentalLine thisContractRental, Date dateTo)
	{
		if (thisHireCalculation == null)
		{
			thisHireCalculation = thisInvoiceTableManager.getHireCalculation();
		}
		thisHireCalculation.setCalendar(thisDocument.getCalendar());
		thisHireCalculation.setPolicy(findPolicy(thisDocument.getPolicy()));

		RentalLine thisRentalLine = thisDocument.newRentalLine();
		thisRentalLine.setAssetReg(thisContractRental.getAssetReg());
		thisRentalLine.setChargeLine(thisContractRental.getChargeLine());
		thisRentalLine.setChargePeriod(thisContractRental.getChargePeriod());
		thisRentalLine.setDateStarted(thisContractRental.getDateStarted());
		thisRentalLine.setDateDueBack(dateTo);
		thisRentalLine.setDateFrom(thisContractRental.getDateFrom());
		thisRentalLine.setDateIn(dateTo);
		thisRentalLine.setDiscount(thisContractRental.getDiscount());
		thisRentalLine.setNote(thisContractRental.getNote());
		thisRentalLine.setPdesc(thisContractRental.getPdesc());
		thisRentalLine.setQty(thisContractRental.getQty());
		thisRentalLine.setReg(thisContractRental.getReg());
		thisRentalLine.setVcode(thisContractRental.getVcode());
		
		// copy in charge lines
		thisRentalLine.setChargeLines(thisContractRental.getChargeLines());
		
		// now calculate all dates dependent on changed dateTo
		calcTimeCharged(thisRentalLine, dateTo);
		super.addDetailLine((DetailLine) thisRentalLine, (DetailLine) thisContractRental);

		return thisRentalLine;
	}
	
	/**
	 * Creates the invoice line for one billing period of a contract hire line: from the contract
	 * line's date from to dateTo, the hire coming in at dateIn (the start of the next period).
	 * The caller adds the line to the document.
	 */
	public RentalLine createInvoiceLine(RentalLine thisContractRental, Date dateIn, Date dateTo)
	{
		if (thisHireCalculation == null)
		{
			thisHireCalculation = thisInvoiceTableManager.getHireCalculation();
		}
		thisHireCalculation.setCalendar(thisDocument.getCalendar());
		thisHireCalculation.setPolicy(findPolicy(thisDocument.getPolicy()));

		RentalLine thisRentalLine = thisDocument.newRentalLine();
		thisRentalLine.setAssetReg(thisContractRental.getAssetReg());
		thisRentalLine.setChargeLine(thisContractRental.getChargeLine());
		thisRentalLine.setChargePeriod(thisContractRental.getChargePeriod());
		thisRentalLine.setDateStarted(thisContractRental.getDateStarted());
		thisRentalLine.setDateDueBack(dateTo);
		thisRentalLine.setDateFrom(thisContractRental.getDateFrom());
		thisRentalLine.setTimeOut(thisContractRental.getTimeOut());
		thisRentalLine.setDateIn(dateIn);
		thisRentalLine.setDiscount(thisContractRental.getDiscount());
		thisRentalLine.setNote(thisContractRental.getNote());
		thisRentalLine.setPdesc(thisContractRental.getPdesc());
		thisRentalLine.setQty(thisContractRental.getQty());
		thisRentalLine.setReg(thisContractRental.getReg());
		thisRentalLine.setVcode(thisContractRental.getVcode());
		thisRentalLine.setChargeLines(thisContractRental.getChargeLines());

		calcTimeCharged(thisRentalLine, dateTo);
		return thisRentalLine;
	}

	/**
	 * Totals the invoice's goods, VAT and total from its lines not deleted, each rounded to 2
	 * places (half up) as saveAllDetails totals them: the header holds no amounts before it is
	 * saved, and the calculation's review lists them.
	 */
	public void roundTotals()
	{
		BigDecimal[] totals = { Helper.ZERO, Helper.ZERO };
		for (Object each : thisDocument.getRentalLines())
			addToTotals(totals, ((RentalLine) each).isDeleted(), ((RentalLine) each).getGoods(), ((RentalLine) each).getVat());
		for (Object each : thisDocument.getSaleLines())
			addToTotals(totals, ((SaleLine) each).isDeleted(), ((SaleLine) each).getGoods(), ((SaleLine) each).getVat());
		for (Object each : thisDocument.getDisposalLines())
			addToTotals(totals, ((DisposalLine) each).isDeleted(), ((DisposalLine) each).getGoods(), ((DisposalLine) each).getVat());
		thisInvoice.setGoods(totals[0]);
		thisInvoice.setVat(totals[1]);
		thisInvoice.setTot(totals[0].add(totals[1]));
	}

	private static void addToTotals(BigDecimal[] totals, boolean deleted, BigDecimal goods, BigDecimal vat)
	{
		if (!deleted)
		{
			totals[0] = totals[0].add(goods.setScale(2, BigDecimal.ROUND_HALF_UP));
			totals[1] = totals[1].add(vat.setScale(2, BigDecimal.ROUND_HALF_UP));
		}
	}

	/**
	 * printDocket - print the document
	 */
	public void printDocket(boolean printIt) throws PrintException {
		
		ResultSet rsSPerr; // Result Set from Stored Proc
		PreparedStatement obj_Statement = null;
		rsSPerr = null;

		try
		{
			obj_Statement = 
				Helper.prepareSP("{call queue_invoice(?,?,?)}");
			obj_Statement.setInt(1, thisDocument.getNsuk());
			obj_Statement.setInt(2, SystemInfo.getLogin().getScreen());
			obj_Statement.setInt(3, printIt ? 1 : 0);
			rsSPerr = obj_Statement.executeQuery();

			rsSPerr.next();
			if (rsSPerr.getInt(1) == 1)
			{ // Error return code 1 if failed.
				throw new PrintException(
						"Invoice Print failed\n"
						+ "(Stored Procedure did not run properly) - "
						+ rsSPerr.getString(2));
			}
		}
		catch (SQLException e)
		{
			throw new PrintException("Invoice Print failed!",e);
		}
		finally
		{
			Helper.close(rsSPerr);
			Helper.close(obj_Statement);
		}
		
	}

	public List getInvoiceList() {
		List invoiceList = new Vector();
		invoiceList.add(this);
		return invoiceList;
	}

	
	/**
	 * Copy an existing document. A contract is copied ONLY if it is
	 * consolidated only.
	 */
	public boolean copyDocument(BusinessDocument sourceDocument) 
	{
		if (sourceDocument instanceof Chead)
		{
			Chead aChead = (Chead) sourceDocument;
			if (!aChead.isConsOnly()) return false;
		}
		myCopyProcess.loadDocument(this, sourceDocument);
		return true;
	}
	
	/**
	 * 
	 * @param aFlag boolean
	 */
	public void setRealInvoice(boolean aFlag)
	{
		thisInvoice.setRealInvoice(aFlag);
	}
	
	public boolean isRealInvoice()
	{
		return thisInvoice.isRealInvoice();
	}

	/** The invoice document of this process. */
	public Ihead getThisInvoice()
	{
		return thisInvoice;
	}

	/**
	 * The invoice's docket: for a new invoice once saved, a docket of type 20 (21 for a cash
	 * invoice) under the invoice's number and location, as the server's invoice PDF finds it.
	 */
	public Hmhead getDeliveryDocket()
	{
		if (hmhead == null && newDocument && thisDocument.isPersistent())
		{
			hmhead = new Hmhead();
			hmhead.setDocType((short) ("CA".equals(thisInvoice.getDocType()) ? 21 : 20));
			hmhead.setDocNumber(thisDocument.getRef());
			hmhead.setLocation((short) thisDocument.getLocation());
			hmhead.setDepot((short) thisDocument.getDepot());
			hmhead.setCust(thisDocument.getCustomer());
			hmhead.setDat(thisDocument.getDate());
			hmhead.setTim(new Date());
			hmhead.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			try
			{
				hmhead.save();
			}
			catch (JDataUserException jue)
			{
				throw new JDataRuntimeException("Error saving the invoice docket", jue);
			}
		}
		return hmhead;
	}

	/** Installs the manager that edits the rental lines of the invoice. */
	public void setRentalLineManager(RentalLineManager aManager)
	{
		thisRentalLineManager = aManager;
	}

	/**
	 * Takes the header of a consolidated invoice from the invoice-on-hold line that starts it:
	 * customer, locations, site, contract, order number, calendar, policy, sales rep and
	 * operator.
	 */
	public void setHeader(InvoiceHeader header)
	{
		setCustomer(Customer.findbyLocationCust(header.getAcLocation(), header.getCust()));
		thisInvoice.setAcLocation(header.getAcLocation());
		thisInvoice.setLocation(header.getInvoiceLocation());
		thisInvoice.setSite(header.getInvoiceSite());
		thisInvoice.setContract(header.getContract());
		thisInvoice.setOrderNo(header.getOrderNo());
		thisInvoice.setCalendar(header.getCalendar());
		thisInvoice.setPolicy(header.getPolicy());
		thisInvoice.setSalesRep(header.getSalesRep());
		thisInvoice.setOperator(header.getInvoiceOperator());
	}

	/**
	 * Adds an invoice-on-hold line to the consolidated invoice at the values it was charged at.
	 * The invoice takes its ledger period from its date when it has none yet.
	 */
	public void addConsolidationLine(AbstractDetailLine line)
	{
		if (thisInvoice.isnullPeriod() && thisInvoice.getDat() != null)
		{
			thisInvoice.setPeriod(Sledger.getPeriodForDate(thisInvoice.getDat()).getDate());
		}
		if (line instanceof RentalLine)
		{
			RentalLine held = (RentalLine) line;
			RentalLine newRentalLine = thisDocument.newRentalLine();
			newRentalLine.setAssetReg(held.getAssetReg());
			newRentalLine.setPdesc(held.getPdesc());
			newRentalLine.setReg(held.getReg());
			newRentalLine.setChargeLines(held.getChargeLines());
			newRentalLine.setChargePeriod(held.getChargePeriod());
			newRentalLine.setDateDueBack(held.getDateDueBack());
			newRentalLine.setTimeDueBack(held.getTimeDueBack());
			newRentalLine.setDateFrom(held.getDateFrom());
			newRentalLine.setTimeOut(held.getTimeOut());
			newRentalLine.setDateIn(held.getDateIn());
			newRentalLine.setTimeIn(held.getTimeIn());
			newRentalLine.setDateStarted(held.getDateStarted());
			newRentalLine.setTimeCharged(held.getTimeCharged());
			newRentalLine.setDiscount(held.getDiscount());
			newRentalLine.setGoods(held.getGoods());
			newRentalLine.setRate(held.getRate());
			newRentalLine.setNoteText(held.getNoteText());
			newRentalLine.setQty(held.getQty());
			newRentalLine.setVat(held.getVat());
			newRentalLine.setVcode(held.getVcode());
			addDetailLine((DetailLine) newRentalLine, (DetailLine) newRentalLine);
			saveNewRental(newRentalLine);
		}
		else if (line instanceof SaleLine)
		{
			SaleLine newSaleLine = createInvoiceLine((SaleLine) line);
			addDetailLine((DetailLine) newSaleLine);
			saveNewSale(newSaleLine);
		}
		else if (line instanceof DisposalLine)
		{
			DisposalLine held = (DisposalLine) line;
			DisposalLine newDisposalLine = createInvoiceLine(held);
			newDisposalLine.setUnitSell(held.getUnitSell());
			newDisposalLine.setGoods(held.getGoods());
			newDisposalLine.setVcode(held.getVcode());
			((InvoiceDisposalDetail) newDisposalLine).setVat(held.getVat());
			addDetailLine((DetailLine) newDisposalLine);
			saveNewDisposal(newDisposalLine);
		}
	}

}
