/*
 * A quantity editor for credit notes that limits an entry to what can still be returned on its
 * sale line. That amount is worked out per row when editing starts: the original quantity of the
 * SaleLine in the model's shadow column 3, minus the returned quantity in column 17. With the
 * default constructor, an entry above the limit is replaced by it, and a negative entry by zero.
 */
package ie.galrirel.accounts.commonUI;

import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.SaleLine;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;

public class QueueCreditNoteQtyEditor extends BigDecimalEditor {

	BigDecimal availableQtyToReturn = BigDecimal.ZERO;
	JTable myTable;
    
	public QueueCreditNoteQtyEditor() {
		super(false);  	// always false here 
	}

	public QueueCreditNoteQtyEditor(boolean allowNegative) {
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
		// The table's model must be a DCSTableModel, and column 17 must hold a BigDecimal, or the
		// casts throw.
		BigDecimal returnedQty = (BigDecimal)myTable.getValueAt(row, 17);
		SaleLine line = (SaleLine) ((DCSTableModel)myTable.getModel()).getShadowValueAt(row, 3);
		// Going through double means BigDecimal.valueOf uses Double.toString, so 10 becomes 10.0.
		// For example, 10 ordered minus 4 returned leaves 6.0 available.
		BigDecimal originalQty = BigDecimal.valueOf(line.getQty().doubleValue());
		availableQtyToReturn = originalQty.subtract(returnedQty);  // available to return is orig qty - already returned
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
			//Qty being returned must not exceed the qty still available to return
			if(check.compareTo(availableQtyToReturn) > 0)
			{
				ftf.setValue(availableQtyToReturn);
			}
		}
		
	}
}
