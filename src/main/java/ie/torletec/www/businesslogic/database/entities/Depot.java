/*
 * Maps one row of the "depot" table to a JPA entity keyed by the integer cod. It holds descriptive
 * text, address lines, many nullable numeric and single-character columns, and links to a cost
 * centre, two groups of customers and plant status check headers. The named queries let callers
 * look rows up by exact value in each mapped column. Equality and hashing use cod alone. The
 * collection getters are kept out of XML and JSON output, so a serialized Depot carries only its
 * own columns and cost centre.
 */
package ie.torletec.www.businesslogic.database.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "depot")
@XmlRootElement
@NamedQueries({
    // Each query matches one attribute by exact equality, and the parameter name matches the
    // attribute name. The bound value must have the field's type, for example a Character for
    // remote or an Integer for fromSeq. findAll has no filter and returns every row.
    @NamedQuery(name = "Depot.findAll", query = "SELECT d FROM Depot d"),
    @NamedQuery(name = "Depot.findByCod", query = "SELECT d FROM Depot d WHERE d.cod = :cod"),
    @NamedQuery(name = "Depot.findByDescr", query = "SELECT d FROM Depot d WHERE d.descr = :descr"),
    @NamedQuery(name = "Depot.findByInvoicePrefix", query = "SELECT d FROM Depot d WHERE d.invoicePrefix = :invoicePrefix"),
    @NamedQuery(name = "Depot.findByAdd1", query = "SELECT d FROM Depot d WHERE d.add1 = :add1"),
    @NamedQuery(name = "Depot.findByAdd2", query = "SELECT d FROM Depot d WHERE d.add2 = :add2"),
    @NamedQuery(name = "Depot.findByAdd3", query = "SELECT d FROM Depot d WHERE d.add3 = :add3"),
    @NamedQuery(name = "Depot.findByAdd4", query = "SELECT d FROM Depot d WHERE d.add4 = :add4"),
    @NamedQuery(name = "Depot.findByCashInvoiceNo", query = "SELECT d FROM Depot d WHERE d.cashInvoiceNo = :cashInvoiceNo"),
    @NamedQuery(name = "Depot.findByContractNo", query = "SELECT d FROM Depot d WHERE d.contractNo = :contractNo"),
    @NamedQuery(name = "Depot.findByReturnNo", query = "SELECT d FROM Depot d WHERE d.returnNo = :returnNo"),
    @NamedQuery(name = "Depot.findByDeliveryNo", query = "SELECT d FROM Depot d WHERE d.deliveryNo = :deliveryNo"),
    @NamedQuery(name = "Depot.findByExchangeNo", query = "SELECT d FROM Depot d WHERE d.exchangeNo = :exchangeNo"),
    @NamedQuery(name = "Depot.findByAdjustmentNo", query = "SELECT d FROM Depot d WHERE d.adjustmentNo = :adjustmentNo"),
    @NamedQuery(name = "Depot.findByRemote", query = "SELECT d FROM Depot d WHERE d.remote = :remote"),
    @NamedQuery(name = "Depot.findByRemotePrefix", query = "SELECT d FROM Depot d WHERE d.remotePrefix = :remotePrefix"),
    @NamedQuery(name = "Depot.findByFromSeq", query = "SELECT d FROM Depot d WHERE d.fromSeq = :fromSeq"),
    @NamedQuery(name = "Depot.findByToSeq", query = "SELECT d FROM Depot d WHERE d.toSeq = :toSeq"),
    @NamedQuery(name = "Depot.findByRemoteMachine", query = "SELECT d FROM Depot d WHERE d.remoteMachine = :remoteMachine"),
    @NamedQuery(name = "Depot.findByInvoiceNo", query = "SELECT d FROM Depot d WHERE d.invoiceNo = :invoiceNo"),
    @NamedQuery(name = "Depot.findByCrnoteNo", query = "SELECT d FROM Depot d WHERE d.crnoteNo = :crnoteNo"),
    @NamedQuery(name = "Depot.findByTransferNo", query = "SELECT d FROM Depot d WHERE d.transferNo = :transferNo"),
    @NamedQuery(name = "Depot.findByDefaultCash", query = "SELECT d FROM Depot d WHERE d.defaultCash = :defaultCash"),
    @NamedQuery(name = "Depot.findByPhone", query = "SELECT d FROM Depot d WHERE d.phone = :phone"),
    @NamedQuery(name = "Depot.findByFax", query = "SELECT d FROM Depot d WHERE d.fax = :fax"),
    @NamedQuery(name = "Depot.findByDevName", query = "SELECT d FROM Depot d WHERE d.devName = :devName"),
    @NamedQuery(name = "Depot.findByUnloadInfo", query = "SELECT d FROM Depot d WHERE d.unloadInfo = :unloadInfo")})
public class Depot implements Serializable {
    // A primitive int, so a new Depot holds 0 here until setAcdepot is called, and a NULL column
    // cannot be shown as null.
    @Basic(optional = false)
    @NotNull
    @Column(name = "acdepot")
    private int acdepot;
    // Inverse side of the link: PlantStatusCheckHdr.location owns the foreign key, so changing
    // only this collection writes nothing. No cascade is set, so persisting or removing a Depot
    // does not reach these headers.
    @OneToMany(mappedBy = "location")
    private Collection<PlantStatusCheckHdr> plantStatusCheckHdrCollection;

    private static final long serialVersionUID = 1L;
    // The primary key has no generated value, so the caller must set cod before persisting. equals
    // and hashCode depend on it, so it should not change once the entity is in a hashed
    // collection.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "cod")
    private Integer cod;
    // The @Size limits are checked only when Bean Validation runs, for example on persist; a
    // 21-character descr is then rejected.
    @Size(max = 20)
    @Column(name = "descr")
    private String descr;
    @Size(max = 2)
    @Column(name = "invoice_prefix")
    private String invoicePrefix;
    @Size(max = 30)
    @Column(name = "add1")
    private String add1;
    @Size(max = 30)
    @Column(name = "add2")
    private String add2;
    @Size(max = 30)
    @Column(name = "add3")
    private String add3;
    @Size(max = 30)
    @Column(name = "add4")
    private String add4;
    // The counter columns use boxed Integer so a NULL column stays null rather than 0. Callers
    // that unbox them must check for null first.
    @Column(name = "cash_invoice_no")
    private Integer cashInvoiceNo;
    @Column(name = "contract_no")
    private Integer contractNo;
    @Column(name = "return_no")
    private Integer returnNo;
    @Column(name = "delivery_no")
    private Integer deliveryNo;
    @Column(name = "exchange_no")
    private Integer exchangeNo;
    @Column(name = "adjustment_no")
    private Integer adjustmentNo;
    // A single-character column; null stands for NULL in the database.
    @Column(name = "remote")
    private Character remote;
    @Size(max = 4)
    @Column(name = "remote_prefix")
    private String remotePrefix;
    // Nothing in this class relates fromSeq to toSeq; any ordering between them is left to
    // callers.
    @Column(name = "from_seq")
    private Integer fromSeq;
    @Column(name = "to_seq")
    private Integer toSeq;
    @Column(name = "remote_machine")
    private Character remoteMachine;
    @Column(name = "invoice_no")
    private Integer invoiceNo;
    @Column(name = "crnote_no")
    private Integer crnoteNo;
    @Column(name = "transfer_no")
    private Integer transferNo;
    @Size(max = 7)
    @Column(name = "default_cash")
    private String defaultCash;
    @Size(max = 15)
    @Column(name = "phone")
    private String phone;
    @Size(max = 15)
    @Column(name = "fax")
    private String fax;
    @Size(max = 14)
    @Column(name = "dev_name")
    private String devName;
    @Column(name = "unload_info")
    private Character unloadInfo;
    // Owning side of the many-to-one: the cost_centre column stores the referenced Ccentre's cod,
    // so setting costCentre and then merging changes that column.
    @JoinColumn(name = "cost_centre", referencedColumnName = "cod")
    @ManyToOne
    private Ccentre costCentre;
    // Cascade ALL carries persist, merge, remove, refresh and detach from this Depot to each Cust
    // in the collection. Removing a Depot through the EntityManager therefore also removes the
    // loaded customers it holds here. Cust.depot owns the key.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "depot")
    private Collection<Cust> custCollection;
    // A second, separate link to Cust through Cust.location, with no cascade; a customer can
    // appear in either collection, both or neither.
    @OneToMany(mappedBy = "location")
    private Collection<Cust> custCollection1;

    // JPA needs a public or protected no-argument constructor to build instances when it loads
    // rows.
    public Depot() {
    }

    // Sets only the key. Every reference field starts null and acdepot starts at 0, which suits a
    // lookup or reference object.
    public Depot(Integer cod) {
        this.cod = cod;
    }

    public Integer getCod() {
        return cod;
    }

    public void setCod(Integer cod) {
        this.cod = cod;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getInvoicePrefix() {
        return invoicePrefix;
    }

    public void setInvoicePrefix(String invoicePrefix) {
        this.invoicePrefix = invoicePrefix;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAdd3() {
        return add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public String getAdd4() {
        return add4;
    }

    public void setAdd4(String add4) {
        this.add4 = add4;
    }

    public Integer getCashInvoiceNo() {
        return cashInvoiceNo;
    }

    public void setCashInvoiceNo(Integer cashInvoiceNo) {
        this.cashInvoiceNo = cashInvoiceNo;
    }

    public Integer getContractNo() {
        return contractNo;
    }

    public void setContractNo(Integer contractNo) {
        this.contractNo = contractNo;
    }

    public Integer getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Integer returnNo) {
        this.returnNo = returnNo;
    }

    public Integer getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(Integer deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public Integer getExchangeNo() {
        return exchangeNo;
    }

    public void setExchangeNo(Integer exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public Integer getAdjustmentNo() {
        return adjustmentNo;
    }

    public void setAdjustmentNo(Integer adjustmentNo) {
        this.adjustmentNo = adjustmentNo;
    }

    public Character getRemote() {
        return remote;
    }

    public void setRemote(Character remote) {
        this.remote = remote;
    }

    public String getRemotePrefix() {
        return remotePrefix;
    }

    public void setRemotePrefix(String remotePrefix) {
        this.remotePrefix = remotePrefix;
    }

    public Integer getFromSeq() {
        return fromSeq;
    }

    public void setFromSeq(Integer fromSeq) {
        this.fromSeq = fromSeq;
    }

    public Integer getToSeq() {
        return toSeq;
    }

    public void setToSeq(Integer toSeq) {
        this.toSeq = toSeq;
    }

    public Character getRemoteMachine() {
        return remoteMachine;
    }

    public void setRemoteMachine(Character remoteMachine) {
        this.remoteMachine = remoteMachine;
    }

    public Integer getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(Integer invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public Integer getCrnoteNo() {
        return crnoteNo;
    }

    public void setCrnoteNo(Integer crnoteNo) {
        this.crnoteNo = crnoteNo;
    }

    public Integer getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(Integer transferNo) {
        this.transferNo = transferNo;
    }

    public String getDefaultCash() {
        return defaultCash;
    }

    public void setDefaultCash(String defaultCash) {
        this.defaultCash = defaultCash;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public Character getUnloadInfo() {
        return unloadInfo;
    }

    public void setUnloadInfo(Character unloadInfo) {
        this.unloadInfo = unloadInfo;
    }

    public Ccentre getCostCentre() {
        return costCentre;
    }

    public void setCostCentre(Ccentre costCentre) {
        this.costCentre = costCentre;
    }

    // Kept out of JAXB and Jackson output, so serializing a Depot does not load or write its
    // customers.
    @XmlTransient
    @JsonIgnore
    public Collection<Cust> getCustCollection() {
        return custCollection;
    }

    // Replaces the reference only. Because this is the inverse side, the database link for each
    // customer changes through Cust.depot, not through this collection.
    public void setCustCollection(Collection<Cust> custCollection) {
        this.custCollection = custCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<Cust> getCustCollection1() {
        return custCollection1;
    }

    public void setCustCollection1(Collection<Cust> custCollection1) {
        this.custCollection1 = custCollection1;
    }

    @Override
    public int hashCode() {
        // The hash comes from cod alone, which matches equals. For example, cod 7 gives 7, and a
        // null cod gives 0.
        int hash = 0;
        hash += (cod != null ? cod.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Depot)) {
            return false;
        }
        Depot other = (Depot) object;
        // Two Depots are equal when both cods are null or both hold equal values. So two new
        // instances without a key compare equal, and cod 7 equals any other Depot with cod 7,
        // whatever the other fields hold. A null argument fails the instanceof test and returns
        // false.
        if ((this.cod == null && other.cod != null) || (this.cod != null && !this.cod.equals(other.cod))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key. For example, cod 7 ends in "Depot[ cod=7 ]", and a null key prints
        // "cod=null".
        return "ie.torletec.www.servicecrm.entities.Depot[ cod=" + cod + " ]";
    }

    // Returns the primitive value; never null.
    public int getAcdepot() {
        return acdepot;
    }

    public void setAcdepot(int acdepot) {
        this.acdepot = acdepot;
    }

    // Like the customer getters, this is left out of XML and JSON output. With JPA's default lazy
    // fetching for one-to-many, serializing does not trigger a load of these headers.
    @XmlTransient
    @JsonIgnore
    public Collection<PlantStatusCheckHdr> getPlantStatusCheckHdrCollection() {
        return plantStatusCheckHdrCollection;
    }

    // Replaces the reference only. The owning field PlantStatusCheckHdr.location decides what is
    // stored.
    public void setPlantStatusCheckHdrCollection(Collection<PlantStatusCheckHdr> plantStatusCheckHdrCollection) {
        this.plantStatusCheckHdrCollection = plantStatusCheckHdrCollection;
    }
    
}
