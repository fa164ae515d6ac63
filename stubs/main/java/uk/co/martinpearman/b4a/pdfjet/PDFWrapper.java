// Stand-in for the PDF wrapper library's PDFWrapper, handing on to PDFjet.
package uk.co.martinpearman.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import com.pdfjet.A4;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import java.io.OutputStream;

public class PDFWrapper extends AbsObjectWrapper<PDF> {
    private String eventName;

    /** Knows whether a page was added: PDFjet cannot close a document without one. */
    private static class Doc extends PDF {
        Doc(OutputStream out) throws Exception {
            super(out);
        }

        boolean empty() {
            return pages.isEmpty();
        }
    }

    public void Initialize(String eventName, OutputStream out) throws Exception {
        this.eventName = eventName;
        setObject(new Doc(out));
    }

    public void SetAuthor(String author) {
        getObject().setAuthor(author);
    }

    public void SetTitle(String title) {
        getObject().setTitle(title);
    }

    /** Writes the document (a blank page if none was saved) and its stream, then raises the event. */
    public void Close(BA ba) throws Exception {
        if (((Doc) getObject()).empty()) new Page(getObject(), A4.PORTRAIT);
        getObject().close();
        ba.raiseEvent(null, eventName + "_closecomplete", true);
    }
}
