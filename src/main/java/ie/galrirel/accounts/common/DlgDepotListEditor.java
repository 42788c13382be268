/*
 * Shows every depot in a two-column table inside a dialog and lets the user edit the selected one.
 * The constructor must run initComponents before buildTM and init, because both use the details
 * panel that initComponents creates. buildTM loads all depots into a table model that
 * handleEditDepot later reads and refreshes. The panel's NEW, EDIT and DELETE commands are
 * dispatched by name, and both the OK action and the window close button hide and dispose the
 * dialog.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.Action;

/**
 * Dialog to edit Depot's
 */
public class DlgDepotListEditor extends DCSDialog
{
	public DlgDepotListEditor()
	{
		super();
		initComponents();
		buildTM();
		init();
	}
	
	public void init()
	{
		setTitle("Locations Editor");
		super.setActions( 
				new Action[]{OK_ACTION});
    	
    	// OK is the only action, so this listener just closes the dialog; depot edits are saved
    	// one row at a time as they are made, not on closing.
    	super.addActionListener( new ActionListener()
    	{
    		public void actionPerformed(ActionEvent e)
    		{
    			DlgDepotListEditor.this.setVisible(false);
    			DlgDepotListEditor.this.dispose();
    		}
    	});
				
		
		try
		{
			// Commands are compared by exact text, and any other command is ignored. The panel's
			// addActionListener can throw the checked TooManyListenersException, which is rethrown
			// unchecked with its message.
			details.addActionListener( new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (e.getActionCommand().equals("NEW"))
						{
							handleNewDepot();
						}
						if (e.getActionCommand().equals("EDIT"))
						{
							handleEditDepot();
						}
						if (e.getActionCommand().equals("DELETE"))
						{
							handleDeleteDepot();
						}
					}
				});
		}
		catch (TooManyListenersException exc)
		{
			throw new JDataRuntimeException(exc.getMessage(), exc);
		}
				
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
    			DlgDepotListEditor.this.setVisible(false);
    			DlgDepotListEditor.this.dispose();
			}
		});
		
		details.setPreferredSize(new Dimension(400,300));
		pack();		
		// The packed size becomes the minimum, so the user can enlarge the dialog but cannot
		// shrink it below the size pack() computed around the 400 by 300 table.
		setMinimumSize(getSize());
	}
	
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        details = new PanelDetailsTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(details, gridBagConstraints);

        pack();
    }//GEN-END:initComponents
    

	private void buildTM()
	{
		String[] strHeadings = new String[]{"Code", "Location"};
		// Field names pair with the headings by position: cod is shown under Code and descr under
		// Location.
		String[] strCols = new String[]{"cod", "descr"};
		thisDetailTM = Helper.buildTM( 
				Depot.listAllDepots(),										
				strCols,
				strHeadings, 							
				Depot.getET());						
		details.setModel(thisDetailTM);

		Helper.fixTable(details.getTable(), "0=55");
	}

	
	private void handleNewDepot()
	{
	}

	private void handleEditDepot()
	{
		// A value of -1 means no row is selected, and then nothing happens.
		int row = details.getSelectedRow();
		if (row == -1)
		{
			return;
		}
		// Column 0's shadow value is the Depot object behind the row, so the editor changes that
		// object directly and the same row index is refreshed after saving.
		Depot depot = (Depot)thisDetailTM.getShadowValueAt(row, 0);
		
		DlgDepotEditor dlg = new DlgDepotEditor(depot);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		// A depot is saved only when the editor returns RET_OK. A failed save is rethrown
		// unchecked, and the row is then left unrefreshed.
		if (dlg.getReturnStatus() == DlgDepotEditor.RET_OK)
		{
			try
			{
				depot.save();
			}
			catch(JDataUserException exc)
			{
				throw new JDataRuntimeException("Error saving depot changes", exc);
			}
			Helper.refreshDCSTableModelRow(thisDetailTM, row);
		}
	}

	private void handleDeleteDepot()
	{
	}
	
    private PanelDetailsTable details;      
    
    /**
     * Built once in buildTM from the depot list read at construction; afterwards single rows are
     * refreshed rather than the whole list being reloaded.
     */
    private DCSTableModel thisDetailTM;
}
