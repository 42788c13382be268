/*
 * Shows disposal types in a sortable Code/Description table inside an internal frame and lets the
 * user add, edit and delete them, holding all changes in memory until OK. New and edited records
 * go through DlgDispType; a deleted record that already exists in the database is marked and
 * queued in deletedDetails, and its row is removed from the model. On OK, handleOK saves the
 * queued deletions, then every dirty row, in one transaction, and the frame closes. A failure
 * rolls the transaction back, and Cancel closes without writing anything.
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
import ie.torletec.hire.Disptypes;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;

public class IfrmDispType extends  DCSInternalFrame 
{

	/**
	 * Key used by reuseFrame to find an open frame and returned by getStringKey; the two must
	 * match.
	 */
	private static final String PAGENAME = "ie.galrirel.PointOfHireUI.IfrmDispType";

	private Action[] actions;
	
	/**
	 * keeps track of details deleted
	 * only when ok is pressed is the db updated
	 */
	private List deletedDetails = new Vector(0,1);
	
	/**
	 * Table row indexes are view indexes in this sorter's order and must be mapped with
	 * getActualRow before use on model.
	 */
	private TableSorter sorter;
	
	/**
	 * One Disptypes object per row, kept as the shadow object of column 0.
	 */
	private DCSTableModel model;
	
	/**
	 * Creates the frame
	 */
	public IfrmDispType() 
	{
		// initComponents must come first, because init sets the model on panelDetails.
		this.initComponents();
		this.init();
	}

	/*=========================================================
	 * 
	 * IFRAME RELATED METHODS
	 * 
	 *=========================================================*/
	public static IfrmDispType newIFrame()
	{
		// Reuses the open frame when reuseFrame finds one under PAGENAME, otherwise builds a new
		// one.
		IfrmDispType ifrm = (IfrmDispType) reuseFrame(PAGENAME);
		if(ifrm == null)
		{
			return new IfrmDispType();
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
				if(isEventFiredByAction(e, OK_ACTION))
				{
					// When handleOK throws, dispose is never reached and the frame stays open.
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
		
		// Loaded once, when the frame opens; edits change only this model until OK.
		model = buildTM();
		sorter = new TableSorter(model);
		panelDetails.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(panelDetails.getTable());
		this.pack();
		// Keeps the frame from shrinking below its packed size.
		super.setMinimumSize(this.getSize());
	}
	

	public String getStringKey()
	{
		return this.PAGENAME;
	}

	public String getMenuName()
	{
		return "Disposal Types";
	}
	

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
setResizable(true);
setIconifiable(true);
setMaximizable(true);
setTitle("Disposal Types");
setClosable(true);
panelBody = new javax.swing.JPanel();
panelDetails = new ie.galrirel.beans.PanelDetailsTable();
panelBody.setLayout(new java.awt.GridBagLayout());
try {
// If this throws, the trace is printed and the panel's commands go unhandled.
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
    	// The command string picks the handler; unknown commands fall through with no effect.
    	if(evt.getActionCommand().equals("NEW"))
    	{
    		handleNewDispType();
    	}
    	
    	if(evt.getActionCommand().equals("EDIT"))
    	{
    		handleEditDispType();
    	}

    	if(evt.getActionCommand().equals("DELETE"))
    	{
    		handleDeleteDispType();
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
			
			// Queued deletions are saved before any other change; each was marked with setDeleted
			// in handleDeleteDispType.
			for(int i = 0; i < this.deletedDetails.size(); i++)
			{
				Disptypes currentDispType = (Disptypes)this.deletedDetails.get(i);
				currentDispType.save();
			}

			// Removed rows are absent here, and clean rows are skipped, so only records changed in
			// this session are saved.
			for(int row= 0; row < model.getRowCount(); row++)
			{
				Disptypes currentDispType = (Disptypes)model.getShadowValueAt(row, 0);
				if(currentDispType.getRow().isDirty())
				{// main record is dirty so save it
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
			DBConnection.commit();
		}
		catch (Throwable t)
		{
			// Undoes every save in this pass; the in-memory lists are kept, so OK can be pressed
			// again.
			DBConnection.rollback();
			throw new JDataRuntimeException("Disposal Type failure", t);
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
		// Field names and titles pair by index, so the two arrays must stay aligned.
		String [] cols = { "cod", "description"} ;
		String [] heads =  {"Code", "Description"} ;
		List all = Disptypes.getList();
		return ie.galrirel.JData.Helper.buildTM(all, cols, heads, Disptypes.getET());
	}



	private void handleNewDispType() 
	{
		// Not saved here; it is written by handleOK after joining the model.
		Disptypes dispType = new Disptypes();
		
		DlgDispType dlg = new DlgDispType(dispType); 

		dlg.setLocationRelativeTo(this);
		dlg.show();
		
		// 1 = dialog confirmed with OK
		if(dlg.getReturnStatus() == DlgDispType.RET_OK)
		{
			// A cancelled dialog leaves the model unchanged and the object is discarded.
			Helper.addShadowObject2TM(model, dispType);
		}
    }

	private void handleEditDispType() 
	{
		// -1 means no selection, and nothing happens.
		int    row = panelDetails.getTable().getSelectedRow();
		if(row == -1)	return;
		// Maps the sorted view row to its model row, for example view row 0 to model row 4.
		row = sorter.getActualRow(row);

		// The dialog edits the same instance the model holds, so changes wait in memory for
		// handleOK.
		Disptypes dispType = (Disptypes)model.getShadowValueAt(row, 0); 
		DlgDispType dlg = new DlgDispType(dispType);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if(dlg.getReturnStatus() == DlgDispType.RET_OK)
		{
			// The row is redrawn only when the dialog returns OK.
			Helper.refreshDCSTableModelRow(model, row);
		}
    }


	private void handleDeleteDispType() 
	{
		int    row = panelDetails.getTable().getSelectedRow();
		if(row == -1)	return;
		row = sorter.getActualRow(row);
		
		Disptypes dispType = (Disptypes)model.getShadowValueAt(row, 0); 

		// Unlike asset registers, there is no canDelete check; only the user's confirmation is
		// asked.
		if(Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Disposal Type", "Confrim Delete") == false)
		{
			return;
		}
		
		//remember all deleted
		if(dispType.isPersistent())
		{
			dispType.setDeleted();
			deletedDetails.add(dispType);
		}

		// Rows after the removed one shift up by one model index.
		model.removeDataRow(row);
    }

	javax.swing.JPanel panelBody;
	ie.galrirel.beans.PanelDetailsTable panelDetails;

	

	public static void main(String[] args) 
	{		
		// Configuration and the connection must be set up before the constructor, because init
		// reads the list from the database.
		Configuration.create("config.ini");
		
		DBConnection.newConnection("podevelop");
		
		
		// create main app window
		JFrame testFrame = new JFrame();
		JDesktopPane desktop = new JDesktopPane();
		testFrame.getContentPane().setLayout(new BorderLayout());
		testFrame.getContentPane().add(desktop, BorderLayout.CENTER);
		testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		HelperSwing.setDesktop(desktop);
		Helper.setMasterFrame(testFrame);
		
		// test code
		IfrmDispType obj = new IfrmDispType();
		
		testFrame.show();
		testFrame.setExtendedState(testFrame.MAXIMIZED_BOTH);
		
		obj.showMe(false);
	}



} // END CLASS
