/*
 * A worker row holding a name, a deleted flag and two optional links: a ProductType joined through
 * costing_id and a Supplier joined through supplier_cod. The key is the generated nsuk, which
 * alone decides equality, hashing and the text form.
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
 * JPA entity for table worker.
 */
@Entity
@Table(name = "worker")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Worker.findAll", query = "SELECT w FROM Worker w")})
public class Worker implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // This link references ProductType's nsuk column. It is nullable and loaded eagerly by default
    // as a many-to-one.
    @JoinColumn(name = "costing_id", referencedColumnName = "nsuk")
    @ManyToOne
    private ProductType costingId;
    // The deleted flag is a single nullable Character. This class puts no limit on which character
    // is stored.
    @Column(name = "deleted")
    private Character deleted;
    @Column(name = "name")
    private String name;
    // Supplier is joined on its cod column rather than on an id.
    @JoinColumn(name = "supplier_cod", referencedColumnName = "cod")
    @ManyToOne
    private Supplier supplierCod;

    public Worker() {
    }

    // Sets only the key and leaves every other field null. Such an instance equals any Worker with
    // the same nsuk, since equals compares nsuk only.
    public Worker(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public ProductType getCostingId() {
        return costingId;
    }

    public void setCostingId(ProductType costingId) {
        this.costingId = costingId;
    }

    public Character getDeleted() {
        return deleted;
    }

    public void setDeleted(Character deleted) {
        this.deleted = deleted;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Supplier getSupplierCod() {
        return supplierCod;
    }

    public void setSupplierCod(Supplier supplierCod) {
        this.supplierCod = supplierCod;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the nsuk value, for example 21 for nsuk 21, or 0 while nsuk is null.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Worker)) {
            return false;
        }
        Worker other = (Worker) object;
        // Name, flag and links are not compared, and two Workers that both have a null nsuk are
        // treated as equal.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Worker[ nsuk=" + nsuk + " ]";
    }
}
