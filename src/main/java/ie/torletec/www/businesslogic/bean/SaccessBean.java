/*
 * Holds an id, a String plu, a package description, a BigDecimal quantity and a deleted flag for
 * one record. Every field is filled through its setter.
 */
package ie.torletec.www.businesslogic.bean;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SaccessBean {

    /**
     * deleted has only the get-style reader getDeleted, with no isDeleted form. It starts false.
     */
    private boolean deleted;
    private Integer id;
    private String packagePdesc;
    private String plu;
    /**
     * qty is a BigDecimal and starts null, so any arithmetic on it has to check for null first.
     */
    private BigDecimal qty;

    public SaccessBean() {
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPackagePdesc() {
        return packagePdesc;
    }

    public void setPackagePdesc(String packagePdesc) {
        this.packagePdesc = packagePdesc;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }
}
