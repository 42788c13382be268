/*
 * Checks whether the current depot has enough plant for a requested quantity and returns an empty
 * string when it does or a message when it does not. Plant of type "P" is a package: each of its
 * items is checked in turn through a recursive call to validatePlantAvailability, and any item
 * messages are gathered under one heading. Other plant is checked directly against the stock
 * available at the depot.
 */
package ie.galrirel.PointOfHireUI.validators;

import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.HAccess;
import ie.torletec.hire.PlantDesc;

import java.util.List;

public class StrictRentalOfPlantValidator {

    /**
     * Both fields are overwritten by each call to validatePlantAvailability, including the nested
     * calls made for package items.
     */
    PlantDesc plantDesc;
    Integer qtyRequired;
    
    /**
     * Check if we have enough plant available for the quantity of plant we need at our location.
     * 
     * @param plantDescCod
     * @param qtyRequired
     * @return 
     */
    public String validatePlantAvailability(String plantDescCod, Integer qtyRequired) {
        this.plantDesc = PlantDesc.findbyPK(plantDescCod);
        this.qtyRequired = qtyRequired;

        String validationMessage = "";
        
        if (this.plantDesc.getTyp().equals("P")) {
            validationMessage = packageRentalItemValidation(qtyRequired);
        } else {
            validationMessage = standardRentalItemValidation();
        }
        
        return validationMessage;
    }

    public String standardRentalItemValidation() {
        // Stock is counted only at the depot returned by SystemInfo.
        Integer plantAvailableAtThisLocation = plantDesc.getAvailablePlant(SystemInfo.getDepot().getCod());

        if(plantAvailableAtThisLocation < qtyRequired) {
            // A count of zero gets its own message; otherwise the message gives both numbers, e.g.
            // "X requires 5 only 2 available at this Location".
            if(plantAvailableAtThisLocation == 0) {
                return new String("No Plant Available for " + plantDesc.getCod() + " at this Location");
            } else {
                return new String(plantDesc.getCod() + " requires " + qtyRequired + " only " + plantAvailableAtThisLocation.toString() + " available at this Location");
            }
        } else {
            return "";
        }
    }

    private String packageRentalItemValidation(Integer packageQtyRequired) {
        StringBuilder packageValidationMessage = new StringBuilder("");

        // The code is copied before the loop because the nested calls replace plantDesc, so the
        // final message still names the package.
        String packageCode = new String(plantDesc.getCod());

        List<HAccess> hAccessList = plantDesc.getPackageRentalList();

        for (HAccess item : hAccessList) {
            PlantDesc pdesc = PlantDesc.findbyPK(item.getPdesc());
            // Items other than type "M" are checked for a quantity of 1
            Integer itemQuantity  = 1;
            
            // Only type "M" items are scaled: an item quantity of 3 in a package ordered twice is
            // checked for 6.
            if(pdesc.getTyp().equals("M")) {
                itemQuantity = item.getQty() * packageQtyRequired;
            } 
            String resultMessage = validatePlantAvailability(item.getPdesc(), itemQuantity);                          
            
            if (!resultMessage.isEmpty()) {
                packageValidationMessage.append("\n").append(resultMessage);
            }     
        }
        if(!packageValidationMessage.toString().isEmpty()) {
            // Item messages are each preceded by a newline under the package heading; with no
            // problems the result is empty.
            return "Package : " + packageCode + " has the following problems.\n" + packageValidationMessage.toString();
        } else {
            return "";
        }
    }
}
