/*
 * Currency calculator laid out in one row: an amount field, a currency combo and a home-amount
 * field. In CALCULATE_FX_MODE the home field is locked, and update fills it by converting the
 * amount at the selected currency's rate for the panel's date. In CALCULATE_RATE_MODE the home
 * field is editable, and update derives the rate as amount divided by home amount and fires a Rate
 * property change. Committed edits to either field rerun update and fire an Amount or HomeAmount
 * change carrying the trimmed text. init has to be called to load currencies and hook the combo.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.ConvertToHome;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JPanel;

public class CurrencyCalculatorPanel extends JPanel
{
    public static final int CALCULATE_FX_MODE = 1;
    public static final int CALCULATE_RATE_MODE = 2;
    
    /**
     * Date used for rate lookups and conversions. It defaults to the moment of construction, and
     * setDate recomputes immediately.
     */
    private Date date = new Date();
    /*
     * Holds the modes of the Calculator
     * This setting determines which of the boxes are editable and which are locked
     * Switching the mode in the calculator will change the conversion rate
     */
    private String _oldAmt = null;
    /**
     * The two _old fields hold the previous trimmed texts, used as old values for the Amount and
     * HomeAmount events. They start null, so the first edit of each field always fires.
     */
    private String _oldHomeAmt = null;
    /**
     * In FX mode this holds the value from ForeignExchange.getRateFromHomeCurrency; in rate mode
     * it holds the computed amount/home ratio. It starts at one.
     */
    private BigDecimal _rate = Helper.ONE;
    /**
     * Starts in FX mode, which matches init locking the home field.
     */
    private int _mode = CALCULATE_FX_MODE;
    
    public CurrencyCalculatorPanel()
    {
        super();
        initComponents();
    }
    
    public void setDate( Date date )
    {
        this.date = date;
        this.update();
    }
    
    
    public void init()
    {
        // The home field starts locked, as FX mode requires; setMode unlocks it for rate mode.
        calc.setEnabled(false);
        calc.setToolTipText(new StringBuffer().append(ForeignExchange.getHomeCurrency().getDescription()).append(" amount").toString());
        currencyCombo.init();
        // From here on, any currency change in the combo reruns update.
        currencyCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                update();
            }
        });
    }
    
    
    /**
     * Tells the Amount box to commit its edit
     */
    public void commitEdit() throws ParseException
    {
        ftxtAmount.commitEdit();
    }
    
    
    /**
     * Overrides JPanel.removeAll to empty the currency combo instead of removing the panel's child
     * components.
     */
    public void removeAll()
    {
        currencyCombo.removeAllItems();
    }
    
    public void addItem( ForeignExchange currency )
    {
        currencyCombo.addItem(currency);
    }
    
    public void update()
    {
        // Reads the committed value, so it can lag behind the typed text until commitEdit has run.
        BigDecimal amt = (BigDecimal)ftxtAmount.getValue();
        
        switch(_mode)
        {
            case CALCULATE_FX_MODE:
                {
                    SystemConfiguration.getHomeCurrency();
                    ForeignExchange curr = this.currencyCombo.getSelectedCurrency();
                    if(curr != null)
                    {
                        // The rate is refreshed on every call in FX mode while a currency is
                        // selected, even when the amount is empty.
                        _rate = ForeignExchange.getRateFromHomeCurrency( curr.getCod(), date );
                
                        // Writes the home field only when the amount field has text; blank text
                        // leaves the previous home amount showing.
                        if(ftxtAmount.getText() != null && ftxtAmount.getText().length() != 0)
                        {
                            // Text that has no committed value clears the home field.
                            if( amt != null )   
                                calc.setValue( new ConvertToHome( amt, curr.getCod(), date ).getConverted() );
                            else
                                calc.setValueNF( null );
                        }
                    }
                    break;
                }
                
            case CALCULATE_RATE_MODE:
                {
                    BigDecimal homeAmt = (BigDecimal) calc.getValue();
                    BigDecimal r = Helper.ZERO;
                    // Skips the division when either value is missing or the home amount is zero,
                    // leaving the rate at zero. Example: amount 150.00 and home 100.00 give
                    // 150.000000 / 100.00 = 1.500000, rounded HALF_UP at the dividend's scale of
                    // six.
                    if( amt != null && homeAmt != null && homeAmt.compareTo( Helper.ZERO ) != 0 )
                        r = amt.setScale(6).divide( homeAmt, BigDecimal.ROUND_HALF_UP );
                    
                    // Fired before _rate is replaced so listeners get the previous rate as the old
                    // value. No event goes out when the old and new rates are equal.
                    this.firePropertyChange("Rate", _rate, r);
                    _rate = r;
                    
                    break;
                }
        }
                
    }

    
    /**
     * Enables / disables the currency selection.
     */
    public void enabled(boolean enabled)
    {
        currencyCombo.setEnabled(enabled);
    }
    
    
    
    public void setCurrency( ForeignExchange currency )
    {
        // The selection depends on how ForeignExchange compares objects, unlike
        // CurrencyCombo.setSelectedCurrency, which compares codes.
        currencyCombo.setSelectedItem( currency );
    }
    
    public ForeignExchange getCurrency()
    {
        return currencyCombo.getSelectedCurrency();
    }
    
    public BigDecimal getAmount()
    {
        return (BigDecimal) this.ftxtAmount.getValue();
    }
    
    public void setAmount( BigDecimal amount )
    {
        this.ftxtAmount.setValue( amount );
    }
    
    
    public BigDecimal getConverted()
    {
        return (BigDecimal)calc.getValue();
    }
    
    public void setConverted(BigDecimal c)
    {
        calc.setValue( c );
    }
    
    public BigDecimal getConversionRate()
    {
        return _rate;
    }
    
    public void setConversionRate( BigDecimal r )
    {
        // Ignored in rate mode, where the rate comes from the two amounts. In FX mode the rate is
        // stored and then update runs, which replaces it with the looked-up rate whenever a
        // currency is selected.
        if( _mode == CurrencyCalculatorPanel.CALCULATE_FX_MODE )
        {
            this._rate = r;
            this.update();
        }       
    }
    
    
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
                // Short mode shows only codes, so the combo fits its 60-pixel width.
                currencyCombo = new CurrencyCombo(CurrencyCombo._SHORT);
                calc = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

                setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
                ftxtAmount.setColumns(10);
                // Alignment 4 is SwingConstants.RIGHT, which right-aligns the figures.
                ftxtAmount.setHorizontalAlignment(4);
                ftxtAmount.setToolTipText("Currency amount");
                ftxtAmount.setFont(new Font("Dialog", 0, 11));
                ftxtAmount.addPropertyChangeListener(new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                                ftxtAmountPropertyChange(evt);
                            }
                    });
                this.add(ftxtAmount);
                currencyCombo.setToolTipText("Select currency");
                currencyCombo.setPreferredSize(new Dimension(60, 24));
                this.add(currencyCombo);
                calc.setColumns(10);
                calc.setHorizontalAlignment(4);
                calc.setToolTipText("");
                calc.setFont(new Font("Dialog", 0, 11));
                calc.addPropertyChangeListener(new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                                calcPropertyChange(evt);
                            }
                    });
                this.add(calc);

            }// </editor-fold>//GEN-END:initComponents
    
    private void calcPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_calcPropertyChange
        // Ignores value changes in FX mode, where update itself writes the field, so update's
        // setValue does not loop back into another update.
        if( "value".equals( evt.getPropertyName() ) && _mode == CurrencyCalculatorPanel.CALCULATE_RATE_MODE )
        {
            try
            {
                // A parse failure is swallowed, leaving the rate and the remembered text unchanged
                // and firing no event.
                calc.commitEdit();
                update();
                
                // fire property
                this.firePropertyChange("HomeAmount", _oldHomeAmt, calc.getText().trim());
                // Remembered after firing, so the next event carries this text as its old value.
                _oldHomeAmt = calc.getText().trim();
            }
            catch( ParseException e )
            {}
        }
        
    }//GEN-LAST:event_calcPropertyChange

    private void ftxtAmountPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtAmountPropertyChange
        // Reacts in both modes: FX mode converts to the home amount, rate mode recomputes the
        // rate.
        if( "value".equals( evt.getPropertyName() ) )
        {
            try
            {
                ftxtAmount.commitEdit();
                update();
                
                // fire property
                this.firePropertyChange("Amount", _oldAmt, ftxtAmount.getText().trim());
                _oldAmt = ftxtAmount.getText().trim();
            }
            catch( ParseException e )
            {}
        }
    }//GEN-LAST:event_ftxtAmountPropertyChange

    public int getMode() {
        return _mode;
    }

    public void setMode(int m) 
    {
        // Sets the home field's editability before touching _mode, so an illegal mode throws with
        // the stored mode unchanged.
        switch(m)
        {
            case CALCULATE_RATE_MODE:
                this.calc.setEnabled(true);
                break;
          
            case CALCULATE_FX_MODE:
                this.calc.setEnabled(false);
                break;
                
            default:
                throw new JDataRuntimeException("Illegal mode " + m);
        }
        
        // Only a real mode change triggers a recompute.
        if( m != _mode )
        {
            _mode = m;
            this.update();
        }
    }
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private FocusFormattedTextField calc;
    private CurrencyCombo currencyCombo;
    private FocusFormattedTextField ftxtAmount;
    // End of variables declaration//GEN-END:variables
    
}
