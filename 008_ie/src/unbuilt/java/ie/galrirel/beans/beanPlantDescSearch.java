/*
 * Search field for PlantDesc records: it uses the PlantDesc full-text search when a database
 * connection exists, shows each record by its cod, and offers typed get and set methods over the
 * inherited object.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.torletec.hire.PlantDesc;

public class beanPlantDescSearch extends BeanSearch {

  public beanPlantDescSearch() {
    if( DBConnection.isConnected() ){
      setFullTextSearch(PlantDesc.getFTS()); 
    }
  }

  public String getDisplay(BusinessObject obj) {
    PlantDesc pdesc = (PlantDesc)obj;
    // A null object displays as an empty string.
    if(pdesc == null)
      return "";
    return pdesc.getCod();
  }

  public final PlantDesc getPlantDesc() {
    return (PlantDesc) super.getObject();
  }

  public final void setPlantDesc(PlantDesc pdesc) {
    super.setObject(pdesc);
  }

  public String getPropertyName() {
    return "PlantDesc";
  }
}
