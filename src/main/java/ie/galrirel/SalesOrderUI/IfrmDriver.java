/*
 * Shows the driver list in an editable table and handles its NEW, EDIT and DELETE commands, saving
 * each change through the Driver object. newIFrame returns the frame that reuseFrame finds under
 * PAGENAME, or builds a new one when it finds none. The constructor lays out the table, then init
 * wires the Close button and the table listener and loads the model through buildTM, which all
 * three handlers then update. Save failures are shown to the user through Helper.errorMessage
 * rather than thrown.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.Driver;

import javax.swing.Action;

public class IfrmDriver extends DCSInternalFrame
{
	private DCSTableModel model = null;
	/**
	 * The key passed to reuseFrame; it equals this class's fully qualified name.
	 */
	private final static String PAGENAME = "ie.galrirel.SalesOrderUI.IfrmDriver";
	/**
	 * Constructor
	 */
	public IfrmDriver()
	{
		initComponents();
		init();
	}

	/**
	 * Instantiate the IFrame, reusing an open one if present
	 */
	public static IfrmDriver newIFrame()
	{
		// Whatever reuseFrame returns for this key is cast to IfrmDriver, so it must be an
		// IfrmDriver or null.
		IfrmDriver ifrm = (IfrmDriver)reuseFrame(PAGENAME);
		if (ifrm == null)
			return new IfrmDriver();
		else
			return ifrm;
	}

	// ----------------------------------------------------------
	// GUI construction
	// ----------------------------------------------------------
	private void initComponents()
	{
		drivers = new PanelDetailsTable();

		java.awt.GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new java.awt.GridBagLayout());
		// This size applies to the table panel; the frame later gets its own preferred and minimum
		// size of 320x320.
		drivers.setPreferredSize(new java.awt.Dimension(400, 404));


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		getContentPane().add(drivers, gridBagConstraints);

		pack();
	}

	private void init()
	{
		//------------------------------------------------
		// Window Buttons
		//------------------------------------------------
		super.setActions(new Action[]{CLOSE_ACTION}, false);
		super.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				setVisible(false);
				dispose();
			}
		});

		super.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		//------------------------------------------------
		// Pannel Buttons
		//------------------------------------------------
		try
		{
			// If the listener is refused, only a stack trace is printed and the table's buttons
			// have no effect.
			drivers.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					driversActionPerformed(e);
				}
			});
		} catch (java.util.TooManyListenersException e1)
		{
			e1.printStackTrace();
		}

		// The model is built after the listener is wired, and the drivers panel already exists
		// from initComponents.
		buildTM();

		//------------------------------------------------
		// General
		//------------------------------------------------
		drivers.setEditable(true);
		setResizable(true);
		setMaximizable(false);
		setClosable(true);
		setTitle("Driver List");
		// The frame may be resized but never below 320x320, because the minimum equals the
		// preferred size.
		setPreferredSize(320, 320);
        setMinimumSize(new java.awt.Dimension(320, 320));


	}

	private void driversActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The three checks are independent, and an unknown command is ignored.
		if(evt.getActionCommand().equals("NEW"))
			handleNewDriver();

		if(evt.getActionCommand().equals("EDIT"))
			handleEditDriver();

		if(evt.getActionCommand().equals("DELETE"))
			handleDeleteDriver();

	}

	// ----------------------------------------------------------
	// END :- GUI construction
	// ----------------------------------------------------------

	// ----------------------------------------------------------
	// Attributes
	// ----------------------------------------------------------

	private PanelDetailsTable drivers;

    //----------------------------
    // Panel Table Data
    //---------------------------------------
    /** Populate the TableModel
     */
    public void buildTM()
    {
        // Replaces any earlier model with a fresh one from Driver.modelDrivers, and the handlers
        // work on this instance. Being public, it can be called again to reload the list.
        model = Driver.modelDrivers();
        drivers.setModel(model);
    }


    //---------------------------------------
    // Driver Editor
    //---------------------------------------

	/** Creates a new Driver **/
	private void handleNewDriver()
	{
		// The dialog edits this new, unsaved Driver directly, so its fields are already set when
		// OK is returned.
		Driver driver = new Driver();
		DlgDriverEditor dlg = new DlgDriverEditor(driver);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		// If the save fails, an error is shown and no row is
		// added.
		if (dlg.getReturnStatus() == DlgDriverEditor.RET_OK)
		{
			try
			{
				driver.save();
				Helper.addShadowObject2TM(model, driver);
			}
			catch(JDataUserException jdue)
			{
				Helper.errorMessage(this, jdue, "Error Creating New Driver");
			}


		}

	}

	/** Edits the selected Driver **/
	private void handleEditDriver()
	{
		int row = drivers.getTable().getSelectedRow();

		if (row==-1)
		{
			return;
		}

		// The view row index is used directly as the model row, so the table's rows must line up
		// with the model's.
		Driver editdetail = (Driver) model.getShadowValueAt(row, 0);

		DlgDriverEditor dlg = new DlgDriverEditor(editdetail);
        dlg.setLocationRelativeTo(this);
		dlg.show();

		if (dlg.getReturnStatus() == DlgDriverEditor.RET_OK)
		{
			try
			{
				editdetail.save();
				// The row is redrawn only if the save succeeds; on failure the Driver keeps the
				// dialog's changes but the row is not refreshed.
				Helper.refreshDCSTableModelRow(model, row);
			}
			catch(JDataUserException jdue)
			{
				Helper.errorMessage(this, jdue, "Error Editing Driver");
			}


		}
	}

	/** Deletes the selected Driver **/
	private void handleDeleteDriver()
	{

		int row = drivers.getTable().getSelectedRow();

		if (row == -1)
		{
			return;
		}

		if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Driver", "Confrim Delete"))
		{
			return;
		}

		Driver detail = (Driver) model.getShadowValueAt(row, 0);
		try
		{
			// The row leaves the table before the delete is saved, so if the save fails the error
			// is shown while the row is already gone from the table.
			model.removeDataRow(row);
			// Deletion is done by marking the Driver deleted and then saving it, with no check on
			// whether it was ever stored.
			detail.setDeleted();
			detail.save();
		}
		catch(JDataUserException jdue)
		{
			Helper.errorMessage(this, jdue, "Error Deleting Driver");
		}


	}

}
