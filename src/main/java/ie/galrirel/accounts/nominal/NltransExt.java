package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/*
 * This   class   was  generated   by   the  template   for  use   with
 * ie.galrirel.jdata  framework.  It is  one  wrapper  for a  JDataRow  and
 * represents  a  row in  the  db.  It  has  utility classes  for  the
 * retrieval of the single  row or a jdataset.
 *
 */
public class NltransExt implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	/**
	 * The table definition is built once and shared by all instances.
	 */
	static
	{
		String[] pks = {"nltrans_no"};
		thisTable = new EntityTable("nltrans_ext", NltransExt.class, pks );
	}
	
	public NltransExt()
	{

		// A new instance stays in creation until it is saved or virtualSave is called.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	public NltransExt(JDataRow dr)
	{
		// Wraps an existing row without changing its creation flag.
		myRow = dr;
	}
	
	private void initialise()
	{

	}
	
	public static final NltransExt findbyPK(Integer key)
	{
		return (NltransExt)thisTable.loadbyPK(key);
	}
	
	/**
	 * General purpose load method
	 */
	public static NltransExt findbyHashMap( HashMap key, String mappedstatement)
	{
		return (NltransExt)thisTable.loadbyHashMap( key, mappedstatement );
	}
	

	
	/**
	 * For MAIN and CHILDREN
	 */
	@Override
	public final void setDeleted()
	{

		myRow.setDeleted();
	}

	public final void unDelete()
	{

		myRow.unDelete();
	}
	
	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	 * For MAIN
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	/**
	 * For MAIN and CHILDREN
	 */
	@Override
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{

		return thisTable;
	}
	
	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{

		myRow.revert();
	}
	
	public final void cancel()
	{
	
		// An unsaved new row is marked deleted. An existing one is reverted instead.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	public final void virtualSave()
		throws JDataUserException
	{
	
		// Runs the pre-save checks, clears the creation flag and takes a snapshot without writing
		// the row.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	

	/**
	 * 	Column: nltrans_no
	 *	PK For nltrans_ext
	 */
	public final int getNltransNo()
	{
		
		return myRow.getInt( "nltrans_no");
	}
	
	/**
	 * 	Column: nltrans_no
	 *	PK For nltrans_ext
	 */
	public final void setNltransNo( int nltransNo)
	{
		
		myRow.setInt( "nltrans_no", nltransNo );
	}

	/**
	 * 	PK For nltrans_ext
	 */
	public final void setNltransNo( Integer nltransNo)
	{
		
		myRow.setInteger( "nltrans_no", nltransNo );
	}

	/**
	 * Null Checker: 	PK For nltrans_ext
	 */
	public final boolean isnullNltransNo()
	{
		
		// Reads the raw value because getInt cannot report a null column.
		if( myRow.getColumnValue( "nltrans_no") == null )
		{
			return true;		
		}
		return false;
	}
	/**
	 * 	Column: job_id
	 */
	public final int getJobId()
	{
		
		return myRow.getInt( "job_id");
	}
	
	/**
	 * 	Column: job_id
	 */
	public final void setJobId( int jobId)
	{
		
		myRow.setInt( "job_id", jobId );
	}

	/**
	 * 	Column: job_id
	 */
	public final void setJobId( Integer jobId)
	{
		
		myRow.setInteger( "job_id", jobId );
	}

	/**
	 * Null Checker: 	job_id
	 */
	public final boolean isnullJobId()
	{
		
		if( myRow.getColumnValue( "job_id") == null )
		{
			return true;		
		}
		return false;
	}
	/**
	 * 	Column: date_cleared
	 */
	public final Date getDateCleared()
	{
		
		return myRow.getDate( "date_cleared");
	}
	
	/**
	 * 	Column: date_cleared
	 */
	public final void setDateCleared( Date dateCleared)
	{
		
		myRow.setDate( "date_cleared", dateCleared );
	}

	/**
	 * Null Checker: 	date_cleared
	 */
	public final boolean isnullDateCleared()
	{
		
		if( myRow.getColumnValue( "date_cleared") == null )
		{
			return true;		
		}
		return false;
	}
	public final boolean isInCreation()
	{
		
		return myRow.isInCreation();
	}
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	/**
	 * For ABSTRACT PARENTS
	 */
	private final void readyToSave()
		throws JDataUserException
	{
	
	
	}
	
	/**
	 * For MAIN
	 */
	@Override
	public final void save()
		throws JDataUserException
	{
		// readyToSave makes no checks at present, so the row is written as it is.
		readyToSave();
		myRow.save();
	}
	
	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
