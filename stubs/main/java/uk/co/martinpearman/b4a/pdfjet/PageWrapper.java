// Stand-in for the PDF wrapper library's PageWrapper, handing on to PDFjet.
package uk.co.martinpearman.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import com.pdfjet.PDF;
import com.pdfjet.Page;

public class PageWrapper extends AbsObjectWrapper<Page> {
    private PDF pdf;

    /** Creates the page; it reaches the document only on Save. */
    public void Initialize(PDF pdf, float[] size) throws Exception {
        this.pdf = pdf;
        setObject(new Page(pdf, size, false));
    }

    /** Adds the page to its document (nothing for a page never initialized). */
    public void Save() throws Exception {
        if (pdf != null) pdf.addPage(getObject());
    }

    /** Save pushes no graphics state, so there is nothing to pop. */
    public void Restore() {
    }

    public void SetPenColor(int color) throws Exception {
        getObject().setPenColor(color & 0xFFFFFF);
    }

    public void DrawRect(float x, float y, float w, float h) throws Exception {
        getObject().drawRect(x, y, w, h);
    }
}
