/*
 * Builds a plant availability grid with one row per location and equipment code, and one cell per
 * day from the search's from date to its to date. The public build method resets the shared row
 * list. populateTableRows then picks the locations (the one in the search, or every depot), gets
 * the matching equipment codes from EquipmentListFromSearchWordsFactory, and builds a row for each
 * pair. Each row reads its total stock once from pstock. Each cell subtracts the quantity in use
 * on its day, read from v_equipment_availability, and picks a colour from the ratio.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.PlantAvailabilitySearchBean;
import ie.torletec.www.businesslogic.bean.PlantAvailabilitySearchDateBean;
import ie.torletec.www.businesslogic.bean.PlantAvailabilityTableCellBean;
import ie.torletec.www.businesslogic.bean.PlantAvailabilityTableRowBean;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.database.facade.DepotFacade;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.joda.time.DateTime;

public class PlantAvailabilityTableRowsFactory
{

    private FacadeManager facadeManager;

    private EntityManager em;

    private EquipmentListFromSearchWordsFactory factory;

    /**
     * Filled by populateTableRows and returned by buildPlantAvailabilityTableRowBeanList; each
     * build call replaces it with a new list, so one instance should not build two tables at once.
     */
    private List<PlantAvailabilityTableRowBean> plantAvailabilityRowBeans;

    public PlantAvailabilityTableRowsFactory()
    {
        // The entity manager is taken once here, so every native query in this instance runs
        // through the same EntityManager.
        facadeManager = FacadeManagerFactory.getFacadeManager();
        em = facadeManager.getEntityManager();
        factory = new EquipmentListFromSearchWordsFactory();
    }

    public List<PlantAvailabilityTableRowBean> buildPlantAvailabilityTableRowBeanList(PlantAvailabilitySearchBean searchBean)
    {
        // Starting from a new list keeps rows from an earlier call on this instance out of the
        // result.
        plantAvailabilityRowBeans = new ArrayList<PlantAvailabilityTableRowBean>();

        populateTableRows(searchBean);

        return plantAvailabilityRowBeans;
    }

    private void populateTableRows(PlantAvailabilitySearchBean searchBean)
    {
        List<Integer> locations = new ArrayList<Integer>();

        //Location needs to be set here and looped through.
        if (searchBean.getLocation() != null)
        {
            locations.add(searchBean.getLocation());
        } else
        {
            // With no location in the search, every depot code becomes a location, giving one row
            // per depot per matching equipment code.
            locations = buildFullLocationList();
        }

        for (Integer theLocation : locations)
        {
            // The equipment search sits inside the location loop, so it is called once per
            // location, and both dates are rebuilt for every code.
            for (Pdesc equipmentCode : factory.getEquipmentCodesFromSearchWords(searchBean))
            {
                Date fromDate = buildUtilDate(searchBean.getFromDate());
                Date toDate = buildUtilDate(searchBean.getToDate());
                plantAvailabilityRowBeans.add(buildPlantAvailabilityTableRowBean(equipmentCode, theLocation, fromDate, toDate));
            }
        }
    }

    private PlantAvailabilityTableRowBean buildPlantAvailabilityTableRowBean(Pdesc equipmentCode, int location, Date fromDate, Date toDate)
    {
        // Stock is read once per row and reused for every day's cell, so it is treated as constant
        // over the whole date range.
        int totalStock = getTotalEquipmentInStock(equipmentCode.getCod(), location);
        PlantAvailabilityTableRowBean rowBean = new PlantAvailabilityTableRowBean();

        rowBean.setDescription(equipmentCode.getDesc1());
        rowBean.setLocation(location);

        for (Date queryDate : buildQueryDateList(fromDate, toDate))
        {
            rowBean.getTableCells().add(buildPlantAvailabilityTableCellBean(equipmentCode.getCod(), location, queryDate, totalStock));
        }

        return rowBean;

    }

    private PlantAvailabilityTableCellBean buildPlantAvailabilityTableCellBean(String equipmentCode, int location, Date queryDate, Integer totalStock)
    {
        PlantAvailabilityTableCellBean cellBean = new PlantAvailabilityTableCellBean();

        cellBean.setTotalPlantInStock(totalStock);
        int plantInUse = getEquipmentInUse(equipmentCode, location, queryDate);
        // Goes negative when more units are on hire or on order than are in stock;
        // getAvailabilityColor shows that case as Brown.
        int plantAvailable = totalStock - plantInUse;
        cellBean.setPlantAvailable(plantAvailable);
        cellBean.setColor(getAvailabilityColor(plantAvailable, totalStock));
        cellBean.setDate(queryDate);

        return cellBean;
    }

    /**
     * Maps the percentage of stock still available to a colour name. For example, 3 available of
     * 10 gives 30, which falls in the up-to-50 band and returns SandyBrown. Zero stock skips the
     * division and gives LightSlateGrey.
     */
    private String getAvailabilityColor(int plantAvailable, Integer stock)
    {
        String colour;
        //Colour choosing:
        if (stock != 0)
        {
            // Dividing as doubles keeps the fraction; for example, 1 of 3 gives 33.3 rather than
            // an integer 0.
            double availability = (new Double(plantAvailable) / new Double(stock)) * 100;

            if (availability < 0)
            {
                colour = "Brown";
            } else if (availability <= 25 && availability >= 0)
            {
                colour = "IndianRed";
            } else if (availability <= 50)
            {
                colour = "SandyBrown";
            } else if (availability <= 75)
            {
                colour = "LemonChiffon";
            } else
            {
                colour = "LightGreen";
            }
        } else
        {
            colour = "LightSlateGrey";
        }
        return colour;
    }

    public Integer getTotalEquipmentInStock(String equipmentCode, Integer location)
    {
        // A missing pstock row for the code and location yields 0 through the NoResultException
        // catch below, while more than one row makes getSingleResult throw
        // NonUniqueResultException.
        Query query = em.createNativeQuery("select qty from pstock where pdesc = ? and location = ? ");
        query.setParameter(1, equipmentCode);
        query.setParameter(2, location);

        Integer cnt = 0;

        try
        {
            cnt = (Integer) query.getSingleResult();
        } catch (NoResultException e)
        {
            //If there's no result, there's no stock.
        }

        return cnt;
    }

    /**
     * On Hire rows count whatever their dates, but Order rows count only when queryDate lies
     * between date_from and date_due_back inclusive. The code and location are bound twice because
     * each OR branch has its own placeholders.
     */
    public Integer getEquipmentInUse(String equipmentCode, Integer location, Date queryDate)
    {
        Query query = em.createNativeQuery("select sum(qty) from v_equipment_availability \n"
                + "where (pdesc = ? \n"
                + "and location = ? \n"
                + "and doc_type = 'On Hire')\n"
                + "or (\n"
                + "pdesc = ? \n"
                + "and location = ? \n"
                + "and doc_type = 'Order'\n"
                + "and date_from <= ? \n"
                + "and date_due_back >= ? \n"
                + "\n"
                + ")");
        query.setParameter(1, equipmentCode);
        query.setParameter(2, location);
        query.setParameter(3, equipmentCode);
        query.setParameter(4, location);
        query.setParameter(5, queryDate);
        query.setParameter(6, queryDate);

        // SUM over no matching rows gives null, which is returned as 0.
        Long cnt = (Long) query.getSingleResult();

        if (cnt != null)
        {
            return cnt.intValue();
        } else
        {
            return 0;
        }
    }

    public Date buildUtilDate(PlantAvailabilitySearchDateBean fromDate)
    {
        // Builds midnight at the start of the given day in the default time zone; Joda expects the
        // month as 1 to 12 and throws on an out-of-range field.
        DateTime x = new DateTime(fromDate.getYear(), fromDate.getMonth(), fromDate.getDay(), 0, 0, 0, 0);
        return x.toDate();
    }

    /**
     * Steps 24 hours at a time from fromDate and stops once a date reaches or passes toDate. For
     * example, the 1st to the 3rd at midnight gives three dates. The first date is always added,
     * so a fromDate after toDate still yields one entry.
     */
    public List<Date> buildQueryDateList(Date fromDate, Date toDate)
    {
        List<Date> dateList = new ArrayList<Date>();
        Date begin = new Date(fromDate.getTime());

        // Each entry is its own Date copy, so changing one returned date does not alter another.
        dateList.add(new Date(begin.getTime()));

        while (begin.compareTo(toDate) < 0)
        {
            //Add another day here.
            begin = new Date(begin.getTime() + 24 * 60 * 60 * 1000);

            dateList.add(new Date(begin.getTime()));
        }

        return dateList;
    }

    private List<Integer> buildFullLocationList()
    {
        DepotFacade depotFacade = facadeManager.getDepotFacade();
        List<Depot> depots = depotFacade.findAll();
        List<Integer> locations = new ArrayList<Integer>();

        for (Depot depot : depots)
        {
            locations.add(depot.getCod());
        }

        return locations;
    }

}
