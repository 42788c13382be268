/*
 * Holds one mutable list of attachment file paths that subclasses fill and callers read directly.
 */
package ie.torletec.hire.workshop.email.attachment;

import java.util.ArrayList;
import java.util.List;

public class AbstractAttachmentFactory implements AttachmentFactory{

    protected List<String> attachments = new ArrayList<String>();

    @Override
    public List<String> getAttachments() {
        return attachments;
    }
}
