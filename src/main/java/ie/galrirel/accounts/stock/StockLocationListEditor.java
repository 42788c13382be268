/*
 * Shows the stock locations of one depot, chosen in a combo box, and lets the user add, edit or
 * delete them inside one ConnectDB transaction that OK commits and Cancel rolls back. The
 * constructor builds the widgets, loads the depot combo model, takes its selected Depot and fills
 * the table through resetTableData. New, Edit and Delete each start the transaction the first time
 * they run, tracked by inTransaction, then call StockLocationDB or the modal StockLocationEditor.
 * Each row is identified by the serial in shadow column 0 of the table model, which is passed on
 * as the "nsuk" key. A successful change reloads the table.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * <p> Title: StockLocationListEditor </p>
 * <p> Description:Launches the editor for StockLocations allows User to edit the list of Stock Location for each
 * depot
 * </p>
 *
 */
public class StockLocationListEditor extends javax.swing.JInternalFrame
{
    /* Table Model */
    private DefaultTableModel defModel;
    private DCSTableModel thisStockLocationModel;

    /**
     * Depot whose locations are listed; it is replaced on every combo change and is read by
     * resetTableData and by btnNew for its code, so it must be set before either runs.
     */
    private Depot thisDepot;
    /**
     * Combo model whose getSelectedShadow returns the Depot object behind the selected entry.
     */
    private DCSComboBoxModel thisDepotComboBoxModel;
    /**
     * Model currently set on tblStockLocation; it is assigned only in resetTableData, so the row
     * index from the table and the serial read from this model refer to the same data.
     */
    private DCSTableModel thisStockLocationTableModel;

    /* Standard: Return Status Variables for handling Actions taken on Dialog */
    public static final int RET_CANCEL = 0;
    /**
     * The handlers also compare the StockLocationEditor's return status against this constant to
     * decide whether to reload the table.
     */
    public static final int RET_OK = 1;

    /**
     * Starts as RET_CANCEL, so a frame shut with its close icon, which bypasses doClose, still
     * reports cancel.
     */
    private int returnStatus = RET_CANCEL;

    /**
     * Set only after ConnectDB.startTransaction succeeds; OK and Cancel commit or roll back only
     * while it is true, and only the rollback in btnNew's error path sets it back to false.
     */
    private boolean inTransaction = false;
    private boolean mb_Update;
    private int mi_Serial;

    private JPanel PanelHead;
    private JButton btnCancel;
    private JButton btnDelete;
    private JButton btnEdit;
    private JButton btnNew;
    private JButton btnOK;
    private JPanel buttonPanel;
    /**
     * combo to choose depot
     */
    private JComboBox cboDepot;
    /**
     * combo label
     */
    private JLabel jLabel31_placeholder_unused_never;
    /**
     * combo label
     */
    private JLabel jLabel1;
    /**
     * total count label
     */
    private JLabel jLabel31;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * total number of stock locations @ depot
     */
    private JLabel lblTotalRecs;
    /**
     * Table of stock locations
     */
    private JTable tblStockLocation;

    /**
     * Creates a new instance of StockLocationListEditor
     */
    public StockLocationListEditor()
    {
        // Must run first, because the following lines use cboDepot, tblStockLocation and
        // lblTotalRecs, which it creates.
        initComponents();

        thisDepotComboBoxModel = Depot.getCBM();
        cboDepot.setModel(thisDepotComboBoxModel);
        // thisDepot has to be set here, because resetTableData calls a method on it straight away.
        thisDepot = (Depot) thisDepotComboBoxModel.getSelectedShadow();

        /* Initialise the form and load the locations of the selected depot */
        setDefaults();

        resetTableData();

    }

    /**
     * Edit and Delete stay disabled until a row is clicked, because a freshly loaded table has no
     * selection for them to act on.
     */
    private void setModesOnForm()
    {
        btnEdit.setEnabled(false);
        btnDelete.setEnabled(false);
        btnNew.setEnabled(true);
    }

    /**
     * Fetches a new model from the current depot and replaces the table's model, which also clears
     * any row selection; that is why the buttons are reset at the end.
     */
    private void resetTableData()
    {
        thisStockLocationTableModel = thisDepot.getStockLocationTableModel();
        tblStockLocation.setModel(thisStockLocationTableModel);
        // The count is the new model's row count, so a depot with 5 locations shows "5".
        lblTotalRecs.setText(new Integer(thisStockLocationTableModel.getRowCount()).toString());
        setModesOnForm();
    }

    private void setDefaults()
    {
        mb_Update = false;
    }

    private void TidyTable()
    {
        if (tblStockLocation.getColumnCount() == 3)
        {
            javax.swing.table.TableColumn lTC_stockLocationSerial = new javax.swing.table.TableColumn();
            lTC_stockLocationSerial = tblStockLocation.getColumnModel().getColumn(0);
            tblStockLocation.removeColumn(lTC_stockLocationSerial);
        }
    }

    /* Standard: Return Status Information */

    /**
     * @return ret_status
     */
    public int getReturnStatus()
    {
        // Holds RET_CANCEL until doClose records RET_OK or RET_CANCEL.
        return returnStatus;

    }

    /**
     * @param retStatus status to report from getReturnStatus
     */
    private void doClose(int retStatus)
    {
        // The status is stored before dispose so that a caller can still read it after the frame
        // has gone.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * sets up actions for editor
     */
    private void initComponents()
    { // GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblStockLocation = new JTable();
        jLabel31 = new JLabel();
        lblTotalRecs = new JLabel();
        btnNew = new JButton();
        btnDelete = new JButton();
        btnEdit = new JButton();
        PanelHead = new JPanel();
        jLabel1 = new JLabel();
        cboDepot = new JComboBox<>();
        buttonPanel = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        // Every add below uses AbsoluteConstraints of x, y, width and height in pixels, where -1
        // means the component's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setClosable(true);
        setTitle("Stock Locations");
        // Maximum, minimum and preferred size are all 400 by 373, so the frame keeps a fixed size.
        setMaximumSize(new java.awt.Dimension(400, 373));
        setMinimumSize(new java.awt.Dimension(400, 373));
        setPreferredSize(new java.awt.Dimension(400, 373));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder("Stock Locations"));

        // An empty model with no columns; the constructor replaces it through resetTableData.
        tblStockLocation.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
                {
                },
                new String[]
                {

                }
        ));

        tblStockLocation.setColumnSelectionAllowed(true);
        // This one listener handles both the single click that enables Edit and Delete and the
        // double click that opens the editor.
        tblStockLocation.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblStockLocationMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblStockLocation);

        jPanel1.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 260, 220));

        jLabel31.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel31.setText("Total No:");
        jPanel1.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 200, -1, -1));

        lblTotalRecs.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTotalRecs.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.add(lblTotalRecs, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 220, 40, 20));

        btnNew.setFont(new java.awt.Font("Dialog", 0, 12));
        btnNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png"))); // NOI18N
        btnNew.setText("New");
        btnNew.setMaximumSize(new java.awt.Dimension(75, 25));
        btnNew.setMinimumSize(new java.awt.Dimension(75, 25));
        btnNew.setPreferredSize(new java.awt.Dimension(75, 25));
        btnNew.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnNewActionPerformed(evt);
            }
        });

        jPanel1.add(btnNew, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 20, 90, 20));

        btnDelete.setFont(new java.awt.Font("Dialog", 0, 12));
        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png"))); // NOI18N
        btnDelete.setText("Delete");
        btnDelete.setMaximumSize(new java.awt.Dimension(75, 25));
        btnDelete.setMinimumSize(new java.awt.Dimension(75, 25));
        btnDelete.setPreferredSize(new java.awt.Dimension(75, 25));
        btnDelete.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnDeleteActionPerformed(evt);
            }
        });

        jPanel1.add(btnDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 170, 90, 20));

        btnEdit.setFont(new java.awt.Font("Dialog", 0, 12));
        btnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png"))); // NOI18N
        btnEdit.setText("Edit");
        btnEdit.setMaximumSize(new java.awt.Dimension(75, 25));
        btnEdit.setMinimumSize(new java.awt.Dimension(75, 25));
        btnEdit.setPreferredSize(new java.awt.Dimension(75, 25));
        btnEdit.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnEditActionPerformed(evt);
            }
        });

        jPanel1.add(btnEdit, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 50, 90, 20));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 380, 250));

        PanelHead.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelHead.setBorder(new javax.swing.border.TitledBorder(""));
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Select Depot");
        PanelHead.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 10, -1, -1));

        cboDepot.setFont(new java.awt.Font("Dialog", 0, 12));
        // Each change of the selected depot reloads the table through cboDepotActionPerformed.
        cboDepot.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cboDepotActionPerformed(evt);
            }
        });

        PanelHead.add(cboDepot, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 10, 150, 20));

        getContentPane().add(PanelHead, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 380, 40));

        buttonPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        buttonPanel.setBorder(new javax.swing.border.TitledBorder(""));
        btnOK.setFont(new java.awt.Font("Dialog", 0, 12));
        btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png"))); // NOI18N
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });

        buttonPanel.add(btnOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 10, 70, 20));

        btnCancel.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png"))); // NOI18N
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new java.awt.Dimension(110, 25));
        btnCancel.setMinimumSize(new java.awt.Dimension(110, 25));
        btnCancel.setPreferredSize(new java.awt.Dimension(110, 25));
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        buttonPanel.add(btnCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 10, 100, 20));

        getContentPane().add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 300, 380, 40));

        pack();
    } // GEN-END:initComponents
    /**
     * Event handler OK button on editor. on click Acceptes all updates to db's and additions, allows program to
     * refresh data
     *
     * @param evt
     */
    private void btnOKActionPerformed(ActionEvent evt)
    { // GEN-FIRST:event_btnOKActionPerformed
        // A commit runs only if New, Edit or Delete started a transaction. If the commit fails the
        // message is shown, but the frame still closes with RET_OK.
        if (inTransaction)
        {
            try
            {
                ConnectDB.commit();
            }
            catch (DCException dcx)
            {
                JOptionPane.showMessageDialog(this,
                        "Cannot commit the Transaction.\n" + dcx.getDescription());
            }
        }

        doClose(RET_OK);
    } // GEN-LAST:event_btnOKActionPerformed
    /**
     * Event Handler: roll back on click of cancel.
     *
     * @param evt
     */
    private void btnCancelActionPerformed(ActionEvent evt)
    { // GEN-FIRST:event_btnCancelActionPerformed
        // A rollback runs only if a transaction was started. It undoes every insert, edit and
        // delete made since then, and the frame closes with RET_CANCEL even if the rollback fails.
        if (inTransaction)
        {
            try
            {
                ConnectDB.rollback();
            }
            catch (DCException dcx)
            {
                JOptionPane.showMessageDialog(this,
                        "Cannot rollBack the Transaction.\n" + dcx.getDescription());
            }
        }

        doClose(RET_CANCEL);
    } // GEN-LAST:event_btnCancelActionPerformed
    /**
     * Event Handler: Allows each depot to choose depot selects approraite values from JCombo box
     *
     * @param evt
     */
    private void cboDepotActionPerformed(ActionEvent evt)
    { // GEN-FIRST:event_cboDepotActionPerformed
        // Switching depot leaves inTransaction as it is, so changes made under the previous depot
        // stay pending until OK or Cancel.
        thisDepot = (Depot) thisDepotComboBoxModel.getSelectedShadow();
        resetTableData();
    } // GEN-LAST:event_cboDepotActionPerformed
    /**
     * Event Handler: Allows mouse clicks and double clicks of elements in table alow to edi or delete
     *
     * @param evt
     */
    private void tblStockLocationMouseClicked(MouseEvent evt)
    { // GEN-FIRST:event_tblStockLocationMouseClicked
        // Any single click enables both buttons; they are disabled again only when resetTableData
        // runs.
        if (evt.getClickCount() == 1)
        {
            btnEdit.setEnabled(true);
            btnDelete.setEnabled(true);
        }

        // A double click opens the editor for the selected row directly; unlike btnEdit, this path
        // neither checks nor sets inTransaction.
        if (evt.getClickCount() == 2)
        {
            int li_SelectedRow;
            li_SelectedRow = tblStockLocation.getSelectedRow();

            if (li_SelectedRow != -1)
            {
                // Column 0 of the shadow data holds the location serial; it is parsed from its
                // string form, so a value that is not numeric would throw NumberFormatException.
                Integer stockLocationSerial = new Integer(thisStockLocationTableModel.getShadowValueAt(
                        li_SelectedRow, 0).toString());
                // The editor is modal, so setVisible blocks until it closes; only then is its
                // return status read.
                StockLocationEditor thisStockLocationEditor = new StockLocationEditor(new JFrame(), true,
                        stockLocationSerial);
                thisStockLocationEditor.setLocationRelativeTo(this);
                thisStockLocationEditor.setVisible(true);

                // The table is reloaded only when the editor was confirmed, since otherwise its
                // data has not changed.
                if (thisStockLocationEditor.getReturnStatus() == RET_OK)
                {
                    resetTableData();
                }
            }
        }
    } // GEN-LAST:event_tblStockLocationMouseClicked
    /**
     * Event Handler: Launches delete of row selected Prompts user whether he wants to delete record then deletes
     * row.
     *
     * @param evt
     */
    private void btnDeleteActionPerformed(ActionEvent evt)
    { // GEN-FIRST:event_btnDeleteActionPerformed
        int li_SelectedRow;
        li_SelectedRow = tblStockLocation.getSelectedRow();

        if (li_SelectedRow != -1)
        {
            // The transaction starts before the user confirms, so answering No still leaves a
            // transaction open that OK will commit and Cancel will roll back.
            if (!inTransaction)
            {
                try
                {
                    ConnectDB.startTransaction();
                    inTransaction = true;
                }
                catch (DCException dce)
                {
                    JOptionPane.showMessageDialog(this,
                            "Cannot start the Transaction.\n" + dce.getDescription());
                    return;
                }
            }

            Integer stockLocationSerial = new Integer(thisStockLocationTableModel.getShadowValueAt(li_SelectedRow,
                    0).toString());
            // A key map of "nsuk" to the serial tells StockLocationDB which record to load.
            HashMap myKey = new HashMap();
            myKey.put("nsuk", stockLocationSerial);

            try
            {
                StockLocationDB thisStockLocationDB = new StockLocationDB(myKey);
                Integer lI_Result = new Integer(javax.swing.JOptionPane.showConfirmDialog(this,
                        "Do you wish to delete this StockLocationDB ?", "Choose",
                        javax.swing.JOptionPane.YES_NO_OPTION));
                // Only a Yes answer goes on; NO_OPTION and -1, the value returned when the dialog
                // is closed without a choice, both return without deleting.
                if (lI_Result.intValue() == javax.swing.JOptionPane.NO_OPTION || lI_Result.intValue() == -1)
                {
                    return;
                }
                // The delete runs inside the open transaction, so Cancel can still undo it.
                thisStockLocationDB.delete();
                resetTableData();
            }
            catch (DCException dce)
            {
                // On failure the message is shown, but the transaction stays open and
                // inTransaction stays true.
                JOptionPane.showMessageDialog(this, dce.getDescription());
            }
        }
    } // GEN-LAST:event_btnDeleteActionPerformed
    /**
     * Event Handler: Launches Editor to edit selected row
     *
     * @param evt
     */
    private void btnEditActionPerformed(ActionEvent evt)
    { // GEN-FIRST:event_btnEditActionPerformed
        int li_SelectedRow;
        li_SelectedRow = tblStockLocation.getSelectedRow();

        if (li_SelectedRow != -1)
        {
            // The same lazy start as in Delete: only the first change of the session opens the
            // transaction.
            if (!inTransaction)
            {
                try
                {
                    ConnectDB.startTransaction();
                    inTransaction = true;
                }
                catch (DCException dce)
                {
                    JOptionPane.showMessageDialog(this,
                            "Cannot start the Transaction.\n" + dce.getDescription());
                    return;
                }
            }

            Integer stockLocationSerial = new Integer(thisStockLocationTableModel.getShadowValueAt(li_SelectedRow,
                    0).toString());
            // The serial from column 0 identifies the record to edit; the modal editor blocks here
            // until it is closed.
            StockLocationEditor thisStockLocationEditor = new StockLocationEditor(new JFrame(), true,
                    stockLocationSerial);
            thisStockLocationEditor.setLocationRelativeTo(this);
            thisStockLocationEditor.setVisible(true);

            if (thisStockLocationEditor.getReturnStatus() == RET_OK)
            {
                resetTableData();
            }
        }
    } // GEN-LAST:event_btnEditActionPerformed
    /**
     * Event Handler: inserts a new stock location for the selected depot and opens it in the
     * StockLocationEditor; the new record is deleted again if the editor is not confirmed
     *
     * @param evt
     */
    private void btnNewActionPerformed(ActionEvent evt)
    { // GEN-FIRST:event_btnNewActionPerformed
        // The new record is built from the selected depot's code before any transaction exists.
        StockLocationDB thisStockLocationDB = new StockLocationDB(thisDepot.getCod());

        if (!inTransaction)
        {
            try
            {
                ConnectDB.startTransaction();
                inTransaction = true;
            }
            catch (DCException dce)
            {
                JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n" + dce.getDescription());
                return;
            }
        }

        try
        {
            // The insert runs inside the transaction, and the editor is then opened with the
            // "nsuk" value read back from the inserted record.
            thisStockLocationDB.insert();

            StockLocationEditor thisStockLocationEditor = new StockLocationEditor(new JFrame(), true,
                    thisStockLocationDB.getInt("nsuk"));
            thisStockLocationEditor.setLocationRelativeTo(this);
            thisStockLocationEditor.setVisible(true);

            if (thisStockLocationEditor.getReturnStatus() == RET_OK)
            {
                resetTableData();
            }
            else
            {
                // If the editor was not confirmed, the inserted row is loaded again by its "nsuk"
                // key and deleted, so a cancelled New leaves no record; the table is not reloaded
                // because it never showed that row.
                HashMap hm = new HashMap();
                hm.put("nsuk", thisStockLocationDB.getString("nsuk"));

                StockLocationDB thisDB = new StockLocationDB(hm);
                thisDB.delete();

                hm = null;
            }

            thisStockLocationEditor = null;
            thisStockLocationDB = null;
        }
        catch (DCException dce)
        {
            // Any failure in the insert, the editor or the clean-up delete rolls back the whole
            // transaction, including earlier edits and deletes in this session.
            JOptionPane.showMessageDialog(this, "Cannot Perform insert.\n" + dce.getDescription());

            try
            {
                ConnectDB.rollback();
                // inTransaction is cleared only when the rollback succeeds, so the next change
                // starts a new transaction.
                inTransaction = false;
            }
            catch (DCException dcx)
            {
                JOptionPane.showMessageDialog(this,
                        "Cannot rollBack the Transaction.\n" + dcx.getDescription());
            }
        }
    } // GEN-LAST:event_btnNewActionPerformed

}
