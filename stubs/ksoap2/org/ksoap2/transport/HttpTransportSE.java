// Stands in for ksoap2's HttpTransportSE, which no registry here serves: it POSTs the envelope
// to the service and hands the reply to the envelope. An HTTP error or a SOAP fault throws.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(envelope.toXml().getBytes("UTF-8"));
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			try (InputStream reply = in) {
				// A SOAP fault comes with an HTTP error and throws here with its own message.
				envelope.parse(reply);
			}
			if (code >= 400) {
				throw new IOException("HTTP " + code);
			}
		}
		finally {
			conn.disconnect();
		}
	}
}
