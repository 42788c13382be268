/*
 * Prepares a table model from a JTable and a SortTableModelByColumn bound to that model. Each call
 * to getSortedTableModel runs the subclass's sortTheTable and returns the same model instance.
 */
package ie.galrirel.common.tablemodelutils.factory;

import ie.galrirel.common.TableModelFromTable;
import ie.galrirel.common.tablemodelutils.SortTableModelByColumn;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public abstract class AbstractSortedTableModelFromTable implements SortedTableModelFromTable
{
  protected JTable table;
  protected SortTableModelByColumn sortTableModelByColumn;
  protected TableModel tableModel;

  public AbstractSortedTableModelFromTable(JTable table)
  {
    this.table = table;
    tableModel = new TableModelFromTable(table).getSortedModel();

    sortTableModelByColumn = new SortTableModelByColumn(tableModel);
  }
  
  /**
   * Package-private, so subclasses must live in this package.
   */
  abstract void sortTheTable();
  
  @Override
  public final TableModel getSortedTableModel()
  {
    sortTheTable();
    return tableModel;
  }
}
