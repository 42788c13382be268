/*
 * Carries optional codes identifying a delivery point, bound by JAXB to
 * DeliverToReferencesStructure in seven optional elements written in propOrder. Unlike the
 * deliver-from references, the buyer's delivery code is a nested BuyersCodeForDeliveryStructure
 * rather than a plain string, so it is marshalled with whatever content that type binds.
 */
package ie.torletec.util.basdaxml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists field names, and a rename that is not carried into it stops the JAXB context
 * from building.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeliverToReferencesStructure", propOrder = {
        "buyersCodeForDelivery",
        "buyersCodeForLocation",
        "taxNumber",
        "gln",
        "duns",
        "registrationNumber",
        "registeredIn"
})
public class DeliverToReferencesStructure {

    // A nested bound object. A null value omits the whole BuyersCodeForDelivery element.
    @XmlElement(name = "BuyersCodeForDelivery")
    protected BuyersCodeForDeliveryStructure buyersCodeForDelivery;
    @XmlElement(name = "BuyersCodeForLocation")
    protected String buyersCodeForLocation;
    @XmlElement(name = "TaxNumber")
    protected String taxNumber;
    @XmlElement(name = "GLN")
    protected String gln;
    // BigInteger keeps no leading zeros, so the DUNS text 001234567 round-trips as 1234567. GLN,
    // being a String, keeps its text exactly.
    @XmlElement(name = "DUNS")
    protected BigInteger duns;
    @XmlElement(name = "RegistrationNumber")
    protected String registrationNumber;
    @XmlElement(name = "RegisteredIn")
    protected String registeredIn;

    public BuyersCodeForDeliveryStructure getBuyersCodeForDelivery() {
        return buyersCodeForDelivery;
    }

    public void setBuyersCodeForDelivery(BuyersCodeForDeliveryStructure value) {
        this.buyersCodeForDelivery = value;
    }

    public String getBuyersCodeForLocation() {
        return buyersCodeForLocation;
    }

    public void setBuyersCodeForLocation(String value) {
        this.buyersCodeForLocation = value;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String value) {
        this.taxNumber = value;
    }

    public String getGLN() {
        return gln;
    }

    public void setGLN(String value) {
        this.gln = value;
    }

    public BigInteger getDUNS() {
        return duns;
    }

    public void setDUNS(BigInteger value) {
        this.duns = value;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String value) {
        this.registrationNumber = value;
    }

    public String getRegisteredIn() {
        return registeredIn;
    }

    public void setRegisteredIn(String value) {
        this.registeredIn = value;
    }

}
