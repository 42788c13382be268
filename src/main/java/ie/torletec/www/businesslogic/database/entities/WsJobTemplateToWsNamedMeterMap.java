/*
 * Maps a WsJobTemplate to a WsNamedMeter, each joined through its nsuk column, with one pairing
 * per row under a database-generated id. A template can gain many meters, and a meter many
 * templates, by adding rows. Equality, hashing and toString look at the id only.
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
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table ws_job_template_to_ws_named_meter_map.
 */
@Entity
@Table(name = "ws_job_template_to_ws_named_meter_map")
@XmlRootElement
@NamedQueries({
    // The query returns every template-to-meter row, with no filter or ordering.
    @NamedQuery(name = "WsJobTemplateToWsNamedMeterMap.findAll", query = "SELECT w FROM WsJobTemplateToWsNamedMeterMap w")})
public class WsJobTemplateToWsNamedMeterMap implements Serializable {

    private static final long serialVersionUID = 1L;
    // The id is generated by the database on insert and stays null on a new mapping until that
    // insert is flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The template link joins on WsJobTemplate's nsuk column. It is optional and loaded eagerly by
    // default as a many-to-one.
    @JoinColumn(name = "ws_job_template_id", referencedColumnName = "nsuk")
    @ManyToOne
    private WsJobTemplate wsJobTemplateId;
    // The meter link joins on WsNamedMeter's nsuk column and may also be null.
    @JoinColumn(name = "ws_named_meter_id", referencedColumnName = "nsuk")
    @ManyToOne
    private WsNamedMeter wsNamedMeterId;

    public WsJobTemplateToWsNamedMeterMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public WsJobTemplate getWsJobTemplateId() {
        return wsJobTemplateId;
    }

    public void setWsJobTemplateId(WsJobTemplate wsJobTemplateId) {
        this.wsJobTemplateId = wsJobTemplateId;
    }

    public WsNamedMeter getWsNamedMeterId() {
        return wsNamedMeterId;
    }

    public void setWsNamedMeterId(WsNamedMeter wsNamedMeterId) {
        this.wsNamedMeterId = wsNamedMeterId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the id value, for example 15 for id 15, or 0 before insert.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof WsJobTemplateToWsNamedMeterMap)) {
            return false;
        }
        WsJobTemplateToWsNamedMeterMap other = (WsJobTemplateToWsNamedMeterMap) object;
        // Only ids count here: duplicate template and meter pairs with different ids are unequal,
        // while two unsaved mappings that both have a null id are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the class name and id, for example ...WsJobTemplateToWsNamedMeterMap[ id=15 ], or
        // id=null before insert.
        return "ie.torletec.www.businesslogic.database.entities.WsJobTemplateToWsNamedMeterMap[ id=" + id + " ]";
    }
}
