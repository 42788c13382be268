/*
 * Represents one stk_header row as a business object, keeping all columns in a JDataRow and
 * passing lifecycle calls to it. The static block builds the shared EntityTable keyed on nsuk and
 * registers a named query that selects the nsuk of each stock_movement row whose stk_header
 * matches a bound value. getStockMovements binds this header's nsuk into that query, runs it, and
 * loads each returned id through StockMovement.findbyPK to build the list of this header's
 * movements.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StockHeader implements BusinessObject
{
	private static EntityTable thisTable;


	private JDataRow myRow = null;

	static
	{
		final String[] pks = { "nsuk" };
		thisTable = new EntityTable("stk_header", StockHeader.class, pks);
		
		// Only the movement ids are fetched here; the :nsuk placeholder is bound by name in
		// getStockMovementsPS, and full movements are loaded one at a time afterwards.
		String sql = "select nsuk " +
					 "from stock_movement " +
					 "where stk_header = :nsuk ";
		// Registered once when the class loads; getStockMovementsPS must look it up with exactly
		// this key string.
		MappedStatement.registerMS("stk_header.SELECT_STOCKMOVEMENTS", sql);
	}

	public StockHeader()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}


	/**
	 * Adopts the given row without marking it in creation or calling initialise.
	 */
	public StockHeader(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * Called by the constructors after myRow has been set to allow
	 * any subclasses to initialise their data as well
	 */
	private void initialise()
	{
	}


	public static final StockHeader findbyPK(Integer key) throws JDataNotFoundException
	{
		return (StockHeader) thisTable.loadbyPK( key );
	}

	public static StockHeader findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
	{
		return ((StockHeader) (thisTable.loadbyHashMap(key, mappedstatement)));
	}


	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}


	@Override
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}


	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	@Override
	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A header still in creation is marked deleted, since it has nothing to revert to; an existing
	 * header is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Clears the in-creation flag and snapshots the row without writing it through myRow.save(),
	 * so later cancels revert to this snapshot.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}



	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}



	public final int getMovementType()
	{
		return myRow.getInt("movement_type");
	}

	public final void setMovementType(int i)
	{
		myRow.setInt("movement_type", i);
	}



	public final Date getTimestamp()
	{
		return myRow.getDate("timestamp");
	}

	public final void setTimestamp( Date i )
	{
		myRow.setDate("timestamp", i);
	}



	public final Date getEffectiveDate()
	{
		return myRow.getDate("effective_date");
	}

	public final void setEffectiveDate( Date i )
	{
		myRow.setDate("effective_date", i);
	}


	/**
	 * Depot is held as a short here, while StockFreeze holds depot as an int.
	 */
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	public final void setDepot(short i)
	{
		myRow.setshort("depot", i);
	}

	public final void setDepot(Short i)
	{
		myRow.setShort("depot", i);
	}

	public final boolean isnullDepot() { if ( myRow.getColumnValue( "depot" ) == null ) return true; else return false; }




	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	public final void setOperator( int i )
	{
		myRow.setInt("operator", i);
	}



	public final int getMovementRef()
	{
		return myRow.getInt("movement_ref");
	}

	public final void setMovementRef( int i )
	{
		myRow.setInt("movement_ref", i);
	}



	public final int getNote()
	{
		return myRow.getInt("note");
	}

	public final void setNote( int i )
	{
		myRow.setInt("note", i);
	}

	/**
	 * The Integer overload goes through setInteger, so note can be stored as null, which
	 * isnullNote detects.
	 */
	public final void setNote(Integer i)
	{
		myRow.setInteger("note", i);
	}

	public final boolean isnullNote() { if ( myRow.getColumnValue( "note" ) == null ) return true; else return false; }




	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	public final void setPeriod( Date i )
	{
		myRow.setDate("period", i);
	}


	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent()	{	return myRow.isPersistent();	}

	private final void readyToSave() throws JDataUserException
	{
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Works in two steps: build the bound statement, then run it and collect movements. An
	 * SQLException is rethrown as a RuntimeException, and a header with no matching movements
	 * yields an empty list.
	 */
	public List<StockMovement> getStockMovements()	{
		PreparedStatement preparedStat = getStockMovementsPS();
		return getStockMovementsFromPS(preparedStat);
	}

	private PreparedStatement getStockMovementsPS()	{
		MappedStatement stat = MappedStatement.getRegisteredMS("stk_header.SELECT_STOCKMOVEMENTS");
		// A movement is returned only if its stk_header column equals this header's own nsuk.
		stat.setInt("nsuk", StockHeader.this.getNsuk());
		return stat.getPS();
	}

	private List<StockMovement> getStockMovementsFromPS(PreparedStatement preparedStat) {
		try{
			return runPreparedStat(preparedStat);
		}
		catch(SQLException serr){
			throw new RuntimeException("Failed to get stock movements from stk header table.", serr);
		}
	}

	private List<StockMovement> runPreparedStat(PreparedStatement stat) throws SQLException
	{
		List<StockMovement> stockMovements = new ArrayList<StockMovement>();
		ResultSet resultSet = stat.executeQuery();

		// Each result row gives one movement id; the query has no ORDER BY, so the list order is
		// whatever order the database returns.
		while (resultSet.next())		{
			populateStockMovementsList(resultSet.getInt("nsuk"), stockMovements);
		}
		return stockMovements;
	}

	private void populateStockMovementsList(int stockMovementId, List<StockMovement> stockMovements)
	{
		// Loads the full StockMovement for each id and appends it, keeping the result set's order.
		StockMovement stockMovement = StockMovement.findbyPK(stockMovementId);
		stockMovements.add(stockMovement);
	}
}
