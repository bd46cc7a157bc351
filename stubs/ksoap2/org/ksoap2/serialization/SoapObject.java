/*
 * Stand-in for the ksoap2 library's SoapObject, which no registry here serves. Only the members
 * that the app calls are here.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP element with a name, a namespace and an ordered list of named properties.
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> propertyNames = new ArrayList<String>();
	private final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	String getNamespace() {
		return namespace;
	}

	String getName() {
		return name;
	}

	int getPropertyCount() {
		return propertyNames.size();
	}

	String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	Object getProperty(int index) {
		return propertyValues.get(index);
	}

	/**
	 * Gives name{prop=value; prop2=value2; }.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < propertyNames.size(); i++) {
			sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
