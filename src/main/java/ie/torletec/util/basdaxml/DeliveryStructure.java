/*
 * Maps one DeliveryStructure XML element to a Java object for JAXB binding, and JAXB reads and
 * writes the fields directly because the access type is FIELD. Single-valued children sit in plain
 * fields with getter and setter pairs. The three repeating text children use lists that are
 * created on demand, and callers fill them through their getters. On marshalling, elements are
 * written in the propOrder sequence, and a null field or empty list produces no element; on
 * unmarshalling, JAXB fills the fields without calling the setters.
 */
package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder must name every bound field exactly once; adding a field without listing it here makes
 * building the JAXB context fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeliveryStructure", propOrder = {
    "deliverTo",
    "deliverFrom",
    "carrier",
    "quantity",
    "earliestAcceptableDate",
    "latestAcceptableDate",
    "preferredDate",
    "actualDeliveryDate",
    "expectedDeliveryDate",
    "specialInstructions",
    "deliveryInformation",
    "deliveryTerms",
    "narrative"
})
public class DeliveryStructure {

    @XmlElement(name = "DeliverTo")
    protected DeliverToStructure deliverTo;
    @XmlElement(name = "DeliverFrom")
    protected DeliverFromStructure deliverFrom;
    @XmlElement(name = "Carrier")
    protected CarrierStructure carrier;
    @XmlElement(name = "Quantity")
    protected QuantityStructure quantity;
    // The date children are kept as raw strings, so no format is parsed or checked here; whatever
    // text is set is written out unchanged.
    @XmlElement(name = "EarliestAcceptableDate")
    protected String earliestAcceptableDate;
    @XmlElement(name = "LatestAcceptableDate")
    protected String latestAcceptableDate;
    @XmlElement(name = "PreferredDate")
    protected String preferredDate;
    @XmlElement(name = "ActualDeliveryDate")
    protected String actualDeliveryDate;
    @XmlElement(name = "ExpectedDeliveryDate")
    protected String expectedDeliveryDate;
    // The three List fields have no setters; each stays null until first read through its getter,
    // and a null list marshals the same as an empty one, with no elements.
    @XmlElement(name = "SpecialInstructions")
    protected List<String> specialInstructions;
    @XmlElement(name = "DeliveryInformation")
    protected List<String> deliveryInformation;
    @XmlElement(name = "DeliveryTerms")
    protected String deliveryTerms;
    @XmlElement(name = "Narrative")
    protected List<String> narrative;

    public DeliverToStructure getDeliverTo() {
        return deliverTo;
    }

    public void setDeliverTo(DeliverToStructure value) {
        this.deliverTo = value;
    }

    public DeliverFromStructure getDeliverFrom() {
        return deliverFrom;
    }

    public void setDeliverFrom(DeliverFromStructure value) {
        this.deliverFrom = value;
    }

    public CarrierStructure getCarrier() {
        return carrier;
    }

    public void setCarrier(CarrierStructure value) {
        this.carrier = value;
    }

    public QuantityStructure getQuantity() {
        return quantity;
    }

    public void setQuantity(QuantityStructure value) {
        this.quantity = value;
    }

    public String getEarliestAcceptableDate() {
        return earliestAcceptableDate;
    }

    public void setEarliestAcceptableDate(String value) {
        this.earliestAcceptableDate = value;
    }

    public String getLatestAcceptableDate() {
        return latestAcceptableDate;
    }

    public void setLatestAcceptableDate(String value) {
        this.latestAcceptableDate = value;
    }

    public String getPreferredDate() {
        return preferredDate;
    }

    public void setPreferredDate(String value) {
        this.preferredDate = value;
    }

    public String getActualDeliveryDate() {
        return actualDeliveryDate;
    }

    public void setActualDeliveryDate(String value) {
        this.actualDeliveryDate = value;
    }

    public String getExpectedDeliveryDate() {
        return expectedDeliveryDate;
    }

    public void setExpectedDeliveryDate(String value) {
        this.expectedDeliveryDate = value;
    }

    // Returns the live list rather than a copy, creating it on the first call, so add or remove on
    // the result changes what is marshalled; each string becomes one SpecialInstructions element,
    // in list order.
    public List<String> getSpecialInstructions() {
        if (specialInstructions == null) {
            specialInstructions = new ArrayList<String>();
        }
        return this.specialInstructions;
    }

    public List<String> getDeliveryInformation() {
        if (deliveryInformation == null) {
            deliveryInformation = new ArrayList<String>();
        }
        return this.deliveryInformation;
    }

    public String getDeliveryTerms() {
        return deliveryTerms;
    }

    public void setDeliveryTerms(String value) {
        this.deliveryTerms = value;
    }

    // Same on-demand pattern as the other list getters; calling it only to inspect still allocates
    // an empty list, which marshals to nothing.
    public List<String> getNarrative() {
        if (narrative == null) {
            narrative = new ArrayList<String>();
        }
        return this.narrative;
    }
}
