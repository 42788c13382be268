/*
 * Wraps one ws_job row in a business object: getters and setters read and write columns on a
 * shared JDataRow, and related objects are loaded lazily and cached in instance fields. Those
 * objects include the customer, engineer, single item, serviceable serial, job extension, note
 * manager, equipment list and web links. saveAll is the main write path. Inside one transaction it
 * flushes a replaced serviceable, clears the serial map rows, writes the note and saves the row,
 * then saves the extension, serial map, URLs and equipment. Cost and profit figures are summed
 * from quotations, invoices, cost categories and engineer time, and a static block registers the
 * table, relations and named SQL.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.dao.ProjectCostCategoryDAO;
import ie.torletec.dao.RegionDAO;
import ie.torletec.dao.ServiceEnquiryDAO;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.dao.WsJobProjectCostCategoryDAO;
import ie.torletec.dao.WsJobURLDAO;
import ie.torletec.hire.Chead;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.Quotation;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.WorkerEquipment;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.note.factory.FormattedNoteManager;
import ie.torletec.hire.workshop.Serviceable;
import ie.torletec.hire.workshop.WsJobEquipment;
import ie.torletec.project.entities.WsJobProjectLabourCost;
import ie.torletec.webaddressslink.WebAddressLink;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Also acts as a Comparator that orders jobs by job number.
 */
public class WsJob implements BusinessObject, Comparator
{
	
//--------------------------------------------------------------------
//	Class Variables
//--------------------------------------------------------------------
	private static EntityTable thisTable;
	
	/**
	 * Codes stored in the status column; getJobStatusCBM offers these same five values as labelled
	 * choices, and several registered queries exclude 4 and 5.
	 */
	public static final short JOB_UNASSIGNED = 1;
	public static final short JOB_ASSIGNED = 2;
	public static final short JOB_INPROGESS = 3;
	public static final short JOB_COMPLETE = 4;
	public static final short JOB_CANCELLED = 5;

    /**
     * Job type codes; the reversable post-hire inspection query filters on job_type = 1, the value
     * of TYPE_POST_HIRE_INSPECTION.
     */
    public static final int TYPE_POST_HIRE_INSPECTION = 1;
    public static final int TYPE_IN_REPAIR = 2;
    public static final int TYPE_ON_SITE_REPAIR = 3;
//--------------------------------------------------------------------
//	Instance variables
//--------------------------------------------------------------------
	private JDataRow myRow = null;
	/**
	 * Holds the text that the note manager built during the last handleNote call.
	 */
	private String myNoteText = null;
	private String mySurveyNoteText = null;
	private WsEquipmentType myEquipmentType = null;
	private WsJobType myJobType = null;
	private WsJobTemplate myJobTemplate = null;
	private Worker myEngineer = null;
	private SingleItem mySingleItem = null;
	private ProductType myProductType = null;
	private Customer myCustomer = null;
	private List<Quotation> myQuotations = null;
	private List<WsJobProjectCostCategoryDAO> myCostCategories = null;
	private List<Ihead> myInvoices = null;
	private List<PoHead> myPurchaseOrders = null;
	private List<PoDetail> myPoDetails = null;
	private List<NominalTransaction> myNominalTransactions = null;
	private RegionDAO regionDAO = null;
	private ServiceEnquiryDAO serviceEnquiryDAO = null;

	/**
	 * Builds a new, unsaved job on a fresh row marked as in creation, then applies the defaults
	 * set in initialise.
	 */
	public WsJob()
	{
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}

	/**
	 * Wraps a row already loaded by the entity table; no defaults are applied and the row is not
	 * marked as in creation here.
	 */
	public WsJob( JDataRow dr )
	{
		myRow = dr;
	}

	/**
	 * Location starts as the operator's depot code and is then overridden by the configured
	 * default service location whenever that is non-zero.
	 */
	private void initialise() {
		setScheduledDate(SystemInfo.getOperatingDate());
		setScheduledTime(SystemInfo.getOperatingDate());
		setStatus(JOB_UNASSIGNED);
		setLocation(SystemInfo.getDepot().getCod());
		
		if (SystemConfiguration.defaultServiceLocation() != 0) {
			setLocation((short) SystemConfiguration.defaultServiceLocation());
		}

		// The current operator's username is tried first; if no worker has that name, the
		// configured default engineer name is tried, skipping the lookup when it is empty. The
		// first match becomes the engineer and the status moves from unassigned to assigned.
		if (SystemConfiguration.isDefaultEngineerSet()) {
			String engineerName = SystemInfo.getOperator().getUsername();  // default to current operator
			List<Worker> nameList = Worker.getWorkersByName(engineerName);

			if (nameList.size() == 0) {
				// not found, use the configured default engineer
				engineerName = SystemConfiguration.getDefaultEngineer();
				if (!engineerName.isEmpty()) {
					nameList = Worker.getWorkersByName(engineerName);
				}
			}

			if (nameList.size() > 0) {
				Worker myWorker = nameList.get(0); // should only ever be one
				setMyEngineer(myWorker);
				setStatus((short) WsTaskStatus.ASSIGNED.getNsuk());
			}
		}

		// Applies the default job type by description through setJobTypeByName, which also resets
		// the cached template.
		if (SystemConfiguration.isDefaultJobTypeSet()) {
			setJobTypeByName(SystemConfiguration.getDefaultJobType());
		}

	}
	
	@Override
	public int compare(Object o1, Object o2)
	{
		// Ascending by job number: jobs numbered 120 and 95 give a positive result, so 95 sorts
		// first. Any argument that is not a WsJob, including null, throws.
		if(o1 instanceof WsJob && o2 instanceof WsJob )
		{
			Integer num1 = new Integer( ((WsJob) o1).getJobNumber() );
			Integer num2 = new Integer( ((WsJob) o2).getJobNumber() );			
			return ( num1.compareTo(num2));
		}
		else
			throw new RuntimeException("Incompatible comparison!");
	}


	/**
	 * Loads by the nsuk primary key through the entity table built in the static block.
	 */
	public final static WsJob findbyPK( Integer key )
	{
		return (WsJob) thisTable.loadbyPK( key );
	}


	/**
	 * Runs a statement registered with MappedStatement, binding its named parameters from the map
	 * keys.
	 */
	public static WsJob findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsJob) thisTable.loadbyHashMap(key, mappedstatement);
	}


	public final void setDeleted()
	{
		myRow.setDeleted();
	}


	public final void unDelete()
	{
		myRow.unDelete();
	}


	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}


	public void setRow( JDataRow row )
	{
		myRow = row;
	}


	public JDataRow getRow()
	{
		return myRow;
	}


	public static EntityTable getET()
	{
		return thisTable;
	}


	public boolean equals( Object o )
	{
		return myRow.equals( o );
	}


    public void revert() {
        myRow.revert();
    }


    /**
     * A job still in creation is marked deleted so it is discarded; a loaded job has its unsaved
     * row changes reverted instead.
     */
    public final void cancel()
    {
    	if(isInCreation())
    		setDeleted();		// discard a new object       
    	else
    		revert();			//cancel modifications
    }


    /**
     * Runs the same readiness check as saveAll, then marks the row as no longer in creation and
     * snapshots it, without calling save on the row.
     */
    public final void virtualSave() throws JDataUserException{
    	readyToSave();
    	myRow.setInCreation(false);
    	myRow.snapShot();
    }


    public final int getJobNumber()
	{
		return myRow.getInt( "job_number" );
	}


	public final void setJobNumber( int jobNumber )
	{
		myRow.setInt( "job_number", jobNumber );
	}


	public final void setJobNumber( Integer jobNumber )
	{
		myRow.setInteger( "job_number", jobNumber );
	}

	/**
	 * Each isnull method tests for SQL null directly, so callers can tell an unset column from one
	 * holding a value, which the primitive getters cannot show.
	 */
	public final boolean isnullJobNumber()
	{
		if( myRow.getColumnValue( "job_number" ) == null )
			return true;
		return false;
	}


	public final short getLocation()
	{
		return myRow.getshort( "location" );
	}


	public final void setLocation( short location )
	{
		myRow.setshort( "location",location );
	}
	
	


	public final int getJobType()
	{
		return myRow.getInt( "job_type" );
	}


	public final void setJobType( int jobType )
	{
		myRow.setInt( "job_type", jobType );
	}
	
	

	public final void setJobType( Integer jobType )
	{
		myRow.setInteger( "job_type", jobType );
	}


	public final boolean isnullJobType()
	{
		if( myRow.getColumnValue( "job_type" ) == null )
			return true;
		return false;
	}


	public final int getDepot()
	{
		return myRow.getInt( "depot" );
	}


	public final void setDepot( int depot )
	{
		myRow.setInt( "depot", depot );
	}

	/**
	 * Writes the same depot column as setDepot; the short form is what getCustNam passes to
	 * Customer.getName.
	 */
	public final void setShortDepot( short depot )
	{
		myRow.setShort( "depot", depot );
	}
	
	public final short getShortDepot( )
	{
		return myRow.getshort( "depot" );
	}


	public final void setDepot( Integer depot )
	{
		myRow.setInteger( "depot", depot );
	}


	public final boolean isnullDepot()
	{
		if( myRow.getColumnValue( "depot" ) == null )
			return true;
		return false;
	}


	public final int getNsuk()
	{
		return myRow.getInt( "nsuk" );
	}


	public final int getUpdatedBy()
	{
		return myRow.getInt( "updated_by" );
	}


	public final void setUpdatedBy( int updatedBy )
	{
		myRow.setInt( "updated_by", updatedBy );
	}


	public final void setUpdatedBy( Integer updatedBy )
	{
		myRow.setInteger( "updated_by", updatedBy );
	}


	public final boolean isnullUpdatedBy()
	{
		if( myRow.getColumnValue( "updated_by" ) == null )
			return true;
		return false;
	}


	public final String getPdesc()
	{
		return myRow.getString( "pdesc" );
	}


	public final void setPdesc( String pdesc )
	{
		myRow.setString( "pdesc", pdesc );
	}


	public final boolean isnullPdesc()
	{
		if( myRow.getColumnValue( "pdesc" ) == null )
			return true;
		return false;
	}


	public final String getChargeable()
	{
		return myRow.getString( "chargeable" );
	}


	public final void setChargeable( String chargeable )
	{
		myRow.setString( "chargeable", chargeable );
	}
	


	public final boolean isnullChargeable()
	{
		if( myRow.getColumnValue( "chargeable" ) == null )
			return true;
		return false;
	}

	/**
	 * Only "Y", in either case, counts as chargeable; null, "N" or any other value gives false.
	 */
	public boolean isChargeable() {
		return "Y".equalsIgnoreCase(getChargeable());
	}

	

	public final int getNote()
	{
		return myRow.getInt( "note" );
	}


	public final void setNote( int note )
	{
		myRow.setInt( "note", note );
	}
	
	


	public final void setNote( Integer note )
	{
		myRow.setInteger( "note", note );
	}


	public final boolean isnullNote()
	{
		if( myRow.getColumnValue( "note" ) == null )
			return true;
		return false;
	}


	public final Date getCompletedTime()
	{
		return myRow.getDate( "completed_time" );
	}


	public final void setCompletedTime( Date completedTime )
	{
		myRow.setDate( "completed_time", completedTime );
	}


	public final boolean isnullCompletedTime()
	{
		if( myRow.getColumnValue( "completed_time" ) == null )
			return true;
		return false;
	}


	public final int getSite()
	{
		return myRow.getInt( "site" );
	}


	public final void setSite( int site )
	{
		myRow.setInt( "site", site );
	}


	public final void setSite( Integer site )
	{
		myRow.setInteger( "site", site );
	}


	public final boolean isnullSite()
	{
		if( myRow.getColumnValue( "site" ) == null )
			return true;
		return false;
	}


	public final short getStatus()
	{
		return myRow.getshort( "status" );
	}


	public final void setStatus( short status )
	{
		myRow.setshort( "status", status );
	}


	public final void setStatus( Short status )
	{
		myRow.setShort( "status", status );
	}


	public final boolean isnullStatus()
	{
		if( myRow.getColumnValue( "status" ) == null )
			return true;
		return false;
	}


	public final int getEngineer()
	{
		return myRow.getInt( "engineer" );
	}


	public final void setEngineer( int engineer )
	{
		myRow.setInt( "engineer", engineer );
	}


	public final void setEngineer( Integer engineer )
	{
		myRow.setInteger( "engineer", engineer );
	}


	public final boolean isnullEngineer()
	{
		if( myRow.getColumnValue( "engineer" ) == null )
			return true;
		return false;
	}


	public final String getInvoiced()
	{
		return myRow.getString( "invoiced" );
	}


	public final void setInvoiced( String invoiced )
	{
		myRow.setString( "invoiced", invoiced );
	}


	public final boolean isnullInvoiced()
	{
		if( myRow.getColumnValue( "invoiced" ) == null )
			return true;
		return false;
	}
	
	public boolean isInvoiced() {
		return "Y".equalsIgnoreCase(getInvoiced());
	}


	public final Date getCompletedDate()
	{
		return myRow.getDate( "completed_date" );
	}


	public final void setCompletedDate( Date completedDate )
	{
		myRow.setDate( "completed_date", completedDate );
	}


	public final boolean isnullCompletedDate()
	{
		if( myRow.getColumnValue( "completed_date" ) == null )
			return true;
		return false;
	}


	public final int getManualRef()
	{
		return myRow.getInt( "manual_ref" );
	}


	public final void setManualRef( int manualRef )
	{
		myRow.setInt( "manual_ref", manualRef );
	}
	


	public final void setManualRef( Integer manualRef )
	{
		myRow.setInteger( "manual_ref", manualRef );
	}


	public final boolean isnullManualRef()
	{
		if( myRow.getColumnValue( "manual_ref" ) == null )
			return true;
		return false;
	}


	public final String getCod()
	{
		return myRow.getString( "cod" );
	}


	public final void setCod( String cod )
	{
		myRow.setString( "cod", cod );
	}


	public final boolean isnullCod()
	{
		if( myRow.getColumnValue( "cod" ) == null )
			return true;
		return false;
	}


	public final int getWorkList()
	{
		return myRow.getInt( "work_list" );
	}


	public final void setWorkList( int workList )
	{
		myRow.setInt( "work_list", workList );
	}
	

	public final void setWorkList( Integer workList )
	{
		myRow.setInteger( "work_list", workList );
	}


	public final boolean isnullWorkList()
	{
		if( myRow.getColumnValue( "work_list" ) == null )
			return true;
		return false;
	}


	public final Date getScheduledTime()
	{
		return myRow.getDate( "scheduled_time" );
	}


	public final void setScheduledTime( Date scheduledTime )
	{
		myRow.setDate( "scheduled_time", scheduledTime );
	}


	public final boolean isnullScheduledTime()
	{
		if( myRow.getColumnValue( "scheduled_time" ) == null )
			return true;
		return false;
	}


	public final int getEquipmentType()
	{
		return myRow.getInt( "equipment_type" );
	}


	public final void setEquipmentType( int equipmentType )
	{
		myRow.setInt( "equipment_type", equipmentType );
	}


	public final void setEquipmentType( Integer equipmentType )
	{
		myRow.setInteger( "equipment_type", equipmentType );
	}


	public final boolean isnullEquipmentType()
	{
		if( myRow.getColumnValue( "equipment_type" ) == null )
			return true;
		return false;
	}


	public final String getAssetReg()
	{
		return myRow.getString( "asset_reg" );
	}


	public final void setAssetReg( String assetReg )
	{
		myRow.setString( "asset_reg", assetReg );
	}


	public final boolean isnullAssetReg()
	{
		if( myRow.getColumnValue( "asset_reg" ) == null )
			return true;
		return false;
	}


	public final Date getStartTime()
	{
		return myRow.getDate( "start_time" );
	}


	public final void setStartTime( Date startTime )
	{
		myRow.setDate( "start_time", startTime );
	}


	public final boolean isnullStartTime()
	{
		if( myRow.getColumnValue( "start_time" ) == null )
			return true;
		return false;
	}


	public final Date getStartDate()
	{
		return myRow.getDate( "start_date" );
	}


	public final void setStartDate( Date startDate )
	{
		myRow.setDate( "start_date", startDate );
	}


	public final boolean isnullStartDate()
	{
		if( myRow.getColumnValue( "start_date" ) == null )
			return true;
		return false;
	}


	public final Date getScheduledDate()
	{
		return myRow.getDate( "scheduled_date" );
	}


	public final void setScheduledDate( Date scheduledDate )
	{
		myRow.setDate( "scheduled_date", scheduledDate );
	}


	public final boolean isnullScheduledDate()
	{
		if( myRow.getColumnValue( "scheduled_date" ) == null )
			return true;
		return false;
	}


	public final String getCust()
	{
		return myRow.getString( "cust" );
	}


	public final void setCust( String cust )
	{
		myRow.setString( "cust", cust );
	}


	/**
	 * Customer name cached by the first getCustNam call that gets past the depot check.
	 */
	private String custName = null;
	public final String getCustNam() {
		// A zero depot returns an empty string without any lookup; otherwise the name is fetched
		// once using the short depot and the cust code.
		if(getDepot() == 0)
			return "";

		if (custName == null) {
			custName = Customer.getName(getShortDepot(), getCust());
		}

		return custName;
	}

	

	public final boolean isnullCust()
	{
		if( myRow.getColumnValue( "cust" ) == null )
			return true;
		return false;
	}
	
	
	public final BigDecimal getCost()
	{
		return myRow.getBigDecimal( "cost" );
	}


	public void setCost( BigDecimal cost )
	{
		myRow.setBigDecimal( "cost", cost );
	}


// Relationship checking
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }


    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }


private final void readyToSave() throws JDataUserException
{
	// no validation at the moment.
}


/**
 * Every step runs in one named transaction. success turns true only after the last step, so any
 * exception, including runtime ones from handleNote or the URL and equipment saves, makes the
 * finally block pass false to commitOrRollback.
 */
public final void saveAll() 
{
	DBConnection.startTransaction( "Saving WsJob" );

	boolean success = false;
	try
	{
		readyToSave();
		
		/**
		 * delete from the join tables and recreate the Serviceable info if changed
		 */
		if (_deletedServiceable != null && ((BusinessObject)_deletedServiceable).isPersistent()) {
			((BusinessObject)_deletedServiceable).setDeleted();
			((BusinessObject)_deletedServiceable).save(); // we need to flush this as we will add a new serialiser instance shortly.
		}
		
		// For a saved job, both serial map tables lose their rows for this job's nsuk, so the join
		// written further down replaces the old one instead of adding another.
		if (isPersistent()) {
			Connection c = DBConnection.getConnection();
			PreparedStatement s = null;
			try {
				s = c.prepareStatement("delete from ws_job_pser_map where job_id=?");
				s.setInt(1, getNsuk());
				s.executeUpdate();
				// The first statement is closed and s cleared so that the finally block closes
				// only the second one.
				s.close();
				s = null;
				
				s = c.prepareStatement("delete from ws_job_cser_map where job_id=?");
				s.setInt(1, getNsuk());
				s.executeUpdate();
			} finally {
				if (s != null)
					s.close();
			}
		}
						
		// check for deletion
		if( isDeleted() )
		{
			// A deleted job releases its note through NoteDB.updateNote with null text and deletes
			// its serviceable record. A live job writes its note first through handleNote, so a
			// newly created note number is on the row before the row save.
			setNote(NoteDB.updateNote( getNoteNull(), null ));
			
			if (getServiceable() != null) {
				((BusinessObject) _serviceable).setDeleted();
				((BusinessObject) _serviceable).save();
			}
		} else {
			// store the note text
			handleNote();
		}
		myRow.save();
		
		// The extension's job id is set again after myRow.save(), because getMyWsJobExt may have
		// created the extension while the job was still unsaved.
		if (!isDeleted() && link != null) {
			link.setWsJobId(getNsuk());
			link.save();
			
		}
		
		/**
		 * if there is some serviceable info then save a join
		 */
		if (!isDeleted() && getServiceable() != null) {
			// The serviceable builds its own join row for this job; any earlier join row for the
			// job was removed above.
			JobSerialMap map = _serviceable.mapToJob(this);
			((BusinessObject)map).save();
		}
		
		// URLs and equipment are saved last; each method skips its work when its list was never
		// loaded or set.
		saveURLs();
		
		saveMyEquipmentList();
		
		success = true;
	}
	catch( SQLException sql )
	{
		// Checked SQL and validation failures are rethrown unchecked as WrappedException, and the
		// finally block still passes false to commitOrRollback.
		throw new WrappedException( sql );
	}
	catch( JDataUserException jd )
	{
		throw new WrappedException( jd );
	}
	finally
	{
		DBConnection.commitOrRollback( "Saving WsJob", success );
	}
}


@Override
public final void save()
{
	// Writes only the row: notes, the extension, serial joins, URLs and equipment are handled by
	// saveAll, and no transaction is opened here.
	myRow.save();
}


public String toString()
{
	return myRow.toString();
}

/**
 * Copies the item's plant description, code and asset registration into the row, so getSingleItem
 * can find it again later, and takes the equipment type from the item's plant description.
 */
public void setSingleItem(SingleItem mySingle) {
	setPdesc(mySingle.getPdesc());
	setCod(mySingle.getCod());
	setAssetReg(mySingle.getAssetReg());
	mySingleItem = mySingle;
	setMyEquipmentType(mySingleItem.getPlantDesc().getEquipmentType());
}

public SingleItem getSingleItem() {
	// A null or blank pdesc, cod or asset reg means no single item. A null result is
	// not cached, so each call after a miss looks it up again.
	if (mySingleItem == null) {
		if (this.isnullPdesc() || this.isnullCod() || this.isnullAssetReg())
			return null;
		if ("".equals(getPdesc().trim()) || "".equals(getCod().trim())
			|| "".equals(getAssetReg().trim())) {
			return null;
		} else {
			mySingleItem = SingleItem.findbyRegPdescCod(getAssetReg(), getPdesc(), getCod());
		}
	}
	return mySingleItem;
}

/**
 * The serial number comes from the single item when there is one, otherwise from the serviceable
 * serial, and is an empty string when neither exists.
 */
public String getSerialNo() {
	if (getSingleItem() != null) {
		SingleItem item = getSingleItem();
		if (item != null) {
			return item.getSerialNo();
		}
	} else {
		Serviceable ser = getServiceable();
		if (ser != null) {
			return ser.getSerialNo();
		}
	}
	return "";
}

private Customer _cust = null;
public Customer getCustomer()
{
	// No customer when depot or cust is null, or when cust is blank after trimming.
	if (this.isnullDepot() || this.isnullCust() || getCust().trim().isEmpty())
	{
		return null;
	}
	else
	{
		// The cached customer is reused only while its code and depot still match the row, so
		// changing cust or depot through the plain setters forces a reload. A customer not found
		// is rethrown unchecked as WrappedException.
		if (_cust == null || ! _cust.getCod().equals(getCust()) || _cust.getDepot() != getDepot()) {
			try
			{
				_cust = Customer.findbyLocationCust((short)getDepot(),getCust());
			}
			catch (JDataNotFoundException e)
			{
				throw new WrappedException(e);
			}
		}
		return _cust;
	}
}

/**
 * Keeps the depot and cust columns and the cached customer in step; a null customer sets both
 * columns to SQL null.
 */
public void setCustomer(Customer aCust)
{
	if (aCust != null) {
		setDepot(aCust.getDepot());
		setCust(aCust.getCod());
	} else {
		setDepot((Integer)null);
		setCust((String)null);
	}
	_cust = aCust;
}

public WsJobType getJobTypeObject()
{
	if (isnullJobType())
		return null;
	else
	{
		return WsJobType.findbyPK(new Integer(getJobType()));
	}
}

/**
 * The labels map onto the same values 1 to 5 as the JOB_ constants, in the same order.
 */
public static DCSComboBoxModel getJobStatusCBM()
{
	DCSComboBoxModel myModel = new DCSComboBoxModel();
	myModel.addElement("Unassigned", new Short((short)1));
	myModel.addElement("Assigned", new Short((short)2));
	myModel.addElement("In Progress", new Short((short)3));
	myModel.addElement("Complete", new Short((short)4));
	myModel.addElement("Cancelled", new Short((short)5));
	return myModel;
}


/**
 * _serviceable is the current serial; _deletedServiceable is the one it replaced, which saveAll
 * deletes if it was persistent.
 */
private Serviceable _serviceable = null;
private Serviceable _deletedServiceable = null;
public Serviceable getServiceable() {
	// Only saved jobs are looked up. The plant-type serial map is tried first, then the customer
	// serial map; a miss leaves null, and the lookup runs again on the next call.
	if (_serviceable == null && isPersistent()) {
		JobSerialMap m = JobToPTSerialMap.findByJob(this);
		if (m == null) {
			m = JobToCustSerialMap.findByJob(this);
		}
		if (m != null) {
			_serviceable = m.getServiceableSerial();
		}
	}
	return _serviceable;
}

public void setServiceable(Serviceable s) {
	// A null argument is ignored, so this cannot clear the serviceable. Replacing a different
	// serviceable remembers the old one for deletion during saveAll, while setting an equal one
	// leaves _deletedServiceable as it was.
	if (s == null) return;
	if (_serviceable != null && ! _serviceable.equals(s))
	{
		_deletedServiceable = _serviceable;
	}
	_serviceable = s;
}

public final List getTaskList()
{
	// Queried afresh by job nsuk on each call; the result is not cached.
	return WsJobTasks.findByJobId(this.getNsuk());
}

public final List getEngineerTimeByDateList()
{
	// Uses the relation registered in the static block, which matches engineer time rows whose job
	// column equals this nsuk.
	return myRow.getRelations(WsEngineerTimeByDateDAO.class);
}


public WsEquipmentType getMyEquipmentType() {
	// Derived from the single item's plant description only for saved jobs; a new job gets its
	// equipment type only through setSingleItem or setMyEquipmentType.
	if (myEquipmentType == null && this.isPersistent() && getSingleItem() != null) { 
		myEquipmentType = getSingleItem().getPlantDesc().getEquipmentType();
	}
	return myEquipmentType;
}

public WsJobType getMyJobType() {
	// Loaded by job type key only for saved jobs; a new job returns null until setMyJobType is
	// called.
	if (myJobType == null && this.isPersistent()) {
		myJobType = WsJobType.findbyPK(new Integer(getJobType()));
	}
	return myJobType;
}

public WsJobTemplate getMyJobTemplate() {
	// Rebuilt whenever the cached template is missing or has no tasks. It starts from an empty
	// template, which is what gets returned when the job type is unknown or neither an equipment
	// type nor a product type is available.
	if (myJobTemplate == null || myJobTemplate.getTasks() == null || myJobTemplate.getTasks().isEmpty()) {
		myJobTemplate = new WsJobTemplate();
		if (getMyJobType() != null) {
			if (getMyEquipmentType() != null) {
				// Equipment type takes precedence over product type. When no template exists for
				// the pair, a new one with that equipment and job type is created and saved at
				// once; a failed save becomes a RuntimeException.
				try {
					myJobTemplate = WsJobTemplate.findbyEquipJobType(getMyEquipmentType().getNsuk(), getJobType());
				} catch (JDataNotFoundException jde) {
					myJobTemplate = new WsJobTemplate();
					myJobTemplate.setEquipment(getMyEquipmentType().getNsuk());
					myJobTemplate.setJobType(getJobType());
					try {
						myJobTemplate.save();
					} catch (JDataUserException ex) {
						throw new RuntimeException("Failed to save new ws_job_template." , ex);
					}
				}
			} else if (getProductType() != null) {
				// Same as the equipment path, keyed on the serviceable's product type instead.
				try {
					myJobTemplate = WsJobTemplate.findbyProductTypeJobType(
							getProductType().getNsuk(), getJobType());
				} catch (JDataNotFoundException jde) {
					myJobTemplate = new WsJobTemplate();
					myJobTemplate.setMyProductType(getProductType());
					myJobTemplate.setJobType(getMyJobType().getNsuk());
					try {
						myJobTemplate.save();
					} catch (JDataUserException ex) {
						throw new RuntimeException("Failed to save new ws_job_template." , ex);
					}
				}
			}
		}
	}
	return myJobTemplate;
}

public void setMyJobTemplate(WsJobTemplate template) {
	myJobTemplate = template;
}

public void setMyJobType(WsJobType anItem) {
	// Replacing the template with a new empty one makes getMyJobTemplate look up the template for
	// the new type on its next call.
	setMyJobTemplate(new WsJobTemplate());
	myJobType = anItem;
	setJobType(myJobType.getNsuk());
}

public void setMyEquipmentType(WsEquipmentType anItem) {
	// anItem must not be null, since its nsuk is read straight away.
	myEquipmentType = anItem;
	setEquipmentType(myEquipmentType.getNsuk());
}

public void setMyEngineer(Worker aWorker) {
	myEngineer = aWorker;
	// A null worker sets the engineer column to SQL null; otherwise the column takes the worker's
	// nsuk.
	if (aWorker == null) {
		setEngineer((Integer)null);
	} else {
		setEngineer(aWorker.getNsuk());
		List<WorkerEquipment> engineersList = WorkerEquipment.getWorkerEquipmentByWorkerId(aWorker.getNsuk());
		List<WsJobEquipment>  jobList = new ArrayList<>();
		Iterator it = engineersList.iterator();
		while(it.hasNext()){
			WorkerEquipment aWorkerEquipment = (WorkerEquipment) it.next();
			WsJobEquipment jobEquipment = new WsJobEquipment();
			jobEquipment.setPdesc(aWorkerEquipment.getPdesc());
			jobEquipment.setReg(aWorkerEquipment.getReg());
			jobList.add(jobEquipment);
		}
	}
}

public Worker getMyEngineer() {
	// An engineer id of zero means no engineer. A worker not found stays null and is looked up
	// again on later calls.
	if (myEngineer == null && getEngineer() != 0) {
		try {
			myEngineer = Worker.findbyPK(getEngineer());
		} catch (JDataNotFoundException e) {
		}
	}
	return myEngineer;
}

	/**
	 * Returns the plant description text, an empty string when the lookup reports not found, and
	 * null on any other failure or when the lookup gives null. The lookups for engineer, job type,
	 * status, depot and location below give the same three outcomes.
	 */
	public String getPlantDescription()
	{

		String description = null;
		try
		{
			PlantDesc pdesc = PlantDesc.findbyPK( getPdesc() );
			if (pdesc != null){
				description = pdesc.getDescription();
			}
			return description;	
		}
		catch( JDataNotFoundException notFound )
		{
			description = "";
			return description;
		}
		catch( Throwable e )
		{
			return description;
		}

	}


	public String getEngineerName()
	{

		String description = null;
		try
		{
			Worker worker = Worker.findbyPK( getEngineer() );
			if (worker !=null) {
				description = worker.getName();
			}		
			return description;	
		}
		catch( JDataNotFoundException notFound )
		{
			description = "";
			return description;
		}
		catch( Throwable e )
		{
			return description;
		}
	}
 
	
	public String getTypeName()
	{

		String description = null;
		try
		{
			WsJobType type = WsJobType.findbyPK( getJobType() );
			if (type != null){
				description = type.getDescription();
			}		
			return description;	
		}
		catch( JDataNotFoundException notFound )
		{
			description = "";
			return description;
		}
		catch( Throwable e )
		{
			return description;
		}
	}

	public String getStatusDescription()
	{

		String description = null;
		try
		{
			// Status is widened to int to serve as the WsTaskStatus key.
			WsTaskStatus type = WsTaskStatus.findbyPK( (int) getStatus());
			if (type != null){
				description = type.getDescription();
			}		
			return description;	
		}
		catch( JDataNotFoundException notFound )
		{
			description = "";
			return description;
		}
		catch( Throwable e )
		{
			return description;
		}
	}

	public String getDepotName()
	{

		String description = null;
		try
		{
			Depot type = Depot.findbyPK( getDepot() );
			if (type != null){
				description = type.getName();
			}		
			return description;	
		}
		catch( JDataNotFoundException notFound )
		{
			description = "";
			return description;
		}
		catch( Throwable e )
		{
			return description;
		}
	}
	public String getLocationName()
	{
		String description = null;
		try
		{
			// The location column holds a depot code, so it is resolved through Depot like the
			// depot column.
			Depot type = Depot.findbyPK( getLocation() );
			if (type != null){
				description = type.getName();
			}		
			return description;	
		}
		catch( JDataNotFoundException notFound )
		{
			description = "";
			return description;
		}
		catch( Throwable e )
		{
			return description;
		}
	}
	
	/**
	 * The product type comes only from the serviceable serial and is cached once found.
	 */
	public ProductType getProductType() {
		if (myProductType == null) {
			Serviceable ser = getServiceable();
			if (ser != null) {
				myProductType = ser.getProductTypeObj();
			}
		}
		
		return myProductType;
	}
	
	/**
	 * For a single item, pdesc "EXC " and cod " 12" give "EXC/12"; otherwise the product type's
	 * PLU is used, and an empty string when neither exists.
	 */
	public String getItemCode() {
		if (getSingleItem() != null) {
			return getSingleItem().getPdesc().trim() + "/" + getSingleItem().getCod().trim();
		} else if (getProductType() != null) {
			return getProductType().getPlu();
		} else {
			return "";
		}
	}
	
	public String getItemDescription() {
		
		// A non-empty override description held by the note manager wins over both item
		// descriptions.
		if (getOverrideDescription() != null && !getOverrideDescription().isEmpty()) {
			return getOverrideDescription();
		} 
		
		if (getSingleItem() != null) {
			return getSingleItem().getDescription();
		} else if (getProductType() != null) {
			return getProductType().getDescr();
		} else {
			return "";
		}
	}

	
	public final List<Quotation> listQuotations()
	{
		// An unsaved job caches an empty Vector that is not replaced once the job is saved; the
		// database is read only when a persistent job first asks. The other list methods below
		// follow the same rule.
		if (myQuotations == null)
		{
			if (! isPersistent())
				myQuotations = new Vector<Quotation>();
			else
				myQuotations =(Vector)Quotation.listbyJobNumber(getNsuk());
		}
		return myQuotations;
	}
	
	public final List<PoHead> listPurchaseOrders()
	{
		if (myPurchaseOrders == null)
		{
			if (! isPersistent())
				myPurchaseOrders = new Vector<PoHead>();
			else
				myPurchaseOrders = (Vector)PoHead.listbyJobNumber(this);
		}
		return myPurchaseOrders;
	}
	
	public final List<PoDetail> listPODetails()
	{
		if (myPoDetails == null)
		{
			if (! isPersistent())
				myPoDetails = new Vector<PoDetail>();
			else
				myPoDetails = (Vector)PoDetail.listbyJobNumber(this);
		}
		return myPoDetails;
	}


	public final List<NominalTransaction> listNominalTransactions() {
        if (myNominalTransactions == null) {
            if (!isPersistent()) {
                myNominalTransactions = new Vector<NominalTransaction>();
            } else {
                myNominalTransactions = (Vector) NominalTransaction.listbyJobNumber(getNsuk());
            }
        }
        return myNominalTransactions;
    }

	public final List<Ihead> listInvoices() {
        if (myInvoices == null) {
            if (!isPersistent()) {
                myInvoices = new Vector<Ihead>();
            } else {
            	myInvoices = (Vector) Ihead.listbyJobNumber(getNsuk());
            }
        }
        return myInvoices;
    }


	WsJobExt link = null;
	public WsJobExt getMyWsJobExt() {

		// Loads the extension by this job's nsuk. When none exists, or the job is unsaved, a new
		// one is created carrying the current nsuk, and saveAll sets the id again before saving
		// it. The result stays cached in link, and saveAll saves it whenever it is non-null.
		if (link == null) {
			boolean create=false;
			if (isPersistent()) {
				try {
					// try load extension
					link = WsJobExt.findbyPK(getNsuk());
				} catch (JDataNotFoundException jde) {
					create = true;
				}
			} else {
				create = true;
			}
			if (create) {
				link = new WsJobExt();
				link.setWsJobId(getNsuk());
			}
		}
		
		return link;
	}

	public boolean isProject() {
		// A project is a job whose extension has project equal to 1, the same test the project
		// queries use.
		return this.getMyWsJobExt().getProject() == 1;
	}

	public void setProject(int project) {
		this.getMyWsJobExt().setProject(project);
	}
	
	public static Collection<WsJob> listProjectbyCustomer(Customer aCust) {
		
        // The depot and cust keys bind the :depot and :cust parameters of the named statement.
        HashMap map = new HashMap();
        map.put("depot", aCust.getDepot());
        map.put("cust", aCust.getCod());

		return WsJob.getET().buildList(map, "ws_job.SELECT_PROJECT_BY_CUSTOMER");
		
	}

	public static Collection<WsJob> listProjects() {
		
		return WsJob.getET().buildList(null, "ws_job.LIST_PROJECTS");
		
	}

	public static Collection<WsJob> listJobbyCustomer(Customer aCust) {
		
        HashMap map = new HashMap();
        map.put("depot", aCust.getDepot());
        map.put("cust", aCust.getCod());

		return WsJob.getET().buildList(map, "ws_job.SELECT_JOB_BY_CUSTOMER");
		
	}
	public static Collection<WsJob> listJobbyCustomerExcludeCompleted(Customer aCust) {
		
        HashMap map = new HashMap();
        map.put("depot", aCust.getDepot());
        map.put("cust", aCust.getCod());

		return WsJob.getET().buildList(map, "ws_job.SELECT_JOB_BY_CUSTOMER_EXCLUDE_COMPLETED");
		
	}

	public static Collection<WsJob> listJobbyCustomerExcludeInvoiced(Customer aCust) {
		
        HashMap map = new HashMap();
        map.put("depot", aCust.getDepot());
        map.put("cust", aCust.getCod());

		return WsJob.getET().buildList(map, "ws_job.SELECT_JOB_BY_CUSTOMER_EXCLUDE_INVOICED");
		
	}

	public static Collection<WsJob> listJobs() {
		
		return WsJob.getET().buildList(null, "ws_job.LIST_JOBS");
		
	}
	
	public final List<WsJobProjectCostCategoryDAO> listCostCategories()
	{
		// Unsaved jobs, and saved jobs with no stored categories, get the default list instead.
		// listDefaultCostCategories stores its result in myCostCategories, so the next call
		// returns that same list without querying.
		if (myCostCategories == null)
		{
			if (! isPersistent())
				return listDefaultCostCategories();
			else {
				myCostCategories =WsJobProjectCostCategoryDAO.listbyJobNumber(getNsuk());
				if (myCostCategories.isEmpty()) {
					return listDefaultCostCategories();
				}
			}
		}
		return myCostCategories;
	}
	
	public final List<WsJobProjectCostCategoryDAO> listDefaultCostCategories() {
		
		// Replaces any cached list with one unsaved entry per project cost category, each linked
		// to this job's nsuk.
		myCostCategories = new Vector<WsJobProjectCostCategoryDAO>();

		for(ProjectCostCategoryDAO category : (List<ProjectCostCategoryDAO>)ProjectCostCategoryDAO.getET().listAll()) {

			WsJobProjectCostCategoryDAO anElem = new WsJobProjectCostCategoryDAO();
			anElem.setMyProjectCostCategoryDAO(category);
			anElem.setJobId(this.getNsuk());
			myCostCategories.add(anElem);
		}
		
		return myCostCategories;
	}
	
	/**
	 * Both totals are cached together by buildActualLabourCost.
	 */
	BigDecimal actualHours = null;
	BigDecimal actualLabourCost = null;
		
	public BigDecimal getActualHours() {
		if (actualHours == null) {
			buildActualLabourCost();
		}
		return actualHours;
	}

	public BigDecimal getActualLabourCost() {
		if (actualLabourCost == null) {
			buildActualLabourCost();
		}
		return actualLabourCost;
	}
	
	private void buildActualLabourCost() {
		// Both totals are reset and filled in one pass over the engineer time rows, so one call
		// serves both getters. For example, rows of 3.5 hours costing 70 and 2 hours costing 40
		// give 5.5 hours and 110.
		actualHours = BigDecimal.ZERO;
		actualLabourCost = BigDecimal.ZERO;
		for(WsEngineerTimeByDateDAO times : (List<WsEngineerTimeByDateDAO>)this.getEngineerTimeByDateList()) {
			actualHours = actualHours.add(times.getHoursWorked());
			actualLabourCost = actualLabourCost.add(times.getTotalCost());
		}
	}

	public BigDecimal getQuoted() {
		
		BigDecimal quoted = BigDecimal.ZERO;

		// Each pass overwrites quoted, so the result is the goods value of the last quotation in
		// list order, or zero when there are none.
		for(Quotation quote : listQuotations()) {
		   quoted = quote.getGoods();
		}

		return quoted;
	}

	public BigDecimal getTotalInvoiced() {
		
		BigDecimal totalInvoiced = BigDecimal.ZERO;

		// Sums goods over all invoices, for example 200 and 350 give 550.
		for(Ihead anInv : listInvoices()) {
		 totalInvoiced = totalInvoiced.add(anInv.getGoods());
		}

		return totalInvoiced;
	}

	/**
	 * Both figures are cached together by buildActualCost.
	 */
	BigDecimal actualCost = null;
	BigDecimal budgetCost = null;
	
	public BigDecimal getBudget() {
		if (budgetCost == null) {
			buildActualCost();
		}
		return budgetCost;
	}

	public BigDecimal getActualCost() {
		if (actualCost == null) {
			buildActualCost();
		}
		return actualCost;
	}
	
	
	private void buildActualCost() {
		// Sums actual and budget over every cost category, including defaults when none are
		// stored, then adds the labour figures. Categories with actual/budget of 300/250 and
		// 100/150, plus labour of 400/500, give actual 800 and budget 900.
		actualCost = BigDecimal.ZERO;
		budgetCost = BigDecimal.ZERO;

			Iterator it = listCostCategories().iterator();
			while (it.hasNext()) {
				WsJobProjectCostCategoryDAO aCategory = (WsJobProjectCostCategoryDAO) it.next();
				actualCost = actualCost.add(aCategory.getActualCost());
				budgetCost = budgetCost.add(aCategory.getBudgetCost());
				
			}
		
			WsJobProjectLabourCost myLabourCost = new WsJobProjectLabourCost(this);
			actualCost = actualCost.add(myLabourCost.getActualCost());
			budgetCost = budgetCost.add(myLabourCost.getBudgetCost());
	}

	public BigDecimal getVarCost() {
		// Budget minus actual; with the figures above, 900 minus 800 gives 100.
		return getBudget().subtract(getActualCost());
	}
	public BigDecimal getProjectedProfit() {
		// Quoted minus budget, so a quote of 1200 against a budget of 900 gives 300.
		return getQuoted().subtract(getBudget());
	}
	public BigDecimal getProfit() {
		// Invoiced minus actual, so 1000 invoiced against an actual cost of 800 gives 200.
		return getTotalInvoiced().subtract(getActualCost());
	}

	public String getRegion() {
		// The region comes from the job's service enquiry, and only when its region id is
		// non-zero. It is null when there is no enquiry or no region.
		if (regionDAO == null && getServiceEnquiryDAO() != null) {
			if (getServiceEnquiryDAO().getRegionId() != 0) {
				regionDAO = RegionDAO.findbyPK(getServiceEnquiryDAO().getRegionId());
			}
		}
		if (regionDAO != null) {
			return regionDAO.getDescription();
		} else {
			return null;
		}
	}
	
	public Date getEnquiryDate() {
		if (getServiceEnquiryDAO() != null) {
			return getServiceEnquiryDAO().getDateOfEnquiry();
		} else{
			return null;
		}
	}

	private ServiceEnquiryDAO getServiceEnquiryDAO() {
		if (serviceEnquiryDAO == null) {
			// Looked up by job nsuk; a null result is not cached, so each call repeats the query.
			serviceEnquiryDAO = ServiceEnquiryDAO.findByJobId(getNsuk());
		}
		return serviceEnquiryDAO;
	}
	
protected CustomerContact myCustomerContact = null;
public CustomerContact getMyCustomerContact() {
	// The contact id comes from the job extension; a contact not found stays null and is looked up
	// again on later calls.
	if (myCustomerContact == null) {
		try {
			myCustomerContact = CustomerContact.findbyPK(getMyWsJobExt().getContactId());
		} catch (JDataNotFoundException e) {
		}
	}
	return myCustomerContact;
}

public void setMyCustomerContact(CustomerContact aContact) {
	myCustomerContact = aContact;
  // A contact with nsuk 0 counts as none for the stored id, although the object itself is still
  // cached.
  if (myCustomerContact != null && myCustomerContact.getNsuk() != 0) {
  	getMyWsJobExt().setContactId(myCustomerContact.getNsuk());
  } else {
  	getMyWsJobExt().setContactId(null);
  }
}

public String getCustomerContactName() {
	if (getMyCustomerContact() != null) {
		return getMyCustomerContact().getNam();
	} else {
		return "";
	}
}

protected CustomerSite myCustomerSite = null;
public CustomerSite getMyCustomerSite() {
	// Needs a non-zero site number and is looked up under the customer's depot and code.
	if (myCustomerSite == null && getSite() != 0) {
		try {
			myCustomerSite = CustomerSite.findbyDepotCustSite(getCustomer().getDepot(), getCustomer().getCod(), (short) getSite());
		} catch (JDataNotFoundException e) {
		}
	}
	return myCustomerSite;
}

public void setMyCustomerSite(CustomerSite aSite) {
	myCustomerSite = aSite;
  // A null site sets the site column to SQL null.
  if (myCustomerSite != null) {
  	setSite(myCustomerSite.getSite());
  } else {
  	setSite((Integer)null);
  }
}

public String getCustomerSiteName() {
	if (getMyCustomerSite() != null) {
		return getMyCustomerSite().getDescription();
	} else {
		return "";
	}
}

protected Depot myLocation = null;
public Depot getMyLocation() {
	if (myLocation == null && getLocation() != 0) {
		try {
			myLocation = Depot.findbyPK(getLocation());
		} catch (JDataNotFoundException e) {
		}
	}
	return myLocation;
}

public void setMyLocation(Depot aSite) {
	myLocation = aSite;
  if (myLocation != null) {
  	setLocation(myLocation.getCod());
  } else {
  	// A null depot sets the location column to SQL null directly on the row, since setLocation
  	// only takes a primitive short.
  	myRow.setShort( "location", (Short)null );
  }
}

	private List<WsJobEquipment> wsJobEquipmentList = null;
	
	public List<WsJobEquipment> getMyEquipmentList() {

		// Loaded by job nsuk on first call and cached; setMyEquipmentList replaces it.
		if (wsJobEquipmentList == null) {
			wsJobEquipmentList = WsJobEquipment.getJobEquipmentByJobId(this.getNsuk());
		}
		
		return wsJobEquipmentList;
		
	}

	public void setMyEquipmentList(List<WsJobEquipment> aList) {
		wsJobEquipmentList = aList;
	}
	
	private void saveMyEquipmentList() {
		// Runs only when the list was loaded or set. All equipment rows for the job are cleared,
		// then each entry is re-inserted with this job's id, its row marked non-persistent so that
		// save inserts it instead of updating.
		if (wsJobEquipmentList != null) {
			WsJobEquipment.clearJobEquipmentListForJobId(this.getNsuk());
			for (WsJobEquipment dao : wsJobEquipmentList)
			{
				if (dao instanceof WsJobEquipment) {
					dao.setWsJobId(this.getNsuk());
					dao.getRow().setPersistant(false); // force insert
					saveWsJobEquipment(dao);
				}
			}
		}
	}
	
	private void saveWsJobEquipment(WsJobEquipment dao) {
		// A failed save becomes a RuntimeException, which makes saveAll pass false to
		// commitOrRollback.
		try {
			dao.save();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to save Job Equipment" , ex);
		}
	}
	
	
	private List<ie.torletec.webaddressslink.WebAddressLink> wsJobURLs = null;

	public void resetWebAddressLinks() {
		this.wsJobURLs = null;
	}
	
	public List<WebAddressLink> getWebAddressLinks() {

		// A single item whose trimmed code is not "9" supplies its own links. Otherwise the job's
		// links are loaded by nsuk, and not found gives an empty list. saveURLs takes the same
		// branch, so links are saved back where they came from.
		if (wsJobURLs == null) {
			if (getSingleItem() != null && !getSingleItem().getCod().trim().equals("9")) {
				wsJobURLs = getSingleItem().getWebAddressLinks();
			} else {
				try {
					wsJobURLs = WsJobURLDAO.findByWsJobId(this.getNsuk());
				} catch (JDataNotFoundException ex) {
					wsJobURLs = new ArrayList<>();
				}
			}
		}
		
		return wsJobURLs;
		
	}

	private void saveURLs() {
		// Skipped unless the links were loaded. In the single item branch the item saves its own
		// links; otherwise only WsJobURLDAO entries are saved, each stamped with this job's nsuk.
		if (wsJobURLs != null) {
			if (getSingleItem() != null && !getSingleItem().getCod().trim().equals("9")) {
				getSingleItem().saveSinglesURLs();
			} else {
				for( Iterator<WebAddressLink> ai = wsJobURLs.iterator(); ai.hasNext(); )
				{
					WebAddressLink dao = ai.next();
					if (dao instanceof WsJobURLDAO) {
						WsJobURLDAO wsjobdao = (WsJobURLDAO) dao;
						wsjobdao.setWsJobId(this.getNsuk());
						saveURL(wsjobdao);
					}
				}
			}
		}
	}
	
	private void saveURL(WsJobURLDAO dao) {
		try {
			dao.save();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to save Web Address Link" , ex);
		}
	}
	
	static {
        // The table is keyed on nsuk, and both child relations join their job column to this nsuk.
        thisTable = new EntityTable("ws_job", WsJob.class, new String[]{"nsuk"});

        HashMap foreignKey = new HashMap();
        foreignKey.put("nsuk", "job");
        
        thisTable.addRelationship( WsJobTasks.class, foreignKey, "sequence" );
        thisTable.addRelationship( WsEngineerTimeByDateDAO.class, foreignKey, "date" );

        //register statements
    	String sql = "SELECT j.* FROM ws_job j join ws_job_ext je on (j.nsuk = je.ws_job_id)  WHERE je.project=1 " +
    	"and j.status not in (5,7) and j.depot=:depot and j.cust=:cust ";
    	// Every statement that joins ws_job_ext uses an inner join, so a job without an extension
    	// row never appears in these lists. Project lists need project = 1, and job lists need
    	// project 0 or null.
    	MappedStatement.registerMS("ws_job.SELECT_PROJECT_BY_CUSTOMER", sql);

    	sql = "SELECT j.* FROM ws_job j join ws_job_ext je on (j.nsuk = je.ws_job_id)  WHERE je.project=1 " +
    			"and j.status not in (5,7) ";
    	MappedStatement.registerMS("ws_job.LIST_PROJECTS", sql);

		sql = "SELECT j.* FROM ws_job j join ws_job_ext je on (j.nsuk = je.ws_job_id)  WHERE (je.project=0 or je.project is null) " +
		"and j.status not in (5,7) and j.depot=:depot and j.cust=:cust ";
		MappedStatement.registerMS("ws_job.SELECT_JOB_BY_CUSTOMER", sql);

		sql = "SELECT j.* FROM ws_job j join ws_job_ext je on (j.nsuk = je.ws_job_id)  WHERE (je.project=0 or je.project is null) " +
		"and j.status not in (4,5,7)  and j.chargeable = 'Y' and j.depot=:depot and j.cust=:cust order by j.job_number desc";
		// Also drops status 4 and keeps only chargeable jobs, listed with the highest job number
		// first.
		MappedStatement.registerMS("ws_job.SELECT_JOB_BY_CUSTOMER_EXCLUDE_COMPLETED", sql);

		sql = "SELECT j.* FROM ws_job j join ws_job_ext je on (j.nsuk = je.ws_job_id)  WHERE (je.project=0 or je.project is null) " +
		"and j.status not in (4,5) and j.chargeable = 'Y' and j.invoiced = 'N' and j.depot=:depot and j.cust=:cust order by j.job_number desc";
		// Keeps chargeable jobs not yet invoiced whose status is neither 4 nor 5, highest job
		// number first.
		MappedStatement.registerMS("ws_job.SELECT_JOB_BY_CUSTOMER_EXCLUDE_INVOICED", sql);

		sql = "SELECT j.* FROM ws_job j join ws_job_ext je on (j.nsuk = je.ws_job_id)  WHERE (je.project=0 or je.project is null) " +
		"and j.status not in (5,7) order by j.job_number desc";
		MappedStatement.registerMS("ws_job.LIST_JOBS", sql);

		sql = "SELECT j.* FROM ws_job j join singles s on (j.pdesc = s.pdesc and j.cod = s.cod)  WHERE j.status in (7) " +
			"and j.pdesc=:pdesc and j.cod=:cod order by j.nsuk desc";
		// Joins singles on pdesc and cod and keeps only status 7, newest nsuk first.
		MappedStatement.registerMS("ws_job.LIST_COMPLETED_JOBS_FOR_SINGLEITEM", sql);

		sql = "SELECT j.* FROM ws_job j join ws_job_ext je on (j.nsuk = je.ws_job_id)  WHERE (je.project=0 or je.project is null) " +
			"and j.cod=:cod and j.depot=:depot and j.cust=:cust order by j.nsuk desc";
		MappedStatement.registerMS("ws_job.LIST_JOBS_FOR_PLANT_CODE", sql);

		sql = "SELECT j.* FROM ws_job j join singles s on (j.pdesc = s.pdesc and j.cod = s.cod)  WHERE  j.status not in (4,5) and j.chargeable = 'N' " +
		"and j.pdesc=:pdesc and j.cod=:cod order by j.nsuk desc";
		// Keeps non-chargeable jobs on the single item whose status is neither 4 nor 5.
		MappedStatement.registerMS("ws_job.LIST_ACTIVE_JOBS_FOR_SINGLEITEM", sql);

		sql = "SELECT j.* FROM ws_job j join singles s on (j.pdesc = s.pdesc and j.cod = s.cod)  WHERE  j.status not in (4,5) and j.job_type = 1 " +
		"and j.pdesc=:pdesc and j.cod=:cod order by j.nsuk desc";
		// Keeps post-hire inspection jobs (job_type 1) on the single item whose status is neither
		// 4 nor 5.
		MappedStatement.registerMS("ws_job.LIST_REVERSABLE_POST_HIRE_INSPECTIONS_JOBS_FOR_SINGLEITEM", sql);

		sql = "SELECT j.* FROM ws_job j where job_number = :jobNumber";
		// Bound from the jobNumber key that findByJobNumber puts in its map.
		MappedStatement.registerMS("ws_job.FIND_BY_JOB_NUMBER", sql);


    }

	public static List<WsJob> listActiveJobsForSingleItem(SingleItem aSingle) {
        
        HashMap map = new HashMap();
        // The pdesc and cod keys must match the :pdesc and :cod parameters of the statement.
        map.put("pdesc", aSingle.getPdesc());
        map.put("cod", aSingle.getCod());

        return WsJob.getET().buildList(map, "ws_job.LIST_ACTIVE_JOBS_FOR_SINGLEITEM");
		
	}

	public static List<WsJob> listReversablePostHireInspectionJobsForSingleItem(SingleItem aSingle) {
        
        HashMap map = new HashMap();
        map.put("pdesc", aSingle.getPdesc());
        map.put("cod", aSingle.getCod());

        return WsJob.getET().buildList(map, "ws_job.LIST_REVERSABLE_POST_HIRE_INSPECTIONS_JOBS_FOR_SINGLEITEM");
		
	}

	public static List<WsJob> listCompletedJobsForSingleItem(SingleItem aSingle) {
        
        HashMap map = new HashMap();
        map.put("pdesc", aSingle.getPdesc());
        map.put("cod", aSingle.getCod());

        return WsJob.getET().buildList(map, "ws_job.LIST_COMPLETED_JOBS_FOR_SINGLEITEM");
		
	}

	public static List<WsJob> lisJobsForPlantCode(String aSingleCode) {
        
        HashMap map = new HashMap();
        map.put("cod", aSingleCode);

        return WsJob.getET().buildList(map, "ws_job.LIST_JOBS_FOR_PLANT_CODE");
		
	}

    public static WsJob findByJobNumber(int jobNumber) {

		HashMap map = new HashMap();
		map.put("jobNumber", jobNumber);

        // Runs the FIND_BY_JOB_NUMBER statement through findbyHashMap.
        return WsJob.findbyHashMap(map, "ws_job.FIND_BY_JOB_NUMBER");

    }

	public String getJobDescriptionLine() {
		
		// Each field is separated by a tab and a newline: item description, serial number, then
		// the code and job type name with their labels.
		return getItemDescription() + "\t\n" + getSerialNo() + "\t\n Code: " + getCod() + " \t\n Job Type: "+ getTypeName();
		
	}

	public void setJobTypeByName(String jobName)
	{
		// An empty name does nothing, and a name with no matching job type leaves the type
		// unchanged. Otherwise the first match goes through setMyJobType, which also resets the
		// template.
		if (!jobName.isEmpty()) {
			List<WsJobType> jobList = WsJobType.getJobTypeByDescription(jobName); // should only be one!
			if (jobList.size() > 0) {
				WsJobType myJobType = jobList.get(0);
				setMyJobType(myJobType);
			}
		}
	}

	
	public final Integer getNoteNull()
	{
		// Boxes the note number, or gives null for SQL null, so saveAll can pass it to
		// NoteDB.updateNote.
		if (isnullNote())
			return null;

		return new Integer(getNote());
	}
	
	/**
	 * Note stuff
	 */
	
	protected FormattedNoteManager noteManager = null;
	private FormattedNoteManager getNoteManager()
	{
		// Created once, from the note number held when first needed; later changes to the note
		// column do not rebuild it. The plant description is passed on when getDescription returns
		// non-null.
		if( noteManager == null )
		{
			noteManager = new FormattedNoteManager(getNote());
			
			if (getDescription() != null) {
				noteManager.setPlantDescription(getDescription());
			}

		}
		return noteManager;
	}

    protected String standardNoteText = null;
	public String getNoteText()
	{
		return getNoteManager().getNoteText();
	}
	
	public void setNoteText(String noteText)
	{
	    // The incoming text is logged with the job number before it reaches the note manager.
	    logWsJobNote(noteText);
	    getNoteManager().setNoteText(noteText);
	}
	
	private void logWsJobNote(String note)
    {
        StringBuilder message = new StringBuilder("Job No : ");
        message.append(getJobNumber()).append("\n");
        message.append("Initial Note : ").append(note).append("\n");
                
        Logger mylog = Logger.getLogger(WsJob.class);
        mylog.info(message.toString());
    }
	
	public boolean isFormattedNote()
	{
		return getNoteManager().isFormattedNote();
	}
	
	public boolean usingFormattedNote()
	{
		return getNoteManager().usingFormattedNote();
	}
	
	public String getFuelText()
	{
		return getNoteManager().getFuelText();
	}
	
	public void setFuelText(String fuelText)
	{
		getNoteManager().setFuelText(fuelText);
	}

    protected String privateNoteText = null;
	
	public String getPrivateNoteText()
	{
		return getNoteManager().getPrivateNoteText();
	}
	
	public void setPrivateNoteText(String privateNoteText)
	{
		getNoteManager().setPrivateNoteText(privateNoteText);
	}
	
    protected String overrideDescription = null;
	public String getOverrideDescription()
	{
		return getNoteManager().getOverrideDescription();
	}
	
	public void setOverrideDescription(String overrideDescription)
	{
		getNoteManager().setOverrideDescription(overrideDescription);
	}
	
	public String getStandardNote()
	{
		return getNoteManager().getStandardNote();
	}
	
	public void setStandardNote(String standardNote)
	{
		getNoteManager().setStandardNote(standardNote);
	}

	public String getDescription() {
		// Same order as getItemDescription, but ignores the override description.
		if (getSingleItem() != null) {
			return getSingleItem().getDescription();
		} else if (getProductType() != null) {
			return getProductType().getDescr();
		} else {
			return "";
		}
	}

	public void setDescription(String description) {
		// Stores the text as the override, so getItemDescription returns it while getDescription
		// does not.
		setOverrideDescription(description);
	}
	
	public boolean usingPrivateNotes() {

		// True only when a rental line internal note prefix is configured, that is non-null and
		// non-empty.
		String internalNotePrefix = SystemConfiguration.rentalLineInternalNotePrefix();
		if (internalNotePrefix == null || internalNotePrefix.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	public void handleNote() {
		// Builds the full text from the note manager. An existing note (non-zero number) is
		// edited, and a failed edit throws, so saveAll passes false to commitOrRollback. Otherwise
		// a new note is created and its number stored only when non-zero. Each step is logged with
		// the job number.
		logNoteManagerNote("NoteText from notemanager.getNoteText() : " 
				+ getNoteManager().getNoteText());
		myNoteText = getNoteManager().buildNoteText();
		logNoteManagerNote("myNoteText from buildNoteText() : " + myNoteText);
		logNoteManagerNote("Note Number : " + getNote());
		boolean noteSuccess = true;
		if ( getNote() != 0 )
		{
			noteSuccess = NoteDB.EditNote(getNote(), myNoteText );
			if (!noteSuccess) {
				throw new JDataRuntimeException("Failed to Edit Note");
			}
		}
		else
		{
			Integer note = NoteDB.CreateNote( myNoteText );
			if (note != 0) {
				setNote(note);
			}
		}
	}
	
	private void logNoteManagerNote(String note)
    {
        StringBuilder message = new StringBuilder("Job No : ");
        message.append(getJobNumber()).append("\n");
        message.append("Details : ").append(note).append("\n");
                
        Logger mylog = Logger.getLogger(WsJob.class);
        mylog.info(message.toString());
    }

	public String getCustomerPlantNo()
	{
		// With pdesc null or empty and cod "C-17", the result is "C-17"; once pdesc is set, the
		// result is an empty string.
		if (getPdesc() == null || getPdesc().isEmpty()) {	// no plant description, so not a single item
			if ((getCod() != null) && (!getCod().isEmpty())) {
				return getCod();
			}
		}

		return "";
	}	

	/*
	 * Bin location id, held on the job extension.
	 */
	public int getBinLocationId() {

		return getMyWsJobExt().getBinLocationId();
	}

	public void setBinLocationId(int binLocationId) {
		getMyWsJobExt().setBinLocationId(binLocationId);
	}
	
	public final boolean isnullBinLocationId()
	{
		// A bin location id of zero is treated as no bin.
		if(getMyWsJobExt().getBinLocationId()== 0 )
			return true;
		return false;
	}
	
	public String getBinLocationTag() {
		BinLocation bin = null;
		// Looked up on each call; a bin not found gives an empty string.
		try {
			bin = BinLocation.findbyPK(new Integer(getBinLocationId()));
			return bin.getFullLocationTag().trim();
		} catch (JDataNotFoundException e) {
			return "";
		}
	}
	
	public final String getChecked()
	{
		return getMyWsJobExt().getChecked();
	}


	public final void setChecked( String checked )
	{
		getMyWsJobExt().setChecked(checked);
	}


	public final boolean isnullChecked()
	{
		if( getMyWsJobExt().isnullChecked() )
			return true;
		return false;
	}
	
	public boolean isChecked() {
		// Only "Y", in either case, counts as checked.
		return "Y".equalsIgnoreCase(getChecked());
	}
	
	// Contract link for this job, or null if there is none
	public WsJobChead getWsJobChead(){
		WsJobChead wsJobChead = null;
		try {
			wsJobChead = WsJobChead.findByJob(this);
		} catch (JDataNotFoundException e){
			// Expected condition return null
		}
		return wsJobChead;
	}
	public boolean isLinkedToWsJobChead(){
		// True only when a contract link exists with a non-zero contract number and that contract
		// has at least one sale line; a missing link or contract gives false.
		boolean linked = false;		
		WsJobChead wsJobChead = this.getWsJobChead();
		if (wsJobChead == null || wsJobChead.getContract() == 0){
			return linked;
		}else {
			Chead contract = null;
			try {
				contract = Chead.findbyLocationContract(wsJobChead.getLocation(), wsJobChead.getContract() );
				if (!contract.getSaleLines().isEmpty()){
					linked = true;
				}
			} catch (JDataNotFoundException e) {
				//Return false
			}
			return linked;
			
		}
	}
}
