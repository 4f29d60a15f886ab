package com.cydevia.svndepend.action;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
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
			// chars are read, and the unfilled tail stays as NUL chars passed to the parser.
			char[] data = new char[(int) file.length()];
			// A single read call; whatever it returns is not checked against the buffer size.
			reader.read(data);
			parser.setSource(data);
			CompilationUnit ast = (CompilationUnit) parser.createAST(null);
			typeVisitor = new TypeVisitor();
			((ASTNode) ast).accept(typeVisitor);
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
