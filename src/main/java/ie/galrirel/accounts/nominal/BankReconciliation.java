/*
 * Builds an in-memory bank reconciliation for one nominal account and writes its clearing flags
 * back to nltrans. The three-argument constructor calls load, which reads three sums from nltrans
 * (uncleared, cleared and all amounts) and fills a seven-column table model with the account's
 * transactions up to the statement date. clearTransaction and unClearTransaction move a row's
 * value between the cleared balance and the uncleared total, and the unclearedTransactions vector
 * of serials decides whether a row still counts as uncleared. newTransactionFromJournalDetailEntry
 * posts a balanced two-line batch and appends the bank line to the table. save writes the flags
 * only after a clear or unclear, and observers are told after load, touch and every clear or
 * unclear.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Vector;

public class BankReconciliation extends Observable
{

	/**
	 * Values for clearedOption in load; ALL_TRANSACTIONS adds no filter, and so does any value
	 * other than these two.
	 */
	public static final int UNCLEARED_ONLY = 1;
	public static final int CLEARED_ONLY = 2;
	public static final int ALL_TRANSACTIONS = 3;


	private Nominal nominal = null;
	/**
	 * Sum of cleared amounts for the account, changed in place as rows are cleared or uncleared,
	 * rounded to two places by DCSUtils.
	 */
	private double clearedAccountBalance = 0.0D;
	private double unclearedTxTotal = 0.0D;
	/**
	 * Sum of all amounts for the account with no date limit, so it can include rows later than the
	 * statement date that are not in the table.
	 */
	private double overallTotal = 0.0D;
	private Date fromDate = null;
	private Date toDate = null;
	private DCSTableModel workTable = null;
	/**
	 * Integer serials (trans_no) of rows now uncleared; clear and unclear check membership so that
	 * repeated calls on one row change the totals only once.
	 */
	private Vector unclearedTransactions = new Vector();
	/**
	 * Set by clearTransaction and unClearTransaction; save writes nothing while it is false.
	 */
	private boolean touched = false;
	private boolean DEBUG = false;

	public BankReconciliation()
	{

	}

	public BankReconciliation(String nominalAccountCode)
	{
	}

	public BankReconciliation(String nominalAccountCode, int clearedOption, java.util.Date date)
	{
		// Only this constructor sets nominal and workTable, which the other methods read; touched
		// is reset so a freshly loaded table is not written back unchanged.
		this.load(nominalAccountCode, clearedOption, date);
		touched = false;
	}

	public void newTransactionFromJournalDetailEntry(JournalDetailEntry jde)
	{
		NominalTransaction nlTrans1 = new NominalTransaction();
		NominalTransaction nlTrans2 = new NominalTransaction();
		NominalBatch nlBatch;
		Nominal detailNominal;

		DBConnection.startTransaction("New bank reconcilliation");
		try
		{
			BigDecimal amount = null;
			BigDecimal homeCurrencyAmount = null;

			// A non-zero credit is posted as a negative amount, otherwise the debit is taken as
			// positive; e.g. credit 100 with home amount 90 gives amount -100 and home -90.
			if (jde.getCreditAmount().compareTo(Helper.ZERO) != 0)
			{
				amount = jde.getCreditAmount().negate();
				homeCurrencyAmount = jde.getHomeCurrencyAmount().negate();
			}
			else
			{
				amount = jde.getDebitAmount();
				homeCurrencyAmount = jde.getHomeCurrencyAmount();
			}

			// Create the batch
			nlBatch = new NominalBatch("JE", "N", SystemInfo.getDepot().getCod());
			nlBatch.setDat(jde.getDate());

			// Create linked transaction
			detailNominal = Nominal.findbyPK(jde.getCode());
			nlTrans1.setCod(detailNominal.getCod());
			if (detailNominal.isTrading())
			{
				nlTrans1.setCc(Depot.getDepotCostCentre(SystemInfo.getDepot().getCod()));
			}
			else
			{
				nlTrans1.setCc(null);
			}
			nlTrans1.setDat(jde.getDate());
			nlTrans1.setSource(nlBatch.getSource());
			nlTrans1.setBatch((short) nlBatch.getBatchNumber());
			nlTrans1.setAmount(homeCurrencyAmount);
			// The entry's own amount is used only when its currency matches the detail account's
			// currency; otherwise the home amount is stored as the currency amount, in the
			// account's currency.
			if (jde.getCurrency().equals(detailNominal.getCurrencyId()))
			{
				nlTrans1.setCurrencyAmount(amount);
				nlTrans1.setCurrency(jde.getCurrency());
			}
			else
			{
				nlTrans1.setCurrencyAmount(homeCurrencyAmount);
				nlTrans1.setCurrency(detailNominal.getCurrency().getCod());
			}
			nlTrans1.setDescription(jde.getDescription());
			nlTrans1.setLocation(SystemInfo.getDepot().getCod());
			nlTrans1.setRef(jde.getReference());

			nlBatch.addTransactions(nlTrans1, NominalConsolidationType.NO_CONSOLIDATION);
			
			// Create bank transaction
			nlTrans2.setCod(nominal.getCod());
			if (nominal.isTrading())
			{
				nlTrans2.setCc(Depot.getDepotCostCentre(SystemInfo.getDepot().getCod()));
			}
			else
			{
				nlTrans2.setCc(null);
			}
			nlTrans2.setDat(jde.getDate());
			nlTrans2.setSource(nlBatch.getSource());
			nlTrans2.setBatch((short) nlBatch.getBatchNumber());
			// The bank line mirrors the detail line with the opposite sign, so with home -90 on
			// the detail account the bank account gets +90 and the batch nets to zero.
			nlTrans2.setAmount(homeCurrencyAmount.negate());
			if (jde.getCurrency().equals(nominal.getCurrencyId()))
			{
				nlTrans2.setCurrencyAmount(amount.negate());
				nlTrans2.setCurrency(jde.getCurrency());
			}
			else
			{
				nlTrans2.setCurrencyAmount(homeCurrencyAmount.negate());
				nlTrans2.setCurrency(nominal.getCurrency().getCod());
			}
			nlTrans2.setDescription(jde.getDescription());
			nlTrans2.setLocation(SystemInfo.getDepot().getCod());
			nlTrans2.setRef(jde.getReference());

			nlBatch.addTransactions(nlTrans2, NominalConsolidationType.NO_CONSOLIDATION);
			
			// The batch is completed inside the database transaction; any Throwable rolls the
			// whole batch back and is rethrown, so the table below is never updated for a failed
			// posting.
			nlBatch.CompleteBatch();
			DBConnection.commit("New bank reconcilliation");

		}
		catch (Throwable t)
		{
			DBConnection.rollback("New bank reconcilliation");
			throw new JDataRuntimeException("Could not create new bank transaction\n\n" + t.getMessage(), t);
		}
		/* add transaction to table of new transactions */
		
		Class[] classes =
			{
				Integer.class,
				java.util.Date.class,
				String.class,
				String.class,
				Boolean.class,
				Boolean.class,
				Double.class };
			String[] colNames =
			{
				"Serial",
				"Date",
				"Reference",
				"Description",
				"Posted",
				"Cleared",
				"Value" };

			// Builds a row with the same seven columns as load, so workTable must already exist.
			Object[] brLine = new Object[colNames.length];
			
			brLine[0] = new Integer(nlTrans2.getTransNo());
			brLine[1] = nlTrans2.getDat();
			brLine[2] = nlTrans2.getRef();

			if (nlTrans2.getDescription() == null)
			{
				brLine[3] = "";
			}
			else
			{
				brLine[3] = nlTrans2.getDescription().trim();
			}

			/* If not temporary (ie. posted) true else false */
			if ("Y".equals(nlTrans2.getTmp()))
			{
				// A tmp flag of "Y" marks the transaction as not yet posted.
				brLine[4] = new Boolean(false);
			}
			else
			{
				brLine[4] = new Boolean(true);
			}

			/* Checkbox for clearing state */
			if ("Y".equals(nlTrans2.getCleared()))
			{
				brLine[5] = new Boolean(true);
			}
			else
			{
				brLine[5] = new Boolean(false);
				// Unlike load, the totals are adjusted here, because the sums read in load were
				// taken before this transaction existed.
				unclearedTransactions.add(brLine[0]);
				unclearedTxTotal = DCSUtils.add(unclearedTxTotal, nlTrans2.getAmount().doubleValue(), 2);
			}
			overallTotal = DCSUtils.add(overallTotal, nlTrans2.getAmount().doubleValue(), 2);

			brLine[6] = new Double(nlTrans2.getAmount().doubleValue());

			workTable.addDataRow(brLine);
		
	}

	/**
	 * Loads the account totals and the transactions up to the statement date
	 * into the work table.
	 */
	private void load(String nominalAccountCode, int clearedOption, java.util.Date date)
	{
		// The statement date is embedded in the SQL as a dd-MM-yyyy literal.
		String statementDate = new SimpleDateFormat("dd-MM-yyyy").format(date); 

		String amtCol = null; // db field for transaction amount, depends on
								// currency
		String sqlString = null;

		Class[] classes =
			{
				Integer.class,
				java.util.Date.class,
				String.class,
				String.class,
				Boolean.class,
				Boolean.class,
				Double.class };
		String[] colNames =
			{
				"Serial",
				"Date",
				"Reference",
				"Description",
				"Posted",
				"Cleared",
				"Value" };

		// Each load replaces the table model with a fresh one holding these seven columns.
		workTable = new DCSTableModel(colNames, classes);

		/* Find the nominal */
		try
		{
			nominal = Nominal.findbyPK(nominalAccountCode);
		}
		catch (JDataNotFoundException e)
		{
			throw new JDataRuntimeException("Cannot find Nominal [" + nominalAccountCode + "]");
		}

		// determine appropriate column for accessing DB 'amount' field
		// depends on whether currency being used is home
		if (nominal.getCurrency().getCod().equals(SystemConfiguration.getHomeCurrency()))
		{
			// Amounts are read in home currency for home-currency accounts and in the account's
			// own currency otherwise; every sum and the Value column use this same column.
			amtCol = "amount";
		}
		else
		{
			amtCol = "currency_amount";
		}

		// flag all null entries 'NOT CLEARED'.
		sqlString = new String();
		// Turns null cleared flags into 'N' for this account before reading, so the equals("Y")
		// check on the cleared column below never meets a null.
		sqlString = "update nltrans set cleared = 'N' where cleared is null and cod = '" + nominal.getCod() + "'";

		Helper.executeUpdate(sqlString);

		/* get uncleared opening balance */
		sqlString =
			new StringBuilder().append("select sum(nltrans.").append(amtCol).append(") ").append(" from nltrans where nltrans.cod = '").append(
				nominal.getCod()).append("'").append(" and (nltrans.cleared = 'N' or nltrans.cleared is null)").toString();

		try
		{
			ResultSet r = Helper.executeQuery(sqlString);
			// A sum over no rows is SQL NULL, which getDouble returns as 0.
			r.next();
			unclearedTxTotal = r.getDouble(1);
		}
		catch (SQLException e)
		{
			// Here an SQLException is only printed and unclearedTxTotal keeps its previous value,
			// whereas the two other sums rethrow.
			System.out.println(e.getMessage());
		}

		/* get cleared opening balance */
		sqlString =
			new StringBuilder().append("select sum(nltrans.").append(amtCol).append(") ").append(" from nltrans where nltrans.cod = '").append(
				nominal.getCod()).append("' and nltrans.cleared = 'Y'").toString();

		try
		{
			ResultSet r = Helper.executeQuery(sqlString);
			r.next();
			clearedAccountBalance = r.getDouble(1);
		}
		catch (SQLException e)
		{
			throw new RuntimeException("SQLException", e);
		}

		/* establish sum of all transactions */
		sqlString = new String();
		sqlString = "select sum(nltrans." + amtCol + ") from nltrans where nltrans.cod = '" + nominal.getCod() + "'";
		try
		{
			ResultSet r = Helper.executeQuery(sqlString);
			r.next();
			overallTotal = r.getDouble(1);
		}
		catch (SQLException e)
		{
			throw new RuntimeException("SQLException", e);
		}

		// now load the 'current' transactions;

		sqlString = new String();

		// Rows are limited to dates on or before the statement date and are ordered by date.
		sqlString =
			new StringBuilder().append("select ")
				.append("nltrans.trans_no, nltrans.dat, nltrans.ref, ")
				.append(" nltrans.description, nltrans.")
				.append(amtCol)
				.append(", nltrans.tmp, nltrans.cleared")
				.append(" from nltrans where nltrans.cod = \"")
				.append(nominal.getCod())
				.append("\"")
				.append(" and nltrans.dat <= '")
				.append(statementDate)
				.append("'").toString();

		/* select transactions according to cleared states */
		if (clearedOption == this.UNCLEARED_ONLY)
		{
			sqlString += " and (nltrans.cleared = 'N' or nltrans.cleared is null)";
		}

		if (clearedOption == this.CLEARED_ONLY)
		{
			sqlString += " and nltrans.cleared = 'Y'";
		}

		sqlString += " order by nltrans.dat";

		try
		{
			
			ResultSet r = Helper.executeQuery(sqlString);

			int rowCount = 0;
			while (r.next())
			{
				Object[] brLine = new Object[colNames.length];
				// The trans_no serial is the key kept in unclearedTransactions and used by save.
				brLine[0] = new Integer(r.getInt("trans_no"));
				brLine[1] = r.getDate("dat");
				brLine[2] = r.getString("ref");

				if (r.getString("description") == null)
				{
					brLine[3] = "";
				}
				else
				{
					brLine[3] = r.getString("description").trim();
				}

				/* If not temporary (ie. posted) true else false */
				if (r.getString("tmp").equals("Y"))
				{
					brLine[4] = new Boolean(false);
				}
				else
				{
					brLine[4] = new Boolean(true);
				}

				/* Checkbox for clearing state */
				if (r.getString("cleared").equals("Y"))
				{
					brLine[5] = new Boolean(true);
				}
				else
				{
					brLine[5] = new Boolean(false);
					// Only the serial is recorded here; the totals already come from the sums read
					// above.
					unclearedTransactions.add(brLine[0]);
				}

				brLine[6] = new Double(r.getDouble(amtCol));

				workTable.addDataRow(brLine);
				rowCount++;
			}

		}
		catch (SQLException e)
		{
			throw new RuntimeException("SQLException", e);
		}

		/* make the clearing state column editable */
		workTable.setColumnEditable(5);
		// Observers are told once the table and totals are rebuilt.
		setChanged();
		notifyObservers();
	}

	public ForeignExchange getCurrency()
	{
		// Returns null until load has set the nominal.
		if (nominal != null)
		{
			return nominal.getCurrency();
		}

		return null;
	}

	public void touch()
	{
		// Tells observers without changing any state or the touched flag.
		setChanged();
		notifyObservers();
	}

	public double getOverallTotal()
	{
		return overallTotal;
	}

	public double getClearedAccountBalance()
	{
		return clearedAccountBalance;
	}

	public double getUnclearedTxTotal()
	{
		return unclearedTxTotal;
	}

	public DCSTableModel getTableModel()
	{
		return workTable;
	}

	/**
	 * Given an uncleared row with value 250.00, cleared 1000.00 and uncleared 400.00 become
	 * 1250.00 and 150.00, and the serial is removed so a second call changes nothing. The Cleared
	 * cell itself is not changed here; save reads whatever that column holds.
	 */
	public void clearTransaction(int rowId)
	{
		/* where rowId = workTable row */
		/* get value of transaction referenced in same row in workTable */
		Integer serial = (Integer) workTable.getValueAt(rowId, 0);
		Double dblAmt = null;
		Boolean posted = (Boolean) workTable.getValueAt(rowId, 4);

		/* only adjust totals if the transaction is currently uncleared */

		if (unclearedTransactions.contains(serial))
		{
			dblAmt = (Double) workTable.getValueAt(rowId, 6);
			double amt = dblAmt.doubleValue();

			/* increase cleared account balance */
			clearedAccountBalance = DCSUtils.add(clearedAccountBalance, amt, 2);

			/* decrease sum of uncleared transactions */
			unclearedTxTotal = DCSUtils.subtract(unclearedTxTotal, amt, 2);

			unclearedTransactions.remove(serial);
		}

		touched = true;
		super.setChanged();
		super.notifyObservers();
	}

	/**
	 * Reverse of clearTransaction: with the same figures a cleared row of 250.00 takes cleared
	 * from 1250.00 to 1000.00 and uncleared from 150.00 to 400.00, then puts its serial back.
	 */
	public void unClearTransaction(int rowId)
	{
		System.out.println(rowId);
		/* where rowId = workTable row */
		/* get value of transaction referenced in same row of workTable */
		Integer serial = (Integer) workTable.getValueAt(rowId, 0);
		Double dblAmt = null;
		Boolean posted = (Boolean) workTable.getValueAt(rowId, 4);

		/* only adjust totals if the transaction is currently cleared */

		if (!unclearedTransactions.contains(serial))
		{
			dblAmt = (Double) workTable.getValueAt(rowId, 6);
			double amt = dblAmt.doubleValue();
			System.out.println(amt);

			/* decrease cleared account balance */
			clearedAccountBalance = DCSUtils.subtract(clearedAccountBalance, amt, 2);

			/* increase sum of uncleared transactions */
			unclearedTxTotal = DCSUtils.add(unclearedTxTotal, amt, 2);

			unclearedTransactions.add(serial);
		}

		touched = true;
		super.setChanged();
		super.notifyObservers();
	}

	/**
	 * True when the transaction was cleared on a reconciliation whose statement date is after
	 * the given one, i.e. it was not yet cleared at the time of that statement.
	 */
	public boolean handleTransactionClearedInALaterStatement(java.util.Date statementDate, int transNo)
	{
		java.sql.PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			// Counts cross-reference rows that mark this transaction cleared on a reconciliation
			// with a strictly later statement date; one on the same date does not count.
			stat = DBConnection.getConnection().prepareStatement(
				"select count(*) from banknlxref x join bank_rec r on (r.nsuk = x.bank_rec_id)"
				+ " where x.nltrans_id = ? and x.cleared = 1 and r.statement_date > ?");
			stat.setInt(1, transNo);
			stat.setDate(2, new Date(statementDate.getTime()));
			rs = stat.executeQuery();
			// An empty result gives false as well as a zero count.
			return rs.next() && rs.getInt(1) > 0;
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error checking later bank reconciliations", e);
		}
		finally
		{
			// Both are closed on success and on failure.
			Helper.close(rs);
			Helper.close(stat);
		}
	}

	/** Writes the cleared flags of all table rows back to nltrans */
	public void save()
	{
		// When touched, every row's flag is written, changed or not, with one update per row keyed
		// by its serial.
		if (touched)
		{
			String sqlString = new String();
			String clearedFlag = "";
			int max = workTable.getRowCount();

			for (int i = 0; i < max; i++)
			{
				Boolean cleared = (Boolean) workTable.getValueAt(i, 5);
				Integer serial = (Integer) workTable.getValueAt(i, 0);
				if (cleared.booleanValue())
				{
					clearedFlag = "Y";
				}
				else
				{
					clearedFlag = "N";
				}

				sqlString = "update nltrans set cleared = '" + clearedFlag + "' where nltrans.trans_no = " + serial.toString();
				Helper.executeUpdate(sqlString);
			}
		}

		// Reset even when nothing was written, so a further save writes nothing until the next
		// clear or unclear.
		touched = false;
	}
}
