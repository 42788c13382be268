/*
 * Builds one invoice document from rental, sale and disposal lines, then saves it, adds its total
 * to the customer balance and posts a sales ledger entry, all in one database transaction. Callers
 * set type, source and optionally the hire head, add lines through the createInvoiceLine
 * overloads, and then call completeProcess. thisDocument and thisInvoice refer to the same Ihead,
 * so either view sees every change. printDocket hands the saved document's key to a stored
 * procedure that prints it or queues it.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AbstractBusinessProcess;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Business process for creating a simple invoice, posting it to the
 * customer account and the sales ledger.
 * The class makes available the <code>getInvoiceList</code> method, which
 * returns a list holding only this process.
 */
public class ProcessInvoiceSimple extends AbstractBusinessProcess
{

    /**
     * Written to the ledger entry's source; stays "MI" unless setSource is called before
     * completeProcess.
     */
    private String thisSource = "MI";
    /**
     * Written to the ledger entry's invoice type; setType keeps it equal to the document's own
     * type.
     */
    private String thisInvType = "M";
    /**
     * Null until completeProcess posts a real invoice, and it stays null for any other invoice.
     */
    private Sledger trans = null;
    private Ihead thisInvoice = null;

    public ProcessInvoiceSimple()
    {
	super();
	thisDocument = new Ihead();
	// Gives typed access to Ihead-only methods such as isRealInvoice, getContract and setHmhead.
	thisInvoice = (Ihead)thisDocument;
	thisDocument.setDocType("IN");

	thisDocument.setTyp("M");
    }

    public void setType(String typ)
    {
	// Both must change together, because the ledger entry reads the field while the document keeps
	// its own copy.
	thisInvType = typ;
	thisDocument.setTyp(typ);
    }

    public void setSource(String source)
    {
	thisSource = source;
    }

    public Sledger getSledger()
    {
	return trans;
    }

    public void setHmhead(Hmhead head)
    {
	thisInvoice.setHmhead(head);
	// The head must not be null; its document number becomes the invoice's return docket.
	thisInvoice.setReturnDocket(head.getDocNumber());
    }

    public void completeProcess()
    {
	// Started before any save, so the document, customer balance and ledger entry are committed or
	// rolled back as one unit.
	DBConnection.startTransaction("ProcessInvoice");
	try
	{
	    // Every invoice's details are saved; only a real invoice goes on to touch the customer and
	    // the ledger.
	    thisDocument.saveAllDetails();

	    // Finalise Invoice
	    if(thisInvoice.isRealInvoice())
	    {
		Customer customer = Customer.findbyLocationCust(
		    (short)thisDocument.getDepot(), 
		    thisDocument.getCustomer());
		// For example, a balance of 100.00 plus a total of 24.60 gives 124.60.
		customer.setBalance(customer.getBalance().add(thisDocument.getTot()));
		try
		{
		    customer.save();
		}
		catch(JDataUserException e)
		{
		    // Turned into a runtime exception so that the outer catch rolls back the whole
		    // transaction.
		    throw new JDataRuntimeException("Error updating customer account", e);
		}
		
		// Sales ledger
		trans = new Sledger(SalesType.INVOICE);
		trans.setDepot((short)thisDocument.getDepot());
		trans.setCod(thisDocument.getCustomer());
		trans.setDat(thisDocument.getDate());
		trans.setPeriod(thisDocument.getPeriod());
		trans.setAmount (thisDocument.getTot());
		trans.setVat (thisDocument.getVat());
		trans.setLocation((short)thisDocument.getLocation());
		trans.setRef (String.valueOf(thisDocument.getRef()));
		trans.setContract (String.valueOf(thisInvoice.getContract()));
		trans.setOs(thisDocument.getTot()); // Open amount is the invoice total
		trans.setSource(thisSource);
		trans.setInvtype(thisInvType);
		trans.setOperator ((short)SystemInfo.OPERATOR_LOGGED_IN);
		trans.setTim (new Date());
		try
		{
		    trans.save();
		}
		catch (JDataUserException e) 
		{
		    throw new JDataRuntimeException("Error creating sales ledger transaction", e);
		}
	    }
	}
	catch(Throwable t)
	{
	    // Catches every Throwable, including the wrapped save errors, so a failure at any step
	    // undoes all earlier saves before the error is rethrown.
	    DBConnection.rollback();
	    throw new JDataRuntimeException("Rollback completing New Invoice", t);
	}
	// Outside the try, so it is reached only when no step threw.
	DBConnection.commit();
    }

    public DCSReportJfree8 getReport()
    {
	return thisDocument.getReport();
    }

    public String getReportName()
    {
	return thisDocument.getReportName();
    }

    @Override
    public DisposalLine createInvoiceLine(DisposalLine data)
    {
	// Made by the document, so the line belongs to this invoice; only descriptive fields, discount
	// and quantity are copied.
	DisposalLine l = thisDocument.newDisposalLine();
	l.setAssetReg(data.getAssetReg());
	l.setPdesc(data.getPdesc());
	l.setReg(data.getReg());
	l.setDiscount(data.getDiscount());
	l.setNote(data.getNote());
	l.setQty(data.getQty());
	return l;
    }

    /**
     * Turns a rental line into a disposal line; discount and note are not carried over.
     */
    public DisposalLine createDisposalLine(RentalLine data)
    {
	DisposalLine l = thisDocument.newDisposalLine();
	l.setAssetReg(data.getAssetReg());
	l.setPdesc(data.getPdesc());
	l.setReg(data.getReg());
	l.setQty(data.getQty());
	return l;	
    }

    @Override
    public SaleLine createInvoiceLine(SaleLine data)
    {
	SaleLine l = thisDocument.newSaleLine();
	l.setProductType(data.getProductType());
	l.setVcode(data.getVcode());
	l.setVrate(data.getVrate());
	l.setDiscount(data.getDiscount());
	l.setGoods(data.getGoods());
	l.setInvoiceWhen(data.getInvoiceWhen());
	l.setListPrice(data.getListPrice());
	l.setMyGiDetails(data.getMyGiDetails());
	l.setMyPtSerials(data.getMyPtSerials());
	l.setMyAllocations(data.getMyAllocations());
	l.setNote(data.getNote());
	l.setStdPrice(data.getStdPrice());
	l.setUnitCost(data.getUnitCost());
	l.setUnitSell(data.getUnitSell());
	l.setNominal(data.getNominal());
	l.setBarcode(data.getBarcode());
	l.setQty(data.getQty());
	// Recalc amount
	l.setGoods(l.getQty().multiply(l.getUnitSell()));
	// Recalc VAT
	BigDecimal rate = Vat.findbyPK((short)l.getVcode()).getRate();
	// The percentage becomes a fraction before multiplying. The fraction is exact and carries two
	// more decimals than rate.
	l.setVat(l.getGoods().multiply(rate.movePointLeft(2)));
	// The looked-up rate replaces the copied one. Goods are first recomputed as quantity times
	// unit price, for example 3 × 10.00 = 30.00. With a rate of 23.0 the fraction is 0.230, so VAT
	// is 6.900.
	l.setVrate(rate);
	return l;
    }

    @Override
    public boolean isContractLineOnInvoice(RentalLine rl)
    {
	return thisInvoiceTableManager.isContractLineOnInvoice(rl);
    }


    @Override
    public boolean isContractLineOnInvoice(SaleLine sl)
    {
	return thisInvoiceTableManager.isContractLineOnInvoice(sl);
    }

    @Override
    public boolean isContractLineOnInvoice(DisposalLine dl)
    {
	return thisInvoiceTableManager.isContractLineOnInvoice(dl);
    }

    public RentalLine createInvoiceLine(RentalLine data, Date endDate)
    {
	// Get hire calculation if first time
	if(thisHireCalculation == null)
	{
	    // Fetched once, on the first rental line, and reused for later lines.
	    thisHireCalculation = thisInvoiceTableManager.getHireCalculation();
	}
	// Calendar and policy are set again on every call, so changes on the document reach each new
	// line.
	thisHireCalculation.setCalendar(thisDocument.getCalendar());
	thisHireCalculation.setPolicy(thisDocument.getPolicy());

	/*
	 * Create Invoice:
	 * (1) Copy data from original line
	 * (2) Calc days
	 * (3) Calc rentals
	 */
	RentalLine rl = thisDocument.newRentalLine();
	rl.setAssetReg(data.getAssetReg());
	rl.setChargeLine(data.getChargeLine());
	rl.setChargePeriod(data.getChargePeriod());
	rl.setDateStarted(data.getDateStarted());
	// The end date serves as both the due-back date and the return date.
	rl.setDateDueBack(endDate);
	rl.setDateFrom(data.getDateFrom());
	rl.setDateIn(endDate);
	rl.setDiscount(data.getDiscount());
	rl.setNote(data.getNote());
	rl.setPdesc(data.getPdesc());
	rl.setQty(data.getQty());
	rl.setReg(data.getReg());
	rl.setVcode(data.getVcode());
	rl.setChargeLines(data.getChargeLines());
	// The goods value read below is whatever this call leaves on the line, so VAT must be worked
	// out after it.
	thisInvoiceTableManager.setRentalDetails(
	    rl, 
	    data.getDateStarted(), 
	    data.getDateFrom(), 
	    endDate);
	// VAT
	BigDecimal rate = Vat.findbyPK(rl.getVcode()).getRate();
	// VAT is goods times rate over 100. For example, 200.00 at 13.5 gives 200.00 × 0.135 =
	// 27.0000.
	rl.setVat(rl.getGoods().multiply(rate.movePointLeft(2)));
	rl.setVrate(rate);
	return rl;
    }

    @Override
    public void printDocket(boolean queue)
		throws PrintException
    {
	Connection con = DBConnection.getConnection();
	PreparedStatement prep = null;
	try
	{
	    // The parameters are the document key, the login's screen, and 1 to queue or 0 otherwise.
	    prep = con.prepareStatement("{call queue_invoice(?,?,?)}");
	    prep.setInt(1, thisDocument.getNsuk());
	    prep.setInt(2, SystemInfo.getLogin().getScreen());
	    int i = (queue ? 1 : 0);
	    prep.setInt(3, i);
	    ResultSet rs = prep.executeQuery();
	    // The first row's first column is 1 on failure, and the second column then holds the
	    // message.
	    rs.next();
	    if(rs.getInt(1) == 1)
	    {
		throw new PrintException("Invoice Print failed\n(Stored Procedure did not run properly) - "
			    + rs.getString(2));
	    }
	}
	catch (SQLException e)
	{
	    throw new PrintException("Invoice Print failed!", e);
	}
	finally
	{
	    // A failure while closing is ignored so that it cannot hide the print outcome.
	    if(prep != null)
	    {
		try
		{
		    // Closing the statement also closes its result set.
		    prep.close();
		}
		catch (SQLException e)
		{
		}
	    }
	}
    }

    public List getInvoiceList()
    {
	// Returns a new list holding only this process.
	List v = new Vector();
	v.add(this);
	return v;
    }


}
