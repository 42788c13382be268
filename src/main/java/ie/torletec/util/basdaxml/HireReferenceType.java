/*
 * Binds one HireReference entry: a required reference string, an optional date, and a required
 * Type attribute that says whether it refers to a contract, a dispatch or a return.
 * HireReferencesType collects these entries in a list.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HireReference_type", propOrder = {
    "reference",
    "date"
})
public class HireReferenceType {

    @XmlElement(name = "Reference", required = true)
    protected String reference;
    // Bound as xs:date, so only the date part and any timezone are written; a null value leaves
    // the Date element out.
    @XmlElement(name = "Date")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar date;
    // The attribute text is one of the XmlEnumValue strings declared on HireReferenceTypeType.
    @XmlAttribute(name = "Type", required = true)
    protected HireReferenceTypeType type;

    public String getReference() {
        return reference;
    }

    public void setReference(String value) {
        this.reference = value;
    }

    public XMLGregorianCalendar getDate() {
        return date;
    }

    public void setDate(XMLGregorianCalendar value) {
        this.date = value;
    }

    public HireReferenceTypeType getType() {
        return type;
    }

    public void setType(HireReferenceTypeType value) {
        this.type = value;
    }

}
