package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.DiscountDetail;
import ie.galrirel.accounts.common.LineType;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.RentalPriceItem;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.calc.Calculation;
import ie.torletec.hire.calc.HireCalendarCalculation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * Handles all the business logic around this Rental Line Entry Area
 */
public class RentalLineManager extends Observable implements Observer
{
	private static final Logger logger = Logger.getLogger(RentalLineManager.class);
	
	private BusinessProcess thisBusinessProcess = null;
	
	private BusinessDocument thisDocument = null;
	
	private RentalLine thisRentalLine = null;
	
	private PlantDesc thisPlantDesc = null;
	
	private PlantDescExt thisPlantDescExt = null;
	
	private SingleItem thisSingleItem = null;

	private ChargeLines thisChargeLines = null;
	
	private ChargeLines packChargeLines = null;

	private RentalRate thisRentalRate = null;

	private RentalPriceItem thisPriceItem = null;

	private AssetRegister thisAssetRegister = null;
	
	private AssetRegister origAssetRegister = null;

	private Calculation thisHireCalculation = null;
	
	private InvoiceTableManager thisInvoiceTM = null;
	
	private RentalLine origRentalLine;
	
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

	private BigDecimal hoursPerDay = null;
	
	private BigDecimal daysPerWeek = null;
	
	private BigDecimal daysPerMonth = null;	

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
	
	private boolean periodChanged = false;
	
	private boolean inControl = false;
	
	private boolean isPackage = false;

	private Boolean packagePrice = null;
	
	private boolean editRate = true;
	
	private boolean autoChangePeriodAllowed = true;
	
	private boolean vatChangeAllowed = true;
	
	private String defaultHirePeriod = "D";
	
	private DCSComboBoxModel thisPeriodCBM = HirePeriod.getCBM(); 

	private DCSComboBoxModel thisLineTypeCBM = LineType.getComboModel();
	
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
	
	public static String DATE_CHANGED = "DATE_CHANGED";	

	protected BigDecimal alreadyInvoiced = Helper.ZERO;

	protected short alreadyCharged = 0;
	
	
	/**
	 * Simple Constructor taking a BusinessProcess and BusinessDocument as parameters.
	 * 
	 * @param aBusinessProcess the surrounding BusinessProcess
	 * @param aDocument the surrounding BusinessDocument
	 */
	public RentalLineManager(BusinessProcess aBusinessProcess, BusinessDocument aDocument)
	{
		// thisDocument has to be set before getHireCalculation, since the calculation is loaded
		// lazily from the document.
		thisBusinessProcess = aBusinessProcess;
		thisDocument = aDocument;
		hoursPerDay = getHireCalculation().getPolicy().getHrsPerDay();
		daysPerWeek = getHireCalculation().getPolicy().getRatio();
		daysPerMonth = new BigDecimal(30);
		thisInvoiceTM = thisBusinessProcess.getDocumentTotal().getInvoiceTM();
	}
	
	
	/**
	 * Main Constructor taking a BusinessProcess, a BusinessDocument
	 * and a RentalLine as parameters.
	 * 
	 * @param aBusinessProcess the surrounding BusinessProcess
	 * @param aDocument the surrounding BusinessDocument
	 * @param aRentalLine the RentalLine we are interested in
	 */
	public RentalLineManager(BusinessProcess aBusinessProcess, BusinessDocument aDocument, RentalLine aRentalLine)
	{
		thisBusinessProcess = aBusinessProcess;
		thisDocument = aDocument;
		thisRentalLine = aRentalLine;
		hoursPerDay = getHireCalculation().getPolicy().getHrsPerDay();
		daysPerWeek = getHireCalculation().getPolicy().getRatio();
		daysPerMonth = new BigDecimal(30);
		thisInvoiceTM = thisBusinessProcess.getDocumentTotal().getInvoiceTM();
		
		loadDetails();		
	}	
	
	
	public void setRentalLine(RentalLine aRentalLine)
	{
		thisRentalLine = aRentalLine;
		// A line of another document brings that document's calculation and policy.
		if (aRentalLine.getHead() != thisDocument)
		{
			thisHireCalculation = null;
		}
		thisDocument = aRentalLine.getHead();
		hoursPerDay = getHireCalculation().getPolicy().getHrsPerDay();
		daysPerWeek = getHireCalculation().getPolicy().getRatio();
		daysPerMonth = new BigDecimal(30);
		loadDetails();
	}	
	
	public boolean allowChargesEdit()
	{
		return editRate;
	}

	public boolean allowVatEdit()
	{
		// VAT can be edited when there is no customer, or when the customer is not exempt and has
		// no VAT code of its own.
		if (thisBusinessProcess.getCustomer() != null)
		{
			Customer myCustomer = thisBusinessProcess.getCustomer();
			if (myCustomer.isVatExempt())
			{
				return false;
			}
			else
			{
			  return myCustomer.isnullVatCode();
			}
		}
		else
		{
			return true;
		}
	}
	
	
	/**
	 * Loads the details of the preset RentalLine into the manager.
	 */
	private void loadDetails()
	{
		// Initialise Package status
		isPackage = false;
		packagePrice = null;
		
		// Store the Period Changed flag
		periodChanged = thisRentalLine.isPeriodChanged();
		defaultHirePeriod = thisRentalLine.getChargePeriod();
		// Store the from and start dates
		thisDateFrom = Helper.getDate(thisRentalLine.getDateFrom(), thisRentalLine.getTimeOut());
		thisStartDate = Helper.getDate(thisRentalLine.getDateStarted(), thisRentalLine.getTimeOut());
		
		// And store the end date
		thisDateTo = Helper.getDate(thisRentalLine.getDateDueBack(), thisRentalLine.getTimeDueBack());
		
		// Copy the Charge Lines of the Rental Line - that way we don't interfere with the original
		thisChargeLines = new ChargeLines();
		origChargeLines = thisRentalLine.getChargeLines();
		copyChargeLinesInfo(origChargeLines, thisChargeLines);
		// The working copy is priced against the line's own rental price list.
		thisChargeLines.setPricelist(thisRentalLine.getRentalPriceList().getNsuk());
		
		// Copy the published Price Item & its Charge Lines
		origPriceItem = (RentalPriceItem) thisRentalLine.getPriceItem();
		thisPriceItem = (RentalPriceItem) origPriceItem.getCopy();
		thisPriceItem.setCostPrice(new BigDecimal(0));
		thisPriceItem.setChargeLines(thisChargeLines);
		thisPriceItem.setDiscountPercentage(thisRentalLine.getDiscount());
		thisPriceItem.setAlreadyCharged(thisRentalLine.getAlreadyCharged());
		thisPriceItem.setAlreadyInvoiced(thisRentalLine.getAlreadyInvoiced());
		thisPriceItem.setTotals();
		// Any change on the working price item comes back through update as SELL_CHANGED.
		thisPriceItem.addObserver(this);
				
		// Store the already charged and invoiced amounts
		alreadyCharged = thisRentalLine.getAlreadyCharged();
		alreadyInvoiced = thisRentalLine.getAlreadyInvoiced();
		
		// Store relevant BusinessObjects
		if (thisRentalLine.getPdesc() != null && thisRentalLine.getPdesc() != "")
		{
			// newline is false here, so the loaded charge lines, VAT and discount are kept and not
			// looked up again.
			try
			{
				// Set the PlantDesc up
				setPlantDesc(thisRentalLine.getMyPlantDesc(), false);

				// Do we need to find the AssetRegister?  Has to be done this way or it gets angry about nulls.				
				if (thisRentalLine.getReg() != null && !"".equals(thisRentalLine.getReg())){
					// And set the SingleItem up
					setSingleItem(thisRentalLine.getMySingleItem());
				}
				else
				{
					thisSingleItem = null;													
				}
			}
			catch (JDataNotFoundException e1)
			{
						// Passing null leaves the PlantDesc as it was. Only the SingleItem is
						// cleared.
						setPlantDesc((PlantDesc) null, false);
						thisSingleItem = null;
			}
		}
		else {
			thisPlantDesc = null;
			thisSingleItem = null;  // Can't have a SingleItem without a PlantDesc
		}
		
		// Store the note text
		origNoteText = thisRentalLine.getNoteText();
		thisNoteText = origNoteText != null ? origNoteText : "";
		
		// Store the time properties 
		thisDays = thisRentalLine.getDayes();
		thisQuantity = thisRentalLine.getQty();
		origLength = thisRentalLine.getLength();
		thisLength = origLength;
		origWidth = thisRentalLine.getWidth();
		thisWidth = origWidth;
		origHeight  = thisRentalLine.getHeight();
		thisHeight = origHeight;
		calcVolume();
		
		// Set the Time Basis List Selection if there is one
		if (thisRentalLine.getChargePeriod() != null && !"".equals(thisRentalLine.getChargePeriod()))
		{
			setPeriodCBM(thisRentalLine.getChargePeriod());
		}
			
		// Store the Time Charged
		thisTimeCharged = thisRentalLine.getTimeCharged();
	}	

	public void setDays(int i)
	{
		thisDays = i;
	}

	public int getDays()
	{
		return thisDays;
	}

	/**
	 * The charge period ("D", "W", ...) that time charged is worked out in by default.
	 */
	public void setDefaultHirePeriod(String period)
	{
		defaultHirePeriod = period;
	}
	
	/**
	 * Selects a period in the Period ComboBox.
	 * 
	 * @param period the period we are interested in
	 */
	private void setPeriodCBM(String period)
	{
		// inControl is raised while the selection changes, so code reading isInControl can tell
		// the change was made by this manager and not by the user.
		setInControl(true);
		
		HirePeriod selectedPeriod = HirePeriod.findbyPK(period);
		// The combo holds descriptions, so the period code is first looked up to find its
		// description.
		thisPeriodCBM.setSelectedItem(selectedPeriod.getDescription());
		
		setInControl(false);
	}
	
	
	public void setPeriodChanged(boolean aFlag)
	{
		periodChanged = aFlag;
	}
	
	public boolean isPeriodChanged()
	{
		return periodChanged;
	}

	
	/**
	 * Retrieves the From Date.
	 * 
	 * @return the From Date
	 */
	public Date getDateFrom()
	{
		return thisDateFrom;
	}
	
	
	/**
	 * Retrieves the To Date.
	 * 
	 * @return the To Date
	 */
	public Date getDateTo()
	{
		return thisDateTo;
	}
	

	/**
	 * Retrieves the Start Date.
	 * 
	 * @return the Start Date
	 */
	public Date getStartDate()
	{
		return thisStartDate;
	}
	
	
	/**
	 * Sets the From Date, moving the Start and To Dates along where needed.
	 * 
	 * @param aDate the new From Date
	 */
	public void setDateFrom(Date aDate)
	{
		// The dates are kept in order: start, then from, then to. An earlier from date pulls the
		// start date back, and a later one pushes the to date forward.
		if (aDate.compareTo(thisDateFrom) == 0)
		{
			return ;
		}
		
		if(aDate.compareTo(thisStartDate) < 0)
		{
			if (isStartDateChangeable())
			{
			  thisStartDate = aDate;
			}
		}
		
		// The to date is moved even when the from date itself turns out not to be changeable
		// below.
		if(aDate.compareTo(thisDateTo) > 0)
		{
			thisDateTo = aDate;
		}

		if (isFromDateChangeable()){
			thisDateFrom = aDate;
		}
		
		// DATE_CHANGED is announced even when no date could be changed.
		announce(DATE_CHANGED);
	}

	
	public void setDateTo(Date aDate)
	{
		if (aDate.compareTo(thisDateTo) == 0)
		{
			return ;
		}
		
		// The to date is only moved when every date that would have to follow it back could be
		// moved too.
		boolean changeDate = true;
		
		if(aDate.compareTo(thisStartDate) < 0)
		{
			if (isStartDateChangeable())
			{
			  thisStartDate = aDate;
			}
			else
			{
				changeDate = false;
			}
		}		
		
		if(aDate.compareTo(thisDateFrom) < 0)
		{
			if (isFromDateChangeable()){
				thisDateFrom = aDate;
			}
			else
			{
				changeDate = false;
			}
		}
		
		if (changeDate){
			thisDateTo = aDate;
		}
		
		announce(DATE_CHANGED);
	}
	

	public void setStartDate(Date aDate)
	{
		// Once the line is persistent the start date stays fixed, but the change is still
		// announced.
		if(!getRentalLine().isPersistent()){
			thisStartDate = aDate;
		}
		
		announce(DATE_CHANGED);
	}
	
	
	public void setNoteText(String txt)
	{
		thisNoteText = txt;
	}
	
	/**
	 * @return Returns the timeCharged.
	 */
	public BigDecimal getTimeCharged()
	{
		return thisTimeCharged;
	}
	/**
	 * @param aBD The timeCharged to set.
	 */
	public void setTimeCharged(BigDecimal aBD)
	{
		// A null value is ignored and the current time charged stays.
		if (aBD == null)
		{
			return ;
		}

		if (thisTimeCharged != null && thisTimeCharged.compareTo(aBD) == 0)
		{
			return ;
		}
		
		thisTimeCharged = aBD;
		
		HirePeriod selectedPeriod = (HirePeriod) thisPeriodCBM.getSelectedShadow();
		char periodCod = selectedPeriod.getCod().charAt(0);
		
		// Automatic switching is off when the plant's default period is week, or when the user
		// picked week. This only matters for the D and S branches.
		if (defaultHirePeriod.equals("W") || (periodChanged && selectedPeriod.getCod().equals("W"))){
			autoChangePeriodAllowed = false;
		}
		else{
			autoChangePeriodAllowed = true;
		}
		
		switch(periodCod)
		{
			case 'W':
				break;
			case 'D':
				// thisDays must be updated before any period switch, because the recalculation
				// that follows works out thisTimeCharged again from thisDays, not from the value
				// passed in.
				setDays(thisTimeCharged.intValue());
				
				// If the amount of charged days is greater than the max charge, then change to week.
				if (thisTimeCharged.compareTo(new BigDecimal(getHireCalculation().getPolicy().getMaxCharge())) > 0)
				{
					// Here the switch to week needs strictly more days than the policy's max
					// charge, while handleTimeCharged switches at equal or more. Scale 2, rounding
					// mode 4 (half up): with a ratio of 7, 10 days becomes 1.43 weeks.
					thisTimeCharged = thisTimeCharged.divide(daysPerWeek,2,4);
					handleAutoPeriodChange("W");
				}// If the amount of charged days is 1, then change to Same Day.
				else if (thisTimeCharged.compareTo(Helper.ONE) == 0 && autoChangePeriodAllowed)
				{
					handleAutoPeriodChange("S");
				}
				break;
			case 'S':
				setDays(thisTimeCharged.intValue());
				
				// If the amount of charged days is greater than the max charge, then change to week.
				if (thisTimeCharged.compareTo(new BigDecimal(getHireCalculation().getPolicy().getMaxCharge())) > 0)
				{
					thisTimeCharged = thisTimeCharged.divide(daysPerWeek,2,4);
					handleAutoPeriodChange("W");
				}// If the amount of charged days is not 1, then change to Day.
				else if (thisTimeCharged.compareTo(Helper.ONE) != 0 && autoChangePeriodAllowed)
				{
					// A same-day line with any time other than exactly 1 goes back to daily
					// charging, unless the week rule above blocks automatic switching.
					handleAutoPeriodChange("D");
				}				
				break;
			case 'M':
				break;
			case 'H':
				break;
			case 'F':
				break;
			case 'E':
				break;
		}

		thisPriceItem.setTimeCharged(thisTimeCharged);
		thisPriceItem.setTotals();		
	}

	/**
	 * Retrieves the time note text
	 * 
	 * @return the note text
	 */
	public String getNoteText()
	{
		return thisNoteText;
	}


	

	/**
	 * Retrieves the combo Model of Periods
	 * 
	 * @return the DCSComboBoxModel for all Periods
	 */
	public DCSComboBoxModel getPeriodCBM()
	{
		return thisPeriodCBM;
	}
	
	/**
	 * Retrieves the combo model of Line Types.
	 * 
	 * @return the DCSComboBoxModel for all LineTypes
	 */
		
	public DCSComboBoxModel getLineTypeCBM()
	{
		return thisLineTypeCBM;
	}


	/**
	 * Whether an Asset Register item has to be specified in this object?
	 */
	public boolean isSpecificItemRequired()
	{
		return thisDocument.isSpecificItemRequired();
	}

	/**
	 * Whether an Asset's and charging Start Date should be visible?
	 */
	public boolean isStartDateVisible()
	{
		if (thisDocument != null 
				&& thisDocument instanceof Chead 
				&& thisDocument.isPersistent())
		{
			return true;
		}
		else
		{
			return false;
		}
	}	

	/**
	 * Whether an Asset's and charging Start Date can be changed?
	 */
	public boolean isStartDateChangeable()
	{
		if (thisBusinessProcess != null 
				&& thisBusinessProcess instanceof ProcessReturn
		)
		{
			return false;
		}
		if (thisDocument == null) 
		{
			return false;
		}
		
		if (thisRentalLine == null)
		{
			return false;
		}
		
		// A saved contract line keeps its start date whatever it has been charged.
		if (thisRentalLine instanceof Chdetail && thisRentalLine.isPersistent()) 
		{
			return false;
		}
		
		return true;
		
	}	
	
	/**
	 * Whether an Asset's charging Start Date can be changed?
	 */
	public boolean isFromDateChangeable()
	{
		if (thisBusinessProcess != null 
				&& thisBusinessProcess instanceof ProcessReturn
		)
		{
			return false;
		}
		if (thisDocument == null) 
		{
			return false;
		}
		
		if (thisRentalLine == null)
		{
			return false;
		}
		
		// A saved contract line locks its from date only after it has been charged at least once.
		if (thisRentalLine instanceof Chdetail
			    && thisRentalLine.isPersistent() 
				&& thisRentalLine.getAlreadyCharged()>0)
		{
			return false;
		}
		
		return true;
		
	}

	
	/**
	 * Whether an Asset's Start Date should be editable?
	 */
	public boolean isStartDateEditable()
	{
		if (thisBusinessProcess != null 
				&& thisBusinessProcess instanceof ProcessReturn
		)
		{
			return false;
		}
		
		if (thisDocument != null 
				&& thisDocument instanceof Chead 
				&& thisDocument.isPersistent()){
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Whether an Asset's From Date should be editable?
	 */
	public boolean isFromDateEditable()
	{
		if (thisBusinessProcess != null 
				&& thisBusinessProcess instanceof ProcessReturn
		)
		{
			return false;
		}
		
		if (thisDocument != null 
				&& thisDocument instanceof Chead 
				&& thisDocument.isPersistent()){
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Get the quantity of the Rental Line
	 * 
	 * @return the quantity
	 */
	public int getQty()
	{
		return thisQuantity;
	}

	
	/**
	 * Set the RentalLine's quantity to a new value
	 * 
	 * @param i the new quantity (must have been checked first)
	 */
	public void setQty(int i)
	{
		thisQuantity = i;
		thisPriceItem.setQuantity(new BigDecimal(i));
		
		announce(QTY_CHANGED);
	}


	/**
	 * Retrieve the RentalLine
	 * 
	 * @return the current RentalLine
	 */
	public RentalLine getRentalLine()
	{
		return thisRentalLine;
	}

	
	/**
	 * Retrieves the ChargeLines of this RentalLine
	 * 
	 * @return the ChargeLines object
	 */
	public ChargeLines getChargeLines()
	{
		return thisChargeLines;
	}
	

	/**
	 * Retrieves the PriceItem associated with the object.
	 * 
	 * @return the PriceItem
	 */
	public RentalPriceItem getPriceItem()
	{
		return thisPriceItem;
	}
	
	
	public void setPlantDesc(String aPD, boolean newline)
	{
		PlantDesc aPlantDesc = null;
		try
		{
			aPlantDesc = PlantDesc.findbyPK(aPD);
		}
		catch (Throwable t)
		{
			// If the lookup fails, the null passed on leaves the current PlantDesc in place.
			aPlantDesc = null;
		}
		setPlantDesc(aPlantDesc, newline); 
	}
	
	
	/**
	 * Assigns a new PlantDesc object to this RentalLine.
	 * 
	 * @param aPlantDesc the new PlantDesc
	 */
	public void setPlantDesc(PlantDesc aPlantDesc, boolean newline)
	{
		// A null PlantDesc is ignored and the current one stays.
		if (aPlantDesc == null)
		{
			return ;
		}
		
		// If this is the same as the current PlantDesc, return
		if ((thisPlantDesc != null) && (thisPlantDesc.getCod().equals(aPlantDesc.getCod()))) 
		{
			return ;
		}
		
		origPlantDesc = thisPlantDesc;
		thisPlantDesc = aPlantDesc;
		packagePrice = null;
	
		// Charges, VAT, discount and period are only worked out again for a new line. Otherwise
		// just the PlantDesc is recorded.
		if (newline)
		{
			// What sort of charge lines does this PlantDesc use?
			isPackage = false;
	
			// Did we already specify a ChargeLine in the Rental Line?
			if (!thisRentalLine.isnullPackageName() && !thisRentalLine.getPackageName().equals(""))
			{
				// Use it
				thisBusinessProcess.setChargeLine(thisPlantDesc.getCod(), thisChargeLines, thisRentalLine.getPackageName());
			}// Otherwise see if it is a "P" package type
			else if (thisPlantDesc.getTyp().equals("P")){
				// set to package - which means we need to lock the charges.
				isPackage = true;
				// A package with its own price uses its own charge lines. Otherwise the charges
				// are built from the items inside it and cannot be edited.
				if (isPackagePrice()){
					thisBusinessProcess.setChargeLine(thisPlantDesc.getCod(), thisChargeLines, thisPlantDesc.getCod());
				}
				else{
					// Using the pricing within the package item descs
					calcChargeLines();
					editRate = false;
				}
			} else {
				// Find one for this specific PlantDesc
				thisBusinessProcess.setChargeLine(thisPlantDesc.getCod(), thisChargeLines, null);
				editRate = true;
			}
			
			// How about setting the vat code too?
			if (thisBusinessProcess.getCustomer() != null)
			{
				// Order of precedence: a VAT-exempt customer, then the customer's VAT code, then
				// the plant's VAT code. With no customer the VAT rate is left alone.
				if (thisBusinessProcess.getCustomer().isVatExempt())
				{
					thisPriceItem.setVatRate(Vat.VAT_EXEMPT_CODE);
				}
				else if (!thisBusinessProcess.getCustomer().isnullVatCode())
				{
					thisPriceItem.setVatRate(thisBusinessProcess.getCustomer().getVatCode());
				}
				else{
					//Set to the plantDesc VAT rate - but only if the customer does not override
				  thisPriceItem.setVatRate(thisPlantDesc.getVcode());
				}
			}

			// Check for any Discount Structure for the Plant Description
			DiscountDetail aDD = null;
			
			try
			{
				// The department group is tried first, then the department. If neither is found,
				// the discount already on the price item stays.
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
			{
				thisPriceItem.setDiscountPercentage(aDD.getDiscount());
			}

			// The default period only follows the plant when the plant has one. The combo must be
			// set before handlePeriodChange, which reads the selection.
			String hp = thisPlantDesc.getHireperiod();
			if(hp != null){
				this.defaultHirePeriod = hp;
			}
			
			// Then set the Period
			setPeriodCBM(thisPlantDesc.getHireperiod());

			// Finally recalculate the period/charge, etc
			handlePeriodChange(newline);
			
			announce(DESC_CHANGED);
		}
	}

	
	/**
	 * Builds the package charge lines from the package's own rates, adding the
	 * rates of each package item (times its quantity) to the working charge lines.
	 */
	private void calcChargeLines(){
		// packChargeLines keeps only the package's own rates, and saveDetails writes those back.
		// thisChargeLines adds each item's rates times its quantity for pricing on screen.
		RentalRate packRates = Hrates.getHratesByPdescPriceList(thisPlantDesc.getCod(), thisDocument.getPriceList());
		packChargeLines = new ChargeLines();
		packChargeLines.setPdesc(thisPlantDesc.getCod());
		packChargeLines.setPackage(thisPlantDesc.getCod());
		packChargeLines.setPeriod(thisPlantDesc.getHireperiod());
		packChargeLines.setDay1(packRates.getDay1());
		packChargeLines.setDay2(packRates.getDay2());
		packChargeLines.setDay3(packRates.getDay3());
		packChargeLines.setDay4(packRates.getDay4());
		packChargeLines.setDay5(packRates.getDay5());
		packChargeLines.setDay6(packRates.getDay6());
		packChargeLines.setHalfDay(packRates.getHalfDay());
		packChargeLines.setHr(packRates.getHr());
		packChargeLines.setMinCharge(packRates.getMinCharge());
		packChargeLines.setMonth(packRates.getMonth());
		packChargeLines.setSame(packRates.getSame());
		packChargeLines.setWeek(packRates.getWeek());
		packChargeLines.setWeekend(packRates.getWeekend());
		
		thisChargeLines.setPdesc(thisPlantDesc.getCod());
		thisChargeLines.setPackage(thisPlantDesc.getCod());
		thisChargeLines.setPeriod(thisPlantDesc.getHireperiod());
		thisChargeLines.setDay1(packRates.getDay1());
		thisChargeLines.setDay2(packRates.getDay2());
		thisChargeLines.setDay3(packRates.getDay3());
		thisChargeLines.setDay4(packRates.getDay4());
		thisChargeLines.setDay5(packRates.getDay5());
		thisChargeLines.setDay6(packRates.getDay6());
		thisChargeLines.setHalfDay(packRates.getHalfDay());
		thisChargeLines.setHr(packRates.getHr());
		thisChargeLines.setMinCharge(packRates.getMinCharge());
		thisChargeLines.setMonth(packRates.getMonth());
		thisChargeLines.setSame(packRates.getSame());
		thisChargeLines.setWeek(packRates.getWeek());
		thisChargeLines.setWeekend(packRates.getWeekend());
		
		Iterator iter = thisPlantDesc.getPackageRentalList().iterator();
		while (iter.hasNext()){
			HAccess currentHAccess = (HAccess)iter.next();
			PlantDesc thisPD = currentHAccess.getMyPlantDesc();
			BigDecimal bdQty = new BigDecimal(currentHAccess.getQty());
			RentalRate myRates = Hrates.getHratesByPdescPriceListPackage(thisPD.getCod(), thisDocument.getPriceList(), thisPlantDesc.getCod());
			
			// For example, a package Day1 of 10 plus an item Day1 of 5 with quantity 2 gives 20.
			thisChargeLines.setDay1(thisChargeLines.getDay1().add(myRates.getDay1().multiply(bdQty)));
			thisChargeLines.setDay2(thisChargeLines.getDay2().add(myRates.getDay2().multiply(bdQty)));
			thisChargeLines.setDay3(thisChargeLines.getDay3().add(myRates.getDay3().multiply(bdQty)));
			thisChargeLines.setDay4(thisChargeLines.getDay4().add(myRates.getDay4().multiply(bdQty)));
			thisChargeLines.setDay5(thisChargeLines.getDay5().add(myRates.getDay5().multiply(bdQty)));
			thisChargeLines.setDay6(thisChargeLines.getDay6().add(myRates.getDay6().multiply(bdQty)));
			thisChargeLines.setHalfDay(thisChargeLines.getHalfDay().add(myRates.getHalfDay().multiply(bdQty)));
			thisChargeLines.setHr(thisChargeLines.getHr().add(myRates.getHr().multiply(bdQty)));
			thisChargeLines.setMinCharge(thisChargeLines.getMinCharge().add(myRates.getMinCharge().multiply(bdQty)));
			thisChargeLines.setMonth(thisChargeLines.getMonth().add(myRates.getMonth().multiply(bdQty)));
			thisChargeLines.setSame(thisChargeLines.getSame().add(myRates.getSame().multiply(bdQty)));
			thisChargeLines.setWeek(thisChargeLines.getWeek().add(myRates.getWeek().multiply(bdQty)));
			thisChargeLines.setWeekend(thisChargeLines.getWeekend().add(myRates.getWeekend().multiply(bdQty)));			
		}
	}
	
	public boolean isPackage(){
		return isPackage;
	}
	
	/** 
	 * @return whether the package is charged at its own package price (looked up once and cached)
	 * */
	public boolean isPackagePrice(){
		// The answer is cached until loadDetails or a new PlantDesc resets it to null.
		if(packagePrice == null){
			packagePrice = Hrates.isPackagePrice(thisPlantDesc.getCod()); 
		}
		return packagePrice;
	}
	
	/**
	 * Retrieve the PlantDesc.
	 * 
	 * @return the current PlantDesc object
	 */
	
	public PlantDesc getPlantDesc()
	{
		return thisPlantDesc;
	}
	


	/**
	 * Sets the SingleItem object for this line
	 * 
	 * @param aSingleItem the SingleItem
	 */
	public void setSingleItem(SingleItem aSingleItem)
	{
		// Choosing the same item again changes nothing and keeps origSingleItem as it was.
		if ((thisSingleItem != null) && (aSingleItem != null) && (thisSingleItem.equals(aSingleItem))) 
		{
			return ;
		}	

		origSingleItem = thisSingleItem;
		thisSingleItem = aSingleItem;
		
		// A null SingleItem disassociates the rental line from an item in the register.
		if(aSingleItem == null){
			return;
		}
		
		// Only a non-null item changes the asset register. Clearing the item leaves the last
		// register in place.
		thisAssetRegister = AssetRegister.findbyPK(thisSingleItem.getAssetReg());
	}

	
	/**
	 * Retrieve the SingleItem object
	 * 
	 * @return the current SingleItem
	 */
	public SingleItem getSingleItem()
	{
		return thisSingleItem;
	}	

	
	/**
	 * Allows the setting of an AssetRegister.
	 * 
	 * @param anAssetRegister the AssetRegister object required
	 */
	public void setAssetRegister(AssetRegister anAssetRegister)
	{
		thisAssetRegister = anAssetRegister;
	}
	

	/**
	 * Retrieves the AssetRegister object for the selected asset.
	 * 
	 * @return the AssetRegister object
	 */
	public AssetRegister getAssetRegister()
	{
		return thisAssetRegister;
	}

	/**
	 * Retrieves the Object that has been selected by the magnifier buttons.
	 * 
	 * @return the selected BusinessObject
	 */
	public BusinessObject getSelectedObject()
	{
		// The selected asset takes priority over its plant description.
		if (thisSingleItem != null)
		{// Prioritise asset
			return thisSingleItem;
		}
		else
		{
			return thisPlantDesc;
		}
	}
	

	public void copyChargeLinesInfo(ChargeLines source, ChargeLines target){
		
		target.setContractLine( source.getContractLine() );
		// Dates are copied into new Date objects so target and source never share a mutable date.
		// A null value stays null.
		target.setDateFrom( source.getDateFrom() != null ? new Date(source.getDateFrom().getTime()): null);
		target.setDateTo( source.getDateTo() != null ? new Date(source.getDateTo().getTime()) : null);
		// Adding zero gives a separate BigDecimal holding the same value.
		target.setDay1( source.getDay1() != null ? source.getDay1().add(Helper.ZERO) : null);
		target.setDay2( source.getDay2() != null ? source.getDay2().add(Helper.ZERO) : null);
		target.setDay3( source.getDay3() != null ? source.getDay3().add(Helper.ZERO) : null);
		target.setDay4( source.getDay4() != null ? source.getDay4().add(Helper.ZERO) : null);
		target.setDay5( source.getDay5() != null ? source.getDay5().add(Helper.ZERO) : null);
		target.setDay6( source.getDay6() != null ? source.getDay6().add(Helper.ZERO) : null);
		target.setHalfDay( source.getHalfDay() != null ? source.getHalfDay().add(Helper.ZERO) : null);
		target.setHr( source.getHr() != null ? source.getHr().add(Helper.ZERO) : null);
		target.setMinCharge( source.getMinCharge() != null ? source.getMinCharge().add(Helper.ZERO) : null);
		target.setMonth( source.getMonth() != null ? source.getMonth().add(Helper.ZERO) : null);
		target.setPackage( source.getPackage() );
		target.setPdesc( source.getPdesc() );
		target.setPeriod( source.getPeriod() );
		target.setPricelist( source.getPricelist() );
		target.setSame( source.getSame() != null ? source.getSame().add(Helper.ZERO) : null);
		target.setWeek( source.getWeek() != null ? source.getWeek().add(Helper.ZERO) : null);
		target.setWeekend( source.getWeekend() != null ? source.getWeekend().add(Helper.ZERO) : null);
	}
	
	/**
	 * Saves all the details onto the original RentalLine object.  This method
	 * only updates the details already on the RentalLine object - no Insert is
	 * performed in case caching is required.  To commit to persistency, the 
	 * RentalLine object will have to be sent an <i>insert()</i> message.
	 *
	 */
	public void saveDetails()
	{
		// Quantity
		thisRentalLine.setQty(thisQuantity);
		
		// Discount
		thisRentalLine.setDiscount(thisPriceItem.getDiscountPercentage());
		
		// Start Date
		thisRentalLine.setDateStarted(thisStartDate);
		
		// From/To Dates
		thisRentalLine.setDateFrom(thisDateFrom);
		// The same Date object holds both date and time, for going out and for coming in.
		thisRentalLine.setTimeOut(thisDateFrom);
		thisRentalLine.setDateIn(thisDateTo);
		thisRentalLine.setTimeIn(thisDateTo);
		thisRentalLine.setDateDueBack(thisDateTo);
		thisRentalLine.setVcode(thisPriceItem.getVatRate().getCod());
		
		// Updated ChargeLines
		ChargeLines actualChargeLines = thisRentalLine.getChargeLines();
		// An unpriced package saves its own rates, not the totals built up from its items that
		// were shown while editing.
		if (isPackage() && !isPackagePrice()){
			copyChargeLinesInfo(packChargeLines,actualChargeLines);
		}
		else{
			copyChargeLinesInfo(thisChargeLines,actualChargeLines);
		}
		// The charge period always comes from the working charge lines, even when the package
		// rates were saved.
		thisRentalLine.setChargePeriod(thisChargeLines.getPeriod());

		thisPriceItem.setChargeLines(actualChargeLines);
		thisRentalLine.setPriceItem(thisPriceItem);
		
		// Time Charged
		thisRentalLine.setNoteText(thisNoteText);
		thisRentalLine.setDayes(thisDays);
		thisRentalLine.setTimeCharged(thisTimeCharged);
		
		
		// Potential recalculation of "already charged" attributes will be left to processes which handle Chdetail 
		// lines (invoicing for Ch* documents & returning for Dns documents)
			
		// Now do the SingleItem/PlantDesc compatibility stuff...
		
		thisRentalLine.setLength(thisLength);
		thisRentalLine.setWidth(thisWidth);
		thisRentalLine.setHeight(thisHeight);		
		
		// Initialise the reg first
		thisRentalLine.setReg(null);			

		// reg is cleared first, so a line whose item was removed keeps no registration.
		if (thisSingleItem != null)
		{
			thisRentalLine.setMySingleItem(thisSingleItem);
			thisRentalLine.setAssetReg(thisSingleItem.getAssetReg());
			thisRentalLine.setPdesc(thisSingleItem.getPdesc());
			thisRentalLine.setReg(thisSingleItem.getCod());
		}
		
		// This runs after the item block, so the PlantDesc code wins when both are set.
		if (thisPlantDesc != null)
		{
			thisRentalLine.setMyPlantDesc(thisPlantDesc);
			thisRentalLine.setPdesc(thisPlantDesc.getCod());
		}
	
		// Only a period the user picked is stored as changed. Automatic switches have already
		// cleared the flag.
		thisRentalLine.setPeriodChanged(periodChanged);
	}

	
	/**
	 * Takes all the details stored locally and writes them onto the
	 * RentalLine object.  The object is in memory, but not persistent
	 * so it must be <i>doInsert()</i>ed.
	 *
	 */
	public boolean handleOK() 
	                 throws JDataUserException
	{
		saveDetails();		
		
		return true;		
	}
	
	
	/**
	 * Recalculates the time charged on the RentalLine.  This method should be called
	 * when the dateFrom or dateTo are changed.  Once the new days to charge value is 
	 * calculated the Calculation object will be asked to tell how to charge for this
	 * time, and the appropriate value will be placed in the Time Basis Amount.
	 * For example, if the Hire Period was Days, and we had selected 2 days, then the 
	 * amount of time charged would be 2.
	 * 
	 */
	public void handleHowManyDays()
	{
		// Call handleHowManyDays with announce = true
		handleHowManyDays(true);
	}
	
	
	/**
	 * Recalculates the time charged on the RentalLine.  If the user needs to be
	 * notified of the change then flag <i>announce</i> should be set to true.
	 * 
	 * @param announce whether the user should be notified of the change
	 */
	public void handleHowManyDays(boolean announce)
	{
		// origDays keeps the previous count so callers can compare it with the new one.
		origDays = thisDays;
		Calculation calc = getHireCalculation();
		if ( calc instanceof HireCalendarCalculation )
		{
			((HireCalendarCalculation) calc).setTime(thisDateFrom);
			
			// Set thisRentalLine's date From so as to calculate the number of days properly
			thisRentalLine.setDateFrom(thisDateFrom);
			thisRentalLine.setTimeOut(thisDateFrom);
		
			// calculate is given thisDateTo. The field is then replaced with a fresh copy of its
			// earlier value, so the manager keeps the end time it had before the call.
			Date saveDate = new Date(thisDateTo.getTime());
			
			if (thisBusinessProcess.isReturn()){ // if the Business process is a return then flag the calculation as return 
				((HireCalendarCalculation) calc).calculate(thisRentalLine,thisDateTo, true);	
			}
			else{
				((HireCalendarCalculation) calc).calculate(thisRentalLine,thisDateTo, false);
			}
		
			thisDays = getHireCalculation().getDaysCharged(thisRentalLine);
			thisDateTo = new Date(saveDate.getTime());
		}
		else
		{
			// Other calculation engines work out the days from the manager's own dates and leave
			// the rental line untouched.
			thisDays = getHireCalculation().getDaysCharged(thisRentalLine,thisStartDate,thisDateFrom,thisDateTo);
		}
		
		handleTimeCharged(announce);
	}


	public void setHireCalculation(Calculation aCalc)
	{
		thisHireCalculation = aCalc;
	}
	
	
	public Calculation getHireCalculation()
	{
		// The calculation is cached after the first call. setHireCalculation replaces it.
		if (thisHireCalculation == null)
		{
			//Associate the appropriate calculation engine to this line
			thisHireCalculation = thisDocument.getHireCalculation();
		}
		return thisHireCalculation;
	}
	
	
	/**
	 * Converts the days charged into hours.
	 * 
	 * @return the number of hours charged
	 */
	private BigDecimal calculateHours()
	{
		
		// For example, 3 days at 8 hours per day gives 24 hours. hoursPerDay comes from the
		// calculation policy.
		return (BigDecimal.valueOf(thisDays)).multiply(hoursPerDay);
	}
	
	
	/**
	 * Works out the time charged for the selected period from the days charged,
	 * switching the period automatically where appropriate.
	 * 
	 * @param announce whether the user should be notified of the change
	 */
	public void handleTimeCharged(boolean announce)
	{
		// Find the correct number of days, weeks, months, etc
		BigDecimal dayes = new BigDecimal(thisDays);
		
		// This assumes the combo has a selection. Unlike handlePeriodChange, this method has no
		// null check.
		HirePeriod selectedPeriod = (HirePeriod) thisPeriodCBM.getSelectedShadow();
		char periodCod = selectedPeriod.getCod().charAt(0);
		
		// Same rule as in setTimeCharged. Once week is the default or was chosen by hand, the W
		// branch keeps the line on weeks even for short hires.
		if (defaultHirePeriod.equals("W") || (periodChanged && selectedPeriod.getCod().equals("W"))){
			autoChangePeriodAllowed = false;
		}
		else{
			autoChangePeriodAllowed = true;
		}
		
		switch(periodCod)
		{
			// Week drops to day, or to same day, only below the max charge. This mirrors the D
			// branch, which moves up to week at the max charge or above.
			case 'W':
				// If the amount of charged days is smaller than the max charge, then change to day, note we only do this if the initial period was not week
				if (dayes.compareTo(new BigDecimal(getHireCalculation().getPolicy().getMaxCharge())) < 0 && autoChangePeriodAllowed)
				{
					thisTimeCharged = dayes;
					// The two dates are compared as formatted text, so only the calendar date
					// counts and the time of day is ignored.
					String from = Helper.UK_FORMAT.format(thisDateFrom);
					String to = Helper.UK_FORMAT.format(thisDateTo);
					if (from.equals(to) && dayes.compareTo(Helper.ONE) == 0) {
						// if the amount of charged days is 1 , change to same day.
						handleAutoPeriodChange("S");
					}
					else
					{
						handleAutoPeriodChange("D");
					}
				}
				else
				{
					// For example, with a ratio of 7, 15 days gives 2.14 weeks (scale 2, half up).
					thisTimeCharged = dayes.divide(daysPerWeek,2,4);
				}
				break;
			// The day-to-week switch happens at the max charge and above, the same bound the W
			// branch uses to stay on weeks.
			case 'D':
				// If the amount of charged days is greater than the max charge, then change to week
				if (dayes.compareTo(new BigDecimal(getHireCalculation().getPolicy().getMaxCharge())) >= 0)
				{
					thisTimeCharged = dayes.divide(daysPerWeek,2,4);	
					handleAutoPeriodChange("W");				
				}
				else
				{
					thisTimeCharged = dayes;
					String from = Helper.UK_FORMAT.format(thisDateFrom);
					String to = Helper.UK_FORMAT.format(thisDateTo);
					if (from.equals(to) && dayes.compareTo(Helper.ONE) == 0) {
						// if the amount of charged days is 1 , change to same day.
						handleAutoPeriodChange("S");
					}					
				}
				break;
			case 'S':
				// If the amount of charged days is greater than the max charge, then change to week
				if (dayes.compareTo(new BigDecimal(getHireCalculation().getPolicy().getMaxCharge())) >= 0)
				 {
					thisTimeCharged = dayes.divide(daysPerWeek,2,4);	
					handleAutoPeriodChange("W");				
				 }// If the hire spans more than one date or day, then change to day.
				 else
				 {
				 	thisTimeCharged = dayes;
					String from = Helper.UK_FORMAT.format(thisDateFrom);
					String to = Helper.UK_FORMAT.format(thisDateTo);
					// A hire over more than one calendar date, or with any number of days other
					// than 1, is charged by the day.
					if (!from.equals(to)) {
						handleAutoPeriodChange("D");
					}
					
					if (dayes.compareTo(Helper.ONE) != 0){
						handleAutoPeriodChange("D");
					}  
				 }
				break;
			case 'M':
				// Months are always counted as 30 days: 45 days gives 1.50.
				thisTimeCharged = dayes.divide(daysPerMonth,2,4);		
				break;
			case 'H':
				// For example, 3 days at 8 hours per day gives 24 hours.
				thisTimeCharged = calculateHours();					
				break;
			case 'F':
				// Half-day periods count two per day: 3 days gives 6.
				thisTimeCharged = dayes.multiply(new BigDecimal(2));			
				break;
			case 'E':
				// For E the time charged is the raw day count. handlePeriodChange leaves its list
				// price at zero.
				thisTimeCharged = dayes;						
				break;
		}

		thisPriceItem.setTimeCharged(thisTimeCharged);

		if (announce)
		{
			announce(TIME_CHANGED);
		}
	}
	
	/**
	 * Handles all steps (combo selection, charge lines and recalculation) when automatically changing the period
	 * @param newPeriod the code of the new period to select
	 */
	private void handleAutoPeriodChange(String newPeriod){
		// Nested recalculation: the combo selection must change first, because handlePeriodChange
		// reads the period from the combo. handleTimeCharged may call back into this method, and
		// it stops because the W, D and S thresholds mirror each other and cannot flip back and
		// forth.
		setPeriodCBM(newPeriod); // Set the newly assigned Period in the Combo Box
		thisChargeLines.setPeriod(newPeriod);
		getPriceItem().setChargeLines(thisChargeLines);
		handlePeriodChange(true); // Recalc the new rates
		// periodChanged is cleared after the recalculation, so an automatic switch is never saved
		// as a user-chosen period.
		this.setPeriodChanged(false); //reset the period changed flag to false so it doesn't get persisted as changed.
	}
	
	/**
	 * Forces a change in the period and by setting the periodChanged. Note this will prevent auto date change and switch period from taking place.
	 */
	public void forcePeriodChange(String newPeriod){
		// The flag is set before the call so the recalculation inside it sees a user-chosen week
		// and does not switch back. handleAutoPeriodChange clears the flag again on return.
		this.periodChanged = true;
		handleAutoPeriodChange(newPeriod);
	}
	
	
	/**
	 * Updates the PriceItem with any price changes that might have occurred.
	 * 
	 * @param announce whether the user should be notified of the change
	 */
	public void handlePeriodChange(boolean announce)
	{
		BigDecimal newListPrice = null;
		// With no period selected, or with period E, the list price falls back to zero below.
		if ( thisPeriodCBM.getSelectedShadow() != null )
		{
		// In case the selected period has changed
			HirePeriod selectedPeriod = (HirePeriod) thisPeriodCBM.getSelectedShadow();
			
			thisChargeLines.setPeriod(selectedPeriod.getCod());
			
			char periodCod = selectedPeriod.getCod().charAt(0);
			switch(periodCod)
			{
				case 'W':
					newListPrice = thisChargeLines.getWeek();
					break;
				case 'D':
					newListPrice = thisChargeLines.getDay1();
					break;
				case 'S':
					newListPrice = thisChargeLines.getSame();
					break;
				case 'M':
					newListPrice = thisChargeLines.getMonth();
					break;
				case 'H':
					newListPrice = thisChargeLines.getHr();
					break;
				case 'F':
					newListPrice = thisChargeLines.getHalfDay();
					break;
				case 'E':
					break;
	 
			}
		}
		
		if (newListPrice == null) {
			newListPrice = new BigDecimal("0");
		}
		
		// The time charged has to be worked out again after the rate, since the two together make
		// the line total.
		thisPriceItem.setListPrice_(newListPrice);
		// Recalculate the charge amount now that some other details have changed
		handleTimeCharged(false);

		
		if (announce)
		{
			announce(PERIOD_CHANGED);			
		}
	}	

	public void handleRateChange(boolean announce)
	{
		thisPriceItem.setListPrice();
		thisPriceItem.setTotals();
		
			if (announce)
		{
			announce(RATE_CHANGED);
		}
	}

	/**
	 * Simple setter for inControl
	 * 
	 * @param aBoolean whether we are in control
	 */
	public void setInControl(boolean aBoolean)
	{
		inControl = aBoolean;
	}
	
	/**
	 * Simple getter for inControl
	 * 
	 * @return whether we are in control
	 */
	public boolean isInControl()
	{
		return inControl;
	}	
	
	
	/**
	 * Simple announce
	 * 
	 * This is a simple announce that we did something.  It can be used to notify
	 * the guider that the prices have changed and that the total sell row 
	 * should be updated.
	 * 
	 * @param anObject the object to announce
	 */
	public void announce(Object anObject)
	{
		// Observers see inControl as true while they are being notified.
		setChanged();
		setInControl(true);								
		notifyObservers(anObject);
		setInControl(false);		
	}	

	
	
	/**
	 * Passes on any Observer announcements from the individual lines.
	 */
	@Override
	public void update(Observable o, Object arg) 
	{
		// Only PriceItem changes are passed on. Other observables are ignored.
		if (o instanceof PriceItem)
		{
			announce(SELL_CHANGED);
		}
	}	

	
	
	/**
	 * Returns whether dimensions for this line are required
	 * 
	 * @return true if dimensions are required, else false
	 */
	public boolean isDimensionsRequired()
	{
		return thisRentalLine.isDimensionsRequired(); 	
	}
	
	
	/**
	 * Fetches the length
	 * 
	 * @return the length
	 */
	public BigDecimal getLength()
	{
		return thisLength;
	}
	
	
	/**
	 * Sets the line's length
	 * 
	 * @param l the new length
	 */
	public void setLength(BigDecimal l)
	{
		thisLength = l;
		thisRentalLine.setLength(l);
		announce(LENGTH_CHANGED);
		// LENGTH_CHANGED goes out before VOLUME_CHANGED, and the volume is only announced when it
		// actually changes.
		calcVolume();
	}

	
	/**
	 * Fetches the width
	 * 
	 * @return the width
	 */
	public BigDecimal getWidth()
	{
		return thisWidth;
	}
	
	
	/**
	 * Sets the line's width
	 * 
	 * @param w the new width
	 */
	public void setWidth(BigDecimal w)
	{
		thisWidth = w;
		thisRentalLine.setWidth(w);
		announce(WIDTH_CHANGED);
		calcVolume();
	}

	
	/**
	 * Fetches the height
	 * 
	 * @return the height
	 */
	public BigDecimal getHeight()
	{
		return thisHeight;
	}
	
	
	/**
	 * Sets the line's height
	 * 
	 * @param h the new height
	 */
	public void setHeight(BigDecimal h)
	{
		thisHeight = h;
		thisRentalLine.setHeight(h);
		announce(HEIGHT_CHANGED);
		calcVolume();
	}

	
	private BigDecimal thisVolume = (Helper.ZERO);
 
	/**
	 * Simple method to work out the volume
	 */
	 private void calcVolume()
	 {
		 BigDecimal vol = null;
		 
		 if (null != thisWidth
			 && null != thisLength
			 && null != thisHeight)
		 {
			// For example, 2 x 3 x 4 gives 24. If any dimension is null the volume is zero.
			vol = thisWidth.multiply(thisHeight).multiply(thisLength);
		 }
		 else
		 {
			vol = Helper.ZERO; 
		 }
		 
		 // Compared by value, so 24.0 and 24 count as unchanged and no announcement is made.
		 if (vol.compareTo(thisVolume) != 0)
		 {
			thisVolume = vol; 
			announce(VOLUME_CHANGED);
		 }
	 }
	
	/**
	 * Fetches the volume
	 * 
	 * @return the volume
	 */
	public BigDecimal getVolume()
	{
		return thisVolume;
	}
	
		
}
