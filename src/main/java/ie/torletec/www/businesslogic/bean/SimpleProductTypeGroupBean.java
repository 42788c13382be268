/*
 * Product-type record that adds a group number to SimpleProductTypeBean and can fill every field,
 * the fuel flag included, from one constructor. Its _id key has the same plu-based form as the
 * parent's, and its set_Id also discards the value.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;

public class SimpleProductTypeGroupBean extends SimpleProductTypeBean {
    
    private Integer group;

    public SimpleProductTypeGroupBean() {
    }
    
    /**
     * Cost price comes before sell price in this parameter list, the reverse of the parent's
     * constructor, and each is passed to its matching setter. Private parent fields go through
     * setters while protected ones are assigned directly. The transport and fuel flags are true
     * for any non-null Integer.
     */
    public SimpleProductTypeGroupBean(Integer id, String plu, String description, Integer group, Integer productId,
            BigDecimal currentCostPrice, BigDecimal currentSellPrice, Integer transportProductType, 
            Integer fuelProductType, String supplierRef, String binLocations, BigDecimal physicalStock,
            BigDecimal onOrderStock) {
        this.id = id;
        this.plu = plu;
        this.description = description;
        this.group = group;
        setProductId(productId);
        setCurrentSellPrice(currentSellPrice);
        setCurrentCostPrice(currentCostPrice);
        setTransportProductType(transportProductType != null);
        setFuelProductType(fuelProductType != null);
        this.supplierRef = supplierRef;
        this.binLocations = binLocations;
        this.physicalStock = physicalStock;
        this.onOrderStock = onOrderStock;
    }
    
    @Override
    @XmlElement(name = "_id")
    @JsonProperty(value = "_id")
    public String get_Id() {
        if(getPlu() != null && !getPlu().isEmpty()) {
            return getPlu() + "_" + getId().toString();
        }
        else {
            return "NONE" + "_" + getId().toString();
        }
    }
    
    @Override
    public void set_Id(String id) {
        
    }
    
    public Integer getGroup() {
        return group;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }
}
