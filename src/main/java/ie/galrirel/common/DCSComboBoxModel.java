package ie.galrirel.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/** DataSources Combo Box Model.
 * Use this class to overcome the difficulties of finding a Combobox
 * selected item via the item's actual data. Ex. Find a combobox
 * list specified by a string entered by the user but you're unaware
 * of the index.<br>
 * This class compensates for the above scenario by maintaining a 
 * <em>shadow</em> (a map keyed by list index) that can be searched
 * for and/or updated independently of the combobox list.<br> 
 * The ordering (either incremental or decremental) of the combobox and 
 * the <em>shadow</em> will always be synchronized.
 */
public class DCSComboBoxModel extends DefaultComboBoxModel {

	/**
	 * Maps each Integer list index to the shadow object at that index. Every change to the list
	 * order must re-key this map so that keys stay equal to positions.
	 */
	private HashMap shadowData = null;
	
	/** No-arg constructor */
	public DCSComboBoxModel() {
		super();
		shadowData = new HashMap();
	}

	/**
	 * The shadow map is copied, so later changes to the caller's map do not reach the model. Its
	 * keys must already be Integer positions matching the vector.
	 */
	public DCSComboBoxModel(Vector i_vecItems, HashMap i_hmShadowItems) {
		super(i_vecItems);
		shadowData = new HashMap(i_hmShadowItems);
	}


	/** Add an element to the combobox model.<br>
	 * Please note that there are two parameters being
	 * supplied with every call to this method.
	 * The first is the <em>actual</em> object
	 * used to populate the combobox list.
	 * The second is a <em>shadow</em> object that
	 * maintains a one-to-one relationship with the first.<br>
	 * 
	 * For example, <b>data</b> could be a CodeStkRuleInfo
	 * which is displayed in the combobox and <b>shadow</b>
	 * could be a StockCatInfo.<br>
	 * 
	 * Another example :  <b>data</b> could be a SalesAreaInfo
	 * and <b>shadow</b> could be a SalesAreaExtraInfo
	 * 
	 * The advantage to be gained is the ability to link
	 * two or more data structures together in an easily
	 * accessible manner.</br>
	 */
	public void addElement(Object data,Object shadow) {
		// Check to see if the data being added is already there
		// Helps prevent double buffering
		if ( super.getIndexOf(data) >=0 )
			throw new RuntimeException("Object [" + data + "] already added to list.");

		// Add the data to the data model
		super.addElement(data);

		// Find its placement in the list.
		int ix = getIndexOf(data);

		// Assure correct entry in both keys and values.
		shadowData.put(new Integer(ix),shadow);
	}


	/** Return the shadow value of the currently selected item.<br>
	 * <br>
	 * Example:<br>
	 * assume underlying data is CodeStkRule and shadow is StockCat.<br>
	 * From the combobox, another class need only invoke this method
	 * via a codeStkRuleJComboxBox.getSelectedShadow(); then cast
	 * the result to StockCatInfo to be used in applicable code.<br>
	 * <br>
	 * Likewise, which would be the case if the combobox displayed
	 * a stockcat, would be to invoke:<br>
	 * StockCatInfo stockCat = (StockCatInfo)
	 * myComboBox.getSelectedShadow();
	 */
	public Object getSelectedShadow() {
		// With nothing selected getIndexOf returns -1, so no key matches and null is returned. A
		// null return can also mean the selected item was added with a null shadow.
		Integer key = new Integer(getIndexOf(getSelectedItem()));
		return shadowData.get(key);
	}

	/** Get the shadow data at a specified index within the model.<br>
	 * Example:<br>
	 * this.testCodeStkRuleCombo.setSelectedIndex(2);<br>
	 * StockCatInfo stockCat = (StockCatInfo)
	 * this.testCodeStkRuleCombo.getShadowElementAt(2);
	 */
	public Object getShadowElementAt(int index) {
		// An index outside the list, or one that has no shadow, gives null rather than an
		// exception.
		Integer key = new Integer(index);
		return shadowData.get(key);
	}

	/** Ability to default the combo box to the index with the 
	 * specified shadow value.<br>
	 * Recall that the shadow represents the hidden object
	 * associated with the actual object. Therefore, to set the
	 * currently selected index to 2 whose associated shadow is 'MySupplier'
	 * simply use 
	 * setSelectedViaShadow(MySupplier);
	 */
	public void setSelectedViaShadow(Object shadow) {

		// Selection is left unchanged when there are no shadows or when no entry matches.
		if (shadowData.isEmpty()) {
			return;
		}

		// HashMap order is unspecified, so if several items share an equal shadow it is not
		// defined which one gets selected. A null shadow matches only a null argument; other
		// shadows are compared with equals.
		Set entries = shadowData.entrySet();
		Iterator cursor = entries.iterator();
		int index;
		while (cursor.hasNext()) {
			Map.Entry entry = (Map.Entry) cursor.next();
			if (entry.getValue() == null) {
				if (shadow == null) {
					index = ((Integer) entry.getKey()).intValue();
					setSelectedItem(getElementAt(index));
					break;
				}
			}
			else if (entry.getValue().equals(shadow)) {
				index = ((Integer) entry.getKey()).intValue();
				setSelectedItem(getElementAt(index));
				break;
			}
		}
	}


	/** Insert data and shadow at the specified index */
	public void insertElementAt(Object data, Object shadow, int index) {
		// The list insert, and the listener events it fires, happen before the shadow is re-keyed,
		// so listeners still see the old shadow positions.
		super.insertElementAt(data,index);
		// Put the new insertion into the hashtable.
		reSequenceShadow(data, shadow, index);
	}

	/**
	 * Rebuilds the map with the new shadow at index and every entry from index onward moved up
	 * one. Example: shadows at 0, 1 and 2 with an insert at 1 give the new one at 1, old 1 at 2
	 * and old 2 at 3.
	 */
	private void reSequenceShadow(Object data, Object shadow, int index) {
		// Handle all ordering of the values within the hashtable.
		// Make space for the inserted data.
		HashMap tempShadow = new HashMap();
		Object objKey = null;
		Object objValue = null;

		if (shadowData.size() == 0) {
			// Shadow is empty - add value
			int ix = getIndexOf(data);
			shadowData.put(new Integer(ix),shadow);
			return;
		}


		shadowData.keySet().iterator();
		// Copy shadow to temp map
		int liCnt = 0; // Copying and shadow counter
		int tempCnt = 0; // original index before inserted value
		while( liCnt < shadowData.size() ) {
			if ( liCnt == index ) {
				// 1st pass through
				// Add the new shadow.
				tempShadow.put(new Integer(index),shadow);
				// increment orginal index pointer to the next object
				// (after the inserted one).
				tempCnt = liCnt + 1;
			}

			// Continue adding original shadow data after insert
			// The orginal index is incremented as this
			// mechanism is used to skip the the inserted index.
			objKey = new Integer(liCnt);
			objValue = shadowData.get(objKey);

			tempShadow.put(new Integer(tempCnt), objValue);
			liCnt++;
			tempCnt++;
		}
		if (index == shadowData.size()) {
			tempShadow.put(new Integer(index), shadow);
		}
		shadowData = tempShadow;
	}

	/** Remove the specified element from the model.
	 * This method will recorrect the shadow indexes.
	 */
	public void removeElementAt(int index) {
		// Listeners notified by this removal, including any selection change, still see the old
		// shadow keys.
		super.removeElementAt(index);
		// Handle the shadow
		if (shadowData != null) {
			shadowData.remove(new Integer(index));
			// Entries are copied into a new map instead of being re-keyed in place, so the map is
			// never modified while it is being iterated.
			HashMap tmp = new HashMap();
			Set entries = shadowData.entrySet();
			Iterator i = entries.iterator();
			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry) i.next();
				Integer key = (Integer) entry.getKey();
				// Keys below the removed index keep their position and higher keys move down one.
				// Example: removing 1 from keys 0 to 3 leaves 0 as it is and turns 2 into 1 and 3
				// into 2.
				tmp.put(key.intValue() < index ? key : new Integer(key
						.intValue() - 1), entry.getValue());
			}
			shadowData = tmp;
		}
	}


}
