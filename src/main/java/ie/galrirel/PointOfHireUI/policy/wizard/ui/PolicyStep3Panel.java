package ie.galrirel.PointOfHireUI.policy.wizard.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel holding the GUI for step 3: the maximum chargeable days in a week, the hours in a
 * day and in a week, and the day to week ratio.
 * <p>
 * Fires "max_days", "hours_per_day" and "ratio" with the field's text when the field loses
 * focus, and "hours_per_week" with an Integer when the spinner changes.
 */
public class PolicyStep3Panel extends JPanel
{
	public PolicyStep3Panel()
	{
		initComponents();
	}

	private void initComponents()
	{
		jPanel1 = new JPanel();
		txtMaxDays = new JTextField("5", 5);
		txtHoursPerDay = new JTextField("8", 5);
		spnHoursPerWeek = new JSpinner(new SpinnerNumberModel(40, 0, 168, 1));
		txtRatio = new JTextField("5", 5);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new GridBagLayout());

		addRow(0, "Maximum chargable days in a week:", txtMaxDays);
		addRow(1, "Hours in a day:", txtHoursPerDay);
		addRow(2, "Hours in a week:", spnHoursPerWeek);
		addRow(3, "Day to week ratio:", txtRatio);

		txtMaxDays.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent evt)
				{
					fireText("max_days", txtMaxDays);
				}
			});
		txtHoursPerDay.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent evt)
				{
					fireText("hours_per_day", txtHoursPerDay);
				}
			});
		txtRatio.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent evt)
				{
					fireText("ratio", txtRatio);
				}
			});
		spnHoursPerWeek.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent evt)
				{
					firePropertyChange("hours_per_week", null, spnHoursPerWeek.getValue());
				}
			});

		add(jPanel1, BorderLayout.NORTH);
	}

	private void addRow(int row, String label, javax.swing.JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(new JLabel(label), gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(field, gbc);
	}

	/**
	 * Blank text is not sent, as the step reads every value as a number.
	 */
	private void fireText(String name, JTextField field)
	{
		String text = field.getText().trim();
		if (text.length() > 0)
		{
			firePropertyChange(name, null, text);
		}
	}

	private JPanel jPanel1;
	private JTextField txtMaxDays;
	private JTextField txtHoursPerDay;
	private JSpinner spnHoursPerWeek;
	private JTextField txtRatio;
}
