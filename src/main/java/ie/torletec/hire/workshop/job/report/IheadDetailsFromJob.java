/*
 * Finds the workshop job behind a sales document given by location, contract, reference and
 * document type, then fills addedProperties from that job. The job id is looked up first through
 * the contract-header link by location and contract. If that link is not found, it falls back to
 * the invoice header found by location, the reference as text and the document type, then to that
 * invoice's job link. If every lookup fails, wsJob keeps its freshly constructed default.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Ihead;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.hire.workshop.data.WsJobIhead;

import java.util.HashMap;

public class IheadDetailsFromJob
{
    
    protected int location;
    protected int contract;
    protected int ref;
    protected String docType;
    protected HashMap addedProperties;
    protected WsJob wsJob = new WsJob();
    protected int wsJobId;
    
    public IheadDetailsFromJob()
    {
    }
    
    public IheadDetailsFromJob(int location, int contract, int ref, String docType, HashMap addedProperties)
    {
        this.location = location;
        this.contract = contract;
        this.ref = ref;
        this.docType = docType;
        this.addedProperties = addedProperties;
    }
    
    public void populateDetailsFromWSJob()
    {
        handlePopulateIheadDetailsFromWSJob();
        populateAddedProperties();
    }
    
    public WsJob getWsJob()
    {
        return wsJob;
    }
    
    /**
     * Not-found errors from any step are swallowed here, so populateAddedProperties always runs,
     * possibly with the default job.
     */
    protected void handlePopulateIheadDetailsFromWSJob()
    {
        try
        {
            getWSJobIDFromEitherWSJobCheadOrWSJobIhead();
            wsJob = WsJob.findbyPK(wsJobId);
        }
        catch (JDataNotFoundException ex)
        {
        }
    }
    
    
    /**
     * The invoice route is tried only when no contract-header link exists. Its own not-found error
     * goes to the caller.
     */
    protected void getWSJobIDFromEitherWSJobCheadOrWSJobIhead() throws JDataNotFoundException
    {
        try
        {
            getWSJobIDFromWSJobChead();
        }
        catch (JDataNotFoundException ex)
        {
            getWSJobIDFromWSJobIhead();
        }
    }
    
    
    protected void getWSJobIDFromWSJobChead() throws JDataNotFoundException
    {
        WsJobChead wsJobChead = WsJobChead.findByLocationContract(location, contract);
        wsJobId = wsJobChead.getWsJob();
    }
    
    
    
    protected void getWSJobIDFromWSJobIhead() throws JDataNotFoundException
    {
        // The location is narrowed to a short to match the invoice header key.
        Ihead ihead = Ihead.findbyPK((short)location, new Integer(ref).toString(), docType);
        WsJobIhead wsJobIhead = WsJobIhead.findByIheadId(ihead.getNsuk());
        wsJobId = wsJobIhead.getJobId();
    }
    
    
    protected void populateAddedProperties()
    {
        PopulateInvoiceProperties populateInvoiceProperties = new PopulateInvoiceProperties(addedProperties, wsJob);
        populateInvoiceProperties.populateProperties();
    }
    
    
    
}
