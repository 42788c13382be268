/*
 * Builds a DocumentImagesBean of JPEG thumbnails for one SigcapQueueDao row by reading photo JSON
 * files from disk. The row's filename gives a parent directory to scan. A second folder is also
 * scanned; its name is taken from the WsJobToSigcapQueueMapDAO job id or, failing that, the Hmhead
 * doc number. Each JSON file names an image, which is loaded, scaled to 150 by 150 and encoded.
 * The documentImageBeans list is instance state: buildDocumentImagesBean clears it, both directory
 * scans fill it without duplicates, and the result wraps it. A static helper encodes a single
 * image at full size instead.
 */
package ie.torletec.www.businesslogic.utilities.documentimages;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.JDataNotFoundException;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.dao.WsJobToSigcapQueueMapDAO;
import ie.torletec.hire.Hmhead;
import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.displaydocumentimages.beans.DocumentImagesBean;
import ie.torletec.util.displaydocumentimages.factory.ImageCheckBoxPanel;
import ie.torletec.www.businesslogic.json.PhotoDTO;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class DocumentImagesBeanFactory  {

    /**
     * Shared by every instance; getDocumentImageBeansFromDirectory sets it to ignore unknown JSON
     * properties before each scan.
     */
    protected static ObjectMapper mapper = new ObjectMapper();

    private Integer sigcapQueueId;

    /**
     * Collects beans across both directory scans and is itself handed to the result bean.
     */
    List<DocumentImageBean> documentImageBeans  = new ArrayList<>();

    public DocumentImagesBeanFactory(Integer sigcapQueueId) {
    
        this.sigcapQueueId = sigcapQueueId;
    }



    public DocumentImagesBean buildDocumentImagesBean() {

        // Reset here so a second call on the same factory does not carry over beans from the
        // previous build.
        documentImageBeans = new ArrayList<>();

        DocumentImagesBean documentImagesBean = new DocumentImagesBean();

        documentImagesBean = getDocumentImagesBeanFromServer();

        return documentImagesBean;
        
    }

    
    private DocumentImagesBean getDocumentImagesBeanFromServer() {

        // Looks up the queue row by the id given to the constructor.
        SigcapQueueDao dao = SigcapQueueDao.findbyPK(sigcapQueueId);

        getDocumentImageBeansFromDirectoryAssociatedWithDAO(dao);

        DocumentImagesBean documentImagesBean = new DocumentImagesBean();

        documentImagesBean.setDocumentImages(documentImageBeans);
        
        return documentImagesBean;
        
    }


    private void getDocumentImageBeansFromDirectoryAssociatedWithDAO(SigcapQueueDao dao) {

        // The row's filename is a file path; only its parent directory is used from here on.
        File sigcapQueueFile = new File(dao.getFilename());
        
        // The parent directory is scanned first, so its images come before those of the second
        // folder in the list.
        getDocumentImageBeansFromDirectory(sigcapQueueFile.getParentFile());

        File documentNumberBasedFolderFile = getDocumentNumberBasedFolderFile(dao, sigcapQueueFile.getParentFile());

        if (documentNumberBasedFolderFile != null) {

            getDocumentImageBeansFromDirectory(documentNumberBasedFolderFile);

        }


    }
    
    
    /**
     * The directory passed in has its absolute path cut after its last '-', and an id is appended.
     * For example, /data/q-12-abc becomes /data/q-12- and, with a job id of 4711, /data/q-12-4711.
     * The job mapping takes precedence, the Hmhead doc number is tried only when no mapping is
     * found, and null is returned when neither yields a value.
     */
    private File getDocumentNumberBasedFolderFile(SigcapQueueDao dao, File sigcapQueueFile) {

        StringBuilder documentNumberBasedFolder = new StringBuilder(getFolderWithLastSegmentStripped(sigcapQueueFile.getAbsolutePath()));

        String folderName = "";
                
        folderName = getFolderFromWsJobSigcapQueueMap(dao.getId());

        if (folderName.isEmpty()) {

            folderName = getFolderFromHmhead(dao.getHireMovementId());

        }

        if (folderName.isEmpty()) {

            return null;

        }

        documentNumberBasedFolder.append(folderName);

        File documentNumberBasedFolderFile = new File(documentNumberBasedFolder.toString());

        return documentNumberBasedFolderFile;
        
    }


    /**
     * Returns the doc number as text, or an empty string when no Hmhead row is found, which the
     * caller reads as no folder.
     */
    private String getFolderFromHmhead(int hireMovementId) {

        String folderName = new String();

        try {
        
            Hmhead hmhead = Hmhead.findByHmheadId(hireMovementId);

            folderName = Integer.toString(hmhead.getDocNumber());

        } catch (JDataNotFoundException ex) {

        }

        return folderName;

    }


    /**
     * Returns the mapped job id as text, or an empty string when no mapping row exists for the
     * queue id.
     */
    private String getFolderFromWsJobSigcapQueueMap(int sigcapQueueId) {

        String folderName = new String();

        try {

        WsJobToSigcapQueueMapDAO dao = WsJobToSigcapQueueMapDAO.findBySigcapQueueId(sigcapQueueId);
        
        folderName = Integer.toString(dao.getWsJobId());
            
        } catch (JDataNotFoundException ex) {

        }

        return folderName;
        
    }


    /**
     * Returns null when the file cannot be read or no ImageIO reader recognises it, and the caller
     * then skips it. The bean's URL is the path passed in.
     */
    public DocumentImageBean getDocumentImageBean(String imageFilename) {

        DocumentImageBean bean = new DocumentImageBean();

        bean.setImageUrl(imageFilename);
        
        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(new File(imageFilename));
        } catch (IOException ex) {
            Logger.getLogger(ImageCheckBoxPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        if (bufferedImage == null) {
            return null;
        }

        // Both sides are forced to 150, so the thumbnail is stretched to a square rather than
        // keeping its aspect ratio.
        Image resize = bufferedImage.getScaledInstance(150, 150, Image.SCALE_SMOOTH);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // If encoding fails, the error is logged and the bean is still returned with whatever
            // bytes were written, possibly none.
            ImageIO.write(toBufferedImage(resize), "jpg", baos);
        } catch (IOException ex) {
            Logger.getLogger(ImageCheckBoxPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        byte[] bytes = baos.toByteArray();
        
        bean.setImage(bytes);
        
        return bean;
        
    }

    
    /**
     * getScaledInstance usually returns a plain Image, so it is drawn onto a new RGB buffer
     * before ImageIO can encode it.
     */
    public BufferedImage toBufferedImage(Image img)
    {
        // Images that are already buffered are returned as they are; anything else is drawn onto a
        // TYPE_INT_RGB buffer, which drops any alpha channel.
        if (img instanceof BufferedImage)
        {
            return (BufferedImage) img;
        }

         // Create a buffered image without transparency
        BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);

        // Draw the image on to the buffered image
        Graphics2D bGr = bimage.createGraphics();
        bGr.drawImage(img, 0, 0, null);
        // Releases the graphics context once drawing is finished.
        bGr.dispose();

        // Return the buffered image
        return bimage;
    }


    private void getDocumentImageBeansFromDirectory(File documentDirectory) {
        
        // Only files ending in .json, in any letter case, are read; each is parsed as one
        // PhotoDTO.
        File [] files = documentDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
            
                 return name.toLowerCase().endsWith(".json");
            
            }
                
        });
        
        // Lets the JSON carry fields that PhotoDTO does not declare without failing the parse.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        
        // listFiles returns null when the directory does not exist
        if (files == null) {

            return;

        }
        
        for (File each : files) {
        
            try {

                PhotoDTO photoDTO = mapper.readValue(each, PhotoDTO.class);

                // The photo's filename is resolved against the directory being scanned, using the
                // platform separator, so each JSON file and its image sit in the same folder.
                DocumentImageBean bean = getDocumentImageBean(documentDirectory.getAbsolutePath() + FileSystems.getDefault().getSeparator() + photoDTO.getFilename());
                
                if (bean != null) {

                    addDocumentImageBean(bean);

                }
                
            } catch (IOException ex) {
            
                // A file that fails to read or parse is logged and skipped, and the loop continues
                // with the remaining files.
                Logger.getLogger(DocumentImagesBeanFactory.class.getName()).log(Level.SEVERE, null, ex);
        
            }
            
        
        }
        
    }

    
    private void addDocumentImageBean(DocumentImageBean bean) {

        // Duplicates are judged by DocumentImageBean.equals, so an image reached from both
        // directories can appear only once.
        if (!documentImageBeans.contains(bean)) {

            documentImageBeans.add(bean);
            
        }
        
    }


    /**
     * Static counterpart to getDocumentImageBean that re-encodes the whole image as JPEG without
     * scaling; read and write errors are logged rather than thrown.
     */
    public static DocumentImageBean getDocumentImageBeanFullsize(String imageFilename) {

        DocumentImageBean bean = new DocumentImageBean();

        bean.setImageUrl(imageFilename);
        
        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(new File(imageFilename));
        } catch (IOException ex) {
            Logger.getLogger(ImageCheckBoxPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ImageIO.write(bufferedImage, "jpg", baos);
        } catch (IOException ex) {
            Logger.getLogger(ImageCheckBoxPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        byte[] bytes = baos.toByteArray();
        
        bean.setImage(bytes);
        
        return bean;
        
    }


    /**
     * Splits on every '-', drops the text after the last one and keeps the trailing '-'; a path
     * with no '-' yields an empty string.
     */
    private String getFolderWithLastSegmentStripped(String absolutePath) {

        String[] splitPaths = absolutePath.split("-");

        StringBuilder buildPath = new StringBuilder();

        for (int i = 0; i < splitPaths.length - 1; i++) {

            buildPath.append(splitPaths[i]).append("-");

        }

        return buildPath.toString();

    }

    
}
