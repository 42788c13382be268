/*
 * Observable holder of a list of allocation beans and of a table model built from that list. The
 * model is created lazily on first request, and observers are notified each time it is rebuilt.
 */
package ie.galrirel.accounts.common.allocations.model;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.list.ObservableList;
import ie.galrirel.common.map.LinkedMap;

import java.util.Observable;

public abstract class AbstractAllocationModel extends Observable
{

	private BeanTableModel allocationBeanTable;

	private ObservableList obList = new ObservableList();	

	public AbstractAllocationModel()
	{
		
	}

	
	public void populateBeanTableModel()
	{
		allocationBeanTable = new BeanTableModel(getObList(), getColumns());

		
		setChanged();
		notifyObservers();
		
	}
	
	
	public BeanTableModel getAllocationBeanTable()
	{
		// A null table, including one reset by setAllocationBeanTable(null), is rebuilt from the
		// current list and columns.
		if(allocationBeanTable == null){
			populateBeanTableModel();
		}
		
		return allocationBeanTable;
	}


	public void setAllocationBeanTable(BeanTableModel allocationBeanTable)
	{
		this.allocationBeanTable = allocationBeanTable;
	}
	
	/**
	 * Pairs each heading with the name passed to BeanTableModel, and subclasses override it to add
	 * headings.
	 */
	public LinkedMap getColumns(){
		LinkedMap map = new LinkedMap();
		map.put("Date", "date");
		return map;
	}


	public ObservableList getObList()
	{
		return obList;
	}


	public void setObList(ObservableList obList)
	{
		this.obList = obList;
	}
	

}
