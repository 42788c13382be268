/*
 * Lists workshop product types in a one-column table, with side buttons for New and Delete. The
 * table model reads from the workshopProducts list, so new and deleted entries are applied to that
 * list. Adding runs an editor dialog on a new PtWorkshopDAO, saves it on OK and appends the
 * matching ProductType. Deleting flags each chosen row's workshop record as deleted and saves it,
 * then drops those ProductTypes from the list.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.action.New;
import ie.galrirel.common.base.Newable;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.PtWorkshopDAO;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.table.TableModel;

public class WorkshopProductTypeIFrame extends DCSManagementIFrame implements Newable
{
    /**
     * The list behind the BeanTableModel; it holds ProductType beans, which deleteRows relies on
     * when it casts.
     */
    private WrappedList workshopProducts = new WrappedList(new ArrayList());

    public WorkshopProductTypeIFrame()
    {
        super();
        setTitle("Workshop Products");
        setSize(400, 400);
        setMinimumSize(new Dimension(400,400));

        init();

        modelLoad();
    }

    public void init() {
         addSideButton(new JButton(new New(this)));
         addSideButton(new DeleteButton(new Delete()));
    }

	public TableModel buildModel() {
        List list = PtWorkshopDAO.listAllWorkshopProductTypes();
        // Appends to the existing list instead of replacing it.
        this.workshopProducts.addAll(list);

        return new BeanTableModel(this.workshopProducts,getColumns());
    }

    public LinkedMap getColumns()
    {
        LinkedMap map = new LinkedMap();
        map.put("Description", "descr");
        return map;
    }

    public void nw() {
        PtWorkshopDAO t = new PtWorkshopDAO();

        DlgPtWorkshopEditor dlg = new DlgPtWorkshopEditor(t);
        dlg.showMe(false);

        // Only a return status of RET_OK saves and adds a row.
        if (dlg.getReturnStatus() == DlgPtWorkshopEditor.RET_OK) {
            try {
                t.save();
                // The list holds ProductType beans, not DAOs, so the saved record's product type
                // is loaded by its id and that object is added.
                ProductType pt = ProductType.findbyPK(t.getProductTypeId());
                this.workshopProducts.add(pt);
            } catch (JDataUserException ex) {
                // WrappedException is unchecked, which lets nw keep its plain signature.
                throw new WrappedException(ex);
            }

        }
    }

    public void deleteRows(int[] row)
    {
    	  ArrayList<ProductType> removed = new ArrayList<ProductType>();
    	  for (int r : row)
    	  {
    	    // Each row index is used directly on the model to fetch the ProductType, whose nsuk is
    	    // also the key of its workshop record.
    	    ProductType pt = (ProductType)((BeanTableModel)super.getModel()).getBean(r);
    	    PtWorkshopDAO ptWorkshop = PtWorkshopDAO.findbyPK(pt.getNsuk());   
    	    ptWorkshop.setDeleted();
    	    
    	    try
	        {
	        	ptWorkshop.save();
	        }
	        catch (JDataUserException ex)
	        {
	          // A failed save stops the loop: rows saved earlier are already flagged deleted, but
	          // none are removed from the list, because removal only happens after the loop.
	          throw new WrappedException(ex);
	        }
    	    removed.add(pt);
    	  }
        
    	  // Removal waits until every row has been read, so the indexes still refer to the same
    	  // beans throughout the loop.
    	  for (ProductType pt : removed)
    	  {
    		  workshopProducts.remove(pt);
    	  }
    }

}
