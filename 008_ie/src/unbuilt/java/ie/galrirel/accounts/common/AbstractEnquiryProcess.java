package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.commonUI.MassiveReport;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * SQL transaction that expects a table model to be returned, the concrete class
 * should set this model.
 */
public abstract class AbstractEnquiryProcess
{
	/**
	 * Base for enquiries: parameters are kept in a map, runEnquiry runs the SQL, and each result
	 * row goes to the table model or to listeners as a business object.
	 */
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	
	protected Confirmer thisConfirmer; // Confirms actions with the user
	private boolean thisTrimStrings = true; // flag indicates if all strings should be trimed of trailing whitespace
	/**
	 * Null values are never stored: setValue removes the key instead. So isValueSet is false for a
	 * null parameter, and valueToString never sees a null value.
	 */
	private HashMap map = new HashMap();; // used to hold all parameter data
	protected DCSTableModel thisTM; // the table model being used
	private boolean prepared = false;
	protected HashMap resultSetColumns;
	

	// <----------------------------------------------------------------------------------------------->
	// <-------------------------------------- CONSTRUCTOR -------------------------------------------->
	// <----------------------------------------------------------------------------------------------->

	public AbstractEnquiryProcess()
	{
		// let the concrete class set up its table model
		getTM();
	}

	// <---------------------------------------------------------------------------------------------->
	// <------------------------------------- PUBLIC METHODS ------------------------------------------>
	// <---------------------------------------------------------------------------------------------->

	/**
	 * Return the underlying TableModel. This return null if the table model has
	 * not been set via getTM()
	 * 
	 * @return The Table Model
	 */
	public TableModel getTableModel()
	{
		return thisTM;
	}
	
	public void setPrepared(boolean prepared)
	{
		this.prepared = prepared;
	}

	/**
	 * Return internal Hash Map
	 * 
	 * @return The internal hash map that has all the transaction parameters!
	 */
	public HashMap getMap()
	{
		return map;
	}

	/**
	 * Set an integer without having to massage the value into a Integer
	 * 
	 * @param key
	 *            The hash map key
	 * @param value
	 *            The integer value
	 * @return The old mapped object
	 */
	public Object setInt(Object key, int value)
	{
		// Routed through the Integer overload so all stores pass through setValue's null handling.
		return setInt(key, new Integer(value));
	}

	/**
	 * Set an integer parameter
	 * 
	 * @param key
	 *            The hash map key
	 * @param value
	 *            The object to be stored against this key
	 * @return The old mapped object, or null if none
	 * @see java.util.HashMap
	 */
	public Object setInt(Object key, Integer value)
	{
		return setValue(key, value);
	}

	/**
	 * Return an integer paramter
	 * 
	 * @param key
	 *            The hash map key
	 * @return the integer mapped against this key
	 */
	public Integer getInt(Object key)
	{
		return (Integer) map.get(key);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Set an short without having to massage the value into a Short
	 * 
	 * @param key
	 *            The hash map key
	 * @param value
	 *            The short value
	 * @return The old mapped object
	 */
	public Object setShort(Object key, short value)
	{
		return setShort(key, new Short(value));
	}

	/**
	 * Set an short parameter
	 * 
	 * @param key
	 *            The hash map key
	 * @param value
	 *            The object to be stored against this key
	 * @return The old mapped object, or null if none
	 * @see java.util.HashMap
	 */
	public Object setShort(Object key, Short value)
	{
		return setValue(key, value);
	}

	/**
	 * Return an short paramter
	 * 
	 * @param key
	 *            The hash map key
	 * @return the short mapped against this key
	 */
	public Short getShort(Object key)
	{
		return (Short) map.get(key);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Set a BigDecimal parameter
	 * 
	 * @param key
	 *            The hash map key
	 * @param value
	 *            The object to be stored against this key
	 * @return The old mapped object, or null if none
	 * @see java.util.HashMap
	 */
	public Object setBigDecimal(Object key, BigDecimal value)
	{
		return setValue(key, value);
	}

	/**
	 * Return a BigDecimal paramter
	 * 
	 * @param key
	 *            The hash map key
	 * @return The BigDecimal mapped against this key
	 */
	public BigDecimal getBigDecimal(Object key)
	{
		return (BigDecimal) map.get(key);
	}

	public Object setDate(Object key, Date value)
	{
		return setValue(key, value);
	}

	/**
	 * Return an date paramter
	 * 
	 * @param key
	 *            The hash map key
	 * @return the date mapped against this key
	 */
	public Date getDate(Object key)
	{
		return (Date) map.get(key);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Set a String parameter
	 * 
	 * @param key
	 *            The hash map key
	 * @param value
	 *            The object to be stored against this key
	 * @return The old mapped object, or null if none
	 * @see java.util.HashMap
	 */
	public Object setString(Object key, String value)
	{
		return setValue(key, value);
	}

	/**
	 * Return a String paramter
	 * 
	 * @param key
	 *            The hash map key
	 * @return the string mapped against this key
	 */
	public String getString(Object key)
	{
		return (String) map.get(key);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Allows any type of object to be stored against any key
	 * 
	 * @param key
	 *            The hash map key
	 * @param value
	 *            The object to be stored against this key
	 * @return The old mapped object, or null if none
	 * @see java.util.HashMap
	 */
	public Object setObject(Object key, Object value)
	{
		return setValue(key, value);
	}

	/**
	 * Return a object parameter
	 * 
	 * @param key
	 *            The hash map key
	 * @return the object mapped against this key
	 */
	public Object getObject(Object key)
	{
		return map.get(key);
	}

	/**
	 * Set the value in the map
	 * 
	 * @param key
	 *            The key for the value
	 * @param value
	 *            The parameters value
	 */
	private Object setValue(Object key, Object value)
	{
		// remove if null other wise set
		if (value == null)
		{
			// Storing null removes the key and returns the previous value, or null if there was
			// none.
			Object oldVal = map.remove(key);
			return oldVal;
		}
		return map.put(key, value);
	}

	/**
	 * Check to see if a the key has been set
	 * 
	 * @param key
	 *            The key
	 * @return True if the value against the key is set, false otherwise
	 */
	public boolean isValueSet(Object key)
	{
		return map.containsKey(key);
	}

	/**
	 * Prints the value of a Property as a string. Date formatted UK style etc
	 * 
	 * @param key
	 *            The key
	 * 
	 * @return The formatted string
	 */
	public String valueToString(Object key)
	{
		// containsKey separates a missing key from a present one. Stored values are never null, so
		// toString below always has an object.
		if (map.containsKey(key))
		{
			Object obj = map.get(key);
			if (obj instanceof Date)
				return Helper.UK_FORMAT.format((Date) obj);
			return obj.toString();
		}
		else
		{
			return null; // the empty string ("") is not returned so we can
							// tell the diff between the 2
		}
	}

	/**
	 * Resets internal structures so we can call run again
	 */
	public void reset()
	{
		// Clears the parameters and the column index. getColumnIndex then throws until the next
		// run. The table model and the prepared flag are left as they are.
		map.clear();
		resultSetColumns = null;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Set the helper to prompt for a confirm before processing the transaction
	 * 
	 * @param confirmer
	 *            The confirmer to ask, or null for none
	 */
	public final void setConfirmer(Confirmer confirmer)
	{
		thisConfirmer = confirmer;
	}

	/**
	 * Return flag indicating if all Strings should be trimed of trailing
	 * whitespace
	 * 
	 * @return True trim all strings, False apply strings "as is"
	 */
	protected boolean isTrimStrings()
	{
		return thisTrimStrings;
	}

	/**
	 * Set flag indicating if all Strings should be trimed of trailing
	 * whitespace. True by default.
	 * 
	 * @param trimStrings
	 *            True trim all strings, False apply strings "as is"
	 */
	protected void setTrimStrings(boolean trimStrings)
	{
		thisTrimStrings = trimStrings;
	}

	/**
	 * Clears the underlying TableModel. Some attempt is made to ensure this is
	 * threadsafe, but you should always ensure that when adding/clearing/or
	 * defining a tablemodel, that you use the SwingUtilities.invokeAndWait
	 * method.
	 */
	protected void clearTM()
	{
		Runnable runner = new Runnable()
		{
			public void run()
			{
				TableModel tm = getTableModel();
				if (tm instanceof DCSTableModel)
				{
					DCSTableModel actualModel = (DCSTableModel) tm;
					actualModel.removeAllDataRows();
				}
			}
		};
		// Off the event thread the clear is queued with invokeLater. It still runs before the rows
		// that runEnquiry queues afterwards, because the event queue is processed in order.
		if (SwingUtilities.isEventDispatchThread())
			runner.run();
		else
			SwingUtilities.invokeLater(runner);
	}

	/**
	 * When running the enquiry, if we don't have a table model, you can use
	 * this method to get BO's constructed form the SQL you execute.
	 * 
	 * @return The BO or null if not required
	 */
	public BusinessObject getBusinessObject()
	{
		// by default we return null
		return null;
	}
	
	public ResultSet getResultSet()
	{
		String sql = null;
		ResultSet rs = null;
		if (!prepared)
		{
			// Get the SQL statement
			sql = buildSQL();
			rs = Helper.enquiryQuery(sql); // get data
		}
		else
		{
			PreparedStatement stat = prepareSQL();
			rs = Helper.executeQuery(stat);
		}
		return rs;
	}
	
	public boolean isNormal()
	{
		return true;
	}
	

	/**
	 * Process the enquiry, building the SQL string using buildSQL(), process
	 * this string to build the underlying TableModel. the underling enquiry
	 * should add rows of data the table model using the invokeAndWait is
	 * possible. Any call to setTableModel may cause problems.
	 */
	public void runEnquiry()
	{
		clearTM(); // clear the underlying dataset

		// Get the SQL statement
		ResultSet rs = getResultSet();

		// With no result set the table stays cleared and resultSetColumns keeps its previous
		// value.
		if (rs == null)
			return;

		int count = 0; // counter
		try
		{
			ResultSetMetaData metaData = rs.getMetaData();
			
			// Maps each column name to its 1-based JDBC index, e.g. a third column "descr" maps to
			// 3. A duplicate name keeps the later index, and lookups are case-sensitive.
			resultSetColumns = new HashMap();
			int rowCount = 0;
			int colCount = metaData.getColumnCount();
			for (int i=1; i < colCount+1; i++)
			{
				resultSetColumns.put(metaData.getColumnName(i), new Integer(i));
			}
			// Loop and add data
			while (rs.next())
			{
				// The prompt comes once, when the 5001st row is read, because rowCount is 5000
				// only at that point. Declining throws: rows already queued remain, and finally
				// still closes the result set.
				if (rowCount++ == 5000)
				{
					boolean proceed = new MassiveReport().proceed();
					if (!proceed)
					{
						throw new ApplicationException("Please select more criteria to narrow down your search.");
					}
				}
				
				// Every value is read from the result set on this thread before rs.next() moves
				// on. A runner may run later, so it only holds values already read.
				Runnable runner = null;
				// In business object mode, a null getBusinessObject means every row is read and
				// skipped.
				if (!isNormal())
				{
					BusinessObject bo = getBusinessObject();
					if (bo != null)
					{
						final BusinessObject object = bo.getRow().getEntityTable().generateBOfromRS(rs);
						runner = new Runnable()
						{
							public void run()
							{
								fireItemAdded(object);
							}
						};
					}
				}
				else
				{
					// build a data row
					final Object[] currentRow = new Object[colCount];

					// loop through the columns and strore the objects for use
					// later
					for (int col = 1; col <= colCount; col++)
					{
						// Get the Object and store in row array
						Object currentObject = rs.getObject(col);

						// If this column is a String, then trim it based on
						// flag
						if (thisTrimStrings && (currentObject instanceof String))
						{
							// String.trim() removes leading as well as trailing whitespace.
							currentObject = ((String) currentObject).trim();
						}
						
						// handle java.sql.Date
						if (currentObject instanceof java.sql.Date)
						{
							// Turned into a plain java.util.Date with the same milliseconds.
							// java.sql.Timestamp is not a java.sql.Date, so it passes through
							// unchanged.
							Date date = new Date(((java.sql.Date)currentObject).getTime());						
							currentObject = date;
						}

						// add the object to the row
						currentRow[col - 1] = currentObject;
					}

					// add this row array to the TableModel
					runner = new Runnable()
					{
						public void run()
						{
							addDataRow(currentRow, metaData);
						}
					};
				}
				
				// no business object to build for this row
				if (runner == null)
					continue;
				
				// On the event thread rows are added at once; otherwise they are queued in result
				// set order.
				if (SwingUtilities.isEventDispatchThread())
					runner.run();
				else
					SwingUtilities.invokeLater(runner);
			}
		}
		catch (SQLException ex)
		{
			// Rethrown unchecked, keeping the vendor error code in the message and the
			// SQLException as the cause.
			throw new RuntimeException("SQL Error: " + ex.getErrorCode(), ex);
		}
		finally
		{
			// close the resultset and its statement
			Helper.killResultSetandStatement(rs);
		}
	}
	
	public void fireItemAdded(BusinessObject object)
	{
		// The old value is always null, so every call notifies listeners, including repeated calls
		// with the same object.
		support.firePropertyChange("item_added", null, object);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}
	
	
	// <---------------------------------------------------------------------------------------------->
	// <------------------- ABSTRACT NON PUBLIC METHODS ------------------------------------------------>
	// <---------------------------------------------------------------------------------------------->

	/**
	 * Allows the underlying implementation to get a model that is capable of
	 * holding the returned data. You might want to extend or use DCSTableModel.
	 * 
	 * @return The table model being used
	 */
	public abstract TableModel getTM();

	/**
	 * Builds the SQL transaction based on the parameters set within this class
	 * 
	 * @return The fully formed SQL statement
	 */
	protected abstract String buildSQL();
	
	protected PreparedStatement prepareSQL()
	{
		return null;
	}

	/**
	 * Allows the implentation to add rows to the underlying model
	 * 
	 * @param row The data row
	 */
	public abstract void addDataRow(Object[] row, ResultSetMetaData res);

	/**
	 * Display a console dialog to the user to confirm an SQL action has to
	 * occurred. If no confirmer has been set, then return false
	 * 
	 * @return confirm True confirmed, false not!
	 */
	protected boolean checkForConfirmation()
	{
		// With no confirmer set, the action counts as not confirmed.
		if (thisConfirmer == null)
			return false;
		return thisConfirmer.confirm();
	}

	// <---------------------------------------------------------------------------------------------->
	// <------------------------------------ UTILITY METHODS ------------------------------------------>
	// <---------------------------------------------------------------------------------------------->
	
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append(getClass().getName() + " : " + hashCode());
		result.append(map.toString());
		return result.toString();
	}
	
	public int getColumnIndex(String columnName)
	{
		// Throws before any run and after reset().
		if (resultSetColumns == null)
			throw new JDataRuntimeException("Cannot query column data before query has been run");
		
		if (resultSetColumns.containsKey(columnName))
			return ((Integer)resultSetColumns.get(columnName)).intValue();
		else
			throw new JDataRuntimeException("column not found");
	}

	/**
	 * Same as getColumnIndex, but returns -1 for an unknown name instead of throwing; it still
	 * throws before a run.
	 */
	public int getColumnIndex2(String columnName)
	{
		if (resultSetColumns == null)
			throw new JDataRuntimeException("Cannot query column data before query has been run");
		
		if (resultSetColumns.containsKey(columnName))
			return ((Integer)resultSetColumns.get(columnName)).intValue();
		else
			return -1;
	}


}
