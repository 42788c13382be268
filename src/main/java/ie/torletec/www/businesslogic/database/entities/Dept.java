/*
 * Maps each row of the dept table to an object with a database-assigned id and three plain
 * columns: cod, descr and nsuk. Two JPQL queries load every row, one unsorted and one ordered by
 * descr. Equality and hashing use only id, so two instances stand for the same row when their keys
 * match.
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
 * JPA entity for table dept.
 */
@Entity
@Table(name = "dept")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Dept.findAll", query = "SELECT d FROM Dept d"),
    @NamedQuery(name = "Dept.findAllOrderByDescrAsc", query = "SELECT d FROM Dept d ORDER BY d.descr ASC")})
public class Dept implements Serializable {

    private static final long serialVersionUID = 1L;
    // With IDENTITY the database fills id when the row is inserted, so a new Dept has a null id
    // until it is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "cod")
    private String cod;
    @Column(name = "descr")
    private String descr;
    @Column(name = "nsuk")
    private Integer nsuk;

    public Dept() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id adds 0, so every unsaved instance hashes to 0; once the database assigns id 12
        // the hash becomes 12, which moves the object if it already sits in a hash-based set.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Dept)) {
            return false;
        }
        Dept other = (Dept) object;
        // False when exactly one id is null or both are set and differ; two null ids fall through
        // to true. Example: ids 3 and 3 give true, 3 and null give false.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Dept[ id=" + id + " ]";
    }
}
