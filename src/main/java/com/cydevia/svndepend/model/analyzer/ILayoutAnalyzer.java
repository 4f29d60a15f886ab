/*
 * Common contract of the jar and project analyzers: execute fills the layout that getJavaLayout
 * returns.
 */
package com.cydevia.svndepend.model.analyzer;

import com.cydevia.svndepend.model.layout.JavaLayoutEx;

public interface ILayoutAnalyzer
{
    public void execute() throws Exception;
    public JavaLayoutEx getJavaLayout();
}
