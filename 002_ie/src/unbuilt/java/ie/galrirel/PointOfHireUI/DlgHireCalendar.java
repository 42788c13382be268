/*
 * Shows a HireYearView for one name and year in a dialog whose OK and Cancel buttons only close it
 * and record the return status. Saving is left to the caller, who calls save() so that the view
 * saves the year.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;

import javax.swing.Action;

public class DlgHireCalendar extends DCSDialog
{

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	private int returnStatus = RET_CANCEL;
	private	Action[]		actions;
	

	HireYearView hireYearView;

	/**
	 * year must not be null, since its intValue is used in the title; name may be null, as main
	 * passes. The year is opened before init packs the dialog.
	 */
	public DlgHireCalendar(String name, Integer year)
	{
		initComponents();
		hireYearView.openYear(year, name);
		this.setTitle("Calendar [Name: "+ name + ", Year: " + year.intValue() + "]");
		
		init();
	}
	
	public void init()
	{
		// setActions is called here without the second argument that the disposal line editor
		// passes.
		actions = new Action[] {CANCEL_ACTION, OK_ACTION};
		super.setActions(actions);
		super.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
			    if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
			    	doClose(RET_CANCEL);
			    else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
			    {
			    	if (handleOK())
			    		doClose(RET_OK);
			    }
			}
		});
		
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
		
        // Hides and disposes without setting returnStatus, so the caller sees RET_CANCEL.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
 	       public void windowClosing(java.awt.event.WindowEvent evt) {
 	            setVisible(false);
	            dispose();
	        }
        });
        
        pack();
	    setMinimumSize(getSize());
		
	}
	

	private void initComponents()
	{

		hireYearView = new HireYearView();
		
        GridBagConstraints gridBagConstraints;

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(hireYearView, gridBagConstraints);

        pack();
	}

	

	/**
	 * Always returns an empty string, so handleOK always succeeds and OK always closes with
	 * RET_OK.
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		return result.toString();
	}

	private boolean handleOK()
	{
		String errorMessages = getErrorMessages();
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, new StringBuffer().append("The following errors were found\n").append(errorMessages).toString(), "Could not save");
			return false;
		}

		return true;

	}
	
	/**
	 * Nothing in this dialog calls this, not even OK. A caller that wants the year saved must call
	 * it, for example after getReturnStatus returns RET_OK.
	 */
	public void save()
	{
		hireYearView.saveYear();
	}

	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	* @return the return status of this dialog - one of RET_OK or RET_CANCEL
	*/
	public int getReturnStatus()
	{
		return returnStatus;
	}

	public static void main(String args[])
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("podevelop");
		// Opens the calendar for the current year with a null name; closing the dialog exits the
		// JVM.
		DlgHireCalendar obj = new DlgHireCalendar(null, Integer.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
		obj.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosed(java.awt.event.WindowEvent e)
			{
				System.exit(0);
			}
		});
		obj.pack();
		obj.showMe(false);
	}

	

}
