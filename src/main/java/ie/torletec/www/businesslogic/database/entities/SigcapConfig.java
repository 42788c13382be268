/*
 * Holds email settings in one row: a bcc value, a body and a subject leader, each a free-text
 * column. This class does no checking or formatting of them. Identity rests on the generated id,
 * so two instances with the same id are equal even if their email fields differ.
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
 * JPA entity for table sigcap_config.
 */
@Entity
@Table(name = "sigcap_config")
@XmlRootElement
@NamedQueries({
    // The query has no ORDER BY, so when several rows exist their order is up to the database.
    @NamedQuery(name = "SigcapConfig.findAll", query = "SELECT s FROM SigcapConfig s")})
public class SigcapConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // All three email columns are nullable String fields, so a getter returns null where the
    // column is empty.
    @Column(name = "email_bcc")
    private String emailBcc;
    @Column(name = "email_body")
    private String emailBody;
    @Column(name = "email_subject_leader")
    private String emailSubjectLeader;

    public SigcapConfig() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmailBcc() {
        return emailBcc;
    }

    public void setEmailBcc(String emailBcc) {
        this.emailBcc = emailBcc;
    }

    public String getEmailBody() {
        return emailBody;
    }

    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }

    public String getEmailSubjectLeader() {
        return emailSubjectLeader;
    }

    public void setEmailSubjectLeader(String emailSubjectLeader) {
        this.emailSubjectLeader = emailSubjectLeader;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0 and id 5 hashes to 5, so the hash moves once the database assigns
        // the id on insert.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SigcapConfig)) {
            return false;
        }
        SigcapConfig other = (SigcapConfig) object;
        // Two instances whose ids are both null pass this test and are treated as equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Yields the fully qualified class name and the id, for example ...SigcapConfig[ id=1 ].
        return "ie.torletec.www.businesslogic.database.entities.SigcapConfig[ id=" + id + " ]";
    }
}
