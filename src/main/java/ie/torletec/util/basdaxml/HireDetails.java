/*
 * Groups hire information into one HireDetails element: optional references, a charge period and
 * optional charge period dates, written in that order. @XmlRootElement lets it be marshalled or
 * unmarshalled on its own, and the empty type name makes its schema type anonymous.
 * ExtensionsStructure holds it through its hireDetails field.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "hireReferences",
    "chargePeriod",
    "chargePeriodDates"
})
@XmlRootElement(name = "HireDetails")
public class HireDetails {

    @XmlElement(name = "HireReferences")
    protected HireReferencesType hireReferences;
    // Marked required in the schema, but the setter accepts null, and a null value means no
    // ChargePeriod element is written.
    @XmlElement(name = "ChargePeriod", required = true)
    protected ChargePeriodType chargePeriod;
    @XmlElement(name = "ChargePeriodDates")
    protected ChargePeriodDatesType chargePeriodDates;

    public HireReferencesType getHireReferences() {
        return hireReferences;
    }

    public void setHireReferences(HireReferencesType value) {
        this.hireReferences = value;
    }

    public ChargePeriodType getChargePeriod() {
        return chargePeriod;
    }

    public void setChargePeriod(ChargePeriodType value) {
        this.chargePeriod = value;
    }

    public ChargePeriodDatesType getChargePeriodDates() {
        return chargePeriodDates;
    }

    public void setChargePeriodDates(ChargePeriodDatesType value) {
        this.chargePeriodDates = value;
    }

}
