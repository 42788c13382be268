package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One lot or serial entry: type and number first, then an optional quantity, the date sets and
 * free-text narrative, in the propOrder sequence. Field access means the setters are bypassed when
 * XML is read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LotSerialStructure", propOrder = {
    "lotSerialType",
    "lotSerialNumber",
    "quantity",
    "lotSerialDates",
    "narrative"
})
public class LotSerialStructure
{

    // The required flag only marks the element as mandatory in a generated schema. Marshalling
    // does not enforce it unless a schema is set on the marshaller, so a null type or number is
    // silently omitted.
    @XmlElement(name = "LotSerialType", required = true)
    protected LotSerialTypeStructure lotSerialType;
    @XmlElement(name = "LotSerialNumber", required = true)
    protected String lotSerialNumber;
    @XmlElement(name = "Quantity")
    protected QuantityStructure quantity;
    // Each list writes its element once per item, in list order. Duplicates are kept as they are.
    @XmlElement(name = "LotSerialDates")
    protected List<LotSerialDatesStructure> lotSerialDates;
    @XmlElement(name = "Narrative")
    protected List<String> narrative;

    /**
     * Gets the value of the lotSerialType property.
     * 
     * @return
     *     possible object is
     *     {@link LotSerialTypeStructure }
     *     
     */
    public LotSerialTypeStructure getLotSerialType() {
        return lotSerialType;
    }

    /**
     * Sets the value of the lotSerialType property.
     * 
     * @param value
     *     allowed object is
     *     {@link LotSerialTypeStructure }
     *     
     */
    public void setLotSerialType(LotSerialTypeStructure value) {
        this.lotSerialType = value;
    }

    /**
     * Gets the value of the lotSerialNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLotSerialNumber() {
        return lotSerialNumber;
    }

    /**
     * Sets the value of the lotSerialNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLotSerialNumber(String value) {
        this.lotSerialNumber = value;
    }

    /**
     * Gets the value of the quantity property.
     * 
     * @return
     *     possible object is
     *     {@link QuantityStructure }
     *     
     */
    public QuantityStructure getQuantity() {
        return quantity;
    }

    /**
     * Sets the value of the quantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link QuantityStructure }
     *     
     */
    public void setQuantity(QuantityStructure value) {
        this.quantity = value;
    }

    /**
     * Gets the value of the lotSerialDates property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lotSerialDates property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLotSerialDates().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LotSerialDatesStructure }
     * 
     * 
     */
    public List<LotSerialDatesStructure> getLotSerialDates() {
        // The list is created on first read, so callers never get null. As a result, an absent
        // element and an empty list look the same, and an empty list writes no elements at all.
        if (lotSerialDates == null) {
            lotSerialDates = new ArrayList<LotSerialDatesStructure>();
        }
        return this.lotSerialDates;
    }

    /**
     * Gets the value of the narrative property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the narrative property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNarrative().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getNarrative() {
        // This follows the same lazy rule: reading creates an empty list, and adding to the
        // returned list is the only way to set narrative lines.
        if (narrative == null) {
            narrative = new ArrayList<String>();
        }
        return this.narrative;
    }

}
