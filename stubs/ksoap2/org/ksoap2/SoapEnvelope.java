// Stands in for ksoap2's SoapEnvelope, which no registry here serves: only the SOAP 1.1 version
// number that Home passes.
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1. */
	public static final int VER11 = 110;
}
