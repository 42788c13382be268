/*
 * Lists every part name in a table and lets the user add, edit or delete them. The constructor
 * builds the table panel, then wires the Close button and loads the data. The panel's NEW, EDIT
 * and DELETE commands go through panelSerialsActionPerformed to handlers that open
 * DlgPartNameEditor or mark the selected part name deleted. Each handler then reloads the full
 * list into thisModel, so the table and model stay in step.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.PartName;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 
 * The Dialog for displaying/updating part names
 * 
 */

public class DlgPartName extends DCSDialog 
{
	
	private PanelDetailsTable	panelSerials;
	
	/**
	 * Replaced on every buildTM call; the edit and delete handlers read selected rows from it, so
	 * it must be the model currently shown in panelSerials.
	 */
	DCSTableModel	thisModel = null;

	/** Creates a new instance of DlgPartName */
	public DlgPartName()
	{
		super();
		
		// Must run before init, because init calls buildTM, which sets the model on panelSerials
		// and would fail if the panel were not yet created.
		initComponents();

		init();

	}
	
	/** init this item */
	private void init()
	{
		super.setActions(new Action[]{ CLOSE_ACTION });
		/* Add the handlers for our buttons */
		super.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				if (DCSDialog.isEventFiredByAction(e, CLOSE_ACTION))
				{
					setVisible(false);
					dispose();
				}
			}
		});
		/* Handle windows close event - same as pressing cancel */
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				/* Close the Window */
				setVisible(false);
				dispose();
				
			}
		});
		
		buildTM();

		pack();
		

	}

	private void initComponents() {

		panelSerials = new PanelDetailsTable();

		getContentPane().setLayout(new GridBagLayout());

		setTitle("Part Names");

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		panelSerials.setMinimumSize(new Dimension(375, 400));
		panelSerials.setPreferredSize(new Dimension(375, 400));
		// If addActionListener throws TooManyListenersException, the stack trace is printed and
		// construction continues without this listener.
		try {
			panelSerials.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					panelSerialsActionPerformed(evt);
				}
			});

		} catch (java.util.TooManyListenersException e) {
			e.printStackTrace();
		}

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(panelSerials, gridBagConstraints);

		pack();
	}

	private void panelSerialsActionPerformed(java.awt.event.ActionEvent evt) {
		// Each command is checked separately by exact, case-sensitive match; any other command
		// string is ignored.
		if (evt.getActionCommand().equals("NEW"))
			handleNewDetail();
		if (evt.getActionCommand().equals("EDIT"))
			handleEditDetail();
		if (evt.getActionCommand().equals("DELETE"))
			handleDeleteDetail();
	}

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	/** Initialise the table model */
	private void buildTM() 
	{
		List items = PartName.listAllPartNames();
		String[] cols = {"description"} ;
		String[] headings = {"Description"};
		DCSTableModel result = Helper.buildTM(items, cols, headings, PartName.getET());
		thisModel = result;
		panelSerials.setModel(thisModel);
	}

	private void handleNewDetail() 
	{
		// The list is reloaded after showMe returns, so the table shows whatever the editor saved.
		new DlgPartNameEditor(new PartName()).showMe();
		buildTM();
	}

	private void handleEditDetail() 
	{
		int	row = panelSerials.getTable().getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, so the edit is skipped.
		if (row < 0)
			return;
		
		// Column 0's shadow value is the PartName object behind the displayed description, not the
		// text itself.
		PartName anItem = (PartName) thisModel.getShadowValueAt(row, 0);
		new DlgPartNameEditor(anItem).showMe();
		buildTM();
	}

	private void handleDeleteDetail()
	{
		
		int	row = panelSerials.getTable().getSelectedRow();
		
		if (row < 0)
			return;
		
		PartName anItem = (PartName) thisModel.getShadowValueAt(row, 0);

		int	result = Helper.msgBoxYesNo(this, "Do you wish to delete this part name?", "Confirmation");
		// Only an explicit Yes goes ahead with the delete; any other answer cancels.
		if(result != JOptionPane.YES_OPTION){
			return;
		}

		try{
			/* mark for deleting, save it to the db */
			anItem.setDeleted();
			anItem.save();
		}
		catch(JDataUserException ex){
			// The checked save error is rethrown unchecked, so buildTM is skipped and the error
			// leaves the action handler.
			throw new JDataRuntimeException("Error deleting part name" , ex);
		}
		buildTM();
	}
}
