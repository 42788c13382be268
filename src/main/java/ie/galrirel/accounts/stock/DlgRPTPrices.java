/*
 * Dialog that lets the user pick a department and, optionally, one of its department groups, then
 * builds and previews the product type prices report for that choice. The department combo is
 * filled once in init. Each change of department rebuilds the group combo from that department's
 * groups. Both lists start with an "all" row whose shadow is null. Generate reads both selected
 * shadows, builds rptPTPrices from them, keeps it in myReport and previews it as PDF. The report
 * icons panel reaches the same report through the inner MyReportable, and the panel is disabled
 * until the first Generate has created one.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSReportJfree8;

public class DlgRPTPrices extends DCSDialog

{

  /**
   * Last report built by Generate, replaced on each click and null before the first one;
   * MyReportable hands this field to the icons panel.
   */
  private rptPTPrices myReport = null;

  /**
   * Department list whose first row is the "all" entry with a null shadow, so a null selected
   * shadow means no department filter.
   */
  DCSComboBoxModel thisDepartmentCBM = null;
  /**
   * Group list, replaced by a new model on every department change and then set on cboDeptGroup,
   * so Generate reads the model the group combo is showing.
   */
  DCSComboBoxModel thisDeptGroupCBM = null;

  /**
   * Given to the icons panel in init; it reads myReport only when asked, so the panel gets
   * whatever report Generate built last.
   */
  private Reportable reportable = new MyReportable();

  // Variables declaration - do not modify
  private javax.swing.JButton btnClose;
  private javax.swing.JButton btnGenerate;
  private javax.swing.JComboBox cboDept;
  private javax.swing.JComboBox cboDeptGroup;
  private javax.swing.JLabel lblDept;
  private javax.swing.JLabel lblDeptGroup;
  private PanelReportIcons panelReportIcons;
  private javax.swing.JPanel pnlButtons;
  private javax.swing.JPanel pnlFilters;
  // End of variables declaration

  /**
   * Class constructor.
   */
  public DlgRPTPrices()
  {
    // Components must exist before init, which puts models on them and wires the icons panel.
    initComponents();

    this.setPreferredSize(320, 220);
    init();

//  Set up default button properly
    super.makeCancellable(btnClose);
    // Close is registered as the cancel button and Enter runs Generate.
    getRootPane().setDefaultButton(btnGenerate);
  }

  private void init()
  {
    panelReportIcons.setReportSource(reportable);

    thisDepartmentCBM = Department.getComboModelObject();
    // Label-only row with a null shadow, standing for all departments.
    thisDepartmentCBM.insertElementAt("-- All Departments", null, 0);
    cboDept.setModel(thisDepartmentCBM);
    // Selecting a row fires the combo's action event, which runs cboDeptActionPerformed and fills
    // the group combo, so thisDeptGroupCBM is set before Generate can be pressed.
    cboDept.setSelectedIndex(0);

    // There is no report to print or export yet; btnGenerate enables the panel once myReport is
    // set.
    panelReportIcons.setEnabled(false);
  }

  /**
   * Closing the dialog.
   */
  private void doClose()
  {
    this.setVisible(false);
    this.dispose();
  }


  /**
   * This method is called from within the constructor to initialise
   * the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    panelReportIcons = new PanelReportIcons();
    pnlFilters = new javax.swing.JPanel();
    lblDept = new javax.swing.JLabel();
    cboDept = new javax.swing.JComboBox();
    cboDeptGroup = new javax.swing.JComboBox();
    lblDeptGroup = new javax.swing.JLabel();
    pnlButtons = new javax.swing.JPanel();
    btnGenerate = new javax.swing.JButton();
    btnClose = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Product Type Prices Report");
    setResizable(false);
    getContentPane().setLayout(new java.awt.GridBagLayout());

    java.awt.GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    getContentPane().add(panelReportIcons, gridBagConstraints1);

    pnlFilters.setLayout(new java.awt.GridBagLayout());

    lblDept.setFont(new java.awt.Font("Dialog", 0, 11));
    lblDept.setText("Department");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 11;
    gridBagConstraints1.ipady = 4;
    gridBagConstraints1.insets = new java.awt.Insets(4, 0, 0, 0);
    pnlFilters.add(lblDept, gridBagConstraints1);

    cboDept.setFont(new java.awt.Font("Dialog", 0, 12));
    cboDept.setMinimumSize(new java.awt.Dimension(240, 25));
    cboDept.setPreferredSize(new java.awt.Dimension(240, 25));
    cboDept.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cboDeptActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(0, 0, 6, 0);
    pnlFilters.add(cboDept, gridBagConstraints1);

    cboDeptGroup.setFont(new java.awt.Font("Dialog", 0, 12));
    cboDeptGroup.setMinimumSize(new java.awt.Dimension(240, 25));
    cboDeptGroup.setPreferredSize(new java.awt.Dimension(240, 25));
    cboDeptGroup.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cboDeptGroupActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    // Row 3: the group combo goes under its label, which is added next but placed at row 2, so
    // grid rows, not the order of adding, set what appears first.
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(0, 0, 6, 0);
    pnlFilters.add(cboDeptGroup, gridBagConstraints1);

    lblDeptGroup.setFont(new java.awt.Font("Dialog", 0, 11));
    lblDeptGroup.setText("Department Group");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 11;
    gridBagConstraints1.ipady = 4;
    gridBagConstraints1.insets = new java.awt.Insets(4, 0, 0, 0);
    pnlFilters.add(lblDeptGroup, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new java.awt.Insets(0, 20, 0, 20);
    // Filters panel takes row 1 below the icons, with 20-pixel side insets.
    getContentPane().add(pnlFilters, gridBagConstraints1);

    pnlButtons.setLayout(new java.awt.GridBagLayout());

    btnGenerate.setFont(new java.awt.Font("Dialog", 0, 11));
    btnGenerate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
    btnGenerate.setText("Generate");
    btnGenerate.setMargin(new java.awt.Insets(2, 2, 2, 2));
    btnGenerate.setMaximumSize(new java.awt.Dimension(80, 24));
    btnGenerate.setMinimumSize(new java.awt.Dimension(80, 24));
    btnGenerate.setPreferredSize(new java.awt.Dimension(99, 24));
    btnGenerate.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        btnGenerateActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    // Generate is right-aligned in column 0 and Close is left-aligned in column 1, so the two
    // buttons meet in the middle.
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints1.insets = new java.awt.Insets(14, 4, 4, 4);
    pnlButtons.add(btnGenerate, gridBagConstraints1);

    btnClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
    btnClose.setText("Close");
    btnClose.setMargin(new java.awt.Insets(2, 2, 2, 2));
    btnClose.setMaximumSize(new java.awt.Dimension(80, 24));
    btnClose.setMinimumSize(new java.awt.Dimension(80, 24));
    btnClose.setPreferredSize(new java.awt.Dimension(80, 24));
    btnClose.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        btnCloseActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.insets = new java.awt.Insets(14, 4, 4, 0);
    pnlButtons.add(btnClose, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.gridwidth = 2;
    getContentPane().add(pnlButtons, gridBagConstraints1);

    pack();
  }//GEN-END:initComponents

  private void cboDeptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboDeptActionPerformed
  {//GEN-HEADEREND:event_cboDeptActionPerformed
    // A null shadow means the "all departments" row is selected.
    Department aDept = (Department) thisDepartmentCBM.getSelectedShadow();

    if(aDept == null)
    {
      // With no department the group combo gets an empty model, so after the insert below its only
      // row is "all groups".
      thisDeptGroupCBM = new DCSComboBoxModel();
    }
    else // a department has been selected
    {
      thisDeptGroupCBM = aDept.getDeptGroupComboModelObjects();
    }

    // Both branches get the null-shadow "all" row on top and select it, so any change of
    // department resets the group choice to all.
    thisDeptGroupCBM.insertElementAt("-- All Dept Groups", null, 0);
    cboDeptGroup.setModel(thisDeptGroupCBM);
    cboDeptGroup.setSelectedIndex(0);
  }//GEN-LAST:event_cboDeptActionPerformed

  private void btnGenerateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnGenerateActionPerformed
  {//GEN-HEADEREND:event_btnGenerateActionPerformed

    // Either value may be null, meaning all departments or all groups, and both are passed to
    // rptPTPrices as they are.
    Department myDept = (Department) thisDepartmentCBM.getSelectedShadow();
    DepartmentGroup myDeptGrp = (DepartmentGroup) thisDeptGroupCBM.getSelectedShadow();

    myReport = new rptPTPrices(myDept, myDeptGrp);
    // Enabled only now, because MyReportable will return this new report rather than null.
    panelReportIcons.setEnabled(true);
    myReport.previewPDF();

  }//GEN-LAST:event_btnGenerateActionPerformed

  private void btnCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCloseActionPerformed
  {//GEN-HEADEREND:event_btnCloseActionPerformed
    doClose();
  }//GEN-LAST:event_btnCloseActionPerformed

  /**
   * A group change needs no action, because the group is read only when Generate is pressed.
   */
  private void cboDeptGroupActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboDeptGroupActionPerformed
  {//GEN-HEADEREND:event_cboDeptGroupActionPerformed
  }//GEN-LAST:event_cboDeptGroupActionPerformed

  /**
   * Connects the icons panel to the dialog's current report. getReport returns null until the
   * first Generate, and the panel stays disabled until then.
   */
  private class MyReportable extends AbstractReportable
  {
    public DCSReportJfree8 getReport()
    {
      return DlgRPTPrices.this.myReport;
    }
  }
}
