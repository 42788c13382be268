/*
 * Collects file paths of post-hire inspection reports, and of certificate PDFs stored beside them,
 * for the items on a document. For each qualifying detail line it looks up workshop jobs for the
 * item. The first usable post-hire inspection job either contributes its archived report or has a
 * new report compiled, saved as a PDF, queued and mapped to its job. The processWsJob field is
 * shared state: it is set before the filename is built, because the directory name and the job
 * mapping both read the job number from it.
 */
package ie.torletec.www.businesslogic.utilities.attachment;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.androidsignaturecapture.document.printing.factory.AbstractPrintDocument;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientWsJobQueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueFilename;
import ie.torletec.dao.WsJobToSigcapQueueMapDAO;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.job.report.JobReport;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.MergeJasperReports;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;

public class WorkshopJobAttachmentFactory extends AbstractAttachmentFactory {

    DocumentBean documentBean;
    ProcessWsJob processWsJob;
    public WorkshopJobAttachmentFactory(DocumentBean documentBean) {
        this.documentBean = documentBean;
    }

    public List<String> getLastPostHireInspectionAttachments() {
        for (DetailLineDTO dto : documentBean.getDetailLines()) {
            // A line qualifies only with a description and a reg that is not "9"; lines failing
            // this add nothing.
            if (dto.getPdesc() != null && !"9".equals(dto.getReg()) && dto.getReg() != null) {
                SingleItem fakeSingleItem = new SingleItem();
                fakeSingleItem.setPdesc(dto.getPdesc());
                fakeSingleItem.setCod(dto.getReg());
                // Jobs are tried in the order this list returns them.
                List<WsJob> wsJobs = WsJob.listCompletedJobsForSingleItem(fakeSingleItem);
                for (WsJob wsJob : wsJobs) {
                    // Only post-hire inspection jobs are considered in this loop; others are
                    // skipped before any queue lookup.
                    if (wsJob.getJobType() != WsJob.TYPE_POST_HIRE_INSPECTION) continue;
                    AndroidClientWsJobQueueManager manager = new AndroidClientWsJobQueueManager(wsJob.getNsuk());
                    if (!manager.archivedReportExists()) {
                        JasperPrint firstReport;
                        try {
                            // Must be assigned before getFilename, which reads the job number
                            // through processWsJob; left null, building the directory name would
                            // throw.
                            processWsJob = new ProcessWsJob(wsJob);
                            //New report
                            String filename = getFilename();
                            JobReport report = new JobReport(processWsJob);
                            report.compileReport();
                            firstReport = report.getJasperPrint();
                            List<JasperPrint> jasperPrints = new ArrayList<>();
                            jasperPrints.add(firstReport);
                            MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
                            mergeJasperReports.savePDF(filename);

                            //Handle mapping
                            Integer wsJobId = processWsJob.getJob().getNsuk();
                            //lets save the path so that it can be recalled again if needed
                            AndroidClientWsJobQueueManager androidClientQueueManager = new AndroidClientWsJobQueueManager(wsJobId);
                            androidClientQueueManager.setSigCaptureQueueFilename(filename);
                            androidClientQueueManager.setAllowOverwrite(true);
                            androidClientQueueManager.saveQueueEntry(2);
                            // Runs after saveQueueEntry so the mapping receives the id of the
                            // entry just saved.
                            handleWsJobToSigcapQueueMap(androidClientQueueManager.getSigcapQueueId());
                            attachments.add(filename);
                            // Stops at the first job that yields a report, so each line adds at
                            // most one report path from this loop.
                            break;
                        } catch (JDataUserException ex) {
                            // A failure is logged and the loop goes on, so the next post-hire
                            // inspection job in the list may supply the report instead.
                            Logger.getLogger(WorkshopJobAttachmentFactory.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        attachments.add(manager.getSigCaptureQueue().getFilename());
                        break;
                    }

                }
                //Certificates of the first job with an archived report
                for (WsJob wsJob : wsJobs) {
                    // This scan covers jobs of every type, not only post-hire inspections.
                    AndroidClientWsJobQueueManager manager = new AndroidClientWsJobQueueManager(wsJob.getNsuk());
                    if (manager.archivedReportExists()) {
                        // Certificates are sought in the folder holding the archived report.
                        addCertificateAttachmentIfPresent(manager.getSigCaptureQueue().getFilename());
                        break;
                    }
                }
            }
        }
        return attachments;
    }

    private void handleWsJobToSigcapQueueMap(Integer sigcapQueueId) throws JDataUserException {
        Integer wsJobId = processWsJob.getJob().getNsuk();
        // Reuses the job's existing mapping when found, so a job keeps one mapping whose queue id
        // is replaced.
        WsJobToSigcapQueueMapDAO dao = getWsJobToSigcapQueue(wsJobId);
        dao.setSigcapQueueId(sigcapQueueId);
        dao.save();
    }

    private WsJobToSigcapQueueMapDAO getWsJobToSigcapQueue(Integer wsJobId) {
        WsJobToSigcapQueueMapDAO dao;
        try {
            // A missing mapping surfaces as JDataNotFoundException, which is turned into a new
            // unsaved mapping for this job id.
            dao = WsJobToSigcapQueueMapDAO.findByWsJobId(wsJobId);
        } catch (JDataNotFoundException nf) {
            dao = new WsJobToSigcapQueueMapDAO();
            dao.setWsJobId(wsJobId);
        }
        return dao;
    }

    protected String getFilename() {
        QueueFilename queueFilename;
        queueFilename = new QueueFilename(getSubDirectory());
        File queue = new File(queueFilename.getFilename());
        // if the directory does not exist create it
        createDirectoryIfNeeded(queue);
        return queueFilename.getFilename();
    }

    /**
     * Creates every missing parent folder of the given file. The path must have a directory part,
     * since getParentFile returns null for a bare name.
     */
    protected void createDirectoryIfNeeded(File dest) {
        File directory = dest.getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }
    protected String getSubDirectory() {
        Configuration config = Configuration.retrieve();
        String mode = config.getValue(Configuration.REPOSITORYSUBDIRFORMAT);
        // The configured mode must be present, since a null value throws here. Example: location A
        // and job 42 give <year-month>/A-7-42 in month mode and A-7-42 otherwise.
        if (mode.equals(AbstractPrintDocument.MODE_MONTH)) {
            if (this.getServiceEnquiryWorklistIdDirectory().equals("")) {
                return this.getMonthDirectory();
            } else {
                return this.getMonthDirectory() + "/" + this.getServiceEnquiryWorklistIdDirectory();
            }
        } else {
            // else always over write older document
            return this.getServiceEnquiryWorklistIdDirectory();
        }
    }
    protected String getServiceEnquiryWorklistIdDirectory() {
        StringBuilder strBuff = new StringBuilder();
        strBuff.append(documentBean.getLocation());
        strBuff.append("-");
        strBuff.append(7);
        strBuff.append("-");
        strBuff.append(processWsJob.getJob().getNsuk());
        return strBuff.toString();
    }

    protected String getMonthDirectory() {
        // Formats the current date in the JVM default time zone as year and month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new Date()); //Today
    }

    private void addCertificateAttachmentIfPresent(String filename) {
        final File f = new File(filename);
        File docDir = new File(f.getParent());
        final File[] files = docDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String name) {
                // Lower-casing first makes the match case-insensitive, so Pump-Certificate.PDF is
                // accepted.
                return name.toLowerCase().endsWith("certificate.pdf");
            }
        });
        // listFiles returns null when the folder does not exist or cannot be read, and then
        // nothing is added.
        if (files != null) {
            for (File each : files) {
                attachments.add(each.getAbsolutePath());
            }
        }
    }
}
