/*
 * Lists credit note reasons in a one-column table inside an internal frame, and lets the user add,
 * edit or delete them. newIFrame returns the open frame registered under PAGENAME when reuseFrame
 * finds one; otherwise it builds a new frame, whose constructor lays out the widgets and then
 * loads the table. Selecting exactly one row stores that row's CrnoteReason in thisCrnoteReason
 * and enables Edit and Delete. The edit and new handlers pass an object to DlgCRNoteReasonEditor
 * and reload the whole table after OK. Delete marks the stored reason deleted, saves it, and drops
 * only its row from the model.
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
 * The frame listens to its own table's selection model, so valueChanged keeps the Edit and Delete
 * buttons and the current reason in step with the selected row.
 */
public class ifrmCRNoteReasonsListEditor
    extends DCSInternalFrame
    implements ListSelectionListener
{

    /**
     * Holds the reason behind the single selected row. valueChanged sets it, and handleEdit and
     * handleDelete act on it.
     */
    private CrnoteReason       thisCrnoteReason = null;
    /**
     * Replaced by a new model on every resetTableData call, so any row index refers to the model
     * built by the latest reload.
     */
    private DCSTableModel   thisDetailTM;

    /**
     * The key this frame is found by, e.g. "class
     * ie.galrirel.accounts.salesUI.ifrmCRNoteReasonsListEditor". getStringKey returns the same value.
     */
    private static String PAGENAME = ifrmCRNoteReasonsListEditor.class.toString();
    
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

    /**
     * Constructor
     */
    private ifrmCRNoteReasonsListEditor()
    {
	// initComponents must run before resetTableData, because resetTableData uses tblDetail,
	// lblTotalRecs and the buttons, which are only created there.
	super();
	initComponents();
	setPreferredSize(700, 520);
         // Replaces the three-row placeholder model set up in initComponents with the real list of
         // reasons.
         resetTableData();    
    }
    
    /**
     * The constructor is private, so this is the only way to get a frame, and it keeps one
     * instance per PAGENAME key open at a time.
     */
    public static final ifrmCRNoteReasonsListEditor newIFrame()
    {
        // A null result is taken to mean that no frame with this key is open.
        ifrmCRNoteReasonsListEditor frm = (ifrmCRNoteReasonsListEditor)DCSInternalFrame.reuseFrame(PAGENAME);
        //  If the frame is not found, create one
        if (frm == null)
            return new ifrmCRNoteReasonsListEditor();
        
        //  If the frame has been created, return the old one
        return frm;
    }
    
    public String getMenuName()
    {
        // The text under which this frame is offered in a menu; it matches the window title set in
        // initComponents.
        return "Credit Note Reasons";
    }
    
    public String getStringKey()
    {
        return PAGENAME;
    }

    private void resetTableData()
    {
        // Reloads the full list each time, so a reload after a dialog shows the saved changes and
        // drops deleted reasons.
        List      theCollection = CrnoteReason.getList();
        String[]    strHeadings = {"Reasons For Issuing a Credit Note"};
	String[]    strCols = {"description"};
	// Builds the model from the list, pairing the column key "description" with the single
	// heading. getShadowValueAt later reads the row's CrnoteReason back from this model.
	thisDetailTM    = Helper.buildTM(theCollection, strCols, strHeadings, CrnoteReason.getET());
        tblDetail.setModel(thisDetailTM);
        // The listener goes on the selection model of the table, which is the source that
        // valueChanged checks for.
        tblDetail.getSelectionModel().addListSelectionListener(this);
        setRowTotalCount();
        // A fresh model starts with nothing selected, so Edit and Delete are turned off until
        // valueChanged sees a single-row selection.
        setModesOnForm();
    }


    private void setModesOnForm()
    {
        btnEdit.setEnabled(false);
        btnDelete.setEnabled(false);
        btnNew.setEnabled(true);
    }

    private void setRowTotalCount()
    {
        // Shows the model's row count in the label; for example, four reasons display "4".
        Integer cnt = new Integer(thisDetailTM.getRowCount());
        lblTotalRecs.setText(cnt.toString());
    }
    
    private void initComponents()
    {
	GridBagConstraints gbc;

	GridBagLayout gbl1;
	EtchedBorder	layPanelBorder	= new EtchedBorder();

	// The content pane stacks two rows: jPanel1, holding the table and side buttons, fills row 0
	// and takes all extra space, and jPanel3, holding Close, spans row 1.
	getContentPane().setLayout(new GridBagLayout());
	setClosable(true);
	setMaximizable(true);
        setResizable(true);
        setTitle("Credit Note Reasons");
        {
            jPanel1 = new JPanel();
            gbl1 = new GridBagLayout();
            jPanel1.setLayout(gbl1);
            jPanel1.setBorder(new TitledBorder(""));
            {
                jScrollPane1 = new JScrollPane();
                {
                    {
                        tblDetail = new JTable();
                        // Placeholder model with three empty rows, only seen until the constructor
                        // calls resetTableData.
                        tblDetail.setModel(new DefaultTableModel(
                            new Object[][] {
                                {null},
                                {null},
                                {null},
                            },
                            new String[] {
                                "Description"
                            }));
                        tblDetail.addMouseListener(new MouseAdapter()
                        {
                            public void mouseClicked(MouseEvent evt)
                            {
                                tblDetailMouseClicked(evt);
                            }
                        });
                        jScrollPane1.setViewportView(tblDetail);
                    }
                }
                gbc = new GridBagConstraints();
                gbc.gridx = 0; gbc.gridy = 0;
                // The table occupies column 0 across rows 0 to 5, beside the button column, and
                // takes all horizontal growth.
                gbc.gridheight = 6;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.weightx = 1.0;
                gbc.weighty = 0.9;
                gbc.insets = new Insets(2,2,2,2);
                jPanel1.add(jScrollPane1, gbc);
            }
            {
                jLabel31 = new JLabel();
                jLabel31.setFont(new Font("Dialog", Font.PLAIN, 11));
                jLabel31.setText("Total No:");
                gbc = new GridBagConstraints();
                // Column 1 holds, from top to bottom: New (row 0), Edit (row 1), Delete (row 2), a
                // spacer (row 3), this caption (row 4) and the count (row 5).
                gbc.gridx = 1; gbc.gridy = 4;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets = new Insets(2,2,2,2);
                jPanel1.add(jLabel31, gbc);
            }
            {
                lblTotalRecs = new JLabel();
                lblTotalRecs.setFont(new Font("Dialog", Font.PLAIN, 11));
                lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
                lblTotalRecs.setBorder(new LineBorder(new Color(0,0,0)));
                // Fixing minimum, preferred and maximum size keeps the count box at 40 by 20
                // however the frame is resized.
                lblTotalRecs.setMaximumSize(new Dimension(40, 20));
                lblTotalRecs.setMinimumSize(new Dimension(40, 20));
                lblTotalRecs.setPreferredSize(new Dimension(40, 20));
                gbc = new GridBagConstraints();
                gbc.gridx = 1; gbc.gridy = 5;
                gbc.anchor = GridBagConstraints.EAST;
                gbc.insets = new Insets(2,2,2,2);
                jPanel1.add(lblTotalRecs, gbc);
            }
            {
                btnNew = new JButton();
                btnNew.setFont(new Font("Dialog", Font.PLAIN, 11));
                btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
                btnNew.setMnemonic('N');
                btnNew.setText("New");
                btnNew.setHorizontalAlignment(SwingConstants.LEFT);
                btnNew.setMargin(new Insets(2, 2, 3, 2));
                btnNew.setMaximumSize(new Dimension(60, 20));
                btnNew.setMinimumSize(new Dimension(60, 20));
                btnNew.setPreferredSize(new Dimension(60, 20));
                btnNew.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        btnNewActionPerformed(evt);
                    }
                });
                gbc = new GridBagConstraints();
                gbc.gridx = 1; gbc.gridy = 0;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.insets = new Insets(2,2,2,2);
                jPanel1.add(btnNew, gbc);
            }
            {
                btnEdit = new JButton();
                btnEdit.setFont(new Font("Dialog", Font.PLAIN, 11));
                btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
                btnEdit.setMnemonic('E');
                btnEdit.setText("Edit");
                // Starts disabled because no row is selected yet; valueChanged enables it.
                btnEdit.setEnabled(false);
                btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
                btnEdit.setMargin(new Insets(2, 2, 3, 2));
                btnEdit.setMaximumSize(new Dimension(60, 20));
                btnEdit.setMinimumSize(new Dimension(60, 20));
                btnEdit.setPreferredSize(new Dimension(60, 20));
                btnEdit.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        btnEditActionPerformed(evt);
                    }
                });
                gbc = new GridBagConstraints();
                gbc.gridx = 1; gbc.gridy = 1;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.insets = new Insets(2,2,2,2);
                jPanel1.add(btnEdit, gbc);
            }
            {
                btnDelete = new JButton();
                btnDelete.setFont(new Font("Dialog", Font.PLAIN, 11));
                btnDelete.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
                btnDelete.setMnemonic('D');
                btnDelete.setText("Delete");
                btnDelete.setEnabled(false);
                btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
                btnDelete.setMargin(new Insets(2, 2, 3, 2));
                btnDelete.setMaximumSize(new Dimension(60, 20));
                btnDelete.setMinimumSize(new Dimension(60, 20));
                btnDelete.setPreferredSize(new Dimension(60, 20));
                btnDelete.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        btnDeleteActionPerformed(evt);
                    }
                });
                gbc = new GridBagConstraints();
                gbc.gridx = 1; gbc.gridy = 2;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.insets = new Insets(2,2,2,2);
                jPanel1.add(btnDelete, gbc);
            }
            {
                jPanel2 = new JPanel();
                gbc = new GridBagConstraints();
                gbc.gridx = 1; gbc.gridy = 3;
                gbc.fill = GridBagConstraints.BOTH;
                // This empty panel takes all vertical slack in column 1, which pushes the buttons
                // to the top and the count to the bottom.
                gbc.weighty = 1.0;
                jPanel1.add(jPanel2, gbc);
            }
            gbc = new GridBagConstraints();
            gbc.gridx = 0; gbc.gridy = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(2,2,2,2);
            getContentPane().add(jPanel1, gbc);
        }
        {
            jPanel3 = new JPanel();
            jPanel3.setBorder(layPanelBorder);
            {
                btnClose = new JButton();
                btnClose.setFont(new Font("Dialog", Font.PLAIN, 11));
                btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
                btnClose.setText("Close");
                btnClose.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        btnCloseActionPerformed(evt);
                    }
                });
                jPanel3.add(btnClose);
            }
            gbc = new GridBagConstraints();
            gbc.gridx = 0; gbc.gridy = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            getContentPane().add(jPanel3, gbc);
        }
        // Sizes the frame to its components' preferred sizes before the constructor calls
        // setPreferredSize.
        pack();
    }

    private void tblDetailMouseClicked(MouseEvent evt)
    {
	// A single click only changes the selection, and valueChanged handles that; only a double
	// click opens the editor.
	if (evt.getClickCount() == 2)
	{
	    handleEdit();
	}
    }

    private void btnCloseActionPerformed(ActionEvent evt)
    {
	// Closes this frame.
	this.dispose();
    }

    private void btnDeleteActionPerformed(ActionEvent evt)
    {
	handleDelete();
    }

    private void btnEditActionPerformed(ActionEvent evt)
    {
	handleEdit();
    }

    private void btnNewActionPerformed(ActionEvent evt)
    {
	handleNew();
    }

    private void handleEdit()
    {
        // The dialog edits the selected reason object itself, which thisCrnoteReason holds.
        DlgCRNoteReasonEditor dlg = new DlgCRNoteReasonEditor(thisCrnoteReason);
        dlg.showMe();          
	// Only an OK result rebuilds the table; on cancel the current model and selection are left as
	// they are.
	if ( dlg.okClicked() )
	    resetTableData();
    }
    
    private void handleNew()
    {
        // A fresh object is created here, leaving the selected reason in this field, and the dialog fills it in.
        CrnoteReason newCrnoteReason = new CrnoteReason();
        DlgCRNoteReasonEditor dlg = new DlgCRNoteReasonEditor(newCrnoteReason);
        dlg.showMe();
	// The new reason appears in the table only through the reload from CrnoteReason.getList after
	// OK.
	if ( dlg.okClicked() )
	    resetTableData();
    }

    private void handleDelete()
    {
        System.out.println("deleting");
	// getSelectedRow gives -1 when nothing is selected, and the method then does nothing.
	int	row	= tblDetail.getSelectedRow();
	if (row == -1)
	    return;

	try
	{
	    // Marks the reason deleted and then saves it. A JDataUserException from either step
	    // becomes an unchecked exception before the row is removed, so on failure the table and
	    // count stay unchanged.
	    thisCrnoteReason.setDeleted();
            thisCrnoteReason.save();
	}
	catch ( JDataUserException exc )
	{
	    throw new RuntimeException("Error Deleting Credit Note Reason", exc);
	}

	// Removes the row by index from the current model instead of reloading the list; the count
	// label is then refreshed to match.
	thisDetailTM.removeDataRow(row);
	setRowTotalCount();
    }

    public void valueChanged(ListSelectionEvent e)
    {
	// Acts only on final selection events from this table, so a drag across rows is handled once,
	// when it ends.
	if (e.getSource().equals(tblDetail.getSelectionModel())
	    && !e.getValueIsAdjusting())
	{
	    // Both buttons are switched off first, so any selection other than exactly one row, such
	    // as rows 2 and 3 together (count 2), leaves them disabled.
	    btnEdit.setEnabled(false);
	    btnDelete.setEnabled(false);

	    if (tblDetail.getSelectedRow() >= 0 && tblDetail.getSelectedRowCount() == 1)
	    {
		btnEdit.setEnabled(true);
		btnDelete.setEnabled(true);

		// Column 0's shadow value is the CrnoteReason object behind the selected row; Edit and
		// Delete later use it.
		thisCrnoteReason
			= (CrnoteReason) thisDetailTM.getShadowValueAt(tblDetail.getSelectedRow(), 0);
	    }
	}
    }

}
