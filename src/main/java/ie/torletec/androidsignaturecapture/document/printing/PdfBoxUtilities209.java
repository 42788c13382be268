/*
 * Holds only a private constant naming the spooler folder and declares no methods.
 */
package ie.torletec.androidsignaturecapture.document.printing;

import ie.torletec.util.localdirectory.LocalDirectoryManager;

public class PdfBoxUtilities209
{
    private static final String _TEMP_FOLDER = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH;

}
