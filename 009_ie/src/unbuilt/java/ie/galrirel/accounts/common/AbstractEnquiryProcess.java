/*
 * Runs a query whose SQL comes from a subclass and loads each result row into a subclass-supplied
 * table model through addDataRow. A map of caller-keyed values sits alongside, and setting a key
 * to null removes it. runEnquiry clears the model, executes buildSQL, records each column name
 * with its 1-based index, copies each row (trimming strings by default), and asks the Confirmer
 * whether to go on once 1000 rows have been read. Column-index lookups work only after a run, and
 * reset clears that index.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.table.TableModel;

public abstract class AbstractEnquiryProcess
{
    
    /**
     * Consulted only by checkForConfirmation; when null, the enquiry never stops early.
     */
    protected Confirmer thisConfirmer;
    
    private boolean thisTrimStrings = true;  //true by default
    
    /**
     * Never holds a null value, because setValue removes the key instead of storing null.
     */
    private HashMap map = new HashMap();

    /**
     * The Table Model
     */
    protected DCSTableModel thisTM;

    /**
     * the tablemodel sort
     */
    protected ie.galrirel.common.TableSorter thisTS = null;

    /** the details of the columns on the result set */
    protected HashMap resultSetColumns;


    /**
     * getTM is called here, so a subclass override runs before that subclass's own field
     * initialisers and constructor body.
     */
    public AbstractEnquiryProcess()
    {
        getTM();
    }
    
    
    
    /**
     * Returns the live map, so changes made through it act directly on this object's values.
     */
    public HashMap getMap()
    {
        return this.map; //Could clone here if need be ! 
    }

    /**
     * Boxes the int and goes through setValue; passing a null Integer to the other overload
     * removes the key.
     */
    public Object setInt(Object key, int value)
    {
        return setInt(key, new Integer(value));
    }

    public Object setInt(Object key, Integer value)
    {
        return setValue(key, value);
    }

    /**
     * Returns null for an absent key, and throws ClassCastException if the key holds another type.
     */
    public Integer getInt(Object key)
    {
        return (Integer)map.get(key);
    }
    
    public Object setShort(Object key, short value)
    {
        return setShort(key, new Short(value));
    }

    public Object setShort(Object key, Short value)
    {
        return setValue(key, value);
    }

    public Short getShort(Object key)
    {
        return (Short)map.get(key);
    }

    
    public Object setBigDecimal(Object key, BigDecimal value)
    {
        return setValue(key, value);
    }

    public BigDecimal getBigDecimal(Object key)
    {
        return (BigDecimal)map.get(key);
    }

    public Object setDate(Object key, Date value)
    {
        return setValue(key, value);
    }

    public Date getDate(Object key)
    {
        return (Date)map.get(key);
    }

    public Object setString(Object key, String value)
    {
        return setValue(key, value);
    }

    public String getString(Object key)
    {
        return (String)map.get(key);
    }
    
    
    public Object setObject(Object key, Object value)
    {
        return setValue(key, (Object)value);
    }

    public Object getObject(Object key)
    {
        return (Object)map.get(key);
    }

    /**
     * Returns the previous value in both branches. For example, setValue("a", null) after
     * setValue("a", x) returns x, and isValueSet("a") then returns false.
     */
    private Object setValue(Object key, Object value)
    {
        if (value == null)
        {
            return map.remove(key);
        }
        else
        {
            return map.put(key, value);
        }
    }
    
    
    public boolean isValueSet(Object key)
    {
        return map.containsKey(key);
    }
    
    /**
     * Since null is never stored, a present key always has a non-null value, so toString cannot
     * fail here.
     */
    public String valueToString(Object key)
    {
        if (map.containsKey(key))
        {
            Object value = map.get(key);
            if (value instanceof Date)
            {
                return Helper.UK_FORMAT.format((Date)value);
            }
            else
            {
                return value.toString();
            }
        }
        else
        {
            return null;
        }
        
    }
    
    
    
    /**
     * Leaves the table model untouched. Until runEnquiry runs again, both getColumnIndex methods
     * throw.
     */
    public void reset()
    {
        map.clear();
        resultSetColumns = null;
    }
    
    
    public final void setConfirmer(Confirmer c)
    {
        thisConfirmer = c;
    }

    protected boolean isTrimStrings()
    {
        return thisTrimStrings;
    }

    protected void setTrimStrings(boolean b)
    {
        thisTrimStrings = b;
    }
    
    /**
     * Removes rows from the model underneath a TableSorter rather than from the sorter. Any other
     * model type is left as it is.
     */
    protected void clearTM()
    {
        TableModel tm = thisTM;
        if (tm instanceof TableSorter)
        {
            tm = ((TableSorter)tm).getModel(); //Clear the original not the sorter.
        }
        if (tm instanceof DCSTableModel)
        {
            ((DCSTableModel)tm).removeAllDataRows();            
        }
    }

    
    public ResultSet getResultSet()
    {
        // May return null; runEnquiry treats that as no results.
        ResultSet rs = Helper.executeQuery(buildSQL());
        return rs;
    }
    
    
    public void runEnquiry()
    {
        // Clearing before the query means a null result set still leaves an empty model rather
        // than stale rows.
        clearTM();
        ResultSet rs = getResultSet();
        if (rs == null)
        {
            //nothing to do
            return;
        }
        int rec = 0;
        try
        {
            ResultSetMetaData rsmd  = rs.getMetaData();
            // Rebuilt on each run. Keys are metadata column names and values are 1-based JDBC
            // indexes; if two columns share a name, the later index wins.
            resultSetColumns = new HashMap();
            int numberOfColumns = rsmd.getColumnCount();
            
            for (int i = 1; i < numberOfColumns + 1; i++)
            {
                resultSetColumns.put(rsmd.getColumnName(i), new Integer(i));
            }
            
            
            while (rs.next())
            {
                // Post-increment makes the test fire on the 1001st row, when rec is still 1000. If
                // the user declines, that row is skipped and 1000 rows stay in the model.
                // Short-circuit evaluation means the confirmer is asked only this once.
                if (rec++ == 1000 && !checkForConfirmation())
                {
                    break;
                }

                Object[] dataRow = new Object[numberOfColumns];
                for (int i = 1; i <= numberOfColumns; i++)
                {
                    Object tempObject = rs.getObject(i);
                    if (thisTrimStrings && tempObject instanceof String)
                    {
                        tempObject = ((String)tempObject).trim();
                    }
                    // JDBC columns start at 1 and the array starts at 0, so column 3 lands in
                    // dataRow[2].
                    dataRow[i - 1] = tempObject;
                }
                
                addDataRow(dataRow, rsmd);
            }
        }
        catch (SQLException ex)
        {
            // Rows already passed to addDataRow stay in the model when this is thrown.
            throw new RuntimeException("Error building Tranasaction Enquiry Model", ex);
        }
        finally
        {
            // Runs after success, after an early break, and when an exception is thrown.
            Helper.killResultSetandStatement(rs);
        }
        
        
        
    }
    
    /**
     * The Table Model
     */
    public abstract TableModel getTM();

    /**
     * Returns the SQL statements to build the appropriate ResultSet. This will save 
     * coding on outside classes and keep all the SQL inside this class.
     */
    protected abstract String buildSQL();
    
    
    
    
    /**
     * Add apropriate data to the thisTM Row.
     * The row is constructed from the dataRow array, and the meta data passed in.
     * This might be mean that the resulting row is made up differently, and the
     * ResultSet can be processed before the DataRow made.
     */
    public abstract void addDataRow(Object[] datarow, ResultSetMetaData rsmd);

    /**
     * If result set has 1000 rows Confirms with user about continuing.
     * Returns true if there are no confirmer or the confirmer
     * returns ok.
     * @return the validate confirmation
     */
    protected boolean checkForConfirmation()
    {
        if (thisConfirmer == null)
        {
            return true;
        }
        else
        {
            return thisConfirmer.confirm();
        }
    }

    
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Output is the class name, " : ", the hash code, and then the map's contents with no
        // separator.
        sb.append(getClass().getName() + " : " + hashCode());
        sb.append(map.toString());
        return sb.toString();
    }
    
    /**
     * Returns the 1-based index recorded by the last runEnquiry. It throws both before any run and
     * for an unknown name.
     */
    public int getColumnIndex(String columnName)
    {
        if (resultSetColumns == null)
        {
            throw new JDataRuntimeException("Cannot query column data before query has been run");
        }
        if (resultSetColumns.containsKey(columnName))
        {
            return ((Integer)resultSetColumns.get(columnName)).intValue();
        }
        else
        {
            throw new JDataRuntimeException("column not found");
        }
    }

    /**
     * returns an invalid column index if the column is not found. (-1)
     */
    public int getColumnIndex2(String columnName)
    {
        if (resultSetColumns == null)
        {
            throw new JDataRuntimeException("Cannot query column data before query has been run");
        }
        if (resultSetColumns.containsKey(columnName))
        {
            return ((Integer)resultSetColumns.get(columnName)).intValue();
        }
        else
        {
            // -1 can never be a real index, because the recorded indexes start at 1.
            return -1;
        }
    }
    
}
