/*
 * Edits the description and nominal of one IHireDeptGroup supplied by the caller. The constructor
 * builds the fields, wires Save and Cancel, then copies the object's current values into the
 * fields. Save validates both fields and, only when nothing is missing, writes the nominal code
 * and description back onto that same object and closes with RET_OK. Persisting is left to the
 * caller, which reads getReturnStatus after the dialog closes and decides whether to save or
 * revert the object.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.IHireDeptGroup;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Action;

public class DlgHireDeptEditor extends DCSDialog 
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	private int returnStatus = RET_CANCEL;
	/**
	 * The object belongs to the caller and is changed in place only by a successful Save; Cancel
	 * or closing the window leaves it untouched.
	 */
	private IHireDeptGroup thisHireDept;
	
	/**
	 * The order matters: initComponents creates the fields, init wires them, and displayHireDept
	 * fills them, so each step needs the one before it.
	 */
	public DlgHireDeptEditor(IHireDeptGroup hireDept) {
		super();
		thisHireDept = hireDept;
		
		initComponents();
		init();
		displayHireDept();
	}
	
	private void init()
	{
		super.setActions(new Action[] { SAVE_ACTION, CANCEL_ACTION });
		
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Buttons are identified by comparing the action command with each action's NAME,
				// case-insensitively. Save does not close by itself; updateHireDept closes only
				// when validation passes.
				if(e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME)))
				{
					updateHireDept();
				}else
					if(e.getActionCommand().equalsIgnoreCase((String)CANCEL_ACTION.getValue(Action.NAME)))
					{
						doClose(RET_CANCEL);
					}
			}
		});
		
		// Closing the window disposes the dialog without touching returnStatus, so the caller sees
		// RET_CANCEL.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();
			}
		});
		
		beanNominalDescription.attachTo(beanNominalSearch);
		
		pack();
		// The packed size is final because the dialog cannot be resized.
		setResizable(false);
	}
	
	/**
	 * The title depends on isHireDept: a top-level department gets "Group Editor" and anything
	 * else "Sub Group Editor". Null values leave a field blank, so a freshly created object opens
	 * with empty fields.
	 */
	private void displayHireDept()
	{
		if(thisHireDept.isHireDept())
			setTitle("Group Editor");
		else
			setTitle("Sub Group Editor");
		
		if(thisHireDept.getNominal() != null)
			beanNominalSearch.setNominal(thisHireDept.getNominal());
		
		if(thisHireDept.getDescr() != null)
			ftxtDescription.setText(thisHireDept.getDescr());
	}
	
	/**
	 * Collects one line per problem, each prefixed with a newline so it sits under the header in
	 * the message box. For example, with both fields missing the result is "\nNominal not
	 * selected\nDescription not entered". An empty string means the input is valid.
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer("");
		if(beanNominalSearch.getNominal() == null)
			result.append("\nNominal not selected");
		if(ftxtDescription.getText().length() == 0)
			result.append("\nDescription not entered");
		return result.toString();
	}
	
	/**
	 * Validation runs before any write-back, so getCod() is only reached when a nominal is
	 * selected. On errors the dialog stays open and the object is unchanged.
	 */
	private void updateHireDept()
	{
		String errorMessages = getErrorMessages();
		if(errorMessages.length() != 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Errors found");
			return;
		}
		thisHireDept.setNominal(beanNominalSearch.getNominal().getCod());
		thisHireDept.setDescr(ftxtDescription.getText());
		doClose(RET_OK);
	}
	
	/**
	 * The status is stored before disposing, so getReturnStatus still answers after the dialog
	 * closes.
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
	
	/**
	 * Description takes row 0, Nominal takes row 1, and the description bean takes row 2 across
	 * both columns. The gridy values set the rows, whatever order the components are added in.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		lblNominal = new javax.swing.JLabel();
		lblDescription = new javax.swing.JLabel();
		ftxtDescription = new ie.galrirel.JData.FocusFormattedTextField();
		beanNominalSearch = new ie.galrirel.beans.BeanNominalSearch();
		beanNominalDescription = new ie.galrirel.beans.BeanOneLineDescription();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		lblNominal.setText("Nominal");
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;

		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		getContentPane().add(lblNominal, gridBagConstraints);

		lblDescription.setText("Description");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;

		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		getContentPane().add(lblDescription, gridBagConstraints);

		ftxtDescription.setColumns(30);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;

		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		getContentPane().add(ftxtDescription, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		getContentPane().add(beanNominalSearch, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		getContentPane().add(beanNominalDescription, gridBagConstraints);

		pack();
	}//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.beans.BeanNominalSearch beanNominalSearch;
    private ie.galrirel.beans.BeanOneLineDescription beanNominalDescription;
    private ie.galrirel.JData.FocusFormattedTextField ftxtDescription;
    private javax.swing.JLabel lblDescription;
    private javax.swing.JLabel lblNominal;
    // End of variables declaration//GEN-END:variables
	
}
