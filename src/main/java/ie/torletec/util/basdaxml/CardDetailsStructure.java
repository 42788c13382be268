/*
 * Holds one payment card's details as a JAXB-bound object. The unmarshaller fills the fields
 * directly from the CardDetailsStructure XML type, and the marshaller writes them back as child
 * elements in the fixed propOrder, with CardType written as an attribute. Callers set values
 * through plain setters, and nothing is validated, so any combination of values can be stored,
 * including all nulls.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * FIELD access makes JAXB read and write the protected fields directly, so binding never calls the
 * getters and setters below. propOrder lists Java field names, not XML names, and elements are
 * marshalled in exactly this order. A field rename must be repeated here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CardDetailsStructure", propOrder = {
        "issuer",
        "party",
        "address",
        "validFrom",
        "issueDate",
        "expiresEnd",
        "expiryDate",
        "issueNumber",
        "cardNumber",
        "authorisationCode",
        "securityCode",
        "cri"
})
public class CardDetailsStructure {

    // required = true only shapes the generated schema. A null value here is left out on marshal,
    // not rejected.
    @XmlElement(name = "Issuer", required = true)
    protected String issuer;
    @XmlElement(name = "Party", required = true)
    protected String party;
    @XmlElement(name = "Address")
    protected AddressStructure address;
    @XmlElement(name = "ValidFrom")
    protected String validFrom;
    // @XmlSchemaType date makes the calendar marshal as an xs:date, which is year, month and day
    // with no time part, rather than a full dateTime.
    @XmlElement(name = "IssueDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar issueDate;
    @XmlElement(name = "ExpiresEnd")
    protected String expiresEnd;
    @XmlElement(name = "ExpiryDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar expiryDate;
    // Integer keeps no leading zeros, so issue-number text such as 01 reads as 1 and is written
    // back as 1.
    @XmlElement(name = "IssueNumber")
    protected Integer issueNumber;
    @XmlElement(name = "CardNumber", required = true)
    protected String cardNumber;
    @XmlElement(name = "AuthorisationCode")
    protected String authorisationCode;
    // The same applies here: security-code text 012 unmarshals to 12 and marshals back as 12,
    // because the value is held as a number, not as text.
    @XmlElement(name = "SecurityCode")
    protected Integer securityCode;
    @XmlElement(name = "CRI")
    protected String cri;
    // Written as the CardType attribute on the enclosing element rather than as a child element,
    // and it holds a CardTypeAttrType value.
    @XmlAttribute(name = "CardType", required = true)
    protected CardTypeAttrType cardType;

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String value) {
        this.issuer = value;
    }

    public String getParty() {
        return party;
    }

    public void setParty(String value) {
        this.party = value;
    }

    public AddressStructure getAddress() {
        return address;
    }

    public void setAddress(AddressStructure value) {
        this.address = value;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String value) {
        this.validFrom = value;
    }

    public XMLGregorianCalendar getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(XMLGregorianCalendar value) {
        this.issueDate = value;
    }

    public String getExpiresEnd() {
        return expiresEnd;
    }

    public void setExpiresEnd(String value) {
        this.expiresEnd = value;
    }

    public XMLGregorianCalendar getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(XMLGregorianCalendar value) {
        this.expiryDate = value;
    }

    public Integer getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(Integer value) {
        this.issueNumber = value;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String value) {
        this.cardNumber = value;
    }

    public String getAuthorisationCode() {
        return authorisationCode;
    }

    public void setAuthorisationCode(String value) {
        this.authorisationCode = value;
    }

    public Integer getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(Integer value) {
        this.securityCode = value;
    }

    // The accessor pair is spelled CRI while the field is cri. Under FIELD access only the field
    // and its annotation affect binding.
    public String getCRI() {
        return cri;
    }

    public void setCRI(String value) {
        this.cri = value;
    }

    public CardTypeAttrType getCardType() {
        return cardType;
    }

    public void setCardType(CardTypeAttrType value) {
        this.cardType = value;
    }

}
