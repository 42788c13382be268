/*
 * A Swing panel that converts an amount between the home currency and a supplier's or bank
 * account's currency. The user types into the entered field, the rate field or the converted
 * field, and each field's listener calls calculate, which fills in whichever of the other values
 * follows and fires a "calculated" event. The direction comes from getConversionType, which
 * combines the caller context (invoice, payment or journal) with the home, supplier and bank
 * currencies; it is worked out again on every call rather than stored. The panel also listens for
 * supplier, bank, currency and date events, which load a default rate through agreedRate and show
 * or hide the rate controls through updateComponents.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.ApplicationException;

import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Fires property change event with name "calculated", if a new value is calculated for either the base or converted value.
 */
public class CurrencyCalc extends javax.swing.JPanel
implements PropertyChangeListener
{
	// Data members ...................................................
	private Supplier supplier;
	private Nominal bank;
	private ForeignExchange currency;
	/**
	 * Working copy of the conversion rate; it starts at one so the rate field has a value before
	 * any supplier or bank is known, and is overwritten by agreedRate, setRate and each calculate.
	 */
	private BigDecimal _rate = BigDecimal.valueOf(1);
	/**
	 * Set once the user edits the rate or a rate is back-solved from the converted amount; from
	 * then on agreedRate returns at once, so later supplier, bank, currency or date events keep
	 * that rate.
	 */
	private boolean _doNotResetRate = false;
	private Date date;
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Only the value "foreignBankAccount" swaps which field getAmount and getOriginal read.
	 */
	private String localOrForeignBank = "localBankAccount";
	/**
	 * Compared against _INVOICE, _PAYMENT and _JOURNAL in getConversionType; any other value gives
	 * "none".
	 */
	private String calledFrom = "invoice";
	private String lastCalculationMode = null;

	
	/**
	 * Refreshed from ForeignExchange on each getConversionType call.
	 */
	protected String homeCurrency;
	
	public static String _FOREIGNTOLOCAL = "foreignToLocal";
	public static String _LOCALTOFOREIGN = "localToForeign";
	
	public static String _INVOICE = "invoice";
	public static String _PAYMENT = "payment";
	public static String _JOURNAL = "journal";
	
	// Variables declaration - do not modify                     
	private FocusFormattedTextField convertedValue;
	private FocusFormattedTextField enteredValue;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel leftPanel;
	private JLabel paymentCurrencyLabel;
	private FocusFormattedTextField rate;
	private JLabel rateDescription;
	private JPanel rightPanel;
	
	// End of variables declaration                   

	public CurrencyCalc()
	{
		initComponents();
		
		// Shows the starting rate of one in the rate field.
		rate.setValueNF(_rate);
		
		// rate formatter
        JFormattedTextField.AbstractFormatter displayFormatter = new NumberFormatter(new DecimalFormat( "#.#####" ));
        ((NumberFormatter)displayFormatter).setValueClass(BigDecimal.class);
        // Display and edit formatters both allow up to five decimal places and produce BigDecimal,
        // which the casts in calculate and getConversionRate rely on; for example 1.234567 is
        // shown as 1.23457.
        JFormattedTextField.AbstractFormatter editFormatter = new NumberFormatter(new DecimalFormat( "#.#####" ));
        ((NumberFormatter)editFormatter).setValueClass(BigDecimal.class);
        rate.setFormatterFactory(new DefaultFormatterFactory(displayFormatter, displayFormatter, editFormatter));		
	}
	
	public void setCalledFrom(String aCaller)
	{
		this.calledFrom = aCaller;
		// The caller context changes the conversion type, so the rate controls are shown or hidden
		// again at once.
		updateComponents();
	}
	
	/**
	 * Each block needs a different calledFrom, so at most one sets the result. For example, a
	 * payment from a home-currency bank to a supplier in another currency gives localToForeign,
	 * and a foreign bank paying a foreign supplier gives foreignToLocal. A journal with a bank
	 * goes by the bank's currency and ignores the supplier. An invoice or payment with no supplier
	 * stays "none".
	 */
	private String getConversionType()
	{
		homeCurrency = ForeignExchange.getHomeCurrency().getCod();
		String conversionType = "none";
		if (calledFrom.equals(_INVOICE) && supplier != null)
		{
			if (supplier.getCurrency().equals(homeCurrency))
			{
				conversionType = "none";
			}
			else
			{
				conversionType = _FOREIGNTOLOCAL;
			}
		}
		if (calledFrom.equals(_PAYMENT) && supplier != null && bank != null)
		{
			if (bank.getCurrencyId().equals(homeCurrency))
			{
				if (supplier.getCurrency().equals(homeCurrency))
				{
					conversionType = "none";
				}
				else
				{
					conversionType = _LOCALTOFOREIGN;
				}
			}
			else
			{// foreign bank account
				if (supplier.getCurrency().equals(homeCurrency))
				{
					//dont allow foreign account to home supplier
					throw new ApplicationException("You cannot pay a home supplier with a foreign bank account!");
				}
				conversionType = _FOREIGNTOLOCAL;
			}
		}
		if (calledFrom.equals(_JOURNAL))
		{
			if (bank != null)
			{
				if (bank.getCurrencyId().equals(homeCurrency))
				{
					conversionType = "none";
				}
				else
				{
					conversionType = _FOREIGNTOLOCAL;
				}
			}
			else
			if (supplier != null)
			{
				if (supplier.getCurrency().equals(homeCurrency))
				{
					conversionType = "none";
				}
				else
				{
					conversionType = _FOREIGNTOLOCAL;
				}
			}
		}
		return conversionType;
	}
	
	public void setAmountEditable(boolean editable)
	{
		enteredValue.setEditable(editable);
	}
	
	public void setEditable(boolean editable)
	{
		setAmountEditable(editable);
	}
	
	
	/**
	 * With the default "localBankAccount" setting this returns the converted amount; for
	 * "foreignBankAccount" it returns the typed amount instead.
	 */
	public BigDecimal getAmount()
	{
		if (localOrForeignBank.equals("foreignBankAccount"))
		{
			return (BigDecimal)enteredValue.getValue();
		}
		return getConverted();
	}
	
	public BigDecimal getOriginal()
	{
		if (localOrForeignBank.equals("foreignBankAccount"))
		{
			return getConverted();
		}
		return (BigDecimal)enteredValue.getValue();
	}
	
	/**
	 * In foreignToLocal the typed amount is the foreign one; in the other modes, including "none",
	 * the converted field holds it.
	 */
	public BigDecimal getForeignAmount()
	{
		if (getConversionType().equals("foreignToLocal"))
		{
			return (BigDecimal)enteredValue.getValue();
		}
		return getConverted();
	}
	
	public BigDecimal getLocalAmount()
	{
		if (getConversionType().equals(_FOREIGNTOLOCAL))
		{
			return getConverted();
		}
		return (BigDecimal)enteredValue.getValue();
	}
	
	/**
	 * Writes to the same field that getForeignAmount would read for the current conversion type.
	 */
	public void setForeignAmount(BigDecimal foreignAmount)
	{
		if (getConversionType().equals(_FOREIGNTOLOCAL))
		{
			enteredValue.setValueNF(foreignAmount);
		}
		else
		{
			convertedValue.setValueNF(foreignAmount);
		}
	}
	
	/**
	 * Mirror of getLocalAmount: in foreignToLocal the local amount belongs in the converted field.
	 */
	public void setLocalAmount(BigDecimal localAmount)
	{
		if (getConversionType().equals(_FOREIGNTOLOCAL))
		{
			convertedValue.setValueNF(localAmount);
		}
		else
		{
			enteredValue.setValueNF(localAmount);
		}
	}
	
	public void setAmount(BigDecimal amount)
	{
		enteredValue.setValue(amount);
	}
	
	
	public BigDecimal getConverted()
	{
		return (BigDecimal)convertedValue.getValue();
	}
	
	public void setConverted(BigDecimal amount)
	{
		this.convertedValue.setValueNF(amount);
	}
	
	public ForeignExchange getCurrency()
	{
		return this.currency;
	}
	
	public BigDecimal getConversionRate()
	{
		return (BigDecimal) rate.getValue();
	}
	
	/**
	 * Commits only the entered field's pending text; edits to the rate or converted fields are not
	 * committed here.
	 */
	public void commitEdit() throws ParseException 
	{
		enteredValue.commitEdit();
	}
	
	/**
	 * Lays out three panels left to right: the entered amount; then the currency label, "@", rate
	 * and rate description; then the converted amount. FlowLayout 0 is left alignment, horizontal
	 * alignment 4 is SwingConstants.RIGHT and font style 0 is plain.
	 */
	private void initComponents()
	{
		leftPanel = new JPanel();
		enteredValue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		jPanel1 = new JPanel();
		paymentCurrencyLabel = new JLabel();
		jLabel1 = new JLabel();
		rate = new FocusFormattedTextField();
		rateDescription = new JLabel();
		rightPanel = new JPanel();
		convertedValue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

		setLayout(new FlowLayout(0));

		leftPanel.setLayout(new FlowLayout(0, 0, 5));

		enteredValue.setColumns(10);
		enteredValue.setHorizontalAlignment(4);
		enteredValue.setToolTipText("Currency amount");
		enteredValue.setFont(new Font("Dialog", 0, 11));
		enteredValue.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				enteredValuePropertyChange(evt);
			}
		});
		leftPanel.add(enteredValue);

		add(leftPanel);

		jPanel1.setLayout(new FlowLayout(0));

		jPanel1.add(paymentCurrencyLabel);

		jLabel1.setText("@");
		jPanel1.add(jLabel1);

		rate.setColumns(7);
		rate.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				ratePropertyChange(evt);
			}
		});
		jPanel1.add(rate);

		rateDescription.setText("(Agreed)");
		jPanel1.add(rateDescription);

		add(jPanel1);

		rightPanel.setLayout(new FlowLayout(0, 0, 0));

		convertedValue.setColumns(10);
		convertedValue.setHorizontalAlignment(4);
		convertedValue.setToolTipText("");
		convertedValue.setFont(new Font("Dialog", 0, 11));
		convertedValue.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				convertedValuePropertyChange(evt);
			}
		});
		rightPanel.add(convertedValue);

		add(rightPanel);
	}

	private void convertedValuePropertyChange(PropertyChangeEvent evt)
	{
		// Only the "value" property triggers work. A null value means there is no valid amount, so
		// nothing is recalculated.
		if (evt.getPropertyName() == "value")
		{

		if (convertedValue.getValue() == null)
			return;// not valid amount
		calculate("converted");
		}
	}

	private void ratePropertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "value")
		{
		if (rate.getValue() == null)
			return;
		// validate
		try{ 
			// The rate is parsed again from the field text; text that the BigDecimal constructor
			// rejects raises an ApplicationException.
			_rate = new BigDecimal(rate.getText());
		}catch( NumberFormatException exc){
			throw new ApplicationException("Please enter a valid rate!");
		}
	    // Marks the rate as chosen by the user so that agreedRate stops replacing it.
	    _doNotResetRate = true;
		calculate("rate");
		}
	}

	private void enteredValuePropertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "value")
		{
		if (enteredValue.getValue() == null)
			return;// not valid amount
		calculate("entered");
		}
	}

	/**
	 * whatChanged is "entered", "rate" or "converted"; any other value throws. In "none" mode the
	 * rate is forced to one and the converted field copies the entered amount.
	 */
	private void calculate(String whatChanged)	
	{
		BigDecimal entered = null;
		BigDecimal converted = BigDecimal.valueOf(0);
		// rate is found later

		if (getConversionType().equals("none"))
		{
			// ignore foreign rate
			entered = (BigDecimal)enteredValue.getValue();
			_rate = BigDecimal.ONE;
			converted  = entered;//rate assumed to be one
			setConverted(converted);
		}
		else
		if (whatChanged.equals("entered") || whatChanged.equals("rate"))
		{
			entered = (BigDecimal)enteredValue.getValue();
			_rate = (BigDecimal)rate.getValue();
			converted  = entered;

			// A zero rate leaves the converted field untouched instead of dividing by zero.
			if (_rate.compareTo(Helper.ZERO)!= 0)
			{
				if (entered != null && _rate != null)
				{
					if (getConversionType().equals(_FOREIGNTOLOCAL))
					{
						// For example, in foreignToLocal 100 at a rate of 1.25 gives 100 / 1.25 =
						// 80.00, rounded half up to two places. In localToForeign the amount is
						// multiplied instead, so 100 at 1.25 gives 125, with no rounding step.
						converted = entered.divide(_rate,2,BigDecimal.ROUND_HALF_UP);
					}
					else
					{
						converted = entered.multiply(_rate);
					}
				}
				convertedValue.setValueNF(converted);
			}
		}
		else
		if (whatChanged.equals("converted"))
		{
			// Here the rate is solved from both amounts so that the forward formula reproduces
			// them. In foreignToLocal, entered 100 and converted 80 give 100 / 80 = 1.2500; in
			// localToForeign, entered 100 and converted 125 give 125 / 100 = 1.2500. The result is
			// rounded half up to four places. A null or zero divisor keeps the old rate.
			entered = (BigDecimal)enteredValue.getValue();
			converted = (BigDecimal)convertedValue.getValue();
			_rate = (BigDecimal)rate.getValue();

			//dont calculate converted, but calculate the rate
			if (getConversionType().equals(_FOREIGNTOLOCAL)) 
			{
				if (entered != null && converted != null && converted.compareTo(BigDecimal.ZERO) != 0)
					_rate = entered.divide(converted, 4, BigDecimal.ROUND_HALF_UP);
				//else leave rate alone..
			}
			else
			{
				if (entered != null && entered.compareTo(BigDecimal.ZERO) != 0)
					_rate = converted.divide(entered, 4, BigDecimal.ROUND_HALF_UP);
				//else leave rate alone..
			}

			rate.setValueNF(_rate);
			_doNotResetRate = true;
		}
		else
		{
			throw new RuntimeException("Invalid payment mode!");
		}
		
		
		// Listeners get the entered amount, except in localToForeign, where they get the converted
		// one. A null old value means firePropertyChange always delivers the event.
		BigDecimal returnBD = null;
		if (getConversionType().equals("none"))
		{
			returnBD = entered;
		}
		else if (getConversionType().equals(_FOREIGNTOLOCAL))
		{
			returnBD = entered;
		}
		else 
		{
			returnBD = converted;
		}
		
		firePropertyChange("calculated",null,returnBD);
		lastCalculationMode = new String(localOrForeignBank);
	}
	
	/**
	 * Each of the four known names stores the new value, reloads the default rate and then
	 * refreshes the controls; any other name is ignored.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();

		if (event != null)
		{
			if (name == "supplier")
			{
				supplier = (Supplier)event.getNewValue();
				agreedRate();
			}
			else
			if (name == "bank")
			{
				bank = (Nominal)event.getNewValue();
				agreedRate();
			}
			else
			if (name == "currency")
			{
				currency = (ForeignExchange)event.getNewValue();
				// A "currency" event must carry a non-null ForeignExchange, because its code is
				// read at once.
				paymentCurrencyLabel.setText(currency.getCod());
				agreedRate();
			}
			else
			if (name == "date")
			{
				date = (Date)event.getNewValue();
				agreedRate();
			}

			if (name == "supplier" || name == "bank" || name == "currency" || name == "date")
			{
				updateComponents();
			}
		}
	}
	
	/**
	 * In "none" mode only the entered field is visible; otherwise the currency label, "@", rate,
	 * description and converted field appear as well. Each side panel holds only its own field, so
	 * adding it again keeps the same layout.
	 */
	private void updateComponents()
	{
		if (getConversionType().equals("none"))
		{
			paymentCurrencyLabel.setVisible(false);
			rateDescription.setVisible(false);
			rate.setVisible(false);
			jLabel1.setVisible(false);
			convertedValue.setVisible(false);
			enteredValue.setVisible(true);

			convertedValue.setEnabled(false);
			enteredValue.setEnabled(true);

			leftPanel.add(enteredValue);
			rightPanel.add(convertedValue);
		}
		else
		{
			paymentCurrencyLabel.setVisible(true);
			rateDescription.setVisible(true);
			rate.setVisible(true);
			jLabel1.setVisible(true);
			convertedValue.setVisible(true);
			enteredValue.setVisible(true);

			convertedValue.setEnabled(true);
			enteredValue.setEnabled(true);

			leftPanel.add(enteredValue);
			rightPanel.add(convertedValue);
		}
	}
	
	/**
	 * A rate chosen by the user is kept. Otherwise the supplier's non-zero agreed rate is used and
	 * labelled Agreed. Failing that, the latest rate from the home currency is looked up for the
	 * supplier's trimmed currency (or the bank's currency if there is no supplier) at the stored
	 * date, and labelled Latest. With neither supplier nor bank, nothing changes.
	 */
	public void agreedRate()
	{
		if(_doNotResetRate)
		{
			return;
		}
		BigDecimal agreed = null;
		if (supplier != null)
			agreed = supplier.getAgreed();// try to get from supplier
		
		if (agreed == null || agreed.compareTo(BigDecimal.valueOf(0)) == 0)
		{ 
			String currency = null;
			if (supplier != null)
			{
				currency = supplier.getCurrency().trim();
			}
			else if (bank != null)
			{
				currency = bank.getCurrencyId();
			}
			if (currency == null) 
			{
				// nothing to look up a rate for
				return;
			}
			_rate = ForeignExchange.getRateFromHomeCurrency(currency, date);
			rateDescription.setText(" (Latest) ");
		}
		else
		{
			_rate = agreed;
			rateDescription.setText(" (Agreed) ");
		}
	
		rate.setValueNF(_rate);
	}
	
	/**
	 * This does not mark the rate as chosen by the user, so a later supplier, bank, currency or
	 * date event can still replace it through agreedRate.
	 */
	public void setRate(BigDecimal aRate)
	{
		_rate = aRate;
		rate.setValueNF(_rate);
	}
	
	public void requestFocus()
	{
		// Focus goes to the entered amount field rather than to the panel.
		this.enteredValue.requestFocus();
	}
}
