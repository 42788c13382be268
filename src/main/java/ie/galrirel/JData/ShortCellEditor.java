package ie.galrirel.JData;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for Short values. It keeps its own listener list and notifies listeners in reverse
 * order of registration.
 */
public class ShortCellEditor extends FocusFormattedTextField implements TableCellEditor
{
    private Object orig = null;

    protected transient Vector listeners;

    private transient boolean editing = false;

    /*
     * This creates a cell editor that takes input, verification and shows
     * output for shorts
     */
    public ShortCellEditor()
    {
	super(new JDataShortFormatter());

	listeners = new Vector();

	// Enter is handled here so the edit is committed and listeners are told to stop without
	// waiting for focus to move.
	addKeyListener(new KeyAdapter()
	{

	    public void keyPressed(KeyEvent evt)
	    {
		detectKeyPressed(evt);
	    }
	});
    }

    /**
     * Adds a callback entry
     */
    public void addCellEditorListener(CellEditorListener l)
    {
	listeners.addElement(l);
    }

    /**
     * Cancels any edit in progress
     */
    public void cancelCellEditing()
    {
    }

    /**
     * Returns a value
     */
    public Object getCellEditorValue()
    {

	// A parse failure is ignored, so the value returned is the one the formatter last accepted.
	try
	{
	    commitEdit();
	}
	catch (Exception e)
	{
	}

	Object x = getValue();

	if (x == null)
	    return null;

	// Only a Short is passed through. Any other value type from the formatter gives null.
	if (x instanceof Short)
	    return x;

	// default
	return null;
    }

    /**
     * Returns a component
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
	    int column)
    {
	orig = value;

	// Selecting everything lets the first keystroke replace the old contents.
	setValue(value);
	selectAll();

	// keep the edited cell selected
	table.setRowSelectionInterval(row, row);
	table.setColumnSelectionInterval(column, column);

	editing = true;


	return this;

    }

    /**
     * Can we edit this?
     */
    public boolean isCellEditable(EventObject anEvent)
    {
	return true;
    }

    /**
     * Removes a cell editor listener
     */
    public void removeCellEditorListener(CellEditorListener l)
    {
	listeners.removeElement(l);
    }

    /**
     * Returns true to select a cell
     */
    public boolean shouldSelectCell(EventObject anEvent)
    {
	return true;
    }

    /**
     * Stops the cell editor
     */
    public boolean stopCellEditing()
    {
	editing = false;
	fireEditingStopped();
	return true;
    }

    /**
     * Notifies about editing termination
     */
    protected void fireEditingStopped()
    {
	ChangeEvent ce = new ChangeEvent(this);

	// Most recently added listener gets message first
	for (int i = listeners.size() - 1; i >= 0; i--)
	{
	    ((CellEditorListener) listeners.elementAt(i)).editingStopped(ce);
	}
    }

    protected void detectKeyPressed(KeyEvent evt)
    {
	// Enter commits the edit and stops editing
	if (evt.getKeyCode() == KeyEvent.VK_ENTER)
	{

	    try
	    {
		commitEdit();
	    }
	    catch (ParseException e)
	    {
	    }

	    // Listeners are told even when the text did not parse. They then read the previously
	    // committed value.
	    fireEditingStopped();
	}
    }

}
