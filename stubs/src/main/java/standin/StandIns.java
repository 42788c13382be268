// Starts every server stand-in of stubs/ in one JVM on this machine's loopback, at the addresses
// the program uses by default: the PDF transport service and the Jemser request service share port
// 9090 (so they can't run as two programs) and pass /BusinessLogicServices on to the business-logic
// server (system property businesslogic.url, http://localhost:8081), the imaging service is on 8080, the Prommt payment
// provider on 9091, the licence server on 1234, and GreenMail's SMTP server on 3025.
// Start: java [-Dimaging.db.*=...] standin.StandIns [folder for the PDF files and scans, <tmp>]
package standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;

import standin.imaging.ImagingServer;
import standin.jemser.JemserRequestServer;
import standin.licenseserver.LicenseServer;
import standin.pdftransport.BusinessLogicPassage;
import standin.pdftransport.PDFTransportServer;
import standin.prommt.PrommtServer;

import java.io.File;
import java.io.IOException;

public class StandIns {

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : System.getProperty("java.io.tmpdir"));

        HttpServer port9090 = PDFTransportServer.createServer(PDFTransportServer.PORT);
        PDFTransportServer.publish(port9090, new File(folder, "pdf-transport"));
        JemserRequestServer.publish(port9090);
        BusinessLogicPassage.publish(port9090, System.getProperty("businesslogic.url", "http://localhost:8081"));
        port9090.start();

        File scans = new File(folder, "imaging-scans");
        scans.mkdirs();
        HttpServer port8080 = PDFTransportServer.createServer(ImagingServer.PORT);
        ImagingServer.publish(port8080, ImagingServer.fromSystemProperties(scans));
        port8080.start();

        HttpServer port9091 = PDFTransportServer.createServer(PrommtServer.PORT);
        PrommtServer.publish(port9091, "1", "Main");
        port9091.start();

        Thread licence = new Thread(new Runnable() {
            public void run() {
                try {
                    LicenseServer.main(new String[0]);
                } catch (IOException ex) {
                    System.err.println("Licence server stand-in: " + ex.getMessage());
                }
            }
        }, "licence server");
        licence.start();

        new GreenMail(ServerSetupTest.SMTP).start();

        System.out.println("Stand-ins: PDF transport http://localhost:9090" + PDFTransportServer.PATH
                + ", Jemser http://localhost:9090" + JemserRequestServer.PATH
                + ", business-logic server http://localhost:9090" + BusinessLogicPassage.PATH
                + ", imaging http://127.0.0.1:8080" + ImagingServer.PATH
                + ", Prommt http://localhost:9091" + PrommtServer.PATH
                + ", licence server port " + LicenseServer.PORT + ", SMTP port 3025" + "; files under " + folder);
    }
}
