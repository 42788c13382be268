/*
 * Builds the invoicing step as two labelled rows: a weeks spinner and a day combo filled from
 * DAYS. Its listeners turn each user change into a property change with a null old value, so every
 * change is sent even when it equals the last value sent. Nothing is fired for the starting
 * values, so a listener sees a weeks or day value only after the user changes that field.
 */
package ie.galrirel.PointOfHireUI.policy.wizard.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel holding the GUI for step 4: how many weeks between invoices and the day of the week
 * the invoice is issued.
 * <p>
 * Fires "invoice_weeks" with an Integer and "invoice_day" with the chosen Day.
 */
public class PolicyStep4Panel extends JPanel
{
	/**
	 * A day of the week as the policy stores it: 0 for Sunday up to 6 for Saturday, one less than
	 * Calendar.DAY_OF_WEEK.
	 */
	public static class Day
	{
		/**
		 * The int given to the constructor is narrowed to short, which is the type getDay returns.
		 */
		private final short day;
		private final String name;

		public Day(int day, String name)
		{
			this.day = (short) day;
			this.name = name;
		}

		public short getDay()
		{
			return day;
		}

		public String toString()
		{
			return name;
		}
	}

	/**
	 * The array order matches the day numbers, so combo index n holds the Day numbered n; for
	 * example, index 3 is Wednesday with getDay 3.
	 */
	public static final Day[] DAYS =
	{
		new Day(0, "Sunday"),
		new Day(1, "Monday"),
		new Day(2, "Tuesday"),
		new Day(3, "Wednesday"),
		new Day(4, "Thursday"),
		new Day(5, "Friday"),
		new Day(6, "Saturday")
	};

	public PolicyStep4Panel()
	{
		initComponents();
	}

	private void initComponents()
	{
		jPanel1 = new JPanel();
		// Allows 1 to 52 weeks in steps of 1 and starts at 1.
		spnWeeks = new JSpinner(new SpinnerNumberModel(1, 1, 52, 1));
		cboDay = new JComboBox(DAYS);
		// An index of -1 leaves no day chosen, so no invoice_day is fired until the user picks
		// one.
		cboDay.setSelectedIndex(-1);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(new JLabel("Invoice every (weeks):"), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(spnWeeks, gbc);

		gbc = new GridBagConstraints();
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(new JLabel("Invoice day:"), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(cboDay, gbc);

		spnWeeks.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent evt)
				{
					firePropertyChange("invoice_weeks", null, spnWeeks.getValue());
				}
			});
		cboDay.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent evt)
				{
					// Choosing a new day also raises a DESELECTED event for the old one, so only
					// SELECTED is forwarded and each pick fires once.
					if (evt.getStateChange() == ItemEvent.SELECTED)
					{
						// The Day object itself is sent, and a listener reads its 0 to 6 number
						// through getDay.
						firePropertyChange("invoice_day", null, evt.getItem());
					}
				}
			});

		add(jPanel1, BorderLayout.NORTH);
	}

	private JPanel jPanel1;
	private JSpinner spnWeeks;
	private JComboBox cboDay;
}
