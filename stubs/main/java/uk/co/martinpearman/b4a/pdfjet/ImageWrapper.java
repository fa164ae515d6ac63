// Stand-in for the PDF wrapper library's ImageWrapper, handing on to PDFjet.
package uk.co.martinpearman.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import java.io.InputStream;

public class ImageWrapper extends AbsObjectWrapper<Image> {
    /** type: 0 JPEG, 1 PNG (PDFjet's ImageType); data that cannot be read throws. */
    public void Initialize(PDF pdf, InputStream in, int type) throws Exception {
        setObject(new Image(pdf, in, type));
    }

    public void SetURIAction(String uri) {
        getObject().setURIAction(uri);
    }

    public void ScaleBy(float factor) {
        getObject().scaleBy(factor);
    }

    public void SetPosition(float x, float y) {
        getObject().setPosition(x, y);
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
