/*
 * Keeps an invoice's detail table in a DCSTableModel, with one row per rental or sale line and
 * four hidden shadow columns holding the line, an editable flag, its PriceItem and the contract
 * line it came from. addDetailLine builds each row, and it replaces an existing row for the same
 * line in place or appends a new one. calcDocumentTotals sums the shadow PriceItems into document
 * totals. The price setters scale each row's PriceItem toward a requested total, then take any
 * rounding gap off rows from the top. Edits to the Qty or Time cells come back through
 * tableChanged, which reprices the line, rebuilds its row and notifies Observers.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.RentalPriceItem;
import ie.galrirel.common.CustomIsCellEditable;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Listens to its own table model so that cell edits can reprice lines, and extends Observable so
 * that other objects hear about each repricing.
 */
public class InvoiceTableManager extends Observable implements TableModelListener {
  protected DCSTableModel thisDetailTM;
  /**
   * Created lazily and configured by getHireCalculation, so read it through that method rather
   * than directly.
   */
  protected HireCalculation thisHireCalculationUSEGETTER = null;

  /**
   * Document totals are recomputed from zero by calcDocumentTotals and stay stale after row
   * changes until it runs again.
   */
  protected BigDecimal costPrice = new BigDecimal(0);
  protected BigDecimal listPrice = new BigDecimal(0);
  protected BigDecimal margin = new BigDecimal(0);
  protected BigDecimal markupPercent = new BigDecimal(0);
  protected BigDecimal discPercent = new BigDecimal(0);
  protected BigDecimal discount = new BigDecimal(0);
  protected BigDecimal sellExVat = new BigDecimal(0);
  protected BigDecimal sellIncVat = new BigDecimal(0);
  
  protected static BigDecimal ZERO = BigDecimal.valueOf(0);
  protected static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);
  /**
   * totalPriceItem is the baseline that setPriceItem divides by, and it is only assigned in
   * getPriceItem. getPriceItem must therefore run before setPriceItem.
   */
  protected PriceItem totalPriceItem = null;
  protected PriceItem editTotal = null;
  
  protected boolean useDimensions = false;
  /**
   * Indexes into each visible data row. They must follow the order of headings and dataTypes in
   * buildDetailTM.
   */
  public static final int COL_DOC = 0;
  public static final int COL_CODE = 1;
  public static final int COL_DESC = 2;
  public static final int COL_START = 3;
  public static final int COL_FROM = 4;
  public static final int COL_TO = 5;
  public static final int COL_QTY = 6;
  public static final int COL_TIME = 7;
  public static final int COL_PERIOD = 8;
  public static final int COL_RATE = 9;
  public static final int COL_PRICE = 10;
  public static final int COL_INVOICED = 11;
  
  /**
   * Set while tableChanged rebuilds a row, so that events fired by its own model changes are not
   * handled a second time.
   */
  protected boolean tabledChangedBusy = false;
  
  public InvoiceTableManager() {
     // The model has to exist before this manager can be registered as its listener.
     buildDetailTM(); // just sets up the table model
    thisDetailTM.addTableModelListener(this);
  } 
  
/**
 * adds a satellite line (rental or sale line) to the table model
 * @param documentNumber
 * @param thisDetailLine
 */
  public void addDetailLine(int documentNumber, DetailLine thisDetailLine) {
    // Passes the line's own source detail as the original, so matching uses the contract line when
    // there is one.
    addDetailLine(documentNumber,thisDetailLine,thisDetailLine.getSourceDetail());
  }

/**
 * adds or updates a line in the table model, matching existing rows by
 * "originalLine" when it is given. No return date is used
 * @param documentNumber
 * @param thisDetailLine
 * @param originalLine
 */
  public void addDetailLine(int documentNumber, DetailLine thisDetailLine, DetailLine originalLine) {
    addDetailLine(documentNumber,thisDetailLine,originalLine,null);
  }

/**
 * adds/updates a (rental/sale) detail line in the table model; an existing row
 * for the same line is only replaced if it is editable
 * @param documentNumber
 * @param thisDetailLine
 * @param originalLine
 * @param dateReturned not used
 */
  public void addDetailLine(int documentNumber, DetailLine thisDetailLine, DetailLine originalLine, Date dateReturned) {
    Object[] dataRow = new Object[12];
    Object[] shadowRow = new Object[4];
    PlantDesc thisPlantDesc = null;
    SingleItem thisSingleItem = null;
    boolean updating = false;
    Boolean editable = new Boolean(false);

    int currentIndex = 0;
    // Looks for an existing row for this line. When both the given original and the row's original
    // exist, they are compared by persistent row or, for unsaved lines, by object identity;
    // otherwise the line itself is compared with shadow column 0. Because && binds tighter than
    // ||, each side pairs a persistence test with its own comparison.
    for ( currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++ ) {
      DetailLine aDetailLine = (DetailLine)thisDetailTM.getShadowValueAt(currentIndex, 0);
      DetailLine anOriginalLine = (DetailLine)thisDetailTM.getShadowValueAt(currentIndex, 3);
      if ( originalLine != null && anOriginalLine != null) {
        if ( originalLine.isPersistent() && originalLine.getRow().equals(anOriginalLine.getRow()) || (
            ! originalLine.isPersistent() && originalLine == anOriginalLine ) ) {
          editable = ((Boolean)thisDetailTM.getShadowValueAt(currentIndex, 1));
          if ( editable.booleanValue() ) {
            updating = true;
            break;
          } else {
            // A matching row whose editable flag is false is left untouched, and the call ends
            // without adding anything.
            return;
          }
        }
      } else {
        if ( thisDetailLine.isPersistent() && thisDetailLine.getRow().equals(aDetailLine.getRow()) || (
            ! thisDetailLine.isPersistent() && aDetailLine == thisDetailLine ) ) {
          editable = ((Boolean)thisDetailTM.getShadowValueAt(currentIndex, 1));
          if ( editable.booleanValue() ) {
            updating = true;
            break;
          } else {
            return;
          }
        }
      }
    }
    // Records the origin on the line so that later rebuilds through the two-argument overload
    // match the same row again.
    if ( originalLine != null ) {
     thisDetailLine.setSourceDetail(originalLine);
    }
    if ( thisDetailLine instanceof SaleLine ) {
    	SaleLine thisSaleLine = (SaleLine)thisDetailLine;
    }
    if ( thisDetailLine instanceof RentalLine ) {
      RentalLine thisRentalLine = (RentalLine)thisDetailLine;
      thisRentalLine.getTimeOut();
      Date startDate = thisRentalLine.getDateStarted();
      thisRentalLine.getDateFrom();
      Date dateTo = thisRentalLine.getDateDueBack();
      thisRentalLine.getTimeDueBack();
      dataRow[COL_START] = startDate;
      dataRow[COL_TO] = dateTo;
      dataRow[COL_TIME] = thisRentalLine.getTimeCharged();
      String chargePeriod = thisRentalLine.getChargePeriod();
      // Turns the one-letter charge period code into display text: S gives Same, W gives Weeks, H
      // gives Hours and F gives Half-Day, and any other code shows Days. equals is called on the
      // code, so it must not be null.
      if(chargePeriod.equals("S")) chargePeriod="Same";
      else if(chargePeriod.equals("W")) chargePeriod="Weeks";
      else if(chargePeriod.equals("H")) chargePeriod="Hours";
      else if(chargePeriod.equals("F")) chargePeriod="Half-Day";
      else chargePeriod="Days";
      
      dataRow[COL_PERIOD] = chargePeriod;
      dataRow[COL_INVOICED] = thisRentalLine.getAlreadyInvoiced();
    }
    // Contract lines carried onto the invoice show their own document's number, while plain lines
    // show the number passed in.
    if ( originalLine != null ) {
      dataRow[COL_DOC] = new Integer(originalLine.getDocumentNumber());
    } else {
      dataRow[COL_DOC] = new Integer(documentNumber);
    }
    dataRow[COL_CODE] = thisDetailLine.getCode();
    dataRow[COL_DESC] = thisDetailLine.getDescription();
    dataRow[COL_FROM] = thisDetailLine.getFrom();
    // Qty, Rate and Goods are rounded half-up to two places for display only, so 2.345 shows as
    // 2.35. The full-precision values stay in the shadow PriceItem.
    dataRow[COL_QTY] = thisDetailLine.getBDQty().setScale(2, BigDecimal.ROUND_HALF_UP);
    
    
    PriceItem thisPriceItem = thisDetailLine.getPriceItem();
    dataRow[COL_RATE] = thisPriceItem.getSellPriceExVat().
                          setScale(2, BigDecimal.ROUND_HALF_UP);
    dataRow[COL_PRICE] = thisPriceItem.getTotalSellPriceExVat().
                          setScale(2, BigDecimal.ROUND_HALF_UP);

    // Shadow layout: 0 is the line, 1 is the editable flag, 2 is the PriceItem and 3 is the
    // original line. The other methods read these slots by index.
    shadowRow[0] = thisDetailLine;
    editable = new Boolean(true);
    shadowRow[1] = editable;
    shadowRow[2] = thisPriceItem;
    shadowRow[3] = originalLine;
    // An update removes the old row and puts the new one back at the same index. This keeps row
    // order, which the loops that rebuild rows and the top-down rounding adjustments rely on.
    if ( updating ) {
      thisDetailTM.removeDataRow(currentIndex);
      if ( currentIndex > thisDetailTM.getRowCount() ) {
        thisDetailTM.addDataRow(dataRow, shadowRow);
      } else {
        thisDetailTM.insertDataRow(currentIndex, dataRow, shadowRow);
      }
    } else {
      thisDetailTM.addDataRow(dataRow, shadowRow);
    }
  }

/**
 * does nothing
 * @param thisDetailLine
 * @param dateReturned
 */
  public void addDetailLine(DetailLine thisDetailLine, Date dateReturned) {
  }

/**
 * returns a reference to the table model
 * @return thisDetailTM
 */
  public DCSTableModel getDetailTM() {
    return thisDetailTM;
  }

/**
 * replaces the table model with aModel 
 * @param aModel
 */
  public void setDetailTM(DCSTableModel aModel) {
    thisDetailTM = aModel;
    // Registers this manager on the replacement model so that Qty and Time edits made on it are
    // still repriced.
    thisDetailTM.addTableModelListener(this);
  }

/**
 * Builds one HireCalculation on first use, set to return mode with the NORMAL calendar and policy,
 * and hands back the same instance on later calls.
 */
public HireCalculation getHireCalculation() {
	if (thisHireCalculationUSEGETTER == null){
		thisHireCalculationUSEGETTER = new HireCalculation();
		thisHireCalculationUSEGETTER.setReturn(true);
		thisHireCalculationUSEGETTER.setupConfiguration();
		thisHireCalculationUSEGETTER.setCalendar("NORMAL");
		thisHireCalculationUSEGETTER.setPolicy("NORMAL");

	}
	return thisHireCalculationUSEGETTER;
}

  /**
   * Narrows editability per cell beyond the column flags. Qty is editable for sale lines and for
   * rental lines whose plant type is not "S". Time is editable only for rental lines. Every other
   * column returns false. Each check prints the shadow object's class to standard output.
   */
  public class DetailsTableModelCheck implements CustomIsCellEditable {
    public boolean isCellEditable(int row, int col, DCSTableModel model) {
      Object detailline = null;
      switch (col) {
        case COL_QTY:
        detailline = model.getShadowValueAt(row, 0);
        System.out.println("Object: " + detailline.getClass().getName());
        if ( detailline instanceof SaleLine ) {
          return true;
        } else if ( detailline instanceof RentalLine ) {
          RentalLine thisRentalLine = (RentalLine) detailline;
          if ( thisRentalLine.getMyPlantDesc().getTyp().equals("S") ) {
            return false;
          }
          return true;
        }
        return false;
        case COL_TIME:
        detailline = model.getShadowValueAt(row, 0);
        System.out.println("Object: " + detailline.getClass().getName());
        if ( detailline instanceof RentalLine ) {
          return true;
        }
        return false;
      }
      return false;
    }
  }

  /**
   * Builds a fresh, empty model with twelve visible and four shadow columns. Only Qty and Time are
   * marked editable, and the checker then limits them row by row.
   */
  private void buildDetailTM() {
    Vector records = new Vector();
    Class[] dataTypes = {Integer.class,   String.class,  String.class,  Date.class,
                         Date.class, Date.class, BigDecimal.class,  BigDecimal.class,
                         String.class, BigDecimal.class, BigDecimal.class,
                         BigDecimal.class};
    String[] headings = {"Document","Code","Description",
                            "Start","From","To","Qty", "Time", "Period","Rate","Goods",
                            "Invoiced"};
    // hidden fields
    Class[] shadowDataTypes = {DetailLine.class, Boolean.class, PriceItem.class,
                               DetailLine.class
                              };
    String[] shadowHeadings = {"q_sale","editable","",""};
    
    thisDetailTM = new DCSTableModel(headings,dataTypes,shadowHeadings,shadowDataTypes);
    DetailsTableModelCheck checker = new DetailsTableModelCheck();
    thisDetailTM.setColumnEditable(COL_QTY);
    thisDetailTM.setColumnEditable(COL_TIME);
    thisDetailTM.setCustomChecker(checker);
    
  }
  /**
   * This combines the pricing and discount of all lines in the invoice to a PriceItem.
   * If all lines have the same discount percentage, takes it, else just the totals
   * as calculated here and zero discount percent
   * @return the combined PriceItem of the Details
   */

  public PriceItem getPriceItem() {
	  // Totals are refreshed first so that the result reflects the current rows.
	  calcDocumentTotals();
// If there is no common discount on the lines on this invoice
	  if (discPercent.compareTo(Helper.ZERO)== 0 ){
		  totalPriceItem = new PriceItem(costPrice, listPrice, sellIncVat);
		  // Two separate but equal objects are made, so a caller can change the returned editTotal
		  // while totalPriceItem keeps the baseline for setPriceItem.
		  editTotal = new PriceItem(costPrice, listPrice, sellIncVat);

	  } else {
	  totalPriceItem = new PriceItem(costPrice, listPrice, discPercent,
			sellIncVat);
	  	  editTotal = new PriceItem(costPrice, listPrice, discPercent,
				  sellIncVat);
	  }
	return editTotal;
  }
  /**
   * Takes incoming Price Item and applies it proportionally to all detail lines
   * then rounds and rewrites from top 
   * @param thisPriceItem
   */
 public void setPriceItem(PriceItem thisPriceItem) {
    // The two-argument divide treats 5 as the rounding mode (half-down) and keeps the dividend's
    // scale. For example, 90.00 / 110.00 gives 0.82. A zero current total makes divide throw
    // ArithmeticException.
    BigDecimal ldRatio = thisPriceItem.getSellPriceExVat().divide(totalPriceItem.
        getSellPriceExVat(), 5);
    BigDecimal total = new BigDecimal(0);
    BigDecimal diff = thisPriceItem.getSellPriceExVat().subtract(totalPriceItem.
        getSellPriceExVat());
    for ( int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++ ) {
      PriceItem detailPriceItem = (PriceItem)thisDetailTM.getShadowValueAt(currentIndex, 2);
      // Each row's unit price is scaled by the ratio and its totals are recomputed. The line takes
      // the item, and the row is rebuilt in place through addDetailLine.
      detailPriceItem.setSellPriceExVat(detailPriceItem.getSellPriceExVat().multiply(ldRatio));
      detailPriceItem.setTotals();
      DetailLine thisDetailLine = (DetailLine)thisDetailTM.getShadowValueAt(currentIndex, 0);
      thisDetailLine.setPriceItem(detailPriceItem);
      addDetailLine(thisDetailLine.getDocumentNumber(), thisDetailLine);
    }
    // getPriceItem recomputes the totals and also resets totalPriceItem to the new sum.
    PriceItem newTotal = getPriceItem();
    // Set it again if it has changed - to adjust the penny
    if (newTotal.getSellPriceExVat().compareTo(thisPriceItem.getSellPriceExVat()) != 0) {
    	  // Only row 0 absorbs the gap between the recomputed total and the requested one, so at
    	  // least one row must exist. Its total price is moved by that gap and the row is rebuilt.
    	  PriceItem detailPriceItem = (PriceItem)thisDetailTM.getShadowValueAt(0, 2);

    	  // For example, a request of 90.00 and a recomputed total of 89.98 raise row 0's total
    	  // price by 0.02.
    	  detailPriceItem.setTotalSellPriceExVat(detailPriceItem.getTotalSellPriceExVat().add(
    			  thisPriceItem.getSellPriceExVat().subtract(newTotal.getSellPriceExVat())));
          DetailLine thisDetailLine = (DetailLine)thisDetailTM.getShadowValueAt(0, 0);
          thisDetailLine.setPriceItem(detailPriceItem);
          addDetailLine(thisDetailLine.getDocumentNumber(), thisDetailLine);

    }


  }

  /**
   * Sums each row's shadow PriceItem, starting from zero. discPercent takes the first row's
   * percentage and keeps it only while every later row matches, so rows at 10, 10 and 5 give 0. An
   * empty table leaves every total at zero. margin is ex-VAT sell minus cost.
   */
  public void calcDocumentTotals() {
    int currentIndex = 0;
    boolean sameDiscount = true;
    costPrice = new BigDecimal(0);
    listPrice = new BigDecimal(0);
    margin = new BigDecimal(0);
    markupPercent = new BigDecimal(0);
    discPercent = new BigDecimal(0);
    discount = new BigDecimal(0);
    sellExVat = new BigDecimal(0);
    sellIncVat = new BigDecimal(0);
    for ( currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++ ) {
      PriceItem detailPriceItem = (PriceItem)thisDetailTM.getShadowValueAt(currentIndex, 2);
      costPrice = costPrice.add(detailPriceItem.getTotalCostPrice());
      listPrice = listPrice.add(detailPriceItem.getTotalListPrice());
      if ( currentIndex == 0 ) {
        discPercent = detailPriceItem.getDiscountPercentage();
      } else {
        if ( discPercent.compareTo(detailPriceItem.getDiscountPercentage()) != 0 ) {
          discPercent = new BigDecimal(0);

        }
      }
      discount = discount.add(detailPriceItem.getTotalDiscount());
      sellIncVat = sellIncVat.add(detailPriceItem.getTotalSellPriceIncVat());
      sellExVat = sellExVat.add(detailPriceItem.getTotalSellPriceExVat());
    }
    margin = sellExVat.subtract(costPrice);

  }

  public final BigDecimal getCostPrice() {
    return costPrice;
  }

  public final BigDecimal getMargin() {
    return margin;
  }
  public final BigDecimal getMarkupPercentage() {
    // Markup is margin over cost at eight places, rounded half-up, times 100. A margin of 25 on a
    // cost of 100 gives 25.00000000, and a zero or null cost returns 100.
    if (getCostPrice() == null || getCostPrice().compareTo(ZERO) == 0) return ONE_HUNDRED;
    BigDecimal calc = getMargin().divide(getCostPrice(), 8, BigDecimal.ROUND_HALF_UP);
    return calc.multiply( ONE_HUNDRED );
  }

  public final BigDecimal getDiscountPercentage() {
    return discPercent;
  }
  public BigDecimal getDiscount() {
    return discount;
  }

  public void loadDocumentDetails(BusinessDocument theDocument) {
    // A fresh model drops the rows of any earlier document. The listener must be registered again
    // because the old registration belonged to the replaced model.
    buildDetailTM();
    thisDetailTM.addTableModelListener(this);
    // Rental lines are added before sale lines, and all of them carry the document's number.
    Iterator i = theDocument.getRentalLines().iterator();
    DetailLine aDetailLine = null;
    while (i.hasNext()) {
      aDetailLine = (DetailLine) i.next();
      addDetailLine(theDocument.getNumber(), aDetailLine);
    }
    i = theDocument.getSaleLines().iterator();
    while (i.hasNext()) {
      aDetailLine = (DetailLine) i.next();
      addDetailLine(theDocument.getNumber(), aDetailLine);
    }
  }

  public BigDecimal getListPrice() {
    return listPrice;
  }
  public BigDecimal getSellPriceExVat() {
    return sellExVat;
  }
  public BigDecimal getSellPriceIncVat() {
    return sellIncVat;
  }

  public BigDecimal getVatAmount() {
    // VAT is the gap between the two totals from the last calcDocumentTotals.
    return sellIncVat.subtract(sellExVat);
  }

  /**
   * Each row gets a copy of its PriceItem with the new percentage. The DetailLine keeps its old
   * item until setPriceItems hands the copies back.
   */
  public void setDiscountPercentage(BigDecimal newValue) {
    for (int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++) {
      PriceItem oldPriceItem = (PriceItem) thisDetailTM.getShadowValueAt(currentIndex, 2);
      PriceItem newPriceItem = oldPriceItem.getCopy();
      newPriceItem.setDiscountPercentage(newValue);
      newPriceItem.setTotals();
      thisDetailTM.setShadowValueAt(newPriceItem, currentIndex, 2);
    }
    calcDocumentTotals();
  }

  public void setDiscount(BigDecimal iValue) {

  }

  public void setMargin(BigDecimal newValue) {
    // A zero margin cannot be scaled, because the ratio would divide by it.
    if ( margin.compareTo(Helper.ZERO) == 0 ) {
      // no margin to scale from
      return;
    }
    // Here 4 is the rounding mode (half-up) and newValue's scale is kept. A target of 30.00 over a
    // margin of 20 gives 1.50.
    BigDecimal ldRatio = newValue.divide(margin, 4);
    for (int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++) {
      PriceItem oldPriceItem = (PriceItem) thisDetailTM.getShadowValueAt(currentIndex, 2);
      PriceItem newPriceItem = oldPriceItem.getCopy();
      newPriceItem.setMargin(newPriceItem.getMargin().multiply(ldRatio));
      newPriceItem.setTotals();
      thisDetailTM.setShadowValueAt(newPriceItem, currentIndex, 2);
    }
    calcDocumentTotals();
    /*  the aggregated value should be equal to the newMargin argument,
     #  but only 2 dp are wanted in the result and the line calculations
     #  are not held in 2 dp. So the total is rounded to 2 dp and any
     #  difference from newMargin is taken off the line items in turn
     #  until it is used up. */

    BigDecimal newMargin = getMargin().setScale(2, BigDecimal.ROUND_HALF_UP);
    // adj is the rounded total minus the target. Each row's total margin is cut by the remaining
    // adj, and a row with less than adj is set to zero and the rest is carried on: with adj 0.03
    // and row 0 at 0.02, row 0 becomes 0 and row 1 loses 0.01. A negative adj always fits row 0,
    // which is then raised.
    if ( newMargin.compareTo(newValue) != 0 ) {
      BigDecimal adj = newMargin.subtract(newValue);
      PriceItem newPriceItem;
      for (int currentIndex = 0; currentIndex < thisDetailTM.getRowCount() && adj.compareTo(Helper.ZERO) != 0; currentIndex++) {
        // The item held in the model is changed directly here, not a copy.
        newPriceItem = (PriceItem) thisDetailTM.getShadowValueAt(currentIndex, 2);
        if (adj.compareTo(newPriceItem.getTotalMargin()) <= 0) {
          newPriceItem.setTotalMargin(newPriceItem.getTotalMargin().subtract(adj));
          adj = Helper.ZERO;
        } else {
          adj = adj.subtract(newPriceItem.getTotalMargin());
          newPriceItem.setTotalMargin(Helper.ZERO);
        }
        thisDetailTM.setShadowValueAt(newPriceItem, currentIndex, 2);
      }
      calcDocumentTotals();
    }
  }

  public void setMarkupPercentage(BigDecimal newValue) {
    // Every row is given the same markup percentage on a copy of its PriceItem.
    for (int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++) {
      PriceItem oldPriceItem = (PriceItem) thisDetailTM.getShadowValueAt(currentIndex, 2);
      PriceItem newPriceItem = oldPriceItem.getCopy();
      newPriceItem.setMarkupPercentage(newValue);
      newPriceItem.setTotals();
      thisDetailTM.setShadowValueAt(newPriceItem, currentIndex, 2);
    }
    calcDocumentTotals();
  }

  public void setSellPriceIncVat(BigDecimal newValue, boolean resetDiscount) {
    PriceItem newPriceItem;
    PriceItem oldPriceItem;
    // A zero current total cannot be scaled, because the ratio divides by it.
    if (sellIncVat.compareTo(Helper.ZERO) == 0) {
      return;
    }
    // The ratio is kept to eight places, rounded half-up. A target of 110.00 over 100 gives
    // 1.10000000, which then multiplies each row's displayed inc-VAT unit price.
    BigDecimal ldRatio = newValue.divide(sellIncVat, 8, BigDecimal.ROUND_HALF_UP);
    for (int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++) {
      oldPriceItem = (PriceItem) thisDetailTM.getShadowValueAt(currentIndex, 2);
      newPriceItem = oldPriceItem.getCopy();
      newPriceItem.setSellPriceIncVat(newPriceItem.getSellPriceIncVatDisplay()
          .multiply(ldRatio));
      newPriceItem.setTotals();
      thisDetailTM.setShadowValueAt(newPriceItem, currentIndex, 2);
    }
    
    calcDocumentTotals();
    /*  the aggregated value should be equal to the newValue argument,
     #  but only 2 dp are wanted in the result and the line calculations
     #  are not held in 2 dp. So the total is rounded to 2 dp and any
     #  difference from newValue is taken off the line items in turn
     #  until it is used up. */

    BigDecimal newTotal = getSellPriceIncVat().setScale(2,
        BigDecimal.ROUND_HALF_UP);
    if (newTotal.compareTo(newValue) != 0) {
      // The same top-down absorption as setMargin, applied to the inc-VAT row totals. A row
      // smaller than the gap is zeroed and the rest is carried on to the next row.
      BigDecimal adj = newTotal.subtract(newValue);
      for (int currentIndex = 0; currentIndex < thisDetailTM.getRowCount() && adj.compareTo(Helper.ZERO) != 0; currentIndex++) {
        newPriceItem = (PriceItem) thisDetailTM.getShadowValueAt(currentIndex, 2);
        if (adj.compareTo(newPriceItem.getTotalSellPriceIncVat()) <= 0) {
          newPriceItem.setTotalSellPriceIncVat(newPriceItem.getTotalSellPriceIncVat()
              .subtract(adj));
          adj = Helper.ZERO;
        } else {
          adj = adj.subtract(newPriceItem.getTotalSellPriceIncVat());
          newPriceItem.setTotalSellPriceIncVat(Helper.ZERO);
        }
        thisDetailTM.setShadowValueAt(newPriceItem, currentIndex, 2);
      }
      calcDocumentTotals();
    }
  }

  public void setSellPriceExVat(BigDecimal newValue, boolean resetDiscount) {
    PriceItem newPriceItem;
    PriceItem oldPriceItem;
    // A zero ex-VAT total cannot be scaled, for the same reason as the inc-VAT setter.
    if (sellExVat.compareTo(Helper.ZERO) == 0) {
      return;
    }
    // Scales each row's ex-VAT unit price by newValue over the current ex-VAT total at eight
    // places. Any rounding gap is then taken off the row totals from the top.
    BigDecimal ldRatio = newValue.divide(sellExVat, 8, BigDecimal.ROUND_HALF_UP);
    for (int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++) {
      oldPriceItem = (PriceItem) thisDetailTM.getShadowValueAt(currentIndex, 2);
      newPriceItem = oldPriceItem.getCopy();
      newPriceItem.setSellPriceExVat(
        oldPriceItem.getSellPriceExVat()
          .multiply(ldRatio)
      );
      newPriceItem.setTotals();
      thisDetailTM.setShadowValueAt(newPriceItem, currentIndex, 2);
    }
    calcDocumentTotals();
    BigDecimal newTotal = getSellPriceExVat().setScale(2,
        BigDecimal.ROUND_HALF_UP);
    if (newTotal.compareTo(newValue) != 0) {
      BigDecimal adj = newTotal.subtract(newValue);
      for (int currentIndex = 0; currentIndex < thisDetailTM.getRowCount() && adj.compareTo(Helper.ZERO) != 0; currentIndex++) {
        newPriceItem = (PriceItem) thisDetailTM.getShadowValueAt(currentIndex, 2);
        if (adj.compareTo(newPriceItem.getTotalSellPriceExVat()) <= 0) {
          newPriceItem.setTotalSellPriceExVat(newPriceItem.getTotalSellPriceExVat()
              .subtract(adj));
          adj = Helper.ZERO;
        } else {
          adj = adj.subtract(newPriceItem.getTotalSellPriceExVat());
          newPriceItem.setTotalSellPriceExVat(Helper.ZERO);
        }
        thisDetailTM.setShadowValueAt(newPriceItem, currentIndex, 2);
      }
      calcDocumentTotals();
    }
  }
 /**
  * Hands the shadow PriceItems, including copies made by the setters, back to their DetailLines
  * and rebuilds each row so that Rate and Goods show the new prices.
  */
 public void setPriceItems() {
    for ( int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++ ) {
      PriceItem detailPriceItem = (PriceItem)thisDetailTM.getShadowValueAt(currentIndex, 2);
      DetailLine thisDetailLine = (DetailLine)thisDetailTM.getShadowValueAt(currentIndex, 0);
      thisDetailLine.setPriceItem(detailPriceItem);
      addDetailLine(thisDetailLine.getDocumentNumber(), thisDetailLine);
    }
    calcDocumentTotals();
  }

  /**
   * Rebuilds every row from the PriceItem each line already holds. Shadow copies made by the
   * setters that were not handed back are replaced.
   */
  public void resetPriceItems() {
    for ( int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++ ) {
      DetailLine thisDetailLine = (DetailLine)thisDetailTM.getShadowValueAt(currentIndex, 0);
      PriceItem detailPriceItem = thisDetailLine.getPriceItem();
      addDetailLine(thisDetailLine.getDocumentNumber(), thisDetailLine);
    }
    calcDocumentTotals();
  }

  /**
   * True when some row's original line, in shadow column 3, is this contract rental, matched by
   * persistent row or by object identity for unsaved lines. Rows with no original are skipped. The
   * sale and disposal overloads below do the same for their types.
   */
  public boolean isContractLineOnInvoice(RentalLine thisContractRental) {
    RentalLine thisDetailLine = null;
    for ( int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++ ) {
      if ( thisDetailTM.getShadowValueAt(currentIndex, 3) == null ) continue;
      Object thisObject = thisDetailTM.getShadowValueAt(currentIndex, 3);
      if ( thisObject instanceof RentalLine ) {
        thisDetailLine = (RentalLine)thisObject;
        if ( thisDetailLine.isPersistent() && thisDetailLine.getRow().equals(thisContractRental.getRow()) || (
                   ! thisDetailLine.isPersistent() && thisContractRental == thisDetailLine ) ) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isContractLineOnInvoice(SaleLine thisContractSale) {
    SaleLine thisDetailLine = null;
    for ( int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++ ) {
      if ( thisDetailTM.getShadowValueAt(currentIndex, 3) == null ) continue;
      Object thisObject = thisDetailTM.getShadowValueAt(currentIndex, 3);
      if ( thisObject instanceof SaleLine ) {
        thisDetailLine = (SaleLine)thisObject;
        if ( thisDetailLine.isPersistent() && thisDetailLine.getRow().equals(thisContractSale.getRow()) || (
                   ! thisDetailLine.isPersistent() && thisContractSale == thisDetailLine ) ) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isContractLineOnInvoice(DisposalLine thisContractDisposal) {
    DisposalLine thisDetailLine = null;
    for ( int currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++ ) {
      if ( thisDetailTM.getShadowValueAt(currentIndex, 3) == null ) continue;
      Object thisObject = thisDetailTM.getShadowValueAt(currentIndex, 3);
      if ( thisObject instanceof DisposalLine ) {
        thisDetailLine = (DisposalLine)thisObject;
        if ( thisDetailLine.isPersistent() && thisDetailLine.getRow().equals(thisContractDisposal.getRow()) || (
                   ! thisDetailLine.isPersistent() && thisContractDisposal == thisDetailLine ) ) {
          return true;
        }
      }
    }
    return false;
  }  
public boolean isUseDimensions() {
	return useDimensions;
}
public void setUseDimensions(boolean ud) {
	useDimensions = ud;
}
@Override
public void tableChanged(TableModelEvent evt) {
	if (evt.getSource().equals(thisDetailTM)) {
		if (evt.getType() == TableModelEvent.DELETE) {
			return;
		}
		if (evt.getType() == TableModelEvent.INSERT) {
			return;
		}
		if (evt.getLastRow() < 0 || evt.getLastRow() > thisDetailTM.getRowCount() - 1) {
			return;
		}
		// Events fired by the row rebuild below arrive while the flag is set and are ignored.
		if (tabledChangedBusy == false) {
			if (evt.getType() == TableModelEvent.UPDATE) {
				int rowChanged = evt.getLastRow();
				int colChanged = evt.getColumn();
				if (colChanged != COL_QTY && colChanged != COL_TIME) {
					return; // only quantity and time edits are handled
				}
				DetailLine currentDetail = (DetailLine) thisDetailTM.getShadowValueAt(rowChanged, 0);
				if (currentDetail instanceof DisposalLine) {
					return; // disposal line
				}
				if (colChanged == COL_QTY && currentDetail instanceof SaleLine) {
					SaleLine thisSaleLine = (SaleLine)currentDetail;
					tabledChangedBusy = true;
					// The cell is parsed from its string form. A value that is not a number is
					// rethrown as WrappedException.
					String strQty = thisDetailTM.getValueAt(rowChanged, COL_QTY).toString();
					BigDecimal qty = null;
					try {
						qty = new BigDecimal(strQty);
					} catch (NumberFormatException num) {
						throw new WrappedException(num);
					}
					PriceItem aPriceItem = (PriceItem)thisDetailTM.getShadowValueAt(rowChanged, 2);
					// The sale line's shadow PriceItem takes the new quantity, recomputes its
					// totals and is set back on the line.
					aPriceItem.setQuantity(qty);
					aPriceItem.setTotals();
					thisSaleLine.setPriceItem(aPriceItem);
				}
				// A Time edit sets the charged time on both the line and its price item, and the
				// quantity comes from the line. Shadow column 2 must then hold a RentalPriceItem.
				if (colChanged == COL_TIME && currentDetail instanceof RentalLine) {
					tabledChangedBusy = true;
					RentalLine thisRentalLine = (RentalLine)currentDetail;
					String strTime = thisDetailTM.getValueAt(rowChanged, COL_TIME).toString();
					BigDecimal timeCharged = null;
					try {
						timeCharged = new BigDecimal(strTime);
					} catch (NumberFormatException num) {
						throw new WrappedException(num);
					}
					thisRentalLine.setTimeCharged(timeCharged);
					RentalPriceItem aPriceItem = (RentalPriceItem)thisDetailTM.getShadowValueAt(rowChanged, 2);
					BigDecimal qty = new BigDecimal(thisRentalLine.getQty());
					aPriceItem.setQuantity(qty);
					aPriceItem.setTimeCharged(timeCharged);
					aPriceItem.setTotals();
					thisRentalLine.setPriceItem(aPriceItem);
				}
				// The row is rebuilt from the updated line, the flag is cleared and observers
				// receive this manager. A Qty edit on a rental line skips both branches above, so
				// its row is only rebuilt here.
				addDetailLine(currentDetail.getDocumentNumber(), currentDetail);
				tabledChangedBusy = false;
				setChanged();
				this.notifyObservers(this);
			}
		}
	}
}
}
