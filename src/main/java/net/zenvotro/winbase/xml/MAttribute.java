/*
 * Maps one basic-typed field to an attribute of the enclosing element, written as a space-prefixed
 * name="value" pair.
 */
package net.zenvotro.winbase.xml;

import net.zenvotro.winbase.utils.UtilsStringBuilder;

import org.w3c.dom.Element;

class MAttribute extends AbsElement {
	


	@Override
	public void fromXml(Element root, Object obj) throws Exception {
		// <person age="20">  age is Attributes
		String value = root.getAttribute(name);
		assignBasic(fieldInParent, obj, value);
	}

	@Override
	public void toXml(UtilsStringBuilder sb, Object obj) throws IllegalArgumentException, IllegalAccessException {
		sb.append(" ", name, "=");
		Object value = fieldInParent.get(obj);
		if(value == null) {
			// A null value is written as an empty attribute, which convertBasic reads back as null
			// for wrapper types.
			sb.append("\"\"");
		} else {
			sb.append("\"", escape(value.toString()), "\"");
		}
	}
}
