/*
 * Shows every job type in a sortable table inside an internal frame, with New, Edit, Delete and
 * Close buttons. resetTableData loads all job types, sorts them, wraps them in a table model and
 * puts the buttons back to their starting state; it runs at construction and again after each
 * dialog closed with OK. The selection listener stores the single selected job type in
 * thisJobType, and Edit (button or double click) and Delete both act on that stored object rather
 * than reading the row again. Delete flags the job type as deleted, saves it, then removes its row
 * from the model and refreshes the count.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.Helper;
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

/**
 * Edit Job Types
 */
public class ifrmJobTypeListEditor extends DCSInternalFrame implements
		ListSelectionListener {
	// Attributes --------------------------------------------------------
	private WsJobType thisJobType = null;

	/**
	 * Rebuilt on every resetTableData call; the column 0 shadow values hold the WsJobType objects
	 * behind each row, which valueChanged reads.
	 */
	private DCSTableModel thisDetailTM;

	// Constants ---------------------------------------------------------
	private static final String PAGENAME = "ie.torletec.hire.workshop.ui.ifrmJobTypeListEditor";

	// Variables declaration - do not modify
	private javax.swing.JButton btnClose;
	private javax.swing.JButton btnDelete;
	private javax.swing.JButton btnEdit;
	private javax.swing.JButton btnNew;
	private javax.swing.JLabel jLabel31;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JLabel lblTotalRecs;
	private javax.swing.JTable tblDetail;

	// End of variables declaration

	// Constructors ------------------------------------------------------
	private ifrmJobTypeListEditor() {
		initComponents();

		setPreferredSize(700, 520);
		// Must follow initComponents, because it sets the model on tblDetail and writes the count
		// into lblTotalRecs, both of which are created there.
		resetTableData();
	}

	public static ifrmJobTypeListEditor newIFrame() {
		// A frame already held under PAGENAME is handed back instead of building a second one, and
		// null means a new instance is built; the cast assumes anything stored under that key is
		// of this class.
		ifrmJobTypeListEditor ifrm = (ifrmJobTypeListEditor) reuseFrame(PAGENAME);
		if (ifrm == null) {
			return new ifrmJobTypeListEditor();
		} else {
			return ifrm;
		}
	}

	// Bespoke methods ---------------------------------------------------
	public String getStringKey() {
		// Same key that newIFrame passes to reuseFrame.
		return PAGENAME;
	}

	public String getMenuName() {
		return "Job Types";
	}

	private void resetTableData() {
		// Headings and column specs line up by position, so the first heading pairs with
		// description and the other two with the <M> entries as given to Helper.buildTM; keep both
		// arrays the same length and order.
		String[] strHeadings = { "Type", "Plu", "Product Type Description" };
		String[] strCols = { "description", "<M>getProductTypePlu", "<M>getProductTypeDescr" };

		List theCollection = WsJobType.getET().listAll();
		// Sorting uses the natural ordering of WsJobType, so the elements must be Comparable; this
		// sets only the starting order, since the row sorter added below lets the user re-sort the
		// view.
		Collections.sort(theCollection);
		
		thisDetailTM = Helper.buildTM(theCollection, strCols, strHeadings, WsJobType.getET());
		tblDetail.setModel(thisDetailTM);
		// This listener is what fills thisJobType; without it Edit and Delete would have no object
		// to work on.
		tblDetail.getSelectionModel().addListSelectionListener(this);
		// Once the view is sorted, view and model row numbers differ, which is why valueChanged
		// and handleDelete convert the selected row to a model index.
		tblDetail.setAutoCreateRowSorter(true);

		// The count is the model's row count, so sorting the view does not change it.
		setRowTotalCount();
		setModesOnForm();
	}

	/**
	 * Only New is allowed until valueChanged sees exactly one selected row.
	 */
	private void setModesOnForm() {
		btnEdit.setEnabled(false);
		btnDelete.setEnabled(false);
		btnNew.setEnabled(true);
	}

	private void setRowTotalCount() {
		Integer cnt = new Integer(thisDetailTM.getRowCount());
		lblTotalRecs.setText(cnt.toString());
	}

	/**
	 * Builds the layout. Inside jPanel1, column 0 holds the table, spanning six rows. Column 1
	 * stacks New, Edit and Delete in rows 0 to 2, then an empty filler panel in row 3 whose
	 * vertical weight pushes the "Total No:" label and count down to rows 4 and 5. The content
	 * pane gives jPanel1 all the extra space and lets the Close bar in row 1 stretch only
	 * sideways.
	 */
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

		setClosable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Job Types");
		getContentPane().setLayout(new GridBagLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(""));
		jPanel1.setLayout(new GridBagLayout());

		// Placeholder model only; resetTableData replaces it straight after construction.
		tblDetail.setModel(new DefaultTableModel(new Object[][] { { null, null }, { null, null }, { null, null } },
				new String[] { "Description", "Next Sequence" }));
		// Single clicks only change the selection, handled by valueChanged; double clicks open the
		// editor.
		tblDetail.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblDetailMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(tblDetail);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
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
		btnNew.setMaximumSize(new Dimension(70, 20));
		btnNew.setMinimumSize(new Dimension(70, 20));
		btnNew.setPreferredSize(new Dimension(70, 20));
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
		// Starts disabled because nothing is selected when the frame opens.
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
		btnDelete.setMaximumSize(new Dimension(70, 20));
		btnDelete.setMinimumSize(new Dimension(70, 20));
		btnDelete.setPreferredSize(new Dimension(70, 20));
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

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 0.4;
		// jPanel2 has no content; it only takes vertical space between the buttons and the count.
		jPanel1.add(jPanel2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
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
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jPanel3, gridBagConstraints);

		pack();
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void tblDetailMouseClicked(MouseEvent evt) {
		// Opens the editor for thisJobType, the job type from the last single-row selection.
		if (evt.getClickCount() == 2) {
			handleEdit();
		}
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
	 * The dialog works directly on the stored job type; on OK the whole table is rebuilt, so the
	 * changed values, the sort order and the count are all refreshed.
	 */
	private void handleEdit() {
		DlgJobTypeEditor dlg = new DlgJobTypeEditor(thisJobType);
		dlg.showMe();
		if (dlg.okClicked()) {
			resetTableData();
		}
	}

	private void handleNew() {
		// Replaces the stored selection with a fresh job type for the dialog to fill; if the
		// dialog is cancelled nothing is reloaded, and thisJobType still holds the unsaved new
		// object.
		thisJobType = new WsJobType();
		DlgJobTypeEditor dlg = new DlgJobTypeEditor(thisJobType);
		dlg.showMe();
		if (dlg.okClicked()) {
			resetTableData();
		}
	}

	private void handleDelete() {
		int row = tblDetail.getSelectedRow();
		// A return of -1 means no row is selected, so there is nothing to delete.
		if (row == -1) {
			return;
		}
		// the table may be sorted, so work with the model row
		row = tblDetail.convertRowIndexToModel(row);

		try {
			// Change the jobtype to deleted
			thisJobType.setDeleted();
			thisJobType.save();

		} catch (JDataUserException exc) {
			throw new RuntimeException("Error Deleting Transaction Type", exc);
		}
		// Removes the row by its model index, so the job type vanishes from the table without
		// reloading the list.
		thisDetailTM.removeDataRow(row);

		setRowTotalCount();
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Only events from this table's selection model are handled.
		if (e.getSource().equals(tblDetail.getSelectionModel())) {
			// Skips the interim events sent while a selection is still being dragged out.
			if (!e.getValueIsAdjusting()) {
				// Both buttons are disabled first and turned back on only for exactly one selected
				// row. For example, with two rows selected the count is 2, both stay disabled, and
				// thisJobType keeps its earlier value.
				btnEdit.setEnabled(false);
				btnDelete.setEnabled(false);

				if ((tblDetail.getSelectedRow() >= 0)
						&& (tblDetail.getSelectedRowCount() == 1)) {
					btnEdit.setEnabled(true);
					btnDelete.setEnabled(true);

					// Converts the view row to a model row before reading the column 0 shadow
					// value, so a sorted view still gives the job type shown on the selected line.
					thisJobType = (WsJobType) thisDetailTM.getShadowValueAt(tblDetail.convertRowIndexToModel(tblDetail.getSelectedRow()), 0);
				}
			}
		}
	}
}
