/*
 * Selects every row of the table in one interval instead of going through the base class's
 * per-bean loop.
 */
package ie.torletec.util.table.action;

import ie.galrirel.common.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class SelectAll extends TableAction
{
   public SelectAll(JTable table)
   {
      super(table);
      putValue(AbstractAction.NAME, "Select all");
      putValue(AbstractAction.SMALL_ICON, Icons.SELECT_ALL);
   }

   /**
    * Left empty because actionPerformed below does the whole job without visiting beans.
    */
   public void action(Object bean)
   {

   }

   public void actionPerformed(ActionEvent e)
   {
      table.getSelectionModel().setSelectionInterval(0, table.getRowCount()-1);
   }
}
