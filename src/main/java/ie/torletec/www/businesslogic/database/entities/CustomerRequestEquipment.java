/*
 * Maps each customer_request_equipment row, which joins one request head to one Pdesc row through
 * two foreign-key columns. This class is the owning side of the head's equipment collection, so
 * the head link is written from here. The id is generated on insert, and equality and hashing use
 * only that id.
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
 * JPA entity for table customer_request_equipment.
 */
@Entity
@Table(name = "customer_request_equipment")
@XmlRootElement
@NamedQueries({
    // Returns every equipment row, with no ordering.
    @NamedQuery(name = "CustomerRequestEquipment.findAll", query = "SELECT c FROM CustomerRequestEquipment c")})
public class CustomerRequestEquipment implements Serializable {

    private static final long serialVersionUID = 1L;
    // This is null until insert, when the database supplies it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The head's id value goes into customer_request_head_id; CustomerRequestHead's collection
    // reads this field, so set it here to attach a row to a head.
    @JoinColumn(name = "customer_request_head_id", referencedColumnName = "id")
    @ManyToOne
    private CustomerRequestHead customerRequestHeadId;
    // The referenced row's id column value is stored in pdesc_id.
    @JoinColumn(name = "pdesc_id", referencedColumnName = "id")
    @ManyToOne
    private Pdesc pdescId;

    public CustomerRequestEquipment() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public CustomerRequestHead getCustomerRequestHeadId() {
        return customerRequestHeadId;
    }

    public void setCustomerRequestHeadId(CustomerRequestHead customerRequestHeadId) {
        this.customerRequestHeadId = customerRequestHeadId;
    }

    public Pdesc getPdescId() {
        return pdescId;
    }

    public void setPdescId(Pdesc pdescId) {
        this.pdescId = pdescId;
    }

    // While the id is null the hash is 0, and it shifts after insert.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Two unsaved rows with null ids compare equal, whichever head or Pdesc they point at.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CustomerRequestEquipment)) {
            return false;
        }
        CustomerRequestEquipment other = (CustomerRequestEquipment) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CustomerRequestEquipment[ id=" + id + " ]";
    }
}
