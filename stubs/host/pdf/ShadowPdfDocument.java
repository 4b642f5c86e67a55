/*
 * Stand-in for the host's PDF writer. android.graphics.pdf.PdfDocument has no implementation under
 * Robolectric (no shadow and no native code), so this shadow, registered in robolectric.properties,
 * plays its part for the tests and for running the app here: pages of the given size whose canvas
 * draws into a white bitmap, and writeTo writes a valid PDF with each page's bitmap as an image.
 * It is not the app's code; the app keeps using PdfDocument.
 */
package host.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<Bitmap> pageBitmaps = new ArrayList<>();
    private PdfDocument.Page currentPage;
    private Bitmap currentBitmap;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        throwIfClosed();
        if (currentPage != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        // A null pageInfo fails here with a NullPointerException, whereas Android's PdfDocument
        // throws IllegalArgumentException.
        currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        currentBitmap.eraseColor(Color.WHITE);
        // The page's Canvas draws into a bitmap, so writeTo stores each page as one raster image.
        // Android's PdfDocument instead records the drawing as PDF page content.
        currentPage = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(currentBitmap)),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        return currentPage;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        throwIfClosed();
        // A null page gives IllegalStateException in this stub. Android's PdfDocument throws
        // IllegalArgumentException for null.
        if (page == null || page != currentPage) {
            throw new IllegalStateException("invalid page");
        }
        pages.add(page.getInfo());
        pageBitmaps.add(currentBitmap);
        currentPage = null;
        currentBitmap = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void close() {
        if (currentPage != null) {
            throw new IllegalStateException("Current page not finished!");
        }
        closed = true;
    }

    /**
     * Writes a PDF 1.4 file: a catalog, the page tree, and per page a page object, its content
     * stream and its picture as a deflated RGB image.
     */
    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        throwIfClosed();
        if (currentPage != null) {
            throw new IllegalStateException("Current page not finished!");
        }
        PdfWriter writer = new PdfWriter();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        writer.object("<< /Type /Catalog /Pages 2 0 R >>");
        writer.object("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        for (int i = 0; i < pages.size(); i++) {
            int width = pages.get(i).getPageWidth();
            int height = pages.get(i).getPageHeight();
            int contents = 4 + 3 * i;
            int image = 5 + 3 * i;
            writer.object("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "]"
                    + " /Resources << /XObject << /Im0 " + image + " 0 R >> >> /Contents " + contents + " 0 R >>");
            writer.stream("", ("q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII));
            writer.stream("/Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", deflatedRgb(pageBitmaps.get(i)));
        }
        writer.finish(out);
    }

    private static byte[] deflatedRgb(Bitmap bitmap) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(bytes)) {
            for (int pixel : pixels) {
                // Transparent pixels are shown on white paper.
                int alpha = Color.alpha(pixel);
                deflater.write(255 - alpha + Color.red(pixel) * alpha / 255);
                deflater.write(255 - alpha + Color.green(pixel) * alpha / 255);
                deflater.write(255 - alpha + Color.blue(pixel) * alpha / 255);
            }
        }
        return bytes.toByteArray();
    }

    private void throwIfClosed() {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
    }

    /**
     * Numbers the objects in the order they are added and keeps their offsets for the xref table.
     */
    private static class PdfWriter {
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private final List<Integer> offsets = new ArrayList<>();

        PdfWriter() {
            ascii("%PDF-1.4\n");
        }

        void object(String dictionary) {
            offsets.add(body.size());
            ascii(offsets.size() + " 0 obj\n" + dictionary + "\nendobj\n");
        }

        void stream(String entries, byte[] data) {
            offsets.add(body.size());
            ascii(offsets.size() + " 0 obj\n<< " + entries + "/Length " + data.length + " >>\nstream\n");
            body.write(data, 0, data.length);
            ascii("\nendstream\nendobj\n");
        }

        void finish(OutputStream out) throws IOException {
            int xref = body.size();
            StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                table.append(String.format("%010d 00000 n \n", offset));
            }
            table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            ascii(table.toString());
            body.writeTo(out);
        }

        private void ascii(String text) {
            byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
            body.write(bytes, 0, bytes.length);
        }
    }
}
