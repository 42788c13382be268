/*
 * Builds an invoice from contract lines and saves it in one database transaction. The constructor
 * creates an Ihead document, which each createInvoiceLine overload asks for a new line before
 * copying the contract line's fields onto it; sale and rental lines then have their goods or VAT
 * recomputed from the VAT table rate. completeProcess saves the document and, for a real invoice,
 * adds its total to the customer balance and writes a sales ledger entry, rolling all of it back
 * if anything throws. printDocket queues the document for printing through a stored procedure,
 * using the document's key.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Simple invoice process: builds invoice lines from contract lines, saves the invoice and,
 * for real invoices, updates the customer balance and writes a sales ledger transaction.
 */
public class ProcessInvoiceSimple extends AbstractBusinessProcess {

	/**
	 * Source code written onto the ledger entry; stays "MI" unless setSource is called before
	 * completeProcess.
	 */
	private String thisSource = "MI";
	/**
	 * Invoice type copied to the ledger entry; the default matches the "M" type the constructor
	 * gives the document.
	 */
	private String thisInvType = "M";
	
	/**
	 * Ledger entry made by the latest completeProcess; stays null until then, and when the invoice
	 * is not real.
	 */
	private Sledger trans = null;
	/**
	 * Same object as thisDocument, held as Ihead to reach invoice-only methods such as
	 * isRealInvoice and getContract.
	 */
	private Ihead thisInvoice  = null;
	
	public ProcessInvoiceSimple() {
		super();
		thisDocument = new Ihead();
		thisInvoice = (Ihead)thisDocument;
		thisDocument.setDocType("IN");
		thisDocument.setTyp("M");
	}
	
	/**
	 * Sets both the field and the document type, so the ledger invtype and the saved invoice
	 * agree.
	 */
	public void setType(String aType) {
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
     * Links the hire header and records its document number as the return docket; aHmhead must not
     * be null.
     */
    public void setHmhead(Hmhead aHmhead) {
   		thisInvoice.setHmhead(aHmhead );
		thisInvoice.setReturnDocket(aHmhead.getDocNumber());
	}
	
	/**
	 * Saves the invoice, then updates the balance and writes the ledger entry, all inside one
	 * named transaction.
	 */
	public void completeProcess() {

	    String tranName = "ProcessInvoice";

	    DBConnection.startTransaction(tranName);
	    // Set true only after every step succeeds, so any exception, checked or runtime, reaches
	    // the finally block with false and triggers a rollback.
	    boolean success = false;

	    try {
	        thisDocument.saveAllDetails();

			if(thisInvoice.isRealInvoice()) {
				
				Customer cust = Customer.findbyLocationCust((short)thisDocument.getDepot(), thisDocument.getCustomer());
				// The balance grows by the invoice total, for example 100.00 plus 23.00 gives
				// 123.00.
				cust.setBalance(cust.getBalance().add(thisDocument.getTot()));
				try {
	                cust.save();
				} catch(JDataUserException jue) {
	            	// Wrapping the checked exception lets it escape the method while still causing
	            	// the rollback below.
	            	throw new JDataRuntimeException("Error updating customer account", jue);
				}
				
				trans = new Sledger(SalesType.INVOICE);
				trans.setDepot((short)thisDocument.getDepot());
				trans.setCod(thisDocument.getCustomer());
				trans.setDat(thisDocument.getDate());
				trans.setPeriod(thisDocument.getPeriod());
				trans.setAmount(thisDocument.getTot());
				trans.setVat(thisDocument.getVat());
				trans.setLocation((short)thisDocument.getLocation());
				trans.setRef(""+thisDocument.getRef());
				trans.setContract(""+thisInvoice.getContract());
				// A new entry starts with the whole total outstanding.
				trans.setOs(thisDocument.getTot());
				trans.setSource(thisSource);
				trans.setInvtype(thisInvType);
				trans.setOperator( (short)SystemInfo.OPERATOR_LOGGED_IN);
				trans.setTim(new Date());
				
				try {
					trans.save();
				} catch(JDataUserException jue) {
					throw new JDataRuntimeException("Error creating sales ledger transaction", jue);
				}
				
			}
			success = true;
		} finally {
	        if(success) {
            	DBConnection.commit(tranName);	        		
	        }
	        else {
	        	DBConnection.rollback(tranName);
	        }
		}
		
	}
		
	public DCSReportJfree8 getReport() {
		return thisDocument.getReport();
	}
	
	public String getReportName() {
		return thisDocument.getReportName();
	}
	
	/**
	 * Copies a disposal line's details and quantity; no price or VAT is recalculated here.
	 */
	public DisposalLine createInvoiceLine(DisposalLine thisContractDisposal) {
		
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
	 * Builds a disposal line from a rental line, copying only asset, description, reg and
	 * quantity, so discount and note are not carried over.
	 */
	public DisposalLine createDisposalLine(RentalLine thisContractRental) {
		
		DisposalLine newDisposalLine = thisDocument.newDisposalLine();
		newDisposalLine.setAssetReg(thisContractRental.getAssetReg());
		newDisposalLine.setPdesc(thisContractRental.getPdesc());
		newDisposalLine.setReg(thisContractRental.getReg());
		newDisposalLine.setQty(thisContractRental.getQty());
		return newDisposalLine;
	}
	
	/**
	 * Copies every sale field, then recomputes goods and VAT from quantity, unit sell price and
	 * the current VAT table rate.
	 */
	public SaleLine createInvoiceLine(SaleLine thisContractSale) {
		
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

		// Replaces the goods value copied above; for example qty 2 at unit sell 10.00 gives goods
		// 20.00.
		thisSaleLine.setGoods(thisSaleLine.getQty().multiply(thisSaleLine.getUnitSell()));
		Vat vatCode = Vat.findbyPK((short)thisSaleLine.getVcode());
		BigDecimal vatRate = vatCode.getRate();
		// With a rate of 23, 23 divided by 100 is 0.23, so VAT on 20.00 is 4.60; division by 100
		// always ends, so divide without a scale cannot throw here.
		thisSaleLine.setVat(thisSaleLine.getGoods().multiply(vatRate.divide(new BigDecimal("100")))); 
		// Overwrites the rate copied from the contract line with the table rate actually used.
		thisSaleLine.setVrate(vatRate);
		
		
		
		return thisSaleLine;
	}
	
	/**
	 * Each overload asks the table manager whether this contract line is already on an invoice.
	 */
	public boolean isContractLineOnInvoice(RentalLine thisContractRental) {
		return thisInvoiceTableManager.isContractLineOnInvoice(thisContractRental);
	}
	
	public boolean isContractLineOnInvoice(SaleLine thisContractSale) {
		return thisInvoiceTableManager.isContractLineOnInvoice(thisContractSale);
	}	
	
	public boolean isContractLineOnInvoice(DisposalLine thisContractDisposal) {
		return thisInvoiceTableManager.isContractLineOnInvoice(thisContractDisposal);
	}

	/**
	 * Rental lines are charged up to dateTo; the VAT is taken from whatever goods the line holds
	 * after setRentalDetails runs.
	 */
	public RentalLine createInvoiceLine(RentalLine thisContractRental,	Date dateTo) {

		// The hire calculation is fetched once and reused, but its calendar and policy are reset
		// from the document on every call.
		if (thisHireCalculation == null) {
			thisHireCalculation = thisInvoiceTableManager.getHireCalculation();
		}
		thisHireCalculation.setCalendar(thisDocument.getCalendar());
		thisHireCalculation.setPolicy(thisDocument.getPolicy());
		
		RentalLine thisRentalLine = thisDocument.newRentalLine();

		thisRentalLine.setAssetReg(thisContractRental.getAssetReg());
		thisRentalLine.setChargeLine(thisContractRental.getChargeLine());
		thisRentalLine.setChargePeriod(thisContractRental.getChargePeriod());
		thisRentalLine.setDateStarted(thisContractRental.getDateStarted());
		// dateTo serves as both due-back date and date in, closing the line at that date.
		thisRentalLine.setDateDueBack(dateTo);
		thisRentalLine.setDateFrom(thisContractRental.getDateFrom());
		thisRentalLine.setDateIn(dateTo);
		thisRentalLine.setDiscount(thisContractRental.getDiscount());
		thisRentalLine.setNote(thisContractRental.getNote());
		thisRentalLine.setPdesc(thisContractRental.getPdesc());
		thisRentalLine.setQty(thisContractRental.getQty());
		thisRentalLine.setReg(thisContractRental.getReg());
		thisRentalLine.setVcode(thisContractRental.getVcode());
		thisRentalLine.setChargeLines(thisContractRental.getChargeLines());
		
		
		thisInvoiceTableManager.setRentalDetails(thisRentalLine, thisContractRental.getDateStarted(), thisContractRental.getDateFrom(),  dateTo);
		Vat vatCode = Vat.findbyPK(thisRentalLine.getVcode());
		BigDecimal vatRate = vatCode.getRate();
		thisRentalLine.setVat(thisRentalLine.getGoods().multiply(vatRate.divide(new BigDecimal("100"))));
		thisRentalLine.setVrate(vatRate);

		return thisRentalLine;
	}

	/**
	 * Calls queue_invoice with the document key, the login screen and a 1 or 0 print flag; a first
	 * column of 1 in the first row marks failure, and column 2 holds the message.
	 */
	public void printDocket(boolean printIt) throws ie.galrirel.accounts.common.PrintException {

		PreparedStatement obj_Statement = null;
		ResultSet rsSPerr = null;
		
		try {

			obj_Statement = Helper.prepareSP("{call queue_invoice(?,?,?)}");
			obj_Statement.setInt(1, thisDocument.getNsuk() );
			obj_Statement.setInt(2, SystemInfo.getLogin().getScreen());
			obj_Statement.setInt(3, printIt ? 1 : 0 );
			rsSPerr = obj_Statement.executeQuery();
			
			rsSPerr.next();
			
			
			if (rsSPerr.getInt(1) == 1) {		
				throw new PrintException("Invoice Print failed\n(Stored Procedure did not run properly) - " + rsSPerr.getString(2));
			}		
			
		} catch (SQLException e) {
			
			// SQL errors are rethrown as PrintException, with the cause kept.
			throw new PrintException("Invoice Print failed!",e);
			
		} finally {
			// The result set is closed before the statement that produced it.
			Helper.close(rsSPerr);
			Helper.close(obj_Statement);
		}

	}
	/**
	 * Returns a new one-element list holding this process itself.
	 */
	public List getInvoiceList() {
		List invoiceList = new Vector();
		invoiceList.add(this);
		return invoiceList;
	}
}
