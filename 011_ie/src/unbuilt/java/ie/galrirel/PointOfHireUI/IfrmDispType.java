/*
 * Lists disposal type records in a code and description table, where the user adds, edits or
 * deletes them and then commits all changes together on OK. After the constructor builds the
 * widgets, init sets the OK and Cancel actions and fills the table from buildTM. The panel's NEW,
 * EDIT and DELETE commands go to handlers that change only the model and the deletedDetails list.
 * handleOK saves the listed deletions and then each dirty row inside one transaction. Cancel
 * closes the frame with nothing saved.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.Disptypes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;

public class IfrmDispType extends DCSInternalFrame
{
	/**
	 * newIFrame looks up an open frame with this value, and getStringKey returns it.
	 */
	private static final String PAGENAME = "ie.galrirel.PointOfHireUI.IfrmDispType"; 
 
	private Action[] actions;
	/**
	 * Stored disposal types removed from the table wait here, marked deleted, until handleOK saves
	 * them.
	 */
	private List deletedDetails = new Vector(0, 1);
	/**
	 * Each row keeps its Disptypes object as the shadow value of column 0.
	 */
	private DCSTableModel model;

    /** Creates new form IfrmDispType */
    public IfrmDispType() 
	{
		super();
        // Order matters: init sets the model on panelDetails, which only exists after
        // initComponents.
        initComponents();
		init();
    }
	
	public static IfrmDispType newIFrame()
	{
		// Null means no frame is open for this key, so a fresh one is constructed.
		IfrmDispType ifrm = (IfrmDispType) reuseFrame(PAGENAME);
		if(ifrm == null)
			return new IfrmDispType();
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
					// handleOK throws rather than returning false, so on a failed save dispose is
					// never reached and the edits stay on screen.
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
		// Using the packed size as the minimum keeps the user from shrinking the frame below its
		// initial layout.
		super.setMinimumSize( getSize() );
	}
	
 	public String getStringKey()
	{
		return PAGENAME;
	}
	
 	public String getMenuName()
	{
		return "Disposal Types";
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
        setTitle("Disposal Types");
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
            // Only printed, so the frame opens but the NEW, EDIT and DELETE buttons would then
            // reach no handler.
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
		// The three tests are independent; unknown commands do nothing.
		if(evt.getActionCommand().equals("NEW"))
		{
			handleNewDispType();
		}
		if(evt.getActionCommand().equals("EDIT"))
			handleEditDispType();
		if(evt.getActionCommand().equals("DELETE"))
			handleDeleteDispType();
			
	}		
	
	
	private boolean handleOK ()
	{
		// Used for both startTransaction and commitOrRollback, so both calls refer to the same
		// transaction.
		String transaction = "disposal_ype";
		boolean success = false;
		
		try
		{
			DBConnection.startTransaction(transaction);
			// Deletions go out before the rows still in the table.
			for(int i = 0; i < deletedDetails.size(); i++)
			{
				Disptypes currentDispType = (Disptypes) deletedDetails.get(i);
				currentDispType.save();
			}
			for(int row = 0; row < model.getRowCount(); row++)
			{
				Disptypes currentDispType = (Disptypes) model.getShadowValueAt(row, 0);	
					
				// Unchanged rows are skipped; both branches call save on a dirty row.
				if(currentDispType.getRow().isDirty())
				{
					if(currentDispType.getRow().isPersistent())
					{
						currentDispType.save();
					}
					else
					{
						currentDispType.save();
					}
			
				}
			}
			// Set only once every save has returned; an exception leaves it false, so finally
			// rolls back.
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
		String[] cols =		{	"cod", 	"description" };
		String[] heads = 	{	"Code", "Description"	};
	
		List all = Disptypes.getList();
		// cols and heads pair by index, so "description" appears under "Description".
		return Helper.buildTM(all, cols, heads, Disptypes.getET());
	}
	


	
	
	
	private void handleNewDispType()
	{
		Disptypes dispType = new Disptypes();
		DlgDispType dlg = new DlgDispType(dispType);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		// A status other than 1 drops the new object without storing it.
		if(dlg.getReturnStatus() == 1)
			Helper.addShadowObject2TM(model, dispType);
	}
	
	
	
	private void handleEditDispType()
	{
 		int row = panelDetails.getSelectedRow();
		// -1 means nothing is selected.
		if( row == -1)
		 	return;
		 		
		Disptypes dispType = (Disptypes) model.getShadowValueAt(row, 0);
		DlgDispType dlg = new DlgDispType(dispType);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if(dlg.getReturnStatus() == 1)
			Helper.refreshDCSTableModelRow(model, row);
	}
	
	private void handleDeleteDispType()
	{
		int row = panelDetails.getSelectedRow();
		if( row == -1)
			return;
		Disptypes dispType = (Disptypes) model.getShadowValueAt(row, 0);

		// There is no stock check here; the only guard is the user's confirmation.
		if(!Helper.msgBoxOKCancel(this,  "Are you sure you want to delete this Disposal Type", "Confrim Delete"))
			return;
					
		// Only stored records need a delete saved; an unsaved one just leaves the table.
		if(dispType.isPersistent())
		{
			dispType.setDeleted();
			deletedDetails.add(dispType);
		}
		model.removeDataRow(row);
	}			
			
	
	
		// Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JPanel panelBody;
    ie.galrirel.beans.PanelDetailsTable panelDetails;
    // End of variables declaration//GEN-END:variables
	
}
