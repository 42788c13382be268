/*
 * Converts Custsite entities into SimpleSiteBean list items and into a single SiteDTO.
 * produceBeans resets the static list and maps each site through createSiteBean, which is also
 * public for single use. produceBean rebuilds the static bean field through createBean and returns
 * it. The list and the DTO live in separate fields, so one path does not disturb the other.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleSiteBean;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.json.SiteDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleSiteBeanFactory {
    private static List<SimpleSiteBean> beans = new ArrayList<SimpleSiteBean>();
    
    public static List<SimpleSiteBean> produceBeans(List<Custsite> sites) {
        beans = new ArrayList<SimpleSiteBean>();
        buildBeans(sites);
        return beans;
    }

    private static void buildBeans(List<Custsite> sites) {
        for(Custsite site : sites) {
        	createBeanAndAddToList(site);
        }
    }
    
    private static void createBeanAndAddToList(Custsite site) {
        SimpleSiteBean bean = createSiteBean(site);
        beans.add(bean);
    }

    public static SimpleSiteBean createSiteBean(Custsite site) {
        SimpleSiteBean bean = new SimpleSiteBean();
        bean.setId(site.getId());
        // Needs the site's customer and that customer's depot. If either is missing,
        // NullPointerException is thrown.
        bean.setDepot(site.getCust().getDepot().getCod());
        bean.setCust(site.getCust().getCod());
        bean.setName(site.getDescription());
        bean.setAdd1(site.getAdd1());
        bean.setAdd2(site.getAdd2());
        bean.setAdd3(site.getAdd3());
        bean.setAdd4(site.getAdd4());
        // Coordinates come from the optional extension row. Without it, longitude and latitude
        // stay unset.
        if(site.getCustsiteExt() != null) {
            bean.setLongitude(site.getCustsiteExt().getLng());
            bean.setLatitude(site.getCustsiteExt().getLat());

        }
        return bean;
    }
    private static SiteDTO bean = new SiteDTO();

    public static SiteDTO produceBean(Custsite site) {
        createBean(site);
        return bean;
    }

    private static void createBean(Custsite site) {
        bean = new SiteDTO();
        // A null site yields an empty SiteDTO, so produceBean never returns null.
        if(null != site) {
            bean.setId(site.getId());
            bean.setName(site.getDescription());
            bean.setAdd1(site.getAdd1());
            bean.setAdd2(site.getAdd2());
            bean.setAdd3(site.getAdd3());
            bean.setAdd4(site.getAdd4());
        }
    }
}
