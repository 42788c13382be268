/*
 * Swing panel for the return-day checkbox and the flexi-time picker. The checkbox fires
 * charge_return and also enables or disables the flexi label and picker together. The picker is
 * switched to time-only mode after construction, and its "Date" changes are forwarded as
 * flexi_time. PolicyStep2 consumes both properties.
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
 * The panel holding the GUI for step 2
 */
public class PolicyStep2Panel extends JPanel
{
	
	/**
	 * Constructor
	 */
	public PolicyStep2Panel()
	{
		initComponents();
		
		// time-only mode
		this.beanDateTimePicker1.setMode(beanDateTimePicker.TIME_ONLY);
	}
	
	/**
	 * Set the flexi panel to enabled or not
	 * 
	 * @param flag
	 */
	public void enableFlexi(boolean flag)
	{
		// Label and picker are toggled as a pair, so the label's greyed state always matches the
		// picker's.
		this.jLabel1.setEnabled(flag);
		this.beanDateTimePicker1.setEnabled(flag);
	
	}


	private void initComponents()
	{//GEN-BEGIN:initComponents
				jPanel1 = new JPanel();
		jCheckBox1 = new JCheckBox();
		beanDateTimePicker1 = new beanDateTimePicker();
		jLabel1 = new JLabel();
		
		setLayout(new BorderLayout());
		
		setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new GridBagLayout());
		
		jCheckBox1.setText("Charge on return day?");
		jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox1.setMargin(new Insets(0, 0, 0, 0));
		jCheckBox1.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent evt)
				{
					jCheckBox1ItemStateChanged(evt);
				}
			});
		
		// Layout: checkbox at column 1, row 0; label at column 0, row 2, anchored east against the
		// picker at column 1, row 2. The label sits directly left of the picker, and row 1 stays
		// empty.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jCheckBox1, gridBagConstraints1);
		
		// The picker reports all of its own property changes here; only its "Date" property is
		// passed on.
		beanDateTimePicker1.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					beanDateTimePicker1PropertyChange(evt);
				}
			});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(beanDateTimePicker1, gridBagConstraints1);
		
		jLabel1.setText("Flexible hours:");
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabel1, gridBagConstraints1);
		
		add(jPanel1, BorderLayout.NORTH);
		
	}//GEN-END:initComponents

	private void beanDateTimePicker1PropertyChange(PropertyChangeEvent evt)
		{
			if (evt.getPropertyName() == "Date")
	{		
		// A null old value means the event always fires, even if the same time is picked again.
		firePropertyChange("flexi_time", null, evt.getNewValue());
	}
	
		}

	private void jCheckBox1ItemStateChanged(ItemEvent evt)
		{
			// Ticking the box disables the flexi controls and unticking enables them, so flexi
			// time can only be edited while the box is unticked.
			if (evt.getStateChange() == ItemEvent.SELECTED)
	{
		firePropertyChange("charge_return", true, false);
		this.enableFlexi(false);
	}
	else if (evt.getStateChange() == ItemEvent.DESELECTED)
	{
		firePropertyChange("charge_return", false, true);
		this.enableFlexi(true);
	}
	
		}






			/**
			 * These fields are filled by initComponents; the constructor and enableFlexi rely on
			 * them being non-null, so both must run after it.
			 */
			private beanDateTimePicker beanDateTimePicker1;
		private JCheckBox jCheckBox1;
		private JLabel jLabel1;
		private JPanel jPanel1;

}
