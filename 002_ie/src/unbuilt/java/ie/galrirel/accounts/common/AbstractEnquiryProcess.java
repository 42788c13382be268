package ie.galrirel.accounts.common;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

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
 * Base class for enquiries.
 * Methods are supplied for client use and then broken down for overriding
 * into smaller parts.
 *  
 */
public abstract class AbstractEnquiryProcess {

    protected Confirmer thisConfirmer;

	private boolean thisTrimStrings = true;
	
	/** Map */
	private HashMap map = new HashMap();
	
	protected DCSTableModel thisTM;
	protected TableSorter thisTS = null; 

	private boolean prepared = false;

	/**
	 * getTM() runs before the subclass's field initialisers, so an override cannot rely on its own
	 * initialised fields.
	 */
	public AbstractEnquiryProcess(){
		getTM();
	}
	
	/**
	 * When true, getResultSet uses prepareSQL() instead of buildSQL().
	 */
	public void setPrepared(boolean prepared){
		this.prepared = prepared;
	}

	/*
	 * Mapping
	 * 
	 ***************************************************************/
	
	public HashMap getMap(){
		return map;
	}
	
	public Object setInt(Object key, int value){
		return setInt(key, new Integer(value));
	}
	
	public Object setInt(Object key, Integer value){
		return setValue(key, value);
	}
	
	public Integer getInt(Object key){
		return (Integer)map.get(key);
	}
	
	public Object setShort(Object key, short value){
		return setShort(key, new Short(value));
	}
	
	public Object setShort(Object key, Short value){
		return setValue(key, value);
	}
	
	public Short getShort(Object key){
		return (Short)map.get(key);
	}
	
	public Object setBigDecimal(Object key, BigDecimal value){
		return setValue(key, value);
	}
	
	public BigDecimal getBigDecimal(Object key){
		return (BigDecimal)map.get(key);
	}
	
	public Object setDate(Object key, Date value){
		return setValue(key, value);
	}
	
	public Date getDate(Object key){
		return (Date)map.get(key);
	}
	
	public Object setString(Object key, String value){
		return setValue(key, value);
	}
	
	public String getString(Object key){
		return (String)map.get(key);
	}
	
	public Object setObject(Object key, Object value){
		return setValue(key, value);
	}
	
	public Object getObject(Object key){
		return map.get(key);
	}
	
	/* a null value removes the key */
 	private Object setValue(Object key, Object value){
 		if(value == null){
 			Object oldVal = map.remove(key);
 			return oldVal;
 		}else
 			return map.put(key, value);
 	}
 	
 	public boolean isValueSet(Object key){
 		return map.containsKey(key);
 	}
  	
 	/**
 	 * Returns null for an unset key. Dates use UK_FORMAT; everything else uses toString().
 	 */
 	public String valueToString(Object key){
 		if(map.containsKey(key)){
 			Object obj = map.get(key);
 			if(obj instanceof Date){
 				return Helper.UK_FORMAT.format((Date)obj);
 			}else
 				return obj.toString();
 		}else return null;
 	}
 	
 	/**
 	 * Also drops the column index, so getColumnIndex throws until the next run.
 	 */
 	public void reset(){
 		map.clear();
        resultSetColumns=null;
 	}
 	
 	/**
 	 * Used by clients to set Class that supports the Confirmer interface
 	 * for the purpose of calling <code>confirm()</code> some processings point.
 	 * <p>The default functionality is to just return false and continue
 	 * 
 	 * @param confirmer The object to user calling confirm() on
 	 */
 	public final void setConfirmer(Confirmer confirmer){
 		thisConfirmer = confirmer;
 	}
 	
	/*************************************
	 *   Parameterisable state
	 *********************************/

	/**
	 * @return Returns the trimStrings.
	 */
	protected boolean isTrimStrings() {
		return thisTrimStrings;
	}
	/**
	 * @param trimStrings The trimStrings to set.
	 */
	protected void setTrimStrings(boolean trimStrings) {
		this.thisTrimStrings = trimStrings;
	}
    
    // javax.swing.TableModel 
	protected void clearTM(){
		// clear the model on the event dispatch thread
		Runnable runner = new Runnable(){
				public void run(){
					TableModel tm = thisTM;
					
			        if (tm instanceof TableSorter){
			        	tm = ((TableSorter)tm).getModel();
					}
			        if (tm instanceof DCSTableModel){
			        	DCSTableModel actualModel = (DCSTableModel)tm;	
			        	actualModel.removeAllDataRows();
			        }
				}
		};
		// Queued on the event dispatch thread. The row additions from runEnquiry are queued after
		// it, so the clear runs before any new rows appear.
		SwingUtilities.invokeLater(runner);
 	}
	
	/**
	 * Returns a JDBC ResultSet for querying the database.
	 * @return a ResultSet. Consider as read-only and not to be closed.
	 */
	public ResultSet getResultSet(){
		String sql = null;
		ResultSet rs = null;
		// The default prepareSQL() returns null, so a subclass that sets prepared must override
		// it.
		if(!prepared){
			sql = buildSQL();
			rs = Helper.enquiryQuery(sql);
		}else{
			PreparedStatement stat = prepareSQL();
			rs = Helper.executeQuery(stat);
		}
		return rs;
	}

	/**
	 * Retrieves the ResultSet and posts each row to the model
	 * on the event dispatch thread.
	 */
	public void runEnquiry() {
		clearTM();
		ResultSet rs = getResultSet();
		
		// The model is still cleared when there is no result set.
		if (rs == null) {
			return;
		}
	
		int count = 0;
		try{
			final ResultSetMetaData metaData = rs.getMetaData();	
            // Rebuilt on every run. With duplicate column names the last index wins.
            resultSetColumns = new HashMap();
			
			int rowCount = 0;
			int colCount = metaData.getColumnCount();

			// JDBC columns start at 1.
			for(int i=1;i<colCount+1;i++){
                resultSetColumns.put(metaData.getColumnName(i), new Integer(i));
            }
			
			// iterate through each row in the ResultSet
			while (rs.next()) { 
			
				// warning when exceeding 5000 rows
				if ( rowCount++ == 5000 ) {
					// rowCount is incremented after the test, so the 5001st row throws. The first
					// 5000 rows are already queued and stay in the model. The finally block still
					// closes the result set.
					throw new ie.galrirel.common.ApplicationException("This report has produced more than 5000 lines.\nPlease select more criteria for your search.");
				}
							
				// iterate through each column in the ResultSet
				final Object[] currentRow = new Object[colCount];
				// A fresh array is built for each row, so each queued runnable keeps its own
				// values.
				for (int col = 1; col <= colCount; col++) {
					Object currentObject = rs.getObject(col);
				
					// Trimming can be switched off by a subclass, as in the buildSQL example.
					if ( (thisTrimStrings) && (currentObject instanceof java.lang.String) ) {
						currentObject = ((String)currentObject).trim();
					}
				
					// Keeps the same milliseconds as a plain java.util.Date. Other Date subclasses
					// pass through unchanged.
					if (currentObject instanceof java.sql.Date){
						Date date= new Date(((java.sql.Date)currentObject).getTime());
						currentObject = date;
					}
			
					// add current field to the object array
					currentRow[col - 1] = currentObject;
				}
		
				// add the current row to the tablemodel
				Runnable runner = new Runnable(){
					public void run(){
						addDataRow(currentRow, metaData);
					}
				};
				SwingUtilities.invokeLater(runner);	
				
			}	
		}catch(SQLException ex){
			throw new RuntimeException("SQL Error: " + ex.getErrorCode(), ex);		
		}finally { 
			// The result set and statement are closed here, so rows must be copied out beforehand.
			Helper.killResultSetandStatement(rs);
		}		
	}
		
	/**
	 * Inspects model state and returns the concerete 
	 * implementation of <code>TableModel</code>.
	 * @return concrete implementation of <code>TableModel</code>,
	 * typically <code>DCSTableModel</code>.
	 */
	abstract public TableModel getTM();

	/**
	 * Builds SQL String from model values, which will be used for querying database.
	 * <p>Example:
	 * <pre>
	 * 	protected String buildSQL(){
	 * 		StringBuffer sb = new StringBuffer();
     *
	 * 		sb.append("select * from ledt_head");
     *
	 * 		if(isTrimStrings())
	 * 			setTrimStrings(false);
	 *
	 * 		return sb.toString();
	 * }
	 * </pre>
	 * @return SQL String
	 */
	abstract protected String buildSQL();

	/**
	 * Prepares the actual SQL String and provides a parameters to the
	 * prepared statement.
	 * @return PreparedSatement
	 */
	protected PreparedStatement prepareSQL(){
		return null;	
	}
	

	/**
	 * Responsible for populating model with each row of the <tt>ResultSet</tt>.
	 * This method is called on the Swing event dispatch thread.
	 * 
	 * @param rows		the values to add to the model
	 * @param metaData	meta data for the current ResultSet  
	 */
	abstract public void addDataRow(Object[] rows, ResultSetMetaData metaData);

	/**
	 * Prompt the user before continuing <tt>process()</tt>
	 * @return the Confirmer's state; <code>false</code> if there is no Confirmer,
	 * <tt>true</tt> if the <tt>process()</tt> should continue.
	 */
	protected boolean checkForConfirmation(){
		// With no Confirmer, processing does not continue.
		if(thisConfirmer == null)
			return false;	
		return thisConfirmer.confirm();
	}
	
	public String toString(){
		StringBuffer result = new StringBuffer();
		result.append(getClass().getName()+" : "+hashCode());
		result.append(map.toString());
		return result.toString();
	}

    // contains 'columnName'->columnIndex
    protected HashMap resultSetColumns;
    
    /**
     * @param columnName The column name from this executed ResultSet
     * @return The 'JDBC' style columnIndex pertaining to the given columnName.
     * @throws JDataRuntimeException If the query has not been executed or the column doesn't exist.
     */
    public int getColumnIndex(String columnName){
        if(resultSetColumns==null)
            throw new JDataRuntimeException("Cannot query column data before query has been run");
        if(resultSetColumns.containsKey(columnName))
            return ((Integer)resultSetColumns.get(columnName)).intValue();
        else
            throw new JDataRuntimeException("column not found");
    }

    /**
     * Like getColumnIndex, but returns -1 for an unknown column instead of throwing.
     */
    public int getColumnIndex2(String columnName){
        if(resultSetColumns==null)
            throw new JDataRuntimeException("Cannot query column data before query has been run");
        if(resultSetColumns.containsKey(columnName))
            return ((Integer)resultSetColumns.get(columnName)).intValue();
        else
            return -1;
    }
}
