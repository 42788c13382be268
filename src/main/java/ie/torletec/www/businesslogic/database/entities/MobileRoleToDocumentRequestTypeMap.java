/*
 * Links one mobile role to one document request type, one pairing per row, so a role can hold many
 * types and a type can belong to many roles. Identity rests on the generated id alone: equals,
 * hashCode and toString all read only that field.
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
 * JPA entity for table mobile_role_to_document_request_type_map.
 */
@Entity
@Table(name = "mobile_role_to_document_request_type_map")
@XmlRootElement
@NamedQueries({
    // deleteById removes every row whose mobileRole equals the :mobileRole entity parameter, so
    // one call can clear all of a role's types; as a JPQL bulk delete it runs in the database and
    // does not update map entities already loaded.
    @NamedQuery(name = "MobileRoleToDocumentRequestTypeMap.findAll", query = "SELECT m FROM MobileRoleToDocumentRequestTypeMap m"),
    @NamedQuery(name = "MobileRoleToDocumentRequestTypeMap.deleteById", query = "DELETE FROM MobileRoleToDocumentRequestTypeMap m WHERE m.mobileRole = :mobileRole")})
public class MobileRoleToDocumentRequestTypeMap implements Serializable {

    private static final long serialVersionUID = 1L;
    // Set by the database on insert, so it is null on a new object until the row is written.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @JoinColumn(name = "document_request_type", referencedColumnName = "id")
    @ManyToOne
    private DocumentRequestType documentRequestType;
    // Holds the MobileRole entity; its id is stored in mobile_role_id, the field deleteById
    // filters on.
    @JoinColumn(name = "mobile_role_id", referencedColumnName = "id")
    @ManyToOne
    private MobileRole mobileRole;

    public MobileRoleToDocumentRequestTypeMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public DocumentRequestType getDocumentRequestType() {
        return documentRequestType;
    }

    public void setDocumentRequestType(DocumentRequestType documentRequestType) {
        this.documentRequestType = documentRequestType;
    }

    public MobileRole getMobileRole() {
        return mobileRole;
    }

    public void setMobileRole(MobileRole mobileRole) {
        this.mobileRole = mobileRole;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // For an Integer id the hash is the number itself, so id 42 gives 42, while a null id
        // gives 0; an object hashed before insert changes bucket once its id arrives.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof MobileRoleToDocumentRequestTypeMap)) {
            return false;
        }
        MobileRoleToDocumentRequestTypeMap other = (MobileRoleToDocumentRequestTypeMap) object;
        // Two objects that both still have null ids also count as equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.MobileRoleToDocumentRequestTypeMap[ id=" + id + " ]";
    }
}
