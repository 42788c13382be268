/*
 * Maps rows of ws_already_fired onto three int fields: nsuk, meter and trigger. Loading by key
 * copies the base columns into the fields through GetColumns. insert, update and delete first copy
 * the fields back through SetColumns, so values given to the setters reach the table only through
 * one of those calls. Two static checks report whether a row already uses a given meter or
 * trigger.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class AlreadyFired extends DBTable {

	int nsuk=0;
	int meter=0;
	int trigger=0;

	public AlreadyFired () { }

	public AlreadyFired(HashMap pkDef) throws DCException {
        super(pkDef);
        GetColumns();
    }

	protected void setTableName() {
		tableName = "ws_already_fired";
	}

	private void GetColumns() {

		nsuk = this.getInt("nsuk");

		meter = this.getInt("meter");

		trigger = this.getInt("trigger");

	}

	private void SetColumns() {

		this.setInteger("nsuk", nsuk);

		this.setInteger("meter", meter);

		this.setInteger("trigger", trigger);
	}

	public void setNsuk (int value) {
		nsuk = value;
	}

	public int getNsuk () {
		return nsuk;
	}


	public void setMeter (int value) {
		meter = value;
	}

	public int getMeter () {
		return meter;
	}


	public void setTrigger (int value) {
		trigger = value;
	}

	public int getTrigger () {
		return trigger;
	}


    public void insert() throws DCException {
    	try {
            this.SetColumns();
	        super.insert();
	        // The value from getSerial after the base insert becomes nsuk, so the field matches
	        // the row just stored.
	        this.setNsuk (this.getSerial());
    	} catch (DCException e) {
    		throw e;
    	}
    }

	public void update() throws DCException {
    	try {
            this.SetColumns();
	        super.update();
    	} catch (DCException e) {
    		throw e;
    	}
    }

  	public int delete() {
        this.SetColumns();
        return super.delete();
    }

  	public static boolean meterExists (int meter)
	{
		boolean retVal = false;
		String sql = "SELECT * FROM ws_already_fired WHERE meter = " + meter;

		ResultSet rs = DCSUtils.getRecords (sql);
		if ( rs != null )
		{
			try
			{
				// When no row matches, the cursor sits past the end, so getInt throws SQLException
				// and the catch gives false. Otherwise the result is true while the first row's
				// nsuk is above -1.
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
  	 * Same lookup as meterExists, keyed on the trigger column instead.
  	 */
  	public static boolean triggerExists (int trigger)
	{
		boolean retVal = false;
		String sql = "SELECT * FROM ws_already_fired WHERE trigger = " + trigger;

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


}
