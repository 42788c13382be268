/*
 * Maps a tender row keyed by a caller-assigned code of one to eight characters, with a
 * description, an integer notes field and an allowDisc flag. Cust and Hrates rows refer to a
 * tender, and both collections here are the inverse side of those links, kept out of XML and JSON
 * output. Equality and hashing use the code only.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
@Table(name = "tender")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Tender.findAll", query = "SELECT t FROM Tender t"),
    @NamedQuery(name = "Tender.findByCod", query = "SELECT t FROM Tender t WHERE t.cod = :cod"),
    @NamedQuery(name = "Tender.findByDescription", query = "SELECT t FROM Tender t WHERE t.description = :description"),
    @NamedQuery(name = "Tender.findByNotes", query = "SELECT t FROM Tender t WHERE t.notes = :notes"),
    @NamedQuery(name = "Tender.findByAllowDisc", query = "SELECT t FROM Tender t WHERE t.allowDisc = :allowDisc")})
public class Tender implements Serializable {
    // Owned by the tender field on Hrates, so changing this collection alone writes nothing to the
    // database.
    @OneToMany(mappedBy = "tender")
    private Collection<Hrates> hratesCollection;
    private static final long serialVersionUID = 1L;
    // Validation rejects null, empty and codes over eight characters: "T1" passes, and "ABCDEFGHI"
    // (nine characters) fails.
    @Id
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 8)
    @Column(name = "cod")
    private String cod;
    @Size(max = 20)
    @Column(name = "description")
    private String description;
    // Held as an Integer, not text, and loads as null when the column is NULL.
    @Column(name = "notes")
    private Integer notes;
    @Column(name = "allow_disc")
    private Character allowDisc;
    // Owned by Cust.tender; set that field on each Cust to link it to this tender.
    @OneToMany(mappedBy = "tender")
    private Collection<Cust> custCollection;

    public Tender() {
    }

    public Tender(String cod) {
        this.cod = cod;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getNotes() {
        return notes;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    public Character getAllowDisc() {
        return allowDisc;
    }

    public void setAllowDisc(Character allowDisc) {
        this.allowDisc = allowDisc;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<Cust> getCustCollection() {
        return custCollection;
    }

    public void setCustCollection(Collection<Cust> custCollection) {
        this.custCollection = custCollection;
    }

    // Hashes the code only, consistent with equals: "AB" gives 2081 (65*31+66), and a null code
    // gives 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (cod != null ? cod.hashCode() : 0);
        return hash;
    }

    // Two tenders with equal codes are equal regardless of description or collections. A null or
    // non-Tender argument gives false.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tender)) {
            return false;
        }
        Tender other = (Tender) object;
        if ((this.cod == null && other.cod != null) || (this.cod != null && !this.cod.equals(other.cod))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.Tender[ cod=" + cod + " ]";
    }

    // Hidden from XML and JSON like the Cust collection, and null on a new Tender until a
    // collection is set.
    @XmlTransient
    @JsonIgnore
    public Collection<Hrates> getHratesCollection() {
        return hratesCollection;
    }

    public void setHratesCollection(Collection<Hrates> hratesCollection) {
        this.hratesCollection = hratesCollection;
    }
    
}
