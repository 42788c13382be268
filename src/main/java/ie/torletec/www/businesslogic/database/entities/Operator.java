/*
 * Maps rows of the operator table to a JPA entity keyed by an integer cod that the caller assigns,
 * since no generator is declared. It holds login, status and contact columns, plus the inverse
 * side of many one-to-many links whose foreign keys live in other entities. Named queries look
 * operators up by a single column each. The persistence provider fills the relation collections
 * from the child entities' owning fields, and their getters keep them out of XML and JSON output.
 * Equality and hashing depend on cod alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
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

/**
 * Cacheable(false) keeps operator instances out of the JPA shared cache, so each new persistence
 * context reads them from the database.
 */
@Entity
@Table(name = "operator")
@XmlRootElement
@Cacheable(false)
@NamedQueries(
{
    // Each query binds one named parameter and compares it for equality, so a lookup by username
    // or email returns a list that can be empty or hold several rows unless the column is unique
    // in the database. In findAllOrderByCodDesc the first row carries the highest cod.
    @NamedQuery(name = "Operator.findAll", query = "SELECT o FROM Operator o"),        
    @NamedQuery(name = "Operator.findAllOrderByCodDesc", query = "SELECT o FROM Operator o order by o.cod desc "),
    @NamedQuery(name = "Operator.findByCod", query = "SELECT o FROM Operator o WHERE o.cod = :cod"),
    @NamedQuery(name = "Operator.findByUsername", query = "SELECT o FROM Operator o WHERE o.username = :username"),
    @NamedQuery(name = "Operator.findByPswd", query = "SELECT o FROM Operator o WHERE o.pswd = :pswd"),
    @NamedQuery(name = "Operator.findByActive", query = "SELECT o FROM Operator o WHERE o.active = :active"),
    @NamedQuery(name = "Operator.findBySysout", query = "SELECT o FROM Operator o WHERE o.sysout = :sysout"),
    @NamedQuery(name = "Operator.findByAuthority", query = "SELECT o FROM Operator o WHERE o.authority = :authority"),
    @NamedQuery(name = "Operator.findByEmail", query = "SELECT o FROM Operator o WHERE o.email = :email")
})
public class Operator implements Serializable
{       
    // CascadeType.ALL means persisting, merging or removing an operator is passed on to the
    // PlantStatusCheckHdr rows in this collection. The collections declared without cascade must
    // be saved and removed on their own.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "operator")
    private Collection<PlantStatusCheckHdr> plantStatusCheckHdrCollection;

    @OneToMany(mappedBy = "operator")
    private Collection<StockCountZone> stockCountZoneCollection;

    @OneToMany(mappedBy = "operator")
    private Collection<CumulativeStockCount> cumulativeStockCountCollection;

    // Unlike the other links, the owning field on OperatorMetadata is named foreignId, and
    // mappedBy has to match that field name exactly.
    @OneToMany(mappedBy = "foreignId")
    private Collection<OperatorMetadata> operatorMetadataCollection;

    @OneToMany(mappedBy = "operator")
    private Collection<QRental> qRentalCollection;

    @OneToMany(mappedBy = "operator")
    private Collection<QDisposal> qDisposalCollection;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "operator")
    private Collection<QSale> qSaleCollection;

    // Two collections of Action point back here through different owning fields: this one through
    // actor, and actionCollection through createdBy. The same Action can therefore appear in both.
    @OneToMany(mappedBy = "actor")
    private Collection<Action> actionActorCollection;

    // Cascades every operation like plantStatusCheckHdrCollection and qSaleCollection. Role
    // mappings added here are saved together with the operator.
    @OneToMany(mappedBy = "operator", cascade = CascadeType.ALL)
    private Collection<OperatorToMobileRoleMap> operatorToMobileRoleMap;
    
    @OneToMany(mappedBy = "createdBy")
    private Collection<Action> actionCollection;
    
    private static final long serialVersionUID = 1L;
    // cod is the primary key and must be set before persist. Bean validation rejects a null value
    // when it is active.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "cod")
    private Integer cod;
    // When bean validation runs on persist or update, a username longer than 30 characters fails
    // validation. The same applies to an email longer than 255 characters.
    @Size(max = 30)
    @Column(name = "username")
    private String username;
    @Column(name = "pswd")
    private String pswd;
    @Column(name = "active")
    private Character active;
    @Column(name = "sysout")
    private Short sysout;
    @Column(name = "authority")
    private Character authority;
    @Size(max = 255)
    @Column(name = "email")
    private String email;
    
    @OneToMany(mappedBy = "operatorId")
    private Collection<OperatorToAndroidDeviceMap> operatorToAndroidDeviceMapCollection;
    
    @OneToMany(mappedBy = "operatorId")
    private Collection<ActeeMap> acteeMapCollection;
    
    @OneToMany(mappedBy = "operator")
    private Collection<Cust> custCollection;
   
    
    // JPA needs this no-argument constructor to build instances when it loads rows.
    public Operator()
    {
    }

    // Builds an operator that carries only its key. Equality and hashing depend on cod alone, so
    // it equals a fully loaded operator with the same cod.
    public Operator(Integer cod)
    {
        this.cod = cod;
    }

    public Integer getCod()
    {
        return cod;
    }

    public void setCod(Integer cod)
    {
        this.cod = cod;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getPswd()
    {
        return pswd;
    }

    public void setPswd(String pswd)
    {
        this.pswd = pswd;
    }

    public Character getActive()
    {
        return active;
    }

    public void setActive(Character active)
    {
        this.active = active;
    }

    public Short getSysout()
    {
        return sysout;
    }

    public void setSysout(Short sysout)
    {
        this.sysout = sysout;
    }

    public Character getAuthority()
    {
        return authority;
    }

    public void setAuthority(Character authority)
    {
        this.authority = authority;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    
    // XmlTransient and JsonIgnore on the getter leave the collection out of serialized output.
    // Each child maps back to its operator, so serializing the collection would lead back to the
    // operator again. It would also touch the lazy association.
    @XmlTransient
    @JsonIgnore
    public Collection<OperatorToAndroidDeviceMap> getOperatorToAndroidDeviceMapCollection()
    {
        return operatorToAndroidDeviceMapCollection;
    }

    public void setOperatorToAndroidDeviceMapCollection(Collection<OperatorToAndroidDeviceMap> operatorToAndroidDeviceMapCollection)
    {
        this.operatorToAndroidDeviceMapCollection = operatorToAndroidDeviceMapCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<ActeeMap> getActeeMapCollection()
    {
        return acteeMapCollection;
    }

    public void setActeeMapCollection(Collection<ActeeMap> acteeMapCollection)
    {
        this.acteeMapCollection = acteeMapCollection;
    }
    
    @XmlTransient
    @JsonIgnore
    public Collection<Cust> getCustCollection()
    {
        return custCollection;
    }

    public void setCustCollection(Collection<Cust> custCollection)
    {
        this.custCollection = custCollection;
    }
    
    // Adds the Integer hash to 0. For Integer this is the value itself, so cod 7 hashes to 7 and a
    // null cod hashes to 0.
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (cod != null ? cod.hashCode() : 0);
        return hash;
    }

    // Compares by cod only. Any object that is not an Operator, null included, gives false.
    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Operator))
        {
            return false;
        }
        Operator other = (Operator) object;
        // Trace: this.cod 5 and other.cod 5 pass both tests and give true, while 5 against null
        // fails the second test and gives false. When both cods are null, neither condition holds,
        // so the result is true.
        if ((this.cod == null && other.cod != null) || (this.cod != null && !this.cod.equals(other.cod)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "ie.torletec.www.servicecrm.entities.Operator[ cod=" + cod + " ]";
    }

    @XmlTransient
    @JsonIgnore
    public Collection<Action> getActionCollection()
    {
        return actionCollection;
    }

    public void setActionCollection(Collection<Action> actionCollection)
    {
        this.actionCollection = actionCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<Action> getActionActorCollection()
    {
        return actionActorCollection;
    }

    public void setActionActorCollection(Collection<Action> actionActorCollection)
    {
        this.actionActorCollection = actionActorCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<QRental> getQRentalCollection()
    {
        return qRentalCollection;
    }

    public void setQRentalCollection(Collection<QRental> qRentalCollection)
    {
        this.qRentalCollection = qRentalCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<QDisposal> getQDisposalCollection()
    {
        return qDisposalCollection;
    }

    public void setQDisposalCollection(Collection<QDisposal> qDisposalCollection)
    {
        this.qDisposalCollection = qDisposalCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<QSale> getQSaleCollection()
    {
        return qSaleCollection;
    }

    public void setQSaleCollection(Collection<QSale> qSaleCollection)
    {
        this.qSaleCollection = qSaleCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<OperatorMetadata> getOperatorMetadataCollection()
    {
        return operatorMetadataCollection;
    }

    public void setOperatorMetadataCollection(Collection<OperatorMetadata> operatorMetadataCollection)
    {
        this.operatorMetadataCollection = operatorMetadataCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<CumulativeStockCount> getCumulativeStockCountCollection()
    {
        return cumulativeStockCountCollection;
    }

    public void setCumulativeStockCountCollection(Collection<CumulativeStockCount> cumulativeStockCountCollection)
    {
        this.cumulativeStockCountCollection = cumulativeStockCountCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<StockCountZone> getStockCountZoneCollection()
    {
        return stockCountZoneCollection;
    }

    public void setStockCountZoneCollection(Collection<StockCountZone> stockCountZoneCollection)
    {
        this.stockCountZoneCollection = stockCountZoneCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<PlantStatusCheckHdr> getPlantStatusCheckHdrCollection()
    {
        return plantStatusCheckHdrCollection;
    }

    public void setPlantStatusCheckHdrCollection(Collection<PlantStatusCheckHdr> plantStatusCheckHdrCollection)
    {
        this.plantStatusCheckHdrCollection = plantStatusCheckHdrCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<OperatorToMobileRoleMap> getOperatorToMobileRoleMap()
    {
        return operatorToMobileRoleMap;
    }

    public void setOperatorToMobileRoleMap(Collection<OperatorToMobileRoleMap> operatorToMobileRoleMap)
    {
        this.operatorToMobileRoleMap = operatorToMobileRoleMap;
    }
    
}
