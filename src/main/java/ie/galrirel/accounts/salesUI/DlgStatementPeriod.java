/*
 * Lets the user choose either a single statement period or a from/to range from the sledger
 * periods. init reads the current period from Dparams and fills two combo models from the same
 * descending list of unique periods. It preselects lastPeriod in both, or the current period when
 * none is given, and turns range mode on when the customer's statement setting is "B". The
 * constructors show the dialog themselves through init. Callers then check getReturnStatus and, if
 * it is RET_OK, read getPeriod or the from/to getters and isPeriodRange.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel is used to select the period for a statement
 * calling classes should call getReturnStatus() and if it is RET_OK then
 * call getPeriod to get the selected period.
 */
public class DlgStatementPeriod extends DCSDialog
{
	/** return status values: cancel or OK pressed */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/** return status from dialog initialised to RET_CANCEL */
	private int returnStatus = RET_CANCEL;
	/**
	 * Two separate models, so the From and To combos keep independent selections over the same
	 * list of periods.
	 */
	private ComboBoxModel myFromPeriods = null;
	private ComboBoxModel myToPeriods = null;
	private Customer thisCustomer = null;
	/**
	 * Period to preselect; it stays null with the one-argument constructor, which makes init fall
	 * back to the current period.
	 */
	private Period lastPeriod;
	
	
	private Dparams thisDparams = null;
	/**
	 * Current period from Dparams, used as the default selection.
	 */
	private Period currPeriod = null;
	
	
	
	/** Creates new form DlgStatementPeriod */
	public DlgStatementPeriod(Customer aCustomer)
	{
		initComponents();
		setPreferredSize(210,110);
		this.thisCustomer = aCustomer;
		
		init();
	}
	
	/** Creates new form DlgStatementPeriod */
	public DlgStatementPeriod(Customer aCustomer, Period lastPeriod)
	{
		initComponents();
		setPreferredSize(210,110);
		this.lastPeriod = lastPeriod;
		this.thisCustomer = aCustomer;
		init();
	}
	
	
	/** Creates new form DlgStatementPeriod (reverse is not used) */
	public DlgStatementPeriod(Customer aCustomer, Period lastPeriod, boolean reverse)
	{
		initComponents();
		setPreferredSize(210,110);
		this.lastPeriod = lastPeriod;
		this.thisCustomer = aCustomer;
		init();
	}
	
	private void init()
	{
		
		// Reads the Dparams record returned by findbyPK(null); its period supplies the default
		// selection.
		thisDparams = Dparams.findbyPK(null);
		currPeriod= new Period(thisDparams.getPeriod());

		myFromPeriods = new DefaultComboBoxModel(Period.getUniquePeriods("sledger", null, Period.DESCENDING).toArray());
		myToPeriods = new DefaultComboBoxModel(Period.getUniquePeriods("sledger", null, Period.DESCENDING).toArray());
		
		// Select the last period if given, otherwise the current period
		if (lastPeriod != null)
		{
			// The selection is set as the period's string. The getters later call toString on the
			// selected item and build a new Period from that text.
			myFromPeriods.setSelectedItem(lastPeriod.toString());
			myToPeriods.setSelectedItem(lastPeriod.toString());
		}
		else
		{
			myFromPeriods.setSelectedItem(currPeriod.toString());
			myToPeriods.setSelectedItem(currPeriod.toString());
		}
		// Models are attached after their selections are set, so each combo opens on the chosen
		// period.
		cboPeriodFrom.setModel(myFromPeriods);
		cboPeriodTo.setModel(myToPeriods);
		// Statement setting "B" starts in range mode and any other value starts in single-period
		// mode; a null setting throws here because equals is called on it.
		if (thisCustomer.getStatement().equals("B"))
		{
			chkPeriodRange.setSelected(true);
			handlePeriodRange();
		}
		else
		{
			chkPeriodRange.setSelected(false);
			handleSinglePeriod();
		}
		// Packing and centring happen before setVisible, so the dialog first appears at its final
		// size over the master frame.
		pack();
		setLocationRelativeTo( Helper.getMasterFrame() );
		setVisible(true);
	}
	
	/** Closes the dialog */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	/** gets the return status of this dialog - either RET_OK or RET_CANCEL
	 * @return int return status
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}
	
	
	
	/**
	 * Get the period will return the to period (the single period if range
	 * is not selected)
	 * @return the selected period
	 */
	public Period getPeriod()
	{
		// Reads the To combo because in single-period mode it is the only combo shown, labelled by
		// lblPeriod in place of lblToPeriod.
		String aPeriod = myToPeriods.getSelectedItem().toString();
		return new Period(aPeriod);
	}
	
	/**
	 * Get the To period
	 * @return the selected period
	 */
	public Period getToPeriod()
	{
		String aPeriod = myToPeriods.getSelectedItem().toString();
		return new Period(aPeriod);
	}
	
	/**
	 * Get the From period
	 * @return the selected period
	 */
	public Period getFromPeriod()
	{
		// Still returns the From selection in single-period mode, where that combo is hidden but
		// keeps its initial selection.
		String aPeriod = myFromPeriods.getSelectedItem().toString();
		return new Period(aPeriod);
	}
	/**
	 * return whether periods are in reverse order
	 * @return boolean reverse (always true)
	 */
	public boolean getReverse()
	{
		boolean reverse = true;
		
		return reverse;
	}

	/**
	 * return whether to display the period range
	 * @return true if the range is selected (display all periods
	 * from the from period to the to period)
	 */
	public boolean isPeriodRange()
	{
		return chkPeriodRange.isSelected();
	}
	
	
	/**
	 * Range mode shows both labelled combos and hides lblPeriod, which shares grid cell (0,2) with
	 * lblToPeriod.
	 */
	private void handlePeriodRange()
	{
		lblPeriod.setVisible(false);
		lblToPeriod.setVisible(true);
		lblFromPeriod.setVisible(true);
		cboPeriodFrom.setVisible(true);
	}
	
	/**
	 * Single mode keeps only the To combo and swaps its label from lblToPeriod to lblPeriod in the
	 * same cell.
	 */
	private void handleSinglePeriod()
	{
		lblPeriod.setVisible(true);
		lblToPeriod.setVisible(false);
		lblFromPeriod.setVisible(false);
		cboPeriodFrom.setVisible(false);
	}
	
	
	
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel1 = new JPanel();
		lblFromPeriod = new JLabel();
		cboPeriodFrom = new JComboBox();
		lblToPeriod = new JLabel();
		cboPeriodTo = new JComboBox();
		jPanel3 = new JPanel();
		chkPeriodRange = new JCheckBox();
		lblPeriod = new JLabel();
		panelControls = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Select period");
		setResizable(false);
		// Three grid rows, but only two components are added: the period panel and the button row.
		// The third row stays empty.
		getContentPane().setLayout(new java.awt.GridLayout(3, 0));
		
		jPanel1.setPreferredSize(new java.awt.Dimension(447, 100));
		jPanel1.setLayout(new java.awt.GridBagLayout());
		
		lblFromPeriod.setText("From Period");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		jPanel1.add(lblFromPeriod, gridBagConstraints1);
		
		cboPeriodFrom.setMinimumSize(new java.awt.Dimension(100, 21));
		cboPeriodFrom.setPreferredSize(new java.awt.Dimension(100, 21));
		cboPeriodFrom.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboPeriodFromActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(cboPeriodFrom, gridBagConstraints1);
		
		lblToPeriod.setText("To Period");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		jPanel1.add(lblToPeriod, gridBagConstraints1);
		
		cboPeriodTo.setMinimumSize(new java.awt.Dimension(100, 21));
		cboPeriodTo.setPreferredSize(new java.awt.Dimension(100, 21));
		cboPeriodTo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboPeriodToActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(cboPeriodTo, gridBagConstraints1);
		
		chkPeriodRange.setText("Period Range");
		chkPeriodRange.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				chkPeriodRangeItemStateChanged(evt);
			}
		});
		
		jPanel3.add(chkPeriodRange);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridwidth = 2;
		jPanel1.add(jPanel3, gridBagConstraints1);
		
		lblPeriod.setText("Period");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		// Same cell as lblToPeriod; handlePeriodRange and handleSinglePeriod keep exactly one of
		// the two visible.
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		jPanel1.add(lblPeriod, gridBagConstraints1);
		
		getContentPane().add(jPanel1);
		
		btnOK.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setMargin(new Insets(2, 4, 2, 4));
		btnOK.setMaximumSize(new java.awt.Dimension(70, 20));
		btnOK.setMinimumSize(new java.awt.Dimension(70, 20));
		btnOK.setPreferredSize(new java.awt.Dimension(70, 20));
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});
		
		panelControls.add(btnOK);
		
		btnCancel.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMargin(new Insets(2, 4, 2, 4));
		btnCancel.setMaximumSize(new java.awt.Dimension(70, 20));
		btnCancel.setMinimumSize(new java.awt.Dimension(70, 20));
		btnCancel.setPreferredSize(new java.awt.Dimension(70, 20));
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});
		
		panelControls.add(btnCancel);
		
		getContentPane().add(panelControls);
		
		pack();
	}//GEN-END:initComponents
	
	private void cboPeriodFromActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboPeriodFromActionPerformed
	}//GEN-LAST:event_cboPeriodFromActionPerformed
	
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		doClose(RET_CANCEL);
	}//GEN-LAST:event_btnCancelActionPerformed
	
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		doClose(RET_OK);
	}//GEN-LAST:event_btnOKActionPerformed
	
	private void cboPeriodToActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboPeriodToActionPerformed
	}//GEN-LAST:event_cboPeriodToActionPerformed
	
	/**
	 * Switching the checkbox only swaps which labels and combos are visible; the selections in
	 * both combos are kept.
	 */
	private void chkPeriodRangeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_chkPeriodRangeItemStateChanged
		if (chkPeriodRange.isSelected())
		{
			handlePeriodRange();
		}
		else
		{
			handleSinglePeriod();
		}
		
	}//GEN-LAST:event_chkPeriodRangeItemStateChanged
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnOK;
	private javax.swing.JComboBox cboPeriodFrom;
	private javax.swing.JComboBox cboPeriodTo;
	private javax.swing.JCheckBox chkPeriodRange;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JLabel lblFromPeriod;
	private javax.swing.JLabel lblPeriod;
	private javax.swing.JLabel lblToPeriod;
	private javax.swing.JPanel panelControls;
	// End of variables declaration//GEN-END:variables
	
}
