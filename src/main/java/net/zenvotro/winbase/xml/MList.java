/*
 * Maps a List field to repeated sibling tags named after the list, with no wrapping element. Basic
 * items are written as text tags and read back through convertBasic. Other items use mElement, the
 * item class's mapping renamed to the list tag, with a new instance filled for each tag.
 */
package net.zenvotro.winbase.xml;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.utils.UtilsObject;
import net.zenvotro.winbase.utils.UtilsStringBuilder;
import net.zenvotro.winbase.utils.UtilsXML;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class MList extends AbsElement {

	/**
	 * List<XXX xx> ==》 XXX
	 */
	public Class<?> acturalType; 
	
	public AbsElement mElement; // null when the items are basic, eg. <Item>Value</Item>		
	
	/**
	 * Whether the ACTUAL TYPE of java.util.List<> is basic 
	 * @return
	 */
	public boolean isItemTypeBasic() {
		return UtilsObject.isBasicType(acturalType);
	}

	@Override
	public void toXml(UtilsStringBuilder sb, Object obj) throws Exception {
		List<?> list = (List<?>) fieldInParent.get(obj);
		// Null and empty lists both write nothing, and fromXml then stores a new empty ArrayList,
		// so a null list reads back empty.
		if (list != null && !list.isEmpty()) {
			if (isItemTypeBasic()) {
				for (Object item : list) {
					sb.append("<", name, ">", escape(String.valueOf(item)), "</", name, ">");    
				}
			} else {   // <PHONE>   <PHONE>
				for (Object item : list) {
					mElement.toXml(sb, item);
				}
			}
		}
	}

	@Override
	public void fromXml(Element root, Object obj) throws Exception {
		List<Node> nodes = UtilsXML.getChildren(root, name);
		ArrayList<Object> arrayList = new ArrayList<>();
		for (Node node : nodes) {
			Element ele = (Element) node;
			if (ele != null) {
				if (isItemTypeBasic()) {
					String s = ele.getTextContent();
					Object v = AbsElement.convertBasic(acturalType, s);
					arrayList.add(v);
				} else {
					Object ob = acturalType.newInstance();
					mElement.fromXml(ele, ob);
					arrayList.add(ob);
				}
			}
		}
		fieldInParent.set(obj, arrayList);
	}

	
	
}
