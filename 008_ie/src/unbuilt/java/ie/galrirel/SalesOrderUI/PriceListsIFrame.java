/*
 * Shows sales price lists in a table, or tenders (rental lists) when the type is 1, with New and
 * Edit side buttons. The static factory builds a frame only for type 1 or 2; the constructor
 * stores the type and runs init, which sets the titles, the buttons and the table. New copies an
 * existing list through DlgCopyPriceList and then opens DlgPriceList on the copy. Edit, and a left
 * double-click on a row, open DlgPriceList on the selected list. When the dialog reports a save,
 * initTable reloads the model so the table shows the change.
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

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PriceListsIFrame extends DCSManagementIFrame
{

	/**
	 * Passed on to both dialogs; 1 selects tenders and rental lists, any other value sales lists.
	 */
	private int type;
	
	/**
	 * Set once the double-click listener is on the table; initTable runs again after every saved
	 * dialog and would otherwise add another listener each time, opening one editor per listener.
	 */
	private boolean mouseListenerAdded;
	
	/**
	*  Constructor
	* 
	*  @param   type  the kind of price lists to show
	*/
	private PriceListsIFrame(int type)
	{
		this.type = type;
		init();
	}

	/**
	 * Any type other than 1 or 2 gets null, so callers must check the result.
	 */
	public static PriceListsIFrame newIFrame(int type){
		
		if(type == 2){
			return new PriceListsIFrame(type);
		}else if(type == 1) {
			return new PriceListsIFrame(type);
		}else{
			return null;
		}
	}
	
	public void init(){
		
		String title = type == 1?"Tenders":"Price Lists";
		this.setTitle(title);
		this.setTableTitle(title);
		
        setSize(600, 400);
        setMinimumSize(new Dimension(600, 400));
        
		addSideButton(new NewButton(new New())) ;		
		addSideButton(new EditButton(new Edit())) ;
		
		initTable();
	}
	
	private void initTable(){
		this.setModel(loadModel());
		
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Columns 0 and 1 are the Code and Description columns declared in getColumns.
		getTable().getColumnModel().getColumn(0).setMinWidth(100);
		getTable().getColumnModel().getColumn(1).setMinWidth(200);
		
		if (!mouseListenerAdded) {
			getTable().addMouseListener(new MouseAdapter() {
	 
				@Override
				public void mouseClicked(MouseEvent evt) {
					tblPriceListMouseClicked(evt);
				}
			});
			mouseListenerAdded = true;
		}
		
	}
	
	public TableModel buildModel(){
		System.out.println("type: " + type);
		// Type 1 loads rental lists and every other type loads sales lists; each row holds a
		// PriceList bean shown through the columns from getColumns.
		if(type == 1){
			return new BeanTableModel(PriceList.getRentalLists(), getColumns());
		}else{
			return new BeanTableModel(PriceList.getSalesLists(), getColumns());			
		}
	}

	private LinkedMap getColumns(){
		
		// Keys are column headings and values are the bean properties read for each column.
		LinkedMap map = new LinkedMap();
		map.put("Code", "cod");
		map.put("Description", "description");
		
		return map;
	}
	
	/**
	 * class New
	 * 
	 * Copy an existing price list
	 */
	public class New extends BaseAction
	{
		public void doAction(ActionEvent event)
		{
			DlgCopyPriceList.Parameters parameters = new DlgCopyPriceList.Parameters();
			DlgCopyPriceList dlgCopy = new DlgCopyPriceList(parameters);
			// The type must reach the copy dialog so the copy is made within the same kind of
			// list.
			dlgCopy.setType(type);
			dlgCopy.showMe(false);
			// The editor opens only when the copy dialog returns status 1; the copied list comes
			// back through the shared parameters object, not from the dialog itself.
			if(dlgCopy.getReturnStatus() == 1){
				PriceList list = parameters.getPriceList();
				DlgPriceList dlg = new DlgPriceList(list);
				dlg.setType(type);
				dlg.showMe();
				if (dlg.ok())
				{
					initTable();
				}
			}
		}
	}
	
	/**
	 * class Edit
	 * 
	 * Opens the selected price list for editing
	 */
	public class Edit extends BaseAction
	{
		public void doAction(ActionEvent event)
		{
			// Takes the PriceList bean behind the selected row from the current model and edits
			// that same object.
			PriceList list = (PriceList)((BeanTableModel)PriceListsIFrame.this.getModel()).getBean(getSelectedRow());
			DlgPriceList dlg = new DlgPriceList(list);
			dlg.setType(type);
			dlg.showMe();
			if (dlg.ok())
			{
				initTable();
			}
		}
	}



	public void tblPriceListMouseClicked(MouseEvent evt)
	{
		switch (evt.getButton())
		{
		   case MouseEvent.BUTTON1 :
		       // Only a left-button double-click edits; it runs Edit through a throwaway button so
		       // the click takes the same action path as the side button.
		       if (evt.getClickCount() == 2)
		       {
		       		NewButton edit = new NewButton(new Edit());
		       		edit.doClick();  		
		       }
		       break;
		}
	}
}
