/*
 * Shows suspended contracts in a table under a bar of report icons. setSuspended wraps a bean list
 * in a BeanTableModel with one column per entry of getColumns, and only the Release column can be
 * edited. setSuspendedTableModel swaps in any model and registers the panel's Reportable with the
 * icon bar. That Reportable then builds a plant status report from whatever model the table holds
 * when a report is asked for.
 */
package ie.torletec.hire.calc.wizard.ui;

import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.TableModelEditorManager;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.RptPlantStatusReport;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class ContinuingHireStep2Panel extends JPanel 
{
	/**
	 * One instance per panel; its getReport reads table.getModel() at call time, so a report
	 * always follows the model shown at that moment.
	 */
	private Reportable reportable     = new MyReportable();
	protected PanelReportIcons panelReportIcons;
	
	public ContinuingHireStep2Panel() 
	{
		initComponents();
	
	}
	
	public ContinuingHireStep2Panel(WrappedList suspended)
	{
		initComponents();
	
		this.setSuspended(suspended);
	}
	
	/**
	 * Turning off auto-resize keeps each column at its own width and lets the scroll pane scroll
	 * sideways; only this setter hands reportable to the icon bar.
	 */
	public void setSuspendedTableModel(TableModel model)
	{
		table.setModel(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		panelReportIcons.setReportSource(reportable);
	}
	
	/**
	 * Column index 4 is the fifth entry put in getColumns, "Release", so reordering or adding map
	 * entries changes which column is editable.
	 */
	public void setSuspended(WrappedList suspended)
	{
		BeanTableModel model = new BeanTableModel(suspended, getColumns());
		// only the "Release" column can be edited
		model.setEditorManager(new TableModelEditorManager()
			{
				public boolean isCellEditable(int row, int col, TableModel source)
				{
					if (col == 4)
						return true;
					return false;
				}
			}
		);
		
		table.setModel(model);
	}
	
	/**
	 * Keys are the header titles and values the bean property names; entries are put in display
	 * order, which the editor in setSuspended relies on.
	 */
	private LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		
		map.put  ("Location", "location");
		map.put  ("Contract",   "contract");
		map.put  ("Customer",   "customer");
		map.put  ("Site",         "site");
		map.put  ("Release",   "release");
		
		return map;
	}

	/**
	 * Lays the scroll pane with the table in the centre, filling all space with a 2-pixel inset,
	 * and puts the report icons at the top.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		grpCustomerList = new ButtonGroup();
		pnlSuspendedContracts = new JPanel();
		jScrollPane1 = new JScrollPane();
		table = new JTable();
		panelReportIcons = new PanelReportIcons();

		setLayout(new BorderLayout());

		pnlSuspendedContracts.setLayout(new GridBagLayout());

		jScrollPane1.setAutoscrolls(true);
		table.setFont(new Font("Dialog", Font.PLAIN, 11));
		// Placeholder model with four empty rows and the same five headers; the Release column is
		// typed Boolean, so JTable shows it as a check box and only it is editable.
		table.setModel(new DefaultTableModel(
			new Object [][]	{
				{null, null, null, null, null},
				{null, null, null, null, null},
				{null, null, null, null, null},
				{null, null, null, null, null}
			},
			new String [] {
				"Location", "Contract", "Customer", "Site", "Release"
			}
		)
		{
			Class[] types = new Class [] {
				java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Boolean.class
			};
			boolean[] canEdit = new boolean [] {
				false, false, false, false, true
			};

			public Class getColumnClass(int columnIndex)
			{
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit [columnIndex];
			}
		});
		jScrollPane1.setViewportView(table);

		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		pnlSuspendedContracts.add(jScrollPane1, gridBagConstraints1);

		add(pnlSuspendedContracts, BorderLayout.CENTER);

		panelReportIcons.setBorder(null);
		panelReportIcons.setMargin(new Insets(2, 2, 2, 2));
		add(panelReportIcons, BorderLayout.PAGE_START);

	}//GEN-END:initComponents
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup grpCustomerList;
	private JScrollPane jScrollPane1;
	private JPanel pnlSuspendedContracts;
	private JTable table;
	// End of variables declaration//GEN-END:variables
	
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			// A fresh report is built per call, and its XML file is set before the table model is
			// handed over.
			RptPlantStatusReport rpt = new RptPlantStatusReport();
			rpt.setXMLFile();
			
			rpt.setTableModel(table.getModel());
			
			return rpt;
		}
	}

}
