/*
 * Shows every return reason in a table and lets the user add, edit or delete them from one
 * internal frame. newIFrame either reuses a frame already open under PAGENAME or builds a new one,
 * whose constructor lays out the widgets and then loads the rows. Selecting exactly one row stores
 * its ReturnReason in thisReturnReason and enables Edit and Delete through valueChanged. Edit
 * (button or double-click) and New open DlgReturnReasonEditor and reload the whole table when OK
 * is clicked. Delete marks the stored reason deleted, saves it and drops its row from the model in
 * place.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.ReturnReason;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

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

/**
 * The frame registers itself as the table's selection listener, so single-row selections arrive in
 * valueChanged and drive which buttons are enabled.
 */
public class ifrmReturnReasonsListEditor extends DCSInternalFrame
								implements ListSelectionListener
{
		/**
		 * Holds the reason that Edit and Delete act on. It is set from the last single-row
		 * selection.
		 */
		private ReturnReason 		thisReturnReason = null;
		/**
		 * Replaced on every reload. valueChanged reads the ReturnReason behind a row from it, and
		 * handleDelete removes rows from it directly.
		 */
		private DCSTableModel		thisDetailTM;
		/**
		 * Key used to find an open instance. It is the class's toString(), for example "class
		 * ie.galrirel.accounts.salesUI.ifrmReturnReasonsListEditor".
		 */
		private static String 		PAGENAME = ifrmReturnReasonsListEditor.class.toString();
		
		
	
		/**
		 * initComponents must run before resetTableData, because the reload writes to tblDetail,
		 * lblTotalRecs and the buttons, which are null until then.
		 */
		private ifrmReturnReasonsListEditor()
		{
			initComponents();
			setPreferredSize(700,520);
			resetTableData();
		}
		
		
		/**
		 * reuseFrame is looked up with PAGENAME and its result is cast to this class, so the same
		 * key must identify only frames of this type.
		 */
		public final static ifrmReturnReasonsListEditor newIFrame()
		{
			//so we don't open a duplicate
			ifrmReturnReasonsListEditor frm = (ifrmReturnReasonsListEditor) reuseFrame(PAGENAME);
			// A null result means no frame was found under the key, so a new one is built and
			// loaded.
			if (frm == null)
				return new ifrmReturnReasonsListEditor();
			else
				return frm;				
		}
		
		
	
	
		/**
		 * The menu text differs from the window title, "Return Reasons", set in initComponents.
		 */
		@Override
		public String getMenuName()
		{
			return "Credit Note Reasons";
		}
		
		/**
		 * Returns the same string that newIFrame passes to reuseFrame.
		 */
		public String getStringKey()
		{
			return PAGENAME;
		}		
	
	
		
		
		/**
		 * Reloads every reason from the data layer, rebuilds the model, refreshes the count and
		 * resets the buttons. Any earlier selection no longer matches the new rows, so Edit and
		 * Delete are turned off until a row is picked again.
		 */
		private void resetTableData()
		{
			List theCollection = ReturnReason.getET().listAll();
			
			// Headings and property names pair by position: column 0 shows "description" under the
			// first heading and column 1 shows "active" under the second.
			String[] strHeadings = {
					"Reasons For Returning a Credit Note",
					"Active"};
			String[] strCols = {
					"description",
					"active"};
			
			// The entity type is passed with the property names so the model can read each column
			// from the listed ReturnReason objects.
			thisDetailTM = Helper.buildTM(theCollection, strCols, strHeadings, ReturnReason.getET());
			tblDetail.setModel(thisDetailTM);
			// Without this listener, selecting a row would never enable Edit or Delete or set
			// thisReturnReason.
			tblDetail.getSelectionModel().addListSelectionListener(this);
			setRowTotalCount();
			setModesOnForm();
		}
		
		
		/**
		 * Only New is usable until a single row is selected.
		 */
		private void setModesOnForm()
		{
			btnEdit.setEnabled(false);
			btnDelete.setEnabled(false);
			btnNew.setEnabled(true);
		}
		
		
		
		
		/**
		 * The label shows the model's current row count; for example, three reasons loaded gives
		 * "3", and one delete then gives "2".
		 */
		private void setRowTotalCount()
		{
			Integer cnt = new Integer ( thisDetailTM.getRowCount() );
			lblTotalRecs.setText(cnt.toString());
		}

		
		/**
		 * jPanel1 holds the table in column 0 across rows 0 to 5. New, Edit and Delete sit in rows
		 * 0 to 2 of column 1, and an empty filler in row 3 pushes the "Total No:" label and count
		 * down to rows 4 and 5. Close sits in jPanel3 below.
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
                setTitle("Return Reasons");
                getContentPane().setLayout(new GridBagLayout());

                jPanel1.setBorder(BorderFactory.createTitledBorder(""));
                jPanel1.setLayout(new GridBagLayout());

                // This placeholder model, with three empty rows, is replaced by resetTableData as
                // soon as the constructor runs.
                tblDetail.setModel(new DefaultTableModel(
                    new Object [][] {
                        {null},
                        {null},
                        {null}
                    },
                    new String [] {
                        "Description"
                    }
                ));
                tblDetail.addMouseListener(new MouseAdapter(){
                    public void mouseClicked(MouseEvent evt) {
                        tblDetailMouseClicked(evt);
                    }
                });
                jScrollPane1.setViewportView(tblDetail);

                GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 0;
                // A height of 6 lets the table span all six rows used by the controls in column 1.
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
                btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
                btnNew.setMnemonic('N');
                btnNew.setText("New");
                btnNew.setHorizontalAlignment(SwingConstants.LEFT);
                btnNew.setMargin(new Insets(2, 2, 3, 2));
                btnNew.setMaximumSize(new Dimension(60, 20));
                btnNew.setMinimumSize(new Dimension(60, 20));
                btnNew.setPreferredSize(new Dimension(60, 20));
                btnNew.addActionListener(new ActionListener(){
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
                // Edit and Delete start disabled because nothing is selected yet.
                btnEdit.setEnabled(false);
                btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
                btnEdit.setMargin(new Insets(2, 2, 3, 2));
                btnEdit.setMaximumSize(new Dimension(60, 20));
                btnEdit.setMinimumSize(new Dimension(60, 20));
                btnEdit.setPreferredSize(new Dimension(60, 20));
                btnEdit.addActionListener(new ActionListener(){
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
                btnDelete.setMaximumSize(new Dimension(60, 20));
                btnDelete.setMinimumSize(new Dimension(60, 20));
                btnDelete.setPreferredSize(new Dimension(60, 20));
                btnDelete.addActionListener(new ActionListener(){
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

                // The empty jPanel2 takes the spare vertical space (weighty 1.0), keeping the
                // buttons at the top and the count at the bottom.
                gridBagConstraints1 = new GridBagConstraints();
                gridBagConstraints1.gridx = 1;
                gridBagConstraints1.gridy = 3;
                gridBagConstraints1.fill = GridBagConstraints.BOTH;
                gridBagConstraints1.weighty = 1.0;
                jPanel1.add(jPanel2, gridBagConstraints1);

                GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
                gridBagConstraints2.gridx = 0;
                gridBagConstraints2.gridy = 0;
                gridBagConstraints2.fill = GridBagConstraints.BOTH;
                gridBagConstraints2.weightx = 1.0;
                gridBagConstraints2.weighty = 1.0;
                gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
                // jPanel1 takes all extra space in both directions, while jPanel3 below only
                // stretches horizontally.
                getContentPane().add(jPanel1, gridBagConstraints2);

                jPanel3.setBorder(BorderFactory.createEtchedBorder());
                btnClose.setFont(new Font("Dialog", 0, 11));
                btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
                btnClose.setText("Close");
                btnClose.addActionListener(new ActionListener(){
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
	
	
	
		/**
		 * Only a click count of 2 opens the editor. The first click of the pair has already
		 * selected the row, which sets thisReturnReason through valueChanged.
		 */
		private void tblDetailMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblDetailMouseClicked
			if (evt.getClickCount() == 2)
			{
				handleEdit();
			}
		}//GEN-LAST:event_tblDetailMouseClicked
	
	
		private void btnCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
			dispose();
		}//GEN-LAST:event_btnCloseActionPerformed
	
	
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
		 * The selected reason itself is passed to the dialog. The table is reloaded only when
		 * okClicked is true, so a cancel leaves the rows and selection as they were.
		 */
		private void handleEdit()
		{
			DlgReturnReasonEditor dlg = new DlgReturnReasonEditor(thisReturnReason);
			dlg.showMe();
			if (dlg.okClicked())
			{
				resetTableData();
			}
		}
		
		private void handleNew()
		{
			// A fresh object is created here, so Edit and Delete still refer to the selected
			// reason.
			ReturnReason newReturnReason = new ReturnReason();
			DlgReturnReasonEditor dlg = new DlgReturnReasonEditor(newReturnReason);
			dlg.showMe();
			if (dlg.okClicked())
			{
				resetTableData();
			}
		}
		
		/**
		 * The confirmation comes first, and a cancel returns without change. After that, a row
		 * index of -1 means nothing is selected and nothing is deleted.
		 */
		private void handleDelete()
		{
			if (! Helper.msgBoxOKCancel(this, "Are you sure you want to delete this ?", "Delete this row"))
				return;
			
			System.out.println("deleting");
			int row = tblDetail.getSelectedRow();
				if (row == -1) return;
			
			// The delete is done by flagging the reason and saving it. The record is marked
			// through setDeleted rather than removed by a separate call.
			try {
				thisReturnReason.setDeleted();
				thisReturnReason.save();
			}
			catch (JDataUserException exc)
			{
				// The checked exception is rethrown unchecked, so a failed save leaves the method
				// before the row is removed from the table.
				throw new RuntimeException("Error Deleting Return Reason", exc);
			}
			
			//remove row from jtable
			thisDetailTM.removeDataRow(row);
			
			// The row is removed from the model without reloading, so the count must be refreshed
			// here.
			setRowTotalCount();
		}
	
	
		/**
		* valueChanged
		* 
		* Handle selection listener events for the detail table
		*/
		public void valueChanged(ListSelectionEvent e) {
			// Only events from the table's own selection model are handled.
			if (e.getSource().equals(tblDetail.getSelectionModel()))
			{
				// Intermediate events, such as those fired while a drag selection is still
				// changing, are ignored, and only the settled selection is acted on.
				if (e.getValueIsAdjusting())
						return;
				
				// Both buttons are turned off first, so any selection that fails the test below
				// leaves them disabled.
				btnEdit.setEnabled(false);
				btnDelete.setEnabled(false);
				
				// For example, selecting rows 2 to 4 gives a count of 3, so the buttons stay off
				// and thisReturnReason keeps its earlier value.
				if (tblDetail.getSelectedRow() >= 0 && tblDetail.getSelectedRowCount() == 1)
				{
					btnEdit.setEnabled(true);
					btnDelete.setEnabled(true);
					// The shadow value in column 0 is the ReturnReason object behind the row,
					// which Edit and Delete then act on.
					thisReturnReason = (ReturnReason) thisDetailTM.getShadowValueAt(tblDetail.getSelectedRow(), 0);
				}
			}
		}
		
//GEN-BEGIN:variables
        // Variables declaration - do not modify
        private JButton btnClose;
        private JButton btnDelete;
        private JButton btnEdit;
        private JButton btnNew;
        private JLabel jLabel31;
        private JPanel jPanel1;
        /**
         * jPanel2 is the empty vertical filler in column 1 of jPanel1.
         */
        private JPanel jPanel2;
        private JPanel jPanel3;
        private JScrollPane jScrollPane1;
        /**
         * Its text is set by setRowTotalCount after each reload and delete.
         */
        private JLabel lblTotalRecs;
        /**
         * Its model is swapped on each reload by resetTableData.
         */
        private JTable tblDetail;
        // End of variables declaration//GEN-END:variables
		
		

}
