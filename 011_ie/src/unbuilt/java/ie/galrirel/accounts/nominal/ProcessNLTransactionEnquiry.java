/*
 * Builds a filtered query over nominal ledger transactions and loads the matching rows into a
 * five-column table model. Callers set filters through the setters, may supply a Confirmer, and
 * then call runTransactionEnquiry. That method asks buildSQLQuery for the SQL text, binds the
 * location parameter when one was set, and copies each row into the model. The setters,
 * buildSQLQuery and the parameter binding all read the same fields, so the filters in force are
 * those set before the run.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ProcessNLTransactionEnquiry
{
	/**
	 * A null filter field adds no clause, but the three boolean flags always add one: either
	 * requiring 'Y' or accepting 'N' or null.
	 */
	Nominal myCode = null;
	CostCentre myCostCentre = null;
	Period myPeriodFrom = null;
	Period myPeriodTo = null;
	Date myDateFrom = null;
	Date myDateTo = null;
	Source mySource = null;
	/**
	 * Only values above zero filter by batch, so 0 or a negative number means any batch.
	 */
	int myBatch = 0;
	String myReference = null;
	BigDecimal myAmount = null;
	String myDescription = null;
	boolean myAccrual = false;
	boolean myTemporary = false;
	Depot myLocation = null;
	boolean myCleared = false;

	/**
	 * Comparison used against myAmount; it is checked when the query is built, not when it is set.
	 */
	String amountOp = "=";

	public ProcessNLTransactionEnquiry() {}

	public void setCode(Nominal value)			{myCode = value;}
	public void setCostCentre(CostCentre value)	{myCostCentre = value;}
	public void setPeriodFrom(Period value)		{myPeriodFrom = value;}
	public void setPeriodTo(Period value)		{myPeriodTo = value;}
	public void setDateFrom(Date value)			{myDateFrom = value;}
	public void setDateTo(Date value)			{myDateTo = value;}
	public void setSource(Source value)			{mySource = value;}
	public void setBatch(int value)				{myBatch = value;}
	/**
	 * A null or all-blank reference clears the filter; any other value is kept untrimmed and
	 * trimmed only when the clause is built.
	 */
	public void setReference(String value)
	{
		if (value != null)
			if (value.trim().length() > 0)
				myReference = value;
			else
				myReference = null;
		else
			myReference = null;
	}

	public void setAmount(BigDecimal value)	{myAmount = value;}
	public void setDescription(String value) {
		if(value!=null)
			if(value.trim().length()>0)
				myDescription = value;
			else
				myDescription = null;
		else
			myDescription = null;
	}
	public void setAccrual(boolean value) {myAccrual= value;}
	public void setTemporary(boolean value) {myTemporary= value;}
	public void setLocation(Depot value) {	myLocation= value;	}
	public void setCleared(boolean value) {myCleared= value;}
	public void setAmountOp(String value) {amountOp = value;	}


	/**
	 * Runs the transaction enquiry and returns a DCSTableModel containing the data for the enquiry.
	 * @return
	 */
	public DCSTableModel runTransactionEnquiry()
	{
		String sql = buildSQLQuery();
		System.out.println("Executing");
		ResultSet rs;
		try
		{
			// A chosen location is the statement's only parameter.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
			// The statement has a "?" only when myLocation is set, so it is bound under the same
			// test buildSQLQuery uses.
			if (myLocation != null)
				ps.setShort(1, myLocation.getCod());
			rs = Helper.executeQuery(ps);
		}
		catch(SQLException ex)
		{
			throw new RuntimeException("Error building Tranasaction Enquiry Model", ex);
		}
		System.out.println("Finished executing");
		// If the helper yields no result set, the caller gets an empty model with no columns
		// rather than the five-column one.
		if (rs == null)
			return new DCSTableModel();

		DCSTableModel myModel = getBlankTM();

		int count = 0;
		try
		{
			while (rs.next())
			{
				System.out.println("c:"+count);
				// count is compared before it increments, so the confirmer is asked only once, on
				// reading the 1001st row; if it declines, the model holds the first 1000 rows and
				// the finally block still releases the result set.
				if(count++ == 1000 && !checkForConfirmation())
					return myModel;

				// Slots follow the select list: cost centre description, period, date, source
				// description and amount; null text from the outer joins becomes "".
				Object[] arr = new Object[5];

				if (rs.getString(1) != null)
					arr[0] = rs.getString(1).trim();
				else
					arr[0] = "";

				if (rs.getDate(2) != null)
				{
					// The period date is shown through Period's string form rather than as a raw
					// date.
					Period p = new Period(rs.getDate(2));
					arr[1] = p.toString();
				}
				else
					arr[1] = "";

				if (rs.getString(3) != null)
					arr[2] = rs.getString(3).trim();
				else
					arr[2] = "";

				if (rs.getString(4) != null)
					arr[3] = rs.getString(4).trim();
				else
					arr[3] = "";

				// The amount is stored as read, so it may be null.
				arr[4] = rs.getBigDecimal(5);

				myModel.addRow(arr);
			}
			return myModel;
		}
		catch(SQLException ex)
		{
			throw new RuntimeException("Error building Tranasaction Enquiry Model", ex);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
	}

	private DCSTableModel getBlankTM()
	{
		//construct the table model
		final String[] ls_Columns = {	"Cost Centre","Period",	"Date",	"Source","Amount"};

		// Types line up with the rows built in runTransactionEnquiry: four strings and a
		// BigDecimal amount.
		final Class[] lcl_DataTypes = { String.class, String.class, String.class, String.class, BigDecimal.class};

		final Object[] lobj_Visible = null;
		final Object[] lobj_Shadow = null;

		return new DCSTableModel(ls_Columns, lcl_DataTypes);

	}

	/**
	 * Append an add-on to an existing 'where clause' and update the builder.
	 * @param sb
	 * @param add
     */
	private static void and(StringBuffer sb, String add)
	{
 		Helper.sepAppend(sb, " AND ", add);
	}

	private String buildSQLQuery()
	{
		// Outer joins keep transactions whose cost centre or source has no matching row; their
		// descriptions come back null.
		String sql = "SELECT cc.description, nlt.period, nlt.dat, s.description, nlt.amount" +
					 " FROM nltrans nlt " +
					 " LEFT OUTER JOIN ccentre cc ON (nlt.cc = cc.cod)" +
					 " LEFT OUTER JOIN source s ON (s.cod = nlt.source) ";

		StringBuffer where = new StringBuffer();
		if(myCode != null)
		{
			String clause = "nlt.cod = '"+myCode.getCod()+"' ";
			and(where, clause);
		}
		if(myCostCentre != null)
		{
			String clause = "nlt.cc = '"+myCostCentre.getCod()+"' ";
			and(where, clause);
		}

		if(myPeriodFrom != null)
		{
			String clause = "nlt.period >= '"+ myPeriodFrom.dbformat() +"' ";
			and(where, clause);
		}
		if(myPeriodTo != null)
		{
			String clause = "nlt.period <= '"+ myPeriodTo.dbformat()+"' ";
			and(where, clause);
		}

		if(myDateFrom != null)
		{
			String clause = "nlt.dat >= '"+ Helper.formatUKDate(myDateFrom)+"'";
			and(where, clause);
		}
		if(myDateTo != null)
		{
			String clause = "nlt.dat <= '"+ Helper.formatUKDate(myDateTo) +"'";
			and(where, clause);
		}

		if(mySource != null)
		{
			String clause = "nlt.source = '"+ mySource.getCod()+"' ";
			and(where, clause);
		}
		if(myBatch > 0)
		{
			String clause = "nlt.batch = " + myBatch;
			and(where, clause);
		}
		if(myReference != null)
		{
			// quotes are doubled so free text cannot break out of the literal
			String clause = "nlt.ref = '" + myReference.trim().replace("'", "''") + "' ";
			and(where, clause);
		}
		if(myAmount != null)
		{
			// The amount is rounded half up to two places, so 12.345 becomes 12.35. The operator
			// must pass checkAmountOp, or an IllegalArgumentException ends the build before any
			// statement is prepared.
			String clause = "nlt.amount " + checkAmountOp(amountOp) + " " + myAmount.setScale(2,BigDecimal.ROUND_HALF_UP);
			and(where, clause);
		}
		if(myDescription != null)
		{
			String clause = "nlt.description = '" + myDescription.trim().replace("'", "''") + "' ";
			and(where, clause);
		}
		if(myLocation != null)
		{
			and(where, "nlt.location = ?");
		}
		// The accrual, temporary and cleared flags always contribute a clause, so the WHERE test
		// below always finds text.
		if(myAccrual)
		{
			and(where, "nlt.accrual = 'Y'");
		}
		else
		{
			and(where, "(nlt.accrual = 'N' OR nlt.accrual is null )");
		}
		if(myTemporary)
		{
			and(where, "nlt.tmp = 'Y'");
		}
		else
		{
			and(where, "(nlt.tmp = 'N' OR nlt.tmp is null )");
		}
		if(myCleared)
		{
			and(where, "nlt.cleared = 'Y'");
		}
		else
		{
			and(where,"(nlt.cleared = 'N' OR nlt.cleared is null )");
		}

		if(where.toString().trim().length()>0)
			sql = sql + " WHERE "+ where;

		System.out.println("[ProcessNLTransactionEnquiry] "+sql);
		return sql;
	}


	private static String checkAmountOp(String op)
	{
		// Surrounding spaces are dropped, so " >= " passes as ">="; null or any other text, such
		// as "LIKE", is rejected.
		String o = (op == null) ? "" : op.trim();
		if (o.equals("=") || o.equals("<") || o.equals(">") || o.equals("<=")
				|| o.equals(">=") || o.equals("<>") || o.equals("!="))
			return o;
		throw new IllegalArgumentException("Unsupported amount operator: " + op);
	}

	private Confirmer myConfirmer = null;

	public void setConfirmer(Confirmer confirmer)
	{
		myConfirmer = confirmer;
	}

	/**
	 * With no confirmer the enquiry continues past the row limit.
	 */
	private boolean checkForConfirmation()
	{
		if(myConfirmer == null)
			return true;
		else
			return myConfirmer.confirm();
	}
}
