package ie.galrirel.common;

import ie.torletec.jasper.PReport;

import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Jasper reportable that can be used to preview a table model.
 * The model is wrapped in a JTable before being handed to the PReport.
 * @see JasperReportable
 * @see PReport
 */
public class TableModelReportable extends JasperReportable
{

  // The model
  private TableModel model;
  //  Map
  private Map map;
  
  public TableModelReportable(TableModel model, Map map)
  {
    this.model = model;
    this.map = map;
  }

  public void initialise()
  {
    // The given model is used as is, with no copy and no sorting, so any order set through
    // setOrder has no effect here.
    JTable table = new JTable(model);
    pReport = new PReport(table, map, this.getProperties(), null , widths, columnTotals, getGroup());
  }
  
  public TableModel getTableModel()
  {
    return this.model;
  }
}
