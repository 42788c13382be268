/*
 * Groups a required currency with an optional alternate currency and an optional rate for JAXB
 * binding. Each is held as a nested bound object, so its own fields are marshalled inside the
 * Currency, AlternateCurrency and Rate elements, in that order.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CurrencyStructure", propOrder = {
        "currency",
        "alternateCurrency",
        "rate"
})
public class CurrencyStructure {

    // This element is required only in the generated schema. Leaving it null drops the Currency
    // element on marshal.
    @XmlElement(name = "Currency", required = true)
    protected CurrencyElementStructure currency;
    @XmlElement(name = "AlternateCurrency")
    protected AlternateCurrencyStructure alternateCurrency;
    @XmlElement(name = "Rate")
    protected RateType rate;

    public CurrencyElementStructure getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyElementStructure value) {
        this.currency = value;
    }

    public AlternateCurrencyStructure getAlternateCurrency() {
        return alternateCurrency;
    }

    public void setAlternateCurrency(AlternateCurrencyStructure value) {
        this.alternateCurrency = value;
    }

    public RateType getRate() {
        return rate;
    }

    public void setRate(RateType value) {
        this.rate = value;
    }

}
