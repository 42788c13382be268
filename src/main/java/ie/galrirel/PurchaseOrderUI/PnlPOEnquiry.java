/*
 * Builds a Swing filter panel for a purchase-order enquiry and hands the chosen criteria to a
 * ProcessPOEnquiry. The constructor lays out the controls, fills the combo boxes with a "Select
 * All" or "All" entry at index 0 whose key is null, and creates the report object. Control
 * listeners cache the current department, department group, product type and outstanding-only flag
 * in fields. prepareProcess copies each set criterion into the process under a string key, and
 * getReport binds the process results to the report. getEnquiryProcess must run before
 * prepareProcess, getReport or handleMultiDocuments, because thisProcess starts as null and is
 * created only there; handleMultiDocuments previews one order PDF per selected result row.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.rptPurchaseOrder;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.report.po.ProcessPOEnquiry;
import ie.torletec.hire.PartName;
import ie.torletec.hire.SingleItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PnlPOEnquiry extends JPanel implements ie.galrirel.accounts.common.IEnquiry {

	/**
	 * Created lazily by getEnquiryProcess and then reused, so the criteria set by prepareProcess
	 * and the table model read by getReport and the row handlers all belong to this one instance.
	 */
	private ProcessPOEnquiry thisProcess = null;
	private ie.galrirel.report.po.RptPO rpt = null;
	/**
	 * The department model's selected shadow is an Integer key; the "Select All" entry at index 0
	 * has a null shadow, which means no department filter.
	 */
	private DCSComboBoxModel thisDeptCBM = null;
	/**
	 * Points at whichever group model cboDeptGroup currently shows, either emptyDeptGrpModel or
	 * the per-department model, so handleDeptGroupLoad reads the selection from the right model.
	 */
	private DCSComboBoxModel thisDeptGroupCBM = null;
	private DCSComboBoxModel thisOperatorCBM = null;
	/**
	 * Holds only "Select All" with a null shadow; cboDeptGroup shows it whenever no department is
	 * chosen.
	 */
	private DCSComboBoxModel emptyDeptGrpModel = null;
	private DCSComboBoxModel thisPartNameCBM = null;
	/**
	 * Replaced in init by a model with "All" at index 0 and "Outstanding" at index 1.
	 */
	private DCSComboBoxModel thisStatusCombo = new DCSComboBoxModel();
	private Department thisDepartment = null;
	private DepartmentGroup thisDeptGroup = null;
	private ProductType thisProductType = null;
	/**
	 * True for any status index other than 0; prepareProcess then adds the "status" criterion.
	 */
	private boolean outstandingSearch = false;
	private DCSComboBoxModel thisAssetRegCBM;
	
	/**
	 * Creates a new PnlPOEnquiry object.
	 */
	public PnlPOEnquiry() {
		super();
		// initComponents must run first, because init sets models on the combo boxes and attaches
		// beans that initComponents creates.
		initComponents();
		init();
		rpt = new ie.galrirel.report.po.RptPO();
	}
	
	private void init() {
		// Each lookup model gets a "Select All" entry with a null shadow at index 0;
		// prepareProcess skips a criterion whose shadow is null.
		thisOperatorCBM = ie.galrirel.accounts.common.Operator.getCBMpkAll();
		thisOperatorCBM.insertElementAt( "Select All", null, 0 );
		cboOperator.setModel(thisOperatorCBM);
		cboOperator.setSelectedIndex(0);		
		
		thisDeptCBM = Department.getComboModel();
		thisDeptCBM.insertElementAt( "Select All", null, 0 );
		cboDepartment.setModel(thisDeptCBM);
	
		// The group combo starts on the placeholder model, because groups can only be listed once
		// a department key is known.
		emptyDeptGrpModel = new DCSComboBoxModel();
		emptyDeptGrpModel.addElement("Select All",null);
		cboDeptGroup.setModel(emptyDeptGrpModel);
		thisDeptGroupCBM = emptyDeptGrpModel;
	

		cboDepartment.setSelectedIndex(0);
		cboDeptGroup.setSelectedIndex(0);	
		cboDepartment.setSelectedIndex(0);
		// Called directly so that the group combo's model and the cached department fields are set
		// from the current department selection, without relying on the setSelectedIndex calls to
		// fire events. With "Select All" selected, this takes the null branch and keeps
		// emptyDeptGrpModel.
		cboDepartmentActionPerformed(null); // make sure dept group has model
		cboDeptGroup.setSelectedIndex(0);
		
		thisStatusCombo = new DCSComboBoxModel();
        thisStatusCombo.insertElementAt( "All", null, 0 );
        thisStatusCombo.insertElementAt( "Outstanding", null, 1 );
        cboStatus.setModel(thisStatusCombo);
        cboStatus.setSelectedIndex(0);
		
        // Part Name combo
        thisPartNameCBM = PartName.getPartNamesCBM();  
        thisPartNameCBM.insertElementAt( "Select All", null, 0 );
        cboPartName.setModel(thisPartNameCBM);
        cboPartName.setSelectedIndex(0);
		
        // Links each description or name/address display bean to its search bean; the one plant
        // description bean is linked to both the equipment-type search and the plant search.
        beanDescription.attachTo(beanProductCode);
        beanPlantDescription.attachTo(beanPlantDescCode);
        beanPlantDescription.attachTo(beanPlantSearch);       
        beanNameAddress.attachTo(beanSupp);

	}

	// GEN-BEGIN:initComponents
	// DO NOT MODIFY THIS CODE!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
	private void initComponents() {
		// The controls sit in one GridBagLayout column pair, with labels at gridx 0 and inputs at
		// gridx 1. The rows are operator 0, dates 3 and 4, supplier 5 and 6, equipment type 7,
		// plant 8 and 9, status 10, part 11, group 12, sub group 13, and product code 14 and 15.
		// Rows 1 and 2 are empty, so GridBagLayout collapses them.
		lblSupp = new JLabel();
		beanSupp = new ie.galrirel.beans.beanSupplierSearch();
		beanNameAddress = new ie.galrirel.beans.beanNameAddress();
		lblFromDate = new JLabel();
		lblToDate = new JLabel();
		beanToDate = new ie.galrirel.beans.beanDatePicker();
		beanFromDate = new ie.galrirel.beans.beanDatePicker();
		beanPlantSearch = new ie.galrirel.beans.beanPlantSearch();
		lblPlant = new JLabel();
		beanPlantDescription = new ie.galrirel.beans.beanDescription();
		lblTruck = new JLabel();
		beanPlantDescCode = new ie.galrirel.beans.beanPlantDescSearch();
		lblGroup1 = new JLabel();
		cboDepartment = new JComboBox<>();
		lblSubGroup1 = new JLabel();
		cboDeptGroup = new JComboBox<>();
		lblPlantCode1 = new JLabel();
		beanProductCode = new ie.galrirel.beans.beanProductTypeSearch();
		beanDescription = new ie.galrirel.beans.beanDescription();
		jLabel711 = new JLabel();
		cboPartName = new JComboBox<>();
		cboStatus = new JComboBox<>();
		jLabel712 = new JLabel();
		cboOperator = new JComboBox<>();
		lblSalesPerson = new JLabel();

		//======== this ========
		setLayout(new GridBagLayout());

		//---- lblSupp ----
		lblSupp.setText("Supplier");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 2, 0, 0);
		add(lblSupp, gridBagConstraints);

		//---- beanSupp ----
		beanSupp.setMaximumSize(new Dimension(150, 20));
		beanSupp.setMinimumSize(new Dimension(150, 20));
		beanSupp.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(beanSupp, gridBagConstraints);

		//---- beanNameAddress ----
		beanNameAddress.setFocusable(false);
		beanNameAddress.setMinimumSize(new Dimension(240, 71));
		beanNameAddress.setPreferredSize(new Dimension(240, 71));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 0, 5);
		add(beanNameAddress, gridBagConstraints);

		//---- lblFromDate ----
		lblFromDate.setText("From Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 2, 0, 0);
		add(lblFromDate, gridBagConstraints);

		//---- lblToDate ----
		lblToDate.setText("To Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 2, 0, 0);
		add(lblToDate, gridBagConstraints);

		//---- beanToDate ----
		beanToDate.setMaximumSize(new Dimension(150, 20));
		beanToDate.setMinimumSize(new Dimension(150, 20));
		beanToDate.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 0, 0);
		add(beanToDate, gridBagConstraints);

		//---- beanFromDate ----
		beanFromDate.setMaximumSize(new Dimension(150, 20));
		beanFromDate.setMinimumSize(new Dimension(150, 20));
		beanFromDate.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 0, 0);
		add(beanFromDate, gridBagConstraints);

		//---- beanPlantSearch ----
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		add(beanPlantSearch, gridBagConstraints);

		//---- lblPlant ----
		lblPlant.setText("Plant");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 2, 0, 0);
		add(lblPlant, gridBagConstraints);

		//---- beanPlantDescription ----
		beanPlantDescription.setBackground(new Color(255, 255, 204));
		beanPlantDescription.setEditable(false);
		beanPlantDescription.setMinimumSize(new Dimension(104, 70));
		beanPlantDescription.setPreferredSize(new Dimension(104, 70));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.insets = new Insets(5, 5, 1, 5);
		add(beanPlantDescription, gridBagConstraints);

		//---- lblTruck ----
		lblTruck.setText("Equipment Type");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 2, 0, 0);
		add(lblTruck, gridBagConstraints);

		//---- beanPlantDescCode ----
		beanPlantDescCode.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				beanPlantDescCodePropertyChange(e);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(beanPlantDescCode, gridBagConstraints);

		//---- lblGroup1 ----
		lblGroup1.setText("Group");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 2, 0, 0);
		add(lblGroup1, gridBagConstraints);

		//---- cboDepartment ----
		cboDepartment.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboDepartment.setMinimumSize(new Dimension(140, 20));
		cboDepartment.setPreferredSize(new Dimension(140, 20));
		// Picking a department reloads the cached Department and rebuilds the group combo for it.
		cboDepartment.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cboDepartmentActionPerformed(e);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(cboDepartment, gridBagConstraints);

		//---- lblSubGroup1 ----
		lblSubGroup1.setText("Sub Group");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 2, 0, 0);
		add(lblSubGroup1, gridBagConstraints);

		//---- cboDeptGroup ----
		cboDeptGroup.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboDeptGroup.setMinimumSize(new Dimension(140, 20));
		cboDeptGroup.setPreferredSize(new Dimension(140, 20));
		cboDeptGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cboDeptGroupActionPerformed(e);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(cboDeptGroup, gridBagConstraints);

		//---- lblPlantCode1 ----
		lblPlantCode1.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblPlantCode1.setText("Code");
		lblPlantCode1.setMinimumSize(new Dimension(60, 20));
		lblPlantCode1.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(lblPlantCode1, gridBagConstraints);

		//---- beanProductCode ----
		beanProductCode.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				beanProductCodePropertyChange(e);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.9;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(beanProductCode, gridBagConstraints);

		//---- beanDescription ----
		beanDescription.setMinimumSize(new Dimension(200, 54));
		beanDescription.setPreferredSize(new Dimension(200, 54));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(beanDescription, gridBagConstraints);

		//---- jLabel711 ----
		jLabel711.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel711.setText("Part");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 2, 0, 0);
		add(jLabel711, gridBagConstraints);

		//---- cboPartName ----
		cboPartName.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboPartName.setMinimumSize(new Dimension(76, 20));
		cboPartName.setPreferredSize(new Dimension(76, 20));
		cboPartName.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cboPartNameActionPerformed(e);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(cboPartName, gridBagConstraints);

		//---- cboStatus ----
		cboStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboStatus.setMinimumSize(new Dimension(76, 20));
		cboStatus.setPreferredSize(new Dimension(76, 20));
		cboStatus.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cboStatusActionPerformed(e);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(cboStatus, gridBagConstraints);

		//---- jLabel712 ----
		jLabel712.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel712.setText("Order Status");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 2, 0, 0);
		add(jLabel712, gridBagConstraints);

		//---- cboOperator ----
		cboOperator.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboOperator.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				cboOperatorItemStateChanged(e);
			}
		});
		cboOperator.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				cboOperatorPropertyChange(e);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.insets = new Insets(2, 4, 0, 0);
		add(cboOperator, gridBagConstraints);

		//---- lblSalesPerson ----
		lblSalesPerson.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblSalesPerson.setText("Operator");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(5, 2, 0, 0);
		add(lblSalesPerson, gridBagConstraints);
	}// </editor-fold>//GEN-END:initComponents

	private void cboStatusActionPerformed(ActionEvent e) {
		// Only index 0 ("All") clears the flag; index 1 ("Outstanding") and any later entry set
		// it.
		int i = cboStatus.getSelectedIndex();
		if (i == 0) {
			outstandingSearch = false;
		}
		else {
			outstandingSearch = true;
		}
	}

	private void cboPartNameActionPerformed(ActionEvent e) {
	}

	private void beanProductCodePropertyChange(PropertyChangeEvent e)
	{
		thisProductType =  beanProductCode.getProductType();
	}

	private void cboDeptGroupActionPerformed(ActionEvent e) {
		// Re-reads the group from thisDeptGroupCBM, so the field must already point at the model
		// that cboDeptGroup shows when this fires.
		handleDeptGroupLoad();
	}

	private void cboDepartmentActionPerformed(ActionEvent e) {
		// Refreshes thisDepartment first; the group model is then rebuilt from the same selected
		// key.
		handleDepartmentLoad();
		// update dept group dependent on dept code
		Integer i = (Integer) thisDeptCBM.getSelectedShadow();

		// For "Select All" (null key), the group combo falls back to the placeholder model and the
		// cached group is cleared, so prepareProcess sends neither "dept" nor "dept_group".
		if (i == null) {
			cboDeptGroup.setModel(emptyDeptGrpModel);
			thisDeptGroupCBM = emptyDeptGrpModel;
			thisDeptGroup = null;
			return;
		}
		
		// thisDeptGroupCBM is assigned before setModel and setSelectedIndex, so any group action
		// event those calls raise makes handleDeptGroupLoad read the new model and not the old
		// one. For example, with department key 7, the groups for 7 are loaded, "Select All" is
		// put first, and index 0 is selected, which sets thisDeptGroup to null.
		thisDeptGroupCBM = Department.getDeptGroupComboModel(i.intValue());
		thisDeptGroupCBM.insertElementAt("Select All",null,0);
		
		cboDeptGroup.setModel(thisDeptGroupCBM);
		cboDeptGroup.setSelectedIndex(0);
	}

	private void beanPlantDescCodePropertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("PlantDesc")) {
		}
	}

	private void cboOperatorItemStateChanged(ItemEvent e) {
	}

	private void cboOperatorPropertyChange(PropertyChangeEvent e)
	{
	}

	private void updateDeptGroup() {
	}
	@Override
	public String getEnquiryName() {
		return "Purchase Orders";
	}
	@Override
	public ie.galrirel.accounts.common.AbstractEnquiryProcess getEnquiryProcess() {
		// Created on the first call only; later calls return the same object, so prepareProcess
		// and getReport act on the process the caller received.
		if (thisProcess == null) {
			thisProcess = new ProcessPOEnquiry();
		}
		return thisProcess;
	}
	@Override
	public JComponent getGUI() {
		return this;
	}
	
	@Override
	public DCSReportJfree8 getReport() {
		// Binds the report to the process's current table model and parameter map, so it must be
		// called after the process has produced results; thisProcess must not be null.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}
	
	private void handleDepartmentLoad() {
		// A null shadow ("Select All") or any Throwable from the lookup leaves thisDepartment
		// null, which drops the department filter instead of stopping the event handler.
		Integer aIDept = (Integer) thisDeptCBM.getSelectedShadow();

		if (aIDept != null) {
			try {				
				thisDepartment = Department.findbyPK(aIDept);
			}
			catch (Throwable t) {
				thisDepartment = null;
			}
		}
		else {
			thisDepartment = null;
		}
	}
	
	private void handleDeptGroupLoad() {

		// Same pattern as handleDepartmentLoad, but keyed from whichever group model is current; a
		// failed lookup or "Select All" gives a null group.
		Integer aIDeptGroup = (Integer) thisDeptGroupCBM.getSelectedShadow();
		if (aIDeptGroup != null) {
			try {				
				thisDeptGroup = DepartmentGroup.findbyPK(aIDeptGroup);
			}
			catch (Throwable t) {
				thisDeptGroup = null;
			}
		}
		else {
			thisDeptGroup = null;
		}
	}



	@Override
	public void prepareProcess() {
		// Each criterion is passed only when set, so an unset control adds no key. The operator
		// key comes straight from the combo's shadow, not from a cached field.
		if (thisOperatorCBM.getSelectedShadow() != null) {
			thisProcess.setInt("operator", (Integer) thisOperatorCBM.getSelectedShadow());
		}
		
		if (thisDepartment != null) {
			thisProcess.setInt("dept", thisDepartment.getNsuk());
		}
		
		if (thisDeptGroup != null) {
			thisProcess.setInt("dept_group", thisDeptGroup.getNsuk());
		}
		
		if (thisProductType != null) {
			thisProcess.setInt("product", thisProductType.getNsuk());
		}
		
		// The "pdesc" key can be written twice. If both the equipment-type search and the plant
		// search have values, the plant item's pdesc written below replaces the equipment-type
		// code, because it is set later.
		if (beanPlantDescCode.getPlantDesc() != null) {
			thisProcess.setString("pdesc", beanPlantDescCode.getPlantDesc().getCod());
		}
		
        if (beanPlantSearch.getSelectedObject() != null) {
          // The plant search's selected object is cast to SingleItem, so it must hold that type;
          // one item supplies the register, pdesc and cod keys together.
          SingleItem thisSingleItem = (SingleItem) beanPlantSearch.getSelectedObject();
          thisProcess.setString("register", thisSingleItem.getAssetReg());
          thisProcess.setString("pdesc", thisSingleItem.getPdesc());
          thisProcess.setString("cod", thisSingleItem.getCod());
        }
       
		if (beanSupp.getSupplier() != null) {
			Supplier thisSupplier = beanSupp.getSupplier();
			thisProcess.setString("supplier", thisSupplier.getCod());
		}
		
		// The two dates are checked independently, so either end of the range may be left open,
		// with only "from date" or only "to date" sent.
		if (beanToDate.getDate() != null) {
			thisProcess.setDate("to date", beanToDate.getDate());
		}
		
		if (beanFromDate.getDate() != null) {
			thisProcess.setDate("from date", beanFromDate.getDate());
		}
		
		// "status" is sent as the string "true" only for an outstanding-only search; for "All" the
		// key is never set.
		if (outstandingSearch) {
			thisProcess.setString("status", "true");
		}

	}

    @Override
	public void handleMultiDocuments(int typ, int[] rows) {
        for (int i = 0; i < rows.length; i++) {
            processPurchaseOrderRow(rows[i]);
        }
    }

    private void processPurchaseOrderRow(int rowNumber) {
        // A zero nsuk means no purchase order matched the row's order number, so that row is
        // skipped and the remaining rows still print.
        int nsuk = getNsukFromPurchaseOrderRow(rowNumber);
        if (nsuk == 0) {
            return;
        }
        printPurchaseOrderByNsuk(nsuk);
    }

    private int getNsukFromPurchaseOrderRow(int rowNumber) {
        // Column 2 of the process table model holds the order number as an Integer. For example,
        // if row 4 holds 1045, PoHead.findbyOrder(1045) is looked up and that header's nsuk is
        // returned, or 0 when the lookup returns null.
        int orderNo = (Integer) thisProcess.getTM().getValueAt(rowNumber, 2);
        PoHead po = PoHead.findbyOrder(orderNo);
        if (po != null) {
            return po.getNsuk();
        }
        return 0;
    }

    private void printPurchaseOrderByNsuk(int nsuk) {
        // A new report object is made for each order, so selecting three rows generates and
        // previews three separate PDFs.
        rptPurchaseOrder rpt = new rptPurchaseOrder();
        rpt.generateReport(nsuk);
        rpt.previewPDF();
    }
	// JFormDesigner - Variables declaration - DO NOT MODIFY
	private ie.galrirel.beans.beanNameAddress beanNameAddress;
	private JLabel lblSupp;
	private ie.galrirel.beans.beanSupplierSearch beanSupp;
	private JLabel lblFromDate;
	private JLabel lblToDate;
	private ie.galrirel.beans.beanDatePicker beanToDate;
	private ie.galrirel.beans.beanDatePicker beanFromDate;
	private ie.galrirel.beans.beanPlantSearch beanPlantSearch;
	private JLabel lblPlant;
	private ie.galrirel.beans.beanDescription beanPlantDescription;
	private JLabel lblTruck;
	private ie.galrirel.beans.beanPlantDescSearch beanPlantDescCode;
	private JLabel lblGroup1;
	private JComboBox cboDepartment;
	private JLabel lblSubGroup1;
	private JComboBox cboDeptGroup;
	private JLabel lblPlantCode1;
	private ie.galrirel.beans.beanProductTypeSearch beanProductCode;
	private ie.galrirel.beans.beanDescription beanDescription;
	private JLabel jLabel711;
	private JComboBox cboPartName;
	private JComboBox cboStatus;
	private JLabel jLabel712;
	private JComboBox cboOperator;
	private JLabel lblSalesPerson;
	// JFormDesigner - End of variables declaration//GEN-END:variables
}
