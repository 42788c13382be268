/*
 * Collects the filters for the operator margin detail enquiry (depot, sales or hire, date range,
 * period range, rep or operator, and sales rep) and passes them to a ProcessOperatorMarginDetail.
 * getReport then builds an OperatorMarginDetailReport from that process's results.
 * getEnquiryProcess creates the process lazily, and both prepareProcess and getReport dereference
 * it, so it must be called first. prepareProcess writes named values into the process and throws
 * ApplicationException when a from bound lies after its to bound. getReport reads the process's
 * table model and map and copies the chosen filters into report properties. Each combo carries a
 * leading "-- Any" or "All" entry at index 0, which every check treats as no filter.
 */
package ie.galrirel.accounts.sales.report.ui;

import ie.galrirel.JData.BOComparator;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.report.process.ProcessOperatorMarginDetail;
import ie.galrirel.accounts.sales.report.rpt.OperatorMarginDetailReport;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Operator Margin Detail enquiry panel
 */
public class OperatorMarginDetailPanel extends JPanel implements IEnquiry {

	// Variables declaration - do not modify
	private ProcessOperatorMarginDetail thisProcess;

	/**
	 * Replaced by a new report on every getReport call; the instance built in the constructor is
	 * never read before that.
	 */
	private OperatorMarginDetailReport rpt;
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
	/**
	 * Reassigned in init to the model from Depot.getCBM(). getReport and prepareProcess read the
	 * selected depot through it.
	 */
	private DCSComboBoxModel depotCBM = new DCSComboBoxModel();
	private beanDatePicker beanDateFrom;
	private beanDatePicker beanDateTo;
	private ButtonGroup btnGrpHireOrSales;
	private ButtonGroup buttonGroup1;
	private JComboBox cboPeriodFrom;
	private JComboBox cboPeriodTo;
	private JComboBox cmbDepot;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JRadioButton rbtnOperator;
	private JRadioButton rbtnSales;
	private JRadioButton rbtnSalesRep;
	private JRadioButton rtbnHire;
	private OmniCombo salesRepCombo;
	// End of variables declaration

	/** Creates new form */
	public OperatorMarginDetailPanel() {
		initComponents();
		init();
		// init must run after initComponents, because it fills combos that initComponents creates.
		rpt = new OperatorMarginDetailReport();
	}

	private void init() {
		// Periods come newest first. Each combo gets its own model built from a separate Vector,
		// so choosing a from period does not move the to combo's selection.
		List periods = Period.getUniquePeriods("sledger", null, Period.DESCENDING);

		ComboBoxModel builtCombo1 = new DefaultComboBoxModel(new Vector(periods));
		ComboBoxModel builtCombo2 = new DefaultComboBoxModel(new Vector(periods));

		cboPeriodFrom.setModel(builtCombo1);
		// A text entry is placed ahead of the Period objects at index 0. Later code casts the
		// selection to Period only when the index is above 0.
		cboPeriodFrom.insertItemAt("-- Any", 0);
		cboPeriodFrom.setSelectedIndex(0);

		cboPeriodTo.setModel(builtCombo2);
		cboPeriodTo.insertItemAt("-- Any", 0);
		cboPeriodTo.setSelectedIndex(0);

		depotCBM = Depot.getCBM();
		// The "All" entry is paired with a null shadow object and sits at index 0, which the depot
		// checks skip.
		depotCBM.insertElementAt("All", null, 0);
		cmbDepot.setModel(depotCBM);
		cmbDepot.setSelectedIndex(0);

		salesRepCombo.init(Operator.class, new String[] { "username" }, new BOComparator(Operator.class, "username"),
				true);
		// The sales rep combo lists Operator objects by username, sorted by username, and shows
		// "All" for its null choice.
		salesRepCombo.setNullText("All");
	}

	@Override
	public DCSReportJfree8 getReport() {

		// Build a fresh report from the process's current table model and map, so it reflects the
		// last run of the process.
		rpt = new OperatorMarginDetailReport();
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());

		// Both dates are added even when null; the period and depot properties are added only when
		// a real entry is chosen.
		rpt.addProperty("FromDate", beanDateFrom.getDate());
		rpt.addProperty("ToDate", beanDateTo.getDate());

		if (cboPeriodFrom.getSelectedIndex() > 0) {
			rpt.addProperty("FromPeriod", ((Period) cboPeriodFrom.getSelectedItem()).getDate());
		}

		if (cboPeriodTo.getSelectedIndex() > 0) {
			rpt.addProperty("ToPeriod", ((Period) cboPeriodTo.getSelectedItem()).getDate());
		}
		if (cmbDepot.getSelectedIndex() > 0) {
			rpt.addProperty("Depot", ((Depot) depotCBM.getSelectedShadow()).getDescr());
		}

		return rpt;
	}

	@Override
	public String getEnquiryName() {
		return "Operator Margin Detail";
	}

	@Override
	public void prepareProcess() {
		Date from = null;
		Date to = null;
		Period fromPeriod = null;
		Period toPeriod = null;

		// The depot value is set before any validation, so it is stored even if a check below
		// throws.
		from = beanDateFrom.getDate();
		to = beanDateTo.getDate();
		if (cmbDepot.getSelectedIndex() > 0) {
			thisProcess.setInt("depot", ((Depot) depotCBM.getSelectedShadow()).getCod());
		}
		// Only a strictly later from date throws; equal from and to dates pass, as does either
		// bound left empty.
		if (from != null && to != null) {
			if (from.after(to)) {
				throw new ApplicationException("Please ensure the from period is before the to period!");
			}
		}
		if (from != null) {
			// Each date is converted to java.sql.Date with the same millisecond value. A missing
			// date is written as null, so a bound stored by an earlier run does not remain.
			thisProcess.setDate("fromDate", new java.sql.Date(from.getTime()));
		} else {
			thisProcess.setDate("fromDate", null);
		}
		if (to != null) {
			thisProcess.setDate("toDate", new java.sql.Date(to.getTime()));
		} else {
			thisProcess.setDate("toDate", null);
		}
		if (cboPeriodFrom.getSelectedIndex() > 0) {
			fromPeriod = (Period) cboPeriodFrom.getSelectedItem();
			thisProcess.setObject("PeriodFrom", fromPeriod);
		}
		if (cboPeriodTo.getSelectedIndex() > 0) {
			toPeriod = (Period) cboPeriodTo.getSelectedItem();
			thisProcess.setObject("PeriodTo", toPeriod);
		}

		// Both periods are stored in the process before this check runs. A from period that
		// compares greater than the to period throws, and equal periods pass.
		if (fromPeriod != null && toPeriod != null) {
			if (fromPeriod.compareTo(toPeriod) > 0) {
				throw new ApplicationException("Please ensure the from period is before the to period!");
			}
		}

		// Sales maps to 0 and Hire to 1. The two buttons share buttonGroup1, so exactly one of
		// them stays selected.
		if (rbtnSales.isSelected()) {
			thisProcess.setInt("HireOrSale", 0);
		} else {
			thisProcess.setInt("HireOrSale", 1);
		}

		// filter on rep or operator
		if (rbtnSalesRep.isSelected()) {
			// Sales Rep maps to 0 and Operator to 1; this pair shares btnGrpHireOrSales.
			thisProcess.setInt("Rep_Or_Operator", 0);
		} else {
			thisProcess.setInt("Rep_Or_Operator", 1);
		}

		// The sales rep combo's current item is written on every call, whatever it holds.
		thisProcess.setObject("salesRep", salesRepCombo.getSelectedItem());
	}

	@Override
	public AbstractEnquiryProcess getEnquiryProcess() {
		// The process is created on first request and reused afterwards, so values set by earlier
		// prepareProcess calls stay in it.
		if (thisProcess == null) {
			thisProcess = new ProcessOperatorMarginDetail();
		}

		return thisProcess;
	}

	@Override
	public JComponent getGUI() {
		// The panel itself is the component the enquiry frame displays.
		return this;
	}

	/**
	 * Grid rows run from 0 to 6: depot, sales or hire, date from, date to, period from, period to,
	 * then rep or operator. The sales rep combo sits at row 20, and because rows 7 to 19 are empty
	 * it appears directly below row 6.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		buttonGroup1 = new ButtonGroup();
		btnGrpHireOrSales = new ButtonGroup();
		JLabel lblDateFrom = new JLabel();
		beanDateFrom = new beanDatePicker();
		JLabel lblDateTo = new JLabel();
		beanDateTo = new beanDatePicker();
		rbtnSalesRep = new JRadioButton();
		rbtnOperator = new JRadioButton();
		JLabel lblPeriodFrom = new JLabel();
		cboPeriodFrom = new JComboBox<>();
		JLabel lblPeriodTo = new JLabel();
		cboPeriodTo = new JComboBox<>();
		rbtnSales = new JRadioButton();
		rtbnHire = new JRadioButton();
		jLabel3 = new JLabel();
		salesRepCombo = new OmniCombo<>();
		cmbDepot = new JComboBox<>();
		jLabel1 = new JLabel();

		setLayout(new GridBagLayout());

		lblDateFrom.setText("Date From");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(lblDateFrom, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(beanDateFrom, gridBagConstraints);

		lblDateTo.setText("To");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(lblDateTo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(beanDateTo, gridBagConstraints);

		btnGrpHireOrSales.add(rbtnSalesRep);
		// Sales Rep and Sales start selected, so prepareProcess sends 0 for both choices until the
		// user changes them.
		rbtnSalesRep.setSelected(true);
		rbtnSalesRep.setText("Sales Rep");
		rbtnSalesRep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rbtnSalesRepActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		add(rbtnSalesRep, gridBagConstraints);

		btnGrpHireOrSales.add(rbtnOperator);
		rbtnOperator.setText("Operator");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		add(rbtnOperator, gridBagConstraints);

		lblPeriodFrom.setText("Period From");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(lblPeriodFrom, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(cboPeriodFrom, gridBagConstraints);

		lblPeriodTo.setText("To");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(lblPeriodTo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(cboPeriodTo, gridBagConstraints);

		buttonGroup1.add(rbtnSales);
		rbtnSales.setSelected(true);
		rbtnSales.setText("Sales");
		rbtnSales.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rbtnSalesActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		add(rbtnSales, gridBagConstraints);

		buttonGroup1.add(rtbnHire);
		rtbnHire.setText("Hire");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		add(rtbnHire, gridBagConstraints);

		jLabel3.setText("Sales Rep");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 20;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 5, 2, 2);
		add(jLabel3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 20;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 5, 2, 2);
		add(salesRepCombo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(cmbDepot, gridBagConstraints);

		jLabel1.setText("Depot");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(13, 5, 8, 0);
		add(jLabel1, gridBagConstraints);
	}// GEN-END:initComponents

	private void rbtnSalesRepActionPerformed(ActionEvent evt) {
	}

	private void rbtnSalesActionPerformed(ActionEvent evt) {
	}

	public void handleMultiDocuments(int typ, int[] rows) {
		// its not supposed to do any thing in here.
	}
}
