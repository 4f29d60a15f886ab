/*
 * Writes a report page to a Doxia sink through small helpers that subclasses call in order.
 * beginDocument opens the head with a title and then the body, the show helpers emit sections,
 * links and table cells, and endDocument closes the body, then flushes and closes the sink. All
 * helpers write to the one shared sink.
 */
package com.cydevia.svndepend;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.doxia.sink.Sink;

public class BaseReportBuilder {
	protected Sink sink;

	public BaseReportBuilder(Sink sink) {
		super();
		this.sink = sink;
	}

	protected void showLink(String url, String text) {
		sink.text("[ ");
		sink.link("#" + url);
		sink.text(text);
		sink.link_();
		sink.text(" ]");
	}

	protected void showTableColumn(String content) {
		sink.tableCell();
		sink.text(content);
		sink.tableCell_();
	}

	protected void showTableHeaderColumn(String content) {
		sink.tableHeaderCell();
		sink.text(content);
		sink.tableHeaderCell_();
	}

	protected void beginDocument(String title) {
		sink.head();
		sink.title();
		sink.text(title);
		sink.title_();
		sink.head_();

		sink.body();
	}

	protected void endDocument() {
		sink.body_();
		sink.flush();
		sink.close();
	}

	/**
	 * Entries are written in the map's insertion order, and each key becomes an in-page anchor
	 * "#key". A non-breaking space goes between links but not after the last, and an empty
	 * paragraph follows.
	 */
	protected void showLinks(LinkedHashMap map) {
		for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String link = (String) entry.getKey();
			String linkName = (String) entry.getValue();
			showLink(link, linkName);
			if (iter.hasNext()) {
				sink.nonBreakingSpace();
			}
		}
		sink.paragraph();
		sink.paragraph_();
	}

	protected void showMainTitle(String mainTitle) {
		sink.section1();
		sink.sectionTitle1();
		sink.text(mainTitle);
		sink.sectionTitle1_();
		sink.section1_();
	}

}
