/*
 * Maps one row of the action_priority table to an object with a database-generated Long key and a
 * text description. Equality and hashing use only the key, so two instances match when their ids
 * are equal or when both ids are still null.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table action_priority.
 */
@Entity
@Table(name = "action_priority")
@XmlRootElement
@NamedQueries({
    // findAll returns every row and has no ORDER BY, so the order of the results is whatever the
    // database yields.
    @NamedQuery(name = "ActionPriority.findAll", query = "SELECT a FROM ActionPriority a")})
public class ActionPriority implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY means the database assigns the id on insert, so a new instance keeps a null id
    // until it is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Long id;
    @Column(name = "description")
    private String description;

    public ActionPriority() {
    }

    // Sets only the key and leaves description null.
    public ActionPriority(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0 and a set id uses the Long hash, so the hash of a new instance
        // changes once the database assigns its id.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ActionPriority)) {
            return false;
        }
        ActionPriority other = (ActionPriority) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ActionPriority[ id=" + id + " ]";
    }
}
