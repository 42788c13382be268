package ie.galrirel.common.tablemodelutils.factory;

import ie.galrirel.common.tablemodelutils.SortTableModelByColumn;

import javax.swing.JTable;

/**
 * The bank reconciliation table for its report, sorted on the Cleared column because the report
 * groups the transactions by it.
 */
public class BankReconciliationSortedModel extends AbstractSortedTableModelFromTable
{
	/** Position of "Cleared" in the reconciliation table (BankReconciliationWizardStep2). */
	private static final int CLEARED_COLUMN = 5;

	public BankReconciliationSortedModel(JTable table)
	{
		super(table);
	}

	void sortTheTable()
	{
		int column = CLEARED_COLUMN;
		for (int i = 0; i < tableModel.getColumnCount(); i++)
		{
			if ("Cleared".equals(tableModel.getColumnName(i)))
			{
				column = i;
				break;
			}
		}
		sortTableModelByColumn.sortTableModelByColumn(column, SortTableModelByColumn.ASCENDING);
	}
}
