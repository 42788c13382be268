/*
 * Base for table actions. When triggered, it may ask for confirmation, then maps each selected
 * view row to its model bean and calls action once per bean. Subclasses supply action and may
 * override the confirmation check or the whole trigger. propertyChange enables or disables the
 * action from a boolean "selection" event.
 */
package ie.torletec.util.table.action;

import ie.galrirel.Messages;
import ie.galrirel.common.BeanTableModel;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public abstract class TableAction extends AbstractAction implements PropertyChangeListener
{
   protected JTable table;
   /**
    * This is cast from the table's model, so the table must use a BeanTableModel or construction
    * throws ClassCastException.
    */
   protected BeanTableModel model;

   public TableAction(JTable table)
   {
      this.table = table;
      this.model = (BeanTableModel)table.getModel();

      // The subclasses shown set their accelerator only after this constructor returns, so for
      // them this finds nothing and the key binding comes from the two-argument constructor.
      KeyStroke keystroke = ((KeyStroke)getValue(AbstractAction.ACCELERATOR_KEY));

      if (keystroke != null)
      {
         int key = keystroke.getKeyCode();

         table.addKeyListener(new TableActionKeyAdapter(this, key));
      }
   }

   public TableAction(JTable table, int key)
   {
      this(table);
      table.addKeyListener(new TableActionKeyAdapter(this, key));
   }

   public abstract void action(Object bean);

   public boolean isConfirmationRequired()
   {
      return false;
   }

   public void actionPerformed(ActionEvent e)
   {
      boolean cont = true;

      if (isConfirmationRequired())
         cont = Messages.question("Are you sure?") == JOptionPane.YES_OPTION;

      if (cont)
      {
         int[] selectedRows = table.getSelectedRows();
         Object[] beans = new Object[selectedRows.length];
         Object bean = null;
         int row = -1;

         // Resolve every bean before acting so removals don't shift the rows still to be handled
         for(int i=0; i<selectedRows.length; i++)
         {
            row = selectedRows[i];
            // Converting view indexes to model indexes keeps sorted or filtered tables mapped to
            // the right bean.
            beans[i] = model.getBean(table.convertRowIndexToModel(row));
         }

         // Walk the selection backwards
         for(int i=selectedRows.length-1; i>-1; i--)
         {
            bean = beans[i];
            action(bean);
         }
      }
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      if (evt.getPropertyName().equals("selection"))
      {
         // The new value must be a Boolean, since null fails on unboxing.
         setEnabled((Boolean)evt.getNewValue());
      }
   }
}
