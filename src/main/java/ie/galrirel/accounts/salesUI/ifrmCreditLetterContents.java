/*
 * Shows the credit letter text records of one document type, held in mode, in a table inside an
 * internal frame, and lets the user add, edit or delete them. The constructor builds the widgets,
 * then resetTableData loads the records for mode through CreditLetterTextDAO.findByDocumentType
 * and wraps them in a DCSTableModel. That reload runs again after each dialog closed with OK and
 * after each template type change. Selecting exactly one row stores that row's record in the dao
 * field, which the edit and delete paths then act on. New, Edit and a double click open
 * DlgCreditLetterText, and with mode 23 the template type combo is hidden.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;
import ie.torletec.dao.CreditLetterTextDAO;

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
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class ifrmCreditLetterContents extends DCSInternalFrame implements ListSelectionListener
{
	/**
	 * Record of the last single selected row, set in valueChanged and read by handleEdit and
	 * handleDelete; it is not cleared when the selection goes away or the table is reloaded.
	 */
	private CreditLetterTextDAO dao = null;
	/**
	 * Replaced on each resetTableData; column 0 of each row carries the row's record as its shadow
	 * value, which valueChanged reads back.
	 */
	private DCSTableModel thisDetailTM;
	/**
	 * Class.toString gives the word class followed by the full class name; this string is the key
	 * for frame reuse in newIFrame and is what getStringKey returns.
	 */
	private static String PAGENAME = ifrmCreditLetterContents.class.toString();

	/**
	 * Document type whose records are listed; it comes from the caller and is later changed by the
	 * template type combo.
	 */
	private Integer mode;
	private JButton btnClose;
	private JButton btnDelete;
	private JButton btnEdit;
	private JButton btnNew;
	private JComboBox<String> cboTemplateType;
	private JLabel jLabel31;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JLabel lblTemplateTypeCombo;
	private JLabel lblTotalRecs;
	private JPanel pnlTemplateTypeCombo;
	private JTable tblDetail;

	/**
	 * mode is stored first because resetTableData and getMenuName both read it, and initComponents
	 * must run before resetTableData because that fills tblDetail and lblTotalRecs.
	 */
	private ifrmCreditLetterContents(Integer mode)
	{
		this.mode = mode;
		initComponents();
		setPreferredSize(700, 520);
		resetTableData();
		this.setTitle(getMenuName());
		// With mode 23 the template type panel is hidden, so the list stays on that one type.
		if (mode.intValue() == 23)
			pnlTemplateTypeCombo.setVisible(false);
	}

	/**
	 * When reuseFrame finds an open frame under PAGENAME, that frame is returned and the mode
	 * argument is not applied to it; only a newly built frame takes mode.
	 */
	public static final ifrmCreditLetterContents newIFrame(Integer mode)
	{
		ifrmCreditLetterContents frm = (ifrmCreditLetterContents) reuseFrame(PAGENAME);
		if (frm == null)
		{
			return new ifrmCreditLetterContents(mode);
		}
		else
		{
			return frm;
		}
	}
	
	/**
	 * The frame title is set from this only in the constructor, so a later mode change through the
	 * combo leaves the title as it was.
	 */
	public String getMenuName()
	{
		String name = "";
		if (mode.intValue() == 23)
			name = "Credit Letter Text"; 
		else
			name = "Email Template Letter Text";
		return name;
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	/**
	 * Reloads the records for the current mode and rebuilds the table model; strCols lists, in
	 * heading order, the record fields shown under strHeadings.
	 */
	private void resetTableData()
	{
		List theCollection = CreditLetterTextDAO.findByDocumentType(mode);
		String[] strHeadings =
		{
			"Letter Name", "Letter Body", "Days Overdue", "Active"
		};
		String[] strCols =
		{
			"nam", "text_body", "number_of_days_overdue", "active"
		};
		thisDetailTM = Helper.buildTM(theCollection, strCols, strHeadings, CreditLetterTextDAO.getET());

		// On the first call this replaces the placeholder model from initComponents, and on later
		// calls the previous list.
		tblDetail.setModel(thisDetailTM);
		// valueChanged, reached through this registration, is what fills dao and turns Edit and
		// Delete on.
		tblDetail.getSelectionModel().addListSelectionListener(this);
		// Count and button states are refreshed after the new model is in place, since both depend
		// on it.
		setRowTotalCount();
		setModesOnForm();
	}
	
	@SuppressWarnings("unused")
	private ListMap getCols()
	{
		ListMap map = new ListMap();
		map.put("Letter Name", String.class);
		map.put("Letter Body", String.class);
		map.put("Active", String.class);
		return map;
	}
	
	@SuppressWarnings("unused")
	private ListMap getShadowCols()
	{
		ListMap map = new ListMap();
		map.put("dao", CreditLetterTextDAO.class);
		return map;
	}	

	/**
	 * Edit and Delete need a single selected row, which valueChanged checks, so they start
	 * disabled here; New needs no selection.
	 */
	private void setModesOnForm()
	{
		btnEdit.setEnabled(false);
		btnDelete.setEnabled(false);
		btnNew.setEnabled(true);
	}

	/**
	 * Shows the model's row count as text, for example 4 loaded records give 4; handleDelete calls
	 * this again after removing a row.
	 */
	private void setRowTotalCount()
	{
		Integer cnt = new Integer(thisDetailTM.getRowCount());
		lblTotalRecs.setText(cnt.toString());
	}	

	/**
	* This method is called from within the constructor to
	* initialize the form.
	* WARNING: Do NOT modify this code. The content of this method is
	* always regenerated by the Form Editor.
	*/
	//GEN-BEGIN:initComponents
    private void initComponents()
    {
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
        pnlTemplateTypeCombo = new JPanel();
        lblTemplateTypeCombo = new JLabel();
        cboTemplateType = new JComboBox<>();

        setClosable(true);
        setMaximizable(true);
        setResizable(true);
        // Placeholder title; the constructor replaces it with getMenuName.
        setTitle("Credit Letter");
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(""));
        jPanel1.setLayout(new GridBagLayout());

        // Placeholder one-column model with three empty rows, replaced by resetTableData during
        // construction.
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
        tblDetail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblDetailMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblDetail);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The table spans rows 0 to 5 of jPanel1, so the buttons and count labels in column 1 sit
        // beside it.
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.9;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        // Style 0 is Font.PLAIN.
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
        lblTotalRecs.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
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

        // jPanel2 is an empty filler in row 3 whose weighty of 1.0 takes the spare height, pushing
        // the total label and count to the bottom of column 1.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(jPanel2, gridBagConstraints);

        // The main panel sits in row 1 of the content pane, between the template type panel in row
        // 0 and the close panel in row 2, and takes all spare space.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jPanel1, gridBagConstraints);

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

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jPanel3, gridBagConstraints);

        pnlTemplateTypeCombo.setBorder(BorderFactory.createEtchedBorder());

        lblTemplateTypeCombo.setText("Template Type");
        pnlTemplateTypeCombo.add(lblTemplateTypeCombo);

        // The model is set before the listener is added, so filling the combo triggers no
        // handleTemplateTypeChange during construction; the first item shows as selected whatever
        // mode was passed in.
        cboTemplateType.setModel(new DefaultComboBoxModel<>(new String[] { "Credit Note", "Docket", "Invoice", "Statement" }));
        cboTemplateType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboTemplateTypeActionPerformed(evt);
            }
        });
        pnlTemplateTypeCombo.add(cboTemplateType);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(pnlTemplateTypeCombo, gridBagConstraints);

        pack();
    }
    //GEN-END:initComponents

	private void tblDetailMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblDetailMouseClicked
	{//GEN-HEADEREND:event_tblDetailMouseClicked

		// Only a double click opens the editor, the same path as the Edit button; a single click
		// just changes the selection.
		if (evt.getClickCount() == 2)
		{
			handleEdit();
		}
	}//GEN-LAST:event_tblDetailMouseClicked

	private void btnCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCloseActionPerformed
	{//GEN-HEADEREND:event_btnCloseActionPerformed
		dispose();
	}//GEN-LAST:event_btnCloseActionPerformed

	private void btnDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnDeleteActionPerformed
	{//GEN-HEADEREND:event_btnDeleteActionPerformed
		handleDelete();
	}//GEN-LAST:event_btnDeleteActionPerformed

	private void btnEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEditActionPerformed
	{//GEN-HEADEREND:event_btnEditActionPerformed
		handleEdit();
	}//GEN-LAST:event_btnEditActionPerformed

	private void btnNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnNewActionPerformed
	{//GEN-HEADEREND:event_btnNewActionPerformed
		handleNew();
	}//GEN-LAST:event_btnNewActionPerformed

	private void cboTemplateTypeActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboTemplateTypeActionPerformed
	{//GEN-HEADEREND:event_cboTemplateTypeActionPerformed
		handleTemplateTypeChange(evt);
	}//GEN-LAST:event_cboTemplateTypeActionPerformed

	/**
	 * Opens the dialog on the record stored by the last single row selection and checks okClicked
	 * after showMe returns, reloading the whole list only on OK, so a cancelled edit leaves the
	 * table as it was.
	 */
	private void handleEdit()
	{
		DlgCreditLetterText dlg = new DlgCreditLetterText(dao);
		dlg.showMe();
		if (dlg.okClicked()) 
		{
			resetTableData();
		}
	}

	private void handleNew()
	{
		// This leaves the selected row's DAO in place. The new record is tagged with the current mode so
		// that it appears in this list after the reload.
		CreditLetterTextDAO newDao = new CreditLetterTextDAO();
		newDao.setDocumentType(mode);
		DlgCreditLetterText dlg = new DlgCreditLetterText(newDao);
		dlg.showMe();
		if (dlg.okClicked()) 
		{
			resetTableData();
		}
	}

	/**
	 * Asks for confirmation before checking the selection, so with no row selected the user is
	 * still asked and nothing happens after OK.
	 */
	private void handleDelete()
	{
		if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this ?", "Delete this row")) return;
		System.out.println("deleting");
		int row = tblDetail.getSelectedRow();

		if (row == -1)
		{
			return;
		}
		
		try
		{
			// Acts on the record held in dao, which valueChanged took from the selected row, by
			// marking it deleted and saving it; a JDataUserException here is rethrown unchecked,
			// so the table row is then not removed.
			dao.setDeleted();
			dao.save();
		}
		catch (JDataUserException exc)
		{
			throw new RuntimeException("Error Deleting Return Reason", exc);
		}

		/* delete the row */
		thisDetailTM.removeDataRow(row);
		// The row was taken out of the model just above without reloading from the DAO, so the
		// count is refreshed here, for example 5 becomes 4.
		setRowTotalCount();
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Acts only on final events from the table's selection model; the adjusting events fired
		// while the user drags a selection are ignored.
		if (e.getSource().equals(tblDetail.getSelectionModel()) && !e.getValueIsAdjusting())
		{
			// Both buttons are turned off first and turned back on only for exactly one selected
			// row, so a cleared or multi-row selection leaves them disabled.
			btnEdit.setEnabled(false);
			btnDelete.setEnabled(false);

			if ((tblDetail.getSelectedRow() >= 0) && (tblDetail.getSelectedRowCount() == 1))
			{
				btnEdit.setEnabled(true);
				btnDelete.setEnabled(true);
				// The shadow value of column 0 is the row's record and becomes dao for edit and
				// delete; when no single row is selected, dao keeps the previous record.
				dao = (CreditLetterTextDAO) thisDetailTM.getShadowValueAt(tblDetail.getSelectedRow(), 0);
			}
		}
	}

	private void handleTemplateTypeChange(ActionEvent evt)
	{
		// Changing the combo changes which records are listed, but the frame title keeps its
		// earlier text.
		mode = convertComboToType(cboTemplateType.getSelectedItem());
		resetTableData();
	}
	
	/* maps the template type combo text to a document type; unknown text gives 23 */
	private Integer convertComboToType(Object selectedItem)
	{
		int type = 23;
		// Matching is on the upper-cased item text, so Invoice becomes INVOICE and gives 20, and
		// Statement gives 100.
		switch (selectedItem.toString().toUpperCase())
		{
			case "CREDIT NOTE":
				type = 22;
				break;
				
			case "DOCKET":
				type = 1;
				break;
				
			case "INVOICE":
				type = 20;
				break;
				
			case "STATEMENT":
				type = 100;
				break;
		
		}
		return type;
	}
}
