/*
 * Enumerates the two kinds of hire date and maps each constant to the exact attribute text used in
 * XML.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HireDateType_type")
@XmlEnum
public enum HireDateTypeType {

    @XmlEnumValue("HireStart")
    HIRE_START("HireStart"),
    @XmlEnumValue("HireFinish")
    HIRE_FINISH("HireFinish");
    private final String value;

    HireDateTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() with case-sensitive equals, so "HireStart" gives HIRE_START, while
     * "hireStart" or null throws IllegalArgumentException carrying the input.
     */
    public static HireDateTypeType fromValue(String v) {
        for (HireDateTypeType c : HireDateTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
