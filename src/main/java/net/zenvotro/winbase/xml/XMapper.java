package net.zenvotro.winbase.xml;

import java.io.File;
import java.io.InputStream;

import net.zenvotro.winbase.utils.UtilsStream;

import org.w3c.dom.Element;

/**
 * Public entry points. Each call uses the cached mapping of the class.
 */
public class XMapper {

	
	
	/**
	 * Bean to Xml strings
	 */
	public static String toXml(Object obj, boolean insertEncoding) throws Exception {
		return XMapperInner.toXml(obj, insertEncoding);
	}
	

	/**
	 * 
	 * @param xmlString Xml string
	 * @param t 
	 * @return Bean Not NULL, field has initialize default, maybe Bean is DIRTY
	 * @throws Exception Include SAXException
	 */
	public static <T> T fromXml(String xmlString, Class<T> t) throws Exception {
		// Mapped fields missing from the XML are overwritten with null, "" or a zero default
		// rather than keeping their initial values.
		return (T) XMapperInner.fromXml(xmlString, t);
	}

	
	/**
	 * 
	 * @param element
	 * @param t 
	 * @return Bean Not NULL, field has initialize default, maybe Bean is DIRTY
	 * @throws Exception 
	 */
	public static <T> T fromXml(Element element, Class<T> t) throws Exception {
		return (T) XMapperInner.fromXml(element, t);
	}
	
	
	public static <T> T fromXml(File xmlFile, Class<T> t) throws Exception {
		return (T) XMapperInner.fromXml(xmlFile, t);
	}
	
	
	/**
	 * Reads the stream as UTF-8 and maps it to a Bean
	 * @param is
	 * @param t
	 * @return
	 * @throws Exception
	 */
	public static <T> T fromXml(InputStream is, Class<T> t) throws Exception {
		// The whole stream is read into a string first, then turned back into UTF-8 bytes for
		// parsing.
		String s = UtilsStream.saveStreamToString(is, "UTF-8");
		return fromXml(s, t);
	}
	
}
