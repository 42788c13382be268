/*
 * Maps the action_type table, with a database-generated Long key and a description, and declares
 * three named queries that select types by key. Two of the queries select by key range. Equality
 * and hashing use the key alone.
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
 * JPA entity for table action_type.
 */
@Entity
@Table(name = "action_type")
@XmlRootElement
@NamedQueries({
    // This query is unfiltered and unordered, unlike the two range queries below.
    @NamedQuery(name = "ActionType.findAll", query = "SELECT a FROM ActionType a"),
    // The service CRM's types are numbered below 1000 (servicecrm ActionTypeDefinitions,
    // ActionTypeFacade); the web diary's kinds are the 1000s and its request states the 90000s
    // (jemser ActionTypeDefinitions), which the diary sets itself.
    @NamedQuery(name = "ActionType.findServiceCRMActionTypes", query = "SELECT a FROM ActionType a WHERE a.id < 1000 ORDER BY a.id"),
    @NamedQuery(name = "ActionType.findWebDiaryActionTypes", query = "SELECT a FROM ActionType a WHERE a.id >= 1000 AND a.id < 90000 ORDER BY a.id")})
public class ActionType implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database assigns the id on insert, so which range query finds a new type depends on the
    // value the database gives it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Long id;
    @Column(name = "description")
    private String description;

    public ActionType() {
    }

    // Creates an instance with only the key set and description left null.
    public ActionType(Long id) {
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
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ActionType)) {
            return false;
        }
        ActionType other = (ActionType) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ActionType[ id=" + id + " ]";
    }
}
