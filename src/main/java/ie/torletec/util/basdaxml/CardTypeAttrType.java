/*
 * Binds the XML text Credit or Debit to an enum constant through JAXB, and value() and fromValue
 * convert between the constant and its text by hand.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Whether a payment card is a credit or a debit card.
 */
@XmlType(name = "CardTypeAttrType", namespace = "")
@XmlEnum
public enum CardTypeAttrType {

    @XmlEnumValue("Credit")
    CREDIT("Credit"),
    @XmlEnumValue("Debit")
    DEBIT("Debit");
    private final String value;

    CardTypeAttrType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact, case included, so "credit", null or any other text throws
     * IllegalArgumentException.
     */
    public static CardTypeAttrType fromValue(String v) {
        for (CardTypeAttrType c: CardTypeAttrType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
