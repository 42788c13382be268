/*
 * Maps one row of the actee_map table to a JPA entity. The row's sequence-generated id identifies
 * it, and it links to at most one Operator and at most one Contact. The Actions that point at the
 * row are reachable through an inverse collection that this side never writes. The class
 * annotations also carry three JPQL lookups and a long list of constructor result mappings, each
 * turning a native query's aliased columns into a bean or DTO. Dates in those mappings arrive as
 * java.util.Date and money-like values as BigDecimal. Callers must pass the mapping's exact name,
 * and some names, such as ActionTypeByFrequency and CustomerActionFrequency, do not end in
 * "Result".
 */
package ie.torletec.www.businesslogic.database.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ie.torletec.www.businesslogic.bean.ActionBean;
import ie.torletec.www.businesslogic.bean.BinLocationBean;
import ie.torletec.www.businesslogic.bean.CombinedCustomerBean;
import ie.torletec.www.businesslogic.bean.DocumentProcessingQueueBean;
import ie.torletec.www.businesslogic.bean.JobCertificateTextBean;
import ie.torletec.www.businesslogic.bean.PTSerialBean;
import ie.torletec.www.businesslogic.bean.PriceListDetailBean;
import ie.torletec.www.businesslogic.bean.ServiceJobEventBean;
import ie.torletec.www.businesslogic.bean.SimpleBarcodeBean;
import ie.torletec.www.businesslogic.bean.SimpleContactBean;
import ie.torletec.www.businesslogic.bean.SimpleEquipmentBean;
import ie.torletec.www.businesslogic.bean.SimpleHRatesBean;
import ie.torletec.www.businesslogic.bean.SimpleProductTypeBarcodeBean;
import ie.torletec.www.businesslogic.bean.SimpleProductTypeBean;
import ie.torletec.www.businesslogic.bean.SimpleProductTypeGroupBean;
import ie.torletec.www.businesslogic.bean.SimpleSiteBean;
import ie.torletec.www.businesslogic.bean.WsJobTemplateToWsNamedMeterBean;
import ie.torletec.www.businesslogic.bean.WsTaskTemplateBean;
import ie.torletec.www.businesslogic.json.ActionTypeFrequencyDTO;
import ie.torletec.www.businesslogic.json.CustomerActionFrequencyDTO;
import ie.torletec.www.businesslogic.json.DetailLineDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.ColumnResult;
import javax.persistence.ConstructorResult;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.SqlResultSetMapping;
import javax.persistence.SqlResultSetMappings;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * This entity also hosts the persistence unit's SqlResultSetMapping definitions for native queries
 * that return plain beans and DTOs rather than entities. Queries refer to them by the string name,
 * so a rename here must be matched at every call site. Names must also stay unique across the
 * whole persistence unit.
 */
@Entity
@Table(name = "actee_map")
@XmlRootElement
@NamedQueries({
    // Named queries share one namespace across the persistence unit, hence the entity-name prefix.
    // findById binds :id, and it must be given a Long to match the field type.
    @NamedQuery(name = "ActeeMap.findAll", query = "SELECT a FROM ActeeMap a"),
    @NamedQuery(name = "ActeeMap.findById", query = "SELECT a FROM ActeeMap a WHERE a.id = :id"),
    @NamedQuery(name = "ActeeMap.findByActeeType", query = "SELECT a FROM ActeeMap a WHERE a.acteeType = :acteeType")})
@SqlResultSetMappings({
    // Each mapping hands the native-query columns to the target class constructor in the order
    // listed here, converted to the listed types. The constructor's parameter list must match
    // position for position, and the query must alias its columns with exactly these names.
    // Reordering, adding or removing a column here means changing the constructor too, or the
    // query fails when it runs.
    @SqlResultSetMapping(
            name = "SimpleSiteBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = SimpleSiteBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "depot", type = Integer.class),
                        @ColumnResult(name = "cust", type = String.class),
                        @ColumnResult(name = "name", type = String.class),
                        @ColumnResult(name = "add1", type = String.class),
                        @ColumnResult(name = "add2", type = String.class),
                        @ColumnResult(name = "add3", type = String.class),
                        @ColumnResult(name = "add4", type = String.class),
                        @ColumnResult(name = "longitude", type = BigDecimal.class),
                        @ColumnResult(name = "latitude", type = BigDecimal.class)
                    }
                )
            }
    ),
    @SqlResultSetMapping(
            name = "SimpleCustBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = CombinedCustomerBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "depot", type = Integer.class),
                        @ColumnResult(name = "cod", type = String.class),
                        @ColumnResult(name = "name", type = String.class),
                        @ColumnResult(name = "add1", type = String.class),
                        @ColumnResult(name = "add2", type = String.class),
                        @ColumnResult(name = "add3", type = String.class),
                        @ColumnResult(name = "add4", type = String.class),
                        @ColumnResult(name = "tender", type = String.class),
                        @ColumnResult(name = "hire_disc", type = BigDecimal.class),
                        @ColumnResult(name = "sales_disc", type = BigDecimal.class),
                        @ColumnResult(name = "account_type", type = String.class),
                        @ColumnResult(name = "suspend", type = String.class),
                        @ColumnResult(name = "bad_debt", type = String.class),
                        @ColumnResult(name = "pricelist", type = String.class),
                        @ColumnResult(name = "location", type = Integer.class)
                    }
                )
            }
    ),
    @SqlResultSetMapping(
            name = "SimpleProductTypeBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = SimpleProductTypeBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "plu", type = String.class),
                        @ColumnResult(name = "description", type = String.class),
                        @ColumnResult(name = "product", type = Integer.class),
                        @ColumnResult(name = "curr_sell_price", type = BigDecimal.class),
                        @ColumnResult(name = "curr_cost_price", type = BigDecimal.class),
                        @ColumnResult(name = "transportId", type = Integer.class),
                        @ColumnResult(name = "supplier_ref", type = String.class),
                        @ColumnResult(name = "bin_locations", type = String.class),
                        @ColumnResult(name = "physical_stock", type = BigDecimal.class),
                        @ColumnResult(name = "onorder_stock", type = BigDecimal.class)
                    }
                )
            }
    ),
    @SqlResultSetMapping(
            name = "SimpleProductTypeGroupBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = SimpleProductTypeGroupBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "plu", type = String.class),
                        @ColumnResult(name = "description", type = String.class),
                        @ColumnResult(name = "group", type = Integer.class),
                        @ColumnResult(name = "product", type = Integer.class),
                        @ColumnResult(name = "curr_cost_price", type = BigDecimal.class),
                        @ColumnResult(name = "curr_sell_price", type = BigDecimal.class),
                        @ColumnResult(name = "transportId", type = Integer.class),
                        @ColumnResult(name = "fuelId", type = Integer.class),
                        @ColumnResult(name = "supplier_ref", type = String.class),
                        @ColumnResult(name = "bin_locations", type = String.class),
                        @ColumnResult(name = "physical_stock", type = BigDecimal.class),
                        @ColumnResult(name = "onorder_stock", type = BigDecimal.class)
                    }
                )
            }
    ),    
    @SqlResultSetMapping(
            name = "SimpleProductTypeBarcodeBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = SimpleProductTypeBarcodeBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "plu", type = String.class),
                        @ColumnResult(name = "description", type = String.class),
                        @ColumnResult(name = "barcode", type = String.class)
                    }
                )
            }
    ),
    @SqlResultSetMapping(
            name = "SimpleBarcodeBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = SimpleBarcodeBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "plu", type = String.class),
                        @ColumnResult(name = "ean", type = String.class),
                        @ColumnResult(name = "supplier", type = String.class)
                    }
                )
            }
    ),    
    @SqlResultSetMapping(
            name = "SimpleEquipmentTypeBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = SimpleEquipmentBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "pdesc", type = String.class),
                        @ColumnResult(name = "description", type = String.class),
                        @ColumnResult(name = "reg", type = String.class),
                        @ColumnResult(name = "weeklyRate", type = BigDecimal.class),
                        @ColumnResult(name = "typ", type = String.class),
                        @ColumnResult(name = "stat", type = Integer.class),
                        @ColumnResult(name = "group", type = Integer.class),
                        @ColumnResult(name = "location", type = Integer.class),
                        @ColumnResult(name = "serial_no", type = String.class),
                        @ColumnResult(name = "barcode", type = String.class)
                    }
                )
            }
    ),    
    @SqlResultSetMapping(
            name = "SimpleContactBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = SimpleContactBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "depot", type = Integer.class),
                        @ColumnResult(name = "cust", type = String.class),
                        @ColumnResult(name = "name", type = String.class),
                        @ColumnResult(name = "email", type = String.class),
                        @ColumnResult(name = "phone", type = String.class),
                        @ColumnResult(name = "fax", type = String.class),
                        @ColumnResult(name = "typ", type = String.class)
                    }
                )
            }
    ),  
    @SqlResultSetMapping(
            name = "WsTaskTemplateBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = WsTaskTemplateBean.class,
                    columns = { 
                        @ColumnResult(name = "job_type", type = Integer.class),
                        @ColumnResult(name = "task", type = Integer.class),
                        @ColumnResult(name = "sequence", type = Integer.class),
                        @ColumnResult(name = "pdesc", type = String.class),
                        @ColumnResult(name = "job_certificate_text_id", type = Integer.class)
                    }
                )
            }
    ),  
    @SqlResultSetMapping(
            name = "WsJobTemplateToWsNamedMeterBean",
            classes = { 
                @ConstructorResult(
                    targetClass = WsJobTemplateToWsNamedMeterBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "ws_job_template_id", type = Integer.class),
                        @ColumnResult(name = "ws_named_meter_id", type = Integer.class),
                        @ColumnResult(name = "meter_name", type = String.class),
                        @ColumnResult(name = "job_type", type = Integer.class),
                        @ColumnResult(name = "pdesc", type = String.class),
                        @ColumnResult(name = "ws_task_id", type = Integer.class)
                    }
                )
            }
    ),  
    @SqlResultSetMapping(
            name = "JobCertificateTextBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = JobCertificateTextBean.class,
                    columns = { 
                        @ColumnResult(name = "nsuk", type = Integer.class),
                        @ColumnResult(name = "nam", type = String.class),
                        @ColumnResult(name = "title", type = String.class),
                        @ColumnResult(name = "text_body", type = String.class),
                        @ColumnResult(name = "equipment_used", type = String.class),
                        @ColumnResult(name = "next_calibration_period", type = Integer.class),
                        @ColumnResult(name = "active", type = String.class)
                    }
                )
            }
    ), 
    @SqlResultSetMapping(
            name = "SimpleHRatesBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = SimpleHRatesBean.class,
                    columns = { 
                        @ColumnResult(name = "pdesc", type = String.class),
                        @ColumnResult(name = "tender", type = String.class),
                        @ColumnResult(name = "package", type = String.class),
                        @ColumnResult(name = "same", type = BigDecimal.class),
                        @ColumnResult(name = "day1", type = BigDecimal.class),
                        @ColumnResult(name = "day2", type = BigDecimal.class),
                        @ColumnResult(name = "day3", type = BigDecimal.class),
                        @ColumnResult(name = "day4", type = BigDecimal.class),
                        @ColumnResult(name = "day5", type = BigDecimal.class),
                        @ColumnResult(name = "day6", type = BigDecimal.class),
                        @ColumnResult(name = "week", type = BigDecimal.class),
                        @ColumnResult(name = "hr", type = BigDecimal.class),
                        @ColumnResult(name = "min_charge", type = BigDecimal.class),
                        @ColumnResult(name = "half_day", type = BigDecimal.class),
                        @ColumnResult(name = "nsuk", type = Integer.class)
                    }
                )
            }
    ),
    @SqlResultSetMapping(
            name = "ServiceJobEventBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = ServiceJobEventBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "jobNumber", type = Integer.class),
                        @ColumnResult(name = "scheduledDate", type = Date.class),
                        @ColumnResult(name = "engineerId", type = Integer.class),
                        @ColumnResult(name = "servicedItemDescription", type = String.class),
                        @ColumnResult(name = "customerName", type = String.class),
                        @ColumnResult(name = "jobStatus", type = Integer.class),
                        @ColumnResult(name = "scheduledTime", type = Date.class),  
                        @ColumnResult(name = "noteText", type = String.class),
                        @ColumnResult(name = "startDate", type = Date.class),                        
                        @ColumnResult(name = "startTime", type = Date.class),                        
                    }
                )
            }
    ),
    @SqlResultSetMapping(
            name = "PriceListDetailBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = PriceListDetailBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "pricelist", type = Integer.class),
                        @ColumnResult(name = "product", type = Integer.class),
                        @ColumnResult(name = "product_type", type = Integer.class),
                        @ColumnResult(name = "sell_price", type = BigDecimal.class)
                    }
                )
            }
    ),                              
    @SqlResultSetMapping(
            name = "PTSerialBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = PTSerialBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "product_type", type = Integer.class),
                        @ColumnResult(name = "gi_detail", type = Integer.class),
                        @ColumnResult(name = "serial_no", type = String.class),
                        @ColumnResult(name = "stat", type = Integer.class),
                        @ColumnResult(name = "location", type = Integer.class),
                        @ColumnResult(name = "io_detail", type = Integer.class)
                    }
                )
            }
    ),
    @SqlResultSetMapping(
            name = "AllLiveDetailLineDTOResult",
            classes = { 
                @ConstructorResult(
                    targetClass = DetailLineDTO.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "pdesc", type = String.class), 
                        @ColumnResult(name = "package_name", type = String.class),                         
                        @ColumnResult(name = "package_seq", type = Integer.class), 
                        @ColumnResult(name = "lineNumber", type = Integer.class),                        
                        @ColumnResult(name = "reg", type = String.class),
                        @ColumnResult(name = "plu", type = String.class),
                        @ColumnResult(name = "desc1", type = String.class),
                        @ColumnResult(name = "week", type = BigDecimal.class),
                        @ColumnResult(name = "qty", type = BigDecimal.class),
                        @ColumnResult(name = "date_from", type = Date.class),
                        @ColumnResult(name = "time_out", type = Date.class),  
                        @ColumnResult(name = "date_due_back", type = Date.class),
                        @ColumnResult(name = "date_in", type = Date.class),                        
                        @ColumnResult(name = "notes", type = Integer.class),
                        @ColumnResult(name = "documentLineNumber", type = Integer.class),
                        @ColumnResult(name = "serial_no", type = String.class),
                        @ColumnResult(name = "detailLineId", type = Integer.class),
                        @ColumnResult(name = "documentNumber", type = Integer.class),
                        @ColumnResult(name = "contract", type = Integer.class),
                        @ColumnResult(name = "location", type = Integer.class),
                        @ColumnResult(name = "status", type = Integer.class),
                        @ColumnResult(name = "length", type = BigDecimal.class),                        
                        @ColumnResult(name = "width", type = BigDecimal.class),                        
                        @ColumnResult(name = "height", type = BigDecimal.class),     
                        @ColumnResult(name = "singleId", type = Integer.class),
                        @ColumnResult(name = "pdescId", type = Integer.class),
                        @ColumnResult(name = "timeCharged", type = BigDecimal.class),
                        @ColumnResult(name = "charge_period", type = String.class),                        
                        @ColumnResult(name = "goods", type = BigDecimal.class),                        
                        @ColumnResult(name = "vat", type = BigDecimal.class),                        
                        @ColumnResult(name = "total", type = BigDecimal.class),                        
                        @ColumnResult(name = "discount", type = BigDecimal.class), 
                        @ColumnResult(name = "vrate", type = BigDecimal.class),      
                        @ColumnResult(name = "custId", type = Integer.class),
                        @ColumnResult(name = "sparesWsJobTasksId", type = Integer.class), 
                        @ColumnResult(name = "typ", type = String.class),
                        @ColumnResult(name = "day1", type = BigDecimal.class),
                        @ColumnResult(name = "day2", type = BigDecimal.class),
                        @ColumnResult(name = "day3", type = BigDecimal.class),
                        @ColumnResult(name = "day4", type = BigDecimal.class),
                        @ColumnResult(name = "day5", type = BigDecimal.class),
                        @ColumnResult(name = "day6", type = BigDecimal.class),
                        @ColumnResult(name = "half_day", type = BigDecimal.class),
                        @ColumnResult(name = "hr", type = BigDecimal.class),
                        @ColumnResult(name = "min_charge", type = BigDecimal.class),
                        @ColumnResult(name = "same", type = BigDecimal.class),  
                        @ColumnResult(name = "week", type = BigDecimal.class),
                        @ColumnResult(name = "site", type = Integer.class)

                    }
                )
            }    
    ),
    @SqlResultSetMapping(
            name = "ActionBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = ActionBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "action_type_id", type = Integer.class),                        
                        @ColumnResult(name = "action_priority_id", type = Integer.class),  
                        @ColumnResult(name = "date_created", type = Date.class),    
                        @ColumnResult(name = "date_scheduled", type = Date.class),    
                        @ColumnResult(name = "date_completed", type = Date.class),  
                        @ColumnResult(name = "seq", type = Integer.class),
                        @ColumnResult(name = "actor", type = Integer.class),
                        @ColumnResult(name = "actee_map_id", type = Integer.class),
                        @ColumnResult(name = "comment", type = String.class), 
                        @ColumnResult(name = "created_by", type = Integer.class), 
                        @ColumnResult(name = "service_enquiry_id", type = Integer.class), 
                        @ColumnResult(name = "duration", type = BigDecimal.class), 
                        @ColumnResult(name = "sigcap_queue_id", type = Integer.class), 
                        @ColumnResult(name = "ws_job_id", type = Integer.class), 
                        @ColumnResult(name = "parent_action_id", type = Integer.class), 
                        @ColumnResult(name = "celko_lft", type = Integer.class), 
                        @ColumnResult(name = "celko_rgt", type = Integer.class),
                        @ColumnResult(name = "date_started", type = Date.class),
                        @ColumnResult(name = "json_string", type = String.class),
                        @ColumnResult(name = "action_type_id_on_success", type = Integer.class),  
                        @ColumnResult(name = "action_type_id_on_failure", type = Integer.class),
                        @ColumnResult(name = "worker_id", type = Integer.class),
                        @ColumnResult(name = "cust_id", type = Integer.class),  
                        @ColumnResult(name = "supplier_cod", type = String.class),
                        @ColumnResult(name = "scontact_id", type = Integer.class),                       
                        @ColumnResult(name = "status", type = Integer.class),                                                
                        @ColumnResult(name = "chargeable", type = Boolean.class)                      
                    }
                )
            }    
    ),
    @SqlResultSetMapping(
            name = "ProcessingDocumentStatusBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = DocumentProcessingQueueBean.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "status", type = Integer.class),
                        @ColumnResult(name = "error_text", type = String.class)                   
                    }
                )
            }    
    ),
    @SqlResultSetMapping(
            name = "ActionTypeByFrequency",
            classes = { 
                @ConstructorResult(
                    targetClass = ActionTypeFrequencyDTO.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),
                        @ColumnResult(name = "description", type = String.class),
                        @ColumnResult(name = "count", type = Integer.class)                
                    }
                )
            }    
    ),
    @SqlResultSetMapping(
            name = "CustomerActionFrequency",
            classes = { 
                @ConstructorResult(
                    targetClass = CustomerActionFrequencyDTO.class,
                    columns = { 
                        @ColumnResult(name = "id", type = Integer.class),   
                        @ColumnResult(name = "nam", type = String.class),   
                        @ColumnResult(name = "cod", type = String.class),    
                        @ColumnResult(name = "count", type = Integer.class) 
                    }
                )
            }    
    ),
    @SqlResultSetMapping(
            name = "SimpleBinLocationBeanResult",
            classes = { 
                @ConstructorResult(
                    targetClass = BinLocationBean.class,
                    columns = { 
                        @ColumnResult(name = "nsuk", type = Integer.class),
                        @ColumnResult(name = "location", type = Integer.class),
                        @ColumnResult(name = "parent", type = Integer.class),
                        @ColumnResult(name = "location_tag", type = String.class),
                        @ColumnResult(name = "note", type = String.class)
                    }
                )
            }
    )
    
})

public class ActeeMap implements Serializable {
    // Action owns this relationship through its acteeMapId field, so only that side is written to
    // the database. Adding or removing an Action here without setting Action.acteeMapId changes
    // nothing in storage. One-to-many defaults to lazy loading, so this collection may load on
    // first access and needs an open persistence context then.
    @OneToMany(mappedBy = "acteeMapId")
    private Collection<Action> actionCollection;
    // Changing this value makes instances serialized under the old value fail to deserialize.
    private static final long serialVersionUID = 1L;
    // Ids come from the database sequence ACTEE_MAP_ID_SEQ. With allocationSize 1, every insert
    // takes one value from it and nothing is cached in memory. The sequence's increment must agree
    // with that size, or the ids handed out will not match the sequence. The id stays null until
    // the entity is persisted.
    @Id
    @SequenceGenerator(name="ACTEE_MAP_ID_GENERATOR", sequenceName="ACTEE_MAP_ID_SEQ" ,allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE,generator="ACTEE_MAP_ID_GENERATOR")  
  
    @Basic(optional = false)
    @Column(name = "id")
    private Long id;
    // acteeType is a single character and may be null, since the column is not marked as required.
    // ActeeMap.findByActeeType compares it directly, so its parameter must be bound as a
    // Character.
    @Column(name = "actee_type")
    private Character acteeType;
    // The join goes to the operator table's cod column, named explicitly, instead of defaulting to
    // that table's id. The operator_id column must therefore hold cod values. Many-to-one defaults
    // to eager loading, so the Operator is fetched along with each ActeeMap.
    @JoinColumn(name = "operator_id", referencedColumnName = "cod")
    @ManyToOne
    private Operator operatorId;
    // The join goes to the contact table's nsuk column. Like operatorId, this link is many-to-one
    // and is loaded eagerly by default.
    @JoinColumn(name = "contact_id", referencedColumnName = "nsuk")
    @ManyToOne
    private Contact contactId;

    // JPA needs this no-argument constructor to build instances when it reads rows. Leave it in
    // place even if nothing else calls it.
    public ActeeMap() {
    }

    // This constructor sets only the id, leaving acteeType, operatorId and contactId null. It
    // suits referring to a row that already exists, not creating a complete new one.
    public ActeeMap(Long id) {
        // Because equals and hashCode read only the id, an instance built here matches a loaded
        // entity with the same id. For example, new ActeeMap(7L) equals the managed row 7 and has
        // the same hash, which lets it serve as a lookup key in sets or maps.
        this.id = id;
    }

    // The id is null for an instance that has not been persisted yet. Callers that need a key must
    // check for that before using the value.
    public Long getId() {
        return id;
    }

    // Setting the id changes hashCode, so an instance already stored in a HashSet or as a HashMap
    // key is lost there. Changing the primary key of a managed entity is also not supported by
    // JPA, so this is suited only to new or detached instances.
    public void setId(Long id) {
        this.id = id;
    }

    // The result may be null, so unboxing it straight into a char throws a NullPointerException.
    // Rows whose type is null are never returned by ActeeMap.findByActeeType, because in SQL a
    // comparison with null is never true, even when null is bound as the parameter.
    public Character getActeeType() {
        return acteeType;
    }

    // Any single character or null is accepted, with no check against a set of known types. On a
    // managed entity, the new value reaches the actee_type column when the persistence context
    // flushes.
    public void setActeeType(Character acteeType) {
        this.acteeType = acteeType;
    }

    // This returns null when operator_id is empty. No optional=false is declared, so the link is
    // allowed to be absent.
    public Operator getOperatorId() {
        return operatorId;
    }

    // The operator_id column is written from the given Operator's cod, and null clears it. No
    // cascade is declared, so an Operator that is not yet persisted must be saved first, or
    // flushing this entity fails.
    public void setOperatorId(Operator operatorId) {
        this.operatorId = operatorId;
    }

    // This returns null when contact_id is empty, since this link is also optional.
    public Contact getContactId() {
        return contactId;
    }

    // The contact_id column is written from the given Contact's nsuk, and null clears the link.
    // With no cascade declared, the Contact must already be persisted before this entity is
    // flushed.
    public void setContactId(Contact contactId) {
        this.contactId = contactId;
    }

    // The hash depends only on id, and an unsaved instance hashes to 0. For example, id 42L gives
    // 42. Once persisting assigns the id, the hash changes, so an instance put in a HashSet or
    // HashMap key before it was saved will no longer be found there. Add instances to hash-based
    // collections only after they have an id.
    @Override
    public int hashCode() {
        // The hash starts at 0, so an unsaved instance, whose id is null, always hashes to 0. All
        // unsaved instances therefore land in the same bucket.
        int hash = 0;
        // Long.hashCode folds the upper 32 bits into the lower ones. For example, 4294967296L (2
        // to the 32nd power) hashes to 1, the same as 1L. Such collisions are harmless, because
        // equals still compares the full id.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ActeeMap)) {
            // A null argument also returns false here, because instanceof is false for null. A
            // subclass of ActeeMap passes the test and is compared by id like any other instance.
            return false;
        }
        // The cast cannot fail, because the instanceof test above has already passed.
        ActeeMap other = (ActeeMap) object;
        // Two instances that both have a null id fall through to true and count as equal. This
        // applies to any two unsaved ActeeMaps, whatever their type or links. Otherwise equality
        // is by id alone, so acteeType, operatorId and contactId play no part.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            // Two ids of 5 and null fail the second clause, because 5.equals(null) is false. Null
            // and 5 fail the first clause. Long.equals compares values, so two distinct Long
            // objects both holding 500 still match, where == could report them as different.
            return false;
        }
        // This is reached only when both ids are equal or both are null.
        return true;
    }

    @Override
    public String toString() {
        // The text is a fixed string plus the id, so a null id prints as "null".
        return "ie.torletec.www.servicecrm.entities.ActeeMap[ id=" + id + " ]";
    }

    // Both the XML and JSON serializers skip this collection. Otherwise marshalling an ActeeMap
    // would load every related Action. It could also loop back through Action.acteeMapId to this
    // object.
    @XmlTransient
    @JsonIgnore
    public Collection<Action> getActionCollection() {
        // The field has no initial value, so on an instance created with new this returns null
        // until setActionCollection is called. It is the live collection, not a copy.
        return actionCollection;
    }

    // The setter replaces the whole collection reference. It does not set acteeMapId on the
    // Actions passed in, so the database links stay as they were.
    public void setActionCollection(Collection<Action> actionCollection) {
        // Passing null makes getActionCollection return null. This does not affect Actions already
        // stored with this entity's id.
        this.actionCollection = actionCollection;
    }

    
    
}
