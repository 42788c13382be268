/*
 * Binds a HireDate element: a calendar date as text content, tagged by a Type attribute that says
 * whether it marks the hire start or finish.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HireDate_type", propOrder = {
    "value"
})
public class HireDateType {

    // @XmlSchemaType date makes JAXB write only the year, month and day in xs:date form, plus a
    // timezone offset when the calendar carries one.
    @XmlValue
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar value;
    // required=true applies to the schema only; setType accepts null and does not check it.
    @XmlAttribute(name = "Type", required = true)
    protected HireDateTypeType type;

    public XMLGregorianCalendar getValue() {
        return value;
    }

    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

    public HireDateTypeType getType() {
        return type;
    }

    public void setType(HireDateTypeType value) {
        this.type = value;
    }

}
