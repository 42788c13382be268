/*
 * Maps one row of saccess: a package1 string, a quantity, a many-to-one link to a Product, and the
 * inverse side of a one-to-one link to SaccessTrig. The Product link is joined from the product
 * column to the product's cod column. The SaccessTrig link is stored in the saccess_trig table, so
 * this class only reads it. Equality and hashing use the generated id.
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
 * JPA entity for table saccess.
 */
@Entity
@Table(name = "saccess")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Saccess.findAll", query = "SELECT s FROM Saccess s")})
public class Saccess implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "package1")
    private String package1;
    // The sale accessory's product column holds the product's code.
    @JoinColumn(name = "product", referencedColumnName = "cod")
    @ManyToOne
    private Product product;
    // A Double, so the quantity may be fractional or null; nothing here checks its sign or range.
    @Column(name = "qty")
    private Double qty;
    // mappedBy makes SaccessTrig.saccess the owning side. Setting only this field writes nothing,
    // so the trigger row's own saccess field must be set for the link to be stored.
    @OneToOne(mappedBy = "saccess")
    private SaccessTrig saccessTrig;

    public Saccess() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPackage1() {
        return package1;
    }

    public void setPackage1(String package1) {
        this.package1 = package1;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    // This getter is not marked as ignored, while SaccessTrig hides its back link. Serialising a
    // Saccess therefore includes its trigger row without looping back to the Saccess.
    public SaccessTrig getSaccessTrig() {
        return saccessTrig;
    }

    public void setSaccessTrig(SaccessTrig saccessTrig) {
        this.saccessTrig = saccessTrig;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Saccess)) {
            return false;
        }
        Saccess other = (Saccess) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Saccess[ id=" + id + " ]";
    }
}
