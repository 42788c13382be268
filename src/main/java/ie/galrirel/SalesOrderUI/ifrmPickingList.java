/*
 * Lets a user build a picking list for a date range, an optional depot location and an optional
 * customer, then shows the result in a table that the report icons can print. The constructor lays
 * out the form, then fills the location combo with depots headed by an "All locations" entry and
 * preselects the system depot. Two date listeners keep the to date from falling before the from
 * date. Generate checks both dates, builds a ProcessPickingList from the criteria and puts its
 * model into the table. The inner Reportable later reads that table model and the date and
 * customer fields back when a report is requested.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.SalesOrder.ProcessPickingList;
import ie.galrirel.SalesOrder.rptPickingList;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ifrmPickingList extends ie.galrirel.common.DCSInternalFrame {
	DCSTableModel model = null;

	// Constants
	private final static String PAGENAME = "ie.galrirel.SalesOrderUI.ifrmPickingList";

	// Variables

	private Reportable reportable = new MyReportable();

	/**
	 * Depot entries for the location combo; index 0 is "All locations" with a null shadow, and
	 * that null is what Generate passes on as the Depot.
	 */
	private DCSComboBoxModel cbmLocation;

	/**
	 * Picking list from the most recent successful Generate; null until the first one.
	 */
	private ie.galrirel.SalesOrder.ProcessPickingList thisPickList = null;

	/** Creates a new instance of ifrmPickingList */
	private ifrmPickingList() {

		// Must run first, because every bean and the combo used below are created there.
		this.initComponents();
		// Set internal frame size
		this.setPreferredSize(620, 490);

		this.beanCustomerNameAddress.attachTo(this.beanCustomerSearch);
		// The returned depot model is then changed in place: one extra entry is inserted at the
		// top and the system depot is selected.
		this.cbmLocation = ie.galrirel.accounts.common.Depot.getCBM(); // for
		// location
		// combo
		this.cbmLocation.insertElementAt("All locations", null, 0);
		this.comboLocation.setModel(this.cbmLocation);
		// Selection is by shadow value, so the row whose shadow matches the system depot is chosen
		// rather than the "All locations" row.
		this.cbmLocation.setSelectedViaShadow(ie.galrirel.accounts.common.SystemInfo
				.getDepot());
	}

	/**
	 * The constructor is private, so this factory is the only way to get a frame.
	 */
	public static ifrmPickingList newIFrame() {
		return new ifrmPickingList();
	}

	/**
	 * Returns the class-name constant as the key for this page.
	 */
	public String getStringKey() {
		return PAGENAME;
	}

	public String getMenuName() {
		return "Picking List";
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		this.panelCustomer = new JPanel();
		this.beanCustomerSearch = new ie.galrirel.beans.beanCustomerSearch();
		this.beanCustomerNameAddress = new ie.galrirel.beans.beanNameAddress();
		this.panelControls = new JPanel();
		this.butGenerate = new JButton();
		this.butCancel = new JButton();
		this.toolbar = new JToolBar();
		this.panelReporting = new PanelReportIcons();
		this.panelDetails = new JPanel();
		this.srlDetails = new JScrollPane();
		this.tblDetails = new JTable();
		this.panelDates = new JPanel();
		this.lblFromDate = new JLabel();
		this.beanFromDate = new ie.galrirel.beans.beanDatePicker();
		this.lblToDate = new JLabel();
		this.beanToDate = new ie.galrirel.beans.beanDatePicker();
		this.comboLocation = new JComboBox();
		this.jLabel1 = new JLabel();
		// Content grid: toolbar on row 0 across two columns, criteria panel at column 0 and
		// customer panel at column 1 on row 1, details on row 2 across both columns, buttons on
		// row 3.
		this.getContentPane().setLayout(new GridBagLayout());
		setClosable(true);
		setIconifiable(true);
		setResizable(true);
		setTitle("Picking List");
		setPreferredSize(new Dimension(600, 426));
		this.panelCustomer.setLayout(new GridBagLayout());
		this.panelCustomer.setBorder(BorderFactory
				.createTitledBorder("Customer ( Optional )"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		// The search bean sits on row 0 of the customer panel with all the horizontal weight, and
		// the name/address bean sits under it on row 1.
		this.panelCustomer.add(this.beanCustomerSearch, gridBagConstraints);
		this.beanCustomerNameAddress.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 4, 4, 4);
		this.panelCustomer
				.add(this.beanCustomerNameAddress, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(1, 4, 4, 4);
		this.getContentPane().add(this.panelCustomer, gridBagConstraints);
		this.panelControls.setLayout(new GridBagLayout());
		// The icon has to be on the classpath; getResource returns null if it is not, and the
		// frame then cannot be built.
		this.butGenerate.setIcon(new ImageIcon(this.getClass().getResource(
				"/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		this.butGenerate.setText("Generate");
		this.butGenerate.setHorizontalAlignment(SwingConstants.LEFT);
		this.butGenerate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ifrmPickingList.this.butGenerateActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		this.panelControls.add(this.butGenerate, gridBagConstraints);
		this.butCancel.setIcon(new ImageIcon(this.getClass().getResource(
				"/ie/galrirel/icons/16x16/shadow/delete.png")));
		this.butCancel.setText("Cancel");
		this.butCancel.setHorizontalAlignment(SwingConstants.LEFT);
		this.butCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ifrmPickingList.this.butCancelActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		this.panelControls.add(this.butCancel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		this.getContentPane().add(this.panelControls, gridBagConstraints);
		this.toolbar.setFloatable(false);
		this.toolbar.setFocusable(false);
		this.panelReporting.setFocusable(false);
		// The reportable field is set by its initializer before the constructor body runs, so it
		// is already non-null here.
		this.panelReporting.setReportSource(this.reportable);
		this.toolbar.add(this.panelReporting);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		this.getContentPane().add(this.toolbar, gridBagConstraints);
		this.panelDetails.setLayout(new GridBagLayout());
		this.panelDetails.setBorder(BorderFactory.createTitledBorder(null,
				"Details", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11)));
		// Equal minimum and preferred sizes of 500 by 200 keep the table area from collapsing when
		// the frame is small.
		this.panelDetails.setMinimumSize(new Dimension(500, 200));
		this.panelDetails.setPreferredSize(new Dimension(500, 200));
		this.tblDetails.setFont(new Font("Dialog", 0, 11));
		// Starts with no rows and no columns; until Generate replaces it, a report gets this empty
		// model.
		this.tblDetails.setModel(new DefaultTableModel(new Object[][] {

		}, new String[] {

		}));
		this.srlDetails.setViewportView(this.tblDetails);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// Only the details panel has vertical weight in the content grid, so it takes all extra
		// height when the frame is resized.
		gridBagConstraints.weighty = 1.0;
		this.panelDetails.add(this.srlDetails, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 4, 4, 4);
		this.getContentPane().add(this.panelDetails, gridBagConstraints);
		this.panelDates.setLayout(new GridBagLayout());
		this.panelDates.setBorder(BorderFactory
				.createTitledBorder("Criteria"));
		this.lblFromDate.setText("From Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		this.panelDates.add(this.lblFromDate, gridBagConstraints);
		this.beanFromDate
				.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(java.beans.PropertyChangeEvent evt) {
						ifrmPickingList.this.beanFromDatePropertyChange(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		this.panelDates.add(this.beanFromDate, gridBagConstraints);
		this.lblToDate.setText("To Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		this.panelDates.add(this.lblToDate, gridBagConstraints);
		this.beanToDate
				.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(java.beans.PropertyChangeEvent evt) {
						ifrmPickingList.this.beanToDatePropertyChange(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		this.panelDates.add(this.beanToDate, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		// Vertical weight on the last row pushes the spare height below the location combo, which
		// keeps the date rows at the top.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		this.panelDates.add(this.comboLocation, gridBagConstraints);
		this.jLabel1.setText("Location");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		this.panelDates.add(this.jLabel1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(1, 4, 4, 4);
		this.getContentPane().add(this.panelDates, gridBagConstraints);
		// Sizes the frame to the preferred sizes of its parts.
		this.pack();
	}//GEN-END:initComponents

	/**
	 * Reacts only to the Date property, and only to a non-null new from date. It pushes the to
	 * date forward and never pulls it back. Examples: a from date of the 10th with no to date sets
	 * the to date to the 17th; a from date of the 20th with a to date of the 15th sets the to date
	 * to the 20th; a from date of the 10th with a to date of the 15th changes nothing.
	 */
	private void beanFromDatePropertyChange(java.beans.PropertyChangeEvent evt) {
		if ("Date"
				.equals(evt.getPropertyName())) {
			java.util.Date newDate = (java.util.Date) evt.getNewValue();
			if (null != newDate) {
				java.util.Date toDate = this.beanToDate.getDate();
				// A value of -1 means the to date is left as it is; zero or more is the number of
				// days added to the new from date.
				int diff = -1;
				if (null != toDate) {
					if (Helper.compareDate(newDate, toDate) > 0) {
						diff = 0;
					}
				} else {
					diff = 7;
				}
				// with no to date yet, default the range to 7 days

				// if from date after to date make to same
				if (diff >= 0) {
					GregorianCalendar gc = new GregorianCalendar();
					gc.setTime(newDate);
					gc.add(GregorianCalendar.DATE, diff);
					// If the to-date bean reports this change, its own handler finds the to date
					// is not before the from date and leaves it alone.
					this.beanToDate.setDate(gc.getTime());
				}
			}
		}
	}

	/**
	 * Enforces the same rule from the other side: a to date earlier than the from date is raised
	 * to the from date. A cleared to date is accepted.
	 */
	private void beanToDatePropertyChange(java.beans.PropertyChangeEvent evt) {
		if ("Date"
				.equals(evt.getPropertyName())) {
			java.util.Date newDate = (java.util.Date) evt.getNewValue();
			if (null != newDate) {
				java.util.Date fromDate = this.beanFromDate.getDate();
				// if to date before from date make to same
				if (null != fromDate && Helper.compareDate(newDate, fromDate) < 0) {
					// Calling setDate from inside this listener can only re-enter once, because
					// the two dates are then equal and the comparison is no longer negative.
					this.beanToDate.setDate(fromDate);
				}
			}
		}
	}

	/**
	 * Closes the frame without building anything.
	 */
	private void butCancelActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	private void butGenerateActionPerformed(ActionEvent evt) {
		// Gathers every missing field so the user sees them all in one message. For example, with
		// both dates empty the message lists "- From date" and then "- To date", each on its own
		// indented line.
		StringBuffer errMsg = new StringBuffer();
		if (this.beanFromDate.getDate() == null) {
			errMsg.append("\n\t- From date");
		}
		if (this.beanToDate.getDate() == null) {
			errMsg.append("\n\t- To date");
		}
		if (errMsg.length() > 0) {
			Helper.msgBoxW(
					this,
					"The following are required :" + errMsg.toString(),
					"Missing Values");
			// Nothing is built and the table keeps its earlier model.
			return;
		}
		// A new list replaces the previous one on each Generate. The location and customer are
		// optional: the depot is null for "All locations", and the customer is whatever the search
		// bean holds.
		this.thisPickList = new ProcessPickingList(this.beanFromDate.getDate(),
				this.beanToDate.getDate(),
				(Depot) this.cbmLocation.getSelectedShadow(),
				this.beanCustomerSearch.getCustomer());
		// The report reads the table model, so what the table shows is what gets printed.
		this.tblDetails.setModel(this.thisPickList.getModel());
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ie.galrirel.beans.beanNameAddress beanCustomerNameAddress;

	private ie.galrirel.beans.beanCustomerSearch beanCustomerSearch;

	private ie.galrirel.beans.beanDatePicker beanFromDate;

	private ie.galrirel.beans.beanDatePicker beanToDate;

	private JButton butCancel;

	private JButton butGenerate;

	private JComboBox comboLocation;

	/**
	 * Caption of the location combo on the criteria panel.
	 */
	private JLabel jLabel1;

	private JLabel lblFromDate;

	private JLabel lblToDate;

	private JPanel panelControls;

	private JPanel panelCustomer;

	private JPanel panelDates;

	private JPanel panelDetails;

	/**
	 * Report icons hosted in the toolbar; they get their report from the reportable field.
	 */
	private PanelReportIcons panelReporting;

	private JScrollPane srlDetails;

	private JTable tblDetails;

	private JToolBar toolbar;

	// End of variables declaration//GEN-END:variables

	private class MyReportable extends AbstractReportable {
		/**
		 * Builds the report each time it is asked for. It uses the current table model and the
		 * dates and customer as they are in the fields now, not as they were at the last Generate.
		 * Location is not among the filters passed to the report.
		 */
		@Override
		public DCSReportJfree8 getReport() {
			rptPickingList rpt = new rptPickingList();

			rpt.setTableModel(ifrmPickingList.this.tblDetails.getModel());
			rpt.setFilters(ifrmPickingList.this.beanFromDate.getDate(),
					ifrmPickingList.this.beanToDate.getDate(),
					ifrmPickingList.this.beanCustomerSearch.getCustomer());
			return rpt;
		}
	}

	/**
	 * Stand-alone launch. It loads config.ini, opens the "backup" connection and sets a desktop
	 * pane, all before the frame is built and shown at 800 by 600.
	 */
	public static void main(String[] args) {
		Configuration.create("config.ini");
		DBConnection.newConnection("backup");
		HelperSwing.setDesktop(new JDesktopPane());
		newIFrame().showMe(800, 600);

	}
}
