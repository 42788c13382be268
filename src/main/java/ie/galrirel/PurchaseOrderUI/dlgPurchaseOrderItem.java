/*
 * Edits one purchase order line, a PoDetail, in a dialog. The user picks an item with the product
 * type search bean, then sets quantity, goods price, VAT rate and nominal. The dialog shows unit
 * and line totals with and without VAT and a currency conversion text. Most edits write straight
 * into the shared PoDetail and then redraw the figures from it, so the detail, not the fields,
 * holds the current state. The programInControl flag is raised while the dialog fills its own
 * controls, so their listeners don't treat those changes as user edits. On OK the line is
 * validated and virtually saved, observers from getEditorLink get the detail and ok() reports
 * true; Cancel calls cancel on the detail instead.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominalUI.ComboCostCentre;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeDB;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Implements Observer so it can be registered on a product type source; update() then loads the
 * type it is sent into this line.
 */
public class dlgPurchaseOrderItem
	extends DCSDialog
	implements Observer
{
	/**
	 * Each combo model pairs a display text with a shadow value; the handlers read the shadow (a
	 * Vat, a nominal code or an order type Integer), not the text.
	 */
	private DCSComboBoxModel	thisVatRateCBM = null;
	private DCSComboBoxModel	thisNominalCBM = null;
	private DCSComboBoxModel	thisOrderTypeCBM = null;
	
	/**
	 * The line being edited, as passed in by the caller; handlers change it in place while the
	 * user edits, and handleOK saves it virtually.
	 */
	private PoDetail						thisPoDetail = null;
	private ProductType			thisProductType = null;	
	private Product				thisProduct = null;
	/**
	 * VAT rate shown in the combo; displayDetails reads it from the detail only while it is null,
	 * so once the user picks a rate that rate is kept.
	 */
	private Vat							thisVatRate = null;
	
	/**
	 * Observable handed out by getEditorLink; its announce() runs only from a successful OK.
	 */
	private Obs									ob = new Obs();
	/**
	 * Maps data-layer column names to readable labels; filled by fillNullChecker.
	 */
	private HashMap 		nullChecker = null;
	/**
	 * Supplier code used to look up a supplier-specific unit cost when a product type is picked.
	 */
	private String 						mySupplier = "";
	/**
	 * Once true, each displayDetails call replaces the description with the product type's text
	 * and clears the detail's note; nothing in this class sets it back to false.
	 */
	private boolean						productTypeChanged = false;
	/**
	 * Product type description as last loaded; handleOK stores the text area as a note only when
	 * its trimmed text differs from this.
	 */
	private String						productTypeDescription = null;
	/**
	 * True while displayDetails fills controls; the VAT and product type listeners then do
	 * nothing, and the nominal listener doesn't flag a type change.
	 */
	private boolean 					programInControl = false;
	
	private JDesktopPane desktop = null;
	/**
	 * Result for ok(); set true only after virtualSave succeeds.
	 */
	private boolean ok = false;
	
	private beanProductTypeSearch beanProductType;
	private ButtonGroup bgpLineType;
	private JButton butCancel;
	private JButton butOK;
	private JComboBox cboNominal;
	private JComboBox cboOrderType;
	private JComboBox cboVatRate;
	private ComboCostCentre comboCC;
	private JFormattedTextField ftxExpCost;
	private JFormattedTextField ftxExpCostIncVat;
	private JFormattedTextField ftxTotalExpCost;
	private JFormattedTextField ftxTotalExpCostIncVat;
	private JFormattedTextField ftxTotalVat;
	private JFormattedTextField ftxVat;
	private JFormattedTextField ftxtQtyOrder;
	private JScrollPane jScrollPane1;
	private JLabel lblCurrencyConversion;
	private JLabel lblNoiminalCode;
	private JLabel lblNoiminalCode1;
	private JLabel lblQtyOrder;
	private JLabel lblTotalIncVat;
	private JLabel lblTotalPrice;
	private JLabel lblTotalVat;
	private JLabel lblUnitPrice;
	private JLabel lblUnitPriceIncVat;
	private JLabel lblVatRate;
	private JLabel lbl_ProductType;
	private JPanel panelFooter;
	private JPanel panelNominal;
	private JTextField txtConversion;
	private JTextArea txtProductTypeDesc;

	/**
	 * Sets the combo models before calling displayDetails, because displayDetails selects VAT and
	 * nominal through those models. A line that already has a product type opens filled in; a new
	 * line with product type 0 opens with empty fields.
	 */
	public dlgPurchaseOrderItem(PoDetail pod, String suppCode)
	{
		initComponents();

		//quickly, do our setup
		thisPoDetail = pod;
		// Code used by beanProductTypePropertyChange for the supplier price lookup.
		mySupplier = suppCode;

		//rates
		thisVatRateCBM = Vat.getCBMWithResaleDesc();
		// Replaces the placeholder model set up in initComponents.
		cboVatRate.setModel(thisVatRateCBM);
		
		//order type
		thisOrderTypeCBM = new DCSComboBoxModel();
		// Stock order is the only order type offered.
		thisOrderTypeCBM.addElement(PoDetail.STOCK_ORDER_TXT, PoDetail.STOCK_ORDER);
		cboOrderType.setModel(thisOrderTypeCBM);
		
		//nominals		
		thisNominalCBM = Nominal.getLeafNodesCBM();
		// Placeholder at index 0 with a null shadow; getErrorMessages treats index 0 as no nominal
		// chosen, and selecting it disables OK.
		thisNominalCBM.insertElementAt("*** Please Select", (String) null, 0);
		cboNominal.setModel(thisNominalCBM);

		//CCs
		comboCC.loadModel();
		// Selects the line's cost centre, but the combo stays hidden until showCC is called; if
		// nothing ends up selected, the first entry is chosen.
		comboCC.setCostCentre(pod.getCC());
		comboCC.setVisible(false);
		if (comboCC.getSelectedIndex() == -1)
			comboCC.setSelectedIndex(0);
		
		displayDetails();
		
		fillNullChecker();

		setPreferredSize(640, 250);

		// Enter in the dialog presses OK unless a key listener consumes the event first.
		getRootPane().setDefaultButton(butOK);
	}

	/**
	 * Fills every control from thisPoDetail and its product type. It returns at once when no
	 * product type is set, which leaves the VAT and nominal combos disabled as initComponents left
	 * them.
	 */
	private void displayDetails()
	{
		if (thisPoDetail.getProductType() == 0)
			return;
			
		// Raised before any combo or bean is changed, so the listeners those changes fire don't
		// count them as user edits.
		programInControl = true;

		// Loads the product type by the key stored on the detail, then its product.
		thisProductType = ProductType.findbyPK(new Integer(thisPoDetail.getProductType()));
		thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));

		//Vat
		if (thisVatRate == null)
			thisVatRate = Vat.findbyPK(new Short(thisPoDetail.getVat()));
		// Selection goes through the model's shadow value, so the matching entry is found by Vat
		// rather than by its text.
		thisVatRateCBM.setSelectedViaShadow(thisVatRate);
		cboVatRate.setEnabled(true);

		//nominal
		thisNominalCBM.setSelectedViaShadow(thisPoDetail.getNominal());
		cboNominal.setEnabled(true);

		//ProductType
		beanProductType.setProductType(thisProductType);
		// Kept as the baseline that handleOK compares the text area against.
		productTypeDescription = thisProductType.getDescr();
		// Order of choice: after a user change of type, VAT or nominal, show the type's
		// description and drop any note; otherwise show the note when it is non-empty, else the
		// type's description. For example, a note of "Blue, 2m" is shown as is, while an empty
		// note falls back to the description.
		if (productTypeChanged)
		{
			txtProductTypeDesc.setText(thisProductType.getDescr().trim());
			thisPoDetail.setNote(null);
			thisPoDetail.setNoteText(null);
		}
		else if (thisPoDetail.getNoteText() == null)
			txtProductTypeDesc.setText(productTypeDescription.trim());
		else	if (thisPoDetail.getNoteText().length() > 0)
			txtProductTypeDesc.setText(thisPoDetail.getNoteText().trim());
		else
			txtProductTypeDesc.setText(productTypeDescription.trim());
			
		//quantities and rates
		displayQtyAndRates();

		// Leaves focus in the quantity field with its text selected, ready to overwrite.
		ftxtQtyOrder.selectAll();
		ftxtQtyOrder.requestFocus();
		
		// Re-enables OK, which the nominal listener disables while the placeholder is selected.
		butOK.setEnabled(true);
		
		programInControl = false;
	}
		
	/**
	 * Pushes the detail's quantity and expected unit cost into the fields. Each total is the
	 * matching unit figure times the quantity: a base value of 10.00, VAT of 2.10 and 12.10 inc
	 * VAT with quantity 3 show 30.00, 6.30 and 36.30. Setting the quantity and cost fields can
	 * fire their value listeners, which write back and call this method again. The loop settles
	 * because a property change fires only when the new value differs from the old.
	 */
	private void displayQtyAndRates()
	{		
		ftxtQtyOrder.setValue(thisPoDetail.getQtyOrdered());
		Money mon = thisPoDetail.getExpectedUnitCost();
		BigDecimal qty = thisPoDetail.getQtyOrdered();
		ftxExpCost.setValue(mon.getBaseValue());
		ftxVat.setValue(mon.getBaseVatValue());
		ftxExpCostIncVat.setValue(mon.getBaseValueIncVat());
		ftxTotalExpCost.setValue(mon.getBaseValue().multiply(qty));
		ftxTotalVat.setValue(mon.getBaseVatValue().multiply(qty));
		ftxTotalExpCostIncVat.setValue(mon.getBaseValueIncVat().multiply(qty));
		// Money builds the conversion text for the whole quantity, not for one unit.
		txtConversion.setText(mon.getForeignCurrencyDescription(qty));
	}
	
	private void fillNullChecker()
	{
		// Keys are the column names the data layer reports in a JDataUserException.
		nullChecker = new HashMap<String, String>();
		
		nullChecker.put("product_type", "Product Type Code");
		nullChecker.put("qty_order", "Order Quantity");
	}
	
	/**
	 * Blanks the description and zeros every amount. The quantity and cost fields have value
	 * listeners, so zeroing them can also write a zero quantity and a zero base cost into the
	 * detail.
	 */
	private void clearPage()
	{
		txtProductTypeDesc.setText("");
		ftxtQtyOrder.setValue(new BigDecimal(0));
	
		ftxExpCost.setValue(new BigDecimal(0));
		ftxVat.setValue(new BigDecimal(0));
		ftxExpCostIncVat.setValue(new BigDecimal(0));
		ftxTotalExpCost.setValue(new BigDecimal(0));
		ftxTotalVat.setValue(new BigDecimal(0));
		ftxTotalExpCostIncVat.setValue(new BigDecimal(0));
		txtConversion.setText("");
		
	}
	
	/**
	 * Collects one line per failed check, each starting with a newline; an empty string means the
	 * line may be saved.
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();

		if (thisProductType == null)
			result.append("\nProduct type not chosen");
	
		BigDecimal qty = (BigDecimal)ftxtQtyOrder.getValue();
		// Quantity must be strictly positive: null, 0 (compareTo gives 0) and -1 (compareTo gives
		// -1) all fail, while 0.01 passes.
		if (qty == null || qty.compareTo(new BigDecimal(0)) != 1)
			result.append("\nQuantity not valid");
				
		// Index 0 is the placeholder and -1 means nothing is selected; both fail.
		if (cboNominal.getSelectedIndex() <= 0)
			result.append("\nNominal not selected");

		return result.toString();
	}
	
	private void handleOK()
	{
		// Validation runs before anything is copied or saved, so a rejected OK leaves the dialog
		// open and ok false.
		String errorMessages = getErrorMessages();
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found:\n" + errorMessages, "Errors");	
			return;
		}
		
		if (thisProductType == null)
		{
			ok = false;
			dispose();		
		}
			
		try
		{
			//copy details to PoDetail and save -WITHOUT committing!
			//only keep the text as a note if it differs from the Product Type description
			if (!productTypeDescription.trim().equals(txtProductTypeDesc.getText().trim()))
				thisPoDetail.setNoteText(txtProductTypeDesc.getText().trim());
			
			// The data layer can throw a JDataUserException naming a column that is still empty;
			// it is handled below.
			thisPoDetail.virtualSave();	
			
			//dispose and get out
			ok = true;
			// Observers receive the detail before the dialog closes, and ok is already true when
			// they run.
			ob.announce();
			dispose();
		}
		catch (JDataUserException jdue)
		{
			// The dialog stays open, so the user can fill the named column and press OK again.
			String label = (String)nullChecker.get(jdue.getColumnName());
			JOptionPane.showMessageDialog(this, 
												jdue.getColumnName() + " must be filled before you can continue", 
												"Not Enough Data Given",
												JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception e)
		{
			// Any other failure is logged and shown; ok stays false and the dialog stays open.
			Helper.errorMessageLogged(this, e, "System Error Occured");
		}
	}
	
	/**
		for pure viewing, navigation only 
	*/
	public void viewOnly()
	{		
		// Only quantity, goods price and the product type search are locked, and the title gains a
		// read-only marker; VAT, nominal, order type and description are left as they are.
		ftxtQtyOrder.setEditable(false);
		ftxExpCost.setEditable(false);		
		butOK.setVisible(false);
		setTitle(getTitle() + " [READ ONLY]");
		beanProductType.setEnabled(false);
	}

	
	/**
	 * Callers add an Observer here; after each successful OK it receives this line's PoDetail as
	 * the argument.
	 */
	public Observable getEditorLink()
	{
		return ob;
	}

	public class Obs extends Observable
	{
		public void announce()
		{
			// Must come first, because Observable.notifyObservers does nothing while the changed
			// flag is clear; notifyObservers then clears it again.
			setChanged();
			notifyObservers(thisPoDetail);
		}
	}

	/**
	 * Builds the grid: item code and search bean on row 1, order type on row 2, quantity on row 3,
	 * and goods price, VAT and inc-VAT price with their totals on rows 4 to 6. Currency conversion
	 * is on row 7 and the OK/Cancel footer on row 8. The description area spans rows 1 to 4 in
	 * column 5, above the nominal and cost centre on rows 5 and 6.
	 */
	private void initComponents()
	{
		GridBagConstraints gridBagConstraints;

		bgpLineType = new ButtonGroup();
		panelFooter = new JPanel();
		butOK = new JButton();
		butCancel = new JButton();
		lblQtyOrder = new JLabel();
		// Quantity is shown with two decimals, while every cost field uses four.
		ftxtQtyOrder = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		jScrollPane1 = new JScrollPane();
		txtProductTypeDesc = new JTextArea();
		lbl_ProductType = new JLabel();
		lblUnitPrice = new JLabel();
		lblVatRate = new JLabel();
		cboVatRate = new JComboBox();
		lblUnitPriceIncVat = new JLabel();
		ftxExpCost = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
		// Goods price is the only amount the user types; the other amount fields are computed from
		// it and the quantity.
		ftxExpCostIncVat = new JFormattedTextField(Helper.getFormatBigDecimal4());
		ftxVat = new JFormattedTextField(Helper.getFormatBigDecimal4());
		ftxTotalVat = new JFormattedTextField(Helper.getFormatBigDecimal4());
		lblCurrencyConversion = new JLabel();
		ftxTotalExpCost = new JFormattedTextField(Helper.getFormatBigDecimal4());
		ftxTotalExpCostIncVat = new JFormattedTextField(Helper.getFormatBigDecimal4());
		lblTotalPrice = new JLabel();
		lblTotalVat = new JLabel();
		lblTotalIncVat = new JLabel();
		panelNominal = new JPanel();
		lblNoiminalCode = new JLabel();
		cboNominal = new JComboBox();
		txtConversion = new JTextField();
		comboCC = new ComboCostCentre();
		lblNoiminalCode1 = new JLabel();
		cboOrderType = new JComboBox();
		beanProductType = new beanProductTypeSearch();

		getContentPane().setLayout(new GridBagLayout());

		setTitle("Purchase Order Detail Line");
		panelFooter.setLayout(new GridBagLayout());

		butOK.setFont(new Font("Dialog", Font.PLAIN, 11));
		butOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		butOK.setText("OK");
		butOK.setMaximumSize(new Dimension(80, 20));
		butOK.setMinimumSize(new Dimension(80, 20));
		butOK.setPreferredSize(new Dimension(80, 20));
		butOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butOKActionPerformed(evt);
			}
		});
		butOK.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				butOKKeyPressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 0, 10, 5);
		panelFooter.add(butOK, gridBagConstraints);

		butCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
		butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		butCancel.setText("Cancel");
		butCancel.setMaximumSize(new Dimension(85, 20));
		butCancel.setMinimumSize(new Dimension(85, 20));
		butCancel.setPreferredSize(new Dimension(85, 20));
		butCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butCancelActionPerformed(evt);
			}
		});
		butCancel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				butCancelKeyPressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 5, 10, 0);
		panelFooter.add(butCancel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(panelFooter, gridBagConstraints);

		lblQtyOrder.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblQtyOrder.setText("Quantity");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(lblQtyOrder, gridBagConstraints);

		ftxtQtyOrder.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxtQtyOrder.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxtQtyOrder.setMaximumSize(new Dimension(80, 20));
		ftxtQtyOrder.setMinimumSize(new Dimension(80, 20));
		ftxtQtyOrder.setPreferredSize(new Dimension(80, 20));
		ftxtQtyOrder.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				ftxtQtyOrderKeyPressed(evt);
			}
		});
		ftxtQtyOrder.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				ftxtQtyOrderPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints.insets = new Insets(0, 5, 1, 5);
		getContentPane().add(ftxtQtyOrder, gridBagConstraints);

		jScrollPane1.setFont(new Font("Dialog", Font.PLAIN, 11));
		jScrollPane1.setMinimumSize(new Dimension(250, 70));
		jScrollPane1.setPreferredSize(new Dimension(250, 70));
		txtProductTypeDesc.setFont(new Font("Dialog", Font.PLAIN, 11));
		jScrollPane1.setViewportView(txtProductTypeDesc);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 1, 5);
		getContentPane().add(jScrollPane1, gridBagConstraints);

		lbl_ProductType.setFont(new Font("Dialog", Font.PLAIN, 11));
		lbl_ProductType.setText("Item Code");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(lbl_ProductType, gridBagConstraints);

		lblUnitPrice.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblUnitPrice.setText("Goods Price");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(lblUnitPrice, gridBagConstraints);

		lblVatRate.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblVatRate.setText("Vat @");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(lblVatRate, gridBagConstraints);

		cboVatRate.setFont(new Font("Dialog", Font.PLAIN, 11));
		// Placeholder items only; the constructor replaces this model with the VAT rates from Vat.
		cboVatRate.setModel(new DefaultComboBoxModel(new String[] { "21%", "12.5%", "0%" }));
		cboVatRate.setMinimumSize(new Dimension(80, 20));
		cboVatRate.setPreferredSize(new Dimension(80, 20));
		// Disabled until displayDetails has a product type to show; the nominal combo below starts
		// the same way.
		cboVatRate.setEnabled(false);
		cboVatRate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboVatRateActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(cboVatRate, gridBagConstraints);

		lblUnitPriceIncVat.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblUnitPriceIncVat.setText("Goods Price Inc Vat");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(lblUnitPriceIncVat, gridBagConstraints);

		ftxExpCost.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxExpCost.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxExpCost.setMaximumSize(new Dimension(80, 20));
		ftxExpCost.setMinimumSize(new Dimension(80, 20));
		ftxExpCost.setPreferredSize(new Dimension(80, 20));
		ftxExpCost.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				ftxExpCostKeyPressed(evt);
			}
		});
		ftxExpCost.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				ftxExpCostPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 1, 5);
		getContentPane().add(ftxExpCost, gridBagConstraints);

		// Derived amount fields are read-only, can't take focus and have a pale yellow background,
		// so Tab skips them.
		ftxExpCostIncVat.setBackground(new Color(255, 255, 204));
		ftxExpCostIncVat.setEditable(false);
		ftxExpCostIncVat.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxExpCostIncVat.setFocusable(false);
		ftxExpCostIncVat.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxExpCostIncVat.setMaximumSize(new Dimension(80, 20));
		ftxExpCostIncVat.setMinimumSize(new Dimension(80, 20));
		ftxExpCostIncVat.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 1, 5);
		getContentPane().add(ftxExpCostIncVat, gridBagConstraints);

		ftxVat.setBackground(new Color(255, 255, 204));
		ftxVat.setEditable(false);
		ftxVat.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxVat.setFocusable(false);
		ftxVat.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxVat.setMaximumSize(new Dimension(80, 20));
		ftxVat.setMinimumSize(new Dimension(80, 20));
		ftxVat.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 1, 5);
		getContentPane().add(ftxVat, gridBagConstraints);

		ftxTotalVat.setBackground(new Color(255, 255, 204));
		ftxTotalVat.setEditable(false);
		ftxTotalVat.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxTotalVat.setFocusable(false);
		ftxTotalVat.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxTotalVat.setMaximumSize(new Dimension(80, 20));
		ftxTotalVat.setMinimumSize(new Dimension(80, 20));
		ftxTotalVat.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(ftxTotalVat, gridBagConstraints);

		lblCurrencyConversion.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblCurrencyConversion.setText("Currency Conversion");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(lblCurrencyConversion, gridBagConstraints);

		ftxTotalExpCost.setBackground(new Color(255, 255, 204));
		ftxTotalExpCost.setEditable(false);
		ftxTotalExpCost.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxTotalExpCost.setFocusable(false);
		ftxTotalExpCost.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxTotalExpCost.setMaximumSize(new Dimension(80, 20));
		ftxTotalExpCost.setMinimumSize(new Dimension(80, 20));
		ftxTotalExpCost.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(ftxTotalExpCost, gridBagConstraints);

		ftxTotalExpCostIncVat.setBackground(new Color(255, 255, 204));
		ftxTotalExpCostIncVat.setEditable(false);
		ftxTotalExpCostIncVat.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxTotalExpCostIncVat.setFocusable(false);
		ftxTotalExpCostIncVat.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxTotalExpCostIncVat.setMaximumSize(new Dimension(80, 20));
		ftxTotalExpCostIncVat.setMinimumSize(new Dimension(80, 20));
		ftxTotalExpCostIncVat.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(ftxTotalExpCostIncVat, gridBagConstraints);

		lblTotalPrice.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblTotalPrice.setText("Total Price");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblTotalPrice, gridBagConstraints);

		lblTotalVat.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblTotalVat.setText("Total Vat");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblTotalVat, gridBagConstraints);

		lblTotalIncVat.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblTotalIncVat.setText("Total Inc Vat");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(lblTotalIncVat, gridBagConstraints);

		panelNominal.setLayout(new GridBagLayout());

		lblNoiminalCode.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblNoiminalCode.setText("Nominal");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		panelNominal.add(lblNoiminalCode, gridBagConstraints);

		cboNominal.setMinimumSize(new Dimension(100, 20));
		cboNominal.setPreferredSize(new Dimension(100, 20));
		cboNominal.setEnabled(false);
		cboNominal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboNominalActionPerformed(evt);
			}
		});
		cboNominal.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				cboNominalKeyPressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panelNominal.add(cboNominal, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		getContentPane().add(panelNominal, gridBagConstraints);

		// Shows the currency conversion text built in displayQtyAndRates; read-only like the
		// derived amounts.
		txtConversion.setBackground(new Color(255, 255, 204));
		txtConversion.setEditable(false);
		txtConversion.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		getContentPane().add(txtConversion, gridBagConstraints);

		comboCC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				comboCCActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		getContentPane().add(comboCC, gridBagConstraints);

		lblNoiminalCode1.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblNoiminalCode1.setText("Order Type");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(lblNoiminalCode1, gridBagConstraints);

		cboOrderType.setMinimumSize(new Dimension(100, 20));
		cboOrderType.setPreferredSize(new Dimension(100, 20));
		cboOrderType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboOrderTypeActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 2, 0);
		getContentPane().add(cboOrderType, gridBagConstraints);

		// The bean reports a pick as a "ProductType" property change, handled in
		// beanProductTypePropertyChange.
		beanProductType.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanProductTypePropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(beanProductType, gridBagConstraints);

		pack();
	}

	/**
	 * Filters on the combo's selection-change command; the shadow is the order type code as an
	 * Integer, written straight into the detail.
	 */
	private void cboOrderTypeActionPerformed(ActionEvent evt)
	{
		if (evt.getActionCommand() ==  "comboBoxChanged")
		{
			if (thisOrderTypeCBM.getSelectedShadow() != null)
				thisPoDetail.setOrderType(((Integer)thisOrderTypeCBM.getSelectedShadow()).intValue());
		}
	}

	private void comboCCActionPerformed(ActionEvent evt)
	{
		// A null cost centre means nothing is chosen, and the detail's code is left unchanged.
		if (comboCC.getCostCentre() != null)
			thisPoDetail.setCC(comboCC.getCostCentre().getCod());
	}

	private void ftxExpCostPropertyChange(PropertyChangeEvent evt)
	{
		// Other property changes of the field, such as focus or editability, are ignored.
		if (!evt.getPropertyName().equals("value"))
			return;

		// The detail's Money is fetched, given the typed base value and set back before the
		// figures are redrawn from it, so VAT and totals follow the new price.
		Money mon = thisPoDetail.getExpectedUnitCost();
		mon.setBaseValue((BigDecimal)ftxExpCost.getValue());
		thisPoDetail.setExpectedUnitCost(mon);
		
		displayQtyAndRates();
	}

	private void cboNominalKeyPressed(KeyEvent evt)
	{
		// Enter moves focus to OK without pressing it.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			butOK.requestFocus();	
	}

	private void ftxtQtyOrderPropertyChange(PropertyChangeEvent evt)
	{
		if (!evt.getPropertyName().equals("value"))
			return;

		// An emptied field gives null; the stored quantity is kept, and the redraw below puts it
		// back into the field.
		BigDecimal val = (BigDecimal)ftxtQtyOrder.getValue();
		if (val != null)
			thisPoDetail.setQtyOrdered(val);
		
		displayQtyAndRates();
	}

	private void cboNominalActionPerformed(ActionEvent evt)
	{
		if (evt.getActionCommand() == "comboBoxChanged")
		{
			if (thisNominalCBM.getSelectedShadow() != null)
			{
				// A real nominal code is stored on the detail and OK is enabled; the placeholder
				// disables OK instead.
				thisPoDetail.setNominal((String)thisNominalCBM.getSelectedShadow());
				butOK.setEnabled(true);
			}
			else
				butOK.setEnabled(false);
				
			// Only a pick made by the user counts as a change, and the next displayDetails then
			// resets the description to the type's own text and clears the note.
			if (!programInControl)
			{
				productTypeChanged = true;
			}
		}	
	}

	private void ftxExpCostKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			butOK.requestFocus();
	}

	private void beanProductTypePropertyChange(PropertyChangeEvent evt)
	{
		// Skips events raised while displayDetails pushes the current type into the bean, so that
		// update doesn't reload prices over the line.
		if (programInControl)
			return;
	
		if (evt.getPropertyName().equals("ProductType"))
		{
			//ProductType
			thisProductType = beanProductType.getProductType();
			
			//Product
			thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));
			
			//look for specific supplier details or assume defaults
			Money mon = new Money(new BigDecimal("0.00"));
			// Price rule: a unit cost recorded for this supplier wins, for example 4.50; when the
			// lookup throws JDataNotFoundException, the product type's own unit cost is used.
			ProductTypeSupplier ptsupp = null;
						
			try
			{
				ptsupp = ProductTypeSupplier.findbyPTSupplier(thisProductType.getNsuk(), mySupplier);	
				mon = new Money(ptsupp.getUnitCost());
			} 
			catch (JDataNotFoundException jdnfe)
			{
				mon = new Money(thisProductType.getUnitCost());
			}
			
			//amend money w/ Vat!
			mon.setVat(Vat.findbyPK(new Short(thisProduct.getVcode())));
			
			//Nominal
			if (thisProduct.isnullPurchaseNominal())
				thisNominalCBM.setSelectedViaShadow(null);				
			// A blank purchase nominal leaves the placeholder selected, which blocks OK in
			// getErrorMessages.
			if (thisProduct.getPurchaseNominal().trim().equals(""))
				thisNominalCBM.setSelectedViaShadow(null);

			// Selects the product's purchase nominal through its shadow value.
			thisNominalCBM.setSelectedViaShadow(thisProduct.getPurchaseNominal());
				
			//set PoDetail
			thisPoDetail.setNominal(thisProduct.getPurchaseNominal());
			// The product type must be on the detail before displayDetails runs, because
			// displayDetails reads it back from there.
			thisPoDetail.setProductType(thisProductType.getNsuk());
			thisPoDetail.setExpectedUnitCost(mon);
			// The VAT on the detail is taken from the product's VAT code carried by mon.
			thisPoDetail.setVat(mon.getVat());
					
			// Makes displayDetails show the new type's description and drop any note left from the
			// previous item.
			productTypeChanged = true;
			
			displayDetails();
		}
	}

	private void cboVatRateActionPerformed(ActionEvent evt)
	{
		if (evt.getActionCommand() == "comboBoxChanged")
		{
			if (!programInControl)
			{
				// A user pick stores the rate both here and on the detail; picks made while
				// displayDetails fills the combo are skipped.
				thisVatRate = (Vat)thisVatRateCBM.getSelectedShadow();
				thisPoDetail.setVat(thisVatRate);
		
				productTypeChanged = true;

				// Because thisVatRate is now set, displayDetails keeps this rate instead of
				// re-reading it from the detail.
				displayDetails();
			}
		}
	}

	private void butCancelKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Consuming the event stops Swing's key bindings, including the root pane's default OK
			// button, from also acting on this Enter.
			evt.consume();
			thisPoDetail.cancel();
			dispose();		
		}
	}

	private void butOKKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Consumed for the same reason as on Cancel, so this Enter runs handleOK once and not
			// again through the default button.
			evt.consume();
			handleOK();
		}
	}

	/**
	 * Enter moves from quantity to goods price, the next field to type in.
	 */
	private void ftxtQtyOrderKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			ftxExpCost.requestFocus();
	}

	private void butOKActionPerformed(ActionEvent evt)
	{
		handleOK();
	}

	private void butCancelActionPerformed(ActionEvent evt)
	{
		// Cancel leaves ok false, so callers checking ok() treat the line as not confirmed.
		thisPoDetail.cancel();
		dispose();		
	}

	/**
	*	Displays combo for Cost Centres
	*/
	
	public void showCC()
	{
		// The combo is loaded and set from the line in the constructor whether it is shown or not;
		// comboCCActionPerformed writes any change back.
		comboCC.setVisible(true);
	}

	/**
		takes the product type passed by the observable and shows it on this line
	*/
	@Override
	public void update(Observable o, Object arg)
	{
		// The argument must be a ProductTypeDB or the cast fails. Only product type and unit cost
		// change; VAT and nominal keep their current values, because displayDetails reuses
		// thisVatRate when set and selects the detail's nominal.
		ProductTypeDB pt = (ProductTypeDB)arg;
		thisPoDetail.setProductType(pt.getNsuk());
		thisPoDetail.setExpectedUnitCost(new Money(pt.getUnitCost()));
		productTypeChanged = true;
		displayDetails();
	}

	/**
		ok -whether updated or not!
	*/
	public boolean ok()
	{
		// True only after a successful OK; Cancel, validation errors and save failures leave it
		// false.
		return ok;
	}
}
