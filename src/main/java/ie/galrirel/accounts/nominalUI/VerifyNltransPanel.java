/*
 * Top panel of the verification frame: a Sales/Purchases mode combo, a period combo, an "Ignore
 * Valid Batches" checkbox and a Load button. The period combo holds distinct sledger periods,
 * newest first, preset to the current period. The frame reads the choices through getMode,
 * getPeriod and getSuppressOk. Load does no loading itself; it fires a "Load" property change that
 * the listening frame acts on.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominal.PeriodMap;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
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
	 * Model behind cboPeriod; getPeriod reads from it, so it must be set by loadCombos before
	 * getPeriod is called.
	 */
	private ComboBoxModel thisPeriodCBM = null;

	/** Creates new VerifyNltransPanel */
	public VerifyNltransPanel()
	{
		// Creates the combos that loadCombos fills, so it must run first.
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

		PeriodMap.getBOY(currentPeriod);
		
		// Periods come from sledger whatever the mode, so Purchases offers the same list.
		List periods = Period.getUniquePeriods("sledger", null, Period.DESCENDING); 
		thisPeriodCBM = new DefaultComboBoxModel(new Vector(periods));
		cboPeriod.setModel(thisPeriodCBM);
		// If the current period is not in the list, JComboBox leaves the selection on the first,
		// newest period.
		cboPeriod.setSelectedItem(currentPeriod);
	}
	
	public Period getPeriod()
	{
		// Null when the period list is empty.
		return (Period)thisPeriodCBM.getSelectedItem();
	}
	
	public boolean getSuppressOk()
	{
		return cbxSuppressOk.isSelected();
	}
	
	public String getMode()
	{
		return (String)cboMode.getSelectedItem();
	}
	
	public void setRunningMode(String aMode)
	{
		// Any value other than "Sales" selects index 1, Purchases; disabling the combo then stops
		// the user switching ledgers.
		if(aMode.equals("Sales"))
		{
			cboMode.setSelectedIndex(0);
		}
		else
		{
			cboMode.setSelectedIndex(1);
		}
		
		cboMode.setEnabled(false);
	}

	private void initComponents()
	{
		cboMode = new JComboBox();
		jLabel1 = new JLabel();
		cboPeriod = new JComboBox();
		cbxSuppressOk = new JCheckBox();
		jButton1 = new JButton();
		
		//---- cboMode ----
		cboMode.setModel(new DefaultComboBoxModel(new String[] {
			"Sales",
			"Purchases"
		}));
		cboMode.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				cboModePropertyChange(evt);
			}
		});
		add(cboMode);
		
		//---- jLabel1 ----
		jLabel1.setText("Period"); 
		add(jLabel1);
		
		//---- cboPeriod ----
		cboPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboPeriod.setMaximumSize(new Dimension(100, 20));
		cboPeriod.setMinimumSize(new Dimension(100, 20));
		cboPeriod.setPreferredSize(new Dimension(100, 20));
		add(cboPeriod);
		
		//---- cbxSuppressOk ----
		cbxSuppressOk.setText("Ignore Valid Batches"); 
		cbxSuppressOk.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cbxSuppressOk.setMargin(new Insets(0, 0, 0, 0));
		add(cbxSuppressOk);
		
		//---- jButton1 ----
		jButton1.setText("Load"); 
		jButton1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButton1ActionPerformed(evt);
			}
		});
		add(jButton1);
	}

	private JComboBox cboMode;
	private JLabel jLabel1;
	private JComboBox cboPeriod;
	private JCheckBox cbxSuppressOk;
	private JButton jButton1;
// End of variables declaration


	private void cboModePropertyChange(PropertyChangeEvent evt)
	{
	}

	private void jButton1ActionPerformed(ActionEvent evt)
	{
		// Old and new values differ, so every click fires; equal values would be dropped by the
		// property change support.
		firePropertyChange("Load", true, false);
	}
}
