/*
 * A default table model whose cells all report uneditable, so edits come only through model calls.
 */
package ie.galrirel.common;

import javax.swing.table.DefaultTableModel;

public class UneditableTableModel extends DefaultTableModel 
{
	public UneditableTableModel()
	{
		super();
	}
	
	public UneditableTableModel(Object[] columnNames, int numRows)
	{
		super(columnNames, numRows);
	}
	
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
