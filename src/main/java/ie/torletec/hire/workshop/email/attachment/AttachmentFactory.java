/*
 * Contract for supplying attachment file paths as a list of strings.
 */
package ie.torletec.hire.workshop.email.attachment;

import java.util.List;

public interface AttachmentFactory {

    public List<String> getAttachments();
}
