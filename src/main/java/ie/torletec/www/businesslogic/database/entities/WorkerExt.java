/*
 * Adds a signature, kept as text, to a Worker through a one-to-one link on the worker's nsuk. Its
 * own generated id, not the linked worker, decides equality, hashing and the text form.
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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table worker_ext.
 */
@Entity
@Table(name = "worker_ext")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "WorkerExt.findAll", query = "SELECT w FROM WorkerExt w")})
public class WorkerExt implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The signature is held as a plain String, and this class neither encodes nor decodes it.
    @Column(name = "signature_base64")
    private String signatureBase64;
    // The link is owned from this side: the worker column in this table holds it, and Worker has
    // no field pointing back. One-to-one fetching is eager by default.
    @JoinColumn(name = "worker", referencedColumnName = "nsuk")
    @OneToOne
    private Worker worker;

    public WorkerExt() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSignatureBase64() {
        return signatureBase64;
    }

    public void setSignatureBase64(String signatureBase64) {
        this.signatureBase64 = signatureBase64;
    }

    public Worker getWorker() {
        return worker;
    }

    public void setWorker(Worker worker) {
        this.worker = worker;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0 and id 4 hashes to 4, so the hash shifts when the insert assigns
        // the id.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof WorkerExt)) {
            return false;
        }
        WorkerExt other = (WorkerExt) object;
        // Two WorkerExt instances linked to the same Worker but with different ids are not equal.
        // Two that both have a null id are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WorkerExt[ id=" + id + " ]";
    }
}
