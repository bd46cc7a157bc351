/*
 * Stand-in for the ksoap2 library's SoapSerializationEnvelope, which no registry here serves.
 * Only the members that the app calls are here.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes bodyOut as a SOAP 1.1 envelope and reads a reply's body into bodyIn.
 */
public class SoapSerializationEnvelope {

	public static final int VER10 = 100;
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;

	/**
	 * This stub ignores version; ksoap2 chooses the envelope namespaces by it.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The request: the method element in its own namespace, with one child element a property.
	 */
	public byte[] write() throws IOException {
		SoapObject rpc = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		sb.append("<n0:").append(rpc.getName()).append(" xmlns:n0=\"")
				.append(escape(rpc.getNamespace())).append("\">");
		for (int i = 0; i < rpc.getPropertyCount(); i++) {
			String name = rpc.getPropertyName(i);
			sb.append('<').append(name).append('>').append(escape(String.valueOf(rpc.getProperty(i))))
					.append("</").append(name).append('>');
		}
		sb.append("</n0:").append(rpc.getName()).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	/**
	 * The body's first element becomes bodyIn, its child elements' texts the properties. A
	 * Fault throws.
	 */
	public void parse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply", e);
		}
		Node body = doc.getElementsByTagNameNS(ENV, "Body").item(0);
		Element first = body == null ? null : firstElement(body.getFirstChild());
		if (first == null) {
			throw new IOException("SOAP reply without a body");
		}
		if ("Fault".equals(first.getLocalName())) {
			throw new IOException("SOAP fault: " + first.getTextContent().trim());
		}
		SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
		for (Element e = firstElement(first.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
			// Values are plain Strings here, where ksoap2 gives SoapPrimitive objects.
			result.addProperty(e.getLocalName(), e.getTextContent());
		}
		bodyIn = result;
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
