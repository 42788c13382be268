package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.stock.PtSerial;
import ie.torletec.hire.workshop.Serviceable;

import java.util.HashMap;

/**
 * Maps a workshop job to a PtSerial.
 */
public class JobToPTSerialMap extends JobSerialMap implements BusinessObject
{
    /**
     * Shared by every instance; built once in the static block below, which must run before any
     * constructor or finder uses it.
     */
    private static EntityTable thisTable;

    private JDataRow myRow=null;  
    
    private static final String STMT_FIND_BY_JOB = "JobToPTSerialMap.FIND_BY_JOB";
    
    static {
    	// Composite key: a row is identified by the serial id and the job id together, so findbyPK
    	// needs both in its map.
    	String[] pks = {"pt_ser_id", "job_id"};
    	thisTable = new EntityTable("ws_job_pser_map", JobToPTSerialMap.class, pks);
    	
        // The :jobId placeholder is filled from the "jobId" entry that findByJob puts in the map.
        String s = "select * from ws_job_pser_map where job_id=:jobId";
        MappedStatement.registerMS(STMT_FIND_BY_JOB, s);
	}

    public JobToPTSerialMap() {
		super();
		// Only the no-argument constructor marks the row as in creation; the row constructor keeps
		// the state of the row it is given.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
    
    /**
     * Constructor that takes a JDataRow as a parameter 
     * @param dr JDataRow
     */
    public JobToPTSerialMap(JDataRow dr) {
        super();
        myRow = dr;
    }

    private void initialise() {
	    }

    /**
     * This method finds a persistent instance of JobToPTSerialMap based on primary key value 
     * @param key HashMap
     */
	public static final JobToPTSerialMap findbyPK(HashMap key) {
		return (JobToPTSerialMap)thisTable.loadbyPK(key);
	}

	/**
	 * This method find persistent instance(s) of JobToPTSerialMap based on hashmap key and mapped statement 
	 * @param key HashMap
	 * @param mappedstatement String
	 * @return JobToPTSerialMap
	 */
	public static JobToPTSerialMap findbyHashMap(HashMap key, String mappedstatement) {
		return (JobToPTSerialMap)thisTable.loadbyHashMap(key, mappedstatement);
	}
    /**
    *           Method that sets the status of the Business object to be "DELETED".
    */
    @Override
    public final void setDeleted() {
        myRow.setDeleted();
              
    }
    
    /**
    *          un-delete a previously deleted object.
    */
    public final void unDelete() {
        myRow.unDelete();
    }

    
	/**
	*          Method that checks to see if an item has the status of deleted.
	*@return    Returns <b>true</b> if object is to be deleted.
	*/
	@Override
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}
		
	/**
	*          In some circumstances it is useful to replace the row
	*          of one object with that of another.
	*          This method replaces the JDataRow of the existing object
	*          with that of another.
	*           @param row New JDataRow
	*/
	public void setRow(JDataRow row) {
		myRow = row;
	}
	/**
	*          Returns the JData Row associated with the current item
	*          @return                   JDataRow
	*/
	@Override
	public JDataRow getRow() {
		return myRow;
	}

    /**
     * getEntityTable method
     * @return EntityTable
     */
    public static EntityTable getET() {
        return thisTable;
    }
    
    /**
     * equals method
     * @param <CODE>Object</CODE>
     * @return <CODE>boolean</CODE>
     */
	@Override
	public boolean equals(Object o) {
        return myRow.equals(o);
    }


	/** 
	* Call revert when you make changes to your DB object and decide to abandon
	* those changes and reset the object back to how it was when it was originally 
	* created or retrieved.
	**/
	public void revert() {
		myRow.revert();
	}

	/**
	* cancel method if in creation then set to deleted else revert.
	*/
	public final void cancel() {
		// A never-saved mapping is discarded by marking it deleted; a loaded one has its edits
		// undone instead.
		if (isInCreation()) {
			setDeleted();
		}
		else {
			revert();
		}
	}
    /**
    * Call virtual save to put a BusinessObject through all its
    * processing except saving it.
    * @throws JDataUserException
    */
    public final void virtualSave() throws JDataUserException {
        // Runs the save checks and takes a snapshot without writing, so a later revert returns to
        // this point rather than to the loaded state.
        readyToSave();        
        myRow.setInCreation(false);                     
        myRow.snapShot();
            
    }
    
	public final int getPtSerId() {
		return myRow.getInt("pt_ser_id");
	}

	public final void setPtSerId(int value) {
		myRow.setInt("pt_ser_id", value);
	}

	public final int getJobId() {
		return myRow.getInt("job_id");
	}

	public final void setJobId(int value) {
		myRow.setInt("job_id", value);
	}

    /**
     * isInCreation method
     * @return boolean
     */
    public final boolean isInCreation() {
        return myRow.isInCreation();
    }
    
    /**
     * isPersistent method
     * @return boolean
     */
    @Override
    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    /**
     * readyToSave method
     * @throws JDataUserException
     */
	private final void readyToSave() throws JDataUserException {
            super.prepareToSave();
	}

    /**
     * save method
     * @throws JDataUserException
     */
    @Override
    public final void save() throws JDataUserException {
        readyToSave();        
        //set job and serviceable based on references..        
        this.setJobId(getJob().getNsuk());
        this.setPtSerId(((PtSerial)getServiceableSerial()).getNsuk());
        myRow.save();

    }
	/**
	 * toString method
	 * @return String
	 */
    @Override
    public String toString() {
        return myRow.toString();
    }
    

	private WsJob _job=null;
	
	@Override
	public WsJob getJob() {
		// The cached job is reused only while its nsuk still equals job_id. Setting job_id
		// directly forces a reload here. If that lookup fails, the previous cached job, or null,
		// is returned.
		if (_job==null || _job.getNsuk() != this.getJobId()) {
			try {
				_job = WsJob.findbyPK(this.getJobId());
				
			} catch (JDataNotFoundException e) {
				
				 
			}
		}
		return _job;
	}
	
	
	@Override
	public void setJob(WsJob job) {
		_job=job;
		// Sets the cache and the column together so that getJob does not reload. A null job throws
		// NullPointerException.
		this.setJobId(job.getNsuk());
	}
	
	private PtSerial _ser=null;
	@Override
	public Serviceable getServiceableSerial() {
		if (_ser==null || _ser.getNsuk() != this.getPtSerId()) {
			try {
				_ser = PtSerial.findbyPK(this.getPtSerId());
				
			} catch (JDataNotFoundException e) {
				
				 
			}
		}
		return _ser;
	}
	
	/**
	 * Set a Serviceable serial to this. MUST be a PtSerial
	 * @param ser
	 */
	@Override
	public void setServiceableSerial(Serviceable ser) {
		// instanceof is false for null, so null is rejected here as well.
		if (! (ser instanceof PtSerial) ) {
			throw new JDataRuntimeException("Expecting PtSerial parameter");
		}
		_ser = (PtSerial)ser;
		this.setPtSerId(_ser.getNsuk());
	}
	
	
	public static JobToPTSerialMap findByJob(WsJob job) {
		HashMap hm = new HashMap();
		hm.put("jobId", job.getNsuk());
		try {
			return findbyHashMap(hm, STMT_FIND_BY_JOB );
		} catch (JDataNotFoundException e) {
			// No mapping row for this job gives null rather than an exception.
			return null;
		}
	}

}
