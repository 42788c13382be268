/*
 * Saves a photo sent as base64 text in a PhotoDTO into a queue directory, then writes the DTO
 * beside it as JSON with the image data blanked. The file name is the DTO's filename, or else the
 * last segment of its photo URL. It may be placed under a folder named after the location
 * description. All of this sits inside a subdirectory chosen by configuration: a month folder plus
 * a worklist or document key, or the key alone. Every path piece is checked to be relative and not
 * to climb above its base. The DTO is kept in a field that the helpers read, so it must be set
 * before they run.
 */
package ie.torletec.www.businesslogic.utilities.photouploadmanager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.torletec.androidsignaturecapture.document.printing.factory.AbstractPrintDocument;
import ie.torletec.www.businesslogic.documentmanager.strategy.QueueFilenameSpecific;
import ie.torletec.www.businesslogic.json.PhotoDTO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

public class PhotoUploadManager {
    
    private PhotoDTO photoDTO;
    
    protected ObjectMapper mapper = new ObjectMapper();

    /**
     * Loading the configuration here is what makes Configuration.retrieve in getSubDirectory
     * return settings.
     */
    public PhotoUploadManager () {
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
    }
    
    public void handleUpload(PhotoDTO photoDTO) throws FileNotFoundException, IOException {
        
        this.photoDTO = photoDTO;
        // Besides building the path, this call also creates any missing parent directories.
        String filePath = getFilePath(photoDTO);

        //Prefix for base64 images
        String encodingPrefix = "base64,";
        int prefixIndex = photoDTO.getPhotoBase64().indexOf(encodingPrefix);
        // For a data URL such as "data:image/png;base64,AAAA", "base64," is found at index 15, so
        // decoding starts at index 22. Without the marker, the whole string is decoded.
        int contentStartIndex = prefixIndex < 0 ? 0 : prefixIndex + encodingPrefix.length();

        byte[] imageData = Base64.decodeBase64(photoDTO.getPhotoBase64().substring(contentStartIndex));
        // An existing file at the same path is overwritten.
        FileOutputStream fos = new FileOutputStream(filePath);
        fos.write(imageData);
        fos.close();
        // The JSON step clears photoBase64 on this same DTO object, so the caller's DTO no longer
        // holds the image afterwards.
        handleSavingPhotoDTOJson();
    }
    
    /**
     * A non-empty DTO filename wins. Otherwise the last path component is used, so
     * ".../uploads/p1.jpg" gives "p1.jpg".
     */
    public String getFilename (String absoluteFilePath) {
        if (photoDTO.getFilename() != null && photoDTO.getFilename().isEmpty() == false) {
            return photoDTO.getFilename();
        } else {
            File photo = new File(absoluteFilePath);
            return photo.getName();
        }
    }

    public String getFilePath(PhotoDTO photoDTO) {
        this.photoDTO = photoDTO;
        String filename = requireRelativePathWithinDirectory(getFilename(photoDTO.getPhotoURL()));
        // The check runs again after the location description is prepended, so that description
        // also cannot lead outside the queue directory.
        filename = requireRelativePathWithinDirectory(handleLocationSubDirectoryCreation(filename));
        QueueFilenameSpecific queueFilename = new QueueFilenameSpecific(getSubDirectory(), filename);
        File queue = new File(queueFilename.getFilename());
        createDirectoryIfNeeded(queue);
        return queueFilename.getFilename();
    }
    
    private String handleLocationSubDirectoryCreation (String filename) {        
        if (photoDTO.getLocation() != null && photoDTO.getLocation().getDescription() != null && photoDTO.getLocation().getDescription().isEmpty() == false) {
            return photoDTO.getLocation().getDescription() + File.separator + filename;
        } else {
            return filename;
        }
    }

    /**
     * The path is normalized before it is checked, so "a/../../x" becomes "../x" and is rejected.
     * Absolute paths and empty strings are rejected too. The original string is returned, not the
     * normalized one.
     */
    private String requireRelativePathWithinDirectory(String relativePath) {
        Path path = Paths.get(relativePath).normalize();
        if (path.isAbsolute() || path.getRoot() != null || path.getNameCount() == 0
                || path.toString().isEmpty() || path.startsWith("..")) {
            throw new IllegalArgumentException("Invalid photo path: " + relativePath);
        }
        return relativePath;
    }

    private void createDirectoryIfNeeded(File dest) {
        File directory = dest.getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * In month mode the result is the "yyyy-MM" folder, then "/", then the key, or the month
     * folder alone when the key is empty. In any other mode the result is the key alone.
     */
    protected String getSubDirectory() {
        Configuration config = Configuration.retrieve();
        String mode = config.getValue(Configuration.REPOSITORYSUBDIRFORMAT);
        if (mode.equals(AbstractPrintDocument.MODE_MONTH))
        {
            if(getServiceEnquiryWorklistIdDirectory().equals("")) {
                return getMonthDirectory();
            } else {
                return getMonthDirectory()+"/"+getServiceEnquiryWorklistIdDirectory();
            }
        }
        else
        {
            return getServiceEnquiryWorklistIdDirectory();
        }
    }    
    
    private String getServiceEnquiryWorklistIdDirectory() {

        if (photoDTO.getServiceEnquiryWorklistId() != null) {
            return photoDTO.getServiceEnquiryWorklistId().toString();
        } else {
            // Without a worklist id, the key is location, type and customer reference joined by
            // hyphens, for example "A-INV-C42".
            return requireRelativePathWithinDirectory(photoDTO.getDocumentLocation() + "-" + photoDTO.getDocumentType() + "-" + photoDTO.getCustomerRef());
        }
    }
    
    private String getMonthDirectory() {
        // Gives the current month in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date());
    }

    private void handleSavingPhotoDTOJson() {
        // No location folder is added here, so the JSON is written directly in the subdirectory
        // even when the photo sits in a location folder.
        String filename = requireRelativePathWithinDirectory(getFilename(photoDTO.getPhotoURL()));
        QueueFilenameSpecific queueFilename = new QueueFilenameSpecific(getSubDirectory(), filename);
        File photoFilename = new File(queueFilename.getFilename());
        
        Date now = new Date();
        // This timestamp name is kept when the DTO filename is null or shorter than four
        // characters, because the substring then throws and the exception is swallowed.
        String jsonName = new Long(now.getTime()).toString() + ".json";

        try {
            // Drops the last four characters, so "IMG_01.jpg" becomes "IMG_01.json".
            jsonName = photoDTO.getFilename().substring(0, photoDTO.getFilename().length() - 4) + ".json";
        } catch (Exception e) {
        }

        // The return value is ignored. The call only throws when the JSON name is not a valid
        // relative path.
        requireRelativePathWithinDirectory(jsonName);
        File jsonFilename = new File (photoFilename.getParent() + File.separator + jsonName);
        
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        
        try {
            // Blanking the image data keeps the JSON to metadata only.
            photoDTO.setPhotoBase64("");
            mapper.writeValue(jsonFilename, photoDTO);
        }
        catch (IOException ex) {
            // Write failures are logged and not rethrown, so the upload still completes with the
            // image saved.
            Logger.getLogger(PhotoUploadManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
   }
