/*
 * Turns hire equipment entities into flat beans: Pdesc records become SimpleEquipmentBean items,
 * and Chdetail lines become PlantDTO items. produceBeans expands each Pdesc of typ "S" into one
 * bean per Single and maps every other typ to a single bean. producePdescBeans maps every Pdesc to
 * one bean with no expansion. Both fill the static beans list and price each bean with a standard
 * weekly rate from the Hrates facade. producePlantDTOBeans fills a separate static list, so the
 * two paths do not replace each other's results.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleEquipmentBean;
import ie.torletec.www.businesslogic.database.entities.Chdetail;
import ie.torletec.www.businesslogic.database.entities.Hrates;
import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.database.entities.Single;
import ie.torletec.www.businesslogic.json.PlantDTO;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleEquipmentBeanFactory {
    private static List<SimpleEquipmentBean> beans = new ArrayList<SimpleEquipmentBean>();
    /**
     * Fetched once when the class initialises and shared by every rate lookup.
     */
    private static FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();

    public static List<SimpleEquipmentBean> produceBeans(List<Pdesc> pdescs) {
        beans = new ArrayList<SimpleEquipmentBean>();
        buildBeans(pdescs);
        return beans;
    }

    public static List<SimpleEquipmentBean> producePdescBeans(List<Pdesc> pdescs) {
        beans = new ArrayList<SimpleEquipmentBean>();
        buildPdescBeans(pdescs);
        return beans;
    }
    private static void buildBeans(List<Pdesc> pdescs) {
        for(Pdesc pdesc : pdescs) {
            // Example: a Pdesc of typ "S" with three Singles yields three beans, while any other
            // typ yields one. A null typ throws NullPointerException.
            if(pdesc.getTyp().equals("S")) {
                createSingleBeanAndAddToList(pdesc);
            }
            else  {
                createMultipleBeanAndAddToList(pdesc);
            }
        }
    }

    private static void buildPdescBeans(List<Pdesc> pdescs) {
        for(Pdesc pdesc : pdescs) {
             createMultipleBeanAndAddToList(pdesc);
            }
    }

    private static void createMultipleBeanAndAddToList(Pdesc pdesc) {
        SimpleEquipmentBean bean = new SimpleEquipmentBean();
        bean.setId(pdesc.getId());
        bean.setPdesc(pdesc.getCod());
        bean.setDescription(pdesc.getDesc1());
        bean.setWeeklyRate(getStandardWeeklyRate(pdesc));
        bean.setTyp(pdesc.getTyp());
        beans.add(bean);
    }

    private static void createSingleBeanAndAddToList(Pdesc pdesc) {
        // Each bean here takes its id, reg and stat from the Single, but its description and rate
        // from the parent. The rate is looked up again for every Single. An "S" Pdesc with no
        // Singles adds nothing.
        for(Single single : pdesc.getSingles()) {
            SimpleEquipmentBean bean = new SimpleEquipmentBean();
            bean.setId(single.getId());
            bean.setPdesc(pdesc.getCod());
            bean.setDescription(pdesc.getDesc1());
            bean.setWeeklyRate(getStandardWeeklyRate(pdesc));
            bean.setReg(single.getCod());
            bean.setStat(single.getStat());
            bean.setTyp(pdesc.getTyp());
            beans.add(bean);
        }
    }

    /**
     * Expects a standard Hrates row for the Pdesc cod. A null lookup result ends in
     * NullPointerException.
     */
    private static BigDecimal getStandardWeeklyRate(Pdesc pdesc) {
        Hrates standardHrate = facadeManager.getHratesFacade().findStandardHrateByPdesc(pdesc.getCod());
        return standardHrate.getWeek();
    }
    private static List<PlantDTO> PlantDTObeans = new ArrayList<PlantDTO>();

    public static List<PlantDTO> producePlantDTOBeans(List<Chdetail> chdetail) {
        PlantDTObeans = new ArrayList<PlantDTO>();
        buildPlantDTOBeans(chdetail);
        return PlantDTObeans;
    }

    private static void buildPlantDTOBeans(List<Chdetail> chdetails) {
        for(Chdetail chdetail : chdetails) {
        	createPlantDTOBeanAndAddToList(chdetail);
        }
    }

    private static void createPlantDTOBeanAndAddToList(Chdetail chdetail) {
        PlantDTO PlantDTObean = new PlantDTO();
        // Comment and description come from the linked Pdesc. The weekly rate is the line's own
        // week value, not the standard rate.
        PlantDTObean.setComment(chdetail.getPdescBean().getDesc2());
        PlantDTObean.setDescription(chdetail.getPdescBean().getDesc1());
        PlantDTObean.setFromDate(chdetail.getDateFrom());
        PlantDTObean.setId(chdetail.getId());
        PlantDTObean.setPdesc(chdetail.getPdesc());
        PlantDTObean.setQty(chdetail.getQty());
        PlantDTObean.setToDate(chdetail.getDateDueBack());
        PlantDTObean.setWeeklyRate(chdetail.getWeek());
        PlantDTObeans.add(PlantDTObean);
    }
}
