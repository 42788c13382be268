/*
 * Listens for property changes and asks the product images model to assign its default image when
 * the event name is ImageDefaultItemPanel.CHANGEEVENT.
 */
package ie.torletec.util.displaydocumentimages;

import ie.torletec.webproduct.mvc.displayproductimages.DisplayProductImagesModel;
import ie.torletec.webproduct.mvc.imagechooser.ImageDefaultItemPanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DefaultImagePropertyChangeListener implements PropertyChangeListener{
    
    private final DisplayProductImagesModel model;
    
    public DefaultImagePropertyChangeListener(DisplayProductImagesModel model){
        this.model = model;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The == test compares String references, so only an event whose name is that same String
        // object triggers the call.
        if (evt.getPropertyName() == ImageDefaultItemPanel.CHANGEEVENT) {
            model.assignDefaultImage();
        }        
    }
}
