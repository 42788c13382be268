/*
 * Maps one row of seqno, which pairs a name string with an integer value under a
 * database-generated id. Only the findAll query is declared, so selecting a row by name needs a
 * query not declared in this class. Equality and hashing use the id, not the name.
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
 * JPA entity for table seqno.
 */
@Entity
@Table(name = "seqno")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Seqno.findAll", query = "SELECT s FROM Seqno s")})
public class Seqno implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The mapping declares no uniqueness on the name, so two rows may share a name with different
    // ids, and equals will treat them as different.
    @Column(name = "seq_name")
    private String seqName;
    // An Integer, so it can be null. Java int arithmetic past 2147483647 wraps to a negative value
    // before anything reaches the column.
    @Column(name = "seq_value")
    private Integer seqValue;

    public Seqno() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSeqName() {
        return seqName;
    }

    public void setSeqName(String seqName) {
        this.seqName = seqName;
    }

    public Integer getSeqValue() {
        return seqValue;
    }

    public void setSeqValue(Integer seqValue) {
        this.seqValue = seqValue;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Seqno)) {
            return false;
        }
        Seqno other = (Seqno) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Seqno[ id=" + id + " ]";
    }
}
