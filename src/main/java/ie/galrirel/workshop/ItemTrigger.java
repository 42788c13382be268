/*
 * Holds one ws_item_trigger row for a single item, identified by pdesc, cod and asset_reg, that
 * ties a parent Trigger to an optional Meter. The key constructor loads the row, then loads the
 * parent Trigger by parent_trigger and, when meter is nonzero, the Meter by its nsuk. insert and
 * update write the parent Trigger first, so its nsuk is in place when SetColumns runs.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class ItemTrigger extends DBTable
{
	int nsuk = 0;
	int meterNsuk = 0;
	int parentTriggerNsuk = 0;
	String pdesc = "";
	String cod = "";
	String asset_reg = "";
	/**
	 * Default parent for objects built without keys; the key constructor replaces it with the
	 * loaded Trigger.
	 */
	private Trigger parentTrigger = new Trigger("I");
	/**
	 * Stays null when the row's meter column is 0 or the no-argument constructor was used, so
	 * callers of getMeter must allow for null.
	 */
	private Meter thisMeter;

	public ItemTrigger()
	{
	}

	public ItemTrigger( HashMap keys )
		throws DCException
	{
		super( keys );
		GetColumns();
		//load the parent trigger
		HashMap p = new HashMap();
		// Keyed by the parent_trigger value just read by GetColumns; a load failure is rethrown.
		p.put("nsuk", new Integer(parentTriggerNsuk));

		try
		{
			System.out.println("About to load parent trigger");
			parentTrigger = new Trigger(p);
			System.out.println(" parent trigger loaded");
			parentTriggerNsuk = parentTrigger.getNsuk();
		}
		catch (DCException e)
		{
			throw e;
		}

		//now get the meter
		if (meterNsuk != 0)
		{
			//Alter p
			p.clear();
			// Reached only for a nonzero meter nsuk; p is cleared and reused, so only the nsuk key
			// is sent.
			p.put("nsuk", new Integer(meterNsuk));

			try
			{
				System.out.println("About to load Meter");
				thisMeter = new Meter(p);
				System.out.println("Meter Loaded");
				// meterNsuk is refreshed from the loaded Meter's own nsuk column.
				meterNsuk = thisMeter.getInt("nsuk");
			}
			catch (DCException e)
			{
				throw e;
			}
		}
	}

	public void setTableName()
	{
		tableName = "ws_item_trigger";
	}

	private void GetColumns()
	{
		nsuk = getInt( "nsuk" );
		meterNsuk = getInt("meter");
		parentTriggerNsuk = getInt("parent_trigger");
		pdesc = getString("pdesc");
		cod = getString("cod");
		asset_reg = getString("asset_reg");
	}

	private void SetColumns()
	{
		setInteger( "nsuk", nsuk );
		setInteger( "meter", meterNsuk);
		setInteger("parent_trigger", parentTriggerNsuk);
		setString("pdesc", pdesc );
		setString("cod", cod );
		setString("asset_reg", asset_reg );
	}

	/**
	 * Takes an Integer, unlike setMeterNsuk, so insert boxes getSerial() to call it.
	 */
	public void setNsuk( Integer nsuk )
	{
		this.nsuk = nsuk.intValue();
	}

	public int getNsuk()
	{
		return nsuk;
	}

	public void setMeterNsuk(int meter)
	{
		this.meterNsuk = meter;
	}

	public int getMeterNsuk()
	{
		return meterNsuk;
	}

	public Meter getMeter()
	{
		return thisMeter;
	}

	public void setMeter(Meter thisMeter)
	{
		this.thisMeter = thisMeter;
	}

	public void setParentTriggerNsuk(int parentTriggerNsuk)
	{
		this.parentTriggerNsuk = parentTriggerNsuk;
	}

	public int getParentTriggerNsuk()
	{
		return parentTriggerNsuk;
	}

	public void setParentTrigger(Trigger parentTrigger)
	{
		this.parentTrigger = parentTrigger;
	}

	public Trigger getParentTrigger()
	{
		return parentTrigger;
	}	

	public void setPDesc(String pdesc)
	{
		this.pdesc = pdesc;
	}

	public String getPDesc()
	{
		return pdesc;
	}

	public void setCod(String cod)
	{
		this.cod = cod;
	}

	public String getCod()
	{
		return cod;
	}

	public void setAssetReg(String asset_reg)
	{
		this.asset_reg = asset_reg;
	}

	public String getAssetReg()
	{
		return asset_reg;
	}

	public void insert()
		throws DCException
	{
		try
		{
			//Insert the Parent Trigger - this must be set before columns!
			parentTrigger.insert();
			parentTriggerNsuk = parentTrigger.getNsuk();

			//now insert the Item Trigger
			SetColumns();
			super.insert();
			setNsuk( new Integer(this.getSerial()) );

		}
		catch ( DCException e ) 
		{
			throw e;
		}

	}

	public void update()
		throws DCException
	{
		try
		{
			//Update the Parent Trigger before the columns are set
			parentTrigger.update();
			SetColumns();
			super.update();
		}
		catch ( DCException e ) 
		{
			throw e;
		}
	}

	public int delete()
	{	
		// All fields are pushed before the delete, and the int result is whatever DBTable.delete
		// returns.
		SetColumns();
		return super.delete();
		
	}

	/**
	 * Returns true only when the first row pointing at this parent trigger has nsuk above -1; a
	 * null result set or an SQLException gives false.
	 */
	public static boolean triggerExists( int parentTriggerNsuk )
	{

		ResultSet rs = DCSUtils.getRecords( "SELECT * FROM ws_item_trigger WHERE parent_trigger = " + parentTriggerNsuk );

		boolean ret = false;

		if(rs != null)
		{
			try
			{
				rs.next();
				if(rs.getInt("nsuk") > -1)
				{
					ret = true;;
				}
			}
			catch (SQLException e) {;}
			DCSUtils.killResultSet(rs);
		}
		return ret;
	}

	
}
