/*
 * Edits one plant discount line (a department, an optional department group and a discount
 * percentage) in a dialog built around the DiscountDetail it is given. The constructor builds the
 * widgets, wires the Save and Cancel actions, then loads the detail's current values into them.
 * Choosing a department refills the group list for that department, with a blank first entry
 * selected. Save validates the fields and only then writes them back into the same DiscountDetail
 * object, so the caller sees the changes in place. The caller reads getReturnStatus to learn
 * whether Save closed the dialog.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.ComboHireDept;
import ie.galrirel.PointOfHireUI.ComboHireDeptGroup;
import ie.galrirel.SalesOrder.DiscountDetail;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;

public class DlgDiscountDetailPlant extends DCSDialog {

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Starts at RET_CANCEL, so any close other than a successful Save reports cancel, including
	 * Cancel and the window frame.
	 */
	private int returnStatus = RET_CANCEL;

	// Fields
	private DiscountDetail thisDiscountDetail = null;
	
	// Components
    private ComboHireDept comboHireDept;
	private ComboHireDeptGroup comboHireDeptGroup;
    private FocusFormattedTextField ftxtDiscount;
	private ButtonGroup grpType;
    private JLabel lblDiscount;
    private JLabel lblHireDept;
    private JLabel lblHireDeptGroup;

	/**
	 * Order matters: the detail must be stored and the components created before
	 * displayDiscountDetail reads the one and fills the other.
	 */
	public DlgDiscountDetailPlant(DiscountDetail discountDetail) {
		thisDiscountDetail = discountDetail;
		initComponents();
		init();
		displayDiscountDetail();
	}

	private void init() {
		super.setActions(new Action[] { SAVE_ACTION, CANCEL_ACTION });
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Commands are matched against the action names ignoring case. A Save that fails
				// validation leaves the dialog open, because updateDiscountDetail returns before
				// doClose.
				if (e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME))) {
					updateDiscountDetail();
				}
				else if (e.getActionCommand().equalsIgnoreCase((String)CANCEL_ACTION.getValue(Action.NAME))) {
					doClose(RET_CANCEL);
				}
			}
		});
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});
		// Packing after the actions are installed sizes the dialog with its buttons, and that
		// packed size is kept as the minimum.
		pack();
		setMinimumSize(getSize());
		setResizable(false);
	}

	/**
	 * The department must be selected before the group list is loaded, and the list must be loaded
	 * before the stored group can be selected, hence this order. A detail with no department
	 * leaves both combos as they were built.
	 */
	private void displayDiscountDetail() {
		setTitle("Discount Detail Editor");
		if (thisDiscountDetail.getDiscount() != null) {
			ftxtDiscount.setValue(thisDiscountDetail.getDiscount());
		}
		if (!thisDiscountDetail.isnullDepartment()) {
			comboHireDept.setHireDept(HireDept.findbyPK(new Integer(thisDiscountDetail.getDepartment())));
		}
		if (comboHireDept.getHireDept() != null) {
			// Loads the groups of the selected department, then inserts a blank entry at index 0
			// and selects it, so a department can be kept with no group.
			comboHireDeptGroup.setHireDept(comboHireDept.getHireDept());
			((DCSComboBoxModel)comboHireDeptGroup.getModel()).insertElementAt(new String(""), null, 0);
			comboHireDeptGroup.setSelectedIndex(0);
		}
		if (!thisDiscountDetail.isnullDeptGroup()) {
			comboHireDeptGroup.setHireDeptGroup(HireDeptGroup.findbyPK(new Integer(thisDiscountDetail.getDeptGroup())));
		}
	}

	/**
	 * Returns one newline-prefixed line per problem, or an empty string when every check passes.
	 * The compareTo test rejects 100 itself: 99.5 passes, while 100 and 120 add the over-100 line.
	 * The cast expects the field to hold a BigDecimal.
	 */
	private String errorMessages() {
		StringBuffer result = new StringBuffer("");
		if (ftxtDiscount.getValue() == null) {
			result.append("\nDiscount not entered");
		}
		else if (((BigDecimal)ftxtDiscount.getValue()).compareTo(new BigDecimal("100")) != -1) {
			result.append("\nDiscount cannot be over 100 percent");
		}
		if (comboHireDept.getHireDept() == null) {
			result.append("\nDepartment not selected");
		}
		return result.toString();
	}
	
	private void updateDiscountDetail() {
		String errorMessages = errorMessages();
		if (errorMessages.length() > 0) {
			Helper.msgBoxE(this, new StringBuffer().append("The following errors were found\n").append(errorMessages).toString(), "Errors");
			return;
		}
		// The department cannot be null here, because errorMessages reports its absence and the
		// method has already returned in that case.
		thisDiscountDetail.setDepartment(comboHireDept.getHireDept().getNsuk());
		thisDiscountDetail.setDeptDesc(comboHireDept.getHireDept().getDescr());
		// With no group chosen, both the group id and its description are cleared, so a group from
		// an earlier edit does not remain on the detail.
		if (comboHireDeptGroup.getHireDeptGroup() != null) {
			thisDiscountDetail.setDeptGroup(comboHireDeptGroup.getHireDeptGroup().getNsuk());
			thisDiscountDetail.setDeptGroupDesc(comboHireDeptGroup.getHireDeptGroup().getDescr());
		}
		else {
			thisDiscountDetail.setDeptGroup(null);
			thisDiscountDetail.setDeptGroupDesc(null);
		}
		thisDiscountDetail.setDiscount((BigDecimal)ftxtDiscount.getValue());
		doClose(RET_OK);
	}
	
	/**
	 * The status is recorded before the dialog hides, so getReturnStatus is correct once the
	 * dialog has closed.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		grpType = new ButtonGroup();
		lblHireDept = new JLabel();
		lblHireDeptGroup = new JLabel();
		lblDiscount = new JLabel();
		comboHireDept = new ComboHireDept();
		comboHireDeptGroup = new ComboHireDeptGroup();
		ftxtDiscount = new FocusFormattedTextField(Helper.getFormatDiscount());
		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		lblHireDept.setText("Dept");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblHireDept, gridBagConstraints1);

		lblHireDeptGroup.setText("Group");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblHireDeptGroup, gridBagConstraints1);

		lblDiscount.setText("Discount");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(lblDiscount, gridBagConstraints1);

		comboHireDept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				comboHireDeptActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(comboHireDept, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(comboHireDeptGroup, gridBagConstraints1);

		ftxtDiscount.setColumns(6);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(ftxtDiscount, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents

	/**
	 * Keeps the group list tied to the chosen department. Clearing the department swaps in an
	 * empty model so no stale group stays selectable. Otherwise the new department's groups load
	 * with a blank first entry selected.
	 */
	private void comboHireDeptActionPerformed(ActionEvent evt) {//GEN-FIRST:event_comboHireDeptActionPerformed
		HireDept hireDept = comboHireDept.getHireDept();
		if (hireDept == null) {
			comboHireDeptGroup.setModel(new DCSComboBoxModel());
		}
		else {
			comboHireDeptGroup.setHireDept(hireDept);
			((DCSComboBoxModel)comboHireDeptGroup.getModel()).insertElementAt(new String(""), null, 0);
			comboHireDeptGroup.setSelectedIndex(0);
		}
	}//GEN-LAST:event_comboHireDeptActionPerformed

}
