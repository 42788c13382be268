/*
 * Converts a payment amount between a supplier's currency and the bank account's currency in one
 * row of fields. Another component feeds it the supplier, bank, currency and date through
 * propertyChange. Those inputs set the exchange rate (agreedRate) and, through updateComponents,
 * decide which field the user types into and which one is derived. An edit to the amount, the rate
 * or the converted field reruns calculate, which writes the derived field and fires a "calculated"
 * property change. The date should arrive before the supplier, because the latest-rate lookup
 * reads it.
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

public class CurrencyCalc extends JPanel implements PropertyChangeListener
{
	// Bean support
	private Supplier supplier;
	private Nominal bank;
	private ForeignExchange currency;
	/**
	 * Rate used by calculate. It starts at 1, so the conversion leaves the amount unchanged until
	 * a supplier or a typed rate replaces it.
	 */
	private BigDecimal _rate = BigDecimal.valueOf(1l);
	private Date date;

	private SimpleDateFormat formatter;
	/**
	 * Either "ftxt" (amount typed, converted value = amount / rate) or "calc" (converted value
	 * typed, amount = value * rate); calculate throws on any other value.
	 */
	private String mode;
	
	/**
	 * Holds the converted amount; it is editable only in "calc" mode.
	 */
	private FocusFormattedTextField calc;
    private FocusFormattedTextField ftxtAmount;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel leftPanel;
    private JLabel paymentCurrencyLabel;
    private FocusFormattedTextField rate;
    private JLabel rateDescription;
    private JPanel rightPanel;
	
	public CurrencyCalc()
	{
		super();
		this.formatter = new SimpleDateFormat("dd/MM/yyyy");
		this.mode = "ftxt";
		
		initComponents();
		
		// Setting the rate
		rate.setValueNF(_rate);
		// The rate is shown and edited with up to five decimals and parsed back as BigDecimal, so
		// 1.234567 shows as 1.23457.
		JFormattedTextField.AbstractFormatter displayFormatter = new NumberFormatter(new DecimalFormat("#.#####"));
		((NumberFormatter) displayFormatter).setValueClass(BigDecimal.class);
		JFormattedTextField.AbstractFormatter editFormatter = new NumberFormatter(new DecimalFormat("#.#####"));
		((NumberFormatter) editFormatter).setValueClass(BigDecimal.class);
		// DefaultFormatterFactory takes the default, display and edit formatters in that order;
		// the display formatter also serves as the default.
		JFormattedTextField.AbstractFormatterFactory rateFormatterFactory = new DefaultFormatterFactory(displayFormatter, displayFormatter, editFormatter);
		rate.setFormatterFactory(rateFormatterFactory);
	}
	
	
	
	/**
	 * Returns the amount field, which holds the typed amount in "ftxt" mode and the derived amount
	 * in "calc" mode.
	 */
	public BigDecimal getAmount()
	{
		return (BigDecimal)ftxtAmount.getValue();
	}
	
	public void setAmount(BigDecimal amount)
	{
		this.ftxtAmount.setValue(amount);
	}
	
	/**
	 * Returns the converted field, which is derived in "ftxt" mode and typed in "calc" mode.
	 */
	public BigDecimal getConverted()
	{
		return (BigDecimal)calc.getValue();
	}
	
	public ForeignExchange getCurrency()
	{
		return this.currency;
	}
	
	public BigDecimal getConversionRate()
	{
		return (BigDecimal)this.rate.getValue();
	}
	
	public void commitEdit() throws ParseException
	{
		
	}

	// This method is called from within the constructor to
	// initialize the form.
	private void initComponents()
	{
		leftPanel = new JPanel();
		ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		jPanel1 = new JPanel();
		paymentCurrencyLabel = new JLabel();
		jLabel1 = new JLabel();
		rate = new FocusFormattedTextField();
		rightPanel = new JPanel();
		rateDescription = new JLabel();
		calc = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		jPanel2 = new JPanel();

		// Alignment 0 is FlowLayout.LEFT, with no horizontal gap and a 5-pixel vertical gap.
		setLayout(new FlowLayout(0, 0, 5));

		leftPanel.setLayout(new FlowLayout(0, 0, 5));

		ftxtAmount.setColumns(10);
		// 4 is SwingConstants.RIGHT, so amounts line up on the right; font style 0 is plain.
		ftxtAmount.setHorizontalAlignment(4);
		ftxtAmount.setToolTipText("Currency amount");
		ftxtAmount.setFont(new Font("Dialog", 0, 11));
		// Any committed value change on the amount reruns the conversion.
		ftxtAmount.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				ftxtAmountPropertyChange(evt);
			}
		});

		leftPanel.add(ftxtAmount);

		add(leftPanel);

		jPanel1.setLayout(new FlowLayout(0));

		paymentCurrencyLabel.setText("Payment Currency");
		jPanel1.add(paymentCurrencyLabel);

		jLabel1.setText("@");
		jPanel1.add(jLabel1);

		add(jPanel1);

		rate.setColumns(7);
		rate.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				ratePropertyChange(evt);
			}
		});

		add(rate);

		rightPanel.setLayout(new FlowLayout(0));

		rateDescription.setText("(Agreed)");
		rightPanel.add(rateDescription);

		calc.setColumns(10);
		calc.setHorizontalAlignment(4);
		calc.setToolTipText("");
		calc.setFont(new Font("Dialog", 0, 11));
		calc.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				calcPropertyChange(evt);
			}
		});

		rightPanel.add(calc);

		add(rightPanel);

		jPanel2.setLayout(new FlowLayout(0));

		add(jPanel2);

	}

	/**
	 * Reacts only to the "value" property and ignores a cleared (null) field, so emptying the box
	 * does not write 0 into the other field.
	 */
	private void calcPropertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "value")
		{
			
			if (calc.getValue() == null)
			{
				return;
			}
			
			this.calculate();
		}
	}

	private void ratePropertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "value")
		{
			
			if (rate.getValue() == null)
			{
				return;
			}
			
			try
			{
				// The rate is reparsed from the field text rather than taken from its value. Text
				// that BigDecimal cannot read becomes an ApplicationException.
				this._rate = new BigDecimal(this.rate.getText());
			}
			catch(NumberFormatException nfe)
			{
				throw new ApplicationException("Please enter a valid rate!");
			}
			
			this.calculate();
		}
	}

	private void ftxtAmountPropertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "value")
		{
			
			if (ftxtAmount.getValue() == null)
			{
				return;
			}
			
			this.calculate();
		}
	}

	
	/**
	 * Derives one field from the other according to the mode. In "ftxt" mode the converted field
	 * gets amount / rate, rounded half-up to 2 places: 100.00 at 1.25 gives 80.00. In "calc" mode
	 * the amount field gets converted * rate, unrounded: 80.00 at 1.25 gives 100.0000. A zero rate
	 * or an empty source field writes 0.
	 */
	private void calculate()
	{
		BigDecimal entered = null;
		BigDecimal calculated = BigDecimal.valueOf(0L);
		
		if (mode == "ftxt")
		{
			entered = (BigDecimal)ftxtAmount.getValue();
			// Checking for divide by zero
			if (this._rate.compareTo(Helper.ZERO) != 0 && entered != null && this._rate != null)
			{
				calculated = entered.divide(this._rate, 2, BigDecimal.ROUND_HALF_UP);
			}
		}
		else if (mode == "calc")
		{
			entered = (BigDecimal)calc.getValue();
			// Checking for multiply by zero
			if (this._rate.compareTo(Helper.ZERO) != 0 && entered != null && this._rate != null)
			{
				calculated = entered.multiply(this._rate);
			}
		}
		else
		{
			throw new RuntimeException("Invalid payment mode!");
		}
		
		// The result goes into the field opposite the one read above. In both modes the event
		// carries the amount field's value: the typed amount in ftxt mode, the product in calc
		// mode.
		if (mode == "ftxt")
		{
			this.calc.setValueNF(calculated);
			this.firePropertyChange("calculated", null, entered);
		}
		else if (mode == "calc")
		{
			this.ftxtAmount.setValueNF(calculated);
			this.firePropertyChange("calculated", null, calculated);
		}
		else
		{
			throw new RuntimeException("Invalid payment mode!");
		}
	}
	
	
	/**
	 * Receives bound properties from the owning screen. A new supplier resets the rate through
	 * agreedRate before recalculating. A new bank only recalculates. A currency change relabels
	 * the payment-currency label with its code, and a date is stored for later rate lookups.
	 * calculate runs before updateComponents, so it uses the mode left by the previous update.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();
		
		if (event != null)
		{
			if (name == "supplier")
			{
				this.supplier = (Supplier)event.getNewValue();
				agreedRate();
				calculate();
			}
			else if (name == "bank")
			{
				this.bank = ((Nominal)event.getNewValue());
				this.calculate();
			}
			else if (name == "currency")
			{
				this.currency = ((ForeignExchange)event.getNewValue());
				this.paymentCurrencyLabel.setText(this.currency.getCod());
			}
			else if (name == "date")
			{
				this.date = (Date)event.getNewValue();
			}
			
			// Layout and mode follow any of the four inputs; other property names change nothing.
			if (name == "supplier" || name == "bank" || name == "currency" || name == "date")
			{
				this.updateComponents();
			}
		}
	}
	
	/**
	 * Chooses visibility, enabled state and mode by comparing the trimmed supplier and bank
	 * currency codes with the home currency. With no supplier, the rate and converted fields are
	 * hidden. With no bank, everything stays as it is.
	 */
	private void updateComponents()
	{
		if( supplier == null )
		{
			paymentCurrencyLabel.setVisible(false);
			rateDescription.setVisible(false);
			rate.setVisible(false);
			jLabel1.setVisible(false);
			calc.setVisible(false);
			return;
		}
		
		String supplierCurrency = supplier.getCurrency();
		String homeCurrency = ForeignExchange.getHomeCurrency().getCod();
		
		if (bank != null)
		{
			String bankCurrency = bank.getCurrencyId();
			
			// A home-currency supplier paid from a non-home bank is rejected before any layout
			// change.
			if (supplierCurrency.trim().equals(homeCurrency.trim()) && !bankCurrency.trim().equals(homeCurrency.trim()))
			{
				throw new ApplicationException("You cannot pay a home supplier with a foreign bank account!");
			}
			
			// If the supplier passed is home currency
			if (supplierCurrency.trim().equals(homeCurrency.trim()))
			{
				// If the bank supplied is also home currency 
				if (bankCurrency.trim().equals(homeCurrency.trim()))
				{
					paymentCurrencyLabel.setVisible(false);
					rateDescription.setVisible(false);
					rate.setVisible(false);
					jLabel1.setVisible(false);
					// Adding a component to a container removes it from its current parent, so
					// this restores the amount-left, converted-right order after the calc-mode
					// branch has swapped them.
					leftPanel.add(ftxtAmount);
					rightPanel.add(calc);
					calc.setVisible(false);
					ftxtAmount.setEnabled(true);
					mode = "ftxt";
				}
				else
				{
					paymentCurrencyLabel.setVisible(true);
					rateDescription.setVisible(true);
					rate.setVisible(true);
					jLabel1.setVisible(true);
					calc.setVisible(true);
					leftPanel.add(ftxtAmount);
					rightPanel.add(calc);
				}
			}
			// If the supplier is not home currency
			else if (!supplierCurrency.trim().equals(homeCurrency.trim()))
			{
				// If the supplier is paying with a home currency bank
				if (bankCurrency.trim().equals(homeCurrency.trim()))
				{
					paymentCurrencyLabel.setVisible(true);
					rateDescription.setVisible(true);
					rate.setVisible(true);
					jLabel1.setVisible(true);
					calc.setVisible(true);
					calc.setVisible(true);
					ftxtAmount.setVisible(true);
					calc.setEnabled(true);
					ftxtAmount.setEnabled(false);
					leftPanel.add(calc);
					rightPanel.add(ftxtAmount);
					mode = "calc";
				}
				else
				{
					paymentCurrencyLabel.setVisible(true);
					rateDescription.setVisible(true);
					rate.setVisible(true);
					jLabel1.setVisible(true);
					calc.setVisible(true);
					ftxtAmount.setVisible(true);
					calc.setEnabled(false);
					ftxtAmount.setEnabled(true);
					leftPanel.add(ftxtAmount);
					rightPanel.add(calc);
					mode = "ftxt";
				}
			}
		}
	}
	
	/**
	 * Picks the rate for the current supplier. A non-zero agreed rate is used and labelled Agreed.
	 * Otherwise the rate comes from ForeignExchange.getRateFromHomeCurrency for the supplier's
	 * trimmed currency code and the stored date, labelled Latest. Without a supplier nothing
	 * changes.
	 */
	public void agreedRate()
	{
		// Setting the agreed rate
		if( this.supplier != null)
		{
			BigDecimal agreed = this.supplier.getAgreed();
			
			if (agreed != null && agreed.compareTo(BigDecimal.valueOf(0L)) != 0)
			{
				this._rate = agreed;
				this.rateDescription.setText(" (Agreed) ");
			}
			else
			{
				this._rate = ForeignExchange.getRateFromHomeCurrency(this.supplier.getCurrency().trim(), this.date);
				this.rateDescription.setText(" (Latest) ");
			}
			
			// Pushes the chosen rate into the rate field for display.
			this.rate.setValueNF(_rate);
		}
		
	}
}
