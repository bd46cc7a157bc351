/*
 * Stand-in for the goods server (the handle service), which can't be had here. It answers the
 * app's SOAP call handleParseOne on loopback from a data file of goods records.
 *
 * Start it: java stubs/server/handleservice/GoodsServer.java PORT stubs/server/goods.xml
 * and write http://127.0.0.1:PORT/handleSystem/service/HandleParseService into
 * scanner/WebServices.txt on the storage card.
 */
package handleservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodsServer {

	public static final String PATH = "/handleSystem/service/HandleParseService";
	private static final String NAMESPACE = "http://service.handleparse.example/";

	private final HttpServer server;
	private final Document data;

	private GoodsServer(int port, File dataFile) throws Exception {
		data = builder().parse(dataFile);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	/**
	 * Serves the records of dataFile on the loopback port, or on a free one for port 0.
	 */
	public static GoodsServer start(int port, File dataFile) throws Exception {
		return new GoodsServer(port, dataFile);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private static DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			if (!"POST".equals(exchange.getRequestMethod())) {
				throw new IllegalArgumentException("POST only");
			}
			Node handleId = builder().parse(in).getElementsByTagNameNS("*", "handleId").item(0);
			Element record = handleId == null ? null : find(handleId.getTextContent().trim());
			answer = envelope("<ns2:handleParseOneResponse xmlns:ns2=\"" + NAMESPACE + "\"><return>"
					+ (record == null ? "NONE" : recordSet(record)) + "</return></ns2:handleParseOneResponse>");
		} catch (Exception e) {
			status = 500;
			answer = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
					+ e.getMessage() + "</faultstring></soap:Fault>");
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}

	/**
	 * The record whose header identifier is the handle, or null.
	 */
	private synchronized Element find(String handle) {
		NodeList records = data.getElementsByTagName("record");
		for (int i = 0; i < records.getLength(); i++) {
			Element record = (Element) records.item(i);
			Node identifier = record.getElementsByTagName("identifier").item(0);
			if (identifier != null && handle.equals(identifier.getTextContent().trim())) {
				return record;
			}
		}
		return null;
	}

	/**
	 * Base64, of UTF-8, of a record set that holds the one record.
	 */
	private static String recordSet(Element record) throws Exception {
		Document doc = builder().newDocument();
		Element root = doc.createElement(record.getOwnerDocument().getDocumentElement().getNodeName());
		Element messageid = doc.createElement("messageid");
		messageid.setTextContent("1");
		Element list = doc.createElement("ListRecords");
		list.appendChild(doc.importNode(record, true));
		root.appendChild(messageid);
		root.appendChild(list);
		doc.appendChild(root);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter xml = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(xml));
		return Base64.getEncoder().encodeToString(xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		GoodsServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Goods server stand-in at " + server.url());
	}
}
