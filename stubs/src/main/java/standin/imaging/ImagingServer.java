// Stand-in for the JPoint imaging SOAP service (ie.torletec.hire.ws.ImagingService) that the
// desktop reaches through CXF (ImagingProxy, client-beans.xml), which can't be had here. It
// implements the client's own service interface with the JAX-WS reference implementation on this
// machine's loopback, at the address the client builds by default from JPointClientContext
// (http://127.0.0.1:8080/jpoint/services/ImagingService).
// Barcodes are rows of the program's imaging_barcode table, numbered as the desktop's local barcode
// generation numbers them (LocalImagingBarcodeGenerator); the dockets of a ledger entry, goods
// inward, service job, purchase order or contract are found through the program's own tables
// (image_ref_id, ws_job_barcode_map). A docket counts as scanned when its scan, the PDF
// <nsuk>.pdf, lies in the scan folder (where a scanning station files it; here, by hand or a test).
// Start: java [-Dimaging.db.url=jdbc:postgresql://localhost:5432/galrirel -Dimaging.db.user=galrirel
//   -Dimaging.db.password=galrirel] standin.imaging.ImagingServer [port, 8080] [scan folder,
//   <tmp>/imaging-scans]
package standin.imaging;

import com.sun.net.httpserver.HttpServer;
import com.sun.xml.ws.spi.ProviderImpl;

import ie.torletec.hire.imaging.BarcodeNotFoundException;
import ie.torletec.hire.imaging.ImageNotFoundException;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ImagingException;
import ie.torletec.hire.imaging.PDFImage;
import ie.torletec.hire.imaging.ScannedDocketType;
import ie.torletec.hire.ws.ImagingService;
import ie.torletec.hire.ws.JPointPersistenceException;
import ie.torletec.hire.ws.proxy.SearchParameters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.activation.DataHandler;
import javax.jws.WebService;
import javax.mail.util.ByteArrayDataSource;
import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.SOAPBinding;

import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;
import net.sourceforge.barbecue.linear.ean.EAN13Barcode;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

import org.w3c.dom.Node;

@WebService(serviceName = "ImagingServiceService", portName = "ImagingServicePort",
        targetNamespace = "http://ws.hire.torletec.ie/",
        endpointInterface = "ie.torletec.hire.ws.ImagingService")
public class ImagingServer implements ImagingService {

    public static final int PORT = 8080;
    public static final String PATH = "/jpoint/services/ImagingService";

    private static final String BARCODE_COLUMNS =
            "select nsuk, reference, docket_type_id, description, desc1, desc2, created from imaging_barcode ";

    /** Contract dockets (hmhead) whose lines (hmdetail) belong to a contract. */
    private static final String CONTRACT_DOCKETS =
            "select distinct h.image_ref_id from hmhead h join hmdetail d on d.doc_type = h.doc_type"
            + " and d.doc_number = h.doc_number and d.location = h.location ";

    private final String dbUrl;
    private final String dbUser;
    private final String dbPassword;
    private final File scans;

    public ImagingServer(String dbUrl, String dbUser, String dbPassword, File scans) {
        this.dbUrl = dbUrl;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
        this.scans = scans;
    }

    // ----------------------------------------------------------------- barcodes

    /**
     * The types of the dockets that have a scan.
     */
    @Override
    public List<ScannedDocketType> getDocketTypes() {
        Set<Integer> codes = new TreeSet<Integer>();
        try {
            for (ImagingBarcode bc : barcodes(scannedIds())) {
                codes.add(bc.getDocketType().getCode());
            }
        } catch (SQLException ex) {
            throw new WebServiceException(ex.getMessage(), ex);
        }
        List<ScannedDocketType> types = new ArrayList<ScannedDocketType>();
        for (Integer code : codes) {
            types.add(docketType(code));
        }
        return types;
    }

    /**
     * ImagingProxy hands the barcode's id first (and the search mode, 2, second).
     */
    @Override
    public ImagingBarcode getBarcodeByID(int id, int mode) throws BarcodeNotFoundException {
        try {
            List<ImagingBarcode> found = barcodes(Collections.singletonList(id));
            if (found.isEmpty()) {
                throw new BarcodeNotFoundException("Could not find Barcode " + id);
            }
            return found.get(0);
        } catch (SQLException ex) {
            throw new WebServiceException(ex.getMessage(), ex);
        }
    }

    /**
     * A new, unscanned barcode: reference = docket type (2 digits) + id (10 digits) + EAN-13 check
     * digit, as the desktop's local barcode generation makes it.
     */
    @Override
    public ImagingBarcode createBarcode(int docketType, String description, String desc1, String desc2)
            throws JPointPersistenceException {
        try (Connection conn = connect()) {
            int nsuk;
            try (PreparedStatement ps = conn.prepareStatement("insert into imaging_barcode"
                    + " (reference, docket_type_id, description, desc1, desc2, created, verified)"
                    + " values ('', ?, ?, ?, ?, ?, 'N')", new String[]{"nsuk"})) {
                ps.setInt(1, docketType);
                ps.setString(2, description);
                ps.setString(3, desc1);
                ps.setString(4, desc2);
                ps.setDate(5, new java.sql.Date(System.currentTimeMillis()));
                ps.executeUpdate();
                try (ResultSet keys = ps.getGeneratedKeys()) {
                    keys.next();
                    nsuk = keys.getInt(1);
                }
            }
            String ref = pad(docketType, 2) + pad(nsuk, 10);
            try (PreparedStatement ps = conn.prepareStatement("update imaging_barcode set reference = ? where nsuk = ?")) {
                ps.setString(1, ref + EAN13Barcode.getMod10CheckDigit(ref) % 10);
                ps.setInt(2, nsuk);
                ps.executeUpdate();
            }
            return barcodes(conn, Collections.singletonList(nsuk)).get(0);
        } catch (SQLException ex) {
            throw new JPointPersistenceException("Failed to save imaging barcode: " + ex.getMessage(), ex);
        }
    }

    /**
     * As PurchaseLedgerBarcodeProcess describes it: supplier name, your ref and our ref.
     */
    @Override
    public ImagingBarcode createPurchaseInvoiceBarcode(int id) throws JPointPersistenceException {
        return createPurchaseLedgerBarcode(ScannedDocketType.INVOICE.getCode(), id);
    }

    @Override
    public ImagingBarcode createPurchaseCreditNoteBarcode(int id) throws JPointPersistenceException {
        return createPurchaseLedgerBarcode(ScannedDocketType.CREDIT_NOTE.getCode(), id);
    }

    private ImagingBarcode createPurchaseLedgerBarcode(int docketType, int pledgerSer) throws JPointPersistenceException {
        String[] row = row("select s.nam, p.your_ref, p.ref from pledger p left join supplier s on s.cod = p.supplier"
                + " where p.ser = ?", 3, pledgerSer);
        if (row == null) {
            throw new JPointPersistenceException("No purchase ledger entry " + pledgerSer);
        }
        return createBarcode(docketType, row[0], row[1], row[2]);
    }

    /**
     * As GIBarcodeProcess describes it: supplier name and delivery ref.
     */
    @Override
    public ImagingBarcode createDeliveryDocketBarcode(int id) throws JPointPersistenceException {
        String[] row = row("select s.nam, g.delivery_ref from gi_head g left join supplier s on s.cod = g.supplier"
                + " where g.nsuk = ?", 2, id);
        if (row == null) {
            throw new JPointPersistenceException("No goods inward " + id);
        }
        return createBarcode(ScannedDocketType.DELIVERY.getCode(), row[0], row[1], "");
    }

    /**
     * The barcode of the docket (hmhead) that ImagingProxy names by docket type, number and
     * location (the search mode, 2, comes last).
     */
    @Override
    public ImagingBarcode getContractBarcode(int docType, int docNumber, int location, int mode)
            throws JPointPersistenceException {
        List<Integer> ids = ids("select image_ref_id from hmhead where doc_type = ? and doc_number = ?"
                + " and location = ? and image_ref_id is not null", docType, docNumber, location);
        List<ImagingBarcode> found = barcodesOrFail(ids);
        if (found.isEmpty()) {
            throw new JPointPersistenceException("No barcode for docket " + docType + "/" + docNumber + "/" + location);
        }
        return found.get(0);
    }

    @Override
    public List<ImagingBarcode> getUnscannedBarcodes(boolean salesOnly) throws JPointPersistenceException {
        // The purchase side's dockets (invoice, credit note, delivery) are left out of a sales list.
        String sql = BARCODE_COLUMNS + (salesOnly ? "where docket_type_id not in (?, ?, ?) " : "") + "order by nsuk";
        List<ImagingBarcode> unscanned = new ArrayList<ImagingBarcode>();
        try (Connection conn = connect(); PreparedStatement ps = conn.prepareStatement(sql)) {
            if (salesOnly) {
                ps.setInt(1, ScannedDocketType.INVOICE.getCode());
                ps.setInt(2, ScannedDocketType.CREDIT_NOTE.getCode());
                ps.setInt(3, ScannedDocketType.DELIVERY.getCode());
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ImagingBarcode bc = barcode(rs);
                    if (!scanFile(bc.getNsuk()).isFile()) {
                        unscanned.add(bc);
                    }
                }
            }
        } catch (SQLException ex) {
            throw new JPointPersistenceException(ex.getMessage(), ex);
        }
        return unscanned;
    }

    // ----------------------------------------------------------------- scanned dockets

    @Override
    public PDFImage getScannedDocketByID(int id)
            throws ImageNotFoundException, ImagingException, JPointPersistenceException {
        if (barcodesOrFail(Collections.singletonList(id)).isEmpty()) {
            throw new ImageNotFoundException("No barcode " + id);
        }
        return pdfImage(readScan(id));
    }

    @Override
    public PDFImage getPLedgerDocketAsPDF(int pledgerID, int docketNo) throws ImagingException, JPointPersistenceException {
        return docketPage(ids("select image_ref_id from pledger where ser = ? and image_ref_id is not null", pledgerID),
                docketNo, "purchase ledger entry " + pledgerID);
    }

    @Override
    public PDFImage getDeliveryDocketAsPDF(int deliveryID, int docketNo) throws ImagingException, JPointPersistenceException {
        return docketPage(ids("select image_ref_id from gi_head where nsuk = ? and image_ref_id is not null", deliveryID),
                docketNo, "goods inward " + deliveryID);
    }

    @Override
    public List<PDFImage> getContractImagesBySLedgerList(List<Integer> sLedgerIds, boolean includeCollection)
            throws ImagingException, JPointPersistenceException {
        return getContractImagesBySLedgerListIgnoreFileNotFound(sLedgerIds, includeCollection, false);
    }

    /**
     * The scans of the dockets of the contracts that the sales ledger entries were invoiced for
     * (ihead_chead_sled); collections only when asked for. A docket without a scan fails the call,
     * or is passed over when ignoreFileNotFound.
     */
    @Override
    public List<PDFImage> getContractImagesBySLedgerListIgnoreFileNotFound(List<Integer> sLedgerIds,
            boolean includeCollection, boolean ignoreFileNotFound) throws ImagingException, JPointPersistenceException {
        List<PDFImage> images = new ArrayList<PDFImage>();
        for (ImagingBarcode bc : barcodesOrFail(sledgerDocketIds(sLedgerIds))) {
            if (!includeCollection && isCollection(bc)) {
                continue;
            }
            if (ignoreFileNotFound && !scanFile(bc.getNsuk()).isFile()) {
                continue;
            }
            images.add(pdfImage(readScan(bc.getNsuk())));
        }
        return images;
    }

    /**
     * The scans of sales ledger entries' contract dockets (isSales), or of purchase ledger
     * entries.
     */
    @Override
    public List<PDFImage> getImagesByID(List<Integer> ids, boolean isSales) throws ImagingException, JPointPersistenceException {
        if (isSales) {
            return getContractImagesBySLedgerListIgnoreFileNotFound(ids, true, false);
        }
        List<PDFImage> images = new ArrayList<PDFImage>();
        for (Integer ser : ids) {
            for (Integer nsuk : ids("select image_ref_id from pledger where ser = ? and image_ref_id is not null", ser)) {
                images.add(pdfImage(readScan(nsuk)));
            }
        }
        return images;
    }

    @Override
    public List<ImagingBarcode> getScannedDeliveryDocketsByPLedger(int pLedgerID) throws JPointPersistenceException {
        return scanned(ids("select distinct g.image_ref_id from gi_head g join gi_detail gd on gd.gi_head = g.nsuk"
                + " join pi_detail pid on pid.nsuk = gd.pi_detail join pi_head ph on ph.nsuk = pid.pi_head"
                + " where ph.pledger_ser = ? and g.image_ref_id is not null", pLedgerID));
    }

    @Override
    public List<ImagingBarcode> getScannedDocketsBySLedger(int sLedgerID) throws JPointPersistenceException {
        return scanned(sledgerDocketIds(Collections.singletonList(sLedgerID)));
    }

    @Override
    public List<ImagingBarcode> getScannedDocketsByWsJob(int wsJobID) throws JPointPersistenceException {
        return scanned(ids("select image_barcode_id from ws_job_barcode_map where ws_job_id = ?"
                + " and image_barcode_id is not null order by image_barcode_id", wsJobID));
    }

    /**
     * ImagingProxy hands the purchase order's id and the mode (ImagingService.DELIVERY_ONLY or
     * INVOICE_AND_DELIVERY): the order's deliveries, and with mode 2 the invoices for them.
     */
    @Override
    public List<ImagingBarcode> getScannedDocketsByPO(int poID, int mode) throws JPointPersistenceException {
        String deliveries = " from gi_detail gd join po_detail pd on pd.nsuk = gd.po_detail where pd.po_head = ?";
        Set<Integer> ids = new LinkedHashSet<Integer>(ids("select distinct g.image_ref_id from gi_head g where"
                + " g.image_ref_id is not null and g.nsuk in (select gd.gi_head" + deliveries + ")", poID));
        if (mode == INVOICE_AND_DELIVERY) {
            ids.addAll(ids("select distinct p.image_ref_id from pledger p join pi_head ph on ph.pledger_ser = p.ser"
                    + " join pi_detail pid on pid.pi_head = ph.nsuk where p.image_ref_id is not null"
                    + " and pid.nsuk in (select gd.pi_detail" + deliveries + ")", poID));
        }
        return scanned(new ArrayList<Integer>(ids));
    }

    @Override
    public List<ImagingBarcode> getScannedDocketsBySupplier(String account, Date dateFrom, Date dateTo)
            throws JPointPersistenceException {
        java.sql.Date from = new java.sql.Date(dateFrom.getTime());
        java.sql.Date to = new java.sql.Date(dateTo.getTime());
        return scanned(ids("select image_ref_id from gi_head where supplier = ? and date_received between ? and ?"
                + " and image_ref_id is not null union select image_ref_id from pledger where supplier = ?"
                + " and dat between ? and ? and image_ref_id is not null", account, from, to, account, from, to));
    }

    /**
     * ImagingProxy hands the contract's location first, then its number. SearchParameters carries
     * no criterion.
     */
    @Override
    public List<ImagingBarcode> getScannedDocketsForContract(int location, int contractNo, SearchParameters params)
            throws JPointPersistenceException {
        return scanned(ids(CONTRACT_DOCKETS + "where d.contract_location = ? and d.contract = ?"
                + " and h.image_ref_id is not null", location, contractNo));
    }

    // ----------------------------------------------------------------- helpers

    private List<Integer> sledgerDocketIds(List<Integer> sledgerSers) throws JPointPersistenceException {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (Integer ser : sledgerSers) {
            ids.addAll(ids(CONTRACT_DOCKETS + "join ihead_chead_sled s on s.chead_contract = d.contract"
                    + " and s.chead_location = d.contract_location where s.sledger_ser = ?"
                    + " and h.image_ref_id is not null", ser));
        }
        return new ArrayList<Integer>(ids);
    }

    private static boolean isCollection(ImagingBarcode bc) {
        return ScannedDocketType.COLLECTION.equals(bc.getDocketType())
                || ScannedDocketType.REV_COLLECTION.equals(bc.getDocketType());
    }

    /** The barcodes among ids whose docket has a scan. */
    private List<ImagingBarcode> scanned(List<Integer> ids) throws JPointPersistenceException {
        List<ImagingBarcode> scanned = new ArrayList<ImagingBarcode>();
        for (ImagingBarcode bc : barcodesOrFail(ids)) {
            if (scanFile(bc.getNsuk()).isFile()) {
                scanned.add(bc);
            }
        }
        return scanned;
    }

    /** Page docketNo (from 0) of the scan of the docket among ids. */
    private PDFImage docketPage(List<Integer> ids, int docketNo, String what) throws ImagingException {
        if (ids.isEmpty()) {
            throw new ImageNotFoundException("No scanned docket for " + what);
        }
        byte[] scan = readScan(ids.get(0));
        try (PDDocument doc = PDDocument.load(new java.io.ByteArrayInputStream(scan))) {
            List<?> pages = doc.getDocumentCatalog().getAllPages();
            if (docketNo < 0 || docketNo >= pages.size()) {
                throw new ImagingException("Docket " + docketNo + " is not on the " + pages.size() + " page(s) on file");
            }
            try (PDDocument page = new PDDocument()) {
                page.importPage((PDPage) pages.get(docketNo));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                page.save(out);
                return pdfImage(out.toByteArray());
            }
        } catch (ImagingException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ImagingException("Can't read the scan of " + what, ex);
        }
    }

    private File scanFile(int nsuk) {
        return new File(scans, nsuk + ".pdf");
    }

    private byte[] readScan(int nsuk) throws ImagingException {
        File file = scanFile(nsuk);
        if (!file.isFile()) {
            throw new ImageNotFoundException("No scan of docket " + nsuk);
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException ex) {
            throw new ImagingException("IO Error", ex);
        }
    }

    private List<Integer> scannedIds() {
        List<Integer> ids = new ArrayList<Integer>();
        String[] names = scans.list();
        if (names != null) {
            for (String name : names) {
                if (name.matches("\\d+\\.pdf")) {
                    ids.add(Integer.valueOf(name.substring(0, name.length() - 4)));
                }
            }
        }
        return ids;
    }

    private static PDFImage pdfImage(byte[] pdf) {
        PDFImage image = new PDFImage();
        image.setPDFData(new DataHandler(new ByteArrayDataSource(pdf, "application/pdf")));
        return image;
    }

    private static ScannedDocketType docketType(int code) {
        return ScannedDocketType._typeMap.containsKey(code) ? ScannedDocketType.getByType(code) : new ScannedDocketType(code);
    }

    private Connection connect() throws SQLException {
        return DriverManager.getConnection(dbUrl, dbUser, dbPassword);
    }

    private List<ImagingBarcode> barcodesOrFail(List<Integer> ids) throws JPointPersistenceException {
        try {
            return barcodes(ids);
        } catch (SQLException ex) {
            throw new JPointPersistenceException(ex.getMessage(), ex);
        }
    }

    private List<ImagingBarcode> barcodes(List<Integer> ids) throws SQLException {
        try (Connection conn = connect()) {
            return barcodes(conn, ids);
        }
    }

    /** The barcodes with these ids, in that order; ids without a row are passed over. */
    private List<ImagingBarcode> barcodes(Connection conn, List<Integer> ids) throws SQLException {
        List<ImagingBarcode> found = new ArrayList<ImagingBarcode>();
        try (PreparedStatement ps = conn.prepareStatement(BARCODE_COLUMNS + "where nsuk = ?")) {
            for (Integer id : ids) {
                ps.setInt(1, id);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        found.add(barcode(rs));
                    }
                }
            }
        }
        return found;
    }

    private static ImagingBarcode barcode(ResultSet rs) throws SQLException {
        ImagingBarcode bc = new ImagingBarcode();
        bc.setNsuk(rs.getInt("nsuk"));
        bc.setReference(rs.getString("reference"));
        bc.setDocketType(docketType(rs.getInt("docket_type_id")));
        bc.setDescription(rs.getString("description"));
        bc.setDescription1(rs.getString("desc1"));
        bc.setDescription2(rs.getString("desc2"));
        bc.setDate(rs.getDate("created"));
        bc.setBarcodeImage(barcodeImage(bc.getReference()));
        return bc;
    }

    /** The EAN-13 barcode of the reference as PNG bytes; null when it can't be drawn. */
    private static byte[] barcodeImage(String reference) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BarcodeImageHandler.writePNG(BarcodeFactory.createEAN13(reference.substring(0, 12)), out);
            return out.toByteArray();
        } catch (Exception ex) {
            System.err.println("Imaging stand-in: can't draw barcode " + reference + ": " + ex);
            return null;
        }
    }

    private List<Integer> ids(String sql, Object... params) throws JPointPersistenceException {
        List<Integer> ids = new ArrayList<Integer>();
        try (Connection conn = connect(); PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ids.add(rs.getInt(1));
                }
            }
        } catch (SQLException ex) {
            throw new JPointPersistenceException(ex.getMessage(), ex);
        }
        return ids;
    }

    /** The first row's first columns as text; null when there is no row. */
    private String[] row(String sql, int columns, Object... params) throws JPointPersistenceException {
        try (Connection conn = connect(); PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                String[] row = new String[columns];
                for (int i = 0; i < columns; i++) {
                    row[i] = rs.getString(i + 1);
                }
                return row;
            }
        } catch (SQLException ex) {
            throw new JPointPersistenceException(ex.getMessage(), ex);
        }
    }

    /** Zero-fills n on the left to len digits, dropping higher digits. */
    private static String pad(long n, int len) {
        char[] digits = new char[len];
        for (int i = len - 1; i >= 0; i--) {
            digits[i] = Character.forDigit((int) (n % 10), 10);
            n /= 10;
        }
        return new String(digits);
    }

    // ----------------------------------------------------------------- start

    /**
     * Publishes the service on the server, at PATH.
     */
    public static Endpoint publish(HttpServer server, ImagingServer service) {
        // The reference implementation is asked for by name: CXF, also on the class path, would
        // want an HTTP server module of its own.
        Endpoint endpoint = ProviderImpl.INSTANCE.createEndpoint(SOAPBinding.SOAP11HTTP_BINDING, service);
        List<Handler> handlers = new ArrayList<Handler>();
        handlers.add(new FaultDetailHandler());
        endpoint.getBinding().setHandlerChain(handlers);
        endpoint.publish(server.createContext(PATH));
        return endpoint;
    }

    /**
     * Empties the detail of the faults the service's exceptions become, leaving only their names:
     * the reference implementation writes the message into the detail as well, where the CXF
     * client looks for a property of that name on the exception class, finds none and fails. The
     * message still travels as the fault string.
     */
    static class FaultDetailHandler implements SOAPHandler<SOAPMessageContext> {

        @Override
        public boolean handleMessage(SOAPMessageContext context) {
            return true;
        }

        @Override
        public boolean handleFault(SOAPMessageContext context) {
            try {
                SOAPFault fault = context.getMessage().getSOAPBody().getFault();
                Detail detail = fault == null ? null : fault.getDetail();
                if (detail != null) {
                    for (Iterator<?> entries = detail.getDetailEntries(); entries.hasNext();) {
                        Node entry = (Node) entries.next();
                        while (entry.getFirstChild() != null) {
                            entry.removeChild(entry.getFirstChild());
                        }
                    }
                }
            } catch (SOAPException ex) {
                System.err.println("Imaging stand-in: can't read a fault: " + ex.getMessage());
            }
            return true;
        }

        @Override
        public void close(MessageContext context) {
        }

        @Override
        public Set<QName> getHeaders() {
            return null;
        }
    }

    /**
     * The service over the database named by the imaging.db.* system properties (the README's
     * database by default) and the given scan folder.
     */
    public static ImagingServer fromSystemProperties(File scans) {
        return new ImagingServer(System.getProperty("imaging.db.url", "jdbc:postgresql://localhost:5432/galrirel"),
                System.getProperty("imaging.db.user", "galrirel"), System.getProperty("imaging.db.password", "galrirel"),
                scans);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File scans = new File(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/imaging-scans");
        scans.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        publish(server, fromSystemProperties(scans));
        server.start();
        System.out.println("Imaging stand-in on http://127.0.0.1:" + port + PATH + "?wsdl, scans in " + scans);
    }
}
