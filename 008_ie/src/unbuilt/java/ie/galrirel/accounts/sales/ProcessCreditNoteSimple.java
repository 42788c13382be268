/*
 * Records a manual credit note ("CR", type "M") against a customer and can tie it to an earlier
 * invoice. The no-argument constructor picks SalesInvoice or Ihead for the note from the
 * contract-style setting. The invoice constructor also copies the invoice's fields and links it
 * through setInvoice. When an invoice is linked, setInvoiceSledger must also be called before
 * completeProcess. completeProcess saves the note, lowers the customer balance and writes a
 * negative sales ledger entry; for a linked invoice it also marks the invoice credited and
 * allocates the credit against the invoice's ledger entry, all in one transaction. printDocket
 * queues the saved note for printing through a stored procedure.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AbstractBusinessProcess;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.ProcessCopyDocument;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ProcessCreditNoteSimple extends AbstractBusinessProcess
{
	protected BusinessDocument thisCreditNote = null;
	protected BusinessDocument thisInvoice = null;
	protected Sledger	thisInvoiceSledger = null;
	
//	 -----------------------------------------------------------------------------------
	public ProcessCreditNoteSimple()
	{
		// The note's class follows the same setting that completeProcess uses to cast the linked
		// invoice, so the note and the invoice are expected to be of the same kind.
		if (SystemConfiguration.usingNewContractStyle()){
			thisCreditNote = new SalesInvoice();		
		}else{
			thisCreditNote = new Ihead();			
		}
		thisDocument = thisCreditNote;
		thisCreditNote.setDocType("CR");
		thisCreditNote.setTyp("M");
	}
	

//	 -----------------------------------------------------------------------------------
	/* If you pass in an Invoice then the relevant fields are copied from the invoice */
	public ProcessCreditNoteSimple(BusinessDocument inv)
	{
		// Running the plain constructor first means thisCreditNote and thisDocument exist before
		// the invoice's fields are copied into this process.
		this();
		
		ProcessCopyDocument aCopyProcess = new ProcessCopyDocument();
		aCopyProcess.loadDocument(this, inv);

		// Linking happens after the copy, so the order number becomes "Invoice: <number>" and is
		// not overwritten by the copied fields.
		setInvoice(inv);
		
		((CopyInvoiceTableManager)thisInvoiceTableManager).setChanged(false);
	}
	
	// -----------------------------------------------------------------------------------	
    @Override
    protected void initTM() 
    {
    	// Supplies the CopyInvoiceTableManager that the invoice constructor and setInvoice cast
    	// the table manager to.
    	super.setTM(new CopyInvoiceTableManager());
    }
    
	// -----------------------------------------------------------------------------------
	public void setInvoice(BusinessDocument anInvoice)
	{	
		thisInvoice = anInvoice;
		thisCreditNote.setOrderNo("Invoice: " + anInvoice.getNumber());

		((CopyInvoiceTableManager)thisInvoiceTableManager).setSourceDocument(thisInvoice);
	}


	// -----------------------------------------------------------------------------------
	public void setInvoiceSledger(Sledger anSledger)
	{
		thisInvoiceSledger = anSledger;
	}

//	 -----------------------------------------------------------------------------------
	@Override
	public void completeProcess()
	{
		boolean success = false;
		// Everything below shares this one named transaction. The finally block decides whether it
		// is committed.
		DBConnection.startTransaction("ProcessCreditNote");
	
		try
		{
			thisCreditNote.saveAllDetails();
		
				// update customer's balance
				Customer cust = Customer.findbyLocationCust((short)thisCreditNote.getDepot(), thisCreditNote.getCustomer());
				// For example, a balance of 500 with a note total of 100 becomes 400. Unallocated
				// goes up by 100 only when no invoice is linked, because a linked note is
				// allocated straight away further down.
				cust.setBalance(cust.getBalance().subtract(thisCreditNote.getTot()));
				if (thisInvoice == null)
				{
					cust.setUnallocated(cust.getUnallocated().add(thisCreditNote.getTot()));
				}
				cust.save();
			
				// Sales ledger note
				Sledger trans = new Sledger(SalesType.CREDIT_NOTE);
				trans.setDepot((short)thisCreditNote.getDepot());
				trans.setCod(thisCreditNote.getCustomer());
				trans.setDat(thisCreditNote.getDate());
				trans.setPeriod(thisCreditNote.getPeriod());
				// The ledger entry carries the note's total and VAT as negative values, as a
				// credit.
				trans.setAmount(thisCreditNote.getTot().negate());
				trans.setVat(thisCreditNote.getVat().negate());
				trans.setLocation((short)thisCreditNote.getLocation());
				trans.setRef(String.valueOf(thisCreditNote.getRef()));

				
				// Only one of the two instanceof branches can match, and each copies that class's
				// contract number into the ledger entry.
				if (thisCreditNote instanceof Ihead)
				{
					Ihead thisIhead = (Ihead)thisCreditNote;
					trans.setContract(String.valueOf(thisIhead.getContract()));					
				}	
	
				if (thisCreditNote instanceof SalesInvoice)
				{
					SalesInvoice thisSalesInvoice = (SalesInvoice)thisCreditNote;
					trans.setContract(String.valueOf(thisSalesInvoice.getContract()));					
				}	
	
				// Outstanding is zero when the note settles a linked invoice; otherwise the whole
				// total stays open for later allocation.
				if (thisInvoice != null)
				{
					trans.setOs(Helper.ZERO);										
				} else
				{
					trans.setOs(thisCreditNote.getTot());															
				}				
				trans.setSource("MC");						//MC = manual credit note
				trans.setInvtype("M");						// M = manual credit note
				trans.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
				trans.setTim(new Date());
				// The entry must be saved before allocation, because getSer() below supplies the
				// allocater's reference.
				trans.save(); 
			
				//now allocate this
	
				// update invoice is credited = Y
				if (thisInvoice != null)
				{
					if (SystemConfiguration.usingNewContractStyle())
					{
						SalesInvoice thisSalesInvoice = (SalesInvoice)thisInvoice;
						thisSalesInvoice.setCredited(1);
						thisSalesInvoice.save();
					}else{
						Ihead thisIhead = (Ihead)thisInvoice;
						// Throwing here leaves success false, so the finally block rolls back the
						// note, customer and ledger changes already made.
						if ("Y".equals(thisIhead.getCredited()))
							throw new ApplicationException("This invoice has just been credited by someone else!");
						thisIhead.setCredited("Y");
						thisIhead.save();
					
					}
					// make credit note able to be allocated
				
				SalesAllocation sallocCreditNote = new SalesAllocation();
				sallocCreditNote.setAcdepot(thisCreditNote.getDepot());
				sallocCreditNote.setCust(thisCreditNote.getCust());
				sallocCreditNote.setDat(thisCreditNote.getDate());
				sallocCreditNote.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
				sallocCreditNote.setPeriod(thisCreditNote.getPeriod());
				
				// -- er
				SalesAllocater sallocer = sallocCreditNote.newSalesAllocater();
				sallocer.setAmount(thisCreditNote.getTot());
				// The credit note's new ledger entry is the allocater, and the linked invoice's
				// ledger entry is the allocatee, each for the full note total.
				sallocer.setEr(trans.getSer());
				
				// ee
				SalesAllocatee salocee = sallocCreditNote.newSalesAllocatee();
				
				salocee.setAmount(thisCreditNote.getTot());
				salocee.setDiscount(Helper.ZERO);
				salocee.setEe(thisInvoiceSledger.getSer());
								
				// The invoice's outstanding amount drops by the note total. For example, 250
				// outstanding with a 100 credit leaves 150.
				thisInvoiceSledger.setOs(thisInvoiceSledger.getOs().subtract(thisCreditNote.getTot())); 
				thisInvoiceSledger.save();			
				
				sallocCreditNote.saveAllDetails();
	
	 		} 
			// Reached only if nothing above threw, which makes commitOrRollback commit the
			// transaction.
			success = true;
		}
		catch (JDataUserException jd)
		{
			throw new WrappedException(jd);
		}
		finally
		{
			// Commits when success is true. If an exception was thrown, including the wrapped
			// JDataUserException or an ApplicationException, success stays false and the
			// transaction rolls back.
			DBConnection.commitOrRollback("ProcessCreditNote", success);
		}
	}	
	
	// -----------------------------------------------------------------------------------
	@Override
	public DCSReportJfree8 getReport()
	{
		return thisCreditNote.getReport();
	
	}

	// -----------------------------------------------------------------------------------
	@Override
	public String getReportName()
	{
		return thisCreditNote.getReportName();
	}
	// -----------------------------------------------------------------------------------
	@Override
	public void printDocket(boolean printIt)
	{
        PreparedStatement obj_Statement = null;
        ResultSet rsSPerr = null;
        
        try
        {
        	// The three parameters are the note's nsuk, the login's screen, and 1 to print or 0
        	// only to queue.
        	obj_Statement = Helper.prepareSP("{call queue_invoice(?,?,?)}");
        	obj_Statement.setInt(1, thisCreditNote.getNsuk());
        	obj_Statement.setInt(2, SystemInfo.getLogin().getScreen());        	
        	obj_Statement.setInt(3, (printIt==true ? 1:0));
        	
        	rsSPerr = obj_Statement.executeQuery();
       		rsSPerr.next();
        	// The procedure reports failure by returning 1 in the first column, with its message
        	// in the second.
        	if (rsSPerr.getInt(1) == 1)
        		throw new JDataRuntimeException("Credit Note Print failed! - " + rsSPerr.getString(2));
       		
        }
        catch(SQLException e)
        {
        	throw new JDataRuntimeException("Credit Note Print failed!", e);
        }
        finally
        {
        	// Both result set and statement are closed even when the print fails or the call
        	// throws.
        	Helper.close(rsSPerr);
        	Helper.close(obj_Statement);
        }
	}

}
