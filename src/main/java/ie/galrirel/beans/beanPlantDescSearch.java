/*
 * Specialises BeanSearch for PlantDesc records: it installs their full-text search when connected,
 * shows each by its code, and offers typed get and set wrappers.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.torletec.hire.PlantDesc;

public class beanPlantDescSearch extends BeanSearch 
{
  
public beanPlantDescSearch()
{
	if( DBConnection.isConnected() )
		setFullTextSearch( PlantDesc.getFTS() );
}
/**
* Text to display for the given object
*/
public String getDisplay(BusinessObject obj) 
{
	PlantDesc pdesc = (PlantDesc)obj;
	// A null object shows as an empty string.
	if( pdesc == null )
		return "";
	else
	    return pdesc.getCod();
}

public final PlantDesc getPlantDesc() 
{
	return (PlantDesc)getObject();	
}
/**
* Set the plant object here
*
*/
public final void setPlantDesc(PlantDesc pdesc) 
{
	setObject(pdesc);
}

public String getPropertyName() 
{
	return "PlantDesc";	
}
}
