package ie.galrirel.common;

import java.util.HashMap;

import javax.swing.DefaultListModel;

/**
 * 
 * By extending the DefaultListModel it allows the storage
 * of hidden data with in the list model. 
 * 
 */

public class DCSListModel extends DefaultListModel {
	
	/**
	 * Shadow entries are keyed by the index at the time of adding. They do not move when other
	 * elements are inserted or removed.
	 */
	private HashMap shadowData = new HashMap();

	public void add(int index, Object element, Object shadowElement) {
		super.add(index, element);
		shadowData.put(new Integer(index), shadowElement);
	}
	
	public void addElement(Object element, Object shadowElement){
		super.addElement(element);
		shadowData.put(new Integer(getSize() - 1), shadowElement);
	}
	
	public Object getShadow(int index){
		
		return shadowData.get(new Integer(index));
	}
}
