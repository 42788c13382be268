/*
 * Lists every discount structure by code and handles the table panel's NEW, EDIT and DELETE
 * commands. The constructor builds the panel, wires the listeners and then loads the model, which
 * the three handlers share and keep in step after each save. New structures come from a copy
 * dialog followed by the editor dialog, and edits reopen the editor on the selected row's object.
 * Each handler saves only after the user confirms. A failed save is rethrown as a
 * JDataRuntimeException before the table is touched.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.DiscountStructure;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.Action;

public class IfrmDiscountEditor extends DCSInternalFrame
{
	/**
	 * Built by loadDiscountStructures, with each row holding its DiscountStructure as the shadow
	 * value at column 0.
	 */
	DCSTableModel model;

	
	private IfrmDiscountEditor()
	{
		initComponents();
		init();
		// Loading runs last because it needs the panel that initComponents creates.
		loadDiscountStructures();
	}
	
	public static IfrmDiscountEditor newIFrame()
	{
		return new IfrmDiscountEditor();
	}
	// -----------------------------------------------------------------------------------------------
	
	
	private void init()
	{
		super.setActions(new Action[] { CLOSE_ACTION }, false);
		super.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setVisible(false);
				dispose();
			}
		});
			
			super.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			
			try
			{
				panelDiscountStructures.addActionListener(new ActionListener() 
				{

					public void actionPerformed(ActionEvent e) 
					{
						// Commands are matched ignoring case, and any other command is ignored.
						if (e.getActionCommand().equalsIgnoreCase("NEW"))
						{
							handleNewDiscountStructure();
						}
						else if (e.getActionCommand().equalsIgnoreCase("EDIT"))
						{
							handleEditDiscountStructure();
						}
						else if (e.getActionCommand().equalsIgnoreCase("DELETE"))
						{
							handleDeleteDiscountStructure();
						}
					}
				});
			}
			catch (TooManyListenersException exc)
			{
				//	Do Nothing
			}

	}


	private void loadDiscountStructures()
	{
		// A single column: the "cod" property shown under the header "Code".
		model = Helper.buildTM(DiscountStructure.listAllDiscountStructures(),
			new String[] {"cod"}, new String[] {"Code"}, DiscountStructure.getET());
		
		panelDiscountStructures.setModel(model);
	}
	
	// ----------------------------------------------------------------------------------------

	private void handleNewDiscountStructure()
	{
		DlgCopyDiscountStructure.Parameters parameters = new DlgCopyDiscountStructure.Parameters();

		DlgCopyDiscountStructure dlgCopy = new DlgCopyDiscountStructure(parameters);
		dlgCopy.showMe(false);
		
		// The copy dialog fills in parameters, so getDiscountStructure is used only after RET_OK.
		if (dlgCopy.getReturnStatus() == DlgCopyDiscountStructure.RET_OK)
		{
			DlgDiscountEditor dlg = new DlgDiscountEditor(parameters.getDiscountStructure());
			dlg.showMe();
			
			if (dlg.getReturnStatus() == DlgDiscountEditor.RET_OK)
			{
				try
				{
					// The save happens here, after the editor closes with OK; if it fails, the
					// exception propagates before the new row is added.
					parameters.getDiscountStructure().save();
				}
				catch (JDataUserException exc)
				{
					throw new JDataRuntimeException("Error occurred creating the Discount Structure", exc);
				}
				
				Helper.addShadowObject2TM(model, parameters.getDiscountStructure());
			}
		}
		
	}

	private void handleEditDiscountStructure()
	{
		int row = panelDiscountStructures.getTable().getSelectedRow();

		// -1 means no row is selected, so there is nothing to edit.
		if (row == -1)
		{
			return;
		}
		
		// The view row index is used directly as the model row, so the table's rows must line up
		// with the model's.
		DiscountStructure discountStructure = (DiscountStructure) model.getShadowValueAt(row,0);

		DlgDiscountEditor dlg = new DlgDiscountEditor(discountStructure);
		dlg.showMe();
		
		if (dlg.getReturnStatus() == DlgDiscountEditor.RET_OK)
		{
			try
			{
				discountStructure.save();
			}
			catch (JDataUserException exc)
			{
				throw new JDataRuntimeException("Error occurred updating the Discount Structure", exc);
			}
			
			// Only the edited row is redrawn, and only once the save has succeeded.
			Helper.refreshDCSTableModelRow(model, row);
		}		
		
	}

	private void handleDeleteDiscountStructure()
	{
		int row = panelDiscountStructures.getTable().getSelectedRow();

		if (row == -1)
		{
			return;
		}

		// Cancelling the confirmation leaves both the table and the data untouched.
		if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this DiscountStructure?", "Confrim Delete"))
		{
			return;
		}
		
		DiscountStructure discountStructure = (DiscountStructure) model.getShadowValueAt(row, 0);
		
		// A structure that was never saved has no stored record, so it is only dropped from the
		// table; otherwise it is marked deleted and saved.
		if (discountStructure.isPersistent())
		{
			discountStructure.setDeleted();
			
			try
			{
				discountStructure.save();
			}
			catch (JDataUserException exc)
			{
				throw new JDataRuntimeException("Error occurred deleting the Discount Structure", exc);
			}
		}
		
		// The row is removed only after a successful save, because a failing save throws before
		// this line.
		model.removeDataRow(row);
	

	}


	// -----------------------------------------------------------------------------------------------
	
	private void initComponents()
	{
		panelDiscountStructures = new PanelDetailsTable();

		getContentPane().setLayout(new GridBagLayout());

		setTitle("Discount Structures");
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		// The table panel fills the whole frame with a 5-pixel margin and grows with it.
		getContentPane().add(panelDiscountStructures, gridBagConstraints);

		pack();
	}

	private PanelDetailsTable panelDiscountStructures;

}
