/*
 * Wraps an optional HireDetails child so hire information can travel inside an extensions element;
 * while the field is null nothing is emitted for it.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtensionsStructure", propOrder = {
    "hireDetails"
})
public class ExtensionsStructure {
    
    // required=false marks the child optional in the schema; the field is private, which FIELD
    // access still binds.
    @XmlElement(name = "HireDetails", required = false)
    private HireDetails hireDetails;

    /**
     * @return the hireDetails
     */
    public HireDetails getHireDetails() {
        return hireDetails;
    }

    /**
     * @param hireDetails the hireDetails to set
     */
    public void setHireDetails(HireDetails hireDetails) {
        this.hireDetails = hireDetails;
    }
    
    
    
}
