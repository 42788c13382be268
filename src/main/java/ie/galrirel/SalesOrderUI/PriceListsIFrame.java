/*
 * Internal frame that lists price lists, titled "Tenders" for type 1 and "Price Lists" otherwise,
 * with New and Edit side buttons. The constructor registers the frame as a property listener and
 * calls init, which sets the title and size, adds the buttons and loads the table through
 * modelLoad. buildModel fills a BeanTableModel with rental lists for type 1 and sales lists for
 * any other type, under Code and Description columns. On each "model" property change the column
 * widths are reset and the double-click listener is re-attached; New and Edit open dialogs and
 * reload the table when a dialog reports OK.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.action.BaseAction;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.map.LinkedMap;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PriceListsIFrame extends DCSManagementIFrame implements PropertyChangeListener
{
	private int type = 0;
	private NewButton btnNew;
	
	
	private PriceListsIFrame(int type)
	{
		this.type = type;
		addSupportListener(this);
		init();
	}
	
	/**
	 * Factory method to create a DCSManagementIFrame.
	 * type is a Sale UI type: 2 for sales, 1 for rentals.
	 * Any other type returns null.
	 */
	public static PriceListsIFrame newIFrame(int type)
	{
		// Only types 1 and 2 build a frame; any other type returns null, which callers must check.
		if (type == 2)
		{
			return new PriceListsIFrame(type);	
		}
		else if (type == 1)
		{
			return new PriceListsIFrame(type);
		}
		
		return null;		
	}
	
	
	
	public void init()
	{
		String title = (type == 1 ? "Tenders" : "Price Lists");
		
		setTitle(title);  
		setTableTitle(title); 		 	
		setSize(600,400);	
		this.setMinimumSize(new Dimension(600, 400));
		
		btnNew = new NewButton(new New());
		addSideButton(btnNew);
		addSideButton(new EditButton(new Edit()));
		
		initTable();
		
	}
	
	
	
	
	/**
	 * View type 2 is the point of hire view, where lists are looked at and edited but not made.
	 */
	public void setViewType(int viewType)
	{
		// viewType is independent of the frame's type and only hides or shows New.
		btnNew.setVisible(viewType != 2);
	}

	private MouseListener lis = new MouseAdapter()
	{
		public void mouseClicked(MouseEvent evt)
		{
			tblPriceListMouseClicked(evt);
		}
	};
	
		
	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName() == "model")
		{			
			JTable tbl = getTable();
			// Removing before adding keeps repeated model events from stacking listeners, which
			// would open Edit several times per double click.
			tbl.removeMouseListener(lis);
			tbl.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);		
			// Assumes at least two columns, in the order getColumns puts them: code, then
			// description.
			tbl.getColumnModel().getColumn(0).setMinWidth(100);	// code
			tbl.getColumnModel().getColumn(1).setMinWidth(200);	// desc		
			tbl.addMouseListener(lis);						
		}
	}
	
	

	private void initTable()
	{		
		modelLoad();		
	}
	
	
	public TableModel buildModel()
	{
		// Every type other than 1 falls through to the sales lists.
		if (type == 1)
		{
			return new BeanTableModel(PriceList.getRentalLists(), getColumns());
		}
		else // default
		{
			return new BeanTableModel(PriceList.getSalesLists(), getColumns());
		}
	
	}	
	
	
	private LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Code", "cod");
		map.put("Description", "description");
				
		return map;		
	}
	
	
	
	
	
	
	public class New extends BaseAction
	{
		public void doAction(ActionEvent e)
		{
			// The dialog fills parameters, and its price list is read only after RET_OK.
			DlgCopyPriceList.Parameters parameters = new DlgCopyPriceList.Parameters();
			DlgCopyPriceList dlgCopy = new DlgCopyPriceList(parameters);
			dlgCopy.setType(PriceListsIFrame.this.type);
			dlgCopy.showMe(false);
			
			if (dlgCopy.getReturnStatus() == DlgCopyPriceList.RET_OK)
			{				
				PriceList priceListToCopy = parameters.getPriceList();
				
				DlgPriceList dlg = new DlgPriceList(priceListToCopy);
				dlg.setType(PriceListsIFrame.this.type);
				dlg.showMe();
								
				if (dlg.ok())
				{
					// Reloading makes the newly saved list appear in the table.
					initTable();												
				}			
			}
			
			
			
		}
	}
	
	

	
	
	public class Edit extends BaseAction
	{
		public void doAction(ActionEvent e)
		{

			// The cast assumes the model is the BeanTableModel built by buildModel.
			PriceList priceList = (PriceList)((BeanTableModel)getModel()).getBean(getSelectedRowOnModel());
			
			DlgPriceList dlg = new DlgPriceList(priceList);
			dlg.setType(PriceListsIFrame.this.type);
			dlg.showMe();
			
			if (dlg.ok())
			{
				initTable();												
			}
			
			
		}
	}
	
	
	

	
	
	public void tblPriceListMouseClicked(MouseEvent evt) {

		switch(evt.getButton())
		{
			case MouseEvent.BUTTON1:
				// A left double click runs Edit through a temporary button, so it takes the same
				// path as the side button; the other buttons do nothing.
				if (evt.getClickCount() == 2)	// double click				
				{
					NewButton editbutton = new NewButton(new Edit());
					editbutton.doClick();
				}
				
				break;
			case MouseEvent.BUTTON2:
			break;
			case MouseEvent.BUTTON3:
				break;			
		}		
	}
}
