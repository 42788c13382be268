/*
 * Search bar with a customer picker and a Search button. It reports to listeners through property
 * changes: the picker's "Customer" change is passed on unchanged, and each button click fires
 * "search".
 */
package ie.torletec.hire.jobcard.ui;

import ie.galrirel.beans.beanCustomerSearch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JobCardSearchPanel extends JPanel {

	private beanCustomerSearch beanSearch;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JButton search;

	public JobCardSearchPanel() {
		initComponents();
		// This must follow initComponents, which creates the button; setAction replaces the
		// "jButton1" placeholder text with the action's name and icon.
		search.setAction(new Search());
	}


	private void initComponents() {

		jPanel3 = new JPanel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		beanSearch = new beanCustomerSearch();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		search = new JButton();

		setLayout(new FlowLayout(FlowLayout.LEFT));

		// The customer box and the button box sit side by side in equal-width cells.
		jPanel3.setLayout(new GridLayout());

		jPanel1.setLayout(new GridBagLayout());

		jLabel1.setText("Customer:");
		jPanel1.add(jLabel1, new GridBagConstraints());

		beanSearch.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanSearchPropertyChange(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.9;
		gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
		jPanel1.add(beanSearch, gridBagConstraints);

		jPanel3.add(jPanel1);

		jPanel2.setLayout(new BorderLayout());

		jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

		search.setText("jButton1");
		jPanel4.add(search);

		// The button sits at the bottom right of its half.
		jPanel2.add(jPanel4, BorderLayout.SOUTH);

		jPanel3.add(jPanel2);

		add(jPanel3);

	}



	/**
	 * Only "Customer" changes are passed on, with the same name and values, so this panel's
	 * listeners can store the chosen customer.
	 */
	private void beanSearchPropertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName() == "Customer")
			this.firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
	}

	private class Search extends AbstractAction{
		public Search(){
			super("Search", new ImageIcon(Search.class.getResource("/ie/galrirel/icons/16x16/shadow/refresh.png")));
		}

		public void actionPerformed(ActionEvent evt){
			// The old and new values always differ, so every click fires; firePropertyChange drops
			// events whose old and new values are equal.
			JobCardSearchPanel.this.firePropertyChange("search", false, true);
		}
	}



}
