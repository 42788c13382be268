/*
 * Lets the user report purchases turnover for the current period, year to date, or a from/to range
 * of periods picked from two combo boxes. The constructor builds the widgets, loads the periods
 * and creates the report. getEnquiryProcess must then create the shared ProcessTurnover;
 * prepareProcess copies the chosen mode and range into it, and getReport reads its table model and
 * map back out. Toggling the Range radio button enables or disables the range widgets.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.purchases.ProcessTurnover;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.report.PurchasesTurnoverReport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TurnoverPanel extends JPanel
	implements IEnquiry
{
	/**
	 * Assigned only in getEnquiryProcess and reused after that, so prepareProcess and getReport
	 * rely on that call having run first.
	 */
	private ProcessTurnover thisProcess;
	private PurchasesTurnoverReport rpt;
	/**
	 * Turns a selected period's text back into a Date, so combo items must be Strings in this form
	 * for a range to parse; each parses to the first day of that month at midnight.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
	
	
	public TurnoverPanel()
	{
		initComponents();	
		init();
		rpt = new PurchasesTurnoverReport();
	}
	
	
	private void init()
	{
		// Both combos list the same periods but each gets its own model, because a ComboBoxModel
		// also holds the selection and a shared one would tie from and to together.
		List periods = Period.getUniquePeriods("pledger");
		ComboBoxModel builtCombo = new DefaultComboBoxModel(periods.toArray());
		fromPeriodCombo.setModel(builtCombo);
		ComboBoxModel builtCombo2 = new DefaultComboBoxModel(periods.toArray());
		toPeriodCombo.setModel(builtCombo2);
		
		rangePanel.setEnabled(false);
	}
	
	public DCSReportJfree8 getReport()
	{
		// Refreshes the one report instance from the process on every call rather than building a
		// new report.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}
	
	
	public String getEnquiryName()
	{
		return "Purchases Turnover";
	}
	
	
	public void prepareProcess()
	{
		Date from = null, to = null;
		String type = null;
		// The radio buttons share a ButtonGroup and Current starts selected, so only one branch
		// applies and its label is the type sent to the process.
		if (current.isSelected())
		{
			type = "(Current)";
		}
		else if (ytd.isSelected())
		{
			type = "(Year to date)";
		}
		else
		{
			type = "Range";
			try
			{
				from = formatter.parse((String)fromPeriodCombo.getSelectedItem());
				to = formatter.parse((String)toPeriodCombo.getSelectedItem());
			}
			catch (ParseException p)
			{
				throw new WrappedException(p);
			}
			// The after test is strict, so picking the same period for both ends passes; only a
			// from period later than the to period is rejected.
			if (from.after(to))
			{
				throw new ApplicationException("Please ensure the from period is before the to period!");
			}
		}
		
		thisProcess.setString("type", type);
		
		// Null is written in the Current and Year to date cases so range dates from an earlier run
		// on the reused process are cleared.
		if (from != null)
			thisProcess.setDate("fromPeriod", new java.sql.Date(from.getTime()));
		else
			thisProcess.setDate("fromPeriod", null);
		
		if (to != null)
			thisProcess.setDate("toPeriod", new java.sql.Date(to.getTime()));
		else
			thisProcess.setDate("toPeriod", null);
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		if (thisProcess == null)
		{
			thisProcess = new ProcessTurnover();
		}
		return thisProcess;
	}

	public JComponent getGUI() 
	{
		return this;
	}

	private void switchRangePanel()
	{
		// JPanel.setEnabled does not cascade to child components, so each combo and label is
		// switched along with the panel.
		if (range.isSelected())
		{
			rangePanel.setEnabled(true);
			fromPeriodCombo.setEnabled(true);
			toPeriodCombo.setEnabled(true);
			jLabel1.setEnabled(true);
			jLabel2.setEnabled(true);
		}
		else
		{
			rangePanel.setEnabled(false);
			fromPeriodCombo.setEnabled(false);
			toPeriodCombo.setEnabled(false);
			jLabel1.setEnabled(false);
			jLabel2.setEnabled(false);
		}
	}
	

	private ButtonGroup buttonGroup1;
	private JRadioButton current;
	private JRadioButton ytd;
	private JPanel rangePanel;
	private JComboBox fromPeriodCombo;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JComboBox toPeriodCombo;
	private JRadioButton range;

	
	private void initComponents()
	{//GEN-BEGIN:initComponents
		buttonGroup1 = new ButtonGroup();
		current = new JRadioButton();
		ytd = new JRadioButton();
		rangePanel = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		fromPeriodCombo = new JComboBox();
		toPeriodCombo = new JComboBox();
		range = new JRadioButton();

		setLayout(new GridBagLayout());

		buttonGroup1.add(current);
		current.setSelected(true);
		current.setText("Current");
		current.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		current.setMargin(new Insets(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// fill 2 is GridBagConstraints.HORIZONTAL; the buttons take rows 0 to 2 of column 0, with
		// the range panel in row 3.
		gridBagConstraints.fill = 2;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(current, gridBagConstraints);

		buttonGroup1.add(ytd);
		ytd.setText("Year to date");
		ytd.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		ytd.setMargin(new Insets(0, 0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 2;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(ytd, gridBagConstraints);

		rangePanel.setLayout(new GridBagLayout());

		rangePanel.setBorder(BorderFactory.createTitledBorder("Range"));
		rangePanel.setEnabled(false);
		jLabel1.setText("From period:");
		jLabel1.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		// anchor 13 is GridBagConstraints.EAST, so labels sit right-aligned beside the combos,
		// which use 17, WEST.
		gridBagConstraints.anchor = 13;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		rangePanel.add(jLabel1, gridBagConstraints);

		jLabel2.setText("To period:");
		jLabel2.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = 13;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		rangePanel.add(jLabel2, gridBagConstraints);

		fromPeriodCombo.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		rangePanel.add(fromPeriodCombo, gridBagConstraints);

		toPeriodCombo.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		rangePanel.add(toPeriodCombo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		add(rangePanel, gridBagConstraints);

		buttonGroup1.add(range);
		range.setText("Range");
		range.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		range.setMargin(new Insets(0, 0, 0, 0));
		// One listener is enough: ItemEvents fire on deselection too, and choosing another button
		// deselects range through the group, so this handler both enables and disables.
		range.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				rangeItemStateChanged(evt);
			}

		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = 2;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(range, gridBagConstraints);

	}//GEN-END:initComponents

	private void rangeItemStateChanged(ItemEvent evt)
	{//GEN-FIRST:event_rangeItemStateChanged
		switchRangePanel();
	}//GEN-LAST:event_rangeItemStateChanged

	
	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
	
}
