/*
 * A small form panel with one labelled text field; getDescription returns the field's current
 * text, which is used as a stock snapshot description.
 */
package ie.galrirel.accounts.stocktake;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Field gather generate freeze
 * 
 *
 */
public class GenerateFreezePanel extends JPanel
{
	public GenerateFreezePanel()
	{
		initComponents();
	}

	public String getDescription()
	{
		// Returns the text as typed, with no trimming or checks.
		return description.getText();
	}

	private void initComponents()//GEN-BEGIN:initComponents
	{
		jLabel1 = new JLabel();
		description = new JTextField();

		setLayout(new GridBagLayout());

		jLabel1.setText("Description:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jLabel1, gridBagConstraints);

		// Twenty columns sets the field's preferred width. No fill or weight is given, so the
		// field keeps that width when the panel grows.
		description.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(description, gridBagConstraints);

	}//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JTextField description;
	private JLabel jLabel1;
	// End of variables declaration//GEN-END:variables
	
}
