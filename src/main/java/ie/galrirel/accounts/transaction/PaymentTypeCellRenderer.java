package ie.galrirel.accounts.transaction;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Updates the label with a long version of the transaction Type Payment or
 * Journal
 * 
 */
public class PaymentTypeCellRenderer extends JLabel implements TableCellRenderer {

	/**
	 * Updates the label with a long version of the transaction Type Payment or
	 * Journal
	 * 
	 * 
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		String transActionTypeLongText = getTransactionTypeLongText(value);
		setText(transActionTypeLongText);
		return this;
	}

	private String getTransactionTypeLongText(Object value) {

		String valueString = value.toString();

		String longForm = "";

		// Both the one-letter codes and the full words are accepted, so "P" and "Payment" render
		// the same.
		switch (valueString) {
		case "P": {
			longForm = "Payment";
			break;
		}

		case "J": {
			longForm = "Journal";
			break;
		}

		case "Payment": {
			longForm = "Payment";
			break;
		}

		case "Journal": {
			longForm = "Journal";
			break;
		}
		// Any other value renders as an empty label, unlike the ledger renderer, which echoes it.
		default:
			break;
		}

		return longForm;
	}
}
