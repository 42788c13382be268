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

public class ProcessNLTransactionEnquiry {

	Nominal		myCode			= null;
	CostCentre	myCostCentre	= null;
	Period		myPeriodFrom	= null;
	Period		myPeriodTo		= null;
	Date		myDate			= null;
	Source		mySource		= null;
	int			myBatch			= 0;
	String		myReference		= null;
	BigDecimal	myAmount		= null;
	String		myDescription	= null;
	boolean		myAccrual		= false;
	boolean		myTemporary		= false;
	Depot		myLocation		= null;
	boolean		myCleared		= false;
    String amountOp = "=";

	public ProcessNLTransactionEnquiry()
	{
		super();
	}

	public void setCode( Nominal value ) {
		this.myCode = value;
	}

	public void setCostCentre( CostCentre value ) {
		this.myCostCentre = value;
	}

	public void setPeriodFrom( Period value ) {
		this.myPeriodFrom = value;
	}

	public void setPeriodTo( Period value ) {
		this.myPeriodTo = value;
	}

	public void setDate( Date value ) {
		this.myDate = value;
	}

	public void setSource( Source value ) {
		this.mySource = value;
	}

	public void setBatch( int value ) {
		this.myBatch = value;
	}

	/**
	 * A blank or all-whitespace reference is stored as null, so it adds no filter.
	 */
	public void setReference( String value ) {
		if ( value != null )
			if ( value.trim().length() > 0 )
				this.myReference = value;
			else
				this.myReference = null;
		else
			this.myReference = null;
	}

	public void setAmount( BigDecimal value ) {
		this.myAmount = value;
	}

	public void setDescription( String value ) {
		if ( value != null )
			if ( value.trim().length() > 0 )
				this.myDescription = value;
			else
				this.myDescription = null;
		else
			this.myDescription = null;
	}

	public void setAccrual( boolean value ) {
		this.myAccrual = value;
	}

	public void setTemporary( boolean value ) {
		this.myTemporary = value;
	}

	public void setLocation( Depot value ) {
		this.myLocation = value;
	}

	public void setCleared( boolean value ) {
		this.myCleared = value;
	}

    public void setAmountOp(String value){
        amountOp = value;
    }


	/**
	 * Called Main Method of this class
	 * <b>pre</b> Search Criteria [the fiels of this object] have been set up
	 * <b>post</b> a Table Model containing the details of any transactions are returned as DCSTableModel
	 * @return DCSTableModel
	 */
	public DCSTableModel runTransactionEnquiry() {
		String		sql		= buildSQLQuery();
		System.out.println("Executing");
		ResultSet	rs;
		try
		{
			// A chosen location is the statement's only parameter.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement( sql );
			if ( myLocation != null )
				ps.setShort( 1, myLocation.getCod() );
			rs = Helper.executeQuery( ps );
		}
		catch (SQLException ex)
		{
			throw new RuntimeException("Error building Tranasaction Enquiry Model", ex);
		}
		System.out.println("Finished executing");
		// A null result set gives an empty model with no columns.
		if ( rs == null )
			return new DCSTableModel();

		DCSTableModel myModel;
		myModel = getBlankTM();
		int count = 0;
		try
		{
			while ( rs.next() ) {

				//Check for large returns
				System.out.println("c:"+count);
				// True only once, when the 1001st row is read. If the operator declines, the loop
				// stops before adding that row, leaving 1000 rows.
				if(count++ == 1000)
				{
					if( !checkForConfirmation() )
						break;
				}

				Object[]	arr = new Object[5];
				// Null text columns become empty strings. The amount is passed through even when
				// null.
				if ( rs.getString( 1 ) != null )
					arr[0] = rs.getString( 1 ).trim();
				else
					arr[0] = "";
				if ( rs.getDate( 2 ) != null ) {
					Period		p	= new Period( rs.getDate( 2 ) );
					arr[1] = p.toString();
				}
				else
					arr[1] = "";
				if ( rs.getString( 3 ) != null )
					arr[2] = rs.getString( 3 ).trim();
				else
					arr[2] = "";
				if ( rs.getString( 4 ) != null )
					arr[3] = rs.getString( 4 ).trim();
				else
					arr[3] = "";

				arr[4] = rs.getBigDecimal( 5 );
				myModel.addRow( arr );
			}
		}
		catch (SQLException ex)
		{
			throw new RuntimeException("Error building Tranasaction Enquiry Model", ex);
		}
		finally
		{
			// Runs on normal end, on break and on exception alike.
			Helper.killResultSetandStatement( rs );
		}
		return myModel;
	}


	//---------------------------------------------------------------------------------
	//	PRIVATE METHODS
	//---------------------------------------------------------------------------------


	/**
	 * getBlankTM
	 * <b>pre</b> nothings
	 * <b>post</b> a table model ready for filling with data is returned
	 * @return DCSTableModel
	 */
	private DCSTableModel getBlankTM() {

		String[]	ls_Columns = {"Cost Centre", "Period", "Date", "Source", "Amount"};
		Class[]		lcl_DataTypes = {String.class, String.class, String.class, String.class, BigDecimal.class};

		return new DCSTableModel(ls_Columns, lcl_DataTypes);
	}


	/**
	 * and
	 * <b>pre</b> sb contains a string, add is also a string
	 * <b>post</b> add is added as part of the where clause
	 * @param sb, a StringBuffer containing a where clause
	 * @param add, a String containing a new constraint
	 */
	 private static void and( StringBuffer sb, String add ) {
		Helper.sepAppend( sb, " AND ", add );
	}

	private static String comparisonOperator( String op ) {
		String trimmed = ( op == null ) ? "" : op.trim();
		// The operator is concatenated into the SQL, so only these comparison operators are
		// accepted. Null or anything else throws.
		if ( trimmed.equals( "=" ) || trimmed.equals( "<>" ) || trimmed.equals( "!=" )
				|| trimmed.equals( "<" ) || trimmed.equals( ">" )
				|| trimmed.equals( "<=" ) || trimmed.equals( ">=" ) )
			return trimmed;
		throw new IllegalArgumentException( "Unsupported comparison operator: " + op );
	}


	private String buildSQLQuery() {

		// The outer joins keep transactions that have no matching cost centre or source; their
		// descriptions come back null and show as "".
		String		sql			= "SELECT cc.description, nlt.period, nlt.dat, s.description, nlt.amount " +
		"FROM nltrans nlt " +
		" LEFT OUTER JOIN ccentre cc ON (nlt.cc = cc.cod) " +
		" LEFT OUTER JOIN source s ON (s.cod = nlt.source) ";
		StringBuffer	where		= new StringBuffer();
		String			clause;

		if ( myCode != null ) {
			// Single quotes are doubled so the code stays inside the SQL literal.
			clause = "nlt.cod = '" + String.valueOf( myCode.getCod() ).replace( "'", "''" ) + "' ";
			and( where, clause );
		}

		if ( myCostCentre != null ) {
			clause = "nlt.cc = '" + String.valueOf( myCostCentre.getCod() ).replace( "'", "''" ) + "' ";
			and( where, clause );
		}

		if ( myPeriodFrom != null ) {
			// Each bound is inclusive and may be set alone; dbformat is the date the database reads.
			clause = "nlt.period >= '" + myPeriodFrom.dbformat() + "'";
			and( where, clause );
		}

		if ( myPeriodTo != null ) {
			clause = "nlt.period <= '" + myPeriodTo.dbformat() + "'";
			and( where, clause );
		}

		if ( myDate != null ) {
			clause = "nlt.dat = '" + Helper.formatUKDate( myDate ) + "'";
			and( where, clause );
		}

		if ( mySource != null ) {
			clause = "nlt.source = '" + String.valueOf( mySource.getCod() ).replace( "'", "''" ) + "' ";
			and( where, clause );
		}

		// Zero or negative means no batch filter.
		if ( myBatch > 0 ) {
			clause = "nlt.batch = " + myBatch;
			and( where, clause );
		}

		// quotes in free text are doubled so they stay inside the SQL literal
		if ( myReference != null ) {
			clause = "nlt.ref = '" + myReference.trim().replace( "'", "''" ) + "' ";
			and( where, clause );
		}

		if ( myAmount != null ) {
			// Rounding half up, 12.345 becomes 12.35. The value is
			// numeric and is not quoted.
			clause = "nlt.amount " + comparisonOperator( this.amountOp ) + " " + myAmount.setScale( 2, BigDecimal.ROUND_HALF_UP );
			and( where, clause );
		}

		if ( myDescription != null ) {
			clause = "nlt.description = '" + myDescription.trim().replace( "'", "''" ) + "' ";
			and( where, clause );
		}

		if ( myLocation != null )
			and( where, "nlt.location = ?" );

		// These three flags always add a clause. When false, they match 'N' or null, so accrual,
		// temporary and cleared rows are excluded by default.
		if ( myAccrual )
			and( where, "nlt.accrual = 'Y'" );
		else
			and( where, "(nlt.accrual = 'N' OR nlt.accrual is null )");

		if ( myTemporary )
			and( where, "nlt.tmp = 'Y'" );
		else
			and( where, "(nlt.tmp = 'N' OR nlt.tmp is null )" );

		if ( myCleared )
			and( where, "nlt.cleared = 'Y'" );
		else
			and( where, "(nlt.cleared = 'N' OR nlt.cleared is null )" );

		// Always true, because the flag clauses above are always appended.
		if ( where.toString().trim().length() > 0 )
			sql += " WHERE " + where;

		System.out.println( "[ProcessNLTransactionEnquiry] " + sql );
		return sql;
	}

	//--------------------------------------------------------------------------------
	//	OPERATOR CONFIRMATION METHODS
	//--------------------------------------------------------------------------------

	private Confirmer myConfirmer = null;


	/**
	 * setConfirmer.
	 * <b>pre</b> confirmer is an appropraite Confirmer
	 * <b>post</b> this class will use the given confirmer for operator interaction
	 * @param Confirmer
	 */
	public void setConfirmer( Confirmer confirmer )
	{
		myConfirmer = confirmer;
	}


	/**
	 * checkForConfirmation.
	 * <b>pre</b> none
	 * <b>post<b> if a confirmer has been set, then the operator is asked if they want to continue
	 * @return boolean stating if the operator has agreed to continue
	 */
	private boolean checkForConfirmation() {
		// Without a confirmer, large results are read in full.
		if ( myConfirmer == null )
			return true;

		return myConfirmer.confirm();
	}
}
