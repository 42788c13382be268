package ie.galrirel.common;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Define a TableCellRenderer that allows individual rows to
 * be coloured in a JTable. Colouring is remembered by row index.
 *
 */
public class RowRenderer extends DefaultTableCellRenderer {
	
	public Component getTableCellRendererComponent(JTable table, Object value, 
		boolean isSelected, boolean hasFocus, int row, int column){
		
		// Colours are keyed by view row index, so a colour stays with the position on screen, not
		// with the data, when rows are sorted or inserted.
		if ( colorsByRow.containsKey( new Integer(row) ) ) {
			setBackground( (Color)colorsByRow.get(new Integer(row)) );
		}
		// else set to white
		else {
			// This one component renders every cell, so uncoloured rows must be reset to white.
			setBackground(Color.white);
		}

		// Setting the background first also sets the unselected colour that this call applies.
		// Selected rows still get the selection colour.
		return super.getTableCellRendererComponent(table, value, isSelected, 
			hasFocus, row, column);
	}
	
	/**
	 * Set the color for this row.
	 */
	public void setRowColor(int row, Color color){
		colorsByRow.put(new Integer(row), color);
		
	}
	
	public void unsetRowColor(int row){
		colorsByRow.remove(new Integer(row));
	}
	
	private HashMap colorsByRow = new HashMap();

    public void setValue(Object value) {
		if (value instanceof Double) {
            Double dbl = (Double)value;
            // Built from the exact binary value, so 2.675 shows as 2.67, not 2.68.
            BigDecimal bd = new BigDecimal(dbl.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
            super.setValue(bd.toString());
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
        else
            super.setValue(value);
	}
}
