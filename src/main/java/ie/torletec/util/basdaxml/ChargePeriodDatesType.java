/*
 * Pairs a charge start with a charge end for JAXB binding. Both are plain strings, so no date
 * format is parsed or checked and the two values are never compared.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChargePeriodDates_type", propOrder = {
        "chargeFromDate",
        "chargeToDate"
})
public class ChargePeriodDatesType {

    // Both elements are required only in the generated schema. A null value is omitted on marshal
    // rather than rejected.
    @XmlElement(name = "ChargeFromDate", required = true)
    protected String chargeFromDate;
    @XmlElement(name = "ChargeToDate", required = true)
    protected String chargeToDate;

    public String getChargeFromDate() {
        return chargeFromDate;
    }

    public void setChargeFromDate(String value) {
        this.chargeFromDate = value;
    }

    public String getChargeToDate() {
        return chargeToDate;
    }

    public void setChargeToDate(String value) {
        this.chargeToDate = value;
    }

}
