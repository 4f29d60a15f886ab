package com.cydevia.svndepend.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads values out of the DOM of the XML configuration file.
 *
 */
public class XMLUtil {

    /**
     *  Returns the trimmed text of the given element.
     */
    public static String getNodeValue( Element element )
    {
	StringBuffer res = new StringBuffer();
	NodeList children = element.getChildNodes();
	// Only direct text and CDATA children are joined, so for <a>x<b>y</b>z</a> the result is "xz".
	// Whitespace inside the text is kept, and only the ends are trimmed.
	for ( int i = 0; i < children.getLength(); i++ ) {
	    Node child = children.item( i );
	    if ( ( child.getNodeType() == Node.TEXT_NODE ) || ( child.getNodeType() == Node.CDATA_SECTION_NODE ) ) {
		res.append( child.getNodeValue() );
	    }
	}
	return res.toString().trim();
    }


    /**
     *  Returns the first element named <code>tag</code> under <code>parent</code>, or null.
     */
    public static Element getContainedElement( Element parent, String tag )
    {
	// getElementsByTagName matches at any depth in document order, so a nested element of the same
	// name can be returned.
	NodeList nl = parent.getElementsByTagName( tag );
	if ( nl.getLength() > 0 ) {
	    return (Element) nl.item( 0 );
	}
	return null;
    }


    /**
     *  Returns the text of the first element named <code>tag</code> under <code>parent</code>, or null.
     */
    public static String getValue( Element parent, String tag )
    {
	Element element = getContainedElement( parent, tag );
	return ( element != null ) ? getNodeValue( element ) : null;
    }


    /**
     *  Returns the attribute <code>attr</code> of the first element named <code>tag</code> under
     *  <code>parent</code>, or null.
     */
    public static String getAttribute( Element parent, String tag, String attr )
    {
	Element element = getContainedElement( parent, tag );
	// DOM getAttribute returns an empty string for an absent attribute, so hasAttribute is checked
	// first. An absent attribute then gives null, and a present but empty one gives an empty
	// string.
	if ( ( element != null ) && element.hasAttribute( attr ) ) {
	    return element.getAttribute( attr );
	}
	return null;
    }

}
