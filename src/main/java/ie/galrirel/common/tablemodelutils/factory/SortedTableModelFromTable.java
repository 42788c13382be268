/*
 * Declares a single method that returns a table model in sorted order.
 */
package ie.galrirel.common.tablemodelutils.factory;

import javax.swing.table.TableModel;

public interface SortedTableModelFromTable
{
  public TableModel getSortedTableModel();
}
