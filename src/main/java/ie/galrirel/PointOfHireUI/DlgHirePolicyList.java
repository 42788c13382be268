/*
 * Lists every hire policy in a sortable one-column table and lets the user add, edit or remove
 * policies, holding each change in memory until OK is pressed. New and edited policies go through
 * DlgHirePolicyEditor and are then shown in the table model. Deleted policies that already exist
 * in the database are flagged and kept in a side list. On OK, handleOK saves those deletions first
 * and then every dirty row, all in one database transaction. The dialog then closes with RET_OK,
 * while Cancel closes with RET_CANCEL and saves nothing.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;
import ie.galrirel.hire.HirePolicy;

import java.util.List;
import java.util.Vector;

import javax.swing.Action;

public class DlgHirePolicyList extends DCSDialog{

	public static final int RET_CANCEL = 0;
	public static final int RET_OK     = 1;
	/**
	 * Stays RET_CANCEL unless doClose is reached after a successful OK, so closing the window any
	 * other way reports cancel.
	 */
	private int returnStatus = RET_CANCEL;

	private Action[] actions;
	/**
	 * Holds persistent policies already removed from the table and flagged with setDeleted;
	 * handleOK saves these before the remaining rows.
	 */
	private List deletedDetails = new Vector(0, 1);
	/**
	 * Wraps model for display, so any selected view row must be mapped through getActualRow before
	 * it is used to read the model.
	 */
	private TableSorter sorter;
	private DCSTableModel model; 

	PanelDetailsTable panelDetails;

	public DlgHirePolicyList(){
		initComponents();
		init();
	}
	/**
	 * Must run after initComponents, because it installs the model on panelDetails, which
	 * initComponents creates.
	 */
	public void init(){
		model = buildTM();
		sorter = new TableSorter(model);
		panelDetails.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(panelDetails.getTable());
		
		actions = new Action[]{CANCEL_ACTION, OK_ACTION};
		super.setActions(actions, false);


		super.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
				{
					doClose(RET_CANCEL);
				}
				else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
				{
					// If saving fails, handleOK throws rather than returning false, so doClose is
					// skipped and the exception leaves this listener.
					if (handleOK())
					{
						doClose(RET_OK);
					}
				}
			}
		});

		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		this.getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});

		pack();
		setMinimumSize(getSize());
	}

	/**
	 * Each row carries its HirePolicy as the shadow value of column 0, which the edit, delete and
	 * OK handlers cast back; only the nam attribute is shown, under the heading Name.
	 */
	public DCSTableModel buildTM()
	{
		String[] cols = {"nam"};
		String[] heads = {"Name"};
		List all = HirePolicy.getList();
		return Helper.buildTM(all, cols, heads, HirePolicy.getET());
	}
	
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		panelDetails = new ie.galrirel.beans.PanelDetailsTable();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		try {
			// addActionListener is declared to throw TooManyListenersException, so the call is
			// wrapped even though only this one listener is registered.
			panelDetails.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					panelDetailsActionPerformed(evt);
				}
			});

		} catch (java.util.TooManyListenersException e) {
			e.printStackTrace();
		}
		java.awt.GridBagConstraints gridBagConstraints;

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelDetails, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	/**
	 * Handles only the NEW, EDIT and DELETE commands from the details panel; any other command is
	 * ignored.
	 */
	private void panelDetailsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_panelDetailsActionPerformed
		if ("NEW".equals(evt.getActionCommand()))
		{
			handleNewPolicy();
		}
		else if ("EDIT".equals(evt.getActionCommand()))
		{
			handleEditPolicy();
		}
		else if ("DELETE".equals(evt.getActionCommand()))
		{
			handleDeletePolicy();
		}
	}//GEN-LAST:event_panelDetailsActionPerformed

	public void handleNewPolicy()
	{
		HirePolicy hirePolicy = new HirePolicy();
		DlgHirePolicyEditor dlg = new DlgHirePolicyEditor(hirePolicy);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if (dlg.getReturnStatus() == DlgHirePolicyEditor.RET_OK)
		{
			// The new policy is only added to the table here; it is saved when this dialog's OK
			// runs handleOK.
			Helper.addShadowObject2TM(model, hirePolicy);
		}
	}

	public void handleEditPolicy()
	{
		int row = panelDetails.getTable().getSelectedRow(); // view 

		// A selected row of -1 means no row is selected, so there is nothing to edit.
		if(row == -1) return;

		row = sorter.getActualRow(row); // row in model 

		HirePolicy hirePolicy = (HirePolicy) model.getShadowValueAt(row, 0);
		DlgHirePolicyEditor dlg = new DlgHirePolicyEditor(hirePolicy);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if (dlg.getReturnStatus() == DlgHirePolicyEditor.RET_OK)
		{
			// The editor changed the shadow HirePolicy itself, so this redraws the row from that
			// object.
			Helper.refreshDCSTableModelRow(model, row);
		}
	}

	public void handleDeletePolicy()
	{
		int row = panelDetails.getTable().getSelectedRow(); // view 

		if(row == -1) return;

		row = sorter.getActualRow(row); // row in model 

		HirePolicy hirePolicy = (HirePolicy) model.getShadowValueAt(row, 0);

		if (Helper.msgBoxOKCancel(this,
				"Are you sure you want to delete this Hire Policy",
				"Confrim Delete") == false)
		{
			return;
		}
		// A policy that was never saved has no database row, so it is simply dropped from the
		// table and never queued.
		if (hirePolicy.isPersistent())
		{
			hirePolicy.setDeleted();
			deletedDetails.add(hirePolicy);
		}
		model.removeDataRow(row);
	}

	private boolean handleOK()
	{
		try
		{
			DBConnection.startTransaction();
			for (int i=0; i < deletedDetails.size(); i++)
			{
				HirePolicy currentHP  = (HirePolicy)deletedDetails.get(i);
				currentHP.save();
			}
			for (int row = 0; row < model.getRowCount(); row++)
			{
				HirePolicy currentHP = (HirePolicy) model.getShadowValueAt(row, 0);
				if(currentHP.getRow().isDirty())
					currentHP.save();
			}
			DBConnection.commit();
		}
		catch (Throwable t)
		{
			// Any failure, including an Error, rolls back both deletions and updates, then is
			// rethrown wrapped, so none of the batch is committed.
			DBConnection.rollback();
			throw new JDataRuntimeException("Hire Policy failure", t);
		}
		
		return true;
	}

	private void doClose(int retStatus)
	{
		this.returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {

		// Standalone launcher: it loads config.ini, opens the podevelop connection, shows this
		// dialog and ends the JVM once the dialog is closed.
		ie.galrirel.JData.Configuration.create("config.ini");
		// dbConnect
		ie.galrirel.JData.DBConnection.newConnection("podevelop");


		DlgHirePolicyList obj = new DlgHirePolicyList();
		obj.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent e) {
				System.exit(0);
			}
		});
		obj.showMe(false);
	}


}
