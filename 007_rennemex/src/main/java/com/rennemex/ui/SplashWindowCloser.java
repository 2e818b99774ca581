package com.rennemex.ui;

/*
 * This class closes the splash window.
 */
class SplashWindowCloser implements Runnable
{
    final SplashWindow window;
    
    public void run()
    {
        // Meant to run on the event thread, where Swing components are changed.
        window.close();
    }
    
    SplashWindowCloser(SplashWindow window)
    {
        this.window = window;
    }
}
