/*
 * Declares one method that takes a search string and returns a BeanTableModel.
 */
package ie.galrirel.common.filteredBeanTableModel;

import ie.galrirel.common.BeanTableModel;

public interface FilteredBeanTableModel {
	
	public BeanTableModel getFilteredBeanTableModel(String asSearchString);

	}
