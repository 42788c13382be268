package ie.galrirel.common;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.beans.AbstractReportable;
import ie.torletec.jasper.DefaultReportProperties;
import ie.torletec.jasper.Group;
import ie.torletec.jasper.PReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Builds a Jasper PReport from an enquiry process's rows. The rows can be sorted, grouped and
 * totalled.
 */
public class JasperReportable extends AbstractReportable
{


  protected PReport pReport = null;
  protected AbstractEnquiryProcess process = null;
  protected int[] widths = null;
  protected int[] columnTotals = null;
  private DefaultReportProperties properties = new DefaultReportProperties();
  private Group group = null;
  private Comparator order = null;

  public JasperReportable()
  {
    super();
  }

  public JasperReportable(AbstractEnquiryProcess process)
  {
    super();
    this.process = process;
  }

  public DCSReportJfree8 getReport()
  {
    return null;
  }

  public void initialise()
  {
    // Requires a process whose table model is a BeanTableModel.
    BeanTableModel model = (BeanTableModel)process.getTableModel();
    // The beans are copied into a new list so that sorting by order does not reorder the process's
    // own model.
    List data = new ArrayList();
    for(int i = 0; i < model.getRowCount(); i++)
    {
      data.add(model.getBean(i));
    }
    if(order != null)
    {
      Collections.sort(data, order);
    }
    TableModel beanModel = new BeanTableModel(data, model.getColumnInfo());
    JTable table = new JTable(beanModel);
    Map map = process.convertMap();
    pReport = new PReport(table, map, getProperties(), null, widths, columnTotals, group);
  }

  public void preview()
  {
    // Rebuilt on every preview so that changes to order, widths, totals or group since the last
    // call take effect.
    initialise();
    pReport.preview();
  }

  public int[] getWidths()
  {
    return widths;
  }

  public void setWidths(int[] widths)
  {
    this.widths = widths;
  }

  public DefaultReportProperties getProperties()
  {
    return properties;
  }

  public void setProperties(DefaultReportProperties properties)
  {
    this.properties = properties;
  }

  public int[] getColumnTotals()
  {
    return columnTotals;
  }

  public void setColumnTotals(int[] columnTotals)
  {
    this.columnTotals = columnTotals;
  }

  public Group getGroup()
  {
    return group;
  }

  public void setGroup(Group group)
  {
    this.group = group;
  }

  public Comparator getOrder()
  {
    return order;
  }

  public void setOrder(Comparator order)
  {
    this.order = order;
  }

}
