package ie.torletec.www.jemser.json;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class BigDecimalWrapperBean {

    private BigDecimal value;

    public BigDecimalWrapperBean() {
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
