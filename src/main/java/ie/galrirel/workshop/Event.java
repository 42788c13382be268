package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

/**
 * One row of ws_event. GetColumns reads nsuk and description from the loaded row; otherwise nsuk
 * stays 0 unless setNsuk is called.
 */
public class Event extends DBTable
{
	int nsuk = 0;
	String desc = "";

	public Event()
	{
	}

	public Event( HashMap keys )
		throws DCException
	{
		super( keys );
		GetColumns();
	}

	protected void setTableName()
	{
		tableName = "ws_event";
	}

	private void GetColumns()
	{
		desc = getString("description");
		nsuk = getInt("nsuk");
	}

	private void SetColumns()
	{
		setString("description", desc);
	}

	public void setNsuk( int nsuk )
	{
		this.nsuk = nsuk;
	}

	public int getNsuk()
	{
		return nsuk;
	}

	public void setDesc( String desc )
	{
		this.desc = desc;
	}

	public String getDesc()
	{
		return desc;
	}

	public void insert()
		throws DCException
	{
		try
		{
			SetColumns();
			super.insert();
			setNsuk( this.getSerial() );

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
		// Delete is refused, returning 0, while any Trigger still refers to this event. Otherwise
		// the base delete result is returned.
		Integer nsuk_ = getNsuk();
		int triggerE = 0;
		if (Trigger.eventExists(nsuk_.intValue()) == true)
			triggerE = 1;	//true
		else
			triggerE = 0;	//false

		if(triggerE == 0)
			return super.delete();
		else
			return 0;
		
	}

	//Method to return combo box model of all events
	public static DCSComboBoxModel getEventCBM()
	{
		ResultSet rs = null;
		HashMap eventHashMap = new HashMap();
		Vector eventsVector = new Vector();
		
		int index = 0;
		
		String sql = "SELECT nsuk, description FROM ws_event order by " +
					"description";

	    try
	    {
			rs = DCSUtils.getRecords(sql);
	        while(rs.next())
	        {
				// Position i in the vector maps to the event's nsuk under key i, in description
				// order. For example, three events fill positions 0 to 2.
				eventsVector.add(index, rs.getString(2).trim());
				eventHashMap.put(new Integer(index), rs.getObject(1));
				index++;
	        }
	        DCSUtils.killResultSet( rs );
		}
		catch(SQLException sqe)
		{
			// Rows read before the error stay in the model.
			System.out.println( sqe.getMessage());        
		}

		//Build the combo box and the Hashmap of event nsuk to their positions
		//in the combo box
		DCSComboBoxModel mod = new DCSComboBoxModel( eventsVector, eventHashMap );
		//Insert the N/A choice
		mod.insertElementAt("N/A", new Integer(-1), 0);
		// N/A is inserted at position 0 with -1 as its value.
		return mod;
    }

	
}
