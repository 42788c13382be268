package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceListDetail;
import ie.galrirel.accounts.common.LineType;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.PanelPriceItem;
import ie.galrirel.accounts.common.PanelPriceTotal;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.InvoiceProductDetail;
import ie.galrirel.accounts.salesUI.DlgSalesSerialAllocation;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductSession;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.beans.Describable;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.InputMapInitialise;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.properties.ApplicationProperties;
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

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

/**
 * The main purpose of this dialog is to control the user input of
 * a sale line, whether it be on a contract, on hire or on an invoice to a
 * customer.
 */
public class dlgSalesLineEditor extends DCSDialog implements Observer, ActionListener
{
	/** The drop down combo for When to Invoice */
	private DCSComboBoxModel thisInvoiceWhenCBM = null;
	
	private DCSComboBoxModel thisLineTypeCBM = null;
	/** The Current Document that <CODE>this</CODE> SaleLine is attached to */
	private BusinessDocument thisDocument = null;
	private SaleLine thisSaleLine = null;
	private BusinessProcess thisProcess = null;
	private ProductType thisProductType = null;
	private Product thisProduct = null;
	private Customer thisCustomer = null;
	private PriceItem thisPriceItem = new PriceItem();
	private BigDecimal standardPrice = null;	
	
	/** calculated list price for the document(customer)*/
	private BigDecimal listPrice = null;
	private BigDecimal promoPrice = null;
	private Short thisFixedVatCode = null;
	private boolean productTypeChanged = false;
	/** the line's values before a product type was picked, put back on Cancel */
	private ProductType savedProductType = null;
	private int savedVcode;
	private String savedInvoiceWhen = null;
	private PriceItem savedPriceItem = null;
	private String productTypeDescription = null;
	/** set to true while the program itself is updating the fields */
	private boolean programInControl = false;
	private HashMap nullChecker = null;
	private boolean ok = false;
	/** edits are allowed only when the allowEdit param is true */
	private boolean editAllowed = true;
	private boolean summaryMode = false;
	private boolean hideCosts = false;
	private boolean actionsInitialised = false;
	
	/* tab panes */
	private boolean priceListLoaded = false;
	private boolean invoiceHistoryLoaded = false;
	private boolean stockStatusAllLoaded = false;
	
	
	/**
	 * Creates a new sale line editor
	 */
	public dlgSalesLineEditor(BusinessDocument aDocument, SaleLine aSaleLine)
	{
		initComponents();
		thisDocument = aDocument;
		thisSaleLine = aSaleLine;
		init();
	}
	
	/**
	 * Creates a new sale line editor
	 */
	public dlgSalesLineEditor(	BusinessProcess aBusinessProcess,
								BusinessDocument aDocument,
								SaleLine aSaleLine,
								boolean allowEdit)
	{
		editAllowed = allowEdit;
		summaryMode = aBusinessProcess.getSummaryMode();
		initComponents();
		thisProcess = aBusinessProcess;
		thisDocument = aDocument;
		thisSaleLine = aSaleLine;
		handleItemLoaded();
		init();
	}
	
	private void init()
	{
		
		/* hide serially tracked JLabel */
		jSerialItem.setVisible(false);
		
		if (SystemConfiguration.isStockInUse() == false )
		{
			pnlStockStatus.setVisible(false);
		} else {
			pnlStockStatus.setVisible(true);
		}
		
		// Only the Stock Status tab remains unless the additional tabs are configured
		if ( SystemConfiguration.showAdditionalSalesLineEditorTabs() == false
			&& jTabbedPane1.getTabCount() > 1)
		{
			jTabbedPane1.removeTabAt(1);
			jTabbedPane1.removeTabAt(1);
			jTabbedPane1.removeTabAt(1);
		}		
		
		
		//determine whether or not to show costs
		if ( SystemConfiguration.hideCostsPOH() )
		{
			// In back office, authorised operators see cost and margin
			if ( ApplicationProperties.BACK_OFFICE.getValue().booleanValue()	)
			{
				if( "Y".equals(SystemInfo.getOperator().getAuthority()))
				{
					hideCosts = false;
				} else {
					hideCosts = true;
				}
			} 
			
			// Otherwise always hide cost
			else
			{
				hideCosts = true;
			}
				
		}
		
		// Else use normal Hide cost mechanism
		else if ( ! "Y".equals(SystemInfo.getOperator().getAuthority())  && (! SystemConfiguration.isAllowAllUsersSeeOperatorMargin()))
		{
			hideCosts = true;
		} else {
			hideCosts = false;
		}

		panelUnitPrice.setMarginVisible( ! hideCosts);

		panelTotalPrice.setMarginVisible( ! hideCosts);


		/* setup jcombo boxes */
		fillCombos();

		/* Populate the details on this Sale Line onto the form */
		displayDetails();
		
		/* linking the Product Type with its product type description */
		beanProductTypeDescription.attachTo(beanProductType);
		
		/* Set Up the next focusable component */
		ftxQuantity.setNextFocusableComponent(panelUnitPrice.getFirstFocusableComponent());
		
		/* only allow this when looking at product types */
		restrictEditor();
		
		/* do original quantity */
		if ((thisSaleLine.isPersistent()) && (thisSaleLine instanceof CustOrderSale))		
		{
			lblOriginalQty.setVisible(true);
			ftxOriginalQuantity.setVisible(true);
		} else {
			lblOriginalQty.setVisible(false);
			ftxOriginalQuantity.setVisible(false);
		}
		
		/* do invoice when visibility */
		if (SystemConfiguration.isNotRentalSystem())
		{
			lblInvoiceWhen.setVisible(false);
			cboInvoiceWhen.setVisible(false);
		} else {
			lblInvoiceWhen.setVisible(false);
			cboInvoiceWhen.setVisible(false);
			
			if ( (thisSaleLine instanceof ContractSale) 
					|| (thisSaleLine instanceof Codetail) )
			{
				lblInvoiceWhen.setVisible(true);
				cboInvoiceWhen.setVisible(true);
			}		
		}
		
		/* do line type visibility */
		if (summaryMode)
		{
			lblLineType.setVisible(true);
			cboLineType.setVisible(true);
			pnlUnit.setVisible(false);
			pnlTotal.setVisible(false);
		} else {
			lblLineType.setVisible(false);
			cboLineType.setVisible(false);
			pnlUnit.setVisible(true);
			pnlTotal.setVisible(true);
		}
		
		
		/* set the actions up so that the F6 and ESCAPE keys work on the */
		/* corresponding controls */
		Action[] actions =
		{ OK_ACTION, CANCEL_ACTION };
		if (! actionsInitialised)
		{
			super.addActionListener(this);
			actionsInitialised = true;
		}
		setActions(actions);
		
		/* add this to the input map */
		KeyStroke[] keystrokes =
		{ F6, ESCAPE };
		InputMapInitialise.initialise(this, actions, keystrokes);
		
		pack();
		setResizable(false);
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				beanProductType.requestFocus();
			}
		});
	}
    	
	
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand() == "OK")
		{
			handleOK();
		} else if (event.getActionCommand() == "Cancel"){
			ok = false;
			if (savedProductType != null)
			{
				thisSaleLine.setProductType(savedProductType);
				thisSaleLine.setVcode(savedVcode);
				thisSaleLine.setInvoiceWhen(savedInvoiceWhen);
				thisSaleLine.setPriceItem(savedPriceItem);
			}
			this.setVisible(false);
		}
	}
	
	private void removePriceItemObserver() 
	{
		if (thisPriceItem == null)
			return;
		
		thisPriceItem.deleteObserver(this);			
	}
	
	private void handleItemLoaded()
	{
		/* initialise the price settings for the customer */
		initPricePanel();
		
		/* without SOP the master price can be entered manually */
		if(SystemConfiguration.isSOPInUse() == false)
		{			
			ftxUnitMasterPrice.setEditable(true);
			ftxUnitMasterPrice.setFocusable(true);
			ftxUnitMasterPrice.setBackground(Helper.COLOR_ENABLE);
			ftxUnitMasterPrice.setNextFocusableComponent(ftxQuantity.getNextFocusableComponent());		
			ftxQuantity.setNextFocusableComponent(ftxUnitMasterPrice);
		}
	}
	
	/**
	 * Sets up the fixed VAT code from the customer of the process
	 */
	private void initPricePanel()
	{
		if (thisProcess == null)
			return;
		
		/* getting the customer info */
		thisCustomer = thisProcess.getCustomer();

		if (thisCustomer != null)
		{
			thisFixedVatCode = null;
			
			if (! thisCustomer.isnullVatCode())
			{
				thisFixedVatCode = new Short(thisCustomer.getVatCode());
			}
			
			/* VAT exempt customers always use the exempt code */
			if (thisCustomer.isVatExempt())
			{
				thisFixedVatCode = new Short( (short) Vat.VAT_EXEMPT_CODE );
			}
		}
		
	}

	private void loadPriceLists()
	{
		ProductType pt = beanProductType.getProductType();
		
		if (pt != null)
		{
			BeanTableModel tm =
				new BeanTableModel(	PriceListDetail.getDetails(pt),
									getPriceListColumns(),
									new PriceListDetail());
			
			tblPriceLists.setAutoCreateRowSorter(true);
			tblPriceLists.setModel(tm);
		}
	}	
	public LinkedMap getPriceListColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Price List", 	"pricelistCode");
		if (hideCosts == false)
		map.put("Cost", 		"cost");
		map.put("Selling (Inc)","sellingInc");
		map.put("Selling (Ex)", "sellingEx");
		map.put("Margin", 		"margin");
		map.put("Markup", 		"markup");
		return map;
	}
	private void loadInvoiceHistory()
	{
		ProductType pt = beanProductType.getProductType();
		
		if (pt != null)
		{
			BeanTableModel tm =
				new BeanTableModel(	InvoiceProductDetail.getDetails(pt, this.thisCustomer),
									getInvoiceHistoryColumns(),
									new InvoiceProductDetail());
			
			tblInvoiceHistory.setAutoCreateRowSorter(true);
			tblInvoiceHistory.setModel(tm);
		}
	}
	public LinkedMap getInvoiceHistoryColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Invoice Ref", 	"ref");
		map.put("Qty",			"qty");
		map.put("Unit Price",	"unitSell");
		
		return map;
	}
	
	
	private void loadStockStatusAll() {
		
		if (beanProductType.getProductType() == null)
			return;
		
		if (beanProductType.getProductType().getMyProduct() == null)
			return;
		
		ProductSession sess = new ProductSession(beanProductType.getProductType().getMyProduct());
		
		tblStock.setModel(sess.getStockTM());
		
		Helper.makeColumnInvisible(tblStock, 0);
		Helper.makeColumnInvisible(tblStock, 1);
		Helper.makeColumnInvisible(tblStock, 2);
		Helper.makeColumnInvisible(tblStock, 3);
		Helper.makeColumnInvisible(tblStock, 5);
		Helper.makeColumnInvisible(tblStock, 6);
		Helper.makeColumnInvisible(tblStock, 7);
		Helper.makeColumnInvisible(tblStock, 13);
		Helper.makeColumnInvisible(tblStock, 14);
		Helper.makeColumnInvisible(tblStock, 15);
		Helper.makeColumnInvisible(tblStock, 16);
	}	
	
	private void tblStockPropertyChange(java.beans.PropertyChangeEvent evt) 
	{
	}
	

	
	private void restrictEditor()
	{
		if ( (thisSaleLine.isPersistent())
			&& (thisSaleLine.isSerialTracked()) )
		{
			beanProductType.setEnabled(false);
			beanProductTypeDescription.setEnabled(false);
		} else {
			beanProductType.setEnabled(editAllowed);
			beanProductTypeDescription.setEnabled(editAllowed);
		}
		
		ftxQuantity.setEnabled(editAllowed);
		panelUnitPrice.setEditable(editAllowed);

		if (thisFixedVatCode != null)
			panelUnitPrice.setVatCodeEnabled(false);

	}
	
	
	/**
	 * Load the various drop down combo boxes on this dialog
	 */
	private void fillCombos()
	{
		thisLineTypeCBM = LineType.getComboModel();
		cboLineType.setModel(thisLineTypeCBM);

		
		thisInvoiceWhenCBM = new DCSComboBoxModel();
		thisInvoiceWhenCBM.addElement("Next Invoice", "N");
		thisInvoiceWhenCBM.addElement("Last Invoice", "L");
		cboInvoiceWhen.setModel(thisInvoiceWhenCBM);
	}

	
	
	/**
	 * Method which indicates whether the user has chosen to save or cancel
	 * the dialog
	 */
	public boolean okClicked()
	{
		return ok;
	}
	
	
	/**
	 * Populates the current sale line details, stock quantities and
	 * prices into the relevant fields on the screen
	 */
	private void displayDetails()
	{

		if (thisSaleLine.getProductType() == 0)
			return;
		
		programInControl = true;
		
		if (thisProductType == null)
		{
			thisProductType = thisSaleLine.getMyProductType();
			thisProduct = thisSaleLine.getMyProduct();
		}
		
		// stock quantity
		try {
			Stock myStock = Stock.findbyLocationPT(thisDocument.getLocation(), thisProductType.getNsuk());
			txtQtyPhysical.setText(myStock.getQtyPhysical().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			BigDecimal mySum = (myStock.getQtyPhysical().subtract(myStock.getQtyOnhire()));
			txtQtyFree.setText(mySum.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			txtQtyAllocated.setText(myStock.getQtyAllocated().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			txtQtyOnOrder.setText(myStock.getQtyOnorder().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			txtQtyOnHire.setText(myStock.getQtyOnhire().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			txtQtyUnInspected.setText(myStock.getQtyUninspected().setScale(2, BigDecimal.ROUND_HALF_UP).toString());		
			txtQtyOnCustOrder.setText(myStock.getQtyOncustorder().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
					
		} catch (JDataNotFoundException jdnfe) {
			txtQtyPhysical.setText("0.00");
			txtQtyFree.setText("0.00");
			txtQtyAllocated.setText("0.00");
			txtQtyOnOrder.setText("0.00");
			txtQtyOnHire.setText("0.00");
			txtQtyUnInspected.setText("0.00");
			txtQtyOnCustOrder.setText("0.00");
		}
		
		beanProductType.setProductType(thisProductType);	
		
		beanProductTypeDescription.setObject((Describable)thisSaleLine);
		beanProductTypeDescription.setEditable(true);
		
		if (thisProduct.isSerialTracked())
		{
			jSerialItem.setVisible(true);
		} else {
			jSerialItem.setVisible(false);
		}
		
		
		/* start of editable elements */

		/* Invoice When */
		thisInvoiceWhenCBM.setSelectedViaShadow(thisSaleLine.getInvoiceWhen());
		
		
		/* Quantity */
		ftxQuantity.setValue(thisSaleLine.getQty());

		ftxQuantity.selectAll();		
		ftxQuantity.requestFocus();
		
		
		/* ORIGINAL Quantity */
		if ((thisSaleLine.isPersistent()) && (thisSaleLine instanceof CustOrderSale))		
		{
			CustOrderSale aCOSale = (CustOrderSale)thisSaleLine;
			
			ftxOriginalQuantity.setValue(aCOSale.getOriginalQty());
		}
		
		
		/* price items !!IS IMPORTANT THAT THIS IS LAST!! */
		programInControl = false;
		
		if (!productTypeChanged)
		{
			standardPrice = thisSaleLine.getStdPrice();
			listPrice = thisSaleLine.getListPrice();
		}
		ftxUnitMasterPrice.setValue(thisSaleLine.getListPrice());

		
		applyAndSetPricesToScreen();
		panelUnitPrice.setEnabled(true);
		panelTotalPrice.setEnabled(true);
	}

	
	/**
	 * Uses the sp getpluprices to find the appropriate prices
	 * then calls this.buildPriceItemObject
	 */
	private void getPLUPrices()
	{
		PreparedStatement obj_Statement = Helper.prepareSP("{call getpluprices(?,?,?)}");
		
		try
		{
			int ptNsuk = thisProductType.getNsuk();
			int priceList = 0;

			if (!thisDocument.isnullPriceList())
			{
				priceList = thisDocument.getPriceList();
			}

			int discStruct = 0;

			if (!thisDocument.isnullDiscountStructure())
			{
				discStruct = thisDocument.getDiscountStructure();
			}

			obj_Statement.setInt(1, ptNsuk);
			obj_Statement.setInt(2, priceList);
			obj_Statement.setInt(3, discStruct);
			
			ResultSet rsPriceList = obj_Statement.executeQuery();
			
			if (! rsPriceList.next()) 
			{
				throw new RuntimeException(	"getpluprices(" +
											ptNsuk + "," +
											priceList + "," +
											discStruct + ") : returned no rows");
			}
			
			int ecode = rsPriceList.getInt(1);
			if (ecode != 0)
			{
				String call = 	"getpluprices(" +
								ptNsuk
								+ "," + priceList + "," +
								discStruct + ")";
				
				String errorMess = rsPriceList.getString(2);
				
				
				throw new RuntimeException("Error calling " + call + "(" + ecode + ") " + errorMess);
			}
			
			/* so the prices resultant from the SP can be rendered */
			buildPriceItemObject(rsPriceList);
			
			ftxQuantity.requestFocus();
			ftxQuantity.selectAll();					
		} catch (SQLException e)
		{
			throw new RuntimeException("Error calling getpluprices", e );
		} finally
		{
			Helper.killStatement(obj_Statement);
		}

		
	}	
	
	/**
	 * Sets the price item of this dialog to a copy of the one on the
	 * sale line.  Also adds this as an observer to it
	 */
	private void applyAndSetPricesToScreen()
	{
		removePriceItemObserver();

		/*	If the priceItem on this document was loaded from DB, 
		we don't want to corrupt it with edits */
		PriceItem origPriceItem = thisSaleLine.getPriceItem();
		thisPriceItem = origPriceItem.getCopy();
		
		thisPriceItem.addObserver(this);
		
		
		// Either use the fixed customer VAT code 
		// or use the vat code associated with this product type
		if (thisFixedVatCode != null)
		{
			thisPriceItem.setVatRate(thisFixedVatCode.shortValue());
			panelUnitPrice.setVatCodeEnabled(false);
		} else
		{
			panelUnitPrice.setVatCodeEnabled(true);
			/* only when the product type has been changed */
			if ((thisProductType != null)
				&& (productTypeChanged))
			{
				/* get the vat code from current Product Type */
				Product aProduct = thisProductType.getMyProduct();
				thisPriceItem.setVatRate(aProduct.getVcode());
			}
		} 
		
		panelUnitPrice.setPriceItem(thisPriceItem, true);
		panelUnitPrice.setCostEditable(false);		
		panelTotalPrice.setPriceItem(thisPriceItem, true);
		panelTotalPrice.setCostEditable(false);
	}

	/**
	 * Fills the price item from the getpluprices result, then
	 * attaches it to the sale line and the price panels
	 */
	private void buildPriceItemObject(ResultSet rsPriceList)
		throws SQLException
	{
		BigDecimal costPrice = new BigDecimal(0);
		Money selling = null;
		BigDecimal discPercent = new BigDecimal(0);
		listPrice = new BigDecimal(0);
		standardPrice = null;
		promoPrice = null;

		
		int sellPriceType = 0;
		
		try
		{
			short vatCode = rsPriceList.getShort(9);
			
			
			if (rsPriceList.getObject(8) != null)
			{
				costPrice= new BigDecimal(rsPriceList.getDouble(8));
			}

			if (rsPriceList.getObject(11) != null)
			{
				standardPrice = new BigDecimal(rsPriceList.getDouble(11));
			}
			ftxUnitMasterPrice.setValue(standardPrice);
			
			
			if (rsPriceList.getObject(12) != null)
			{
				promoPrice = new BigDecimal(rsPriceList.getDouble(12));
			} 
			ftxUnitPromoPrice.setValue(promoPrice);

			
			if (rsPriceList.getObject(13) != null)
			{
				listPrice = new BigDecimal(rsPriceList.getDouble(13));
			}
			ftxUnitCustomerPrice.setValue(listPrice);

			
			/* which of the prices is the selling price */
			sellPriceType = rsPriceList.getInt(17);
			switch(sellPriceType)
			{
				case 1 : // promotion
					listPrice = promoPrice;
					break;
				case 2 : // customer
					listPrice = listPrice;
					break;
				case 3 : // standard
					listPrice = standardPrice;
					break;
				default :
					listPrice = standardPrice;
			}
			
			
			
			if (rsPriceList.getObject(15) != null)
			{
				discPercent = new BigDecimal(rsPriceList.getDouble(15));
			} else {
				discPercent = thisPriceItem.getDiscountPercentage();
			}
			
			

			
			/* FIXED VatCode override */
			if (thisFixedVatCode != null)
			{
				vatCode = thisFixedVatCode.shortValue();
			} 
			
			
			
			/* PRICE ITEM FULL OBJECT BEGIN ********************************************************/
			removePriceItemObserver();

			thisPriceItem.setCostPrice(costPrice);
			thisPriceItem.setListPrice(listPrice);
			thisPriceItem.setDiscountPercentage(discPercent);
			thisPriceItem.setVatRate(vatCode);
			thisPriceItem.setTotals();
			
			/* PRICE ITEM FULL OBJECT END */
			thisPriceItem.addObserver(this);

			/* NOW WE BUILD THE SALE LINE */
			thisSaleLine.setPriceItem(thisPriceItem);

			/* apply and set stuff */
			panelUnitPrice.setPriceItem(thisPriceItem, true);
			panelUnitPrice.setCostEditable(false);		
			panelTotalPrice.setPriceItem(thisPriceItem, true);
			panelTotalPrice.setCostEditable(false);		


			if (thisFixedVatCode != null)
				panelUnitPrice.setVatCodeEnabled(false);
			
		} catch (SQLException e)
		{
			throw e;
		}
	}	
	
	/**
	 * Copies the data which has been altered or entered on this form
	 * onto the sale line
	 */
	private void handleOK()
	{
		if (beanProductType.getProductType() == null)
		{
			this.dispose();
			return;
		}

		/* Handle Serialization */
		if ((SystemConfiguration.isStockInUse())	
			&& (! thisSaleLine.getMyProduct().isService())
			&& (thisDocument.isAllocationRequired()))
		{
			if (thisDocument.isCreditNote())
			{
				if (handleCreditNoteSerialization() == false)
					return;
			} else {
				if (handleInvoiceSerialization() == false)
					return;
			}
		}
		
		/* description */
		if (! beanProductTypeDescription.getDescription().equals(thisProductType.getDescr()))
		{
			thisSaleLine.setNoteText(beanProductTypeDescription.getDescription());
		}
		
		
		
		/* product type */
		thisSaleLine.setProductType(thisProductType.getNsuk());

		thisSaleLine.setStdPrice(standardPrice);
		thisSaleLine.setPriceItem(thisPriceItem);
		
		/* Invoice When */
		thisSaleLine.setInvoiceWhen((String)thisInvoiceWhenCBM.getSelectedShadow());

		
		try
		{
			thisSaleLine.readyToSave();
			ok = true;
			this.dispose();
		} catch (JDataUserException jdue)
		{
			JOptionPane.showMessageDialog(this, jdue.getColumnName() + " must be filled before you can continue", 
										  "Not Enough Data Given", JOptionPane.ERROR_MESSAGE);
		} catch (Exception e)
		{
			Helper.errorMessageLogged(this, e, "System Error Occured");
		} 
		
		
	}
	
	
	private boolean handleCreditNoteSerialization() 
	{	

		BigDecimal qty = (BigDecimal)ftxQuantity.getValue();
		if (thisSaleLine.isSerialTracked())
		{
			Customer myCust = Customer.findbyLocationCust((short)thisDocument.getDepot(), thisDocument.getCust());
			if (thisSaleLine.getMyProductType().isnullMyFreeSerials())
			{
				ProductType pt = thisSaleLine.getMyProductType();
				if (thisSaleLine.getMyPtSerials().size() == 0)
					thisSaleLine.getMyProductType().setMyFreeSerials(PtSerial.listPTSerialsFreeForCreditNote(pt.getNsuk(), myCust));
			}
			DlgSalesSerialAllocation dlg = new DlgSalesSerialAllocation(thisSaleLine, qty.intValue(), true, myCust);
			dlg.showMe();
			if (dlg.okClicked() == false)
			{
				if (thisDocument.isCreditNote())
				{
					int answer =
						JOptionPane.showConfirmDialog(
								this,
								"Do you wish for this Credit Note\n"
									+ "to continue to update stock?",
								"Update Stock?",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
	
					if (answer == JOptionPane.YES_OPTION)
					{
						thisDocument.setAllocationRequired(true);
					} else
					{
						thisDocument.setAllocationRequired(false);
					}
				}
				return false;
			}
		}		
		return true;
	}
	
	
	private boolean handleInvoiceSerialization() 
	{	
		BigDecimal qty = (BigDecimal)ftxQuantity.getValue();
		BigDecimal qtyAvailable = new BigDecimal(0);
		
		if (!beanProductType.getProductType().isRegularlyStockedItem())
		{
			return true;
		}		
		
		try
		{
			Stock thisStock = Stock.findbyLocationPT(thisDocument.getLocation(), thisSaleLine.getProductType());
			qtyAvailable = thisStock.getQtyPhysical().subtract(thisStock.getQtyAllocated()); 						
		} catch (Throwable t){}
		
		/* not enough in stock */
		if (qtyAvailable.compareTo(qty) < 0)
		{
			if (thisSaleLine.isSerialTracked())
			{
				Helper.msgBoxE(this,
								"Only " + qtyAvailable + " available at this location!",
								"Quantity not in Stock");
	
				return false;
			} else {
				String aMsg =
					"Only " + qtyAvailable + " available at this location!\n"
						+ "Do you wish to continue?";
	
				int answer =
					JOptionPane.showConfirmDialog(
							this,
							aMsg,
							"Continue?",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
	
				if (answer == JOptionPane.NO_OPTION)
				{
					return false;
				}
			}
		}		
		
		
		if (thisSaleLine.isSerialTracked())
		{
			Customer myCust = Customer.findbyLocationCust((short)thisDocument.getDepot(), thisDocument.getCust());
			DlgSalesSerialAllocation dlg = new DlgSalesSerialAllocation(thisSaleLine, qty.intValue(), false, myCust);
			dlg.showMe();
			if (dlg.okClicked() == false)
			{
				return false;
			}
		}		
				
		return true;
	}
	

	/**
	 * Auto-Generated method - do not edit this code unless you really know what
	 * you're doing
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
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
        jTabbedPane1 = new JTabbedPane();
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
        pnlPriceLists = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblPriceLists = new JTable();
        pnlInvoiceHistory = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblInvoiceHistory = new JTable();
        pnlStockStatusAll = new JPanel();
        srlStockModel = new JScrollPane();
        tblStock = new JTable();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Sale Line");
        getContentPane().setLayout(new GridBagLayout());

        pnlSaleDetails.setMinimumSize(new Dimension(405, 150));
        pnlSaleDetails.setPreferredSize(new Dimension(405, 150));
        pnlSaleDetails.setLayout(new GridBagLayout());

        lblAssetRegister.setFont(new Font("Dialog", 0, 11));
        lblAssetRegister.setText("Code");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        pnlSaleDetails.add(lblAssetRegister, gridBagConstraints);

        lblQuantity.setFont(new Font("Dialog", 0, 11));
        lblQuantity.setText("Quantity");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        pnlSaleDetails.add(lblQuantity, gridBagConstraints);

        beanProductTypeDescription.setMinimumSize(new Dimension(104, 54));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        pnlSaleDetails.add(beanProductTypeDescription, gridBagConstraints);

        ftxQuantity.setMinimumSize(new Dimension(50, 20));
        ftxQuantity.setPreferredSize(new Dimension(50, 20));
        ftxQuantity.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxQuantityPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        pnlSaleDetails.add(ftxQuantity, gridBagConstraints);

        beanProductType.setNextFocusableComponent(ftxQuantity);
        beanProductType.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanProductTypePropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        pnlSaleDetails.add(beanProductType, gridBagConstraints);

        pnlListPrices.setLayout(new GridBagLayout());

        lblPromotion.setFont(new Font("Dialog", 0, 11));
        lblPromotion.setText("Promotion Price");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        pnlListPrices.add(lblPromotion, gridBagConstraints);

        lblCustPrice.setFont(new Font("Dialog", 0, 11));
        lblCustPrice.setText("Customer Price");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        pnlListPrices.add(lblCustPrice, gridBagConstraints);

        lblMasterPrice.setFont(new Font("Dialog", 0, 11));
        lblMasterPrice.setText("Master Price");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        pnlListPrices.add(lblMasterPrice, gridBagConstraints);

        ftxUnitPromoPrice.setBackground(new Color(255, 255, 204));
        ftxUnitPromoPrice.setEditable(false);
        ftxUnitPromoPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxUnitPromoPrice.setFocusable(false);
        ftxUnitPromoPrice.setMinimumSize(new Dimension(80, 20));
        ftxUnitPromoPrice.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        pnlListPrices.add(ftxUnitPromoPrice, gridBagConstraints);

        ftxUnitCustomerPrice.setBackground(new Color(255, 255, 204));
        ftxUnitCustomerPrice.setEditable(false);
        ftxUnitCustomerPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxUnitCustomerPrice.setFocusable(false);
        ftxUnitCustomerPrice.setMinimumSize(new Dimension(80, 20));
        ftxUnitCustomerPrice.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        pnlListPrices.add(ftxUnitCustomerPrice, gridBagConstraints);

        ftxUnitMasterPrice.setBackground(new Color(255, 255, 204));
        ftxUnitMasterPrice.setEditable(false);
        ftxUnitMasterPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxUnitMasterPrice.setFocusable(false);
        ftxUnitMasterPrice.setMinimumSize(new Dimension(80, 20));
        ftxUnitMasterPrice.setPreferredSize(new Dimension(80, 20));
        ftxUnitMasterPrice.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxUnitMasterPricePropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        pnlListPrices.add(ftxUnitMasterPrice, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        pnlSaleDetails.add(pnlListPrices, gridBagConstraints);

        cboInvoiceWhen.setFont(new Font("Dialog", 0, 11));
        cboInvoiceWhen.setModel(new DefaultComboBoxModel(new String[] { "Next Invoice", "Last Invoice" }));
        cboInvoiceWhen.setMinimumSize(new Dimension(120, 20));
        cboInvoiceWhen.setPreferredSize(new Dimension(120, 20));
        cboInvoiceWhen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboInvoiceWhenActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlSaleDetails.add(cboInvoiceWhen, gridBagConstraints);

        lblInvoiceWhen.setFont(new Font("Dialog", 0, 11));
        lblInvoiceWhen.setText("Charge on");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        pnlSaleDetails.add(lblInvoiceWhen, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlSaleDetails.add(jPanel6, gridBagConstraints);

        lblOriginalQty.setFont(new Font("Dialog", 0, 11));
        lblOriginalQty.setText("Original Qty");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        pnlSaleDetails.add(lblOriginalQty, gridBagConstraints);

        ftxOriginalQuantity.setBackground(new Color(255, 255, 204));
        ftxOriginalQuantity.setEditable(false);
        ftxOriginalQuantity.setFocusable(false);
        ftxOriginalQuantity.setMinimumSize(new Dimension(50, 20));
        ftxOriginalQuantity.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        pnlSaleDetails.add(ftxOriginalQuantity, gridBagConstraints);

        lblLineType.setText("Action");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnlSaleDetails.add(lblLineType, gridBagConstraints);

        cboLineType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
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

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlSaleDetails.add(cboLineType, gridBagConstraints);

        jSerialItem.setForeground(new Color(255, 0, 0));
        jSerialItem.setText("This is a Serially Tracked Item");
        jSerialItem.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        pnlSaleDetails.add(jSerialItem, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(pnlSaleDetails, gridBagConstraints);

        pnlUnit.setBorder(BorderFactory.createTitledBorder("Unit"));
        pnlUnit.setLayout(new GridBagLayout());

        panelUnitPrice.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlUnit.add(panelUnitPrice, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        getContentPane().add(pnlUnit, gridBagConstraints);

        pnlTotal.setBorder(BorderFactory.createTitledBorder("Total"));
        pnlTotal.setLayout(new GridBagLayout());

        panelTotalPrice.setEnabled(false);
        pnlTotal.add(panelTotalPrice, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        getContentPane().add(pnlTotal, gridBagConstraints);

        panelControls.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(panelControls, gridBagConstraints);

        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });
        jTabbedPane1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jTabbedPane1PropertyChange(evt);
            }
        });

        pnlStockStatus.setLayout(new GridBagLayout());

        lblQtyPhysical.setText("Physical");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlStockStatus.add(lblQtyPhysical, gridBagConstraints);

        txtQtyPhysical.setBackground(new Color(255, 255, 204));
        txtQtyPhysical.setEditable(false);
        txtQtyPhysical.setFont(new Font("Dialog", 0, 11));
        txtQtyPhysical.setHorizontalAlignment(SwingConstants.RIGHT);
        txtQtyPhysical.setMinimumSize(new Dimension(70, 20));
        txtQtyPhysical.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlStockStatus.add(txtQtyPhysical, gridBagConstraints);

        lblAllocated.setText("Allocated");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        pnlStockStatus.add(lblAllocated, gridBagConstraints);

        txtQtyAllocated.setBackground(new Color(255, 255, 204));
        txtQtyAllocated.setEditable(false);
        txtQtyAllocated.setFont(new Font("Dialog", 0, 11));
        txtQtyAllocated.setHorizontalAlignment(SwingConstants.RIGHT);
        txtQtyAllocated.setMinimumSize(new Dimension(70, 20));
        txtQtyAllocated.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlStockStatus.add(txtQtyAllocated, gridBagConstraints);

        lblOnOrder.setText("On Order");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        pnlStockStatus.add(lblOnOrder, gridBagConstraints);

        txtQtyOnOrder.setBackground(new Color(255, 255, 204));
        txtQtyOnOrder.setEditable(false);
        txtQtyOnOrder.setFont(new Font("Dialog", 0, 11));
        txtQtyOnOrder.setHorizontalAlignment(SwingConstants.RIGHT);
        txtQtyOnOrder.setMinimumSize(new Dimension(70, 20));
        txtQtyOnOrder.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlStockStatus.add(txtQtyOnOrder, gridBagConstraints);

        lblOnContract.setText("Delivered");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlStockStatus.add(lblOnContract, gridBagConstraints);

        txtQtyOnHire.setBackground(new Color(255, 255, 204));
        txtQtyOnHire.setEditable(false);
        txtQtyOnHire.setFont(new Font("Dialog", 0, 11));
        txtQtyOnHire.setHorizontalAlignment(SwingConstants.RIGHT);
        txtQtyOnHire.setMinimumSize(new Dimension(70, 20));
        txtQtyOnHire.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlStockStatus.add(txtQtyOnHire, gridBagConstraints);

        lblUnInspected.setText("UnInspected");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        pnlStockStatus.add(lblUnInspected, gridBagConstraints);

        txtQtyUnInspected.setBackground(new Color(255, 255, 204));
        txtQtyUnInspected.setEditable(false);
        txtQtyUnInspected.setFont(new Font("Dialog", 0, 11));
        txtQtyUnInspected.setHorizontalAlignment(SwingConstants.RIGHT);
        txtQtyUnInspected.setMinimumSize(new Dimension(70, 20));
        txtQtyUnInspected.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlStockStatus.add(txtQtyUnInspected, gridBagConstraints);

        lblOnCustOrder.setText("Cust Order");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        pnlStockStatus.add(lblOnCustOrder, gridBagConstraints);

        txtQtyOnCustOrder.setBackground(new Color(255, 255, 204));
        txtQtyOnCustOrder.setEditable(false);
        txtQtyOnCustOrder.setFont(new Font("Dialog", 0, 11));
        txtQtyOnCustOrder.setHorizontalAlignment(SwingConstants.RIGHT);
        txtQtyOnCustOrder.setMinimumSize(new Dimension(70, 20));
        txtQtyOnCustOrder.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlStockStatus.add(txtQtyOnCustOrder, gridBagConstraints);

        lblQtyFree.setText("Free");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlStockStatus.add(lblQtyFree, gridBagConstraints);

        txtQtyFree.setBackground(new Color(255, 255, 204));
        txtQtyFree.setEditable(false);
        txtQtyFree.setFont(new Font("Dialog", 0, 11));
        txtQtyFree.setHorizontalAlignment(SwingConstants.RIGHT);
        txtQtyFree.setMinimumSize(new Dimension(70, 20));
        txtQtyFree.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlStockStatus.add(txtQtyFree, gridBagConstraints);

        jTabbedPane1.addTab("Stock Status", pnlStockStatus);

        jScrollPane1.setPreferredSize(new Dimension(454, 60));
        tblPriceLists.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tblPriceLists.setMinimumSize(new Dimension(60, 30));
        tblPriceLists.setPreferredSize(new Dimension(100, 50));
        jScrollPane1.setViewportView(tblPriceLists);

        pnlPriceLists.add(jScrollPane1);

        jTabbedPane1.addTab("Price Lists", pnlPriceLists);

        jScrollPane2.setPreferredSize(new Dimension(452, 60));
        tblInvoiceHistory.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane2.setViewportView(tblInvoiceHistory);

        pnlInvoiceHistory.add(jScrollPane2);

        jTabbedPane1.addTab("Invoice History", pnlInvoiceHistory);

        pnlStockStatusAll.setLayout(new GridBagLayout());

        tblStock.setAutoCreateRowSorter(true);
        tblStock.setColumnSelectionAllowed(true);
        tblStock.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                tblStockPropertyChange(evt);
            }
        });

        srlStockModel.setViewportView(tblStock);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 7;
        gridBagConstraints.ipady = -203;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlStockStatusAll.add(srlStockModel, gridBagConstraints);

        jTabbedPane1.addTab("Stock Status All Locations", pnlStockStatusAll);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        getContentPane().add(jTabbedPane1, gridBagConstraints);

        pack();
	}
	    

	private void cboLineTypePropertyChange(PropertyChangeEvent evt) {
	}

	private void cboLineTypeActionPerformed(ActionEvent evt) {
		System.out.println("Line type : " + thisLineTypeCBM.getSelectedShadow());
	}

	private void ftxUnitMasterPricePropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value"))
		{
			if (thisPriceItem == null)
				return;

			if (programInControl)
				return;
			
			if (	(ftxUnitMasterPrice.getValue() != null)
					&& (ftxUnitMasterPrice.getValue() instanceof BigDecimal) )
			{
				BigDecimal aBD = (BigDecimal)ftxUnitMasterPrice.getValue();
				
				if (aBD.compareTo(thisPriceItem.getListPriceDisplay()) != 0)
				{
					thisPriceItem.setListPrice((BigDecimal)ftxUnitMasterPrice.getValue());
					thisPriceItem.setDiscountPercentage(thisPriceItem.getDiscountPercentage());
					thisPriceItem.setTotals();
				}
			}
		}
	}

	private void cboInvoiceWhenActionPerformed(ActionEvent evt) {
	}

	private void beanProductTypePropertyChange(PropertyChangeEvent evt) {
		if (programInControl)
		{
			return;
		}

		if (evt.getPropertyName().equals("ProductType"))
		{
			thisProductType = beanProductType.getProductType();			
			
			if ((thisProductType == null))
			{
				thisProductType = null;
				init();
				panelUnitPrice.setEnabled(false);
				panelTotalPrice.setEnabled(false);

				return;
			}
	
			if (thisProductType.isRedundant())
			{
				Helper.msgBoxI(this, "This Product Type is redundant", "Invalid Product");
				thisProductType = null;
				beanProductType.setObject(thisProductType);
				beanProductType.requestFocus();

				return;
			}
			
			/* add to document.  returns which product type to use (i.e. synchronised) */
			thisProductType = thisDocument.addProductType(thisProductType);
			
			thisProduct =
				Product.findbyPK(new Integer(thisProductType.getProduct()));
				
			productTypeDescription = thisProductType.getDescription();
			
			/* VAT */
			Money mon = new Money(SystemConfiguration.getHomeCurrency(), thisProductType.getUnitCost());
			mon.setVat(Vat.findbyPK(new Short(thisProduct.getVcode())));
			
			/* keep the values of a line that had a product so Cancel can put them back */
			if (!productTypeChanged && !thisSaleLine.isnullProductType())
			{
				savedProductType = thisSaleLine.getMyProductType();
				savedVcode = thisSaleLine.getVcode();
				savedInvoiceWhen = thisSaleLine.getInvoiceWhen();
				savedPriceItem = thisSaleLine.getPriceItem();
			}
			
			thisSaleLine.setProductType(thisProductType);
			thisSaleLine.setVcode(mon.getVat().getCod());
			thisSaleLine.setInvoiceWhen(thisProduct.getInvoiceWhen());

			thisInvoiceWhenCBM.setSelectedViaShadow(thisProduct.getInvoiceWhen());
			
			productTypeChanged = true;
			
			
			/* Get Price from PLU */
			getPLUPrices();
			
			/* refresh the customer VAT settings and the master price field */
			handleItemLoaded();
			
			/* finally - display it */
			displayDetails();
			panelUnitPrice.setEnabled(true);
			panelTotalPrice.setEnabled(true);
			
			if (thisFixedVatCode != null)
			{
				panelUnitPrice.setVatCodeEnabled(false);
			}
			
			/* select first tab */
			jTabbedPane1.setSelectedIndex(0);
			priceListLoaded = false;
			invoiceHistoryLoaded = false; 
			stockStatusAllLoaded = false;
				
		}
	}

	/**
	 * property listener listening for a value to be set on the quantity.  
	 * It puts this quantity into the price item and recalculates the totals.
	 */
	private void ftxQuantityPropertyChange(PropertyChangeEvent evt) {
		if (	(evt.getPropertyName().equals("value"))
			&& (thisPriceItem != null))
		{
			thisPriceItem.setQuantity((BigDecimal)ftxQuantity.getValue());
			thisPriceItem.setTotals();
		}
	}


	private void jTabbedPane1PropertyChange(PropertyChangeEvent evt) {
	}

	private void jTabbedPane1StateChanged(ChangeEvent evt) {
		if (jTabbedPane1.getSelectedComponent() == pnlStockStatus)
		{
			handleStockStatus();
		}
		if (jTabbedPane1.getSelectedComponent() == pnlPriceLists)
		{
			handlePriceLists();
		}
		if (jTabbedPane1.getSelectedComponent() == pnlInvoiceHistory)
		{
			handleInvoiceHistory();
		}
		if (jTabbedPane1.getSelectedComponent() == pnlStockStatusAll)
		{
			handleStockStatusAll();
		}
	
	}
	
	private void handleStockStatus()
	{
		
	}
	
	private void handlePriceLists()
	{
		if (!priceListLoaded)
		{
			loadPriceLists();
			priceListLoaded = true;
		}
	}
	
	private void handleInvoiceHistory()
	{
		if (!invoiceHistoryLoaded)
		{
			loadInvoiceHistory();
			invoiceHistoryLoaded = true;
		}
	}
	
	private void handleStockStatusAll()
	{
		if (!stockStatusAllLoaded)
		{
			loadStockStatusAll();
			stockStatusAllLoaded = true;
		}
	}
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[])
	{
		new dlgSalesLineEditor(null, null).show();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private beanProductTypeSearch beanProductType;
    private beanDescription beanProductTypeDescription;
    private JComboBox cboInvoiceWhen;
    private JComboBox cboLineType;
    private JFormattedTextField ftxOriginalQuantity;
    private JFormattedTextField ftxQuantity;
    private JFormattedTextField ftxUnitCustomerPrice;
    private JFormattedTextField ftxUnitMasterPrice;
    private JFormattedTextField ftxUnitPromoPrice;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JLabel jSerialItem;
    private JTabbedPane jTabbedPane1;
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
    private JPanel pnlInvoiceHistory;
    private JPanel pnlListPrices;
    private JPanel pnlPriceLists;
    private JPanel pnlSaleDetails;
    private JPanel pnlStockStatus;
    private JPanel pnlStockStatusAll;
    private JPanel pnlTotal;
    private JPanel pnlUnit;
    private JScrollPane srlStockModel;
    private JTable tblInvoiceHistory;
    private JTable tblPriceLists;
    private JTable tblStock;
    private JTextField txtQtyAllocated;
    private JTextField txtQtyFree;
    private JTextField txtQtyOnCustOrder;
    private JTextField txtQtyOnHire;
    private JTextField txtQtyOnOrder;
    private JTextField txtQtyPhysical;
    private JTextField txtQtyUnInspected;
	// End of variables declaration//GEN-END:variables

	
	public void update(Observable observable, Object obj)
	{
		try
		{
			programInControl = true;
			
			if (thisPriceItem == null)
				return;
					
			ftxUnitMasterPrice.setValue(thisPriceItem.getListPriceDisplay());
		} finally
		{
			programInControl = false;
		}		
	}
	
}
