package net.zenvotro.winbase.xml;

import net.zenvotro.winbase.utils.UtilsStringBuilder;
import net.zenvotro.winbase.utils.UtilsXML;

import org.w3c.dom.Element;

/**
 * 
 * Class/field name (could use Annotation to convert to other name for element)   MyElementText
 * 
 * Xml Generated: include open/Close tag <Name> Value Contents </Name>
 * 
 *	Java Type: basic type int, boolean,... 
 *	
 *	Xml Element: <mElementText/>
 *
**/
class MElementText extends AbsElement{

	@Override
	public void toXml(UtilsStringBuilder sb, Object obj) throws Exception {
		// IT MUST BASIC FIELD !!!	             ///    <FIELD01><FIELD001>00000</FIELD001></FIELD01>
		Object value = fieldInParent.get(obj);
		if (value == null) {
			// null is written as "<name/>"; reading that gives "", which convertBasic turns into
			// null for boxed numbers and Boolean.
			sb.append("<", name, "/>");
		} else {
			sb.append("<", name, ">", escape(value.toString()), "</", name, ">");
		}
	}

	@Override
	public void fromXml(Element root, Object obj) throws Exception {
		// <FIELD01><FIELD001>00000</FIELD001></FIELD01> 
		// 1. get basic value
		Element ele = UtilsXML.getFirstChild(root, name);
		// A missing tag leaves value null, which is handled like empty text; a String field then
		// becomes null.
		String value = null;
		if (ele != null) { 
			value = ele.getTextContent();
		}
		
		// 2. must be a FIELD of a BASIC FIELD
		assignBasic(fieldInParent, obj, value);
	}
}
