/*
 * Turns hire contracts into invoices up to a calculation date. process() lists the contracts, then
 * finds each one's customer and hire policy. Each rental line is split into invoice periods by the
 * policy, and each period goes to an invoice keyed by its end date. Sale and disposal lines go to
 * the contract's current invoice process. Each process is then completed and the contract is
 * stamped as invoiced to the calculation date. Callers must set the calculation date, and the
 * shared invoice table manager read by getDetailTM(), before calling process().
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessCreateInvoices {

  /**
   * Customer list passed to Chead.listContracts together with the exclude flag.
   */
  private String custList = null;
  private Date calcDate;
  private Date nextDate;
  /**
   * Set to the same value as calcDate by setCalcUpToDate, and passed with it to
   * Chead.listContracts.
   */
  private Date cutoffDate;
  private Period thisPeriod;
  private boolean consumableOnly = false;
  private boolean exclude = true;
  private String accountType = null;
  /**
   * Only read here, and never changed by a setter. When true, contract lines are advanced,
   * totalled or marked deleted as they are invoiced.
   */
  private boolean liveCalc = true;
  /**
   * Maps each contract (Chead) to its own HashMap, which maps an invoice end Date to the
   * ProcessInvoiceSimple building that invoice.
   */
  private HashMap invProcMap = new HashMap();
  /**
   * Maps each contract to the invoice process most recently created for it, which is where its
   * sale and disposal lines are added.
   */
  private HashMap firstInvProcMap = new HashMap();
  private InvoiceTableManager sharedInvoiceTM = null;
  private ie.galrirel.accounts.sales.Customer thisCustomer = null;
  private ie.torletec.hire.Hmhead thisHmhead = null;
  /**
   * Document of the first invoice process created by getInvoiceProcess, or an empty Ihead made by
   * getDocument.
   */
  private BusinessDocument firstInvoice = null;
  /**
   * Collects the processes completed by completeInvoiceProcessing; empty documents are not added.
   */
  private List invoiceList = new Vector();
  private boolean realInvoice = true;
  /**
   * Passed to every ProcessInvoiceSimple made by createInvoiceProcess.
   */
  private String source = "AI";
  private String invType = "A";

  public ProcessCreateInvoices() {
    super();
  }
  /**
   * @param isConsumableOnly
   */
  public void setConsumableOnly(boolean isConsumableOnly) {
    this.consumableOnly = isConsumableOnly;
  }
  /**
   * @param anInvoiceTM
   */
  public void setInvoiceTM(InvoiceTableManager anInvoiceTM) {
    this.sharedInvoiceTM = anInvoiceTM;
  }
  /**
   * @return DCSTableModel
   */
  public DCSTableModel getDetailTM(){
    return this.sharedInvoiceTM.getDetailTM();
  }
  /**
   * @param theCustomer
   */
  public void setCustomer(ie.galrirel.accounts.sales.Customer theCustomer) {
    this.thisCustomer = theCustomer;
  }
  /**
   * @param theDate
   */
  public void setCalcUpToDate(Date theDate) {
    this.calcDate = theDate;
    this.cutoffDate = theDate;
    // The period is looked up once here, so it stays in step with calcDate only while the date is
    // changed through this setter.
    this.thisPeriod = Sledger.getPeriodForDate(this.calcDate);
  }
  /**
   * @param aBoolean
   */
  public void setExclude(boolean aBoolean) {
    this.exclude = aBoolean;
  }
  /**
   * @param theList
   */
  public void setCustomerList(String theList) {
    this.custList = theList;
  }
  /**
   * @param theType
   */
  public void setAccountType(String theType) {
    this.accountType = theType;
  }

  /**
   * Runs the whole calculation. Contracts are listed only when the old contract style is in use;
   * otherwise contractList stays null and nothing is invoiced.
   */
  public void process() {
    Iterator contractIter, rentalIter, saleIter, disposalIter, invProcs;
    Chead aContract;
    Chdetail thisChdetail;
    SaleLine thisContractSale;
    DisposalLine thisContractDisposal;
    ProcessInvoiceSimple anInvoiceProcess;
    HirePolicy thisPolicy;
    Customer thisCustomer;
    ProcessInvoiceSimple firstInvoiceProcess;
    List contractList = null;

    if (!SystemConfiguration.usingNewContractStyle()) {
     if (this.consumableOnly) {
       contractList = Chead.listConsumableOnly(this.calcDate, 0);
     } else {
       contractList = Chead.listContracts(accountType, cutoffDate, calcDate, custList, exclude, 0);
     }
    }
    if (contractList == null) {
      return;
    }
    contractIter = contractList.iterator();
    while (contractIter.hasNext()) {
      aContract = (Chead) contractIter.next();
      // This local map shadows the invoiceList field. It is the same per-contract map that
      // createInvoiceDetails fills through getInvProcMap.
      HashMap invoiceList = getInvProcMap(aContract);
      thisPolicy = null;
      thisCustomer = null;
      anInvoiceProcess = null;
      firstInvoiceProcess = null;
      try {
        // If the customer or policy cannot be loaded, any exception skips the contract, which is
        // then neither invoiced nor stamped.
        thisCustomer = Customer.findbyLocationCust((short) aContract.getDepot(), aContract.getCust());
        thisPolicy = HirePolicy.findbyPK(aContract.getPolicy());
      } catch(Throwable e) {
        continue;
      }

      // Rental lines are handled first, because getInvoiceProcess records the contract's latest
      // invoice process. The sale and disposal loops below then reuse that process.
      boolean haveRentalLines = false;
      rentalIter = aContract.getRentalLines().iterator();
      while (rentalIter.hasNext()) {
        haveRentalLines = true;
        thisChdetail = (Chdetail) rentalIter.next();
        //get an invoice in which to add this rental
        createInvoiceDetails(aContract, thisChdetail, this.calcDate, thisPolicy, thisCustomer);
      }
      //Sales and Disposals
      saleIter = aContract.getSaleLines().iterator();
      while (saleIter.hasNext()) {
        thisContractSale = (SaleLine) saleIter.next();
        //only use this sale if this uses definate start date or if there is no rental
        if (haveRentalLines & ((SaleLine)thisContractSale).getInvoiceWhen().equals("L")) {
          continue;
        }
        createInvoiceDetails(aContract, thisContractSale, this.calcDate, thisCustomer);
      }
      disposalIter = aContract.getDisposalLines().iterator();
      while (disposalIter.hasNext()) {
        thisContractDisposal = (DisposalLine) disposalIter.next();
        createInvoiceDetails(aContract, thisContractDisposal, this.calcDate, thisCustomer);
      }
      //complete the invoices
      firstInvoiceProcess = (ProcessInvoiceSimple) this.firstInvProcMap.get(aContract);
      if (firstInvoiceProcess != null && !invoiceList.containsValue(firstInvoiceProcess)) {
        invoiceList.put(this.calcDate, firstInvoiceProcess);
      }
      invProcs = invoiceList.values().iterator();
      while (invProcs.hasNext()) {
        anInvoiceProcess = (ProcessInvoiceSimple) invProcs.next();
        anInvoiceProcess.completeProcess();
      }
      //set the last invoiced date
      if (liveCalc) {
        aContract.setInvoicedTo(this.calcDate);
        aContract.saveAllDetails();
      }

    }
  }
  /**
   * @param aHmhead
   */
  public void setHmhead(Hmhead aHmhead) {
    this.thisHmhead = aHmhead;
  }
  /**
   * @return BusinessDocument
   */
  public BusinessDocument getDocument() {
    // Gives callers a document even before any invoice has been created: an empty Ihead that is
    // kept for later calls.
    if (this.firstInvoice == null) {
      this.firstInvoice = new Ihead();
    }
    return this.firstInvoice;
  }

  /**
   * Completes the processes across every contract, using the Hmhead and real-invoice flag
   * currently held here.
   */
  public void completeInvoiceProcessing() {
    Iterator invProcs;
    ProcessInvoiceSimple anInvoiceProcess;
    HashMap invProcMap;
    // Walks the per-contract maps of invoices and skips empty documents. Hmhead and the
    // real flag are set before completeProcess so that completion sees them. Each completed
    // process is collected in invoiceList.
    Iterator invProcMaps = this.invProcMap.values().iterator();
    while (invProcMaps.hasNext()) {
       invProcMap = (HashMap)invProcMaps.next();
      invProcs = invProcMap.values().iterator();
      while (invProcs.hasNext()) {
        anInvoiceProcess = (ProcessInvoiceSimple) invProcs.next();

      if (anInvoiceProcess.isDocumentEmpty())
    	  continue;
      anInvoiceProcess.setHmhead(this.thisHmhead);
      anInvoiceProcess.setRealInvoice(realInvoice);
      anInvoiceProcess.completeProcess();

      this.invoiceList.add(anInvoiceProcess);
     }
    }
  }
  /**
   * @param aContract
   * @param thisChdetail
   * @param calcDate
   * @param thisPolicy
   * @param thisCustomer
   */
  public void createInvoiceDetails(Chead aContract, Chdetail thisChdetail, Date calcDate, HirePolicy thisPolicy, Customer thisCustomer) {
    // Splits one rental line into invoice periods, starting at its dateFrom. Example with weekly
    // invoicing and calcDate a Friday: a line from the previous Monday gets the next invoice day,
    // and if that day falls after Friday it is pulled back to Friday. That pass ends the loop.
    // Rentals of the same contract with equal invoice dates share one process, because Date keys
    // compare equal by their time value.
    GregorianCalendar nextInvoiceDate;
    ProcessInvoiceSimple anInvoiceProcess;
    Ihead thisInvoice;
    RentalLine thisInvoiceRental;
    // compareTo < 1 means dateFrom is on or before calcDate. Each pass builds one invoice period
    // and moves dateFrom on to the next invoice date, until an invoice reaches calcDate.
    boolean reachedRunDate = false;
    while (!reachedRunDate && thisChdetail.getDateFrom().compareTo(calcDate) < 1) {
      nextInvoiceDate = getNextInvoiceDate(thisPolicy, thisChdetail.getDateFrom());
      //check that the next invoice won't be too far ahead
      if (nextInvoiceDate.getTime().compareTo(calcDate) > 0) {
        // Clamping to calcDate stops an invoice period from running past the run date.
        nextInvoiceDate.setTime(calcDate);
      }
      reachedRunDate = nextInvoiceDate.getTime().compareTo(calcDate) >= 0;
      //get an invoice in which to add this rental
      anInvoiceProcess = getInvoiceProcess(getInvProcMap(aContract), thisCustomer,  aContract,nextInvoiceDate.getTime());
      thisInvoice = (Ihead) anInvoiceProcess.getDocument();
      // Calendar and policy are set again on a reused invoice, so they come from the contract even
      // if the process was created elsewhere.
      thisInvoice.setCalendar(aContract.getCalendar());
      thisInvoice.setPolicy(aContract.getPolicy());
      //create the forwards and add them to the invoice
      thisInvoiceRental = anInvoiceProcess.createInvoiceLine(thisChdetail, nextInvoiceDate.getTime());
      // Adds the new invoice line together with the contract line it was made from.
      anInvoiceProcess.addDetailLine((DetailLine)thisInvoiceRental, (DetailLine)thisChdetail);
      anInvoiceProcess.saveNewRental(thisInvoiceRental);

      // Invoice-detail cross references are filled only for real invoices whose new line is an
      // InvoiceHireDetail.
      if (thisInvoice.isRealInvoice() && thisInvoiceRental instanceof InvoiceHireDetail ) {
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
        /**Creating Docket detail automatically not live - find docket detail**/
        if (thisChdetail.getAlreadyCharged() == 0) {
          Hmdetail thisHmdetail = null;
          Hmhead thisHmhead = null;
          try { //try live
            thisHmdetail = Hmdetail.findbyPK(thisChdetail.getLocation(), thisChdetail.getContract(), thisChdetail.getLineNumber(), 1);
          } catch(Throwable e) {
            try { //sold offs
              thisHmdetail = Hmdetail.findbyPK(thisChdetail.getLocation(), thisChdetail.getContract(), thisChdetail.getLineNumber(), 3);
            } catch(Throwable e2) {}
          }
          if (thisHmdetail !=null) {
            thisInvDetail.setDocketType(thisHmdetail.getDocType());
            thisInvDetail.setDocketNumber(thisHmdetail.getDocNumber());
            thisInvDetail.setContractLocation(thisHmdetail.getContractLocation());
            thisInvDetail.setContract(thisHmdetail.getContract());
            thisHmhead = thisHmdetail.getMyHead();
            thisInvDetail.setDocDate(thisHmhead.getDat());
            thisInvDetail.setManualRef(thisHmhead.getManualRef());
          }
        } else { //Charged once off by docket, just copy the details
          thisInvDetail.setDocketType((short)1);
          thisInvDetail.setDocketNumber(thisChdetail.getContract());
        }
      }
      //not implemented yet
      if (SystemConfiguration.usingPolicy()) {
      }

      //set the dateFrom on the rental
      if (SystemConfiguration.isCalcFromLastInvoiceDate()) {
        // With this option, the next period starts the day after the invoice date, so the same day
        // is not charged twice.
        nextInvoiceDate.add(GregorianCalendar.DATE, 1);
      }
      if (this.liveCalc) {
        // Moving dateFrom forward is what moves the loop on. The goods value and days on hire of
        // each period are added to the line's running totals.
        thisChdetail.setDateFrom(nextInvoiceDate.getTime());
      //update the already invoiced and days fields
        thisChdetail.setAlreadyInvoiced(thisChdetail.getAlreadyInvoiced().add(thisInvoiceRental.getGoods()));
        thisChdetail.setDaysOnHire(thisChdetail.getDaysOnHire()+thisInvoiceRental.getDayes());
        thisChdetail.setChargePeriod(thisInvoiceRental.getChargePeriod());
      }
    }
  }
  /**
   * @param aContract
   * @param thisContractSale
   * @param calcDate
   * @param thisCustomer
   */
  public void createInvoiceDetails(Chead aContract, SaleLine thisContractSale, Date calcDate, Customer thisCustomer) {
    // Adds one contract sale to the contract's current invoice process, creating a process dated
    // calcDate if the contract has none. The contract line is then marked deleted.
    ProcessInvoiceSimple anInvoiceProcess;
    SaleLine thisInvoiceSale;

    //get an invoice in which to add this sale
    anInvoiceProcess = getFirstInvoiceProcess(thisCustomer,  aContract, calcDate);
    thisInvoiceSale = anInvoiceProcess.createInvoiceLine(thisContractSale);
    anInvoiceProcess.addDetailLine((DetailLine) thisInvoiceSale, (DetailLine) thisContractSale);
    anInvoiceProcess.saveNewSale((SaleLine)thisInvoiceSale);
    if (this.liveCalc) {
      ((SaleLine)thisContractSale).setDeleted();
    }

  }
  /**
   * @param aContract
   * @param thisContractDisposal
   * @param calcDate
   * @param thisCustomer
   */
  public void createInvoiceDetails(Chead aContract, DisposalLine thisContractDisposal, Date calcDate, Customer thisCustomer) {
    // Same as the sale variant, but for a disposal line: it is added to the contract's current
    // invoice process, and the contract line is marked deleted.
    ProcessInvoiceSimple anInvoiceProcess;
    DisposalLine thisInvoiceDisposal;

    //get an invoice in which to add this disposal
    anInvoiceProcess = getFirstInvoiceProcess(thisCustomer,  aContract, calcDate);
    thisInvoiceDisposal = anInvoiceProcess.createInvoiceLine(thisContractDisposal);
    anInvoiceProcess.addDetailLine((DetailLine) thisInvoiceDisposal, (DetailLine) thisContractDisposal);
    anInvoiceProcess.saveNewDisposal(thisInvoiceDisposal);
    if (this.liveCalc) {
      ((DisposalLine)thisContractDisposal).setDeleted();
    }
  }
  /**
   * @param invoiceList
   * @param thisCustomer
   * @param aContract
   * @param aDate
   * @return ProcessInvoiceSimple
   */
  private ProcessInvoiceSimple getInvoiceProcess(HashMap invoiceList, Customer thisCustomer, BusinessDocument aContract, Date aDate) {
    // Returns the process for aDate from the contract's date map, or creates one and stores it
    // under that date. A new process also becomes the contract's current process for sales and
    // disposals. Its document becomes firstInvoice if none is set yet.
    ProcessInvoiceSimple anInvoiceProcess = null;
    if (!invoiceList.isEmpty()) {
      anInvoiceProcess = (ProcessInvoiceSimple) invoiceList.get(aDate);
    }
    if (anInvoiceProcess == null) {
      anInvoiceProcess = createInvoiceProcess(thisCustomer, aContract, aDate);
      invoiceList.put(aDate, anInvoiceProcess);
      this.firstInvProcMap.put(aContract, anInvoiceProcess);
      if (this.firstInvoice == null) {
        this.firstInvoice = (BusinessDocument)anInvoiceProcess.getDocument();
      }
    }
    return anInvoiceProcess;
  }
  /**
   * @param thisCustomer
   * @param aContract
   * @param aDate
   * @return ProcessInvoiceSimple
   */
  private ProcessInvoiceSimple getFirstInvoiceProcess(Customer thisCustomer, BusinessDocument aContract, Date aDate) {
    // Unlike getInvoiceProcess, a process created here is not put in any date map, so process()
    // adds it before completion.
    ProcessInvoiceSimple anInvoiceProcess = null;
    if (!this.firstInvProcMap.isEmpty()) {
      anInvoiceProcess = (ProcessInvoiceSimple) this.firstInvProcMap.get(aContract);
    }
    if (anInvoiceProcess == null) {
      anInvoiceProcess = createInvoiceProcess(thisCustomer, aContract, aDate);
      this.firstInvProcMap.put(aContract, anInvoiceProcess);
    }
    return anInvoiceProcess;
  }
  /**
   * @param aContract
   * @return HashMap
   */
  private HashMap getInvProcMap(Chead aContract) {
    // Gives each contract its own date-to-process map, created empty on first use and kept for the
    // life of this object.
    HashMap anInvProcMap = null;
    if (!this.invProcMap.isEmpty()) {
      anInvProcMap = (HashMap) this.invProcMap.get(aContract);
    }
    if (anInvProcMap == null) {
      anInvProcMap = new HashMap();
      this.invProcMap.put(aContract, anInvProcMap);
    }
    return anInvProcMap;
  }
  /**
   * @param aType
   */
  public void setInvType(String aType){
    this.invType = aType;
  }
  /**
   * @param aSource
   */
  public void setSource(String aSource){
    this.source = aSource;
  }
  /**
   * @param thisCustomer
   * @param aContract
   * @param aDate
   * @return ProcessInvoiceSimple
   */
  private ProcessInvoiceSimple createInvoiceProcess(Customer thisCustomer, BusinessDocument aContract, Date aDate) {
    // Builds an invoice process and copies the contract's header fields onto its document. The
    // accounting period comes from aDate, not calcDate.
    ProcessInvoiceSimple anInvoiceProcess = new ProcessInvoiceSimple();
    anInvoiceProcess.setReturn(false);
    anInvoiceProcess.setType(this.invType);
    anInvoiceProcess.setSource(this.source);
    anInvoiceProcess.setInvoiceTM(this.sharedInvoiceTM);
    anInvoiceProcess.setCustomer(thisCustomer);

    // The cast needs the process's document to be an Ihead.
    Ihead thisInvoice = (Ihead) anInvoiceProcess.getDocument();
    //copy details from the contract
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

    // Each branch below sets the process type again, replacing the invType value set above. Cash
    // customers get doc type "CI" and type "A". Other customers get "IN", with type "S" when
    // consumableOnly and "A" otherwise.
    if (thisCustomer.isCashCustomer()) {
      thisInvoice.setDocType("CI");
      thisInvoice.setTyp("C");
      anInvoiceProcess.setType("A");
    } else {
      thisInvoice.setDocType("IN");
      if (this.consumableOnly) {
        thisInvoice.setTyp("S");
        anInvoiceProcess.setType("S");
      } else {
        thisInvoice.setTyp("A");
        anInvoiceProcess.setType("A");
      }
    }
    // Set Real or Fiction Invoice
    anInvoiceProcess.setRealInvoice(realInvoice);
    return anInvoiceProcess;
  }
  /**
   * @param aPolicy
   * @param aDate
   * @return GregorianCalendar
   */
  private GregorianCalendar getNextInvoiceDate(HirePolicy aPolicy, Date aDate) {
    // When the policy invoices every 1 to 4 weeks, the date moves on that many weeks and then back
    // to the invoice day. Because DAY_OF_WEEK runs from 1 for Sunday, invoiceDay 0 means Sunday.
    // Example: starting on a Wednesday with 2 weeks and invoiceDay 1, the date moves to the
    // Wednesday two weeks on, then back two days to the Monday. invoiceDay must be 0 to 6 for the
    // back-stepping loop to end. Anything over 4 weeks gives one year.
    GregorianCalendar nextInvoiceDate = new GregorianCalendar();
    nextInvoiceDate.setTime(aDate);
    if (aPolicy.getInvoiceWeeks() > 4) {
      nextInvoiceDate.add(GregorianCalendar.YEAR, 1);
      return nextInvoiceDate;
    }
    nextInvoiceDate.add(GregorianCalendar.WEEK_OF_YEAR, aPolicy.getInvoiceWeeks());
    while (nextInvoiceDate.get(GregorianCalendar.DAY_OF_WEEK) != aPolicy.getInvoiceDay() + 1) {
      nextInvoiceDate.add(GregorianCalendar.DATE, -1);
    }
    return nextInvoiceDate;
  }

  public static void main(String[] args) {
  	// Configuration, the database connection and the base currency are set up before any contract
  	// is read.
  	Configuration.create("config.ini");
	DBConnection.newConnection("dcsswanpo");
	Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
	ProcessCreateInvoices process = new ProcessCreateInvoices();
    process.setConsumableOnly(false);
    process.setAccountType("A");
    process.setCalcUpToDate(new Date());
    process.setExclude(false);
    process.process();
    System.out.println( "finished");
  }
  /**
   * Reads the account location and customer pairs from the hire, sale and disposal invoice tables.
   * UNION removes duplicate pairs. Rows with a null value are skipped, and lookup failures are
   * ignored.
   */
  public void consolidateInvoices() {
    String strSQL =
      "select ac_location, cust from ioh_hire " +
      " union select ac_location, cust from ioh_sale " + 
      " union select ac_location, cust from ioh_disp ";
    ResultSet rsCusts = Helper.executeQuery(strSQL);
    if (rsCusts == null) {
     return ;
    } 
    try {
      while (rsCusts.next()) {
        if ((rsCusts.getObject("ac_location")==null) || (rsCusts.getObject("cust")==null)) {
           continue;
        }
        int depot = rsCusts.getInt("ac_location");
        String cust = rsCusts.getString("cust");
        try {
          this.thisCustomer = Customer.findbyLocationCust((short)depot, cust);    
          switch(thisCustomer.getConsolidate()) {
          }
        } catch (Throwable t ) {
        }
     }
     Helper.killResultSetandStatement(rsCusts);
     return ;
   } catch (SQLException sex) {
     throw new RuntimeException("Error building List of Customers", sex);
   }    
  }

  /**
   * Returns the field itself, so callers see processes added by later calls to
   * completeInvoiceProcessing.
   */
  public List getInvoiceList() {
    return this.invoiceList;
  }
  /**
   * @param aFlag
   */
  public void setRealInvoice(boolean aFlag) {
    // Applies to processes created or completed after this call, through createInvoiceProcess and
    // completeInvoiceProcessing.
    this.realInvoice = aFlag;
    Iterator iter = this.invoiceList.iterator();
    while (iter.hasNext()) {
    	iter.next();
    }
  }

}
