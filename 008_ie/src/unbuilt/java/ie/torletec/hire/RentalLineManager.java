/*
 * Holds a working copy of one rental line while it is edited and pushes each edit to observers.
 * Most edits stay in the copies until saveDetails writes them back; the dimension setters are the
 * exception and update the line at once. loadDetails runs from setRentalLine or the three-argument
 * constructor. It copies the line's charge lines and price item into private copies and registers
 * this object as an observer of the price item. Period, days and time charged form a chain:
 * handleHowManyDays feeds handleTimeCharged, and handlePeriodChange sets a new list price before
 * recalculating the time charged. Changes go out through announce, and price item notifications
 * come back through update as SELL_CHANGED.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.DiscountDetail;
import ie.galrirel.accounts.common.LineType;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.RentalPriceItem;
import ie.galrirel.common.DCSComboBoxModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * 
 * Simple bean class holding the details of a rental line while it is edited.
 * <P>
 * 
 * This Class is an Observer of the price item and is Observable.
 * 
 */
public class RentalLineManager extends Observable implements Observer
{
	private BusinessProcess thisBusinessProcess = null;
	private BusinessDocument thisDocument = null;
	private RentalLine thisRentalLine = null;
	private PlantDesc thisPlantDesc = null;
	private PlantDescExt thisPlantDescExt = null;
	private SingleItem thisSingleItem = null;
	private ChargeLines thisChargeLines = null;
	private RentalRate thisRentalRate = null;
	private RentalPriceItem thisPriceItem = null;
	private AssetRegister thisAssetRegister = null;
	private AssetRegister origAssetRegister = null;
	/**
	 * Supplies the day count and the hire policy (hours per day, ratio, max charge) used by
	 * handleHowManyDays and handleTimeCharged.
	 */
	private HireCalculation thisHireCalculation = null;
	private InvoiceTableManager thisInvoiceTM = null;
	
	/**
	 * The orig fields keep values as loaded, or the value held before the last change; the plant
	 * desc and single item setters move the old value here before replacing it.
	 */
	private RentalLine origRentalLine;
	private ChargeLines origChargeLines;
	private RentalPriceItem origPriceItem;
	private SingleItem origSingleItem;
	private PlantDesc origPlantDesc;
	private int  thisQuantity, origQuantity;
	private BigDecimal thisLength, origLength;
	private BigDecimal thisWidth, origWidth;
	private BigDecimal thisHeight, origHeight;
	private BigDecimal thisTimeCharged, origTimeCharged;
	private char thisChargePeriod, origChargePeriod;
	private Date thisStartDate, thisDateFrom, thisDateTo;
	private Date origStartDate, origDateFrom, origDateTo;
	private String thisPeriod, origPeriod;
	private int thisDays, origDays;
	private String origNoteText, thisNoteText;
	private boolean itemChanged = false;
	private boolean descChanged = false;
	private boolean registerChanged = false;
	/**
	 * Set true by announce while observers are notified and by setPeriodCBM while the selection
	 * changes; the public setInControl can also set it.
	 */
	private boolean inControl = false;
	/**
	 * The selected shadow of this model must be a HirePeriod, because saveDetails,
	 * handleTimeCharged and handlePeriodChange cast it.
	 */
	private DCSComboBoxModel thisPeriodCBM = HirePeriod.getCBM();
	private DCSComboBoxModel thisLineTypeCBM = LineType.getComboModel();
	
	/**
	 * These are the notification arguments passed to announce and on to observers; VOLUME_CHANGED
	 * carries the text VOL_CHANGED, not its own name.
	 */
	public static String DESC_CHANGED = "DESC_CHANGED";
	public static String ITEM_CHANGED = "ITEM_CHANGED";
	public static String SELL_CHANGED = "SELL_CHANGED";
	public static String RATE_CHANGED = "RATE_CHANGED";
	public static String QTY_CHANGED = "QTY_CHANGED";
	public static String PERIOD_CHANGED = "PERIOD_CHANGED";
	public static String TIME_CHANGED = "TIME_CHANGED";
	public static String LENGTH_CHANGED = "LENGTH_CHANGED";
	public static String WIDTH_CHANGED = "WIDTH_CHANGED";
	public static String HEIGHT_CHANGED = "HEIGHT_CHANGED";
	public static String VOLUME_CHANGED = "VOL_CHANGED";
	
	/**
	 * Both start at zero and are loaded from the line in loadDetails.
	 */
	protected BigDecimal alreadyInvoiced = Helper.ZERO;
	protected short alreadyCharged = 0;

	/**
	 * Leaves thisRentalLine and thisPriceItem null, so setRentalLine must be called before setQty,
	 * saveDetails or other methods that use them.
	 */
	public RentalLineManager(BusinessProcess aBusinessProcess, BusinessDocument aDocument)
	{
		thisBusinessProcess = aBusinessProcess;
		thisDocument = aDocument;
		
		// The invoice table manager comes from the process's document total, and the hire
		// calculation comes from that manager, so the process needs a document total at
		// construction.
		thisInvoiceTM = thisBusinessProcess.getDocumentTotal().getInvoiceTM();

		thisHireCalculation = thisInvoiceTM.getHireCalculation();
	}

	public RentalLineManager(BusinessProcess aBusinessProcess,BusinessDocument aDocument,	RentalLine aRentalLine)
	{
		thisBusinessProcess = aBusinessProcess;
		thisDocument = aDocument;
		thisRentalLine = aRentalLine;

		thisInvoiceTM = thisBusinessProcess.getDocumentTotal().getInvoiceTM();

		thisHireCalculation = thisInvoiceTM.getHireCalculation();

		loadDetails();
	}
	
	/**
	 * Replaces the line being edited and rebuilds every working copy from it.
	 */
	public void setRentalLine(RentalLine aRentalLine)
	{
		thisRentalLine = aRentalLine;
		loadDetails();
	}
	
	private void loadDetails()
	{
		// Each Date joins a date field with a time field of the line; the start date uses the out
		// time, as the from date does.
		thisDateFrom = Helper.getDate(thisRentalLine.getDateFrom(), thisRentalLine.getTimeOut());
		thisStartDate = Helper.getDate(thisRentalLine.getDateStarted(), thisRentalLine.getTimeOut());
		thisDateTo = Helper.getDate(thisRentalLine.getDateDueBack(), thisRentalLine.getTimeDueBack());
		
		// A fresh ChargeLines receives copies of the line's values, so edits to rates and period
		// stay off the line's own object until saveDetails.
		thisChargeLines = new ChargeLines();
		origChargeLines= thisRentalLine.getChargeLines();
		copyChargeLinesInfo(origChargeLines, thisChargeLines);
		// The price list key from the line's rental price list replaces whatever
		// copyChargeLinesInfo set.
		thisChargeLines.setPricelist(thisRentalLine.getRentalPriceList().getNsuk());

		// The price item is cast to RentalPriceItem; its working copy starts with a cost price of
		// zero and the line's discount.
		origPriceItem = (RentalPriceItem)thisRentalLine.getPriceItem();
		thisPriceItem = (RentalPriceItem)origPriceItem.getCopy();
		thisPriceItem.setCostPrice(new BigDecimal(0));
		
		// need to set the discount
		thisPriceItem.setDiscountPercentage(thisRentalLine.getDiscount());
		
		thisPriceItem.setChargeLines(thisChargeLines);
		// From here on, update receives the price item's notifications and re-announces those
		// coming from a PriceItem as SELL_CHANGED.
		thisPriceItem.addObserver(this);
		alreadyCharged = thisRentalLine.getAlreadyCharged();
		alreadyInvoiced = thisRentalLine.getAlreadyInvoiced();
		
		if (thisRentalLine.getPdesc() != null && !"".equals(thisRentalLine.getPdesc()))
		{
			try
			{
				// Passing false only records the description; charge lines, discount and period
				// keep the values loaded from the line. A lookup that finds nothing is passed on
				// as an error.
				setPlantDesc(thisRentalLine.getMyPlantDesc(), false);
				// A single item is loaded only when a description is present and the line's reg is
				// non-empty.
				if (thisRentalLine.getReg() != null && !"".equals( thisRentalLine.getReg()))
					setSingleItem(thisRentalLine.getMySingleItem());
			}
			catch (JDataNotFoundException e1)
			{
				throw e1;
			}
		}
		else
		{
			thisPlantDesc = null;
			thisSingleItem = null;
		}
		origNoteText = thisRentalLine.getNoteText();
		// A null note becomes an empty string in the working copy, while origNoteText keeps the
		// null.
		thisNoteText = origNoteText != null ? origNoteText : "";

		thisDays = thisRentalLine.getDayes();
		thisQuantity = thisRentalLine.getQty();
		
		origLength = thisRentalLine.getLength();
		thisLength = origLength;
		origWidth = thisRentalLine.getWidth();
		thisWidth = origWidth;
		origHeight = thisRentalLine.getHeight();
		thisHeight = origHeight;
		// Volume announces VOL_CHANGED only when the new product differs from the previous volume,
		// which is zero on the first load.
		calcVolume();
		
		// The period selection moves only when the line has a charge period; otherwise the model
		// keeps its earlier selection.
		if (thisRentalLine.getChargePeriod() != null && !"".equals( thisRentalLine.getChargePeriod()))
			setPeriodCBM(thisRentalLine.getChargePeriod());
		
		thisTimeCharged = thisRentalLine.getTimeCharged();
	}

	/**
	 * The period is found by key and selected by its description; inControl is true while the
	 * selection changes.
	 */
	private void setPeriodCBM(String period) 
	{
		setInControl(true);
		HirePeriod selectedPeriod = HirePeriod.findbyPK(period);
		thisPeriodCBM.setSelectedItem(selectedPeriod.getDescription());
		setInControl(false);
	}

	public Date getDateFrom()
	{
		return thisDateFrom;
	}

	public Date getDateTo()
	{
		return thisDateTo;
	}

	public Date getStartDate() { return thisStartDate;	}

	public void setDateFrom(Date aDate)
	{
		thisDateFrom = aDate;
	}

	public void setDateTo(Date aDate)
	{
		thisDateTo = aDate;
	}

	public void setStartDate(Date aDate) {		thisStartDate = aDate; 	}

	public void setNoteText(String txt) { thisNoteText = txt;}
	
	public BigDecimal getTimeCharged() { return thisTimeCharged; }
	
	/**
	 * Ignores null and any value equal by compareTo, so 2.00 after 2.0 changes nothing; unlike
	 * handleTimeCharged it announces nothing.
	 */
	public void setTimeCharged(BigDecimal aBD)
	{
		if (aBD == null)
			return;
		
		if (thisTimeCharged != null && thisTimeCharged.compareTo ( aBD) == 0)
			return;
		
		thisTimeCharged = aBD;
		thisPriceItem.setTimeCharged(thisTimeCharged);
	}
	
	public String getNoteText() { return thisNoteText;	}
	public DCSComboBoxModel getPeriodCBM() { return thisPeriodCBM; }
	public DCSComboBoxModel getLineTypeCBM() { return thisLineTypeCBM; }

	public boolean isSpecificItemRequired() {	return thisDocument.isSpecificItemRequired();	}

	/**
	 * True only for a persistent Chead; isStartDateEditable applies the same test.
	 */
	public boolean isStartDateVisible() 
	{
		if (thisDocument instanceof Chead && thisDocument.isPersistent())
			return true;
		else
			return false;
	}

	public boolean isStartDateEditable() 
	{
		if (thisDocument instanceof Chead && thisDocument.isPersistent())
			return true;
		else
			return false;
	}

	public int getQty() { return thisQuantity; }
	
	/**
	 * The quantity reaches the price item as a BigDecimal before QTY_CHANGED is announced, so
	 * observers see the updated price item.
	 */
	public void setQty(int i) 
	{
		thisQuantity = i;
		thisPriceItem.setQuantity(new BigDecimal(i));
		
		announce(QTY_CHANGED);
	}

	public RentalLine getRentalLine() {	return thisRentalLine;}
	public ChargeLines getChargeLines() {	return thisChargeLines;	}
	public RentalPriceItem getPriceItem() {	return thisPriceItem; }

	/**
	 * Any failure in the lookup, including not found, passes null to the other overload, which
	 * returns at once, so the current description stays.
	 */
	public void setPlantDesc(String aPD, boolean newline)
	{
		try
		{
			PlantDesc aPlantDesc = PlantDesc.findbyPK(aPD);
			setPlantDesc(aPlantDesc, newline);
		}
		catch(Throwable t)
		{
			setPlantDesc((PlantDesc)null, newline);
		}
	}
	
	public void setPlantDesc(PlantDesc aPlantDesc, boolean newline)
	{
		// Null, or a description with the same code as the current one, is ignored, so selecting
		// it again does not reset rates or discount.
		if (aPlantDesc == null)
		{
			return;
		}
		
		if (thisPlantDesc != null && thisPlantDesc.getCod().equals(aPlantDesc.getCod()))
			return;
		
		origPlantDesc = thisPlantDesc;
		thisPlantDesc = aPlantDesc;

		// With newline false only the description changes. With true, the charge lines, VAT rate,
		// discount and period are all reset from it, and DESC_CHANGED is announced.
		if (newline)
		{
			// A non-empty package name on the line is passed to setChargeLine; otherwise null is
			// passed.
			if ( thisRentalLine.isnullPackageName() == false && !thisRentalLine.getPackageName().equals(""))
				thisBusinessProcess.setChargeLine(thisPlantDesc.getCod(), thisChargeLines, thisRentalLine.getPackageName());
			else
				thisBusinessProcess.setChargeLine(thisPlantDesc.getCod(), thisChargeLines, null);
	
			// The description's VAT code is applied only when there is a customer whose own VAT
			// code is null.
			if (thisBusinessProcess.getCustomer() != null && thisBusinessProcess.getCustomer().isnullVatCode())
				thisPriceItem.setVatRate( thisPlantDesc.getVcode());
	
			// need to set the discount
			DiscountDetail aDD = null;
			try
			{
				// The discount lookup tries the document's discount structure by department group,
				// then by department. If neither is found, the price item keeps its current
				// discount.
				aDD = DiscountDetail.findbyNameDeptGroupType(thisBusinessProcess.getDocument().getDiscountStructure(), thisPlantDesc.getDeptGroup(), 0);
			}
			catch (JDataNotFoundException e1)
			{
				try
				{
					aDD = DiscountDetail.findbyNameDeptType(thisBusinessProcess.getDocument().getDiscountStructure(), thisPlantDesc.getDept(), 0);
				}
				catch (JDataNotFoundException e2)
				{
				}
			}
			if (aDD != null)
				thisPriceItem.setDiscountPercentage(aDD.getDiscount());
	
			// need to set the period to the one from the desc
			setPeriodCBM(thisPlantDesc.getHireperiod());
			handlePeriodChange(newline);
			
			announce(DESC_CHANGED);
		}
	}
	public PlantDesc getPlantDesc() {	return thisPlantDesc;	}

	public void setSingleItem(SingleItem aSingleItem)
	{
		if (aSingleItem == null)
		{
			return;
		}
		
		// An item with the same code is ignored; otherwise the asset register is looked up from
		// the item's asset register key.
		if (thisSingleItem != null && thisSingleItem.getCod().equals(aSingleItem.getCod()))
			return;

		origSingleItem = thisSingleItem;
		thisSingleItem = aSingleItem;
		thisAssetRegister = AssetRegister.findbyPK(thisSingleItem.getAssetReg());
	

	}
	public SingleItem getSingleItem() {	return thisSingleItem;	}

	public void setAssetRegister(AssetRegister anAssetRegister) { thisAssetRegister = anAssetRegister;	}
	public AssetRegister getAssetRegister() {	return thisAssetRegister;	}
	
	/**
	 * A single item, when set, takes precedence over the description.
	 */
	public BusinessObject getSelectedObject()
	{
		if (thisSingleItem != null)
			return thisSingleItem;
		else
			return thisPlantDesc;
	}

	/**
	 * Dates are rebuilt as new Date objects and each BigDecimal rate passes through
	 * add(Helper.ZERO); nulls stay null. Contract line, package, pdesc, period and pricelist are
	 * assigned as returned.
	 */
	private void copyChargeLinesInfo(ChargeLines source, ChargeLines target)
	{
		target.setContractLine(source.getContractLine());
		target.setDateFrom(source.getDateFrom() != null ? new Date(source.getDateFrom().getTime()) : null);
		target.setDateTo(source.getDateTo() != null ? new Date(source.getDateTo().getTime()) : null);
		target.setDay1( source.getDay1() != null ? source.getDay1().add(Helper.ZERO): null);
		target.setDay2( source.getDay2() != null ? source.getDay2().add(Helper.ZERO): null);
		target.setDay3( source.getDay3() != null ? source.getDay3().add(Helper.ZERO): null);
		target.setDay4( source.getDay4() != null ? source.getDay4().add(Helper.ZERO): null);
		target.setDay5( source.getDay5() != null ? source.getDay5().add(Helper.ZERO): null);
		target.setDay6( source.getDay6() != null ? source.getDay6().add(Helper.ZERO): null);
		target.setHalfDay( source.getHalfDay() != null ? source.getHalfDay().add(Helper.ZERO): null);
		target.setHr( source.getHr() != null ? source.getHr().add(Helper.ZERO): null);
		target.setMinCharge( source.getMinCharge() != null ? source.getMinCharge().add(Helper.ZERO): null);
		target.setMonth( source.getMonth() != null ? source.getMonth().add(Helper.ZERO): null);
		target.setPackage(source.getPackage());
		target.setPdesc(source.getPdesc());
		target.setPeriod(source.getPeriod());
		target.setPricelist(source.getPricelist());
		target.setSame( source.getSame() != null ? source.getSame().add(Helper.ZERO): null);
		target.setWeek( source.getWeek() != null ? source.getWeek().add(Helper.ZERO): null);
		target.setWeekend(source.getWeekend() != null ? source.getWeekend().add(Helper.ZERO): null);
	}
	
	/**
	 * Writes every working value back to the line; handleOK calls this and always returns true.
	 */
	public void saveDetails()
	{
		// clear out the current info from the line
		thisRentalLine.setReg(null);
		
		// and put in the new stuff
		if (thisSingleItem != null)
		{
			thisRentalLine.setMySingleItem(thisSingleItem);
			thisRentalLine.setAssetReg(thisSingleItem.getAssetReg());
			thisRentalLine.setPdesc(thisSingleItem.getPdesc());
			thisRentalLine.setReg(thisSingleItem.getCod());
		}
		
		// When both are set, the description's code is written after the item's pdesc, so the
		// description's code is the one kept.
		if (thisPlantDesc != null)
		{
			thisRentalLine.setMyPlantDesc(thisPlantDesc);
			thisRentalLine.setPdesc(thisPlantDesc.getCod());
		}
		
		thisRentalLine.setQty(thisQuantity);
		thisRentalLine.setDiscount( thisPriceItem.getDiscountPercentage());

		thisRentalLine.setDateStarted(thisStartDate);
		thisRentalLine.setDateFrom(thisDateFrom);
		// The time fields get the same Date as their date fields: the from date fills the out
		// time, and the to date fills the in and due-back fields.
		thisRentalLine.setTimeOut(thisDateFrom);
		thisRentalLine.setDateIn(thisDateTo);
		thisRentalLine.setTimeIn(thisDateTo);		
		thisRentalLine.setDateDueBack(thisDateTo);
		thisRentalLine.setTimeDueBack(thisDateTo);
		
		// Requires the price item to have a VAT rate.
		thisRentalLine.setVcode(thisPriceItem.getVatRate().getCod());
		
		// Assumes a period is selected; a null shadow would fail at getCod.
		HirePeriod period = (HirePeriod)thisPeriodCBM.getSelectedShadow();
		
		thisRentalLine.setChargePeriod(period.getCod());

		// The edited values are copied into the line's current ChargeLines. The working copy, with
		// its period set, is then installed on the line in its place.
		ChargeLines actualChargeLines = thisRentalLine.getChargeLines();
		copyChargeLinesInfo(thisChargeLines, actualChargeLines);
		thisChargeLines.setPeriod(period.getCod());
		thisRentalLine.setChargeLines(thisChargeLines);
		
		thisRentalLine.setPriceItem(thisPriceItem);
		
		thisRentalLine.setNoteText(thisNoteText);

		thisRentalLine.setDayes(thisDays);
		
		thisRentalLine.setTimeCharged(thisTimeCharged);
		
		thisRentalLine.setLength(thisLength);
		thisRentalLine.setWidth(thisWidth);
		thisRentalLine.setHeight(thisHeight);
		
		// Only a document that is not yet persistent takes its dates from this line.
		if (!thisDocument.isPersistent())
		{
			thisDocument.setDateFrom(thisDateFrom);
			thisDocument.setDateTo(thisDateTo);
		}
		
	}

	public boolean handleOK() throws JDataUserException
	{
		saveDetails();
		
		return true;
	}

	public void handleHowManyDays()
	{
		handleHowManyDays(true);
	}
	/**
	 * Recalculates the days from the start, from and to dates. When the count is unchanged,
	 * nothing else happens and the time charged is not recalculated.
	 */
	public void handleHowManyDays(boolean announce)
	{
		System.out.println("How many days");
		origDays = thisDays;
		thisDays = thisHireCalculation.howManyDays(thisRentalLine, thisStartDate, thisDateFrom, thisDateTo);
		if (origDays == thisDays)
			return;

		handleTimeCharged(announce);
	}
		
	/**
	 * Converts the day count to the unit of the selected period, at two decimal places with
	 * half-up rounding. For 10 days and a policy ratio of 7, code W gives 1.43; 45 days with M
	 * gives 1.50; 5 days with F gives 2.50; H multiplies by hours per day. A code outside the
	 * switch leaves thisTimeCharged unchanged.
	 */
	public void handleTimeCharged(boolean announce)
	{
		System.out.println("TimeCharged");
		BigDecimal dayes = new BigDecimal(thisDays);
		BigDecimal hoursPerDay = thisHireCalculation.getPolicy().getHrsPerDay();
		BigDecimal daysPerWeek = thisHireCalculation.getPolicy().getRatio();
		BigDecimal daysPerMonth = new BigDecimal(30);
		
		HirePeriod selectedPeriod = (HirePeriod)thisPeriodCBM.getSelectedShadow();
		char periodCod = selectedPeriod.getCod().charAt(0);
		switch (periodCod)
		{
			case 'H':
				thisTimeCharged = dayes.multiply(hoursPerDay);
				break;
			case 'D':
				// If the days exceed the policy's max charge, for example 8 against 5, the period
				// switches to W and the time becomes 8 divided by the ratio. handlePeriodChange
				// then calls back here with W, which does not switch again.
				if ( dayes.compareTo( new BigDecimal(thisHireCalculation.getPolicy().getMaxCharge()) ) > 0)
				{
					thisTimeCharged = dayes.divide(daysPerWeek, 2, BigDecimal.ROUND_HALF_UP);
					setPeriodCBM("W");
					thisChargeLines.setPeriod("W");
					handlePeriodChange(false);
				}
				else
					thisTimeCharged = dayes;
				break;
			case 'W':
				thisTimeCharged = dayes.divide(daysPerWeek, 2, BigDecimal.ROUND_HALF_UP);			
				break;
			case 'M':
				thisTimeCharged = dayes.divide(daysPerMonth, 2, BigDecimal.ROUND_HALF_UP);			
				break;
			case 'S': // same
				thisTimeCharged = dayes;											
				break;
			case 'F':
				thisTimeCharged = dayes.divide(new BigDecimal(2), 2, BigDecimal.ROUND_HALF_UP);			
				break;
				
			case 'E':
				thisTimeCharged = dayes;											
				break;		
		}
		
		thisPriceItem.setTimeCharged(thisTimeCharged);
		
		if (announce)
			announce(TIME_CHANGED);
	}

	/**
	 * Sets the working charge lines' period and takes the list price from the matching rate: day1,
	 * week, month, hr or halfDay. Any other code, a missing rate or no selection gives zero.
	 */
	public void handlePeriodChange(boolean announce)
	{
		System.out.println("Period change");
		BigDecimal newListPrice = null;

		if ( thisPeriodCBM.getSelectedShadow() != null)
		{
			HirePeriod selectedPeriod = (HirePeriod)thisPeriodCBM.getSelectedShadow();

			thisChargeLines.setPeriod(selectedPeriod.getCod());

			char periodCod = selectedPeriod.getCod().charAt(0);
			switch (periodCod)
			{
				case 'D': newListPrice = thisChargeLines.getDay1(); break;
				case 'W': newListPrice = thisChargeLines.getWeek(); break;
				case 'M': newListPrice = thisChargeLines.getMonth(); break;
				case 'H': newListPrice = thisChargeLines.getHr(); break;
				case 'F': newListPrice = thisChargeLines.getHalfDay(); break;
			}
		}

		if (newListPrice == null)
			newListPrice = new BigDecimal("0");

		thisPriceItem.setListPrice_(newListPrice);

		// The time charged is then recalculated for the new period without its own announcement.
		handleTimeCharged(false);
		
		if (announce)
			announce(PERIOD_CHANGED);
	}

	/**
	 * Asks the price item to recompute its list price and totals from its current state.
	 */
	public void handleRateChange(boolean announce)
	{
		thisPriceItem.setListPrice();
		thisPriceItem.setTotals();
		
		if (announce)
			announce(RATE_CHANGED);
	}
	
	public void setInControl(boolean aBoolean) { inControl = aBoolean; }
	public boolean isInControl() { return inControl; }
	
	public void announce(Object anObject)
	{
		System.out.println("RLMgr: " + anObject);
		
		// setChanged must come before notifyObservers, or java.util.Observable skips the
		// notification.
		setChanged();
		setInControl(true); // flag that values are being changed while observers are notified
		notifyObservers(anObject);
		setInControl(false);
	}
	
	// Observer interface - update method
	@Override
	public void update(Observable o, Object arg)
	{
		// Only notifications from a PriceItem are forwarded; those from other observables are
		// ignored.
		if (o instanceof PriceItem)
		{
			announce(SELL_CHANGED);
		}
	}
	
	public boolean isDimensionsRequired() {	return thisRentalLine.isDimensionsRequired(); }
	
	public BigDecimal getLength() { return thisLength; }
	/**
	 * LENGTH_CHANGED goes out before calcVolume, which may then announce VOL_CHANGED; setWidth and
	 * setHeight follow the same order.
	 */
	public void setLength(BigDecimal l) { thisLength = l; 
	thisRentalLine.setLength(l);
	announce(LENGTH_CHANGED); 
	calcVolume(); }

	public BigDecimal getWidth()  { return thisWidth; }
	public void setWidth(BigDecimal w) { thisWidth = w;
	thisRentalLine.setWidth(w);
	announce(WIDTH_CHANGED);
	calcVolume();
	}

	public BigDecimal getHeight()  { return thisHeight; }
	public void setHeight(BigDecimal h) { thisHeight = h; 
	thisRentalLine.setHeight(h);
	announce(HEIGHT_CHANGED);
	calcVolume();
	}
	
	private BigDecimal thisVolume = Helper.ZERO;
	/**
	 * Multiplies width, height and length, or uses zero when any of them is null; for example, 2 ×
	 * 3 × 1.5 = 9.0. It announces only when the value differs by compareTo, so 9.00 after 9.0 is
	 * silent.
	 */
	private void calcVolume()
	{
		BigDecimal vol = null;
		
		if (null != thisWidth && null != thisLength && null != thisHeight)
			vol = thisWidth.multiply(thisHeight).multiply(thisLength);
		else
			vol = Helper.ZERO;
		
		if (vol.compareTo(thisVolume) != 0)
		{
			thisVolume = vol;
			announce(VOLUME_CHANGED);
		}
		
	}
	public BigDecimal getVolume() { return thisVolume; }
	
	
}
