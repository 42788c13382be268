/*
 * Keeps one JTable and builds the bank reconciliation sorted model for it, returned as a
 * SortedTableModelFromTable.
 */
package ie.galrirel.common.tablemodelutils.factory;

import javax.swing.JTable;

public class SortedTableModelFromTableFactory
{
  private final JTable table;

  public SortedTableModelFromTableFactory(JTable table)
  {
    this.table = table;
  }

  public SortedTableModelFromTable makeBankReconciliationSortedTableModel()
  {
    return new BankReconciliationSortedModel(this.table);
  }
}
