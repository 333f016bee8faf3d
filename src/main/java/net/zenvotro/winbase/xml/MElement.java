package net.zenvotro.winbase.xml;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsObject;
import net.zenvotro.winbase.utils.UtilsStringBuilder;
import net.zenvotro.winbase.utils.UtilsTypeWrap;
import net.zenvotro.winbase.utils.UtilsXML;
import net.zenvotro.winbase.xml.annotation.XAttr;
import net.zenvotro.winbase.xml.annotation.XElement;
import net.zenvotro.winbase.xml.annotation.XText;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Mapping of a class to an element: attributes, basic child tags, object child tags, lists and at
 * most one text field, built and cached by get().
 */
class MElement extends AbsElement {
	
	public static final String UTF8 = "UTF-8";
	
	private static Map<Class<?>, MElement> allInfo; // Synchronized
	
	static {
		allInfo = new ConcurrentHashMap<Class<?>, MElement>(32);
	}
	
	/**
	 * The associated Class    .class 
	 */
	public Class<?> cls;
	
	/**
	 * The field holding the text content of this element
	 */
	public MText textField;
	

	public List<MAttribute> attrs = new ArrayList<>();
	public List<MElement> elements = new ArrayList<>();
	public List<MElementText> textFieldElement = new ArrayList<>(); 
	public List<MList> listes = new ArrayList<>();
	
	public MElement() {

	}
	
	public void fromXml(String xmlString, Object obj) throws Exception {
		// 1. create DocumentBuilderFactory and get XML Document Root Element
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();   
		DocumentBuilder db = dbf.newDocumentBuilder();   
		// The string is handed to the parser as UTF-8 bytes.
		ByteArrayInputStream is= new ByteArrayInputStream(xmlString.getBytes(UTF8));
		Document doc = db.parse(is);
		Element root = doc.getDocumentElement();
		
		// 2. assign here 
		fromXml(root, obj);
				
	}

	@Override
	public void fromXml(Element root, Object obj) throws Exception {
		
		// text is here ?
		if (textField != null) {
			textField.fromXml(root, obj);
		}
		
		// 1. attrs (attrs is in the Root Elements)
		for (MAttribute att: attrs) {
			att.fromXml(root, obj);
		}
		
		// 2. text tag
		for (MElementText met: textFieldElement) {
			met.fromXml(root, obj);
		}
		
		// 3. Element child 
		for (MElement e: elements) {
			Element ele = UtilsXML.getFirstChild(root, e.name);
			if (ele != null) {
				// The child class needs an accessible no-argument constructor.
				Object fieldObj = e.cls.newInstance();
				
				e.fieldInParent.set(obj, fieldObj);						// Field is INSTANCE
				e.fromXml(ele, fieldObj);
			} else {
				// A missing child tag clears the field, replacing any value set before.
				e.fieldInParent.set(obj, null);
			}
		}
		
		// 4. List
		for (MList ls : listes) {
			ls.fromXml(root, obj);
		}
			
		
	}
	
	

	/**
	 * Returns the cached mapping of the class, building it on first use
	 * @param cls
	 * @return
	 * @throws Exception
	 */
	public synchronized static MElement get(Class<?> cls) throws Exception {
		// 1. Search in Cache
		MElement info = allInfo.get(cls);
		if (info != null) {
			return info;
		}
		
		// 2. Allocate new MElement from new class
		info = new MElement();
		// Cached before its fields are scanned, so a class that refers to itself gets this entry
		// back instead of recursing without end; copies share its lists and see the fields added
		// later.
		allInfo.put(cls, info);
		
		info.cls = cls;
		// 2. Class level annotation
		XElement annoElement = cls.getAnnotation(XElement.class); 
		if (annoElement != null && !TextUtils.isEmpty(annoElement.value())) { // Me XElement Define name of this Class 
			info.name = annoElement.value();
		} else {
			// Without an XElement name the tag is the simple class name, e.g. "Person".
			info.name = cls.getSimpleName();
		}
		

		// 3. Field level Element / Attrs / Text annotation  
		Field[] fields = cls.getFields();
		for (Field f: fields) {
			// Check Field Annotation
			
			// 3-1. XAttr 
			XAttr annoAttr = f.getAnnotation(XAttr.class);
			// The checks run in the order XAttr, XElement, XText; the first annotation found wins
			// and the others on the field are ignored.
			if (annoAttr != null) {
				// Attribute ONLY decorate on basic field, String/int/long/Integer/boolean..
				if (!UtilsObject.isBasicType(f.getType())) {
					throw new Exception("Attribute ONLY decorate on basic field, String/int/long/Integer/boolean..");
				}
				
				MAttribute attrInfo = new MAttribute();
				attrInfo.fieldInParent = f;
						
				// Maybe Field has special NAME for Xml!
				if (!TextUtils.isEmpty(annoAttr.value())) {
					attrInfo.name = annoAttr.value(); // us XAttr
				} else {						
					attrInfo.name = f.getName();	// us Java Field														
				}						
				info.attrs.add(attrInfo);
				
				continue;
			} 
			
			// 3-2. XElement 
			XElement annoElem = f.getAnnotation(XElement.class);
			if(annoElem != null) {
				String xmlFieldName = f.getName();
				if (!TextUtils.isEmpty(annoElem.value())) {
					xmlFieldName = annoElem.value(); // us XElement
				}
				
				// A basic field under XElement becomes a child tag holding its value, not a nested
				// object.
				if(UtilsObject.isBasicType(f.getType())) { // !!! field is basic 
					MElementText nf = new MElementText();
					nf.fieldInParent = f;
					nf.name = xmlFieldName;
					info.textFieldElement.add(nf);
				} else { 
					
					// 3-2-1. if field is java.util.List or ArrayList (Only Support one List)
					if (f.getType() == List.class || f.getType() == ArrayList.class) {
						// ------------------------------
						// Format of <XX> <YY> List
						// ------------------------------
						MList mel = new MList();
						mel.fieldInParent = f;
						
						mel.name = f.getName();
						if (!TextUtils.isEmpty(annoElem.value())) {
							mel.name = annoElem.value();
						} else {
							mel.name = f.getName();
						}
						
						// The single type argument of the list, e.g. Phone for List<Phone>; a
						// nested generic such as List<List<String>> is rejected.
						Type acturalType = (new UtilsTypeWrap(f.getGenericType())).getActuralType0();
						
						if (acturalType instanceof Class) { // List<XXX xx> elements 
							mel.acturalType = (Class<?>) acturalType;
						} else {
							throw new Exception("Only Support ONE List");
						}
						
						if (!mel.isItemTypeBasic()) {										// <Item> ( XML table list item!!!!) <Item> <Item> *n 
							// A copy, so the item tag takes the list's name without renaming the
							// cached mapping other fields use; the items sit directly in the
							// parent with no wrapper tag.
							MElement melement = copyOf(MElement.get(mel.acturalType));
							melement.name = mel.name;			// IMPORTANT !!!	
							mel.mElement = melement;
						}
						
						
						info.listes.add(mel);
					} else {
					/// ---------------
					/// Follows must be OBJECT field
					/// ---------------
						// 3-2-2. Me Object type
						MElement ei = copyOf(MElement.get(f.getType()));
						ei.fieldInParent = f;
						ei.name = xmlFieldName;
						info.elements.add(ei);
					}
				}
				
				continue;
			}
			
			// 3-3. XText: the text content of this element
			XText annoText = f.getAnnotation(XText.class);
			if (annoText != null) {
				// TEXT ONLY decorate on basic field, String/int/long/Integer/boolean..
				if (!UtilsObject.isBasicType(f.getType())) {
					throw new Exception("TEXT ONLY decorate on basic field, String/int/long/Integer/boolean..");
				}
				
				MText t = new MText();
				t.fieldInParent = f;
				t.trim = annoText.trim();
				
				if (info.textField != null) { // can only has one field ANNOTATION (TEXT)
					throw new Exception("TEXT is limited only ONE!");
				}
				info.textField = t;
				
				continue;
			}
		}
		
		return info;
	}

	
	
	/**
	 * Returns a mapping that shares the structure of src but has its own name and field
	 */
	private static MElement copyOf(MElement src) {
		// Lists are shared by reference, not copied; adding to them changes every copy and the
		// cached entry.
		MElement copy = new MElement();
		copy.cls = src.cls;
		copy.textField = src.textField;
		copy.attrs = src.attrs;
		copy.elements = src.elements;
		copy.textFieldElement = src.textFieldElement;
		copy.listes = src.listes;
		return copy;
	}
	
	/**
	 * Writes the children of this element
	 * @param sb
	 * @param obj
	 * @throws Exception 
	 */
	private void childrenToXml(UtilsStringBuilder sb, Object obj) throws Exception {
		// 1. first layer elements
		for (MElement ei: elements) {
			Object fieldObj = ei.fieldInParent.get(obj);
			if (fieldObj == null) {
				// A null child is written as an empty tag; reading it back finds the tag, so a new
				// instance with default values is set, not null.
				sb.append("<", ei.name, "/>");
			} else {
				ei.toXml(sb, fieldObj);
			}
		}
		
		// 2. secondary layer  <FIELD> FIELD Value <FIELD>
		for (MElementText met: textFieldElement) {
			met.toXml(sb, obj);
		}
		
		// 3. 
		for (MList ls: listes) {
			ls.toXml(sb, obj);
		}
		
		// 4. here can append for child process !!!
		// Attention!! Attrs is special, must inside Open Element !!!
		if (textField != null) {
			// Text goes after the child tags; reading does not depend on this order because
			// children are looked up by name.
			textField.toXml(sb, obj);
		}
		
	}
	

	@Override
	public void toXml(UtilsStringBuilder sb, Object obj) throws Exception{
		// open tag
		sb.append("<", name);

		// attrs
		if (!UtilsCollections.isEmpty(attrs)) {
			for (MAttribute attr : attrs) {
				attr.toXml(sb, obj);
			}
		}
		
		// children, empty tag when there are none
		UtilsStringBuilder sbChildren  = new UtilsStringBuilder(128);
		childrenToXml(sbChildren, obj);
		// Also true when the only content is an empty text value.
		if (sbChildren.isEmpty()) {
			sb.append("/>");
		} else {
			sb.append(">");
			
			sb.append(sbChildren.toString());
			
			// close tag
			sb.append("</", name, ">");
		}
		
	}
	
	
	/**
	 *	This is public API 
	 * @param obj
	 * @return 
	 * 			Xml Strings of MElement, hasn't encoding
	 * <Person age="10">
	 * 		<AGE> 10 </AGE>
	 * 		<NAME> </NAME>
	 * </Person>
	 * @throws Exception 
	 * 
	 */
	public String toXml(Object obj) throws Exception {
		String s = null;
		if (obj == null) {
			// A null object gives just an empty tag; no XML declaration is written in either case.
			s = UtilsStringBuilder.build("<", name, "/>");		    				  				  // empty tag       
		} else {
			UtilsStringBuilder sb = new UtilsStringBuilder(128);
			toXml(sb, obj);
			s = sb.toString();
		}
		return s;
	}

}
