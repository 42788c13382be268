/*
 * Maps each cust_status row to a number and a description. The number is generated by the database
 * when the row is inserted. Equality and hashing use that number alone, so two statuses that share
 * a description but have different numbers are distinct.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table cust_status.
 */
@Entity
@Table(name = "cust_status")
@XmlRootElement
@NamedQueries({
    // Returns every status, in no set order.
    @NamedQuery(name = "CustStatus.findAll", query = "SELECT c FROM CustStatus c")})
public class CustStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is null until the insert; the database then supplies it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    @Column(name = "description")
    private String description;

    public CustStatus() {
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

    // The hash changes from 0 to the key's hash once the row is saved, so an unsaved status should
    // not sit in a hash set across a save.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    // The description plays no part; two unsaved statuses with null keys compare equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CustStatus)) {
            return false;
        }
        CustStatus other = (CustStatus) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CustStatus[ nsuk=" + nsuk + " ]";
    }
}
