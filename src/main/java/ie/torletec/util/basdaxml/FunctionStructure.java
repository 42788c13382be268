/*
 * Binds a coded text element: the text content carries the value, while the Code and Codelist
 * attributes place it within a code list and Preserve is an optional flag. All four are strings or
 * a Boolean wrapper, so each may be null, and a null one is left out when the element is written.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FunctionStructure", propOrder = {
    "value"
})
public class FunctionStructure {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "Code")
    protected String code;
    @XmlAttribute(name = "Codelist")
    protected String codelist;
    @XmlAttribute(name = "Preserve")
    protected Boolean preserve;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public String getCodelist() {
        return codelist;
    }

    public void setCodelist(String value) {
        this.codelist = value;
    }

    // Returns the wrapper as is; null means the attribute was absent, so unboxing to boolean
    // without a check throws NullPointerException.
    public Boolean isPreserve() {
        return preserve;
    }

    public void setPreserve(Boolean value) {
        this.preserve = value;
    }
}
