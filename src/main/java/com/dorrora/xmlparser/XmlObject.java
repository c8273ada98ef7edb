/*
 * Holds one XML element's attributes as a name-to-value map, plus its text content. The setters
 * and the two-argument constructor copy the given map into a new HashMap, so later changes to the
 * caller's map don't reach this object. A null map or string makes them throw
 * NullPointerException.
 */
package com.dorrora.xmlparser;

import java.util.HashMap;
import java.util.Map;

//XML对象类, 存放xml元素以及属性
public class XmlObject {
    protected Map<String, String> mAttributes;
    protected String mContent;

    public XmlObject() {
        clear();
    }

    public XmlObject(Map<String, String> attrs, String content) {
        setAttributes(attrs);
        setContent(content);
    }

    public XmlObject copy() {
        return (new XmlObject(mAttributes, mContent));
    }

    /**
     * Unlike copy(), this points at obj's own map, so the two objects then share one attribute
     * map.
     */
    public XmlObject copy(XmlObject obj) {
        this.mAttributes = obj.mAttributes;
        this.mContent = obj.mContent;

        return this;
    }

    public void clear() {
        mAttributes = new HashMap<String, String>();
        mContent = "";
    }

    public void setAttributes(Map<String, String> attrs) {
        mAttributes = new HashMap<String, String>(attrs);
    }

    public void setContent(String str) {
        mContent = new String(str);
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public String toString() {
        return mAttributes.toString() + ";" + mContent;
    }

}
