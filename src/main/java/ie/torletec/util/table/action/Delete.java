/*
 * Removes each selected row's bean from the table model's backing collection once the user
 * confirms. It is triggered from the menu or by the Delete key.
 */
package ie.torletec.util.table.action;

import ie.galrirel.common.Icons;

import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class Delete extends TableAction
{
   public Delete(JTable table)
   {
      // The key code is passed here because the accelerator set below does not exist yet when the
      // base constructor looks for one, so this is what binds Delete on the table.
      super(table, KeyEvent.VK_DELETE);
      putValue(AbstractAction.NAME, "Delete");
      putValue(AbstractAction.SMALL_ICON, Icons.DELETE_SMALL);
      putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
   }

   public boolean isConfirmationRequired()
   {
      return true;
   }

   public void action(Object bean)
   {
      // The model's data must be a Collection, and removal matches the bean by equals.
      Collection data = (Collection)model.getData();
      data.remove(bean);
   }
}
