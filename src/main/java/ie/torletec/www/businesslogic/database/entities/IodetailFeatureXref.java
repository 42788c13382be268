/*
 * Maps each iodetail_feature_xref row to an object with a generated id and a many-to-one link to
 * an Iodetail row through detail_id. Equality and hashing use only id.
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
 * JPA entity for table iodetail_feature_xref.
 */
@Entity
@Table(name = "iodetail_feature_xref")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "IodetailFeatureXref.findAll", query = "SELECT i FROM IodetailFeatureXref i")})
public class IodetailFeatureXref implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // detail_id holds the Iodetail's nsuk value rather than its id. The field carries the Iodetail
    // entity itself, eagerly fetched by the ManyToOne default.
    @JoinColumn(name = "detail_id", referencedColumnName = "nsuk")
    @ManyToOne
    private Iodetail detailId;

    public IodetailFeatureXref() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Iodetail getDetailId() {
        return detailId;
    }

    public void setDetailId(Iodetail detailId) {
        // On flush, the given Iodetail's nsuk is written to detail_id, and null clears it.
        this.detailId = detailId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is 0 while id is null, then becomes id's hash.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IodetailFeatureXref)) {
            return false;
        }
        IodetailFeatureXref other = (IodetailFeatureXref) object;
        // Rows with equal ids match even if they point to different Iodetail rows, and two null
        // ids also match.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives "…IodetailFeatureXref[ id=3 ]", or "id=null" before insert.
        return "ie.torletec.www.businesslogic.database.entities.IodetailFeatureXref[ id=" + id + " ]";
    }
}
