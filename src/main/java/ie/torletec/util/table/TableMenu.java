/*
 * Builds a popup menu with select-all, select-nothing and delete actions bound to one table,
 * ending with a separator.
 */
package ie.torletec.util.table;

import ie.torletec.util.table.action.Delete;
import ie.torletec.util.table.action.SelectAll;
import ie.torletec.util.table.action.UnSelectAll;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;

public class TableMenu extends JPopupMenu
{
   public TableMenu(JTable table)
   {
      add(new SelectAll(table));
      add(new UnSelectAll(table));
      add(new Delete(table));
      add(new JSeparator());
   }
}
