/*
 * Specialises the search field for plant: with a database connection it installs the plant
 * full-text search model and exposes that model's query type. It displays either a single item or
 * a plant description and fires the Plant property.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.torletec.hire.FullTextPlantSearch;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

public class BeanPlantInternalSearch extends BeanSearch 
{
	public BeanPlantInternalSearch()
	{
		super();
		if( DBConnection.isConnected() )
			setFullTextSearch( PlantDesc.getFTPS() );	
	}

	public int getQueryType()
	{
		// Both query-type accessors cast the model, so they need the plant model that the
		// constructor installs only when connected.
		return ((FullTextPlantSearch)getFullTextSearch()).getQueryType();
	}	
	
	public void setQueryType(int i)
	{
		((FullTextPlantSearch)getFullTextSearch()).setQueryType(i);
	}

	
	// BEAN ABSTRACT METHODS
	public String getDisplay(BusinessObject obj)
	{
		if( obj != null && (! (obj instanceof SingleItem) ) && (! (obj instanceof PlantDesc) ) )
		{
			throw new JDataRuntimeException("obj was not a SingleItem or a PlantDesc it was"
				+ " [" + obj.getClass().toString() + "]");
		}
		                                               
		String result = "";
		if(obj instanceof SingleItem )
		{
			// A single item shows its description and code joined with no separator.
			result = ((SingleItem)obj).getPdesc() + ((SingleItem)obj).getCod();
		}
		else if(obj instanceof PlantDesc )
		{
			result = ((PlantDesc)obj).getCod();
		}
		
		return result;
	}
	
	@Override
	public String getPropertyName()
	{
		return "Plant";
	}
}
