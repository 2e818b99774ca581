/*
 * Drives a hot swap wizard through its pages: it listens to every button on every page, works out
 * which button was pressed from its label, and moves between pages in response. Forward moves are
 * not linear. next() picks the target page from the current page number and the wizard's
 * selectedHSP, calls the wizard's procedure and panel-initialisation methods along the way, and
 * pushes the new page on the shared page history. prev() walks that history back, and
 * actionPerformed handles Cancel, Close and Finish by closing the wizard or jumping to the cancel
 * page. The number from getIndex is used directly as a position in pageList, so the list must be
 * ordered to match.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

public class HotSwapNavigator extends Navigator
{

	/**
	 * Constructor for HotSwapNavigator when no set
	 * of pages is provided.
	 */
	public HotSwapNavigator(QWizard wizard,
                                RightPanel rightPanel,
                                BottomPanel bottomPanel,
                                LeftPanel leftPanel)
	{
		super(wizard, rightPanel, bottomPanel, leftPanel);
	}

	/**
	 * Constructor for HotSwapNavigator when a set
	 * of pages is provided.
	 */
	public HotSwapNavigator(QWizard wizard,
                                Vector pages,
                                RightPanel rightPanel,
                                BottomPanel bottomPanel,
                                LeftPanel leftPanel)
	{
		super(wizard, pages, rightPanel, bottomPanel, leftPanel);
	}

	/**
	 * Adds action listener to the buttons panels for all pages.
	 */
	protected void addActionListener(Vector pages)
	{
		Page page;
		ButtonPanel buttonPanel;
		int i, pageListSize;
		// Walks the inherited pageList and attaches this navigator to every non-null button field.
		// Registering twice would add the navigator twice, and each click would then be handled
		// twice.
		pageListSize = pageList.size();
		for (i = 0; i < pageListSize; i++)
		{
			page = (Page)pageList.elementAt(i);
			buttonPanel = page.getButtonPanel();
			if (buttonPanel.backButton != null)
				buttonPanel.backButton.addActionListener(this);
			if (buttonPanel.nextButton != null)
				buttonPanel.nextButton.addActionListener(this);
			if (buttonPanel.helpButton != null)
				buttonPanel.helpButton.addActionListener(this);
			if (buttonPanel.cancelButton != null)
				buttonPanel.cancelButton.addActionListener(this);
			if (buttonPanel.finishButton != null)
				buttonPanel.finishButton.addActionListener(this);
			if (buttonPanel.closeButton != null)
				buttonPanel.closeButton.addActionListener(this);
		}
	}

	/**
	 * Sets the right panel.
	 */
	public void setRightPanel(RightPanel rightPanel)
	{
		this.rightPanel = rightPanel;
	}

	/**
	 * Shows the first page.
	 */
	public void first()
	{
		// first() and last() push onto pageHistory without clearing it, so calling either after
		// navigating leaves the earlier pages below the new top, where prev() can return to them.
		current = (Page)pageList.firstElement();
		pageHistory.push(current);
		rightPanel.showFirst();
		bottomPanel.showFirst();
		leftPanel.highlightStep(current.getStepNumber());
	}

	/**
	 * Shows the last page.
	 */
	public void last()
	{
		current = (Page)pageList.lastElement();
		pageHistory.push(current);
		rightPanel.showLast();
		bottomPanel.showLast();
		leftPanel.highlightStep(current.getStepNumber());
	}

	/**
	 * Shows the next available page.
	 */
	public void next()
	{
		int pageId;
		HotSwapWizard wizard;

		// The page being left is saved before the branch, so savePage's work for page 0 or 1 has
		// run before selectedHSP is read below.
		savePage(current);

		wizard = (HotSwapWizard)this.wizard;
		pageId = current.getIndex();
		switch(current.getIndex())
		{
			// Page 1 branches on selectedHSP: 2 goes to page 2, 1 to page 5, 0 to page 8, and any
			// other value falls back to page 2. For example, selectedHSP 0 leads through pages 8,
			// 3, 9, 6 and 7: leaving 8 and 3 runs the procedure and follow-up with true, then
			// leaving 9 and 6 runs them with false.
			case 1:
				// branch on the selected hot swap procedure
				if (wizard.selectedHSP == 2)
					pageId = 2;
				else if(wizard.selectedHSP == 1)
					pageId = 5;
				else if(wizard.selectedHSP == 0)
					pageId = 8;
				else
					pageId = 2;
				break;

			case 2:
				// Page 3 is only reached here or from page 8, and both paths first call
				// performHotSwapProcedure(true).
				wizard.performHotSwapProcedure(true);
				pageId = 3;
				break;

			case 3:
				wizard.performFollowUpHotSwapProcedure(true);
				if (wizard.selectedHSP == 0)
					pageId = 9;
				else
					pageId = 4;
				break;

			case 5:
				wizard.performHotSwapProcedure(false);
				pageId = 6;
				break;

			case 6:
				wizard.performFollowUpHotSwapProcedure(false);
				pageId = 7;
				break;

			case 8:
				wizard.performHotSwapProcedure(true);
				pageId = 3;
				break;

			case 9:
				wizard.performHotSwapProcedure(false);
				pageId = 6;
				break;

			// Any other page advances by one position; on the last position pageId stays the same,
			// so the same page is pushed on the history again.
			default:
				if (pageId < (pageList.size() - 1))
					pageId++;
				break;
		}

		// pageId is used as a list position, so Vector.elementAt throws
		// ArrayIndexOutOfBoundsException if pageList holds fewer pages than the branches above
		// expect.
		current = (Page)pageList.elementAt(pageId);
		pageHistory.push(current);
		current.getButtonPanel();
		// The wizard initialises each target page before it is shown, so its content is rebuilt on
		// every forward visit; pages 0 and 10, and any beyond 9, get no initialisation here.
		switch(pageId)
		{
			case 1:
				wizard.initBladeSlotSelectPanel();
				break;

			case 2:
				wizard.initConfirmRemovePanel();
				break;

			case 3:
				wizard.initPerformRemovePanel();
				break;

			case 4:
				wizard.initRemoveResultsPanel();
				break;

			case 5:
				wizard.initConfirmInsertPanel();
				break;

			case 6:
				wizard.initPerformInsertPanel();
				break;

			case 7:
				wizard.initInsertResultsPanel();
				break;

			case 8:
				wizard.initConfirmReplacePanel();
				break;

			case 9:
				wizard.initReplaceRemoveResultsPanel();
				break;

			default:
				break;
		}

		rightPanel.showPage(current.getTitle());
		bottomPanel.showPage(current.getTitle());
		leftPanel.highlightStep(current.getStepNumber());
	}

	/**
	 * Shows the previous page, and removes the current page from
	 * the page history.
	 */
	public void prev()
	{
		// Saves the page being left, drops it from the history and shows the page beneath without
		// re-running any init method, so that page appears as it was last built.
		savePage(current);
		pageHistory.pop();
		current = (Page)pageHistory.peek();
		rightPanel.showPage(current.getTitle());
		bottomPanel.showPage(current.getTitle());
		leftPanel.highlightStep(current.getStepNumber());
	}

	protected void printPageHistory()
	{
		int i;
		Page page;
		// Prints page indices from the bottom to the top of the history; a history holding pages 0
		// and 1 prints PageHistory=[ Page:0, Page:1,  ].
		System.err.print("PageHistory=[ ");
		for(i = 0; i < pageHistory.size(); i++)
		{
			page = (Page)pageHistory.elementAt(i);
			System.err.print("Page:" + page.getIndex() + ", ");
		}
		System.err.println(" ]");
	}

	/**
	 * Records the selections made by the user in the wizard.
	 */
	protected void savePage(Page page)
	{
		// Only pages 0 and 1 record anything; for every other page this is a no-op, which lets
		// callers invoke it on the way out of any page.
		switch(page.getIndex())
		{
			case 0:
				((HotSwapWizard)wizard).saveHotSwapProcedure();
				break;

			case 1:
				((HotSwapWizard)wizard).saveHotSwapBladeSlotSelection();
				break;

			default:
				break;
		}
	}


	/**
	 * Processes the actions of the visible buttons.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source;
		String description;
		HotSwapWizard wizard;

		wizard = (HotSwapWizard)this.wizard;
		source = event.getSource();
		if (source instanceof JButton)
		{
			// The button's text, not its identity, selects the action, so it must equal the
			// resource string ButtonPanelFactory used; an event whose source is not a JButton is
			// ignored.
			description = ((JButton)source).getText();

			if (description.equals(FabricTreeControl.getResource("Wizard.back")))
				prev();

			else if (description.equals(FabricTreeControl.getResource("Wizard.next")))
				next();

			else if (description.equals(FabricTreeControl.getResource("Wizard.cancel")))
			{
				// On the pages listed in isStandardCancel, Cancel releases and closes at once.
				// Elsewhere cancelWizard() decides: if it returns false, nothing changes and the
				// page stays; if it returns true, the wizard is released and page 10 is
				// initialised, pushed on the history and shown.
				if (isStandardCancel())
				{
					((HotSwapWizard)this.wizard).releaseWizard();
					this.wizard.close();
				}
				else
				{
					if (((HotSwapWizard)this.wizard).cancelWizard())
					{
						((HotSwapWizard)this.wizard).releaseWizard();
						savePage(current);
						// show the cancel page
						int pageId = 10;
						current = (Page)pageList.elementAt(pageId);
						pageHistory.push(current);
						current.getButtonPanel();
						((HotSwapWizard)this.wizard).initCancelPanel();
						rightPanel.showPage(current.getTitle());
						bottomPanel.showPage(current.getTitle());
						leftPanel.highlightStep(current.getStepNumber());
					}
					
				}
			}

			else if (description.equals(FabricTreeControl.getResource("Wizard.close")))
			{
				((HotSwapWizard)this.wizard).releaseWizard();
				// Close releases the wizard before closing, whereas Finish below only closes it.
				this.wizard.close();
			}

			else if (description.equals(FabricTreeControl.getResource("Wizard.finish")))
				this.wizard.close();
		}
	}


	/**
	 * Tells whether cancelling on the current page simply closes the wizard.
	 */
	protected boolean isStandardCancel()
	{
		boolean isStandard;
		isStandard = false;

		// Pages 0, 1, 2, 5 and 8 come before next() has called performHotSwapProcedure, because
		// that call happens on leaving page 2, 5 or 8; page 10 is the cancel page itself.
		switch (current.getIndex())
		{
			case 0:
			case 1:
			case 2:
			case 5:
			case 8:
			case 10:
				isStandard = true;
				break;

			default:
				break;
		}
		return isStandard;
	}

}
