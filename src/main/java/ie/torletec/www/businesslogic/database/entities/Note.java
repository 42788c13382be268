/*
 * Maps one row of the note table to a JPA entity keyed by an embedded composite key of two
 * integers (NotePK). Each row also has an optional text of up to 60 characters and an optional
 * counter. The named queries reach the key parts through notePK.seq and notePK.lin. Equality and
 * hashing delegate to the key, so txt and counter never affect them.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "note")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Note.findAll", query = "SELECT n FROM Note n"),
    @NamedQuery(name = "Note.findBySeq", query = "SELECT n FROM Note n WHERE n.notePK.seq = :seq"),
    @NamedQuery(name = "Note.findByLin", query = "SELECT n FROM Note n WHERE n.notePK.lin = :lin"),
    @NamedQuery(name = "Note.findByTxt", query = "SELECT n FROM Note n WHERE n.txt = :txt"),
    @NamedQuery(name = "Note.findByCounter", query = "SELECT n FROM Note n WHERE n.counter = :counter")})
public class Note implements Serializable {
    private static final long serialVersionUID = 1L;
    // The two key columns are mapped inside NotePK. A key must be set before persisting, either
    // through a constructor or through setNotePK.
    @EmbeddedId
    protected NotePK notePK;
    @Size(max = 60)
    @Column(name = "txt")
    private String txt;
    @Column(name = "counter")
    private Integer counter;

    public Note() {
    }

    public Note(NotePK notePK) {
        this.notePK = notePK;
    }

    // Builds the key from its two parts, so new Note(3, 5) equals any other Note whose key has seq
    // 3 and lin 5.
    public Note(int seq, int lin) {
        this.notePK = new NotePK(seq, lin);
    }

    public NotePK getNotePK() {
        return notePK;
    }

    public void setNotePK(NotePK notePK) {
        this.notePK = notePK;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public Integer getCounter() {
        return counter;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    // Delegates to NotePK.hashCode, which gives seq + lin, or gives 0 when no key is set.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (notePK != null ? notePK.hashCode() : 0);
        return hash;
    }

    // A null argument or another type gives false, and two Notes that both have no key are equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Note)) {
            return false;
        }
        Note other = (Note) object;
        if ((this.notePK == null && other.notePK != null) || (this.notePK != null && !this.notePK.equals(other.notePK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.Note[ notePK=" + notePK + " ]";
    }
    
}
