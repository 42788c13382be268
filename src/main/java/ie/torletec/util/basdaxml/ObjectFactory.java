/*
 * Marks an empty class as the package's JAXB registry; it defines no factory methods.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{

}
