package ie.galrirel.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.ColumnInfo;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/** DCS Combo box.
 * This combo box needs an entity table as its base. It establishes
 * the data selection for its dropdownlist.
 * Each object in the data set is shown in the combo box according to a 
 * supplied column name (i.e. the display column).
 * DCSComboBox supports the notion of a default value. If a default selected
 * object is set, it is added to the top of the drop down list.
 */
public class DCSComboBox extends JComboBox
{
	private DefaultComboBoxModel thisModel = null;
	private Object thisDefaultSelectedItem = null;
	private EntityTable thisEntityTable = null;
	
	private ColumnInfo thisDisplayColumnInfo;
	
	public static final String PROPERTY_NAME_DEFAULT_SELECTED_OBJECT = "defaultSelectedObject";
		
	// Constructors
	public DCSComboBox() {
		// Passes nulls, so with a database connection open this throws IllegalArgumentException;
		// without one it gives an empty, unloaded box.
		this(null, null, null);
	}
	
	public DCSComboBox(EntityTable entityTable, String displayColumn) {
		this(entityTable, displayColumn, null);
	}
	
	public DCSComboBox(EntityTable entityTable, String displayColumn, Object defaultSelectedItem)	{
		// Without a database connection the box keeps the default empty model with no entity
		// table, display column or default item, and the argument checks below are skipped.
		if (!DBConnection.isConnected())
			return;
	
		if (entityTable == null)
			throw new IllegalArgumentException("Cannot instantiate with null entityTable");
		if (displayColumn == null)
			throw new IllegalArgumentException("Cannot instantiate with null displayColumn");
		
		// Find displayColumnInfo
		ColumnInfo displayColumnInfo = null;
		// Column names are matched exactly and case-sensitively; the first match wins.
		Iterator iter = entityTable.columnIterator();
		while (iter.hasNext()) {
			ColumnInfo currentColumnInfo = (ColumnInfo) iter.next();
			if (currentColumnInfo.getName().equals(displayColumn)) {
				displayColumnInfo = currentColumnInfo;
				break;
			}
		}
		if (displayColumnInfo == null)
			throw new IllegalArgumentException("entityTable does not contain displayColumn");
		
		// Setup
		thisDisplayColumnInfo = displayColumnInfo;
		thisEntityTable = entityTable;
		// Kept disabled until loadModel finishes and re-enables it, so if loading throws the box
		// stays disabled.
		setEnabled(false);
		thisDefaultSelectedItem = defaultSelectedItem;
		loadModel();
	
		// Create prototype display value
		setPrototypeDisplayValue(createProtoTypeDisplayValue());
	}
	
	/**
	 * Builds one "m" per character of the display column's size, e.g. a size of 8 gives
	 * "mmmmmmmm". The width then comes from the column definition rather than from measuring every
	 * loaded item. A size of zero or less gives an empty string.
	 */
	private String createProtoTypeDisplayValue() {
		StringBuffer result = new StringBuffer("");
		int columnWidth = thisDisplayColumnInfo.getSize();
		
		for (int character=0; character<columnWidth; character++)
			result.append("m");
		
		return result.toString();
	}

	protected void loadModel() {
		// The query name is the table name plus ".SELECT_ALL", e.g. "Customer.SELECT_ALL". Every
		// row is loaded, and the whole list is rebuilt on each call.
		Vector businessObjectList = thisEntityTable.buildList(null, thisEntityTable.getTableName()+".SELECT_ALL");
		Vector wrappedList = new Vector();
		
		// Wrap each businessObject and add to vector
		Iterator iter = businessObjectList.iterator();
		while (iter.hasNext()) {
			BusinessObject bObj = (BusinessObject) iter.next();
			wrappedList.add(new ComboItemWrapper(bObj));
		}		
		
		// If a defaultSelected item is set, add it to model at top of list.
		if (thisDefaultSelectedItem!=null) {
				// The default item is inserted as given, not wrapped, so it is the only entry that
				// is not a ComboItemWrapper. getSelectedObject depends on this by identity.
				wrappedList.insertElementAt(thisDefaultSelectedItem, 0);
		}
		
		thisModel = new DefaultComboBoxModel(wrappedList);
		setModel(thisModel);
		setEnabled(true);
	}
	
	public void setDefaultSelectedItem(Object defaultSelectedItem) {
		if (thisDefaultSelectedItem != defaultSelectedItem) {
			Object old = thisDefaultSelectedItem;
			thisDefaultSelectedItem = defaultSelectedItem;
			loadModel();
			firePropertyChange(PROPERTY_NAME_DEFAULT_SELECTED_OBJECT, old, defaultSelectedItem);
		}
	}
	
	public Object getDefaultSelectedItem() {
		return thisDefaultSelectedItem;
	}
	
	/*
	 * Gets the selected businessObject.
	 * Returns null if nothing is selected or if the
	 * default selected item is the current selection.
	 */
	public Object getSelectedObject()
	{
		Object result = null;
		// The default item is excluded by reference identity before the cast. Any other selection
		// that is not a wrapper would fail the cast.
		if (thisModel != null  &&   getSelectedIndex() != -1   &&   getSelectedItem() != thisDefaultSelectedItem)
			result = ((ComboItemWrapper)thisModel.getSelectedItem()).getObject();
		return result;
	}

	public final void setSelectedObject(BusinessObject selectedObject)
	{
		thisModel.setSelectedItem(new ComboItemWrapper(selectedObject));
	}
	
	/** Each item in the model is an instance ComboItemWrapper */
	private class ComboItemWrapper
	{
		BusinessObject thisObject;
		
		ComboItemWrapper(BusinessObject object)
		{
			thisObject = object;
		}

		/**
		 * Shows the display column of the wrapped row, trimmed. A null object shows as an empty
		 * string.
		 */
		public String toString()
		{
			String result = "";
			if (thisObject != null)
				result += thisObject.getRow().getString(thisDisplayColumnInfo.getName()).trim();
			return result;
		}

		/** Retrieve the business object.
		 */
		public Object getObject()
		{
			return thisObject;
		}

		/**
		 * Requires a non-null wrapped object.
		 */
		public int hashCode()
		{
			return thisObject.hashCode();
		}
		
		/**
		 * Two wrappers match only when they hold the very same business object instance.
		 */
		public boolean equals(ComboItemWrapper comboItemWrapper) {
			if (comboItemWrapper==null) return false;
			return comboItemWrapper.getObject() == thisObject;
		}

		public boolean equals(Object object) {
			return object instanceof ComboItemWrapper && equals((ComboItemWrapper) object);
		}
	}
}
