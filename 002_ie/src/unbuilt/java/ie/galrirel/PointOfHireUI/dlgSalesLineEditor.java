/*
 * Runs a modal Swing dialog that edits one sale line of a business document: choosing a product
 * type, quantity, invoice timing and unit pricing. Picking a product type calls the getpluprices
 * stored procedure, builds a PriceItem from the returned row and stores it on the line. The
 * PriceItem is handed to both price panels, and the dialog observes it so the master price field
 * follows its list price. The programInControl flag keeps programmatic field updates from
 * re-entering the listeners. On OK, stock and serial allocation checks run first, then the
 * collected values are written to the line and validated, and okClicked reports the outcome.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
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

/**
 * Dialog used to edit a single sale line of a business document.
 */
public class dlgSalesLineEditor extends DCSDialog implements Observer{

    /**
     * Pairs the visible texts "Next Invoice" and "Last Invoice" with the shadow codes "N" and "L";
     * the line stores the code, and the selection is moved through setSelectedViaShadow and
     * getSelectedShadow.
     */
    private DCSComboBoxModel thisInvoiceWhenCBM = null;

    /**
     * Model built from LineType; its combo is only shown in summary mode.
     */
    private DCSComboBoxModel thisLineTypeCBM = null;

    /**
     * Document that owns the line; it supplies the depot, customer, price list, discount
     * structure, stock location and the allocation and credit-note flags.
     */
    private BusinessDocument thisDocument = null;

    /**
     * Line being edited; besides the writes in handleOK, it is also changed when a product type is
     * picked (type, VAT code, invoice timing) and when a price item is built.
     */
    private SaleLine thisSaleLine = null;

    /**
     * Loaded from the line only while null, or replaced by a search selection; handleOK
     * dereferences it, so OK must stay unreachable until displayDetails has set it.
     */
    private ProductType thisProductType = null;                       

    /**
     * Master product resolved alongside the product type.
     */
    private Product thisProduct = null;

    /**
     * Looked up by the document's depot and customer in initPricePanel; it stays null when there
     * is no match, and each use checks for that.
     */
    private Customer thisCustomer = null;

    //Used for pricing screen
    private PriceItem thisPriceItem = new PriceItem();

    /**
     * Master unit price; it comes from the line on first display and from result column 11 after a
     * new selection, and is written back as the line's standard price on OK.
     */
    private BigDecimal standardPrice = null;

    /**
     * Unit price chosen by the sell price type in buildPriceItemObject.
     */
    private BigDecimal listPrice = null;

    /**
     * Promotion price from result column 12; it is only shown, never stored on the line.
     */
    private BigDecimal promoPrice = null;

    /**
     * VAT code forced onto every price item when not null: the customer's own code, replaced by
     * the exempt code for VAT-exempt customers. When null, the product's code applies.
     */
    private Short thisFixedVatCode = null;
    
    /**
     * Set once the user has picked a new product type; it stops displayDetails from overwriting
     * the freshly fetched prices with the line's stored ones, and it makes the VAT rate reset to
     * the product's code.
     */
    private boolean productTypeChanged = false;

    private String productTypeDescription = null;

    //flag to prevent recursive firing
    private boolean programInControl = false;

    /** nullChecker Use to display column names */
    private HashMap nullChecker = null;

    /**
     * Becomes true only after readyToSave succeeds in handleOK; Cancel sets it back to false.
     */
    private boolean ok = false;

    //If true then editor fields may be changed
    //This is used where a document has saved lines
    private boolean editAllowed = true;

    /**
     * Taken from the business process; it shows the line-type combo and hides both price panels.
     */
    private boolean summaryMode = false;


    /** Creates new form dlgSalesLineEditor */
    public dlgSalesLineEditor(BusinessDocument aDocument, SaleLine aSaleLine) {
        // Widgets must exist before init and the helpers below touch them.
        initComponents();

        //Set fields
        thisDocument = aDocument;
        // This constructor skips handleItemLoaded, so no customer VAT code is fixed and the master
        // price field stays read-only.
        thisSaleLine = aSaleLine;

        //Setup and display
        init();
    }

    /** Creates new form dlgSalesLineEditor */
    public dlgSalesLineEditor(BusinessProcess aBusinessProcess, BusinessDocument aDocument, SaleLine aSaleLine, boolean allowEdit) {
        // Both flags must be set before init reads them in restrictEditor and in the summary-mode
        // branch.
        editAllowed = allowEdit;
        summaryMode = aBusinessProcess.getSummaryMode();
        initComponents();

        //Set fields
        thisDocument = aDocument;
        thisSaleLine = aSaleLine;
        // Runs before init so thisFixedVatCode is already known when restrictEditor and
        // applyAndSetPricesToScreen consult it.
        handleItemLoaded();

        //Setup and display
        init();
    }

    
    /**
     * Also re-run when the product type search is cleared. fillCombos must precede displayDetails,
     * because displayDetails selects the invoice timing through the new model, and pack comes last
     * so the size fits whatever components were left visible.
     */
    private void init() {
        
        //Margin is only visible to operators with authority "Y"
        if("Y".equals(SystemInfo.getOperator().getAuthority()))
        {
            // Margin figures are shown only to operators whose authority is exactly "Y"; any other
            // value, including null, hides them.
            panelUnitPrice.setMarginVisible(true);
            panelTotalPrice.setMarginVisible(true);                        
        }
        else
        {
            panelUnitPrice.setMarginVisible(false);
            panelTotalPrice.setMarginVisible(false);                        
        }
        
        //Fill drop down lists
        fillCombos();

        //Show data on screen
        displayDetails();


        //Define navigation
        beanProductTypeDescription.attachTo(beanProductType);
        // Replaces any successor set by handleItemLoaded during construction; a later product-type
        // selection calls handleItemLoaded again, which puts the master price field back between
        // quantity and the unit price panel.
        ftxQuantity.setNextFocusableComponent(panelUnitPrice.getFirstFocusableComponent());
        panelUnitPrice.getLastFocusableComponent().setNextFocusableComponent(btnOK);

        // A saved, serial-tracked line keeps its product type whatever editAllowed says; the
        // quantity and unit prices still follow editAllowed.
        restrictEditor();
        makeCancellable(btnCancel);

        //CUSTORDER
        if(thisSaleLine.isPersistent() && thisSaleLine instanceof CustOrderSale)
        {
            // The original quantity only exists on a saved customer-order line, which
            // displayDetails casts to CustOrderSale to read it.
            lblOriginalQty.setVisible(true);
            ftxOriginalQuantity.setVisible(true);
        }
        else
        {
            lblOriginalQty.setVisible(false);
            ftxOriginalQuantity.setVisible(false);
        }

        //Not rental system i.e. invoice only UI
        if(SystemConfiguration.isNotRentalSystem())
        {
            // On non-rental systems the invoice timing is always hidden. On rental systems only
            // contract and codetail lines explicitly show it; other line types keep the visibility
            // the components already have.
            lblInvoiceWhen.setVisible(false);
            cboInvoiceWhen.setVisible(false);
        }
        else
        {
            //Invoice when is used only by contract and codeliveries business documents
            if(thisSaleLine instanceof ContractSale || thisSaleLine instanceof Codetail)
            {
                lblInvoiceWhen.setVisible(true);
                cboInvoiceWhen.setVisible(true);
            }
        }
        
        
        // Summary mode swaps the price panels for the line-type combo.
        if(summaryMode)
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
            
        // Packing after the visibility changes sizes the dialog to the components actually shown;
        // resizing is then disabled.
        pack();
        
        setResizable(false);
    }
    
    
    /**
     * Detaching stops update from firing while the item is being replaced or changed in several
     * steps; it is a no-op when there is no item.
     */
    private void removePriceItemObserver()
    {
        if(thisPriceItem == null)
            return;
            
        thisPriceItem.deleteObserver(this);
    }
    
    
    /**
     * Loads the customer's VAT settings, then, when SOP is not in use, turns the master price
     * field into an editable override of the list price.
     */
    private void handleItemLoaded()
    {
        //Init prices after load                                    
        initPricePanel();                                                                      
        
        //if SOP is not in use for the account system
        if(!SystemConfiguration.isSOPInUse())
        {
            //Then allow the user to edit/override the master price for the master item
            ftxUnitMasterPrice.setEditable(true);
            ftxUnitMasterPrice.setFocusable(true);
            ftxUnitMasterPrice.setBackground(Helper.COLOR_ENABLE);
                                    
            // Reads quantity's current successor before repointing quantity, so the master price
            // field slots in between them without breaking the rest of the tab chain.
            ftxUnitMasterPrice.setNextFocusableComponent(ftxQuantity.getNextFocusableComponent());
            ftxQuantity.setNextFocusableComponent(ftxUnitMasterPrice);                    
        }
    }
    
    
    /**
     * The exempt check runs after the customer's own VAT code is taken, so an exempt customer
     * always ends up with the exempt code, whatever their stored code is.
     */
    private void initPricePanel()
    {    
        //Set the vat code for the customer 
        thisCustomer = Customer.findbyLocationCust((short)thisDocument.getDepot(), thisDocument.getCust());
        if (thisCustomer != null)
        {
            if(!thisCustomer.isnullVatCode())
            {
                thisFixedVatCode = new Short(thisCustomer.getVatCode());
            }

            if(thisCustomer.isVatExempt())
            {
                thisFixedVatCode = new Short((short)Vat.VAT_EXEMPT_CODE);
                panelUnitPrice.setVatCodeEnabled(false);
            }
        }                
    }


    /**
     * Applies the editAllowed flag and the VAT lock to the editor fields.
     */
    private void restrictEditor() {
        if(thisSaleLine.isPersistent() && thisSaleLine.isSerialTracked())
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

        //fixed vat code has been so set during construct
        if (thisFixedVatCode != null)
        {
            // A VAT code fixed by the customer cannot be changed per line.
            panelUnitPrice.setVatCodeEnabled(false);
        }
    }


    /**
     * Replaces the placeholder models installed by initComponents with models that carry shadow
     * codes.
     */
    private void fillCombos() {
        thisLineTypeCBM = LineType.getComboModel();
        cboLineType.setModel(thisLineTypeCBM);
        
        thisInvoiceWhenCBM = new DCSComboBoxModel();
        thisInvoiceWhenCBM.addElement("Next Invoice", "N");
        thisInvoiceWhenCBM.addElement("Last Invoice", "L");
        cboInvoiceWhen.setModel(thisInvoiceWhenCBM);

    }


    /**
     * Meaningful once the dialog has closed; false after Cancel, after a validation failure, or
     * when serial allocation was abandoned.
     */
    public boolean okClicked()
    {
        return ok;
    }


    /**
     * Pushes the line's values into the fields, then rebuilds the price panels from the line's
     * price item and enables OK.
     */
    private void displayDetails()
    {
        // nothing to show until the line has a product type
        if (thisSaleLine.getProductType() == 0)
        {
            // A product type of zero means nothing has been chosen yet: the fields stay empty and
            // OK stays disabled, as initComponents left it.
            return;
        }
        // Keeps beanProductTypePropertyChange from treating the setProductType below as a user
        // selection, which would refetch prices and recurse into this method.
        programInControl = true;

        //Get relations
        if(thisProductType == null)
        {
            // Only filled when empty, so a type just chosen in the search bean is not replaced by
            // the line's stored one; after the search is cleared it reloads the type last stored
            // on the line.
            thisProductType = thisSaleLine.getMyProductType();
            thisProduct = thisSaleLine.getMyProduct();
        }

        //Code

        beanProductType.setProductType(thisProductType);

        //Description
        beanProductTypeDescription.setObject((Describable)thisSaleLine);
        //Description can always be changed at point of sale
        beanProductTypeDescription.setEditable(true);

        //Invoice when
        this.thisInvoiceWhenCBM.setSelectedViaShadow(thisSaleLine.getInvoiceWhen());

        //Quantity - how many assets will this line effect
        ftxQuantity.setValue(thisSaleLine.getQty());
        // Quantity gets focus with its text selected, so typing replaces the value.
        ftxQuantity.selectAll();
        ftxQuantity.requestFocus();
        //CUSTORDER
        if(thisSaleLine.isPersistent() && thisSaleLine instanceof CustOrderSale)
        {
            CustOrderSale aCOSale = (CustOrderSale)thisSaleLine;
            // The cast is safe because of the CustOrderSale check above.
            ftxOriginalQuantity.setValue(aCOSale.getOriginalQty());
        }

        // Cleared before the prices are set, so the master price listener does react to the value
        // set just below.
        programInControl = false;

        //Prices and totals
        if (!productTypeChanged)
        {
            // After a new selection these already hold the getpluprices results, so they are only
            // taken from the line when the type is unchanged.
            standardPrice = thisSaleLine.getStdPrice();
            listPrice = thisSaleLine.getListPrice();
        }
        // At this point the listener compares it with the old thisPriceItem and applies it there
        // if it differs; applyAndSetPricesToScreen then replaces that item with getCopy of the
        // line's price item.
        ftxUnitMasterPrice.setValue(thisSaleLine.getListPrice());

        applyAndSetPricesToScreen();
        
        // From here on OK is enabled, which is why handleOK can rely on thisProductType being set.
        panelUnitPrice.setEnabled(true);
        panelTotalPrice.setEnabled(true);
        btnOK.setEnabled(true);
    }

    
    /**
     * Fetches the price row for the selected product type. A null price list or discount structure
     * is passed as 0, so for example type 1500 with only discount structure 3 becomes
     * getpluprices(1500,0,3). A missing row, a non-zero code in column 1 (with the message from
     * column 2) or any SQLException is raised as a RuntimeException. The statement is released in
     * finally on every path.
     */
    private void getPLUPrices()
    {
        PreparedStatement obj_Statement = Helper.prepareSP("{call getpluprices(?,?,?)}");

        try
        {
            // Pass PT, price list and discount struct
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

            // The procedure must return at least one row; only the first row is read.
            if(!rsPriceList.next())
            {
                throw new RuntimeException("getpluprices(" + ptNsuk + "," + priceList + "," + discStruct + ") : returned no rows");
            }
            // Column 1 is an error code, where 0 means success; any other value aborts before any
            // price is applied.
            int ecode = rsPriceList.getInt(1);
            if (ecode != 0)
            {
                String call = "getpluprices(" + ptNsuk + "," + priceList + "," + discStruct + ")";
                String errorMess = rsPriceList.getString(2);
                throw new RuntimeException("Error calling " + call + "(" + ecode + ") " + errorMess); 
            }
            buildPriceItemObject(rsPriceList);

            //Final preparations
            ftxQuantity.requestFocus();
            ftxQuantity.selectAll();
        }
        catch(SQLException e)
        {
            throw new RuntimeException("Error calling getpluprices", e);
        }                
        finally
        {
            // Runs whether the call succeeded or threw.
            Helper.killStatement(obj_Statement);
        }      
           
    }


    /**
     * Detaches from the old item, takes getCopy of the line's price item, observes it, settles its
     * VAT rate and hands the same object to both price panels, so edits in either panel act on one
     * item.
     */
    private void applyAndSetPricesToScreen()
    {
        //The following is used to get amended figures from new price item and later display
        //on documents etc
        removePriceItemObserver();
        PriceItem origPriceItem = thisSaleLine.getPriceItem();
        thisPriceItem = origPriceItem.getCopy();

        thisPriceItem.addObserver(this);
        // A fixed customer code always wins. Otherwise the rate is reset to the product's VAT code
        // only after a new selection, and a loaded line keeps the rate stored in its item.
        if (thisFixedVatCode == null)
        {
            //then we may need to reset price item to the master vat rates
            if (thisProductType != null && productTypeChanged == true)
            {
                Product aProduct = Product.findbyPK(thisProductType.getProduct());
                thisPriceItem.setVatRate(aProduct.getVcode());
            }
        }
        else
        {        
              thisPriceItem.setVatRate(thisFixedVatCode.shortValue());
        }
            
        panelUnitPrice.setPriceItem(thisPriceItem, true);
        panelUnitPrice.setCostEditable(false);
        panelTotalPrice.setPriceItem(thisPriceItem, true);
        panelTotalPrice.setCostEditable(false);

        // A customer with their own VAT code locks the VAT field even when not exempt.
        if(thisCustomer != null && thisCustomer.isnullVatCode() == false)
        {
            panelUnitPrice.setVatCodeEnabled(false);        
                
        }
    }


    /**
     * Maps the getpluprices row onto thisPriceItem and the price fields. The columns read are 8
     * cost, 9 VAT code, 11 master, 12 promotion, 13 customer, 15 discount percent and 17 sell
     * price type. The list price is then picked by type. For example, with master 10.00, promotion
     * 8.00 and customer 9.00, type 1 gives 8.00, type 2 gives 9.00, and type 3 or any other value
     * gives 10.00. The resulting item is stored on the line and shown in both panels.
     */
    private void buildPriceItemObject(ResultSet rsPriceList) throws SQLException
    {
		BigDecimal costPrice = new BigDecimal(0.00);
		BigDecimal qty = new BigDecimal(0.00);
		Money selling = null;
		BigDecimal vatrate = new BigDecimal(1.00);
		BigDecimal discPercent = new BigDecimal(0.00);
		BigDecimal discount = new BigDecimal(0.00);
		listPrice = new BigDecimal(0.00);       
       
        try
        {
            short vatCode = rsPriceList.getShort(9);
            costPrice = new BigDecimal(rsPriceList.getDouble(8));
            standardPrice    = new BigDecimal(rsPriceList.getDouble(11));  //Standard/Master
            // The master, promotion and customer fields always show the raw column values,
            // whichever one is chosen as the list price.
            ftxUnitMasterPrice.setValue(standardPrice);

            promoPrice           = new BigDecimal(rsPriceList.getDouble(12));  //Promotion
            ftxUnitPromoPrice.setValue(promoPrice);
            listPrice = new BigDecimal(rsPriceList.getDouble(13));  //Customer
            ftxUnitCustomerPrice.setValue(listPrice);

            int sellPriceType    = rsPriceList.getInt(17);

            switch(sellPriceType)
            {
                case 1 : //promo rate is selected
                {
                    listPrice = promoPrice;
                    break;
                }
                case 2 : //customer price
                {
                    listPrice = listPrice;
                    break;
                }

                case 3 : //master price
                {
                    listPrice = standardPrice;
                    break;
                }
                default:
                {
                    listPrice = standardPrice;
                    break;
                }
            }

            discPercent = new BigDecimal(rsPriceList.getDouble(15));
            
            if (thisFixedVatCode != null)
            {
                vatCode = thisFixedVatCode.shortValue();
            }

            // The observer is detached while the cost, list price, discount and totals are set, so
            // update is not called mid-change; it is reattached after setTotals.
            removePriceItemObserver();
            thisPriceItem.setCostPrice(costPrice);
            thisPriceItem.setListPrice(listPrice);
            thisPriceItem.setDiscountPercentage(discPercent);

            thisPriceItem.setTotals();
            
            thisPriceItem.addObserver(this);
            // Stored on the line immediately, so the later applyAndSetPricesToScreen call from
            // displayDetails starts from this item.
            thisSaleLine.setPriceItem(thisPriceItem);
            
            // The same VAT precedence as in applyAndSetPricesToScreen; here productTypeChanged is
            // already true when reached from a selection.
            if (thisFixedVatCode == null)
            {
            //then we may need to reset price item to the master vat rates
            if (thisProductType != null && productTypeChanged == true)
            {
                Product aProduct = Product.findbyPK(thisProductType.getProduct());
                thisPriceItem.setVatRate(aProduct.getVcode());
            }
        }
        else
        {
            thisPriceItem.setVatRate(thisFixedVatCode.shortValue());
        }

            
            //Init panel
            panelUnitPrice.setPriceItem(thisPriceItem, true);
            panelUnitPrice.setCostEditable(false);
            panelTotalPrice.setPriceItem(thisPriceItem, true);
            panelTotalPrice.setCostEditable(false);
            
            // Only exemption locks the VAT field here; applyAndSetPricesToScreen also locks it for
            // a customer with their own code.
            if(thisCustomer != null && thisCustomer.isVatExempt())
            {
                panelUnitPrice.setVatCodeEnabled(false);
            }            
            
            
        }
        catch(SQLException e)
        {
            // Passed back to getPLUPrices, which wraps it in a RuntimeException.
            throw e;
        }       
        
    }


    /**
     * Service products skip all stock and serial checks. Other products are checked only when the
     * document requires allocation, with credit notes and invoices handled separately. Either
     * check returning false leaves the dialog open with nothing written. After the checks the
     * description, product type, prices and invoice timing are copied onto the line, and
     * readyToSave decides whether the dialog closes.
     */
    private void handleOK()
    {
        if(thisSaleLine.getMyProduct().isService())
        {
            //No serialisation required for services
        }
        else
        {
            if(thisDocument.isAllocationRequired())
            {
                if(thisDocument.isCreditNote())
                {
                    if(handleCreditNoteSerialization() == false)
                    {
                        //Serialization was cancelled
                        return;
                    }
                }
                else
                {
                    if(handleInvoiceSerialization() == false)
                    {
                        //Serialization was cancelled
                        return;
                    }
                
                }
           
            }
        }
        


        //Transfer collected data
        if(beanProductTypeDescription.getDescription().equals(thisProductType.getDescr()))
        {
            //Leave note text as it is
        }
        else
        {
            //Store the custom description
            thisSaleLine.setNoteText(beanProductTypeDescription.getDescription());
        }
        thisSaleLine.setProductType(thisProductType.getNsuk());

          // Both the standard price and the observed price item go back to the line, so edits made
          // through either price panel are kept.
          thisSaleLine.setStdPrice(standardPrice);
          thisSaleLine.setPriceItem(thisPriceItem);

        thisSaleLine.setInvoiceWhen((String)thisInvoiceWhenCBM.getSelectedShadow());

        //Confirm save - save data if all is OK
        try
        {
            // ok is set and the dialog disposed only when validation passes; a failure leaves the
            // dialog open for correction.
            thisSaleLine.readyToSave();
            ok = true;
            dispose();
        }
        catch(JDataUserException jdue)
        {
            String str = nullChecker == null ? null : (String)nullChecker.get(jdue.getColumnName());
            // The message names the column reported by the validation exception.
            JOptionPane.showMessageDialog(this,  jdue.getColumnName() + " must be filled before you can continue", "Not Enough Data Given",
                JOptionPane.ERROR_MESSAGE);
        }
        catch(Exception e)
        {
            // Any other failure is reported through Helper and also keeps the dialog open.
            Helper.errorMessageLogged(this, e, "System Error Occured");
        }

    }


    /**
     * Returns true straight away for lines that are not serial-tracked. Otherwise it may preload
     * the serials free for credit notes, then opens the allocation dialog in credit mode.
     * Cancelling there returns false after asking whether the credit note should still update
     * stock, and stores that answer as the document's allocation flag.
     */
    private boolean handleCreditNoteSerialization()
    {
        // The quantity field uses a BigDecimal format, which this cast relies on; intValue drops
        // any fraction, so 2.75 reaches the allocation dialog as 2.
        BigDecimal qty = (BigDecimal)ftxQuantity.getValue();
        
        //Is this item serial tracked
        if(thisSaleLine.isSerialTracked())
        {
            Customer myCust = Customer.findbyLocationCust((short)thisDocument.getDepot(), thisDocument.getCust());

            //Has this credit note being saved before i.e. opened from saved state
            if(thisSaleLine.getMyProductType().isnullMyFreeSerials())
            {
                //Nothing loaded therefore get free credit note serials
                ProductType pt = thisSaleLine.getMyProductType();
                
                //If there are allocated serials then skip freeserials
                if(thisSaleLine.getMyPtSerials().size() == 0)
                {
                    //Current free credit note serials to be substituted
                    thisSaleLine.getMyProductType().setMyFreeSerials(PtSerial.listPTSerialsFreeForCreditNote(pt.getNsuk(), myCust));
                }
            }
            
            //Serialisation dialog
            DlgSalesSerialAllocation dlg = new DlgSalesSerialAllocation(thisSaleLine, qty.intValue(), true, myCust);

            dlg.showMe();
            
            if(dlg.okClicked() == false)
            {
                //Serialisation cancelled
                if(thisDocument.isCreditNote())
                {
                    //Ask if stock should be updated yes or no
                    String aMsg = "Do you wish for this Credit Note\nto continue to update stock?";

                    int answer = JOptionPane.showConfirmDialog(this, aMsg, "Update Stock?",  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                    // 0 is JOptionPane.YES_OPTION; No or closing the prompt both turn allocation
                    // off.
                    if(answer == 0)
                    {
                        //Yes
                        thisDocument.setAllocationRequired(true);
                    }
                    else
                    {
                        //No
                        thisDocument.setAllocationRequired(false);
                    }
                }
                // Cancelled allocation always aborts OK, whatever was answered about stock.
                return false;
            }
        }
        
        return true;
    }


    /**
     * Skips items that are not regularly stocked. It compares the quantity with physical minus
     * allocated stock at the document's location. For example, 10 physical and 7 allocated leave
     * 3, so a quantity of 5 is short. A serial-tracked line that is short is refused outright,
     * while any other line may continue after confirmation. Serial-tracked lines then go through
     * the allocation dialog in sale mode.
     */
    private boolean handleInvoiceSerialization()
    {
        BigDecimal qty = (BigDecimal)ftxQuantity.getValue();
        BigDecimal qtyAvailable = new BigDecimal(0.00);
        
        //Only regularly stocked items are checked
        if(beanProductType.getProductType().isRegularlyStockedItem() == false)
        {
            return true;
        }
        
        
        //Determine if the required quantity is available
        try
        {
            //Full check done when serializing
            Stock thisStock = Stock.findbyLocationPT(thisDocument.getLocation(), thisSaleLine.getProductType());
            // Any failure here, including no stock record, leaves the available quantity at zero.
            qtyAvailable = thisStock.getQtyPhysical().subtract(thisStock.getQtyAllocated());
        }
        catch(Throwable t)
        {
            //No qoh
        }

        if(qtyAvailable.compareTo(qty) < 0)
        {
            if(thisSaleLine.isSerialTracked())
            {
                // A short serial-tracked line is refused outright, with no option to continue.
                Helper.msgBoxE(this, "Only " + qtyAvailable + " available at this location!", "Quantity not in Stock");

                return false;
            }

            String aMsg = "Only " + qtyAvailable + " available at this location!\nDo you wish to continue?";

            int answer = JOptionPane.showConfirmDialog(this, aMsg, "Continue?",  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            // 1 is JOptionPane.NO_OPTION; closing the prompt returns a different value and so
            // continues with the sale.
            if(answer == 1)
            {
                return false;
            }
            
        }



        //Is this item serial tracked
        if(thisSaleLine.isSerialTracked())
        {
            Customer myCust = Customer.findbyLocationCust((short)thisDocument.getDepot(), thisDocument.getCust());

            //Serialisation dialog
            DlgSalesSerialAllocation dlg = new DlgSalesSerialAllocation(thisSaleLine, qty.intValue(), false, myCust);

            dlg.showMe();
            
            // Cancelling the allocation leaves the dialog open with the line unchanged.
            if(dlg.okClicked() == false)
            {
                //Serialisation cancelled

                return false;                
            }
        }
        
        return true;
    }



    /**
     * Builds the layout and wires the listeners for quantity, product type, master price, invoice
     * timing, line type and the buttons. The price panels and OK start disabled until
     * displayDetails shows a product type.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlSaleDetails = new JPanel();
        lblAssetRegister = new JLabel();
        lblQuantity = new JLabel();
        beanProductTypeDescription = new beanDescription();
        // Each quantity and price field uses the two-decimal BigDecimal format that the casts in
        // the handlers depend on.
        ftxQuantity = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        beanProductType = new beanProductTypeSearch();
        pnlListPrices = new JPanel();
        lblPromotion = new JLabel();
        lblCustPrice = new JLabel();
        lblMasterPrice = new JLabel();
        ftxUnitPromoPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxUnitCustomerPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxUnitMasterPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        cboInvoiceWhen = new JComboBox<>();
        lblInvoiceWhen = new JLabel();
        jPanel6 = new JPanel();
        lblOriginalQty = new JLabel();
        ftxOriginalQuantity = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblLineType = new JLabel();
        cboLineType = new JComboBox<>();
        pnlUnit = new JPanel();
        panelUnitPrice = new PanelPriceItem();
        pnlTotal = new JPanel();
        panelTotalPrice = new PanelPriceTotal();
        panelControls = new JPanel();
        btnCancel = new JButton();
        btnOK = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Sale Line");
        pnlSaleDetails.setLayout(new GridBagLayout());

        pnlSaleDetails.setMinimumSize(new Dimension(405, 150));
        pnlSaleDetails.setPreferredSize(new Dimension(405, 150));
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
        // Every quantity value change reprices the observed item through
        // ftxQuantityPropertyChange.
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
        // Selections in the search bean drive the whole repricing path in
        // beanProductTypePropertyChange.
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

        // The promotion, customer and master fields start read-only and unfocusable; only
        // handleItemLoaded opens the master field for editing.
        ftxUnitPromoPrice.setBackground(new Color(255, 255, 204));
        ftxUnitPromoPrice.setEditable(false);
        ftxUnitPromoPrice.setHorizontalAlignment(JFormattedTextField.RIGHT);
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
        ftxUnitCustomerPrice.setHorizontalAlignment(JFormattedTextField.RIGHT);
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
        ftxUnitMasterPrice.setHorizontalAlignment(JFormattedTextField.RIGHT);
        ftxUnitMasterPrice.setFocusable(false);
        ftxUnitMasterPrice.setMinimumSize(new Dimension(80, 20));
        ftxUnitMasterPrice.setPreferredSize(new Dimension(80, 20));
        // User edits here override the item's list price; programmatic updates are filtered out
        // through programInControl.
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
        // A placeholder model; fillCombos replaces it with the shadow-coded one.
        cboInvoiceWhen.setModel(new DefaultComboBoxModel<>(new String[] {"Next Invoice", "Last Invoice"}));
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
        gridBagConstraints.insets = new Insets(1, 4, 1, 0);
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

        // A placeholder model; fillCombos replaces it with the LineType model.
        cboLineType.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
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

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(pnlSaleDetails, gridBagConstraints);

        pnlUnit.setLayout(new GridBagLayout());

        pnlUnit.setBorder(BorderFactory.createTitledBorder("Unit"));
        // The unit and total panels stay disabled until a product type is displayed.
        panelUnitPrice.setEnabled(false);
        panelUnitPrice.setNextFocusableComponent(btnOK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlUnit.add(panelUnitPrice, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        getContentPane().add(pnlUnit, gridBagConstraints);

        pnlTotal.setLayout(new GridBagLayout());

        pnlTotal.setBorder(BorderFactory.createTitledBorder("Total"));
        panelTotalPrice.setEnabled(false);
        pnlTotal.add(panelTotalPrice, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        getContentPane().add(pnlTotal, gridBagConstraints);

        panelControls.setLayout(new GridBagLayout());

        btnCancel.setFont(new Font("Dialog", 0, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        panelControls.add(btnCancel, gridBagConstraints);

        btnOK.setFont(new Font("Dialog", 0, 11));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        // OK stays disabled until displayDetails has shown a product type.
        btnOK.setEnabled(false);
        btnOK.setMaximumSize(new Dimension(75, 25));
        btnOK.setMinimumSize(new Dimension(75, 25));
        btnOK.setPreferredSize(new Dimension(75, 25));
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        panelControls.add(btnOK, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(panelControls, gridBagConstraints);

        // Sizes the dialog for the initial layout; init packs again after its visibility changes.
        pack();
    }//GEN-END:initComponents


    private void cboLineTypePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_cboLineTypePropertyChange

    }//GEN-LAST:event_cboLineTypePropertyChange


    /**
     * Prints the selected line-type code; the selection is not stored on the line.
     */
    private void cboLineTypeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboLineTypeActionPerformed

System.out.println("Line type : " + thisLineTypeCBM.getSelectedShadow());

    }//GEN-LAST:event_cboLineTypeActionPerformed

    /**
     * Ignores property changes other than "value", a missing item and programmatic updates. When
     * the entered price differs from the item's displayed list price, it becomes the new list
     * price, the existing discount percentage is applied again and totals are recomputed.
     * compareTo ignores scale, so 10.0 and 10.00 count as equal and cause no change.
     */
    private void ftxUnitMasterPricePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxUnitMasterPricePropertyChange

        if(evt.getPropertyName().equals("value"))
        {
            if(thisPriceItem == null)
                return;

            if(programInControl)
                return;

            if(ftxUnitMasterPrice.getValue() != null && ftxUnitMasterPrice.getValue() instanceof BigDecimal)
            {
                BigDecimal aBD = (BigDecimal)ftxUnitMasterPrice.getValue();

                if(aBD.compareTo(thisPriceItem.getListPriceDisplay()) != 0)
                {
                    //Override the list price with the entered master price
                    thisPriceItem.setListPrice((BigDecimal)ftxUnitMasterPrice.getValue());
                    // Re-applies the current percentage so the discount is set again after the
                    // list price change and before setTotals.
                    thisPriceItem.setDiscountPercentage(thisPriceItem.getDiscountPercentage());
                    thisPriceItem.setTotals();
                }
            }
        }
    }//GEN-LAST:event_ftxUnitMasterPricePropertyChange


    private void cboInvoiceWhenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboInvoiceWhenActionPerformed
    }//GEN-LAST:event_cboInvoiceWhenActionPerformed

    /**
     * Reacts only to user selections of the "ProductType" property. A cleared search re-runs init
     * and disables the price panels, and a redundant type is rejected and cleared. A valid type is
     * registered with the document, copied onto the line with the product's VAT code and invoice
     * timing, and then priced. Prices are fetched before handleItemLoaded and displayDetails so
     * that displayDetails keeps the fetched prices.
     */
    private void beanProductTypePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanProductTypePropertyChange
        if(programInControl)
            return;

        if(evt.getPropertyName().equals("ProductType"))
        {
            thisProductType = beanProductType.getProductType();

           if(thisProductType == null)
            {
                thisProductType = null;
                init();

                panelUnitPrice.setEnabled(false);
                panelTotalPrice.setEnabled(false);

                return;
            }
            if(thisProductType.isRedundant())
            {
                Helper.msgBoxI(this, "This Product Type is redundant", "Invalid Product");
                thisProductType = null;
                beanProductType.setObject(thisProductType);
                beanProductType.requestFocus();
                return;
            }
            // The document returns the product type instance the line should use, which replaces
            // the one from the bean.
            thisProductType = thisDocument.addProductType(thisProductType);

            thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));
            productTypeDescription = thisProductType.getDescription();

            Money mon = new Money( SystemConfiguration.getHomeCurrency(), thisProductType.getUnitCost());
            // The Vat record is looked up from the product's VAT code so that its code can be
            // stored on the line.
            mon.setVat(Vat.findbyPK(new Short(thisProduct.getVcode())));

            // Must precede displayDetails, whose zero-type guard reads the line's product type.
            thisSaleLine.setProductType(thisProductType);

            //Store vat code as per master product
            thisSaleLine.setVcode(mon.getVat().getCod());
            thisSaleLine.setInvoiceWhen(thisProduct.getInvoiceWhen());
            this.thisInvoiceWhenCBM.setSelectedViaShadow(thisProduct.getInvoiceWhen());

            //Setup new price factors
            productTypeChanged = true;

            //Retrieve pricing details
            getPLUPrices();

            //Init prices after load
            handleItemLoaded();

            //Init display
            displayDetails();

            panelUnitPrice.setEnabled(true);
            panelTotalPrice.setEnabled(true);


            //Vat rate handling for customers that are vat exempt
            if(thisCustomer != null && thisCustomer.isVatExempt())
            {
                // Repeats the exempt lock after displayDetails and applyAndSetPricesToScreen have
                // reset the panels.
                panelUnitPrice.setVatCodeEnabled(false);
            }

            
        }



    }//GEN-LAST:event_beanProductTypePropertyChange

    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed

        handleOK();

    }//GEN-LAST:event_btnOKActionPerformed

    /**
     * Only hides the dialog; changes already pushed to the line during product-type selection and
     * price building stay on it.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        ok = false;
        setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Copies each new quantity into the observed item and recomputes its totals; update then
     * refreshes the master price field from the item.
     */
    private void ftxQuantityPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxQuantityPropertyChange

        if(evt.getPropertyName().equals("value"))
        {
            if(thisPriceItem == null)
                return;

            thisPriceItem.setQuantity((BigDecimal)ftxQuantity.getValue());
            thisPriceItem.setTotals();
        }

    }//GEN-LAST:event_ftxQuantityPropertyChange


    /**
     * Opens the editor with no document and no line.
     */
    public static void main(String args[]) {
        new dlgSalesLineEditor(null, null).show();
    }//GEN-END:main


    /**
     * Observer callback from the price item that mirrors its displayed list price into the master
     * price field. The early return for a missing item still passes through finally, so the flag
     * is always cleared.
     */
    public void update(Observable observable, Object obj)
    {
        //If called directly then need to set programInControl to true first!
        try
        {
            programInControl = true;
            if(thisPriceItem == null)
                return;

            //programInControl stops the master price listener reacting to this change
            ftxUnitMasterPrice.setValue(thisPriceItem.getListPriceDisplay());
        }
        finally
        {
            programInControl = false;
        }
    }

    // Variables declaration - do not modify
    private beanProductTypeSearch beanProductType;
    private beanDescription beanProductTypeDescription;
    private JButton btnCancel;
    private JButton btnOK;
    private JComboBox cboInvoiceWhen;
    private JComboBox cboLineType;
    private JFormattedTextField ftxOriginalQuantity;
    /**
     * Holds a BigDecimal, which the handlers cast it to.
     */
    private JFormattedTextField ftxQuantity;
    private JFormattedTextField ftxUnitCustomerPrice;
    private JFormattedTextField ftxUnitMasterPrice;
    private JFormattedTextField ftxUnitPromoPrice;
    private JPanel jPanel6;
    private JLabel lblAssetRegister;
    private JLabel lblCustPrice;
    private JLabel lblInvoiceWhen;
    private JLabel lblLineType;
    private JLabel lblMasterPrice;
    private JLabel lblOriginalQty;
    private JLabel lblPromotion;
    private JLabel lblQuantity;
    private JPanel panelControls;
    private PanelPriceTotal panelTotalPrice;
    private PanelPriceItem panelUnitPrice;
    private JPanel pnlListPrices;
    private JPanel pnlSaleDetails;
    private JPanel pnlTotal;
    private JPanel pnlUnit;
    // End of variables declaration//GEN-END:variables

}
