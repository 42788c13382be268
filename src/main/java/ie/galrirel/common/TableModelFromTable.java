package ie.galrirel.common;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Takes a JTable and produces an editable TableModel that has been sorted.
 *
 */
public class TableModelFromTable {
	
	private JTable table;
	
	/**
	 * The table is kept rather than copied, so the sort order in effect when getSortedModel runs
	 * is what counts.
	 */
	public TableModelFromTable(JTable table){
		this.table = table; 
		
		// A null or row-less model fails here, before any copying.
		if(table.getModel() == null || table.getModel().getRowCount() == 0)
			throw new ie.galrirel.common.ApplicationException("The report is empty!");
		
	}

 
	/**
	 * Create an editable TableModel mimicing the TableModel from the JTable 
	 * passed in the ctor of this object, with rows in view order.
	 * Used to print reports.
	 */
	public TableModel getSortedModel(){
		TableModel model = table.getModel();
		TableModel sortedModel = null;
		
		if (model instanceof DCSTableModel){
			DCSTableModel dcsModel = (DCSTableModel)model;
			// The copy keeps the headers and data types. Empty rows are added further down.
			sortedModel = new DCSTableModel(dcsModel.getHeaders(), dcsModel.getDataTypes());
		}
		else if (model instanceof BeanTableModel){
			BeanTableModel beanModel = (BeanTableModel)model;
			
			String[] columns = new String[model.getColumnCount()];
			
			List beanList = new ArrayList();
			
			for(int row = 0; row < table.getRowCount(); row++){
				
				//get the corresponding bean from the model
				int viewRow = table.convertRowIndexToModel(row);
				Object object = beanModel.getBean(viewRow);
				beanList.add(object);
				
			}
			
			sortedModel = new BeanTableModel(beanList, beanModel.getColumnInfo());
			
			return sortedModel;
		}
		else{
			// A DefaultTableModel comes with empty rows already sized, so values can be set
			// straight away.
			sortedModel = new DefaultTableModel(table.getRowCount(), model.getColumnCount());
		}
		
		table.getRowSorter();
		
		//add enough rows to our new model
		if (sortedModel instanceof DCSTableModel){
			for(int row = 0; row < table.getRowCount(); row++)
				((DCSTableModel)sortedModel).addRow(new Object[model.getColumnCount()]);
		}
		
		//for all the rows
		for(int row = 0; row < model.getRowCount(); row++){
			
			for(int col = 0; col < model.getColumnCount(); col++){
				//map the current row
				int viewRow = table.convertRowIndexToView(row);
				//get the value from the underlying model
				Object object = model.getValueAt(row, col);
				//set in the matching view row, 
				if (viewRow >= 0 && viewRow < table.getRowCount())
					sortedModel.setValueAt(object, viewRow, col);
				
				
			}
		}
		
		return sortedModel; 
	}
	
	
	
}
