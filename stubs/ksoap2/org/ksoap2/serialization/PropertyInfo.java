// Stands in for ksoap2's PropertyInfo, which no registry here serves: one named request parameter.
package org.ksoap2.serialization;

public class PropertyInfo {

	String name;
	Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** The value is written as its text, whatever the type. */
	public void setType(Object type) {
	}
}
