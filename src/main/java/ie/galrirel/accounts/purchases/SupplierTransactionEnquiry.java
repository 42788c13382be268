package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * The SupplierTransactionEnquiry extends a ProcessTransactionEnquiry and is used to select a list of Transactions for a 
 * particular Supplier.
 *
 */

public class SupplierTransactionEnquiry extends ProcessTransactionEnquiry{

	/**
	 * Constructs a default process and defaults the sort to the ledger serial.
	 */
	public SupplierTransactionEnquiry()
	{
		// Rows are listed in ledger serial order unless orderBy is changed before the query is
		// built.
		this.orderBy = "pl.ser";
	}

	/**
	 * @return the prepared statement used to build the list of purchase ledger transactions.
	 */
	@Override
	protected PreparedStatement buildSQLQuery()
	{
		DCSPreparedStatement stat = new DCSPreparedStatement();

		// The supplier, transaction type, nominal code and first note line come back beside every
		// ledger column.
		stat.addColumns("pl.*, s.cod, s.nam, T.description, s.currency, nl.cod, n.txt ");
		// Only the supplier join is inner, so a ledger whose supplier code has no supplier row is
		// never listed. The outer joins keep ledgers that have no cross reference, extension or
		// note.
		stat.addTables("pledger as pl" +
						" left outer join ptrans as t on (t.cod = pl.typ)" +
						" left outer join plnlxref on (pl.ser=plnlxref.pledger)" +
						" left outer join pledgerext AS plext ON (pl.ser = plext.pledger_ser)" +
						" left outer join note as n on (plext.note = n.seq and n.lin = 1)" +
						" left outer join nltrans as nl on (plnlxref.nltrans = nl.trans_no)" +
						" join supplier as s on (pl.supplier = s.cod)");
		String wheres = "";

		/*
		 * Supplier
		 */
		if (this.mySupplier != null)
		{
			// With no supplier set, ledgers for all suppliers are returned.
			stat.addParameter(new DCSParameter("pl.supplier", this.mySupplier.getCod()));
		}
	

		/*
		 * Outstanding
		 */
		if (this.myOutStanding != null )
		{
			// The amount is rounded half up to two places before comparing, e.g. 10.005 becomes
			// 10.01.
			stat.addParameter(new DCSParameter(" and ", "pl.os", this.getOutstandingOp(), this.myOutStanding.setScale(2, java.math.BigDecimal.ROUND_HALF_UP)));
		}
	
		if(!wheres.isEmpty()) stat.addWheres(wheres);
		stat.addOrderBys(orderBy);
		try {
			return stat.getPreparedStatement();
		} catch (SQLException ex) {
			throw new WrappedException(ex);
		}
	}

	/**
	 * @return the List of purchase ledgers by supplier.
	 */
	public List getList()
	{
		PreparedStatement sql = buildSQLQuery();
		ResultSet rs = null;
		List myList = new Vector();

		rs = Helper.executeQuery(sql);

		// A null result set gives an empty list rather than an error.
		if(rs == null)
			return myList;

		int count = 0;
	
		try							// Loop through the result set
		{
			while(rs.next())
			{
				count++;
				PurchaseLedger aTx = (PurchaseLedger) PurchaseLedger.getET().generateBOfromRS(rs);
				myList.add(aTx);
			}
		}
		catch(SQLException ex)
		{
			throw new RuntimeException("Error building list", ex);	
		}
		finally
		{
			// The result set and statement are released even when reading a row throws.
			Helper.killResultSetandStatement(rs);
		}

		System.out.println("Count: " + count);
	
		return myList;
	}
}
