package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table chdetail.
 */
@Entity
@Table(name = "chdetail")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Chdetail.findAll", query = "SELECT c FROM Chdetail c")})
public class Chdetail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "chdetail_extension")
    private U_Chdetail_chdetailExtension chdetailExtension;
    @Column(name = "contract")
    private Integer contract;
    @Column(name = "date_due_back")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateDueBack;
    @Column(name = "date_from")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateFrom;
    @Column(name = "lin")
    private Integer lin;
    @Column(name = "location")
    private Integer location;
    @Column(name = "notes")
    private Integer notes;
    @Column(name = "override_description")
    private String overrideDescription;
    @Column(name = "package_name")
    private String packageName;
    @Column(name = "package_seq")
    private Integer packageSeq;
    @Column(name = "pdesc")
    private String pdesc;
    @Column(name = "pdesc_bean")
    private U_Chdetail_pdescBean pdescBean;
    @Column(name = "private_note_text")
    private String privateNoteText;
    @Column(name = "qty")
    private Integer qty;
    @Column(name = "reg")
    private String reg;
    @Column(name = "standard_note")
    private String standardNote;
    @Column(name = "time_out")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeOut;
    @Column(name = "week")
    private BigDecimal week;

    public Chdetail() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public U_Chdetail_chdetailExtension getChdetailExtension() {
        return chdetailExtension;
    }

    public void setChdetailExtension(U_Chdetail_chdetailExtension chdetailExtension) {
        this.chdetailExtension = chdetailExtension;
    }

    public Integer getContract() {
        return contract;
    }

    public void setContract(Integer contract) {
        this.contract = contract;
    }

    public Date getDateDueBack() {
        return dateDueBack;
    }

    public void setDateDueBack(Date dateDueBack) {
        this.dateDueBack = dateDueBack;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Integer getLin() {
        return lin;
    }

    public void setLin(Integer lin) {
        this.lin = lin;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public Integer getNotes() {
        return notes;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    public String getOverrideDescription() {
        return overrideDescription;
    }

    public void setOverrideDescription(String overrideDescription) {
        this.overrideDescription = overrideDescription;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getPackageSeq() {
        return packageSeq;
    }

    public void setPackageSeq(Integer packageSeq) {
        this.packageSeq = packageSeq;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public U_Chdetail_pdescBean getPdescBean() {
        return pdescBean;
    }

    public void setPdescBean(U_Chdetail_pdescBean pdescBean) {
        this.pdescBean = pdescBean;
    }

    public String getPrivateNoteText() {
        return privateNoteText;
    }

    public void setPrivateNoteText(String privateNoteText) {
        this.privateNoteText = privateNoteText;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getStandardNote() {
        return standardNote;
    }

    public void setStandardNote(String standardNote) {
        this.standardNote = standardNote;
    }

    public Date getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Date timeOut) {
        this.timeOut = timeOut;
    }

    public BigDecimal getWeek() {
        return week;
    }

    public void setWeek(BigDecimal week) {
        this.week = week;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Chdetail)) {
            return false;
        }
        Chdetail other = (Chdetail) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Chdetail[ id=" + id + " ]";
    }

    public static class U_Chdetail_chdetailExtension {
    }

    public static class U_Chdetail_pdescBean {
    }
}
