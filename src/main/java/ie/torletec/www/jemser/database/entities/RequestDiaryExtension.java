/*
 * Stores text fields for a diary entry: account code, equipment details, transport details, order
 * number and agreed price, each in its own nullable column. Linking to a request goes through
 * RequestToRequestDiaryExtensionMap, which holds the foreign key; this class keeps no reference
 * back. Equality and hashing depend only on the generated id, never on the text fields, so two
 * extensions with identical text but different ids are distinct.
 */
package ie.torletec.www.jemser.database.entities;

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
 * JPA entity for table request_diary_extension.
 */
@Entity
@Table(name = "request_diary_extension")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "RequestDiaryExtension.findAll", query = "SELECT r FROM RequestDiaryExtension r")})
public class RequestDiaryExtension implements Serializable {

    private static final long serialVersionUID = 1L;
    // Generated by the database; the map entity refers to this row through it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Nullable text column, stored as given.
    @Column(name = "account_code")
    private String accountCode;
    @Column(name = "equipment_details")
    private String equipmentDetails;
    // Held as text rather than a number, so leading zeros and letters are kept.
    @Column(name = "order_number")
    private String orderNumber;
    // Kept as a String, so the price is stored exactly as entered, with no number parsing,
    // rounding or currency handling in this class.
    @Column(name = "price_agreed")
    private String priceAgreed;
    @Column(name = "transport_details")
    private String transportDetails;

    // The only constructor; all fields start null and are filled through setters or by JPA when
    // loading.
    public RequestDiaryExtension() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getEquipmentDetails() {
        return equipmentDetails;
    }

    public void setEquipmentDetails(String equipmentDetails) {
        this.equipmentDetails = equipmentDetails;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPriceAgreed() {
        return priceAgreed;
    }

    public void setPriceAgreed(String priceAgreed) {
        this.priceAgreed = priceAgreed;
    }

    public String getTransportDetails() {
        return transportDetails;
    }

    public void setTransportDetails(String transportDetails) {
        this.transportDetails = transportDetails;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // 0 before insert, then the id's value, for example 30 for id 30.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RequestDiaryExtension)) {
            return false;
        }
        RequestDiaryExtension other = (RequestDiaryExtension) object;
        // Text fields are ignored; only ids decide equality.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.RequestDiaryExtension[ id=" + id + " ]";
    }
}
