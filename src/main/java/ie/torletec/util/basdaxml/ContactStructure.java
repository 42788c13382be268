/*
 * Holds a person's contact details for JAXB binding in eleven optional text elements: a name,
 * department and section, a user ID, an internal address, and several phone, fax, telex and email
 * channels. Every property is a String with a plain getter and setter, so values such as phone
 * numbers keep their formatting and nothing is checked. Fields left unset are omitted on marshal.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder sets the order in which these elements are written. It names Java fields, so a field
 * renamed without updating this list stops the JAXB context from being built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContactStructure", propOrder = {
        "name",
        "department",
        "section",
        "userID",
        "internalAddress",
        "ddi",
        "switchboard",
        "fax",
        "telex",
        "email",
        "mobile"
})
public class ContactStructure {

    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Department")
    protected String department;
    @XmlElement(name = "Section")
    protected String section;
    @XmlElement(name = "UserID")
    protected String userID;
    @XmlElement(name = "InternalAddress")
    protected String internalAddress;
    // The DDI element maps to the field ddi and to the accessor pair getDDI and setDDI. With FIELD
    // access, only the field name matters to binding.
    @XmlElement(name = "DDI")
    protected String ddi;
    @XmlElement(name = "Switchboard")
    protected String switchboard;
    @XmlElement(name = "Fax")
    protected String fax;
    @XmlElement(name = "Telex")
    protected String telex;
    @XmlElement(name = "Email")
    protected String email;
    @XmlElement(name = "Mobile")
    protected String mobile;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String value) {
        this.department = value;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String value) {
        this.section = value;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String value) {
        this.userID = value;
    }

    public String getInternalAddress() {
        return internalAddress;
    }

    public void setInternalAddress(String value) {
        this.internalAddress = value;
    }

    public String getDDI() {
        return ddi;
    }

    public void setDDI(String value) {
        this.ddi = value;
    }

    public String getSwitchboard() {
        return switchboard;
    }

    public void setSwitchboard(String value) {
        this.switchboard = value;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String value) {
        this.fax = value;
    }

    public String getTelex() {
        return telex;
    }

    public void setTelex(String value) {
        this.telex = value;
    }

    // Stored exactly as given; the address format is not checked.
    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

}
