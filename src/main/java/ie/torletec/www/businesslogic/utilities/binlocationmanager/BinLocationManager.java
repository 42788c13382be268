/*
 * Turns a list of bin-location beans into display entries by prefixing each child's tag with its
 * parent's tag, then dropping any bean that is itself the parent of another bean in the list.
 * filterBinLocationBeans calls updateLocationTagToFullPath, which reads the parent record through
 * the injected facade. getBinLocationByProductTypeId maps a product-type and location pair to a
 * bin record through PtBinLoc.
 */
package ie.torletec.www.businesslogic.utilities.binlocationmanager;

import ie.galrirel.accounts.stock.PtBinLoc;
import ie.torletec.www.businesslogic.bean.BinLocationBean;
import ie.torletec.www.businesslogic.database.entities.BinLocation;
import ie.torletec.www.businesslogic.database.facade.BinLocationFacade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class BinLocationManager {

    @EJB
    private BinLocationFacade binLocationFacade;

    /**
     * Mutates the given list in place. All parent ids are gathered in a first pass so the second
     * pass can remove parents wherever they sit in the list. Example: A (nsuk 1, no parent) and B
     * (nsuk 2, parent 1) give B the tag "A-tag - B-tag", and A is removed, leaving only B.
     */
    public void filterBinLocationBeans(List<BinLocationBean> binLocationBeans) {
        List<Integer> parents = new ArrayList<>();
        for (BinLocationBean binLocationBean : binLocationBeans) {
            if (binLocationBean.getParent() != null) {
                parents.add(binLocationBean.getParent());
                updateLocationTagToFullPath(binLocationBean);
            }
        }

        // Removal goes through the iterator so the list can shrink while it is walked; calling
        // list.remove inside a for-each loop would throw ConcurrentModificationException.
        Iterator iterator = binLocationBeans.iterator();
        while (iterator.hasNext()) {
            BinLocationBean binLocationBean = (BinLocationBean) iterator.next();
            for (Integer parent : parents) {
                if (binLocationBean.getNsuk().equals(parent)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Adds one level only, because the parent's stored tag is used as it is, not its own full
     * path. Example: "Aisle 3" and "Shelf B" give "Aisle 3 - Shelf B". Returns unchanged when
     * there is no parent, the parent is not found, or its tag is null.
     */
    public void updateLocationTagToFullPath(BinLocationBean binLocationBean) {
        if (binLocationBean.getParent() == null) {
            return;
        }

        BinLocation parentBinLocation = binLocationFacade.find(binLocationBean.getParent());
        if (parentBinLocation == null || parentBinLocation.getLocationTag() == null) {
            return;
        }

        StringBuilder fullLocationTag = new StringBuilder(parentBinLocation.getLocationTag());
        fullLocationTag.append(" - ").append(binLocationBean.getLocationTag());
        binLocationBean.setLocationTag(fullLocationTag.toString());
    }

    /**
     * When PtBinLoc has no match, an empty new BinLocation is returned rather than null; otherwise
     * the result is whatever the facade's find gives for the linked id.
     */
    public BinLocation getBinLocationByProductTypeId(int nsuk, int location) {
        BinLocation binLocation = new BinLocation();
        PtBinLoc ptBinLoc = PtBinLoc.findbyPT(nsuk, location);

        if (ptBinLoc != null) {
            binLocation = binLocationFacade.find(ptBinLoc.getBinLocation());
        }
        return binLocation;
    }
}
