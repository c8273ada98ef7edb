/*
 * Register node requests with createObject, set their flags, then call parse. parse builds a DOM
 * of the stream, finds the root element and runs each request's XPath from it.
 */
package com.dorrora.xmlparser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

//解析xml流, 按注册的路径取出结点
public class XmlParserHelper {
    protected InputStream mInputStream;
    protected String mRootName;
    protected List<XmlParseObject> mObjects = new ArrayList<XmlParseObject>();

    public XmlParserHelper(InputStream inputStream, String rootName) {
        mInputStream = inputStream;
        mRootName = rootName;
    }

    public XmlParseObject createObject(String name, String path) {
        XmlParseObject object = new XmlParseObject(name, path);
        // Flags are read only during parse, so they may be set on the returned object at any time
        // before that call.
        mObjects.add(object);
        return object;
    }

    /**
     * Every node the path of a created object matches, searched from the root element mRootName,
     * becomes an XmlObject in the list kept under that object's name.
     */
    public Map<String, List<XmlObject>> parse() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(mInputStream);
        // This is the first element named mRootName anywhere in the document, not necessarily the
        // document element. Paths are relative to it, so "item/title" selects the title children
        // of its item children.
        Node root = document.getElementsByTagName(mRootName).item(0);
        Map<String, List<XmlObject>> map = new HashMap<String, List<XmlObject>>();
        for (XmlParseObject object : mObjects) {
            NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath()
                    .evaluate(object.mPath, root, XPathConstants.NODESET);
            List<XmlObject> list = new ArrayList<XmlObject>();
            for (int i = 0; i < nodes.getLength(); i++) {
                // Each match is cast to Element, so a path must select elements only; an attribute
                // or text node throws ClassCastException.
                Element element = (Element) nodes.item(i);
                XmlObject xmlObject = new XmlObject();
                if (object.mParseAttributes) {
                    NamedNodeMap attrs = element.getAttributes();
                    for (int j = 0; j < attrs.getLength(); j++) {
                        xmlObject.getAttributes().put(attrs.item(j).getNodeName(),
                                attrs.item(j).getNodeValue());
                    }
                }
                if (object.mParseContent) {
                    // getTextContent joins the text of all descendants, not only the element's own
                    // text.
                    xmlObject.setContent(element.getTextContent());
                }
                list.add(xmlObject);
            }
            // Requests that share a name overwrite each other here, and the last one registered
            // wins.
            map.put(object.mName, list);
        }
        return map;
    }
}
