package ie.galrirel.accounts.nominalUI;

import ie.galrirel.common.CustomIsCellEditable;
import ie.galrirel.common.DCSTableModel;

/**
 * For use in a JTable and DCSTableModel<br>
 * <br>
 * Allows you to disable editing of a cell based on other values in the row.
 * 
 */
public class BatchTableModelEditable implements CustomIsCellEditable
{
	/**
	 * Add some logic to determine if a table cell is editable.
	 * @param row The zero based row number for the cell.
	 * @param col The zero based column number for the cell.
	 * @return True if the cell is editable or false if not so.
	 */
	public boolean isCellEditable(int row, int col, DCSTableModel model){
		
		// Column 8 holds the row status. A "Posted" row is read-only in every column, and a null
		// status throws here.
		String status = model.getValueAt(row, 8).toString();

		if (!status.equals("Posted")) 
			return true;
		else
			return false;

	}
	
}
