/*
 * Lists asset register records in a two-column table of code and description, and lets the user
 * add, edit or delete them before writing every change in one database transaction on OK. The
 * constructor builds the widgets, then init wires the OK and Cancel actions and loads the table
 * through buildTM. The panel's NEW, EDIT and DELETE commands reach the handlers, which change only
 * the in-memory model and the deletedDetails queue. handleOK saves the queued deletions first and
 * then every dirty row. Cancel disposes the frame without saving anything.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.AssetRegister;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;

public class IfrmAssetRegisters extends DCSInternalFrame
{
	/**
	 * Passed to reuseFrame by newIFrame and returned by getStringKey, so both use the same key.
	 */
	private static final String PAGENAME = "ie.galrirel.PointOfHireUI.IfrmAssetRegisters"; 
 
	private Action[] actions;
	/**
	 * Holds stored records removed from the table, already marked deleted, until handleOK saves
	 * them; unsaved rows are never added here.
	 */
	private List deletedDetails = new Vector(0, 1);
	/**
	 * Column 0's shadow value in each row is the AssetRegister behind it, which every handler
	 * casts back out.
	 */
	private DCSTableModel model;

    /** Creates new form IfrmAssetRegisters */
    public IfrmAssetRegisters() 
	{
		super();
        // initComponents must run first, because init hands the model to panelDetails, which
        // initComponents creates.
        initComponents();
		init();
    }
	
	public static IfrmAssetRegisters newIFrame()
	{
		// A null result means no frame is open under PAGENAME, so a new one is built.
		IfrmAssetRegisters ifrm = (IfrmAssetRegisters) reuseFrame(PAGENAME);
		if(ifrm == null)
			return new IfrmAssetRegisters();
		else
			return ifrm;
	}
	
	private void init()
	{
		actions = new Action[]{OK_ACTION, CANCEL_ACTION};
		super.setActions(actions);

		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(isEventFiredByAction(e, OK_ACTION))
				{
					// handleOK either returns true or throws, so a failed save propagates out of
					// this listener and dispose is skipped, leaving the frame open.
					if(handleOK())
						dispose();
				}
				else if(isEventFiredByAction(e, CANCEL_ACTION))
					dispose();
			}
		});
		
		model = buildTM();
		panelDetails.setModel(model);
		
		pack();
		// The packed size becomes the minimum, so the frame cannot be shrunk below its first
		// layout.
		super.setMinimumSize( getSize() );
	}
	
 	public String getStringKey()
	{
		return PAGENAME;
	}
	
 	public String getMenuName()
	{
		return "Asset Registers";
	}		
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
	{
        
        panelBody = new javax.swing.JPanel();
        panelDetails = new ie.galrirel.beans.PanelDetailsTable();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Asset Registers");
        panelBody.setLayout(new java.awt.GridBagLayout());

        try {
            panelDetails.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        panelDetailsActionPerformed(evt);
                    }
                });
        }
        catch (java.util.TooManyListenersException e1)
        {
            // The exception is only printed, so the frame still opens, but the panel's commands
            // are not routed to the handlers.
            e1.printStackTrace();
        }GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelBody.add(panelDetails, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelBody, gridBagConstraints);

        pack();
    }
    // </editor-fold>//GEN-END:initComponents

	private void panelDetailsActionPerformed(ActionEvent evt)
	{
		// Each command is tested separately; a command other than these three is ignored.
		if(evt.getActionCommand().equals("NEW"))
		{
			handleNewAssetRegister();
		}
		if(evt.getActionCommand().equals("EDIT"))
			handleEditAssetRegister();
		if(evt.getActionCommand().equals("DELETE"))
			handleDeleteAssetRegister();
			
	}		
	
	
	private boolean handleOK ()
	{
		// The same name must be given to startTransaction and commitOrRollback.
		String transaction = "asset_reg";
		boolean success = false;
		
		try
		{
			DBConnection.startTransaction(transaction);
			// Queued deletions are saved before the table rows.
			for(int i = 0; i < deletedDetails.size(); i++)
			{
				AssetRegister currentAR = (AssetRegister) deletedDetails.get(i);
				currentAR.save();
			}
			for(int row = 0; row < model.getRowCount(); row++)
			{
				AssetRegister currentAR = (AssetRegister) model.getShadowValueAt(row, 0);	
					
				// Rows that are not dirty are skipped; dirty ones are saved whether or not they
				// are already persistent.
				if(currentAR.getRow().isDirty())
				{
					if(currentAR.getRow().isPersistent())
					{
						currentAR.save();
					}
					else
					{
						currentAR.save();
					}
			
				}
			}
			// Reached only after every save returns, so any exception leaves success false and the
			// finally block rolls back.
			success = true;
		}
		catch(JDataUserException t)
		{
			throw new RuntimeException(t);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
		return success;  
	}
	
	public DCSTableModel buildTM()
	{
		// Entries pair by index: field "cod" is shown under the heading "Code".
		String[] cols =		{	"cod", 	"description" };
		String[] heads = 	{	"Code", "Description"	};
	
		List all = AssetRegister.getList();
		return Helper.buildTM(all, cols, heads, AssetRegister.getET());
	}
	
	private void handleNewAssetRegister()
	{
		AssetRegister assetRegister = new AssetRegister();
		DlgAssetRegister dlg = new DlgAssetRegister(assetRegister);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		// Only a return status of 1 adds the new record; otherwise it is discarded and was never
		// stored.
		if(dlg.getReturnStatus() == 1)
			Helper.addShadowObject2TM(model, assetRegister);
	}
	
	private void handleEditAssetRegister()
	{
 		int row = panelDetails.getSelectedRow();
		// -1 means no row is selected.
		if( row == -1)
		 	return;
		 		
		AssetRegister assetRegister = (AssetRegister) model.getShadowValueAt(row, 0);
		DlgAssetRegister dlg = new DlgAssetRegister(assetRegister);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if(dlg.getReturnStatus() == 1)
			Helper.refreshDCSTableModelRow(model, row);
	}
	
	private void handleDeleteAssetRegister()
	{
		int row = panelDetails.getSelectedRow();
		if( row == -1)
			return;
		AssetRegister assetRegister = (AssetRegister) model.getShadowValueAt(row, 0);


		// Checked before the confirmation prompt, so the user is not asked about a deletion that
		// will be refused.
		if(!assetRegister.canDelete())
		{
			Helper.msgBoxE(this, "Cannot delete this Asset register as it \n"
				+ "contains items which are in stock", "Unable to perform delete");
			return;
		}
				
		if(!Helper.msgBoxOKCancel(this,  "Are you sure you want to delete this Asset Register", "Confrim Delete"))
			return;
					
		// A record that was never stored is only removed from the table, since there is nothing to
		// delete in the database.
		if(assetRegister.isPersistent())
		{
			assetRegister.setDeleted();
			deletedDetails.add(assetRegister);
		}
		model.removeDataRow(row);
	}			
			
	
	
		// Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JPanel panelBody;
    ie.galrirel.beans.PanelDetailsTable panelDetails;
    // End of variables declaration//GEN-END:variables
	
}
