/*
 * Maps one row of scanned_docket_type, an integer code that serves as the primary key and a
 * description. The code is never generated, so callers must set it before persisting. Equality,
 * hashing and the text form use the code alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table scanned_docket_type.
 */
@Entity
@Table(name = "scanned_docket_type")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ScannedDocketType.findAll", query = "SELECT s FROM ScannedDocketType s")})
public class ScannedDocketType implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is named code rather than id, so lookups by primary key use this field.
    @Id
    @Basic(optional = false)
    @Column(name = "code")
    private Integer code;
    @Column(name = "description")
    private String description;

    public ScannedDocketType() {
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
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
        // Code 5 hashes to 5, and a null code hashes to 0.
        hash += (code != null ? code.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ScannedDocketType)) {
            return false;
        }
        ScannedDocketType other = (ScannedDocketType) object;
        // Two instances with the same code are equal whatever their descriptions, so a detached
        // copy with code 5 matches the managed row with code 5.
        if ((this.code == null && other.code != null) || (this.code != null && !this.code.equals(other.code))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ScannedDocketType[ code=" + code + " ]";
    }
}
