/*
 * Asks the user for a statement period and whether to reverse allocations after it, offering
 * periods built from the current period held in Dparams. Each constructor builds the widgets,
 * records the customer and any period to preselect, then calls init(), which fills the combo,
 * centres the dialog on the master frame and shows it. After it closes, callers read
 * getReturnStatus(), getPeriod() and getReverse(); the status stays RET_CANCEL unless OK was
 * pressed.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgStatementPeriod extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Only the OK button sets RET_OK; Cancel and the window's close button leave RET_CANCEL.
	 */
	private int returnStatus = RET_CANCEL;
	private DCSComboBoxModel myPeriods = null;
	private Customer thisCustomer = null;
	/**
	 * Period to preselect; null with the first constructor, where the combo keeps the model's own
	 * selection.
	 */
	private Period lastPeriod;
	
	/** Creates new form DlgStatementPeriod */
	public DlgStatementPeriod(Customer aCustomer)
	{
		initComponents();
		setPreferredSize(210, 110);
		thisCustomer = aCustomer;
		init();
	}

	/**
	 * Use this constructor to preselect the period.
	 */
	public DlgStatementPeriod(Customer aCustomer, Period lastPeriod)
	{
		initComponents();
		setPreferredSize(210, 110);
		thisCustomer = aCustomer;
		// Must be set before init(), which reads it to preselect the combo.
		this.lastPeriod = lastPeriod;
		init();
	}
	
	/**
	 * Use this constructor to preselect the period; if reverse is set,
	 * the reverse checkbox is ticked and locked.
	 */
	public DlgStatementPeriod(Customer aCustomer, Period lastPeriod, boolean reverse)
	{
		initComponents();
		setPreferredSize(210, 110);
		this.lastPeriod = lastPeriod;
		thisCustomer = aCustomer;
		System.out.println("Reverse: " + reverse);
		// Ticked and disabled before init() because init() shows the dialog, so the user cannot
		// clear the flag.
		if(reverse == true)
		{
			this.chkReverse.setSelected(true);
			this.chkReverse.setEnabled(false);
		}
		init();
	}

	
	private void init()
	{

		// Takes the current period from the Dparams record found with a null key; the period list
		// is built from that period's string form.
		Dparams thisDparams = Dparams.findbyPK(null);
		Period currPeriod = new Period(thisDparams.getPeriod());
		myPeriods = Period.getPeriods(currPeriod.toString());
		
		if (lastPeriod != null)
		{
			// Selection is by string, so the period's toString must match an entry in the model
			// for it to be chosen.
			this.myPeriods.setSelectedItem(lastPeriod.toString());
		}
		cboPeriods.setModel(myPeriods);
		pack();
		setLocationRelativeTo(Helper.getMasterFrame());
		// Shown from init(), so constructing the dialog also displays it; callers need not call
		// setVisible themselves.
		setVisible(true);
	}

	/**
	 * Records the status before hiding and disposing; the combo model and checkbox fields stay
	 * readable through the getters afterwards.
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

	public Period getPeriod() 
	{
		// Rebuilds a Period from the selected entry's string, so it expects an entry to be
		// selected.
		String aPeriod = this.myPeriods.getSelectedItem().toString();
		return new Period(aPeriod);	
	}
	
	public boolean getReverse()
	{
		// Simply reports the checkbox state, which the third constructor can force to ticked.
		boolean reverse = true;
		
		if(this.chkReverse.isSelected())
		{
			reverse = true;
		}
		else
		{
			reverse = false;
		}
		
		return reverse;
	}

	/**
	 * Controls
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel1 = new JPanel();
		lblPeriod = new JLabel();
		cboPeriods = new JComboBox();
		jPanel2 = new JPanel();
		chkReverse = new JCheckBox();
		panelControls = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();

		// Three rows: period label and combo, then the reverse checkbox, then the buttons.
		getContentPane().setLayout(new GridLayout(3, 0));

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Select period");
		setResizable(false);
		lblPeriod.setText("Period");
		jPanel1.add(lblPeriod);

		cboPeriods.setMinimumSize(new Dimension(100, 21));
		cboPeriods.setPreferredSize(new Dimension(100, 21));
		cboPeriods.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboPeriodsActionPerformed(evt);
			}
		});

		jPanel1.add(cboPeriods);

		getContentPane().add(jPanel1);

		chkReverse.setText("Reverse Allocations after this date");
		jPanel2.add(chkReverse);

		getContentPane().add(jPanel2);

		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setMargin(new Insets(2, 4, 2, 4));
		btnOK.setMaximumSize(new Dimension(70, 20));
		btnOK.setMinimumSize(new Dimension(70, 20));
		btnOK.setPreferredSize(new Dimension(70, 20));
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		panelControls.add(btnOK);

		btnCancel
				.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMargin(new Insets(2, 4, 2, 4));
		btnCancel.setMaximumSize(new Dimension(70, 20));
		btnCancel.setMinimumSize(new Dimension(70, 20));
		btnCancel.setPreferredSize(new Dimension(70, 20));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		panelControls.add(btnCancel);

		getContentPane().add(panelControls);

		pack();

	}//GEN-END:initComponents

	private void cboPeriodsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboPeriodsActionPerformed
	}//GEN-LAST:event_cboPeriodsActionPerformed

	private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		doClose(RET_CANCEL);
	}//GEN-LAST:event_btnCancelActionPerformed

	private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		doClose(RET_OK);
	}//GEN-LAST:event_btnOKActionPerformed

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[])
	{
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton btnCancel;
	private JButton btnOK;
	private JComboBox cboPeriods;
	private JCheckBox chkReverse;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JLabel lblPeriod;
	private JPanel panelControls;
	// End of variables declaration//GEN-END:variables


}
