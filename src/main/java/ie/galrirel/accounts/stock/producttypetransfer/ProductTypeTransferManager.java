/*
 * Moves product types chosen in a search dialog onto one product and can undo that move. The
 * caller sets the target product, then calls showTransferSearch. That method re-points each
 * selected type and saves it, recording each type's previous product in a map.
 * reverseTransferChanges walks the same list and restores each type's previous product from the
 * map.
 */
package ie.galrirel.accounts.stock.producttypetransfer;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.DialogSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ListSelectionModel;

public class ProductTypeTransferManager
{
    
    private Product product;
    private List<ProductType> productTypesToTransfer = new ArrayList<ProductType>();
    /**
     * Filled during a transfer and read during a reversal. It is reset only when a dialog is
     * confirmed, so each confirmed dialog replaces the undo data from the one before.
     */
    private HashMap originalProductMapping = new HashMap(); // Map<ProductType.NSUK, Product.NSUK>
    
    
    public ProductTypeTransferManager()
    {
    }

    
    /**
     * Must be called before a confirmed transfer, because transferProductType reads the nsuk of
     * this product for every selected type.
     */
    public void setProduct(Product product)
    {
        this.product = product;
    }
    
    
    /**
     * The transfer runs right after the dialog closes, and only when it is confirmed. If it is
     * not, nothing is transferred and the previous selection stays for reverseTransferChanges.
     */
    public void showTransferSearch()
    {
        if ( showTransferSearchDialog() )
        {
            transferProductTypes();
        }
    }
    
    
    /**
     * Returns true only on RET_OK, and only then are the selection and the undo map replaced. The
     * search is restricted to active product types through the PTS_ACTIVE clause, and several rows
     * may be selected.
     */
    private boolean showTransferSearchDialog()
    {
        DialogSearch scrsearch = new DialogSearch();
        scrsearch.setTitle("Product Types to Transfer To This Product");
        scrsearch.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        Map clause = new HashMap();
        clause.put("PTS_ACTIVE", "'Y'");
        scrsearch.setClauses(clause);
        scrsearch.setSearchModel(ProductType.getFTS());
        scrsearch.setDontAutoCloseDialog(true);
        scrsearch.showMe();
        
        if ( scrsearch.getReturnStatus() == DialogSearch.RET_OK )
        {
            originalProductMapping = new HashMap();
            productTypesToTransfer = (List<ProductType>)scrsearch.getBOList();
            return true;
        }
        return false;
    }

    
    @SuppressWarnings("unchecked")
    private void transferProductTypes()
    {
        for ( ProductType productType : productTypesToTransfer )
        {
            transferProductType(productType);
        }
    }
    
    
    private void transferProductType(ProductType productType)
    {
        // The old product is stored before being overwritten. This is what lets
        // reverseProductTypeChange put it back.
        originalProductMapping.put( productType.getNsuk(), productType.getProduct() );
        productType.setProduct( product.getNsuk() );
        try
        {
            productType.save();
        } catch (JDataUserException ex)
        {
            // Types saved earlier in the loop stay transferred and recorded in the map, while the
            // types after the failing one are left untouched.
            throw new RuntimeException("Failed to transfer productType " + productType.getPlu(), ex);
        }
    }
    
    
    
    

    /**
     * The map is not cleared afterwards, so calling this twice simply saves the same restored
     * values again.
     */
    public void reverseTransferChanges()
    {
        for ( ProductType productType : productTypesToTransfer )
        {
            reverseProductTypeChange(productType);
        }
    }
    
    
    private void reverseProductTypeChange(ProductType productType)
    {
        // Looks up the product recorded for this type's nsuk at transfer time and saves that value
        // back.
        Integer product_id = (Integer)originalProductMapping.get( productType.getNsuk() );
        productType.setProduct( product_id );
        try
        {
            productType.save();
        } catch (JDataUserException ex)
        {
            throw new RuntimeException("Failed to transfer productType " + productType.getPlu(), ex);
        }
    }
    
    
    
    
}
