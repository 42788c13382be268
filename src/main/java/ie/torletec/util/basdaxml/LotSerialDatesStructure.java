package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the set of dates attached to one lot or serial entry. With field access, JAXB reads and
 * writes these fields directly and never calls the setters, so any logic added to a setter is
 * skipped during unmarshalling. The propOrder list sets the element order on output. If a field is
 * renamed, its entry in that list must be renamed too, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LotSerialDatesStructure", propOrder = {
    "bestBeforeDate",
    "deliveryDate",
    "despatchDate",
    "onSaleByDate",
    "sellByDate",
    "shelfLifeDate"
})
public class LotSerialDatesStructure
{

    // Every date here is raw text. Nothing parses or checks the format, so any string that is set
    // is written out exactly as given.
    @XmlElement(name = "BestBeforeDate")
    protected String bestBeforeDate;
    @XmlElement(name = "DeliveryDate")
    protected String deliveryDate;
    @XmlElement(name = "DespatchDate")
    protected String despatchDate;
    @XmlElement(name = "OnSaleByDate")
    protected String onSaleByDate;
    @XmlElement(name = "SellByDate")
    protected String sellByDate;
    @XmlElement(name = "ShelfLifeDate")
    protected String shelfLifeDate;

    /**
     * Gets the value of the bestBeforeDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBestBeforeDate() {
        // Null means the element was absent on input, and it is left out on output. The same holds
        // for every getter in this class.
        return bestBeforeDate;
    }

    /**
     * Sets the value of the bestBeforeDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBestBeforeDate(String value) {
        this.bestBeforeDate = value;
    }

    /**
     * Gets the value of the deliveryDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliveryDate() {
        return deliveryDate;
    }

    /**
     * Sets the value of the deliveryDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliveryDate(String value) {
        this.deliveryDate = value;
    }

    /**
     * Gets the value of the despatchDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDespatchDate() {
        return despatchDate;
    }

    /**
     * Sets the value of the despatchDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDespatchDate(String value) {
        this.despatchDate = value;
    }

    /**
     * Gets the value of the onSaleByDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOnSaleByDate() {
        return onSaleByDate;
    }

    /**
     * Sets the value of the onSaleByDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOnSaleByDate(String value) {
        this.onSaleByDate = value;
    }

    /**
     * Gets the value of the sellByDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSellByDate() {
        return sellByDate;
    }

    /**
     * Sets the value of the sellByDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSellByDate(String value) {
        this.sellByDate = value;
    }

    /**
     * Gets the value of the shelfLifeDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShelfLifeDate() {
        return shelfLifeDate;
    }

    /**
     * Sets the value of the shelfLifeDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShelfLifeDate(String value) {
        this.shelfLifeDate = value;
    }

}
