// Stand-in for the PDF wrapper library's TextLineWrapper, handing on to PDFjet.
package uk.co.martinpearman.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import com.pdfjet.Font;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

public class TextLineWrapper extends AbsObjectWrapper<TextLine> {
    public void Initialize(Font font) {
        setObject(new TextLine(font));
    }

    public void Initialize2(Font font, String text) {
        setObject(new TextLine(font, text));
    }

    public void SetText(String text) {
        getObject().setText(text);
    }

    /** x, y: start of the baseline. */
    public void SetPosition(float x, float y) {
        getObject().setPosition(x, y);
    }

    public void SetColor(int color) {
        getObject().setColor(color & 0xFFFFFF);
    }

    public void DrawOn(Page page) throws Exception {
        getObject().drawOn(page);
    }

    public float GetWidth() {
        return getObject().getWidth();
    }

    public float GetHeight() {
        return getObject().getHeight();
    }
}
