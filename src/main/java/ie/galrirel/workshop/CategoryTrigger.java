/*
 * Stores an equipment-category trigger in ws_categ_trigger: a row naming a category, a named meter
 * and the nsuk of a parent Trigger. The parent is kept both as an nsuk field and as a loaded
 * Trigger. Loading by key reads the row and then loads the parent; insert and update write the
 * parent first and then this row. When the parent is mandatory, saving also gives each single item
 * of the category the named meter plus an item level.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class CategoryTrigger extends DBTable {

	protected int nsuk = 0;
	protected int category = 0;
	/**
	 * Kept boxed so it can be handed to WorkshopSingleItem.namedMeterExists directly; it is
	 * unboxed only for addMeter.
	 */
	protected Integer named_meter = new Integer(0) ;
	protected int parentTriggerNsuk = 0;
	protected Trigger parentTrigger;

	public CategoryTrigger () {
		parentTrigger = new Trigger ( "C" );
	}

	public CategoryTrigger (int category) {
		parentTrigger = new Trigger ( "C" );
		this.category = category;
	}

	public CategoryTrigger(HashMap pkDef) throws DCException {
        super(pkDef);
        GetColumns();

		/* Load the parent Trigger */
		HashMap pkdef = new HashMap();
		// parentTriggerNsuk was just filled by GetColumns from the parent_trigger column, so the
		// parent is loaded by that key. A failure to load it propagates out of the constructor.
		pkdef.put ( "nsuk", new Integer ( parentTriggerNsuk ) );
		try
		{
			parentTrigger = new Trigger ( pkdef );
			parentTriggerNsuk = parentTrigger.getNsuk();
		}
		catch ( DCException exc )
		{
			throw exc;
		}
    }

	public void setTableName() {
		tableName = "ws_categ_trigger";
	}

	protected void GetColumns() {

		nsuk = this.getInt("nsuk");

		category = this.getInt("category");

		named_meter = new Integer ( this.getInt("named_meter") );

		parentTriggerNsuk = this.getInt("parent_trigger");

	}

	protected void SetColumns() {

		this.setInteger("nsuk", nsuk);

		this.setInteger("category", category);

		this.setInteger("named_meter", named_meter);

		this.setInteger("parent_trigger", parentTriggerNsuk);
	}

	public void setNsuk (int value) {
		nsuk = value;
	}

	public int getNsuk () {
		return nsuk;
	}


	public void setCategory (int value) {
		category = value;
	}

	public int getCategory () {
		return category;
	}


	public void setNamedMeter (Integer value) {
		named_meter = value;
	}

	public Integer getNamedMeter () {
		return named_meter;
	}


	public void setParentTriggerNsuk (int value) {
		parentTriggerNsuk = value;
	}

	public int getParentTriggerNsuk () {
		return parentTriggerNsuk;
	}

	public void setParentTrigger ( Trigger trigger )
	{
		parentTrigger = trigger;
	}

	public Trigger getParentTrigger ()
	{
		return parentTrigger;
	}


    public void insert() throws DCException {
    	try {

	        /* First insert the parent trigger */
			parentTrigger.insert();
			parentTriggerNsuk = parentTrigger.getNsuk();
	        this.SetColumns();
	        super.insert();
	        this.setNsuk (this.getSerial());
			// Meters are added only after both rows exist, because each new item level records the
			// parent trigger's nsuk.
			if ( parentTrigger.isMandatory() ) this.updateMeters();
    	} catch (DCException e) {
    		throw e;
    	}
    }

	public void update() throws DCException {
    	try {
			parentTrigger.update();
            this.SetColumns();
	        super.update();
			// The meter pass skips singles that already have the named meter, so repeating it on
			// update leaves items handled by an earlier save untouched.
			if ( parentTrigger.isMandatory() ) this.updateMeters();
    	} catch (DCException e) {
    		throw e;
    	}
    }

  	public int delete() {
        this.SetColumns();
        return super.delete();
    }

  	/**
  	 * True when a first matching row exists with nsuk above -1; with no match, getInt throws
  	 * SQLException, which is read as false. The two methods below work the same way on category
  	 * and parent_trigger.
  	 */
  	public static boolean namedMeterExists (int meter)
	{
		boolean retVal = false;
		String sql = "SELECT * FROM ws_categ_trigger WHERE named_meter = " + meter;

		ResultSet rs = DCSUtils.getRecords (sql);
		if ( rs != null )
		{
			try
			{
				rs.next();
				retVal = ( rs.getInt("nsuk" ) > -1  );
			}
			catch (  java.sql.SQLException exc )
			{
				retVal = false;
			}
			DCSUtils.killResultSet (rs);
		}
		return retVal;
	}

  	public static boolean equipmentCategoryExists (int category)
	{
		boolean retVal = false;
		String sql = "SELECT * FROM ws_categ_trigger WHERE category = " + category;

		ResultSet rs = DCSUtils.getRecords (sql);
		if ( rs != null )
		{
			try
			{
				rs.next();
				retVal = ( rs.getInt("nsuk" ) > -1  );
			}
			catch (  java.sql.SQLException exc )
			{
				retVal = false;
			}
			DCSUtils.killResultSet (rs);
		}
		return retVal;
	}


	public static boolean triggerExists (int parentTriggerNsuk)
	{
		boolean retVal = false;
		String sql = "SELECT * FROM ws_categ_trigger WHERE parent_trigger = " + parentTriggerNsuk;

		ResultSet rs = DCSUtils.getRecords (sql);
		if ( rs != null )
		{
			try
			{
				rs.next();
				retVal = ( rs.getInt("nsuk" ) > -1  );
			}
			catch (  java.sql.SQLException exc )
			{
				retVal = false;
			}
			DCSUtils.killResultSet (rs);
		}
		return retVal;
	}

	/**
	 * Adds the named meter, with an item level for the parent trigger,
	 * to every single of this category that doesn't have it yet.
	 */
	private void updateMeters() throws DCException
	{
		ResultSet rs = null;
		WorkshopSingleItem equipment = null;
		String singlePdesc = "";
		String singleAssetReg = "";
		String single = "";
		int meterId = 0;

		// Joins singles to their equipment type on both pdesc and asset_reg, keeping only types in
		// this object's category. This gives one row per single item, carrying the three key parts
		// needed to load it.
		String sql = "SELECT ws_equipment_type.pdesc AS pdesc, ";
			sql += " ws_equipment_type.asset_reg AS asset_reg, ";
			sql += " singles.cod AS single from singles, ws_equipment_type ";
			sql += "WHERE ws_equipment_type.pdesc = singles.pdesc ";
			sql += "AND ws_equipment_type.asset_reg = singles.asset_reg ";
			sql += "AND ws_equipment_type.equip_category = ";
			sql += new Integer ( this.getCategory() ).toString();

		System.out.println ( "sql : \n" + sql );

		rs = DCSUtils.getRecords (sql);
		if ( rs != null )
		{
			try
			{
				while ( rs.next() )
				{
					singlePdesc = rs.getString ("pdesc");
					singleAssetReg = rs.getString ("asset_reg");
					single = rs.getString ("single");
					try
					{
						HashMap pkdef = new HashMap();
						pkdef.put ( "pdesc", singlePdesc.trim() );
						pkdef.put ( "asset_reg", singleAssetReg.trim() );
						pkdef.put ( "cod", single.trim() );
						equipment = new WorkshopSingleItem (pkdef);

						if ( !equipment.namedMeterExists ( named_meter ))
						{
							// addMeter returns the new meter's id, which the item level then ties
							// to the parent trigger's nsuk and level.
							meterId = equipment.addMeter ( named_meter.intValue() );
							ItemLevel itemLevel = new ItemLevel();
							itemLevel.setMeter ( meterId );
							itemLevel.setTrigger ( parentTrigger.getNsuk() );
							itemLevel.setLevel ( parentTrigger.getLevel() );
							itemLevel.insert();
							itemLevel = null;
						}
						equipment = null;
					}
					catch ( DCException exc )
					{
						throw exc;
					}
				}
			}
			catch (  java.sql.SQLException exc )
			{
				// SQL failures become a LOAD_ERROR DCException naming this method and carrying the
				// driver's message. A DCException from an item load or insert is rethrown
				// unchanged and stops the pass.
				DCException dce = new DCException (DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText() );
				dce.setMethodName("updateMeters");
				dce.setOriginalDescription( exc.getMessage());
				throw dce;
			}
		}
		DCSUtils.killResultSet ( rs );
		rs = null;
		equipment = null;
	}

}
