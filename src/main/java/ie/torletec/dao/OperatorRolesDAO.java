/*
 * Wraps one operator_roles row (id, operator_id, team_id) with typed getters and setters that read
 * and write the shared row. A static block builds the EntityTable keyed on "id" and registers a
 * query that selects rows by operator. The finders cast what the table loads to this class, and
 * getOperatorRolesByOperator returns a list, so an operator can map to several rows. New instances
 * start in creation state. virtualSave snapshots the row without writing it, save writes through
 * the row, and cancel deletes a new row or reverts a loaded one.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

public class OperatorRolesDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	/**
	 * Name under which the by-operator query is registered; buildList looks the SQL up by this
	 * key.
	 */
	private static String OPERATOR_ROLES_BY_OPERATOR = "operator_roles.operator_roles_by_operator";

	static
	{
		String[] pks = { "id" };
		thisTable = new EntityTable( "operator_roles", OperatorRolesDAO.class, pks );

		// The :operator placeholder must match the "operator" key put into the map in
		// getOperatorRolesByOperator.
		String sql = "select * from operator_roles where operator_id = :operator ";
		MappedStatement.registerMS(OPERATOR_ROLES_BY_OPERATOR, sql);

	}

	public OperatorRolesDAO() 
	{
		myRow = new JDataRow( thisTable );
		// Only instances built here start in creation state; rows handed to the JDataRow
		// constructor keep whatever state they already have.
		myRow.setInCreation( true );
		initialise();
	}

	public OperatorRolesDAO( JDataRow dr )
	{
		myRow = dr;
	}

	private void initialise() 
	{
	}

	public static final OperatorRolesDAO findbyPK( Integer key )
	{
		return (OperatorRolesDAO)thisTable.loadbyPK( key );
	}

	public static OperatorRolesDAO findbyHashMap( HashMap key, String mappedstatement )
	{
		return (OperatorRolesDAO)thisTable.loadbyHashMap(key, mappedstatement);
	}

	final public void setDeleted()
	{
		myRow.setDeleted();
	}

	final public void unDelete()
	{
		myRow.unDelete();
	}

	final public boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow( JDataRow row )
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals( Object o )
	{
		return myRow.equals( o );
	}

	public void revert()
	{
		myRow.revert();
	}

	final public void cancel()
	{
		// If the row was never saved it is marked deleted; otherwise its values are reverted.
		if( isInCreation() )
			setDeleted();
		else
			revert();
	}

	final public void virtualSave() throws JDataUserException
	{
		readyToSave();
		// After this call the row is no longer in creation, so cancel reverts rather than deletes.
		myRow.setInCreation( false );
		myRow.snapShot();
	}

	final public int getId()
	{
		return myRow.getInt( "id" );
	}

	final public int getOperatorId()
	{
		return myRow.getInt( "operator_id" );
	}

	final public void setOperatorId( int operatorId )
	{
		myRow.setInt( "operator_id", operatorId );
	}

	final public void setOperatorId( Integer operatorId )
	{
		myRow.setInteger( "operator_id", operatorId );
	}

	final public boolean isnullOperatorId()
	{
		// Tests the raw value because getOperatorId returns a primitive int and cannot show null.
		if( myRow.getColumnValue( "operator_id" ) == null )
			return true;
		return false;
	}

	final public int getTeamId()
	{
		return myRow.getInt( "team_id" );
	}

	final public void setTeamId( int teamId )
	{
		myRow.setInt( "team_id", teamId );
	}

	final public void setTeamId( Integer teamId )
	{
		myRow.setInteger( "team_id", teamId );
	}

	final public boolean isnullTeamId()
	{
		if( myRow.getColumnValue( "team_id" ) == null )
			return true;
		return false;
	}

	final public boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent() 	
	{
		return myRow.isPersistent(); 
	}

	private final void readyToSave() throws JDataUserException
	{
	}

	final public void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Uses buildList rather than loadbyHashMap, so every matching row comes back, one instance
	 * each; the int id is autoboxed into the map.
	 */
	public static List<OperatorRolesDAO> getOperatorRolesByOperator(int operatorId)
	{
		HashMap hmap = new HashMap();
		hmap.put("operator", operatorId);

		return thisTable.buildList(hmap, OPERATOR_ROLES_BY_OPERATOR);
	}

}
