/*
 * Plant search field. When connected, it uses the plant full-text search, which carries a query
 * type exposed through this bean. It displays single items or plant descriptions.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.torletec.hire.FullTextPlantSearch;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

/**
 *
 * Java Bean to search for a plant
 *
 *
 */

public class BeanPlantInternalSearch extends BeanSearch
{
	public BeanPlantInternalSearch()
	{
		super();
			if (DBConnection.isConnected())
			{
				setFullTextSearch(PlantDesc.getFTPS());
			}
	}
	/**
	 * Needs the search set in the constructor to be a FullTextPlantSearch, and none is set if
	 * there was no connection at construction.
	 */
	public int getQueryType()
	{
		return ((FullTextPlantSearch)getFullTextSearch()).getQueryType();
	}
	public void setQueryType(int queryType)
	{
		((FullTextPlantSearch)getFullTextSearch()).setQueryType(queryType);
	}
	public String getDisplay(BusinessObject obj)
	{
		if((obj != null) && !(obj instanceof SingleItem) && !(obj instanceof PlantDesc))
			throw new JDataRuntimeException("obj was not a SingleItem or a PlantDesc it was ["
										+ obj.getClass().toString() + "]");
		String result = "";
		if(obj instanceof SingleItem)
		{
			// Description and code are joined with no separator between them.
			result = ((SingleItem)obj).getPdesc() + ((SingleItem)obj).getCod();
		}
		else if(obj instanceof PlantDesc)
		{
			result = ((PlantDesc)obj).getCod();
		}
		return result;
	}

	public String getPropertyName()
	{
		return "Plant";
	}

}
