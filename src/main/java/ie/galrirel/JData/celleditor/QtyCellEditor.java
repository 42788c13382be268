/*
 * Adapts a quantity text field into a table cell editor that starts editing on a single click and
 * reports the field's own value, a BigDecimal derived from its current text.
 */
package ie.galrirel.JData.celleditor;

import ie.galrirel.JData.JDataBigDecimalFormatter;
import ie.galrirel.JData.formattedtextfields.QtyFocusFormattedTextField;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;

/**
 * A cell editor for editing quantities
 */
public class QtyCellEditor extends DefaultCellEditor
{
    private QtyFocusFormattedTextField field = null;

    /**
     * Standard constructor
     */
    public QtyCellEditor(QtyFocusFormattedTextField field)
    {
	super(field);
	this.field = field;
	setClickCountToStart(1);
    }

    /**
     * Constructor that takes a decimal formatter for the field
     */
    public QtyCellEditor(JDataBigDecimalFormatter formatter)
    {
	this(new QtyFocusFormattedTextField(formatter));
    }

    @Override
    public Object getCellEditorValue()
    {
	// Overrides DefaultCellEditor, whose text-field delegate would return the raw text String, so
	// the table receives the field's BigDecimal instead.
	return field.getValue();
    }
    
    public Object getValue()
    {
	return field.getValue();
    }
    
    public void setInputVerifier(InputVerifier verifier)
    {
	field.setInputVerifier(verifier);
    }
}
