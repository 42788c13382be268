package ie.galrirel.JData;

import java.io.Serializable;

/** This class holds information about a particular column in a table.
 */
public class ColumnInfo implements Serializable
{
	/** name of column. */
	private final String name;
	/** is this column nullable ie. not mandatory. */
	private final boolean nullable;
	/**
	 * autoinc and pk stay mutable, unlike name, nullability and type.
	 */
	private boolean autoinc;
	private boolean pk;
	/** the jdbc type of this column */
	private final int type;
	/** Indicates if this column forms part of a lock column */
	private boolean lockcol = false;
	/**
	 * Stays 0 until setSize is called.
	 */
	private int size = 0;

	/**
	 * lockcol starts false and size 0; both are set afterwards if needed.
	 */
	public ColumnInfo(String _name, boolean _nullable, int _type, boolean _autoinc,
		boolean _pk)
	{
		name = _name;
		nullable = _nullable;
		type = _type;
		autoinc = _autoinc;
		pk = _pk;
	}

	public final String getName()
	{
		return name;
	}

	public final boolean getNullable()
	{
		return nullable;
	}

	public final boolean getPk()
	{
		return pk;
	}

	public final void setPk(boolean _pk)
	{
		pk = _pk;
	}

	public final boolean getAutoInc()
	{
		return autoinc;
	}

	public final void setAutoInc(boolean _ai)
	{
		autoinc = _ai;
	}
	
	public final int getType()
	{
		return type;
	}

	/**
	 * Derived from the JDBC type on every call.
	 */
	public final Class getJavaType()	
	{
		return Helper.convertSql2JavaType(type);
	}

	public final void setLockCol(boolean isLock)
	{
		lockcol = isLock;
	}
	
	public final boolean isLockCol()
	{
		return lockcol;
	}
	
	public final int getSize()
	{
		return size;
	}
	
	public final void setSize(int sz)
	{
		size = sz;
	}
	
	@Override
	public String toString()
	{
		// Lists every field in declaration order, e.g. "...[name=id, nullable=false, autoinc=true,
		// pk=true, type=4, lockcol=false, size=0]".
		StringBuffer result = new StringBuffer();
		result.append( ColumnInfo.class.getPackage() + "." + ColumnInfo.class.getName() + "[" );
		result.append("name="+ this.name +", ");
		result.append("nullable="+ this.nullable +", ");
		result.append("autoinc="+ this.autoinc +", ");
		result.append("pk="+ this.pk +", ");
		result.append("type="+ this.type +", ");
		result.append("lockcol="+ this.lockcol +", ");
		result.append("size="+ this.size);
		result.append("]");
		
		return result.toString();
	}
	
	
}
