/**
 * Qualifies this package's mapped types with the service's namespace.
 */
@XmlSchema(namespace = "http://service.www.torletec.ie/")
package ie.torletec.www.service;

import javax.xml.bind.annotation.XmlSchema;
