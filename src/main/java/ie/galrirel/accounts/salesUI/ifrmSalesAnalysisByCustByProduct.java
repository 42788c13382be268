/*
 * Shows one customer's sales broken down by product for a period, optionally limited to a
 * location. The full constructor builds a SalesByProduct analysis narrowed to the customer's depot
 * and code, wraps its model in a TableSorter sorted on column 0, and puts that sorter in the
 * table. The inner reporter hands the same sorter to the printed report, so the report reads rows
 * through the same sorted view as the screen. The period, location and customer label kept in
 * fields are read again whenever a report is requested. The no-argument constructor only lays out
 * components and leaves those fields null.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.analysis.SalesByProduct;
import ie.galrirel.accounts.sales.rptSalesAnalysisByCustomerByProduct;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The Sales Analysis by Product Code Internal Frame
 * 
 */
public class ifrmSalesAnalysisByCustByProduct extends DCSInternalFrame
{

	/**
	 * Wraps the analysis model and is shared by the table and the report, so it must be set before
	 * any report is built.
	 */
	TableSorter sorter = null;

	Period period;

	/**
	 * Customer name followed by its code in brackets; name N and code C give "N(C)". It is used in
	 * the title and as the report's Customer property.
	 */
	String custName;

	/**
	 * Null means no location limit, and the report then leaves out the Location property.
	 */
	Short location;

	/**
	 * Created with the frame but reads this frame's fields only when getReport runs.
	 */
	MyReporting reporter = new MyReporting();

	private JButton jButton5;

	private JScrollPane jScrollPane1;

	private JSeparator jSeparator91;

	private JToolBar jToolBar62;

	private PanelReportIcons reporting;

	private JTable tbl;

	/** Default Constructor */
	public ifrmSalesAnalysisByCustByProduct()
	{
		initComponents();
	}

	public ifrmSalesAnalysisByCustByProduct(Customer customer, Period p)
	{
		// Delegates with a null location, which is passed on unchanged to SalesByProduct.
		this(customer, p, null);
	}

	public ifrmSalesAnalysisByCustByProduct(Customer customer, Period p, Short location)
	{
		initComponents();
		// Runs after initComponents, so it replaces the size that pack() chose.
		this.setSize(700, 500);
		this.period = p;
		this.location = location;

		// Null fills the slot that ifrmSalesAnalysisByProduct uses for a customer sales rep.
		SalesByProduct analysis = new SalesByProduct(this.period, location, null);
		// Narrows the analysis to this customer by depot and code, and is applied before the model
		// is fetched.
		analysis.addCustomerContraint(customer.getDepot(), customer.getCod());
		TableModel model = analysis.getModel();
		sorter = new TableSorter(model);
		// Starts sorted on column 0, the product code; clicking a header re-sorts it through the
		// listener added below.
		sorter.sortByColumn(0);
		tbl.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(tbl);

		custName = customer.getNam() + "(" + customer.getCod() + ")";
		this.setTitle("Sales Analysis by Product Code for " + custName);

		CellAlignment rend = new CellAlignment();
		// Gives columns 1 to 8 the CellAlignment renderer, so the model must have at least 9
		// columns or getColumn throws.
		for (int col = 1; col <= 8; col++)
		{
			TableColumn column = tbl.getColumnModel().getColumn(col);
			column.setCellRenderer(rend);
		}

		ie.galrirel.JData.Helper.fixTable(tbl, "0=200");
		// Links the toolbar's report icons to the reporter, which builds a report from the current
		// sorter on request.
		this.reporting.setReportSource(reporter);
	}

	/**
	 * Lays out a grid: the toolbar at row 0, a separator at row 1, the table at row 2 taking all
	 * spare space, and the Cancel button at row 4.
	 */
	private void initComponents()
	{
		jToolBar62 = new javax.swing.JToolBar();
		reporting = new ie.galrirel.beans.PanelReportIcons();
		jScrollPane1 = new javax.swing.JScrollPane();
		tbl = new javax.swing.JTable();
		jSeparator91 = new javax.swing.JSeparator();
		jButton5 = new javax.swing.JButton();

		getContentPane().setLayout(new GridBagLayout());

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Sales Analysis by Customer for XXXXXXXXXXXXXXXXX");
		jToolBar62.setFloatable(false);
		jToolBar62.add(reporting);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(jToolBar62, gridBagConstraints1);

		// Placeholder six-column model that the full constructor replaces with the sorter; it
		// stays only when the default constructor is used.
		tbl.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{
		{ null, null, null, null, null, null },
		{ null, null, null, null, null, null },
		{ null, null, null, null, null, null },
		{ null, null, null, null, null, null } }, new String[]
		{ "Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD" }));
		jScrollPane1.setViewportView(tbl);
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(jScrollPane1, gridBagConstraints2);

		GridBagConstraints gridBagConstraints92 = new GridBagConstraints();
		gridBagConstraints92.gridx = 0;
		gridBagConstraints92.gridy = 1;
		gridBagConstraints92.gridwidth = 3;
		gridBagConstraints92.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints92);

		// The icon must be on the classpath, because a null resource URL makes the ImageIcon
		// constructor throw.
		jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		jButton5.setText("Cancel");
		jButton5.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton5ActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints52 = new GridBagConstraints();
		gridBagConstraints52.gridx = 0;
		gridBagConstraints52.gridy = 4;
		gridBagConstraints52.insets = new Insets(17, 0, 11, 0);
		getContentPane().add(jButton5, gridBagConstraints52);

		pack();
	}

	private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Cancel closes the frame without any other cleanup.
		this.dispose();
	}

	/**
	 * Builds a fresh report on each call, using the Period and Customer properties and Location
	 * only when one was given.
	 */
	private class MyReporting extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			rptSalesAnalysisByCustomerByProduct rpt = new rptSalesAnalysisByCustomerByProduct();
			// Needs the full constructor to have run, because period is null after the default
			// constructor.
			rpt.addProperty("Period", period.toString());
			rpt.addProperty("Customer", custName);
			if (location != null)
				rpt.addProperty("Location", location.toString());
			rpt.setTableModel(sorter);
			return rpt;
		}
	}

}
