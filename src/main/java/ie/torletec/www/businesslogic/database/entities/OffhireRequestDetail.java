/*
 * Holds one line of an offhire request, tying a head row to one Pdesc. It owns the link behind
 * OffhireRequestHead's offhireRequestDetailCollection, so offhire_request_head_id is written from
 * this object's reference. Equality and hashing use the generated id alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table offhire_request_detail.
 */
@Entity
@Table(name = "offhire_request_detail")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "OffhireRequestDetail.findAll", query = "SELECT o FROM OffhireRequestDetail o")})
public class OffhireRequestDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert; null before then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Holds the whole OffhireRequestHead, not a number; setting it here is what stores the link,
    // since the head's collection is only mapped by this field.
    @JoinColumn(name = "offhire_request_head_id", referencedColumnName = "id")
    @ManyToOne
    private OffhireRequestHead offhireRequestHeadId;
    // Holds the Pdesc entity; pdesc_id stores its id.
    @JoinColumn(name = "pdesc_id", referencedColumnName = "id")
    @ManyToOne
    private Pdesc pdescId;

    public OffhireRequestDetail() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public OffhireRequestHead getOffhireRequestHeadId() {
        return offhireRequestHeadId;
    }

    public void setOffhireRequestHeadId(OffhireRequestHead offhireRequestHeadId) {
        this.offhireRequestHeadId = offhireRequestHeadId;
    }

    public Pdesc getPdescId() {
        return pdescId;
    }

    public void setPdescId(Pdesc pdescId) {
        this.pdescId = pdescId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash equals the id's value, e.g. id 15 gives 15, and 0 while the id is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OffhireRequestDetail)) {
            return false;
        }
        OffhireRequestDetail other = (OffhireRequestDetail) object;
        // Null ids on both sides compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.OffhireRequestDetail[ id=" + id + " ]";
    }
}
