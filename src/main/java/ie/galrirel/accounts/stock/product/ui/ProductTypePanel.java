/*
 * A Swing form for entering one product type's details: stock quantities, descriptions, barcode
 * and prices. Each editable field's value changes are re-published as property change events on
 * the panel itself, under names such as "stock_unit", "rrp" or "barcode", so an owner listening to
 * the panel can track the form. The panel also works as a listener: propertyChange takes a
 * description, PLU or Vat object pushed from elsewhere. The RRP and ex-VAT price are linked
 * through updateVat using the rate of the stored Vat, and every price change then refreshes the
 * read-only markup and sales margin derived from cost and ex-VAT price. Construction builds the
 * fields first and installs their formatters second.
 */
package ie.galrirel.accounts.stock.product.ui;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.JDataStringFormatter;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.stock.product.PercentageMarkup;
import ie.galrirel.accounts.stock.product.ui.format.CostFormatter;
import ie.galrirel.accounts.stock.product.ui.format.PercentFormatter;
import ie.galrirel.barcode.Barcode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * The panel both sends and receives property change events. Listeners added to it get one event
 * per field edit, and adding the panel as a listener on another component lets that component push
 * description, PLU and VAT data in through propertyChange.
 */
public class ProductTypePanel extends javax.swing.JPanel implements PropertyChangeListener {

	/**
	 * The Vat from the last "vat" event. While it is null, updateVat uses a rate of zero, so the
	 * ex-VAT price equals the RRP.
	 */
	private Vat vatO = null;
	
	/** Creates new form ProductTypePanel */
	public ProductTypePanel() {
		// initComponents must run first, because init dereferences the fields it creates and would
		// throw NullPointerException otherwise.
		initComponents();
		init();
	}
	
	private void init() {
		// A plain number format, used only as the edit format of the currency fields, so a focused
		// price field shows a bare number.
		NumberFormatter numF = new NumberFormatter(NumberFormat.getNumberInstance());

		NumberFormatter intF = new NumberFormatter(NumberFormat.getIntegerInstance());
		// The same integer formatter is the default, display and edit format, so the quantity
		// fields look the same whether focused or not.
		DefaultFormatterFactory integerFactory = new DefaultFormatterFactory(intF, intF, intF);

		NumberFormatter monF = new NumberFormatter(NumberFormat.getCurrencyInstance());
		DefaultFormatterFactory percent = PercentFormatter.FACTORY;
		// DefaultFormatterFactory takes the default, display and edit formatters in that order.
		// The currency format therefore applies except while the field is being edited, when numF
		// lets the user type a number without a currency symbol.
		DefaultFormatterFactory currencyFactory = new DefaultFormatterFactory(monF, monF, numF);

		this.reorderLevel.setFormatterFactory(integerFactory);
		this.openingStock.setFormatterFactory(integerFactory);
		this.openingContracts.setFormatterFactory(integerFactory);
		this.leadTime.setFormatterFactory(integerFactory);
		this.purchaseQty.setFormatterFactory(integerFactory);
		this.rrp.setFormatterFactory(currencyFactory);
		this.margin.setFormatterFactory(currencyFactory);
		this.markup.setFormatterFactory(percent);
		this.vat.setFormatterFactory(percent);

		DefaultFormatterFactory costFac = CostFormatter.FACTORY;
		this.cost.setFormatterFactory(costFac);
		this.sellEx.setFormatterFactory(costFac);
	
		JDataStringFormatter stringer = new JDataStringFormatter();
		DefaultFormatterFactory strings = new DefaultFormatterFactory(stringer, stringer, stringer);
		// A string formatter keeps barcodes as text, even though initComponents seeds this field
		// with the number 0.
		this.barcodeText.setFormatterFactory(strings);
	}

	/**
	 * Each setValue passes through that field's value listener whenever the value actually
	 * changes. Clearing therefore re-fires this panel's events and reruns the price calculations,
	 * and rrpPropertyChange forwards the null RRP as zero. Cost returns to 0.0 rather than null,
	 * and stock unit returns to 1, its initial value.
	 */
	public void clear() {
		this.barcodeText.setValue(null);
		this.cost.setValue(0.0);
		this.desc2.setValue(null);
		this.description.setValue(null);
		this.leadTime.setValue(0);
		this.margin.setValue(null);
		this.markup.setValue(null);
		this.openingContracts.setValue(0);
		this.openingStock.setValue(0);
		this.plu.setValue(null);
		this.purchaseQty.setValue(0);
		this.reorderLevel.setValue(0);
		this.rrp.setValue(null);
		this.sellEx.setValue(null);
		this.stockUnit.setValue(1);
		this.vat.setValue(null);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		jLabel11 = new JLabel();
		jLabel12 = new JLabel();
		jLabel13 = new JLabel();
		jLabel14 = new JLabel();
		jLabel15 = new JLabel();
		description = new FocusFormattedTextField();
		plu = new FocusFormattedTextField();
		stockUnit = new FocusFormattedTextField();
		reorderLevel = new FocusFormattedTextField();
		openingContracts = new FocusFormattedTextField();
		leadTime = new FocusFormattedTextField();
		purchaseQty = new FocusFormattedTextField();
		openingStock = new FocusFormattedTextField();
		rrp = new FocusFormattedTextField();
		markup = new FocusFormattedTextField();
		margin = new FocusFormattedTextField();
		vat = new FocusFormattedTextField();
		cost = new FocusFormattedTextField();
		sellEx = new FocusFormattedTextField();
		desc2 = new FocusFormattedTextField();
		jLabel16 = new JLabel();
		barcodeText = new FocusFormattedTextField();
		jButton1 = new JButton();

		// Labels sit in columns 0 and 2, their fields in columns 1 and 3, one item per row. The
		// Generate button takes column 4 beside the barcode in row 8, and row 1 of the left pair
		// holds nothing.
		setBorder(BorderFactory.createTitledBorder("Product Type Details"));
		setLayout(new GridBagLayout());

		jLabel1.setText("* Plu:");
		// gridx and gridy keep their relative defaults, which puts this first component at column
		// 0, row 0, next to plu.
		java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel1, gridBagConstraints2);

		jLabel2.setText("* Stock Unit:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel2, gridBagConstraints2);

		jLabel3.setText("Reorder Level:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel3, gridBagConstraints2);

		jLabel4.setText("Opening Stock Level:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 4;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel4, gridBagConstraints2);

		jLabel5.setText("Opening Contracts Level:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 5;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel5, gridBagConstraints2);

		jLabel6.setText("Lead Time:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 6;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel6, gridBagConstraints2);

		jLabel7.setText("Purchase Qty:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 7;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel7, gridBagConstraints2);

		jLabel8.setText("* Product Type Description:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel8, gridBagConstraints2);

		jLabel9.setText("Additional Description (max 15):");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel9, gridBagConstraints2);

		jLabel10.setText("Sales Margin:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 5;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel10, gridBagConstraints2);

		jLabel11.setText("Selling Price Ex Vat:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel11, gridBagConstraints2);

		jLabel12.setText("Percentage Markup:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 4;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel12, gridBagConstraints2);

		jLabel13.setText("Vat Rate:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 6;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel13, gridBagConstraints2);

		jLabel14.setText("* RRP:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel14, gridBagConstraints2);

		jLabel15.setText("* Cost Price:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 7;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel15, gridBagConstraints2);

		description.setColumns(25);
		// Each editable field gets a listener that routes its "value" changes to the matching
		// handler, which publishes a panel-level event. plu, markup and margin get no listener.
		description.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				descriptionPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(description, gridBagConstraints2);

		plu.setColumns(10);
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(plu, gridBagConstraints2);

		stockUnit.setColumns(7);
		stockUnit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// The value is set before the listener is attached, so this initial 1 is not forwarded as
		// a stock_unit event. The same holds for the other seeded fields below.
		stockUnit.setValue(1);
		stockUnit.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				stockUnitPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(stockUnit, gridBagConstraints2);

		reorderLevel.setColumns(7);
		reorderLevel.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		reorderLevel.setValue(0);
		reorderLevel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				reorderLevelPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(reorderLevel, gridBagConstraints2);

		openingContracts.setColumns(7);
		openingContracts.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		openingContracts.setValue(0);
		openingContracts.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				openingContractsPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 5;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(openingContracts, gridBagConstraints2);

		leadTime.setColumns(7);
		leadTime.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		leadTime.setValue(0);
		leadTime.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				leadTimePropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 6;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(leadTime, gridBagConstraints2);

		purchaseQty.setColumns(7);
		purchaseQty.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		purchaseQty.setValue(0);
		purchaseQty.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				purchaseQtyPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 7;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(purchaseQty, gridBagConstraints2);

		openingStock.setColumns(7);
		openingStock.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		openingStock.setValue(0);
		openingStock.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				openingStockPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 4;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(openingStock, gridBagConstraints2);

		rrp.setColumns(7);
		rrp.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// Seeded before its listener exists, so construction does not run updateVat.
		rrp.setValue(0);
		rrp.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				rrpPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(rrp, gridBagConstraints2);

		markup.setColumns(7);
		// Markup, margin and VAT rate are display-only: non-editable and disabled. They are
		// written only by calcMargin, calcSalesMargin and updateVat.
		markup.setEditable(false);
		markup.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		markup.setEnabled(false);
		markup.setValue(0);
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 4;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(markup, gridBagConstraints2);

		margin.setColumns(7);
		margin.setEditable(false);
		margin.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		margin.setEnabled(false);
		margin.setValue(0);
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 5;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(margin, gridBagConstraints2);

		vat.setColumns(7);
		vat.setEditable(false);
		vat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		vat.setEnabled(false);
		vat.setValue(0);
		vat.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				vatPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 6;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(vat, gridBagConstraints2);

		cost.setColumns(7);
		cost.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		cost.setValue(0);
		cost.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				costPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 7;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(cost, gridBagConstraints2);

		sellEx.setColumns(7);
		sellEx.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		sellEx.setValue(0);
		sellEx.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				sellExPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(sellEx, gridBagConstraints2);

		desc2.setColumns(15);
		desc2.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				desc2PropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(desc2, gridBagConstraints2);

		jLabel16.setText("Barcode:");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 8;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel16, gridBagConstraints2);

		barcodeText.setColumns(15);
		barcodeText.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		barcodeText.setValue(0);
		barcodeText.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				barcodeTextPropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 8;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		this.add(barcodeText, gridBagConstraints2);

		jButton1.setText("Generate");
		// Generate fills the barcode field, which then publishes the result through its own value
		// listener.
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jButton1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				jButton1PropertyChange(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 4;
		gridBagConstraints2.gridy = 8;
		this.add(jButton1, gridBagConstraints2);

	}

	private void stockUnitPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			// The old value is passed as null because Component.firePropertyChange drops an event
			// whose old and new values are equal and non-null. With null, every value change is
			// forwarded. The handlers below follow the same pattern.
			firePropertyChange("stock_unit", null, evt.getNewValue());
		}
	}

	private void reorderLevelPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			firePropertyChange("reorder", null, evt.getNewValue());
		}
	}

	private void openingStockPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			firePropertyChange("opening_stock", null, evt.getNewValue());
		}
	}

	private void openingContractsPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			firePropertyChange("opening_contract", null, evt.getNewValue());
		}
	}

	private void leadTimePropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			firePropertyChange("lead_time", null, evt.getNewValue());
		}
	}

	private void purchaseQtyPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			firePropertyChange("purchase_qty", null, evt.getNewValue());
		}
	}

	private void rrpPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			Object value = evt.getNewValue();
		
			if (value != null) {
				// new BigDecimal(double) keeps the double's exact binary expansion, so a price
				// such as 12.99 becomes a long decimal. updateVat rounds the derived ex-VAT price
				// to four places.
				BigDecimal rpp = new BigDecimal(((Number)evt.getNewValue()).doubleValue());
				firePropertyChange("rrp", null, rpp);
				updateVat(rpp, false);
			}
			else {
				// An emptied RRP is published and priced as zero, so the ex-VAT price is
				// recalculated to zero instead of keeping its old figure.
				BigDecimal rpp = BigDecimal.ZERO;
				firePropertyChange("rrp", null, rpp);
				updateVat(rpp, false);
			}
			
			// Recomputes the markup from the cost and the ex-VAT price that updateVat has just
			// written.
			calcMargin();
		}
	}

	/**
	 * Unlike rrp, a null here is not mapped to zero. A null is forwarded but leaves rrp as it is.
	 */
	private void sellExPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			firePropertyChange("sell_ex", null, evt.getNewValue());
			
			if (evt.getNewValue() != null) {
				BigDecimal sellEx = new BigDecimal(((Number)evt.getNewValue()).doubleValue());
			
				// With inc true, updateVat treats this as the ex-VAT price and writes the
				// VAT-inclusive RRP. For example, 100 at a 23% rate gives 123, and the markup and
				// margin are then refreshed.
				updateVat(sellEx, true);
			}
		}
	}

	private void costPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			firePropertyChange("cost_price", null, evt.getNewValue());
			// Both derived figures depend on cost, so a cost edit refreshes the margin (ex-VAT
			// price minus cost) and the percentage markup against the current ex-VAT price.
			calcSalesMargin();
			calcMargin();
		}
	}

	private void vatPropertyChange(PropertyChangeEvent evt) {
	}

	private void desc2PropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			firePropertyChange("desc2", null, evt.getNewValue());
		}
	}

	private void descriptionPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			firePropertyChange("pt_desc", null, evt.getNewValue());
		}
	}

	private void barcodeTextPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			Object value = evt.getNewValue();
		
			if (value != null) {
				// Published as its toString() text whatever type the field holds. A cleared field
				// publishes null.
				firePropertyChange("barcode", null, evt.getNewValue().toString());
			}
			else {
				firePropertyChange("barcode", null, null);				
			}
		}
	}

	private void jButton1ActionPerformed(ActionEvent evt) {
		// Setting the field runs barcodeTextPropertyChange, so the value from
		// Barcode.autoGenerateBarcode also reaches listeners as a "barcode" event.
		this.barcodeText.setValue(Barcode.autoGenerateBarcode());
	}

	private void jButton1PropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value")) {
			firePropertyChange("barcode", null, evt.getNewValue());
		}
	}

	/**
	 * Receives events from whatever this panel is registered on. Only three property names are
	 * acted on, and any other name is ignored.
	 */
	@Override
    public void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		Object value = event.getNewValue();
		
		if (name.equals("description_changed")) {
			this.description.setValue(value);
			// The description field's own listener also publishes pt_desc when its value really
			// changes. With this explicit fire, a changed description reaches listeners twice and
			// an unchanged one once.
			this.firePropertyChange("pt_desc", null, value);
		}
		else if (name.equals("plu_changed")) {
			// plu has no value listener, so this update is not re-published.
			this.plu.setValue(value);
		}
		else if (name.equals("vat"))  {
			// The new value must be a Vat or null, and anything else throws ClassCastException.
			// Passing null makes updateVat recompute the ex-VAT price from the RRP already in the
			// field, under the new rate.
			vatO = (Vat)event.getNewValue();
			updateVat(null, false);
		}
	}
	
	/**
	 * Keeps rrp (VAT-inclusive) and sellEx (ex-VAT) consistent with the current rate. With inc
	 * false, value is taken as the inclusive price and sellEx is derived from it; with inc true,
	 * value is the ex-VAT price and rrp is derived. A null value means start again from what the
	 * rrp field holds, where an empty rrp counts as zero.
	 */
	public void updateVat(BigDecimal value, boolean inc) {
		if (value == null) {
			Object rrpValue = this.rrp.getValue();
			// BigDecimal.valueOf uses the double's shortest decimal string, unlike the new
			// BigDecimal(double) used by the listeners, so 12.99 stays 12.99 here.
			value = rrpValue != null ? BigDecimal.valueOf(((Number)rrpValue).doubleValue()) : BigDecimal.ZERO;
		}
		
		BigDecimal rate = BigDecimal.ZERO;
		
		if (vatO != null) {
			rate = vatO.getRate();
		}
		
		if (inc == false) {
			// A rate of 23 becomes 0.23 and the divisor 1.23. Dividing by 100 always gives a
			// terminating decimal, so this divide needs no rounding mode.
			BigDecimal ratePc = rate.divide(BigDecimal.valueOf(100d));
			BigDecimal ratePcRpp = ratePc.add(BigDecimal.ONE);
			// Scale 4 with half-up rounding is needed because dividing by 1.23 need not terminate.
			// An RRP of 123 gives 100.0000, and an RRP of 10 gives 8.1301.
			BigDecimal vatEx = value.divide(ratePcRpp, 4, BigDecimal.ROUND_HALF_UP);
		
			// Only the opposite price field is rewritten; the field the user edited keeps their
			// value. The rate is shown alongside.
			this.sellEx.setValueNF(vatEx);
			this.vat.setValue(rate);
		}
		else {
			BigDecimal ratePc = rate.divide(BigDecimal.valueOf(100d));
			// This direction is not rounded: 100 at 23% gives 123, carrying whatever fractional
			// digits the inputs hold.
			BigDecimal vatInc = value.add(value.multiply(ratePc));

			this.rrp.setValueNF(vatInc);
			this.vat.setValue(rate);
		}
		
		// Both derived figures are refreshed after every price or rate change, in either
		// direction.
		calcMargin();
		calcSalesMargin();
	}

	/**
	 * Passes cost and ex-VAT price to PercentageMarkup.markup and shows its result. Both fields
	 * must hold numbers, since a null in either throws NullPointerException when unboxed.
	 */
	private void calcMargin() {
		this.markup.setValue(PercentageMarkup.markup(BigDecimal.valueOf(((Number)this.cost.getValue()).doubleValue()), BigDecimal.valueOf(((Number)this.sellEx.getValue()).doubleValue())));
	}
	
	private void calcSalesMargin() {
		// The margin is the ex-VAT price minus cost, so 100 and 60 give 40. If either field is
		// null, the margin keeps its previous value.
		Object object = this.sellEx.getValue();
		
		if (object != null) {
			BigDecimal sx = BigDecimal.valueOf(((Number)object).doubleValue());
			object = this.cost.getValue();
			
			if (object != null) {
				BigDecimal cp = BigDecimal.valueOf(((Number)object).doubleValue());
				this.margin.setValue(sx.subtract(cp));
			}
		}
	}
	
	/**
	 * Holds text through the string formatter installed in init, and is filled by hand or by the
	 * Generate button.
	 */
	private FocusFormattedTextField barcodeText;
	private FocusFormattedTextField cost;
	private FocusFormattedTextField desc2;
	private FocusFormattedTextField description;
	private javax.swing.JButton jButton1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private FocusFormattedTextField leadTime;
	/**
	 * Margin, markup and vat are written only by the panel's own calculations, never by the user.
	 */
	private FocusFormattedTextField margin;
	private FocusFormattedTextField markup;
	private FocusFormattedTextField openingContracts;
	private FocusFormattedTextField openingStock;
	private FocusFormattedTextField plu;
	private FocusFormattedTextField purchaseQty;
	private FocusFormattedTextField reorderLevel;
	/**
	 * rrp holds the VAT-inclusive price and sellEx the ex-VAT price. Editing either one makes
	 * updateVat rewrite the other.
	 */
	private FocusFormattedTextField rrp;
	private FocusFormattedTextField sellEx;
	private FocusFormattedTextField stockUnit;
	private FocusFormattedTextField vat;
	
}
