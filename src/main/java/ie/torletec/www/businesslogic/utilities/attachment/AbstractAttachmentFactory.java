/*
 * Stores attachment strings in a protected list, initially empty, and returns that same list.
 */
package ie.torletec.www.businesslogic.utilities.attachment;

import java.util.ArrayList;
import java.util.List;

public class AbstractAttachmentFactory implements AttachmentFactory {
    protected List<String> attachments = new ArrayList<>();
    @Override
    public List<String> getAttachments() {
        return attachments;
    }

}
