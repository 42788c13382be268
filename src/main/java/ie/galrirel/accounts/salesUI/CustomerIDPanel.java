/*
 * Shows a titled panel with one label and a customer ID text field, laid out on an inner grid
 * panel.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.CustomerContact;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the view for entering the ID of the customer
 * 
 * 
 */
public class CustomerIDPanel extends JPanel {

	private CustomerContact contactDetails;

	/** Creates new form CustomerIDPanel */
	public CustomerIDPanel() {
		initComponents();
	}

	/**
	 * The inner panel sits in the WEST slot of the BorderLayout, so it gets its preferred width
	 * while its height follows the outer panel. A label of fixed size sits in column 0 and a text
	 * field in column 1.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		leftPanel = new JPanel();
		lblName = new JLabel();
		txtCustomerID = new JTextField();
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createTitledBorder("Customer ID"));
		leftPanel.setLayout(new GridBagLayout());
		lblName.setText("Customer ID ");
		lblName.setHorizontalTextPosition(10);
		lblName.setMaximumSize(new Dimension(80, 16));
		lblName.setMinimumSize(new Dimension(80, 16));
		lblName.setPreferredSize(new Dimension(80, 16));
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 3, 0, 3);
		leftPanel.add(lblName, gridBagConstraints1);

		txtCustomerID.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		// The field's minimum and preferred width are 220. Since the inner panel keeps its
		// preferred width, the horizontal fill and weight add no extra width.
		txtCustomerID.setMinimumSize(new Dimension(220, 20));
		txtCustomerID.setPreferredSize(new Dimension(220, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		leftPanel.add(txtCustomerID, gridBagConstraints1);

		add(leftPanel, BorderLayout.WEST);

	}//GEN-END:initComponents

	/**
	 * The text is set exactly as passed.
	 */
	public void setCustomerID(String aName) {
		txtCustomerID.setText(aName);
	}

	/**
	 * The text is returned untrimmed, so callers see any leading or trailing spaces the user
	 * typed.
	 */
	public String getCustomerID() {
		return txtCustomerID.getText();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel lblName;
	private JPanel leftPanel;
	private JTextField txtCustomerID;
	// End of variables declaration//GEN-END:variables

}
