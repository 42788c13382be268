/*
 * Builds sales invoices from hire contracts up to a calculation date. process picks the contracts.
 * For each one it turns every rental line into one invoice line per billing period, and every sale
 * and disposal line into a line on the invoice dated at the calculation date. Invoices are held in
 * memory as ProcessInvoiceSimple objects, grouped first by contract and then by invoice day, and
 * all of them share one InvoiceTableManager. completeInvoiceProcessing then finishes each
 * non-empty invoice and keeps it in the invoice list; for a live, non-return run it also writes
 * the contract back as invoiced to the calculation date. Dates, filters and flags must be set
 * before process, because the contract selection and every new invoice read them.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Syslog;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.Progressable;
import ie.galrirel.hire.HirePolicy;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.Cdisposal;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.Codetail;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmdisposal;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.Hmsales;
import ie.torletec.hire.InvoiceTableManager;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.calc.CustomerKey;
import ie.torletec.hire.calc.HireCalendarCalculation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * used to generate the invoices for the Hire side of things.
 * 
 */
public class ProcessCreateInvoices extends Progressable {

	private static final Logger logger = Logger.getLogger(ProcessCreateInvoices.class);

	/**
	 * Handed with exclude to Chead.listContracts, and only when no single customer is set; the
	 * matching happens inside that query.
	 */
	private String custList = null;
	/**
	 * calcDate is the date invoicing runs up to. cutoffDate bounds the contract selection in
	 * process; setCalcUpToDate derives it, and setCutoffDate can override it.
	 */
	private Date calcDate, nextDate, cutoffDate;
	private Period thisPeriod;
	/**
	 * Chooses the consumable-only contract queries in process, and makes new non-cash invoices
	 * type S instead of A.
	 */
	private boolean consumableOnly = false;
	private boolean exclude = true;
	private String accountType = null;
	/**
	 * Only while this is true, and the run is not a return, are invoiced sale and disposal lines
	 * marked deleted and completed contracts saved as invoiced to calcDate.
	 */
	private boolean liveCalc = true;
	/**
	 * The outer key is the contract's location and number joined by a slash. Each value is that
	 * contract's own map from the UK-formatted invoice day to its ProcessInvoiceSimple, so a
	 * contract gets one invoice per distinct day.
	 */
	private HashMap invProcMap = new HashMap<>();
	private HashMap firstInvProcMap = new HashMap<>();
	/** The contract of each inner map of invProcMap, written back once its invoices are completed. */
	private IdentityHashMap<HashMap, Chead> contracts = new IdentityHashMap<>();
	/**
	 * Every invoice process created here is given this one manager; getInvTM builds it lazily if
	 * no caller supplied one.
	 */
	private InvoiceTableManager sharedInvoiceTM = null;
	/**
	 * When set, process selects only this customer's contracts. Inside the loop, process uses a
	 * local of the same name for each contract's own customer.
	 */
	private Customer thisCustomer = null;
	/**
	 * If set, completeInvoiceProcessing hands this docket head to every invoice it completes.
	 */
	private Hmhead thisHmhead = null;
	/**
	 * Cached by getDocument. It keeps the value from an earlier call even after the maps have
	 * emptied.
	 */
	private BusinessDocument firstInvoice = null;
	/**
	 * The invoice processes finished by completeInvoiceProcessing, in the order they were
	 * completed.
	 */
	private List invoiceList = new Vector<>();
	/**
	 * Passed to each new invoice process. The no-argument setRealInvoice can overwrite it from the
	 * processes.
	 */
	private boolean realInvoice = true;
	/**
	 * In return mode the final rental period is charged as a return and capped at the line's
	 * remaining time, and contract lines are neither deleted nor saved back.
	 */
	private boolean returnInvoice = false;
	/**
	 * source and invType are copied onto each new invoice process.
	 */
	private String source = "AI";
	private String invType = "A";
	private Depot depot = null;
	private boolean cancelled = false;
	/**
	 * True only after setCutoffDate has overridden the cutoff; completeInvoiceProcessing then logs
	 * the cutoff it ran with.
	 */
	private boolean cutoffReset = false;
	/**
	 * Rental lines that process leaves uncharged. They are matched with contains, so by Chdetail
	 * equality.
	 */
	private Collection<Chdetail> offhireLines = null;
	/**
	 * Contracts that process skips entirely, matched with contains.
	 */
	private Collection<Chead> suspended = null;
	/** The enquiries the continuing hire wizard shows of the suspended and off-hire contracts. */
	private TableModel suspendedContractsTM = null;
	private TableModel offHireContractsTM = null;
	/** Set by the continuing hire wizard for a test run, which leaves the off-hire lines out. */
	private boolean testCalculation = false;
	/** The date the invoices are dated with; null dates each invoice at the end of its period. */
	private Date invoiceDate = null;

	public void setConsumableOnly(boolean isConsumableOnly) {
		// this flags that only consumable items should be invoiced
		consumableOnly = isConsumableOnly;
	}

	public void setReturn(boolean isReturn) {
		// this flags that we are doing a return invoice
		returnInvoice = isReturn;
	}

	public void setInvoiceTM(InvoiceTableManager anInvoiceTM) {
		// Normally, each tablemanager has its own copy of invoice details, but
		// for auto invoice, where we have many invoices in memory, we only want
		// a single manager and a single table model to hold the details
		sharedInvoiceTM = anInvoiceTM;
	}

	public InvoiceTableManager getInvTM() {
		// Return the shared invoice table manager
		if (sharedInvoiceTM == null) {
			sharedInvoiceTM = new InvoiceTableManager();
		}
		return sharedInvoiceTM;
	}

	/**
	 * Reads the field directly rather than through getInvTM, so setInvoiceTM or getInvTM must have
	 * run first.
	 */
	public DCSTableModel getDetailTM() {
		return sharedInvoiceTM.getDetailTM();
	}

	public void setCustomer(Customer theCustomer) {
		// set the customer, if we only want to process a specific customer
		thisCustomer = theCustomer;
	}

	public Customer getCustomer() {
		return thisCustomer;
	}

	/**
	 * The cutoff is calcDate moved back by the configured non-chargeable days; for example, the
	 * 20th with 5 such days gives the 15th. It also clears cutoffReset, so a setCutoffDate
	 * override must come after this call.
	 */
	public void setCalcUpToDate(Date theDate) {
		calcDate = theDate;
		cutoffDate = theDate;
		thisPeriod = Sledger.getPeriodForDate(calcDate);

		int nonChargable = SystemConfiguration.getNumberOfNonChargableDays();
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(theDate);
		cal.add(Calendar.DAY_OF_MONTH, (nonChargable * -1));
		cutoffDate = cal.getTime();
		cutoffReset = false;
	}

	public void setExclude(boolean aBoolean) {
		exclude = aBoolean;
	}

	public boolean isExclude() {
		return exclude;
	}

	public void setCustomerList(String theList) {
		custList = theList;
	}

	public String getCustomerList() {
		return custList;
	}

	public void setAccountType(String theType) {
		accountType = theType;
	}

	/**
	 * Selects the contracts, then builds in-memory invoice details for each one's rental, sale and
	 * disposal lines. Nothing is completed here; completeInvoiceProcessing must follow.
	 */
	public void process() {
		List contractList = null;
		int cod = 0;

		// Without a depot, the contract queries get 0 as the depot code.
		if (depot != null) {
			cod = depot.getCod();
		}

		// gets a list of contracts that need processing for invoicing
		if (!SystemConfiguration.usingNewContractStyle()) {
			if (consumableOnly) {

				// Without a single customer, the consumable query takes only calcDate and the
				// depot code, not the cutoff.
				if (thisCustomer == null)
					contractList = Chead.listConsumableOnly(calcDate, cod);
				else
					contractList = Chead.listConsumableOnlyContracts(cutoffDate, calcDate, thisCustomer);
			} else {
				if (thisCustomer == null)
					contractList = Chead.listContracts(accountType, cutoffDate, calcDate, custList, exclude, cod);
				else
					contractList = Chead.listContracts(cutoffDate, calcDate, thisCustomer);
			}
		}
		if (contractList == null) {
			return;
		}

		this.fireIndeterminate(false);
		this.setCancelAllowed(true);

		int size = contractList.size();
		int counter = 0;
		float progress = 0;

		this.fireProgressChange(0);

		// process each contract we find
		for (Iterator contractIterator = contractList.iterator(); contractIterator.hasNext();) {
			// Cancellation is checked before each contract. Invoices already built for earlier
			// contracts stay in the maps.
			if (this.isCancelled()) {
				cancelled = false;
				return;
			}
			Chead aContract = (Chead) contractIterator.next();

			if (suspended != null) {
				if (suspended.contains(aContract)) {
					continue;
				}
			}

			HirePolicy thisPolicy = null;
			Customer thisCustomer = null;
			ProcessInvoiceSimple anInvoiceProcess = null;

			// Each contract's invoices go to the contract's own customer, found by its depot and
			// customer code, not to the field set by setCustomer.
			thisCustomer = HireCalendarCalculation.getCustomer(new CustomerKey(
					(short) aContract.getDepot(), aContract.getCust()));

			boolean haveRentalLines = false;
			// Process any standard hire lines.
			thisPolicy = HireCalendarCalculation.getPolicy(aContract.getPolicy());
			List rentalLines = aContract.getRentalLines();
			Chdetail thisChdetail = null;
			for (Iterator rentalIterator = rentalLines.iterator(); rentalIterator.hasNext();) {
				haveRentalLines = true;
				thisChdetail = (Chdetail) rentalIterator.next();
				// Only charge lines that are not on the offhire list and are out before the calc date
				Collection<Chdetail> offHire = getOffhireLines();
				// A line is charged only if it is not off-hire and its dateFrom is strictly before
				// calcDate. This matters because the rental do-while always charges at least one
				// period, even for a line already invoiced to calcDate.
				if ((offHire == null || !offHire.contains(thisChdetail)) && thisChdetail.getDateFrom().compareTo(calcDate) < 0) {
					createInvoiceDetails(aContract, thisChdetail, calcDate, thisPolicy, thisCustomer);
				}
			}

			// Process the perpetual sales lines.
			List saleLines = aContract.getSaleLines();
			SaleLine thisContractSale = null;
			for (Iterator saleIterator = saleLines.iterator(); saleIterator.hasNext();) {
				thisContractSale = (SaleLine) saleIterator.next();
				// Sale lines marked "L" are held back while the contract has any rental line; they
				// are invoiced only once it has none.
				if (haveRentalLines & thisContractSale.getInvoiceWhen().equals("L")) {
					continue;
				} else {
					createInvoiceDetails(aContract, thisContractSale, calcDate, thisCustomer);
				}
			}

			// process the disposal lines of the contract.
			List disposalLines = aContract.getDisposalLines();
			DisposalLine thisContractDisposal = null;
			for (Iterator disposalIterator = disposalLines.iterator(); disposalIterator.hasNext();) {
				thisContractDisposal = (DisposalLine) disposalIterator.next();
				// Every disposal line is invoiced, with no filter.
				createInvoiceDetails(aContract, thisContractDisposal, calcDate, thisCustomer);
			}

			// Progress is computed before the counter is bumped, and the division is on ints, so 4
			// contracts report 0, 25, 50 and 75.
			progress = (counter * 100) / size;
			this.fireProgressChange((int) progress);
			counter++;
			this.fireNoteChange("Creating invoice " + counter + " of " + size + ".");
		}
	}

	/**
	 * Looks for the one process whose document is this very object, by identity, removes it from
	 * its contract's map and stops. The contract's map and its recorded contract stay in place
	 * even if now empty.
	 */
	public void removeInvoice(Ihead invoice) {
		boolean done = false;
		Iterator iter = invProcMap.values().iterator();
		while (iter.hasNext() && !done) {
			HashMap map = (HashMap) iter.next();
			Iterator processIterator = map.values().iterator();
			while (processIterator.hasNext() && !done) {
				ProcessInvoiceSimple process = (ProcessInvoiceSimple) processIterator.next();
				if (process.getDocument() == invoice) {
					processIterator.remove();
					done = true;
					logger.debug("removed invoice process for contract " + invoice.getContract());
				}
			}
		}
	}

	/**
	 * Totals are rounded on every call, before the empty check. Empty documents are left out, and
	 * the order follows HashMap iteration.
	 */
	public List<Ihead> getAllInvoices() {
		// this just returns a list of Ihead objects for all the records in
		// the invoice process maps
		List<Ihead> list = new ArrayList<Ihead>();

		Iterator invProcMaps = invProcMap.values().iterator();
		while (invProcMaps.hasNext()) {
			HashMap invProcMap = (HashMap) invProcMaps.next();
			Iterator invProcs = invProcMap.values().iterator();
			while (invProcs.hasNext()) {
				ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple) invProcs.next();
				anInvoiceProcess.roundTotals();
				if (anInvoiceProcess.isDocumentEmpty()) {
					continue;
				}
				list.add((Ihead) anInvoiceProcess.getDocument());
			}
		}
		return list;
	}

	public void setHmhead(Hmhead aHmhead) {
		thisHmhead = aHmhead;
	}

	/**
	 * Returns the first invoice from getAllInvoices, in HashMap order, and remembers it. A new
	 * empty Ihead is made only when no invoice was ever found.
	 */
	public BusinessDocument getDocument() {

		List invoices = getAllInvoices();
		if (invoices.size() > 0) {
			firstInvoice = getAllInvoices().get(0);
		}

		if (firstInvoice == null) {
			firstInvoice = new Ihead();
		}

		return firstInvoice;
	}

	/**
	 * Call after process. With remove true, finished processes leave their contract's map, so
	 * getAllInvoices no longer returns them. Empty processes are skipped and stay in the maps.
	 */
	public void completeInvoiceProcessing(boolean remove) {
		this.setCancelAllowed(false);

		if (cutoffReset) {
			Syslog.log("POH", "Completing continuing hire calculation with reset cutoff to : " + getCutoffDate());
		}

		Collection invoices = invProcMap.values();

		int size = invoices.size();
		logger.debug("Processing " + size + " invoices...");
		this.fireNoteChange("Processing " + size + " invoices...");
		this.fireProgressChange(0);

		int counter = 0;
		float progress = 0;

		Iterator invProcMaps = invoices.iterator();
		while (invProcMaps.hasNext()) {
			HashMap invProcMap = (HashMap) invProcMaps.next();
			// Records whether this contract had any non-empty invoice. A contract whose invoices
			// were all emptied is not written back.
			boolean completed = false;
			Iterator invProcs = invProcMap.values().iterator();
			while (invProcs.hasNext()) {
				ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple) invProcs.next();

				if (anInvoiceProcess.isDocumentEmpty()) {
					// Intercept any lines where lines have been emptied.
					continue;
				}

				// The docket head (a return's docket; none for the hire calculation) and the
				// real-invoice flag must be set before completeProcess runs.
				if (thisHmhead != null)
					anInvoiceProcess.setHmhead(thisHmhead);
				anInvoiceProcess.setRealInvoice();
				anInvoiceProcess.completeProcess();
				completed = true;

				invoiceList.add(anInvoiceProcess);

				if (remove)
					invProcs.remove();
			}

			// The hire calculation's contract is now invoiced to calcDate: its head and the lines
			// whose dateFrom createInvoiceDetails moved on are written back, its invoiced sale and
			// disposal lines deleted.
			if (liveCalc && !returnInvoice && completed) {
				// Every inner map comes from getInvProcMap, which recorded the contract it was
				// made for.
				Chead aContract = contracts.get(invProcMap);
				aContract.setInvoicedTo(calcDate);
				aContract.saveAllDetails();
			}

			// Progress counts contracts, not invoices: size is the number of contract maps.
			progress = (counter * 100) / size;
			this.fireProgressChange((int) progress);
			counter++;
			this.fireNoteChange("Invoice " + counter + " of " + size + " completed.");
		}

	}

	/**
	 * Charges one contract rental line, period by period. Each pass finds the period end, gets
	 * that contract's invoice for the day, adds a rental invoice line, then moves the line's
	 * dateFrom to the next period's start. This repeats until dateFrom is no earlier than
	 * calcDate's day, both put at the common time timeRef. The policy is fetched again from the
	 * line's contract on each pass.
	 */
	public void createInvoiceDetails(Chead aContract, Chdetail thisChdetail, Date calcDate, HirePolicy thisPolicy,
			Customer thisCustomer) {

		BigDecimal totalTimeCharged = Helper.ZERO;
		BigDecimal remaining = Helper.ZERO;
		// In a return, remaining starts at the contract line's full time charged and is spent
		// across the periods.
		if (returnInvoice) {
			remaining = thisChdetail.getTimeCharged();
		}

		GregorianCalendar nextInvoiceDate = new GregorianCalendar();
		nextInvoiceDate.setTime(calcDate);

		// Common time of day used to compare dates in the loop condition
		Date timeRef = new Date();
		Date contractTime = new Date(nextInvoiceDate.getTime().getTime());
		Date contractTimeBK = new Date(contractTime.getTime());

		// Builds one invoice line per billing period until the line's dateFrom catches up with
		// calcDate. Each pass moves dateFrom forward, from the calculated end date or from
		// contractTimeBK, the start of the next period.
		do {
			thisPolicy = HireCalendarCalculation.getPolicy(thisChdetail.getHead().getPolicy());
			// Get the next/current invoice as appropriate.
			nextInvoiceDate = getNextInvoiceDate(thisPolicy, thisChdetail);
			// A period ending after calcDate is cut to end on it, so the last invoice of a run is
			// dated calcDate.
			if (nextInvoiceDate.getTime().compareTo(calcDate) > 0) {
				// nextInvoiceDate falls after the calcDate
				nextInvoiceDate.setTime(calcDate);
			}

			// The invoice is chosen by the period-end day, so lines of one contract whose periods
			// end on the same day share one invoice.
			ProcessInvoiceSimple anInvoiceProcess = getInvoiceProcess(getInvProcMap(aContract), thisCustomer,
					aContract, nextInvoiceDate.getTime());

			String nextInvoice = Helper.formatUKDate(nextInvoiceDate.getTime());
			String calc = Helper.formatUKDate(calcDate);

			// The two dates are compared as formatted day strings. Only the period ending on
			// calcDate's day becomes the return line; earlier periods are billed as ordinary hire.
			if (returnInvoice && nextInvoice.equals(calc)) {
				anInvoiceProcess.setReturn(true);

				nextInvoiceDate.setTime(Helper.getDate(calcDate, calcDate));
				contractTime = Helper.getDate(calcDate, calcDate);
				contractTimeBK = new Date(contractTime.getTime());

			} else {
				anInvoiceProcess.setReturn(false);

				// By default, the line's own time out is put on both the period end and the next
				// start. Under the up-to-last-chargeable-day rule, the policy reset time is used
				// (calcDate when it is null), and the next start is one day after the period end.
				if (thisPolicy.isUpToLastChargableDayOnly() == false) {
					nextInvoiceDate.setTime(Helper.getDate(nextInvoiceDate.getTime(), thisChdetail.getTimeOut()));
					contractTime = Helper.getDate(nextInvoiceDate.getTime(), thisChdetail.getTimeOut());
					contractTimeBK = new Date(contractTime.getTime());
				} else {
					Date reset = thisPolicy.getResetTime();

					if (reset == null) {
						reset = calcDate;
					}

					GregorianCalendar gc = new GregorianCalendar();
					gc.setTimeInMillis(nextInvoiceDate.getTimeInMillis());
					nextInvoiceDate.setTime(Helper.getDate(gc.getTime(), reset));
					gc.add(Calendar.DAY_OF_MONTH, 1);
					contractTime = Helper.getDate(gc.getTime(), reset);
					contractTimeBK = new Date(contractTime.getTime());
				}
			}
			// The head is refreshed from the contract on each pass. Tender is set only here, not
			// in createInvoiceProcess.
			Ihead thisInvoice = (Ihead) anInvoiceProcess.getDocument();
			thisInvoice.setCalendar(aContract.getCalendar());
			thisInvoice.setPolicy(aContract.getPolicy());
			thisInvoice.setTender(aContract.getTender());

			RentalLine thisInvoiceRental = anInvoiceProcess.createInvoiceLine(thisChdetail, contractTime,
					nextInvoiceDate.getTime());

			RentalLineManager thisRLM = anInvoiceProcess.getRentalLineManager();
			// Example: remaining 10 with periods of 4 each. The first pass leaves 6, the second 2,
			// and the return line's 4 differs from 2, so it is saved as 2. A middle period that
			// would use up remaining is capped and saved the same way, and remaining becomes 0.
			if (returnInvoice) {
				BigDecimal thisTimeCharged = thisInvoiceRental.getTimeCharged();
				if (anInvoiceProcess.isReturn()) {
					// Last or Return line.
					if (remaining.compareTo(thisTimeCharged) != 0) {
						// I.e. partial return of quantity.
						thisTimeCharged = remaining;
						remaining = Helper.ZERO;
						thisRLM.setRentalLine(thisInvoiceRental);
						thisRLM.setTimeCharged(thisTimeCharged);
						thisRLM.saveDetails();
					}
				} else {
					// Check that we can charge
					if (remaining.compareTo(thisTimeCharged) > 0)
						remaining = remaining.subtract(thisTimeCharged);
					else {
						thisTimeCharged = remaining;
						remaining = Helper.ZERO;
						thisRLM.setRentalLine(thisInvoiceRental);
						thisRLM.setTimeCharged(thisTimeCharged);
						thisRLM.saveDetails();
					}
					totalTimeCharged = totalTimeCharged.add(thisTimeCharged);
				}
			}

			anInvoiceProcess.saveNewRental(thisInvoiceRental);
			anInvoiceProcess.addDetailLine((DetailLine) thisInvoiceRental, thisChdetail);
			// This allows us to track the invoice details back to source
			// documents.
			if (thisInvoiceRental instanceof InvoiceHireDetail) {
				InvoiceHireDetail ihdetail = (InvoiceHireDetail) thisInvoiceRental;
				InvDetails thisInvDetail = ihdetail.getMyInvDetails();
				thisInvDetail.setSite((short) aContract.getSite());
				thisInvDetail.setIdetailLine(ihdetail.getNsuk());
				thisInvDetail.setIdetailType("H");
				thisInvDetail.setAcLocation(ihdetail.getAcLocation());
				thisInvDetail.setLocation(ihdetail.getLocation());
				thisInvDetail.setDocType(ihdetail.getDocType());
				thisInvDetail.setCust(ihdetail.getCust());
				thisInvDetail.setRef(ihdetail.getRef());
				thisInvDetail.setLineNumber(ihdetail.getLineNumber());
				thisInvDetail.setOrderNo(aContract.getOrderNo());

				// Get the original hire off docket details
				if (thisChdetail.getAlreadyCharged() == 0) {
					Hmdetail thisHmdetail = null;
					Hmhead thisHmhead = null;

					try {
						thisHmdetail = Hmdetail.findbyPK(thisChdetail.getLocation(), thisChdetail.getContract(),
								thisChdetail.getLineNumber(), 1);
					} catch (JDataNotFoundException notFoundFirst) {
						try {
							// No job on from this docket number, check
							// alternative
							thisHmdetail = Hmdetail.findbyPK(thisChdetail.getLocation(), thisChdetail.getContract(),
									thisChdetail.getLineNumber(), 3);
						} catch (JDataNotFoundException notFoundSecond) {
						}
					}

					if (thisHmdetail != null) {
						thisInvDetail.setDocketType(thisHmdetail.getDocType());
						thisInvDetail.setDocketNumber(thisHmdetail.getDocNumber());
						thisInvDetail.setContractLocation(thisHmdetail.getContractLocation());
						thisInvDetail.setContract(thisHmdetail.getContract());
						thisHmhead = thisHmdetail.getMyHead();
						thisInvDetail.setDocDate(thisHmhead.getDat());
						thisInvDetail.setManualRef(thisHmhead.getManualRef());
					}
				} else {
					thisInvDetail.setDocketType((short) 1);
					thisInvDetail.setDocketNumber(thisChdetail.getContract());
				}

			}

			if (SystemConfiguration.calcAsAccount()) {
			}

			if (SystemConfiguration.isCalcFromLastInvoiceDate()) {
				// increment the date by one day.
				nextInvoiceDate.add(Calendar.DAY_OF_MONTH, 1);
			}

			// The next pass starts where this one ended: at the hire calculation's end date by
			// default, or at contractTimeBK under the last-chargeable-day rule. With a weekly
			// Friday policy, a Wednesday-3rd dateFrom and calcDate the 15th, the latter rule
			// invoices the 5th, 12th and 15th, then stops with dateFrom on the 16th.
			if (thisPolicy.isUpToLastChargableDayOnly() == false) {
				// the end of the calculation that charged this line (the document's is a fresh one)
				Date lastChargable = ((HireCalendarCalculation) thisRLM.getHireCalculation()).getEndDate();
				thisChdetail.setDateFrom(lastChargable);
			} else {
				thisChdetail.setDateFrom(contractTimeBK);
			}

			// Handle with the reset time
			Date reset = thisPolicy.getResetTime();
			// A policy reset time also replaces the line's time out, so later passes and later
			// runs start from it.
			if (reset != null) {
				thisChdetail.setTimeOut(reset);
			}
		} while (Helper.getDate(thisChdetail.getDateFrom(), timeRef).compareTo(Helper.getDate(calcDate, timeRef)) < 0);
	}

	/**
	 * Adds one contract sale line to the contract's invoice dated calcDate, then traces it to its
	 * docket in Hmsales under key 1 and then 3. An InvoiceProductDetail line requires the contract
	 * line to be a Codetail, as the cast shows.
	 */
	public void createInvoiceDetails(Chead aContract, SaleLine thisContractSale, Date calcDate, Customer thisCustomer) {

		ProcessInvoiceSimple anInvoiceProcess = getInvoiceProcess(getInvProcMap(aContract), thisCustomer, aContract,
				calcDate);

		SaleLine thisInvoiceSale = anInvoiceProcess.createInvoiceLine(thisContractSale);
		anInvoiceProcess.addDetailLine((DetailLine) thisInvoiceSale, (DetailLine) thisContractSale);
		anInvoiceProcess.saveNewSale(thisInvoiceSale);
		// Once invoiced, the sale leaves the contract: Finish's saveAllDetails deletes it.
		if (liveCalc && !returnInvoice)
			thisContractSale.setDeleted();

		Ihead thisInvoice = (Ihead) anInvoiceProcess.getDocument();

		// This allows us to track the invoice details back to source
		if (thisInvoiceSale instanceof InvoiceProductDetail) {
			InvoiceProductDetail detail = (InvoiceProductDetail) thisInvoiceSale;
			InvDetails thisInvDetail = detail.getMyInvDetails();
			thisInvDetail.setSite((short) aContract.getSite());
			thisInvDetail.setIdetailLine(detail.getNsuk());
			thisInvDetail.setIdetailType("H");
			thisInvDetail.setAcLocation(detail.getAcLocation());
			thisInvDetail.setLocation((short) detail.getLocation());
			thisInvDetail.setDocType(detail.getDocType());
			thisInvDetail.setCust(detail.getCust());
			thisInvDetail.setRef(detail.getRef());
			thisInvDetail.setLineNumber((short) detail.getLineNumber());
			thisInvDetail.setOrderNo(aContract.getOrderNo());

			Codetail contractDetail = (Codetail) thisContractSale;
			Hmsales thisHmdetail = null;
			Hmhead thisHmhead = null;

			try {
				// Locate the original docket for this product line
				// it could exist as posted or checked off
				thisHmdetail = Hmsales.findbyPK(contractDetail.getLocation(), contractDetail.getContract(),
						contractDetail.getLineNumber(), 1);
				// No job on from this docket number, check alternative
			} catch (JDataNotFoundException notFoundFirst) {
				try {
					thisHmdetail = Hmsales.findbyPK(contractDetail.getLocation(), contractDetail.getContract(),
							contractDetail.getLineNumber(), 3);
				} catch (JDataNotFoundException notFoundSecond) {
				}
			}

			if (thisHmdetail != null) {
				thisInvDetail.setDocketType(thisHmdetail.getDocType());
				thisInvDetail.setDocketNumber(thisHmdetail.getDocNumber());
				thisInvDetail.setContractLocation(thisHmdetail.getContractLocation());
				thisInvDetail.setContract(thisHmdetail.getContract());
				thisHmhead = thisHmdetail.getMyHead();
				thisInvDetail.setDocDate(thisHmhead.getDat());
				thisInvDetail.setManualRef(thisHmhead.getManualRef());
			}
		}
	}

	/**
	 * Works like the sale overload, but for disposal lines. It looks up the docket in Hmdisposal
	 * and casts the contract line to Cdisposal.
	 */
	public void createInvoiceDetails(Chead aContract, DisposalLine thisContractDisposal, Date calcDate,
			Customer thisCustomer) {
		ProcessInvoiceSimple anInvoiceProcess = getInvoiceProcess(getInvProcMap(aContract), thisCustomer, aContract,
				calcDate);

		DisposalLine thisInvoiceDisposal = anInvoiceProcess.createInvoiceLine(thisContractDisposal);
		anInvoiceProcess.addDetailLine((DetailLine) thisInvoiceDisposal, (DetailLine) thisContractDisposal);
		anInvoiceProcess.saveNewDisposal(thisInvoiceDisposal);
		if (liveCalc && !returnInvoice)
			thisContractDisposal.setDeleted();

		Ihead thisInvoice = (Ihead) anInvoiceProcess.getDocument();

		// This allows us to track the invoice details back to source
		if (thisInvoiceDisposal instanceof InvoiceDisposalDetail) {
			InvoiceDisposalDetail detail = (InvoiceDisposalDetail) thisInvoiceDisposal;
			InvDetails thisInvDetail = detail.getMyInvDetails();
			thisInvDetail.setSite((short) aContract.getSite());
			thisInvDetail.setIdetailLine(detail.getNsuk());
			thisInvDetail.setIdetailType("H");
			thisInvDetail.setAcLocation(detail.getAcLocation());
			thisInvDetail.setLocation((short) detail.getLocation());
			thisInvDetail.setDocType(detail.getDocType());
			thisInvDetail.setCust(detail.getCust());
			thisInvDetail.setRef(detail.getRef());
			thisInvDetail.setLineNumber((short) detail.getLineNumber());
			thisInvDetail.setOrderNo(aContract.getOrderNo());

			Cdisposal contractDetail = (Cdisposal) thisContractDisposal;
			Hmdisposal thisHmdetail = null;
			Hmhead thisHmhead = null;

			try {
				// Locate the original docket for this disposal line
				// it could exist as posted or checked off
				thisHmdetail = Hmdisposal.findbyPK(contractDetail.getLocation(), contractDetail.getContract(),
						contractDetail.getLineNumber(), 1);
				// No job on from this docket number, check alternative
			} catch (JDataNotFoundException notFoundFirst) {
				try {
					thisHmdetail = Hmdisposal.findbyPK(contractDetail.getLocation(), contractDetail.getContract(),
							contractDetail.getLineNumber(), 3);
				} catch (JDataNotFoundException notFoundSecond) {
				}
			}

			if (thisHmdetail != null) {
				thisInvDetail.setDocketType(thisHmdetail.getDocType());
				thisInvDetail.setDocketNumber(thisHmdetail.getDocNumber());
				thisInvDetail.setContractLocation(thisHmdetail.getContractLocation());
				thisInvDetail.setContract(thisHmdetail.getContract());
				thisHmhead = thisHmdetail.getMyHead();
				thisInvDetail.setDocDate(thisHmhead.getDat());
				thisInvDetail.setManualRef(thisHmhead.getManualRef());
			}
		}

	}

	/**
	 * The key is the UK-formatted date string, so any two dates on the same day reach the same
	 * process. The parameter invoiceList is the contract's own map, not the field of that name.
	 */
	private ProcessInvoiceSimple getInvoiceProcess(HashMap invoiceList, Customer thisCustomer,
			BusinessDocument aContract, Date aDate) {
		ProcessInvoiceSimple anInvoiceProcess = null;
		if (!invoiceList.isEmpty()) {

			anInvoiceProcess = (ProcessInvoiceSimple) invoiceList.get(Helper.formatUKDate(aDate));
		}

		if (anInvoiceProcess == null) {
			anInvoiceProcess = createInvoiceProcess(thisCustomer, aContract, aDate);
			invoiceList.put(Helper.formatUKDate(aDate), anInvoiceProcess);
		}

		return anInvoiceProcess;
	}

	private ProcessInvoiceSimple getFirstInvoiceProcess(Customer thisCustomer, BusinessDocument aContract, Date aDate) {
		ProcessInvoiceSimple anInvoiceProcess = null;
		if (!firstInvProcMap.isEmpty()) {

			anInvoiceProcess = (ProcessInvoiceSimple) firstInvProcMap.get(aContract);
		}

		if (anInvoiceProcess == null) {
			anInvoiceProcess = createInvoiceProcess(thisCustomer, aContract, aDate);
			firstInvProcMap.put(aContract, anInvoiceProcess);
		}

		return anInvoiceProcess;
	}

	/**
	 * The key joins location and contract with a slash; location 3 and contract 1045 give
	 * "3/1045". The Chead seen first for a key is the one recorded and written back later.
	 */
	private HashMap getInvProcMap(Chead aContract) {
		HashMap anInvProcMap = null;
		if (!invProcMap.isEmpty()) {
			anInvProcMap = (HashMap) invProcMap
					.get(new String(aContract.getLocation() + "/" + aContract.getContract()));
		}

		if (anInvProcMap == null) {
			anInvProcMap = new HashMap<>();
			// contracts is an IdentityHashMap because a HashMap's equals and hashCode follow its
			// contents, which change as invoices are added or removed. Identity keeps this lookup
			// working.
			contracts.put(anInvProcMap, aContract);
			invProcMap.put(new String(aContract.getLocation() + "/" + aContract.getContract()), anInvProcMap);
		}

		return anInvProcMap;
	}

	public void setInvType(String aType) {
		invType = aType;
	}

	public void setSource(String aSource) {
		source = aSource;
	}

	/**
	 * Creates an invoice process with the run's flags and the shared table manager, and fills its
	 * head from the contract and customer.
	 */
	private ProcessInvoiceSimple createInvoiceProcess(Customer thisCustomer, BusinessDocument aContract, Date aDate) {
		ProcessInvoiceSimple anInvoiceProcess = new ProcessInvoiceSimple();
		anInvoiceProcess.setReturn(returnInvoice);
		anInvoiceProcess.setType(invType);
		anInvoiceProcess.setSource(source);
		anInvoiceProcess.setInvoiceTM(getInvTM());
		// A set invoiceDate overrides the period-end date for both the document date and its
		// ledger period. The process is still filed under aDate's day by getInvoiceProcess.
		Date docDate = (invoiceDate != null) ? invoiceDate : aDate;
		anInvoiceProcess.setDate(docDate);
		anInvoiceProcess.setCustomer(thisCustomer);

		// Use this newly created anInvoiceProcess to update the invoice
		Ihead thisInvoice = (Ihead) anInvoiceProcess.getDocument();
		thisInvoice.setCalendar(aContract.getCalendar());
		thisInvoice.setPolicy(aContract.getPolicy());
		thisInvoice.setSite(aContract.getSite());
		thisInvoice.setContract(aContract.getNumber());
		thisInvoice.setLocation(aContract.getLocation());
		// The invoice's account location comes from the customer's depot, not from the contract.
		thisInvoice.setAcLocation(thisCustomer.getDepot());
		thisInvoice.setManual(aContract.getManualDocket());
		thisInvoice.setOperator(aContract.getOperator());
		thisInvoice.setOrderNo(aContract.getOrderNo());
		thisInvoice.setPeriod(Sledger.getPeriodForDate(docDate).getDate());
		thisInvoice.setNote(aContract.getNote());
		thisInvoice.setSalesRep(aContract.getSalesRep());

		// Cash customers always get a CA document of type A, whatever consumableOnly says.
		if (thisCustomer.isCashCustomer()) {
			thisInvoice.setDocType("CA");
			thisInvoice.setTyp("C");
			anInvoiceProcess.setType("A");
		} else {
			thisInvoice.setDocType("IN");
			if (consumableOnly) {
				thisInvoice.setTyp("S");
				anInvoiceProcess.setType("S");
			} else {
				thisInvoice.setTyp("A");
				anInvoiceProcess.setType("A");
			}
		}

		anInvoiceProcess.setRealInvoice(realInvoice);

		return anInvoiceProcess;
	}

	/**
	 * Starts from the line's dateFrom. Any policy of more than 4 invoice weeks is billed yearly,
	 * with no weekday adjustment. Otherwise it adds invoiceWeeks weeks, then steps back to the
	 * invoice day.
	 */
	private GregorianCalendar getNextInvoiceDate(HirePolicy aPolicy, Chdetail detail) {
		GregorianCalendar nextInvoiceDate = new GregorianCalendar();
		nextInvoiceDate.setTime(detail.getDateFrom());

		if (aPolicy.getInvoiceWeeks() > 4) {
			nextInvoiceDate.add(Calendar.YEAR, 1);
			return nextInvoiceDate;
		}

		nextInvoiceDate.add(Calendar.WEEK_OF_YEAR, aPolicy.getInvoiceWeeks());

		// invoiceDay counts from 0 for Sunday, because Calendar.SUNDAY is 1. For example, a
		// Wednesday plus one week, with invoiceDay 5, steps back to the Friday two days after the
		// start.
		while (nextInvoiceDate.get(Calendar.DAY_OF_WEEK) != (aPolicy.getInvoiceDay() + 1))
			nextInvoiceDate.add(Calendar.DATE, -1);

		return nextInvoiceDate;
	}

	public List getInvoiceList() {
		return invoiceList;
	}

	/**
	 * Stores the flag for processes created later and pushes it to every existing process.
	 */
	public void setRealInvoice(boolean aFlag) {
		realInvoice = aFlag;

		Iterator invProcMaps = invProcMap.values().iterator();
		while (invProcMaps.hasNext()) {
			HashMap invProcMap = (HashMap) invProcMaps.next();
			Iterator invProcs = invProcMap.values().iterator();
			while (invProcs.hasNext()) {
				ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple) invProcs.next();
				anInvoiceProcess.setRealInvoice(realInvoice);
			}
		}
	}

	/**
	 * Each process re-evaluates its own flag. The field ends up with the value of the last process
	 * iterated, or unchanged if there are none.
	 */
	public void setRealInvoice() {
		Iterator invProcMaps = invProcMap.values().iterator();
		while (invProcMaps.hasNext()) {
			HashMap invProcMap = (HashMap) invProcMaps.next();
			Iterator invProcs = invProcMap.values().iterator();
			while (invProcs.hasNext()) {
				ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple) invProcs.next();
				anInvoiceProcess.setRealInvoice();
				if (anInvoiceProcess.isRealInvoice()) {
					realInvoice = true;
				} else {
					realInvoice = false;
				}
			}
		}
	}

	public boolean isRealInvoice() {
		return realInvoice;
	}

	public Depot getDepot() {
		return depot;
	}

	public void setDepot(Depot depot) {
		this.depot = depot;
	}

	/**
	 * Marks the cutoff as reset so the completion log shows it. A later setCalcUpToDate call would
	 * recompute the cutoff and clear this mark.
	 */
	public void setCutoffDate(Date date) {
		this.cutoffDate = date;
		this.cutoffReset = true;
	}

	public Date getCutoffDate() {
		return this.cutoffDate;
	}

	public Collection<Chdetail> getOffhireLines() {
		return offhireLines;
	}

	public void setOffhireLines(Collection<Chdetail> offhireLines) {
		this.offhireLines = offhireLines;
	}

	public TableModel getSuspendedContractsTM() {
		return suspendedContractsTM;
	}

	public void setSuspendedContractsTM(TableModel aModel) {
		suspendedContractsTM = aModel;
	}

	public TableModel getOffHireContractsTM() {
		return offHireContractsTM;
	}

	public void setOffHireContractsTM(TableModel aModel) {
		offHireContractsTM = aModel;
	}

	public boolean isTestCalculation() {
		return testCalculation;
	}

	public void setTestCalculation(boolean aFlag) {
		testCalculation = aFlag;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date aDate) {
		invoiceDate = aDate;
	}

	public Collection<Chead> getSuspended() {
		return suspended;
	}

	public void setSuspended(Collection<Chead> suspended) {
		this.suspended = suspended;
	}
}
