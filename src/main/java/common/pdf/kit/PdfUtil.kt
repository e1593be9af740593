/*
 * Builds a PDF 1.4 file in memory. Each image that decodes becomes three numbered objects, and the
 * catalog and page tree are then inserted ahead of them as objects 1 and 2. The bodies are written
 * in order while their byte offsets are recorded for the cross-reference table and the trailer.
 * The finished bytes replace any file at the target path.
 */
package common.pdf.kit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Writes images into one PDF file, one page per image, each page the size of its image. The
 * PDF is written here (each image embedded as JPEG) rather than through android.graphics.pdf,
 * so the same file comes out wherever the app runs.
 */
object PdfUtil {
    @JvmStatic
    fun imageToPdf(imagePaths: List<String>, pdfPath: String) {
        val objects = ArrayList<ByteArray>()
        val pageIds = ArrayList<Int>()
        for (path in imagePaths) {
            // A path that does not decode is skipped, so it adds no page and no objects.
            val bitmap = BitmapFactory.decodeFile(path) ?: continue
            val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            val w = bitmap.width
            val h = bitmap.height
            // Object numbers start at 1, and two objects are put in front later, so this one gets
            // size+3. For the first image that is 3, with its content stream at 4 and its page at
            // 5.
            val image = objects.size + 3
            objects.add(("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB " +
                "/BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>\nstream\n").toByteArray() + jpeg + "\nendstream".toByteArray())
            // Scales the unit-square image to w by h points at the origin, so it fills the
            // MediaBox.
            val content = "q $w 0 0 $h 0 0 cm /Im0 Do Q"
            // The content is ASCII, so its character count equals its byte length.
            objects.add("<< /Length ${content.length} >>\nstream\n$content\nendstream".toByteArray())
            objects.add(("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 $image 0 R >> >> " +
                "/Contents ${image + 1} 0 R >>").toByteArray())
            pageIds.add(image + 2)
        }
        val kids = pageIds.joinToString(" ") { "$it 0 R" }
        objects.add(0, "<< /Type /Catalog /Pages 2 0 R >>".toByteArray())
        // When no image decodes, Kids is empty and Count is 0.
        objects.add(1, "<< /Type /Pages /Kids [$kids] /Count ${pageIds.size} >>".toByteArray())
        val out = ByteArrayOutputStream()
        out.write("%PDF-1.4\n".toByteArray())
        val offsets = ArrayList<Int>()
        objects.forEachIndexed { i, body ->
            offsets.add(out.size())
            out.write("${i + 1} 0 obj\n".toByteArray())
            out.write(body)
            out.write("\nendobj\n".toByteArray())
        }
        val xref = out.size()
        // Entry 0 is the head of the free list, so the table has one more entry than there are
        // objects.
        out.write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n".toByteArray())
        // Each entry is exactly 20 bytes: a 10-digit offset, a 5-digit generation, the n flag, and
        // a space plus newline.
        offsets.forEach { out.write(String.format("%010d 00000 n \n", it).toByteArray()) }
        out.write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        val file = File(pdfPath)
        file.parentFile?.mkdirs()
        file.writeBytes(out.toByteArray())
    }
}
