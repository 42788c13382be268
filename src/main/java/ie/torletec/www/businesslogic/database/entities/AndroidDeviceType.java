/*
 * Maps one row of the android_device_type table to a JPA entity. Each row holds a description,
 * four decimal signature settings (scale percent, rotation degrees, absolute x and absolute y) and
 * the devices that refer to it. The named queries look rows up by id or by an exact match on one
 * column, and callers bind the parameter named after that field. Identity rests only on the
 * database-generated id, which both hashCode and equals read.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
@Table(name = "android_device_type")
@XmlRootElement
@NamedQueries({
  // Each query compares with =, so a BigDecimal lookup matches only rows equal to the bound value,
  // and a null parameter matches no row under SQL comparison rules.
  @NamedQuery(name = "AndroidDeviceType.findAll", query = "SELECT a FROM AndroidDeviceType a")
  , @NamedQuery(name = "AndroidDeviceType.findById", query = "SELECT a FROM AndroidDeviceType a WHERE a.id = :id")
  , @NamedQuery(name = "AndroidDeviceType.findByDescription", query = "SELECT a FROM AndroidDeviceType a WHERE a.description = :description")
  , @NamedQuery(name = "AndroidDeviceType.findBySignaturescalepercent", query = "SELECT a FROM AndroidDeviceType a WHERE a.signaturescalepercent = :signaturescalepercent")
  , @NamedQuery(name = "AndroidDeviceType.findBySignaturerotationdegrees", query = "SELECT a FROM AndroidDeviceType a WHERE a.signaturerotationdegrees = :signaturerotationdegrees")
  , @NamedQuery(name = "AndroidDeviceType.findBySignatureabsolutex", query = "SELECT a FROM AndroidDeviceType a WHERE a.signatureabsolutex = :signatureabsolutex")
  , @NamedQuery(name = "AndroidDeviceType.findBySignatureabsolutey", query = "SELECT a FROM AndroidDeviceType a WHERE a.signatureabsolutey = :signatureabsolutey")})
public class AndroidDeviceType implements Serializable {
  private static final long serialVersionUID = 1L;
  // The database assigns the key on insert, so id stays null on a new instance until the provider
  // writes the generated value back.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Basic(optional = false)
  @Column(name = "id")
  private Integer id;
  // The limit equals Integer.MAX_VALUE, so bean validation puts no practical bound on the length.
  @Size(max = 2147483647)
  @Column(name = "description")
  private String description;
  @Column(name = "signaturescalepercent")
  private BigDecimal signaturescalepercent;
  @Column(name = "signaturerotationdegrees")
  private BigDecimal signaturerotationdegrees;
  @Column(name = "signatureabsolutex")
  private BigDecimal signatureabsolutex;
  @Column(name = "signatureabsolutey")
  private BigDecimal signatureabsolutey;
  // AndroidDevice owns the link through its androidDeviceTypeId field. With CascadeType.ALL,
  // persisting, merging or removing this type applies the same operation to every device in the
  // collection.
  @OneToMany(cascade = CascadeType.ALL, mappedBy = "androidDeviceTypeId")
  private Collection<AndroidDevice> androidDeviceCollection;

  public AndroidDeviceType() {
  }

  // Builds an instance that carries only a key, which is enough for equals and hashCode to treat
  // it as that row.
  public AndroidDeviceType(Integer id) {
    this.id = id;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public BigDecimal getSignaturescalepercent() {
    return signaturescalepercent;
  }

  public void setSignaturescalepercent(BigDecimal signaturescalepercent) {
    this.signaturescalepercent = signaturescalepercent;
  }

  public BigDecimal getSignaturerotationdegrees() {
    return signaturerotationdegrees;
  }

  public void setSignaturerotationdegrees(BigDecimal signaturerotationdegrees) {
    this.signaturerotationdegrees = signaturerotationdegrees;
  }

  public BigDecimal getSignatureabsolutex() {
    return signatureabsolutex;
  }

  public void setSignatureabsolutex(BigDecimal signatureabsolutex) {
    this.signatureabsolutex = signatureabsolutex;
  }

  public BigDecimal getSignatureabsolutey() {
    return signatureabsolutey;
  }

  public void setSignatureabsolutey(BigDecimal signatureabsolutey) {
    this.signatureabsolutey = signatureabsolutey;
  }

  // XML and JSON serialization both skip the devices, so a serialized type carries only its own
  // columns.
  @XmlTransient
  @JsonIgnore
  public Collection<AndroidDevice> getAndroidDeviceCollection() {
    return androidDeviceCollection;
  }

  public void setAndroidDeviceCollection(Collection<AndroidDevice> androidDeviceCollection) {
    this.androidDeviceCollection = androidDeviceCollection;
  }

  @Override
  public int hashCode() {
    // Only id feeds the hash, which keeps it consistent with equals. An instance without an id
    // hashes to 0, so a hash-based set that holds it before persist may not find it once the id is
    // assigned.
    int hash = 0;
    hash += (id != null ? id.hashCode() : 0);
    return hash;
  }

  @Override
  public boolean equals(Object object) {
    // TODO: Warning - this method won't work in the case the id fields are not set
    if (!(object instanceof AndroidDeviceType)) {
      return false;
    }
    AndroidDeviceType other = (AndroidDeviceType) object;
    // Returns false for a null id against a set one, or for two different ids. Equal ids, or ids
    // that are both null, fall through to true.
    if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "ie.torletec.www.servicecrm.entities.AndroidDeviceType[ id=" + id + " ]";
  }
  
}
