// Stand-in for the PDF wrapper library's Constants, handing on to PDFjet.
package uk.co.martinpearman.b4a.pdfjet;

public class Constants {
    public final PageSizes PageSize = new PageSizes();
    public final CoreFonts CoreFont = new CoreFonts();

    public static class PageSizes {
        public final float[] A4_PORTRAIT = com.pdfjet.A4.PORTRAIT;
    }

    public static class CoreFonts {
        public final com.pdfjet.CoreFont HELVETICA = com.pdfjet.CoreFont.HELVETICA;
        public final com.pdfjet.CoreFont HELVETICA_BOLD = com.pdfjet.CoreFont.HELVETICA_BOLD;
    }
}
