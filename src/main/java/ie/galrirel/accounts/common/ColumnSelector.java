/*
 * Builds a non-modal dialog that lists each column of a table column model as a ticked checkbox,
 * stacked in a single-column grid. Each checkbox gets its own listener holding the model and its
 * column. Unticking a box removes that column from the model, and ticking it again adds the column
 * back, so the dialog changes the live table directly.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.DCSDialog;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ColumnSelector extends DCSDialog
{

	public ColumnSelector(TableColumnModel model)
	{
		initComponents();
	
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			JCheckBox checkbox =  new JCheckBox(model.getColumn(i).getHeaderValue().toString(), true);
			TableColumn column = model.getColumn(i);
			
			// The listener keeps the TableColumn object itself rather than an index, so it still
			// finds the column after other columns have been removed or added.
			checkbox.addItemListener(new Listener(model, column));
			
			add(checkbox);
		}
		
		setModal(false);
		
		pack();
	}
	
	private class Listener implements ItemListener
	{
		private TableColumnModel model;
		private TableColumn column;
		
		public Listener(TableColumnModel model, TableColumn column)
		{
			this.model = model;
			this.column = column;
		}
		
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getStateChange() == ItemEvent.DESELECTED)
			{
				model.removeColumn(column);
			}
			else
			{
				// addColumn appends to the end of the model, so a column that is shown again comes
				// back at the far right rather than in its former place.
				model.addColumn(column);
			}
		}
	}
	
	private void initComponents()
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Zero rows and one column let the grid grow by one row for each checkbox the constructor
		// adds.
		getContentPane().setLayout(new GridLayout(0,1));
		
		pack();
		
	}
}
