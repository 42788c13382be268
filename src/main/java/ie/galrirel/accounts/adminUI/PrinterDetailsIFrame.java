/*
 * Internal frame that lists all printers in a table, offers New, Edit and Delete buttons, and
 * shows itself as soon as it is constructed. buildModel() reloads the printers and keeps the
 * resulting BeanTableModel in beanModel. getSelected() and deleteRows() read beanModel, so they
 * act on whichever model was built last. New and Edit open a PrinterDetailsDialog in save mode.
 */
package ie.galrirel.accounts.adminUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PrinterDetailsIFrame extends DCSManagementIFrame
{

	
	/**
	 * Replaced on every buildModel() call; selection and deletion read rows from it.
	 */
	BeanTableModel beanModel = new BeanTableModel();
	private List printerList = new ArrayList();
	
	public PrinterDetailsIFrame()
	{
		super();
		super.setTitle("Printer Maintenance");
		this.setPreferredSize(550, 450);
		super.setTableTitle("Printer Details");
		init();
		showMe(true);
	}

	public void init()
	{
		addSideButton(new NewButton(new New()));
		addSideButton(new EditButton(new Edit()));
		addSideButton(new DeleteButton(new Delete(this)));
		setModel(loadModel());	
	}

	/**
	 * Processing hooks with no work here; preProcess() always answers true.
	 */
	public void process() {}
	public boolean preProcess() {return true;}
	public void postProcess() {}

	private Collection getPrinterDetails() {
		return Prynter.getET().listAll();
	}
	
	public TableModel buildModel()
	{
		printerList = Prynter.getET().listAll();
		LinkedMap map = new LinkedMap();
		map.put("Number", "cod");
		map.put("Model", "model");
		map.put("Device", "device");
		map.put("Printer Command", "printCmd");
		map.put("Printer Options", "printOpt");
		beanModel = new BeanTableModel(new WrappedList(printerList), map);
		return beanModel;
	}

	public Prynter getSelected()
	{
		BeanTableModel model = beanModel;
		JTable tbl = getTable();
		// The selected view row is converted to a model index, so a sorted or filtered table still
		// returns the right printer.
		int row = tbl.getSelectedRow();
		if(row == -1)
		    return null;
		else
		    return  (Prynter)model.getBean(tbl.convertRowIndexToModel(row));	
	}	
	
	public void deleteRows(int[] rows)
	{
		// Walks the rows from last to first; i only drops after a save succeeds, and a failed save
		// stops the loop with an ApplicationException carrying the store's message.
		int i = rows.length - 1;
		while(i > -1)
		{
			Prynter printer = (Prynter) beanModel.getBean(rows[i]);
			printer.setDeleted();
			try
			{
				printer.save();
				i--;
			}
			catch (JDataUserException jData)
			{
				throw new ApplicationException("Error deleting printer detail.\n" + jData.getLocalizedMessage());
			}
		}
	}
	

   	public class New extends AbstractAction
   	{
   		public void actionPerformed(ActionEvent evt)
   		{
   			// All current printers go to the dialog so it can reject a number already in use; the
   			// table is reloaded afterwards.
   			new PrinterDetailsDialog((Collection<Prynter>)getPrinterDetails()).showMe(true);
   			setModel(loadModel());
   		}
  	}	
	
	public class Edit extends AbstractAction
	{
   		public void actionPerformed(ActionEvent evt)
   		{
   			Prynter selected = getSelected();
   			// nothing to edit when no row is selected
   			if (selected == null)
   				return;
   			// Passes true so the edited printer is saved on OK rather than handed back.
   			new PrinterDetailsDialog(selected, true).showMe(true);
   		}
  	}	
	

}
