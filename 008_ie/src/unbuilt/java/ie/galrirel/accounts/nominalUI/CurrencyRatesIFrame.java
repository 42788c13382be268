/*
 * Provides a management window for currency rates. A search panel sits at the top and supplies the
 * table rows. The side buttons open the rates dialog for a new or selected rate, or delete the
 * selected rates. After a rate is created or deleted, the window re-runs the panel's search to
 * refresh the list.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.CurrencyRates;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

/**
 * Management screen for CurrencyRates.
 */
public class CurrencyRatesIFrame extends DCSManagementIFrame
{
	/**
	 * Owns the table model. Row indexes from this frame's table are resolved against
	 * panel.getModel(), so both must list the same rows in the same order.
	 */
	private CurrencyRatesSearchPanel panel = new CurrencyRatesSearchPanel();
	
	public CurrencyRatesIFrame()
	{
		this.setTitle("Currency rates");
		this.setPreferredSize(550, 450);
		// The panel is given this frame and loaded before it is installed; init then adds the
		// buttons and runs the first search.
		panel.setParent(this);
		panel.load();
		this.setTopPanel(panel);
		this.setTableTitle("Currency rate details");
		init();
		showMe(true);
	}
	
	
	public void init()
	{
		addSideButton(new NewButton(new New()));
		addSideButton(new EditButton(new Edit()));
		addSideButton(new DeleteButton(new Delete(this)));
		
		panel.handleSearch();
		
	}
	
	public void process()
	{				
	}
	
	public boolean preProcess()
	{	

		return true;
	}
	
	public void postProcess()
	{
	}

	
	/**
	 * Returns a collection of all the rates in the system.
	 */
	private Collection getRates()
	{
		return CurrencyRates.getET().listAll();
	}


	public TableModel buildModel()
	{
		// Returns null, because the rows come from the search panel rather than from this method.
		return null;

	}
	
	public CurrencyRates getSelected()
	{
		BeanTableModel model = panel.getModel();
		
		int row = this.getTable().getSelectedRow();
		// Returns null when no row is selected.
		if (row == -1)
			return null;
			
		return (CurrencyRates)model.getBean(row);
	}
	
	
	
	
	public void deleteRows(int[] rows)
	{
		for (int i=rows.length-1; i>-1; i--)//from the bottom up of selected rows
		{
			
			CurrencyRates rate = (CurrencyRates)panel.getModel().getBean(rows[i]);
			rate.setDeleted();
			try
			{
				rate.save();
			}
			catch(JDataUserException jData)
			{
				throw new ApplicationException("Error deleting rate." + "\n" + jData.getLocalizedMessage());
			}
			// The search runs again after each save, so later indexes are read from the refreshed
			// model. If deleted rates drop out of it, going from the highest index down keeps the
			// lower indexes pointing at the same rates.
			panel.handleSearch();
		}
	}
	
	
	
	// ------------------------------------------ 
	// ==========================================
	// ------------------------------------------ Actions

	
	public class New extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			new CurrencyRatesDialog().showMe(true);
			// Re-runs the search after the dialog returns so the new rate shows; Edit does not
			// re-run it.
			panel.handleSearch();
		}
	}

	
	
	public class Edit extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			new CurrencyRatesDialog(getSelected()).showMe(true);
		}
	}	
	
}
