/*
 * Swing panel with Saturday and Sunday checkboxes stacked in a grid at the top of the panel. Each
 * tick or untick becomes a boolean property change, charge_saturday or charge_sunday, which
 * PolicyStep1 reads and casts to Boolean. The panel keeps no state beyond the checkboxes
 * themselves.
 */
package ie.galrirel.PointOfHireUI.policy.wizard.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The panel holding the GUI for step 1
 */
public class PolicyStep1Panel extends JPanel
{
	/**
	 * Constructor
	 */
	public PolicyStep1Panel()
	{
		initComponents();
	}



	private void initComponents()
	{//GEN-BEGIN:initComponents
				jPanel1 = new JPanel();
		jCheckBox1 = new JCheckBox();
		jCheckBox2 = new JCheckBox();
		
		setLayout(new BorderLayout());
		
		setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new GridBagLayout());
		
		jCheckBox1.setText("Saturday");
		// The empty border and zero margin remove the checkbox's default padding; spacing comes
		// from the 2-pixel grid insets instead.
		jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox1.setMargin(new Insets(0, 0, 0, 0));
		jCheckBox1.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent evt)
				{
					jCheckBox1ItemStateChanged(evt);
				}
			});
		
		// No gridx or gridy is set, so the Saturday box takes the first cell; the Sunday box is
		// then placed explicitly at column 0, row 1 beneath it.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jCheckBox1, gridBagConstraints1);
		
		jCheckBox2.setText("Sunday");
		jCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox2.setMargin(new Insets(0, 0, 0, 0));
		jCheckBox2.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent evt)
				{
					jCheckBox2ItemStateChanged(evt);
				}
			});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jCheckBox2, gridBagConstraints1);
		
		// NORTH keeps the grid at its preferred height at the top instead of stretching it over
		// the whole step area.
		add(jPanel1, BorderLayout.NORTH);
		
	}//GEN-END:initComponents

	private void jCheckBox1ItemStateChanged(ItemEvent evt)
		{
			// Old and new values always differ, so the event is never suppressed as unchanged;
			// ticking sends true and unticking sends false.
			if (evt.getStateChange() == ItemEvent.SELECTED)
	{
		firePropertyChange("charge_saturday", false, true);
	}
	else if (evt.getStateChange() == ItemEvent.DESELECTED)
	{
		firePropertyChange("charge_saturday", true, false);
	}
	
		}

	/**
	 * Same as for Saturday: the new value is the Sunday box's ticked state.
	 */
	private void jCheckBox2ItemStateChanged(ItemEvent evt)
		{
			if (evt.getStateChange() == ItemEvent.SELECTED)
	{
		firePropertyChange("charge_sunday", false, true);
	}
	else if (evt.getStateChange() == ItemEvent.DESELECTED)
	{
		firePropertyChange("charge_sunday", true, false);
	}
	
		}






			/**
			 * These fields are created in initComponents, which the constructor calls first; they
			 * are null until then.
			 */
			private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JPanel jPanel1;

}
