/*
 * Formatted text field that is its own TableCellEditor for decimal cells. The table calls
 * getTableCellEditorComponent to load a value, select its text and select the edited cell.
 * Pressing Enter or calling stopCellEditing notifies the registered listeners. getCellEditorValue
 * then commits the text and returns a BigDecimal, or null for any other result.
 */
package ie.galrirel.JData;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**A cell editor for use in a jtable.  This cell editor
 * is formatted and will only allow numeric input.
 */
public class BigDecimalCellEditor extends FocusFormattedTextField implements TableCellEditor
{
	private Object orig = null;
	/**
	 * fireEditingStopped iterates over a copy of this list, so a listener may remove itself during
	 * notification without disturbing the loop.
	 */
	protected transient List listeners;
	
	private transient boolean editing = false;
	
	public BigDecimalCellEditor()
	{
		super(Helper.getFormatBigDecimal2());

		listeners = new Vector();

		addKeyListener(new KeyAdapter()
		{
			public void keyPressed( KeyEvent evt )
			{
				detectKeyPressed(evt);
			}
		});
	}

	public void addCellEditorListener(CellEditorListener listen)
	{
		listeners.add(listen);
	}

	public void cancelCellEditing()
	{
	}

	public Object getCellEditorValue()
	{
		// If the text does not parse, the field keeps its last valid value, and that is what is
		// returned below.
		try
		{
			commitEdit();
		}
		catch (ParseException e)
		{
			
			getValue();
		}
				
		Object x = getValue();
		
		// Any committed value that is not a BigDecimal is returned as null.
		if (x == null)
			return null;
		else if (x instanceof BigDecimal)
			return x;
		else
			return null;
	}

	public Component getTableCellEditorComponent(
		JTable table, 
		Object value,
		boolean isSelected,
		int row,
		final int column
	)
	{
		// This JTable client property makes the table stop editing when focus leaves the editor.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		orig = value; // save the original value
		setValue(value);
		super.selectAll();
		
		// Narrows the table's selection to exactly the cell being edited.
		table.setRowSelectionInterval(row, row);
		table.setColumnSelectionInterval(column, column);
		
		editing = true;
				
		setBorder(BorderFactory.createLineBorder(Color.WHITE));
		
		return this;
	}

	public boolean isCellEditable(EventObject anEvent)
	{
		return true;
	}

	public void removeCellEditorListener(CellEditorListener listen)
	{
		listeners.remove(listen);
	}

	public boolean shouldSelectCell(EventObject anEvent)
	{
		return true;
	}

	public boolean stopCellEditing()
	{
		System.out.println("stopCellEditing()");
		editing = false;
		fireEditingStopped();
		return true;
	}

	protected void fireEditingStopped()
	{
		ChangeEvent ce = new ChangeEvent(this);

		ArrayList aList = new ArrayList(listeners);
		for (int i=0;i<aList.size(); i++)
		{
			CellEditorListener listener = (CellEditorListener)aList.get(i);
			listener.editingStopped(ce);
		}
	}

	protected void detectKeyPressed( KeyEvent evt )
	{
		// On Enter with text that does not parse, the method returns early, so editing continues
		// and no listener is told.
		if ( evt.getKeyCode() == evt.VK_ENTER )
		{
			try
			{
				commitEdit();
			}
			catch (ParseException e)
			{
				return;
			}
			fireEditingStopped();
		}
	}

	
}
