/*
 * Lists hire calendars in a table and lets the user add or edit them. Selecting New or Edit on the
 * table panel opens further dialogs; a new calendar is saved and then appended to the table model.
 * Callers open the dialog and then read getReturnStatus, which is set only when OK or Cancel
 * closes it.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.HireCalendar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TooManyListenersException;

import javax.swing.Action;

public class DlgHireCalendarList extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Stays RET_CANCEL unless OK passes handleOK, so closing the window any other way reports a
	 * cancel.
	 */
	private int returnStatus = RET_CANCEL;

	private Action[] actions;
	private DCSTableModel model;


    public DlgHireCalendarList()
	{
        initComponents();
        init();
    }


	/**
	 * Needs panelDetailsTable1, so it must run after initComponents, as the constructor does.
	 */
	public void init()
	{
		panelDetailsTable1.setDeleteVisible(false);

		model = HireCalendar.hireCalendarTM();
		panelDetailsTable1.setModel(model);

		actions = new Action[] { CANCEL_ACTION, OK_ACTION };
		super.setActions(actions);
		// Cancel closes at once; OK closes only when handleOK returns true, otherwise the dialog
		// stays open.
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, CANCEL_ACTION))
				{
					doClose(RET_CANCEL);
				}
				else if (isEventFiredByAction(e, OK_ACTION))
				{
					if (handleOK())
					{
						doClose(RET_OK);
					}
				}
			}
		});
		// make Escape key work
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		// set the default button
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
		// causes the windowsclosing callback fn to catch windows close events
		addWindowListener(new WindowAdapter()
		{
			// Closes without going through doClose, so returnStatus keeps its current value.
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});
		// layout the panel
		pack();
		// prevent the dialog being shrunk to zero
		setMinimumSize(getSize());
	}


    private void initComponents()//GEN-BEGIN:initComponents
    {
		panelDetailsTable1 = new PanelDetailsTable();
		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Calendar List");
		try
		{
			// If this throws, the stack trace is printed and the dialog still opens, but New and
			// Edit on the panel never reach panelDetailsTable1ActionPerformed.
			panelDetailsTable1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					panelDetailsTable1ActionPerformed(evt);
				}
			});
		}
		catch ( TooManyListenersException e1 )
		{
			e1.printStackTrace();
		}
		GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);gridBagConstraints.weightx = 1.0;gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelDetailsTable1, gridBagConstraints);

        pack();
    }//GEN-END:initComponents


    private void panelDetailsTable1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_panelDetailsTable1ActionPerformed
    {//GEN-HEADEREND:event_panelDetailsTable1ActionPerformed
		// Commands are matched ignoring case; any other command from the panel is ignored.
		if ("NEW".equalsIgnoreCase(evt.getActionCommand()))
		{
			handleNew();
		}
		else if ("EDIT".equalsIgnoreCase(evt.getActionCommand()))
		{
			handleEdit();
		}
	}//GEN-LAST:event_panelDetailsTable1ActionPerformed


	/**
	 * Asks for a name and year first, then opens the calendar editor for them. A row is added only
	 * when both dialogs return 1 and the calendar is saved.
	 */
	private void handleNew()
	{
		DlgChooseHireCalendar.Parameters params = new DlgChooseHireCalendar.Parameters();
		DlgChooseHireCalendar dlgChoose = new DlgChooseHireCalendar(params);
		dlgChoose.showMe(false);
		if (dlgChoose.getReturnStatus() == 1)
		{
			DlgHireCalendar dlg = new DlgHireCalendar(params.getName(), params.getYear());//blank/new
			dlg.showMe(false);

			if (dlg.getReturnStatus() == 1)
			{
				// Save the new calendar and add it to the model
				dlg.save();
				// The year goes into column 1 as a Short; handleEdit reads that column as a
				// Number, so it accepts this type.
				model.addDataRow(new Object[]{params.getName(), new Short((short)params.getYear().intValue())});

			}
		}
	}


	private void handleEdit()
	{
		int row = panelDetailsTable1.getSelectedRow();
		// -1 means no row is selected, so there is nothing to edit.
		if (row == -1)
			return;

		// Column 0 holds the calendar name and column 1 its year, as handleNew writes them.
		String name = (String)panelDetailsTable1.getTable().getModel().getValueAt(row, 0);
		Number num = (Number)panelDetailsTable1.getTable().getModel().getValueAt(row, 1);
		Integer year = num.intValue();
		
		DlgHireCalendar dlg = new DlgHireCalendar(name, year);
		dlg.showMe(false);

		if (dlg.getReturnStatus() == 1)
		{
			// Saves the calendar only; the table row is left as it is.
			dlg.save();
		}
	}


	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		return result.toString();
	}


	private boolean handleOK()
	{
		String errorMessages = getErrorMessages();

		// A non-empty message shows an error box and keeps the dialog open.
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");

			return false;
		}

		return true;
	}


	private void doClose(int retStatus)
	{
		// Set before dispose so the caller sees the status once the dialog is closed.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}


	public int getReturnStatus()
	{
		return this.returnStatus;
	}


    // Variables declaration - do not modify//GEN-BEGIN:variables
    PanelDetailsTable panelDetailsTable1;
    // End of variables declaration//GEN-END:variables

}
