// Stand-in for the PDF wrapper library's LineWrapper, handing on to PDFjet.
package uk.co.martinpearman.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import com.pdfjet.Line;
import com.pdfjet.Page;

public class LineWrapper extends AbsObjectWrapper<Line> {
    public void Initialize(float x1, float y1, float x2, float y2) {
        setObject(new Line(x1, y1, x2, y2));
    }

    public void SetColor(int color) {
        getObject().setColor(color & 0xFFFFFF);
    }

    public void SetWidth(float width) {
        getObject().setWidth(width);
    }

    public void DrawOn(Page page) throws Exception {
        getObject().drawOn(page);
    }
}
