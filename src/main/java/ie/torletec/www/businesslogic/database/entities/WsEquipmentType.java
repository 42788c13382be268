/*
 * Holds two plain values, an nsuk integer and a pdesc string, under its own generated id. Neither
 * value is mapped as a relationship, so no other entity is loaded with the row. Equality and
 * hashing use the id only.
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
 * JPA entity for table ws_equipment_type.
 */
@Entity
@Table(name = "ws_equipment_type")
@XmlRootElement
@NamedQueries({
    // The query returns all rows, with no filter or ordering.
    @NamedQuery(name = "WsEquipmentType.findAll", query = "SELECT w FROM WsEquipmentType w")})
public class WsEquipmentType implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Unlike in Team and Worker, nsuk here is an ordinary nullable column, not the key, and
    // nothing in this class checks what it refers to.
    @Column(name = "nsuk")
    private Integer nsuk;
    // Plant description code (pdesc.cod).
    @Column(name = "pdesc")
    private String pdesc;

    public WsEquipmentType() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the id value, or 0 while the id is still null before insert.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof WsEquipmentType)) {
            return false;
        }
        WsEquipmentType other = (WsEquipmentType) object;
        // nsuk and pdesc play no part in this comparison, and two instances whose ids are both
        // null compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsEquipmentType[ id=" + id + " ]";
    }
}
