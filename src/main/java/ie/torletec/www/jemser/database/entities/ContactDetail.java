/*
 * Stores one contact detail as text in detail_data, classified by a many-to-one
 * ContactDetailCategory, in table contact_detail; the generated id alone drives equality, hashing
 * and toString.
 */
package ie.torletec.www.jemser.database.entities;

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
 * JPA entity for table contact_detail.
 */
@Entity
@Table(name = "contact_detail")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ContactDetail.findAll", query = "SELECT c FROM ContactDetail c")})
public class ContactDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Holds the category entity itself, whose id is written to contact_detail_category_id; many
    // details can share one category.
    @JoinColumn(name = "contact_detail_category_id", referencedColumnName = "id")
    @ManyToOne
    private ContactDetailCategory contactDetailCategoryId;
    // This is an unconstrained string in this mapping, and the entity does no checking, so
    // detail_data holds whatever value the caller set, null included.
    @Column(name = "detail_data")
    private String detailData;

    public ContactDetail() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ContactDetailCategory getContactDetailCategoryId() {
        return contactDetailCategoryId;
    }

    public void setContactDetailCategoryId(ContactDetailCategory contactDetailCategoryId) {
        this.contactDetailCategoryId = contactDetailCategoryId;
    }

    public String getDetailData() {
        return detailData;
    }

    public void setDetailData(String detailData) {
        this.detailData = detailData;
    }

    // The hash is 0 for an unsaved detail and the id's hash afterwards, so it shifts when the
    // insert assigns the key.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ContactDetail)) {
            return false;
        }
        ContactDetail other = (ContactDetail) object;
        // Two details are equal when both ids are null or both ids match; the category and the
        // text play no part.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.ContactDetail[ id=" + id + " ]";
    }
}
