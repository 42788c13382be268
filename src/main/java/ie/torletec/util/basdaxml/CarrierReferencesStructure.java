/*
 * Carries optional identifying codes for a carrier, bound by JAXB to the
 * CarrierReferencesStructure XML type. Every element is optional, so any field left null is simply
 * omitted when marshalled.
 */
package ie.torletec.util.basdaxml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the sequence of child elements on output. It names Java fields, so it must be
 * updated whenever a field is renamed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CarrierReferencesStructure", propOrder = {
        "buyersCodeForCarrier",
        "taxNumber",
        "gln",
        "duns",
        "registrationNumber",
        "registeredIn"
})
public class CarrierReferencesStructure {

    @XmlElement(name = "BuyersCodeForCarrier")
    protected String buyersCodeForCarrier;
    @XmlElement(name = "TaxNumber")
    protected String taxNumber;
    @XmlElement(name = "GLN")
    protected String gln;
    // DUNS is held as a BigInteger, so leading zeros are not kept: the text 001234567 unmarshals
    // to 1234567 and marshals back without the zeros. GLN, by contrast, is a String and stays
    // exactly as read.
    @XmlElement(name = "DUNS")
    protected BigInteger duns;
    @XmlElement(name = "RegistrationNumber")
    protected String registrationNumber;
    @XmlElement(name = "RegisteredIn")
    protected String registeredIn;

    public String getBuyersCodeForCarrier() {
        return buyersCodeForCarrier;
    }

    public void setBuyersCodeForCarrier(String value) {
        this.buyersCodeForCarrier = value;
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
