/*
 * Builds the selection panel for the stock performance enquiry and turns the user's choices into
 * process parameters and report properties. The constructor lays out the widgets and fills the
 * department, sub-group and location combos before it creates the report. Choosing a department
 * reloads the sub-group combo through cboDepartmentActionPerformed. getEnquiryProcess creates the
 * process lazily, and both prepareProcess and getReport use it, so getEnquiryProcess must be
 * called first. prepareProcess copies the supplier, department, sub-group, location and checkbox
 * choices into the process and adds matching report properties and period dates.
 */
package ie.galrirel.accounts.stock.stockperformance;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Enquiry panel for Stock Performance.
 * @see		javax.swing.JPanel
 * @see		ie.galrirel.accounts.common.IEnquiry
 */
public class PnlStockPerformance extends javax.swing.JPanel implements IEnquiry
{
	/**
	 * Created on the first call to getEnquiryProcess and reused after that; null until then.
	 */
	private ProcessStockPerformance thisProcess;
	/**
	 * Receives the property values set in prepareProcess and the table model set in getReport.
	 */
	private RptStockPerformance rpt;
	/**
	 * thisDeptGroupCBM is null whenever no department is selected, which is how prepareProcess
	 * knows to skip the sub-group.
	 */
	private DCSComboBoxModel thisDeptCBM, thisDeptGroupCBM;
	/**
	 * Holds only the placeholder entry and is put back into the sub-group combo when the
	 * department selection is cleared.
	 */
	private ComboBoxModel emptyDeptGrpModel;
	/**
	 * Set in setMonthProperties: m12 is the period of the current date, and each of the others
	 * lies the given number of months before it.
	 */
	private Period m12, m11, m10, m9, m8, m7, m6, m1;
	
	
	/** Flag used to indicate the sub-group list is being loaded so that
	user events can be ignored.	 */
	private boolean mbLoadingProduct = false;

	/**
	 * Constructs a new Stock Performance panel.
	 */
	public PnlStockPerformance()
	{
		// The widgets must exist before init wires the combo models and attaches the name and
		// address bean.
		initComponents();
		init();
		// The report is created last, after the widgets and combo models are ready.
		rpt = new RptStockPerformance();
	}

	private void init()
	{
		// Attaches the name and address display to the supplier search bean.
		beanSupplierNameAddress.setAttached(beanSupplier);
		
		thisDeptCBM = Department.getComboModel();
		// The placeholder is inserted at index 0 with a null second argument; prepareProcess and
		// cboDepartmentActionPerformed treat a null selected shadow as no department.
		thisDeptCBM.insertElementAt("-- None Selected", null, 0);
		this.cboDepartment.setModel(thisDeptCBM);
		
		emptyDeptGrpModel = new DefaultComboBoxModel(
				new Object[]{"-- None Selected"});
		// Starts with the placeholder-only model because no department is selected yet.
		cboDeptGroup.setModel(emptyDeptGrpModel);
		
		cboDepartment.setSelectedIndex(0);	
		// The depot list is loaded before index 0 is selected, since that index needs an entry to
		// exist.
		comboLocation.loadModel();
		comboLocation.setSelectedIndex(0);
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Creates every widget before any is laid out; lblLocation stays local because nothing
		// else refers to it.
		lblSupplier = new JLabel();
		beanSupplier = new beanSupplierSearch();
		lblSupplierName = new javax.swing.JLabel();
		lblSupplierAddress = new javax.swing.JLabel();
		beanSupplierNameAddress = new ie.galrirel.beans.beanNameAddress();
		lbl_Dept = new javax.swing.JLabel();
		lbl_DeptGroup = new javax.swing.JLabel();
		cboDepartment = new javax.swing.JComboBox();
		cboDeptGroup = new javax.swing.JComboBox();
		chkExcludeRedundant = new javax.swing.JCheckBox();
		JLabel lblLocation = new javax.swing.JLabel();
		comboLocation = new ie.galrirel.accounts.common.ComboDepot();
		chkExcludeStockWithZeroValue = new JCheckBox();

		// Rows used are 0 for supplier, 1 to 2 for name and address, 8 for location, 10 for
		// sub-group, 11 for group, and 12 and 13 for the checkboxes; GridBagLayout gives the
		// unused row numbers no height.
		setLayout(new java.awt.GridBagLayout());

		// Font style 0 is Font.PLAIN at size 11, as for the other labels here except Location.
		lblSupplier.setFont(new java.awt.Font("Dialog", 0, 11));
		lblSupplier.setText("Supplier");
		lblSupplier.setFocusable(false);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
		add(lblSupplier, gridBagConstraints1);

		beanSupplier.setName("BEANSUPPLIER");
		beanSupplier.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				beanSupplierPropertyChange(evt);
			}
		});

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridwidth = 3;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints2.insets = new java.awt.Insets(5, 5, 0, 0);
		add(beanSupplier, gridBagConstraints2);

		lblSupplierName.setFont(new java.awt.Font("Dialog", 0, 11));
		lblSupplierName.setText("Name");
		lblSupplierName.setFocusable(false);
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints3.insets = new java.awt.Insets(5, 5, 0, 0);
		add(lblSupplierName, gridBagConstraints3);

		lblSupplierAddress.setFont(new java.awt.Font("Dialog", 0, 11));
		lblSupplierAddress.setText("Address");
		lblSupplierAddress.setFocusable(false);
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints4.insets = new java.awt.Insets(5, 5, 0, 0);
		add(lblSupplierAddress, gridBagConstraints4);

		beanSupplierNameAddress.setFocusable(false);
		beanSupplierNameAddress.setName("");
		// The name and address display spans rows 1 and 2 beside both labels, filling both
		// directions from a preferred size of 200 by 70.
		beanSupplierNameAddress.setPreferredSize(new java.awt.Dimension(200, 70));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.gridwidth = 3;
		gridBagConstraints5.gridheight = 2;
		gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints5.insets = new java.awt.Insets(5, 5, 0, 0);
		add(beanSupplierNameAddress, gridBagConstraints5);

		lbl_Dept.setFont(new java.awt.Font("Dialog", 0, 11));
		// This label reads Group and sits beside cboDepartment in row 11; the Sub-Group label and
		// cboDeptGroup are one row above it, in row 10.
		lbl_Dept.setText("Group");
		GridBagConstraints gridBagConstraints1111 = new GridBagConstraints();
		gridBagConstraints1111.gridx = 0;
		gridBagConstraints1111.gridy = 11;
		gridBagConstraints1111.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1111.insets = new java.awt.Insets(5, 5, 0, 0);
		add(lbl_Dept, gridBagConstraints1111);

		lbl_DeptGroup.setFont(new java.awt.Font("Dialog", 0, 11));
		lbl_DeptGroup.setText("Sub-Group");
		GridBagConstraints gridBagConstraints11111112 = new GridBagConstraints();
		gridBagConstraints11111112.gridx = 0;
		gridBagConstraints11111112.gridy = 10;
		gridBagConstraints11111112.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints11111112.insets = new java.awt.Insets(5, 5, 0, 0);
		add(lbl_DeptGroup, gridBagConstraints11111112);

		cboDepartment.setFont(new java.awt.Font("Dialog", 0, 11));
		cboDepartment.setMinimumSize(new java.awt.Dimension(140, 20));
		cboDepartment.setPreferredSize(new java.awt.Dimension(140, 20));
		// Each department choice runs cboDepartmentActionPerformed, which rebuilds the sub-group
		// model.
		cboDepartment.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboDepartmentActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints111 = new GridBagConstraints();
		gridBagConstraints111.gridx = 1;
		gridBagConstraints111.gridy = 11;
		gridBagConstraints111.gridwidth = 3;
		gridBagConstraints111.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints111.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints111.weightx = 1.0;
		gridBagConstraints111.insets = new java.awt.Insets(5, 5, 0, 0);
		add(cboDepartment, gridBagConstraints111);

		cboDeptGroup.setFont(new java.awt.Font("Dialog", 0, 11));
		cboDeptGroup.setMinimumSize(new java.awt.Dimension(140, 20));
		cboDeptGroup.setPreferredSize(new java.awt.Dimension(140, 20));
		cboDeptGroup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboDeptGroupActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints111111 = new GridBagConstraints();
		gridBagConstraints111111.gridx = 1;
		gridBagConstraints111111.gridy = 10;
		gridBagConstraints111111.gridwidth = 3;
		gridBagConstraints111111.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints111111.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints111111.weightx = 1.0;
		gridBagConstraints111111.insets = new java.awt.Insets(5, 5, 0, 0);
		add(cboDeptGroup, gridBagConstraints111111);

		// Ticked by default, so unless the user clears it prepareProcess sets the exclude
		// redundant parameter.
		chkExcludeRedundant.setSelected(true);
		chkExcludeRedundant.setText("Exclude Redundant Stock Items");
		chkExcludeRedundant.setHorizontalAlignment(SwingConstants.LEFT);
		chkExcludeRedundant.setHorizontalTextPosition(SwingConstants.LEFT);
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 12;
		gridBagConstraints11.gridwidth = 4;
		gridBagConstraints11.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints11.insets = new java.awt.Insets(5, 2, 0, 0);
		add(chkExcludeRedundant, gridBagConstraints11);

		lblLocation.setText("Location");
		GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 8;
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints6.insets = new java.awt.Insets(5, 5, 0, 0);
		add(lblLocation, gridBagConstraints6);

		GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 8;
		gridBagConstraints7.gridwidth = 3;
		gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints7.insets = new java.awt.Insets(5, 5, 0, 0);
		add(comboLocation, gridBagConstraints7);
		
		// Unticked by default; prepareProcess sets its parameter only when it is ticked.
		chkExcludeStockWithZeroValue.setText("Exclude stock with zero value ");
		chkExcludeStockWithZeroValue.setHorizontalAlignment(SwingConstants.LEFT);
		chkExcludeStockWithZeroValue.setHorizontalTextPosition(SwingConstants.LEFT);
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 13;
		gridBagConstraints12.gridwidth = 4;
		gridBagConstraints12.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints12.insets = new java.awt.Insets(5, 2, 0, 0);
		add(chkExcludeStockWithZeroValue, gridBagConstraints12);
	}

	private void beanSupplierPropertyChange(PropertyChangeEvent evt) {
		if ("Supplier".equals(evt.getPropertyName())){
		}
	}

	private void cboDepartmentActionPerformed(ActionEvent evt) {
		
		
		// The shadow is the department id, or null for the placeholder, and it is read before the
		// loading flag is checked.
		Integer i = (Integer)thisDeptCBM.getSelectedShadow();
		
		// The wait cursor is restored in the finally block on every exit, including the early
		// return.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			// The flag is raised only around the sub-group selection below.
			if (mbLoadingProduct) {
				return;
			}
			if(i != null){
				// Fetches the sub-groups of the chosen department and puts the placeholder first,
				// so index 0 means no sub-group.
				thisDeptGroupCBM = Department.getDeptGroupComboModel(i);
				thisDeptGroupCBM.insertElementAt("-- None Selected", null, 0);
				cboDeptGroup.setModel(thisDeptGroupCBM);
				// The flag is raised only for the setSelectedIndex call and lowered straight
				// after.
				mbLoadingProduct = true;
				cboDeptGroup.setSelectedIndex(0);
				mbLoadingProduct = false;
			}else{
				// Clearing the model reference makes prepareProcess skip the sub-group entirely.
				thisDeptGroupCBM = null;
				cboDeptGroup.setModel(emptyDeptGrpModel);				
			}
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor());
		}
	}

	private void cboDeptGroupActionPerformed(ActionEvent evt) {
	}

	/**
	 * Returns the name of this enquiry.
	 * @return The name of this enquiry
	 */
	public String getEnquiryName()
	{
		return "Stock Performance";
	}

	/*
	 * Returns the process for this enquiry
	 * @see ie.galrirel.accounts.common.IEnquiry#getEnquiryProcess()
	 */
	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// One process is kept per panel; prepareProcess and getReport dereference thisProcess, so
		// this method must run before them.
		if (thisProcess == null)
		{
			thisProcess = new ProcessStockPerformance();
		}
		return thisProcess;
	}

	/*
	 * @see ie.galrirel.accounts.common.IEnquiry#getGUI()
	 */
	public JComponent getGUI()
	{
		return this;
	}

	/*
	 * @see ie.galrirel.accounts.common.IEnquiry#getReport()
	 */
	public DCSReportJfree8 getReport()
	{
		// Copies the table model the process holds at the time of the call into the report before
		// returning it.
		rpt.setTableModel(thisProcess.getTM());
		return (rpt);
	}

	/*
	 * @see ie.galrirel.accounts.common.IEnquiry#prepareProcess()
	 */
	public void prepareProcess()
	{
		//Set the group and sub-group selections
		rpt.addProperty("Supplier Name", "");
		// Supplier Name was first set to an empty string so the report always has that property; a
		// chosen supplier passes its code as supplier and overwrites the name.
		if(this.beanSupplier.getSupplier() != null){
			thisProcess.setString("supplier", beanSupplier.getSupplier().getCod());
			rpt.addProperty("Supplier Name", beanSupplier.getSupplier().getNam());
		}
		// Both department names are first set empty so they exist even when nothing is chosen.
		rpt.addProperty("Dept Name", "");
		rpt.addProperty("Dept Group Name", "");
		// A non-null shadow is the department id: it goes to the process as dept, and
		// Department.findbyPK supplies its description for the report.
		if(thisDeptCBM.getSelectedShadow() != null){
			thisProcess.setInt("dept", (Integer)thisDeptCBM.getSelectedShadow());
			Department department = Department.findbyPK((Integer)thisDeptCBM.getSelectedShadow());
			rpt.addProperty("Dept Name", department.getDescr());
		}
		// thisDeptGroupCBM is null when no department is selected, so a sub-group is only
		// considered under a chosen department, and then only when a real entry rather than the
		// placeholder is selected.
		if(this.thisDeptGroupCBM != null)
		{
			if(thisDeptGroupCBM.getSelectedShadow() != null){
				thisProcess.setInt("dept_group", (Integer)thisDeptGroupCBM.getSelectedShadow());
				DepartmentGroup departmentGroup = DepartmentGroup.findbyPK((Integer)thisDeptGroupCBM.getSelectedShadow());
				rpt.addProperty("Dept Group Name", departmentGroup.getDescr());
			}
		}
		
		// When ticked, the process receives the string N under exclude redundant; when unticked,
		// nothing is set.
		if (chkExcludeRedundant.isSelected()){
			thisProcess.setString("exclude redundant", "N");
		}
		// The depot code is passed as a short on every run, so comboLocation must have a depot
		// selected, which init arranges by selecting index 0.
		thisProcess.setShort("location", comboLocation.getDepot().getCod());
		
		// Sets Y only when ticked; otherwise no value is given for this key.
		if(chkExcludeStockWithZeroValue.isSelected()) 
			thisProcess.setString("exclude_stock_zero_value", "Y");
		
		// The month properties are recalculated on every call so they follow the current date.
		setMonthProperties();
	}
	
	private void setMonthProperties()
	{
		// Every other month is derived from m12 rather than from each other: m11 to m6 are 1 to 6
		// months back and m1 is 11 months back, so From to To covers twelve periods counting both
		// ends.
		m12 	= new Period(new Date());
		m11 = this.m12.subtractMonths(1);
		m10 = this.m12.subtractMonths(2);
		m9 = this.m12.subtractMonths(3);
		m8 = this.m12.subtractMonths(4);
		m7 = this.m12.subtractMonths(5);
		m6 = this.m12.subtractMonths(6);
		m1 = this.m12.subtractMonths(11);
		
		new Period(new Date());
		// From and To span m1 to m12, while per-month properties are added only for m12 down to
		// m7.
		rpt.addProperty("From Period", m1.getDate());
		rpt.addProperty("To Period", m12.getDate());
		rpt.addProperty("m12", m12.getDate());
		rpt.addProperty("m11", m11.getDate());
		rpt.addProperty("m10", m10.getDate());
		rpt.addProperty("m9", m9.getDate());
		rpt.addProperty("m8", m8.getDate());
		rpt.addProperty("m7", m7.getDate());
	}
	
	/**
	 * Multi-document handling is not supported by this enquiry.
	 * @param	typ	List type
	 * @param	rows The selected rows.
	 */
	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
	
	private beanSupplierSearch beanSupplier;
	private ie.galrirel.beans.beanNameAddress beanSupplierNameAddress;
	private javax.swing.JComboBox cboDepartment;
	private javax.swing.JComboBox cboDeptGroup;
	private javax.swing.JCheckBox chkExcludeRedundant;
	private ie.galrirel.accounts.common.ComboDepot comboLocation;
	private javax.swing.JLabel lblSupplier;
	private javax.swing.JLabel lblSupplierAddress;
	private javax.swing.JLabel lblSupplierName;
	private javax.swing.JLabel lbl_Dept;
	private javax.swing.JLabel lbl_DeptGroup;
	private JCheckBox chkExcludeStockWithZeroValue;
}
