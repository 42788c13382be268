/*
 * Maps the action_to_service_enquiry_type_actions_template_map table, holding only the
 * identity-generated id. Equality, hashing and the text form all rest on that id, so two instances
 * count as the same row only when their ids match, or when both are unsaved.
 */
package ie.torletec.www.jemser.database.entities;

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
 * JPA entity for table action_to_service_enquiry_type_actions_template_map.
 */
@Entity
@Table(name = "action_to_service_enquiry_type_actions_template_map")
@XmlRootElement
@NamedQueries({
    // Returns every row of the table, in no set order.
    @NamedQuery(name = "ActionToServiceEnquiryTypeActionsTemplateMap.findAll", query = "SELECT a FROM ActionToServiceEnquiryTypeActionsTemplateMap a")})
public class ActionToServiceEnquiryTypeActionsTemplateMap implements Serializable {

    private static final long serialVersionUID = 1L;
    // Filled in by the database on insert, so it is null on an instance that has not been
    // persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;

    public ActionToServiceEnquiryTypeActionsTemplateMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // Gives 0 for an unsaved instance and the Integer hash after saving, so the value changes once
    // the id is assigned.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ActionToServiceEnquiryTypeActionsTemplateMap)) {
            return false;
        }
        ActionToServiceEnquiryTypeActionsTemplateMap other = (ActionToServiceEnquiryTypeActionsTemplateMap) object;
        // Two instances with null ids are equal, and null never matches a set id. For example, ids
        // 7 and 7 are equal, while null and 7 are not.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the id only, printing "null" before the instance is saved.
        return "ie.torletec.www.jemser.database.entities.ActionToServiceEnquiryTypeActionsTemplateMap[ id=" + id + " ]";
    }
}
