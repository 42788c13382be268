/*
 * Shows a collection of beans as a Swing table. Each bean is wrapped in a BeanMap, one per row.
 * The columnInfo map pairs each column header with a property key, and that key is used to read
 * and write values through the row's BeanMap. If the source collection is an ObservableCollection,
 * the model listens to it and rebuilds all rows on the event thread whenever it changes. By
 * default the editor manager makes every cell read-only.
 */
package ie.galrirel.common;

import ie.galrirel.common.collection.CollectionEvent;
import ie.galrirel.common.collection.CollectionListener;
import ie.galrirel.common.collection.ObservableCollection;
import ie.galrirel.common.map.BeanMap;
import ie.galrirel.common.map.LinkedMap;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class BeanTableModel<T> extends AbstractTableModel 
															implements CollectionListener								{

	/**
	 * Holds one BeanMap per element of values, in the collection's iteration order, so a row index
	 * is an index into this list.
	 */
	protected List mapValues = new ArrayList();
	/**
	 * columnInfo.get(col) gives the header, and columnInfo.getValue(col) gives the property key
	 * used with each BeanMap.
	 */
	private LinkedMap columnInfo = new LinkedMap();
	protected TableModelEditorManager editorManager;
	
	/** Map contains column names (properties) and their respective Method objects
	 * from the generic class (T) which provides information about them.
	 * It is filled from the bean passed to the constructor. */
	private transient LinkedMap readMethods = new LinkedMap();
	
	
	/**
	 * The observable source this model is registered on, or null if no observable collection has
	 * been supplied.
	 */
	private ObservableCollection obs;
	/**
	 * The collection last passed in, kept as given, while mapValues holds the wrapped snapshot.
	 */
	private Collection values;
	
	/**
	 * This is the only constructor for an empty table model
	 */
	public BeanTableModel() {
		this(new ArrayList());
	}
	
	
	protected void finalize() throws Throwable {
		super.finalize();
		mapValues = null;
		columnInfo = null;
		editorManager = null;
	}
	
	
	/**
	 * This constructor creates a table model with no columns.
	 * @param values - data for the given table model
	 */
	public BeanTableModel(Collection values) {
		this(values, new LinkedMap());
	}
	
	public BeanTableModel(Collection values, LinkedMap columnInfo) {
		// Rows are built before the listener is registered, so the model is already filled when
		// the first change event can arrive.
		initializeValues(values) ;
		
		// A plain collection is read only once, so later edits to it do not appear until setValues
		// is called.
		if(values instanceof ObservableCollection) {
			((ObservableCollection) values).addCollectionListener(this);
			obs = (ObservableCollection) values;
		}
		
		this.columnInfo = columnInfo;
		
		// The default manager returns false for every cell, which makes the table read-only until
		// another manager is set.
		setEditorManager(createDefaultTableEditorManager());
	}

	

	/**
	 * Constructor which passes in an instance of the generic class to the TableModel.
	 * @param values
	 * @param columnInfo
	 * @param object
	 */
	@SuppressWarnings("unchecked")
	public BeanTableModel(Collection values, LinkedMap columnInfo, T object){
		this(values, columnInfo) ;
		getClass().getTypeParameters() ;
		
		// Looks up a getter for each column's property on the sample object's class, so object
		// must not be null. If introspection fails, the stack trace is printed and that column
		// gets no entry, so readMethods can have fewer entries than there are columns.
		for( int i=0; i<columnInfo.size(); i++ ){
			
			PropertyDescriptor propertyDescriptor = null ;
			
			try {
				propertyDescriptor = new PropertyDescriptor((String) columnInfo.getValue(i), object.getClass()) ;
			} catch (IntrospectionException io){
				io.printStackTrace();
			}
			
			if( propertyDescriptor != null )
			{
				
				String name = propertyDescriptor.getName() ;
				Method readMethod = propertyDescriptor.getReadMethod() ;
				
				// properties without a read method are not added to the readMethods LinkedMap
				if( readMethod != null )
					readMethods.put(name, readMethod) ;
			}
		}
		
		setEditorManager(createDefaultTableEditorManager());
	}
	
	/**
	 * The values are copied into a list first so that any Collection can be iterated. The rows are
	 * then cleared and rebuilt, so an empty collection gives zero rows.
	 */
	protected void initializeValues(Collection values) {
		this.values = values;
		List listValues = new ArrayList(values);
		
		mapValues.clear();
		Iterator i = listValues.iterator();
		while (i.hasNext())  {
			mapValues.add(new BeanMap(i.next()));		
		}
	}
	
	public ObservableCollection getData(){
		return obs ;
	}
	
	public void addColumn(Object columnName, Object columnField) {
		columnInfo.put(columnName, columnField);
		// A structure change makes a JTable rebuild its columns from getColumnCount and
		// getColumnName.
		super.fireTableStructureChanged();
	}
	
	public void setValues(Collection values) {
		initializeValues(values);
		
		// The listener moves from the previous observable to the new one, so the old collection no
		// longer triggers reloads.
		if (values instanceof ObservableCollection) {
			if (obs != null) {
				obs.removeCollectionListener(this);
			}
			((ObservableCollection) values).addCollectionListener(this);
			obs = (ObservableCollection) values;
		}
		super.fireTableDataChanged();
	}
	
	public void setColumnInfo(LinkedMap columnInfo) {
		this.columnInfo = columnInfo;
		super.fireTableStructureChanged();
	}

	// also defined in interface
	public int getRowCount() {
		return mapValues.size();
	}
	
	public int getColumnCount() {
		return columnInfo.size();
	}
	

	public String getColumnName(int col) {
		// The header text is the toString of the columnInfo key.
		return columnInfo.get(col).toString();
	}
	
	/**
	 * The column class comes from the first row's getter, with primitive types boxed (int becomes
	 * Integer) so a JTable can pick a renderer. With no rows it falls back to readMethods by
	 * position, and otherwise to String.
	 */
	public Class getColumnClass(int col) {
		String s = (String) columnInfo.get(col);
			
			if (mapValues.size() == 0)
			{
			    if( readMethods.size() != 0 )
			    {
			    	Method m = (Method) readMethods.getValue(col) ;
			    	return m.getReturnType() ;
			    }
			    
				return String.class ;
			}
			
			BeanMap map = (BeanMap) mapValues.get(0);
			
			String methodName = (String) columnInfo.getValue(col) ;
			Method getter = map.getReadMethod(methodName) ;		
			
			// Every columnInfo value must name a readable property of the first bean's class,
			// otherwise this throws.
			if( getter == null ){
				throw new IllegalArgumentException("Could not find a method defined by "+methodName+" in " + map.getBean().getClass() + ". Please ensure the LinkedMap for this model has the correct values in it.") ;
			}
			
			Class t = getter.getReturnType() ;
			
			if( t == null )
				throw new RuntimeException("Method " + methodName + " has no return type!") ;
			
			// if its a primitive (i.e. int) then we need to transform it
			if( t.isPrimitive() )
			{
				return ClassUtilities.convertPrimitiveToObject(t);
			}
			else
			{
				return t ;
			}
	}	
	
	public boolean isCellEditable(int row, int col) {
		// Editability is left entirely to the editor manager, which setEditorManager keeps
		// non-null.
		return editorManager.isCellEditable(row, col, this);
	}
	
	public Object getBean( int row ){
		BeanMap map = (BeanMap) mapValues.get(row);
		return map.getBean() ;
	}

	// also defined in interface
	public Object getValueAt(int row, int col) {
		BeanMap map = (BeanMap) mapValues.get(row);
		// Reads the bean property named by the column's key through the row's BeanMap.
		return map.get(columnInfo.getValue(col));
	}
	
	// also defined in interface
	public void setValueAt(Object value, int row, int col) {
		BeanMap map = (BeanMap) mapValues.get(row);
		// Writes the value into the bean through its BeanMap, then repaints only that row.
		map.put(columnInfo.getValue(col), value);
		super.fireTableRowsUpdated(row, row);
	}
	
	// from CollectionListener
	public void collectionChanged(final CollectionEvent e) {
		// Collection events may arrive on any thread, so the rebuild and the table event are
		// posted to the event thread. The rows are reloaded from the event source, so that source
		// must be the collection itself.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				initializeValues((Collection) e.getSource()) ;
				// BeanTableModel.super is used to reach AbstractTableModel's fire method from
				// inside the anonymous Runnable.
				BeanTableModel.super.fireTableDataChanged();
			}
		});
	}
	
	protected TableModelEditorManager createDefaultTableEditorManager() {
		TableModelEditorManager result = new TableModelEditorManager(){
			public boolean isCellEditable(int row, int column, TableModel source) {
				return false;
			}			
		};
		return result;
	}
	
	public TableModelEditorManager getEditorManager() {
		return editorManager;
	}

	public void setEditorManager(TableModelEditorManager editorManager) {
		// Null is rejected because isCellEditable calls the manager without checking it.
		if (editorManager == null){
			throw new IllegalArgumentException("Cannot set EditorManager to null on a BeanTableModel");
		}
		this.editorManager = editorManager;
	}
	
	public LinkedMap getColumnInfo() {
		return columnInfo;
	}

	public Collection getValues() {
		return values;
	}

}
