/*
 * Copies the terms and conditions PDF from the classpath to a fixed file path and appends that
 * path to the caller's attachment list. If the resource cannot be found, nothing is written and
 * the list is left unchanged. The copy goes through an 8 KB buffer, and FileOutputStream replaces
 * any file already at the target path.
 */
package ie.torletec.www.businesslogic.utilities.email;

import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

public class TermsAndConditionsManager {

	protected  FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
	protected  Configuration configuration = facadeManager.getConfiguration();
	private String TERMSANDCONDITIONSPDFATTACHMENTRESOURCE  = "ie/galrirel/report/TermsAndConditions.pdf";
	private String TERMSANDCONDITIONSPDFATTACHMENTFILENAME = "C:/dcs-java/EmailSpool/TermsAndConditions.pdf";
	
	public void addTermsAndConditions(List<String> attachments) throws IOException
	{
		 URL xmlURL = getClass().getClassLoader().getResource(this.TERMSANDCONDITIONSPDFATTACHMENTRESOURCE);
		 if (xmlURL == null)
		 {
			 return;
		 }
		 File target = new File(this.TERMSANDCONDITIONSPDFATTACHMENTFILENAME);
		 OutputStream fout= new FileOutputStream(target);
		 InputStream fin=xmlURL.openStream();
		 byte[] buffer = new byte[8192];
		 int bytesRead=0;
		 // The loop ends when read returns -1, and writing only bytesRead bytes keeps the last
		 // short chunk exact. For example, a 20000-byte file is written as 8192, 8192 and 3616
		 // bytes.
		 while((bytesRead = fin.read (buffer)) != -1)
		 {
			 fout.write (buffer, 0, bytesRead);
		 }
		 fin.close();
		 fout.close();
		 // The path is added only after both streams close, so an IOException during the copy
		 // leaves the list unchanged.
		 attachments.add(this.TERMSANDCONDITIONSPDFATTACHMENTFILENAME);
	}
}
