/*
 * Concrete panel list that wraps each image bean of a DocumentImagesBean in an ImageCheckBoxPanel,
 * in list order, building them all during construction.
 */
package ie.torletec.util.displaydocumentimages.factory;

import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.displaydocumentimages.beans.DocumentImagesBean;

public class ImageCheckBoxPanelList extends AbstractListofPanels implements ListOfPanels {

    public ImageCheckBoxPanelList(DocumentImagesBean documentImagesBean) {
        super(documentImagesBean);
    }
    
    @Override
    void addPanelToList(DocumentImageBean bean) {
        ImageCheckBoxPanel panel = new ImageCheckBoxPanel(bean);
        imagePanelList.add(panel);
}
 
}
