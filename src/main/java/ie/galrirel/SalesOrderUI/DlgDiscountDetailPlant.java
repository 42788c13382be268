/*
 * A dialog for editing one DiscountDetail: a department, an optional department group and a
 * discount percentage. The constructor builds the widgets, wires the Save and Cancel actions and
 * the window-close handler, then loads the detail's current values into the fields. Save runs
 * errorMessages and, only when it returns nothing, writes the field values back into the same
 * DiscountDetail passed in and closes with RET_OK. Choosing a department reloads the group combo
 * with a blank first entry, so leaving the group blank clears it. Callers read getReturnStatus
 * after the dialog closes to tell whether the detail was changed.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrder.DiscountDetail;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.Action;

public class DlgDiscountDetailPlant extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Starts as RET_CANCEL and becomes RET_OK only through a successful save, so closing by any
	 * other route reads as a cancel.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * The caller's own object, edited in place on save; the dialog keeps no separate copy of the
	 * values.
	 */
	private DiscountDetail thisDiscountDetail = null;

	public DlgDiscountDetailPlant(DiscountDetail discountDetail)
	{
		thisDiscountDetail = discountDetail;
		// Order matters: the widgets must exist before init packs the dialog and before
		// displayDiscountDetail fills them.
		initComponents();
		init();
		displayDiscountDetail();
	}

	private void init()
	{
		super.setActions(new Action []
		{ SAVE_ACTION, CANCEL_ACTION });

		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Buttons are told apart by comparing the event's command with each action's
				// "Name" value, ignoring case.
				if (e.getActionCommand().equalsIgnoreCase(
						(String) SAVE_ACTION.getValue("Name")))
				{
					// If validation fails this returns with the dialog still open, so the user can
					// correct the fields.
					updateDiscountDetail();
				}
				else if (e.getActionCommand().equalsIgnoreCase(
						(String) CANCEL_ACTION.getValue("Name")))
				{
					doClose(RET_CANCEL);
				}
			}
		});

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				// Closing from the title bar hides and disposes the dialog without touching
				// returnStatus, so it stays RET_CANCEL.
				DlgDiscountDetailPlant.this.setVisible(false);
				DlgDiscountDetailPlant.this.dispose();
			}
		});

		pack();
		// The packed size becomes the minimum size, and resizing is then switched off.
		setMinimumSize(getSize());
		setResizable(false);
	}

	private void displayDiscountDetail()
	{
		setTitle("Discount Detail Editor");

		if (thisDiscountDetail.getDiscount() != null)
		{
			ftxtDiscount.setValue(thisDiscountDetail.getDiscount());
		}

		if (!thisDiscountDetail.isnullDepartment())
		{
			// The stored department number is boxed and looked up to get the HireDept the combo
			// selects.
			comboHireDept.setHireDept(HireDept.findbyPK(new Integer(
					thisDiscountDetail.getDepartment())));
		}

		// This does the same work as comboHireDeptActionPerformed. It loads the department's
		// groups, puts a blank entry at index 0 and selects it, so no group is chosen unless the
		// stored group below replaces that selection.
		if (comboHireDept.getHireDept() != null)
		{
			comboHireDeptGroup.setHireDept(comboHireDept.getHireDept());
			((DCSComboBoxModel) comboHireDeptGroup.getModel())
					.insertElementAt(new String(""), null, 0);
			comboHireDeptGroup.setSelectedIndex(0);
		}

		if (!thisDiscountDetail.isnullDeptGroup())
		{
			comboHireDeptGroup.setHireDeptGroup(HireDeptGroup
					.findbyPK(new Integer(thisDiscountDetail.getDeptGroup())));
		}
	}

	private String errorMessages()
	{
		// Each message begins with a newline, so an empty string means every check passed.
		StringBuffer result = new StringBuffer("");

		if (ftxtDiscount.getValue() == null)
		{
			result.append("\nDiscount not entered");
		}
		else if (((BigDecimal) ftxtDiscount.getValue())
				.compareTo(new BigDecimal("100")) != -1)
		{
			result.append("\nDiscount cannot be over 100 percent");
		}

		if (comboHireDept.getHireDept() == null)
		{
			result.append("\nDepartment not selected");
		}
		return result.toString();
	}

	private void updateDiscountDetail()
	{
		String errorMessages = errorMessages();
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n"
					+ errorMessages, "Errors");
			return;
		}

		// getHireDept cannot be null here, because errorMessages rejects a missing department.
		thisDiscountDetail
				.setDepartment(comboHireDept.getHireDept().getNsuk());
		thisDiscountDetail.setDeptDesc(comboHireDept.getHireDept().getDescr());

		// The blank first entry gives a null group, which clears both the group number and its
		// description.
		if (comboHireDeptGroup.getHireDeptGroup() != null)
		{
			thisDiscountDetail.setDeptGroup(comboHireDeptGroup
					.getHireDeptGroup().getNsuk());
			thisDiscountDetail.setDeptGroupDesc(comboHireDeptGroup
					.getHireDeptGroup().getDescr());
		}
		else
		{
			thisDiscountDetail.setDeptGroup(null);
			thisDiscountDetail.setDeptGroupDesc(null);
		}

		// At this point the discount is known to be non-null and below 100.
		thisDiscountDetail.setDiscount((BigDecimal) ftxtDiscount.getValue());
		doClose(RET_OK);
	}

	private void doClose(int retStatus)
	{
		// The status is stored before the dialog is hidden, so code that waits for it to hide sees
		// the final value.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
  private void initComponents() {//GEN-BEGIN:initComponents
    java.awt.GridBagConstraints gridBagConstraints;

    grpType = new javax.swing.ButtonGroup();
    lblHireDept = new javax.swing.JLabel();
    lblHireDeptGroup = new javax.swing.JLabel();
    lblDiscount = new javax.swing.JLabel();
    comboHireDept = new ie.galrirel.PointOfHireUI.ComboHireDept();
    comboHireDeptGroup = new ie.galrirel.PointOfHireUI.ComboHireDeptGroup();
    ftxtDiscount = new FocusFormattedTextField(Helper.getFormatDiscount());

    getContentPane().setLayout(new java.awt.GridBagLayout());

    // The window listener added in init also hides and disposes on close, so either path ends the
    // same way.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    lblHireDept.setText("Dept");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    // The labels sit in column 0 on rows 5 to 7, and each input sits on the same row in column 1.
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblHireDept, gridBagConstraints);

    lblHireDeptGroup.setText("Group");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblHireDeptGroup, gridBagConstraints);

    lblDiscount.setText("Discount");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
    getContentPane().add(lblDiscount, gridBagConstraints);

    comboHireDept.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        comboHireDeptActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    // weightx 1.0 lets column 1 take any extra width, with each input anchored to the left.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
    getContentPane().add(comboHireDept, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
    getContentPane().add(comboHireDeptGroup, gridBagConstraints);

    ftxtDiscount.setColumns(6);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    getContentPane().add(ftxtDiscount, gridBagConstraints);

    pack();
  }//GEN-END:initComponents

	/**
	 * This runs whenever the department selection changes, and it keeps the group list limited to
	 * that department's groups.
	 */
	private void comboHireDeptActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_comboHireDeptActionPerformed

		HireDept hireDept = comboHireDept.getHireDept();
		if (hireDept == null)
		{
			// When no department is selected, a fresh empty model leaves no group that could be
			// chosen.
			comboHireDeptGroup.setModel(new DCSComboBoxModel());
		}
		else
		{
			comboHireDeptGroup.setHireDept(hireDept);
			((DCSComboBoxModel) comboHireDeptGroup.getModel())
					.insertElementAt(new String(""), null, 0);
			comboHireDeptGroup.setSelectedIndex(0);
		}

	}//GEN-LAST:event_comboHireDeptActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private ie.galrirel.PointOfHireUI.ComboHireDept comboHireDept;
  private ie.galrirel.PointOfHireUI.ComboHireDeptGroup comboHireDeptGroup;
  private ie.galrirel.JData.FocusFormattedTextField ftxtDiscount;
  private javax.swing.ButtonGroup grpType;
  private javax.swing.JLabel lblDiscount;
  private javax.swing.JLabel lblHireDept;
  private javax.swing.JLabel lblHireDeptGroup;
  // End of variables declaration//GEN-END:variables

}
