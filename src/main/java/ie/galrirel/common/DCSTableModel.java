package ie.galrirel.common;

import ie.galrirel.common.util.ListMap;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 *
 * A modified DefaultTableModel that allows for
 * Shadow JTables that have columns & rows that are linked to the actual data table
 * 
 * The additional columns in the shadow table can hold data that is not visable on the screen.
 * This data can then be easily retrieved.
 * 
 * Example could be holding a description and ID in a selection screen.
 */
public class DCSTableModel extends DefaultTableModel implements Reorderable
{
	private static final Log logger = LogFactory.getLog("DCSTableModel");
	
	/**
	 * dType drives getColumnClass. checkTypes validates against dataTypes instead, or dType when
	 * dataTypes is unset, and the two are separate arrays.
	 */
	private Class[] dType;
	private Class[] shadowDataType;
	private boolean[] editable;
	
	/**
	 * Starts as an empty model so shadow calls never hit null before defineShadowTable.
	 * usingShadow stays false until then.
	 */
	private DefaultTableModel shadow = new DefaultTableModel(); 
	
	private boolean usingShadow = false;
	private int shadowColCount; // Number of columns on shadow JTable
	private int colCount = 0;  // Holds number of normal columns we start with
	private int rowCount = 0;

	private boolean _checkTypes = false;
    
    
    /** Uses to generate row numbers for jtable */
    private  String[] colgens = null;
	
    private String[] headers;
    private Class[] dataTypes;
    
    private CustomIsCellEditable checker = null;
	
    
    public DCSTableModel()
	{
    	
	}
    
    /**
     * Detaches listeners and drops references so a collected model keeps nothing reachable.
     */
    @Override
    protected void finalize() throws Throwable
    {
    	super.finalize();
    	TableModelListener[] listeners = getTableModelListeners();
    	for (TableModelListener listener : listeners)
		{
			removeTableModelListener(listener);
			listener = null;
		}
    	shadow = null;
    	dType = null;
    	shadowDataType = null;
    	editable = null;
    	colgens = null;
    	checker = null;
    }
    
    /**
     * Creates a table model using a list map to define its headers
     */
    public DCSTableModel(ListMap cols, ListMap shadows)
    {
    	this(getHeaders(cols), getClasses(cols),
    			getHeaders(shadows), getClasses(shadows));
    }
	
    
    public DCSTableModel(String[] headers, Class[] dataTypes, String[] shadowHeaders, Class[] shadowDataTypes)
    {
    	// Main headers and types must pair up. A length mismatch in the shadow arrays does not
    	// throw; it leaves no shadow defined.
    	if(headers.length != dataTypes.length)
				throw new RuntimeException("headers("+headers.length+") and types ("+dataTypes.length+") are different lengths");
    	defineMainTable(headers, dataTypes);
    	defineShadowTable(shadowHeaders, shadowDataTypes);
    	
    	this.headers = headers;
    	this.dataTypes = dataTypes;
    }
    
    
    /**
     * Creates a table model using a list map to define its headers
     */
    public DCSTableModel(ListMap cols)
    {
    	this(getHeaders(cols), getClasses(cols));
    }
    
    public DCSTableModel(String[] headers, Class[] dataTypes)
    {
    	// No shadow is defined here. Rows added with the single-argument addDataRow then go to the
    	// main model only.
    	defineMainTable(headers, dataTypes);
    	
    	this.setHeaders(headers);
    	this.setDataTypes(dataTypes);
    }
    
    /**
	 * Overriden to support both column classes and column names
	 * 
	 * @param colName the headings for the column
	 * 
	 * @param className the object class of the column !!really imply shouldn't allow user to do this
	 * but to be compatible with Default TableModel I will allow it
	 */
	public void addColumn(String colName, Class className)
	{
		// Grows editable and dType by one slot so both stay as long as the column list. The new
		// column is uneditable, and editable is created if it was never defined.
		addColumn(colName);
		
		if (null == editable)
		{
			editable = new boolean[0];
		}
		
		
		if (dType == null) // Its the first time... Ok!
		{
			dType = new Class[0];
		}
		if (null != editable)
		{
			boolean[] newEditable = new boolean[this.getColumnCount()];
			System.arraycopy(editable, 0, newEditable, 0, editable.length);
			editable = newEditable;
		}
		
		
		Class[] newArray = new Class[dType.length + 1];
		
		System.arraycopy(dType, 0, newArray, 0, dType.length);
		newArray[newArray.length - 1] = className;
		dType = null;
		dType = newArray; // validate with new array
	}
   
	/**
	 * Main table has been defined the same as previous versions with array arguements being passed to constructor
	 */
	public void defineMainTable(String[] headers, Class[] dataTypes)
	{
		if (headers.length == dataTypes.length)
		{
		
			for (int r = 0; r < headers.length; r++)
			{
				// This resolves to DefaultTableModel.addColumn(Object), so dType is set once below
				// rather than per column.
				addColumn(headers[r].toString()); // make the colums
			}
			
			this.dType = new Class[headers.length];
			// Every column starts uneditable until setColumnEditable is called.
			this.editable = new boolean[headers.length];
			
			System.arraycopy(dataTypes, 0, this.dType, 0, dataTypes.length);
			this.colCount = headers.length;
		}
		else
		{
			
			
			throw new RuntimeException("Please ensure the Column Classes are defined correctly when you are initialising the DCSTableModel!");
		}
	}
	
	
	public void defineShadowTable(String[] headers, Class[] dataTypes)
	{
		String errMsg = "";
		// A length mismatch neither throws nor replaces an existing shadow.
		if (headers.length == dataTypes.length)
		{
			// A fresh model replaces the old one, so any shadow rows already present are dropped.
			shadow = new DefaultTableModel();
			for (int r = 0; r < headers.length; r++)
			{
				shadow.addColumn(headers[r].toString()); // make the colums
			}
			this.shadowDataType = new Class[headers.length];
			System.arraycopy(dataTypes, 0, this.shadowDataType, 0, dataTypes.length);
			this.shadowColCount = headers.length;
			this.usingShadow = true;
		}
		else
		{
			errMsg = "ERROR: Number of Shadow Headings must match Number of Data Types";
		}
	}
	
	
	/**
	 * Flag turns on checking of the data types when adding records
	 */
	public boolean isCheckTypes()
	{
		return _checkTypes;
	}
	public void setCheckTypes(boolean ct)
	{
		_checkTypes = ct;
	}
	
	
	/**
	 * Ensures that the data types of the data is correct 
	 */
	private void checkTypes(Object[] data, boolean isShadow)
	{
		// Null cells match any type. A mismatch is only logged, and the row is still added. The
		// assert holds only when assertions are enabled.
		Class[] types = isShadow?shadowDataType:(dataTypes != null ? dataTypes : dType);
		
		assert data.length == types.length;
		
		for(int i=0;i<data.length;i++)
		{
			if(data[i] == null)
				continue;
			
			if(types[i].isAssignableFrom(data[i].getClass()) == false)
			{
				if(isShadow)
				{
					logger.warn("Column "+i+" on shadow ("+shadow.getColumnName(i)+") bad data type (expecting "+shadowDataType[i].getName()+" got "+data[i].getClass().getName()+")");
				}
				else
				{
					logger.warn("Column "+i+" on main ("+getColumnName(i)+") bad data type (expecting "+types[i].getName()+" got "+data[i].getClass().getName()+")");
				}
			}
		}
	}
	
	/**
	 * Ensures that the data types of the data is correct 
	 */
	private void checkTypes(Vector<?> data, boolean isShadow)
	{
		Class[] types = isShadow?shadowDataType:(dataTypes != null ? dataTypes : dType);
		
		assert data.size() == types.length;
		
		for(int i=0;i<data.size();i++)
		{
			Object datum = data.get(i);
			if(datum == null)
				continue;
			
			if(types[i].isAssignableFrom(datum.getClass()) == false)
			{
				if(isShadow)
				{
					logger.warn("Column "+i+" on shadow ("+shadow.getColumnName(i)+") bad data type (expecting "+shadowDataType[i].getName()+" got "+datum.getClass().getName()+")");
				}
				else
				{
					logger.warn("Column "+i+" on main ("+getColumnName(i)+") bad data type (expecting "+types[i].getName()+" got "+datum.getClass().getName()+")");
				}
			}
		}
	}
	/**
	 * Method that adds a Data Row with no Shadow Data. When This is
	 * used on a Shadow table, nulls are added into the shadow table
	 */
	public void addDataRow(Object[] rowData)
	{
		if(_checkTypes)
			checkTypes(rowData, false);
		addRow(rowData);
		if(usingShadow)
		{
			// An all-null shadow row keeps row n of the main model matched to row n of the shadow.
			Object[] dummy = new Object[shadow.getColumnCount()];
			addShadowRow(dummy);
		}
	}

	public void addDataRow(Vector rowData)
	{
		if(_checkTypes)
			checkTypes(rowData, false);
		
		addRow(rowData);
		if(usingShadow)
		{
			Object[] dummy = new Object[shadow.getColumnCount()];
			// Keep the shadow table in step with an empty row
			addShadowRow(dummy);
		}
	}

	private void addShadowRow(Object[] rowData)
	{
		shadow.addRow(rowData);
	}


	// Add row with shadow data 
	public void addDataRow(Object[] rowData, Object[] shadowRowData)
	{
		if(_checkTypes)
			checkTypes(rowData, false);
		if(_checkTypes)
			checkTypes(shadowRowData, true);
		// The shadow row goes in first, so listeners fired by the main addRow can already read it.
		shadow.addRow(shadowRowData);
		addRow(rowData);
	}
	

	public void addDataRow(Vector rowData, Vector shadowRowData)
	{
		if(_checkTypes)
			checkTypes(rowData, false);
		if(_checkTypes)
			checkTypes(shadowRowData, true);
		shadow.addRow(shadowRowData);
		addRow(rowData);
	}

	// Remove all data rows from both the shadow and main data model
	public void removeAllDataRows()
	{
		setRowCount(0);
		if (shadow != null)
			shadow.setRowCount(0);
	}

	// Remove a row from both the shadow table and the main table
	public void removeDataRow(final int as_RowNumber)
	{
		System.out.println("Removing row number="+as_RowNumber);
		
		Runnable run = new Runnable()
		{

			public void run()
			{
				// Main and shadow are removed together on the EDT. invokeAndWait means the row is
				// gone when this method returns.
				removeRow(as_RowNumber);
				if (as_RowNumber < shadow.getRowCount())
					shadow.removeRow(as_RowNumber);
			}
		};
		
		if(SwingUtilities.isEventDispatchThread())
		{
			run.run();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(run);
			}
			catch (InterruptedException in)
			{
				throw new RuntimeException(in);
			}
			catch (InvocationTargetException inv)
			{
				throw new RuntimeException(inv);
			}
		}
	}

	@Override
	public void setRowCount(int rowCount)
	{
		super.setRowCount(rowCount);
		// Pads or trims the shadow to the same count. For example, 10 rows set to 3 leaves 3 in
		// each model.
		shadow.setRowCount(rowCount);
		
	}

	public void insertDataRow(int row, Object[] rowData, Object[] shadowData)
	{
		logger.info("inserting data: ");
		
		final int r = row;
		final Object[] rowD = rowData;
		final Object[] shadowD = shadowData;
		Runnable run = new Runnable(){
			public void run() 
			{
				// As in removeDataRow, invokeAndWait means the row exists when this method returns.
				insertRow(r,rowD);
				if (shadow.getRowCount() < r)
					shadow.setRowCount(r);
				shadow.insertRow(r, shadowD);			
			}			
		};
		
		if(SwingUtilities.isEventDispatchThread())
		{
			run.run();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(run);
			}
			catch (InterruptedException in)
			{
				throw new RuntimeException(in);
			}
			catch (InvocationTargetException inv)
			{
				throw new RuntimeException(inv);
			}
		}
	}

	/* Methods to access the shadow table */
	public String getShadowColumnName(int col)
	{
		return shadow.getColumnName(col);
	}

	// Will be used with the getShadowValueAt(row, col) method to work with the 
	// shadow table
	public int getShadowColumnCount()
	{
		// Reports 0 when no shadow was defined, even though an empty shadow model exists.
		if (usingShadow)
		{
			return shadow.getColumnCount();
		}
		else
		{
			return 0;
		}
	}

	// Gets the requested value from the shadow table
	public Object getShadowValueAt(int row, int col)
	{
		return shadow.getValueAt(row, col);
	}
 /**Actually setting data using this function so you can set all data
	 * distributed around the database.
	 * Not just what you want the user to see!
 */
	public void setShadowValueAt(Object obj, int row, int col)
	{
		shadow.setValueAt(obj, row, col);
	}



	public String getShadowColumnClass(int c)
	{
		return shadowDataType[c].toString();
	}

	public Class getColumnClass(int c)
	{
		// Null before any column types exist.
		return dType == null?null:dType[c];
	}

	public void setColumnClass(int col, Class cl)
	{
		dType[col] = cl;// Throws exception if invalid input
		
	}

	public void setColumnEditable(int column)
	{
		editable[column] = true;
	}
	public void setColumnUnEditable(int column)
	{
		editable[column] = false;
	}

	@Override	
	// Editable state can be toggled by column number; a custom checker
	// can further restrict editing of editable columns.
	public boolean isCellEditable(int row, int column)
	{
		// The checker can only narrow editing: it is consulted for editable columns, and an
		// uneditable column stays uneditable.
		if (checker != null && editable[column])
		{
			return this.checker.isCellEditable(row, column, this);
		}
		
		return this.editable[column];
	} 
		
	// Returning the object User can add custom implementation of the isCellEditable method
	// user makes a new CustomIsCellEditable Object and sets the custom check method
	public void setCustomChecker(CustomIsCellEditable check)
	{
		checker = check;
	}
	
	public DefaultTableModel getShadowTable()
	{
		return shadow;
	}
	
		
	public boolean usingShadow()
	{
		return usingShadow;
	}

	/**	 
	 Extends the original model with the data and shadow data of the new model
	 when in the searchScreen they want to extend their current search criteria
	 (also adds title data to the shadow table)
	 */	
	public void extendTable(DCSTableModel newTable)
	{
		DefaultTableModel newShadow = null;
		List newShadowVector = null;
		
		if (newTable == null) 
			return;

		// Models with a different column count are ignored without error. Appended rows skip type
		// checking.
		if (this.getColumnCount() != newTable.getColumnCount())
		{
			return;
		}

		List newTableVector = newTable.getDataVector();
		if (usingShadow())
		{
			newShadow = newTable.getShadowTable();
			newShadowVector = newShadow.getDataVector(); 
		}
		for (int r = 0; r < newTable.getRowCount(); r++)
		{
			addRow((Vector)newTableVector.get(r));
			if (usingShadow())
			{
				// A missing shadow row is filled with nulls so alignment survives.
				if (newShadowVector.get(r) == null)
				{
					Object[] dummy = new Object[shadow.getColumnCount()];
					addShadowRow(dummy);
				}
				else
				{
					shadow.addRow((Vector) newShadowVector.get(r));
				}
			}
		}
	}
    
	
	/**
	 * Allows you to set what data should be used to generate the rows
	 * @param gens
	 */
	public void setColGens(String[] gens)
	{
		// Null keeps the current generators.
		if(gens == null)
		{
			return;
		}
		
		// One generator is required per current column. For example, 4 columns need a 4-element
		// array.
		if(gens.length != getColumnCount())
			throw new RuntimeException("Setting ColGens is invalid length :"+gens.length+"(expected :"+getColumnCount()+")");
		
		colgens = gens;
	}
        
    public String[] getColGens()
    {
        return this.colgens; 
    }

	/**
	 * Find a row in the shadow table using the passed in value
	 * that matches one of the value int the shadow colum passed in
	 * 
	 */
	public int findShadowRow(int shadowcol, Object value)
	{
		if(!usingShadow())
			return -1;
		
		// find the shadow row number
		if(shadow.getRowCount() == 0)
			return -1;
		
		// Returns the first matching row, or -1. A null value matches only a null cell.
		for(int row=0;row<shadow.getRowCount();row++)
		{
			Object comp = shadow.getValueAt(row, shadowcol);
			if(value == null)
			{
				if(comp == null)
					return row;
			}
			else
			{
				if(value.equals(comp))
					return row;
			}
		}
		
		return -1;
		
	}
	
	private static String[] getHeaders(ListMap map)
	{
		String[] result = new String[map.size()];
		
		Set keySet = map.keySet();
		int index = 0;
		// Headers and classes pair up by index because getHeaders and getClasses both walk keySet,
		// placing the i-th key at index i.
		for(Iterator iter=keySet.iterator();iter.hasNext();)
		{
			String key = (String)iter.next();
			result[index] = key;
			index++;
		}
		
		return result;
	}
	
	private static Class[] getClasses(ListMap map)
	{
		Class[] result = new Class[map.size()];
		
		Set keySet = map.keySet();
		int index = 0;
		for(Iterator iter=keySet.iterator();iter.hasNext();)
		{
			String key = (String)iter.next();

			result[index] = (Class)map.get(key);
			index ++;
		}
		
		return result;
	}


	public String[] getHeaders() {
		return headers;
	}


	public void setHeaders(String[] headers) {
		this.headers = headers;
	}


	public Class[] getDataTypes() {
		return dataTypes;
	}


	public void setDataTypes(Class[] dataTypes) {
		this.dataTypes = dataTypes;
	}

	
	public void reorder(int fromIndex, int toIndex)
	{
		System.out.println("Moving "+fromIndex+" to "+toIndex);
		// Both rows are copied before removal, because removal shifts the later indexes down.
		Object[] dataRow = copyArray(fromIndex, this);
		Object[] shadowRow = copyArray(fromIndex, shadow);
		removeDataRow(fromIndex);
		// The index applies to the list after removal. For example, with 5 rows, moving 1 to 4
		// leaves 4 rows, so 4 < 4 is false and the row is inserted at the end. Moving 0 to 5 gives
		// 4 < 5, so the row is appended. The append runs on the calling thread, while an insert
		// made off the EDT is queued.
		if(getRowCount() < toIndex)
			addDataRow(dataRow, shadowRow);
		else
			insertDataRow(toIndex, dataRow, shadowRow);
	}
	
	private Object[] copyArray(int row, TableModel model)
	{
		// Uses the given model's own column count, so main and shadow rows are copied at their own
		// widths.
		int len = model.getColumnCount();
		Object[] newarray = new Object[len];
		for(int i=0;i<len;i++)
		{
			newarray[i] = model.getValueAt(row, i);
		}
		return newarray;
	}
	

}
