/*
 * Holds the repeating HireReference entries followed by the repeating HireDate entries. Each list
 * is created on demand and handed out live through its getter for callers to fill.
 */
package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HireReferences_type", propOrder = {
    "hireReference",
    "hireDate"
})
public class HireReferencesType {

    @XmlElement(name = "HireReference")
    protected List<HireReferenceType> hireReference;
    @XmlElement(name = "HireDate")
    protected List<HireDateType> hireDate;

    // Creates the list on first access and returns it directly, so additions appear in the output
    // in insertion order; there is no setter to replace the list.
    public List<HireReferenceType> getHireReference() {
        if (hireReference == null) {
            hireReference = new ArrayList<HireReferenceType>();
        }
        return this.hireReference;
    }

    public List<HireDateType> getHireDate() {
        if (hireDate == null) {
            hireDate = new ArrayList<HireDateType>();
        }
        return this.hireDate;
    }

}
