/*
 * Shows a foreign amount, a currency picker and a home-currency amount field side by side, and
 * keeps the amounts and the rate between them in step. In CALCULATE_FX_MODE any change to the
 * amount, the currency or the date runs update. update looks up the rate from the home currency
 * for the selected code and date, and writes the converted amount into the home field. In
 * CALCULATE_RATE_MODE the home field is editable instead, and update derives the rate from the two
 * amounts. Callers construct the panel, then call init to load the currencies and hook up the
 * combo listener, and they listen for the "Amount", "HomeAmount" and "Rate" property changes.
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
import javax.swing.SwingConstants;

public class CurrencyCalculatorPanel extends JPanel {
	
	// {{{ Declarations
	/** Mode constants */
	public static final int CALCULATE_FX_MODE= 1;
	public static final int CALCULATE_RATE_MODE= 2;
	
	// date used for rate lookup and conversion
	private Date date= new Date();
	
	/**
	 * Last trimmed amount text sent as the old value of "Amount"; it is null until the first value
	 * event, so the first event always reports null as the old text.
	 */
	private String _oldAmt= null;
	/**
	 * Same role as _oldAmt for "HomeAmount", which is only fired in CALCULATE_RATE_MODE.
	 */
	private String _oldHomeAmt= null;
	
	/**
	 * Starts at one. update overwrites it with the looked-up rate in FX mode, and with the derived
	 * rate (zero when it can't be derived) in rate mode.
	 */
	private BigDecimal _rate= Helper.ONE;
	
	/**
	 * Chooses which direction update computes in; setMode only accepts the two constants above.
	 */
	private int _mode= CALCULATE_FX_MODE;
	
	// Components
	private ie.galrirel.accounts.nominalUI.CurrencyCombo currencyCombo;
	
	// }}}
	
	// {{{ Constructor
	public CurrencyCalculatorPanel() {
		super();
		// Only builds and lays out the fields; no currency data is read until init.
		initComponents();
	}
	
	// }}}

	public void setDate(Date date){
		this.date= date;
		// Recomputes at once so the home amount reflects the rate for the new date.
		update();
	}

	// {{{ init
	public void init() {
		// The home field starts read-only because the default FX mode computes it rather than
		// taking input.
		calc.setEnabled(false);
		calc.setToolTipText(ForeignExchange.getHomeCurrency().getDescription() +" amount");
		// The listener is added after the combo is loaded and the home currency is selected, so
		// that loading does not trigger update.
		currencyCombo.init();
		currencyCombo.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					update();
				}
			}
		);
	}
	// }}}
	
	// {{{ Data manipulation
	
	public void commitEdit() throws ParseException{
		ftxtAmount.commitEdit();
	}
	
	// clears the currency list instead of removing the panel's components
	public void removeAll() {
		currencyCombo.removeAllItems();
	}
	
	/**
	 * Adds a currency to the currency list.
	 */
	public void addItem(ForeignExchange currency) {
		currencyCombo.addItem(currency);
	}
	
	/**
	 * Does the actual calculation based on runtime variables
	 */
	public void update() {
		// Null when the amount text could not be parsed into a value.
		BigDecimal amt= (BigDecimal)ftxtAmount.getValue();
		
		switch( _mode ){
			case CALCULATE_FX_MODE:
				SystemConfiguration.getHomeCurrency();
				ForeignExchange curr= currencyCombo.getSelectedCurrency();
				
				if( curr != null ){
					// The rate is refreshed for the selected currency even when the amount is
					// empty and no conversion follows.
					_rate= ForeignExchange.getRateFromHomeCurrency(curr.getCod(), date);
					// An empty amount leaves the home field as it was, instead of clearing it.
					if( ftxtAmount.getText() == null || ftxtAmount.getText().length() == 0 ){
						return;
					}else{
						if( amt != null ){
							calc.setValue(
								new ConvertToHome(amt, curr.getCod(), date).getConverted()
							);
						}else{
							// Amount is not a number
							calc.setValueNF(null);
						}
					}
				}
				
				break;
			// Home amount is the input here; the rate is what gets computed.
			case CALCULATE_RATE_MODE:
				BigDecimal homeAmt= (BigDecimal)calc.getValue();
				BigDecimal r= Helper.ZERO;
				
				// Null amounts or a zero home amount leave the rate at zero rather than dividing.
				if( amt != null && homeAmt != null && homeAmt.compareTo(Helper.ZERO) != 0 ){
					// The 4 is a rounding-mode argument, so the quotient keeps the dividend's
					// scale of 6, e.g. 150.00 / 120.00 gives 1.250000.
					r= amt.setScale(6).divide(homeAmt, 4);
				}
				
				// Calculate and fire property change event
				firePropertyChange("Rate", _rate, r);
				
				_rate= r;
				break;
		}
	}
	
	public void setEditable(boolean editable){
		// The home field is left out; its editability follows the mode through setMode.
		ftxtAmount.setEditable(editable);
		currencyCombo.setEnabled(editable);
	}
	
	public void enabled(boolean enabled) {
		currencyCombo.setEnabled(enabled);
	}
	
	public void setCurrency(ForeignExchange currency) {
		// Once init has added its listener, a change of selection here reaches update.
		currencyCombo.setSelectedItem(currency);
	}
	
	public ForeignExchange getCurrency() {
		return currencyCombo.getSelectedCurrency();
	}
	
	public BigDecimal getAmount() {
		return (BigDecimal)ftxtAmount.getValue();
	}
	
	public void setAmount(BigDecimal amount){
		// A changed value fires the field's "value" event, which runs update and fires "Amount".
		ftxtAmount.setValue(amount);
	}
	
	public BigDecimal getConverted() {
		return (BigDecimal)calc.getValue();
	}
	
	public void setConverted(BigDecimal c){
		// In rate mode the resulting value event recomputes the rate; in FX mode the listener
		// ignores it.
		calc.setValue(c);
	}
	
	public BigDecimal getConversionRate(){
		return _rate;
	}
	
	public void setConversionRate(BigDecimal r){
		// update then replaces _rate with the looked-up rate whenever a currency is selected, so
		// the passed rate is kept only while none is.
		if( _mode == CALCULATE_FX_MODE ){
			_rate= r;
			update();
		}
	}
	
	// }}}
	
	// {{{ Initialise components
	private void initComponents() {
		// Both amount fields share the same two-decimal BigDecimal format.
		ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		// Short descriptions show only the currency code, which fits the narrow preferred width
		// set below.
		currencyCombo = new CurrencyCombo(CurrencyCombo._SHORT);
		calc = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		
		ftxtAmount.setColumns(10);
		ftxtAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxtAmount.setToolTipText("Currency amount");
		ftxtAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxtAmount.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				ftxtAmountPropertyChange(evt);
			}
		});
		
		add(ftxtAmount);
		
		currencyCombo.setToolTipText("Select currency");
		currencyCombo.setPreferredSize(new Dimension(60, 24));
		add(currencyCombo);
		
		calc.setColumns(10);
		calc.setHorizontalAlignment(SwingConstants.RIGHT);
		calc.setToolTipText("");
		calc.setFont(new Font("Dialog", Font.PLAIN, 11));
		calc.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				calcPropertyChange(evt);
			}
		});
		
		add(calc);
		
	}
	// </editor-fold>//GEN-END:initComponents
	
	private void calcPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_calcPropertyChange
		// In FX mode update itself sets this field, so handling that event here would run update
		// again.
		if( "value".equals(evt.getPropertyName()) && _mode == CALCULATE_RATE_MODE ){
			try{
				// An unparsable entry ends in the empty catch, with no update and no "HomeAmount"
				// event.
				calc.commitEdit();
				update();
				
				firePropertyChange("HomeAmount", _oldHomeAmt, calc.getText().trim());
				_oldHomeAmt= calc.getText().trim();
			}catch( ParseException e ){}
		}
	}//GEN-LAST:event_calcPropertyChange
	
	private void ftxtAmountPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtAmountPropertyChange
		if( "value".equals(evt.getPropertyName()) ){
			try{
				// update runs before "Amount" is fired, so listeners see an already recomputed
				// home amount or rate.
				ftxtAmount.commitEdit();
				update();
				
				firePropertyChange("Amount", _oldAmt, ftxtAmount.getText().trim());
				_oldAmt= ftxtAmount.getText().trim();
			}catch( ParseException e ){}
		}
		
	}//GEN-LAST:event_ftxtAmountPropertyChange
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ie.galrirel.JData.FocusFormattedTextField calc;
	private ie.galrirel.JData.FocusFormattedTextField ftxtAmount;
	// End of variables declaration//GEN-END:variables
	
	// }}}
	
	// {{{ +getMode() : int
	/**
	 * @return Returns the mode.
	 */
	public int getMode(){
		return _mode;
	}
	// }}}

	// {{{ +setMode(int) : void
	/**
	 * @param m The mode to set.
	 */
	public void setMode(int m){
		// An unknown mode throws before any state changes; the enabling of the home field is
		// applied even when the mode is unchanged.
		switch( m ){
			case CALCULATE_FX_MODE:
				calc.setEnabled(false);
				break;
			case CALCULATE_RATE_MODE:
				calc.setEnabled(true);
				break;
			default:
				throw new JDataRuntimeException("Illegal mode "+ m);
		}
		
		// Recomputes only on a real switch between modes.
		if( m != _mode ){
			_mode= m;
			update();
		}
	}
	// }}}
}
