/*
 * An internal frame that lists meter types in a table loaded by MeterType.getMeterTypesTM(), with
 * a record count and New, Edit and Delete buttons. resetTableData is the single refresh point: it
 * swaps in a fresh model, updates the count, disables Edit and Delete until a row is clicked
 * again, and reapplies the column width. New inserts an empty meter type and commits it, then
 * opens the modal MeterTypeEditor on its key; if the editor does not return RET_OK, that record is
 * deleted again. Edit, double-click and Delete all take the row's key from the model's shadow
 * value in column 0.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.workshop.MeterType;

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
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class MeterTypeListEditor extends JInternalFrame {
    private boolean mb_Update;
    private int mi_Serial;
    /**
     * Holds the model currently shown in the table; it is replaced on every refresh and is read
     * for the hidden key of the selected row.
     */
    private DCSTableModel thisTableModel;
    
    /** Creates new form MeterTypeListEditor */
    public MeterTypeListEditor() {
	// initComponents must run first, because resetTableData uses the table and count label it
	// creates.
	initComponents();
	setDefaults();
	resetTableData();
    }
    
    /**
     * Replacing the model clears the table selection, which is why the button states are reset
     * here as well.
     */
    private void resetTableData(){
	thisTableModel = MeterType.getMeterTypesTM();
	tblMeterType.setModel(thisTableModel);
	// The count is the number of rows in the freshly loaded model, so it stays in step after every
	// insert, edit or delete.
	lblTotalRecs.setText(new Integer(thisTableModel.getRowCount()).toString());
	setModesOnForm();
	// JTable.setModel rebuilds the column model by default, so widths set earlier are lost and
	// must be applied again after each reload.
	columnAlignTable();
    }
    
    private void setDefaults(){
	mb_Update=false;
    }
    
    private void setModesOnForm(){
	btnEdit.setEnabled(false);
	btnDelete.setEnabled(false);
	btnNew.setEnabled(true);
    }
    
    private void columnAlignTable(){
	TableColumn tc;
	Object o;
	o = null;
	// Precondition: the model has at least two columns, otherwise getColumn(1) throws; equal min
	// and max widths fix the column at 120 pixels.
	tc = tblMeterType.getColumnModel().getColumn(1);
	tc.setMinWidth(120);
	tc.setMaxWidth(120);
	o = null;
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblMeterType = new JTable();
        jLabel31 = new JLabel();
        lblTotalRecs = new JLabel();
        btnNew = new JButton();
        btnDelete = new JButton();
        btnEdit = new JButton();
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints18;
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setTitle("Meter Types");
        setMinimumSize(new Dimension(600, 300));
        setPreferredSize(new Dimension(600, 300));
        jPanel1.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints1;
        jPanel1.setBorder(new TitledBorder(""));
        // An empty placeholder model; resetTableData replaces it right after construction.
        tblMeterType.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblMeterType.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblMeterTypeMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblMeterType);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // The scroll pane spans all six rows used by the buttons and labels in column 1, so the
        // table takes the full height of the panel.
        gridBagConstraints1.gridheight = 6;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(jScrollPane1, gridBagConstraints1);

        jLabel31.setFont(new Font("Dialog", 0, 12));
        jLabel31.setText("Total No:");
        gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 1;
        gridBagConstraints18.gridy = 4;
        gridBagConstraints18.insets = new Insets(10, 10, 0, 0);
        gridBagConstraints18.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabel31, gridBagConstraints18);

        lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
        lblTotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
        lblTotalRecs.setMaximumSize(new Dimension(50, 20));
        lblTotalRecs.setMinimumSize(new Dimension(50, 20));
        lblTotalRecs.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 1;
        gridBagConstraints18.gridy = 5;
        gridBagConstraints18.insets = new Insets(2, 2, 0, 0);
        gridBagConstraints18.anchor = GridBagConstraints.SOUTHEAST;
        jPanel1.add(lblTotalRecs, gridBagConstraints18);

        btnNew.setFont(new Font("Dialog", 0, 12));
        btnNew.setText("New");
        btnNew.setMaximumSize(new Dimension(80, 20));
        btnNew.setMinimumSize(new Dimension(80, 20));
        btnNew.setPreferredSize(new Dimension(80, 20));
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 1;
        gridBagConstraints18.gridy = 0;
        gridBagConstraints18.insets = new Insets(22, 2, 2, 2);
        jPanel1.add(btnNew, gridBagConstraints18);

        btnDelete.setFont(new Font("Dialog", 0, 12));
        btnDelete.setText("Delete");
        btnDelete.setMaximumSize(new Dimension(80, 20));
        btnDelete.setMinimumSize(new Dimension(80, 20));
        btnDelete.setPreferredSize(new Dimension(80, 20));
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 1;
        gridBagConstraints18.gridy = 3;
        gridBagConstraints18.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints18.anchor = GridBagConstraints.SOUTH;
        // weighty on the Delete button absorbs spare vertical height, and the SOUTH anchor keeps
        // the button at the bottom of that space.
        gridBagConstraints18.weighty = 1.0;
        jPanel1.add(btnDelete, gridBagConstraints18);

        btnEdit.setFont(new Font("Dialog", 0, 12));
        btnEdit.setText("Edit");
        btnEdit.setMaximumSize(new Dimension(80, 20));
        btnEdit.setMinimumSize(new Dimension(80, 20));
        btnEdit.setPreferredSize(new Dimension(80, 20));
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 1;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(btnEdit, gridBagConstraints18);

        gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 0;
        gridBagConstraints18.fill = GridBagConstraints.BOTH;
        gridBagConstraints18.ipadx = 10;
        gridBagConstraints18.ipady = 10;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.weighty = 1.0;
        gridBagConstraints18.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jPanel1, gridBagConstraints18);

        pack();
    }//GEN-END:initComponents

    /**
     * New creates the record before editing it, so the editor works on an existing key; a
     * cancelled edit removes the record afterwards.
     */
    private void btnNewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNewActionPerformed
        MeterType aType = new MeterType();
	
	try{
	    ConnectDB.startTransaction();
	}
	catch (DCException ex) {
	    JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n" + ex.getDescription());
	}
	
	try {
            // The insert is committed before the editor opens, so the editor can load the new row
            // by its key.
            aType.insert();
            ConnectDB.commit();
	    
	    MeterTypeEditor anEditor = new MeterTypeEditor(new JFrame(), true, aType.getNsuk());
	    anEditor.setLocationRelativeTo(this);
	    // The editor is modal, so setVisible blocks here until it closes and its return status is
	    // ready.
	    anEditor.setVisible(true);
	
	    if (anEditor.getReturnStatus() == MeterTypeEditor.RET_OK){
		resetTableData();
	    }
	    else{
		// Delete the newly created empty Meter Type.
		
		HashMap hmW = new HashMap();
		// The key is read back from the inserted object and used to load and delete that same
		// record.
		hmW.put("nsuk", aType.getString("nsuk"));
		
		MeterType aD = new MeterType(hmW);
		aD.delete();
	    }
	    anEditor = null;
	}
	catch (DCException ex) {
	    // Any DCException from the insert, commit, editor or cleanup delete ends here, followed by
	    // a rollback attempt.
	    JOptionPane.showMessageDialog(this, "Cannot Perform insert.\n" + ex.getOriginalDescription());
	    try{
		ConnectDB.rollback();
	    }
	    catch (DCException ex1) {
		JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n" + ex1.getDescription());
	    }
	}
	aType = null;
    }//GEN-LAST:event_btnNewActionPerformed

    /**
     * A double-click first delivers a click with count 1 and then one with count 2, so the buttons
     * are enabled and the editor opens on the same gesture.
     */
    private void tblMeterTypeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblMeterTypeMouseClicked
	int iSelectedRow;
	
	if ( evt.getClickCount() == 1 ) {
	    btnEdit.setEnabled(true);
	    btnDelete.setEnabled(true);
	}
	
	if ( evt.getClickCount() == 2 ) {
	    iSelectedRow = tblMeterType.getSelectedRow();
	    if (iSelectedRow !=-1){
		// The shadow value in column 0 holds the row's key; it is parsed through its string form,
		// so a non-numeric value would throw NumberFormatException.
		Integer nsuk = new Integer(thisTableModel.getShadowValueAt(iSelectedRow,0).toString());
		MeterTypeEditor anEditor = new MeterTypeEditor(new JFrame(), true, nsuk);
		anEditor.setLocationRelativeTo(this);
		anEditor.setVisible(true);
		// The table is reloaded only when the editor returns RET_OK; a cancel leaves the current
		// rows and selection unchanged.
		if (anEditor.getReturnStatus() == MeterTypeEditor.RET_OK){
		    resetTableData();
		}
	    }
	}
    }//GEN-LAST:event_tblMeterTypeMouseClicked

    /**
     * Does the same as a double-click, but from the selected row; with no selection (-1) nothing
     * happens.
     */
    private void btnEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
	int iSelectedRow;
	iSelectedRow = tblMeterType.getSelectedRow();
	if (iSelectedRow !=-1){
	    Integer nsuk = new Integer(thisTableModel.getShadowValueAt(iSelectedRow,0).toString());
	    MeterTypeEditor anEditor = new MeterTypeEditor(new JFrame(), true, nsuk);
	    anEditor.setLocationRelativeTo(this);
	    anEditor.setVisible(true);
	    if (anEditor.getReturnStatus() == MeterTypeEditor.RET_OK){
		resetTableData();
	    }
	}
    }//GEN-LAST:event_btnEditActionPerformed

    /**
     * Loads the selected meter type by key, asks for confirmation, and only on Yes deletes it and
     * reloads the table.
     */
    private void btnDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
	int iSelectedRow;
	iSelectedRow = tblMeterType.getSelectedRow();

	if (iSelectedRow !=-1){
	    Integer nsuk = new Integer(thisTableModel.getShadowValueAt(iSelectedRow,0).toString());

	    HashMap hmW = new HashMap();
	    hmW.put("nsuk", nsuk);

	    try{
		// The record is loaded before the prompt, so a load failure shows its DCException message
		// and the confirmation is never asked.
		MeterType aMeterType = new MeterType(hmW);

		Integer response;
		response = JOptionPane.showConfirmDialog(this, "Do you wish to delete this Meter Type ?", "Choose", 
							 JOptionPane.YES_NO_OPTION);
		
		// Both No and closing the dialog skip the delete; only Yes reaches the else branch.
		if((response == JOptionPane.NO_OPTION)||(response == JOptionPane.CLOSED_OPTION)){
		    // close option
		}
		else {
		    aMeterType.delete();
		    // Reloading after the delete removes the row, updates the count and disables Edit and
		    // Delete, since there is no longer a selection.
		    resetTableData();
		}

	    }
	    catch(DCException ex){
		// Meter Type will not be deleted
		JOptionPane.showMessageDialog(this, ex.getDescription());
	    }
	}
    }//GEN-LAST:event_btnDeleteActionPerformed

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel lblTotalRecs;
    private JButton btnDelete;
    private JButton btnNew;
    private JLabel jLabel31;
    private JButton btnEdit;
    private JTable tblMeterType;
    // End of variables declaration//GEN-END:variables
    
}
