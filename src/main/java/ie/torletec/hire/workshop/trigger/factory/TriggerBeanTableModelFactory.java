/*
 * Turns workshop trigger records into a BeanTableModel for display. Triggers are loaded for either
 * a product type or a single item, whichever the meters manager holds. Each record becomes a
 * TriggerTableBean whose text fields are formatted from it; a named meter id of 0 marks a date
 * trigger, any other value a meter trigger. The product type or item used for loading stays in a
 * field and is reused to find the meter whose reading fills the current value column. Subclasses
 * override the bean builder and column map to change what is shown.
 */
package ie.torletec.hire.workshop.trigger.factory;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.WorkshopTriggerDAO;
import ie.torletec.dao.WsMeterDAO;
import ie.torletec.dao.WsMeterReadingsDAO;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.WsNamedMeter;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.meters.MetersManager;
import ie.torletec.hire.workshop.trigger.bean.DateIntervalBean;
import ie.torletec.hire.workshop.trigger.bean.TriggerTableBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TriggerBeanTableModelFactory
{
    private ProductType productType;
    /**
     * Set only by the matching build method. findWsMeterDAO reads productType or singleItem
     * depending on the trigger, so triggers must be built through the path that sets the field
     * they need.
     */
    private SingleItem singleItem;
    private PlantDesc plantDesc;
    protected BeanTableModel beanTableModel;
    protected List<WorkshopTriggerDAO> workshopTriggerDAOs = new ArrayList<WorkshopTriggerDAO>();
    protected List<TriggerTableBean> triggerTableBeans = new ArrayList<TriggerTableBean>();
    protected DateIntervalBeanListFactory dateIntervalBeanListfactory = new DateIntervalBeanListFactory();
    private MetersManager metersManager;

    public TriggerBeanTableModelFactory()
    {
    }

    public TriggerBeanTableModelFactory(MetersManager metersManager)
    {
        this.metersManager = metersManager;
    }

    /**
     * Needs the MetersManager constructor; uses the product type when present and falls back to
     * the single item when it is null.
     */
    public BeanTableModel buildTriggerBeanTableModel()
    {
        if (this.metersManager.getProductType() != null)
        {
            return buildTriggerBeanTableModelForProductType(this.metersManager.getProductType());
        } else
        {
            return buildTriggerBeanTableModelForSingleItem(this.metersManager.getSingleItem());
        }
    }

    public BeanTableModel buildTriggerBeanTableModelForProductType(ProductType productType)
    {
        this.productType = productType;
        workshopTriggerDAOs = WorkshopTriggerDAO.findByProductType(productType.getNsuk());
        buildBeanTableModel();
        return beanTableModel;
    }

    public BeanTableModel buildTriggerBeanTableModelForSingleItem(SingleItem singleItem)
    {
        this.singleItem = singleItem;
        workshopTriggerDAOs = WorkshopTriggerDAO.findBySingleItem(singleItem.getId());
        buildBeanTableModel();
        return beanTableModel;
    }

    protected void buildBeanTableModel()
    {
        // Beans are built first because the model is created from the fresh triggerTableBeans
        // list; getColumns is an overridable call, so a subclass's columns apply.
        buildTriggerTableBeans();
        beanTableModel = new BeanTableModel(triggerTableBeans, getColumns());
    }

    protected void buildTriggerTableBeans()
    {
        // A new list per build stops rows from an earlier build leaking into the next model.
        triggerTableBeans = new ArrayList<TriggerTableBean>();
        for (WorkshopTriggerDAO dao : workshopTriggerDAOs)
        {
            TriggerTableBean bean = buildTriggerTableBean(dao);
            triggerTableBeans.add(bean);
        }
    }

    /**
     * Each setter fills one display column; the order does not matter because none reads another's
     * output.
     */
    protected TriggerTableBean buildTriggerTableBean(WorkshopTriggerDAO dao)
    {
        TriggerTableBean bean = new TriggerTableBean(dao);
        setMeterType(bean, dao);
        setJobType(bean, dao);
        setTriggerValue(bean, dao);
        setReoccurEvery(bean, dao);
        setCurrentValue(bean, dao);
        setTimesTriggered(bean, dao);
        return bean;
    }

    protected void setMeterType(TriggerTableBean bean, WorkshopTriggerDAO dao)
    {
        // A named meter id of 0 marks a date-based trigger; otherwise the named meter record
        // supplies the label.
        if (dao.getNamedMeterId() == 0)
        {
            bean.setMeterType("Date");
        } else
        {
            WsNamedMeter wsNamedMeter = WsNamedMeter.findbyPK(dao.getNamedMeterId());
            bean.setMeterType(wsNamedMeter.getMeterName());
        }
    }

    protected void setJobType(TriggerTableBean bean, WorkshopTriggerDAO dao)
    {
        WsJobType wsJobType = WsJobType.findbyPK(dao.getWsJobTypeId());
        bean.setJobType(wsJobType.getDescription());
    }

    protected void setTriggerValue(TriggerTableBean bean, WorkshopTriggerDAO dao)
    {
        if (dao.getNamedMeterId() == 0)
        {

            // Date triggers show the trigger date as day/month/year with two-digit day and month;
            // meter triggers show the threshold's toString.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            bean.setTriggerValue(format.format(dao.getTriggerDateValue()));
        } else
        {
            bean.setTriggerValue(dao.getTriggerMeterValue().toString());
        }
    }

    protected void setReoccurEvery(TriggerTableBean bean, WorkshopTriggerDAO dao)
    {
        if (dao.getNamedMeterId() == 0)
        {
            if (dao.isReoccur())
            {
                // Looks the interval up by unit count and unit type, which rebuilds the interval
                // list on each call, and shows the matched bean's description.
                DateIntervalBean dateIntervalBean = dateIntervalBeanListfactory.getDateIntervalBean(dao.getReoccurDateEvery(), dao.getReoccurDateUnitType());
                bean.setReoccurEvery(dateIntervalBean.getDescription());
            } else
            {
                bean.setReoccurEvery("Once Off");
            }

        } else
        {
            if (dao.isReoccur())
            {
                bean.setReoccurEvery(dao.getReoccurMeterEvery().toString());
            } else
            {
                bean.setReoccurEvery("Once Off");
            }
        }
    }

    protected void setCurrentValue(TriggerTableBean bean, WorkshopTriggerDAO dao)
    {
        if (dao.getNamedMeterId() == 0)
        {
            // Today's date, in the same format as the trigger value, so the two columns can be
            // compared directly.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            bean.setCurrentValue(format.format(new Date()));
        } else
        {
            setCurrentMeterValue(bean, dao);
        }
    }

    protected void setCurrentMeterValue(TriggerTableBean bean, WorkshopTriggerDAO dao)
    {
        WsMeterDAO wsMeterDAO = getWsMeterDAO(dao);
        if (wsMeterDAO != null)
        {
            setCurrentMeterValueFromReadings(bean, wsMeterDAO);
        } else
        {
            // When no meter is found the column shows zero rather than staying empty.
            bean.setCurrentValue(BigDecimal.ZERO.toString());
        }
    }

    protected WsMeterDAO getWsMeterDAO(WorkshopTriggerDAO dao)
    {
        WsMeterDAO wsMeterDAO;
        // A missing meter is not an error here: JDataNotFoundException becomes null, which
        // setCurrentMeterValue turns into a zero reading.
        try
        {
            wsMeterDAO = findWsMeterDAO(dao);
        } catch (JDataNotFoundException ex)
        {
            wsMeterDAO = null;
        }
        return wsMeterDAO;
    }

    protected WsMeterDAO findWsMeterDAO(WorkshopTriggerDAO dao)
    {
        WsMeterDAO wsMeterDAO;
        // A nonzero product type id sends the lookup through the stored productType; otherwise it
        // goes through the stored item's pdesc and cod.
        if (dao.getProductTypeId() != 0)
        {
            wsMeterDAO = WsMeterDAO.findMeterByProductTypeNamedMeter(productType, dao.getNamedMeterId());
        } else
        {
            wsMeterDAO = WsMeterDAO.findMeterByPdescCodNamedMeter(singleItem.getPdesc(), singleItem.getCod(), dao.getNamedMeterId());
        }
        return wsMeterDAO;
    }

    protected void setCurrentMeterValueFromReadings(TriggerTableBean bean, WsMeterDAO wsMeterDAO)
    {
        List<WsMeterReadingsDAO> wsMeterReadingsDAOs = WsMeterReadingsDAO.findMeterReadingsByNsukDesc(wsMeterDAO.getNsuk());
        if (!wsMeterReadingsDAOs.isEmpty())
        {
            // Only the first reading returned is shown; an empty list shows zero.
            bean.setCurrentValue(wsMeterReadingsDAOs.get(0).getReadingValue().toString());
        } else
        {
            bean.setCurrentValue(BigDecimal.ZERO.toString());
        }
    }

    protected void setTimesTriggered(TriggerTableBean bean, WorkshopTriggerDAO dao)
    {
        bean.setTriggerFiredCount(dao.getTimesTriggered());
    }

    /**
     * Keys are column headers and values are bean property names; "triggerId" resolves to
     * getTriggerId on the bean.
     */
    public LinkedMap getColumns()
    {
        LinkedMap map = new LinkedMap();
        map.put("Trigger ID", "triggerId");
        map.put("Meter Type", "meterType");
        map.put("JobType", "jobType");
        map.put("Current Value", "currentValue");
        map.put("Trigger At", "triggerValue");
        map.put("Re Occur Every", "reoccurEvery");
        map.put("# Fired Already", "triggerFiredCount");
        return map;
    }
}
