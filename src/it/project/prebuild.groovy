// Makes the jar the configuration names, and commits the sources as "alice" into a new
// Subversion repository whose working copy is this project.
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
return true
