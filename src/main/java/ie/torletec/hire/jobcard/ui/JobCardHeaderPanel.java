/*
 * Read-only panel that shows one job card's customer and contract details. It is laid out once in
 * the constructor as two titled boxes, Customer and Contract, in a one-row grid. setHead then
 * fills it from a head record. It looks up the customer by depot and customer code, shows the
 * document number and date, and looks up the site description by location key. Every input widget
 * is disabled, so the panel only displays values and nothing typed into it is read back.
 */
package ie.torletec.hire.jobcard.ui;

import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.hire.Hmhead;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;

public class JobCardHeaderPanel extends javax.swing.JPanel {

	/**
	 * Shows the customer's name and address; it is filled only through setCustomer.
	 */
	private ie.galrirel.beans.beanNameAddress beanNameAddress;
	/**
	 * Holds the customer record on display; it is disabled so the user cannot pick another
	 * customer here.
	 */
	private ie.galrirel.beans.beanCustomerSearch beanSearch;
	/**
	 * Shows the contract's document number as plain text.
	 */
	private javax.swing.JFormattedTextField contract;
	private ie.galrirel.beans.beanDatePicker date;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel panelCustomer;
	private javax.swing.JFormattedTextField site;

	public JobCardHeaderPanel() {
		initComponents();
	}

	/**
	 * The customer must not be null, since its name and address are read from it directly after it
	 * is handed to the search bean.
	 */
	public void setCustomer(Customer customer){
		beanSearch.setCustomer(customer);
		beanNameAddress.setNameText(customer.getNam());
		beanNameAddress.setAddress(customer.getAddress());
	}

	/**
	 * Each lookup result is used without a null check, so the head must point at an existing
	 * customer for its depot and code, and at an existing location.
	 */
	public void setHead(Hmhead head){
		setCustomer(Customer.findbyLocationCust(head.getDepot(), head.getCust()));
		// Appending an empty string turns the number into text, for example 1234 becomes "1234".
		contract.setText(head.getDocNumber()+"");
		date.setDate(head.getDat());
		site.setValue(Location.findbyPK(head.getLocation()).getDescr());
	}

	/**
	 * Builds the tree: this panel (left flow) holds jPanel3 (grid), which holds the Customer box
	 * (jPanel1 wrapping panelCustomer) and then the Contract box (jPanel2).
	 */
	private void initComponents() {

		jPanel3 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		panelCustomer = new javax.swing.JPanel();
		beanSearch = new ie.galrirel.beans.beanCustomerSearch();
		jLabel16 = new javax.swing.JLabel();
		jLabel11 = new javax.swing.JLabel();
		jLabel12 = new javax.swing.JLabel();
		jLabel15 = new javax.swing.JLabel();
		beanNameAddress = new ie.galrirel.beans.beanNameAddress();
		jPanel2 = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		contract = new javax.swing.JFormattedTextField();
		date = new ie.galrirel.beans.beanDatePicker();
		site = new javax.swing.JFormattedTextField();

		setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// A no-argument GridLayout makes one row with one equal-width column per child, so the two
		// boxes sit side by side.
		jPanel3.setLayout(new GridLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder("Customer"));

		panelCustomer.setLayout(new java.awt.GridBagLayout());

		beanSearch.setEnabled(false);
		beanSearch.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanSearchPropertyChange(evt);
			}
		});
		// The search bean sits in column 1 and spans rows 0 and 1, so it lines up against both the
		// Depot and Customer labels.
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// A weight of 0.9 gives this column most of any extra width in the customer grid.
		gridBagConstraints.weightx = 0.9;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		panelCustomer.add(beanSearch, gridBagConstraints);

		jLabel16.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel16.setText("Depot:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		panelCustomer.add(jLabel16, gridBagConstraints);

		jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel11.setText("Customer:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		panelCustomer.add(jLabel11, gridBagConstraints);

		jLabel12.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel12.setText("Name:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		panelCustomer.add(jLabel12, gridBagConstraints);

		jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel15.setText("Address:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		panelCustomer.add(jLabel15, gridBagConstraints);

		// Fixed 200x100 minimum and preferred sizes keep the address area from collapsing in the
		// grid.
		beanNameAddress.setEnabled(false);
		beanNameAddress.setMinimumSize(new java.awt.Dimension(200, 100));
		beanNameAddress.setPreferredSize(new java.awt.Dimension(200, 100));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		// Spans rows 2 to 5, beside the Name and Address labels in column 0.
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		panelCustomer.add(beanNameAddress, gridBagConstraints);

		jPanel1.add(panelCustomer);

		jPanel3.add(jPanel1);

		// Contract box grid: the Contract row comes first, Contract date is row 1 and Site is row
		// 2.
		jPanel2.setLayout(new GridBagLayout());

		jPanel2.setBorder(BorderFactory.createTitledBorder("Contract"));
		jLabel4.setText("Site:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		jPanel2.add(jLabel4, gridBagConstraints);

		jLabel3.setText("Contract date:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		jPanel2.add(jLabel3, gridBagConstraints);

		// This label and the contract field use default RELATIVE positions rather than fixed
		// cells, so where they land depends on the order of the add calls; keep the label added
		// just before the field.
		jLabel2.setText("Contract:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		jPanel2.add(jLabel2, gridBagConstraints);

		// Ten columns sets the field's preferred width; it is disabled like every other field
		// here.
		contract.setColumns(10);
		contract.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		jPanel2.add(contract, gridBagConstraints);

		date.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		jPanel2.add(date, gridBagConstraints);

		// Site descriptions get a wider field of 15 columns.
		site.setColumns(15);
		site.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		jPanel2.add(site, gridBagConstraints);

		jPanel3.add(jPanel2);

		add(jPanel3);

	}

	private void beanSearchPropertyChange(PropertyChangeEvent evt) {

	}

}
