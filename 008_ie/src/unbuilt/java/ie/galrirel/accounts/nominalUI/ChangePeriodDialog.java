/*
 * Shows a modal dialog in which the user picks an accounting period and hands the choice back to
 * the caller. The static getValue builds the dialog, shows it and, once it is hidden, returns the
 * period held in newPeriod. The constructor lays out the widgets, centres the dialog and then
 * fills the combo with the distinct periods from "nlbatch", with the current period preselected.
 * An item listener keeps newPeriod in step with the selection. OK hides the dialog and keeps that
 * value, while Cancel clears it to null first.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.common.Period;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Allows the user to change period
 * 
 */

public class ChangePeriodDialog extends javax.swing.JDialog
{
	/**
	 * Model built by buildCombos and kept here as well as being set on the combo.
	 */
	protected ComboBoxModel
		thisPeriodCBM = null;
	
	/**
	 * The result handed back by getValue: the last selected period, or null after Cancel.
	 */
	protected Period
		newPeriod;

	private JButton Cancel;
	private JButton OK;
	private JComboBox cboPeriod;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	
	/** Creates new form ChangePeriodDialog */
	public ChangePeriodDialog(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		// Runs after initComponents has called pack, so the dialog is centred using its packed
		// size.
		this.setLocationRelativeTo(parent);
		// Must come after initComponents, because loadCombos sets the model on cboPeriod, which
		// only exists from that point.
		init();
	}
	
	/**
	 * Because the dialog is modal, setVisible(true) blocks until OK or Cancel hides it, so the
	 * return line reads the final choice.
	 */
	public static Period getValue()
	{
		ChangePeriodDialog
			dlg = new ChangePeriodDialog(Helper.getMasterFrame(), true);
		dlg.setVisible(true);
		return dlg.getReturnValue();
	}
	
	protected Period getReturnValue()
	{
		return newPeriod;
	}

	private void initComponents()
	{//GEN-BEGIN:initComponents
		jPanel1 = new JPanel();
		OK = new JButton();
		Cancel = new JButton();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		    cboPeriod = new JComboBox();

		// The window's close button does nothing, so only OK or Cancel can end the modal wait in
		// getValue.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Change Period");
		OK.setText("Ok");
		OK.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				OKActionPerformed(evt);
			}
		});

		jPanel1.add(OK);

		Cancel.setText("Cancel");
		Cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				CancelActionPerformed(evt);
			}
		});

		jPanel1.add(Cancel);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		jLabel1.setText("Period");
		jPanel2.add(jLabel1);

		cboPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
		cboPeriod.setMaximumSize(new java.awt.Dimension(100, 20));
		cboPeriod.setMinimumSize(new java.awt.Dimension(100, 20));
		cboPeriod.setPreferredSize(new java.awt.Dimension(100, 20));
		cboPeriod.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cboPeriodActionPerformed(evt);
			}
		});
		cboPeriod.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				cboPeriodPropertyChange(evt);
			}
		});

		jPanel2.add(cboPeriod);

		getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

		pack();
	}//GEN-END:initComponents

	private void cboPeriodActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cboPeriodActionPerformed
	}//GEN-LAST:event_cboPeriodActionPerformed

	private void cboPeriodPropertyChange(java.beans.PropertyChangeEvent evt)
	{//GEN-FIRST:event_cboPeriodPropertyChange
	}//GEN-LAST:event_cboPeriodPropertyChange

	private void CancelActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_CancelActionPerformed
		// Clearing the choice here makes getValue return null, which the caller can treat as
		// cancelled.
		newPeriod = null;
		setVisible(false);
	}//GEN-LAST:event_CancelActionPerformed

	private void OKActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_OKActionPerformed
		// Leaves newPeriod as it is, so the caller gets the last selected period.
		setVisible(false);
	}//GEN-LAST:event_OKActionPerformed
	
	protected void init()
	{
		loadCombos();
	}
	
	/**
	 * Protected so a subclass can supply a different period list. The selection is set on the
	 * model before the model is attached to the combo.
	 */
	protected ComboBoxModel buildCombos()
	{
		Period currentPeriod = Nparams.getMyCurrentPeriod();
		thisPeriodCBM = new DefaultComboBoxModel(Period.getUniquePeriodsP("nlbatch").toArray());
		thisPeriodCBM.setSelectedItem(currentPeriod);
		
		return thisPeriodCBM;
	}
	
	private void loadCombos()
	{
		cboPeriod.setModel(buildCombos());
		// Only SELECTED events update the choice; the DESELECTED event that comes with each change
		// is ignored.
		cboPeriod.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				 if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED)
				 	newPeriod = (Period)cboPeriod.getSelectedItem();
			}
		});
		// Seeds the choice with the preselected item, because no item event fires for it once the
		// listener is attached. Pressing OK without touching the combo therefore returns this
		// value.
		newPeriod = (Period)cboPeriod.getSelectedItem();
	}
        
    /**
     * Opens the dialog on the event thread with a throwaway frame and does not read its result.
     */
    public static void main(String args[])
    {
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new ChangePeriodDialog(new javax.swing.JFrame(), true).setVisible(true);
            }
        });
    }

	/**
	 * Exposes the combo so other code can read or adjust it directly.
	 */
	public JComboBox getCboPeriod()
	{
		return cboPeriod;
	}
}
