/*
 * Holds two int identifiers and two BigDecimal amounts through plain getters and setters, with no
 * checks or derived values; a new instance has both ids at 0 and both amounts null until set.
 */
package ie.torletec.www.businesslogic.json;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class AccessoryBean {

    private int pdescid;
    private int productId;
    /**
     * qty and rate are stored as given, so a null passes straight through to any reader.
     */
    private BigDecimal qty;
    private BigDecimal rate;

    public AccessoryBean() {
    }

    public int getPdescid() {
        return pdescid;
    }

    public void setPdescid(int pdescid) {
        this.pdescid = pdescid;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }
}
