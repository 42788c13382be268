/*
 * Plant lookup field built on BeanSearch. It accepts either a single plant item or a plant
 * description. When connected, it uses the plant full-text search. It hides four result columns
 * and shows full size. The query type is passed straight to that full-text search object, and the
 * text shown for a selected item depends on several system configuration switches.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.hire.FullTextPlantSearch;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

public class BeanPlantInternalSearch extends BeanSearch {

    public BeanPlantInternalSearch() {
        super("BeanPlantInternal");

        if (DBConnection.isConnected()) {
            setFullTextSearch(PlantDesc.getFTPS());
        }
        
        // These four columns are passed to setRemoveColumns so they are left out of the search
        // results.
        String[] remove = {"Register", "Group", "SubGroup", "Type"};
        setRemoveColumns(remove);
        this.setFullsize(true);
    }

    public int getQueryType() {
        // This cast assumes the full-text search is the FullTextPlantSearch set in the
        // constructor.
        return ((FullTextPlantSearch) getFullTextSearch()).getQueryType();
    }

    public void setQueryType(int queryType) {
        ((FullTextPlantSearch) getFullTextSearch()).setQueryType(queryType);
    }

    @Override
    public String getDisplay(BusinessObject obj) {
        // Null passes this check and falls through to an empty result.
        if (obj != null && !(obj instanceof SingleItem) && !(obj instanceof PlantDesc)) {
            throw new JDataRuntimeException("obj was not a SingleItem or a PlantDesc it was ["
                    + obj.getClass().toString() + "]");
        }

        String result = "";
        if (obj instanceof SingleItem) {
            SingleItem myItem = (SingleItem) obj;

            // The first matching rule decides the text. A simple plant code gives just the code.
            // Otherwise, the serial number is used when serial search is on, code display is off,
            // the trimmed code is not "9", and a serial exists. In every other case the
            // description is joined to the code with no separator, so a description "Drill" with
            // code "12" shows as "Drill12".
            if (SystemConfiguration.usingSimplePlantCode()) {
                result = myItem.getCod();

            } else if (SystemConfiguration.useSerialNoSearch() && !SystemConfiguration.showCodeInsteadOfSerial()
                    && !myItem.getCod().trim().equalsIgnoreCase("9") 
                    && !myItem.getSerialNo().isEmpty() ){
                result = myItem.getSerialNo(); // show the serial number instead of the description

            } else {
                result = myItem.getPdesc() + myItem.getCod();
            }

        } else if (obj instanceof PlantDesc) {
            result = ((PlantDesc) obj).getCod();
        }

        return result;
    }

    @Override
    public String getPropertyName() {
        return "Plant";
    }
}
