/*
 * Shows the hire calendars from HireCalendar.hireCalendarTM() in a details table and lets the user
 * add or edit them through follow-up dialogs. The table's NEW and EDIT commands go to handleNew
 * and handleEdit. Each of these opens DlgHireCalendar and calls its save when it returns RET_OK;
 * handleNew also appends a name/year row to the shared model. OK and Cancel close the dialog and
 * record the outcome for getReturnStatus.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.hire.HireCalendar;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;

public class DlgHireCalendarList extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * This stays RET_CANCEL unless OK passes handleOK; closing through the window frame leaves it
	 * unchanged.
	 */
	private int returnStatus = RET_CANCEL;
	private Action[] actions;
	
	private DCSTableModel model;
	
	public DlgHireCalendarList() {
		super();
		initComponents();
		init();
	}

	public void init()
	{
		// Only adding and editing are offered, since the table's command handler reacts to NEW and
		// EDIT alone.
		panelDetailsTable1.setDeleteVisible(false);
		
		// The model is kept in a field so handleNew can append rows after a calendar is created.
		model = HireCalendar.hireCalendarTM();
		panelDetailsTable1.setModel(model);
		
		actions = new Action[] { CANCEL_ACTION, OK_ACTION };
		super.setActions(actions);

		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK closes only when handleOK returns true, so reported errors keep the dialog
				// open.
				if (isEventFiredByAction(e, CANCEL_ACTION))
					doClose(RET_CANCEL);
				else if (isEventFiredByAction(e, OK_ACTION) && handleOK())
					doClose(RET_OK);
			}
		});

		super.makeCancellable(getButtonForAction(CANCEL_ACTION));

		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});

		pack();
		// Fixing the minimum size to the packed size stops the dialog being shrunk below its
		// initial layout.
		setMinimumSize(getSize());
	}	 
	
	private void initComponents() {//GEN-BEGIN:initComponents
		panelDetailsTable1 = new ie.galrirel.beans.PanelDetailsTable();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Calendar List");
		try {
			panelDetailsTable1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					panelDetailsTable1ActionPerformed(evt);
				}
			});

		} catch (java.util.TooManyListenersException e) {
			e.printStackTrace();
		}
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelDetailsTable1, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	/**
	 * Commands are matched case-insensitively, and any other command is ignored.
	 */
	private void panelDetailsTable1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_panelDetailsTable1ActionPerformed
		if ("NEW".equalsIgnoreCase(evt.getActionCommand()))
			handleNew();
		else if ("EDIT".equalsIgnoreCase(evt.getActionCommand()))
			handleEdit();
	}//GEN-LAST:event_panelDetailsTable1ActionPerformed

	/**
	 * This is a two-step flow: DlgChooseHireCalendar fills params with a name and year, and only
	 * if that returns RET_OK is DlgHireCalendar opened for them. The row is added after save, with
	 * the year narrowed to a Short (for example 2024 becomes (short)2024) so column 1 holds the
	 * type handleEdit casts to.
	 */
	private void handleNew()
	{
		DlgChooseHireCalendar.Parameters params = new DlgChooseHireCalendar.Parameters();
		DlgChooseHireCalendar dlgChoose = new DlgChooseHireCalendar(params);
		dlgChoose.showMe(false);
		if(dlgChoose.getReturnStatus() == RET_OK)
		{
			DlgHireCalendar dlg = new DlgHireCalendar(params.getName(), params.getYear());
			dlg.showMe(false);
			if(dlg.getReturnStatus() == RET_OK)
			{
				dlg.save();
				model.addDataRow(new Object[]{params.getName(), new Short((short)params.getYear().intValue())});
			}
		}
	}
	
	/**
	 * Returns quietly when no row is selected (-1). Column 0 is read as the name and column 1 as a
	 * Short year, widened to Integer for DlgHireCalendar; the table row itself is not refreshed
	 * after save.
	 */
	private void handleEdit()
	{
		int row = panelDetailsTable1.getTable().getSelectedRow();
		if(row == -1)
			return;
		String name = (String)panelDetailsTable1.getTable().getModel().getValueAt(row, 0);
		Integer year = new Integer(((Short)panelDetailsTable1.getTable().getModel().getValueAt(row, 1)).intValue());
		DlgHireCalendar dlg = new DlgHireCalendar(name, year); 
		dlg.showMe(false);
		if(dlg.getReturnStatus() == RET_OK)
			dlg.save();
	}
	
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		return result.toString();
	}
	
	/**
	 * Shows the collected messages and returns false when getErrorMessages yields any text;
	 * otherwise returns true.
	 */
	private boolean handleOK()
	{
		String errorMessages = getErrorMessages();
		if(errorMessages.length() > 0)
		{
			Helper.msgBoxE(this,
					"The following errors were found\n" + errorMessages,
					"Could not save");
			return false;
		}
		return true;
	}
	
	/**
	 * The status is stored before hiding and disposing, so getReturnStatus stays readable after
	 * the dialog closes.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	public int getReturnStatus()
	{
		return returnStatus;
	}
	
    PanelDetailsTable panelDetailsTable1;
    
    /**
     * Standalone launcher: reads config.ini, opens the "podevelop" connection and applies the
     * Alloy look and feel before building the dialog, then ends the JVM once the dialog is closed.
     */
    public static void main (String args[])
    {
    	Configuration.create("config.ini");
    	DBConnection.newConnection("podevelop");
    	
    	/* For Alloy Look and feel */
        DcsFormMain.setupAlloy(); 
        
        DlgHireCalendarList obj = new DlgHireCalendarList();
        obj.addWindowListener(new WindowAdapter(){public void windowClosed(WindowEvent e) { System.exit(0);}});
        obj.showMe(false);
    }
}
