/*
 * Feeds a list of workshop jobs into a BusinessProcess, one job at a time. Each job is added to
 * the process's job list and set as its job, then the contract linked to it is loaded. Unless the
 * job is complete and counter repairs are off, its spares and labour also become new sale lines.
 * For a normal process the contract is copied into the process document; for a return process the
 * contract's existing sale lines are tied to the job and saved as new sales. The
 * ProcessWsJobSpecial built for each job is kept in a field so that both per-job steps read the
 * same one.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Stock;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chead;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.ProcessCopyDocument;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.workshop.data.WsEngineerTime;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.data.WsTaskStatus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Given a WS_JOB, this class should pull out and add any Detail Lines for that job.
 */

public class AddDetailLinesFromJobsToBusinessProcess {

    private List<WsJob> wsJobs;
    private BusinessProcess thisBusinessProcess;
    /**
     * Rebuilt for every job in the loop and read by both per-job steps, so those steps must run
     * after it is set.
     */
    private ProcessWsJobSpecial myJobProcess;
    private List<DetailLine> detailLines = new ArrayList<>();
    /**
     * Contracts found for the jobs of the current call, in the order the jobs were given.
     */
    private List<Chead> cheads = new ArrayList<>();

    public AddDetailLinesFromJobsToBusinessProcess() {

    }

    /**
     * A null or empty list returns at once and leaves any earlier state as it was; otherwise every
     * job is processed in list order.
     */
    public void addDetailLinesToProcess( List<WsJob> jobs, BusinessProcess businessProcess ) {

        if( jobs == null || jobs.isEmpty() ) {
            return;
        }
        this.wsJobs = jobs;
        this.thisBusinessProcess = businessProcess;

        populateDetailLinesFromWsJobs();

    }


    private void populateDetailLinesFromWsJobs() {

        // Reset on each call so contracts from an earlier call are not carried over.
        cheads = new ArrayList<>();
        detailLines = new ArrayList<>();

        for ( WsJob wsJob : wsJobs ) {

            thisBusinessProcess.getJobs().add( wsJob );
            thisBusinessProcess.setMyWsJob( wsJob );

            // Must be created before the two calls below, which read it through the field rather
            // than as an argument.
            myJobProcess = new ProcessWsJobSpecial( wsJob );


            populateDetailLinesFromWsJob( wsJob );


            // Spares and labour are skipped only when both tests hold. For example, a complete job
            // with counter repairs on still gets its lines, and an open job always gets them.
            if ( wsJob.getStatus() == WsTaskStatus.COMPLETE.getNsuk()
                    && !SystemConfiguration.doingCustomerRepairsAtCounter() ) {
                // completed jobs only bring spares and labour when repairs are done at the counter.
            }
            else {
                populateDetailLinesFromWsJobSpares( wsJob );
            }
        }// end of for loop through wsJobs.

    }


    /**
     * Finds the contract linked to the job. A job with no link or no matching contract adds
     * nothing here. A JDataNotFoundException from any step is swallowed, so the caller still goes
     * on to the job's spares and labour.
     */
    private void populateDetailLinesFromWsJob( WsJob wsJob ) {

        try {
            WsJobChead cheadLink = WsJobChead.findByJob( wsJob );

            if( cheadLink != null ) {
                Chead myChead = Chead.findbyLocationContract( cheadLink.getLocation(), cheadLink.getContract() );

                if( myChead != null) {
                    cheads.add( myChead );

                    // The contract is added to both the selected and the concluded lists before
                    // the return and non-return paths split.
                    thisBusinessProcess.getSelectedContracts().add( myChead );
                    thisBusinessProcess.getConcludedContracts().add( myChead );
                    if ( !thisBusinessProcess.isReturnProcess() ) {

                        ProcessCopyDocument copyDocument = new ProcessCopyDocument();
                        copyDocument.loadDocument( thisBusinessProcess, myChead );

                        // The job's note is copied into the document only when the job has one.
                        if ( wsJob.getNoteNull() != null ) {
                            thisBusinessProcess.getDocument().setInternalNote( wsJob.getNote() );
                        }
                    }
                    else {
                        // Each existing sale line is pointed back at its contract and at this
                        // job's process, then added to the contract table and saved as a new sale.
                        for ( Object detailLine : myChead.getSaleLines() ) {

                            ( ( DetailLine )detailLine ).setHead( myChead );

                            SaleLine aSaleLine = ( SaleLine )detailLine;
                            aSaleLine.setProcessWsJobSpecial( myJobProcess );

                            thisBusinessProcess.getContractTM().addDetailLine( ( DetailLine )aSaleLine );
                            thisBusinessProcess.saveNewSale( aSaleLine );
                        }

                    }
                }
            }
        }
        catch ( JDataNotFoundException ignored ) {

        }
    }// end of populateDetailLinesFromWsJob.

    /**
     * Adds spares first and then labour, each as a new sale line on the process, all tied to this
     * job.
     */
    private void populateDetailLinesFromWsJobSpares( WsJob wsJob ) {


        Iterator it = myJobProcess.getSparesList().iterator();
        while ( it.hasNext() ) {

            WsSparesUsed elem = ( WsSparesUsed )it.next();

            SaleLine aSaleLine = thisBusinessProcess.addNewSale();
            thisBusinessProcess.addSaleLineX( aSaleLine, elem.getProductType(), elem.getQuantity() );
            // A note value of zero means no note, so the line keeps whatever note it already had.
            if ( elem.getNote() != 0 ) {
                aSaleLine.setNote( elem.getNote() );
            }
            aSaleLine.setProcessWsJobSpecial( myJobProcess );
            // Spares are booked against the job's own location.
            aSaleLine.setStockLocation( wsJob.getLocation() );

            // Stock adjustment on the job for spares already saved
            if ( elem.isPersistent() ) {

                // For a spare that is already stored, the quantity it was loaded with is passed to
                // Stock.onJob negated, so a stored 3 is sent as -3, dated on the operating date
                // and labelled with the job number.
                BigDecimal oldQty = elem.getRow().getOrigBigDecimal( "quantity" );

                Stock.onJob( elem.getProductType().getNsuk(), wsJob.getLocation(), oldQty.negate(), SystemInfo.getOperatingDate(), "Job:" + wsJob.getJobNumber() );
            }

            thisBusinessProcess.getContractTM().addDetailLine( ( DetailLine )aSaleLine );
            thisBusinessProcess.saveNewSale( aSaleLine );
        }

        Iterator<Object> iterator = myJobProcess.getLabourList().iterator();
        while ( iterator.hasNext() ) {
            Object labourObj = iterator.next();
            SaleLine aSaleLine = thisBusinessProcess.addNewSale();


            // Labour entries are either WsEngineerTime or WsEngineerTimeByDateDAO. The hours
            // worked become the line quantity, so 2.5 hours gives a quantity of 2.5.
            if ( labourObj instanceof WsEngineerTime ) {
                WsEngineerTime time = ( WsEngineerTime )labourObj;
                thisBusinessProcess.addSaleLineX( aSaleLine, time.getMyProductType(), time.getHoursWorked() );
            }
            else {
                WsEngineerTimeByDateDAO time = ( WsEngineerTimeByDateDAO )labourObj;
                thisBusinessProcess.addSaleLineX( aSaleLine, time.getMyProductType(), time.getHoursWorked() );
            }
            aSaleLine.setProcessWsJobSpecial( myJobProcess );
            thisBusinessProcess.getContractTM().addDetailLine( (DetailLine) aSaleLine );
            thisBusinessProcess.saveNewSale( aSaleLine );
        }
    }

    /**
     * Empties the detail table model, removes each sale line that is still held on the document
     * from the process, and then clears the document's own list.
     */
    private void removeCurrentDetailLinesFromBusinessProcess() {

        //remove the current sales lines.
        thisBusinessProcess.getDetailTM().removeAllDataRows();

        //there will be some in the business process i.e. lines that havent yet been saved.
        for ( Object detailLine : thisBusinessProcess.getDocument().getSaleLines() ) {

            thisBusinessProcess.removeLine( ( DetailLine )detailLine );
        }

        thisBusinessProcess.getDocument().getSaleLines().clear();
    }

    /**
     * Loads every contract gathered in cheads into the process through one ProcessCopyDocument, in
     * the order the contracts were found.
     */
    private void addDetailLinesToBusinessProcess() {


        ProcessCopyDocument copyDocument = new ProcessCopyDocument();

        for ( Chead chead : cheads ) {
            copyDocument.loadDocument( thisBusinessProcess, chead );
        }

    }


}
