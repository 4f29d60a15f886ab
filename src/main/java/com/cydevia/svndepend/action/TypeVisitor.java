/*
 * Collects the dotted name of each import declaration met while visiting an AST, in visit order.
 * getImports returns the live list itself.
 */
package com.cydevia.svndepend.action;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.ImportDeclaration;

public class TypeVisitor extends ASTVisitor {
	protected List imports = new ArrayList();

	public TypeVisitor() {
		super();
	}

	public boolean visit(ImportDeclaration importDeclaration) {
		imports.add(importDeclaration.getName().toString());
		return true;
	}

	public List getImports() {
		return imports;
	}

}
