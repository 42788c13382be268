/*
 * Supplies a list of ImagePanel components for callers to lay out.
 */
package ie.torletec.util.displaydocumentimages.factory;

import ie.torletec.webproduct.mvc.imagechooser.ImagePanel;

import java.util.List;

public interface ListOfPanels {
    
    List<ImagePanel> getListOfPanels();
    
}
