/*
 * Builds hire invoices from open contracts up to a run date, one invoice process per contract and
 * invoice date. process() lists contracts, then passes each rental, sale and disposal line to the
 * matching createInvoiceDetails overload. Rental lines are split into policy periods by
 * getNextInvoiceDate. Sale and disposal lines join the contract's most recently created invoice
 * process. The two maps below connect these steps: rental processes are keyed per contract by
 * date, and the latest one is tracked per contract. setCalcUpToDate must be called before
 * process(), since the run date and period come from it.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Money;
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
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessCreateInvoices
{
	private String custList = null;
	private Date calcDate;
	private Date nextDate;
	private Date cutoffDate;
	private Period thisPeriod;
	private boolean consumableOnly = false;
	private boolean exclude = true;
	private String accountType = null;
	private boolean liveCalc = true;
	/**
	 * Maps each Chead to its own HashMap of invoice date to ProcessInvoiceSimple;
	 * completeInvoiceProcessing depends on every value being such an inner map.
	 */
	private HashMap invProcMap = new HashMap();
	/**
	 * Maps each contract to the invoice process that sale and disposal lines join;
	 * getInvoiceProcess overwrites the entry each time it creates a new dated process.
	 */
	private HashMap firstInvProcMap = new HashMap();
	private InvoiceTableManager sharedInvoiceTM = null;
	private Customer thisCustomer = null;
	private Hmhead thisHmhead = null;
	/**
	 * Set from the first process created, unless getDocument ran earlier and put a blank Ihead
	 * here.
	 */
	private BusinessDocument firstInvoice = null;
	private List invoiceList = new Vector();
	private boolean realInvoice = true;
	
	public ProcessCreateInvoices()
	{
		super();
	}

	public void setConsumableOnly(boolean consumableOnly)
	{
		this.consumableOnly = consumableOnly;
	}

	public void setInvoiceTM(InvoiceTableManager itm)
	{
		sharedInvoiceTM = itm;
	}
	
	/**
	 * setInvoiceTM must run first; otherwise sharedInvoiceTM is null and this call fails.
	 */
	public DCSTableModel getDetailTM()
	{
		return sharedInvoiceTM.getDetailTM();
	}
	
	public void setCustomer(Customer cust)
	{
		thisCustomer = cust;
	}
	
	public void setCalcUpToDate(Date calcDate)
	{
		this.calcDate = calcDate;
		// The cutoff is always the same as the run date, and both are passed to
		// Chead.listContracts.
		cutoffDate = calcDate;
		thisPeriod = Sledger.getPeriodForDate(this.calcDate);
	}
	
	public void setExclude(boolean exclude)
	{
		this.exclude = exclude;
	}
	
	public void setCustomerList(String custList)
	{
		this.custList = custList;
	}
	
	public void setAccountType(String accountType)
	{
		this.accountType = accountType;
	}
	
     public void setRealInvoice(boolean yn)
     {
     	realInvoice = yn;
     	for (Iterator it = invoiceList.iterator(); it.hasNext();)
     	{
     		it.next();
     	}
     }

	/**
	* This is the main processing
	*/
	public void process()
	{
		List contracts = new Vector();
		
		// With the new contract style no contracts are listed, so the loop below does nothing.
		if (!SystemConfiguration.usingNewContractStyle())
		{
			if (consumableOnly)
			{
				contracts = Chead.listConsumableOnly(this.calcDate, 0);
			}
			else
			{
				contracts = Chead.listContracts(accountType, this.cutoffDate, this.calcDate, this.custList, this.exclude, 0);
			}
		}
		
		for(Iterator it = contracts.iterator(); it.hasNext();)
		{
			Chead ch = (Chead)it.next();
			// This is the same inner map that createInvoiceDetails fills, because getInvProcMap
			// returns the registered map for this contract.
			HashMap invProcMap = getInvProcMap(ch);
			Customer cust = null;
			HirePolicy policy = null;

			
			try
			{
				cust = Customer.findbyLocationCust((short)ch.getDepot(), ch.getCust());
				policy = HirePolicy.findbyPK(ch.getPolicy());
			}
			catch(Throwable e)
			{		
				// A contract whose customer or policy can't be loaded is skipped, and its invoice
				// date is left unchanged.
				continue;
			}
			
			boolean hasRental = false;
			List rentalLines = ch.getRentalLines();
			for(Iterator iterator = rentalLines.iterator(); iterator.hasNext();)
			{			
				hasRental = true;
				Chdetail chdetail = (Chdetail)iterator.next();
				createInvoiceDetails(ch, chdetail, calcDate, policy, cust);
			}
			
			List saleLines = ch.getSaleLines();
			for(Iterator iterator = saleLines.iterator(); iterator.hasNext();)
			{
				SaleLine sl = (SaleLine)iterator.next();
				// While the contract has any rental line, sale lines marked "L" are left for a
				// later run.
				if (hasRental&sl.getInvoiceWhen().equals("L"))	continue;
				createInvoiceDetails(ch, sl, calcDate, cust);
			}
			
			List dispLines = ch.getDisposalLines();
			for(Iterator iterator = dispLines.iterator(); iterator.hasNext();)
			{
				DisposalLine dl = (DisposalLine)iterator.next();
				createInvoiceDetails(ch, dl, calcDate, cust);
			}			
			
			ProcessInvoiceSimple firstProc = (ProcessInvoiceSimple)firstInvProcMap.get(ch);
			// A process created only for sale or disposal lines is not yet in the dated map, so it
			// is added under calcDate; otherwise it would never be completed.
			if (firstProc != null && !invProcMap.containsValue(firstProc))	invProcMap.put(calcDate, firstProc);
			Collection invProcs = invProcMap.values();
			for (Iterator iterator = invProcs.iterator(); iterator.hasNext();)
			{
				ProcessInvoiceSimple pInvSimp = (ProcessInvoiceSimple)iterator.next();
				pInvSimp.completeProcess();
			}
			
			// Advancing the contract's invoiced-to date only after all its lines are done keeps a
			// skipped contract eligible for the next run.
			if (liveCalc)
			{
				ch.setInvoicedTo(this.calcDate);
				ch.saveAllDetails();			
			}
		}
	}
		
	public void setHmhead(Hmhead mhead)
	{
		thisHmhead = mhead;
	}
	
	public BusinessDocument getDocument()
	{
		if (firstInvoice == null)
		{
			firstInvoice = new Ihead();
		}
		return firstInvoice;
	}
	
	public void completeInvoiceProcessing()
	{
		Collection chInvs = invProcMap.values();
		for (Iterator it1 = chInvs.iterator(); it1.hasNext();)
		{
			// Each value is a contract's date-keyed map, so the processes are two levels down.
			HashMap hm = (HashMap)it1.next();
			Collection invs = hm.values();
			for (Iterator it2 = invs.iterator(); it2.hasNext();)
			{
				ProcessInvoiceSimple pi = (ProcessInvoiceSimple)it2.next();
				pi.setHmhead(thisHmhead);
				pi.setRealInvoice(realInvoice);
				pi.completeProcess();
				invoiceList.add(pi);				
			}
		}
	}
	
	public void createInvoiceDetails(Chead chead, Chdetail detail, Date calcToDate, HirePolicy policy, Customer cust)
	{
		// Invoices one period per pass while dateFrom is on or before calcToDate. The loop ends
		// because the live branch moves dateFrom past each invoice date, or once an invoice
		// reaches calcToDate.
		boolean reachedRunDate = false;
		while(!reachedRunDate && detail.getDateFrom().compareTo(calcToDate)<1)
		{
			GregorianCalendar nInvoiceDate = getNextInvoiceDate(policy, detail.getDateFrom());
			// A period ending after the run date is cut short at the run date, which also ends the
			// loop through reachedRunDate.
			if (nInvoiceDate.getTime().compareTo(calcToDate)>0)
			{
				nInvoiceDate.setTime(calcToDate);
			}
			reachedRunDate = nInvoiceDate.getTime().compareTo(calcToDate)>=0;
			// Processes are keyed by the invoice Date, so lines from different details that fall
			// on the same date share one invoice.
			ProcessInvoiceSimple invProc = getInvoiceProcess(getInvProcMap(chead), cust, chead, nInvoiceDate.getTime());
			
			Ihead h = (Ihead)invProc.getDocument();
			h.setCalendar(chead.getCalendar());
			h.setPolicy(chead.getPolicy());
			RentalLine rl = invProc.createInvoiceLine(detail, nInvoiceDate.getTime());
			invProc.addDetailLine((DetailLine)rl, detail);
			invProc.saveNewRental(rl);
			
			if (h.isRealInvoice() && rl instanceof InvoiceHireDetail)
			{
				InvoiceHireDetail ihd = (InvoiceHireDetail)rl;
				InvDetails invd = ihd.getMyInvDetails();
				invd.setSite((short)chead.getSite());
				invd.setIdetailLine(ihd.getNsuk());
				invd.setIdetailType("H");

				invd.setAcLocation(ihd.getAcLocation());
				invd.setLocation(ihd.getLocation());
				invd.setDocType(ihd.getDocType());
				invd.setCust(ihd.getCust());
				invd.setRef(ihd.getRef());
				invd.setLineNumber(ihd.getLineNumber());
				
				invd.setOrderNo(chead.getOrderNo());
				// Lines not yet charged take their docket from the Hmdetail with type 1, falling
				// back to type 3; when neither is found, the docket fields stay unset.
				if (detail.getAlreadyCharged()==0)
				{
					Hmdetail hmd = null;
					try
					{
						hmd =  Hmdetail.findbyPK(detail.getLocation(), detail.getContract(), detail.getLineNumber(), (short)1);
					}
					catch(Throwable t)
					{
						try
						{
							hmd =  Hmdetail.findbyPK(detail.getLocation(), detail.getContract(), detail.getLineNumber(), (short)3);
						}
						catch(Throwable t2)
						{
						}
					}

					if (hmd != null)
					{				
						invd.setDocketType(hmd.getDocType());
						invd.setDocketNumber(hmd.getDocNumber());
						invd.setContractLocation(hmd.getContractLocation());
						invd.setContract(hmd.getContract());
						Hmhead _myHead = hmd.getMyHead();
						invd.setDocDate(_myHead.getDat());
						invd.setManualRef(_myHead.getManualRef());
					}
				}
				else
				{
					// Already charged lines use the contract itself as a type 1 docket.
					invd.setDocketType((short)1);
					invd.setDocketNumber(detail.getContract());
				}
			}
			
			if (SystemConfiguration.usingPolicy())
			{
				
			}
						
			//check to see if we can now start from last inv date in future for up to date contracts
			if (SystemConfiguration.isCalcFromLastInvoiceDate())
			{
				// The next period then starts the day after this invoice date instead of on it.
				nInvoiceDate.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			if (liveCalc)
			{
				// Moving dateFrom forward is what lets the while loop progress; the running totals
				// grow by this line's goods value and days.
				detail.setDateFrom(nInvoiceDate.getTime());
				detail.setAlreadyInvoiced(detail.getAlreadyInvoiced().add(rl.getGoods()));
				detail.setDaysOnHire((detail.getDaysOnHire()+rl.getDayes()));
				detail.setChargePeriod(rl.getChargePeriod());				
			}
		}
	}
	
	public void createInvoiceDetails(Chead chead, SaleLine detail, Date calcToDate, Customer cust)
	{
		// Sales go onto the contract's latest rental invoice, or onto a new one dated calcToDate
		// if the contract has none yet.
		ProcessInvoiceSimple invProc = getFirstInvoiceProcess(cust, chead, calcToDate);
		SaleLine sl = invProc.createInvoiceLine(detail);
		invProc.addDetailLine((DetailLine)sl, (DetailLine)detail);
		invProc.saveNewSale(sl);
		// The source line is marked deleted so it is not invoiced again.
		if (liveCalc)	detail.setDeleted();
	}
	
	public void createInvoiceDetails(Chead chead, DisposalLine detail, Date calcToDate, Customer cust)
	{
		ProcessInvoiceSimple invProc = getFirstInvoiceProcess(cust, chead, calcToDate);
		DisposalLine dl = invProc.createInvoiceLine(detail);
		invProc.addDetailLine((DetailLine)dl, (DetailLine)detail);
		invProc.saveNewDisposal(dl);
		if (liveCalc)	detail.setDeleted();
	}
	
	private ProcessInvoiceSimple getInvoiceProcess(HashMap invMap, Customer cust, BusinessDocument bzo, Date invDate)
	{
		ProcessInvoiceSimple invProc = null;
		// A lookup miss creates a process, stores it under the date and records it as the
		// contract's latest for sale and disposal lines.
		if (!invMap.isEmpty())	invProc = (ProcessInvoiceSimple)invMap.get(invDate);
		if (invProc == null)
		{
			invProc = createInvoiceProcess(cust, bzo, invDate);
			invMap.put(invDate, invProc);
			firstInvProcMap.put(bzo, invProc);
			if(firstInvoice == null)	firstInvoice = invProc.getDocument();
		}
		return invProc;
	}
	
	private ProcessInvoiceSimple getFirstInvoiceProcess(Customer cust, BusinessDocument bzo, Date invDate)
	{
		ProcessInvoiceSimple invProc = null;
		// Unlike getInvoiceProcess, a newly created process here is not put in the dated map;
		// process() adds it later.
		if (!firstInvProcMap.isEmpty())	invProc = (ProcessInvoiceSimple)firstInvProcMap.get(bzo);
		if (invProc == null)
		{
			invProc = createInvoiceProcess(cust, bzo, invDate);
			firstInvProcMap.put(bzo, invProc);
		}
		return invProc;
	}
	
	/**
	* Returns the invoice processes of the contract keyed by invoice date,
	* creating and registering the map on first use.
	*/
	private HashMap getInvProcMap(Chead chead)
	{
		HashMap invProcMap = null;
		if (!this.invProcMap.isEmpty())	invProcMap = (HashMap)this.invProcMap.get(chead);
		if (invProcMap == null)
		{
			invProcMap = new HashMap();
			this.invProcMap.put(chead, invProcMap);
		}
		return invProcMap;
	}
	
	private ProcessInvoiceSimple createInvoiceProcess(Customer cust, BusinessDocument bzo, Date invDate)
	{
		ProcessInvoiceSimple invProc = new ProcessInvoiceSimple();
		invProc.setReturn(false);
		// The type set here is replaced by one of the branches below.
		invProc.setType("A");
		invProc.setSource("AI");
		invProc.setInvoiceTM(sharedInvoiceTM);
		invProc.setCustomer(cust);
		
		Ihead h = (Ihead)invProc.getDocument();
		h.setCalendar(bzo.getCalendar());
		h.setPolicy(bzo.getPolicy());
		h.setSite(bzo.getSite());
		h.setContract(bzo.getNumber());
		h.setLocation(bzo.getLocation());
		h.setAcLocation(cust.getDepot());
		h.setManual(bzo.getManualDocket());
		h.setOperator(bzo.getOperator());
		h.setOrderNo(bzo.getOrderNo());
		// The ledger period is taken from the invoice date, so invoices of one contract can fall
		// in different periods.
		h.setPeriod(Sledger.getPeriodForDate(invDate).getDate());
		h.setNote(bzo.getNote());
		h.setSalesRep(bzo.getSalesRep());
		
		// Cash customers get a CA/C document. Other customers get an IN document with type S when
		// only consumables are run, and type A otherwise.
		if (cust.isCashCustomer())
		{
			h.setDocType("CA");
			h.setTyp("C");
			invProc.setType("A");
		}
		else
		{
			h.setDocType("IN");
			if (consumableOnly)
			{
				h.setTyp("S");
				invProc.setType("S");
			}
			else
			{
				h.setTyp("A");
				invProc.setType("A");			
			}
		}
		
		invProc.setRealInvoice(realInvoice);
		return invProc;
	}
	
	private GregorianCalendar getNextInvoiceDate(HirePolicy policy, Date currentDate)
	{
		int invoiceWeeks = policy.getInvoiceWeeks();
		GregorianCalendar calDate = new GregorianCalendar();		
		calDate.setTime(currentDate);
		
		// Policies of more than four weeks invoice a year ahead, with no weekday adjustment.
		if (invoiceWeeks>4)
		{
			calDate.add(Calendar.YEAR, 1);
			return calDate;
		}
		else
		{
			calDate.add(Calendar.WEEK_OF_YEAR, invoiceWeeks);
		}
		// Steps back to the policy's invoice day, compared as getInvoiceDay()+1 against Calendar's
		// 1 for Sunday to 7 for Saturday. For example, starting on a Wednesday with 1 week and
		// invoice day 5, the date moves back from the next Wednesday to the Friday two days after
		// the start.
		while(calDate.get(Calendar.DAY_OF_WEEK) != policy.getInvoiceDay()+1)
		{
			calDate.add(Calendar.DAY_OF_MONTH, -1);
		}
		return calDate;
	}
	
	public static void main(String[] args)
	{
	    // Sets up configuration, the database connection and the base currency before any lookup,
	    // then runs a live pass for account type A up to today.
	    Configuration.create("config.ini");
	    DBConnection.newConnection("dcsswanpo");
		Money.setBaseCurrency("EU");

		
		ProcessCreateInvoices pi = new ProcessCreateInvoices();
		pi.setConsumableOnly(false);
		pi.setAccountType("A");
		pi.setCalcUpToDate(new Date());
		pi.setExclude(false);
		pi.process();
		System.out.println("finished");

	}
	
	/**
	*  Loads each customer that has ungenerated hire, sale or
	*  disposal invoice lines.
	*/
	public void consolidateInvoices() 
	{
	    StringBuffer select = new StringBuffer();
	    // UNION removes duplicate location and customer pairs, so each customer is loaded once
	    // even if it has lines in all three tables.
	    select.append("select ac_location, cust from ioh_hire ");
	    select.append(" union ");
	    select.append("select ac_location, cust from ioh_sale ");
	    select.append(" union ");
	    select.append("select ac_location, cust from ioh_disp ");


	    
	    ResultSet _rs =	Helper.executeQuery(select.toString());

	    	if (_rs == null) return;

		    try
		    {
		        while (_rs.next())
		        {
		        	// Rows with a null location or customer are skipped before getInt could turn a
		        	// null into zero.
		        	if (_rs.getObject("ac_location")==null) continue;
		        	if (_rs.getObject("cust")==null) continue;
		            int acLocation = _rs.getInt("ac_location");
		            String cust = _rs.getString("cust");

				    try
				    {
		    	    	// thisCustomer is overwritten on each row and ends holding the last
		    	    	// customer loaded.
		    	    	thisCustomer = Customer.findbyLocationCust((short)acLocation, cust);
		    	    	switch(thisCustomer.getConsolidate())
		    	    	{
		    	    	}
				    }
				    catch(Throwable t)
				    {
				    	// Customers that fail to load are skipped without stopping the loop.
				    	continue;
				    }
		           
		        }
		        // The result set is released only when the loop finishes without an SQLException.
		        Helper.killResultSetandStatement(_rs);
		    }
		    catch(SQLException e)
		    {
		        throw new RuntimeException("Error building List of Customers", e);
		    }
			
	}
	
	public List getInvoiceList()
	{
		return invoiceList;
	}
}
