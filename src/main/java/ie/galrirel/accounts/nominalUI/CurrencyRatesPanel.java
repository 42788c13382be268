/*
 * Edits a CurrencyRates record through two currency combos, a rate field and a date picker. load
 * fills the combos and must come before setRate, which copies the record's values into the fields.
 * getRate copies the fields back into the same record, or into a new one, stamps it with times and
 * the current operator, and returns it. disable turns every field read-only.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.CurrencyRates;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Edits one currency rate: from and to currency, the rate and the date it takes effect.
 * CurrencyRatesDialog saves it.
 */
public class CurrencyRatesPanel extends JPanel
{
	private CurrencyRates rate = null;
	private CurrencyCombo cboFrom = new CurrencyCombo();
	private CurrencyCombo cboTo = new CurrencyCombo();
	/**
	 * getRate casts this field's value to BigDecimal, so the formatter given here must produce
	 * BigDecimal values.
	 */
	private FocusFormattedTextField txtRate = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
	private beanDatePicker dateEffective = new beanDatePicker();

	public CurrencyRatesPanel()
	{
		setLayout(new BorderLayout());
		LabelledItemPanel details = new LabelledItemPanel();
		details.addItem("From Currency", cboFrom);
		details.addItem("To Currency", cboTo);
		details.addItem("Rate", txtRate);
		details.addItem("Effective Date", dateEffective);
		details.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(details, BorderLayout.CENTER);
	}

	/**
	 * Fills the currency lists. Must run before setRate.
	 */
	public void load()
	{
		cboFrom.init();
		cboTo.init();
	}

	public void setRate(CurrencyRates aRate)
	{
		rate = aRate;
		// Codes are trimmed before the lookup. A null currency leaves that combo's selection as it
		// was.
		if (rate.getFromCurrency() != null)
			cboFrom.setSelectedCurrency(ForeignExchange.findbyPK(rate.getFromCurrency().trim()));
		if (rate.getToCurrency() != null)
			cboTo.setSelectedCurrency(ForeignExchange.findbyPK(rate.getToCurrency().trim()));
		txtRate.setValue(rate.getConversionRate());
		dateEffective.setDate(rate.getEffectiveDate());
	}

	/**
	 * @return the rate shown (a new one if none was set), with the values entered
	 */
	public CurrencyRates getRate()
	{
		if (rate == null)
		{
			rate = new CurrencyRates();
		}
		ForeignExchange from = cboFrom.getSelectedCurrency();
		ForeignExchange to = cboTo.getSelectedCurrency();
		// A combo with nothing selected stores a null currency code.
		rate.setFromCurrency(from == null ? null : from.getCod());
		rate.setToCurrency(to == null ? null : to.getCod());
		rate.setConversionRate((BigDecimal) txtRate.getValue());
		rate.setEffectiveDate(dateEffective.getDate());
		// One Date is used for every stamp, so a new rate's created, entered and updated times are
		// equal. Created and time entered are set only while the rate is in creation, so an edit
		// keeps its original stamps.
		Date now = new Date();
		if (rate.isInCreation())
		{
			rate.setCreated(now);
			rate.setTimeEntered(now);
		}
		rate.setUpdated(now);
		// The user id is replaced by the current operator's on every call, edits included.
		rate.setUserId(SystemInfo.getOperator().getUsername());
		return rate;
	}

	/**
	 * Shows the rate read-only.
	 */
	@SuppressWarnings("deprecation")
	public void disable()
	{
		// Disabling the panel alone does not disable its child components, so each field is turned
		// off separately.
		super.disable();
		cboFrom.setEnabled(false);
		cboTo.setEnabled(false);
		txtRate.setEditable(false);
		dateEffective.setEnabled(false);
	}
}
