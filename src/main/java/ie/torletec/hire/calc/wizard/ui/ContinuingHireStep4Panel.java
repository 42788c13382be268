/*
 * Collects the dates and choices for a continuing-hire calculation and passes each on as a
 * property change fired by this panel: invoice_date, end_date, cutoff_date and consumable_only.
 * Listeners must be registered on the panel itself to receive them. When the end date picker
 * reports a "Date" change, the cutoff date is set to that date minus the configured non-chargeable
 * days. The cutoff picker is enabled only while "All" is chosen. Switching to "All" also fills the
 * invoice and end dates from the current period.
 */
package ie.torletec.hire.calc.wizard.ui;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.Period;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ContinuingHireStep4Panel extends JPanel 
{
	/**
	 * Days taken off the end date to get the cutoff date; it stays 0 until init runs, which the
	 * constructor calls after initComponents.
	 */
	private int cutoffDays = 0;
	

	/**
	 * Scratch calendar reused by every handleDate call; its time is overwritten each call, so
	 * nothing carries over between calls.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();

	public ContinuingHireStep4Panel() 
	{
		initComponents();
		
		init();
	}
	
	/**
	 * Public so the setting can be reloaded; a new value affects only later end-date changes, not
	 * a cutoff date already shown.
	 */
	public void init()
	{
		cutoffDays = SystemConfiguration.getNumberOfNonChargableDays();
	}
	
	
	/**
	 * If the picker reports this as a "Date" property change, endDatePropertyChange recomputes the
	 * cutoff date and fires end_date.
	 */
	public void setEndDate(Date date)
	{
		endDate.setDate(date);
	}
	
	public void setInvoiceDate(Date date)
	{
		invoiceDate.setDate(date);
	}
	

	private void initComponents()
	{//GEN-BEGIN:initComponents
		grpCustomerList = new ButtonGroup();
		buttonGroup1 = new ButtonGroup();
		jPanel1 = new JPanel();
		pnlSelectDetails = new JPanel();
		jLabel13 = new JLabel();
		jLabel14 = new JLabel();
		jLabel1 = new JLabel();
		cutoffDate = new beanDatePicker();
		jRadioButton1 = new JRadioButton();
		jRadioButton2 = new JRadioButton();
		invoiceDate = new beanDatePicker();
		jLabel15 = new JLabel();
		endDate = new beanDatePicker();

		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new BorderLayout());

		pnlSelectDetails.setLayout(new GridBagLayout());

		jLabel13.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel13.setText("Calculate Rental Upto Date");
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		pnlSelectDetails.add(jLabel13, gridBagConstraints1);

		jLabel14.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel14.setText("Include:");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		pnlSelectDetails.add(jLabel14, gridBagConstraints1);

		jLabel1.setText("Don't include rentals starting after:");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		pnlSelectDetails.add(jLabel1, gridBagConstraints1);

		// Starts disabled because "Consumable Only" is preselected below.
		cutoffDate.setEnabled(false);
		cutoffDate.setName("StartingAfter");
		cutoffDate.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				cutoffDatePropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		pnlSelectDetails.add(cutoffDate, gridBagConstraints1);

		buttonGroup1.add(jRadioButton1);
		// Selected before its ItemListener is added, so no consumable_only event fires while the
		// panel is being built.
		jRadioButton1.setSelected(true);
		jRadioButton1.setText("Consumable Only");
		jRadioButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButton1.setMargin(new Insets(0, 0, 0, 0));
		jRadioButton1.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				jRadioButton1ItemStateChanged(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		pnlSelectDetails.add(jRadioButton1, gridBagConstraints1);

		buttonGroup1.add(jRadioButton2);
		jRadioButton2.setText("All");
		jRadioButton2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButton2.setMargin(new Insets(0, 0, 0, 0));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		pnlSelectDetails.add(jRadioButton2, gridBagConstraints1);

		invoiceDate.setName("StartingAfter");
		invoiceDate.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				invoiceDatePropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		pnlSelectDetails.add(invoiceDate, gridBagConstraints1);

		jLabel15.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel15.setText("Invoice Date");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		pnlSelectDetails.add(jLabel15, gridBagConstraints1);

		endDate.setName("StartingAfter");
		endDate.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				endDatePropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		pnlSelectDetails.add(endDate, gridBagConstraints1);

		jPanel1.add(pnlSelectDetails);

		add(jPanel1, BorderLayout.NORTH);

	}//GEN-END:initComponents

	private void cutoffDatePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_cutoffDatePropertyChange
	{
		// With null as the old value, PropertyChangeSupport never suppresses the event, so
		// listeners get every picker change, even a repeat of the same date.
		if (evt.getPropertyName() == "Date")
		{
			Date date = (Date)evt.getNewValue();
			this.firePropertyChange("cutoff_date",null, date);
		}
	}//GEN-LAST:event_cutoffDatePropertyChange

	/**
	 * Both buttons share buttonGroup1, so clicking "All" deselects this one and fires DESELECTED;
	 * that is the only path that enables the cutoff picker and fills in default dates.
	 */
	private void jRadioButton1ItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jRadioButton1ItemStateChanged
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			// Old and new values differ, so the event is always delivered.
			this.firePropertyChange("consumable_only", false, true);
			cutoffDate.setEnabled(false);
		}
		else if (evt.getStateChange() == ItemEvent.DESELECTED)
		{
			this.firePropertyChange("consumable_only", true, false);
			cutoffDate.setEnabled(true);
			
			// Runs after the cutoff picker is enabled, so the cutoff date computed from the new
			// end date lands in an active field.
			handleContinuingHireCalc();
		}
	}//GEN-LAST:event_jRadioButton1ItemStateChanged

	private void invoiceDatePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_invoiceDatePropertyChange
	{
		// Unlike the end date, the invoice date only fires invoice_date and has no effect on the
		// cutoff date.
		if (evt.getPropertyName() == "Date")
		{
			Date date = (Date)evt.getNewValue();
			this.firePropertyChange("invoice_date",null, date);
		}
	}//GEN-LAST:event_invoiceDatePropertyChange

	private void endDatePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_endDatePropertyChange
	{
		handleDate(evt);
		
	}//GEN-LAST:event_endDatePropertyChange
	
	/**
	 * Example: with cutoffDays 3 and an end date of 31 March, the calendar steps back to 28 March,
	 * which goes into the cutoff picker before end_date fires.
	 */
	private void handleDate(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "Date")
		{
			Date date = (Date)evt.getNewValue();
			
			
			//subtract non chargable days from 
			//end date
			calendar.setTime(date);
			// Negated so Calendar.add moves backwards; add rolls over month and year limits, e.g.
			// 2 January minus 3 days gives 30 December.
			calendar.add(Calendar.DATE, (cutoffDays * -1));
			

			
			// Changing the cutoff picker here may in turn fire cutoff_date through its own
			// listener, before end_date is fired below.
			cutoffDate.setDate(calendar.getTime());
			this.firePropertyChange("end_date",null, date);
		}
	}
	
	private void handleContinuingHireCalc()
	{
		// The invoice date defaults to the last day of the current period's month, and only a
		// configuration switch replaces it with the system operating date.
		Period currentPeriod = Dparams.getCurrentPeriod();
		
		Date invDate = currentPeriod.getLastDayofMonth();
		if (SystemConfiguration.useSystemDateInvCalc())
		{
			invDate = SystemInfo.getOperatingDate();
		}
		
		// The invoice date is set before the end date, so listeners receive invoice_date first;
		// the end date is always the period's month end, whatever the invoice date setting.
		setInvoiceDate(invDate);
		
		setEndDate(currentPeriod.getLastDayofMonth());
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup buttonGroup1;
	private beanDatePicker cutoffDate;
	private beanDatePicker endDate;
	private ButtonGroup grpCustomerList;
	private beanDatePicker invoiceDate;
	private JLabel jLabel1;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JPanel jPanel1;
	private JRadioButton jRadioButton1;
	private JRadioButton jRadioButton2;
	private JPanel pnlSelectDetails;
	// End of variables declaration//GEN-END:variables
}
