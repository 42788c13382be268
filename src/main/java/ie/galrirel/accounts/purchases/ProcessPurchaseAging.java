/*
 * Builds a table model of supplier aged balances for one period. fillModel assembles SQL joining
 * supplier_age to supplier, filtered by a checked comparison on balance and optionally by zero
 * balance, currency and control-account subtree. It runs the query and adds one 13-column row per
 * supplier, ordered by name, converting amounts to home currency when asked. stop() makes the row
 * loop return early, leaving ok() false; ok() turns true only after every row is added. getModel
 * is null until a query returns rows.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * ProcessPurchaseAging for creating a purchase ledger age report table model
 */
public class ProcessPurchaseAging
{

	private int myDaysFilter = 0;
	private BigDecimal myAmountFilter = null;
	private String myOperatorFilter = null;
	private boolean myExcludeFilter = true;
	private DCSTableModel myModel = null;
	
	/**
	 * Neither flag is reset, so once stop() is called, any later fillModel returns at its first
	 * row.
	 */
	private boolean stopped = false, ok = false;
	
	public ProcessPurchaseAging()
	{
	}
	
	public boolean ok()
	{
		return ok;
	}
	
	public void stop()
	{
		stopped = true;
	}
	
	public void setBlankTM()
	{
		// Column order matches the arrAgeDebt indexes 0 to 12 filled in fillModel.
		String[] ls_Columns = new String[] 
		                         		 { "Supplier", "Name", "Currency", 
		                         			 "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", 
		                         			 "Unallocated", "Total", "Last Payment", "Date" };
		
		Class[] lcl_DataTypes = new Class[] 
		                                  { String.class, String.class, String.class, 
			BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, 
			BigDecimal.class, BigDecimal.class, 
			BigDecimal.class, Date.class };
		
		myModel = new DCSTableModel(ls_Columns, lcl_DataTypes);
	}
	
	public void fillModel(int daysFilter, BigDecimal amount, String operator, boolean excludeZero, Period filterPeriod, String currency, boolean convert, Nominal aControlAccount)
	{
		myAmountFilter = amount;		
		// The operator is concatenated into the SQL, so it is checked against a fixed list first.
		// amount must not be null, as it is rounded to 2 places below.
		myOperatorFilter = comparisonOperator(operator);
		myExcludeFilter = excludeZero;
		
		// Result columns: 2 is cod, 3 balance, 4 unallocated, 5 lastpay, 6 lastpaid, 7 current, 8
		// to 12 age1 to age5, 13 name and 14 currency.
		String sql = "SELECT supplier_age.period,supplier_age.cod ,supplier_age.balance,supplier_age.unallocated,supplier_age.lastpay, " +
										"supplier_age.lastpaid,supplier_age.current,supplier_age.age1,supplier_age.age2," +
										"supplier_age.age3,supplier_age.age4,supplier_age.age5, " +
			" supplier.nam, supplier.currency"+
			" FROM supplier_age, supplier, pparams WHERE " +
			"supplier_age.period = '" + filterPeriod.dbformat() + "' and " +
			"supplier_age.cod = supplier.cod and "+
			"supplier_age.balance " + myOperatorFilter + " " + myAmountFilter.setScale(2, BigDecimal.ROUND_HALF_UP);
			
			if(myExcludeFilter)
				sql += " AND supplier_age.balance <> 0";
			if(currency != null)
				sql += " and supplier.currency='"+currency.replace("'", "''")+"'";
			if(aControlAccount != null)
				sql += " and supplier.credit_control in (select cod from nominal where lft between "+aControlAccount.getLft()+" and "+aControlAccount.getRgt()+")";
			sql += " order by supplier.nam";
		ResultSet rs = Helper.executeQuery(sql);

		// A null result leaves any previous model in place and ok false.
		if (rs == null)
			return;
		
		setBlankTM();
		GregorianCalendar currentDate = new GregorianCalendar();
		currentDate.setTime(new Date());
		
		try
		{
			while(rs.next())
			{
				if(stopped)
					return;
				Object[] arrAgeDebt = new Object[13];
				
				arrAgeDebt[0] = rs.getString(2);	//cod
				arrAgeDebt[1] = rs.getString(13);	//name
				arrAgeDebt[2] = rs.getString(14);	//currency
				
//				if conversion required obtain rate
				BigDecimal rate = BigDecimal.valueOf(1).setScale(2, BigDecimal.ROUND_HALF_UP);
				// With convert, each row uses its own supplier's currency rate for today; the
				// currency parameter is overwritten here only after the SQL is already built. For
				// example, 1000 at a rate of 1.25 gives 800.00. Without convert, dividing by 1
				// just rounds to 2 places.
				if(convert)
				{
					currency = (String)arrAgeDebt[2];
					rate = ForeignExchange.getRateFromHomeCurrency(currency,new Date());
				}
//				fill the balance arrays according to the rate conversion
				arrAgeDebt[3] = BigDecimal.valueOf(0);
				arrAgeDebt[4] = BigDecimal.valueOf(0);
				arrAgeDebt[5] = BigDecimal.valueOf(0);
				arrAgeDebt[6] = BigDecimal.valueOf(0);
				arrAgeDebt[7] = BigDecimal.valueOf(0);
				arrAgeDebt[8] = BigDecimal.valueOf(0);
				arrAgeDebt[9] = BigDecimal.valueOf(0);
				arrAgeDebt[10] = BigDecimal.valueOf(0);
				
				// Null age and balance columns show as zero, while a null last payment or date
				// stays null.
				if(rs.getBigDecimal(7)!=null)
					arrAgeDebt[3] = rs.getBigDecimal(7).divide(rate, 2, BigDecimal.ROUND_HALF_UP);	//current
	
				if(rs.getBigDecimal(8)!=null)
					arrAgeDebt[4] = rs.getBigDecimal(8).divide(rate, 2, BigDecimal.ROUND_HALF_UP);	//30 days
				
				if(rs.getBigDecimal(9)!=null)
					arrAgeDebt[5] = rs.getBigDecimal(9).divide(rate, 2, BigDecimal.ROUND_HALF_UP);	//60 days
	
				if(rs.getBigDecimal(10)!=null)
					arrAgeDebt[6] = rs.getBigDecimal(10).divide(rate, 2, BigDecimal.ROUND_HALF_UP);	//90 days
				
				if(rs.getBigDecimal(11)!=null)
					arrAgeDebt[7] = rs.getBigDecimal(11).divide(rate, 2, BigDecimal.ROUND_HALF_UP);	//120 days
				
				if(rs.getBigDecimal(12)!=null)
					arrAgeDebt[8] = rs.getBigDecimal(12).divide(rate, 2, BigDecimal.ROUND_HALF_UP);	//150 days
				
				if(rs.getBigDecimal(4)!=null)	
					arrAgeDebt[9] = rs.getBigDecimal(4).divide(rate, 2, BigDecimal.ROUND_HALF_UP);	//unallocated
				
				if(rs.getBigDecimal(3)!=null)
					arrAgeDebt[10] = rs.getBigDecimal(3).divide(rate, 2, BigDecimal.ROUND_HALF_UP);	//total
				
				if(rs.getBigDecimal(5)!=null)
					arrAgeDebt[11] = rs.getBigDecimal(5).divide(rate, 2, BigDecimal.ROUND_HALF_UP);	//last payment
				
				if (rs.getObject(6) != null)
				{	
//					FORCE the java date to a java.util.Date
					Date anewDate = new Date(rs.getDate(6).getTime());
					arrAgeDebt[12] = anewDate;	//last paid
				}
				
				myModel.addRow(arrAgeDebt);
			}
			Helper.killResultSetandStatement(rs);
		}
		catch (SQLException sex)
		{
			throw new RuntimeException("Error Creating PLedger Aging", sex);
		}
		
		// Set only when the loop runs to the end without stop() or an SQL error.
		ok = true;
		
	}
	
	public DCSTableModel getModel()
	{
		return myModel;
	}
	
	private static String comparisonOperator(String operator)
	{
		// A null operator becomes empty and is rejected; "!=" is accepted alongside the standard
		// "<>".
		String op = operator == null ? "" : operator.trim();
		if (op.equals("=") || op.equals("<") || op.equals(">") || op.equals("<=")
				|| op.equals(">=") || op.equals("<>") || op.equals("!="))
			return op;
		throw new IllegalArgumentException("Invalid comparison operator: " + operator);
	}
}
