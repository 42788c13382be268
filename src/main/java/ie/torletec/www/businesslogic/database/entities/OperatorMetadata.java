/*
 * Stores one attribute name and value string against an operator, so an operator can carry any
 * number of such settings as rows. The mapping puts no uniqueness on attribute, and identity comes
 * from the generated id alone.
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
 * JPA entity for table operator_metadata.
 */
@Entity
@Table(name = "operator_metadata")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "OperatorMetadata.findAll", query = "SELECT o FROM OperatorMetadata o")})
public class OperatorMetadata implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "attribute")
    private String attribute;
    // Joins Operator on its cod column; foreign_id stores that code.
    @JoinColumn(name = "foreign_id", referencedColumnName = "cod")
    @ManyToOne
    private Operator foreignId;
    // Kept as text; any typing of the value is left to callers.
    @Column(name = "value")
    private String value;

    public OperatorMetadata() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public Operator getForeignId() {
        return foreignId;
    }

    public void setForeignId(Operator foreignId) {
        this.foreignId = foreignId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the id's value, e.g. 8 for id 8, and 0 while it is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OperatorMetadata)) {
            return false;
        }
        OperatorMetadata other = (OperatorMetadata) object;
        // Null ids on both sides count as equal, so two unsaved rows match.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives the full class name with the id, or "id=null" before insert.
        return "ie.torletec.www.businesslogic.database.entities.OperatorMetadata[ id=" + id + " ]";
    }
}
