/*
 * Modal dialog that edits one Department's code and description and lists the department groups
 * that belong to it. The constructor builds the widgets, copies the department's fields into the
 * text boxes, then loads the group table from the department. New, Edit and a double click open a
 * modal DeptGroupEditor, and the group list is rebuilt only when that editor returns RET_OK. OK
 * writes the trimmed text back into the department and saves it; a save error shows a message and
 * keeps the dialog open. Cancel and the window close button both end with RET_CANCEL, which
 * callers read through getReturnStatus once setVisible(true) returns.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TextDocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DepartmentEditor extends javax.swing.JDialog {

	/**
	 * The caller's own Department object, so OK writes the form values straight into it before
	 * saving.
	 */
	private Department thisDepartment;
	/**
	 * Replaced, not updated in place, each time resetTableData reloads the groups.
	 */
	private DCSTableModel thisDeptGroupTableModel;

    /**
     * RET_CANCEL and RET_OK are the two values returnStatus takes, compared by callers after the
     * dialog closes.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Starts as RET_CANCEL so every way of closing other than a successful save reports cancel.
     */
    private int returnStatus = RET_CANCEL;
	/**
	 * When true, Cancel rolls back the database transaction before closing.
	 */
	private boolean inTransaction = false;

 
    /**
     * The true flag makes the dialog modal, so a caller's setVisible(true) blocks until doClose.
     * The widgets must exist before setupDetails and resetTableData write into them.
     */
    public DepartmentEditor(Department dept) {
        super(Helper.getMasterFrame(), true);
        initComponents();
        this.thisDepartment = dept;
        setupDetails();
        resetTableData();
    }
    
    /**
     * Asks the department for a fresh group model and shows its row count. Table standards and the
     * column width are applied after setModel because a new model rebuilds the table's columns.
     * Edit is disabled again because the new model carries no selection.
     */
    private void resetTableData() {
     	thisDeptGroupTableModel = thisDepartment.getDeptGroupTableModel();
		tblDeptGroup.setModel(thisDeptGroupTableModel);
		lblTotalRecs.setText(new Integer(thisDeptGroupTableModel.getRowCount()).toString());
		DCSUtils.setTableStandards(tblDeptGroup);
		columnAlignDepartmentTable();
		resetFormButtons();
	}

	/**
	 * Edit works on a selected row, so it stays disabled until a click in the table.
	 */
	private void resetFormButtons() {
		btnEdit.setEnabled(false);
		btnNew.setEnabled(true);
	}
  
    /**
     * Null fields become empty text, so a department with no code or description opens with blank
     * boxes.
     */
    public void setupDetails() {        
        if (thisDepartment.isnullCod())
        	txtCode.setText("");
        else
        	txtCode.setText(thisDepartment.getCod());
        
		if (thisDepartment.isnullDescr())
			txtDescription.setText("");
		else
			txtDescription.setText(thisDepartment.getDescr());
		
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * The status is stored before hiding, because hiding the modal dialog is what lets the
     * caller's setVisible(true) return and read it.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
	/**
	 * Pins column 0 at 70 pixels, as both preferred and maximum width, so it cannot be widened.
	 */
	private void columnAlignDepartmentTable() {
		TableColumn column = null;
		column = tblDeptGroup.getColumnModel().getColumn(0);
		column.setPreferredWidth(70);
		column.setMaxWidth(70);
		column = null;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
     
    private void initComponents() {//GEN-BEGIN:initComponents

		PanelHead = new JPanel();

		jLabel1 = new JLabel();
		Document textDoc2 = new TextDocument(30);
		txtDescription = new JTextField(textDoc2,"",60);;
		jLabel11 = new JLabel();
		Document textDoc=new TextDocument(3);
		txtCode = new JTextField(textDoc,"",6);;
		buttonPanel = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();
		deptGroupPanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblDeptGroup = new JTable();
		jLabel31 = new JLabel();
		lblTotalRecs = new JLabel();
		btnNew = new JButton();
		btnEdit = new JButton();
		lblStop = new JLabel();

		getContentPane().setLayout(new AbsoluteLayout());

		setTitle("Department");
		setResizable(false);
		// The window close button goes through closeDialog, which reports RET_CANCEL without the
		// rollback step Cancel performs.
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		PanelHead.setLayout(new AbsoluteLayout());

		PanelHead.setBorder(new TitledBorder("Department"));
		jLabel1.setText("Code:");
		PanelHead.add(jLabel1, new AbsoluteConstraints(20, 20, -1, -1));

		PanelHead.add(txtDescription, new AbsoluteConstraints(100, 50, 270, -1));

		jLabel11.setText("Description : ");
		PanelHead.add(jLabel11, new AbsoluteConstraints(20, 50, -1, -1));

		PanelHead.add(txtCode, new AbsoluteConstraints(100, 20, 60, -1));

		getContentPane().add(PanelHead, new AbsoluteConstraints(10, 10, 410, 80));

		buttonPanel.setLayout(new AbsoluteLayout());

		buttonPanel.setBorder(new TitledBorder(""));
		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		buttonPanel.add(btnOK, new AbsoluteConstraints(120, 10, 80, 20));

		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new Dimension(67, 25));
		btnCancel.setMinimumSize(new Dimension(67, 25));
		btnCancel.setPreferredSize(new Dimension(67, 25));
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		buttonPanel.add(btnCancel, new AbsoluteConstraints(210, 10, 90, 20));

		getContentPane().add(buttonPanel, new AbsoluteConstraints(10, 350, 410, 40));

		deptGroupPanel.setLayout(new AbsoluteLayout());

		deptGroupPanel.setBorder(new TitledBorder("Department Groups"));
		tblDeptGroup.setColumnSelectionAllowed(true);
		// Clicks on the table drive both enabling Edit and opening a group with a double click.
		tblDeptGroup.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblDeptGroupMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblDeptGroup);

		deptGroupPanel.add(jScrollPane1, new AbsoluteConstraints(10, 20, 300, 220));

		jLabel31.setText("Total No:");
		deptGroupPanel.add(jLabel31, new AbsoluteConstraints(320, 190, -1, -1));

		lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
		lblTotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
		deptGroupPanel.add(lblTotalRecs, new AbsoluteConstraints(360, 210, 40, 20));

		btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		btnNew.setText("New");
		btnNew.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnNewActionPerformed(evt);
			}
		});

		deptGroupPanel.add(btnNew, new AbsoluteConstraints(320, 20, 80, 20));

		btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
		btnEdit.setText("Edit");
		btnEdit.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});

		deptGroupPanel.add(btnEdit, new AbsoluteConstraints(320, 50, 80, 20));

		getContentPane().add(deptGroupPanel, new AbsoluteConstraints(10, 90, 410, 250));

		lblStop.setText("  ");
		getContentPane().add(lblStop, new AbsoluteConstraints(420, 390, -1, -1));

		pack();
	}//GEN-END:initComponents

	/**
	 * Swing delivers a double click as a click with count 1 followed by one with count 2, so Edit
	 * is enabled before the editor opens.
	 */
	private void tblDeptGroupMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblDeptGroupMouseClicked
		if (evt.getClickCount() == 1) {
			btnEdit.setEnabled(true);
		}
		if (evt.getClickCount() == 2) {
			int li_SelectedRow = tblDeptGroup.getSelectedRow();
			// getSelectedRow returns -1 when no row is selected, and then nothing happens.
			if (li_SelectedRow != -1) {
				DCSTableModel thisTableModel = (DCSTableModel) tblDeptGroup
						.getModel();
				// The group key is the model's shadow value in column 0 of the row, not the
				// displayed cell, and its text is parsed into an Integer.
				Integer deptGroupSerial = new Integer(thisTableModel
						.getShadowValueAt(li_SelectedRow, 0).toString());
				DepartmentGroup deptg = DepartmentGroup.findbyPK(deptGroupSerial);
				DeptGroupEditor thisDeptGroupEditor = new DeptGroupEditor(deptg);
				thisDeptGroupEditor.setLocationRelativeTo(this);
				thisDeptGroupEditor.setVisible(true);
				// The list is reloaded only when the group editor returns RET_OK. A cancelled edit
				// leaves the current rows and selection alone.
				if(thisDeptGroupEditor.getReturnStatus() == DeptGroupEditor.RET_OK) {
					resetTableData();
				}
			}
		}
	}//GEN-LAST:event_tblDeptGroupMouseClicked

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		// A failed rollback is only reported, and the dialog still closes with RET_CANCEL.
		if(inTransaction == true) {
			try {
				ConnectDB.rollback();				
			} catch (DCException dcx) {
				JOptionPane.showMessageDialog(this,"Cannot rollBack the Transaction.\n" + 
																dcx.getDescription());
			}
        }
		doClose(RET_CANCEL);
	}//GEN-LAST:event_btnCancelActionPerformed

	private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		// Both fields are trimmed and written into the department before save. If save fails, the
		// object keeps the new values and the dialog stays open so they can be corrected.
		thisDepartment.setCod(txtCode.getText().trim());
		thisDepartment.setDescr(txtDescription.getText().trim());
		
		try {
			thisDepartment.save();
		}
		catch(JDataUserException e){
			Helper.errorMessage(this, e, "Cannot Save");
			return;
		}
		
		doClose(RET_OK);
	}//GEN-LAST:event_btnOKActionPerformed

	/**
	 * This is the same path as a double click, and it does nothing when no row is selected.
	 */
	private void btnEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
		int li_SelectedRow = tblDeptGroup.getSelectedRow();
		if (li_SelectedRow != -1) {
			DCSTableModel thisTableModel = (DCSTableModel) tblDeptGroup
					.getModel();
			Integer deptGroupSerial = new Integer(thisTableModel
					.getShadowValueAt(li_SelectedRow, 0).toString());
			DepartmentGroup deptg = DepartmentGroup.findbyPK(deptGroupSerial);
			DeptGroupEditor thisDeptGroupEditor = new DeptGroupEditor(deptg);
			thisDeptGroupEditor.setLocationRelativeTo(this);
			thisDeptGroupEditor.setVisible(true);			
			if(thisDeptGroupEditor.getReturnStatus() == DeptGroupEditor.RET_OK) {
				resetTableData();
			}
		}
	}//GEN-LAST:event_btnEditActionPerformed

	private void btnNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewActionPerformed
		DepartmentGroup thisDeptGroup = new DepartmentGroup();
		// The new group is tied to this department through getNsuk before its editor opens.
		thisDeptGroup.setDept(thisDepartment.getNsuk());
		DeptGroupEditor thisDeptGroupEditor = new DeptGroupEditor(thisDeptGroup);
		thisDeptGroupEditor.setLocationRelativeTo(this);
		thisDeptGroupEditor.setVisible(true);
		if(thisDeptGroupEditor.getReturnStatus() == DeptGroupEditor.RET_OK) {
			resetTableData();
		}
	}//GEN-LAST:event_btnNewActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
		doClose(RET_CANCEL);
	}//GEN-LAST:event_closeDialog

	

	

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JPanel PanelHead;
	private JButton btnCancel;
	private JButton btnOK;
	private JLabel jLabel1;
	private JLabel jLabel11;
	private JPanel buttonPanel;
	private JTextField txtCode;
	private JTextField txtDescription;
	private JPanel deptGroupPanel;
	private JScrollPane jScrollPane1;
	private JTable tblDeptGroup;
	private JLabel jLabel31;
	private JLabel lblTotalRecs;
	private JButton btnNew;
	private JButton btnEdit;
	private JLabel lblStop;
	// End of variables declaration//GEN-END:variables

}
