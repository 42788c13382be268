/*
 * Extends the tree model so each node supplies per-column values, names and types, letting one
 * node hierarchy back a table.
 */
package ie.galrirel.common.treetable;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel
{
	
	public int getColumnCount();
	
	public String getColumnName(int column);
	
	public Class getColumnClass(int column);
	
	public Object getValueAt(Object node, int column);
	
	public boolean isCellEditable(Object node, int column);
	
	public void setValueAt(Object aValue, Object node, int column);
	
}
