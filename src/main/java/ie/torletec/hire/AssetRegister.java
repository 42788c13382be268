/*
 * Maps one row of the asset_reg table, keyed on cod, to a business object whose accessors read and
 * write named columns of a JDataRow. The static EntityTable serves lookup by key or by map, the
 * full list and the combo box model, and each instance holds the row it wraps. A new instance
 * flags its row as in creation. virtualSave clears that flag without writing to the database,
 * while save writes the row, and cancel deletes a row still in creation or reverts an existing
 * one. A register counts as capitalised when it has a non-blank cost nominal, and it can be
 * deleted only when no pstock row refers to it.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class AssetRegister implements BusinessObject
{
    /**
     * One table descriptor is shared by all instances and by the static finders, with cod as its
     * only key column.
     */
    static private EntityTable thisTable;    
    static
    {
        String [] keyColumns = { "cod" };
        thisTable = new EntityTable( "asset_reg" , AssetRegister.class , keyColumns );
    }
    
    
    
	public AssetRegister()  
	{
		// Note construction with new row
		myRow = new JDataRow( thisTable );
		// The creation flag makes cancel delete the row instead of reverting it, and isInCreation
		// reports true until virtualSave clears it.
		myRow.setInCreation( true );
	
		initialise();
	}
	
		
	public AssetRegister( JDataRow myRow)  
	{
		// Note construction with existing row - dont change "inCreation"
		this.myRow = myRow;		
	}
	
	private void initialise()
	{
	
	}
 
public static final AssetRegister findbyPK(String cod)
	{
		return (AssetRegister)thisTable.loadbyPK( cod );
	}
	public static AssetRegister findbyHashMap(HashMap hashMap, String col )
	{
		return (AssetRegister)thisTable.loadbyHashMap( hashMap, col );
	}
	
	private JDataRow myRow = null;
	
	public final void setDeleted() { myRow.setDeleted(); }	
	public final void unDelete() { myRow.unDelete(); }	
	public final boolean isDeleted() { return myRow.isDeleted();}	
	
	public void setRow(JDataRow myRow) { this.myRow = myRow; }	
	public JDataRow getRow() { return myRow; }	
	public static EntityTable getET() { return thisTable; }	
	
	public boolean equals( Object o ) { return myRow.equals(o); }	
	
	public void revert() { myRow.revert(); }	
		
	public final void cancel()
	{
		if( isInCreation() )
			setDeleted();
		else
			revert();
	}
	    
	public final void virtualSave()throws ie.galrirel.JData.JDataUserException 
	{
		readyToSave();
		myRow.setInCreation(false);
		// readyToSave runs before the flag is cleared, so a JDataUserException it throws leaves
		// the row still in creation. The row is snapshotted but not passed to myRow.save.
		myRow.snapShot();
	}
	
	public final String getNominalDisposals()
	{
		return myRow.getString( "nominal_disposals" );
	}
	
	public final void setNominalDisposals( String nominalDisposals )
	{
		myRow.setString( "nominal_disposals" , nominalDisposals );
	}
	
	public final boolean isnullNominalDisposals()
	{
		if ( myRow.getColumnValue( "nominal_disposals" ) == null )
			return true;
		return false;
	}
	
	public final String getDescription()
	{
		return myRow.getString( "description" );
	}
	
	public final void setDescription( String description )
	{
		myRow.setString( "description" , description );
	}
	
	public final boolean isnullDescription()
	{
		if ( myRow.getColumnValue( "description" ) == null )
			return true;
		return false;
	}
	
	public final String getNominalAccumDepn()
	{
		return myRow.getString( "nominal_accum_depn" );
	}
	
	public final void setNominalAccumDepn( String nominalAccumDepn )
	{
		myRow.setString( "nominal_accum_depn" , nominalAccumDepn );
	}
	
	public final boolean isnullNominalAccumDepn()
	{
		if ( myRow.getColumnValue( "nominal_accum_depn" ) == null )
			return true;
		return false;
	}
	
	public final String getCod()
	{
		return myRow.getString( "cod" );
	}
	
	public final void setCod( String cod )
	{
		myRow.setString( "cod" , cod );
	}
	
	public final boolean isnullCod()
	{
		if ( myRow.getColumnValue( "cod" ) == null )
			return true;
		return false;
	}
	
	public final String getNominalPlondi()
	{
		return myRow.getString( "nominal_plondi" );
	}
	
	public final void setNominalPlondi( String nominalPlondi )
	{
		myRow.setString( "nominal_plondi" , nominalPlondi );
	}
	
	public final boolean isnullNominalPlondi()
	{
		if ( myRow.getColumnValue( "nominal_plondi" ) == null )
			return true;
		return false;
	}
	
	public final String getNominalDepnExp()
	{
		return myRow.getString( "nominal_depn_exp" );
	}
	
	public final void setNominalDepnExp( String nominalDepnExp )
	{
		myRow.setString( "nominal_depn_exp" , nominalDepnExp );
	}
	
	public final boolean isnullNominalDepnExp()
	{
		if ( myRow.getColumnValue( "nominal_depn_exp" ) == null )
			return true;
		return false;
	}
	
	public final String getNominalCost()
	{
		return myRow.getString( "nominal_cost" );
	}
	
	public final void setNominalCost( String nominalCost )
	{
		myRow.setString( "nominal_cost" , nominalCost );
	}
	
	public final boolean isnullNominalCost()
	{
		if ( myRow.getColumnValue( "nominal_cost" ) == null )
			return true;
		return false;
	}

	/**
	 * @return the equipment suspense nominal, where purchases of this register's plant wait to be
	 *         matched to plant
	 */
	public final String getNominalSuspense()
	{
		return myRow.getString( "equipment_suspense" );
	}

	public final void setNominalSuspense( String nominalSuspense )
	{
		myRow.setString( "equipment_suspense" , nominalSuspense );
	}

	/**
	 * Plant of a capitalised register is carried at cost and depreciated: the register has a cost
	 * nominal. A register without one holds plant written off when bought.
	 */
	public final boolean isCapitalised()
	{
		// The null test comes first so that trim is never called on null. A cost nominal of "  "
		// is blank and counts as non-capitalised, while "1500" counts as capitalised.
		return !isnullNominalCost() && getNominalCost().trim().length() > 0;
	}

	public final boolean isNonCapitalised()
	{
		return !isCapitalised();
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();	
	}
	
	private final void readyToSave()throws ie.galrirel.JData.JDataUserException
	{
		
	}
		
	public final void save() throws ie.galrirel.JData.JDataUserException 
	{
		readyToSave();
		// readyToSave runs first, so a JDataUserException it throws stops the row from being
		// written.
		myRow.save();
	}
	
	public String toString()
	{
			return myRow.toString();
	}
		
		
	public static DCSComboBoxModel getCBM()
	{
		return thisTable.getComboModel( "description" , true );
	}
	
	public static List getList()
	{
		// Builds the list from the named query asset_reg.SELECT_ALL with no parameters.
		return thisTable.buildList(null, "asset_reg.SELECT_ALL");
	}
	
	/**
	 * Call static method to retrieve the description.
	 * @param cod
	 * @return
	 */
	public static String getRegisterName(String cod)
	{
		// The result of findbyPK is used without a null check, so a null return makes this throw
		// NullPointerException.
		return findbyPK(cod).getDescription();
	}
	
	/**
	 * Returns true if this instance can be deleted
	 * ie if no stock item uses this asset register
	 */
	public boolean canDelete()
	{
		// A register that has never been saved needs no query before it can be deleted.
		if (!isPersistent())
			return true;
			
		try
		{
			// escape quotes so the code cannot alter the query
			String cod = getCod() == null ? null : getCod().replace("'", "''");
			// Counts the pstock rows whose asset_reg equals this code. The quote doubling on the
			// line above keeps a quote in the code inside the string literal.
			ResultSet rs = ie.galrirel.JData.Helper.executeQuery("Select count(*) from pstock where asset_reg = '"+cod+"'");
			// count(*) returns exactly one row, so a single next() reaches the value. Any
			// SQLException makes the method answer false, which blocks the delete.
			rs.next();
			if (rs.getInt(1)!=0)
				return false;
			else
			return true;
		}
		catch (SQLException e) { return false; }
	}
	
	/**
	 * try to find asset register for cod, if exceptions thrown means not there
	 * ie return false
	 * @param cod
	 * @return
	 */
	public static boolean assetRegExists(String cod)
	{
		try 
		{
			// The answer is true whenever findbyPK returns without throwing, whatever it returns.
			// Any Throwable gives false.
			findbyPK(cod);
			return true;
		}
		catch (Throwable t)
		{
			
		}
		return false;
	}
}
