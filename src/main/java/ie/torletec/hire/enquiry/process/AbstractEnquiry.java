package ie.torletec.hire.enquiry.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

public abstract class AbstractEnquiry<B extends BusinessObject> 
		extends AbstractEnquiryProcess 
		implements PropertyChangeListener
{
	protected WrappedList list = null;
	protected BeanTableModel model = null;
	
	public AbstractEnquiry()
	{
		super();
		setPrepared(true);
		// Listens to its own property changes, so firing "item_added" on this process appends the
		// new value to the list.
		this.addPropertyChangeListener(this);
	}
	
	public void removeBean(B bean)
	{
		// list stays null until getTM has run, so calling this earlier throws a
		// NullPointerException.
		list.remove(bean);
	}
	
	public abstract LinkedMap getColumns();
	 
	public boolean isNormal()
	{
		return false;
	}
	
	protected abstract PreparedStatement prepareSQL();
	
	/**
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#getTableModel()
	 */
	public TableModel getTableModel()
	{
		return getTM();
	}
	
	public TableModel getTM()
	{
		// The list and the model are created together on first use, and the model is built over
		// this same list instance.
		if(list == null)
		{
			list = new WrappedList(new ArrayList());
			model = new BeanTableModel(list, getColumns());
		}
		return model;
	}
	
	/**
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#clearTM(boolean)
	 */
	public void clearTM(boolean runProcessInSwingUtilities)
	{
		if(list != null)
		{
			// Rows are removed from the end so the remaining indices stay valid. With an empty
			// list, size is -1 and the loop is skipped. The list instance the model holds is kept.
			int size = list.size() - 1;
			for(int i = size; i > -1; i--)
				list.remove(i);
		}
	}

	/**
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#addDataRow(java.lang.Object[], java.sql.ResultSetMetaData)
	 */
	public void addDataRow(Object[] data, ResultSetMetaData meta)
	{
		
	}
	
	/**
	 * No SQL string is built; the enquiry uses a prepared statement instead.
	 */
	public String buildSQL()
	{
		return null;
	}
	
	/**
	 * The propertychange listener is used to supply new beans to the wrapped list so they can be automatically added.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		if(event.getPropertyName() == "item_added")
		{
			Object o = event.getNewValue();
			// list must already exist, so getTM has to run before any item is added.
			list.add(o);
		}
		// The built AbstractEnquiryProcess hands a run's rows over together.
		else if(event.getPropertyName() == "collection_added")
		{
			for (Object o : (List) event.getNewValue())
				list.add(o);
		}
	}
	
	public WrappedList getList()
	{
		return this.list;
	}

}
