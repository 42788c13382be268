/*
 * Builds the export beans of one period from the sales and purchase ledgers for the wizard's
 * single step. The step sets the period first and then calls loadExportBeans. That method runs
 * SALES_SQL and then PURCHASE_SQL for the same period, so all sales lines come before all purchase
 * lines, each group in ledger serial order. Each row is mapped to a Sage type, nominal code, tax
 * code and exchange rate, and rows of other types or with no amount are skipped. finish reports
 * where the file was written.
 */
package ie.torletec.sage.wizard;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.purchases.PurchaseType;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.common.Period;
import ie.galrirel.wizard.AbstractWizard;
import ie.torletec.sage.ExportBean;
import ie.torletec.sage.ProcessExportSageFile;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports the sales and purchase ledger items of one period to a file that Sage imports (the
 * audit trail import that ProcessExportSageFile writes): one line an invoice, credit note or
 * payment, with the customer's or supplier's account reference, the nominal account, the net and
 * tax amounts, the exchange rate and the name of the operator who entered it.
 */
public class SageExportWizard extends AbstractWizard
{
	/**
	 * Inner-joins each sales item to its transaction row, so items without one are not exported;
	 * the outer join to operator keeps items whose operator is missing, giving an empty username.
	 */
	private static final String SALES_SQL = "SELECT sl.cod AS account, sl.typ, sl.amount, sl.vat, sl.dat, sl.ref, sl.description,"
			+ " sl.contract AS extra, sl.location, sl.cash_nominal, t.nominal_id, t.conversion_rate, o.username"
			+ " FROM sledger sl JOIN transaction t ON t.sledger_id = sl.ser LEFT OUTER JOIN operator o ON o.cod = sl.operator"
			+ " WHERE sl.period = ? ORDER BY sl.ser";

	/**
	 * Unlike the sales query, department, cash nominal and operator come from the transaction row,
	 * the rate from the ledger, and the details from the supplier's name; supplier_ext is
	 * outer-joined, so a supplier without one has a null default nominal.
	 */
	private static final String PURCHASE_SQL = "SELECT pl.supplier AS account, pl.typ, pl.amount, pl.vat, pl.dat, pl.ref,"
			+ " s.nam AS description, pl.your_ref AS extra, t.location, t.cash_nominal, t.nominal_id, pl.conversion_rate,"
			+ " x.default_nominal, o.username"
			+ " FROM pledger pl JOIN transaction t ON t.pledger_id = pl.ser JOIN supplier s ON s.cod = pl.supplier"
			+ " LEFT OUTER JOIN supplier_ext x ON x.cod = pl.supplier LEFT OUTER JOIN operator o ON o.cod = t.operator WHERE pl.period = ? ORDER BY pl.ser";

	/** Sage tax codes: standard rate, zero rated, and outside the scope of VAT (payments). */
	private static final int STANDARD_TAX_CODE = 1;
	private static final int ZERO_TAX_CODE = 0;
	private static final int NON_VAT_TAX_CODE = 9;

	/**
	 * Must be set before loadExportBeans or finish, since both read it.
	 */
	private Period period;

	public SageExportWizard()
	{
		super("Sage Export");
		setSteps(new SageExportStep1[] { new SageExportStep1() });
	}

	Period getPeriod()
	{
		return period;
	}

	void setPeriod(Period period)
	{
		this.period = period;
	}

	/**
	 * The export lines of the chosen period's sales and purchase ledger items.
	 */
	List<ExportBean> loadExportBeans()
	{
		List<ExportBean> beans = new ArrayList<ExportBean>();
		// Sales first, so the list holds every sales line before any purchase line.
		load(SALES_SQL, true, beans);
		load(PURCHASE_SQL, false, beans);
		return beans;
	}

	private void load(String sql, boolean sales, List<ExportBean> beans)
	{
		PreparedStatement stat = null;
		ResultSet results = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			// Binds the period's SQL date to the period column in the WHERE clause of either
			// query.
			stat.setDate(1, period.getSQLDate());
			results = stat.executeQuery();
			while (results.next())
			{
				String type = sageType(sales, results.getInt("typ"));
				BigDecimal amount = results.getBigDecimal("amount");
				// Items of unmapped types, or with a null amount, are left out rather than
				// exported as zero.
				if (type == null || amount == null)
				{
					continue;
				}
				BigDecimal vat = results.getBigDecimal("vat") == null ? BigDecimal.ZERO : results.getBigDecimal("vat");
				// Only SR and PP are payments: among the types sageType returns, SR is the only
				// one ending in R.
				boolean payment = type.endsWith("R") || type.equals("PP");
				ExportBean bean = new ExportBean();
				bean.setTransactionType(type);
				bean.setAccountReference(trim(results.getString("account")));
				if (payment)
				{
					// A payment posts to its cash nominal, or to the transaction's nominal when no
					// cash nominal is kept.
					String cash = trim(results.getString("cash_nominal"));
					bean.setNominalCode(cash.length() > 0 ? cash : trim(results.getString("nominal_id")));
				}
				else if (sales)
				{
					// Sales invoices and credit notes go to the default sales reserved account.
					bean.setNominalCode(NominalControl.DefaultSalesReservedAccount());
				}
				else
				{
					String nominal = trim(results.getString("default_nominal"));
					// Purchase invoices and credit notes use the supplier's default nominal, or
					// the default purchase reserved account when that is blank.
					bean.setNominalCode(nominal.length() > 0 ? nominal : NominalControl.DefaultPurchaseReservedAccount());
				}
				bean.setDepartment(results.getInt("location"));
				bean.setTransactionDate(results.getDate("dat"));
				bean.setTransactionReference(trim(results.getString("ref")));
				bean.setTransactionDetails(trim(results.getString("description")));
				// The ledger amount includes VAT: 123.00 with 23.00 VAT gives a net of 100.00.
				bean.setNetAmount(amount.subtract(vat));
				bean.setTaxAmount(vat);
				// Example: a PP payment gets 9; an invoice with VAT 0.00 gets 0; one with VAT
				// 23.00 gets 1.
				bean.setTaxCode(Integer.valueOf(payment ? NON_VAT_TAX_CODE : vat.signum() == 0 ? ZERO_TAX_CODE : STANDARD_TAX_CODE));
				BigDecimal rate = results.getBigDecimal("conversion_rate");
				// A null or zero rate becomes 1, so a zero rate is never exported.
				bean.setExchangeRate(rate == null || rate.signum() == 0 ? BigDecimal.ONE : rate);
				bean.setExtraReference(trim(results.getString("extra")));
				bean.setUsername(trim(results.getString("username")));
				beans.add(bean);
			}
		}
		catch (SQLException e)
		{
			// Rethrown unchecked, so loadExportBeans returns no list at all rather than a partial
			// one.
			throw new RuntimeException(e);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}
	}

	/**
	 * Sage's type of a ledger item: invoices, credit notes and payments; other items are not
	 * exported.
	 */
	private static String sageType(boolean sales, int typ)
	{
		// Returns null for any other ledger type, which load then skips.
		if (sales)
		{
			if (typ == SalesType.INVOICE.transTypeNumber()) return "SI";
			if (typ == SalesType.CREDIT_NOTE.transTypeNumber()) return "SC";
			if (typ == SalesType.PAYMENT.transTypeNumber()) return "SR";
			return null;
		}
		if (typ == PurchaseType.INVOICE.transTypeNumber()) return "PI";
		if (typ == PurchaseType.CREDIT_NOTE.transTypeNumber()) return "PC";
		if (typ == PurchaseType.PAYMENT_CHEQUE.transTypeNumber() || typ == PurchaseType.PAYMENT_EFT.transTypeNumber()) return "PP";
		return null;
	}

	private static String trim(String value)
	{
		// Null becomes empty, so the length checks in load need no null test.
		return value == null ? "" : value.trim();
	}

	public void finish()
	{
		Messages.info("The Sage export for " + period + " has been written to " + ProcessExportSageFile._EXPORT_DIRECTORY);
		super.finish();
	}
}
