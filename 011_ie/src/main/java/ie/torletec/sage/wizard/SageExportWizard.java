package ie.torletec.sage.wizard;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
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
 * Exports the nominal transactions of one period to a file that Sage imports. Each transaction
 * becomes a nominal journal line: JD for a debit (a positive amount), JC for a credit.
 */
public class SageExportWizard extends AbstractWizard
{
	private static final String SQL = "SELECT cod, amount, dat, ref, description, location FROM nltrans WHERE period = ? ORDER BY trans_no";

	/** Sage's tax code for transactions outside the scope of VAT, as journals are. */
	private static final int NON_VAT_TAX_CODE = 9;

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
	 * The export lines of the chosen period's nominal transactions.
	 */
	List<ExportBean> loadExportBeans()
	{
		List<ExportBean> beans = new ArrayList<ExportBean>();
		PreparedStatement stat = null;
		ResultSet results = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(SQL);
			stat.setDate(1, period.getSQLDate());
			results = stat.executeQuery();
			while (results.next())
			{
				BigDecimal amount = results.getBigDecimal("amount");
				if (amount == null)
				{
					continue;
				}
				ExportBean bean = new ExportBean();
				bean.setTransactionType(amount.signum() < 0 ? "JC" : "JD");
				bean.setNominalCode(results.getString("cod"));
				bean.setDepartment(results.getInt("location"));
				bean.setTransactionDate(results.getDate("dat"));
				bean.setTransactionReference(trim(results.getString("ref")));
				bean.setTransactionDetails(trim(results.getString("description")));
				bean.setNetAmount(amount);
				bean.setTaxCode(Integer.valueOf(NON_VAT_TAX_CODE));
				beans.add(bean);
			}
		}
		catch (SQLException sql)
		{
			throw new RuntimeException(sql);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}
		return beans;
	}

	private static String trim(String value)
	{
		return value == null ? "" : value.trim();
	}

	public void finish()
	{
		Messages.info("The Sage export for " + period + " has been written to " + ProcessExportSageFile._EXPORT_DIRECTORY);
		super.finish();
	}
}
