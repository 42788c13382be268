/*
 * Shows asset registers in a sortable Code/Description table inside an internal frame and lets the
 * user add, edit and delete them, keeping every change in memory until OK is pressed. New and
 * edited records go through DlgAssetRegister; a deleted record that already exists in the database
 * is marked and queued in deletedDetails, and its row leaves the model. On OK, handleOK saves
 * queued deletions and then dirty rows inside one transaction and the frame closes. Any failure
 * rolls the transaction back, and Cancel closes without saving.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;
import ie.torletec.hire.AssetRegister;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;

public class IfrmAssetRegisters extends  DCSInternalFrame 
{

	/**
	 * Key handed to reuseFrame and returned by getStringKey, so the two must stay equal for an
	 * open frame to be found again.
	 */
	private static final String PAGENAME = "ie.galrirel.PointOfHireUI.IfrmAssetRegisters";

	private Action[] actions;
	
	/**
	 * keeps track of details deleted
	 * only when ok is pressed is the db updated
	 */
	private List deletedDetails = new Vector(0,1);
	
	/**
	 * Sorts the model when a header is clicked; row indexes taken from the table are view indexes
	 * and must pass through getActualRow before they index model.
	 */
	private TableSorter sorter;
	
	/**
	 * Unsorted model with one AssetRegister per row, kept as the shadow object of column 0.
	 */
	private DCSTableModel model;
	
	/**
	 * Creates the frame
	 */
	public IfrmAssetRegisters() 
	{
		// Order matters: init hands the model to panelDetails, which initComponents creates.
		this.initComponents();
		this.init();
	}

	/*=========================================================
	 * 
	 * IFRAME RELATED METHODS
	 * 
	 *=========================================================*/
	public static IfrmAssetRegisters newIFrame()
	{
		// Hands back the frame reuseFrame finds under PAGENAME, or a fresh one when it returns
		// null.
		IfrmAssetRegisters ifrm = (IfrmAssetRegisters) reuseFrame(PAGENAME);
		if(ifrm == null)
		{
			return new IfrmAssetRegisters();
		}
		else
		{
			return ifrm;
		}
	}
	
	private void init()
	{
		this.actions = new Action[]{OK_ACTION, CANCEL_ACTION};
		super.setActions(actions);
		
		
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// If handleOK throws, dispose is skipped and the frame stays open with its unsaved
				// changes.
				if(isEventFiredByAction(e, OK_ACTION))
				{
					if(handleOK())
					{
						dispose();
					}
				}
				else if(isEventFiredByAction(e, CANCEL_ACTION))
				{
					dispose();
				}
			}
		});
		
		// The list is read from the database once, when the frame opens; later edits touch only
		// this model until OK.
		model = buildTM();
		sorter = new TableSorter(model);
		panelDetails.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(panelDetails.getTable());
		this.pack();
		// The packed size becomes the floor, so the user cannot shrink the frame below its
		// laid-out size.
		super.setMinimumSize(this.getSize());
	}
	

	public String getStringKey()
	{
		return this.PAGENAME;
	}

	public String getMenuName()
	{
		return "Asset Registers";
	}
	

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
setResizable(true);
setIconifiable(true);
setMaximizable(true);
setTitle("Asset Registers");
setClosable(true);
panelBody = new javax.swing.JPanel();
panelDetails = new ie.galrirel.beans.PanelDetailsTable();
panelBody.setLayout(new java.awt.GridBagLayout());
try {
// If registration throws TooManyListenersException, only the stack trace is printed and the
// panel's NEW, EDIT and DELETE commands reach no handler.
panelDetails.addActionListener(new java.awt.event.ActionListener() {
 public void actionPerformed(java.awt.event.ActionEvent evt) {
panelDetailsActionPerformed(evt);
 }});
} catch (TooManyListenersException e1) {
 e1.printStackTrace();
}
{
 java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
 gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
 gridBagConstraints1.weightx = 1.0;
 gridBagConstraints1.weighty = 1.0;
 panelBody.add(panelDetails, gridBagConstraints1);
}
getContentPane().setLayout(new java.awt.GridBagLayout());
{
 java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
 gridBagConstraints1.gridx = 0;
 gridBagConstraints1.gridy = 3;
 gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
 gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
 gridBagConstraints1.weightx = 1.0;
 gridBagConstraints1.weighty = 1.0;
 getContentPane().add(panelBody, gridBagConstraints1);
}
   
   pack();
 }

	/*=========================================================
	 * 
	 * EVENT HANDLERS
	 * 
	 *=========================================================*/
    private void panelDetailsActionPerformed(java.awt.event.ActionEvent evt)
    {
    	// Three separate string checks; any other command is ignored.
    	if(evt.getActionCommand().equals("NEW"))
    	{
    		handleNewAssetRegister();
    	}
    	
    	if(evt.getActionCommand().equals("EDIT"))
    	{
    		handleEditAssetRegister();
    	}

    	if(evt.getActionCommand().equals("DELETE"))
    	{
    		handleDeleteAssetRegister();
    	}
                 
    }

	/*=========================================================
	 * 
	 * BUSINESS LOGIC METHODS
	 * 
	 *=========================================================*/

    /**
     * userclicked the ok/save button
     */
    private boolean handleOK()
    {
		try
		{
			DBConnection.startTransaction();
			
			// Deletions are saved first; each queued record was marked with setDeleted before it
			// joined the list.
			for(int i = 0; i < this.deletedDetails.size(); i++)
			{
				AssetRegister currentAR = (AssetRegister)this.deletedDetails.get(i);
				currentAR.save();
			}

			// Deleted rows are gone from the model, so this loop never sees them; only dirty rows
			// are saved, so with three rows and one edited, save runs once.
			for(int row= 0; row < model.getRowCount(); row++)
			{
				AssetRegister currentAR = (AssetRegister)model.getShadowValueAt(row, 0);
				if(currentAR.getRow().isDirty())
				{// main record is dirty so save it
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
			DBConnection.commit();
		}
		catch (Throwable t)
		{
			// Any Throwable rolls back every save made in this pass; deletedDetails and the model
			// are left untouched, so pressing OK again retries the same work.
			DBConnection.rollback();
			throw new JDataRuntimeException("Asset Register failure", t);
		}
	    return true;
    }

	/*=========================================================
	 * 
	 * TABLE METHODS
	 * 
	 *=========================================================*/

	public DCSTableModel buildTM()
	{
		// Each entry in cols names a field read from every AssetRegister, and heads gives its
		// title at the same index, so both arrays must keep the same length and order.
		String [] cols = { "cod", "description"} ;
		String [] heads =  {"Code", "Description"} ;
		List all = AssetRegister.getList();
		return ie.galrirel.JData.Helper.buildTM(all, cols, heads, AssetRegister.getET());
	}



	private void handleNewAssetRegister() 
	{
		// Nothing is written here; the record reaches the database only through handleOK, once it
		// sits in the model.
		AssetRegister assetRegister = new AssetRegister();
		
		DlgAssetRegister dlg = new DlgAssetRegister(assetRegister); 

		dlg.setLocationRelativeTo(this);
		dlg.show();
		
		// 1 = dialog confirmed with OK
		if(dlg.getReturnStatus() == DlgAssetRegister.RET_OK)
		{
			// On cancel the new object is dropped and the model is unchanged.
			Helper.addShadowObject2TM(model, assetRegister);
		}
    }

	private void handleEditAssetRegister() 
	{
		// A view row in sorted order; -1 means nothing is selected, and the method does nothing.
		int    row = panelDetails.getTable().getSelectedRow();
		if(row == -1)	return;
		// For example, with the table sorted by description so view row 0 shows model row 4, this
		// yields 4.
		row = sorter.getActualRow(row);

		// The dialog edits the very object the model holds, so its changes stay in memory until
		// handleOK saves them.
		AssetRegister assetRegister = (AssetRegister)model.getShadowValueAt(row, 0); 
		DlgAssetRegister dlg = new DlgAssetRegister(assetRegister);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if(dlg.getReturnStatus() == DlgAssetRegister.RET_OK)
		{
			// After OK the row's cells are redrawn from the edited object.
			Helper.refreshDCSTableModelRow(model, row);
		}
    }


	private void handleDeleteAssetRegister() 
	{
		int    row = panelDetails.getTable().getSelectedRow();
		if(row == -1)	return;
		row = sorter.getActualRow(row);
		
		AssetRegister assetRegister = (AssetRegister)model.getShadowValueAt(row, 0); 

		// The canDelete check runs before confirmation; per its message, a register holding items
		// in stock is refused outright.
		if(assetRegister.canDelete() == false)
		{
			Helper.msgBoxE(this, "Cannot delete this Asset register as it \ncontains items which are in stock", "Unable to perform delete");
			return;
		}
		
		if(Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Asset Register", "Confrim Delete") == false)
		{
			return;
		}
		
		//remember all deleted
		if(assetRegister.isPersistent())
		{
			assetRegister.setDeleted();
			deletedDetails.add(assetRegister);
		}

		// Removes by model index; rows after it move up by one.
		model.removeDataRow(row);
    }

	javax.swing.JPanel panelBody;
	ie.galrirel.beans.PanelDetailsTable panelDetails;

	

	public static void main(String[] args) 
	{		
		// Standalone harness: configuration and the database connection must exist before the
		// frame is built, since init loads the list.
		Configuration.create("config.ini");
		
		DBConnection.newConnection("podevelop");
		
		
		// create main app window
		JFrame testFrame = new JFrame();
		JDesktopPane desktop = new JDesktopPane();
		testFrame.getContentPane().setLayout(new BorderLayout());
		testFrame.getContentPane().add(desktop, BorderLayout.CENTER);
		testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Desktop and master frame are registered with the helpers before the frame is shown.
		HelperSwing.setDesktop(desktop);
		Helper.setMasterFrame(testFrame);
		
		// test code
		IfrmAssetRegisters obj = new IfrmAssetRegisters();
		
		testFrame.show();
		testFrame.setExtendedState(testFrame.MAXIMIZED_BOTH);
		
		obj.showMe(false);
	}



} // END CLASS
