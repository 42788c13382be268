/*
 * Collects the parameters for a small balance write-off: a depot, a From and a To customer,
 * whether positive or negative balances are targeted, a cut-off amount and a description. The
 * constructor builds the widgets in initComponents and only then runs init, which uses the
 * customer searches and depot combo that initComponents creates. Callers read the choices through
 * the getters, which read the live widget state on each call and store nothing of their own.
 * Picking a balance sign also rewrites the description, so the last radio click sets its text
 * unless the user edits it afterwards.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.ApplicationException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This panel is used in small balance w/off screen to set params
 * 
 *
 */
public class SmallBalanceWriteOffPanel extends JPanel{

	/**
	 * Cut-off amount field; getAmount parses its raw text rather than a formatted value.
	 */
	private FocusFormattedTextField amount;
	/**
	 * Customer search for the From customer in grid row 2; beanCustomerSearch2 is the To customer
	 * in row 3.
	 */
	private beanCustomerSearch beanCustomerSearch1;
	private beanCustomerSearch beanCustomerSearch2;
	/**
	 * Makes the two balance radio buttons mutually exclusive, so getSign only needs to test the
	 * first one.
	 */
	private ButtonGroup buttonGroup1;
	private OmniCombo depotCombo;
	private FocusFormattedTextField description;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JRadioButton jRadioButton1;
	private JRadioButton jRadioButton2;

	/**
	 * Constructor.
	 * 
	 *
	 */
	public SmallBalanceWriteOffPanel(){
		// Order matters: init uses components that initComponents creates.
		initComponents();
		init();
	}
	
	private void init(){
		// The panel has its own depot combo, so the depot selector inside each customer search is
		// hidden.
		beanCustomerSearch1.setDepotVisible(false);
		beanCustomerSearch2.setDepotVisible(false);
		
		// Loads the Depot class and caches it in the static depotClass, so later panels reuse that
		// lookup. The combo shows each depot by its descr property and sorts them with
		// DepotComparator.
		depotCombo.init(this.depotClass == null ? (this.depotClass = loadClass("ie.galrirel.accounts.common.Depot")) : this.depotClass, new String[]{"descr"}, new DepotComparator(), false);
	}
	
	/**
	 * Get depot specified.
	 * 
	 * @return
	 */
	public Depot getDepot(){
		Depot depot = null;
		// Returns null when the combo has no selection; otherwise the selection is cast, so the
		// combo must hold only Depot objects.
		if (depotCombo.getSelectedItem() != null) depot = (Depot)depotCombo.getSelectedItem();
		return depot;
	}
	
	public Customer getFromCustomer(){
		// Returns whatever the first customer search currently holds, which may be nothing if the
		// user has not chosen a customer.
		return beanCustomerSearch1.getCustomer();
	}
	
	/**
	 * Get To customer.
	 * 
	 * @return
	 */
	public Customer getToCustomer(){
		return beanCustomerSearch2.getCustomer();
	}
	
	/**
	 * Get sign. 0 for positive balances, 1 for negative balances.
	 * 
	 * @return
	 */
	public int getSign(){
		// Both buttons share buttonGroup1 and the first starts selected, so this returns 0 unless
		// Negative balances was picked.
		if (jRadioButton1.isSelected()) return 0;
		return 1;
	}
	
	/**
	 * Get cut off amount.
	 * 
	 * @return
	 */
	public BigDecimal getAmount(){
		try{
			// The text is parsed as it stands: "12.50" gives 12.50, while empty text or letters
			// throw NumberFormatException, which becomes an ApplicationException with a message
			// for the user.
			return new BigDecimal(amount.getText());
		}catch (NumberFormatException num){
			throw new ApplicationException("Please enter a valid amount!");
		}
	}
	
	/**
	 * Get description to process with.
	 * 
	 * @return
	 */
	public String getDescription(){
		return description.getText();
	}
	
    /**
     * Builds every widget and places it on a two-column GridBagLayout, with labels in column 1
     * anchored east and inputs in column 2 anchored west. The rows run depot (1), From (2), To
     * (3), the two sign buttons (4 and 5), cut-off amount (6) and description (7).
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jLabel4 = new JLabel();
        beanCustomerSearch1 = new beanCustomerSearch();
        beanCustomerSearch2 = new beanCustomerSearch();
        depotCombo = new OmniCombo();
        jLabel5 = new JLabel();
        amount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        description = new FocusFormattedTextField(Helper.getFormatString());

        this.setLayout(new GridBagLayout());

        jLabel1.setText("Depot:");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        this.add(jLabel1, gridBagConstraints1);

        jLabel3.setText("From:");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        this.add(jLabel3, gridBagConstraints1);

        jLabel2.setText("Description:");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        this.add(jLabel2, gridBagConstraints1);

        buttonGroup1.add(jRadioButton1);
        // Positive balances is the default, which matches the Discount text preset on the
        // description.
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Positive balances");
        jRadioButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton1.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jRadioButton1ActionPerformed(evt);
                }
            });

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        this.add(jRadioButton1, gridBagConstraints1);

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("Negative balances");
        jRadioButton2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton2.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton2.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jRadioButton2ActionPerformed(evt);
                }
            });

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        this.add(jRadioButton2, gridBagConstraints1);

        jLabel4.setText("To:");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        this.add(jLabel4, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        // The customer searches are added without insets, unlike the labels and text fields.
        this.add(beanCustomerSearch1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        this.add(beanCustomerSearch2, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        // Only the depot combo fills its cell horizontally, so it stretches to the width of column
        // 2.
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        this.add(depotCombo, gridBagConstraints1);

        jLabel5.setText("Cut off amount:");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        this.add(jLabel5, gridBagConstraints1);

        amount.setColumns(10);
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        this.add(amount, gridBagConstraints1);

        description.setColumns(15);
        // This default matches the preselected Positive balances button, and the radio handlers
        // below keep the two in step.
        description.setText("Discount");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        this.add(description, gridBagConstraints1);
    }

    private void jRadioButton2ActionPerformed(ActionEvent evt) {
    	// Overwrites any text the user typed, because choosing negative balances resets the
    	// description to this fixed wording.
    	description.setText("CR Adjustment");
    }

    private void jRadioButton1ActionPerformed(ActionEvent evt) {
    	// Restores the default description when the user switches back to positive balances.
    	description.setText("Discount");
    }
	
	/**
	 * Comparator class for depots. 
	 * 
	 *
	 */
	public class DepotComparator implements Comparator{
		/**
		 * Orders depots by calling compareTo on their descriptions. A null argument or one that is
		 * not a Depot fails the instanceof test and throws a RuntimeException.
		 */
		public int compare(Object arg1, Object arg2){
			if (!(arg1 instanceof Depot && arg2 instanceof Depot)) throw new RuntimeException("Depot expected, but not found!");
			Depot op1 = (Depot)arg1;
			Depot op2 = (Depot)arg2;
			return op1.getDescr().compareTo(op2.getDescr());
		}
	}

	/**
	 * Filled by the first init call; because it is static, every later panel reuses the same Class
	 * object.
	 */
	static Class depotClass;

	/**
	 * Resolves a class by name. A ClassNotFoundException is rethrown as a NoClassDefFoundError
	 * that carries it as the cause, so callers do not have to handle a checked exception.
	 */
	static Class loadClass(final String className) {
		try {
			return Class.forName(className);
		}catch (ClassNotFoundException naze) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(naze);
           }

    }
}
