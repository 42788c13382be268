/*
 * Builds invoices from hire contracts up to a calculation date. process() lists contracts, then
 * for each one splits every rental line into one invoice per policy invoice period and puts the
 * contract's sale and disposal lines on one shared invoice. It then completes those invoices and,
 * when liveCalc is set, saves the contract's advanced dates. Invoice processes are kept per
 * contract: invProcMap maps each contract to a map from invoice date to process, and
 * firstInvProcMap holds the process most recently made for that contract. The setters, above all
 * setCalcUpToDate and setInvoiceTM, must be called before process() or the createInvoiceDetails
 * methods.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.hire.HirePolicy;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.InvoiceTableManager;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *
 * This class processes the invoices to create 
 * it can create invoices for all customers, one, or for a list
 *
 */
public class ProcessCreateInvoices
{
	private String custList = null;
	/**
	 * Upper limit for invoicing: each rental line is billed until its start date reaches this
	 * date.
	 */
	private java.util.Date calcDate;
	private java.util.Date nextDate;
	private java.util.Date cutoffDate;
	private Period thisPeriod;
	private boolean consumableOnly = false;
	private boolean exclude = true;
	private String accountType = null;
	/**
	 * When true, invoicing writes back to the contract: rental start dates and totals advance,
	 * sale and disposal lines are marked deleted, and the contract is saved. No method here sets
	 * it to false.
	 */
	private boolean liveCalc = true;
	/**
	 * Maps each contract to a HashMap from invoice date to the ProcessInvoiceSimple for that date,
	 * built by getInvProcMap and getInvoiceProcess.
	 */
	private HashMap invProcMap = new HashMap();
	/**
	 * Maps each contract to one process: the latest one getInvoiceProcess made for it, or one made
	 * by getFirstInvoiceProcess when none existed. Sale and disposal lines go on it.
	 */
	private HashMap firstInvProcMap = new HashMap();
	private InvoiceTableManager sharedInvoiceTM = null;
	private Customer thisCustomer = null;

	private Hmhead thisHmhead = null;
	/**
	 * Document of the first invoice process created by this object, or a blank Ihead made by
	 * getDocument.
	 */
	private BusinessDocument firstInvoice = null;
	
	/**
	 * Filled only by completeInvoiceProcessing; process() does not add to it.
	 */
	private List invoiceList = new Vector();
	/**
	 * Copied into each new process; see both setRealInvoice methods.
	 */
	private boolean realInvoice = true;

	private boolean returnInvoice = false;
	private String source = "AI";
	private String invType = "A";

	public ProcessCreateInvoices()
	{

	}
	
	public void setConsumableOnly(boolean isConsumableOnly)
	{
		consumableOnly = isConsumableOnly;
	}
	
	public void setReturn(boolean aflag)
	{
		returnInvoice = aflag;
	}
	
	public void setInvoiceTM(InvoiceTableManager anInvoiceTM)
	{
		sharedInvoiceTM = anInvoiceTM;
	}
	
	public DCSTableModel getDetailTM()
	{
		return sharedInvoiceTM.getDetailTM();
	}
	
	public void setCustomer(Customer theCustomer)
	{
		thisCustomer = theCustomer;
	}
	
	public void setCalcUpToDate(java.util.Date theDate)
	{
		// calcDate and cutoffDate get the same date, and the period comes from Sledger for that
		// date.
		calcDate = theDate;
		cutoffDate = theDate;
		thisPeriod = Sledger.getPeriodForDate(calcDate);
	}
	
	public void setExclude(boolean aBoolean)
	{
		exclude = aBoolean;
	}
	
	public void setCustomerList(String theList)
	{
		custList = theList;
	}
	
	public void setAccountType(String theType)
	{
		accountType = theType;
	}

	public void process()
	{
		List contractList = new Vector();
		// With the new contract style no contracts are listed, so the loop below does nothing.
		if (!SystemConfiguration.usingNewContractStyle())
		{
		if (consumableOnly)
			contractList = Chead.listConsumableOnly(calcDate, 0);
		else
			contractList = Chead.listContracts(accountType, cutoffDate, calcDate, custList, exclude, 0);
			}
		Iterator contractIter = contractList.iterator();

		while (contractIter.hasNext())
		{
			Chead aContract = (Chead)contractIter.next();
						
			// One contract's map from invoice date to process. This local hides the invoiceList
			// field, which is a List.
			HashMap invoiceList = getInvProcMap(aContract); // we will key this on the invoice date
			
			HirePolicy thisPolicy = null;
			Customer thisCustomer = null;
			ProcessInvoiceSimple anInvoiceProcess = null;
			ProcessInvoiceSimple firstInvoiceProcess = null;
			
			try
			{
				// If either lookup throws, the contract is skipped with nothing invoiced and
				// nothing saved.
				thisCustomer = Customer.findbyLocationCust((short)aContract.getDepot(), aContract.getCust());
				thisPolicy = HirePolicy.findbyPK(aContract.getPolicy());
			} catch (Throwable e){continue;}
		
			boolean haveRentalLines = false;
			
			// get the rental details

			Iterator rentalIter = aContract.getRentalLines().iterator();
			
			while(rentalIter.hasNext())
			{
				haveRentalLines = true;
				Chdetail thisChdetail = (Chdetail)rentalIter.next();
				
 				createInvoiceDetails(aContract, thisChdetail, calcDate, thisPolicy, thisCustomer);

			}
			
			// now get the SaleLines from contract
			
			Iterator saleIter = aContract.getSaleLines().iterator();
			
			while(saleIter.hasNext())
			{
				SaleLine thisContractSale = (SaleLine)saleIter.next();

				// Sales marked L are left off while the contract has rental lines.
				if (haveRentalLines & thisContractSale.getInvoiceWhen().equals("L"))
				{
					continue;
				}
				createInvoiceDetails(aContract, thisContractSale, calcDate, thisCustomer);

			}
			
			// now get the disposal lines
			
			Iterator disposalIter = aContract.getDisposalLines().iterator();
			
			while(disposalIter.hasNext())
			{
				DisposalLine thisContractDisposal = (DisposalLine)disposalIter.next();

				createInvoiceDetails(aContract, thisContractDisposal, calcDate, thisCustomer);

			}

			// close all documents created
			
			firstInvoiceProcess = (ProcessInvoiceSimple)firstInvProcMap.get(aContract);
			// A process made only for sales or disposals lives just in firstInvProcMap, so it is
			// added under calcDate to be completed with the dated ones. containsValue stops a
			// rental invoice that already carries the sales from being completed twice.
			if (firstInvoiceProcess != null && !invoiceList.containsValue(firstInvoiceProcess))
				invoiceList.put(calcDate, firstInvoiceProcess);
			
			Iterator invProcs = invoiceList.values().iterator();
			
			while (invProcs.hasNext())
			{
				anInvoiceProcess = (ProcessInvoiceSimple)invProcs.next();
				
				anInvoiceProcess.completeProcess();

			}
			
			// Only after every line is on an invoice is the contract marked invoiced to calcDate
			// and its changed lines written out, including the moved dates and the deleted sales
			// and disposals.
			if (liveCalc)
			{
				aContract.setInvoicedTo(calcDate);
				// write the details lines to the db
				aContract.saveAllDetails();
			}
			
		}
		
	} 
	
	public void setHmhead(Hmhead aHmhead)
	{
		thisHmhead = aHmhead;
	}
	
	public BusinessDocument getDocument()
	{
		// With no invoice yet, a blank Ihead is kept. Because firstInvoice is then non-null,
		// getInvoiceProcess will not replace it with a later invoice's document.
		if (firstInvoice == null)
			firstInvoice = new Ihead();
		
		return firstInvoice;
	}
	
	/**
	 * Completes the invoices held in invProcMap and skips empty ones. Invoices that
	 * createInvoiceDetails creates only for sales or disposals live in firstInvProcMap and are not
	 * completed here. process() completes its own invoices, so this is not called after it.
	 */
	public void completeInvoiceProcessing()
	{
		Iterator invProcMaps = invProcMap.values().iterator();
		
		while (invProcMaps.hasNext())
		{
			HashMap invProcMap = (HashMap)invProcMaps.next();
			Iterator invProcs = invProcMap.values().iterator();
		
			while (invProcs.hasNext())
			{
				ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple)invProcs.next();

				if (anInvoiceProcess.isDocumentEmpty())
					continue;

				// Each process gets the current Hmhead and real-invoice flag just before
				// completion, so setHmhead and setRealInvoice must be called first.
				anInvoiceProcess.setHmhead(thisHmhead);
				anInvoiceProcess.setRealInvoice(realInvoice);
				anInvoiceProcess.completeProcess();
				invoiceList.add(anInvoiceProcess);
			}
		}
	}

	/**
	 * Splits one rental line into invoice periods. Example with a weekly policy and invoice day 5:
	 * a start on a Wednesday gives a period ending on the Friday two days later. Without the extra
	 * day below, each later pass runs a week from that Friday, and the last period is cut short at
	 * calcDate. Each period becomes a RentalLine on the invoice keyed by its end date, so rental
	 * lines of one contract that share an end date share one invoice.
	 */
	public void createInvoiceDetails(Chead aContract, Chdetail thisChdetail, java.util.Date calcDate, HirePolicy thisPolicy, Customer thisCustomer)
	{
		
			// Create the invoice structure for this rental stream; this needs to match the invoicing policy

			// loop while the start date (in the chdetail) is before 
			// the calculation date, one invoice period at a time
			
			while(thisChdetail.getDateFrom().compareTo(calcDate) < 0)
			{
				GregorianCalendar nextInvoiceDate = getNextInvoiceDate(thisPolicy, thisChdetail.getDateFrom());
			
				// Clamping to calcDate is what ends the loop: once liveCalc moves dateFrom to this
				// date, it is no longer before calcDate.
				if (nextInvoiceDate.getTime().compareTo(calcDate) > 0)
					nextInvoiceDate.setTime(calcDate);
					
				// need to get the invoice document or create a new one
			
				ProcessInvoiceSimple anInvoiceProcess = getInvoiceProcess(getInvProcMap(aContract), thisCustomer, aContract, nextInvoiceDate.getTime());
				
				// Only the period ending exactly at calcDate is flagged as a return. The flag is
				// set on each pass because the process may be shared with other lines.
				if (returnInvoice && nextInvoiceDate.getTime().equals(calcDate))
					anInvoiceProcess.setReturn(true);
				else
					anInvoiceProcess.setReturn(false);
				// now the invoice exists create this rental stream into an RentalLine
				Ihead thisInvoice = (Ihead)anInvoiceProcess.getDocument();
				// Calendar and policy repeat what createInvoiceProcess set; tender is only set
				// here.
				thisInvoice.setCalendar(aContract.getCalendar());
				thisInvoice.setPolicy(aContract.getPolicy());
				thisInvoice.setTender(aContract.getTender());
				
				RentalLine thisInvoiceRental = anInvoiceProcess.createInvoiceLine(thisChdetail, nextInvoiceDate.getTime());

				anInvoiceProcess.saveNewRental(thisInvoiceRental);
				
				// Only real invoices whose line is an InvoiceHireDetail get their InvDetails
				// record filled. It takes its keys from the hire line and the site and order
				// number from the contract.
				if (thisInvoice.isRealInvoice() && thisInvoiceRental instanceof InvoiceHireDetail)
				{
					InvoiceHireDetail ihdetail = (InvoiceHireDetail) thisInvoiceRental;
					InvDetails thisInvDetail = ihdetail.getMyInvDetails();
					thisInvDetail.setSite((short)aContract.getSite());
					thisInvDetail.setIdetailLine(ihdetail.getNsuk());
					thisInvDetail.setIdetailType("H");
					thisInvDetail.setAcLocation(ihdetail.getAcLocation());
					thisInvDetail.setLocation(ihdetail.getLocation());
					thisInvDetail.setDocType(ihdetail.getDocType());
					thisInvDetail.setCust(ihdetail.getCust());
					thisInvDetail.setRef(ihdetail.getRef());
					thisInvDetail.setLineNumber(ihdetail.getLineNumber());
					thisInvDetail.setOrderNo(aContract.getOrderNo());
					
					// With nothing already charged, the Hmdetail is looked up first with type 1
					// and, only if that lookup throws, with type 3. If both throw, the docket
					// fields stay unset. Otherwise the contract itself is recorded as a type 1
					// docket.
					if (thisChdetail.getAlreadyCharged() == 0)
					{
						Hmdetail thisHmdetail = null;
						Hmhead thisHmhead = null;
						
						try
						{
							thisHmdetail = Hmdetail.findbyPK(thisChdetail.getLocation(), thisChdetail.getContract(), thisChdetail.getLineNumber(), 1);
						} catch (Throwable t1)
						{
							try
							{
								thisHmdetail = Hmdetail.findbyPK(thisChdetail.getLocation(), thisChdetail.getContract(), thisChdetail.getLineNumber(), 3);
							} catch (Throwable t2){}
							
						}
					
						if (thisHmdetail != null)
						{
							thisInvDetail.setDocketType(thisHmdetail.getDocType());
							thisInvDetail.setDocketNumber(thisHmdetail.getDocNumber());
							thisInvDetail.setContractLocation(thisHmdetail.getContractLocation());
							thisInvDetail.setContract(thisHmdetail.getContract());
							thisHmhead = thisHmdetail.getMyHead();
							thisInvDetail.setDocDate(thisHmhead.getDat());
							thisInvDetail.setManualRef(thisHmhead.getManualRef());
						}
					} else
					{
						thisInvDetail.setDocketType((short) 1);
						thisInvDetail.setDocketNumber(thisChdetail.getContract());
					}	
				}
				
				if (SystemConfiguration.calcAsAccount())
				{
				} 
				
				// Here the next period starts the day after this invoice date. With a weekly
				// Friday policy the next pass starts on a Saturday, adds a week, and steps back
				// one day to the Friday six days later.
				if (SystemConfiguration.isCalcFromLastInvoiceDate())
				{
					nextInvoiceDate.add(Calendar.DATE, 1);
				}				

				// Advancing dateFrom is what moves the loop on. The new line's goods value and
				// days are added to the contract line's running totals, and its charge period
				// replaces the old one.
				if (liveCalc)
				{
					thisChdetail.setDateFrom(nextInvoiceDate.getTime());
					thisChdetail.setAlreadyInvoiced(thisChdetail.getAlreadyInvoiced().add(thisInvoiceRental.getGoods()));
					thisChdetail.setDaysOnHire(thisChdetail.getDaysOnHire() + thisInvoiceRental.getDayes());
					thisChdetail.setChargePeriod(thisInvoiceRental.getChargePeriod());
				}
			}
	}

	/**
	 * Puts one contract sale on the contract's shared invoice, making one dated calcDate if the
	 * contract has none. addDetailLine links the new invoice line to the contract line before it
	 * is saved; with liveCalc the contract sale is then marked deleted.
	 */
	public void createInvoiceDetails(Chead aContract, SaleLine thisContractSale, java.util.Date calcDate, Customer thisCustomer)
	{
		// get the invoice process for this contract
		
		ProcessInvoiceSimple anInvoiceProcess = getFirstInvoiceProcess(thisCustomer, aContract, calcDate);
				
		// now create the invoice sale line
				
		SaleLine thisInvoiceSale = anInvoiceProcess.createInvoiceLine(thisContractSale) ;
		
		anInvoiceProcess.addDetailLine((DetailLine)thisInvoiceSale, (DetailLine)thisContractSale);
		
		anInvoiceProcess.saveNewSale(thisInvoiceSale);
		
		if (liveCalc)
		{
			thisContractSale.setDeleted();
		}
	
	}
	

	/**
	 * Same steps as the sale version, for a disposal line, using the same shared invoice.
	 */
	public void createInvoiceDetails(Chead aContract, DisposalLine thisContractDisposal, java.util.Date calcDate, Customer thisCustomer)
	{
		
		// get the invoice process for this contract
		
		ProcessInvoiceSimple anInvoiceProcess = getFirstInvoiceProcess(thisCustomer, aContract, calcDate);
				
		// now create the invoice disposal line
				
		DisposalLine thisInvoiceDisposal = anInvoiceProcess.createInvoiceLine(thisContractDisposal) ;
		
		anInvoiceProcess.addDetailLine((DetailLine)thisInvoiceDisposal, (DetailLine)thisContractDisposal);
		
		anInvoiceProcess.saveNewDisposal(thisInvoiceDisposal);
		
		if (liveCalc)
		{
			thisContractDisposal.setDeleted();
		}
	}
	
	/**
	 * Returns the process for one invoice date, creating it and registering it in the date map if
	 * missing. Each new one also replaces the contract's firstInvProcMap entry, so sales later
	 * land on the contract's latest dated invoice. firstInvoice is taken from the very first
	 * process created.
	 */
	private ProcessInvoiceSimple getInvoiceProcess(HashMap invoiceList, Customer thisCustomer, BusinessDocument aContract, java.util.Date aDate)
	{
		ProcessInvoiceSimple anInvoiceProcess = null;
		
		if (!invoiceList.isEmpty())
			anInvoiceProcess = (ProcessInvoiceSimple)invoiceList.get(aDate);

		if (anInvoiceProcess == null)
		{
			anInvoiceProcess = createInvoiceProcess(thisCustomer, aContract, aDate);

			invoiceList.put(aDate, anInvoiceProcess);
			firstInvProcMap.put(aContract, anInvoiceProcess);
			
			if (firstInvoice == null)
				firstInvoice = anInvoiceProcess.getDocument();

		}
		return anInvoiceProcess;
	}
	
	/**
	 * A process created here goes only into firstInvProcMap, not into any date map; process() adds
	 * it to the date map under calcDate before completing.
	 */
	private ProcessInvoiceSimple getFirstInvoiceProcess(Customer thisCustomer, BusinessDocument aContract, java.util.Date aDate)
	{
		ProcessInvoiceSimple anInvoiceProcess = null;
		
		if (!firstInvProcMap.isEmpty())
			anInvoiceProcess = (ProcessInvoiceSimple)firstInvProcMap.get(aContract);

		if (anInvoiceProcess == null)
		{
			anInvoiceProcess = createInvoiceProcess(thisCustomer, aContract, aDate);

			firstInvProcMap.put(aContract, anInvoiceProcess);
		}
		return anInvoiceProcess;
	}
	
	/**
	 * Entries are never removed, so a contract's map persists across calls and later
	 * setRealInvoice and completeInvoiceProcessing calls still reach it.
	 */
	private HashMap getInvProcMap(Chead aContract)
	{
		HashMap anInvProcMap = null;
		
		if (!invProcMap.isEmpty())
			anInvProcMap = (HashMap)invProcMap.get(aContract);

		if (anInvProcMap == null)
		{
			anInvProcMap = new HashMap();

			invProcMap.put(aContract, anInvProcMap);
		}
		return anInvProcMap;
	}
	
	public void setInvType(String aType)
	{
		invType = aType;
	}
	
	public void setSource(String aSource)
	{
		source = aSource;
	}
	
	/**
	 * Builds a process and copies the contract's header fields onto its Ihead. The ledger period
	 * is taken from this invoice date, not from calcDate, and the account location comes from the
	 * customer's depot.
	 */
	private ProcessInvoiceSimple createInvoiceProcess(Customer thisCustomer, BusinessDocument aContract, java.util.Date aDate)
	{
		ProcessInvoiceSimple anInvoiceProcess = new ProcessInvoiceSimple();
		anInvoiceProcess.setReturn(returnInvoice);
		anInvoiceProcess.setType(invType);
		anInvoiceProcess.setSource(source);
		
		anInvoiceProcess.setInvoiceTM(sharedInvoiceTM);
		anInvoiceProcess.setCustomer(thisCustomer);
		
		Ihead thisInvoice = (Ihead)anInvoiceProcess.getDocument();
		thisInvoice.setCalendar(aContract.getCalendar());
		thisInvoice.setPolicy(aContract.getPolicy());
		thisInvoice.setSite(aContract.getSite());
		thisInvoice.setContract(aContract.getNumber());
		thisInvoice.setLocation(aContract.getLocation());
		thisInvoice.setAcLocation(thisCustomer.getDepot());
		thisInvoice.setManual(aContract.getManualDocket());
		thisInvoice.setOperator(aContract.getOperator());
		thisInvoice.setOrderNo(aContract.getOrderNo());
		thisInvoice.setPeriod(Sledger.getPeriodForDate(aDate).getDate());
		thisInvoice.setNote(aContract.getNote());
		thisInvoice.setSalesRep(aContract.getSalesRep());
		
		// Each branch resets the process type set from invType above. Cash customers get CA, C and
		// A; account customers get IN, with S when consumableOnly and A otherwise.
		if (thisCustomer.isCashCustomer())
		{
			thisInvoice.setDocType("CA");
			thisInvoice.setTyp("C");
			anInvoiceProcess.setType("A");
		}
		else
		{
			thisInvoice.setDocType("IN");
			if (consumableOnly)
			{
			    thisInvoice.setTyp("S");
			    anInvoiceProcess.setType("S");
			}
			else
			{ 
        		thisInvoice.setTyp("A");
        		anInvoiceProcess.setType("A");
			}
		}
		
		anInvoiceProcess.setRealInvoice(realInvoice);
		return anInvoiceProcess;
	}
	
	/**
	 * Adds the policy's invoice weeks to aDate, then steps back day by day to the policy's invoice
	 * day, giving a date up to six days short of the full weeks. Policies over four weeks go a
	 * full year ahead with no day alignment. The backward loop ends only when invoiceDay is 0 to
	 * 6, 0 being Sunday.
	 */
	private GregorianCalendar getNextInvoiceDate(HirePolicy aPolicy, java.util.Date aDate)
	{
		GregorianCalendar nextInvoiceDate = new GregorianCalendar();
		nextInvoiceDate.setTime(aDate);
		
		if (aPolicy.getInvoiceWeeks() > 4)
		{
			nextInvoiceDate.add(Calendar.YEAR, 1);
			return nextInvoiceDate;
		}
		
		nextInvoiceDate.add(Calendar.WEEK_OF_YEAR, aPolicy.getInvoiceWeeks());
		
		// step back to the policy's invoice day; Calendar.DAY_OF_WEEK is one higher
		
		while(nextInvoiceDate.get(Calendar.DAY_OF_WEEK) != aPolicy.getInvoiceDay()+1)
			nextInvoiceDate.add(Calendar.DAY_OF_MONTH, -1);

		return nextInvoiceDate;
	}    
	
	public void consolidateInvoices()
	{
		// UNION removes duplicate pairs, so each depot and customer found in any of the three
		// tables appears once.
		ResultSet rsCusts = Helper.executeQuery("select ac_location, cust from ioh_hire " +
				" union select ac_location, cust from ioh_sale " +
				" union select ac_location, cust from ioh_disp ");
		
		if (rsCusts == null)
		{
			// problem
			return;
		}
		
			
		try{
			while (rsCusts.next())
			{
				// Rows with a null depot or customer are skipped, since getInt would read a null
				// as 0.
				if (rsCusts.getObject("ac_location") == null || rsCusts.getObject("cust") == null)
					continue;
					
				int depot = rsCusts.getInt("ac_location");
				String cust = rsCusts.getString("cust");
					
				try
				{
					// Failed lookups are ignored and the loop moves on; the customer found is kept
					// in the thisCustomer field.
					this.thisCustomer = Customer.findbyLocationCust((short)depot, cust);
					switch(thisCustomer.getConsolidate())
					{
					}
				} catch (Throwable t){}
			}
			Helper.killResultSetandStatement(rsCusts);
		} catch (SQLException sex)
		{
			// Any SQL failure while reading rows is rethrown unchecked.
			throw new RuntimeException("Error building List of Customers", sex);
		}
	}
	
	public List getInvoiceList()
	{
		// Returns the list itself, filled by completeInvoiceProcessing.
		return invoiceList;
	}
	
	/**
	 * Pushes the flag to every process in the date maps. A process made only for sales or
	 * disposals sits only in firstInvProcMap until process() adds it to a date map, so until then
	 * it keeps the flag it was created with.
	 */
	public void setRealInvoice(boolean aFlag)
	{
		realInvoice = aFlag;

		// set all invoices
		
		Iterator invProcMaps = invProcMap.values().iterator();
		
		while(invProcMaps.hasNext())
		{
			HashMap invProcMap = (HashMap)invProcMaps.next();

			Iterator invProcs = invProcMap.values().iterator();
			
			while (invProcs.hasNext())
			{
				ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple)invProcs.next();

				anInvoiceProcess.setRealInvoice(realInvoice);

			}
		}
	}
	
	/**
	 * Lets each process decide its own flag. The field then takes the value of whichever process
	 * the HashMap iteration visits last, and stays unchanged when there are none.
	 */
	public void setRealInvoice()
	{
		// set all invoices
		
		Iterator invProcMaps = invProcMap.values().iterator();
		
		while(invProcMaps.hasNext())
		{
			HashMap invProcMap = (HashMap)invProcMaps.next();

			Iterator invProcs = invProcMap.values().iterator();
			
			while (invProcs.hasNext())
			{
				ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple)invProcs.next();

				anInvoiceProcess.setRealInvoice();
				if (anInvoiceProcess.isRealInvoice())
					realInvoice = true;
				else
					realInvoice = false;
			}
		}
	}
	
	public boolean isRealInvoice()
	{
		return realInvoice;
	}
}
