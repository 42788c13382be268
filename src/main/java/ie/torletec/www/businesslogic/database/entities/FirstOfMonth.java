/*
 * Maps each first_of_month row to an object whose only column, date, is also its key. Nothing
 * generates the key, so the caller must set date before persisting. Equality and hashing depend on
 * that date.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table first_of_month.
 */
@Entity
@Table(name = "first_of_month")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "FirstOfMonth.findAll", query = "SELECT f FROM FirstOfMonth f")})
public class FirstOfMonth implements Serializable {

    private static final long serialVersionUID = 1L;
    // There is no @GeneratedValue, so a null date at persist time leaves the entity with no key.
    @Id
    @Basic(optional = false)
    @Column(name = "date")
    private Date date;

    public FirstOfMonth() {
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses Date.hashCode, which is derived from the millisecond time value.
        hash += (date != null ? date.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FirstOfMonth)) {
            return false;
        }
        FirstOfMonth other = (FirstOfMonth) object;
        // Date.equals compares millisecond values, so two dates on the same day but at different
        // times are not equal.
        if ((this.date == null && other.date != null) || (this.date != null && !this.date.equals(other.date))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.FirstOfMonth[ date=" + date + " ]";
    }
}
