/*
 * A dialog that lets the user pick a plant item for one WorkerEquipment record and writes that
 * choice back into the same record. The constructor builds the widgets first and then preselects
 * the item that matches the record's current pdesc and reg. Save copies three fields from the
 * selected SingleItem into the record and closes the dialog. Cancel only closes it. After the
 * dialog closes, the caller reads getStatus and getWorkerEquipment, which returns the same object
 * that was passed in, now possibly changed.
 */
package ie.torletec.hire.employee.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.preferences.PreferenceManager;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.WorkerEquipment;

import java.io.File;
import java.util.prefs.Preferences;

public class WorkerEquipmentDialog extends DCSDialog
{
	/**
	 * The record being edited: init reads it to preselect an item, Save writes into it, and
	 * getWorkerEquipment hands back this same reference.
	 */
	private WorkerEquipment dao;
	private Preferences preferences;

	// these are return status codes
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Starts as RET_CANCEL, so closing the window with its frame button, which only disposes,
	 * reports a cancel.
	 */
	private int status = RET_CANCEL;
	private boolean allowMultiSelect = false;
	private File[] files = null;

	/*
	 * Widgets
	 */
	private beanPlantSearch beanPlantCode;
	private beanDescription beanPlantDescription;
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnSave;
	private javax.swing.JPanel pnl_Driver;
	private javax.swing.JPanel southPanel;
	
	public WorkerEquipmentDialog(WorkerEquipment dao)
	{
		this.dao = dao;
		// Must run before init, because init calls methods on the search and description beans
		// that initComponents creates.
		initComponents();
		init();
	}

	private void init()
	{
		preferences = PreferenceManager.getInstance().getUserPreferences(new String[] { "webaddressdialog" }, true);
		beanPlantCode.setQueryType(1);
		beanPlantDescription.attachTo(beanPlantCode);
		
		try
		{
			// Looks up the item by the record's pdesc and reg. When nothing matches, the exception
			// is swallowed and the dialog opens with no selection.
			SingleItem myItem = SingleItem.findbyPdescCod(dao.getPdesc(), dao.getReg());
			beanPlantCode.setSelectedObject(myItem);
		}
		catch (JDataNotFoundException e)
		{
			// No plant assigned to worker
		}
	}

	public void setMultiSelect(boolean aFlag)
	{
		allowMultiSelect = aFlag;
	}

	private void initComponents()// GEN-BEGIN:initComponents
	{
		southPanel = new javax.swing.JPanel();
		btnSave = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();

		pnl_Driver = new javax.swing.JPanel();
		beanPlantDescription = new beanDescription();
		beanPlantCode = new beanPlantSearch();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Web Address Link");
		setMinimumSize(new java.awt.Dimension(242, 74));
		getContentPane().setLayout(new java.awt.GridBagLayout());


		
		btnSave.setText("Save");
		btnSave.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnSaveActionPerformed(evt);
			}
		});

		southPanel.add(btnSave);

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		});

		southPanel.add(btnCancel);

		// The button row goes in grid row 3 and spans two columns, so it sits below pnl_Driver,
		// which is placed in row 1.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;

		getContentPane().add(southPanel, gridBagConstraints);

		pnl_Driver.setMinimumSize(new java.awt.Dimension(346, 128));
		pnl_Driver.setPreferredSize(new java.awt.Dimension(346, 128));
		pnl_Driver.setLayout(new java.awt.GridBagLayout());

		

		beanPlantDescription.setEditable(false);
		beanPlantDescription.setMaximumSize(new java.awt.Dimension(300, 50));
		beanPlantDescription.setMinimumSize(new java.awt.Dimension(300, 50));
		beanPlantDescription.setPreferredSize(new java.awt.Dimension(300, 50));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
		
		pnl_Driver.add(beanPlantDescription, gridBagConstraints);
		
		beanPlantCode.setMaximumSize(new java.awt.Dimension(300, 44));
		beanPlantCode.setMinimumSize(new java.awt.Dimension(300, 44));
		beanPlantCode.setPreferredSize(new java.awt.Dimension(300, 44));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		// Inside pnl_Driver the code search sits in row 1 with the read-only description directly
		// below it in row 2, both in column 1.
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
		
		pnl_Driver.add(beanPlantCode, gridBagConstraints);
		
	
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);

		getContentPane().add(pnl_Driver, gridBagConstraints);

		pack();
	}// GEN-END:initComponents

	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_btnSaveActionPerformed
	{
		status = RET_OK;
		SingleItem truck = null;
		try
		{
			// The cast fails when the search bean holds something other than a SingleItem. A
			// message is then shown and the method returns, so the record stays unchanged and the
			// dialog stays open.
			truck = (SingleItem) beanPlantCode.getSelectedObject();
		}
		catch (ClassCastException cce)
		{
			Helper.msgBoxI(this, "Truck specified is not valid", "Missing Info.");
			return;
		}

		// The item's cod is stored as the record's reg, so the pdesc and reg pair written here is
		// the same pair init uses to find the item when the dialog is opened again.
		dao.setAssetReg(truck.getAssetReg());
		dao.setPdesc(truck.getPdesc());
		dao.setReg(truck.getCod());
		dispose();
	}// GEN-LAST:event_btnSaveActionPerformed

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_btnCancelActionPerformed
	{
		status = RET_CANCEL;
		dispose();
	}// GEN-LAST:event_btnCancelActionPerformed

	public WorkerEquipment getWorkerEquipment()
	{
		return dao;
	}

	public int getStatus()
	{
		// RET_OK after a completed Save, RET_CANCEL after Cancel or a frame close.
		return status;
	}
}
