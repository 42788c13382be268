/*
 * Turns a DocumentImagesBean into a list of ImagePanel objects. The constructor stores the bean
 * and calls produceList, which asks the subclass to build one panel per image bean through
 * addPanelToList; getListOfPanels returns the result.
 */
package ie.torletec.util.displaydocumentimages.factory;

import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.displaydocumentimages.beans.DocumentImagesBean;
import ie.torletec.webproduct.mvc.imagechooser.ImagePanel;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListofPanels implements ListOfPanels {

    protected List<ImagePanel> imagePanelList;
    protected DocumentImagesBean documentImagesBean;

    public AbstractListofPanels(DocumentImagesBean documentImagesBean) {
        this.documentImagesBean = documentImagesBean;
        // The list is built during super construction, so a subclass addPanelToList must not
        // depend on subclass fields, which are not yet assigned at this point.
        produceList();
    }

    public final void produceList() {
        // A new list on each call, so calling produceList again rebuilds from the bean's current
        // images instead of appending duplicates.
        imagePanelList = new ArrayList<>();
        for (DocumentImageBean bean : documentImagesBean.getDocumentImages()) {
            addPanelToList(bean);
        }
    }

    abstract void addPanelToList(DocumentImageBean bean);

    @Override
    public List<ImagePanel> getListOfPanels() {
        return imagePanelList;
    }

}
