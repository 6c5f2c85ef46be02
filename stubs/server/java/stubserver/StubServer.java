// Stand-in for the app's real web service (which cannot be had here): its HTTPS side on the JDK's
// HTTPS server, with the self-signed key that build/aapt.sh makes (target/stub-tls.p12): SOAP 1.1 at /admin/api.asmx, uploads at /Admin/FileUp.aspx, files at
// /Website/<name> and the pages at /ArtDetail.aspx?ColumnID=3|4|5.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NAMESPACE = "http://hn3l.com/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Api api = new Api(store);
    private final HttpsServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StubServer(int port) throws IOException, GeneralSecurityException {
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Binds 127.0.0.1:port and starts serving, with fresh state from the data files. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /** TLS with the key in target/stub-tls.p12 (another file: -Dstub.keystore). */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "stubtls".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The in-memory records (users, rides, bookings, blacklist, messages, feedback, uploads…). */
    public Store store() { return store; }

    /** Runs a web-service method in-process, exactly as the SOAP endpoint does; throws Api.Fault where it faults. */
    public JsonObject call(String method, Map<String, String> params) {
        return api.invoke(method, params);
    }

    /** The last verification code checkphone sent to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8001);
        StubServer s = start(port);
        System.out.println("[stub] web service stand-in listening on https://127.0.0.1:" + s.port()
                + "/ (SOAP at /admin/api.asmx)");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String path = ex.getRequestURI().getPath();
            String lower = path.toLowerCase();
            String method = ex.getRequestMethod();
            // Only POSTed SOAP 1.1 envelopes reach the methods here. ASMX also answers GET on the
            // .asmx path with a help page or WSDL, and accepts SOAP 1.2. Here, those requests get
            // a 404.
            if (lower.equals("/admin/api.asmx") && method.equals("POST")) {
                soap(ex, body);
            } else if (lower.equals("/admin/fileup.aspx") && method.equals("POST")) {
                upload(ex, body);
            } else if (lower.startsWith("/website/") && method.equals("GET")) {
                file(ex, path.substring("/website/".length()));
            } else if (lower.equals("/artdetail.aspx") && method.equals("GET")) {
                String column = query(ex.getRequestURI().getRawQuery()).get("ColumnID");
                // Only a ColumnID of digits with a matching columnN.html resource gets a page; any
                // other value gets a 404. ASMX pages are rendered per request instead.
                byte[] page = column == null || !column.matches("\\d+") ? null : resource("column" + column + ".html");
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? notFound() : page);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", notFound());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] notFound() { return "404 Not Found".getBytes(StandardCharsets.UTF_8); }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---------------------------------------------------------------- SOAP

    private void soap(HttpExchange ex, byte[] body) throws IOException {
        String method = null;
        Map<String, String> params = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            Element bodyEl = firstChild(doc.getDocumentElement(), "Body");
            Element call = bodyEl == null ? null : firstChild(bodyEl, null);
            if (call != null) {
                method = localName(call);
                for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                    // Parameters are taken as the text content of the call element's direct
                    // children, so nested or typed values arrive as flat strings. A repeated name
                    // keeps the last value.
                    if (n instanceof Element) params.put(localName(n), n.getTextContent());
                }
            }
        } catch (Exception e) {
            fault(ex, "soap:Client", "Bad SOAP request: " + e.getMessage());
            return;
        }
        // Like ASMX, the SOAPAction header, taken as sent, names the method; the body element only without it.
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        if (action != null && !action.replace("\"", "").isBlank()) method = action.replace("\"", "").replace(NAMESPACE, "");
        if (method == null || method.isEmpty()) {
            fault(ex, "soap:Client", "No method in the SOAP body.");
            return;
        }
        JsonObject result;
        try {
            result = api.invoke(method, params);
        } catch (Api.Fault e) {
            fault(ex, "soap:Client", e.getMessage());
            return;
        } catch (RuntimeException e) {
            fault(ex, "soap:Server", "Server was unable to process request. ---> " + e);
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
                + escape(GSON.toJson(result))
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void fault(HttpExchange ex, String code, String text) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + escape(text) + "</faultstring><detail />"
                + "</soap:Fault></soap:Body></soap:Envelope>";
        send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The first child element, with the given local name when name != null. */
    private static Element firstChild(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(localName(n)))) return (Element) n;
        }
        return null;
    }

    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst("^.*:", "");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- uploads and files

    private static final Pattern DISPOSITION_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data with the file in part "imgname"; replies {"FileName":"<stored name>"}. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (bm == null || !bm.find()) {
            send(ex, 400, "text/plain; charset=utf-8", "multipart/form-data expected".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            // The parser assumes CRLF line ends and a part head without folding. A body that
            // breaks these rules ends the loop with "no part named imgname".
            int headStart = at + delimiter.length + 2;                       // skip boundary and CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher name = DISPOSITION_NAME.matcher(head.replaceAll("filename=\"[^\"]*\"", ""));
            if (name.find() && name.group(1).equals("imgname")) {
                Matcher file = DISPOSITION_FILE.matcher(head);
                String fileName = file.find() ? file.group(1) : "";
                String ext = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
                int dataStart = headEnd + 4, dataEnd = next - 2;                // the part ends with CRLF
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                String stored = store.storeUpload(ext, data);
                JsonObject reply = new JsonObject();
                reply.addProperty("FileName", stored);
                send(ex, 200, "text/plain; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            at = next;
        }
        send(ex, 400, "text/plain; charset=utf-8", "no part named imgname".getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Uploaded files first, then the images and pages of the data files. */
    private void file(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        // Names are limited to letters, digits, dot, underscore and dash, with no leading dot, so
        // a request for any other name gets a 404.
        if (name.matches("[A-Za-z0-9._-]+") && !name.startsWith(".")) {
            synchronized (store) {
                data = store.uploads.get(name);
            }
            if (data == null) data = resource(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", notFound());
        } else {
            send(ex, 200, contentType(name), data);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/website/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }
}
