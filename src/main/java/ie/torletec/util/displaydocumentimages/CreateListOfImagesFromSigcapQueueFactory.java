/*
 * Fetches the document images for a sigcap queue record from the business logic service and turns
 * them into a list of image panels. The public entry point stores the DAO in a static field, then
 * builds an ImageCheckBoxPanelList from the fetched DocumentImagesBean and returns its panels. The
 * fetch reads the DAO from that static field, so it must be set first. All state is static, and
 * each call overwrites both the DAO and the panel list.
 */
package ie.torletec.util.displaydocumentimages;

import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.displaydocumentimages.beans.DocumentImagesBean;
import ie.torletec.util.displaydocumentimages.factory.ImageCheckBoxPanel;
import ie.torletec.util.displaydocumentimages.factory.ImageCheckBoxPanelList;
import ie.torletec.util.displaydocumentimages.factory.ListOfPanels;
import ie.torletec.util.feign.businesslogicservices.BusinessLogicServicesApiManager;
import ie.torletec.webproduct.mvc.imagechooser.ImagePanel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class CreateListOfImagesFromSigcapQueueFactory {

    private static List<String> imageExtensions = new ArrayList<String>();
    private static List<ImagePanel> imagePanelList;
    private static SigcapQueueDao sigcapQueueDao;
    private static int i = 0;

    static {
        imageExtensions.add(".JPG");
        imageExtensions.add(".GIF");
        imageExtensions.add(".PNG");
    }

    public static List<ImagePanel> createListOfImagesFromSigcapQueue(SigcapQueueDao sigcapQueueDao) {
        // This must come before the build, because getDocumentImagesBeanFromServer takes the DAO
        // from this static field rather than from a parameter.
        CreateListOfImagesFromSigcapQueueFactory.sigcapQueueDao = sigcapQueueDao;
        constructImageCheckBoxPanelList();
        // This returns the static list that constructImageCheckBoxPanelList just assigned, and the
        // next call replaces it.
        return imagePanelList;
    }

    private static void constructImageCheckBoxPanelList() {
        DocumentImagesBean documentImagesBean = getDocumentImagesBeanFromServer();
        ListOfPanels panelList = new ImageCheckBoxPanelList(documentImagesBean);
        imagePanelList = panelList.getListOfPanels();
    }
    
    private static DocumentImagesBean getDocumentImagesBeanFromServer(){
        DocumentImagesBean documentImagesBean = new DocumentImagesBean();
        // The service is given only the DAO's id to pick the record, and the bean built on the
        // line above is replaced by the one returned here.
        documentImagesBean = BusinessLogicServicesApiManager.getDocumentImages("", sigcapQueueDao.getId());
        return documentImagesBean;
    }

//    Builds a document image bean from a local file for testing.
    private static DocumentImageBean getTestDocumentImageBean() {
        DocumentImageBean bean = new DocumentImageBean();
        bean.setImageUrl("C:\\Users\\Sample\\Pictures\\1570008292133_0.jpg");
        BufferedImage bufferedImage = null;
        try {
            // If this read throws, the error is logged and bufferedImage stays null for the write
            // below.
            bufferedImage = ImageIO.read(new File("C:\\Users\\Sample\\Pictures\\1570008292133_0.jpg"));
        } catch (IOException ex) {
            // The log entries go under ImageCheckBoxPanel's logger name, not this class's.
            Logger.getLogger(ImageCheckBoxPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // This re-encodes the decoded picture as JPEG, so the bean holds JPEG bytes whatever
            // the file's own format was.
            ImageIO.write(bufferedImage, "jpg", baos);
        } catch (IOException ex) {
            Logger.getLogger(ImageCheckBoxPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        byte[] bytes = baos.toByteArray();
        bean.setImage(bytes);
        return bean;
    }
}
