/*
 * Shows the call centre transactions in an internal frame and hides every one whose status is
 * TransAction.STAT_ASS. During construction, init fills the status combo. buildTable then loads
 * all transactions once into model, and filterModel copies the matching rows into filteredmodel,
 * which becomes the table's model. The Load button reruns only that in-memory filter against the
 * combo choice. Process opens DlgCCDetail for the selected row and refilters when the dialog is
 * confirmed.
 */
package ie.galrirel.accounts.CallCentreUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.CallCentre.TransAction;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.util.List;

import javax.swing.ComboBoxModel;

/**
 * Lists the call centre transactions, excluding those with the assigned status,
 * optionally filtered by the status chosen in the combo, and allows the selected
 * transaction to be opened for processing.
 */
public class ifrmCallList extends DCSInternalFrame {
 
	/**
	 * Holds every transaction returned by TransAction.listAllCCTrans, loaded once in buildTable;
	 * filterModel reads it but never changes it.
	 */
	private DCSTableModel model = null;
	/**
	 * Holds the rows shown in the table; it is cleared and refilled on each filterModel call, so
	 * table row indices refer to this model, not to model.
	 */
	private DCSTableModel filteredmodel = null;
	private final static String PAGENAME = "ie.galrirel.CallCentreUI.ifrmCallList";

	public ifrmCallList()
	{
		// initComponents must run first, because init sets the models of cboAssignedStatus and the
		// table, which are only created there.
		initComponents();
		init();

		setPreferredSize(670, 420);
	}

	public static ifrmCallList newIFrame()
	{
		return new ifrmCallList();
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Existing Call List";
	}

	public void init()
	{
		// filterModel treats index 0 of this combo as no status filter, so selecting it below
		// starts the frame with every non-assigned transaction shown.
		ComboBoxModel statusmodel = TransAction.modelStatus(true);
		cboAssignedStatus.setModel(statusmodel);
		cboAssignedStatus.setSelectedIndex(0);

		// buildTable ends in filterModel, which reads the combo selection, so the combo model has
		// to be set before this call.
		buildTable();
	}

	public void showMe()
	{
		super.showMe();
		try
		{
			// If the maximise is vetoed, the exception is ignored and the frame stays at its
			// current size.
			setMaximum(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{// GEN-BEGIN:initComponents
		sepDevide = new javax.swing.JSeparator();
		toolbar = new javax.swing.JToolBar();
		reporting = new ie.galrirel.beans.PanelReportIcons();
		panelHeader = new javax.swing.JPanel();
		lblAssignedStatus = new javax.swing.JLabel();
		cboAssignedStatus = new javax.swing.JComboBox();
		butLoad = new javax.swing.JButton();
		panelBody = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		tblUnAuthorised = new javax.swing.JTable();
		butProcessUnAuthorised = new javax.swing.JButton();
		panelControls = new javax.swing.JPanel();
		jButton1 = new javax.swing.JButton();

		// The content pane stacks rows by gridy: toolbar 0, separator 1, status header 2, table
		// body 3 and Close button 4. Only the body row has weighty, so it takes any extra height.
		getContentPane().setLayout(new java.awt.GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Call List");
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(sepDevide, gridBagConstraints1);

		toolbar.setFloatable(false);
		toolbar.add(reporting);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(toolbar, gridBagConstraints1);

		panelHeader.setLayout(new java.awt.GridBagLayout());

		lblAssignedStatus.setFont(new java.awt.Font("Dialog", 0, 11));
		lblAssignedStatus.setText("Assigned Status");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 7, 0, 0);
		panelHeader.add(lblAssignedStatus, gridBagConstraints1);

		cboAssignedStatus.setFont(new java.awt.Font("Dialog", 0, 11));
		cboAssignedStatus.setMaximumSize(new java.awt.Dimension(150, 20));
		cboAssignedStatus.setMinimumSize(new java.awt.Dimension(150, 20));
		cboAssignedStatus.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
		panelHeader.add(cboAssignedStatus, gridBagConstraints1);

		butLoad.setText("Load");
		butLoad.setMargin(new java.awt.Insets(2, 4, 2, 4));
		butLoad.setMaximumSize(new java.awt.Dimension(50, 20));
		butLoad.setMinimumSize(new java.awt.Dimension(50, 20));
		butLoad.setPreferredSize(new java.awt.Dimension(50, 20));
		butLoad.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				butLoadActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
		panelHeader.add(butLoad, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(4, 0, 0, 0);
		getContentPane().add(panelHeader, gridBagConstraints1);

		panelBody.setLayout(new java.awt.GridBagLayout());

		tblUnAuthorised.setFont(new java.awt.Font("Dialog", 0, 11));
		// This placeholder model from the form designer is replaced by filteredmodel in
		// filterModel during construction, so these seven headings are gone before the frame is
		// shown.
		tblUnAuthorised.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][] {

				},
				new String [] {
					" ", " ", "Location", "Code", "Customer", "Date / Time", "Authorise"
				}
				) {
					Class[] types = new Class [] {
							java.lang.Object.class, java.lang.Object.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class
					};

					public Class getColumnClass(int columnIndex) {
						return types [columnIndex];
					}
		});
		jScrollPane1.setViewportView(tblUnAuthorised);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		panelBody.add(jScrollPane1, gridBagConstraints1);

		butProcessUnAuthorised.setFont(new java.awt.Font("Dialog", 0, 11));
		butProcessUnAuthorised.setLabel("Process");
		butProcessUnAuthorised.setMaximumSize(new java.awt.Dimension(80, 20));
		butProcessUnAuthorised.setMinimumSize(new java.awt.Dimension(80, 20));
		butProcessUnAuthorised.setPreferredSize(new java.awt.Dimension(80, 20));
		butProcessUnAuthorised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				butProcessUnAuthorisedActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.insets = new java.awt.Insets(4, 0, 0, 4);
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
		panelBody.add(butProcessUnAuthorised, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		getContentPane().add(panelBody, gridBagConstraints1);

		panelControls.setLayout(new java.awt.GridBagLayout());

		jButton1.setFont(new java.awt.Font("Dialog", 0, 11));
		jButton1.setText("Close");
		jButton1.setMaximumSize(new java.awt.Dimension(80, 20));
		jButton1.setMinimumSize(new java.awt.Dimension(80, 20));
		jButton1.setPreferredSize(new java.awt.Dimension(80, 20));
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton1ActionPerformed(evt);
			}
		});

		panelControls.add(jButton1, new java.awt.GridBagConstraints());

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.insets = new java.awt.Insets(4, 0, 5, 0);
		getContentPane().add(panelControls, gridBagConstraints1);

		pack();
	}// GEN-END:initComponents

	private void butLoadActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_butLoadActionPerformed
		// Reapplies the status filter to the list already in memory; it does not reload
		// transactions from the database.
		filterModel();
	}// GEN-LAST:event_butLoadActionPerformed

	private void butProcessUnAuthorisedActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_butProcessUnAuthorisedActionPerformed
		handleProcess();
	}// GEN-LAST:event_butProcessUnAuthorisedActionPerformed

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_jButton1ActionPerformed
		dispose();
	}// GEN-LAST:event_jButton1ActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JComboBox cboAssignedStatus;
	private javax.swing.JButton butLoad;
	private javax.swing.JButton butProcessUnAuthorised;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel panelBody;
	private javax.swing.JPanel panelControls;
	private javax.swing.JPanel panelHeader;
	private javax.swing.JTable tblUnAuthorised;
	private javax.swing.JToolBar toolbar;
	private javax.swing.JButton jButton1;
	private ie.galrirel.beans.PanelReportIcons reporting;
	private javax.swing.JSeparator sepDevide;
	private javax.swing.JLabel lblAssignedStatus;
	// End of variables declaration//GEN-END:variables

	private void buildTable()
	{
		// cols and heads are paired by position, so both arrays must keep the same length and
		// order; for example, the fourth spec, desc, fills the Item(s) column.
		String[] cols = new String[] { "<M>getCustName", "<M>getSiteName", "<M>getDeliveryArea",
				"desc", "date_requested", "<M>getStat" };
		String[] heads = new String[] { "Customer", "Site", "Delivery Area", "Item(s)", "Date Ordered", "Status" };
		// This is the only fetch, so the list reflects the moment the frame was built until a new
		// frame is opened.
		List trans = TransAction.listAllCCTrans();

		model = Helper.buildTM(trans, cols, heads, TransAction.getET());
		// Built empty with the same columns and entity type as model, so rows from model can be
		// copied into it by addShadowObject2TM.
		filteredmodel = Helper.buildTM(new java.util.Vector(), cols, heads, TransAction.getET());

		filterModel();
	}

	private void filterModel()
	{
		// Clearing first stops rows from the previous filter staying alongside the new ones.
		filteredmodel.setRowCount(0);
		TransAction.TransActionStatus onlyStatus = null;
		// Index 0 means no filter. Any higher index keeps only transactions whose status is the
		// selected item; for example, index 2 keeps only rows whose status is the object at index
		// 2.
		if (cboAssignedStatus.getSelectedIndex() > 0)
		{
			onlyStatus = (TransAction.TransActionStatus) cboAssignedStatus.getSelectedItem();
		}

		for (int row = 0; row < model.getRowCount(); row++)
		{
			// The shadow value of column 0 is the TransAction behind the row, so the filter tests
			// its status object rather than the displayed text.
			TransAction tran = (TransAction) model.getShadowValueAt(row, 0);
			// Assigned transactions are skipped unconditionally, so if the combo offers the
			// assigned status and it is chosen, no row passes and the table is empty.
			if (tran.getStat() == TransAction.STAT_ASS) continue;

			if (onlyStatus != null)
			{
				// Statuses are compared by reference with ==, so the combo items must be the same
				// status objects that getStat returns.
				if (tran.getStat() == onlyStatus)
				{
					Helper.addShadowObject2TM(filteredmodel, tran);
				}
			}
			else
			{
				Helper.addShadowObject2TM(filteredmodel, tran);
			}
		}
		// Makes filteredmodel the table model; on the first call this replaces the designer
		// placeholder.
		tblUnAuthorised.setModel(filteredmodel);
	}

	private void handleProcess()
	{
		int row = tblUnAuthorised.getSelectedRow();

		// -1 means no row is selected, so Process does nothing.
		if (row == -1) return;

		// The table row index is used directly as a filteredmodel row index, so the two match only
		// while the table shows rows in model order.
		TransAction tran = (TransAction) filteredmodel.getShadowValueAt(row, 0);

		DlgCCDetail dlg = new DlgCCDetail(tran);
		dlg.showMe();

		// Only a confirmed dialog triggers a refilter. Nothing is reloaded, so the refilter sees
		// tran's status as held by the in-memory object.
		if (dlg.okClicked() == true) // Selected the Process Option
		{
			// refilter the table
			filterModel();
		}
	}

}
