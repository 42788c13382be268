/*
 * Maps a csearch row: a generated id, one word, and the Cust it belongs to through the cust
 * column, which refers to Cust.id. Several rows can point at one customer, each holding one word.
 * Identity rests on the id.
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
 * JPA entity for table csearch.
 */
@Entity
@Table(name = "csearch")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Csearch.findAll", query = "SELECT c FROM Csearch c")})
public class Csearch implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Many csearch rows per Cust; the link is writable and not cascaded, so the Cust must already
    // exist.
    @JoinColumn(name = "cust", referencedColumnName = "id")
    @ManyToOne
    private Cust cust;
    // Stored as given, since nothing in this class trims the word or changes its case.
    @Column(name = "word")
    private String word;

    public Csearch() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Cust getCust() {
        return cust;
    }

    public void setCust(Cust cust) {
        this.cust = cust;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes to the id's value, or 0 before insert.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Csearch)) {
            return false;
        }
        Csearch other = (Csearch) object;
        // Compares ids only, so rows with the same word and customer but different ids are
        // unequal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Csearch[ id=" + id + " ]";
    }
}
