/*
 * Reads flat XML into a map from each direct child element's tag name to the value of that
 * element's first child node. parse wraps parseXml and returns an instance only when the XML
 * parses, and getValue reads the map with a caller-supplied default.
 */
package app.remote.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig {
    public final HashMap<String, String> values = new HashMap<>();

    /**
     * The check uses containsKey, so a key stored with a null value returns null instead of the
     * default.
     */
    public String getValue(String str, String str2) {
        return this.values.containsKey(str) ? this.values.get(str) : str2;
    }

    public final boolean parseXml(String str) {
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        try {
            // getBytes uses the platform default charset to turn the string back into bytes for
            // the parser.
            Element documentElement = newInstance.newDocumentBuilder().parse(new ByteArrayInputStream(str.getBytes())).getDocumentElement();
            if (documentElement != null) {
                NodeList childNodes = documentElement.getChildNodes();
                int i = 0;
                while (true) {
                    int i2 = i;
                    if (i2 >= childNodes.getLength()) {
                        break;
                    }
                    Node item = childNodes.item(i2);
                    // Only direct children of the root are visited; text, comments and nested
                    // descendants are not collected.
                    if (item == null || item.getNodeType() != Node.ELEMENT_NODE) {
                        i = i2 + 1;
                    } else {
                        Element element = (Element) item;
                        if (element.getFirstChild() != null) {
                            // When the first child is a text node, its text is stored. When it is
                            // an element, DOM gives a null node value, so null is stored. A
                            // repeated tag name overwrites the earlier value.
                            this.values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                            i = i2 + 1;
                        } else {
                            i = i2 + 1;
                        }
                    }
                }
            }
            // Returns true even when the root has no usable children, leaving the map empty.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null for a null or empty string and for XML that fails to parse.
     */
    public static XmlConfig parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        XmlConfig xmlConfig = new XmlConfig();
        return xmlConfig.parseXml(str) ? xmlConfig : null;
    }
}
