/*
 * Management frame that lists every currency in a bean-backed table, with New, Edit and Delete
 * side buttons. The table model is rebuilt from ForeignExchange.getET().listAll() after New and
 * after deletes. Deleting marks each selected currency as deleted and saves it.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.map.LinkedMap;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

public class CurrencyIFrame extends DCSManagementIFrame
{

	public CurrencyIFrame()
	{
		super();
		this.setTitle("Currency");
		this.setSize(400, 400);
		this.setTableTitle("Currencies");
		System.out.println("init");
		
		init();
		showMe(false);
	}

	public void init()
	{
		addSideButton(new NewButton(new New()));
		addSideButton(new EditButton(new Edit()));
		addSideButton(new DeleteButton(new DCSManagementIFrame.Delete(this)));
		
		// The model must be set during init because getTableModel casts whatever the superclass
		// holds to BeanTableModel.
		setModel( buildModel() );
	}
	

	public TableModel buildModel()
	{
		System.out.println("model");
		
		return new BeanTableModel( 
				getCurrencies(),
				columns() );
		
	}

	public void process(){}
	public boolean preProcess(){ return true; }
	public void postProcess(){}	
	
	private LinkedMap columns()
	{
		LinkedMap map = new LinkedMap();
		
		// Each entry maps a column header to the bean property it shows.
		map.put("Currency","cod");
		map.put("Description", "description");
		
		return map;
	}
	
	private Collection getCurrencies()
	{
		return ForeignExchange.getET().listAll();
	}
	
	
	
	public ForeignExchange getSelected( int row )
	{
		Object o = getTableModel().getBean(row);
		return (ForeignExchange)o;
	}
	
	
	/*
	* Override
	*/
	public void deleteRows(int[]rows)
	{
		// Walks the selected rows from last to first. A failed save throws at once, so rows
		// already processed stay deleted and the model is not rebuilt.
		for( int i = (rows.length-1); i > -1 ; i--)
		{
			ForeignExchange curr = (ForeignExchange)(getTableModel().getBean(rows[i]));
			curr.setDeleted();
			try
			{
				curr.save();
			}
			catch(JDataUserException jData)
			{
				throw new ApplicationException(new StringBuffer().append("Error deleting currency.\n").append(jData.getLocalizedMessage()).toString());
			}
		}
		
		setModel( buildModel() );
	}
	
	
	
	
	
		
	/**
	 * New Action
	 */
	public class New extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			new CurrencyDialog().showMe(true);
			// Rebuilds the model once showMe returns, so a saved currency can appear in the table.
			setModel( buildModel() );	
		}		
	}
	
	
	/**
	 * Edit Action
	 */
	public class Edit extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			int[] rows = getTable().getSelectedRows();
			// Opens one dialog per selected row in turn; this action does not rebuild the model
			// afterwards.
			for( int i = 0; i < rows.length; i++)
				(new CurrencyDialog(getSelected(rows[i]))).showMe(true);
				
		}		
	}
	
	
	
	public BeanTableModel getTableModel()
	{
		return (BeanTableModel) super.getModel();
	}
	

	public void setModel(BeanTableModel model)
	{
		super.setModel(model);
	}
	
	
	
	
	
	
}
