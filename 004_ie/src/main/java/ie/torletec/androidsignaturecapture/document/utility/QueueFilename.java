package ie.torletec.androidsignaturecapture.document.utility;

public class QueueFilename {
}
