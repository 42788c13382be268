/*
 * Filters every currency rate by the from and to currencies chosen in two combos, and hands the
 * matches to the parent CurrencyRatesIFrame as a new table model. load must run before a search.
 * Without setParent, a search only replaces this panel's own model. Filtering is done in memory
 * over the full listAll result.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.common.CurrencyRates;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The filter of the currency rates frame: from and to currency ("All" for any). A search puts the
 * matching rates into the frame's table.
 */
public class CurrencyRatesSearchPanel extends JPanel
{
	private CurrencyRatesIFrame parent = null;
	private CurrencyCombo cboFrom = new CurrencyCombo();
	private CurrencyCombo cboTo = new CurrencyCombo();
	/**
	 * Replaced by each search. Until the first search, getModel returns this empty model.
	 */
	private BeanTableModel model = new BeanTableModel();

	public CurrencyRatesSearchPanel()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("From"));
		add(cboFrom);
		add(new JLabel("To"));
		add(cboTo);
		JButton search = new JButton("Search");
		search.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleSearch();
			}
		});
		add(search);
	}

	public void setParent(CurrencyRatesIFrame aParent)
	{
		parent = aParent;
	}

	/**
	 * Fills the currency lists, each with "All" first.
	 */
	public void load()
	{
		cboFrom.init(true);
		cboTo.init(true);
	}

	/**
	 * Shows the rates matching the currencies chosen, in the frame's table.
	 */
	public void handleSearch()
	{
		ForeignExchange from = cboFrom.getSelectedCurrency();
		ForeignExchange to = cboTo.getSelectedCurrency();
		List rates = new ArrayList();
		// Every rate is loaded and filtered here, so matches keep the order listAll returns them
		// in.
		for (Iterator i = CurrencyRates.getET().listAll().iterator(); i.hasNext();)
		{
			CurrencyRates rate = (CurrencyRates) i.next();
			if (matches(from, rate.getFromCurrency()) && matches(to, rate.getToCurrency()))
			{
				rates.add(rate);
			}
		}
		// Keys are column headings, and values are the bean properties read for each row.
		LinkedMap columns = new LinkedMap();
		columns.put("From", "fromCurrency");
		columns.put("To", "toCurrency");
		columns.put("Rate", "conversionRate");
		columns.put("Effective", "effectiveDate");
		model = new BeanTableModel(rates, columns);
		if (parent != null)
		{
			parent.setModel(model);
		}
	}

	private static boolean matches(ForeignExchange wanted, String currency)
	{
		// A null wanted currency matches any rate, including one whose currency is null. Otherwise
		// both codes are trimmed before comparing, so "EUR " matches "EUR", and a null rate
		// currency never matches a chosen currency.
		return wanted == null || (currency != null && currency.trim().equals(wanted.getCod().trim()));
	}

	public BeanTableModel getModel()
	{
		return model;
	}
}
