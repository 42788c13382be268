/*
 * JPA entity for the cust_ext table, which holds extra per-customer settings under a composite key
 * of depot and cod. The key lives in the embedded CustExtPK, and the named queries reach into it
 * by path. equals, hashCode and toString all depend only on that key object.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "cust_ext")
@XmlRootElement
@NamedQueries({
    // Queries on depot and cod go through the custExtPK path because those fields belong to the
    // embedded key, not to this class.
    @NamedQuery(name = "CustExt.findAll", query = "SELECT c FROM CustExt c"),
    @NamedQuery(name = "CustExt.findByDepot", query = "SELECT c FROM CustExt c WHERE c.custExtPK.depot = :depot"),
    @NamedQuery(name = "CustExt.findByCod", query = "SELECT c FROM CustExt c WHERE c.custExtPK.cod = :cod"),
    @NamedQuery(name = "CustExt.findByVatnumber", query = "SELECT c FROM CustExt c WHERE c.vatnumber = :vatnumber"),
    @NamedQuery(name = "CustExt.findByPopupNote", query = "SELECT c FROM CustExt c WHERE c.popupNote = :popupNote"),
    @NamedQuery(name = "CustExt.findByRestock", query = "SELECT c FROM CustExt c WHERE c.restock = :restock"),
    @NamedQuery(name = "CustExt.findByApplyCrLimit", query = "SELECT c FROM CustExt c WHERE c.applyCrLimit = :applyCrLimit")})
public class CustExt implements Serializable {
    private static final long serialVersionUID = 1L;
    // Embedded composite primary key. Its depot and cod fields together identify the row.
    @EmbeddedId
    protected CustExtPK custExtPK;
    // Optional, but Bean Validation rejects values longer than 20 characters.
    @Size(max = 20)
    @Column(name = "vatnumber")
    private String vatnumber;
    @Column(name = "popup_note")
    private Integer popupNote;
    @Column(name = "restock")
    private Character restock;
    @Column(name = "apply_cr_limit")
    private Integer applyCrLimit;
    // Mapped like the other columns but has no named query, and neither does creditController.
    @Column(name = "sales_rep")
    private Integer salesRep;
    @Column(name = "credit_controller")
    private Integer creditController;

    public CustExt() {
    }

    public CustExt(CustExtPK custExtPK) {
        this.custExtPK = custExtPK;
    }

    // Builds the embedded key directly from a depot number and customer code, so callers need not
    // build a CustExtPK first.
    public CustExt(int depot, String cod) {
        this.custExtPK = new CustExtPK(depot, cod);
    }

    public CustExtPK getCustExtPK() {
        return custExtPK;
    }

    public void setCustExtPK(CustExtPK custExtPK) {
        this.custExtPK = custExtPK;
    }

    public String getVatnumber() {
        return vatnumber;
    }

    public void setVatnumber(String vatnumber) {
        this.vatnumber = vatnumber;
    }

    public Integer getPopupNote() {
        return popupNote;
    }

    public void setPopupNote(Integer popupNote) {
        this.popupNote = popupNote;
    }

    public Character getRestock() {
        return restock;
    }

    public void setRestock(Character restock) {
        this.restock = restock;
    }

    public Integer getApplyCrLimit() {
        return applyCrLimit;
    }

    public void setApplyCrLimit(Integer applyCrLimit) {
        this.applyCrLimit = applyCrLimit;
    }

    // Delegates to CustExtPK's hashCode, or uses 0 when no key is set, so rows with equal keys
    // hash the same.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (custExtPK != null ? custExtPK.hashCode() : 0);
        return hash;
    }

    // Two objects are equal when their keys are equal by CustExtPK's equals, or when both keys are
    // null. Objects that are not a CustExt are never equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CustExt)) {
            return false;
        }
        CustExt other = (CustExt) object;
        if ((this.custExtPK == null && other.custExtPK != null) || (this.custExtPK != null && !this.custExtPK.equals(other.custExtPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CustExt[ custExtPK=" + custExtPK + " ]";
    }

    // Not included in the named queries; it is only read and written through this getter and
    // setter pair.
    public Integer getSalesRep() {
        return salesRep;
    }

    public void setSalesRep(Integer salesRep) {
        this.salesRep = salesRep;
    }

    public Integer getCreditController() {
        return creditController;
    }

    public void setCreditController(Integer creditController) {
        this.creditController = creditController;
    }
    
}
