/*
 * Builds the report photo beans for a document, each holding an image, coordinates, a location
 * description, a comment and, when known, a timestamp. Photo records come from the document bean
 * itself or, when any are found, from JSON files in the document's queue directory, whose path is
 * built from configuration, the current month and the document's identifiers. When that directory
 * holds no JSON, the directory of an existing signature-capture queue record, found through the
 * service job or a hire-movement header, is searched instead. Each image is decoded from inline
 * Base64, or loaded from the uploaded file with its EXIF orientation and GPS position applied.
 */
package ie.torletec.www.businesslogic.factory;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.JDataNotFoundException;
import ie.torletec.androidsignaturecapture.document.printing.factory.AbstractPrintDocument;
import ie.torletec.androidsignaturecapture.document.utility.QueueFilename;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.dao.WsJobToSigcapQueueMapDAO;
import ie.torletec.hire.Hmhead;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.PhotoDTO;
import ie.torletec.www.businesslogic.utilities.image.ImageManager;
import ie.torletec.www.businesslogic.utilities.photouploadmanager.PhotoUploadManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javaxt.io.Image;

import org.imgscalr.Scalr;

public class ReportPhotoBeanFactory
{
    /**
     * Shared by all calls; before each directory read it is set to ignore unknown properties, so
     * extra fields in the photo JSON files are tolerated.
     */
    protected static ObjectMapper mapper = new ObjectMapper();

    /**
     * Returns one bean per photo record in source order, or an empty list when neither source has
     * any records.
     */
    public static List<ReportPhotoBean> createReportPhotoBeans(DocumentBean documentBean)
    {
        PhotoUploadManager photoUploadManager = new PhotoUploadManager();
        List<ReportPhotoBean> photos = new ArrayList<>();
        List<PhotoDTO> photoDTOsFromJsonInDirectory = getPhotoDTOsFromJsonInDirectory(documentBean);

        // With no URL list and no JSON files there is nothing to build, so the empty list is
        // returned before either source is touched.
        if( documentBean.getPhotosURL() == null && photoDTOsFromJsonInDirectory.isEmpty())
            return photos;

        List<PhotoDTO> photoDTOs = documentBean.getPhotosURL();

        // JSON files found on disk replace the bean's own photo list entirely; the two sources are
        // never merged.
        if( !photoDTOsFromJsonInDirectory.isEmpty() )
        {
            photoDTOs = photoDTOsFromJsonInDirectory;
        }


        for(PhotoDTO photoDTO : photoDTOs)
        {
            ReportPhotoBean bean;

            // An absent or blank location description becomes an empty string, so the bean never
            // receives null here.
            String locationDescription = "";
            if( photoDTO.getLocation() != null && photoDTO.getLocation().getDescription() != null && !photoDTO.getLocation().getDescription().isEmpty() )
                locationDescription = photoDTO.getLocation().getDescription();


            // Inline Base64 photos take the coordinates from the record as they stand; no EXIF
            // rotation or GPS lookup is done on this path.
            if( photoDTO.getPhotoBase64() != null && !photoDTO.getPhotoBase64().isEmpty() )
            {
                // The constructor is chosen by whether a timestamp exists; the inline form without
                // a timestamp also passes no filename.
                if( photoDTO.getTimeStamp() != null )
                    bean = new ReportPhotoBean(ImageManager.getBufferedImageFromBase64(photoDTO.getPhotoBase64()),
                            photoDTO.getLat(),photoDTO.getLng(),photoDTO.getFilename(), locationDescription, photoDTO.getTimeStamp());
                else
                    bean = new ReportPhotoBean(ImageManager.getBufferedImageFromBase64(photoDTO.getPhotoBase64()),
                            photoDTO.getLat(),photoDTO.getLng(), locationDescription);
            }
            else
            {
                // Without inline data, the upload manager resolves where the uploaded file for
                // this record is stored.
                String filename = photoUploadManager.getFilePath(photoDTO);
                Image xtimage = new Image(filename);

                //Rotate according to Exif
                HashMap<Integer, Object> exif = xtimage.getExifTags();
                // The value under key 274 is read as the EXIF orientation; when it is absent, 1
                // keeps the image as loaded.
                int orientation = 1;
                if (exif != null && exif.get(274) != null)
                {
                    orientation = (int) exif.get(274);
                }
                BufferedImage buf = xtimage.getBufferedImage();
                // Any exception while rotating is ignored, leaving the buffer as last assigned, so
                // a bad orientation never stops the report.
                try
                {
                    String desc = "";
                    // For example, 6 turns the image 90 degrees clockwise and 8 turns it 270; 5
                    // and 7 combine a 90-degree turn with a flip, and values outside 1 to 8 change
                    // nothing.
                    switch (orientation) {
                        case 1:
                            break;
                        case 2: // Flip X
                            buf = Scalr.rotate(buf, Scalr.Rotation.FLIP_HORZ);
                            break;
                        case 3: // PI rotation
                            buf = Scalr.rotate(buf, Scalr.Rotation.CW_180);
                            break;
                        case 4: // Flip Y
                            buf = Scalr.rotate(buf, Scalr.Rotation.FLIP_VERT);
                            break;
                        case 5: // - PI/2 and Flip X
                            buf = Scalr.rotate(buf, Scalr.Rotation.CW_90);
                            buf = Scalr.rotate(buf, Scalr.Rotation.FLIP_HORZ);
                            break;
                        case 6: // -PI/2 and -width
                            buf = Scalr.rotate(buf, Scalr.Rotation.CW_90);
                            break;
                        case 7: // PI/2 and Flip
                            buf = Scalr.rotate(buf, Scalr.Rotation.CW_90);
                            buf = Scalr.rotate(buf, Scalr.Rotation.FLIP_VERT);
                            break;
                        case 8: // PI / 2
                            buf = Scalr.rotate(buf, Scalr.Rotation.CW_270);
                            break;
                    }
                    System.out.println("Orientation: " + orientation + " -- " + desc);
                }catch (Exception e)
                {
                    //Non critical
                }

                double[] gpscords = xtimage.getGPSCoordinate();

                // The file's GPS position overrides the record only when both values are non-zero;
                // index 1 is stored as latitude and index 0 as longitude, written back into the
                // record.
                if( gpscords != null && gpscords[0] != 0 && gpscords[1] != 0 )
                {
                    photoDTO.setLat(gpscords[1]);
                    photoDTO.setLng(gpscords[0]);
                }

                if( photoDTO.getTimeStamp() != null )
                {
                    bean = new ReportPhotoBean(buf, photoDTO.getLat(), photoDTO.getLng(), photoDTO.getFilename(), locationDescription, photoDTO.getTimeStamp());
                }
                else
                {
                    bean = new ReportPhotoBean(buf, photoDTO.getLat(), photoDTO.getLng(), photoDTO.getFilename(), locationDescription);
                }



            }

            // Both paths copy the comment unchanged, including null.
            bean.setComment(photoDTO.getComment());

            photos.add(bean);
        }

        return photos;
    }

    /**
     * Reads every JSON file beside the document's queue file as a photo record; a document number
     * of zero yields an empty list, while a null number still searches.
     */
    private static List<PhotoDTO> getPhotoDTOsFromJsonInDirectory(DocumentBean documentBean)
    {
        List<PhotoDTO> photoDTOs = new ArrayList<>();

        if( documentBean.getDocumentNumber() != null && documentBean.getDocumentNumber().intValue() == 0 )
            return photoDTOs;

        // Building the queue filename also creates its parent directory, so the first listing runs
        // against a directory that exists.
        File documentFilename = new File(getFilename(documentBean));

        File documentDirectory = new File(documentFilename.getParent());

        File[] files = documentDirectory.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String name)
            {
                return name.toLowerCase().endsWith(".json");
            }
        });

        // An empty queue directory falls back to the directory of the queue record found for this
        // document, if that lookup yields a non-empty filename.
        if( files.length == 0 )
        {
            String filename = getFilenameForRegeneration(documentBean);
            if( filename != null && !filename.isEmpty() )
            {
               documentFilename = new File(filename);

                documentDirectory = new File(documentFilename.getParent());

                files = documentDirectory.listFiles(new FilenameFilter()
                {
                    @Override
                    public boolean accept(File dir, String name)
                    {
                        return name.toLowerCase().endsWith(".json");
                    }
                });
            }
        }

        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        for(File each : files)
        {
            try
            {
                // Each file is parsed on its own; a file that fails is logged and skipped, and the
                // rest still load.
                PhotoDTO photoDTO = mapper.readValue(each, PhotoDTO.class);
                photoDTOs.add(photoDTO);
            }
            catch (IOException ex)
            {
                Logger.getLogger(ReportPhotoBeanFactory.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return photoDTOs;
    }

    /**
     * Returns the stored filename of the queue record, or an empty string when no record is found.
     */
    private static String getFilenameForRegeneration(DocumentBean documentBean)
    {
        WsJobToSigcapQueueMapDAO dao = null;
        SigcapQueueDao sigcapQueueDao = null;

        try
        {
            sigcapQueueDao = getSigcapQueueDao(documentBean);

            if( sigcapQueueDao == null )
                return "";

        }
        catch (JDataNotFoundException nf)
        {
            return "";
        }

        return sigcapQueueDao.getFilename();
    }

    private static SigcapQueueDao getSigcapQueueDao(DocumentBean documentBean)
    {
        WsJobToSigcapQueueMapDAO dao = null;
        SigcapQueueDao sigcapQueueDao = null;

        // A service job with a non-zero id is resolved through the job-to-queue map; otherwise the
        // hire-movement header matching the original document type, number and location is used.
        if( documentBean.getServiceJob() != null && documentBean.getServiceJob().getId().intValue() != 0)
        {
            try
            {
                dao = getWsJobToSigcapQueue(documentBean.getServiceJob().getId());
                if (dao == null)
                {
                    return null;
                }

                // The queue record is fetched by the id the map entry holds.
                sigcapQueueDao = SigcapQueueDao.findbyPK(dao.getSigcapQueueId());

                if( sigcapQueueDao != null)
                    return sigcapQueueDao;
                else
                    return null;

            }
            catch (JDataNotFoundException nf)
            {
                return null;
            }
        }
        else
        {
            try
            {
                Hmhead hmhead = Hmhead.findbyTypeNumberLocation(documentBean.getOriginalDocumentType(),documentBean.getDocumentNumber(),documentBean.getLocation());
                if (hmhead == null)
                {
                    return null;
                }
                // The queue record is looked up by the header's id.
                sigcapQueueDao = SigcapQueueDao.findbyHireMovement(hmhead.getHmheadId());

                if( sigcapQueueDao != null)
                    return sigcapQueueDao;
                else
                    return null;
            }
            catch (JDataNotFoundException nf)
            {
                return null;
            }
        }
    }

    /**
     * When no map entry exists for the job, a new in-memory entry holding only the job id is
     * returned instead of null.
     */
    private static WsJobToSigcapQueueMapDAO getWsJobToSigcapQueue(Integer wsJobId)
    {
        WsJobToSigcapQueueMapDAO dao;
        try
        {
            dao = WsJobToSigcapQueueMapDAO.findByWsJobId(wsJobId);
        }
        catch (JDataNotFoundException nf)
        {
            dao = new WsJobToSigcapQueueMapDAO();
            dao.setWsJobId(wsJobId);
        }
        return dao;
    }

    /**
     * The queue filename is built from the sub-directory and its parent directory is created
     * before the name is returned.
     */
    protected static String getFilename(DocumentBean documentBean)
    {
        QueueFilename queueFilename = new QueueFilename(getSubDirectory(documentBean));
        File queue = new File(queueFilename.getFilename());
        createDirectoryIfNeeded(queue);

        return queueFilename.getFilename();
    }

    /**
     * Only the parent of the given file is created, with any missing ancestors; the file itself is
     * not.
     */
    protected static void createDirectoryIfNeeded(File dest)
    {
        File directory = dest.getParentFile();
        if (!directory.exists())
            directory.mkdirs();
    }

    /**
     * In month mode the month directory prefixes the worklist part, for example "yyyy-MM/57" for
     * worklist 57; in any other mode only the worklist part is used.
     */
    protected static String getSubDirectory(DocumentBean documentBean)
    {
        Configuration config = Configuration.retrieve();
        String mode = config.getValue(Configuration.REPOSITORYSUBDIRFORMAT);

        if( mode.equals(AbstractPrintDocument.MODE_MONTH) )
        {
            if( getServiceEnquiryWorklistIdDirectory(documentBean).equals(""))
                return getMonthDirectory();
            else
                return getMonthDirectory() + "/" + getServiceEnquiryWorklistIdDirectory(documentBean);

        }
        return getServiceEnquiryWorklistIdDirectory(documentBean);
    }

    /**
     * The worklist id is used when set; otherwise location, document type and customer reference
     * are joined with hyphens, so "L1", "T" and "R9" give "L1-T-R9".
     */
    protected static String getServiceEnquiryWorklistIdDirectory(DocumentBean documentBean)
    {
        if( documentBean.getServiceEnquiryWorklistId() != null )
            return documentBean.getServiceEnquiryWorklistId().toString();

        return documentBean.getLocation() + "-" + documentBean.getDocumentType() + "-" + documentBean.getCustomerRef();
    }

    protected static String getMonthDirectory()
    {
        // The month is taken from the current date in the JVM's default time zone, as a four-digit
        // year, a hyphen and a two-digit month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date());
    }

}
