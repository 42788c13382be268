/*
 * Reads and writes the link between a job's template and a certificate text. Both public methods
 * go through one private lookup by template key. When no mapping exists, that lookup returns a
 * new, unsaved mapping, so reading gives a blank text and writing creates the mapping.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.CertificateToWsJobTemplateMapDAO;
import ie.torletec.dao.JobCertificateTextDAO;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobTemplate;

public class CertificateToWsJobTemplateMapManager
{

public JobCertificateTextDAO getWsJobCertificateTextDAO(WsJob wsJob)
	{
		// A blank DAO is returned when no mapping exists or the mapping's text id is 0, which is
		// treated as no text.
		JobCertificateTextDAO dao = new JobCertificateTextDAO();

		CertificateToWsJobTemplateMapDAO certificateToWsJobTemplateMap = getCertificateToWsJobTemplateMapDAO(wsJob.getMyJobTemplate());
		
		if(certificateToWsJobTemplateMap.getJobCertificateTextId() != 0)
		{
			dao = JobCertificateTextDAO.findbyPK(certificateToWsJobTemplateMap.getJobCertificateTextId());
		}
		
		return dao;
	}

	public void setWsJobCertificateTextDAO(WsJob wsJob, JobCertificateTextDAO dao) throws JDataUserException
	{
				
		CertificateToWsJobTemplateMapDAO certificateToWsJobTemplateMap = getCertificateToWsJobTemplateMapDAO(wsJob.getMyJobTemplate());
		
		// The template key is set on each call so that a newly created mapping gets it; for an
		// existing mapping the same value is written again. Failures from save surface as
		// JDataUserException.
		certificateToWsJobTemplateMap.setWsJobTemplateId(wsJob.getMyJobTemplate().getNsuk());
		certificateToWsJobTemplateMap.setJobCertificateTextId(dao.getNsuk());
		certificateToWsJobTemplateMap.save();
	}

	
	private CertificateToWsJobTemplateMapDAO getCertificateToWsJobTemplateMapDAO(WsJobTemplate wsJobTemplate)
	{
		CertificateToWsJobTemplateMapDAO certificateToWsJobTemplateMap = new CertificateToWsJobTemplateMapDAO();
		
		try
		{
			certificateToWsJobTemplateMap = CertificateToWsJobTemplateMapDAO.findByWsJobTemplate(wsJobTemplate.getNsuk());
		}
		catch(JDataNotFoundException  nf)
		{
			// No mapping yet: the new, unsaved one is returned
		}
		return certificateToWsJobTemplateMap;
	}
}
