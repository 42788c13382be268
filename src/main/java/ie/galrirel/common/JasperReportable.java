/*
 * Turns an enquiry's results into a PReport for previewing. initialise takes the beans from the
 * results table's sorted model, or failing that from the process's table model, and optionally
 * re-sorts them with the configured comparator. It then rebuilds a BeanTableModel with the same
 * columns, hides the removed columns and creates the PReport with the widths, totals, group and
 * properties set earlier. preview runs initialise each time, so setter changes apply on the next
 * preview.
 */
package ie.galrirel.common;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.beans.AbstractReportable;
import ie.torletec.jasper.DefaultReportProperties;
import ie.torletec.jasper.Group;
import ie.torletec.jasper.PReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class JasperReportable extends AbstractReportable
{
	protected PReport pReport = null;
	protected AbstractEnquiryProcess process = null;	
	protected int[] widths = null;
	protected int[] columnTotals = null;
	
	private DefaultReportProperties properties = new DefaultReportProperties();
	private Group group = null;
	private Comparator order = null;
	private int[] remove = null;
	
	public JasperReportable()
	{
		super();
	}

	public JasperReportable(AbstractEnquiryProcess process)
	{
		this.process = process;
	}

	public DCSReportJfree8 getReport()
	{
		return null;
	}

	public void initialise()
	{
		BeanTableModel model = null;
		
		if (getTblResults() != null)
		{
			// Both sources must hold a BeanTableModel, because the beans are read back out of it
			// by row.
			model = (BeanTableModel)new TableModelFromTable(getTblResults()).getSortedModel();
		}
		else
		{
			model = (BeanTableModel)process.getTableModel();
		}
					
		List data = new ArrayList();

		for (int i = 0; i < model.getRowCount(); i++)
		{
			data.add(model.getBean(i));
		}
		
		// The comparator receives the beans themselves. Without one, the source model's row order
		// is kept.
		if (order != null)
			Collections.sort(data,order);

		TableModel m2 = new BeanTableModel(data,model.getColumnInfo());
		JTable t2 = new JTable(m2);
		
		// With no process (the no-argument constructor) the report has no parameters.
		Map map = process == null ? new HashMap() : process.convertMap();
		removeColumns(t2);
		pReport = new PReport(t2,map,getProperties(),null,widths,columnTotals,group);	
	}

	protected void removeColumns(JTable table)
	{
		if (remove == null || remove.length < 1)
			return;
			
		TableColumnModel columnModel = table.getColumnModel();

		// Removes from the last listed index back to the first, because each removal shifts later
		// columns left. With {1,3}, taking 3 first leaves column 1 in place, while taking 1 first
		// would make index 3 point at the old column 4. The indices therefore need to be in
		// ascending order.
		for (int i = remove.length -1; i > -1; i--)
		{
			TableColumn col = columnModel.getColumn(remove[i]);
		  	table.removeColumn(col);
		}
	}

	/**
	 * @see ie.galrirel.common.Reportable#preview()
	 */
	public void preview()
	{
		initialise();
		pReport.preview();
	}

	/**
	 * Only records the indices. They are applied the next time initialise runs.
	 */
	public void removeColumns(int[] columns)
	{
		remove = columns;
	}

	public int[] getWidths()
	{
		return widths;
	}

	public void setWidths(int[] is)
	{
		widths = is;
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

	public void setColumnTotals(int[] is)
	{
		columnTotals = is;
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

	public void setOrder(Comparator comparator)
	{
		order = comparator;
	}

	public PReport getPReport() {
	    return this.pReport;
	}
}
