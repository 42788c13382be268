/*
 * Saves each BusinessObject in one DBConnection transaction and removes it from the given
 * collection once saved. Integer percent progress goes to listeners as "progress", and the
 * transaction commits only if every save succeeds.
 */
package ie.galrirel.extractor;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Iterator;

public class BusinessObjectSaver implements DataSaver
{
	private Collection<? extends BusinessObject> data;
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private float unit = 0;

	@Override
	public final void finalize()
	{
		data = null;
		support = null;
		System.out.println("BOS finalized");
	}
	
	public BusinessObjectSaver(Collection<? extends BusinessObject> obs)
	{
		this.data = obs;
		// The percent share of one object: 4 objects give 25.0, reported as 25, 50, 75 and 100.
		unit = 100f/obs.size();
	}
	
	@Override
	public void save()
	{
		DBConnection.startTransaction("BusinessObjectSaver");
		boolean success = false;
		
		try {
			
			float progress = 0f;			
			for(Iterator iter = data.iterator(); iter.hasNext(); )
			{
				BusinessObject object = (BusinessObject)iter.next();	

				object.save();
				// After a failure the collection holds only the objects not yet saved, so it must
				// support Iterator.remove.
				iter.remove();
				
				progress = progress + unit;
				// The old value is always 0 and PropertyChangeSupport skips equal values, so a
				// progress truncated to 0 is not reported.
				support.firePropertyChange("progress", 0, (int)progress);
			}

			success = true;
		}
		catch (JDataUserException user) {
			throw new WrappedException(user);
		}
		finally{
			
			DBConnection.commitOrRollback("BusinessObjectSaver", success);
		}	
	}
	

	public void addPropertyChangeListener(PropertyChangeListener   li)
	{
		support.addPropertyChangeListener(li);
	}	
	
}
