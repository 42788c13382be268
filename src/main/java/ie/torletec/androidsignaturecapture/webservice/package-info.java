/**
 * Sets the default XML namespace for this package's JAXB bindings.
 */
@XmlSchema(namespace = "http://storage.www.vendor.example/")
package ie.torletec.androidsignaturecapture.webservice;

import javax.xml.bind.annotation.XmlSchema;
