/*
 * Holds one product type's identity, prices, stock figures and flags, and derives a string key
 * from them. The JAXB and Jackson annotations on get_Id write that key into XML and JSON output
 * under the name _id. Subclasses assign the protected fields directly, reach the private ones
 * through setters, and may override get_Id to change what the key is built from. The full
 * constructor takes a whole record, the short one takes only id, plu and description, and the
 * no-argument one sets nothing.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;

public class SimpleProductTypeBean {
    
    /**
     * id, plu and description are protected so subclass constructors can assign them directly; id
     * is part of the _id key.
     */
    protected Integer id;
    protected String plu;
    protected String description;
    private Integer productId;
    private BigDecimal currentSellPrice;
    private BigDecimal currentCostPrice;
    /**
     * These primitive flags stay false whenever a constructor does not set them.
     */
    private boolean transportProductType;
    private boolean fuelProductType;
    protected String supplierRef;
    protected String binLocations;
    protected BigDecimal physicalStock;
    protected BigDecimal onOrderStock;

    public BigDecimal getOnOrderStock() {
        return onOrderStock;
    }

    public void setOnOrderStock(BigDecimal onOrderStock) {
        this.onOrderStock = onOrderStock;
    }

    public SimpleProductTypeBean() {
    }
    
    /**
     * transportProductType arrives as a nullable Integer and only its presence is kept: any
     * non-null value, 0 included, sets the flag true, and null sets it false. fuelProductType is
     * not a parameter here, so it stays false.
     */
    public SimpleProductTypeBean(Integer id, String plu, String description, Integer productId,
            BigDecimal currentSellPrice, BigDecimal currentCostPrice, Integer transportProductType, 
            String supplierRef, String binLocations, BigDecimal physicalStock, BigDecimal onOrderStock) {
        this.id = id;
        this.plu = plu;
        this.description = description;
        this.productId = productId;
        this.currentSellPrice = currentSellPrice;
        this.currentCostPrice = currentCostPrice;
        
        this.transportProductType = transportProductType != null;
        this.supplierRef = supplierRef;
        this.binLocations = binLocations;
        this.physicalStock = physicalStock;
        this.onOrderStock = onOrderStock;
    }
    
    public SimpleProductTypeBean(Integer id, String plu, String description) {
        this.id = id;
        this.plu = plu;
        this.description = description;
    }
    
    /**
     * Builds plu_id: plu "A12" with id 7 gives "A12_7", and a null or empty plu gives "NONE_7". id
     * must be non-null, or toString throws NullPointerException.
     */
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
    
    /**
     * The body is empty, so an incoming _id value is dropped and get_Id keeps deriving the key
     * from the fields.
     */
    public void set_Id(String id) {
        
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public BigDecimal getCurrentSellPrice() {
        return currentSellPrice;
    }

    public void setCurrentSellPrice(BigDecimal currentSellPrice) {
        this.currentSellPrice = currentSellPrice;
    }

    public BigDecimal getCurrentCostPrice() {
        return currentCostPrice;
    }

    public void setCurrentCostPrice(BigDecimal currentCostPrice) {
        this.currentCostPrice = currentCostPrice;
    }

    public boolean isTransportProductType() {
        return transportProductType;
    }

    public void setTransportProductType(boolean transportProductType) {
        this.transportProductType = transportProductType;
    }

    public boolean isFuelProductType() {
        return fuelProductType;
    }

    public void setFuelProductType(boolean fuelProductType) {
        this.fuelProductType = fuelProductType;
    }

    /**
     * Returns an empty string in place of null so callers never receive null here, though the
     * field itself may still be null.
     */
    public String getSupplierRef() {
        if(supplierRef == null) {
            return "";
        }
        return supplierRef;
    }

    public void setSupplierRef(String supplierRef) {
        this.supplierRef = supplierRef;
    }

    public String getBinLocations() {
        return binLocations;
    }

    public void setBinLocations(String binLocations) {
        this.binLocations = binLocations;
    }

    public BigDecimal getPhysicalStock() {
        return physicalStock;
    }

    public void setPhysicalStock(BigDecimal physicalStock) {
        this.physicalStock = physicalStock;
    }

}
