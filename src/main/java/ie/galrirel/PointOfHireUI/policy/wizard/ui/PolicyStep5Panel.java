/*
 * Swing panel that places a checkbox and a time-only picker in a grid at the top of an etched
 * panel. It passes their changes on as property changes on the panel itself, so listeners register
 * here rather than on the inner components.
 */
package ie.galrirel.PointOfHireUI.policy.wizard.ui;

import ie.galrirel.beans.beanDateTimePicker;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel holding the GUI for step 5: whether the calculation charges up to the last day, and
 * the time the detail line is reset to afterwards.
 * <p>
 * Fires "last_chargable" with a Boolean and "reset_time" with the picker's Date (null when
 * blank).
 */
public class PolicyStep5Panel extends JPanel
{
	public PolicyStep5Panel()
	{
		// The picker is created in initComponents, so its mode can only be set after this call.
		initComponents();

		// time-only mode
		this.beanDateTimePicker1.setMode(beanDateTimePicker.TIME_ONLY);
	}

	private void initComponents()
	{
		jPanel1 = new JPanel();
		jCheckBox1 = new JCheckBox();
		beanDateTimePicker1 = new beanDateTimePicker();

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new GridBagLayout());

		jCheckBox1.setText("Charge up to the last day?");
		jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox1.setMargin(new Insets(0, 0, 0, 0));
		jCheckBox1.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent evt)
				{
					// Because the old value is null, an event fires on every toggle;
					// PropertyChangeSupport suppresses an event only when the old and new values
					// are equal and non-null.
					firePropertyChange("last_chargable", null, Boolean.valueOf(evt.getStateChange() == ItemEvent.SELECTED));
				}
			});
		GridBagConstraints gbc = new GridBagConstraints();
		// Column 1 lines the checkbox up with the picker below, leaving column 0 of row 0 empty
		// under the label column.
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jCheckBox1, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(new JLabel("Reset time:"), gbc);

		beanDateTimePicker1.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					// Other picker properties are not forwarded.
					if ("Date".equals(evt.getPropertyName()))
					{
						firePropertyChange("reset_time", null, evt.getNewValue());
					}
				}
			});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(beanDateTimePicker1, gbc);

		// NORTH keeps the grid at its preferred height.
		add(jPanel1, BorderLayout.NORTH);
	}

	private beanDateTimePicker beanDateTimePicker1;
	private JCheckBox jCheckBox1;
	private JPanel jPanel1;
}
