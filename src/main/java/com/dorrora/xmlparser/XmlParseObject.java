/*
 * One node request for XmlParserHelper: the key in the result map, an XPath from the root element,
 * and two flags, both off by default, for taking attributes and text.
 */
package com.dorrora.xmlparser;

//要解析的结点: 名称, 路径, 是否取属性与文本内容
public class XmlParseObject {
    protected String mName;
    protected String mPath;
    protected boolean mParseAttributes = false;
    protected boolean mParseContent = false;

    public XmlParseObject(String name, String path) {
        mName = name;
        mPath = path;
    }

    public void setParseAttributes() {
        mParseAttributes = true;
    }

    public void setParseContent() {
        mParseContent = true;
    }
}
