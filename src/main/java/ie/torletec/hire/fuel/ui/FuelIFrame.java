/*
 * Lists fuel product types in a one-column table and lets the user add new ones or mark selected
 * ones deleted. The constructor sizes the frame, adds the New and Delete side buttons through
 * init, then calls modelLoad. buildModel fills the shared fuels list from PtFuelDAO and wraps it
 * in a BeanTableModel. nw and deleteRows then add to or remove from that same list after each
 * save.
 */
package ie.torletec.hire.fuel.ui;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.DlgFuelEditor;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.action.New;
import ie.galrirel.common.base.Newable;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.PtFuelDAO;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.table.TableModel;

public class FuelIFrame extends DCSManagementIFrame implements Newable
{

	/**
	 * Rows of the table model; buildModel appends to it, nw adds the saved type, deleteRows
	 * removes deleted ones.
	 */
	private WrappedList fuels = new WrappedList(new ArrayList() );
	
	public FuelIFrame()
	{
		setTitle("Fuel");
		setSize(400,400 );
		setMinimumSize(new Dimension( 400,400 ));
		init();
		modelLoad();
	}
	
	
	public void init()
	{
		addSideButton(new JButton(new New(this)));
		addSideButton(new DeleteButton(new Delete()));
	}
	
	public TableModel buildModel()
	{
		List list = PtFuelDAO.listAllFuels();
		fuels.addAll(list);
		return new BeanTableModel(fuels, getColumns() );
	}
	
	public LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		// Key is the column heading and value is the bean property read for each row.
		map.put("Description", "descr");
		return map;
	}
	
	public void nw()
	{
		PtFuelDAO dao = new PtFuelDAO();
		// The dialog fills in this new DAO, and it is saved only after the user confirms.
		DlgFuelEditor dlg = new DlgFuelEditor(dao);
		dlg.showMe( false );
		// Only a return status of RET_OK leads to a save; any other status leaves nothing stored.
		if (dlg.getReturnStatus() == DlgFuelEditor.RET_OK)
		{
			try
			{
				dao.save();
				// Looks the new record up by the id the DAO holds after saving, so the table gets
				// the stored ProductType.
				ProductType pt = ProductType.findbyPK(dao.getProductTypeId() );
				fuels.add(pt );
			}
			catch (JDataUserException ex)
			{
				throw new WrappedException( ex );
			}
		}
	}
	
	public void deleteRows( int[] rows )
	{
		// Beans are collected first and removed after the loop, so each row index still points at
		// the same bean in the model while the loop runs.
		ArrayList<ProductType> removed = new ArrayList<ProductType>();
		for (int row : rows)
		{
			ProductType pt = (ProductType)((BeanTableModel)getModel()).getBean(row);
			PtFuelDAO transport = PtFuelDAO.findbyPTid(pt.getNsuk() );
			// Marks the fuel record deleted and saves it rather than removing it. If a save fails,
			// the exception leaves the list unchanged for every row, including rows already saved.
			transport.setDeleted();
			try
			{
				transport.save();
			}
			catch (JDataUserException ex)
			{
				throw new WrappedException( ex );
			}
			removed.add( pt );
		}
		for (ProductType pt : removed)
		{
			fuels.remove( pt );
		}
	}
	
}
