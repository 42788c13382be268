/*
 * A table cell editor that edits values through a BigDecimalFocusFormattedTextField. Editing
 * starts on a single click, and it returns the field's parsed value rather than its text.
 */
package ie.galrirel.JData;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;

public class CurrencyCellEditor extends DefaultCellEditor {

    private BigDecimalFocusFormattedTextField field = null;

    public CurrencyCellEditor(final BigDecimalFocusFormattedTextField field) {
        super(field);
        this.field = field;
        // A single click starts editing, where a text-field editor otherwise waits for two clicks.
        this.setClickCountToStart(1);
    }

    public CurrencyCellEditor(final JDataBigDecimalFormatter formatter) {
        this(new BigDecimalFocusFormattedTextField(formatter));
    }

    @Override
    public Object getCellEditorValue() {
        return field.getValue();
    }

    public Object getValue() {
        return field.getValue();
    }

    public void setInputVerifier(final InputVerifier verifier) {
        field.setInputVerifier(verifier);
    }
}
