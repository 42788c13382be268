/*
 * Assigns the given operator's code as credit controller to the customers behind the selected rows
 * of an aged-debt table, reading depot from column 2 and customer code from column 3, then saves
 * each customer at once.
 */
package ie.galrirel.accounts.stock.mvc.ifrmAgedDebtView;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;

import java.util.Observable;

import javax.swing.JTable;

public class ifrmAgedDebtViewModel extends Observable
{

	public void setCreditController(final JTable table, final Operator credCrontroller)
	{
		int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			Integer depot = (Integer) table.getValueAt(rows[i], 2);
			String cod = (String) table.getValueAt(rows[i], 3);
			// A code shown with a leading asterisk is cut after its first asterisk before the
			// lookup, so "*A100" becomes "A100".
			if (cod.startsWith("*"))
			{
				cod = cod.substring(cod.indexOf("*") + 1);
			}
			
			Customer cust = null;
			try
			{
				cust = Customer.findbyLocationCust(depot.shortValue(), cod);
			} catch (JDataNotFoundException ex)
			{
				// Rows whose customer cannot be found are skipped without notice.
				continue;
			}
			if (cust == null)
			{
				continue;
			}
			cust.setCreditController(credCrontroller.getCod());
			try
			{
				cust.saveAllDetails();
			} catch (JDataUserException ex)
			{
				// A save failure stops the loop with an unchecked exception, and customers already
				// saved for earlier rows stay saved.
				throw new RuntimeException("Failed to save credit controller on AgedDebt ", ex);
			}
		}
	}

}
