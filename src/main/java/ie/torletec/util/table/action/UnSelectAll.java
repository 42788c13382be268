/*
 * Clears the table's selection by removing one interval covering every row, without visiting
 * beans.
 */
package ie.torletec.util.table.action;

import ie.galrirel.common.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class UnSelectAll extends TableAction
{
   public UnSelectAll(JTable table)
   {
      super(table);
      putValue(AbstractAction.NAME, "Select nothing");
      putValue(AbstractAction.SMALL_ICON, Icons.SELECT_NONE);
   }

   /**
    * Left empty because actionPerformed below handles the whole table.
    */
   public void action(Object bean)
   {

   }

   public void actionPerformed(ActionEvent e)
   {
      // The range runs from 0 to rowCount-1 to span all view rows, so 5 rows gives 0..4.
      table.getSelectionModel().removeSelectionInterval(0, table.getRowCount()-1);
   }
}
