/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.serialization;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.impl.BaseElement;
import com.cydevia.qcentre.factbase.impl.FactBase;
import com.cydevia.qcentre.factbase.impl.StructureElement;
import com.cydevia.qcentre.factbase.impl.ValueFactElement;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns a factbase into a DOM document and back. Layout:
 * <pre>
 * &lt;factbase id=".." artifactId=".." tag=".."&gt;
 *   &lt;structure-element id=".." provider=".." type=".." tag=".."&gt;
 *     &lt;property name=".."&gt;text&lt;/property&gt;
 *     &lt;value-fact-element ...&gt;&lt;property ..&gt;..&lt;/property&gt;&lt;value&gt;text&lt;/value&gt;&lt;/value-fact-element&gt;
 *     &lt;structure-element ...&gt;...&lt;/structure-element&gt;
 *   &lt;/structure-element&gt;
 * &lt;/factbase&gt;
 * </pre>
 * A null attribute is left out and reads back as null; a null value has no value element. Values
 * are written as text, so they read back as Strings.
 */
public class FactBaseSerializationTool {
    private static final String EL_FACTBASE = "factbase";
    private static final String EL_STRUCTURE = "structure-element";
    private static final String EL_VALUE_FACT = "value-fact-element";
    private static final String EL_PROPERTY = "property";
    private static final String EL_VALUE = "value";

    private static final FactBaseSerializationTool INSTANCE = new FactBaseSerializationTool();

    protected FactBaseSerializationTool() {
    }

    public static FactBaseSerializationTool getInstance() {
        return INSTANCE;
    }

    public Document serialize(IFactBase factBase) {
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        }
        Element fbElement = document.createElement(EL_FACTBASE);
        setAttribute(fbElement, "id", factBase.getId());
        setAttribute(fbElement, "artifactId", factBase.getArtifactId());
        setAttribute(fbElement, "tag", factBase.getTag());
        document.appendChild(fbElement);
        fbElement.appendChild(write(document, BaseElement.implOf(factBase.getRootElement())));
        return document;
    }

    private Element write(Document document, BaseElement element) {
        boolean isStructure = element instanceof StructureElement;
        Element res = document.createElement(isStructure ? EL_STRUCTURE : EL_VALUE_FACT);
        setAttribute(res, "id", element.getId());
        setAttribute(res, "provider", element.getProvider());
        setAttribute(res, "type", element.getType());
        setAttribute(res, "tag", element.getTag());

        String[] names = element.listPropertyNames();
        for (int i = 0; i < names.length; i++) {
            Object value = element.getPropertyValue(names[i]);
            if (value != null) {
                Element property = document.createElement(EL_PROPERTY);
                property.setAttribute("name", names[i]);
                property.appendChild(document.createTextNode(String.valueOf(value)));
                res.appendChild(property);
            }
        }

        if (isStructure) {
            IBaseElement[] children = ((StructureElement) element).listChildren();
            for (int i = 0; i < children.length; i++) {
                res.appendChild(write(document, BaseElement.implOf(children[i])));
            }
        } else {
            Object value = ((ValueFactElement) element).getValue();
            if (value != null) {
                Element valueElement = document.createElement(EL_VALUE);
                valueElement.appendChild(document.createTextNode(String.valueOf(value)));
                res.appendChild(valueElement);
            }
        }
        return res;
    }

    public IFactBase load(Document document) {
        Element fbElement = document.getDocumentElement();
        if (!EL_FACTBASE.equals(fbElement.getNodeName())) {
            throw new IllegalArgumentException("Not a factbase document: <" + fbElement.getNodeName() + ">");
        }
        StructureElement root = null;
        NodeList nodes = fbElement.getChildNodes();
        for (int i = 0; i < nodes.getLength() && root == null; i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && EL_STRUCTURE.equals(node.getNodeName())) {
                root = (StructureElement) read((Element) node);
            }
        }
        if (root == null) {
            throw new IllegalArgumentException("Factbase document has no root element");
        }
        return new FactBase(getAttribute(fbElement, "id"), getAttribute(fbElement, "artifactId"),
                getAttribute(fbElement, "tag"), root);
    }

    private BaseElement read(Element element) {
        String id = getAttribute(element, "id");
        String provider = getAttribute(element, "provider");
        String type = getAttribute(element, "type");
        String tag = getAttribute(element, "tag");
        BaseElement res;
        if (EL_STRUCTURE.equals(element.getNodeName())) {
            res = new StructureElement(id, provider, type, tag);
        } else {
            res = new ValueFactElement(id, provider, type, tag);
        }

        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) node;
            String name = child.getNodeName();
            if (EL_PROPERTY.equals(name)) {
                res.setProperty(child.getAttribute("name"), getText(child));
            } else if (EL_VALUE.equals(name) && res instanceof ValueFactElement) {
                ((ValueFactElement) res).setValue(getText(child));
            } else if ((EL_STRUCTURE.equals(name) || EL_VALUE_FACT.equals(name))
                    && res instanceof StructureElement) {
                ((StructureElement) res).addChild(read(child));
            }
        }
        return res;
    }

    private static void setAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    private static String getAttribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static String getText(Element element) {
        StringBuffer buf = new StringBuffer();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                buf.append(node.getNodeValue());
            }
        }
        return buf.toString();
    }
}
