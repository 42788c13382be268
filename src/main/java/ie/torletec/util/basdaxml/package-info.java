/**
 * Gives elements mapped in this package this namespace by default, and qualifies local elements
 * too.
 */
@XmlSchema(namespace = "urn:schemas-huballiance-org:BasdaHireExtension-v3", elementFormDefault = XmlNsForm.QUALIFIED)
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
