/*
 * Shows a Swing dialog for creating or editing a product: code, description, default supplier, VAT
 * rate, class, charge-on setting, serial tracking, department and sub-group, three nominal
 * accounts, a table of product types and a stock table. The constructor builds the widgets,
 * installs the real combo models and then either shows an empty new product or waits for the
 * search bean to pick an existing one, which replaces mySession and runs displayProduct. Widget
 * listeners copy edits into the session's Product, and the shared flag mbLoadingProduct makes most
 * of them ignore the events raised while displayProduct fills the widgets. OK validates, copies
 * the remaining fields and saves. It then either opens the product-type editor when none exist, or
 * notifies observers through Obs and may open a fresh editor. Cancel, or closing the window
 * without OK or Cancel, marks a new product that was already saved as deleted.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.common.dlgPriceItem;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.BeanOneLineDescription;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanProductSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.RowRenderer;
import ie.galrirel.common.TextDocument;
import ie.galrirel.common.VatComboRenderer;
import ie.galrirel.common.VerticalFiller;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Observable;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.Document;

/**
 *	Handles the editing of Products.
 *	A product has a primary code
 * 	and supplier data is displayed.
 */
public class ProductEditor
	extends DCSDialog
{
	/**
	 * Observable handed out by getEditorLink; announce passes the session current at the time of
	 * the call to every registered observer, and only handleOK calls it, after a save that found
	 * product types.
	 */
	private Obs ob = new Obs();
	/**
	 * Holds the Product being edited and the product-type and stock table models.
	 * beanProductSearchPropertyChange replaces the whole object, so methods read this field each
	 * time instead of keeping their own reference.
	 */
	private ProductSession mySession = new ProductSession();
	/**
	 * Department model whose index 0 is the placeholder added in init, so a selected index below 1
	 * means no department.
	 */
	private DCSComboBoxModel thisDeptCBM		= null;
	/**
	 * Sub-group model for the chosen department. It stays null until a department is chosen and is
	 * rebuilt on each department change; cboDeptGroupActionPerformed acts only while the combo is
	 * showing this exact model.
	 */
	private DCSComboBoxModel thisDeptGroupCBM	= null;
	/**
	 * Items are Vat objects, which handleOK, handleVatCodeChange and btnNewActionPerformed cast
	 * the selected item to.
	 */
	private DCSComboBoxModel thisVatCBM 			= null;
	/**
	 * Charge-on and class models: their shadow values are the strings stored on the Product
	 * through setInvoiceWhen and setStockType.
	 */
	private DCSComboBoxModel thisChargeOnCBM      = null;
	private DCSComboBoxModel thisServiceCBM      = null;
	/**
	 * Placeholder-only model used for the sub-group combo whenever no department is selected.
	 */
	private ComboBoxModel emptyDeptGrpModel	  = null;
	public final static int RET_CANCEL = 0;
	public final static int RET_OK = 1;
	/**
	 * Starts as RET_CANCEL and changes only through doClose.
	 */
	private int returnStatus = RET_CANCEL;
	/**
	 * Remembers the stock tab panel after a service class removed it. While it is still null,
	 * DisplayServiceDetails never reinserts the tab; once set it is never cleared.
	 */
	private javax.swing.JPanel myStockPanel = null;
	/**
	 * Set by the OK and Cancel buttons so formWindowClosing skips handleCancel; handleOK clears it
	 * again when it leaves the dialog open to add a product type.
	 */
	private boolean controlledClosing = false;
	/**
	 * True while widgets are being filled from the Product; the VAT, nominal, department and
	 * sub-group handlers return early while it is set.
	 */
	private boolean mbLoadingProduct = false;
	private static final String PAGENAME = "ie.galrirel.accounts.stock.ProductEditor";
	/**
	 * Chooses the new-product layout in the constructor, lets handleCancel delete a saved product,
	 * and is passed to the editor opened after OK.
	 */
	private boolean isNew = false;
	/**
	 * Defaults to true; after a successful OK a new editor in the same mode is opened while this
	 * is set.
	 */
	private boolean repeat = true;
	/**
	 * Source of the stock report, attached to priStockReport at the end of the constructor.
	 */
	private Reportable reportableStock = new MyReportable();
    /**
	 * Creates the form to handle Products
	 */
	public ProductEditor(boolean newItem)
	{
		// initComponents must run before init, because init installs models on combos and beans
		// that initComponents creates with placeholder contents.
		super();
		isNew = newItem;
		initComponents();
		setPreferredSize(840,560);

		// The price button is shown only when the operator's authority is exactly "Y"; its enabled
		// state is handled separately by enablePage.
		if (SystemInfo.getOperator().getAuthority().equals("Y"))
			btnPrice.setVisible(true);
		else
			btnPrice.setVisible(false);

		// Replaces the placeholder string models on the VAT, class, charge-on and department
		// combos and links the description beans to their search beans.
		init();
		if (newItem)
		{
			// A new product has no existing record to look up, so the search bean is hidden and
			// only the Analysis tab is shown until the first save.
			beanProductSearch.setVisible(false);
			showOnlyTabsForNewProducts();
			if (SystemConfiguration.isAutoGenerateProductCodes())	
			{
				// With generated codes the field stays read-only and handleOK fills it from the
				// PRODUCT sequence when OK is pressed.
				txtProductCode.setEditable(false);
				
			}
			else
			{
				this.txtProductCode.setEditable(true);
				txtProductCode.requestFocus();
			}
			enablePage();
			// Fills the widgets from the fresh Product in the new session and enables the page.
			// The default reserved nominals are set after displayProduct has cleared
			// mbLoadingProduct, so any property-change events the beans raise reach the handlers
			// that store the codes on the Product.
			displayProduct();
			
			beanSalesNominal.setNominal(NominalControl.DefaultSalesReservedAccount());
			beanPurchaseNominal.setNominal(NominalControl.DefaultPurchaseReservedAccount());
			beanStockNominal.setNominal(NominalControl.DefaultStockReservedAccount());
		}		
		else
		{
			// Existing products are chosen through beanProductSearch, whose "Product" property
			// change loads them, so the code field is not shown.
			this.txtProductCode.setVisible(false);
		}

		priStockReport.setReportSource(reportableStock);
	}

	private void init()
	{
		// Links each display bean to its search bean: the name/address panel to the supplier
		// search and each one-line description to a nominal search.
		beanNameAddress.attachTo(beanSupplierSearch);
		beanPurchaseNominalDescription.attachTo(beanPurchaseNominal);
		beanSalesNominalDescription.attachTo(beanSalesNominal);
		beanStockNominalDescription.attachTo(beanStockNominal);
		thisDeptCBM = Department.getComboModel();
		// Index 0 becomes the placeholder; pageReadyToContinue relies on this, because it treats a
		// selected index below 1 as nothing chosen.
		thisDeptCBM.insertElementAt("-- None Selected", null, 0);
		cboDepartment.setModel(thisDeptCBM);
		// The sub-group combo starts on a placeholder-only model because no department is chosen
		// yet; thisDeptGroupCBM is still null, so sub-group events are ignored.
		emptyDeptGrpModel = new DefaultComboBoxModel(new Object[]{"-- None Selected"});
		cboDeptGroup.setModel(emptyDeptGrpModel);
		
		// Built from the list of VAT rates with an empty shadow map, so its items are the Vat
		// objects themselves, shown through VatComboRenderer.
		thisVatCBM = new DCSComboBoxModel(new Vector(Vat.getVatRates()),new HashMap());
		
		cboVat.setModel(thisVatCBM);
		cboVat.setRenderer(new VatComboRenderer());
		// Class and charge-on models come from ProductClassification and the session, and their
		// selected shadows are read back in handleOK.
		thisServiceCBM = ProductClassification.getCBM();
		cboService.setModel(thisServiceCBM);
		thisChargeOnCBM = mySession.getChargeOnCBM();
		cboChargeOn.setModel(thisChargeOnCBM);

}

	/**
	 * 	Enables the editing controls of the page.
	 */
	private void enablePage()
	{
					
			// Enables the controls that initComponents leaves disabled. It runs for a new product
			// in the constructor and at the end of every displayProduct; the code field's
			// editability is set separately.
			txtProductDescription.setEnabled(true);
			beanSupplierSearch.setEnabled(true);
			cboVat.setEnabled(true);
						
			cboChargeOn.setEnabled(true);
			cboService.setEnabled(true);
			btnNew.setEnabled(true);
			btnEdit.setEnabled(true);
			btnPrice.setEnabled(true);
			btnOK.setEnabled(true);
			
			cboDepartment.setEnabled(true);
			cboDeptGroup.setEnabled(true);
			
			beanSalesNominal.setEnabled(true);
			beanStockNominal.setEnabled(true);
			beanPurchaseNominal.setEnabled(true);
}
	
	public int getReturnStatus()
	{
		// Only changes when doClose is called.
		return returnStatus;
	}


	private void doClose(int retStatus) {
		// Stores the status before disposing so getReturnStatus still returns it once the dialog
		// is gone.
		returnStatus = retStatus;
		this.setVisible(false);
		this.dispose();
	}

	public void setRepeat(boolean aFlag)
	{
		// Read by handleOK after a successful save; false stops the next editor from opening.
		repeat = aFlag;
	}

	private void displayRedundantItems()
	{
		// A single RowRenderer collects the colour of every redundant row. For example, with four
		// rows where only row 2 is redundant, setRowColor(2, red) is recorded and the renderer is
		// installed for String cells; with no redundant row it is never installed.
		RowRenderer rowRenderer = new RowRenderer();
		for(int i=0; i < this.tblProductType.getRowCount(); i++)
		{
			// The shadow value in column 0 of each row is the ProductTypeSession that the row
			// displays.
			ProductTypeSession pts = (ProductTypeSession)mySession.getProductTypeTM().getShadowValueAt(i, 0);
			if (pts.getProductType().isRedundant())
			{
				rowRenderer.setRowColor(i, Color.red);
				this.tblProductType.setDefaultRenderer(String.class, rowRenderer);
			}
		}
	}

	private final String pageReadyToContinue()
	{
		// Collects each missing item followed by ",\n"; an empty result means the page can be
		// saved.
		String problems = "";
		if (this.txtProductCode.getText().trim().length() == 0)
		{
			// An empty code skips the uniqueness check, because there is nothing to look up.
			problems = "Product Code,\n";
		}
		else if (! mySession.isPersistent() )
		{
			// Its a new Product so check to make sure
			// that its unique
			String newProductCod = this.txtProductCode.getText().trim();
			// A new code must not match an existing Product or ProductType code; saved products
			// skip this check because their code already belongs to them.
			if ((Product.exists(newProductCod)) || (ProductType.exists(newProductCod) ))
			{
				problems = "Product Code already Exists,\n";
			}
		}

		if (this.txtProductDescription.getText().trim().length()==0)
		{
			problems += "Product Description,\n";
		}
		if (this.beanSupplierSearch.getSupplier() == null)
		{
			problems += "Supplier,\n";
		}

		// Product types are required only once the product has been saved, because handleOK saves
		// first and then prompts for the first type.
		if ((mySession.isPersistent()) && (! mySession.hasProductTypes()))
		{
			problems += "List of Product Types,\n";
		}

		// Index 0 is the placeholder and -1 means nothing selected, so both count as missing.
		if (this.cboDepartment.getSelectedIndex() < 1)
		{
			problems += "Department,\n";
		}
		if (this.cboDeptGroup.getSelectedIndex() < 1)
		{
			problems += "Dept Group,\n";
		}

		// Nominals are checked on the Product, not on the search beans, so they depend on the
		// property-change handlers having stored the codes.
		if (mySession.getProduct().isnullSalesNominal())
		{
			problems += "Sales Nominal,\n";
		}
		if (mySession.getProduct().isnullPurchaseNominal())
		{
			problems += "Purchase Nominal,\n";
		}
		if (mySession.getProduct().isnullStockNominal())
		{
			problems += "Stock Nominal,\n";
		}


		if (problems.trim().length() > 0)
		{
			// Drops the trailing ",\n": "Product Description,\nSupplier,\n" becomes "Product
			// Description,\nSupplier".
			problems = problems.substring(0, problems.length()-2);
		}
		return problems;
	}


	private void handleOK()
	{
		// Allocate a unique number to this Product Code
		if ( (! mySession.isPersistent()) && (SystemConfiguration.isAutoGenerateProductCodes()) )
		{
			// Keeps drawing sequence numbers until one matches neither a Product nor a ProductType
			// code; each rejected number is consumed. This runs before validation, so every OK
			// press on an unsaved product draws a new number even if validation then stops the
			// save.
			boolean generatedUniqueCod = false;
			while (!generatedUniqueCod)
			{
				String newProductCod = Sequences.getNext("PRODUCT") + "";  // append empty string to convert the number to a String
				// Check its uniqueness
				if ((!Product.exists(newProductCod)) && (!ProductType.exists(newProductCod) ))
				{
					generatedUniqueCod = true;
					this.txtProductCode.setText(newProductCod);
					// The code is written to both the field and the Product, because
					// pageReadyToContinue reads the field and the session saves the Product.
					mySession.getProduct().setCod(""+newProductCod);
				}
			}

		}

		// Validation runs after code generation, so a generated code passes both the empty check
		// and the uniqueness check.
		String problems = pageReadyToContinue();
		if (problems.length() > 0)
		{
			Helper.msgBoxI(this, "Product can not be saved as the\nfollowing information is missing\n\n" + problems, "Product missing Information");
			return;
		}

		// Stuff displayed on currently visible panel:
		Product prod = mySession.getProduct();
		// Copies the fields that have no change handler of their own; the nominals, sub-group and
		// group string were already stored by their handlers.
		prod.setCod(this.txtProductCode.getText());
		prod.setDescription(this.txtProductDescription.getText().trim());
		prod.setSupplier(this.beanSupplierSearch.getSupplier().getCod());
		prod.setSerialTracked(cbxSerializable.isSelected());
		// Vat
		short iCode = ((Vat )thisVatCBM.getSelectedItem()).getCod();
		prod.setVcode(iCode);

		// Stores the shadow strings of the selected charge-on and class entries rather than their
		// display text.
		prod.setInvoiceWhen((String)thisChargeOnCBM.getSelectedShadow());
		prod.setStockType((String)thisServiceCBM.getSelectedShadow());

		// Save
		mySession.save();
		// After the first save all three tabs are shown, so the product-type table and stock tab
		// become reachable.
		showAllTabs();

		// A Product cannot be saved with currently having
		// no Product-Types, so prompt for one.
		if (! mySession.hasProductTypes())
		{
			// Opens the product-type editor as if New had been pressed and saves again. The dialog
			// stays open, and controlledClosing is cleared so that closing the window later runs
			// handleCancel, which marks a new product deleted.
			btnNewActionPerformed(null);
			mySession.save();
			controlledClosing = false;
		}
		else
		{
			// Let observers know this object is available
			ob.announce();
			// The dialog is disposed before the replacement opens. The replacement starts with
			// repeat at its default of true, so setRepeat(false) on this editor is not carried
			// over.
			this.dispose();
			if (repeat)
			{
				ProductEditor pe = new ProductEditor(isNew);
				pe.showMe();
			}
		}
	}
	
	public Observable getEditorLink()
	{
		// Observers added here receive the ProductSession as the notification argument after each
		// successful OK.
		return ob;
	}

	private void showAllTabs()
	{
		// Removing index 0 once per existing tab empties the pane; the tabs are then re-added in a
		// fixed order, with the stock tab titled "Stock Value" here.
		int tabCount = this.tbpProduct.getTabCount();

		for(int i=0; i< tabCount; i++)
		{
			this.tbpProduct.removeTabAt(0);
		}
		this.tbpProduct.addTab("ProductTypes", pnl_TabOne);
		this.tbpProduct.addTab("Stock Value", pnl_TabTwo);
		this.tbpProduct.addTab("Analysis", pnl_TabThree);
	}
	private void showOnlyTabsForNewProducts()
	{
		// Empties the pane the same way and keeps only the Analysis tab, which holds the
		// department and nominal fields that validation needs.
		int tabCount = this.tbpProduct.getTabCount();

		for(int i=0; i< tabCount; i++)
		{
			this.tbpProduct.removeTabAt(0);
		}

		this.tbpProduct.addTab("Analysis", pnl_TabThree);
	}

	private void handleProductClassChange()
	{			
		// The selected item must be a ProductClassification; its code is stored on the Product
		// before the layout changes.
		mySession.getProduct().setStockType(((ProductClassification)this.cboService.getSelectedItem()).getCode());
	
		// Regular stock items and once-off orders keep the stock details; every other class is
		// treated as a service.
		if (ProductClassification.REGULAR_STOCK_ITEM.equals(this.cboService.getSelectedItem()))
		{
			DisplayServiceDetails(false);
		}
		else if(ProductClassification.ONCE_OFF_ORDERS.equals(this.cboService.getSelectedItem()))
		{			
			DisplayServiceDetails(false);
		}
		else
		{
			DisplayServiceDetails(true);
		}
}
	
	private void DisplayServiceDetails(boolean service)
	{
		// Serial tracking is shown only for stock items, not for services.
		lblSerialTracked.setVisible(!service);
		cbxSerializable.setVisible(!service);

	if (service)
	{
		// The panel is remembered so it can be reinserted later; remove has no effect when the tab
		// is not in the pane, as on a new product.
		myStockPanel = pnl_TabTwo;
		this.tbpProduct.remove(pnl_TabTwo);
	}
	else
	{
		
		if (myStockPanel == null)
		{
				return;
		}
			// Reinserts the panel at index 1 with the title "Stock" unless three tabs are already
			// present: ProductTypes, Analysis becomes ProductTypes, Stock, Analysis.
			if (this.tbpProduct.getTabCount() != 3)
			{
				this.tbpProduct.insertTab("Stock", null, pnl_TabTwo, null, 1);
			}
		}
	}

	private void handleEditRow()
	{
		// Nothing happens without a selected row; the selected view row is used directly as the
		// row of the session's table model.
		int row = this.tblProductType.getSelectedRow();
		if (row < 0)
		{
			return;
		}
		// The wait cursor stays on while the product-type editor is open, and is restored once
		// setVisible returns.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ProductTypeSession item = (ProductTypeSession)mySession.getProductTypeTM().getShadowValueAt(row, 0);
		ProductTypeEditor ed = new ProductTypeEditor(item);
		ed.setLocationRelativeTo(this);
		ed.setProduct(mySession.getProduct());
		ed.setVisible(true);
		// A status of 1 means the editor accepted its changes, so only that row's display is
		// refreshed from its ProductTypeSession.
		if (ed.getReturnStatus() == 1)
		{
			mySession.updateProductTypeTMRowDisplay(row);
		}
		this.setCursor(Cursor.getDefaultCursor());
	}


	private void handleCancel()
	{
		// Only a new product that OK has already saved, and that is not yet deleted, is marked
		// deleted and saved; cancelling an existing product saves nothing.
		if ( (isNew) &&  (mySession.isPersistent()) && (! mySession.getProduct().isDeleted()))
		{
			mySession.getProduct().setDeleted();
			mySession.save();
		}
		
		this.dispose();
	}


	private void handleVatCodeChange()
	{
		// Vat
		// If this changes then go through each product type and update its price
		short iCode = ((Vat )thisVatCBM.getSelectedItem()).getCod();
		// The short code is boxed and compared as an int with the Product's code, so selecting the
		// rate already stored does nothing.
		Integer vatCode = new Integer(iCode);
		if ( vatCode.intValue() != mySession.getProduct().getVcode())
		{
			mySession.getProduct().setVcode( (vatCode.shortValue() ));

			// Every product type takes the new rate: for example, changing from code 1 to code 2
			// sets rate 2 on each row's price item, re-prices it and refreshes that row.
			for(int i=0; i< mySession.getProductTypeTM().getRowCount(); i++)
			{
				ProductTypeSession pts = (ProductTypeSession)mySession.getProductTypeTM().getShadowValueAt(i, 0);
				pts.getPriceItem().setVatRate(vatCode.shortValue());
				pts.updateProductTypePricing();
				mySession.updateProductTypeTMRowDisplay(i);
			}
		}
	}

	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		// Creates every widget first; the code after this point only sets properties, listeners
		// and grid positions.
		bgpInvoiceWhen = new ButtonGroup();
		bgpProductService = new ButtonGroup();
		mnu_Redundant = new JPopupMenu();
		mnu_MakeRedund = new JMenuItem();
		mnu_UnRedundant = new JPopupMenu();
		mnu_MakeUnRedund = new JMenuItem();
		pnlProduct = new JPanel();
		lbl_PCode = new JLabel();
		// The code field is backed by a TextDocument built with 7, and the description area by one
		// built with the configured description length.
		Document textDocCode = new TextDocument(7);
		txtProductCode = new JTextField(textDocCode,"",14);
		lbl_Supplier = new JLabel();
		lblPDescription = new JLabel();
		beanSupplierSearch = new beanSupplierSearch();
		beanNameAddress = new beanNameAddress();
		srlProductDescription = new JScrollPane();
		Document textDoc = new TextDocument(SystemConfiguration.getProductDescriptionLength());
		txtProductDescription = new JTextArea(textDoc, "", 0, 0);
		lblProductClass = new JLabel();
		cboChargeOn = new JComboBox();
		jLabel2 = new JLabel();
		cboService = new JComboBox();
		lblVat = new JLabel();
		cboVat = new JComboBox();
		beanProductSearch = new beanProductSearch();
		lblSupplierName = new JLabel();
		lblSupplierAddr = new JLabel();
		cbxSerializable = new JCheckBox();
		lblSerialTracked = new JLabel();
		tbpProduct = new JTabbedPane();
		pnl_TabOne = new JPanel();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblProductType = new JTable();
		jLabel31 = new JLabel();
		lbl_TotalRecs = new JLabel();
		btnNew = new JButton();
		btnEdit = new JButton();
		btnPrice = new JButton();
		pnl_TabTwo = new JPanel();
		panelStockModel = new JPanel();
		srlStockModel = new JScrollPane();
		tblStock = new JTable();
		priStockReport = new PanelReportIcons();
		pnl_TabThree = new JPanel();
		pnlDeptDeptGroup = new JPanel();
		lbl_Dept = new JLabel();
		lbl_DeptGroup = new JLabel();
		cboDepartment = new JComboBox();
		cboDeptGroup = new JComboBox();
		verticalFiller3 = new VerticalFiller();
		pnlNominals = new JPanel();
		lblSalesNominal = new JLabel();
		lblPurchaseNominal = new JLabel();
		lblStockNominal = new JLabel();
		verticalFiller2 = new VerticalFiller();
		beanSalesNominal = new BeanNominalSearch();
		beanPurchaseNominal = new BeanNominalSearch();
		beanStockNominal = new BeanNominalSearch();
		beanSalesNominalDescription = new BeanOneLineDescription();
		beanPurchaseNominalDescription = new BeanOneLineDescription();
		beanStockNominalDescription = new BeanOneLineDescription();
		jPanel3 = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();

		mnu_MakeRedund.setText("Make Redundant");
		mnu_Redundant.add(mnu_MakeRedund);

		mnu_MakeUnRedund.setText("Item");
		mnu_UnRedundant.add(mnu_MakeUnRedund);

		getContentPane().setLayout(new GridBagLayout());

		// 2 is WindowConstants.DISPOSE_ON_CLOSE, so the window is disposed after the windowClosing
		// listener below has run.
		setDefaultCloseOperation(2);
		setTitle("Product");
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		}
		);
		pnlProduct.setLayout(new GridBagLayout());

		pnlProduct.setBorder(new TitledBorder(""));
		// Font style 0 is Font.PLAIN; the same plain 11-point Dialog font is used on the labels
		// and controls throughout.
		lbl_PCode.setFont(new Font("Dialog", 0, 11));
		lbl_PCode.setText("Code");
		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 0;
		gridBagConstraints22.gridy = 0;
		gridBagConstraints22.gridheight = 2;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.insets = new Insets(2, 5, 2, 2);
		pnlProduct.add(lbl_PCode, gridBagConstraints22);
		
		txtProductCode.setFont(new Font("Dialog", 0, 11));
		txtProductCode.setMinimumSize(new Dimension(80, 20));
		txtProductCode.setPreferredSize(new Dimension(80, 20));
		// Leaving the code field writes its trimmed text to the Product straight away, not only at
		// OK.
		txtProductCode.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				txtProductCodeFocusLost(evt);
			}
		}
		);
		
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 1;
		gridBagConstraints22.gridy = 0;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.anchor = GridBagConstraints.WEST;
		gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
		pnlProduct.add(txtProductCode, gridBagConstraints22);
		
		lbl_Supplier.setFont(new Font("Dialog", 0, 11));
		lbl_Supplier.setText("Default Supplier");
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 5;
		gridBagConstraints22.gridy = 0;
		gridBagConstraints22.gridheight = 2;
		gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints22.insets = new Insets(2, 10, 2, 2);
		pnlProduct.add(lbl_Supplier, gridBagConstraints22);
		
		lblPDescription.setFont(new Font("Dialog", 0, 11));
		lblPDescription.setText("Description");
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 0;
		gridBagConstraints22.gridy = 2;
		gridBagConstraints22.anchor = GridBagConstraints.WEST;
		gridBagConstraints22.insets = new Insets(2, 5, 2, 2);
		pnlProduct.add(lblPDescription, gridBagConstraints22);
		
		// Disabled until enablePage runs after a product is displayed.
		beanSupplierSearch.setEnabled(false);
		try
		{
			// The bean's addActionListener can throw TooManyListenersException; it is printed and
			// construction carries on without the listener.
			beanSupplierSearch.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					beanSupplierSearchActionPerformed(evt);
				}
			}
			
			);
			
		}
		catch (TooManyListenersException e)
		{
			e.printStackTrace();
		}
		
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 6;
		gridBagConstraints22.gridy = 0;
		gridBagConstraints22.gridheight = 2;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints22.weightx = 1.0;
		gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
		pnlProduct.add(beanSupplierSearch, gridBagConstraints22);
		
		beanNameAddress.setFocusable(false);
		beanNameAddress.setMaximumSize(new Dimension(120, 80));
		beanNameAddress.setMinimumSize(new Dimension(120, 80));
		beanNameAddress.setPreferredSize(new Dimension(120, 80));
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 6;
		gridBagConstraints22.gridy = 2;
		gridBagConstraints22.gridheight = 4;
		gridBagConstraints22.fill = GridBagConstraints.BOTH;
		gridBagConstraints22.weightx = 1.0;
		gridBagConstraints22.weighty = 1.0;
		gridBagConstraints22.insets = new Insets(2, 2, 0, 2);
		pnlProduct.add(beanNameAddress, gridBagConstraints22);
		
		srlProductDescription.setMaximumSize(new Dimension(120, 62));
		srlProductDescription.setMinimumSize(new Dimension(120, 62));
		srlProductDescription.setPreferredSize(new Dimension(120, 62));
		txtProductDescription.setLineWrap(true);
		txtProductDescription.setEnabled(false);
		txtProductDescription.setMaximumSize(new Dimension(120, 58));
		txtProductDescription.setMinimumSize(new Dimension(120, 58));
		txtProductDescription.setPreferredSize(new Dimension(120, 58));
		// Leaving the description area writes its trimmed text to the Product, as the code field
		// does.
		txtProductDescription.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				txtProductDescriptionFocusLost(evt);
			}
		}
		);
		
		srlProductDescription.setViewportView(txtProductDescription);
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 1;
		gridBagConstraints22.gridy = 2;
		gridBagConstraints22.gridwidth = 2;
		gridBagConstraints22.gridheight = 3;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints22.weightx = 1.0;
		gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
		pnlProduct.add(srlProductDescription, gridBagConstraints22);
		
		lblProductClass.setFont(new Font("Dialog", 0, 11));
		lblProductClass.setText("Product Class");
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 3;
		gridBagConstraints22.gridy = 3;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.anchor = GridBagConstraints.WEST;
		gridBagConstraints22.insets = new Insets(2, 10, 2, 2);
		pnlProduct.add(lblProductClass, gridBagConstraints22);
		
		cboChargeOn.setFont(new Font("Dialog", 0, 11));
		// This string model is replaced in init by the session's charge-on model.
		cboChargeOn.setModel(new DefaultComboBoxModel(new String[] {"Next Invoice", "Last Invoice"}));
		cboChargeOn.setMinimumSize(new Dimension(120, 20));
		cboChargeOn.setPreferredSize(new Dimension(120, 20));
		cboChargeOn.setEnabled(false);
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 4;
		gridBagConstraints22.gridy = 4;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.insets = new Insets(1, 2, 1, 0);
		pnlProduct.add(cboChargeOn, gridBagConstraints22);
		
		jLabel2.setFont(new Font("Dialog", 0, 11));
		jLabel2.setText("Charge on");
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 3;
		gridBagConstraints22.gridy = 4;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.anchor = GridBagConstraints.WEST;
		gridBagConstraints22.insets = new Insets(2, 10, 2, 2);
		pnlProduct.add(jLabel2, gridBagConstraints22);
		
		cboService.setFont(new Font("Dialog", 0, 11));
		// Replaced in init by the ProductClassification model; the listener below switches the
		// service layout on every selection.
		cboService.setModel(new DefaultComboBoxModel(new String[] {"Next Invoice", "Last Invoice"}));
		cboService.setEnabled(false);
		cboService.setMinimumSize(new Dimension(120, 20));
		cboService.setPreferredSize(new Dimension(120, 20));
		cboService.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboServiceActionPerformed(evt);
			}
		}
		);
		
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 4;
		gridBagConstraints22.gridy = 3;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.insets = new Insets(1, 2, 1, 0);
		pnlProduct.add(cboService, gridBagConstraints22);
		
		lblVat.setFont(new Font("Dialog", 0, 11));
		lblVat.setText("Vat");
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 3;
		gridBagConstraints22.gridy = 2;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.anchor = GridBagConstraints.WEST;
		gridBagConstraints22.insets = new Insets(2, 10, 2, 2);
		pnlProduct.add(lblVat, gridBagConstraints22);
		
		cboVat.setFont(new Font("Dialog", 0, 11));
		// Replaced in init by the VAT model; the listener re-prices product types when the rate
		// changes.
		cboVat.setModel(new DefaultComboBoxModel(new String[] {"Next Invoice", "Last Invoice"}));
		cboVat.setEnabled(false);
		cboVat.setMinimumSize(new Dimension(120, 20));
		cboVat.setPreferredSize(new Dimension(120, 20));
		cboVat.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboVatActionPerformed(evt);
			}
		}
		);
		
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 4;
		gridBagConstraints22.gridy = 2;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.insets = new Insets(1, 2, 1, 0);
		pnlProduct.add(cboVat, gridBagConstraints22);
		
		// Only the "Product" property loads a product; other property changes from the search bean
		// are ignored.
		beanProductSearch.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanProductSearchPropertyChange(evt);
			}
		}
		);
		
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 1;
		gridBagConstraints22.gridy = 1;
		gridBagConstraints22.gridwidth = 2;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
		pnlProduct.add(beanProductSearch, gridBagConstraints22);
		
		lblSupplierName.setFont(new Font("Dialog", 0, 11));
		lblSupplierName.setText("Name");
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 5;
		gridBagConstraints22.gridy = 2;
		gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints22.insets = new Insets(2, 10, 2, 2);
		pnlProduct.add(lblSupplierName, gridBagConstraints22);
		
		lblSupplierAddr.setFont(new Font("Dialog", 0, 11));
		lblSupplierAddr.setText("Address");
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 5;
		gridBagConstraints22.gridy = 3;
		gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints22.insets = new Insets(2, 10, 2, 2);
		pnlProduct.add(lblSupplierAddr, gridBagConstraints22);
		
		cbxSerializable.setBorder(null);
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 4;
		gridBagConstraints22.gridy = 5;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.weighty = 1.0;
		gridBagConstraints22.insets = new Insets(1, 2, 1, 0);
		pnlProduct.add(cbxSerializable, gridBagConstraints22);
		
		lblSerialTracked.setText("Serial Tracked");
		// Clicking the label toggles the checkbox through doClick, as if the box itself had been
		// clicked.
		lblSerialTracked.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				lblSerialTrackedMouseClicked(evt);
			}
		}
		);
		
		gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 3;
		gridBagConstraints22.gridy = 5;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints22.insets = new Insets(2, 10, 2, 2);
		pnlProduct.add(lblSerialTracked, gridBagConstraints22);
		
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.weightx = 1.0;
		getContentPane().add(pnlProduct, gridBagConstraints11);
		
		pnl_TabOne.setLayout(new GridBagLayout());
		


		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setMinimumSize(new Dimension(200, 220));
		jPanel1.setPreferredSize(new Dimension(500, 320));
		jScrollPane1.setPreferredSize(new Dimension(450, 100));
		tblProductType.setColumnSelectionAllowed(true);
		// A double click on a selected row opens the product-type editor.
		tblProductType.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				tblProductTypeMouseClicked(evt);
			}
		}
		);
		
		jScrollPane1.setViewportView(tblProductType);
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.gridy = 0;
		gridBagConstraints15.gridheight = 5;
		gridBagConstraints15.fill = GridBagConstraints.BOTH;
		gridBagConstraints15.weightx = 1.0;
		gridBagConstraints15.weighty = 1.0;
		gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jScrollPane1, gridBagConstraints15);
		
		jLabel31.setFont(new Font("Dialog", 0, 11));
		jLabel31.setText("Total No:");
		jLabel31.setMaximumSize(new Dimension(50, 20));
		jLabel31.setMinimumSize(new Dimension(50, 20));
		jLabel31.setPreferredSize(new Dimension(50, 20));
		gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 3;
		gridBagConstraints15.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints15.weighty = 1.0;
		gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabel31, gridBagConstraints15);
		
		lbl_TotalRecs.setFont(new Font("Dialog", 0, 11));
		lbl_TotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_TotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
		lbl_TotalRecs.setMaximumSize(new Dimension(50, 20));
		lbl_TotalRecs.setMinimumSize(new Dimension(50, 20));
		lbl_TotalRecs.setPreferredSize(new Dimension(50, 20));
		gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 4;
		gridBagConstraints15.gridwidth = 2;
		gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(lbl_TotalRecs, gridBagConstraints15);
		
		btnNew.setFont(new Font("Dialog", 0, 11));
		// Button icons are loaded from the classpath next to this class's package resources.
		btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		btnNew.setText("New");
		btnNew.setEnabled(false);
		btnNew.setHorizontalAlignment(SwingConstants.LEFT);
		btnNew.setMaximumSize(new Dimension(80, 20));
		btnNew.setMinimumSize(new Dimension(80, 20));
		btnNew.setPreferredSize(new Dimension(80, 20));
		btnNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnNewActionPerformed(evt);
			}
		}
		);
		
		gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 0;
		gridBagConstraints15.gridwidth = 2;
		gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(btnNew, gridBagConstraints15);
		
		btnEdit.setFont(new Font("Dialog", 0, 11));
		btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
		btnEdit.setText("Edit");
		btnEdit.setEnabled(false);
		btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
		btnEdit.setMaximumSize(new Dimension(80, 20));
		btnEdit.setMinimumSize(new Dimension(80, 20));
		btnEdit.setPreferredSize(new Dimension(80, 20));
		btnEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnEditActionPerformed(evt);
			}
		}
		);
		
		gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 1;
		gridBagConstraints15.gridwidth = 2;
		gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(btnEdit, gridBagConstraints15);
		
		btnPrice.setFont(new Font("Dialog", 0, 11));
		btnPrice.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/price.png")));
		btnPrice.setText("Price");
		btnPrice.setEnabled(false);
		btnPrice.setHorizontalAlignment(SwingConstants.LEFT);
		btnPrice.setMaximumSize(new Dimension(80, 20));
		btnPrice.setMinimumSize(new Dimension(80, 20));
		btnPrice.setPreferredSize(new Dimension(80, 20));
		btnPrice.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnPriceActionPerformed(evt);
			}
		}
		);
		
		gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 2;
		gridBagConstraints15.gridwidth = 2;
		gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(btnPrice, gridBagConstraints15);
		
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.weighty = 1.0;
		gridBagConstraints11.insets = new Insets(7, 7, 7, 7);
		pnl_TabOne.add(jPanel1, gridBagConstraints11);
		
		// The tabs start as ProductTypes, Stock and Analysis; the constructor cuts them down to
		// Analysis for a new product.
		tbpProduct.addTab("ProductTypes", pnl_TabOne);
		
		pnl_TabTwo.setLayout(new GridBagLayout());
		

		panelStockModel.setLayout(new GridBagLayout());

		tblStock.setColumnSelectionAllowed(true);
		// A new stock model with rows enables the report icons; an empty model leaves them as they
		// were.
		tblStock.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				tblStockPropertyChange(evt);
			}
		}
		);
		
		srlStockModel.setViewportView(tblStock);
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 1;
		gridBagConstraints12.gridwidth = 4;
		gridBagConstraints12.fill = GridBagConstraints.BOTH;
		gridBagConstraints12.ipadx = 7;
		gridBagConstraints12.ipady = -203;
		gridBagConstraints12.weightx = 1.0;
		gridBagConstraints12.weighty = 1.0;
		gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
		panelStockModel.add(srlStockModel, gridBagConstraints12);
		
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.gridheight = 2;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.ipadx = 10;
		gridBagConstraints11.ipady = 10;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.weighty = 1.0;
		gridBagConstraints11.insets = new Insets(1, 7, 7, 7);
		pnl_TabTwo.add(panelStockModel, gridBagConstraints11);
		
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(7, 7, 0, 0);
		pnl_TabTwo.add(priStockReport, gridBagConstraints11);
		
		tbpProduct.addTab("Stock", pnl_TabTwo);
		
		pnl_TabThree.setLayout(new GridBagLayout());
		

		pnlDeptDeptGroup.setLayout(new GridBagLayout());

		// The department combo is labelled "Group" and the department-group combo "Sub-Group".
		pnlDeptDeptGroup.setBorder(new TitledBorder("Sales Classification"));
		lbl_Dept.setFont(new Font("Dialog", 0, 11));
		lbl_Dept.setText("Group");
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
		pnlDeptDeptGroup.add(lbl_Dept, gridBagConstraints11);
		
		lbl_DeptGroup.setFont(new Font("Dialog", 0, 11));
		lbl_DeptGroup.setText("Sub-Group");
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
		pnlDeptDeptGroup.add(lbl_DeptGroup, gridBagConstraints11);
		
		cboDepartment.setFont(new Font("Dialog", 0, 11));
		cboDepartment.setMinimumSize(new Dimension(140, 20));
		cboDepartment.setPreferredSize(new Dimension(140, 20));
		cboDepartment.setEnabled(false);
		// Changing the department rebuilds the sub-group combo.
		cboDepartment.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboDepartmentActionPerformed(evt);
			}
		}
		);
		
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.anchor = GridBagConstraints.EAST;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.insets = new Insets(2, 10, 2, 2);
		pnlDeptDeptGroup.add(cboDepartment, gridBagConstraints11);
		
		cboDeptGroup.setFont(new Font("Dialog", 0, 11));
		cboDeptGroup.setMinimumSize(new Dimension(140, 20));
		cboDeptGroup.setPreferredSize(new Dimension(140, 20));
		cboDeptGroup.setEnabled(false);
		// Choosing a sub-group stores it and the derived group string on the Product.
		cboDeptGroup.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboDeptGroupActionPerformed(evt);
			}
		}
		);
		
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.anchor = GridBagConstraints.EAST;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.insets = new Insets(2, 10, 2, 2);
		pnlDeptDeptGroup.add(cboDeptGroup, gridBagConstraints11);
		
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 3;
		gridBagConstraints11.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.weighty = 1.0;
		pnlDeptDeptGroup.add(verticalFiller3, gridBagConstraints11);
		
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.fill = GridBagConstraints.BOTH;
		gridBagConstraints12.anchor = GridBagConstraints.NORTH;
		gridBagConstraints12.weightx = 1.0;
		gridBagConstraints12.weighty = 1.0;
		pnl_TabThree.add(pnlDeptDeptGroup, gridBagConstraints12);
		
		pnlNominals.setLayout(new GridBagLayout());

		pnlNominals.setBorder(new TitledBorder("Nominal Analysis"));
		pnlNominals.setEnabled(false);
		lblSalesNominal.setFont(new Font("Dialog", 0, 11));
		lblSalesNominal.setText("Sales");
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 0;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
		pnlNominals.add(lblSalesNominal, gridBagConstraints12);
		
		lblPurchaseNominal.setFont(new Font("Dialog", 0, 11));
		lblPurchaseNominal.setText("Purchase");
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 2;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
		pnlNominals.add(lblPurchaseNominal, gridBagConstraints12);
		
		lblStockNominal.setFont(new Font("Dialog", 0, 11));
		lblStockNominal.setText("Stock");
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 4;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
		pnlNominals.add(lblStockNominal, gridBagConstraints12);
		
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 6;
		gridBagConstraints12.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints12.fill = GridBagConstraints.BOTH;
		gridBagConstraints12.weighty = 1.0;
		pnlNominals.add(verticalFiller2, gridBagConstraints12);
		
		beanSalesNominal.setEnabled(false);
		// Each nominal search reports changes through a property change, which copies the nominal
		// code onto the Product.
		beanSalesNominal.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanSalesNominalPropertyChange(evt);
			}
		}
		);
		
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 0;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(2, 5, 0, 5);
		pnlNominals.add(beanSalesNominal, gridBagConstraints12);
		
		beanPurchaseNominal.setEnabled(false);
		beanPurchaseNominal.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanPurchaseNominalPropertyChange(evt);
			}
		}
		);
		
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 2;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(5, 5, 0, 5);
		pnlNominals.add(beanPurchaseNominal, gridBagConstraints12);
		
		beanStockNominal.setEnabled(false);
		beanStockNominal.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanStockNominalPropertyChange(evt);
			}
		}
		);
		
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 4;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(5, 5, 0, 5);
		pnlNominals.add(beanStockNominal, gridBagConstraints12);
		
		beanSalesNominalDescription.setEditable(false);
		beanSalesNominalDescription.setFocusable(false);
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 2;
		gridBagConstraints12.gridy = 0;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.weightx = 0.5;
		pnlNominals.add(beanSalesNominalDescription, gridBagConstraints12);
		
		beanPurchaseNominalDescription.setEditable(false);
		beanPurchaseNominalDescription.setFocusable(false);
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 2;
		gridBagConstraints12.gridy = 2;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.weightx = 0.5;
		pnlNominals.add(beanPurchaseNominalDescription, gridBagConstraints12);
		
		beanStockNominalDescription.setEditable(false);
		beanStockNominalDescription.setFocusable(false);
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 2;
		gridBagConstraints12.gridy = 4;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.weightx = 0.5;
		pnlNominals.add(beanStockNominalDescription, gridBagConstraints12);
		
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.anchor = GridBagConstraints.NORTH;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.weighty = 1.0;
		pnl_TabThree.add(pnlNominals, gridBagConstraints11);
		
		tbpProduct.addTab("Analysis", pnl_TabThree);
		
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.weighty = 1.0;
		getContentPane().add(tbpProduct, gridBagConstraints11);
		
		jPanel3.setBorder(new EtchedBorder());
		btnOK.setFont(new Font("Dialog", 0, 11));
		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setEnabled(false);
		btnOK.setMaximumSize(new Dimension(80, 20));
		btnOK.setMinimumSize(new Dimension(80, 20));
		btnOK.setPreferredSize(new Dimension(80, 20));
		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnOKActionPerformed(evt);
			}
		}
		);
		
		// Pressing Enter on OK calls handleOK without setting controlledClosing, unlike a mouse
		// click on the button.
		btnOK.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				btnOKKeyPressed(evt);
			}
		}
		);
		
		jPanel3.add(btnOK);
		
		btnCancel.setFont(new Font("Dialog", 0, 11));
		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new Dimension(80, 20));
		btnCancel.setMinimumSize(new Dimension(80, 20));
		btnCancel.setPreferredSize(new Dimension(90, 20));
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		}
		);
		
		jPanel3.add(btnCancel);
		
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 2;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.weightx = 1.0;
		getContentPane().add(jPanel3, gridBagConstraints11);
		
		// Sizes the dialog from the preferred sizes of its components.
		pack();
	}

	private void cboVatActionPerformed(ActionEvent evt)
	{
		// Ignored while displayProduct selects the stored rate, so loading a product does not
		// re-price its types.
		if (mbLoadingProduct)
		{
			return;
		}
		// handleVatCodeChange casts the selected item to Vat, so an empty model is skipped.
		if (thisVatCBM.getSize()==0)
		{
			return;
		}
		handleVatCodeChange();
	}

	private void tblStockPropertyChange(PropertyChangeEvent evt)
	{
		// Only a change of the "model" property to one that has rows enables the report.
		if ((evt.getPropertyName().equals("model")) && (this.tblStock.getModel().getRowCount() > 0))
		{
			priStockReport.setEnabled(true);
		}
	}

	private void beanStockNominalPropertyChange(PropertyChangeEvent evt)
	{
		if (mbLoadingProduct)
		{
			return;
		}
		// A cleared search clears the Product's stock nominal.
		if (beanStockNominal.getNominal() == null)
		{
			mySession.getProduct().setStockNominal(null);
			return;
		}
		
		// If this throws ApplicationException it is ignored and the Product keeps its earlier
		// stock nominal.
		try
		{
			mySession.getProduct().setStockNominal(beanStockNominal.getNominal().getCod());
		}
		
		catch (ApplicationException app)
		{
			
		}
	}

	private void beanPurchaseNominalPropertyChange(PropertyChangeEvent evt)
	{
		// Same pattern as the stock nominal: ignored while loading, cleared on null, and any
		// ApplicationException leaves the earlier purchase nominal.
		if (mbLoadingProduct)
		{
			return;
		}
		if (beanPurchaseNominal.getNominal() == null)
		{
			mySession.getProduct().setPurchaseNominal(null);
			return;
		}
		
		try
		{
			mySession.getProduct().setPurchaseNominal(beanPurchaseNominal.getNominal().getCod());
		}
		
		catch (ApplicationException app)
		{
			
		}
	}

	private void beanSalesNominalPropertyChange(PropertyChangeEvent evt)
	{
		// Same pattern for the sales nominal, which pageReadyToContinue checks on the Product.
		if (mbLoadingProduct)
		{
			return;
		}
		if (beanSalesNominal.getNominal() == null)
		{
			mySession.getProduct().setSalesNominal(null);
			return;
		}
		
		try
		{
			mySession.getProduct().setSalesNominal(beanSalesNominal.getNominal().getCod());
		}
		
		catch (ApplicationException app)
		{
			
		}
	}

	private void formWindowClosing(WindowEvent evt)
	{
		// OK and Cancel set this flag, so closing the window afterwards does not run handleCancel
		// a second time. The flag is reset when OK leaves the dialog open without product types,
		// but not when OK stops on a validation message.
		if (!controlledClosing)
		{
			handleCancel();
		}
	}
	private void cboServiceActionPerformed(ActionEvent evt)
	{
		// There is no loading guard here, so this also runs when displayProduct selects the stored
		// class and changes the tab layout.
		handleProductClassChange();
	}

	private void lblSerialTrackedMouseClicked(MouseEvent evt)
	{
		this.cbxSerializable.doClick();
	}

	private void btnOKKeyPressed(KeyEvent evt)
	{
		// Only the Enter key counts; other keys on the focused OK button are ignored.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			handleOK();
		}
	}
	private void btnPriceActionPerformed(ActionEvent evt)
	{
		// Pricing works on the selected row only, through that row's ProductTypeSession.
		int row = this.tblProductType.getSelectedRow();
		if (row < 0)
		{
			return;
		}
		
		ProductTypeSession item = (ProductTypeSession)mySession.getProductTypeTM().getShadowValueAt(row, 0);
		// The price dialog edits the row's price item directly, with the discount hidden; a status
		// of 1 re-prices the type and refreshes its row.
		dlgPriceItem ed = new dlgPriceItem(Helper.getMasterFrame(), true, item.getPriceItem(), false);
		ed.setLocationRelativeTo(this);
		ed.setDiscountVisisible(false);
		ed.setVisible(true);
		if (ed.getReturnStatus() == 1)
		{
			item.updateProductTypePricing();
			mySession.updateProductTypeTMRowDisplay(row);
		}
		
	}

	private void txtProductDescriptionFocusLost(FocusEvent evt)
	{
		
			// Keeps the Product in step with the text area, which handleOK also copies at save
			// time.
			mySession.getProduct().setDescription(this.txtProductDescription.getText().trim());
	}

	private void txtProductCodeFocusLost(FocusEvent evt)
	{
		
		// Stores the trimmed code; handleOK later sets the untrimmed field text.
		mySession.getProduct().setCod(this.txtProductCode.getText().trim());
	}

	private void beanProductSearchPropertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("Product"))
		{
			// A new session is built from the chosen product, so the tables and dirty state of the
			// previous one are dropped with it.
			mySession = new ProductSession(this.beanProductSearch.getProduct());
			displayProduct();
			// After a product is loaded, the search bean is made non-editable for the rest of this
			// dialog.
			beanProductSearch.setEditable(false);
		}
	}

	private void btnOKActionPerformed(ActionEvent evt)
	{
		// The flag is set before handleOK so that a close during or after OK does not run
		// handleCancel.
		this.controlledClosing = true;
		handleOK();
	}

	private void btnCancelActionPerformed(ActionEvent evt)
	{
		// Set first so the window-closing event caused by dispose does not run handleCancel a
		// second time.
		this.controlledClosing = true;
		handleCancel();
	}

	private void beanSupplierSearchActionPerformed(ActionEvent evt)
	{
	}
	
	private void closeDialog(WindowEvent evt)
	{
		// Hides and disposes without touching returnStatus or the session.
		setVisible(false);
		dispose();
	}
	/**
	 *  Returns Warnings for Product as a string
	 */
	private String enoughDetailsEntered()
	{
		// Checks the values already stored on the Product rather than the widgets; for example, a
		// blank supplier and description give "Supplier\nDescription\n", and an empty string means
		// both are present.
		String missing = "";
		StringBuffer str = null;
		
		str = new StringBuffer(mySession.getProduct().getSupplier().trim());
		if(str.length() == 0 )
		{
			missing = "Supplier\n";
		}
		
		str = new StringBuffer(mySession.getProduct().getDescription().trim());
		if(str.length() == 0)
		{
			missing = missing + "Description\n";
		}
				
		return missing;
	}
	
	/**
	 * 	Triggered when the dept-group has been changed by the user in the combo box
	 */
	private void cboDeptGroupActionPerformed(ActionEvent evt)
	{
		// Events raised while the combo shows the placeholder-only model, or before any department
		// was chosen, are ignored.
		ComboBoxModel model = this.cboDeptGroup.getModel();
		if ((model == null) || (model != thisDeptGroupCBM))
		{
			return;
		}
		
		
		// Ignored while displayProduct or cboDepartmentActionPerformed selects an entry
		// programmatically.
		if (mbLoadingProduct)
		{
			return;
		}
		
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Integer aIDept = (Integer )thisDeptCBM.getSelectedShadow();
		Integer aIDeptGroup = (Integer) thisDeptGroupCBM.getSelectedShadow();
		// The placeholder's shadow is null, so choosing "-- None Selected" leaves the Product
		// unchanged.
		if (aIDept != null && aIDeptGroup != null)
		{	
			mySession.getProduct().setDeptGroup(aIDeptGroup.intValue());
			// The group string is built by the session from both the department and the sub-group
			// IDs.
			mySession.getProduct().setGrp(mySession.getGroupString(aIDept, aIDeptGroup));
		}
		this.setCursor(Cursor.getDefaultCursor());
	}
	
	/**
	 * 	Triggered when the department has been changed by the user in the combo box
	 */
	private void cboDepartmentActionPerformed(ActionEvent evt)
	{
		// The shadow is read before the loading check; the finally block restores the cursor even
		// on that early return.
		Integer i = (Integer )thisDeptCBM.getSelectedShadow();

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{

			if (mbLoadingProduct)
			{
				return;
			}

			if (i != null)
			{
				// Builds a fresh sub-group list for the department with the placeholder first, and
				// selects it with the loading flag set so the sub-group handler does not store
				// anything. The Product keeps its previous sub-group until the user picks a new
				// one.
				thisDeptGroupCBM = Department.getDeptGroupComboModel(i.intValue());
				thisDeptGroupCBM.insertElementAt("-- None Selected", null, 0);
				this.cboDeptGroup.setModel(thisDeptGroupCBM);
				mbLoadingProduct = true;
				this.cboDeptGroup.setSelectedIndex(0);
				mbLoadingProduct = false;
			}
			else
			{
				// The placeholder department has a null shadow, so the combo falls back to the
				// empty model; events are then ignored because it is not thisDeptGroupCBM.
				this.cboDeptGroup.setModel(this.emptyDeptGrpModel);
			}
		}
		finally
		{
			this.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	private void displayProduct()
	{
		// Set for the whole load so the VAT, nominal, department and sub-group handlers do not
		// write the values being displayed back to the Product.
		mbLoadingProduct = true;
		Product myProduct = mySession.getProduct();

		beanProductSearch.setProduct(myProduct);
		
		this.txtProductCode.setText(myProduct.getCod());
		txtProductDescription.setText(myProduct.getDescription());
				
		// The supplier is looked up by the code stored on the Product, and the name/address bean
		// attached in init shows its details.
		beanSupplierSearch.setSupplier(Supplier.findbyPK(myProduct.getSupplier()));
		
		displayDeptandDeptGroup();

		cbxSerializable.setSelected(myProduct.isSerialTracked());

		// The stored short VAT code is boxed to look up the matching Vat, which is then selected
		// in the combo.
		Short myVat = new Short(myProduct.getVcode());
		Vat vat = Vat.findbyPK(myVat);
		thisVatCBM.setSelectedItem(vat);

		// Sets the stock tab and serial-tracking visibility from the Product before the class
		// combo is selected further down.
		DisplayServiceDetails(myProduct.isService());
		
		beanSalesNominal.setEnabled(true);
		beanPurchaseNominal.setEnabled(true);
		beanStockNominal.setEnabled(true);
		// A code made only of spaces counts as blank, so the search is cleared instead of looking
		// it up.
		StringBuffer lsBuff = new StringBuffer(myProduct.getSalesNominal().trim());
		if (lsBuff.length() > 0)
		{
			beanSalesNominal.setNominal(new String(myProduct.getSalesNominal()));
		}
		else
		{
			beanSalesNominal.setNominal((Nominal) null);
		}
		lsBuff = new StringBuffer(myProduct.getPurchaseNominal().trim());
		if (lsBuff.length() > 0)
		{
			beanPurchaseNominal.setNominal(new String(myProduct.getPurchaseNominal()));
		}
		else
		{
			beanPurchaseNominal.setNominal((Nominal) null);
		}
		lsBuff = new StringBuffer(myProduct.getStockNominal().trim());
		if (lsBuff.length() > 0)
		{
			beanStockNominal.setNominal(new String(myProduct.getStockNominal()));
		}
		else
		{
			beanStockNominal.setNominal((Nominal) null);
		}
		// Charge-on, class, product types and stock are shown last, then the controls are enabled
		// and the flag is cleared.
		displayInvoiceWhen();

		displayProductOrService();
		
		displayProductTypes();

		displayStock();

		enablePage();
		mbLoadingProduct = false;
		}
	
	private void displayDeptandDeptGroup()
	{
		int lDept = 0;
		int lDeptGroup = 0;
		try
		{
			// The department is derived from the Product's sub-group; any Throwable is wrapped in
			// a RuntimeException that names the failure.
			lDept = DepartmentGroup.getProduct(mySession.getProduct().getDeptGroup());
			lDeptGroup =  mySession.getProduct().getDeptGroup();
		}
		catch (Throwable t)
		{
			throw new RuntimeException("Error displaying Dept / Dept Group", t);
		}
		// The combo handlers return early while loading, so the sub-group model is rebuilt here
		// instead of in cboDepartmentActionPerformed. The department shadow read back is unboxed
		// at once, so a department must end up selected.
		thisDeptCBM.setSelectedViaShadow(new Integer(lDept));
		this.cboDepartment.setEnabled(true);

		// Load the correct Department Group
		Integer i = (Integer)thisDeptCBM.getSelectedShadow();
		thisDeptGroupCBM = Department.getDeptGroupComboModel(i.intValue());
		thisDeptGroupCBM.insertElementAt("-- None Selected", null, 0);
		this.cboDeptGroup.setModel(thisDeptGroupCBM);
		// Set the selected Department Group
		thisDeptGroupCBM.setSelectedViaShadow(new Integer(lDeptGroup));
		this.cboDeptGroup.setEnabled(true);
		}
	
	private void displayInvoiceWhen()
	{
		// A null or empty value selects the first entry; anything else is matched against the
		// shadow values.
		if(mySession.getProduct().isnullInvoiceWhen() )
		{
			cboChargeOn.setSelectedIndex(0);
			return;
		}
		
		if (mySession.getProduct().getInvoiceWhen().equals(""))
		{
			cboChargeOn.setSelectedIndex(0);
			return;
		}

		thisChargeOnCBM.setSelectedViaShadow(mySession.getProduct().getInvoiceWhen());
	}

	/**
	 *  	Displays the product types of this product
	 */
	private void displayProductTypes()
	{
		// The table shows the session's product-type model, and its redundant rows are then
		// coloured red.
		tblProductType.setModel(mySession.getProductTypeTM());
		
		Helper.fixTable(tblProductType, "0=70");
		
		displayRedundantItems();
		
		int liCnt = tblProductType.getRowCount();		
		// The count label shows the number of rows in the table.
		lbl_TotalRecs.setText(new Integer(liCnt).toString());
	}

	private void displayStock()
	{
		// The first four columns are hidden only in the table; the report still reads the full
		// model through tblStock.getModel().
		tblStock.setModel(mySession.getStockTM());
		Helper.makeColumnInvisible(this.tblStock, 0);
		Helper.makeColumnInvisible(this.tblStock, 1);
		Helper.makeColumnInvisible(this.tblStock, 2);
		Helper.makeColumnInvisible(this.tblStock, 3);
	}
	
	private void displayProductOrService()
	{
		// Same rule as the charge-on combo: null or empty selects the first class, otherwise the
		// stored code is matched by shadow.
		if(mySession.getProduct().isnullStockType() )
		{
			cboService.setSelectedIndex(0);
			return;
		}
		
		if (mySession.getProduct().getStockType().equals(""))
		{
			cboService.setSelectedIndex(0);
			return;
		}

		thisServiceCBM.setSelectedViaShadow(mySession.getProduct().getStockType());
	}
	
	/**
	 *  Opens the Product-Type editor when a row is double clicked on
	 */
	private void tblProductTypeMouseClicked(MouseEvent evt)
	{
		// Single clicks only select; a double click on a selected row edits it.
		if (this.tblProductType.getSelectedRow() < 0)
		{
			return;
		}
		
		if (evt.getClickCount() == 2)
		{
			handleEditRow();
		}
	}

	/**
	 * 	When Delete clicked
	 */
	private void btn_DeleteActionPerformed(ActionEvent evt)
	{

	}

	private void btnEditActionPerformed(ActionEvent evt)
	{
		// Edits the selected row, as a double click does.
		handleEditRow();
	}

	private void btnNewActionPerformed(ActionEvent evt)
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The session supplies the new ProductType, and the editor gets the VAT rate currently
		// selected in the combo.
		ProductType item = mySession.getNewProductType();
		ProductTypeEditor ed = null;
		// Vat Code
		short iCode = ((Vat )thisVatCBM.getSelectedItem()).getCod();
		Integer i = new Integer(iCode);
		// The first product type gets its own session
		if (mySession.getProductTypeTM().getRowCount() < 1)
		{
			ProductTypeSession pts = new ProductTypeSession(item, Vat.findbyPK((short)i.shortValue()));
			ed = new ProductTypeEditor(pts);
		}
		else
		{
			ed = new ProductTypeEditor(item, Vat.findbyPK((short)i.shortValue()));
		}
		
		ed.setProduct(mySession.getProduct());
		
		ed.setLocationRelativeTo(this);
		
		// The cursor is restored before the editor opens, and its status is read once setVisible
		// returns.
		this.setCursor(Cursor.getDefaultCursor());
		ed.setVisible(true);
		if (ed.getReturnStatus() == 1)
		{
			// Only an accepted editor adds its session; the count label is refreshed, but the
			// redundant colouring is not recalculated here.
			mySession.addProductType(ed.getProductTypeSession());

			lbl_TotalRecs.setText(""+mySession.getProductTypeTM().getRowCount());
		}
		
			}
	/**
	 * Test run
	 * @param args
	 */
	public static void main(String args[])
	{
		// Opens the editor in existing-product mode through the older Dialog.show call.
		new ProductEditor(false).show();
	}
	
	//______________________________________________________________________________
	// INNER CLASS MyReportable
	//______________________________________________________________________________
		/**
		 *  Provides access to the product Report
		 */
		private class MyReportable
		extends AbstractReportable
		{	
			/**
			 * Holds the last report built; getReport replaces it on every call.
			 */
			rptStockStatus rpt = null;
			
			public DCSReportJfree8 getReport()
			{
				
				// A new report is built on each request and bound to whatever model the stock
				// table holds at that moment.
				rpt = new rptStockStatus();
				rpt.setTableModel(tblStock.getModel());
				return rpt;
			}
		}
		// INNER CLASS Observable
		public class Obs extends Observable
		{
			public void announce()
			{
				// Observable.notifyObservers does nothing unless setChanged was called first, so
				// both calls are needed.
				setChanged();
				notifyObservers(mySession);
			}
		}
		
	private javax.swing.JMenuItem mnu_MakeRedund;
	private javax.swing.JPopupMenu mnu_Redundant;
	private javax.swing.JPopupMenu mnu_UnRedundant;
	private javax.swing.JMenuItem mnu_MakeUnRedund;
	private javax.swing.JPanel pnlProduct;
	private javax.swing.JPanel panelStockModel;
	private javax.swing.JScrollPane srlStockModel;
	/**
	 * Its model property change enables the stock report icons.
	 */
	private javax.swing.JTable tblStock;
	private javax.swing.JPanel pnlDeptDeptGroup;
	private javax.swing.JLabel lbl_Dept;
	private javax.swing.JLabel lbl_DeptGroup;
	private javax.swing.JComboBox cboDepartment;
	/**
	 * Its model switches between thisDeptGroupCBM and the placeholder-only model.
	 */
	private javax.swing.JComboBox cboDeptGroup;
	private javax.swing.JPanel pnlNominals;
	private javax.swing.JLabel lblSalesNominal;
	private javax.swing.JLabel lblPurchaseNominal;
	private javax.swing.JLabel lblStockNominal;
	private BeanNominalSearch beanSalesNominal;
	private BeanNominalSearch beanPurchaseNominal;
	private BeanNominalSearch beanStockNominal;
	/**
	 * Hidden for new products; its "Product" property change replaces the session.
	 */
	private ie.galrirel.beans.beanProductSearch beanProductSearch;
	private BeanOneLineDescription beanSalesNominalDescription;
	private BeanOneLineDescription beanPurchaseNominalDescription;
	private BeanOneLineDescription beanStockNominalDescription;
	private ie.galrirel.beans.beanSupplierSearch beanSupplierSearch;
	private javax.swing.JCheckBox cbxSerializable;
	private javax.swing.JLabel lblSerialTracked;
	private javax.swing.ButtonGroup bgpInvoiceWhen;
	private javax.swing.ButtonGroup bgpProductService;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JComboBox cboChargeOn;
	private javax.swing.JComboBox cboService;
	private javax.swing.JLabel lblVat;
	private javax.swing.JComboBox cboVat;
	/**
	 * Added back by showAllTabs after the first save of a new product.
	 */
	private javax.swing.JPanel pnl_TabOne;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable tblProductType;
	private javax.swing.JLabel lbl_PCode;
	private javax.swing.JTextField txtProductCode;
	private javax.swing.JLabel lbl_Supplier;
	private javax.swing.JLabel jLabel31;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JButton btnEdit;
	private javax.swing.JButton btnPrice;
	private javax.swing.JLabel lblPDescription;
	private javax.swing.JScrollPane srlProductDescription;
	private javax.swing.JTextArea txtProductDescription;
	private javax.swing.JLabel lbl_TotalRecs;
	/**
	 * The set and order of tabs change with showAllTabs, showOnlyTabsForNewProducts and
	 * DisplayServiceDetails.
	 */
	private javax.swing.JTabbedPane tbpProduct;
	private beanNameAddress beanNameAddress;
	private javax.swing.JLabel lblSupplierName;
	private javax.swing.JLabel lblSupplierAddr;
	private javax.swing.JButton btnOK;
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnNew;
	private VerticalFiller verticalFiller2;
	private VerticalFiller verticalFiller3;
	private javax.swing.JLabel lblProductClass;
	/**
	 * Takes its report from reportableStock and is enabled when the stock table gets rows.
	 */
	private PanelReportIcons priStockReport;
	/**
	 * Removed for service classes and reinserted at index 1 through myStockPanel.
	 */
	private javax.swing.JPanel pnl_TabTwo;
	private javax.swing.JPanel pnl_TabThree;

}
