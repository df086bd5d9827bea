// Stands in for ksoap2's SoapSerializationEnvelope, which no registry here serves. It writes a
// SOAP 1.1 request (SoapEnvelope.VER11) and reads the reply: the text of the response element's
// first child, or an IOException for a SOAP fault.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** .NET services want the parameters in the method's namespace. */
	public boolean dotNet;
	private SoapObject request;
	private Object response;

	/** Only SOAP 1.1, VER11, is written. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	public Object getResponse() {
		return response;
	}

	/** The request as SOAP 1.1 XML. */
	public String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>");
		String method = dotNet ? request.name : "n0:" + request.name;
		xml.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
		for (PropertyInfo p : request.properties) {
			xml.append('<').append(p.name).append('>').append(escape(String.valueOf(p.value))).append("</").append(p.name).append('>');
		}
		return xml.append("</").append(method).append("></v:Body></v:Envelope>").toString();
	}

	/** Reads a SOAP reply. A fault throws, with its faultstring. */
	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			body = (Element) factory.newDocumentBuilder().parse(in).getDocumentElement().getElementsByTagNameNS(ENV, "Body").item(0);
		}
		catch (Exception e) {
			throw new IOException("Not a SOAP reply: " + e.getMessage(), e);
		}
		Element reply = body == null ? null : firstChild(body);
		if (reply == null) {
			throw new IOException("Empty SOAP body");
		}
		if ("Fault".equals(reply.getLocalName())) {
			Node text = reply.getElementsByTagName("faultstring").item(0);
			// In this stub a fault throws here as a plain IOException; ksoap2 instead keeps it as
			// the body and throws a SoapFault from getResponse.
			throw new IOException("SOAP fault: " + (text == null ? "" : text.getTextContent()));
		}
		Element result = firstChild(reply);
		// Only the first child's text is kept; ksoap2 gives a SoapObject when that child has
		// elements of its own.
		response = result == null ? null : new SoapPrimitive(result.getTextContent());
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
