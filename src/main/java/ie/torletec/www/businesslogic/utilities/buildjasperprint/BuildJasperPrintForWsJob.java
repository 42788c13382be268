/*
 * Builds a photo report for a set of document images and returns it as Java-serialized bytes
 * inside a new DocumentImageBean. The factory reads photo descriptors from the images' directory.
 * filterReportPhotoBeans keeps only the photos whose name matches a file name in
 * documentImagesBean. PhotoReport renders the remaining photos to a JasperPrint, and serialize
 * turns that into bytes.
 */
package ie.torletec.www.businesslogic.utilities.buildjasperprint;

import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.displaydocumentimages.beans.DocumentImagesBean;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.report.PhotoReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.io.FilenameUtils;

public class BuildJasperPrintForWsJob {

    private DocumentImagesBean documentImagesBean;

    public BuildJasperPrintForWsJob(DocumentImagesBean documentImagesBean) {
        this.documentImagesBean = documentImagesBean;
    }

    /**
     * Returns null when the factory yields no photos. Filtering runs after the emptiness check, so
     * a report can still be built if no photo survives filtering. An IOException during
     * serialization is logged, and the bean is returned with no image set, because it is created
     * before serialize runs.
     */
    public DocumentImageBean buildDocumentImageBeanContainingJasperPrint() {
        DocumentImageBean documentImageBean = null;

        List<ReportPhotoBean> reportPhotoBeans = DocumentImagesBeanReportPhotoBeanFactory.createReportPhotoBeans(this.documentImagesBean);
        if (!reportPhotoBeans.isEmpty()) {
            filterReportPhotoBeans(reportPhotoBeans);
            PhotoReport photoReportGenerator = new PhotoReport(reportPhotoBeans);
            JasperPrint photoReport = photoReportGenerator.getJasperPrint();

            try {
                documentImageBean = new DocumentImageBean();
                documentImageBean.setImage(serialize(photoReport));
            } catch (IOException ex) {
                Logger.getLogger(BuildJasperPrintForWsJob.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return documentImageBean;
    }

    /**
     * ObjectOutputStream writes the whole object graph, so every object reachable from obj must be
     * Serializable; if one is not, NotSerializableException surfaces as the declared IOException.
     */
    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        return out.toByteArray();
    }

    /**
     * Matching uses base names only: FilenameUtils.getName turns "/docs/x/photo1.jpg" into
     * "photo1.jpg", which is compared case-sensitively with each bean's name. Beans with no match
     * are removed from the caller's list.
     */
    private void filterReportPhotoBeans(List<ReportPhotoBean> reportPhotoBeans) {
        List<String> imageUrls = new ArrayList<>();
        for (DocumentImageBean each : documentImagesBean.getDocumentImages()) {
            imageUrls.add(FilenameUtils.getName(each.getImageUrl()));
        }

        Iterator reportPhotoBeansIterator = reportPhotoBeans.iterator();
        while (reportPhotoBeansIterator.hasNext()) {
            ReportPhotoBean reportPhotoBean = (ReportPhotoBean) reportPhotoBeansIterator.next();
            boolean found = false;
            for (String each : imageUrls) {
                if (reportPhotoBean.getName().equals(each)) {
                    found = true;
                }
            }

            if (!found) {
                reportPhotoBeansIterator.remove();
            }

        }
    }
}
