/*
 * Integer editor for JTable cells, built on a formatted text field that uses the shared number
 * formatter. The table calls getTableCellEditorComponent to load a value and select the cell.
 * Editing ends either by the table calling stopCellEditing or by the user pressing Enter. Both
 * tell registered listeners, which then read the result through getCellEditorValue.
 */
package ie.galrirel.JData;

import java.awt.Component;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class IntegerCellEditor extends FocusFormattedTextField
                             implements TableCellEditor 
{
   private Object orig = null;
   protected transient Vector listeners;
   private transient boolean editing = false;
   
   public IntegerCellEditor() 
   {
      // Parsing and display follow the formatter returned by Helper.getFormatNumber.
      super(Helper.getFormatNumber());
      
      listeners = new Vector();
      
      // Enter commits the text and ends editing without waiting for the table.
      addKeyListener(new java.awt.event.KeyAdapter() 
      {
         public void keyPressed(java.awt.event.KeyEvent evt) 
         {
            detectKeyPressed(evt);
         }
      });
   }
   
   public void addCellEditorListener(javax.swing.event.CellEditorListener l) 
   {
      listeners.addElement(l);
   }
   
   public void cancelCellEditing() 
   {
   }
   
   public Object getCellEditorValue() 
   {
      // A failed commit is ignored, leaving the last valid value in place.
      try
      {
         commitEdit();
      }
      catch(Exception e)
      {
         //do nothing
      }
      Object x = getValue();
      if(x == null)
         return null;
      // Any value that is not an Integer is reported as null, so the table only ever receives an
      // Integer or null.
      if(x instanceof Integer)
         return x;
      else
         return null;
   }
   
   public Component getTableCellEditorComponent(JTable table,
                                                Object value,
                                                boolean isSelected,
                                                int row,
                                                int column) 
   {
      orig = value;
      setValue(value);
      // Selecting all text means the first keystroke replaces the old value.
      selectAll();
      table.setRowSelectionInterval(row,row);
      table.setColumnSelectionInterval(column,column);
      editing = true;
      return this;
   }
   
   public boolean isCellEditable(java.util.EventObject anEvent) 
   {
      return true;
   }
   
   public void removeCellEditorListener(javax.swing.event.CellEditorListener l) 
   {
      listeners.removeElement(l);
   }
   
   public boolean shouldSelectCell(java.util.EventObject anEvent) 
   {
      return true;
   }
   
   public boolean stopCellEditing() 
   {
      editing = false;
      fireEditingStopped();
      return true;
   }
   
   protected void fireEditingStopped() 
   {
      javax.swing.event.ChangeEvent ce = new 
               javax.swing.event.ChangeEvent(this);
      // Listeners are called last-first, so a listener that removes itself during the callback
      // does not shift any not yet called.
      for (int i = listeners.size()-1; i >= 0; i--) 
      {
         ((javax.swing.event.CellEditorListener)listeners.elementAt(i)).
                                                editingStopped(ce);
      }
   }
   
   protected void detectKeyPressed(java.awt.event.KeyEvent evt) 
   {
      if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
      {
         // A parse failure is ignored; listeners are still told editing stopped and get the last
         // valid value.
         try { commitEdit(); } catch (ParseException e) {}
         fireEditingStopped();
      }
   }
}
