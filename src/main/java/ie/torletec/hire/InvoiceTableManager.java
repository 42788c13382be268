/*
 * Keeps a table model of an invoice's detail lines (rental, sale and disposal) in step with the
 * line objects, and derives document totals from them. Each row pairs visible cells, indexed by
 * the COL_ constants, with a six-slot shadow row holding the line, its editable flag, its
 * PriceItem, the original line, a deletable flag and a job-status flag. addDetailLine builds a row
 * or replaces a matching one, and calcDocumentTotals sums the shadow PriceItems into the cached
 * total fields. Document-level setters for discount, margin, markup and price rewrite each row's
 * shadow PriceItem, recalculate, then push any rounding remainder onto the first rows. Cell edits
 * come back through tableChanged, which updates the line, rebuilds its row and notifies observers;
 * setBusinessProcess must be called before any line is added, because row building reads the
 * process.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.RentalPriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.common.CustomIsCellEditable;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.hire.calc.Calculation;
import ie.torletec.hire.calc.HireCalendarCalculation;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.process.ProcessWsJobSpecial;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class facilitates the building, manipulation, using and updating of the Details table.
 * 
 */
public class InvoiceTableManager extends Observable implements TableModelListener{

    /**
     * Used only to report a customer site lookup that finds no record.
     */
    private static final Log log = LogFactory.getLog(InvoiceTableManager.class);
    
    /**
     * Model behind the details table: twenty visible columns and six shadow columns per row (0
     * line, 1 editable, 2 PriceItem, 3 original or source line, 4 deletable, 5 job-status combo
     * allowed). buildDetailTM and setDetailTM replace it wholesale.
     */
    protected DCSTableModel thisDetailTM;

    /**
     * Cached hire calculation; it is reused only when the older calculation is configured (see
     * getHireCalculation).
     */
    private Calculation calculation = null;

    /**
     * Document totals filled in by calcDocumentTotals. The getters return the values from the last
     * recalculation, so they lag behind row changes until that method runs again. markupPercent is
     * only ever reset to zero here; getMarkupPercentage derives the markup from margin and cost
     * instead.
     */
    protected BigDecimal    costPrice = new BigDecimal(0),
    listPrice = new BigDecimal(0),
    margin = new BigDecimal(0),
    markupPercent = new BigDecimal(0),
    discPercent = new BigDecimal(0),
    discount = new BigDecimal(0),
    sellExVat = new BigDecimal(0),
    sellIncVat = new BigDecimal(0);
    
    /**
     * Shared constants for the markup and price comparisons below; they are static but not final.
     */
    protected static BigDecimal ZERO = BigDecimal.valueOf(0);
    protected static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);

    /**
     * Both are set together by getPriceItem from the same totals. editTotal is handed out to
     * callers, while totalPriceItem stays as the baseline that setPriceItem divides by, so
     * getPriceItem must run before setPriceItem.
     */
    protected PriceItem     totalPriceItem = null, editTotal = null;
    protected boolean useDimensions = false;

    /**
     * Indexes into the visible data row. They must line up with the order of dataTypes and
     * headings in getReportableTM, and tableChanged and DetailsTableModelCheck switch on them.
     */
    public static final int         COL_LOCATION = 0;
    public static final int         COL_DOC = 1,
    COL_CODE = 2,
    COL_DESC = 3,
    COL_START = 4,
    COL_FROM = 5,
    COL_TO = 6,
    COL_QTY = 7,
    COL_TIME = 8,
    COL_PERIOD = 9,
    COL_RATE = 10,
    COL_PRICE = 11,
    COL_INVOICED = 12,
    COL_STATUS = 13,
    SITE = 14,
    COL_ORDERNO = 15,
    COL_FUELTEXT = 16,
    RETURNED_QTY = 17,
    COL_GROUP = 18,
    JOB_STATUS = 19;

    /**
     * Re-entry guard for tableChanged: it is set while an edited quantity or time is being written
     * back, so UPDATE events raised during that work are ignored.
     */
    protected boolean tabledChangedBusy = false;
    /**
     * Rental line manager; tableChanged overwrites it with the process's own manager before each
     * rental quantity or time change.
     */
    protected RentalLineManager     thisRLM = null;
    /**
     * Business process consulted when rows are built, when editability is checked and when job
     * statuses change; every addDetailLine call reads it.
     */
    protected BusinessProcess       thisProcess = null;
    /**
     * When false, the model is built one column shorter and the site and customer reference cells
     * are not filled.
     */
    private boolean _includeSite = true;

    /**
     * Basic Constructor.
     */
    public InvoiceTableManager()
    {
        // buildDetailTM creates the model but does not register this listener, so each caller adds
        // it right afterwards.
        buildDetailTM();
        thisDetailTM.addTableModelListener( this );
    }

    public InvoiceTableManager(boolean incSite)
    {
        // Must be set before buildDetailTM, which reads it to decide the column count.
        _includeSite = incSite;
        buildDetailTM();
        thisDetailTM.addTableModelListener( this );
    }
    
    /**
     * Set the process instance to be used as a reference
     * when implementing business rules.
     *
     * @param aBusinessProcess A BusinessProcess instance.
     */
    public void setBusinessProcess( BusinessProcess aBusinessProcess){
        thisProcess = aBusinessProcess;
    }

    public void setRentalLineManager(RentalLineManager anRLM){
        thisRLM = anRLM;
    }



    /**
     * Add a detail line to the detail table model. It is determined from the line
     * type and passed data whether the line is being added (part of series) or updated.
     *
     * @param thisDetailLine The line to add.
     */
    public void addDetailLine(DetailLine thisDetailLine){
        // Uses the line's own document number, takes the line's source detail as the original
        // line, and makes the row editable and deletable.
        addDetailLine( thisDetailLine.getDocumentNumber(), thisDetailLine);
    }

    /**
     * Add a detail line from a source line to the detail table model.
     * 
     * @param documentNumber The number of the document for the context.
     * @param thisDetailLine The line to add.
     */
    public void addDetailLine( int documentNumber, DetailLine thisDetailLine){
        // The line's source detail becomes the original line, so a line copied from another
        // document is matched against existing rows by that source rather than by itself.
        addDetailLine( documentNumber, thisDetailLine, thisDetailLine.getSourceDetail(), new Boolean( true ),new Boolean( true ));
    }

    /**
     * 
     * @param documentNumber The number of the document for the context.
     * @param thisDetailLine The line to add.
     * @param allowEdit Flag to disable editing of row
     * @param allowDelete Flag to disable delete of row.
     */
    public void addDetailLine( int documentNumber, DetailLine thisDetailLine, Boolean allowEdit, Boolean allowDelete){
        addDetailLine( documentNumber, thisDetailLine, thisDetailLine.getSourceDetail(), allowEdit, allowDelete );
    }

    /**
     * Add a copy of a detail line to the detail table model from a source.
     * 
     * @param documentNumber The number of the document for the context.
     * @param thisDetailLine The line to add.
     * @param originalLine The original line.
     * @param allowEdit Flag to disable editing of row
     * @param allowDelete Flag to disable delete of row.
     */
    public void addCopyDetailLine( int documentNumber, DetailLine thisDetailLine, DetailLine originalLine,
                                                    Boolean allowEdit,Boolean allowDelete){
        // Passing true for the copy flag makes the main overload append a new row even when an
        // existing row matches.
        addDetailLine(documentNumber,thisDetailLine,originalLine,null,allowEdit,allowDelete,true);
    }


    /**
     * This method adds the passed detailline to the DetailsTableModel dTM with the same
     * sort order as the displayed DetailsTable. It checks if the line should be added
     * or updated by matching to the shadowed instance in the model.
     */
    public void addDetailLine( int documentNumber, DetailLine thisDetailLine, DetailLine originalLine, 
                                                Boolean allowEdit,Boolean allowDelete){
        // No return date and not a copy, so a matching editable row is replaced in place rather
        // than appended.
        addDetailLine(documentNumber,thisDetailLine,originalLine,null,allowEdit,allowDelete,false);
    }

    /**
     * Sets the given status on every job in the process's job list whose key equals that of the
     * line's workshop job; a line without a workshop job changes nothing. Only the in-memory job
     * objects are changed here.
     */
    private void handleUpdateJobStatus(SaleLine line, Integer itemStatus){
        if (line.getProcessWsJobSpecial() == null){
            return;
        }
        ProcessWsJobSpecial p = line.getProcessWsJobSpecial();
        for(WsJob j:thisProcess.getJobs()){
            if (j.getNsuk() == p.getJob().getNsuk()){
                j.setStatus(itemStatus.shortValue());
            }
        }
    }
    
    
    /**
     * Cache key for customer sites made of depot, customer code and site number; equals treats two
     * null customer codes as equal, so such keys still find each other in the cache.
     */
    class SiteKey {
        int depot;
        String cust;
        int site;
        
        SiteKey(final int depot, final String cust, int site){
            super();
            this.depot = depot;
            this.cust = cust;
            this.site = site;
        }
        
        @Override
        public boolean equals(Object o){
            if (!(o instanceof SiteKey)){
                return false;
            }
            SiteKey that = (SiteKey)o;
            return depot == that.depot
                    && (cust != null && cust.equals(that.cust) || cust == null && that.cust == null)
                    && site == that.site
                    ;
        }
        
        @Override
        public int hashCode(){
            // A null customer hashes as zero, which keeps hashing consistent with equals accepting
            // two null customers.
            return 13 * depot + 23 * (cust == null ? 0 : cust.hashCode()) + 29 * site; 
        }
        
        @Override
        public String toString(){
            return new StringBuffer("[Site : ")
            .append("depot=").append(depot)
            .append(", cust='").append(cust).append('\'')
            .append(", site=").append(site)
            .append(']')
            .toString();
        }
    }
    
    /**
     * Sites already looked up, keyed by depot, customer and site. The map is created on first use
     * and kept for the life of this manager, so each site is fetched once unless its lookup found
     * nothing.
     */
    private HashMap<SiteKey, CustomerSite> _siteCache = null;
    /**
     * This method adds the passed detailline to the DetailsTableModel dTM with the same
     * sort order as the displayed DetailsTable. It checks if the line should be added
     * or updated by matching to the shadowed instance in the model.
     */
    public void addDetailLine( int documentNumber, DetailLine thisDetailLine, DetailLine originalLine,Date dateReturned){
        // Editable, deletable and not a copy.
        addDetailLine(documentNumber,thisDetailLine,originalLine,dateReturned, new Boolean( true ),new Boolean( true ),false );
    }
    /**
     * This method adds the passed detailline to the DetailsTableModel dTM with the same
     * sort order as the displayed DetailsTable. It checks if the line should be added
     * or updated by matching to the shadowed instance in the model.
     */
    public void addDetailLine( int documentNumber, DetailLine thisDetailLine, DetailLine originalLine,Date dateReturned,
            Boolean allowEdit,Boolean allowDelete, boolean processCopyDocumentRow){
        // Each call builds a complete new visible row and shadow row; any cell the line type does
        // not supply stays null.
        Object[] dataRow = new Object[thisDetailTM.getColumnCount()];
        // Shadow slots: 0 line, 1 editable, 2 PriceItem, 3 original line, 4 deletable, 5
        // job-status combo allowed.
        Object[] shadowRow = new Object[6];
        boolean updating = false;
        Boolean editable = new Boolean( false );
        int currentIndex = 0;
        boolean allowJobStatusCombo = false;
        // Looks for an existing row for the same line. When both the incoming line and the stored
        // row have an original line, they are matched on it, skipping any whose database row is
        // deleted; otherwise the lines themselves are compared. The first match wins: an editable
        // row is replaced later at the same index, while a read-only row makes the call return
        // with the table unchanged.
        for (currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            DetailLine aDetailLine = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0);
            DetailLine anOriginalLine = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 3);

            if (originalLine != null && anOriginalLine != null) {
                if (originalLine.getRow().isDeleted() || anOriginalLine.getRow().isDeleted()) {
                    continue;
                }
                // Persistent lines match on equal database rows, unsaved ones only on identity. So
                // two unsaved copies of one source line with equal contents are still different
                // rows.
                if ((originalLine.isPersistent() && originalLine.getRow().equals(anOriginalLine.getRow()))
                        || (!originalLine.isPersistent() && originalLine == anOriginalLine)) {
                    // Carries the row's job-status permission forward so the replacement row keeps
                    // it.
                    allowJobStatusCombo= (Boolean)thisDetailTM.getShadowValueAt( currentIndex, 5);
                    editable = (Boolean)thisDetailTM.getShadowValueAt( currentIndex, 1 );
                    if (editable == true){
                        updating = true;
                        break;
                    }
                    else{
                        // A row whose editable flag is false is never overwritten, even with newer
                        // data.
                        return;
                    }
                }
            } else if ((thisDetailLine.isPersistent() && thisDetailLine.getRow().equals(aDetailLine.getRow()))
                       || (!thisDetailLine.isPersistent() && aDetailLine == thisDetailLine)) {
                allowJobStatusCombo= (Boolean)thisDetailTM.getShadowValueAt( currentIndex, 5);
                editable = (Boolean)thisDetailTM.getShadowValueAt( currentIndex, 1 );
                if (editable == true){
                    updating = true;
                    break;
                }
                else{
                    return;
                }
            } //end of else if

        } // end of for

        // Records the source on the line itself; the document column below reads it back.
        if(originalLine != null){
            thisDetailLine.setSourceDetail(originalLine);
        }
        // Location is shown only if the process uses locations on sale lines and the line's
        // location has a non-empty description.
        if (thisProcess.useLocationInSaleLine() && thisDetailLine.getMyCustomerLocationDAO() != null
                                                && !thisDetailLine.getMyCustomerLocationDAO().getDescription().isEmpty()){
            dataRow[COL_LOCATION] = thisDetailLine.getMyCustomerLocationDAO().getDescription();
        }
        
        // Start and due dates, time, period, invoiced amount, status and fuel text exist only for
        // rental lines; for other lines those cells stay null.
        if (thisDetailLine instanceof RentalLine){
            RentalLine thisRentalLine = (RentalLine)thisDetailLine;
            thisRentalLine.getTimeOut();
            Date startDate = thisRentalLine.getDateStarted();
            Date dateFrom = thisRentalLine.getDateFrom();
            Date dateTo = thisRentalLine.getDateDueBack();
            Date dateIn = thisRentalLine.getTimeDueBack();

            dataRow[COL_START] = startDate;
            dataRow[COL_TO] = dateTo;

            dataRow[COL_TIME] = thisRentalLine.getTimeCharged();
            String chargePeriod = thisRentalLine.getChargePeriod();
            // Maps the one-letter charge period code to the label shown; any code not listed here
            // shows as Days.
            if (chargePeriod.equals( "S" )){
                chargePeriod = "Same";
            }
            else if (chargePeriod.equals( "W" )){
                chargePeriod = "Weeks";
            }
            else if (chargePeriod.equals( "H" )){
                chargePeriod = "Hours";
            }
            else if (chargePeriod.equals( "F" )){
                chargePeriod = "Half-Day";
            }
            else if (chargePeriod.equals( "M" )){
                chargePeriod = "Month";
            }
            else if (chargePeriod.equals( "E" )){
                chargePeriod = "Weekend";
            }
            else{
                chargePeriod = "Days";
            }
            dataRow[COL_PERIOD] = chargePeriod;

            dataRow[COL_INVOICED] = thisRentalLine.getAlreadyInvoiced();
            dataRow[COL_STATUS] = thisRentalLine.getStatusDescription();

            dataRow[COL_FUELTEXT] =  thisRentalLine.getFuelText();

            // The group column is filled only for Chdetail rentals, and stays empty unless
            // getHireDeptDescription finds a department.
            Chdetail chdetail = null;
            if (thisRentalLine instanceof Chdetail){
                chdetail = (Chdetail)thisRentalLine;
                dataRow[COL_GROUP] = getHireDeptDescription(chdetail);
            }
        }

        long start = System.currentTimeMillis();
        // Document column priority: the workshop job number, then the source line's document
        // number, then the number passed in. For example, a line copied from document 120 into
        // document 345 shows 120.
        if (thisDetailLine.getProcessWsJobSpecial() != null) {
            dataRow[COL_DOC] = thisDetailLine.getProcessWsJobSpecial().getJob().getJobNumber(); 
        } else if (thisDetailLine.getSourceDetail() != null) {
            dataRow[COL_DOC] = new Integer(thisDetailLine.getSourceDetail().getDocumentNumber());
        } else {
            dataRow[COL_DOC] = new Integer(documentNumber);
        }
        long end = System.currentTimeMillis();
        System.out.println("Part 1 = " + (end - start) + " ms " );

        dataRow[COL_CODE] = thisDetailLine.getCodeOrSerial();
        dataRow[COL_DESC] = thisDetailLine.getDescription();
        dataRow[COL_FROM] = thisDetailLine.getFrom();
        // Quantity is shown to two places, rounded half up, so 2.125 shows as 2.13.
        dataRow[COL_QTY] = thisDetailLine.getBDQty().setScale( 2, BigDecimal.ROUND_HALF_UP );

        PriceItem thisPriceItem = thisDetailLine.getPriceItem();
        // Configuration chooses whether the rate column shows the list price before discount or
        // the discounted sell price ex VAT.
        if(SystemConfiguration.useUndiscountedUnitPrice()){
            dataRow[COL_RATE] = thisPriceItem.getListPrice().setScale( 2, BigDecimal.ROUND_HALF_UP );    
        } else {
            dataRow[COL_RATE] = thisPriceItem.getSellPriceExVat().setScale( 2, BigDecimal.ROUND_HALF_UP );        
        }
        
        // The line total ex VAT is rounded to pennies for display only; the PriceItem in shadow
        // slot 2 keeps full precision.
        dataRow[COL_PRICE] = thisPriceItem.getTotalSellPriceExVat().setScale( 2, BigDecimal.ROUND_HALF_UP );

        // Job status cell for sale lines tied to a workshop job. When the line asks for the combo
        // and its job is still assigned, the job is moved to complete both in the process's job
        // list and in the cell. The line's request is then cleared, so later refreshes rely only
        // on the flag in shadow slot 5 and do not repeat the automatic completion.
        if ( thisDetailLine instanceof SaleLine ) {
            SaleLine saleLine = (SaleLine) thisDetailLine;
            if ( (saleLine.getProcessWsJobSpecial() != null && saleLine.isJobStatusComboEnabled()) || allowJobStatusCombo == true ) {
                dataRow[JOB_STATUS] = saleLine.getProcessWsJobSpecial().getJob().getStatus();
                if ( saleLine.getProcessWsJobSpecial().getJob().getStatus() == WsTaskStatus.ASSIGNED.getNsuk()
                     && saleLine.isJobStatusComboEnabled() ) {
                    handleUpdateJobStatus(saleLine, WsTaskStatus.COMPLETE.getNsuk());
                    dataRow[JOB_STATUS] = WsTaskStatus.COMPLETE.getNsuk();
                    allowJobStatusCombo = true;
                }
                saleLine.setJobStatusComboEnabled(false);
            }
        } //end job status

        // Site name and customer reference are filled only when the model includes the site
        // column.
        if ( _includeSite ) {
            if ( _siteCache == null ) {
                _siteCache = new HashMap<SiteKey, CustomerSite>();
            }
            BusinessDocument head = thisDetailLine.getHead();
            SiteKey k = new SiteKey(head.getDepot(), head.getCustomer(), head.getSite());
            CustomerSite s = _siteCache.get(k);
            // Site number zero means the document has no site, so no lookup is made and the cell
            // is blank. A failed lookup is logged and not cached, so it is tried again for the
            // next row with the same key.
            if ( s == null && head.getSite() != 0 ) {
                try {
                    s = CustomerSite.findbyDepotCustSite((short) k.depot, k.cust, (short) k.site);
                    _siteCache.put(k, s);
                } catch ( JDataNotFoundException e ) {
                    log.error("Error loading site " + k.toString() + " - ignoring");
                }
            }
            dataRow[SITE] = s != null ? s.getName() : "";
            dataRow[COL_ORDERNO] = thisDetailLine.getOrderNo();
        }

        // The editable flag stored is the one passed in, not the one read from a matched row, so a
        // refresh can change whether the row stays editable.
        shadowRow[0] = thisDetailLine;
        editable = allowEdit;
        shadowRow[1] = editable;
        shadowRow[2] = thisPriceItem;
        shadowRow[3] = originalLine;
        shadowRow[4] = allowDelete;
        shadowRow[5] = allowJobStatusCombo;
        // An update removes the old row and inserts the new one at the same index, keeping the
        // displayed order; copies and new lines are appended at the end.
        if (updating && !processCopyDocumentRow) {
            thisDetailTM.removeDataRow( currentIndex);
            if(currentIndex > thisDetailTM.getRowCount()){
                thisDetailTM.addDataRow( dataRow,shadowRow );
            }else{
                thisDetailTM.insertDataRow( currentIndex, dataRow, shadowRow);
            }
        }
        else{
            thisDetailTM.addDataRow( dataRow, shadowRow);
        }
    }

    /**
     * Returns the hire department description for the line's PlantDesc, but only in a return
     * process with ordering by site and department group configured. Otherwise, when the PlantDesc
     * has no department group, or when a record is not found, it returns an empty string.
     */
    private String getHireDeptDescription(Chdetail chdetail){
        String group = "";

        if (!thisProcess.isReturnProcess()){
            return group;
        }

        if (!ConfigurationManager.isOrderReturnLinesBySiteDeptDeptGroup()){
            return group;
        }

        try {
            // Chain of lookups: the PlantDesc gives a department group, and that group's record
            // gives the hire department.
            PlantDesc pdesc = PlantDesc.findbyPK(chdetail.getPdesc());
            if (pdesc != null && pdesc.getDeptGroup() == 0){
                return group;
            }
            HireDeptGroup hireDeptGroup = HireDeptGroup.findbyPK(pdesc.getDeptGroup());
            HireDept hireDept = HireDept.findbyPK(hireDeptGroup.getHireDept());
            if (hireDept != null){
                group = hireDept.getDescr();
            }
        } catch (JDataNotFoundException e){
        }
        // Any not-found record in the chain ends here with the empty string, so the row simply has
        // no group.
        return group;
    }

    /**
     * True only for CustOrderRental instances; every other line gives false.
     */
    public boolean isRentalLineFromACustomerOrder(DetailLine detailLine){
        if (detailLine instanceof CustOrderRental){
            return true;
        }
        return false;
    }


    public void addDetailLine( DetailLine thisDetailLine,Date dateReturned){
    }

    /**
     * This method is called to return the Details Table Model to the business process.
     * The Details Table Model is presented, generated and updated with DetailLine instances
     * through the use of the shadow table.
     *
     * @return The detail TableModel.
     */
    public DCSTableModel getDetailTM(){
        // The same model instance is kept until buildDetailTM or setDetailTM replaces it, so a
        // caller still holding it after loadDocumentDetails sees the old table.
        return thisDetailTM;
    }

    public void setDetailTM(DCSTableModel aModel){
        // The given model is used as it is: no columns are made editable and no checker is
        // installed here, unlike in buildDetailTM.
        thisDetailTM = aModel;
        thisDetailTM.addTableModelListener(this);
    }

    public Calculation getHireCalculation(){

        // With the new calculation, a fresh HireCalendarCalculation is made on every call and
        // replaces the cached one. Otherwise a HireCalculation is made once, set for returns with
        // the NORMAL calendar and policy, and reused.
        if(SystemConfiguration.isUsingNewCalculation()){
            HireCalendarCalculation calc = new HireCalendarCalculation();
            calculation = calc;
        }else{
            if (calculation == null) {
                HireCalculation calc = new HireCalculation();
                calc.setReturn(true);
                calc.setupConfiguration();
                calc.setCalendar("NORMAL");
                calc.setPolicy("NORMAL");
                calculation = calc;
            }
        }
        return calculation;
    }

    /**
     * Constructs a @see ie.galrirel.common.DCSTableModel containing the reportable fields of the Invoice Table Manager
     *
     * @return TableModel for the relevant rentals
     */
    public static DCSTableModel getReportableTM() {

        // Twenty column types in COL_ constant order, from location at 0 to workshop job status at
        // 19; the headings below must keep the same order and count.
        Class dataTypes[] = {
                String.class,        //LOCATION 0
                Integer.class,
                String.class,
                String.class,
                Date.class,
                Date.class,      //FROM
                Date.class,
                BigDecimal.class,
                BigDecimal.class,
                String.class,
                BigDecimal.class,   //rate
                BigDecimal.class,	//goods
                BigDecimal.class,
                String.class,	// Status
                String.class,	// Site
                String.class,
                String.class,
                BigDecimal.class,
                String.class
                ,Integer.class	//WS status
        };
        String headings[] = {
        		"Location",
        		"Document",
        		"Code",
        		"Description",
        		"Start",
        		"From",
        		"To",
        		"Qty",
        		"Time",
        		"Period",
        		"Rate",
        		"Goods",
        		"Invoiced",
        		"Status",
        		"Site",
        		"Cust Ref",
        		"Fuel level",
        		"Qty Returned",
        		"Group",
        		"Job Status"
        };

        // One type per shadow slot; the slot numbers used throughout this class depend on this
        // order.
        Class shadowDataTypes[] = new Class[]{
                DetailLine.class,
                Boolean.class,
                PriceItem.class,
                DetailLine.class,
                Boolean.class,
                Boolean.class
        };

        String shadowHeadings[] = new String[]{
                "q_sale",
                "editable",
                "",
                "",	// holds the original DetailLine instance in case of copies
                "deleteable",
                "jobStatusCombo"
        };

    // The method is static, so the same column layout is available without a manager; the model
    // has no editable columns or checker until buildDetailTM adds them.
    return new DCSTableModel( headings, dataTypes, shadowHeadings, shadowDataTypes);
    }



    private void buildDetailTM(){

        // Replaces any previous model; listeners on the old model are not moved over, so callers
        // register this manager again.
        thisDetailTM = getReportableTM();

        if(! _includeSite){
        	// Without sites, the model's column count is reduced by one.
        	thisDetailTM.setColumnCount(thisDetailTM.getColumnCount() - 1);
        }

        DetailsTableModelCheck checker = new DetailsTableModelCheck();
        // Only quantity, time, rate and job status can be edited, and DetailsTableModelCheck
        // narrows each of these further per row.
        thisDetailTM.setColumnEditable(COL_QTY);
        thisDetailTM.setColumnEditable(COL_TIME);
        thisDetailTM.setColumnEditable(COL_RATE);
        thisDetailTM.setColumnEditable( JOB_STATUS );
        thisDetailTM.setCustomChecker(checker);
    }


    /**
     * Compile and return the total PriceItem of the document.
     *
     * @return The Total PriceItem instance;
     * @see ie.galrirel.accounts.common.PriceItem
     */
    public PriceItem getPriceItem(){
        // Totals are recomputed first, so the result reflects the current shadow PriceItems. A
        // zero document discount, which calcDocumentTotals also gives when lines have different
        // discounts, builds the items without a discount percentage.
        calcDocumentTotals();
        if(discPercent.compareTo( Helper.ZERO ) == 0){
            totalPriceItem = new PriceItem(costPrice, listPrice, sellIncVat);
            editTotal = new PriceItem(costPrice, listPrice, sellIncVat);
        }else{
            totalPriceItem = new PriceItem(costPrice, listPrice, discPercent, sellIncVat);
            editTotal = new PriceItem(costPrice, listPrice, discPercent, sellIncVat);
        }
        return editTotal;
    }

    /**
     * This method is called to set a new Price Item and allocate it to all
     * the items in the document, pro rata to the total requested price,
     * to all prices in the displayed table.
     *
     * @see ie.galrirel.accounts.common.PriceItem
     */
    public void setPriceItem(PriceItem thisPriceItem){

        // Ratio of the requested sell price ex VAT to the current one, applied below to each
        // line's unit sell price ex VAT. It needs getPriceItem to have set totalPriceItem, with a
        // non-zero sell price.
        BigDecimal ldRatio          =   thisPriceItem.getSellPriceExVat().divide(totalPriceItem.getSellPriceExVat(), 5);
        BigDecimal ldTransactionAllocated    = new BigDecimal(0);
        BigDecimal ldTransactionSpare     =   thisPriceItem.getSellPriceExVat().subtract(totalPriceItem.getSellPriceExVat());
        BigDecimal ldTransactionAmount    = new BigDecimal(0);

        PriceItem detailPriceItem;

        // Distribute the price item.
        for ( int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            detailPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
            detailPriceItem.setSellPriceExVat( detailPriceItem.getSellPriceExVat().multiply( ldRatio));
            detailPriceItem.setTotals();
            DetailLine thisDetailLine = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0);
            thisDetailLine.setPriceItem( detailPriceItem);
            addDetailLine( thisDetailLine, null);
        }

        //alreadyInvoices may stop the passed price to be satistifed.
        //Force the difference onto the first rental.
        PriceItem newTotal = getPriceItem();
        // Whatever the scaled lines miss is added to the first row's total. For example, with
        // 100.00 requested and lines now summing to 99.98, row 0's total gains 0.02. The table
        // must have at least one row here.
        if(newTotal.getSellPriceExVat().compareTo( thisPriceItem.getSellPriceExVat() ) != 0){
            detailPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( 0, 2);
            detailPriceItem.setTotalSellPriceExVat( detailPriceItem.getTotalSellPriceExVat().add(thisPriceItem.getSellPriceExVat().subtract( newTotal.getSellPriceExVat() )));
            DetailLine thisDetailLine = (DetailLine)thisDetailTM.getShadowValueAt( 0, 0);
            thisDetailLine.setPriceItem( detailPriceItem);
            addDetailLine( thisDetailLine, null);
        }
    }

    /**
     * This method calculates the component detail and stores it for later
     * retrieval.
     */
    public void calcDocumentTotals(){

        PriceItem detailPriceItem;

        int currentIndex = 0;

        // All totals restart from zero, so an empty table gives zero everywhere, including the
        // discount percentage.
        costPrice = new BigDecimal(0);
        listPrice = new BigDecimal(0);
        margin = new BigDecimal(0);
        markupPercent = new BigDecimal(0);
        discPercent = new BigDecimal(0);
        discount = new BigDecimal(0);
        sellExVat = new BigDecimal(0);
        sellIncVat = new BigDecimal(0);

        for (currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            detailPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
            costPrice = costPrice.add(detailPriceItem.getTotalCostPrice());
            listPrice = listPrice.add(detailPriceItem.getTotalListPrice());
            // discPercent
            if(currentIndex == 0){
                discPercent = detailPriceItem.getDiscountPercentage();
            }else{
                if(discPercent.compareTo( detailPriceItem.getDiscountPercentage() ) != 0 ){
                    discPercent = new BigDecimal(0);
                }
            }
            discount = discount.add(detailPriceItem.getTotalDiscount());
            sellIncVat = sellIncVat.add(detailPriceItem.getTotalSellPriceIncVat());
            // Each line's ex-VAT total is rounded to pennies before it is added, so the document
            // total ex VAT is a sum of displayed amounts; the inc-VAT total is summed unrounded.
            sellExVat = sellExVat.add(detailPriceItem.getTotalSellPriceExVat().setScale(2, RoundingMode.HALF_UP));
        }
        // Margin is measured against the rounded ex-VAT total.
        margin = sellExVat.subtract(costPrice);
    }

    /**
     * Get the cost.
     *
     * @return The total cost price value.
     * @see java.math.BigDecimal
     */
    public final BigDecimal getCostPrice(){
        return costPrice;
    }

    /**
     * Get the margin.
     *
     * @return The mnargin value.
     * @see java.math.BigDecimal
     */
    public final BigDecimal getMargin(){
        return margin;
    }

    /**
     * Get the mark up percentage.
     *
     * @return The mark-up percentage value.
     * @see java.math.BigDecimal
     */
    public final BigDecimal getMarkupPercentage(){
        // With no cost, or a cost of zero, the markup is reported as 100 instead of dividing by
        // zero.
        if(getCostPrice() == null){
            return ONE_HUNDRED;
        }
        if(getCostPrice().compareTo( ZERO ) == 0){
            return ONE_HUNDRED;
        }
        // Margin over cost to eight places, times 100. For example, a margin of 25 on a cost of 80
        // gives 0.31250000 and so 31.25000000.
        BigDecimal calc = getMargin().divide( getCostPrice(), 8, BigDecimal.ROUND_HALF_UP );
        return calc.multiply( ONE_HUNDRED );
    }

    /**
     * Get the discount percentage.
     *
     * @return The discount percentage value.
     * @see java.math.BigDecimal
     */
    public final BigDecimal getDiscountPercentage(){
        return discPercent;
    }

    public BigDecimal getDiscount(){
        return discount;
    }

    /**
     * Rebuild the details table from the rental and sale lines of the document.
     */
    public void loadDocumentDetails( BusinessDocument theDocument){

        // Starts from a fresh, empty model, so rows of any previously loaded document are dropped
        // and the model returned earlier by getDetailTM is no longer used.
        buildDetailTM();
        thisDetailTM.addTableModelListener( this );

        // Rental lines are added before sale lines, which fixes the row order. Each row is
        // editable and deletable, and uses its line's source detail as the original.
        Iterator i = theDocument.getRentalLines().iterator();
        DetailLine aDetailLine;
        while ( i.hasNext()){
            aDetailLine = (DetailLine)i.next();
            addDetailLine( theDocument.getNumber(),aDetailLine );
        }

        i = theDocument.getSaleLines().iterator();
        while ( i.hasNext()){
            aDetailLine = (DetailLine)i.next();
            addDetailLine( theDocument.getNumber(),aDetailLine );
        }
    }

    /**
     * Receive and implement the contract. See interface documentation.
     *
     * @param row
     * @param col
     * @param model The instance of the model component.
     */
    public class DetailsTableModelCheck implements CustomIsCellEditable{

        /**
         * The model consults this per cell. Quantity is editable for sale lines unless the
         * document requires allocation and the product is serial tracked, and for rental lines
         * unless allocation is required and the plant type is S; any other line type is locked.
         * Time is editable only for rental lines, rate always, and job status per the flag in
         * shadow slot 5. Every other column is locked.
         */
        public boolean isCellEditable(int row, int col, DCSTableModel model)  {
            Object detailline = null;
            switch(col){
                case COL_QTY:
                    detailline = model.getShadowValueAt( row, 0 );
                    System.out.println("Object: " + detailline.getClass().getName());
                    if(detailline instanceof SaleLine){
                        if (thisProcess.getDocument().isAllocationRequired() && ((SaleLine)detailline).getMyProduct().isSerialTracked())
                            return false;
                        return true;
                    }
                    if(detailline instanceof RentalLine ){
                        RentalLine thisRentalLine = (RentalLine)detailline;
                        if (thisProcess.getDocument().isAllocationRequired() && thisRentalLine.getMyPlantDesc().getTyp().equals("S"))
                            return false;
                        return true;
                    }
                    return false;
                case COL_TIME:
                    detailline = model.getShadowValueAt( row, 0 );
                    System.out.println("Object: " + detailline.getClass().getName());
                    if(detailline instanceof RentalLine ){
                        return true;
                    }
                    return false;
                case COL_RATE:
                    return true;
                case JOB_STATUS:
                    // addDetailLine sets slot 5 from the sale line's job-status request or from
                    // the row's previous value.
                    return (Boolean)model.getShadowValueAt( row, 5);

            }
            return false;
        }
    }

    /**
     * Get the TOTAL List Price of the all Document Details
     *
     * @return
     * @see java.math.BigDecimal
     */
    public BigDecimal getListPrice(){
        return listPrice;
    }

    /**
     * Get the TOTAL Sell Price Ex VAT of the all Document Details
     *
     * @return
     * @see java.math.BigDecimal
     */
    public BigDecimal getSellPriceExVat(){
        return sellExVat;
    }

    /**
     * Get the TOTAL Sell Price Inc VAT of the all Document Details
     *
     * @return
     * @see java.math.BigDecimal
     */
    public BigDecimal getSellPriceIncVat(){
        return sellIncVat;
    }


    /**
    * Get the TOTAL VAT Amount of the all Document Details
    *
    * @return
    */
   public BigDecimal getVatAmount(){
       // VAT comes from the two cached totals, so it reflects the last recalculation and the penny
       // rounding of the ex-VAT total.
       return sellIncVat.subtract(sellExVat);
   }


    /**
     * Set the discount percentage (Both rental and sale lines)
     */
    public void setDiscountPercentage(BigDecimal newValue){

        // Each row gets a copy of its PriceItem with the new discount, and the copy replaces the
        // shadow item. The DetailLine's own PriceItem is not set here; setPriceItems copies the
        // shadow items onto the lines.
        for (int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){

            PriceItem oldPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
            PriceItem newPriceItem = oldPriceItem.getCopy();

            newPriceItem.setDiscountPercentage( newValue);
            newPriceItem.setTotals();
            thisDetailTM.setShadowValueAt( newPriceItem, currentIndex, 2);
        }
        calcDocumentTotals();
    }

    /**
     * Set the discount percentage for only rental lines
     * @param newValue
     */
    public void setHireDisc(BigDecimal newValue){
        // Works like setDiscountPercentage, but only rental rows change; sale and other rows keep
        // their discount.
        for (int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            DetailLine aDetail = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0);
            if( aDetail instanceof RentalLine){
                PriceItem oldPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
                PriceItem newPriceItem = oldPriceItem.getCopy();
                newPriceItem.setDiscountPercentage( newValue);
                newPriceItem.setTotals();
                thisDetailTM.setShadowValueAt( newPriceItem, currentIndex, 2);
            }
        }
        calcDocumentTotals();
    }

    /**
     * Set the discount percentage for only sale lines
     * @param newValue
     */
    public void setSaleDisc(BigDecimal newValue){
        // Only sale rows change; rental and disposal rows keep their discount.
        for (int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            DetailLine aDetail = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0);
            if( aDetail instanceof SaleLine) {
                PriceItem oldPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
                PriceItem newPriceItem = oldPriceItem.getCopy();
                newPriceItem.setDiscountPercentage( newValue);
                newPriceItem.setTotals();
                thisDetailTM.setShadowValueAt( newPriceItem, currentIndex, 2);
            }
        }
        calcDocumentTotals();
    }

    /**
     * Has no effect; the discount can only be changed implicitly.
     * @param iValue
     */
    public void setDiscount(BigDecimal iValue){
    }

    public void setMargin(BigDecimal newValue){

        // A zero margin cannot be scaled, so the call does nothing. Likewise, nothing happens when
        // the requested margin divided by the current one comes out at exactly one.
        if(margin.compareTo( Helper.ZERO ) == 0){
            return;
        }

        BigDecimal ldRatio= newValue.divide(margin, 4);
        if(ldRatio.compareTo( BigDecimal.ONE ) == 0){
            return;
        }
        // Each line's margin is scaled by the same ratio. For example, with a current margin of
        // 200 and 250 requested, the ratio is 1.25 and a line with margin 40 moves to 50.
        for ( int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            PriceItem oldPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
            PriceItem newPriceItem = oldPriceItem.getCopy();
            newPriceItem.setMargin( newPriceItem.getMargin().multiply(ldRatio));
            /*
             * The next statement is required to reshape the line prices
             * i.e. the prices of qty and per prices remain reasonable.
             * A typical problem without this line is that 5 * 19.2 = 96
             * changes to 96.13.
             */
            newPriceItem.setTotals();
            thisDetailTM.setShadowValueAt( newPriceItem, currentIndex, 2);
        }
        calcDocumentTotals();

        // now fine tune the total margin to 2 decimals
        BigDecimal newMargin = getMargin().setScale( 2, BigDecimal.ROUND_HALF_UP);
        if(newMargin.compareTo( newValue) != 0){
            BigDecimal adj = newMargin.subtract(newValue);
            PriceItem newPriceItem;
            for(int currentIndex = 0; currentIndex < thisDetailTM.getRowCount() && adj.compareTo( Helper.ZERO ) != 0;currentIndex++){
                newPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
                if(adj.compareTo( newPriceItem.getTotalMargin() ) <= 0){
                    newPriceItem.setTotalMargin( newPriceItem.getTotalMargin().subtract( adj ));
                    adj=Helper.ZERO;
                }else{
                    adj = adj.subtract(newPriceItem.getTotalMargin());
                    newPriceItem.setTotalMargin( Helper.ZERO );
                }
                thisDetailTM.setShadowValueAt( newPriceItem, currentIndex, 2);
            }
            calcDocumentTotals();
        }
    }

    public void setMarkupPercentage(BigDecimal newValue){
        // Every row, rental or sale, gets the same markup percentage on a copy of its PriceItem.
        for ( int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            PriceItem oldPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
            PriceItem newPriceItem = oldPriceItem.getCopy();
            newPriceItem.setMarkupPercentage( newValue);
            newPriceItem.setTotals();
            thisDetailTM.setShadowValueAt( newPriceItem, currentIndex, 2);
        }
        calcDocumentTotals();
    }

    /**
     * Set the document price inclusive of VAT.
     * The new total is spread over the detail lines pro rata,
     * then the lines are adjusted so the total is correct to the penny.
     */
    public void setSellPriceIncVat(BigDecimal newValue, boolean resetDiscount){

        // Holds the new inc-VAT total for each row, in row order. It is built before any row
        // changes, so the rounding remainder can be settled first.
        List<BigDecimal> totalsList = new ArrayList<BigDecimal>();

        // A zero current total cannot be scaled, so nothing changes.
        if(sellIncVat.compareTo( Helper.ZERO ) == 0){
            return;
        }

        // Twenty decimal places keep the ratio precise enough that the per-row rounding, not the
        // ratio, decides the pennies.
        BigDecimal ldRatio = newValue.divide(sellIncVat, 20, BigDecimal.ROUND_HALF_UP);
        if(ldRatio.compareTo( BigDecimal.ONE ) != 0){
            PriceItem newPriceItem;
            for ( int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
                PriceItem oldPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
                newPriceItem = oldPriceItem.getCopy();
                DetailLine detailline = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0 );
                // On rental rows, the return and minimum-applied flags are cleared on the copy
                // before its total is read or set.
                if(detailline instanceof RentalLine){
                    ((RentalPriceItem)newPriceItem).setReturn( false );
                    ((RentalPriceItem)newPriceItem).setMinimumApplied( false );
                }
                // For example, three rows of 10.00 with a target of 40.00 give a ratio of 1.333...
                // and 13.33 each, which sums to 39.99.
                totalsList.add( newPriceItem.getTotalSellPriceIncVat().multiply(ldRatio).setScale( 2, BigDecimal.ROUND_HALF_UP ));
            }
            BigDecimal sumOfList = BigDecimal.ZERO;
            for (BigDecimal each:totalsList){
                sumOfList = sumOfList.add( each );
            }
            // The remainder lands on the first row. In the example it is 0.01, making row 0 13.34
            // and the sum exactly 40.00.
            BigDecimal difference = newValue.subtract( sumOfList );
            if(difference.compareTo( ZERO ) != 0){
                BigDecimal firstElement = totalsList.get( 0 );
                firstElement = firstElement.add( difference );
                totalsList.remove( 0 );
                totalsList.add( 0, firstElement );
            }

            for ( int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
                PriceItem oldPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
                newPriceItem = oldPriceItem.getCopy();
                DetailLine detailline = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0 );
                if(detailline instanceof RentalLine){
                    ((RentalPriceItem)newPriceItem).setReturn( false );
                    ((RentalPriceItem)newPriceItem).setMinimumApplied( false );
                }
                /*
                 * When calling setTotalSellPriceIncVat it will reset the discount to zero.
                 * Need to call the method with an indicator stating not to reset discount.
                 */
                newPriceItem.setTotalSellPriceIncVatAndCorrectUnit(totalsList.get(currentIndex), resetDiscount);
                thisDetailTM.setShadowValueAt( newPriceItem, currentIndex, 2);
            }
            calcDocumentTotals();

        }

        // Now check the new total value and correct
        // to ensure prices are correct to the penny.
        BigDecimal newTotal = getSellPriceIncVat().setScale( 2, BigDecimal.ROUND_HALF_UP);
        // Line totals can still drift once unit prices are recalculated, so this pass removes any
        // penny difference from the first rows, as setMargin does. It passes true for the discount
        // flag on each row it touches, and it runs even when the ratio was one.
        if( newTotal.compareTo( newValue ) != 0){
            BigDecimal adj = newTotal.subtract(newValue);
            PriceItem newPriceItem;
            for(int currentIndex = 0; currentIndex < thisDetailTM.getRowCount() && adj.compareTo( Helper.ZERO ) != 0;currentIndex++){
                newPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
                DetailLine detailline = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0 );
                if(detailline instanceof RentalLine){
                    ((RentalPriceItem)newPriceItem).setReturn( false );
                    ((RentalPriceItem)newPriceItem).setMinimumApplied( false );
                }
                // For example, if totals reach 40.01 for a target of 40.00, adj is 0.01 and row 0
                // drops from 13.34 to 13.33. A row whose total is smaller than adj goes to zero,
                // and the rest carries to the next row.
                if(adj.compareTo( newPriceItem.getTotalSellPriceIncVat() ) <= 0){
                    newPriceItem.setTotalSellPriceIncVatAndCorrectUnit(newPriceItem.getTotalSellPriceIncVat().subtract( adj ), true);
                    adj=Helper.ZERO;
                }else{
                    adj = adj.subtract(newPriceItem.getTotalSellPriceIncVat());
                    newPriceItem.setTotalSellPriceIncVatAndCorrectUnit(Helper.ZERO, true);
                }
                thisDetailTM.setShadowValueAt( newPriceItem, currentIndex, 2);
            }
            calcDocumentTotals();
        }
    }

    /**
     * Set the document price exclusive of VAT.
     * The unit prices of the detail lines are scaled pro rata,
     * then the lines are adjusted so the total is correct to the penny.
     */
    public void setSellPriceExVat(BigDecimal newValue, boolean resetDiscount){

        // A zero current total ex VAT cannot be scaled, so nothing changes.
        if(sellExVat.compareTo( Helper.ZERO ) == 0){
            return;
        }

        BigDecimal ldRatio = newValue.divide(sellExVat, 20, BigDecimal.ROUND_HALF_UP);
        if(ldRatio.compareTo( BigDecimal.ONE ) == 0){
            // do nothing as the new value is the same as the old value.
        }else{
            PriceItem newPriceItem;
            for ( int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
                PriceItem oldPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
                newPriceItem = oldPriceItem.getCopy();
                DetailLine detailline = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0 );
                if(detailline instanceof RentalLine){
                    ((RentalPriceItem)newPriceItem).setReturn( false );
                    ((RentalPriceItem)newPriceItem).setMinimumApplied( false );
                }
                // Scales the unit price rather than the total; setTotals then rebuilds the line
                // totals from it.
                newPriceItem.setSellPriceExVat( oldPriceItem.getSellPriceExVat().multiply( ldRatio ) );
                newPriceItem.setTotals();
                thisDetailTM.setShadowValueAt( newPriceItem, currentIndex, 2);
            }
            calcDocumentTotals();

        } // end else

        // Now check the new total value and correct
        // to ensure prices are correct to the penny.
        BigDecimal newTotal = getSellPriceExVat().setScale( 2, BigDecimal.ROUND_HALF_UP);
        // Same penny correction as in setSellPriceIncVat, applied to the ex-VAT totals. It also
        // runs when the ratio was one, so a total that is off only by rounding is still corrected.
        if( newTotal.compareTo( newValue ) != 0){
            BigDecimal adj = newTotal.subtract(newValue);
            PriceItem newPriceItem;
            for(int currentIndex = 0; currentIndex < thisDetailTM.getRowCount() && adj.compareTo( Helper.ZERO ) != 0;currentIndex++){
                newPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
                DetailLine detailline = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0 );
                if(detailline instanceof RentalLine){
                    ((RentalPriceItem)newPriceItem).setReturn( false );
                    ((RentalPriceItem)newPriceItem).setMinimumApplied( false );
                }
                // For example, a target of 300.00 against a total of 300.02 takes 0.02 from row 0.
                // If row 0's total were only 0.01, it would go to zero and 0.01 would carry to row
                // 1.
                if(adj.compareTo( newPriceItem.getTotalSellPriceExVat() ) <= 0){
                    newPriceItem.setTotalSellPriceExVat( newPriceItem.getTotalSellPriceExVat().subtract( adj ));
                    adj=Helper.ZERO;
                }else{
                    adj = adj.subtract(newPriceItem.getTotalSellPriceExVat());
                    newPriceItem.setTotalSellPriceExVat( Helper.ZERO );
                }
                thisDetailTM.setShadowValueAt( newPriceItem, currentIndex, 2);
            }
            calcDocumentTotals();
        }
    }

    /**
     * This method is used to update the DetailsTableModel with
     * the PriceItems in the shadow table.
     */
    public void setPriceItems(){
        // Copies each row's shadow PriceItem onto its DetailLine; this is how changes made by the
        // discount, margin, markup and price setters reach the lines.
        PriceItem detailPriceItem;

        // Distribute the price item.
        for ( int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            detailPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( currentIndex, 2);
            DetailLine thisDetailLine = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0);

            thisDetailLine.setPriceItem( detailPriceItem);
            addDetailLine( thisDetailLine, null);
        }
        calcDocumentTotals();
    }

    /**
     * This method is used to update the DetailsTableModel with
     * the PriceItems of the detail lines.
     */
    public void resetPriceItems(){

        for ( int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            DetailLine thisDetailLine = (DetailLine)thisDetailTM.getShadowValueAt( currentIndex, 0);
            PriceItem detailPriceItem = thisDetailLine.getPriceItem();
            addDetailLine( thisDetailLine, null );
        }
        calcDocumentTotals();
    }

    /**
     * Check to see if this individual rental line already exists on the transaction.
     * @param thisContractRental
     */
    public boolean isContractLineOnInvoice(RentalLine thisContractRental){

        // Matches on the original line in shadow slot 3, so only rows added from another
        // document's line can match. Persistent lines match on equal rows, unsaved lines only on
        // identity.
        for (int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            if(thisDetailTM.getShadowValueAt( currentIndex, 3) != null){
                Object thisObject = thisDetailTM.getShadowValueAt( currentIndex, 3);
                if(thisObject instanceof RentalLine){
                    RentalLine thisDetailLine = (RentalLine)thisObject;
                    if ((thisDetailLine.isPersistent() && thisDetailLine.getRow().equals(thisContractRental.getRow()))
                         || (!thisDetailLine.isPersistent() && thisContractRental == thisDetailLine)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Check to see if this individual sale line already exists on the transaction.
     * @param thisContractSale
     */
    public boolean isContractLineOnInvoice(SaleLine thisContractSale){

        // Same check as the rental overload, but for sale lines held as original lines.
        for (int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            if(thisDetailTM.getShadowValueAt( currentIndex, 3) != null){
                Object thisObject = thisDetailTM.getShadowValueAt( currentIndex, 3);
                if(thisObject instanceof SaleLine){
                    SaleLine thisDetailLine = (SaleLine)thisObject;
                    if ((thisDetailLine.isPersistent() && thisDetailLine.getRow().equals(thisContractSale.getRow()))
                         || (!thisDetailLine.isPersistent() && thisContractSale == thisDetailLine)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Check to see if this individual disposal line already exists on the transaction.
     * @param thisContractDisposal
     */
    public boolean isContractLineOnInvoice(DisposalLine thisContractDisposal){

        // Same check as the rental overload, but for disposal lines held as original lines.
        for (int currentIndex = 0;currentIndex < thisDetailTM.getRowCount(); currentIndex++){
            if(thisDetailTM.getShadowValueAt( currentIndex, 3) != null){
                Object thisObject = thisDetailTM.getShadowValueAt( currentIndex, 3);
                if(thisObject instanceof DisposalLine){
                    DisposalLine thisDetailLine = (DisposalLine)thisObject;
                    if ((thisDetailLine.isPersistent() && thisDetailLine.getRow().equals(thisContractDisposal.getRow()))
                         || (!thisDetailLine.isPersistent() && thisContractDisposal == thisDetailLine)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isUseDimensions() {
        return useDimensions;
    }

    public void setUseDimensions(boolean ud) {
        this.useDimensions = ud;
    }

    @Override
    public void tableChanged(TableModelEvent evt) {

        // Events from any other model, such as one replaced by buildDetailTM, are ignored.
        if (evt.getSource().equals(thisDetailTM)) {

            // Row removals and insertions, including those addDetailLine makes when it replaces a
            // row, carry no cell edit and are ignored.
            if (evt.getType() == TableModelEvent.DELETE) {

                return;
            }
            if (evt.getType() == TableModelEvent.INSERT) {

                return;
            }
            // Whole-table and header events report a last row outside the table (Swing uses
            // Integer.MAX_VALUE for all rows and -1 for the header), so they are skipped.
            if(evt.getLastRow() < 0 || evt.getLastRow() > thisDetailTM.getRowCount()-1)
            	return;
            
            // Only updates in the four editable columns go further, and only when no write-back is
            // already in progress.
            if (tabledChangedBusy == false && evt.getType() == TableModelEvent.UPDATE) {
                int rowChanged = evt.getLastRow();
                int colChanged = evt.getColumn();
                if( colChanged != COL_QTY && colChanged != COL_TIME && colChanged != COL_RATE && colChanged != JOB_STATUS){
                    return;
                }
                DetailLine currentDetail = (DetailLine)thisDetailTM.getShadowValueAt( rowChanged, 0 );
                // The combo cell holds a WsTaskStatus; its key is written to the matching jobs of
                // the process.
                if ( colChanged == JOB_STATUS && thisDetailTM.getShadowValueAt( rowChanged, 0 ) instanceof SaleLine ) {
                    SaleLine saleLine = (SaleLine) thisDetailTM.getShadowValueAt( rowChanged, 0 );
                    WsTaskStatus jobStatus = (WsTaskStatus)thisDetailTM.getValueAt( rowChanged,JOB_STATUS );
                    handleUpdateJobStatus( saleLine, jobStatus.getNsuk() );
                } //end job status combo changed.

                // The typed rate becomes the list price, and setTotals then rebuilds the line
                // totals. Text that does not parse as a number becomes a rate of 1.
                if(colChanged == COL_RATE){
                	String strPrice = thisDetailTM.getValueAt( rowChanged, COL_RATE ).toString();
                	BigDecimal price = null;
                	try{
                		price = new BigDecimal(strPrice);
                	}catch (NumberFormatException num){
                		price = new BigDecimal(1);
                	}
                	// update price item
                	PriceItem aPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( rowChanged, 2);
                	aPriceItem.setListPrice(price);
                	aPriceItem.setTotals();
                	currentDetail.setPriceItem(aPriceItem);
                }
                
                // Sale and disposal quantities go straight into the shadow PriceItem; text that
                // does not parse becomes a quantity of 1.
                if(colChanged == COL_QTY){
                	if(currentDetail instanceof SaleLine){
                		SaleLine thisSaleLine = (SaleLine)currentDetail;
                		tabledChangedBusy = true;
                		String strQty = thisDetailTM.getValueAt( rowChanged, COL_QTY ).toString();
                		BigDecimal qty = null;
                		try{
                			qty = new BigDecimal(strQty);
                		}catch (NumberFormatException num){
                			qty = new BigDecimal(1);
                		}
                		// update price item
                		PriceItem aPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( rowChanged, 2);
                		aPriceItem.setQuantity(qty);
                		aPriceItem.setTotals();
                		thisSaleLine.setPriceItem(aPriceItem);
                	}
                	// Rental quantities go through the process's rental line manager, which takes
                	// an int, so any fraction is dropped: 2.75 becomes 2.
                	if(currentDetail instanceof RentalLine){
                		RentalLine line = (RentalLine)currentDetail;
                		tabledChangedBusy = true;
                		String strQty = thisDetailTM.getValueAt( rowChanged, COL_QTY ).toString();
                		BigDecimal qty = null;
                		try{
                			qty = new BigDecimal(strQty);
                		}catch (NumberFormatException num){
                			qty = new BigDecimal(1);
                		}

                		thisRLM = thisProcess.getRentalLineManager();
                		thisRLM.setRentalLine(line);
                		thisRLM.setQty(qty.intValue());
                		thisRLM.saveDetails();
                	}
                	if(currentDetail instanceof DisposalLine){
                		DisposalLine thisDisposalLine = (DisposalLine)currentDetail;
                		tabledChangedBusy = true;
                		String strQty = thisDetailTM.getValueAt( rowChanged, COL_QTY ).toString();
                		BigDecimal qty = null;
                		try{
                			qty = new BigDecimal(strQty);
                		}catch (NumberFormatException num){
                			qty = new BigDecimal(1);
                		}
                		// update price item
                		PriceItem aPriceItem = (PriceItem)thisDetailTM.getShadowValueAt( rowChanged, 2);
                		aPriceItem.setQuantity(qty);
                		aPriceItem.setTotals();
                		thisDisposalLine.setPriceItem(aPriceItem);
                	}
                }

                // Time charged is saved, together with the row's from and to dates, through the
                // rental line manager. Unlike quantity, text that does not parse is not defaulted:
                // the busy flag is cleared and the parse error is rethrown wrapped.
                if(colChanged == COL_TIME && currentDetail instanceof RentalLine){
                	tabledChangedBusy = true;
                	RentalLine thisRentalLine = (RentalLine)currentDetail;
                	String strTime = thisDetailTM.getValueAt( rowChanged, COL_TIME ).toString();
                	BigDecimal timeCharged = null;
                	try{
                		timeCharged = new BigDecimal(strTime);
                	}catch (NumberFormatException num){
                		tabledChangedBusy = false;
                		throw new WrappedException(num);
                	}

                	thisRLM = thisProcess.getRentalLineManager();
                	Object dateFrom = thisDetailTM.getValueAt( rowChanged, COL_FROM );
                	Object dateTo = thisDetailTM.getValueAt( rowChanged, COL_TO );
                	thisRLM.setRentalLine(thisRentalLine);
                	thisRLM.setDateFrom((Date)dateFrom);
                	thisRLM.setDateTo((Date)dateTo);
                	thisRLM.setTimeCharged(timeCharged);
                	thisRLM.saveDetails();
                }
                // Rebuilds the edited row from the updated line so the other cells reflect the
                // change; if the row's editable flag is false, addDetailLine leaves it unchanged.
                addDetailLine( currentDetail.getDocumentNumber(), currentDetail);
                // Cleared only after the row is rebuilt, so update events raised by the rebuild
                // are ignored.
                tabledChangedBusy = false;
                // setChanged is needed, or notifyObservers does nothing; observers receive this
                // manager as the argument.
                setChanged();
                notifyObservers(this);
            }
        }
    }
}
