/*
 * Panel that converts an amount between a supplier's or bank's currency and the home currency. It
 * shows an entered amount, then a currency code, rate and rate source, then the converted amount.
 * The host fires "supplier", "bank", "currency" and "date" changes at it; each one stores the
 * value, reloads the rate through agreedRate and refreshes which widgets show. Edits to any of the
 * three fields run calculate, which derives the converted amount or the rate and fires
 * "calculated" with the converted amount. setCalledFrom must be given a caller constant first.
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
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class CurrencyCalc extends JPanel
	implements PropertyChangeListener
{
	
	private Supplier supplier;
	private Nominal bank;
	private ForeignExchange currency;
	/**
	 * Cached working rate, starting at 1; agreedRate, setRate, the rate listener and calculate all
	 * overwrite it, and calculate forces it to 1 when no conversion applies.
	 */
	private BigDecimal _rate = BigDecimal.valueOf(1);
	private Date date;
	
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	
	/**
	 * localOrForeignBank is not reassigned in this class, so getAmount and getOriginal always take
	 * their "localBankAccount" branches. calledFrom defaults to "invoice", which equals no caller
	 * constant, so getConversionType returns "none" until setCalledFrom is called.
	 */
	private String 	localOrForeignBank = "localBankAccount",
					calledFrom = "invoice",
					lastCalculationMode = null;	
	protected String homeCurrency;
	
	public static String 	_FOREIGNTOLOCAL = "foreignToLocal" ,
							_LOCALTOFOREIGN = "localToForeign" ;
	
	/**
	 * Caller constants alias the two conversion strings: an invoice is "foreignToLocal", while
	 * payment and journal are both "localToForeign" and cannot be told apart by value.
	 */
	public static String	_INVOICE = _FOREIGNTOLOCAL,
							_PAYMENT = _LOCALTOFOREIGN,
							_JOURNAL = _LOCALTOFOREIGN;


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
      
        // The starting rate of 1 is set before the five-decimal formatters are installed; both
        // formatters use BigDecimal as value class, so calculate and getConversionRate can cast
        // rate.getValue().
        rate.setValueNF(_rate);
        
        JFormattedTextField.AbstractFormatter displayFormatter = new
                NumberFormatter(new DecimalFormat("#.#####"));
        ((NumberFormatter)displayFormatter).setValueClass(BigDecimal.class);
        JFormattedTextField.AbstractFormatter editFormatter = new
                NumberFormatter(new DecimalFormat("#.#####"));
        ((NumberFormatter)editFormatter).setValueClass(BigDecimal.class);
        rate.setFormatterFactory(new DefaultFormatterFactory(displayFormatter, displayFormatter, editFormatter));
    }

	public void setCalledFrom(String aCaller)
	{		
		calledFrom = aCaller;

		updateComponents();
	}
	
	/**
	 * Returns "none", "foreignToLocal" or "localToForeign" by comparing supplier and bank
	 * currencies with the home currency code, which is reread on each call. A home bank paying a
	 * foreign supplier is localToForeign, a foreign bank paying a foreign supplier is
	 * foreignToLocal, and a foreign bank paying a home supplier throws.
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
				conversionType = "foreignToLocal";
			}
		}
		
		// Because _PAYMENT equals _JOURNAL, the journal block below also runs for this caller; if
		// this block does not throw, the journal result replaces this one.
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
					conversionType = "localToForeign";
				}
			}
			else
			{
				if (supplier.getCurrency().equals(homeCurrency))
				{
					throw new ApplicationException("You cannot pay a home supplier with a foreign bank account!");
				}
				else
				{
					conversionType = "foreignToLocal";
				}
			}
		}
		
		// Journal conversion follows the bank's currency when a bank is set, otherwise the
		// supplier's; with neither, the earlier result stands.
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
					conversionType = "foreignToLocal";				
				}
			}
			else if (supplier !=null)
			{
				if (supplier.getCurrency().equals(homeCurrency))
				{
					conversionType = "none";
				}
				else
				{
					conversionType = "foreignToLocal";				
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
	
	public BigDecimal getAmount()
	{		
		if (localOrForeignBank.equals("foreignBankAccount") )
		{
			return (BigDecimal)enteredValue.getValue();
		}
		else
		{
			return getConverted();
		}
	}
	
	public BigDecimal getOriginal()
	{		
		if (localOrForeignBank.equals("foreignBankAccount") )
		{
			return getConverted();
		}
		else
		{
			return (BigDecimal)enteredValue.getValue();
		}
	}
	
	/**
	 * Under foreignToLocal the entered field holds the foreign amount; for "none" and
	 * localToForeign the converted field counts as foreign. getLocalAmount takes the opposite
	 * fields.
	 */
	public BigDecimal getForeignAmount()
	{		
		if (getConversionType().equals("foreignToLocal") )
		{
			return (BigDecimal)enteredValue.getValue();
		}
		else
		{
			return getConverted();
		}
	}
	
	public BigDecimal getLocalAmount()
	{		
		if (getConversionType().equals(_FOREIGNTOLOCAL) )
		{
			return getConverted();
		}
		else
		{
			return (BigDecimal)enteredValue.getValue();
		}
	}
	
	public void setForeignAmount(BigDecimal foreignAmount)
	{
		if (getConversionType().equals(_FOREIGNTOLOCAL) )
		{
			enteredValue.setValueNF(foreignAmount);
		}
		else
		{
			convertedValue.setValueNF(foreignAmount);
		}
	}
	
	public void setLocalAmount(BigDecimal localAmount)
	{
		if (getConversionType().equals(_FOREIGNTOLOCAL) )
		{
			enteredValue.setValueNF(localAmount);
		}
		else
		{
			convertedValue.setValueNF(localAmount);
		}
	}
	
	public void setAmount(BigDecimal amount)
	{
		// Unlike the other setters, this goes through setValue rather than setValueNF.
		enteredValue.setValue(amount);
	}
	
	public BigDecimal getConverted()
	{
		return (BigDecimal)convertedValue.getValue();
	}
	
	public void setConverted(BigDecimal amount)
	{
		convertedValue.setValueNF(amount);
	}
	
	public ForeignExchange getCurrency()
	{
		return currency;
	}

	public BigDecimal getConversionRate()
	{
		return (BigDecimal)rate.getValue();
	}
	
	/**
	 * Only the entered field's pending text is committed, not the rate or converted fields.
	 */
	public void commitEdit() throws ParseException
	{
		enteredValue.commitEdit();
	}
	
	/**
	 * Builds three FlowLayout groups left to right: the entered amount, then the currency label,
	 * "@", rate and rate source, then the converted amount. Each field forwards its property
	 * changes to its own handler.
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
		convertedValue = new FocusFormattedTextField(Helper.getFormatBigDecimal2()) ;

		setLayout(new FlowLayout(FlowLayout.LEFT));

		leftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		enteredValue.setColumns(10);
		enteredValue.setHorizontalAlignment(SwingConstants.RIGHT);
		enteredValue.setToolTipText("Currency amount");
		enteredValue.setFont(new Font("Dialog", Font.PLAIN, 11));
		enteredValue.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				enteredValuePropertyChange(evt);
			}
		});
		leftPanel.add(enteredValue);

		add(leftPanel);

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel1.add(paymentCurrencyLabel);

		jLabel1.setText( "@");
		jPanel1.add(jLabel1);

		rate.setColumns(7);
		rate.addPropertyChangeListener( new PropertyChangeListener()
        {
            public void propertyChange(final PropertyChangeEvent evt)
            {
                ratePropertyChange(evt);
            }
        });
		jPanel1.add(rate);

		rateDescription.setText("(Agreed)");
		jPanel1.add(rateDescription);

		add(jPanel1);

		rightPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		convertedValue.setColumns(10);
		convertedValue.setHorizontalAlignment(SwingConstants.RIGHT);
		convertedValue.setToolTipText("");
		convertedValue.setFont(new Font("Dialog", Font.PLAIN, 11));
		convertedValue.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				convertedValuePropertyChange(evt);
			}
		});
		rightPanel.add(convertedValue);

		add(rightPanel);
	}

	private void convertedValuePropertyChange(PropertyChangeEvent evt)
	{// GEN-FIRST:event_convertedValuePropertyChange
		if ( evt.getPropertyName() == "value" )
		{
			if ( convertedValue.getValue() == null )
			{
				return;
			}
            calculate( "converted" );
		}
	}

// GEN-LAST:event_convertedValuePropertyChange
    private void ratePropertyChange(PropertyChangeEvent evt)
	{// GEN-FIRST:event_ratePropertyChange
            if ( evt.getPropertyName() == "value" )
            {
                if ( rate.getValue() == null )
                {
                    return;
                }
                try
                {
                    // The raw text is parsed only to reject an unreadable rate with a user
                    // message; calculate reads the rate again from the field's value.
                    _rate = new BigDecimal(rate.getText());
                }catch( NumberFormatException exc )
                {
                    throw new ApplicationException("Please enter a valid rate!");
                }
                calculate("rate");
            }
    }// GEN-LAST:event_ratePropertyChange

	private void enteredValuePropertyChange(PropertyChangeEvent evt)
	{// GEN-FIRST:event_enteredValuePropertyChange

		if (evt.getPropertyName() == "value")
		{
			if (enteredValue.getValue() == null)
			{
				return;
			}
			calculate("entered");
		}
	}// GEN-LAST:event_enteredValuePropertyChange
	
	
	private void calculate( String whatChanged )
	{
		BigDecimal entered = null;
		BigDecimal converted = BigDecimal.valueOf(0);
		
		// With no conversion, the converted amount mirrors the entered amount and the rate resets
		// to 1, whichever field changed.
		if (getConversionType().equals("none"))
		{
			entered = (BigDecimal) enteredValue.getValue();
			_rate = BigDecimal.ONE;
			converted = entered;
			setConverted(converted);
			firePropertyChange("calculated",null, converted);
		}
		else
		{
			if (whatChanged.equals("entered") || whatChanged.equals("rate"))
			{
				// the left hand side of the component has changed
				entered = (BigDecimal) enteredValue.getValue();
				_rate = (BigDecimal) rate.getValue();
				converted = entered;		
				// A zero rate leaves the converted field unchanged and fires nothing, which also
				// avoids dividing by zero.
				if ( _rate.compareTo(Helper.ZERO) != 0 )
				{
					if (entered != null && _rate != null)
					{					
						if (getConversionType().equals(_FOREIGNTOLOCAL))
						{
							// Example: entered 500 at rate 1.25 gives 400.00 under foreignToLocal,
							// rounded half up to two places; under localToForeign it gives 500
							// times 1.25, that is 625, with no rounding.
							converted = entered.divide(_rate, 2, BigDecimal.ROUND_HALF_UP);
						}
						else
						{
							converted = entered.multiply(_rate);
						}
					}
					convertedValue.setValueNF(converted);
					firePropertyChange( "calculated", null,  converted );
				}
			}
			else if (whatChanged.equals("converted"))
			{
				entered = (BigDecimal) enteredValue.getValue();
				converted = (BigDecimal) convertedValue.getValue();
				_rate = (BigDecimal) rate.getValue();
				
				if (getConversionType().equals(_FOREIGNTOLOCAL))
				{
					if (converted != null && converted.compareTo(BigDecimal.ZERO) != 0)
					{//eg imported 500eur  paid by 350gbp divide 500 by 350						
						// Rounded half up to four places, so 500 over 350 gives 1.4286.
						_rate = entered.divide(converted, 4,BigDecimal.ROUND_HALF_UP);
					}
				}
				else
				{
					if (entered != null && entered.compareTo(BigDecimal.ZERO) != 0)
					{//eg imported 500eur  paid by 350gbp multiply 350 by 100 then divide by 500							
						_rate = converted.multiply(BigDecimal.valueOf(100)).divide(entered, 4,BigDecimal.ROUND_HALF_UP);
					}
				}
				
				// The derived rate is written back to the rate field, while the converted amount
				// the user typed is kept and announced.
				rate.setValueNF(_rate);
				firePropertyChange( "calculated", null,  converted );
			}
			else
			{
				// Only "entered", "rate" and "converted" are valid triggers, and the three field
				// handlers pass exactly these.
				throw new RuntimeException("Invalid payment mode!");
			}
		}
		lastCalculationMode = localOrForeignBank;		
	}
	
	
	/**
	 * Property names other than "supplier", "bank", "currency" and "date" are ignored. Each of
	 * these four stores the new value, reloads the rate and then refreshes visibility.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();
		
		if(event != null)
		{
			if(name == "supplier")
			{
				supplier = (Supplier)event.getNewValue(); 
				agreedRate();
			}
			else if(name == "bank")
			{
				bank = (Nominal)event.getNewValue();
				agreedRate();
			}
			else if(name == "currency") 
			{
				currency = (ForeignExchange)event.getNewValue();

				// A "currency" event must carry a non-null ForeignExchange, because its code is
				// shown beside the rate.
				paymentCurrencyLabel.setText(currency.getCod());
				agreedRate();
			}
			else if(name == "date")
			{
				date = (Date)event.getNewValue();
				agreedRate();
			}
			
			if (name == "supplier" || name == "bank" || name == "currency"  ||  name == "date")
			{
				updateComponents();
			}
		}
	}
	
	/**
	 * The rate, its label, "@" and the rate source show only when a conversion applies. In both
	 * branches the entered field stays visible and enabled, while the converted field is shown and
	 * enabled only with a conversion. This can throw through getConversionType.
	 */
	private void updateComponents()
	{
		boolean visible = true;
		
		if (getConversionType().equals("none"))
		{
			visible = false;
		}

		paymentCurrencyLabel.setVisible(visible);
		rateDescription.setVisible(visible);
		rate.setVisible(visible);
		jLabel1.setVisible(visible);		

		if (visible)
		{
			convertedValue.setVisible(visible);
			enteredValue.setVisible(visible);

			convertedValue.setEnabled(visible);
			enteredValue.setEnabled(visible);

			leftPanel.add( enteredValue );
			rightPanel.add( convertedValue );
		}
		else
		{
			convertedValue.setVisible(visible);
			enteredValue.setVisible(!visible);

			convertedValue.setEnabled(visible);
			enteredValue.setEnabled(!visible);

			leftPanel.add( enteredValue );
			rightPanel.add( convertedValue );
		}
	}
	
	/**
	 * Uses the supplier's agreed rate when it is set and non-zero, labelled Agreed. Otherwise it
	 * looks up the latest rate from the home currency for the supplier's trimmed currency, or the
	 * bank's when there is no supplier, at the stored date, labelled Latest. With neither supplier
	 * nor bank, the rate is left untouched.
	 */
	public void agreedRate()
	{
		BigDecimal agreed = null;

		if(supplier != null)
		{
			agreed = supplier.getAgreed();
		}
		
		if(agreed == null || (agreed != null && agreed.compareTo(BigDecimal.valueOf(0)) == 0))
		{
			String currency = null; 

			if(supplier != null)
			{
				currency = supplier.getCurrency().trim();
			}
			else
			if(bank != null)
			{
				currency = bank.getCurrencyId();
			}
			
			if(currency == null)
			{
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
	
	public void setRate(BigDecimal aRate)
	{
		_rate = aRate;
		rate.setValueNF(_rate);
	}
	
	
	/**
	 * Focus requests on the panel go straight to the entered amount field.
	 */
	public void requestFocus()
	{
		enteredValue.requestFocus();
	}
	
}
