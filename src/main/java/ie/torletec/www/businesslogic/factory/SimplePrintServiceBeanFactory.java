/*
 * Lists the print services visible to the Java runtime as SimplePrintServiceBean items.
 * produceBeans resets the static list, and buildBeans queries PrintServiceLookup and adds one bean
 * per service.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimplePrintServiceBean;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimplePrintServiceBeanFactory {
    private static List<SimplePrintServiceBean> beans = new ArrayList<SimplePrintServiceBean>();

    public static List<SimplePrintServiceBean> produceBeans() {
        beans = new ArrayList<SimplePrintServiceBean>();
        buildBeans();
        return beans;
    }

    private static void buildBeans() {
        // A null flavor and null attributes ask for every service with no filter. If none are
        // installed, the array is empty and so is the result.
        PrintService[] pr = PrintServiceLookup.lookupPrintServices(null, null);
        for (PrintService printService : pr) {
            buildBean(printService);
        }
    }

    private static void buildBean(PrintService printService) {
        SimplePrintServiceBean bean = new SimplePrintServiceBean();
        // The service name is what goes into the URL field.
        bean.setPrintServiceUrl(printService.getName());
        beans.add(bean);
    }
}
