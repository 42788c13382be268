/*
 * Turns a list of DocumentImageBean values into image files on disk, then saves, emails or opens
 * them. saveImages is the shared step: it fetches each bean's full image through
 * BusinessLogicServicesApiManager, decodes it with ImageIO and writes it back under the file name
 * taken from the bean's URL. Saving asks the user for a directory, while emailing and opening
 * write into a new temporary directory.
 */
package ie.torletec.util.displaydocumentimages;

import ie.galrirel.JData.Helper;
import ie.galrirel.Util;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.feign.businesslogicservices.BusinessLogicServicesApiManager;
import ie.torletec.util.mail.IfrmMailFormAdvanced;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import org.apache.commons.io.FilenameUtils;

public class DocumentImagesManager {

    private final List<DocumentImageBean> documentImages;

    public DocumentImagesManager(List<DocumentImageBean> documentImages) {
        this.documentImages = documentImages;
    }

    public void saveDocumentImages() {
        File directoryToSaveTo = chooseDirectoryToSaveTo();
        // nothing to do when the user cancels the directory chooser
        if (directoryToSaveTo == null) {
            return;
        }
        saveImages(directoryToSaveTo);
        Helper.msgBoxI(Helper.getMasterFrame(), "Images Saved", "Complete");
    }

    public void emailDocumentImages(Customer cust) {
        // Images are written to a new temporary directory and attached by absolute path. The files
        // are deleted once setVisible returns.
        File directoryToSaveTo = getTempDirectory();
        List<File> imageFiles = saveImages(directoryToSaveTo);
        IfrmMailFormAdvanced newMail = new IfrmMailFormAdvanced(Helper.getMasterFrame(), true);
        // A null customer leaves the mail form's customer unset.
        if (cust != null) {
            newMail.setCustomer(cust);
        }
        newMail.setInternal(false);
        for (File imageFile : imageFiles) {
            newMail.addAttachment(imageFile.getAbsolutePath());
            
        }
        newMail.setVisible(true);
        for(File imageFile : imageFiles) {
            imageFile.delete();
        }
        directoryToSaveTo.delete();
    }

    /**
     * Each call creates a new, uniquely named directory with the prefix "documentimages"; an
     * IOException is rethrown unchecked.
     */
    public File getTempDirectory() {
        try {
            return Files.createTempDirectory("documentimages").toFile();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Returns one File per decodable bean, in input order, and logs and skips any bean whose bytes
     * no ImageIO reader accepts. Both the file name and the write format come from the URL, so
     * ".../img/sig1.png" is written as sig1.png in PNG format.
     */
    public List<File> saveImages(File directoryToSaveTo) {
        List<File> savedImagesList = new ArrayList<>();
        for (DocumentImageBean bean : documentImages) {
            // The fetched bean replaces the loop variable, so the bytes read next come from the
            // returned copy.
            bean = BusinessLogicServicesApiManager.getFullImageForDocumentImageBean("", bean);
            InputStream is = new ByteArrayInputStream(bean.getImage());
            try {
                BufferedImage bufferedImage = ImageIO.read(is);
                if (bufferedImage == null) {
                    Logger.getLogger(DocumentImagesManager.class.getName()).log(Level.WARNING,
                        "No image reader for {0}", bean.getImageUrl());
                    continue;
                }
                File imageFile = new File(directoryToSaveTo.getAbsolutePath() + FileSystems.getDefault().getSeparator() +
                    FilenameUtils.getName(bean.getImageUrl()));
                savedImagesList.add(imageFile);

                ImageIO.write(bufferedImage, FilenameUtils.getExtension(bean.getImageUrl()), imageFile);
            } catch (IOException ex) {
                Logger.getLogger(DocumentImagesManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return savedImagesList;
    }

    /**
     * Starts in the working directory, allows only directories, and returns null when the user
     * cancels or closes the chooser.
     */
    public File chooseDirectoryToSaveTo() {

        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File("."));
        chooser.setDialogTitle("Choose Directory");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        if (chooser.showOpenDialog(Helper.getMasterFrame()) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        }
        return null;

    }

    /**
     * Writes the images to a fresh temporary directory and passes each file to Util.openImage.
     */
    public void openDocumentImages() {
        File directoryToSaveTo = getTempDirectory();
        List<File> imageFiles = saveImages(directoryToSaveTo);
        for (File imageFile : imageFiles) {
            Util.openImage(imageFile);
        }
    }
}
