/*
 * Stands in for the maker's core XML utility (com.cydevia.core.util.xml.DOMHelper), which is not
 * available; written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.core.util.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads and writes XML files as DOM documents.
 */
public class DOMHelper {

    private DOMHelper() {
    }

    public static Document parseDocument(File file) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        return builder.parse(file);
    }

    /**
     * Writes the document as indented UTF-8, replacing the file. The parent folder must exist.
     */
    public static void writeDocument(Document document, File file) throws TransformerException, IOException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        OutputStream out = new FileOutputStream(file);
        try {
            transformer.transform(new DOMSource(document), new StreamResult(out));
        } finally {
            out.close();
        }
    }
}
