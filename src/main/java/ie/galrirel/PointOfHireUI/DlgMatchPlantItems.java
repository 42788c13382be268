/*
 * Shows a sortable table of plant items built by a ProcessMatchPlantItemBatch so the user can
 * match them against a total, then validates and optionally saves that match. The constructors
 * load the process with its criteria (either a date range, item type, operator and unit cost, or a
 * nominal batch) before init builds the table model from it and wraps it in a TableSorter. The
 * user edits cells or uses the right-click popup to set column 7 values and tick column 9, and the
 * Remaining field is refreshed from the process after each cell edit and each bulk value change.
 * On OK, handleOK blocks saving while a cell is being edited, while the remaining amount is
 * non-zero, or while the process reports an invalid row; otherwise, unless delayUpdate is set, it
 * stamps the match date and completes the process. Callers read getReturnStatus and getProcess
 * after the dialog closes.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.beans.DlgBigDecimal;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantItemType;
import ie.torletec.hire.ProcessMatchPlantItemBatch;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Dialog to match up plant items to invoice or period
 *
 */
public class DlgMatchPlantItems extends DCSDialog
{

    /**
     * Return codes for getReturnStatus; RET_CANCEL is also the value if the dialog is closed
     * without pressing OK.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL and is only changed by doClose, so closing from the window frame leaves
     * it at RET_CANCEL.
     */
    private int returnStatus = RET_CANCEL;
    private Action[] actions;
    private Object previouslySelectedItem = null;
    private boolean reverting = false;
    /**
     * Holds the matching criteria, builds the table model and computes the remaining amount and
     * row errors; set in every constructor before initComponents runs.
     */
    private ProcessMatchPlantItemBatch thisProcess;
    /**
     * Unsorted model built by the process; setValueAt on it takes model row indices, never view
     * rows.
     */
    private DCSTableModel thisModel;
    /**
     * Sorting view over thisModel, used to translate between row positions shown in the table and
     * rows in the model.
     */
    private TableSorter thisSorter;


    /** Creates new form DlgMatchPlantItems */
    public DlgMatchPlantItems(AssetRegister ass, Date dtDateFrom, Date dtDateTo,
            PlantItemType pitype, String operator, BigDecimal unitCost, String cSupplier, BigDecimal dTotal,
            String cRef, String cSource)
    {
        // Delegates to the full constructor with reversing switched off.
        this(ass, dtDateFrom, dtDateTo, pitype, operator, unitCost, cSupplier, dTotal, cRef, cSource, false);
    }

    /** Creates new form DlgMatchPlantItems, matching reversed items when bReversing is set */
    public DlgMatchPlantItems(AssetRegister ass, Date dtDateFrom, Date dtDateTo,
            PlantItemType pitype, String operator, BigDecimal unitCost, String cSupplier, BigDecimal dTotal,
            String cRef, String cSource, boolean bReversing)
    {
        // Every setter runs before init, because init asks the process to build the table model
        // and read the remaining amount.
        thisProcess = new ProcessMatchPlantItemBatch();
        thisProcess.setAssetRegister(ass);
        thisProcess.setDateFrom(dtDateFrom);
        thisProcess.setDateTo(dtDateTo);
        thisProcess.setPlantItemType(pitype);
        thisProcess.setOperatorAndUnitCost(operator, unitCost);


        thisProcess.setSupplier(cSupplier);
        thisProcess.setTotal(dTotal);
        thisProcess.setRef(cRef);
        thisProcess.setSource(cSource);
        thisProcess.setReversing(bReversing);

        // initComponents must run before init, since init uses tblUnmatched, ftxUnallocated and
        // popupMatch, which are null until then.
        initComponents();
        init();
        // The Remaining panel is shown only when a total was passed; with a null total it stays
        // hidden.
        if (dTotal == null)
        {
            panelRemaining.setVisible(false);
        }
        else
        {
            panelRemaining.setVisible(true);
        }

    }

    /**
     * Creates new form DlgMatchPlantItems
     */
    public DlgMatchPlantItems(AssetRegister ass, String cSupplier, BigDecimal dTotal, NominalBatch nBatch, boolean bReversing, String cRef)
    {
        // Batch-based variant: no dates, item type or operator are set, and the nominal batch is
        // handed to the process instead.
        thisProcess = new ProcessMatchPlantItemBatch();
        thisProcess.setAssetRegister(ass);

        thisProcess.setSupplier(cSupplier);
        thisProcess.setRef(cRef);
        thisProcess.setTotal(dTotal);
        thisProcess.setBatch(nBatch);
        thisProcess.setReversing(bReversing);
        // Delaying the update makes handleOK skip setMatchDate and completeProcess for dialogs
        // built this way, so OK only validates.
        this.setDelayUpdate(true);

        initComponents();
        init();

        if (dTotal == null)
        {
            panelRemaining.setVisible(false);
        }
        else
        {
            panelRemaining.setVisible(true);
        }

    }

    public void init()
    {
        // Replaces the placeholder four-column model from initComponents with the process's model,
        // wrapped in a sorter so header clicks reorder rows without touching model order.
        thisModel = thisProcess.buildTableModel();
        thisSorter = new TableSorter(thisModel);
        tblUnmatched.setModel(thisSorter);
        thisSorter.addMouseListenerToHeaderInTable(tblUnmatched);

        // Shows the starting remaining amount before any edits.
        this.ftxUnallocated.setValue(thisProcess.getAmountRemaining());

        // Sets widths for columns 0, 1, 3 and 9; the model must therefore have at least ten
        // columns, or getColumn(9) will throw.
        tblUnmatched.getColumnModel().getColumn(0).setPreferredWidth(50);
        tblUnmatched.getColumnModel().getColumn(1).setPreferredWidth(180);
        tblUnmatched.getColumnModel().getColumn(3).setPreferredWidth(150);
        tblUnmatched.getColumnModel().getColumn(9).setPreferredWidth(40);

        // A right click only shows the popup at the click point and does not change the selection,
        // so popup actions act on the rows already selected.
        tblUnmatched.addMouseListener(new MouseAdapter()
        {

            public void mouseClicked(MouseEvent evt)
            {
                if (SwingUtilities.isRightMouseButton(evt))
                {
                    popupMatch.show((Component) evt.getSource(), evt.getX(), evt.getY());
                }
            }
        });

        /**
         * Buttons
         */
        actions = new Action[]
                {
                        OK_ACTION, CANCEL_ACTION
                };

        // Registers OK and Cancel as the dialog's buttons.
        super.setActions(actions, false);

        // OK closes the dialog only when handleOK returns true, so a failed check leaves it open
        // for correction.
        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (isEventFiredByAction(e, CANCEL_ACTION))
                {
                    doClose(RET_CANCEL);
                }
                else if (isEventFiredByAction(e, OK_ACTION))
                {
                    if (handleOK())
                    {
                        doClose(RET_OK);
                    }
                }
            }
        });

        // Allow the Cancel button to close the dialog
        super.makeCancellable(super.getButtonForAction(CANCEL_ACTION));

        // Set as the root panes default button
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

        // Handle the closing of the dialog
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            // Hides and disposes without calling doClose, so returnStatus stays at its current
            // value.
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                setVisible(false);
                dispose();
            }
        });

        // Packs to fit the widened columns, then fixes that packed size as the minimum so the
        // dialog cannot be shrunk below it.
        this.pack();

        setMinimumSize(this.getSize());

    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        popupMatch = new javax.swing.JPopupMenu();
        mnuMatchItems = new javax.swing.JMenuItem();
        mnuMatch = new javax.swing.JMenuItem();
        mnuUnmatch = new javax.swing.JMenuItem();
        srlUnmatched = new javax.swing.JScrollPane();
        tblUnmatched = new javax.swing.JTable();
        panelRemaining = new javax.swing.JPanel();
        lblRemaining = new javax.swing.JLabel();
        ftxUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        jPanel1 = new javax.swing.JPanel();

        mnuMatchItems.setText("Set Values...");
        mnuMatchItems.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuMatchItemsActionPerformed(evt);
            }
        });

        popupMatch.add(mnuMatchItems);

        mnuMatch.setText("Set Matched");
        mnuMatch.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuMatchActionPerformed(evt);
            }
        });

        popupMatch.add(mnuMatch);

        mnuUnmatch.setText("Set Unmatched");
        mnuUnmatch.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuUnmatchActionPerformed(evt);
            }
        });

        popupMatch.add(mnuUnmatch);

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Match Plant Items");
        // Overridden by the setMinimumSize call at the end of init.
        setMinimumSize(new java.awt.Dimension(900, 58));
        srlUnmatched.setPreferredSize(new java.awt.Dimension(750, 404));
        tblUnmatched.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
                        {
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null}
                        },
                new String[]
                        {
                                "Title 1", "Title 2", "Title 3", "Title 4"
                        }
        ));
        // JTable fires "tableCellEditor" when editing starts and stops, which is how Remaining is
        // refreshed after the user edits a cell.
        tblUnmatched.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                tblUnmatchedPropertyChange(evt);
            }
        });

        srlUnmatched.setViewportView(tblUnmatched);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(srlUnmatched, gridBagConstraints);

        panelRemaining.setLayout(new java.awt.GridBagLayout());

        lblRemaining.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemaining.setText("Remaining");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 2);
        panelRemaining.add(lblRemaining, gridBagConstraints);

        ftxUnallocated.setEditable(false);
        ftxUnallocated.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        ftxUnallocated.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxUnallocated.setMinimumSize(new java.awt.Dimension(90, 20));
        ftxUnallocated.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 5);
        panelRemaining.add(ftxUnallocated, gridBagConstraints);

        // Places the Remaining panel in the bottom-right cell, under the table, with the empty
        // jPanel1 filling the three cells to its left.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        getContentPane().add(panelRemaining, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void tblUnmatchedPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_tblUnmatchedPropertyChange
    {//GEN-HEADEREND:event_tblUnmatchedPropertyChange
        // Ignores every other table property change.
        if (evt.getPropertyName().equals("tableCellEditor"))
        {

            // With no process there is nothing to sum, so the field shows zero at two decimal
            // places.
            if (thisProcess == null)
            {
                this.ftxUnallocated.setValue(BigDecimal.valueOf(0).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            else
            {
                this.ftxUnallocated.setValue(thisProcess.getAmountRemaining());
            }
        }
    }//GEN-LAST:event_tblUnmatchedPropertyChange

    /**
     * Converts each selected view row to its model row through the sorter. For example, if the
     * sorted view shows model row 5 first, selecting view row 0 yields 5.
     */
    private int[] getSelectedRowsInModel()
    {
        int[] rows = tblUnmatched.getSelectedRows();
        int[] modelRows = new int[rows.length];
        for (int i = 0; i < modelRows.length; i++)
        {
            modelRows[i] = thisSorter.getActualRow(rows[i]);
        }
        return modelRows;
    }

    /**
     * Reselects the given model rows by mapping each back to its current view position, so the
     * selection follows the same items after their values change.
     */
    private void setSelectedRows(int[] rowsInModel)
    {
        ListSelectionModel selectionModel = tblUnmatched.getSelectionModel();
        selectionModel.clearSelection();
        for (int i = 0; i < rowsInModel.length; i++)
        {
            // Adds each row as its own one-row interval, so selections that are not contiguous are
            // kept.
            selectionModel.addSelectionInterval(thisSorter.getSorterRow(rowsInModel[i]), thisSorter.getSorterRow(rowsInModel[i]));
        }
    }

    /**
     * Clears the matched flag on every selected row.
     */
    private void mnuUnmatchActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuUnmatchActionPerformed
    {//GEN-HEADEREND:event_mnuUnmatchActionPerformed
        int[] modelRows = getSelectedRowsInModel();
        for (int i = 0; i < modelRows.length; i++)
        {
            // column 9 holds the matched check box
            thisModel.setValueAt(new Boolean(false), modelRows[i], 9);
        }
        setSelectedRows(modelRows);
    }//GEN-LAST:event_mnuUnmatchActionPerformed

    /**
     * Sets the matched flag on every selected row.
     */
    private void mnuMatchActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuMatchActionPerformed
    {//GEN-HEADEREND:event_mnuMatchActionPerformed
        int[] modelRows = getSelectedRowsInModel();
        for (int i = 0; i < modelRows.length; i++)
        {
            thisModel.setValueAt(new Boolean(true), modelRows[i], 9);
        }
        setSelectedRows(modelRows);
    }//GEN-LAST:event_mnuMatchActionPerformed

    /**
     * Asks for one value and applies it to all selected rows; a cancelled prompt or a null value
     * changes nothing.
     */
    private void mnuMatchItemsActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuMatchItemsActionPerformed
    {//GEN-HEADEREND:event_mnuMatchItemsActionPerformed
        //Pop up a dlg and get a value
        DlgBigDecimal dlg = new DlgBigDecimal();
        dlg.showMe(false);
        if (dlg.getReturnStatus() == DlgBigDecimal.RET_OK)
        {
            BigDecimal value = dlg.getValue();
            if (value != null)
            {
                //process selected rows: column 7 is the item value, column 9 the matched check box
                int[] modelRows = getSelectedRowsInModel();
                for (int i = 0; i < modelRows.length; i++)
                {
                    // Each selected row gets the same value and is ticked. For example, with three
                    // rows selected and 25.00 entered, all three get 25.00 in column 7 and true in
                    // column 9.
                    thisModel.setValueAt(value, modelRows[i], 7);
                    thisModel.setValueAt(new Boolean(true), modelRows[i], 9);
                }

                setSelectedRows(modelRows);
                // These writes go straight to the model rather than through a cell editor, so the
                // property listener does not fire and Remaining has to be refreshed here.
                if (thisProcess == null)
                {
                    this.ftxUnallocated.setValue(BigDecimal.valueOf(0).setScale(2, BigDecimal.ROUND_HALF_UP));
                }
                else
                {
                    this.ftxUnallocated.setValue(thisProcess.getAmountRemaining());
                }

            }
        }
    }//GEN-LAST:event_mnuMatchItemsActionPerformed

    private boolean handleOK()
    {
        // A value still in an open editor is not yet in the model, so saving is refused and the
        // editing cell is selected and scrolled into view.
        if (tblUnmatched.isEditing())
        {
            Helper.msgBoxI(this, "Cannot save changes as you are currently editing", "Cannot Save");
            tblUnmatched.getSelectionModel().setSelectionInterval(tblUnmatched.getEditingRow(), tblUnmatched.getEditingRow());
            tblUnmatched.scrollRectToVisible(tblUnmatched.getCellRect(tblUnmatched.getEditingRow(), tblUnmatched.getEditingColumn(), false));
            return false;
        }

        // compareTo ignores scale, so a remaining amount of 0.00 counts as zero where equals
        // against a zero of another scale would not.
        if (thisProcess.getAmountRemaining().compareTo(Helper.ZERO) != 0)
        {
            Helper.msgBoxI(this, "Remaining is not zero!", "Cannot Save");
            return false;
        }

        // checkForErrors returns a model row index, or -1 when every row is valid.
        int row = thisProcess.checkForErrors();
        if (row != -1)
        {
            // Converts the model row to its view position before selecting it. The message
            // therefore shows the zero-based view index: a bad model row 4 sorted to the top is
            // reported as row 0.
            row = thisSorter.getSorterRow(row);
            tblUnmatched.getSelectionModel().setSelectionInterval(row, row);
            tblUnmatched.scrollRectToVisible(tblUnmatched.getCellRect(tblUnmatched.getSelectedRow(), tblUnmatched.getSelectedColumn(), false));
            Helper.msgBoxI(this, "The values for row " + row + " are not valid", "Invalid Data");
            return false;
        }

        // The process is only completed here when updates are not delayed; otherwise OK just
        // validates and closes.
        if (!isDelayUpdate())
        {
            try
            {
                // The match date is set from the system operating date before completeProcess
                // runs.
                thisProcess.setMatchDate(SystemInfo.getOperatingDate());
                thisProcess.completeProcess();
            }
            catch (Throwable t)
            {
                // Any failure is rethrown unchecked out of the OK listener, so doClose is not
                // reached and the dialog stays open with RET_CANCEL.
                throw new JDataRuntimeException("Error Saving changes", t);
            }
        }


        return true;
    }

    /**
     * Records the status for getReturnStatus, then hides and releases the dialog.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus()
    {
        return returnStatus;
    }

    /**
     * Returns the same process the table edits, so callers see the matched values after the dialog
     * closes.
     */
    public ProcessMatchPlantItemBatch getProcess()
    {
        return thisProcess;
    }


    public boolean isDelayUpdate()
    {
        return delayUpdate;
    }

    /**
     * Only has an effect if called before OK is pressed, since handleOK reads it at that moment.
     */
    public void setDelayUpdate(boolean delayUpdate)
    {
        this.delayUpdate = delayUpdate;
    }
    /**
     * Defaults to false, so the date-range constructors complete the process on OK.
     */
    private boolean delayUpdate = false;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField ftxUnallocated;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblRemaining;
    private javax.swing.JMenuItem mnuMatch;
    private javax.swing.JMenuItem mnuMatchItems;
    private javax.swing.JMenuItem mnuUnmatch;
    private javax.swing.JPanel panelRemaining;
    private javax.swing.JPopupMenu popupMatch;
    private javax.swing.JScrollPane srlUnmatched;
    private javax.swing.JTable tblUnmatched;
    // End of variables declaration//GEN-END:variables
}
