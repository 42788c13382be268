/*
 * Contract for anything that supplies a list of attachment strings.
 */
package ie.torletec.www.businesslogic.utilities.attachment;

import java.util.List;

public interface AttachmentFactory {
    public List<String> getAttachments();
}
