def file = { new File(basedir, it) }
def log = file('build.log').getText('UTF-8')

// calculate and deploy: each module's raw report went into the reports repository; group, sub-group
// and the module without sources deployed nothing
['a', 'b', 'c'].each {
    assert file("repo/demo/$it/reports/svndepend/demo_$it/svndepend-raw-report.xml").isFile()
}
assert !file('repo/demo/group/reports/svndepend').exists()
assert !file('repo/demo/d/reports/svndepend').exists()
assert log.contains("Can't deploy not on real project artifact")

// aggregate-prepare: the group's storage holds the reports of its deep-contained projects
['a', 'b', 'c'].each { assert file("target/storage/demo_$it/svndepend-raw-report.xml").isFile() }
assert !file('target/storage/demo_d').exists()
assert log.contains('Skipping missing report file')

// aggregate: the integral report
def helper = new com.cydevia.svndepend.projectreuse.html.AggregatedProjectReportHelper(basedir.absolutePath, 'target/integral', 'group')
assert helper.init()
def find = { type, name, value -> helper.getElementsData(type + 's', type).find { it.getPropertyValue(name) == value } }
def values = { el, collection, entry -> helper.getValueElementData(el, collection, entry)*.value as Set }
def projectA = find('project', 'id', 'a')
assert values(projectA, 'components-referenced-by-others', 'referenced-by-others') == ['alpha.api'] as Set
assert values(projectA, 'other-components-references-this', 'other-references') == ['beta', 'gamma'] as Set
assert values(find('component', 'name', 'alpha.api'), 'projects-references-this', 'other-project') == ['b', 'c'] as Set
assert helper.getElementsData('authors-statistic', 'author')*.getPropertyValue('author') as Set == ['ann', 'bob', 'cid'] as Set

// aggregated-report: the page (the goal, then under `mvn site`) and the two snippets
['target/site', 'target/site-run'].each { dir ->
    def page = file(dir + '/Aggregated Package Reuse.html').getText('UTF-8')
    ['Projects', 'Components', 'Authors', 'alpha.api', 'ann', 'bob', 'gamma'].each {
        assert page.contains(it) : dir + ' lacks ' + it
    }
}
def topPackages = file('target/integral/top-packages.html').getText('UTF-8').replaceAll(/\s+/, '')
assert topPackages.contains('<tdnowrap="nowrap">alpha.api</td><tdnowrap="nowrap">a</td><tdclass="descending"align="right">2</td>')
assert topPackages.contains('<tdnowrap="nowrap">lib.util</td><tdnowrap="nowrap">lib1</td><tdclass="descending"align="right">1</td>')
def topProjects = file('target/integral/top-projects.html').getText('UTF-8').replaceAll(/\s+/, '')
// a: one of its two packages is reused
assert topProjects.contains('<tdnowrap="nowrap">a</td><tdalign="right">1</td><tdalign="right">2</td>')
assert topProjects.contains('50%')

// aggregate-deploy: the group's integral report and snippets went under its own reports folder only
['integral.xml', 'top-packages.html', 'top-projects.html'].each {
    assert file("repo/demo/group/reports/integral/$it").isFile()
}
assert !file('repo/demo/a/reports/integral').exists()
assert log.contains("Can't deploy not on project group")
return true
