import com.cydevia.svndepend.action.ProjectReportHelper

// the calculate goal, in a working copy committed by alice
def helper = new ProjectReportHelper(basedir.absolutePath, 'target/svndepend', 'project', true)
assert helper.init()
def packs = helper.projectLayout.packagesWithClasses.collectEntries { [it.name, it] }
assert packs.keySet() == ['app.core', 'app.extra', 'app.ui', 'default'] as Set
assert packs['app.core'].author == 'alice'
assert packs['app.ui'].author == 'alice'
assert packs['app.extra'].author == 'bob'
assert packs['app.ui'].imports*.importStr as Set == ['app.core.Core', 'lib.util.Helper'] as Set
assert packs['app.ui'].references.collect { it.packageName + '@' + it.project } as Set == ['app.core@project', 'lib.util@lib1'] as Set
def jar = helper.jarLayouts[0]
assert helper.getReferencedPackages(jar)*.name == ['lib.util']
assert helper.getReferencedPackages(jar)[0].author == '(no author) [no repository information]'

// the report goal, then the same page under `mvn site`
['target/site', 'target/site-run'].each { dir ->
    def page = new File(basedir, dir + '/SVN Depend Plugin.html').getText('UTF-8')
    ['Authors', 'Libraries', 'Internal Reuse', 'alice', 'app.core', 'app.ui', 'lib.util', 'lib.other'].each {
        assert page.contains(it) : dir + ' lacks ' + it
    }
}
assert new File(basedir, 'target/site-run/index.html').isFile()
return true
