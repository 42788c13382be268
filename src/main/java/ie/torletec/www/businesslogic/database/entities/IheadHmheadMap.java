/*
 * Maps one row of the ihead_hmhead_map table to a JPA entity that can also be marshalled as an XML
 * root element. It keeps three required int columns and two nullable Integer columns, and turns
 * return_reason_id into a ReturnReason object through a many-to-one join on that table's nsuk
 * column. The named queries each filter on one column by equality, and identity comes only from
 * the generated nsuk key.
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
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "ihead_hmhead_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "IheadHmheadMap.findAll", query = "SELECT i FROM IheadHmheadMap i"),
    @NamedQuery(name = "IheadHmheadMap.findByNsuk", query = "SELECT i FROM IheadHmheadMap i WHERE i.nsuk = :nsuk"),
    @NamedQuery(name = "IheadHmheadMap.findByDocType", query = "SELECT i FROM IheadHmheadMap i WHERE i.docType = :docType"),
    @NamedQuery(name = "IheadHmheadMap.findByDocNumber", query = "SELECT i FROM IheadHmheadMap i WHERE i.docNumber = :docNumber"),
    @NamedQuery(name = "IheadHmheadMap.findByLocation", query = "SELECT i FROM IheadHmheadMap i WHERE i.location = :location"),
    @NamedQuery(name = "IheadHmheadMap.findByInvoiceId", query = "SELECT i FROM IheadHmheadMap i WHERE i.invoiceId = :invoiceId"),
    @NamedQuery(name = "IheadHmheadMap.findByCreditNoteId", query = "SELECT i FROM IheadHmheadMap i WHERE i.creditNoteId = :creditNoteId")})
public class IheadHmheadMap implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until inserted, when the identity column assigns it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // An int here, unlike the String docType on Ihead, so comparing the two needs a conversion by
    // the caller.
    @Basic(optional = false)
    @NotNull
    @Column(name = "doc_type")
    private int docType;
    @Basic(optional = false)
    @NotNull
    @Column(name = "doc_number")
    private int docNumber;
    @Basic(optional = false)
    @NotNull
    @Column(name = "location")
    private int location;
    // Stored as bare nullable Integers rather than joins, so they are not resolved to entities
    // here.
    @Column(name = "invoice_id")
    private Integer invoiceId;
    @Column(name = "credit_note_id")
    private Integer creditNoteId;
    // Despite the Id suffix this field holds the loaded ReturnReason entity; the raw key lives in
    // the return_reason_id column and may be null, which the default optional many-to-one allows.
    @JoinColumn(name = "return_reason_id", referencedColumnName = "nsuk")
    @ManyToOne
    private ReturnReason returnReasonId;

    public IheadHmheadMap() {
    }

    public IheadHmheadMap(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets the key and the three columns marked optional = false, leaving the nullable columns and
    // the return reason unset.
    public IheadHmheadMap(Integer nsuk, int docType, int docNumber, int location) {
        this.nsuk = nsuk;
        this.docType = docType;
        this.docNumber = docNumber;
        this.location = location;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public int getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(int docNumber) {
        this.docNumber = docNumber;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public Integer getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Integer invoiceId) {
        this.invoiceId = invoiceId;
    }

    public Integer getCreditNoteId() {
        return creditNoteId;
    }

    public void setCreditNoteId(Integer creditNoteId) {
        this.creditNoteId = creditNoteId;
    }

    public ReturnReason getReturnReasonId() {
        return returnReasonId;
    }

    public void setReturnReasonId(ReturnReason returnReasonId) {
        this.returnReasonId = returnReasonId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is nsuk's value, so 9 gives 9, and null gives 0.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof IheadHmheadMap)) {
            return false;
        }
        // Equal exactly when both nsuk values are equal or both are null.
        IheadHmheadMap other = (IheadHmheadMap) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.IheadHmheadMap[ nsuk=" + nsuk + " ]";
    }
    
}
