/*
 * Dialog for editing one sale line of a business document. The user picks a product type and a
 * quantity, sees stock figures for the document's location, and adjusts the price through a unit
 * price panel and a total price panel; OK checks stock or serial allocation and writes the values
 * back to the line. Picking a product type calls a stored procedure for prices, stores the
 * resulting price item on the line and then redisplays everything, which swaps the working price
 * item for a copy of the line's. The dialog observes that working copy so its list price flows
 * into the master price field. programInControl stops the field listeners from reacting to these
 * programmatic updates.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.LineType;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.PanelPriceItem;
import ie.galrirel.accounts.common.PanelPriceTotal;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.salesUI.DlgSalesSerialAllocation;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.beans.Describable;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Codetail;
import ie.torletec.hire.ContractSale;
import ie.torletec.hire.CustOrderSale;
import ie.torletec.hire.SaleLine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Observes the working PriceItem through update(). After the dialog closes, callers read
 * okClicked() to learn whether the line was accepted.
 */
public class dlgSalesLineEditor extends DCSDialog implements Observer
{
	private DCSComboBoxModel	thisInvoiceWhenCBM = null;
	private DCSComboBoxModel	thisLineTypeCBM = null;
	private BusinessDocument 	thisDocument = null; 
	private SaleLine 		thisSaleLine = null;
	private ProductType 		thisProductType = null;
	private Product 		thisProduct = null;
	private Customer		thisCustomer = null;
	/**
	 * Working price item that the panels edit. It starts as an empty PriceItem so the quantity
	 * listener and observer removal have an object before any product is shown.
	 * applyAndSetPricesToScreen replaces it with a copy of the line's item, and handleOK stores it
	 * back on the line.
	 */
	private PriceItem		thisPriceItem = new PriceItem();
	/**
	 * Master price, filled from the line in displayDetails or from the stored procedure in
	 * buildPriceItemObject; handleOK writes it to the line as the standard price.
	 */
	private BigDecimal		standardPrice = null ;
	private BigDecimal		listPrice = null ;
	private BigDecimal		promoPrice = null ;
	/**
	 * Customer VAT code set by initPricePanel. When non-null it overrides the product's VAT rate
	 * on the price item and locks the VAT code field in the unit price panel.
	 */
	private Short			thisFixedVatCode = null;
	/**
	 * Set once a product type has been picked in this dialog. It lets buildPriceItemObject and
	 * applyAndSetPricesToScreen take the VAT rate from the product, and it makes the saved* fields
	 * be captured only on the first pick.
	 */
	private boolean			productTypeChanged = false;
	private int			savedProductType;
	private int			savedVcode;
	private String			savedInvoiceWhen = null;
	/**
	 * Non-null only when the line's original values were captured on the first product pick;
	 * Cancel uses it as the signal to restore them.
	 */
	private PriceItem		savedPriceItem = null;
	private String			productTypeDescription = null;
	/**
	 * Read by the master price and product type listeners; displayDetails sets it while it fills
	 * fields, and update() sets it while it pushes the list price into the master price field.
	 */
	private boolean			programInControl = false; // Prevents some code running when not needed
	private HashMap 		nullChecker = null;
	/**
	 * Becomes true only in handleOK, after readyToSave succeeds and just before dispose.
	 */
	private boolean			ok = false;
	/**
	 * Passed in by the four-argument constructor; restrictEditor uses it to enable the product
	 * search, description, quantity and unit price panel.
	 */
	private boolean			editAllowed = true;
	/**
	 * Taken from the business process. When true, init shows the line type combo and hides both
	 * price panels.
	 */
	private boolean			summaryMode = false;

	/**
	 * Leaves editAllowed true and summaryMode false. It does not run handleItemLoaded, so no
	 * customer is looked up and thisFixedVatCode stays null.
	 */
	public dlgSalesLineEditor(BusinessDocument aDocument, SaleLine aSaleLine)
	{
		initComponents();
		thisDocument = aDocument;
		thisSaleLine = aSaleLine;
		init();
	}

	/**
	 * The flags are set before init reads them. handleItemLoaded runs after the document is
	 * assigned because initPricePanel reads the document's depot and customer. It runs before init
	 * so that restrictEditor already sees any fixed VAT code.
	 */
	public dlgSalesLineEditor(BusinessProcess aBusinessProcess, BusinessDocument aDocument, SaleLine aSaleLine, boolean allowEdit)
	{
		editAllowed = allowEdit;
		summaryMode = aBusinessProcess.getSummaryMode();
		initComponents();
		thisDocument = aDocument;
		thisSaleLine = aSaleLine;
		
		handleItemLoaded();
		init();
	}

	/**
	 * Sets visibility from system configuration and line type, fills the combos and shows the
	 * line. The product type listener calls it again when the search is cleared, and each call
	 * builds new combo models.
	 */
	private void init()
	{
		jSerialItem.setVisible(false);
		
		// The stock status panel is shown only when stock is in use.
		if (!SystemConfiguration.isStockInUse())
		{
			pnlStockStatus.setVisible(false);
		}
		else
		{
			pnlStockStatus.setVisible(true);
		}
		
		// Margin columns in both price panels are shown only to operators whose authority is "Y".
		if("Y".equals( SystemInfo.getOperator().getAuthority()))
		{
			panelUnitPrice.setMarginVisible(true);
			panelTotalPrice.setMarginVisible(true);			
		}
		else
		{
			panelUnitPrice.setMarginVisible(false);
			panelTotalPrice.setMarginVisible(false);			
		}

		fillCombos();
		displayDetails();

        // Links the description bean to the product type search bean.
        beanProductTypeDescription.attachTo( beanProductType );
        
        // Focus chain runs from quantity to the first field of the unit price panel and then to
        // OK. When handleItemLoaded ran before init, this line replaces the link it made from
        // quantity to the master price.
        ftxQuantity.setNextFocusableComponent(panelUnitPrice.getFirstFocusableComponent());	
        panelUnitPrice.getLastFocusableComponent().setNextFocusableComponent(btnOK);

		// Runs after displayDetails has enabled the price panels, so the edit limits are applied
		// on top of that.
		restrictEditor();
		makeCancellable( btnCancel );

		// Original quantity is shown only for customer-order lines that are already persisted;
		// displayDetails fills it for the same case.
		if (thisSaleLine.isPersistent() == true && thisSaleLine instanceof CustOrderSale) {
			lblOriginalQty.setVisible(true);
			ftxOriginalQuantity.setVisible(true);
		} else {
			lblOriginalQty.setVisible(false);
			ftxOriginalQuantity.setVisible(false);
		}
		
		// Both branches start hidden. The "Charge on" combo appears only in a rental system, and
		// only for ContractSale or Codetail lines.
		if (SystemConfiguration.isNotRentalSystem())
		{
			lblInvoiceWhen.setVisible(false);
			cboInvoiceWhen.setVisible(false);
		} else {
		
			lblInvoiceWhen.setVisible(false);
			cboInvoiceWhen.setVisible(false);
			
			if (thisSaleLine instanceof ContractSale ||
				thisSaleLine instanceof Codetail)
			{

				lblInvoiceWhen.setVisible(true);
				cboInvoiceWhen.setVisible(true);
			}
		}
		
		// Summary mode swaps the price panels for the line type (Action) combo.
		if (summaryMode == true)
		{
			lblLineType.setVisible(true);
			cboLineType.setVisible(true);
			pnlUnit.setVisible(false);
			pnlTotal.setVisible(false);
		}
		else
		{
			lblLineType.setVisible(false);
			cboLineType.setVisible(false);
			pnlUnit.setVisible(true);
			pnlTotal.setVisible(true);			
		}
		
		// Packs after the visibility changes because hidden components no longer count toward the
		// preferred size.
		pack();
		setResizable(false);
		
	}

	/**
	 * Guard for a null working item. Detaching before the item is replaced or mass-updated keeps
	 * update() from running on an object the dialog no longer uses.
	 */
	private void removePriceItemObserver() 
	{
		if ( thisPriceItem == null )
		{
			return ;
		}
		thisPriceItem.deleteObserver( this );
	}
	
	/**
	 * Loads customer VAT rules. When SOP is not in use, it makes the master price editable and
	 * puts it into the focus chain right after quantity.
	 */
	private void handleItemLoaded()
	{
		initPricePanel();

		if ( ! SystemConfiguration.isSOPInUse() )
		{
			ftxUnitMasterPrice.setEditable(true);
			ftxUnitMasterPrice.setFocusable(true);
			ftxUnitMasterPrice.setBackground( Helper.COLOR_ENABLE );
			// Inserts the master price between quantity and quantity's old next component. For
			// example, a chain quantity→unit panel becomes quantity→master price→unit panel.
			ftxUnitMasterPrice.setNextFocusableComponent( ftxQuantity.getNextFocusableComponent() ); 				
			ftxQuantity.setNextFocusableComponent( ftxUnitMasterPrice );
		} 
	}


	/**
	 * Looks up the document's customer by depot (cast to short) and customer code. A VAT-exempt
	 * customer always ends with the exempt code, even when a VAT code is set, because the exempt
	 * check comes second; e.g. code 2 plus exempt gives VAT_EXEMPT_CODE.
	 */
	private void initPricePanel()
	{
		thisCustomer = Customer.findbyLocationCust((short) thisDocument.getDepot(), thisDocument.getCust());
		if ( thisCustomer != null )
		{
			if (!thisCustomer.isnullVatCode() )
			{
				thisFixedVatCode = new Short(thisCustomer.getVatCode());
			}
            if ( thisCustomer.isVatExempt() ) 
            {
                thisFixedVatCode = new Short((short) Vat.VAT_EXEMPT_CODE);
                panelUnitPrice.setVatCodeEnabled(false);
            }
		}		
	}

	/**
	 * A persisted, serial-tracked line can never change product type, whatever editAllowed says.
	 * Quantity and the unit price panel follow editAllowed, and any fixed VAT code locks the VAT
	 * code field.
	 */
	private void restrictEditor()
	{
		if (thisSaleLine.isPersistent() == true && thisSaleLine.isSerialTracked() == true)
		{
			beanProductType.setEnabled(false);			
			beanProductTypeDescription.setEnabled(false);	
		}
		else
		{
			beanProductType.setEnabled(editAllowed);			
			beanProductTypeDescription.setEnabled(editAllowed);
		}
		
		ftxQuantity.setEnabled(editAllowed);

		panelUnitPrice.setEditable(editAllowed);
		
		if ( thisFixedVatCode != null )
		{
			panelUnitPrice.setVatCodeEnabled(false);
		}
	}
	
	
	/**
	 * Replaces the placeholder models set in initComponents.
	 */
	private void fillCombos()
	{
		// Sort out the Line Type 
		thisLineTypeCBM = LineType.getComboModel();
		// The line type model comes from LineType; cboLineTypeActionPerformed reads its selected
		// shadow.
		cboLineType.setModel(thisLineTypeCBM);
		
		// Sort out the Invoice When
		// Create a new model
		thisInvoiceWhenCBM = new DCSComboBoxModel();
		
		// Populate the Model next and last invoice
		thisInvoiceWhenCBM.addElement("Next Invoice", "N");
		// Each label carries a shadow code ("N" or "L"). The line stores the shadow:
		// displayDetails selects by it and handleOK reads it back.
		thisInvoiceWhenCBM.addElement("Last Invoice", "L");

		// Set it against the combo box
		cboInvoiceWhen.setModel(thisInvoiceWhenCBM);


	}
	
	/**
	 * True only when handleOK accepted the line; Cancel and a closed window leave it false.
	 */
	public boolean okClicked()
	{
		return ok;
	}
	
	/**
	 * Fills the form from the line and the stock record. It returns at once for a line with
	 * product type 0, which leaves OK disabled, since only this method enables OK.
	 */
	private void displayDetails()
	{
		
		if (thisSaleLine.getProductType() == 0)
		{
			return;
		}
		
		// Raised so that the field updates below don't fire the product type or master price
		// handlers.
		programInControl = true;
		
		// When no product type is held, it is taken from the line. This also happens after the
		// product search is cleared and init runs again.
		if (thisProductType == null)
		{
			thisProductType = thisSaleLine.getMyProductType();
			thisProduct = thisSaleLine.getMyProduct();
		}

		
		try
		{
			// Stock is looked up by the document's location and the product type's key.
			Stock myStock = Stock.findbyLocationPT(thisDocument.getLocation(), thisProductType.getNsuk());
			
			// Populate the fields on the form with the information from the stock object
			txtQtyPhysical.setText(myStock.getQtyPhysical().setScale(2,BigDecimal.ROUND_HALF_UP).toString()); 
			
			 // get qtyfree and insert this into appropriate box 
			BigDecimal mySum = (myStock.getQtyPhysical().subtract(myStock.getQtyOnhire()));
			// Free is physical minus on hire, rounded half up to 2 places; e.g. physical 10, on
			// hire 3.456 gives 6.54.
			txtQtyFree.setText(mySum.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
			
			txtQtyAllocated.setText(myStock.getQtyAllocated().setScale(2,BigDecimal.ROUND_HALF_UP).toString()) ; 
			txtQtyOnOrder.setText(myStock.getQtyOnorder().setScale(2,BigDecimal.ROUND_HALF_UP).toString()) ; 
			txtQtyOnHire.setText(myStock.getQtyOnhire().setScale(2,BigDecimal.ROUND_HALF_UP).toString()) ; 
			txtQtyUnInspected.setText(myStock.getQtyUninspected().setScale(2,BigDecimal.ROUND_HALF_UP).toString()) ; 
			txtQtyOnCustOrder.setText(myStock.getQtyOncustorder().setScale(2,BigDecimal.ROUND_HALF_UP).toString()) ; 
		}
		catch (JDataNotFoundException jdnfe)
		{
			// We end up here not because there was a problem with the code
			// but simply because the stock controlled item requested wasn't found
			// so more than likely this stock hasn't been defined
			txtQtyPhysical.setText("0.00"); 
			// No stock record for this location and product type, so every figure shows as zero.
			txtQtyFree.setText("0.00");
			txtQtyAllocated.setText("0.00");
			txtQtyOnOrder.setText("0.00");
			txtQtyOnHire.setText("0.00");
			txtQtyUnInspected.setText("0.00");
			txtQtyOnCustOrder.setText("0.00");
		}

		beanProductType.setProductType((ProductType)thisProductType);
        beanProductTypeDescription.setObject((Describable)thisSaleLine);
        beanProductTypeDescription.setEditable(true);

		// The red serial warning follows the product's serial tracking.
		if (thisProduct.isSerialTracked())
		{
			jSerialItem.setVisible(true);
		}
		else
		{
			jSerialItem.setVisible(false);
		}

		// Selects "Next" or "Last" Invoice through the line's shadow code.
		thisInvoiceWhenCBM.setSelectedViaShadow(thisSaleLine.getInvoiceWhen());
		
		// The quantity gets focus with its text selected so typing replaces it.
		ftxQuantity.setValue( thisSaleLine.getQty() );
		ftxQuantity.selectAll();
		ftxQuantity.requestFocus();
		
		if ( thisSaleLine.isPersistent() == true && thisSaleLine instanceof CustOrderSale ) {
			CustOrderSale aCOSale = (CustOrderSale ) thisSaleLine;
			ftxOriginalQuantity.setValue( aCOSale.getOriginalQty() );
		}
		
		// Cleared before the master price is set, so the master price listener does see that
		// change; it changes the item only when the value differs from the item's current list
		// price display.
		programInControl = false;
		
		// Both fields are reloaded from the line here, after any values buildPriceItemObject put
		// into them.
		standardPrice = thisSaleLine.getStdPrice();
		listPrice = thisSaleLine.getListPrice();
		
        ftxUnitMasterPrice.setValue( thisSaleLine.getListPrice());
        
        // Takes a fresh copy of the line's price item and binds it to both panels.
        applyAndSetPricesToScreen();

        // The panels start disabled in initComponents, and OK becomes usable only here.
        panelUnitPrice.setEnabled(true);
        panelTotalPrice.setEnabled(true);
		btnOK.setEnabled(true);
		
	}

	/**
	 * getPLUPrices
	 * Query the database for the price information
	 */
    private void getPLUPrices()
    {
        // The statement is released in the finally block whether the call succeeds or throws.
        PreparedStatement statement=Helper.prepareSP("{call getpluprices(?,?,?)}");
        try
        {
        	int ptNsuk = thisProductType.getNsuk();
        	
        	// A null price list or discount structure on the document is passed to the procedure
        	// as 0.
        	int priceList = 0;
        	if (!thisDocument.isnullPriceList()) {
        		priceList = thisDocument.getPriceList();
        	} 

        	int discStruct = 0;
        	if (!thisDocument.isnullDiscountStructure()) {
        		discStruct = thisDocument.getDiscountStructure();
        	}
        	
        	
            int i=1;
            statement.setInt(i++,ptNsuk);
            statement.setInt(i++,priceList);
            statement.setInt(i++,discStruct);

            ResultSet rsPriceList=statement.executeQuery();
            // The procedure returns one row with an error code in column 1 and a message in column
            // 2. No row, or a non-zero code, becomes a RuntimeException; e.g. code 3 for
            // getpluprices(12,0,0) reads "Error calling getpluprices(12,0,0)(3) " followed by the
            // message.
            if(rsPriceList.next()==false)
                throw new RuntimeException("getpluprices(" + ptNsuk + "," 
                										   + priceList + "," 
                										   + discStruct + ") : returned no rows");
            int ecode=rsPriceList.getInt(1);
            if(ecode!=0)
            {
                String call="getpluprices(" + ptNsuk + "," + priceList + "," + discStruct + ")";
                String errorMess=rsPriceList.getString(2);
                throw new RuntimeException("Error calling "+call+"("+ecode+") "+errorMess);
            }
            // Only a zero error code reaches this point, where the same row is read for prices.
            buildPriceItemObject(rsPriceList);
            // Focus returns to quantity after the prices load.
            ftxQuantity.requestFocus();
            ftxQuantity.selectAll();
        }
        catch(SQLException e)
        {
            // SQL failures are wrapped in an unchecked exception, so the product type handler does
            // not catch them.
            throw new RuntimeException("Error calling getpluprices", e);
        }
        finally
        {
            Helper.killStatement(statement);
        }        
    }

	/**
	 * Detaches the old item and observes a copy of the line's price item. Edits made in the panels
	 * land on this copy, which handleOK stores on the line; Cancel does not store it.
	 */
	private void applyAndSetPricesToScreen() 
	{
		removePriceItemObserver();
		
		PriceItem origPriceItem = thisSaleLine.getPriceItem();
		thisPriceItem = (PriceItem) origPriceItem.getCopy();
		thisPriceItem.addObserver( this );
		
		// The VAT rate is changed only with a fixed customer code, or when a product type was
		// picked in this dialog, in which case it comes from the product's vcode. Otherwise the
		// copied rate stands.
		if (thisFixedVatCode == null)
		{
			if (thisProductType == null) 
			{

			}
			else
			{
				if (productTypeChanged)
				{
					Product aProduct = Product.findbyPK( thisProductType.getProduct());
					thisPriceItem.setVatRate(aProduct.getVcode());

				}
			}
		}
		else
		{
			thisPriceItem.setVatRate(thisFixedVatCode.shortValue());
		}

		// Both panels share the same item, so an edit in one is reflected in the other through the
		// item.
		panelUnitPrice.setPriceItem(thisPriceItem, true);
        // Cost is shown but can't be edited in either panel.
        panelUnitPrice.setCostEditable ( false );

		panelTotalPrice.setPriceItem(thisPriceItem, true);
        panelTotalPrice.setCostEditable ( false );

		// A customer with its own VAT code locks the VAT field even when it is not VAT exempt.
		if (thisCustomer != null && !thisCustomer.isnullVatCode() ) {
			panelUnitPrice.setVatCodeEnabled(false);
		}
	}

	/**
	 * Reads one procedure row by column number: 8 cost, 9 VAT code, 11 master price, 12 promotion,
	 * 13 customer price, 15 discount percent and 17 selling price type. It fills the read-only
	 * price fields and loads cost, list and discount into the working item, which is then stored
	 * on the line.
	 */
	private void buildPriceItemObject(ResultSet rsPriceList)throws SQLException
	{
		short vatCode;
		BigDecimal costPrice = new BigDecimal(0);
		BigDecimal unitPrice = new BigDecimal(0);
		Money selling = null;
		BigDecimal hireQty = new BigDecimal(1);
		BigDecimal discPercent = new BigDecimal(0);
		BigDecimal valExVat = new BigDecimal(0);
		listPrice = new BigDecimal(0);
		try
		{
			vatCode = rsPriceList.getShort(9);
			costPrice = new BigDecimal(rsPriceList.getDouble(8));

			// Populate the individual prices
			standardPrice = new BigDecimal(rsPriceList.getDouble(11));
			// The master price field is set before the flag-guarded listener path. Since
			// programInControl is not raised here, the master price listener can react to this
			// value.
			ftxUnitMasterPrice.setValue( standardPrice );

			promoPrice = new BigDecimal(rsPriceList.getDouble(12));
			ftxUnitPromoPrice.setValue( promoPrice );

			listPrice = new BigDecimal(rsPriceList.getDouble(13));
			ftxUnitCustomerPrice.setValue( listPrice );

		    // Setup the selling price with the correct list price
			// Essentially starting with the master price, we only change this 
			// if there is some reason associated with the override price
			int sellPriceType = rsPriceList.getInt(17);
			// Chooses which price becomes the list price. Type 1 takes the promotion price, type 2
			// keeps the customer price, and type 3 or any other value takes the master price; e.g.
			// type 1 with promotion 8.50 and master 10.00 gives 8.50.
			switch (sellPriceType)
			{
			case 1:
				listPrice = promoPrice;
				break;
			case 2:
				listPrice = listPrice;
				break;
			case 3:
				listPrice = standardPrice;
				break;
			default:
				listPrice = standardPrice;
				break;
			}
			
		    discPercent = new BigDecimal(rsPriceList.getDouble(15));

		    // A fixed customer VAT code replaces the code read from column 9.
		    if (thisFixedVatCode != null)
			{
				vatCode = thisFixedVatCode.shortValue();
			}
			
			// Detached while cost, list and discount are set, so update() does not push partial
			// values into the master price field.
			removePriceItemObserver();
			
			thisPriceItem.setCostPrice(costPrice);
			thisPriceItem.setListPrice(listPrice);
			thisPriceItem.setDiscountPercentage(discPercent);
			
			// Totals are recomputed once all three inputs are in place.
			thisPriceItem.setTotals();
	        
	        // Observation resumes before the VAT rate changes and the panel binding below.
	        thisPriceItem.addObserver( this );
			
	        // Storing the item on the line means the copy that displayDetails takes next carries
	        // these prices.
	        thisSaleLine.setPriceItem(thisPriceItem);
			
			// Same VAT rule as in applyAndSetPricesToScreen. When this runs from the product type
			// handler, productTypeChanged is already true, so the product's VAT code is used
			// unless the customer fixes one.
			if (thisFixedVatCode == null)
			{
				if (thisProductType == null) 
				{

				}
				else
				{
					if (productTypeChanged)
					{
						Product aProduct = Product.findbyPK( thisProductType.getProduct());
						thisPriceItem.setVatRate(aProduct.getVcode());

					}
				}
			}
			else
			{
				thisPriceItem.setVatRate(thisFixedVatCode.shortValue());
			}

			panelUnitPrice.setPriceItem(thisPriceItem, true);
	        panelUnitPrice.setCostEditable ( false );

			panelTotalPrice.setPriceItem(thisPriceItem, true);
	        panelTotalPrice.setCostEditable ( false );
			
			// A VAT-exempt customer keeps the VAT field locked after the panels are rebound.
			if (thisCustomer != null && thisCustomer.isVatExempt())
			{
	            panelUnitPrice.setVatCodeEnabled(false);
			}
		}
		catch (SQLException e)
		{
			throw e;
		}
	}
	/**
	 * Runs the allocation checks, copies the dialog's values onto the line and validates it. Any
	 * failed check returns without closing, so the user can correct the line and press OK again.
	 */
	private void handleOK()
	{
		// Stock and serial checks apply only to non-service products on documents that require
		// allocation; credit notes and invoices take different paths.
		if ( thisSaleLine.getMyProduct().isService() == false &&
			  thisDocument.isAllocationRequired())
		{
				if (thisDocument.isCreditNote())
				{	
					if (!handleCreditNoteSerialization()) return;
				}
				else 
				{	
					if (!handleInvoiceSerialization()) return;
				}
		}
		
		// The description is saved as note text only when the user changed it from the product
		// type's own description.
		if (beanProductTypeDescription.getDescription().equals(thisProductType.getDescr()) == false)
		{
			thisSaleLine.setNoteText(beanProductTypeDescription.getDescription());
		}

		// The product type key, standard price, working price item and invoice-when shadow are
		// written in this order before validation.
		thisSaleLine.setProductType(thisProductType.getNsuk());

		thisSaleLine.setStdPrice(standardPrice);

		thisSaleLine.setPriceItem(thisPriceItem);
		
		// Stores the shadow code ("N" or "L") of the selected entry, not its label.
		thisSaleLine.setInvoiceWhen((String)thisInvoiceWhenCBM.getSelectedShadow());

		//  Check for nullable columns
		try
		{
			// readyToSave reports a missing required column by throwing; only success sets ok and
			// closes the dialog.
			thisSaleLine.readyToSave();
			ok = true;
			dispose();  
		}
		catch (JDataUserException jdue) 
		{
			// Column was null so we need to put up a message with the correct column name
			// we will not attempt to take any action otherwise as the user may be in the 
			// middle of doing something.  If we wanted to be clever we might attempt to highlight 
			// the column with a red colour or something similar
			
			String str = nullChecker == null ? null : (String) nullChecker.get(jdue.getColumnName());
			// Names the missing column and leaves the dialog open with its values in place.
			JOptionPane.showMessageDialog(this, 
											jdue.getColumnName() + " must be filled before you can continue",
											"Not Enough Data Given",
											JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception e)
		{
			// Any other failure is logged and shown, and ok stays false.
			Helper.errorMessageLogged(this, e, "System Error Occured") ;
		}
	}

	/**
	 * For serial-tracked credit note lines, it opens serial allocation with serials free for a
	 * credit note. Returns false to keep the editor open when the user cancels that allocation.
	 */
	private boolean handleCreditNoteSerialization()
	{
		// The quantity is read as BigDecimal from the formatted field.
		BigDecimal qty = (BigDecimal) ftxQuantity.getValue();

		if (thisSaleLine.isSerialTracked())
		{
			Customer myCust = Customer.findbyLocationCust( (short) thisDocument.getDepot(), thisDocument.getCust() );
			
			// Free serials are loaded only when the product type has no list yet and the line
			// holds no serials, using the document's customer.
			if (thisSaleLine.getMyProductType().isnullMyFreeSerials() == true)
			{
				// Gotta call the list method to populate the forced cascade
				ProductType pt = thisSaleLine.getMyProductType();

				if (thisSaleLine.getMyPtSerials().size() == 0)
				{
					thisSaleLine.getMyProductType().setMyFreeSerials(PtSerial.listPTSerialsFreeForCreditNote(pt.getNsuk(), myCust));
				}
			}
			// Quantity is truncated to an int for allocation, e.g. 2.75 becomes 2. This path
			// passes true as the third argument; the invoice path passes false.
			DlgSalesSerialAllocation dlg = new DlgSalesSerialAllocation(thisSaleLine, 
																	    qty.intValue(), 
																	    true,
																		myCust);
			dlg.showMe();
			if (!dlg.okClicked())
			{
				// handleOK calls this method only after isCreditNote returned true. The answer
				// sets the document's allocation flag, so after "No" the next OK skips allocation
				// entirely.
				if (thisDocument.isCreditNote())
				{
					int answer = 0;
					answer = JOptionPane.showConfirmDialog
						(
							this
							,"Do you wish for this Credit Note\nto continue to update stock?"
							,"Update Stock?"
							,JOptionPane.YES_NO_OPTION
							,JOptionPane.QUESTION_MESSAGE
						);
					if (answer == JOptionPane.YES_OPTION)
					{
						thisDocument.setAllocationRequired(true);
					}
					else
					{
						thisDocument.setAllocationRequired(false);
					}
				}
				// False on either answer, so OK has to be pressed again.
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks that the location has enough stock and then allocates serials for serial-tracked
	 * lines. Returns false to keep the editor open.
	 */
	private boolean handleInvoiceSerialization()
	{
		BigDecimal qty = (BigDecimal) ftxQuantity.getValue();

		// First thing to do is get the quantity available in stock
		// and check that it covers the quantity ordered
		BigDecimal qtyAvailable = new BigDecimal(0);
		
		// Items that are not regularly stocked skip both the stock check and serial allocation.
		if (!beanProductType.getProductType().isRegularlyStockedItem())
		{
			return true;
		}
		
		try
		{
			Stock thisStock = Stock.findbyLocationPT(thisDocument.getLocation(),thisSaleLine.getProductType());

			// Available here is physical minus allocated, unlike the Free figure, which subtracts
			// on hire. For example, physical 5, allocated 3 and quantity 4 gives 2, which is
			// short.
			qtyAvailable = thisStock.getQtyPhysical().subtract(thisStock.getQtyAllocated());
		}
		catch (Throwable t)
		{
			// qtyAvailable stays at zero
		}
		
		// Any lookup failure leaves available at zero. A serial-tracked line is then blocked,
		// while other lines ask whether to continue.
		if (qtyAvailable.compareTo(qty) < 0)
		{
			if (thisSaleLine.isSerialTracked())
			{
				Helper.msgBoxE(this, "Only " + qtyAvailable + " available at this location!", "Quantity not in Stock");
				return false;
			}
			else
			{
				String aMsg = "Only " + qtyAvailable + " available at this location!\n" +
							  "Do you wish to continue?";
				int answer = JOptionPane.showConfirmDialog(this,			    
														   aMsg,		    
														   "Continue?",	    
														   JOptionPane.YES_NO_OPTION,   
														   JOptionPane.QUESTION_MESSAGE);
				// Only an explicit "No" stops the save; closing the confirm box returns
				// CLOSED_OPTION and carries on.
				if (answer == JOptionPane.NO_OPTION)
				{
					return false;
				}
			}
		}
		
		// Serial allocation happens only after the stock check passes or the user accepts the
		// shortfall.
		if (thisSaleLine.isSerialTracked())
		{
			Customer myCust = Customer.findbyLocationCust( (short) thisDocument.getDepot(), thisDocument.getCust() );
			DlgSalesSerialAllocation dlg = new DlgSalesSerialAllocation(thisSaleLine, 
																		qty.intValue(), 
																		false,
																		myCust);
			dlg.showMe();
			if (!dlg.okClicked())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the layout: sale details at the top, stock status below it, the unit and total price
	 * panels side by side, then the buttons. The combo models set here are placeholders that
	 * fillCombos replaces. Both price panels and OK start disabled until displayDetails enables
	 * them.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		pnlSaleDetails = new JPanel();
		lblAssetRegister = new JLabel();
		lblQuantity = new JLabel();
		beanProductTypeDescription = new beanDescription();
		ftxQuantity = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		beanProductType = new beanProductTypeSearch();
		pnlListPrices = new JPanel();
		lblPromotion = new JLabel();
		lblCustPrice = new JLabel();
		lblMasterPrice = new JLabel();
		ftxUnitPromoPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		ftxUnitCustomerPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		ftxUnitMasterPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		cboInvoiceWhen = new JComboBox();
		lblInvoiceWhen = new JLabel();
		jPanel6 = new JPanel();
		lblOriginalQty = new JLabel();
		ftxOriginalQuantity = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblLineType = new JLabel();
		cboLineType = new JComboBox();
		jSerialItem = new JLabel();
		pnlUnit = new JPanel();
		panelUnitPrice = new PanelPriceItem();
		pnlTotal = new JPanel();
		panelTotalPrice = new PanelPriceTotal();
		panelControls = new JPanel();
		btnCancel = new JButton();
		btnOK = new JButton();
		pnlStockStatus = new JPanel();
		lblQtyPhysical = new JLabel();
		txtQtyPhysical = new JTextField();
		lblAllocated = new JLabel();
		txtQtyAllocated = new JTextField();
		lblOnOrder = new JLabel();
		txtQtyOnOrder = new JTextField();
		lblOnContract = new JLabel();
		txtQtyOnHire = new JTextField();
		lblUnInspected = new JLabel();
		txtQtyUnInspected = new JTextField();
		lblOnCustOrder = new JLabel();
		txtQtyOnCustOrder = new JTextField();
		lblQtyFree = new JLabel();
		txtQtyFree = new JTextField();
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints1;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Sale Line");
		pnlSaleDetails.setLayout(new GridBagLayout());
		pnlSaleDetails.setMinimumSize(new Dimension(405, 150));
		pnlSaleDetails.setPreferredSize(new Dimension(405, 150));
		lblAssetRegister.setFont(new Font("Dialog", 0, 11));
		lblAssetRegister.setText("Code");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(1, 2, 1, 0);
		pnlSaleDetails.add(lblAssetRegister, gridBagConstraints2);
		lblQuantity.setFont(new Font("Dialog", 0, 11));
		lblQuantity.setText("Quantity");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 5;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(1, 2, 1, 0);
		pnlSaleDetails.add(lblQuantity, gridBagConstraints2);
		beanProductTypeDescription.setMinimumSize(new Dimension(104, 54));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.gridwidth = 5;
		gridBagConstraints2.gridheight = 3;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new Insets(1, 5, 1, 2);
		pnlSaleDetails.add(beanProductTypeDescription, gridBagConstraints2);
		ftxQuantity.setMinimumSize(new Dimension(50, 20));
		ftxQuantity.setPreferredSize(new Dimension(50, 20));
		// Each quantity value change pushes the new quantity into the working price item.
		ftxQuantity.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				ftxQuantityPropertyChange(evt);
			}
		});
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 5;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(1, 5, 1, 0);
		pnlSaleDetails.add(ftxQuantity, gridBagConstraints2);
		beanProductType.setNextFocusableComponent(ftxQuantity);
		// Product type picks are routed to beanProductTypePropertyChange, which filters on the
		// "ProductType" property.
		beanProductType.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanProductTypePropertyChange(evt);
			}
		});
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.gridwidth = 5;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(1, 5, 1, 2);
		pnlSaleDetails.add(beanProductType, gridBagConstraints2);
		pnlListPrices.setLayout(new GridBagLayout());
		lblPromotion.setFont(new Font("Dialog", 0, 11));
		lblPromotion.setText("Promotion Price");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.weightx = 0.5;
		gridBagConstraints2.insets = new Insets(1, 2, 1, 0);
		pnlListPrices.add(lblPromotion, gridBagConstraints2);
		lblCustPrice.setFont(new Font("Dialog", 0, 11));
		lblCustPrice.setText("Customer Price");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.weightx = 0.3;
		gridBagConstraints2.insets = new Insets(1, 2, 1, 0);
		pnlListPrices.add(lblCustPrice, gridBagConstraints2);
		lblMasterPrice.setFont(new Font("Dialog", 0, 11));
		lblMasterPrice.setText("Master Price");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.weightx = 0.3;
		gridBagConstraints2.insets = new Insets(1, 2, 1, 0);
		pnlListPrices.add(lblMasterPrice, gridBagConstraints2);
		// Promotion, customer and master price fields start read-only and outside the focus chain;
		// handleItemLoaded can open up the master price.
		ftxUnitPromoPrice.setBackground(new Color(255, 255, 204));
		ftxUnitPromoPrice.setEditable(false);
		ftxUnitPromoPrice.setHorizontalAlignment(JTextField.RIGHT);
		ftxUnitPromoPrice.setFocusable(false);
		ftxUnitPromoPrice.setMinimumSize(new Dimension(80, 20));
		ftxUnitPromoPrice.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(1, 5, 1, 2);
		pnlListPrices.add(ftxUnitPromoPrice, gridBagConstraints2);
		ftxUnitCustomerPrice.setBackground(new Color(255, 255, 204));
		ftxUnitCustomerPrice.setEditable(false);
		ftxUnitCustomerPrice.setHorizontalAlignment(JTextField.RIGHT);
		ftxUnitCustomerPrice.setFocusable(false);
		ftxUnitCustomerPrice.setMinimumSize(new Dimension(80, 20));
		ftxUnitCustomerPrice.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(1, 5, 1, 2);
		pnlListPrices.add(ftxUnitCustomerPrice, gridBagConstraints2);
		ftxUnitMasterPrice.setBackground(new Color(255, 255, 204));
		ftxUnitMasterPrice.setEditable(false);
		ftxUnitMasterPrice.setHorizontalAlignment(JTextField.RIGHT);
		ftxUnitMasterPrice.setFocusable(false);
		ftxUnitMasterPrice.setMinimumSize(new Dimension(80, 20));
		ftxUnitMasterPrice.setPreferredSize(new Dimension(80, 20));
		// Value changes on the master price field can become a new list price.
		ftxUnitMasterPrice.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				ftxUnitMasterPricePropertyChange(evt);
			}
		});
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(1, 5, 1, 2);
		pnlListPrices.add(ftxUnitMasterPrice, gridBagConstraints2);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridheight = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		pnlSaleDetails.add(pnlListPrices, gridBagConstraints1);
		cboInvoiceWhen.setFont(new Font("Dialog", 0, 11));
		// Placeholder labels only; fillCombos replaces this model with one that carries shadow
		// codes.
		cboInvoiceWhen.setModel(new DefaultComboBoxModel(new String[]{"Next Invoice", "Last Invoice"}));
		cboInvoiceWhen.setMinimumSize(new Dimension(120, 20));
		cboInvoiceWhen.setPreferredSize(new Dimension(120, 20));
		cboInvoiceWhen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboInvoiceWhenActionPerformed(evt);
			}
		});
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 6;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlSaleDetails.add(cboInvoiceWhen, gridBagConstraints2);
		lblInvoiceWhen.setFont(new Font("Dialog", 0, 11));
		lblInvoiceWhen.setText("Charge on");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 6;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(1, 2, 1, 0);
		pnlSaleDetails.add(lblInvoiceWhen, gridBagConstraints2);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridheight = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		pnlSaleDetails.add(jPanel6, gridBagConstraints1);
		lblOriginalQty.setFont(new Font("Dialog", 0, 11));
		lblOriginalQty.setText("Original Qty");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 5;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(1, 2, 1, 0);
		pnlSaleDetails.add(lblOriginalQty, gridBagConstraints2);
		ftxOriginalQuantity.setBackground(new Color(255, 255, 204));
		ftxOriginalQuantity.setEditable(false);
		ftxOriginalQuantity.setFocusable(false);
		ftxOriginalQuantity.setMinimumSize(new Dimension(50, 20));
		ftxOriginalQuantity.setPreferredSize(new Dimension(50, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 5;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(1, 5, 1, 0);
		pnlSaleDetails.add(ftxOriginalQuantity, gridBagConstraints2);
		lblLineType.setText("Action");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		pnlSaleDetails.add(lblLineType, gridBagConstraints2);
		// Placeholder items replaced by the LineType model in fillCombos.
		cboLineType.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
		cboLineType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboLineTypeActionPerformed(evt);
			}
		});
		cboLineType.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				cboLineTypePropertyChange(evt);
			}
		});
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridwidth = 4;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.weightx = 0.9;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlSaleDetails.add(cboLineType, gridBagConstraints2);
		jSerialItem.setForeground(new Color(255, 0, 0));
		jSerialItem.setText("This is a Serially Tracked Item");
		jSerialItem.setFocusable(false);
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 7;
		gridBagConstraints2.gridwidth = 4;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		pnlSaleDetails.add(jSerialItem, gridBagConstraints2);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(pnlSaleDetails, gridBagConstraints1);
		pnlUnit.setLayout(new GridBagLayout());
		pnlUnit.setBorder(BorderFactory.createTitledBorder("Unit"));
		panelUnitPrice.setEnabled(false);
		panelUnitPrice.setNextFocusableComponent(btnOK);
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		pnlUnit.add(panelUnitPrice, gridBagConstraints2);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(pnlUnit, gridBagConstraints1);
		pnlTotal.setLayout(new GridBagLayout());
		pnlTotal.setBorder(BorderFactory.createTitledBorder("Total"));
		panelTotalPrice.setEnabled(false);
		pnlTotal.add(panelTotalPrice, new GridBagConstraints());
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
		getContentPane().add(pnlTotal, gridBagConstraints1);
		panelControls.setLayout(new GridBagLayout());
		btnCancel.setFont(new Font("Dialog", 0, 11));
		// The icons are loaded from the classpath.
		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
		panelControls.add(btnCancel, gridBagConstraints2);
		btnOK.setFont(new Font("Dialog", 0, 11));
		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		// OK stays disabled until a line with a product type has been displayed.
		btnOK.setEnabled(false);
		btnOK.setMaximumSize(new Dimension(75, 25));
		btnOK.setMinimumSize(new Dimension(75, 25));
		btnOK.setPreferredSize(new Dimension(75, 25));
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
		panelControls.add(btnOK, gridBagConstraints2);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(panelControls, gridBagConstraints1);
		// The stock status panel holds read-only figures laid out in three rows; displayDetails
		// fills them.
		pnlStockStatus.setLayout(new GridBagLayout());
		pnlStockStatus.setBorder(BorderFactory.createTitledBorder("Stock Status"));
		lblQtyPhysical.setText("Physical");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlStockStatus.add(lblQtyPhysical, gridBagConstraints2);
		txtQtyPhysical.setBackground(new Color(255, 255, 204));
		txtQtyPhysical.setEditable(false);
		txtQtyPhysical.setFont(new Font("Dialog", 0, 11));
		txtQtyPhysical.setHorizontalAlignment(JTextField.RIGHT);
		txtQtyPhysical.setMinimumSize(new Dimension(70, 20));
		txtQtyPhysical.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlStockStatus.add(txtQtyPhysical, gridBagConstraints2);
		lblAllocated.setText("Allocated");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 15, 0, 0);
		pnlStockStatus.add(lblAllocated, gridBagConstraints2);
		txtQtyAllocated.setBackground(new Color(255, 255, 204));
		txtQtyAllocated.setEditable(false);
		txtQtyAllocated.setFont(new Font("Dialog", 0, 11));
		txtQtyAllocated.setHorizontalAlignment(JTextField.RIGHT);
		txtQtyAllocated.setMinimumSize(new Dimension(70, 20));
		txtQtyAllocated.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlStockStatus.add(txtQtyAllocated, gridBagConstraints2);
		lblOnOrder.setText("On Order");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 4;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 15, 0, 0);
		pnlStockStatus.add(lblOnOrder, gridBagConstraints2);
		txtQtyOnOrder.setBackground(new Color(255, 255, 204));
		txtQtyOnOrder.setEditable(false);
		txtQtyOnOrder.setFont(new Font("Dialog", 0, 11));
		txtQtyOnOrder.setHorizontalAlignment(JTextField.RIGHT);
		txtQtyOnOrder.setMinimumSize(new Dimension(70, 20));
		txtQtyOnOrder.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 5;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlStockStatus.add(txtQtyOnOrder, gridBagConstraints2);
		lblOnContract.setText("Delivered");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlStockStatus.add(lblOnContract, gridBagConstraints2);
		txtQtyOnHire.setBackground(new Color(255, 255, 204));
		txtQtyOnHire.setEditable(false);
		txtQtyOnHire.setFont(new Font("Dialog", 0, 11));
		txtQtyOnHire.setHorizontalAlignment(JTextField.RIGHT);
		txtQtyOnHire.setMinimumSize(new Dimension(70, 20));
		txtQtyOnHire.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlStockStatus.add(txtQtyOnHire, gridBagConstraints2);
		lblUnInspected.setText("UnInspected");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 15, 0, 0);
		pnlStockStatus.add(lblUnInspected, gridBagConstraints2);
		txtQtyUnInspected.setBackground(new Color(255, 255, 204));
		txtQtyUnInspected.setEditable(false);
		txtQtyUnInspected.setFont(new Font("Dialog", 0, 11));
		txtQtyUnInspected.setHorizontalAlignment(JTextField.RIGHT);
		txtQtyUnInspected.setMinimumSize(new Dimension(70, 20));
		txtQtyUnInspected.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlStockStatus.add(txtQtyUnInspected, gridBagConstraints2);
		lblOnCustOrder.setText("Cust Order");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 4;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.insets = new Insets(0, 15, 0, 0);
		pnlStockStatus.add(lblOnCustOrder, gridBagConstraints2);
		txtQtyOnCustOrder.setBackground(new Color(255, 255, 204));
		txtQtyOnCustOrder.setEditable(false);
		txtQtyOnCustOrder.setFont(new Font("Dialog", 0, 11));
		txtQtyOnCustOrder.setHorizontalAlignment(JTextField.RIGHT);
		txtQtyOnCustOrder.setMinimumSize(new Dimension(70, 20));
		txtQtyOnCustOrder.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 5;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlStockStatus.add(txtQtyOnCustOrder, gridBagConstraints2);
		lblQtyFree.setText("Free");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlStockStatus.add(lblQtyFree, gridBagConstraints2);
		txtQtyFree.setBackground(new Color(255, 255, 204));
		txtQtyFree.setEditable(false);
		txtQtyFree.setFont(new Font("Dialog", 0, 11));
		txtQtyFree.setHorizontalAlignment(JTextField.RIGHT);
		txtQtyFree.setMinimumSize(new Dimension(70, 20));
		txtQtyFree.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		pnlStockStatus.add(txtQtyFree, gridBagConstraints2);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(pnlStockStatus, gridBagConstraints1);
		pack();
	}//GEN-END:initComponents


	private void cboLineTypePropertyChange(PropertyChangeEvent evt)
	{
	}

	private void cboLineTypeActionPerformed(ActionEvent evt)
	{
		// Only prints the selected line type's shadow code to standard output.
		System.out.println("Line type : " + thisLineTypeCBM.getSelectedShadow());
	}

	/**
	 * Applies a user-entered master price as the new list price, keeps the current discount
	 * percentage and recomputes the totals.
	 */
	private void ftxUnitMasterPricePropertyChange(PropertyChangeEvent evt)
	{
		// A master price entered by the user becomes the new list price
		
		if ( evt.getPropertyName().equals("value") )
        {
            // The checks ignore other properties, a missing item and changes made by the dialog
            // itself. Without the programInControl check, the value that update() sets would be
            // applied back to the item.
            if(thisPriceItem == null)
            {
                return;
            }
            if(programInControl)
            {
                return;
            }
				
			if(ftxUnitMasterPrice.getValue() != null)
			{
				// Master price type is BigDecimal

				if ( ftxUnitMasterPrice.getValue() instanceof BigDecimal )
				{
					BigDecimal aBD = (BigDecimal)ftxUnitMasterPrice.getValue();
					// Changes the item only when the value differs from the item's list price
					// display; e.g. 10.00 against 10.00 does nothing, while 12.00 becomes the list
					// price.
					if ( aBD.compareTo( thisPriceItem.getListPriceDisplay() ) != 0 )
					{
						thisPriceItem.setListPrice ( (BigDecimal)ftxUnitMasterPrice.getValue() );
												
						// Re-sets the same discount percentage before setTotals recalculates with
						// the new list price.
						thisPriceItem.setDiscountPercentage(thisPriceItem.getDiscountPercentage() );
						thisPriceItem.setTotals();
					}
				}
			}		
            
        }

	}

	private void cboInvoiceWhenActionPerformed(ActionEvent evt)
	{
		

	}

	/**
	 * Reacts to a product type picked in the search bean. A cleared pick resets the form, and a
	 * redundant one is refused. Any other pick is loaded onto the line with VAT and invoice-when
	 * from the product, priced through getPLUPrices, and then redisplayed.
	 */
	private void beanProductTypePropertyChange(PropertyChangeEvent evt)
	{
		if (programInControl)
		{
				return;
		}
		// Only the "ProductType" property is handled; other bean events are ignored.
		if ( evt.getPropertyName().equals("ProductType") )
		{
			thisProductType = beanProductType.getProductType();
			
			if (thisProductType == null)
			{
				// Clear Screen and disable price panel
				thisProductType = null;
				// init runs displayDetails again, which reloads the product type from the line
				// when it has one; the price panels are then disabled.
				init();
				panelUnitPrice.setEnabled(false);
				panelTotalPrice.setEnabled(false);
				return;
			}

			// A redundant product type is refused and the search is cleared for another choice.
			if (	thisProductType.isRedundant() == true )
			{
				Helper.msgBoxI(this, "This Product Type is redundant", "Invalid Product");
				thisProductType = null;
				beanProductType.setObject(thisProductType);
				beanProductType.requestFocus();
			}
			else
			{
				// Add product type to cache
				thisProductType = thisDocument.addProductType(thisProductType);

				// The product is needed for its VAT code, invoice-when value and serial tracking.
				thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));
				productTypeDescription = thisProductType.getDescription();

				// The Money object is built to resolve the product's VAT code into a Vat record,
				// whose code goes on the line.
				Money mon = new Money(SystemConfiguration.getHomeCurrency(), thisProductType.getUnitCost());
				mon.setVat(Vat.findbyPK(new Short(thisProduct.getVcode())));

				// Keep the original values of a line that had a product so Cancel can put them back.
				if (!productTypeChanged && !thisSaleLine.isnullProductType())
				{
					// Captured only on the first pick, and only for a line that already had a
					// product type, so repeated picks in one session keep the true originals for
					// Cancel.
					savedProductType = thisSaleLine.getProductType();
					savedVcode = thisSaleLine.getVcode();
					savedInvoiceWhen = thisSaleLine.getInvoiceWhen();
					savedPriceItem = thisSaleLine.getPriceItem();
				}

				// The line gets the new product type, VAT code and invoice-when straight away;
				// Cancel puts back the saved values.
				thisSaleLine.setProductType(thisProductType);
				thisSaleLine.setVcode( mon.getVat().getCod() );
				thisSaleLine.setInvoiceWhen(thisProduct.getInvoiceWhen());
				thisInvoiceWhenCBM.setSelectedViaShadow(thisProduct.getInvoiceWhen());

				// Set before getPLUPrices so buildPriceItemObject takes the VAT rate from this
				// product.
				productTypeChanged  = true;
				
				// Prices are fetched before displayDetails so the copy it takes from the line
				// already has them.
				getPLUPrices();
				
				// handleItemLoaded runs after init here, so its master price focus link is not
				// replaced.
				handleItemLoaded();
				displayDetails();
				
				
                panelUnitPrice.setEnabled(true);
                panelTotalPrice.setEnabled(true);
                
				if ( thisCustomer != null && thisCustomer.isVatExempt() )
				{
		            panelUnitPrice.setVatCodeEnabled(false);
				}
			}

 		}

	}

	private void btnOKActionPerformed(ActionEvent evt)
	{
		// All of the work is in handleOK, which keeps the dialog open when a check fails.
		handleOK();
	}
	
	/**
	 * Hides the dialog with ok false. If a product type was picked on a line that had one, the
	 * line's original product type, VAT code, invoice-when value and price item are put back.
	 */
	private void btnCancelActionPerformed(ActionEvent evt)
	{
		ok = false;
		// When savedPriceItem is non-null, the original values were captured and the line is
		// restored; otherwise the line keeps whatever the dialog last wrote to it.
		if (savedPriceItem != null)
		{
			thisSaleLine.setProductType(savedProductType);
			thisSaleLine.setVcode(savedVcode);
			thisSaleLine.setInvoiceWhen(savedInvoiceWhen);
			thisSaleLine.setPriceItem(savedPriceItem);
		}
		// The dialog is hidden with ok false.
		setVisible(false);
	}

	private void ftxQuantityPropertyChange(PropertyChangeEvent evt)
	{
		// Each value change sets the new quantity on the working item and recomputes its totals;
		// e.g. entering 3 with a unit price of 10.00 and no discount should give 30.00 before VAT.
		if ( evt.getPropertyName().equals("value") && thisPriceItem != null )
		{
			// The formatted field's value is cast straight to BigDecimal.
			thisPriceItem.setQuantity((BigDecimal) ftxQuantity.getValue());
			thisPriceItem.setTotals();
		}
	}

   public static void main(String[] args)
   {
      new dlgSalesLineEditor(null, null).show();
   }

//GEN-BEGIN:variables
    // Variables declaration - do not modify
    private beanProductTypeSearch beanProductType;
    private beanDescription beanProductTypeDescription;
    private JButton btnCancel;
    private JButton btnOK;
    private JComboBox cboInvoiceWhen;
    private JComboBox cboLineType;
    private JFormattedTextField ftxOriginalQuantity;
    private JFormattedTextField ftxQuantity;
    private JFormattedTextField ftxUnitCustomerPrice;
    private JFormattedTextField ftxUnitMasterPrice;
    private JFormattedTextField ftxUnitPromoPrice;
    private JPanel jPanel6;
    private JLabel jSerialItem;
    private JLabel lblAllocated;
    private JLabel lblAssetRegister;
    private JLabel lblCustPrice;
    private JLabel lblInvoiceWhen;
    private JLabel lblLineType;
    private JLabel lblMasterPrice;
    private JLabel lblOnContract;
    private JLabel lblOnCustOrder;
    private JLabel lblOnOrder;
    private JLabel lblOriginalQty;
    private JLabel lblPromotion;
    private JLabel lblQtyFree;
    private JLabel lblQtyPhysical;
    private JLabel lblQuantity;
    private JLabel lblUnInspected;
    private JPanel panelControls;
    private PanelPriceTotal panelTotalPrice;
    private PanelPriceItem panelUnitPrice;
    private JPanel pnlListPrices;
    private JPanel pnlSaleDetails;
    private JPanel pnlStockStatus;
    private JPanel pnlTotal;
    private JPanel pnlUnit;
    private JTextField txtQtyAllocated;
    private JTextField txtQtyFree;
    private JTextField txtQtyOnCustOrder;
    private JTextField txtQtyOnHire;
    private JTextField txtQtyOnOrder;
    private JTextField txtQtyPhysical;
    private JTextField txtQtyUnInspected;
    // End of variables declaration//GEN-END:variables

	@Override
	public void update(Observable observable, Object arg)
	{
    	// Called by the working price item. It copies the item's list price display into the
    	// master price field while the flag is raised, so the master price listener ignores the
    	// change.
    	try
    	{
    		programInControl = true;
    		if ( thisPriceItem == null )
            {
    			return ;
            }
    		// This value change re-enters ftxUnitMasterPricePropertyChange, which returns early
    		// because the flag is set.
    		ftxUnitMasterPrice.setValue(thisPriceItem.getListPriceDisplay());
    	}
    	finally
    	{
    		// Cleared in finally so the flag drops even after the early return for a null item.
    		programInControl = false;
    	}
	}
        
}
