package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.sql.ResultSet;
import java.util.HashMap;

/**
 * Business Object class for ws_job_number.
 */
public class WsJobNumber implements BusinessObject
{
	/**
	 * Rows are keyed on nsuk for findbyPK and save, but getNext finds its row by location, so each
	 * location must have exactly one row.
	 */
	private static EntityTable thisTable = new EntityTable("ws_job_number", WsJobNumber.class, new String[] {"nsuk"});

	public static String FIELD_JOB_NUMBER = "job";
	public static String FIELD_WORK_LIST = "work_list";

	private final static String RMS_SELECT = "ws_job_number.SELECT";
	private final static String RMS_UPDATE_JOB = "ws_job_number.UPDATE_JOB";
	private final static String RMS_UPDATE_WORKLIST = "ws_job_number.UPDATE_WORKLIST";

	private JDataRow myRow = null;


	/**
	 * Registers the three statements once, when the class loads. getNext fetches them by these
	 * keys, so the keys and the SQL must stay in step.
	 */
	static
	{
		//ms for select
		String sql = "select job, work_list from ws_job_number where location = :location ";
		MappedStatement.registerMS(RMS_SELECT, sql);
		//ms for job update
		sql = "update ws_job_number set job = job + 1 where location = :location";
		MappedStatement.registerMS(RMS_UPDATE_JOB, sql);		
		//ms for worklist update
		sql = "update ws_job_number set work_list = work_list + 1 where location = :location";
		MappedStatement.registerMS(RMS_UPDATE_WORKLIST, sql);		
	}



	/**
	 * Construct a blank entity instance 
	 */
	public WsJobNumber()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor for entity instance using the supplied row ( used when loading existing entity ).
	 */
	public WsJobNumber(JDataRow row)
	{
		myRow = row;
	}

	private void initialise()
	{             
		//none for now
	}

	/**
	 * Loads and returns WsJobNumber for supplied primary key
	 */
	@SuppressWarnings("unchecked")
	public static final WsJobNumber findbyPK(Integer key)
	{
		return (WsJobNumber)thisTable.loadbyPK(key);
	}

	/**
	 * Loads and returns WsJobNumber for supplied HashMap and MappedStatement
	 */
	@SuppressWarnings("unchecked")
	public static WsJobNumber findbyHashMap(HashMap key, String mappedstatement)
	{
		 return ( WsJobNumber )thisTable.loadbyHashMap( key, mappedstatement );
	}

	/**
	 * Marks this object for deletion at next save.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Removes the delete flag.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Gets the delete status
	 *
	 * @return Boolean delete status
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted(); 
	}

	/**
	 * Sets the JDataRow for this entity.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Gets the JDataRow supporting this entity.
	 *
	 * @return returns the current JDataRow object
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Get the current entity tables definition.  
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	/**
	 * Persistence rollback()
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Dispose of a newly created (not persistent) entity.
	 * If an attempt is made to cancel() an existing persistent entity the row in the db
	 * will be unaffected but its JdataRow will be revert()'ed.
	 */
	public final void cancel()
	{
		// A new entity is only flagged deleted, so a later save will not insert it. A loaded
		// entity is reverted to its last snapshot and the database is not touched.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Used by code that knows that it will make multiple saves on a newly created Entity.
	 * Marks the row as no longer in creation and takes a snapshot of it.
	 * Think of this method as a save() without the database hit.
	 *
	 * Users of this method have full responsibility for ensuring data store integrity.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		// Validation runs first, so a failure leaves the row still in creation and without a new
		// snapshot.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	/*
	 * Accessors for getting and setting all columns in table
	 */

	/**
	 * Accessor method for job (can be NULL)
	 */
	public final int getJob()
	{
		// Returns int, so a NULL job cannot be told apart here; check isnullJob first.
		return myRow.getInt("job");
	}

	/**
	 * Accessor method for setting mandatory column
	 */
	public final void setJob(int job)
	{
		myRow.setInt("job", job);
	}

	/**
	 * Accessor method for setting possibly NULL column.
	 */
	public final void setJob(Integer job)
	{
		myRow.setInteger("job", job);
		
	}

	/**
	 * Test method to ascertain whether job is actually NULL.
	 * Needed because the 'getter' returns int
	 */
	public final boolean isnullJob()
	{
		if (myRow.getColumnValue("job") == null)
		{
			return true;
		}
		else
		{
			return false;
		}		
	}
	
	/**
	 * Accessor method for nsuk
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * Accessor method for location
	 */
	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	/**
	 * Accessor method for setting mandatory column
	 */
	public final void setLocation(short location)
	{
		myRow.setshort("location", location);
	}

	/**
	 * Accessor method for work_list (can be NULL)
	 */
	public final int getWorkList()
	{
		return myRow.getInt("work_list");
	}

	/**
	 * Accessor method for setting mandatory column
	 */
	public final void setWorkList(int workList)
	{
		myRow.setInt("work_list", workList);
	}

	/**
	 * Accessor method for setting possibly NULL column.
	 */
	public final void setWorkList(Integer workList)
	{
		myRow.setInteger("work_list", workList);
		
	}

	/**
	 * Test method to ascertain whether work_list is actually NULL.
	 * Needed because the 'getter' returns int
	 */
	public final boolean isnullWorkList()
	{
		if (myRow.getColumnValue("work_list") == null)
		{
			return true;
		}
		else
		{
			return false;
		}		
	}
	
	/**
	 * End of Accessor Methods
	 */

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Validation hook called before saving.
	 */
	private final void readyToSave() throws JDataUserException 
	{
		/* none */          
	}

	/**
	 * Saves this entity to the database.
	 */
	public final void save()
		throws JDataUserException 
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}


	/**
	 * Static API for getting the next job number, or work list
	 */
	public static final int getNext(String name, short location)
	{
		// Never returned as -1, because every path either returns the value read below or throws.
		int nextseq = -1;
		MappedStatement ms_select = MappedStatement.getRegisteredMS(RMS_SELECT);
		MappedStatement ms_updateJob = MappedStatement.getRegisteredMS(RMS_UPDATE_JOB);		
		MappedStatement ms_updateWL = MappedStatement.getRegisteredMS(RMS_UPDATE_WORKLIST);		
		int count = 0;
		
		try
		{
			boolean updateJob = true;

			// The update and the select run in one transaction, committed only after the new value
			// is read, so the number handed out is the one this call wrote.
			DBConnection.startTransaction();

			// The registered statements are shared across calls, so parameters left from an
			// earlier call are cleared before location is bound.
			ms_select.getPS().clearParameters();
			ms_select.setShort("location", location);

			// Both update statements are bound even though only one of them runs.
			ms_updateJob.getPS().clearParameters();
			ms_updateJob.setShort("location", location);

			ms_updateWL.getPS().clearParameters();
			ms_updateWL.setShort("location", location);

			//Determine which ms to use
			if (name.equals(FIELD_JOB_NUMBER))
			{
				count = Helper.executeUpdate(ms_updateJob);
			}
			else
			{
				updateJob = false;
				 count = Helper.executeUpdate(ms_updateWL);
			}

			// Zero rows means the location has no counter row, and more than one means duplicate
			// rows for it. Either way the increment is rolled back.
			if (count != 1)
			{
				throw new JDataRuntimeException("Did not update a row for [" + name + "]");
			}

			ResultSet rs = Helper.executeQuery( ms_select );

			if ( !rs.next() ) 
			{
				throw new JDataRuntimeException("Cannot find ws_job_number [" + name + "]");
			}
			// column 1 is job, column 2 is work_list
			nextseq = rs.getInt(updateJob ? 1 : 2);
			Helper.killResultSet( rs );

			DBConnection.commit();

			return nextseq;
		}
		catch (Throwable e)
		{
			// Throwable is caught so that any failure, including the checks above, undoes the
			// increment before the error is rethrown with its cause attached.
			DBConnection.rollback();
			throw new JDataRuntimeException(("GetNext() " + name + " Number failure"), e);
		}
	}

}
