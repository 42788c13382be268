/*
 * Keeps an editable working copy of one rental line's values (dates, charge lines, price item,
 * quantity, period, time charged, note and dimensions) and writes them back into the line in
 * saveDetails, which handleOK follows with virtualSave. The constructor loads everything through
 * loadDetails. Changing the plant description or the period reloads the list price from the charge
 * lines and recomputes time charged, and handleHowManyDays does the same from the dates. It is an
 * Observable that sends the named message strings to its observers, and it observes its own price
 * item so that any price change is passed on as SELL_CHANGED. The inControl flag is true only
 * while observers are notified or the period selection is set in code.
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
	private HireCalculation thisHireCalculation = null;
	private InvoiceTableManager thisInvoiceTM = null;
	
	// Change monitoring variables
	private RentalLine origRentalLine;
	/**
	 * The line's own charge lines and price item, read in loadDetails; thisChargeLines and
	 * thisPriceItem are working copies built from them, so edits do not reach the line's objects
	 * until saveDetails.
	 */
	private ChargeLines origChargeLines;
	private RentalPriceItem origPriceItem;
	private SingleItem origSingleItem;
	private PlantDesc origPlantDesc;
	
	private int thisQuantity;
	private int origQuantity;
	
	private BigDecimal thisLength;
	private BigDecimal origLength;
	private BigDecimal thisWidth;
	private BigDecimal origWidth;
	private BigDecimal thisHeight;
	private BigDecimal origHeight;

	private BigDecimal thisTimeCharged;
	private BigDecimal origTimeCharged;
	private char thisChargePeriod;
	private char origChargePeriod;
	
	private Date thisStartDate;
	private Date thisDateFrom;
	private Date thisDateTo;
	private Date origStartDate;
	private Date origDateFrom;
	private Date origDateTo;
	
	private String thisPeriod;
	private String origPeriod;
	
	private int thisDays;
	private int origDays;
	
	private String origNoteText;
	private String thisNoteText;

	private boolean itemChanged = false;
	private boolean descChanged = false;
	private boolean registerChanged = false;
	/**
	 * Read through isInControl; announce and setPeriodCBM set it around their own work and clear
	 * it again afterwards.
	 */
	private boolean inControl = false;
	
	// Presentation objects.
	private DCSComboBoxModel thisPeriodCBM = HirePeriod.getCBM();
	/**
	 * The period model's selection is set by description text, while getSelectedShadow is cast to
	 * HirePeriod wherever a period code is needed.
	 */
	private DCSComboBoxModel thisLineTypeCBM = LineType.getComboModel();

	// messages
	public static String DESC_CHANGED = "DESC_CHANGED";
	/**
	 * These strings are the argument announce passes to notifyObservers, so observers compare
	 * against them to see what changed.
	 */
	public static String ITEM_CHANGED = "ITEM_CHANGED";
	public static String SELL_CHANGED = "SELL_CHANGED";
	public static String RATE_CHANGED  = "RATE_CHANGED";
	public static String QTY_CHANGED  = "QTY_CHANGED";
	public static String PERIOD_CHANGED  = "PERIOD_CHANGED";
	public static String TIME_CHANGED  = "TIME_CHANGED";
	public static String LENGTH_CHANGED = "LENGTH_CHANGED";
	public static String WIDTH_CHANGED = "WIDTH_CHANGED";
	public static String HEIGHT_CHANGED = "HEIGHT_CHANGED";


	
	/**
	 * Constructor for RentalLineManager.
	 */
	public RentalLineManager(BusinessProcess aBusinessProcess, 
						 BusinessDocument aDocument, 
						 RentalLine aRentalLine) 
	{
		super();

		thisBusinessProcess = aBusinessProcess;
		thisDocument = aDocument;
		thisRentalLine = aRentalLine;
		
		// The hire calculation reached here supplies the day count and policy used by
		// handleHowManyDays and handleTimeCharged.
		thisInvoiceTM = thisBusinessProcess.getDocumentTotal().getInvoiceTM();
		thisHireCalculation = thisInvoiceTM.getHireCalculation(); 

		// Must run after the three fields above are set, since it reads the process, the document
		// and the line.
		loadDetails();
	}

	private void loadDetails()
	{
		// Date from thisRentalLine - join timeout to dateFrom
		thisDateFrom = Helper.getDate(thisRentalLine.getDateFrom(),thisRentalLine.getTimeOut()  );
		// The start date is joined with the same time out as the date from; no separate start time
		// is read.
		thisStartDate = Helper.getDate(thisRentalLine.getDateStarted(), thisRentalLine.getTimeOut());
		
		// The due-back date and time give the end date used for counting days.
		thisDateTo =  Helper.getDate(thisRentalLine.getDateDueBack(), thisRentalLine.getTimeDueBack());
			
		// A fresh ChargeLines is filled field by field, then given the document's price list
		// instead of the copied one.
		thisChargeLines = new ChargeLines();
		origChargeLines = thisRentalLine.getChargeLines();
		copyChargeLinesInfo( origChargeLines, thisChargeLines );
		thisChargeLines.setPricelist(thisDocument.getPriceList());

		origPriceItem = (RentalPriceItem) thisRentalLine.getPriceItem();
		// Works on a copy of the line's price item: cost price is zeroed, the discount comes from
		// the line, and registering as an observer makes every notification from the copy come
		// back through update as SELL_CHANGED.
		thisPriceItem = (RentalPriceItem)origPriceItem.getCopy();
		// zero the cost price
		thisPriceItem.setCostPrice(new BigDecimal( 0.0 ) );
		thisPriceItem.setDiscountPercentage( thisRentalLine.getDiscount() );
		thisPriceItem.setChargeLines( thisChargeLines );
		thisPriceItem.addObserver( this );
		
		if (thisRentalLine.getPdesc() != null && 
				! "".equals(thisRentalLine.getPdesc()) ) 
		{
			try
			{
				// With newline false, setPlantDesc only records the description; charge lines, VAT
				// rate, discount and period are left as loaded.
				setPlantDesc(PlantDesc.findbyPK( thisRentalLine.getPdesc()), false );
				if (thisRentalLine.getReg() != null && ! "".equals(thisRentalLine.getReg()))
				{
					// Check for phantom
					if ("9".equals(thisRentalLine.getReg()))
					{
						// The phantom item is built in memory, not looked up: asset register H,
						// code 9 and the line's location; setSingleItem then looks up register H.
						SingleItem phantomSingle = new SingleItem();
						phantomSingle.setPdesc(thisPlantDesc.getCod());
						phantomSingle.setAssetReg("H");
						phantomSingle.setCod("9");
						phantomSingle.setLocation(thisRentalLine.getLocation());
						setSingleItem(phantomSingle);
					}
					else
					{
						// A not-found result propagates out of the constructor, since the catch
						// below rethrows it.
						setSingleItem(SingleItem.findbyRegPdescCod(thisRentalLine.getAssetReg(),
															  thisRentalLine.getPdesc(),
															  thisRentalLine.getReg()));
					}
				}
			}
			catch (JDataNotFoundException e)
			{
				throw e;
			}
		}
		
		origNoteText = thisRentalLine.getNoteText();
		// Concatenation always gives a String; when the note is null this becomes the text null.
		thisNoteText = "" + origNoteText;
		
		thisDays = thisRentalLine.getDayes();
		thisQuantity = thisRentalLine.getQty();
		
		// Dimensions start equal to the line's own values; their setters below also write through
		// to the line at once.
		origLength = thisRentalLine.getLength();
		thisLength = origLength;

		origWidth = thisRentalLine.getWidth();
		thisWidth = origWidth;
		
		origHeight = thisRentalLine.getHeight();
		thisHeight = origHeight;
		
		// With no charge period on the line the period model keeps whatever selection
		// HirePeriod.getCBM returned.
		if (thisRentalLine.getChargePeriod() != null && ! "".equals(thisRentalLine.getChargePeriod()))
		{
			setPeriodCBM(thisRentalLine.getChargePeriod());
		}
		
		// Taken as stored; it is recalculated only by handleHowManyDays, handleTimeCharged or a
		// period change.
		thisTimeCharged = thisRentalLine.getTimeCharged();
	}
	
	private void setPeriodCBM(String period)
	{
		// While this selection is made in code isInControl reports true, letting callers tell it
		// from a user's choice.
		setInControl(true);
		HirePeriod selectedPeriod = HirePeriod.findbyPK(period);
		thisPeriodCBM.setSelectedItem(selectedPeriod.getDescription());
		setInControl(false);
	}
	
/** ***************************** FIELD METHODS ******************************** */

	public Date getDateFrom()
	{
		return thisDateFrom;
	}

	public Date getDateTo()
	{
		return thisDateTo;
	}

	public Date getStartDate()
	{
		return thisStartDate;
	}

	public void setDateFrom(Date aDate)
	{
		thisDateFrom = aDate;
	}

	public void setDateTo(Date aDate)
	{
		thisDateTo = aDate;
	}

	public void setStartDate(Date aDate)
	{
		thisStartDate = aDate;
	}

	public void setNoteText(String txt)
	{
		thisNoteText = txt;
	}

	public BigDecimal getTimeCharged()
	{
		return thisTimeCharged;
	}

	/**
	 * Null is ignored, and an equal amount by compareTo, such as 2.0 against 2.00, is not pushed
	 * to the price item; no message is announced here.
	 */
	public void setTimeCharged(BigDecimal aBD)
	{
		if (aBD == null)
			return;
			
		if (thisTimeCharged != null && thisTimeCharged.compareTo(aBD) == 0)
			return;
		
		thisTimeCharged = aBD;
		thisPriceItem.setTimeCharged(thisTimeCharged);
	}

	public String getNoteText()
	{	
		return thisNoteText;
	}

	public DCSComboBoxModel getPeriodCBM()
	{
		return thisPeriodCBM;
	}

	public DCSComboBoxModel getLineTypeCBM()
	{
		return thisLineTypeCBM;
	}
	
	public boolean isSpecificItemRequired()
	{
		return thisDocument.isSpecificItemRequired();
	}
	
	public boolean isStartDateVisible()
	{
		if (thisDocument instanceof Chead) 
			return true;
		else
			return false;
	}

	public boolean isStartDateEditable()
	{
		// Only editable for a new line on a saved document
		if (thisDocument.isPersistent() && ! thisRentalLine.isPersistent())
			return true;
		else
			return false;
	}
	
	public int getQty()
	{
		return thisQuantity;
	}
	
	public void setQty(int i)
	{
		thisQuantity = i;
		// The price item gets the quantity as a BigDecimal built from the int through a double,
		// before QTY_CHANGED is sent.
		thisPriceItem.setQuantity(new BigDecimal( (double) i));
		announce( QTY_CHANGED );
	}
	
/** ******************************* GETTERS *********************************** */
	public RentalLine getRentalLine()
	{
		return thisRentalLine;
	}

	public ChargeLines getChargeLines()
	{
		return thisChargeLines;
	}

	public RentalPriceItem getPriceItem()
	{
		return thisPriceItem;
	}
	
	/**
	 * Any failure to find the code, caught as Throwable, calls the overload with null, which
	 * returns at once and keeps the current description.
	 */
	public void setPlantDesc(String aPD, boolean newline)
	{
		try
		{
			PlantDesc aPlantDesc = PlantDesc.findbyPK(aPD);
			setPlantDesc(aPlantDesc, newline);
		}
		catch (Throwable t)
		{
			setPlantDesc((PlantDesc)null, newline);
		}
	}

	/**
	 * Null or an equal description changes nothing. With newline true the charge lines are
	 * reloaded, VAT and discount set, the period reset from the description and PERIOD_CHANGED
	 * then DESC_CHANGED announced.
	 */
	public void setPlantDesc(PlantDesc aPlantDesc, boolean newline)
	{
		if (aPlantDesc == null)
			return;
			
		if (thisPlantDesc != null && thisPlantDesc.equals(aPlantDesc))
			return;
			
		thisPlantDesc = aPlantDesc;
		if (newline)
		{
			// A null or empty package name is passed on as null, so the charge lines come from the
			// plant code alone.
			if (thisRentalLine.isnullPackageName() ||
					thisRentalLine.getPackageName().equals(""))
				thisBusinessProcess.setChargeLine( thisPlantDesc.getCod(), thisChargeLines, null );
			else
				thisBusinessProcess.setChargeLine( thisPlantDesc.getCod(), thisChargeLines, thisRentalLine.getPackageName());

			// Dont change vat code if there is an explicit one set up on customer
			if ( thisBusinessProcess.getCustomer() != null &&
				 thisBusinessProcess.getCustomer().isnullVatCode()	)
			{
				thisPriceItem.setVatRate(thisPlantDesc.getVcode());
			}

			DiscountDetail aDD = null;
			try
			{
				// Looks for a discount by department group first, then by department, both with
				// type 0; if neither exists the price item's discount stays as it was.
				aDD = DiscountDetail.findbyNameDeptGroupType( thisBusinessProcess.getDocument().getDiscountStructure(), thisPlantDesc.getDeptGroup(), 0 );
			}
			catch (JDataNotFoundException e)
			{
				try
				{
					aDD = DiscountDetail.findbyNameDeptType( thisBusinessProcess.getDocument().getDiscountStructure(), thisPlantDesc.getDept(), 0 );
				}
				catch (JDataNotFoundException e2)
				{
				}
			}
			
			if (aDD != null)
			{
				thisPriceItem.setDiscountPercentage( aDD.getDiscount() );
			}
				
			// handlePeriodChange takes the new list price from the reloaded charge lines and
			// recomputes time charged for the description's hire period.
			setPeriodCBM(thisPlantDesc.getHireperiod());
			this.handlePeriodChange(newline);
			
			announce( DESC_CHANGED);
		}
	}

	public PlantDesc getPlantDesc()
	{
		return thisPlantDesc;
	}

	public void setSingleItem(SingleItem aSingleItem)
	{
		thisSingleItem = aSingleItem;
		// The asset register is looked up from the item's register code, so aSingleItem must not
		// be null.
		thisAssetRegister = AssetRegister.findbyPK(thisSingleItem.getAssetReg());
	}

	public SingleItem getSingleItem()
	{
		return thisSingleItem;
	}
	
	public void setAssetRegister(AssetRegister anAssetRegister)
	{
		thisAssetRegister = anAssetRegister;
	}
	
	public AssetRegister getAssetRegister()
	{
		return thisAssetRegister;
	}
	
	public BusinessObject getSelectedObject()
	{
		// A specific item, when one is chosen, takes precedence over the plant description.
		if (thisSingleItem != null)
			return thisSingleItem;
		else
			return thisPlantDesc;
	}


/** ****************************** BUSINESS METHODS ****************************** */


	private void copyChargeLinesInfo( ChargeLines fromCl, ChargeLines toCl )
	{
		// Dates are copied into new Date objects and amounts passed through add(Helper.ZERO), with
		// nulls kept as null; the other values are set as returned by the getters.
		toCl.setContractLine(fromCl.getContractLine());
		toCl.setDateFrom((fromCl.getDateFrom() != null) ? new Date(fromCl.getDateFrom().getTime()) : null);
		toCl.setDateTo((fromCl.getDateTo() != null) ? new Date(fromCl.getDateTo().getTime()) : null);
		toCl.setDay1((fromCl.getDay1() != null) ? fromCl.getDay1().add(Helper.ZERO) : null);
		toCl.setDay2((fromCl.getDay2() != null) ? fromCl.getDay2().add(Helper.ZERO) : null);
		toCl.setDay3((fromCl.getDay3() != null) ? fromCl.getDay3().add(Helper.ZERO) : null);
		toCl.setDay4((fromCl.getDay4() != null) ? fromCl.getDay4().add(Helper.ZERO) : null);
		toCl.setDay5((fromCl.getDay5() != null) ? fromCl.getDay5().add(Helper.ZERO) : null);
		toCl.setDay6((fromCl.getDay6() != null) ? fromCl.getDay6().add(Helper.ZERO) : null);
		toCl.setHalfDay((fromCl.getHalfDay() != null) ? fromCl.getHalfDay().add(Helper.ZERO) : null);
		toCl.setHr((fromCl.getHr() != null) ? fromCl.getHr().add(Helper.ZERO) : null);
		toCl.setMinCharge((fromCl.getMinCharge() != null) ? fromCl.getMinCharge().add(Helper.ZERO) : null);
		toCl.setMonth((fromCl.getMonth() != null) ? fromCl.getMonth().add(Helper.ZERO) : null);
		toCl.setPackage(fromCl.getPackage());
		toCl.setPdesc(fromCl.getPdesc());
		toCl.setPeriod(fromCl.getPeriod());
		toCl.setPricelist(fromCl.getPricelist());
		toCl.setSame((fromCl.getSame() != null) ? fromCl.getSame().add(Helper.ZERO) : null);
		toCl.setWeek((fromCl.getWeek() != null) ? fromCl.getWeek().add(Helper.ZERO) : null);
		toCl.setWeekend((fromCl.getWeekend() != null) ? fromCl.getWeekend().add(Helper.ZERO) : null);
	}

	public void saveDetails()
	{
		// With no specific item the plant description must be set; the reg is cleared so the line
		// refers to the description alone.
		if (thisSingleItem == null)
		{
			thisRentalLine.setPdesc( thisPlantDesc.getCod() );
			thisRentalLine.setReg( null );
		}
		else
		{
			thisRentalLine.setAssetReg( thisAssetRegister.getCod() );
			thisRentalLine.setPdesc( thisSingleItem.getPdesc() );
			thisRentalLine.setReg( thisSingleItem.getCod() );
		}
		thisRentalLine.setQty(thisQuantity);
		thisRentalLine.setDiscount(thisPriceItem.getDiscountPercentage());
		thisRentalLine.setDateStarted(thisStartDate);
		thisRentalLine.setDateFrom( thisDateFrom );
		// The joined date from is written to both the date and the time-out field, and the end
		// date likewise to date in and time in.
		thisRentalLine.setTimeOut( thisDateFrom );
		
		thisRentalLine.setDateIn( thisDateTo );
		thisRentalLine.setTimeIn( thisDateTo );
		thisRentalLine.setVcode( thisPriceItem.getVatRate().getCod() );
		
		// The period model must have a selection here, or period.getCod fails.
		HirePeriod period = (HirePeriod)thisPeriodCBM.getSelectedShadow();
		thisRentalLine.setChargePeriod(period.getCod());
		ChargeLines actualChargeLines = thisRentalLine.getChargeLines();
		// Working values are copied into the line's current charge lines before the period is set
		// on the working copy, which is then placed on the line itself.
		copyChargeLinesInfo(thisChargeLines,actualChargeLines);
		thisChargeLines.setPeriod(period.getCod());		
		thisRentalLine.setChargeLines(thisChargeLines);
		thisRentalLine.setPriceItem(thisPriceItem);
		thisRentalLine.setNoteText(thisNoteText);
		thisRentalLine.setDayes(thisDays);
		thisRentalLine.setTimeCharged(thisTimeCharged);
		thisRentalLine.setMyPlantDesc( thisPlantDesc );
		
		thisRentalLine.setLength(thisLength);
		thisRentalLine.setWidth(thisWidth);
		thisRentalLine.setHeight(thisHeight);
	}

	public boolean handleOK() throws JDataUserException
	{
		saveDetails();
		// Any JDataUserException from virtualSave propagates; otherwise the result is always true.
		thisRentalLine.virtualSave();
			
		return true;
	}

	public void handleHowManyDays()
	{
		System.out.println("How many days");
		
		origDays = thisDays;
		
		// Only a changed day count leads on to handleTimeCharged, which then announces
		// TIME_CHANGED.
		thisDays = thisHireCalculation.howManyDays(thisStartDate, thisDateFrom, thisDateTo);

		if (origDays == thisDays)
			return;
		
		handleTimeCharged(true);
	}

	public void handleTimeCharged(boolean announce)
	{
		System.out.println("TimeCharged");
		
		BigDecimal dayes = new BigDecimal( thisDays );
		
		BigDecimal hoursPerDay = thisHireCalculation.getPolicy().getHrsPerDay();
		BigDecimal daysPerWeek = thisHireCalculation.getPolicy().getRatio();
		BigDecimal daysPerMonth = new BigDecimal(30);

		HirePeriod selectedPeriod = (HirePeriod)thisPeriodCBM.getSelectedShadow();
		// Only the first character of the period code is used, and a selection must exist; an
		// unmatched code leaves thisTimeCharged unchanged but still pushes it to the price item.
		char periodCod = selectedPeriod.getCod().charAt(0);
		switch (periodCod)
		{
			case 'M':
				// For example 45 days divided by 30 gives 1.50 months, rounded half up to two
				// places.
				thisTimeCharged = dayes.divide(daysPerMonth, 2, BigDecimal.ROUND_HALF_UP);
				break;
			case 'W':
				// For example 14 days with a policy ratio of 7 gives 2.00 weeks.
				thisTimeCharged = dayes.divide(daysPerWeek, 2, BigDecimal.ROUND_HALF_UP);
				break;
			case 'D':
				// Above the policy's maximum number of days, charge by the week
				if (dayes.compareTo(new BigDecimal((double) thisHireCalculation.getPolicy().getMaxCharge())) > 0)
				{
					// For example with a maximum of 5 and 6 days at a ratio of 7, 6 / 7 gives 0.86
					// and both the period model and the charge lines switch to W.
					thisTimeCharged = dayes.divide(daysPerWeek, 2, BigDecimal.ROUND_HALF_UP);
					setPeriodCBM( "W" );
					thisChargeLines.setPeriod( "W" );
				}
				else
					thisTimeCharged = dayes;
				break;
			case 'E':
				thisTimeCharged = dayes;
				break;
			case 'S':
				thisTimeCharged = dayes;
				break;
			case 'H':
				// For example 3 days at 8 hours per day gives 24 hours.
				thisTimeCharged = dayes.multiply(hoursPerDay);
				break;
			case 'F':
				// For example 5 days gives 2.50 half days.
				thisTimeCharged = dayes.divide(new BigDecimal(2), 2,  BigDecimal.ROUND_HALF_UP);
				break;
			default:
				break;
		}
		thisPriceItem.setTimeCharged( thisTimeCharged );
		
		if (announce)
			announce( TIME_CHANGED  );
	}
	
	public void handlePeriodChange( boolean announce )
	{
		System.out.println("Period change");
		
		// Set the list price from the charge lines
		BigDecimal newListPrice = null;
		// With no selection, or a code without a case here such as E or S, the list price falls
		// back to zero below.
		if (thisPeriodCBM.getSelectedShadow() != null)
		{

			HirePeriod selectedPeriod = (HirePeriod)thisPeriodCBM.getSelectedShadow();
			thisChargeLines.setPeriod( selectedPeriod.getCod() );
			
			char periodCod = selectedPeriod.getCod().charAt(0);
			switch (periodCod)
			{
				case 'M':
					newListPrice = thisChargeLines.getMonth();
					break;
				case 'W':
					newListPrice = thisChargeLines.getWeek();
					break;
				case 'D':
					newListPrice = thisChargeLines.getDay1();
					break;
				case 'H':
					newListPrice = thisChargeLines.getHr();
					break;
				case 'F':
					newListPrice = thisChargeLines.getHalfDay();
					break;
				default:
					break;
			}
		}

		// Reset the list price
		if (newListPrice == null)
			newListPrice = new BigDecimal("0");
		// The list price is set before time charged is recomputed; handleTimeCharged is called
		// without announcing, so only PERIOD_CHANGED is sent.
		thisPriceItem.setListPrice_(newListPrice);
		
		handleTimeCharged( false );
		
		if (announce)
			announce( PERIOD_CHANGED  );
	}
	
	public void handleRateChange( boolean announce )
	{
		// When the sell price changes set the discount % and total
		thisPriceItem.setListPrice();
		thisPriceItem.setTotals();

		if (announce)
			announce( RATE_CHANGED  );
	}

/** *********************************** ANNOUNCE METHODS ********************** */
	public void setInControl(boolean aBoolean)
	{
		inControl = aBoolean;
	}
	
	public boolean isInControl()
	{
		return inControl;
	}
	
	public void announce(Object anObject)
	{
		System.out.println("RLMgr: " + anObject);
		
		// notifyObservers does nothing unless the changed flag is set, and it clears the flag
		// again, so each announce sends exactly one notification.
		setChanged();
		setInControl(true);
		notifyObservers(anObject);
		setInControl(false);
	}

	public void update(Observable o, Object arg)
	{
		// Only price item notifications are passed on, and their argument is ignored.
		if (o instanceof PriceItem) 
		{
			announce(SELL_CHANGED);
		}
	}
	
	public boolean isDimensionsRequired()
	{
		return thisRentalLine.isDimensionsRequired();
	}

	public BigDecimal getLength()
	{
		return thisLength;
	}

	public void setLength(BigDecimal l)
	{
		thisLength = l;
		// Unlike most fields, each dimension is written to the line immediately, not only in
		// saveDetails.
		thisRentalLine.setLength(l);
		announce( LENGTH_CHANGED );
	}

	public BigDecimal getWidth()
	{
		return thisWidth;
	}

	public void setWidth(BigDecimal w)
	{
		thisWidth = w;
		thisRentalLine.setWidth(w);
		announce( WIDTH_CHANGED );
	}

	public BigDecimal getHeight()
	{
		return thisHeight;
	}

	public void setHeight(BigDecimal h)
	{
		thisHeight = h;
		thisRentalLine.setHeight(h);
		announce( HEIGHT_CHANGED );
	}
}
