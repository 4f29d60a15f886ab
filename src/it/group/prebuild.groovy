// Makes the jar the configuration names.
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

def jar = new File(basedir, 'lib/lib1.jar')
jar.parentFile.mkdirs()
def zip = new ZipOutputStream(new FileOutputStream(jar))
zip.putNextEntry(new ZipEntry('lib/util/Helper.class'))
zip.write(0)
zip.close()
return true
