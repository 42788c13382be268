/*
 * Swing dialog for creating or editing a stock product. It has a header with code, description,
 * supplier, VAT, product class, charge timing and serial tracking, above tabs for product types,
 * stock, and sales/nominal analysis. Edits flow into a ProductSession: its Product is filled by
 * change and focus-lost handlers as the user works, and in bulk by handleOK, which saves it.
 * displayProduct copies the session back into the controls with mbLoadingProduct set, so the
 * change handlers ignore those programmatic updates. A new product shows only the Analysis tab
 * until its first save; after that the other tabs appear, and if it has no product types the
 * new-type editor opens. Once a product with types is saved, observers of getEditorLink receive
 * the session, and with repeat set a fresh editor opens.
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
import ie.galrirel.accounts.nominal.ReservedAccount;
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
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Observable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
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
import javax.swing.text.Document;

public class ProductEditor extends DCSDialog
{
	/**
	 * Observable handed out by getEditorLink; announce is called only from handleOK, after a save
	 * of a product that already has product types.
	 */
	private Obs ob = new Obs();
	/**
	 * Session holding the Product being edited together with its product-type and stock table
	 * models. It is replaced wholesale when another product is picked in beanProductSearch, so
	 * nothing should keep a reference to it across that event.
	 */
	private ProductSession mySession = new ProductSession();
	/**
	 * Department model from Department.getComboModel with a placeholder at index 0. The dept-group
	 * model is rebuilt for each chosen department, and cboDeptGroupActionPerformed compares
	 * against the current one to ignore events from any other model.
	 */
	private DCSComboBoxModel thisDeptCBM, thisDeptGroupCBM;
	private DCSComboBoxModel thisVatCBM = null;
	private DCSComboBoxModel thisChargeOnCBM = null;
	private DCSComboBoxModel thisServiceCBM = null;
	/**
	 * Fallback model holding only the placeholder, shown in cboDeptGroup when no department is
	 * chosen; it is never thisDeptGroupCBM, so its selection events are ignored.
	 */
	private ComboBoxModel emptyDeptGrpModel;
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Set only through doClose; stays RET_CANCEL unless doClose is called with RET_OK.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * Holds the stock tab panel once DisplayServiceDetails has removed it for a service class;
	 * while it is null, switching to a stock class does nothing because the tab was never taken
	 * away.
	 */
	private JPanel myStockPanel = null;
	/**
	 * True when OK or Cancel started the close, so formWindowClosing skips its implicit cancel;
	 * handleOK sets it back to false when it keeps the dialog open for the first product type.
	 */
	private boolean controlledClosing = false;
	/**
	 * Set while controls are filled from the product (displayProduct, and around the placeholder
	 * selection in cboDepartmentActionPerformed); the change handlers return early while it is
	 * true so programmatic updates are not written back to the product.
	 */
	private boolean mbLoadingProduct = false;
	private static final String PAGENAME = "ie.galrirel.accounts.stock.ProductEditor";
	/**
	 * True in create mode; passed on when a repeat editor is opened, and checked by handleCancel
	 * to mark a half-created product deleted.
	 */
	private boolean isNew = false;
	/**
	 * When true (the default), a successful save opens another editor in the same mode; setRepeat
	 * turns this off.
	 */
	private boolean repeat = true;


	/**
	 * Builds the controls, then installs the models in init before any product is shown, because
	 * displayProduct selects through those models. In create mode the default session's product is
	 * displayed at once; in edit mode nothing is shown until a product is chosen in
	 * beanProductSearch.
	 */
	public ProductEditor(boolean newItem)
	{
		isNew = newItem;

		initComponents();
		// Fixed dialog size.
		setPreferredSize(840,560);

		// The Price button is shown only to operators whose authority is exactly "Y"; any other
		// value hides it.
		if(SystemInfo.getOperator().getAuthority().equals("Y"))
			btnPrice.setVisible(true);
		else
			btnPrice.setVisible(false);

		init();


		// Create mode: product searching is hidden and only the Analysis tab remains until the
		// first save.
		if(newItem)
		{
			beanProductSearch.setVisible(false);
			showOnlyTabsForNewProducts();
			if(SystemConfiguration.isAutoGenerateProductCodes())
			{
				txtProductCode.setEditable(false);
			}
			else
			{
				txtProductCode.setEditable(true);
				txtProductCode.requestFocus();
			}

			enablePage();
			displayProduct();

			// Default reserved nominals are set after displayProduct, which would otherwise
			// replace them with the blank product's empty nominals; mbLoadingProduct is false
			// again here, so the beans' Nominal events are not ignored by the handlers.
			beanSalesNominal.setNominal(NominalControl.DefaultSalesReservedAccount());
			beanPurchaseNominal.setNominal(NominalControl.DefaultPurchaseReservedAccount());
			beanStockNominal.setNominal(NominalControl.DefaultStockReservedAccount());
		}
		else
		{
			// Edit mode identifies the product through beanProductSearch, so the plain code field
			// is hidden.
			txtProductCode.setVisible(false);
		}


		// The stock report built by MyReportable reads whatever model tblStock holds when it is
		// requested.
		priStockReport.setReportSource(reportableStock);
	}

	/**
	 * Links the description beans to their search beans, installs the real combo models over the
	 * designer's string placeholders, and sets the nominal ancestry rules. Each "-- None Selected"
	 * placeholder sits at index 0, which pageReadyToContinue treats as no choice.
	 */
	private void init()
	{

		beanNameAddress.attachTo(beanSupplierSearch);

		beanPurchaseNominalDescription.attachTo(beanPurchaseNominal);
		beanSalesNominalDescription.attachTo(beanSalesNominal);
		beanStockNominalDescription.attachTo(beanStockNominal);

		thisDeptCBM	= Department.getComboModel();
		thisDeptCBM.insertElementAt("-- None Selected",null,0);
		cboDepartment.setModel(thisDeptCBM);


		emptyDeptGrpModel = new DefaultComboBoxModel(new Object[] {"-- None Selected"});
		cboDeptGroup.setModel(emptyDeptGrpModel);

		// VAT rates fill the model with an empty shadow map; handlers cast the selected item to
		// Vat to read its code.
		thisVatCBM = new DCSComboBoxModel(new Vector(Vat.getVatRates()), new HashMap());
		cboVat.setModel(thisVatCBM);
		cboVat.setRenderer(new VatComboRenderer());

		thisServiceCBM = ProductClassification.getCBM();
		cboService.setModel(thisServiceCBM);

		thisChargeOnCBM = mySession.getChargeOnCBM();
		cboChargeOn.setModel(thisChargeOnCBM);

		//Now add the validators
		String sales = ReservedAccount.findByKeyName("sales_account").getAccountCode();
		String trading = ReservedAccount.findByKeyName("retained").getAccountCode();

		beanSalesNominal.mustHaveAncestor(sales);
		beanPurchaseNominal.mustNotHaveAncestor(sales);
		beanStockNominal.mustNotHaveAncestor(trading);
	}

	/**
	 * Turns on the controls initComponents creates disabled. It runs in create mode and at the end
	 * of every displayProduct, so in edit mode nothing is editable until a product is picked.
	 */
	private void enablePage()
	{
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
        return returnStatus;
    }

	/**
	 * Records the status read by getReturnStatus, then hides and disposes the dialog.
	 */
	private void doClose(int retStatus)
	{
		this.returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public void setRepeat(boolean aFlag)
	{
		repeat = aFlag;
	}


	/** Look through the list of ProductTypes and if required highlight the ones that are redundant with
	 * a red text colour.
	 */
	private void displayRedundantItems()
	{
		// Each row's ProductTypeSession is read from the shadow value of column 0. The same
		// renderer is reused for every redundant row, so after the loop it carries all their red
		// colours; with no redundant row no renderer is installed.
		RowRenderer rowRenderer = new RowRenderer();
		for(int i = 0; i < this.tblProductType.getRowCount(); i++)
		{
			ProductTypeSession pts = (ProductTypeSession) mySession.getProductTypeTM().getShadowValueAt(i,0);
			if(pts.getProductType().isRedundant())
			{
				rowRenderer.setRowColor(i, Color.red);
				this.tblProductType.setDefaultRenderer(String.class, rowRenderer);
			}
		}
	}

	/**
	 * Returns an empty string when the page can be saved, else the missing items, each ending
	 * ",\n"; the last two characters are cut, so "Supplier,\nDepartment,\n" becomes
	 * "Supplier,\nDepartment". Code uniqueness is checked only for unsaved products, against both
	 * product and product-type codes.
	 */
	private final String pageReadyToContinue()
	{
		String problems = "";

		if(this.txtProductCode.getText().trim().length() == 0)
			problems += "Product Code,\n";
		else if(!mySession.isPersistent())
		{//if it is a new product then check if code already exists.
			String newProductCod = this.txtProductCode.getText().trim();
			if(Product.exists(newProductCod) || ProductType.exists(newProductCod))
				problems += "Product Code already Exists,\n";
		}

		if(this.txtProductDescription.getText().trim().length() == 0)
			problems += "Product Description,\n";

		if(beanSupplierSearch.getSupplier() == null)
			problems += "Supplier,\n";

		// A saved product must have at least one product type; a new one may not have any yet,
		// because handleOK opens the type editor after the first save.
		if(mySession.isPersistent() && !mySession.hasProductTypes())
			problems += "List of Product Types,\n";

		// Index 0 is the placeholder and -1 means no selection, so either counts as missing.
		if(this.cboDepartment.getSelectedIndex() < 1)
			problems += "Department,\n";

		if(this.cboDeptGroup.getSelectedIndex() < 1)
			problems += "Dept Group,\n";

		// Nominals are checked on the Product, which the nominal handlers keep in step with the
		// beans, rather than on the beans themselves.
		if(mySession.getProduct().isnullSalesNominal())
			problems += "Sales Nominal,\n";

		if(mySession.getProduct().isnullPurchaseNominal())
			problems += "Purchase Nominal,\n";

		if(mySession.getProduct().isnullStockNominal())
			problems += "Stock Nominal,\n";


		if(problems.trim().length() > 0)
			problems = problems.substring(0,problems.length() - 2);

		return problems;

	}

	/**
	 * Order matters here. The code is generated before validation so the code check sees a value.
	 * Fields are copied and saved only after validation passes, and the product-type count then
	 * decides whether the dialog stays open.
	 */
	private void handleOK()
	{

		if(!mySession.isPersistent())
		{//if it is a new product then possibly create a new code.
			if(SystemConfiguration.isAutoGenerateProductCodes())
			{
				//we are going to generate a code for this Product.
				boolean generatedUniqueCod = false;
				// Draws sequence numbers until one is unused as either a Product or ProductType
				// code; the loop has no limit and ends only when such a number appears. The code
				// is written to both the field and the product.
				while(!generatedUniqueCod)
				{
					String newProductCod = Sequences.getNext("PRODUCT") + "";
					if(!Product.exists(newProductCod) && !ProductType.exists(newProductCod))
					{
						generatedUniqueCod = true;
						this.txtProductCode.setText(newProductCod);
						mySession.getProduct().setCod(""+newProductCod);
					}
				}
			}
		}


		//do validation to ensure that we have enough details
		String problems = pageReadyToContinue();
		// Missing details leave everything unsaved and the dialog open.
		if(problems.length() > 0)
		{
			Helper.msgBoxI(this, "Product can not be saved as the\nfollowing information is missing\n\n" + problems,"Product missing Information");
			return;
		}
		else
		{ //we have enough. Save everything
			Product	prod = mySession.getProduct();
			// Supplier and the serial flag reach the product only here; the other header fields
			// are copied again so the saved product matches the controls.
			prod.setCod(txtProductCode.getText());
			prod.setDescription(txtProductDescription.getText().trim());
			prod.setSupplier(beanSupplierSearch.getSupplier().getCod());
			prod.setSerialTracked(cbxSerializable.isSelected());

			// The VAT combo must hold a Vat. setInvoiceWhen and setStockType take the models'
			// shadow values, not the displayed text.
			short iCode = ((Vat)thisVatCBM.getSelectedItem()).getCod();
			prod.setVcode(iCode);
			prod.setInvoiceWhen((String)thisChargeOnCBM.getSelectedShadow());
			prod.setStockType((String)thisServiceCBM.getSelectedShadow());
			mySession.save();

			// After the first save, the product-type and stock tabs become available.
			showAllTabs();

			//Ok we have enough to save the product.
			if(!mySession.hasProductTypes())
			{//they have entered no stock types so open one for them.
				btnNewActionPerformed(null);
				mySession.save();
				controlledClosing = false;
			}
			else
			{//All done
				// Observers receive the session before the dialog is disposed.
				ob.announce();


				this.dispose();
				//Now are we to repeat or not.
				if(repeat)
				{
					// A fresh editor in the same mode lets the user enter the next product; showMe
					// is inherited, as this class does not declare it.
					new ProductEditor(isNew).showMe();
				}
			}


		}
	}


	public Observable getEditorLink()
	{
		return ob;
	}

	/**
	 * setChanged must come first, because Observable.notifyObservers does nothing unless the
	 * changed flag is set, and it clears the flag after notifying.
	 */
	public class Obs extends Observable
	{
		public void announce()
		{
			setChanged();
			this.notifyObservers(mySession);
		}
	}

	/**
	 * Removing index 0 tabCount times empties the pane, because each removal shifts the rest down;
	 * with three tabs, index 0 is removed three times. The three panels are then added in a fixed
	 * order, so the stock panel ends at index 1.
	 */
	private void showAllTabs()
	{
		int tabCount = this.tbpProduct.getTabCount();
		for(int i = 0; i < tabCount; i++)
		{
			tbpProduct.removeTabAt(0);
		}

		tbpProduct.addTab("ProductTypes",pnl_TabOne);
		tbpProduct.addTab("Stock Value", pnl_TabTwo);
		tbpProduct.addTab("Analysis",pnl_TabThree);
	}

	/**
	 * Same clearing as showAllTabs, keeping only the Analysis panel; used for a new product before
	 * its first save.
	 */
	private void showOnlyTabsForNewProducts()
	{
		int tabCount = this.tbpProduct.getTabCount();
		for(int i = 0; i < tabCount; i++)
		{
			tbpProduct.removeTabAt(0);
		}

		tbpProduct.addTab("Analysis",pnl_TabThree);
	}

	/**
	 * Stores the selected class code on the product. Regular stock items and once-off orders show
	 * the stock details, and every other class is treated as a service. The selected item is cast
	 * to ProductClassification, so this relies on init having replaced the designer's string
	 * model.
	 */
	private void handleProductClassChange()
	{
		mySession.getProduct().setStockType(((ProductClassification)(cboService.getSelectedItem())).getCode());
		if(ProductClassification.REGULAR_STOCK_ITEM.equals(cboService.getSelectedItem()))
			DisplayServiceDetails(false);
		else
			if(ProductClassification.ONCE_OFF_ORDERS.equals(cboService.getSelectedItem()))
				DisplayServiceDetails(false);
			else
				DisplayServiceDetails(true);
	}
	/**
	 * For a service, the serial-tracking controls are hidden and the stock panel is removed and
	 * remembered. For stock, the panel is put back at index 1 as "Stock" unless three tabs already
	 * show. For example, an existing service product switched to a regular item goes from two tabs
	 * to three.
	 */
	private void DisplayServiceDetails(boolean service)
	{
		this.lblSerialTracked.setVisible(!service);
		cbxSerializable.setVisible(!service);
		if(service)
		{
			myStockPanel = pnl_TabTwo;
			tbpProduct.remove(pnl_TabTwo);
		}
		else
		{
			if(myStockPanel == null)
				return;
			//Re add if not already displayed
			if(tbpProduct.getTabCount() != 3)
				tbpProduct.insertTab("Stock", null, pnl_TabTwo, null, 1);
		}
	}




	/**
	 * Edits the selected product-type row in ProductTypeEditor, tied to this product; only on
	 * RET_OK is that one row's display refreshed. With no row selected nothing happens.
	 */
	private void handleEditRow()
	{
		int row = tblProductType.getSelectedRow();
		if(row < 0)
		{
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		ProductTypeSession item = (ProductTypeSession) mySession.getProductTypeTM().getShadowValueAt(row,0);
		ProductTypeEditor ed = new ProductTypeEditor(item);
		ed.setLocationRelativeTo(this);
		ed.setProduct(mySession.getProduct());
		ed.setVisible(true);

		if(ed.getReturnStatus() == ProductTypeEditor.RET_OK)
		{
			mySession.updateProductTypeTMRowDisplay(row);
		}

		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * A product that create mode has already saved once (the first OK without types) is marked
	 * deleted and saved, so it is not left half made. For an existing product this method saves
	 * nothing before disposing.
	 */
	private void handleCancel()
	{
		if(isNew && mySession.isPersistent() && !mySession.getProduct().isDeleted())
		{
			mySession.getProduct().setDeleted();
			mySession.save();
		}

		this.dispose();

	}

	/**
	 * Work happens only when the selected code differs from the product's. The product and every
	 * product-type row then get the new rate, each type is repriced, and its row is redrawn. For
	 * example, switching code with three types reprices three rows.
	 */
	private void handleVatCodeChange()
	{
		short iCode = ((Vat)thisVatCBM.getSelectedItem()).getCod();
		Integer vatCode = new Integer(iCode);
		if(vatCode.intValue() != mySession.getProduct().getVcode())
		{//if we really have a change in vat code then update product
			mySession.getProduct().setVcode(vatCode.shortValue());
			//Have to loop through all the product Types and update their Pricing.
			for(int i = 0; i < mySession.getProductTypeTM().getRowCount(); i++)
			{
				ProductTypeSession pts = (ProductTypeSession) mySession.getProductTypeTM().getShadowValueAt(i,0);
				pts.getPriceItem().setVatRate(vatCode.shortValue());
				pts.updateProductTypePricing();
				mySession.updateProductTypeTMRowDisplay(i);
			}
		}
	}

	/**
	 * Designer-built layout: the content pane holds the header panel in row 0, the tab pane in row
	 * 1 and the OK/Cancel bar in row 2. Most inputs start disabled until enablePage, and the
	 * string models on the VAT, class and charge combos are replaced in init.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		bgpInvoiceWhen = new ButtonGroup();
		bgpProductService = new ButtonGroup();
		mnu_Redundant = new JPopupMenu();
		mnu_MakeRedund = new JMenuItem();
		mnu_UnRedundant = new JPopupMenu();
		mnu_MakeUnRedund = new JMenuItem();
		pnlProduct = new JPanel();
		lbl_PCode = new JLabel();
		Document textDocCode = new TextDocument(7);
		txtProductCode = new JTextField(textDocCode, "", 14);
		lbl_Supplier = new JLabel();
		lblPDescription = new JLabel();
		beanSupplierSearch = new beanSupplierSearch();

		beanNameAddress = new beanNameAddress();
		srlProductDescription = new JScrollPane();
		Document textDoc = new TextDocument(SystemConfiguration.getProductDescriptionLength());
		txtProductDescription = new JTextArea(textDoc,"",0,0);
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

		// Disposal on close is automatic; the listener below only adds the implicit cancel for
		// closes not started by OK or Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Product");
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});

		pnlProduct.setLayout(new GridBagLayout());

		pnlProduct.setBorder(BorderFactory.createTitledBorder(""));
		lbl_PCode.setFont(new Font("Dialog", 0, 11));
		lbl_PCode.setText("Code");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 2, 2);
		pnlProduct.add(lbl_PCode, gridBagConstraints1);

		txtProductCode.setFont(new Font("Dialog", 0, 11));
		txtProductCode.setMinimumSize(new Dimension(80, 20));
		txtProductCode.setPreferredSize(new Dimension(80, 20));
		txtProductCode.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				txtProductCodeFocusLost(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlProduct.add(txtProductCode, gridBagConstraints1);

		lbl_Supplier.setFont(new Font("Dialog", 0, 11));
		lbl_Supplier.setText("Default Supplier");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 10, 2, 2);
		pnlProduct.add(lbl_Supplier, gridBagConstraints1);

		lblPDescription.setFont(new Font("Dialog", 0, 11));
		lblPDescription.setText("Description");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 2, 2);
		pnlProduct.add(lblPDescription, gridBagConstraints1);

		beanSupplierSearch.setEnabled(false);
		// The bean's addActionListener declares TooManyListenersException; if it is thrown, the
		// trace is printed and construction continues without this listener.
		try
		{
			beanSupplierSearch.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					beanSupplierSearchActionPerformed(evt);
				}
			});

		}
		catch (java.util.TooManyListenersException e1)
		{
			e1.printStackTrace();
		}
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlProduct.add(beanSupplierSearch, gridBagConstraints1);

		beanNameAddress.setFocusable(false);
		beanNameAddress.setMaximumSize(new Dimension(120, 80));
		beanNameAddress.setMinimumSize(new Dimension(120, 80));
		beanNameAddress.setPreferredSize(new Dimension(120, 80));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridheight = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 0, 2);
		pnlProduct.add(beanNameAddress, gridBagConstraints1);

		srlProductDescription.setMaximumSize(new Dimension(120, 62));
		srlProductDescription.setMinimumSize(new Dimension(120, 62));
		srlProductDescription.setPreferredSize(new Dimension(120, 62));

		txtProductDescription.setLineWrap(true);
		txtProductDescription.setEnabled(false);
		txtProductDescription.setMaximumSize(new Dimension(120, 58));
		txtProductDescription.setMinimumSize(new Dimension(120, 58));
		txtProductDescription.setPreferredSize(new Dimension(120, 58));
		txtProductDescription.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				txtProductDescriptionFocusLost(evt);
			}
		});

		srlProductDescription.setViewportView(txtProductDescription);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.gridheight = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlProduct.add(srlProductDescription, gridBagConstraints1);

		lblProductClass.setFont(new Font("Dialog", 0, 11));
		lblProductClass.setText("Product Class");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 10, 2, 2);
		pnlProduct.add(lblProductClass, gridBagConstraints1);

		cboChargeOn.setFont(new Font("Dialog", 0, 11));
		// Placeholder strings, replaced by the session's charge-on model in init.
		cboChargeOn.setModel(new DefaultComboBoxModel(new String[] { "Next Invoice", "Last Invoice" }));
		cboChargeOn.setMinimumSize(new Dimension(120, 20));
		cboChargeOn.setPreferredSize(new Dimension(120, 20));
		cboChargeOn.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
		pnlProduct.add(cboChargeOn, gridBagConstraints1);

		jLabel2.setFont(new Font("Dialog", 0, 11));
		jLabel2.setText("Charge on");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 10, 2, 2);
		pnlProduct.add(jLabel2, gridBagConstraints1);

		cboService.setFont(new Font("Dialog", 0, 11));
		// Placeholder strings until init installs ProductClassification.getCBM;
		// handleProductClassChange casts the selection, so it needs that model in place.
		cboService.setModel(new DefaultComboBoxModel(new String[] { "Next Invoice", "Last Invoice" }));
		cboService.setEnabled(false);
		cboService.setMinimumSize(new Dimension(120, 20));
		cboService.setPreferredSize(new Dimension(120, 20));
		cboService.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cboServiceActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
		pnlProduct.add(cboService, gridBagConstraints1);

		lblVat.setFont(new Font("Dialog", 0, 11));
		lblVat.setText("Vat");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 10, 2, 2);
		pnlProduct.add(lblVat, gridBagConstraints1);

		cboVat.setFont(new Font("Dialog", 0, 11));
		// Replaced in init by the VAT rate model; cboVatActionPerformed and btnNewActionPerformed
		// cast the selection to Vat.
		cboVat.setModel(new DefaultComboBoxModel(new String[] { "Next Invoice", "Last Invoice" }));
		cboVat.setEnabled(false);
		cboVat.setMinimumSize(new Dimension(120, 20));
		cboVat.setPreferredSize(new Dimension(120, 20));
		cboVat.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cboVatActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
		pnlProduct.add(cboVat, gridBagConstraints1);

		beanProductSearch.setName("ProductCode");
		// In edit mode, a chosen product arrives as the "Product" property and reloads the whole
		// dialog.
		beanProductSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				beanProductSearchPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlProduct.add(beanProductSearch, gridBagConstraints1);

		lblSupplierName.setFont(new Font("Dialog", 0, 11));
		lblSupplierName.setText("Name");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 10, 2, 2);
		pnlProduct.add(lblSupplierName, gridBagConstraints1);

		lblSupplierAddr.setFont(new Font("Dialog", 0, 11));
		lblSupplierAddr.setText("Address");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 10, 2, 2);
		pnlProduct.add(lblSupplierAddr, gridBagConstraints1);

		cbxSerializable.setBorder(null);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
		pnlProduct.add(cbxSerializable, gridBagConstraints1);

		lblSerialTracked.setText("Serial Tracked");
		// Clicking the label toggles the checkbox beside it.
		lblSerialTracked.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				lblSerialTrackedMouseClicked(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 10, 2, 2);
		pnlProduct.add(lblSerialTracked, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(pnlProduct, gridBagConstraints1);

		pnl_TabOne.setLayout(new GridBagLayout());

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setMinimumSize(new Dimension(200, 220));
		jPanel1.setPreferredSize(new Dimension(500, 320));
		jScrollPane1.setPreferredSize(new Dimension(450, 100));
		tblProductType.setColumnSelectionAllowed(true);
		// Double-clicking a selected row opens the product-type editor for it.
		tblProductType.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblProductTypeMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblProductType);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridheight = 5;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jScrollPane1, gridBagConstraints1);

		jLabel31.setFont(new Font("Dialog", 0, 11));
		jLabel31.setText("Total No:");
		jLabel31.setMaximumSize(new Dimension(50, 20));
		jLabel31.setMinimumSize(new Dimension(50, 20));
		jLabel31.setPreferredSize(new Dimension(50, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.SOUTH;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabel31, gridBagConstraints1);

		lbl_TotalRecs.setFont(new Font("Dialog", 0, 11));
		lbl_TotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_TotalRecs.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lbl_TotalRecs.setMaximumSize(new Dimension(50, 20));
		lbl_TotalRecs.setMinimumSize(new Dimension(50, 20));
		lbl_TotalRecs.setPreferredSize(new Dimension(50, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(lbl_TotalRecs, gridBagConstraints1);

		btnNew.setFont(new Font("Dialog", 0, 11));
		btnNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		btnNew.setText("New");
		btnNew.setEnabled(false);
		btnNew.setHorizontalAlignment(SwingConstants.LEFT);
		btnNew.setMaximumSize(new Dimension(80, 20));
		btnNew.setMinimumSize(new Dimension(80, 20));
		btnNew.setPreferredSize(new Dimension(80, 20));
		btnNew.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnNewActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(btnNew, gridBagConstraints1);

		btnEdit.setFont(new Font("Dialog", 0, 11));
		btnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
		btnEdit.setText("Edit");
		btnEdit.setEnabled(false);
		btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
		btnEdit.setMaximumSize(new Dimension(80, 20));
		btnEdit.setMinimumSize(new Dimension(80, 20));
		btnEdit.setPreferredSize(new Dimension(80, 20));
		btnEdit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnEditActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(btnEdit, gridBagConstraints1);

		btnPrice.setFont(new Font("Dialog", 0, 11));
		btnPrice.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/price.png")));
		btnPrice.setText("Price");
		btnPrice.setEnabled(false);
		btnPrice.setHorizontalAlignment(SwingConstants.LEFT);
		btnPrice.setMaximumSize(new Dimension(80, 20));
		btnPrice.setMinimumSize(new Dimension(80, 20));
		btnPrice.setPreferredSize(new Dimension(80, 20));
		btnPrice.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnPriceActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(btnPrice, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(7, 7, 7, 7);
		pnl_TabOne.add(jPanel1, gridBagConstraints1);

		tbpProduct.addTab("ProductTypes", pnl_TabOne);

		pnl_TabTwo.setLayout(new GridBagLayout());

		panelStockModel.setLayout(new GridBagLayout());

		tblStock.setColumnSelectionAllowed(true);
		// Watches for the table's model being replaced so the report icons can be enabled.
		tblStock.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				tblStockPropertyChange(evt);
			}
		});

		srlStockModel.setViewportView(tblStock);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 7;
		gridBagConstraints1.ipady = -203;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		panelStockModel.add(srlStockModel, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 10;
		gridBagConstraints1.ipady = 10;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 7, 7, 7);
		pnl_TabTwo.add(panelStockModel, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(7, 7, 0, 0);
		pnl_TabTwo.add(priStockReport, gridBagConstraints1);

		// The stock panel is titled "Stock" here; showAllTabs re-adds it as "Stock Value".
		tbpProduct.addTab("Stock", pnl_TabTwo);

		pnl_TabThree.setLayout(new GridBagLayout());

		pnlDeptDeptGroup.setLayout(new GridBagLayout());

		pnlDeptDeptGroup.setBorder(BorderFactory.createTitledBorder("Sales Classification"));
		lbl_Dept.setFont(new Font("Dialog", 0, 11));
		lbl_Dept.setText("Group");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlDeptDeptGroup.add(lbl_Dept, gridBagConstraints1);

		lbl_DeptGroup.setFont(new Font("Dialog", 0, 11));
		lbl_DeptGroup.setText("Sub-Group");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlDeptDeptGroup.add(lbl_DeptGroup, gridBagConstraints1);

		cboDepartment.setFont(new Font("Dialog", 0, 11));
		cboDepartment.setMinimumSize(new Dimension(140, 20));
		cboDepartment.setPreferredSize(new Dimension(140, 20));
		cboDepartment.setEnabled(false);
		// Choosing a department rebuilds the sub-group list for it.
		cboDepartment.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cboDepartmentActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 10, 2, 2);
		pnlDeptDeptGroup.add(cboDepartment, gridBagConstraints1);

		cboDeptGroup.setFont(new Font("Dialog", 0, 11));
		cboDeptGroup.setMinimumSize(new Dimension(140, 20));
		cboDeptGroup.setPreferredSize(new Dimension(140, 20));
		cboDeptGroup.setEnabled(false);
		cboDeptGroup.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cboDeptGroupActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 10, 2, 2);
		pnlDeptDeptGroup.add(cboDeptGroup, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weighty = 1.0;
		pnlDeptDeptGroup.add(verticalFiller3, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		pnl_TabThree.add(pnlDeptDeptGroup, gridBagConstraints1);

		pnlNominals.setLayout(new GridBagLayout());

		pnlNominals.setBorder(BorderFactory.createTitledBorder("Nominal Analysis"));
		pnlNominals.setEnabled(false);
		lblSalesNominal.setFont(new Font("Dialog", 0, 11));
		lblSalesNominal.setText("Sales");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlNominals.add(lblSalesNominal, gridBagConstraints1);

		lblPurchaseNominal.setFont(new Font("Dialog", 0, 11));
		lblPurchaseNominal.setText("Purchase");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlNominals.add(lblPurchaseNominal, gridBagConstraints1);

		lblStockNominal.setFont(new Font("Dialog", 0, 11));
		lblStockNominal.setText("Stock");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlNominals.add(lblStockNominal, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weighty = 1.0;
		pnlNominals.add(verticalFiller2, gridBagConstraints1);

		beanSalesNominal.setEnabled(false);
		beanSalesNominal.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				beanSalesNominalPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 0, 5);
		pnlNominals.add(beanSalesNominal, gridBagConstraints1);

		beanPurchaseNominal.setEnabled(false);
		beanPurchaseNominal.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				beanPurchaseNominalPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		pnlNominals.add(beanPurchaseNominal, gridBagConstraints1);

		beanStockNominal.setEnabled(false);
		beanStockNominal.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				beanStockNominalPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		pnlNominals.add(beanStockNominal, gridBagConstraints1);

		beanSalesNominalDescription.setEditable(false);
		beanSalesNominalDescription.setFocusable(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 0.5;
		pnlNominals.add(beanSalesNominalDescription, gridBagConstraints1);

		beanPurchaseNominalDescription.setEditable(false);
		beanPurchaseNominalDescription.setFocusable(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 0.5;
		pnlNominals.add(beanPurchaseNominalDescription, gridBagConstraints1);

		beanStockNominalDescription.setEditable(false);
		beanStockNominalDescription.setFocusable(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 0.5;
		pnlNominals.add(beanStockNominalDescription, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		pnl_TabThree.add(pnlNominals, gridBagConstraints1);

		tbpProduct.addTab("Analysis", pnl_TabThree);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(tbpProduct, gridBagConstraints1);

		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		btnOK.setFont(new Font("Dialog", 0, 11));
		btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setEnabled(false);
		btnOK.setMaximumSize(new Dimension(80, 20));
		btnOK.setMinimumSize(new Dimension(80, 20));
		btnOK.setPreferredSize(new Dimension(80, 20));
		btnOK.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnOKActionPerformed(evt);
			}
		});

		// Pressing Enter on the focused OK button also saves, but it calls handleOK directly and
		// leaves controlledClosing as it was.
		btnOK.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				btnOKKeyPressed(evt);
			}
		});

		jPanel3.add(btnOK);

		btnCancel.setFont(new Font("Dialog", 0, 11));
		btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new Dimension(80, 20));
		btnCancel.setMinimumSize(new Dimension(80, 20));
		btnCancel.setPreferredSize(new Dimension(90, 20));
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		});

		jPanel3.add(btnCancel);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(jPanel3, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents

	/**
	 * Ignores events raised while a product is loading, and any while the VAT model is empty,
	 * since handleVatCodeChange needs a selected Vat.
	 */
	private void cboVatActionPerformed(ActionEvent actionEvent)
	{
		if(mbLoadingProduct)
			return;

		if(thisVatCBM.getSize() == 0)
			return;

		handleVatCodeChange();
	}

	/**
	 * Enables the report icons when a non-empty model is installed; nothing here disables them
	 * again.
	 */
	private void tblStockPropertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		if(propertyChangeEvent.getPropertyName().equals("model") && tblStock.getModel().getRowCount() > 0)
		{
			priStockReport.setEnabled(true);
		}
	}

	/**
	 * Copies the chosen stock nominal's code onto the product; a cleared bean clears the product's
	 * stock nominal.
	 */
	private void beanStockNominalPropertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		// the bean's other property changes (ancestor, graphics) are not a nominal chosen
		if(mbLoadingProduct || !propertyChangeEvent.getPropertyName().equals("Nominal"))
			return;

		if(beanStockNominal.getNominal() == null)
		{
			mySession.getProduct().setStockNominal(null);
			return;
		}

		try
		{
			mySession.getProduct().setStockNominal(beanStockNominal.getNominal().getCod());
		}
		catch (ApplicationException app)
		{
		}
	}

	/**
	 * Mirrors the stock handler for the purchase nominal: a null bean value clears the product's
	 * purchase nominal, otherwise its code is stored.
	 */
	private void beanPurchaseNominalPropertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		// the bean's other property changes (ancestor, graphics) are not a nominal chosen
		if(mbLoadingProduct || !propertyChangeEvent.getPropertyName().equals("Nominal"))
			return;

		if(beanPurchaseNominal.getNominal() == null)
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

	/**
	 * Mirrors the stock handler for the sales nominal; the product field is what
	 * pageReadyToContinue later checks.
	 */
	private void beanSalesNominalPropertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		// the bean's other property changes (ancestor, graphics) are not a nominal chosen
		if(mbLoadingProduct || !propertyChangeEvent.getPropertyName().equals("Nominal"))
			return;

		if(beanSalesNominal.getNominal() == null)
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

	/**
	 * Runs for closes from the window frame; OK and Cancel set controlledClosing first, so their
	 * close is not followed by a second cancel.
	 */
	private void formWindowClosing(WindowEvent windowEvent)
	{
		if(!controlledClosing)
			handleCancel();
	}

	private void cboServiceActionPerformed(ActionEvent actionEvent)
	{
		handleProductClassChange();
	}

	/**
	 * doClick fires the checkbox's own events as a real click would.
	 */
	private void lblSerialTrackedMouseClicked(MouseEvent mouseEvent)
	{
		cbxSerializable.doClick();
	}

	private void btnOKKeyPressed(KeyEvent keyevent)
	{
		if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
		{
			handleOK();
		}
	}

	/**
	 * Opens the price dialog for the selected row's price item with discounts hidden. On RET_OK
	 * that type's pricing is recomputed and its row redrawn; with no row selected nothing happens.
	 */
	private void btnPriceActionPerformed(ActionEvent actionevent)
	{
		int row = tblProductType.getSelectedRow();
		if(row < 0)
		{
			return;
		}
		ProductTypeSession item = (ProductTypeSession) mySession.getProductTypeTM().getShadowValueAt(row,0);

		dlgPriceItem ed = new dlgPriceItem(Helper.getMasterFrame(), true, item.getPriceItem(), false);
		ed.setLocationRelativeTo(this);
		ed.setDiscountVisisible(false);
		ed.setVisible(true);

		if(ed.getReturnStatus() == dlgPriceItem.RET_OK)
		{
			item.updateProductTypePricing();
			mySession.updateProductTypeTMRowDisplay(row);
		}
	}

	/**
	 * Keeps the product's description in step as soon as the area loses focus; handleOK writes it
	 * again before saving.
	 */
	private void txtProductDescriptionFocusLost(FocusEvent focusevent)
	{
		mySession.getProduct().setDescription(txtProductDescription.getText().trim());
	}

	/**
	 * The trimmed code is copied on focus loss; handleOK later copies the field text again without
	 * trimming.
	 */
	private void txtProductCodeFocusLost(FocusEvent focusevent)
	{
		mySession.getProduct().setCod(txtProductCode.getText().trim());
	}

	/**
	 * A new session replaces the old one for the chosen product. Validators are removed while
	 * displayProduct loads the stored nominals into the beans and are added back afterwards. The
	 * search bean is then made read-only.
	 */
	private void beanProductSearchPropertyChange(PropertyChangeEvent propertychangeevent)
	{
		if(propertychangeevent.getPropertyName().equals("Product"))
		{
			mySession = new ProductSession(beanProductSearch.getProduct());
			beanPurchaseNominal.removeValidator();
			beanSalesNominal.removeValidator();
			beanStockNominal.removeValidator();


			displayProduct();
			beanPurchaseNominal.addValidator();
			beanSalesNominal.addValidator();
			beanStockNominal.addValidator();
			beanProductSearch.setEditable(false);
		}
	}

	/**
	 * Sets controlledClosing before handleOK; handleOK resets it only when it keeps the dialog
	 * open for the first product type.
	 */
	private void btnOKActionPerformed(ActionEvent actionevent)
	{
		controlledClosing = true;
		handleOK();
	}

	private void btnCancelActionPerformed(ActionEvent actionevent)
	{
		controlledClosing = true;
		handleCancel();
	}

	private void beanSupplierSearchActionPerformed(ActionEvent actionevent)
	{
	}

	/** Closes the dialog */
	private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
	{
		// Hides and disposes without touching returnStatus.
		setVisible(false);
		dispose();
	} //GEN-LAST:event_closeDialog

	/**
	 * Checks supplier, then description, on the product and returns the names of the blank ones,
	 * each followed by a newline, or an empty string when both are filled.
	 */
	private String enoughDetailsEntered()
	{
		String missing = "";
		StringBuffer text =null;

		text = new StringBuffer(mySession.getProduct().getSupplier().trim());
		if(text.length() == 0)
			missing = "Supplier\n";

		text = new StringBuffer(mySession.getProduct().getDescription().trim());
		if(text.length() == 0)
			missing = new String(missing + "Description\n");

		return missing;
	}

	/**
	 * Acts only on events from the current department's group model and outside loading. The
	 * placeholders are inserted with null beside them, and a null on either side leaves the
	 * product unchanged. Otherwise the product gets the group id and a group string the session
	 * builds from the pair.
	 */
	private void cboDeptGroupActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboDeptGroupActionPerformed
    {//GEN-HEADEREND:event_cboDeptGroupActionPerformed
        ComboBoxModel model = cboDeptGroup.getModel();
		if(model == null || model != thisDeptGroupCBM)
			return;
        if(!mbLoadingProduct)
        {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Integer aIDept = (Integer)thisDeptCBM.getSelectedShadow();
            Integer aIDeptGroup = (Integer)thisDeptGroupCBM.getSelectedShadow();

            if(aIDept != null && aIDeptGroup!= null)
            {
                //have to set the group on the Product
                mySession.getProduct().setDeptGroup(aIDeptGroup.intValue());
				mySession.getProduct().setGrp(mySession.getGroupString(aIDept, aIDeptGroup));
            }


            setCursor(Cursor.getDefaultCursor());
        }
    }//GEN-LAST:event_cboDeptGroupActionPerformed

	/**
	 * The wait cursor is restored in finally, even on the early return while loading. A chosen
	 * department gets a fresh group model with the placeholder selected under mbLoadingProduct, so
	 * cboDeptGroupActionPerformed does not act and the product keeps its old group until a new one
	 * is picked. No department shows the empty placeholder model.
	 */
	private void cboDepartmentActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboDepartmentActionPerformed
	{
		Integer i = (Integer)thisDeptCBM.getSelectedShadow();

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try
		{
			if(mbLoadingProduct)
				return;
			if(i != null)
			{
				thisDeptGroupCBM =  Department.getDeptGroupComboModel(i.intValue());
				thisDeptGroupCBM.insertElementAt("-- None Selected", null, 0);
				cboDeptGroup.setModel(thisDeptGroupCBM);

				//Select the No Selected option
				mbLoadingProduct = true;
				cboDeptGroup.setSelectedIndex(0);
				mbLoadingProduct = false;
			}
			else
			{
				cboDeptGroup.setModel(this.emptyDeptGrpModel);
			}
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}//GEN-LAST:event_cboDepartmentActionPerformed

	/**
	 * Fills every control from the session's product with mbLoadingProduct set, so combo and bean
	 * handlers ignore these changes, and enablePage runs last. The department is shown before the
	 * group, because the group list depends on it.
	 */
	private void displayProduct()
	{
		mbLoadingProduct = true;

		Product myProduct = mySession.getProduct();
		beanProductSearch.setProduct(myProduct);
		txtProductCode.setText(myProduct.getCod());
		txtProductDescription.setText(myProduct.getDescription());
		beanSupplierSearch.setSupplier(Supplier.findbyPK(myProduct.getSupplier()));
		displayDeptandDeptGroup();
		cbxSerializable.setSelected(myProduct.isSerialTracked());
		// The product's VAT code is looked up as a Vat and selected; with the loading flag set,
		// this does not reprice the product types.
		Short myVat = new Short(myProduct.getVcode());
		Vat vat = Vat.findbyPK(myVat);
		thisVatCBM.setSelectedItem(vat);

		DisplayServiceDetails(myProduct.isService());


		this.beanSalesNominal.setEnabled(true);
		this.beanPurchaseNominal.setEnabled(true);
		this.beanStockNominal.setEnabled(true);


		// A stored nominal code that is blank after trimming clears the bean; otherwise the bean
		// is set from the code string.
		StringBuffer lsBuff = new StringBuffer(myProduct.getSalesNominal().trim());
		if(lsBuff.length() >0)
		{
			//Select value
			beanSalesNominal.setNominal(new String(myProduct.getSalesNominal()));
		}
		else
		{
			beanSalesNominal.setNominal((Nominal)null);
		}

		lsBuff = new StringBuffer(myProduct.getPurchaseNominal().trim());
		if(lsBuff.length() >0)
		{
			beanPurchaseNominal.setNominal(new String(myProduct.getPurchaseNominal()));
		}
		else
		{
			beanPurchaseNominal.setNominal((Nominal)null);
		}

		lsBuff = new StringBuffer(myProduct.getStockNominal().trim());
		if(lsBuff.length() >0)
		{
			beanStockNominal.setNominal(new String(myProduct.getStockNominal()));
		}
		else
		{
			beanStockNominal.setNominal((Nominal)null);
		}

		displayInvoiceWhen();
		displayProductOrService();
		displayProductTypes();
		displayStock();
		enablePage();

		mbLoadingProduct = false;
	}

	/**
	 * Derives the department from the product's dept group through DepartmentGroup and selects it.
	 * It then rebuilds the group model for that department with the placeholder at index 0 and
	 * selects the stored group. Any failure in the lookup is rethrown as a RuntimeException
	 * carrying the cause.
	 */
	private void displayDeptandDeptGroup()
	{
		int lDept = 0, lDeptGroup = 0;
		try
		{
			lDept = DepartmentGroup.getProduct(mySession.getProduct().getDeptGroup());
			lDeptGroup = mySession.getProduct().getDeptGroup();
		}
		catch(Throwable t)
		{
			throw new RuntimeException("Error displaying Dept / Dept Group",t);
		}
		thisDeptCBM.setSelectedViaShadow(new Integer(lDept));
		cboDepartment.setEnabled(true);

		Integer i = (Integer)thisDeptCBM.getSelectedShadow();
		thisDeptGroupCBM =  Department.getDeptGroupComboModel(i.intValue());
		thisDeptGroupCBM.insertElementAt("-- None Selected", null, 0);
		cboDeptGroup.setModel(thisDeptGroupCBM);
		thisDeptGroupCBM.setSelectedViaShadow(new Integer(lDeptGroup));
		cboDeptGroup.setEnabled(true);
	}


	/**
	 * A null or empty stored value selects index 0; any other value is selected by matching the
	 * model's shadow values.
	 */
	private void displayInvoiceWhen()
	{
		if(mySession.getProduct().isnullInvoiceWhen())
		{
			cboChargeOn.setSelectedIndex(0);
			return;
		}
		else
		if(mySession.getProduct().getInvoiceWhen().equals(""))
		{
			cboChargeOn.setSelectedIndex(0);
			return;
		}
		thisChargeOnCBM.setSelectedViaShadow(mySession.getProduct().getInvoiceWhen());
	}

	/**
	 * Installs the session's product-type model, applies the table formatting helper, colours
	 * redundant rows, and shows the row count.
	 */
	private void displayProductTypes()
	{
		tblProductType.setModel(mySession.getProductTypeTM());
		Helper.fixTable(tblProductType, "0=70");
		displayRedundantItems();

		int liCnt = tblProductType.getRowCount();
		lbl_TotalRecs.setText(new Integer(liCnt).toString());
	}
	/**
	 * The first four stock columns stay in the model but are hidden from view; the stock report
	 * reads the same model.
	 */
	private void displayStock()
	{
		tblStock.setModel(mySession.getStockTM());
		Helper.makeColumnInvisible(tblStock,0);
		Helper.makeColumnInvisible(tblStock,1);
		Helper.makeColumnInvisible(tblStock,2);
		Helper.makeColumnInvisible(tblStock,3);
	}

	/**
	 * Same rule as displayInvoiceWhen, applied to the product class combo.
	 */
	private void displayProductOrService()
	{
		if(mySession.getProduct().isnullStockType())
		{
			cboService.setSelectedIndex(0);
			return;
		}
		else
		if(mySession.getProduct().getStockType().equals(""))
		{
			cboService.setSelectedIndex(0);
			return;
		}
		thisServiceCBM.setSelectedViaShadow(mySession.getProduct().getStockType());
	}

	/**
	 * Only double-clicks on a selected row open the editor.
	 */
	private void tblProductTypeMouseClicked(MouseEvent mouseevent)
	{
		if(tblProductType.getSelectedRow() < 0)
			return;

		if(mouseevent.getClickCount() == 2)
		{
			handleEditRow();
		}
	}

	private void btn_DeleteActionPerformed(java.awt.event.ActionEvent evt)
	{
	}

	private void btnEditActionPerformed(ActionEvent evt)
	{
		handleEditRow();
	}

	/**
	 * Creates a product type from the session and edits it with the currently selected VAT. The
	 * first type is wrapped in a ProductTypeSession before editing, while later ones go to the
	 * editor as the raw type and Vat. The cursor is restored before the editor shows, and on
	 * RET_OK the edited session is added and the count label updated.
	 */
	private void btnNewActionPerformed(ActionEvent evt)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ProductType item = mySession.getNewProductType();
		ProductTypeEditor ed = null;
		short iCode = ((Vat)thisVatCBM.getSelectedItem()).getCod();
		Integer i = new Integer(iCode);
		if(mySession.getProductTypeTM().getRowCount() < 1)
		{
			//first product type: wrap it in a new session with the selected vat
			ProductTypeSession pts = new ProductTypeSession(item,Vat.findbyPK(i.shortValue()));
			ed = new ProductTypeEditor(pts);
		}
		else
		{
			ed = new ProductTypeEditor(item,Vat.findbyPK(i.shortValue()));
		}
		ed.setProduct(mySession.getProduct());
		ed.setLocationRelativeTo(this);
		setCursor(Cursor.getDefaultCursor());
		ed.setVisible(true);
		if(ed.getReturnStatus() == ProductTypeEditor.RET_OK)
		{
			mySession.addProductType(ed.getProductTypeSession());
			this.lbl_TotalRecs.setText(""+mySession.getProductTypeTM().getRowCount());
		}
	}//GEN-LAST:event_btnNewActionPerformed


	/**
	 * Report source given to priStockReport in the constructor.
	 */
	private Reportable reportableStock = new MyReportable();

	/**
	 * Builds a fresh stock status report on each request, bound to the model tblStock holds at
	 * that moment.
	 */
	private class MyReportable extends AbstractReportable {
		rptStockStatus rpt = null;

		public DCSReportJfree8 getReport() {
			rpt = new rptStockStatus();
			rpt.setTableModel(tblStock.getModel());
			return rpt;
		}
	}







	//GEN-BEGIN:variables
        // Variables declaration - do not modify
    private beanNameAddress beanNameAddress;
    private beanProductSearch beanProductSearch;
    private BeanNominalSearch beanPurchaseNominal;
    private BeanOneLineDescription beanPurchaseNominalDescription;
    private BeanNominalSearch beanSalesNominal;
    private BeanOneLineDescription beanSalesNominalDescription;
    private BeanNominalSearch beanStockNominal;
    private BeanOneLineDescription beanStockNominalDescription;
    private beanSupplierSearch beanSupplierSearch;
    private ButtonGroup bgpInvoiceWhen;
    private ButtonGroup bgpProductService;
    private JButton btnCancel;
    private JButton btnEdit;
    private JButton btnNew;
    private JButton btnOK;
    private JButton btnPrice;
    private JComboBox cboChargeOn;
    private JComboBox cboDepartment;
    private JComboBox cboDeptGroup;
    private JComboBox cboService;
    private JComboBox cboVat;
    private JCheckBox cbxSerializable;
    private JLabel jLabel2;
    private JLabel jLabel31;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JLabel lblPDescription;
    private JLabel lblProductClass;
    private JLabel lblPurchaseNominal;
    private JLabel lblSalesNominal;
    private JLabel lblSerialTracked;
    private JLabel lblStockNominal;
    private JLabel lblSupplierAddr;
    private JLabel lblSupplierName;
    private JLabel lblVat;
    private JLabel lbl_Dept;
    private JLabel lbl_DeptGroup;
    private JLabel lbl_PCode;
    private JLabel lbl_Supplier;
    private JLabel lbl_TotalRecs;
    private JMenuItem mnu_MakeRedund;
    private JMenuItem mnu_MakeUnRedund;
    private JPopupMenu mnu_Redundant;
    private JPopupMenu mnu_UnRedundant;
    private JPanel panelStockModel;
    private JPanel pnlDeptDeptGroup;
    private JPanel pnlNominals;
    private JPanel pnlProduct;
    private JPanel pnl_TabOne;
    private JPanel pnl_TabThree;
    private JPanel pnl_TabTwo;
    private PanelReportIcons priStockReport;
    private JScrollPane srlProductDescription;
    private JScrollPane srlStockModel;
    private JTable tblProductType;
    private JTable tblStock;
    private JTabbedPane tbpProduct;
    private JTextField txtProductCode;
    private JTextArea txtProductDescription;
    private VerticalFiller verticalFiller2;
    private VerticalFiller verticalFiller3;
       // End of variables declaration//GEN-END:variables


}
