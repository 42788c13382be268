/*
 * Saves one plant status check: a header stamped with the current time, operator and depot, plus
 * one detail line per submitted bean recording whether that item was OK. Operator and depot are
 * read from the first bean only, so all beans in the list are treated as one check. Each detail
 * points back to the header, and the header holds the detail list before it is passed to
 * editReturningObj. The method returns false without writing anything when the list is empty or
 * its first entry is null.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.PlantStatusCheckBean;
import ie.torletec.www.businesslogic.bean.PlantStatusCheckListBean;
import ie.torletec.www.businesslogic.database.entities.PlantStatusCheckDtl;
import ie.torletec.www.businesslogic.database.entities.PlantStatusCheckHdr;
import ie.torletec.www.businesslogic.database.facade.DepotFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorFacade;
import ie.torletec.www.businesslogic.database.facade.PlantStatusCheckHdrFacade;
import ie.torletec.www.businesslogic.database.facade.SingleFacade;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class PlantStatusCheckFactory
{

    @EJB
    private PlantStatusCheckHdrFacade plantStatusCheckHdrFacade;
    @EJB
    private DepotFacade depotFacade;
    @EJB
    private OperatorFacade operatorFacade;
    @EJB
    private SingleFacade singleFacade;

    public boolean SavePlantStatusCheck(PlantStatusCheckListBean plantStatusCheckListBean)
    {
        boolean created = false;
        // The empty check runs first, so get(0) is never called on an empty list, and a null first
        // bean stops the save before its operator and depot are read.
        if (!plantStatusCheckListBean.getBeans().isEmpty() && plantStatusCheckListBean.getBeans().get(0) != null)
        {
            PlantStatusCheckHdr plantStatusCheckHdr = new PlantStatusCheckHdr();
            plantStatusCheckHdr.setDate(new Date());
            plantStatusCheckHdr.setOperator(operatorFacade.find(plantStatusCheckListBean.getBeans().get(0).getOperator()));
            plantStatusCheckHdr.setLocation(depotFacade.find(plantStatusCheckListBean.getBeans().get(0).getDepot()));

            List<PlantStatusCheckDtl> plantStatusCheckDtls = buildPlantStatusCheckDtl(plantStatusCheckListBean, plantStatusCheckHdr);
            // Both sides of the header-detail link are set before the header is saved.
            plantStatusCheckHdr.setPlantStatusCheckDtlCollection(plantStatusCheckDtls);
            plantStatusCheckHdrFacade.editReturningObj(plantStatusCheckHdr);
            created = true;
        }
        return created;
    }

    private List<PlantStatusCheckDtl> buildPlantStatusCheckDtl(PlantStatusCheckListBean beans, PlantStatusCheckHdr hdr)
    {
        List<PlantStatusCheckDtl> plantStatusCheckDtls = new ArrayList<PlantStatusCheckDtl>();
        for (PlantStatusCheckBean bean : beans.getBeans())
        {
            PlantStatusCheckDtl plantStatusCheckDtl = new PlantStatusCheckDtl();
            plantStatusCheckDtl.setHdrId(hdr);
            // Each bean's id is looked up as a Single, so a bean stands for one individual plant
            // item.
            plantStatusCheckDtl.setSingleId(singleFacade.find(bean.getId()));
            plantStatusCheckDtl.setOk(bean.isOk());
            plantStatusCheckDtls.add(plantStatusCheckDtl);
        }
        return plantStatusCheckDtls;
    }
}
