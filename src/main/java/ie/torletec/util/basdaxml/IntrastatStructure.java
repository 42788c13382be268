/*
 * Binds an IntrastatStructure element: commodity code and description, nature of transaction,
 * supplementary units, country of destination and mode of transport, written in that element
 * order. Plain text children are strings and the rest are nested structure types. No child is
 * marked required, so a null field just omits its element. Values pass through untouched, with no
 * check that a code or a unit count is well formed.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntrastatStructure", propOrder = {
    "commodityCode",
    "commodityDescription",
    "natureOfTransaction",
    "supplementaryUnits",
    "countryOfDestination",
    "modeOfTransport"
})
public class IntrastatStructure {

    // Because the commodity code is held as a string, its text, including any leading zeros, is
    // written exactly as set.
    @XmlElement(name = "CommodityCode")
    protected String commodityCode;
    @XmlElement(name = "CommodityDescription")
    protected String commodityDescription;
    @XmlElement(name = "NatureOfTransaction")
    protected NatureOfTransactionStructure natureOfTransaction;
    // Also a string, so a quantity such as "12.5" is neither parsed nor range-checked before being
    // written.
    @XmlElement(name = "SupplementaryUnits")
    protected String supplementaryUnits;
    @XmlElement(name = "CountryOfDestination")
    protected CountryOfDestinationStructure countryOfDestination;
    @XmlElement(name = "ModeOfTransport")
    protected ModeOfTransportStructure modeOfTransport;

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String value) {
        this.commodityCode = value;
    }

    public String getCommodityDescription() {
        return commodityDescription;
    }

    public void setCommodityDescription(String value) {
        this.commodityDescription = value;
    }

    public NatureOfTransactionStructure getNatureOfTransaction() {
        return natureOfTransaction;
    }

    public void setNatureOfTransaction(NatureOfTransactionStructure value) {
        this.natureOfTransaction = value;
    }

    public String getSupplementaryUnits() {
        return supplementaryUnits;
    }

    public void setSupplementaryUnits(String value) {
        this.supplementaryUnits = value;
    }

    public CountryOfDestinationStructure getCountryOfDestination() {
        return countryOfDestination;
    }

    public void setCountryOfDestination(CountryOfDestinationStructure value) {
        this.countryOfDestination = value;
    }

    public ModeOfTransportStructure getModeOfTransport() {
        return modeOfTransport;
    }

    public void setModeOfTransport(ModeOfTransportStructure value) {
        this.modeOfTransport = value;
    }
}
