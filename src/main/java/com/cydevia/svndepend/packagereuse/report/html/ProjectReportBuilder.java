/*
 * Writes the package reuse statistics page through a Doxia sink, reading all data from a
 * ProjectReportHelper built in the constructor. execute sets the order: the helper must initialise
 * first, and then the authors, libraries and internal reuse sections are written between
 * beginDocument and endDocument. Each section puts a named anchor, taken from one of the three
 * LINK_ constants, in its title and then calls showLinks. showLinks passes a map keyed by those
 * same constants to the inherited showLinks(Map). The per-item helpers only add rows to a table
 * that their caller has already opened.
 */
package com.cydevia.svndepend.packagereuse.report.html;

import com.cydevia.svndepend.BaseReportBuilder;
import com.cydevia.svndepend.action.ProjectReportHelper;
import com.cydevia.svndepend.model.AuthorStatisticEx;
import com.cydevia.svndepend.model.ComponentElementEx;
import com.cydevia.svndepend.model.PackageReferenceEx;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.codehaus.doxia.sink.Sink;

/**
 * This class builds html report
 */
public class ProjectReportBuilder extends BaseReportBuilder {

	/**
	 * Each constant is used both as an anchor name in a section title and as a key in the map
	 * built by showLinks, so changing one changes both.
	 */
	protected static final String LINK_AUTHORS = "Authors";
	protected static final String LINK_LIBRARIES = "Libraries";
	protected static final String LINK_INTERNAL_REUSE = "Internal Reuse";

	/**
	 * Created once in the constructor; execute calls its init before any section reads its lists.
	 */
	protected ProjectReportHelper helper;

	/**
	 * Logs each argument to standard output; the helper reads the raw report at the root of the
	 * storage folder.
	 */
	public ProjectReportBuilder(Sink sink, String basedir,
			String repositoryStoragePath, String projectId) {

		super(sink);
		helper = new ProjectReportHelper(basedir, repositoryStoragePath,
				projectId, true);
		System.out.println("basedir: " + basedir);
		System.out.println("repositoryStoragePath: " + repositoryStoragePath);
		System.out.println("projectId: " + projectId);
	}

	/**
	 * Builds report. Firstly it initializes the helper and, if that succeeds,
	 * writes the authors, libraries and internal reuse sections.
	 * 
	 * @return true if the report was generated
	 */
	public boolean execute() throws Exception {

		boolean isGenerated = false;
		// When init returns false, nothing is written to the sink and execute returns false.
		if (helper.init()) {
			// init report fields
			String title = "Package Reuse Statistics";

			beginDocument(title);
			showMainTitle(title);

			showAuthors();
			showLibraries();
			showInternalReuse();

			endDocument();
			isGenerated = true;
		}
		return isGenerated;
	}

	protected void showInternalReuse() {

		sink.section1();
		sink.sectionTitle1();

		// Written with rawText so the anchor reaches the output as markup rather than as text; the
		// anchor name contains a space.
		sink.rawText("<a name=\"" + LINK_INTERNAL_REUSE + "\">"
				+ LINK_INTERNAL_REUSE + "</a>");

		sink.sectionTitle1_();

		showLinks();

		List internalComponents = helper.getSortedInternalReuseComponents();

		// With an empty list the section keeps only its title and links, with no table and no
		// header row.
		if (!internalComponents.isEmpty()) {
			sink.table();
			sink.tableRow();

			showTableHeaderColumn("Component name");
			showTableHeaderColumn("Author");
			showTableHeaderColumn("Count");

			sink.tableRow_();

			for (Iterator iter = internalComponents.iterator(); iter.hasNext();) {
				ComponentElementEx component = (ComponentElementEx) iter.next();

				sink.tableRow();

				showTableColumn(component.getName());
				showTableColumn(component.getAuthor());
				// The count is turned into text with String.valueOf before it goes into its cell.
				showTableColumn(String.valueOf(component.getCount()));

				sink.tableRow_();
			}

			sink.table_();
		}

		sink.section1_();
	}

	protected void showLibraries() {

		sink.section1();
		sink.sectionTitle1();

		sink.rawText("<a name=\"" + LINK_LIBRARIES + "\">" + LINK_LIBRARIES
				+ "</a>");

		sink.sectionTitle1_();

		showLinks();

		// All libraries share one table, which is opened even when there are no jar layouts,
		// giving an empty table.
		sink.table();

		for (Iterator iter = helper.getJarLayouts().iterator(); iter.hasNext();) {
			JavaLayoutEx jarLayout = (JavaLayoutEx) iter.next();

			sink.tableRow();
			// Each library starts with a one-cell header row naming its root layout id, followed
			// by its referenced rows and then its not-referenced rows.
			showTableHeaderColumn(new StringBuffer().append("Library name: ")
					.append(jarLayout.getRoot().getLayoutId()).toString());

			sink.tableRow_();

			showLibraryReferenced(jarLayout);
			showLibraryNotReferenced(jarLayout);
		}

		sink.table_();

		sink.section1_();
	}

	protected void showLibraryNotReferenced(JavaLayoutEx jarLayout) {

		List notReferenced = helper.getNotReferencedPackages(jarLayout);
		// A non-empty list gives a bold heading row followed by one single-cell row per package
		// name.
		if (!notReferenced.isEmpty()) {

			sink.tableRow();

			sink.tableCell();

			sink.bold();
			sink.text("Not Referenced");
			sink.bold_();

			sink.tableCell_();

			sink.tableRow_();

			for (Iterator iter = notReferenced.iterator(); iter.hasNext();) {
				PackageElementEx packElem = (PackageElementEx) iter.next();

				String strRef = packElem.getName();

				sink.tableRow();

				sink.tableCell();
				sink.text(strRef);
				sink.tableCell_();

				sink.tableRow_();
			}
		} else {

			// An empty list gives a single bold row in place of the heading and package rows.
			sink.tableRow();

			sink.tableCell();

			sink.bold();
			sink.text("Referenced by all packages");
			sink.bold_();

			sink.tableCell_();

			sink.tableRow_();
		}
	}

	protected void showLibraryReferenced(JavaLayoutEx jarLayout) {
		List referenced = helper.getReferencedPackages(jarLayout);

		// Same layout as showLibraryNotReferenced: a bold heading plus one row per package, or a
		// single bold row when the list is empty.
		if (!referenced.isEmpty()) {

			sink.tableRow();

			sink.tableCell();

			sink.bold();
			sink.text("Referenced");
			sink.bold_();

			sink.tableCell_();

			sink.tableRow_();

			for (Iterator iter = referenced.iterator(); iter.hasNext();) {
				PackageElementEx packElem = (PackageElementEx) iter.next();

				String strRef = packElem.getName();

				sink.tableRow();

				sink.tableCell();
				sink.text(strRef);
				sink.tableCell_();

				sink.tableRow_();
			}
		} else {

			sink.tableRow();

			sink.tableCell();

			sink.bold();
			sink.text("Not referenced by any packages");
			sink.bold_();

			sink.tableCell_();

			sink.tableRow_();
		}
	}

	protected void showAuthors() {

		sink.section1();
		sink.sectionTitle1();

		sink.rawText("<a name=\"" + LINK_AUTHORS + "\">" + LINK_AUTHORS
				+ "</a>");

		sink.sectionTitle1_();
		sink.section1_();

		showLinks();

		List statistics = helper.getAuthorStatistic();
		if (!statistics.isEmpty()) {

			// Each author gets a separate four-column table: a header row, one row of counts, then
			// the references rows and the referenced rows.
			for (Iterator iter = statistics.iterator(); iter.hasNext();) {

				sink.table();
				sink.tableRow();

				showTableHeaderColumn("Author");
				showTableHeaderColumn("References");
				showTableHeaderColumn("Referenced");
				showTableHeaderColumn("Packages");

				sink.tableRow_();

				AuthorStatisticEx authorStatistic = (AuthorStatisticEx) iter
						.next();

				sink.tableRow();

				showTableColumn(authorStatistic.getName());
				showTableColumn(authorStatistic.getReferencesCount());
				showTableColumn(authorStatistic.getReferencedCount());
				showTableColumn(authorStatistic.getComponentsCount());

				sink.tableRow_();

				showAuthorReferences(authorStatistic);
				showAuthorReferenced(authorStatistic);

				sink.table_();

				// The line break goes only between tables, never after the last one.
				if (iter.hasNext()) {
					sink.lineBreak();
				}
			}
		}

	}

	protected void showAuthorReferenced(AuthorStatisticEx authorStat) {

		List referenced = authorStat.getReferenced();

		if (!referenced.isEmpty()) {

			sink.tableRow();

			// A single cell spanning the four columns of the author table, written raw so that it
			// can carry the colspan attribute.
			sink.rawText("<td colspan='4'>");
			sink.bold();
			sink.text("Referenced");
			sink.bold_();
			sink.rawText("</td>");

			sink.tableRow_();

			for (Iterator iter = referenced.iterator(); iter.hasNext();) {
				PackageReferenceEx ref = (PackageReferenceEx) iter.next();

				String strRef = ref.getPackageName();

				sink.tableRow();

				sink.rawText("<td colspan='4'>");
				// Package names are trimmed before output, so whitespace around them in the model
				// does not show.
				sink.text(strRef.trim());
				sink.rawText("</td>");

				sink.tableRow_();
			}
		} else {

			sink.tableRow();

			sink.rawText("<td colspan='4'>");
			sink.bold();
			sink.text("Do not referenced by any packages");
			sink.bold_();
			sink.rawText("</td>");

			sink.tableRow_();
		}
	}

	protected void showAuthorReferences(AuthorStatisticEx authorStat) {

		List references = authorStat.getReferences();

		// Mirrors showAuthorReferenced: a bold heading plus one spanning row per package, or a
		// single bold message row when there are none.
		if (!references.isEmpty()) {

			sink.tableRow();

			sink.rawText("<td colspan='4'>");
			sink.bold();
			sink.text("References");
			sink.bold_();
			sink.rawText("</td>");

			sink.tableRow_();

			for (Iterator iter = references.iterator(); iter.hasNext();) {
				PackageReferenceEx ref = (PackageReferenceEx) iter.next();

				String strRef = ref.getPackageName();

				sink.tableRow();

				sink.rawText("<td colspan='4'>");
				sink.text(strRef.trim());
				sink.rawText("</td>");

				sink.tableRow_();
			}
		} else {
			sink.tableRow();

			sink.rawText("<td colspan='4'>");
			sink.bold();
			sink.text("Has no references to any external packages");
			sink.bold_();
			sink.rawText("</td>");

			sink.tableRow_();
		}
	}

	protected void showLinks() {

		// LinkedHashMap keeps insertion order, so showLinks(Map) receives the entries in the same
		// order as the sections in execute.
		LinkedHashMap map = new LinkedHashMap();

		map.put(LINK_AUTHORS, "authors");
		map.put(LINK_LIBRARIES, "libraries");
		map.put(LINK_INTERNAL_REUSE, "internal reuse");

		showLinks(map);
	}
}
