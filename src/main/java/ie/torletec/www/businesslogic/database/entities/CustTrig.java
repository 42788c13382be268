/*
 * Maps each cust_trig row: an id the caller supplies, a one-to-one link to a customer through the
 * cust column, and a timestamp. The id is not generated, so it must be set before the row is
 * persisted. Equality and hashing use only the id.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * JPA entity for table cust_trig.
 */
@Entity
@Table(name = "cust_trig")
@XmlRootElement
@NamedQueries({
    // Returns every row, with no ordering.
    @NamedQuery(name = "CustTrig.findAll", query = "SELECT c FROM CustTrig c")})
public class CustTrig implements Serializable {

    private static final long serialVersionUID = 1L;
    // There is no generated value, so persisting with a null id leaves the key unset.
    @Id
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The owning side: the customer's id column value is stored in cust.
    @JoinColumn(name = "cust", referencedColumnName = "id")
    @OneToOne
    private Cust cust;
    // Holds both the date and the time.
    @Column(name = "date_time")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateTime;

    public CustTrig() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // The row's base row refers back to it: kept out of JSON and XML output.
    @JsonIgnore
    @XmlTransient
    public Cust getCust() {
        return cust;
    }

    public void setCust(Cust cust) {
        this.cust = cust;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    // The hash is the id's hash, or 0 for a null id.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Rows with the same id are equal even if they point to different customers or times.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CustTrig)) {
            return false;
        }
        CustTrig other = (CustTrig) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CustTrig[ id=" + id + " ]";
    }
}
