/*
 * Carries optional codes identifying a location, bound by JAXB to DeliverFromReferencesStructure:
 * supplier and buyer location codes, tax and registration numbers, a GLN and a DUNS. It has the
 * same shape as the carrier references type plus a supplier's location code, and all seven of its
 * elements are optional.
 */
package ie.torletec.util.basdaxml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in this order. propOrder uses field names, so any rename must be made here
 * as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeliverFromReferencesStructure", propOrder = {
        "suppliersCodeForLocation",
        "buyersCodeForLocation",
        "taxNumber",
        "gln",
        "duns",
        "registrationNumber",
        "registeredIn"
})
public class DeliverFromReferencesStructure {

    @XmlElement(name = "SuppliersCodeForLocation")
    protected String suppliersCodeForLocation;
    @XmlElement(name = "BuyersCodeForLocation")
    protected String buyersCodeForLocation;
    @XmlElement(name = "TaxNumber")
    protected String taxNumber;
    @XmlElement(name = "GLN")
    protected String gln;
    // A BigInteger drops leading zeros, so the DUNS text 001234567 reads as 1234567 and is written
    // back as 1234567.
    @XmlElement(name = "DUNS")
    protected BigInteger duns;
    // RegistrationNumber and RegisteredIn are independent strings, and nothing in the code ties
    // one to the other.
    @XmlElement(name = "RegistrationNumber")
    protected String registrationNumber;
    @XmlElement(name = "RegisteredIn")
    protected String registeredIn;

    public String getSuppliersCodeForLocation() {
        return suppliersCodeForLocation;
    }

    public void setSuppliersCodeForLocation(String value) {
        this.suppliersCodeForLocation = value;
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
