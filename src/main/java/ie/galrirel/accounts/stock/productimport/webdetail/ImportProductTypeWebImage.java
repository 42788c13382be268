/*
 * Imports one supplier image for a product type and makes it that type's default image.
 * processWebImage first rewrites the incoming URL into an absolute image path, then finds the
 * image record for that product type and path or creates and saves a new one, and finally marks
 * the image at that path as the default. The rewritten imageURL field is the shared state, so the
 * three steps must run in this order.
 */
package ie.galrirel.accounts.stock.productimport.webdetail;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.dao.ProductTypeWebImageDAO;
import ie.torletec.webproduct.mvc.displayproductimages.AssignImageDefaultStatus;
import ie.torletec.webproduct.mvc.imagechooser.factory.AbsoluteImagePathFactory;

public class ImportProductTypeWebImage
{
    private ProductType productType;
    private String imageURL;
    private Supplier supplier;
    /**
     * Replaced in handleGetProductTypeWebImage by either the record found or a newly saved one, so
     * this initial instance is never saved.
     */
    private ProductTypeWebImageDAO dao = new ProductTypeWebImageDAO();

    public ImportProductTypeWebImage(ProductType productType, String imageURL, Supplier supplier)
    {
        this.productType = productType;
        this.imageURL = imageURL;
        this.supplier = supplier;
    }


    public void processWebImage() throws JDataUserException
    {
        assignAbsoluteFilenamePath();
        handleGetProductTypeWebImage();
        assignAsDefaultImage();
    }


    private void assignAbsoluteFilenamePath()
    {
        AbsoluteImagePathFactory imageFactory = new AbsoluteImagePathFactory(imageURL, supplier);
        // Overwrites the field, so both the lookup and the default assignment use the absolute
        // path rather than the URL passed to the constructor.
        this.imageURL = imageFactory.createAbsoluteImagePathName();
    }


    private void handleGetProductTypeWebImage() throws JDataUserException
    {
        try
        {
            // Reusing an existing record for this product type and path means importing the same
            // image again does not create a duplicate record.
            dao = ProductTypeWebImageDAO.findByImageURL(productType, imageURL);
        } catch (JDataNotFoundException ex)
        {
            // Only a not-found result creates a record; a failure in save propagates as
            // JDataUserException.
            createNewProductTypeWebImage();
        }
    }
    
    private void createNewProductTypeWebImage() throws JDataUserException
    {
        dao = new ProductTypeWebImageDAO();
        dao.setProductTypeId(productType.getNsuk());
        dao.setImageTypeId(1);
        dao.setImageUrl(imageURL);
        dao.save();
    }
    
    
    private void assignAsDefaultImage()
    {
        AssignImageDefaultStatus assignImageDefaultStatus = new AssignImageDefaultStatus(productType);
        assignImageDefaultStatus.setDefaultImageFromImageURL(imageURL);
    }
    
    
    
}
