package ie.galrirel.accounts.transaction;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Updates the label with a long version of the transaction Type 
 * Sales/Purchase/ or Nominal
 * 
 */
public class LedgerTypeCellRenderer extends JLabel implements TableCellRenderer {

	/**
	 * Updates the label with a long version of the ledger Type 
	 * Sales/Purchase/ or Nominal.
	 * 
	 * 
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		String ledgerTypeDescription = getTransactionTypeLongText(value);
		setText(ledgerTypeDescription);
		return this;
	}

	private String getTransactionTypeLongText(Object value) {

		// The cell value must not be null. Only S, P and N are expanded.
		String valueString = value.toString();

		String longForm = "";

		switch (valueString) {
		case "S": {
			longForm = "Sales";
			break;
		}

		case "P": {
			longForm = "Purchase";
			break;
		}

		case "N": {
			longForm = "Nominal";
			break;
		}

		// Unknown codes are shown as given, so "X" stays "X".
		default:
			longForm = valueString;
			break;
		}

		return longForm;
	}
}
