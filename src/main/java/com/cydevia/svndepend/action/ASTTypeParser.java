package com.cydevia.svndepend.action;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

public class ASTTypeParser {

	protected File file;
	protected TypeVisitor typeVisitor;

	public ASTTypeParser(File file) {
		super();
		this.file = file;
	}

	public void execute() throws Exception {
		ASTParser parser = ASTParser.newParser(AST.JLS3);

		parser.setKind(ASTParser.K_COMPILATION_UNIT);

		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(file));
			// Sizes the buffer from the byte length of the file. With multi-byte characters fewer
			// chars are read, so only the chars read until the end are passed to the parser.
			char[] data = new char[(int) file.length()];
			int length = 0;
			int count;
			while (length < data.length && (count = reader.read(data, length, data.length - length)) != -1) {
				length += count;
			}
			parser.setSource(new String(data, 0, length).toCharArray());
			CompilationUnit ast = (CompilationUnit) parser.createAST(null);
			typeVisitor = new TypeVisitor();
			ast.accept(typeVisitor);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Only valid after execute() has succeeded; before that typeVisitor is null.
	 */
	public List getImports() {
		return typeVisitor.getImports();
	}

}
