/*
 * Task record that exposes a derived _id key of nsuk_description for XML and JSON output.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class WsTaskBean {
    
    private Integer nsuk;
    private String description;

    /**
     * nsuk 5 with description "Wiring" gives "5_Wiring". nsuk must be non-null, and a null
     * description prints as "null".
     */
    @XmlElement(name = "_id")
    @JsonProperty(value = "_id")
    public String get_Id() {
        return getNsuk().toString() + "_" + getDescription(); 
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
