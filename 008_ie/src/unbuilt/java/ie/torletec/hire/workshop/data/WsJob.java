package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.Serviceable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * The Job Object.
 * 
 * 
 * @see findbyPK(new Integer(15));
 */
public class WsJob implements BusinessObject {

	/**
	 * The EntityTable object
	 */
	private static EntityTable thisTable;

	/**
	 * JDataRow object
	 */
	private JDataRow myRow = null;
	
	private String myNoteText = null;
	
	private WsEquipmentType myEquipmentType=null;

	private WsJobType myJobType=null;
	
	private WsJobTemplate myJobTemplate=null;
	
	private SingleItem mySingleItem=null;

	private ProductType myProductType=null;


	private Customer myCustomer=null;

	/**
	 * WsJob constructor 
	 * Creates a new empty JDataRow for a new WsJob.
	 * Sets initial values
	 */
	public WsJob() {
		super();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor that takes a JDataRow as a parameter
	 * @param dr
	 *            JDataRow
	 */
	public WsJob(JDataRow dr) {
		super();
		myRow = dr;
	}
	/**
	 * Initialise any fields to initial values
	 */
	private void initialise() {
		// Runs only for new jobs. Scheduled date and time both start from the operating date,
		// status starts as unassigned and location is the current depot's code.
		this.setScheduledDate(SystemInfo.getOperatingDate());
		this.setScheduledTime(SystemInfo.getOperatingDate());
		this.setStatus(JOB_UNASSIGNED);
		this.setLocation(SystemInfo.getDepot().getCod());
	}
	/**
	 * This method finds a persistent instance of WsJob
	 * based on primary key value
	 * 
	 * @param key
	 *            Integer
	 * @see findbyPK(new Integer(15));
	 */
	public static final WsJob findbyPK(Integer key) {
		return (WsJob) thisTable.loadbyPK(key);
	}
	/**
	 * This method find persistent instance(s) of WsJobs based on hashmap key and mapped statement
	 * @param key HashMap
	 * @param mappedstatement String
	 * @return WsJob
	 */
	public static WsJob findbyHashMap(HashMap key, String mappedstatement) {
		return (WsJob) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * Method that sets the status of the Business object to be "DELETED"
	 *  
	 */
	@Override
	public final void setDeleted() {
		myRow.setDeleted();

	}
	/**
	 * un-delete a previously deleted object. 
	 */
	public final void unDelete() {
		myRow.unDelete();
	}
	/**
	 * Checks to see if an item has the status of deleted.
	 * @return Returns <b>true</b> if object is
	 * 		   to be deleted. FALSE if not deleted
	 */
	@Override
	public final boolean isDeleted() {
		return myRow.isDeleted();

	}

	/**
	 * In some circumstances it is useful to replace the row
	 * of one object with that of another. This method replaces the JDataRow of the existing object
	 * with that of another.
	 * @param row
	 *            JDataRow
	 */
	public void setRow(JDataRow row) {
		myRow = row;
	}

	/**
	 * Returns the JData Row associated with the current object
	 * @return JDataRow
	 */
	@Override
	public JDataRow getRow() {
		return myRow;
	}

	/**
	 * getEntityTable method
	 * method to get the Entity table
	 * @return the Entity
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
	 * Call revert when you make changes to your objects and decide to abandon
	 * those changes and reset the object back to how it was when it was
	 * originally created or retrieved.
	 *  
	 */
	public void revert() {
		myRow.revert();
	}

	/**
	 * cancel method if in creation then set to deleted else revert.
	 */
	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		}
		else {
			revert();
		}
	}

	/**
	 * Call virtual save to put a BusinessObject through all its processing
	 * except saving it.
	 * @throws JDataUserException
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();

	}

	/**
	 * getJobNumber method
	 * Get a job number
	 * @return int
	 */
	public final int getJobNumber() {
		return myRow.getInt("job_number");
	}

	/**
	 * setJobNumber method
	 * @param value int
	 */
	public final void setJobNumber(int value) {
		myRow.setInt("job_number", value);
	}

	/**
	 * setJobNumber method
	 * @param value Integer
	 */
	public final void setJobNumber(Integer value) {
		myRow.setInteger("job_number", value);
	}

	/**
	 * isnullJobNumber method
	 * @return boolean
	 */
	public final boolean isnullJobNumber() {
		// Checks the raw column value, so an unset column can be told apart from whatever getInt
		// returns for it.
		if (myRow.getColumnValue("job_number") == null)
			return true;
		else
			return false;
	}

	/**
	 * getLocation method
	 * @return short
	 */
	public final short getLocation() {
		return myRow.getshort("location");
	}

	/**
	 * setLocation method
	 * @param value short
	 */
	public final void setLocation(short value) {
		myRow.setshort("location", value);
	}

	/**
	 * getJobType method
	 * @return int
	 */
	public final int getJobType() {
		return myRow.getInt("job_type");
	}

	/**
	 * setJobType method
	 * @param value int
	 */
	public final void setJobType(int value) {
		myRow.setInt("job_type", value);
	}

	/**
	 * setJobType method
	 * @param value Integer
	 */
	public final void setJobType(Integer value) {
		myRow.setInteger("job_type", value);
	}

	/**
	 * isnullJobType method
	 * @return boolean
	 */
	public final boolean isnullJobType() {
		if (myRow.getColumnValue("job_type") == null)
			return true;
		else
			return false;
	}

	/**
	 * getDepot method
	 * @return int
	 */
	public final int getDepot() {
		return myRow.getInt("depot");
	}

	/**
	 * setDepot method
	 * @param value int
	 */
	public final void setDepot(int value) {
		myRow.setInt("depot", value);
	}

	/**
	 * setDepot method
	 * @param value Integer
	 */
	public final void setDepot(Integer value) {
		myRow.setInteger("depot", value);
	}

	/**
	 * isnullDepot method
	 * @return boolean
	 */
	public final boolean isnullDepot() {
		if (myRow.getColumnValue("depot") == null)
			return true;
		else
			return false;
	}

	/**
	 * getNsuk method
	 * @return int
	 */
	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	/**
	 * getUpdatedBy method
	 * @return int
	 */
	public final int getUpdatedBy() {
		return myRow.getInt("updated_by");
	}

	/**
	 * setUpdatedBy method
	 * @param value int
	 */
	public final void setUpdatedBy(int value) {
		myRow.setInt("updated_by", value);
	}

	/**
	 * setUpdatedBy method
	 * @param value Integer
	 */
	public final void setUpdatedBy(Integer value) {
		myRow.setInteger("updated_by", value);
	}

	/**
	 * isnullUpdatedBy method
	 * @return boolean
	 */
	public final boolean isnullUpdatedBy() {
		if (myRow.getColumnValue("updated_by") == null)
			return true;
		else
			return false;
	}

	/**
	 * getPdesc method
	 * @return String
	 */
	public final String getPdesc() {
		return myRow.getString("pdesc");
	}

	/**
	 * setPdesc method
	 * @param value String
	 */
	public final void setPdesc(String value) {
		myRow.setString("pdesc", value);
	}

	/**
	 * isnullPdesc method
	 * @return boolean
	 */
	public final boolean isnullPdesc() {
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		else
			return false;
	}

	/**
	 * getChargeable method
	 * @return String
	 */
	public final String getChargeable() {
		return myRow.getString("chargeable");
	}

	/**
	 * setChargeable method
	 * @param value String
	 */
	public final void setChargeable(String value) {
		myRow.setString("chargeable", value);
	}

	/**
	 * isnullChargeable method
	 * @return boolean
	 */
	public final boolean isnullChargeable() {
		if (myRow.getColumnValue("chargeable") == null)
			return true;
		else
			return false;
	}

	/**
	 * getNote method
	 * @return int
	 */
	public final int getNote() {
		return myRow.getInt("note");
	}

	/**
	 * setNote method
	 * @param value int
	 */
	public final void setNote(int value) {
		myRow.setInt("note", value);
	}

	/**
	 * setNote method
	 * @param value Integer
	 */
	public final void setNote(Integer value) {
		myRow.setInteger("note", value);
	}

	/**
	 * isnullNote method
	 * @return boolean
	 */
	public final boolean isnullNote() {
		if (myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}

	/**
	 * getCompletedTime method
	 * @return Date
	 */
	public final Date getCompletedTime() {
		return (Date) myRow.getDate("completed_time");
	}

	/**
	 * setCompletedTime method
	 * @param value Date
	 */
	public final void setCompletedTime(Date value) {
		myRow.setDate("completed_time", value);
	}

	/**
	 * isnullCompletedTime method
	 * @return boolean
	 */
	public final boolean isnullCompletedTime() {
		if (myRow.getColumnValue("completed_time") == null)
			return true;
		else
			return false;
	}

	/**
	 * getSite method
	 * @return int
	 */
	public final int getSite() {
		return myRow.getInt("site");
	}

	/**
	 * setSite method
	 * @param value int
	 */
	public final void setSite(int value) {
		myRow.setInt("site", value);
	}

	/**
	 * setSite method
	 * @param value Integer
	 */
	public final void setSite(Integer value) {
		myRow.setInteger("site", value);
	}

	/**
	 * isnullSite method
	 * @return boolean
	 */
	public final boolean isnullSite() {
		if (myRow.getColumnValue("site") == null)
			return true;
		else
			return false;
	}

	/**
	 * Values stored in the status column. getJobStatusCBM pairs each one with its display label.
	 */
	public final static short JOB_UNASSIGNED = 1;

	public final static short JOB_ASSIGNED = 2;

	public final static short JOB_INPROGESS = 3;

	public final static short JOB_COMPLETE = 4;

	public final static short JOB_CANCELLED = 5;

	/**
	 * getStatus method
	 * @return short
	 */
	public final short getStatus() {
		return myRow.getshort("status");
	}

	/**
	 * setStatus method
	 * @param value short
	 */
	public final void setStatus(short value) {
		myRow.setshort("status", value);
	}

	/**
	 * setStatus method
	 * @param value Short
	 */
	public final void setStatus(Short value) {
		myRow.setShort("status", value);
	}

	/**
	 * isnullStatus method
	 * @return boolean
	 */
	public final boolean isnullStatus() {
		if (myRow.getColumnValue("status") == null)
			return true;
		else
			return false;
	}

	/**
	 * getEngineer method
	 * @return int
	 */
	public final int getEngineer() {
		return myRow.getInt("engineer");
	}

	/**
	 * setEngineer method
	 * @param value int
	 */
	public final void setEngineer(int value) {
		myRow.setInt("engineer", value);
	}

	/**
	 * setEngineer method
	 * @param value Integer
	 */
	public final void setEngineer(Integer value) {
		myRow.setInteger("engineer", value);
	}

	/**
	 * isnullEngineer method
	 * @return boolean
	 */
	public final boolean isnullEngineer() {
		if (myRow.getColumnValue("engineer") == null)
			return true;
		else
			return false;
	}

	/**
	 * getInvoiced method
	 * @return String
	 */
	public final String getInvoiced() {
		return myRow.getString("invoiced");
	}

	/**
	 * setInvoiced method
	 * @param value String
	 */
	public final void setInvoiced(String value) {
		myRow.setString("invoiced", value);
	}

	/**
	 * isnullInvoiced method
	 * @return boolean
	 */
	public final boolean isnullInvoiced() {
		if (myRow.getColumnValue("invoiced") == null)
			return true;
		else
			return false;
	}

	/**
	 * getCompletedDate method
	 * @return Date
	 */
	public final Date getCompletedDate() {
		return (Date) myRow.getDate("completed_date");
	}

	/**
	 * setCompletedDate method
	 * @param value Date
	 */
	public final void setCompletedDate(Date value) {
		myRow.setDate("completed_date", value);
	}

	/**
	 * isnullCompletedDate method
	 * @return boolean
	 */
	public final boolean isnullCompletedDate() {
		if (myRow.getColumnValue("completed_date") == null)
			return true;
		else
			return false;
	}

	/**
	 * getManualRef method
	 * @return int
	 */
	public final int getManualRef() {
		return myRow.getInt("manual_ref");
	}

	/**
	 * setManualRef method
	 * @param value int
	 */
	public final void setManualRef(int value) {
		myRow.setInt("manual_ref", value);
	}

	/**
	 * setManualRef method
	 * @param value Integer
	 */
	public final void setManualRef(Integer value) {
		myRow.setInteger("manual_ref", value);
	}

	/**
	 * isnullManualRef method
	 * @return boolean
	 */
	public final boolean isnullManualRef() {
		if (myRow.getColumnValue("manual_ref") == null)
			return true;
		else
			return false;
	}

	/**
	 * getCod method
	 * @return String
	 */
	public final String getCod() {
		return myRow.getString("cod");
	}

	/**
	 * setCod method
	 * @param value String
	 */
	public final void setCod(String value) {
		myRow.setString("cod", value);
	}

	/**
	 * isnullCod method
	 * @return boolean
	 */
	public final boolean isnullCod() {
		if (myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}

	/**
	 * getWorkList method
	 * @return int
	 */
	public final int getWorkList() {
		return myRow.getInt("work_list");
	}

	/**
	 * setWorkList method
	 * @param value int
	 */
	public final void setWorkList(int value) {
		myRow.setInt("work_list", value);
	}

	/**
	 * setWorkList method
	 * @param value Integer
	 */
	public final void setWorkList(Integer value) {
		myRow.setInteger("work_list", value);
	}

	/**
	 * isnullWorkList method
	 * @return boolean
	 */
	public final boolean isnullWorkList() {
		if (myRow.getColumnValue("work_list") == null)
			return true;
		else
			return false;
	}

	/**
	 * getScheduledTime method
	 * @return Date
	 */
	public final Date getScheduledTime() {
		return (Date) myRow.getDate("scheduled_time");
	}

	/**
	 * setScheduledTime method
	 * @param value Date
	 */
	public final void setScheduledTime(Date value) {
		myRow.setDate("scheduled_time", value);
	}

	/**
	 * isnullScheduledTime method
	 * @return boolean
	 */
	public final boolean isnullScheduledTime() {
		if (myRow.getColumnValue("scheduled_time") == null)
			return true;
		else
			return false;
	}

	/**
	 * getEquipmentType method
	 * @return int
	 */
	public final int getEquipmentType() {
		return myRow.getInt("equipment_type");
	}

	/**
	 * setEquipmentType method
	 * @param value int
	 */
	public final void setEquipmentType(int value) {
		myRow.setInt("equipment_type", value);
	}

	/**
	 * setEquipmentType method
	 * @param value Integer
	 */
	public final void setEquipmentType(Integer value) {
		myRow.setInteger("equipment_type", value);
	}

	/**
	 * isnullEquipmentType method
	 * @return boolean
	 */
	public final boolean isnullEquipmentType() {
		if (myRow.getColumnValue("equipment_type") == null)
			return true;
		else
			return false;
	}

	/**
	 * getAssetReg method
	 * @return String
	 */
	public final String getAssetReg() {
		return myRow.getString("asset_reg");
	}

	/**
	 * setAssetReg method
	 * @param value String
	 */
	public final void setAssetReg(String value) {
		myRow.setString("asset_reg", value);
	}

	/**
	 * isnullAssetReg method
	 * @return boolean
	 */
	public final boolean isnullAssetReg() {
		if (myRow.getColumnValue("asset_reg") == null)
			return true;
		else
			return false;
	}

	/**
	 * getStartTime method
	 * @return Date
	 */
	public final Date getStartTime() {
		return (Date) myRow.getDate("start_time");
	}

	/**
	 * setStartTime method
	 * @param value Date
	 */
	public final void setStartTime(Date value) {
		myRow.setDate("start_time", value);
	}

	/**
	 * isnullStartTime method
	 * @return boolean
	 */
	public final boolean isnullStartTime() {
		if (myRow.getColumnValue("start_time") == null)
			return true;
		else
			return false;
	}

	/**
	 * getStartDate method
	 * @return Date
	 */
	public final Date getStartDate() {
		return (Date) myRow.getDate("start_date");
	}

	/**
	 * setStartDate method
	 * @param value Date
	 */
	public final void setStartDate(Date value) {
		myRow.setDate("start_date", value);
	}

	/**
	 * isnullStartDate method
	 * @return boolean
	 */
	public final boolean isnullStartDate() {
		if (myRow.getColumnValue("start_date") == null)
			return true;
		else
			return false;
	}

	/**
	 * getScheduledDate method
	 * @return Date
	 */
	public final Date getScheduledDate() {
		return (Date) myRow.getDate("scheduled_date");
	}

	/**
	 * setScheduledDate method
	 * @param value Date
	 */
	public final void setScheduledDate(Date value) {
		myRow.setDate("scheduled_date", value);
	}

	/**
	 * isnullScheduledDate method
	 * @return boolean
	 */
	public final boolean isnullScheduledDate() {
		if (myRow.getColumnValue("scheduled_date") == null)
			return true;
		else
			return false;
	}

	/**
	 * getCust method
	 * @return String
	 */
	public final String getCust() {
		return myRow.getString("cust");
	}

	/**
	 * setCust method
	 * @param value String
	 */
	public final void setCust(String value) {
		myRow.setString("cust", value);
	}

	/**
	 * isnullCust method
	 * @return boolean
	 */
	public final boolean isnullCust() {
		if (myRow.getColumnValue("cust") == null)
			return true;
		else
			return false;
	}

	/**
	 * isInCreation method
	 * @return boolean
	 */
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}
	
	@Override
	public boolean isPersistent(){
		return myRow.isPersistent();
	}

	/**
	 * readyToSave method
	 * @throws JDataUserException
	 */
	private final void readyToSave() throws JDataUserException {
	}

	/**
	 * save method; runs in its own transaction, which is committed only
	 * when everything has been saved.
	 */
	@Override
	public final void save() {
		
		// The whole save runs in one named transaction. success turns true only after every step,
		// so any exception makes the finally block roll back.
		DBConnection.startTransaction("Saving WsJob");
		boolean success=false;
		
		try {
		try {
			readyToSave();
			// For a job already in the database, all its serial mappings in both map tables are
			// removed first. Only the mapping from _serviceable is written back, so saving an
			// existing job with no serviceable set leaves it with no mapping.
			if (this.isPersistent()) {
				Connection c = DBConnection.getConnection();
				PreparedStatement s=null;
				try {
				s = c.prepareStatement("delete from ws_job_pser_map where job_id=?");
				s.setInt(1, this.getNsuk());
				s.executeUpdate();
				
				s.close();
				s=null;
				
				s = c.prepareStatement("delete from ws_job_cser_map where job_id=?");
				s.setInt(1, this.getNsuk());
				s.executeUpdate();
				}
				finally {
					if (s!=null)
						s.close();
				}
			}
		
			// A deleted job passes null note text. Otherwise the current text is passed, and
			// getNoteText first loads it if it was never read, so unchanged text is sent back as
			// it was.
			if (isDeleted()) {
				setNote(NoteDB.updateNote(getNoteNull(), null));
			}
			else {
				setNote(NoteDB.updateNote(getNoteNull(), getNoteText()));
				// If no note id results, the cached text is cleared to match.
				if (isnullNote())
					setNoteText(null);
			}
            
        	
			// The job row is written before the mapping, because the mapping's save takes its job
			// id from this job.
			myRow.save();
			
			//now save the serial mapping
			if (_serviceable!=null) {
				JobSerialMap map = _serviceable.mapToJob(this);
				((BusinessObject) map).save();
			}
			
		} catch (SQLException sql) {
			// Checked exceptions are rethrown unchecked. success stays false, so the transaction
			// is rolled back.
			throw new WrappedException(sql);
		} catch (JDataUserException jd) {
			throw new WrappedException(jd);
		}
		success=true;
		}
		finally {
			DBConnection.commitOrRollback("Saving WsJob", success);
		}
	}

	/**
	 * toString method
	 * @return String
	 */
	@Override
	public String toString() {
		return myRow.toString();
	}

	/**
	 * Sets the single item, copying its key fields and equipment type.
	 * @param mySingle SingleItem
	 */
	public void setSingleItem(SingleItem mySingle) {
		// Copies the item's pdesc, cod and asset reg into this job and takes the equipment type
		// from the item's plant description. A null item throws NullPointerException.
		this.setPdesc(mySingle.getPdesc());
		this.setCod(mySingle.getCod());
		this.setAssetReg(mySingle.getAssetReg());
		mySingleItem = mySingle;
		setMyEquipmentType(mySingleItem.getPlantDesc().getEquipmentType());
	}

	public SingleItem getSingleItem() {
		if (mySingleItem == null) {
			// A null pdesc, cod or asset reg, or a blank pdesc, cod or asset reg after trimming,
			// means there is no item. A lookup that yields null is not cached, so it is tried again
			// on the next call.
			if (this.isnullPdesc() || this.isnullCod() || this.isnullAssetReg())
			{
				return null;
			}
			if ("".equals(getPdesc().trim())||"".equals(getCod().trim())||"".equals(getAssetReg().trim()))
			    return null;                
			mySingleItem = SingleItem.findbyRegPdescCod(getAssetReg(),
			        getPdesc(), getCod());
		}
		return mySingleItem;
	}

	private Customer _cust = null;

	public Customer getCustomer() {
		if (this.isnullDepot() == false && this.isnullCust() == false) {
			// The cached customer is reused only while its code and depot match the job's columns.
			// A missing customer is rethrown as WrappedException, unlike the description getters,
			// which return "".
			if (_cust == null || !_cust.getCod().equals(getCust()) || _cust.getDepot()!=this.getDepot())
				try {
					_cust = Customer.findbyLocationCust((short) this.getDepot(), this
						.getCust());
				} catch (JDataNotFoundException e) {
					throw new WrappedException(e);
				}
			return _cust;
		}

		return null;
	}
	
	public void setCustomer(Customer aCust) {
		if (aCust != null) {
			this.setDepot(aCust.getDepot());
			this.setCust(aCust.getCod());
		}
		else {
			// The casts select the Integer and String overloads, so both columns are stored as
			// null rather than a primitive value.
			this.setDepot((Integer)null);
			this.setCust((String)null);
		}
		_cust = aCust;
	}

	public WsJobType getJobTypeObject() {
		if (this.isnullJobType())
			return null;
		// Looks the job type up on every call; nothing is cached here, unlike getMyJobType.
		return WsJobType.findbyPK(new Integer(getJobType()));

	}

	/**
	 * getJobStatusCBM method
	 * @return ie.galrirel.common.DCSComboBoxModel
	 */
	public static ie.galrirel.common.DCSComboBoxModel getJobStatusCBM() {
		ie.galrirel.common.DCSComboBoxModel myModel = new ie.galrirel.common.DCSComboBoxModel();
		myModel.addElement("Unassigned", new Short(JOB_UNASSIGNED));
		myModel.addElement("Assigned", new Short(JOB_ASSIGNED));
		myModel.addElement("In Progress", new Short(JOB_INPROGESS));
		myModel.addElement("Complete", new Short(JOB_COMPLETE));
		myModel.addElement("Cancelled", new Short(JOB_CANCELLED));
		return myModel;
	}
	
	/**
	* getNoteText method returns the text of the note, loading it on first use.
	* @return String
	*/
	public final  String getNoteText() {
		// Loads the text once. A job with no note id returns whatever is cached, usually null. A
		// loaded null text is fetched again on the next call.
		if (myNoteText!=null || isnullNote() )
			return myNoteText;
			
		myNoteText = NoteDB.GetNote(getNote());
		
		return myNoteText;
	}
	
	public final void setNoteText(String value) { 
		myNoteText = value;
	}
	
	/**
	 * Gives null rather than an int for a job with no note, for NoteDB.updateNote.
	 */
	public final Integer getNoteNull() {
		if (isnullNote())
			return null;
		return new Integer(getNote());	
	}	
	
	static {		
	    	String[] pks = {"nsuk"};
	    	thisTable = new EntityTable("ws_job", WsJob.class, pks);
	    	
	        //Note: Must follow Entity Table creations above
	    	HashMap foreignKey = new HashMap();
	    	// Task rows are linked by their job column matching this job's nsuk. getTaskList reads
	    	// this relationship.
	    	foreignKey.put("nsuk", "job");
	    	thisTable.addRelationship(WsJobTasks.class, foreignKey, "sequence");
		}
	
    /**
     * Kept in memory only. save uses it to write the job's serial mapping when it is set.
     */
    private Serviceable _serviceable=null;
    
    public Serviceable getServiceable() {
        
        return _serviceable;
    }
    
    public void setServiceable(Serviceable s) {
        _serviceable = s;
    }    
    
    public final List getTaskList() {
    	return myRow.getRelations(WsJobTasks.class);
    }

	public WsEquipmentType getMyEquipmentType() {
		// Only persistent jobs derive the equipment type from their single item. New jobs get it
		// from setSingleItem or setMyEquipmentType. Once set, it is not refreshed.
		if (myEquipmentType==null && this.isPersistent() && getSingleItem()!=null) {
			myEquipmentType = getSingleItem().getPlantDesc().getEquipmentType();
		}
		return myEquipmentType;
	}

	public WsJobType getMyJobType() {
		// Cached after the first load. Changing job_type through setJobType later does not refresh
		// this object.
		if (myJobType==null && this.isPersistent()) {
			myJobType=WsJobType.findbyPK(this.getJobType());
		}
		return myJobType;
	}
	
	public WsJobTemplate getMyJobTemplate() {
		if (myJobTemplate==null && this.isPersistent() && getMyEquipmentType()!=null && getMyJobType()!=null) {
			try {
				// The template is looked up by the equipment_type and job_type columns, not by the
				// cached objects.
				myJobTemplate=WsJobTemplate.findbyEquipJobType(this.getEquipmentType(), this.getJobType());
			}
			catch (JDataNotFoundException jde) {
				// When no template exists, an unsaved one is built with the two ids and cached, so
				// callers always get a template once both types are known.
				myJobTemplate = new WsJobTemplate();
				myJobTemplate.setEquipment(getMyEquipmentType().getNsuk());
				myJobTemplate.setJobType(getMyJobType().getNsuk());
			}
		}
		return myJobTemplate;
	}

	public void setMyJobType(WsJobType anItem) {
		myJobType = anItem;
		this.setJobType(myJobType.getNsuk());
	}

	public void setMyEquipmentType(WsEquipmentType anItem) {
		myEquipmentType = anItem;
		this.setEquipmentType(myEquipmentType.getNsuk());
	}


   public String getPlantDescription() {
        // The description getters below return "" when the record is not found, and null when any
        // other error occurs or the lookup returns null.
        String description = null;
        try {
            PlantDesc pdesc = PlantDesc.findbyPK(getPdesc());
            
            if (pdesc != null) {
                description = pdesc.getDescription();
            }
        }
        catch (JDataNotFoundException notFound) {
            description = "";
        }
        catch (Throwable e) {
        }
        
        return description;
    }

   public String getEngineerName() {
       String description = null;
       try {
           Worker worker = Worker.findbyPK(getEngineer());
           
           if (worker != null) {
               description = worker.getName();
           }
       }
       catch (JDataNotFoundException notFound) {
           description = "";
       }
       catch (Throwable e) {
       }
       
       return description;
   }

   public String getTypeName() {
       String description = null;
       try {
           WsJobType type = WsJobType.findbyPK(getJobType());
           
           if(type != null)
               description = type.getDescription();
       }
       catch (JDataNotFoundException notFound) {
           description = "";
       }
       catch (Throwable e) {
       }
       
       return description;
   }

   public String getStatusDescription() {
       String description = null;
       try 
       {
           // The status code is widened to int for the lookup key.
           WsTaskStatus type = WsTaskStatus.findbyPK((int)getStatus());
           
           if(type != null)
               description = type.getDescription();
       }
       
       catch (JDataNotFoundException notFound)
       {
           description = "";
       }
       catch (Throwable e){}
       
       return description;
   }

   public String getDepotName() 
   {
       String description = null;
       try 
       {
           Depot type = Depot.findbyPK(getDepot());
           
           if(type != null)
               description = type.getName();
       }
       
       catch (JDataNotFoundException notFound)
       {
           description = "";
       }
       catch (Throwable e){}
       
       return description;
   }
   
   public ProductType getProductType() {
       if (myProductType==null) {
           // Reads the job's stored mappings, not _serviceable. It tries the PtSerial mapping
           // first, then the customer serial mapping. The result stays null when neither exists
           // and is cached once found.
           JobSerialMap map = JobToPTSerialMap.findByJob(this);
           if (map==null)
               map = JobToCustSerialMap.findByJob(this);
           
           if (map != null) {
               Serviceable ser = map.getServiceableSerial();

               myProductType=ser.getProductTypeObj();
           }
           
       }
       return myProductType;
   }
   
   public String getItemCode() {
       // For a single item the code is trimmed pdesc, then '/', then trimmed cod: pdesc "EXC " and
       // cod "12" give "EXC/12". Otherwise the product type's plu is used, or null when there is
       // no product type.
       if (this.getSingleItem()!=null)
           return getSingleItem().getPdesc().trim() + '/' + getSingleItem().getCod().trim();
       if (getProductType()==null)
           return null;
       return getProductType().getPlu();
   }
   
   public String getItemDescription() {
       // Same precedence as getItemCode: the single item's description when there is one, else the
       // product type's, or null when there is no product type.
       if (this.getSingleItem()!=null)
           return getSingleItem().getDescription();
       if (getProductType()==null)
           return null;
       return getProductType().getDescr();
   }
   
   
   
}
