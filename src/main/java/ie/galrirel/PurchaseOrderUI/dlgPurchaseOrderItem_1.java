/*
 * Lets the user edit one purchase order detail line: a product type (optionally reached through a
 * plant item and one of its parts), a nominal, a VAT rate, an order type, a quantity and an
 * expected unit cost, with VAT and totals worked out as values change. The constructor builds the
 * components and sets up the models from the PO header's currency and agreed rate and from the
 * supplier's VAT code. When the passed PoDetail already has a product type, the constructor fills
 * the fields from it. Component listeners lead to handleProductChanged, handlePlantChanged,
 * handlePartNameChanged and recalculateMoneyValues, which share the myMoney object. The
 * afterInitialization flag keeps the first three quiet until construction ends. OK validates,
 * copies the values into the PoDetail, may save a mileage against the chosen single item, calls
 * virtualSave, sets ok and fires "dlg_PO_finished"; Cancel calls cancel on the PoDetail instead.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalAncestorChecker;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductEditor;
import ie.galrirel.accounts.stock.ProductSession;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.PdescParts;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.SinglesExt;

import java.awt.GridBagConstraints;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;

/**
 * This dialog allows user to edit a PO detail line.
 */
public class dlgPurchaseOrderItem_1 extends DCSDialog implements Observer {
  /**
   * Combo models for VAT rate, order type and plant parts. The first two are built in init; the
   * parts model stays null until a plant item is chosen in handlePlantChanged, and
   * handlePartNameChanged relies on that null to ignore part events that come before any plant
   * search.
   */
  private DCSComboBoxModel
      thisVatRateCBM = null,
      thisOrderTypeCBM = null,
      thisPartsCBM = null;
  /**
   * The detail line being edited. Only handleOK writes the dialog's values into it; the Cancel
   * button calls its cancel method instead.
   */
  private PoDetail thisPoDetail = null;        //pass in
  /**
   * Part last taken from the part combo; when it is non-null at OK time, its part name is copied
   * onto the detail line.
   */
  private PdescParts thisPdescParts = null;
  /**
   * Supplies the default VAT code, the currency and agreed rate used for foreign pricing, and the
   * code used to look up supplier references for a product type.
   */
  private Supplier mySupplier = null;
  /**
   * Working money value in the PO header's currency and at the header's agreed rate.
   * recalculateMoneyValues sets its VAT and foreign value, and handleOK passes this same object to
   * setExpectedUnitCost, so the stored cost is whatever the last recalculation left here.
   */
  private Money myMoney;
  /**
   * Becomes true only at the end of a successful handleOK; callers read it through ok().
   */
  private boolean ok = false;
  /**
   * Stays false while the constructor runs, so events raised while fields are being filled from
   * the stored line do not fire handlers that would replace stored values with product defaults.
   */
  private boolean afterInitialization = false;
  /**
   * Header's agreed rate, kept only when the header has one and it is not zero; otherwise it stays
   * null when handed to each Money built here.
   */
  private BigDecimal agreedRate = null;
  /**
   * Exchange record of the header currency; its code becomes the foreign currency of myMoney and
   * of the display money in displayDetails.
   */
  private ForeignExchange exchange = null;
  /**
   * When true, most line fields are disabled for a line that is already persistent; see init.
   */
  private boolean lockEditting = false;

  /**
   * Opens the dialog with editing not locked.
   */
  public dlgPurchaseOrderItem_1(PoDetail pod, Supplier aSupplier) {
    this(pod, aSupplier, false);
  }

  /** Creates new form dlgPurchaseOrderItem_1 */
  public dlgPurchaseOrderItem_1(PoDetail pod, Supplier aSupplier, boolean lockEditting) {

    // Must run first, because every later step works on the components it creates.
    initComponents();
    this.lockEditting = lockEditting;
    // Ties the read-only nominal description to the nominal search so the description follows the
    // chosen nominal.
    beanPurchaseNominalDescription.attachTo(beanNominal);
    thisPoDetail = pod;
    mySupplier = aSupplier;
    // Runs before init so that pack() in init sizes the window with the plant fields already
    // hidden when plant items are not allowed; GridBagLayout leaves invisible components out of
    // the layout.
    initPlantVisible();
    init(); // sets up CBM's and local objects
    // A product type of 0 marks a line with no product yet, so there is nothing to show and the
    // fields keep init's defaults.
    if (thisPoDetail.getProductType() != 0) {
      displayDetails();
    }
    // Reselects the stored plant item. If the search bean fires its Plant event now,
    // handlePlantChanged ignores it because afterInitialization is still false, so no parts model
    // is built here.
    if (thisPoDetail.hasSingleItem()) {
      beanPlantSearch.setSelectedObject(thisPoDetail.getSingleItem());
    }
    // From here on, the plant, part and product handlers respond to user changes.
    afterInitialization = true;
  }

  /**
   * Wires the OK and Cancel actions, reads the header's agreed rate and currency into myMoney,
   * loads the VAT, order type and cost centre models, disables fields when locking applies, fixes
   * the window size and sets the nominal checker. The constructor calls it after initComponents
   * and initPlantVisible.
   */
  private void init() {
    jForeignSupplier.setVisible(false);
    Action[] actions = {OK_ACTION, CANCEL_ACTION};
    super.setActions(actions);
    super.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // Cancel tells the detail line to cancel its edits before disposing; ok stays false.
        if (isEventFiredByAction(e, CANCEL_ACTION)) {
          thisPoDetail.cancel();
          dispose();
        }
        else if (isEventFiredByAction(e, OK_ACTION)) {
          // handleOK disposes the dialog only when validation and every save succeed; otherwise
          // the dialog stays open.
          handleOK();
        }
      }
    });
    super.makeCancellable(getButtonForAction(CANCEL_ACTION));
    this.getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
    
    // Closing the window hides and disposes it without calling cancel on the detail line; ok stays
    // false.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
      }
    });

    // A missing or zero agreed rate leaves agreedRate null, so the Money objects get no agreed
    // rate from the header.
    if (!thisPoDetail.getMyHead().isnullAgreedRate()
        && thisPoDetail.getMyHead().getAgreedRate().compareTo(Helper.ZERO) != 0) {
      agreedRate = thisPoDetail.getMyHead().getAgreedRate();
    }
    // Looked up by the header's currency code.
    exchange = ForeignExchange.findbyPK(thisPoDetail.getMyHead().getCurrency());
    // Starts at zero; recalculateMoneyValues sets the real foreign value each time the expected
    // cost is present.
    myMoney = new Money(new BigDecimal("0"));
    myMoney.setForeignCurrency(exchange.getCod());
    myMoney.setAgreedRate(agreedRate);
    // The supplier's VAT code, when set and non-zero, is preselected here; handleProductChanged
    // then takes the product's VAT code only when the supplier has none.
    thisVatRateCBM = Vat.getCBMWithResaleDesc();
    this.cboVatRate.setModel(thisVatRateCBM);
    if((!mySupplier.isnullVatcode()) && mySupplier.getVatcode() != 0){
      thisVatRateCBM.setSelectedViaShadow(Vat.findbyPK(new Short(mySupplier.getVatcode())));
    }

    // Each entry pairs display text with its integer order type code; handleOK casts the selected
    // shadow back to Integer.
    thisOrderTypeCBM = new DCSComboBoxModel();
    thisOrderTypeCBM.addElement(PoDetail.STOCK_ORDER_TXT, PoDetail.STOCK_ORDER);
    thisOrderTypeCBM.addElement(PoDetail.XHIRE_ORDER_TXT, PoDetail.XHIRE_ORDER);
    this.cboOrderType.setModel(thisOrderTypeCBM);

    // The cost centre is loaded and set from the detail line but stays hidden until showCC is
    // called. When setCostCentre selects nothing, the index is -1 and the first entry is chosen,
    // so handleOK always finds a cost centre to read.
    comboCC.loadModel();
    comboCC.setCostCentre(thisPoDetail.getCC());
    comboCC.setVisible(false);
    if (comboCC.getSelectedIndex() == -1) { // not loaded
      comboCC.setSelectedIndex(0);
    }
    // Locking applies only to a line that is already persistent; a new line stays fully editable
    // even when lockEditting is true. The nominal and VAT rate are not in this list and stay
    // editable.
    if (thisPoDetail.isPersistent() && lockEditting == true) {
      Helper.setComponentEnabled(beanPlantSearch, false);
      Helper.setComponentEnabled(ftxtMileage, false);
      Helper.setComponentEnabled(cboPartName, false);
      Helper.setComponentEnabled(beanProductType, false);
      Helper.setComponentEnabled(btnNewProduct, false);
      Helper.setComponentEnabled(cboOrderType, false);
      Helper.setComponentEnabled(ftxtQtyOrder, false);
      Helper.setComponentEnabled(ftxExpCost, false);
      Helper.setComponentEnabled(txtProductTypeDesc, false);
      Helper.setComponentEnabled(comboCC, false);
    }
    // Packs to the preferred size, then makes that size the minimum and turns off resizing, so the
    // layout stays at its packed size.
    this.pack();
    this.setMinimumSize(this.getSize());
    setResizable(false);// no point this window can grow or shrink
      // The nominal search gets a NominalAncestorChecker built from the account code of the
      // reserved account named sales_account, with false as its second argument.
      beanNominal.setNominalChecker(new NominalAncestorChecker(ReservedAccount.findByKeyName("sales_account").getAccountCode(), false));
  }

  /**
   * When configuration disallows plant items on PO detail lines, hides all seven plant, mileage
   * and part components. A hidden plant search also makes handleOK skip its plant and mileage
   * saving, since that step tests beanPlantSearch.isVisible().
   */
  private void initPlantVisible() {
    if (SystemConfiguration.isPODetailPlantItemAllowed() == false) {
      lblPlantCode.setVisible(false);
      beanPlantSearch.setVisible(false);
      beanPlantDescription.setVisible(false);
      lblMileage.setVisible(false);
      ftxtMileage.setVisible(false);
      lblPartName.setVisible(false);
      cboPartName.setVisible(false);
    }
    else {
      // Only when plant items are allowed does the plant description follow the plant search.
      beanPlantDescription.attachTo(beanPlantSearch);
    }
  }

/*
* Display the details of the current POD object in this
* dialog prior to any editting being done.
*/
  private void displayDetails() {
    // Loads the stored product type and VAT code; the product type also supplies the fallback
    // description below.
    ProductType myProductType = ProductType.findbyPK(new Integer(thisPoDetail.getProductType()));
    thisVatRateCBM.setSelectedViaShadow(Vat.findbyPK(new Short(thisPoDetail.getVat())));
    // An empty stored nominal code gives a blank Nominal instead of a lookup.
    if ("".equals(thisPoDetail.getNominal())) {
      beanNominal.setNominal(new Nominal());
    }
    else {
      beanNominal.setNominal(Nominal.findbyPK(thisPoDetail.getNominal()));
    }
    // Order type is selected by its Integer code, matching the shadows added in init.
    thisOrderTypeCBM.setSelectedViaShadow(new Integer(thisPoDetail.getOrderType()));
    beanProductType.setProductType(myProductType);
    ftxtQtyOrder.setValue(thisPoDetail.getQtyOrdered());
    // Builds a display Money in the header currency at the header's agreed rate, sets the stored
    // base value and then the stored foreign unit cost, and shows the foreign value in the cost
    // field.
    Money money = new Money(new BigDecimal("0"));
    money.setForeignCurrency(exchange.getCod());
    money.setAgreedRate(agreedRate);
    money.setBaseValue(thisPoDetail.getExpectedUnitCost().getBaseValue());
    money.setForeignValue(thisPoDetail.getUnitcostExpFor());
    ftxExpCost.setValue(money.getForeignValue());
    // A stored note takes the place of the product description; handleOK writes a note only when
    // the text differs from the product's description.
    if (thisPoDetail.getNoteText() != null) {
      txtProductTypeDesc.setText(thisPoDetail.getNoteText());
    }
    else {
      txtProductTypeDesc.setText(myProductType.getDescription());
    }
    // Quantity text is selected and focused so the user can type over it straight away.
    ftxtQtyOrder.selectAll();
    // Fills the VAT, total and conversion fields from the values just set.
    recalculateMoneyValues();
    ftxtQtyOrder.requestFocus();
  }

  /**
   * When the user picks a plant item, builds the part combo from the parts of that item's plant
   * description. A cleared selection leaves the previous parts model and chosen part in place.
   */
  public void handlePlantChanged() {
    if (!afterInitialization) {
      return;
    }
    SingleItem mySingle = (SingleItem) beanPlantSearch.getSelectedObject();
    if (mySingle == null) {
      return;
    }
    PlantDesc thisPlantDesc = PlantDesc.findbyPK(mySingle.getPdesc());
    thisPartsCBM = thisPlantDesc.buildPartsCBM();
    cboPartName.setModel(thisPartsCBM);
  }

  /**
   * Stores the part chosen in the part combo and sets the product type search to that part's
   * product type. With no selection, thisPdescParts keeps the part chosen before.
   */
  public void handlePartNameChanged() {
    if (!afterInitialization) {
      return;
    }
    if (thisPartsCBM == null) {
      return; // no search done
    }
    if (thisPartsCBM.getSelectedShadow() != null) {
      thisPdescParts = (PdescParts) thisPartsCBM.getSelectedShadow();
      beanProductType.setProductType(ProductType.findbyPK(thisPdescParts.getProductType()));
    }
  }

  /**
   * Triggered when the user has pressed return or tabbed
   * off the beanProductType field.
   */
  public void handleProductChanged() {
    // Chooses the unit price source by counting active supplier references for this product type
    // and supplier. More than one opens dlgSupplierRefs: OK takes that reference's cost, anything
    // else falls back to the product type's cost. Exactly one takes that reference's cost. None,
    // or a JDataNotFoundException, takes the product type's cost. In each fallback the price goes
    // through setForeignPrice when the supplier's currency is not the home currency. The method
    // then fills the cost, nominal, description and VAT rate and recalculates.
    if (!afterInitialization) {
      return;
    }
    ProductType myProductType = beanProductType.getProductType();
    // A cleared product type only blanks the description; money fields keep their values.
    if (myProductType == null) {
      txtProductTypeDesc.setText("");
      return;
    }
    System.out.println("check redundancy");
    // A redundant product type is refused: the search and every money field are cleared so nothing
    // priced from it is left on screen.
    if (myProductType.isRedundant()) {
      Helper.msgBoxI(this, "This Product Type is redundant", "Invalid Product");
      beanProductType.setProductType(null);
      this.ftxExpCost.setValue(null);
      this.ftxTotalExpCost.setValue(null);
      this.ftxVat.setValue(null);
      this.ftxTotalVat.setValue(null);
      this.ftxExpCostIncVat.setValue(null);
      this.ftxTotalExpCostIncVat.setValue(null);
      txtConversion.setText("");
      return;
    }
    // The product behind the product type supplies the purchase nominal and the VAT code used
    // below.
    Product myProduct = Product.findbyPK(new Integer(
        myProductType.getProduct()));
    ProductTypeSupplier ptsupp = null;
    Money mon = new Money(new BigDecimal("0.00"));
    try {
      // Hidden at the start of each pricing pass; only setForeignPrice shows it again.
      jForeignSupplier.setVisible(false);
      int refCount = ProductTypeSupplier.countActiveRefs(myProductType.getNsuk(), mySupplier.getCod());
      // Several active references: the user picks one in a modal chooser.
      if (refCount > 1) {
        dlgSupplierRefs dlg = new dlgSupplierRefs(myProductType.getNsuk(), mySupplier.getCod());
        dlg.showMe(false);
        // Only a confirmed choice uses a supplier reference; closing the chooser any other way
        // falls back to the product type's price.
        if (dlg.getReturnStatus() == dlgSupplierRefs.RET_OK) {
          ptsupp = ProductTypeSupplier.findbyPK(dlg.getNsuk());
          mon = ptsupp.getUnitCostAsMoney();
        }
        else {
          mon = myProductType.getUnitCostAsMoney();
          if (mySupplier.getCurrency().equals(SystemConfiguration.getHomeCurrency())) {
            mon = myProductType.getUnitCostAsMoney();
            jForeignSupplier.setVisible(false);
          }
          else { /* Foreign Currency - set money object */
            setForeignPrice(myProductType, mon);
          }
        }
      }
      else if (refCount == 0) {
        mon = myProductType.getUnitCostAsMoney();
        if (mySupplier.getCurrency().equals(SystemConfiguration.getHomeCurrency())) {
          jForeignSupplier.setVisible(false);
        }
        else { /* Foreign Currency - set money object */
          setForeignPrice(myProductType, mon);
        }
      }
      else { // pick the 1 in the list
          // Exactly one active reference, so it is used without asking.
          ptsupp = ProductTypeSupplier.getActiveRef(myProductType.getNsuk(), mySupplier.getCod());
        mon = ptsupp.getUnitCostAsMoney();
      }
    }
    catch (JDataNotFoundException jdnfe) {
      mon = myProductType.getUnitCostAsMoney();
      if (mySupplier.getCurrency().equals(SystemConfiguration.getHomeCurrency())) {
        jForeignSupplier.setVisible(false);
      } else { /* Foreign Currency - set money object */
        setForeignPrice(myProductType, mon);

      }
    }
    mon.getBaseValue();
    // Puts the chosen foreign unit cost into the editable cost field; its value listener
    // recalculates when the value changes, and the explicit call at the end covers a VAT change
    // made below.
    this.ftxExpCost.setValue(mon.getForeignValue());
    String purchaseNominal = myProduct.getPurchaseNominal();
    // An empty purchase nominal is treated like a missing one and gives a blank Nominal.
    if ("".equals(purchaseNominal)) {
      purchaseNominal = null; // sanity checking...
    }
    if (purchaseNominal == null) {
      beanNominal.setNominal(new Nominal());
    }
    else {
      beanNominal.setNominal(Nominal.findbyPK(purchaseNominal));
    }
    // Trimmed here because handleOK compares the trimmed text with the trimmed product description
    // to decide whether to save a note.
    txtProductTypeDesc.setText(myProductType.getDescr().trim());
    /* only use the vat rate stored on the product when the supplier
     * has no vat code of its own */
    if (mySupplier.isnullVatcode() || mySupplier.getVatcode() == 0) {
      // Product's VAT code is used only when the supplier has no usable VAT code of its own.
      thisVatRateCBM.setSelectedViaShadow(Vat.findbyPK(myProduct.getVcode()));
    }
    // so now we have a vat rate
    recalculateMoneyValues();
  }

  /**
   * Converts the product type's unit cost into the supplier's currency and writes it into mon,
   * which the caller then reads. The rate is the supplier's agreed rate when it is non-zero,
   * otherwise today's rate from the home currency. For example, a unit cost of 10.00 at a rate of
   * 1.20 gives a foreign value of 12.0000. The warning label is then shown.
   */
  private void setForeignPrice(ProductType myProductType, Money mon) {
    mon.setForeignCurrency(mySupplier.getCurrency());
    if (mySupplier.getAgreed().compareTo(new BigDecimal(0)) != 0) {
      mon.setAgreedRate(mySupplier.getAgreed()); // or find rate in force for this date ?
    }
    else {
      mon.setAgreedRate(ForeignExchange.getRateFromHomeCurrency(mySupplier.getCurrency(),
          new Date()));
    }
    mon.setForeignValue(myProductType.getUnitCost().multiply(mon.
        getRateUsed()));
    jForeignSupplier.setVisible(true);
  }

  /**
   * Clears every derived field first so that no stale figure stays on screen when the cost or
   * quantity is missing. Without a cost it stops there; without a quantity it fills only the unit
   * VAT and unit price including VAT. Otherwise each unit figure is multiplied by the quantity. If
   * Money gives VAT of 2.10 on a cost of 10.00, a quantity of 3 gives totals of 30.00, 6.30 and
   * 36.30.
   */
  private void recalculateMoneyValues() {
    // immedaitely get rid of the OBVIOUS problems !
    ftxVat.setValue(null);
    ftxTotalVat.setValue(null);
    ftxExpCostIncVat.setValue(null);
    ftxTotalExpCost.setValue(null);
    ftxTotalExpCostIncVat.setValue(null);
    txtConversion.setText("");
    if (ftxExpCost.getValue() == null) {
      return;
    }
    BigDecimal expCost = (BigDecimal) ftxExpCost.getValue();
    // Sets myMoney, the object handleOK stores, to the VAT in the combo and the typed cost, so the
    // saved cost always matches the last recalculation.
    myMoney.setVat( (Vat) thisVatRateCBM.getSelectedShadow());
    myMoney.setForeignValue(expCost);
    System.out.println("updated my money to " + myMoney);
    ftxVat.setValue(myMoney.getForeignVatValue());
    ftxExpCostIncVat.setValue(myMoney.getForeignValueIncVat());
    // Unit values are already shown; the totals need a quantity.
    if (ftxtQtyOrder.getValue() == null) {
      return;
    }
    BigDecimal qty = (BigDecimal) ftxtQtyOrder.getValue();
    ftxTotalExpCost.setValue(myMoney.getForeignValue().multiply(qty));
    ftxTotalVat.setValue(myMoney.getForeignVatValue().multiply(qty));
    ftxTotalExpCostIncVat.setValue(myMoney.getForeignValueIncVat().multiply(qty));
    // Conversion text comes from Money for the whole quantity.
    txtConversion.setText(myMoney.getBaseCurrencyDescription(qty));
  }


  /**
   * Collects one line per failed check, each starting with a newline; an empty string means the
   * line may be saved. A zero or negative expected cost passes, since only null is rejected.
   */
  private String getErrorMessages() {
    StringBuffer result = new StringBuffer();
    if (beanProductType.getProductType() == null) {
      result.append("\nProduct type not chosen");
    }
    if (beanNominal.getNominal() == null) {
      result.append("\nNominal not chosen");
    }
    BigDecimal qty = (BigDecimal) ftxtQtyOrder.getValue();
    // BigDecimal.compareTo returns -1, 0 or 1, so any value other than 1 (null, 0, 0.00 or a
    // negative) is rejected; only a quantity strictly above zero passes.
    if (qty == null || qty.compareTo(new BigDecimal(0)) != 1) {
      result.append("\nQuantity not valid");
    }
    BigDecimal expCost = (BigDecimal) ftxExpCost.getValue();
    if (expCost == null) {
      result.append("\nExpected cost is mandatory");
    }
    // Runs after the checks, and its result is not added to the returned text.
    beanNominal.triggerValidation();
    return result.toString();
  }

  /**
   * Validates, then copies the dialog's values into the detail line, handles the plant item and
   * mileage when plant fields are shown, and calls virtualSave. Any exception thrown here leaves
   * the dialog open with ok still false. The single item extension can already be saved when the
   * detail line's save then fails.
   */
  private void handleOK() {
    SingleItem thisSingleItem;
    String errorMessages = getErrorMessages();
    if (errorMessages.length() > 0) {
      Helper.msgBoxE(this, "The following errors were found:\n" + errorMessages, "Errors");
      return;
    }
    // The note is written only when the edited text differs from the product's trimmed
    // description; when they match, setNoteText is not called.
    if (!beanProductType.getProductType().getDescr().trim().equals(txtProductTypeDesc.getText().trim())) {
      thisPoDetail.setNoteText(txtProductTypeDesc.getText().trim()); // only save if not same as master product
    }
    // init made sure a cost centre is selected, even while the combo is hidden.
    thisPoDetail.setCC(comboCC.getCostCentre().getCod());
    thisPoDetail.setNominal(beanNominal.getNominal().getCod());
    thisPoDetail.setOrderType( (Integer) thisOrderTypeCBM.getSelectedShadow());
    thisPoDetail.setQtyOrdered( (BigDecimal) ftxtQtyOrder.getValue());
    // Passes myMoney itself, which holds the VAT and foreign value from the last recalculation.
    thisPoDetail.setExpectedUnitCost(myMoney);
    thisPoDetail.setProductType(beanProductType.getProductType().getNsuk());
    // Both the product type number and the product type object are set on the detail line.
    thisPoDetail.setMyProductType(beanProductType.getProductType());
    // Plant data is stored only when plant items are allowed (the search is visible) and a
    // SingleItem is selected.
    if (beanPlantSearch.isVisible()) {
      if (beanPlantSearch.getSelectedObject() != null) {

        if (beanPlantSearch.getSelectedObject() instanceof SingleItem) {
          thisSingleItem = (SingleItem) beanPlantSearch.getSelectedObject();
          thisPoDetail.setSingleItem(thisSingleItem);
          // The part name is stored only if a part was chosen since the dialog opened.
          if (thisPdescParts != null) {
            thisPoDetail.setPartName(thisPdescParts.getPartName());
          }
          // The mileage field's formatter is expected to give an Integer; an empty field gives
          // null and leaves the detail's mileage unchanged.
          Integer miles = (Integer) this.ftxtMileage.getValue();
          if (miles != null) {
            thisPoDetail.setMileage(miles);
          }
          // also save mileage read against the single item ext
          SinglesExt thisSinglesExt = thisSingleItem.getMySinglesExt();
          if (miles != null) {
            thisSinglesExt.setLastMileageRead(miles);
            thisSinglesExt.setLastMileageDate(SystemInfo.getOperatingDate());
          }
          // A duplicate key becomes an ApplicationException with a message for the user; any other
          // data error is wrapped in a JDataRuntimeException.
          try {
            thisSinglesExt.save();
          }
          catch (JDataRuntimeException jRun) {
            if (Helper.isCausedByDuplicate(jRun) == true) {
              throw new ApplicationException("A singles item with the same asset reg., description or code\n" +
                                             "already exists!");
            }
            else { // wrap the original exception
              throw new JDataRuntimeException("Error saving single item", jRun);
            }
          }
          catch (JDataUserException jDataUser) {
            throw new JDataRuntimeException("Error saving single item", jDataUser);
          }
        }
      }
    }
    try {
      // A user-level data error from the detail save is wrapped in a JDataRuntimeException, so the
      // dialog stays open.
      thisPoDetail.virtualSave();
    }
    catch (JDataUserException exc) {
      throw new JDataRuntimeException("Error saving podetail", exc);
    }
    // ok becomes true only here, after every save has succeeded. Listeners of "dlg_PO_finished"
    // run after dispose, with ok() already true.
    ok = true;
    dispose();
    firePropertyChange("dlg_PO_finished", false, true);
  }

  /**
   * Makes quantity and cost read-only, leaves only Cancel, marks the title and disables the
   * product type search. Other fields keep their enabled state. It works on an already built
   * dialog, so it is called after construction.
   */
  public void viewOnly() {
    ftxtQtyOrder.setEditable(false);
    ftxExpCost.setEditable(false);
    setActions(new Action[] {CANCEL_ACTION}); // no OK - just leave cancel
    setTitle(getTitle() + " [READ ONLY]");
    beanProductType.setEnabled(false);
  }

  /**
   * The cost centre combo is hidden in init and appears only when the caller asks for it.
   */
  public void showCC() {
    comboCC.setVisible(true);
  }


  /**
   * True only after OK has validated and saved; Cancel, window close or a failed save leave it
   * false.
   */
  public boolean ok() {
    return ok;
  }

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the FormEditor.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // Lays the form out on a GridBagLayout: rows 0 to 2 hold plant, mileage and part; rows 3 to 5
    // hold product type, order type and quantity; rows 8 to 11 hold cost, VAT, price including VAT
    // and conversion; row 12 holds the foreign currency warning. Column 6 holds the descriptions,
    // nominal and cost centre.
    bgpLineType = new javax.swing.ButtonGroup();
    lblQtyOrder = new javax.swing.JLabel();
    ftxtQtyOrder = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
    srlProductTypeDesc = new javax.swing.JScrollPane();
    txtProductTypeDesc = new javax.swing.JTextArea();
    lbl_ProductType = new javax.swing.JLabel();
    lblUnitPrice = new javax.swing.JLabel();
    lblVatRate = new javax.swing.JLabel();
    cboVatRate = new javax.swing.JComboBox();
    lblUnitPriceIncVat = new javax.swing.JLabel();
    ftxExpCost = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal4());
    ftxExpCostIncVat = new javax.swing.JFormattedTextField(Helper.getFormatBigDecimal4());
    ftxVat = new javax.swing.JFormattedTextField(Helper.getFormatBigDecimal4());
    ftxTotalVat = new javax.swing.JFormattedTextField(Helper.getFormatBigDecimal4());
    lblCurrencyConversion = new javax.swing.JLabel();
    ftxTotalExpCost = new javax.swing.JFormattedTextField(Helper.getFormatBigDecimal4());
    ftxTotalExpCostIncVat = new javax.swing.JFormattedTextField(Helper.getFormatBigDecimal4());
    lblTotalPrice = new javax.swing.JLabel();
    lblTotalVat = new javax.swing.JLabel();
    lblTotalIncVat = new javax.swing.JLabel();
    panelNominal = new javax.swing.JPanel();
    lblNoiminalCode = new javax.swing.JLabel();
    beanNominal = new ie.galrirel.beans.BeanNominalSearch();
    txtConversion = new javax.swing.JTextField();
    comboCC = new ie.galrirel.accounts.nominalUI.ComboCostCentre();
    lblNoiminalCode1 = new javax.swing.JLabel();
    cboOrderType = new javax.swing.JComboBox();
    beanProductType = new ie.galrirel.beans.beanProductTypeSearch();
    beanPlantSearch = new ie.galrirel.beans.beanPlantSearch();
    lblPlantCode = new javax.swing.JLabel();
    beanPlantDescription = new ie.galrirel.beans.beanDescription();
    lblPartName = new javax.swing.JLabel();
    cboPartName = new javax.swing.JComboBox();
    lblMileage = new javax.swing.JLabel();
    ftxtMileage = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatNumber());
    beanPurchaseNominalDescription = new ie.galrirel.beans.BeanOneLineDescription();
    btnNewProduct = new javax.swing.JButton();
    jForeignSupplier = new javax.swing.JLabel();
    jPanel1 = new javax.swing.JPanel();
    getContentPane().setLayout(new java.awt.GridBagLayout());
    setTitle("Purchase Order Detail Line");
    lblQtyOrder.setFont(new java.awt.Font("Dialog", 0, 11));
    lblQtyOrder.setText("Quantity");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.SOUTH;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(lblQtyOrder, gridBagConstraints);
    ftxtQtyOrder.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
    ftxtQtyOrder.setFont(new java.awt.Font("Dialog", 0, 11));
    ftxtQtyOrder.setMaximumSize(new java.awt.Dimension(80, 20));
    ftxtQtyOrder.setMinimumSize(new java.awt.Dimension(80, 20));
    ftxtQtyOrder.setPreferredSize(new java.awt.Dimension(80, 20));
    // A change to the quantity value recalculates the totals.
    ftxtQtyOrder.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtQtyOrderPropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.SOUTH;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
    getContentPane().add(ftxtQtyOrder, gridBagConstraints);
    srlProductTypeDesc.setFont(new java.awt.Font("Dialog", 0, 11));
    srlProductTypeDesc.setMinimumSize(new java.awt.Dimension(250, 70));
    srlProductTypeDesc.setPreferredSize(new java.awt.Dimension(250, 70));
    txtProductTypeDesc.setFont(new java.awt.Font("Dialog", 0, 11));
    srlProductTypeDesc.setViewportView(txtProductTypeDesc);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridheight = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 1, 5);
    getContentPane().add(srlProductTypeDesc, gridBagConstraints);
    lbl_ProductType.setFont(new java.awt.Font("Dialog", 0, 11));
    lbl_ProductType.setText("Item Code");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lbl_ProductType, gridBagConstraints);
    lblUnitPrice.setFont(new java.awt.Font("Dialog", 0, 11));
    lblUnitPrice.setText("Goods Price");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(lblUnitPrice, gridBagConstraints);
    lblVatRate.setFont(new java.awt.Font("Dialog", 0, 11));
    lblVatRate.setText("Vat @");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(lblVatRate, gridBagConstraints);
    cboVatRate.setFont(new java.awt.Font("Dialog", 0, 11));
    // Placeholder model; init replaces it with the VAT model before the dialog is shown.
    cboVatRate.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "21%", "12.5%", "0%" }));
    cboVatRate.setMinimumSize(new java.awt.Dimension(80, 20));
    cboVatRate.setPreferredSize(new java.awt.Dimension(80, 20));
    // A new VAT selection recalculates the VAT figures.
    cboVatRate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cboVatRateActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(cboVatRate, gridBagConstraints);
    lblUnitPriceIncVat.setFont(new java.awt.Font("Dialog", 0, 11));
    lblUnitPriceIncVat.setText("Goods Price Inc Vat");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(lblUnitPriceIncVat, gridBagConstraints);
    ftxExpCost.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
    ftxExpCost.setFont(new java.awt.Font("Dialog", 0, 11));
    ftxExpCost.setMaximumSize(new java.awt.Dimension(80, 20));
    ftxExpCost.setMinimumSize(new java.awt.Dimension(80, 20));
    ftxExpCost.setPreferredSize(new java.awt.Dimension(80, 20));
    // A change to the expected cost value recalculates all derived figures.
    ftxExpCost.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxExpCostPropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
    getContentPane().add(ftxExpCost, gridBagConstraints);
    // Derived figures are shown read-only, unfocusable and on a pale yellow background; only
    // recalculateMoneyValues writes them.
    ftxExpCostIncVat.setBackground(new java.awt.Color(255, 255, 204));
    ftxExpCostIncVat.setEditable(false);
    ftxExpCostIncVat.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
    ftxExpCostIncVat.setFocusable(false);
    ftxExpCostIncVat.setFont(new java.awt.Font("Dialog", 0, 11));
    ftxExpCostIncVat.setMaximumSize(new java.awt.Dimension(80, 20));
    ftxExpCostIncVat.setMinimumSize(new java.awt.Dimension(80, 20));
    ftxExpCostIncVat.setPreferredSize(new java.awt.Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
    getContentPane().add(ftxExpCostIncVat, gridBagConstraints);
    ftxVat.setBackground(new java.awt.Color(255, 255, 204));
    ftxVat.setEditable(false);
    ftxVat.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
    ftxVat.setFocusable(false);
    ftxVat.setFont(new java.awt.Font("Dialog", 0, 11));
    ftxVat.setMaximumSize(new java.awt.Dimension(80, 20));
    ftxVat.setMinimumSize(new java.awt.Dimension(80, 20));
    ftxVat.setPreferredSize(new java.awt.Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
    getContentPane().add(ftxVat, gridBagConstraints);
    ftxTotalVat.setBackground(new java.awt.Color(255, 255, 204));
    ftxTotalVat.setEditable(false);
    ftxTotalVat.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
    ftxTotalVat.setFocusable(false);
    ftxTotalVat.setFont(new java.awt.Font("Dialog", 0, 11));
    ftxTotalVat.setMaximumSize(new java.awt.Dimension(80, 20));
    ftxTotalVat.setMinimumSize(new java.awt.Dimension(80, 20));
    ftxTotalVat.setPreferredSize(new java.awt.Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(ftxTotalVat, gridBagConstraints);
    lblCurrencyConversion.setFont(new java.awt.Font("Dialog", 0, 11));
    lblCurrencyConversion.setText("Currency Conversion");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 0);
    getContentPane().add(lblCurrencyConversion, gridBagConstraints);
    ftxTotalExpCost.setBackground(new java.awt.Color(255, 255, 204));
    ftxTotalExpCost.setEditable(false);
    ftxTotalExpCost.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
    ftxTotalExpCost.setFocusable(false);
    ftxTotalExpCost.setFont(new java.awt.Font("Dialog", 0, 11));
    ftxTotalExpCost.setMaximumSize(new java.awt.Dimension(80, 20));
    ftxTotalExpCost.setMinimumSize(new java.awt.Dimension(80, 20));
    ftxTotalExpCost.setPreferredSize(new java.awt.Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(ftxTotalExpCost, gridBagConstraints);
    ftxTotalExpCostIncVat.setBackground(new java.awt.Color(255, 255, 204));
    ftxTotalExpCostIncVat.setEditable(false);
    ftxTotalExpCostIncVat.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
    ftxTotalExpCostIncVat.setFocusable(false);
    ftxTotalExpCostIncVat.setFont(new java.awt.Font("Dialog", 0, 11));
    ftxTotalExpCostIncVat.setMaximumSize(new java.awt.Dimension(80, 20));
    ftxTotalExpCostIncVat.setMinimumSize(new java.awt.Dimension(80, 20));
    ftxTotalExpCostIncVat.setPreferredSize(new java.awt.Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(ftxTotalExpCostIncVat, gridBagConstraints);
    lblTotalPrice.setFont(new java.awt.Font("Dialog", 0, 11));
    lblTotalPrice.setText("Total Price");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    getContentPane().add(lblTotalPrice, gridBagConstraints);
    lblTotalVat.setFont(new java.awt.Font("Dialog", 0, 11));
    lblTotalVat.setText("Total Vat");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    getContentPane().add(lblTotalVat, gridBagConstraints);
    lblTotalIncVat.setFont(new java.awt.Font("Dialog", 0, 11));
    lblTotalIncVat.setText("Total Inc Vat");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    getContentPane().add(lblTotalIncVat, gridBagConstraints);
    panelNominal.setLayout(new java.awt.GridBagLayout());
    lblNoiminalCode.setFont(new java.awt.Font("Dialog", 0, 11));
    lblNoiminalCode.setText("Nominal");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
    panelNominal.add(lblNoiminalCode, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    panelNominal.add(beanNominal, gridBagConstraints);
    // The nominal label and search sit together in one panel at column 6, row 8.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
    getContentPane().add(panelNominal, gridBagConstraints);
    txtConversion.setBackground(new java.awt.Color(255, 255, 204));
    txtConversion.setEditable(false);
    txtConversion.setFocusable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // The right inset of 130 keeps the conversion text short of the far column.
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 130);
    getContentPane().add(txtConversion, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
    // The cost centre combo shares column 6 with the descriptions and stays hidden until showCC.
    getContentPane().add(comboCC, gridBagConstraints);
    lblNoiminalCode1.setFont(new java.awt.Font("Dialog", 0, 11));
    lblNoiminalCode1.setText("Order Type");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(lblNoiminalCode1, gridBagConstraints);
    cboOrderType.setMinimumSize(new java.awt.Dimension(100, 20));
    cboOrderType.setPreferredSize(new java.awt.Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 0);
    getContentPane().add(cboOrderType, gridBagConstraints);
    // Product type changes go to beanProductTypePropertyChange, which reacts only to the
    // ProductType property.
    beanProductType.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        beanProductTypePropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(beanProductType, gridBagConstraints);
    // Plant search changes go to beanPlantSearchPropertyChange, which reacts only to the Plant
    // property.
    beanPlantSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        beanPlantSearchPropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(beanPlantSearch, gridBagConstraints);
    lblPlantCode.setText("Plant Code");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblPlantCode, gridBagConstraints);
    beanPlantDescription.setBackground(new java.awt.Color(255, 255, 204));
    beanPlantDescription.setEditable(false);
    beanPlantDescription.setMinimumSize(new java.awt.Dimension(104, 70));
    beanPlantDescription.setPreferredSize(new java.awt.Dimension(104, 70));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.7;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 1, 5);
    getContentPane().add(beanPlantDescription, gridBagConstraints);
    lblPartName.setFont(new java.awt.Font("Dialog", 0, 11));
    lblPartName.setText("Part");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblPartName, gridBagConstraints);
    cboPartName.setFont(new java.awt.Font("Dialog", 0, 11));
    cboPartName.setMinimumSize(new java.awt.Dimension(76, 20));
    cboPartName.setPreferredSize(new java.awt.Dimension(76, 20));
    // Both the action and the property change listener call handlePartNameChanged, so one change
    // can run it more than once; each run reads the current selection again.
    cboPartName.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cboPartNameActionPerformed(evt);
      }
    });
    cboPartName.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        cboPartNamePropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(cboPartName, gridBagConstraints);
    lblMileage.setFont(new java.awt.Font("Dialog", 0, 11));
    lblMileage.setText("Mileage");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.SOUTH;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    getContentPane().add(lblMileage, gridBagConstraints);
    ftxtMileage.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
    ftxtMileage.setFont(new java.awt.Font("Dialog", 0, 11));
    ftxtMileage.setMaximumSize(new java.awt.Dimension(80, 20));
    ftxtMileage.setMinimumSize(new java.awt.Dimension(80, 20));
    ftxtMileage.setPreferredSize(new java.awt.Dimension(80, 20));
    ftxtMileage.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtMileagePropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.SOUTH;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
    getContentPane().add(ftxtMileage, gridBagConstraints);
    beanPurchaseNominalDescription.setEditable(false);
    beanPurchaseNominalDescription.setFocusable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
    getContentPane().add(beanPurchaseNominalDescription, gridBagConstraints);
    // The new product icon is loaded from the classpath.
    btnNewProduct.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
    btnNewProduct.setToolTipText("Create a New Customer");
    btnNewProduct.setMaximumSize(new java.awt.Dimension(25, 20));
    btnNewProduct.setMinimumSize(new java.awt.Dimension(25, 20));
    btnNewProduct.setPreferredSize(new java.awt.Dimension(25, 20));
    btnNewProduct.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnNewProductActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(btnNewProduct, gridBagConstraints);
    // Shown in red when setForeignPrice has priced a line from the product type's cost in a
    // foreign currency; init hides it at start.
    jForeignSupplier.setForeground(new java.awt.Color(255, 51, 51));
    jForeignSupplier.setText("Foreign Currency Supplier does not have price set, using default price");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 12;
    gridBagConstraints.gridwidth = 6;
    getContentPane().add(jForeignSupplier, gridBagConstraints);
    // Empty panel at column 6, row 12.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 12;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    getContentPane().add(jPanel1, gridBagConstraints);
    // Sizes the dialog from the preferred sizes; init packs again after hiding components.
    pack();
  }//GEN-END:initComponents

  private void btnNewProductActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewProductActionPerformed
    // Opens the product editor so the user can create a product type without leaving the line.
    handleNewProduct();
  }//GEN-LAST:event_btnNewProductActionPerformed

  private void ftxtMileagePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtMileagePropertyChange
  }//GEN-LAST:event_ftxtMileagePropertyChange

  /**
   * Part combo property changes and selections both lead to handlePartNameChanged.
   */
  private void cboPartNamePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_cboPartNamePropertyChange
    handlePartNameChanged();
  }//GEN-LAST:event_cboPartNamePropertyChange

  private void cboPartNameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboPartNameActionPerformed
    handlePartNameChanged();
  }//GEN-LAST:event_cboPartNameActionPerformed

  /**
   * Property names are compared without regard to case, and only Plant events are acted on.
   */
  private void beanPlantSearchPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanPlantSearchPropertyChange
// invoked by the bean's property change fire
    if ("Plant".equalsIgnoreCase(evt.getPropertyName())) {
      handlePlantChanged();
    }
  }//GEN-LAST:event_beanPlantSearchPropertyChange

  /**
   * The recalculation reads the VAT combo's selected shadow.
   */
  private void cboVatRateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboVatRateActionPerformed
    recalculateMoneyValues(); // causes vat values to be recalcuated
  }//GEN-LAST:event_cboVatRateActionPerformed

  /**
   * Only the ProductType property triggers repricing; other property events from the bean are
   * ignored.
   */
  private void beanProductTypePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanProductTypePropertyChange
// invoked from the bean's beanProductType property change fired
    if ("ProductType".equalsIgnoreCase(evt.getPropertyName())) {
      handleProductChanged(); // eg. property fired when user tabs off field...
    }
  }//GEN-LAST:event_beanProductTypePropertyChange

  /**
   * Only the value property counts, which a formatted field fires when its committed value
   * changes; focus and other properties are ignored.
   */
  private void ftxtQtyOrderPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtQtyOrderPropertyChange
// recalculate vat, inc vat etc from properties
    if ("value".equalsIgnoreCase(evt.getPropertyName())) {
      recalculateMoneyValues();
    }
  }//GEN-LAST:event_ftxtQtyOrderPropertyChange

  /**
   * As with quantity, only a change to the committed value recalculates.
   */
  private void ftxExpCostPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxExpCostPropertyChange
// recalculate vat, inc vat etc from properties
    if ("value".equalsIgnoreCase(evt.getPropertyName())) { // accept value property only
      recalculateMoneyValues();
    }
  }//GEN-LAST:event_ftxExpCostPropertyChange

  /**
   * Opens a ProductEditor that does not repeat, and registers this dialog as an observer of its
   * editor link so update receives the session that is produced.
   */
  private void handleNewProduct() {
    ProductEditor newEditor = new ProductEditor(true);
    newEditor.setRepeat(false);
    newEditor.getEditorLink().addObserver(this);
    newEditor.showMe();
  }

  /**
   * Reacts only when the observable is a ProductEditor.Obs and the argument is a ProductSession;
   * it puts that session's first product type into the product type search, as the user would.
   */
  public void update(Observable o, Object arg) {
    if ( (o instanceof ProductEditor.Obs) &&
        (arg instanceof ProductSession)) {
      ProductSession aSession = (ProductSession) arg;
      beanProductType.setObject(aSession.getFirstProductType());
    }
  }


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private ie.galrirel.beans.BeanNominalSearch beanNominal;
  /**
   * Read-only description that follows the plant search when plant items are allowed.
   */
  private ie.galrirel.beans.beanDescription beanPlantDescription;
  /**
   * Selection is read as a SingleItem in handlePlantChanged and handleOK.
   */
  private ie.galrirel.beans.beanPlantSearch beanPlantSearch;
  /**
   * Holds the chosen product type; its ProductType property events drive repricing.
   */
  private ie.galrirel.beans.beanProductTypeSearch beanProductType;
  private ie.galrirel.beans.BeanOneLineDescription beanPurchaseNominalDescription;
  private javax.swing.ButtonGroup bgpLineType;
  private javax.swing.JButton btnNewProduct;
  private javax.swing.JComboBox cboOrderType;
  private javax.swing.JComboBox cboPartName;
  private javax.swing.JComboBox cboVatRate;
  /**
   * Cost centre chooser; handleOK always reads it, visible or not.
   */
  private ie.galrirel.accounts.nominalUI.ComboCostCentre comboCC;
  /**
   * Only editable money field; its value feeds myMoney in recalculateMoneyValues.
   */
  private javax.swing.JFormattedTextField ftxExpCost;
  private javax.swing.JFormattedTextField ftxExpCostIncVat;
  private javax.swing.JFormattedTextField ftxTotalExpCost;
  private javax.swing.JFormattedTextField ftxTotalExpCostIncVat;
  private javax.swing.JFormattedTextField ftxTotalVat;
  private javax.swing.JFormattedTextField ftxVat;
  private javax.swing.JFormattedTextField ftxtMileage;
  /**
   * Quantity; getErrorMessages requires a value above zero.
   */
  private javax.swing.JFormattedTextField ftxtQtyOrder;
  /**
   * Foreign currency warning, shown only by setForeignPrice.
   */
  private javax.swing.JLabel jForeignSupplier;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JLabel lblCurrencyConversion;
  private javax.swing.JLabel lblMileage;
  private javax.swing.JLabel lblNoiminalCode;
  private javax.swing.JLabel lblNoiminalCode1;
  private javax.swing.JLabel lblPartName;
  private javax.swing.JLabel lblPlantCode;
  private javax.swing.JLabel lblQtyOrder;
  private javax.swing.JLabel lblTotalIncVat;
  private javax.swing.JLabel lblTotalPrice;
  private javax.swing.JLabel lblTotalVat;
  private javax.swing.JLabel lblUnitPrice;
  private javax.swing.JLabel lblUnitPriceIncVat;
  private javax.swing.JLabel lblVatRate;
  private javax.swing.JLabel lbl_ProductType;
  private javax.swing.JPanel panelNominal;
  private javax.swing.JScrollPane srlProductTypeDesc;
  /**
   * Read-only base currency conversion text from Money.
   */
  private javax.swing.JTextField txtConversion;
  /**
   * Editable line description, saved as a note only when it differs from the product's
   * description.
   */
  private javax.swing.JTextArea txtProductTypeDesc;
  // End of variables declaration//GEN-END:variables

}
