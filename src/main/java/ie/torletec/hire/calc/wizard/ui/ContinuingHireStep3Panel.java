/*
 * Shows one table, whose model is handed in by the caller. Above it sits a row of report icons,
 * whose report source is an inner reportable. That reportable builds a plant status report from
 * whatever model the table holds at the time of the request.
 */
package ie.torletec.hire.calc.wizard.ui;

import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.RptPlantStatusReport;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Wizard panel listing the contracts marked off-hire, which the calculation leaves out, with
 * report icons above the table that print its current contents.
 */
public class ContinuingHireStep3Panel extends JPanel
{
	private final Reportable reportable = new MyReportable();
	private final PanelReportIcons panelReportIcons = new PanelReportIcons();
	private final JTable table = new JTable();

	public ContinuingHireStep3Panel()
	{
		initComponents();
	}

	public void setOffHireTableModel(TableModel model)
	{
		// The report source is attached only here, once a model exists to report on.
		table.setModel(model);
		// With auto-resize off, columns keep their widths and a wide table scrolls sideways inside
		// the scroll pane.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		panelReportIcons.setReportSource(reportable);
	}

	private void initComponents()
	{
		setLayout(new BorderLayout());
		table.setFont(new Font("Dialog", Font.PLAIN, 11));
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setAutoscrolls(true);
		add(scrollPane, BorderLayout.CENTER);
		panelReportIcons.setBorder(null);
		panelReportIcons.setMargin(new Insets(2, 2, 2, 2));
		add(panelReportIcons, BorderLayout.PAGE_START);
	}

	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			// A new report is built on each request, so it always reflects the table's model at
			// that moment.
			RptPlantStatusReport rpt = new RptPlantStatusReport();
			rpt.setXMLFile();
			rpt.setTableModel(table.getModel());
			return rpt;
		}
	}
}
