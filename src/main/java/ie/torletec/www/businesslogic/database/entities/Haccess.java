/*
 * Maps each haccess row to an object with a generated id, a package1 text, a quantity, and two
 * links. One links through its pdesc column to a Pdesc row. The other, HaccessTrig, is one-to-one,
 * and HaccessTrig holds that foreign key. Equality and hashing use only id.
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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table haccess.
 */
@Entity
@Table(name = "haccess")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Haccess.findAll", query = "SELECT h FROM Haccess h")})
public class Haccess implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The mappedBy side owns no column. The haccess column in haccess_trig decides the link, so
    // assigning this field alone stores nothing.
    @OneToOne(mappedBy = "haccess")
    private HaccessTrig haccessTrig;
    @Column(name = "package1")
    private String package1;
    // The accessory's pdesc column holds the plant description's code.
    @JoinColumn(name = "pdesc", referencedColumnName = "cod")
    @ManyToOne
    private Pdesc pdesc;
    // qty is a nullable Double, so callers must handle null before doing arithmetic on it.
    @Column(name = "qty")
    private Double qty;

    public Haccess() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public HaccessTrig getHaccessTrig() {
        return haccessTrig;
    }

    public void setHaccessTrig(HaccessTrig haccessTrig) {
        // To persist the pairing, HaccessTrig.setHaccess must also be called, because the join
        // column belongs to that side.
        this.haccessTrig = haccessTrig;
    }

    public String getPackage1() {
        return package1;
    }

    public void setPackage1(String package1) {
        this.package1 = package1;
    }

    public Pdesc getPdesc() {
        return pdesc;
    }

    // On flush, the Pdesc's cod is written to the pdesc column.
    public void setPdesc(Pdesc pdesc) {
        this.pdesc = pdesc;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash stays 0 while id is null and changes once the insert assigns a key.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Haccess)) {
            return false;
        }
        Haccess other = (Haccess) object;
        // Haccess rows with the same id are equal whatever their qty or links, and two unsaved
        // rows with null ids are equal too.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Haccess[ id=" + id + " ]";
    }
}
