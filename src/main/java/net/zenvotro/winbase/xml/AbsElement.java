/*
 * Base type for the reflection-driven XML mappers. Each subclass binds one field (fieldInParent)
 * to a tag or attribute name, writes it with toXml and reads it with fromXml. convertBasic turns a
 * string into a value of the field's type, assignBasic stores it through reflection, and escape
 * guards markup characters on output.
 */
package net.zenvotro.winbase.xml;

import android.text.TextUtils;

import java.lang.reflect.Field;

import net.zenvotro.winbase.utils.UtilsStringBuilder;

import org.w3c.dom.Element;

abstract class AbsElement {
	
	// Field in the parent Class 
	public Field fieldInParent;
	
	// Tag name in xml element 
	public String name;
	
	public abstract void toXml(UtilsStringBuilder sb, Object fieldObj) throws Exception;
	
	public abstract void fromXml(Element element, Object parentObj) throws Exception;

	public static Object convertBasic(Class<?> type, String value) throws Exception {		
		Object v = value;
		
		// String is used as is
		if (type == String.class) {
		} else {
			// Null or empty input: wrappers whose direct superclass is Number, and Boolean, become
			// null. boolean becomes false. Other primitives get a byte 0, which Field.set widens
			// for numeric fields such as int or double.
			if (TextUtils.isEmpty(value)) 
			{
				Class<?> supCls = type.getSuperclass();
				if (Number.class == supCls)
				{
					v = null;
				}
				else if (type == Boolean.class)
				{
					v = null;
				}
				else if(type == boolean.class)
				{
					v = false;
				}
				else if(type.isPrimitive())
				{
					v = (byte)0; // NOT null
				}
				else
				{
					throw new Exception("Unknown Field type: " + type);
				}
			} 
			else 
			{
				// base 
				if (type == boolean.class || type == Boolean.class) 
				{
					// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or
					// "1" read as false.
					v = Boolean.valueOf(value);
				} 
				else if (type == int.class || type == Integer.class) 
				{
					v = Integer.valueOf(value);
				} 
				else if (type == long.class || type == Long.class) 
				{
					v = Long.valueOf(value);
				} 
				else if (type == byte.class ||  type == Byte.class) 
				{
					v = Byte.valueOf(value);	
				} 
				else if (type == char.class ) 
				{
					// Only the first character is kept, so "xyz" gives 'x'.
					v = value.charAt(0);
				} 
				else if (type == Character.class ) 
				{
					v = Character.valueOf(value.charAt(0));
				} 
				else if ( type == short.class || type == Short.class)  
				{
					v = Short.valueOf(value);
				}
				else if ( type == float.class || type == Float.class)  
				{
					v = Float.valueOf(value);
				} 
				else if (type == double.class || type == Double.class)  
				{
					v = Double.valueOf(value);
				} 
				else 
				{ 
					throw new Exception("Unknown Field type: " + type);
				}
				
			}
		} 
	
		return v;
	}
	
	/**
	 * Escapes the markup characters of a text or attribute value
	 */
	static String escape(String s) {
		// & is replaced first so the entities added afterwards are not escaped again: "a<b" gives
		// "a&lt;b", not "a&amp;lt;b".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void assignBasic(Field f, Object obj, String value) throws Exception {
		Class<?> cls = f.getType();
		Object v = convertBasic(cls, value);
		f.set(obj, v);		
	}
	
}
