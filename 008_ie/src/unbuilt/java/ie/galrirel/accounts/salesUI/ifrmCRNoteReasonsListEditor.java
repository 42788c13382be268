/*
 * Shows every credit note reason in a one-column table inside an internal frame and lets the user
 * add, edit or delete them. The list is loaded from CrnoteReason.getList into a DCSTableModel that
 * keeps each row's reason object. The frame listens to the table's selection to remember the one
 * selected reason and to enable Edit and Delete. New and Edit open DlgCRNoteReasonEditor and
 * reload the whole table when it closes with OK. Delete marks the reason deleted, saves it and
 * drops just that row from the model. Instances come from newIFrame, which hands back a frame that
 * reuseFrame finds under the page key.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.CrnoteReason;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Implements ListSelectionListener itself so that valueChanged can track the table selection; the
 * selected reason and the table model are the state all the handlers share.
 */
public class ifrmCRNoteReasonsListEditor extends DCSInternalFrame implements ListSelectionListener {

    /**
     * Holds the reason behind the single selected row; edit and delete both act on this object
     * rather than rereading the table.
     */
    private CrnoteReason thisCrnoteReason = null;
    /**
     * Rebuilt on each reload from the reason list; it holds the reason object behind each row,
     * which valueChanged reads back with getShadowValueAt and handleDelete trims with
     * removeDataRow.
     */
    private DCSTableModel thisDetailTM;
    /**
     * Key under which the frame is looked up: Class.toString gives "class " followed by the full
     * class name, and newIFrame and getStringKey both use this same string.
     */
    private static String PAGENAME = ifrmCRNoteReasonsListEditor.class.toString();


    /**
     * Private so callers go through newIFrame. initComponents must run first because
     * resetTableData sets the model on tblDetail and toggles the buttons that initComponents
     * creates.
     */
    private ifrmCRNoteReasonsListEditor() {
        super();
        initComponents();
        setPreferredSize(700, 520);
        resetTableData();
    }

    /**
     * Returns the frame reuseFrame finds under PAGENAME, cast to this class, or builds a new one
     * when it returns null; a reused frame keeps its current rows, because the constructor, and so
     * the reload, does not run again.
     */
    public static final ifrmCRNoteReasonsListEditor newIFrame() {
        ifrmCRNoteReasonsListEditor frm = (ifrmCRNoteReasonsListEditor) reuseFrame(PAGENAME);
        if (frm == null) {
            return new ifrmCRNoteReasonsListEditor();
        } else {
            return frm;
        }
    }

    public String getMenuName() {
        return "Credit Note Reasons";
    }

    /**
     * Returns PAGENAME, the same key newIFrame passes to reuseFrame.
     */
    public String getStringKey() {
        return PAGENAME;
    }

    /**
     * Rebuilds the table from the stored reasons: Helper.buildTM maps the description property
     * into the single heading column, given CrnoteReason.getET(). The new model replaces the old
     * one so rows added or changed through the dialog show up, then the count label and button
     * states are refreshed to match.
     */
    private void resetTableData() {
        List theCollection = CrnoteReason.getList();
        String[] strHeadings = {"Reasons For Issuing a Credit Note"};
        String[] strCols = {"description"};
        thisDetailTM = Helper.buildTM(theCollection, strCols, strHeadings, CrnoteReason.getET());
        tblDetail.setModel(thisDetailTM);
        // Registers this frame on the table's selection model so that a single-row selection is
        // copied into thisCrnoteReason.
        tblDetail.getSelectionModel().addListSelectionListener(this);
        setRowTotalCount();
        // Edit and Delete are disabled after every reload until a single row is chosen again.
        setModesOnForm();
    }

    private void setModesOnForm() {
        btnEdit.setEnabled(false);
        btnDelete.setEnabled(false);
        btnNew.setEnabled(true);
    }

    /**
     * Shows the model's row count in the total label; for example, a list of 7 reasons reads "7",
     * and after handleDelete removes a row it calls this again so the label reads "6".
     */
    private void setRowTotalCount() {
        Integer cnt = new Integer(thisDetailTM.getRowCount());
        lblTotalRecs.setText(cnt.toString());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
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

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Credit Note Reasons");
        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new TitledBorder(""));
        // Placeholder model with three empty rows, replaced by the DCSTableModel as soon as the
        // constructor calls resetTableData.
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
        // A double-click on the table opens the editor for the reason held in thisCrnoteReason,
        // the same as pressing Edit.
        tblDetail.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tblDetailMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblDetail);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The table sits in column 0 and spans six grid rows, so it runs alongside the button
        // column, the filler and the total label on the right.
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.9;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        // Font style 0 is Font.PLAIN.
        jLabel31.setFont(new Font("Dialog", 0, 11));
        jLabel31.setText("Total No:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(jLabel31, gridBagConstraints);

        lblTotalRecs.setFont(new Font("Dialog", 0, 11));
        lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
        lblTotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
        lblTotalRecs.setMaximumSize(new Dimension(40, 20));
        lblTotalRecs.setMinimumSize(new Dimension(40, 20));
        lblTotalRecs.setPreferredSize(new Dimension(40, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(lblTotalRecs, gridBagConstraints);

        btnNew.setFont(new Font("Dialog", 0, 11));
        btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNew.setMnemonic('N');
        btnNew.setText("New");
        btnNew.setHorizontalAlignment(SwingConstants.LEFT);
        btnNew.setMargin(new Insets(2, 2, 3, 2));
        btnNew.setMaximumSize(new Dimension(60, 20));
        btnNew.setMinimumSize(new Dimension(60, 20));
        btnNew.setPreferredSize(new Dimension(60, 20));
        btnNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(btnNew, gridBagConstraints);

        btnEdit.setFont(new Font("Dialog", 0, 11));
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        btnEdit.setEnabled(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new Dimension(60, 20));
        btnEdit.setMinimumSize(new Dimension(60, 20));
        btnEdit.setPreferredSize(new Dimension(60, 20));
        btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(btnEdit, gridBagConstraints);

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
        btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(btnDelete, gridBagConstraints);

        // jPanel2 is an empty filler in row 3; its weighty of 1.0 takes the spare height and
        // pushes the Total label and count down to rows 4 and 5.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(jPanel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jPanel1, gridBagConstraints);

        jPanel3.setBorder(new EtchedBorder());
        btnClose.setFont(new Font("Dialog", 0, 11));
        btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        jPanel3.add(btnClose);

        // The Close bar sits below jPanel1 in content row 1 and stretches only horizontally.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jPanel3, gridBagConstraints);

        pack();
    }// </editor-fold>

    /**
     * Acts only on a click count of 2; single clicks are left to the selection listener.
     */
    private void tblDetailMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            handleEdit();
        }
    }

    private void btnCloseActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void btnDeleteActionPerformed(ActionEvent evt) {
        handleDelete();
    }

    private void btnEditActionPerformed(ActionEvent evt) {
        handleEdit();
    }

    private void btnNewActionPerformed(ActionEvent evt) {
        handleNew();
    }

    /**
     * Opens the editor dialog on the reason last picked by valueChanged and, when it closes with
     * OK, reloads the full list rather than patching one row, so the table shows whatever the
     * dialog saved. On cancel the table is left as it was.
     */
    private void handleEdit() {
        DlgCRNoteReasonEditor dlg = new DlgCRNoteReasonEditor(thisCrnoteReason);
        dlg.showMe();
        if (dlg.okClicked()) {
            resetTableData();
        }
    }

    private void handleNew() {
        // A fresh object is created here, leaving the selected reason in this field.
        CrnoteReason newCrnoteReason = new CrnoteReason();
        DlgCRNoteReasonEditor dlg = new DlgCRNoteReasonEditor(newCrnoteReason);
        dlg.showMe();
        // Only on OK is the list reread, which is what makes the new reason appear as a row.
        if (dlg.okClicked()) {
            resetTableData();
        }
    }

    /**
     * Deletes the reason behind the selected row, returning at once when getSelectedRow gives -1.
     * The reason is flagged deleted and saved first, and the row is dropped from the model and the
     * count updated only after the save succeeds. A JDataUserException is rethrown as a
     * RuntimeException and leaves the table and label untouched.
     */
    private void handleDelete() {
        System.out.println("deleting");
        int row = tblDetail.getSelectedRow();
        if (row == -1) {
            return;
        }

        try {
            thisCrnoteReason.setDeleted();
            thisCrnoteReason.save();
        } catch (JDataUserException exc) {
            throw new RuntimeException("Error Deleting Credit Note Reason", exc);
        }
        // Removes just this row instead of reloading the list, so the selected table row index is
        // used directly as the model row index.
        thisDetailTM.removeDataRow(row);
        setRowTotalCount();
    }

    /**
     * Ignores events while the selection is still adjusting and acts on the final one. Both
     * buttons are switched off first and back on only for exactly one selected row; for example,
     * selecting rows 2 to 4 gives a count of 3, so both stay disabled and thisCrnoteReason keeps
     * its previous value.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource().equals(tblDetail.getSelectionModel())) {
            if (e.getValueIsAdjusting()) {
            } else {
                this.btnEdit.setEnabled(false);
                this.btnDelete.setEnabled(false);
                // not allow multiple select
                if (tblDetail.getSelectedRow() >= 0 && tblDetail.getSelectedRowCount() == 1) {
                    // if only one row selected set edit and delete buttons enabled
                    this.btnEdit.setEnabled(true);
                    this.btnDelete.setEnabled(true);
                    // The shadow value of column 0 is the reason object the row was built from,
                    // and Edit and Delete then act on it.
                    thisCrnoteReason = (CrnoteReason) thisDetailTM.getShadowValueAt(tblDetail.getSelectedRow(), 0);
                }
            }
        }
    }

    // Variables declaration - do not modify
    private JButton btnClose;
    private JButton btnDelete;
    private JButton btnEdit;
    private JButton btnNew;
    private JLabel jLabel31;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    /**
     * Shows the row total written by setRowTotalCount.
     */
    private JLabel lblTotalRecs;
    /**
     * Its selection model stays the same when resetTableData sets a new table model, and
     * valueChanged checks each event's source against it.
     */
    private JTable tblDetail;
    // End of variables declaration

}
