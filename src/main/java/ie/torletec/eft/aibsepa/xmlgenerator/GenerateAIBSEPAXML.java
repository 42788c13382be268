/*
 * Marshals the given Document to fileName as indented UTF-8 XML, creating any missing parent
 * directories first; JAXB failures reach the caller as JAXBException.
 */
package ie.torletec.eft.aibsepa.xmlgenerator;

import ie.torletec.eft.aibsepa.bean.Document;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes a SEPA credit transfer document to the bank file.
 */
public class GenerateAIBSEPAXML
{
	private final Document document;
	private final String fileName;

	public GenerateAIBSEPAXML(Document document, String fileName)
	{
		this.document = document;
		this.fileName = fileName;
	}

	public void generateXml() throws JAXBException
	{
		File file = new File(fileName);
		// A bare name such as "out.xml" has no parent, so directory creation is skipped and the
		// file goes in the working directory.
		if (file.getParentFile() != null)
		{
			file.getParentFile().mkdirs();
		}
		// A new JAXBContext is built for each call, bound to the Document class and the nested
		// types it reaches.
		Marshaller marshaller = JAXBContext.newInstance(Document.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		marshaller.marshal(document, file);
	}
}
