/*
 * Adds the row under a right-button click to the table's current selection without clearing rows
 * already selected. Constructing it registers it as the table's mouse listener.
 */
package ie.torletec.util.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class RightClickTableSelection extends MouseAdapter
{
   private JTable table;

   public RightClickTableSelection(JTable table)
   {
      this.table = table;
      table.addMouseListener(this);
   }

   public void mouseClicked(MouseEvent e) 
   {
      if (e.getButton() == MouseEvent.BUTTON3)
      {
         int row = table.rowAtPoint(e.getPoint());
         table.getSelectionModel().addSelectionInterval(row, row);
      }      
   }
}
