package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.user.client.ui.HTML;

public class SansurferHtml extends HTML {

	  /**
	   * Creates an HTML widget with empty HTML.
	   */
	  public SansurferHtml() {
		  init();
	  }

	  /**
	   * Creates an HTML widget with the specified HTML.
	   * 
	   * @param html the widget's HTML
	   */
	  public SansurferHtml(String html) {
	    super(html);
	    init();
	  }

	  /**
	   * Creates an HTML widget using the specified {@link SafeHtml} instance.
	   * This version of the constructor <i>guarantees<i/> that no XSS
	   * vulnerability can occur.
	   * 
	   * @param safeHtml the widget's HTML
	   */
	  public SansurferHtml(SafeHtml safeHtml) {
	    super(safeHtml);
	    init();
	  }
	  
	  /**
	   * Every constructor shares style 3 of SansurferLabel, so HTML widgets look like labels of
	   * that style.
	   */
	  private void init() {
		  setStyleName(SansurferLabel.getStyle(3));
	  }
	  
	  public void append(String str) {
		  // Reads getHTML, so existing markup is kept as it is before str is added and the
		  // result is parsed again as HTML.
		  setHTML(getHTML() + str);
	  }

}
