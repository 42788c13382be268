/*
 * Wraps one ws_job_cser_map row, keyed by the pair cust_ser_id and job_id, linking a workshop job
 * to a customer serial. Job and serial objects are held alongside their id columns. The getters
 * reload an object from the database when its nsuk no longer matches the column, and save copies
 * the objects' current nsuk values back into the columns before writing. The static block builds
 * the table and registers the by-job statement at class load.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.torletec.hire.workshop.Serviceable;

import java.util.HashMap;

/**
 * Row of the ws_job_cser_map table, linking a job to a customer serial.
 */
public class JobToCustSerialMap extends JobSerialMap implements BusinessObject {
	
	private static final String STMT_FIND_BY_JOB = "JobToCustSerialMap.FIND_BY_JOB";

	private void initialise() {
	}

	public static final JobToCustSerialMap findbyPK(java.util.HashMap key){
		return (JobToCustSerialMap)thisTable.loadbyPK(key);
	}

	public static JobToCustSerialMap findbyHashMap(HashMap keys, String mappedstatement) {
		return (JobToCustSerialMap)thisTable.loadbyHashMap(keys,mappedstatement) ;
	}
	
	public final void setDeleted() {  myRow.setDeleted(); }

    public final void unDelete() {  myRow.unDelete(); }    
        
    public final boolean isDeleted() {  return myRow.isDeleted(); }
	
	private JDataRow myRow	= null;
	public void setRow(JDataRow dr){ myRow = dr; }
	public JDataRow getRow(){ return myRow; }
	private static EntityTable thisTable;
	
	public static EntityTable getET(){ return thisTable;}
	
	public boolean equals(Object obj){
			
		return myRow.equals(obj);
	}
	public void revert(){
		myRow.revert();
	}

	public final void cancel() {

		if (isInCreation()) {
			// A row still in creation is marked deleted; otherwise revert is called on the row.
			setDeleted();
		} else
			revert();
	}

	

	
	
	// Table Constructor 
	public JobToCustSerialMap(){
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	public JobToCustSerialMap(JDataRow row){
		myRow = row;
	}
    
	
	
	/** Marks the row as no longer in creation and takes a snapshot of it,
	 * without writing it to the database.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
	    myRow.setInCreation(false);
	    myRow.snapShot();
	}    

	
	public final int getCustSerId() {
		return myRow.getInt("cust_ser_id");
	}	    
	public final void setCustSerId(int vl) {
		myRow.setInt("cust_ser_id",vl);
	}    
	public final int getJobId() {
		return myRow.getInt("job_id");
	}	    
	public final void setJobId(int vl) {
		myRow.setInt("job_id",vl);
	}    

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}
	
	public boolean isPersistent(){
		return myRow.isPersistent();
	}

	
	private final void readyToSave() throws JDataUserException
	{
		// Hands save preparation to the JobSerialMap base class before the ids are copied.
		super.prepareToSave();
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		// Ids are copied again at save time, so the row stores the objects' nsuk values as they
		// are now, not as they were when setJob or setServiceableSerial ran. getServiceableSerial
		// must return a CustomerSerial here.
		setJobId(getJob().getNsuk());
		setCustSerId(((CustomerSerial)getServiceableSerial()).getNsuk());
	    myRow.save();
	}
	
	public String toString(){
		return myRow.toString();
	}

	private WsJob _job = null;
	public WsJob getJob(){
		if ((_job == null)  || (_job.getNsuk() != getJobId())) {
			try {
				// A not-found job is ignored, and the previously cached value, possibly null, is
				// returned.
				_job = WsJob.findbyPK(getJobId());
			} catch (JDataNotFoundException e) {} // eat it
		}
		return _job;
	}
	public void setJob(WsJob job){
		_job = job;
		setJobId(_job.getNsuk());
	}

	private CustomerSerial _ser = null;

	public Serviceable getServiceableSerial() {
		if (_ser == null || (_ser.getNsuk() != getCustSerId())) {
			try {
				// As in getJob, a not-found serial leaves the previously cached value, possibly
				// null.
				_ser = CustomerSerial.findbyPK(getCustSerId());
			} catch (JDataNotFoundException e) {
			} // eat it
		}
		return _ser;
	}
	
	public void setServiceableSerial(Serviceable ser){
		// Only a CustomerSerial is accepted, since its nsuk is stored in cust_ser_id.
		if(!(ser instanceof CustomerSerial)){
			throw new JDataRuntimeException("Expecting CustomerSerial parameter");
		}
		_ser = (CustomerSerial) ser;
		setCustSerId(_ser.getNsuk());
	}
	
	static {
		String[] pks = { "cust_ser_id", "job_id" };
		JobToCustSerialMap.thisTable = new EntityTable("ws_job_cser_map",
                JobToCustSerialMap.class, pks);
        // Registered unconditionally at class load, so findByJob can run without a registration
        // check.
        MappedStatement.registerMS(STMT_FIND_BY_JOB,
                "select * from ws_job_cser_map where job_id=:jobId");
	}
	
	public static JobToCustSerialMap findByJob(WsJob j){
        java.util.HashMap key = new java.util.HashMap();
        key.put("jobId",j.getNsuk());
        try{
            // Expects at most one link per job; when none is found, null is returned instead of an
            // exception.
            return (JobToCustSerialMap)thisTable.loadbyHashMap(key,STMT_FIND_BY_JOB);
        } catch(JDataNotFoundException e){
            return null;
        }
    }
	
}
