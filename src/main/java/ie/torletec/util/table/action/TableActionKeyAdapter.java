/*
 * Fires a table action when a chosen key code is pressed on the table, whatever the modifiers. It
 * passes a null event, which none of the actions shown read.
 */
package ie.torletec.util.table.action;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class TableActionKeyAdapter extends KeyAdapter
{
   private TableAction action;
   private int key = 0;

   public TableActionKeyAdapter(TableAction action, int key)
   {
      this.action = action;
      this.key = key;
   }

   public void keyPressed(KeyEvent e)
   {
      if (e.getKeyCode() == key)
      {
         action.actionPerformed(null);
      }
   }
}
