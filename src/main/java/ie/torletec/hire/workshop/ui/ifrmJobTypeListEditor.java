/*
 * Shows every job type in a sortable table inside an internal frame, with buttons to add, edit,
 * delete and close. resetTableData loads all WsJobType records, sorts them, builds the table model
 * and resets the buttons; it runs when the frame is built and again after an editor dialog closes
 * with OK. Selecting exactly one row stores that record in thisJobType, which handleEdit and
 * handleDelete then act on. A delete first checks ws_job for jobs that use the type, then marks
 * the record deleted, saves it and drops its row without reloading.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.workshop.data.WsJobType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class ifrmJobTypeListEditor extends DCSInternalFrame implements ListSelectionListener {
	
	/**
	 * Set only by valueChanged, when exactly one row is selected. It is null until the first such
	 * selection and is not cleared when the selection changes, so it can still hold the last
	 * single selection.
	 */
	private WsJobType thisJobType = null;
	/**
	 * Rebuilt by each resetTableData; every row carries its WsJobType, which is read back through
	 * getShadowValueAt on column 0.
	 */
	private DCSTableModel thisDetailTM;
	/**
	 * Serves both as the key newIFrame passes to reuseFrame and as the value getStringKey returns,
	 * so the two always match.
	 */
	private static final String PAGENAME = "ie.torletec.hire.workshop.ui.ifrmJobTypeListEditor";
	
	private JButton btnClose;
	private JButton btnDelete;
	private JButton btnEdit;
	private JButton btnNew;
	private JLabel jLabel31;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JLabel lblTotalRecs;
	private JTable tblDetail;
	
	
	/** Private constructor enforces use of newIFrame factory method
	 */
	private ifrmJobTypeListEditor() {
		// Order matters: initComponents creates tblDetail and lblTotalRecs, and resetTableData
		// uses both.
		super();
		this.initComponents();
		setPreferredSize(700, 520);
		resetTableData();
	}	
	
	/**
	 * Returns the frame that reuseFrame finds for PAGENAME, and builds a new one only when that
	 * lookup returns null.
	 */
	public static ifrmJobTypeListEditor newIFrame() {
		ifrmJobTypeListEditor ifrm = (ifrmJobTypeListEditor) reuseFrame(PAGENAME);
		if (ifrm == null) {
			return new ifrmJobTypeListEditor();
		} else {
			return ifrm;
		}
	}
	
	public String getStringKey() {
		return PAGENAME;
	}
	
	public String getMenuName() {
		return "Job Types";
	}
	
	/**
	 * Rebuilds the table from the data source, so any edits made elsewhere show up after each
	 * call.
	 */
	private void resetTableData() {
		final String[] strHeadings = {
		    "Type",
		    "Plu",
		    "Product Type Description"
		};

		// Matched by position to strHeadings: the first spec feeds the Type column, the second
		// Plu, the third the product type description.
		final String[] strCols = {
		    "description",
		    "<M>getProductTypePlu",
		    "<M>getProductTypeDescr"
		};
		List theCollection = WsJobType.getET().listAll();
		// The list is raw, so its elements must be Comparable with each other, or sort throws
		// ClassCastException.
		Collections.sort(theCollection);
		thisDetailTM = Helper.buildTM(theCollection, strCols, strHeadings, WsJobType.getET());
		tblDetail.setModel(thisDetailTM);
		tblDetail.getSelectionModel().addListSelectionListener(this);
		// Once the user sorts, view rows stop matching model rows, so valueChanged and
		// handleDelete map indices with convertRowIndexToModel.
		tblDetail.setAutoCreateRowSorter(true);
		setRowTotalCount();
		setModesOnForm();
	}
	
	/**
	 * A fresh model has no selection, so Edit and Delete start disabled; valueChanged turns them
	 * back on when one row is picked.
	 */
	private void setModesOnForm() {
		btnEdit.setEnabled(false);
		btnDelete.setEnabled(false);
		btnNew.setEnabled(true);
	}
	
	/**
	 * Counts model rows, so sorting has no effect on it; with five job types loaded the label
	 * shows 5.
	 */
	private void setRowTotalCount() {
		Integer cnt = new Integer(thisDetailTM.getRowCount());
		lblTotalRecs.setText(cnt.toString());
	}
	
	
	/**
	 * Builds the layout. Column 0 holds the table across grid rows 0 to 5. Column 1 holds New,
	 * Edit and Delete in rows 0 to 2, a filler panel in row 3, then the "Total No:" label and the
	 * count in rows 4 and 5. The Close bar sits below all of it.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblDetail = new JTable();
		jLabel31 = new JLabel();
		lblTotalRecs = new JLabel();
		btnNew = new JButton();
		btnEdit = new JButton();
		btnDelete = new JButton();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		btnClose = new JButton();
		setClosable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Job Types");
		getContentPane().setLayout(new GridBagLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(""));
		jPanel1.setLayout(new GridBagLayout());

		// A placeholder model that resetTableData replaces as soon as the constructor calls it.
		tblDetail.setModel(new DefaultTableModel(new Object [][] {
			{null, null},
			{null, null},
			{null, null}
		}
		                               , new String [] {  "Description", "Next Sequence"}));
		tblDetail.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblDetailMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(tblDetail);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridheight = 6;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.9;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jScrollPane1, gridBagConstraints1);

		jLabel31.setFont(new Font("Dialog", 0, 11));
		jLabel31.setText("Total No:");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabel31, gridBagConstraints1);

		lblTotalRecs.setFont(new Font("Dialog", 0, 11));
		lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
		lblTotalRecs.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		lblTotalRecs.setMaximumSize(new Dimension(40, 20));
		lblTotalRecs.setMinimumSize(new Dimension(40, 20));
		lblTotalRecs.setPreferredSize(new Dimension(40, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(lblTotalRecs, gridBagConstraints1);

		btnNew.setFont(new Font("Dialog", 0, 11));
		// The icon is loaded from the classpath; if that resource is missing, getResource returns
		// null and building the frame fails.
		btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		btnNew.setMnemonic('N');
		btnNew.setText("New");
		btnNew.setHorizontalAlignment(SwingConstants.LEFT);
		btnNew.setMargin(new Insets(2, 2, 3, 2));
		btnNew.setMaximumSize(new Dimension(70, 20));
		btnNew.setMinimumSize(new Dimension(70, 20));
		btnNew.setPreferredSize(new Dimension(70, 20));
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnNewActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(btnNew, gridBagConstraints1);

		btnEdit.setFont(new Font("Dialog", 0, 11));
		btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
		btnEdit.setMnemonic('E');
		btnEdit.setText("Edit");
		btnEdit.setEnabled(false);
		btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
		btnEdit.setMargin(new Insets(2, 2, 3, 2));
		btnEdit.setMaximumSize(new Dimension(70, 20));
		btnEdit.setMinimumSize(new Dimension(70, 20));
		btnEdit.setPreferredSize(new Dimension(70, 20));
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(btnEdit, gridBagConstraints1);

		btnDelete.setFont(new Font("Dialog", 0, 11));
		btnDelete.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
		btnDelete.setMnemonic('D');
		btnDelete.setText("Delete");
		btnDelete.setEnabled(false);
		btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
		btnDelete.setMargin(new Insets(2, 2, 3, 2));
		btnDelete.setMaximumSize(new Dimension(70, 20));
		btnDelete.setMinimumSize(new Dimension(70, 20));
		btnDelete.setPreferredSize(new Dimension(70, 20));
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDeleteActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(btnDelete, gridBagConstraints1);

		// jPanel2 is an empty panel with weighty 0.4, so it takes spare vertical space and keeps
		// the buttons at the top and the count at the bottom.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weighty = 0.4;
		jPanel1.add(jPanel2, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(jPanel1, gridBagConstraints1);

		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		btnClose.setFont(new Font("Dialog", 0, 11));
		btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		btnClose.setText("Close");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});

		jPanel3.add(btnClose);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(jPanel3, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents

	private void btnCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
		this.dispose();
	}//GEN-LAST:event_btnCloseActionPerformed

	private void tblDetailMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblDetailMouseClicked
		// The first click of a double click selects the row and fires valueChanged, so thisJobType
		// already holds the clicked record when handleEdit runs.
		if (evt.getClickCount() == 2) {
			handleEdit();
		}
		
	}//GEN-LAST:event_tblDetailMouseClicked

	private void btnDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
		handleDelete();
	}//GEN-LAST:event_btnDeleteActionPerformed

	private void btnEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
		handleEdit();
	}//GEN-LAST:event_btnEditActionPerformed

	private void btnNewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNewActionPerformed
		handleNew();
	}//GEN-LAST:event_btnNewActionPerformed

	
	/**
	 * okClicked is read right after showMe returns. The table reloads only on OK, so a cancelled
	 * edit leaves the rows as they were.
	 */
	private void handleEdit() {
		DlgJobTypeEditor dlg = new DlgJobTypeEditor(thisJobType);
		dlg.showMe();
		if (dlg.okClicked()) {
			resetTableData();
		}
	}
	
	/**
	 * Unlike edit, a new record's position in the sorted list is only known after the full reload
	 * that OK triggers.
	 */
	private void handleNew() {
		// A fresh object is given to the dialog, leaving the selected one held in thisJobType.
		WsJobType newJobType = new WsJobType();
		DlgJobTypeEditor dlg = new DlgJobTypeEditor(newJobType);
		dlg.showMe();
		if (dlg.okClicked()) {
			resetTableData();
		}
	}
	
	/**
	 * The record deleted is thisJobType, not one looked up from row; both come from the same
	 * single selection in valueChanged. The view row is used only to remove the row from the
	 * model.
	 */
	private void handleDelete() {
		int row = tblDetail.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, so the method does nothing then.
		if (row == -1) {
			return;
		}
		// The record is not deleted while any ws_job row still references it; the user gets an
		// error box instead.
		if (isJobTypeInUse()) {
			Helper.msgBoxE(this, "This Job Type is in use , please change jobs which use this type\nbefore deleting it", "Job Type In Use");
			return;
		}
		
		try {
			thisJobType.setDeleted();
			thisJobType.save();
		} catch (JDataUserException exc) {
			// A user-level failure while saving is rethrown unchecked, so the row stays in the
			// table and the count is left unchanged.
			throw new RuntimeException("Error Deleting Transaction Type", exc);
		}
		 
		// the table may be sorted, so map the view row to the model row
		thisDetailTM.removeDataRow(tblDetail.convertRowIndexToModel(row));
		setRowTotalCount();
	}

	/**
	 * Called by the table's selection model.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource().equals(tblDetail.getSelectionModel())) {
            // Skips the stream of events fired while a selection is still being dragged and acts
            // only on the final one.
            if (e.getValueIsAdjusting())
                return;
            // Both buttons are turned off first, so a cleared selection or one of several rows
            // leaves them off. For example, two rows picked with Ctrl-click give a count of 2, so
            // both stay disabled, and thisJobType keeps the record chosen before.
            btnEdit.setEnabled(false);
            btnDelete.setEnabled(false);
            if (tblDetail.getSelectedRow() >= 0 && tblDetail.getSelectedRowCount() == 1) {
            	btnEdit.setEnabled(true);
            	btnDelete.setEnabled(true);
     		   	// The view row is converted to a model row before reading the shadow object, so
     		   	// sorting cannot pair the wrong record with the selected row.
     		   	thisJobType = (WsJobType) thisDetailTM.getShadowValueAt(tblDetail.convertRowIndexToModel(tblDetail.getSelectedRow()), 0);
            }
		}		
	}

	/**
	 * Returns true as soon as the query gives at least one ws_job row whose job_type equals this
	 * record's getNsuk value, and false when it gives none.
	 */
	private boolean isJobTypeInUse() {
		boolean inUse = false;
		ResultSet rs = Helper.executeQuery("select job_type from ws_job where job_type = " + thisJobType.getNsuk());
		try {
			if (rs.next()) {
				inUse = true;
			}
		} catch (SQLException sqx) {
			// An SQL error while reading the result becomes a JDataRuntimeException, so the delete
			// stops before the record is marked deleted.
			throw new JDataRuntimeException("Error checking job_type", sqx);
		}
		Helper.killResultSet(rs);
		return inUse;
	}

	

}
