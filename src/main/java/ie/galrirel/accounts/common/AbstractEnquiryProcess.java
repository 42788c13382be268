package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.commonUI.MassiveReport;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Progressable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base enquiry objects must be derived from this class.
 * Functions to follow:
 * addDataRow Adds a single result row to the table model
 * buildSQL Enquiries must support Generation of SQL
 * get/set/valueToString Functions to hold the enquiry criteria in a map
 * enum to identify the update mode for delivering results
 */
public abstract class AbstractEnquiryProcess extends Progressable
{
    // --------------- beans properties ----------------------
    
    private static final Log log = LogFactory.getLog(AbstractEnquiryProcess.class);

    
    private PropertyChangeSupport support = new PropertyChangeSupport(this);
    protected Confirmer thisConfirmer;
    protected boolean thisTrimStrings = true;
    private HashMap map = new HashMap();
    protected DCSTableModel thisTM;
    private boolean prepared = false;

    
    // ------------- end beans properties --------------------
    public AbstractEnquiryProcess()
    {
	// Calls the abstract getTM() from the constructor. A subclass override therefore runs before
	// that subclass's own field initialisers, and must not rely on them.
	getTM();
    }

    /**
     * Returns the TableModel for this enquiry
     * @return table model
     */
    public TableModel getTableModel()
    {
	// Returns the thisTM field, not getTM(). It stays null unless a subclass assigns thisTM.
	return thisTM;
    }

    /**
     * Sets the prepared flag
     */
    public void setPrepared(boolean prepared)
    {
	this.prepared = prepared;
    }

    /**
     * Returns the map for this object used to hold all values
     * @return
     */
    public HashMap getMap()
    {
      return map;
    }



    /**
     * Sets an integer value in the hashmap using the key specified
     * @param key the key for the entry
     * @param value the integer value
     * @return the previous value, or null if none set
     */
    public Object setInt(Object key, int value)  
    {
	return setInt(key, new Integer(value));
    }

    /**
     * Sets an integer value in the hashmap using the key specified
     * @param key the key for the entry
     * @param value the Integer value
     * @return the previous value, or null if none set
     */
    public Object setInt(Object key, Integer value) 
    {
	return setValue(key, value);
    }

    /**
     * Retrieve an integer value from the map using the given key
     * @param key the key for the entry
     * @return the Integer value, or null
     */
    public Integer getInt(Object key)
    {
        // The cast throws ClassCastException if the key holds another type, for example a value
        // stored with setShort.
        return (Integer)map.get(key);
    }



    /**
     * Sets a short value in the hashmap using the key specified
     * @param key the key for the entry
     * @param value the integer value
     * @return the previous value, or null if none set
     */
    public Object setShort(Object key, short value) 
    {
	return setShort(key, new Short(value));
    }

    /**
     * Sets a short value in the hashmap using the key specified
     * @param key the key for the entry
     * @param value the shortinteger value
     * @return the previous value, or null if none set
     */
    public Object setShort(Object key, Short value) 
    {
	return setValue(key, value);
    }

    /**
     * Retrieve a short value from the map using the given key
     * @param key the key for the entry
     * @return the Short value, or null
     */
    public Short getShort(Object key)
    {
	return (Short)map.get(key);
    }



    /**
     * Sets a BigDecimal value in the hashmap using the key specified
     * @param key the key for the entry
     * @param value the BigDecimal value
     * @return the previous value, or null if none set
     */
    public Object setBigDecimal(Object key, BigDecimal value) 
    {
	return setValue(key, value);
    }

    /**
     * Retrieve a BigDecimal value from the map using the given key
     * @param key the key for the entry
     * @return the BigDecimal value, or null
     */
    public BigDecimal getBigDecimal(Object key)
    {
	return (BigDecimal)map.get(key);
    }



    /**
     * Sets a Date value in the hashmap using the key specified
     * @param key the key for the entry
     * @param value the Date value
     * @return the previous value, or null if none set
     */
    public Object setDate(Object key, Date value) 
    {
	return setValue(key, value);
    }

    /**
     * Retrieve a Date value from the map using the given key
     * @param key the key for the entry
     * @return the Date value, or null
     */
    public Date getDate(Object key)
    {
	return (Date)map.get(key);
    }



    /**
     * Sets a String value in the hashmap using the key specified
     * @param key the key for the entry
     * @param value the String value
     * @return the previous value, or null if none set
     */
    public Object setString(Object key, String value) 
    {
	return setValue(key, value);
    }

    /**
     * Retrieve a String value from the map using the given key
     * @param key the key for the entry
     * @return the String value, or null
     */
    public String getString(Object key)
    {
        return (String)map.get(key);
    }



    /**
     * Sets an Object value in the hashmap using the key specified
     * @param key the key for the entry
     * @param value the Object value
     * @return the previous value, or null if none set
     */
    public Object setObject(Object key, Object value) 
    {
        return setValue(key, value);
    }

    /**
     * Retrieve an Object value from the map using the given key
     * @param key the key for the entry
     * @return the Object value, or null
     */
    public Object getObject(Object key)
    {
	return map.get(key);
    }



    /**
     * Helper function. Sets a value in the hashmap (map) using the key specified
     * If the value is null then the entry in the map is removed
     * @param key the key for the entry
     * @param value the String value
     * @return the previous value, or null if none set
     */
    private Object setValue(Object key, Object value)
    {
	// A null value removes the key, so isValueSet then reports false and the value getters return
	// null.
	if (value == null)
	{
	    return map.remove(key);
	}
	return map.put(key, value);
    }



    /**
     * Determines if the given key has an entry in the map or not
     * @param key the key for the hashmap
     * @return true if an entry exists, otherwise false
     */
    public boolean isValueSet(Object key)
    {
	return map.containsKey(key);
    }



    /**
     * Retrieve the value using the key as a string representation
     * Null value if failures
     * @param key the key for the entry
     * @return string representation of the value for the key, or null
     */
    public String valueToString(Object key)
    {
	String result = null;
	if (map.containsKey(key))
	{
	    Object obj = map.get(key);
	    if (obj instanceof Date)
	    {
	   	// Dates use Helper.UK_FORMAT. Every other type uses toString, so a BigDecimal 12.50 gives
	   	// "12.50".
	   	result = Helper.UK_FORMAT.format((Date)obj);
	    }
	    else
	    {
		result = obj.toString();
	    }
	}
	
	return result;
    }
    
    /**
     * Retrieve the value using the key as a date representation
     * Null value if failures
     * @param key the key for the entry
     * @return date representation of the value for the key, or null
     */
    public Date valueToDate(Object key)
    {
	// Returns null both for a missing key and for a key holding a non-Date, such as a date kept as
	// a String.
	if (map.containsKey(key))
	{
	    Object obj = map.get(key);	    
	    if (obj instanceof Date)
	    {
	   	return (Date)obj;
	    }
	    else
	    {
		return null;
	    }
	}
	
	return null;
    }
     
    /**
     * Retrieve the value using the key
     * Null value if failures
     * @param key the key for the entry
     * @return the value for the key, or null
     */
    public Object valueToObject(Object key)
    {
	if (map.containsKey(key))
	{
	    return map.get(key);
	}
	
	return null;
    }    

    /**
     * Resets the encapsulated objects value.
     * Clears the HashMap and the result set column lookup
     */
    public void reset()
    {
	// Reinitialise the Map
	map.clear();
        // With the lookup cleared, getColumnIndex and getColumnIndex2 throw until the next query
        // has run.
        resultSetColumns = null;
    }

    /**
     * Set the confirmation callback used by checkForConfirmation
     * @param thisConfirmer
     */
    public final void setConfirmer( Confirmer thisConfirmer)
    {
        this.thisConfirmer = thisConfirmer;
    }

    /**
     * Should string fields be trimmed (trailing & leading spaces removed)
     * Default is true
     * @return
     */
    protected boolean isTrimStrings()
    {
        return thisTrimStrings;
    }


    /**
     * Set string fields be trimmed (trailing & leading spaces removed)
     * Default is true
     * @param thisTrimStrings
     */
    protected void setTrimStrings(boolean thisTrimStrings)
    {
        this.thisTrimStrings = thisTrimStrings;
    }

    /**
     * Defaults to clearing on the event dispatch thread.
     */
    public void clearTM()
    {
        clearTM( true);
    }

    /**
     * Removes all rows from the table model, on the event dispatch thread
     * if runProcessInSwingUtilities is set
     */
    public void clearTM( boolean runProcessInSwingUtilities)
    {
        if( runProcessInSwingUtilities)
        {
            Runnable runner = new Runnable()
                {
                    public void run()
                    {
                        TableModel tm = getTableModel();
                        if( tm instanceof DCSTableModel)
                        {
                            DCSTableModel actualModel = (DCSTableModel)tm;
                            actualModel.removeAllDataRows();
                        }
                    }
                };

            // On the event thread the clear happens at once. Otherwise it is queued, and rows
            // later queued with invokeLater run after it, in order.
            if( SwingUtilities.isEventDispatchThread())
                runner.run();
            else
                SwingUtilities.invokeLater(runner);
        }
        else
        {
            TableModel tm = getTableModel();
            if( tm instanceof DCSTableModel)
            {
                DCSTableModel actualModel = (DCSTableModel)tm;
                actualModel.removeAllDataRows();
            }
        }
    }

    /**
     * Some enquiries work off of a Business Object
     * @return
     */
    public BusinessObject getBusinessObject()
    {
        return null;
    }

    /**
     * Must be able to send a ResultSet for processing
     * @return
     */
    public ResultSet getResultSet()
    {
        String sql = null;
        ResultSet rs = null;
        // Unprepared enquiries run the text from buildSQL. Prepared ones run the statement from
        // prepareSQL, which returns null in this class, so setPrepared(true) relies on a subclass
        // override.
        if ( !prepared )
        {
            sql = buildSQL();
            rs = Helper.enquiryQuery(sql);
        }
        else
        {
            PreparedStatement stat = prepareSQL();        
            rs = Helper.executeQuery(stat);
        }        
        
        return rs;
    }

    /**
     * If true, each result row is added to the table model through addDataRow.
     * If false, each row is built as a BusinessObject (see getBusinessObject and processRow)
     * and the rows are delivered together through fireCollectionAdded.
     * @return
     */
    public boolean isNormal()
    {
        return true;
    }
    /**
     * Run the query and add the results to the table model, executes in the SWING event thread
     */
    public void runEnquiry()
    {
        runEnquiry( true);
    }


    /**
     * Run the query and add the results to the table model
     */
    public void runEnquiry( boolean runProcessInSwingUtilities)
    {
        // Clears before querying, so rows from an earlier run do not mix with the new results. The
        // same thread flag governs both steps.
        clearTM( runProcessInSwingUtilities);
        runEnquiry_( runProcessInSwingUtilities);
    }

    /**
     * called per row of result set
     * @param object
     * @param result_set
     * @return
     */
    public BusinessObject processRow(BusinessObject object, ResultSet result_set)
    {
        return object;
    }

    /**
     * Runs the query and add the results to the table model, executes in the SWING event thread
     */
    public void runEnquiry_()
    {
        runEnquiry_( true);
    }

    /**
     * Runs the query and add the results to the table model
     */
    public void runEnquiry_( boolean runProcessInSwingUtilities)
    {
        ResultSet rs = getResultSet();
        // A null result set adds nothing, but runEnquiry has already cleared the table.
        if (rs == null)
            return;
        
        try
        {
            ResultSetMetaData metaData = rs.getMetaData();
            // Rebuilt on every run: column name to 1-based index, e.g. the first column maps to 1.
            // With duplicate names the later column's index wins.
            resultSetColumns = new HashMap();
            // The count starts from the rows already in the model, not zero. Rows still shown, for
            // example while a queued clear has not yet run, count towards the limit.
            int rowCount = getTM().getRowCount();
            int colCount = metaData.getColumnCount();
            for (int i = 1; i < colCount+1; i++)
                resultSetColumns.put( metaData.getColumnName(i), new Integer(i));
            final List collection = new ArrayList();

            while (rs.next())
            {
                // Post-increment means the question is asked once, when 5000 rows have been
                // counted and before the next row is handled. Declining throws
                // ApplicationException; the finally block still closes the result set.
                if (rowCount++ == 5000)
                {
                    boolean proceed = new MassiveReport().proceed();
                    if (!proceed)
                        throw new ApplicationException("Please select more criteria to narrow down your search.");
                }

                Runnable runner = null;
                // In non-normal mode a row is skipped when getBusinessObject returns null. With
                // this class's default nothing is collected.
                if( !isNormal())
                {
                    BusinessObject bo = getBusinessObject();
                    if (bo != null)
                    {
                        final BusinessObject result = bo.getRow().getEntityTable().generateBOfromRS(rs);
                        final BusinessObject object = processRow(result, rs);
                        collection.add( object);
                    }
                }
                else
                {
                    // A fresh array is built per row because a queued runnable may run after the
                    // loop has moved on. A shared array would be overwritten before it was added.
                    final Object[] currentRow = new Object[colCount];
                    for (int col = 1; col <= colCount; ++col)
                    {
                        Object currentObject = rs.getObject(col);
                        // check for java.lang.String and trim
                        if ((thisTrimStrings == true) && (currentObject instanceof String))
                        {
                            currentObject = ((String)currentObject).trim();
                        }
                        // Only java.sql.Date becomes java.util.Date; Timestamp and Time values
                        // pass through unchanged.
                        if( currentObject instanceof java.sql.Date)
                        {
                            java.sql.Date old = (java.sql.Date)currentObject;
                            Date date = new Date( old.getTime());
                            currentObject = date;
                        }
                        currentRow[col - 1] = currentObject;
                    }

                    if( runProcessInSwingUtilities)
                    {
                        runner = new Runnable()
                        {
                            public void run()
                            {
                                addDataRow(currentRow, metaData);
                            }
                        };
                    }
                    else
                        addDataRow(currentRow, metaData);
                }

                if (isNormal() && runProcessInSwingUtilities)
                {
                    // In Synchronous mode, or when already on the event thread, the row is added
                    // immediately. Otherwise it is queued on the event thread in arrival order.
                    if( _updateMode == UpdateMode.Synchronous || SwingUtilities.isEventDispatchThread())
                        runner.run();
                    else
                        SwingUtilities.invokeLater(runner);
                }
            }

            // The whole list is delivered once after the loop, even when it is empty.
            if( !isNormal())
            {
                // fire a single event with all loaded objects aggregated into the list
                Runnable runner = null;
                if( runProcessInSwingUtilities)
                {
                    runner = new Runnable()
                    {
                        public void run()
                        {
                            fireCollectionAdded( collection);
                        }
                    };
                    // In Synchronous mode, or when already on the event thread, the collection is
                    // delivered at once. Otherwise it is queued on the event thread, after any
                    // queued clear.
                    if( _updateMode == UpdateMode.Synchronous || SwingUtilities.isEventDispatchThread())
                        runner.run();
                    else
                        SwingUtilities.invokeLater(runner);
                }
                else
                    fireCollectionAdded( collection);
            }
        }
        catch (SQLException ex)
        {
            // The SQLException is wrapped as unchecked, with the vendor error code in the message.
            throw new RuntimeException("SQL Error: " + ex.getErrorCode(), ex);
        }
        finally
        {
            // Runs on normal completion, on the refusal at 5000 rows, and on SQL errors.
            Helper.killResultSetandStatement(rs);
        }
    }

    public enum UpdateMode { Synchronous, Event };

    /**
     * Event is the default: rows are queued on the event thread, and fireItemAdded and
     * fireCollectionAdded notify property-change listeners.
     */
    protected UpdateMode _updateMode = UpdateMode.Event;
    protected HashMap resultSetColumns;

    public UpdateMode getUpdateMode()
    {
        return _updateMode;
    }

    public void setUpdateMode( UpdateMode mode)
    {
        _updateMode = mode;
    }

    /**
     * Fire an item added event to listeners
     * @param object
     */
    public void fireItemAdded(final BusinessObject object)
    {
        // Event mode notifies listeners with the old value null. Any other mode calls addItem,
        // whose default throws.
        if( _updateMode == UpdateMode.Event)
            support.firePropertyChange("item_added", null, object);
        else
            addItem( object);
    }

    /**
     * Fire a list of items as a single event
     * @param object
     */
    public void fireCollectionAdded(final List object)
    {
        if( _updateMode == UpdateMode.Event)
            support.firePropertyChange("collection_added", null, object);
        else
            addItem( object);
    }
    /**
     * Add a listener for receiving item added events
     * @param listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
	support.addPropertyChangeListener(listener);
    }

    /**
     * Override this method to receive items directly when the update mode is not Event
     * @param obj
     */
    public void addItem(final BusinessObject obj)
    {
        // Synchronous mode reaches this through fireItemAdded. Without an override it always
        // throws.
        throw new JDataRuntimeException("Not Implemented");
    }

    public void addItem(final List obj)
    {
        throw new JDataRuntimeException("Not Implemented");
    }


    /**
     * This is the base table to display the results in
     * should be derived from AbstractTableModel
     */
    public abstract TableModel getTM();

    /**
     * This function must be able to generate the SQL required for the Query
     * It will be called by getResultSet() when not prepared
     * @return
     */
    protected abstract String buildSQL();

    protected PreparedStatement prepareSQL()
    {
        return null;
    }

    /**
     * This is called by runEnquiry_ to add in a single row selected
     * @param object
     * @param metaData is the meta data object for the row
     */
    public abstract void addDataRow(Object[] object, ResultSetMetaData metaData);

    /**
     * Hit the callback to confirm whether to proceed; false if no confirmer is set
     */
    public boolean checkForConfirmation()
    {
        // With no confirmer set, the answer is false, the same as declining.
        if( thisConfirmer == null)
            return false;
        else
            return thisConfirmer.confirm();
    }

    public String toString()
    {
	StringBuffer result = new StringBuffer();
	
	// The output is the class name and hash code followed by the criteria map.
	result.append(this.getClass().getName() + " : " + this.hashCode());
	result.append(map.toString());
	return result.toString();
    }
    
    /**
     * Lookup the column name, and return the index of that column
     * Note: only valid after runEnquiry has been called with a valid return
     * the index is one based, not zero based
     * @param columnName the name of the column to look for
     * @return the index, or if not found a JDataRuntimeException is thrown
     * @exception JDataRuntimeException thrown in any of the following 2 situations:
     *                                          column name not found
     *                                          runEnquiry not called
     */
   public int getColumnIndex(String columnName)
    {
        // Throws before the first run and after reset().
        if( resultSetColumns == null)
            throw new JDataRuntimeException("Cannot query column data before query has been run");
        if( resultSetColumns.containsKey( columnName))
            return ((Integer)resultSetColumns.get( columnName)).intValue();
        throw new JDataRuntimeException("column not found");
    }

    /**
     * Lookup the column name, and return the index of that column
     * Note: only valid after runEnquiry has been called
     * @param columnName the name of the column to look for
     * @return the index, or if not found -1
     */
   public int getColumnIndex2(String columnName)
   {
       // Same lookup as getColumnIndex, but an unknown name gives -1. It still throws if no query
       // has run. Names must match getColumnName exactly.
       if( resultSetColumns == null)
           throw new JDataRuntimeException("Cannot query column data before query has been run");
       if( resultSetColumns.containsKey( columnName))
           return ((Integer)resultSetColumns.get( columnName)).intValue();
       return -1;
   }


    /**
     * Get the converted map of values from the inputpanel
     * @return
     */
    public Map convertMap()
    {
       // This class returns null. BasicReportable.preview passes the result straight to PReport.
       return null;
    }

    /**
     * Allows us to set column widths of report by default
     * @return
     */
    public int[] getWidths()
    {
        return null;
    }

    /**
     * @return the enquiry name for use with subtotals etc.
     */
    public String getEnquiryName(){
        return "Enquiry";
    }
}
