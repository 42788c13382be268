/*
 * Maps each row of ihdetail_charge_lines_map, which pairs one Ihdetail row with one ChargeLines
 * row. Both foreign keys refer to the nsuk column of the target table, not its id. Because both
 * sides are ManyToOne, an Ihdetail can have many charge lines and a charge line many Ihdetail
 * rows, with one map row per pair. Equality and hashing use only the map row's own id.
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
 * JPA entity for table ihdetail_charge_lines_map.
 */
@Entity
@Table(name = "ihdetail_charge_lines_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "IhdetailChargeLinesMap.findAll", query = "SELECT i FROM IhdetailChargeLinesMap i")})
public class IhdetailChargeLinesMap implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // charge_lines_id stores a ChargeLines nsuk value. Despite the field's name, it holds the
    // whole ChargeLines entity, not the number.
    @JoinColumn(name = "charge_lines_id", referencedColumnName = "nsuk")
    @ManyToOne
    private ChargeLines chargeLinesId;
    // ihdetail_id stores an Ihdetail nsuk value, and the field holds the loaded Ihdetail entity.
    @JoinColumn(name = "ihdetail_id", referencedColumnName = "nsuk")
    @ManyToOne
    private Ihdetail ihdetailId;

    public IhdetailChargeLinesMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ChargeLines getChargeLinesId() {
        return chargeLinesId;
    }

    public void setChargeLinesId(ChargeLines chargeLinesId) {
        this.chargeLinesId = chargeLinesId;
    }

    public Ihdetail getIhdetailId() {
        return ihdetailId;
    }

    public void setIhdetailId(Ihdetail ihdetailId) {
        this.ihdetailId = ihdetailId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0, so unsaved map rows all share that hash.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IhdetailChargeLinesMap)) {
            return false;
        }
        IhdetailChargeLinesMap other = (IhdetailChargeLinesMap) object;
        // Two map rows linking the same pair but with different ids are not equal; the comparison
        // ignores both links.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.IhdetailChargeLinesMap[ id=" + id + " ]";
    }
}
