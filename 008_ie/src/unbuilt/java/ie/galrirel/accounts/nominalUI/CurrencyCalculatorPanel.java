package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.ConvertToHome;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JPanel;

/**
 * This is a panel that allows a currency amount to be entered and shows the
 * corresponding "home" currency amount and the conversion rate.
 *
 * In CALCULATE_FX_MODE the home currency amount is calculated from the entered
 * amount and the selected currency.
 *
 * In CALCULATE_RATE_MODE both amounts are entered; a "HomeAmount" property
 * change is fired when the home amount is edited, and a "Rate" property change
 * is fired when the rate is recalculated.
 *
 * An "Amount" property change is fired whenever the entered amount changes.
 */
public class CurrencyCalculatorPanel extends JPanel
{

	/**
	 * Enter the currency amount and calculate the home currency amount.
	 */
	public static final int CALCULATE_FX_MODE = 1;
	
	/**
	 * Enter the currency and home amounts. Calculate the currency rate.
	 */
	public static final int CALCULATE_RATE_MODE = 2;
	
	/**
	 * Defaults to the moment of construction, and exchange rates are looked up for this date.
	 */
	private Date date = new java.util.Date();

	/**
	 * Last text sent in an "Amount" event, used as the old value of the next one.
	 */
	private String _oldAmt = null;
	private String _oldHomeAmt = null;
	/**
	 * Stays at one until the first update computes a rate.
	 */
	private BigDecimal _rate = Helper.ONE;
	private int _mode = CALCULATE_FX_MODE;
	
	
	public CurrencyCalculatorPanel()
	{
		initComponents();
	}
	
	public void setDate(Date date)
	{
		this.date = date;
		this.update();
	}

	public void init()
	{
		// Starts disabled to match the default CALCULATE_FX_MODE. setMode re-enables it for rate
		// entry.
		calc.setEnabled(false);
		calc.setToolTipText( ForeignExchange.getHomeCurrency().getDescription() + " amount" );

		currencyCombo.init();
		// Every selection change recalculates the rate and the converted amount.
		currencyCombo.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					update();
				}
			}
		);
	}
	
	/**
	 * Commits the text in the amount field.
	 */
	public void commitEdit() throws ParseException
	{
		ftxtAmount.commitEdit();
	}
	
	/**
	 * Overrides JPanel.removeAll, so only the currency items are cleared and the panel's child
	 * components stay in place.
	 */
	public void removeAll()
	{
		currencyCombo.removeAllItems();
	}
	
	public void addItem(ForeignExchange currency)
	{
		currencyCombo.addItem(currency);
	}
	
	/**
	 * Recalculates from the current field values according to the mode. FX mode does nothing while
	 * no currency is selected.
	 */
	public void update()
	{
		//Get the stored amount
		BigDecimal amt = (BigDecimal)ftxtAmount.getValue();

		
		switch( _mode )
		{
			//================================
			case CALCULATE_FX_MODE:
				SystemConfiguration.getHomeCurrency();
				ForeignExchange curr = currencyCombo.getSelectedCurrency();

				if( curr == null )
				{
					return;
				}
				
				
				_rate = ForeignExchange.getRateFromHomeCurrency( curr.getCod(), date );
				
				// Empty amount text leaves the home amount as it was. Text that did not parse to a
				// value clears it.
				if( (ftxtAmount.getText() == null) || (ftxtAmount.getText().length() == 0) )
				{
					//do nothing
				}
				else if( amt != null )
				{
					//Calculate the home currency amount for display in calculator text field
					ConvertToHome converter = new ConvertToHome( amt, curr.getCod(), date );
					calc.setValue( converter.getConverted() );
				}
				else
				{
					calc.setValueNF(null);
				}
				break;
				
			//================================
			case CALCULATE_RATE_MODE:
				BigDecimal homeAmt = (BigDecimal)calc.getValue();
				BigDecimal r = Helper.ZERO;
				
				// A zero or missing home amount yields a rate of zero instead of dividing by zero.
				if( amt == null || homeAmt == null || homeAmt.compareTo(Helper.ZERO) == 0 )
				{
					//Do nothing
				}
				else
				{
					//The rate must have a high enough precesion...
					amt=amt.setScale(6);
					r	 = amt.divide( homeAmt, 4 );
				}
				
				// No event is fired when the new rate equals the old one.
				firePropertyChange( "Rate", _rate, r );
				_rate = r;
				break;
			//================================
			default:
		}
	}

	public void enabled(boolean enabled)
	{
		currencyCombo.setEnabled(enabled);
	}

	public void setCurrency(ForeignExchange currency)
	{
		currencyCombo.setSelectedItem(currency);
	}

	public ForeignExchange getCurrency()
	{
		return currencyCombo.getSelectedCurrency();
	}

	public BigDecimal getAmount()
	{
		return (BigDecimal)ftxtAmount.getValue();
	}
	
	public void setAmount(BigDecimal amount)
	{
		ftxtAmount.setValue(amount);
	}
	
	public BigDecimal getConverted()
	{
		return (BigDecimal)calc.getValue();
	}

	public void setConverted(BigDecimal c)
	{
		calc.setValue(c);
	}
	
	
	public BigDecimal getConversionRate()
	{
		return _rate;
	}

	
	public void setConversionRate(BigDecimal r)
	{
		// Ignored in rate mode, where the rate is always derived from the two amounts.
		if (_mode == CALCULATE_FX_MODE)
		{
			_rate = r;
			update();
		} 
	}
	
	
    
    private void initComponents() {//GEN-BEGIN:initComponents
        ftxtAmount = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        currencyCombo = new ie.galrirel.accounts.nominalUI.CurrencyCombo(CurrencyCombo._SHORT);
        calc = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));

        ftxtAmount.setColumns(10);
        ftxtAmount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxtAmount.setToolTipText("Currency amount");
        ftxtAmount.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxtAmount.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxtAmountPropertyChange(evt);
            }
        });

        add(ftxtAmount);

        currencyCombo.setToolTipText("Select currency");
        currencyCombo.setPreferredSize(new java.awt.Dimension(60, 24));
        add(currencyCombo);

        calc.setColumns(10);
        calc.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        calc.setToolTipText("");
        calc.setFont(new java.awt.Font("Dialog", 0, 11));
        calc.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                calcPropertyChange(evt);
            }
        });

        add(calc);

    }//GEN-END:initComponents

	private void calcPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_calcPropertyChange
	{//GEN-HEADEREND:event_calcPropertyChange
		if("value".equals(evt.getPropertyName()))
		{
			if( _mode == CALCULATE_RATE_MODE )
				try
				{
					// Commits the typed text before update so getValue sees it. A parse failure
					// skips both the update and the event.
					calc.commitEdit();//Commit the typed text
					update();
					firePropertyChange( "HomeAmount", _oldHomeAmt, calc.getText().trim() );
					_oldHomeAmt = calc.getText().trim();
				}
				catch (ParseException e){}
		}
		
	}//GEN-LAST:event_calcPropertyChange

	
	
	private void ftxtAmountPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxtAmountPropertyChange
	{//GEN-HEADEREND:event_ftxtAmountPropertyChange
		if("value".equals(evt.getPropertyName()))
		{
			try
			{
				// Commits first so update reads the typed amount. A parse failure fires no
				// "Amount" event.
				ftxtAmount.commitEdit();//Commit the typed text
				update();
				firePropertyChange( "Amount", _oldAmt, ftxtAmount.getText().trim() );
				_oldAmt = ftxtAmount.getText().trim();
			}
			catch (ParseException e){}
		}
	}//GEN-LAST:event_ftxtAmountPropertyChange



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.JData.FocusFormattedTextField calc;
    private ie.galrirel.accounts.nominalUI.CurrencyCombo currencyCombo;
    private ie.galrirel.JData.FocusFormattedTextField ftxtAmount;
    // End of variables declaration//GEN-END:variables





	public int getMode()
	{
		return _mode;
	}

	
	/**
	 * An unknown mode throws before anything changes. Recalculation runs only when the mode
	 * actually changes.
	 */
	public void setMode(int m)
	{
		switch(m)
		{
			case CALCULATE_FX_MODE:
				calc.setEnabled( false );
				break;
			
			case CALCULATE_RATE_MODE:
				calc.setEnabled( true );
				break;
				
			default:
				throw new JDataRuntimeException( "Illegal mode " + m );
		}

		if( m != _mode )
		{
			_mode = m;
			update();
		}
	}

}
