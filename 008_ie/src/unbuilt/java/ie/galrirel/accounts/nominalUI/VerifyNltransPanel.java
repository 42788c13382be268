/*
 * Provides a control strip for a verification run: a Sales or Purchases mode, a period, an "Ignore
 * Valid Batches" checkbox and a Load button. The period combo is filled with the distinct periods
 * from "sledger", with the current period preselected. Load does no work itself; it fires a "Load"
 * property change, and a listener on the panel then reads getPeriod, getMode and getSuppressOk.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.common.Period;

import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VerifyNltransPanel extends JPanel
{
	/**
	 * Kept so that getPeriod can read the selection from the model.
	 */
	private ComboBoxModel
		thisPeriodCBM = null;

	private JButton jButton1;
	private JCheckBox cbxSuppressOk;
	private JComboBox cboPeriod;
	private JComboBox cboMode;
	private JLabel jLabel1;

	/** Creates new form VerifyNltransPanel */
	public VerifyNltransPanel()
	{
		initComponents();
		init();
	}

	private void init()
	{
		loadCombos();
	}
	
	private void loadCombos()
	{
		Period currentPeriod = Nparams.getMyCurrentPeriod();
		List
		  periods = Period.getUniquePeriods("sledger");
		// Copies the list into a Vector, the collection type the DefaultComboBoxModel constructor
		// takes.
		thisPeriodCBM = new DefaultComboBoxModel(
				new Vector(periods)
											);
		cboPeriod.setModel(thisPeriodCBM);
		cboPeriod.setSelectedItem(currentPeriod);
	}
		
	public Period getPeriod()
	{
		// Expects the selected item to be a String and wraps it in a new Period on each call.
		return new Period((String)thisPeriodCBM.getSelectedItem());
	}

	public boolean getSuppressOk()
	{
		return cbxSuppressOk.isSelected();	
	}
	
	public String getMode()
	{
		return (String)cboMode.getSelectedItem();
	}
	
	/**
	 * "Sales" picks index 0, and any other value picks index 1, Purchases. The combo is then
	 * locked so the user cannot switch mode. A null argument throws NullPointerException at
	 * equals.
	 */
	public void setRunningMode(String aMode)
	{
		if (aMode.equals("Sales"))
			cboMode.setSelectedIndex(0);
		else
			cboMode.setSelectedIndex(1);
		cboMode.setEnabled(false);
	}
	
	private void initComponents()
	{//GEN-BEGIN:initComponents
		this.cboMode = new JComboBox();
		this.jLabel1 = new JLabel();
		this.cboPeriod = new JComboBox();
		this.cbxSuppressOk = new JCheckBox();
		this.jButton1 = new JButton();

		// The item order matters: setRunningMode relies on Sales being at index 0 and Purchases at
		// index 1.
		this.cboMode.setModel(new DefaultComboBoxModel(new String[] { "Sales", "Purchases" }));
		this.cboMode.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				cboModePropertyChange(evt);
			}
		});

		this.add(this.cboMode);

		this.jLabel1.setText("Period");
		this.add(this.jLabel1);

		this.cboPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
		this.cboPeriod.setMaximumSize(new java.awt.Dimension(100, 20));
		this.cboPeriod.setMinimumSize(new java.awt.Dimension(100, 20));
		this.cboPeriod.setPreferredSize(new java.awt.Dimension(100, 20));
		this.add(this.cboPeriod);

		this.cbxSuppressOk.setText("Ignore Valid Batches");
		this.cbxSuppressOk.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.cbxSuppressOk.setMargin(new java.awt.Insets(0, 0, 0, 0));
		this.add(this.cbxSuppressOk);

		this.jButton1.setText("Load");
		this.jButton1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton1ActionPerformed(evt);
			}
		});

		this.add(this.jButton1);

	}//GEN-END:initComponents

	private void cboModePropertyChange(java.beans.PropertyChangeEvent evt)
	{//GEN-FIRST:event_cboModePropertyChange
	}//GEN-LAST:event_cboModePropertyChange

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_jButton1ActionPerformed
		// The old and new values differ, so PropertyChangeSupport actually delivers the event; it
		// drops events whose old and new values are equal.
		firePropertyChange("Load", true, false);
	}//GEN-LAST:event_jButton1ActionPerformed

}
