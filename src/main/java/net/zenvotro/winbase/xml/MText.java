package net.zenvotro.winbase.xml;

import net.zenvotro.winbase.utils.UtilsStringBuilder;

import org.w3c.dom.Element;

/**
 * 
 * Class/field name (could use Annotation to convert to other name for element)   MyText
 *	
 *	Xml Generated: only the value contents, without start/end Tag
 *
 *	Java Type: basic, such as int, extends Java.Number , or boolean, or String...
 *
**/
class MText extends AbsElement {


	
	/**
	 * Whether the text is trimmed, default is true
	 */
	public boolean trim = true;
	
	@Override
	public void toXml(UtilsStringBuilder sb, Object obj) throws IllegalArgumentException, IllegalAccessException {
		// IT MUST BASIC FIELD !!!
		Object value = fieldInParent.get(obj);
		if (value != null) {
			// null writes nothing, so the element may end up as "<name/>".
			sb.append(escape(value.toString()));
		}
		
	}

	@Override
	public void fromXml(Element root, Object obj) throws Exception {
		// 1. get basic text
		String s = root.getTextContent();
		
		if (trim) {
			// Without trimming, surrounding whitespace reaches convertBasic, where e.g.
			// Integer.valueOf(" 20 ") throws.
			s = s.trim();
		}
		
		// 2. must be a FIELD
		assignBasic(fieldInParent, obj, s);
	}
	

}
