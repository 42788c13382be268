/*
 * Lists the three kinds of hire reference and holds, for each one, the exact string used for the
 * Type attribute in XML.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HireReferenceType_type")
@XmlEnum
public enum HireReferenceTypeType {

    @XmlEnumValue("HireContract")
    HIRE_CONTRACT("HireContract"),
    @XmlEnumValue("HireDispatch")
    HIRE_DISPATCH("HireDispatch"),
    @XmlEnumValue("HireReturn")
    HIRE_RETURN("HireReturn");
    private final String value;

    HireReferenceTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact-match linear lookup over the three constants: "HireDispatch" returns HIRE_DISPATCH,
     * while any other spelling, including null, ends in IllegalArgumentException.
     */
    public static HireReferenceTypeType fromValue(String v) {
        for (HireReferenceTypeType c : HireReferenceTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
