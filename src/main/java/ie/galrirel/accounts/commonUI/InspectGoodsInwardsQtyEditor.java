/*
 * A quantity editor for an inspection table that also caps the entry at the available quantity
 * read from column 3 of the row being edited. With the default constructor, an entry above that
 * amount is replaced by it, and a negative entry by zero. For example, with 5 available, typing 7
 * commits 5.
 */
package ie.galrirel.accounts.commonUI;

import ie.galrirel.common.ApplicationException;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;

public class InspectGoodsInwardsQtyEditor extends BigDecimalEditor {

	BigDecimal availableQtyToPass = BigDecimal.ZERO;
	JTable myTable;
    
	public InspectGoodsInwardsQtyEditor() {
		super(false);  	// always false here 
	}

	public InspectGoodsInwardsQtyEditor(boolean allowNegative) {
		super(allowNegative);
	}


	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {

		//set myTable;
		setMyTable(table, row);
		
		System.out.println("setting value " + value);

		ftf.setValue(value);
		ftf.selectAll();

		return ftf;
	}

	private void setMyTable(JTable table, int row) {
		myTable = table;
		// The cast needs column 3 to hold a BigDecimal. Each call to getTableCellEditorComponent
		// refreshes this limit for the row now being edited.
		availableQtyToPass = (BigDecimal)myTable.getValueAt(row, 3);  // available qty from column 3 of the row

	}
	

	protected void validateAllocation(JFormattedTextField ftf) {

		if(!allowNegative)
		{

			BigDecimal check = null;
			try
			{
				check = new BigDecimal(decimalFormat.parse(ftf.getText()).toString());
			} catch (NumberFormatException num)
			{
				throw new ApplicationException("Invalid amount entered!");
			} catch (ParseException pe)
			{
				throw new ApplicationException("Invalid amount entered!");
			}
			if(check.compareTo(BigDecimal.ZERO) < 0)
			{
				ftf.setValue(BigDecimal.ZERO);
			}
			//Qty being inspected must not exceed the available qty
			if(check.compareTo(availableQtyToPass) > 0)
			{
				ftf.setValue(availableQtyToPass);
			}
		}
		
	}
}
