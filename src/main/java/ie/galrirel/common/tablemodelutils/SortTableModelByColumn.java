/*
 * Sorts the rows of a DefaultTableModel or a BeanTableModel by one column and then notifies the
 * model's listeners. getDataVector fills the shared data list. For a DefaultTableModel that list
 * is the model's own row vector, so sorting it reorders the model directly. For a BeanTableModel
 * it is built from the model's cells and beans, and the beans are set back afterwards.
 * fireTableStructureChanged runs last in both cases.
 */
package ie.galrirel.common.tablemodelutils;

import ie.galrirel.common.BeanTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class SortTableModelByColumn
{
  private TableModel model;
  private List data;

  /**
   * Values for the order argument of sortTableModelByColumn, which passes them on to ColumnSorter.
   */
  public static final int ASCENDING = 1;
  public static final int DESCENDING = 0;

  public SortTableModelByColumn(TableModel model)
  {
    this.model = model;
  }

  @SuppressWarnings("unchecked")
  public void sortTableModelByColumn(int colIndex, int order)
  {
    getDataVector();

    Collections.sort(data, new ColumnSorter(colIndex, order));

    if (model instanceof BeanTableModel)
    {
      // The sorted rows are copies, so their beans are set back on the model in the new order.
      List beans = new ArrayList();
      for (Object row : data)
      {
        // The bean sits one past the last cell, for example at index 3 in a three-column model,
        // where getDataVector appended it.
        beans.add(((List) row).get(model.getColumnCount()));
      }
      ((BeanTableModel) model).setValues(beans);
    }

    fireTableStructureChanged();
  }

  private void getDataVector()
  {
    if (model instanceof DefaultTableModel)
    {
      data = ((DefaultTableModel) model).getDataVector();
    }

    if (model instanceof BeanTableModel)
    {
      // One row per bean: its cell values, then the bean itself.
      data = new ArrayList();
      for (int row = 0; row < model.getRowCount(); row++)
      {
        List cells = new ArrayList();
        for (int col = 0; col < model.getColumnCount(); col++)
        {
          cells.add(model.getValueAt(row, col));
        }
        cells.add(((BeanTableModel) model).getBean(row));
        data.add(cells);
      }
    }
  }

  private void fireTableStructureChanged()
  {
    if (model instanceof DefaultTableModel)
    {
      ((DefaultTableModel) model).fireTableStructureChanged();
    }

    if (model instanceof BeanTableModel)
    {
      ((BeanTableModel) model).fireTableStructureChanged();
    }
  }
}
