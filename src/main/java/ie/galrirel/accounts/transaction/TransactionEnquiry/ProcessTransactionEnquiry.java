/*
 * Runs a filtered enquiry over ledger transactions. prepareSQL selects transaction rows joined to
 * their nominal, supplier and cost centre, and adds one condition for each filter value the user
 * has set. processRow then reads each result row into a TransactionManager and attaches the
 * nominal, supplier and cost centre it builds from the aliased columns. getBusinessObject supplies
 * the empty bean that each row is read into, and getColumns maps grid headings to bean property
 * names.
 */
package ie.galrirel.accounts.transaction.TransactionEnquiry;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ProcessTransactionEnquiry extends AbstractEnquiry<TransactionManager>
{
	/**
	 * Keys for the filter values, read through isValueSet and the typed getters; AmountOp holds
	 * the comparison operator that goes with Amount.
	 */
	public static final String PROPERTY_CODE = "Code";
	public static final String PROPERTY_COST_CENTRE = "CostCentre";
	public static final String PROPERTY_PERIOD_FROM = "PeriodFrom";
	public static final String PROPERTY_PERIOD_TO = "PeriodTo";
	public static final String PROPERTY_DATE_FROM = "DateFrom";
	public static final String PROPERTY_DATE_TO = "DateTo";
	public static final String PROPERTY_AMOUNT = "Amount";
	public static final String PROPERTY_AMOUNT_OP = "AmountOp";
	public static final String PROPERTY_SOURCE = "Source";
	public static final String PROPERTY_BATCH = "Batch";
	public static final String PROPERTY_REFERENCE = "Reference";
	public static final String PROPERTY_DESCRIPTION = "Description";
	public static final String PROPERTY_ACCRUAL = "Accrual";
	public static final String PROPERTY_TEMPORARY = "Temporary";
	public static final String PROPERTY_LOCATION = "Location";
	public static final String PROPERTY_CLEARED = "Cleared";

	protected PreparedStatement prepareSQL()
	{
		DCSPreparedStatement statement = new DCSPreparedStatement();

		// The aliases nom, supp and cc must match the prefixes that processRow passes to
		// generateJDataRowfromRS.
		statement.addColumns( 
				"nlt.*, "
					+ Nominal.getET().getColumnListWithAlias("nom")
					+ ", " + Supplier.getET().getColumnListWithAlias("supp")
					+ ", " + CostCentre.getET().getColumnListWithAlias("cc") );

		// The inner join to nominal drops any transaction without a matching nominal row. The
		// supplier join only matches rows of ledger type P, so its columns are null for other
		// ledgers, and cost centre is a left join.
		statement.addTables(
				"transaction   as nlt             join nominal  as nom  on (nlt.nominal_id = nom.cod)    left outer join supplier as supp on"
					+ " (nlt.account_code = supp.cod and nlt.ledger_typ = 'P' )    left outer join ccentre  as cc   on (nlt.cc = cc.cod  )   ");

		// Deleted transactions are always excluded, and each later filter is appended with " and
		// ".
		statement.addParameter(new DCSParameter(" and ", "nlt.deleted", "=", new Boolean(false)));

		if (isValueSet(PROPERTY_CODE))
			statement.addParameter(new DCSParameter(" and ", "nom.cod", "=", getString(PROPERTY_CODE)));

		if (isValueSet(PROPERTY_COST_CENTRE))
			statement.addParameter(new DCSParameter(" and ", "nlt.cc", "=", getString(PROPERTY_COST_CENTRE)));

		// Each period bound is compared inclusively against the Period's SQL date; with only one
		// bound set, the range is open on the other side.
		if (isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO))
		{
			statement.addParameter(
					new DCSParameter(" and ", "nlt.period", ">=", ((Period) getObject(PROPERTY_PERIOD_FROM)).getSQLDate()));
			statement.addParameter(
					new DCSParameter(" and ", "nlt.period", "<=", ((Period) getObject(PROPERTY_PERIOD_TO)).getSQLDate()));
		}
		else
			if (isValueSet(PROPERTY_PERIOD_FROM))
			{
				statement.addParameter(
						new DCSParameter(" and ", "nlt.period", ">=", ((Period) getObject(PROPERTY_PERIOD_FROM)).getSQLDate()));
			}
			else
				if (isValueSet(PROPERTY_PERIOD_TO))
				{
					statement.addParameter(
							new DCSParameter(" and ", "nlt.period", "<=", ((Period) getObject(PROPERTY_PERIOD_TO))
									.getSQLDate()));
				}

		if (isValueSet(PROPERTY_DATE_FROM))
			statement.addParameter(new DCSParameter(" and ", "nlt.dat", ">=", getDate(PROPERTY_DATE_FROM)));

		if (isValueSet(PROPERTY_DATE_TO))
			statement.addParameter(new DCSParameter(" and ", "nlt.dat", "<=", getDate(PROPERTY_DATE_TO)));

		if (isValueSet(PROPERTY_SOURCE))
			statement.addParameter(new DCSParameter(" and ", "nlt.source", "=", getString(PROPERTY_SOURCE)));

		if (isValueSet(PROPERTY_BATCH))
			statement.addParameter(new DCSParameter(" and ", "nlt.batch", "=", getInt(PROPERTY_BATCH)));

		// Reference and description are substring matches, so "INV" matches "XINV12".
		if (isValueSet(PROPERTY_REFERENCE))
			statement.addParameter(new DCSParameter(" and ", "nlt.ref", "like", "%" + getString(PROPERTY_REFERENCE) + "%"));

		// The absolute amount is compared with the operator taken from AmountOp, so operator ">="
		// with 100 matches both -150 and 150.
		if (isValueSet(PROPERTY_AMOUNT))
			statement.addParameter(new DCSParameter(" and ", "abs(nlt.amount)", getString(PROPERTY_AMOUNT_OP),
					getBigDecimal(PROPERTY_AMOUNT)));

		if (isValueSet(PROPERTY_DESCRIPTION))
			statement.addParameter(new DCSParameter(" and ", "nlt.description", "like", "%" + getString(PROPERTY_DESCRIPTION)
					+ "%"));

		if (isValueSet(PROPERTY_ACCRUAL))
			statement.addParameter(new DCSParameter(" and ", "nlt.accrual", "=", getString(PROPERTY_ACCRUAL)));

		if (isValueSet(PROPERTY_CLEARED))
			statement.addParameter(new DCSParameter(" and ", "nlt.cleared", "=", getString(PROPERTY_CLEARED)));

		try
		{
			return statement.getPreparedStatement();
		}
		catch (SQLException ex)
		{
			// SQLException is rethrown unchecked so the method keeps its signature.
			throw new WrappedException(ex);
		}
	}

	public BusinessObject processRow(BusinessObject bean, ResultSet results)
	{
		TransactionManager transactionBean = (TransactionManager) bean;

		Nominal aNominal = new Nominal();
		aNominal.setRow(aNominal.getRow().getEntityTable().generateJDataRowfromRS(results, "nom"));
		transactionBean.setNominal(aNominal);
		// The supplier is read only for ledger type P, matching the join condition, so other
		// ledgers never read the null supplier columns.
		if (transactionBean.getLedgerTyp().equalsIgnoreCase("P"))
		{
			Supplier aSupplier = new Supplier();
			aSupplier.setRow(aSupplier.getRow().getEntityTable().generateJDataRowfromRS(results, "supp"));
			transactionBean.setSupplier(aSupplier);
		}
		// When the transaction has no cost centre, the left-joined cc columns are null, so no
		// CostCentre is built.
		if (transactionBean.isnullCc())
		{
			// Ignore
		}
		else
		{
			CostCentre cc = new CostCentre();
			cc.setRow(cc.getRow().getEntityTable().generateJDataRowfromRS(results, "cc"));
			transactionBean.setCostCentre(cc);
		}
		return transactionBean;
	}

	public BusinessObject getBusinessObject()
	{
		return new TransactionManager();
	}

	public boolean isNormal()
	{
		return false;
	}

	/**
	 * Keys are the grid headings in insertion order and values are bean property names; for
	 * example, Debit shows debitCurrencyAmount, which is zero for credits.
	 */
	public LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Code", "nominalId");
		map.put("Nominal", "nominalDescription");
		map.put("Cost", "costCentreDescription");
		map.put("Date", "dat");
		map.put("Period", "period");
		map.put("Ref", "ref");
		map.put("Description", "description");
		map.put("Amount", "amount");
		map.put("Debit", "debitCurrencyAmount");
		map.put("Credit", "creditCurrencyAmount");
		map.put("Name", "name");
		return map;
	}

	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Appends the raw row values to thisTM as they come from the result set.
		thisTM.addRow(resultSetRowData);
	}

}
