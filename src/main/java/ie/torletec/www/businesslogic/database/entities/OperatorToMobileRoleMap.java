/*
 * Pairs an operator with a mobile role, one row per pairing, and findByOperatorId lists the rows
 * of one operator. Identity is the generated id alone.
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
 * JPA entity for table operator_to_mobile_role_map.
 */
@Entity
@Table(name = "operator_to_mobile_role_map")
@XmlRootElement
@NamedQueries({
    // findByOperatorId binds :operator to an Operator entity, matching the operator field; every
    // mapped role of that operator comes back, or an empty list.
    @NamedQuery(name = "OperatorToMobileRoleMap.findAll", query = "SELECT o FROM OperatorToMobileRoleMap o"),
    @NamedQuery(name = "OperatorToMobileRoleMap.findByOperatorId", query = "SELECT o FROM OperatorToMobileRoleMap o WHERE o.operator = :operator")})
public class OperatorToMobileRoleMap implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Holds the MobileRole entity; mobile_role stores its id.
    @JoinColumn(name = "mobile_role", referencedColumnName = "id")
    @ManyToOne
    private MobileRole mobileRole;
    // Joins Operator on cod; the column is named operator like the field.
    @JoinColumn(name = "operator", referencedColumnName = "cod")
    @ManyToOne
    private Operator operator;

    public OperatorToMobileRoleMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public MobileRole getMobileRole() {
        return mobileRole;
    }

    public void setMobileRole(MobileRole mobileRole) {
        this.mobileRole = mobileRole;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the id's value, e.g. 4 for id 4, and 0 while it is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OperatorToMobileRoleMap)) {
            return false;
        }
        OperatorToMobileRoleMap other = (OperatorToMobileRoleMap) object;
        // Two unsaved rows with null ids compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives the full class name with the id, or "id=null" before insert.
        return "ie.torletec.www.businesslogic.database.entities.OperatorToMobileRoleMap[ id=" + id + " ]";
    }
}
