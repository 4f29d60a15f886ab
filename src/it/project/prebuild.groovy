// Makes the jar the configuration names, and commits the sources as "alice" into a new
// Subversion repository whose working copy is this project, then a change as "bob".
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.tigris.subversion.javahl.Depth
import org.tigris.subversion.javahl.Revision
import org.tigris.subversion.javahl.SVNAdmin
import org.tigris.subversion.javahl.SVNClient

def jar = new File(basedir, 'lib/lib1.jar')
jar.parentFile.mkdirs()
jar.withOutputStream { out ->
    def zip = new ZipOutputStream(out)
    ['lib/util/Helper.class', 'lib/other/Unused.class'].each { zip.putNextEntry(new ZipEntry(it)); zip.write(0); zip.closeEntry() }
    zip.close()
}

def repo = new File(basedir.parentFile, 'project-svnrepo')
new SVNAdmin().create(repo.absolutePath, false, false, null, 'fsfs')
def client = new SVNClient()
client.username('alice')
client.checkout('file://' + repo.absolutePath, basedir.absolutePath, Revision.HEAD, Revision.HEAD, Depth.infinity, false, true)
def src = new File(basedir, 'src').absolutePath
client.add(src, Depth.infinity, false, false, false)
client.commit([src] as String[], 'sources', Depth.infinity, false, false, null, null)
client.dispose()

// bob then changes app.ui and adds app.extra: the first committer of a folder is its author
new File(basedir, 'src/main/java/app/ui/View.java') << '// changed by bob\n'
def extra = new File(basedir, 'src/main/java/app/extra')
extra.mkdirs()
new File(extra, 'Extra.java').text = 'package app.extra;\n\npublic class Extra {\n}\n'
client = new SVNClient()
client.username('bob')
client.add(extra.absolutePath, Depth.infinity, false, false, false)
client.commit([src] as String[], 'changes', Depth.infinity, false, false, null, null)
client.dispose()
return true
