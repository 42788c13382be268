/*
 * Edits a single BigDecimal cell on the event thread with a BigDecimalEditor that takes no
 * negatives, types an amount with a thousands separator, and checks that the editor accepts it and
 * writes 1234.50 back to the model.
 */
package ie.galrirel.accounts.commonUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The amount editor of a column that takes no negatives (the Allocation and Discount columns of the
 * supplier transactions on the payment screen).
 */
public class BigDecimalEditorTest
{
    @Test
    public void anAmountShownWithItsGroupingSeparatorIsTaken() throws Exception
    {
        final DefaultTableModel model = new DefaultTableModel(new Object[][] {{new BigDecimal("0.00")}}, new Object[] {"Allocation"})
        {
            public Class<?> getColumnClass(int column)
            {
                return BigDecimal.class;
            }
        };
        // A one-element array carries stopCellEditing's result out of the lambda to the test
        // thread.
        final boolean[] stopped = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(model);
            BigDecimalEditor editor = new BigDecimalEditor(false);
            table.getColumnModel().getColumn(0).setCellEditor(editor);
            table.editCellAt(0, 0);
            ((JFormattedTextField) table.getEditorComponent()).setText("1,234.50");
            // false would mean the text was refused and the edit left open; true commits the
            // parsed value to the model.
            stopped[0] = editor.stopCellEditing();
        });
        assertTrue(stopped[0]);
        // compareTo ignores scale, so a stored 1234.5 also passes.
        assertEquals(0, new BigDecimal("1234.50").compareTo((BigDecimal) model.getValueAt(0, 0)));
    }
}
