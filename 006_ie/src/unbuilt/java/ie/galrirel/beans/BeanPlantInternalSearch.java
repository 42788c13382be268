/*
 * Search field over plant records that installs the plant full-text search when a database
 * connection exists, hides the Register, Group, SubGroup and Type columns, and runs full size. It
 * shows a SingleItem as its description directly followed by its code, a PlantDesc as its code,
 * and null as an empty string.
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
 * Plant search that works against PlantDesc entities
 *
 */
public class BeanPlantInternalSearch extends BeanSearch
{
	    
    public BeanPlantInternalSearch() 
    {
    	super("BeanPlantInternal");
        if (DBConnection.isConnected() )
        {
        	setFullTextSearch(PlantDesc.getFTPS());
        }
        
        String[] remove = new String[]{"Register", "Group", "SubGroup", "Type"};
        setRemoveColumns(remove);
        setFullsize(true);
    }

    /**
     * Both query-type accessors cast the full-text search to FullTextPlantSearch and rely on the
     * one the constructor installs.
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
    	// Any other type is rejected, with the offending class named in the message.
    	if (obj != null && !(obj instanceof SingleItem) && !(obj instanceof PlantDesc))
    	{
    		throw new JDataRuntimeException("obj was not a SingleItem or a PlantDesc it was [" + obj.getClass().toString() + "]" );
    	}
    	String result = "";
    
    	if (obj instanceof SingleItem)
    	{
    		result = ((SingleItem)obj).getPdesc() + ((SingleItem)obj).getCod();
    	} else if (obj instanceof PlantDesc)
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
