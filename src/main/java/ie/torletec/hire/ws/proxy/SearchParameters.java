package ie.torletec.hire.ws.proxy;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Extra criteria of the imaging service's contract docket search
 * (ImagingService.getScannedDocketsForContract). No caller sets a criterion yet, so it carries
 * none: the search is by contract number and branch alone.
 */
@XmlType @XmlAccessorType(XmlAccessType.FIELD)
public class SearchParameters implements Serializable {

	private static final long serialVersionUID = 1L;

}
