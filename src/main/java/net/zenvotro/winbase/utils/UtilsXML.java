/*
 * Finds direct children of a DOM element by node name, walking only the element's immediate
 * sibling list and never deeper descendants.
 */
package net.zenvotro.winbase.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UtilsXML {

    public static List<Node> getChildren(Element element, String name) {
    
        Node n = null;
        List<Node> nodes = new ArrayList<Node>();
        
        for (n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            // TextUtils.equals also treats two nulls as equal, and node names such as "#text" are
            // compared the same way as tag names.
            if (TextUtils.equals(n.getNodeName(), name)) {
                nodes.add(n);
            }
        }
        
        return nodes;
    }
    
    public static Element getFirstChild(Element element, String name) {
    
        Node n = null;
        
        for (n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (TextUtils.equals(n.getNodeName(), name)) {
                // The matching node is cast to Element, so name should be an element's tag name.
                return (Element)n;
            }
        }
        
        // Null means no direct child has that name.
        return null;
    }
}
