/*
 * Collects the supplier, product and department or department-group choices for the price-change
 * wizard and re-announces each child selector's change as a property change fired by this panel.
 * Each child component gets an anonymous listener that hands the event to a private handler. The
 * handler checks the property name and fires it again on the panel, so code outside only needs to
 * listen to this panel. The department selector's events keep their own names, while supplier and
 * product events are renamed to the `_SUPPLIER` and `_PRODUCT` constants.
 */
package ie.galrirel.prices.wizard.ui;

import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.stock.product.ui.DDGSelector;
import ie.galrirel.beans.beanProductSearch;
import ie.galrirel.beans.beanSupplierSearch;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PriceChangesStep1Panel extends JPanel
{

	public final static String _PRICELIST = "pricelist";
	/**
	 * These are the property names the panel fires when the supplier or product search changes. A
	 * listener can tell the two apart without knowing the search beans' own property names.
	 */
	public final static String _SUPPLIER = "supplier";
	public final static String _PRODUCT = "product";


	/**
	 * `initComponents` must run before `init`, because `init` uses `deptGroup`, which is only
	 * created there; swapping the calls would throw a `NullPointerException`.
	 */
	public PriceChangesStep1Panel()
	{
		initComponents();
		init();
	}

	public void init()
	{
		deptGroup.setShowAsterisks(false);
	}

	private void initComponents()
	{
		grpCustomerList = new ButtonGroup();
		buttonGroup1 = new ButtonGroup();
		jLabel4 = new JLabel();
		jLabel6 = new JLabel();
		beanSupplierSearch1 = new beanSupplierSearch();
		deptGroup = new DDGSelector();
		beanProductSearch1 = new beanProductSearch();

		setBorder(BorderFactory.createEtchedBorder());
		// Grid rows: the department selector sits in row 2 across both columns, supplier in row 3
		// and product in row 4, with labels in column 0 and search beans in column 1.
		setLayout(new GridBagLayout());

		jLabel4.setText("Supplier:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jLabel4, gridBagConstraints);

		jLabel6.setText("Product:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jLabel6, gridBagConstraints);

		
		beanSupplierSearch1.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanSupplierSearch1PropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(beanSupplierSearch1, gridBagConstraints);

		
        deptGroup.setMaximumSize(new Dimension(200, 100));
        deptGroup.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				deptGroupPropertyChange(evt);
			}
		});
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spanning two columns lets the selector line up under both the label column and the field
        // column; unlike the other cells it gets no insets.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(deptGroup, gridBagConstraints);

		
		
		beanProductSearch1.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanProductSearch1PropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(beanProductSearch1, gridBagConstraints);

	}

	PriceList oldPricelist = null;
	private beanProductSearch beanProductSearch1;
	private beanSupplierSearch beanSupplierSearch1;
	private ButtonGroup buttonGroup1;
	private DDGSelector deptGroup;
	private ButtonGroup grpCustomerList;
	private JLabel jLabel4;
	private JLabel jLabel6;


	/**
	 * Only `department` and `dept_group` events are passed on, keeping their names and both
	 * values; any other property from the selector is dropped.
	 */
	private void deptGroupPropertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if (name.equals("department") 
				|| name.equals("dept_group")
				) 
		{
			this.firePropertyChange(name, evt.getOldValue(), evt.getNewValue());
		}
	}

	private void beanSupplierSearch1PropertyChange(PropertyChangeEvent evt)
	{
		String name = evt.getPropertyName();
		// The bean reports its own property name, and only that one is forwarded, renamed to
		// `_SUPPLIER`.
		if (name.equals(this.beanSupplierSearch1.getPropertyName()))
		{
			this.firePropertyChange(_SUPPLIER, evt.getOldValue(), evt.getNewValue());
		}
	}

	private void beanProductSearch1PropertyChange(PropertyChangeEvent evt)
	{
		String name = evt.getPropertyName();
		if (name.equals(this.beanProductSearch1.getPropertyName()))
		{
			// Passing `null` as the old value means the event still fires when the same product is
			// picked again. For example, old `null` and new P fires, whereas old P and new P would
			// be suppressed by `firePropertyChange`.
			this.firePropertyChange(_PRODUCT, null, evt.getNewValue());
		}
	}
}
