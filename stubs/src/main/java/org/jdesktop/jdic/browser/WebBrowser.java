/* Stand-in for the JDIC embedded browser (org.jdesktop.jdic.browser), which no registry serves: a Swing HTML pane showing the page at the URL. */
package org.jdesktop.jdic.browser;

import java.io.IOException;
import java.net.URL;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class WebBrowser extends JScrollPane
{
    private final JEditorPane page = new JEditorPane();

    public WebBrowser()
    {
        page.setEditable(false);
        setViewportView(page);
    }

    public void setURL(URL url)
    {
        try {
            page.setPage(url);
        } catch (IOException e) {
            page.setText(url + ": " + e);
        }
    }
}
