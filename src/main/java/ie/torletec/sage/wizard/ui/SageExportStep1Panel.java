package ie.torletec.sage.wizard.ui;

import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Step 1 of the Sage export wizard: the nominal period to export, newest first.
 */
public class SageExportStep1Panel extends JPanel
{
	private JComboBox cboPeriod;

	public SageExportStep1Panel()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel("Period"), c);
		cboPeriod = new JComboBox();
		c.gridx = 1;
		add(cboPeriod, c);
	}

	/**
	 * Lists the periods that hold nominal transactions.
	 */
	public void fillPeriods()
	{
		List<Period> periods = Period.getUniquePeriodsP("nltrans");
		cboPeriod.setModel(new DefaultComboBoxModel(periods.toArray()));
	}

	public Period getPeriod()
	{
		return (Period) cboPeriod.getSelectedItem();
	}
}
