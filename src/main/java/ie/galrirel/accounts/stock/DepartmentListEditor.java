/*
 * Internal frame listing all departments, with New and Edit opening the modal DepartmentEditor.
 * The list is reloaded only when that editor returns RET_OK. newIFrame is the entry point: it asks
 * reuseFrame for a frame already open under PAGENAME and builds a new one only when none comes
 * back. resetTableData replaces the table model with Department.getDepartmentTableModel, updates
 * the count label, disables Edit and fixes the first column width. A selected row is mapped to its
 * department through the shadow value in column 0 of the model.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

@SuppressWarnings("serial")
public class DepartmentListEditor extends DCSInternalFrame {
	
	/**
	 * Holds the model the table had at construction; resetTableData swaps the table's model
	 * afterwards and does not update this field.
	 */
	private DefaultTableModel defModel;
 	private DCSTableModel thisDeptTableModel;
 	private boolean mb_Update;
 	private int mi_Serial;
 	
	/**
	 * reuseFrame looks up an open frame by this key and getStringKey returns it, so both must use
	 * the same string for reuse to work.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.stock.DepartmentListEditor";
	
	/**
	 * Private, so instances are obtained through newIFrame.
	 */
	private DepartmentListEditor() {
		initComponents();
		setDefaults();
		defModel = (DefaultTableModel) tblDepartment.getModel();
		resetTableData();
	}
	
	public static DepartmentListEditor newIFrame() {
		// A null result means no frame is open under PAGENAME, and only then is a new frame built.
		DepartmentListEditor ifrm = (DepartmentListEditor)reuseFrame(PAGENAME);
		
		if(ifrm == null)
			ifrm = new DepartmentListEditor();
		
		return ifrm;
	}
	
	public String getStringKey() {
		return PAGENAME;
	}
	
	public String getMenuName() {
		return "Department List Editor";
	}
	
	/**
	 * Called after every reload because the replaced model carries no selection for Edit to act
	 * on.
	 */
	private void setModesOnForm(){
    	btnEdit.setEnabled(false);
		btnNew.setEnabled(true);
    }
	
    private void resetTableData() {
     	// Department.getDepartmentTableModel supplies a fresh model on each call. Standards and
     	// the column width are applied after setModel because the table rebuilds its columns for
     	// the new model.
     	thisDeptTableModel = Department.getDepartmentTableModel();
		tblDepartment.setModel(thisDeptTableModel);
		DCSUtils.setTableStandards(tblDepartment);
		lblTotalRecs.setText(new Integer(thisDeptTableModel.getRowCount()).toString());
		setModesOnForm();
		columnAlignDepartmentTable();
	}
	
   private void setDefaults(){
    	mb_Update = false;
    }
    
    private void TidyTable(){
    	// With exactly three columns, the first column is removed from the view only. The model
    	// keeps it, so shadow lookups by model column 0 are unaffected.
    	if (tblDepartment.getColumnCount() == 3){
			TableColumn lTC_departmentSerial = new TableColumn();
			lTC_departmentSerial =  tblDepartment.getColumnModel().getColumn(0);
			tblDepartment.removeColumn(lTC_departmentSerial);
		}
    }
	
	/**
	 * Pins column 0 at 70 pixels, as both preferred and maximum width.
	 */
	private void columnAlignDepartmentTable() {
		TableColumn column = null;
		column = tblDepartment.getColumnModel().getColumn(0);
			column.setPreferredWidth(70);
			column.setMaxWidth(70);
		column = null;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents

		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblDepartment = new JTable();
		jLabel31 = new JLabel();
		lblTotalRecs = new JLabel();
		btnNew = new JButton();
		btnEdit = new JButton();
		buttonPanel = new JPanel();
		btn_Close = new JButton();

		getContentPane().setLayout(new AbsoluteLayout());

		setClosable(true);
		setIconifiable(true);
		setTitle("Departments");
		// Maximum, minimum and preferred sizes are all 530 by 333, which fixes the frame size
		// around the absolute layout.
		setMaximumSize(new Dimension(530, 333));
		setMinimumSize(new Dimension(530, 333));
		setPreferredSize(new Dimension(530, 333));

		jPanel1.setLayout(new AbsoluteLayout());

		jPanel1.setBorder(new TitledBorder(""));
		tblDepartment.setColumnSelectionAllowed(true);
		tblDepartment.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblDepartmentMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblDepartment);

		jPanel1.add(jScrollPane1, new AbsoluteConstraints(10, 10, 390, 220));

		jLabel31.setText("Total No:");
		jPanel1.add(jLabel31, new AbsoluteConstraints(410, 190, -1, -1));

		lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
		lblTotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
		jPanel1.add(lblTotalRecs, new AbsoluteConstraints(450, 210, 40, 20));

		btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		btnNew.setText("New");
		btnNew.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnNewActionPerformed(evt);
			}
		});

		jPanel1.add(btnNew, new AbsoluteConstraints(410, 10, 80, 20));

		btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
		btnEdit.setText("Edit");
		btnEdit.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});

		jPanel1.add(btnEdit, new AbsoluteConstraints(410, 40, 80, 20));

		getContentPane().add(jPanel1, new AbsoluteConstraints(10, 10, 500, 240));

		buttonPanel.setLayout(new GridBagLayout());

		buttonPanel.setBorder(new TitledBorder(""));
		btn_Close.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		btn_Close.setText("Close");
		btn_Close.setMaximumSize(new Dimension(80, 20));
		btn_Close.setMinimumSize(new Dimension(80, 20));
		btn_Close.setPreferredSize(new Dimension(80, 20));
		btn_Close.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btn_CloseActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10, 0, 10, 0);
		buttonPanel.add(btn_Close, gridBagConstraints);

		getContentPane().add(buttonPanel, new AbsoluteConstraints(10, 260, 500, 40));

		pack();
	}//GEN-END:initComponents

	private void btn_CloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_CloseActionPerformed
		// Only this instance is hidden and disposed, and the department data is left untouched.
		setVisible(false);
		dispose();
	}//GEN-LAST:event_btn_CloseActionPerformed

	private void tblDepartmentMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblDepartmentMouseClicked
		// A double click first arrives with count 1, so Edit is enabled before the editor opens on
		// count 2.
		if(evt.getClickCount() == 1){
			btnEdit.setEnabled(true);
		}
		if(evt.getClickCount()==2){
			int li_SelectedRow = tblDepartment.getSelectedRow();
			if(li_SelectedRow != -1){
				// Reads the key from thisDeptTableModel, the model resetTableData placed on the
				// table, using the shadow value in column 0 parsed into an Integer.
				Integer departmentSerial = new Integer(thisDeptTableModel.getShadowValueAt(li_SelectedRow, 0).toString());
				Department dept = Department.findbyPK(departmentSerial);
				DepartmentEditor thisDepartmentEditor = new DepartmentEditor(dept);
				thisDepartmentEditor.setLocationRelativeTo(this);
				thisDepartmentEditor.setVisible(true);
				if(thisDepartmentEditor.getReturnStatus() == DepartmentEditor.RET_OK) {
					resetTableData();
				}
			}
		}
	}//GEN-LAST:event_tblDepartmentMouseClicked

	private void btnEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
		// This is the same path as a double click, and it does nothing when getSelectedRow returns
		// -1.
		int li_SelectedRow = tblDepartment.getSelectedRow();
		if(li_SelectedRow != -1){
			Integer departmentSerial = new Integer(thisDeptTableModel.getShadowValueAt(li_SelectedRow, 0).toString());
			Department dept = Department.findbyPK(departmentSerial);
			DepartmentEditor thisDepartmentEditor = new DepartmentEditor(dept);
			thisDepartmentEditor.setLocationRelativeTo(this);
			thisDepartmentEditor.setVisible(true);
			if(thisDepartmentEditor.getReturnStatus() == DepartmentEditor.RET_OK) {
				resetTableData();
			}
		}
	}//GEN-LAST:event_btnEditActionPerformed

	private void btnNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewActionPerformed
		// The blank department only reaches the list if the editor's save succeeds and the editor
		// returns RET_OK.
		Department dept = new Department();
		
		DepartmentEditor thisDepartmentEditor = new DepartmentEditor(dept);
		thisDepartmentEditor.setLocationRelativeTo(this);
		thisDepartmentEditor.setVisible(true);
		if(thisDepartmentEditor.getReturnStatus() == DepartmentEditor.RET_OK) {
		   resetTableData();
		}
	}//GEN-LAST:event_btnNewActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton btnEdit;
	private JButton btnNew;
	private JButton btn_Close;
	private JPanel buttonPanel;
	private JLabel jLabel31;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JLabel lblTotalRecs;
	private JTable tblDepartment;
	// End of variables declaration//GEN-END:variables

}
