package net.zenvotro.winbase.xml;

import java.io.File;

import net.zenvotro.winbase.utils.UtilsFile;

import org.w3c.dom.Element;

/**
 * Does the work behind XMapper: it fetches or builds the class mapping, creates the object and
 * maps it.
 */
class XMapperInner {
 
	/**
	 *        <?xml version="1.0" encoding="UTF-8"?>
	 */
	private static final String docType = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	public static String nullElement() {
		return "null";
	}
	
	/**
	 *	This is public API 
	 * @param obj
	 * @return 
	 * 			Xml Strings of MElement, with the xml declaration if insertEncoding
	 * @throws Exception 
	 * 
	 */
	public static String toXml(Object obj, boolean insertEncoding) throws Exception {
		String s = null;
		if (obj == null) {
			// A null object gives the text "null". This is not an XML element and fromXml cannot
			// read it back.
			s = nullElement();
		} else {
			MElement me = MElement.get(obj.getClass());
			s = me.toXml(obj);
			if (insertEncoding) {
				// The declaration states UTF-8, so the caller must encode the string that way when
				// writing it out.
				s = docType + s;
			}
		}
		return s;
	}

	
	/**
	 * 
	 * @param xmlString Xml string
	 * @param objcls 
	 * @return Bean Not NULL, field has initialize default, maybe Bean is DIRTY
	 * @throws Exception Include SAXException
	 */
	public static Object fromXml(String xmlString, Class<?> objcls) throws Exception {
		// The instance is created before mapping, so the class needs a public no-argument
		// constructor.
		Object obj = objcls.newInstance();
		MElement se = MElement.get(objcls);
		se.fromXml(xmlString, obj);
		return obj;	
	}
	

	/**
	 * 
	 * @param root
	 * @param objcls 
	 * @return Bean Not NULL, field has initialize default, maybe Bean is DIRTY
	 * @throws Exception 
	 */
	public static Object fromXml(Element root, Class<?> objcls) throws Exception {
		Object obj = objcls.newInstance();
		MElement se = MElement.get(objcls);
		se.fromXml(root, obj);
		return obj;
	}
	
	
	public static Object fromXml(File xmlFile, Class<?> objcls) throws Exception {
		// The file is read as UTF-8 text, matching the UTF-8 bytes that fromXml parses.
		String text = UtilsFile.readFileUTF8(xmlFile);
		return fromXml(text, objcls);
	}
	
	
}
