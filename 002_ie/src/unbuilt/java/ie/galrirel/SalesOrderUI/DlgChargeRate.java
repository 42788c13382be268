/*
 * Dialog that edits one RentalRate in place: a plant-item search field with a linked description
 * display sits above a charge-rate panel that shows and saves the rate's own values. init loads
 * the rate into the widgets. OK checks that a plant item is chosen, writes its code and
 * description back to the rate, asks the panel to save, then closes. Cancel disposes without
 * writing anything, and callers read ok() after the dialog closes to learn whether the rate was
 * changed.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.PanelChargeRate;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.RentalRate;

public class DlgChargeRate extends ie.galrirel.common.DCSDialog
{
	private RentalRate chargerate = null;
	/**
	 * Becomes true only after OK passes validation and the panel has saved; it stays false on
	 * cancel or close.
	 */
	private boolean ok_pressed = false;

	public DlgChargeRate(RentalRate crate)
	{
		super();
		setPreferredSize(425, 260);
		// The widgets must exist before init touches them, and chargerate is set before init
		// because init reads it.
		initComponents();
		chargerate  = crate;
		init();
	}

	private void initComponents()//GEN-BEGIN:initComponents
	{
		panelTop = new javax.swing.JPanel();
		beanPDesc = new ie.galrirel.beans.beanPlantDescSearch();
		jLabel1 = new javax.swing.JLabel();
		beanDescription = new ie.galrirel.beans.beanDescription();
		panelChargeRate = new PanelChargeRate();
		panelButtons = new javax.swing.JPanel();
		btnOK = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Charge Rate Editor");
		panelTop.setLayout(new java.awt.GridBagLayout());

		beanPDesc.setMaximumSize(new java.awt.Dimension(200, 20));
		beanPDesc.setMinimumSize(new java.awt.Dimension(200, 20));
		beanPDesc.setPreferredSize(new java.awt.Dimension(200, 20));
		// The bean's addActionListener declares TooManyListenersException; a failure only prints a
		// trace, so the dialog is still built.
		try
		{
			beanPDesc.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					beanPDescActionPerformed(evt);
				}
			});

		}
		catch (java.util.TooManyListenersException ex)
		{
			ex.printStackTrace();
		}
		// Row 0 of the top panel holds the label in column 0 and the search field in column 1; the
		// description sits under the search field in row 1.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(7, 7, 0, 0);
		panelTop.add(beanPDesc, gridBagConstraints);

		jLabel1.setText("Plant Item");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(7, 7, 0, 0);
		panelTop.add(jLabel1, gridBagConstraints);

		beanDescription.setMaximumSize(new java.awt.Dimension(200, 60));
		beanDescription.setMinimumSize(new java.awt.Dimension(200, 60));
		beanDescription.setPreferredSize(new java.awt.Dimension(200, 60));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 0);
		panelTop.add(beanDescription, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		getContentPane().add(panelTop, gridBagConstraints);

		// The charge-rate panel is the only content row with vertical weight, so it takes any
		// extra height, while the button row below only stretches across.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		getContentPane().add(panelChargeRate, gridBagConstraints);

		panelButtons.setLayout(new java.awt.GridBagLayout());

		btnOK.setText("OK");
		btnOK.setMaximumSize(new java.awt.Dimension(80, 20));
		btnOK.setMinimumSize(new java.awt.Dimension(80, 20));
		btnOK.setPreferredSize(new java.awt.Dimension(80, 20));
		btnOK.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnOKActionPerformed(evt);
			}
		});

		// OK is anchored east and Cancel west, each with equal horizontal weight, so the two
		// buttons meet in the middle of the row.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 10);
		panelButtons.add(btnOK, gridBagConstraints);

		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new java.awt.Dimension(80, 20));
		btnCancel.setMinimumSize(new java.awt.Dimension(80, 20));
		btnCancel.setPreferredSize(new java.awt.Dimension(80, 20));
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(7, 10, 7, 0);
		panelButtons.add(btnCancel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		getContentPane().add(panelButtons, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed


		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		// Leaves the rate untouched and ok_pressed false.
		this.dispose();
	}//GEN-LAST:event_btnCancelActionPerformed

	private void beanPDescActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_beanPDescActionPerformed
	{//GEN-HEADEREND:event_beanPDescActionPerformed
		
	}//GEN-LAST:event_beanPDescActionPerformed

	private void init()
	{
		beanDescription.attachTo(beanPDesc);

		// getPdesc must not return null because its length is read; an empty code means there is
		// no plant item yet, so the search starts blank.
		String pd = chargerate.getPdesc();
		
		if(pd.length() == 0)
			beanPDesc.setPlantDesc(null);
		else
		{
			PlantDesc pdesc = PlantDesc.findbyPK(pd);
			beanPDesc.setPlantDesc(pdesc);
		}
		// A rate that is already stored keeps its plant item fixed; only new rates let the user
		// pick one.
		if (chargerate.isPersistent())
			beanPDesc.setEditable(false);
		
		panelChargeRate.setRentalRate(chargerate);
		
	}

	/**
	 * Throws with a user-facing message when no plant item is chosen; handleOK shows that message
	 * instead of saving.
	 */
	private void checkScreen() throws JDataUserException
	{

		PlantDesc pdesc = beanPDesc.getPlantDesc();
		if(pdesc == null)
			throw new JDataUserException("You must select a Plant Item");
	}

	private void handleOK()
	{
		try
		{
			// Validation runs first so pdesc below is known to be non-null.
			checkScreen();
		}
		catch (JDataUserException e)
		{
			Helper.errorMessage(this, e, "Cannot Save");
			return;
		}

		
		// The plant code and description are written to the rate before the panel saves its own
		// fields, and ok_pressed is set only if saveChanges returns normally.
		PlantDesc pdesc = beanPDesc.getPlantDesc();
		chargerate.setPdesc(pdesc.getCod());
		chargerate.setPDescDesc(pdesc.getDesc1());
		
		panelChargeRate.saveChanges();
		ok_pressed = true;
		this.dispose();
	}
	
	public boolean ok()
	{
		return ok_pressed;
	}



	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ie.galrirel.beans.beanDescription beanDescription;
	private ie.galrirel.beans.beanPlantDescSearch beanPDesc;
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnOK;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel panelButtons;
	private PanelChargeRate panelChargeRate;
	private javax.swing.JPanel panelTop;
	// End of variables declaration//GEN-END:variables

}
