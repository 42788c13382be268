package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps one prommt_config row. No mapped statements are registered, so rows are reached by primary
 * key or through getPrommtConfigDAO.
 */
public class PrommtConfigDAO implements BusinessObject
{
	private static EntityTable thisTable;
	
	private JDataRow myRow = null;
	
	static
	{
		// Constructing the EntityTable object involves passing it the 
		// (case sensitive) database table name, the class to be used when
		// creating objects representing rows from this table and an array 
		// of Strings (normally just one) naming the primary key columns.
		String[] pks =
		{
			"id",
		};
		// Only the table is registered here, with no mapped statements.
		thisTable = new EntityTable("prommt_config", PrommtConfigDAO.class, pks);
	}
	
	/**
	* Creates a new row for this table, flagged as in creation.
	*/
	public PrommtConfigDAO()
	{
		// The new row starts in creation, which cancel() uses to choose between deleting and
		// reverting.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	* This constructor creates a PrommtConfigDAO object around
	* an existing row.
	* User code should use the PrommtConfigDAO.findbyXXX() methods
	* to get a populated PrommtConfigDAO object.
	*/
	public PrommtConfigDAO(JDataRow dr)
	{
		myRow = dr;
	}
	
	private void initialise()
	{
		
	}
	
	/**
	* Lookup a specific PrommtConfigDAO.
	* This static accessor uses the passed primary key value to
	* retrieve a row from the database and return an object
	* representing that row.
	*/
	public static final PrommtConfigDAO findbyPK(Integer key)
	{
		return (PrommtConfigDAO)thisTable.loadbyPK(key);
	}
	
	/**
	* Look up a single PrommtConfigDAO by an HashMap of keys.
	* This static accessor uses the passed HashMap of named
	* parameters to the given mapped statement to
	* retrieve a row from the database and return an object
	* representing that row.
	*/
	public static PrommtConfigDAO findbyHashMap(HashMap key,String mappedstatement)
	{
		return (PrommtConfigDAO)thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	/**
	* Mark this row for deletion.
	*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	* Undelete the row
	*/
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	* Return true if this object is flagged to be deleted 
	* from the database
	*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	* Use this method CAREFULLY, little error checking is done
	*/
	public void setRow(JDataRow row)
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
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	/**
	* Revert to a snapShot
	*/
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	* Cancel any edits made
	*/
	public final void cancel()
	{
		// A row still in creation is marked deleted, and any other row is reverted to its last
		// snapshot.
		if (this.isInCreation())
		{
			this.setDeleted();;
		}
		else
		{
			this.revert();
		}
	}
	
	
	/**
	 * Clear the in creation flag of this row and snapshot it.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		// Checks run before the flag is cleared, so an exception leaves the row in creation and
		// the snapshot unchanged.
		this.readyToSave();
		myRow.setInCreation(false);
		// This snapshot is the state a later revert() or cancel() returns to.
		myRow.snapShot();
	}
	
	
	public final String getApiKey()
	{
		return myRow.getString("apikey");
	}
	
	public final void setApiKey(String apiKey)
	{
		myRow.setString("apikey", apiKey);
	}
	
	
	public final String getStatus()
	{
		return myRow.getString("status");
	}
	
	public final void setStatus(String status)
	{
		myRow.setString("status", status);
	}
	
	
	public final String getReminderOneChannel()
	{
		return myRow.getString("reminder_one_channel");
	}
	
	public final void setReminderOneChannel(String reminderOneChannel)
	{
		myRow.setString("reminder_one_channel", reminderOneChannel);
	}
	
	
	/**
	 * The interval getters return a primitive int and have no isnull companion, so a null column
	 * cannot be told apart through them.
	 */
	public final int getReminderOneIntervalDays()
	{
		return myRow.getInt("reminder_one_interval_days");
	}
	
	public final void setReminderOneIntervalDays(Integer reminderOneIntervalDays)
	{
		myRow.setInt("reminder_one_interval_days", reminderOneIntervalDays);
	}
	
	
	public final int getReminderOneIntervalHours()
	{
		return myRow.getInt("reminder_one_interval_hours");
	}
	
	public final void setReminderOneIntervalHours(Integer reminderOneIntervalHours)
	{
		myRow.setInt("reminder_one_interval_hours", reminderOneIntervalHours);
	}
	
	
	public final String getReminderTwoChannel()
	{
		return myRow.getString("reminder_two_channel");
	}
	
	public final void setReminderTwoChannel(String reminderTwoChannel)
	{
		myRow.setString("reminder_two_channel", reminderTwoChannel);
	}
	
	
	public final int getReminderTwoIntervalDays()
	{
		return myRow.getInt("reminder_two_interval_days");
	}
	
	public final void setReminderTwoIntervalDays(Integer reminderTwoIntervalDays)
	{
		myRow.setInt("reminder_two_interval_days", reminderTwoIntervalDays);
	}
	
	
	public final int getReminderTwoIntervalHours()
	{
		return myRow.getInt("reminder_two_interval_hours");
	}
	
	public final void setReminderTwoIntervalHours(Integer reminderTwoIntervalHours)
	{
		myRow.setInt("reminder_two_interval_hours", reminderTwoIntervalHours);
	}
	
	
	public final String getReminderThreeChannel()
	{
		return myRow.getString("reminder_three_channel");
	}
	
	public final void setReminderThreeChannel(String reminderThreeChannel)
	{
		myRow.setString("reminder_three_channel", reminderThreeChannel);
	}
	
	
	public final int getReminderThreeIntervalDays()
	{
		return myRow.getInt("reminder_three_interval_days");
	}
	
	public final void setReminderThreeIntervalDays(Integer reminderThreeIntervalDays)
	{
		myRow.setInt("reminder_three_interval_days", reminderThreeIntervalDays);
	}
	
	
	public final int getReminderThreeIntervalHours()
	{
		return myRow.getInt("reminder_three_interval_hours");
	}
	
	public final void setReminderThreeIntervalHours(Integer reminderThreeIntervalHours)
	{
		myRow.setInt("reminder_three_interval_hours", reminderThreeIntervalHours);
	}
	
	
	public final boolean isAutoChargeRequested()
	{
		return myRow.getBoolean("auto_charge_requested");
	}
	
	public final void setAutoChargeRequested(boolean autoChargeRequested)
	{
		myRow.setBoolean("auto_charge_requested", autoChargeRequested);
	}
	
	
	public final int getId()
	{
		return myRow.getInt("id");
	}
	
	
	public final Date getStockCountDate()
	{
		return myRow.getDate("stock_count_date");
	}
	
	public final void setStockCountDate(Date stockCountDate)
	{
		myRow.setDate("stock_count_date", stockCountDate);
	}
	
	/**
	 * Check this before relying on getStockCountDate when the column may hold no date.
	 */
	public final boolean isnullStockCountDate()
	{
		if(myRow.getColumnValue("stock_count_date") == null)
		{
			return true;
		}
		return false;
	}
	
	
	public final int getOperator()
	{
		return myRow.getInt("operator");
	}
	
	public final void setOperator(int operator)
	{
		myRow.setInt("operator", operator);
	}
	
	/**
	 * This Integer overload goes through setInteger, while the int overload goes through setInt.
	 */
	public final void setOperator(Integer operator)
	{
		myRow.setInteger("operator", operator);
	}
	
	/**
	 * getOperator returns a primitive int, so use this to tell a null column from a stored value.
	 */
	public final boolean isnullOperator()
	{
		if(myRow.getColumnValue("operator") == null)
		{
			return true;
		}
		return false;
	}
	
	
	public final String getZone()
	{
		return myRow.getString("zone");
	}
	
	public final void setZone(String zone)
	{
		myRow.setString("zone", zone);
	}
	
	public final boolean isnullZone()
	{
		if(myRow.getColumnValue("zone") == null)
		{
			return true;
		}
		return false;
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private final void readyToSave()
	throws JDataUserException
	{

	}
	
	public final void save()
	throws JDataUserException
	{
		// A JDataUserException from readyToSave stops the write.
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
		
	/**
	 * Returns the first configuration row, or null if there is none.
	 */
	public static PrommtConfigDAO getPrommtConfigDAO() {

		// The first row is the first one listAll returns. With several rows, the rest are ignored.
		List<PrommtConfigDAO> prommtConfig = getET().listAll();
		// An empty table gives null, so callers must check the result before using it.
		if(prommtConfig.isEmpty()) {
			return null;
		}

		return prommtConfig.get(0);
	}
}
